/*
 * Activity that shows one homework to a parent and lets them reply with text, photos or recorded
 * voice. onCreate resolves the homework and student, builds the list header and adapters, wires
 * listeners and DAOs, then asks the server for the detail; the server and DB callbacks lead to
 * initDetail and refresh, which fill the header and the reply list from the local DAOs only.
 * Sending goes through submitHomeworkAnswer, which shows and stores a local reply before
 * reSubmitHomeworkAnswer uploads it, and every outcome ends in refresh. mHandler is shared with
 * the list adapter and carries its retry (3), play/preview (6) and delete (7) requests.
 */
package cn.drasato.vps.parents.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.GridImageAdapter;
import cn.drasato.vps.parents.adapter.HomeworkDetailLvAdapter;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkDetailBean;
import cn.drasato.vps.parents.bean.HomeworkImagesBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.bean.HomeworkYunpanDataBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.bean.VoiceisreadBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.play.MediaPlayActivity;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.EmojiEditText;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.ui.MyListView;
import cn.drasato.vps.parents.utils.ImageUp;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PlayerManager;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SoundMeter;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Util;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 作业作答
 */
public class HomeworkDetailActivity extends BaseActivity {

	public static final int REQUEST_CODE = 0x001;
	public static final int REQUEST_CODE2 = 0x002;

	// 试题描述区域参数
	TextView problemDescription, chutiren;
	TextView filename, filesize;
	ImageView fileIcon;
	TextView answerDescription, answerName;
	RelativeLayout yunpanLayout;
	/**
	 * mGridView holds the homework's own images and mAnswerGridView holds the parent's answer
	 * pictures; both sit in the list header that initData inflates.
	 */
	MyGridView mGridView, mAnswerGridView;
	private GridImageAdapter gridImageAdapter, mAnswerGridViewAdapter;

	@Bind(R.id.homeworkDetail_listview)
	MyListView homeworkDetailListview;// 作答内容区域
	@Bind(R.id.homeworkDetail_bottom_other)
	LinearLayout homeworkDetail_bottom_other;// 添加附件view

	/**
	 * 删除菜单对话框
	 */
	private Dialog dialog;

	/**
	 * Renders homeworkTeacherReplyBeans and receives mHandler; the positions that messages 6 and 7
	 * carry are indexes into that same list.
	 */
	private HomeworkDetailLvAdapter homeworkDetailListviewAdapter;

	/**
	 * These DAOs are created in initBeanDao, which must run before any server or DB callback
	 * reaches initDetail or refresh.
	 */
	private BeanDao homeworkDetailDao;
	private BeanDao homeworkImagesDao;
	private BeanDao voiceisreadBeanDao;
	private BeanDao homeworkYunpanDataDao;
	private BeanDao homeworkTeacherReplyDao;

	private HomeworkDetailBean homeworkDetailBean = null;// 作业详情页
	private ArrayList<HomeworkImagesBean> homeworkImagesBeen = null;// 试题描述
																	// ，中的图片列表
	private ArrayList<HomeworkYunpanDataBean> homeworkYunpanDataBeen = null;// 试题描述
																			// ，中的云盘课件
																			// 列表
	private ArrayList<HomeworkAnswerBean> homeworkAnswerPhotos = null;// 我的答案图片
	// 查看联网作答图片
	private ArrayList<String> fullPics = null;
	private ArrayList<String> fullPic = null;
	private ArrayList<String> fullPicAnswer = null;

	private ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = null;// 老师的答案，评论

	/**
	 * Holds the homework id, student number, school and class; it is set in initData from either a
	 * push payload or the launch bundle, and every query and request below reads its keys.
	 */
	private StudentSubmitBean studentSubmitBean;
	private StudentInfoBean mStudent;

	// 语音
	private ImageView pre_voice;
	@Bind(R.id.volume)
	ImageView volume;
	@Bind(R.id.imageView1)
	ImageView imageView1;
	@Bind(R.id.rcChat_popup)
	RelativeLayout rcChat_popup;
	@Bind(R.id.tv_chexiao)
	TextView tv_chexiao;
	@Bind(R.id.timedown)
	Chronometer timedown;
	@Bind(R.id.detail_photo)
	Button detailPhoto;
	@Bind(R.id.detail_photobtn)
	Button detailPhotoBtn;
	@Bind(R.id.detail_voiceBtn)
	Button detailVoiceBtn;
	@Bind(R.id.detail_voice)
	Button detailVoice;
	@Bind(R.id.detail_edit)
	EditText detailEdit;

	/**
	 * Press and release times in milliseconds; their difference in seconds is only a fallback when
	 * the AMR duration cannot be read.
	 */
	private long startVoiceT, endVoiceT;
	private String voiceName;
	private PlayerManager pm;
	private SoundMeter mSensor;

	/**
	 * Collects every recording that was long enough to be submitted.
	 */
	private ArrayList<File> voiceFiles = new ArrayList<File>();

