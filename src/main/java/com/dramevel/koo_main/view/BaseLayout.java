/*
 * All three constructors share one setup path, so a subclass gets the same inflate-then-hooks
 * order however it is created. Because the hooks run from the superclass constructor, a subclass's
 * own field initializers have not yet run when getLayoutId, initView and initData are called, so
 * those hooks must not rely on them.
 */
package com.dramevel.koo_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A view made of one layout: the constructor inflates getLayoutId() into it, then runs initView
 * and initData.
 */
public abstract class BaseLayout extends RelativeLayout {
    protected Context mContext;

    public BaseLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's views as its children, so
        // findViewById works inside initView.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
        initData();
    }

    /**
     * Searches this view and its children, so only ids inflated from getLayoutId() can be found.
     */
    protected View bindViewId(int id) {
        return findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
