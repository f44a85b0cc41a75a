/*
 * Shows one submitted record read-only: its note, photos and up to three audio clips, plus a
 * comment group with comment text, photos and up to three more clips. Each onResume posts the
 * record's identifiers to the server, then sorts the returned items by content type into the lists
 * behind two photo grids and six audio rows. Tapping a row uses a local .spx file if there is one;
 * otherwise it asks the file service for a download URL and downloads the file, then decodes it
 * and plays it on that row's own MediaPlayer. currentDownPosition carries the row through the
 * asynchronous URL, download and decode steps. One Timer moves only the seek bar of the row
 * started last.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PreviewImageActivity;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.ApiService;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.http.RetrofitManager;
import cn.drasato.vps.parents.upoc.adapter.VideoPunchPictureAdapter;
import cn.drasato.vps.parents.upoc.bean.PhotoInfo;
import cn.drasato.vps.parents.upoc.bean.PhotoModel;
import cn.drasato.vps.parents.upoc.bean.VideoPunchDetailsBean;
import cn.drasato.vps.parents.upoc.utils.SignAbility;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.gokuai.yunkuandroidsdk.Config;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mylibrary.utils.AppLog;
import com.mylibrary.utils.ToastUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements SpeexTool.UpdatePlayerCallback so that SpeexTool.decodeSpx can report back through
 * decodeSpxSuccess with the row number it was given, or through decodeSpxFail.
 */
public class VideoPunchShowActivity extends BaseActivity implements View.OnClickListener, SpeexTool.UpdatePlayerCallback {
    /**
     * The record identifiers come from the launching intent or a push message in initData. They
     * are sent with every detail request and passed unchanged to the retake screen;
     * classVideoSigninId can later be replaced by an activity result.
     */
    private String className;
    private String classCode;
    private String classVideoId;
    private String classVideoSigninId;
    private String videoName, lessonNo;
    private String videoId;
    /**
     * Holds "1", "2" or "3", which select the status label. It is overwritten from the first item
     * of each detail response and handed back to the caller in onBackPressed.
     */
    private String signinStatus;

    View root_view;
    private CommonTitleBar commonTitleBar;
    private RecyclerView rlv_picture;

    /**
     * pictureDatas feeds the first grid's adapter. photoList is filled in step with it from the
     * same content text and becomes the list the preview screen receives. Both are cleared and
     * refilled on every detail response.
     */
    private VideoPunchPictureAdapter mAdapter;
    private ArrayList<PhotoModel> pictureDatas = new ArrayList<>();
    private ArrayList<PhotoInfo> photoList = new ArrayList<>();

    /**
     * Second photo grid, filled from content type 5 items in the same way as the first grid is
     * filled from type 2.
     */
    private RecyclerView rlv_teacher_picture;
    private VideoPunchPictureAdapter teacherAdapter;
    private ArrayList<PhotoModel> teacherpictureDatas = new ArrayList<>();
    private ArrayList<PhotoInfo> teacherphotoList = new ArrayList<>();

    /**
     * Rows 1 to 6 each have a seek bar, a length label, a play icon and a container layout.
     * initViews tags each seek bar with its row number so that MySeekbar knows which player to
     * move.
     */
    private SeekBar mSeekBar1, mSeekBar2, mSeekBar3, mSeekBar4, mSeekBar5, mSeekBar6;
    private TextView tv_detail_time, tv_detail_title, tv_detail_status, tv_return_time, tv_note;
    private TextView tv_audio_time1, tv_audio_time2, tv_audio_time3, tv_audio_time4, tv_audio_time5, tv_audio_time6;
    private EditText et_return_content;
    private Button btn_again;
    private ImageView iv_play1, iv_play2, iv_play3, iv_play4, iv_play5, iv_play6;
    private View view_line;
    private LinearLayout lay_seek1, lay_seek2, lay_seek3, lay_seek4, lay_seek5, lay_seek6;

    /**
     * For each row, the Spx path is the downloaded source and the Wav path is the decode target,
     * built from an .amr name. Both are set when the row is tapped, and the Spx path is
     * overwritten with the real file path after a download.
     */
    private String audioPathFirstSpx = null;
    private String audioPathFirstWav = null;
    private String audioPathSecondSpx = null;
    private String audioPathSecondWav = null;
    private String audioPathThirdSpx = null;
    private String audioPathThirdWav = null;
    private String audioPathFourSpx = null;
    private String audioPathFourWav = null;
    private String audioPathFiveSpx = null;
    private String audioPathFiveWav = null;
    private String audioPathSixSpx = null;
    private String audioPathSixWav = null;
    /**
     * One player per row, so every clip keeps its own prepared state and position. All six are
     * created in initData and released in onDestroy.
     */
    private MediaPlayer mPlayer = null;
    private MediaPlayer mPlayer2 = null;
    private MediaPlayer mPlayer3 = null;
    private MediaPlayer mPlayer4;
    private MediaPlayer mPlayer5;
    private MediaPlayer mPlayer6;
    /**
     * Only one timer exists at a time. updateSeekBarThread cancels the previous one before it
     * schedules a new one.
     */
    private Timer mTimer;        //计时器
    private TimerTask mTimerTask; //计时器任务
    /**
     * While true, the timer task skips updating seek bars. It is set during a drag, on pause and
     * on completion, and cleared when playback starts or a drag ends.
     */
    private boolean isChanging = false;
    /**
     * Saved positions in milliseconds, one per row. Zero makes the next tap reload the file and
     * play from the start; a non-zero value makes it resume and seek to that point.
     */
    private int currentPlayTime1, currentPlayTime2, currentPlayTime3, currentPlayTime4, currentPlayTime5, currentPlayTime6;
    /**
     * Row number last passed to testPlay. CompletionListener reads it to decide which row to
     * reset, whichever player actually finished.
     */
    private int currentPlaySek = 0;

    /**
     * Set by testPlay from the saved position it is given. True means resume with start and seek;
     * false means reset, prepare and play from the start.
     */
    private boolean currentPlayFlage = false;
    /**
     * Content type 3 items, whose indices 0 to 2 match rows 1 to 3. teacherAudioList holds type 6
     * items, whose indices 0 to 2 match rows 4 to 6.
     */
    private List<VideoPunchDetailsBean> currentAudioList = new ArrayList<>();
    private List<VideoPunchDetailsBean> teacherAudioList = new ArrayList<>();

