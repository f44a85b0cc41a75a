/*
 * What the school's stand-in backend keeps: schools, parents with their phones and sessions,
 * students, adverts, classes with their lessons, study videos and resources, messages, pay orders
 * and what the app uploads. It starts from seed.json and changes with what the app sends. The
 * texts it would send by SMS are kept per phone (sms). The seeds' dates are moved to the current
 * week as they load (shifted).
 */
package stubs.school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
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
	/** Classes: their students, weekdays, first day and count of lessons. */
	public final List<JSONObject> classes = new ArrayList<>();
	/** Study videos and resources, each of one class. */
	public final List<JSONObject> videos = new ArrayList<>();
	public final List<JSONObject> resources = new ArrayList<>();
	/** The shop's pay orders, which the pay gateway is asked about. */
	public final List<JSONObject> payOrders = new ArrayList<>();
	public final List<JSONObject> feedback = new ArrayList<>();
	public final List<JSONObject> uploads = new ArrayList<>();
	/** The texts sent to each phone, newest last. */
	public final Map<String, List<String>> sms = new LinkedHashMap<>();
	private final Map<String, String> codes = new LinkedHashMap<>();
	private final Map<String, JSONObject> parts = new LinkedHashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** The day the seeds' dates are written for: its week runs from this Wednesday to Tuesday. */
	private static final LocalDate SEEDS_DAY = LocalDate.parse("2026-12-16");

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
		/** The student the app last switched to (CHANE_STUDNET). */
		public JSONObject selected;
	}

	private SchoolData(JSONObject seed) {
		this.seed = seed;
		fill(schools, "schools");
		fill(students, "students");
		fill(messages, "messages");
		fill(classes, "classes");
		fill(videos, "videos");
		fill(resources, "resources");
		fill(payOrders, "payOrders");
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

	private void fill(List<JSONObject> list, String key) {
		for (Object item : seed.getJSONArray(key)) {
			list.add((JSONObject) item);
		}
	}

	/**
	 * A part's own data, read from stubs/server/data/school/NAME.json the first time a server
	 * started with fresh data asks for it, and changed in place by that part's endpoints.
	 */
	public synchronized JSONObject part(String name) {
		JSONObject part = parts.get(name);
		if (part == null) {
			try {
				InputStream in = SchoolData.class.getResourceAsStream("/stubs/school/" + name + ".json");
				part = (JSONObject) shifted(JSON.parseObject(new String(SchoolServer.readAll(in), StandardCharsets.UTF_8)));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			parts.put(name, part);
		}
		return part;
	}

	static SchoolData seed() throws IOException {
		InputStream in = SchoolData.class.getResourceAsStream("/stubs/school/seed.json");
		return new SchoolData((JSONObject) shifted(JSON.parseObject(new String(SchoolServer.readAll(in), StandardCharsets.UTF_8))));
	}

	/**
	 * A seed's value moved by the whole weeks from SEEDS_DAY's week to the current one, so that its
	 * weekdays and times stay: a text that starts with a date "yyyy-MM-dd", and a number or numeric
	 * text of 10 or 13 digits, a time in seconds or milliseconds. An object or array is moved in
	 * place, value by value, as the stand-ins load their data.
	 */
	public static Object shifted(Object value) {
		long weeks = Math.floorDiv(ChronoUnit.DAYS.between(SEEDS_DAY, LocalDate.now()), 7);
		String text = value instanceof String || value instanceof Number ? value.toString() : "";
		if (value instanceof JSONObject) {
			for (Map.Entry<String, Object> entry : ((JSONObject) value).entrySet()) {
				entry.setValue(shifted(entry.getValue()));
			}
		} else if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).size(); i++) {
				((JSONArray) value).set(i, shifted(((JSONArray) value).get(i)));
			}
		} else if (text.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return LocalDate.parse(text.substring(0, 10)).plusWeeks(weeks) + text.substring(10);
		} else if (text.matches("\\d{10}|\\d{13}")) {
			long scale = text.length() == 13 ? 1000 : 1;
			long time = Instant.ofEpochSecond(Long.parseLong(text) / scale).atZone(ZoneId.systemDefault()).plusWeeks(weeks).toEpochSecond()
					* scale + Long.parseLong(text) % scale;
			return value instanceof String ? String.valueOf(time) : (Object) time;
		}
		return value;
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

	/** Ends the session: neither token counts any more. */
	public void signOut(Parent parent) {
		parent.vpsToken = null;
		parent.appToken = null;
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
		// The phone texted last comes last in sms.
		List<String> inbox = sms.remove(phone);
		if (inbox == null) {
			inbox = new ArrayList<>();
		}
		sms.put(phone, inbox);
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

	/** The parent's bound student with this number and school, or null. */
	public JSONObject studentOf(Parent parent, String number, String schoolId) {
		for (JSONObject student : parent.students) {
			if (student.getString("studentNumber").equals(number) && student.getString("schoolId").equals(schoolId)) {
				return student;
			}
		}
		return null;
	}

	/** The classes the student sits in. */
	public List<JSONObject> classesOf(JSONObject student) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject schoolClass : classes) {
			if (schoolClass.getString("schoolId").equals(student.getString("schoolId"))
					&& schoolClass.getJSONArray("students").contains(student.getString("studentNumber"))) {
				found.add(schoolClass);
			}
		}
		return found;
	}

	public JSONObject schoolClass(String classCode, String schoolId) {
		for (JSONObject schoolClass : classes) {
			if (schoolClass.getString("classCode").equals(classCode) && schoolClass.getString("schoolId").equals(schoolId)) {
				return schoolClass;
			}
		}
		return null;
	}

	/**
	 * The days of a class's lessons, "yyyy-MM-dd": its count of lessons, on its weekdays (1 Monday
	 * … 7 Sunday), from its first day on.
	 */
	public static List<String> lessonDates(JSONObject schoolClass) {
		List<String> dates = new ArrayList<>();
		JSONArray weekdays = schoolClass.getJSONArray("weekdays");
		LocalDate day = LocalDate.parse(schoolClass.getString("beginDate"));
		while (!weekdays.isEmpty() && dates.size() < schoolClass.getIntValue("lesson")) {
			if (weekdays.contains(day.getDayOfWeek().getValue())) {
				dates.add(day.toString());
			}
			day = day.plusDays(1);
		}
		return dates;
	}

	/** The message list a message is shown in: "3" for homework (types 0, 1, 2, 5, 9, as MiPushReceiver.isHomework), "0" for notices. */
	public static String category(JSONObject message) {
		return Arrays.asList("0", "1", "2", "5", "9").contains(message.getString("messageType")) ? "3" : "0";
	}

	public JSONObject message(String messageId) {
		for (JSONObject message : messages) {
			if (message.getString("messageId").equals(messageId)) {
				return message;
			}
		}
		return null;
	}

	public JSONObject video(String ccId) {
		for (JSONObject video : videos) {
			if (video.getString("ccId").equals(ccId)) {
				return video;
			}
		}
		return null;
	}

	public JSONObject payOrder(String payOrderId) {
		for (JSONObject order : payOrders) {
			if (order.getString("payOrderId").equals(payOrderId)) {
				return order;
			}
		}
		return null;
	}

	static JSONArray array(List<?> items) {
		JSONArray array = new JSONArray();
		array.addAll(items);
		return array;
	}
}
