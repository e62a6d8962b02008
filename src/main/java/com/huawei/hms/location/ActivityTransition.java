/*
 * Pairs an activity type with a transition type, ENTER (0) or EXIT (1), as one entry of a
 * transition request, and carries the pair across a Parcel as two ints. Builder starts both fields
 * at -1 to mark them unset and passes the not-unset checks to x.a in build. The plain constructors
 * and setters accept any values.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.common.internal.v;
import com.huawei.hms.common.internal.x;
import com.huawei.hms.core.aidl.IMessageEntity;

public class ActivityTransition implements Parcelable, IMessageEntity {
    public static final int ACTIVITY_TRANSITION_ENTER = 0;
    public static final int ACTIVITY_TRANSITION_EXIT = 1;
    public static final Parcelable.Creator<ActivityTransition> CREATOR = new b();
    @com.huawei.hms.core.aidl.a.a_2
    private int activityType;
    @com.huawei.hms.core.aidl.a.a_2
    private int transitionType;

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityTransition() {
    }

    public ActivityTransition(int activityType, int transitionType) {
        this.activityType = activityType;
        this.transitionType = transitionType;
    }

    /**
     * Must read in the order writeToParcel writes: activityType first, then transitionType.
     */
    protected ActivityTransition(Parcel parcel) {
        this.activityType = parcel.readInt();
        this.transitionType = parcel.readInt();
    }

    public int getActivityType() {
        return this.activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getTransitionType() {
        return this.transitionType;
    }

    public void setTransitionType(int transitionType) {
        this.transitionType = transitionType;
    }

    @Override
    public int hashCode() {
        // Feeds v.a the same two fields that equals compares.
        return v.a(new Object[]{Integer.valueOf(this.activityType), Integer.valueOf(this.transitionType)});
    }

    @Override
    public String toString() {
        return "ActivityTransition [ActivityType=" + this.activityType + ",TransitionType=" + this.transitionType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than getClass, so a subclass holding the same two values counts
        // as equal.
        if (!(obj instanceof ActivityTransition)) {
            return false;
        }
        ActivityTransition activityTransition = (ActivityTransition) obj;
        if (this.activityType != activityTransition.getActivityType() || this.transitionType != activityTransition.getTransitionType()) {
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.activityType);
        parcel.writeInt(this.transitionType);
    }

    public static class Builder {
        /**
         * -1 means not yet set; build compares both fields with it before constructing.
         */
        private int activityType = -1;
        private int transitionType = -1;

        public Builder setActivityType(int activityType) {
            // Only logs an invalid type; the value is kept either way.
            DetectedActivity.isValidType(activityType);
            this.activityType = activityType;
            return this;
        }

        /**
         * Unlike setActivityType, no check or log is done on this value; any int is stored, not
         * only ENTER or EXIT.
         */
        public Builder setActivityTransition(int transitionType) {
            this.transitionType = transitionType;
            return this;
        }

        /**
         * Hands each was-it-set condition to x.a with its message before creating the object; for
         * example, new Builder().setActivityType(7).build() leaves transitionType at -1, so the
         * second condition passed is false.
         */
        public ActivityTransition build() {
            x.a(this.activityType != -1, "ActivityType not set.");
            x.a(this.transitionType != -1, "TransitionType not set.");
            return new ActivityTransition(this.activityType, this.transitionType);
        }
    }
}
