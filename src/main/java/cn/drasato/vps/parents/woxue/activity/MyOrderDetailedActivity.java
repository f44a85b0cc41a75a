/*
 * Shows one order whose JSON arrives in the launching intent's extras, and lets the user cancel it
 * or go on to payment. onCreate injects the views and hands the extras to setData, which parses
 * the "data" object into an OrderDetails kept in a field. It then fills the item list, the
 * student, delivery and price rows, and uses the orderstate extra to decide whether the payment
 * area stays visible. Cancelling shows a confirmation popup whose confirm button posts a cancel
 * request. Confirming posts a signed pre-payment check, whose State reply leads to a toast, a
 * payment web page or a confirm-order web page. Both actions read the orderDetails field, so they
 * rely on setData having parsed it first.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.NoScrollListView;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.adapter.MyOrderDetailAdapter;
import cn.drasato.vps.parents.woxue.bean.OrderDetails;
import cn.drasato.vps.parents.woxue.bean.OrderItems;
import cn.drasato.vps.parents.woxue.bean.Students;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.DensityUtil;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.util.TimeUtils;
import cn.drasato.vps.parents.woxue.util.Utils;
import cn.drasato.vps.parents.woxue.view.AlertPopupWindow;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout is set from this annotation when ViewUtils.inject runs in onCreate, which also fills
 * every ViewInject field below; before that call these fields are null.
 */
@ContentView(R.layout.activity_orderdetaile)
public class MyOrderDetailedActivity extends BaseActivity {

    @ViewInject(R.id.my_order_user_name)
    private TextView name;

    @ViewInject(R.id.my_order_user_code)
    private TextView code;

    @ViewInject(R.id.my_order_user_moble)
    private TextView moble;

    @ViewInject(R.id.my_order_user_delivery)
    private TextView delivery;

    @ViewInject(R.id.my_order_delivery_way_city)
    private TextView delivery_way_city;

    @ViewInject(R.id.my_order_delivery_way_name)
    private TextView delivery_way_name;

    @ViewInject(R.id.my_order_privilege_amounts)
    private TextView amounts;

    @ViewInject(R.id.my_order_totalprice)
    private TextView totalprice;

    @ViewInject(R.id.my_order_price)
    private TextView price;

    @ViewInject(R.id.my_order_detail_no)
    private TextView my_order_no;

    @ViewInject(R.id.my_order_detail_no_tip)
    private TextView my_order_tip;

    @ViewInject(R.id.my_order_privilege_coupons)
    private TextView coupons;

    @ViewInject(R.id.my_order_privilege_coupons_about)
    private TextView coupons_about;

    @ViewInject(R.id.my_order_privilege_postage)
    private TextView postage;

    @ViewInject(R.id.my_order_privilege_postage_about)
    private TextView postage_about;

    @ViewInject(R.id.my_order_privilege_continues)
    private TextView continues;

    @ViewInject(R.id.my_confirm_order_lv)
    private NoScrollListView noScrollListview;

    @ViewInject(R.id.my_order_delivery_way_ll)
    private LinearLayout ll_delivery_info;

    @ViewInject(R.id.my_order_vip_remind)
    private RelativeLayout rl_remind_content;
    @ViewInject(R.id.my_order_linearlayout_bg)
    private LinearLayout ll_remind_content;
    @ViewInject(R.id.my_order_submit_rl)
    private LinearLayout order_confirm_submit_rl;

    @ViewInject(R.id.my_order_fl)
    private FrameLayout fl_content;

    @ViewInject(R.id.pay_rela)
    private RelativeLayout pay_rela;

    /**
     * Carries the same id as pay_rela, so it holds the same view; setData hides the payment area
     * through this field.
     */
    @ViewInject(R.id.pay_rela)
    private RelativeLayout rl_pay;

