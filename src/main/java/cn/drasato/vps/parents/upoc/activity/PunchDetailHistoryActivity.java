/*
 * Shows the punch records of one class video and plays their audio. Startup reads class, video and
 * lesson ids from a push-message extra, which is also marked read on the server and locally, or
 * from plain extras. It posts them to the detail endpoint, and a successful reply replaces the
 * list behind the inner adapter. Each row shows student text, pictures and up to three clips, then
 * the teacher's. Tapping play finds or downloads a speex file, decodes it once to .amr, and plays
 * it on one shared MediaPlayer with a timer-driven seek bar; onDestroy cancels the timer and
 * releases the player.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PreviewImageActivity;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.adapter.DetailPicAdapter;
import cn.drasato.vps.parents.upoc.bean.PunchDetailBean;
import cn.drasato.vps.parents.upoc.bean.RecordAudioBean;
import cn.drasato.vps.parents.upoc.bean.RecordPicBean;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mylibrary.utils.AppLog;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record ids below are filled once in initDate and reused unchanged by the re-punch button.
 * dao and mSelectStudent are set only on the push-message path.
 */
public class PunchDetailHistoryActivity extends cn.drasato.vps.parents.BaseActivity {

    private CommonTitleBar commonTitleBar;

    /**
     * Re-punch controls. The layout is visible only when signinStatus equals "2".
     */
    private Button mRePunchBtn;
    private RelativeLayout mRePunchLayout;

    /**
     * These eight values come from the intent or the push payload. initAction forwards them to
     * VideoPunchActivity as extras with the same names, except that videoId travels under the key
     * "punchvideoid".
     */
    private String className;
    private String videoName;
    private String classCode;
    private String videoId;
    private String classVideoId;
    private String signinStatus;
    private String lessonNo;
    private String classVideoSigninId;


    private ListView mLv;
    private PunchDetailAdapter punchDetailAdapter;

