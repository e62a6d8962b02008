/*
 * Rebuilds SignInHuaweiId objects for Android's Parcelable machinery. The untyped createFromParcel
 * and newArray overrides forward to fromParcel, which calls the Parcel constructor, and
 * createArray, which allocates a typed array.
 */
package com.huawei.hms.support.api.hwid;

import android.os.Parcel;
import android.os.Parcelable;

final class SignInHuaweiIdCreator implements Parcelable.Creator {
    SignInHuaweiIdCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SignInHuaweiId fromParcel(Parcel in) {
        return new SignInHuaweiId(in);
    }

    public SignInHuaweiId[] createArray(int size) {
        return new SignInHuaweiId[size];
    }
}
