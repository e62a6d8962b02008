// Stand-in for HMS Core (not available here): Parcelable creator of ActivityTransitionRequest (minified name d).
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class d implements Parcelable.Creator<ActivityTransitionRequest> {
    @Override
    public ActivityTransitionRequest createFromParcel(Parcel in) {
        return new ActivityTransitionRequest(in);
    }

    @Override
    public ActivityTransitionRequest[] newArray(int size) {
        return new ActivityTransitionRequest[size];
    }
}
