/*
 * Logs a parent in from a typed phone number and app token. A button tap calls autoLoginV2, which
 * posts the AES-encoded phone and the trimmed token to the v2 validate-login URL and acts in the
 * HttpUtil callbacks. On response code 1 with a user that has a vpsToken and students, it saves
 * the user id and token in SharePrefUtil, rewrites the stored user and student rows, carries over
 * which student is selected, and opens TipsActivity or TabHostActivity. Code 0, an unusable code-1
 * reply and a server error each open LoginV2Activity and close this screen.
 */
package cn.drasato.vps.parents.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.R;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.http.HttpUtil;
import cn.drasato.vps.parents.http.IDataCallBack;
import cn.drasato.vps.parents.utils.AESX3;
import cn.drasato.vps.parents.utils.LogUtil;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.SynUtil;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoLoginActivity extends BaseActivity {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_token)
    EditText etToken;
    @Bind(R.id.btn_login)
    Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_auto_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Passes the click to the GrowingIO agent before starting the login.
                VdsAgent.onClick(this, v);
                autoLoginV2();
            }
        });
    }

    /**
     * Sends the login request and handles the result only in the callbacks; each handled outcome
     * ends by opening another screen and closing this one.
     */
    private void autoLoginV2() {
        Map<String, String> params = new HashMap<String, String>();
        // The phone is trimmed and then encrypted with AESX3 using Constant.U2AESKey, while the
        // token is only trimmed and sent as typed.
        params.put("phone",
                AESX3.Encode(etPhone.getText().toString().trim(), Constant.U2AESKey));
        params.put("appToken",
                etToken.getText().toString().trim());
        HttpUtil.post(this, null, Constant.VALIDATE_LOGIN_URL_V2, params,
                new IDataCallBack() {
                    @Override
                    public void onDBDataCallBack(Object obj) {

                    }

                    @Override
                    public void onServerDataCallBack(int responseCode,
                                                     String message, Object obj) {
                        // Code 0 means the login was refused: the server message is shown and the
                        // user goes back to the login screen.
                        if (responseCode == 0) {
                            alert(message);
                            pullInActivity(LoginV2Activity.class);
                            pullOutActivity();
                        } else if (1 == responseCode) {
                            // Code 1 starts a sync before the reply is checked, so it runs even
                            // when the user turns out to be unusable; codes other than 0 and 1
                            // match neither branch and leave this screen open.
                            SynUtil.Syn(AutoLoginActivity.this);
                            if (obj == null) {
                                pullInActivity(LoginV2Activity.class);
                                pullOutActivity();
                            } else {
                                UserBean userBean = (UserBean) obj;
                                // A user without a vpsToken is treated like a failed login.
                                if (TextUtils.isEmpty(userBean.getVpsToken())) {
                                    pullInActivity(LoginV2Activity.class);
                                    pullOutActivity();
                                } else {
                                    List<StudentInfoBean> studentInfoBeans = new ArrayList<StudentInfoBean>();
                                    if (userBean != null) {
                                        // Tags later GrowingIO data with the user id as custom
                                        // variable 1.
                                        GrowingIO growingIO = GrowingIO.getInstance();
                                        growingIO.setCS1("userId", userBean.getUserId());
                                    }
                                    // user_id must be saved here because the student loop below
                                    // reads it back from SharePrefUtil for every student.
                                    SharePrefUtil.setStr("user_id", userBean.getUserId());
                                    SharePrefUtil.setStr("vpsToken", userBean.getVpsToken());
                                    studentInfoBeans.clear();
                                    // The list holds the same bean objects as the user, so the id
                                    // changes below also change the students inside userBean; a
                                    // null student list makes addAll throw NullPointerException.
                                    studentInfoBeans.addAll(userBean.getStudents());
                                    // With no students the login is abandoned and the login screen
                                    // opens instead.
                                    if (!Utils.collectionIsEmpty(studentInfoBeans)) {
                                        for (StudentInfoBean studentInfoBean : studentInfoBeans) {
                                            // Each student id is the school id followed by the
                                            // student number, e.g. school "S1" and number "007"
                                            // give "S1007".
                                            studentInfoBean.setStudentId(studentInfoBean.getSchoolId() + studentInfoBean.getStudentNum());
                                        }
                                        // The user table is cleared with deleteAll before this
                                        // user is created, and the ids set above are already on
                                        // its students when it is written.
                                        BeanDao bd = new BeanDao(AutoLoginActivity.this, UserBean.class);
                                        bd.deleteAll();
                                        bd.create(userBean);
                                        BeanDao bdao = new BeanDao(AutoLoginActivity.this, StudentInfoBean.class);
                                        // The previously selected student is read before any
                                        // student row is rewritten, so it reflects the earlier
                                        // session's choice.
                                        StudentInfoBean studentInfoBean = bdao.getSelectStudent();

                                        // The first student is marked selected by default and gets
                                        // "1" appended to its id, e.g. "S1007" becomes "S10071";
                                        // every student also gets the saved user id.
                                        for (int i = 0; i < studentInfoBeans.size(); i++) {
                                            if (i == 0) {
                                                StudentInfoBean studentInfoBean1 = studentInfoBeans.get(0);
                                                studentInfoBean1.setIsSelector("1");
                                                studentInfoBean1.setStudentId(studentInfoBean1.getStudentId() + "1");
                                            }
                                            studentInfoBeans.get(i).setUserId(SharePrefUtil.getStr("user_id"));
                                        }
                                        // Restores the earlier choice in order: the selected
                                        // student from the database, then the school id and number
                                        // saved under isSelectorSchoolId and isSelectorNumber; if
                                        // neither matches the list, the first student stays
                                        // selected.
                                        if (studentInfoBean != null) {
                                            if (studentInfoBeans.contains(studentInfoBean)) {
                                                // Old rows for the user are deleted and the new list
                                                // written before updateStudents and updata, so the
                                                // matched student's selection is applied last.
                                                bdao.deleteforUserId();
                                                bdao.createOrUpdateList(studentInfoBeans);
                                                bdao.updateStudents();
                                                // indexOf fetches the list's own instance, which is
                                                // then marked selected and written back.
                                                StudentInfoBean studentInfoBean1 = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean));
                                                studentInfoBean1.setIsSelector("1");
                                                LogUtil.e("TAD", "studentInfoBean:" + studentInfoBean1.getStudentName());
                                                bdao.updata(studentInfoBean1);
                                            } else {
                                                String studentNumber = SharePrefUtil.getStr("isSelectorNumber");
                                                String schoolId = SharePrefUtil.getStr("isSelectorSchoolId");

                                                if (!TextUtils.isEmpty(studentNumber)) {
                                                    // A probe bean carrying only the saved number,
                                                    // school id and selected flag, used just to find the
                                                    // matching student in the list.
                                                    StudentInfoBean studentInfoBean1 = new StudentInfoBean();
                                                    studentInfoBean1.setStudentNum(studentNumber);
                                                    studentInfoBean1.setSchoolId(schoolId);
                                                    studentInfoBean1.setIsSelector("1");
                                                    if (studentInfoBeans.contains(studentInfoBean1)) {
                                                        bdao.deleteforUserId();
                                                        bdao.createOrUpdateList(studentInfoBeans);
                                                        bdao.updateStudents();
                                                        studentInfoBean1 = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean1));
                                                        studentInfoBean1.setIsSelector("1");
                                                        bdao.updata(studentInfoBean1);
                                                    } else {
                                                        bdao.deleteforUserId();
                                                        bdao.createOrUpdateList(studentInfoBeans);
                                                    }
                                                } else {
                                                    bdao.deleteforUserId();
                                                    bdao.createOrUpdateList(studentInfoBeans);
                                                }
                                            }
                                        } else {
                                            // No selected student in the database: fall back to
                                            // the selection saved in preferences.
                                            String studentNumber = SharePrefUtil.getStr("isSelectorNumber");
                                            String schoolId = SharePrefUtil.getStr("isSelectorSchoolId");

                                            if (!TextUtils.isEmpty(studentNumber)) {
                                                StudentInfoBean studentInfoBean1 = new StudentInfoBean();
                                                studentInfoBean1.setStudentNum(studentNumber);
                                                studentInfoBean1.setSchoolId(schoolId);
                                                studentInfoBean1.setIsSelector("1");
                                                if (studentInfoBeans.contains(studentInfoBean1)) {
                                                    bdao.deleteforUserId();
                                                    bdao.createOrUpdateList(studentInfoBeans);
                                                    bdao.updateStudents();
                                                    studentInfoBean1 = studentInfoBeans.get(studentInfoBeans.indexOf(studentInfoBean1));
                                                    studentInfoBean1.setIsSelector("1");
                                                    bdao.updata(studentInfoBean1);
                                                } else {
                                                    bdao.deleteforUserId();
                                                    bdao.createOrUpdateList(studentInfoBeans);
                                                }
                                            } else {
                                                bdao.deleteforUserId();
                                                bdao.createOrUpdateList(studentInfoBeans);
                                            }
                                        }
                                        // An empty tips URL opens TabHostActivity, any other value
                                        // opens TipsActivity, and this screen is then closed.
                                        pullInActivity((Class<?>) (TextUtils.isEmpty(userBean.getTipsurl()) ? TabHostActivity.class : TipsActivity.class));
                                        pullOutActivity();
                                    } else {
                                        pullInActivity(LoginV2Activity.class);
                                        pullOutActivity();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onServerDataErrorCallBack(int responseCode,
                                                          String responseString) {
                        // On a server error a stored user id is first unregistered as the Xiaomi
                        // push account; the login screen opens whether or not an id was stored.
                        if(!"".equals(SharePrefUtil.getStr("user_id"))){
                            MiPushClient.unsetUserAccount(AutoLoginActivity.this, SharePrefUtil.getStr("user_id"), null);
                        }
                        pullInActivity(LoginV2Activity.class);
                        pullOutActivity();
                    }
                });
    }
}
