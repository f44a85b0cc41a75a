/*
 * The school stand-in's endpoints for the study part (学习) beyond its lists (HomeEndpoints):
 * a video's detail and view quota, counting a view or a material's reading, applying for more
 * views, comments and praise on videos (sourceType 2) and materials (sourceType 1), the video
 * check-ins (punch) with their contents and history. Beside them, the server side of the
 * cloud-disk stand-in (com.gokuai.yunkuandroidsdk.FileDataManager, whose top comment documents
 * paths, parameters, replies and signature): a small file store under 1/file/..., whose files are
 * served back under yunku/<fullpath>. Data: stubs/server/data/school/study.json.
 */
package stubs.school;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.gokuai.yunkuandroidsdk.Config;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.drasato.vps.parents.http.Constant;
import stubs.school.SchoolData.Parent;
import stubs.school.SchoolServer.Endpoint;
import stubs.school.SchoolServer.Request;

import static stubs.school.SchoolServer.fail;
import static stubs.school.SchoolServer.ok;

class StudyEndpoints {
	private static final String NO_STUDENT = "未绑定该学员";
	/** Where the file store's files are served from. */
	static final String YUNKU = "yunku/";
	/** How far a signed request's dateline may lie from now, in seconds. */
	private static final long DATELINE_SKEW = 3600;
	private static final int MAX_COMMENT = 500;

