/*
 * Serves as the Parcelable.Creator for LocationResult; createFromParcel and newArray delegate to
 * helpers that call the Parcel constructor or allocate an array.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationResultCreator implements Parcelable.Creator<LocationResult> {
    @Override
    public LocationResult createFromParcel(Parcel parcel) {
        return readLocationResult(parcel);
    }

    @Override
    public LocationResult[] newArray(int i) {
        return newLocationResultArray(i);
    }

    public LocationResult readLocationResult(Parcel parcel) {
        // No fields are read here; all decoding rests with the LocationResult(Parcel) constructor.
        return new LocationResult(parcel);
    }

    public LocationResult[] newLocationResultArray(int i) {
        return new LocationResult[i];
    }
}
