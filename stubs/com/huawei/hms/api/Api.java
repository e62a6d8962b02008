// Stand-in for HMS Core (not available here): names an HMS API; O is the type of its options.
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    private final String apiName;

    public Api(String apiName) {
        this.apiName = apiName;
    }

    public String getApiName() {
        return apiName;
    }

    public interface ApiOptions {
        final class NoOptions implements ApiOptions {
            private NoOptions() {
            }
        }

        interface Optional extends ApiOptions {
        }
    }
}
