/*
 * Drives a recorded-class playback on a one-second clock: events parsed into playBackDicData are
 * keyed by second and replayed to an OnPlayBackDriverListener as whiteboard, page, laser-pen and
 * teacher-media callbacks. The expected order is setTotalTime and setShapePageIndexDict, then
 * playBackInfo, which asks the listener for the shape pages of the next RANGETIME seconds.
 * onShapeRs merges each answer and, once none are outstanding, seeks to videoCurrentTime. A seek
 * rebuilds the whiteboard from second 0 and starts the nearest stream, while beginBackPlayWB
 * starts the tick timer that advances videoCurrentTime. Cut ranges and the last MinVideTime
 * seconds are skipped or treated as the end, and the timer threads share state through this
 * object's monitor.
 */
package com.dramevel.koo_main.driver;

import android.util.Log;

import com.dramevel.koo_main.cache.CacheData;
import com.dramevel.koo_main.module.PlayBackDataVo;
import com.dramevel.koo_main.module.vod.ClearShapesVo;
import com.dramevel.koo_main.module.vod.LaserPenOperationVo;
import com.dramevel.koo_main.module.vod.MediaCutVo;
import com.dramevel.koo_main.module.vod.PlayStreamOperationVo;
import com.dramevel.koo_main.module.vod.ShapesChangeOperationVo;
import com.dramevel.koo_main.module.vod.ShowPageOperationVo;
import com.dramevel.koo_main.utils.CopyUtils;
import com.dramevel.koo_main.utils.data.PlayDataUtils;
import com.dramevel.koo_main.utils.xml.XMLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PlayBackDriver {

    /**
     * Results of checkSeek: 0 and 1 mean a stream covers the seek time, 2 means the nearest
     * earlier stream does not cover it so the forward search runs, 3 means a later stream was
     * started, 4 means no stream remains, and 5 is the reset state.
     */
    public static final int checkseek_inStream_isCurStream = 0;
    public static final int checkseek_inStream_notCurStream = 1;
    public static final int checkseek_outStream = 2;
    public static final int checkseek_hasStream = 3;
    public static final int checkseek_hasNoStream = 4;
    public static final int checkseek_NoStatus = 5;
    /**
     * Last checkSeek result, reset to 5 by stopSeekTime and read only in SeekPlay.
     */
    private int checkResult = checkseek_NoStatus;
    /**
     * Length in seconds of the window whose whiteboard pages are requested ahead of the play
     * position; position 100 with totalTime 105 loads 100..105.
     */
    public static final int RANGETIME = 10; // 范围时间 通过限制最小的范围时间测试
    /**
     * Seconds before totalTime that count as the end: with totalTime 300 and value 5, SeekPlay
     * treats 296 as 300 and PreSeekPlay finishes at 295 or later. Static, so setMinVideTime
     * changes it for every instance.
     */
    public static int MinVideTime = 5;// 最后结尾的判定限制

    /**
     * Cleared when a seek from second 0 finds no stream before the end.
     */
    public boolean vodHasMedia = true;// vod一直都没有音视频

    /**
     * When false, or when mediaCutVoList is null or empty, no second is treated as cut.
     */
    public boolean isSuportCut = true;// 是否支持裁剪
    /**
     * Cut ranges parsed from XML by playbackCutData; a second strictly between a range's start and
     * end is skipped.
     */
    private List<MediaCutVo> mediaCutVoList = null;// 裁剪信息


    /**
     * Formatted form of totalTime, passed as the end label of every onPlayTime call.
     */
    private String endTime = null; // 回放的结尾
    /**
     * Play position in whole seconds; also the key into playBackDicData and PlayBackPageTimeMap.
     */
    private long videoCurrentTime; // 记录当前回放的时间
    /**
     * One-shot timer firing when the current teacher stream should end; its task calls
     * stopCurAndSeekNext.
     */
    private Timer currentVideoPlayEndFlag; // 每个PlayStreamOperation的定时器
    /**
     * Repeating tick timer; non-null means playback is running.
     */
    private Timer playBackTimer; // 回放时间的定时器
    /**
     * Stream last started by playTeacherVideo, used by startVideoTime to schedule its end; cleared
     * in stopCurAndSeekNext.
     */
    private PlayStreamOperationVo currentVideoStreamOperationVo; // 当前视频的
    private long videoDurTime = 0;// 老师视频剩余时间
    public boolean isStop = false; // 停止回放

    /**
     * Pages whose shapes may still be requested; entries are removed once requested. Static, so
     * shared by all instances.
     */
    private static Map<Object, Object> shapePageIndexDict = new HashMap(); // 白板列表

    /**
     * Pages requested for the current window whose answers must all arrive before the seek that
     * starts playback.
     */
    private HashMap<String, String> curShapePageMap = new HashMap<String, String>(); // 记录当前RANGTIME需要取白板的DOCPAGE
    /**
     * Accumulates every page set found by the range query and is handed back to it on each later
     * query.
     */
    private HashMap<String, String> loadShapePageMap = new HashMap<String, String>();
    /**
     * Events per second, keyed by the second as a decimal string.
     */
    private HashMap<String, ArrayList<PlayBackDataVo>> playBackDicData = new HashMap<String, ArrayList<PlayBackDataVo>>();// 回放的数据

    /**
     * Divides the tick period and the stream-end delay; 2 gives 500 ms ticks.
     */
    public float playSpeed = 1;//播放速度

    /**
     * Callbacks through which every effect of playback reaches the UI and media player; each call
     * is skipped while no listener is set.
     */
    public interface OnPlayBackDriverListener {
        void onPlayTime(String startTime, String endTime, long curTime);

        void onPlayBackOver();

        void onStopPlay();

        void onLaserPen(Map<String, Object> laserPenInfo);

        void onClearAllDocShape();

        void onClearShape(String pageid);

        void onShapeUpdate(Map<String, Object> shapesObj);

        void onShowPage(String pageid);

        void onStartMedia(String uid, long liveTime, long startTime);

        void onStopMedia();

        void onShapesRq(String pageId);
    }

    private OnPlayBackDriverListener mOnPlayBackDriverListener;

    public void setOnPlayBackDriverListener(OnPlayBackDriverListener mOnPlayBackDriverListener) {
        this.mOnPlayBackDriverListener = mOnPlayBackDriverListener;
    }

    /**
     * Synchronized so it agrees with the timer tasks, which move the position while holding this
     * object's lock.
     */
    public synchronized void setVideoCurrentTime(long videoCurrentTime) {
        this.videoCurrentTime = videoCurrentTime;

    }

    public synchronized long getVideoCurrentTime() {
        return videoCurrentTime;
    }

    /**
     * Writes the static field, so the limit applies to every instance.
     */
    public void setMinVideTime(int time) {
        this.MinVideTime = time;
    }

    private long totalTime;

    /**
     * Total length in seconds; must be set before playBackInfo, which passes it to
     * PlayBackPageTimeMap.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        endTime = PlayDataUtils.getTimeByStartTimeAndSeconds(totalTime);
    }

    /**
     * A null map is replaced by an empty one so later containsKey calls do not fail; the given map
     * is kept by reference and getShapeByPage removes from it.
     */
    public void setShapePageIndexDict(Map<Object, Object> shapePageIndexMap) {
        this.shapePageIndexDict = shapePageIndexMap;
        if (shapePageIndexDict == null) {
            shapePageIndexDict = new HashMap<Object, Object>();
        }
    }

    /**
     * Answer to an onShapesRq: the shape events are formatted into per-second lists and merged
     * into playBackDicData, and the page is crossed off curShapePageMap. When the last awaited
     * page arrives, no tick timer runs and playback is not stopped, the driver seeks to
     * videoCurrentTime to begin. A null list still crosses the page off.
     */
    public synchronized void onShapeRs(String pageId, ArrayList<Object> list) {

        if (list != null) {
            HashMap<String, ArrayList<PlayBackDataVo>> tmpMap = PlayDataUtils.formatPlayBackData(list);
            if (tmpMap != null) {
                playBackDicData = PlayDataUtils.mergeMap(playBackDicData, tmpMap);
            }
        }
        if (curShapePageMap != null && curShapePageMap.containsKey(pageId)) {
            curShapePageMap.remove(pageId);
        }
        if (curShapePageMap == null || curShapePageMap.size() == 0) {
            if (playBackTimer == null && !isStop) {
                startPlayData();
            }
        }
    }

    /**
     * Loads the full event list: rebuilds PlayBackPageTimeMap, replaces playBackDicData, then
     * requests the whiteboard pages of the first window, which leads to the first seek.
     */
    public synchronized void playBackInfo(ArrayList<Object> arraylist) {
        PlayBackPageTimeMap.initData();
        playBackDicData = PlayDataUtils.formatPlayBackData(arraylist);

        PlayBackPageTimeMap.formateOtherData(totalTime);
        startPreLoadShape();
    }

    /**
     * Replaces the cut ranges read by isAvaiableTime and getAvailableTime.
     */
    public void playbackCutData(String data) {
        mediaCutVoList = XMLUtils.resolveMediaCutInfo(data);

    }

    /**
     * Stops both timers and forgets requested and pending pages; clearing shapePageIndexDict also
     * empties the map passed to setShapePageIndexDict. Playback data and position are kept.
     */
    public synchronized void release(){
        stopSeekTime();
       if (loadShapePageMap != null) {
            loadShapePageMap.clear();
        }
       if (curShapePageMap != null) {
            curShapePageMap.clear();
        }
       if (shapePageIndexDict != null) {
            shapePageIndexDict.clear();
        }
    }
    private void startPlayData() {
        SeekPlay(videoCurrentTime);
    }

    /**
     * Positions playback at total seconds without starting the tick timer; checkSeek may start a
     * stream as a side effect. Example: totalTime 300, MinVideTime 5, total 297 becomes 300,
     * checkSeek reports no stream and the end branch runs.
     */
    private void SeekPlay(long total) {
        // seekTime 接近 totalTime 说明播放完毕
        if (total > totalTime - MinVideTime) {
            total = totalTime;
            String eventId = "";
        }

        // Timers are cancelled first so no further tick moves the position while the search runs.
        stopSeekTime();

        checkResult = checkSeek(total);

        // A stream covers the seek time and findLeftSeekInfoMedia has already started it.
        if (checkResult == checkseek_inStream_isCurStream) {
            videoCurrentTime = total;
        } else if (checkResult == checkseek_inStream_notCurStream) {
           videoCurrentTime = total;
        } else if (checkResult == checkseek_hasStream) {
            String curTime = PlayDataUtils
                    .getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayTime(curTime, endTime,
                        videoCurrentTime);
            }
        } else
        {
            // No stream remains: playback ends at totalTime, the board is rebuilt to its final
            // state and the listener is told the playback is over.
            videoCurrentTime = totalTime;
            String curTime = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayTime(curTime, endTime,videoCurrentTime);
            }
            ClearnTimerTask(playBackTimer);
            playBackTimer = null;
            // 停止音视频
            stopTeacherVideo(false);

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayBackOver();
            }

            playWhiteBoard(totalTime, true);
            // Reaching the end on a seek from second 0 means the recording holds no teacher stream
            // at all.
            if (total == 0l && videoCurrentTime == totalTime) {
                vodHasMedia = false;
            }
            return;
        }

        // A position inside a cut is handed to PreSeekPlay, which moves past it, preloads pages
        // and seeks again; otherwise the board is rebuilt up to the position.
        if (!isAvaiableTime(videoCurrentTime)) { //如果在裁剪区间内
            PreSeekPlay(videoCurrentTime);
        } else {
              playWhiteBoard(videoCurrentTime, true);
        }
    }

    // 执行白板的方法
    private void playWhiteBoard(long seekEnd, boolean isSeek) {
        // 清空白板数据
        if (mOnPlayBackDriverListener != null) {
            mOnPlayBackDriverListener.onClearAllDocShape();
        }
        // Rebuilds the board from scratch: after clearing, every non-stream event from second 0
        // through seekEnd is replayed in order, so a seek to 120 scans 121 keys. Types 3, 4 and 8
        // are skipped so the replay never starts media.
        for (long key = 0; key <= seekEnd; key++) {
            ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String
                    .valueOf(key));
            if (dataArray == null) {
                continue;
            }

            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    PlayBackDataVo playBackObj = dataArray.get(i);
                    if (4 == playBackObj
                            .getDataType()
                            || 3 == playBackObj
                            .getDataType()
                            || 8 == playBackObj
                            .getDataType()) {
                        // SeekPlay 中不需要音视频数据
                        continue;
                    }
                    executionOpertionByData(playBackObj, isSeek);
                }
            }
        }

    }

    /**
     * The end time itself never resumes a stream. Otherwise the backward search decides, and only
     * when the nearest earlier stream does not cover the time does the forward search look ahead,
     * giving 3 or 4.
     */
    private int checkSeek(long seekTimeIndex) {
        // 要跳转的位置
        int findSeekResult = checkseek_NoStatus;
        if (seekTimeIndex == totalTime) {
            findSeekResult = checkseek_hasNoStream;
        } else {
            findSeekResult = findLeftSeekInfoMedia(seekTimeIndex);
            if (findSeekResult == checkseek_inStream_isCurStream
                    || findSeekResult == checkseek_inStream_notCurStream) {

            } else {
                if (findSeekResult == checkseek_outStream) {
                    findSeekResult = findRightSeekInfoMedia(seekTimeIndex);
                }
            }
        }
        return findSeekResult;
    }

    /**
     * Walks back from the seek second to the first stream event found and judges only that one: if
     * the time lies strictly between its play start (streamStartTime + playBeginTime) and play end
     * (that plus playTotalTime), the stream is started. Example: start 100, begin 5, total 60
     * covers 106..164; seeking 120 returns 1, seeking 170 returns 2.
     */
    private int findLeftSeekInfoMedia(long seekTimeIndex) {
        int seekResult = checkseek_outStream;

        // 倒序遍历数据， 来获取当前 seekTimeIndex 是否在 流数据中
        for (long key = seekTimeIndex; key >= 0; key--) {
            ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String
                    .valueOf(key));
            if (dataArray == null) {
                continue;
            }

            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    PlayBackDataVo playBackObj = dataArray.get(i);
                    if (4 == playBackObj
                            .getDataType()
                            || 3 == playBackObj
                            .getDataType()
                            || 8 == playBackObj
                            .getDataType()) {
                        PlayStreamOperationVo playStreamObj = (PlayStreamOperationVo) playBackObj
                                .getDataObj();

                        if (seekTimeIndex < Integer.parseInt(playStreamObj
                                .getStreamStartTime())
                                + Integer.parseInt(playStreamObj
                                .getPlayBeginTime())
                                + Integer.parseInt(playStreamObj
                                .getPlayTotalTime())
                                && seekTimeIndex > Integer.parseInt(playStreamObj
                                .getStreamStartTime())
                                + Integer.parseInt(playStreamObj
                                .getPlayBeginTime())) {
                            long offsetTime = seekTimeIndex
                                    - (Long.parseLong(playStreamObj
                                    .getStreamStartTime()) + Long
                                    .parseLong(playStreamObj.getPlayBeginTime()));
                            // The position is set before the stream starts because
                            // playTeacherVideo derives the media offset from it, here 120 - 105 =
                            // 15 seconds.
                            videoCurrentTime = seekTimeIndex;
                            // 停止音视频
                            stopTeacherVideo(false);

                            executionOpertionByData(playBackObj, false);
                            seekResult = checkseek_inStream_notCurStream;
                            return seekResult;
                        } else {
                            return seekResult;
                        }
                    }
                }
            }
        }
        return seekResult;
    }

    /**
     * Dispatches one event by type: 9 clears a page, 2 updates shapes, 5 forwards the laser pen, 1
     * shows a page, and 3, 4 and 8 start a teacher stream only outside a seek.
     */
    private void executionOpertionByData(PlayBackDataVo playBackDataObj, Boolean isSeek) {

        String showPageId = null;
        ShowPageOperationVo showPageOperationVo;
        switch (playBackDataObj.getDataType()) {
            case 9:// 清空白板
                ClearShapesVo clearShapesVo = (ClearShapesVo) playBackDataObj
                        .getDataObj();
                Map<String, Object> curClearPageData = (Map<String, Object>) clearShapesVo
                        .getClearShpaesObj();

                String cleardocpageid = curClearPageData.get("PageID").toString();

                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onClearShape(cleardocpageid);
                }

                break;
            case 2: // 更新白板
                ShapesChangeOperationVo shapesChangeOperationVo = (ShapesChangeOperationVo) playBackDataObj
                        .getDataObj();
                Map<String, Object> curDocPageData = (Map<String, Object>) shapesChangeOperationVo
                        .getShapesObj();

                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onShapeUpdate(curDocPageData);
                }

                break;
            case 5:// 激光笔
                LaserPenOperationVo laserPenOperationVo = (LaserPenOperationVo) playBackDataObj
                        .getDataObj();
                Map<String, Map<String, Object>> curLaserPenData = new HashMap<String, Map<String, Object>>();
                curLaserPenData.put(null, (Map<String, Object>) laserPenOperationVo.getLaserPenInfo());
                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onLaserPen((Map<String, Object>) laserPenOperationVo.getLaserPenInfo());
                }

                break;
            case 1:// show页
                showPageOperationVo = (ShowPageOperationVo) playBackDataObj
                        .getDataObj();
                showPageId = showPageOperationVo.getPageID();

                String volistCurPageId = null;
                volistCurPageId = PlayBackPageTimeMap.getPageId(String.valueOf(videoCurrentTime));
                // During a seek replay a show-page event is dropped when PlayBackPageTimeMap names
                // another page for the current second, so the rebuilt board ends on the page shown
                // at that moment; with no page mapped, every show-page event passes.
                if (isSeek) {
                    if (volistCurPageId != null && !showPageId.equals(volistCurPageId)) {
                        return;
                    }
                }

                if (mOnPlayBackDriverListener != null) {
                    mOnPlayBackDriverListener.onShowPage(showPageId);
                }

                break;
            case 3:// 老师音视频流
            case 4:// 老师音视频流

                    if (!isSeek) {
                        PlayStreamOperationVo playStreamObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
                        // Only streams of user type 1 whose play length parses above zero are
                        // started; a non-numeric length throws NumberFormatException here, before
                        // playTeacherVideo's catch applies.
                        if (playStreamObj.getUserType() == 1) {
                            if (Double.parseDouble(playStreamObj.getPlayTotalTime()) > 0) {
                                playTeacherVideo(playStreamObj, Long.parseLong(playStreamObj.getPlayBeginTime()), false);
                            }
                        }
                    }

                break;
            case 8:// 老师音视频流
                if (!isSeek) {
                    PlayStreamOperationVo playStreamVideoObj = (PlayStreamOperationVo) playBackDataObj.getDataObj();
                    if (playStreamVideoObj.getUserType() == 1) {
                        if (Float.parseFloat(playStreamVideoObj.getPlayTotalTime()) > 0) {
                            playTeacherVideo(playStreamVideoObj, Long.parseLong(playStreamVideoObj.getPlayBeginTime()), false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Walks forward from the seek second to totalTime and starts the first stream event found,
     * placing the position at its key so the media offset is counted from there, then one second
     * later so ticking resumes after that key and does not start the stream twice. Example: seek
     * 170 with the next stream at key 200 leaves the position at 201 and returns 3.
     */
    private int findRightSeekInfoMedia(long seekTimeIndex) {
        int seekResult = checkseek_hasNoStream;

        for (long key = seekTimeIndex; key <= totalTime; key++) {
            ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String
                    .valueOf(key));
            if (dataArray == null) {
                continue;
            }

            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    PlayBackDataVo playBackObj = dataArray.get(i);
                    if (4 == playBackObj
                            .getDataType()
                            || 3 == playBackObj
                            .getDataType()
                            || 8 == playBackObj
                            .getDataType()) {
                        videoCurrentTime = key;

                        // 停止音视频
                        stopTeacherVideo(false);

                        executionOpertionByData(playBackObj, false);

                        videoCurrentTime++;
                        seekResult = checkseek_hasStream;
                        return seekResult;
                    }
                }
            }
        }
        return seekResult;
    }

    // 跳到可用的时间点，未到结尾则预加载白板，否则结束回放
    public synchronized void PreSeekPlay(long time) {

        long availableTime = getAvailableTime(time);
        boolean isfinish = false;
        // 如果 seek位置在 totalTime 附近
        if (availableTime >= totalTime - MinVideTime) {
            isfinish = true;
            availableTime = totalTime;
        }

        videoCurrentTime = availableTime;
        if (videoCurrentTime > totalTime) {
            videoCurrentTime = totalTime;
        }

        // Saved after clamping, so the cache never receives a time past totalTime.
        CacheData.getInstance().addProgressCacheData(videoCurrentTime);

        stopSeekTime();

        String isOver = isfinish == true ? "1" : "0";
        String eventId = isOver;

        if (mOnPlayBackDriverListener != null) {
            mOnPlayBackDriverListener.onStopPlay();
        }

        if (!isfinish) {
            startPreLoadShape();
        } else {
            String curTime = PlayDataUtils
                    .getTimeByStartTimeAndSeconds(videoCurrentTime);

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayTime(curTime, endTime, totalTime);
            }

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayBackOver();
            }
        }
    }

    //条件是不是属于裁剪的
    //当前是在裁减的区间里面的则是不能用的
    private boolean isAvaiableTime(long time) { //false for cut
        // Bounds are exclusive: with a cut 30..50, seconds 30 and 50 are playable and 31..49 are
        // not. A null entry in the list is ignored.
        if (isSuportCut && mediaCutVoList != null && mediaCutVoList.size() != 0) {
            for (MediaCutVo mediaCutVo : mediaCutVoList) {
                if (mediaCutVo != null && (time < mediaCutVo.getEndTime() && time > mediaCutVo.getStartTime())) {
                    //时间在 某一个 裁减的区域内的话 就是不能用的  flase
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    //如果是 在cut里面的话 控制time Start

    private long getAvailableTime(long time) { //在裁剪区间内的话 取该区间的endtime+1，否则原样返回
        // Ranges are checked in list order and each can push the time further: with cuts 30..50
        // then 45..60, time 40 becomes 51 and then 61; ranges earlier in the list are not
        // rechecked.
        if (isSuportCut && mediaCutVoList != null && mediaCutVoList.size() != 0) {
            for (MediaCutVo mediaCutVo : mediaCutVoList) {
                if (mediaCutVo != null && (time < mediaCutVo.getEndTime() && time > mediaCutVo.getStartTime())) {
                    //时间在 某一个 裁减的区域内的话 跳到该区域结尾之后
                    time = mediaCutVo.getEndTime() + 1;
                }
            }
        }
        return time;
    }

    private boolean isPlaying() {
        return playBackTimer != null;
    }

    /**
     * Requests shapes for the pages PlayDataUtils finds in [position, position + RANGETIME],
     * capped at totalTime. While ticking, found pages are just requested and playback goes on;
     * otherwise they become the set onShapeRs must empty before the seek that starts playback, and
     * with nothing to wait for that seek happens at once.
     */
    private void startPreLoadShape() {
        long start = videoCurrentTime;
        long end = start + RANGETIME;//每次加载10秒

        if (end > totalTime) {
            end = totalTime;
        }

        if (isPlaying()) {
            // 播放中发生seek

            // curShapePageMap没必要重置,seek只影响后面的shapePage
            HashMap<String, String> tmpShapePageMap = PlayDataUtils
                    .getNeedLoadshapePageIdByRangeTime(loadShapePageMap,
                            playBackDicData, shapePageIndexDict, start, end);

            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, tmpShapePageMap);

            if (tmpShapePageMap != null && !tmpShapePageMap.isEmpty()) {
                Set<String> set = tmpShapePageMap.keySet();
                for (String pageId : set) {
                    getShapeByPage(pageId);
                }
            }

        } else {
            curShapePageMap = PlayDataUtils
                    .getNeedLoadshapePageIdByRangeTime(loadShapePageMap,
                            playBackDicData, shapePageIndexDict, start, end);

            PlayDataUtils.mergeLoadShapeMap(loadShapePageMap, curShapePageMap);

            // 复制一份再遍历
            HashMap<String, String> newMap = CopyUtils.copy(curShapePageMap);

            if (newMap != null && !newMap.isEmpty()) {
                Set<String> set = newMap.keySet();
                for (String pageId : set) {
                    getShapeByPage(pageId);
                }
            } else {
                if (playBackTimer == null && !isStop) {
                    startPlayData();
                }
            }
        }
    }

    /**
     * Asks the listener only for pages with a non-null entry in shapePageIndexDict and removes the
     * entry, so a page is requested once until the dictionary is set again.
     */
    public void getShapeByPage(String docPageId) {
        if (shapePageIndexDict != null
                && shapePageIndexDict.containsKey(docPageId)
                && shapePageIndexDict.get(docPageId) != null) {
            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onShapesRq(docPageId);
            }
            shapePageIndexDict.remove(docPageId);
        }
    }

    // cancle Timer
    public void ClearnTimerTask(Timer timerClear) {
        // A cancelled Timer cannot be scheduled again, so each caller here also drops its
        // reference and later code creates a new Timer.
        if (timerClear != null) {
            timerClear.cancel();
        }
    }

    /**
     * Cancels the tick and stream-end timers and resets checkResult; position and data stay, so a
     * later seek or beginBackPlayWB can resume.
     */
    public synchronized void stopSeekTime() {
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        // clear媒体的
        ClearnTimerTask(currentVideoPlayEndFlag);
        currentVideoPlayEndFlag = null;
        checkResult = checkseek_NoStatus;
    }

    /**
     * Starts ticking from the current position and schedules the end of the stream started by the
     * last seek; seeks leave both timers stopped, so playback runs only after this call.
     */
    public synchronized void beginBackPlayWB() {
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;
        startPlayBackTime(videoCurrentTime);

        //开始timer后 根据当前的时间 来播放  媒体的时间
        startVideoTime(); //只做定时器 执行就OK
    }

    /**
     * 媒体放完的事件
     */
    public class currentVideoPlayEndFun extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread; stopCurAndSeekNext is synchronized, so it waits for any
            // seek or tick in progress.
            stopCurAndSeekNext();
        }
    }

    private void startVideoTime() {
        // Remaining time of the current stream in milliseconds, divided by playSpeed: start 100,
        // total 60, begin 5 at position 120 gives 45000 ms, or 22500 ms at speed 2. A stream
        // already past its end schedules nothing.
        if (currentVideoStreamOperationVo != null) {
            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())
                    - videoCurrentTime) * 1000;
            if (videoDurTime > 0) {
                ClearnTimerTask(currentVideoPlayEndFlag);
                currentVideoPlayEndFlag = null;
                currentVideoPlayEndFlag = new Timer();
                int delaytime = (int) (videoDurTime / playSpeed);
                currentVideoPlayEndFlag.schedule(new currentVideoPlayEndFun(),
                        delaytime);
                videoDurTime = 0;
            }
        }
    }

    //播放老师的视频
    private void playTeacherVideo(PlayStreamOperationVo playStreamObj,
                                  Long playTime, Boolean isDeskShare) {
        // The user id is the stream name before its first dot, and onStartMedia gets the seconds
        // already elapsed in the stream (position minus streamStartTime plus playBeginTime) and
        // that play start, e.g. 15 and 105 at position 120. Parse failures anywhere in the block
        // are caught and printed.
        try {
            if (isDeskShare == false) {
                // Recorded so startVideoTime can later schedule this stream's end.
                currentVideoStreamOperationVo = playStreamObj;

                String userId = String.valueOf(playStreamObj.getStreamName()
                        .split("\\.")[0]);
                String userName = String.valueOf(playStreamObj.getUserName());
                int userType = 1;
                int playTime2 = Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime());
                int ttt = (int) (videoCurrentTime - (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime()) + Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())));
                // 自己的流不播放
                if (userType == 0
                        || userType == 2) {
                    return;
                }

                if (playStreamObj != null) {
                    String eventId = userId;
                    if (mOnPlayBackDriverListener != null) {
                        mOnPlayBackDriverListener.onStartMedia(eventId, ttt, playTime2);
                    }
                }
            }

            ClearnTimerTask(currentVideoPlayEndFlag);
            currentVideoPlayEndFlag = null;
            videoDurTime = (Integer.parseInt(currentVideoStreamOperationVo.getStreamStartTime())
                    + Integer.parseInt(currentVideoStreamOperationVo.getPlayTotalTime())
                    - Integer.parseInt(currentVideoStreamOperationVo.getPlayBeginTime())
                    - videoCurrentTime) * 1000;

            Log.d("AVTag", "playTeacherVideo " + videoDurTime + "  startTime:" + playStreamObj.getStreamStartTime() + "  totalTime:" + playStreamObj.getPlayTotalTime() + " beginTime:" + playStreamObj.getPlayBeginTime() + "  curTime:" + videoCurrentTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //停止老师的视频
    private void stopTeacherVideo(Boolean isDeskShare) {
        if (mOnPlayBackDriverListener != null) {
            mOnPlayBackDriverListener.onStopMedia();
        }
    }

    //执行结束 通知结束
    public synchronized void stopCurAndSeekNext() {
        // Ends the current stream; called by the stream-end timer and by a tick inside a cut. Near
        // the end the position snaps to totalTime and playback is reported over; otherwise the
        // position moves to the next second holding a stream event, or stays if none is left, and
        // PreSeekPlay gets that second plus one.
        currentVideoStreamOperationVo = null;
        // 停止音视频
        stopTeacherVideo(false);
        stopSeekTime();
        if (videoCurrentTime > totalTime - MinVideTime) {
            // The assignment inside the call sets the position to totalTime before it is
            // formatted.
            String curTime = PlayDataUtils.getTimeByStartTimeAndSeconds(videoCurrentTime = totalTime);

            if (mOnPlayBackDriverListener != null) {
                mOnPlayBackDriverListener.onPlayTime(curTime, endTime, totalTime);
                mOnPlayBackDriverListener.onPlayBackOver();
            }
        } else {
            seekNextVideoOrAudioPlay();
            PreSeekPlay(++videoCurrentTime);
        }
    }
    //跳转到下一个视频或者音频的播放
    private void seekNextVideoOrAudioPlay() {
            // Scans up to but not including totalTime; with no stream event left the position is
            // unchanged.
            for (int key = (int) videoCurrentTime; key < totalTime; key++) {
                ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String
                        .valueOf(key));
                if (dataArray == null) {
                    continue;
                }
                if (dataArray != null && dataArray.size() > 0) {
                    for (int i = 0; i < dataArray.size(); i++) {
                        PlayBackDataVo playBackObj = dataArray.get(i);
                        if (playBackObj.getDataType() == 3 || playBackObj.getDataType() == 4
                                || playBackObj.getDataType() == 8) {
                            videoCurrentTime = key;
                            // 立即跳播放 ，
                            return;
                        }
                    }
                }
            }
    }

    // 开始回放时时间开始
    private void startPlayBackTime(long startTime) {
        // Period in ms is 1000 / playSpeed truncated: 1000 at speed 1, 666 at 1.5, 500 at 2; the
        // first tick also waits one period.
        videoCurrentTime = startTime; // 回放开始的时间
        ClearnTimerTask(playBackTimer);
        playBackTimer = null;

        playBackTimer = new Timer();
        int time = (int)((double)1/playSpeed * 1000);
        playBackTimer.schedule(new playBackTimerFun(), time, time); //倍速也就是这里选用修改速度
    }

    public class playBackTimerFun extends TimerTask {

        @Override
        public void run() {
            // Holds the driver's lock so a tick never interleaves with seeks, shape answers or the
            // stream-end task. Each tick plays the current second, advances one second and extends
            // the preload window; a tick inside a cut hands over to stopCurAndSeekNext, and a tick
            // past totalTime stops the timer and reports the end.
            synchronized (PlayBackDriver.this) {
                // 达到最大值，timer 停止并置为null
                if (videoCurrentTime <= totalTime) {
                    //处理裁剪内 在裁剪区间内则结束当前并跳到下一段
                    if (!isAvaiableTime(videoCurrentTime)) {
                        stopCurAndSeekNext();
                    } else {
                        // 依次取出数据，执行相关数据
                        playBackData(videoCurrentTime);
                        videoCurrentTime++;
                        startPreLoadShape();
                    }
                } else {
                    ClearnTimerTask(playBackTimer);
                    playBackTimer = null;
                    // 停止音视频
                    stopTeacherVideo(false);

                    if (mOnPlayBackDriverListener != null) {
                        mOnPlayBackDriverListener.onPlayBackOver();
                    }
                }
            }
        }
    }

    // 播放数据
    private void playBackData(long timeIndex) {
        // 通知当前播放时间，并执行该时间点的数据
        String curTime = PlayDataUtils.getTimeByStartTimeAndSeconds(timeIndex);

        // Unlike a seek replay, every event of the second runs with isSeek false, so stream events
        // start teacher media and show-page events are never filtered.
        if (mOnPlayBackDriverListener != null) {
            mOnPlayBackDriverListener.onPlayTime(curTime, endTime,
                    videoCurrentTime);
        }

        if (playBackDicData != null) {
            ArrayList<PlayBackDataVo> dataArray = playBackDicData.get(String
                    .valueOf(timeIndex));
            if (dataArray == null) {
                return;
            }
            if (dataArray != null && dataArray.size() > 0) {
                for (int i = 0; i < dataArray.size(); i++) {
                    PlayBackDataVo playBackObj = dataArray.get(i);
                    executionOpertionByData(playBackObj, false);
                }
            }
        }
    }
}
