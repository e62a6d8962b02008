/*
 * Rebuilds HuaweiIdSignInOptions objects for Android's Parcelable machinery. The untyped
 * createFromParcel and newArray overrides forward to the typed helpers fromParcel and createArray,
 * which call the Parcel constructor or allocate an array.
 */
package com.huawei.hms.support.api.hwid;

import android.os.Parcel;
import android.os.Parcelable;

final class HuaweiIdSignInOptionsCreator implements Parcelable.Creator {
    HuaweiIdSignInOptionsCreator() {
    }

    @Override
    public Object createFromParcel(Parcel in) {
        return fromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public HuaweiIdSignInOptions fromParcel(Parcel in) {
        return new HuaweiIdSignInOptions(in);
    }

    public HuaweiIdSignInOptions[] createArray(int size) {
        return new HuaweiIdSignInOptions[size];
    }
}
