// Stand-in for HMS Core (not available here): a geofencing request (passed through only).
package com.huawei.hms.location;

public class GeofencingRequest {
}
