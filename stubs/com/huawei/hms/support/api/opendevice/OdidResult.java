// Stand-in for HMS Core (not available here): the open device identifier (ODID) result; the
// stand-in never gives one.
package com.huawei.hms.support.api.opendevice;

public class OdidResult {
}
