/*
 * Lets a parent build a check-in for a class video from up to eight photos, up to three voice
 * recordings and up to 400 characters of text, then uploads the files and posts the record. Photos
 * live in resultSelected, with a trailing "normal" placeholder acting as the add cell. Each voice
 * slot keeps an spx path for upload, a playback path filled by decoding, a duration and its own
 * MediaPlayer, and one shared timer drives the active slot's SeekBar. Submitting runs readyFile,
 * which counts the files and starts one upload per file; each success goes through the handler,
 * which fetches file info and appends a detail bean, and once the count is reached
 * toSubmitClassVideo posts the JSON. onCreate must run initData before setListener, because
 * setListener attaches listeners to the adapter and players that initData creates.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PreviewImageActivity;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.adapter.VideoPunchPictureAdapter;
import cn.drasato.vps.parents.upoc.bean.PhotoModel;
import cn.drasato.vps.parents.upoc.bean.VideoPunchDetailsBean;
import cn.drasato.vps.parents.upoc.utils.SelectPhotoTool;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.upoc.utils.Utils;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.ImageUp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.zenlenix.utils.GouKuaiTools;
import com.zenlenix.views.CommonTitleBar;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.yunkuent.sdk.UploadRunnable;
import com.yunkuent.sdk.upload.UploadCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Also receives SpeexTool decode results through decodeSpxSuccess and decodeSpxFail, which finish
 * a play request that first had to decode its spx file.
 */
public class VideoPunchActivity extends BaseActivity implements View.OnClickListener, SpeexTool.UpdatePlayerCallback {
    View root_view;
    private CommonTitleBar commonTitleBar = null;
    /**
     * Entry removed from the list returned by the preview screen before the photo list is rebuilt
     * from it.
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    /**
     * Selected photo paths in display order; while fewer than eight photos are held, the last
     * entry is a placeholder whose path is "normal", shown by the adapter as the add cell. Code
     * that previews, picks or uploads photos removes or skips that placeholder first.
     */
    private ArrayList<PhotoModel> resultSelected = new ArrayList<>();
    private VideoPunchPictureAdapter pictureAdapter = null;
    /**
     * Column count of the photo grid, and the span any entry that is not a PhotoModel would take.
     */
    private int SPAN_COUNT = 4;
    private RecyclerView rlv_picture = null;
    private ImageView iv_picture = null, iv_audio = null;//视频打卡相关
    private EditText et_note = null;
    private TextView countTv = null;//显示输入字服的个数
    private View viewLine;//线
    private ImageView iv_play1 = null, iv_delete1 = null;
    private ImageView iv_play2 = null, iv_delete2 = null;
    private ImageView iv_play3 = null, iv_delete3 = null;
    private TextView tv_audio_time1, tv_audio_time2, tv_audio_time3;
    /**
     * Recording durations per slot as received from the recorder screen; sent as the ContentExt of
     * audio detail beans.
     */
    private int audioTime1, audioTime2, audioTime3;
    private SelectPhotoTool selectPhotoTool = null;
    private PopupWindow popRemindOk;//提示完成弹窗
    private LinearLayout lay_seek1, lay_seek2, lay_seek3;
    private SeekBar mSeekBar1, mSeekBar2, mSeekBar3;
    /**
     * The spx file is what gets uploaded; the second path names the decoded file that MediaPlayer
     * plays, created on first play.
     */
    private String audioPathFirstSpx = null, audioPathFirstWav = null;//第一条音频地址，spx与wav
    private String audioPathSecondSpx = null, audioPathSecondWav = null;//第二条音频地址，spx与wav
    private String audioPathThirdSpx = null, audioPathThirdWav = null;//第三条音频地址，spx与wav
    /**
     * One player per voice slot, created in initData and released in onDestroy.
     */
    private MediaPlayer mPlayer = null, mPlayer2 = null, mPlayer3 = null;
    /**
     * While true the seek bar timer stops writing progress; it is set during a drag, a pause or
     * after completion, and cleared when playback starts.
     */
    private boolean isChanging = false;
    private Handler handler;
    /**
     * Duration of the latest recording from the recorder screen, reset to 0 before the recorder
     * opens and copied into audioTimeN by showAudioSeek.
     */
    int Count = 0;
    /**
     * Saved playback position in ms per slot; 0 means the next play starts from the beginning with
     * a fresh prepare, any other value resumes from it.
     */
    private int currentPlayTime1, currentPlayTime2, currentPlayTime3;
    private int currentPlaySek = 0;//记录当前暂停播放的为哪个播放器
    private boolean currentPlayFlage = false;//true于pause状态，直接start()
    private StudentInfoBean mSelectStudent;
    private BeanDao dao;//本地存储对象
    private String soundRootPath, picRootPath;//上传文件根目录
    /**
     * Check-in header built once in initData from the selected student and intent extras,
     * serialised on submit.
     */
    private JSONObject classVideoSignInObject;//打卡主体
    private GouKuaiTools gouKuaiTools;
    private String videoId, classCode, videoName, signinStatus, lessonNo, classVideoSigninId;//打卡主体参数

