/*
 * Shows paid orders, one row per MyOrderDescribe. Each row has a nested non-scrolling list of the
 * order's items, the paid total, and the struck-through sum of the item prices. Tapping a row or
 * any of its items shows the loading dialog and posts the order id, together with the current user
 * and the selected student, to the order-details endpoint. When the reply's state is "1",
 * MyOrderDetailedActivity is opened with the raw reply, an order state of "1", and the order's
 * class codes as a JSON-style array string. Both request callbacks dismiss the dialog.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.NoScrollListView;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.activity.MyOrderDetailedActivity;
import cn.drasato.vps.parents.woxue.bean.MyOrderDescribe;
import cn.drasato.vps.parents.woxue.bean.MyOrderItem;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.TimeUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @desc:已支付订单列表的适配器
 */
public class FinishedFragmentAdapter extends BaseAdapter {
    /**
     * Overwritten on each getView call, so it only refers to the item adapter of the row bound
     * most recently.
     */
    private MyOrderItemAdapter adapter;
    final LayoutInflater inflater;
    private Context mContext = null;
    /**
     * The two-argument constructor replaces this with the caller's list itself, so setMyOrderItems
     * then also appends to the caller's list.
     */
    private List<MyOrderDescribe> myOrderItems = new ArrayList<MyOrderDescribe>();
    /**
     * Created only by the two-argument constructor. The click handlers call show on it without a
     * null check, so rows built through the one-argument constructor need it set before they are
     * tapped.
     */
    public LoadingDialog mDialog;

    public FinishedFragmentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public FinishedFragmentAdapter(Context context, List<MyOrderDescribe> _myOrderItems) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        myOrderItems = _myOrderItems;
        mDialog = new LoadingDialog(context);
    }

    /**
     * Appends rather than replaces, and does not call notifyDataSetChanged, so the caller must
     * call it.
     */
    public void setMyOrderItems(List<MyOrderDescribe> _myOrderItems) {
        myOrderItems.addAll(_myOrderItems);
    }

    @Override
    public int getCount() {
        return myOrderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return myOrderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView tv_order_state;
        NoScrollListView classinfo_listview;
        TextView tv_order_money;
        TextView tv_order_price_money;
        Button order_item_pay;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order, null);

            vh = new ViewHolder();
            vh.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            vh.tv_order_money = (TextView) convertView.findViewById(R.id.tv_order_money);
            vh.tv_order_price_money = (TextView) convertView.findViewById(R.id.tv_order_price_money);
            vh.order_item_pay = (Button) convertView.findViewById(R.id.order_item_pay);
            vh.classinfo_listview = (NoScrollListView) convertView.findViewById(R.id.classinfo_listview);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final MyOrderDescribe myOrderItem = myOrderItems.get(position);
        // The row is cleared before the try block so that, if building it throws, a recycled view
        // shows blanks instead of another order's values.
        vh.classinfo_listview.setAdapter(null);
        vh.tv_order_state.setText("");
        vh.tv_order_money.setText("");
        vh.tv_order_price_money.setText("");
        try {
            adapter = new MyOrderItemAdapter(mContext, myOrderItem.getOrderItems(), myOrderItem.getCreateTime());
            vh.classinfo_listview.setAdapter(adapter);
            vh.classinfo_listview.setIsMeasure(true);
            // The state label is '已支付' followed by whatever TimeUtils.getyear returns for the
            // creation time.
            vh.tv_order_state.setText("已支付" + TimeUtils.getyear(myOrderItems.get(position).getCreateTime()));
            vh.tv_order_money.setText("￥" + myOrderItem.getTotalPrice());
            // The original price is the sum of item prices from getAllPrice: items priced '100'
            // and '50.5' show '￥150.5', beside the order's own total.
            vh.tv_order_price_money.setText("￥" + Double.toString(getAllPrice(myOrderItem.getOrderItems())));
            // Strike-through is added to the existing paint flags.
            vh.tv_order_price_money.getPaint().setFlags(vh.tv_order_price_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Paid orders never show the pay button.
        vh.order_item_pay.setVisibility(View.GONE);
        // Both the nested item click and the row click capture this binding's myOrderItem and
        // request the same order details; which item was tapped is ignored.
        vh.classinfo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                /**
                 * 跳转到订单详情页
                 */
                mDialog.show(LoadingDialog.LoadingType.LOADING, "加载中...");
                getConfirmOrderInfo(myOrderItem);
            }

        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mDialog.show(LoadingDialog.LoadingType.LOADING, "加载中...");
                getConfirmOrderInfo(myOrderItem);
            }
        });
        return convertView;
    }

    // 去获取订单详细信息
    protected void getConfirmOrderInfo(final MyOrderDescribe myOrderItem) {
        // Assumes a selected student and a stored user exist, since their fields are read without
        // checks.
        BeanDao dao = new BeanDao(mContext, StudentInfoBean.class);
        StudentInfoBean mStudent = dao.getSelectStudent();
        // 得到用户的信息，用于请求订单详情
        UserBean userBean = new BeanDao(mContext, UserBean.class).queryUser();
        String accessToken = userBean.getAccessToken();
        String studentCode = mStudent.getStudentNum();
        String userId = userBean.getUserId();
        String userName = SharedPreferencesUtils.getPrefString(mContext, "USER_NAME", "");
        String schoolId = mStudent.getSchoolId();
        String schoolName = mStudent.getSchoolName();
        // 请求所点击订单的详情
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("orderId", myOrderItem.getOrderId());

        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.logining), Constant.OrderGetDetails, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("HTTPHTTPHTTPHTTPHTTPHTTP", "U2Login login = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws if the reply has no 'state', and the catch below then only
                    // dismisses the dialog. Any state other than "1" also only dismisses it.
                    String state = jsonObject.getString("state");
                    if ("1".equals(state)) {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent(mContext, MyOrderDetailedActivity.class);
                        bundle.putString("ConfirmOrder", result);
                        bundle.putString("orderstate", "1");
                        bundle.putString("classcodelist", getclasscode(myOrderItem));
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                LogUtil.d("HTTP", "error = " + error + "   msg = " + msg);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    // 得到班级编号
    private String getclasscode(MyOrderDescribe myOrderItem) {
        // Builds a JSON-style array of quoted class codes: codes A1 and B2 give ["A1","B2"].
        // deleteCharAt drops the trailing comma, but with no items it removes the '[' instead,
        // yielding ']'. A null order yields an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (myOrderItem != null) {
            stringBuffer.append("[");
            for (int i = 0; i < myOrderItem.getOrderItems().size(); i++) {
                stringBuffer.append("\"");
                stringBuffer.append(myOrderItem.getOrderItems().get(i).getClassCode());
                stringBuffer.append("\"");
                stringBuffer.append(",");

            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            stringBuffer.append("]");

        }
        return stringBuffer.toString();
    }


    // 获取原价
    private double getAllPrice(List<MyOrderItem> list) {
        // Double.parseDouble throws on a null or non-numeric price. In getView that exception is
        // caught, leaving the original-price field blank and not struck through.
        double price = 0;
        for (int i = 0; i < list.size(); i++) {
            price += Double.parseDouble(list.get(i).getPrice());

        }
        return price;
    }
}
