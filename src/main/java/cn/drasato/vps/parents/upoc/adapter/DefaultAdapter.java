package cn.drasato.vps.parents.upoc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.drasato.vps.parents.upoc.utils.BaseHolder;

import java.util.List;

/**
 * List adapter of the study screens: row 0 is a header row from getOtherHolder(), the rows after
 * it show the data items through getHolder(), so row n shows item n - 1.
 */
public abstract class DefaultAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

    /** View type of the header row. */
    private static final int TYPE_HEADER = 0;
    /** View type of the item rows. */
    private static final int TYPE_ITEM = 1;

    private List<T> datas;
    private AbsListView listView;

    public DefaultAdapter(List<T> datas, AbsListView listView) {
        this.datas = datas;
        this.listView = listView;
        listView.setOnItemClickListener(this);
    }

    /** The holder of one item row. */
    public abstract BaseHolder<T> getHolder();

    /** The holder of the header row. */
    public abstract BaseHolder getOtherHolder();

    @Override
    public int getCount() {
        return (datas == null ? 0 : datas.size()) + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : datas.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : getItemViewTypeInner(position);
    }

    /** The view type of an item row. */
    public int getItemViewTypeInner(int position) {
        return TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseHolder holder;
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else if (getItemViewType(position) == TYPE_HEADER) {
            holder = getOtherHolder();
        } else {
            holder = getHolder();
        }
        holder.setData(getItem(position), position == 0 ? 0 : position - 1);
        return holder.getContentView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listView instanceof ListView) {
            // rows the list itself adds on top (a pull-to-refresh header) come before ours
            position -= ((ListView) listView).getHeaderViewsCount();
        }
        onItemClickInner(position);
    }

    /** A tap on row position (0 is the header row). */
    protected void onItemClickInner(int position) {
    }
}
