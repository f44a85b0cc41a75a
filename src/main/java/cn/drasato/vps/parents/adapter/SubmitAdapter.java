/*
 * Feeds a list view with one row per student submission, showing the student's head image, name
 * and submission time, plus a 1-based rank taken from the row's position. The list is held by
 * reference, and update swaps it and asks the view to redraw. Rows are reused: a row is inflated
 * once and its ViewHolder is stored as the row's tag, so later calls only rebind data.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.Utils;

import java.util.List;

public class SubmitAdapter extends BaseAdapter {

  private Context context;
  private List<StudentSubmitBean> submitBeanList;

  public SubmitAdapter(Context context, List<StudentSubmitBean> submitBeanList) {
    this.context = context;
    this.submitBeanList = submitBeanList;
  }

  /**
   * Replaces the whole list rather than merging into it, then notifies observers so visible rows
   * are rebuilt from the new list.
   */
  public void update(List<StudentSubmitBean> submitBeanList) {
    this.submitBeanList = submitBeanList;

    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return Utils.collectionIsEmpty(submitBeanList) ? 0 : submitBeanList.size();
  }

  @Override public Object getItem(int position) {
    return Utils.collectionIsEmpty(submitBeanList) ? position : submitBeanList.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (null != convertView) {
      holder = (ViewHolder)convertView.getTag();
    } else {
      convertView = View.inflate(context, R.layout.item_submitrank_elv_child, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    StudentSubmitBean submitBean = submitBeanList.get(position);

    holder.nameTv.setText(submitBean.getStudentName());
    // handHomeworkTime holds a timestamp in string form
    holder.timeTv.setText(DateStrUtil.getSubmitTime(Long.valueOf(submitBean.getHandHomeworkTime())));
    // The rank is the position plus one, so the first row reads 1, and the ranking comes entirely
    // from the list's order.
    holder.rankTv.setText(String.valueOf(position + 1));
    Utils.setHead(context, holder.headIv, submitBean.getStudentHeadPortraitURL(),
        submitBean.getStudentName(), 0);

    return convertView;
  }

  static class ViewHolder {
    @Bind(R.id.ranksd_image) CircleImageView headIv;
    @Bind(R.id.rank_id) TextView rankTv;
    @Bind(R.id.ranksdname_tv) TextView nameTv;
    @Bind(R.id.ranktime_tv) TextView timeTv;



    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
