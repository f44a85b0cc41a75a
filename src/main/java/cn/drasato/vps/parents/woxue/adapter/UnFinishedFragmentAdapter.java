/*
 * Shows each order as a row with a pay button, its total, the struck-through sum of its item
 * prices and a nested list of its classes, and wires two actions per row. Tapping a class fetches
 * the order details using the stored user and selected student, then opens
 * MyOrderDetailedActivity. Tapping pay first posts a signed validity check. Depending on the
 * returned State, it then shows an error, starts payment through goBMPay, or reopens order
 * confirmation in WebViewActivity. The loading dialog is shared by all rows, and both callbacks of
 * each request dismiss it. Payment only starts for intents whose type extra equals callbackStatus;
 * both the validity check and the broadcast receiver hand such intents to goBMPay.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.NoScrollListView;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.activity.MyOrderDetailedActivity;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;
import cn.drasato.vps.parents.woxue.bean.MyOrderDescribe;
import cn.drasato.vps.parents.woxue.bean.MyOrderItem;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.TimeUtils;
import cn.drasato.vps.parents.woxue.util.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class UnFinishedFragmentAdapter extends BaseAdapter {

    private Context mContext = null;
    private List<MyOrderDescribe> myOrderItems = null;
    /**
     * Overwritten with a fresh nested adapter on every bind, so it only refers to the last row
     * bound.
     */
    private MyOrderItemAdapter adapter;
    /*BM pay*/
    private int callbackStatus = 900;
    final LayoutInflater inflater;
    /**
     * Created only by the two-argument constructor; the item-click handler shows it without a null
     * check.
     */
    public LoadingDialog mDialog;
    PayTypeOneBroadcastReceiver payTypeOneBroadcastReceiver;

    /**
     * Leaves the order list and dialog null; getCount reads the list without a null check, so an
     * adapter built here throws once the list view asks for its count.
     */
    public UnFinishedFragmentAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    public UnFinishedFragmentAdapter(Context context, List<MyOrderDescribe> myOrderitems) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.myOrderItems = myOrderitems;
        this.mDialog = new LoadingDialog(context);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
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
        // The order is captured as final so each listener created below acts on the order bound at
        // this moment; rebinding the view replaces both listeners.
        final MyOrderDescribe myOrderItem = myOrderItems.get(position);
        try {
            // Each bind builds a new nested adapter from this order's items and creation time,
            // replacing whatever a recycled row showed before.
            adapter = new MyOrderItemAdapter(mContext, myOrderItem.getOrderItems(), myOrderItem.getCreateTime());
            vh.classinfo_listview.setAdapter(adapter);
            vh.classinfo_listview.setIsMeasure(true);
            vh.tv_order_state.setText(mContext.getString(R.string.me_order_waiting));
            vh.tv_order_money.setText("￥" + myOrderItem.getTotalPrice());
            // The struck-through price is the sum of item prices: "100" and "50.5" give "￥150.5",
            // and "100" alone gives "￥100.0". A bad price throws, and the catch below prints it
            // and clears this field.
            vh.tv_order_price_money.setText("￥" + Double.toString(getAllPrice(myOrderItem.getOrderItems())));//各课程价格之和
            // OR-ing the strike flag keeps the paint's other flags, and setting it again on a
            // recycled row changes nothing.
            vh.tv_order_price_money.getPaint().setFlags(vh.tv_order_price_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //给划线
        } catch (Exception e) {
            e.printStackTrace();
            vh.tv_order_price_money.setText("");
        }

        // Listeners are replaced on every bind, so a recycled row never acts on its previous
        // order.
        vh.order_item_pay.setOnClickListener(new View.OnClickListener() {    //点击去支付
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "quzhifu_weiwancheng");
                checkOrderValid(myOrderItem);
            }
        });
        vh.classinfo_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {    //点击列表跳转到订单详情
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
                VdsAgent.onItemClick(this, arg0, arg1, arg2, arg3);
                MobclickAgent.onEvent(mContext, "weiwanchengdingdan");
                // The dialog shown here is dismissed by getConfirmOrderInfo's callbacks, on both
                // success and failure.
                mDialog.show(LoadingDialog.LoadingType.LOADING, mContext.getResources().getString(R.string.loading));
                getConfirmOrderInfo(myOrderItem);
            }
        });

        return convertView;
    }

    protected void getConfirmOrderInfo(final MyOrderDescribe myOrderItem) {    //订单详情
        // The selected student and the stored user are read from the local database, and the
        // request needs both to be present.
        StudentInfoBean mStudent = new BeanDao<StudentInfoBean>(mContext, StudentInfoBean.class).getSelectStudent();
        UserBean userBean = new BeanDao<UserBean>(mContext, UserBean.class).queryUser();
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", userBean.getAccessToken());
        params.addBodyParameter("studentCode", mStudent.getStudentNum());
        params.addBodyParameter("userId", userBean.getUserId());
        params.addBodyParameter("userName", SharedPreferencesUtils.getPrefString(mContext, "USER_NAME", ""));
        params.addBodyParameter("schoolId", mStudent.getSchoolId());
        params.addBodyParameter("schoolName", mStudent.getSchoolName());
        params.addBodyParameter("orderId", myOrderItem.getOrderId());
        new HttpUtils().HttpRequestByPost(mContext, mContext.getResources().getString(R.string.loading), Constant.OrderGetDetails, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This endpoint's response is read by the lowercase key state; only 1 opens
                    // the detail screen, and any other value or a parse error just closes the
                    // dialog.
                    if ("1".equals(new JSONObject(result).getString("state"))) {
                        startIntent(myOrderItem, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Dismissal comes after the try, so it runs whether or not the response parsed.
                mDialog.dismiss();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                mDialog.dismiss();
            }
        });
    }

    protected void startIntent(MyOrderDescribe myOrderItem, String response) {    //跳转到订单详情
        Bundle bundle = new Bundle();
        Intent intent = new Intent(mContext, MyOrderDetailedActivity.class);

        // The detail screen receives the raw response text, a fixed orderstate of 0, and the
        // order's class codes as a JSON-style array string.
        bundle.putString("ConfirmOrder", response);
        bundle.putString("orderstate", "0");
        bundle.putString("classcodelist", getclasscode(myOrderItem));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    //获得每一个课程的编码
    private String getclasscode(MyOrderDescribe myOrderItem) {
        // Each class code is quoted and followed by a comma, then the last comma is removed, so
        // codes A1 and B2 give ["A1","B2"]. With no items the removal takes the opening bracket
        // instead, leaving "]". A null order gives an empty string.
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

    //获取单独课程的总价
    private double getAllPrice(List<MyOrderItem> list) {
        // Prices are parsed as doubles and added in list order; an empty list gives 0.0, which
        // shows as ￥0.0.
        double value = 0;
        for (int i = 0; i < list.size(); i++) {
            value = value + Double.parseDouble(list.get(i).getPrice());
        }
        return value;
    }

    //检查订单是否合法
    private void checkOrderValid(final MyOrderDescribe myOrderItem) {

        // Posts a PayBefore request signed with MD5 and branches on the returned State; the
        // loading dialog is dismissed after every branch and on parse errors.
        String strUrl = Constant.OrderValid;
        // 获取数据库中的token
        BeanDao<UserBean> dao = new BeanDao<UserBean>(mContext, UserBean.class);
        UserBean userBean = dao.queryUser();
        final String token = userBean.getAccessToken();

        String method = "PayBefore";// 接口方法名 (非空)
        long time = new Date().getTime();// 请求时间 (非空)
        // The request time is formatted to the second, and the same string goes into both the
        // signature and the body, so the two always agree.
        String requestTime = TimeUtils.longToString(time, "yyyy/MM/dd HH:mm:ss");
        String appId = "wxApp";

        String signMethod = "MD5";// 签名方式

        // The signature input joins appId, method, orderCode and requestTime as key=value pairs,
        // then appends the lowercase MD5 of the order-verify key with no separator. The MD5 of
        // that input is lowercased before it is sent. Changing any of these values or their order
        // changes the signature.
        String signStr = Utils.MD5(Constant.ORDERVERIFYKEY);
        String signature_before_md5 = "appId=" + appId + "&method=" + method + "&orderCode=" + myOrderItem.getCode() +
                "&requestTime=" + requestTime + signStr.toLowerCase();
        String signature = Utils.MD5(signature_before_md5);

        RequestParams params = new RequestParams();
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("method", method);
        params.addBodyParameter("orderCode", myOrderItem.getCode());
        params.addBodyParameter("requestTime", requestTime);
        params.addBodyParameter("signMethod", signMethod);
        params.addBodyParameter("signature", signature.toLowerCase());
        params.addBodyParameter("token", token);
        Log.d("OrderValid", "OrderValid : appId " + appId);
        Log.d("OrderValid", "OrderValid : method " + method);
        Log.d("OrderValid", "OrderValid : orderCode " + myOrderItem.getCode());
        Log.d("OrderValid", "OrderValid : requestTime " + requestTime);
        Log.d("OrderValid", "OrderValid : signMethod " + signMethod);
        Log.d("OrderValid", "OrderValid : signature " + signature);
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(mContext, mContext.getResources().getString(R.string.logining), strUrl, params, new IRequestCallBack() {

            @Override
            public void onSuccess(String result) {
                Log.d("OrderValid", "OrderValid : response " + result);
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    // States 0 and 3 and any unknown state all show the server's Error text; only
                    // 1 and 2 lead to another screen. A missing Error key throws into the catch,
                    // which only dismisses the dialog.
                    if ("0".equals(jsonObject.getString("State"))) {// 验证失败
                        String responseString = jsonObject.getString("Error");
                        Toast toast = Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else if ("1".equals(jsonObject.getString("State"))) {// 验证成功

                        // A successful check takes the same intent path as the broadcast receiver:
                        // the intent carries type callbackStatus, which goBMPay requires before it
                        // opens payment.
                        Intent intent = new Intent();
                        /*BM pay*/
                        Bundle bundle=new Bundle();
                        bundle.putInt("type", callbackStatus);    //goBMPay只处理type为callbackStatus的请求
                        intent.putExtras(bundle);
                        goBMPay(intent, myOrderItem);

                    } else if ("2".equals(jsonObject.getString("State"))) {// 验证失败,需要重新生成订单

                        // 抽取当前订单的所有课程的课程编码
                        StringBuffer stringBuffer = new StringBuffer();
                        // State 2 rebuilds the class-code array the same way getclasscode does, so
                        // the confirmation page gets the same ["A1","B2"] form.
                        stringBuffer.append("[");
                        for (int i = 0; i < myOrderItem.getOrderItems().size(); i++) {
                            stringBuffer.append("\"");
                            stringBuffer.append(myOrderItem.getOrderItems().get(i).getClassCode());
                            stringBuffer.append("\"");
                            stringBuffer.append(",");
                        }
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                        stringBuffer.append("]");

                        // The token, the code array and the school id are concatenated into the
                        // query string exactly as they are.
                        String url = Constant.PHP_Confirm_Order +
                                "?accessToken="+token+
                                "&classCodeList="+stringBuffer.toString()+
                                "&schoolId="+myOrderItem.getSchoolId()+
                                "&source=woxue";
                        Intent confirm = new Intent(mContext, WebViewActivity.class);
                        confirm.putExtra("UrlString", url);
                        // Type 3 is the same value that goBMPay passes to WebViewActivity.
                        confirm.putExtra("Type", "3");
                        mContext.startActivity(confirm);
                    } else if ("3".equals(jsonObject.getString("State"))) {

                        String responseString = jsonObject.getString("Error");
                        Toast toast = Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    } else {

                        String responseString = jsonObject.getString("Error");// 验证失败
                        Toast toast = Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast(toast);
                        }
                    }
                    // This dismissal runs whatever the state was; the catch repeats it so a parse
                    // failure also closes the dialog.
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

    /**
     * Holds a row's views as the convertView tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_order_state;
        TextView tv_order_money;
        TextView tv_order_price_money;//原价
        Button order_item_pay;
        NoScrollListView classinfo_listview;
    }

    /*    BMpay    */
    private void goBMPay(Intent intent,  MyOrderDescribe myOrderItem) {
        // getExtras returns a copy, so after the URL and order fields are added the bundle must be
        // put back with putExtras before the activity starts.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                int type = bundle.getInt("type");
                Log.d("woxue", "UnFinishAdap type:" + type);
                // Only a type equal to callbackStatus proceeds; a missing type reads as 0 and is
                // ignored, and an intent without extras does nothing.
                if (type == callbackStatus) {
                    BeanDao<UserBean> dao = new BeanDao<UserBean>(mContext, UserBean.class);
                    UserBean userBean = dao.queryUser();
                    String accessToken=userBean.getAccessToken();

                    StringBuffer stringBuffer=new StringBuffer();
                    // For PayOrderId P1 and token t, the URL is Constant.APP_XDF_PAY followed by
                    // PayMode?PayOrderId=P1&accessToken=t.
                    stringBuffer.append(Constant.APP_XDF_PAY+"PayMode?");
                    stringBuffer.append("PayOrderId="+myOrderItem.getPayOrderId());
                    stringBuffer.append("&accessToken="+accessToken);

                    // The received intent itself is redirected to WebViewActivity, so any extras
                    // it already carried, including type, travel with it.
                    intent.setClass(mContext,WebViewActivity.class);
                    bundle.putString("UrlString", stringBuffer.toString());
                    bundle.putString("PayOrderId",myOrderItem.getPayOrderId());
                    bundle.putString("orderMoney",myOrderItem.getTotalPrice());
                    bundle.putString("Type","3");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes each received intent, together with the order given at construction, to goBMPay, so a
     * broadcast only opens payment when its type extra equals callbackStatus.
     */
    public class PayTypeOneBroadcastReceiver extends BroadcastReceiver {
        MyOrderDescribe myOrderItem;
        public PayTypeOneBroadcastReceiver(MyOrderDescribe myOrderItem) {
            this.myOrderItem=myOrderItem;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            goBMPay(intent, myOrderItem);
        }
    }


}
