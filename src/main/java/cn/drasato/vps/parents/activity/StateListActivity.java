/*
 * Shows a paged list of class state posts for one student and class, fetched from the server ten
 * at a time, with pull-to-refresh and load-more at the bottom. onCreate runs initData, initTitle,
 * initView, initRefresh and initAction in that order: the title and every request read classBean
 * and studentNumber set by initData, and initRefresh starts the first load at once. getStateList
 * posts a page request, and its callback either replaces or extends myWordsBeans, the list object
 * that ItemAdapter also holds and renders. Rows can open files, videos or image previews, and
 * deleting a post goes to the server and then reloads page one or drops the row locally.
 */
package cn.drasato.vps.parents.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.StateListGridImageAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.MyworkDBBean;
import cn.drasato.vps.parents.bean.MyworkPhotoBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.play.MediaPlayActivity;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.MyGridView;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表界面
 */

public class StateListActivity extends BaseActivity {
	
	/**
	 * Filled by the view binder during setContentLayout-driven binding and used by the scroll,
	 * footer and adapter code.
	 */
	@Bind(R.id.listview_statelist)
	ListView mLv;
	
	/**
	 * Adapter over myWordsBeans, so any change to that list shows after notifyDataSetChanged.
	 */
	private ItemAdapter mAdapter;
	/**
	 * Shared list of loaded posts; created at the end of initData and cleared only when page one
	 * arrives.
	 */
	private ArrayList<MyworkDBBean> myWordsBeans = null;
	/**
	 * Page to request next; 1 means a full refresh that replaces the list, anything larger
	 * appends.
	 */
	private int mPageNumber = 1;
	/**
	 * Set when a load-more starts and cleared in both success and error callbacks, so scrolling to
	 * the bottom again cannot start a second page request meanwhile.
	 */
	private boolean loadingMore = false;
	/**
	 * Read from the server only on page-one responses; compared against mPageNumber to decide that
	 * no more pages exist.
	 */
	private int mTotalPage = 0;
	/**
	 * Loading footer, added only while a page above one is being requested and removed when the
	 * response or error arrives.
	 */
	private View mFootView;
	
	/**
	 * Update time of the first post from the last page-one response; sent with every later page
	 * request and empty for page one.
	 */
	private String updateTime = "";
	
	@Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
	/**
	 * Kept so onActivityResult and initRefresh can run a refresh directly, without a user pull.
	 */
	private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
	
	/**
	 * Request code for PublishActivity; a RESULT_OK with this code triggers a delayed reload.
	 */
	public static final int REQUEST_REFRESH_ACTIVITY = 12;
	// 消息
	private PushMessageBean messageBean;
	
