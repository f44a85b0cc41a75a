/*
 * The school stand-in's endpoints for homework, wrong answers and class suspension: each class's
 * homework history, who handed a homework in, a homework's detail with the answer and the reply
 * thread, handing in an answer (text, photos, voice clips), replying and deleting a reply, the
 * JDXK homework's ranking, the wrong answers of each class date, and applying for (and cancelling)
 * a class suspension. Endpoints registers them; each answers from stubs/server/data/school/
 * homework.json (data.part("homework")), seed.json's students and classes, and the request.
 */
package stubs.school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

class HomeworkEndpoints {
	private static final String NO_STUDENT = "未绑定该学员";
	private static final String DELETED = "练习已经被删除";
	/** A parent may take back a reply for this long after sending it. */
	private static final long DELETE_WITHIN = 2 * 60 * 1000;
	/** The reply types by the mediaType the app sends: 0 text, 1 picture, 2 voice. */
	private static final String[] MEDIA_TYPES = {"TEXT", "PICTURE", "VOICE"};

	private static JSONArray list(SchoolData data, String key) {
		return data.part("homework").getJSONArray(key);
	}

	/** The parent's student that the request names, if the student sits in the request's class. */
	private static JSONObject student(SchoolData data, Parent parent, Request request) {
		JSONObject student = data.studentOf(parent, request.get("studentNumber", ""), request.get("schoolId", ""));
		JSONObject schoolClass = data.schoolClass(request.get("classCode", ""), request.get("schoolId", ""));
		if (student == null || schoolClass == null || !data.classesOf(student).contains(schoolClass)) {
			return null;
		}
		return student;
	}

	private static JSONObject homework(SchoolData data, Request request) {
		for (Object item : list(data, "homeworks")) {
			JSONObject homework = (JSONObject) item;
			if (homework.getString("homeworkId").equals(request.get("homeworkId", ""))
					&& homework.getString("classCode").equals(request.get("classCode", homework.getString("classCode")))
					&& homework.getString("schoolId").equals(request.get("schoolId", ""))) {
				return homework;
			}
		}
		return null;
	}

