/*
 * Searches locally stored push messages and homework history for the selected student as the user
 * types, and shows the matches in two sections, each hidden when empty. searchNotice refills two
 * shared lists in place, and the adapters already wrap those same lists, so notifying them redraws
 * the rows. Tapping a row or a "more" link fills the inherited sendBundle or an Intent and opens
 * another screen. Push-message rows are routed by their type string. The "more" handlers read
 * studentInfoBean, which only searchNotice assigns, so a search with non-blank text must run
 * before they can use it.
 */
package cn.drasato.vps.parents.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.adapter.HomeworkSearchAdapter;
import cn.drasato.vps.parents.adapter.NoticeSearchAdapter;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.AllListView;
import cn.drasato.vps.parents.upoc.activity.VideoPlayerActivity;
import cn.drasato.vps.parents.upoc.activity.VideoPunchShowActivity;
import cn.drasato.vps.parents.utils.FileDirUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the view fields filled by SearchActivity$$ViewBinder, plus the DAOs and result lists that
 * searchNotice reads and rewrites.
 */
public class SearchActivity extends BaseActivity {
    @Bind(R.id.layout_set)
    LinearLayout layoutSet;
    @Bind(R.id.searchClass)
    EditText searchClass;
    @Bind(R.id.search_close)
    ImageView search_close;

    @Bind(R.id.noticeTitle)
    TextView noticeTitle;
    @Bind(R.id.noticeLayout)
    LinearLayout noticeLayout;
    @Bind(R.id.noticeListview)
    AllListView noticeListview;
    /**
     * Wraps messageBeanLists, so any change to that list shows up after notifyDataSetChanged.
     */
    private NoticeSearchAdapter noticeSearchAdapter;
    @Bind(R.id.noticeMore)
    LinearLayout noticeMore;
    @Bind(R.id.homeworkTitle)
    TextView homeworkTitle;
    @Bind(R.id.homeworkLayout)
    LinearLayout homeworkLayout;
    @Bind(R.id.homeworkListview)
    AllListView homeworkListview;
    private HomeworkSearchAdapter homeworkSearchAdapter;
    @Bind(R.id.homeworkMore)
    LinearLayout homeworkMore;
    private Context mContext;

