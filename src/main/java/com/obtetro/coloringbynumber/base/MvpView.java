package com.obtetro.coloringbynumber.base;

/**
 * Marker for the screens a presenter talks to. Each screen's contract interface extends it.
 */
public interface MvpView {
}
