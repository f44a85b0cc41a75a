/*
 * Shows the selected student's class videos as a pull-to-refresh list and pages through them from
 * the server. Optional subject, search-text and class-code filters narrow the query. initData
 * reads the selected student and resets to page 1, then requestData posts the query. Its callback
 * replaces the shared list on page 1 or appends later pages, and rolls pageindex back when a page
 * is empty or fails. A title-bar button opens a subject grid that restarts the query, and the list
 * header leads to a search screen whose returned text restarts it too. Tapping a row opens the
 * player, and the player's result is written back into that row.
 */
package cn.drasato.vps.parents.upoc.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.upoc.adapter.DefaultAdapter;
import cn.drasato.vps.parents.upoc.bean.ClassResResult;
import cn.drasato.vps.parents.upoc.bean.MyVideoBean;
import cn.drasato.vps.parents.upoc.ui.MyGridView;
import cn.drasato.vps.parents.upoc.utils.BaseHolder;
import cn.drasato.vps.parents.upoc.utils.BitmapHelper;
import cn.drasato.vps.parents.upoc.utils.ClassUtil;
import cn.drasato.vps.parents.upoc.utils.ImageLoaderUtil;
import cn.drasato.vps.parents.upoc.utils.UIUtils;
import cn.drasato.vps.parents.upoc.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.zenlenix.views.CommonTitleBar;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.mylibrary.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the title bar's second button. That button's handler loads
 * the subject names before showing the filter popup.
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener{


	/** 搜索关键字 */
	public String filename;
	/** 搜索类型，直播和点播 */
	private int filetype = 0;

	/**
	 * Tag compared against the tag passed to onNetErr to select the video-list failure handling.
	 */
	private final int GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION = 1;
	/**
	 * Request code used to launch the player. onActivityResult matches this value against the
	 * returned result code, not the request code.
	 */
	private final int VIDEOLISTACTIVITY = 501;
	private final int GETSUBJECTBYSTUDENT = 503;
	/**
	 * Same key that initView reads as the literal "subjectId" from the launching intent.
	 */
	public static final String VIDEO_SUBJECT_ID = "subjectId";
	/** 标题栏 */
	private CommonTitleBar commonTitleBar;
	/**视频列表集合*/
	private List<MyVideoBean.VideoInfo> list = new ArrayList<MyVideoBean.VideoInfo>();
	/** 视频列表控件 */
	private ListView videoListView;
	/** 下拉刷新展示 */
	private PullToRefreshListView listview;
	/** 视频适配器 */
	private VideoAdapter adapter;
	/** 欢迎界面是否出现 */
	private boolean hasWelcomePage = true;

	/** 所有控件的父视图 */
	public LinearLayout layoutAll;
	/** 学科的数组 */
	private String[] tabs;
	/** 监听导航栏中的学科，用于请求最新数据 */
	public static final String VIDEO_SUBJECT = "subject";
	/** 学科id */
	private String subjectId;

	/**
	 * Subject name from the intent or the filter popup. Empty or null enables the timestamp
	 * bookkeeping in requestData, and null or "订阅" allows the cached-row branch.
	 */
	private String subject;
	/**
	 * Set back to true when the per-student subject request reports an error.
	 */
	private boolean getSubjectFlag = true;

	protected BitmapUtils bitmapUtils;
	/**
	 * One-based page number. Pull-up advances it, an empty or failed later page steps it back, and
	 * initData and new filters reset it to 1.
	 */
	private int pageindex = 1;
	/**
	 * Rows per request. requestData also compares the cached row count against it.
	 */
	private int pagesize = 10;

	/** 上次执行刷新数据的时间戳 */
	private long currentTimestamp;
	/** 本地记录的时间戳 */
	private List<MyVideoBean.VideoInfo> timestampList;
	/** 本地数据库中读取的视频数据 */
	private List<MyVideoBean.VideoInfo> localDataList;
	/** 学生信息数据库访问 */
	private BeanDao dao;
	/** 选中的学生 */
	private StudentInfoBean mSelectStudent;
	/** 是否读取本地数据 */
	private boolean isReadLocal;

	/** 是否需要刷新 */
	private boolean refashAll;

	/**
	 * 在班级中查看视频使用classCode<br>
	 * 当在普通的视频中查看使用schoolId<br>
	 */
	private String classCode;
	private ScaleAnimation animation;
	/**
	 * Scale animation played on each subject cell each time the filter grid binds it.
	 */
	private ScaleAnimation mAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before the adapter is created because it assigns videoListView and
		// replaces list. The adapter therefore wraps the list that the request callbacks later
		// fill.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);

		initView();

		adapter = new VideoAdapter(list, videoListView);
		videoListView.setAdapter(adapter);
		setScorl2back(false);
		initAnimation();

		this.isReadLocal = false;
		this.localDataList = new ArrayList<MyVideoBean.VideoInfo>();
		// Runs last because it needs the views and the adapter to exist.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records a custom event named "VideoList" through the project's utility on every resume.
		Utils.CustomEvent(context, "VideoList");
	}

	private void initView() {
		commonTitleBar = (CommonTitleBar) findViewById(R.id.common_title_bar);
		listview = (PullToRefreshListView) findViewById(R.id.ptr_video);
		layoutAll = (LinearLayout) findViewById(R.id.layout_all);

		// Title reads "班级视频" (class videos), and the left button is made visible; its listener
		// closes the screen.
		commonTitleBar.setTitleText("班级视频");
		commonTitleBar.setLeftButtonVisable();

		// The adapter is bound to the inner ListView, not to the pull-to-refresh wrapper.
		videoListView = listview.getRefreshableView();
		list = new ArrayList<MyVideoBean.VideoInfo>();

		// A non-empty classCode means videos are viewed within one class. In that case the subject
		// filter button is hidden and classCode is sent with every request.
		subject = getIntent().getStringExtra("subject");
		subjectId = getIntent().getStringExtra("subjectId");
		classCode = getIntent().getStringExtra("classCode");
		if(!TextUtils.isEmpty(classCode)){//取消班级视频右侧按钮
			commonTitleBar.getRightButton2().setVisibility(View.GONE);
		}

		// BOTH enables both gestures. Pull-down re-runs initData for a full page-1 reload, and
		// pull-up requests the next page with refashAll false so rows are appended.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageindex++;
				requestData(false);
			}

		});

		// Created only once and kept across refreshes.
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelper.getBitmapUtils(UIUtils.getContext());
		}
		commonTitleBar.setLeftButtonListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the instrumentation agent before the handler's own work.
				VdsAgent.onClick(this, v);
				finish();
			}
		});
	}

	/**
	 * Re-reads the selected student on every refresh, so a student switch takes effect on the next
	 * pull-down. It also takes a new timestamp that the callback stamps on this refresh's rows,
	 * and empties the local cache list.
	 */
	private void initData() {
		dao = new BeanDao(this, StudentInfoBean.class);
		mSelectStudent = dao.getSelectStudent();
		currentTimestamp = System.currentTimeMillis();
		localDataList = new ArrayList<MyVideoBean.VideoInfo>();

		pageindex = 1;
		requestData(true);

	}

	/**
	 * refashAll true rebuilds the adapter after the response, and false only notifies it. The
	 * value is also stored in the field so the cache check at the end of this method can read it.
	 */
	private void requestData(final boolean refashAll) {
		this.refashAll = refashAll;
		Map<String, String> params = new HashMap<String, String>();
		// Requires mSelectStudent, which initData sets. Its school ID and student number go with
		// every request.
		params.put("schoolId", mSelectStudent.getSchoolId());// 设置学校ID
		params.put("studentNumber", mSelectStudent.getStudentNum());
		// Paging values are sent as strings; for example, page 3 of size 10 becomes "3" and "10".
		params.put("pageIndex", pageindex + "");
		params.put("pageSize", pagesize + "");

		// Each optional filter is sent only when non-empty, so an empty subjectId or classCode
		// leaves the query unfiltered by it.
		if (!TextUtils.isEmpty(subjectId)) {
			params.put("subjectId", subjectId + "");
		}
		if (!TextUtils.isEmpty(filename)) {
			params.put("searchValue", filename);
			params.put("searchType", "1");// 描述:所属对象类型(1：视频名称,2：科目名称)必须是1
		}
		if (!TextUtils.isEmpty(classCode)) {
			params.put("classCode", classCode);
		}
		HttpUtil.postWait(this,null, Constant.GET_VIDEO_LIST, params,
				new IDataCallBack() {

					@Override
					public void onServerDataCallBack(int messageType, String command, Object obj) {
						// Only messageType 1 is treated as a server reply; any other type leaves
						// the list and the refresh spinner untouched here.
						if (messageType == 1) {
							MyVideoBean myCollection = JSON.parseObject(obj
									.toString(), MyVideoBean.class);
							if (myCollection.getStatus() == 1) {
								List<MyVideoBean.VideoInfo> resList = myCollection
										.getData();
								//学校用户属于订阅，班级用户属于班级
								if(mSelectStudent.getSchoolId()==null && resList != null){
									for (MyVideoBean.VideoInfo videoInfo : resList) {
										videoInfo.setAttribute("class");
									}
								}
								// Page 1 replaces the list outright, so an empty first page clears
								// every previous row.
								if (pageindex == 1) {
									list.clear();
									if (resList == null
											|| resList.size() == 0) {
									} else {
										list.addAll(resList);
									}
								} else {
									// An empty later page shows "没有更多内容" (no more content) and
									// steps pageindex back. For example, an empty page 3 leaves
									// pageindex at 2, so the next pull-up asks for page 3 again.
									if (resList == null
											|| resList.size() == 0) {
										UIUtils.showToastSafe("没有更多内容");
										pageindex--;
									} else {
										list.addAll(resList);
									}
								}
								// A full refresh installs a new adapter over the same list, while
								// an append only notifies the existing one.
								if(refashAll) {
									adapter = new VideoAdapter(list, videoListView);
									videoListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
								// Only unfiltered lists, with no subject and no search text, get
								// this bookkeeping. Every row is stamped with this refresh's
								// timestamp, and the first cached row with the same videoId is
								// dropped from localDataList, which sets isReadLocal. For example,
								// with cached IDs A, B, C and listed IDs A, C, only B stays
								// cached. Each listed row must have a non-null videoId.
								if(TextUtils.isEmpty(subject) && TextUtils.isEmpty(filename)){
									for (MyVideoBean.VideoInfo item : list) {
										item.setTimeStamp(currentTimestamp);
										for(int i=0;i<localDataList.size();i++){//刷新时把本次列表中的视频数据从本地删除掉
											if(item.getVideoId().equals(localDataList.get(i).getVideoId())){
												isReadLocal = true;
												localDataList.remove(i);
												i--;
												break;
											}
										}
									}

								}

							} else {
								// A non-1 status shows the server's error text and steps back the
								// page that was optimistically advanced, never going below 1.
								UIUtils.showToastSafe("错误："
										+ myCollection.getError());
								listview.onRefreshComplete();
								if (pageindex > 1) {
									pageindex--;
								}
							}
							listview.onRefreshComplete();
							// Marks the first successful reply as received.
							hasWelcomePage = false;
						}
					}

					@Override
					public void onServerDataErrorCallBack(int messageType,
							String msg) {
						// Transport failure: stops the spinner and steps a later page back so the
						// same page is retried on the next pull-up.
						listview.onRefreshComplete();
						if (pageindex > 1) {
							pageindex--;
						}
					}

					@Override
					public void onDBDataCallBack(Object obj) {
					}
				});
		// Cached rows are used only for an append request with no search text, a subject that is
		// null or "订阅", and isReadLocal set. Any other case clears isReadLocal.
		if (filename == null && (subject == null || "订阅".equals(subject))
				&& isReadLocal && !this.refashAll) {// 判断是否读取的是订阅视频
			// The cache is used when it holds at least a page of rows or at least two timestamps
			// are recorded.
			if (localDataList.size() >= pagesize ||  timestampList.size() >= 2) {// 判断本地缓存的数据是否能够填满当前页面，如果能够填满就读取本地缓存数据，如果记录的本次时间戳小于2，就不读数据库
				// Too few cached rows but more than one timestamp: the oldest timestamp is dropped
				// and the request is repeated with the cache flag cleared.
				if (localDataList.size() < pagesize && timestampList.size() > 1) {// 判断本地缓存数据添加到adapter中能否就数据够用，如果数据不够用，就重新调用requestData()
					timestampList.remove(0);// 调用requestData()前移除该次时间戳
					isReadLocal = false;
					requestData(refashAll);
				} else {
					// Index i stays 0, so each pass takes the front cached row; at most 10 rows
					// move. For example, 13 cached rows leave 3 behind.
					int i = 0, j = 0;
					while (i < localDataList.size() && j != 10) {
						list.add(localDataList.get(i));
						localDataList.remove(i);
						j++;
					}
					// The notify and the end of the refresh animation are posted to the list
					// view's message queue instead of being run inline.
					listview.post(new Runnable() {

						@Override
						public void run() {
							adapter.notifyDataSetChanged();
							listview.onRefreshComplete();
						}
					});
				}
			} else {
				isReadLocal = false;
			}
		} else {
			isReadLocal = false;
		}
	}

	/**
	 * 获取加载的结果
	 */
	@Override
	protected void onNetSuccess(int tag, String json, Object transmitData) {
		// Only closes the loading dialog that the subject popup opens; list data is handled in
		// requestData's own callback.
		dismissLoadingDialog();
	}

	/**
	 * 获取异常处理
	 */
	@Override
	protected void onNetErr(int tag, String err, Object transmitData) {
		super.onNetErr(tag, err, transmitData);
		switch (tag) {
			// Video-list failure: stops the spinner and allows cached rows. On page 1 with cached
			// rows, it adopts the first cached row's timestamp and issues an append request before
			// stepping back any later page.
			case GETSTUDENTVIDEOLISTFROMCLASSANDSUBSCRIPTION:
				listview.onRefreshComplete();
				this.isReadLocal = true;
				if (pageindex == 1 && localDataList.size() > 0) {
					currentTimestamp = localDataList.get(0).getTimeStamp();
					requestData(false);
				}
				if (pageindex > 1) {
					pageindex--;
				}
				break;
			case GETSUBJECTBYSTUDENT:// 每个学生所带年级的科目列表
				this.getSubjectFlag = true;
				// Concatenating with "" turns a null message into the text "null" rather than
				// failing.
				ToastUtil.show(context, "" + err);
				break;

			default:
				break;
		}

	}

	/**
	 * Popup fills the screen and is focusable. setOutsideTouchable is paired with a background
	 * drawable because older platform versions dismiss on outside touches only when a background
	 * is set.
	 */
	private void show() {
		//设置popuwindow的样式
		View view = UIUtils.inflate(R.layout.view_filter_popuwindow);
		final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT, false);
		//初始化里面的控件
		MyGridView gd_filter = (MyGridView) view.findViewById(R.id.gd_filter);
		gd_filter.setSelector(R.drawable.nothing);
		gd_filter.setAdapter(new MyAdapter());

		pop.setFocusable(true); // 设置PopupWindow可获得焦点
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true); //点击PopupWindow之外的区域即可消失。
		// Below Android N the popup drops down from the title bar. From N on, it is placed at the
		// bar's screen y plus its height; for example, a bar at y=72 that is 96 tall puts the
		// popup's top at 168.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			VdsAgent.showAsDropDown(pop, commonTitleBar);
		} else {
			int[] location = new int[2];
			commonTitleBar.getLocationOnScreen(location);
			VdsAgent.showAtLocation(pop, commonTitleBar, Gravity.NO_GRAVITY, 0, (location[1] + commonTitleBar.getHeight()));
		}
		gd_filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> adapterView, View view, int postion, long id) {
				VdsAgent.onItemClick(this, adapterView, view, postion, id);
				// Choosing a subject restarts at page 1 and is sent as subjectId, as the material
				// list does. "全部" maps to an empty subject, which sends none and enables the
				// timestamp bookkeeping in requestData. The cache branch, however, needs subject
				// to be null or "订阅".
				VideoListActivity.this.pageindex = 1;
				// Reads tabs, which onClick fills just before show runs.
				if ("全部".equals(tabs[postion])){
					subject="";
				} else {
					subject = tabs[postion];
				}
				subjectId = subject;
				showLoadingDialog();
				requestData(true);
				pop.dismiss();
			}
		});
		// A tap on a blank part of the grid dismisses the popup, just as an outside touch does.
		gd_filter.setOnTouchBlankPositionListener(new MyGridView.OnTouchBlankPositionListener() {
			@Override
			public void onTouchBlank(MotionEvent event) {
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
			}
		});
	}
	/**
	 * Fills tabs before show so the grid adapter and the item click handler have subject names to
	 * read.
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.title_right_btn2:
				String[] subjectlist = getResources().getStringArray(R.array.subject_list);
				tabs = subjectlist;
				show();
				break;

			default:
				break;
		}
	}

	private void getSubjectByStudent() {

	}

	/**
	 * Both animations scale about the view's center for 300 ms, play once and do not hold their
	 * last frame. Only mAnimation is played in the shown code, on the grid cells.
	 */
	private void initAnimation(){
		animation = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		animation.setFillAfter(false); //设置动画在结束后是否停留在最后一帧画面
		animation.setDuration(300); //设置动画的时长为300毫秒
		animation.setRepeatCount(0); //设置动画的重复循环次数
		mAnimation = new ScaleAnimation(0.2f, 1.2f, 0.2f, 1.2f,Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		mAnimation.setFillAfter(false); //设置动画在结束后是否停留在最后一帧画面
		mAnimation.setDuration(300); //设置动画的时长为300毫秒
		mAnimation.setRepeatCount(0); //设置动画的重复循环次数
	}

	/**
	 * adapter中的每个item的view的子项
	 */
	class ItemViewTag {
		protected TextView mName;
		protected ImageView mIcon;

		public ItemViewTag(ImageView icon, TextView name) {
			this.mName = name;
			this.mIcon = icon;
		}
	}

	/** 适配器的定义 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per subject name; requires tabs to be non-null.
			return tabs.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns null; the item click handler reads tabs[position] directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ItemViewTag viewTag = null;
			// A fresh cell is inflated only when no recycled view is passed, and its child views
			// are cached in the tag for reuse.
			if (converView == null) {
				converView = UIUtils.inflate(R.layout.item_gridview_upoc);
				ImageView mIcon = (ImageView) converView
						.findViewById(R.id.iv_xueke);
				TextView mName = (TextView) converView
						.findViewById(R.id.tv_xueke);
				viewTag = new ItemViewTag(mIcon, mName);
				converView.setTag(viewTag);
			} else {
				viewTag = (ItemViewTag) converView.getTag();
			}
			// 给条目填写数据
			viewTag.mName.setText(tabs[position]);
			// The icon is chosen from the subject name itself.
			viewTag.mIcon.setBackgroundResource(ClassUtil
					.getIconBySub(tabs[position]));
			// Replays the zoom from 0.2 to 1.2 every time a cell is bound, including recycled
			// cells.
			converView.startAnimation(mAnimation);
			return converView;
		}

	}

	/** 创建ListView的adapter */
	class VideoAdapter extends DefaultAdapter<MyVideoBean.VideoInfo> {

		public VideoAdapter(List<MyVideoBean.VideoInfo> data,
				AbsListView absListView) {
			super(data, absListView);
		}

		@Override
		public BaseHolder<MyVideoBean.VideoInfo> getHolder() {
			return new VideoHolder();
		}
		
		@Override
		public BaseHolder getOtherHolder() {
			return new SearchHolder();
		}

		@Override
		public int getItemViewType(int position) {
			// Position 0 always reports view type 0; other positions defer to DefaultAdapter's
			// getItemViewTypeInner.
			return position==0 ? 0 : getItemViewTypeInner(position);
		}
	}
	
	/** 列表头部的搜索视图 */
	class SearchHolder extends BaseHolder<ClassResResult.ClassResource> implements View.OnClickListener{
		private RelativeLayout layoutNoData;
		private LinearLayout layoutSearch;
		private TextView tvSearch;
		@Override
		protected View initView() {
			// Built once per holder. The search box shows the current filename, and the no-data
			// panel is visible only when not loading and the list is empty. refreshView is empty,
			// so neither updates when the holder is reused.
			View convertView = View.inflate(context,
					R.layout.layout_headview_search, null);
			layoutSearch = (LinearLayout) convertView
					.findViewById(R.id.layout_search);
			layoutNoData = (RelativeLayout) convertView
					.findViewById(R.id.layout_no_data);
			tvSearch = (TextView) convertView.findViewById(R.id.tv_search);

			if (!TextUtils.isEmpty(filename))
				tvSearch.setText(filename);

			layoutSearch.setOnClickListener(this);
			if(!isShowLoading() && (null==list || list.size()==0)){
				layoutNoData.setVisibility(View.VISIBLE);
			} else {
				layoutNoData.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		protected void refreshView() {
		}

		/**点击搜索按钮*/
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Slides the whole layout up by the title bar's height over 500 ms and keeps it there.
			// At the end it opens the search screen with no transition; onActivityResult slides
			// the layout back.
			TranslateAnimation animation = new TranslateAnimation(0,0,0,-commonTitleBar.getHeight());
			animation.setDuration(500);
			animation.setFillAfter(true);
			animation.setAnimationListener(new TranslateAnimation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = new Intent(VideoListActivity.this,
							SearchActivity.class);
					// Passes the current type and text so the search screen opens with them.
					intent.putExtra("searchType", filetype);
					intent.putExtra("searchText", filename);
					UIUtils.startActivityForResoult(intent, SearchActivity.REQUEST_CODE);
					VideoListActivity.this.overridePendingTransition(0, 0);
				}
			});

			layoutAll.startAnimation(animation);
		}

	}

	
	/** 视频列表的每个条目的视图 */
	class VideoHolder extends BaseHolder<MyVideoBean.VideoInfo> implements
			View.OnClickListener {
		/** 加载视频图片 */
		private ImageView iv_video_preview;
		/** 视频标题 */
		private TextView tv_video_title;
		/** 视频更新时间 */
		private TextView tv_video_last_time;
		/** 视频的观看次数 */
		private TextView tv_look_num;
		/** 班级名称 */
		private TextView tv_video_class_name;
		/** 设置视频布局 */
		private LinearLayout item_video;
		/** 视频订阅按钮 */
		private ImageView iv_push;
		/** 学科name */
		private TextView tx_video_subject;
		/**
		 * Row bound by refreshView; onClick reads all its launch extras from it.
		 */
		private MyVideoBean.VideoInfo videoInfo;
		/** 条目位置 */
		private int position;
		private ImageView item_video_iv_ispunch;

		@Override
		protected View initView() {
			View view = UIUtils.inflate(R.layout.item_video_tool);
			item_video = (LinearLayout) view
					.findViewById(R.id.item_video_layoutall);
			iv_video_preview = (ImageView) view
					.findViewById(R.id.item_video_iv_preview);
			tv_video_title = (TextView) view
					.findViewById(R.id.item_video_tv_title);
			tv_video_class_name = (TextView) view
					.findViewById(R.id.item_video_tv_classname);
			tv_video_last_time = (TextView) view
					.findViewById(R.id.item_video_tv_date);
			tv_look_num = (TextView) view
					.findViewById(R.id.item_video_tv_looknum);
			iv_push = (ImageView) view.findViewById(R.id.item_video_iv_push);
			item_video_iv_ispunch = (ImageView) view.findViewById(R.id.item_video_iv_ispunch);
			tx_video_subject = (TextView) view
					.findViewById(R.id.item_video_tv_subject);
			item_video.setOnClickListener(this);
			// The attendance icon is always shown; refreshView picks its image.
			item_video_iv_ispunch.setVisibility(View.VISIBLE);
			return view;
		}

		@Override
		@SuppressLint("NewApi")
		protected void refreshView() {
			videoInfo = getData();
			// indexOf gives -1 when the row is no longer in the shared list; the position is
			// passed to the player and used to write results back.
			position = list.indexOf(videoInfo);
			tv_video_title.setText(videoInfo.getVideoName());
			// Record status values 0 to 3 map to punch_1 through punch_4. Any other value keeps
			// whatever image the recycled view already showed.
			if(videoInfo.getRecordStatus()==0){//未开始
				item_video_iv_ispunch.setImageResource(R.drawable.punch_1);
			}else if(1==videoInfo.getRecordStatus()){//有记录
				item_video_iv_ispunch.setImageResource(R.drawable.punch_2);
			}else if(2==videoInfo.getRecordStatus()){//全勤
				item_video_iv_ispunch.setImageResource(R.drawable.punch_3);
			}else if(3==videoInfo.getRecordStatus()){//有退订
				item_video_iv_ispunch.setImageResource(R.drawable.punch_4);
			}
			if (!TextUtils.isEmpty(videoInfo.getClassName())) {
				// Class names longer than 12 characters are cut to the first 12 plus ".."; for
				// example, a 15-character name shows 12 characters and "..".
				if (videoInfo.getClassName().length() > 12) {
					tv_video_class_name.setText(videoInfo.getClassName()
							.substring(0, 12) + "..");
				} else {
					tv_video_class_name.setText(videoInfo.getClassName());
				}
			} else {
				tv_video_class_name.setText("");
			}
			if (TextUtils.isEmpty(videoInfo.getSubjectName()))
				tx_video_subject.setVisibility(View.GONE);
			else {
				tx_video_subject.setVisibility(View.VISIBLE);
				tx_video_subject.setText(videoInfo.getSubjectName());
			}
			// A row with no image URL that is still in the list goes to requsetVideoid. Otherwise
			// the loader shows the URL, with the default video icon as placeholder.
			if (videoInfo.getImgUrl() == null&&position!=-1) {
				requsetVideoid(videoInfo.getVideoId(),position);
			}else {
				ImageLoaderUtil.Load(videoInfo.getImgUrl(),
						iv_video_preview, R.drawable.icon_video_default);
			}
			if (!TextUtils.isEmpty(videoInfo.getCreateTime())) {// 播放时间
				// createTime holds epoch milliseconds as text and is shown as month and day.
				// Long.parseLong throws NumberFormatException on non-numeric text.
				Date date = new Date(Long.parseLong(videoInfo.getCreateTime()));
				SimpleDateFormat sd = new SimpleDateFormat("MM月dd日");
				tv_video_last_time.setText("" + sd.format(date));
			}
			// Shows the remaining view count. The push icon is hidden once total views exceed that
			// limit.
			tv_look_num.setText("剩余"+videoInfo.getLimitViewCount()+"次观看");
			if(videoInfo.getTotalViewCount() > videoInfo.getLimitViewCount()){
				iv_push.setVisibility(View.GONE);
			}else {
				iv_push.setVisibility(View.VISIBLE);
			}
		}
		private void requsetVideoid(String videoid,final int position) {

			
		}
		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			switch (v.getId()) {
			case R.id.item_video_layoutall:
				// Launches the player with every field the row holds, so the player can work from
				// the extras.
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				
				intent.putExtra("subscriptionName", videoInfo.getClassName());
				intent.putExtra("videoName", videoInfo.getVideoName());
				intent.putExtra("commentedCount",videoInfo.getCommentedCount());// 评论数量
				intent.putExtra("keyColor", videoInfo.getKeyColor());// 自定义颜色
				intent.putExtra("keyWord",ClassUtil.getKeywordExtract(videoInfo.getClassName()));// 提取关键字
				intent.putExtra("sourceattr", "class");// 视频来源
				// Students with a school ID send videoId as fileid, falling back to fileId when it
				// is null. Others always send fileId converted to a string.
				if (!TextUtils.isEmpty(mSelectStudent.getSchoolId())){
					if (videoInfo.getVideoId() != null)
						intent.putExtra("fileid", videoInfo.getVideoId());
					else
						intent.putExtra("fileid", videoInfo.getFileId());
				} else
					intent.putExtra("fileid", videoInfo.getFileId() + "");// 视频fileid

				// Negative remaining counts are clamped to 0; for example, -2 is sent as 0. The
				// counts and sourceId are sent only for students with a school ID.
				int times = videoInfo.getLimitViewCount();
				if (times < 0)
					times = 0;
				if (!TextUtils.isEmpty(mSelectStudent.getSchoolId())) {
					intent.putExtra("sourceId", String.valueOf(videoInfo
							.getClassVideoId()));// 班级视频id,playCount的id
					intent.putExtra("times", times);// 剩余播放次数
				}
				intent.putExtra("totalViewCount",videoInfo.getTotalViewCount());// 视频总共播放次数
				intent.putExtra("cc_image", videoInfo.getImgUrl());// cc视频的背景图片
				intent.putExtra("classCode", videoInfo.getClassCode());// 订阅班级id
				intent.putExtra("className", videoInfo.getClassName());// 班级名称
				intent.putExtra("videoId", videoInfo.getVideoId());// 获取视频ID
				intent.putExtra("ccVideoId", videoInfo.getCc_id());// cc视频id
				intent.putExtra("hasPraised", videoInfo.getHasPraised());// 是否点赞状态
				intent.putExtra("hasStored", videoInfo.getHasStored());// 是否收藏状态
				intent.putExtra("classCode", videoInfo.getClassCode());// 班级id ,班级通知提交接口
				intent.putExtra("isView", videoInfo.getIsView());
				intent.putExtra("praisedCount", videoInfo.getPraisedCount());
				intent.putExtra("viewCount", videoInfo.getViewCount());
				intent.putExtra("storedCount", videoInfo.getStoredCount());
				intent.putExtra("commentedCount",videoInfo.getCommentedCount());
				// Player address is built by appending the videoId to a fixed base.
				String videoUrl = "http://video.example/videov.php?do=playerCode&playerType=CC&vid="
						+ videoInfo.getVideoId();
				intent.putExtra("videoUrl", videoUrl);
				// Index into the shared list that onActivityResult uses to find the row to update.
				intent.putExtra("position", position);
				intent.putExtra("classVideoId",
						String.valueOf(videoInfo.getClassVideoId()));// 视频id,
																		// 用于赞接口
				intent.putExtra("classVideoSigninId", String
						.valueOf(videoInfo.getClassVideoSigninId()));// 视频中使用到
				intent.putExtra("signinStatus",
						String.valueOf(videoInfo.getRecordStatus()));// 签到状态(0：未开始，1：有记录，2：全勤，3：有退订)
				intent.putExtra("lessonNo",
						String.valueOf(videoInfo.getLessonNo()));// 视频的排序字段
				intent.putExtra("myViewCount", videoInfo.getMyViewCount());// 我的观看次数
				intent.putExtra("fromIntent", "videoList");
				intent.putExtra("validBeginDate", videoInfo.getValidBeginDate());
				UIUtils.startActivityForResoult(intent, VIDEOLISTACTIVITY);

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 当搜索页面返回的时候，用于恢复视频列表页面的位置<br>
	 * 进行搜索操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, so the search and player screens must return their codes as
		// result codes; a null intent is ignored entirely.
		if (data != null) {
			switch (resultCode) {
				case SearchActivity.REQUEST_CODE:
					// Slides the layout back down by the title bar's height, reversing the slide
					// played before the search screen opened.
					TranslateAnimation animation = new TranslateAnimation(0, 0,
							-commonTitleBar.getHeight(), 0);
					animation.setDuration(500);
					animation.setFillAfter(true);
					layoutAll.startAnimation(animation);
					String searchText = data.getStringExtra("searchText");

					// Reloads from page 1 when the search was cleared while a filename was set, or
					// when isCancel is false, since it defaults to true. For example, a filename
					// of "math" returned as empty text clears the filter and reloads.
					if ((TextUtils.isEmpty(searchText) && !TextUtils
							.isEmpty(filename))
							|| !data.getBooleanExtra("isCancel", true)) {
						filename = searchText;
						pageindex = 1;
						requestData(true);
					}

					break;
				case VIDEOLISTACTIVITY:
					// Each missing extra defaults to -1 and is copied into the row as -1.
					int commentedCount = data.getIntExtra("commentedCount", -1);
					int praisedCount = data.getIntExtra("praisedCount", -1);
					int storedCount = data.getIntExtra("storedCount", -1);
					int hasPraised = data.getIntExtra("hasPraised", -1);
					int hasStored = data.getIntExtra("hasStored", -1);
					int time = data.getIntExtra("times", -1);
					int position = data.getIntExtra("position", -1);
					String signinStatus = data.getStringExtra("signinStatus");
					// A position of -1 or an empty list skips the update.
					if (position != -1 && list != null && list.size() != 0) {
						MyVideoBean.VideoInfo videoInfo = list.get(position);
						videoInfo.setCommentedCount(commentedCount);
						videoInfo.setPraisedCount(praisedCount);
						videoInfo.setStoredCount(storedCount);
						videoInfo.setHasPraised(hasPraised);
						videoInfo.setHasStored(hasStored);
						videoInfo.setLimitViewCount(time);
						// Only when the player allows it: the viewer's own count goes up by one
						// and the row is marked as viewed.
						if(data.getBooleanExtra("canUpdateCount",false)) {
							videoInfo.setMyViewCount(videoInfo.getMyViewCount() + 1);
							videoInfo.setIsView(1);
						}
						// signinStatus must be an integer string; Integer.parseInt throws
						// NumberFormatException on null or non-numeric text.
						videoInfo.setRecordStatus(Integer
								.parseInt(signinStatus));
						// Refreshes the rows in place from the updated objects, without a new
						// request.
						adapter.notifyDataSetChanged();
						if (TextUtils.isEmpty(subject)
								&& TextUtils.isEmpty(filename)) {
							//onActivityResult刷新列表只刷新评论，点赞，收藏等无需刷新数据库
						}
					}
					break;

				default:
					break;
			}
		}

	}
}
