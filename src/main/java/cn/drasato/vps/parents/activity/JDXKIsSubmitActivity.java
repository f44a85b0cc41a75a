/*
 * Shows one student's status for a JDXK practice: the course image and title, whether the student
 * has submitted, and rankings. onCreate sets the layout, then initData reads the class, homework,
 * student and school keys. They come either from a push message in the intent, which also posts a
 * read receipt, or from a ClassBean in the received bundle. initData then builds the title bar and
 * requests the submissions. The server reply goes to updateUI, which picks one of three layouts:
 * nobody submitted, this student submitted (rank details plus two ranking pages), or others
 * submitted but not this student (a list of them). The do-homework button opens the practice with
 * request code 10, and a RESULT_OK return reloads the data.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.Fragment.CorrectrateFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.JdxkSubmitRankAdapter;
import cn.drasato.vps.parents.adapter.SubmitAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.JDXKStuSubmitBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 练习提交情况页面
 */
public class JDXKIsSubmitActivity extends BaseActivity{
    /**
     * Type passed to JdxkSubmitRankAdapter for the first pager page, which sits under the
     * correct-rate title; SUB_TYPE is passed for the second page, which sits under the
     * submission-order title.
     */
    public static final int CORRECT_TYPE = 1;
    public static final int SUB_TYPE = 2;
    @Bind(R.id.homework_name_tv)
    TextView mHomeworkNameTv;
    @Bind(R.id.teacher_name_tv)
    TextView mTeacherNameTv;
    @Bind(R.id.tv_title_submitRank)
    TextView mSubmitRank;
    @Bind(R.id.do_homework_tv)
    TextView mDoHomeworkTv;
    @Bind(R.id.rl_nosubmit)
    RelativeLayout rl_nosubmit;
    @Bind(R.id.tv_noSubmit)
    TextView tv_noSubmit;
    @Bind(R.id.submit_num_tv)
    TextView mSubmitNumTv;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.students_lv)
    ListView mLv;
    @Bind(R.id.rl_jdxk)
    RelativeLayout rl_jdxk;
    @Bind(R.id.iv_jdxk_pic)
    ImageView iv_jdxk_pic;
    @Bind(R.id.tv_jdxk_name)
    TextView tv_jdxk_name;
    @Bind(R.id.ll_submit_title)
    LinearLayout ll_submit_title;
    @Bind(R.id.tv_num)
    TextView tv_num;
    @Bind(R.id.tv_correctrank)
    TextView tv_correctrank;
    @Bind(R.id.tv_correct)
    TextView tv_correct;
    @Bind(R.id.tv_submitRank)
    TextView tv_submitRank;
    @Bind(R.id.ll_submit_data)
    LinearLayout ll_submit_data;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.vp)
    ViewPager mVp;
    /**
     * These keys are set once in initData and sent with every submission request; mSchoolId,
     * mStudentNum and mHomeworkId also go into the bundle for the practice screen.
     */
    private String mClassCode;
    private String mHomeworkId;
    private String mOwnerName;
    private String mClassName;
    private String mSchoolId;
    /**
     * Backing list for the mLv adapter. It is cleared and refilled rather than replaced, and it is
     * shown only when others have submitted but this student has not.
     */
    private List<StudentSubmitBean> mSubmitStudents = new ArrayList<>();
    private SubmitAdapter mSubmitAdapter;
    private CommonTitleBar mTitleBar;
    private String mStudentNum;
    private String mHomeworkName;
    private StudentInfoBean mStudent;
    private MyAdapter myAdapter;
    /**
     * Latest list from the server, replaced on each updateUI call.
     */
    private List<StudentSubmitBean>  submitBeans;
    private String mstudentName;
    /**
     * Titles of both pager adapters: index 0 is the correct-rate ranking and index 1 the
     * submission-order ranking.
     */
    private String[] mTitle = new String[]{"正确率排名", "提交顺序排名"};
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData sets an adapter on mLv, so the content layout must be in place before initData
        // runs.
        setContentLayout(R.layout.activity_jdxkis_submit);
        initData();
        initAction();
    }


    private void initAction() {
        mDoHomeworkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // sendBundle and pullInActivity are inherited. Request code 10 is the code
                // onActivityResult checks before it reloads the submissions.
                sendBundle.putString("schoolId",mSchoolId);
                sendBundle.putString("studentNumber",mStudentNum);
                sendBundle.putString("homeworkId",mHomeworkId);
                pullInActivity(DoJDXKHomeworkActivity.class, 10);
            }
        });
    }

    private void initData() {
        BeanDao studentDao = new BeanDao(this, StudentInfoBean.class);
        mStudent = studentDao.getSelectStudent();
        // A push message in the intent takes priority. Without one, the keys come from the
        // ClassBean in receiveBundle.
        if (getIntent().getSerializableExtra("key_message") != null) {
            final MiPushMessage miPushMessage = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            LogUtil.d("JML", "miPushMessage = " + miPushMessage.getContent().toString());
            try {
                // The push content is JSON whose param field holds another JSON string. That
                // string is parsed twice: once for the separate keys and once into a
                // PushMessageBean. A missing key throws JSONException, which is only printed, so
                // the later keys stay null and the read receipt is not posted.
                final JSONObject jsonObject1 = new JSONObject(miPushMessage.getContent());
                JSONObject jsonObject = new JSONObject(jsonObject1.getString("param"));
                mClassCode = jsonObject.getString("classCode");
                mHomeworkId = jsonObject.getString("homeworkId");
                mStudentNum = jsonObject.getString("studentNumber");
                mClassName = jsonObject.getString("className");
                mOwnerName = jsonObject.getString("ownerName");
                mSchoolId = jsonObject.getString("schoolId");
                mstudentName = jsonObject.getString("studentName");
                mHomeworkName = jsonObject.getString("homeworkName");
                final PushMessageBean pushMessageBean = JSON.parseObject(jsonObject1.getString("param"), PushMessageBean.class);
                final String type = jsonObject1.getString("type").toString();
                Map<String, String> params = new HashMap<>();
                params.put("messageId", pushMessageBean.getMessageId());
                params.put("userId", SharePrefUtil.getStr("user_id"));
                // Marks the message read on the server. Only on status 1 is the local copy saved
                // as read, with its type, description and message type 3. The empty DB and error
                // callbacks mean a failed post changes nothing locally.
                HttpUtil.post(this, null, Constant.UPDATEMESSAGE, params, new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int statusCode, String message, Object obj) {
                        if (1 == statusCode) {
                            BeanDao dao = new BeanDao(JDXKIsSubmitActivity.this, PushMessageBean.class);
                            pushMessageBean.setIsRead("1");
                            pushMessageBean.setType(type);
                            pushMessageBean.setContent(miPushMessage.getDescription());
                            pushMessageBean.setMessageType("3");
                            dao.createOrUpdate(pushMessageBean);
                            // The isreadhomework broadcast goes out only when both the school id
                            // and the student number of the message match the selected student.
                            if (mStudent.getSchoolId().equals(pushMessageBean.getSchoolId()) && mStudent.getStudentNum().equals(pushMessageBean.getStudentNumber())) {
                                Intent redIntent = new Intent();
                                redIntent.setAction("isreadhomework");
                                sendBroadcast(redIntent);
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int statusCode, String responseString) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On this path the homework name comes from its own bundle entry, not from the
            // ClassBean, and mstudentName is never set.
            ClassBean classBean = (ClassBean) receiveBundle.getSerializable("classBean");
            mClassCode = classBean.getClassCode();
            mHomeworkId = classBean.getHomeworkID();
            mStudentNum = classBean.getStudentNumber();
            mClassName = classBean.getClassName();
            mOwnerName =classBean.getHomeworkTeacherName();
            mSchoolId = classBean.getSchoolId();
            mHomeworkName =receiveBundle.getString("homeworkName");
        }
        // initTitle reads mClassName, so it must run after either branch has set it.
        initTitle();
        mSubmitAdapter = new SubmitAdapter(this, mSubmitStudents);
        mLv.setAdapter(mSubmitAdapter);
        getSubmitStudents();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 matches the request code used in initAction. Any other code, or a result other than
        // RESULT_OK, leaves the screen as it is.
        if(requestCode==10&&resultCode== RESULT_OK){
            LogUtil.d("tag","onActivityResult");
            getSubmitStudents();
        }
    }

    private void getSubmitStudents() {
        Map<String, String> params = new HashMap<>();
        params.put("classCode",mClassCode);
        params.put("schoolId",mSchoolId);
        params.put("homeworkId",mHomeworkId);
        params.put("studentNumber", mStudentNum);
        // Both the DB callback and a status-1 server reply go to updateUI. Any other status hands
        // the server message to homeworkDeleted, and transport errors are ignored.
        HttpUtil.postWait(this, null, Constant.HOMEWORK_JDXK, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                updateUI((JDXKStuSubmitBean) obj);
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if(statusCode == 1){
                    updateUI((JDXKStuSubmitBean) obj);
                }else {
                    homeworkDeleted(message);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {

            }
        });
    }

    /**
     * Any non-empty message is shown as an alert. The screen switches to the deleted layout only
     * when the message contains 练习已经被删除: the button, course block and submission views are hidden,
     * and only the names and that notice stay visible.
     */
    private void homeworkDeleted(String message) {
        if(!TextUtils.isEmpty(message)){
            alert(message);
        }
        if(!TextUtils.isEmpty(message)&&message.contains("练习已经被删除")){
            mDoHomeworkTv.setVisibility(View.GONE);
            rl_jdxk.setVisibility(View.GONE);
            ll_submit_title.setVisibility(View.GONE);
            ll_submit_data.setVisibility(View.GONE);
            rl_nosubmit.setVisibility(View.VISIBLE);
            setNoSubViewHide();
            mHomeworkNameTv.setVisibility(View.VISIBLE);
            mTeacherNameTv.setVisibility(View.VISIBLE);
            mSubmitRank.setVisibility(View.GONE);
            mHomeworkNameTv.setText(mHomeworkName);
            mTeacherNameTv.setText("教师：" + mOwnerName);
            tv_noSubmit.setText("练习已经被删除！");
        }

    }

    private void initTitle() {
        // Leaving through the back button in the title bar reports RESULT_OK to the caller.
        mTitleBar = new CommonTitleBar(this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        setResult(RESULT_OK);
                        pullOutActivity();
                    }
                }).setMidTitle(mClassName);
    }

    /**
     * A null bean changes nothing. Otherwise the hidden rank line and the visible name lines are
     * reset first, then one of the three layouts is chosen from the submission list.
     */
    private void updateUI(JDXKStuSubmitBean jdxkbean) {
        if(jdxkbean!=null){
            mSubmitRank.setVisibility(View.GONE);
            mHomeworkNameTv.setVisibility(View.VISIBLE);
            mTeacherNameTv.setVisibility(View.VISIBLE);
            submitBeans = jdxkbean.getStudentSubmitBeanList();
            // An empty image URL loads the load-failed drawable directly. A real URL uses that
            // drawable as both placeholder and error image.
            if (TextUtils.isEmpty(jdxkbean.getCourseImg())) {
                Picasso.with(this)
                        .load(R.drawable.ic_picture_loadfailed)
                        .into(iv_jdxk_pic);
            } else {
                Picasso.with(this)
                        .load(jdxkbean.getCourseImg())
                        .placeholder(R.drawable.ic_picture_loadfailed)
                        .error(R.drawable.ic_picture_loadfailed)
                        .into(iv_jdxk_pic);
            }
            tv_jdxk_name.setText(jdxkbean.getCourseTitle());
            // No submissions at all: the course block and the no-submit text are shown, and the
            // button offers to start the practice.
            if(Utils.collectionIsEmpty(submitBeans)){

                mDoHomeworkTv.setVisibility(View.VISIBLE);
                ll_submit_title.setVisibility(View.GONE);
                rl_nosubmit.setVisibility(View.VISIBLE);
                setJDXKViewshow();
                setNoSubViewHide();
                setSubViewHide();
                mHomeworkNameTv.setText(mHomeworkName);
                mTeacherNameTv.setText("教师：" + mOwnerName);
                mDoHomeworkTv.setText("开始做练习");
            }else{

                StudentSubmitBean currentStudent = null;
                // Student numbers are compared after toUpperCase, so case does not matter. The
                // loop does not stop at a match, so if several entries match, the last one is
                // used.
                for(int i=0;i<submitBeans.size();i++){
                    if(submitBeans.get(i).getStudentNumber().toUpperCase().equals(mStudentNum.toUpperCase())){
                        currentStudent = submitBeans.get(i);
                    }
                }
                // This student has submitted: the no-submit area is replaced by the rank title and
                // the two ranking pages.
                if(currentStudent!=null){
                    mDoHomeworkTv.setText("查看练习");
                    rl_nosubmit.setVisibility(View.GONE);
                    setSubViewShow();
                    bindSubmitTitleData(currentStudent);
                    bindSubmitData();
                }else {

                    mDoHomeworkTv.setText("开始做练习");
                    mDoHomeworkTv.setVisibility(View.VISIBLE);
                    setSubViewHide();
                    setJDXKViewshow();
                    setNosubViewShow();
                    // The names come from the first submission rather than the stored fields. The
                    // list is non-empty in this branch, so index 0 exists.
                    mHomeworkNameTv.setText(submitBeans.get(0).getHomeworkName());
                    mTeacherNameTv.setText("教师：" + submitBeans.get(0).getTeacherName());
                    // The count is the size of the whole list; for example, 3 entries gives
                    // 已经有3位同学提交练习.
                    mSubmitNumTv.setText("已经有" + submitBeans.size() + "位同学提交练习");
                    mSubmitStudents.clear();
                    mSubmitStudents.addAll(submitBeans);
                    mSubmitAdapter.update(mSubmitStudents);
                }

            }
        }
    }

    /**
     * Replaces the name and teacher lines with the submit-rank line. Accuracy gets a % suffix, so
     * 85 is shown as 答题正确率：85%.
     */
    private void bindSubmitTitleData(StudentSubmitBean currentStudent) {

        tv_num.setText("题目数量：" + currentStudent.getExercisesCount());
        tv_correctrank.setText("正确率排名：" + currentStudent.getAccuracyRank());
        tv_correct.setText("答题正确率：" + currentStudent.getAccuracy() + "%");
        tv_submitRank.setText("提交排名：" + currentStudent.getHandHomeWorkRank());
        mHomeworkNameTv.setVisibility(View.GONE);
        mTeacherNameTv.setVisibility(View.GONE);
        mSubmitRank.setVisibility(View.VISIBLE);
        mSubmitRank.setText("你是第" + currentStudent.getHandHomeWorkRank() + "位提交练习的同学");
    }

    private void setSubViewHide() {
        ll_submit_data.setVisibility(View.GONE);
        ll_submit_title.setVisibility(View.GONE);
    }

    private void setSubViewShow() {
        ll_submit_data.setVisibility(View.VISIBLE);
        ll_submit_title.setVisibility(View.VISIBLE);
    }

    /**
     * Builds both ranking pages from getSubmitStudnet for mClassCode and mHomeworkId, not from
     * submitBeans. The query is called twice, once per adapter. The pages are rebuilt on every
     * updateUI call that finds this student.
     */
    private void bindSubmitData() {
        List<ListView> lists = new ArrayList<>();
        ListView lv1 = new ListView(this);
        ListView lv2 = new ListView(this);
        BeanDao submitBeanDao = new BeanDao(this, StudentSubmitBean.class);
        List<StudentSubmitBean> studentSubmitBeanlists=submitBeanDao.getSubmitStudnet(mClassCode,mHomeworkId);
        List<StudentSubmitBean> studentSubmitBeanlists2=submitBeanDao.getSubmitStudnet(mClassCode,mHomeworkId);
        JdxkSubmitRankAdapter mAdatper = new JdxkSubmitRankAdapter(this, studentSubmitBeanlists,CORRECT_TYPE);
        lv1.setAdapter(mAdatper);
        JdxkSubmitRankAdapter mAdatper2 = new JdxkSubmitRankAdapter(this, studentSubmitBeanlists2,SUB_TYPE);
        lv2.setAdapter(mAdatper2);
        lv1.setDividerHeight(1);
        lv2.setDividerHeight(1);
        lists.add(lv1);
        lists.add(lv2);
        // Page order must match mTitle: index 0 holds the CORRECT_TYPE list and index 1 the
        // SUB_TYPE list.
        MyPagerAdapter mpa = new MyPagerAdapter(lists);
        mVp.setAdapter(mpa);

        mTab.setViewPager(mVp);
        mTab.setTextSize((int) getResources().getDimension(R.dimen.dp15));
        mTab.setTextColorResource(R.color.black);
        mTab.setSelectedColor(R.color.color_f6a623);
        mTab.setLeftPading(Utils.dip2px(JDXKIsSubmitActivity.this, 40));
        mTab.updateTabStyles(0);
        mTab.setShouldExpand(true);
        mTab.setUnderlineColorResource(R.color.rippelColor);
        mTab.setTabBackground(R.drawable.jdxk_tab_bg);
    }

    private void setJDXKViewshow() {
        rl_jdxk.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of setNoSubViewHide: it hides the no-submit text and shows the submitted count,
     * the divider and the list of other students.
     */
    private void setNosubViewShow(){
        tv_noSubmit.setVisibility(View.GONE);
        rl_nosubmit.setVisibility(View.VISIBLE);
        mSubmitNumTv.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        mLv.setVisibility(View.VISIBLE);
    }
    /**
     * Shows only the no-submit text and hides the count, the divider and the list.
     */
    private void setNoSubViewHide() {
        tv_noSubmit.setVisibility(View.VISIBLE);
        mSubmitNumTv.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
    }

    /**
     * Pages are the ListViews passed in, and each page's object is the ListView itself, which is
     * why isViewFromObject compares by identity. getCount is fixed at 2, so the list must hold at
     * least two views.
     */
    public class MyPagerAdapter extends PagerAdapter
    {
        private List<ListView> mListViews;

        public MyPagerAdapter(List<ListView> mListViews)
        {
            this.mListViews = mListViews;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // The same ListView instance is added on every instantiate call, so destroyItem must
            // remove it before the pager can add it again.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView(mListViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

    /**
     * Builds the two ranking pages as CorrectrateFragment instances instead of ListViews. The page
     * count comes from mTitle, and every fragment created is appended to mFragments.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private Context context;
        public MyAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context =context;

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            return super.instantiateItem(container, position);
        }

        /**
         * Position 0 gives type 1 and position 1 gives type 2. Both get the class code and
         * homework id in their arguments.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            bundle.putString("classcode",mClassCode);
            bundle.putString("homeworkId",mHomeworkId);
            if(position == 0){
                bundle.putInt("type", 1);
                fragment = Fragment.instantiate(context,CorrectrateFragment.class.getName(),bundle);
            }else if(1 == position){
                bundle.putInt("type", 2);
                fragment = Fragment.instantiate(context,CorrectrateFragment.class.getName(),bundle);
            }
            mFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }

}
