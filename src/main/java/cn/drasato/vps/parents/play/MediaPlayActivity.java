/*
 * Plays one video under a title bar. onCreate takes the title and video id from receiveBundle,
 * points the VideoView at the built address and starts playback. onPause pauses playback, and
 * onDestroy stops it and releases the player. A tap on back closes the screen through
 * pullOutActivity.
 */
package cn.drasato.vps.parents.play;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.ToastUtil;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 播放云盘视频：extra "videoId" 为视频编号，"videoName" 为标题。视频地址与图片、语音一样是
 * BASE_URL + 相对路径，这里的相对路径是 "video/" + videoId。
 */
public class MediaPlayActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_media_play);
        new CommonTitleBar(this).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        }).setMidTitle(receiveBundle.getString("videoName"));
        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.getInstance().showMyToast("视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no system error
                // dialog and the completion listener is not called; the user sees only the toast.
                return true;
            }
        });
        // For a videoId of "42" the address is BASE_URL + "video/42". A missing id concatenates as
        // "video/null", which then fails through the error listener above.
        videoView.setVideoURI(Uri.parse(Constant.BASE_URL + "video/" + receiveBundle.getString("videoId")));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // stopPlayback runs before super.onDestroy so that the MediaPlayer is released while the
        // view still exists.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
