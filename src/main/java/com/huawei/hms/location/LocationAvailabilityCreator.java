/*
 * Rebuilds LocationAvailability objects from an Android Parcel and allocates arrays of them, with
 * each Parcelable.Creator method forwarding to a public helper that does the work.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationAvailabilityCreator implements Parcelable.Creator<LocationAvailability> {
    @Override
    public LocationAvailability createFromParcel(Parcel parcel) {
        return readLocationAvailability(parcel);
    }

    @Override
    public LocationAvailability[] newArray(int i) {
        return newLocationAvailabilityArray(i);
    }

    public LocationAvailability readLocationAvailability(Parcel parcel) {
        return new LocationAvailability(parcel);
    }

    public LocationAvailability[] newLocationAvailabilityArray(int i) {
        // Elements start as null, and a negative size throws NegativeArraySizeException.
        return new LocationAvailability[i];
    }
}
