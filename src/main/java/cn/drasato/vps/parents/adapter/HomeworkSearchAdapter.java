/*
 * Fills a ListView of homework search results, showing at most the first three records. Each row
 * shows the teacher's name, a submitted or not-submitted label in its own color, and the homework
 * name with every occurrence of the search text colored. getView builds its highlight pattern from
 * the search text, so setSearchContent must be called before rows are drawn. The list is kept as
 * the caller's reference, not copied.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeworkSearchAdapter extends BaseAdapter {

    // 第一部， 定义全局变量
    private Context context;
    /**
     * Because this is the caller's list, the caller's changes show on the next
     * notifyDataSetChanged.
     */
    private ArrayList<HomeworkHistoryBean> homeworkHistoryBeans;
    private String searchContent;

    public HomeworkSearchAdapter(Context context,
                                 ArrayList<HomeworkHistoryBean> homeworkHistoryBean) {
        this.context = context;
        this.homeworkHistoryBeans = homeworkHistoryBean;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public int getCount() {
        // Caps the row count at three: a list of 5 gives 3 and a list of 2 gives 2, so getView is
        // never asked for an index past 2.
        return homeworkHistoryBeans.size() <= 3 ? homeworkHistoryBeans.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return homeworkHistoryBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder in its tag, so its views are reused
        // instead of being inflated and bound again.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_searchhomework, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        HomeworkHistoryBean homeworkHistoryBean = homeworkHistoryBeans.get(position);

        viewHolder.chutiren.setText("(出题人：" + homeworkHistoryBean.getTeacherName() + "老师)");

        // Only the exact string "1" counts as submitted. Any other value, null included, shows 未交
        // in the second color.
        viewHolder.homeworkScale.setText("1".equals(homeworkHistoryBean.getIsSubmit()) ? "已交" : "未交");
        viewHolder.homeworkScale.setTextColor("1".equals(homeworkHistoryBean.getIsSubmit()) ? context.getResources().getColor(R.color.color_3eb) : context.getResources().getColor(R.color.color_fc3949));
        // 关键词高亮显示
        SpannableString spannableString = new SpannableString(homeworkHistoryBean.getHomeworkName());
        // Quoting makes the search text match literally, so a typed '.' or '(' is not read as
        // regex syntax. For example, "1.2" matches only that exact sequence.
        Pattern pattern = Pattern.compile(Pattern.quote(getSearchContent()));
        Matcher matcher = pattern.matcher(spannableString);
        // Each non-overlapping match gets its own span over [start, end). For the name "数学数学" and
        // the search "数学", spans cover 0–2 and 2–4.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffec00)), start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.text.setText(spannableString);
        return convertView;
    }

    // viewholder优化
    class ViewHolder {

        /**
         * These fields are filled by ButterKnife.bind in the constructor and then reused through
         * the row's tag.
         */
        @Bind(R.id.childto)
        TextView text;
        @Bind(R.id.chutiren)
        TextView chutiren;
        @Bind(R.id.homeworkScale)
        TextView homeworkScale;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
