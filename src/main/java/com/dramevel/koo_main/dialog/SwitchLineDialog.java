/*
 * Shows a list of lines in a dialog and reports the position of the tapped row to one registered
 * listener. The constructor builds the adapter over the given list, binds the ListView and
 * attaches the click handler. initView is left empty, so all setup happens in the constructor
 * after the base constructor returns. The highlighted row is held by the adapter and is set and
 * read through setSelectLine and getSelectIndex.
 */
package com.dramevel.koo_main.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.adapter.SwitchLineListViewAdapter;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.List;

/**
 * 线路选择弹出
 */
public class SwitchLineDialog extends BaseParentDialog {

    private ListView                 lineListView = null;
    private List<SwitchLineModule>   switchLineModuleList;
    private SwitchLineListViewAdapter   mSwitchLineListViewAdapter;

    public interface OnSwitchLineItemClickListener{
        void onLineItemClick(int index);
    }

    private OnSwitchLineItemClickListener mOnSwitchLineItemClickListener;

    public SwitchLineDialog(Context cxt, List<SwitchLineModule> switchLineModuleList) {
        super(cxt);
        this.switchLineModuleList     = switchLineModuleList;
        // Created before the ListView is bound, so setSelectLine and getSelectIndex have an
        // adapter once the constructor returns.
        mSwitchLineListViewAdapter    = new SwitchLineListViewAdapter(mContext, switchLineModuleList, R.layout.item_switchline);
        lineListView     = (ListView) bindViewId(R.id.linelist);
        lineListView.setAdapter(mSwitchLineListViewAdapter);
        initEvent();
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null stops
     * reporting.
     */
    public void setOnSwitchLineItemClickListener(OnSwitchLineItemClickListener pos){
        mOnSwitchLineItemClickListener = pos;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_switchline;
    }

    @Override
    protected void initView() {

    }

    private void initEvent() {

        lineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Taps made while no listener is set are dropped.
                if(mOnSwitchLineItemClickListener != null){
                    // No header views are added here, so position equals the index into
                    // switchLineModuleList.
                    mOnSwitchLineItemClickListener.onLineItemClick(position);
                }
            }
        });

    }


    /**
     * A row click does not call this, so the caller must set the selection, for example in
     * onLineItemClick, if the highlight should follow the tap.
     */
    public void setSelectLine(int lineIndex){
        mSwitchLineListViewAdapter.setSelectIndex(lineIndex);
    }

    public int getSelectIndex(){
        return mSwitchLineListViewAdapter.getSelectIndex();
    }
}
