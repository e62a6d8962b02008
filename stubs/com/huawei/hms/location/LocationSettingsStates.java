// Stand-in for HMS Core (not available here): the location kit's LocationSettingsStates. The stand-in has no
// location data, so it carries none; it is parcelled (empty) with LocationSettingsStatesCreator.
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationSettingsStates implements Parcelable {
    public static final Parcelable.Creator<LocationSettingsStates> CREATOR = new LocationSettingsStatesCreator();

    LocationSettingsStates(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
