/*
 * Confirms a class purchase order: on creation it reads the passed class code list, loads the
 * stored user and the selected student, and posts them to fetch cart details that fill the item
 * list, the user info and the price rows. App-wide VPSApp fields act as shared state:
 * deliverAddress and deliverWayItem decide the delivery layout and postage, isSelectMap holds each
 * class's coupon choice, and hasAddCoupon turns on the coupon sum. onResume picks the layout and
 * calculateSum recomputes the total from these fields plus the fetched prices. Submitting builds a
 * JSON ticket list from isSelectMap and posts the order, storing the result fields or showing the
 * server error.
 */
package cn.drasato.vps.parents.woxue.activity;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.woxue.BaseActivity;
import cn.drasato.vps.parents.woxue.adapter.ConfirmOrderAdapter;
import cn.drasato.vps.parents.woxue.adapter.DeliverWayAdapter;
import cn.drasato.vps.parents.woxue.bean.ClassInfo;
import cn.drasato.vps.parents.woxue.bean.DeliverWayItem;
import cn.drasato.vps.parents.woxue.bean.ShoppingCartDescribe;
import cn.drasato.vps.parents.woxue.http.HttpUtils;
import cn.drasato.vps.parents.woxue.http.IRequestCallBack;
import cn.drasato.vps.parents.woxue.util.JsonUtil;
import cn.drasato.vps.parents.woxue.util.SharedPreferencesUtils;
import cn.drasato.vps.parents.woxue.view.CustomDialog;
import cn.drasato.vps.parents.woxue.view.LoadingDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONObject;

/**
 * The xUtils ContentView annotation supplies the layout; ViewUtils.inject in onCreate sets it and
 * fills every ViewInject field, so those views are null before that call.
 */
@ContentView(R.layout.activity_confirm_order)
public class ConfirmOrderActivity extends BaseActivity {
    /**
     * Created only after the cart request succeeds; calculateSum checks it for null before
     * refreshing the list.
     */
    ConfirmOrderAdapter confirmOrderAdapter;
    DeliverWayAdapter shippingWayAdapter;
    /**
     * Stays null until a cart response parses with user info; chooseShippingClick, calculateSum
     * and addOrder each return or skip their work while it is null.
     */
    ShoppingCartDescribe shoppingCartDescribe;

    /**
     * Built lazily on the first popup and reused afterwards; its content view is replaced on each
     * opening.
     */
    private PopupWindow popupWindow;

    /**
     * Raw text from the launching bundle, sent unchanged in both the cart request and the order
     * request.
     */
    String classCodeList;
    String commercialVoucher;

    //订单商品列表
    @ViewInject(R.id.confirm_order_lv)
    ListView lv_order;
    //用户信息
    @ViewInject(R.id.confirm_order_user_name)
    TextView tv_name;
    @ViewInject(R.id.confirm_order_user_moble)
    TextView tv_moble;
    @ViewInject(R.id.confirm_order_user_code)
    TextView tv_code;
    @ViewInject(R.id.confirm_order_user_delivery)
    TextView tv_deliverMethod;
    /** 物流信息 */
    //收件人，收件地址，收件电话
    @ViewInject(R.id.confirm_order_delivery_way_name)
    TextView tv_namePhone;
    @ViewInject(R.id.confirm_order_delivery_way_city)
    TextView tv_city;
    @ViewInject(R.id.confirm_order_delivery_way_street)
    TextView tv_street;
    /** 费用清单 */
    //原价，总价
    @ViewInject(R.id.order_confirm_original_cost)
    TextView tv_originalCost;
    @ViewInject(R.id.order_confirm_total_cost)
    TextView tv_totalCoast;
    /**
     * Sum of all class fees, set in initGetServiceData; with the values below it forms totalCost =
     * originalCost + postageCost - continueCost - couponsCost - coupon sum.
     */
    Float originalCost = 0f;
    Float totalCost = 0f;