	/**
	 * Student and class identity, taken either from a push message payload or from the incoming
	 * message bean in initData.
	 */
	private String studentNumber;
	private String classCode;
	private String schoolId;
	private String mStudentName;
	private ClassBean classBean;
	/**
	 * Student currently selected in local storage; compared with a push message's school and
	 * student number to decide whether to broadcast a read update.
	 */
	private StudentInfoBean mStudent;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_statelist);
		
		// Must run first: initTitle reads classBean and initView needs myWordsBeans, both set
		// here.
		initData();
		initTitle();
		initView();
		initRefresh();
		initAction();
	}

	/**
	 * Installs the scroll listener that throttles image loading during flings and starts load-more
	 * when the list is idle at its last row.
	 */
	private void initAction() {
		mLv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Picasso piccasso = Picasso.with(StateListActivity.this);
				// Image requests tagged with this activity are paused only while flinging and
				// resumed when idle or finger-scrolling.
				if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					piccasso.resumeTag(StateListActivity.this);
				} else {
					piccasso.pauseTag(StateListActivity.this);
				}
				
				// Load-more needs a connection, an idle list and the last row visible; getCount
				// includes the footer when present. If the current page has reached mTotalPage
				// past page one, the user is told there is no more and the footer is dropped.
				if (NetWorkUtil.isNetworkConnected(StateListActivity.this) && scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// 加载更多
					if (mPageNumber >= mTotalPage && mPageNumber != 1) {
						alert("没有更多了！");
						if (mLv.getFooterViewsCount() > 0) {
							mLv.removeFooterView(mFootView);
						}
					} else if (!loadingMore) {
						loadingMore = true;
						// Next page comes from the item count, ten per page: with 25 loaded posts
						// 25/10+1 gives page 3; page one with ten or fewer posts jumps straight to
						// page 2.
						if (mPageNumber == 1 && myWordsBeans.size() <= 10) {
							mPageNumber = 2;
						} else {
							mPageNumber = myWordsBeans.size() / 10 + 1;
						}
						getStateList();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
	}
	
	/**
	 * Sets up pull-to-refresh so a pull resets to page one, then starts the first load itself.
	 */
	private void initRefresh() {
		PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
		
		mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				mPageNumber = 1;
				getStateList();
			}
		};
		mPullLayout.setOnRefreshListener(mRefreshListener);
		
		// Posted so the spinner is shown once the layout is attached; setRefreshing does not call
		// the listener, so onRefresh is invoked directly below.
		mPullLayout.post(new Runnable() {
			
			@Override
			public void run() {
				mPullLayout.setRefreshing(true);
			}
		});
		mRefreshListener.onRefresh();
	}

	/**
	 * Resolves which student and class this screen is for, from a push message when one is in the
	 * intent, otherwise from the serialized beans passed in.
	 */
	private void initData() {
		BeanDao dao = new BeanDao(this, StudentInfoBean.class);
		// 当前登录学生
		mStudent = dao.getSelectStudent();
		
		// Push branch: the message content is JSON whose "param" field is itself a JSON string
		// carrying the student, class and subject fields.
		if (getIntent().getSerializableExtra("key_message") != null) {
			// 推送消息
			final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
			
			JSONObject json2;
			
			try {
				json2 = new JSONObject(miPushMessage.getContent());
				
				JSONObject json3 = null;
				json3 = new JSONObject(json2.getString("param"));
				
				classBean = new ClassBean();
				studentNumber = json3.getString("studentNumber");
				classCode = json3.getString("classCode");
				schoolId = json3.getString("schoolId");
				mStudentName = json3.getString("studentName");
				String subjectName = json3.getString("subjectCode");
				String classNameStr = json3.getString("className");
				
				classBean.setClassCode(classCode);
				classBean.setSchoolId(schoolId);
				classBean.setSubjectCode(subjectName);
				classBean.setClassName(classNameStr);
				
				// The same "param" string is also parsed into a message bean, whose id is sent to
				// the server to mark the message as updated.
				final PushMessageBean pushMessageBean = JSON.parseObject(json2.getString("param"), PushMessageBean.class);
				final String type = json2.getString("type").toString();
				
				Map<String, String> param = new HashMap<>();
				param.put("messageId", pushMessageBean.getMessageId());
				param.put("userId", SharePrefUtil.getStr("user_id"));
				
				HttpUtil.post(this, null, Constant.UPDATEMESSAGE, param, new IDataCallBack() {
					
					@Override
					public void onServerDataErrorCallBack(int errorCode,
							String errorInfo) {
						
					}
					
					@Override
					public void onServerDataCallBack(int statusCode, String message, Object data) {
						// Only status 1 stores the message locally as read, with type from the
						// outer JSON and content from the push description.
						if (1 == statusCode) {
							BeanDao dao = new BeanDao(StateListActivity.this, PushMessageBean.class);
							pushMessageBean.setIsRead("1");
							pushMessageBean.setType(type);
							pushMessageBean.setContent(miPushMessage.getDescription());
							pushMessageBean.setMessageType("0");
							dao.createOrUpdate(pushMessageBean);
							
							// The broadcast goes out only when the message belongs to the locally
							// selected student, matched on both school id and student number.
							if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
								// 同步到当前学生的消息更新成已读
								Intent intent = new Intent();
								intent.setAction("isreadnotice");
								StateListActivity.this.sendBroadcast(intent);
							}
						}
						
					}
					
					@Override
					public void onDBDataCallBack(Object data) {
						
					}
				});
				
			} catch (JSONException e) {
				// On a JSON failure the identity fields stay unset; the list below is still
				// created.
				e.printStackTrace();
			}
		} else {
			// Normal branch: identity comes from the message bean, while the class comes from the
			// separate classBean extra.
			messageBean = (PushMessageBean) receiveBundle.getSerializable(
					"messageBean");
			classBean = (ClassBean) receiveBundle.getSerializable("classBean");
			
			studentNumber = messageBean.getStudentNumber();
			classCode = messageBean.getClassCode();
			schoolId = messageBean.getSchoolId();
			mStudentName = messageBean.getStudentName();
			
		}
		
		// Created after either branch so the adapter and scroll code always find a list, even if
		// parsing failed.
		myWordsBeans = new ArrayList<MyworkDBBean>();
	}
	
	/**
	 * Builds the footer and adapter; the list starts empty and is filled by the first getStateList
	 * callback.
	 */
	private void initView() {
		mFootView = LayoutInflater.from(this).inflate(R.layout.listview_lodemore_footer, null);
		mAdapter = new ItemAdapter(this, myWordsBeans);
		// A footer added before setAdapter makes the ListView wrap its adapter so footers can be
		// added and removed later; it is removed at once so no spinner shows at first.
		mLv.addFooterView(mFootView);
		mLv.setAdapter(mAdapter);
		if (mLv.getFooterViewsCount() > 0) {
			mLv.removeFooterView(mFootView);
		}
	}
	
	
	/**
	 * The title shows the class name; the right-hand button opens PublishActivity for a new post.
	 */
	public void initTitle() {
		new CommonTitleBar(this)
		.setMidTitle(classBean.getClassName())
		.setLeftBackVisible()
		.setLeftBackOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				pullOutActivity();
			}
		})
		.setRightText("新建")
		.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Class, student number and name go to PublishActivity via sendBundle; a RESULT_OK
				// back is handled in onActivityResult.
				sendBundle.putSerializable("classBean", classBean);
				sendBundle.putString("studentNum", studentNumber);
				sendBundle.putString("studentName", mStudentName);
				pullInActivity(PublishActivity.class, REQUEST_REFRESH_ACTIVITY);
			}
		});
	}
	
	/**
	 * Requests page mPageNumber of ten posts for this class and student, then merges the response
	 * into myWordsBeans.
	 */
	private void getStateList() {
		Map<String, String> param = new HashMap<>();
		param.put("classCode", classBean.getClassCode());
		param.put("schoolId", classBean.getSchoolId());
		param.put("studentNumber", studentNumber);
		param.put("size", "10");
		param.put("pageNum", mPageNumber + "");
		
		// Page one sends an empty updateTime; later pages send the time captured from page one and
		// show the loading footer.
		if (mPageNumber == 1) {
			param.put("updateTime", "");
		} else {
			mLv.addFooterView(mFootView);
			param.put("updateTime", updateTime);
		}
		
		// mPullLayout is passed to HttpUtil, so it can act on the refresh spinner for this
		// request.
		HttpUtil.post(this, mPullLayout, Constant.GET_STATElIST, param, new IDataCallBack() {
			
			@Override
			public void onServerDataErrorCallBack(int errorCode,
					String responseString) {
				// Errors only clear the load-more flag and footer; the list and page number are
				// left as they were.
				loadingMore = false;
				if (mLv.getFooterViewsCount() > 0) {
					mLv.removeFooterView(mFootView);
				}
			}
			
			@Override
			public void onServerDataCallBack(int statusCode, String message, Object data) {
				loadingMore = false;
				if (mLv.getFooterViewsCount() > 0) {
					mLv.removeFooterView(mFootView);
				}
				
				// Status 0 is a failure: the server message is shown, or a default text when it is
				// empty.
				if (statusCode == 0) {
					alert(TextUtils.isEmpty(message) ? "刷新失敗！" : message);
					
				} else if (data != null) {
					JSONObject objData = (JSONObject) data;
					ArrayList<MyworkDBBean> myWorkBeans = new ArrayList<MyworkDBBean>();
					
					try {
						// Total pages are taken only from page one; a missing or malformed value
						// leaves the previous total.
						if (mPageNumber == 1) {
							String page = objData.getString("totalPage");
							mTotalPage = Integer.parseInt(page);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					myWorkBeans.addAll(Utils.parseJson2List((JSONObject) data, MyworkDBBean.class));
					
					// A page-one response captures the newest post's update time and empties the
					// list before appending, so a refresh replaces rather than duplicates.
					if (mPageNumber == 1) {
						if (myWorkBeans.size() != 0) {
							updateTime = myWorkBeans.get(0).getUpdateTime();
						}
						
						myWordsBeans.clear();
					}
					
					// An empty page after page one only alerts; nothing is added.
					if(myWorkBeans != null && myWorkBeans.size() == 0 && mPageNumber != 1){
						alert("没有更多了！");
					}
					
					myWordsBeans.addAll(myWorkBeans);
					if (myWordsBeans != null) {
						mAdapter.notifyDataSetChanged();
					}
					// The empty-state view is checked only after page one, so an empty later page
					// never shows it.
					if (mPageNumber == 1) {
						showNoData(myWordsBeans, "班里好安静，快去新建一条状态", R.drawable.class_nodata);
					}
					
				}
				
			}
			
			@Override
			public void onDBDataCallBack(Object data) {
				// Local data callbacks only remove the footer.
				if (mLv.getFooterViewsCount() > 0) {
					mLv.removeFooterView(mFootView);
				}
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a successful return from PublishActivity reloads the list, running the same
		// page-one refresh as a pull 500 ms later.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_REFRESH_ACTIVITY:
				mLv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mRefreshListener.onRefresh();
					}
				}, 500);
				break;
			}
		}
	}
	
	
	
	/**
	 * list适配器
	 */
	public class ItemAdapter extends  BaseAdapter{
		/**
		 * Context is the activity itself; getView casts it to BaseActivity for window width and
		 * density.
		 */
		private Context mContext;
		/**
		 * Same list object as the activity's myWordsBeans, so removals here and loads there stay
		 * in step.
		 */
		private ArrayList<MyworkDBBean>myWorkBeans = null;
		// 全图
		private ArrayList<String> fullPics=null;


		public ItemAdapter(Context mContext,
				ArrayList<MyworkDBBean>myWorkBeans) {
			super();
			this.mContext = mContext;
			this.myWorkBeans=myWorkBeans;
			// Reused buffer of full-size picture paths, cleared and refilled on each preview
			// click.
			fullPics=new ArrayList<String>();
			
		}

	
		@Override
		public int getCount() {
			return myWorkBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return myWorkBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up once per inflated row and kept in the holder tag; recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_statelist, null);
				holder = new ViewHolder();
				holder.teacherName = (TextView) convertView.findViewById(R.id.teacherName);
				holder.allDelete = (TextView) convertView.findViewById(R.id.allDelete);
				holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_only_images);
				holder.yunpanTv = (TextView) convertView.findViewById(R.id.tv_yunpan);
				holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
				holder.text = (TextView) convertView.findViewById(R.id.text);
				holder.fulltext =(TextView) convertView.findViewById(R.id.fulltext);
				holder.oneImage = (ImageView) convertView.findViewById(R.id.one_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final MyworkDBBean workBean = myWorkBeans.get(position);
			
			holder.teacherName.setText(workBean.getTeacherName());
			holder.timeTv.setText(DateStrUtil.getMyworkTime2(workBean.getUpdateTime()));
			
			String myworkStr = workBean.getContent(); 
			final ArrayList<MyworkPhotoBean> myworkPhotoBeans = workBean.getPhoto(); 
			
			holder.text.setVisibility(TextUtils.isEmpty(myworkStr) ? View.GONE : View.VISIBLE);
			holder.text.setText(myworkStr);
			
			// Hidden up front because a recycled row may still show it; only the single-image
			// branch turns it back on.
			holder.oneImage.setVisibility(View.GONE);
			
			// Text longer than about three lines shows the full-text toggle: width 1080 px at
			// density 3 gives (1080−90)×3 = 2970 px, and a string measuring more than that shows
			// it.
			float length = TextUtils.isEmpty(myworkStr) ? 0 : holder.text.getPaint().measureText(myworkStr);
			float totalWidth = (((BaseActivity) mContext).getWindowMaxW() - ((BaseActivity) mContext).getDensity() * 30) * 3;
			if (length > totalWidth) {
				holder.fulltext.setVisibility(View.VISIBLE);
			} else {
				holder.fulltext.setVisibility(View.GONE);
			}
			
			// The toggle keeps the text view in its tag so the click handler finds this row's
			// text.
			holder.fulltext.setTag(holder.text);
			final ViewHolder clickHolder = holder;
			holder.fulltext.setOnClickListener(new View.OnClickListener() {
				
				@TargetApi(16)
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// 全文和收起
					TextView tv = (TextView) clickHolder.fulltext.getTag();
					// Exactly three lines expands to unlimited and shows "收起"; any other limit
					// collapses back to three.
					if (tv.getMaxLines() == 3) {
						tv.setMaxLines(Integer.MAX_VALUE);
						clickHolder.fulltext.setText("收起");
					} else {
						tv.setMaxLines(3);
						clickHolder.fulltext.setText("阅读全文");
					}
				}
			});
			
			
			// State type "2" is a file post, "1" is text only, and any other value is treated as
			// an image post.
			if ("2".equals(workBean.getStateType())) {
				holder.yunpanTv.setVisibility(View.VISIBLE);
				holder.gridView.setVisibility(View.GONE);
				// The first photo's full path holds "name|path"; the name is the label and path[1]
				// the link.
				final String[] path = myworkPhotoBeans.get(0).getFullPic().split("\\|"); //0是文件名，1是文件路径
				final String title = path[0];
				int  iconSize=mContext.getResources().getDimensionPixelSize(R.dimen.dp40);
				// A name without a dot gets the folder icon, otherwise an icon chosen by its
				// extension, both sized to 40dp.
				if(!title.contains(".")){
					Drawable dra=  mContext.getResources().getDrawable(R.drawable.ic_dir_g);
					dra.setBounds(0,0,iconSize,iconSize);
					holder.yunpanTv.setCompoundDrawables(dra,null,null,null);
				}else{
					Drawable dra=  mContext.getResources().getDrawable(Utils.getExtensionIcon(mContext, title));
					dra.setBounds(0,0,iconSize,iconSize);
					holder.yunpanTv.setCompoundDrawables(dra,null,null,null);
				}
				holder.yunpanTv.setText(title);
				holder.yunpanTv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						// An empty ccId opens the link in the web view; with a ccId, status "0"
						// still opens the web view with isChanged false, and any other status
						// plays the ccId in MediaPlayActivity.
						if(TextUtils.isEmpty(myworkPhotoBeans.get(0).getCcId())){
							MobclickAgent.onEvent(mContext, "myworkyunpanyulan");
							Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
							intent.putExtra("linkPath", path[1]);
							intent.putExtra("filename", title);
							mContext.startActivity(intent);
						}else{
							if("0".equals(myworkPhotoBeans.get(0).getStatus())){
								Intent intent = new Intent(mContext, YunPanWebViewActivity.class);
								intent.putExtra("linkPath", path[1]);
								intent.putExtra("filename", title);
								intent.putExtra("isChanged", false);
								mContext.startActivity(intent);
							}else{
								Intent intent = new Intent(mContext, MediaPlayActivity.class); 
								intent.putExtra("videoId", myworkPhotoBeans.get(0).getCcId());
								intent.putExtra("videoName", title);
								mContext.startActivity(intent);
							}
						}
					}  
				});
				
			} else if ("1".equals(workBean.getStateType())) {
				// 单纯文本
				holder.yunpanTv.setVisibility(View.GONE);
				holder.gridView.setVisibility(View.GONE);
			} else {
				holder.yunpanTv.setVisibility(View.GONE);
				// 显示图片
				holder.gridView.setVisibility(View.VISIBLE);

				// With no photos both the grid and the single image stay hidden.
				if (!Utils.collectionIsEmpty(myworkPhotoBeans)) {
					if (myworkPhotoBeans.size() == 1) {
						holder.gridView.setVisibility(View.GONE);
						
						if (!TextUtils.isEmpty(myworkPhotoBeans.get(0).getThumbnail()) 
								|| !TextUtils.isEmpty(myworkPhotoBeans.get(0).getFullPic())) {
							holder.oneImage.setVisibility(View.VISIBLE);
							
							// The thumbnail is preferred, falling back to the full picture when it
							// is empty.
							String pic = myworkPhotoBeans.get(0).getThumbnail();
							
							if (TextUtils.isEmpty(pic)) {
								pic = myworkPhotoBeans.get(0).getFullPic();
							}
							if (pic.contains("mnt") || pic.contains("storage")) {
								pic = "file://" + pic.replace(Constant.BASE_URL, "");
							}
							final String finalPic = pic;
							
							if (TextUtils.isEmpty(finalPic)) {
								Picasso.with(mContext).load(R.drawable.noraml_logo).into(holder.oneImage);
							} else {
								Picasso.with(mContext)
								.load(finalPic)
								.placeholder(R.drawable.noraml_logo)
								.transform(Utils.getTransformation(holder.oneImage))
								.into(holder.oneImage);
							}
						}
					} else {
						holder.gridView.setVisibility(View.VISIBLE);
						holder.oneImage.setVisibility(View.GONE);
						// A new grid adapter is made on every bind, so a recycled row always shows
						// this post's photos.
						StateListGridImageAdapter myPicsGridImageAdapter = new StateListGridImageAdapter(myworkPhotoBeans, mContext);
						holder.gridView.setAdapter(myPicsGridImageAdapter);
		
						holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
							@Override
							@Instrumented
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									VdsAgent.onItemClick(this, parent, view, position, id);
									// All full-size paths of this post go to the preview, opening
									// at the tapped position.
									fullPics.clear();
									for(MyworkPhotoBean fullPic:myworkPhotoBeans){
										fullPics.add(fullPic.getFullPic());
									}
									sendBundle.putStringArrayList("pics", fullPics);
									sendBundle.putInt("postion", position);
									sendBundle.putString("growth","growth");
									sendBundle.putInt("isSavePic", 1);
									pullInActivity(PreviewImageActivity.class);
							}
		
						});
					}
				} else {
					holder.gridView.setVisibility(View.GONE);
					holder.oneImage.setVisibility(View.GONE);
				}
			}
			
			// The delete control shows only when the post's delete flag is "1".
			if ("1".equals(workBean.getIsShowDetele())) {
				holder.allDelete.setVisibility(View.VISIBLE);
			} else {
				holder.allDelete.setVisibility(View.GONE);
			}
			
			// The bean rides on the view's tag, so the confirm dialog deletes the post bound when
			// the button was tapped, not a later one from a recycled row.
			holder.allDelete.setTag(workBean);
			holder.allDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(final View v) {
					VdsAgent.onClick(this, v);
					AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setMessage("您要删除本条记录吗？")
                    .setTitle("提示")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // v is the delete button, so its tag is the bean set during binding.
                            MyworkDBBean myworkBean = (MyworkDBBean) v.getTag();
                            deleteOneItem(myworkBean,mContext);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    })
                    .create();
					if (!(dialog instanceof AlertDialog)) {
						dialog.show();
					} else {
						VdsAgent.showDialog(dialog);
					}
				}
				
			});
			
			// Tapping the single image previews every full-size path of the post, starting at
			// index 0.
			holder.oneImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					fullPics.clear();
					
					for(MyworkPhotoBean fullPic:myworkPhotoBeans){
						fullPics.add(fullPic.getFullPic());
					}
					sendBundle.putStringArrayList("pics", fullPics);
					sendBundle.putInt("postion", 0);
					sendBundle.putString("growth","growth");
					sendBundle.putInt("isSavePic", 1);
					pullInActivity(PreviewImageActivity.class);
				}
			});
			
			
			return convertView;
		}

		/**
		 * Marks the post deleted in memory, asks the server to delete it by send batch, and then
		 * updates the list.
		 */
		private void deleteOneItem(final MyworkDBBean workBean,
				Context mContext) {
			// Flag "d" and sync "0" are set before the request and are not reverted if the request
			// fails.
			workBean.setLiftFlag("d");
			workBean.setIsSyn("0");
			// 同步到服务器端
			Map<String,String> param = new HashMap<>();
    		param.put("sendBatch",workBean.getSendBatch());
    		param.put("studentNumber", studentNumber);
    		param.put("classCode", classBean.getClassCode());
    		param.put("schoolId", classBean.getSchoolId());
    		
			HttpUtil.postWait(mContext, null, Constant.DELDTE_GROWTH, param, new IDataCallBack() {
				
				@Override
				public void onServerDataErrorCallBack(int errorCode,
						String responseString) {
					
				}
				
				@Override
				public void onServerDataCallBack(int statusCode, String message, Object data) {
					// Any non-zero status counts as success here.
					if (statusCode != 0) {
						// On page one with fewer than ten posts the list is reloaded from the
						// server; otherwise only the footer is dropped and the bean is removed
						// locally.
						if (mPageNumber == 1 && myWorkBeans.size() < 10 ) {
							getStateList();
						} else {
							if (mLv.getFooterViewsCount() > 0) {
								mLv.removeFooterView(mFootView);
							}
							myWorkBeans.remove(workBean);
							notifyDataSetChanged();
						}
					}
				}
				
				@Override
				public void onDBDataCallBack(Object data) {
					
				}
			});

		}
		
		
		/**
		 * Caches a row's views after one lookup; stored as the row's tag in getView.
		 */
		class ViewHolder {
			private TextView classNameTV;
			private TextView classTimeTV;
			private TextView timeTv;
			public TextView teacherName;
			private TextView text;
			public TextView fulltext;
			private ImageView oneImage;
			// 删除整个动态
			public TextView allDelete;
			private TextView yunpanTv;
			private MyGridView gridView;
		}
		
	}

	
}
