/*
 * Declares a single no-argument callback, call, returning nothing.
 */
package com.obtetro.coloringbynumber.view;

public interface Callback2 {
    void call();
}
