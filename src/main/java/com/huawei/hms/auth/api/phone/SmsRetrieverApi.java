/*
 * Contract for starting SMS retrieval, with the outcome delivered as an asynchronous task.
 */
package com.huawei.hms.auth.api.phone;

import com.huawei.async.task.Task;

public interface SmsRetrieverApi {
    Task<Void> startSmsRetriever();
}
