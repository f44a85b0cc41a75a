/*
 * Collects a student's name and number, checks them with the server and, if they pass, opens
 * RegisterTwoActivity for the next step. The number is either typed by hand or filled in from the
 * card scan screen: onActivityResult keeps the scanned number and school id in fields and shows
 * only Tool.hideInfo's output in the number box. verfy checks the inputs and picks which number
 * and school id to send, and checkStudent posts them. The reply's status then shows the server
 * message, forwards at once, or asks the user to pick a school in a dialog. Both forwarding paths
 * put the same four keys into sendBundle before calling pullInActivity.
 */
package cn.drasato.vps.parents.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.SchoolInfoBean;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.utils.Tool;
import cn.drasato.vps.parents.utils.Utils;
import cn.drasato.vps.parents.utils.Valid;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Request code used when the scan screen is launched; onActivityResult reads a returned intent
     * only when the request code matches it.
     */
    private static final int ADDSTUDENT = 1;
    @Bind(R.id.back)
    ImageView back;//返回上一页
    @Bind(R.id.stu_name)
    ClearEditText stuName;//学员姓名
    @Bind(R.id.stu_number)
    ClearEditText stuNumber;//学员号
    @Bind(R.id.next)
    Button next;//下一步
    @Bind(R.id.cardRegister)
    TextView cardRegister;//新东方一卡通注册
    /**
     * Holds the full scanned number because the box shows only the Tool.hideInfo form of it. It is
     * never cleared, so it stays set after the box is edited.
     */
    private String scanNumber;//一卡通二维码扫描获取的学员号
    private String scanSchoolId;//一卡通二维码扫描获取的学校id
    /**
     * School id sent as "schoolId" when moving on. verfy sets it first; the server reply or the
     * dialog choice may then replace it.
     */
    private String mSchoolId;//获取到的学校id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        ButterKnife.bind(this);
        initData();
        initAction();

    }

    private void initData() {
        // Html.fromHtml turns the u tag into an underline span, so the text is shown underlined
        // without the tag.
        cardRegister.setText(Html.fromHtml("<u>新东方一卡通用户请点击这里注册</u>"));
    }

    private void initAction() {
        //返回上一页
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pullOutActivity();
            }
        });
        //判断学员信息
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = stuName.getText().toString().trim();
                String number = stuNumber.getText().toString().trim();
                verfy(name, number);
            }
        });
        //跳转至一卡通扫码界面
        cardRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Put into sendBundle before the scan screen is launched with ADDSTUDENT, the
                // request code that onActivityResult checks for.
                sendBundle.putString("className", "RegisterActivity");
                pullInActivity(CaptureActivity.class, ADDSTUDENT);
            }
        });
    }

    /**
     * 验证输入数据
     *
     * @param name   学员姓名
     * @param number 学员号
     */
    public void verfy(String name, String number) {

        // The checks run in order and only the first failure is shown: name first, then number,
        // then which number to use.
        if (TextUtils.isEmpty(name)) {
            alert("请输入学员姓名");
        } else if (Valid.isEmpty(number)) {
            alert("请输入学员号");
        } else if (number.contains("*")) {//判断是否包含*符号
            if (Valid.isEmpty(scanNumber)) {
                alert("请输入学员号");
            } else {
                mSchoolId = scanSchoolId;
                checkStudent(mSchoolId, name, scanNumber);
            }
        } else {
            // Clearing the id here stops a school id from an earlier scan being sent with a number
            // typed by hand.
            mSchoolId = null;
            checkStudent(mSchoolId, name, number);
        }
    }

    /**
     * 获取学校id
     *
     * @param schoolId        学校id
     * @param stu_name        学员姓名
     * @param stu_number_user 学员号
     */
    public void checkStudent(String schoolId, final String stu_name, final String stu_number_user) {

        Map params = new HashMap();
        params.put("studentName", stu_name);
        params.put("studentNumber", stu_number_user);
        // An empty or null id is left out of the request instead of being sent as a blank value.
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("schoolId", schoolId);
        }

        // Only onServerDataCallBack has a body. The database and server-error callbacks do
        // nothing, so a failed request shows nothing from this screen.
        HttpUtil.postWait(this, null, Constant.CHECKSTUDENT_URL, params, new IDataCallBack() {

            @Override
            public void onDBDataCallBack(Object paramObj) {
            }

            @Override
            public void onServerDataErrorCallBack(int paramInt, String paramString) {

            }

            /**
             * @param statusCode 判断数据是否获取成功标识
             * @param message    获取到的msg
             * @param listobj    获取到的学校信息列表
             */
            @Override
            public void onServerDataCallBack(int statusCode, String message, Object listobj) {
                // Status 0 means the check failed. The server's message is shown with a full-width
                // exclamation mark after it, and nothing is forwarded.
                if (statusCode == 0) {
                    alert(message + "！");
                } else if (1 == statusCode) {
                    final List<SchoolInfoBean> schoolInfoBeans = (List<SchoolInfoBean>) listobj;
                    // If the list is empty, mSchoolId keeps the value verfy gave it: the scanned
                    // id, or null for a typed number.
                    if (!Utils.collectionIsEmpty(schoolInfoBeans))
                        mSchoolId = schoolInfoBeans.get(0).getSchoolId();
                    sendBundle.putString("studentName", stu_name);
                    sendBundle.putString("studentNumber", stu_number_user);
                    sendBundle.putString("method", "register");
                    sendBundle.putString("schoolId", mSchoolId);
                    pullInActivity(RegisterTwoActivity.class);

                } else if (2 == statusCode) {
                    //返回多个学校信息，显示在对话框
                    final List<SchoolInfoBean> schoolInfoBeans = (List<SchoolInfoBean>) listobj;
                    // The names are filled in list order, so the row index the dialog reports
                    // matches the same position in schoolInfoBeans.
                    String[] schoolNames = new String[schoolInfoBeans.size()];

                    for (int i = 0; i < schoolInfoBeans.size(); i++) {
                        schoolNames[i] = schoolInfoBeans.get(i).getSchoolName();
                    }
                    // Index 0 is also the row checked at the start by setSingleChoiceItems, so
                    // pressing 确定 without tapping a row sends the first school's id.
                    if (!Utils.collectionIsEmpty(schoolInfoBeans))
                        mSchoolId = schoolInfoBeans.get(0).getSchoolId();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
                    // The dialog cannot be cancelled, so only 取消 or 确定 closes it. After 取消,
                    // mSchoolId stays at the first school's id until the next check.
                    builder.setTitle("请选择校区：").setCancelable(false).setSingleChoiceItems(schoolNames, 0, new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);

                            // which is the tapped row's index, so the last row tapped decides the
                            // id that 确定 sends.
                            mSchoolId = schoolInfoBeans.get(which).getSchoolId();

                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);

                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            // These are the same keys and values as the single-school branch; only
                            // the school id can differ, depending on the row picked.
                            sendBundle.putString("studentName", stu_name);
                            sendBundle.putString("studentNumber", stu_number_user);
                            sendBundle.putString("method", "register");
                            sendBundle.putString("schoolId", mSchoolId);
                            pullInActivity(RegisterTwoActivity.class);

                        }
                    });
                    AlertDialog dialog = builder.create();
                    if (!(dialog instanceof AlertDialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                }

            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 结果码-1表示扫描学号成功并返回
            // Without an intent there is nothing to read, so a scan that returns RESULT_OK without
            // data leaves the fields unchanged.
            if (requestCode == ADDSTUDENT && data != null) {//一卡通扫码返回的学员信息
                String name = data.getStringExtra("name");
                String number = data.getStringExtra("number");
                // This school id is sent with checks that use the scanned number. A number typed
                // by hand is checked without a school id.
                scanSchoolId = data.getStringExtra("schoolId");
                scanNumber = number;
                stuName.setText(name);
                // Only the Tool.hideInfo form of the number is shown; verfy later sends the real
                // number from scanNumber when the box contains "*".
                stuNumber.setText(Tool.hideInfo(number));
            }
        }
    }
}
