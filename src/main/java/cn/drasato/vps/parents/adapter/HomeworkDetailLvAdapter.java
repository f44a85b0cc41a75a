/*
 * Fills a list of homework conversation rows, one per reply bean. Parent messages appear in
 * owner-side blocks and teacher messages in other-side blocks, shown as text, picture or voice.
 * getView reuses a row's ViewHolder through the view's tag, picks one content block from the
 * bean's type, sender and answer flag, and hides the rest. User actions are not handled here:
 * clicks, long presses and retry taps become Handler messages with what 6, 7 and 3, carrying
 * either the row position or the bean for the owning screen to act on. Student details come from
 * studentSubmitBean and teacher details from homeworkDetailBean, which can be replaced later.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.PreviewImageActivity;
import cn.drasato.vps.parents.bean.HomeworkDetailBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.MyListView;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PlayerManager;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The reply list is the caller's ArrayList, held by reference, so getCount and getView show
 * whatever it contains the next time the list view asks.
 */
public class HomeworkDetailLvAdapter extends BaseAdapter {

    /**
     * Rows in display order. Position 0 always renders with every content block hidden, so visible
     * messages start at position 1.
     */
    private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;
    private Context mContext;
    private StudentSubmitBean studentSubmitBean;
    private HomeworkDetailBean homeworkDetailBean;
    /**
     * Image URLs read only by showBigImg to build the preview list.
     */
    private ArrayList<String> fullPics = null;
    /**
     * Receives every message the row listeners send; the adapter itself never handles those
     * messages.
     */
    private Handler mHandler;
    private PlayerManager pm = PlayerManager.getInstance();
    FileDirUtil fd;

    /**
     * Stores the arguments without checking them. homeworkTeacherReplyBeans must be non-null
     * because getCount calls size on it. studentSubmitBean and homeworkDetailBean are read
     * whenever parent or teacher rows are bound.
     */
    public HomeworkDetailLvAdapter(ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans, Context mContext,
                                   ArrayList<String> fullPics, Handler handler,StudentSubmitBean studentSubmitBean,HomeworkDetailBean homeworkDetailBean) {
        super();
        this.fullPics = fullPics;
        this.mHandler = handler;
        this.studentSubmitBean=studentSubmitBean;
        this.homeworkTeacherReplyBeans = homeworkTeacherReplyBeans;
        this.homeworkDetailBean = homeworkDetailBean;
        this.mContext = mContext;
        fd = new FileDirUtil();
    }

    /**
     * Replaces the source of teacher names and avatars. Rows already on screen show the new values
     * only when getView runs for them again, because nothing here refreshes the list.
     */
    public void setHomeworkDetailBean(HomeworkDetailBean homeworkDetailBean) {
        this.homeworkDetailBean = homeworkDetailBean;
    }

