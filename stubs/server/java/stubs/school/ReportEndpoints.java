/*
 * The school stand-in's endpoints for a class's detail and what it opens: its teachers and their
 * thumbs, its students and study rates, the growth posts and states (publish, list, delete), the
 * knowledge points, scores and score curve, the score thumbs-up, and the online lessons (their
 * list, playbacks, entering and leaving a room, the live-class module's sign-in key). Each
 * answers from the request, seed.json and reports.json (SchoolData.part), which keeps what the
 * app sends. Endpoints registers them.
 */
package stubs.school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

import static stubs.school.SchoolServer.fail;
import static stubs.school.SchoolServer.ok;

/**
 * Many handlers first find the class by classCode, and by schoolId when one is sent, among the
 * classes of the parent's students; many then check that the named student sits in it, answering
 * NO_CLASS otherwise. Writes change the arrays of the reports part in place: teacher thumbs,
 * growth rows, score thumbs and room visits. A growth post is stored as one row per photo; rows
 * are sorted newest first and grouped by sendBatch, so paging counts whole posts. Rankings order
 * an exam's students by score, and a rank change compares each student's place with their place in
 * the class's previous exam.
 */
class ReportEndpoints {
	private static final String NO_CLASS = "未找到该班级";
	/** The key the live-class module's class ids are encoded with (EncryptUtils.decodingClassId). */
	private static final int CLASS_ID_KEY = 0x51;

	private static JSONObject part(SchoolData data) {
		return data.part("reports");
	}

	/**
	 * The class the request names, if one of the parent's students sits in it; with no schoolId
	 * (StudyInfoActivity's pages send none), the class of that code among the students' classes.
	 */
	private static JSONObject schoolClass(SchoolData data, Parent parent, Request request) {
		String schoolId = request.get("schoolId");
		for (JSONObject student : parent.students) {
			for (JSONObject schoolClass : data.classesOf(student)) {
				if (schoolClass.getString("classCode").equals(request.get("classCode", ""))
						&& (schoolId == null || schoolClass.getString("schoolId").equals(schoolId))) {
					return schoolClass;
				}
			}
		}
		return null;
	}

	/** The parent's student that the request names under the key, if the student sits in the class. */
	private static JSONObject student(SchoolData data, Parent parent, JSONObject schoolClass, String number) {
		JSONObject student = data.studentOf(parent, number == null ? "" : number, schoolClass.getString("schoolId"));
		return student != null && data.classesOf(student).contains(schoolClass) ? student : null;
	}

	private static List<JSONObject> list(JSONObject part, String key) {
		List<JSONObject> items = new ArrayList<>();
		for (Object item : part.getJSONArray(key)) {
			items.add((JSONObject) item);
		}
		return items;
	}

