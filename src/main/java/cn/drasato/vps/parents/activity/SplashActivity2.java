/*
 * Shows a launch screen that may display a downloaded advert for a few seconds, then sends the
 * user either to the login screen or, through an automatic login request, into the app. onCreate
 * calls initView, which requests advert data when the network is up or otherwise posts a
 * GOTO_MAIN_ACTIVITY message two seconds out, and initAction wires the skip button and the advert
 * image. The routing step initData is reached from the timer's onFinish, the handler message, the
 * skip click, advert failures and onResume after the advert link was opened. initData chooses
 * LoginV2Activity or autoLoginV2 from the auto_login preference, and autoLoginV2 stores the user
 * and students before opening the next screen. isJumpBtn stops the countdown from repeating
 * initData after a skip, and isJumpBrowser makes onResume continue after the browser; the
 * autoLoginV2 callbacks clear isJumpBrowser.
 */
package cn.drasato.vps.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.AdvertBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SynUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class SplashActivity2 extends BaseActivity {
    @Bind(R.id.iv)
    ImageView Image;
    @Bind(R.id.logo_iv)
    ImageView ImageLogo;
    private Bitmap bitmap;
    /**
     * The only message code mHandler acts on; it leads to initData.
     */
    private static final int GOTO_MAIN_ACTIVITY = 0;

    @Bind(R.id.time_tv)
    TextView mTimeTv;
    @Bind(R.id.ll_jump)
    LinearLayout mJumpLL;

    /**
     * Created in initView with 5400 ms and 1000 ms steps, but started only once getImgData has a
     * non-empty image URL.
     */
    private MyCountDownTimer mCountDownTimer;
    /**
     * Set to "1" when the advert link is opened so that onResume continues to initData on return;
     * each autoLoginV2 callback clears it.
     */
    private String isJumpBrowser;
    private ArrayList<AdvertBean> advertBeans = new ArrayList<AdvertBean>();
    /**
     * Becomes "1" on a skip click so that the still-running countdown's onFinish does not call
     * initData a second time.
     */
    private String isJumpBtn = "";
    // 广告界面跳转路径
    private String mAdvertAddr = "";
    // 广告页图片URL
    private String mImgUrl = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentLayout(R.layout.activity_splash2);

        // Turns off Umeng debug logging and its automatic per-activity duration tracking.
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        //抹除角标
        ShortcutBadger.removeCount(this);
        // initView creates mCountDownTimer and starts either the advert request or the two-second
        // fallback; initAction only attaches click listeners.
        initView();
        initAction();
    }

    /**
     * Counts down while the advert is shown and then moves on; as an inner class it updates
     * mTimeTv and reads isJumpBtn directly.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // The cast applies before the division, so seconds are truncated: 5400 ms left shows
            // 5, 1400 ms shows 1.
            mTimeTv.setText(""+((int)millisUntilFinished / 1000));
        }
        @Override
        public void onFinish() {
            // After a skip click initData has already run, so the end of the countdown then does
            // nothing.
            if(!"1".equals(isJumpBtn)){
                initData();
            }
        }
    }
    /**
     * Routing step for the splash screen: registers two receivers through initBroadcast, then,
     * depending on the auto_login preference, hands off to LoginV2Activity with pullInActivity and
     * pullOutActivity or starts autoLoginV2.
     */
    private void initData() {
        //  On this broadcast, close everything and go to the login page
        initBroadcast("loginOutToLoginV2Activity", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("loginOutToLoginV2Activity".equals(intent.getAction())) {
                    closeAllPullIn();
                    finish();
                    Intent intent_login = new Intent(SplashActivity2.this, LoginV2Activity.class);
                    // NEW_TASK together with CLEAR_TASK starts the login screen in a fresh task
                    // with the earlier activities removed.
                    intent_login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent_login);
                }
            }
        });

        //  The logout logout causes all the starter to be destroyed
        initBroadcast("loginOut", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("loginOut".equals(intent.getAction())) {
                    closeAllPullIn();
                    finish();
                }
            }
        });
        // When getBoolean reports false for auto_login, the login screen opens without any network
        // request.
        if (!SharePrefUtil.getBoolean("auto_login")) {
            pullInActivity(LoginV2Activity.class);
            pullOutActivity();
        } else {
            //自动登录
            autoLoginV2();
        }

    }

    private void initView() {
        mCountDownTimer = new MyCountDownTimer(5400,1000);
        // check network status, get Ad data
        if (NetWorkUtil.isNetworkConnected(this)) {
            // With a connection the advert response decides what happens next; without one the
            // skip control is hidden and initData follows after 2000 ms through mHandler.
            getImgData();
        } else {
            // delay 2s for anther activity
                mJumpLL.setVisibility(View.GONE);
                mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
        }
    }

    private void initAction() {
        mJumpLL.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The countdown is not cancelled here; this flag is what stops its onFinish from
                // routing again.
                isJumpBtn = "1";
                initData();
            }
        });

        Image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                // Clicks do nothing until getImgData has stored a non-empty advert link.
                if(!TextUtils.isEmpty(mAdvertAddr)){
                    // Cancelling the countdown and hiding the skip control keep the splash from
                    // moving on while the link is open; onResume continues instead through
                    // isJumpBrowser.
                    if(mCountDownTimer!=null)
                        mCountDownTimer.cancel();
                    mJumpLL.setVisibility(View.GONE);
                    isJumpBrowser = "1";
                    Intent intentImg = new Intent();
                    // ACTION_VIEW with the parsed address lets whichever app handles that URI open
                    // it.
                    intentImg.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(mAdvertAddr);
                    intentImg.setData(content_url);
                    startActivity(intentImg);
                }
            }
        });
    }

    /**
     * @desc Get the AD data
     */
    private void getImgData() {
        Map<String, String> params = new HashMap();
        // The request carries the app version name and the fixed device value android.
        params.put("version", getVersionName());
        params.put("device", "android");
        HttpUtil.post(this, null, Constant.ADVER_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object dbData) {
            }
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {

                // Status 0 hides the skip control and routes immediately, without the two-second
                // delay.
                if (statusCode == 0) {
                    mJumpLL.setVisibility(View.GONE);
                    initData();
                } else {
                    // Any other status treats data as a list of AdvertBean; only the first
                    // advert's image and link are used.
                    advertBeans = (ArrayList<AdvertBean>) data;
                    if (!Utils.collectionIsEmpty(advertBeans)) {
                        mImgUrl = advertBeans.get(0).getImageAddr();
                        mAdvertAddr = advertBeans.get(0).getAdvertAddr();
                        // An advert without an image waits two seconds through mHandler before
                        // routing.
                        if (TextUtils.isEmpty(mImgUrl)) {
                            mJumpLL.setVisibility(View.GONE);
                            mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                        } else if (TextUtils.isEmpty(mImgUrl)) {
                            mJumpLL.setVisibility(View.GONE);
                            mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                        } else {
                            // The skip control and the countdown start before Picasso loads the
                            // image, so the 5.4 second clock runs during the download.
                            mJumpLL.setVisibility(View.VISIBLE);
                            mCountDownTimer.start();
                            Picasso.with(SplashActivity2.this).load(mImgUrl).into(Image,new com.squareup.picasso.Callback(){
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                    // A failed image load hides the skip control and routes at
                                    // once.
                                    mJumpLL.setVisibility(View.GONE);
                                    initData();
                                }
                            });
                        }
                    } else {
                        // When collectionIsEmpty reports the list empty, this is handled like an
                        // advert without an image.
                        mJumpLL.setVisibility(View.GONE);
                        mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
                // An error only moves on if no image URL has been stored yet; otherwise the advert
                // path already under way is left to finish.
                if(TextUtils.isEmpty(mImgUrl)) {
                    mJumpLL.setVisibility(View.GONE);
                    initData();
                }
            }
        }, 3);
    }

    /**
     * do Auto Login
     */
    private void autoLoginV2() {
        Map<String, String> params1 = new HashMap<String, String>();
        // Sends the stored encode_user value as phone together with the saved appToken.
        params1.put("phone", SharePrefUtil.getStr("encode_user"));
        params1.put("appToken", SharePrefUtil.getStr("appToken"));
        HttpUtil.post(this, null, Constant.VALIDATE_LOGIN_URL_V2, params1, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object dbData) {
                // Each callback clears isJumpBrowser so a later onResume does not route a second
                // time.
                isJumpBrowser = "";
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object data) {
                isJumpBrowser = "";
                // Status 0 shows the server's message and falls back to the login screen.
                if (statusCode == 0) {
                    alert(message);
                    pullInActivity(LoginV2Activity.class);
                    pullOutActivity();

                } else if (1 == statusCode) {
                    // Status 1 is the success path; SynUtil.Syn runs before the user data is
                    // checked.
                    SynUtil.Syn(SplashActivity2.this);
                    if (null == data) {
                        pullInActivity(LoginV2Activity.class);
                        pullOutActivity();
                    } else {
                        UserBean userBean = (UserBean) data;
                        // 判断登录用户有没有vpsToken
                        if (TextUtils.isEmpty(userBean.getVpsToken())) {
                            // A user without a vpsToken is sent to LoginV2Activity.
                            pullInActivity(LoginV2Activity.class);
                            pullOutActivity();
                        } else {
                            List<StudentInfoBean> studentInfoBeans = new ArrayList<StudentInfoBean>();
                            if (null != userBean) {
                                GrowingIO growingIO = GrowingIO.getInstance();
                                growingIO.setCS1("userId", userBean.getUserId());
                            }
                            // user_id and vpsToken are saved first; user_id is read back below for
                            // every student.
                            SharePrefUtil.setStr("user_id", userBean.getUserId());
                            SharePrefUtil.setStr("vpsToken", userBean.getVpsToken());
                            studentInfoBeans.clear();
                            // Copies the students into a new list so their IDs can be rewritten
                            // before saving.
                            studentInfoBeans.addAll(userBean.getStudents());

                            if (!Utils.collectionIsEmpty(studentInfoBeans)) {
                                for (StudentInfoBean studentInfoBean : studentInfoBeans) {
                                    // Each student's ID is rebuilt from school ID and student
                                    // number; with string values school 12 and number 345 give
                                    // 12345.
                                    studentInfoBean.setStudentId(studentInfoBean.getSchoolId() + studentInfoBean.getStudentNum());
                                }
                                BeanDao mUserDao = new BeanDao(SplashActivity2.this, UserBean.class);
                                // The user table is emptied and refilled with just this user.
                                mUserDao.deleteAll();
                                mUserDao.create(userBean);

                                BeanDao mStuDao = new BeanDao(SplashActivity2.this, StudentInfoBean.class);
                                // The previously selected student is read before the stored list
                                // is rewritten, so the earlier choice can be restored.
                                StudentInfoBean studentInfoBean = mStuDao.getSelectStudent();
                                for (int i = 0; i < studentInfoBeans.size(); i++) {
                                    // 1.查询没有被选择的学生之前 第一个学生设为选择状态
                                    if (i == 0) {
                                        // Only the first student is marked selected and gets "1"
                                        // appended to its ID, for example 12345 becomes 123451.
                                        StudentInfoBean tmpStuentBean = studentInfoBeans.get(0);
                                        tmpStuentBean.setIsSelector("1");
                                        tmpStuentBean.setStudentId(tmpStuentBean.getStudentId() + "1");
                                    }
                                    // Every student is tagged with the user_id saved above.
                                    studentInfoBeans.get(i).setUserId(SharePrefUtil.getStr("user_id"));
                                }
                                // If the earlier selection is still in the new list, the list is
                                // stored and that student is marked selected again; contains and
                                // indexOf match through StudentInfoBean's equals.
                                if (null != studentInfoBean && studentInfoBeans.contains(studentInfoBean)) {
                                    mStuDao.deleteforUserId();
                                    mStuDao.createOrUpdateList(studentInfoBeans);
                                    mStuDao.updateStudents();
                                    StudentInfoBean tmpBean = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean));
                                    tmpBean.setIsSelector("1");
                                    LogUtil.e("TAD", "studentInfoBean:" + tmpBean.getStudentName());
                                    mStuDao.updata(tmpBean);
                                } else {
                                    // Otherwise the selection is looked up from the
                                    // isSelectorNumber and isSelectorSchoolId preferences using a
                                    // probe bean built from them.
                                    String isSelectorNumber = SharePrefUtil.getStr("isSelectorNumber");
                                    String isSelectorSchoolId = SharePrefUtil.getStr("isSelectorSchoolId");
                                    if (!TextUtils.isEmpty(isSelectorNumber)) {
                                        StudentInfoBean tmpStudentBean = new StudentInfoBean();
                                        tmpStudentBean.setStudentNum(isSelectorNumber);
                                        tmpStudentBean.setSchoolId(isSelectorSchoolId);
                                        tmpStudentBean.setIsSelector("1");
                                        if (studentInfoBeans.contains(tmpStudentBean)) {
                                            mStuDao.deleteforUserId();
                                            mStuDao.createOrUpdateList(studentInfoBeans);
                                            mStuDao.updateStudents();
                                            StudentInfoBean databaseBean = studentInfoBeans.get(studentInfoBeans.indexOf(tmpStudentBean));
                                            databaseBean.setIsSelector("1");
                                            mStuDao.updata(databaseBean);
                                        } else {
                                            // No match: the list is stored with only the first
                                            // student marked selected.
                                            mStuDao.deleteforUserId();
                                            mStuDao.createOrUpdateList(studentInfoBeans);
                                        }
                                    } else {
                                        mStuDao.deleteforUserId();
                                        mStuDao.createOrUpdateList(studentInfoBeans);
                                    }
                                }
                                // A non-empty tips URL routes to TipsActivity, otherwise to
                                // TabHostActivity.
                                pullInActivity((Class<?>) (TextUtils.isEmpty(userBean.getTipsurl()) ? TabHostActivity.class : TipsActivity.class));
                                pullOutActivity();
                            } else {
                                // A user with no students is sent back to the login screen.
                                pullInActivity(LoginV2Activity.class);
                                pullOutActivity();
                            }
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                isJumpBrowser = "";
                // On a failed request a stored user_id is unregistered as the MiPush user account
                // before returning to login.
                if (!"".equals(SharePrefUtil.getStr("user_id")))
                    MiPushClient.unsetUserAccount(SplashActivity2.this, SharePrefUtil.getStr("user_id"), null);
                pullInActivity(LoginV2Activity.class);
                pullOutActivity();
            }
        });
    }

    /**
     * Handles the delayed GOTO_MAIN_ACTIVITY messages posted by the no-network and no-image paths;
     * other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GOTO_MAIN_ACTIVITY:
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the countdown and dropping pending messages keep onFinish and the delayed
        // message from calling initData after the activity is gone.
        if(mCountDownTimer!=null) {
            mCountDownTimer.cancel();
        }
        if (mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // isJumpBrowser is null on a normal start and empty after a login callback, so only the
        // return from an advert link routes here.
        if("1".equals(isJumpBrowser)){
            //当从Browser页面返回时，进入主界面
            initData();
        }
        super.onResume();
    }
}
