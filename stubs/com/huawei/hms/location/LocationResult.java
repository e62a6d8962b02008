// Stand-in for HMS Core (not available here): the location kit's LocationResult. The stand-in has no
// location data, so it carries none; it is parcelled (empty) with LocationResultCreator.
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationResult implements Parcelable {
    public static final Parcelable.Creator<LocationResult> CREATOR = new LocationResultCreator();

    LocationResult(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
