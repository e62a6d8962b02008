// Stand-in for HMS Core (not available here): Parcelable creator of ActivityRecognitionResult (minified name a_2).
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class a_2 implements Parcelable.Creator<ActivityRecognitionResult> {
    @Override
    public ActivityRecognitionResult createFromParcel(Parcel in) {
        return new ActivityRecognitionResult(in);
    }

    @Override
    public ActivityRecognitionResult[] newArray(int size) {
        return new ActivityRecognitionResult[size];
    }
}