    //商品总额
    @ViewInject(R.id.order_confirm_privilege_amount_rl)
    RelativeLayout rl_amount;
    @ViewInject(R.id.order_confirm_privilege_amount)
    TextView tv_amount;
    //邮费
    @ViewInject(R.id.order_confirm_privilege_postage_rl)
    RelativeLayout rl_postage;
    @ViewInject(R.id.order_confirm_privilege_postage)
    TextView tv_postage;
    /**
     * Fee of VPSApp.deliverWayItem while a delivery address is set, otherwise 0; empty fee text
     * counts as 0.
     */
    Float postageCost = 0f;

    //优惠券
    @ViewInject(R.id.order_confirm_privilege_coupons_rl)
    RelativeLayout rl_coupons;
    @ViewInject(R.id.order_confirm_privilege_coupons)
    TextView tv_coupons;
    /**
     * Subtracted in calculateSum next to the per-class coupon sum, which is taken from
     * VPSApp.isSelectMap.
     */
    Float couponsCost = 0f;

    //续报
    @ViewInject(R.id.order_confirm_privilege_continue_rl)
    RelativeLayout rl_continue;
    @ViewInject(R.id.order_confirm_privilege_continue)
    TextView tv_continue;
    /**
     * Renewal voucher total from the cart response, subtracted from the original cost; empty text
     * counts as 0.
     */
    Float continueCost = 0f;

    //发票布局
    @ViewInject(R.id.order_confirm_commercial_voucher_ll)
    LinearLayout ll_commercialVoucher;
    //收货方式
    @ViewInject(R.id.confirm_order_delivery_way_ll)
    LinearLayout ll_deliverWay;
    @ViewInject(R.id.choose_shipping_method)
    TextView tv_ChooseShippingMethod;

    //会员提示
    @ViewInject(R.id.confirm_order_vip_remind)
    RelativeLayout rl_vipRemind;
    //取消会员提示
    @ViewInject(R.id.confirm_order_remind_close)
    ImageView iv_remindClose;

    //根布局
    @ViewInject(R.id.activity_confirm_order_rl)
    RelativeLayout rl_content;

    /**
     * One loading dialog, shown before each POST and dismissed in both the success and the failure
     * callback.
     */
    private LoadingDialog mDialog;

    /**
     * Hold fields of the most recent order response, written in addOrder's success callback.
     */
    String state = "";
    String error = "";
    String orderState = "";
    String orderError = "";
    String orderMoney = "";
    String orderId = "";


    /**
     * Order matters: views must be injected before initView touches them, and initData must run
     * before the request that sends classCodeList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.confirm_order);

        mDialog = new LoadingDialog(this);

        initData();
        initView();
        getShoppingCartData();
    }

    /**
     * Runs after onCreate and on every return to this screen, so the delivery layout follows
     * whatever VPSApp.deliverAddress holds at that moment; on the first resume the cart is not
     * loaded yet, so calculateSum changes nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VPSApp.deliverAddress != null) {
            postAgeAbleView();
        } else {
            postAgeUnableView();
        }
    }

    /**
     * Closes the delivery popup so it is not left attached to a window that is no longer in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 接受传递过来的数据
     **/
    private void initData() {
        // receiveBundle holds the extras this activity was launched with.
        classCodeList = receiveBundle.getString("classCodeList");
    }

    /**
     * 初始化View
     */
    private void initView() {

        // All discount and postage rows start hidden; initGetServiceData, calculateSum and
        // postAgeAbleView reveal them once amounts are known.
        rl_amount.setVisibility(View.GONE);
        rl_postage.setVisibility(View.GONE);
        rl_coupons.setVisibility(View.GONE);
        rl_continue.setVisibility(View.GONE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);

    }

    /**
     * 线下收货样式设置
     */
    private void postAgeUnableView() {
        // Self-pickup layout: hides the address and postage rows, shows the chosen way's name or
        // empty text when none is set, then recomputes the total without postage.
        ll_deliverWay.setVisibility(View.GONE);
        rl_postage.setVisibility(View.GONE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);
        tv_deliverMethod.setText(VPSApp.deliverWayItem == null ? "" : VPSApp.deliverWayItem.getName());
        calculateSum();
    }

