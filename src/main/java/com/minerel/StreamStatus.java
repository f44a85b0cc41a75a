/*
 * Plain mutable holder for one stream: its camera and renderer, publish and play ids for video and
 * audio (local and remote), stream ids and video types, and a result code.
 */
package com.minerel;

import org.webrtc.BuKaCamera;
import org.webrtc.SurfaceViewRenderer;

public class StreamStatus {
    public BuKaCamera bukaCamera;
    public SurfaceViewRenderer svr;
    public String statusId;
    public long publish_vid;//视频推流id
    public long publish_aid;//音频推流id
    public long play_vid;//视频播放id
    public long play_vid_loc;//本地视频播放id
    public long play_aid;//音频播放id
    public long play_aid_loc;//本地音频播放id
    public int publish_stream_id;//流id,订阅远端视频使用
    public int publish_video_type;
    public int play_stream_id;//远端流id
    public int play_video_type;
    public int return_value;//错误码(0表示没错)
    public int cameraId;
}
