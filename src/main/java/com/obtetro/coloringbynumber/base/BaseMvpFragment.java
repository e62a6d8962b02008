/*
 * Runs setup in lifecycle order: onAttach keeps the context and onCreateView inflates the layout.
 * onViewCreated creates the presenter only if none exists, attaches it and calls the hooks.
 * onDestroyView detaches it.
 */
package com.obtetro.coloringbynumber.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment with a presenter: inflates getLayoutId() into rootView, then creates and attaches the
 * presenter before initViews and initData run. The presenter is detached with the view.
 */
public abstract class BaseMvpFragment extends Fragment implements MvpView {

    protected View rootView;
    protected Context context;
    protected MvpPresenter presenter;

    protected abstract MvpPresenter createPresenter();

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter outlives a destroyed view, so when the view is recreated, for example from
        // the back stack, the same presenter is attached again.
        if (presenter == null) {
            presenter = createPresenter();
        }
        if (presenter != null) {
            presenter.attachView(this);
        }
        initViews();
        initData();
    }

    @Override
    public void onDestroyView() {
        // Detached before super, so presenter callbacks that arrive later find no view.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }
}
