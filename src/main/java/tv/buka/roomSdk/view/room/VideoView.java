/*
 * Shows one participant's video tile inside a draggable, scalable container and reports the user's
 * audio level as a bar along its bottom edge. The owner hands in a renderer through
 * addSurfaceView, which places it in the frame and starts a background thread that reads the audio
 * level and posts each reading to the handler, which resizes the bar on the UI thread. The thread
 * runs only while it is the current mLevelThread and ConstantUtil.isInRoom is true, so detaching
 * or adding a new renderer ends the old loop. Move, zoom and reset gestures from the base class
 * are sent on to RoomUtils under the key aid + "_" + vid.
 */
package tv.buka.roomSdk.view.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minerel.bkrtc_impl;
import com.bumptech.glide.Glide;

import org.webrtc.SurfaceViewRenderer;

import tv.buka.roomSdk.R;
import tv.buka.roomSdk.util.ConstantUtil;
import tv.buka.roomSdk.util.RoomUtils;
import tv.buka.roomSdk.view.roundImage.RoundImageView;
import tv.buka.sdk.BukaSDKManager;

/**
 * 视频控件
 */
public class VideoView extends DragScaleView {


    private ImageView ivVideoMute;
    private Context mContext;

    private boolean mShowNoVideo;
    private FrameLayout mFlView;
    private ImageView mIvNoVideo;
    private TextView mTvUser;
    private ImageView mIvUserHandup;
    private SurfaceViewRenderer mSurfaceView;
    /**
     * Volatile because the UI thread writes it while the polling loop reads it; the loop compares
     * it with its own thread, so setting it to null or replacing it is how that loop is told to
     * exit.
     */
    private volatile Thread mLevelThread;//当前的音量轮询线程
    private Runnable mLevelRunnable;

    /**
     * aid and vid identify this tile's stream; joined as aid + "_" + vid (for example 12 and 3
     * give "12_3") they key the move, full-screen and reset lists.
     */
    public long aid;
    public long vid;
    public int role;
    public String userId;
    public String userName;
    public String auatar;

    /**
     * Last size given to addSurfaceView or changeSurfaceViewSize; the handler uses mVideoWidth as
     * the full width of the level bar.
     */
    public int mVideoWidth;
    public int mVideoHeight;


    private final int dp2;//音量条的高度

    private TextView tvUserName;
    private RoundImageView ivHead;
    private RelativeLayout rlHintVideo;//关视频时所展示的布局
    private View viewLevelBg;
    private View viewLovel;
    private VideoViewDoubleClickListener doubleClickListener;//双击监听

    /**
     * Starts at 0, becomes 1 after a drag, and is set back to RoomUtils.mVideoLayoutType by
     * resetVideo.
     */
    private int videoLayoutType = 0;

    public int getVideoLayoutType() {
        return videoLayoutType;
    }

    public void setVideoLayoutType(int videoLayoutType) {
        this.videoLayoutType = videoLayoutType;
        // Also passes the value to the base class, so both this field and the base class see the
        // same layout type.
        setMyVideoLayoutType(videoLayoutType);
    }

    public VideoView(Context context,int role, long aid, long vid,String userId,String auatar) {
        super(context);
        mContext = context;
        this.role = role;
        this.aid = aid;
        this.vid = vid;
        this.userId = userId;
        this.auatar = auatar;
        // Read before init so the bar height is ready before any level message can arrive.
        dp2 = (int) context.getResources().getDimension(R.dimen.dp_2);
        init(context);
    }

    public void setUserName(@NonNull String name) {
        userName = name;
        // Both labels get the name: mTvUser on the live video and tvUserName in the layout shown
        // while video is off.
        mTvUser.setText(name);
        tvUserName.setText(name);

    }

    public VideoViewDoubleClickListener getDoubleClickListener() {
        return doubleClickListener;
    }

