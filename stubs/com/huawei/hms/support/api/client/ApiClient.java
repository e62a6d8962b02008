// Stand-in for HMS Core (not available here): a connection to HMS Core (marker).
package com.huawei.hms.support.api.client;

public interface ApiClient {
}
