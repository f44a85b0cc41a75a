/*
 * The school stand-in's endpoints, one per Constant URL the app calls, each answering from
 * SchoolData and the request. Which of them need a session follows LogInterceptor: the URLs it
 * sends without vpsToken are the ones answered without one. Those of the home screen's tabs are in
 * HomeEndpoints.
 */
package stubs.school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

import static stubs.school.SchoolServer.fail;
import static stubs.school.SchoolServer.ok;

class Endpoints {
	private static final Map<String, Endpoint> ALL = new HashMap<>();

	static Endpoint find(String url) {
		return ALL.get(url);
	}

	/** An endpoint that needs a session. */
	private static void session(String url, Endpoint endpoint) {
		ALL.put(url, endpoint);
	}

	/** AES as the app's AESX3 does it: AES/ECB/PKCS5Padding, Base64 without line breaks. */
	static String aes(String plain, boolean encrypt) {
		if (plain == null || plain.isEmpty()) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
					new SecretKeySpec(Constant.U2AESKey.getBytes(StandardCharsets.UTF_8), "AES"));
			if (encrypt) {
				return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
			}
			return new String(cipher.doFinal(Base64.getDecoder().decode(plain)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	/** The user as UserBean reads it: name, email and phone AES-encoded. */
	static JSONObject user(SchoolData data, Parent parent) {
		JSONObject user = new JSONObject();
		user.put("userId", parent.userId);
		user.put("nickName", aes(parent.nickName, true));
		user.put("email", aes(parent.email, true));
		user.put("phone", aes(parent.phone, true));
		user.put("accessToken", parent.vpsToken);
		user.put("loginToken", parent.appToken);
		user.put("tipsurl", parent.tipsurl);
		user.put("appToken", parent.appToken);
		user.put("vpsToken", parent.vpsToken);
		JSONArray students = new JSONArray();
		for (JSONObject student : parent.students) {
			JSONObject info = new JSONObject();
			info.put("studentNum", student.getString("studentNumber"));
			info.put("studentName", student.getString("name"));
			info.put("schoolId", student.getString("schoolId"));
			info.put("schoolName", data.school(student.getString("schoolId")).getString("schoolName"));
			info.put("imageName", student.getString("imageName"));
			students.add(info);
			user.put("schoolId", student.getString("schoolId"));
		}
		user.put("students", students);
		return user;
	}

	/** The fields a bind answer carries at its top level. */
	private static JSONObject bound(SchoolData data, JSONObject student) {
		JSONObject reply = ok(null);
		reply.put("schoolId", student.getString("schoolId"));
		reply.put("name", student.getString("name"));
		reply.put("schoolName", data.school(student.getString("schoolId")).getString("schoolName"));
		reply.put("imageName", student.getString("imageName"));
		reply.put("studentNumber", student.getString("studentNumber"));
		return reply;
	}

	/** The students with the request's name and number (and school, if it names one). */
	private static List<JSONObject> matching(SchoolData data, Request request) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject student : data.students) {
			if (student.getString("studentNumber").equals(request.get("studentNumber", ""))
					&& student.getString("name").equals(request.get("studentName", ""))
					&& (request.get("schoolId") == null || request.get("schoolId").equals(student.getString("schoolId")))) {
				found.add(student);
			}
		}
		return found;
	}

	/** Status 2 with the schools to choose from, when a name and number stand in several. */
	private static JSONObject chooseSchool(SchoolData data, List<JSONObject> found) {
		JSONArray schools = new JSONArray();
		for (JSONObject student : found) {
			JSONObject school = new JSONObject();
			school.put("schoolId", student.getString("schoolId"));
			school.put("schoolName", data.school(student.getString("schoolId")).getString("schoolName"));
			schools.add(school);
		}
		JSONObject reply = ok(schools);
		reply.put("status", 2);
		reply.put("message", "");
		return reply;
	}

