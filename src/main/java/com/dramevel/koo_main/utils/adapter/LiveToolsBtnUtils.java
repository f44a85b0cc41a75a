/*
 * Builds and holds, in one lazily created instance, the list of bottom toolbar buttons for the
 * live view: line switch, audio/video switch, evaluation and chat. initData must run before
 * getButtomBtnList, or the list is still null. getButtomBtnNoSupportEvaluteList removes the
 * evaluation button from that same shared list, so every later reader sees it gone until initData
 * rebuilds the list. clean drops the instance, so the next getInstance creates a fresh object
 * whose list is null again.
 */
package com.dramevel.koo_main.utils.adapter;

import com.dramevel.koo_main.R;
import com.dramevel.koo_main.module.LiveToolsModule;

import java.util.ArrayList;
import java.util.List;

public class LiveToolsBtnUtils {
    //聊天
    public static final int CHATBTN = 4;
    //打开音频或者视频
    public static final int AVBTN = 2;
    //评价
    public static final int PINGJIABTN = 3;
    //线路切换
    public static final int LINEBTN = 1;

    private static LiveToolsBtnUtils instance = null;

    private List<LiveToolsModule> list;

    /**
     * Kept as a field so the exact same object can later be removed from the list by identity.
     */
    LiveToolsModule pingjiaBtn;

    private LiveToolsBtnUtils() {
    }

    /**
     * Each call builds new button objects and replaces the list, which also restores an evaluation
     * button removed earlier.
     */
    public void initData(){
        LiveToolsModule lineBtn = new LiveToolsModule();
        lineBtn.setId(LINEBTN);
        lineBtn.setBtnId(R.string.linebtn);
        lineBtn.setIconId(R.drawable.linebtn);

        LiveToolsModule chatBtn = new LiveToolsModule();
        chatBtn.setId(CHATBTN);
        chatBtn.setBtnId(R.string.chatBtn);
        chatBtn.setIconId(R.drawable.chatbtn);
        chatBtn.setIconSelectId(R.drawable.enchat);

        //直播中切换音频视频
        LiveToolsModule videoBtn = new LiveToolsModule();
        videoBtn.setId(AVBTN);
        videoBtn.setBtnId(R.string.videobtn);
        videoBtn.setIconId(R.drawable.videobtn);
        videoBtn.setBtnSelectId(R.string.audiobtn);
        videoBtn.setIconSelectId(R.drawable.audiobtn);
        videoBtn.setIconEnableId(R.drawable.envideobtn);

        pingjiaBtn = new LiveToolsModule();
        pingjiaBtn.setId(PINGJIABTN);
        pingjiaBtn.setBtnId(R.string.pingjiabtn);
        pingjiaBtn.setIconId(R.drawable.pingjiabtn);
        //按钮配置显隐
        list = new ArrayList<>();
        list.add(lineBtn);
        list.add(videoBtn);
        list.add(pingjiaBtn);
        list.add(chatBtn);

    }

    public static synchronized LiveToolsBtnUtils getInstance() {
        if (instance == null) {
            instance = new LiveToolsBtnUtils();
        }
        return instance;
    }

    /**
     * Returns the shared list itself, null before initData, so changes made by callers show up for
     * every other caller.
     */
    public List<LiveToolsModule> getButtomBtnList(){
        return list;
    }
    //不支持评价的视频和课程,隐藏评价按钮
    public List<LiveToolsModule> getButtomBtnNoSupportEvaluteList(){
        // Removing an element that is no longer present changes nothing, so repeated calls are
        // harmless.
        list.remove(pingjiaBtn);
        return list;
    }

    //清理私有的实例
    public void clean() {
        instance = null;
    }

    public boolean isAVBtn(int id) {
        return id == AVBTN;
    }

    public boolean isLineBtn(int id) {
        return id == LINEBTN;
    }

    public boolean isPingJiaBtn(int id) {
        return id == PINGJIABTN;
    }

    public boolean isChatBtn(int id) {
        return id == CHATBTN;
    }
}
