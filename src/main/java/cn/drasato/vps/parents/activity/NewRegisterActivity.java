/*
 * Drives parent sign-up by phone: the user requests an SMS code, picks a school from a popup list,
 * sets a password and submits. Tapping the code button first asks the server whether the phone is
 * free and requests the SMS only on status 1. After that, a one-second Timer drives a 60-second
 * lockout of the button through a main-thread Handler. A content observer on the SMS store fills
 * the code field from the newest unread message from one fixed sender. The popup and its adapter
 * share schoolList, which a network call refills and pinyin-sorts after the popup opens. Choosing
 * a school sets schoolId, which submission requires; on success the phone is saved and the login
 * screen opens with auto-login extras.
 */
package cn.drasato.vps.parents.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.SchoolBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.ui.PinyinComparator;
import cn.drasato.vps.parents.ui.SlideBar;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.MD5;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Util;
import cn.drasato.vps.parents.utils.Valid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 家长手机注册
 *
 */
public class NewRegisterActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.verification)
    TextView verification;
    @Bind(R.id.parent_phone)
    ClearEditText parentPhone;
    @Bind(R.id.verificationEt)
    ClearEditText verificationEt;
    @Bind(R.id.parentPwd)
    ClearEditText parentPwd;
    @Bind(R.id.pwdVisible)
    ImageView pwdVisible;
    @Bind(R.id.register)
    Button register;
    @Bind(R.id.callTel)
    TextView callTel;
    @Bind(R.id.tv_select_school)
    TextView selectTv;

    /**
     * The three input strings are trimmed snapshots taken in the click handlers, and register()
     * reads these fields rather than the widgets, so they must be set before it runs.
     */
    private String parentPhoneStr;
    private String verificationEtStr;
    private String parentPwdStr;
    /**
     * Stays null until a school row is tapped, so the register click rejects submission until
     * then.
     */
    private String schoolId;        // 注册学校的ID
    private boolean isRegister;
    private Timer mTimer;

    /**
     * Seconds left on the resend lockout; mHander shows it and decrements it once per tick, and it
     * is reset to 60 when it reaches 0.
     */
    private int time = 60;
    /**
     * Toggle state for the eye icon: while true, a tap switches the field to visible-password
     * input and clears the flag, and while false, a tap masks the field again.
     */
    private boolean isVISIBLE = true;
    /**
     * The same list instance is handed to MySchoolAdapter, so clearing and refilling it followed
     * by notifyDataSetChanged updates the open popup in place.
     */
    private ArrayList<SchoolBean> schoolList = new ArrayList<>();      // 学校列表
    private MySchoolAdapter myAdapter;
    private SmsContent content;
    /**
     * Sorts schoolList by pinyin both before it is shown and after each reload, which keeps rows
     * with the same initial next to each other for the sticky headers.
     */
    PinyinComparator pinyinComparator = new PinyinComparator();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initAction touch the bound views, so they run only after the content layout
        // is set.
        setContentLayout(R.layout.register_new);
        initData();
        initAction();
    }

    private void initData() {
        // 电话号码加下划线
        callTel.setText(Html.fromHtml("<u>" + getResources().getString(R.string.phone) + "</u>"));

        // 注册短信验证码监听
        content = new SmsContent(new Handler());
        // With notifyForDescendants set to true, a change under any sub-URI of the SMS provider
        // also reaches SmsContent.onChange; onDestroy unregisters this observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    /**
     * 初始化事件
     */
    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        // The checks run in order, and the first one that fails shows its message and stops. For
        // example, "abc12" fails the minimum length of 6; "abc_123" passes the 6–15 length range
        // but fails the letters-and-digits pattern.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentPhoneStr = parentPhone.getText().toString().trim();
                parentPwdStr = parentPwd.getText().toString().trim();
                verificationEtStr = verificationEt.getText().toString().trim();
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else if (TextUtils.isEmpty(verificationEtStr)) {
                    alert("请输入验证码");
                } else if (TextUtils.isEmpty(parentPwdStr)) {
                    alert("请输入密码");
                } else if (TextUtils.isEmpty(schoolId)) {
                    alert("请选择学校所在地");
                } else if (parentPwdStr.length() < 6) {
                    alert("请输入不少于6位密码");
                } else if (parentPwdStr.length() > 15) {
                    alert("请输入不多于15位密码");
                } else {
                    // The pattern requires one or more ASCII letters or digits and nothing else.
                    // Length has already been limited above, so this only rejects other
                    // characters.
                    String passWordPat = "^[a-zA-Z0-9]{1,}$";
                    Pattern pat2 = Pattern.compile(passWordPat);
                    Matcher mat2 = pat2.matcher(parentPwdStr);
                    boolean rs2 = mat2.matches();
                    if (!rs2) {
                        alert("密码只能包含字母和数字");

                    } else {
                        register();
                    }
                }
            }
        });
        // The number is checked locally for emptiness and format with Valid.mobilePhone before any
        // request is sent.
        verification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentPhoneStr = parentPhone.getText().toString().trim();
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else if (!Valid.mobilePhone(parentPhoneStr)) {
                    alert("您输入的手机号格式不正确");
                } else {
                    checkPhone(parentPhoneStr);
                }
            }
        });
        pwdVisible.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isVISIBLE) {   //如果可见，图片显示是隐藏状态，点击变可见
                    isVISIBLE = false;
                    pwdVisible.setBackgroundResource(R.drawable.pwd_press);
                    parentPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    isVISIBLE = true;
                    pwdVisible.setBackgroundResource(R.drawable.pwd_nopress);
                    parentPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
        // 电话监听
        callTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, which needs
                // the CALL_PHONE permission at runtime.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "4000000000"));
                startActivity(phoneIntent);
            }
        });
        // 选择学校
        selectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
    }

    /**
     * The popup is rebuilt on each tap with a new adapter over the current schoolList, which may
     * still be empty the first time. getSchoolList is then called to refresh it.
     */
    private void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_school_layout, null);
        ImageView iv_out = (ImageView) contentView.findViewById(R.id.iv_out);
        StickyListHeadersListView mLv = (StickyListHeadersListView) contentView.findViewById(R.id.lv);
        myAdapter = new MySchoolAdapter(this, schoolList);
        Collections.sort(schoolList, pinyinComparator);
        mLv.setAdapter(myAdapter);
        SlideBar mSlideBar = (SlideBar) contentView.findViewById(R.id.slideBar);
        TextView floatLetter = (TextView) contentView.findViewById(R.id.float_letter);

        // The popup takes 95% of the display width and 92% of its height; on a 1080×1920 display
        // that is 1026×1766 pixels.
        final PopupWindow popupWindow = new PopupWindow(contentView, (int) (width * 0.95), (int) (height * 0.92));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's normal handling.
                return false;
            }
        });
        // A background drawable is set so that, together with focusable and outside-touchable,
        // taps outside the window and the back key dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        iv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // 设置字母变化的监听
        mSlideBar.setTextView(floatLetter);
        mSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = myAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLv.setSelection(position);
                }
            }
        });

        // 选择ListView的子View
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes schoolList directly, which works because the
                // adapter shows the list in the same order.
                selectTv.setText(schoolList.get(position).getSchoolName());
                schoolId = schoolList.get(position).getSchoolId();
                popupWindow.dismiss();
            }
        });
        // 居中显示
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Called after the adapter is created, because the success callback calls
        // myAdapter.notifyDataSetChanged.
        getSchoolList();
    }

    /**
     * 获取学校列表
     */
    private void getSchoolList() {
        Map<String, String> params = new HashMap<>();
        // A fresh random guid is sent with each request.
        String guid = UUID.randomUUID().toString();
        params.put("guid", guid);
        HttpUtil.postWait(this, null, Constant.SCHOOL_LIST_URL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only status 1 replaces the list; any other status or an error callback leaves
                // the previous contents and shows nothing.
                if (statusCode == 1) {      // 成功
                    schoolList.clear();
                    // The response object is cast without a check, so a payload that is not a
                    // collection of SchoolBean throws a ClassCastException here.
                    schoolList.addAll((Collection<SchoolBean>) obj);
                    Collections.sort(schoolList, pinyinComparator);
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 调用接口 检查是否注册过
     */
    public void checkPhone(final String phone) {
        // 拼接sign串
        String guid = UUID.randomUUID().toString();
        // The sign is the MD5 of the lower-cased concatenation of URL, app id, guid, phone and app
        // key. The key is sent only inside this hash, and the per-call guid makes each sign
        // different.
        String signText = (Constant.CHECKPHONE_URL + Constant.U2AppId + guid + phone + Constant.U2AppKey).toLowerCase();
        String sign = MD5.md5(signText);
        Map<String, String> params = new HashMap<>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("guid", guid);
        params.put("user", phone);
        params.put("sign", sign);
        HttpUtil.postWait(this, null, Constant.CHECKPHONE_URL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 shows the server's message, and 1 means the number is not registered
                // yet, which goes on to send the SMS. Any other status gets no feedback.
                if (statusCode == 0) { // 接口请求出错
                    alert(message);
                } else if (1 == statusCode) { // 用户未注册过
                    sendsmscode(phone);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 调用接口 获取短信验证码
     */
    public void sendsmscode(final String phone) {
        String guid = UUID.randomUUID().toString();
        // Built the same way as in checkPhone, but the hash starts with the SMS URL.
        String signText = (Constant.SENDSMSCODE_URL + Constant.U2AppId + guid + phone + Constant.U2AppKey).toLowerCase();
        String sign = MD5.md5(signText);
        Map<String, String> params = new HashMap<>();
        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("guid", guid);
        params.put("isNewMobile", "1");
        params.put("sign", sign);
        params.put("mobile", phone);
        HttpUtil.postWait(this, null, Constant.SENDSMSCODE_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 0) { // 验证码发送失败
                    alert(message);
                } else if (1 == statusCode) {
                    alert("验证码已发送，请查收");
                    // A delay of 0 and a period of 1000 ms make the first tick immediate. The
                    // timer thread only posts to mHander, so the views change on the main thread.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHander.sendEmptyMessage(0);
                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 注册接口
     */
    private void register() {
        // Sends the four snapshotted values with no guid or sign.
        Map<String, String> params = new HashMap<>();
        params.put("user", parentPhoneStr);
        params.put("pwd", parentPwdStr);
        params.put("smsCode", verificationEtStr);
        params.put("schoolId", schoolId);
        HttpUtil.postWait(this, null, Constant.REGISTERV2_URL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                LogUtil.e("TAD", "statusCode:" + statusCode + "message:" + message);
                if (statusCode == 0) { // 接口请求出错
                    alert(message);
                } else if (1 == statusCode) {
                    alert(message);
                    // The phone is stored in preferences, and sendBundle is filled before
                    // pullInActivity(LoginActivity.class) is called. finish then removes this
                    // screen, so going back does not return to it.
                    SharePrefUtil.setStr("user_name", parentPhoneStr);
                    sendBundle.putBoolean("autoLogin", true);
                    sendBundle.putString("user_name", parentPhoneStr);
                    sendBundle.putString("user_pwd", parentPwdStr);
                    pullInActivity(LoginActivity.class);
                    finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Trace from 60: the first tick shows "60s", sets time to 59 and disables the button. After
     * that, each tick shows and decrements the count. When a tick sees 0, it shows "0s", then
     * restores the default text, resets to 60, cancels the timer and re-enables the button, for 61
     * ticks in all.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            verification.setText(time + "s");
            if (time <= 0) {
                verification.setText(R.string.verification);
                time = 60;
                mTimer.cancel();
                verification.setClickable(true);
            } else {
                time--;
                verification.setClickable(false);
            }
        }
    };

    /**
     * 返回短信中的5位动态密码
     */
    public static String getDynamicPass(String str) {
        // The lookarounds accept exactly five digits that are not part of a longer run of digits.
        // "code 12345" gives "12345", while "123456" gives no match and so the empty string. Only
        // the first match is returned.
        Pattern continuousNumberPattern = Pattern
                .compile("(?<![0-9])([0-9]{5})(?![0-9])");
        Matcher m = continuousNumberPattern.matcher(str);
        String dynamicPassword = "";
        if (m.find()) {
            dynamicPassword = m.group();
        }
        return dynamicPassword;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Pending ticks are removed so that none updates the views after the activity is
        // destroyed.
        mHander.removeCallbacksAndMessages(null);
        getContentResolver().unregisterContentObserver(content);
    }

    /**
     * onChange runs on the Handler given at construction, which initData creates on the main
     * thread, so setting the text here is done on that thread.
     */
    class SmsContent extends ContentObserver {

        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 读取指定号码的未读短信
            cursor = managedQuery(Uri.parse("content://sms/"), new String[]{
                    "_id", "address", "read", "body"
            }, " address=? and read=?", new String[]{
                    "10690000000000", "0"
            }, "_id desc");
            if (cursor != null) {// 查询到未读短信
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    // The first move from before the first row lands on the newest matching
                    // message.
                    cursor.moveToNext();
                    int smsbodyColumn = cursor.getColumnIndex("body");
                    String smsBody = cursor.getString(smsbodyColumn);
                    // The field is overwritten on every change, including with an empty string
                    // when the body has no five-digit code.
                    verificationEt.setText(getDynamicPass(smsBody));
                }
            }
            // The cursor is closed here only below API level 14, where managed cursors are still
            // in use.
            if (Build.VERSION.SDK_INT < 14 && cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 学校列表Adapter
     */
    public static class MySchoolAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private ArrayList<SchoolBean> schoolList;
        private Context context;

        public MySchoolAdapter(Context context, ArrayList<SchoolBean> schoolList) {
            this.context = context;
            this.schoolList = schoolList;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.header, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            String headerText = "" + Util.getFirst(schoolList.get(position).getPinyin());
            holder.text.setText(headerText);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The header id is the initial's char value, for example 'B' gives 66, so neighbouring
            // rows with the same initial share one header.
            return Util.getFirst(schoolList.get(position).getPinyin()).charAt(0);
        }

        @Override
        public int getCount() {
            return schoolList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_school, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.school_name);
                convertView.setTag(holder);
            }
            holder.text.setText(schoolList.get(position).getSchoolName());
            return convertView;
        }

        class HeaderViewHolder {
            TextView text;
        }

        /**
         * 根据首字母获取其第一次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = Util.getFirst(schoolList.get(i).getPinyin());
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        class ViewHolder {
            TextView text;
        }
    }
}
