/*
 * Lets a user write a status of at most 1000 characters with up to nine photos and a past date,
 * for one student and class. The photo list mSelectedPhotos, shared with the grid adapter, ends in
 * the DRAWABLE_HEAD add tile while it has room; onActivityResult applies picker and preview
 * results to it. Sending goes from the title bar through a Handler message to initSendData, which
 * builds one PublishBean per photo, or one text-only bean, under a shared batch id, and on to the
 * static publishState, which compresses, posts and keeps a local copy of each.
 */
package cn.drasato.vps.parents.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.NoScrollGridView;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 发布状态
 */
public class PublishActivity extends BaseActivity {

    @Bind(R.id.content_et)
    EditText mContentEt;
    @Bind(R.id.pic_grid)
    NoScrollGridView mGrid;
    @Bind(R.id.time_layout)
    RelativeLayout mTimeLayout;
    @Bind(R.id.date_tv)
    TextView mDateTv;
    @Bind(R.id.publish_guid)
    RelativeLayout mGuidLayout;
    @Bind(R.id.publish_iv)
    ImageView mIKnowIv;
    /**
     * Prefixed to a stored path to form the file URI Picasso loads into a grid cell.
     */
    public static final String FILE_HAED = "file://";
    /**
     * Placeholder entry in mSelectedPhotos standing for the add-photo tile; it is not a path and
     * is removed before beans are built from the list.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    public static final int REQUEST_CODE2 = 2;
    /**
     * Request code whose result carries a "date" string for the date label.
     */
    public static final int REQUEST_CODE3 = 3;

    /**
     * Selected photo paths in grid order, plus the DRAWABLE_HEAD entry kept last while fewer than
     * nine photos are chosen; the adapter holds this same object, so edits show after
     * notifyDataSetChanged.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    /**
     * Bitmaps recycled in onDestroy; initData starts the list empty.
     */
    private ArrayList<Bitmap> mBitmaps = null;
    private MyAdapter mAdapter;

    private LoadingDialog mLoadingDialog;

    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE4 = 4;
    public static final int REQUEST_CODE5 = 5;

    private String studentName;

    private ClassBean mClassBean;

