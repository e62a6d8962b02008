// Stand-in for HMS Core (not available here): Parcelable creator of ActivityTransitionEvent (minified name c).
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class c implements Parcelable.Creator<ActivityTransitionEvent> {
    @Override
    public ActivityTransitionEvent createFromParcel(Parcel in) {
        return new ActivityTransitionEvent(in);
    }

    @Override
    public ActivityTransitionEvent[] newArray(int size) {
        return new ActivityTransitionEvent[size];
    }
}
