/*
 * The school stand-in's endpoints for the home screen's five tabs: the timetable (课表: lesson
 * counts, the day's lessons, the online-class alert, my classes), the shop (报班: its hall URL, and
 * the pay gateway its pay step asks), the study lists (学习: subjects, videos, resources), the
 * messages (消息: list, read, delete) and "me" (我的: order page, logout, avatar, student switch,
 * feedback, and the student's QR page, which Files serves). Endpoints registers them; each answers
 * from SchoolData and the request.
 */
package stubs.school;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

import static stubs.school.SchoolServer.fail;
import static stubs.school.SchoolServer.ok;

class HomeEndpoints {
	private static final String NO_STUDENT = "未绑定该学员";
	private static final String WEEKDAYS = "一二三四五六日";
	/** The pay gateway's environments, as the pay SDK names them: production, test, simulator. */
	private static final String[] PAY_HOSTS = {"pay/", "pay-test/", "pay-sim/"};
	/** The provider of each pay channel the gateway serves: Alipay 13, WeChat 17, UnionPay 20. */
	private static final Map<String, String> PLATFORMS = new HashMap<>();
	/** The gateway's own WeChat app id and signing key. */
	private static final String PAY_APP_ID = "wxschoolstub01";
	private static final String PAY_KEY = "pay-key-2c7e90a4b13f";
	/** The QR page's app id and signing key, as MyCodeActivity holds them. */
	private static final String QR_APP_ID = "YOUR_APP_ID";
	private static final String QR_KEY = "YOUR_SIGN_KEY";

	static {
		PLATFORMS.put("13", "alipay");
		PLATFORMS.put("17", "weixin");
		PLATFORMS.put("20", "unionpay");
	}

	/** The parent's student that the request names by studentNumber and schoolId, or null. */
	private static JSONObject student(SchoolData data, Parent parent, Request request) {
		return data.studentOf(parent, request.get("studentNumber", ""), request.get("schoolId", ""));
	}

	private static LocalDate date(String text) {
		try {
			return LocalDate.parse(text == null ? "" : text);
		} catch (DateTimeParseException e) {
			return null;
		}
	}

