// Stand-in for HMS Core (not available here): the reply header (minified name y) that z calls get;
// the same as ResponseErrorCode.
package com.huawei.hms.common.internal;

import android.os.Parcelable;

public class y extends ResponseErrorCode {
    public y(int statusCode, int errorCode, String errorReason) {
        super(statusCode, errorCode, errorReason);
    }

    public y(int statusCode, int errorCode, String errorReason, Parcelable parcelable) {
        super(statusCode, errorCode, errorReason, parcelable);
    }
}