	private int flag = 0;// 录音界面状态：1 录音中，2 上滑取消，3 倒计时
	private boolean isRecording = true; // 是否保留录音（上滑取消时为false）
	private boolean isStartRecord = false;// 是否开始录音.开始后才判断上滑，取消
	/**
	 * Seconds left before the recording is forced to stop; initTimer sets it and each chronometer
	 * tick lowers it by one.
	 */
	private long timeLeftInS = 0; // 定时器剩余时间


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order of the calls below matters: initData creates the header views that initAction
		// attaches listeners to, and initBeanDao must finish before getHomeworkDetailData because
		// its callbacks query those DAOs.
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_homeworkdetail2);
		initData();
		initAction();
		initBeanDao();

		getHomeworkDetailData();

	}

	private void initBeanDao() {
		homeworkTeacherReplyDao = new BeanDao(this, HomeworkTeacherReplyBean.class);
		homeworkDetailDao = new BeanDao(this, HomeworkDetailBean.class);
		homeworkImagesDao = new BeanDao(this, HomeworkImagesBean.class);
		homeworkYunpanDataDao = new BeanDao(this, HomeworkYunpanDataBean.class);
		voiceisreadBeanDao = new BeanDao(this, VoiceisreadBean.class);
	}

	private void initData() {
		BeanDao beanDao = new BeanDao(this, StudentInfoBean.class);
		// The currently selected student; the push branch compares it with the message before
		// broadcasting.
		mStudent = beanDao.getSelectStudent();
		View topView = LayoutInflater.from(this).inflate(R.layout.detail_top, null);
		problemDescription = (TextView) topView.findViewById(R.id.problemDescription);
		chutiren = (TextView) topView.findViewById(R.id.chutiren);
		filename = (TextView) topView.findViewById(R.id.filename);
		filesize = (TextView) topView.findViewById(R.id.filesize);
		fileIcon = (ImageView) topView.findViewById(R.id.fileIcon);
		mGridView = (MyGridView) topView.findViewById(R.id.gv_only_images);
		yunpanLayout = (RelativeLayout) topView.findViewById(R.id.yunpanLayout);
		answerName = (TextView) topView.findViewById(R.id.answerName);
		answerDescription = (TextView) topView.findViewById(R.id.answerDescription);
		mAnswerGridView = (MyGridView) topView.findViewById(R.id.gv_answer_images);
		// The header takes list position 0, so the replies occupy positions 1 through size, and
		// setSelection(size) lands on the last reply.
		homeworkDetailListview.addHeaderView(topView);

		// The screen opens in text mode, with the attachment panel and the hold-to-talk button
		// hidden.
		homeworkDetail_bottom_other.setVisibility(View.GONE);
		detailVoiceBtn.setVisibility(View.GONE);
		mSensor = SoundMeter.getInstance();
		pm = PlayerManager.getInstance();

		homeworkImagesBeen = new ArrayList<HomeworkImagesBean>();
		homeworkYunpanDataBeen = new ArrayList<HomeworkYunpanDataBean>();
		homeworkTeacherReplyBeans = new ArrayList<HomeworkTeacherReplyBean>();
		homeworkAnswerPhotos = new ArrayList<HomeworkAnswerBean>();

		homeworkDetailBean = new HomeworkDetailBean();

		fullPics = new ArrayList<String>();
		fullPic = new ArrayList<String>();
		fullPicAnswer = new ArrayList<String>();

		// A push message in the intent takes precedence over the bundle: its content is a JSON
		// object whose "param" string deserializes into both the submit bean and a push bean, and
		// whose "type" is kept.
		if (getIntent().getSerializableExtra("key_message") != null) {
			final MiPushMessage miPushMessage = (MiPushMessage) getIntent()
					.getSerializableExtra("key_message");
			try {
				final JSONObject jsonObject1 = new JSONObject(miPushMessage.getContent());
				studentSubmitBean = JSON.parseObject(jsonObject1.getString("param"), StudentSubmitBean.class);
				 BeanDao beanDao1 = new BeanDao(this, StudentInfoBean.class);
				 // The local student record, when found, supplies the avatar, which the push
				 // payload does not set.
				 StudentInfoBean studentInfoBean = beanDao1.queryStudentInfoBean(studentSubmitBean.getStudentNumber(), studentSubmitBean.getSchoolId());
				 if (studentInfoBean!=null) {
				 studentSubmitBean.setStudentHeadPortraitURL(studentInfoBean.getImageName());
				 }
				final PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
				final String type = jsonObject1.getString("type").toString();
				Map<String, String> map = new HashMap<String, String>();
				map.put("messageId", pushMessageBean.getMessageId());
				map.put("userId", SharePrefUtil.getStr("user_id"));
				// Reports the message as read; only a code of 1 stores the push bean locally as
				// read and message type "1".
				HttpUtil.post(this, null, Constant.UPDATEMESSAGE, map, new IDataCallBack() {

					@Override
					public void onDBDataCallBack(Object datas) {

					}

					@Override
					public void onServerDataCallBack(int code, String msg, Object datas) {
						if (1 == code) {
							BeanDao pushdao = new BeanDao(HomeworkDetailActivity.this, PushMessageBean.class);
							pushMessageBean.setIsRead("1");
							pushMessageBean.setType(type);
							pushMessageBean.setContent(miPushMessage.getDescription());
							pushMessageBean.setMessageType("1");
							pushdao.createOrUpdate(pushMessageBean);
							// The broadcast is sent only when the push targets the selected
							// student, matched on both school id and student number.
							if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
								Intent intent = new Intent();
								intent.setAction("isreadhomework");
								HomeworkDetailActivity.this.sendBroadcast(intent);
							}
						}

					}

					@Override
					public void onServerDataErrorCallBack(int code, String msg) {

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (org.json.JSONException e) {
				e.printStackTrace();
			}

		} else {

			// Without a push, the caller's bundle supplies the bean; when its homework name is
			// empty, the "homework" and "student" strings are parsed instead.
			studentSubmitBean = (StudentSubmitBean) receiveBundle.getSerializable("StudentSubmitBean");
			if (TextUtils.isEmpty(studentSubmitBean.getHomeworkName())) {
				// Each string has the form "id|name", split on a literal pipe (escaped because
				// split takes a regex); for example "42|Week task" gives id "42" and name "Week
				// task". The student record is then looked up by the number taken from index 0.
				String[] homework = receiveBundle.getString("homework").split("\\|");
				String[] student = receiveBundle.getString("student").split("\\|");
				studentSubmitBean.setHomeworkId(homework[0]);
				studentSubmitBean.setHomeworkName(homework[1]);

				studentSubmitBean.setStudentNumber(student[0]);
				studentSubmitBean.setStudentName(student[1]);
				BeanDao beanDao1 = new BeanDao(this, StudentInfoBean.class);
				StudentInfoBean studentInfoBean = beanDao1.queryStudentInfoBean(student[0], studentSubmitBean.getSchoolId());
				if (studentInfoBean!=null) {
					studentSubmitBean.setStudentHeadPortraitURL(studentInfoBean.getImageName());
					}
			}

		}

		initTitle();

		// The adapters wrap the same list objects that initDetail and refresh later clear and
		// refill, so notifyDataSetChanged is enough to show new data.
		gridImageAdapter = new GridImageAdapter(homeworkImagesBeen, this);
		mGridView.setAdapter(gridImageAdapter);

		mAnswerGridViewAdapter = new GridImageAdapter(homeworkAnswerPhotos, this);
		mAnswerGridView.setAdapter(mAnswerGridViewAdapter);

		// homeworkDetailBean here is the empty placeholder; refresh passes the loaded bean through
		// setHomeworkDetailBean.
		homeworkDetailListviewAdapter = new HomeworkDetailLvAdapter(homeworkTeacherReplyBeans, this, fullPics, mHandler, studentSubmitBean, homeworkDetailBean);
		homeworkDetailListview.setAdapter(homeworkDetailListviewAdapter);
	}

	private void initTitle() {
		// The title shows the name known at launch; initDetail replaces it with the server's
		// homework name once details load.
		new CommonTitleBar(this).setMidTitle(studentSubmitBean.getHomeworkName()).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pullOutActivity();
			}
		});
	}

	private void initAction() {

		problemDescription.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press open to other handlers after the copy
				// prompt.
				Utils.showCopy(HomeworkDetailActivity.this, problemDescription);
				return false;
			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// The full URLs are rebuilt on every tap by prefixing BASE_URL to each stored
				// relative path, and the tapped index i is passed as the start position.
				fullPic.clear();
				for (HomeworkImagesBean myworkPhotoBean : homeworkImagesBeen) {
					fullPic.add(Constant.BASE_URL + myworkPhotoBean.getPic());
				}

				sendBundle.putStringArrayList("pics", fullPic);
				sendBundle.putInt("postion", i);
				sendBundle.putString("growth", "growth");
				sendBundle.putInt("isSavePic", 1);
				pullInActivity(PreviewImageActivity.class);
			}
		});

		mAnswerGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				fullPicAnswer.clear();
				for (HomeworkAnswerBean myworkPhotoBean : homeworkAnswerPhotos) {
					fullPicAnswer.add(Constant.BASE_URL + myworkPhotoBean.getPic());
				}

				sendBundle.putStringArrayList("pics", fullPicAnswer);
				sendBundle.putInt("postion", i);
				sendBundle.putString("growth", "growth");
				sendBundle.putInt("isSavePic", 1);
				pullInActivity(PreviewImageActivity.class);
			}
		});

		yunpanLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first cloud file is used; this is reachable only when the list is
				// non-empty, because initDetail hides the layout otherwise.
				HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
				if (TextUtils.isEmpty(homeworkYunpanDataBean.getCcId())) {// ccId为空说明不是视频
					Intent intent = new Intent(HomeworkDetailActivity.this, YunPanWebViewActivity.class);
					intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
					intent.putExtra("filename", homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
					startActivity(intent);
				} else {
					// A video whose status is "0" opens in the web view with isChanged false; any
					// other status plays by ccId in the media player.
					if ("0".equals(homeworkYunpanDataBean.getStatus())) {
						Intent intent = new Intent(HomeworkDetailActivity.this, YunPanWebViewActivity.class);
						intent.putExtra("linkPath", homeworkYunpanDataBean.getUrl());
						intent.putExtra("filename", homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
						intent.putExtra("isChanged", false);
						startActivity(intent);
					} else {
						Intent intent = new Intent(HomeworkDetailActivity.this, MediaPlayActivity.class);
						intent.putExtra("videoId", homeworkYunpanDataBean.getCcId());
						intent.putExtra("videoName", homeworkYunpanDataBean.getFileName());
						startActivity(intent);
					}
				}


			}
		});

		detailPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This button does two jobs: with non-blank text in text mode it sends the text as
				// type "0" and clears the field, and otherwise it toggles the attachment panel.
				if (!detailEdit.getText().toString().trim().isEmpty() && detailVoiceBtn.getVisibility() != View.VISIBLE) {
					// 发部作答
					if (TextUtils.isEmpty(detailEdit.getText().toString())) {
						alert("请输入内容！");
					} else {
						submitHomeworkAnswer("0", detailEdit.getText().toString(), null, 0);
						detailEdit.setText(null);
					}

				} else {
					hideKeyboard();

					// 操作加附件区域
					homeworkDetail_bottom_other.setVisibility(homeworkDetail_bottom_other.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
					homeworkDetailListviewAdapter.notifyDataSetChanged();
					// Scrolling to the last reply is posted 100 ms later instead of running at
					// once after the visibility change.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							homeworkDetailListview.setSelection(homeworkTeacherReplyBeans.size());
						}
					}, 100);

				}
			}
		});

		detailPhotoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request code must match the check in onActivityResult; at most nine photos
				// per pick.
				PhotoPicker.builder().setPhotoCount(9).setShowCamera(true).setShowGif(true).setPreviewEnabled(false).start(HomeworkDetailActivity.this, PhotoPicker.REQUEST_CODE);
			}
		});

		detailVoice.setOnClickListener(new View.OnClickListener() {
			// Switches between voice mode, where the hold button replaces the edit box, and text
			// mode; on returning to text, the photo button's background again reflects whether
			// there is text to send.
			@Override
			public void onClick(View view) {
				homeworkDetail_bottom_other.setVisibility(View.GONE);
				if (detailVoiceBtn.getVisibility() == View.GONE) {
					hideKeyboard();
					detailPhoto.setBackgroundResource(R.drawable.detail_photo);
					detailVoiceBtn.setVisibility(View.VISIBLE);
					detailVoice.setBackgroundResource(R.drawable.detail_txt);
					detailEdit.setVisibility(View.GONE);
				} else {
					detailPhoto.setBackgroundResource(detailEdit.getText().toString().trim().isEmpty() ? R.drawable.detail_photo : R.drawable.detail_sendbg);
					detailVoiceBtn.setVisibility(View.GONE);
					detailVoice.setBackgroundResource(R.drawable.detail_voice);
					detailEdit.setVisibility(View.VISIBLE);
				}
			}
		});

		detailVoiceBtn.setOnTouchListener(new View.OnTouchListener() {
			private float y;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 声音播放结束
				PlayerManager.getInstance().stopPlay();
				// 正在播放的声音 停止播放 恢复原来图片
				if (pre_voice!=null) {
					String[] str = pre_voice.getTag().toString().split(",");
					if (!(str[0].contains("PARENTS") && !(str[1].contains("1")))) {
						pre_voice.setImageResource(R.drawable.voice3);
					}else {
						pre_voice.setImageResource(R.drawable.voice6);
					}
					pre_voice = null;
				}
				// 列表刷新后停留在最底部
				homeworkDetailListview.setSelection(homeworkDetailListview.getCount());
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_DOWN");

					int location[] = new int[2];

					// 获取当前控件 " recorder_btn " 在窗口中的坐标
					detailVoiceBtn.getLocationInWindow(location);
					int btn_rc_Y = location[1];
					int btn_rc_X = location[0];
					LogUtil.d("tag", event.getY() + "..." + btn_rc_Y + "...." + event.getX() + "...." + btn_rc_X);

					// 显示"手指上划，取消发送"的布局
					rcChat_popup.setVisibility(View.VISIBLE);
					// flag 1 means recording; isStartRecord makes the later stop() do real work,
					// and start() clears it again if the recorder fails.
					flag = 1;
					// 标识开始录音
					isStartRecord = true;
					// 显示正常的布局
					voiceSpeak();
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {

						}
					}, 100);

					// Each recording gets a random file name in the sounds directory, so a new
					// press never overwrites an earlier file.
					voiceName = UUID.randomUUID().toString() + ".amr";
					LogUtil.d("tag", "voiceName== " + voiceName);
					// 判断手指移动的高度
					y = event.getY();
					startVoiceT = System.currentTimeMillis();
					start(voiceName);
					// Allows 59 seconds; the countdown layout appears once fewer than 11 seconds
					// remain.
					initTimer(Long.valueOf(59));
					timedown.start();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					// Moving more than 200 pixels vertically from the press point marks the
					// recording for discard (flag 2); moving back within range restores it.
					if (Math.abs(event.getY() - y) > 200) {
						flag = 2;
						isRecording = false;
						// 显示"取消录音"的布局
						voiceChexiao();
					} else {
						// 显示正常的布局
						isRecording = true;
						voiceSpeak();
					}

				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_UP");
					// 隐藏"按住说话"的布局，回到原来的样子
					timedown.stop();
					rcChat_popup.setVisibility(View.GONE);
					// 结束录音器的操作
					stop();

				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					LogUtil.d("tag", "event.getAction()== MotionEvent.ACTION_CANCEL");
					// 隐藏"按住说话"的布局，回到原来的样子
					timedown.stop();
					rcChat_popup.setVisibility(View.GONE);
					// 结束录音器的操作
					stop();
				}
				// Returning false leaves the event to the button's own handling.
				return false;
			}
		});

		detailEdit.setFilters(new InputFilter[]{new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {


				//限制最大字符数
				int dindex = 1000;
				// c is the text length after removing the range being replaced; the filter keeps
				// the total at 1000 characters or fewer.
				int c = dest.length()-(dend - dstart);
				if(c>=dindex){
					alert("最多输入" + dindex + "个字符!");
					return "";
				}else{
					// c becomes the remaining room. For example, with 995 characters, no selection
					// and 10 pasted, room is 5: plain text is cut to its first 5 characters, while
					// text containing an emoji is rejected whole instead of being truncated.
					c = dindex - c;
					if(c>=(end-start)){
						return null;
					}else{

						if (EmojiEditText.containsEmoji(source.toString())) {
							alert("最多输入" + dindex + "个字符!");
							return "";
						}

						alert("最多输入" + dindex + "个字符!");
						return source.subSequence(start, start + c);
					}
				}
			}
		}});

		// Gaining focus, like a click below, hides the attachment panel and scrolls to the last
		// reply after 300 ms.
		detailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					homeworkDetail_bottom_other.setVisibility(View.GONE);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							homeworkDetailListview.setSelection(homeworkTeacherReplyBeans.size());
						}
					}, 300);

				}
			}
		});

		detailEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				homeworkDetail_bottom_other.setVisibility(View.GONE);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						homeworkDetailListview.setSelection(homeworkTeacherReplyBeans.size());
					}
				}, 300);
			}
		});

		detailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The photo button turns into a send button whenever the field holds non-blank
				// text; the check trims spaces, so whitespace alone keeps the photo icon.
				if (detailEdit.getText().toString().trim().isEmpty()){
					detailPhoto.setBackgroundResource(R.drawable.detail_photo);
				}else {
					detailPhoto.setBackgroundResource(R.drawable.detail_sendbg);
				}
			}
		});

		homeworkDetailListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Touching the list hides the panel and keyboard; returning false keeps scrolling
				// working.
				homeworkDetail_bottom_other.setVisibility(View.GONE);
				hideKeyboard();
				return false;
			}
		});
	}

	/**
	 * 获取作业作答详情
	 */
	private void getHomeworkDetailData() {

		// homeworkBackState is always "1" for this request; the other values come from
		// studentSubmitBean.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", SharePrefUtil.getStr("user_id"));
		params.put("schoolId", studentSubmitBean.getSchoolId());
		params.put("classCode", studentSubmitBean.getClassCode());
		params.put("studentNumber", studentSubmitBean.getStudentNumber());
		params.put("homeworkId", studentSubmitBean.getHomeworkId());
		params.put("homeworkBackState", "1");
		HttpUtil.postWait(this, null, Constant.HOMEWORKANSWERDETAIL, params, new IDataCallBack() {

			@Override
			public void onServerDataErrorCallBack(int code, String msg) {

			}

			@Override
			public void onServerDataCallBack(int code, String msg, Object datas) {

				// Code 0 only shows the message, and the screen stays with whatever the header
				// already shows; a non-zero code with null data finishes the activity.
				if (code == 0) {
					if (!TextUtils.isEmpty(msg)) {
						alert(msg);
					}
				} else {

					if (datas == null) {//数据为空，返回
						if (!TextUtils.isEmpty(msg)) {
							alert(msg);
						}
						finish();
					} else {
						// initDetail reads from the local DAOs, not from datas, in both the server
						// and DB callbacks.
						initDetail();
					}
				}
			}

			@Override
			public void onDBDataCallBack(Object datas) {
				initDetail();
			}
		});
	}

	/**
	 * 初始化详情
	 */
	private void initDetail() {

		// Only the first stored detail for this homework id is used; when none exists, nothing in
		// the header changes and refresh is not called.
		ArrayList<HomeworkDetailBean> homeworkDetailBeans = (ArrayList<HomeworkDetailBean>) homeworkDetailDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId());

		if (!Utils.collectionIsEmpty(homeworkDetailBeans)) {
			answerName.setText("我的答案：");
			homeworkDetailBean = homeworkDetailBeans.get(0);
			problemDescription.setText("题目描述：" + homeworkDetailBean.getHomeworkDesc());
			chutiren.setText("(出题人：" + homeworkDetailBean.getTeacherName() + "老师)");

			new CommonTitleBar(this).setMidTitle(homeworkDetailBean.getHomeworkName()).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pullOutActivity();
				}
			});

			homeworkImagesBeen.clear();
			// Each list is cleared and refilled in place, because the adapters hold these exact
			// list objects.
			homeworkImagesBeen.addAll((Collection<HomeworkImagesBean>) homeworkImagesDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId()));
			mGridView.setVisibility(Utils.collectionIsEmpty(homeworkImagesBeen) ? View.GONE : View.VISIBLE);
			gridImageAdapter.notifyDataSetChanged();

			homeworkYunpanDataBeen.clear();
			homeworkYunpanDataBeen.addAll((Collection<HomeworkYunpanDataBean>) homeworkYunpanDataDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId()));
			if (Utils.collectionIsEmpty(homeworkYunpanDataBeen)) {
				yunpanLayout.setVisibility(View.GONE);
			} else {
				yunpanLayout.setVisibility(View.VISIBLE);
				HomeworkYunpanDataBean homeworkYunpanDataBean = homeworkYunpanDataBeen.get(0);
				// A name that already contains a dot is shown as is; otherwise the type is
				// appended, so "notes" with type "pdf" shows "notes.pdf".
				if (homeworkYunpanDataBean.getFileName().contains(".")) {
					filename.setText(homeworkYunpanDataBean.getFileName());
				}else{
					filename.setText(homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType());
				}

				// The size is shown only when it is non-empty and not "0", and it is parsed as a
				// long byte count for formatting.
				if (!TextUtils.isEmpty(homeworkYunpanDataBean.getSize()) && !homeworkYunpanDataBean.getSize().equals("0")) {
					filesize.setVisibility(View.VISIBLE);
					filesize.setText(Util.formatFileSize(HomeworkDetailActivity.this, Long.parseLong(homeworkYunpanDataBean.getSize())));
				} else {
					filesize.setVisibility(View.GONE);
				}


				// An empty file type gets the folder icon; otherwise the icon is chosen from the
				// name plus extension.
				if (TextUtils.isEmpty(homeworkYunpanDataBean.getFileType())) {
					fileIcon.setImageResource(R.drawable.ic_dir_g);
				} else {

					fileIcon.setImageResource(Utils.getExtensionIcon(this, homeworkYunpanDataBean.getFileName() + "." + homeworkYunpanDataBean.getFileType()));
				}

			}
			refresh();
		}

	}

	/**
	 * 刷新界面 进行了对于图片和在请求以后的处理
	 */
	private void refresh() {
		// Rebuilds the parent's answer area and the whole reply list from the DAOs; the send,
		// resend and delete paths call it after storage changes.
		BeanDao homeworkAnswerBeanDao = new BeanDao(this, HomeworkAnswerBean.class);

		// 我的答案图片处理
		homeworkAnswerPhotos.clear();
		homeworkAnswerPhotos.addAll((Collection<HomeworkAnswerBean>) homeworkAnswerBeanDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentNumber(),
				"PICTURE"));
		if (Utils.collectionIsEmpty(homeworkAnswerPhotos)) {
			mAnswerGridView.setVisibility(View.GONE);
		} else {
			mAnswerGridView.setVisibility(View.VISIBLE);
			mAnswerGridViewAdapter.notifyDataSetChanged();
		}
		ArrayList<HomeworkAnswerBean> homeworkAnswerContent = new ArrayList<>();
		// The text answer is stored in the pic field of the first TEXT row; when it is empty, the
		// description is hidden.
		homeworkAnswerContent.addAll((Collection<HomeworkAnswerBean>) homeworkAnswerBeanDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(), studentSubmitBean.getStudentNumber(), "TEXT"));
		if (!Utils.collectionIsEmpty(homeworkAnswerContent)) {
			if (TextUtils.isEmpty(homeworkAnswerContent.get(0).getPic())) {
				answerDescription.setVisibility(View.GONE);
			} else {
				answerDescription.setVisibility(View.VISIBLE);
			}
			answerDescription.setText(homeworkAnswerContent.get(0).getPic());
		} else {
			answerDescription.setVisibility(View.GONE);
		}

		homeworkTeacherReplyBeans.clear();
		// A blank bean is always inserted first, so index 0 of the list is a placeholder row and
		// stored replies start at index 1.
		homeworkTeacherReplyBeans.add(new HomeworkTeacherReplyBean());
		homeworkTeacherReplyBeans.addAll((Collection<HomeworkTeacherReplyBean>) homeworkTeacherReplyDao.queryByHomeWorkID(studentSubmitBean.getHomeworkId(),
				studentSubmitBean.getStudentNumber()));
		LogUtil.e("TAD", "homeworkTeacherReplyBeans:" + homeworkTeacherReplyBeans.size());
		fullPics.clear();
		// fullPics is rebuilt in list order so message 6 can find a picture's start position with
		// indexOf.
		for (int i = 0; i < homeworkTeacherReplyBeans.size(); i++) {
			HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(i);
			LogUtil.e("TAD", homeworkTeacherReplyBean.getType() + "===" + homeworkTeacherReplyBean.getFrom());
			if ("PICTURE".equals(homeworkTeacherReplyBean.getType())) {
				fullPics.add(Constant.BASE_URL + homeworkTeacherReplyBean.getContent());
			} else {
				if ("VOICE".equals(homeworkTeacherReplyBean.getType())) {
					// Voice files are cached under the sounds directory by the last path segment
					// of their URL; prefetch failures stay silent because b is false.
					String voiceName = fd.getSoundsDir() + homeworkTeacherReplyBean.getContent().substring(homeworkTeacherReplyBean.getContent().lastIndexOf("/") + 1);
					downLoadVoice(voiceName, homeworkTeacherReplyBean, false);
				}

			}
		}

		homeworkDetailListviewAdapter.setHomeworkDetailBean(homeworkDetailBean);
		homeworkDetailListviewAdapter.notifyDataSetChanged();
		// With the header counted at position 0, index size is the last reply row.
		homeworkDetailListview.setSelection(homeworkTeacherReplyBeans.size());
	}

	/**
	 * 提交作业作答
	 * 
	 * @param type
	 * @param content  文字
	 * @param voicefile  语音或图片文件
	 * @param voiceTime
	 */
	private void submitHomeworkAnswer(String type, String content, final File voicefile, long voiceTime) {
		// Builds a local reply marked unsynced (isSyn "0") and in flight (isRunning "1"), appends
		// and stores it, then uploads it; the delete menu refuses to remove a reply while
		// isRunning is "1".
		final HomeworkTeacherReplyBean homeworkTeacherReplyBean = new HomeworkTeacherReplyBean();

		homeworkTeacherReplyBean.setHomeworkId(homeworkDetailBean.getHomeworkId());
		homeworkTeacherReplyBean.setUserId(SharePrefUtil.getStr("user_id"));
		homeworkTeacherReplyBean.setSendBatch(homeworkDetailBean.getSendBatch());

		// Text replies carry the text itself, while picture and voice replies carry the local
		// file's absolute path; reSubmitHomeworkAnswer detects a file from that path.
		homeworkTeacherReplyBean.setContent(content == null ? voicefile.getAbsolutePath() : content);
		homeworkTeacherReplyBean.setIsSyn("0");
		homeworkTeacherReplyBean.setVoiceTime(voiceTime + "");

		if ("0".equals(type)) {
			homeworkTeacherReplyBean.setType("TEXT");
		} else if ("1".equals(type)) {
			homeworkTeacherReplyBean.setType("PICTURE");
		} else if ("2".equals(type)) {
			homeworkTeacherReplyBean.setType("VOICE");
		}
		homeworkTeacherReplyBean.setFrom("PARENTS");
		String time = "";
		// updateTime is one more than the last reply's, so a new reply sorts last: "5000" becomes
		// "5001", and a missing, empty or "null" time counts as 1, giving "2".
		if (Utils.collectionIsEmpty(homeworkTeacherReplyBeans)) {
			time = "1";
		} else {
			time = (homeworkTeacherReplyBeans.get(homeworkTeacherReplyBeans.size() - 1).getUpdateTime());
			if (TextUtils.isEmpty(time) || time.contains("null")) {
				time = "1";
			}
		}

		homeworkTeacherReplyBean.setUpdateTime(Long.parseLong(time) + 1 + "");
		homeworkTeacherReplyBean.setStudentNum(studentSubmitBean.getStudentNumber());
		homeworkTeacherReplyBean.setIsAnswer("0");
		homeworkTeacherReplyBean.setIsRead("1");
		homeworkTeacherReplyBean.setIsRunning("1");
		// The id joins send batch, student number and content; mediaId is a fresh UUID and is what
		// deletion and replay comparison later match on.
		homeworkTeacherReplyBean.setId(homeworkDetailBean.getSendBatch() + studentSubmitBean.getStudentNumber() + homeworkTeacherReplyBean.getContent());
		homeworkTeacherReplyBean.setMediaId(UUID.randomUUID().toString());

		// Only the picture's path is appended to fullPics here; refresh rebuilds the list from
		// storage afterwards.
		if ("1".equals(type)) {
			fullPics.add(Constant.BASE_URL + homeworkTeacherReplyBean.getContent());
		}

		homeworkTeacherReplyBeans.add(homeworkTeacherReplyBean);
		homeworkDetailListviewAdapter.notifyDataSetChanged();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				homeworkDetailListview.setSelection(homeworkDetailListviewAdapter.getCount());
			}
		}, 100);
		// The row is stored before the upload starts, so a failed send remains on screen and in
		// the DAO for retry or local deletion.
		homeworkTeacherReplyDao.createOrUpdate(homeworkTeacherReplyBean);
		reSubmitHomeworkAnswer(type, homeworkTeacherReplyBean, false);

	}

	/***
	 * 向服务端提交留言，发送失败后重新发送时也调用这里
	 * @param type
	 * @param homeworkTeacherReplyBean
	 */
	private void reSubmitHomeworkAnswer(String type, final HomeworkTeacherReplyBean homeworkTeacherReplyBean, boolean isrefrush) {
		//提交作业作答
		File f = new File(homeworkTeacherReplyBean.getContent());
		// Every field is sent as a text/plain multipart part; updateTime is sent empty.
		Map<String, RequestBody> maps = new HashMap<String, RequestBody>();

		maps.put("userId", RequestBody.create(MediaType.parse("text/plain"), SharePrefUtil.getStr("user_id")));
		maps.put("homeworkAnswerId", RequestBody.create(MediaType.parse("text/plain"), homeworkDetailBean.getHomeworkAnswerId()));


		maps.put("mediaType", RequestBody.create(MediaType.parse("text/plain"), type));
		// Ampersands in the content are replaced with the full-width form before sending.
		maps.put("content", RequestBody.create(MediaType.parse("text/plain"), homeworkTeacherReplyBean.getContent().replace("&", "＆")));
		maps.put("updateTime", RequestBody.create(MediaType.parse("text/plain"), ""));

		// A file part is added only when the content names an existing file, which is how picture
		// and voice replies carry their data. The map key embeds the file path into the part's
		// Content-Disposition filename.
		if (f.exists()) {// 判断文件是否存在
			RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
			maps.put("file\";filename=\"" + f, requestBody);
			maps.put("fileName", RequestBody.create(MediaType.parse("text/plain"), f.getName()));
		}
		HttpUtil.postfile(HomeworkDetailActivity.this, null, Constant.SUBMITHOMEWORKANSWER, maps, new IDataCallBack() {
			@Override
			public void onDBDataCallBack(Object datas) {

			}

			@Override
			public void onServerDataErrorCallBack(int code, String msg) {
				// On a transport error or code 0, the reply is stored again as no longer running,
				// but still unsynced, so the list shows it as failed and it can be resent through
				// message 3 or deleted locally.
				homeworkTeacherReplyBean.setIsRunning("0");
				homeworkTeacherReplyDao.createOrUpdate(homeworkTeacherReplyBean);
				refresh();
			}

			@Override
			public void onServerDataCallBack(int code, String msg, Object datas) {
				if (code == 0) {

					alert(msg);
					homeworkTeacherReplyBean.setIsRunning("0");
					homeworkTeacherReplyDao.createOrUpdate(homeworkTeacherReplyBean);
					refresh();

				} else {
					if (code == 1) {
						// This local list shadows the field; the displayed list changes only
						// through the refresh() that follows.
						ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = new ArrayList<HomeworkTeacherReplyBean>();
						// Once a picture is accepted, the compressed local copy is deleted,
						// because the server list that follows replaces the local row.
						if(homeworkTeacherReplyBean.getType().toString().toString().contains("PICTURE")){
							Utils.deleteFile(homeworkTeacherReplyBean.getContent());
						}
						homeworkTeacherReplyBean.setIsRunning("0");
						homeworkTeacherReplyDao.createOrUpdate(homeworkTeacherReplyBean);
						// The local row is removed by mediaId, and then all parent rows for this
						// homework and student are removed, so the server's list becomes the only
						// copy.
						homeworkTeacherReplyDao.deleteByParamSyn("homeworkId", homeworkDetailBean.getHomeworkId(), "mediaId", homeworkTeacherReplyBean.getMediaId());
						//删除失败后的数据 避免重复
						homeworkTeacherReplyDao.deleteByParam("homeworkId", homeworkDetailBean.getHomeworkId(), "studentNum", studentSubmitBean.getStudentNumber(),"PARENTS");
						homeworkTeacherReplyBeans.addAll((Collection<HomeworkTeacherReplyBean>) datas);
						for (int i = 0; i < homeworkTeacherReplyBeans.size(); i++) {
							HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(i);

							// Server rows without a mediaId take their replyId, so later deletion
							// by mediaId still matches them.
							if (TextUtils.isEmpty(homeworkTeacherReplyBean.getMediaId())) {
								homeworkTeacherReplyBean.setMediaId(homeworkTeacherReplyBean.getReplyId());
							}
							homeworkTeacherReplyBean.setHomeworkId(homeworkDetailBean.getHomeworkId());
							homeworkTeacherReplyBean.setUserId(SharePrefUtil.getStr("user_id"));
							homeworkTeacherReplyBean.setSendBatch(homeworkDetailBean.getSendBatch());
							homeworkTeacherReplyBean.setStudentNum(studentSubmitBean.getStudentNumber());
							homeworkTeacherReplyBean.setIsSyn("1");
							homeworkTeacherReplyBean.setIsAnswer("0");// 判断是否为最终答案 0：否 1：是
							homeworkTeacherReplyBean.setIsRead("1");// 已读、未读 0：未读 1：已读
							homeworkTeacherReplyBean.setFrom("PARENTS");
							homeworkTeacherReplyBean.setHomeworkId(homeworkDetailBean.getHomeworkId());
							homeworkTeacherReplyBean.setUserId(SharePrefUtil.getStr("user_id"));
							homeworkTeacherReplyBean.setSendBatch(homeworkDetailBean.getSendBatch());
							homeworkTeacherReplyBean.setId(homeworkDetailBean.getSendBatch() + studentSubmitBean.getStudentNumber() + homeworkTeacherReplyBean.getContent());

						}
						// The server rows are stored as synced (isSyn "1"); a non-zero code other
						// than 1 only triggers the refresh.
						homeworkTeacherReplyDao.createOrUpdateList(homeworkTeacherReplyBeans);
					}
					refresh();
				}
			}
		});
	}

	// 录音处理
	/**
	 * 定时器
	 * 
	 * @param timeLeftInS
	 */
	private void initTimer(long timeLeftInS) {
		this.timeLeftInS = timeLeftInS;

		// The chronometer ticks about once a second while running; the listener lowers timeLeftInS
		// and shows the countdown, unless the swipe-to-cancel state is active.
		timedown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if (HomeworkDetailActivity.this.timeLeftInS > 0) {
					if (HomeworkDetailActivity.this.timeLeftInS < 11 && isRecording) {
						flag = 3;
						// 显示"count倒计时"的布局
						tv_chexiao.setVisibility(View.GONE);
						timedown.setVisibility(View.VISIBLE);
					}
					HomeworkDetailActivity.this.timeLeftInS--;
					refreshTimeLeft();
				} else {
					// At zero the recording is stopped here; the later UP event calls stop()
					// again, but by then isStartRecord is false, so nothing happens twice.
					alert("录音时间到");
					timedown.stop();
				
					stop();
					rcChat_popup.setVisibility(View.GONE);
					timedown.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 计时器
	 */
	private void refreshTimeLeft() {
		timedown.setText("录音时间剩余：" + timeLeftInS);

	}

	/**
	 * 取消录音显示图片
	 */
	private void voiceChexiao() {
		// Switches the popup to the discard look and hides both the volume meter and the
		// countdown.
		imageView1.setImageResource(R.drawable.chexiao);
		volume.setVisibility(View.GONE);
		tv_chexiao.setVisibility(View.VISIBLE);
		tv_chexiao.setText(R.string.chexiao);
		tv_chexiao.setBackgroundResource(R.drawable.red__corners_bg);
		timedown.setVisibility(View.GONE);
	}

	/**
	 * 正常录音显示图片
	 */
	private void voiceSpeak() {
		// When flag is 3 the countdown stays visible if the finger comes back after a cancel
		// swipe; otherwise the swipe-up hint is shown.
		if (flag == 3) {
			tv_chexiao.setVisibility(View.GONE);
			timedown.setVisibility(View.VISIBLE);
		} else {
			tv_chexiao.setVisibility(View.VISIBLE);
			timedown.setVisibility(View.GONE);
			tv_chexiao.setText(R.string.up_to_chexiao);
			tv_chexiao.setBackgroundResource(0);
		}
		imageView1.setImageResource(R.drawable.voice_rcd_hint);
		volume.setVisibility(View.VISIBLE);
	}

	// 录音处理 声音处理代码
	/**
	 * 开始录音
	 * 
	 * @param filepath 录音文件名
	 */
	private void start(String filepath) {
		try {
			// The amplitude poll starts only if the recorder started; on failure isStartRecord is
			// cleared, so the release does not try to save a file.
			mSensor.start(filepath);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		} catch (Exception e) {
			e.printStackTrace();
			isStartRecord = false;
			ToastUtil.getInstance().showMyToast("请打开录音权限！");
		}
	}

	private File voicef = null;// 获取录音文件变长赋值全局变量

	/**
	 * 结束录音
	 */
	private synchronized void stop() {
		// The method is synchronized and guarded by isStartRecord, so only the first of the UP,
		// CANCEL and timeout calls saves or deletes the recording.
		if (isStartRecord) {
			isStartRecord = false;
			mHandler.removeCallbacks(mSleepTask);
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			voicef = new File(fd.getSoundsDir(), voiceName);

			// A discarded recording deletes its file and resets isRecording for the next press.
			if (!isRecording) {
				if (voicef.exists()) {
					voicef.delete();
				}
				isRecording = true;
			} else {
				endVoiceT = System.currentTimeMillis();
				// Wall-clock seconds act only as a fallback: the AMR header duration replaces
				// them, unless it cannot be read.
				long recordTime = (endVoiceT - startVoiceT) / 1000;
				try {
					recordTime = Utils.getAmrDuration(voicef);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Recordings of 1 second or less are dropped, so 2 seconds is the shortest one
				// sent as a type "2" reply.
				if (recordTime > 1) {
					voiceFiles.add(voicef);
					submitHomeworkAnswer("2", null, voicef, recordTime);// 提交录音

				} else {
					ToastUtil.getInstance().showMyToast("录制时间太短！");
				}
			}
			volume.setImageResource(R.drawable.amp1);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 does nothing, and what 2 is sent by downLoadVoice when a requested download
			// fails.
			if (msg.what == 1) {

			} else if (msg.what == 2) {
				ToastUtil.getInstance().showMyToast("请点击重试！");
			} else if (msg.what == 3) {
				// 再次发送录音请求
				HomeworkTeacherReplyBean homeworkTeacherReplyBean = (HomeworkTeacherReplyBean) msg.obj;
				// A resent reply's type string is derived back from its stored type, using the
				// same 0/1/2 mapping as submitHomeworkAnswer.
				String type = null;
				if ("TEXT".equals(homeworkTeacherReplyBean.getType())) {
					type = "0";
				} else if ("PICTURE".equals(homeworkTeacherReplyBean.getType())) {
					type = "1";
				} else if ("VOICE".equals(homeworkTeacherReplyBean.getType())) {
					type = "2";
				}
				reSubmitHomeworkAnswer(type, homeworkTeacherReplyBean, true);
			} else if (msg.what == 6) {// 播放 查看图片
				// arg1 indexes homeworkTeacherReplyBeans, including the placeholder at 0, and obj
				// is the row's voice icon.
				int position = msg.arg1;
				HomeworkTeacherReplyBean homeworkTeacherReplyBean = homeworkTeacherReplyBeans.get(position);
				if ("VOICE".equals(homeworkTeacherReplyBean.getType())) {
					playRight(homeworkTeacherReplyBean, (ImageView) msg.obj);
				} else if ("PICTURE".equals(homeworkTeacherReplyBean.getType())) {
					sendBundle.putStringArrayList("pics", fullPics);
					sendBundle.putInt("postion", fullPics.indexOf(Constant.BASE_URL + homeworkTeacherReplyBean.getContent()));
					sendBundle.putString("growth", "growth");
					sendBundle.putInt("isSavePic", 1);
					pullInActivity(PreviewImageActivity.class);
				}
			}else if (msg.what == 7) {// 删除菜单
				// Only the parent's own replies that are not marked as the final answer open the
				// delete dialog.
				final int position = (Integer) msg.obj;
				final HomeworkTeacherReplyBean replyBean = homeworkTeacherReplyBeans.get(position);
				if ("PARENTS".equals(replyBean.getFrom()) && !"1".equals(replyBean.getIsAnswer())) {// 判断是不是自己不是最终答案的数据就改删除
					View dcontentView = View.inflate(HomeworkDetailActivity.this, R.layout.delete_menu, null);
					dialog = new Dialog(HomeworkDetailActivity.this, R.style.Theme_dialog);
					dialog.setContentView(dcontentView);
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
					dcontentView.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// An unsynced reply is deleted only locally, and only when it is not
							// in flight; the dialog stays open while it is still sending.
							if ("0".equals(replyBean.getIsSyn())) { // 删除未同步上的
								if ("1".equals(replyBean.getIsRunning())) {
									alert("正在发送，请稍后再删除");
									} else {
									 homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
									 // The size check guards against the list having been rebuilt
									 // since the dialog was opened.
									 if (homeworkTeacherReplyBeans.size()>position ) {
										 homeworkTeacherReplyBeans.remove(position);
										 homeworkDetailListviewAdapter.notifyDataSetChanged();
									}
									dialog.dismiss();
									}
							}else {
								// 删除已经同步上的
								// 2分钟内才能删除
								Long time = Long.parseLong(replyBean.getUpdateTime());
								Long currenttime = System.currentTimeMillis();
								LogUtil.d("tag",  "time==" + time + "********************currenttime=="
										+ currenttime);
								// A synced reply can be deleted on the server only within 2 × 60 ×
								// 1000 = 120000 ms of its updateTime; for example, a time of
								// 1000000 and a current time of 1150000 gives 150000, which is too
								// late.
								if (currenttime - time > 2 * 60 * 1000) {
									ToastUtil.getInstance().showMyToast(getResources().getString(R.string.timeout));
								} else {
									Map<String, String> map = new HashMap<>();
									map.put("userId", SharePrefUtil.getStr("user_id"));
									map.put("mediaId", replyBean.getMediaId());
									HttpUtil.post(HomeworkDetailActivity.this, null, Constant.HOMEWORK_DELETEREPLY, map, new IDataCallBack() {

										@Override
										public void onDBDataCallBack(Object datas) {

										}

										@Override
										public void onServerDataCallBack(int code, String msg, Object datas) {
											if (code == 1) {
												 homeworkTeacherReplyDao.deleteByMediaId(replyBean.getMediaId());
												 // Iterates backwards so that removing an entry does
												 // not skip the next index, and removes every row
												 // with that mediaId.
												 for (int i = homeworkTeacherReplyBeans.size() - 1; i >= 0; i--) {
													 if (replyBean.getMediaId().equals(homeworkTeacherReplyBeans.get(i).getMediaId())) {
														 homeworkTeacherReplyBeans.remove(i);
													 }
												 }
												 homeworkDetailListviewAdapter.notifyDataSetChanged();
											} else {
												ToastUtil.getInstance().showMyToast(msg);
											}
										}

										@Override
										public void onServerDataErrorCallBack(int code, String msg) {

										}
									});

								}
								// In the synced path the dialog closes as soon as the request has
								// been sent, without waiting for the result.
								if (dialog!=null&&dialog.isShowing()) {
									dialog.dismiss();
								}
								
							}

						}
					});
				}


			}
		}

	};

	/**
	 * Milliseconds between amplitude samples while recording.
	 */
	private static final int POLL_INTERVAL = 300;

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};
	/**
	 * Reposts itself every 300 ms until stop() removes it from mHandler.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			mHandler.postDelayed(mPollTask, POLL_INTERVAL);
		}
	};

	/**
	 * 下载语音文件（本地不存在时）
	 * 
	 * @param voiceName
	 * @param homeworkTeacherReplyBean
	 * @param b
	 *            ： true 请求服务端下载文件文件不存在时提示
	 */
	private void downLoadVoice(final String voiceName, final HomeworkTeacherReplyBean homeworkTeacherReplyBean, final Boolean b) {
		final File f = new File(voiceName);
		// Nothing is fetched when the file already exists, so each voice is downloaded at most
		// once per cache path.
		if (!f.exists()) {
			if (!(f.getParentFile().isDirectory())) {
				f.getParentFile().mkdirs();
			}

			String pic = null;
			if (homeworkTeacherReplyBean != null) {
				pic = homeworkTeacherReplyBean.getContent();
			}
			final String finalPic = pic;
			HttpUtils httpUtils = new HttpUtils();
			// The URL is BASE_URL followed by the reply's stored relative path; the download runs
			// asynchronously.
			httpUtils.download(Constant.BASE_URL + finalPic, f.getAbsolutePath(), new RequestCallBack<File>() {

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					LogUtil.d("tag", "path==" + responseInfo.result.getPath());
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// b is true only on a user tap, so just those failures produce the retry
					// toast.
					if (b) {
						Message msg2 = new Message();
						msg2.what = 2;
						mHandler.sendMessage(msg2);
					}
				}
			});
		}

	}

	/**
	 * 播放语音（动画）
	 * 
	 * @param homeworkTeacherReplyBean
	 * @param iv_voice
	 */
	private void playRight(final HomeworkTeacherReplyBean homeworkTeacherReplyBean, final ImageView iv_voice) {
		// 图片恢复
		if (pre_voice != null) {
			String[] str = pre_voice.getTag().toString().split(",");
			// Restores the previous icon using its tag; when the same mediaId is tapped while it
			// is playing, playback stops and nothing new starts.
			if (str.length>1) {// 记录前面条目的类型
				if (str[0].contains("PARENTS") && !(str[1].contains("1") )) {
					pre_voice.setImageResource(R.drawable.voice6);
				} else {
					pre_voice.setImageResource(R.drawable.voice3);
				}
				if (str.length>2) {// 记录前面条目的id号
					if (homeworkTeacherReplyBean.getMediaId().equals(str[2])&&pm.isPlaying()) {
						pm.stopPlay();
						return;
					}
				}
			
			}
		
		}

		// The tag stores "from,isAnswer,mediaId" for the next tap and for the recorder touch
		// handler.
		pre_voice = iv_voice;
		if (pre_voice!=null) {
			pre_voice.setTag(homeworkTeacherReplyBean.getFrom().toString().trim()+","+homeworkTeacherReplyBean.getIsAnswer().toString().trim()+","+homeworkTeacherReplyBean.getMediaId());
		}
		final String pic = homeworkTeacherReplyBean.getContent();
		 String voiceName = fd.getSoundsDir() + pic.substring(pic.lastIndexOf("/") + 1);
		// Playing a teacher's voice marks it as read in both the voice-read table and the reply
		// table.
		if ("TEACHER".equals(homeworkTeacherReplyBean.getFrom())) {
			voiceisreadBeanDao.updateIsreadByVoiceName(pic.substring(pic.lastIndexOf("/") + 1), homeworkTeacherReplyBean.getStudentNum());
			homeworkTeacherReplyBean.setIsRead("1");
			homeworkTeacherReplyDao.updata(homeworkTeacherReplyBean);
		}
		// 音乐文件是否存在
				final File f = new File(voiceName);
				// The download is asynchronous, so when the file is absent this tap only starts
				// the download and playback waits for a later tap.
				downLoadVoice(f.getAbsolutePath(), homeworkTeacherReplyBean, true);

				if (f.exists()) {
				pm.startPlay(f.getAbsolutePath());
					// 右方 画图
					if ("PARENTS".equals(homeworkTeacherReplyBean.getFrom()) && !("1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim()) )) {
						iv_voice.setImageResource(R.drawable.voicespeak_right);
					} else {
						iv_voice.setImageResource(R.drawable.voicespeak);
					}
					AnimationDrawable animationDrawable=null;
					animationDrawable = (AnimationDrawable) iv_voice.getDrawable();
					animationDrawable.start();
					// When playback completes, the player stops and the icon goes back to its idle
					// image.
					pm.getmPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							pm.stopPlay();
							// 右方 画图
							if ("PARENTS".equals(homeworkTeacherReplyBean.getFrom()) && !("1".equals(homeworkTeacherReplyBean.getIsAnswer().toString().trim()) )) {
								iv_voice.setImageResource(R.drawable.voice6);
							} else {
								iv_voice.setImageResource(R.drawable.voice3);
							}

						}
					});
				}
	}

	private void updateDisplay(double signalEMA) {
		// The amplitude is truncated to an int: 0 to 5 map to amp1 to amp6, and anything else also
		// shows amp6; for example, 2.7 gives case 2 and amp3.
		switch ((int) signalEMA) {
			case 0:
				volume.setImageResource(R.drawable.amp1);
				break;
			case 1:
				volume.setImageResource(R.drawable.amp2);
				break;
			case 2:
				volume.setImageResource(R.drawable.amp3);
				break;
			case 3:
				volume.setImageResource(R.drawable.amp4);
				break;
			case 4:
				volume.setImageResource(R.drawable.amp5);
				break;
			case 5:
				volume.setImageResource(R.drawable.amp6);
				break;
			default:
				volume.setImageResource(R.drawable.amp6);
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<String> photos = null;
		// Accepts only results from the picker's own request code; each selected photo is saved as
		// a resized JPEG under a random name and sent as a type "1" reply.
		if ((resultCode == RESULT_OK) && requestCode == PhotoPicker.REQUEST_CODE) {
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
				homeworkDetail_bottom_other.setVisibility(View.GONE);
			}
			if (photos != null) {
				for (String path : photos) {
					try {
						submitHomeworkAnswer("1", null,ImageUp.revitionImageSizeHD(path, fd.getImagesDir() + UUID.randomUUID().toString() + ".jpg"), 0); // 重命名
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops any voice playback.
		PlayerManager.getInstance().stopPlay();// 停止语音：
		
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		//语音对象为空
				pre_voice = null;
				homeworkDetailListviewAdapter.notifyDataSetChanged();
	}
}
