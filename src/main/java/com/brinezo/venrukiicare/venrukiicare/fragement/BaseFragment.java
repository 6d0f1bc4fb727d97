/*
 * Template for the app's tab fragments. onCreateView records the hosting Activity as context and
 * keeps the saved state for subclasses, then asks createView for the root view. onActivityCreated
 * later runs initData before bindListeners, so listeners are attached only after data loading has
 * begun.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tabs: createView builds the page, then initData loads it and bindListeners
 * wires its controls once the activity exists.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Bundle savedInstanceState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both are set before createView, which may hand the saved state on (MapView.onCreate).
        context = getActivity();
        // savedInstanceState is null on a first creation and non-null only when the fragment is
        // being rebuilt.
        this.savedInstanceState = savedInstanceState;
        return createView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        bindListeners();
    }

    /**
     * 创建页面的视图
     */
    protected abstract View createView();

    /**
     * 加载页面的数据
     */
    public abstract void initData();

    /**
     * 绑定监听，子类按需重写
     */
    public void bindListeners() {
    }
}
