/*
 * Lists the stored push messages that match a search passed in from the previous screen, and
 * routes each tapped message to the screen for its type. initData clears and refills
 * messageBeanLists from BeanDao, then gives that same list to MyAdapter, so click positions and
 * rendered rows index one shared collection. The click handler branches on the message's type
 * string. Several branches log an analytics event, then fill either sendBundle or a fresh Intent
 * with the fields the target screen reads, and start it. The adapter uses the same type string to
 * pick each row's avatar.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CircleImageView;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索消息页面
 */

public class SearchNoticeActivity extends BaseActivity {
    /**
     * Holds this activity as a Context for the analytics calls inside the anonymous listener. It
     * is set in onCreate before initData registers that listener.
     */
    private Context mContext;
    @Bind(R.id.lv)
    ListView mListView;
    /**
     * Shared by reference with MyAdapter and replaced in place only in initData.
     */
    private List<PushMessageBean> messageBeanLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_searchnotice);
        mContext = this;
        // initData uses mListView, so it follows setContentLayout.
        initData();
        initTitle();
    }

    /**
     * The left back icon reports the click to VdsAgent and then calls pullOutActivity.
     */
    public void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("消息").setLeftBackVisible()
                .setLeftIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }

    private void initData() {
        BeanDao<PushMessageBean> pushMessageDao = new BeanDao<PushMessageBean>(this, PushMessageBean.class);

        // Cleared first so that calling initData again does not stack duplicates.
        messageBeanLists.clear();
        // The search takes the content string and the student and school ids from receiveBundle,
        // together with the two field names pushTime and content.
        messageBeanLists.addAll(pushMessageDao.queryNotice("pushTime", "content", receiveBundle.getString("content"), receiveBundle.getString("studentNumber")
        ,receiveBundle.getString("schoolId")));

        mListView.setAdapter(new MyAdapter(this, messageBeanLists, receiveBundle.getString("content")));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes the same list the adapter renders, so the row tapped is the
                // message read here.
                PushMessageBean messageBean = messageBeanLists.get(position);
                // Types not matched below open nothing on tap, including 24 and 27, which the
                // adapter does render.
                String type = messageBean.getType();
                // Types 3 and 4 share one destination, ScoreRankActivity, which receives the whole
                // message bean.
                if ("3".equals(type) || "4".equals(type)) {
                    MobclickAgent.onEvent(SearchNoticeActivity.this, "searchtoscorerank");
                    sendBundle.putSerializable("messageBean", messageBean);
                    pullInActivity(ScoreRankActivity.class);
                } else if ("6".equals(type)) {
                    MobclickAgent.onEvent(mContext, "searchtogrowth");

                    //成长档案
                    ClassBean classBean = new ClassBean();
                    // The growth screen gets a ClassBean assembled from the message's class,
                    // subject, grade and teacher fields. The class code and student number and
                    // name are also passed as separate strings.
                    classBean.setClassCode(messageBean.getClassCode());
                    classBean.setSchoolId(messageBean.getSchoolId());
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
                    // Homework and student are each passed as one pipe-joined string. For example,
                    // id H1 and name Maths become "H1|Maths", and a null part is concatenated as
                    // the text null.
                    sendBundle.putString("homework", messageBean.getHomeworkId() + "|" + messageBean.getHomeworkName());
                    sendBundle.putString("student", messageBean.getStudentNumber() + "|" + messageBean.getStudentName());
                    pullInActivity(HomeworkDetailActivity.class);

                } else if ("5".equals(type)) {
                    // Types 5 and 1 build the same ClassBean and bundle and open
                    // HomeworkIsSubmitActivity; they differ only in the analytics event they log.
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

                }else  if ("1".equals(type)) {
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
                }else if ("26".equals(type)) {
                    // Type 26 bypasses sendBundle and pullInActivity. It puts the ClassBean and
                    // student number straight on an explicit Intent and starts it with
                    // startActivity, logging no analytics event.
                    Intent reIntent=new Intent(SearchNoticeActivity.this,RetireActivity.class);
                    ClassBean classBean = new ClassBean();
                    classBean.setSchoolId(messageBean.getSchoolId());
                    classBean.setClassName(messageBean.getClassName());
                    classBean.setClassCode(messageBean.getClassCode());
                    reIntent.putExtra("classBean",classBean);
                    reIntent.putExtra("studentNumber",messageBean.getStudentNumber());
                    startActivity(reIntent);
                } else if ("28".equals(type)) {
                    //直播
                    Intent intent = new Intent(SearchNoticeActivity.this, LiveShowActivity.class);
                    // The live screen reads a fresh Bundle that carries from=alert and the
                    // message's web URL under path. No analytics event is logged for this type.
                    Bundle mLsBundle=new Bundle();
                    mLsBundle.putString("from","alert");
                    mLsBundle.putString("path",messageBean.getWebUrl());
                    intent.putExtras(mLsBundle);
                    startActivity(intent);
                } else if ("30".equals(type)) {
                    //补卡
                    ClassBean cb = new ClassBean();
                    // Type 30 forwards only the school id, class name and class code through
                    // sendBundle.
                    cb.setSchoolId(messageBean.getSchoolId());
                    cb.setClassName(messageBean.getClassName());
                    cb.setClassCode(messageBean.getClassCode());
                    sendBundle.putSerializable("classBean", cb);
                    pullInActivity(BukaListActivity.class);
                }

            }
        });
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<PushMessageBean> pushMessageBeens;
        private String searchContent;


        public MyAdapter(Context context, List<PushMessageBean> pushMessageBean, String content) {
            this.context = context;
            this.pushMessageBeens = pushMessageBean;
            this.searchContent = content;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it matches what initData last loaded.
            return pushMessageBeens.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the message; the click handler reads
            // messageBeanLists directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already holds its ViewHolder in its tag. Only a fresh row is
            // inflated, bound and tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_mymessage, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            PushMessageBean messageBean = pushMessageBeens.get(position);
            String type = messageBean.getType();
            // Each bind reassigns the dot background, the three texts and, below, the time
            // visibility and the icon. A recycled row would otherwise keep the previous message's
            // state.
            holder.redImage.setBackgroundResource(R.drawable.little_white_dot);
            holder.nameTv.setText(messageBean.getContent());
            holder.timeTv.setText(messageBean.getPushTime());
            holder.classnameTv.setText(messageBean.getClassName());

            // A messageId of "0" gets the launcher icon with its text cleared and no time shown,
            // whatever its type. Every other message shows its time and picks an avatar by type.
            if ("0".equals(messageBean.getMessageId())) {
                holder.timeTv.setVisibility(View.GONE);
                holder.iconImg.setText("");
                holder.iconImg.setImageResource(R.mipmap.ic_launcher);
            } else {
                holder.timeTv.setVisibility(View.VISIBLE);
                // Types 3 and 4 name the avatar after a student (the thumbs-up or champion
                // student) with last argument 0. Types 6, 2, 5 and 1 use the teacher or owner name
                // with 1, and types 24 and 26 use the student name with 0.
                if ("3".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getThumbsUpStudentName(), 0);

                } else if ("4".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getChampStudentName(), 0);

                } else if ("6".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);
                } else if ("2".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getTeacherName(), 1);

                } else if ("5".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
                }else if ("24".equals(type) || "26".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getStudentName(), 0);
                }else if ("1".equals(type)) {
                    Utils.setHead(context, holder.iconImg, messageBean.getImageName(), messageBean.getOwnerName(), 1);
                }else if ("27".equals(type) || "28".equals(type)) {
                    // Types 27 and 28 get the same launcher icon and blank text as unknown types
                    // in the else branch.
                    holder.iconImg.setImageResource(R.mipmap.ic_launcher);
                    holder.iconImg.setText("");
                } else {
                    holder.iconImg.setImageResource(R.mipmap.ic_launcher);
                    holder.iconImg.setText("");
                }
            }

            return convertView;
        }

        /**
         * ButterKnife.bind in the constructor fills its fields through the matching ViewBinder, so
         * a holder is ready as soon as it is built.
         */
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
}
