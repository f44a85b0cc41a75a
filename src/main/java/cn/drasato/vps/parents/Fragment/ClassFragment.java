/*
 * Shows the selected student's lessons on a collapsible calendar, with a second mode that shows
 * the student's classes in three pager tabs. Picking a day loads that day's lesson list and a
 * live-class alert. The range the calendar displays, either a week or a month grid, loads per-day
 * lesson counts that the calendar draws. onCreateView must build mManager and dao in initDate
 * before initRefresh and initAction use them. mClassList feeds the list adapter and is refilled in
 * place. A Timer started in onResume posts a message every 10 s to mHander, which shows or hides a
 * no-network banner. The Timer is stopped on pause, on destroy and when the banner is closed. The
 * SharePrefUtil flags "refreshClass" and "refreshMyClass" force reloads.
 */
package cn.drasato.vps.parents.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.BaseFragment;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.GotoSettingActivity;
import cn.drasato.vps.parents.adapter.ClassAdapter;
import cn.drasato.vps.parents.bean.AlertBean;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.LessonDateCountBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.PagerSlidingTabStrip;
import cn.drasato.vps.parents.upoc.ui.IndicatorViewPager;
import cn.drasato.vps.parents.utils.DateStrUtil;
import cn.drasato.vps.parents.utils.NetWorkUtil;
import cn.drasato.vps.parents.utils.PullToRefreshUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.it.xiaoma.mylibrary.calendar.CollapseCalendarView;
import com.it.xiaoma.mylibrary.calendar.manager.CalendarManager;
import com.it.xiaoma.mylibrary.calendar.manager.Month;
import com.it.xiaoma.mylibrary.calendar.manager.Week;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.LocalDate;

/**
 * 课程
 */
