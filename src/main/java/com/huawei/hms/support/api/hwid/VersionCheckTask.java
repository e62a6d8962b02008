package com.huawei.hms.support.api.hwid;

import java.util.TimerTask;

class VersionCheckTask extends TimerTask {

    final HuaweiIdApiImpl huaweiIdApi;

    VersionCheckTask(HuaweiIdApiImpl huaweiIdApiImpl) {
        this.huaweiIdApi = huaweiIdApiImpl;
    }

    @Override
    public void run() {
        com.huawei.hms.support.api.a.a_2.a(this.huaweiIdApi.a, 1, "3.0.2.300").setResultCallback(this.huaweiIdApi.new a_2());
    }
}
