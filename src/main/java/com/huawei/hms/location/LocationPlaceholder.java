/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.huawei.hms.location;

class LocationPlaceholder {
}
