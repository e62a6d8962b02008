// Stand-in for HMS Core (not available here): orders activity transitions by activity type, then by
// transition type (minified name e).
package com.huawei.hms.location;

import java.util.Comparator;

final class e implements Comparator<ActivityTransition> {
    @Override
    public int compare(ActivityTransition first, ActivityTransition second) {
        if (first.getActivityType() != second.getActivityType()) {
            return first.getActivityType() < second.getActivityType() ? -1 : 1;
        }
        if (first.getTransitionType() != second.getTransitionType()) {
            return first.getTransitionType() < second.getTransitionType() ? -1 : 1;
        }
        return 0;
    }
}