    /**
     * Raw JSON string from the "ConfirmOrder" extra; setData reads the order from its "data"
     * member.
     */
    private String ConfirmOrder = "";
    /**
     * Order state from the extras; "0" keeps the payment and reminder areas, and any other value,
     * null included, hides them.
     */
    private String orderstate = "";
    /**
     * Stays null until setData parses the order; confirmOrder, deleteOrder and goBMPay all read
     * it.
     */
    private OrderDetails orderDetails = null;
    private AlertPopupWindow menuWindow;
    /**
     * 为弹出窗口实现监听类
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_OnClick:
                    deleteOrder();
                    break;
                default:
                    break;
            }
        }
    };
    PayTypeOneBroadcastReceiver payTypeOneBroadcastReceiver;
    /**
     * Marker that checkOrderValid puts under "type" and goBMPay checks; an intent whose extras
     * lack "type" reads 0, which is not 901, so no payment page opens.
     */
    private int callbackStatus = 901;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.me_order_detail);
        // Must run after inject, since setData writes into the injected views.
        initData();
    }

    private void initData() {
        // Without extras nothing is filled and orderDetails stays null.
        Bundle ConfirmOrderInfo = getIntent().getExtras();
        if (ConfirmOrderInfo != null) {
            setData(ConfirmOrderInfo);
        }

        ll_remind_content.setFocusable(true);
    }

    private void setData(Bundle ConfirmOrderInfo) {
        // The whole fill runs in one try, so the first exception, such as a missing delivery
        // address or a fees value that is not an integer, stops the filling there and leaves the
        // later rows as the layout defines them.
        try {
            ConfirmOrder = ConfirmOrderInfo.getString("ConfirmOrder");
            orderstate = ConfirmOrderInfo.getString("orderstate");

            String data = "";
            try {
                // If the string is not JSON or has no "data" key, the inner catch leaves data
                // empty and the outer try handles whatever fails after that.
                JSONObject js = new JSONObject(ConfirmOrder);
                data = js.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OrderDetails orderDetails = JsonUtil.fromJson(data, OrderDetails.class);
            // The local variable shadows the field, so it is copied into the field for the cancel
            // and confirm actions.
            this.orderDetails = orderDetails;
            Log.d("ConfirmOrder", "ConfirmOrder : " + orderDetails.getOrderItems().size());
            MyOrderDetailAdapter orderItemsAdapter = new MyOrderDetailAdapter(this, orderDetails.getOrderItems(), orderstate);
            noScrollListview.setAdapter(orderItemsAdapter);
            noScrollListview.setFocusable(false);
            // noScrollListview隐藏聚焦
            noScrollListview.setIsMeasure(true);
            Log.d("ConfirmOrder", "ConfirmOrder getCount: " + orderItemsAdapter.getCount());
            // State "0" (waiting for payment) only sets the order number colour. Any other state
            // makes it bold, hides the reminder and payment areas, and gives the content frame a
            // 44 dp top margin.
            if ("0".equals(orderstate)) {// 等待支付
                my_order_no.setText(orderDetails.getCode());
                my_order_no.setTextColor(getResources().getColor(R.color.text_black));
            } else {
                my_order_no.setText(orderDetails.getCode());
                my_order_no.getPaint().setFakeBoldText(true);
                ll_remind_content.setVisibility(View.GONE);
                rl_remind_content.setVisibility(View.GONE);
                rl_pay.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The margin is given in dp and converted to pixels by DensityUtil.dip2px for the
                // screen density.
                params.setMargins(0, DensityUtil.dip2px(this, 44), 0, 0);
                fl_content.setLayoutParams(params);
            }
            // Only the first student of the first order item is shown; the name stays unset when
            // either list is null or empty.
            if (!(orderDetails.getOrderItems() == null) && orderDetails.getOrderItems().size() != 0) {
                OrderItems orderItems = orderDetails.getOrderItems().get(0);

                if (!(orderItems.getStudents() == null) && orderItems.getStudents().size() != 0) {
                    Students students = orderItems.getStudents().get(0);
                    name.setText(students.getStudentName());
                }
            }

            // Reads the same first student again to fill the mobile number and student code.
            if (orderDetails.getOrderItems().size() != 0) {
                OrderItems item = orderDetails.getOrderItems().get(0);
                if (item != null) {
                    List<Students> students = item.getStudents();
                    if (students != null && students.size() != 0) {
                        Students student = students.get(0);
                        moble.setText(student.getStudentMobile());
                        code.setText(student.getStudentCode());
                    }
                }
            }

            // 配送方式
            delivery.setText(orderDetails.getDeliverWay().getName());
            // When the goods are not picked up at the branch, shows the consignee's name and
            // mobile number joined by a full-width space, with the address below; otherwise the
            // whole delivery block is hidden.
            if (!orderDetails.getDeliverWay().isReceiveOwn()) {// 不是到分中心自取
                delivery_way_name.setText(orderDetails.getDeliverAddress().getConsigneeName() + "　" + orderDetails.getDeliverAddress().getConsigneeMobile());
                delivery_way_city.setText(orderDetails.getDeliverAddress().getAddress());
            } else {
                ll_delivery_info.setVisibility(View.GONE);
            }
            // 返回订单所有的价格总和
            float total_price = 0.00f;
            // Sums the string unit price of each item with Float.valueOf; items priced "100" and
            // "50" give 150.0, shown as "￥150.0".
            for (int i = 0; i < orderDetails.getOrderItems().size(); i++) {
                total_price = total_price + Float.valueOf(orderDetails.getOrderItems().get(i).getUnitPrice());
            }
            amounts.setText("￥" + total_price);
            amounts.setGravity(Gravity.RIGHT);
            // 邮费
            if (Integer.valueOf(orderDetails.getDeliverWay().getFees()) != 0) {
                postage.setText("￥" + orderDetails.getDeliverWay().getFees());
                postage.setGravity(Gravity.RIGHT);
            } else {
                postage_about.setVisibility(View.GONE);
                postage.setVisibility(View.GONE);
            }
            // 优惠券
            if (orderDetails.getOrderCalculate().getTotalTicket() != 0) {
                coupons.setText("￥" + orderDetails.getOrderCalculate().getTotalTicket());
                coupons.setGravity(Gravity.RIGHT);
            } else {
                coupons_about.setVisibility(View.GONE);
                coupons.setVisibility(View.GONE);
            }
            continues.setText("￥" + orderDetails.getOrderCalculate().getTotalOther());
            continues.setGravity(Gravity.RIGHT);
            // 总价
            totalprice.setText("￥" + orderDetails.getOrderCalculate().getTotalPrice());
            // The summed item price appears again as the original price. The strike-through flag
            // is OR'ed into the existing paint flags so that the flags already set are kept.
            price.setText("￥" + total_price);
            price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.my_order_delete_rl)
    public void deleteOrderClick(View view) {
        // Only opens the confirmation popup; the request is sent from itemsOnClick after the user
        // confirms.
        cancelOrder();
    }

    @OnClick(R.id.my_order_submit_rl)
    public void confirmOrderClick(View view) {
        confirmOrder();
    }

    @OnClick(R.id.my_order_vip_remind_close_iv)
    public void remindCloseOrderClick(View view) {
        // 创建向上移出的动画
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        // The animation moves each view up by its own full height over 400 ms. Both views get the
        // same animation object and are set to GONE right after it starts.
        mHiddenAction.setDuration(400);
        ll_remind_content.startAnimation(mHiddenAction);
        ll_remind_content.setVisibility(View.GONE);
        rl_remind_content.startAnimation(mHiddenAction);
        rl_remind_content.setVisibility(View.GONE);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {

        menuWindow = new AlertPopupWindow(MyOrderDetailedActivity.this, itemsOnClick, "提示",
                getResources().getColor(R.color.text_grey), getString(R.string.confirm_delete_order),
                getResources().getColor(R.color.red), getResources()
                .getColor(R.color.bule));
        // Shows the popup at the bottom centre of the root layout with no offset.
        VdsAgent.showAtLocation(menuWindow, findViewById(R.id.my_order_detail_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 确定订单
     */
    private void confirmOrder() {
        // Passes the parsed field, which is null if setData never reached its assignment.
        checkOrderValid(orderDetails);
    }

    /**
     * 删除订单
     */
    private void deleteOrder() {
        // The cancel request combines the selected student from the local database, the stored
        // user and the user name from shared preferences, whose default is an empty string.
        String urlString = Constant.OrderCancel;

        BeanDao studentdao = new BeanDao(MyOrderDetailedActivity.this, StudentInfoBean.class);
        /** 查询当前选中的学生信息 */
        StudentInfoBean mStudent = studentdao.getSelectStudent();
        /* 查询用户信息 */
        BeanDao userdao = new BeanDao(MyOrderDetailedActivity.this, UserBean.class);
        UserBean mUser = userdao.queryUser();

        String accessToken = mUser.getAccessToken();
        String schoolId = mStudent.getSchoolId();
        String schoolName = mStudent.getSchoolName();
        String userId = mUser.getUserId();
        String userName = SharedPreferencesUtils.getPrefString(MyOrderDetailedActivity.this, "USER_NAME", "");

        /* 设置学生 */
        String studentCode = mStudent.getStudentNum();
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);       // 访问密钥
        params.addBodyParameter("studentCode", studentCode);       // 学生Code
        params.addBodyParameter("userId", userId);                 // 当前登录的用户id
        params.addBodyParameter("userName", userName);             // 当前登录的用户名
        params.addBodyParameter("schoolId", schoolId);             // 学校id
        params.addBodyParameter("schoolName", schoolName);         // 学校名称
        params.addBodyParameter("orderId", orderDetails.getOrderId());                    // 当前点击取消的订单ID

        // The loading dialog is shown before the request, and both callbacks dismiss it.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));

        HttpUtils httpUtils = new HttpUtils();

        httpUtils.HttpRequestByPost(MyOrderDetailedActivity.this, getResources().getString(R.string.loading), urlString, params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json != null) {
                                String state = json.getString("state");
                                String error = json.getString("error");

                                // State "1" shows the cancelled message and closes the screen; any
                                // other state shows the server's error text.
                                if (state.equals("1")) {
                                    alert(getString(R.string.me_order_cancel));
                                    MyOrderDetailedActivity.this.finish();
                                } else {
                                    alert(error);
                                }
                            }
                        } catch (Exception e) {
                            // A reply without "state" or "error" throws here, and the dismiss
                            // below still runs because it sits after the try.
                            e.printStackTrace();
                        }
                        mDialog.dismiss();

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mDialog.dismiss();
                    }
                });
    }

    /**
     * Checks the order before payment with a request signed with MD5, using the user's access
     * token read from the local database.
     */
    private void checkOrderValid(final OrderDetails myOrderItem) {
        String strUrl = Constant.OrderValid;
        /* 查询用户信息 */
        BeanDao userdao = new BeanDao(MyOrderDetailedActivity.this, UserBean.class);
        UserBean mUser = userdao.queryUser();
        final String token = mUser.getAccessToken();

        String method = "PayBefore";
        long time = new Date().getTime();
        String requestTime = TimeUtils.longToString(time, "yyyy/MM/dd HH:mm:ss");
        String appId = "wxApp";
        String signMethod = "MD5";
        // The signed text lists appId, method, orderCode and requestTime in alphabetical order,
        // then appends the lowercase MD5 of the key with no separator. The signature is the MD5 of
        // that text, sent in lowercase. Changing the field order, the time format or the case
        // changes the signature.
        String signStr = Utils.MD5(Constant.ORDERVERIFYKEY);
        String signText = "appId=" + appId + "&method=" + method + "&orderCode="
                + myOrderItem.getCode() + "&requestTime=" + requestTime + signStr.toLowerCase();
        String signature = Utils.MD5(signText);
        final RequestParams params = new RequestParams();
        params.addBodyParameter("appId", appId);
        // Must match the method value used in the signed text.
        params.addBodyParameter("method", "PayBefore");
        params.addBodyParameter("orderCode", myOrderItem.getCode());
        params.addBodyParameter("requestTime", requestTime);
        params.addBodyParameter("signMethod", signMethod);
        params.addBodyParameter("signature", signature.toLowerCase());
        params.addBodyParameter("token", token);

        HttpUtils httpUtils = new HttpUtils();
        // The callbacks dismiss mDialog only if it is not null.
        httpUtils.HttpRequestByPost(MyOrderDetailedActivity.this, getResources()
                .getString(R.string.logining), strUrl, params, new IRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                Log.d("OrderValid", "OrderValid : response " + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // This reply uses capitalised "State" and "Error" keys. State "0", "3" and any
                    // unknown value toast the error, "1" goes to payment and "2" opens the
                    // confirm-order page.
                    if ("0".equals(json.getString("State"))) {
                        String error = json.getString("Error");
                        Toast.makeText(MyOrderDetailedActivity.this, error, Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(json.getString("State"))) {
                        // The intent only carries the type marker, so goBMPay's check passes and
                        // it retargets this intent to the payment page.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();// 创建Bundle对象
                        bundle.putInt("type", callbackStatus);
                        intent.putExtras(bundle);
                        goBMPay(intent, myOrderItem);
                        MobclickAgent.onEvent(MyOrderDetailedActivity.this, "quzhifu_weiwancheng");
                    } else if ("2".equals(json.getString("State"))) {
                        // Builds a JSON-style array of quoted class codes, with the last comma
                        // removed after the loop; codes A1 and B2 give ["A1","B2"]. It reads the
                        // items from the field, which is the same object confirmOrder passes in.
                        StringBuffer classCodeListStringBuffer = new StringBuffer();
                        classCodeListStringBuffer.append("[");
                        for (int i = 0; i < orderDetails.getOrderItems().size(); i++) {
                            classCodeListStringBuffer.append("\"");
                            classCodeListStringBuffer.append(orderDetails.getOrderItems().get(i).getClassCode());
                            classCodeListStringBuffer.append("\"");
                            classCodeListStringBuffer.append(",");
                        }
                        classCodeListStringBuffer.deleteCharAt(classCodeListStringBuffer.length() - 1);
                        classCodeListStringBuffer.append("]");
                        // The confirm-order page URL carries the token, the class code array, the
                        // order's school id and source=woxue. It opens in WebViewActivity with
                        // Type "3".
                        String strUrl = Constant.PHP_Confirm_Order + "?accessToken="
                                + token + "&classCodeList=" + classCodeListStringBuffer.toString()
                                + "&schoolId=" + myOrderItem.getSchoolId()
                                + "&source=woxue";
                        Log.d("strUrl", "strUrl : " + strUrl);
                        Bundle bundle = new Bundle();// 创建Bundle对象
                        Intent intent = new Intent(MyOrderDetailedActivity.this,
                                WebViewActivity.class);
                        bundle.putString("UrlString", strUrl);
                        bundle.putString("Type", "3");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("3".equals(json.getString("State"))) {
                        String error = json.getString("Error");
                        Toast.makeText(MyOrderDetailedActivity.this, error, Toast.LENGTH_SHORT).show();
                    } else {
                        String error = json.getString("Error");
                        Toast.makeText(MyOrderDetailedActivity.this, error, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after every State branch; the catch below also dismisses, so the dialog
                    // closes even when a key is missing.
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
     * 跳转到支付页面
     *
     * @param data
     * @param myOrderItem
     */
    private void goBMPay(Intent data, final OrderDetails myOrderItem) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            try {
                int type = bundle.getInt("type");
                Log.d("woxue", "MyOrderDetail type:" + type);
                if (type == callbackStatus) {
                    // This token comes from shared preferences under ACCESSTOKEN, not from the
                    // database user that checkOrderValid uses.
                    String token = SharedPreferencesUtils.getPrefString(MyOrderDetailedActivity.this, "ACCESSTOKEN", "");
                    StringBuffer stringBuffer = new StringBuffer();
                    // Builds the payment URL as the pay base plus
                    // "PayMode?PayOrderId=<id>&accessToken=<token>".
                    stringBuffer.append(Constant.APP_XDF_PAY + "PayMode?");
                    stringBuffer.append("PayOrderId=" + myOrderItem.getPayOrderId());
                    stringBuffer.append("&accessToken=" + token);
                    MobclickAgent.onEvent(MyOrderDetailedActivity.this, "quzhifu_dingdanxiangqing");
                    // Reuses the incoming intent: setClass retargets it, and putExtras writes the
                    // extended bundle back, so "type" travels along with the URL, pay order id,
                    // order total and Type "3".
                    data.setClass(MyOrderDetailedActivity.this, WebViewActivity.class);
                    bundle.putString("UrlString", stringBuffer.toString()); // url
                    bundle.putString("PayOrderId", myOrderItem.getPayOrderId());
                    bundle.putString("orderMoney", orderDetails.getOrderCalculate().getTotalPrice());
                    bundle.putString("Type", "3");
                    data.putExtras(bundle);
                    startActivity(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the order it was built with and hands every received intent to goBMPay, so only
     * broadcasts whose extras carry type 901 open the payment page.
     */
    public class PayTypeOneBroadcastReceiver extends BroadcastReceiver {

        OrderDetails myOrderItem;

        public PayTypeOneBroadcastReceiver(OrderDetails _orderDetails) {
            this.myOrderItem = _orderDetails;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            goBMPay(intent, this.myOrderItem);
        }
    }
}