    public void setDoubleClickListener(VideoViewDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    private void init(@NonNull Context context) {
        // Inflates the layout into this view; every later method uses the child views found here,
        // so init must run before any of them.
        View.inflate(context, R.layout.layout_video_view, this);
        mIvNoVideo = (ImageView) findViewById(R.id.iv_no_video);
        mTvUser = (TextView) findViewById(R.id.tv_user);
        mFlView = (FrameLayout) findViewById(R.id.fl_view);
        mIvUserHandup = (ImageView) findViewById(R.id.iv_user_handup);
        rlHintVideo = (RelativeLayout) findViewById(R.id.rl_hint_video);
        ivHead = (RoundImageView) findViewById(R.id.iv_head);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        ivVideoMute = (ImageView) findViewById(R.id.iv_video_mute);
        viewLevelBg = findViewById(R.id.view_level_bg);
        viewLovel = findViewById(R.id.view_lovel);
    }


    public void showHandUp(@NonNull boolean show) {
        mIvUserHandup.setVisibility(show ? VISIBLE : GONE);
    }

    public void showNoVideo(@NonNull boolean isShow) {
        // The flag is kept so addSurfaceView can apply the same visibility again after it inserts
        // a new renderer.
        mShowNoVideo = isShow;
        if (isShow) {
            mIvNoVideo.setVisibility(VISIBLE);
        } else {
            mIvNoVideo.setVisibility(INVISIBLE);
        }
    }


    /**
     * @param videoHide  0 打开视频 1关闭视频
     * @param mute  0 未禁音 1禁音
     *
     */
    public void setVideoVisble(int videoHide, int mute) {
        // Video on hides the hint layout and shows the level bar; video off does the reverse and
        // loads the avatar into the hint layout with Glide, using the mute flag to pick the icon.
        if (videoHide == 0) {
            rlHintVideo.setVisibility(GONE);
            viewLevelBg.setVisibility(VISIBLE);
            viewLovel.setVisibility(VISIBLE);
        } else {
            viewLevelBg.setVisibility(GONE);
            viewLovel.setVisibility(GONE);
            rlHintVideo.setVisibility(VISIBLE);
            Glide.with(mContext).load(auatar).into(ivHead);
            if(mute == 0){
                ivVideoMute.setImageResource(R.drawable.video_mute_false);
            }else {
                ivVideoMute.setImageResource(R.drawable.video_mute_true);
            }
        }

    }


    public void setUserDrawable(@NonNull int drawableId) {
        Drawable drawable = mContext.getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvUser.setCompoundDrawables(drawable, null, null, null);
    }


    public void addSurfaceView(@NonNull SurfaceViewRenderer surfaceView, int width, int height) {
        // A view can have only one parent, and addView throws if the renderer is still attached
        // elsewhere.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        mVideoWidth = width;
        mVideoHeight = height;
        mFlView.addView(surfaceView, mVideoWidth, mVideoHeight);

        mSurfaceView = surfaceView;
        mIvNoVideo.setVisibility(mShowNoVideo ? VISIBLE : INVISIBLE);

        /**
         *自己的audioLevel
         */
        if (userId.equals(RoomUtils.userId)) {
            // The local user's microphone level is polled every 1000 ms. The loop ends when
            // ConstantUtil.isInRoom becomes false or another poller takes its place, and results
            // go through the handler so the bar is resized off this worker thread.
            mLevelRunnable = new Runnable() {
                @Override
                public void run() {

                    while (ConstantUtil.isInRoom && mLevelThread == Thread.currentThread()) {
                        // The boxed level goes into the message and the handler unboxes it with
                        // its (int) cast.
                        int localPressLevel = bkrtc_impl.GetInstance().AveGetSpeechInputLevel();

                        handler.sendMessage(handler.obtainMessage(0, localPressLevel));
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        } else {
            // For remote users the stream is looked up from aid and vid on every pass, and its
            // output level is read every 100 ms.
            mLevelRunnable = new Runnable() {
                @Override
                public void run() {
                    while (ConstantUtil.isInRoom && mLevelThread == Thread.currentThread()) {
                        int layer = BukaSDKManager.getMediaManager().getSpeechOutputLevel(aid, vid, null);
                        int level = bkrtc_impl.GetInstance().AveGetSpeechOutputLevel(layer);
                        handler.sendMessage(handler.obtainMessage(0, level));
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }


                }
            };
        }
        // Assigning a new thread makes any earlier loop fail its identity check and stop, so only
        // one poller updates the bar.
        mLevelThread = new Thread(mLevelRunnable);
        mLevelThread.start();


    }


    public void changeSurfaceViewSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;

        int fw = mFlView.getWidth();
        int fh = mFlView.getHeight();
        // The renderer is rebuilt only when the frame differs from the new size by more than 2 px
        // in either direction. A 320x240 frame asked for 321x240 only has its layout params
        // changed; asked for 640x480, the renderer is removed and added again at the new size.
        if (Math.abs(fw - width) > 2 || Math.abs(fh - height) > 2) {
            mFlView.removeAllViews();
            //修改布局大小
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFlView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mFlView.setLayoutParams(lp);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            mFlView.addView(mSurfaceView, layoutParams);
        } else {
            //修改布局大小
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFlView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mFlView.setLayoutParams(lp);
        }


    }


    public SurfaceViewRenderer getSurfaceView() {
        return mSurfaceView;
    }

    public void setSurfaceView(SurfaceViewRenderer sv) {
        mSurfaceView = sv;
    }


    //按音量等级(0~9)按视频宽度等比更新音量条宽度
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int level = (int) msg.obj;
                    // Width is the video width times level over 9, using integer division. With a
                    // width of 360, level 4 gives 160 px and level 9 gives the full 360; the
                    // height is always dp2 and the bar sits on the bottom edge.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mVideoWidth * level / 9, dp2);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    viewLovel.setLayoutParams(params);
                    break;
            }
        }
    };

