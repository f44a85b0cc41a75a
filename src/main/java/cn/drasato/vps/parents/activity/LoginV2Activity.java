/*
 * Runs a two-page parent login in a pager: page 0 takes a phone number and SMS code, page 1 holds
 * a school picker whose next button fetches that school's students. onCreate starts a 10-second
 * heartbeat, builds both pages, prefills the phone, registers an SMS observer that autofills the
 * code, and wires the listeners. The heartbeat and the per-second code countdown both post
 * messages to mHander on the main thread, and only the handler changes views for them. Login and
 * the student fetch both rewrite the stored user and student tables through BeanDao, restore or
 * pick a selected student, mirror it into SharePrefUtil keys, then open the next screen and close
 * this one.
 */
package cn.drasato.vps.parents.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.SchoolBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.NoScrollViewPager;
import cn.drasato.vps.parents.ui.PinyinComparator;
import cn.drasato.vps.parents.ui.SlideBar;
import cn.drasato.vps.parents.utils.AESX3;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Util;
import cn.drasato.vps.parents.utils.Utils;
import cn.drasato.vps.parents.utils.Valid;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * V2版本新版登录界面
 *
 */
public class LoginV2Activity extends BaseActivity {
    //心跳请求，发送短信验证码
    private static final int GET_HEART = 1;
    /**
     * Message codes read by mHander: GET_HEART (1) runs getSystemHeart, SEND_MSG (2) advances the
     * verification-code countdown by one tick.
     */
    private static final int SEND_MSG = 2;
    /**
     * The page-change listener hides this on page 0 and shows it on page 1; tapping it returns to
     * page 0 and clears the chosen school.
     */
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.login_vp)
    NoScrollViewPager login_vp;
    /**
     * getSystemHeart shows this while there is no network and the banner has not been closed;
     * tapping it opens GotoSettingActivity.
     */
    @Bind(R.id.relative_heart)
    RelativeLayout layout_heart;//系统维护布局
    /**
     * Closing sets isfinish to "1" and stops the heartbeat, so the banner does not come back.
     */
    @Bind(R.id.close_heart)
    LinearLayout closeHeart;

    /**
     * Countdown timer, created anew on each successful code send; it posts SEND_MSG once per
     * second and is cancelled by the handler when the count reaches 0, or in onDestroy.
     */
    private Timer mTimer;
    /**
     * Index 0 is the login page and index 1 the school page; onPageSelected and the back button
     * rely on this order.
     */
    private List<View> mListViews;//登录页和选择学校页的集合
    private ClearEditText parentPhone, verificationEt;//手机号 验证码
    private LoginViewPagerAdapter adapter;
    private Button login_next, login_city_next;//下一步
    private TextView tv_problems; //遇到问题
    private LinearLayout layout_new;//点击跳转新生入学
    private LoadingDialog mLoadingDialog;

    /**
     * Trimmed copies of the inputs, taken at click time; login receives them as arguments.
     */
    private String parentPhoneStr, verificationEtStr;//手机号 验证码
    /**
     * Set from the app token of a successful login and passed to remoteStudents by the school
     * page's next button; it is null until a login succeeds.
     */
    private String vpsToken;

    /**
     * Seconds left in the countdown. Starting at 60, the ticks show 60s down to 1s; the 61st tick,
     * about a minute later, finds 0, restores the button and resets this to 60.
     */
    private int time = 60;
    private TextView verification;//验证码

    private TextView et_city;
    /**
     * Set when a school is tapped in the popup and cleared by back; remoteStudents sends it as it
     * stands.
     */
    private String schoolId;
    /**
     * The same list object is shared with the popup adapter; getSchoolList refills and re-sorts it
     * in place, so the adapter shows the new data after notifyDataSetChanged.
     */
    private ArrayList<SchoolBean> schoolList = new ArrayList<SchoolBean>();
    private MySchoolAdapter myAdapter;
    /**
     * Orders schools by pinyin so that sticky headers group by letter and getPositionForSection
     * finds the start of each group.
     */
    PinyinComparator pinyinComparator = new PinyinComparator();

    //标记系统维护结束
    private String isfinish = "0";
    /**
     * 定时器
     */
    private Timer timer = null;

    /**
     * initView must run before initData and initAction, because both use the widgets it caches.
     * initTask runs first, but its first GET_HEART is handled on the main thread only after
     * onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_login_v2);

        initTask();
        initView();
        initData();
        initAction();
    }

    /**
     * Starts the heartbeat: a timer thread posts GET_HEART to mHander at once and then every 10000
     * ms, so getSystemHeart always runs on the UI thread. The timer is built only while the field
     * is null, and cancelTimerAndHandler sets it back to null.
     */
    private void initTask() {
        if (timer == null) {
            timer = new Timer();
        }

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // The message is built on the timer thread; only the handler touches views.
                Message message = new Message();
                message.what = GET_HEART;
                mHander.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 10000);
    }

    /**
     * Inflates both pager pages and stores their widgets in fields before adding the pages,
     * because initAction's listeners use those fields directly.
     */
    private void initView() {
        mListViews = new ArrayList<View>();
        /********登录**********/
        final View mLoginView = View.inflate(this, R.layout.layout_login, null);
        verification = (TextView) mLoginView.findViewById(R.id.verification);//验证码
        parentPhone = (ClearEditText) mLoginView.findViewById(R.id.parent_phone);//手机号
        verificationEt = (ClearEditText) mLoginView.findViewById(R.id.verificationEt);//验证码
        tv_problems = (TextView) mLoginView.findViewById(R.id.tv_problems);
        login_next = (Button) mLoginView.findViewById(R.id.bt_next);
        layout_new = (LinearLayout) mLoginView.findViewById(R.id.layout_new_stu);
        mListViews.add(mLoginView);
        /********选择城市**********/
        View mCityView = View.inflate(this, R.layout.layout_login_city, null);
        et_city = (TextView)mCityView.findViewById(R.id.et_city);
        login_city_next = (Button) mCityView.findViewById(R.id.bt_city_next);
        mListViews.add(mCityView);

        adapter = new LoginViewPagerAdapter(mListViews);
        login_vp.setAdapter(adapter);
        login_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is the phone page, where back has nothing to return to; INVISIBLE keeps
                // the button's space in the layout.
                if(i==0 ){
                    back.setVisibility(View.INVISIBLE);
                }else{
                    back.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Prefills the last stored phone and registers the SMS observer on the SMS content URI with
     * descendants included, so onChange fires for any change to messages. onDestroy unregisters
     * this same instance.
     */
    private void initData() {
        String phone = SharePrefUtil.getStr("user_name");
        parentPhone.setText(phone);
        // Setting the selection to the text length puts the caret at the end, e.g. at 11 after an
        // 11-digit number.
        parentPhone.setSelection(parentPhone.getText().toString().length());
        // The observer's Handler is created here on the UI thread, so SmsContent.onChange runs
        // there and may write to verificationEt.
        content = new SmsContent(new Handler());
        // 监听短信
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, content);
    }

    /**
     * Wires every click listener. Each one first reports the click to the GrowingIO agent through
     * VdsAgent and then does its own work.
     */
    private void initAction() {
        closeHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Marks the banner as dismissed, so getSystemHeart keeps it hidden, and stops the
                // heartbeat together with any queued ticks.
                isfinish = "1";
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.GONE);
                }
                cancelTimerAndHandler();
            }
        });
        layout_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullInActivity(GotoSettingActivity.class);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Going back to the phone page also discards the chosen school, so the next button
                // cannot reuse an old choice.
                login_vp.setCurrentItem(0);
                et_city.setText("");
                schoolId="";
            }
        });

        login_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                parentPhoneStr = parentPhone.getText().toString().trim();
                verificationEtStr = verificationEt.getText().toString().trim();
                // Only checks that the fields are not empty; the phone format is checked only when
                // a code is requested.
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else if (TextUtils.isEmpty(verificationEtStr)) {
                    alert("请输入验证码");
                }else {
                    login(parentPhoneStr,verificationEtStr);
                }
            }
        });
        verification.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                parentPhoneStr = parentPhone.getText().toString().trim();
                if (TextUtils.isEmpty(parentPhoneStr)) {
                    alert("请输入手机号");
                } else {
                    // Valid.mobilePhone gates the request; the countdown starts only after the
                    // server answers with status 1.
                    if (Valid.mobilePhone(parentPhoneStr)) {
                        sendSmsCode(parentPhoneStr);
                    } else {
                        alert("您输入的手机号格式不正确");
                    }
                }
            }
        });

        tv_problems.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
               pullInActivity(LoginDescriptionActivity.class);
            }
        });
        layout_new.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Map<String, String> params = new HashMap<String, String>();
                // The stored "at" value is sent only when present. On status 1 with a non-null
                // result, the returned URL is passed to NewEntranceActivity through sendBundle;
                // all other outcomes do nothing.
                String at = SharePrefUtil.getStr2("at");
                if (!TextUtils.isEmpty(at))
                    params.put("at", at);
                HttpUtil.post(LoginV2Activity.this, null, Constant.NEWSTUDENTENTER, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object object) {

                    }

                    @Override
                    public void onServerDataCallBack(int status, String msg, Object object) {
                        if (status == 1 && object != null) {
                            sendBundle.putString("url", (String) object);
                            pullInActivity(NewEntranceActivity.class);
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int stutas, String msg) {

                    }
                });
            }
        });
        //选择学校
        et_city.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
               // Opening the popup also starts the school list request.
               showPopupWindow(view);
            }
        });

        //选择学校的下一步按钮
        login_city_next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sends the school last picked in the popup.
                remoteStudents(vpsToken,schoolId);
            }
        });
    }

    /**
     * Encrypts the phone with AESX3 and the shared key before posting. Status 0 shows the server
     * message; status 1 starts a one-second timer whose ticks post SEND_MSG to mHander; other
     * statuses and transport errors do nothing.
     */
    public void sendSmsCode(String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        String encodePhone = AESX3.Encode(mobile, Constant.U2AESKey);
        params.put("phone", encodePhone);
        HttpUtil.postWait(this, null, Constant.SEND_SMS_CODE_V2, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object object) {
                if (status == 0) {
                    alert(msg);
                } else if (1 == status) {
                    alert("验证码已发送，请查收");
                    // The first tick is posted at once, so the button becomes unclickable right
                    // away and stays so until the count ends.
                    mTimer = new Timer();
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mHander.sendEmptyMessage(SEND_MSG);

                        }
                    }, 0, 1000);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int stutas, String msg) {
            }
        });
    }

    /**
     * Created during construction on the main thread, so it handles messages there. Both the
     * heartbeat and the countdown update views only through it, and cancelTimerAndHandler empties
     * its queue.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HEART:
                    getSystemHeart();
                    break;
                case SEND_MSG:
                    verification.setTextColor(getResources().getColor(R.color.color_999999));
                    verification.setText("倒计时" + time + "s");
                    // The check runs after the text is set, so the last tick briefly writes "0s"
                    // and then restores the button label and colour.
                    if (time <= 0) {
                        verification.setText(R.string.verification);
                        verification.setTextColor(getResources().getColor(R.color.color_30ABFC));
                        time = 60;
                        // Stops the per-second timer, so no more SEND_MSG ticks arrive until the
                        // next successful send.
                        mTimer.cancel();
                        verification.setClickable(true);
                    } else {
                        verification.setTextColor(getResources().getColor(R.color.color_999999));
                        time--;
                        verification.setClickable(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Logs in with phone and SMS code. Status 0, or a reply without a UserBean, shows the server's
     * message; any other status with a UserBean is treated as success.
     */
    private void login(final String phone, final String code){
        Map<String, String> params = new HashMap<String, String>();
        // The phone is sent encrypted, and the same encrypted form is saved as encode_user on
        // success.
        String encodePhone = AESX3.Encode(phone, Constant.U2AESKey);
        params.put("phone", encodePhone);
        params.put("smsCode", code);
        params.put("version", getVersionName());
        // The device field is the device id with "android" put in front of it.
        params.put("device", "android" + getDeviceId_2());
        params.put("deviceType", "android");
        params.put("systemVersion", getSysVerstion());
        HttpUtil.postWait(this, null, Constant.LOGIN_URL_V2, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object object) {
                if (status == 0 || object == null) {
                    alert(msg);
                } else {
                    UserBean userBean = (UserBean)object;
                    // Keeps the app token for the school page's remoteStudents call.
                    vpsToken = userBean.getAppToken();
                    List<StudentInfoBean> studentInfoBeans = new ArrayList<StudentInfoBean>();
                    if (userBean != null) {
                        GrowingIO mIo = GrowingIO.getInstance();
                        mIo.setCS1("userId", userBean.getUserId());
                    }
                    // user_id must be stored before the loop below, which copies it from
                    // SharePrefUtil into each student.
                    SharePrefUtil.setStr("user_id", userBean.getUserId());
                    studentInfoBeans.clear();
                    studentInfoBeans.addAll(userBean.getStudents());
                    if (!Utils.collectionIsEmpty(studentInfoBeans)) {
                        for (StudentInfoBean stu : studentInfoBeans) {
                            // A student's id is its school id joined to its student number, e.g.
                            // with string values school "12" and number "0345" give "120345".
                            stu.setStudentId(stu.getSchoolId() + stu.getStudentNum());
                        }
                    }
                    // The user table is emptied and then holds only this user.
                    BeanDao dao =
                            new BeanDao(LoginV2Activity.this, UserBean.class);
                    dao.deleteAll();
                    dao.create(userBean);
                    SharePrefUtil.setStr("user_name", phone);
                    // The shop's screens read the user under these names.
                    SharePrefUtil.setStr("USER_NAME", phone);
                    SharePrefUtil.setStr("USERID", userBean.getUserId());
                    SharePrefUtil.setStr("ACCESSTOKEN", userBean.getAccessToken());
                    SharePrefUtil.setStr("encode_user", encodePhone);

                    SharePrefUtil.setStr("appToken", userBean.getAppToken());
                    SharePrefUtil.setStr("vpsToken", userBean.getVpsToken());
                    BeanDao stu =
                            new BeanDao(LoginV2Activity.this, StudentInfoBean.class);
                    // The student that was selected in the previous session is read before the
                    // table is rewritten, so that choice can be restored.
                    StudentInfoBean studentInfoBean = stu.getSelectStudent();
                    // No students means the account still needs a binding:
                    // CheckBindStudentActivity opens and this screen is not closed.
                    if (studentInfoBeans.size() == 0) {
                        sendBundle.putString("className", "LoginV2Activity");
                        pullInActivity(CheckBindStudentActivity.class);
                    } else {
                        // By default the first student is marked selected and gets 1 appended to
                        // its id (for a string id "120345" this gives "1203451"); every student
                        // gets the stored user_id.
                        for (int i = 0; i < studentInfoBeans.size(); i++) {
                            if (i == 0) {
                                StudentInfoBean sb = studentInfoBeans.get(0);
                                sb.setIsSelector("1");
                                sb.setStudentId(sb.getStudentId() + 1);
                            }
                            studentInfoBeans.get(i).setUserId(SharePrefUtil.getStr("user_id"));
                        }
                        // Restoring depends on StudentInfoBean.equals. If the old selection is in
                        // the new list, the rows for this user are replaced, updateStudents runs,
                        // and the matched entry is flagged "1" and saved with updata.
                        if (studentInfoBean != null && studentInfoBeans.contains(studentInfoBean)) {
                            stu.deleteforUserId();
                            stu.createOrUpdateList(studentInfoBeans);
                            stu.updateStudents();
                            StudentInfoBean studenInfoBean = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean));
                            studenInfoBean.setIsSelector("1");
                            LogUtil.e("TAD", "studentInfoBean:" + studenInfoBean.getStudentName());
                            stu.updata(studenInfoBean);
                        } else {
                            // Otherwise the number and school id saved under isSelectorNumber and
                            // isSelectorSchoolId are matched through a probe bean. Without a
                            // match, the rows are simply replaced and the default first-student
                            // flag stands.
                            String number = SharePrefUtil.getStr("isSelectorNumber");
                            String schoolId = SharePrefUtil.getStr("isSelectorSchoolId");
                            if (!TextUtils.isEmpty(number)) {
                                StudentInfoBean studentInfoBean1 = new StudentInfoBean();
                                studentInfoBean1.setStudentNum(number);
                                studentInfoBean1.setSchoolId(schoolId);
                                studentInfoBean1.setIsSelector("1");
                                if (studentInfoBeans.contains(studentInfoBean1)) {
                                    stu.deleteforUserId();
                                    stu.createOrUpdateList(studentInfoBeans);
                                    stu.updateStudents();
                                    StudentInfoBean studenInfoBean = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean1));
                                    studenInfoBean.setIsSelector("1");
                                    stu.updata(studenInfoBean);
                                } else {
                                    stu.deleteforUserId();
                                    stu.createOrUpdateList(studentInfoBeans);
                                }
                            } else {
                                stu.deleteforUserId();
                                stu.createOrUpdateList(studentInfoBeans);
                            }
                        }
                        // Runs only after the student table is written: records an APLogin
                        // statistic and registers the user id as the push account.
                        Utils.statistics(LoginV2Activity.this, new StatisticBean("APLogin", SharePrefUtil.getStr("user_id"), "", ""));
                        MiPushClient.setUserAccount(LoginV2Activity.this, "" + userBean.getUserId(), null);
                        BeanDao studentInfoDao =
                                new BeanDao(LoginV2Activity.this, StudentInfoBean.class);
                        // Reads back whichever student is now selected and copies its number and
                        // school id into several preference keys.
                        StudentInfoBean studentInfoB = studentInfoDao.getSelectStudent();
                        SharePrefUtil.setStr("isSelectSdudentNumMsg", studentInfoB.getStudentNum());
                        SharePrefUtil.setStr("isSelectSchoolIdMsg",studentInfoB.getSchoolId());
                        SharePrefUtil.setStr("STUDENTCODE", studentInfoB.getStudentNum());
                        SharePrefUtil.setStr("SCHOOLID", studentInfoB.getSchoolId());
                        SharePrefUtil.setBoolean("auto_login", true);
                        SharePrefUtil.setStr("requestMessage", "0");
                        SharePrefUtil.setStr("vpsToken", userBean.getVpsToken());
                        // A non-empty tips URL routes to TipsActivity instead of TabHostActivity;
                        // pullOutActivity then closes the login screen.
                        pullInActivity((Class<?>) (TextUtils.isEmpty(userBean.getTipsurl()) ? TabHostActivity.class : TipsActivity.class));
                        pullOutActivity();
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int stutas, String msg) {
            }
        });
    }

    /**
     * Autofills the code field. On any change to the SMS database it queries unread messages from
     * one fixed sender, newest first, and writes the code that getDynamicPass extracts from the
     * newest body into verificationEt.
     */
    class SmsContent extends ContentObserver {
        private Cursor cursor = null;

        public SmsContent(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // 读取收件箱中指定号码的未读短信，按id倒序
            cursor = managedQuery(Uri.parse("content://sms/"), new String[]{
                            "_id", "address", "read", "body"},
                    " address=? and read=?", new String[]{
                            "106900000000000", "0"}, "_id desc");
            // Only the first row is used; moveToNext moves from before-first onto it.
            if (cursor != null&&cursor.getCount()>0) {
                ContentValues values = new ContentValues();
                values.put("read", "1");
                cursor.moveToNext();
                int smsbodyColumn = cursor.getColumnIndex("body");
                String smsBody = cursor.getString(smsbodyColumn);
                verificationEt.setText(getDynamicPass(smsBody));
            }
            // The cursor is closed here only below API level 14; otherwise it is left to the
            // activity, which manages cursors obtained from managedQuery.
            if (Build.VERSION.SDK_INT < 14) {
                cursor.close();
            }
        }
    }

    /**
     * Kept as a field so onDestroy can unregister the same observer instance.
     */
    private SmsContent content;

    /**
     * Serves the two pre-inflated pages. The page view itself is the key returned by
     * instantiateItem, and isViewFromObject compares by identity, so pages are added and removed
     * but never rebuilt.
     */
    public class LoginViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public LoginViewPagerAdapter(List<View> mViewList) {
            this.mListViews = mViewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);// 添加view
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * 从短信内容中提取第一个独立的5位数字验证码
     * @param number
     * @return
     */
    public static String getDynamicPass(String number) {
        // The lookbehind and lookahead reject five digits inside a longer run of digits: "code
        // 12345." yields "12345", "123456" yields nothing, and when nothing matches an empty
        // string is returned.
        Pattern continuousNumberPattern = Pattern
                .compile("(?<![0-9])([0-9]{5})(?![0-9])");
        Matcher m = continuousNumberPattern.matcher(number);
        String dynamicPassword = "";
        if (m.find()) {
            dynamicPassword = m.group();
        }
        return dynamicPassword;
    }

    /**
     * 获取远程学生列表
     */
    private void remoteStudents(String token, String schoolId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        // Status 0 shows the message. Status 1 with a null or empty list opens
        // BindStudentActivity; a non-empty list replaces the stored user's students and then
        // follows the same selection restore and routing as login. Other statuses and errors do
        // nothing.
        HttpUtil.postWait(this, null, Constant.REMOTE_LIST_STUDENT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {
            }

            @Override
            public void onServerDataCallBack(int status, String msg, Object object) {
                if (status == 0) {
                    alert(msg);
                } else if (1 == status) {
                    if(object==null){
                        sendBundle.putString("className", "LoginV2Activity");
                        pullInActivity(BindStudentActivity.class);
                    }else {
                        List<StudentInfoBean> studentInfoBeans = new ArrayList<StudentInfoBean>();
                        studentInfoBeans.addAll((Collection<? extends StudentInfoBean>) object);
                        if (studentInfoBeans.size() > 0) {
                            if (!Utils.collectionIsEmpty(studentInfoBeans)) {
                                for (StudentInfoBean stu : studentInfoBeans) {
                                    stu.setStudentId(stu.getSchoolId() + stu.getStudentNum());
                                }
                            }
                            BeanDao dao =
                                    new BeanDao(LoginV2Activity.this, UserBean.class);
                            // Reuses the user stored at login: attaches the new students and
                            // rewrites the user table with that single user.
                            UserBean users = dao.queryUser();
                            users.setStudents(studentInfoBeans);
                            dao.deleteAll();
                            dao.create(users);

                            BeanDao stu =
                                    new BeanDao(LoginV2Activity.this, StudentInfoBean.class);
                            StudentInfoBean studentInfoBean = stu.getSelectStudent();
                            for (int i = 0; i < studentInfoBeans.size(); i++) {
                                if (i == 0) {
                                    StudentInfoBean sb = studentInfoBeans.get(0);
                                    sb.setIsSelector("1");
                                    sb.setStudentId(sb.getStudentId() + 1);
                                }
                                studentInfoBeans.get(i).setUserId(SharePrefUtil.getStr("user_id"));
                            }
                            if (studentInfoBean != null && studentInfoBeans.contains(studentInfoBean)) {
                                stu.deleteforUserId();
                                stu.createOrUpdateList(studentInfoBeans);
                                stu.updateStudents();
                                StudentInfoBean studenInfoBean = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean));
                                studenInfoBean.setIsSelector("1");
                                LogUtil.e("TAD", "studentInfoBean:" + studenInfoBean.getStudentName());
                                stu.updata(studenInfoBean);
                            } else {
                                String number = SharePrefUtil.getStr("isSelectorNumber");
                                String schoolId = SharePrefUtil.getStr("isSelectorSchoolId");
                                if (!TextUtils.isEmpty(number)) {
                                    StudentInfoBean studentInfoBean1 = new StudentInfoBean();
                                    studentInfoBean1.setStudentNum(number);
                                    studentInfoBean1.setSchoolId(schoolId);
                                    studentInfoBean1.setIsSelector("1");
                                    if (studentInfoBeans.contains(studentInfoBean1)) {
                                        stu.deleteforUserId();
                                        stu.createOrUpdateList(studentInfoBeans);
                                        stu.updateStudents();
                                        StudentInfoBean studenInfoBean = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean1));
                                        studenInfoBean.setIsSelector("1");
                                        stu.updata(studenInfoBean);
                                    } else {
                                        stu.deleteforUserId();
                                        stu.createOrUpdateList(studentInfoBeans);
                                    }
                                } else {
                                    stu.deleteforUserId();
                                    stu.createOrUpdateList(studentInfoBeans);
                                }
                            }
                            BeanDao studentInfoDao =
                                    new BeanDao(LoginV2Activity.this, StudentInfoBean.class);
                            StudentInfoBean studentInfoB = studentInfoDao.getSelectStudent();
                            SharePrefUtil.setStr("isSelectSdudentNumMsg", studentInfoB.getStudentNum());
                            SharePrefUtil.setStr("isSelectSchoolIdMsg",studentInfoB.getSchoolId());
                            SharePrefUtil.setBoolean("auto_login", true);
                            // Same routing as after login, decided by the stored user's tips URL.
                            pullInActivity((Class<?>) (TextUtils.isEmpty(users.getTipsurl()) ? TabHostActivity.class : TipsActivity.class));
                            pullOutActivity();
                        } else {
                            sendBundle.putString("className", "LoginV2Activity");
                            pullInActivity(BindStudentActivity.class);
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int stutas, String msg) {
            }

        }, 60);
    }

    /**
     * 获取要选择学校的列表
     */
    private void getSchoolList() {
        Map<String, String> params = new HashMap<String, String>();
        // A new random UUID is sent as guid on each call. On status 1 the shared schoolList is
        // replaced, sorted and the popup's adapter refreshed; other results leave the list as it
        // was.
        String guid = UUID.randomUUID().toString();
        params.put("guid", guid);
        HttpUtil.postWait(this, null, Constant.SCHOOL_LIST_URL, params,
                new IDataCallBack() {

                    @Override
                    public void onDBDataCallBack(Object object) {

                    }

                    @Override
                    public void onServerDataCallBack(int status, String msg,
                                                     Object object) {
                        if (status == 1) {
                            schoolList.clear();
                            schoolList.addAll((Collection<? extends SchoolBean>) object);
                            Collections.sort(schoolList, pinyinComparator);
                            myAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int stutas, String msg) {

                    }
                });
    }

    /**
     * 显示学校列表
     */
    private void showPopupWindow(View v) {
        // Builds a popup sized to 95% of the screen width and 92% of its height (e.g. 1080×1920
        // gives 1026×1766) with a new adapter over the shared schoolList. The list is refilled
        // afterwards by getSchoolList, so at first it shows whatever was loaded before.
        int width;
        int height;
        WindowManager wm = getWindowManager();
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        View contentView = LayoutInflater.from(LoginV2Activity.this).inflate(
                R.layout.select_school_layout, null);
        ImageView iv_out = (ImageView) contentView.findViewById(R.id.iv_out);
        final StickyListHeadersListView mLv = (StickyListHeadersListView) contentView.findViewById(R.id.lv);
        myAdapter = new MySchoolAdapter(LoginV2Activity.this, schoolList);
        // Sorted before the adapter is attached, so headers and the letter index agree with the
        // current contents.
        Collections.sort(schoolList, pinyinComparator);
        mLv.setAdapter(myAdapter);
        SlideBar mSlideBar = (SlideBar) contentView.findViewById(R.id.slideBar);
        TextView floatLetter = (TextView) contentView.findViewById(R.id.float_letter);
        final PopupWindow popupWindow = new PopupWindow
                (contentView, (int) (width * 0.95), (int) (height * 0.92));
        // Being focusable with outside touch enabled lets a tap outside or the back key dismiss
        // the popup; the empty background drawable is set alongside for the outside-touch
        // dismissal. The interceptor returns false, so touches still reach the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        iv_out.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                popupWindow.dismiss();
            }
        });
        mSlideBar.setTextView(floatLetter);
        mSlideBar.setOnTouchingLetterChangedListener(new SlideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the first school whose pinyin initial matches the touched letter; -1,
                // meaning no school for that letter, leaves the list where it is.
                int position = myAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLv.setSelection(position);
                }
            }
        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View itemView, int i, long l) {
                VdsAgent.onItemClick(this, parent, itemView, i, l);
                // Position i indexes schoolList directly, which matches the row because the
                // adapter shows this same list in the same order.
                et_city.setText(schoolList.get(i).getSchoolName());
                schoolId = schoolList.get(i).getSchoolId();
                popupWindow.dismiss();
            }
        });

        // popupWindow is always a PopupWindow, so the else branch runs and the GrowingIO agent
        // shows it centred over the anchor view.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        } else {
            VdsAgent.showAtLocation(popupWindow, v, Gravity.CENTER, 0, 0);
        }
        // Requested after the popup is shown; the list refreshes in place when the reply arrives.
        getSchoolList();
    }

    /**
     * ListView adapter
     */
    public static class MySchoolAdapter extends BaseAdapter implements StickyListHeadersAdapter{

        /**
         * Holds a reference to the caller's list rather than a copy, so changes made there show
         * after notifyDataSetChanged. Rows and headers reuse views through holder tags, and
         * headers group schools by the first letter of their pinyin.
         */
        private Context context;
        private ArrayList<SchoolBean> schoolList;
        public MySchoolAdapter(Context context, ArrayList<SchoolBean> schoolList) {
            this.context = context;
            this.schoolList = schoolList;
        }
        @Override
        public int getCount() {
            return this.schoolList.size();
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
            ViewHolder holder=null;
            // A recycled row already carries its holder in its tag; a new row is inflated and
            // tagged once.
            if(convertView!=null){
                holder= (ViewHolder) convertView.getTag();
            }else{
                convertView=View.inflate(context, R.layout.item_school,null);
                holder=new ViewHolder();
                holder.text=(TextView)convertView.findViewById(R.id.school_name);
                convertView.setTag(holder);
            }
            holder.text.setText(schoolList.get(position).getSchoolName());
            return convertView;
        }
        /**
         * 根据首字母获取其第一次出现的位置，没有则返回-1
         */
        public int getPositionForSection(int section) {
            // Linear scan comparing the upper-cased first character of each school's pinyin
            // initial with the section character. For example, 'B' returns the first school whose
            // initial is b or B, which in the sorted list is the start of that group.
            for (int i = 0; i < getCount(); i++) {
                String sortStr =Util.getFirst(schoolList.get(i).getPinyin());
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }
        //自定义viewHolder
        class ViewHolder{
            TextView text;
        }
        @Override
        public View getHeaderView(int i, View convertView, ViewGroup parent) {
            HeaderViewHolder holder=null;
            if(convertView==null){
                holder=new HeaderViewHolder();
                // Inflated with the parent but not attached, so the list can add it itself with
                // the parent's layout params.
                convertView= LayoutInflater.from(context).inflate(R.layout.header,parent,false);
                holder.text= (TextView) convertView.findViewById(R.id.header);
                convertView.setTag(holder);
            }else {
                holder=(HeaderViewHolder)convertView.getTag();
            }
            String headTitle = "";
            headTitle+=Util.getFirst(schoolList.get(i).getPinyin());
            holder.text.setText(headTitle);
            return convertView;
        }

        @Override
        public long getHeaderId(int i) {
            // The header id is the character code of the pinyin initial, e.g. 65 for 'A'; adjacent
            // rows with equal ids share one sticky header, so each letter forms a single group
            // only when the list is sorted.
            return Util.getFirst(schoolList.get(i).getPinyin()).charAt(0);
        }
        //自定义headerVIewHolder
        class HeaderViewHolder{
            TextView text;
        }
    }
    /**
     * 根据网络状态显示或隐藏系统维护提示
     */
    private void getSystemHeart(){
        // When connected, the banner is hidden. When disconnected, the banner is shown unless the
        // user closed it (isfinish "1"), in which case the heartbeat is stopped as well.
        if (NetWorkUtil.isNetworkConnected(this)) {
            layout_heart.setVisibility(View.GONE);
        } else {
            if ("1".equals(isfinish)) {
                cancelTimerAndHandler();
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.GONE);
                }
            } else {
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the heartbeat and clears the handler queue whenever the screen leaves the
        // foreground.
        cancelTimerAndHandler();
    }

    @Override
    protected void onDestroy() {
        // Besides stopping the heartbeat, cancels the countdown timer and unregisters the SMS
        // observer before the base teardown.
        cancelTimerAndHandler();
        if (mTimer != null) {
            mTimer.cancel();
        }
        getContentResolver().unregisterContentObserver(content);
        super.onDestroy();
    }

    /**
     * 取消Timer和Handler
     */
    private void cancelTimerAndHandler() {
        // Setting timer to null after cancel lets initTask build a new one, since a cancelled
        // Timer accepts no more tasks. Removing all handler messages also drops countdown ticks
        // that are already queued.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }

}
