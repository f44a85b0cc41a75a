package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.PushMssageListBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.upoc.activity.VideoPlayerActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchShowActivity;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class NoticeActivity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mListView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mPullLayout;

    private List<PushMessageBean> messageBeanLists = new ArrayList<>();
    private View footerView;
    private MyAdapter myAdapter;
    private int pager = 1;
    private UpdateUIBroadcastReceiver broadcastReceiver;
    private PushMessageBean pushMessageBean;
    private StudentInfoBean mStudent;
    private List<PushMessageBean> readMag = new ArrayList<>();
    public static final String SHOW_NOTICERED = "shownoticered";
    public static final String HIDE_NOTICERED = "hidenoticered";
    public static final String ACTION_UPDATENOTICE = "updatenotice";
    public static final String ACTION_ISREADNOTICE = "isreadnotice";
    public static final String ACTION_SELECTSTU = "updatestudent_notice";
    private List<PushMessageBean> lastList = new ArrayList<>();
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private boolean loadingMore = false;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_message);
        initRefresh();
        initData();
        initAction();
    }

    private void initData() {

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SHOW_NOTICERED);
        intentFilter.addAction(HIDE_NOTICERED);
        intentFilter.addAction(ACTION_UPDATENOTICE);
        intentFilter.addAction(ACTION_ISREADNOTICE);
        intentFilter.addAction(ACTION_SELECTSTU);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        registerReceiver(broadcastReceiver, intentFilter, "cn.drasato.vps.parents.permission.MES_RECEIVE", null);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_lodemore_footer, null);

        BeanDao beanDao = new BeanDao(this, StudentInfoBean.class);
        mStudent = beanDao.getSelectStudent();

        myAdapter = new MyAdapter(this, messageBeanLists);
        mListView.addFooterView(footerView);
        mListView.setAdapter(myAdapter);
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(footerView);
        }
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager = 1;
                BeanDao beanDao = new BeanDao(NoticeActivity.this, StudentInfoBean.class);
                mStudent = beanDao.getSelectStudent();
                geMessageList(pager, mStudent.getStudentNum(), mStudent.getSchoolId());
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    private void initAction() {

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!NetWorkUtil.isNetworkConnected(NoticeActivity.this)) {
                    return;
                }
                switch (scrollState) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            String pagerIsFinal = SharePrefUtil.getStr("pagerIsFinal");
                            if ("1".equals(pagerIsFinal)) {
                                alert("没有更多了！");
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(footerView);
                                }
                                return;
                            }
                            if (lastList.size() < 10 && pager > 1) {
                                alert("没有更多了！");
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(footerView);
                                }
                                return;
                            }
                            if (loadingMore) {
                                return;
                            }
                            pager = messageBeanLists.size() / 10 + 1;
                            loadingMore = pager > 1;
                            geMessageList(pager, mStudent.getStudentNum(), mStudent.getSchoolId());

                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= messageBeanLists.size() - 1) {
                    final PushMessageBean messageBean = messageBeanLists.get(position);
                    ((ImageView) view.findViewById(R.id.iv_little_reddot)).setVisibility(View.GONE);
                    BeanDao beanDaoMessage = new BeanDao(NoticeActivity.this, PushMessageBean.class);
                    messageBean.setIsRead("1");
                    beanDaoMessage.createOrUpdate(messageBean);

                    String messageType = messageBean.getType();
                    if ("3".equals(messageType) || "4".equals(messageType)) {
                        sendBundle.putSerializable("messageBean", messageBean);
                        pullInActivity(ScoreRankActivity.class);
                    } else if ("6".equals(messageType)) {
                            ClassBean classBean = new ClassBean();
                            classBean.setSchoolId(messageBean.getSchoolId());
                            classBean.setSubjectCode(messageBean.getSubjectCode());
                            classBean.setSubjectName(messageBean.getSubjectName());
                            classBean.setGradeName(messageBean.getGradeName());
                            classBean.setOwnerName(messageBean.getTeacherName());
                            classBean.setClassCode(messageBean.getClassCode());
                            classBean.setClassName(messageBean.getClassName());
                            sendBundle.putSerializable("classBean", classBean);
                            sendBundle.putSerializable("messageBean", messageBean);
                            pullInActivity(StateListActivity.class);
                    } else if ("".equals(messageType)) {
                        return;
                    } else if ("18".equals(messageType)) { //点播消息
                        Intent intent = new Intent(NoticeActivity.this, VideoPlayerActivity.class);
                        intent.putExtra("videoName", messageBean.getVideoName());
                        intent.putExtra("className", messageBean.getClassName());
                        intent.putExtra("videoId", messageBean.getVideoId());
                        intent.putExtra("classCode", messageBean.getClassCode());
                        intent.putExtra("classVideoId", messageBean.getClassVideoId());
                        startActivity(intent);
                    } else if ("21".equals(messageType) || "22".equals(messageType)) {
                        Intent intent = new Intent(NoticeActivity.this, VideoPunchShowActivity.class);
                        intent.putExtra("videoName", messageBean.getVideoName());
                        intent.putExtra("className", messageBean.getClassName());
                        intent.putExtra("classVideoId", messageBean.getClassVideoId());
                        intent.putExtra("classCode", messageBean.getClassCode());
                        intent.putExtra("classVideoSigninId", messageBean.getClassVideoSigninId());
                        intent.putExtra("lessonNo", messageBean.getLessonNo());
                        startActivity(intent);
                    } else if ("26".equals(messageType)) {
                        Intent intent = new Intent(NoticeActivity.this, RetireActivity.class);
                        ClassBean classBean = new ClassBean();
                        classBean.setSchoolId(messageBean.getSchoolId());
                        classBean.setClassName(messageBean.getClassName());
                        classBean.setClassCode(messageBean.getClassCode());

                        intent.putExtra("classBean", classBean);
                        intent.putExtra("studentNumber", messageBean.getStudentNumber());
                        startActivity(intent);

                    } else if ("28".equals(messageType)) {
                        Intent intent = new Intent(NoticeActivity.this, LiveShowActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "alert");
                        bundle.putString("path", messageBean.getWebUrl());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if ("30".equals(messageType)) { //补卡列表
                        ClassBean classBean = new ClassBean();
                        classBean.setSchoolId(messageBean.getSchoolId());
                        classBean.setClassName(messageBean.getClassName());
                        classBean.setClassCode(messageBean.getClassCode());
                        sendBundle.putSerializable("classBean", classBean);
                        pullInActivity(BukaListActivity.class);
                    }
                    sendMsgServer(messageBean.getMessageId(), Constant.UPDATEMESSAGE);
                }
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position <= messageBeanLists.size() - 1) {
                    PushMessageBean message = messageBeanLists.get(position);
                    String pushMessageType = message.getType();
                    if (!"".equals(pushMessageType)) {
                        final BeanDao pushMessageDao = new BeanDao(NoticeActivity.this, PushMessageBean.class);
                        final PushMessageBean messageBean = messageBeanLists.get(position);
                        View menu = View.inflate(NoticeActivity.this, R.layout.pop_delete_imessage, null);
                        final Dialog dialog = new Dialog(NoticeActivity.this, R.style.Theme_dialog);
                        dialog.setContentView(menu);
                        VdsAgent.showDialog(dialog);
                        menu.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("messageId", messageBean.getMessageId());
                                params.put("userId", SharePrefUtil.getStr("user_id"));
                                HttpUtil.post(NoticeActivity.this, mPullLayout, Constant.DELETEMESSAGE,
                                        params, new IDataCallBack() {
                                            @Override
                                            public void onDBDataCallBack(Object obj) {
                                            }

                                            @Override
                                            public void onServerDataCallBack(int code, String error, Object content) {

                                                if (code == 0) {
                                                    alert(error);
                                                } else {
                                                    BeanDao beanDao = new BeanDao(NoticeActivity.this, PushMessageBean.class);
                                                    beanDao.delete(messageBean);
                                                    messageBeanLists.remove(messageBean);

                                                    readMag.clear();
                                                    readMag = pushMessageDao.getIsReadMessage("0", "0", mStudent.getSchoolId(), mStudent.getStudentNum());
                                                    if (readMag.size() == 0) {
                                                        Intent intent = new Intent();
                                                        intent.setAction("rednoticehide");
                                                        sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                                                    }

                                                    if (mListView.getFooterViewsCount() > 0) {
                                                        mListView.removeFooterView(footerView);
                                                    }
                                                    myAdapter.notifyDataSetChanged();
                                                }
                                            }

                                            @Override
                                            public void onServerDataErrorCallBack(int code, String error) {

                                            }
                                        });

                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void sendMsgServer(String messageId, String type) {

        final BeanDao pushMessageDao = new BeanDao(this, PushMessageBean.class);
        Map<String, String> params = new HashMap<String, String>();
        params.put("messageId", messageId);
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(this, null, type, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {

            }

            @Override
            public void onServerDataCallBack(int code, String error, Object content) {
                if (code != 0) {
                    readMag.clear();
                    readMag = pushMessageDao.getIsReadMessage("0", "0", mStudent.getSchoolId(), mStudent.getStudentNum());
                    if (readMag.size() == 0) {
                        Intent intent = new Intent();
                        intent.setAction("rednoticehide");
                        sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String error) {

            }
        });
    }

    private void geMessageList(final int pager, final String studentNumber, final String schoolId) {

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("messageType", "0");
        params.put("studentNumber", studentNumber);
        params.put("schoolId", schoolId);
        params.put("page", pager + "");
        params.put("size", "10");

        final BeanDao dao = new BeanDao(NoticeActivity.this, PushMessageBean.class);
        HttpUtil.post(NoticeActivity.this, mPullLayout, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                mPullLayout.setRefreshing(false);
                if (!NetWorkUtil.isNetworkConnected(NoticeActivity.this)) {
                    if (pager > 1) {
                        loadingMore = false;
                    }
                    refresh(dao.getPushMessage("0", schoolId, studentNumber));
                    readMag.clear();
                    readMag = dao.getIsReadMessage("0", "0", schoolId, studentNumber);
                    if (readMag != null) {
                        if (readMag.size() == 0) {
                            Intent intent = new Intent();
                            intent.setAction("rednoticehide");
                            sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        } else if (readMag.size() > 0) {
                            Intent intent = new Intent();
                            intent.setAction("rednoticeshow");
                            sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        }
                    }
                }
            }

            @Override
            public void onServerDataCallBack(int code, String error, Object content) {
                if (pager > 1) {
                    loadingMore = false;
                }

                if (code == 0) {

                    alert(error);
                } else if (content == null) {
                    notifyNull();
                } else {
                    JSONObject obj = (JSONObject) content;
                    try {
                        String pagerIsFinal = obj.getString("isFinal");
                        SharePrefUtil.setStr("pagerIsFinal", pagerIsFinal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<PushMssageListBean> pushMssageListBeens = new ArrayList<PushMssageListBean>();
                    List<PushMessageBean> messageBeanList = new ArrayList<PushMessageBean>();
                    PushMessageBean pushMessageBean = new PushMessageBean();
                    pushMssageListBeens.addAll(parseJson2List((JSONObject) content, PushMssageListBean.class));
                    for (PushMssageListBean bean : pushMssageListBeens) {
                        pushMessageBean = JSON.parseObject(bean.getData(), PushMessageBean.class);
                        pushMessageBean.setMessageId(bean.getMessageId());
                        pushMessageBean.setType(bean.getMessageType());
                        pushMessageBean.setContent(bean.getContent());
                        pushMessageBean.setClassName(bean.getClassName());
                        pushMessageBean.setIsRead(bean.getIsRead());
                        pushMessageBean.setMessageType("0");
                        messageBeanList.add(pushMessageBean);
                    }
                    if (pager == 1) {
                        dao.deleteMessage("0", schoolId, studentNumber);
                        dao.createOrUpdateList(messageBeanList);
                        refresh(dao.getPushMessage("0", schoolId, studentNumber));

                        lastList.clear();
                        lastList.addAll(messageBeanList);
                        if (lastList.size() <= 10) {
                            mListView.removeFooterView(footerView);
                        }
                        if (mListView.getFooterViewsCount() == 0 && lastList.size() == 10) {
                            mListView.addFooterView(footerView);
                        }

                    } else {
                        dao.createOrUpdateList(messageBeanList);
                        lastList.clear();
                        lastList.addAll(messageBeanList);
                        if (lastList.size() == 0) {
                            mListView.removeFooterView(footerView);
                        }
                        messageBeanLists.addAll(messageBeanList);
                    }

                    readMag.clear();
                    readMag = dao.getIsReadMessage("0", "0", schoolId, studentNumber);
                    if (readMag != null) {
                        if (readMag.size() == 0) {
                            Intent intent = new Intent();
                            intent.setAction("rednoticehide");
                            sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        } else if (readMag.size() > 0) {
                            Intent intent = new Intent();
                            intent.setAction("rednoticeshow");
                            sendBroadcast(intent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        }
                    }
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            public void onServerDataErrorCallBack(int code, String error) {
                if (pager > 1) {
                    loadingMore = false;
                }
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }
        });
    }

    private void notifyNull() {
        messageBeanLists.clear();
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<PushMessageBean> pushMessageBeens;

        public MyAdapter(Context context, List<PushMessageBean> pushMessageBean) {
            this.context = context;
            this.pushMessageBeens = pushMessageBean;
        }

        @Override
        public int getCount() {
            return pushMessageBeens.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder cache;
            if (view != null) {
                cache = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_mymessage, null);
                cache = new ViewHolder(view);
                view.setTag(cache);
            }
            PushMessageBean pushMessageBean = pushMessageBeens.get(position);
            String type = pushMessageBean.getType();
            if ("0".equals(pushMessageBean.getIsRead())) {
                cache.redImage.setVisibility(View.VISIBLE);
            } else {
                cache.redImage.setVisibility(View.GONE);
            }
            cache.nameTv.setText(pushMessageBean.getContent());
            if ("".equals(type)) {
                cache.timeTv.setText("");
            } else {
                cache.timeTv.setText(pushMessageBean.getPushTime());
            }
            cache.classnameTv.setText(pushMessageBean.getClassName());

            if ("3".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getThumbsUpStudentName(), 0);
            } else if ("4".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getChampStudentName(), 0);
            } else if ("6".equals(type) || "21".equals(type) || "22".equals(type)
                    || "20".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getTeacherName(), 1);
            } else if ("18".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getOwnerName(), 1);
            } else if ("20".equals(type) || "26".equals(type) || "30".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getTeacherName(), 1);
            } else if ("24".equals(type)) {
                Utils.setHead(NoticeActivity.this, cache.iconImg, pushMessageBean.getImageName(), pushMessageBean.getStudentName(), 0);
            } else if ("".equals(type) || "27".equals(type) || "28".equals(type)) {
                cache.iconImg.setImageResource(R.mipmap.ic_launcher);
                cache.iconImg.setText("");
            }
            return view;
        }

        class ViewHolder {
            @Bind(R.id.head_iv)
            CircleImageView iconImg;
            @Bind(R.id.name_tv)
            TextView nameTv;
            @Bind(R.id.time_tv)
            TextView timeTv;
            @Bind(R.id.classname_tv)
            TextView classnameTv;
            @Bind(R.id.iv_little_reddot)
            ImageView redImage;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    public void refresh(List<PushMessageBean> messageBean) {
        messageBeanLists.clear();
        messageBeanLists.addAll(messageBean);
        showNoData(messageBeanLists, "暂无消息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {

        if (!isChild()) { // 从消息页全屏打开时返回消息页；作为 Tab 中的一页时询问是否退出
            super.onBackPressed();
            return;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage("是否退出？").setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        MobclickAgent.onEvent(NoticeActivity.this, "backExit");
                        VPSApp.closeAllActivity();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alerdialog = alert.create();
        VdsAgent.showDialog(alerdialog);
    }

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BeanDao stuDao = new BeanDao(NoticeActivity.this, StudentInfoBean.class);
            StudentInfoBean studentInfoBean = stuDao.getSelectStudent();

            pushMessageBean = (PushMessageBean) intent.getSerializableExtra("pushmessagebean");
            BeanDao pushMessageDao = new BeanDao(context, PushMessageBean.class);
            if (ACTION_UPDATENOTICE.equals(action)) {

                Intent noticeIntent = new Intent();
                noticeIntent.setAction("rednoticeshow");
                sendBroadcast(noticeIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");

                if (messageBeanLists.size() > 10) {
                    messageBeanLists.remove(messageBeanLists.size() - 1);
                }
                messageBeanLists.add(0, pushMessageBean);
                if (myAdapter != null) {
                    showNoData(messageBeanLists, "暂无消息");
                    myAdapter.notifyDataSetChanged();
                }


            } else if (ACTION_ISREADNOTICE.equals(action)) {//刷新红点和更新Adapter
                Intent noticeIntent = new Intent();

                readMag.clear();
                readMag = pushMessageDao.getClickNoticeReadMessage(SharePrefUtil.getStr("user_id"), "0", "0",
                        studentInfoBean.getSchoolId(), studentInfoBean.getStudentNum());
                if (readMag != null) {
                    if (readMag.size() == 0) {
                        noticeIntent.setAction("rednoticehide");
                        sendBroadcast(noticeIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    } else if (readMag.size() > 0) {
                        noticeIntent.setAction("rednoticeshow");
                        sendBroadcast(noticeIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    }
                }
                if (myAdapter != null) {
                    refresh(pushMessageDao.getPushMessage("0", studentInfoBean.getSchoolId(), studentInfoBean.getStudentNum()));
                    myAdapter.notifyDataSetChanged();
                }

            } else if (ACTION_SELECTSTU.equals(action)) {
                pager = 1;
                geMessageList(pager, studentInfoBean.getStudentNum(), studentInfoBean.getSchoolId());

                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private static List parseJson2List(JSONObject obj, Class clazz) {
        List list;
        try {
            JSONArray jsonarray = obj.getJSONArray("data");
            list = JSON.parseArray(jsonarray.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }
}
