package com.obtetro.coloringbynumber.base;

/**
 * Result of an asynchronous load: onSuccess with the data, or onFailure when it could not be had.
 */
public interface LoadCallback<T> {

    void onSuccess(T data);

    void onFailure();
}
