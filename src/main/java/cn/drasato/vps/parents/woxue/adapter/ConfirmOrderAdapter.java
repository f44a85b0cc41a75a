/*
 * Fills each row of an order-confirmation list from a ClassInfo: name, code, place, date range,
 * time and fees, a seat-availability label and a coupon toggle. Coupon state lives in the shared
 * map VPSApp.isSelectMap, keyed by class code, where "0" means no coupon. The coupon button can
 * only clear a coupon, writing "0" back to that map so that other readers of the map see the
 * change.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.woxue.bean.ClassInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

public class ConfirmOrderAdapter extends BaseListAdapter<ClassInfo> {

    public ConfirmOrderAdapter(Activity context, List<ClassInfo> list) {
        super(context, list);
    }

    // 获取视图
    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so each field set below overwrites whatever another
        // row left there.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_confirm_order, null);
        }
        final ClassInfo classInfo = getList().get(position);
        Log.d("classInfo", "classInfoclassInfo : " + classInfo.toString());
        final TextView tv_classname = (TextView) ViewHolder.get(convertView, R.id.confirm_order_classname);
        final TextView tv_classcode = (TextView) ViewHolder.get(convertView, R.id.confirm_order_classcode);
        final TextView tv_classroom = (TextView) ViewHolder.get(convertView, R.id.confirm_order_classroom);
        final TextView tv_classdate = (TextView) ViewHolder.get(convertView, R.id.confirm_order_classdate);
        final TextView tv_classtime = (TextView) ViewHolder.get(convertView, R.id.confirm_order_classtime);
        final TextView tv_money = (TextView) ViewHolder.get(convertView, R.id.confirm_order_money);
        final TextView tv_rightLabel = (TextView) ViewHolder.get(convertView, R.id.confirm_order_enrollment_status);
        final TextView tv_coupon = (TextView) ViewHolder.get(convertView, R.id.confirm_order_coupon);

        tv_classname.setText(classInfo.getClassName());
        tv_classcode.setText(classInfo.getClassCode());
        tv_classroom.setText(classInfo.getLearnPlace());
        // Each '-' in the start and end strings becomes '.', and the two are joined with ' - ':
        // start '1-2' and end '3-4' give '1.2 - 3.4'.
        tv_classdate.setText(classInfo.getLearnStartTime().replace("-", ".") + " - " + classInfo.getLearnEndTime().replace("-", "."));
        tv_money.setText(classInfo.getFees());
        tv_classtime.setText(classInfo.getLearnTime());

        // Both counts are parsed with Integer.valueOf, which throws NumberFormatException on
        // non-numeric text.
        int studentMaxCount = Integer.valueOf(classInfo.getMaxNum());
        int studentNormalCount = Integer.valueOf(classInfo.getCurrentNum());
        // Free seats are max minus current: 30 and 26 give 4, which shows the red '紧张' label. 0
        // shows the gray '已满' label and 7 or more the hot '热报' label. A negative count matches no
        // branch, leaving the label as the recycled row had it.
        int labelFlagInt = studentMaxCount - studentNormalCount;
        if (labelFlagInt == 0) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_gray_bg);
            tv_rightLabel.setText("已满");
        } else if (labelFlagInt >= 1 && labelFlagInt <= 6) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_red_bg);
            tv_rightLabel.setText("紧张");
        } else if (labelFlagInt >= 7) {
            tv_rightLabel.setBackgroundResource(R.drawable.ic_hot_bg);
            tv_rightLabel.setText("热报");
        }

        // Assumes the map already holds an entry for this class code. Any value other than "0"
        // means a coupon is applied and shows the applied-coupon label with a ' × ' mark.
        if (!VPSApp.isSelectMap.get(classInfo.getClassCode()).equals("0")) {
            String modulePrice = mContext.getString(R.string.use_coupons);
            tv_coupon.setText("\t" + modulePrice + "\t|\t" + " × " + "\t");
            tv_coupon.setBackgroundResource(R.drawable.bg_coupons_already_use);
        } else {
            tv_coupon.setText(R.string.add_coupon);
            tv_coupon.setBackgroundResource(R.drawable.bg_coupons_not_use);
        }
        tv_coupon.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Only an applied coupon reacts to a click: its entry is replaced with "0", the
                // button switches back to the add-coupon look, and a toast confirms the removal.
                if (!VPSApp.isSelectMap.get(classInfo.getClassCode()).equals("0")) {
                    VPSApp.isSelectMap.remove(classInfo.getClassCode());
                    VPSApp.isSelectMap.put(classInfo.getClassCode(), "0");
                    tv_coupon.setText(R.string.add_coupon);
                    tv_coupon.setBackgroundResource(R.drawable.bg_coupons_not_use);
                    Toast toast = Toast.makeText(mContext, "优惠券已删除", Toast.LENGTH_SHORT);
                    VdsAgent.showToast(toast);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The row click only logs the class code when no coupon is applied; it changes no
                // state.
                if (VPSApp.isSelectMap.get(classInfo.getClassCode()).equals("0")) {
                    Log.d("classInfo", "classInfo : " + classInfo.getClassCode());
                }
            }
        });

        return convertView;
    }
}
