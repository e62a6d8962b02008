/*
 * Wraps the list of ActivityTransition entries that
 * ActivityRecognitionClient.requestActivityTransitionUpdates takes. It travels as a typed list in
 * a Parcel or inside an Intent under a fixed extra key, and its equality depends only on that
 * list.
 */
package com.huawei.hms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.core.aidl.IMessageEntity;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class ActivityTransitionRequest implements Parcelable, IMessageEntity {
    public static final Parcelable.Creator<ActivityTransitionRequest> CREATOR = new d();
    /**
     * Comparator over ActivityTransition built by e; nothing in this class calls it.
     */
    public static final Comparator<ActivityTransition> IS_SAME_TRANSITION = new e();
    @com.huawei.hms.core.aidl.a.a_2
    private List<ActivityTransition> transitions;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is whatever writeTypedList wrote, so a request parcelled with a null list comes
     * back with a null list.
     */
    protected ActivityTransitionRequest(Parcel parcel) {
        this.transitions = parcel.createTypedArrayList(ActivityTransition.CREATOR);
    }

    public ActivityTransitionRequest() {
    }

    public ActivityTransitionRequest(List<ActivityTransition> list) {
        this.transitions = list;
    }

    public List<ActivityTransition> getTransitions() {
        return this.transitions;
    }

    public void setTransitions(List<ActivityTransition> list) {
        this.transitions = list;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.transitions);
    }

    public void serializeToIntentExtra(Intent intent) {
        // Stores this whole request as a Parcelable extra; the receiver must read it back under
        // the same key.
        intent.putExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_TRANSITION_REQUEST", this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!(obj instanceof ActivityTransitionRequest)) {
            return false;
        }
        // Objects.equals treats two null lists as equal, and list equality compares entries in
        // order using ActivityTransition.equals.
        return Objects.equals(this.transitions, ((ActivityTransitionRequest) obj).getTransitions());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(this.transitions);
    }

    @Override
    public String toString() {
        return "ActivityTransitionRequest [transitions=" + this.transitions + "]";
    }
}