	/** The answers handed in to a homework, first handed in first. */
	private static List<JSONObject> answers(SchoolData data, String homeworkId) {
		List<JSONObject> found = new ArrayList<>();
		for (Object item : list(data, "answers")) {
			if (((JSONObject) item).getString("homeworkId").equals(homeworkId)) {
				found.add((JSONObject) item);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(a.getLongValue("submitTime"), b.getLongValue("submitTime"));
			}
		});
		return found;
	}

	private static JSONObject answerOf(SchoolData data, String homeworkId, String studentNumber) {
		for (JSONObject answer : answers(data, homeworkId)) {
			if (answer.getString("studentNumber").equals(studentNumber)) {
				return answer;
			}
		}
		return null;
	}

	/** ClassActivity's row: the class's newest homework and whether the student handed it in. */
	static void putLatestHomework(SchoolData data, JSONObject schoolClass, String number, JSONObject bean) {
		JSONObject latest = null;
		for (Object item : list(data, "homeworks")) {
			JSONObject homework = (JSONObject) item;
			if (homework.getString("classCode").equals(schoolClass.getString("classCode"))
					&& homework.getString("schoolId").equals(schoolClass.getString("schoolId"))
					&& (latest == null || homework.getString("createTime").compareTo(latest.getString("createTime")) > 0)) {
				latest = homework;
			}
		}
		if (latest != null) {
			bean.put("homeworkID", latest.getString("homeworkId"));
			bean.put("homeworkName", latest.getString("homeworkName"));
			bean.put("homeworkTeacherName", latest.getString("teacherName"));
			bean.put("homeworkState", answerOf(data, latest.getString("homeworkId"), number) == null ? "0" : "1");
		}
	}

	/** The answer with this id, if it is one of the parent's students'. */
	private static JSONObject answerOfParent(SchoolData data, Parent parent, String answerId) {
		for (Object item : list(data, "answers")) {
			JSONObject answer = (JSONObject) item;
			if (answer.getString("homeworkAnswerId").equals(answerId)
					&& data.studentOf(parent, answer.getString("studentNumber"), answer.getString("schoolId")) != null) {
				return answer;
			}
		}
		return null;
	}

	/** Who handed the homework in, as StudentSubmitBean reads it, in the order they did. */
	private static JSONArray submitted(SchoolData data, JSONObject homework) {
		JSONArray students = new JSONArray();
		for (JSONObject answer : answers(data, homework.getString("homeworkId"))) {
			JSONObject student = data.student(answer.getString("studentNumber"), answer.getString("schoolId"));
			JSONObject bean = new JSONObject();
			// handHomeWorkState: "1" handed in, "2" sent back by the teacher.
			for (String key : new String[]{"classCode", "homeworkId", "homeworkName", "schoolId", "teacherName"}) {
				bean.put(key, homework.getString(key));
			}
			bean.put("studentNumber", answer.getString("studentNumber"));
			bean.put("studentName", answer.getString("studentName"));
			bean.put("studentHeadPortraitURL", student == null ? "" : student.getString("imageName"));
			bean.put("handHomeWorkState", answer.getString("state"));
			bean.put("handHomeworkTime", answer.getString("submitTime"));
			bean.put("handHomeWorkRank", String.valueOf(students.size() + 1));
			bean.put("accuracy", answer.getString("accuracy"));
			bean.put("exercisesCount", answer.getString("exercisesCount"));
			// accuracyRank: 1 + how many hand-ins scored higher; an equal accuracy shares the rank.
			int rank = 1;
			for (JSONObject other : answers(data, homework.getString("homeworkId"))) {
				rank += other.getIntValue("accuracy") > answer.getIntValue("accuracy") ? 1 : 0;
			}
			bean.put("accuracyRank", String.valueOf(rank));
			students.add(bean);
		}
		return students;
	}

	/**
	 * h5/jdxkHandIn.html, where the JDXK page's 提交 goes: keeps the student's hand-in with its
	 * accuracy, the answers a1, a2, … that match the homework's key in percent, and leads on to
	 * the callback page the app waits for.
	 */
	static String handIn(SchoolData data, Request request) {
		Parent parent = data.userOfToken(request.get("vpsToken"));
		JSONObject student = parent == null ? null : data.studentOf(parent, request.get("studentNumber", ""), request.get("schoolId", ""));
		JSONObject homework = homework(data, request);
		if (student == null || homework == null || homework.getJSONArray("key") == null) {
			return Files.notice(parent == null ? "登录已失效，请重新登录" : student == null ? NO_STUDENT : DELETED);
		}
		JSONArray key = homework.getJSONArray("key");
		int right = 0;
		for (int i = 0; i < key.size(); i++) {
			right += key.getString(i).equals(request.get("a" + (i + 1), "").trim()) ? 1 : 0;
		}
		JSONObject answer = answerOf(data, homework.getString("homeworkId"), student.getString("studentNumber"));
		if (answer == null) {
			answer = handedIn(data, homework, student, new JSONArray());
		}
		answer.put("accuracy", String.valueOf(Math.round(100.0 * right / key.size())));
		answer.put("exercisesCount", String.valueOf(key.size()));
		String back = "jdxkCallback.html?homeworkId=" + homework.getString("homeworkId");
		return "<html><head><meta charset=\"utf-8\"></head><body><p>已提交，正确率 " + answer.getString("accuracy") + "%</p>"
				+ "<p><a href=\"" + back + "\">返回</a></p><script>location.href = \"" + back + "\";</script></body></html>";
	}

	/** A new hand-in of the student's to the homework, with these answer items, kept now. */
	private static JSONObject handedIn(SchoolData data, JSONObject homework, JSONObject student, JSONArray items) {
		JSONObject answer = new JSONObject();
		answer.put("homeworkId", homework.getString("homeworkId"));
		answer.put("schoolId", student.getString("schoolId"));
		answer.put("studentNumber", student.getString("studentNumber"));
		answer.put("studentName", student.getString("name"));
		answer.put("homeworkAnswerId", UUID.randomUUID().toString());
		answer.put("submitTime", System.currentTimeMillis());
		answer.put("state", "1");
		answer.put("items", items);
		answer.put("replies", new JSONArray());
		list(data, "answers").add(answer);
		return answer;
	}

	/** Keeps an uploaded file where the app fetches it, BASE_URL + the returned path. */
	private static String keep(byte[] file, String name) {
		String path = "upload/homework/" + UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.')));
		Files.UPLOADED.put("vps/" + path, file);
		return path;
	}

	/** The seconds an AMR-NB clip lasts (32-byte frames of 20 ms after the 6-byte header), or "". */
	private static String seconds(byte[] clip) {
		if (clip.length < 6 || !new String(clip, 0, 6).equals("#!AMR\n")) {
			return "";
		}
		return String.valueOf(Math.max(1, Math.round((clip.length - 6) / 32 / 50.0)));
	}

	private static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** The wrong answers of the request's student and class, of its class date if it names one. */
	private static List<JSONObject> wrong(SchoolData data, Request request) {
		List<JSONObject> found = new ArrayList<>();
		for (Object item : list(data, "wrong")) {
			JSONObject day = (JSONObject) item;
			if (day.getString("studentNumber").equals(request.get("studentNumber"))
					&& day.getString("classCode").equals(request.get("classCode"))
					&& day.getString("schoolId").equals(request.get("schoolId"))
					&& day.getString("classDate").equals(request.get("classDate", day.getString("classDate")))) {
				found.add(day);
			}
		}
		Collections.sort(found, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.getString("classDate").compareTo(a.getString("classDate"));
			}
		});
		return found;
	}

	private static List<JSONObject> retire(SchoolData data, Request request) {
		List<JSONObject> found = new ArrayList<>();
		for (Object item : list(data, "retire")) {
			JSONObject apply = (JSONObject) item;
			if (apply.getString("studentNumber").equals(request.get("studentNumber"))
					&& apply.getString("classCode").equals(request.get("classCode"))
					&& apply.getString("schoolId").equals(request.get("schoolId"))) {
				found.add(0, apply);
			}
		}
		return found;
	}

	static void register(Map<String, Endpoint> all) {
		// HomeworkHistoryActivity: the class's homework, newest first, with whether it was handed in.
		Endpoint history = new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				List<JSONObject> found = new ArrayList<>();
				for (Object item : list(data, "homeworks")) {
					JSONObject homework = (JSONObject) item;
					if (!homework.getString("classCode").equals(request.get("classCode"))
							|| !homework.getString("schoolId").equals(request.get("schoolId"))) {
						continue;
					}
					JSONObject answer = answerOf(data, homework.getString("homeworkId"), student.getString("studentNumber"));
					JSONObject bean = new JSONObject();
					for (String key : new String[]{"homeworkId", "homeworkName", "teacherName", "classCode", "schoolId",
							"homeworkType", "createTime"}) {
						bean.put(key, homework.getString(key));
					}
					bean.put("date", homework.getString("createTime").substring(0, 10));
					bean.put("updateTime", homework.getString("createTime"));
					bean.put("studentNumber", student.getString("studentNumber"));
					bean.put("isSubmit", answer == null ? "0" : "1");
					boolean replied = false;
					for (Object reply : answer == null ? new JSONArray() : answer.getJSONArray("replies")) {
						replied |= "TEACHER".equals(((JSONObject) reply).getString("from"));
					}
					bean.put("hasNewReply", replied ? "1" : "0");
					found.add(bean);
				}
				Collections.sort(found, new Comparator<JSONObject>() {
					@Override
					public int compare(JSONObject a, JSONObject b) {
						return b.getString("createTime").compareTo(a.getString("createTime"));
					}
				});
				return ok(SchoolData.array(found));
			}
		};
		all.put(Constant.HOMEWORKHISTORY, history);
		all.put(Constant.HOMEWORKHISTORY2, history);

		// HomeworkIsSubmitActivity: who has handed the homework in.
		all.put(Constant.HOMEWORK_SUBMIT_OR_NOT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (student(data, parent, request) == null) {
					return fail(NO_STUDENT);
				}
				JSONObject homework = homework(data, request);
				return homework == null ? fail(DELETED) : ok(submitted(data, homework));
			}
		});

		// JDXKIsSubmitActivity: the same, with the online course and each student's accuracy.
		all.put(Constant.HOMEWORK_JDXK, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (student(data, parent, request) == null) {
					return fail(NO_STUDENT);
				}
				JSONObject homework = homework(data, request);
				if (homework == null || !"1".equals(homework.getString("homeworkType"))) {
					return fail(DELETED);
				}
				JSONObject reply = ok(submitted(data, homework));
				reply.put("courseId", homework.getString("courseId"));
				reply.put("courseTitle", homework.getString("courseTitle"));
				reply.put("courseImg", Files.HOST + homework.getString("courseImg"));
				return reply;
			}
		});

		// DoHomeWorkActivity and HomeworkDetailActivity: the homework, the student's answer and the thread.
		all.put(Constant.HOMEWORKANSWERDETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				JSONObject homework = homework(data, request);
				if (homework == null) {
					return fail(DELETED);
				}
				JSONObject answer = answerOf(data, homework.getString("homeworkId"), student.getString("studentNumber"));
				JSONObject detail = new JSONObject();
				for (String key : new String[]{"homeworkId", "homeworkName", "teacherName", "homeworkDesc"}) {
					detail.put(key, homework.getString(key));
				}
				JSONArray images = new JSONArray();
				for (Object pic : homework.getJSONArray("images")) {
					JSONObject image = new JSONObject();
					image.put("pic", pic);
					images.add(image);
				}
				detail.put("homeworkImages", images);
				// Its cloud-disk files (none has a video id), each as the store keeps it.
				JSONArray yunpan = new JSONArray();
				for (Object fullpath : homework.getJSONArray("files") == null ? new JSONArray() : homework.getJSONArray("files")) {
					JSONObject stored = data.part("study").getJSONObject("files").getJSONObject((String) fullpath);
					String name = stored.getString("filename");
					JSONObject file = new JSONObject();
					file.put("fileName", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
					file.put("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
					file.put("size", stored.getString("filesize"));
					file.put("ccId", "");
					file.put("url", StudyEndpoints.fileUrl((String) fullpath));
					yunpan.add(file);
				}
				detail.put("homeworkYunpanData", yunpan);
				detail.put("homeworkOtherAnswer", new JSONArray());
				detail.put("studentName", student.getString("name"));
				detail.put("teacherIconAddress", "");
				// The batch the homework was sent to the student in, the key HomeworkDetailBean is kept by.
				detail.put("sendBatch", homework.getString("createTime") + homework.getString("homeworkId") + student.getString("studentNumber"));
				detail.put("homeworkAnswerId", answer == null ? "" : answer.getString("homeworkAnswerId"));
				detail.put("homeworkAnswer", answer == null ? new JSONArray() : answer.getJSONArray("items"));
				// Every reply the server hands out has arrived (isSyn), and none is still being sent.
				JSONArray replies = new JSONArray();
				for (Object item : answer == null ? new JSONArray() : answer.getJSONArray("replies")) {
					JSONObject reply = new JSONObject();
					reply.putAll((JSONObject) item);
					reply.put("isSyn", "1");
					reply.put("isRunning", "0");
					replies.add(reply);
				}
				detail.put("teacherReply", replies);
				return ok(detail);
			}
		});

		// DoHomeWorkActivity hands in the answer: its text, answerPhoto0.. and voice0.. files.
		all.put(Constant.ADDHOMEWORK_ANSWER, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				JSONObject homework = homework(data, request);
				if (homework == null) {
					return fail(DELETED);
				}
				if (answerOf(data, homework.getString("homeworkId"), student.getString("studentNumber")) != null) {
					return fail("已经提交过答案");
				}
				JSONArray items = new JSONArray();
				for (String kind : new String[]{"answerPhoto", "voice"}) {
					for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
						if (file.getKey().matches(kind + "\\d")) {
							JSONObject item = new JSONObject();
							item.put("mediaId", UUID.randomUUID().toString());
							item.put("type", kind.equals("voice") ? "VOICE" : "PICTURE");
							item.put("pic", keep(file.getValue(), request.get(file.getKey() + "_name", ".jpg")));
							item.put("voiceTime", kind.equals("voice") ? seconds(file.getValue()) : "");
							items.add(item);
						}
					}
				}
				if (items.size() != Integer.parseInt(request.get("answerPhotoNum", "0")) + Integer.parseInt(request.get("voiceNum", "0"))) {
					return fail("文件上传不完整，请重新提交");
				}
				if (items.isEmpty()) {
					return fail("请先添加答案，再提交");
				}
				JSONObject text = new JSONObject();
				text.put("mediaId", UUID.randomUUID().toString());
				text.put("type", "TEXT");
				text.put("pic", request.get("content", ""));
				text.put("voiceTime", "");
				items.add(text);
				handedIn(data, homework, student, items).put("sendBatch", request.get("sendBatch", ""));
				JSONObject reply = ok(null);
				reply.put("message", "提交成功");
				return reply;
			}
		});

		// HomeworkDetailActivity: a parent's reply in the thread; the answer is the parent's replies since.
		all.put(Constant.SUBMITHOMEWORKANSWER, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject answer = answerOfParent(data, parent, request.get("homeworkAnswerId", ""));
				int mediaType = "012".indexOf(request.get("mediaType", "x"));
				if (answer == null) {
					return fail("请先提交答案");
				}
				if (mediaType < 0) {
					return fail("不支持的留言类型");
				}
				byte[] file = request.files.get("file");
				String content = request.get("content", "").trim();
				if (mediaType > 0 && file == null || mediaType == 0 && content.isEmpty()) {
					return fail("留言内容不能为空");
				}
				JSONObject reply = new JSONObject();
				reply.put("replyId", UUID.randomUUID().toString());
				reply.put("mediaId", reply.getString("replyId"));
				reply.put("from", "PARENTS");
				reply.put("type", MEDIA_TYPES[mediaType]);
				reply.put("content", mediaType == 0 ? content : keep(file, request.get("fileName", "")));
				reply.put("voiceTime", mediaType == 2 ? seconds(file) : "");
				reply.put("updateTime", String.valueOf(System.currentTimeMillis()));
				reply.put("userId", parent.userId);
				answer.getJSONArray("replies").add(reply);
				JSONArray mine = new JSONArray();
				for (Object item : answer.getJSONArray("replies")) {
					if ("PARENTS".equals(((JSONObject) item).getString("from"))) {
						mine.add(item);
					}
				}
				return ok(mine);
			}
		});

		// HomeworkDetailActivity: a parent takes back an own reply, within two minutes.
		all.put(Constant.HOMEWORK_DELETEREPLY, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				for (Object item : list(data, "answers")) {
					JSONObject answer = (JSONObject) item;
					for (Object entry : answer.getJSONArray("replies")) {
						JSONObject reply = (JSONObject) entry;
						String mediaId = request.get("mediaId", "");
						if (!mediaId.equals(reply.getString("mediaId")) && !mediaId.equals(reply.getString("replyId"))) {
							continue;
						}
						if (!parent.userId.equals(reply.getString("userId")) || answerOfParent(data, parent, answer.getString("homeworkAnswerId")) == null) {
							return fail("只能删除自己的留言");
						}
						if (System.currentTimeMillis() - reply.getLongValue("updateTime") > DELETE_WITHIN) {
							return fail("超过2分钟的留言不能删除");
						}
						answer.getJSONArray("replies").remove(reply);
						return ok(null);
					}
				}
				return fail("留言不存在");
			}
		});

		// WrongTopicActivity: the class dates with wrong answers, newest first.
		all.put(Constant.GETCLASSDATELIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (student(data, parent, request) == null) {
					return fail(NO_STUDENT);
				}
				JSONArray days = new JSONArray();
				for (JSONObject day : wrong(data, request)) {
					JSONObject bean = new JSONObject();
					bean.put("date", day.getString("classDate"));
					bean.put("month", day.getString("classDate").substring(0, 4) + "年" + day.getString("classDate").substring(5, 7) + "月");
					bean.put("name", day.getString("name"));
					days.add(bean);
				}
				return ok(days);
			}
		});

		// WrongTopicDetailActivity: the codes of the class date's wrong exercises, in order.
		all.put(Constant.EXERCISES_CODE_LIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (student(data, parent, request) == null) {
					return fail(NO_STUDENT);
				}
				JSONArray codes = new JSONArray();
				for (JSONObject day : wrong(data, request)) {
					for (Object exercise : day.getJSONArray("exercises")) {
						JSONObject code = new JSONObject();
						code.put("exercisesCode", ((JSONObject) exercise).getString("exercisesCode"));
						codes.add(code);
					}
				}
				return ok(codes);
			}
		});

		// WrongTopicDetailFragment: one exercise, its text laid out for the page's width.
		all.put(Constant.ERROREXERCISEDETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				if (student(data, parent, request) == null) {
					return fail(NO_STUDENT);
				}
				for (JSONObject day : wrong(data, request)) {
					for (Object item : day.getJSONArray("exercises")) {
						JSONObject exercise = (JSONObject) item;
						if (!exercise.getString("exercisesCode").equals(request.get("exercisesCode"))) {
							continue;
						}
						JSONObject bean = new JSONObject();
						bean.putAll(exercise);
						for (String key : new String[]{"schoolId", "classCode", "studentNumber", "classDate"}) {
							bean.put(key, day.getString(key));
						}
						bean.put("content", "<div style=\"max-width:" + request.get("containerWidth", "100%").replaceAll("[^0-9%]", "")
								+ (request.get("containerWidth", "").matches("\\d+") ? "px" : "") + "\">" + exercise.getString("content") + "</div>");
						JSONArray beans = new JSONArray();
						beans.add(bean);
						return ok(beans);
					}
				}
				return fail("题目不存在");
			}
		});

		// RetireActivity: the student's suspension applications for the class, newest first.
		all.put(Constant.RETIRE_FIND, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				return student(data, parent, request) == null ? fail(NO_STUDENT) : ok(SchoolData.array(retire(data, request)));
			}
		});
		all.put(Constant.RETIRE_SUBMIT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				String reason = request.get("reason", "");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (reason.isEmpty() || reason.length() > 50) {
					return fail("请填写50字以内的挂起原因");
				}
				for (JSONObject apply : retire(data, request)) {
					if ("0".equals(apply.getString("applyStatus"))) {
						return fail("已有待审核的挂起申请");
					}
				}
				JSONObject schoolClass = data.schoolClass(request.get("classCode"), request.get("schoolId"));
				JSONObject apply = new JSONObject();
				apply.put("applyId", UUID.randomUUID().toString());
				apply.put("schoolId", student.getString("schoolId"));
				apply.put("classCode", schoolClass.getString("classCode"));
				apply.put("className", schoolClass.getString("className"));
				apply.put("teacherName", schoolClass.getString("teacherName"));
				apply.put("studentNumber", student.getString("studentNumber"));
				apply.put("applyReason", reason);
				apply.put("applyTime", now("yyyy-MM-dd HH:mm"));
				apply.put("applyStatus", "0");
				apply.put("creatorId", parent.userId);
				apply.put("readStatus", "0");
				list(data, "retire").add(apply);
				JSONObject reply = ok(null);
				reply.put("message", "挂起申请已提交");
				return reply;
			}
		});
		all.put(Constant.RETIRE_CANCEL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				for (Object item : list(data, "retire")) {
					JSONObject apply = (JSONObject) item;
					if (!apply.getString("applyId").equals(request.get("applyId"))
							|| data.studentOf(parent, apply.getString("studentNumber"), apply.getString("schoolId")) == null) {
						continue;
					}
					if (!"0".equals(apply.getString("applyStatus"))) {
						return fail("该申请已审核，不能撤销");
					}
					list(data, "retire").remove(apply);
					JSONObject reply = ok(null);
					reply.put("message", "挂起申请已撤销");
					return reply;
				}
				return fail("挂起申请不存在");
			}
		});
	}
}
