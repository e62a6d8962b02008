package com.huawei.hms.support.api.tss;

import com.huawei.a.a.c;

/**
 * Init failure listener
 */
final class InitFailureListener implements c {
}
