// Stand-in for HMS Core (not available here): marker of an HMS message (request or reply body);
// its fields marked with com.huawei.hms.core.aidl.a.a_2 are the ones com.huawei.hms.utils.e
// turns into JSON and back.
package com.huawei.hms.core.aidl;

public interface IMessageEntity {
}
