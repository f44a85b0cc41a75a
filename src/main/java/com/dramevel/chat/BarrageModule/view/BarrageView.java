/*
 * Shows chat messages as single-line text that slides from right to left across a transparent
 * overlay. addBarrage converts each message and queues it, at the head for the priority type, then
 * submits a task to the executor. Each task takes one queued message, builds a TextView, picks a
 * free row, starts its translate animation and posts addView to the Handler. childNum counts
 * submitted tasks plus views still moving. When an animation ends, its row is freed and the
 * queue-size listener starts another task if messages are waiting; row and queue state is changed
 * under the view's own monitor.
 */
package com.dramevel.chat.BarrageModule.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dramevel.chat.BarrageModule.ThreadUtils.BarragePriority;
import com.dramevel.chat.BarrageModule.ThreadUtils.BarrageWorkThread;
import com.dramevel.chat.BarrageModule.ThreadUtils.PriorityExecutor;
import com.dramevel.chat.BarrageModule.module.TextQueue;
import com.dramevel.chat.BarrageModule.utils.AnimationHelper;
import com.dramevel.chat.BarrageModule.utils.BarrageUtils;
import com.dramevel.chat.BarrageModule.utils.ScreenUtils;
import com.dramevel.chat.Constant;
import com.dramevel.chat.modle.ChatMessageModle;
import com.dramevel.chat.modle.ChatWebModle;
import com.dramevel.chat.utils.ChatMsgFactory;
import com.dramevel.chat.utils.ImEmojUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BarrageView extends RelativeLayout{

    private Handler handler;
    private PriorityExecutor executorService;
    /**
     * Read as row top margins, indexed by the same row numbers as barrageLineMap; both are passed
     * to barrageUtils.addBarrageY in onMeasure.
     */
    private List barrageYList;
    /**
     * Row index to availability, where true means free; the loops index it by position, so keys
     * are expected to run from 0 to size-1.
     */
    private Map<Integer, Boolean> barrageLineMap;
    private TextQueue textQueue;

    private int viewWidth;
    private int viewHeight;
    private BarrageUtils barrageUtils;
    /**
     * Raised once per submitted task and lowered either when that task finds the queue empty or
     * when its view's animation ends.
     */
    private int childNum;
    /**
     * Used in pixels, both for setTextSize and for emoji and width measuring.
     */
    private int textDefaultSize =50;
    /**
     * The checks use <=, so childNum can reach 151: at 150 a check passes and it becomes 151, and
     * the next check fails. Messages beyond the cap stay queued until an animation ends.
     */
    private int maxChildNum = 150;

    private LinkedList<Animation> animationList; //动画集合

    private Animation anim;

    private Context context;

    public BarrageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init(){
        handler = new Handler();
        childNum = 0;
        anim = null;
        animationList = new LinkedList<>();
        //背景设为透明
        setBackgroundColor(Color.TRANSPARENT);

        barrageYList = new ArrayList();
        barrageLineMap = new HashMap<Integer, Boolean>();

        executorService = new PriorityExecutor(5, true);//创建线程池
        barrageUtils = new BarrageUtils();
        textQueue = new TextQueue();

        // Drains the backlog: each finished animation reports the queue length here, and a
        // non-empty queue claims a slot and submits another task.
        setTextQueueSizeListener(new TextQueueSizeListener() {
            @Override
            public void textQueueSize(int size) {
                if (size > 0 && childNum <= maxChildNum) {
                    childNum++;
                    initThread();
                }
            }
        });
    }

    /**
     * 添加弹幕消息
     *
     * @param chatWebModle 消息文字内容
     * @param Type         显示类型：vip；普通
     */
    public synchronized void addBarrage(ChatWebModle chatWebModle, String Type) {
        // A null conversion result is dropped without queuing; Type must not be null, since equals
        // is called on it.
        ChatMessageModle chatMessageModle = ChatMsgFactory.getInstance().xmlToModle(chatWebModle);
        if (chatMessageModle != null) {
            if (Type.equals(Constant.PRIORITY_SHOW)) {//vip置顶消息；数据添加在队首
                textQueue.addFirst(chatMessageModle);
            } else {//正常顺序
                textQueue.enQueue(chatMessageModle);
            }

            if (childNum <= maxChildNum) {
                childNum++;
                initThread();
        }
        }
    }

    /**
     * 初始化工作线程
     */
    private void initThread(){//每个线程负责的是添加消息
        BarrageWorkThread thread;
        thread = new BarrageWorkThread(BarragePriority.HIGH, new Runnable() {
            @Override
            public void run() {
                addBarrageInView();
            }
        });
        executorService.execute(thread);
    }

    /**
     * 设置弹幕显示区域
     * String percent 弹幕显示区域百分比
     */
    public void showBarrageArea(String percentage) {
        // Double.valueOf throws NumberFormatException for non-numeric text.
        barrageUtils.barragePercentage=Double.valueOf(percentage);
    }

    /**
     * 设置弹幕显示行数
     */
    public void showLineNum(int showLineNum) {
        barrageUtils.showLineNum=showLineNum;
    }

    /**
     * 清除弹幕
     */
    public synchronized void clearBarrage() {
        textQueue.clear();//清空等待队列

        // Every running animation is cancelled before the list is emptied, so no stale entries
        // remain for onAnimationEnd to remove.
        if (animationList.size() > 0) {
            for (int i = 0; i < animationList.size(); i++) {
                //启用清除动画
                if (animationList.get(i) != null) {
                    animationList.get(i).cancel();
                }
            }
            animationList.clear();
        }
        removeAllViews();
        // Marks rows 0 to size-1 free again, because all their views were just removed.
        for (int i = 0; i < barrageLineMap.size(); i++) {
            barrageLineMap.put(i, true);
        }
    }

    /**
     * 设置弹幕字体大小
     */
    public void setBarrageTextSize(String textSize){
        // Integer.valueOf throws NumberFormatException; row positions are recomputed only when
        // onMeasure sees a new height, so a later size change keeps the old rows.
        textDefaultSize = Integer.valueOf(textSize);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the screen rather than the measure spec and is the starting x of every
        // animation.
        viewWidth = ScreenUtils.getScreenWidth(context);

        // Rows are rebuilt only when the height changes. The lock keeps worker tasks from reading
        // the list and map while they are rebuilt.
        if (viewHeight != ScreenUtils.measureHeight(heightMeasureSpec)) {
            viewHeight = ScreenUtils.measureHeight(heightMeasureSpec);//获取视图高
            synchronized (this) {
                barrageUtils.addBarrageY(String.valueOf(textDefaultSize), barrageYList, barrageLineMap,viewHeight);
            }
        }
    }

    /**
     * 向layout中添加一个textview
     */

    private synchronized void addBarrageInView(){
        // The caller already raised childNum for this task, so it is given back when there is
        // nothing to show.
        if (textQueue.QueueEmpty()) {childNum--; return;}

        ChatMessageModle textModule = (ChatMessageModle) textQueue.QueuePeek();//获取队头信息
        textQueue.deQueue();

        final TextView textView;//要加入的弹幕消息
        textView = new TextView(context);
        textView.setSingleLine(true);

        StringBuffer msg = new StringBuffer();
        // Every string of every inner list is joined into one line of text, in order.
        for(int i = 0;i<textModule.getMsgList().size();i++){
            List<String> messageList= textModule.getMsgList().get(i);
            for(int j = 0;j<messageList.size();j++){
                msg.append(messageList.get(j));
            }
        }
        //表情
        SpannableString ss = ImEmojUtil.getEmojString(context, msg.toString(), textDefaultSize);
        textView.setText(ss);

        textView.setTextColor(Color.parseColor("#ffffff"));//设置文字颜色
        textView.setShadowLayer(3f, 5, 5, Color.parseColor("#000000"));

        //获取文本文字宽度
        int textWidth = (int) barrageUtils.getCharacterWidth(ss.toString(),textDefaultSize);

        if (textView != null) {
            //在添加到view中之前，先设置好参数
            int topMargin;
            Random random = new Random();
            // Random.nextInt needs viewHeight above zero. Before onMeasure has set the height, the
            // message goes to the top. This random offset is used only when no line is free.
            int randomTop = viewHeight > 0 ? random.nextInt(viewHeight) : 0;
            RelativeLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.addRule(ALIGN_PARENT_TOP);
            //设置该view在y轴的位置，即哪一行
            topMargin = randomTop;
            // Takes the first free row. If no row is free or no rows exist yet, randomTop is kept
            // and the view has no tag, so no row is freed when it ends.
            for (int k = 0; k < barrageLineMap.size(); k++) {
                if (barrageLineMap.get(k)) {
                    topMargin = (int) barrageYList.get(k);
                    textView.setTag(k); //为设置该view的tag值为第几行，方便后面使用
                    barrageLineMap.put(k, false);
                    // Taking the last row frees them all. With 3 rows, messages 1 to 3 use rows 0,
                    // 1 and 2, and message 4 goes back to row 0 even if message 1 is still moving.
                    if (k == barrageYList.size() - 1) {
                        for (int i = 0; i < barrageLineMap.size(); i++) {
                            barrageLineMap.put(i, true);
                        }
                    }
                    break;
                }
            }

            //设置上边距
            textParams.topMargin = topMargin;
            textView.setLayoutParams(textParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textDefaultSize);

        //设置文本进场动画
        anim = AnimationHelper.createTranslateAnim(getContext(), viewWidth, -textWidth);
        // Kept so clearBarrage can cancel every running animation.
        animationList.addLast(anim); //动画加入动画链表，方便清空弹幕的时候使用
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                synchronized (BarrageView.this) {
                if (textView.getTag() != null) {
                    // Frees the row claimed in the scan above; untagged views took a random offset
                    // and hold no row.
                    barrageLineMap.put((int) textView.getTag(), true);  //动画结束之后，将该条弹幕所处行数恢复为true，表示可用
                }
                removeView(textView); //动画结束后要移除该view
                if (!animationList.isEmpty()) {
                    // Drops the oldest entry, not necessarily this animation's own entry.
                    animationList.removeFirst(); //动画结束后，从集合中移除
                }
                childNum--;
                if (textQueueSizeListener != null) { //检查是否还有等待的弹幕
                    // Reports the remaining queue length; with init's listener this starts the
                    // next waiting message.
                    textQueueSizeListener.textQueueSize(textQueue.QueueLength());
                }
                }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            textView.startAnimation(anim);

            // The Handler was created in init on the thread that built the view, so addView runs
            // on that thread's looper rather than on the worker.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addView(textView);
                }
            });
    }
}

    public TextQueueSizeListener textQueueSizeListener = null;

    /**
     * Replacing init's listener stops queued messages from being drained when animations end,
     * unless the new listener submits tasks itself.
     */
    public void setTextQueueSizeListener(TextQueueSizeListener textQueueSizeListener) {
        this.textQueueSizeListener = textQueueSizeListener;
    }

    public interface TextQueueSizeListener {
        void textQueueSize(int size);
    }
}
