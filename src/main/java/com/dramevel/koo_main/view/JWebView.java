/*
 * A WebView that, while its public isScroll flag is true, asks a ScrollView supplied through
 * setParentVscroll to stop intercepting touches, so drags reach the page content instead of
 * scrolling the outer view. Each touch event checks the flag first and then hands the event to the
 * normal WebView handling.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

public class JWebView extends WebView{

    /**
     * Stays null until setParentVscroll is called, and a null parent is skipped, so until then
     * touches are handled by the WebView alone.
     */
    private ScrollView parentVscroll = null;
    public boolean isScroll = false;//首先初始化为false

    public JWebView(Context context) {
        super(context);
        initSet();
    }
    public JWebView(Context context,AttributeSet attrs) {
        super(context,attrs);
        initSet();
    }
    public JWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSet();
    }
    public JWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initSet();
    }
    public void setParentVscroll(ScrollView parentVscroll) {
        this.parentVscroll = parentVscroll;
    }
    private void initSet(){

    }

    //可滚动时禁止父ScrollView拦截触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The flag is read on every event, so setting isScroll during a gesture takes effect from
        // the next event.
        if (isScroll)
        {
            setParentScrollAble(false);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 设置父ScrollView是否可以拦截触摸事件
     *
     * @param flag
     */
    private void setParentScrollAble(boolean flag)
    {
        if (parentVscroll != null){
            parentVscroll.requestDisallowInterceptTouchEvent(!flag);
        }
    }

}
