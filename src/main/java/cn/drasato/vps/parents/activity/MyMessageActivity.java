/*
 * Lists push messages for the student passed in through the bundle, and reloads them from the
 * server on opening and on each pull-to-refresh. onCreate clears the student's unread count,
 * attaches MyAdapter to the shared messageBeanList, starts the first refresh and wires the row
 * clicks. A tap marks the message read locally, opens a screen chosen by its type and reports the
 * read to the server. A long press offers deletion, and the message is removed locally only after
 * the server accepts. Leaving broadcasts action.updateUI so listening screens redraw.
 */
package cn.drasato.vps.parents.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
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

/**
 * <p>
 * 描    述：列出消息内容
 * <p>
 */


public class MyMessageActivity extends BaseActivity {
    @Bind(R.id.lv)
    ListView mListView;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;
    /**
     * Shared with myAdapter by reference. refresh and notifyNull change its contents in place, so
     * reassigning this field would leave the adapter showing a stale list.
     */
    private List<PushMessageBean> messageBeanList = new ArrayList();
    private MyAdapter myAdapter;
    private StudentInfoBean mStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mymessage);
        initTitle();
        initData();
        initRefresh();
        initAction();
    }

    private void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("我的消息")
                .setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The broadcast goes out before leaving so listeners pick up the zeroed
                        // count.
                        sendBroadcast();
                        pullOutActivity();
                    }
                });
    }

    private void initData() {
        // Requires the caller to put a StudentInfoBean under selectStudent; its number keys both
        // the unread count and the list key stored in geMessageList.
        mStudent = (StudentInfoBean) receiveBundle.getSerializable("selectStudent");
        // Clears the unread count stored under this student's number.
        SharePrefUtil.setInt(mStudent.getStudentNum(), 0);
        myAdapter = new MyAdapter(MyMessageActivity.this, messageBeanList);
        mListView.setAdapter(myAdapter);
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every refresh requests the list; the update broadcast is sent only while the
                // layout reports it is refreshing.
                geMessageList();
                if (mPullLayout.isRefreshing()) {
                    sendBroadcast();
                }
            }
        };
        mPullLayout.setOnRefreshListener(mRefreshListener);
        // setRefreshing(true) only shows the spinner and does not call the listener, so onRefresh
        // is invoked directly below to load the first list. The spinner call is posted so it runs
        // after the current setup.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });
        mRefreshListener.onRefresh();
    }

    private void initAction() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // Position i indexes messageBeanList directly, which matches the rows because the
                // adapter draws from that same list.
                final PushMessageBean messageBean = messageBeanList.get(i);
                TextView tv = (TextView) view.findViewById(R.id.name_tv);
                // Recolors the tapped row at once to the read color getView uses, and saves the
                // read flag so later redraws keep it.
                tv.setTextColor(Color.parseColor("#b0b0b0"));
                BeanDao dao = new BeanDao(MyMessageActivity.this, PushMessageBean.class);
                messageBean.setReadState("1");
                dao.createOrUpdate(messageBean);
                // Routing by type: 2 opens HomeworkDetailActivity; 3 and 4 open ScoreRankActivity
                // with the whole message; 5 and 1 open HomeworkIsSubmitActivity with an
                // identically built ClassBean. Any other type opens nothing but is still reported
                // as read below.
                String type = messageBean.getType();
                // 老师批改推送消息
                if ("2".equals(type)) {
                    MobclickAgent.onEvent(MyMessageActivity.this, "homeworkdetail");
                    // 跳转到老师批改页面
                    StudentSubmitBean finalCurrentStudent = new StudentSubmitBean();
                    finalCurrentStudent.setTeacherName(messageBean.getTeacherName());
                    finalCurrentStudent.setClassCode(messageBean.getClassCode());
                    finalCurrentStudent.setSchoolId(messageBean.getSchoolId());
                    sendBundle.putSerializable("StudentSubmitBean", finalCurrentStudent);
                    // Homework and student are each packed as two values joined by a pipe; for
                    // example, id 12 and name Maths become 12|Maths.
                    sendBundle.putString("homework", messageBean.getHomeworkId() + "|" + messageBean.getHomeworkName());
                    sendBundle.putString("student", messageBean.getStudentNumber() + "|" + messageBean.getStudentName());
                    pullInActivity(HomeworkDetailActivity.class);
                }// 班级排名，班里点赞前三名推送消息
                else if ("3".equals(type) || "4".equals(type)) {
                    sendBundle.putSerializable("messageBean", messageBean);
                    pullInActivity(ScoreRankActivity.class);
                }// 老师推送消息
                else if ("5".equals(type)) {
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
                    classBean.setClassCode((messageBean.getClassCode()));
                    classBean.setStudentNumber(messageBean.getStudentNumber());
                    classBean.setSchoolId(messageBean.getSchoolId());
                    classBean.setHomeworkTeacherName(messageBean.getOwnerName());
                    classBean.setHomeworkID(messageBean.getHomeworkId());
                    classBean.setSubjectName(messageBean.getStudentName());
                    classBean.setClassName(messageBean.getClassName());
                    sendBundle.putSerializable("classBean", classBean);
                    sendBundle.putString("homeworkName", messageBean.getHomeworkName());
                    pullInActivity(HomeworkIsSubmitActivity.class);
                }
                // Runs on every tap, after any navigation request, and its result is ignored.
                sendMsgServer(messageBean.getMessageId(), Constant.UPDATEMESSAGE);
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final PushMessageBean messageBean = messageBeanList.get(i);
                View menu = View.inflate(MyMessageActivity.this, R.layout.pop_delete_imessage, null);
                final Dialog dialog = new Dialog(MyMessageActivity.this, R.style.Theme_dialog);
                dialog.setContentView(menu);
                VdsAgent.showDialog(dialog);
                menu.findViewById(R.id.delete_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Dismisses first so the dialog closes whatever the request's outcome.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Map<String, String> params = new HashMap();
                        params.put("messageId", messageBean.getMessageId());
                        params.put("userId", SharePrefUtil.getStr("user_id"));
                        HttpUtil.post(MyMessageActivity.this, mPullLayout, Constant.DELETEMESSAGE, params, new IDataCallBack() {
                            @Override
                            public void onDBDataCallBack(Object o) {
                            }

                            @Override
                            public void onServerDataCallBack(int code, String msg, Object obj) {
                                // In this file a code of 0 is the failure case and its message is
                                // alerted; any other code counts as success. geMessageList follows
                                // the same rule.
                                if (code == 0) {
                                    alert(msg);
                                } else {
                                    // The message is removed only after server success: it is
                                    // deleted from the database, dropped from the shared list, and
                                    // the list is redrawn.
                                    BeanDao dao = new BeanDao(MyMessageActivity.this, PushMessageBean.class);
                                    dao.delete(messageBean);
                                    messageBeanList.remove(messageBean);
                                    myAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onServerDataErrorCallBack(int code, String response) {
                            }
                        });
                    }
                });
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }

    /**
     * Clears the unread count again and asks listeners of "action.updateUI" to redraw.
     */
    private void sendBroadcast() {
        Intent intentBroadcast = new Intent();
        SharePrefUtil.setInt(mStudent.getStudentNum(), 0);
        intentBroadcast.setAction("action.updateUI");
        sendBroadcast(intentBroadcast);
    }

    /**
     * Posts messageId and the stored user_id to url without waiting for a result; all three
     * callbacks are empty, so failures are neither shown nor retried.
     */
    private void sendMsgServer(String param, String url) {
        Map<String, String> params = new HashMap();
        params.put("messageId", param);
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(MyMessageActivity.this, mPullLayout, url, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object obj) {
            }

            @Override
            public void onServerDataErrorCallBack(int code, String response) {
            }
        });
    }

    private void geMessageList() {
        // Records which student the list belongs to, under Constant.LISTMESSAGE followed by
        // "studentNum"; the request itself carries only userId.
        SharePrefUtil.setStr(Constant.LISTMESSAGE + "studentNum", mStudent.getStudentNum());
        Map<String, String> params = new HashMap();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        HttpUtil.post(this, mPullLayout, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object o) {
                // The database callback delivers either an ArrayList of beans or null. Null
                // empties the list and stops the spinner.
                if (o == null) {
                    notifyNull();
                } else {
                    refresh((ArrayList<PushMessageBean>) o);
                }
            }

            @Override
            public void onServerDataCallBack(int code, String msg, final Object obj) {
                if (code == 0) {
                    alert(msg);
                } else {
                    // Server results are applied inside runOnUiThread because they change the
                    // shared list and the adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (obj == null) {
                                notifyNull();
                            } else {
                                // The reply's data array holds the messages.
                                refresh(JSON.parseArray(((org.json.JSONObject) obj).optString("data", "[]"), PushMessageBean.class));
                            }
                        }
                    });
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String response) {
            }
        });
    }

    /**
     * Empties the list and redraws it, then stops the spinner on the UI thread.
     */
    private void notifyNull() {
        messageBeanList.clear();
        myAdapter.notifyDataSetChanged();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces the list contents in place, lets showNoData handle the empty case with its text,
     * then redraws; the spinner state is left unchanged.
     */
    public void refresh(List<PushMessageBean> pushMessage) {
        messageBeanList.clear();
        messageBeanList.addAll(pushMessage);
        showNoData(messageBeanList, "暂无消息");
        myAdapter.notifyDataSetChanged();
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<PushMessageBean> pushMessageBeens;

        public MyAdapter(Context context, List<PushMessageBean> pushMessageBean) {
            this.context = context;
            pushMessageBeens = pushMessageBean;
        }

        @Override
        public int getCount() {
            return pushMessageBeens.size();
        }

        /**
         * Both getItem and getItemId return the position rather than the bean; the click handlers
         * read beans from messageBeanList instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder stored in their tag; new rows are inflated and
            // tagged once.
            if (view != null) {
                holder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(context, R.layout.item_mymessage, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            PushMessageBean messageBean = pushMessageBeens.get(i);
            String type = messageBean.getType();
            // Only readState "1" counts as read and gets the light gray; any other value,
            // including null, shows the darker unread color.
            if (!"1".equals(messageBean.getReadState())) {
                holder.nameTv.setTextColor(Color.parseColor("#686868"));
            } else {
                holder.nameTv.setTextColor(Color.parseColor("#b0b0b0"));
            }
            holder.nameTv.setText(messageBean.getContent());
            holder.timeTv.setText(messageBean.getPushTime());
            // 老师批改推送消息
            if ("2".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);
            } else if ("3".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getThumbsUpStudentName(), 0);
            } else if ("4".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getChampStudentName(), 0);
            } else if ("5".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
            }
            // 老师推送消息
            else if ("1".equals(type)) {
                Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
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

            public ViewHolder(View view) {
                // Fills the three fields through
                // MyMessageActivity$MyAdapter$ViewHolder$$ViewBinder.
                ButterKnife.bind(this, view);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // After the base handling, the count is cleared and broadcast, as on the title bar's back
        // button, before pullOutActivity.
        super.onBackPressed();
        sendBroadcast();
        pullOutActivity();
    }
}
