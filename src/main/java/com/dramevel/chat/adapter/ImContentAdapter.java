/*
 * Shows chat messages in a RecyclerView. Each row has a sender name, a badge chosen from the
 * sender and account type, and either emoji-rendered text or a voice bubble. New messages are
 * appended through the main-thread Handler, then a deferred full refresh runs, which scrolls to
 * the end only when the list is already near the bottom. Voice bubbles read each record's upload
 * state from ChartPreference under the MD5 of the record id, which upLoading, upLoadSuccess and
 * upLoadFaild write. Tapping a bubble downloads the audio with HttpUtil and plays it through
 * MediaPlayerManager, so setPlayPath must be called first to create the player.
 */
package com.dramevel.chat.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dramevel.cha.R;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.utils.ImEmojUtil;
import com.dramevel.chat.voicemodule.okhttputils.HttpUtil;
import com.dramevel.chat.voicemodule.okhttputils.VoiceDownLoadListener;
import com.dramevel.chat.voicemodule.utils.ChartPreference;
import com.dramevel.chat.voicemodule.utils.DataUtil;
import com.dramevel.chat.voicemodule.voiceplay.MediaPlayerManager;
import com.dramevel.chat.widget.ClickImageView;

import java.util.List;

public class ImContentAdapter extends RecyclerView.Adapter<ImContentAdapter.ImViewHolder> {
    private Context context;
    private RecyclerView recyclerView;
    /**
     * Bound to the looper of the thread that builds the adapter; list appends and UI updates from
     * callbacks are posted through it, so they run in order on that thread.
     */
    private Handler handler = new Handler();
    private List<ChatMessageModle> imChatList;
    /**
     * Directory handed to mp3Download as the download target; set only by setPlayPath.
     */
    private String mediaPlayPath;
    /**
     * The single running bubble animation, shared across rows, so starting a new one first stops
     * the old one.
     */
    private AnimationDrawable animationDrawable;
    private MediaPlayerManager mediaPlayerManager;
    /**
     * Bubble width bounds in pixels, taken from screen width when the adapter is built.
     */
    private int mMaxIItemWidth;
    private int mMinItemWidth;
    /**
     * Adapter position of the playing row as a string, or null when nothing plays; compared with
     * String.valueOf(position) when binding and tapping.
     */
    private String playPostion;
    private HttpUtil httpUtil;
    private UpLoadFailedListener upLoadFailedListener = null;

    public ImContentAdapter(Context context, List<ChatMessageModle> imChatList, RecyclerView recyclerView) {
        this.context = context;
        // The caller's list is kept by reference, so every add and clear here changes that list.
        this.imChatList = imChatList;
        this.recyclerView = recyclerView;
        httpUtil = new HttpUtil();
        getDisplayMetrics(context);
    }

    public void setPlayPath(String mediaPlayPath) {
        this.mediaPlayPath = mediaPlayPath;
        // Each call replaces the player with a new one for this path.
        mediaPlayerManager = new MediaPlayerManager(mediaPlayPath);
    }

