/*
 * Fills a ListView of pushed-message search results, capped at the first three. Each row shows the
 * message content with every occurrence of the search text colored, plus the push time, the class
 * name and a head image. A message id of "0" gets the launcher icon with the time hidden.
 * Otherwise the type string decides which name Utils.setHead receives and whether its last
 * argument is 0 or 1, and unlisted types also get the launcher icon. getView builds its pattern
 * from the search text, so setSearchContent must be called first.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.utils.Utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeSearchAdapter extends BaseAdapter {
    // 第一部， 定义全局变量
    private Context context;
    /**
     * Kept as the caller's list reference, so the caller's edits show after notifyDataSetChanged.
     */
    private List<PushMessageBean> pushMessageBeens;
    private String searchContent;


    public NoticeSearchAdapter(Context context,
                               List<PushMessageBean> pushMessageBean) {
        this.context = context;
        this.pushMessageBeens = pushMessageBean;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    @Override
    public int getCount() {
        // At most three rows: 7 messages give 3 and 1 message gives 1.
        return pushMessageBeens.size() <= 3 ? pushMessageBeens.size() : 3;
    }

    @Override
    public Object getItem(int position) {
        return pushMessageBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView != null) {
            // A recycled row brings its holder from the tag, so no inflation or binding is
            // repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_searchmessage, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        PushMessageBean messageBean = pushMessageBeens.get(position);

        // The type is read once here and used only to choose the head image below.
        String type = messageBean.getType();
        // 关键词高亮显示
        SpannableString spannableString = new SpannableString(messageBean.getContent());
        // Quoting matches the search text literally. For the search "a+b", only that literal text
        // is colored, not one or more a's followed by b.
        Pattern pattern = Pattern.compile(Pattern.quote(getSearchContent()));
        Matcher matcher = pattern.matcher(spannableString);
        // Each match gets its own span, so a term that appears twice in the content is colored in
        // both places.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.color_ffec00)), start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        viewHolder.nameTv.setText(spannableString);
        viewHolder.timeTv.setText(messageBean.getPushTime());
        viewHolder.classnameTv.setText(messageBean.getClassName());
        // TextUtils.equals is null-tolerant: a null id is simply unequal to "0", so only the exact
        // id "0" takes this default branch.
        if (TextUtils.equals(messageBean.getMessageId(), "0")) {//默认消息
            viewHolder.timeTv.setVisibility(View.GONE);
            // Clears any text left on the head view by a recycled row before the launcher icon is
            // shown.
            viewHolder.iconImg.setText("");
            viewHolder.iconImg.setImageResource(R.mipmap.ic_launcher);
        } else {
            // The time is made visible again because a recycled row may have hidden it for a
            // default message.
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            // 按消息类型设置头像
            if ("3".equals(type)) {
                // Types 3 and 4 pass a student's name (thumbs-up or champion) with 0. The other
                // listed types pass a teacher or owner name with 1.
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getThumbsUpStudentName(), 0);


            } else if ("4".equals(type)) {
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getChampStudentName(), 0);

            } else if ("6".equals(type)) {
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);

            } else if ("2".equals(type)) {

                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);

            } else if ("5".equals(type)) {
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);

            } else if ("1".equals(type)) {
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);

            } else if ("18".equals(type)) {

                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);

            } else if ("21".equals(type)
                    || "22".equals(type)
                    || "20".equals(type)
                    || "26".equals(type)
                    || "30".equals(type)) {

                // Types 20, 21, 22, 26 and 30 share the teacher-name head with 1.
                Utils.setHead(context, viewHolder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);

            }else {

                // Unlisted types, for example "7", fall back to the launcher icon with no text.
                viewHolder.iconImg.setImageResource(R.mipmap.ic_launcher);
                viewHolder.iconImg.setText("");
            }
        }
        // Reset on every bind so that every row, recycled or new, ends up with a transparent
        // background.
        viewHolder.rootLayout.setBackgroundResource(R.color.transparent);
        return convertView;
    }

    // viewholder优化
    class ViewHolder {

        /**
         * These fields are filled by ButterKnife.bind in the constructor and then reused through
         * the row's tag.
         */
        @Bind(R.id.classname_tv)
        TextView classnameTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.head_iv)
        CircleImageView iconImg;
        @Bind(R.id.root_layout)
        LinearLayout rootLayout;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
