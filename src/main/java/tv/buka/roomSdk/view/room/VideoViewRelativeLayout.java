/*
 * Keeps the room's video windows in a list and places them by setting each one's layout
 * parameters. Windows in the plain layout are placed again by layoutVideos whenever one is added,
 * removed or reset, while moved and full windows get their own parameters and are brought to the
 * front. Full windows are recorded by their "aid_vid" key in a static list that all instances
 * share and that setVideoLayoutTypeAll clears. A local double tap switches a window between full
 * and its layout place.
 */
package tv.buka.roomSdk.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.buka.roomSdk.entity.video.VideoHandleBean;
import tv.buka.roomSdk.entity.video.VideoMoveBean;
import tv.buka.roomSdk.util.RoomUtils;

/**
 * The area of the video windows. Windows in the layout stand in a row along the top (layout 0)
 * or in a column at the right (other layouts); a moved window (type 1) keeps its own place and a
 * full window (type 5) fills the area.
 */
public class VideoViewRelativeLayout extends RelativeLayout {

    /** Windows that fill the area, by "aid_vid". */
    private static final List<String> zsFullList = new ArrayList<>();

    public List<VideoView> videoViewList = new ArrayList<>();

    /**
     * Read from RoomUtils once at construction; later changes there only take effect through
     * setVideoLayoutTypeAll.
     */
    private int videoLayoutType = RoomUtils.mVideoLayoutType;

    public VideoViewRelativeLayout(Context context) {
        super(context);
    }

    public VideoViewRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void zsFullListRemove(String aidVid) {
        zsFullList.remove(aidVid);
    }

    /**
     * The key joins aid and vid with an underscore, the same form used in zsFullList and in the
     * aidVid arguments.
     */
    private static String key(VideoView videoView) {
        return videoView.aid + "_" + videoView.vid;
    }

    public int getVideoLayoutType() {
        return videoLayoutType;
    }

    public void addVideoView(final VideoView videoView) {
        // Adding a window twice places it only once, but its double-tap listener is set again and
        // the layout is redone.
        if (!videoViewList.contains(videoView)) {
            videoViewList.add(videoView);
            addView(videoView);
        }
        videoView.setDoubleClickListener(new VideoViewDoubleClickListener() {
            @Override
            public void doubleClick() {
                // Double taps change nothing unless the user is role 1 or authorised. A full or
                // moved window goes back to the layout; any other window becomes full.
                if (RoomUtils.userRole != 1 && !RoomUtils.isAuthorization) {
                    return;
                }
                if (videoView.isFull || videoView.getVideoLayoutType() == 1) {
                    videoView.resetVideo();
                    layoutVideos();
                } else {
                    setVideoFull(key(videoView));
                }
            }
        });
        layoutVideos();
    }

    public void removeVideo(VideoView videoView) {
        if (videoView == null) {
            return;
        }
        videoViewList.remove(videoView);
        zsFullList.remove(key(videoView));
        removeView(videoView);
        layoutVideos();
    }

    public void setVideoLayoutTypeAll(int type) {
        videoLayoutType = type;
        // Switching layout clears every full and zoom state, so all windows go back into the row
        // or column.
        zsFullList.clear();
        for (VideoView videoView : videoViewList) {
            videoView.isFull = false;
            videoView.isZoom = false;
            videoView.setVideoLayoutType(type);
        }
        layoutVideos();
    }

    public void setVideoFull(String aidVid) {
        for (VideoView videoView : videoViewList) {
            // Every window with a matching key goes full. Its surface is sized to the area's
            // current size, which is zero before the first layout pass.
            if (key(videoView).equals(aidVid)) {
                if (!zsFullList.contains(aidVid)) {
                    zsFullList.add(aidVid);
                }
                videoView.isFull = true;
                videoView.setVideoLayoutType(5);
                videoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                videoView.changeSurfaceViewSize(getWidth(), getHeight());
                // bringToFront puts the window above the others, so the full window covers them.
                videoView.bringToFront();
            }
        }
    }

