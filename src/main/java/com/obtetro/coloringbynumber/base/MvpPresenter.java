package com.obtetro.coloringbynumber.base;

/**
 * A presenter bound to one view at a time. BaseMvpActivity and BaseMvpFragment attach the view
 * before their setup hooks run and detach it when the view goes away.
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
