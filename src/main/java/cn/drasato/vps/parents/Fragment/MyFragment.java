/*
 * Screen showing the selected student's avatar, name and number, with rows that open other
 * screens, web pages and a logout flow. initData reads the selected student through a
 * StudentInfoBean BeanDao, copies its number and school id into SharePrefUtil, and fills the
 * views; the CHANGESTUDENT branch of onActivityResult, also reached through refreshStu, repeats
 * that refresh. Changing the avatar runs makePhoto, then the picker result, then a crop, then
 * saveMyBitmap, which records the file path in iconUrl, and then uploadHeadIcon, which sends a
 * compressed copy and stores the returned image name. Several handlers cast the host activity to
 * BaseActivity, and the crop step casts it to TabHostActivity.
 */
package cn.drasato.vps.parents.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.activity.AboutActivity;
import cn.drasato.vps.parents.activity.ChangeStudentActivity;
import cn.drasato.vps.parents.activity.FeedBackActivity;
import cn.drasato.vps.parents.activity.InstallationActivity;
import cn.drasato.vps.parents.activity.LoginV2Activity;
import cn.drasato.vps.parents.activity.MyCodeActivity;
import cn.drasato.vps.parents.activity.MyOrderListActivity;
import cn.drasato.vps.parents.activity.TabHostActivity;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.PushMssageListBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Tool;
import cn.drasato.vps.parents.utils.UpdateManager;
import cn.drasato.vps.parents.utils.Utils;
import cn.drasato.vps.parents.woxue.activity.WebViewActivity;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import me.leolin.shortcutbadger.ShortcutBadger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {

    @Bind(R.id.about)
    RelativeLayout about;
    @Bind(R.id.feedback)
    RelativeLayout feedback;
    @Bind(R.id.logout)
    RelativeLayout logout;
    @Bind(R.id.myorder)
    RelativeLayout myorder;
    @Bind(R.id.myqrcode)
    RelativeLayout myqrcode;
    @Bind(R.id.installation)
    RelativeLayout mInstallation;
    @Bind(R.id.header_logo)
    CircleImageView mHeaderLogo;
    /**
     * Holds the absolute path of the last avatar PNG written by saveMyBitmap. onActivityResult
     * reads it straight afterwards to upload that file or delete it.
     */
    private String iconUrl;
    /**
     * Request codes for onActivityResult, which tells results apart only by code:
     * PhotoPicker.REQUEST_CODE is the photo picker, REQUEST_CROP is the crop step after it, and
     * CHANGESTUDENT is the student switch.
     * They must stay distinct.
     */
    public static final int REQUEST_CROP = 7;
    /**
     * Created in initData. The CHANGESTUDENT branch and uploadHeadIcon call getSelectStudent on
     * it, so they rely on initData having run first.
     */
    private BeanDao stu;
    private StudentInfoBean studentInfoBean;
    @Bind(R.id.update)
    RelativeLayout update;
    /**
     * Number and school id of the selected student. They are copied into SharePrefUtil under
     * isSelectSdudentNumMsg and isSelectSchoolIdMsg each time the selection is read.
     */
    private String isSelectorNumber,isSelectorSchoolId;
    public static final int  REQUEST_SETTING_ICON = 6;
    @Bind(R.id.name_tv)
    TextView nameTv;
    @Bind(R.id.studentnumber_tv)
    TextView studentnumber_tv;
    @Bind(R.id.rl_oldRecommendRew)
    RelativeLayout rl_oldRecommendRew;//老带新推荐
    @Bind(R.id.rl_coupon)
    RelativeLayout rl_coupon;
    /**
     * Set to the host activity in onCreateView. Later handlers cast it to BaseActivity, so the
     * fragment must live in a BaseActivity.
     */
    private Context mContext;
    /**
     * Unread messages for the last type queried by geMessageList. The list is replaced on each
     * successful response.
     */
    private List<PushMessageBean> readMag = new ArrayList<>();
    private static final int  CHANGESTUDENT = 5;
    private static final int ADDSTUDENT = 1;
    @Bind(R.id.change_student_tv)
    ImageView change_student_tv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = setFragmentView(inflater, container, R.layout.activity_setting);
        mContext = getActivity();
        initData();
        initAction();
        return v;
    }

    /**
     * Reads the selected student, publishes its identity to shared preferences and fills the
     * avatar, name and number. If getSelectStudent returns null, the first method call on that
     * result throws a NullPointerException.
     */
    private void initData() {
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        studentInfoBean = stu.getSelectStudent();
        //获取当前是哪个学生
        isSelectorNumber = stu.getSelectStudent().getStudentNum();
        isSelectorSchoolId = stu.getSelectStudent().getSchoolId();
        showNoData(studentInfoBean, "");
        // The CHANGESTUDENT branch writes the same three keys, and pagerIsFinal is reset to an
        // empty string each time.
        SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
        SharePrefUtil.setStr("isSelectSchoolIdMsg",isSelectorSchoolId );
        SharePrefUtil.setStr("pagerIsFinal","");
        Utils.setHead(getActivity(), mHeaderLogo, studentInfoBean.getImageName(), studentInfoBean.getStudentName(),0);
        nameTv.setText(studentInfoBean.getStudentName());
        studentnumber_tv.setText(studentInfoBean.getStudentNum());
    }

    /**
     * Every listener first reports the click to VdsAgent with the listener and view, then does its
     * own work.
     */
    private void initAction() {
        change_student_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(getActivity(), ChangeStudentActivity.class);
                intent.putExtra("className","SettingActivity");
                // The result returns to onActivityResult under CHANGESTUDENT, which reloads the
                // selected student from the database.
                startActivityForResult(intent, CHANGESTUDENT);
            }
        });
        mHeaderLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                makePhoto();

            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) mContext).pullInActivity(AboutActivity.class);
            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) mContext).pullInActivity(FeedBackActivity.class);
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // The dialog cannot be cancelled, so only the two buttons close it.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("是否注销此账号？")
                        .setCancelable(false)
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int id) {
                                VdsAgent.onClick(this, dialog, id);
                                // 确定后，发送友盟统计并注销
                                MobclickAgent.onEvent(mContext, "logoutExit");
                                // The push account is unset with the user_id still in preferences,
                                // and auto_login is switched off before logOut posts the request.
                                MiPushClient.unsetUserAccount(mContext, SharePrefUtil.getStr("user_id"), null);
                                SharePrefUtil.setBoolean("auto_login",false);
                                ShortcutBadger.removeCount(getActivity());
                                logOut();
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert =
                        builder.create();
                // builder.create returns an AlertDialog, so the else branch runs and
                // VdsAgent.showDialog shows it.
                if (!(alert instanceof AlertDialog)) {
                    alert.show();
                } else {
                    VdsAgent.showDialog(alert);
                }
            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The fast-double-click guard keeps repeated taps from starting several update
                // checks.
                if (!Tool.isFastDoubleClick()){
                    //友盟统计
                    MobclickAgent.onEvent(mContext,"update");
                    UpdateManager.getInstance().forceUpdate(mContext,true);
                }
            }
        });
        mInstallation.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) mContext).pullInActivity(InstallationActivity.class);
            }
        });
        myorder.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getOrderUrl();
            }
        });
        myqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext, "myQRcode");
                // The statistic records the event name and the user_id from preferences. The two
                // remaining fields are empty strings.
                Utils.statistics(mContext, new StatisticBean("myQRcode",
                        SharePrefUtil.getStr("user_id"), "", ""));
                ((BaseActivity) mContext).pullInActivity(MyCodeActivity.class);
            }
        });
        rl_oldRecommendRew.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reads the logged-in user's token and id from the local database on every tap.
                // queryUser returning null would throw at the next line.
                BeanDao loginbeanDao = new BeanDao(getActivity(),UserBean.class);
                UserBean mBean = loginbeanDao.queryUser();
                String accessToken=mBean.getAccessToken();
                String userId=mBean.getUserId();
                StringBuilder url = new StringBuilder(Constant.laodaixinTuijian +"?");
                url.append("accessToken=" + accessToken);
                url.append("&studentUserId=" + userId);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                bundle.putString("UrlString", url.toString());
                // Every WebViewActivity launch in this class passes the URL under UrlString and
                // the same Type value, "3".
                bundle.putString("Type", "3");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        rl_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(getActivity(), "mine_Coupon");
                BeanDao loginbeanDao = new BeanDao(getActivity(),UserBean.class);
                UserBean mBean = loginbeanDao.queryUser();
                String accessToken=mBean.getAccessToken();
                String userId=mBean.getUserId();

                // The selected student is read fresh from the database, so a switch made since
                // initData is reflected in the coupon URL.
                BeanDao beanDao = new BeanDao(getActivity(),StudentInfoBean.class);
                //获取当前是哪个学生
                StudentInfoBean mstudent  = beanDao.getSelectStudent();

                StringBuilder url = new StringBuilder(Constant.myCoupone + "?");
                url.append("accessToken=" + accessToken);
                url.append("&userId=" + userId);
                url.append("&studentCode=" + mstudent.getStudentNum());
                url.append("&schoolId=" + mstudent.getSchoolId());
                try {
                    // The student name is percent-encoded as UTF-8 so it fits in the query. If
                    // encoding throws, the catch only prints the stack trace and the URL is built
                    // without studentName.
                    url.append("&studentName=" + java.net.URLEncoder.encode(mstudent.getStudentName(), "utf-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                url.append("&mobile=" + mBean.getPhone());
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                bundle.putString("UrlString", url.toString());
                bundle.putString("Type", "3");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }
    /**
     * Posts the student's schoolId and studentNumber to CHANE_STUDNET. All three callbacks are
     * empty, so the reply has no effect on this screen.
     */
    private void changeStudent(StudentInfoBean studentInfoBean) {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", studentInfoBean.getSchoolId());
        params.put("studentNumber", studentInfoBean.getStudentNum());
        HttpUtil.post(getActivity(), null, Constant.CHANE_STUDNET, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {

            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String error) {

            }
        });
    }
    //注销
    private void logOut() {
        // Posts an empty parameter map to LOGOUT. Only a reply with a non-zero state opens
        // LoginV2Activity and calls VPSApp.onlyLoginActivity; a zero state or an error leaves the
        // user on this screen.
        Map<String, String> params = new HashMap<>();
        HttpUtil.post(getActivity(), null, Constant.LOGOUT,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                    @Override
                    public void onServerDataCallBack(int state, String msg, Object obj) {
                        if (state != 0){
                            ((BaseActivity) mContext).pullInActivity(LoginV2Activity.class);
                            VPSApp.onlyLoginActivity();
                        }
                    }
                    @Override
                    public void onServerDataErrorCallBack(int error, String msg) {

                    }
                });
    }
    /**
     * Collects user and selected-student data into one POST to GET_ORDERURL, then opens the
     * returned URL. The student number is sent twice, under studentNumber and under studentCode.
     */
    private void getOrderUrl() {
        BeanDao loginbeanDao = new BeanDao(getActivity(),UserBean.class);
        UserBean mBean = loginbeanDao.queryUser();

        BeanDao beanDao = new BeanDao(getActivity(),StudentInfoBean.class);
        //获取当前是哪个学生
        StudentInfoBean mStudent  = beanDao.getSelectStudent();

        // t is the current day formatted as year, month and day digits only, in the device's
        // default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        java.util.Date date = new java.util.Date(System.currentTimeMillis());

        Map<String, String> params = new HashMap<>();
        params.put("accessToken", mBean.getAccessToken());
        params.put("userId", mBean.getUserId());
        params.put("studentNumber", mStudent.getStudentNum());
        params.put("schoolId",mStudent.getSchoolId());
        params.put("studentName", mStudent.getStudentName());
        params.put("schoolName", mStudent.getSchoolName());
        params.put("phone", mBean.getPhone());
        params.put("source", "vps");
        params.put("studentCode", mStudent.getStudentNum());
        params.put("t", simpleDateFormat.format(date));
        params.put("appId", "wxApp");
        params.put("systemSource", "woxue");
        params.put("marketingSource", "woxueStudent");
        params.put("marketingSourceExt", "woxueStudent");

        HttpUtil.post(getActivity(), null, Constant.GET_ORDERURL,
                params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }
                    @Override
                    public void onServerDataCallBack(int state, String msg, Object obj) {
                        // Only state 1 with a non-null body navigates, and the body is cast to
                        // String. A URL that contains WOXUE_STUDENT_ORDERLIST is handed to
                        // MyOrderListActivity through the host's sendBundle under "url". Any other
                        // URL opens in WebViewActivity.
                        if(state == 1){
                            if(null != obj) {
                                String goUrl = (String) obj;
                                if(goUrl.contains(Constant.WOXUE_STUDENT_ORDERLIST)) {
                                    ((BaseActivity)mContext).sendBundle.putString("url", goUrl);
                                    ((BaseActivity) mContext).pullInActivity(MyOrderListActivity.class);
                                } else {
                                    Bundle bundle = new Bundle();
                                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                    bundle.putString("UrlString", goUrl);
                                    bundle.putString("Type", "3");
                                    intent.putExtras(bundle);
                                    getActivity().startActivity(intent);
                                }
                            }
                        }
                    }
                    @Override
                    public void onServerDataErrorCallBack(int error, String msg) {
                    }
                });
    }
    /**
     * Opens the photo picker limited to one photo. The request code must match the check in
     * onActivityResult, which reads only index 0 of SELECTED_PHOTOS.
     */
    public void makePhoto() {
        // Uses an explicit Intent with the option key MAX_COUNT rather than PhotoPicker's builder.
        // The result comes back under PhotoPicker.REQUEST_CODE.
        Intent mPickerIntent = new Intent();
        Bundle mPickerOptionsBundle = new Bundle();
        mPickerIntent.setClass(getActivity(), PhotoPickerActivity.class);
        //  选择上限
        mPickerOptionsBundle.putInt("MAX_COUNT", 1); //1张
        //  设置参数给 Intent
        mPickerIntent.putExtras(mPickerOptionsBundle);
        //  启动activity 等待回调
        startActivityForResult(mPickerIntent, PhotoPicker.REQUEST_CODE);
    }
    /**
     * The avatar flow runs in three steps: pick (PhotoPicker.REQUEST_CODE), then crop
     * (REQUEST_CROP), then save and upload. The three checks are independent ifs, so any added
     * request code must not reuse 5, 7 or 233.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // super runs first for every request code, before any of the branches below.
        super.onActivityResult(requestCode, resultCode, result);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            List<String> ssList = null;
            if (result != null) {
                ssList = result.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            String path = ssList.get(0);
            // An empty path skips cropping, so no REQUEST_CROP result follows and the avatar stays
            // as it was.
            if (!TextUtils.isEmpty(path)){
                // Utils.cropImage builds the crop Intent for the picked path. Its result returns
                // to this method under REQUEST_CROP.
                startActivityForResult(Utils.cropImage(path), REQUEST_CROP);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CROP) {
            if (result != null) {
                Bundle extras = result.getExtras();
                if (extras != null) {
                    // The cropped image arrives as a Bitmap in the extras under "data", not as a
                    // file.
                    Bitmap bitmap = extras.getParcelable("data");
                    try {
                        // saveMyBitmap sets iconUrl before writing, so the upload or delete below
                        // acts on the file just saved. Its name is "img" followed by
                        // Utils.getFileName().
                        saveMyBitmap("img" + Utils.getFileName(), bitmap);
                        // When netWorkCrimpAlert on the host TabHostActivity returns true, the
                        // saved file is uploaded; otherwise it is deleted right away. The cast
                        // means this branch needs that host type.
                        if(((TabHostActivity)getActivity()).netWorkCrimpAlert()){
                            uploadHeadIcon(iconUrl);
                        } else {
                            Utils.deleteFile(iconUrl);
                        }
                    } catch (IOException e) {
                        // A failed save is only logged, and nothing is uploaded.
                        LogUtil.d("error", "保存时出错");
                    }
                }
            }
        }
        // Repeats the refresh from initData, without showNoData, for the student now selected in
        // the database. The result Intent is not read in this branch.
        if (resultCode == Activity.RESULT_OK && requestCode == CHANGESTUDENT ) {
            studentInfoBean = stu.getSelectStudent();
            //获取当前是哪个学生
            isSelectorNumber = stu.getSelectStudent().getStudentNum();
            isSelectorSchoolId = stu.getSelectStudent().getSchoolId();
            SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
            SharePrefUtil.setStr("isSelectSchoolIdMsg",isSelectorSchoolId );
            SharePrefUtil.setStr("pagerIsFinal","");
            Utils.setHead(getActivity(), mHeaderLogo, studentInfoBean.getImageName(), studentInfoBean.getStudentName(),0);
            nameTv.setText(studentInfoBean.getStudentName());
            studentnumber_tv.setText(studentInfoBean.getStudentNum());
        }
    }

    /**
     * 主页（MainActivity）切换学生后刷新显示的学生，与 CHANGESTUDENT 的返回相同
     */
    public void refreshStu(Intent data) {
        // data reaches only super.onActivityResult, because the CHANGESTUDENT branch does not read
        // the Intent.
        onActivityResult(CHANGESTUDENT, Activity.RESULT_OK, data);
    }

    /**
     * Writes the bitmap as a PNG and records its path in iconUrl. The directory string from
     * fd.getImagesDir() is joined to the name with no separator, so it must already end in one.
     */
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        File file = new File(fd.getImagesDir() + bitName + ".png");
        // iconUrl is set before the file is opened, so it holds the new path even when opening
        // fails and the exception is rethrown.
        iconUrl = file.getAbsolutePath().toString();//将图片的路径存储
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        try {
            // PNG is lossless, so the quality value of 100 does not change the output.
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                // A flush failure is printed but not rethrown. The stream is still closed in the
                // finally block.
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Compresses the saved avatar into a new UUID-named PNG, then posts it as multipart together
     * with the selected student's userId, schoolId and studentNumber. If compression throws, it
     * returns before any request and both files are left on disk.
     */
    public void uploadHeadIcon(final String headImgUrl) {
        String compIconUrl = null;
        final StudentInfoBean selectStudent = stu.getSelectStudent();
        Map<String, RequestBody> params = new HashMap<>();
        File file = null;
        try {
            compIconUrl = fd.getImagesDir() + UUID.randomUUID().toString() + ".png";
            file = ImageUp.revitionImageSizeHD(headImgUrl,compIconUrl);
        } catch (IOException e){
            e.printStackTrace();
            return;
        }
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part key carries the field name icon followed by the compressed file's name, so that
        // part is sent with a filename.
        params.put("icon\";filename=\"" + file.getName(), image);
        params.put("userId",RequestBody.create(MediaType.parse("text/plain"),selectStudent.getUserId()));
        params.put("schoolId",RequestBody.create(MediaType.parse("text/plain"),selectStudent.getSchoolId()));
        params.put("studentNumber",RequestBody.create(MediaType.parse("text/plain"),selectStudent.getStudentNum()));
        // The temporary path is copied into a final local so the callback can delete that file.
        final String finalCompIconUrl = compIconUrl;
        HttpUtil.postfile(mContext, null, Constant.STUDENT_UPLOADICON, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {
                // On state 1, the returned object becomes the student's image name, the row is
                // saved, the avatar is redrawn and both temporary files are deleted. Any other
                // state keeps the files. The server message is shown as a toast in every case.
                if (state == 1){
                    //友盟统计
                    MobclickAgent.onEvent(mContext,"uploadIcon");
                    BeanDao user = new BeanDao(mContext, StudentInfoBean.class);
                    selectStudent.setImageName((String) obj);
                    user.createOrUpdate(selectStudent);
                    LogUtil.d("JML","isselect = "+selectStudent.getIsSelector());
                    Utils.setHead(getActivity(), mHeaderLogo, selectStudent.getImageName(), selectStudent.getStudentName(),0);
                    Utils.deleteFile(headImgUrl);
                    Utils.deleteFile(finalCompIconUrl);
                }
                ToastUtil.getInstance().showMyToast(msg);
            }
            @Override
            public void onServerDataErrorCallBack(int errorCode, String error) {
                // On an error, both the saved original and the compressed copy are deleted and the
                // error text is shown.
                ToastUtil.getInstance().showMyToast(error);
                Utils.deleteFile(headImgUrl);
                Utils.deleteFile(finalCompIconUrl);
            }
        });
    }
    /**
     * Fetches the first page, 10 entries, of messages of mesgType for the given student. A
     * non-zero state replaces the stored messages of that type, then sends a broadcast to show or
     * hide a red marker depending on whether unread ones remain.
     */
    private void geMessageList(final StudentInfoBean studentInfoBean, final String mesgType) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("messageType", mesgType);
        params.put("studentNumber",studentInfoBean.getStudentNum());
        params.put("schoolId",studentInfoBean.getSchoolId());
        params.put("page", "1");
        params.put("size", "10");
        final BeanDao mesDao = new BeanDao(getActivity(), PushMessageBean.class);
        HttpUtil.post(getActivity(), null, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {
                if (state != 0) {
                    JSONObject jsonObject = (JSONObject) obj;
                    List<PushMssageListBean> lists = new ArrayList<>();
                    // 存放全部的PushMassageBean
                    final List<PushMessageBean> beanLists = new ArrayList<>();
                    PushMessageBean mBean = new PushMessageBean();
                    lists.addAll(parseJson2List((JSONObject) obj,
                            PushMssageListBean.class));

                    for (PushMssageListBean mList : lists) {
                        // Each list entry carries its details as a JSON string in data. The listed
                        // fields and mesgType are then copied onto the parsed bean.
                        PushMessageBean bean = JSON.parseObject(mList.getData(),
                                PushMessageBean.class);
                        bean.setMessageId(mList.getMessageId());
                        bean.setType(mList.getMessageType());
                        bean.setContent(mList.getContent());
                        bean.setClassName(mList.getClassName());
                        bean.setIsRead(mList.getIsRead());
                        bean.setMessageType(mesgType);
                        beanLists.add(bean);
                    }
                    // Deleting before inserting leaves the local store holding only this page for
                    // that type and student, so earlier pages are dropped.
                    mesDao.deleteMessage(mesgType,studentInfoBean.getSchoolId(),studentInfoBean.getStudentNum());
                    mesDao.createOrUpdateList(beanLists);
                    readMag.clear();
                    // Read flag "0" selects the unread messages. With three unread, showmainred is
                    // sent; with none, hidemainred is sent.
                    readMag = mesDao.getIsReadMessage("0", mesgType,studentInfoBean.getSchoolId(),studentInfoBean.getStudentNum());
                    Intent red = new Intent();
                    if (readMag != null) {
                        if (readMag.size() == 0) {
                            red.setAction("hidemainred");
                            getActivity().sendBroadcast(red);
                        } else if (readMag.size() > 0) {
                            red.setAction("showmainred");
                            getActivity().sendBroadcast(red);
                        }
                    }
                }
            }
            @Override
            public void onServerDataErrorCallBack(int errorCode, String error) {
            }
        });
    }
    /**
     * Parses the "data" array of the response into a list of cls. A missing or non-array "data"
     * raises JSONException, and an empty list is returned instead.
     */
    private static List parseJson2List(JSONObject jsonObject, Class cls) {
        List list;
        try {
            JSONArray array = jsonObject.getJSONArray("data");
            list = JSON.parseArray(array.toString(), cls);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
