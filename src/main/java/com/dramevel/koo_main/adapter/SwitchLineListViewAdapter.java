/*
 * List adapter for picking one line out of several. setSelectIndex marks exactly the chosen
 * SwitchLineModule as selected and clears the rest, and convert shows each line's name with a
 * check image on the selected row.
 */
package com.dramevel.koo_main.adapter;

import android.content.Context;
import android.view.View;

import com.dramevel.koo_core.baseadapter.CommonAdapter;
import com.dramevel.koo_core.baseadapter.ViewHolder;
import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.SwitchLineModule;

import java.util.List;

public class SwitchLineListViewAdapter extends CommonAdapter<SwitchLineModule> {

    public SwitchLineListViewAdapter(Context cxt, List<SwitchLineModule> datas, int position) {
        super(cxt, datas, position);
    }

    public void setSelectIndex(int index)
    {
        // An index at or past the end changes nothing, while a negative index passes this check
        // and clears every selection.
        if(index < mDatas.size()) {
            for (int i = 0; i < mDatas.size(); i++) {
                SwitchLineModule switchLineModule = mDatas.get(i);
                if (i == index) {
                    switchLineModule.setSelect(true);
                } else {
                    switchLineModule.setSelect(false);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    public int getSelectIndex()
    {
        if(mDatas != null) {
            for (int i = 0; i < mDatas.size(); i++) {
                SwitchLineModule switchLineModule = mDatas.get(i);
                if (switchLineModule.isSelect()) {
                    return i;
                }
            }
        }

        // Returns 0 both when the first row is selected and when no row is.
        return 0;
    }

    @Override
    public void convert(ViewHolder viewHolder, SwitchLineModule switchLineModule) {
        viewHolder.setText(R.id.line_name, switchLineModule.getLineName());
        if(switchLineModule.isSelect())
        {
           viewHolder.setVisibility(R.id.SelectImg,View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the image's space, so the names stay aligned.
            viewHolder.setVisibility(R.id.SelectImg,View.INVISIBLE);
        }
    }
}