	/** Whether dotted version a is above b, part by part as numbers (1.10 above 1.9). */
	private static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p > q;
			}
		}
		return false;
	}

	/** The V1 screens' own sign: md5 of the lower-cased text. */
	private static boolean signed(Request request, String text) {
		return SchoolServer.md5(text).equals(request.get("sign"));
	}

	static {
		ALL.put(Constant.ADVER_DETAIL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONArray adverts = new JSONArray();
				for (Object item : data.seed.getJSONArray("adverts")) {
					JSONObject advert = new JSONObject();
					advert.put("imageAddr", Files.HOST + ((JSONObject) item).getString("imageAddr"));
					advert.put("advertAddr", Files.HOST + ((JSONObject) item).getString("advertAddr"));
					adverts.add(advert);
				}
				return adverts.isEmpty() ? fail("暂无广告") : ok(adverts);
			}
		});
		ALL.put(Constant.SEND_SMS_CODE_V2, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = aes(request.get("phone"), false);
				if (!phone.matches("1\\d{10}")) {
					return fail("手机号格式不正确");
				}
				data.sendCode(phone);
				return ok(null);
			}
		});
		ALL.put(Constant.LOGIN_URL_V2, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = aes(request.get("phone"), false);
				if (!data.useCode(phone, request.get("smsCode"))) {
					return fail("验证码错误");
				}
				Parent user = data.parentOfPhone(phone);
				if (user == null) {
					user = data.addParent(phone);
				}
				data.signIn(user);
				return ok(user(data, user));
			}
		});
		ALL.put(Constant.VALIDATE_LOGIN_URL_V2, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				Parent user = data.parentOfPhone(aes(request.get("phone"), false));
				String appToken = request.get("appToken");
				if (user == null || appToken == null || appToken.isEmpty() || !appToken.equals(user.appToken)) {
					return fail("登录已失效，请重新登录");
				}
				if (user.vpsToken == null) {
					data.signIn(user);
					user.appToken = appToken;
				}
				return ok(user(data, user));
			}
		});
		ALL.put(Constant.NEWSTUDENTENTER, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject reply = ok(null);
				reply.put("url", Files.H5 + "newStudent.html?at=" + request.get("at", ""));
				return reply;
			}
		});
		session(Constant.CHECK_STUDENT_URL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				List<JSONObject> found = matching(data, request);
				if (found.isEmpty()) {
					return fail("没有找到该学员，请核对姓名和学员号");
				}
				if (found.size() > 1) {
					return chooseSchool(data, found);
				}
				JSONObject student = found.get(0);
				if (parent.students.contains(student)) {
					return fail("该学员已绑定");
				}
				String reserved = student.getString("phone");
				JSONObject reply = bound(data, student);
				reply.put("message", "");
				if (reserved != null && !reserved.isEmpty() && !reserved.equals(parent.phone)) {
					reply.put("isMessage", "1");
					reply.put("phone", aes(reserved, true));
				} else {
					parent.students.add(student);
					reply.put("isMessage", "0");
				}
				return reply;
			}
		});
		session(Constant.BINDSTUDENT_SEND_CODE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = aes(request.get("phone"), false);
				for (JSONObject student : data.students) {
					if (phone.equals(student.getString("phone"))) {
						data.sendCode(phone);
						return ok(null);
					}
				}
				return fail("该手机号不是学员的预留手机号");
			}
		});
		session(Constant.NEW_BIND_STUDENT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = data.student(request.get("studentNumber", ""), request.get("schoolId"));
				String phone = aes(request.get("phone"), false);
				if (student == null || !student.getString("name").equals(request.get("studentName"))
						|| !phone.equals(student.getString("phone"))) {
					return fail("学员信息不正确");
				}
				if (!data.useCode(phone, request.get("smsCode"))) {
					return fail("验证码错误");
				}
				if (!parent.students.contains(student)) {
					parent.students.add(student);
				}
				return bound(data, student);
			}
		});
		session(Constant.CHECKVERSION, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject release = data.seed.getJSONObject("release");
				JSONObject grade = new JSONObject();
				boolean newer = newer(release.getString("version"), request.get("version", ""));
				grade.put("needUpgrade", newer ? "1" : "0");
				grade.put("mustUpgrade", newer ? release.getString("mustUpgrade") : "0");
				grade.put("version", release.getString("version"));
				grade.put("content", release.getString("content"));
				grade.put("url", release.getString("url"));
				grade.put("updateBtn", "立即更新");
				grade.put("cancelBtn", "以后再说");
				grade.put("upgradeTitle", "发现新版本");
				JSONObject reply = ok(grade);
				if (!newer) {
					reply.put("message", "已是最新版本");
				}
				return reply;
			}
		});
		session(Constant.GET_MSGSIZE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject reply = ok(null);
				reply.put("messageNum", data.unread(request.get("studentNumber", ""), request.get("schoolId", "")));
				return reply;
			}
		});
		Endpoint keep = new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject upload = new JSONObject();
				upload.put("url", request.url);
				upload.put("userId", parent.userId);
				for (String[] field : request.fields) {
					upload.put(field[0], field[1]);
				}
				data.uploads.add(upload);
				return ok(null);
			}
		};
		session(Constant.USER_LOCATE, keep);
		session(Constant.BINDINGSTUDENT_URL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				List<JSONObject> found = matching(data, request);
				if (found.isEmpty()) {
					return fail("没有找到该学员，请核对姓名和学员号");
				}
				if (found.size() > 1) {
					return chooseSchool(data, found);
				}
				JSONObject student = found.get(0);
				if ("0".equals(request.get("bindType"))) {
					if (!parent.students.remove(student)) {
						return fail("未绑定该学员");
					}
					JSONObject reply = ok(null);
					reply.put("message", "解绑成功");
					return reply;
				}
				if (parent.students.contains(student)) {
					return fail("该学员已绑定");
				}
				parent.students.add(student);
				JSONObject reply = bound(data, student);
				reply.put("message", "绑定学员成功");
				return reply;
			}
		});
		// The V1 screens: password login, registration and password reset, with their own signs.
		ALL.put(Constant.SCHOOL_LIST_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				return ok(SchoolData.array(data.schools));
			}
		});
		ALL.put(Constant.CHECKSTUDENT_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				List<JSONObject> found = matching(data, request);
				if (found.isEmpty()) {
					return fail("没有找到该学员，请核对姓名和学员号");
				}
				JSONObject reply = chooseSchool(data, found);
				reply.put("status", found.size());
				return reply;
			}
		});
		ALL.put(Constant.LOGIN_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = aes(request.get("encodeUser"), false);
				String password = aes(request.get("encodePwd"), false);
				if (!signed(request, ("CheckLoginV3App" + Constant.U2AppId + request.get("guid") + phone + password
						+ Constant.U2AppKey).toLowerCase())) {
					return fail("签名错误");
				}
				Parent user = data.parentOfPhone(phone);
				// The password, or (NewLoginActivity) the code last texted to the phone.
				if (user == null || !password.equals(user.password) && !data.useCode(phone, password)) {
					return fail("用户名或密码错误");
				}
				data.signIn(user);
				return ok(user(data, user));
			}
		});
		ALL.put(Constant.CHECKPHONE_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				Parent user = data.parentOfPhone(request.get("user", ""));
				return user != null && user.password != null ? fail("该手机号已注册") : ok(null);
			}
		});
		ALL.put(Constant.SENDSMSCODE_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = request.get("mobile", "");
				if (!phone.matches("1\\d{10}")) {
					return fail("手机号格式不正确");
				}
				data.sendCode(phone);
				return ok(null);
			}
		});
		Endpoint register = new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = request.get("user", "");
				String password = request.get("pwd", "");
				if (request.get("sign") != null && !signed(request, "user=" + phone + "&nickName=&pwd=" + password
						+ "&smsCode=" + request.get("smsCode") + "&user_type= 0&stu_num=" + request.get("studentNumber")
						+ "&appid=" + Constant.U2AppId + "&" + Constant.U2AppKey)) {
					return fail("签名错误");
				}
				if (!password.matches("[0-9A-Za-z]{6,15}")) {
					return fail("密码为6-15位字母或数字");
				}
				Parent user = data.parentOfPhone(phone);
				if (user != null && user.password != null) {
					return fail("该手机号已注册");
				}
				if (!data.useCode(phone, request.get("smsCode"))) {
					return fail("验证码错误");
				}
				if (user == null) {
					user = data.addParent(phone);
				}
				user.password = password;
				JSONObject student = data.student(request.get("studentNumber", ""), request.get("schoolId"));
				if (student != null && student.getString("name").equals(request.get("studentName"))
						&& !user.students.contains(student)) {
					user.students.add(student);
				}
				JSONObject reply = ok(null);
				reply.put("message", "注册成功");
				return reply;
			}
		};
		ALL.put(Constant.REGISTER_URL, register);
		ALL.put(Constant.REGISTERV2_URL, register);
		ALL.put(Constant.RESETPWDSENDSMSCODE_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = request.get("user", "");
				if (!signed(request, "user=" + phone + "&appid=" + Constant.U2AppId + "&" + Constant.U2AppKey + "&"
						+ request.get("guid") + "&CheckLoginV3App")) {
					return fail("签名错误");
				}
				Parent user = data.parentOfPhone(phone);
				if (user == null || user.password == null) {
					return fail("该手机号未注册");
				}
				data.sendCode(phone);
				return ok(null);
			}
		});
		ALL.put(Constant.RESETPWDSUBMIT_URL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String phone = request.get("user", "");
				Parent user = data.parentOfPhone(phone);
				if (user == null || user.password == null) {
					return fail("该手机号未注册");
				}
				if (!request.get("newPwd", "").matches("[0-9A-Za-z]{6,15}")) {
					return fail("密码为6-15位字母或数字");
				}
				if (!data.useCode(phone, request.get("code"))) {
					return fail("验证码错误");
				}
				user.password = request.get("newPwd");
				JSONObject reply = ok(null);
				reply.put("message", "密码已重置");
				return reply;
			}
		});
		session(Constant.EXCEPTION_UPLOAD, keep);
		session(Constant.STATISTICS, keep);
		HomeEndpoints.register(ALL);
		ShopEndpoints.register(ALL);
		StudyEndpoints.register(ALL);
		ReportEndpoints.register(ALL);
		HomeworkEndpoints.register(ALL);
		RestEndpoints.register(ALL);
	}
}
