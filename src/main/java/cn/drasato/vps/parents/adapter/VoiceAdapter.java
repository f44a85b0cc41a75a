/*
 * Lists recorded voice clips, one row per file, each labelled with its length from the parallel
 * times list and widened in proportion to it. Files and times are two lists read by the same
 * position and swapped together in updateFile, so they must stay the same length. Rows do not act
 * on touches themselves. A tap posts message 6 carrying the row's speaker icon and position, and a
 * long press posts message 7 with the position. Both go to the handler given at construction,
 * which decides what they do.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.utils.PlayerManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;

public class VoiceAdapter extends BaseAdapter {

  private Context mContext;
  private ArrayList<Long> mTimes;
  private ArrayList<File> mFiles;
  private Handler mHandler;
  private int mPosition = -1;
  private OnDeleteListener listener;
  private PlayerManager pm = PlayerManager.getInstance();
  private ImageView pre_voice;

  public VoiceAdapter(Context context, ArrayList<File> files, ArrayList<Long> times,
      Handler handler) {
    this.mContext = context;
    this.mFiles = files;
    this.mTimes = times;
    this.mHandler = handler;
  }

  public void updateFile(ArrayList<File> files, ArrayList<Long> times) {
    this.mFiles = files;
    this.mTimes = times;
    this.notifyDataSetChanged();
  }

  @Override public int getCount() {
    return mFiles == null ? 0 : mFiles.size();
  }

  @Override public Object getItem(int position) {
    return mFiles.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  /**
   * convertView is ignored and a new row is inflated on every call, so the width change below
   * always applies to a freshly inflated row's params.
   */
  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view = View.inflate(mContext, R.layout.item_voice, null);

    TextView tv_voice = (TextView) view.findViewById(R.id.tv_voice);
    final LinearLayout ll_voice = (LinearLayout) view.findViewById(R.id.ll_voice);
    final ImageView iv_voice = (ImageView) view.findViewById(R.id.iv_voice);

    long ltime = mTimes.get(position);


    // Two apostrophes mark seconds, so a time of 12 shows as 12''.
    tv_voice.setText(ltime + "''");
    iv_voice.setImageResource(R.drawable.voice3);

    ViewGroup.LayoutParams layoutParams = ll_voice.getLayoutParams();
    // Each unit of time adds 5 pixels to the layout's width, so a time of 12 adds 60.
    layoutParams.width += (int) ltime * 5;

    // The position is kept as the tag so the listeners below can read it back when they fire.
    ll_voice.setTag(position);

    ll_voice.setOnClickListener(new View.OnClickListener() {
      @Override @Instrumented public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Message message = new Message();
        message.obj = iv_voice;
        message.arg1 = (int) ll_voice.getTag();
        message.what = 6;
        mHandler.sendMessage(message);
      }
    });

    ll_voice.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        Message message = new Message();

        message.arg1 = (int) ll_voice.getTag();
        message.what = 7;
        mHandler.sendMessage(message);
        // Returning true consumes the long press, so no tap message follows when the finger lifts.
        return true;
      }
    });

    return view;
  }

  public void setListener(OnDeleteListener listener) {
    this.listener = listener;
  }

  public interface OnDeleteListener {
    void onDelete();
  }
}