    /**
     * 非线下收货
     */
    private void postAgeAbleView() {
        // Reached only when deliverAddress is set; it reads deliverWayItem's name directly, so a
        // delivery way must be stored alongside the address.
        ll_deliverWay.setVisibility(View.VISIBLE);
        tv_deliverMethod.setText(VPSApp.deliverWayItem.getName());
        rl_postage.setVisibility(View.VISIBLE);
        ll_commercialVoucher.setVisibility(View.VISIBLE);
        calculateSum();
    }

    /**
     * 发送请求
     */
    private void getShoppingCartData() {
        // Both the stored user and the selected student are dereferenced without checks, so they
        // must exist before this screen opens.
        UserBean userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        BeanDao<StudentInfoBean> dao = new BeanDao<StudentInfoBean>(this, StudentInfoBean.class);
        StudentInfoBean mStudent = dao.getSelectStudent();
        String accessToken = userBean.getAccessToken();
        String studentCode = mStudent.getStudentNum();
        String userId = userBean.getUserId();
        String userName = mStudent.getStudentName();
        String schoolId = mStudent.getSchoolId();
        String schoolName = mStudent.getSchoolName();
        String urlString = Constant.OrderClassInfo;

        Log.d("response", "studentCode : " + studentCode
                + " userId : " + userId
                + " userName : " + userName
                + " schoolId : " + schoolId
                + " schoolName : " + schoolName
                + " classCodeList : " + classCodeList);

        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("classCodeList", classCodeList);
        // Shown before the POST; both callbacks dismiss it, whether parsing works or not.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(
                this,
                getResources().getString(R.string.loading),
                urlString,
                params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // If parsing yields null or no user info, the screen stays empty and only
                        // the dialog is closed.
                        shoppingCartDescribe = JsonUtil.fromJson(
                                result,
                                ShoppingCartDescribe.class);
                        Log.d("shoppingCartDescribe", "shoppingCartDescribe : " + result);
                        if (shoppingCartDescribe != null && shoppingCartDescribe.getUserInfo() != null) {
                            Log.d("shoppingCartDescribe", "cshoppingCartDescribeshoppingCartDescribe : " + shoppingCartDescribe.toString());
                            initGetServiceData();
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        mDialog.dismiss();
                    }

                });
    }

    /**
     * Fills the list and the user info from the cart, sums the fees, seeds the coupon map and
     * shows the first total before any postage or coupon.
     */
    private void initGetServiceData() {
        confirmOrderAdapter = new ConfirmOrderAdapter(this, shoppingCartDescribe.getClassInfo());
        lv_order.setAdapter(confirmOrderAdapter);

        tv_name.setText(shoppingCartDescribe.getUserInfo().getUserName());
        tv_moble.setText(shoppingCartDescribe.getUserInfo().getMobile());
        tv_code.setText(shoppingCartDescribe.getUserInfo().getStudentCode());

        // Resets the delivery label to the self-pickup text; onResume's layout choice can replace
        // it later.
        tv_deliverMethod.setText(getString(R.string.help_yourself));

        // Empty fee text counts as 0; text that is not a number throws NumberFormatException.
        // Example: fees "120", "" and "80.5" give amount 200.5.
        Float amount = 0f;
        for (int i = 0; i < shoppingCartDescribe.getClassInfo().size(); i++) {
            amount =
                    amount
                            + Float
                            .valueOf((shoppingCartDescribe.getClassInfo().get(i).getFees().equals("")) ? "0" : shoppingCartDescribe.getClassInfo()
                                    .get(i)
                                    .getFees());
            // Each class code is seeded with "0", meaning no coupon; a chosen coupon is read later
            // as "amount:ticketCode", e.g. "15:T1".
            VPSApp.isSelectMap.put(shoppingCartDescribe.getClassInfo().get(i).getClassCode(), "0");
        }
        originalCost = amount;
        // Empty renewal text becomes 0; otherwise it is parsed as a float, e.g. "50" gives 50.
        continueCost = (shoppingCartDescribe.getClassVoucherFeesTotal().equals("")) ? 0 : Float.valueOf(shoppingCartDescribe.getClassVoucherFeesTotal());

        // The Float is unboxed for the comparison, so the goods-total row appears only for a
        // non-zero sum.
        if (amount != 0) {
            rl_amount.setVisibility(View.VISIBLE);
            tv_amount.setText("￥" + amount);
        }
        // The renewal row is hidden when the text is "0" or empty.
        if (!shoppingCartDescribe.getClassVoucherFeesTotal().equals("0") && !shoppingCartDescribe.getClassVoucherFeesTotal().equals("")) {
            rl_continue.setVisibility(View.VISIBLE);
            tv_continue.setText("-￥" + Float.valueOf(shoppingCartDescribe.getClassVoucherFeesTotal()));
        }
        // The struck-through original price and the total differ only by the renewal here: 200.5
        // and 50 show a total of 150.5.
        tv_originalCost.setText("￥" + amount);
        // ORing the flag into the existing paint flags keeps the other flags while adding the
        // strike-through.
        tv_originalCost.getPaint().setFlags(tv_originalCost.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);  //设置原价的中划线效果
        tv_totalCoast.setText("￥" + (originalCost - continueCost));
    }

    @OnClick(R.id.confirm_order_remind_close)
    public void chooseRemindClick(View v) {

        // Slides the banner up by its own height; Y goes from 0 to -1.0 of the view's size.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(400);
        rl_vipRemind.startAnimation(mHiddenAction);
        // Set right after starting, so the layout frees the space at once while the animation
        // plays.
        rl_vipRemind.setVisibility(View.GONE);
    }

    @OnClick(R.id.choose_shipping_method)
    public void chooseShippingClick(View v) {
        // The popup lists the cart's delivery ways, so taps before the cart loads are ignored.
        if (shoppingCartDescribe == null) {
            return;
        }
        chooseShippingMethod(v, true);
    }

    /**
     * 提交订单
     */
    @OnClick(R.id.confirm_order_submit)
    public void submitShoppingClick(View v) {
        addOrder();
    }

    //计算总和
    private void calculateSum() {
        if (shoppingCartDescribe != null) {
            Float sum = 0f;
            // Without hasAddCoupon, sum stays 0 and the coupon row keeps its current visibility.
            if (VPSApp.hasAddCoupon) {
                //更新ListView
                if (confirmOrderAdapter != null) {
                    confirmOrderAdapter.notifyDataSetChanged();
                }

                //更新显示的TotalPrice
                for (int i = 0; i <= shoppingCartDescribe.getClassInfo().size() - 1; i++) {
                    // Each class code needs a map entry, which initGetServiceData seeds;
                    // "0".split(":") yields ["0"], which adds nothing.
                    String[] stringSplitter = VPSApp.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).split(":");
                    sum += Float.valueOf(stringSplitter[0]);
                }
                if (sum != 0) {
                    rl_coupons.setVisibility(View.VISIBLE);
                    tv_coupons.setText("-￥" + sum);
                } else {
                    rl_coupons.setVisibility(View.GONE);
                }
            }
            // With an address set, it shows the address and the chosen way's postage, and
            // deliverWayItem must be non-null here.
            if (VPSApp.deliverAddress != null) {
                ll_commercialVoucher.setVisibility(View.VISIBLE);
                ll_deliverWay.setVisibility(View.VISIBLE);
                tv_namePhone.setText(VPSApp.deliverAddress.getName() + VPSApp.deliverAddress.getMobile());
                tv_city.setText(VPSApp.deliverAddress.getDistrictName());
                tv_street.setText(VPSApp.deliverAddress.getStreet());
                tv_deliverMethod.setText(VPSApp.deliverWayItem.getName());
                tv_postage.setText("￥" + VPSApp.deliverWayItem.getFees());
                // Empty fee text is treated as free postage; otherwise the fee string is parsed.
                postageCost = (VPSApp.deliverWayItem.getFees().equals("")) ? 0 : Float.valueOf(VPSApp.deliverWayItem.getFees());
            } else {
                postageCost = 0f;
            }

            totalCost = originalCost + postageCost - continueCost - couponsCost - sum;
            tv_totalCoast.setText("￥" + totalCost);
        }
    }

    //选择配送方式
    private void chooseShippingMethod(View v, boolean isShow) {
        View view = View.inflate(this, R.layout.popup_window_choose_shipping, null);
        ListView lv_shipping = (ListView) view.findViewById(R.id.shipping_way_list);

        shippingWayAdapter = new DeliverWayAdapter(this, shoppingCartDescribe.getDeliverWay());
        lv_shipping.setAdapter(shippingWayAdapter);
        lv_shipping.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // VdsAgent hook called first, before the handler's own work.
                VdsAgent.onItemClick(this, parent, view, position, id);
                shippingWayAdapter.setItemSelect(position);
                //TODO 三种邮寄方式的话，付款方式怎么改变？

                tv_deliverMethod.setText(shoppingCartDescribe.getDeliverWay().get(position).getName());
                // Only an exact "true" self-pickup flag stores the way globally and clears the
                // address before switching to the pickup layout; other choices only change the
                // label text.
                if(shoppingCartDescribe.getDeliverWay().get(position).getIsReceiveOwn().equals("true")){
                    VPSApp.deliverWayItem = shoppingCartDescribe.getDeliverWay().get(position);
                    VPSApp.deliverAddress = null;
                    postAgeUnableView();
                }
                popupWindow.dismiss();
            }
        });
        //构造一个PopupWindow，并设置宽高
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置popupwindow的宽和高
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);// 取得焦点
            popupWindow.setOutsideTouchable(true);//设置点击弹窗外部使其消失
        }
        //设置PopupWindow的View
        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // No background drawable is set for the popup.
        popupWindow.setBackgroundDrawable(null);

        //设置PopupWindow的事件监听
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The popup is anchored to the bottom of the window.
        VdsAgent.showAtLocation(popupWindow,v,Gravity.BOTTOM, 0, 0);
        // Reapplies the flags set above to the popup now being shown.
        popupWindow.update();
    }


    /**
     * Confirmation dialog for invoice title text; empty text gets its own message, and OK
     * dismisses the dialog and submits via addOrder.
     */
    private void showConfirmCommercialVoucher(String string) {
        new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage((string.equals("")) ? "发票抬头信息为空！" : "发票抬头信息为:\t" + string)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                addOrder();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Needs the loaded cart; the request body combines student and user data, the delivery choice
     * and the coupon tickets from isSelectMap.
     */
    private void addOrder() {
        if (shoppingCartDescribe == null || shoppingCartDescribe.getUserInfo() == null) {
            return;
        }
        UserBean userBean = new BeanDao<UserBean>(this, UserBean.class).queryUser();
        BeanDao<StudentInfoBean> dao = new BeanDao<StudentInfoBean>(this, StudentInfoBean.class);
        StudentInfoBean mStudent = dao.getSelectStudent();
        String accessToken = userBean.getAccessToken();
        String schoolId = mStudent.getSchoolId();
        String urlString = Constant.OrderAdd;
        String schoolName = mStudent.getSchoolName();
        String userId = userBean.getUserId();
        // The user name comes from shared preferences, with empty text when the key is absent.
        String userName = SharedPreferencesUtils.getPrefString(this, "USER_NAME", "");
        String studentCode = mStudent.getStudentNum();
        String invoice = "";
        // These are the self-pickup defaults; they are replaced only when both a delivery way and
        // an address are set.
        String deliverWay = "135";
        String deliverAddress = ""; // 收货地址id,如为线下收货，则为空
        String isReceiveOwn = "true";//是否自提

        if (VPSApp.deliverWayItem != null && VPSApp.deliverAddress != null) {
             deliverWay = VPSApp.deliverWayItem.getId();
             deliverAddress = VPSApp.deliverAddress.getId();
             isReceiveOwn = VPSApp.deliverWayItem.getIsReceiveOwn();
        }
        String systemSource = "Android_woxueApp";
        String marketingSources = "Android_woxueApp";
        String marketingSourcesExt = "android_woxueAndroid";
        String memo = "";

        // Example: entries "15:T1" for class C1 and "0" for C2 give
        // [{"ticketClassCode":"C1","ticketCode":"T1"}]; with no coupons it stays "[]" because the
        // last char is '[', not a comma.
        StringBuffer ticketList = new StringBuffer();
        ticketList.append("[");

        for (int i = 0; i < shoppingCartDescribe.getClassInfo().size(); i++) {
            if (!VPSApp.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).equals("0")) {
                // Any entry other than "0" must contain a colon, otherwise index 1 throws
                // ArrayIndexOutOfBoundsException.
                String[] stringSplitter = VPSApp.isSelectMap.get(shoppingCartDescribe.getClassInfo().get(i).getClassCode()).split(":");

                ticketList.append("{");
                ticketList.append("\"");
                ticketList.append("ticketClassCode");
                ticketList.append("\"");
                ticketList.append(":");
                ticketList.append("\"");

                ticketList.append(shoppingCartDescribe.getClassInfo().get(i).getClassCode());
                ticketList.append("\"");

                ticketList.append(",");
                ticketList.append("\"");
                ticketList.append("ticketCode");
                ticketList.append("\"");
                ticketList.append(":");
                ticketList.append("\"");
                ticketList.append(stringSplitter[1]);
                ticketList.append("\"");
                ticketList.append("}");

                ticketList.append(",");
            }
        }
        // 去掉末尾多余的逗号
        if (ticketList.charAt(ticketList.length() - 1) == ',') {
            ticketList.deleteCharAt(ticketList.length() - 1);
        }
        ticketList.append("]");
        Log.d("urlString", ticketList.toString());

        Log.d("urlString","studentCode,"+studentCode+"\tuserId,"+userId+"\tuserName,"+userName+"\tschoolId,"+schoolId+"\tschoolName,"+schoolName+
                "\tclassCodeList,"+"[\"GMA153521\",\"GMA153521\"]" +
                "\tinvoice"+
                "\tdeliverWay135"+
                "\tdeliverAddress"+
                "\tisReceiveOwn"+
                "\tticketList\t");

        RequestParams params = new RequestParams();

        params.addBodyParameter("accessToken", accessToken);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("userName", userName);
        params.addBodyParameter("schoolId", schoolId);
        params.addBodyParameter("schoolName", schoolName);
        params.addBodyParameter("classCodeList", classCodeList);
        params.addBodyParameter("studentCode", studentCode);
        params.addBodyParameter("invoice", invoice);
        params.addBodyParameter("deliverWay", deliverWay);
        params.addBodyParameter("deliverAddress", deliverAddress);
        params.addBodyParameter("isReceiveOwn", isReceiveOwn);
        params.addBodyParameter("systemSource", systemSource);
        params.addBodyParameter("marketingSources", marketingSources);
        params.addBodyParameter("marketingSourcesExt", marketingSourcesExt);
        params.addBodyParameter("memo", memo);
        params.addBodyParameter("ticketList", ticketList.toString());

        // Shown before the POST and dismissed by both callbacks.
        mDialog.show(LoadingDialog.LoadingType.LOADING, getResources().getString(R.string.loading));
        HttpUtils http = new HttpUtils();
        http.HttpRequestByPost(
                this,
                getResources().getString(R.string.loading),
                urlString,
                params,
                new IRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("ClickClick", "ShoppingCartActivity : " + result);
                        try {
                            JSONObject object = new JSONObject(result);

                            // getString throws JSONException when a key is missing; it is caught
                            // below and the dialog is still dismissed because that call comes
                            // after the catch.
                            state = object.getString("state");
                            error = object.getString("error");

                            // Order fields are read only for an empty error; any other text is
                            // shown to the user.
                            if (error.equals("")) { //error为空串，表示添加订单成功，同时拿个4个字段的值
                                orderState = object.getString("orderState");
                                orderError = object.getString("orderError");
                                orderMoney = object.getString("orderMoney");
                                orderId = object.getString("orderId");

                                // The values are only stored in sendBundle; no navigation happens
                                // in this callback.
                                sendBundle.putString("orderState", orderState);
                                sendBundle.putString("orderMoney", orderMoney);
                                sendBundle.putString("orderId", orderId);

                            } else { //error不为空根据error显示内容

                                alert(error);
                            }

                        } catch (Exception e) {
                            LogUtil.e("Exception", "Exception : " + e);
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A transport failure only closes the dialog and logs; nothing is shown to
                        // the user.
                        mDialog.dismiss();
                        Log.d("ClickClick", "HttpException : " + e + " String: " + msg);
                    }
                });
    }
}
