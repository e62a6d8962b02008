// Stand-in for HMS Core (not available here): the location kit's LocationAvailability. The stand-in has no
// location data, so it carries none; it is parcelled (empty) with LocationAvailabilityCreator.
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationAvailability implements Parcelable {
    public static final Parcelable.Creator<LocationAvailability> CREATOR = new LocationAvailabilityCreator();

    LocationAvailability(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