	/** A fraction as a rate string, "0" when there is nothing to count. */
	private static String rate(int count, int total) {
		return total == 0 ? "0" : String.valueOf((float) count / total);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The student's score in an exam, or null when absent. */
	private static Integer score(JSONObject exam, String studentNumber) {
		return exam.getJSONObject("scores").getInteger(studentNumber);
	}

	private static String average(JSONObject exam) {
		int sum = 0;
		JSONObject scores = exam.getJSONObject("scores");
		for (String key : scores.keySet()) {
			sum += scores.getIntValue(key);
		}
		return scores.isEmpty() ? "0" : String.valueOf(Math.round(10f * sum / scores.size()) / 10f);
	}

	/** The students of an exam, best score first. */
	private static List<String> order(final JSONObject exam) {
		List<String> order = new ArrayList<>(exam.getJSONObject("scores").keySet());
		Collections.sort(order, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				return score(exam, b) - score(exam, a);
			}
		});
		return order;
	}

	/**
	 * ClassActivity's row: the student's score in the class's latest exam that the student sat, and
	 * the places gained since the one before.
	 */
	static void putLatestExam(SchoolData data, JSONObject schoolClass, String number, JSONObject bean) {
		JSONObject exam = null;
		JSONObject previous = null;
		for (JSONObject one : list(part(data), "exams")) {
			if (one.getString("classCode").equals(schoolClass.getString("classCode")) && score(one, number) != null) {
				if (exam == null || one.getString("testDate").compareTo(exam.getString("testDate")) > 0) {
					previous = exam;
					exam = one;
				} else if (previous == null || one.getString("testDate").compareTo(previous.getString("testDate")) > 0) {
					previous = one;
				}
			}
		}
		if (exam == null) {
			return;
		}
		bean.put("score", String.valueOf(score(exam, number)));
		bean.put("examName", exam.getString("examName"));
		bean.put("testType", exam.getString("testType"));
		bean.put("fullmark", exam.getString("fullMark"));
		bean.put("testTime", exam.getString("createTime"));
		bean.put("rankingChange", previous == null ? "0" : String.valueOf(order(previous).indexOf(number) - order(exam).indexOf(number)));
	}

	/** The classes of the student with the subject of the given class, that class first. */
	private static List<JSONObject> sameSubject(SchoolData data, JSONObject student, JSONObject schoolClass) {
		List<JSONObject> classes = new ArrayList<>();
		classes.add(schoolClass);
		for (JSONObject other : data.classesOf(student)) {
			if (other != schoolClass && other.getString("subjectCode").equals(schoolClass.getString("subjectCode"))) {
				classes.add(other);
			}
		}
		return classes;
	}

	/** Growth rows (one per photo) of the class that the student is among, newest first. */
	private static List<JSONObject> growth(JSONObject part, JSONObject schoolClass, String studentNumber) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject row : list(part, "growth")) {
			if (row.getString("classCode").equals(schoolClass.getString("classCode"))
					&& row.getString("schoolId").equals(schoolClass.getString("schoolId"))
					&& row.getJSONArray("students").contains(studentNumber)) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int order = b.getString("createTime").compareTo(a.getString("createTime"));
				if (order == 0) {
					order = a.getString("sendBatch").compareTo(b.getString("sendBatch"));
				}
				return order != 0 ? order : a.getIntValue("orderNumber") - b.getIntValue("orderNumber");
			}
		});
		return rows;
	}

	/** The growth rows grouped by send batch, in their order. */
	private static List<List<JSONObject>> batches(List<JSONObject> rows) {
		List<List<JSONObject>> batches = new ArrayList<>();
		for (JSONObject row : rows) {
			if (batches.isEmpty() || !batches.get(batches.size() - 1).get(0).getString("sendBatch").equals(row.getString("sendBatch"))) {
				batches.add(new ArrayList<JSONObject>());
			}
			batches.get(batches.size() - 1).add(row);
		}
		return batches;
	}

	private static String photoUrl(String path) {
		return path == null || path.isEmpty() ? "" : Constant.BASE_URL + path;
	}

	/** The live lesson's state from its times: "0" over, "1" on now, "2" still to come. */
	private static String liveStatus(JSONObject lesson) {
		long now = System.currentTimeMillis() / 1000;
		return lesson.getLongValue("end_time") < now ? "0" : lesson.getLongValue("begin_time") <= now ? "1" : "2";
	}

	private static JSONObject lesson(JSONObject part, String key, String value) {
		for (JSONObject lesson : list(part, "lessons")) {
			if (value != null && value.equals(lesson.getString(key))) {
				return lesson;
			}
		}
		return null;
	}

	/** The live-class module's room with this id, from its own seed (stubs/koo/rooms.json). */
	private static JSONObject kooRoom(String id, JSONObject[] customer) throws IOException {
		JSONObject koo = JSON.parseObject(new String(SchoolServer.readAll(
				ReportEndpoints.class.getResourceAsStream("/stubs/koo/rooms.json")), StandardCharsets.UTF_8));
		customer[0] = koo;
		for (Object room : koo.getJSONArray("rooms")) {
			if (((JSONObject) room).getString("id").equals(id)) {
				return (JSONObject) room;
			}
		}
		return null;
	}

	/** An id as the live-class module decodes it: UTF-8 bytes XOR the key, lowercase hex. */
	private static String encodeClassId(String id) {
		StringBuilder hex = new StringBuilder();
		for (byte b : id.getBytes(StandardCharsets.UTF_8)) {
			hex.append(String.format("%02x", (b ^ CLASS_ID_KEY) & 0xff));
		}
		return hex.toString();
	}

	static void register(Map<String, Endpoint> all) {
		// 班级详情: ClassContentActivity.
		all.put(Constant.RETIRE_PERMISSON, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (data.school(request.get("schoolId", "")) == null) {
					return fail("学校不存在");
				}
				JSONObject reply = ok(null);
				reply.put("isDisplay", part(data).getJSONArray("retireSchools").contains(request.get("schoolId")) ? "1" : "0");
				return reply;
			}
		});
		all.put(Constant.TEACHER_DATA, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null) {
					return fail(NO_CLASS);
				}
				JSONArray teachers = new JSONArray();
				for (JSONObject teacher : list(part(data), "teachers")) {
					if (teacher.getJSONArray("classes").contains(schoolClass.getString("classCode"))) {
						JSONObject bean = new JSONObject();
						for (String key : new String[]{"teacherCode", "teacherName", "teacherLogourl", "intro", "course", "teachHours"}) {
							bean.put(key, teacher.getString(key));
						}
						teachers.add(bean);
					}
				}
				JSONObject reply = ok(teachers);
				// The columns the screen shows for every teacher.
				reply.put("teacherDataColumn", part(data).getJSONArray("teacherDataColumn"));
				return reply;
			}
		});
		all.put(Constant.UPOC_GETTHUMBNUM, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null) {
					return fail(NO_CLASS);
				}
				JSONArray numbers = new JSONArray();
				for (String code : request.get("teacherCodes", "").split(",")) {
					int count = 0;
					boolean mine = false;
					for (JSONObject thumb : list(part(data), "thumbs")) {
						if (thumb.getString("classCode").equals(schoolClass.getString("classCode")) && thumb.getString("teacherCode").equals(code)) {
							count++;
							mine |= thumb.getString("studentNumber").equals(request.get("studentNumber"));
						}
					}
					JSONObject number = new JSONObject();
					number.put("teacherCode", code);
					number.put("thumbNum", String.valueOf(count));
					number.put("isThumb", mine ? "1" : "0");
					number.put("schoolId", schoolClass.getString("schoolId"));
					numbers.add(number);
				}
				return ok(numbers);
			}
		});
		all.put(Constant.UPOC_THUMBTEACHER, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null || student(data, parent, schoolClass, request.get("studentNumber")) == null) {
					return fail(NO_CLASS);
				}
				boolean teaches = false;
				for (JSONObject teacher : list(part(data), "teachers")) {
					teaches |= teacher.getString("teacherCode").equals(request.get("teacherCode"))
							&& teacher.getJSONArray("classes").contains(schoolClass.getString("classCode"));
				}
				if (!teaches) {
					return fail("该老师不在本班");
				}
				for (JSONObject thumb : list(part(data), "thumbs")) {
					if (thumb.getString("classCode").equals(schoolClass.getString("classCode"))
							&& thumb.getString("teacherCode").equals(request.get("teacherCode"))
							&& thumb.getString("studentNumber").equals(request.get("studentNumber"))) {
						return fail("已经点过赞了");
					}
				}
				JSONObject thumb = new JSONObject();
				thumb.put("classCode", schoolClass.getString("classCode"));
				thumb.put("teacherCode", request.get("teacherCode"));
				thumb.put("studentNumber", request.get("studentNumber"));
				part(data).getJSONArray("thumbs").add(thumb);
				return ok(null);
			}
		});
		all.put(Constant.CLASS_STUDENT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null) {
					return fail(NO_CLASS);
				}
				JSONArray students = new JSONArray();
				for (Object number : schoolClass.getJSONArray("students")) {
					JSONObject student = data.student((String) number, schoolClass.getString("schoolId"));
					JSONObject bean = new JSONObject();
					bean.put("studentName", student.getString("name"));
					bean.put("icon", student.getString("imageName"));
					students.add(bean);
				}
				return ok(students);
			}
		});
		all.put(Constant.GET_CLASSRATE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("stuNum");
				if (schoolClass == null || student(data, parent, schoolClass, number) == null) {
					return fail(NO_CLASS);
				}
				String classCode = schoolClass.getString("classCode");
				JSONArray viewed = part(data).getJSONObject("resourceViews").getJSONArray(number);
				int resources = 0;
				int resViews = 0;
				for (JSONObject resource : data.resources) {
					if (resource.getString("classCode").equals(classCode)) {
						resources++;
						resViews += viewed != null && viewed.contains(resource.getInteger("resourceId")) ? 1 : 0;
					}
				}
				int videos = 0;
				int videoViews = 0;
				for (JSONObject video : data.videos) {
					if (video.getString("classCode").equals(classCode)) {
						videos++;
						videoViews += video.getJSONObject("studentViews").getIntValue(number) > 0 ? 1 : 0;
					}
				}
				JSONObject homework = part(data).getJSONObject("homework").getJSONObject(classCode);
				int total = homework == null ? 0 : homework.getIntValue("total");
				int done = homework == null ? 0 : homework.getJSONObject("done").getIntValue(number);
				JSONObject rate = new JSONObject();
				rate.put("classCode", classCode);
				rate.put("schoolId", schoolClass.getString("schoolId"));
				rate.put("resourceCount", resources);
				rate.put("resViewCount", resViews);
				rate.put("resViewRate", rate(resViews, resources));
				rate.put("videoCount", videos);
				rate.put("videoViewCount", videoViews);
				rate.put("videoRecordRate", rate(videoViews, videos));
				rate.put("classVideoSignInCount", videoViews);
				rate.put("homeworkTotalNum", total);
				rate.put("homeworkCompleteNum", done);
				rate.put("homeworkRate", rate(done, total));
				return ok(rate);
			}
		});

		// 成长记录 and 班级状态: GrowthActivity, PublishActivity, StateListActivity.
		all.put(Constant.SEND_STATES, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = null;
				for (JSONObject student : parent.students) {
					for (JSONObject one : data.classesOf(student)) {
						schoolClass = one.getString("classCode").equals(request.get("classCode")) ? one : schoolClass;
					}
				}
				List<String> students = new ArrayList<>();
				for (String number : request.get("students", "").split(",")) {
					if (!number.isEmpty()) {
						if (schoolClass == null || student(data, parent, schoolClass, number) == null) {
							return fail(NO_CLASS);
						}
						students.add(number);
					}
				}
				if (schoolClass == null || students.isEmpty()) {
					return fail(NO_CLASS);
				}
				byte[] photo = request.files.get("photo");
				if (request.get("content", "").trim().isEmpty() && photo == null) {
					return fail("内容不能为空");
				}
				String statusId = request.get("statusId", "");
				for (JSONObject row : list(part(data), "growth")) {
					if (row.getString("statusId").equals(statusId)) {
						JSONObject reply = ok(null);
						reply.put("statusId", statusId);
						return reply;
					}
				}
				JSONObject row = new JSONObject();
				row.put("statusId", statusId.isEmpty() ? UUID.randomUUID().toString() : statusId);
				for (String key : new String[]{"sendBatch", "content", "sendDate", "imageWidth", "imageHeight", "orderNumber", "ownerName"}) {
					row.put(key, request.get(key, ""));
				}
				row.put("classCode", schoolClass.getString("classCode"));
				row.put("schoolId", schoolClass.getString("schoolId"));
				row.put("students", students);
				row.put("ownerId", parent.userId);
				row.put("userType", "1");
				row.put("createTime", now());
				String path = "";
				if (photo != null) {
					path = "growth/" + row.getString("statusId") + ".jpg";
					Files.UPLOADED.put("vps/" + path, photo);
				}
				row.put("photo", path);
				part(data).getJSONArray("growth").add(row);
				JSONObject reply = ok(null);
				reply.put("statusId", row.getString("statusId"));
				return reply;
			}
		});
		all.put(Constant.GET_GROWTH, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null || student(data, parent, schoolClass, request.get("studentNumber")) == null) {
					return fail(NO_CLASS);
				}
				List<JSONObject> rows = growth(part(data), schoolClass, request.get("studentNumber"));
				String timestamp = request.get("timestamp", "");
				List<JSONObject> before = new ArrayList<>();
				for (JSONObject row : rows) {
					if (timestamp.isEmpty() || row.getString("createTime").compareTo(timestamp) <= 0) {
						before.add(row);
					}
				}
				// Pages count whole posts, so the photos of one post never straddle two pages.
				List<List<JSONObject>> posts = batches(before);
				int size = Math.max(1, request.get("size", "5").matches("\\d+") ? Integer.parseInt(request.get("size", "5")) : 5);
				int page = Math.max(1, request.get("page", "1").matches("\\d+") ? Integer.parseInt(request.get("page", "1")) : 1);
				JSONArray beans = new JSONArray();
				for (List<JSONObject> post : posts.subList(Math.min(posts.size(), (page - 1) * size), Math.min(posts.size(), page * size))) {
					for (JSONObject row : post) {
						JSONObject bean = new JSONObject();
						for (String key : new String[]{"statusId", "sendBatch", "sendDate", "orderNumber", "content", "photo", "imageWidth",
								"imageHeight", "ownerId", "ownerName", "userType", "classCode", "createTime"}) {
							bean.put(key, row.getString(key));
						}
						bean.put("thumbnailAddress", photoUrl(row.getString("photo")));
						bean.put("statusType", "1");
						bean.put("subjectCode", schoolClass.getString("subjectCode"));
						bean.put("studentNumber", request.get("studentNumber"));
						beans.add(bean);
					}
				}
				JSONObject reply = ok(beans);
				reply.put("updateTime", rows.isEmpty() ? now() : rows.get(0).getString("createTime"));
				return reply;
			}
		});
		all.put(Constant.GET_STATElIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null || student(data, parent, schoolClass, request.get("studentNumber")) == null) {
					return fail(NO_CLASS);
				}
				List<List<JSONObject>> posts = batches(growth(part(data), schoolClass, request.get("studentNumber")));
				String updateTime = request.get("updateTime", "");
				List<List<JSONObject>> shown = new ArrayList<>();
				for (List<JSONObject> post : posts) {
					if (updateTime.isEmpty() || post.get(0).getString("createTime").compareTo(updateTime) <= 0) {
						shown.add(post);
					}
				}
				int size = Math.max(1, request.get("size", "10").matches("\\d+") ? Integer.parseInt(request.get("size", "10")) : 10);
				int page = Math.max(1, request.get("pageNum", "1").matches("\\d+") ? Integer.parseInt(request.get("pageNum", "1")) : 1);
				JSONArray states = new JSONArray();
				for (List<JSONObject> post : shown.subList(Math.min(shown.size(), (page - 1) * size), Math.min(shown.size(), page * size))) {
					JSONObject first = post.get(0);
					JSONObject state = new JSONObject();
					state.put("statusId", first.getString("statusId"));
					state.put("sendBatch", first.getString("sendBatch"));
					state.put("sendDate", first.getString("sendDate"));
					state.put("content", first.getString("content"));
					state.put("classCode", schoolClass.getString("classCode"));
					state.put("className", schoolClass.getString("className"));
					state.put("teacherName", first.getString("ownerName"));
					state.put("createrId", first.getString("ownerId"));
					state.put("userType", first.getString("userType"));
					state.put("createTime", first.getString("createTime"));
					state.put("updateTime", first.getString("createTime"));
					JSONArray students = new JSONArray();
					for (Object number : first.getJSONArray("students")) {
						JSONObject student = new JSONObject();
						student.put("studentNumber", number);
						students.add(student);
					}
					state.put("students", students);
					state.put("isAllStudents", first.getJSONArray("students").size() == schoolClass.getJSONArray("students").size() ? "1" : "0");
					state.put("isShowDetele", parent.userId.equals(first.getString("ownerId")) ? "1" : "0");
					JSONArray photos = new JSONArray();
					for (JSONObject row : post) {
						if (!row.getString("photo").isEmpty()) {
							JSONObject photo = new JSONObject();
							photo.put("id", row.getString("statusId"));
							photo.put("fullPic", photoUrl(row.getString("photo")));
							photo.put("thumbnail", photoUrl(row.getString("photo")));
							photo.put("orderNumber", row.getString("orderNumber"));
							photos.add(photo);
						}
					}
					// A post that shares a cloud-disk file (its store path in "file") shows it as "name|url".
					if (first.containsKey("file")) {
						JSONObject file = new JSONObject();
						file.put("id", first.getString("statusId"));
						file.put("fullPic", data.part("study").getJSONObject("files").getJSONObject(first.getString("file")).getString("filename")
								+ "|" + StudyEndpoints.fileUrl(first.getString("file")));
						file.put("ccId", "");
						photos.add(file);
					}
					state.put("photo", photos);
					state.put("stateType", first.containsKey("file") ? "2" : photos.isEmpty() ? "1" : "3");
					states.add(state);
				}
				JSONObject reply = ok(states);
				reply.put("totalPage", String.valueOf((shown.size() + size - 1) / size));
				return reply;
			}
		});
		all.put(Constant.DELDTE_GROWTH, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				for (JSONObject row : list(part(data), "growth")) {
					// 成长轨迹 names no class: the post's own, found by its batch.
					if (request.get("classCode") == null && row.getString("sendBatch").equals(request.get("sendBatch"))) {
						schoolClass = data.schoolClass(row.getString("classCode"), row.getString("schoolId"));
					}
				}
				if (schoolClass == null || student(data, parent, schoolClass, request.get("studentNumber")) == null) {
					return fail(NO_CLASS);
				}
				List<JSONObject> post = new ArrayList<>();
				for (JSONObject row : growth(part(data), schoolClass, request.get("studentNumber"))) {
					if (row.getString("sendBatch").equals(request.get("sendBatch"))) {
						post.add(row);
					}
				}
				if (post.isEmpty()) {
					return fail("该状态已被删除");
				}
				if (!parent.userId.equals(post.get(0).getString("ownerId"))) {
					return fail("只能删除自己发布的状态");
				}
				part(data).getJSONArray("growth").removeAll(post);
				return ok(null);
			}
		});

		// 知识点, 成绩单, 成绩曲线: KnowledgeActivity, ScoreRankActivity, CurveActivity.
		all.put(Constant.CHECKPOINTANALYSIS_STUDENT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentNumber");
				JSONObject student = schoolClass == null ? null : student(data, parent, schoolClass, number);
				if (student == null) {
					return fail(NO_CLASS);
				}
				JSONArray classes = new JSONArray();
				for (JSONObject one : sameSubject(data, student, schoolClass)) {
					JSONArray points = new JSONArray();
					JSONArray seeded = part(data).getJSONObject("knowledge").getJSONArray(one.getString("classCode"));
					for (int i = 0; seeded != null && i < seeded.size(); i++) {
						JSONObject scores = seeded.getJSONObject(i).getJSONObject("scores");
						if (!scores.containsKey(number)) {
							continue;
						}
						int sum = 0;
						for (String key : scores.keySet()) {
							sum += scores.getIntValue(key);
						}
						JSONObject point = new JSONObject();
						point.put("level2Code", seeded.getJSONObject(i).getString("level2Code"));
						point.put("cpName", seeded.getJSONObject(i).getString("cpName"));
						point.put("score", scores.getString(number));
						point.put("classAverage", String.valueOf(Math.round(10f * sum / scores.size()) / 10f));
						// One star for each full 20 points, at least one.
						point.put("star", String.valueOf(Math.max(1, scores.getIntValue(number) / 20)));
						points.add(point);
					}
					JSONObject bean = new JSONObject();
					bean.put("classCode", one.getString("classCode"));
					bean.put("className", one.getString("className"));
					bean.put("data", points);
					classes.add(bean);
				}
				return ok(classes);
			}
		});
		all.put(Constant.GET_SCORElIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentNumber");
				if (schoolClass == null || student(data, parent, schoolClass, number) == null) {
					return fail(NO_CLASS);
				}
				JSONArray scores = new JSONArray();
				for (JSONObject exam : list(part(data), "exams")) {
					if (exam.getString("classCode").equals(schoolClass.getString("classCode")) && score(exam, number) != null) {
						JSONObject bean = new JSONObject();
						bean.put("examName", exam.getString("examName"));
						bean.put("testDate", exam.getString("testDate"));
						bean.put("createTime", exam.getString("createTime"));
						bean.put("fullMark", exam.getString("fullMark"));
						bean.put("score", String.valueOf(score(exam, number)));
						scores.add(bean);
					}
				}
				JSONObject exercise = part(data).getJSONObject("exercise").getJSONObject(schoolClass.getString("classCode"));
				JSONArray rightOfAll = exercise == null ? null : exercise.getJSONArray(number);
				JSONObject reply = ok(scores);
				reply.put("exerciseScore", rightOfAll == null || rightOfAll.getIntValue(1) == 0 ? ""
						: String.valueOf(Math.round(1000f * rightOfAll.getIntValue(0) / rightOfAll.getIntValue(1)) / 10f));
				return reply;
			}
		});
		all.put(Constant.SCORECURVE_URL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentNumber");
				JSONObject student = schoolClass == null ? null : student(data, parent, schoolClass, number);
				if (student == null) {
					return fail(NO_CLASS);
				}
				JSONArray points = new JSONArray();
				for (JSONObject one : sameSubject(data, student, schoolClass)) {
					for (JSONObject exam : list(part(data), "exams")) {
						if (exam.getString("classCode").equals(one.getString("classCode")) && score(exam, number) != null) {
							JSONObject bean = new JSONObject();
							for (String key : new String[]{"classCode", "examName", "testType", "testDate", "fullMark"}) {
								bean.put(key, exam.getString(key));
							}
							bean.put("className", one.getString("className"));
							bean.put("studentNumber", number);
							bean.put("score", String.valueOf(score(exam, number)));
							bean.put("classAverage", average(exam));
							points.add(bean);
						}
					}
				}
				return ok(points);
			}
		});
		all.put(Constant.SCORERANK2, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentNumber");
				if (schoolClass == null || student(data, parent, schoolClass, number) == null) {
					return fail(NO_CLASS);
				}
				// The exam the request names by date and type, or the class's latest one.
				JSONObject exam = null;
				JSONObject previous = null;
				for (JSONObject one : list(part(data), "exams")) {
					if (one.getString("classCode").equals(schoolClass.getString("classCode"))
							&& (request.get("testDate", "").isEmpty() ? exam == null || one.getString("testDate").compareTo(exam.getString("testDate")) > 0
							: one.getString("testDate").equals(request.get("testDate")) && one.getString("testType").equals(request.get("testType")))) {
						exam = one;
					}
				}
				for (JSONObject one : list(part(data), "exams")) {
					if (exam != null && one.getString("classCode").equals(exam.getString("classCode")) && one.getString("testDate").compareTo(exam.getString("testDate")) < 0
							&& (previous == null || one.getString("testDate").compareTo(previous.getString("testDate")) > 0)) {
						previous = one;
					}
				}
				JSONArray ranks = new JSONArray();
				if (exam != null) {
					List<String> order = order(exam);
					for (String other : order) {
						String scoreId = exam.getString("scoreId") + "-" + other;
						int count = 0;
						boolean mine = false;
						for (JSONObject thumb : list(part(data), "scoreThumbs")) {
							if (thumb.getString("scoreId").equals(scoreId)) {
								count++;
								mine |= thumb.getString("studentNumber").equals(number);
							}
						}
						JSONObject bean = new JSONObject();
						bean.put("id", scoreId);
						bean.put("scoreId", scoreId);
						bean.put("owerStudentnum", number);
						bean.put("studentNumber", other);
						bean.put("studentName", data.student(other, schoolClass.getString("schoolId")).getString("name"));
						bean.put("studentHeadIcon", data.student(other, schoolClass.getString("schoolId")).getString("imageName"));
						bean.put("classCode", schoolClass.getString("classCode"));
						bean.put("schoolId", schoolClass.getString("schoolId"));
						bean.put("scores", String.valueOf(score(exam, other)));
						bean.put("rank", String.valueOf(order.indexOf(other) + 1));
						bean.put("absent", "0");
						for (String key : new String[]{"fullMark", "testType", "testDate", "examName", "teacherName"}) {
							bean.put(key, exam.getString(key));
						}
						bean.put("isThumbsUp", mine ? "1" : "0");
						// Places gained since the class's previous exam.
						bean.put("rankingChange", previous == null || !order(previous).contains(other) ? "0"
								: String.valueOf(order(previous).indexOf(other) - order.indexOf(other)));
						bean.put("thumbsUpCount", String.valueOf(count));
						ranks.add(bean);
					}
				}
				return ok(ranks);
			}
		});
		all.put(Constant.SUBMITTHUMBSUP, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentNumber");
				JSONObject student = schoolClass == null ? null : student(data, parent, schoolClass, number);
				if (student == null) {
					return fail(NO_CLASS);
				}
				JSONArray thumbs = part(data).getJSONArray("scoreThumbs");
				for (String scoreId : request.get("cancelThumbsUpScoreIds", "").split(",")) {
					for (JSONObject thumb : list(part(data), "scoreThumbs")) {
						if (thumb.getString("scoreId").equals(scoreId) && thumb.getString("studentNumber").equals(number)) {
							thumbs.remove(thumb);
						}
					}
				}
				for (String scoreId : request.get("thumbsUpScoreIds", "").split(",")) {
					boolean known = false;
					for (JSONObject exam : list(part(data), "exams")) {
						known |= scoreId.startsWith(exam.getString("scoreId") + "-") && exam.getString("classCode").equals(schoolClass.getString("classCode"))
								&& score(exam, scoreId.substring(exam.getString("scoreId").length() + 1)) != null;
					}
					boolean given = false;
					for (JSONObject thumb : list(part(data), "scoreThumbs")) {
						given |= thumb.getString("scoreId").equals(scoreId) && thumb.getString("studentNumber").equals(number);
					}
					if (known && !given) {
						JSONObject thumb = new JSONObject();
						thumb.put("scoreId", scoreId);
						thumb.put("studentNumber", number);
						thumb.put("studentName", student.getString("name"));
						thumb.put("updateTime", String.valueOf(System.currentTimeMillis()));
						thumbs.add(thumb);
					}
				}
				return ok(null);
			}
		});
		all.put(Constant.LISTTHUMBSUPDETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				if (schoolClass == null) {
					return fail(NO_CLASS);
				}
				JSONArray details = new JSONArray();
				for (JSONObject thumb : list(part(data), "scoreThumbs")) {
					if (thumb.getString("scoreId").equals(request.get("scoreId"))) {
						JSONObject bean = new JSONObject();
						bean.put("id", thumb.getString("scoreId") + "-" + thumb.getString("studentNumber"));
						bean.put("scoreId", thumb.getString("scoreId"));
						bean.put("owerStudentnum", request.get("studentNumber"));
						bean.put("studentNumber", thumb.getString("studentNumber"));
						bean.put("studentName", thumb.getString("studentName"));
						bean.put("studentHeadIcon", data.student(thumb.getString("studentNumber"), schoolClass.getString("schoolId")).getString("imageName"));
						bean.put("updateTime", thumb.getString("updateTime"));
						details.add(bean);
					}
				}
				return ok(details);
			}
		});

		// 在线课程: BukaListActivity and PlayBackActivity.
		all.put(Constant.GET_BUKA_LIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject schoolClass = schoolClass(data, parent, request);
				String number = request.get("studentCode");
				if (schoolClass == null || student(data, parent, schoolClass, number) == null) {
					return fail(NO_CLASS);
				}
				JSONObject user = part(data).getJSONObject("liveUsers").getJSONObject(number);
				String today = LocalDate.now().toString();
				JSONArray lessons = new JSONArray();
				for (JSONObject lesson : list(part(data), "lessons")) {
					if (!lesson.getString("classCode").equals(schoolClass.getString("classCode"))) {
						continue;
					}
					JSONObject bean = new JSONObject();
					for (String key : new String[]{"lesson_id", "room_id", "video_type", "lesson_name", "course_name", "subject",
							"teacher_name", "begin_time", "end_time", "consumerType"}) {
						bean.put(key, lesson.getString(key));
					}
					bean.put("_id", lesson.getString("lesson_id"));
					bean.put("live_status", liveStatus(lesson));
					bean.put("lose_time", lesson.getString("lose_time"));
					bean.put("isOverTime", lesson.getString("lose_time") != null && lesson.getString("lose_time").compareTo(today) < 0 ? "1" : "0");
					bean.put("client", "android");
					if (user != null) {
						bean.put("login_id", user.getString("login_id"));
						bean.put("token", user.getString("token"));
						bean.put("role", user.getString("role"));
					}
					bean.put("m_student_join_url", HomeEndpoints.link(Files.HOST + "reports/liveRoom.html", "roomId", lesson.getString("room_id")));
					if (lesson.containsKey("records") && "0".equals(liveStatus(lesson))) {
						String replay = HomeEndpoints.link(Files.HOST + "reports/liveRoom.html", "replay", lesson.getString("lesson_id"));
						bean.put("h5_replay_url", replay);
						bean.put("m_replay_url", replay);
						bean.put("replay_url", replay);
					}
					lessons.add(bean);
				}
				return ok(lessons);
			}
		});
		all.put(Constant.GET_PLAY_BACK, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject lesson = lesson(part(data), "lesson_id", request.get("lessonId"));
				if (lesson == null || schoolClassOf(data, parent, lesson) == null) {
					return fail("课程不存在");
				}
				if (!"0".equals(liveStatus(lesson)) || !lesson.containsKey("records")) {
					return fail("暂无回放");
				}
				JSONArray records = new JSONArray();
				for (Object item : lesson.getJSONArray("records")) {
					JSONObject record = (JSONObject) item;
					JSONObject bean = new JSONObject();
					bean.put("id", record.getString("id"));
					bean.put("lesson_id", lesson.getString("lesson_id"));
					bean.put("room_id", lesson.getString("room_id"));
					bean.put("add_time", lesson.getString("end_time"));
					bean.put("start_record", record.getString("start_record"));
					bean.put("stop_record", record.getString("stop_record"));
					bean.put("replay_url", Files.HOST + record.getString("file"));
					bean.put("m_replay_url", Files.HOST + record.getString("file"));
					records.add(bean);
				}
				return ok(records);
			}
		});
		all.put(Constant.ENTER_ROOM, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject lesson = null;
				for (JSONObject one : list(part(data), "lessons")) {
					if (one.getString("room_id").equals(request.get("roomId")) && "3".equals(one.getString("video_type"))
							&& !"0".equals(liveStatus(one)) && schoolClassOf(data, parent, one) != null) {
						lesson = one;
					}
				}
				if (lesson == null) {
					return fail("直播间不存在或已结束");
				}
				JSONObject visit = new JSONObject();
				visit.put("roomId", lesson.getString("room_id"));
				visit.put("userId", parent.userId);
				visit.put("appType", request.get("appType", ""));
				visit.put("openMode", lesson.getString("openMode"));
				visit.put("in", now());
				part(data).getJSONArray("roomVisits").add(visit);
				JSONObject reply = ok(null);
				reply.put("openMode", lesson.getString("openMode"));
				return reply;
			}
		});
		all.put(Constant.OUT_ROOM, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				List<JSONObject> visits = list(part(data), "roomVisits");
				for (int i = visits.size() - 1; i >= 0; i--) {
					JSONObject visit = visits.get(i);
					if (visit.getString("roomId").equals(request.get("roomId")) && visit.getString("userId").equals(parent.userId)
							&& !visit.containsKey("out")) {
						if (!visit.getString("openMode").equals(request.get("openMode"))) {
							return fail("openMode不一致");
						}
						visit.put("out", now());
						return ok(null);
					}
				}
				return fail("未进入该直播间");
			}
		});
		all.put(Constant.GK_PARAM, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) throws Exception {
				JSONObject lesson = null;
				for (JSONObject one : list(part(data), "lessons")) {
					if (one.getString("room_id").equals(request.get("consumerId")) && "4".equals(one.getString("video_type"))
							&& one.getString("consumerType").equals(request.get("consumerType")) && schoolClassOf(data, parent, one) != null) {
						lesson = one;
					}
				}
				JSONObject[] koo = new JSONObject[1];
				JSONObject room = lesson == null ? null : kooRoom(lesson.getString("room_id"), koo);
				if (room == null) {
					return fail("课程不存在");
				}
				if (request.get("nickName", "").isEmpty() || !Arrays.asList("1", "2").contains(request.get("userType"))) {
					return fail("参数错误");
				}
				JSONObject gk = new JSONObject();
				gk.put("providerId", encodeClassId(room.getString("id")));
				gk.put("providerType", lesson.getString("consumerType"));
				gk.put("customer", koo[0].getString("customer"));
				// The sign-in key the live module splits on "|": class key, time, web id, name, user type.
				gk.put("p", room.getString("classKey") + "|" + System.currentTimeMillis() + "|w" + parent.userId + "|"
						+ request.get("nickName") + "|" + request.get("userType"));
				gk.put("exStr", "");
				return ok(gk);
			}
		});
	}

	/** The class of the lesson, if one of the parent's students sits in it. */
	private static JSONObject schoolClassOf(SchoolData data, Parent parent, JSONObject lesson) {
		for (JSONObject student : parent.students) {
			for (JSONObject schoolClass : data.classesOf(student)) {
				if (schoolClass.getString("classCode").equals(lesson.getString("classCode"))) {
					return schoolClass;
				}
			}
		}
		return null;
	}
}
