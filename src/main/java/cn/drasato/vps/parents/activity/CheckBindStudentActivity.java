/*
 * Binds a student to the logged-in parent: the parent types a name and student number, or fills
 * them by scanning a card, and the pair is posted to the server. The next button passes the fields
 * to initStudent, which checks them and picks the real number and school id, then calls
 * addStudent. addStudent's callback handles three replies: a bind result, a school list shown in a
 * choice dialog that calls addStudent again, or a reset. A success either returns the student to
 * the caller or stores it and opens the main tabs. The scan result, the identity-check result and
 * the dialog choice all reach the request through the fields scanNumber, mScanSchoolId and
 * mSchoolId.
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
import cn.drasato.vps.parents.utils.AESX3;
import cn.drasato.vps.parents.utils.SharePrefUtil;
import cn.drasato.vps.parents.utils.Tool;
import cn.drasato.vps.parents.utils.Utils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证信息
 */

public class CheckBindStudentActivity extends BaseActivity {

	@Bind(R.id.stu_name)
	ClearEditText	mNameEt;
	@Bind(R.id.stu_number)
	ClearEditText	mStudentNumEt;
	@Bind(R.id.next)
	Button			next;
	@Bind(R.id.cardRegister)
	TextView		cardRegister;
	private BeanDao	dao;
	private String	className;
	/**
	 * Holds the full scanned number; the text field shows only the Tool.hideInfo form of it.
	 */
	private String	scanNumber;
	/**
	 * School id returned by the scan; whenever it is non-empty at submit it replaces mSchoolId.
	 */
	private String	mScanSchoolId;
	/**
	 * Set by the scan, by the first entry of a server school list or by the dialog choice; the
	 * dialog's cancel button clears it.
	 */
	private String	mSchoolId;		// 选中的校区ID
	/**
	 * Request code for CheckIdentifyActivity; its OK result is passed straight on to this screen's
	 * caller.
	 */
	private final static int CHECKiDENTIFY = 2;
	/**
	 * Request code for the scan screen, whose result fills the name and the masked number.
	 */
	private final static int ADDSTUDENT = 1;
	int				count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The init steps below touch the views, so the layout is set first.
		setContentLayout(R.layout.activity_checkbindstudent);
		initTitle();
		initDate();
		initAction();
	}

	private void initDate() {
		// className comes from the starting bundle and later decides whether a success returns a
		// result or opens the main screen.
		className = receiveBundle.getString("className");
		dao = new BeanDao(this, StudentInfoBean.class);
		next.setText("完成");
		cardRegister.setText(Html.fromHtml("<u>新东方一卡通用户请点击这里注册</u>"));
		showSoftInput(mNameEt);
	}

	private void initAction() {
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				hideKeyboard();
				String name = mNameEt.getText().toString().trim();
				String number = mStudentNumEt.getText().toString().trim();

				initStudent(name, number);
			}
		});
		cardRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// 调向一卡通扫描注册
				sendBundle.putString("className", className);
				pullInActivity(CaptureActivity.class, ADDSTUDENT);
			}
		});
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		new CommonTitleBar(this).setMidTitle("绑定学员").setLeftBackVisible()
				.setLeftBackOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						pullOutActivity();
					}
				});
	}

	/**
	 * Example: after a scan the number field shows a masked text containing "*", so scanNumber is
	 * sent. If the parent clears it and types "2019001", that typed number is sent instead, still
	 * with the scanned school id if one exists.
	 */
	private void initStudent(String name, String number) {
		if (TextUtils.isEmpty(name)) {
			alert("姓名不可为空！");
		} else if (TextUtils.isEmpty(number)) {
			alert("学号不可为空！");
		} else if (number.contains("*")) {
			if (TextUtils.isEmpty(scanNumber)) {
				alert("学号不可为空！");
			} else {
				if (!TextUtils.isEmpty(mScanSchoolId)) {
					mSchoolId = mScanSchoolId;
				}
				addStudent(name, scanNumber, mSchoolId);
			}
		} else {
			if (!TextUtils.isEmpty(mScanSchoolId)) {
				mSchoolId = mScanSchoolId;
			}
			addStudent(name, number, mSchoolId);
		}
	}

	/**
	 * 添加学员
	 */
	private void addStudent(final String name, final String number, String schoolId) {
		// The map always carries name, number and the stored phone; schoolId is added only when
		// one is known.
		Map<String, String> map = new HashMap<String, String>();
		map.put("studentName", name);
		map.put("studentNumber", number);
		final String phone = SharePrefUtil.getStr("user_name");
		map.put("phone", phone);
		if (!TextUtils.isEmpty(schoolId)) {
			map.put("schoolId", schoolId);
		}
		HttpUtil.postWait(this, null, Constant.CHECK_STUDENT_URL, map, new IDataCallBack() {

			@Override
			public void onDBDataCallBack(Object object) {

			}

			@Override
			public void onServerDataCallBack(int statusCode, String responseMessage, Object object) {
				if (!"".equals(responseMessage)) {
					alert(responseMessage);
				}
				// statusCode 1 carries the bind result and 2 a school list to pick from; 0 resets
				// the school to the scanned one. Any non-empty responseMessage is shown first,
				// whatever the status.
				if (statusCode == 1) {
					JSONObject json = (JSONObject) object;
					try {
						// isMessage "0" means bound at once and "1" means the reply holds a
						// reserved phone. Any other value builds the bean and does nothing more.
						String isMessage = json.getString("isMessage");
						final StudentInfoBean bean = new StudentInfoBean();
						bean.setCreateTime("");
						bean.setIsSelector("0");
						bean.setLiftFlag("a");
						bean.setPhone(SharePrefUtil.getStr("user_name"));
						// A missing JSON field here leaves the bean partly filled, yet the
						// isMessage branch below still runs.
						try {
							bean.setSchoolId(json.getString("schoolId"));
							bean.setStudentName(json.getString("name"));
							bean.setSchoolName(json.getString("schoolName"));
							bean.setImageName(json.getString("imageName"));
							bean.setStudentNum(number);
							bean.setUpdateTime("");
							bean.setUserId(SharePrefUtil.getStr("user_id"));
							// The id joins the two strings, so school "12" and number "2019001"
							// give "122019001".
							bean.setStudentId(bean.getSchoolId() + bean.getStudentNum());
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						if ("0".equals(isMessage)) {
							alert("绑定学员成功");
							// A caller named SettingActivity gets the bean back as the result. Any
							// other caller has the bean stored as the selected student, the
							// selection saved in prefs, auto_login turned on and the main tabs
							// opened.
							if ("SettingActivity".equals(className.trim())) {
								Intent intent = new Intent();
								intent.putExtra("StudentInfoBean", bean);
								setResult(RESULT_OK, intent);
								pullOutActivity();
							} else {
								// 不是从设置页进入时保存信息并进入主页
								bean.setIsSelector("1");
								BeanDao dao = new BeanDao(CheckBindStudentActivity.this, StudentInfoBean.class);
								SharePrefUtil.setStr("isSelectSdudentNumMsg", bean.getStudentNum());
								SharePrefUtil.setStr("isSelectSchoolIdMsg", bean.getSchoolId());
								dao.createOrUpdate(bean);
								SharePrefUtil.setBoolean("auto_login", true);
								pullInActivity(TabHostActivity.class);
							}
						} else if ("1".equals(isMessage)) {
							// 有预留手机号时先去校验身份
							final String phonenum = json.getString("phone");
							String phone = AESX3.aesDecode(phonenum, Constant.U2AESKey);
							if ((!TextUtils.isEmpty(phonenum))) {
								sendBundle.putString("className", className);
								sendBundle.putString("phone", phone);
								sendBundle.putString("schoolId", bean.getSchoolId());
								sendBundle.putString("studentNumber", number);
								sendBundle.putString("studentName", name);
								pullInActivity(
										CheckIdentifyActivity.class,
										CHECKiDENTIFY);
							} else {
								alert("绑定学员成功");
								if ("SettingActivity".equals(className.trim())) {
									Intent intent = new Intent();
									intent.putExtra("StudentInfoBean", bean);
									setResult(RESULT_OK, intent);
									pullOutActivity();
								} else {
									// 不是从设置页进入时保存信息并进入主页
									bean.setIsSelector("1");
									BeanDao dao = new BeanDao(CheckBindStudentActivity.this, StudentInfoBean.class);
									SharePrefUtil.setStr("isSelectSdudentNumMsg", bean.getStudentNum());
									SharePrefUtil.setStr("isSelectSchoolIdMsg", bean.getSchoolId());
									dao.createOrUpdate(bean);
									SharePrefUtil.setBoolean("auto_login", true);
									pullInActivity(TabHostActivity.class);
								}

							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (statusCode == 2) {
					// With status 2 the object is the school list. Item 0 is preselected in the
					// dialog, so mSchoolId starts as the first school's id to match it. An empty
					// list leaves mSchoolId unchanged.
					final List<SchoolInfoBean> schoolInfoBeans = (List) object;
					String[] str = new String[schoolInfoBeans.size()];
					for (int i = 0; i < schoolInfoBeans.size(); i++) {
						str[i] = schoolInfoBeans.get(i).getSchoolName();
					}
					if (!Utils.collectionIsEmpty(schoolInfoBeans)) {
						mSchoolId = schoolInfoBeans.get(0).getSchoolId();
					}
					AlertDialog.Builder alert = new AlertDialog.Builder(CheckBindStudentActivity.this);
					alert.setTitle("请选择校区：").setCancelable(false)
						.setSingleChoiceItems(str, 0, new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog, int which) {
								VdsAgent.onClick(this, dialog, which);
								// Picking a school only records its id; nothing is sent until the
								// confirm button is pressed.
								mSchoolId = schoolInfoBeans.get(which).getSchoolId();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog, int which) {
								VdsAgent.onClick(this, dialog, which);
								mSchoolId = "";
								dialog.dismiss();
							}
						}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(DialogInterface dialog, int whichButton) {
								VdsAgent.onClick(this, dialog, whichButton);
								// Confirming resends the same name and number with the chosen
								// school through this same callback, so another status 2 reply
								// would show the dialog again.
								addStudent(name, number, mSchoolId);
							}
						});
					VdsAgent.showDialog(alert.create());
				} else if (0 == statusCode) {
					// Status 0 puts mSchoolId back to the scanned id, which is null if nothing was
					// scanned.
					mSchoolId = mScanSchoolId;
				}
			}

			@Override
			public void onServerDataErrorCallBack(int errorCode, String errorMsg) {
				// Only error code -1 shows the no-network alert; other errors show nothing.
				if (-1 == errorCode) {
					alert("无网络不能添加学员");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result checks are independent, and each matches only its own request code.
		if (resultCode == RESULT_OK && requestCode == CHECKiDENTIFY) {
			Intent intent = new Intent();
			StudentInfoBean st = (StudentInfoBean) data.getSerializableExtra("StudentInfoBean");
			intent.putExtra("StudentInfoBean", st);
			setResult(RESULT_OK, intent);
			pullOutActivity();
		}
		// The real number goes to scanNumber while the field shows the masked form, so the "*"
		// check in initStudent can tell a scanned value from a typed one.
		if ((resultCode == RESULT_OK) && (requestCode == ADDSTUDENT) && (data != null)) {
			String name = data.getStringExtra("name");
			String number = data.getStringExtra("number");
			mScanSchoolId = data.getStringExtra("schoolId");
			mNameEt.setText(name);
			scanNumber = number;
			mStudentNumEt.setText(Tool.hideInfo(number));
		}
	}

}
