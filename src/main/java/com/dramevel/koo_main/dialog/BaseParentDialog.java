/*
 * Base for a title-less dialog built from one layout. The constructor sets the content and then
 * lets the subclass find its views in initView. Helpers look up views and resize the window.
 */
package com.dramevel.koo_main.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of one layout: the constructor sets getLayoutId() as its content, then runs initView.
 */
public abstract class BaseParentDialog extends Dialog {
    protected Context mContext;

    public BaseParentDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView, since Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getLayoutId and initView run inside this constructor, before a subclass's own fields are
        // initialised, so they must not rely on those fields.
        setContentView(getLayoutId());
        initView();
    }

    protected View bindViewId(int id) {
        return findViewById(id);
    }

    protected void setWidthAndHeight(int width, int height) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Takes pixel sizes or MATCH_PARENT and WRAP_CONTENT.
        params.width = width;
        params.height = height;
        getWindow().setAttributes(params);
    }

    public abstract int getLayoutId();

    protected abstract void initView();
}
