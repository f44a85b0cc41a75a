/*
 * An overlay that turns touches into volume and brightness changes, tap callbacks and
 * horizontal-fling callbacks. onInterceptTouchEvent counts taps for single and double clicks and
 * records the down point that onTouchEvent later measures drags from. Mostly-vertical drags on the
 * right half adjust volume through VolumeControler and on the left half adjust brightness through
 * LightControler, scaled by the view's height. In playback style a GestureDetector reports left
 * and right flings. A global layout listener records position and size and centres both
 * controllers' dialogs on the view.
 */
package com.dramevel.koo_common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.dramevel.koo_common.Controler.LightControler;
import com.dramevel.koo_common.Controler.VolumeControler;
import com.dramevel.koo_common.utils.DensityUtil;

/**
 * 设置声音和亮度的view
 */
public class ContolerView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Fling thresholds: distance in pixels between start and end x, and GestureDetector velocity
     * in pixels per second.
     */
    public static final int FLING_MIN_DISTANCE = 120;
    public static final int FLING_MIN_VELOCITY = 200;

    private LightControler lightControler;
    private VolumeControler volumeControler;
    /**
     * canControl false stops adjustments while still consuming touches. isShow true means the next
     * qualifying move must first show a dialog; up and cancel set it back to true.
     */
    private boolean canControl = true, isShow = true;
    /**
     * viewWidth stays 0 until the first layout, so earlier swipes at any positive x choose volume.
     */
    private int viewX, viewY, viewHeight, viewWidth, midX, midY;
    /**
     * Written on ACTION_DOWN in onInterceptTouchEvent and read by onTouchEvent, so drag direction
     * and side both depend on the intercept seeing the down.
     */
    private float beginDownX, beginDownY;
    /**
     * Used only to centre the dialogs on the view.
     */
    private float dialogWidth, dialogHeight;
    private GestureDetector mDetector;
    private boolean isPlayback = true;
    private MyOnGestureListener myOnGestureListener = null;
    private OnViewClickListener onViewClickListene = null;
    /**
     * Tap state for double-click detection: count is 0, 1 or 2 and is reset or rolled back to 1
     * after the second tap.
     */
    private int count = 0;//点击次数
    private long firClick = 0;
    //第二次点击的时间
    private long secClick = 0;
    //两次点击最大允许的时间间隔
    private final int interval =  200;

    public ContolerView(Context context) {
        super(context);
        init(context);
    }

    public ContolerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ContolerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initListener() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getX/getY give the position within the parent, including translation, so the
                // dialogs are centred in those coordinates.
                viewX = (int) getX();
                viewY = (int) getY();
                viewHeight = getHeight();
                viewWidth = getWidth();

                // Runs on every layout pass, so the dialogs follow the view when it moves or
                // resizes.
                setDialogLocation();
            }
        });
    }


    private void init(Context context) {
        mDetector = new GestureDetector(context, this);
        lightControler = new LightControler(context);
        volumeControler = new VolumeControler(context);
        dialogWidth = DensityUtil.dp2px(context, 101);
        dialogHeight = DensityUtil.dp2px(context, 57);
        initListener();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean temp = true;

        float currentX = ev.getX();
        float currentY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down fires onViewClick, including the second tap of a double tap. Downs at
                // 0 ms and 150 ms give a gap under 200, so the double click fires and the count
                // resets. A second down at 300 ms instead becomes the new first tap.
                count++;
                //监听
                if(onViewClickListene != null){
                    onViewClickListene.onViewClick();
                }

                if (1 == count) {
                    //第一次点击
                    firClick = System.currentTimeMillis();
                } else if (2 == count) {
                    //两次点击
                    secClick = System.currentTimeMillis();
                    if (secClick - firClick < interval) {
                        //双击事件
                        if(onViewClickListene != null){
                            onViewClickListene.onViewDoubleClick();
                        }
                        //计数清零
                        count = 0;
                        //第一次点击数 清零
                        firClick = 0;
                    } else {
                        //不属于双击
                        firClick = secClick;
                        //从第2次点击开始算
                        count = 1;
                    }
                    //清空第二次点击
                    secClick = 0;
                }

                beginDownX = currentX;
                beginDownY = currentY;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = Math.abs(currentX - beginDownX);
                float deltaY = Math.abs(currentY - beginDownY);
                // 当处于上下滑动时，亮度或声音调节控制条需要显示，因此将滑动事件下发至ControlerView
                if (deltaX < deltaY) {
                    return temp;
                }
                break;
        }
        temp = super.onInterceptTouchEvent(ev);
        return temp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector is fed only in playback style, so flings are reported only then.
        if (isPlayback) {
            mDetector.onTouchEvent(event);
        }

        // Consumes the event without adjusting anything, after the detector has already been fed.
        if (!canControl)
            return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_UP:
                isShow = true;
                volumeControler.cancel();
                lightControler.cancel();
                break;
            case MotionEvent.ACTION_MOVE:
                // Needs vertical travel over 20 px and over twice the horizontal travel. From down
                // at (100,300), a move to (110,260) gives 40 > 20 and 40 > 20, so it adjusts. A
                // move to (130,290) gives 10 and does not.
                if (getAbsoluteValue(beginDownY, event.getY()) > getAbsoluteValue(beginDownX, event.getX()) * 2 && getAbsoluteValue(beginDownY, event.getY()) > 20)
                    if (beginDownX > viewWidth / 2) {
                        if (isShow) {
                            isShow = false;
                            volumeControler.show();
                        }
                        // Total travel since the down, as a fraction of the height, positive when
                        // dragging up. Moving 150 px up in a 600 px view passes 0.25.
                        float ymove = (beginDownY - event.getY()) / viewHeight;
                        volumeControler.setVolume(ymove);

                    } else {
                        if (isShow) {
                            isShow = false;
                            lightControler.show();
                        }
                        float ymove = (beginDownY - event.getY()) / viewHeight;
                        lightControler.setLightNum(ymove);
                    }
                break;
            case MotionEvent.ACTION_CANCEL:
                isShow = true;
                volumeControler.cancel();
                lightControler.cancel();
                break;
            default:
                break;
        }
        return true;
    }

    public void setCanControl(boolean canControl) {
        this.canControl = canControl;
    }

    /**
     * Absolute difference of the two values.
     */
    private float getAbsoluteValue(float a, float b) {
        if (a > b) {
            return a - b;
        } else {
            return b - a;
        }
    }

    public void setDialogCancel() {
        lightControler.cancel();
        volumeControler.cancel();
    }

    public void setStyle(boolean isPlayback) {
        this.isPlayback = isPlayback;
    }

    /**
     * 根据View位置重新确定弹框位置
     */
    private void setDialogLocation() {
        // Skips placement until both width and height are nonzero.
        if (viewWidth * viewHeight == 0) return;
        // With viewX 0 and width 1080, midX is 540, and the dialogs' left edge sits half a dialog
        // width left of it.
        midX = viewX + viewWidth / 2;
        midY = viewY + viewHeight / 2;
        if (lightControler != null)
            lightControler.setLightLocation((int) (midX - dialogWidth / 2), (int) (midY - dialogHeight / 2));
        if (volumeControler != null)
            volumeControler.setVolumeLocation((int) (midX - dialogWidth / 2), (int) (midY - dialogHeight / 2));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null == e1 || null == e2) {
            return false;
        }
        // 向左滑动
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (myOnGestureListener != null)
                myOnGestureListener.onFlingToLeft();
        }
        // 向右滑动
        if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            if (myOnGestureListener != null)
                myOnGestureListener.onFlingToRight();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public interface MyOnGestureListener {
        public void onFlingToLeft();    //向左滑动手势

        public void onFlingToRight();   //向右滑动手势
    }

    public void setMyOnGestureListener(MyOnGestureListener myOnGestureListener) {
        this.myOnGestureListener = myOnGestureListener;
    }

    public void setOnViewClickListene(OnViewClickListener onViewClickListene) {
        this.onViewClickListene = onViewClickListene;
    }

    public interface OnViewClickListener{
        /**
         * 点击ControViewcontoller，直接传递给上一层级View
         */
        public void onViewClick();

        /**
         * 双击ControViewcontoller，直接传递给上一层级View
         */
        public void onViewDoubleClick();
    }
}
