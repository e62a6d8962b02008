/*
 * Static factory for SMS retriever clients; both overloads build a client from the same shared API
 * descriptor and client builder, and pass no options.
 */
package com.huawei.hms.auth.api.phone;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.hwid.sms.internal.SmsRetrieverClientBuilder;
import com.huawei.hms.hwid.sms.internal.SmsRetrieverOptions;

public class SmsRetriever {
    public static final String EXTRA_SMS_MESSAGE = "com.huawei.hms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.huawei.hms.auth.api.phone.EXTRA_STATUS";
    public static final String SMS_RETRIEVED_ACTION = "com.huawei.hms.auth.api.phone.SMS_RETRIEVED";
    /**
     * Created once and shared by every client made here, so all of them use one API descriptor and
     * one builder.
     */
    private static final Api<SmsRetrieverOptions> huaweiIdApi = new Api<>("HuaweiID.API");
    private static final SmsRetrieverClientBuilder clientSettings = new SmsRetrieverClientBuilder();

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient(activity, huaweiIdApi, null, clientSettings);
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context, huaweiIdApi, null, clientSettings);
    }

    /**
     * Private so the class is only used through its static methods.
     */
    private SmsRetriever() {
    }
}
