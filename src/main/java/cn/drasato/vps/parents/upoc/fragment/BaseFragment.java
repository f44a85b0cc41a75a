/*
 * Base fragment that keeps the host context from onAttach, manages one lazily created loading
 * dialog with a shown flag, offers empty network and broadcast hooks for subclasses, and forwards
 * visibility and lifecycle events to VdsAgent. A subclass calls regReceiver with an action to
 * register an inner receiver whose onReceive hands each intent to onMyReceive, and onDestroy
 * unregisters that receiver. The context must be set by onAttach before showLoadingDialog or
 * regReceiver runs, since both use it.
 */
package cn.drasato.vps.parents.upoc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drasato.vps.parents.ui.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

@Instrumented
public class BaseFragment extends Fragment{
    /**
     * Set in onAttach; used to build the loading dialog and to register receivers.
     */
    protected Context context;

    /**
     * Set true by both showLoadingDialog overloads and false by dismissLoadingDialog;
     * isShowLoading returns it.
     */
    private boolean isShowLoading;

    protected LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog is created on first use and reused afterwards, so repeated calls show the same
     * instance.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    protected void showLoadingDialog(boolean isShowBg) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        isShowLoading = true;
    }

    /**
     * If the dialog was never created, nothing is dismissed, but the flag is still cleared.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        isShowLoading = false;
    }

    protected boolean isShowLoading() {
        return isShowLoading;
    }

    protected void onNetSuccess(int requestId, String response,Object transmitObject) {

    }

    /**
     * Default error handling hides the loading dialog; a subclass that overrides this without
     * calling super skips that step.
     */
    protected void onNetErr(int requestId, String err,Object transmitObject) {
        dismissLoadingDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the receiver from the latest regReceiver call; onDestroy unregisters it when non-null.
     */
    MyReceiver2 receiver2;

    class MyReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 自定义处理

            onMyReceive(intent);
        }
    }

    /**
     * 自己的接受获取intent
     * @param intent
     */
    protected void onMyReceive(Intent intent){

    }
    /**
     * Registers a new receiver for a single action on the attached context, so matching broadcasts
     * reach onMyReceive.
     */
    protected void regReceiver(String action){

        receiver2 = new MyReceiver2();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        context.registerReceiver(receiver2, intentFilter);
    }

    @Override
    public void onDestroy() {
        if(receiver2!=null){
            // Any exception thrown while unregistering is swallowed, so super.onDestroy still
            // runs.
            try {
                // 如果要手动来保证receiver一定被注销，
                // 则需要调用
                getActivity().unregisterReceiver(receiver2);
            } catch (Exception e) {
            }
        }

        super.onDestroy();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then reports the event for this fragment
        // to VdsAgent.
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