    /**
     * Static so that the static publishState can read it; set from the launch bundle, cleared in
     * onDestroy, and publishState saves a local copy only while it is non-empty.
     */
    private static String mStudentNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_publish);
        initTitle();
        initData();
        initAction();
    }

    /**
     * Shows a one-time guide layer keyed in preferences by the class name, the part of toString
     * before the '@'. While it shows, the content field cannot take focus and the keyboard is
     * hidden; tapping the I-know image fades it out, restores focus and records the key as true.
     */
    private void initGuid() {
        final String activityName = this.toString().split("@")[0];
        boolean status = SharePrefUtil.getBoolean(activityName);
        if (status) {
            mGuidLayout.setVisibility(View.GONE);
            mContentEt.setFocusable(true);
            mContentEt.setFocusableInTouchMode(true);
            showSoftInput(mContentEt);
        } else {
            mGuidLayout.setVisibility(View.VISIBLE);
            mContentEt.setFocusable(false);
            mContentEt.setFocusableInTouchMode(false);
            hideKeyboard();
        }
        mIKnowIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGuidLayout.setAnimation(AnimationUtils.loadAnimation(PublishActivity.this, R.anim.fade_out));
                mGuidLayout.setVisibility(View.GONE);
                mContentEt.setFocusable(true);
                mContentEt.setFocusableInTouchMode(true);
                showSoftInput(mContentEt);
                SharePrefUtil.setBoolean(activityName, true);
            }
        });
        mGuidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免传到引导层下方的控件
            }
        });
    }

    /**
     * Text saved under Wordscontent is inserted once at the cursor and the key emptied, so a later
     * resume does not insert it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String content = SharePrefUtil.getStr("Wordscontent");
        if (!TextUtils.isEmpty(content)) {
            int index = mContentEt.getSelectionStart();
            Editable editable = mContentEt.getText();
            editable.insert(index, content);
            SharePrefUtil.setStr("Wordscontent", "");
        }
    }

    //注册点击事件
    private void initAction() {
        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog();
            }
        });

        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // The add tile is the item at the placeholder's index; with nine photos there is
                // no placeholder, indexOf gives -1 and every tap opens preview. The list holds
                // photos plus the placeholder, so 9 - size + 1 is the free slots: 3 photos make
                // size 4 and allow 6 more.
                if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == postion) {
                    PhotoPicker.builder()
                            .setPhotoCount(9 - mSelectedPhotos.size() + 1)
                            .setShowCamera(true)
                            .setShowGif(true)
                            .setPreviewEnabled(false)
                            .start(PublishActivity.this, PhotoPicker.REQUEST_CODE);

                } else {
                    // Preview receives the whole list and the tapped position; its edited list
                    // comes back as backPics in onActivityResult.
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", postion);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                hideKeyboard();
            }
        });
    }

    /**
     * Opens on today's date and caps the picker at the current time so no future date can be set;
     * the result uses the same yyyy年MM月dd日 pattern as initData, which initSendData later converts.
     */
    private void showDateDialog() {
        final Calendar calendar = Calendar.getInstance();//获取日期对象
        DatePickerDialog dialog = new DatePickerDialog(PublishActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        calendar.set(year, month, dayOfMonth);//设置日历中年月日的值
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
                        mDateTv.setText(formatter.format(calendar.getTime()));//将日期格式化并显示
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));//弹出对话框
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void initData() {
        mBitmaps = new ArrayList<>();
        mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Clears leftover Wordscontent text before the first onResume reads it.
        SharePrefUtil.setStr("Wordscontent", "");
        // These bundle values feed every bean built later: mClassBean gives class and subject
        // codes, the other two the student number and owner name.
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        mStudentNum = receiveBundle.getString("studentNum");
        studentName = receiveBundle.getString("studentName");
        mDateTv.setText(DateStrUtil.dateToStr(new Date(), "yyyy年MM月dd日"));
        mSelectedPhotos.clear();
        // The list starts with only the add tile, so the grid shows a single cell.
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new MyAdapter(this, mSelectedPhotos);
        mGrid.setAdapter(mAdapter);
        mContentEt.setText(receiveBundle.getString("content"));
        mContentEt.setHint("最多输入1000个字符!");
        mContentEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // max is the room left after this edit: 1000 minus the text kept outside the
                // replaced range dstart..dend. With 995 characters, nothing selected and 10 typed,
                // max is 5.
                int max = 1000 - (dest.length() - (dend - dstart));
                if (max <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                }
                // Returning null accepts the insertion unchanged.
                if (max >= end - start) {
                    return null;
                }
                // Too long: an insertion containing emoji is dropped whole, any other is cut to
                // its first max characters, so in the example 5 of the 10 are kept.
                if (EmojiEditText.containsEmoji(source.toString())) {
                    alert("最多输入1000个字符!");
                    return "";
                } else {
                    alert("最多输入1000个字符!");
                    return source.subSequence(start, start + max);
                }
            }
        }});
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("发状态")
                .setLeftBackVisible()
                .setLeftIconOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        abandonOrNot();
                    }
                }).setRightText("发送")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With no text, entries whose file has zero length, which File also
                        // reports for a missing file, are removed; the loop stops before the last
                        // entry, treated as the add tile, and i-- rechecks the same index after a
                        // removal. If one entry remains there is nothing to send.
                        if (TextUtils.isEmpty(mContentEt.getText().toString().trim())) {
                            for (int i = 0; i < mSelectedPhotos.size() - 1; i++) {
                                File file = new File(mSelectedPhotos.get(i).toString());
                                if (file == null || file.length() == 0) {
                                    mSelectedPhotos.remove(i);
                                    i--;
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mSelectedPhotos.size() == 1) {
                                alert("请填写评论，选择图片");
                                return;
                            }
                        }
                        // A ※ left in the text stops the send with a prompt to replace it with
                        // real details.
                        if (mContentEt.getText().toString().contains("※")) {
                            alert("请将话术中“※”替换为真实信息后再发送哦");
                        } else {
                            hideKeyboard();
                            showDialog(true);
                            // Publishing is posted to mHandler, so it runs on a later pass of the
                            // main looper after this click returns and the loading dialog is
                            // requested.
                            mHandler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    //判断是否放弃编辑
    private void abandonOrNot() {
        // Leaves at once when there is no text and the list holds at most the add tile; otherwise
        // asks for confirmation. Both back and the title bar's back icon come here.
        if (TextUtils.isEmpty(mContentEt.getText().toString().trim()) && mSelectedPhotos.size() <= 1) {
            pullOutActivity();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage("您要放弃本次状态编辑吗？").setTitle("提示")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            pullOutActivity();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * Created on the main thread, so messages run there. After the requests are started it sets
     * RESULT_OK and calls pullOutActivity right away, without waiting for any server response;
     * outcomes are handled in publishState's callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                publishAllState();
                setResult(Activity.RESULT_OK);
                pullOutActivity();
            }
        }
    };

    /**
     * 发布多张状态
     */
    private void publishAllState() {
        // Each bean goes out with flag false, so a success shows the toast; the owner name is the
        // student's name.
        List<PublishBean> publishBeans = initSendData();
        for (int i = 0; i < publishBeans.size(); i++) {
            PublishBean publishBean = publishBeans.get(i);
            publishState(publishBean, false, studentName);
        }
    }

    /**
     * 拼装数据
     */
    private List<PublishBean> initSendData() {
        // One batch id, the send time followed by a random UUID, is shared by every bean of this
        // post, while each bean gets its own statusId UUID.
        final String sendBatch = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss") + UUID.randomUUID().toString();
        List<PublishBean> publishBeans = new ArrayList<>();
        // At most the add tile: one text-only bean, whose empty compressPath makes publishState
        // skip the image part.
        if (mSelectedPhotos.size() <= 1) {
            PublishBean publishBean = new PublishBean();
            publishBean.setUserId(SharePrefUtil.getStr("user_id"));
            publishBean.setClassCode(mClassBean.getClassCode());
            publishBean.setContent(mContentEt.getText().toString().trim());
            // Turns the yyyy年MM月dd日 label into yyyy-MM-dd by making 年 and 月 hyphens and dropping
            // 日.
            publishBean.setSendDate(mDateTv.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
            publishBean.setIsSyn("0");
            publishBean.setPhoto("");
            publishBean.setSendBatch(sendBatch);
            publishBean.setStatusId(UUID.randomUUID().toString());
            publishBean.setStudentNumber(mStudentNum);
            publishBean.setCompressPath("");
            publishBean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
            publishBean.setOrderNumber("0");
            publishBean.setSubjectCode(mClassBean.getSubjectCode());
            publishBean.setUserType("1");
            publishBean.setOwnerName(studentName);
            publishBean.setOwnerId(SharePrefUtil.getStr("user_id"));
            publishBeans.add(publishBean);
        } else {
            // The adapter's list is this same object, so the grid loses the add tile too.
            if (mSelectedPhotos.contains(DRAWABLE_HEAD)) {
                mSelectedPhotos.remove(DRAWABLE_HEAD);
            }
            for (int i = 0; i < mSelectedPhotos.size(); i++) {
                LogUtil.d("JML", "path = " + mSelectedPhotos.get(i).toString());
                PublishBean publishBean = new PublishBean();
                publishBean.setUserId(SharePrefUtil.getStr("user_id"));
                publishBean.setClassCode(mClassBean.getClassCode());
                publishBean.setContent(mContentEt.getText().toString().trim());
                publishBean.setSendDate(mDateTv.getText().toString().trim().replace("年", "-").replace("月", "-").replace("日", ""));
                publishBean.setIsSyn("0");
                publishBean.setPhoto(mSelectedPhotos.get(i).toString());
                publishBean.setSendBatch(sendBatch);
                publishBean.setStatusId(UUID.randomUUID().toString());
                publishBean.setStudentNumber(mStudentNum);
                // Each photo gets its own target file for its compressed copy, deleted after a
                // successful upload; orderNumber keeps the grid order.
                publishBean.setCompressPath(fd.getImagesDir() + UUID.randomUUID().toString() + ".jpg");
                publishBean.setOrderNumber(String.valueOf(i));
                publishBean.setCreateTime(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
                publishBean.setSubjectCode(mClassBean.getSubjectCode());
                publishBean.setUserType("1");
                publishBean.setOwnerName(studentName);
                publishBean.setOwnerId(SharePrefUtil.getStr("user_id"));
                publishBeans.add(publishBean);
            }
        }
        return publishBeans;

    }

    /**
     * Public and static; flag true, as the resend in the error callback passes, suppresses the
     * success toast and makes any error store the bean instead of resending again.
     */
    public static void publishState(final PublishBean publishBean, final boolean flag, final String ownerName) {
        Map<String, RequestBody> params = new HashMap<>();
        // A compressPath marks an image post: the photo is compressed into that file, and if that
        // throws or yields no file the method returns with nothing sent or stored.
        if (!TextUtils.isEmpty(publishBean.getCompressPath())) {
            File file = null;
            try {
                file = ImageUp.revitionImageSizeHD(publishBean.getPhoto(), publishBean.getCompressPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (file == null || !file.exists()) {
                return;
            }
            // Width and height, indexes 0 and 1, are measured on the compressed file, not the
            // original.
            List<Integer> sizes = ImageUp.getBitmapSize(file.getAbsolutePath());
            publishBean.setImageWidth(String.valueOf(sizes.get(0)));
            publishBean.setImageHeight(String.valueOf(sizes.get(1)));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The key carries the filename after the part name photo, its quotes closing and
            // reopening the name value.
            params.put("photo\";filename=\"" + file.getName(), requestBody);
        }
        String URL = Constant.SEND_STATES;
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), publishBean.getContent().trim()));
        params.put("sendDate", RequestBody.create(MediaType.parse("text/plain"), publishBean.getSendDate()));
        params.put("students", RequestBody.create(MediaType.parse("text/plain"), publishBean.getStudentNumber() + ","));
        params.put("classCode", RequestBody.create(MediaType.parse("text/plain"), publishBean.getClassCode()));
        params.put("sendBatch", RequestBody.create(MediaType.parse("text/plain"), publishBean.getSendBatch()));
        // Stored beans carry statusId|studentNum; only the part before the bar is sent, so a bean
        // already given that suffix still posts its plain id.
        if (publishBean.getStatusId().contains("|")) {
            params.put("statusId", RequestBody.create(MediaType.parse("text/plain"), publishBean.getStatusId().split("\\|")[0]));
        } else {
            params.put("statusId", RequestBody.create(MediaType.parse("text/plain"), publishBean.getStatusId()));
        }
        params.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
        params.put("imageWidth", RequestBody.create(MediaType.parse("text/plain"), publishBean.getImageWidth()));
        params.put("imageHeight", RequestBody.create(MediaType.parse("text/plain"), publishBean.getImageHeight()));
        params.put("orderNumber", RequestBody.create(MediaType.parse("text/plain"), publishBean.getOrderNumber()));
        params.put("ownerName", RequestBody.create(MediaType.parse("text/plain"), ownerName));
        // Keeps the plain id for the callbacks, since the next lines add the suffix to the bean
        // itself.
        final String statusId = publishBean.getStatusId();
        final BeanDao dao = new BeanDao(VPSApp.getInstance(), PublishBean.class);
        // With a student number set, the bean is saved locally under the suffixed id with isSyn 1
        // before the post; once onDestroy has cleared the number, nothing is stored here.
        if (!TextUtils.isEmpty(mStudentNum)) {
            publishBean.setStatusId(statusId + "|" + mStudentNum);
            publishBean.setIsSyn("1");
            dao.createOrUpdate(publishBean);
        }
        HttpUtil.postfile(VPSApp.getInstance(), null, URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int code, String message, Object obj) {
                // Code 0 does nothing; code 1 logs an analytics event, shows a toast unless flag,
                // and deletes the compressed copy, leaving the local row untouched here.
                if (0 == code) {

                } else if (1 == code) {
                    MobclickAgent.onEvent(VPSApp.getInstance(), "publishState");
                    if (!flag) {
                        ToastUtil.getInstance().showMyToast("发布成功");
                    }
                    //执行删除
                    Utils.deleteFile(publishBean.getCompressPath());
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
                LogUtil.d("JML", "断网存储");
                // On -1, or any error of a resend or a later sync (flag true), the suffixed row is
                // replaced by one under the plain id with isSyn "0", and the user still sees "已发送".
                if (-1 == errorCode || flag) {
                    ToastUtil.getInstance().showMyToast("已发送");
                    publishBean.setIsSyn("0");
                    publishBean.setStatusId(statusId);
                    BeanDao dao = new BeanDao(VPSApp.getInstance(), PublishBean.class);
                    dao.delete(dao.queryForId(statusId + "|" + publishBean.getStudentNumber()));
                    dao.createOrUpdate(publishBean);
                } else {
                    // Any other error resends once at once, with flag true.
                    publishState(publishBean, true, ownerName);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // Picker result: the add tile is removed, the picked paths appended, and the tile re-added
        // only below nine entries, so eight photos get it and nine do not.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            mSelectedPhotos.remove(DRAWABLE_HEAD);
            if (photos != null) {
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // A preview result replaces the whole list with backPics.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE2 && data != null) {
            photos = data.getStringArrayListExtra("backPics");
            if (photos != null) {
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(photos);
            }
            mAdapter.notifyDataSetChanged();
            LogUtil.d("JML", "photos.size = " + photos.size());
        }
        // A date result is shown after DateStrUtil.getSendDate formats it.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE3 && data != null) {
            String date = data.getStringExtra("date");
            mDateTv.setText(DateStrUtil.getSendDate(date));
            LogUtil.d("CCC", "date = " + DateStrUtil.getSendDate(date));
        }
    }

    @Override
    public void onBackPressed() {
        abandonOrNot();
    }

    /**
     * Clears the shared student number, so any publishState call after this, such as a resend,
     * stores nothing locally; bitmaps in mBitmaps not yet recycled are recycled.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageUp.recycle();
        mStudentNum = null;
        int size = mBitmaps.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                Bitmap bitmap = mBitmaps.get(i);
                if (bitmap != null) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }
        System.gc();
    }

    /**
     * 图库列表适配器
     */
    public class MyAdapter extends BaseAdapter {
        /**
         * Replaced in the constructor by the activity's own list object, so the grid reflects
         * every edit to mSelectedPhotos.
         */
        private ArrayList<String> photoPaths = new ArrayList<>();
        private Context context;

        public MyAdapter(Context context, ArrayList<String> photoPaths) {
            this.context = context;
            this.photoPaths = photoPaths;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
        }

        /**
         * getItem and getItemId both return the position itself.
         */
        @Override
        public Object getItem(int postion) {
            return postion;
        }

        @Override
        public long getItemId(int postion) {
            return postion;
        }

        /**
         * Reuses the holder kept as the view's tag. No image is loaded while the grid's
         * isOnMeasure() returns true; when ImageUp.loadImg returns true, the placeholder gets the
         * add icon and any other path is loaded by Picasso as a file URI.
         */
        @Override
        public View getView(int postion, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.publish_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            if (!(viewGroup instanceof NoScrollGridView) || !((NoScrollGridView) viewGroup).isOnMeasure()) {
                String path = photoPaths.get(postion);
                int rotate = ImageUp.readPictureDegree(path);
                if (ImageUp.loadImg(holder.picIv, path, rotate)) {
                    if (DRAWABLE_HEAD.equals(path)) {
                        holder.picIv.setImageResource(R.drawable.add_pic);
                    } else {
                        if (!TextUtils.isEmpty(FILE_HAED + path)) {
                            Picasso.with(PublishActivity.this).load(FILE_HAED + path).into(holder.picIv);
                        } else {
                            holder.picIv.setImageResource(R.drawable.noraml_logo);
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Binds picIv through ButterKnife; the instance is stored as its cell view's tag.
         */
        class ViewHolder {
            @Bind(R.id.pic_iv)
            ImageView picIv;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Both branches post to the UI thread. Showing reuses one LoadingDialog created on first use
     * and does nothing if it is already showing; hiding dismisses it only while it shows.
     */
    public void showDialog(boolean show) {
        if (show) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        return;
                    }
                    if (mLoadingDialog == null) {
                        mLoadingDialog = new LoadingDialog(PublishActivity.this);
                    }
                    mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.sending);
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            });
        }
    }
}
