/*
 * Grid adapter for live-room tool buttons, each backed by a LiveToolsModule. Index-based methods
 * read or change one item's enabled or selected flag, and each setter calls notifyDataSetChanged
 * so that convert redraws the grid from the updated models. A button's kind is decided by passing
 * the item's id to the LiveToolsBtnUtils singleton. For an index at or past the end, or a null
 * item, the queries return false and the setters do nothing.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import com.dramevel.koo_core.baseadapter.ViewHolder;
import com.dramevel.koo_main.AppManager;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;
import com.dramevel.koo_main.utils.adapter.LiveToolsBtnUtils;

import java.util.List;

public class LiveToolsGridViewAdapter extends CommonAdapter<LiveToolsModule> {
    private Context context;

    public LiveToolsGridViewAdapter(Context cxt, List<LiveToolsModule> datas, int position) {
        super(cxt, datas, position);
        this.context = cxt;
    }

    public void setEnable(int i, boolean iset) {
        // An index equal to or beyond the size is ignored, and the change is made on the list
        // element itself rather than on a copy.
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
               bean.isEnable(iset);
                this.notifyDataSetChanged();
            }
        }
    }

    public boolean isEnable(int i)
    {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
               return bean.isEnable();
            }
        }

        return false;
    }


    /**
     * Changes the selection of one item only; the other items keep their state, so several items
     * can be selected at once.
     */
    public void setStatusItem(int i, boolean iset) {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                bean.setSelect(iset);
                this.notifyDataSetChanged();
            }
        }
    }

    public boolean isSelectItem(int i) {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                return bean.isSelect();
            }
        }

        return false;
    }

    public boolean isAVBtn(int i)
    {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                // Only the item's id decides the result, not its position, so reordering the list
                // does not change it.
                return LiveToolsBtnUtils.getInstance().isAVBtn(bean.getId());
            }
        }

        return  false;
    }

    public boolean isLineBtn(int i)
    {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                return LiveToolsBtnUtils.getInstance().isLineBtn(bean.getId());
            }
        }

        return  false;
    }

    public boolean isPingJiaBtn(int i)
    {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                return LiveToolsBtnUtils.getInstance().isPingJiaBtn(bean.getId());
            }
        }

        return  false;
    }

    public boolean isChatBtn(int i)
    {
        if (mDatas != null && mDatas.size() > i) {
            LiveToolsModule bean = mDatas.get(i);
            if (null != bean) {
                return LiveToolsBtnUtils.getInstance().isChatBtn(bean.getId());
            }
        }

        return  false;
    }

    @Override
    public void convert(ViewHolder viewHolder, LiveToolsModule liveToolsModule) {

        // Selected items show the selected label and icon, and the others show the normal ones.
        if(liveToolsModule.isSelect())
        {
           viewHolder.setText(R.id.bottombtn_name, AppManager.getString(liveToolsModule.getBtnSelectId()));
           AppManager.getString(liveToolsModule.getBtnSelectId());
           viewHolder.setImageResource(R.id.bottombtn_icon, liveToolsModule.getIconSelectId());

        }else {
            viewHolder.setText(R.id.bottombtn_name, AppManager.getString(liveToolsModule.getBtnId()));
            viewHolder.setImageResource(R.id.bottombtn_icon, liveToolsModule.getIconId());
        }

        // Runs after the selection branch, so a disabled item always ends up with the normal label
        // and the disabled icon, even when it is selected.
        if(liveToolsModule.isEnable() == false)
        {
            viewHolder.setText(R.id.bottombtn_name, AppManager.getString(liveToolsModule.getBtnId()));
            viewHolder.setImageResource(R.id.bottombtn_icon, liveToolsModule.getIconEnableId());
        }
    }

    /**
     * Empties the backing list and redraws, which leaves an empty grid.
     */
    public void clearAllDatas() {
        mDatas.clear();
        mContext = null;
        this.notifyDataSetChanged();
    }
}
