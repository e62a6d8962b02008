// Stand-in for HMS Core (not available here): Parcelable creator of ActivityTransitionResult (minified name f).
// ActivityTransitionResult(Parcel) is private, so the events are read here the way it writes them.
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class f implements Parcelable.Creator<ActivityTransitionResult> {
    @Override
    public ActivityTransitionResult createFromParcel(Parcel in) {
        return new ActivityTransitionResult(in.createTypedArrayList(ActivityTransitionEvent.CREATOR));
    }

    @Override
    public ActivityTransitionResult[] newArray(int size) {
        return new ActivityTransitionResult[size];
    }
}
