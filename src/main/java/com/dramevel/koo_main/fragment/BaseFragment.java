/*
 * Base for fragments that build their view from a layout id and report lifecycle and visibility
 * changes to VdsAgent. onCreateView inflates the layout named by getLayoutId, then calls initView,
 * initData and initEvent in that order before returning the view. So subclasses bind views first,
 * then load data, then attach listeners.
 */
package com.dramevel.koo_main.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public abstract class BaseFragment extends Fragment {

    private View        mContentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the framework adds the returned view to container itself.
        mContentView = getActivity().getLayoutInflater().inflate(getLayoutId(), container, false);
        initView();
        initData();
        initEvent();
        return mContentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    /**
     * Only valid once onCreateView has set mContentView, that is, from initView onward; the
     * unchecked cast means a wrong type fails with ClassCastException at the caller's assignment.
     */
    protected <T extends View> T bindViewId(int resId) {
        return (T) mContentView.findViewById(resId);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each override calls super first and only then reports the change to VdsAgent.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
