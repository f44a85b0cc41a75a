/*
 * Binds a student to the logged-in parent account: it takes a name and a student number, either
 * typed in or filled from the scan screen, and posts them to the binding service. The server reply
 * code picks the outcome. On success the student is saved or handed back, on a multi-campus reply
 * the user picks a campus and the request is sent again, and on code 0 the campus id is reset to
 * the scanned one. mSchoolId carries the campus id between these rounds, and scanNumber and
 * mScanSchoolId carry values from the scan result into the next submit.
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

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.SchoolInfoBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.ui.ClearEditText;
import cn.drasato.vps.parents.ui.CommonTitleBar;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Tool;
import cn.drasato.vps.parents.utils.Utils;

import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindStudentActivity extends BaseActivity {
    /**
     * Request code for the scan screen; onActivityResult only handles results that come back with
     * this code.
     */
    private static final int ADDSTUDENT = 0x01;
    @Bind(R.id.back)
    ImageView back;
    @Bind(R.id.stu_name)
    ClearEditText mNameEt;
    @Bind(R.id.stu_number)
    ClearEditText mStudentNumEt;
    @Bind(R.id.next)
    Button next;
    @Bind(R.id.cardRegister)
    TextView cardRegister;
    int count;
    private BeanDao dao;
    /**
     * Name of the calling screen, read in initDate; on a successful bind it decides whether the
     * new student is returned to the caller or saved locally.
     */
    private String className;
    private String mSchoolId;

    private String mScanSchoolId;// 扫描学号得到的schoolId
    /**
     * Keeps the unmasked number, while the text field shows only the hideInfo form of it.
     */
    private String scanNumber;// 拍照获得的学号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDate and initAction both use the view fields, so they run after the layout is set.
        setContentLayout(R.layout.register);
        initDate();
        initAction();

    }

    /**
     * 初始化数据 *
     */
    private void initDate() {
        // receiveBundle comes from BaseActivity; the value stored here is also passed on to the
        // scan screen.
        className = receiveBundle.getString("className");
        dao = new BeanDao(this, StudentInfoBean.class);
        next.setText("完成");
        cardRegister.setText(Html.fromHtml("<u>新东方一卡通用户请点击这里注册</u>"));
        showSoftInput(mNameEt);
    }

    /**
     * 初始化响应事件 *
     */
    private void initAction() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pullOutActivity();
            }
        });
        // 下一步
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Both inputs are trimmed, so input made only of spaces counts as empty in
                // initStudent.
                String name = mNameEt.getText().toString().trim();
                String number = mStudentNumEt.getText().toString().trim();
                initStudent(name, number);
            }
        });

        // 注册接口
        cardRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan screen is started for a result; its answer arrives in onActivityResult
                // under ADDSTUDENT.
                sendBundle.putString("className", className);
                pullInActivity(CaptureActivity.class, ADDSTUDENT);
            }
        });
    }

    private void initTitle() {
        new CommonTitleBar(this).setMidTitle("绑定学员")
                                .setRightTextOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                })
                                .setRightText("确定")
                                .setLeftBackVisible()
                                .setLeftBackOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        pullOutActivity();
                                    }
                                });
    }

    /**
     * Checks run in this order: name, then number, then whether the number came from a scan. For
     * example, a name with a number shown as "12**56" submits scanNumber, not the masked text.
     */
    private void initStudent(String name, String number) {
        if (TextUtils.isEmpty(name)) {
            alert("姓名不可为空！");
        } else if (TextUtils.isEmpty(number)) {
            alert("学号不可为空！");
        } else if (number.contains("*")) {
            // 拍照处有星号的是图片交给服务端，本地不容许显示
            if (TextUtils.isEmpty(scanNumber)) {
                // A starred number with no stored scan result means the masked text has no real
                // number behind it, so it is rejected.
                alert("学号不可为空！");
            } else {
                // 有照，传schoolID到服务器 查询是否关联了多个校区
                if (!TextUtils.isEmpty(mScanSchoolId)) {
                    mSchoolId = mScanSchoolId;
                }
                addStudent(name, scanNumber, mSchoolId);
            }
        } else {
            // A scanned campus id takes the place of any campus id chosen in an earlier round.
            if (!TextUtils.isEmpty(mScanSchoolId)) {
                mSchoolId = mScanSchoolId;
            }
            addStudent(name, number, mSchoolId);
        }
    }

    /**
     * Sends one bind request. schoolId is left out of the parameters when empty, so the first
     * attempt can get a campus list back before the user has chosen a campus.
     */
    private void addStudent(final String name, final String number, String schoolId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", SharePrefUtil.getStr("user_id"));
        params.put("studentName", name);
        params.put("studentNumber", number);
        params.put("bindType", "1");
        String phone = SharePrefUtil.getStr("user_name");
        params.put("phone", phone);
        if (!TextUtils.isEmpty(schoolId)) {
            params.put("schoolId", schoolId);
        }

        HttpUtil.postWait(this, null, Constant.BINDINGSTUDENT_URL, params, new IDataCallBack() {
            @Override
            public void onDBDataCallBack(Object obj) {
            }

            @Override
            public void onServerDataCallBack(int code, String msg, Object result) {
                // The server message is shown for every reply code, including success.
                alert(msg);
                // Code 1 means the bind succeeded and result is the student as JSON. If a key is
                // missing, the catch leaves that field and every field after it unset.
                if (1 == code) {
                    JSONObject jsObject = (JSONObject) result;
                    StudentInfoBean infos = new StudentInfoBean();
                    // 设置属性
                    infos.setCreateTime("");
                    infos.setIsSelector("0");
                    infos.setLiftFlag("a");

                    infos.setPhone(SharePrefUtil.getStr("user_name"));
                    try {
                        infos.setSchoolId(jsObject.getString("schoolId"));
                        infos.setStudentName(jsObject.getString("name"));
                        infos.setSchoolName(jsObject.getString("schoolName"));
                        infos.setImageName(jsObject.getString("imageName"));
                        infos.setStudentNum(jsObject.getString("studentNumber"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    infos.setUpdateTime("");
                    infos.setUserId(SharePrefUtil.getStr("user_id"));

                    // The local student id is the campus id and the number joined together, e.g.
                    // schoolId "12" and number "3456" give "123456".
                    infos.setStudentId(infos.getSchoolId() + infos.getStudentNum());
                    // When called from SettingActivity, the bean is returned to the caller
                    // unsaved. Otherwise it is marked selected, its number and campus become the
                    // selected preferences, it is stored, auto-login is switched on and the tab
                    // host opens.
                    if ("SettingActivity".equals(className.trim())) {
                        Intent intent = new Intent();
                        intent.putExtra("StudentInfoBean", infos);
                        setResult(RESULT_OK, intent);
                        pullOutActivity();
                    } else {
                        infos.setIsSelector("1");
                        BeanDao dao = new BeanDao(BindStudentActivity.this, StudentInfoBean.class);
                        SharePrefUtil.setStr("isSelectSdudentNumMsg", infos.getStudentNum());
                        SharePrefUtil.setStr("isSelectSchoolIdMsg", infos.getSchoolId());
                        dao.createOrUpdate(infos);
                        SharePrefUtil.setBoolean("auto_login", true);
                        pullInActivity(TabHostActivity.class);

                    }
                } else if (2 == code) {
                    // Code 2 means the number matches several campuses, and result is their list.
                    final List<SchoolInfoBean> schoolInfoBeans = (List<SchoolInfoBean>) result;
                    // items keeps the list order, so the dialog's which index maps straight back
                    // to schoolInfoBeans.
                    String[] items = new String[schoolInfoBeans.size()];
                    for (int i = 0; i < schoolInfoBeans.size(); i++) {
                        items[i] = schoolInfoBeans.get(i).getSchoolName();
                    }
                    if (!Utils.collectionIsEmpty(schoolInfoBeans)) {
                        // Index 0 is preselected in the dialog, so mSchoolId starts as the first
                        // campus in case the user confirms without choosing.
                        mSchoolId = schoolInfoBeans.get(0).getSchoolId();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(BindStudentActivity.this);
                    // The dialog cannot be cancelled by tapping outside it. Cancel clears the
                    // campus, and confirm sends the same name and number again with the chosen
                    // campus.
                    builder.setTitle("请选择校区：").setCancelable(false).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSchoolId = schoolInfoBeans.get(which).getSchoolId();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mSchoolId = "";
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            addStudent(name, number, mSchoolId);
                        }
                    }).show();
                } else if (0 == code) {
                    // On code 0, any campus chosen in an earlier round is dropped in favour of the
                    // scanned one, which may be null.
                    mSchoolId = mScanSchoolId;
                }
            }

            @Override
            public void onServerDataErrorCallBack(int code, String msg) {
                // Only code -1, no network, shows a message; any other error code passes silently.
                if (-1 == code) {
                    alert("无网络不能添加学员");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the scan screen that carries data is used; any other
        // result leaves the fields and stored scan values as they were.
        if (resultCode == RESULT_OK) {
            if (ADDSTUDENT == requestCode) {
                if (data != null) {
                    String name = data.getStringExtra("name");
                    String number = data.getStringExtra("number");
                    mScanSchoolId = data.getStringExtra("schoolId");
                    mNameEt.setText(name);
                    scanNumber = number;
                    // The field shows a masked form of the number, while scanNumber keeps the full
                    // one for initStudent to submit.
                    mStudentNumEt.setText(Tool.hideInfo(number));
                }
            }
        }
    }

}
