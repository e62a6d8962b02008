// Stand-in for HMS Core (not available here): the SNS client; Callback receives the text of a call's
// outcome.
package com.huawei.hms.support.api.sns.json;

public interface SnsClient {
    interface Callback {
        void notify(String message);
    }
}
