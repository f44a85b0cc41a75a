/*
 * Shows the app's entry screen and decides where to go next. When the stored "isShow" value equals
 * the current version code, a single image is shown; otherwise a three-page welcome pager is
 * built, and the button on its last page stores the version code and moves on. With "auto_login"
 * set, location updates are requested, and on a returning launch the first location callback or a
 * failed request moves on. initAction runs at most once; it registers logout receivers, then
 * either opens LoginActivity or posts an auto-login request whose result picks LoginActivity,
 * ClassActivity or TipsActivity.
 */
package cn.drasato.vps.parents.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SynUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity implements TencentLocationListener {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.iv)
    ImageView Image;


    private ViewPagerAdapter mAdapter;
    private ArrayList<View> views = new ArrayList<View>();
    /**
     * Filled from the latest successful location fix. It stays null until one arrives, and
     * autoLogin sends it that way if it starts earlier.
     */
    private String mLongitude;
    private String mLatitude;
    /**
     * Set by the first initAction call, so later location callbacks and clicks neither register
     * the receivers again nor start login again.
     */
    private boolean mActionStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_splash);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        initView();
        initLocation();
    }

    private void initLocation() {
        // Location is only used by the auto-login request, so it is requested only when that flag
        // is set.
        if (SharePrefUtil.getBoolean("auto_login")) {
            TencentLocationRequest request = TencentLocationRequest.create();
            // The interval is in milliseconds: 10 * 1000 asks for an update every 10 seconds.
            request.setInterval(10 * 1000);
            TencentLocationManager locationManager = TencentLocationManager.getInstance(getApplicationContext());
            int result = locationManager.requestLocationUpdates(request, this);
            // A nonzero result means no updates will arrive. On a returning launch the flow
            // therefore goes on at once without coordinates; on a first launch it waits for the
            // welcome button instead.
            if (result != 0 && getVersionCode() == SharePrefUtil.getInt("isShow")) {
                //不用定位了  去登录吧    或者直接进入班级界面
                initAction();
            }
        }
    }

    private void initView() {
        // A matching version means the welcome pages were already seen for this version. Without
        // auto login nothing waits for location, so the flow starts here; with it, initLocation or
        // the location callback starts it.
        if (getVersionCode() == SharePrefUtil.getInt("isShow")) {
            mViewPager.setVisibility(View.GONE);
            Image.setVisibility(View.VISIBLE);
            if (!SharePrefUtil.getBoolean("auto_login")) {
                initAction();
            }
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            Image.setVisibility(View.GONE);
            // Pages 0 to 2 each get their own image, and only page 2 shows the button that ends
            // the welcome.
            for (int i = 0; i < 3; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.welcome_item, null);
                ImageView wel_img = (ImageView) view.findViewById(R.id.wel_img);
                ImageView wel_btn = (ImageView) view.findViewById(R.id.wel_btn);
                wel_btn.setVisibility(View.GONE);
                if (i == 0) {
                    wel_img.setBackgroundResource(R.drawable.wel_one);
                } else if (i == 1) {
                    wel_img.setBackgroundResource(R.drawable.wel_two);
                } else if (i == 2) {
                    wel_img.setBackgroundResource(R.drawable.wel_three);
                    wel_btn.setVisibility(View.VISIBLE);
                    wel_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Storing the current version code makes later launches of this
                            // version skip the welcome pages.
                            SharePrefUtil.setInt("isShow", getVersionCode());
                            initAction();
                        }
                    });
                }
                views.add(view);

            }

            mAdapter = new ViewPagerAdapter(views);
            mViewPager.setAdapter(mAdapter);
        }
    }

    private void initAction() {
        // Several callbacks reach this method, including every periodic location update, so any
        // call after the first returns here.
        if (mActionStarted) {
            return;
        }
        mActionStarted = true;
        initBroadcast("loginOutToLoginActivity", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("loginOutToLoginActivity".equals(intent.getAction())) {
                    closeAllPullIn();
                    finish();
                    Intent i = new Intent(SplashActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the task, so LoginActivity becomes
                    // the only screen left.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }
        });
        initBroadcast("loginOut", new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("loginOut".equals(intent.getAction())) {
                    closeAllPullIn();
                    finish();
                }
            }
        });

        if (!SharePrefUtil.getBoolean("auto_login")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On the image screen the pager is GONE, so the 2-second pause keeps the
                    // splash visible. After the welcome button the pager is still shown, so login
                    // opens at once.
                    if (!mViewPager.isShown()) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Activity switches are posted back to the UI thread instead of running on
                    // this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pullInActivity(LoginActivity.class);
                            pullOutActivity();
                        }
                    });
                }
            }).start();
        } else {
            autoLogin();
        }
    }

    private void autoLogin() {
        // Stored credentials, device details and the current coordinates are sent. The coordinates
        // may still be null when location failed or had not yet arrived.
        Map<String, String> params = new HashMap<String, String>();

        params.put("method", "CheckLoginV3App");
        params.put("appid", Constant.U2AppId);
        params.put("encodeUser", SharePrefUtil.getStr("encode_user"));
        params.put("encodePwd", SharePrefUtil.getStr("encode_pwd"));
        params.put("guid", SharePrefUtil.getStr("guid"));
        params.put("accessTokenOption", "1");
        params.put("sign", SharePrefUtil.getStr("sign"));
        params.put("version", getVersionName());
        params.put("device", "android" + getDeviceId_2());
        params.put("deviceType", "android");
        params.put("systemVersion", getSysVerstion());
        params.put("longitude", mLongitude);
        params.put("latitude", mLatitude);


        HttpUtil.post(this, null, Constant.LOGIN_URL, params, new IDataCallBack() {
            @Override
            public void onServerDataErrorCallBack(int flag, String msg) {
                pullInActivity(LoginActivity.class);
                pullOutActivity();
            }

            @Override
            public void onServerDataCallBack(int flag, String msg, Object data) {
                // Flag 0 is a rejected login: the message is shown and the user logs in by hand.
                // Flags other than 0 and 1 open no screen.
                if (flag == 0) {
                    alert(msg);
                    pullInActivity(LoginActivity.class);
                    pullOutActivity();
                } else if (1 == flag) {
                    SynUtil.Syn(SplashActivity.this);
                    if (data instanceof String) {
                        pullInActivity(LoginActivity.class);
                    } else if (data instanceof UserBean) {
                        UserBean entity=(UserBean)data;
                        SharePrefUtil.setStr("vpsToken", entity.getVpsToken());
                        // A null or empty tips URL goes straight to ClassActivity; any other value
                        // opens TipsActivity first.
                        Class cls=TextUtils.isEmpty(entity.getTipsurl())? ClassActivity.class:TipsActivity.class;
                        pullInActivity(cls);
                    } else {
                        pullInActivity(LoginActivity.class);
                    }
                    pullOutActivity();
                }
            }

            @Override
            public void onDBDataCallBack(Object data) {
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        VdsAgent.onLocationChanged(this, location, error, reason);
        // A failed fix keeps any earlier coordinates but still lets the flow go on below.
        if (error == TencentLocation.ERROR_OK) {
            //定位成功
            LogUtil.d("TTT", "mLongitude = " + location.getLongitude());
            mLongitude = String.valueOf(location.getLongitude());
            mLatitude = String.valueOf(location.getLatitude());
        }
        // On a first launch the welcome button starts the flow, so location callbacks start it
        // only when the version already matches.
        if (getVersionCode() == SharePrefUtil.getInt("isShow")) {
            initAction();
        }
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same condition as in initLocation, so updates are removed only when they were requested.
        if (SharePrefUtil.getBoolean("auto_login")) {
            TencentLocationManager locationManager = TencentLocationManager.getInstance(getApplicationContext());
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Serves the prebuilt pages from views, using each page's own View as its key.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> guidepic;
        public ViewPagerAdapter(ArrayList<View> layoutlist) {
            this.guidepic = layoutlist;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(guidepic.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(guidepic.get(position), 0);
            return guidepic.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return guidepic != null ? guidepic.size() : 0;
        }
    }
}
