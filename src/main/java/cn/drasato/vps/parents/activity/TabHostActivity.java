package cn.drasato.vps.parents.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.Fragment.AllMesssgeFragment2;
import cn.drasato.vps.parents.Fragment.ClassFragment;
import cn.drasato.vps.parents.Fragment.MyFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ExcepBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.ApiService;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.http.RetrofitManager;
import cn.drasato.vps.parents.ui.FastBlur;
import cn.drasato.vps.parents.ui.FragmentTabHost;
import cn.drasato.vps.parents.upoc.fragment.StudyClassFragment;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.UpdateManager;
import cn.drasato.vps.parents.woxue.fragment.ShoppingWebViewFragment;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen with five bottom tabs. It also registers a location update, uploads stored exception
 * records, and keeps the unread-message badge on the 消息 tab and the launcher icon in step.
 */
public class TabHostActivity extends BaseActivity implements TencentLocationListener {


    @Bind(android.R.id.tabhost)
    FragmentTabHost tabHost;
    @Bind(R.id.activity_tab_host)
    LinearLayout layout_set;
    private TencentLocationManager mLocationManager;
    private String mLongitude;//经度
    private String mLatitude;//纬度

    private BeanDao excepDao;

    /**
     * These three arrays run in parallel, so index i in each describes the same tab. Index 3 must
     * stay 消息, because the badge code finds its indicator with getChildAt(3).
     */
    private int[] mImages = {R.drawable.tab_icon_cls,
            R.drawable.tab_icon_signup, R.drawable.tab_icon_study,   R.drawable.tab_icon_mes, R.drawable.tab_icon_me};
    private String[] mFragmentTags = {"课表", "报班","学习","消息","我的"};
    private Class[] mFragments = {ClassFragment.class, ShoppingWebViewFragment.class,
           StudyClassFragment.class,AllMesssgeFragment2.class, MyFragment.class};
    /**
     * mLastTab is the last tab other than 报班, and setCurrentView returns to it. Both start on 消息.
     */
    public String mCurrentTab = "消息";
    private String mLastTab = "消息";


