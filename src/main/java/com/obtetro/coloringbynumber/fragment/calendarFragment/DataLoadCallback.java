/*
 * Callback the calendar model uses to report the end of a load.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

public interface DataLoadCallback {
    void onSuccess();

    void onFailure();
}