	private static int positive(String text, int otherwise) {
		try {
			int number = Integer.parseInt(text);
			return number > 0 ? number : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	/** One page of the items; the index counts from 1. */
	private static List<JSONObject> page(List<JSONObject> items, String index, String size) {
		int pageSize = positive(size, 10);
		int from = (int) Math.min(items.size(), (long) (positive(index, 1) - 1) * pageSize);
		return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
	}

	/** Sorts by the key's text, descending (newest first for times of one format) or ascending. */
	private static void sort(List<JSONObject> items, final String key, final boolean descending) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int order = a.getString(key).compareTo(b.getString(key));
				return descending ? -order : order;
			}
		});
	}

	/** The page's URL with the query made of the given names and values. */
	static String link(String page, String... pairs) {
		StringBuilder url = new StringBuilder(page);
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				url.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	/** "每周一、三 18:00-19:30" */
	static String printTime(JSONObject schoolClass) {
		StringBuilder text = new StringBuilder("每周");
		JSONArray weekdays = schoolClass.getJSONArray("weekdays");
		for (int i = 0; i < weekdays.size(); i++) {
			text.append(i == 0 ? "" : "、").append(WEEKDAYS.charAt(weekdays.getIntValue(i) - 1));
		}
		return text + " " + schoolClass.getString("lessonStart") + "-" + schoolClass.getString("lessonEnd");
	}

	/** How many of the lesson dates have come by today. */
	private static int lessonsUsed(List<String> dates, String today) {
		int used = 0;
		for (String day : dates) {
			used += day.compareTo(today) <= 0 ? 1 : 0;
		}
		return used;
	}

	/** A class as ClassBean reads it, for this student, with lessonUsed lessons counted. */
	private static JSONObject classBean(JSONObject schoolClass, JSONObject student, List<String> dates, int lessonUsed) {
		JSONObject bean = new JSONObject();
		for (String key : new String[]{"classCode", "className", "schoolId", "subjectCode", "subjectName", "gradeName",
				"teacherName", "teacherCodes", "printAddress", "lessonStart", "lessonEnd"}) {
			bean.put(key, schoolClass.getString(key));
		}
		bean.put("ownerName", schoolClass.getString("teacherName"));
		bean.put("studentNumber", student.getString("studentNumber"));
		bean.put("lesson", String.valueOf(dates.size()));
		bean.put("lessonUsed", String.valueOf(lessonUsed));
		bean.put("beginTime", dates.isEmpty() ? "" : dates.get(0));
		bean.put("endTime", dates.isEmpty() ? "" : dates.get(dates.size() - 1));
		bean.put("printTime", printTime(schoolClass));
		bean.put("cardCode", schoolClass.getString("classCode") + "-" + student.getString("studentNumber"));
		bean.put("isOnLineClass", String.valueOf(schoolClass.getBooleanValue("online")));
		return bean;
	}

	/** The envelope the study lists read: status, error, dataCount and one page of data. */
	private static JSONObject studyPage(List<JSONObject> items, Request request) {
		sort(items, "createTime", true);
		JSONObject reply = ok(SchoolData.array(page(items, request.get("pageIndex"), request.get("pageSize"))));
		reply.put("dataCount", items.size());
		reply.put("error", "");
		return reply;
	}

	/**
	 * The student's classes that the request's subjectId (a subject's code or name) and classCode
	 * (each if not empty) select.
	 */
	private static List<JSONObject> studyClasses(SchoolData data, JSONObject student, Request request) {
		List<JSONObject> found = new ArrayList<>();
		String subjectId = request.get("subjectId", "");
		String classCode = request.get("classCode", "");
		for (JSONObject schoolClass : data.classesOf(student)) {
			if ((subjectId.isEmpty() || subjectId.equals(schoolClass.getString("subjectCode"))
					|| subjectId.equals(schoolClass.getString("subjectName")))
					&& (classCode.isEmpty() || classCode.equals(schoolClass.getString("classCode")))) {
				found.add(schoolClass);
			}
		}
		return found;
	}

	/** The message, if it is one of the parent's students'. */
	private static JSONObject message(SchoolData data, Parent parent, Request request) {
		JSONObject message = data.message(request.get("messageId", ""));
		if (message == null || data.studentOf(parent, message.getString("studentNumber"), message.getString("schoolId")) == null) {
			return null;
		}
		return message;
	}

	/** The pay gateway's envelope: State "1" with Data, or "0" with the Error. */
	private static JSONObject payReply(String error, JSONObject payInfo) {
		JSONObject reply = new JSONObject();
		reply.put("State", payInfo == null ? "0" : "1");
		reply.put("Error", error);
		reply.put("Data", payInfo);
		return reply;
	}

	/** What the WeChat app is handed to pay the order, signed with the gateway's key. */
	private static JSONObject weixinToken(JSONObject order, String prepayId) {
		Map<String, String> fields = new TreeMap<>();
		fields.put("appid", PAY_APP_ID);
		fields.put("partnerid", "school" + order.getString("schoolId"));
		fields.put("prepayid", prepayId);
		fields.put("package", "Sign=WXPay");
		fields.put("noncestr", SchoolServer.md5(prepayId + order.getString("payOrderId")).substring(0, 16));
		fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			text.append(field.getKey()).append('=').append(field.getValue()).append('&');
		}
		JSONObject token = new JSONObject();
		token.putAll(fields);
		token.put("sign", SchoolServer.md5(text + "key=" + PAY_KEY).toUpperCase());
		return token;
	}

	static void register(Map<String, Endpoint> all) {
		// 课表: ClassFragment and its MyClassFragment pages.
		all.put(Constant.LESSON_COUNT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				LocalDate begin = date(request.get("beginDate"));
				LocalDate end = date(request.get("endDate"));
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (begin == null || end == null || end.isBefore(begin)) {
					return fail("日期不正确");
				}
				Map<String, Integer> counts = new TreeMap<>();
				for (JSONObject schoolClass : data.classesOf(student)) {
					for (String day : SchoolData.lessonDates(schoolClass)) {
						if (day.compareTo(begin.toString()) >= 0 && day.compareTo(end.toString()) <= 0) {
							counts.put(day, counts.containsKey(day) ? counts.get(day) + 1 : 1);
						}
					}
				}
				JSONArray days = new JSONArray();
				for (Map.Entry<String, Integer> count : counts.entrySet()) {
					JSONObject day = new JSONObject();
					day.put("date", count.getKey());
					day.put("count", String.valueOf(count.getValue()));
					days.add(day);
				}
				return ok(days);
			}
		});
		all.put(Constant.LESSON_DETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				LocalDate day = date(request.get("date"));
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (day == null) {
					return fail("日期不正确");
				}
				List<JSONObject> lessons = new ArrayList<>();
				for (JSONObject schoolClass : data.classesOf(student)) {
					List<String> dates = SchoolData.lessonDates(schoolClass);
					int at = dates.indexOf(day.toString());
					if (at >= 0) {
						lessons.add(classBean(schoolClass, student, dates, at + 1));
					}
				}
				sort(lessons, "lessonStart", false);
				return ok(SchoolData.array(lessons));
			}
		});
		all.put(Constant.GET_ONLINECLASS, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				LocalDate day = date(request.get("date"));
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (day == null) {
					return fail("日期不正确");
				}
				JSONObject alert = new JSONObject();
				alert.put("isOnline", "0");
				alert.put("imageUrl", "");
				alert.put("skipUrl", "");
				for (JSONObject schoolClass : data.classesOf(student)) {
					if (schoolClass.getBooleanValue("online") && SchoolData.lessonDates(schoolClass).contains(day.toString())) {
						alert.put("isOnline", "1");
						alert.put("imageUrl", Files.HOST + "img/liveAlert.png");
						alert.put("skipUrl", link(Files.H5 + "liveNotice.html", "className", schoolClass.getString("className"),
								"date", day.toString(), "time", schoolClass.getString("lessonStart") + "-" + schoolClass.getString("lessonEnd")));
					}
				}
				return ok(alert);
			}
		});
		all.put(Constant.MY_CLASS, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				// classStatus "0" has begun, "1" has ended, "2" has not begun.
				String today = LocalDate.now().toString();
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject schoolClass : data.classesOf(student)) {
					List<String> dates = SchoolData.lessonDates(schoolClass);
					if (dates.isEmpty()) {
						continue;
					}
					String status = dates.get(0).compareTo(today) > 0 ? "2" : dates.get(dates.size() - 1).compareTo(today) < 0 ? "1" : "0";
					if (status.equals(request.get("classStatus", "0"))) {
						found.add(classBean(schoolClass, student, dates, lessonsUsed(dates, today)));
					}
				}
				return ok(SchoolData.array(page(found, request.get("pageIndex"), request.get("pageSize"))));
			}
		});

		// 报班: ShoppingWebViewFragment opens the hall for the student; the pay step asks the gateway.
		all.put(Constant.STUDENT_CHANGE_USER, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (!request.get("accessToken", "").equals(parent.vpsToken)) {
					return fail("登录已失效，请重新登录");
				}
				JSONObject reply = ok(null);
				reply.put("url", link(Constant.PHP_Shopping_Hall, "schoolId", student.getString("schoolId"),
						"studentCode", student.getString("studentNumber"), "accessToken", parent.vpsToken));
				return reply;
			}
		});
		Endpoint payInfo = new Endpoint(false, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject order = data.payOrder(request.get("payOrderId", ""));
				String bankId = request.get("bankId", "");
				if (order == null) {
					return payReply("缴费单不存在", null);
				}
				if (order.getBooleanValue("paid")) {
					return payReply("该缴费单已支付", null);
				}
				if (!PLATFORMS.containsKey(bankId)) {
					return payReply("不支持的支付方式", null);
				}
				// A new token for each ask; the order stays unpaid, since no provider reports back.
				String token = UUID.randomUUID().toString().replace("-", "");
				order.put("bankId", bankId);
				order.put("token", token);
				JSONObject info = new JSONObject();
				info.put("PayOrderId", order.getString("payOrderId"));
				info.put("PlatformId", PLATFORMS.get(bankId));
				info.put("Token", "17".equals(bankId) ? weixinToken(order, token) : token);
				return payReply("", info);
			}
		};
		for (String host : PAY_HOSTS) {
			all.put(Files.HOST + host + "AppPay/GetPayInfo", payInfo);
		}

		// 学习: StudyClassFragment's subject tabs and each tab's videos and resources.
		all.put(Constant.GET_SUBJECTS, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String schoolId = request.get("schoolId", "");
				if (data.school(schoolId) == null) {
					return fail("学校不存在");
				}
				Map<String, String> subjects = new LinkedHashMap<>();
				subjects.put("", "最新");
				for (JSONObject schoolClass : data.classes) {
					if (schoolClass.getString("schoolId").equals(schoolId)) {
						subjects.put(schoolClass.getString("subjectCode"), schoolClass.getString("subjectName"));
					}
				}
				JSONArray list = new JSONArray();
				for (Map.Entry<String, String> subject : subjects.entrySet()) {
					JSONObject item = new JSONObject();
					item.put("subjectId", subject.getKey());
					item.put("subjectName", subject.getValue());
					list.add(item);
				}
				return ok(list);
			}
		});
		all.put(Constant.GET_VIDEO_LIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				String number = student.getString("studentNumber");
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject schoolClass : studyClasses(data, student, request)) {
					for (JSONObject video : data.videos) {
						if (!video.getString("classCode").equals(schoolClass.getString("classCode"))
								|| !video.getString("videoName").contains(request.get("searchValue", ""))) {
							continue;
						}
						JSONObject info = new JSONObject();
						for (String key : new String[]{"videoId", "videoName", "classVideoId", "lessonNo", "viewCount",
								"praisedCount", "commentedCount", "storedCount", "classCode"}) {
							info.put(key, video.get(key));
						}
						int mine = video.getJSONObject("studentViews").getIntValue(number);
						info.put("cc_id", video.getString("ccId"));
						info.put("createTime", video.getString("createTime"));
						info.put("className", schoolClass.getString("className"));
						info.put("subjectName", schoolClass.getString("subjectName"));
						info.put("schoolId", schoolClass.getIntValue("schoolId"));
						info.put("myViewCount", mine);
						info.put("limitViewCount", StudyEndpoints.viewsLeft(video, number));
						info.put("isView", mine > 0 ? 1 : 0);
						info.put("imgUrl", "");
						found.add(info);
					}
				}
				return studyPage(found, request);
			}
		});
		all.put(Constant.GET_RESOURCE_LIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject schoolClass : studyClasses(data, student, request)) {
					for (JSONObject resource : data.resources) {
						if (!resource.getString("classCode").equals(schoolClass.getString("classCode"))
								|| !resource.getString("resourceName").contains(request.get("searchValue", ""))) {
							continue;
						}
						JSONObject material = new JSONObject();
						for (String key : new String[]{"resourceId", "resourceName", "resourceExtension", "createTime",
								"viewCount", "classCode"}) {
							material.put(key, resource.get(key));
						}
						material.put("sourceId", resource.getIntValue("resourceId"));
						material.put("resourcePath", Files.HOST + resource.getString("file"));
						material.put("resourcePreviewUrl", Files.HOST + resource.getString("file"));
						material.put("className", schoolClass.getString("className"));
						material.put("subjectName", schoolClass.getString("subjectName"));
						material.put("schoolId", schoolClass.getIntValue("schoolId"));
						found.add(material);
					}
				}
				JSONObject reply = studyPage(found, request);
				reply.put("domain", Files.HOST);
				return reply;
			}
		});

		// 消息: the notice ("0") and homework ("3") lists, newest first, and marking or deleting one.
		all.put(Constant.LISTMESSAGE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				String category = request.get("messageType", "0");
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject message : data.messages) {
					if (message.getString("studentNumber").equals(student.getString("studentNumber"))
							&& message.getString("schoolId").equals(student.getString("schoolId"))
							&& SchoolData.category(message).equals(category)) {
						found.add(message);
					}
				}
				sort(found, "pushTime", true);
				JSONArray items = new JSONArray();
				for (JSONObject message : page(found, request.get("page"), request.get("size"))) {
					JSONObject item = new JSONObject();
					for (String key : new String[]{"messageId", "messageType", "className", "content", "isRead"}) {
						item.put(key, message.getString(key));
					}
					item.put("data", message.toJSONString());
					items.add(item);
				}
				long shown = (long) positive(request.get("page"), 1) * positive(request.get("size"), 10);
				JSONObject reply = ok(items);
				reply.put("isFinal", shown >= found.size() ? "1" : "0");
				return reply;
			}
		});
		all.put(Constant.UPDATEMESSAGE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject message = message(data, parent, request);
				if (message == null) {
					return fail("消息不存在");
				}
				message.put("isRead", "1");
				return ok(null);
			}
		});
		all.put(Constant.DELETEMESSAGE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject message = message(data, parent, request);
				if (message == null) {
					return fail("消息不存在");
				}
				data.messages.remove(message);
				JSONObject reply = ok(null);
				reply.put("message", "删除成功");
				return reply;
			}
		});

		// 我的: MyFragment and the student switch it opens.
		all.put(Constant.GET_ORDERURL, new Endpoint(true, false) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				Parent user = data.userOfToken(request.get("accessToken"));
				if (user == null) {
					return SchoolServer.expired();
				}
				JSONObject student = student(data, user, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				JSONObject reply = ok(null);
				reply.put("url", link(Constant.WOXUE_STUDENT_ORDERLIST, "schoolId", student.getString("schoolId"),
						"studentCode", student.getString("studentNumber"), "accessToken", user.vpsToken));
				return reply;
			}
		});
		all.put(Constant.LOGOUT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				data.signOut(parent);
				JSONObject reply = ok(null);
				reply.put("message", "已注销");
				return reply;
			}
		});
		all.put(Constant.STUDENT_UPLOADICON, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				byte[] image = request.files.get("icon");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				String type = null;
				if (image != null && image.length > 4 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N') {
					type = ".png";
				} else if (image != null && image.length > 4 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8) {
					type = ".jpg";
				}
				if (type == null) {
					return fail("请上传图片");
				}
				String path = "upload/icon/" + student.getString("studentNumber") + "-" + UUID.randomUUID() + type;
				Files.UPLOADED.put(path, image);
				student.put("imageName", Files.HOST + path);
				JSONObject reply = ok(null);
				reply.put("message", "头像上传成功");
				reply.put("imgPath", Files.HOST + path);
				return reply;
			}
		});
		all.put(Constant.CHANE_STUDNET, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				parent.selected = student;
				return ok(null);
			}
		});
		all.put(Constant.FEEDBACK_URL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String content = request.get("content", "").trim();
				if (content.isEmpty()) {
					return fail("请填写反馈内容");
				}
				JSONObject entry = new JSONObject();
				entry.put("userId", parent.userId);
				entry.put("content", content);
				entry.put("longitude", request.get("longitude", ""));
				entry.put("latitude", request.get("latitude", ""));
				data.feedback.add(entry);
				JSONObject reply = ok(null);
				reply.put("message", "感谢您的反馈");
				return reply;
			}
		});
		// ClassActivity, the old splash's home: all the student's classes, kept under their classId, each
		// with its latest exam and homework.
		all.put(Constant.CLASS_LIST_URL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				String today = LocalDate.now().toString();
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject schoolClass : data.classesOf(student)) {
					List<String> dates = SchoolData.lessonDates(schoolClass);
					JSONObject bean = classBean(schoolClass, student, dates, lessonsUsed(dates, today));
					bean.put("classId", schoolClass.getString("classCode") + student.getString("studentNumber") + parent.userId
							+ schoolClass.getString("schoolId"));
					ReportEndpoints.putLatestExam(data, schoolClass, student.getString("studentNumber"), bean);
					HomeworkEndpoints.putLatestHomework(data, schoolClass, student.getString("studentNumber"), bean);
					found.add(bean);
				}
				return ok(SchoolData.array(found));
			}
		});
		// MainActivity's 报班 page (SignupClassFragment) shows the shop only for a student the school has.
		all.put(Constant.STUDENTEXIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				return data.student(request.get("studentNumber", ""), request.get("schoolId", "")) == null ? fail("该学员不存在") : ok(null);
			}
		});
		// MyMessageActivity asks with the user alone: the messages of all the parent's students.
		final Endpoint byStudent = all.get(Constant.LISTMESSAGE);
		all.put(Constant.LISTMESSAGE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) throws Exception {
				if (request.get("studentNumber") != null) {
					return byStudent.answer(data, request, parent);
				}
				List<JSONObject> found = new ArrayList<>();
				for (JSONObject message : data.messages) {
					if (data.studentOf(parent, message.getString("studentNumber"), message.getString("schoolId")) != null) {
						JSONObject item = message.clone();
						item.put("type", message.getString("messageType"));
						item.put("readState", message.getString("isRead"));
						found.add(item);
					}
				}
				sort(found, "pushTime", true);
				return ok(found);
			}
		});
	}

	/**
	 * The student's QR page (MyCodeActivity): sign is the MD5 of the lowercased method, number, name,
	 * school and app id, "$" and the key; classSign that of GetStudentDatePcl, school, number, app id,
	 * "$" and the key. It shows the student's number, name and school and a QR code of the number.
	 */
	static String qrCode(SchoolData data, Request request) throws Exception {
		String code = request.get("studentCode", "");
		String schoolId = request.get("schoolId", "");
		String appId = request.get("appId", "");
		String sign = SchoolServer.md5((request.get("method", "") + code + request.get("studentName", "") + schoolId + appId + "$" + QR_KEY).toLowerCase());
		String classSign = SchoolServer.md5(("GetStudentDatePcl" + schoolId + code + appId + "$" + QR_KEY).toLowerCase());
		if (!QR_APP_ID.equals(appId) || !sign.equalsIgnoreCase(request.get("sign", "")) || !classSign.equalsIgnoreCase(request.get("classSign", ""))) {
			return Files.notice("签名错误");
		}
		JSONObject student = data.student(code, schoolId);
		if (student == null) {
			return Files.notice("学员不存在");
		}
		BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return Files.page(Files.QR_CODE).replace("{studentCode}", code).replace("{studentName}", student.getString("name"))
				.replace("{schoolName}", data.school(schoolId).getString("schoolName"))
				.replace("{qr}", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
	}
}
