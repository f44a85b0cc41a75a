/*
 * Lists voice clips, one row each, taken from homework answers or, when that list is null, from
 * teacher replies. Each row is drawn as a left or right bubble, chosen by a flag fixed at
 * construction. A row maps the clip's remote path to a local file in the sounds directory and
 * reads its AMR duration to label and widen the bubble. Tapping a row animates its icon and plays
 * the file through the shared player, or starts a background download when the file is missing or
 * empty; the download reports back through the handler. In right mode, unread dots come from a
 * list set later, and a tap marks that entry read and saves it through a DAO.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.bean.VoiceisreadBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PlayerManager;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

public class VoiceDetailAdapter extends BaseAdapter{
	/**
	 * When this is null, every position is read from the teacher-reply list instead; getCount and
	 * getView both choose the source this way.
	 */
	private ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice = null;
	private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;
	private Context mContext;
	private ArrayList<Long> mTimes;
	FileDirUtil fd;
	//使用Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				((TextView) msg.obj).setText(msg.arg1 + "''");
				notifyDataSetChanged();
			} else if (msg.what == 2) {
				ToastUtil.getInstance().showMyToast("请点击重试！");
			}

		}

	};
	private PlayerManager pm = PlayerManager.getInstance();//音频播放器
	//播放状态
	private ImageView pre_voice;
	public static final int LEFT = 0X01;
	public static final int RIGHT = 0X02;
	/**
	 * Any value other than LEFT takes the right-side branch in both getView and onClick.
	 */
	private int flag = -1;
	private ArrayList<VoiceisreadBean> isReadList;
	private VoiceisreadBean isRead;
	private BeanDao voiceisreadBeanDao;

	/**
	 * This creates the DAO that right-side taps use to save read state, so it must run before such
	 * a tap. Entries are matched to rows by position.
	 */
	public void setIsReadList(ArrayList<VoiceisreadBean> isReadList) {
		this.isReadList = isReadList;
		voiceisreadBeanDao = new BeanDao(mContext, VoiceisreadBean.class);
		notifyDataSetChanged();
	}

	public VoiceDetailAdapter(Context context, ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans, ArrayList<HomeworkAnswerBean> homeworkAnswerBeenVoice,
							  ArrayList<Long> times, int flag) {
		mContext = context;
		mTimes = times;
		this.flag = flag;
		fd = new FileDirUtil();
		this.homeworkAnswerBeenVoice = homeworkAnswerBeenVoice;
		this.homeworkTeacherReplyBeans = homeworkTeacherReplyBeans;

	}

	@Override
	public int getCount() {
		return homeworkAnswerBeenVoice == null ? homeworkTeacherReplyBeans.size():homeworkAnswerBeenVoice.size();

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.item_voicedetail, null);
		final TextView tv_voice = (TextView) view.findViewById(R.id.tv_voice);
		final TextView tv_voice2 = (TextView) view.findViewById(R.id.tv_voice2);
		final LinearLayout ll_voice = (LinearLayout) view
				.findViewById(R.id.ll_voice);
		final RelativeLayout rl_voice = (RelativeLayout) view.findViewById(R.id.rl_voice);
		final ImageView iv_voice = (ImageView) view.findViewById(R.id.iv_voice);
		final ImageView iv_voice2 = (ImageView) view
				.findViewById(R.id.iv_voice2);

		final ImageView dot = (ImageView) view.findViewById(R.id.iv_dot);

		// A teacher reply keeps its path in content and an answer keeps it in pic; either way only
		// the last path segment names the local file.
		final String pic = homeworkAnswerBeenVoice == null ? homeworkTeacherReplyBeans.get(position).getContent() : homeworkAnswerBeenVoice.get(position).getPic();

		// For example, a path "x/y/c.amr" maps to the sounds directory plus "c.amr".
		final String voiceName = fd.getSoundsDir() + pic.substring(pic.lastIndexOf("/") + 1);
		long ltime = 0;
		final File f = new File(voiceName);
		if (f.exists()) {
			try {
				// Integer division drops the fraction, so 3999 becomes 3. A missing file or an
				// IOException leaves the label at 0.
				ltime = Utils.getAmrDuration(f) / 1000;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (flag == LEFT) {
			dot.setVisibility(View.GONE);
			tv_voice2.setVisibility(View.GONE);
			rl_voice.setVisibility(View.GONE);
			iv_voice2.setVisibility(View.GONE);
			tv_voice.setVisibility(View.VISIBLE);
			ll_voice.setVisibility(View.VISIBLE);
			iv_voice.setVisibility(View.VISIBLE);

			tv_voice.setText(ltime + "''");
			iv_voice.setImageResource(R.drawable.voice3);
			ViewGroup.LayoutParams layoutParams = ll_voice.getLayoutParams();
			// The bubble widens by 5 per unit of duration, so a duration of 4 adds 20 to the
			// layout width.
			layoutParams.width += ltime * 5 * 1;
			long[] times = new long[1];
			times[0] = ltime;

		} else {

			tv_voice2.setVisibility(View.VISIBLE);
			rl_voice.setVisibility(View.VISIBLE);
			iv_voice2.setVisibility(View.VISIBLE);
			tv_voice.setVisibility(View.GONE);
			ll_voice.setVisibility(View.GONE);
			iv_voice.setVisibility(View.GONE);

			// The dot shows only when the entry at the same position is "0" (unread) and its
			// stored name equals this row's file name; every other case hides it.
			if (isReadList != null && isReadList.size() != 0) {
				isRead = isReadList.get(position);
				if (isRead.getIsread().equals("0") && pic != null) {
					if (isRead.getVoiceName().equals(voiceName.substring(voiceName.lastIndexOf("/") + 1))) {
						dot.setVisibility(View.VISIBLE);
					} else {
						dot.setVisibility(View.GONE);
					}
				} else {
					dot.setVisibility(View.GONE);
				}
			} else {
				dot.setVisibility(View.GONE);
			}

			tv_voice2.setText(ltime + "''");
			iv_voice2.setImageResource(R.drawable.voice6);
			ViewGroup.LayoutParams layoutParams = rl_voice.getLayoutParams();
			layoutParams.width += ltime * 5 * 1;
			long[] times = new long[1];
			times[0] = ltime;
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag == LEFT) {

					if (pre_voice != null) {
						pre_voice.setImageResource(R.drawable.voice3);
					}
					pre_voice = iv_voice;
					iv_voice.setImageResource(R.drawable.voicespeak);
					AnimationDrawable animDrawable = (AnimationDrawable) iv_voice
							.getDrawable();
					animDrawable.start();
					// The download runs on its own thread, so when the file is missing the exists
					// check below normally fails. This tap then only starts the download, and the
					// handler relabels the duration once the download finishes.
					if (!f.exists() || f.length() < 1) {
						downLoadVoice(tv_voice, f.getAbsolutePath(), pic);
					}
					if (f.exists()) {
						// The completion listener is attached after playback starts; when the clip
						// ends it stops the player and restores the idle icon.
						pm.startPlay(f.getAbsolutePath());
						pm.getmPlayer().setOnCompletionListener(
								new MediaPlayer.OnCompletionListener() {
									public void onCompletion(MediaPlayer mp) {
										pm.stopPlay();
										iv_voice.setImageResource(R.drawable.voice3);
									}
								});
					}
				} else {

					// isRead is non-null only once some row was bound with a read list. The entry
					// for this position is reloaded, set to "1" and saved, so the dot stays hidden
					// when the list is rebuilt.
					if (isRead != null) {
						dot.setVisibility(View.GONE);
						isRead = isReadList.get(position);
						isRead.setIsread("1");
						voiceisreadBeanDao.updata(isRead);
					}
					if (pre_voice != null) {
						pre_voice.setImageResource(R.drawable.voice6);
					}
					pre_voice = iv_voice2;
					iv_voice2.setImageResource(R.drawable.voicespeak_right);
					AnimationDrawable animDrawable = (AnimationDrawable) iv_voice2
							.getDrawable();
					animDrawable.start();
					if (!f.exists() || f.length() < 1) {
						downLoadVoice(tv_voice2, f.getAbsolutePath(), pic);
					}
					if (f.exists()) {
						pm.startPlay(f.getAbsolutePath());
						pm.getmPlayer().setOnCompletionListener(
								new MediaPlayer.OnCompletionListener() {
									public void onCompletion(MediaPlayer mp) {
										pm.stopPlay();
										iv_voice2.setImageResource(R.drawable.voice6);
									}
								});
					}
				}
			}

		});

		return view;
	}

	/**
	 * The TextView receives the new duration label on success. voiceName is the full local path,
	 * and pic is the remote path appended to the base URL.
	 */
	private void downLoadVoice(final TextView iv_voice2, final String voiceName, final String pic) {
		final File f = new File(voiceName);
		// The parent directory must exist before a temp file can be created in it.
		if (!f.getParentFile().isDirectory()) {
			f.getParentFile().mkdirs();
		}
		new Thread(new Runnable() {
			InputStream in;
			FileOutputStream fos;
			File tmp;
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(
						CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpGet httpGet = new HttpGet(Constant.BASE_URL + pic);
				try {
					HttpResponse response = httpClient.execute(httpGet);
					response.getFirstHeader("Content-Length");
					LogUtil.d("tag", response.getStatusLine().getStatusCode() + "");
					Message msg = new Message();
					// Only a 200 response writes the file. An IOException posts message 2 and
					// discards the partial download.
					if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
						in = response.getEntity().getContent();
						// The body goes to a temp file in the same directory and is then renamed
						// over the target. This way the player never sees a half-written file, and
						// a failed copy leaves the target absent rather than truncated.
						tmp = File.createTempFile("voice", ".tmp", f.getParentFile());
						fos = new FileOutputStream(tmp);
						byte[] buffer = new byte[1024 * 4];
						long byteNow = 0;
						int length2 = 0;
						while ((length2 = in.read(buffer)) > 0) {
							fos.write(buffer, 0, length2);
							byteNow += length2;
						}
						fos.close();
						in.close();
						if (!tmp.renameTo(f)) {
							throw new IOException("rename failed");
						}
						msg.what = 1;
						msg.obj = iv_voice2;
						// The duration is read from the renamed file and truncated the same way as
						// in getView.
						msg.arg1 = Utils.getAmrDuration(f) / 1000;

					} else {
						msg.what = 2;
					}
					mHandler.sendMessage(msg);
				} catch (IOException e) {
					e.printStackTrace();
					if (tmp != null) {
						tmp.delete();
					}
					mHandler.sendEmptyMessage(2);
				} finally {
					// Closing here as well releases both streams when an exception interrupts the
					// copy loop.
					try {
						if (fos != null) {
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						if (in != null) {
							in.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}).start();
	}
}