    /**
     * DAO over StudentInfoBean; searchNotice asks it for the currently selected student on every
     * run.
     */
    private BeanDao stu;
    /**
     * Stays null until searchNotice runs with non-blank text, then holds the student whose number
     * and school id scope both queries and the "more" screens.
     */
    private StudentInfoBean studentInfoBean;
    /**
     * This single instance is shared with noticeSearchAdapter, so it is cleared and refilled and
     * never replaced; row positions in noticeListview index straight into it.
     */
    private List<PushMessageBean> messageBeanLists = new ArrayList<>();
    private BeanDao pushMessageDao;
    private BeanDao homeworkDao;
    /**
     * Shared with homeworkSearchAdapter in the same way; the homework click handler indexes it by
     * row position.
     */
    private ArrayList<HomeworkHistoryBean> homeworkHistoryBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.view_class_search);
        mContext = this;
        // initData and initAction use the view fields, so they run only after the layout has been
        // set.
        initData();
        initAction();
    }

    /**
     * Marked for API 16 because View.setBackground exists from that level. Creates the three DAOs,
     * sets the background image, hides both result sections and attaches the adapters to the
     * result lists.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initData() {
        stu = new BeanDao(mContext, StudentInfoBean.class);
        pushMessageDao = new BeanDao(mContext, PushMessageBean.class);
        homeworkDao = new BeanDao(mContext, HomeworkHistoryBean.class);
        // The background comes from searchbg.jpg in the images directory; BitmapFactory.decodeFile
        // returns null if that file is missing or cannot be decoded.
        layoutSet.setBackground(new BitmapDrawable(getResources(),
                BitmapFactory.decodeFile(new FileDirUtil().getImagesDir() + "searchbg.jpg")));
        // Both sections start hidden and become visible only when searchNotice finds rows for
        // them.
        noticeTitle.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        homeworkTitle.setVisibility(View.GONE);
        homeworkLayout.setVisibility(View.GONE);
        noticeSearchAdapter = new NoticeSearchAdapter(mContext, messageBeanLists);
        noticeListview.setAdapter(noticeSearchAdapter);

        homeworkSearchAdapter = new HomeworkSearchAdapter(mContext, homeworkHistoryBeans);
        homeworkListview.setAdapter(homeworkSearchAdapter);
    }

    /**
     * Wires the close button, the two "more" links, live search on text change, the keyboard
     * search action and row taps in both lists.
     */
    private void initAction() {
        search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the handler's own work; every
                // click and item handler here does this first.
                VdsAgent.onClick(this, v);
                //关闭键盘
                hideKeyboard();
                pullOutActivity();
            }
        });

        homeworkMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Sends the school id, the student number and the current query text, so the next
                // screen can repeat the search on a wider scale.
                sendBundle.putString("schoolId", studentInfoBean.getSchoolId());
                sendBundle.putString("studentNumber", studentInfoBean.getStudentNum());
                sendBundle.putString("content", searchClass.getText().toString());
                pullInActivity(SearchHomeworkActivity.class);
            }
        });

        noticeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                sendBundle.putString("schoolId", studentInfoBean.getSchoolId());
                sendBundle.putString("studentNumber", studentInfoBean.getStudentNum());
                sendBundle.putString("content", searchClass.getText().toString());
                pullInActivity(SearchNoticeActivity.class);
            }
        });
        // Runs a search after every edit. searchNotice ignores blank text, so clearing the field
        // leaves the last results on screen.
        searchClass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchNotice();
            }
        });

        searchClass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, by returning true; other actions
                // return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    /**
                     * 当按了搜索之后关闭软键盘
                     */
                    hideKeyboard();

                    //判断输入的内容是否为空
                    String searchContent = searchClass.getText().toString().trim();
                    // Blank input gets an alert here because searchNotice itself returns silently
                    // on blank text.
                    if (TextUtils.isEmpty(searchContent)) {
                        alert("请输入搜索内容!");
                    } else {
                        searchNotice();
                    }
                    return true;
                }
                return false;
            }
        });


        // Opens the submission screen for the tapped homework. The row position maps directly into
        // homeworkHistoryBeans because the adapter shows that list in order.
        homeworkListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(mContext, "historytoissubmit");
                HomeworkHistoryBean homeworkBean = homeworkHistoryBeans.get(position);
                BeanDao dao = new BeanDao(mContext, ClassBean.class);
                // The stored class is looked up by class code and school id. When none matches,
                // the tap does nothing.
                ClassBean classBean = dao.queryClass(homeworkBean.getClassCode(), homeworkBean.getSchoolId());
                if (classBean != null) {
                    // The class record is enriched with this homework's id, teacher and student
                    // number before it is serialized into sendBundle.
                    classBean.setHomeworkID(homeworkBean.getHomeworkId());
                    classBean.setHomeworkTeacherName(homeworkBean.getTeacherName());
                    classBean.setStudentNumber(homeworkBean.getStudentNumber());
                    sendBundle.putSerializable("classBean", classBean);
                    sendBundle.putString("homeworkName", homeworkBean.getHomeworkName());
                    pullInActivity(HomeworkIsSubmitActivity.class);
                }
            }
        });


        // Chooses the target screen by the message's type string. A type not listed here, or a
        // null type, leads to no action.
        noticeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                PushMessageBean messageBean = messageBeanLists.get(position);
                String type = messageBean.getType();
                // Putting the literal first keeps each comparison false rather than throwing when
                // getType returns null.
                if ("3".equals(type)
                        || "4".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtoscorerank");
                    sendBundle.putSerializable("messageBean", messageBean);
                    pullInActivity(ScoreRankActivity.class);
                } else if ("6".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtogrowth");
                    ClassBean classBean = new ClassBean();
                    classBean.setSchoolId(messageBean.getSchoolId());
                    classBean.setClassCode(messageBean.getClassCode());
                    classBean.setSubjectCode(messageBean.getSubjectCode());
                    classBean.setSubjectName(messageBean.getSubjectName());
                    classBean.setGradeName(messageBean.getGradeName());
                    classBean.setOwnerName(messageBean.getTeacherName());
                    sendBundle.putSerializable("classBean", classBean);
                    sendBundle.putString("classCode", messageBean.getClassCode());
                    sendBundle.putString("studentNumber", messageBean.getStudentNumber());
                    sendBundle.putString("studentName", messageBean.getStudentName());
                    pullInActivity(GrowthActivity.class);
                } else if ("2".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtohomeworkdetail");
                    StudentSubmitBean finalCurrentStudent = new StudentSubmitBean();
                    finalCurrentStudent.setTeacherName(messageBean.getTeacherName());
                    finalCurrentStudent.setClassCode(messageBean.getClassCode());
                    finalCurrentStudent.setSchoolId(messageBean.getSchoolId());
                    sendBundle.putSerializable("StudentSubmitBean", finalCurrentStudent);
                    // Homework and student are packed as "id|name" strings; for example, homework
                    // id 12 named Reading is sent as "12|Reading".
                    sendBundle.putString("homework", messageBean.getHomeworkId() + "|" + messageBean.getHomeworkName());
                    sendBundle.putString("student", messageBean.getStudentNumber() + "|" + messageBean.getStudentName());
                    pullInActivity(HomeworkDetailActivity.class);
                } else if ("5".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtohomeworkisSubmit");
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
                    MobclickAgent.onEvent(mContext, "searchtohomeworkisSubmit_cui");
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
                } else if ("18".equals(type)) {
                    Intent videointent = new Intent(SearchActivity.this, VideoPlayerActivity.class);
                    videointent.putExtra("videoName", messageBean.getVideoName());
                    videointent.putExtra("className", messageBean.getClassName());
                    videointent.putExtra("videoId", messageBean.getVideoId());
                    videointent.putExtra("classCode", messageBean.getClassCode());
                    videointent.putExtra("classVideoId", messageBean.getClassVideoId());
                    startActivity(videointent);
                } else if ("21".equals(type) || "22".equals(type)) {
                    Intent videointent = new Intent(SearchActivity.this, VideoPunchShowActivity.class);
                    videointent.putExtra("videoName", messageBean.getVideoName());
                    videointent.putExtra("className", messageBean.getClassName());
                    videointent.putExtra("classVideoId", messageBean.getClassVideoId());
                    videointent.putExtra("classCode", messageBean.getClassCode());
                    videointent.putExtra("classVideoSigninId", messageBean.getClassVideoSigninId());
                    videointent.putExtra("lessonNo", messageBean.getLessonNo());
                    startActivity(videointent);
                } else if ("26".equals(type)) {
                    Intent intent = new Intent(SearchActivity.this, RetireActivity.class);
                    ClassBean classBean = new ClassBean();
                    classBean.setSchoolId(messageBean.getSchoolId());
                    classBean.setClassName(messageBean.getClassName());
                    classBean.setClassCode(messageBean.getClassCode());
                    // The ClassBean goes in as a Serializable extra carrying only the school id,
                    // class name and class code.
                    intent.putExtra("classBean", classBean);
                    intent.putExtra("studentNumber", messageBean.getStudentNumber());
                    startActivity(intent);
                } else if ("28".equals(type)) {
                    Intent intent = new Intent(SearchActivity.this, LiveShowActivity.class);
                    // LiveShowActivity receives the message's web URL as "path", together with
                    // "from" set to "alert".
                    Bundle data = new Bundle();
                    data.putString("from", "alert");
                    data.putString("path", messageBean.getWebUrl());
                    intent.putExtras(data);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Re-reads the selected student, then for each source clears its list, refills it from the
     * DAO, passes the query to the adapter, notifies it and shows or hides the section. Nothing
     * happens for blank or whitespace-only text.
     */
    private void searchNotice() {
        String searchContent = searchClass.getText().toString().trim();
        if (!TextUtils.isEmpty(searchContent)) {
            studentInfoBean = stu.getSelectStudent();
            messageBeanLists.clear();

            // The DAO receives the column names "pushTime" and "content" with the query, the
            // student number and the school id; the homework query below passes "updateTime" and
            // "homeworkName" instead.
            messageBeanLists.addAll(pushMessageDao.queryNotice("pushTime",
                    "content"
                    , searchContent, studentInfoBean.getStudentNum(), studentInfoBean.getSchoolId()));

            // The new query is set before notifyDataSetChanged so the redrawn rows use it.
            noticeSearchAdapter.setSearchContent(searchContent);
            noticeSearchAdapter.notifyDataSetChanged();
            if (Utils.collectionIsEmpty(messageBeanLists)) {
                noticeTitle.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeTitle.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.VISIBLE);
                // The "more" link appears only past three matches: four results show it, three
                // hide it.
                noticeMore.setVisibility(messageBeanLists.size() > 3 ? View.VISIBLE : View.GONE);
            }


            // Cleared and refilled in place, like messageBeanLists, so the adapter's reference
            // stays valid.
            homeworkHistoryBeans.clear();
            homeworkHistoryBeans.addAll(homeworkDao.queryNotice("updateTime",
                    "homeworkName", searchContent,
                    studentInfoBean.getStudentNum(), studentInfoBean.getSchoolId()));

            homeworkSearchAdapter.setSearchContent(searchContent);
            homeworkSearchAdapter.notifyDataSetChanged();
            if (Utils.collectionIsEmpty(homeworkHistoryBeans)) {
                homeworkTitle.setVisibility(View.GONE);
                homeworkLayout.setVisibility(View.GONE);
            } else {
                homeworkTitle.setVisibility(View.VISIBLE);
                homeworkLayout.setVisibility(View.VISIBLE);
                homeworkMore.setVisibility(homeworkHistoryBeans.size() > 3 ? View.VISIBLE : View.GONE);
            }

            // The alert needs both lists empty. Because the text watcher calls this method, it can
            // appear after any keystroke that leaves no matches.
            if (Utils.collectionIsEmpty(homeworkHistoryBeans) && Utils.collectionIsEmpty(messageBeanLists)) {
                alert("暂无搜索内容");
            }
        }
    }
}
