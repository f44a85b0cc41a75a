/*
 * Shows the selected student's class list with scores, ranking progress and homework state, and
 * lets the parent change the student's avatar or open per-class pages. onCreate loads the selected
 * student from BeanDao and starts a pull-to-refresh fetch. Its result, from the server callback or
 * the onDBDataCallBack path, replaces the shared mClassList that ClassListAdapter renders. Tapping
 * a row's settings icon stores the class in cb, screenshots and blurs the window into the
 * layout_set overlay, and wires the overlay's buttons to that row. Avatar changes pass through
 * three activity results in turn: photo picker, crop, then save and multipart upload.
 */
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.FastBlur;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.UpdateManager;
import cn.drasato.vps.parents.utils.Utils;

import com.flaviofaria.kenburnsview.KenBurnsView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 班级列表
 */
public class ClassActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.header_picture)
    KenBurnsView mHeaderPicture;
    @Bind(R.id.header_logo)
    CircleImageView mHeaderLogo;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.settint_iv)
    ImageView mSettingIv;
    @Bind(R.id.mailbox_iv)
    ImageView mMailBox;
    @Bind(R.id.iv_little_reddot)
    ImageView littleRedDot;
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.linearlayout_nodata)
    RelativeLayout mNoDataLayout;
    @Bind(R.id.tv_class_list)
    TextView tv_className;// 班级名称
    /**
     * layout_set is the overlay that gets the blurred screenshot as its background; showLayout and
     * hideLayout show and hide it.
     */
    @Bind(R.id.layout_class_sets)
    View layout_set;// 设置布局
    @Bind(R.id.ll_class_list)
    LinearLayout ll_class_list;
    @Bind(R.id.tv_scorerank)
    TextView scoreRank;// 排行榜
    @Bind(R.id.tv_homeworkhistory)
    TextView homeworkHistory;// 历史作业
    @Bind(R.id.more_tv)
    TextView moreFunction;// 更多功能
    @Bind(R.id.iv_class_list2_delete)
    ImageView iv_delete;// 取消
    /**
     * set_list is the part of the overlay that slides down and fades when hideLayout animates.
     */
    @Bind(R.id.ll_set_list)
    LinearLayout set_list;// 点击的对象
    /**
     * The student whose classes are shown. It is reloaded from BeanDao on create and after
     * returning from settings, and read by the list request, the avatar upload and the row clicks.
     */
    private StudentInfoBean mSelectStudent;
    private ClassListAdapter mAdapter;
    /**
     * The one list instance the adapter holds; notifyList and notifyNull change its contents in
     * place and never replace it, so the adapter always sees current data.
     */
    private List<ClassBean> mClassList = new ArrayList<>();
    /**
     * Set by a row's settings icon just before nextLayout, which reads its class name; it stays
     * null until the first such tap.
     */
    private ClassBean cb;// 班级bean
    /**
     * Request code for the crop step, started after the picker returns; its result is saved and
     * uploaded in onActivityResult.
     */
    private static final int REQUEST_CROP = 7;// 裁剪图片返回
    private static final int REQUEST_SETTING_ICON = 6;//用户点击更换头像
    /**
     * Request code for the settings screen; a RESULT_OK return reloads the selected student and
     * the list.
     */
    private static final int SETTING_QUERST = 5;//切换学生返回页面
    /**
     * Set by saveMyBitmap to the saved PNG's absolute path, and read right after by
     * onActivityResult to upload or delete that file.
     */
    private String iconUrl;//上传头像的图片路径
    /**
     * Set on each call of uploadHeadIcon and read again in its callbacks, so it names the file of
     * the latest upload call.
     */
    private String compIconUrl;//压缩后的图片路径
    /**
     * Kept as a field so a refresh can be started directly, both at startup and after a student
     * switch, not only by a pull gesture.
     */
    private SwipeRefreshLayout.OnRefreshListener mListener;//下拉刷新监听
    /**
     * True while the class overlay is open; when it is set, onBackPressed closes the overlay
     * instead of asking to quit.
     */
    private boolean isShowNextLayout = false;

    /**
     * Bottom of the visible window frame. myShot writes it and blur reads it, so myShot must run
     * first.
     */
    private int screenH;
    /**
     * Broadcast action on which the registered receiver recomputes the red dot.
     */
    public static final String ACTION_UPDATEUI = "action.updateUI";
    public static final int TYPE_HAS_DOT = 1;
    public static final int TYPE_NO_DOT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_class);

        SharePrefUtil.setBoolean("isUpdate", true);// 进入的是首页 //首页开启自动更新判断
        // initData must run before initView and initRefresh, because both read mSelectStudent,
        // which initData loads; initRefresh sends the first list request at once.
        initData();
        initView();
        initRefresh();
        initAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UpdateManager.getInstance().forceUpdate(this, false);
    }

    private void initAction() {
        // 设置
        mSettingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullInActivity(SettingActivity.class, SETTING_QUERST);// 账号设置
            }
        });

        // 信箱
        mMailBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The selected student goes into sendBundle before pullInActivity opens the
                // message screen.
                sendBundle.putSerializable("selectStudent", mSelectStudent);
                pullInActivity(MyMessageActivity.class);
            }
        });

        // 设置头像
        mHeaderLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The picker is limited to one image, since onActivityResult only uses the first
                // returned path.
                Intent mPickerIntent = new Intent();
                Bundle mPickerOptionsBundle = new Bundle();
                mPickerIntent.setClass(ClassActivity.this, PhotoPickerActivity.class);
                mPickerOptionsBundle.putInt("MAX_COUNT", 1); // 选择图片最多数量
                mPickerIntent.putExtras(mPickerOptionsBundle);
                // onActivityResult matches this request code for the picker result.
                startActivityForResult(mPickerIntent, PhotoPicker.REQUEST_CODE);// 选择图片的code
            }
        });

        //listview滑动事件
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pull-to-refresh is enabled only when scrolling stops with the list at its very
                // top, so a downward drag inside the list is not taken as a refresh.
                if (scrollState == SCROLL_STATE_IDLE) {
                    mRefreshLayout.setEnabled(isListViewReachTopEdge(mListView));
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });


    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mRefreshLayout);

        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassList();
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);

        ////显示下拉刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        // Calling setRefreshing(true) does not fire the listener, so the first load is started by
        // calling onRefresh directly.
        mListener.onRefresh();
    }

    /**
     * Runs from onCreate, after a student switch, and on each ACTION_UPDATEUI broadcast.
     */
    private void initView() {
        // The red dot follows the unread count stored under the student number, so each student
        // has a separate one.
        if (SharePrefUtil.getInt(mSelectStudent.getStudentNum()) > 0) {
            littleRedDot.setVisibility(View.VISIBLE);
        } else {
            littleRedDot.setVisibility(View.GONE);
        }
    }


    private void initData() {
        // The receiver is registered here and unregistered in onDestroy, so each create is paired
        // with one destroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATEUI);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, intentFilter);
        // The dot starts visible; initView then hides it when the stored unread count is zero or
        // less.
        littleRedDot.setVisibility(View.VISIBLE);// 进入页面小红点

        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();// 去学生bean
        // The adapter is given mClassList itself, so later in-place changes to that list reach the
        // view after notifyDataSetChanged.
        mAdapter = new ClassListAdapter(this, mClassList);
        mListView.setAdapter(mAdapter);

        mNameTv.setText(mSelectStudent.getStudentName());// 学生名字
        Utils.setHead(this, mHeaderLogo, mSelectStudent.getImageName(), mSelectStudent.getStudentName(), 0);
    }

    private void getClassList() {
        Map<String, String> params = new HashMap<>();
        LogUtil.d("studentNumber", mSelectStudent.getStudentNum().toString());
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("schoolId", mSelectStudent.getSchoolId());

        // A server code of 0 shows the message and leaves the list as it was. Any other code
        // empties the list and shows the no-data layout when data is null, and replaces the list
        // when data is present.
        HttpUtil.post(this, mRefreshLayout, Constant.CLASS_LIST_URL, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String message, Object dataObject) {

                if (code == 0) {
                    alert(message);
                } else {
                    if (dataObject == null) {
                        notifyNull();
                    } else {
                        notifyList(dataObject);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String message) {
            }

            @Override
            public void onDBDataCallBack(Object obj) {

                if (obj == null) {
                    notifyNull();
                } else {
                    notifyList(obj);
                }
            }
        });
    }

    private void notifyNull() {
        mClassList.clear();
        mAdapter.notifyDataSetChanged();
        mNoDataLayout.setVisibility(View.VISIBLE);
    }

    private void notifyList(Object dataObject) {
        mClassList.clear();
        // The data object is cast unchecked to a List of ClassBean; the list is cleared first so
        // that a refresh replaces rows instead of appending to them.
        mClassList.addAll((List<ClassBean>) dataObject);
        mAdapter.notifyDataSetChanged();
        mNoDataLayout.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three result checks are independent. The avatar flow chains through them: the picker
        // result starts the crop, and the crop result saves and uploads the image.
        if (SETTING_QUERST == requestCode && RESULT_OK == resultCode) { //从设置页面返回

            BeanDao dao = new BeanDao(this, StudentInfoBean.class);
            mSelectStudent = dao.getSelectStudent();// 去学生bean

            //显示下拉刷新
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                }
            });

            // After the student is reloaded, the list is refreshed for the new student, and the
            // name, avatar and red dot are redrawn.
            mListener.onRefresh();

            mNameTv.setText(mSelectStudent.getStudentName());
            Utils.setHead(this, mHeaderLogo, mSelectStudent.getImageName(), mSelectStudent.getStudentName(), 0);
            initView();
        }

        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            String path = photos.get(0);
            if (!TextUtils.isEmpty(path)) {
                // Only the first path is used, matching the single-image limit set when the picker
                // was opened; an empty path starts no crop.
                Intent intent = Utils.cropImage(path);
                startActivityForResult(intent, REQUEST_CROP);
            }
        }

        if (resultCode == RESULT_OK && requestCode == REQUEST_CROP && data != null) { //头像裁剪

            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The cropped image is read as a Bitmap from the result extras under the data key.
                Bitmap bitmap = bundle.getParcelable("data");
                try {
                    // saveMyBitmap sets iconUrl, and that file is then uploaded when
                    // netWorkCrimpAlert returns true and deleted otherwise; a failed save is only
                    // logged.
                    saveMyBitmap("img" + Utils.getFileName(), bitmap);
                    if (netWorkCrimpAlert()) {
                        uploadHeadIcon(mSelectStudent, iconUrl);// 调接口
                    } else {
                        Utils.deleteFile(iconUrl);
                    }
                } catch (IOException e) {
                    LogUtil.d("error", "保存时出错");
                }
            }
        }
    }

    //图片提交
    public void uploadHeadIcon(final StudentInfoBean selectStudent, final String iconImgUrl) {
        //上传的字段
        Map<String, RequestBody> params = new HashMap<>();

        File icon = null;
        try {
            // The compressed copy gets a random UUID name in the images directory, so repeated
            // uploads do not collide; if compression throws, nothing is sent.
            compIconUrl = fd.getImagesDir() + UUID.randomUUID().toString() + ".png";
            icon = ImageUp.revitionImageSizeHD(iconImgUrl, compIconUrl);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), icon);
        // The key carries the field name icon followed by a quoted filename attribute built from
        // the compressed file's name, in the shape of a multipart Content-Disposition fragment.
        params.put("icon\";filename=\"" + icon.getName(), fileBody);
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), mSelectStudent.getUserId()));
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), mSelectStudent.getSchoolId()));
        params.put("studentNumber", RequestBody.create(MediaType.parse("text/plain"), mSelectStudent.getStudentNum()));

        HttpUtil.postfile(ClassActivity.this, null, Constant.STUDENT_UPLOADICON, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String message, Object dataObject) {

                // On code 1 the returned data is the new image name. It is stored on the student
                // record, shown in the header, and both local files are deleted. The server
                // message is shown for every code.
                if (code == 1) {
                    BeanDao dao = new BeanDao(ClassActivity.this, StudentInfoBean.class);
                    selectStudent.setImageName((String) dataObject);// 头像路径
                    dao.createOrUpdate(selectStudent);// 更新数据库

                    LogUtil.d("JML", "isselect = " + selectStudent.getIsSelector());
                    // 设置头像
                    Utils.setHead(ClassActivity.this, mHeaderLogo, selectStudent.getImageName(), mSelectStudent.getStudentName(), 0);

                    Utils.deleteFile(iconImgUrl);// 删除保存后的图片路径
                    Utils.deleteFile(compIconUrl);// 压缩后的图片也可以删除
                }
                alert(message);
            }

            @Override
            public void onServerDataErrorCallBack(int code, String message) {
                // An error response also deletes both local files after showing the message.
                alert(message);// 提示上传失败
                Utils.deleteFile(iconImgUrl);// 删除保存后的图片路径
                Utils.deleteFile(compIconUrl);// 压缩后的图片也可以删除
            }

            @Override
            public void onDBDataCallBack(Object obj) {

            }
        });
    }

    //传递数据获取图片
    public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // The path is stored in iconUrl before writing, so callers read it once the call returns.
        File f = new File(fd.getImagesDir() + bitName + ".png");
        iconUrl = f.getAbsolutePath().toString();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            throw e;
        }
        // PNG is lossless, so the quality value 100 has no effect on the output.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        try {
            // Flush and close failures are only printed; only a failure to open the file reaches
            // the caller as an exception.
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when item 0 is the first visible item and its top edge sits exactly at the list's
     * top, so a list scrolled even one pixel into item 0 gives false.
     */
    public boolean isListViewReachTopEdge(final ListView listView) {
        boolean result = false;
        if (listView.getFirstVisiblePosition() == 0) {
            final View topChildView = listView.getChildAt(0);
            result = topChildView.getTop() == 0;
        }
        return result;
    }

    //添加退出方法
    @Override
    public void onBackPressed() {
        // With the overlay open, back closes it with the animation instead of showing the quit
        // dialog.
        if (isShowNextLayout) {
            hideLayout(true);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The dialog cannot be cancelled by back or outside taps, so one of the two buttons
            // must be chosen; the positive one closes all activities through VPSApp.
            builder.setMessage("是否退出？").setCancelable(false)
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final DialogInterface dialog, final int id) {
                            VdsAgent.onClick(this, dialog, id);
                            MobclickAgent.onEvent(ClassActivity.this, "backExit");
                            VPSApp.closeAllActivity();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final DialogInterface dialog, final int id) {
                            VdsAgent.onClick(this, dialog, id);
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            if (!(alert instanceof AlertDialog)) {
                alert.show();
            } else {
                VdsAgent.showDialog(alert);
            }
        }
    }

    /**
     *  进入下层布局
     * @param position
     */
    public void nextLayout(final int position, final List<ClassBean> classBeans) {
        // cb must already be set; the row's settings icon assigns it just before calling here.
        tv_className.setText(cb.getClassName().trim());//班级名称矫正
        // The screenshot is taken before blur because myShot also sets screenH, which blur uses
        // for the overlay height.
        Bitmap bm = myShot(this);// 获得截屏
        blur(bm, layout_set);// 高斯设置背景
        showLayout();// 按键动画
        setListener(position,classBeans);
    }

    public Bitmap myShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);// 回去屏幕可使用区域
        int statusBarHeights = rect.top;// 状态栏高度
        int screenW = getWindowMaxW();// 去windows宽度
        screenH = rect.bottom;//当前屏幕底部坐标
        // 获取当前界面大小
        view.setDrawingCacheEnabled(true);
        // The copy skips the status bar: it starts at row statusBarHeights and is screenH minus
        // that tall. For example, a top of 75 and a bottom of 1920 on a 1080-wide window give a
        // 1080 by 1845 image.
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeights, screenW, screenH - statusBarHeights);
        // The drawing cache is destroyed after the crop, so the next call builds a fresh snapshot.
        view.destroyDrawingCache();
        return bmp;
    }

    //实现背景毛玻璃效果
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void blur(Bitmap bkg, View view) {
        // 获取状态栏高度
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int statusBarHeights = rect.top;
        // The screenshot is drawn at one fifteenth size and blurred with radius 3, which is far
        // cheaper than blurring at full size; a 1080 by 1845 capture becomes a 72 by 123 overlay.
        float scaleFactor = 15;//图片缩放比例；
        float radius = 3;//模糊程度

        LogUtil.d("tag", view.getLeft() + "," + view.getTop() + "," + view.getHeight() + "," + view.getMeasuredHeight());

        Bitmap overlay = Bitmap.createBitmap((int) (getWindowMaxW() / scaleFactor), (int) ((screenH - statusBarHeights) / scaleFactor), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        // The canvas is shifted by the view's own position, scaled the same way, so the overlay
        // lines up with the part of the screen the view covers.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);

        LogUtil.d("DDD", "view.getheight = " + view.getHeight() + "   view.getmesureheight = " + view.getMeasuredHeight());
        // setBackground exists only from Jelly Bean on, so older versions use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(new BitmapDrawable(getResources(), overlay));
        } else {
            view.setBackground(new BitmapDrawable(getResources(), overlay));
        }
    }


    private void showLayout() {// 界面显示
        // The flag is set before the overlay appears, so back presses from now on close the
        // overlay.
        isShowNextLayout = true;
        layout_set.setVisibility(View.VISIBLE);
        //按键动画
        Animation mButtonInAnimation = AnimationUtils.loadAnimation(this, R.anim.button_in);
        homeworkHistory.startAnimation(mButtonInAnimation);
        scoreRank.startAnimation(mButtonInAnimation);
        moreFunction.startAnimation(mButtonInAnimation);
    }

    private void hideLayout(boolean isHasAnimotion) {
        // The flag is cleared at once, even though the overlay stays visible for another 250 ms.
        isShowNextLayout = false;
        if (isHasAnimotion) {
            //位移动画
            TranslateAnimation ta = new TranslateAnimation(0, 0,0, dpToPx(300));
            ta.setInterpolator(new AccelerateInterpolator());
            //透明动画
            AlphaAnimation aa = new AlphaAnimation(1, 0.1f);

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(aa);
            set.addAnimation(ta);
            set.setDuration(250);
            set_list.startAnimation(set);
        }
        // The overlay itself is hidden only after 250 ms, the length of the animation, so the
        // animation can be seen; the delay applies even when no animation runs.
        set_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout_set.setVisibility(View.GONE);
            }
        }, 250);
    }

    /**
     * Runs on each nextLayout and replaces the overlay listeners so they act on the newly tapped
     * position. position indexes classBeans, which is mClassList itself, so a click reads whatever
     * item sits there at click time.
     */
    private void setListener(final int position, final List<ClassBean> classBeans) {
        // 取消
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideLayout(true);
            }
        });

        // Tapping the list area of the overlay closes it in the same way as the cancel icon.
        ll_class_list.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideLayout(true);
            }
        });

        // 排名
        scoreRank.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                hideLayout(true);

                // The rank screen gets a PushMessageBean filled from the class's code, school and
                // student number, not the ClassBean itself.
                ClassBean classBean = classBeans.get(position);

                MobclickAgent.onEvent(ClassActivity.this, "scoreRank");
                PushMessageBean pushMessageBean = new PushMessageBean();
                pushMessageBean.setClassCode(classBean.getClassCode());
                pushMessageBean.setSchoolId(classBean.getSchoolId());
                pushMessageBean.setStudentNumber(classBean.getStudentNumber());
                sendBundle.putSerializable("messageBean", pushMessageBean);

                pullInActivity(ScoreRankActivity.class);
            }
        });

        // 历史作业
        homeworkHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(ClassActivity.this, "homeworkhistory");// 历史作业
                hideLayout(true);
                sendBundle.putSerializable("classBean", classBeans.get(position));// 班级名称bean
                pullInActivity(HomeworkHistoryActivity.class);
            }
        });

        // 更多功能
        moreFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // This button only closes the overlay.
                hideLayout(true);
            }
        });
    }

    /**
     * Renders one row per entry of mClassList; each row can open the class detail, the homework
     * history or the class overlay.
     */
    public class ClassListAdapter extends BaseAdapter {
        private Context context;
        private List<ClassBean> classBeans;

        public ClassListAdapter(Context context, List<ClassBean> classBeans) {
            this.context = context;
            this.classBeans = classBeans;
        }

        @Override
        public int getCount() {
            return classBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * True only for a non-empty rankingChange that parses to a positive integer: 3 gives true,
         * 0 or -2 give false, and an empty value gives false without parsing.
         */
        private boolean isProgress(ClassBean classBean) {
            boolean isProgress = false;
            if (!TextUtils.isEmpty(classBean.getRankingChange()) && Integer.valueOf(classBean.getRankingChange()) > 0) {
                isProgress = true;
            } else {
                isProgress = false;
            }

            return isProgress;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Recycled rows reuse the holder stored in the view's tag; new rows inflate class_item
            // and build a holder once.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.class_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            final ClassBean classBean = classBeans.get(position);
            // Listeners are set again on each call so a recycled row acts on its current item,
            // captured in classBean; a row tap sends class code, student number, the selected
            // student's name and the bean to the detail screen.
            viewHolder.allLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(ClassActivity.this, "stuDetail");
                    ((BaseActivity) context).sendBundle.putString("classCode", classBean.getClassCode());
                    ((BaseActivity) context).sendBundle.putString("studentNumber", classBean.getStudentNumber());
                    ((BaseActivity) context).sendBundle.putString("studentName", mSelectStudent.getStudentName());
                    ((BaseActivity) context).sendBundle.putSerializable("classBean", classBean);// 班级名称bean
                    pullInActivity(StudyInfoActivity.class);
                }
            });

            // 班级名字
            viewHolder.classNames.setText("（"+classBean.getClassName()+"）");
            // 科目名字
            viewHolder.subjectName.setText(classBean.getSubjectName());

            //分数mark
            if ("0".equals(classBean.getTestType())) {//客观
                // A testType of 0 shows the score as a percentage under an accuracy label; any
                // other type shows points with the full mark. The suffix stays blank when there is
                // no score.
                LinearLayout.LayoutParams layoutParamsScore = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                viewHolder.point.setLayoutParams(layoutParamsScore);
                viewHolder.point.setText(TextUtils.isEmpty(classBean.getScore()) ? "" : "%");
                viewHolder.testType.setText(classBean.getExamName());
                viewHolder.fullMark.setText("正确率");// 满分
            } else {
                viewHolder.point.setText(TextUtils.isEmpty(classBean.getScore()) ? "" : "分");
                viewHolder.testType.setText(classBean.getExamName());
                viewHolder.fullMark.setText("满分 " + classBean.getFullmark());
            }

            //分数大小和颜色
            if(TextUtils.isEmpty(classBean.getScore())){// 没有分数
                // Without a score, the score view holds a 15 dp notice and the exam-type block is
                // hidden; with one, the score is drawn at 42 dp and the block is shown, so a
                // recycled row never keeps the other state.
                viewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                viewHolder.score.setText("本课程暂时没有成绩");
                viewHolder.testTypeLayout.setVisibility(View.GONE);
            }else {//
                viewHolder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP,42);
                viewHolder.score.setText(classBean.getScore());
                viewHolder.testTypeLayout.setVisibility(View.VISIBLE);

            }
            // Score and suffix share one color, which Utils.getArcColor picks from this class
            // bean.
            viewHolder.score.setTextColor(Utils.getArcColor(context, classBean));
            viewHolder.point.setTextColor(Utils.getArcColor(context, classBean));

            // The ranking block shows only when isProgress is true; otherwise it is hidden and the
            // date view gets wrap-content parameters.
            if (isProgress(classBean)) {// 进步了
                viewHolder.rankingLayout.setVisibility(View.VISIBLE);
                viewHolder.rankingTv.setText(classBean.getRankingChange());
            } else {
                viewHolder.dateTv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                viewHolder.rankingLayout.setVisibility(View.GONE);
            }

            //时间
            if(!TextUtils.isEmpty(classBean.getTestTime())){
                // The text is cut three characters before the first colon; for a value shaped like
                // yyyy-MM-dd HH:mm the colon is at index 13, so substring(0, 10) keeps only the
                // yyyy-MM-dd part.
                viewHolder.dateTv.setText(classBean.getTestTime().substring(0, classBean.getTestTime().indexOf(":") - 3));
            }

            // 去看看
            viewHolder.checkHomeworkTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    MobclickAgent.onEvent(context, "qukankan");

                    // Sends the class bean and the homework name on to the homework history
                    // screen.
                    sendBundle.putSerializable("classBean", classBean);
                    sendBundle.putString("homeworkName", classBean.getHomeworkName());
                    pullInActivity(HomeworkHistoryActivity.class);
                }
            });


            // 布置作业
            viewHolder.homeworkNameTv.setText(classBean.getHomeworkName());

            // An empty homework ID means none has been assigned, so the name-and-submit block and
            // the look button are hidden and a notice is shown. Otherwise a homeworkState of 1
            // shows as submitted and any other value as not submitted, each in its own color.
            if(TextUtils.isEmpty(classBean.getHomeworkID())){// 没有作业

                viewHolder.nameAndSubmitLayout.setVisibility(View.GONE);
                viewHolder.noHomeworkTv.setVisibility(View.VISIBLE);
                viewHolder.checkHomeworkTv.setVisibility(View.GONE);

                viewHolder.noHomeworkTv.setText("暂未布置练习");
                viewHolder.noHomeworkTv.setTextColor(context.getResources().getColor(R.color.color_5fabff));

            } else{// 有作业

                viewHolder.checkHomeworkTv.setVisibility(View.VISIBLE);
                viewHolder.nameAndSubmitLayout.setVisibility(View.VISIBLE);// 显示作业
                viewHolder.noHomeworkTv.setVisibility(View.GONE);

                if("1".equals(classBean.getHomeworkState())){
                    viewHolder.isSubmitTv.setText("已交");
                    viewHolder.isSubmitTv.setTextColor(context.getResources().getColor(R.color.color_5fabff));
                }else {
                    viewHolder.isSubmitTv.setText("未交");
                    viewHolder.isSubmitTv.setTextColor(context.getResources().getColor(R.color.color_ff5a00));
                }
            }

            // 邀请助手 下层布局
            viewHolder.classSet.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // cb is set before nextLayout because nextLayout reads the class name from it.
                    cb = classBeans.get(position);
                    MobclickAgent.onEvent(context, "inviteAssistant");
                    nextLayout(position,classBeans);
                }
            });

            return convertView;
        }

    }

    /**
     * Holds one row's views; the constructor binds them through ButterKnife, so getView can reuse
     * them without repeated lookups.
     */
    class ViewHolder{
        @Bind(R.id.all_layout)
        RelativeLayout allLayout;// 整个布局
        @Bind(R.id.class_name_tv)
        TextView classNames;// 班级名称
        @Bind(R.id.subject_tv)
        TextView subjectName;// 科目名称
        @Bind(R.id.score_tv)
        TextView score;// 分数
        @Bind(R.id.point_tv)
        TextView point;// 分
        @Bind(R.id.test_type_tv)
        TextView testType;// 考试类型
        @Bind(R.id.full_mark_tv)
        TextView fullMark;// 满分
        @Bind(R.id.ranking_layout)
        LinearLayout rankingLayout;// 进步布局
        @Bind(R.id.ranking_tv)
        TextView rankingTv;// 进步几名
        @Bind(R.id.date_tv)
        TextView dateTv;// 日期
        @Bind(R.id.homework_name_tv)
        TextView homeworkNameTv;// 作业的名字
        @Bind(R.id.homework_is_submit)
        TextView isSubmitTv;// 作业是否提交
        @Bind(R.id.check_homework_tv)
        TextView checkHomeworkTv;// 去看看
        @Bind(R.id.no_homework_tv)
        TextView noHomeworkTv;// 暂无作业
        @Bind(R.id.class_set_iv)
        ImageView classSet;// 班级设置
        @Bind(R.id.name_and_submit_layout)
        LinearLayout nameAndSubmitLayout;// 名字提交作业按钮等布局
        @Bind(R.id.test_type_layout)
        LinearLayout testTypeLayout;// 测试分数内容布局

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Created and registered in initData, and unregistered in onDestroy.
     */
    private UpdateUIBroadcastReceiver broadcastReceiver;

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each ACTION_UPDATEUI broadcast re-reads the stored unread count for the current
            // student.
            initView();// 决定是否显示小红点
        }
    }

}
