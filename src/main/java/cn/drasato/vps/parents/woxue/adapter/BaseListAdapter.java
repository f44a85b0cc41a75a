/*
 * Base for ListView adapters backed by a List. The count, item lookup and ids come from the list,
 * while subclasses supply each row through bindView, which getView forwards to unchanged.
 */
package cn.drasato.vps.parents.woxue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items; subclasses only bind a row.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> list;

    public BaseListAdapter(Activity context, List<T> list) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes to it show after notifyDataSetChanged.
        this.list = list;
    }

    public List<T> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this has no null guard, so position must lie within a non-null list.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    /** The row of position, filled in convertView when it is given. */
    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
