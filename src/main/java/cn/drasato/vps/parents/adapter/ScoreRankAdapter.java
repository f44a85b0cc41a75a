/*
 * Supplies the rows of a score ranking list. Each row shows a student's rank, name, head image,
 * score and thumbs-up count, plus a thumbs-up button. The bean list and the thumbsScoreIds map
 * belong to the caller. Before drawing a row, getView brings the bean into line with the map entry
 * for its score id, adjusting the count and writing the new state through BeanDao. A click does
 * not change the data. It only swaps the button image and sends a what=1 message to the supplied
 * Handler carrying "scoreId,studentNumber,newState".
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;

public class ScoreRankAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ScoreRankBean> scoreRanks = null;
    private Handler mHandler;
    /**
     * Maps a score id to a thumbs-up state string. The map is held by reference, so entries the
     * owner adds are seen on the next getView.
     */
    private HashMap<String, String> thumbsScoreIds;

    public ScoreRankAdapter(Context mContext, ArrayList<ScoreRankBean> scoreRanks,
                            Handler mHandler, HashMap<String, String> thumbsScoreIds) {
        this.mContext = mContext;
        this.scoreRanks = scoreRanks;
        this.mHandler = mHandler;
        this.thumbsScoreIds = thumbsScoreIds;
    }

    @Override
    public int getCount() {
        return scoreRanks.size();
    }

    @Override
    public Object getItem(int position) {
        return scoreRanks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder as the tag, so inflation and binding happen
        // only once per row view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.scorerank_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final ScoreRankBean mScoreRankBean = scoreRanks.get(position);
        String isThumbsUp = thumbsScoreIds.get(mScoreRankBean.getScoreId());
        if (!TextUtils.isEmpty(isThumbsUp)) {
            // This runs only when the map's state differs from the bean's state. Example: the
            // count is "5", the bean state is "0" and the map holds "1"; the count becomes "6",
            // the bean state becomes "1" and the database row is updated. Once the states match,
            // later redraws skip this block. A non-numeric count throws NumberFormatException.
            if (!mScoreRankBean.getIsThumbsUp().equals(isThumbsUp)) {
                mScoreRankBean.setThumbsUpCount("" + ("0".equals(isThumbsUp) ? (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) - 1) : (Integer.parseInt(mScoreRankBean.getThumbsUpCount()) + 1)));
                mScoreRankBean.setIsThumbsUp(isThumbsUp);
                BeanDao scoreRankDao = new BeanDao(mContext, ScoreRankBean.class);
                scoreRankDao.updateThumbs(mScoreRankBean.getScoreId(), mScoreRankBean.getSchoolId(), isThumbsUp);
            }
        }

        holder.studenName.setText(mScoreRankBean.getStudentName());
        // Every widget state is set on every call, because a recycled row still holds values from
        // the row it last showed.
        holder.rankTwo.setVisibility(View.GONE);
        holder.rank.setVisibility(View.VISIBLE);
        // A rank of "999" is shown as a blank.
        holder.rank.setText("999".equals(mScoreRankBean.getRank()) ? " " : mScoreRankBean.getRank());
        holder.thumbsCount.setText(mScoreRankBean.getThumbsUpCount());
        holder.thumbsup.setClickable(true);
        // An absent student gets the absent label in grey. The thumbs area is hidden only when the
        // test type is "0".
        if ("1".equals(mScoreRankBean.getAbsent())){
            holder.thumbs.setVisibility("0".equals(mScoreRankBean.getTestType()) ? View.INVISIBLE : View.VISIBLE);
            holder.score.setText("缺考");
            holder.score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
        }else if ("0".equals(mScoreRankBean.getTestType())){
            holder.thumbs.setVisibility(View.INVISIBLE);
            holder.score.setText(TextUtils.isEmpty(mScoreRankBean.getScores())?"-":mScoreRankBean.getScores()+"%");
            if (!TextUtils.isEmpty(mScoreRankBean.getScores())) {
                int fullmark = 100;
                Float scores = Float.valueOf(mScoreRankBean.getScores());
                holder.score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
            } else if (TextUtils.isEmpty(mScoreRankBean.getScores())) {
                holder.score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
            }
        }else {
            holder.thumbs.setVisibility(View.VISIBLE);
            holder.score.setText(TextUtils.isEmpty(mScoreRankBean.getScores())?"-":mScoreRankBean.getScores());
            if (TextUtils.isEmpty(mScoreRankBean.getFullMark()) || TextUtils.isEmpty(mScoreRankBean.getScores())) {
                if (TextUtils.isEmpty(mScoreRankBean.getScores())) {
                    holder.score.setTextColor(mContext.getResources().getColor(R.color.gray_text_color));
                }
            } else {
                Float fullmark = Float.valueOf(mScoreRankBean.getFullMark());
                Float scores = Float.valueOf(mScoreRankBean.getScores());
                holder.score.setTextColor(scores >= fullmark * 0.6 ? mContext.getResources().getColor(R.color.color_09bb07) : mContext.getResources().getColor(R.color.color_ff8d00));
            }
        }
        holder.rankingchangeLayout.setVisibility(View.GONE);
        Utils.setHead(mContext, holder.headerImg, mScoreRankBean.getStudentHeadIcon(),
                mScoreRankBean.getStudentName(),0);

        // Absent rows always show the cancelled image, whatever their stored state.
        if ("1".equals(mScoreRankBean.getAbsent())) {
            holder.thumbsup.setBackgroundResource(R.drawable.thumbscancle);
        } else {
            holder.thumbsup.setBackgroundResource("1".equals(mScoreRankBean.getIsThumbsUp()) ? R.drawable.thumbsup : R.drawable.thumbscancle);
        }
        // The tag packs the fields the click handler needs. Example: "s1,20,0,3" is score id,
        // student number, current state and position.
        holder.thumbsup.setTag(mScoreRankBean.getScoreId() + "," + mScoreRankBean.getStudentNumber()+","+mScoreRankBean.getIsThumbsUp()+","+position);
        holder.thumbsup.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The guards run in order: network first, then absence, then a missing score. Each
                // shows a toast and stops before any image change or message.
                if (!NetWorkUtil.isNetworkConnected(mContext)) {
                    ToastUtil.getInstance().showMyToast(mContext.getResources().getString(R.string.net_error));
                    return;
                }
                if("1".equals(mScoreRankBean.getAbsent())){
                    ToastUtil.getInstance().showMyToast("暂无成绩，不能点赞");
                    return;
                }

                // The position is read back from the tag, which getView rewrites on every bind, so
                // it always matches the row currently shown.
                String[] tag = v.getTag().toString().split(",");
                int position = Integer.parseInt(tag[3]);
                if(TextUtils.isEmpty(scoreRanks.get(position).getScores())){
                    ToastUtil.getInstance().showMyToast("暂无成绩，不能点赞");
                    return;
                }
                // The image flips at once before the handler acts: state "0" shows the thumbs-up
                // image, and anything else shows the cancelled one.
                v.setBackgroundResource("0".equals(tag[2])?R.drawable.thumbsup:R.drawable.thumbscancle);
                Message msg = new Message();
                msg.what = 1;
                // The state is inverted for the message. The tag "s1,20,0,3" produces the payload
                // "s1,20,1".
                msg.obj = tag[0] + "," + tag[1] + ","+("0".equals(tag[2]) ? "1" : "0");
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's widgets. It is stored as the row view's tag so that recycled rows skip the
     * lookups.
     */
    class ViewHolder {
        @Bind(R.id.thumbsup)
        Button thumbsup;
        @Bind(R.id.studenName)
        TextView studenName;
        @Bind(R.id.thumbsCount)
        TextView thumbsCount;
        @Bind(R.id.rank)
        TextView rank;
        @Bind(R.id.score)
        TextView score;
        @Bind(R.id.headerImg)
        CircleImageView headerImg;
        @Bind(R.id.thumbs)
        RelativeLayout thumbs;
        @Bind(R.id.rankingchangeLayout)
        LinearLayout rankingchangeLayout;
        @Bind(R.id.rankTwo)
        TextView rankTwo;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