public class ClassFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_today)
    TextView tv_today;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.iv_right)
    ImageView iv_right;
    @Bind(R.id.iv_calendar_control)
    ImageView iv_calendar_control;
    @Bind(R.id.listview)
    ListView listView;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @Bind(R.id.calendar)
    CollapseCalendarView calendarView;
    @Bind(R.id.relative_heart)
    RelativeLayout layout_heart;
    @Bind(R.id.close_heart)
    LinearLayout closeHeart;
    @Bind(R.id.rl_classinfo)
    RelativeLayout rl_classinfo;
    @Bind(R.id.rl_classcontent)
    RelativeLayout rl_classcontent;
    @Bind(R.id.tab)
    PagerSlidingTabStrip mTab;
    @Bind(R.id.divide)
    View divide;
    @Bind(R.id.vp)
    ViewPager mVp;
    @Bind(R.id.right_iv)
    ImageView right_iv;
    /**
     * Created over mClassList in initDate. Every load clears and refills that same list and then
     * calls notifyDataSetChanged, so the list field is never reassigned.
     */
    private ClassAdapter mClassAdapter;
    /**
     * Holds the calendar's state. getState() returning MONTH or WEEK decides the count range in
     * getLessonCount and which empty-state views appear.
     */
    private CalendarManager mManager;
    private LocalDate mDate;
    private List<ClassBean> mClassList = new ArrayList<>();
    private Context mContext;
    private SwipeRefreshLayout.OnRefreshListener mListener;
    private StudentInfoBean mSelectStudent;
    /**
     * Set by the month-change listener while in MONTH state. The next onDateSelected in MONTH
     * state resets it and skips the list and alert requests, so only the counts are refreshed for
     * that selection.
     */
    private boolean isMonthChanged = false;
    /**
     * Maps a date string from the LESSON_COUNT reply to its lesson count. It is cleared and
     * refilled on each successful reply and then handed to calendarView.
     */
    HashMap<String, Integer> hm = new HashMap<>();
    /**
     * Range whose counts are now in hm. Both are null when nothing is cached yet, after
     * "refreshClass" was set, or after a count request failed.
     */
    private Date beginTime;
    private Date endTime;
    /**
     * Recomputed on every getLessonCount call as the first and last day of the week or month grid
     * now shown. These values are compared with the cached beginTime and endTime.
     */
    private Date curBeginTime;
    private Date curEndTime;
    /**
     * Re-read through getSelectStudent before the count and list requests, so those requests use
     * the student selected at that moment.
     */
    BeanDao dao;
    /**
     * Header text for calendar mode, restored by showMyclass when leaving the class mode.
     * initTitle formats it as yyyy-MM, and each date selection reformats it as yyyy年MM月.
     */
    private String titleContent;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Becomes "1" once the banner's close control is tapped. After that, the next offline
     * heartbeat stops the timer instead of showing the banner.
     */
    private String isfinish = "0";
    private static final int GET_HEART = 1;
    /**
     * Cleared when the image in the alert dialog is tapped. After that, getLiveShowNotice sends no
     * further requests in this fragment instance.
     */
    private boolean isShowAlert = true;
    /**
     * 定时任务
     */
    private Timer timer = null;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment. Because
     * of this, getSystemHeart touches views on that thread rather than on the Timer's own thread.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_HEART:
                    getSystemHeart();
                    break;
            }
        }
    };
    /**
     * 定时器任务
     */
    private TimerTask task;
    /**
     * Lets initTab build the pager adapter and style the tab strip only on its first call. Later
     * calls just return to page 0.
     */
    private boolean isFirst = true;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. initDate creates dao and mManager. initRefresh immediately calls
        // getClassList, which reads both of them, and initAction registers listeners on mManager.
        View view = setFragmentView(inflater, container, R.layout.fragment_class);
        this.mContext = getActivity();
        nodata.setVisibility(View.GONE);
        initTitle();
        initDate();
        initRefresh();
        initAction();
        return view;
    }

    /**
     * 初始化定时器
     */
    private void initTask() {
        // A cancelled java.util.Timer cannot take new tasks, so cancelTimerAndHandler nulls the
        // field and this check creates a fresh Timer after every pause. The task first fires with
        // no delay and then every 10000 ms.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                // A new Message is built on each tick because a Message that has been sent belongs
                // to the queue and is not reused here.
                Message message = new Message();
                message.what = GET_HEART;
                mHander.sendMessage(message);

            }
        }, 0, 10000);

    }

    /**
     * 初始化日程数据
     */
    private void initDate() {
        // The calendar opens on today in MONTH state. Navigation is limited to the span from year
        // 100 (today's month and day with the year set to 100) up to 100 years ahead, which is
        // what hasPrev and hasNext in onClick check against.
        dao = new BeanDao(mContext, StudentInfoBean.class);
        mSelectStudent = dao.getSelectStudent();
        mClassAdapter = new ClassAdapter(mContext, mClassList);
        listView.setAdapter(mClassAdapter);
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, LocalDate.now().withYear(100), LocalDate.now().plusYears(100));
        calendarView.hideHeader();
        calendarView.init(mManager);
        calendarView.showChinaDay(false);
    }

    public void initTitle() {
        // Shows the current month and the full current date before any day is picked. The yyyy-MM
        // format here differs from the yyyy年MM月 format that onDateSelected writes later.
        titleContent = DateStrUtil.dateToStr(new Date(), "yyyy-MM");
        title.setText(titleContent);
        tv_date.setText(DateStrUtil.dateToStr(new Date(), "yyyy-MM-dd"));
    }

    public void initAction() {
        // Closing the banner sets isfinish to "1", hides the banner and stops the heartbeat.
        // onResume restarts the timer, but isfinish stays "1", so the next offline tick cancels it
        // again.
        closeHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isfinish = "1";
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.GONE);
                }
                cancelTimerAndHandler();
            }
        });
        layout_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) getActivity()).pullInActivity(GotoSettingActivity.class);

            }
        });
        // 设置点击监听
        tv_today.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_calendar_control.setOnClickListener(this);
        right_iv.setOnClickListener(this);
        // On every selection the header and counts are refreshed. A selection in WEEK state always
        // reloads the list and the alert. In MONTH state the reload happens only when the
        // selection did not come from a month change flagged by isMonthChanged.
        calendarView.setDateSelectListener(new CollapseCalendarView.OnDateSelect() {
            @Override
            public void onDateSelected(LocalDate date) {
                tv_date.setText(DateStrUtil.dateToStr(date.toDate(), "yyyy-MM-dd"));
                titleContent = DateStrUtil.dateToStr(date.toDate(), "yyyy年MM月");
                title.setText(titleContent);
                getLessonCount();
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    if (isMonthChanged) {
                        isMonthChanged = false;
                    } else {
                        getClassList();
                        //显示直播提醒
                        getLiveShowNotice();
                    }
                } else {
                    getClassList();
                    //显示直播提醒
                    getLiveShowNotice();
                }

            }
        });
        // Only raises the flag. The date-select callback that follows reads it and clears it.
        mManager.setMonthChangeListener(new CalendarManager.OnMonthChangeListener() {
            @Override
            public void monthChange(String month, LocalDate mSelected) {
                if (mManager.getState() == CalendarManager.State.MONTH) {
                    isMonthChanged = true;
                }
            }
        });
        // The icon shows the state the calendar will switch to. Counts are requested again because
        // week and month cover different ranges. When the list is empty, WEEK state shows the
        // no-lesson image, and MONTH state keeps the image's space but hides it (INVISIBLE).
        calendarView.setToggleView(new CollapseCalendarView.OnToggleView() {

            @Override
            public void onToggleViewed() {
                if (mManager.getState() == CalendarManager.State.WEEK) {
                    iv_calendar_control.setImageResource(R.drawable.calendar_open);
                } else {
                    iv_calendar_control.setImageResource(R.drawable.calenar_close);
                }
                getLessonCount();
                if (mClassList == null || mClassList.size() == 0) {

                    if (mManager.getState() == CalendarManager.State.WEEK) {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        iv_nolesson.setVisibility(View.VISIBLE);
                    } else {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        iv_nolesson.setVisibility(View.INVISIBLE);
                    }
                } else {
                    rl_nolesson.setVisibility(View.GONE);
                }
            }
        });
        getLessonCount();
        // setOnClickListener keeps only the last listener, so this handler, which casts mContext
        // rather than getActivity(), is the one in effect for layout_heart.
        layout_heart.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ((BaseActivity) mContext).pullInActivity(GotoSettingActivity.class);

            }
        });
        // Refreshes the page now shown by indexing myClassFragments with mVp.getCurrentItem().
        // That list holds fragments in the order getFragmentForPage created them.
        mTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                MyClassFragment classFragment = myClassFragments.get(mVp.getCurrentItem());
                classFragment.refreshData();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 获取日程统计
     */
    private void getLessonCount() {
        // The "refreshClass" flag drops the cached range so a request always follows, and the flag
        // is cleared here. The month grid runs from day 0 of its first week to day 6 of its last
        // week. A request is sent only when the new range extends past the cached one. Example:
        // with grid days 1–42 cached, switching to the week of days 8–14 stays inside the cache
        // and returns early. Moving to a grid whose last day lies beyond day 42 sends a new
        // request and caches the new range.
        if (SharePrefUtil.getBoolean("refreshClass")) {
            beginTime = null;
            endTime = null;
            SharePrefUtil.setBoolean("refreshClass", false);
        }
        if (mManager.getState() == CalendarManager.State.MONTH) {
            Month m = (Month) mManager.getUnits();
            curBeginTime = m.getWeeks().get(0).getDays().get(0).getDate().toDate();
            curEndTime = m.getWeeks().get(m.getWeeks().size() - 1).getDays().get(6).getDate().toDate();
        } else {
            Week w = (Week) mManager.getUnits();
            curBeginTime = w.getDays().get(0).getDate().toDate();
            curEndTime = w.getDays().get(6).getDate().toDate();

        }
        if (beginTime != null && endTime != null) {
            if (beginTime.getTime() > curBeginTime.getTime() || endTime.getTime() < curEndTime.getTime()) {
                beginTime = curBeginTime;
                endTime = curEndTime;
                postLessonCount();
            } else {
                return;
            }
        } else {
            beginTime = curBeginTime;
            endTime = curEndTime;
            postLessonCount();
        }
    }

    /**
     * Sends the range cached by getLessonCount. On status 1 with a list, it rebuilds hm and
     * redraws the calendar. Any other status clears beginTime and endTime so the next
     * getLessonCount asks again, and it shows the server's message. A transport error clears the
     * cache the same way without an alert.
     */
    private void postLessonCount() {
        mSelectStudent = dao.getSelectStudent();
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", mSelectStudent.getSchoolId());
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("beginDate", DateStrUtil.dateToStr(beginTime, "yyyy-MM-dd"));
        params.put("endDate", DateStrUtil.dateToStr(endTime, "yyyy-MM-dd"));
        HttpUtil.post(getActivity(), null, Constant.LESSON_COUNT, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                if (statusCode == 1) {
                    if (obj != null) {
                        List<LessonDateCountBean> countBeanList = (List<LessonDateCountBean>) obj;
                        hm.clear();
                        for (int i = 0; i < countBeanList.size(); i++) {
                            hm.put(countBeanList.get(i).getDate(), Integer.valueOf(countBeanList.get(i).getCount()));
                        }
                        if (hm != null && calendarView != null) {
                            calendarView.setHm(hm);
                            calendarView.populateLayout();
                        }

                    }
                } else {
                    beginTime = null;
                    endTime = null;
                    ((BaseActivity) getActivity()).alert(message);
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                beginTime = null;
                endTime = null;
            }
        });
    }

    /**
     * swiperefresh控件初始化和监听事件
     */
    private void initRefresh() {
        // Setting the refresh state does not call the OnRefreshListener, so the spinner is started
        // through post, after layout, and the first load is started by calling
        // mListener.onRefresh() directly.
        PullToRefreshUtil.initPullToRefresh(mContext, mRefreshLayout);

        mListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClassList();
                //显示直播提醒
                getLiveShowNotice();
            }
        };
        mRefreshLayout.setOnRefreshListener(mListener);
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);

            }
        });
        mListener.onRefresh();
    }

    /**
     * 直播接口
     */
    private void getLiveShowNotice() {
        // Needs both the stored "show_alert" preference and isShowAlert. The date is the
        // calendar's selected day, or today when none is selected. This method uses the last
        // mSelectStudent read elsewhere rather than re-reading dao. Any non-zero status with an
        // AlertBean whose isOnline is not "0" opens a new dialog.
        boolean isShow = SharePrefUtil.getBooleanTrue("show_alert");
        if (isShow && isShowAlert) {
            if (mManager != null && mManager.getSelectedDay() != null) {
                mDate = mManager.getSelectedDay();
            } else {
                mDate = LocalDate.now();
            }
            Map<String, String> params = new HashMap<>();

            params.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
            params.put("studentNumber", mSelectStudent.getStudentNum());
            params.put("schoolId", mSelectStudent.getSchoolId());
            HttpUtil.post(mContext, null, Constant.GET_ONLINECLASS, params, new IDataCallBack() {
                @Override
                public void onDBDataCallBack(Object obj) {
                }

                @Override
                public void onServerDataCallBack(int statusCode, String message, Object obj) {
                    if (statusCode != 0) {
                        if (obj != null) {
                            AlertBean alertBean = (AlertBean) obj;
                            if (!"0".equals(alertBean.getIsOnline())) {
                                final LiveShowAlertFragment liveShowAlertFragment = new LiveShowAlertFragment();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("alertBean", alertBean);//java Bean
                                liveShowAlertFragment.setArguments(bundle);
                                FragmentManager ft = getChildFragmentManager();
                                // Routes the show through VdsAgent when the dialog is a
                                // DialogFragment. Either branch attaches it with the same tag to
                                // the child fragment manager.
                                if (!(liveShowAlertFragment instanceof DialogFragment)) {
                                    liveShowAlertFragment.show(ft, "LiveShowAlertFragment");
                                } else {
                                    VdsAgent.showDialogFragment((DialogFragment) liveShowAlertFragment, ft, "LiveShowAlertFragment");
                                }
                                liveShowAlertFragment.setImageViewOnClickListener(new LiveShowAlertFragment.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        isShowAlert = false;
                                        liveShowAlertFragment.dismiss();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onServerDataErrorCallBack(int statusCode, String responseString) {
                }
            });

        }
    }

    /**
     * 获取课程列表
     */
    private void getClassList() {
        // Unlike the other requests, this one passes mRefreshLayout to HttpUtil. The date is
        // chosen the same way as in getLiveShowNotice, but the student is re-read from dao first.
        if (mManager != null && mManager.getSelectedDay() != null) {
            mDate = mManager.getSelectedDay();
        } else {
            mDate = LocalDate.now();
        }
        mSelectStudent = dao.getSelectStudent();

        Map<String, String> params = new HashMap<>();

        params.put("date", DateStrUtil.dateToStr(mDate.toDate(), "yyyy-MM-dd"));
        params.put("studentNumber", mSelectStudent.getStudentNum());
        params.put("schoolId", mSelectStudent.getSchoolId());
        HttpUtil.post(mContext, mRefreshLayout, Constant.LESSON_DETAIL, params, new IDataCallBack() {
            // Fills the list from locally stored ClassBean rows, matched by user, school and
            // student rather than by date. It then applies the empty-state rule: hide the
            // no-lesson view when rows exist, otherwise show it with the image visible in WEEK
            // state and invisible in MONTH state.
            @Override
            public void onDBDataCallBack(Object obj) {
                BeanDao dao = new BeanDao(mContext, ClassBean.class);
                mClassList.clear();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", SharePrefUtil.getStr("user_id"));
                map.put("schoolId", mSelectStudent.getSchoolId());
                map.put("studentNumber", mSelectStudent.getStudentNum());
                if ((Collection) dao.query(map) != null) {
                    mClassList.addAll((Collection) dao.query(map));
                    if (mClassAdapter != null) {
                        mClassAdapter.notifyDataSetChanged();
                    }
                }
                if (mClassList.size() != 0) {
                    if (rl_nolesson != null) {
                        rl_nolesson.setVisibility(View.GONE);
                    }
                } else {
                    if (mManager.getState() == CalendarManager.State.WEEK) {
                        if (rl_nolesson != null) {
                            rl_nolesson.setVisibility(View.VISIBLE);
                        }
                        if (iv_nolesson != null) {
                            iv_nolesson.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (iv_nolesson != null) {
                            rl_nolesson.setVisibility(View.VISIBLE);
                        }
                        if (rl_nolesson != null) {
                            iv_nolesson.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object obj) {
                // Status 0 keeps the current rows and only shows the message. Any other status
                // replaces the rows with the returned collection and applies the same empty-state
                // rule as the local callback.
                if (statusCode == 0) {
                    ToastUtil.getInstance().showMyToast(message);
                } else {
                    mClassList.clear();
                    mClassList.addAll((Collection) obj);
                    mClassAdapter.notifyDataSetChanged();
                    if (mClassList.size() != 0) {
                        if (rl_nolesson != null) {
                            rl_nolesson.setVisibility(View.GONE);
                        }
                    } else {
                        if (mManager.getState() == CalendarManager.State.WEEK) {
                            if (rl_nolesson != null) {
                                rl_nolesson.setVisibility(View.VISIBLE);
                            }
                            if (iv_nolesson != null) {
                                iv_nolesson.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (rl_nolesson != null) {
                                rl_nolesson.setVisibility(View.VISIBLE);
                            }
                            if (iv_nolesson != null) {
                                iv_nolesson.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }

            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String responseString) {
                // A failed request falls back to the locally stored rows, the same way
                // onDBDataCallBack does.
                BeanDao dao = new BeanDao(mContext, ClassBean.class);
                mClassList.clear();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", SharePrefUtil.getStr("user_id"));
                map.put("schoolId", mSelectStudent.getSchoolId());
                map.put("studentNumber", mSelectStudent.getStudentNum());
                if ((Collection) dao.query(map) != null) {
                    mClassList.addAll((Collection) dao.query(map));
                    mClassAdapter.notifyDataSetChanged();
                }
                if (mClassList.size() != 0) {
                    rl_nolesson.setVisibility(View.GONE);
                } else {
                    if (mManager.getState() == CalendarManager.State.WEEK) {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        iv_nolesson.setVisibility(View.VISIBLE);
                    } else {
                        rl_nolesson.setVisibility(View.VISIBLE);
                        iv_nolesson.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * In class mode it acts only when "refreshMyClass" is set: it refreshes the current tab,
     * returns to the first tab and clears the flag. In calendar mode it shows the spinner, reloads
     * the list and alert, and re-checks the counts, which also consumes "refreshClass".
     */
    public void refresh() {
        if (isMyclassshow) {
            if(SharePrefUtil.getBoolean("refreshMyClass")){
                MyClassFragment classFragment = myClassFragments.get(mVp.getCurrentItem());
                classFragment.refreshData();
                mVp.setCurrentItem(0);
                SharePrefUtil.setBoolean("refreshMyClass", false);
            }
        } else {
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);

                }
            });
            mListener.onRefresh();
            getLessonCount();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // right_iv flips between calendar and class mode. The arrows move the calendar only while
        // mManager reports a previous or next unit inside its range. The control icon switches
        // between week and month and then redraws the calendar.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.right_iv:
                isMyclassshow = !isMyclassshow;
                showMyclass();
                break;
            case R.id.iv_left:
                if (mManager != null) {
                    if (mManager.hasPrev()) {
                        calendarView.prev();
                    }
                }
                break;
            case R.id.iv_right:
                if (mManager != null) {
                    if (mManager.hasNext()) {
                        calendarView.next();
                    }
                }
                break;
            case R.id.iv_calendar_control:
                mManager.toggleView();
                calendarView.populateLayout();
                break;
        }
    }

    /**
     * 获取系统心跳
     */
    private void getSystemHeart() {
        // Runs on each timer message. When connected, the banner is hidden. When offline after the
        // user closed the banner, the timer is stopped and the banner stays hidden. When offline
        // otherwise, the banner is shown. The null checks cover ticks that arrive while
        // layout_heart is null.
        boolean isnetConnected = NetWorkUtil.isNetworkConnected(getActivity());
        if (isnetConnected) {
            if (layout_heart != null) {
                layout_heart.setVisibility(View.GONE);
            }
        } else {
            if ("1".equals(isfinish)) {
                cancelTimerAndHandler();
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.GONE);
                }
            } else {
                if (layout_heart != null) {
                    layout_heart.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        // Stopping the timer before super.onDestroy() means no further heartbeat message is
        // handled once the fragment is being torn down.
        cancelTimerAndHandler();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with initTask in onResume, so the heartbeat runs only while the
        // fragment is resumed.
        cancelTimerAndHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.initTask();
    }

    /**
     * Nulling timer lets initTask build a new one. removeCallbacksAndMessages(null) also drops any
     * GET_HEART message already queued before the cancel.
     */
    private void cancelTimerAndHandler() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }
    }

    /**
     * True while the tab pager replaces the calendar. onClick flips it, and both showMyclass and
     * refresh read it.
     */
    private boolean isMyclassshow = false;
    /**
     * Tab titles by pager position. getFragmentForPage gives these positions the classStatus
     * values "0", "2" and "1" in that order.
     */
    private final String[] titles = {"已开课", "未开课", "已结课"};
    MyClassFragment fragment0 = null;
    MyClassFragment fragment1 = null;
    MyClassFragment fragment2 = null;
    /**
     * Appended to each time the adapter creates a page, and indexed with the pager's current item
     * to reach the fragment to refresh.
     */
    private List<MyClassFragment> myClassFragments = new ArrayList<>();

    /**
     * Class mode hides the calendar parts, shows the tabs and pager, and keeps all three pages
     * alive with an offscreen limit of 3. It refreshes the current page if "refreshMyClass" is
     * set, without clearing that flag, and then calls initTab. Calendar mode restores the header
     * and empty-state views. If "refreshClass" is set it calls refresh(), which now takes the
     * calendar branch because isMyclassshow is already false.
     */
    private void showMyclass() {
        if (isMyclassshow) {
            right_iv.setImageResource(R.drawable.class_timetable);
            rl_nolesson.setVisibility(View.GONE);
            iv_left.setVisibility(View.GONE);
            iv_right.setVisibility(View.GONE);
            title.setText("我的班级");
            calendarView.setVisibility(View.GONE);
            rl_classinfo.setVisibility(View.GONE);
            rl_classcontent.setVisibility(View.GONE);
            mTab.setVisibility(View.VISIBLE);
            divide.setVisibility(View.VISIBLE);
            mVp.setVisibility(View.VISIBLE);
            mVp.setOffscreenPageLimit(3);
            mVp.getCurrentItem();
            if(SharePrefUtil.getBoolean("refreshMyClass")){
                if(myClassFragments.size()!=0) {
                    MyClassFragment classFragment = myClassFragments.get(mVp.getCurrentItem());
                    classFragment.refreshData();
                }
            }
            initTab();
        } else {
            right_iv.setImageResource(R.drawable.class_myclass);
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            title.setText(titleContent);
            calendarView.setVisibility(View.VISIBLE);
            rl_classinfo.setVisibility(View.VISIBLE);
            rl_classcontent.setVisibility(View.VISIBLE);
            if (mClassList == null || mClassList.size() == 0) {
                if (mManager.getState() == CalendarManager.State.WEEK) {
                    rl_nolesson.setVisibility(View.VISIBLE);
                    iv_nolesson.setVisibility(View.VISIBLE);
                } else {
                    rl_nolesson.setVisibility(View.VISIBLE);
                    iv_nolesson.setVisibility(View.INVISIBLE);
                }
            } else {
                rl_nolesson.setVisibility(View.GONE);
            }
            mTab.setVisibility(View.GONE);
            divide.setVisibility(View.GONE);
            mVp.setVisibility(View.GONE);
            if(SharePrefUtil.getBoolean("refreshClass")){
                refresh();
            }
        }
    }

    /**
     * The first call sets the adapter and tab styles. The left padding is 30 dp converted to
     * pixels for the current screen.
     */
    private void initTab() {
        if (!isFirst) {
            mVp.setCurrentItem(0);
        } else {
            isFirst = false;
            indicatorViewPager = new IndicatorViewPager(null, mVp);
            indicatorViewPager.setAdapter(new FoundFAdapter(getChildFragmentManager()));
            mTab.setViewPager(mVp);
            mTab.setTextSize((int) getResources().getDimension(R.dimen.mTab));
            mTab.setTextColorResource(R.color.color_999999);
            mTab.setSelectedColor(R.color.color_31ADFF);
            mTab.setLeftPading(Utils.dip2px(getActivity(), 30.0F));
            mTab.updateTabStyles(0);
            mTab.setShouldExpand(true);
            mTab.setTabBackground(R.drawable.jdxk_tab_bg);
        }

    }

    /**
     * Serves the three class pages. getViewForTab returns convertView unchanged.
     */
    private class FoundFAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public FoundFAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Every call creates a new MyClassFragment from the current mSelectStudent, with its
            // own classStatus, and appends it to myClassFragments. A position outside 0–2 returns
            // null.
            Fragment fragment = null;
            Bundle bundle;
            switch (position) {
                case 0:
                    fragment0 = new MyClassFragment();
                    bundle = new Bundle();
                    bundle.putString("classStatus", "0");
                    bundle.putString("schoolId", mSelectStudent.getSchoolId());
                    bundle.putString("studentNumber", mSelectStudent.getStudentNum());
                    fragment0.setArguments(bundle);
                    myClassFragments.add(fragment0);
                    fragment = fragment0;
                    break;
                case 1:
                    fragment1 = new MyClassFragment();
                    bundle = new Bundle();
                    bundle.putString("classStatus", "2");
                    bundle.putString("schoolId", mSelectStudent.getSchoolId());
                    bundle.putString("studentNumber", mSelectStudent.getStudentNum());
                    fragment1.setArguments(bundle);
                    myClassFragments.add(fragment1);
                    fragment = fragment1;

                    break;
                case 2:
                    fragment2 = new MyClassFragment();
                    bundle = new Bundle();
                    bundle.putString("classStatus", "1");
                    bundle.putString("schoolId", mSelectStudent.getSchoolId());
                    bundle.putString("studentNumber", mSelectStudent.getStudentNum());
                    fragment2.setArguments(bundle);
                    myClassFragments.add(fragment2);
                    fragment = fragment2;


                    break;
            }
            return fragment;
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as removed after
         * notifyDataSetChanged and request it again.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }
    }
}
