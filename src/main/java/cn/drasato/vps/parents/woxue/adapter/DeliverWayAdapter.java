/*
 * Lists delivery options, each showing its name and fee with a check mark, and keeps the checked
 * state for each list position in isChooseMap. setItemSelect turns this into a single selection
 * and redraws the list.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.woxue.bean.DeliverWayItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeliverWayAdapter extends BaseListAdapter<DeliverWayItem> {

    /**
     * Keyed by list position. The constructor gives every position an entry, which bindView relies
     * on when it unboxes the value.
     */
    private Map<Integer, Boolean> isChooseMap;

    public DeliverWayAdapter(Activity context, List<DeliverWayItem> list) {
        super(context, list);
        // The initial check marks come from getIsReceiveOwn() equal to "true". Several items can
        // start checked, and a null value throws.
        isChooseMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsReceiveOwn().equals("true")) {
                isChooseMap.put(i, true);
            } else {
                isChooseMap.put(i, false);
            }
        }
    }

    /**
     * Sets every position to false, then thisItem to true: with three items, setItemSelect(1)
     * yields {0:false, 1:true, 2:false}. An index outside the list only adds a stray key, leaving
     * every row unchecked.
     */
    public void setItemSelect(int thisItem) {
        for (int i = 0; i < list.size(); i++) {
            isChooseMap.put(i, false);
        }
        isChooseMap.remove(thisItem);
        isChooseMap.put(thisItem, true);
        this.notifyDataSetChanged();
    }

    // 获取视图
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_shipping_way, null);
        }
        final DeliverWayItem deliverWayItem = getList().get(position);
        final TextView tv_name = (TextView) ViewHolder.get(convertView, R.id.shipping_way_title);
        final ImageView iv_checkView = (ImageView) ViewHolder.get(convertView, R.id.shipping_way_is_check);
        // The name and fee are joined by three spaces.
        tv_name.setText(deliverWayItem.getName() + "   " + deliverWayItem.getFees());
        if (isChooseMap.get(position)) {
            iv_checkView.setImageResource(R.drawable.check_icon_true);
        } else {
            iv_checkView.setImageResource(R.drawable.check_icon_false);
        }
        return convertView;
    }
}
