// Stand-in for HMS Core (not available here): marks a field of an IMessageEntity that goes into
// the message (minified name a_2); read by com.huawei.hms.utils.e.
package com.huawei.hms.core.aidl.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a_2 {
}
