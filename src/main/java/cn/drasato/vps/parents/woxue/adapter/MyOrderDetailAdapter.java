/*
 * Fills each row of an order-detail list from an OrderItems entry: class name, code, place, date
 * range, time, unit price, and a registration-status label whose colors follow the status code.
 * The row layout is inflated only when no recycled view is given, and its child views are fetched
 * through ViewHolder.get. The list, inflater and context come from BaseListAdapter. The state
 * string given at construction is fixed for the adapter's life, so either every row gets a click
 * listener or none does. A click writes that row's share URL into the hosting BaseActivity's
 * sendBundle.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.bean.MyOrderTeacher;
import cn.drasato.vps.parents.woxue.bean.OrderItems;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class MyOrderDetailAdapter extends BaseListAdapter<OrderItems> {
    String state;

    /**
     * The list must be non-null, since its size is logged before anything else happens.
     */
    public MyOrderDetailAdapter(Activity context, List<OrderItems> list, String state) {
        super(context, list);
        Log.d("ConfirmOrder", "ConfirmOrder :DD " + list.size());
        this.state = state;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_confirm_order, null);
        }
        // Views may be recycled, so every field below is set on each bind; for that reason the
        // teacher row's visibility is set in all three branches.
        final OrderItems orderItems = getList().get(position);

        Log.d("orderItems.getShareUrl()", "orderItems.getShareUrl() : " + orderItems.toString());
        TextView tv_classname = ViewHolder.get(view, R.id.confirm_order_classname);
        TextView tv_teachername = ViewHolder.get(view, R.id.confirm_order_teachername);
        TextView tv_classcode = ViewHolder.get(view, R.id.confirm_order_classcode);
        TextView tv_classroom = ViewHolder.get(view, R.id.confirm_order_classroom);
        TextView tv_classdate = ViewHolder.get(view, R.id.confirm_order_classdate);
        TextView tv_classtime = ViewHolder.get(view, R.id.confirm_order_classtime);
        TextView tv_money = ViewHolder.get(view, R.id.confirm_order_money);

        // The status label and coupon view are fetched here; further down, the coupon view is
        // hidden on every row, whatever the item holds.
        TextView tv_enrollmentStatus = ViewHolder.get(view, R.id.confirm_order_enrollment_status);
        TextView tv_coupon = ViewHolder.get(view, R.id.confirm_order_coupon);

        tv_classname.setText(orderItems.getClassName());

        if (orderItems.getTeachers() != null) {
            // Each name is followed by a space, so teachers Li and Wang give "Li Wang "; an empty
            // teacher list leaves the buffer empty and hides the row, just as a null list does.
            StringBuffer stringBuffer = new StringBuffer();

            for (int n = 0; n < orderItems.getTeachers().size(); n++) {
                stringBuffer.append(orderItems.getTeachers().get(n).getTeacherName());
                stringBuffer.append(" ");
            }
            if (stringBuffer.toString().equals("")) {
                tv_teachername.setVisibility(View.GONE);
            } else {
                tv_teachername.setVisibility(View.VISIBLE);
                tv_teachername.setText(stringBuffer);
            }
        } else {
            tv_teachername.setVisibility(View.GONE);
        }
        tv_classcode.setText(orderItems.getClassCode());
        tv_classroom.setText(orderItems.getLearnPlace());
        tv_classdate.setText(orderItems.getClassStartDate() + " - " + orderItems.getClassEndDate());
        tv_classtime.setText(orderItems.getLearnTime());
        // A null unit price shows as an empty string rather than the text null.
        tv_money.setText(orderItems.getUnitPrice() == null ? "" : orderItems.getUnitPrice() );
        // The tab on each side of the status name widens the colored label around the text.
        tv_enrollmentStatus.setText("\t" + orderItems.getRegistStatusName() + "\t");
        // Only codes 1 to 4 set colors, all with white text; a null or other code leaves the text
        // and background colors untouched.
        if (orderItems.getRegistStatus() != null) {
            if (orderItems.getRegistStatus().equals("1")) {
                tv_enrollmentStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_enrollmentStatus.setBackgroundColor(mContext.getResources().getColor(R.color.title_bg));
            } else if (orderItems.getRegistStatus().equals("2")) {//热报
                tv_enrollmentStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_enrollmentStatus.setBackgroundColor(mContext.getResources().getColor(R.color.hot_enroll));
            } else if (orderItems.getRegistStatus().equals("3")) {
                tv_enrollmentStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_enrollmentStatus.setBackgroundColor(mContext.getResources().getColor(R.color.text_class_item_money));
            } else if (orderItems.getRegistStatus().equals("4")) {//满班
                tv_enrollmentStatus.setTextColor(mContext.getResources().getColor(R.color.white));
                tv_enrollmentStatus.setBackgroundColor(mContext.getResources().getColor(R.color.full_enroll));
            }
        }
        //state为1时点击条目把分享链接放入页面的sendBundle
        tv_coupon.setVisibility(View.GONE);
        if ("1".equals(state)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The context must be a BaseActivity or the cast below throws; each click
                    // overwrites the previous UrlString entry with this row's share URL.
                    Log.d("orderItems.getShareUrl()", "orderItems.getShareUrl() : " + orderItems.getShareUrl());
                    ((BaseActivity) mContext).sendBundle.putSerializable("UrlString", orderItems.getShareUrl());
                }
            });
        }
        return view;
    }

}