    private void getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // For example, on a 1080 px wide screen the maximum is 648 and the minimum is 162.
        mMaxIItemWidth = (int) (outMetrics.widthPixels * 0.6f);
        mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
    }


    public void addData(final ChatMessageModle chatMessageModle) {
        // Voice messages from this user (msgType 1, msgSource 1) are ignored here; addRecord is
        // the path that appends any message.
        if (chatMessageModle.getMsgType() == 1 && chatMessageModle.getMsgSource() == 1) {
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Past 10000 entries the oldest 4000 are dropped before appending, so 10001
                    // entries become 6001 plus the new one.
                    if (imChatList.size() > 10000) {
                        imChatList.subList(0, 4000).clear();
                    }
                    imChatList.add(chatMessageModle);
                }
            });
            // Called on the current thread, but the refresh it posts lands behind the queued
            // append, so notifyDataSetChanged sees the new item.
            isRefresh();
        }
    }

    public void addRecord(final ChatMessageModle chatMessageModle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imChatList.size() > 10000) {
                    imChatList.subList(0, 4000).clear();
                }
                imChatList.add(chatMessageModle);
            }
        });
        isRefresh();
    }

    /**
     * While the list is laying out or not idle (scroll state 0), it sleeps the calling thread 20
     * ms and checks again recursively. Once idle, it posts a full refresh and then jumps to the
     * last item only if isNeedScroll allows it.
     */
    private void isRefresh() {
        if (recyclerView.isComputingLayout() || recyclerView.getScrollState() != 0) {
            try {
                Thread.sleep(20);
                isRefresh();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                    if (isNeedScroll()) {
                        recyclerView.scrollToPosition(getItemCount() - 1);
                    }
                }
            });
        }
    }

    /**
     * Appends and notifies directly, with no trimming and no posting, so it must run on the UI
     * thread like any notify call.
     */
    public void addDataList(List<ChatMessageModle> chatMessageModleList) {
        imChatList.addAll(chatMessageModleList);
        notifyDataSetChanged();
    }

    public void clearData() {
        imChatList.clear();
        notifyDataSetChanged();
    }

    /**
     * Upload state values are "0" uploading, "1" uploaded and "2" failed; onBindViewHolder turns
     * them into the spinner, the duration or the retry icon.
     */
    public void upLoading(String recordId) {
        ChartPreference.addCustomAppProfile(DataUtil.MD5(recordId), "0");
        notifyDataSetChanged();
    }

    public void upLoadSuccess(String recordId) {
        ChartPreference.addCustomAppProfile(DataUtil.MD5(recordId), "1");
        notifyDataSetChanged();
    }

    public void upLoadFaild(String recordId) {
        ChartPreference.addCustomAppProfile(DataUtil.MD5(recordId), "2");
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public ImViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_imcontent_item, parent, false);
        return new ImViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImViewHolder holder, int position) {
        // Reads the message by the holder's current adapter position, not by the position
        // argument.
        final ChatMessageModle message = imChatList.get(holder.getAdapterPosition());
        Log.i("getAdapterPosition", "holder.getAdapterPosition()  = " + holder.getAdapterPosition());
        holder.im_name.setText("" + message.getName());
        holder.im_name.setVisibility(View.VISIBLE);
        holder.im_type.setVisibility(View.VISIBLE);
        holder.redCircle.setVisibility(View.GONE);
        // Type 0 picks the badge by account type: 0 hides it, 1 and 2 set the two member icons.
        // Types 1, 2 and -2 set fixed icons, and -2 also hides the name. Type -1 leaves the badge
        // visible with no new background.
        if (message.getType() == 0) { //普通
            if (message.getAccountType() == 0) {
                holder.im_type.setVisibility(View.GONE);
            } else if (message.getAccountType() == 1) {
                holder.im_type.setBackgroundResource(R.mipmap.im_user_vip);
            } else if (message.getAccountType() == 2) {
                holder.im_type.setBackgroundResource(R.mipmap.im_user_svip);
            }
        } else if (message.getType() == 1) { //老师
            holder.im_type.setBackgroundResource(R.mipmap.im_user_teacher);
        } else if (message.getType() == 2) { //机器人
            holder.im_type.setBackgroundResource(R.mipmap.im_user_helper);
        } else if (message.getType() == -2) { //小喇叭
            holder.im_type.setBackgroundResource(R.mipmap.im_system_msg);
            holder.im_name.setVisibility(View.GONE);
        } else if (message.getType() == -1) { //系统
        }
        if (message.getMsgType() == 1) {
            // Voice rows reset the spinner, failure icon and reload icon first, because a reused
            // holder may still show a previous state.
            holder.recording_layout.setVisibility(View.VISIBLE);
            holder.imcontent_content_layout.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
            holder.upLoadFailed.setVisibility(View.GONE);
            holder.reload.setVisibility(View.GONE);
            holder.recording_duration.setText(message.getRecordDuration() + "''");
            // Rebinding the row that is playing restarts its animation; other rows show the static
            // last frame, white for own messages and gray otherwise.
            if (String.valueOf(holder.getAdapterPosition()).equals(playPostion)) {
                startAnimation(holder.ivAnim, message);
            } else {
                if (message.getMsgSource() == 1)
                    holder.ivAnim.setBackgroundResource(R.drawable.v_anim_white3);
                else
                    holder.ivAnim.setBackgroundResource(R.drawable.v_anim_gray3);
            }
            // The state applies only when a record id exists; a stored value other than "0", "1"
            // or "2" keeps the visibilities set earlier in this bind.
            if (!TextUtils.isEmpty(message.getRecordId())) {
                if (ChartPreference.getCustomAppProfile(DataUtil.MD5(message.getRecordId())).equals("0")) {
                    holder.loadingBar.setVisibility(View.VISIBLE);
                    holder.recording_duration.setVisibility(View.GONE);
                    holder.upLoadFailed.setVisibility(View.GONE);
                } else if (ChartPreference.getCustomAppProfile(DataUtil.MD5(message.getRecordId())).equals("1")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.recording_duration.setVisibility(View.VISIBLE);
                    holder.upLoadFailed.setVisibility(View.GONE);
                } else if (ChartPreference.getCustomAppProfile(DataUtil.MD5(message.getRecordId())).equals("2")) {
                    holder.loadingBar.setVisibility(View.GONE);
                    holder.recording_duration.setVisibility(View.VISIBLE);
                    holder.upLoadFailed.setVisibility(View.VISIBLE);
                    // Tapping the failure icon opens the resend dialog for this message.
                    holder.upLoadFailed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            showDialog(message);
                        }
                    });
                }
            }
            ViewGroup.LayoutParams lp = holder.recording_view.getLayoutParams();
            // The width grows by max/60 per second above the minimum. On a 1080 px screen, 10 s
            // gives 162 + 10.8 × 10 = 270 and 60 s gives 810. Integer.valueOf throws if the
            // duration is not a plain integer.
            lp.width = (int) (mMinItemWidth + (mMaxIItemWidth / 60f) * Integer.valueOf(message.getRecordDuration()));
            holder.recording_view.setLayoutParams(lp);
            holder.ivAnim.setVisibility(View.VISIBLE);
            holder.recording_view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    downToPlay(message, holder);
                }
            });
        } else {
            holder.recording_layout.setVisibility(View.GONE);
            holder.imcontent_content_layout.setVisibility(View.VISIBLE);
            StringBuffer msg = new StringBuffer();
            // Inner lists are concatenated and outer entries are joined with newlines, so
            // [["a","b"],["c"]] becomes "ab\nc" before emoji spans are applied at the text size.
            for (int i = 0; i < message.getMsgList().size(); i++) {
                List<String> msgList = message.getMsgList().get(i);
                for (int j = 0; j < msgList.size(); j++) {
                    msg.append(msgList.get(j));
                }
                if (i != message.getMsgList().size() - 1)
                    msg.append("\n");
            }
            SpannableString ss = ImEmojUtil.getEmojString(context, msg.toString(), (int) holder.im_message.getTextSize());
            holder.im_message.setText(ss);
        }

        // Own messages get a blue bubble with white duration text. Others get gray, plus a red dot
        // on voice messages not yet played.
        if (message.getMsgSource() == 1) {  //0 好友的消息;1 自己的消息
            holder.imcontent_content_layout.setBackgroundResource(R.drawable.im_content_msg_blue);
            holder.recording_view.setBackgroundResource(R.drawable.im_content_msg_blue);
            holder.recording_duration.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            holder.imcontent_content_layout.setBackgroundResource(R.drawable.im_content_msg_gray);
            holder.recording_view.setBackgroundResource(R.drawable.im_content_msg_gray);
            if (message.getMsgType() == 1) {
                if (!message.isRecorded()) {  //是否播放过
                    holder.redCircle.setVisibility(View.VISIBLE);
                } else {
                    holder.redCircle.setVisibility(View.GONE);
                }
            }
            holder.recording_duration.setTextColor(Color.parseColor("#999999"));
        }
    }

    private void downToPlay(final ChatMessageModle message, final ImViewHolder holder) {
        // Tapping the row that is playing stops it. Any other tap downloads to mediaPlayPath and
        // then plays. Each callback posts its view changes to handler, whatever thread HttpUtil
        // calls back on.
        if (!TextUtils.isEmpty(playPostion) && playPostion.equals(String.valueOf(holder.getAdapterPosition()))) {
            stopPlayRecord();
        } else {
            httpUtil.mp3Download(message.getRecordUrl(), mediaPlayPath, message.getRecordId(), new VoiceDownLoadListener() {
                @Override
                public void onStart() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.recording_duration.setVisibility(View.GONE);
                            holder.reload.setVisibility(View.GONE);
                            holder.loadingBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onSuccess(final String playFileName) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.recording_duration.setVisibility(View.VISIBLE);
                            holder.loadingBar.setVisibility(View.GONE);
                            holder.reload.setVisibility(View.GONE);
                            // On start, the message is marked played, its red dot is hidden, the
                            // animation starts and playPostion is set. On stop, stopAnimation
                            // restores the static frame and clears playPostion.
                            mediaPlayerManager.playUrl(playFileName, new MediaPlayerManager.PlayAudioListener() {
                                @Override
                                public void onAudioStart() {
                                    message.setRecorded(true);
                                    holder.redCircle.setVisibility(View.GONE);
                                    startAnimation(holder.ivAnim, message);
                                    playPostion = String.valueOf(holder.getAdapterPosition());
                                }

                                @Override
                                public void onAudioStop() {
                                    stopAnimation(holder.ivAnim, message);
                                }
                            });
                        }
                    });
                }

                @Override
                public void onFailed(Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failed download shows the reload icon and a toast; tapping reload
                            // runs the same download-and-play path again.
                            holder.reload.setVisibility(View.VISIBLE);
                            holder.recording_duration.setVisibility(View.GONE);
                            holder.loadingBar.setVisibility(View.GONE);
                            Toast toast = Toast.makeText(context, R.string.sendRecordFaild, Toast.LENGTH_SHORT);
                            VdsAgent.showToast(toast);
                            holder.reload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    downToPlay(message, holder);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return imChatList == null ? 0 : imChatList.size();
    }

    /**
     * Holds the item views looked up once per inflated row.
     */
    public static class ImViewHolder extends RecyclerView.ViewHolder {
        TextView im_name;
        TextView im_message;
        ImageView im_type;
        ClickImageView recording_view;
        TextView recording_duration;
        LinearLayout recording_layout;
        ProgressBar loadingBar;
        ImageView ivAnim;
        ImageView upLoadFailed;
        ImageView reload;
        View redCircle;
        RelativeLayout imcontent_content_layout;

        public ImViewHolder(View itemView) {
            super(itemView);
            im_name = (TextView) itemView.findViewById(R.id.imcontent_name);
            im_message = (TextView) itemView.findViewById(R.id.imcontent_content);
            im_type = (ImageView) itemView.findViewById(R.id.imcontent_type);
            recording_view = (ClickImageView) itemView.findViewById(R.id.recording_view);
            recording_duration = (TextView) itemView.findViewById(R.id.recording_duration);
            recording_layout = (LinearLayout) itemView.findViewById(R.id.recording_layout);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loadingBar);
            ivAnim = (ImageView) itemView.findViewById(R.id.ivAnim);
            upLoadFailed = (ImageView) itemView.findViewById(R.id.upLoadFailed);
            reload = (ImageView) itemView.findViewById(R.id.reload);
            redCircle = itemView.findViewById(R.id.redCircle);
            imcontent_content_layout = (RelativeLayout) itemView.findViewById(R.id.imcontent_content_layout);
        }
    }

    public boolean isNeedScroll() {
        // range is the total scrollable distance. The result is true when the content fits (range
        // 0) or when the offset is within 450 px of the bottom: with range 5000, offset 4600
        // scrolls but 4500 does not.
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();//注意是computeVerticalScrollRange，而不是getVerticalScrollBarEnabled...
        return range == 0 || offset > range - 450;
    }

    public void scrollToLast() {
        recyclerView.scrollToPosition(getItemCount() - 1);
    }

    /**
     * The previous animation is stopped and rewound to frame 0 before the new one starts. The
     * background is then set to the animation resource, and the cast requires that resource to be
     * an AnimationDrawable.
     */
    private void startAnimation(ImageView ivAnim, ChatMessageModle chatMessageModle) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
        }
        if (chatMessageModle.getMsgSource() == 1) {
            ivAnim.setBackgroundResource(R.drawable.v_anim_white3);
            ivAnim.setBackgroundResource(R.drawable.anim_play_white);
        } else {
            ivAnim.setBackgroundResource(R.drawable.v_anim_gray3);
            ivAnim.setBackgroundResource(R.drawable.anim_play_gray);
        }

        animationDrawable = (AnimationDrawable) ivAnim.getBackground();
        animationDrawable.start();
    }

    /**
     * Acts only if an animation exists; it clears playPostion and shows the static frame matching
     * the message direction.
     */
    private void stopAnimation(ImageView ivAnim, ChatMessageModle chatMessageModle) {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            playPostion = null;
            if (chatMessageModle.getMsgSource() == 1) {
                ivAnim.setBackgroundResource(R.drawable.v_anim_white3);
            } else {
                ivAnim.setBackgroundResource(R.drawable.v_anim_gray3);
            }
        }
    }

    /**
     * Rewinds the shared animation and clears playPostion, then stops the player if setPlayPath
     * has created one.
     */
    public void stopPlayRecord() {
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable.selectDrawable(0);
            playPostion = null;
        }
        if (mediaPlayerManager != null) {
            mediaPlayerManager.stopPlay();
        }
    }

    /**
     * Releases the player created by setPlayPath, if any.
     */
    public void releasePlayer() {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.release();
        }
    }

    /**
     * Receives the duration, the record URL (passed as voicePath) and the record id when the user
     * confirms a resend.
     */
    public interface UpLoadFailedListener {
        void onUpLoadFailed(long voiceLength, String voicePath, String recordId);
    }

    public void setUpLoadFailedListener(UpLoadFailedListener upLoadFailedListener) {
        this.upLoadFailedListener = upLoadFailedListener;
    }

    /**
     * The dialog asks whether to resend. The negative button ("Resend") parses the duration as a
     * long and notifies the listener if one is set; the positive button ("Cancel") only dismisses.
     */
    private void showDialog(final ChatMessageModle chatMessageModle) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setMessage("是否重新发送消息？")
                .setNegativeButton("重新发送", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        if (upLoadFailedListener != null)
                            upLoadFailedListener.onUpLoadFailed(Long.valueOf(chatMessageModle.getRecordDuration()), chatMessageModle.getRecordUrl(), chatMessageModle.getRecordId());
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialogInterface, int i) {
                        VdsAgent.onClick(this, dialogInterface, i);
                        dialogInterface.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(alertDialog);
    }
}
