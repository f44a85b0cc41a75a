/*
 * Shows students' homework submissions as ranked ListView rows in one of two modes chosen by type.
 * With type 1, rows show accuracy percent and accuracy rank. With any other value, they show a
 * formatted submission time and the submission rank. The constructor sorts the given list in place
 * to suit the mode, which reorders the caller's list too. The updataList overloads swap the list
 * or mode and ask the ListView to redraw.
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

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class JdxkSubmitRankAdapter extends BaseAdapter {

    private List<StudentSubmitBean> submitRankBeanList;
    private Context mContext;
    /**
     * A value of 1 selects accuracy mode and every other value selects submission mode, both in
     * sortList and in getView.
     */
    private int type;

    public JdxkSubmitRankAdapter(Context context, List<StudentSubmitBean> submitRankBeanList, int type) {
        mContext = context;
        this.submitRankBeanList = submitRankBeanList;
        this.type = type;
        sortList();
    }

    private void sortList() {
        //这里用到了一个Collections的sort，简单的将list中的数据排下序
        if (null != submitRankBeanList) {
            if (type == 1) {
                Collections.sort(submitRankBeanList, new Comparator<StudentSubmitBean>() {
                    @Override
                    public int compare(StudentSubmitBean studentSubmitBean, StudentSubmitBean t1) {

                        // Accuracy mode orders by accuracy rank ascending and breaks ties by
                        // submission rank. Ranks 2 and 5 give -1, so rank 2 comes first, while two
                        // rank-3 entries fall back to comparing submission ranks.
                        int a = Integer.valueOf(studentSubmitBean.getAccuracyRank());
                        int b = Integer.valueOf(t1.getAccuracyRank());
                        int flag;
                        if (a == b) {
                            Long c = Long.valueOf(studentSubmitBean.getHandHomeWorkRank());
                            Long d = Long.valueOf(t1.getHandHomeWorkRank());
                            flag = c.compareTo(d);
                        } else {
                            // Reached only when a != b, so this is a plain ascending comparison.
                            flag = a <= b ? -1 : 1;
                        }


                        return flag;

                    }
                });
            } else {
                Collections.sort(submitRankBeanList, new Comparator<StudentSubmitBean>() {
                    @Override
                    public int compare(StudentSubmitBean studentSubmitBean, StudentSubmitBean t1) {

                        // Every mode other than 1 orders purely by submission rank, smallest
                        // first.
                        Long a = Long.valueOf(studentSubmitBean.getHandHomeWorkRank());
                        Long b = Long.valueOf(t1.getHandHomeWorkRank());
                        return a.compareTo(b);
                    }
                });
            }
        }

    }

    /**
     * Replaces both the list and the mode, then notifies the ListView so getView runs again with
     * the new type.
     */
    public void updataList(List<StudentSubmitBean> submitRankBeenList, int type) {
        this.submitRankBeanList = submitRankBeenList;
        this.type = type;
        notifyDataSetChanged();//通知Listview 适配器中的数据已经改变
    }

    public void updataList(int type) {
        // Skips the redraw when the mode is unchanged. Otherwise it keeps the current list and
        // only switches how rows are shown.
        if (this.type == type) {
            return;
        }
        updataList(submitRankBeanList, type);
    }

    public void updataList(List<StudentSubmitBean> submitRankBeenList) {
        updataList(submitRankBeenList, type);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows, so getView is never reached with it.
        return null != submitRankBeanList ? submitRankBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null != submitRankBeanList ? submitRankBeanList.get(i) : 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Only new rows are inflated and bound. Recycled ones carry their holder in the tag.
            view = View.inflate(mContext, R.layout.item_submitrank_elv_child2, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        StudentSubmitBean submitBean = submitRankBeanList.get(i);
        viewHolder.nameTv.setText(submitBean.getStudentName());
        // Both views are toggled on every bind because a recycled row may have been drawn in the
        // other mode.
        if (type == 1) {
            viewHolder.timeTv.setVisibility(View.GONE);
            viewHolder.correctTv.setVisibility(View.VISIBLE);
            viewHolder.correctTv.setText(submitBean.getAccuracy()+"%");
            viewHolder.rankTv.setText(submitBean.getAccuracyRank());
        } else {
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.correctTv.setVisibility(View.GONE);
            // The raw submission time is turned into a Long and formatted by
            // DateStrUtil.getSubmitTime.
            viewHolder.timeTv.setText(DateStrUtil.getSubmitTime(Long.valueOf(submitBean.getHandHomeworkTime())));
            viewHolder.rankTv.setText(submitBean.getHandHomeWorkRank());
        }
        // The head image is set from the URL, with the student name and a last argument of 0. The
        // notice adapter passes 1 for teacher and owner heads.
        Utils.setHead(mContext, viewHolder.headIv, submitBean.getStudentHeadPortraitURL(), submitBean.getStudentName(), 0);
        return view;
    }

    /**
     * Being static, the holder keeps no reference to the adapter. Its fields are filled by
     * ButterKnife.bind from the row's root view.
     */
    static class ViewHolder {
        @Bind(R.id.ranksd_image)
        CircleImageView headIv;
        @Bind(R.id.rank_id)
        TextView rankTv;
        @Bind(R.id.ranksdname_tv)
        TextView nameTv;
        @Bind(R.id.ranktime_tv)
        TextView timeTv;
        @Bind(R.id.tv_correct)
        TextView correctTv;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
