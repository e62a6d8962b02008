/*
 * Gives subclasses a fixed setup order: the layout from getLayoutResId() is inflated once and kept
 * in rootView, then onViewCreated calls initViews() before loadData(). Because of this order,
 * loadData can use the views that initViews looked up. The attached Context is stored for
 * subclasses to use.
 */
package com.obtetro.coloringbynumber.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * @Desc 基础的Fragment类，功能有：
 * 1. 通过getLayoutResId()完成加载资源文件布局的操作；
 * 2. 通过initViews() 完成控件初始化；
 * 3. loadData() 开始获取数据
 */

public abstract class BaseFragment extends Fragment{

    protected View rootView;
    protected Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only while rootView is null keeps one view hierarchy, and the fields
        // subclasses found in it, for the fragment's lifetime.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutResId(), container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViews must run first because loadData implementations use the views it finds; both
        // hooks run before the superclass callback.
        initViews();
        loadData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored here so the field is already set when onCreateView and the subclass hooks run.
        this.context = context;
    }

    /**
     *  加载资源文件布局
     * @return 资源布局文件的id
     */
    protected abstract int getLayoutResId();
    /**
     *  初始化控件
     */
    protected abstract void initViews();
    /**
     *  加载数据
     */
    protected abstract void loadData();
}
