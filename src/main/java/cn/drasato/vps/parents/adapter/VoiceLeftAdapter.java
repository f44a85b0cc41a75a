/*
 * Shows the voice answers of a homework, one row per HomeworkAnswerBean, each labelled with its
 * length in seconds and sized to it. Rows are reused through a ViewHolder kept as the row's tag,
 * so every call rebinds all shown values. The list passed to the constructor is read directly and
 * must not be null.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.Utils;

import java.util.ArrayList;

public class VoiceLeftAdapter extends BaseAdapter {
  private Context mContext;
  private ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice = null;
  FileDirUtil fd;

  public VoiceLeftAdapter(ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice, Context mContext) {
    this.homeworkAnswerBeenVoice = homeworkAnswerBeenVoice;
    this.mContext = mContext;
    fd = new FileDirUtil();
  }


  @Override public int getCount() {
    return homeworkAnswerBeenVoice.size();
  }

  @Override public Object getItem(int position) {
    return homeworkAnswerBeenVoice.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (null != convertView) {
      holder = (ViewHolder)convertView.getTag();
    } else {
      convertView = View.inflate(mContext, R.layout.voiceleft_item, null);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    HomeworkAnswerBean homeworkAnswerBean = homeworkAnswerBeenVoice.get(position);
    int timeSize = 0;
    // An empty or missing time falls back to 0, and a value that is not a number after trimming
    // throws NumberFormatException.
    if (!TextUtils.isEmpty(homeworkAnswerBean.getVoiceTime())) {
      timeSize = Integer.parseInt(homeworkAnswerBean.getVoiceTime().trim());
    }
    holder.tv_voice.setText(timeSize + "''");
    holder.iv_voice.setImageResource(R.drawable.voice3);
    // Gives each icon a distinct tag built from its position, so the fourth row's icon is tagged
    // iv_voice3.
    holder.iv_voice.setTag("iv_voice" + position);
    ViewGroup.LayoutParams layoutParams = holder.ll_voice.getLayoutParams();
    // The width is assigned, not added, so a reused row does not grow. It is 109 dp in pixels plus
    // 5 per second, so 10 seconds gives that base plus 50.
    layoutParams.width = Utils.dip2px(mContext, 109) + timeSize * 5;

    return convertView;
  }

  class ViewHolder {
    @Bind(R.id.tv_voice) TextView tv_voice;
    @Bind(R.id.iv_voice) ImageView iv_voice;
    @Bind(R.id.ll_voice) LinearLayout ll_voice;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }
  }
}
