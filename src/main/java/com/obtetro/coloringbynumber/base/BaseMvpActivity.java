package com.obtetro.coloringbynumber.base;

import android.os.Bundle;

import com.obtetro.coloringbynumber.activity.BaseActivity;

/**
 * BaseActivity with a presenter. BaseActivity.onCreate runs initViews, initData and initListeners,
 * and subclasses use the presenter there, so it is created and attached before super.onCreate.
 */
public abstract class BaseMvpActivity extends BaseActivity implements MvpView {

    protected MvpPresenter presenter;

    protected abstract MvpPresenter createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
