/*
 * Restores LocationSettingsStates from a Parcel for Android's Parcelable machinery; the two
 * interface methods only forward to public helpers that can also be called directly.
 */
package com.huawei.hms.location;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationSettingsStatesCreator implements Parcelable.Creator<LocationSettingsStates> {

    @Override
    public LocationSettingsStates createFromParcel(Parcel parcel) {
        return readLocationSettingsStates(parcel);
    }

    @Override
    public LocationSettingsStates[] newArray(int i) {
        return newLocationSettingsStatesArray(i);
    }

    public LocationSettingsStates readLocationSettingsStates(Parcel parcel) {
        return new LocationSettingsStates(parcel);
    }

    public LocationSettingsStates[] newLocationSettingsStatesArray(int i) {
        // Returns a null-filled array of length i; a negative i throws NegativeArraySizeException.
        return new LocationSettingsStates[i];
    }

}
