// Stand-in for HMS Core (not available here): Parcelable creator of ActivityTransition (minified name b).
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class b implements Parcelable.Creator<ActivityTransition> {
    @Override
    public ActivityTransition createFromParcel(Parcel in) {
        return new ActivityTransition(in);
    }

    @Override
    public ActivityTransition[] newArray(int size) {
        return new ActivityTransition[size];
    }
}
