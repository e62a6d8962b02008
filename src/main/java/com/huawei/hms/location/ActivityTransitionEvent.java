/*
 * Records one observed transition: the activity type, the transition type and the elapsed real
 * time in nanoseconds. There are no setters, so values are fixed by a constructor, either the
 * explicit one or the Parcel one, which reads two ints and then a long in the order writeToParcel
 * writes them. equals and hashCode both cover all three fields.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ActivityTransitionEvent implements Parcelable {
    public static final Parcelable.Creator<ActivityTransitionEvent> CREATOR = new c();
    private int activityType;
    private long elapsedRealTimeNanos;
    private int transitionType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all three fields at zero, which reads as activity type 0 (IN_VEHICLE in
     * DetectedActivity) and transition 0 (ENTER in ActivityTransition).
     */
    public ActivityTransitionEvent() {
    }

    public ActivityTransitionEvent(int activityType, int transitionType, long elapsedRealTimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealTimeNanos = elapsedRealTimeNanos;
    }

    ActivityTransitionEvent(Parcel parcel) {
        this.activityType = parcel.readInt();
        this.transitionType = parcel.readInt();
        this.elapsedRealTimeNanos = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.activityType);
        parcel.writeInt(this.transitionType);
        parcel.writeLong(this.elapsedRealTimeNanos);
    }

    public int getActivityType() {
        return this.activityType;
    }

    public int getTransitionType() {
        return this.transitionType;
    }

    public long getElapsedRealTimeNanos() {
        return this.elapsedRealTimeNanos;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof, not getClass, so a subclass with matching fields counts as equal.
        if (!(obj instanceof ActivityTransitionEvent)) {
            return false;
        }
        ActivityTransitionEvent activityTransitionEvent = (ActivityTransitionEvent) obj;
        if (this.activityType != activityTransitionEvent.getActivityType() || this.transitionType != activityTransitionEvent.getTransitionType() || this.elapsedRealTimeNanos != activityTransitionEvent.getElapsedRealTimeNanos()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(Integer.valueOf(this.activityType), Integer.valueOf(this.transitionType), Long.valueOf(this.elapsedRealTimeNanos));
    }

    @Override
    public String toString() {
        // Gives, for example, ActivityType=7,TransitionType=0,ElapsedRealTimeNanos=1500, with no
        // class name or brackets around it.
        return "ActivityType=" + this.activityType + ",TransitionType=" + this.transitionType + ",ElapsedRealTimeNanos=" + this.elapsedRealTimeNanos;
    }
}