    /**
     * initData must come before setListener, because setListener registers listeners on the
     * adapters and players that initData creates and would otherwise meet null fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videopunch);
        initViews();
        initData();
        setListener();
    }

    /**
     * Binds the views and sets the screen up for viewing only. The audio rows start hidden and are
     * shown later by the detail response, depending on how many clips it holds.
     */
    private void initViews() {
        setScorl2back(false);
        root_view = findViewById(R.id.root_view);
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("视频打卡");

        rlv_picture = (RecyclerView) findViewById(R.id.pubch_rlv_picture);
        //content
        tv_detail_time = (TextView) findViewById(R.id.punch_tv_state_time);
        tv_detail_title = (TextView) findViewById(R.id.punch_tv_state_title);
        tv_detail_status = (TextView) findViewById(R.id.punch_tv_state_status);
        btn_again = (Button) findViewById(R.id.punch_btn_Reclocking);

        lay_seek1 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar1);
        mSeekBar1 = (SeekBar) findViewById(R.id.punch_view_seekbar1);
        tv_audio_time1 = (TextView) findViewById(R.id.punch_tv_player_time1);
        iv_play1 = (ImageView) findViewById(R.id.punch_iv_play1);

        lay_seek2 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar2);
        mSeekBar2 = (SeekBar) findViewById(R.id.punch_view_seekbar2);
        tv_audio_time2 = (TextView) findViewById(R.id.punch_tv_player_time2);
        iv_play2 = (ImageView) findViewById(R.id.punch_iv_play2);

        lay_seek3 = (LinearLayout) findViewById(R.id.incldue_punch_lay_seekbar3);
        mSeekBar3 = (SeekBar) findViewById(R.id.punch_view_seekbar3);
        tv_audio_time3 = (TextView) findViewById(R.id.punch_tv_player_time3);
        iv_play3 = (ImageView) findViewById(R.id.punch_iv_play3);

        //comment
        tv_return_time = (TextView) findViewById(R.id.punch_tx_comment_time);
        // Disabling the comment field keeps its server-provided text read-only.
        et_return_content = (EditText) findViewById(R.id.punch_et_comment_content);
        et_return_content.setEnabled(false);


        //view only
        tv_note = (TextView) findViewById(R.id.punch_show_tv_note);
        view_line = findViewById(R.id.punch_view_rlvtop);
        // Hides, by id, the input and delete controls this read-only screen does not use.
        rlv_picture.setVisibility(View.VISIBLE);
        findViewById(R.id.punch_un_tx_title).setVisibility(View.GONE);
        findViewById(R.id.punch_et_note).setVisibility(View.GONE);

        findViewById(R.id.punch_view_audio_line).setVisibility(View.GONE);
        findViewById(R.id.punch_iv_audio_delete1).setVisibility(View.GONE);
        findViewById(R.id.punch_iv_audio_delete2).setVisibility(View.GONE);
        findViewById(R.id.punch_iv_audio_delete3).setVisibility(View.GONE);
        findViewById(R.id.count_layout).setVisibility(View.GONE);

        lay_seek1.setVisibility(View.GONE);
        lay_seek2.setVisibility(View.GONE);
        lay_seek3.setVisibility(View.GONE);
        // MySeekbar.onStartTrackingTouch reads these tags back to choose the player that a drag
        // moves.
        mSeekBar1.setTag(1);
        mSeekBar2.setTag(2);
        mSeekBar3.setTag(3);

        rlv_teacher_picture = (RecyclerView) findViewById(R.id.punch_techer_rlv_picture);

        // Rows 4 to 6 are looked up inside the included comment layout rather than from the
        // activity root.
        View include_comment = findViewById(R.id.punch_show_include_comment);
        lay_seek4 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar4);
        mSeekBar4 = (SeekBar) lay_seek4.findViewById(R.id.punch_view_seekbar4);
        tv_audio_time4 = (TextView) lay_seek4.findViewById(R.id.punch_tv_player_time4);
        iv_play4 = (ImageView) lay_seek4.findViewById(R.id.punch_iv_play4);

        lay_seek5 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar5);
        mSeekBar5 = (SeekBar) lay_seek5.findViewById(R.id.punch_view_seekbar5);
        tv_audio_time5 = (TextView) lay_seek5.findViewById(R.id.punch_tv_player_time5);
        iv_play5 = (ImageView) lay_seek5.findViewById(R.id.punch_iv_play5);

        lay_seek6 = (LinearLayout) include_comment.findViewById(R.id.incldue_punch_lay_seekbar6);
        mSeekBar6 = (SeekBar) lay_seek6.findViewById(R.id.punch_view_seekbar6);
        tv_audio_time6 = (TextView) lay_seek6.findViewById(R.id.punch_tv_player_time6);
        iv_play6 = (ImageView) lay_seek6.findViewById(R.id.punch_iv_play6);

        mSeekBar4.setTag(4);
        mSeekBar5.setTag(5);
        mSeekBar6.setTag(6);
    }

    /**
     * Every play icon and the retake button share this activity's onClick, which switches on the
     * view id. Every seek bar and player gets its own listener instance.
     */
    private void setListener() {
        btn_again.setOnClickListener(this);
        iv_play1.setOnClickListener(this);
        iv_play2.setOnClickListener(this);
        iv_play3.setOnClickListener(this);
        iv_play4.setOnClickListener(this);
        iv_play5.setOnClickListener(this);
        iv_play6.setOnClickListener(this);
        mSeekBar1.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar2.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar3.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar4.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar5.setOnSeekBarChangeListener(new MySeekbar());
        mSeekBar6.setOnSeekBarChangeListener(new MySeekbar());
        // Each player gets its own CompletionListener, but the listener picks the row from
        // currentPlaySek and not from the player it is called with.
        mPlayer.setOnCompletionListener(new CompletionListener());
        mPlayer2.setOnCompletionListener(new CompletionListener());
        mPlayer3.setOnCompletionListener(new CompletionListener());
        mPlayer4.setOnCompletionListener(new CompletionListener());
        mPlayer5.setOnCompletionListener(new CompletionListener());
        mPlayer6.setOnCompletionListener(new CompletionListener());

        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        // Tapping a photo opens the preview at that index. The full list is built from photoList
        // via getBig, so the position lines up only because photoList and pictureDatas are filled
        // in the same order.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> mSelectedPhotos = new ArrayList<>();
                for (PhotoInfo photoModel : photoList) {
                    mSelectedPhotos.add(photoModel.getBig());
                }
                Intent intent = new Intent(VideoPunchShowActivity.this, PreviewImageActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putStringArrayList("pics", mSelectedPhotos);
                sendBundle.putInt("postion", position);
                sendBundle.putString("growth", "growth");
                sendBundle.putString("good", "0");
                intent.putExtras(sendBundle);
                startActivity(intent);
            }
        });

        // Same preview behaviour for the comment photo grid, built from teacherphotoList.
        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> mSelectedPhotos = new ArrayList<>();
                for (PhotoInfo photoModel : teacherphotoList) {
                    mSelectedPhotos.add(photoModel.getBig());
                }
                Intent intent = new Intent(VideoPunchShowActivity.this, PreviewImageActivity.class);
                Bundle sendBundle = new Bundle();
                sendBundle.putStringArrayList("pics", mSelectedPhotos);
                sendBundle.putInt("postion", position);
                sendBundle.putString("growth", "growth");
                sendBundle.putString("good", "0");
                intent.putExtras(sendBundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the identifiers from one of two launch sources, sets the initial status text and
     * creates the adapters and the six players.
     */
    private void initData() {
        // Push path: the intent carries a MiPushMessage whose content is JSON holding a "param"
        // object and a "type" string.
        if (null != getIntent().getSerializableExtra("key_message")) {
            MiPushMessage pushMessageText = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                // org.json getString throws JSONException when a key is missing. That is caught
                // here, and the identifier fields then stay null.
                JSONObject jsonObject1 = new JSONObject(pushMessageText.getContent());
                PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
                String type = jsonObject1.getString("type").toString();
                className = pushMessageBean.getClassName();
                classCode = pushMessageBean.getClassCode();
                classVideoId = pushMessageBean.getClassVideoId();
                classVideoSigninId = pushMessageBean.getClassVideoSigninId();
                lessonNo = pushMessageBean.getLessonNo();
                videoName = pushMessageBean.getVideoName();

                // Reports the push message as read to the server; the local store and broadcast
                // follow in its callback.
                setMessageReadState(pushMessageBean, type, pushMessageText.getDescription());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Plain launch path: the identifiers and the current status come from separate string
            // extras.
            className = getIntent().getStringExtra("className");
            classVideoId = getIntent().getStringExtra("classVideoId");
            classCode = getIntent().getStringExtra("classCode");
            classVideoSigninId = getIntent().getStringExtra("classVideoSigninId");
            lessonNo = getIntent().getStringExtra("lessonNo");
            videoName = getIntent().getStringExtra("videoName");
            signinStatus = getIntent().getStringExtra("signinStatus");
        }
        // Read on both paths and passed on to the retake screen.
        videoId = getIntent().getStringExtra("punchvideoid");

        AppLog.d("haibo", "punchShow_classVideoSigninId=" + classVideoSigninId);
        commonTitleBar.getRightButton().setVisibility(View.GONE);
        findViewById(R.id.punch_lay_state_rootview).setVisibility(View.VISIBLE);
        findViewById(R.id.punch_layout_file).setVisibility(View.GONE);
        tv_detail_title.setText(videoName);
        // Sets the first label from the intent status. On the push path signinStatus is still null
        // here, so no label shows until the detail response arrives.
        if ("1".equals(signinStatus)) {
            tv_detail_status.setText("已打卡");
        } else if ("2".equals(signinStatus)) {
            tv_detail_status.setText("已退回");
            tv_detail_status.setSelected(true);
            btn_again.setVisibility(View.VISIBLE);
            findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
        } else if ("3".equals(signinStatus)) {
            tv_detail_status.setText("已点评");
            findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
        }
        // Both photo grids use four columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        rlv_picture.setLayoutManager(gridLayoutManager);
        rlv_teacher_picture.setLayoutManager(new GridLayoutManager(this, 4));

        mAdapter = new VideoPunchPictureAdapter(R.layout.item_videopunch_picture, pictureDatas);
        rlv_picture.setAdapter(mAdapter);//设置适配器

        teacherAdapter = new VideoPunchPictureAdapter(R.layout.item_videopunch_picture, teacherpictureDatas);
        rlv_teacher_picture.setAdapter(teacherAdapter);

        mPlayer = new MediaPlayer();
        mPlayer2 = new MediaPlayer();
        mPlayer3 = new MediaPlayer();
        mPlayer4 = new MediaPlayer();
        mPlayer5 = new MediaPlayer();
        mPlayer6 = new MediaPlayer();
    }

    /**
     * Reloads the record each time the screen becomes visible, including after returning from the
     * preview or retake screens, so the shown state follows the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getClassVideoSignInDetail(classVideoSigninId);
    }

    /**
     * Posts school id, class code, student number, record id, lesson number and video id, then
     * rebuilds every list and row from the response items.
     */
    private void getClassVideoSignInDetail(String classVideoSigninId) {
        Map<String, String> params = new HashMap<>();
        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        // The school id and student number come from the student currently selected in the local
        // BeanDao store.
        params.put("schoolId", dao.getSelectStudent().getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNum", new BeanDao(this, StudentInfoBean.class).getSelectStudent().getStudentNum());
        params.put("classVideoSigninId", classVideoSigninId);
        params.put("lessonNo", lessonNo);
        params.put("classVideoId", classVideoId);
        HttpUtil.post(this, null, Constant.UPOC_ADDVIDEORECORD_DETAIL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only acts when statusCode is non-zero, the payload is non-null and its "status"
                // is 1. Any other response leaves the screen unchanged, as does the empty error
                // callback.
                if (0 != statusCode) {
                    if (null != obj) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(obj.toString());
                        if (jsonObject.getIntValue("status") == 1) {
                            List<VideoPunchDetailsBean> tempList = JSON.parseArray(jsonObject.getString("data"), VideoPunchDetailsBean.class);
                            // An empty item list only shows a toast and keeps whatever the screen
                            // showed before.
                            if (Utils.collectionIsEmpty(tempList)) {
                                ToastUtil.show(context, "没有更多数据");
                            } else {
                                // The status is taken from the first item only. A value other than
                                // "1", "2" or "3" leaves the label unchanged.
                                signinStatus = tempList.get(0).getRecordStatus();
                                if ("1".equals(tempList.get(0).getRecordStatus())) {
                                    tv_detail_status.setText("已打卡");
                                    btn_again.setVisibility(View.GONE);
                                    findViewById(R.id.punch_un_lay_comment).setVisibility(View.GONE);

                                } else if ("2".equals(tempList.get(0).getRecordStatus())) {
                                    tv_detail_status.setText("已退回");
                                    tv_detail_status.setSelected(true);
                                    btn_again.setVisibility(View.VISIBLE);
                                    findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
                                } else if ("3".equals(tempList.get(0).getRecordStatus())) {
                                    tv_detail_status.setText("已点评");
                                    findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
                                }

                                // All six lists are cleared before the loop, so repeated onResume
                                // loads replace the content instead of adding duplicates.
                                pictureDatas.clear();
                                photoList.clear();
                                currentAudioList.clear();
                                teacherpictureDatas.clear();
                                teacherphotoList.clear();
                                teacherAudioList.clear();
                                // Content types: 1 is the note, 2 a photo, 3 an audio clip, 4 the
                                // comment text with its date, 5 a comment photo and 6 a comment
                                // clip. Types 4 to 6 also show the comment section.
                                for (int i = 0; i < tempList.size(); i++) {
                                    // The same content text goes into both the grid model and the
                                    // preview list, which keeps their indices aligned.
                                    if (tempList.get(i).getContentType() == 2) {
                                        PhotoModel model = new PhotoModel();
                                        model.setOriginalPath(tempList.get(i).getContentText());
                                        pictureDatas.add(model);
                                        PhotoInfo info = new PhotoInfo();
                                        info.setPhotoUrl(tempList.get(i).getContentText());
                                        photoList.add(info);
                                    }
                                    if (tempList.get(i).getContentType() == 3) {
                                        currentAudioList.add(tempList.get(i));
                                    }
                                    if (tempList.get(i).getContentType() == 1) {
                                        tv_note.setVisibility(View.VISIBLE);
                                        tv_note.setText(tempList.get(i).getContentText());
                                    }
                                    if (tempList.get(i).getContentType() == 4) {
                                        //comment
                                        findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
                                        et_return_content.setText(tempList.get(i).getContentText());
                                        tv_return_time.setText(tempList.get(i).getCreateDate());
                                    }
                                    // Each type 1, 2 or 3 item overwrites the shown time, so the
                                    // last such item in the response wins. For example, a note
                                    // dated A followed by a photo dated B shows B.
                                    if ((tempList.get(i).getContentType() == 1 || tempList.get(i).getContentType() == 2 || tempList.get(i).getContentType() == 3)) {
                                        crTime = tempList.get(i).getCreateDate();
                                        tv_detail_time.setText(crTime);
                                    }
                                    if (tempList.get(i).getContentType() == 5) {
                                        findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
                                        PhotoModel model = new PhotoModel();
                                        model.setOriginalPath(tempList.get(i).getContentText());
                                        teacherpictureDatas.add(model);
                                        PhotoInfo info = new PhotoInfo();
                                        info.setPhotoUrl(tempList.get(i).getContentText());
                                        teacherphotoList.add(info);
                                    }
                                    if (tempList.get(i).getContentType() == 6) {
                                        findViewById(R.id.punch_un_lay_comment).setVisibility(View.VISIBLE);
                                        teacherAudioList.add(tempList.get(i));
                                    }
                                }
                                // initViews already made the grid visible; this only ever sets it
                                // visible and never hides it.
                                if (pictureDatas.size() > 0)
                                    rlv_picture.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                                teacherAdapter.notifyDataSetChanged();
                                //线
                                if ((pictureDatas.size() > 0 || currentAudioList.size() > 0) && !TextUtils.isEmpty(tv_note.getText())) {
                                    view_line.setVisibility(View.VISIBLE);
                                }
                                // Up to three rows per side: 1, 2 or 3 clips show that many rows,
                                // each with its formatted length. Any other count shows no new
                                // rows. All rows are hidden first, so rows made visible by an
                                // earlier response do not outlive their clips.
                                lay_seek1.setVisibility(View.GONE);
                                lay_seek2.setVisibility(View.GONE);
                                lay_seek3.setVisibility(View.GONE);
                                lay_seek4.setVisibility(View.GONE);
                                lay_seek5.setVisibility(View.GONE);
                                lay_seek6.setVisibility(View.GONE);
                                if (currentAudioList.size() == 1) {
                                    lay_seek1.setVisibility(View.VISIBLE);
                                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                                } else if (currentAudioList.size() == 2) {
                                    lay_seek1.setVisibility(View.VISIBLE);
                                    lay_seek2.setVisibility(View.VISIBLE);
                                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                                } else if (currentAudioList.size() == 3) {
                                    lay_seek1.setVisibility(View.VISIBLE);
                                    lay_seek2.setVisibility(View.VISIBLE);
                                    lay_seek3.setVisibility(View.VISIBLE);
                                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                                    tv_audio_time3.setText(transfAudioTime(currentAudioList.get(2).getContentExt()));
                                }
                                if (teacherAudioList.size() == 1) {
                                    lay_seek4.setVisibility(View.VISIBLE);
                                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                                } else if (teacherAudioList.size() == 2) {
                                    lay_seek4.setVisibility(View.VISIBLE);
                                    lay_seek5.setVisibility(View.VISIBLE);
                                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                                } else if (teacherAudioList.size() == 3) {
                                    lay_seek4.setVisibility(View.VISIBLE);
                                    lay_seek5.setVisibility(View.VISIBLE);
                                    lay_seek6.setVisibility(View.VISIBLE);
                                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                                    tv_audio_time6.setText(transfAudioTime(teacherAudioList.get(2).getContentExt()));
                                }
                            }
                        }
                    }
                }

            }

            // Server errors are ignored, and the previous content stays on screen.
            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * 请求服务器错误回调
     *
     * @param requestId      请求Id
     * @param err            错误信息
     * @param transmitObject 传递回来的对象
     */
    @Override
    protected void onNetErr(int requestId, String err, Object transmitObject) {
        super.onNetErr(requestId, err, transmitObject);
        dismissLoadingDialog();
        if (REQUEST_DATA == requestId) {
            ToastUtil.show(context, "获取数据:" + err);
        } else if (REQUEST_DOWNLOAD_URL == requestId) {
            ToastUtil.show(context, "下载:" + err);
        } else {
            ToastUtil.show(context, err);
        }
    }

    /**
     * Request ids that onNetSuccess and onNetErr compare against to tell the data load from the
     * download URL lookup.
     */
    private int REQUEST_DATA = 101;
    private int REQUEST_DOWNLOAD_URL = 102;

    /**
     * 请求服务器成功回调
     *
     * @param requestId      请求Id
     * @param response       返回数据
     * @param transmitObject 传递回来的对象
     */
    @Override
    protected void onNetSuccess(int requestId, String response, Object transmitObject) {
        super.onNetSuccess(requestId, response, transmitObject);
        dismissLoadingDialog();
        if (REQUEST_DATA == requestId) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getIntValue("State") == 1) {
                List<VideoPunchDetailsBean> tempList = JSON.parseArray(jsonObject.getString("Data"), VideoPunchDetailsBean.class);
                // An empty list shows a toast; the loop that follows then does nothing.
                if (tempList.size() == 0) {
                    ToastUtil.show(context, "没有更多数据");
                }
                for (int i = 0; i < tempList.size(); i++) {
                    if (tempList.get(i).getContentType() == 2) {
                        PhotoModel model = new PhotoModel();
                        model.setOriginalPath(tempList.get(i).getContentText());
                        pictureDatas.add(model);

                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoUrl(tempList.get(i).getContentText());
                        photoList.add(info);
                    }
                    if (tempList.get(i).getContentType() == 3) {
                        currentAudioList.add(tempList.get(i));
                    }
                    if (tempList.get(i).getContentType() == 1) {
                        tv_note.setVisibility(View.VISIBLE);
                        tv_note.setText(tempList.get(i).getContentText());
                    }
                    if (tempList.get(i).getContentType() == 4) {
                        //comment
                        et_return_content.setText(tempList.get(i).getContentText());
                        tv_return_time.setText(tempList.get(i).getCreateDate());
                    }
                    // Sets the time only while crTime is empty, so the first type 1, 2 or 3 item
                    // wins here. Once any path has set crTime, this branch leaves it as it is.
                    if ((tempList.get(i).getContentType() == 1 || tempList.get(i).getContentType() == 2 || tempList.get(i).getContentType() == 3) && TextUtils.isEmpty(crTime)) {
                        crTime = tempList.get(i).getCreateDate();
                        tv_detail_time.setText(crTime);
                    }
                    if (tempList.get(i).getContentType() == 5) {
                        PhotoModel model = new PhotoModel();
                        model.setOriginalPath(tempList.get(i).getContentText());
                        teacherpictureDatas.add(model);

                        PhotoInfo info = new PhotoInfo();
                        info.setPhotoUrl(tempList.get(i).getContentText());
                        teacherphotoList.add(info);
                    }
                    if (tempList.get(i).getContentType() == 6) {
                        teacherAudioList.add(tempList.get(i));
                    }
                }
                if (pictureDatas.size() > 0)
                    rlv_picture.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                teacherAdapter.notifyDataSetChanged();

                //线
                if ((pictureDatas.size() > 0 || currentAudioList.size() > 0) && !TextUtils.isEmpty(tv_note.getText())) {
                    view_line.setVisibility(View.VISIBLE);
                }
                if (currentAudioList.size() == 1) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                } else if (currentAudioList.size() == 2) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    lay_seek2.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                } else if (currentAudioList.size() == 3) {
                    lay_seek1.setVisibility(View.VISIBLE);
                    lay_seek2.setVisibility(View.VISIBLE);
                    lay_seek3.setVisibility(View.VISIBLE);
                    tv_audio_time1.setText(transfAudioTime(currentAudioList.get(0).getContentExt()));
                    tv_audio_time2.setText(transfAudioTime(currentAudioList.get(1).getContentExt()));
                    tv_audio_time3.setText(transfAudioTime(currentAudioList.get(2).getContentExt()));
                }

                if (teacherAudioList.size() == 1) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                } else if (teacherAudioList.size() == 2) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    lay_seek5.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                } else if (teacherAudioList.size() == 3) {
                    lay_seek4.setVisibility(View.VISIBLE);
                    lay_seek5.setVisibility(View.VISIBLE);
                    lay_seek6.setVisibility(View.VISIBLE);
                    tv_audio_time4.setText(transfAudioTime(teacherAudioList.get(0).getContentExt()));
                    tv_audio_time5.setText(transfAudioTime(teacherAudioList.get(1).getContentExt()));
                    tv_audio_time6.setText(transfAudioTime(teacherAudioList.get(2).getContentExt()));
                }
            }
        } else if (REQUEST_DOWNLOAD_URL == requestId) {
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
            if (!TextUtils.isEmpty(jsonObject.getString("error_code"))) {
                ToastUtil.show(context, jsonObject.getString("error_msg"));
            } else {
                String path = jsonObject.getJSONArray("urls").get(0).toString();
                toDowloadAudioFile(path, currentDownPosition);
            }
        }
    }

    /**
     * Empty or null input gives "". Otherwise the text is parsed as an int for showAudioTime, and
     * non-numeric text throws NumberFormatException.
     */
    private String transfAudioTime(String conExt) {
        return TextUtils.isEmpty(conExt) ? "" : com.zenlenix.utils.Utils.showAudioTime(Integer.parseInt(conExt));
    }

    /**
     * It is -1 until the first tap. Values 0 to 2 are rows 1 to 3 and values 3 to 5 are rows 4 to
     * 6. onClick sets it before any lookup, and the URL and download callbacks read it when they
     * complete.
     */
    private int currentDownPosition = -1;

    /**
     * Downloads the .spx file from the given URL into external storage, then records its paths for
     * the row and starts that row's play routine.
     */
    private void toDowloadAudioFile(String url, int po) {
        final String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "UPOC" + File.separator + "AudioPunch";
        final String tempdestFileName;
        // Picks the source path by slot: slots 0 to 2 index currentAudioList directly, and slots 3
        // to 5 map to teacherAudioList indices 0 to 2.
        if (currentDownPosition < 3) {
            tempdestFileName = currentAudioList.get(currentDownPosition).getContentText();
        } else if (currentDownPosition == 3) {
            tempdestFileName = teacherAudioList.get(0).getContentText();
        } else if (currentDownPosition == 4) {
            tempdestFileName = teacherAudioList.get(1).getContentText();
        } else if (currentDownPosition == 5) {
            tempdestFileName = teacherAudioList.get(2).getContentText();
        } else {
            tempdestFileName = "";
        }
        // Keeps the text between the last "/" and the last ".", so "dir/sub/clip01.spx" gives
        // "clip01". A path with no "." makes substring throw StringIndexOutOfBoundsException.
        final String destFileName = tempdestFileName.substring(tempdestFileName.lastIndexOf("/") + 1, tempdestFileName.lastIndexOf("."));
        HttpUtils http = new HttpUtils();
        // The file is saved as "<name>.spx" under that directory, and the saved file path comes
        // back in responseInfo.result.
        http.download(url, fileBasePath + File.separator + destFileName + ".spx", new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                AppLog.d("haibo", "toDowloadAudioFile_ok=" + responseInfo.result.getPath());
                // The slot is read when the download finishes, not when it started. The downloaded
                // file becomes the Spx source, and toPlayN then decodes it first if the decoded
                // file is missing.
                if (currentDownPosition == 0) {
                    audioPathFirstSpx = responseInfo.result.getPath();
                    audioPathFirstWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay1();
                } else if (currentDownPosition == 1) {
                    audioPathSecondSpx = responseInfo.result.getPath();
                    audioPathSecondWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay2();
                } else if (currentDownPosition == 2) {
                    audioPathThirdSpx = responseInfo.result.getPath();
                    audioPathThirdWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay3();
                } else if (currentDownPosition == 3) {
                    audioPathFourSpx = responseInfo.result.getPath();
                    audioPathFourWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay4();
                } else if (currentDownPosition == 4) {
                    audioPathFiveSpx = responseInfo.result.getPath();
                    audioPathFiveWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay5();
                } else if (currentDownPosition == 5) {
                    audioPathSixSpx = responseInfo.result.getPath();
                    audioPathSixWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");
                    toPlay6();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                AppLog.d("haibo", "toDowloadAudioFile_onError=" + e.getMessage());
            }
        });
    }

    /**
     * Submission time last shown in the header; onNetSuccess uses it to decide whether the header
     * time still needs setting.
     */
    String crTime = "";

    @Override
    @RequiresApi(api = 21)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // Opens the retake screen with all the identifiers. Request code 110 is matched in
            // onActivityResult to reload with the id that screen returns.
            case R.id.punch_btn_Reclocking:
                Intent intent = new Intent(this, VideoPunchActivity.class);
                intent.putExtra("punchvideoid", videoId);
                intent.putExtra("classCode", classCode);
                intent.putExtra("className", className);
                intent.putExtra("classVideoId", classVideoId);
                intent.putExtra("classVideoSigninId", classVideoSigninId);
                intent.putExtra("videoName", videoName);
                intent.putExtra("signinStatus", signinStatus);
                intent.putExtra("lessonNo", lessonNo);
                startActivityForResult(intent, 110);
                overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                break;
            // Each play case sets currentDownPosition first, because the URL and download
            // callbacks read it later. Rows are only visible when the list holds that index, so
            // the get call finds an item.
            case R.id.punch_iv_play1:
                currentDownPosition = 0;
                tempPath = (currentAudioList.get(currentDownPosition).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFirstSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFirstWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathFirstSpx).exists()) {
                    AppLog.d("haibo", "直接播放");
                    toPlay1();
                } else {

                    AppLog.d("haibo", "先下载");
                    // 获取下载链接
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;
            // Same pattern for row 2, using index 1 of currentAudioList.
            case R.id.punch_iv_play2:
                currentDownPosition = 1;
                tempPath = (currentAudioList.get(currentDownPosition).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathSecondSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathSecondWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathSecondSpx).exists()) {
                    toPlay2();

                } else {
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;
            // Same pattern for row 3, using index 2 of currentAudioList.
            case R.id.punch_iv_play3:
                currentDownPosition = 2;
                tempPath = (currentAudioList.get(currentDownPosition).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathThirdSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathThirdWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathThirdSpx).exists()) {
                    toPlay3();
                } else {
                    getUrl(currentAudioList.get(currentDownPosition).getContentText());
                }
                break;
            // Rows 4 to 6 read fixed indices 0, 1 and 2 of teacherAudioList, while
            // currentDownPosition is 3, 4 or 5.
            case R.id.punch_iv_play4:
                currentDownPosition = 3;
                tempPath = (teacherAudioList.get(0).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFourSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFourWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathFourSpx).exists()) {
                    toPlay4();
                } else {
                    getUrl(teacherAudioList.get(0).getContentText());
                }
                break;
            case R.id.punch_iv_play5:
                currentDownPosition = 4;
                tempPath = (teacherAudioList.get(1).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathFiveSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathFiveWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathFiveSpx).exists()) {
                    toPlay5();
                } else {
                    getUrl(teacherAudioList.get(1).getContentText());
                }
                break;
            case R.id.punch_iv_play6:
                currentDownPosition = 5;
                tempPath = (teacherAudioList.get(2).getContentText());
                tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
                audioPathSixSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
                audioPathSixWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");
                if (new File(audioPathSixSpx).exists()) {
                    toPlay6();
                } else {
                    getUrl(teacherAudioList.get(2).getContentText());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Plays straight away when the decoded file exists, passing the row's saved position.
     * Otherwise it shows a loading dialog and decodes asynchronously; decodeSpxSuccess(1) then
     * calls toPlay1 again, which now finds the decoded file.
     */
    private void toPlay1() {
        if (new File(audioPathFirstWav).exists()) {
            testPlay(1, iv_play1, currentPlayTime1, audioPathFirstWav, mPlayer, mPlayer2, mPlayer3);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathFirstSpx, audioPathFirstWav, this, 1);
        }
    }

    /**
     * Row 2: same decode-or-play step, reporting 2 to the decode callback.
     */
    private void toPlay2() {
        if (new File(audioPathSecondWav).exists()) {
            testPlay(2, iv_play2, currentPlayTime2, audioPathSecondWav, mPlayer2, mPlayer, mPlayer3);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathSecondSpx, audioPathSecondWav, this, 2);
        }
    }

    /**
     * Row 3: same step, reporting 3.
     */
    private void toPlay3() {
        if (new File(audioPathThirdWav).exists()) {
            testPlay(3, iv_play3, currentPlayTime3, audioPathThirdWav, mPlayer3, mPlayer, mPlayer2);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathThirdSpx, audioPathThirdWav, this, 3);
        }
    }

    /**
     * Row 4: same step, reporting 4.
     */
    private void toPlay4() {
        if (new File(audioPathFourWav).exists()) {
            testPlay(4, iv_play4, currentPlayTime4, audioPathFourWav, mPlayer4, mPlayer, mPlayer2);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathFourSpx, audioPathFourWav, this, 4);
        }
    }

    /**
     * Row 5: same step, reporting 5.
     */
    private void toPlay5() {
        if (new File(audioPathFiveWav).exists()) {
            testPlay(5, iv_play5, currentPlayTime5, audioPathFiveWav, mPlayer5, mPlayer, mPlayer2);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathFiveSpx, audioPathFiveWav, this, 5);
        }
    }

    /**
     * Row 6: same step, reporting 6.
     */
    private void toPlay6() {
        if (new File(audioPathSixWav).exists()) {
            testPlay(6, iv_play6, currentPlayTime6, audioPathSixWav, mPlayer6, mPlayer, mPlayer2);
        } else {
            showLoadingDialog();
            SpeexTool.decodeSpx(VideoPunchShowActivity.this, audioPathSixSpx, audioPathSixWav, this, 6);
        }
    }

    /**
     * Scratch value in onClick: the tapped clip's path, reduced to its bare file name.
     */
    private String tempPath = "";

    /**
     * 获取指定云库中文件的下载链接
     *
     * @param fullpath 云库中文件的完整路径
     */
    private void getUrl(String fullpath) {

        // Seconds since the epoch, cut to int. The same value goes into the signed map and into
        // the sent params, so the server can check the signature against what it receives.
        int time = (int) (System.currentTimeMillis() / 1000);

        // 创建待签名的哈希表
        Map<String, String> map = new HashMap<String, String>();
        map.put("dateline", "" + time);
        map.put("fullpath", fullpath);
        map.put("org_client_id", Config.ORG_CLIENT_ID);
        SignAbility signA = new SignAbility();
        // SignAbility signs the three fields with the client secret, and the result is sent as
        // "sign" next to the same three fields.
        String hmacSha2 = signA.generateSign((HashMap) map, Config.ORG_CLIENT_SECRET);

        // 设置请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("dateline", "" + time);
        params.put("fullpath", fullpath);
        params.put("org_client_id", Config.ORG_CLIENT_ID);
        params.put("sign", hmacSha2);

        // Posts asynchronously to the file service's download_url endpoint built on
        // FileDataManager.baseUrl().
        RetrofitManager.getInstance(10).createReq(ApiService.class).doPost(com.gokuai.yunkuandroidsdk.FileDataManager.baseUrl() + "1/file/download_url", params).enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 is handled, and any other code is dropped silently. An IOException
                // while reading the body is logged and ends the callback.
                if (200 == response.code()) {
                    com.alibaba.fastjson.JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(new String(response.body().bytes()));
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // A non-empty error_code shows error_msg. Otherwise the first entry of "urls"
                    // is downloaded for the row in currentDownPosition.
                    if (!TextUtils.isEmpty(jsonObject.getString("error_code"))) {
                        ToastUtil.show(context, jsonObject.getString("error_msg"));
                    } else {
                        String path = jsonObject.getJSONArray("urls").get(0).toString();
                        toDowloadAudioFile(path, currentDownPosition);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure is logged and shown as a toast.
                LogUtil.d("JML", "s = " + "" + t + "throwable = " + t.toString());
                ToastUtil.show(VideoPunchShowActivity.this, "音频下载失败");
            }
        });
    }

    /**
     * Takes the new record id from a successful retake and reloads with it. Android calls
     * onActivityResult before onResume, so onResume then requests the same id again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (110 == requestCode) {
            if (RESULT_OK == resultCode) {
                if (null != data) {
                    classVideoSigninId = data.getStringExtra("classVideoSigninId");
                    getClassVideoSignInDetail(classVideoSigninId);
                }
            }
        }
    }

    /**
     * Shared completion handler for all six players.
     */
    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Resets the saved position of the row last started, so its next tap reloads and plays
            // from the start. It also turns the icon off and sets isChanging so the timer stops
            // moving that bar.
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
            } else if (currentPlaySek == 4) {
                currentPlayTime4 = 0;
                if (!mPlayer4.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play4, false);
                }
            } else if (currentPlaySek == 5) {
                currentPlayTime5 = 0;
                if (!mPlayer5.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play5, false);
                }
            } else if (currentPlaySek == 6) {
                currentPlayTime6 = 0;
                if (!mPlayer6.isPlaying()) {
                    isChanging = true;
                    setPlayImgState(iv_play6, false);
                }
            }
        }
    }

    /**
     * Toggles one row. It pauses every other row, then pauses this row if it is playing, resumes
     * it if it has a saved position, or loads and plays it from the start. For example, row 2
     * paused at 4200 ms stores 4200, so the next tap gets curPlayTime 4200 and resumes with
     * seekTo(4200).
     */
    private void testPlay(int curId, ImageView cur_iv_play, int curPlayTime, String playPath, MediaPlayer curPlayer, MediaPlayer otherPlayer1, MediaPlayer otherPlayer2) {
        AppLog.d("haibo", "curId=" + curId + ",curPlayTime=" + curPlayTime);
        AppLog.d("haibo", "currentPlayTime1=" + currentPlayTime1);
        AppLog.d("haibo", "currentPlayTime2=" + currentPlayTime2);
        AppLog.d("haibo", "currentPlayTime3=" + currentPlayTime3);
        isChanging = true;
        // Pausing rows 1 to 6 except curId saves their positions and turns their icons off, so
        // only one clip sounds at a time.
        for (int i = 1; i < 7; i++) {
            if (i != curId)
                setPlayerPause(i);
        }
        // Recorded before playback so CompletionListener resets this row when it finishes.
        currentPlaySek = curId;

        // curPlayTime is the row's saved position as read by toPlayN, so 0 means start fresh and
        // anything else means resume.
        if (curPlayTime == 0) {
            currentPlayFlage = false;
        } else {
            currentPlayFlage = true;
        }
        // Playing: save the current position and pause. The flag is set so the next tap resumes
        // from the saved point.
        if (curPlayer.isPlaying()) {
            AppLog.d("haibo", "正在播放 ，就暂停=" + curId);
            isChanging = true;
            if (curId == 1) {
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (curId == 2) {
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (curId == 3) {
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            } else if (curId == 4) {
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            } else if (curId == 5) {
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            } else if (curId == 6) {
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }
            setPlayerPause(curId);
            currentPlayFlage = true;
        } else {
            if (currentPlayFlage) {
                AppLog.d("haibo", "暂停状态，开始播放=" + curId);
                isChanging = false;
                setPlayImgState(cur_iv_play, true);
                // Resume path: the player is already prepared, so it only starts and then seeks to
                // the saved position before the timer restarts.
                curPlayer.start();
                if (curId == 1) {
                    curPlayer.seekTo(currentPlayTime1);
                } else if (curId == 2) {
                    curPlayer.seekTo(currentPlayTime2);
                } else if (curId == 3) {
                    curPlayer.seekTo(currentPlayTime3);
                } else if (curId == 4) {
                    curPlayer.seekTo(currentPlayTime4);
                } else if (curId == 5) {
                    curPlayer.seekTo(currentPlayTime5);
                } else if (curId == 6) {
                    curPlayer.seekTo(currentPlayTime6);
                }
                currentPlayFlage = false;
                updateSeekBarThread(curId);
            } else {
                // Fresh path: reset clears whatever source the player held, so it can load the
                // decoded file again after completion or a first tap.
                AppLog.d("haibo", "从头播放" + curId);
                isChanging = false;
                setPlayImgState(cur_iv_play, true);
                try {
                    curPlayer.reset();
                    curPlayer.setDataSource(playPath);
                    // prepare runs synchronously on the calling thread. An IOException turns the
                    // icon back off and returns without starting the timer.
                    curPlayer.prepare();// 预缓冲
                } catch (IOException e) {
                    e.printStackTrace();
                    setPlayImgState(cur_iv_play, false);
                    return;
                }
                // The seek bar max is the clip length in milliseconds, so the timer's
                // getCurrentPosition values map straight onto progress.
                if (curId == 1) {
                    mSeekBar1.setMax(curPlayer.getDuration());
                } else if (curId == 2) {
                    mSeekBar2.setMax(curPlayer.getDuration());
                } else if (curId == 3) {
                    mSeekBar3.setMax(curPlayer.getDuration());
                } else if (curId == 4) {
                    mSeekBar4.setMax(curPlayer.getDuration());
                } else if (curId == 5) {
                    mSeekBar5.setMax(curPlayer.getDuration());
                } else if (curId == 6) {
                    mSeekBar6.setMax(curPlayer.getDuration());
                }
                curPlayer.start();
                updateSeekBarThread(curId);
            }
        }
    }

    /**
     * Only a player that is actually playing is paused; its position is saved and its icon
     * cleared. For a player that is not playing, nothing changes and its saved position stays as
     * it was.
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
        } else if (playerPosition == 4) {
            if (mPlayer4 != null && mPlayer4.isPlaying()) {
                mPlayer4.pause();
                setPlayImgState(iv_play4, false);
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            }
        } else if (playerPosition == 5) {
            if (mPlayer5 != null && mPlayer5.isPlaying()) {
                mPlayer5.pause();
                setPlayImgState(iv_play5, false);
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            }
        } else if (playerPosition == 6) {
            if (mPlayer6 != null && mPlayer6.isPlaying()) {
                mPlayer6.pause();
                setPlayImgState(iv_play6, false);
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }
        }
    }

    /**
     * Cancels any earlier timer, then polls every 10 ms with no initial delay, updating only the
     * bar of row tempcurrentNext while isChanging is false. The task runs on the Timer's own
     * thread.
     */
    private void updateSeekBarThread(int tempcurrentNext) {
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
                        } else if (currentNext == 4) {
                            mSeekBar4.setProgress(mPlayer4.getCurrentPosition());
                        } else if (currentNext == 5) {
                            mSeekBar5.setProgress(mPlayer5.getCurrentPosition());
                        } else if (currentNext == 6) {
                            mSeekBar6.setProgress(mPlayer6.getCurrentPosition());
                        }
                    }
                } catch (IllegalStateException e) {


                }
            }
        };
        mTimer.schedule(mTimerTask, 0, 10);
    }

    /**
     * The row whose seek bar the running timer task updates; it is set when the timer is created.
     */
    int currentNext;

    /**
     * One instance per seek bar. touchId remembers which row is being dragged, from the tag set in
     * initViews.
     */
    class MySeekbar implements SeekBar.OnSeekBarChangeListener {
        int touchId;

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the timer from overwriting the bar while the user drags it.
            isChanging = true;
            touchId = (int) seekBar.getTag();
        }

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            // Moves the row's player to the dropped position and stores it as the resume point, so
            // a paused row resumes from where the bar was left.
            isChanging = false;
            if (touchId == 1) {
                mPlayer.seekTo(bar.getProgress());
                currentPlayTime1 = mPlayer.getCurrentPosition();
            } else if (touchId == 2) {
                mPlayer2.seekTo(bar.getProgress());
                currentPlayTime2 = mPlayer2.getCurrentPosition();
            } else if (touchId == 3) {
                mPlayer3.seekTo(bar.getProgress());
                currentPlayTime3 = mPlayer3.getCurrentPosition();
            } else if (touchId == 4) {
                mPlayer4.seekTo(bar.getProgress());
                currentPlayTime4 = mPlayer4.getCurrentPosition();
            } else if (touchId == 5) {
                mPlayer5.seekTo(bar.getProgress());
                currentPlayTime5 = mPlayer5.getCurrentPosition();
            } else if (touchId == 6) {
                mPlayer6.seekTo(bar.getProgress());
                currentPlayTime6 = mPlayer6.getCurrentPosition();
            }

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    }

    /**
     * position is the 1-based row number given to decodeSpx. Calling toPlayN again now finds the
     * decoded file and plays it.
     */
    @Override
    public void decodeSpxSuccess(int position) {
        dismissLoadingDialog();
        if (1 == position) {
            toPlay1();
        } else if (2 == position) {
            toPlay2();
        } else if (3 == position) {
            toPlay3();
        } else if (4 == position) {
            toPlay4();
        } else if (5 == position) {
            toPlay5();
        } else if (6 == position) {
            toPlay6();
        }
    }

    @Override
    public void decodeSpxFail() {
        dismissLoadingDialog();
    }

    /**
     * The icon's selected state stands for playing, and unselected for paused or idle.
     */
    private void setPlayImgState(ImageView ivPlay, boolean isSelect) {
        ivPlay.setSelected(isSelect);
    }

    /**
     * Hands the latest status and record id back to the caller as RESULT_OK before the usual back
     * handling.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("signinStatus", signinStatus);
        intent.putExtra("classVideoSigninId", classVideoSigninId);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * Pauses any playing clip. setPlayerPause saves positions, so a tap after returning resumes
     * where it stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null && mPlayer.isPlaying()) {
            setPlayerPause(1);
        }
        if (mPlayer2 != null && mPlayer2.isPlaying()) {
            setPlayerPause(2);
        }
        if (mPlayer3 != null && mPlayer3.isPlaying()) {
            setPlayerPause(3);
        }
        if (mPlayer4 != null && mPlayer4.isPlaying()) {
            setPlayerPause(4);
        }
        if (mPlayer5 != null && mPlayer5.isPlaying()) {
            setPlayerPause(5);
        }
        if (mPlayer6 != null && mPlayer6.isPlaying()) {
            setPlayerPause(6);
        }
    }

    /**
     * The timer is cancelled before the players are released, so its task stops polling them. All
     * six players are released here.
     */
    @Override
    protected void onDestroy() {
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer2.isPlaying()) {
            mPlayer2.stop();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mPlayer.release();
        mPlayer2.release();
        mPlayer3.release();
        mPlayer4.release();
        mPlayer5.release();
        mPlayer6.release();
        super.onDestroy();
    }

    private BeanDao dao;

    private StudentInfoBean mSelectStudent;

    /**
     * 更新通知消息消息状态
     */
    private void setMessageReadState(final PushMessageBean pushMessageBean, final String type, final String desc) {
        dao = new BeanDao(VideoPunchShowActivity.this, StudentInfoBean.class);
        // The selected student is read when the request is made and compared in the callback.
        mSelectStudent = dao.getSelectStudent();
        Map<String, String> params = new HashMap<>();
        params.put("messageId", pushMessageBean.getMessageId());
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Only statusCode 1 updates the local copy. It is stored with isRead "1", the push
                // type, the push description as content and messageType "0".
                if (1 == statusCode) {
                    BeanDao dao = new BeanDao(VideoPunchShowActivity.this, PushMessageBean.class);
                    pushMessageBean.setIsRead("1");
                    pushMessageBean.setType(type);
                    pushMessageBean.setContent(desc);
                    pushMessageBean.setMessageType("0");
                    dao.createOrUpdate(pushMessageBean);

                    // The "isreadnotice" broadcast is sent only when the message's school id and
                    // student number match the selected student.
                    if (mSelectStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mSelectStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                        Intent redIntent = new Intent();
                        redIntent.setAction("isreadnotice");
                        sendBroadcast(redIntent);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }
}