    /**
     * 根据videoView的宽度按level等比计算音量条宽度
     * @param level
     */
    private void getJisuanLevel(int level) {
        int levelDp = mVideoWidth*level/9;
    }





    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts polling after the view is attached again, but only if a renderer has already
        // set up the runnable and no thread is active.
        if (mLevelRunnable != null && mLevelThread == null) {
            mLevelThread = new Thread(mLevelRunnable);
            mLevelThread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the field ends the polling loop at its next check, so the view is not resized
        // after it leaves the window.
        mLevelThread = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void childOnLayout() {

    }

    @Override
    protected void onLayoutMove() {
        Log.e("DragScaleView", "onLayoutMove");
        int leftQixi = getLeft();
        int topQixi = getTop();
        int wQixi = getWidth();
        int hQixi = getHeight();
        // After a drag the tile is marked as moved, and the sent position keeps the default video
        // size rather than its current size.
        setVideoLayoutType(1);
        RoomUtils.sendRpcMoveVideo(mContext, aid, vid, leftQixi, topQixi, RoomUtils.getDefaultVideoWidth(mContext), RoomUtils.getDefaultVideoHeight(mContext));
        RoomUtils.updateMoveVideoTier(mContext, RoomUtils.getMoveVideoList(aid + "_" + vid));
    }

    @Override
    protected void onLayoutClick() {
        Log.e("DragScaleView", "onLayoutClick");
    }

    @Override
    protected void onLayoutZoom() {
        Log.e("DragScaleView", "onLayoutZoom");
        int leftQixi = getLeft();
        int topQixi = getTop();
        int wQixi = getWidth();
        int hQixi = getHeight();
        // Unlike a drag, a zoom sends the tile's current width and height and sets isZoom.
        isZoom = true;
        RoomUtils.sendRpcMoveVideo(mContext, aid, vid, leftQixi, topQixi, wQixi, hQixi);
        RoomUtils.updateMoveVideoTier(mContext, RoomUtils.getMoveVideoList(aid + "_" + vid));
    }

    @Override
    protected void onLayoutDoubleTap() {
        Log.e("DragScaleView", "onLayoutDoubleTap");
        // Expects setDoubleClickListener to have been called before the first double tap.
        doubleClickListener.doubleClick();
    }

    @Override
    protected void resetVideo() {
        // Takes the room-wide layout type, clears the full-screen and zoom flags, and removes this
        // tile's key from the full-screen and moved lists before RoomUtils lays it out again.
        setVideoLayoutType(RoomUtils.mVideoLayoutType);
        isFull = false;
        isZoom = false;
        VideoViewRelativeLayout.zsFullListRemove(aid + "_" + vid);

        RoomUtils.resetVideo(mContext, aid + "_" + vid, RoomUtils.mVideoLayoutType);
        RoomUtils.updateMoveVideoTier(mContext, RoomUtils.removeMoveVideoList(aid + "_" + vid));
    }


}