    /**
     * Backing list for the adapter. Only a successful detail response clears and refills it, so
     * the list stays empty if the request fails.
     */
    private List<PunchDetailBean> punchDetailBeanList = new ArrayList<>();
    /**
     * One player is shared by every row and clip. testPlay stops the current clip before a
     * different one starts, and onDestroy releases the player.
     */
    private MediaPlayer player = new MediaPlayer();
    private BeanDao dao;
    private StudentInfoBean mSelectStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initDate, because initDate sets the re-punch layout's
        // visibility and installs the adapter on the list view that initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punch_detail_history);
        initTitle();
        initView();
        initDate();
        initAction();
    }

    /**
     * The back button closes the screen. The title text 视频打卡 means video punch.
     */
    private void initTitle() {
        commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
        commonTitleBar.setTitleText("视频打卡");
        commonTitleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // VdsAgent.onClick reports the click to the GrowingIO analytics agent before the
                // handler's own work. Every instrumented listener in this file starts this way.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    private void initView() {
        mLv = (ListView) findViewById(R.id.lv);
        mRePunchLayout = (RelativeLayout) findViewById(R.id.re_punch_layout);
        mRePunchBtn = (Button) findViewById(R.id.re_punch_btn);
    }

    /**
     * There are two entry paths. A push message carries className, videoId and classCode in its
     * JSON; otherwise they come from plain extras. The remaining ids are read from extras in both
     * cases.
     */
    private void initDate() {


        if (getIntent().getSerializableExtra("key_message") != null) {
            MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            try {
                // The message content is JSON. Its "param" field is itself a JSON string, parsed
                // into PushMessageBean, and its "type" is kept for the read-state record.
                JSONObject jsonObject1 = new JSONObject(miPushMessage.getContent());
                PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);

                String type = jsonObject1.getString("type").toString();

                className = pushMessageBean.getClassName();
                videoId = pushMessageBean.getVideoId();
                classCode = pushMessageBean.getClassCode();

                // Runs alongside the detail request and does not hold up loading the list.
                setMessageReadState(pushMessageBean, type, miPushMessage.getDescription());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Callers must put the video id under "punchvideoid", the same key that initAction
            // sends onward.
            videoId = getIntent().getStringExtra("punchvideoid");
            classCode = getIntent().getStringExtra("classCode");
            className = getIntent().getStringExtra("className");
        }

        classVideoId = getIntent().getStringExtra("classVideoId");
        videoName = getIntent().getStringExtra("videoName");
        signinStatus = getIntent().getStringExtra("signinStatus");
        lessonNo = getIntent().getStringExtra("lessonNo");
        classVideoSigninId = getIntent().getStringExtra("classVideoSigninId");
        // Only status "2" offers re-punching. Any other value, including a missing extra, hides
        // the button row.
        if ("2".equals(signinStatus)) {
            mRePunchLayout.setVisibility(View.VISIBLE);
        } else {
            mRePunchLayout.setVisibility(View.GONE);
        }

        // The adapter is attached before the request starts, so the response callback always has
        // an adapter to notify.
        punchDetailAdapter = new PunchDetailAdapter(this);
        mLv.setAdapter(punchDetailAdapter);

        getClassVideoSignInDetail();
    }

    /**
     * Opens the punch screen for the same lesson with request code 1002, passing on every id this
     * screen received.
     */
    private void initAction() {
        mRePunchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(PunchDetailHistoryActivity.this, VideoPunchActivity.class);
                intent.putExtra("punchvideoid", videoId);
                intent.putExtra("classCode", classCode);
                intent.putExtra("className", className);
                intent.putExtra("classVideoId", classVideoId);
                intent.putExtra("classVideoSigninId", classVideoSigninId);
                intent.putExtra("videoName", videoName);
                intent.putExtra("signinStatus", signinStatus);
                intent.putExtra("lessonNo", lessonNo);
                startActivityForResult(intent, 1002);
            }
        });
    }

    /**
     * The school id and student number come from the selected student stored in the local
     * database. getSelectStudent() is dereferenced directly, so a selected student must exist
     * before this screen opens.
     */
    private void getClassVideoSignInDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", new BeanDao(this, StudentInfoBean.class).getSelectStudent().getSchoolId());
        params.put("classCode", classCode);
        params.put("studentNum", new BeanDao(this, StudentInfoBean.class).getSelectStudent().getStudentNum());
        params.put("videoId", videoId);
        params.put("lessonNo", lessonNo);

        HttpUtil.post(this, null, Constant.UPOC_ADDVIDEORECORD_DETAIL_V2, params, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int code, String message, Object result) {
                // A non-zero code with a non-null result counts as success. The result is cast
                // unchecked to a collection of PunchDetailBean, and the list is replaced rather
                // than appended, so a repeat call does not duplicate rows. The error and database
                // callbacks leave the list as it was.
                if (code != 0 && result != null) {
                    punchDetailBeanList.clear();
                    punchDetailBeanList.addAll((Collection<? extends PunchDetailBean>) result);
                    punchDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
            }

            @Override
            public void onDBDataCallBack(Object result) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before the player is released, so no new ticks query the player.
        // A tick already running can still reach the released player; its IllegalStateException
        // catch absorbs that.
        if (punchDetailAdapter != null && punchDetailAdapter.mTimer != null) {
            punchDetailAdapter.mTimer.cancel();
        }
        player.release();
        super.onDestroy();
    }

    /**
     * Non-static inner adapter: it reads the activity's list and player directly and starts
     * activities through the activity. It also holds the playback state shared by all rows, so it
     * tracks one clip at a time.
     */
    class PunchDetailAdapter extends BaseAdapter {

        private Context context;

        public PunchDetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return punchDetailBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns the position rather than the bean. Rows fetch their bean from
            // punchDetailBeanList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row is inflated and its holder stored in the view tag once, and
            // later binds reuse that holder. So every visibility, text and listener below must be
            // set on each bind to overwrite the previous record's state.
            final ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.punch_detail_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Delete icons are hidden on every bind, and nothing in this screen shows them.
            holder.delete1.setVisibility(View.GONE);
            holder.delete2.setVisibility(View.GONE);
            holder.delete3.setVisibility(View.GONE);

            final PunchDetailBean detailBean = punchDetailBeanList.get(position);


            // Status "1" shows 已打卡 (punched) on a blue badge. Any other value, including null,
            // shows 已退回 (returned) on a gray badge.
            if ("1".equals(detailBean.getRecordStatus())) {
                holder.punchStateTv.setText("已打卡");
                holder.punchStateTv.setBackgroundResource(R.drawable.record_blue_bg);
            } else {
                holder.punchStateTv.setText("已退回");
                holder.punchStateTv.setBackgroundResource(R.drawable.record_gray_bg);
            }

            // Tag is row position plus audio slot, compared with currentPlayPosition to restore the playing state
            holder.play1.setTag(position+"1");
            // For example, row 12 gets tags "121" to "126". The slot is always the last character,
            // so tags from different rows never collide.
            holder.play2.setTag(position+"2");
            holder.play3.setTag(position+"3");
            holder.play4.setTag(position+"4");
            holder.play5.setTag(position+"5");
            holder.play6.setTag(position+"6");

            // currentPlayPosition is null until a clip is tapped, so equals is false and every
            // icon starts unselected. After a tap, the icon whose tag matches is selected again
            // whenever its row is rebound.
            holder.play1.setSelected(holder.play1.getTag().toString().equals(currentPlayPosition));
            holder.play2.setSelected(holder.play2.getTag().toString().equals(currentPlayPosition));
            holder.play3.setSelected(holder.play3.getTag().toString().equals(currentPlayPosition));
            holder.play4.setSelected(holder.play4.getTag().toString().equals(currentPlayPosition));
            holder.play5.setSelected(holder.play5.getTag().toString().equals(currentPlayPosition));
            holder.play6.setSelected(holder.play6.getTag().toString().equals(currentPlayPosition));


            // The divider above the student text is shown and hidden together with the text.
            if (TextUtils.isEmpty(detailBean.getSsContent())) {
                holder.ssContentTv.setVisibility(View.GONE);
                holder.v_student_line1.setVisibility(View.GONE);
            } else {
                holder.v_student_line1.setVisibility(View.VISIBLE);
                holder.ssContentTv.setVisibility(View.VISIBLE);
                holder.ssContentTv.setText(detailBean.getSsContent());
            }

            holder.ssTimeTv.setText(detailBean.getSsCreatTime());


            // A fresh four-column grid and adapter are set on each bind, so a recycled row never
            // keeps the previous record's pictures.
            if (Utils.collectionIsEmpty(detailBean.getSsRecordPicBeanList())) {
                holder.ssPicRv.setVisibility(View.GONE);
            } else {
                holder.ssPicRv.setVisibility(View.VISIBLE);
                holder.ssPicRv.setLayoutManager(new GridLayoutManager(context, 4));
                final DetailPicAdapter adapter = new DetailPicAdapter(R.layout.item_videopunch_picture, detailBean.getSsRecordPicBeanList());
                holder.ssPicRv.setAdapter(adapter);


                // Picture URLs are collected in list order, so the clicked grid index passed as
                // "postion" refers to the same picture in the preview's "pics" list.
                final ArrayList<String> photos = new ArrayList<>();
                for (RecordPicBean picbean : detailBean.getSsRecordPicBeanList()) {
                    photos.add(picbean.getMediaAddress());
                }
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent piIntent = new Intent(PunchDetailHistoryActivity.this, PreviewImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("pics", photos);
                        bundle.putInt("postion", position);
                        bundle.putString("growth", "growth");
                        piIntent.putExtras(bundle);
                        startActivity(piIntent);
                    }
                });

            }

            LogUtil.d("tag", "detailBean.getSsRecordAudioBeanList()"+detailBean.getSsRecordAudioBeanList().size());
            // Student clips fill slots 1 to 3 in list order. Only counts of one to three have a
            // branch, and each branch shows that many slot rows. Each shown slot gets its clip's
            // duration followed by a double quote; for example, a duration of 15 displays as 15".
            if (Utils.collectionIsEmpty(detailBean.getSsRecordAudioBeanList())) {
                holder.ssPunchView.setVisibility(View.GONE);
            } else if (!Utils.collectionIsEmpty(detailBean.getSsRecordAudioBeanList()) && 1 == detailBean.getSsRecordAudioBeanList().size()) {
                holder.ssPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou1.setVisibility(View.VISIBLE);
                holder.seekPunchLayou2.setVisibility(View.GONE);
                holder.seekPunchLayou3.setVisibility(View.GONE);
                holder.playTime1.setText(detailBean.getSsRecordAudioBeanList().get(0).getDuration() + "\"");
            } else if (!Utils.collectionIsEmpty(detailBean.getSsRecordAudioBeanList()) && 2 == detailBean.getSsRecordAudioBeanList().size()) {
                holder.ssPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou1.setVisibility(View.VISIBLE);
                holder.seekPunchLayou2.setVisibility(View.VISIBLE);
                holder.seekPunchLayou3.setVisibility(View.GONE);
                holder.playTime1.setText(detailBean.getSsRecordAudioBeanList().get(0).getDuration() + "\"");
                holder.playTime2.setText(detailBean.getSsRecordAudioBeanList().get(1).getDuration() + "\"");
            } else if (!Utils.collectionIsEmpty(detailBean.getSsRecordAudioBeanList()) && 3 == detailBean.getSsRecordAudioBeanList().size()) {
                holder.ssPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou1.setVisibility(View.VISIBLE);
                holder.seekPunchLayou2.setVisibility(View.VISIBLE);
                holder.seekPunchLayou3.setVisibility(View.VISIBLE);
                holder.playTime1.setText(detailBean.getSsRecordAudioBeanList().get(0).getDuration() + "\"");
                holder.playTime2.setText(detailBean.getSsRecordAudioBeanList().get(1).getDuration() + "\"");
                holder.playTime3.setText(detailBean.getSsRecordAudioBeanList().get(2).getDuration() + "\"");
            }

            // The teacher label tv_t1 and its divider follow the visibility of the teacher text.
            if (TextUtils.isEmpty(detailBean.getTeacherContent())) {
                holder.teacherContentTv.setVisibility(View.GONE);
                holder.tv_t1.setVisibility(View.GONE);
                holder.v_teacher_line1.setVisibility(View.GONE);
            } else {
                holder.v_teacher_line1.setVisibility(View.VISIBLE);
                holder.teacherContentTv.setVisibility(View.VISIBLE);
                holder.tv_t1.setVisibility(View.VISIBLE);
                holder.teacherContentTv.setText(detailBean.getTeacherContent());
            }

            holder.teacherTimeTv.setText(detailBean.getTeacherCreatTime());

            // Uses the same grid and preview wiring as the student pictures, built from the
            // teacher's picture list.
            if (Utils.collectionIsEmpty(detailBean.getTeacherRecordPicBeanList())) {
                holder.teacherPicRv.setVisibility(View.GONE);
            } else {
                holder.teacherPicRv.setVisibility(View.VISIBLE);
                holder.teacherPicRv.setLayoutManager(new GridLayoutManager(context, 4));
                final DetailPicAdapter adapter = new DetailPicAdapter(R.layout.item_videopunch_picture, detailBean.getTeacherRecordPicBeanList());
                holder.teacherPicRv.setAdapter(adapter);

                final ArrayList<String> photos = new ArrayList<>();
                for (RecordPicBean picbean : detailBean.getTeacherRecordPicBeanList()) {
                    photos.add(picbean.getMediaAddress());
                }

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        Intent piIntent = new Intent(PunchDetailHistoryActivity.this, PreviewImageActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("pics", photos);
                        bundle.putInt("postion", position);
                        bundle.putString("growth", "growth");
                        piIntent.putExtras(bundle);
                        startActivity(piIntent);
                    }
                });

            }


            // Teacher clips fill slots 4 to 6 the same way, taking list indices 0 to 2.
            if (Utils.collectionIsEmpty(detailBean.getTeacherRecordAudioBeanList())) {
                holder.teacherPunchView.setVisibility(View.GONE);
            } else if (!Utils.collectionIsEmpty(detailBean.getTeacherRecordAudioBeanList()) && 1 == detailBean.getTeacherRecordAudioBeanList().size()) {
                holder.teacherPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou4.setVisibility(View.VISIBLE);
                holder.seekPunchLayou5.setVisibility(View.GONE);
                holder.seekPunchLayou6.setVisibility(View.GONE);
                holder.playTime4.setText(detailBean.getTeacherRecordAudioBeanList().get(0).getDuration() + "\"");
            } else if (!Utils.collectionIsEmpty(detailBean.getTeacherRecordAudioBeanList()) && 2 == detailBean.getTeacherRecordAudioBeanList().size()) {
                holder.teacherPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou4.setVisibility(View.VISIBLE);
                holder.seekPunchLayou5.setVisibility(View.VISIBLE);
                holder.seekPunchLayou6.setVisibility(View.GONE);
                holder.playTime4.setText(detailBean.getTeacherRecordAudioBeanList().get(0).getDuration() + "\"");
                holder.playTime5.setText(detailBean.getTeacherRecordAudioBeanList().get(1).getDuration() + "\"");
            } else if (!Utils.collectionIsEmpty(detailBean.getTeacherRecordAudioBeanList()) && 3 == detailBean.getTeacherRecordAudioBeanList().size()) {
                holder.teacherPunchView.setVisibility(View.VISIBLE);
                holder.seekPunchLayou4.setVisibility(View.VISIBLE);
                holder.seekPunchLayou5.setVisibility(View.VISIBLE);
                holder.seekPunchLayou6.setVisibility(View.VISIBLE);
                holder.playTime4.setText(detailBean.getTeacherRecordAudioBeanList().get(0).getDuration() + "\"");
                holder.playTime5.setText(detailBean.getTeacherRecordAudioBeanList().get(1).getDuration() + "\"");
                holder.playTime6.setText(detailBean.getTeacherRecordAudioBeanList().get(2).getDuration() + "\"");
            }
            // Each bind replaces all six play listeners, each capturing this row's position, bean
            // and holder. currentPlayPosition is recorded before playback so that later binds can
            // re-select the tapped icon.
            holder.play1.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"1";
                    RecordAudioBean audioBean;
                    // Slot 1 plays the first student clip. Slots 2 and 3 use student indices 1 and
                    // 2, and slots 4 to 6 use teacher indices 0 to 2.
                    audioBean = detailBean.getSsRecordAudioBeanList().get(0);
                    toPlay(audioBean, holder.play1, holder.seekBar1);
                }
            });
            holder.play2.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"2";
                    toPlay(detailBean.getSsRecordAudioBeanList().get(1), holder.play2, holder.seekBar2);
                }
            });
            holder.play3.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"3";
                    toPlay(detailBean.getSsRecordAudioBeanList().get(2), holder.play3, holder.seekBar3);
                }
            });
            holder.play4.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"4";
                    toPlay(detailBean.getTeacherRecordAudioBeanList().get(0), holder.play4, holder.seekBar4);
                }
            });
            holder.play5.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"5";
                    toPlay(detailBean.getTeacherRecordAudioBeanList().get(1), holder.play5, holder.seekBar5);
                }
            });
            holder.play6.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    currentPlayPosition=position+"6";
                    toPlay(detailBean.getTeacherRecordAudioBeanList().get(2), holder.play6, holder.seekBar6);
                }
            });

            return convertView;
        }


        /**
         * Playback state shared by all rows. currentPlayTime1 is the resume offset in milliseconds
         * that testPlay uses for whichever clip is loaded. Zero means the next play prepares the
         * source from scratch.
         */
        private boolean isChanging = false;
        private int currentPlayTime1;
        private int currentPlayTime2;
        private int currentPlayTime3;
        private int currentPlayTime4;
        private int currentPlayTime5;
        private int currentPlayTime6;
        private int currentPlaySek = 0;
        /**
         * Seek bar and play icon of the clip currently loaded in the player. testPlay resets both
         * when a different clip is started.
         */
        private SeekBar cuurentSeekBar;
        /**
         * At most one timer drives a seek bar at a time. updateSeekBarThread cancels the previous
         * timer before scheduling a new one, and onDestroy cancels the last one.
         */
        private Timer mTimer;
        private TimerTask mTimerTask;
        private ImageView cuurentPlayIv;
        /**
         * Tag string of the last tapped play icon, such as "121". getView compares each icon's tag
         * against it to restore selection.
         */
        private String currentPlayPosition;


        private int currentDownPosition = -1;
        /**
         * The clip currently loaded in the player, identified by getRecordMediaId. It stays null
         * until the first playback attempt reaches testPlay.
         */
        private RecordAudioBean cuurentAudioBean = null;

        /**
         * Seek listener that maps a bar to its slot's offset field using the tag read when a touch
         * starts. The cast unboxes the tag, so the tag must be an Integer from 1 to 6. isChanging
         * is true while a drag is in progress.
         */
        class MySeekbar implements SeekBar.OnSeekBarChangeListener {
            int touchId;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanging = true;
                touchId = (int) seekBar.getTag();
            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                isChanging = false;
                // Each branch seeks the shared player to the dragged position and stores where the
                // player actually landed for that slot. A tag outside 1 to 6 still clears
                // isChanging but seeks nothing.
                if (touchId == 1) {
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime1 = player.getCurrentPosition();
                } else
                   if (touchId == 2) {
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime2 = player.getCurrentPosition();
                } else if (touchId == 3){
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime3 = player.getCurrentPosition();
                } else if (touchId == 4){
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime4 = player.getCurrentPosition();
                } else if (touchId == 5){
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime5 = player.getCurrentPosition();
                } else if (touchId==6){
                    player.seekTo(seekBar.getProgress());
                    currentPlayTime6 = player.getCurrentPosition();
                }
            }
        }


        // Plays the cached spx file if present, otherwise downloads it first
        private void toPlay(RecordAudioBean audioBean, ImageView play, SeekBar seekBar) {
            String tempPath = audioBean.getMediaAddress();
            // Takes the base name between the last slash and the last dot of the URL. For
            // .../audio/ab12.spx it is ab12, which gives ab12.spx and ab12.amr in the directory
            // that AudioFileFunc resolves. The address needs a dot after its last slash, or
            // substring throws.
            tempPath = tempPath.substring(tempPath.lastIndexOf("/") + 1, tempPath.lastIndexOf("."));
            String audioPathSpx = AudioFileFunc.getFilePathByName(tempPath + ".spx");
            String audioPathWav = AudioFileFunc.getFilePathByName(tempPath + ".amr");

            // A cached .spx file skips the download. The .amr check happens in the String
            // overload.
            if (new File(audioPathSpx).exists()) {
                toPlay(audioPathSpx, audioPathWav, play, seekBar, audioBean);
            } else {
                toDowloadAudioFile(audioBean, play, seekBar);

            }
        }

        /**
         * Downloads the clip to UPOC/AudioPunch/<base name>.spx under external storage, then
         * continues with the decode-and-play overload on success.
         */
        private void toDowloadAudioFile(final RecordAudioBean audioBean, final ImageView playIv, final SeekBar seekBar) {

            final String fileBasePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + "UPOC" + File.separator + "AudioPunch";

            String tempdestFileName = audioBean.getMediaAddress();
            final String destFileName = tempdestFileName.substring(tempdestFileName.lastIndexOf("/") + 1, tempdestFileName.lastIndexOf("."));
            HttpUtils httpUtils = new HttpUtils();
            // The download runs asynchronously. Playback is reached only from onSuccess, using the
            // path of the file actually written.
            httpUtils.download(audioBean.getMediaAddress(), fileBasePath + File.separator + destFileName + ".spx", new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    AppLog.d("audio_tag", "toDowloadAudioFile_ok=" + responseInfo.result.getPath());

                    String audioPathSpx = responseInfo.result.getPath();
                    String audioPathWav = AudioFileFunc.getFilePathByName(destFileName + ".amr");

                    toPlay(audioPathSpx, audioPathWav, playIv, seekBar, audioBean);

                }

                @Override
                public void onFailure(HttpException e, String s) {

                    AppLog.d("audio_tag", "toDowloadAudioFile_onError=" + e.getMessage());
                    // A failure shows only a 下载失败 (download failed) toast and changes no playback
                    // state.
                    ToastUtil.getInstance().showMyToast("下载失败");

                }
            });
        }


        // Decodes the spx file to the playable file when it does not exist yet, then plays it
        private void toPlay(String audioPathSpx, final String audioPathWav, final ImageView playIv, final SeekBar seekBar, final RecordAudioBean audioBean) {
            // An existing .amr file is played directly, so a clip is decoded at most once while
            // that file remains. A successful decode shows 转换成功 (converted) and then plays; a
            // failed decode leaves everything unchanged.
            if (new File(audioPathWav).exists()) {
                testPlay(audioPathWav, playIv, seekBar, audioBean);
            } else {
                SpeexTool.decodeSpx(PunchDetailHistoryActivity.this, audioPathSpx, audioPathWav, new SpeexTool.UpdatePlayerCallback() {
                    @Override
                    public void decodeSpxSuccess(int length) {
                        ToastUtil.getInstance().showMyToast("转换成功");
                        testPlay(audioPathWav, playIv, seekBar, audioBean);
                    }

                    @Override
                    public void decodeSpxFail() {

                    }
                }, 6);

            }
        }


        /**
         * Toggles playback for the tapped clip. If a different clip is loaded, the player is
         * stopped, the timer cancelled, the shared offset zeroed, and the previous icon and bar
         * reset. Tapping the loaded clip again pauses it while it plays, or resumes it while
         * paused.
         */
        private void testPlay(String path, final ImageView playIv, SeekBar seekBar, RecordAudioBean audioBean) {


            if (cuurentAudioBean != null && !audioBean.getRecordMediaId().equals(cuurentAudioBean.getRecordMediaId())){

                LogUtil.d("tag", "不同播放源");

                if (player != null && player.isPlaying()){

                }
                player.stop();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                currentPlayTime1 = 0;
                setPlayImgState(cuurentPlayIv, false);
                // cuurentSeekBar is non-null here, because it is assigned together with
                // cuurentAudioBean below.
                cuurentSeekBar.setProgress(0);


            }
            // The tracking fields are replaced before the play/pause decision, so later calls
            // compare against this clip.
            cuurentAudioBean = audioBean;
            cuurentPlayIv = playIv;
            cuurentSeekBar = seekBar;





            // isPlaying can only be true here for the same clip, because playback of a different
            // clip was stopped above.
            if (player.isPlaying()) {
                player.pause();
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // Saving the position makes the next tap on this clip resume instead of preparing
                // again.
                currentPlayTime1 = player.getCurrentPosition();
                setPlayImgState(playIv, false);
            } else {
                setPlayImgState(playIv, true);
                // A zero offset means there is nothing to resume. reset clears the previous
                // source, and prepare blocks until the file is ready. If opening fails, the icon
                // is reset, a 播放失败 (playback failed) toast appears, and the method returns before
                // touching the seek bar.
                if (currentPlayTime1 == 0) {
                    try {
                        player.reset();
                        player.setDataSource(path);
                        player.prepare();
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                    } catch (IOException e) {
                        e.printStackTrace();
                        setPlayImgState(playIv, false);
                        ToastUtil.getInstance().showMyToast("播放失败");
                        return;
                    }
                } else {
                    // Resumes a paused clip; the seekTo call below restores the saved offset.
                    player.start();
                }
                player.seekTo(currentPlayTime1);
                // The bar's max is the duration in milliseconds, so the timer can write
                // getCurrentPosition straight into progress. For example, a 15000 ms clip at 7500
                // ms sits at the halfway point.
                seekBar.setMax(player.getDuration());
                updateSeekBarThread(player, seekBar);
            }
            // On completion the offset returns to zero, so the next tap prepares the file from the
            // start.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    currentPlayTime1 = 0;
                    setPlayImgState(playIv, false);
                }
            });

            // Dragging this bar seeks the shared player and stores the landing point as the resume
            // offset. The listener is reinstalled on every tap, replacing any earlier listener on
            // this bar.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                @Instrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                        VdsAgent.onStopTrackingTouch(this, seekBar);
                        player.seekTo(seekBar.getProgress());
                        currentPlayTime1 = player.getCurrentPosition();

                }
            });

        }

        /**
         * Polls the player every 10 ms, about 100 updates a second, on the timer's own thread, and
         * writes the position into the bar. The task cancels itself once the position exactly
         * equals the duration. An IllegalStateException from a stopped or released player is
         * swallowed, and the timer keeps running.
         */
        private void updateSeekBarThread(final MediaPlayer player, final SeekBar seekBar) {
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimerTask = new TimerTask() {

                @Override
                public void run() {
                    try {
                        seekBar.setProgress(player.getCurrentPosition());
                        if (seekBar.getProgress() == player.getDuration()) {
                            seekBar.setProgress(seekBar.getMax());
                            // This cancels only the task. The Timer and its thread stay until
                            // mTimer.cancel runs on the next pause, clip switch or onDestroy.
                            cancel();
                        }
                    } catch (IllegalStateException e) {
                    }
                }
            };
            mTimer.schedule(mTimerTask, 0, 10);
        }


        /**
         * A selected icon means the clip is playing. getView restores the same flag from
         * currentPlayPosition.
         */
        private void setPlayImgState(ImageView ivPlay, boolean isSelect) {
            ivPlay.setSelected(isSelect);
        }


        /**
         * ButterKnife fills this row holder from the annotations when it is constructed. Slots 1
         * to 3 hold student clips with delete icons; slots 4 to 6 hold teacher clips without them.
         */
        class ViewHolder {
            @Bind(R.id.student_time_tv)
            TextView ssTimeTv;

            @Bind(R.id.pubch_rlv_picture)
            RecyclerView ssPicRv;
            @Bind(R.id.ss_content_tv)
            TextView ssContentTv;

            @Bind(R.id.ss_punch_view)
            View ssPunchView;
            @Bind(R.id.teacher_time_tv)
            TextView teacherTimeTv;
            @Bind(R.id.punch_techer_rlv_picture)
            RecyclerView teacherPicRv;
            @Bind(R.id.teacher_content_tv)
            TextView teacherContentTv;

            @Bind(R.id.punch_tv)
            TextView punchStateTv;

            @Bind(R.id.punch_show_include_comment)
            View teacherPunchView;

            @Bind(R.id.v_student_line1)
            View v_student_line1;

            @Bind(R.id.v_teacher_line1)
            View v_teacher_line1;

            @Bind(R.id.tv_t1)
            TextView tv_t1;

            @Bind(R.id.punch_view_seekbar1)
            SeekBar seekBar1;

            @Bind(R.id.punch_iv_play1)
            ImageView play1;


            @Bind(R.id.punch_iv_audio_delete1)
            ImageView delete1;
            @Bind(R.id.punch_tv_player_time1)
            TextView playTime1;

            @Bind(R.id.incldue_punch_lay_seekbar1)
            LinearLayout seekPunchLayou1;


            @Bind(R.id.punch_view_seekbar2)
            SeekBar seekBar2;
            @Bind(R.id.punch_iv_play2)
            ImageView play2;

            @Bind(R.id.punch_iv_audio_delete2)
            ImageView delete2;

            @Bind(R.id.punch_tv_player_time2)
            TextView playTime2;

            @Bind(R.id.incldue_punch_lay_seekbar2)
            LinearLayout seekPunchLayou2;

            @Bind(R.id.punch_view_seekbar3)
            SeekBar seekBar3;
            @Bind(R.id.punch_iv_play3)
            ImageView play3;
            @Bind(R.id.punch_iv_audio_delete3)
            ImageView delete3;

            @Bind(R.id.punch_tv_player_time3)
            TextView playTime3;
            @Bind(R.id.incldue_punch_lay_seekbar3)
            LinearLayout seekPunchLayou3;

            @Bind(R.id.punch_view_seekbar4)
            SeekBar seekBar4;
            @Bind(R.id.punch_iv_play4)
            ImageView play4;


            @Bind(R.id.punch_tv_player_time4)
            TextView playTime4;

            @Bind(R.id.incldue_punch_lay_seekbar4)
            LinearLayout seekPunchLayou4;

            @Bind(R.id.punch_view_seekbar5)
            SeekBar seekBar5;
            @Bind(R.id.punch_iv_play5)
            ImageView play5;

            @Bind(R.id.punch_tv_player_time5)
            TextView playTime5;

            @Bind(R.id.incldue_punch_lay_seekbar5)
            LinearLayout seekPunchLayou5;

            @Bind(R.id.punch_view_seekbar6)
            SeekBar seekBar6;
            @Bind(R.id.punch_iv_play6)
            ImageView play6;

            @Bind(R.id.punch_tv_player_time6)
            TextView playTime6;

            @Bind(R.id.incldue_punch_lay_seekbar6)
            LinearLayout seekPunchLayou6;

            public ViewHolder(View view) {
                // Must receive an inflated punch_detail_item row, because every binding is
                // required.
                ButterKnife.bind(this, view);

            }
        }


    }

    ;


    /**
     * Reports a push message as read to the server, using the stored user id. On status 1 it saves
     * the message locally as read, with the push type, the description and message type "0". It
     * then broadcasts "isreadnotice" only if the message belongs to the selected student, matched
     * by school id and student number.
     */
    private void setMessageReadState(final PushMessageBean pushMessageBean, final String type, final String desc) {
        // These two fields are set only here, on the push-message path.
        dao = new BeanDao(PunchDetailHistoryActivity.this, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();

        Map<String, String> param = new HashMap<String, String>();
        param.put("messageId", pushMessageBean.getMessageId());
        param.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(PunchDetailHistoryActivity.this, null, Constant.UPDATEMESSAGE, param, new IDataCallBack() {
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // This endpoint signals success with exactly 1, whereas the detail request accepts
                // any non-zero code.
                if (1 == statusCode) {
                    BeanDao dao = new BeanDao(PunchDetailHistoryActivity.this, PushMessageBean.class);
                    pushMessageBean.setIsRead("1");
                    pushMessageBean.setType(type);
                    pushMessageBean.setContent(desc);
                    pushMessageBean.setMessageType("0");
                    dao.createOrUpdate(pushMessageBean);
                    if (mSelectStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mSelectStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                        Intent intent = new Intent();
                        intent.setAction("isreadnotice");
                        PunchDetailHistoryActivity.this.sendBroadcast(intent);
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int errorCode, String errorMsg) {

            }

            @Override
            public void onDBDataCallBack(Object object) {

            }
        });

    }
}
