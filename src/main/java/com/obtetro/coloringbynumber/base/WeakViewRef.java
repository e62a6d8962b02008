package com.obtetro.coloringbynumber.base;

import java.lang.ref.WeakReference;

/**
 * Base presenter. The view is held weakly, so a presenter kept alive by a pending request does
 * not keep its screen alive. Callbacks that arrive later check isViewAttached first.
 */
public abstract class WeakViewRef<V extends MvpView> implements MvpPresenter<V> {

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * The attached view, or null once it has been detached or collected.
     */
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
