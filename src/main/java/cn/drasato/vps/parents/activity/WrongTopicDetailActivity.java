/*
 * Shows a class's wrong-answer exercises as swipeable pages. The exercise codes are fetched from
 * the server using the class fields and date from the launching bundle, and each code becomes a
 * WrongTopicDetailFragment page. Moving to a page looks up that code's detail bean in the local
 * database and uses it to refresh the chapter, the exercise name and the class average rate. That
 * bean is also stored so the answer popup can show its correct and submitted answers. The activity
 * and its adapter share one codes list, so filling it and notifying the adapter rebuilds the
 * pages.
 */
package cn.drasato.vps.parents.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.Fragment.WrongTopicDetailFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.ui.DepthPageTransformer;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WrongTopicDetailActivity extends BaseActivity {
    @Bind(R.id.tv_big_title)
    TextView bigTitle;
    @Bind(R.id.tv_title)
    TextView title;
    @Bind(R.id.tv_correct)
    TextView correct;
    @Bind(R.id.tv_showanswer)
    TextView showAnswer;
    @Bind(R.id.vp)
    ViewPager mPager;

    private WrongTopicBean wrongTopicBean;
    private PagerAdapter myAdapter;
    /**
     * Shared by reference with myAdapter. The HTTP callbacks clear and refill this same list
     * rather than replacing it, which is what lets notifyDataSetChanged show the new codes.
     */
    private ArrayList<CodeBean> codes = new ArrayList<>();
    /**
     * The answer popup that is showing or was last shown; it is null until the first click and is
     * reset to null when a touch dismisses it.
     */
    private PopupWindow pop;
    private ClassBean mClassBean;
    /**
     * Starts as the bean passed in the bundle and is replaced by refreshTitleContent on page
     * changes; initPopWindow reads it for the answers.
     */
    private WrongTopicDetailBean wrongTopicDetailBean;
    public boolean isDBLoad = false;
    public boolean isNetLoad = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initData, which configures mPager. initData must run before
        // initTitle and getCodeList because both read the beans it loads.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_wrongtopicdetail);
        initData();
        initTitle();
        initAction();
        getCodeList();
    }

    private void initData() {
        // The bundle must carry classBean and wrongTopicBean; their fields feed both the adapter
        // and the request.
        mClassBean = (ClassBean) receiveBundle.getSerializable("classBean");
        wrongTopicBean = (WrongTopicBean) receiveBundle.getSerializable("wrongTopicBean");
        wrongTopicDetailBean = (WrongTopicDetailBean) receiveBundle.getSerializable("wrongTopicDetailBean");
        mPager.setPageTransformer(true, new DepthPageTransformer());
        // The adapter starts with the empty codes list, so the pager shows no pages until
        // getCodeList fills it.
        myAdapter = new PagerAdapter(getSupportFragmentManager(), codes, mClassBean.getSchoolId(),mClassBean.getStudentNumber(),mClassBean.getTeacherCodes(), mClassBean.getClassCode(), wrongTopicBean.getDate());
        mPager.setAdapter(myAdapter);
    }

    private void getCodeList() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mClassBean.getSchoolId());
        params.put("studentNumber", mClassBean.getStudentNumber());
        params.put("teacherCodes", mClassBean.getTeacherCodes());
        params.put("classCode", mClassBean.getClassCode());
        // The request uses the same class fields and date that the adapter passes on to each page
        // fragment.
        params.put("classDate", wrongTopicBean.getDate());
        HttpUtil.post(this, null, Constant.EXERCISES_CODE_LIST, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
                // The database result replaces the list contents in place, so the adapter, which
                // holds the same list, sees them.
                codes.clear();
                codes.addAll((Collection<? extends CodeBean>) obj);
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void onServerDataErrorCallBack(int state, String msg) {
            }

            @Override
            public void onServerDataCallBack(int state, String msg, Object obj) {
                // A state of 0 only shows the server message and keeps the current codes. Any
                // other state replaces the codes, and it also shows the message when the new list
                // is empty.
                if (state == 0){
                    alert(msg);
                }else {
                    codes.clear();
                    codes.addAll((Collection<? extends CodeBean>) obj);
                    if (Utils.collectionIsEmpty(codes)) {
                        alert(msg);
                    }
                    LogUtil.d("JML", "http codes.size = " + codes.size());
                    myAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    private void initAction() {
        showAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                initPopWindow();

            }
        });
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each selection queries the database again for the exercise code at that
                // position. If nothing is stored for that code, the titles and the popup bean stay
                // unchanged.
                WrongTopicDetailBean bean = getCurrentCodeBean(codes, position);
                refreshTitleContent(bean);

            }


            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A null bean is ignored, so the earlier text and popup bean remain. A non-null bean also
     * becomes the bean whose answers the popup shows.
     */
    public void refreshTitleContent(WrongTopicDetailBean bean) {
        if (bean != null) {
            title.setText(bean.getExerciseName());
            bigTitle.setText(bean.getChapterName());
            correct.setText("班级平均正确率: " + bean.getRate());
            wrongTopicDetailBean = bean;
        }


    }


    private WrongTopicDetailBean getCurrentCodeBean(List<CodeBean> list, int position) {
        // An empty list returns null before indexing, so a selection with no codes leaves the
        // titles alone.
        if (list.size() <= 0)
            return null;

        BeanDao dao = new BeanDao(this, WrongTopicDetailBean.class);
        WrongTopicDetailBean bean = dao.queryWrongTopicDetailByCode(list.get(position).getExercisesCode());
        return bean;
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle(wrongTopicBean.getName()).setLeftBackVisible().setLeftBackOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A showing popup is closed before leaving so it does not stay on screen after the
                // activity goes.
                if (pop != null && pop.isShowing())
                    pop.dismiss();
                pullOutActivity();
            }
        });
    }

    /**
     * 初始化popwindow
     */
    private void initPopWindow() {
        // A new popup is built on every click of showAnswer. Its width is the window's maximum
        // width minus the dp16 dimension, and it is focusable so it receives touches.
        View popView = View.inflate(this, R.layout.pop_wrongtopic, null);
        pop = new PopupWindow(popView,
                getWindowMaxW() - getResources().getDimensionPixelOffset(R.dimen.dp16), LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setAnimationStyle(R.style.anim_pop);
        // Shown at the bottom-right of the window that holds showAnswer, offset by the dp8 and
        // dp26 dimensions.
        VdsAgent.showAtLocation(pop, showAnswer,
                Gravity.BOTTOM | Gravity.RIGHT,
                getResources().getDimensionPixelOffset(R.dimen.dp8),
                getResources().getDimensionPixelOffset(R.dimen.dp26)
        );
        TextView correctTV = (TextView) popView.findViewById(R.id.tv_rightanwser);
        TextView showanswer = (TextView) popView.findViewById(R.id.tv_myanwser);
        // Without a bean, the answer views keep the text from the pop_wrongtopic layout.
        if (wrongTopicDetailBean != null) {
            correctTV.setText("正确答案: " + wrongTopicDetailBean.getRightAnswer());
            showanswer.setText("我的答案: " + wrongTopicDetailBean.getAnswer());
        }
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup content closes it and clears pop; returning false leaves
                // the event unconsumed.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    pop = null;
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Does the same cleanup as the title bar back button, then calls pullOutActivity instead
        // of the default back handling.
        if (pop != null && pop.isShowing())
            pop.dismiss();
        pullOutActivity();
    }

    /**
     * Builds one WrongTopicDetailFragment per code, each given the class identifiers and date
     * captured when the adapter was created.
     */
    class PagerAdapter extends FragmentStatePagerAdapter {
        private List<CodeBean> codes;
        private String schoolId;
        private String studentNumber;
        private String classCode;
        private String classDate;
        private String teacherCode;

        public PagerAdapter(FragmentManager fm, List<CodeBean> codes, String schoolId,String studentNumber,String teacherCode, String classCode, String classDate) {
            super(fm);
            this.codes = codes;
            this.schoolId = schoolId;
            this.studentNumber = studentNumber;
            this.teacherCode = teacherCode;
            this.classCode = classCode;
            this.classDate = classDate;
        }

        @Override
        public Fragment getItem(int position) {
            LogUtil.d("HHH", "code in activity = " + codes.get(position).getExercisesCode() + "   position = " + position);
            return WrongTopicDetailFragment.newInstance(codes.get(position), schoolId,studentNumber,teacherCode, classCode, classDate);
        }

        @Override
        public int getCount() {
            return codes.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every fragment makes notifyDataSetChanged drop and
            // recreate all pages, so a refilled codes list leaves no old fragments at their former
            // positions.
            return POSITION_NONE;
        }
    }

}