    private UploadRunnable uploadRunnable;
    /**
     * uploadCount is raised by each upload's file-info callback; when it equals fileCount the
     * check-in is posted.
     */
    private int uploadCount = 0, fileCount = 0;//发布打卡，文件总数与已上传文件数
    /**
     * Content items sent with the header: type 2 photo thumbnails and type 3 audio in the order
     * their uploads finish, then the type 1 text item appended last by toSubmitClassVideo.
     */
    private List<VideoPunchDetailsBean> videoSignInDetailList = new ArrayList<>();//打卡详情
    private View.OnLayoutChangeListener layoutChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopunch);
        // Order matters: initData creates the adapter and the three players that setListener
        // attaches listeners to, and initHandler must run before any upload posts to handler.
        initViews();
        initData();
        initHandler();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A layout pass where the visible frame reaches the view bottom (bottom - r.bottom <= 0)
        // is treated as keyboard hidden and hides the cursor. The zero checks skip the first
        // layout. Each resume replaces the listener registered by the previous one.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0) {
                    et_note.setCursorVisible(false);

                } else if (oldBottom > 0) {
                    et_note.setCursorVisible(true);
                }
            }

        };
        getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Binds the title bar with its 提交 right button, the photo grid, the note field and three
     * identical voice slot rows, each with a seek row, bar, time label, play icon and delete icon.
     */
    private void initViews() {
        setScorl2back(false);
        root_view = findViewById(R.id.root_view);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("视频打卡");
        commonTitleBar.setRigheButtonVisable();
        commonTitleBar.setRightButtonText("提交");
        rlv_picture = (RecyclerView) findViewById(R.id.pubch_rlv_picture);
        iv_picture = (ImageView) findViewById(R.id.punch_iv_picture);//照片
        iv_audio = (ImageView) findViewById(R.id.punch_iv_audio);//录音
        et_note = (EditText) findViewById(R.id.punch_et_note);
        countTv = (TextView) findViewById(R.id.count_tv);
        viewLine = findViewById(R.id.punch_view_rlvtop);//线

        lay_seek1 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar1);
        mSeekBar1 = (SeekBar) findViewById(R.id.punch_view_seekbar1);
        tv_audio_time1 = (TextView) findViewById(R.id.punch_tv_player_time1);
        iv_play1 = (ImageView) findViewById(R.id.punch_iv_play1);
        iv_delete1 = (ImageView) findViewById(R.id.punch_iv_audio_delete1);

        lay_seek2 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar2);
        mSeekBar2 = (SeekBar) findViewById(R.id.punch_view_seekbar2);
        tv_audio_time2 = (TextView) findViewById(R.id.punch_tv_player_time2);
        iv_play2 = (ImageView) findViewById(R.id.punch_iv_play2);
        iv_delete2 = (ImageView) findViewById(R.id.punch_iv_audio_delete2);

        lay_seek3 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar3);
        mSeekBar3 = (SeekBar) findViewById(R.id.punch_view_seekbar3);
        tv_audio_time3 = (TextView) findViewById(R.id.punch_tv_player_time3);
        iv_play3 = (ImageView) findViewById(R.id.punch_iv_play3);
        iv_delete3 = (ImageView) findViewById(R.id.punch_iv_audio_delete3);

        // The tags let the shared MySeekbar listener tell which slot is being dragged.
        mSeekBar1.setTag(1);
        mSeekBar2.setTag(2);
        mSeekBar3.setTag(3);
        // The cursor stays hidden until the layout listener set in onResume sees the keyboard
        // open.
        et_note.setCursorVisible(false);
    }

    private void setListener() {
        iv_picture.setOnClickListener(this);
        iv_audio.setOnClickListener(this);
        iv_play1.setOnClickListener(this);
        iv_play2.setOnClickListener(this);
        iv_play3.setOnClickListener(this);
        iv_delete1.setOnClickListener(this);
        iv_delete2.setOnClickListener(this);
        iv_delete3.setOnClickListener(this);

        mSeekBar1.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar2.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar3.setOnSeekBarChangeListener(new MySeekbar());

        // These players exist only after initData has run.
        mPlayer.setOnCompletionListener(new CompletionListener());
        mPlayer2.setOnCompletionListener(new CompletionListener());
        mPlayer3.setOnCompletionListener(new CompletionListener());

        commonTitleBar.setRightButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Utils.hidenKeybaod(context, view);
                // isHaveAudio returns true when nothing is recorded, so this rejects only an empty
                // photo list with no recordings and blank text; readyFile repeats the check after
                // counting real files.
                if (resultSelected.size() == 0 && isHaveAudio() && TextUtils.isEmpty(et_note.getText().toString().trim())) {//无拍照，无录音，无内容,提交无效
                    ToastUtil.show(context, "请输入打卡内容");
                } else {
                    showSubmitRmindAlert();
                }
            }
        });
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Utils.hidenKeybaod(context, view);
                VideoPunchActivity.this.onBackPressed();
            }
        });
        pictureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Entries whose path contains "http" do nothing; the placeholder opens the photo
                // source sheet; a real photo opens the preview with every path and the tapped
                // position, and the result comes back under request 101.
                if (!resultSelected.get(position).getOriginalPath().contains("http")) {
                    if (resultSelected.get(position).getOriginalPath().equals("normal")) {
                        showActionSheet();
                    } else {
                        // Dropping the placeholder keeps it out of the preview; the tapped
                        // position stays valid because the placeholder is always last and was not
                        // the one tapped.
                        if (resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                            resultSelected.remove(resultSelected.size() - 1);//放大预览前，先将最后一条普通的图片去除
                        }
                        ArrayList<String> mSelectedPhotos = new ArrayList<>();
                        for (PhotoModel photoModel : resultSelected) {
                            mSelectedPhotos.add(photoModel.getOriginalPath());
                        }
                        Intent intent = new Intent(VideoPunchActivity.this, PreviewImageActivity.class);
                        Bundle sendBundle = new Bundle();
                        sendBundle.putStringArrayList("pics", mSelectedPhotos);
                        sendBundle.putInt("postion", position);
                        intent.putExtras(sendBundle);
                        startActivityForResult(intent, 101);
                    }
                }
            }
        });
        et_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field resets the counter to 0.
                if (et_note.length() == 0) {
                    countTv.setText("0");
                }
                // Pasting past 400 characters keeps the first 400; setText fires this watcher
                // again with length 400, and that second pass updates the counter.
                if (editable.length() > 400) {
                    et_note.setText(editable.toString().substring(0, 400));
                    et_note.setSelection(400);//参数是指文本光标移动到的位置
                    ToastUtil.show(VideoPunchActivity.this, "最多输入400个字");
                } else {
                    countTv.setText("" + et_note.length());
                }
            }
        });
    }

    /**
     * Returns true only when no slot row is shown and all three spx paths are empty, meaning
     * nothing is recorded; the submit button reads it that way.
     */
    private boolean isHaveAudio() {
        return !lay_seek1.isShown() && TextUtils.isEmpty(audioPathFirstSpx) && !lay_seek2.isShown() && TextUtils.isEmpty(audioPathSecondSpx)
                && !lay_seek3.isShown() && TextUtils.isEmpty(audioPathThirdSpx);
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Created on the thread running onCreate; upload callbacks post here so that toasts,
        // dialogs and counters are handled on that thread. what 101 carries progress and is
        // ignored, 102 reports a failed upload, 103 a finished one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 101:
                        break;
                    case 102:
                        AppLog.d("punchlog", "上传失败");
                        ToastUtil.show(context, "上传失败");
                        dismissLoadingDialog();
                        break;
                    case 103://文件上传成功
                        AppLog.d("punchlog", "上传成功");
                        // obj is the remote path (root plus cleaned name); arg1 is the voice slot
                        // 1 to 3, or 0 for a photo.
                        String currentfullPath = msg.obj.toString();
                        final int position = msg.arg1;
                        AppLog.d("punchlog", "上传成功的文件地址=" + currentfullPath);

                        // The remote file's info is fetched before the upload counts as done, so
                        // an image entry can carry the server's small thumbnail.
                        gouKuaiTools.getFileInfoAsync(currentfullPath, new FileDataManager.FileInfoListener() {
                            @Override
                            public void onReceiveData(Object o) {
                                AppLog.d("punchlog", "onReceiveData=getThumbSmall=" + ((FileData) o).getThumbSmall());
                                AppLog.d("punchlog", "onReceiveData=" + o.toString());
                                // Audio entries store the remote path and the slot's duration;
                                // photos store the thumbnail URL of the uploaded file.
                                if (currentfullPath.endsWith(".spx")) {
                                    VideoPunchDetailsBean detailsBean = new VideoPunchDetailsBean();
                                    detailsBean.setContentText(currentfullPath);
                                    detailsBean.setContentType(3);//类型3是音频
                                    if (1 == position) {
                                        detailsBean.setContentExt(String.valueOf(audioTime1));
                                    } else if (2 == position) {
                                        detailsBean.setContentExt(String.valueOf(audioTime2));
                                    } else if (3 == position) {
                                        detailsBean.setContentExt(String.valueOf(audioTime3));
                                    }
                                    videoSignInDetailList.add(detailsBean);
                                } else {
                                    VideoPunchDetailsBean detailsBean = new VideoPunchDetailsBean();
                                    detailsBean.setContentText(((FileData) o).getThumbSmall());
                                    detailsBean.setContentType(2);//类型2是图片
                                    videoSignInDetailList.add(detailsBean);
                                }
                                // Counted only after the info lookup succeeds; a lookup error
                                // leaves the count short, so the check-in is not posted.
                                VideoPunchActivity.this.uploadCount = VideoPunchActivity.this.uploadCount + 1;
                                AppLog.d("punchlog", "onReceiveData，fileCount=" + fileCount);
                                AppLog.d("punchlog", "onReceiveData，uploadCount=" + uploadCount);
                                // Example: two photos and one recording give fileCount 3, so the
                                // third successful lookup posts the check-in.
                                if (VideoPunchActivity.this.uploadCount == fileCount) {//上传完成，发布
                                    toSubmitClassVideo();
                                }
                            }

                            @Override
                            public void onReceiveHttpResponse(int i) {
                            }

                            @Override
                            public void onError(String s) {
                                ToastUtil.show(context, "上传失败");
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onHookError(HookCallback.HookType hookType) {
                            }

                            @Override
                            public void onNetUnable() {
                            }
                        });
                        break;
                }
            }
        };
    }

    @Override
    public void decodeSpxSuccess(int position) {
        dismissLoadingDialog();
        if (1 == position) {
            testPlay(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);
        } else if (2 == position) {
            testPlay(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);
        } else if (3 == position) {
            testPlay(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);
        }
    }

    @Override
    public void decodeSpxFail() {
        dismissLoadingDialog();
    }

    /**
     * Starts one upload of the local file under strRootPath and keeps only the latest
     * UploadRunnable. The characters / \ : * ? " < > | are removed from the name, so "a:b.spx" is
     * stored as "ab.spx"; results reach handler as 103 with the remote path and position, 102 on
     * failure, and 101 with progress.
     */
    private void uploadFile(String path, final String strRootPath, final int position) {
        final File file = new File(path);
        final String photoName = file.getName().replace("/", "").replace("\\", "").replace(":", "").replace("*", "").replace("?", "")
                .replace("\"", "").replace("<", "").replace(">", "").replace("|", "");
        uploadRunnable = gouKuaiTools.addFile(strRootPath + photoName, path, new UploadCallBack() {
            @Override
            public void onSuccess(long l, String s) {
                Message message = new Message();
                message.obj = strRootPath + photoName;
                message.what = 103;
                message.arg1 = position;
                handler.sendMessage(message);//此处拿到上传成功的地址,旧的地址加新的文件名
            }

            @Override
            public void onFail(long l, String s) {
                Message message = new Message();
                message.what = 102;
                message.obj = s;
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(long l, float v) {
                Message message = new Message();
                message.what = 101;
                // v is a fraction; 0.37 becomes 37.
                message.arg1 = (int) (v * 100);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Reads the target video and class from intent extras, builds the check-in header and upload
     * roots, and creates the adapter, players and upload tool that later code uses.
     */
    private void initData() {
        dao = new BeanDao(this, StudentInfoBean.class);
        // The selected student supplies the school, student and user fields and the school part of
        // both upload folders.
        mSelectStudent = dao.getSelectStudent();//获取当前家长所选的学生信息
        videoId = getIntent().getStringExtra("punchvideoid");
        classCode = getIntent().getStringExtra("classCode");
        String className = getIntent().getStringExtra("className");
        String classVideoId = getIntent().getStringExtra("classVideoId");
        videoName = getIntent().getStringExtra("videoName");
        signinStatus = getIntent().getStringExtra("signinStatus");
        // The lesson number is fixed at "0" and appears both in the header and in the upload
        // folder paths.
        lessonNo = "0";
        classVideoSigninId = getIntent().getStringExtra("classVideoSigninId");
        AppLog.d("videoId=", videoId);
        AppLog.d("classCode=", classCode);
        AppLog.d("className=", className);
        AppLog.d("classVideoId=", classVideoId);
        AppLog.d("videoName=", videoName);
        AppLog.d("signinStatus=", signinStatus);
        AppLog.d("lessonNo=", lessonNo);
        AppLog.d("classVideoSigninId=", classVideoSigninId);

        classVideoSignInObject = new JSONObject();
        classVideoSignInObject.put("SchoolId", mSelectStudent.getSchoolId());
        classVideoSignInObject.put("StudentCode", mSelectStudent.getStudentNum());
        classVideoSignInObject.put("StudentName", mSelectStudent.getStudentName());
        classVideoSignInObject.put("UserId", mSelectStudent.getUserId());
        classVideoSignInObject.put("ClassName", className);
        classVideoSignInObject.put("ClassCode", classCode);
        classVideoSignInObject.put("LessonNo", lessonNo);
        classVideoSignInObject.put("LessonNoText", "");//课程周次名称
        classVideoSignInObject.put("LessonBeginDate", "");//课程开始日期
        classVideoSignInObject.put("LessonEndDate", "");//课程结束日期
        classVideoSignInObject.put("VideoId", videoId);
        classVideoSignInObject.put("ClassVideoId", classVideoId);
        classVideoSignInObject.put("videoName", videoName);

        String schoolid = mSelectStudent.getSchoolId();
        // Example: school S1 and class C2 give Android/S1/C2/0/Sound/ with a "/" separator;
        // uploadFile appends the cleaned file name to these roots.
        soundRootPath = "Android" + File.separator + schoolid + File.separator + classCode + File.separator + lessonNo + File.separator + "Sound" + File.separator;
        picRootPath = "Android" + File.separator + schoolid + File.separator + classCode + File.separator + lessonNo + File.separator + "Pic" + File.separator;
        selectPhotoTool = new SelectPhotoTool(this);
        selectPhotoTool.setUserCrop(false);
        selectPhotoTool.setOneSelect(false);
        //拍照选择图片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);//配置网格布局
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every non-null PhotoModel takes one of the four columns, so photos and the add
                // cell lay out four per row.
                return resultSelected.get(position) instanceof PhotoModel ? 1 : SPAN_COUNT;
            }
        });
        rlv_picture.setLayoutManager(gridLayoutManager);
        pictureAdapter = new VideoPunchPictureAdapter(R.layout.item_videopunch_picture, resultSelected);
        rlv_picture.setAdapter(pictureAdapter);
        mPlayer = new MediaPlayer();
        mPlayer2 = new MediaPlayer();
        mPlayer3 = new MediaPlayer();

        gouKuaiTools = new GouKuaiTools();
    }

    /**
     * Reveals a slot whose spx path is set and exists but whose row is hidden, stamping it with
     * Count as its duration and showing the play icon unselected. Rows already shown, and slots
     * whose spx path a delete emptied, are skipped.
     */
    private void showAudioSeek() {
        if (!TextUtils.isEmpty(audioPathFirstSpx) && (new File(audioPathFirstSpx).exists()) && !lay_seek1.isShown()) {
            lay_seek1.setVisibility(View.VISIBLE);
            audioTime1 = Count;
            tv_audio_time1.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
            setPlayImgState(iv_play1, false);
        }
        if (!TextUtils.isEmpty(audioPathSecondSpx) && (new File(audioPathSecondSpx).exists()) && !lay_seek2.isShown()) {
            lay_seek2.setVisibility(View.VISIBLE);
            audioTime2 = Count;
            tv_audio_time2.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
            setPlayImgState(iv_play2, false);
        }
        if (!TextUtils.isEmpty(audioPathThirdSpx) && (new File(audioPathThirdSpx).exists()) && !lay_seek3.isShown()) {
            lay_seek3.setVisibility(View.VISIBLE);
            audioTime3 = Count;
            tv_audio_time3.setText(com.zenlenix.utils.Utils.showAudioTime(Count));
            setPlayImgState(iv_play3, false);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Any exception thrown by a branch is caught and ignored, leaving the screen as it was.
        try {
            switch (view.getId()) {
                case R.id.punch_iv_picture:
                    // Eight entries with no trailing placeholder means eight real photos are held.
                    if (resultSelected.size() == 8 && !resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                        ToastUtil.show(context, "您最多可选择8张照片", -100, -100);
                    } else {
                        showActionSheet();
                    }
                    break;
                case R.id.punch_iv_audio:
                    // All three rows shown means the three-recording limit is reached.
                    if (lay_seek1.isShown() && lay_seek2.isShown() && lay_seek3.isShown()) {
                        ToastUtil.show(context, "最多只能录制三条语音哦");
                    } else {
                        // Every player is paused and its position saved before recording; Count
                        // stays 0 until the recorder returns a duration.
                        setPlayerPause(1);
                        setPlayerPause(2);
                        setPlayerPause(3);
                        Count = 0;
                        // The recorder answers request 201 with result code 201, handled in
                        // onActivityResult.
                        UIUtils.startActivityForResoult(new Intent(this, VideoPunchRecordActivity.class), 201);
                    }
                    break;
                case R.id.punch_iv_play1:
                    // Plays directly once the decoded file exists; otherwise it shows the loading
                    // dialog and decodes the spx, and decodeSpxSuccess(1) continues the play.
                    if (new File(audioPathFirstWav).exists()) {
                        testPlay(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(this, audioPathFirstSpx, audioPathFirstWav, this, 1);
                    }
                    break;
                case R.id.punch_iv_audio_delete1:
                    // A playing slot is paused first by simulating a tap on its play button, which
                    // takes testPlay's pause branch and saves the position.
                    if (mPlayer.isPlaying()) {
                        iv_play1.performClick();
                    }
                    showDeleteAudioAlert(1);
                    break;
                case R.id.punch_iv_play2:
                    if (new File(audioPathSecondWav).exists()) {
                        testPlay(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(this, audioPathSecondSpx, audioPathSecondWav, this, 2);
                    }
                    break;
                case R.id.punch_iv_audio_delete2:
                    if (mPlayer2.isPlaying()) {
                        iv_play2.performClick();
                    }
                    showDeleteAudioAlert(2);
                    break;
                case R.id.punch_iv_play3:
                    if (new File(audioPathThirdWav).exists()) {
                        testPlay(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);
                    } else {
                        showLoadingDialog();
                        SpeexTool.decodeSpx(this, audioPathThirdSpx, audioPathThirdWav, this, 3);
                    }
                    break;
                case R.id.punch_iv_audio_delete3:
                    if (mPlayer3.isPlaying()) {
                        iv_play3.performClick();
                    }
                    showDeleteAudioAlert(3);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 前提先将要上传的文件放入List《Str》
     * 根据筛选条件拿到最终上传文件的总个数
     */
    private void readyFile() {
        // Shows the loading dialog, which stays up until a failure or the submit response
        // dismisses it.
        showLoadingDialog(true);
        List<String> audioPathList = new ArrayList<>();
        // Counters and the detail list are reset so a retry after a failed submit starts clean.
        fileCount = 0;
        uploadCount = 0;
        audioPathList.clear();
        videoSignInDetailList.clear();
        if (!TextUtils.isEmpty(audioPathFirstSpx)) {
            audioPathList.add(audioPathFirstSpx);
        }
        if (!TextUtils.isEmpty(audioPathSecondSpx)) {
            audioPathList.add(audioPathSecondSpx);
        }
        if (!TextUtils.isEmpty(audioPathThirdSpx)) {
            audioPathList.add(audioPathThirdSpx);
        }
        // Start from every recording plus every list entry, then subtract the placeholder and each
        // photo that cannot be decoded as a bitmap. Example: two recordings, three photos and the
        // placeholder give 2 + 4 - 1 = 5.
        fileCount = audioPathList.size() + resultSelected.size();
        for (int i = 0; i < resultSelected.size(); i++) {
            String path = resultSelected.get(i).getOriginalPath();
            if ("normal".equals(path)) {
                fileCount = fileCount - 1;
            }
            if (!"normal".equals(path)) {
                if (SelectPhotoTool.file2bitmap(path) == null) {
                    fileCount--;
                }
            }
        }
        AppLog.d("punchlog", "待上传文件总数=" + fileCount);
        if (fileCount == 0 && TextUtils.isEmpty(et_note.getText().toString().trim())) {
            dismissLoadingDialog();
            ToastUtil.show(context, "请输入打卡内容");
        } else {
            // With no files there is no upload to wait for, so the check-in is posted at once.
            if (fileCount == 0 && !TextUtils.isEmpty(et_note.getText().toString().trim())) {
                toSubmitClassVideo();
            }
            String path = null;
            for (int i = 0; i < resultSelected.size(); i++) {
                path = resultSelected.get(i).getOriginalPath();
                if (!"normal".equals(path) && new File(path).exists()) {
                    // Photos carry position 0; the handler uses position only for audio durations.
                    uploadFile(path, picRootPath, 0);
                }
            }
            for (int i = 0; i < audioPathList.size(); i++) {
                if (!TextUtils.isEmpty(audioPathList.get(i)) && new File(audioPathList.get(i)).exists()) {
                    // Position is the slot number of the recording. It comes back in arg1 and
                    // picks audioTime1..3 as the duration.
                    String audioPath = audioPathList.get(i);
                    uploadFile(audioPath, soundRootPath, audioPath.equals(audioPathFirstSpx) ? 1 : audioPath.equals(audioPathSecondSpx) ? 2 : 3);
                }
            }
        }
    }

    /**
     * 提交打卡信息
     */
    private void toSubmitClassVideo() {
        // The text item is appended after the uploaded items, so it is the last detail sent.
        String strNote = et_note.getText().toString().trim();
        if (!TextUtils.isEmpty(strNote)) {//若打卡内容不为空时，就加入内容
            VideoPunchDetailsBean bean = new VideoPunchDetailsBean();
            bean.setContentText(strNote);
            bean.setContentType(1);
            videoSignInDetailList.add(bean);
        }
        Map<String, String> params = new HashMap<>();
        BeanDao dao = new BeanDao(context, UserBean.class);
        dao.queryUser();
        // Both parts go as JSON strings: the detail list and the header built in initData.
        params.put("classVideoSignInDetailListJson", JSON.toJSONString(videoSignInDetailList));
        params.put("classVideoSignInJson", JSON.toJSONString(classVideoSignInObject));
        HttpUtil.post(this, null, Constant.UPOC_ADDVIDEORECORD, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {
            }

            @Override
            public void onServerDataCallBack(int i, String s, Object o) {
                ToastUtil.show(VideoPunchActivity.this, s);
                dismissLoadingDialog();
                // A non-null payload and a non-zero code count as success: the returned data field
                // becomes the sign-in id handed back with status "1", and the screen closes.
                if (o != null && i != 0) {
                    String classVideoSigninId = JSONObject.parseObject(o.toString()).getString("data");
                    Intent intent = new Intent();
                    intent.putExtra("signinStatus", "1");
                    intent.putExtra("classVideoSigninId", classVideoSigninId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {
                ToastUtil.show(VideoPunchActivity.this.context, "打卡失败，请重试");
                dismissLoadingDialog();
                // Zeroing the count and clearing the details lets the user submit again; readyFile
                // rebuilds both.
                VideoPunchActivity.this.fileCount = 0;
                VideoPunchActivity.this.videoSignInDetailList.clear();
            }
        });
    }

    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        // Request id 101 is a check-in request routed through the base activity; an error resets
        // the same state as a failed submit.
        if (requestId == 101) {
            ToastUtil.show(context, "打卡失败，请重试");
            fileCount = 0;
            videoSignInDetailList.clear();
        }

    }

    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        dismissLoadingDialog();
        if (requestId == 101) {
            JSONObject jObject = JSON.parseObject(response);
            // State 1 is success: Data is kept as the sign-in id and showOk runs 500 ms later
            // through a new Handler on this thread.
            if (jObject.getIntValue("State") == 1) {
                classVideoSigninId = jObject.getString("Data");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showOk();
                    }
                }, 500);
            } else {
                ToastUtil.show(context, "" + jObject.getString("Error"));
            }
        }

    }

    private AlertView alertView;

    /**
     * Non-cancellable confirmation that opens VideoPunchShowActivity with the sign-in id, status
     * "1" and the video name, then closes this screen.
     */
    private void showPunchOkRemindAlert() {
        alertView = new AlertView("本次课的视频打卡已完成", null, "确定", null, null, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                UIUtils.startActivity(new Intent(VideoPunchActivity.this, VideoPunchShowActivity.class)
                        .putExtra("classVideoSigninId", classVideoSigninId)
                        .putExtra("signinStatus", "1")
                        .putExtra("videoName", videoName)
                );
                finish();
            }
        });
        alertView.setCancelable(false).show();
    }

    private void showOk() {
    }

    private void showDeleteAudioAlert(final int po) {
        String title = "删除这条语音吗？";
        // Position -1 is the button passed as the third constructor argument, here 确定, so only
        // that choice deletes; the 取消 entry just closes the dialog.
        alertView = new AlertView(title, null, "确定", null, new String[]{"取消"}, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    forDeleteItem(po);
                    alertView.dismiss();
                } else {
                    alertView.dismiss();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    private void showSubmitRmindAlert() {
        String title = "确认提交本次打卡内容吗？";
        alertView = new AlertView(title, "提交后无法修改哦", "取消", null, new String[]{"提交"}, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Here the third argument is 取消, so any other position means 提交 was chosen and the
                // upload sequence starts.
                if (position != -1) {
                    alertView.dismiss();
                    readyFile();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    /**
     * Sends the check-in as one multipart request carrying the fields and the files themselves,
     * instead of uploading the files first; each photo is recompressed into a new UUID-named .png
     * under the images folder before being attached.
     */
    private void submit() {
        List<String> audioPathList = new ArrayList<>();
        if (!TextUtils.isEmpty(audioPathFirstSpx)) {
            audioPathList.add(audioPathFirstSpx);
        }
        if (!TextUtils.isEmpty(audioPathSecondSpx)) {
            audioPathList.add(audioPathSecondSpx);
        }
        if (!TextUtils.isEmpty(audioPathThirdSpx)) {
            audioPathList.add(audioPathThirdSpx);
        }

        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        StudentInfoBean studentInfoBean = dao.getSelectStudent();

        Map<String, RequestBody> params = new HashMap<>();
        params.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), studentInfoBean.getSchoolId()));
        params.put("classCode", RequestBody.create(MediaType.parse("text/plain"), classCode));
        params.put("videoId", RequestBody.create(MediaType.parse("text/plain"), videoId));
        params.put("studentNum", RequestBody.create(MediaType.parse("text/plain"), mSelectStudent.getStudentNum()));
        params.put("lessonNo", RequestBody.create(MediaType.parse("text/plain"), lessonNo));
        params.put("content", RequestBody.create(MediaType.parse("text/plain"), et_note.getText().toString()));
        // size() - 1 treats the last entry as the placeholder. Example: three photos and the
        // placeholder give photoNum 3 and parts photo0 to photo2.
        if (resultSelected.size() - 1 > 0) {
            params.put("photoNum", RequestBody.create(MediaType.parse("text/plain"), (resultSelected.size() - 1) + ""));
            for (int i = 0; i < resultSelected.size() - 1; i++) {
                File file = null;
                try {
                    FileDirUtil fileDirUtil = new FileDirUtil();
                    String tempUrl = fileDirUtil.getImagesDir() + UUID.randomUUID().toString() + ".png";
                    file = ImageUp.revitionImageSizeHD(resultSelected.get(i).getOriginalPath(), tempUrl);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // Putting the file name inside the map key makes the part's Content-Disposition
                // header carry a filename, a common way to name files in a multipart map.
                params.put("photo" + i + "\";filename=\"" + file.getName(), requestBody);
            }
        }

        if (audioPathList.size() != 0) {
            params.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), audioPathList.size() + ""));
            for (int i = 0; i < audioPathList.size(); i++) {
                File voiceFile = new File(audioPathList.get(i));
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), voiceFile);
                params.put("voice" + i + "\";filename=\"" + voiceFile, requestBody);
                params.put("voice" + i + "_name", RequestBody.create(MediaType.parse("text/plain"), voiceFile.getName()));
                // The duration comes from times, keyed by the spx path when the recording arrived.
                params.put("voice" + i + "_duration", RequestBody.create(MediaType.parse("text/plain"), times.get(audioPathList.get(i))));
            }
        }

        HttpUtil.postfile(this, null, Constant.UPOC_ADDVIDEORECORD, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {

            }

            @Override
            public void onServerDataCallBack(int i, String s, Object o) {
                ToastUtil.show(VideoPunchActivity.this, s);
                if (o != null && i != 0) {
                    Intent intent = new Intent();
                    intent.putExtra("signinStatus", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int i, String s) {

            }
        });
    }

    private void showConfirmBackAlert() {
        String title = "确定放弃本次编辑吗？";
        // The third argument 确定 yields position -1, which discards the edit and closes the screen.
        alertView = new AlertView(title, "您还没有发布视频打卡内容哦", "确定", null, new String[]{"取消"}, context, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == -1) {
                    alertView.dismiss();
                    finish();
                } else {
                    alertView.dismiss();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    /**
     * 操作UI与删除文件方法
     */
    private void forDeleteItem(int currentDelete) {
        // Clears a slot only when both its spx file and its decoded file are gone; deleteFile
        // treats a missing file as deleted, so a slot never played still clears. Emptying the spx
        // path makes uploads, isHaveAudio and showAudioSeek skip the slot, and the hidden row is
        // what onActivityResult refills next.
        switch (currentDelete) {
            case 1:
                if (deleteFile(audioPathFirstSpx) && deleteFile(audioPathFirstWav)) {
                    lay_seek1.setVisibility(View.GONE);
                    // The player is rewound and stopped and the saved position zeroed, so the next
                    // recording in this slot starts with a fresh prepare.
                    mPlayer.seekTo(0);
                    mPlayer.stop();
                    mSeekBar1.setProgress(0);
                    currentPlayTime1 = 0;
                    audioPathFirstSpx = "";
                    ToastUtil.show(context, "刪除成功");
                }
                break;
            case 2:
                if (deleteFile(audioPathSecondSpx) && deleteFile(audioPathSecondWav)) {
                    lay_seek2.setVisibility(View.GONE);
                    mPlayer2.seekTo(0);
                    mPlayer2.stop();
                    mSeekBar2.setProgress(0);
                    currentPlayTime2 = 0;
                    audioPathSecondSpx = "";
                    ToastUtil.show(context, "刪除成功");
                }
                break;
            case 3:
                if (deleteFile(audioPathThirdSpx) && deleteFile(audioPathThirdWav)) {
                    lay_seek3.setVisibility(View.GONE);
                    mPlayer3.seekTo(0);
                    mPlayer3.stop();
                    mSeekBar3.setProgress(0);
                    currentPlayTime3 = 0;
                    audioPathThirdSpx = "";
                    ToastUtil.show(context, "刪除成功");
                }
                break;
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;

    /**
     * Replaces any running timer with one that copies the chosen slot's player position into its
     * SeekBar every 10 ms, skipping while isChanging is set. currentNext selects the slot; an
     * IllegalStateException from a player that cannot report its position is ignored.
     */
    private void updateSeekBarThread(final int tempcurrentNext) {
        currentNext = tempcurrentNext;
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (!isChanging) {
                        if (currentNext == 1) {
                            mSeekBar1.setProgress(mPlayer.getCurrentPosition());
                        } else if (currentNext == 2) {
                            mSeekBar2.setProgress(mPlayer2.getCurrentPosition());
                        } else if (currentNext == 3) {
                            mSeekBar3.setProgress(mPlayer3.getCurrentPosition());
                        }
                    }
                } catch (IllegalStateException e) {
                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 10);
    }

    /**
     * Toggles playback for one slot after pausing any other slot that is playing. A playing slot
     * is paused and its position saved; a slot with a saved position resumes from it; otherwise
     * the player is reset, loaded from playPath and prepared, its SeekBar max is set to the
     * duration in ms, and playback starts.
     */
    private void testPlay(int curId, ImageView cur_iv_play, int curPlayTime, String playPath
            , MediaPlayer curPlayer, MediaPlayer otherPlayer1, MediaPlayer otherPlayer2) {
        if (otherPlayer1.isPlaying() || otherPlayer2.isPlaying()) {
            isChanging = true;
            for (int i = 1; i < 4; i++) {
                if (i != curId) {
                    setPlayerPause(i);
                }
            }
        }
        currentPlaySek = curId;
        // curPlayTime is the slot's saved position at call time; for example 4200 in slot 2
        // resumes at 4.2 s, while 0 starts over.
        if (curPlayTime == 0) {//未播放
            currentPlayFlage = false;
        } else {
            currentPlayFlage = true;
        }
        if (curPlayer.isPlaying()) {
            AppLog.d("punchlog", "正在播放 ，就暂停");
            isChanging = true;
            if (curId == 1) {
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (curId == 2) {
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (curId == 3) {
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
            setPlayerPause(curId);
            currentPlayFlage = true;
        } else if (currentPlayFlage) {
            AppLog.d("punchlog", "暂停状态，开始播放");
            isChanging = false;
            setPlayImgState(cur_iv_play, true);
            // start runs before seekTo the saved position; the timer started next then drives the
            // seek bar.
            curPlayer.start();
            if (curId == 1) {
                curPlayer.seekTo(currentPlayTime1);
            } else if (curId == 2) {
                curPlayer.seekTo(currentPlayTime2);
            } else if (curId == 3) {
                curPlayer.seekTo(currentPlayTime3);
            }
            currentPlayFlage = false;
            updateSeekBarThread(curId);
        } else {
            AppLog.d("punchlog", "从头播放");
            isChanging = false;
            setPlayImgState(cur_iv_play, true);
            // reset lets a player that completed, was stopped by a delete or holds an older
            // recording accept a new data source.
            curPlayer.reset();
            try {
                curPlayer.setDataSource(playPath);
                curPlayer.prepare();
                if (curId == 1) {
                    mSeekBar1.setMax(curPlayer.getDuration());
                } else if (curId == 2) {
                    mSeekBar2.setMax(curPlayer.getDuration());
                } else if (curId == 3) {
                    mSeekBar3.setMax(curPlayer.getDuration());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            AppLog.d("punchlog", "开始播放=" + mSeekBar1.getMax() + "," + isChanging);
            curPlayer.start();
            updateSeekBarThread(curId);
        }
    }

    /**
     * One class serves all three bars; touchId, read from the tag set in initViews, routes the
     * seek to the right player.
     */
    class MySeekbar implements SeekBar.OnSeekBarChangeListener {
        int touchId;

        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer from moving the thumb under the finger.
            isChanging = true;
            touchId = (Integer) seekBar.getTag();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            VdsAgent.onStopTrackingTouch(this, seekBar);
            isChanging = false;
            if (touchId == 1) {
                // The saved position is refreshed so a later resume continues from the dragged
                // point.
                mPlayer.seekTo(seekBar.getProgress());
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (touchId == 2) {
                mPlayer2.seekTo(seekBar.getProgress());
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (touchId == 3) {
                mPlayer3.seekTo(seekBar.getProgress());
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
        }
    }

    private int currentNext;
    private Map<String, String> times = new HashMap<>();//添加秒数

    /**
     * Pauses one slot if it is playing, unselects its icon and saves its position for resume; an
     * idle slot is left untouched.
     */
    private void setPlayerPause(int playerPosition) {
        if (playerPosition == 1) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
                setPlayImgState(iv_play1, false);
                currentPlayTime1 = mPlayer.getCurrentPosition();
            }
        } else if (playerPosition == 2) {
            if (mPlayer2 != null && mPlayer2.isPlaying()) {
                mPlayer2.pause();
                setPlayImgState(iv_play2, false);
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            }
        } else if (playerPosition == 3) {
            if (mPlayer3 != null && mPlayer3.isPlaying()) {
                mPlayer3.pause();
                setPlayImgState(iv_play3, false);
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            }
        }
    }

    /**
     * Acts on the slot last passed to testPlay, not on the player argument. Zeroing the saved
     * position makes the next tap start over, and isChanging stops timer updates.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (currentPlaySek == 1) {
                if (!mPlayer.isPlaying()) {
                    currentPlayTime1 = 0;
                    setPlayImgState(iv_play1, false);
                    isChanging = true;
                }
            } else if (currentPlaySek == 2) {
                if (!mPlayer2.isPlaying()) {
                    currentPlayTime2 = 0;
                    setPlayImgState(iv_play2, false);
                    isChanging = true;
                }
            } else if (currentPlaySek == 3) {
                if (!mPlayer3.isPlaying()) {
                    currentPlayTime3 = 0;
                    setPlayImgState(iv_play3, false);
                    isChanging = true;
                }
            }
        }
    }

    /**
     * The selected state of the play icon marks a playing slot.
     */
    private void setPlayImgState(ImageView ivPlay, boolean isSelect) {
        ivPlay.setSelected(isSelect);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation before discarding the edit instead of closing directly.
        showConfirmBackAlert();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Index 0 takes a photo through selectPhotoTool, whose result arrives in onActivityResult;
     * index 1 opens the gallery picker with request code PhotoPicker.REQUEST_CODE.
     */
    private void showActionSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍摄", "从手机相册选择")
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (index == 0) {
                            selectPhotoTool.takePhoto();
                        } else if (index == 1) {
                            // The placeholder is dropped before picking so the limit counts real
                            // photos. Example: three photos and the placeholder leave three
                            // entries, so the picker allows 5; a list holding only the placeholder
                            // keeps it, and the picker allows 7.
                            if (resultSelected.size() > 1 && resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                                resultSelected.remove(resultSelected.size() - 1);//先将最后一条普通的图片去除
                            }
                            PhotoPicker.builder()
                                    .setPhotoCount(8 - resultSelected.size())//第二次进入可选择的图片数 count= 8-已选的数量
                                    .setShowCamera(true)
                                    .setShowGif(true)
                                    .setPreviewEnabled(false)
                                    .start(VideoPunchActivity.this, PhotoPicker.REQUEST_CODE);
                        }
                    }

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When selectPhotoTool yields a path, that photo replaces the placeholder, and a new
        // placeholder is appended while fewer than eight entries remain. Example: seven photos and
        // the placeholder become eight photos with no add cell.
        String path = selectPhotoTool.onActivityResult(requestCode, resultCode, data);
        if (!TextUtils.isEmpty(path)) {
            PhotoModel model = new PhotoModel();
            if (resultSelected.size() > 0 && resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                resultSelected.remove(resultSelected.size() - 1);//先将最后一条普通的图片去除
            }
            model.setOriginalPath(path);
            resultSelected.add(model);
            if (resultSelected.size() < 8) {
                PhotoModel model1 = new PhotoModel();
                model1.setOriginalPath("normal");
                resultSelected.add(model1);
            }
            rlv_picture.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            pictureAdapter.notifyDataSetChanged();
        }
        // Picked paths are appended after the existing photos, then the placeholder is restored if
        // fewer than eight entries result.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> photos =
                        data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                for (int i = 0; i < photos.size(); i++) {
                    resultSelected.add(new PhotoModel(photos.get(i)));
                }
                if (resultSelected.size() > 0 && resultSelected.size() < 8) {
                    PhotoModel model = new PhotoModel();
                    model.setOriginalPath("normal");
                    resultSelected.add(model);
                }

                if (resultSelected.size() > 0) {
                    rlv_picture.setVisibility(View.VISIBLE);
                    viewLine.setVisibility(View.VISIBLE);
                    pictureAdapter.notifyDataSetChanged();
                } else {
                    viewLine.setVisibility(View.GONE);
                    rlv_picture.setVisibility(View.GONE);
                }
            }
        }
        // A cancelled pick restores the placeholder that showActionSheet removed, unless the list
        // is empty or already full.
        if (requestCode == PhotoPicker.REQUEST_CODE && (resultCode != RESULT_OK || data == null)) {
            if (resultSelected.size() > 0 && resultSelected.size() < 8 && !resultSelected.get(resultSelected.size() - 1).getOriginalPath().equals("normal")) {
                resultSelected.add(new PhotoModel("normal"));
                pictureAdapter.notifyDataSetChanged();
            }
        }
        // The preview returns the photos that were kept; the list is rebuilt from them, and the
        // grid is hidden when none remain.
        if (101 == requestCode) {//101预览返回码
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    List<String> photos = data.getStringArrayListExtra("backPics");
                    if (photos != null) {
                        photos.remove(DRAWABLE_HEAD);
                        resultSelected.clear();
                        for (int i = 0; i < photos.size(); i++) {
                            resultSelected.add(new PhotoModel(photos.get(i)));
                        }
                        if (resultSelected.size() > 0 && resultSelected.size() < 8) {
                            PhotoModel model = new PhotoModel();
                            model.setOriginalPath("normal");
                            resultSelected.add(model);
                        }
                        if (resultSelected.size() > 0) {
                            rlv_picture.setVisibility(View.VISIBLE);
                            viewLine.setVisibility(View.VISIBLE);
                            pictureAdapter.notifyDataSetChanged();
                        } else {
                            viewLine.setVisibility(View.GONE);
                            rlv_picture.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // The recording fills the first hidden slot. The playback path reuses the recording's base
        // name: a path ending in /rec01.spx gives rec01.amr, resolved through AudioFileFunc. Count
        // keeps the duration for showAudioSeek, and times keeps it for submit.
        if (requestCode == 201) {//录音完成intent回调
            if (resultCode == 201) {
                String tempRecordSpx = data.getStringExtra("recordPath");
                Count = data.getIntExtra("recordTime", 0);
                String fileName = tempRecordSpx.substring(tempRecordSpx.lastIndexOf("/") + 1, tempRecordSpx.lastIndexOf("."));
                if (!lay_seek1.isShown()) {
                    audioPathFirstSpx = tempRecordSpx;
                    audioPathFirstWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                    times.put(audioPathFirstSpx, String.valueOf(Count));
                } else if (!lay_seek2.isShown()) {
                    audioPathSecondSpx = tempRecordSpx;
                    audioPathSecondWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                    times.put(audioPathSecondSpx, String.valueOf(Count));
                } else if (!lay_seek3.isShown()) {
                    audioPathThirdSpx = tempRecordSpx;
                    audioPathThirdWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
                    times.put(audioPathThirdSpx, String.valueOf(Count));
                }
                showAudioSeek();
            }
        }
    }

    /**
     * @param filePath 目标文件路径
     * @return 是否删除成功
     */
    @Override
    public boolean deleteFile(String filePath) {
        // Takes an absolute path, unlike the Context method it overrides; a missing file counts as
        // deleted, and a directory returns false.
        File file = new File(filePath);
        if (!file.exists()) {
            return true;
        } else {
            if (file.isFile() && file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and saves positions so playback can resume later.
        if (mPlayer != null && mPlayer.isPlaying()) {
            setPlayerPause(1);
        }
        if (mPlayer2 != null && mPlayer2.isPlaying()) {
            setPlayerPause(2);
        }
        if (mPlayer3 != null && mPlayer3.isPlaying()) {
            setPlayerPause(3);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops seek bar updates; the next play creates a new timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Each player is stopped if playing and then released before the base teardown.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer2.isPlaying()) {
            mPlayer2.stop();
        }
        if (mPlayer3.isPlaying()) {
            mPlayer3.stop();
        }
        mPlayer.release();
        mPlayer2.release();
        mPlayer3.release();
        super.onDestroy();
    }
}
