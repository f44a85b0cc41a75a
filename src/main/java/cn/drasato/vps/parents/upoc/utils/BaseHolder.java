package cn.drasato.vps.parents.upoc.utils;

import android.view.View;

/**
 * One row of a DefaultAdapter list: builds its view once and rebinds it for each item.
 */
public abstract class BaseHolder<T> {

    private View contentView;
    private T data;
    private int position;

    /** Builds the row's view; called once, the first time the view is asked for. */
    protected abstract View initView();

    /** Shows getData() in the row's views. */
    protected abstract void refreshView();

    public View getContentView() {
        if (contentView == null) {
            contentView = initView();
            contentView.setTag(this);
        }
        return contentView;
    }

    public void setData(T data, int position) {
        this.data = data;
        this.position = position;
        getContentView();
        refreshView();
    }

    public T getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }
}
