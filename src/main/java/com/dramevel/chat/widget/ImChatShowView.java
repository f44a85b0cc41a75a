/*
 * Shows chat messages in a vertical RecyclerView through ImContentAdapter, which shares a
 * LinkedList with this view. It also forwards voice upload and playback state calls to that
 * adapter. Incoming ChatWebModle items are converted on a pool worker and handed to the adapter as
 * text or voice entries, so the adapter's add methods run off the main thread. A touch-down on the
 * list notifies the optional click listener. The constructors do all setup through init.
 */
package com.dramevel.chat.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dramevel.cha.R;
import com.dramevel.chat.adapter.ImContentAdapter;
import com.dramevel.chat.iminterface.OnShowViewClickListener;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.utils.ChatMsgFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 消息显示View
 */

public class ImChatShowView extends RelativeLayout {

    protected Context context;

    private RecyclerView recyclerView;

    private ImContentAdapter imContentAdapter;

    private List<ChatMessageModle> imChatList;

    private ThreadPoolExecutor threadPoolExecutor;

    private OnShowViewClickListener onShowViewClickListener = null;  //内容模板点击监听

    public ImChatShowView(Context context) {
        super(context);
        init(context);
    }

    public ImChatShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImChatShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_imcontent, this);
        recyclerView = (RecyclerView) findViewById(R.id.im_content_rc);
        //第一，创建LayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //第二，设置LayoutManager
        recyclerView.setLayoutManager(layoutManager);
        //垂直（VERTICAL）或者水平(HORIZONTAL)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Passed to the adapter, which adds and clears entries; this view never changes the list
        // directly.
        imChatList = new LinkedList<>();
        imContentAdapter = new ImContentAdapter(context, imChatList, recyclerView);
        recyclerView.setAdapter(imContentAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (onShowViewClickListener != null) {
                        onShowViewClickListener.onShowViewClick();
                    }
                }
                // Returning false lets the RecyclerView still handle the touch, so scrolling and
                // item clicks keep working after the listener is told.
                return false;
            }
        });
        if (threadPoolExecutor == null) {
            // With core size 0 and an unbounded queue, ThreadPoolExecutor queues each task and
            // starts a worker only when none is running. Adds therefore run one at a time in
            // submission order, and the idle worker exits after 1 second.
            threadPoolExecutor = new ThreadPoolExecutor(0, 300, 1,
                    TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }

    public void setMediaPlayPath(String playPath) {
        // Ensures a trailing slash. Example: "/sdcard/rec" becomes "/sdcard/rec/". A null path
        // throws NullPointerException.
        if (!playPath.endsWith("/")) {
            playPath += "/";
        }
        imContentAdapter.setPlayPath(playPath);
    }

    /**
     * 录音，上传中
     */
    public void startUpLoad(String recordId) {
        imContentAdapter.upLoading(recordId);
    }


    /**
     * 录音，上传成功
     */
    public void upLoadSuccess(String recordId) {
        imContentAdapter.upLoadSuccess(recordId);
    }

    /**
     * 停止播放录音
     */
    public void stopPlayAudio() {
        imContentAdapter.stopPlayRecord();
    }

    /**
     * 释放录音播放器
     */
    public void releasePlayAudio() {
        imContentAdapter.releasePlayer();
    }

    /**
     * 录音，上传失败
     */
    public void upLoadFailed(String recordId, ImContentAdapter.UpLoadFailedListener upLoadFailedListener) {
        // Marks the record failed, then installs the listener the adapter uses for that state.
        imContentAdapter.upLoadFaild(recordId);
        imContentAdapter.setUpLoadFailedListener(upLoadFailedListener);
    }

    /**
     * 添加新数据
     */
    public void addChatData(ChatWebModle chatWebModle) {
        threadPoolExecutor.execute(new AddDataThread(chatWebModle));
    }

    /**
     * The pool runs this only as a Runnable; it is never started as its own thread.
     */
    public class AddDataThread extends Thread {

        private ChatWebModle chatWebModle;

        public AddDataThread(ChatWebModle chatWebModle) {
            this.chatWebModle = chatWebModle;
        }

        @Override
        public void run() {
            super.run();
            ChatMessageModle chatMessageModle = ChatMsgFactory.getInstance().xmlToModle(chatWebModle);
            // A message the factory cannot convert is dropped silently.
            if (chatMessageModle != null) {
                //判断是文本还是语音
                if (TextUtils.isEmpty(chatWebModle.getMsg())) { //音頻
                    chatMessageModle.setRecorded(false);
                    imContentAdapter.addRecord(chatMessageModle);
                } else {
                    imContentAdapter.addData(chatMessageModle);
                }
            }
        }
    }

    /**
     * 移除数据
     */
    public void removeChatData() {
        // The adapter is cleared and refreshed on the caller's thread, unlike addChatData, which
        // works on the pool thread.
        imContentAdapter.clearData();
        imContentAdapter.notifyDataSetChanged();
    }

    /**
     * 滑动到最后一条消息
     */
    public void scrollToLastMsg() {
        imContentAdapter.scrollToLast();
    }

    /**
     * 提供对外接口
     */
    //监听点击内容模板区域
    public void setOnShowViewClickListener(OnShowViewClickListener onShowViewClickListener) {
        this.onShowViewClickListener = onShowViewClickListener;
    }


}
