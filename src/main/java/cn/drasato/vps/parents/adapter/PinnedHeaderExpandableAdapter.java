package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.ui.PinnedHeaderExpandableListView;
import cn.drasato.vps.parents.utils.Utils;

import java.util.ArrayList;

/**
 * The homework history: one group per date (the list as BeanDao.queryHomeHistory groups it), one
 * child per homework with its teacher and whether it was handed in. The group's date is pinned at
 * the top of the list.
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
    private LayoutInflater inflater;
    /**
     * The activity's own list instance, so clearing and refilling it there is what this adapter
     * sees.
     */
    private ArrayList<ArrayList<HomeworkHistoryBean>> childrenData;
    private SparseIntArray groupStatusMap = new SparseIntArray();
    private PinnedHeaderExpandableListView listView;
    private Context context;

    public PinnedHeaderExpandableAdapter(ArrayList<ArrayList<HomeworkHistoryBean>> childrenData, Context context, PinnedHeaderExpandableListView listView) {
        this.childrenData = childrenData;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_searchhomework, null);
        HomeworkHistoryBean bean = childrenData.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(R.id.childto)).setText(bean.getHomeworkName());
        ((TextView) view.findViewById(R.id.chutiren)).setText("(出题人：" + bean.getTeacherName() + "老师)");
        TextView scale = (TextView) view.findViewById(R.id.homeworkScale);
        // Only an isSubmit of exactly "1" counts as handed in.
        boolean submitted = "1".equals(bean.getIsSubmit());
        scale.setText(submitted ? "已交" : "未交");
        scale.setTextColor(context.getResources().getColor(submitted ? R.color.color_3eb : R.color.color_fc3949));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return Utils.collectionIsEmpty(childrenData) ? 0 : childrenData.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childrenData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return childrenData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_group_wrongtopic, null);
        ImageView iv = (ImageView) view.findViewById(R.id.groupIcon);
        TextView text = (TextView) view.findViewById(R.id.grouptime_tv);
        // A group is the homework of one date, so the first child's date names it.
        text.setText(childrenData.get(groupPosition).get(0).getDate());
        iv.setImageResource(isExpanded ? R.drawable.triangledown : R.drawable.triangleright);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * childPosition -1 means the group row itself: its header is pinned only once the group is
     * open. The last child of a group lets the next group's row push the header up.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return PINNED_HEADER_PUSHED_UP;
        } else if (childPosition == -1 && !listView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        } else {
            return PINNED_HEADER_VISIBLE;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header.findViewById(R.id.groupto)).setText(childrenData.get(groupPosition).get(0).getDate());
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        return groupStatusMap.get(groupPosition, 0);
    }
}
