// Stand-in for HMS Core (not available here): the outcome of an SNS call: its JSON reply and the
// Intent to start, if any.
package com.huawei.hms.support.api.entity.sns.json;

import android.content.Intent;

public class SnsOutIntent {
    private final String json;
    private Intent intent;

    public SnsOutIntent(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
