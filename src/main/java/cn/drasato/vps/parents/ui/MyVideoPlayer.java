package cn.drasato.vps.parents.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

/**
 * The replay player: a list player that can jump to any video of its list.
 */
public class MyVideoPlayer extends ListGSYVideoPlayer {

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Plays the video at position of the list given to setUp. */
    public void play(int position) {
        mPlayPosition = position;
        GSYVideoModel model = mUriList.get(position);
        setUp(model.getUrl(), true, model.getTitle());
        startPlayLogic();
    }
}
