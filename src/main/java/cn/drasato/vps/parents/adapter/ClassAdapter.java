/*
 * Supplies a list view with one row per ClassBean, filling an item_class layout with labelled
 * class details and attaching two click actions. getView recycles rows by keeping a ViewHolder in
 * each row's tag; the holder's fields are bound through ButterKnife when it is constructed.
 * Tapping a row writes data into the hosting BaseActivity's sendBundle and opens BukaListActivity
 * for online classes or ClassContentActivity otherwise, adding the selected student from BeanDao
 * in that case. The click code casts the context to BaseActivity, so the adapter must be created
 * with one.
 */
package cn.drasato.vps.parents.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.activity.BukaListActivity;
import cn.drasato.vps.parents.activity.ClassContentActivity;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 班级适配器
 */
public class ClassAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClassBean> mClassList;
    private BeanDao dao;
    private StudentInfoBean mSelectStudent;

    /**
     * The list is kept by reference, so later changes to it show up in count and rows; the dao is
     * built once for StudentInfoBean and reused by every row click.
     */
    public ClassAdapter(Context context, List<ClassBean> classList) {
        this.mContext = context;
        this.mClassList = classList;
        this.dao = new BeanDao(mContext, StudentInfoBean.class);
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return mClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its holder in its tag, so it is reused without inflating
        // again; only new rows are inflated and tagged.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_class, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // The class name is trimmed, so getClassName must not return null.
        final ClassBean classBean = mClassList.get(position);
        //班级名称
        holder.nameTv.setText(classBean.getClassName().trim());
        //班级上课日期
        holder.dateTv.setText(classBean.getLessonStart() + "-" + classBean.getLessonEnd());
        //上课老师
        holder.tv_teachername.setText("上课老师：" + classBean.getTeacherName());
        //上课地点
        holder.address.setText(("上课地点：" + classBean.getPrintAddress()));

        //班级科目
        if (TextUtils.isEmpty(classBean.getLessonSubjectName())) {
            // Falls back to the general subject name when the lesson subject name is null or
            // empty.
            holder.tv_subject.setText("班级科目：" + classBean.getSubjectName());
        } else {
            holder.tv_subject.setText("班级科目：" + classBean.getLessonSubjectName());
        }
        //班级课次
        holder.tv_usedlesson.setText("班级课次：" + classBean.getLessonUsed() + "/" + classBean.getLesson());
        //班级编号
        holder.tv_item_classcode.setText("班级编号：" + classBean.getClassCode());
        //是否直播班
        if ("true".equals(classBean.getIsOnLineClass())) {
            // The online flag is a string and must equal "true" exactly; any other value, null
            // included, hides the tag with GONE so it takes no space.
            holder.onlineTv.setVisibility(View.VISIBLE);
        } else {
            holder.onlineTv.setVisibility(View.GONE);
        }
        //班级听课证号
        if (TextUtils.isEmpty(classBean.getCardCode())) {
            // With no card code only the label is shown, so the text never reads the word null.
            holder.tv_cardcode.setText("班级听课证号：");
        } else {
            holder.tv_cardcode.setText("班级听课证号：" + classBean.getCardCode());
        }


        //布卡的班级做不同的响应
        holder.class_item_layout.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on every getView, replacing the one from the row's previous
            // item, so a click acts on the classBean captured for this position.
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if ("true".equals(classBean.getIsOnLineClass())) {
                    ((BaseActivity) mContext).sendBundle.putSerializable("classBean", classBean);
                    ((BaseActivity) mContext).pullInActivity(BukaListActivity.class);
                } else {
                    // The selected student is read at click time, not at bind time, so it reflects
                    // whichever student is selected when the row is tapped; the online branch
                    // above passes only the class.
                    mSelectStudent = dao.getSelectStudent();
                    ((BaseActivity) mContext).sendBundle.putString("studentNumber", mSelectStudent.getStudentNum());
                    ((BaseActivity) mContext).sendBundle.putString("studentName", mSelectStudent.getStudentName());
                    ((BaseActivity) mContext).sendBundle.putSerializable("classBean", classBean);
                    // The analytics event is recorded only on this non-online path.
                    MobclickAgent.onEvent(((BaseActivity) mContext), "ShowNewClassDetail");
                    ((BaseActivity) mContext).pullInActivity(ClassContentActivity.class);
                }
            }
        });

        holder.copy_classcode_tv.setOnClickListener(new View
                .OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The class code view itself is passed, not the bean's value.
                Utils.CopyText(mContext, holder.tv_item_classcode);
            }
        });


        return convertView;
    }

    /**
     * One holder exists per inflated row and lives in that row's tag; its constructor binds every
     * annotated field to the row's views.
     */
    class ViewHolder {
        @Bind(R.id.tv_item_classname)
        TextView nameTv;
        //班级日期
        @Bind(R.id.tv_item_date)
        TextView dateTv;
        //上课次数
        @Bind(R.id.tv_usedlesson)
        TextView tv_usedlesson;
        //上课地点
        @Bind(R.id.tv_item_address)
        TextView address;
        //上课教师
        @Bind(R.id.tv_teachername)
        TextView tv_teachername;
        //班级编号
        @Bind(R.id.tv_item_classcode)
        TextView tv_item_classcode;
        //班级听课证号
        @Bind(R.id.tv_cardcode)
        TextView tv_cardcode;
        //直播标签
        @Bind(R.id.online_tv)
        TextView onlineTv;
        //条目
        @Bind(R.id.class_item_layout)
        LinearLayout class_item_layout;
        //科目
        @Bind(R.id.tv_subject)
        TextView tv_subject;
        //复制班级编号
        @Bind(R.id.copy_classcode_tv)
        TextView copy_classcode_tv;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
