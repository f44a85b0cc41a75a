/*
 * Records a voice clip to a Speex file and returns its path and length in seconds to the calling
 * activity. Tapping the start layout checks microphone permission, builds the file names, starts
 * SpeexTool and begins a once-a-second tick on handler that counts seconds in Count. The tick
 * stops itself at 300 seconds. Tapping the diffuse view stops recording, and so do cancel, any key
 * down and destruction, through toStopRecord, which acts only while mDiffuseView reports
 * diffusing. Send returns the .spx path and Count under result code 201. Cancel and key presses
 * open a dialog whose confirm branch calls SpeexTool.stop(true, path) and finishes.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.upoc.ui.DiffuseView;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Tool;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.galranex.recorder.AudioFileFunc;
import com.galranex.writer.speex.SpeexTool;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class VideoPunchRecordActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout lay_start;
    private TextView tv_time;
    private TextView tv_send;
    private TextView tv_cancle;
    private TextView tv_title;
    private DiffuseView mDiffuseView;
    /**
     * Created with no looper argument, so the tick runnable runs on the thread that builds the
     * activity, the UI thread, where it may update views.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Seconds recorded. It is incremented before display, so the first tick already shows 00'01''.
     */
    private int Count;
    private String tempPathSpx;
    private String tempPathWav;
    private AlertView alertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_punch_rocord_part);
        setScorl2back(false);
        initViews();
    }

    private void initViews(){
        mDiffuseView=(DiffuseView)findViewById(R.id.punch_view_record_diffuseView);
        lay_start=(FrameLayout)findViewById(R.id.punch_record_lay_contral);
        tv_time=(TextView)findViewById(R.id.punch_tx_prompt);
        tv_title=(TextView)findViewById(R.id.punch_tx_title);
        tv_send=(TextView)findViewById(R.id.punch_tx_record_send);
        tv_cancle=(TextView)findViewById(R.id.punch_tx_record_cancle);

        mDiffuseView.setOnClickListener(this);
        lay_start.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()){
            case R.id.punch_record_lay_contral:
                // Recording starts only when Tool.isVoicePermission returns true; otherwise a
                // toast asks the user to enable the microphone.
                if (Tool.isVoicePermission()) {
                    readyStartRecord();
                } else {
                    ToastUtil.getInstance().showMyToast("暂无麦克风权限，请去设置中打开");
                }
                break;
            case R.id.punch_view_record_diffuseView:
                toStopRecord();
                break;
            case R.id.punch_tx_record_send:
                sendToAudio();
                break;
            case R.id.punch_tx_record_cancle:
                // Recording is stopped before the dialog opens, so the clip no longer grows while
                // the user decides.
                toStopRecord();
                showAudioCncleAlert();
                break;
        }
    }

    /**
     * 转发录音返回给页面
     */
    private void sendToAudio(){
        Intent mIntent = new Intent();
        mIntent.putExtra("recordPath", tempPathSpx);
        mIntent.putExtra("recordTime", Count);
        // The .spx path and Count go back under result code 201.
        setResult(201, mIntent);
        finish();
    }

    /**
     * 开始录音
     */
    private void readyStartRecord() {
        // Example: current millis 1234 and user id 7 give base name "1234_7", so the Speex file is
        // "1234_7.spx" and the other path ends in "1234_7.amr".
        String fileName = System.currentTimeMillis() + "";
        BeanDao<UserBean> userDao = new BeanDao<UserBean>(this, UserBean.class);
        fileName += "_" + userDao.queryUser().getUserId();
        tempPathSpx = AudioFileFunc.getFilePathByName(fileName + ".spx");
        tempPathWav = AudioFileFunc.getFilePathByName(fileName + ".amr");
        startRecord(tempPathSpx);
        updateAudioTime();
        tv_title.setText("正在录音，点击停止录制");
        tv_time.setTextColor(Color.parseColor("#616161"));
        lay_start.setVisibility(View.GONE);
        mDiffuseView.setVisibility(View.VISIBLE);
        mDiffuseView.start();
    }

    /**
     * 录音启动
     */
    private void startRecord(String savePathSpx) {
        SpeexTool.start(savePathSpx);
    }

    /**
     * 停止录音
     */
    private void toStopRecord() {
        // The isDiffuse guard keeps repeated calls, from cancel, a key and then onDestroy, from
        // stopping SpeexTool or the view more than once.
        if (mDiffuseView.isDiffuse()) {
            mDiffuseView.setVisibility(View.GONE);
            tv_send.setVisibility(View.VISIBLE);
            mDiffuseView.stop();
            handler.removeCallbacks(runnable);
            SpeexTool.stop();

        }
    }

    /**
     * 取消录音弹框
     */
    private void showAudioCncleAlert() {
        String titleStr = "取消当前的语音录制吗";
        alertView = new AlertView(titleStr, null, "取消录制", null,
                new String[]{"继续录制"}, context, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                // Position -1 comes from the button given as cancel text ("取消录制"); it stops
                // SpeexTool with the spx path and closes the screen. Other positions only dismiss.
                if (position == -1) {
                    SpeexTool.stop(true, tempPathSpx);
                    finish();
                } else {
                    alertView.dismiss();
                }
            }
        });
        alertView.setCancelable(false).show();
    }

    /**
     * 更新音频时间
     */
    private void updateAudioTime() {
        // The runnable reposts itself every 1000 ms. When Count reaches 300 after its increment,
        // it stops the recorder and the animation instead, capping a clip at 05'00''.
        runnable = new Runnable() {
            public void run() {
                Count++;
                String currentTime = showTimeCount(Count);
                tv_time.setText(currentTime);
                if (Count < 300) {
                    handler.postDelayed(this, 1000);
                } else {
                    SpeexTool.stop();
                    mDiffuseView.stop();
                    mDiffuseView.setVisibility(View.GONE);
                    tv_send.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(runnable);
                }
            }
        };
        // The first run happens immediately rather than after a delay.
        runnable.run();
    }

    public String showTimeCount(int demo) {
        int timeout = demo;
        int h = timeout / 60 / 60;
        int minute = timeout / 60 % 60;
        int second = timeout % 60;
        // Example: 125 seconds gives minute 2 and second 5, formatted as "02'05''".
        return String.format("%02d'%02d''", minute, second);
    }

    @Override
    protected void onDestroy() {
        toStopRecord();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key down, not only back, stops recording and opens the cancel dialog unless it is
        // already showing. Returning true consumes every key down.
        if (alertView==null||!alertView.isShowing()) {
            toStopRecord();
            showAudioCncleAlert();
        }
        return true;
    }
}
