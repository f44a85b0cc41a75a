/*
 * Shows one homework task and lets the user answer it with text, photos and up to three voice
 * clips, then uploads everything as one multipart request. The task ids come either from a push
 * message carried in the intent or from the launching bundle. The local database copy fills the
 * screen first, and the server reply then overwrites the same lists and views. Photos are kept in
 * mSelectedPhotos, where the DRAWABLE_HEAD marker stands for the add tile. Recording is driven by
 * touch events on b_voice, a SoundMeter, a polling task on mHandler and a Chronometer countdown,
 * and finished clips land in the paired lists voiceFiles and times. mHandler also handles message
 * 6, which plays or stops the clip at arg1, and message 7, which offers to delete it.
 */
package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.GridImageAdapter;
import cn.drasato.vps.parents.adapter.VoiceAdapter;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkDetailBean;
import cn.drasato.vps.parents.bean.HomeworkImagesBean;
import cn.drasato.vps.parents.bean.HomeworkYunpanDataBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.play.MediaPlayActivity;
import cn.drasato.vps.parents.ui.AllListView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.ui.LoadingDialog;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.ui.MyScrollView;
import cn.drasato.vps.parents.ui.NoScrollGridView;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PlayerManager;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SoundMeter;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Util;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DoHomeWorkActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The annotated view fields below are filled by this class's view binder and set back to null
     * on unbind, so they are usable only between those two calls.
     */
    @Bind(R.id.pic_grid)
    NoScrollGridView mGrid;
    @Bind(R.id.problemDescription)
    TextView problemDescription;
    @Bind(R.id.chutiren)
    TextView chutiren;
    @Bind(R.id.gv_only_images)
    MyGridView mGridView;
    @Bind(R.id.filename)
    TextView filename;
    @Bind(R.id.filesize)
    TextView filesize;
    @Bind(R.id.fileIcon)
    ImageView fileIcon;
    @Bind(R.id.rcChat_popup)
    RelativeLayout rcChat_popup;
    @Bind(R.id.b_voice)
    ImageButton b_voice;
    @Bind(R.id.volume)
    ImageView volume;
    @Bind(R.id.imageView1)
    ImageView imageView1;
    @Bind(R.id.tv_chexiao)
    TextView tv_chexiao;
    @Bind(R.id.lv_voice)
    AllListView lv_voice;
    @Bind(R.id.timedown)
    Chronometer timedown;
    @Bind(R.id.sv)
    MyScrollView sv;
    @Bind(R.id.answer_content)
    EditText answerContent;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.yunpanLayout)
    RelativeLayout yunpanLayout;
    private MyAdapter mAdapter;
    /**
     * The preview screen is started with this code, and onActivityResult reads the edited list
     * from its "backPics" extra.
     */
    public static final int REQUEST_CODE2 = 0x00000002; // 照片预览
    public static final int REQUEST_CODE = 0x00000001;
    /**
     * Prefix put in front of a local file path before Picasso loads it in MyAdapter.
     */
    public static final String FILE_HAED = "file://";
    /**
     * Marker entry in mSelectedPhotos that stands for the add-photo tile rather than a file. The
     * grid shows add_pic for it. Submitting and leaving treat "marker at index 0" as "no photo
     * chosen yet".
     */
    public static final String DRAWABLE_HEAD = "drawable://";
    private ArrayList<Bitmap> mBitmaps = null;
    /**
     * This same list instance is shared by MyAdapter, the photo picker and preview results, and
     * getPicList, so it is changed in place and never reassigned.
     */
    private ArrayList<String> mSelectedPhotos = new ArrayList<>();
    /**
     * Set only from the server reply in getHomeWork; the database path fills a local variable
     * instead. submitAnswer just hides its dialog while this is null.
     */
    private HomeworkDetailBean homeworkDetailBean = null;
    private ArrayList<HomeworkImagesBean> homeworkImagesBeen = null;
    private ArrayList<HomeworkYunpanDataBean> homeworkYunpanDataBeen = null;
    private GridImageAdapter gridImageAdapter;
    private LoadingDialog mLoadingDialog;
    private String mClassCode; //班级code
    private String mSchoolId;// 学校的id
    private String mHomeworkId;//作业id
    private String mStudentNum;// 学生的id
    private String mOwnerName;// 学生姓名
    private String mStudentName;// 学生姓名
    /**
     * Created in initHomeworkData and refilled on each tap in the description image grid.
     */
    private ArrayList<String> fullPics = null;
    /**
     * Stays true while the finger is within 200 px vertically of where the press started. stop()
     * deletes the recorded file when it is false and then resets it to true.
     */
    private boolean isRecording = true;// 是否正在录音,为了区分手指是否松开
    /**
     * Set on press and cleared by stop() or by a failed start(). It guards stop(), so a second
     * call, such as the finger lifting after the countdown ran out, only restores scrolling.
     */
    private boolean isStartRecord = false;
    private UserBean userBean;


    /**
     * voiceFiles and times are parallel lists: index i in both describes one clip. Adds and
     * removes happen in pairs here, and both lists are handed to VoiceAdapter.
     */
    private ArrayList<File> voiceFiles = new ArrayList<File>();
    private ArrayList<Long> times = new ArrayList<Long>();
    /**
     * Wall-clock milliseconds at press and release, used for a fallback clip length.
     */
    private long startVoiceT, endVoiceT;
    private String voiceName;
    private SoundMeter mSensor;
    private VoiceAdapter mVoiceAdapter;
    /**
     * Icon of the clip last started; its tag holds that clip's absolute path so a second tap on
     * the same clip can be recognised.
     */
    private ImageView pre_voice;
    private PlayerManager pm;
    private long timeLeftInS = 0;
    /**
     * Set to 1 when recording starts, 2 when the cancel gesture is seen, and 3 in the last ten
     * seconds of the countdown; voiceSpeak keeps the countdown visible when it is 3.
     */
    private int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData and initAction touch the layout's views, so the layout is set before they run.
        setContentLayout(R.layout.activity_do_home_work);

        // 改变默认的音频流
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Routes audio to the loudspeaker so recorded clips are heard without holding the phone to
        // the ear.
        audioManager.setSpeakerphoneOn(true);

        initTitle();
        initData();
        initAction();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any clip still playing is stopped when the screen is left, and the icon of the last
        // started clip is reset to its idle image.
        PlayerManager.getInstance().stopPlay();
        if (pre_voice != null) {
            pre_voice.setImageResource(R.drawable.voice3);
        }
    }

    private void initTitle() {
        // The back arrow goes through abandonOrNot just like the back key. The submit text ignores
        // a quick second tap through Utils.isFastDoubleClick, so one press sends at most one
        // upload.
        new CommonTitleBar(this).setMidTitle("练习").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonOrNot();
            }
        }).setRightText(getResources().getString(R.string.submit)).setRightTextColor(Color.parseColor("#20D81F")).setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isFastDoubleClick()) {
                    submitAnswer();
                }
            }
        });
    }

    private void initData() {
        homeworkImagesBeen = new ArrayList<>();
        homeworkYunpanDataBeen = new ArrayList<>();
        // The filter caps the answer at 1000 characters. keep is the room left after the replaced
        // range is removed. For example, with 995 characters, nothing selected and a 10-character
        // paste, keep is 5, so only the first 5 characters are inserted. If the pasted text
        // contains emoji, nothing is inserted instead. Returning null accepts the input unchanged,
        // and returning "" rejects it.
        answerContent.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int keep = 1000 - (dest.length() - (dend - dstart));
                if (keep <= 0) {
                    alert("最多输入1000个字符!");
                    return "";
                } else if (keep >= end - start) {
                    return null;
                } else {
                    if (EmojiEditText.containsEmoji(source.toString())) {
                        alert("最多输入1000个字符!");
                        return "";// emoji表情不显示
                    } else {
                        alert("最多输入1000个字符!");
                        return source.subSequence(start, start + keep);
                    }
                }
            }
        }});
        // The adapter wraps homeworkImagesBeen itself; later loads clear and refill that list,
        // then notify, so the list object must stay the same.
        gridImageAdapter = new GridImageAdapter(homeworkImagesBeen, this);
        mGridView.setAdapter(gridImageAdapter);
        // Push path: the message content is JSON whose "param" field is a JSON string of its own,
        // so it is parsed twice to reach the ids.
        if (getIntent().getSerializableExtra("key_message") != null) {
            MiPushMessage message = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.e("TAD", message.getContent());
            try {
                JSONObject object = new JSONObject(message.getContent());
                JSONObject jsonObject = new JSONObject(object.getString("param"));
                mClassCode = jsonObject.getString("classCode");
                mHomeworkId = jsonObject.getString("homeworkId");
                mStudentNum = jsonObject.getString("studentNumber");
                mSchoolId = jsonObject.getString("schoolId");
                mStudentName = jsonObject.getString("studentName");
                Intent intent = new Intent();
                // Clears this student's unread count in preferences and broadcasts action.updateUI so
                // other screens can refresh.
                SharePrefUtil.setInt(mStudentNum, 0);
                intent.setAction("action.updateUI");
                sendBroadcast(intent);
                // The same param string is parsed again into a bean to get the message id sent in
                // the update call below.
                final PushMessageBean pushMessageBean = JSON.parseObject(object.getString("param"), PushMessageBean.class);
                final String type = object.getString("type").toString();
                Map<String, String> map = new HashMap<>();
                map.put("messageId", pushMessageBean.getMessageId());
                map.put("userId", SharePrefUtil.getStr("user_id"));
                // Reports the message with the current user id. On code 0 any server text is
                // shown, and a text containing the deletion word closes the screen with RESULT_OK.
                // On code 1 a local copy of the message is saved with isRead "1", its type and the
                // push description.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, map, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int what, String msg, Object obj) {
                        if (what == 0) {
                            if (!TextUtils.isEmpty(msg)) {
                                alert(msg);
                            }
                            if (!TextUtils.isEmpty(msg) && msg.contains("删除")) {
                                setResult(RESULT_OK);
                                pullOutActivity();
                            }
                        } else if (1 == what) {
                            BeanDao<PushMessageBean> dao = new BeanDao<>(DoHomeWorkActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(message.getDescription());
                            dao.createOrUpdate(pushMessageBean);
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataErrorCallBack(int what, String msg) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Bundle path; the student key here is "studentNum", while the push path uses
            // "studentNumber", and mOwnerName is filled only on this path.
            mClassCode = receiveBundle.getString("classCode");
            mHomeworkId = receiveBundle.getString("homeworkId");
            mStudentNum = receiveBundle.getString("studentNum");
            mOwnerName = receiveBundle.getString("ownerName");
            mSchoolId = receiveBundle.getString("schoolId");
            mStudentName = receiveBundle.getString("studentName");
        }
        // The cached copy fills the screen at once; the server reply, when it arrives, overwrites
        // the same lists and views.
        getHomeWorkFromDB();
        getHomeWork();
        mBitmaps = new ArrayList<Bitmap>();
        mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // The grid starts with the marker alone, so it shows a single add tile.
        mSelectedPhotos.clear();
        mSelectedPhotos.add(DRAWABLE_HEAD);
        mAdapter = new MyAdapter(this, mSelectedPhotos);
        mGrid.setAdapter(mAdapter);
        // 使用MediaRecorder来进行录音
        mSensor = SoundMeter.getInstance();
        pm = PlayerManager.getInstance();
        // The voice list gets the two parallel lists and mHandler, whose messages 6 and 7 drive
        // playback and deletion.
        mVoiceAdapter = new VoiceAdapter(this, voiceFiles, times, mHandler);
        lv_voice.setAdapter(mVoiceAdapter);
    }

    private void initAction() {

        problemDescription.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Utils.showCopy(DoHomeWorkActivity.this, problemDescription);
                // Returning false leaves the long click unconsumed after the copy helper runs.
                return false;
            }
        });

        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Any touch in the scroll view hides the keyboard; returning false still lets the
                // scroll view handle the touch.
                return false;
            }
        });

        // NoScrollGridview类别点击
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the marker opens the picker with room for 9 minus the real photos. The
                // marker counts in size(), hence the +1; for example, 3 photos plus the marker
                // give size 4, so 6 more may be picked. Any other tile opens the preview with the
                // whole list and the tapped position, and its result returns under REQUEST_CODE2.
                if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == position) {
                    PhotoPicker.builder().
                            setPhotoCount(9 - mSelectedPhotos.size() + 1).setShowCamera(true)
                            .setShowGif(true).setPreviewEnabled(false).start(DoHomeWorkActivity.this, PhotoPicker.REQUEST_CODE);
                } else {
                    sendBundle.clear();
                    sendBundle.putStringArrayList("pics", mSelectedPhotos);
                    sendBundle.putInt("postion", position);
                    sendBundle.putInt("isSavePic", 0);
                    pullInActivity(PreviewImageActivity.class, REQUEST_CODE2);
                }
                hideKeyboard();
            }
        });
        // 题目描述区域的图片GridView响应item的点击事件
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is rebuilt from homeworkImagesBeen on every tap with BASE_URL in front,
                // so positions match the grid; isSavePic is 1 here but 0 for the answer photos.
                fullPics.clear();
                for (HomeworkImagesBean myworkPhotoBean : homeworkImagesBeen) {
                    fullPics.add(Constant.BASE_URL + myworkPhotoBean.getPic());
                }
                sendBundle.putStringArrayList("pics", fullPics);
                sendBundle.putInt("postion", position);
                sendBundle.putString("growth", "growth");
                sendBundle.putInt("isSavePic", 1);
                pullInActivity(PreviewImageActivity.class);
            }
        });
        // 录音
        b_voice.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With three clips already stored, every touch only shows the limit toast, so a
                // fourth recording cannot start.
                if (voiceFiles.size() > 2) {
                    ToastUtil.getInstance().showMyToast(getRes(R.string.mostthreevoice));
                } else {
                    // The cursor moves to the end of the answer and any playing clip stops before
                    // a recording can begin.
                    answerContent.setSelection(answerContent.getText().length());
                    // 停止播放
                    PlayerManager.getInstance().stopPlay();
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {// 手指按下
                        // Scrolling is turned off while the button is held so vertical moves reach
                        // this listener; stop() turns it back on.
                        sv.setScroll(false);
                        LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_DOWN");
                        int[] location = new int[2];
                        b_voice.getLocationInWindow(location);
                        int btn_rc_Y = location[1];
                        int btn_rc_X = location[0];
                        LogUtil.d("tag", event.getY() + "..." + btn_rc_Y + "...." + event.getX() + "...." + btn_rc_X);
                        rcChat_popup.setVisibility(View.VISIBLE);
                        flag = 1;
                        isStartRecord = true;
                        voiceSpeak();
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {

                            }
                        }, 100);
                        // Each recording gets a random .amr name; stop() rebuilds the file path
                        // from this name.
                        voiceName = UUID.randomUUID().toString() + ".amr";
                        LogUtil.d("tag", "voiceName== " + voiceName);
                        startY = event.getY();
                        startVoiceT = System.currentTimeMillis();
                        mVoiceAdapter.notifyDataSetChanged();
                        start(voiceName);
                        // The countdown starts at 59; the tick listener set by initTimer ends the
                        // recording when it reaches zero.
                        initTimer(59);
                        timedown.start();
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 手指移动
                        // A move more than 200 px up or down from the press point marks the
                        // recording for discarding; moving back within range undoes that, so the
                        // position at release decides.
                        if (Math.abs(event.getY() - startY) > 200) {// 说明想要取消
                            flag = 2;
                            isRecording = false;
                            voiceChexiao();
                        } else {
                            isRecording = true;
                            voiceSpeak();
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_UP");
                        timedown.stop();
                        rcChat_popup.setVisibility(View.GONE);
                        stop();
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_CANCEL");
                        timedown.stop();
                        rcChat_popup.setVisibility(View.GONE);
                        stop();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Switches the popup to its discard look: discard icon and red-backed label, with the volume
     * meter and countdown hidden.
     */
    private void voiceChexiao() {
        imageView1.setImageResource(R.drawable.chexiao);
        volume.setVisibility(View.GONE);
        tv_chexiao.setVisibility(View.VISIBLE);
        tv_chexiao.setText(R.string.chexiao);
        tv_chexiao.setBackgroundResource(R.drawable.red__corners_bg);
        timedown.setVisibility(View.GONE);
    }

    /**
     * Restores the recording look. In the last ten seconds (flag 3) the countdown stays visible;
     * otherwise the release-to-discard hint replaces it.
     */
    private void voiceSpeak() {
        if (flag == 3) {
            tv_chexiao.setVisibility(View.GONE);
            timedown.setVisibility(View.VISIBLE);
        } else {
            tv_chexiao.setVisibility(View.VISIBLE);
            timedown.setVisibility(View.GONE);
            tv_chexiao.setText(R.string.up_to_chexiao);
            tv_chexiao.setBackgroundResource(0);
        }
        imageView1.setImageResource(R.drawable.voice_rcd_hint);
        volume.setVisibility(View.VISIBLE);
    }

    /**
     * If the sensor fails to start, isStartRecord is cleared so stop() skips all file handling,
     * and a toast asks for the recording permission. On success the volume meter starts polling
     * 300 ms later.
     */
    private void start(String name) {
        try {
            mSensor.start(name);
            mHandler.postDelayed(mPollTask, 300);
        } catch (Exception e) {
            e.printStackTrace();
            isStartRecord = false;
            ToastUtil.getInstance().showMyToast("请打开录音权限！");
        }
    }

    /**
     * Reached from finger release, touch cancel and countdown expiry. Only the first call per
     * recording passes the isStartRecord check; later calls just re-enable scrolling.
     */
    private synchronized void stop() {
        sv.setScroll(true);
        if (isStartRecord) {
            isStartRecord = false;
            mHandler.removeCallbacks(mSleepTask);
            mHandler.removeCallbacks(mPollTask);
            mSensor.stop();
            LogUtil.d("tag", "voiceName== " + voiceName);

            voicef = new File(fd.getSoundsDir(), voiceName);
            if (!isRecording) {
                if (voicef.exists()) {
                    voicef.delete();
                }
                isRecording = true;
            } else {
                endVoiceT = System.currentTimeMillis();
                // The length defaults to wall-clock seconds and is replaced by the file's own
                // duration when that can be read. For example, a press held for 1900 ms gives 1 by
                // the fallback, which fails the "greater than 1" check and is reported as too
                // short.
                long time = (endVoiceT - startVoiceT) / 1000;
                try {
                    time = Utils.getAmrDuration(voicef);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (time > 1) {
                    times.add(time);
                    voiceFiles.add(voicef);
                    mVoiceAdapter.updateFile(voiceFiles, times);
                    // 滚动到底部显示新录音
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sv.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                } else {
                    ToastUtil.getInstance().showMyToast("录制时间太短！");
                }
            }
            volume.setImageResource(R.drawable.amp1);
        }
    }

    /**
     * The amplitude is truncated to an int. For example, 2.7 becomes 2 and shows amp3, and -0.5
     * becomes 0 and shows amp1. Values of 5 and above, and of -1 and below, fall to the default
     * and show amp6.
     */
    private void updateDisplay(double signalEMA) {
        switch ((int) signalEMA) {
            case 0:
                volume.setImageResource(R.drawable.amp1);
                break;
            case 1:
                volume.setImageResource(R.drawable.amp2);
                break;
            case 2:
                volume.setImageResource(R.drawable.amp3);
                break;
            case 3:
                volume.setImageResource(R.drawable.amp4);
                break;
            case 4:
                volume.setImageResource(R.drawable.amp5);
                break;
            case 5:
                volume.setImageResource(R.drawable.amp6);
                break;
            default:
                volume.setImageResource(R.drawable.amp6);
                break;
        }
    }

    /**
     * Created on the thread that builds the activity, so it handles messages, the poll task and
     * posted scrolls on that thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 6 carries the clip position in arg1 and that row's icon in obj. If the
            // tapped clip is the one playing, playback stops and nothing more happens, so a second
            // tap works as a stop.
            if (msg.what == 6) {// 播放声音
                final int position = msg.arg1;
                final ImageView pre_voice_temp = (ImageView) msg.obj;
                File file = voiceFiles.get(position);
                if (pre_voice != null) {
                    pre_voice.setImageResource(R.drawable.voice3);
                    if (file.getAbsolutePath().equals(pre_voice.getTag().toString().trim()) && pm.isPlaying()) {// 点击的是正在播放的声音
                        pm.stopPlay();
                        return;
                    }
                }
                pre_voice = pre_voice_temp;
                pre_voice.setTag(file.getAbsolutePath());
                pre_voice.setImageResource(R.drawable.voicespeak);
                // voicespeak has to be an animation drawable, or this cast fails.
                AnimationDrawable animDrawable = (AnimationDrawable) pre_voice.getDrawable();
                animDrawable.start();
                pm.startPlay(file.getAbsolutePath());
                // When playback finishes on its own, the player is stopped and the icon goes back
                // to its idle image.
                pm.getmPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        pm.stopPlay();
                        pre_voice.setImageResource(R.drawable.voice3);
                    }
                });
            } else if (msg.what == 7) {
                // Message 7 opens a menu dialog for the clip at arg1; the delete action removes
                // the same index from both parallel lists.
                final int position = msg.arg1;
                View menuDialog = View.inflate(DoHomeWorkActivity.this, R.layout.student_menu, null);
                final Dialog dialog = new Dialog(DoHomeWorkActivity.this, R.style.Theme_dialog);
                dialog.setContentView(menuDialog);
                dialog.show();
                View delete = menuDialog.findViewById(R.id.delete_tv);
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        voiceFiles.remove(position);
                        times.remove(position);
                        mVoiceAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
            }
        }
    };
    private Runnable mSleepTask = new Runnable() {
        public void run() {
            stop();
        }
    };
    // 刷新显示声音滚动的状况
    private Runnable mPollTask = new Runnable() {
        public void run() {
            double amp = mSensor.getAmplitude();
            updateDisplay(amp);
            mHandler.postDelayed(mPollTask, 300);
        }
    };
    /**
     * File of the most recent recording, rebuilt in stop() from voiceName.
     */
    File voicef = null;

    /**
     * 提交答案
     */
    private void submitAnswer() {
        // sendBatch is the current time as text followed by a random UUID, so each submission gets
        // a distinct batch id.
        String str = DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss");
        String sendBatch = str + UUID.randomUUID().toString();
        // The dialog is shown first and hidden again on each early exit and in both network
        // callbacks.
        showDialog(true);
        if (homeworkDetailBean == null) {
            showDialog(false);
        } else {
            // The marker at index 0 means no photo was chosen. With no clips either, the request
            // is refused, even if text was typed.
            if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == 0 && voiceFiles.size() == 0) {
                showDialog(false);
                ToastUtil.getInstance().showMyToast("请先添加答案，再提交");
            } else {
                Map<String, RequestBody> body = new HashMap<>();
                body.put("classCode", RequestBody.create(MediaType.parse("text/plain"), mClassCode));
                body.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
                body.put("schoolId", RequestBody.create(MediaType.parse("text/plain"), mSchoolId));
                body.put("studentNumber", RequestBody.create(MediaType.parse("text/plain"), mStudentNum));
                body.put("homeworkId", RequestBody.create(MediaType.parse("text/plain"), homeworkDetailBean.getHomeworkId()));
                // Ampersands in the homework name and the answer text are replaced by the
                // full-width sign before upload.
                body.put("homeworkName", RequestBody.create(MediaType.parse("text/plain"), homeworkDetailBean.getHomeworkName().replace("&", "＆")));
                body.put("ownerName", RequestBody.create(MediaType.parse("text/plain"), mStudentName));
                body.put("sendBatch", RequestBody.create(MediaType.parse("text/plain"), sendBatch));
                body.put("content", RequestBody.create(MediaType.parse("text/plain"), answerContent.getText().toString().replace("&", "＆")));
                // getPicList compresses the chosen photos and fills answerBeens, which the success
                // branch uses for cleanup.
                List<File> filesList = getPicList();
                if (filesList.size() != 0) {
                    body.put("answerPhotoNum", RequestBody.create(MediaType.parse("text/plain"), "" + filesList.size()));
                    for (int i = 0; i < filesList.size(); i++) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), filesList.get(i));
                        // The part key carries the file name after the part name. For example, the
                        // first file a.jpg gives the key answerPhoto0";filename="a.jpg.
                        body.put("answerPhoto" + i + "\";filename=\"" + filesList.get(i).getName(), requestBody);
                    }
                }
                if (voiceFiles.size() != 0) {
                    body.put("voiceNum", RequestBody.create(MediaType.parse("text/plain"), "" + voiceFiles.size()));
                    for (int i = 0; i < voiceFiles.size(); i++) {
                        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), voiceFiles.get(i));
                        body.put("voice" + i + "\";filename=\"" + voiceFiles.get(i).getName(), requestBody);
                        // Each clip's file name is also sent as its own plain-text part,
                        // voiceN_name.
                        body.put("voice" + i + "_name", RequestBody.create(MediaType.parse("text/plain"), voiceFiles.get(i).getName()));
                    }
                }
                HttpUtil.postfile(this, null, Constant.ADDHOMEWORK_ANSWER, body, new IDataCallBack() {
                    @Override
                    public void onServerDataCallBack(int what, String msg, Object obj) {
                        showDialog(false);
                        ToastUtil.getInstance().showMyToast(msg);
                        // Code 1 is success: it logs an analytics event, deletes the compressed
                        // copies made for this upload and closes the screen. Otherwise the message
                        // is shown again, and a message saying the answer was already submitted
                        // also closes the screen.
                        if (what == 1) {
                            MobclickAgent.onEvent(DoHomeWorkActivity.this, "submithomewordsuccess");
                            for (int i = 0; i < answerBeens.size(); i++) {
                                Utils.deleteFile(answerBeens.get(i).getCompressPath());
                            }
                            pullOutActivity();
                        } else {
                            ToastUtil.getInstance().showMyToast(msg);
                            if (msg.contains("已经提交过答案")) {
                                pullOutActivity();
                            }
                        }
                    }

                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataErrorCallBack(int what, String msg) {
                        // A network error only hides the dialog, leaving the answer in place so
                        // the user can submit again.
                        showDialog(false);
                    }
                });

            }
        }
    }

    List<HomeworkAnswerBean> answerBeens = null;

    /**
     * Every non-empty entry, the marker included, gets a random .jpg target path and a compression
     * attempt. Only entries for which ImageUp returns a file, without an IOException, are
     * uploaded. answerBeens is replaced on each call, so it matches the latest upload.
     */
    private List<File> getPicList() {
        answerBeens = new ArrayList<>();
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mSelectedPhotos.size(); i++) {
            HomeworkAnswerBean answerBeen = new HomeworkAnswerBean();
            if (!TextUtils.isEmpty(mSelectedPhotos.get(i).toString())) {
                answerBeen.setPic(mSelectedPhotos.get(i).toString());
                answerBeen.setCompressPath(fd.getImagesDir() + UUID.randomUUID().toString() + ".jpg");
                answerBeens.add(answerBeen);
                if (!TextUtils.isEmpty(answerBeen.getCompressPath())) {
                    File file = null;
                    try {
                        file = ImageUp.revitionImageSizeHD(answerBeen.getPic(), answerBeen.getCompressPath());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (file != null) {
                        files.add(file);
                    }
                }
            }
        }
        return files;
    }

    /**
     * The detail bean here is a local variable, so the homeworkDetailBean field stays unset.
     * Description, teacher, images and attachment data are filled only when the table holds at
     * least one row for this homework id.
     */
    private void getHomeWorkFromDB() {
        BeanDao<HomeworkDetailBean> homeworkDetailDao = new BeanDao<>(DoHomeWorkActivity.this, HomeworkDetailBean.class);
        ArrayList<HomeworkDetailBean> temp = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkID(mHomeworkId);
        if (!Utils.collectionIsEmpty(temp)) {
            HomeworkDetailBean homeworkDetailBean = temp.get(0);
            problemDescription.setText("题目描述:" + homeworkDetailBean.getHomeworkDesc());
            chutiren.setText("(出题人：" + homeworkDetailBean.getTeacherName() + "老师)");
            homeworkImagesBeen.clear();
            BeanDao<HomeworkImagesBean> homeworkImagesDao = new BeanDao<>(DoHomeWorkActivity.this, HomeworkImagesBean.class);
            homeworkImagesBeen.addAll(homeworkImagesDao.queryByHomeWorkID(mHomeworkId));
            gridImageAdapter.notifyDataSetChanged();

            homeworkYunpanDataBeen.clear();
            BeanDao<HomeworkYunpanDataBean> homeworkYunpanDataDao = new BeanDao<>(DoHomeWorkActivity.this, HomeworkYunpanDataBean.class);
            homeworkYunpanDataBeen.addAll(homeworkYunpanDataDao.queryByHomeWorkID(mHomeworkId));
            initHomeworkData();
        }
    }


    private void getHomeWork() {
        BeanDao<UserBean> tempDao = new BeanDao<>(DoHomeWorkActivity.this, UserBean.class);
        userBean = tempDao.queryUser();
        Map<String, String> map = new HashMap<>();
        map.put("userId", SharePrefUtil.getStr("user_id"));
        map.put("schoolId", mSchoolId);
        map.put("classCode", mClassCode);
        map.put("studentNumber", mStudentNum);
        map.put("homeworkId", mHomeworkId);
        map.put("homeworkBackState", "1");
        SharePrefUtil.setStr("homeworkBackState", "1");
        SharePrefUtil.setStr(Constant.HOMEWORKANSWERDETAIL + "studentNum", "syz");
        // The reply decides whether the screen stays open. Code 0 shows any message and closes on
        // the homework-deleted text. Otherwise the two deletion texts close the screen with
        // RESULT_OK, and all other replies are read as the detail bean.
        HttpUtil.postWait(this, null, Constant.HOMEWORKANSWERDETAIL, map, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int what, String msg, Object obj) {
                if (what == 0){
                    if (!TextUtils.isEmpty(msg)) {
                        alert(msg);
                    }
                    if (!TextUtils.isEmpty(msg) && msg.contains("练习已经被删除")) {
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                }else{
                    if (!TextUtils.isEmpty(msg) && msg.contains("练习已经被删除")) {
                        if (!TextUtils.isEmpty(msg)) {
                            alert(msg);
                        }
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }else if (!TextUtils.isEmpty(msg) && msg.contains("学生已经被删除")) {
                        if (!TextUtils.isEmpty(msg)) {
                            alert(msg);
                        }
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }else{
                        homeworkDetailBean = (HomeworkDetailBean)obj;
                        // A reply counts as valid only when it has a non-empty homework name.
                        // Otherwise an alert is shown and the screen closes with RESULT_OK.
                        if (homeworkDetailBean != null && !TextUtils.isEmpty(homeworkDetailBean.getHomeworkName())) {
                            // Sets the title bar's middle text to the homework name in place of
                            // the fixed title set in initTitle.
                            new CommonTitleBar(DoHomeWorkActivity.this).setMidTitle(homeworkDetailBean.getHomeworkName());
                            homeworkImagesBeen.clear();
                            homeworkImagesBeen.addAll(homeworkDetailBean.getHomeworkImages());
                            gridImageAdapter.notifyDataSetChanged();

                            homeworkYunpanDataBeen.clear();
                            homeworkYunpanDataBeen.addAll(homeworkDetailBean.getHomeworkYunpanData());
                            problemDescription.setText("题目描述：" + homeworkDetailBean.getHomeworkDesc());
                            chutiren.setText("(出题人：" + homeworkDetailBean.getTeacherName() + "老师)");
                            initHomeworkData();
                        } else {
                            alert("该练习不存在!");
                            setResult(RESULT_OK);
                            pullOutActivity();
                        }
                    }
                }

            }

            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataErrorCallBack(int what, String msg) {

            }
        });
    }


    /**
     * Shared by the database and server paths. fullPics is created fresh here, and only the first
     * attachment is shown. An empty size shows as 0. With no file type the folder icon is used;
     * otherwise the icon is chosen from the name plus "." plus the type.
     */
    private void initHomeworkData() {
        fullPics = new ArrayList<>();
        if (Utils.collectionIsEmpty(homeworkYunpanDataBeen)) {
            yunpanLayout.setVisibility(View.GONE);
        } else {
            yunpanLayout.setVisibility(View.VISIBLE);
            HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
            filename.setText(homeworkYunpanDataBean.getFileName());
            filesize.setText(Util.formatFileSize(this, TextUtils.isEmpty(homeworkYunpanDataBean.getSize()) ? 0 : Long.parseLong(homeworkYunpanDataBean.getSize())));
            if (TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {
                fileIcon.setImageResource(R.drawable.ic_dir_g);
            } else {
                fileIcon.setImageResource(Utils.getExtensionIcon(this, homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType()));
            }
            yunpanLayout.setOnClickListener(this);
        }
        // The description image grid and its divider line are shown only when there is at least
        // one image.
        if (Utils.collectionIsEmpty(homeworkImagesBeen)) {
            mGridView.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;
        // The marker is taken out, the picked paths are appended, and the marker returns only
        // while fewer than 9 real photos exist. For example, 3 photos plus 6 picks give 9 entries
        // and no add tile.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            }
            if (mSelectedPhotos.contains(DRAWABLE_HEAD)) {
                mSelectedPhotos.remove(DRAWABLE_HEAD);
            }
            if (photos != null) {
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }

            mAdapter.notifyDataSetChanged();
        }
        // The preview sends back the whole edited list, which replaces mSelectedPhotos; the marker
        // is stripped from it and re-added under the same 9-photo rule.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE2 && data != null) {
            photos = data.getStringArrayListExtra("backPics");
            if (photos != null) {
                if (photos.contains(DRAWABLE_HEAD)) {
                    photos.remove(DRAWABLE_HEAD);
                }
                mSelectedPhotos.clear();
                mSelectedPhotos.addAll(photos);
                if (mSelectedPhotos.size() < 9) {
                    mSelectedPhotos.add(DRAWABLE_HEAD);
                }
            }
            mAdapter.notifyDataSetChanged();
            LogUtil.d("JML", "photos.size = " + photos.size());
        }
    }

    /**
     * Holds the activity's own mSelectedPhotos list, so changes made there show after
     * notifyDataSetChanged. getItem returns the position rather than the path.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<String> photoPaths = new ArrayList<String>();

        public MyAdapter(Context context, ArrayList<String> photoPaths) {
            this.context = context;
            this.photoPaths = photoPaths;
        }

        @Override
        public int getCount() {
            return photoPaths.size();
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
                convertView = View.inflate(context, R.layout.publish_item2, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            // 测量阶段不加载图片
            if (parent instanceof NoScrollGridView && ((NoScrollGridView) parent).isOnMeasure()) {
                return convertView;
            }
            // ①tag防止重复请求图片
            holder.picIv.setTag(position);
            // ②获得图片
            String path = photoPaths.get(position);

            int degree = ImageUp.readPictureDegree(path);
            boolean isShow = ImageUp.loadImg(holder.picIv, path, degree);

            if (isShow) {
                // ③设置一个默认的背景图片
                if ((DRAWABLE_HEAD).equals(path)) {
                    holder.picIv.setImageResource(R.drawable.add_pic);
                } else if (TextUtils.isEmpty(FILE_HAED + path)) {
                    holder.picIv.setImageResource(R.drawable.noraml_logo);
                } else {
                    Picasso.with(DoHomeWorkActivity.this).load((FILE_HAED + path)).into(holder.picIv);
                }
            }
            return convertView;
        }

        /**
         * Created once per inflated cell and stored as the cell's tag, so recycled cells reuse it
         * instead of looking up the view again.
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
     * Only the first attachment can be opened. Without a ccId, its URL opens in the web view. With
     * a ccId, status "0" opens the web view with isChanged false, and any other status opens the
     * media player with the ccId as videoId.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yunpanLayout:
                String url = homeworkYunpanDataBeen.get(0).getUrl();
                String fileName = homeworkYunpanDataBeen.get(0).getFileName();
                HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
                if(TextUtils.isEmpty(homeworkYunpanDataBean.getCcId())){
                    Intent intent = new Intent(this, YunPanWebViewActivity.class);
                    intent.putExtra("linkPath", url);
                    intent.putExtra("filename", fileName);
                    startActivity(intent);
                }else{
                    if ("0".equals(homeworkYunpanDataBean.getStatus())) {
                        Intent intent = new Intent(this, YunPanWebViewActivity.class);
                        intent.putExtra("linkPath", url);
                        intent.putExtra("filename", fileName);
                        intent.putExtra("isChanged", false);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MediaPlayActivity.class);
                        intent.putExtra("videoId", homeworkYunpanDataBean.getCcId());
                        intent.putExtra("videoName", homeworkYunpanDataBean.getFileName());
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both branches go through runOnUiThread, so this can be called from network callbacks. The
     * loading dialog is created once and reused, and show is skipped while it is already visible.
     */
    public void showDialog(boolean showDialog) {
        if (showDialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
                        if (mLoadingDialog == null) {
                            mLoadingDialog = new LoadingDialog(DoHomeWorkActivity.this);
                        }
                        mLoadingDialog.show(LoadingDialog.LoadingType.LOADING, R.string.sending);
                    }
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

    /**
     * Replaces the tick listener on each recording. Starting from 59, each tick lowers the count
     * by one and shows it. Below 11, while not discarding, the countdown replaces the hint. When a
     * tick finds 0, the recording is stopped and the popup closes.
     */
    private void initTimer(long timeLeft) {
        timeLeftInS = timeLeft;
        timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            public void onChronometerTick(Chronometer c) {
                LogUtil.d("tag", "timeLeftInS===" + timeLeftInS);
                if (timeLeftInS <= 0) {
                    alert("录音时间到");
                    timedown.stop();
                    stop();
                    rcChat_popup.setVisibility(View.GONE);
                    timedown.setVisibility(View.GONE);
                } else {
                    if (timeLeftInS < 11 && isRecording){
                        flag = 3;
                        tv_chexiao.setVisibility(View.GONE);
                        timedown.setVisibility(View.VISIBLE);
                    }
                    timeLeftInS--;
                    refreshTimeLeft();
                }
            }
        });
    }

    // 更新剩余的时间
    private void refreshTimeLeft() {
        LogUtil.d("tag", "refreshTimeLeft===");
        timedown.setText("录音时间剩余：" + timeLeftInS);
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same discard check as the title bar's back arrow.
        abandonOrNot();
    }

    public void abandonOrNot() {
        // With no photo and no clip the screen closes at once, even if text was typed; otherwise a
        // dialog asks whether to give up the answer or stay.
        if (mSelectedPhotos.indexOf(DRAWABLE_HEAD) == 0 && voiceFiles.size() == 0) {
            pullOutActivity();
        } else {
            AlertDialog abandonOrNot = new AlertDialog.Builder(this).setMessage("您要放弃本次答案提交吗？").setTitle("提示").setPositiveButton("放弃", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    pullOutActivity();
                }
            }).setNegativeButton("留在本页", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).create();
            abandonOrNot.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUp.recycle();
    }

}
