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
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Homework-notice list (message type "3") for the selected student. It pages ten rows at a time,
 * caches rows through BeanDao, and keeps the shared unread-dot state in step through
 * permission-guarded broadcasts.
 */
public class HomeworkNoticeActivity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mListView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mPullLayout;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    private MyAdapter myAdapter;
    public static final String UPDATE_SELECTSTU = "updatestudent_notice";
    public static final String SHOW_HOMEWORKRED = "shownhomeworkred";
    public static final String HIDE_HOMEWORKRED = "hidehomeworkred";
    // 页面中间有红点的接收广播
    public static final String ACTION_UPDATEHOMEWORK = "updatehomework";
    // 页面中有点击之后红点消失的接收广播
    public final static String ACTION_ISREADHOMEWORK = "isreadhomework";
    private UpdateUIBroadcastReceiver broadcastReceiver;
    private PushMessageBean pushMessageBean;
    private StudentInfoBean mStudent;
    /**
     * Unread type-3 messages from the local store. Empty means the homework dot is hidden
     * elsewhere.
     */
    private List<PushMessageBean> redMessageBean = new ArrayList<PushMessageBean>();
    /**
     * Backs the adapter. This exact instance is shared with MyAdapter, so it is always changed in
     * place and never reassigned.
     */
    private List<PushMessageBean> messageBeanLists = new ArrayList<PushMessageBean>();
    /**
     * Rows from the most recent page response. A size below 10 on a later page means there are no
     * more pages.
     */
    private List<PushMessageBean> lastList = new ArrayList<PushMessageBean>();
    private int pager = 1; // 默认的访问的加载第几页数据
    private boolean loadingMore = false;
    private View footerView;  // listview中添加的脚布局

    /**
     * The first load starts here, once the window is attached, rather than in onCreate.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_message);
        initData();
        initAction();
    }

    /**
     * mStudent must be set here before any load, since the refresh and paging paths read it.
     */
    private void initData() {
        BeanDao dao = new BeanDao(this, StudentInfoBean.class);
        mStudent = dao.getSelectStudent();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SHOW_HOMEWORKRED);
        filter.addAction(HIDE_HOMEWORKRED);
        filter.addAction(ACTION_UPDATEHOMEWORK);
        filter.addAction(ACTION_ISREADHOMEWORK);
        filter.addAction(UPDATE_SELECTSTU);
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        // Only senders holding this permission can deliver these actions to the receiver.
        registerReceiver(broadcastReceiver, filter, "cn.drasato.vps.parents.permission.MES_RECEIVE", null);
        footerView = LayoutInflater.from(this).inflate(R.layout.listview_lodemore_footer, null);
        myAdapter = new MyAdapter(this, messageBeanLists);
        // The footer is added before setAdapter and then removed. This lets later addFooterView
        // calls work on older ListView versions, which only accept footers added before the
        // adapter.
        mListView.addFooterView(footerView);
        mListView.setAdapter(myAdapter);
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(footerView);
        }
    }

    /**
     * Reloads page 1 for whichever student is selected now, so a student switch is picked up on
     * every pull.
     */
    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pager = 1;
                BeanDao dao = new BeanDao(HomeworkNoticeActivity.this, StudentInfoBean.class);
                mStudent = dao.getSelectStudent();
                geMessageList(pager, mStudent.getSchoolId(), mStudent.getStudentNum());
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posted so it runs after layout. Calling setRefreshing before the layout is measured may
        // not show the spinner.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        // 进入该页面刷新列表
        mRefreshListener.onRefresh();
    }

    private void initAction() {
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (NetWorkUtil.isNetworkConnected(HomeworkNoticeActivity.this)) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        // Only once a later page has come back short does scrolling to the end
                        // stop asking the server.
                        if (lastList.size() < 10 && pager > 1) {
                            alert("没有更多了！");
                            if (mListView.getFooterViewsCount() > 0) {
                                mListView.removeFooterView(footerView);
                            }
                        } else if (!loadingMore) {
                            // The next page comes from the rows already held. For example, 20 rows
                            // give page 3, and 25 rows also give page 3 because of integer
                            // division.
                            pager = messageBeanLists.size() / 10 + 1;
                            loadingMore = pager > 1;
                            geMessageList(pager, mStudent.getSchoolId(), mStudent.getStudentNum());
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions at or past the list size belong to the footer row and are ignored.
                if (position > messageBeanLists.size() - 1) {
                } else {
                    PushMessageBean messageBean = messageBeanLists.get(position);
                    // 点击某一条通知之后隐藏这条的小红点
                    ImageView redImage = (ImageView) view.findViewById(R.id.iv_little_reddot);
                    redImage.setVisibility(View.GONE);
                    BeanDao dao = new BeanDao(HomeworkNoticeActivity.this, PushMessageBean.class);
                    // 在本地修改这条消息的消息状态为已读
                    messageBean.setIsRead("1");
                    dao.createOrUpdate(messageBean);
                    String type = messageBean.getType();
                    // Types "2", "5", "1" and "9" each open a screen. Any other type only gets the
                    // read mark.
                    if ("2".equals(type)) {
                        MobclickAgent.onEvent(HomeworkNoticeActivity.this, "homeworkdetail");
                        StudentSubmitBean finalCurrentStudent = new StudentSubmitBean();
                        finalCurrentStudent.setTeacherName(messageBean.getTeacherName());
                        finalCurrentStudent.setClassCode(messageBean.getClassCode());
                        finalCurrentStudent.setSchoolId(messageBean.getSchoolId());
                        sendBundle.putSerializable("StudentSubmitBean", finalCurrentStudent);
                        sendBundle.putString("homework", messageBean.getHomeworkId() + "|" + messageBean.getHomeworkName());
                        sendBundle.putString("student", messageBean.getStudentNumber() + "|" + messageBean.getStudentName());
                        pullInActivity(HomeworkDetailActivity.class);
                    } else if ("5".equals(type)) {
                        ClassBean classBean = new ClassBean();
                        classBean.setClassCode(messageBean.getClassCode());
                        classBean.setStudentNumber(messageBean.getStudentNumber());
                        classBean.setSchoolId(messageBean.getSchoolId());
                        classBean.setHomeworkTeacherName(messageBean.getOwnerName());
                        classBean.setHomeworkID(messageBean.getHomeworkId());
                        classBean.setSubjectName(messageBean.getStudentName());
                        classBean.setClassName(messageBean.getClassName());
                        sendBundle.putSerializable("classBean", classBean);
                        sendBundle.putString("homeworkName", messageBean.getHomeworkName());
                        pullInActivity(HomeworkIsSubmitActivity.class);
                    } else if ("1".equals(type)) {
                        ClassBean classBean = new ClassBean();
                        classBean.setClassCode(messageBean.getClassCode());
                        classBean.setStudentNumber(messageBean.getStudentNumber());
                        classBean.setSchoolId(messageBean.getSchoolId());
                        classBean.setHomeworkTeacherName(messageBean.getOwnerName());
                        classBean.setHomeworkID(messageBean.getHomeworkId());
                        classBean.setSubjectName(messageBean.getStudentName());
                        classBean.setClassName(messageBean.getClassName());
                        sendBundle.putSerializable("classBean", classBean);
                        sendBundle.putString("homeworkName", messageBean.getHomeworkName());
                        pullInActivity(HomeworkIsSubmitActivity.class);
                    } else if ("9".equals(type)) {
                        ClassBean classBean = new ClassBean();
                        classBean.setClassCode(messageBean.getClassCode());
                        classBean.setStudentNumber(messageBean.getStudentNumber());
                        classBean.setSchoolId(messageBean.getSchoolId());
                        classBean.setHomeworkTeacherName(messageBean.getOwnerName());
                        classBean.setHomeworkID(messageBean.getHomeworkId());
                        classBean.setClassName(messageBean.getClassName());
                        sendBundle.putSerializable("classBean", classBean);
                        sendBundle.putString("homeworkName", messageBean.getHomeworkName());
                        pullInActivity(JDXKIsSubmitActivity.class);
                    }
                    // 通知服务端当前点击这条消息是已读的状态
                    sendMsgServer(messageBean.getMessageId(), Constant.UPDATEMESSAGE);

                }
            }
        });
        // Long press asks to delete the message on the server. The local row is removed only after
        // the server reports success.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the footer returns false, so the event is not consumed.
                if (position > messageBeanLists.size() - 1) {
                    return false;
                } else {
                    final BeanDao pushMessageDao = new BeanDao(HomeworkNoticeActivity.this, PushMessageBean.class);
                    final PushMessageBean messageBean = messageBeanLists.get(position);
                    final Dialog dialog;
                    View menu = android.view.View.inflate(HomeworkNoticeActivity.this, R.layout.pop_delete_imessage, null);
                    dialog = new Dialog(HomeworkNoticeActivity.this, R.style.Theme_dialog);
                    dialog.setContentView(menu);
                    VdsAgent.showDialog(dialog);
                    menu.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("messageId", messageBean.getMessageId());
                            params.put("userId", SharePrefUtil.getStr("user_id"));
                            HttpUtil.post(HomeworkNoticeActivity.this, mPullLayout, Constant.DELETEMESSAGE,
                                    params, new IDataCallBack() {
                                        @Override
                                        public void onDBDataCallBack(Object obj) {

                                        }

                                        @Override
                                        public void onServerDataCallBack(int statusCode, String message, Object obj) {
                                            // A status of 0 means the server refused. The message
                                            // is shown and nothing local changes.
                                            if (statusCode == 0) {
                                                alert(message);
                                            } else {
                                                BeanDao dao = new BeanDao(HomeworkNoticeActivity.this, PushMessageBean.class);
                                                dao.delete(messageBean);
                                                messageBeanLists.remove(messageBean);
                                                redMessageBean.clear();
                                                // The unread count is taken again after deleting,
                                                // because the deleted row may have been the last
                                                // unread one.
                                                redMessageBean = pushMessageDao.getIsReadMessage("0", "3", mStudent.getSchoolId(), mStudent.getStudentNum());
                                                if (redMessageBean.size() == 0) {
                                                    Intent showIntent = new Intent();
                                                    showIntent.setAction("redhomeworkhide");
                                                    sendBroadcast(showIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                                                }
                                                // 删除之后移除列表的脚布局
                                                if (mListView.getFooterViewsCount() > 0) {
                                                    mListView.removeFooterView(footerView);
                                                }
                                                myAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void onServerDataErrorCallBack(int statusCode, String responseString) {

                                        }
                                    });

                        }

                    });
                }
                // Returning true consumes the long press, so a normal click does not also fire.
                return true;
            }
        });
    }

    /**
     * Tells the server a message was read. On success it recounts local unread rows and hides the
     * dot when none are left.
     */
    private void sendMsgServer(final String param, final String url) {
        final BeanDao pushMessageDao = new BeanDao(HomeworkNoticeActivity.this, PushMessageBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("messageId", param);
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(HomeworkNoticeActivity.this, mPullLayout, url, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (statusCode == 0) {
                        } else {

                            redMessageBean.clear();
                            redMessageBean = pushMessageDao.getIsReadMessage("0", "3", mStudent.getSchoolId(), mStudent.getStudentNum());
                            if (redMessageBean.size() == 0) {
                                Intent showIntent = new Intent();
                                showIntent.setAction("redhomeworkhide");
                                sendBroadcast(showIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {
                    }
                });
    }

    /**
     * Loads one page of type-3 messages, 10 per page. Page 1 replaces the cache and the list;
     * later pages are appended.
     */
    private void geMessageList(final int page, final String schoolId, final String studentNum) {
        final BeanDao dao = new BeanDao(this, PushMessageBean.class);
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("messageType", "3");
        params.put("studentNumber", studentNum);
        params.put("schoolId", schoolId);
        params.put("page", page + "");
        params.put("size", "10");
        HttpUtil.post(this, mPullLayout, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // Cached rows are shown only when offline. Online, the server response drives the
                // list.
                if (!NetWorkUtil.isNetworkConnected(HomeworkNoticeActivity.this)) {
                    refresh(dao.getPushMessage("3", schoolId, studentNum));
                    redMessageBean.clear();
                    redMessageBean = dao.getIsReadMessage("0", "3", schoolId, studentNum);
                    if (redMessageBean.size() == 0) {
                        Intent redIntent = new Intent();
                        redIntent.setAction("redhomeworkhide");
                        sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    } else if (redMessageBean.size() > 0) {
                        SharePrefUtil.setStr("redhomeworkshow", "show");
                        Intent redIntent = new Intent();
                        redIntent.setAction("redhomeworkshow");
                        sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    }
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (page > 1) {
                    loadingMore = false;
                }
                if (statusCode == 0) {
                    alert(message);
                } else {
                    // A null payload empties the backing list but does not refresh the empty-state
                    // view.
                    if (null == obj) {
                        notifyNull();
                    } else {
                        List<PushMssageListBean> pushMssageListBeens = new ArrayList<>();
                        List<PushMessageBean> messageBeanList = new ArrayList<>();
                        PushMssageListBean pushMssageListBean;
                        PushMessageBean pushMessageBean = new PushMessageBean();
                        pushMssageListBeens.addAll(parseJson2List((JSONObject) obj, PushMssageListBean.class));
                        for (int i = 0; i < pushMssageListBeens.size(); i++) {
                            pushMssageListBean = pushMssageListBeens.get(i);

                            // Per-message fields come from the JSON in getData. The list-level
                            // fields then override it, and the type is forced to "3" so cache
                            // queries find the row.
                            pushMessageBean = JSON.parseObject(pushMssageListBean.getData(), PushMessageBean.class);
                            pushMessageBean.setMessageId(pushMssageListBean.getMessageId());
                            pushMessageBean.setType(pushMssageListBean.getMessageType());
                            pushMessageBean.setContent(pushMssageListBean.getContent());
                            pushMessageBean.setClassName(pushMssageListBean.getClassName());
                            pushMessageBean.setIsRead(pushMssageListBean.getIsRead());
                            pushMessageBean.setMessageType("3");
                            messageBeanList.add(pushMessageBean);
                        }
                        if (page == 1) {
                            // The cache for this student is wiped before storing page 1, so stale
                            // or deleted messages do not come back.
                            dao.deleteMessage("3", schoolId, studentNum);
                            dao.createOrUpdateList(messageBeanList);
                            refresh(dao.getPushMessage("3", schoolId, studentNum));
                            lastList.clear();
                            lastList.addAll(messageBeanList);
                            // Together with the next check, this leaves the footer only when page
                            // 1 is exactly full. Ten rows show it; nine or zero hide it.
                            if (lastList.size() <= 10) {
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(footerView);
                                }
                            }
                            if (mListView.getFooterViewsCount() == 0) {
                                if (lastList.size() == 10) {
                                    mListView.addFooterView(footerView);
                                }
                            }
                        } else {
                            // Later pages are appended straight from the response. The list is not
                            // reloaded from the cache.
                            dao.createOrUpdateList(messageBeanList);
                            lastList.clear();
                            lastList.addAll(messageBeanList);
                            // The footer is removed only on an empty page. A short but non-empty
                            // page keeps it until the next scroll reaches the end.
                            if (lastList.size() == 0) {
                                if (mListView.getFooterViewsCount() > 0) {
                                    mListView.removeFooterView(footerView);
                                }
                            }
                            messageBeanLists.addAll(messageBeanList);
                        }
                        // The unread state is recomputed from the cache after every successful
                        // page, and the result is also saved in preferences.
                        redMessageBean.clear();
                        redMessageBean = dao.getIsReadMessage("0", "3", schoolId, studentNum);
                        if (redMessageBean.size() == 0) {
                            LogUtil.d("dev", "-----activity_hi--");
                            SharePrefUtil.setStr("redhomeworkshow", "hide");
                            Intent redIntent = new Intent();
                            redIntent.setAction("redhomeworkhide");
                            sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        } else if (redMessageBean.size() > 0) {
                            LogUtil.d("dev", "-----activity_show--");
                            SharePrefUtil.setStr("redhomeworkshow", "show");
                            Intent redIntent = new Intent();
                            redIntent.setAction("redhomeworkshow");
                            sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                        }
                        if (null != myAdapter) {
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                if (page > 1) {
                    loadingMore = false;
                }
                // When the request fails, the footer is dropped so a stuck loading row is not left
                // behind.
                if (mListView.getFooterViewsCount() > 0) {
                    mListView.removeFooterView(footerView);
                }
            }
        });
    }

    // 当没有数据时
    private void notifyNull() {
        messageBeanLists.clear();
    }

    /**
     * Copies into the shared list instead of replacing it, so the adapter sees the new rows.
     */
    public void refresh(List<PushMessageBean> pushMessage) {
        messageBeanLists.clear();
        messageBeanLists.addAll(pushMessage);
        showNoData(messageBeanLists, "暂无消息");
    }

    /**
     * Binds messages to item rows. An unread flag of "0" shows the dot, and the avatar name field
     * depends on the type.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag. The dot visibility is always set again,
            // because a recycled row may carry the previous state.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_mymessage, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            PushMessageBean messageBean = pushMessageBeens.get(position);
            String type = messageBean.getType();
            // 0为未读，1为已读
            if ("0".equals(messageBean.getIsRead())) {
                holder.redImage.setVisibility(View.VISIBLE);
            } else {
                holder.redImage.setVisibility(View.GONE);
            }
            holder.nameTv.setText(messageBean.getContent());
            holder.timeTv.setText(messageBean.getPushTime());
            holder.classnameTv.setText(messageBean.getClassName());
            if ("2".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);
            } else if ("5".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
            } else if ("1".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
            } else if ("9".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
            }
            return convertView;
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

    /**
     * Handles new pushes, read-state changes and student switches. Each broadcast reloads the
     * selected student.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BeanDao dao = new BeanDao(HomeworkNoticeActivity.this, StudentInfoBean.class);
            StudentInfoBean student = dao.getSelectStudent();
            // The pushed message extra is read for every action but only used for new pushes.
            pushMessageBean = (PushMessageBean) intent.getSerializableExtra("pushmessagebean");
            BeanDao pushMessageDao = new BeanDao(context, PushMessageBean.class);
            if (ACTION_UPDATEHOMEWORK.equals(action)) {
                // 收到新的作业通知，插入到列表顶部
                Intent redIntent = new Intent();
                redIntent.setAction("redhomeworkshow");
                sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                // The last row is dropped only when there are more than 10. For example, 11 rows
                // become 10 and then 11 again after the insert.
                if (messageBeanLists.size() > 10) {
                    messageBeanLists.remove(messageBeanLists.size() - 1);
                }
                messageBeanLists.add(0, pushMessageBean);
                if (null != myAdapter) {
                    showNoData(messageBeanLists, "暂无消息");
                    myAdapter.notifyDataSetChanged();
                }
            } else if (ACTION_ISREADHOMEWORK.equals(action)) {  // 查看完数据变为已读
                Intent redIntent = new Intent();
                redMessageBean.clear();
                // 查询当前学生未读的作业通知
                redMessageBean = pushMessageDao.getClickNoticeReadMessage(SharePrefUtil.getStr("user_id"), "0", "3", student.getSchoolId(), student.getStudentNum());
                if (null != redMessageBean) {
                    if (redMessageBean.size() == 0) {
                        redIntent.setAction("redhomeworkhide");
                        sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    } else if (redMessageBean.size() > 0) {
                        // 有未读的消息
                        redIntent.setAction("redhomeworkshow");
                        sendBroadcast(redIntent, "cn.drasato.vps.parents.permission.MES_RECEIVE");
                    }
                }
                if (null != myAdapter) {
                    // The list is rebuilt from the cache, so read marks made on other screens show
                    // up here.
                    refresh(pushMessageDao.getPushMessage("3", student.getSchoolId(), student.getStudentNum()));
                    myAdapter.notifyDataSetChanged();
                }
            } else if (UPDATE_SELECTSTU.equals(action)) {  // 切换学生后重新加载列表
                // Paging restarts at page 1 for the newly selected student.
                pager = 1;
                geMessageList(pager, student.getSchoolId(), student.getStudentNum());
                if (null != myAdapter) {
                    myAdapter.notifyDataSetChanged();
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initData. If it were skipped, the receiver would outlive
        // this activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Opened full screen (from the 消息 tab), back returns there. As a page inside a tab,
        // confirming closes every activity, and declining keeps the app open.
        if (!isChild()) {
            super.onBackPressed();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退出？").setCancelable(false)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int id) {
                        VdsAgent.onClick(this, dialog, id);
                        MobclickAgent.onEvent(HomeworkNoticeActivity.this, "backExit");
                        VPSApp.closeAllActivity();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int id) {
                VdsAgent.onClick(this, dialog, id);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 把服务器返回的数据转换为List集合
     */
    private static List parseJson2List(JSONObject jsonObject, Class clazz) {
        // Reads the "data" array of the response. If it is absent, an empty list is returned
        // instead of an exception.
        JSONArray json;
        List list = null;
        try {
            json = jsonObject.getJSONArray("data");
            list = JSON.parseArray(json.toString(), clazz);
        } catch (JSONException e) {
            e.printStackTrace();
            list = new ArrayList();
        }
        return list;
    }
}
