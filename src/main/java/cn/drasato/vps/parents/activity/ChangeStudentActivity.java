/*
 * Shows the parent's bound students from the local database in a list and lets the parent switch,
 * add or unbind a student. The list field is shared with MyAdapter, so reloading it from the
 * BeanDao and calling notifyDataSetChanged redraws the rows. A tap marks a student as selected,
 * saves it, tells the server, writes the selection and refresh flags to shared preferences,
 * broadcasts "updatestudent_notice" and may refresh that student's messages. A long press unbinds
 * the student on the server and, only on success, deletes the local row, choosing a neighbour as
 * the new selection when the removed student was the selected one. Adding opens
 * CheckBindStudentActivity, and onActivityResult stores the student it returns.
 */
package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.bean.PushMessageBean;
import cn.drasato.vps.parents.bean.PushMssageListBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.ToastUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类描述：家长切换学员页面
 */
public class ChangeStudentActivity extends BaseActivity {
    /**
     * Request code passed to pullInActivity when adding a student and matched again in
     * onActivityResult.
     */
    private final static int CHECKSTUDENT = 3;
    @Bind(R.id.student_list)
    ListView mLv;
    /**
     * The same list instance is handed to MyAdapter, so every clear/addAll/remove here changes
     * what the list view shows once notifyDataSetChanged is called.
     */
    private List<StudentInfoBean> students = new ArrayList<>();
    private MyAdapter myAdapter;
    private BeanDao stu;
    private String className;
    /**
     * Student number and school id of the currently selected student; together they identify it
     * when a deleted row is compared against the selection, and they are written to preferences
     * after each change.
     */
    private String isSelectorNumber;
    private String isSelectorSchoolId;
    private StudentInfoBean studentInfoBean;
    /**
     * Holds the result of the last unread-message query, used to decide whether to show or hide
     * the red mark.
     */
    private List<PushMessageBean> readMag = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar, data and listeners are set up in this order, and initAction relies on
        // myAdapter and stu already being created by initData.
        setContentLayout(R.layout.activity_changestudent);
        initTitle();
        initData();
        initAction();
    }

    /**
     * 方法描述：初始化事件
     */
    private void initAction() {
        mLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


                // A count below 2 means only one student remains, and that last student cannot be
                // removed.
                if (myAdapter.getCount() < 2) {
                    ToastUtil.getInstance().showMyToast("不可删除！");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChangeStudentActivity.this);
                    builder.setMessage("是否删除此学生？").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // position and the bean are captured when the dialog is built and are
                            // passed on to the unbind request.
                            unBindStudent(position, students.get(position));
                        }
                    }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }

                return true;
            }
        });
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Runs before the tapped student is marked with "1" and saved, the same flag value
                // that MyAdapter checks to show the selected mark.
                stu.updateStudents();
                StudentInfoBean studentInfoBean = students.get(position);
                isSelectorNumber = studentInfoBean.getStudentNum().toString();
                isSelectorSchoolId = studentInfoBean.getSchoolId().toString();
                studentInfoBean.setIsSelector("1");
                stu.updata(studentInfoBean);
                // The list is reloaded from the DAO rather than patched in place, so the rows
                // reflect the flags as stored.
                students.clear();
                students.addAll(stu.getAllStudent());
                myAdapter.notifyDataSetChanged();
                changeStudent(studentInfoBean);
                // The selection is written under two pairs of keys, and the refresh flags and
                // empty "pagerIsFinal" are set before the broadcast goes out.
                SharePrefUtil.setStr("isSelectorNumber", isSelectorNumber);
                SharePrefUtil.setStr("isSelectorSchoolId", isSelectorSchoolId);
                SharePrefUtil.setBoolean("refreshClass", true);
                SharePrefUtil.setBoolean("refreshMyClass", true);
                SharePrefUtil.setBoolean("refreshSignUpClass", true);
                SharePrefUtil.setBoolean("refreshStudyClass", true);
                SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
                SharePrefUtil.setStr("isSelectSchoolIdMsg", isSelectorSchoolId);
                SharePrefUtil.setStr("pagerIsFinal", "");
                Intent intent = new Intent();
                intent.setAction("updatestudent_notice");
                sendBroadcast(intent);
                String messageType = SharePrefUtil.getStr("requestMessage");
                // A stored "requestMessage" of "0" refreshes message type "0", "1" refreshes type
                // "3", and an empty or other value requests nothing.
                if (!TextUtils.isEmpty(SharePrefUtil.getStr("requestMessage")) && "0".equals(messageType)) {
                    geMessageList(studentInfoBean, "0");
                } else if (!TextUtils.isEmpty(SharePrefUtil.getStr("requestMessage")) && "1".equals(messageType)) {
                    geMessageList(studentInfoBean, "3");
                }

                // The broadcast intent doubles as the result, so the caller receives RESULT_OK
                // with action "updatestudent_notice".
                setResult(RESULT_OK, intent);
                pullOutActivity();
            }
        });
    }

    /**
     * 方法描述：初始化数据
     */
    private void initData() {
        // receiveBundle and the DAO calls below are used without null checks, so a selected
        // student must already exist in the database.
        className = receiveBundle.getString("className");
        stu = new BeanDao(VPSApp.getInstance(), StudentInfoBean.class);
        students.clear();
        students.addAll(stu.getAllStudent());
        studentInfoBean = stu.getSelectStudent();
        // The number and school id are read from the DAO's current selection and written to the
        // "…Msg" preference keys before the list is shown.
        isSelectorNumber = stu.getSelectStudent().getStudentNum();
        isSelectorSchoolId = stu.getSelectStudent().getSchoolId();
        SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
        SharePrefUtil.setStr("isSelectSchoolIdMsg", isSelectorSchoolId);
        myAdapter = new MyAdapter(this, students);
        // MyAdapter keeps the students list by reference, not a copy.
        mLv.setAdapter(myAdapter);
    }

    /**
     * 方法描述：初始化TITLE
     */
    private void initTitle() {
        new CommonTitleBar(ChangeStudentActivity.this).setLeftBackVisible()
                .setLeftBackOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Leaving through the back arrow also reports RESULT_OK, but with an empty
                        // intent.
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    }
                }).setMidTitle("我的学员号").setRightText("添加")
                .setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A count above 9 means ten students are already bound, so an eleventh is
                        // refused; otherwise the add screen opens with request code CHECKSTUDENT.
                        if (myAdapter.getCount() > 9) {
                            ToastUtil.getInstance().showMyToast("最多只能添加10个");
                        } else {
                            sendBundle.putString("className", "SettingActivity");
                            pullInActivity(CheckBindStudentActivity.class, CHECKSTUDENT);
                        }

                    }
                });
    }

    /**
     * 方法描述：切换学员上传接口
     */
    private void changeStudent(StudentInfoBean studentBean) {
        // A failed or rejected server call is reported to the user; the local selection stays
        // changed.
        Map<String, String> params = new HashMap<>();
        // The server call carries only the school id and student number that identify the new
        // selection.
        params.put("schoolId", studentBean.getSchoolId());
        params.put("studentNumber", studentBean.getStudentNum());
        HttpUtil.post(ChangeStudentActivity.this, null, Constant.CHANE_STUDNET, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // Only status 1 counts as success; any other status shows the retry toast.
                if (1 != statusCode) {
                    ToastUtil.getInstance().showMyToast("切换学员失败，请重试");
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {
                ToastUtil.getInstance().showMyToast("切换学员失败，请重试");
            }
        });


    }

    /**
     * 方法描述：获取消息
     */
    private void geMessageList(final StudentInfoBean studentInfoBean, final String mesgType) {

        // Requests the first page of up to 10 messages of the given type for the given student.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("messageType", mesgType);
        params.put("studentNumber", studentInfoBean.getStudentNum());
        params.put("schoolId", studentInfoBean.getSchoolId());
        params.put("page", "1");
        params.put("size", "10");
        // The DAO is created before the request so that the asynchronous callback can store the
        // parsed messages.
        final BeanDao dao = new BeanDao(this, PushMessageBean.class);
        HttpUtil.post(ChangeStudentActivity.this, null, Constant.LISTMESSAGE, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {

            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // Status 0 is ignored, and any other status is treated as carrying a message list.
                if (0 == statusCode) {

                } else {
                    JSONObject json = (JSONObject) object;
                    List<PushMssageListBean> pushMssagelist = new ArrayList<>();
                    List<PushMessageBean> messageBean = new ArrayList<>();
                    PushMessageBean messageBeen = new PushMessageBean();
                    JSONObject obj = (JSONObject) object;
                    pushMssagelist.addAll(Utils.parseJson2List(obj, PushMssageListBean.class));
                    for (PushMssageListBean listBean : pushMssagelist) {
                        // Each entry's data string is parsed by fastjson into a PushMessageBean,
                        // then the id, type, content, class name and read state are copied from
                        // the list entry, and messageType is set to the requested type so the
                        // stored rows can be found per type.
                        messageBeen = JSON.parseObject(listBean.getData(), PushMessageBean.class);
                        messageBeen.setMessageId(listBean.getMessageId());
                        messageBeen.setType(listBean.getMessageType());
                        messageBeen.setContent(listBean.getContent());
                        messageBeen.setClassName(listBean.getClassName());
                        messageBeen.setIsRead(listBean.getIsRead());
                        messageBeen.setMessageType(mesgType);
                        messageBean.add(messageBeen);
                    }
                    // Stored messages of this type for this student are deleted before the new
                    // page is saved, so the local store holds only the latest page.
                    dao.deleteMessage(mesgType, studentInfoBean.getSchoolId(), studentInfoBean.getStudentNum());
                    dao.createOrUpdateList(messageBean);
                    readMag.clear();
                    readMag = dao.getIsReadMessage("0", mesgType, studentInfoBean.getSchoolId(), studentInfoBean.getStudentNum());

                    Intent showOrHiddenRedIntent = new Intent();
                    // When readMag is null no broadcast is sent; an empty result sends
                    // "hidemainred", and one or more messages send "showmainred".
                    if (readMag != null) {
                        if (0 == readMag.size()) {
                            showOrHiddenRedIntent.setAction("hidemainred");
                            sendBroadcast(showOrHiddenRedIntent);
                        } else if (readMag.size() > 0) {
                            showOrHiddenRedIntent.setAction("showmainred");
                            sendBroadcast(showOrHiddenRedIntent);
                        }
                    }
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {
            }
        });
    }

    /**
     * 方法描述：解绑学员
     */
    private void unBindStudent(final int position, final StudentInfoBean studentBean) {

        // bindType "0" is sent with the student's name, school and number, and the logged-in
        // user's id and stored user name, to the binding endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("studentName", studentBean.getStudentName());
        params.put("schoolId", studentBean.getSchoolId());
        params.put("studentNumber", studentBean.getStudentNum());
        params.put("bindType", "0");
        params.put("phone", SharePrefUtil.getStr("user_name"));

        HttpUtil.postWait(ChangeStudentActivity.this, null, Constant.BINDINGSTUDENT_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object object) {


            }

            @Override
            public void onServerDataCallBack(int statusCode, String message, Object object) {
                // Local state changes only when the server reports status 1; any other status
                // leaves the list untouched.
                if (1 == statusCode) {
                    //判断删除的学员是否是选中的学员
                    if (isSelectorNumber.equals(studentBean.getStudentNum().trim()) && isSelectorSchoolId.equals(studentBean.getSchoolId().trim())) {

                        SharePrefUtil.setBoolean("Setting_isChange", true);
                        SharePrefUtil.setBoolean("refreshClass", true);
                        SharePrefUtil.setBoolean("refreshSignUpClass", true);
                        SharePrefUtil.setBoolean("refreshStudyClass", true);
                        // A neighbour becomes the new selection: the previous row when the last
                        // row is deleted, otherwise the next row. For example, with three
                        // students, deleting index 2 selects index 1, and deleting index 0 also
                        // selects index 1.
                        if (students.size() > 1) {
                            StudentInfoBean studentInfoBean = new StudentInfoBean();
                            if (position == (students.size() - 1)) {
                                studentInfoBean = students.get(position - 1);
                                students.get(position - 1).setIsSelector("1");
                            } else {
                                studentInfoBean = students.get(position + 1);
                                students.get(position + 1).setIsSelector("1");
                            }


                            // These values replace the selection that is written to preferences
                            // further down.
                            isSelectorNumber = studentInfoBean.getStudentNum().toString();
                            isSelectorSchoolId = studentInfoBean.getSchoolId().toString();
                            stu.updateStudents();
                            stu.updata(studentInfoBean);
                        }
                    } else {
                        // Records that deleting a non-selected student leaves the current
                        // selection unchanged.
                        SharePrefUtil.setBoolean("Setting_isChange", false);
                    }

                    // The row is removed from the database and from the shared list by position,
                    // after any new selection has been saved, so notifyDataSetChanged shows both
                    // changes at once.
                    stu.delete(studentBean);
                    students.remove(position);
                    myAdapter.notifyDataSetChanged();
                    SharePrefUtil.setStr("isSelectorNumber", isSelectorNumber);
                    SharePrefUtil.setStr("isSelectorSchoolId", isSelectorSchoolId);
                    SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
                    SharePrefUtil.setStr("isSelectSchoolIdMsg", isSelectorSchoolId);
                    SharePrefUtil.setStr("pagerIsFinal", "");
                    Intent intent = new Intent();
                    intent.setAction("updatestudent_notice");
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onServerDataErrorCallBack(int statusCode, String result) {
                // Only status -1 shows the "no network" toast; other errors fail without any
                // message.
                if (-1 == statusCode) {
                    ToastUtil.getInstance().showMyToast("无网络不能删除学员");
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request CHECKSTUDENT with a non-null intent is handled; other results
        // are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHECKSTUDENT:
                    if (data != null) {
                        StudentInfoBean studentBean = (StudentInfoBean) data.getSerializableExtra(
                                "StudentInfoBean");
                        BeanDao dao = new BeanDao(ChangeStudentActivity.this,
                                StudentInfoBean.class);
                        // The returned student is saved with a fresh DAO, and the list is then
                        // reloaded through stu so it includes the new row.
                        dao.createOrUpdate(studentBean);
                        students.clear();
                        students.addAll(stu.getAllStudent());
                        // studentBean is overwritten with whatever the DAO now marks as selected,
                        // and that student's number and school id become the current selection.
                        studentBean = stu.getSelectStudent();
                        isSelectorNumber = studentBean.getStudentNum();
                        isSelectorSchoolId = studentBean.getSchoolId();
                        SharePrefUtil.setStr("isSelectSdudentNumMsg", isSelectorNumber);
                        SharePrefUtil.setStr("isSelectSchoolIdMsg", isSelectorSchoolId);
                        SharePrefUtil.setStr("pagerIsFinal", "");
                        Intent intent = new Intent();
                        intent.setAction("updatestudent_notice");
                        sendBroadcast(intent);
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private List<StudentInfoBean> students = new ArrayList<StudentInfoBean>();

        public MyAdapter(Context context, List<StudentInfoBean> students) {
            this.context = context;
            // The field keeps the caller's list reference, so the activity's changes to that list
            // are what getCount and getView see.
            this.students = students;
        }

        @Override
        public int getCount() {
            return students.size();
        }

        @Override
        public Object getItem(int position) {
            return students.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, because the rows have no stable id of their
            // own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A recycled row already carries its ViewHolder in its tag; a new row is inflated,
            // bound once and tagged.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_changestudent, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            StudentInfoBean studentInfoBean = students.get(position);
            holder.nameTv.setText(studentInfoBean.getStudentName());

            holder.studentnumber.setText("学员号：" + studentInfoBean.getStudentNum());

            // Only an isSelector value of "1" shows the selected mark; rows are recycled, so the
            // mark is hidden explicitly in every other case.
            if ("1".equals(studentInfoBean.getIsSelector())) {

                holder.selected_number.setVisibility(View.VISIBLE);
            } else {

                holder.selected_number.setVisibility(View.GONE);
            }

            return convertView;

        }

        class ViewHolder {
            @Bind(R.id.studentname)
            TextView nameTv;
            @Bind(R.id.studentnumber)
            TextView studentnumber;
            @Bind(R.id.selected_number)
            TextView selected_number;

            public ViewHolder(View view) {
                // Fills the three TextView fields from the row view, using the ids in their Bind
                // annotations.
                ButterKnife.bind(this, view);
            }
        }
    }

}
