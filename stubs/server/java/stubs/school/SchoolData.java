/*
 * What the school's stand-in backend keeps: schools, parents with their phones and sessions,
 * students, adverts, messages and what the app uploads. It starts from seed.json and changes with
 * what the app sends. The texts it would send by SMS are kept per phone (sms).
 */
package stubs.school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SchoolData {
	public final JSONObject seed;
	public final List<JSONObject> schools = new ArrayList<>();
	public final List<Parent> parents = new ArrayList<>();
	public final List<JSONObject> students = new ArrayList<>();
	public final List<JSONObject> messages = new ArrayList<>();
	public final List<JSONObject> uploads = new ArrayList<>();
	/** The texts sent to each phone, newest last. */
	public final Map<String, List<String>> sms = new LinkedHashMap<>();
	private final Map<String, String> codes = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();

	public static class Parent {
		public String userId;
		public String phone;
		public String nickName;
		public String email;
		public String tipsurl = "";
		/** Set by the V1 registration; the V2 SMS login needs none. */
		public String password;
		public String vpsToken;
		public String appToken;
		public final List<JSONObject> students = new ArrayList<>();
	}

	private SchoolData(JSONObject seed) {
		this.seed = seed;
		for (Object school : seed.getJSONArray("schools")) {
			schools.add((JSONObject) school);
		}
		for (Object student : seed.getJSONArray("students")) {
			students.add((JSONObject) student);
		}
		for (Object message : seed.getJSONArray("messages")) {
			messages.add((JSONObject) message);
		}
		for (Object item : seed.getJSONArray("parents")) {
			JSONObject json = (JSONObject) item;
			Parent parent = new Parent();
			parent.userId = json.getString("userId");
			parent.phone = json.getString("phone");
			parent.nickName = json.getString("nickName");
			parent.email = json.getString("email");
			parent.tipsurl = json.getString("tipsurl") == null ? "" : json.getString("tipsurl");
			parent.appToken = json.getString("appToken");
			parent.password = json.getString("password");
			for (Object key : json.getJSONArray("students")) {
				parent.students.add(student((String) key, null));
			}
			parents.add(parent);
		}
	}

	static SchoolData seed() throws IOException {
		InputStream in = SchoolData.class.getResourceAsStream("/stubs/school/seed.json");
		return new SchoolData(JSON.parseObject(new String(SchoolServer.readAll(in), StandardCharsets.UTF_8)));
	}

	public Parent parentOfPhone(String phone) {
		for (Parent parent : parents) {
			if (parent.phone.equals(phone)) {
				return parent;
			}
		}
		return null;
	}

	public Parent userOfToken(String vpsToken) {
		if (vpsToken == null || vpsToken.isEmpty()) {
			return null;
		}
		for (Parent parent : parents) {
			if (vpsToken.equals(parent.vpsToken)) {
				return parent;
			}
		}
		return null;
	}

	/** A new parent, known by phone alone. */
	public Parent addParent(String phone) {
		Parent parent = new Parent();
		parent.userId = "u" + (parents.size() + 1);
		parent.phone = phone;
		parent.nickName = phone.substring(phone.length() - 4);
		parent.email = "";
		parents.add(parent);
		return parent;
	}

	/** Opens a session: new tokens, the old ones no longer count. */
	public void signIn(Parent parent) {
		parent.vpsToken = UUID.randomUUID().toString().replace("-", "");
		parent.appToken = UUID.randomUUID().toString().replace("-", "");
	}

	/** The student with this number (and school, if given). */
	public JSONObject student(String number, String schoolId) {
		for (JSONObject student : students) {
			if (student.getString("studentNumber").equals(number)
					&& (schoolId == null || schoolId.isEmpty() || schoolId.equals(student.getString("schoolId")))) {
				return student;
			}
		}
		return null;
	}

	public JSONObject school(String schoolId) {
		for (JSONObject school : schools) {
			if (school.getString("schoolId").equals(schoolId)) {
				return school;
			}
		}
		return null;
	}

	/** Texts a new five-digit code to the phone, and keeps it until it is used. */
	public String sendCode(String phone) {
		String code = String.format("%05d", random.nextInt(100000));
		codes.put(phone, code);
		List<String> inbox = sms.get(phone);
		if (inbox == null) {
			inbox = new ArrayList<>();
			sms.put(phone, inbox);
		}
		inbox.add("【学校】您的验证码是" + code + "，请勿告诉他人。");
		System.out.println("[sms] " + phone + ": " + code);
		return code;
	}

	/** True once for the code last texted to the phone. */
	public boolean useCode(String phone, String code) {
		if (code != null && code.equals(codes.get(phone))) {
			codes.remove(phone);
			return true;
		}
		return false;
	}

	public int unread(String studentNumber, String schoolId) {
		int count = 0;
		for (JSONObject message : messages) {
			if (studentNumber.equals(message.getString("studentNumber")) && schoolId.equals(message.getString("schoolId"))
					&& !"1".equals(message.getString("isRead"))) {
				count++;
			}
		}
		return count;
	}

	static JSONArray array(List<?> items) {
		JSONArray array = new JSONArray();
		array.addAll(items);
		return array;
	}
}
