// Stand-in for HMS Core (not available here): Parcelable creator of DetectedActivity (minified name g).
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class g implements Parcelable.Creator<DetectedActivity> {
    @Override
    public DetectedActivity createFromParcel(Parcel in) {
        return new DetectedActivity(in);
    }

    @Override
    public DetectedActivity[] newArray(int size) {
        return new DetectedActivity[size];
    }
}
