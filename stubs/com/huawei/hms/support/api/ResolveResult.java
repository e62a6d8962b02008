// Stand-in for HMS Core (not available here): the result of resolving an HMS Core connection
// problem.
package com.huawei.hms.support.api;

public class ResolveResult {
}