	private static JSONObject study(SchoolData data) {
		return data.part("study");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** The parent's student named by the number (under the given key) and schoolId, or null. */
	private static JSONObject student(SchoolData data, Parent parent, Request request, String numberKey) {
		return data.studentOf(parent, request.get(numberKey, ""), request.get("schoolId", ""));
	}

	/** True if the student sits in the class. */
	private static boolean inClass(SchoolData data, JSONObject student, String classCode) {
		for (JSONObject schoolClass : data.classesOf(student)) {
			if (schoolClass.getString("classCode").equals(classCode)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject videoById(SchoolData data, String videoId) {
		for (JSONObject video : data.videos) {
			if (video.getString("videoId").equals(videoId)) {
				return video;
			}
		}
		return null;
	}

	private static JSONObject videoByClassVideoId(SchoolData data, String classVideoId) {
		for (JSONObject video : data.videos) {
			if (video.getString("classVideoId").equals(classVideoId)) {
				return video;
			}
		}
		return null;
	}

	private static JSONObject resource(SchoolData data, String resourceId) {
		for (JSONObject resource : data.resources) {
			if (resource.getString("resourceId").equals(resourceId)) {
				return resource;
			}
		}
		return null;
	}

	/** The video (sourceType "2") or material (other) a comment or praise is about, or null. */
	private static JSONObject source(SchoolData data, String sourceType, String sourceId) {
		return "2".equals(sourceType) ? videoById(data, sourceId) : resource(data, sourceId);
	}

	/** The video or material with this id: video ids and material ids never meet. */
	private static JSONObject anySource(SchoolData data, String id) {
		JSONObject video = videoById(data, id);
		return video != null ? video : resource(data, id);
	}

	/** Views the student has left of the video: its limit less those used. */
	static int viewsLeft(JSONObject video, String studentNumber) {
		return video.getIntValue("limitViewCount") - video.getJSONObject("studentViews").getIntValue(studentNumber);
	}

	private static JSONObject praise(SchoolData data, String studentNumber, String schoolId, String sourceId) {
		for (Object item : study(data).getJSONArray("praises")) {
			JSONObject praise = (JSONObject) item;
			if (praise.getString("studentNumber").equals(studentNumber) && praise.getString("schoolId").equals(schoolId)
					&& praise.getString("sourceId").equals(sourceId)) {
				return praise;
			}
		}
		return null;
	}

	private static JSONObject comment(SchoolData data, int id) {
		for (Object item : study(data).getJSONArray("comments")) {
			if (((JSONObject) item).getIntValue("id") == id) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** The student's newest check-in of the class video, or null. */
	private static JSONObject latestPunch(SchoolData data, String studentNumber, String classVideoId) {
		JSONObject latest = null;
		for (Object item : study(data).getJSONArray("punches")) {
			JSONObject punch = (JSONObject) item;
			if (punch.getString("studentNum").equals(studentNumber) && punch.getString("classVideoId").equals(classVideoId)) {
				latest = punch;
			}
		}
		return latest;
	}

	private static int nextId(JSONArray items) {
		int id = 0;
		for (Object item : items) {
			id = Math.max(id, ((JSONObject) item).getIntValue("id"));
		}
		return id + 1;
	}

	private static int positive(String text, int otherwise) {
		try {
			int number = Integer.parseInt(text);
			return number > 0 ? number : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	// The file store.

	/** A refusal as the cloud disk sends it: the HTTP status in error_code, and error_msg. */
	private static JSONObject refuse(int code, String message) {
		JSONObject reply = new JSONObject();
		reply.put("error_code", code);
		reply.put("error_msg", message);
		return reply;
	}

	/** Null if the request is signed as FileDataManager documents, else the refusal. */
	static JSONObject unsigned(Request request) {
		if (!Config.ORG_CLIENT_ID.equals(request.get("org_client_id"))) {
			return refuse(401, "org_client_id 无效");
		}
		try {
			if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(request.get("dateline", ""))) > DATELINE_SKEW) {
				return refuse(401, "请求已过期");
			}
		} catch (NumberFormatException e) {
			return refuse(401, "dateline 无效");
		}
		Map<String, String> signed = new TreeMap<>();
		for (String[] field : request.fields) {
			if (!field[0].equals("sign")) {
				signed.put(field[0], field[1]);
			}
		}
		StringBuilder text = new StringBuilder();
		for (String value : signed.values()) {
			text.append(text.length() == 0 ? "" : "\n").append(value);
		}
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(Config.ORG_CLIENT_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String sign = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
			return sign.equals(request.get("sign")) ? null : refuse(401, "签名错误");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The URL the file at fullpath is served from. */
	static String fileUrl(String fullpath) {
		try {
			return new URI("http", null, System.getProperty("stub.host", "127.0.0.1"), SchoolServer.PORT,
					"/" + YUNKU + fullpath, null, null).toASCIIString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A fullpath the store accepts: relative, no empty or parent parts. */
	private static boolean validPath(String fullpath) {
		if (fullpath == null || fullpath.isEmpty() || fullpath.startsWith("/") || fullpath.endsWith("/")) {
			return false;
		}
		for (String part : fullpath.split("/")) {
			if (part.isEmpty() || part.equals("..") || part.equals(".")) {
				return false;
			}
		}
		return true;
	}

	/** Answers a store request once it is signed and names a valid fullpath. */
	private abstract static class FileEndpoint extends Endpoint {
		final String pathKey;

		FileEndpoint(String pathKey) {
			super(false, false);
			this.pathKey = pathKey;
		}

		@Override
		JSONObject answer(SchoolData data, Request request, Parent parent) throws Exception {
			JSONObject refusal = unsigned(request);
			if (refusal != null) {
				return refusal;
			}
			if (pathKey != null && !validPath(request.get(pathKey))) {
				return refuse(400, "fullpath 无效");
			}
			return answer(data, request, study(data).getJSONObject("files"));
		}

		abstract JSONObject answer(SchoolData data, Request request, JSONObject files) throws Exception;
	}

	/** A stored file, or the refusal if there is none. */
	private static JSONObject stored(JSONObject files, String fullpath) {
		JSONObject file = files.getJSONObject(fullpath);
		return file != null ? file : refuse(404, "文件不存在");
	}

	static void register(Map<String, Endpoint> all) {
		// The player: a video's detail with the views left, counting a view, applying for more.
		all.put(Constant.UPOC_GETVIDEODETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				JSONObject video = videoById(data, request.get("videoId", ""));
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (video == null || !video.getString("classVideoId").equals(request.get("classVideoId"))
						|| !inClass(data, student, video.getString("classCode"))) {
					return fail("视频不存在");
				}
				String number = student.getString("studentNumber");
				JSONObject detail = new JSONObject();
				detail.put("ccId", video.getString("ccId"));
				detail.put("videoName", video.getString("videoName"));
				JSONObject punch = latestPunch(data, number, video.getString("classVideoId"));
				JSONObject reply = ok(detail);
				reply.put("limitViewCount", viewsLeft(video, number));
				reply.put("totalViewCount", video.getIntValue("limitViewCount"));
				reply.put("recordStatus", punch == null ? "0" : punch.getString("recordStatus"));
				reply.put("recordId", punch == null ? "0" : punch.getString("id"));
				return reply;
			}
		});
		all.put(Constant.UPOC_ADDRESOURCEREADLOG, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				String fileType = request.get("fileType", "");
				String id = request.get("resourceId", "");
				JSONObject source = "2".equals(fileType) ? videoByClassVideoId(data, id) : "1".equals(fileType) ? resource(data, id) : null;
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (source == null || !inClass(data, student, source.getString("classCode"))) {
					return fail("资源不存在");
				}
				String number = student.getString("studentNumber");
				if ("2".equals(fileType)) {
					if (viewsLeft(source, number) <= 0) {
						return fail("视频观看次数已用尽");
					}
					JSONObject views = source.getJSONObject("studentViews");
					views.put(number, views.getIntValue(number) + 1);
				}
				source.put("viewCount", source.getIntValue("viewCount") + 1);
				JSONObject log = new JSONObject();
				log.put("studentNumber", number);
				log.put("schoolId", student.getString("schoolId"));
				log.put("fileType", fileType);
				log.put("resourceId", id);
				log.put("fromSource", request.get("fromSource", ""));
				log.put("time", now());
				study(data).getJSONArray("readLogs").add(log);
				return ok(null);
			}
		});
		all.put(Constant.UPOC_APPLYVIEW, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				JSONObject video = videoById(data, request.get("videoId", ""));
				String reason = request.get("reason", "").trim();
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (video == null || !video.getString("classVideoId").equals(request.get("classVideoId"))
						|| !inClass(data, student, video.getString("classCode"))) {
					return fail("视频不存在");
				}
				if (reason.isEmpty()) {
					return fail("请填写申请理由");
				}
				if (viewsLeft(video, student.getString("studentNumber")) > 0) {
					return fail("还有观看次数，无需申请");
				}
				JSONArray applications = study(data).getJSONArray("applications");
				for (Object item : applications) {
					JSONObject application = (JSONObject) item;
					if (application.getString("studentNumber").equals(student.getString("studentNumber"))
							&& application.getString("classVideoId").equals(video.getString("classVideoId"))
							&& "0".equals(application.getString("applyStatus"))) {
						return fail("已申请，请等待老师处理");
					}
				}
				JSONObject application = new JSONObject();
				application.put("studentNumber", student.getString("studentNumber"));
				application.put("schoolId", student.getString("schoolId"));
				application.put("videoId", video.getString("videoId"));
				application.put("classVideoId", video.getString("classVideoId"));
				application.put("reason", reason);
				application.put("applyStatus", "0");
				application.put("time", now());
				applications.add(application);
				return ok(null);
			}
		});

		// Comments and praise on videos and materials.
		all.put(Constant.GET_COMMENT_LIST, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				String sourceType = request.get("sourceType", "");
				String sourceId = request.get("sourceId", "");
				if (source(data, sourceType, sourceId) == null) {
					return fail("资源不存在");
				}
				List<JSONObject> found = new ArrayList<>();
				for (Object item : study(data).getJSONArray("comments")) {
					JSONObject comment = (JSONObject) item;
					if (comment.getString("sourceType").equals(sourceType) && comment.getString("sourceId").equals(sourceId)) {
						found.add(0, comment);
					}
				}
				int size = positive(request.get("pageSize"), 10);
				int from = (int) Math.min(found.size(), (long) (positive(request.get("pageIndex"), 1) - 1) * size);
				JSONArray page = new JSONArray();
				for (JSONObject comment : found.subList(from, Math.min(found.size(), from + size))) {
					JSONObject shown = new JSONObject();
					for (String key : new String[]{"id", "userName", "userType", "iconAddress", "createTime", "comment", "replyTo"}) {
						shown.put(key, comment.get(key));
					}
					shown.put("commentId", comment.getString("id"));
					page.add(shown);
				}
				JSONObject reply = ok(page);
				reply.put("dataCount", found.size());
				reply.put("error", "");
				return reply;
			}
		});
		all.put(Constant.UPOC_ADD_COMMENT, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNum");
				String sourceType = request.get("sourceType", "");
				JSONObject source = source(data, sourceType, request.get("sourceId", ""));
				String text = request.get("comment", "").trim();
				String parentId = request.get("parentId", "");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (source == null || !inClass(data, student, source.getString("classCode"))) {
					return fail("资源不存在");
				}
				if (text.isEmpty() || text.length() > MAX_COMMENT) {
					return fail("评论内容为1-" + MAX_COMMENT + "个字");
				}
				JSONObject answered = null;
				if (!parentId.isEmpty() && !parentId.equals("0")) {
					answered = comment(data, positive(parentId, -1));
					if (answered == null || !answered.getString("sourceType").equals(sourceType)
							|| !answered.getString("sourceId").equals(request.get("sourceId"))) {
						return fail("回复的评论不存在");
					}
				}
				JSONArray comments = study(data).getJSONArray("comments");
				JSONObject comment = new JSONObject();
				comment.put("id", nextId(comments));
				comment.put("sourceType", sourceType);
				comment.put("sourceId", request.get("sourceId"));
				comment.put("schoolId", student.getString("schoolId"));
				comment.put("classCode", source.getString("classCode"));
				comment.put("parentId", answered == null ? 0 : answered.getIntValue("id"));
				comment.put("userName", student.getString("name") + "家长");
				comment.put("userType", positive(request.get("userType"), 0));
				comment.put("iconAddress", student.getString("imageName"));
				comment.put("createTime", now());
				comment.put("comment", text);
				comment.put("replyTo", answered == null ? "" : answered.getString("userName"));
				comments.add(comment);
				source.put("commentedCount", source.getIntValue("commentedCount") + 1);
				return ok(null);
			}
		});
		all.put(Constant.UPOC_GETPRAISEINFO, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				String fileId = request.get("fileId", "");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (anySource(data, fileId) == null) {
					return fail("资源不存在");
				}
				boolean praised = praise(data, student.getString("studentNumber"), student.getString("schoolId"), fileId) != null;
				JSONObject state = new JSONObject();
				state.put("hasPraised", praised ? 1 : 0);
				state.put("hasStored", 0);
				JSONObject reply = ok(state);
				reply.put("praiseStatus", praised ? 1 : 0);
				return reply;
			}
		});
		all.put(Constant.UPOC_ADDPRAISE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				String sourceId = request.get("sourceId", "");
				JSONObject source = anySource(data, sourceId);
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (source == null || !inClass(data, student, source.getString("classCode"))) {
					return fail("资源不存在");
				}
				if (praise(data, student.getString("studentNumber"), student.getString("schoolId"), sourceId) != null) {
					return fail("已经点过赞了");
				}
				JSONObject praise = new JSONObject();
				praise.put("studentNumber", student.getString("studentNumber"));
				praise.put("schoolId", student.getString("schoolId"));
				praise.put("sourceId", sourceId);
				study(data).getJSONArray("praises").add(praise);
				source.put("praisedCount", source.getIntValue("praisedCount") + 1);
				return ok(null);
			}
		});
		all.put(Constant.UPOC_DELETEPRAISE, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNumber");
				String fileId = request.get("fileId", "");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				JSONObject praise = praise(data, student.getString("studentNumber"), student.getString("schoolId"), fileId);
				if (praise == null) {
					return fail("还没有点赞");
				}
				study(data).getJSONArray("praises").remove(praise);
				JSONObject source = anySource(data, fileId);
				source.put("praisedCount", Math.max(0, source.getIntValue("praisedCount") - 1));
				return ok(null);
			}
		});

		// Check-ins: the record with its contents (uploads named by their store paths), its
		// detail, and the history of a video's check-ins.
		all.put(Constant.UPOC_ADDVIDEORECORD, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject record;
				JSONArray details;
				try {
					record = JSON.parseObject(request.get("classVideoSignInJson", ""));
					details = JSON.parseArray(request.get("classVideoSignInDetailListJson", ""));
				} catch (JSONException e) {
					return fail("打卡内容格式不正确");
				}
				if (record == null || details == null) {
					return fail("打卡内容格式不正确");
				}
				JSONObject student = data.studentOf(parent, record.getString("StudentCode") == null ? "" : record.getString("StudentCode"),
						record.getString("SchoolId") == null ? "" : record.getString("SchoolId"));
				JSONObject video = videoByClassVideoId(data, String.valueOf(record.getString("ClassVideoId")));
				if (student == null) {
					return fail(NO_STUDENT);
				}
				if (video == null || !video.getString("classCode").equals(record.getString("ClassCode"))
						|| !inClass(data, student, video.getString("classCode"))) {
					return fail("视频不存在");
				}
				if (details.isEmpty()) {
					return fail("请输入打卡内容");
				}
				JSONObject files = study(data).getJSONObject("files");
				JSONArray kept = new JSONArray();
				String created = now();
				for (Object item : details) {
					JSONObject detail = (JSONObject) item;
					int type = detail.getIntValue("contentType");
					String text = detail.getString("contentText") == null ? "" : detail.getString("contentText");
					if (type == 1 && (text.trim().isEmpty() || text.length() > 400)) {
						return fail("打卡内容为1-400个字");
					}
					if (type == 2 && !storedThumb(files, text) || type == 3 && !files.containsKey(text) || type < 1 || type > 3) {
						return fail("打卡内容无效");
					}
					JSONObject kept1 = new JSONObject();
					kept1.put("contentType", type);
					kept1.put("contentText", text);
					kept1.put("contentExt", detail.getString("contentExt") == null ? "" : detail.getString("contentExt"));
					kept1.put("createDate", created);
					kept.add(kept1);
				}
				String number = student.getString("studentNumber");
				JSONObject last = latestPunch(data, number, video.getString("classVideoId"));
				if (last != null && !"2".equals(last.getString("recordStatus"))) {
					return fail("本次课的视频打卡已完成");
				}
				JSONArray punches = study(data).getJSONArray("punches");
				JSONObject punch = new JSONObject();
				punch.put("id", nextId(punches));
				punch.put("schoolId", student.getString("schoolId"));
				punch.put("classCode", video.getString("classCode"));
				punch.put("studentNum", number);
				punch.put("studentName", student.getString("name"));
				punch.put("videoId", video.getString("videoId"));
				punch.put("classVideoId", video.getString("classVideoId"));
				punch.put("lessonNo", video.getString("lessonNo"));
				punch.put("videoName", video.getString("videoName"));
				punch.put("recordStatus", "1");
				punch.put("createDate", created);
				punch.put("details", kept);
				punches.add(punch);
				JSONObject reply = ok(punch.getIntValue("id"));
				reply.put("message", "打卡成功");
				return reply;
			}
		});
		all.put(Constant.UPOC_ADDVIDEORECORD_DETAIL, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNum");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				for (Object item : study(data).getJSONArray("punches")) {
					JSONObject punch = (JSONObject) item;
					if (punch.getString("id").equals(request.get("classVideoSigninId"))
							&& punch.getString("studentNum").equals(student.getString("studentNumber"))
							&& punch.getString("schoolId").equals(student.getString("schoolId"))) {
						JSONArray details = new JSONArray();
						for (Object entry : punch.getJSONArray("details")) {
							JSONObject detail = ((JSONObject) entry).clone();
							detail.put("recordStatus", punch.getString("recordStatus"));
							details.add(detail);
						}
						return ok(details);
					}
				}
				return fail("打卡记录不存在");
			}
		});
		all.put(Constant.UPOC_ADDVIDEORECORD_DETAIL_V2, new Endpoint(true, true) {
			@Override
			JSONObject answer(SchoolData data, Request request, Parent parent) {
				JSONObject student = student(data, parent, request, "studentNum");
				if (student == null) {
					return fail(NO_STUDENT);
				}
				JSONArray history = new JSONArray();
				for (Object item : study(data).getJSONArray("punches")) {
					JSONObject punch = (JSONObject) item;
					if (punch.getString("videoId").equals(request.get("videoId"))
							&& punch.getString("studentNum").equals(student.getString("studentNumber"))
							&& punch.getString("schoolId").equals(student.getString("schoolId"))) {
						history.add(0, historyEntry(punch));
					}
				}
				return ok(history);
			}
		});

		// The cloud disk's file store.
		all.put(Files.HOST + "1/file/create_file", new FileEndpoint("fullpath") {
			@Override
			JSONObject answer(SchoolData data, Request request, JSONObject files) {
				byte[] content = request.files.get("file");
				if (content == null || !String.valueOf(content.length).equals(request.get("filesize"))) {
					return refuse(400, "文件大小不符");
				}
				String fullpath = request.get("fullpath");
				String hash = SchoolServer.md5(fullpath + ":" + SchoolServer.md5(new String(content, StandardCharsets.ISO_8859_1)));
				JSONObject file = new JSONObject();
				file.put("fullpath", fullpath);
				file.put("filename", fullpath.substring(fullpath.lastIndexOf('/') + 1));
				file.put("filehash", hash);
				file.put("filesize", content.length);
				file.put("thumbSmall", fileUrl(fullpath) + "?hash=" + hash);
				file.put("uuidHash", SchoolServer.md5(fullpath));
				files.put(fullpath, file);
				Files.UPLOADED.put(YUNKU + fullpath, content);
				JSONObject reply = new JSONObject();
				reply.put("fullpath", fullpath);
				reply.put("hash", hash);
				return reply;
			}
		});
		all.put(Files.HOST + "1/file/info", new FileEndpoint("fullpath") {
			@Override
			JSONObject answer(SchoolData data, Request request, JSONObject files) {
				return stored(files, request.get("fullpath"));
			}
		});
		all.put(Files.HOST + "1/file/ls", new FileEndpoint(null) {
			@Override
			JSONObject answer(SchoolData data, Request request, JSONObject files) {
				String folder = request.get("fullpath", "");
				String prefix = folder.isEmpty() ? "" : folder + "/";
				List<Object> inside = new ArrayList<>();
				for (Map.Entry<String, Object> file : new TreeMap<>(files).entrySet()) {
					if (file.getKey().startsWith(prefix) && file.getKey().indexOf('/', prefix.length()) < 0) {
						inside.add(file.getValue());
					}
				}
				int start = Math.min(inside.size(), Math.max(0, positive(request.get("start"), 0)));
				JSONObject reply = new JSONObject();
				reply.put("list", inside.subList(start, Math.min(inside.size(), start + positive(request.get("size"), 100))));
				return reply;
			}
		});
		all.put(Files.HOST + "1/file/del", new FileEndpoint(null) {
			@Override
			JSONObject answer(SchoolData data, Request request, JSONObject files) {
				String[] paths = request.get("fullpaths", "").split("\\|");
				for (String fullpath : paths) {
					if (!files.containsKey(fullpath)) {
						return refuse(404, "文件不存在");
					}
				}
				for (String fullpath : paths) {
					files.remove(fullpath);
					Files.UPLOADED.remove(YUNKU + fullpath);
				}
				return new JSONObject();
			}
		});
		all.put(Files.HOST + "1/file/download_url", new FileEndpoint("fullpath") {
			@Override
			JSONObject answer(SchoolData data, Request request, JSONObject files) {
				JSONObject file = stored(files, request.get("fullpath"));
				if (file.containsKey("error_code")) {
					return file;
				}
				JSONObject reply = new JSONObject();
				JSONArray urls = new JSONArray();
				urls.add(fileUrl(request.get("fullpath")));
				reply.put("urls", urls);
				return reply;
			}
		});
	}

	/** True if the URL is the thumbnail of a stored file. */
	private static boolean storedThumb(JSONObject files, String url) {
		for (Object file : files.values()) {
			if (((JSONObject) file).getString("thumbSmall").equals(url)) {
				return true;
			}
		}
		return false;
	}

	/** A check-in as the history reads it: text, media, and the teacher's refusal or comment. */
	private static JSONObject historyEntry(JSONObject punch) {
		JSONObject entry = new JSONObject();
		JSONArray medias = new JSONArray();
		JSONArray teacherMedias = new JSONArray();
		String content = "";
		String teacherText = null;
		String teacherTime = "";
		for (Object item : punch.getJSONArray("details")) {
			JSONObject detail = (JSONObject) item;
			int type = detail.getIntValue("contentType");
			if (type == 1) {
				content = detail.getString("contentText");
			} else if (type == 4) {
				teacherText = detail.getString("contentText");
				teacherTime = detail.getString("createDate");
			} else {
				JSONObject media = new JSONObject();
				boolean picture = type == 2 || type == 5;
				media.put("mediaType", picture ? "1" : "2");
				// A picture is kept as its thumbnail's URL, a voice by its cloud-disk path.
				String url = picture ? detail.getString("contentText") : fileUrl(detail.getString("contentText"));
				media.put("mediaAddress", url);
				media.put("thumbnailAddress", url);
				media.put("duration", detail.getString("contentExt"));
				media.put("recordMediaId", punch.getString("id") + "-" + (medias.size() + teacherMedias.size()));
				(type <= 3 ? medias : teacherMedias).add(media);
			}
		}
		entry.put("recordStatus", punch.getString("recordStatus"));
		entry.put("content", content);
		entry.put("createTime", punch.getString("createDate"));
		entry.put("recordMedias", medias);
		if (teacherText != null && "2".equals(punch.getString("recordStatus"))) {
			JSONObject refusal = new JSONObject();
			refusal.put("refuseContent", teacherText);
			refusal.put("refuseTime", teacherTime);
			entry.put("teacherRefuseDto", refusal);
		} else if (teacherText != null) {
			JSONObject comment = new JSONObject();
			comment.put("content", teacherText);
			comment.put("createTime", teacherTime);
			comment.put("commentMedias", teacherMedias);
			entry.put("teacherComment", comment);
		}
		return entry;
	}
}
