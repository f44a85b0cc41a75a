/*
 * Shows a teacher's voice replies, one row per HomeworkTeacherReplyBean, each with the clip's
 * length in seconds, a width sized to it and a dot that marks an unread reply. Rows are reused
 * through a ViewHolder kept as the row's tag, so every call resets the text, icon, tags, dot
 * visibility and width. The list given to the constructor is read directly and must not be null.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.Utils;

import java.util.ArrayList;

public class VoiceRightAdapter extends BaseAdapter {
  private Context mContext;
  private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;
  FileDirUtil fd;

  public VoiceRightAdapter(ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans,
      Context mContext) {
    this.homeworkTeacherReplyBeans = homeworkTeacherReplyBeans;
    this.mContext = mContext;
    fd = new FileDirUtil();
  }


  @Override public int getCount() {
    return homeworkTeacherReplyBeans.size();
  }

  @Override public Object getItem(int position) {
    return homeworkTeacherReplyBeans.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (null != convertView) {
      holder = (ViewHolder)convertView.getTag();
    } else {
      convertView = View.inflate(mContext, R.layout.voiceright_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }
    HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(position);

    int timeSize = 0;

    // An empty time gives 0, and a value that is not a number after trimming throws
    // NumberFormatException.
    if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime())) {
      timeSize = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
    }
    holder.tv_voice.setText(timeSize + "''");
    holder.iv_voice.setImageResource(R.drawable.voice6);
    // The icon and dot get position-based tags, so the third row's are iv_voice22 and dot2.
    holder.iv_voice.setTag("iv_voice2" + position);

    holder.dot.setTag("dot" + position);
    // Only the exact string 0 shows the dot, and any other value, including null, hides it.
    // Setting GONE explicitly stops a reused row from keeping a dot left over from an earlier
    // reply.
    holder.dot.setVisibility(("0".equals(homeworkTeacherReplyBean.getIsRead())? View.VISIBLE : View.GONE));

    ViewGroup.LayoutParams layoutParams = holder.ll_voice.getLayoutParams();
    // The width is assigned, not added: 109 dp in pixels plus 5 per second.
    layoutParams.width = Utils.dip2px(mContext, 109) + timeSize * 5;

    return convertView;
  }

  class ViewHolder {
    @Bind(R.id.tv_voice2) TextView tv_voice;
    @Bind(R.id.iv_voice2) ImageView iv_voice;
    @Bind(R.id.iv_dot) ImageView dot;
    @Bind(R.id.rl_voice) RelativeLayout ll_voice;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
