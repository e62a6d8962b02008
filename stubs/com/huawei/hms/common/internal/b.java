// Stand-in for HMS Core (not available here): the base of the connection clients (minified name b).
// execute(..) sends one API call to the HMS Core stand-in and hands the reply header and body to the
// call's doExecute, which completes the call's task.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.standin.HmsCoreStandIn;

public abstract class b {
    @SuppressWarnings("unchecked")
    public <R> void execute(z<?, R> call, com.huawei.a.a.f<R> source) {
        int errorCode = HmsCoreStandIn.errorCodeFor(call.getUri());
        y header = new y(0, errorCode, HmsCoreStandIn.reasonFor(errorCode, call.getUri()));
        ((z<b, R>) call).doExecute(this, header, HmsCoreStandIn.bodyFor(errorCode), source);
    }

    @SuppressWarnings("unchecked")
    public <R> void execute(TaskApiCall<?, R> call, TaskCompletionSource<R> source) {
        int errorCode = HmsCoreStandIn.errorCodeFor(call.getUri());
        ResponseErrorCode header = new ResponseErrorCode(0, errorCode, HmsCoreStandIn.reasonFor(errorCode, call.getUri()));
        ((TaskApiCall<b, R>) call).doExecute(this, header, HmsCoreStandIn.bodyFor(errorCode), source);
    }
}
