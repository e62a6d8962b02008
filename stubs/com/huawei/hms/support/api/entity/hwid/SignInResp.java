// Stand-in for HMS Core (not available here): reply of the sign-in call: a return code and the
// result intent.
package com.huawei.hms.support.api.entity.hwid;

import android.content.Intent;

import com.huawei.hms.core.aidl.IMessageEntity;

public class SignInResp implements IMessageEntity {
    private final int retCode;
    private final Intent data;

    public SignInResp(int retCode, Intent data) {
        this.retCode = retCode;
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public Intent getData() {
        return data;
    }
}