    private StudentInfoBean mStudent;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    public static final String SHOW_MAINRED = "showmainred";
    public static final String HIDE_MAINRED = "hidemainred";
    private UserBean userBean;
    private List<PushMessageBean> readMag = new ArrayList<>();
    /**
     * Badge text; any count above 99 is shown as "99+".
     */
    private String msgNums;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_tab_host);

        initLocation();
        initTab();

        initData();
        SharePrefUtil.setBoolean("isUpdate", true);
        userBean = new BeanDao(this, UserBean.class).queryUser();
        excepDao = new BeanDao(this, ExcepBean.class);
        // This needs excepDao, which is assigned on the line above.
        sendExcp();

    }

    /**
     * Uploads one stored exception per request. Only result code 1 deletes that record by uuid and
     * recurses for the next one, so records drain one at a time until queryExcepBean returns null.
     * A failed upload stops the chain and leaves the record for the next onCreate.
     */
    private void sendExcp() {
        final ExcepBean bean = excepDao.queryExcepBean();
        if (bean != null) {
            LogUtil.d("tag", "bean==" + bean.toString());
            Map<String, String> params = new HashMap<>();
            params.put("uri", bean.getUri());
            params.put("ext", bean.getExt());
            params.put("exceptionStack", bean.getExceptionStack());
            params.put("uuid", bean.getUuid());
            params.put("appType", bean.getAppType());
            params.put("exceptionTime", bean.getExceptionTime());

            HttpUtil.post(this, null, Constant.EXCEPTION_UPLOAD, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object o) {

                }

                @Override
                public void onServerDataCallBack(int i, String s, Object o) {
                    if (i == 1) {
                        excepDao.deleteExceptionByuuId(bean.getUuid());
                        sendExcp();
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int i, String s) {

                }
            });
        } else {
            LogUtil.d("tag", "no exception");
        }
    }

    private void initLocation() {
        // Updates every 3000 ms, with GPS off and indoor positioning on.
        TencentLocationRequest request = TencentLocationRequest.create().setInterval(3000).setAllowGPS(false).setAllowIndoorLocation(true);
        mLocationManager = TencentLocationManager.getInstance(this);
        mLocationManager.setCoordinateType(0);
        mLocationManager.requestLocationUpdates(request, this);
    }

    private void initData() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_MAINRED);
        filter.addAction(HIDE_MAINRED);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // Only senders holding this permission can deliver SHOW_MAINRED or HIDE_MAINRED here. It
        // is unregistered in onDestroy.
        registerReceiver(broadcastReceiver, filter, "cn.drasato.vps.parents.permission.MES_RECEIVE", null);
        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        mStudent = dao.getSelectStudent();

    }


    @Override
    protected void onResume() {
        super.onResume();
        UpdateManager.getInstance().forceUpdate(this,false);
        // The unread count is fetched again every time the screen returns to the foreground.
        getMsgSize();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    private void initTab() {
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentLayout);
        tabHost.getTabWidget().setDividerDrawable(null);

        for (int i = 0; i < mFragments.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(mFragmentTags[i]).setIndicator(getImageView(i));
            tabHost.addTab(tabSpec, mFragments[i], null);
            // getChildAt(i) matches the tab because tabs are added in array order.
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.color.white);
        }
        // A stored messageType of "24" or "27" opens 消息 once. It is then cleared so later launches
        // use the default tab. This runs before the change listener is attached, so that listener
        // does not see the switch.
        if ("24".equals(SharePrefUtil.getStr("messageType")) ||"27".equals(SharePrefUtil.getStr("messageType"))){
            tabHost.setCurrentTabByTag("消息");
            SharePrefUtil.setStr("messageType","");
        }

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                mCurrentTab = tabId;
                // mFragmentTags[1] is the tag given to newTabSpec, so leaving 报班 out keeps
                // mLastTab on a non-报班 tab.
                if (mCurrentTab != mFragmentTags[1]) {
                    mLastTab = mCurrentTab;
                }
                mCurrentTab = tabId;

                Fragment mCurrentfragment = getSupportFragmentManager().findFragmentByTag(tabId);
                if (mCurrentTab.equals(mFragmentTags[1])) {
                    if (mCurrentfragment instanceof ShoppingWebViewFragment) {
                        // The flag is cleared before refreshing, so one setting causes exactly one
                        // refresh.
                        if (SharePrefUtil.getBoolean("refreshSignUpClass")){
                            SharePrefUtil.setBoolean("refreshSignUpClass",false);
                            ((ShoppingWebViewFragment) mCurrentfragment).onRefresh();
                        }
                    }
                }
                if (mCurrentfragment != null) {

                    if (mCurrentfragment instanceof ClassFragment) {
                        // refreshClass is not reset here, so ClassFragment refreshes on every
                        // switch to it while the flag stays true.
                        if (SharePrefUtil.getBoolean("refreshClass")){
                            ((ClassFragment) mCurrentfragment).refresh();
                        }
                    }

                    if (mCurrentfragment instanceof ShoppingWebViewFragment) {
                    }
                }
            }
        });
    }


    public void setCurrentView() {
        tabHost.setCurrentTabByTag(mLastTab);
    }

    private View getImageView(int index) {
        View view = getLayoutInflater().inflate(R.layout.view_tab_indicator, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_tab);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab);
        imageView.setImageResource(mImages[index]);
        textView.setText(mFragmentTags[index]);
        return view;
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        VdsAgent.onLocationChanged(this, tencentLocation, error, reason);
        // Every outcome calls removeUpdates, so at most one fix is reported. Updates stop after
        // the first response, whether the request succeeded, failed or the fix had an error.
        if (error == TencentLocation.ERROR_OK) {
            mLongitude = String.valueOf(tencentLocation.getLongitude());
            mLatitude = String.valueOf(tencentLocation.getLatitude());

            final Map<String, String> params = new HashMap<>();
            params.put("longitude", mLongitude);
            params.put("latitude", mLatitude);
            RetrofitManager.getInstance(10).createReq(ApiService.class).doPost(Constant.USER_LOCATE, params)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            mLocationManager.removeUpdates(TabHostActivity.this);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            mLocationManager.removeUpdates(TabHostActivity.this);
                        }
                    });
        } else {
            LogUtil.d("zmm--fail", reason);
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onStatusUpdate(String arg0, int arg1, String arg2) {
        //定位状态改变回调, 一般不需要理会
    }

    private int screenH;

    /**
     * Takes a screenshot, blurs a scaled-down copy, saves it as searchbg.jpg and then starts
     * SearchActivity.
     */
    public void nextLayout() {

        MobclickAgent.onEvent(this, "search");
        Bitmap bm = myShot(this);
        blur(bm, layout_set);// 这里的blur，建议在异步线程中执行

    }

    public Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();

        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;

        // 获取屏幕宽和高
        int screenW = ((BaseActivity) activity).getWindowMaxW();
        // blur reads screenH, so myShot must run before blur.
        screenH = rect.bottom;

        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, screenW, screenH - statusBarHeights);
        view.destroyDrawingCache();

        return bmp;

    }

    /**
     * @param bkg  要模糊的图片
     * @param view 要显示的区域
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap bkg, View view) {
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        // The screenshot is drawn at 1/20 size before blurring. For example, a width of 1080 gives
        // a 54 px wide overlay, so a radius of 3 covers a wide area at low cost.
        float scaleFactor = 20;
        float radius = 3;

        Bitmap overlay = Bitmap.createBitmap((int) (getWindowMaxW() / scaleFactor),
                (int) ((screenH - statusBarHeights) / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor,
                -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // The file is written before SearchActivity is started.
        ImageUp.bitmap2file(overlay, new FileDirUtil().getImagesDir()
                + "searchbg.jpg");
        pullInActivity(SearchActivity.class);
        overridePendingTransition(R.anim.button_in, R.anim.button_out);

    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by tapping outside it. 是 closes every activity through
        // VPSApp, and 否 only dismisses the dialog.
        builder.setMessage("是否退出？")
                .setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        MobclickAgent.onEvent(TabHostActivity.this, "backExit");
                        VPSApp.closeAllActivity();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        dialog.dismiss();
                    }
                });
        VdsAgent.showDialog(builder.create());   //参数就是AlertDialog变量
    }

    //广播接受者
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SHOW_MAINRED.equals(action)) {
                //显示红点
                TextView t = (TextView) tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tv_new_msg);
                BeanDao studentDao = new BeanDao(context, StudentInfoBean.class);
                StudentInfoBean selectStudent = studentDao.getSelectStudent();
                // The count is read from the key getMsgSize stores under the student number. A
                // count of 0 leaves the red dot and launcher badge as they were. The launcher
                // badge gets the full count, while the dot is capped at "99+".
                int mssage = SharePrefUtil.getInt(selectStudent.getStudentNum());
                if (mssage!=0) {
                    if (mssage>99){
                        msgNums = "99+";
                    } else {
                        msgNums = String.valueOf(mssage);
                    }
                    t.setVisibility(View.VISIBLE);
                    t.setText(msgNums);
                    // 告诉桌面角标显示消息数目
                    ShortcutBadger.applyCount(TabHostActivity.this, mssage);
                }
            } else if (HIDE_MAINRED.equals(action)) {
                //隐藏红点
                tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tv_new_msg).setVisibility(View.GONE);
                // 告诉桌面角标隐藏消息数目
                ShortcutBadger.removeCount(TabHostActivity.this);
            }
        }
    }

    /**
     * Last unread count from the server, stored by getMsgSize.
     */
    private int msg = 0;

    /**
     * Fetches the unread count for the selected student. A result code of 0 or an empty body
     * returns early and leaves the badge as it was. Otherwise the count is saved under the student
     * number so the SHOW_MAINRED receiver can reuse it.
     */
    private void getMsgSize() {
        final BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        final StudentInfoBean student = dao.getSelectStudent();
        final Map<String, String> params = new HashMap<>();
        params.put("studentNumber", student.getStudentNum());
        params.put("schoolId", student.getSchoolId());
        HttpUtil.post(this, null, Constant.GET_MSGSIZE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int i, String msg, Object o) {
                if (i == 0 || o == null)
                    return;
                final TextView t = (TextView) tabHost.getTabWidget().getChildAt(3).findViewById(R.id.tv_new_msg);
                JSONObject json = (JSONObject) o;
                try {
                    // The callback parameter named msg hides this field, so the field is reached
                    // through TabHostActivity.this.
                    TabHostActivity.this.msg = json.getInt("messageNum");
                    if (TabHostActivity.this.msg > 99) {
                        msgNums = "99+";
                    } else {
                        msgNums = String.valueOf(TabHostActivity.this.msg);
                    }
                    if (TabHostActivity.this.msg != 0) {
                        t.setVisibility(View.VISIBLE);
                        t.setText(msgNums);
                        // 告诉桌面角标显示消息数目
                        ShortcutBadger.applyCount(TabHostActivity.this, TabHostActivity.this.msg);
                    } else {
                        t.setVisibility(View.GONE);
                        // 告诉桌面角标隐藏消息数目
                        ShortcutBadger.removeCount(TabHostActivity.this);
                    }
                    //存储消息数目
                    SharePrefUtil.setInt(student.getStudentNum(), TabHostActivity.this.msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });
    }
}
