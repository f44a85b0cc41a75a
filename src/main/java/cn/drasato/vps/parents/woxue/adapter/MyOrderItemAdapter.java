/*
 * Lists the classes inside one order, showing each item's class name, its class code and a
 * registration date formatted from one creation time shared by every row. Row views are reused
 * through the inner ViewHolder stored as the row's tag. The one-argument constructor leaves the
 * list null, so the adapter then reports no rows.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.woxue.bean.MyOrderItem;
import cn.drasato.vps.parents.woxue.util.TimeUtils;

import java.util.List;

/**
 * 我的订单 详情内部 ListAdapter
 */

public class MyOrderItemAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<MyOrderItem> orderitems;

    private String createTime;

    public MyOrderItemAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public MyOrderItemAdapter(Context context, List<MyOrderItem> orderItems, String createtime) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.orderitems = orderItems;
        this.createTime = createtime;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem for a row.
        return orderitems == null ? 0 : orderitems.size();
    }

    @Override
    public Object getItem(int position) {
        return orderitems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_class, null);
            vh = new ViewHolder();
            vh.tv_order_name = (TextView) convertView.findViewById(R.id.tv_order_name);
            vh.tv_order_no = (TextView) convertView.findViewById(R.id.tv_order_no);
            vh.tv_order_report = (TextView) convertView.findViewById(R.id.tv_order_report);

            // The holder is kept as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Any exception while filling is only printed, and the row keeps whatever text it already
        // held.
        try {
            vh.tv_order_name.setText(orderitems.get(position).getClassName());
            vh.tv_order_no.setText("课程编码：" + orderitems.get(position).getClassCode());
            // Every row shows the same date, taken from the order's creation time rather than from
            // the item.
            vh.tv_order_report.setText("报名日期： " + TimeUtils.getyear(createTime));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_order_name;
        TextView tv_order_no;
        TextView tv_order_report;
    }
}