    public void moveAndSizeVideo(VideoView videoView, VideoHandleBean bean) {
        VideoMoveBean move = new VideoMoveBean();
        move.setId(bean.getId());
        move.setLeft(bean.getLeft());
        move.setTop(bean.getTop());
        move.setWidth(bean.getWidth());
        move.setHeight(bean.getHeight());
        recoverMoveVideo(videoView, move);
    }

    /**
     * Type 0 puts the window back into the layout, type 2 shows it without picture.
     */
    public void resetVideo(String aidVid, int type) {
        for (VideoView videoView : videoViewList) {
            if (key(videoView).equals(aidVid)) {
                // Any type other than 0 and 2 leaves the window unchanged.
                if (type == 0) {
                    zsFullList.remove(aidVid);
                    videoView.isFull = false;
                    videoView.isZoom = false;
                    videoView.setVideoLayoutType(videoLayoutType);
                    layoutVideos();
                } else if (type == 2) {
                    videoView.showNoVideo(true);
                }
            }
        }
    }

    public void recoverMoveVideo(VideoView videoView, VideoMoveBean bean) {
        // Before the area has been laid out, its size is taken as seven default video cells in
        // each direction.
        int[] area = new int[]{getWidth() > 0 ? getWidth() : RoomUtils.getDefaultVideoWidth(getContext()) * 7,
                getHeight() > 0 ? getHeight() : RoomUtils.getDefaultVideoHeight(getContext()) * 7};
        // Bean values are thousandths of the area: in a 1400×700 area, left 250 and width 300 give
        // a left margin of 350 and a width of 420.
        LayoutParams lp = new LayoutParams(bean.getWidth() * area[0] / 1000, bean.getHeight() * area[1] / 1000);
        lp.leftMargin = bean.getLeft() * area[0] / 1000;
        lp.topMargin = bean.getTop() * area[1] / 1000;
        videoView.isFull = false;
        videoView.setVideoLayoutType(1);
        videoView.setLayoutParams(lp);
        videoView.changeSurfaceViewSize(lp.width, lp.height);
        videoView.bringToFront();
    }

    public void recoverFullVideo(VideoView videoView) {
        setVideoFull(key(videoView));
    }

    public void recoverAllDefaultVideo(VideoView videoView, int type) {
        videoView.isFull = false;
        videoView.isZoom = false;
        zsFullList.remove(key(videoView));
        videoView.setVideoLayoutType(type);
        layoutVideos();
    }

    /**
     * A window that comes back takes the place and the type that it had.
     */
    public void setVideoSizeAndType(VideoView videoView, VideoView old) {
        videoView.isFull = old.isFull;
        videoView.isZoom = old.isZoom;
        videoView.setVideoLayoutType(old.getVideoLayoutType());
        // Moved and full windows reuse the old window's layout parameters object and surface size;
        // all others are placed by a new layout pass.
        if (old.getVideoLayoutType() == 1 || old.isFull) {
            videoView.setLayoutParams(old.getLayoutParams());
            videoView.changeSurfaceViewSize(old.mVideoWidth, old.mVideoHeight);
        } else {
            layoutVideos();
        }
    }

    /**
     * Places the windows that are in the layout, in the order they came.
     */
    private void layoutVideos() {
        int width = RoomUtils.getDefaultVideoWidth(getContext());
        int height = RoomUtils.getDefaultVideoHeight(getContext());
        int index = 0;
        for (VideoView videoView : videoViewList) {
            // Windows that are full, moved (type 1) or of type 5 keep their own place and don't
            // take up a slot.
            if (videoView.isFull || videoView.getVideoLayoutType() == 1 || videoView.getVideoLayoutType() == 5) {
                continue;
            }
            LayoutParams lp = new LayoutParams(width, height);
            if (videoLayoutType == 0) {
                // Slots follow list order. With default cells 200 wide, the third laid-out window
                // gets a left margin of 400 in layout 0; in other layouts it sits at the right
                // edge with a top margin of twice the cell height.
                lp.leftMargin = index * width;
            } else {
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.topMargin = index * height;
            }
            videoView.setLayoutParams(lp);
            index++;
        }
    }
}
