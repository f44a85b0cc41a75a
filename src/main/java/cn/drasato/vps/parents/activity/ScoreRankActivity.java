/*
 * Shows a student's exam scores as a pull-to-refresh list, with an optional accuracy arc above it.
 * onCreate sets the layout, builds the title bar, works out which student to query and attaches
 * the adapter, then starts the first load by calling the refresh listener directly. The student's
 * class code, school id and number come from one of two places. A push message's JSON content
 * supplies them and also gets the message marked read on the server and in the local database;
 * otherwise a message bean passed in the bundle supplies them. Every refresh posts those three
 * values and refills, in place, the list the adapter shares.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.ScoreBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ColorArcProgressBar;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreRankActivity extends BaseActivity {

    @Bind(R.id.listview_sorcelist)
    ListView mLv;
    @Bind(R.id.material_style_ptr_frame)
    SwipeRefreshLayout mPullLayout;
    @Bind(R.id.progressbar)
    ColorArcProgressBar progressBar;
    @Bind(R.id.layout_progress)
    LinearLayout layout_progress;
    @Bind(R.id.layout_title)
    LinearLayout layout_title;

    private MyAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so refreshes clear and refill it rather than
     * replacing it, and notifyDataSetChanged is then enough to redraw.
     */
    private List<ScoreBean> mSorceList = new ArrayList<ScoreBean>();
    private StudentInfoBean mStudent;
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener;

    /**
     * Query keys for the score request, set once in initData and read again on every refresh.
     */
    private String classCode;
    private String studentNumber;
    private String schoolId;  //学校id
    private PushMessageBean messageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_scorelist);
        // initData must run before initRefresh, because the first refresh reads the three query
        // keys and updates mAdapter, both of which are set there. It also uses mLv, so it has to
        // follow setContentLayout.
        initTitle();
        initData();
        initRefresh();
    }

    private void initRefresh() {
        PullToRefreshUtil.initPullToRefresh(this, mPullLayout);
        mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新时获取成绩列表
                getSorceList();
            }
        };

        mPullLayout.setOnRefreshListener(mRefreshListener);
        // Posting defers the spinner until the view is attached. setRefreshing does not fire the
        // listener, so the load is started separately below.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        // Calling the listener by hand starts the first load when the screen opens, through the
        // same path a user's pull takes.
        mRefreshListener.onRefresh();
    }

    private void initData() {
        // 数据库查询该学生数据
        BeanDao studentDao = new BeanDao(this, StudentInfoBean.class);
        // The student currently selected in the local database, used later to decide whether the
        // read-notice broadcast applies.
        mStudent = studentDao.getSelectStudent();

        // A push message in the intent takes precedence; without one, the keys come from the
        // message bean in the received bundle.
        if (getIntent().getSerializableExtra("key_message") != null) {
            MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.d("JML","miPushMessage = " + miPushMessage.getContent().toString());
            try {
                JSONObject jsonobject = new JSONObject(miPushMessage.getContent());
                // The push content carries a nested JSON string under "param" that holds the three
                // query keys. The same string is also mapped to a PushMessageBean for the read
                // update. If any key is missing, the JSONException skips everything after it, so
                // keys not yet read stay unset and no read update is sent.
                JSONObject param = new JSONObject(jsonobject.getString("param"));
                studentNumber = param.getString("studentNumber"); //学生信息
                classCode = param.getString("classCode");
                schoolId = param.getString("schoolId");

                final PushMessageBean pushMessageBean = JSON.parseObject(jsonobject.getString("param"), PushMessageBean.class);
                final String type = jsonobject.getString("type").toString();

                //根据messageld更新该推送通知的im_read 属性
                Map<String, String> param1 = new HashMap<>();
                param1.put("messageId", pushMessageBean.getMessageId());
                param1.put("userId", SharePrefUtil.getStr("user_id"));
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, param1, new IDataCallBack() {

                    @Override
                    public void onDBDataCallBack(Object obj) {
                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                        // Only status 1 counts as success here. The message is then stored locally
                        // as read, with its type and description, and createOrUpdate replaces any
                        // earlier row for it.
                        if (1 == statusCode) {
                            //数据库保存
                            BeanDao messageDao = new BeanDao(ScoreRankActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("0");
                            messageDao.createOrUpdate(pushMessageBean);
                            //红点判断
                            if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) &&
                                    mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                                Intent intent = new Intent();
                                intent.setAction("isreadnotice");
                                sendBroadcast(intent);
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String msg) {
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Without a push extra, the bundle must hold a "messageBean", and its three fields
            // become the query keys.
            messageBean = (PushMessageBean) receiveBundle.getSerializable("messageBean");
            studentNumber = messageBean.getStudentNumber();
            classCode = messageBean.getClassCode();
            schoolId = messageBean.getSchoolId();
        }
        mAdapter = new MyAdapter(mSorceList, this);
        mLv.setAdapter(mAdapter);
    }

    /**
     * 头部显示
     */
    public void initTitle() {
        new CommonTitleBar(this).setMidTitle("成绩单").setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                pullOutActivity();
            }
        });
    }

    //获取成绩列表
    private void getSorceList() {
        Map<String, String> param = new HashMap<>();
        param.put("classCode", classCode);
        param.put("schoolId", schoolId);
        param.put("studentNumber", studentNumber);
        HttpUtil.post(this, mPullLayout, Constant.GET_SCORElIST, param, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String msg, Object obj) {
                // Status 0 or a missing body ends the callback early, so the list, the arc and the
                // header keep what the previous load showed.
                if (0 == statusCode || obj == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) obj;
                List<ScoreBean> listSorce = new ArrayList<>();
                String exerciseScore = "";
                try {
                    // exerciseScore drives the arc: a value such as "85" shows 85 on a 0–100
                    // scale, and an empty value hides the arc. If the key is absent, the
                    // JSONException leaves exerciseScore empty and the arc's visibility unchanged.
                    exerciseScore = jsonObject.getString("exerciseScore");
                    if (!TextUtils.isEmpty(exerciseScore)) {
                        layout_progress.setVisibility(View.VISIBLE);
                        float cur = Float.parseFloat(exerciseScore);
                        progressBar.setMaxValues(100);
                        progressBar.setCurrentValues(cur);
                        progressBar.setUnit("正确率");
                    } else {
                        layout_progress.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject1 = (JSONObject) obj;
                listSorce.addAll(Utils.parseJson2List(jsonObject1, ScoreBean.class));

                mSorceList.clear();
                mSorceList.addAll(listSorce);
                // The header row above the list is hidden when no scores came back.
                if (mSorceList.size() == 0) {
                    layout_title.setVisibility(View.GONE);
                } else {
                    layout_title.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();

                // The empty-state message appears only when there is neither an accuracy value nor
                // any score, since either one alone counts as content.
                if (TextUtils.isEmpty(exerciseScore) && mSorceList.size() == 0) {
                    showNoData(mSorceList,"暂无成绩");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String msg) {
            }
        });
    }

    // 内部Adapter类
    public class MyAdapter extends BaseAdapter {

        private List<ScoreBean> list;
        private Context context;

        public MyAdapter(List<ScoreBean> list, Context context) {
            super();
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 通过ViewHolder重用View，避免重复查找组件，提高性能
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view's tag, so only newly inflated rows look
            // up their three text views.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_scorelist, null);
                viewHolder = new ViewHolder();
                viewHolder.examName = (TextView) convertView.findViewById(R.id.score_name_tv);
                viewHolder.scoreValue = (TextView) convertView.findViewById(R.id.score_value_tv);
                viewHolder.scoreTime = (TextView) convertView.findViewById(R.id.score_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ScoreBean bean = list.get(position);
            // The row title is the test date without its first five characters, followed by the
            // exam name, so testDate must have at least five characters.
            viewHolder.examName.setText(bean.getTestDate().substring(5, bean.getTestDate().length()) + bean.getExamName());
            viewHolder.scoreValue.setText("成绩：" + bean.getScore() + "分/" + bean.getFullMark() + "分");
            // An empty createTime clears the time view, so a recycled row does not show an older
            // row's time.
            if (!TextUtils.isEmpty(bean.getCreateTime())){
                // The last three characters of createTime are cut off, so a 19-character timestamp
                // is shown as its first 16 characters.
                viewHolder.scoreTime.setText(bean.getCreateTime().substring(0,bean.getCreateTime().length()-3));
            } else {
                viewHolder.scoreTime.setText("");
            }

            return convertView;
        }

        class ViewHolder {
            TextView examName, scoreValue, scoreTime;
        }

    }
}
