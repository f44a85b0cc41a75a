/*
 * Shows the stored homework records that match a search passed in from the previous screen, and
 * opens the submission screen for a tapped record. onCreate sets the layout, then initData loads
 * the records through BeanDao into homeworkHistoryBeans and hands that same list to MyAdapter.
 * Because of this, the click handler and the adapter index one shared collection. A tap looks up
 * the record's class, copies homework details onto it and forwards it through sendBundle.
 */
package cn.drasato.vps.parents.activity;

import android.content.Context;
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
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.ui.CommonTitleBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 搜索作业
 */

public class SearchHomeworkActivity extends BaseActivity {

    @Bind(R.id.lv)
    ListView mListView;
    /**
     * Shared with MyAdapter by reference and refilled only in initData.
     */
    private ArrayList<HomeworkHistoryBean> homeworkHistoryBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_searchnotice);
        // initData dereferences mListView, so it runs only after the content layout is set.
        initData();
        initTitle();
    }

    /**
     * The left back icon reports the click to VdsAgent and then calls pullOutActivity.
     */
    public void initTitle() {
        new CommonTitleBar(this)
                .setMidTitle("练习").setLeftBackVisible()
                .setLeftIconOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        pullOutActivity();
                    }
                });
    }

    /**
     * Reads content, studentNumber and schoolId from receiveBundle and passes them to queryNotice
     * together with the two field names.
     */
    private void initData() {
        BeanDao<HomeworkHistoryBean> homeworkDao = new BeanDao<>(this, HomeworkHistoryBean.class);

        // Cleared before refilling, so a repeated call does not append duplicate records.
        homeworkHistoryBeans.clear();
        homeworkHistoryBeans.addAll(homeworkDao.queryNotice("updateTime", "homeworkName", receiveBundle.getString("content"), receiveBundle.getString("studentNumber")
                , receiveBundle.getString("schoolId")));

        // The adapter receives this very list rather than a copy, so getView and the click handler
        // below see the same rows in the same order.
        mListView.setAdapter(new MyAdapter(this, homeworkHistoryBeans, receiveBundle.getString("content")));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                MobclickAgent.onEvent(SearchHomeworkActivity.this, "historytoissubmit");
                HomeworkHistoryBean homeworkBean = homeworkHistoryBeans.get(position);
                BeanDao<ClassBean> dao = new BeanDao<>(SearchHomeworkActivity.this, ClassBean.class);
                // Class details come from a separate ClassBean lookup keyed by the record's class
                // code and school id. The homework's own id, teacher and student number are then
                // written onto that bean.
                ClassBean classBean = dao.queryClass(homeworkBean.getClassCode(), homeworkBean.getSchoolId());
                // When no matching class is stored, the tap does nothing: no bundle entries are
                // added and no screen opens.
                if (null != classBean) {
                    classBean.setHomeworkID(homeworkBean.getHomeworkId());
                    classBean.setHomeworkTeacherName(homeworkBean.getTeacherName());
                    classBean.setStudentNumber(homeworkBean.getStudentNumber());


                    sendBundle.putSerializable("classBean", classBean);
                    sendBundle.putString("homeworkName", homeworkBean.getHomeworkName());

                    pullInActivity(HomeworkIsSubmitActivity.class);
                }
            }
        });
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HomeworkHistoryBean> homeworkHistoryBeans;
        private String content;


        public MyAdapter(Context context, ArrayList<HomeworkHistoryBean> homeworkHistoryBean, String content) {
            this.context = context;
            this.homeworkHistoryBeans = homeworkHistoryBean;
            this.content = content;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so it reflects whatever initData last loaded.
            return homeworkHistoryBeans.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position rather than the record; the click handler reads
            // homeworkHistoryBeans directly instead of going through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in its tag. Only a new row is inflated
            // and bound, so view lookups happen once per row view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.child_homeworklist, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            HomeworkHistoryBean homeworkHistoryBean = homeworkHistoryBeans.get(position);

            // The red dot is hidden on every bind, so a recycled row never shows one.
            holder.redImage.setVisibility(View.GONE);
            holder.chutiren.setText("(出题人：" + homeworkHistoryBean.getTeacherName() + "老师)");
            // Only an isSubmit of exactly "1" counts as submitted and shows 已交 in color_3eb. "0",
            // any other value or null shows 未交 in color_fc3949.
            holder.homeworkScale.setText("1".equals(homeworkHistoryBean.getIsSubmit()) ? "已交" : "未交");
            holder.homeworkScale.setTextColor("1".equals(homeworkHistoryBean.getIsSubmit()) ? context.getResources().getColor(R.color.color_3eb) : context.getResources().getColor(R.color.color_fc3949));
            holder.text.setText(homeworkHistoryBean.getHomeworkName());
            return convertView;
        }

        /**
         * ButterKnife.bind in the constructor fills its fields through the matching ViewBinder, so
         * a holder is usable as soon as it is built.
         */
        class ViewHolder {

            @Bind(R.id.homeworkScale)
            TextView homeworkScale;
            @Bind(R.id.chutiren)
            TextView chutiren;
            @Bind(R.id.iv_little_reddot)
            ImageView redImage;
            @Bind(R.id.childto)
            TextView text;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