    @Override
    public int getCount() {
        return homeworkTeacherReplyBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return homeworkTeacherReplyBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows are inserted or removed ahead
        // of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in the tag. A new row is inflated and bound
        // once, so the view lookups run only when a row is inflated.
        ViewHolder vh = null;
        if (convertView != null) {
                vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.homeworkdetail_itemm, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        // skip binding while the list view is only measuring its items
        if (!(parent instanceof MyListView) ||!((MyListView) parent).isOnMeasure()) {
            LogUtil.e("TAD", "getView");
            // Stays 0 when the bean has no voice time, which gives the minimum bubble width and
            // the text 0''.
            int voiceTime=0;
            final ViewHolder holder = vh;
            HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(position);
            // Row 0 shows no message block and no reply label.
            if (position == 0) {
                holder.otherVoice.setVisibility(View.GONE);
                holder.ownerVoice.setVisibility(View.GONE);
                holder.other_txt.setVisibility(View.GONE);
                holder.owner_txt.setVisibility(View.GONE);
                holder.other_photo.setVisibility(View.GONE);
                holder.owner_photo.setVisibility(View.GONE);
                holder.isRely.setVisibility(View.GONE);
            } else {
                // Shows the label on the first row after a run of answer rows. For example, with
                // isAnswer values x, "1", "0", "0": position 1 is an answer, so GONE; position 2
                // follows an answer and is not one, so VISIBLE; position 3 follows a non-answer,
                // so GONE. Position 1 shows the label whenever it is not an answer itself.
                if (position > 1 && "1".equals(homeworkTeacherReplyBeans.get(position - 1).getIsAnswer().toString().trim()) && !"1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim())) {

                    holder.isRely.setVisibility(View.VISIBLE);
                } else if (position == 1 && !"1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim())) {
                    holder.isRely.setVisibility(View.VISIBLE);
                } else {
                    holder.isRely.setVisibility(View.GONE);
                }
                // Each branch sets all six block visibilities because a recycled row may still
                // show the block of the row it displayed last.
                if ("TEXT".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom())) {
                    holder.otherVoice.setVisibility(View.GONE);
                    holder.ownerVoice.setVisibility(View.GONE);
                    holder.other_txt.setVisibility(View.GONE);
                    holder.owner_txt.setVisibility(View.VISIBLE);
                    holder.other_photo.setVisibility(View.GONE);
                    holder.owner_photo.setVisibility(View.GONE);
                    holder.ownerTxtContent.setText((homeworkTeacherReplyBean.getContent()));
                    // Parent rows always take the avatar and name from studentSubmitBean and pass
                    // 0 as the last argument; teacher rows pass 1.
                    Utils.setHead(mContext, holder.ownerTxtName,studentSubmitBean.getStudentHeadPortraitURL(),(studentSubmitBean.getStudentName()), 0);

                    // isRunning "1" shows the spinner. Otherwise the retry icon appears only when
                    // isSyn is "0", and its tag holds the bean so that the retry tap can send it.
                    if ("1".equals(homeworkTeacherReplyBean.getIsRunning())) {
                        holder.pb1.setVisibility(View.VISIBLE);
                        holder.noNet1.setVisibility(View.GONE);
                    } else {
                        holder.noNet1.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
                        holder.noNet1.setTag(homeworkTeacherReplyBean);
                        holder.pb1.setVisibility(View.GONE);
                    }

                    // The position stored in the tag is read back when the long press happens and
                    // sent as obj with what 7.
                    holder.ownerTxtContent.setTag(position);
                    holder.ownerTxtContent.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            Message msg = new Message();
                            msg.obj = holder.ownerTxtContent.getTag();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                            // Returning false leaves this long press unconsumed.
                            return false;
                        }
                    });
                } else if ("TEXT".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom())) {
                    holder.otherVoice.setVisibility(View.GONE);
                    holder.ownerVoice.setVisibility(View.GONE);
                    holder.other_txt.setVisibility(View.VISIBLE);
                    holder.owner_txt.setVisibility(View.GONE);
                    holder.other_photo.setVisibility(View.GONE);
                    holder.owner_photo.setVisibility(View.GONE);
                    // If the teacher icon address is empty, Constant.BASE_URL is passed as the
                    // image location instead.
                    Utils.setHead(mContext, holder.otherTxtName,TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress())?Constant.BASE_URL:homeworkDetailBean.getTeacherIconAddress(), (homeworkDetailBean.getTeacherName()), 1);
                    holder.otherTxtContent.setText((homeworkTeacherReplyBean.getContent()));
                } else if ("PICTURE".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom())) {
                    holder.otherVoice.setVisibility(View.GONE);
                    holder.ownerVoice.setVisibility(View.GONE);
                    holder.other_txt.setVisibility(View.GONE);
                    holder.owner_txt.setVisibility(View.GONE);
                    holder.other_photo.setVisibility(View.GONE);
                    holder.owner_photo.setVisibility(View.VISIBLE);
                    String msgPath = (homeworkTeacherReplyBean.getContent());
                    if (msgPath.contains("mnt") || msgPath.contains("storage")) {
                        msgPath = "file://" + msgPath.replace(Constant.BASE_URL, "");
                    } else {
                        msgPath = Constant.BASE_URL + msgPath;
                    }
                    if (TextUtils.isEmpty(msgPath)) {
                        Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.ownerPhotoImg);
                    } else {
                        // Picasso shows noraml_logo while the image loads and if loading fails,
                        // and applies the transformation that Utils builds for this target view.
                        Picasso.with(mContext).load(msgPath).placeholder(R.drawable.noraml_logo)
                                .error(R.drawable.noraml_logo).transform(Utils.getTransformation(holder.ownerPhotoImg)).into(holder.ownerPhotoImg);
                    }
                    Utils.setHead(mContext, holder.ownerPhotoName,studentSubmitBean.getStudentHeadPortraitURL(), (studentSubmitBean.getStudentName()), 0);
                    if ("1".equals(homeworkTeacherReplyBean.getIsRunning())) {
                        holder.pb2.setVisibility(View.VISIBLE);
                        holder.noNet2.setVisibility(View.GONE);
                    } else {
                        holder.noNet2.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
                        holder.noNet2.setTag(homeworkTeacherReplyBean);
                        holder.pb2.setVisibility(View.GONE);
                    }

                    holder.ownerPhotoImg.setTag(position);
                    holder.ownerPhotoImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Message msg = new Message();
                            // Click messages carry the position in arg1, while long-press messages
                            // carry it in obj, so the handler reads the two kinds from different
                            // fields.
                            msg.arg1 = (Integer) holder.ownerPhotoImg.getTag();
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        }
                    });
                    holder.ownerPhotoImg.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            // Returning true consumes the long press, so the click listener
                            // above does not also fire when the finger lifts.
                            Message msg = new Message();
                            msg.obj = holder.ownerPhotoImg.getTag();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                            return true;
                        }
                    });
                } else if ("PICTURE".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom())) {
                    holder.otherVoice.setVisibility(View.GONE);
                    holder.ownerVoice.setVisibility(View.GONE);
                    holder.other_txt.setVisibility(View.GONE);
                    holder.owner_txt.setVisibility(View.GONE);
                    holder.other_photo.setVisibility(View.VISIBLE);
                    holder.owner_photo.setVisibility(View.GONE);
                    Utils.setHead(mContext, holder.otherPhotoName,TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress())?Constant.BASE_URL:homeworkDetailBean.getTeacherIconAddress(), (homeworkDetailBean.getTeacherName()), 1);

                    // Teacher pictures get a click listener but no long press and no sync
                    // indicator.
                    holder.otherPhotoImg.setTag(position);
                    holder.otherPhotoImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            Message msg = new Message();
                            msg.arg1 = (Integer) holder.otherPhotoImg.getTag();
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        }
                    });
                    String msgPath = (homeworkTeacherReplyBean.getContent());
                    if (msgPath.contains("mnt") || msgPath.contains("storage")) {
                        msgPath = "file://" + msgPath.replace(Constant.BASE_URL, "");
                    } else {
                        msgPath = Constant.BASE_URL + msgPath;
                    }
                    if (TextUtils.isEmpty(msgPath)) {
                        Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.otherPhotoImg);
                    } else {
                        Picasso.with(mContext).load(msgPath).placeholder(R.drawable.noraml_logo)
                                .error(R.drawable.noraml_logo).transform(Utils.getTransformation(holder.otherPhotoImg)).into(holder.otherPhotoImg);
                    }

                } else if ("VOICE".equals(homeworkTeacherReplyBean.getType()) && "PARENTS".equals(homeworkTeacherReplyBean.getFrom())&& !"1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim())){

                    holder.otherVoice.setVisibility(View.GONE);
                    holder.ownerVoice.setVisibility(View.VISIBLE);
                    holder.other_txt.setVisibility(View.GONE);
                    holder.owner_txt.setVisibility(View.GONE);
                    holder.other_photo.setVisibility(View.GONE);
                    holder.owner_photo.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime())) {
                        // After trimming, getVoiceTime must hold an integer; any other text makes
                        // parseInt throw and the row cannot be bound.
                        voiceTime = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
                    }
                    Utils.setHead(mContext, holder.ownerVoiceName,studentSubmitBean.getStudentHeadPortraitURL(), (studentSubmitBean.getStudentName()), 0);
                    // Shows the seconds followed by two apostrophes, for example 12''.
                    holder.ownerVoiceTv.setText(voiceTime + "''");
                    holder.ownerVoiceIv.setImageResource(R.drawable.voice6);
                    // The tag names the icon's row, for example VoiceIv3 at position 3.
                    holder.ownerVoiceIv.setTag("VoiceIv" + position);
                    ViewGroup.LayoutParams params_other = holder.rl_voice.getLayoutParams();
                    // The bubble grows with the clip: 79 dp converted to pixels plus 4 raw pixels
                    // per second. A 10-second clip therefore adds 40 pixels to the base width.
                    params_other.width = Utils.dip2px(mContext, 79.0F) + voiceTime * 4;
                    holder.rl_voice.setTag(position);
                    // Voice clicks send the icon view in obj together with the position in arg1,
                    // so the handler receives the view itself.
                    holder.rl_voice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);

                            Message msg = new Message();
                            msg.obj = holder.ownerVoiceIv;
                            msg.arg1 = ((Integer) holder.rl_voice.getTag());
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        }
                    });
                    // This long press is also consumed, so the click above does not fire after
                    // it.
                    holder.rl_voice.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            Message msg = new Message();
                            msg.obj = holder.rl_voice.getTag();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                            return true;
                        }
                    });
                    // Applies the same spinner and retry rule as for text rows, using the pair
                    // without a suffix.
                    if ("1".equals(homeworkTeacherReplyBean.getIsRunning())) {
                        holder.pb.setVisibility(View.VISIBLE);
                        holder.noNet.setVisibility(View.GONE);
                    } else {
                        holder.noNet.setVisibility(homeworkTeacherReplyBean.getIsSyn().equals("0") ? View.VISIBLE : View.GONE);
                        holder.noNet.setTag(homeworkTeacherReplyBean);
                        holder.pb.setVisibility(View.GONE);
                    }
                } else if ("VOICE".equals(homeworkTeacherReplyBean.getType()) && "TEACHER".equals(homeworkTeacherReplyBean.getFrom())|| "1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim())) {
                    holder.otherVoice.setVisibility(View.VISIBLE);
                    holder.ownerVoice.setVisibility(View.GONE);
                    holder.other_txt.setVisibility(View.GONE);
                    holder.owner_txt.setVisibility(View.GONE);
                    holder.other_photo.setVisibility(View.GONE);
                    holder.owner_photo.setVisibility(View.GONE);
                    // Answer rows hide the teacher avatar. The unread dot shows unless isRead is
                    // "1".
                    holder.otherVoiceName.setVisibility("1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim())?View.GONE:View.VISIBLE);
                    holder.otherVoiceDot.setVisibility( "1".equals(homeworkTeacherReplyBean.getIsRead())?View.GONE:View.VISIBLE);
                    if (!TextUtils.isEmpty(homeworkTeacherReplyBean.getVoiceTime())) {
                        voiceTime = Integer.parseInt(homeworkTeacherReplyBean.getVoiceTime().trim());
                    }
                    Utils.setHead(mContext, holder.otherVoiceName,TextUtils.isEmpty(homeworkDetailBean.getTeacherIconAddress())?Constant.BASE_URL:homeworkDetailBean.getTeacherIconAddress(), (homeworkDetailBean.getTeacherName()), 1);
                    holder.otherVoiceTv.setText(voiceTime + "''");
                    holder.otherVoiceIv.setImageResource(R.drawable.voice3);
                    holder.otherVoiceIv.setTag("VoiceIv" + position);
                    ViewGroup.LayoutParams params_other = holder.rl_othreVoice.getLayoutParams();
                    params_other.width = Utils.dip2px(mContext, 79.0F) + voiceTime * 4;
                    holder.rl_othreVoice.setTag(position);
                    holder.rl_othreVoice.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The dot is hidden as soon as the row is tapped, before the handler
                            // runs. The bean's isRead is not changed here, so the dot comes back
                            // on a rebind unless the bean has been updated by then.
                            holder.otherVoiceDot.setVisibility(View.GONE);
                            Message msg = new Message();
                            msg.obj = holder.otherVoiceIv;
                            msg.arg1 = ((Integer) holder.rl_othreVoice.getTag());
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        }
                    });
                }

                // Retry listeners are attached to all three icons on every non-zero row, including
                // icons hidden in that row. Each one swaps its icon for the spinner and sends the
                // bean from the icon's tag with what 3.
                holder.noNet.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        holder.noNet.setVisibility(View.GONE);
                        holder.pb.setVisibility(View.VISIBLE);
                        Message msg = new Message();
                        msg.obj = holder.noNet.getTag();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
                holder.noNet1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        holder.noNet1.setVisibility(View.GONE);
                        holder.pb1.setVisibility(View.VISIBLE);
                        Message msg = new Message();
                        msg.obj = holder.noNet1.getTag();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    }
                });
                holder.noNet2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        holder.noNet2.setVisibility(View.GONE);
                        holder.pb2.setVisibility(View.VISIBLE);
                        Message msg = new Message();
                        msg.obj = holder.noNet2.getTag();
                        msg.what = 3;
                        mHandler.sendMessage(msg);

                    }
                });
            }
        }
        // The view is returned whether or not it was bound, so a measuring pass still gets a row
        // of the right layout.
        return convertView;
    }

    /**
     * mContext must be a BaseActivity, because this method writes into that activity's sendBundle
     * and then opens PreviewImageActivity. The start index is found by looking up BASE_URL plus
     * the bean's content in fullPics, and indexOf gives -1 when no entry matches. The key
     * "postion" is written exactly as the preview screen's lookup must spell it.
     */
    private void showBigImg(HomeworkTeacherReplyBean homeworkTeacherReplyBean) {

        ((BaseActivity)mContext).sendBundle.putStringArrayList("pics", fullPics);
        ((BaseActivity)mContext).sendBundle.putInt("postion", fullPics.indexOf(Constant.BASE_URL + (homeworkTeacherReplyBean.getContent())));
        ((BaseActivity)mContext).sendBundle.putString("growth", "growth");
        ((BaseActivity)mContext).sendBundle.putInt("isSavePic", 1);
        ((BaseActivity)mContext).pullInActivity(PreviewImageActivity.class);
    }

    class ViewHolder {
        /**
         * noNet and pb serve parent voice rows, noNet1 and pb1 parent text rows, and noNet2 and
         * pb2 parent picture rows.
         */
        @Bind(R.id.noNet)
        ImageView noNet;
        @Bind(R.id.rl_otherVoice)
        RelativeLayout rl_othreVoice;
        @Bind(R.id.isRely)
        TextView isRely;
        @Bind(R.id.otherVoice_tv)
        TextView otherVoiceTv;
        @Bind(R.id.otherVoice_iv)
        ImageView otherVoiceIv;
        @Bind(R.id.ownerVoice_tv)
        TextView ownerVoiceTv;
        @Bind(R.id.ownerVoice_iv)
        ImageView ownerVoiceIv;
        @Bind(R.id.other_txt)
        RelativeLayout other_txt;
        @Bind(R.id.otherTxt_content)
        TextView otherTxtContent;
        @Bind(R.id.other_photo)
        LinearLayout other_photo;
        @Bind(R.id.owner_txt)
        LinearLayout owner_txt;
        @Bind(R.id.ownerTxt_content)
        TextView ownerTxtContent;
        @Bind(R.id.owner_photo)
        LinearLayout owner_photo;
        @Bind(R.id.rl_voice)
        RelativeLayout rl_voice;
        @Bind(R.id.owner_voice)
        LinearLayout ownerVoice;
        @Bind(R.id.other_voice)
        LinearLayout otherVoice;
        @Bind(R.id.otherVoice_dot)
        ImageView otherVoiceDot;
        @Bind(R.id.pb)
        ProgressBar pb;
        @Bind(R.id.noNet1)
        ImageView noNet1;
        @Bind(R.id.pb1)
        ProgressBar pb1;
        @Bind(R.id.noNet2)
        ImageView noNet2;
        @Bind(R.id.pb2)
        ProgressBar pb2;

        @Bind(R.id.other_photo_img)
        ImageView otherPhotoImg;
        @Bind(R.id.owner_photo_img)
        ImageView ownerPhotoImg;
        /**
         * Circular avatar views, one for each block kind; a row sets only the avatar inside its
         * visible block.
         */
        @Bind(R.id.otherVoice_name)
        CircleImageView otherVoiceName;
        @Bind(R.id.other_photo_name)
        CircleImageView otherPhotoName;
        @Bind(R.id.otherTxt_name)
        CircleImageView otherTxtName;
        @Bind(R.id.ownerPhotoName)
        CircleImageView ownerPhotoName;
        @Bind(R.id.ownerTxtName)
        CircleImageView ownerTxtName;
        @Bind(R.id.ownerVoiceName)
        CircleImageView ownerVoiceName;

        public ViewHolder(View rootView) {

            ButterKnife.bind(this, rootView);
        }
    }

}
