/*
 * Holds the ActivityTransitionEvent list handed to an app inside an Intent extra and carried
 * across a Parcel as a typed list. hasResult and extractResult read that extra, returning false or
 * null instead of throwing when it is missing, of the wrong class or unreadable.
 */
package com.huawei.hms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ActivityTransitionResult implements Parcelable {
    public static final Parcelable.Creator<ActivityTransitionResult> CREATOR = new f();
    /**
     * Starts as an empty ArrayList, but the list and Parcel constructors replace it, possibly with
     * null.
     */
    private List<ActivityTransitionEvent> transitionEvents = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityTransitionResult() {
    }

    private ActivityTransitionResult(Parcel parcel) {
        this.transitionEvents = parcel.createTypedArrayList(ActivityTransitionEvent.CREATOR);
    }

    public ActivityTransitionResult(List<ActivityTransitionEvent> list) {
        this.transitionEvents = list;
    }

    public List<ActivityTransitionEvent> getTransitionEvents() {
        return this.transitionEvents;
    }

    public static boolean hasResult(Intent intent) {
        if (intent != null) {
            try {
                return intent.hasExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Any exception while reading the extra is swallowed, leaving the null default as the result.
     */
    public static ActivityTransitionResult extractResult(Intent intent) {
        ActivityTransitionResult activityTransitionResult = null;
        try {
            if (hasResult(intent)) {
                Parcelable parcelableExtra = intent.getParcelableExtra("com.huawei.hms.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT");
                if (parcelableExtra != null && (parcelableExtra instanceof ActivityTransitionResult)) {
                    activityTransitionResult = (ActivityTransitionResult) parcelableExtra;
                }
            }
        } catch (Exception e) {
        }
        return activityTransitionResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.transitionEvents);
    }

    /**
     * hashCode and equals call the list directly rather than through Objects, so they need the
     * list to be non-null.
     */
    @Override
    public int hashCode() {
        return this.transitionEvents.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The getClass match ensures the cast below succeeds and keeps subclasses from equalling
        // this class.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return this.transitionEvents.equals(((ActivityTransitionResult) obj).transitionEvents);
    }
}
