package tv.buka.sdk.listener.manager;

import android.app.Activity;

import java.util.List;

import org.webrtc.SurfaceViewRenderer;

import tv.buka.sdk.entity.Status;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.ReceiptListener;

/**
 * Streams are addressed by an aid and vid pair. Many operations hand their result to a
 * ReceiptListener instead of returning it. getSpeechOutputLevel returns a stream id, not a volume,
 * and that id must be passed to the engine's output-level query. The startPulish overloads range
 * from a full set of size, frame-rate and bitrate limits down to a stream name alone.
 */
public interface MediaManagerListener {

    /**
     * 设置房间名
     * @param roomName
     */
     void setRoomName(String roomName);

    /**
     * 调整扬声器音量
     * @param volume
     */
     void setSpeakerVolume(int volume);


     /**
      * Pairs with microSpeaker below; both take an Activity rather than a plain Context, so
      * callers must hold a live Activity.
      */
     void loudSpeaker(Activity activity);


     /**
      * Takes the same Activity argument as loudSpeaker, and neither of the two returns a result or
      * takes a ReceiptListener.
      */
     void microSpeaker(Activity activity);

    /**
     * 调整麦克风音量
     * @param volume
     */
     void setMicVolume(int volume);

    /**
     * 获取麦克风输入音量
     */
     int GetSpeechInputLevel();


    /**
     * 获取指定音视频对应的流id，用于查询输出音量
     */
     int getSpeechOutputLevel(long aid, long vid, ReceiptListener<Object> receiptListener);

    /**
     * 设置文档发布的用户名字
     * @param userName
     */
     void setUserName(String userName);



    /**
     * 获取指定流的麦克风输入音量
     */
     int GetSpeechInputLevel(long teamid);

    /**
     * 添加发布状态
     */
     void addPublishStatus(long aid,long vid,ReceiptListener<String> receiptListener);



    /**
     * 开始发布视频
     * @param width
     * @param height
     * @param videoEnabled
     * @param audioEnabled
     * @param defaultStreamName
     * @param minFPS
     * @param maxFPS
     * @param minBR
     * @param maxBR
     */
     void startPulish(int mediaType,int width, int height, boolean videoEnabled, boolean audioEnabled, String defaultStreamName, int minFPS,int maxFPS,int minBR,int maxBR ,ReceiptListener<Stream> receiptListener);

    /**
     * 开始发布视频
     * @param videoEnabled
     * @param audioEnabled
     * @param defaultStreamName
     */
     void startPulish(int mediaType,boolean videoEnabled, boolean audioEnabled, String defaultStreamName, ReceiptListener<Stream> receiptListener);

    /**
     * 根据name 发布视频视频
     * @param defaultStreamName
     */
     void startPulish(String defaultStreamName, ReceiptListener<Stream> receiptListener);


    /**
     * 停止发布
     * @param aid
     * @param vid
     */
     void stopPulish(long aid,long vid,ReceiptListener<SurfaceViewRenderer> receiptListener);

        /**
        * 停止发布音频或视频
     */
     void stopPublish(ReceiptListener<SurfaceViewRenderer> receiptListener);

    /**
     * 开始播放视频
     * @param aid
     * @param vid
     */
     void startPlay(long aid,long vid,ReceiptListener<SurfaceViewRenderer> receiptListener);

    /**
     * 开始播放视频
     * @param aid
     * @param vid
     * @param videoEnable 是否开启视频
     * @param audioEnable 是否开启音频
     */
     void startPlay(Long aid, Long vid, boolean videoEnable, boolean audioEnable, ReceiptListener<SurfaceViewRenderer> receiptListener);

    /**
     * 停止播放视频
     * @param aid
     * @param vid
     */
     void stopPlay(long aid,long vid,ReceiptListener<SurfaceViewRenderer> receiptListener);

    /**
     * 设置是否静音输入或输出
     * @param stream
     * @param isInputMute 即音频出流静音
     */
     void setInputMute(Stream stream, boolean isInputMute);

    /**
     * 根据状态获取流
     * @param connectionState
     */
     Stream getStreamByStatus(Status connectionState);


    /**
     * 根据id 获取流
     * @param streamId
     */
     Stream getStreamByStreamId(int streamId);

    /**
     * 将指定stream 认定为id
     * @param streamId
     * @param id
     */
     void markId(int streamId, String id, ReceiptListener<List<Long>> receiptListener);


    /**
     * 切换摄像头
     */
     void switchCamera(long teamid,int mCameraType) ;

    /**
     * 检查自己是否正在发布
     */
     boolean isPublish();

    /**
     * 检查某个教室的视频是否正在发布
     */
     boolean isPublish(long aid,long vid);

    /**
     * 检查自己是否正在播放
     */
     boolean isPlay();

    /**
     * 检查某个教室的音视频是否正在播放
     */
     boolean isPlay(long aid,long vid);

    /**
     * 指定教室的音频发布
     */
     boolean startAudioPublish(long aid);

    /**
     * 指定教室的音频停止发布
     */
     boolean stopAudioPublish(long aid);

    /**
     * 指定教室的视频发布
     */
     boolean startVideoPublish(long aid);

    /**
     * 指定教室的视频停止发布
     */
     boolean stopVideoPublish(long aid);
}
