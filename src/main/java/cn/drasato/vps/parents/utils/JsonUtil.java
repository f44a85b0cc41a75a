/*
 * Turns the JSON text of server responses into beans, choosing how to parse each one by the
 * request URL it came from. parseBean builds a JSONObject and hands it to parseBeans2 when type is
 * 2 or to parseBeans when type is 1; parseBeans tests the URL against a long chain of Constant
 * values. Many branches also rewrite the local cache through BeanDao, usually deleting the rows
 * for the same scope before storing the new ones. The request context comes from paramsMap or from
 * SharePrefUtil keys made of a URL constant plus a field name, so those keys must be set before
 * the request is sent. The remaining static helpers group classes by subject, fill growth-day
 * beans, take an initial letter and pull status and message out of a raw response.
 */
package cn.drasato.vps.parents.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.drasato.vps.parents.BaseActivity;
import cn.drasato.vps.parents.VPSApp;
import cn.drasato.vps.parents.activity.BindStudentActivity;
import cn.drasato.vps.parents.bean.ADInfo;
import cn.drasato.vps.parents.bean.AdvertBean;
import cn.drasato.vps.parents.bean.AlertBean;
import cn.drasato.vps.parents.bean.AllKnowledgeBean;
import cn.drasato.vps.parents.bean.BuKaRoomBean;
import cn.drasato.vps.parents.bean.ClassBean;
import cn.drasato.vps.parents.bean.ClassRateBean;
import cn.drasato.vps.parents.bean.CodeBean;
import cn.drasato.vps.parents.bean.DownloadInfo;
import cn.drasato.vps.parents.bean.GKBean;
import cn.drasato.vps.parents.bean.GrowthBean;
import cn.drasato.vps.parents.bean.HomeworkAnswerBean;
import cn.drasato.vps.parents.bean.HomeworkDetailBean;
import cn.drasato.vps.parents.bean.HomeworkHistoryBean;
import cn.drasato.vps.parents.bean.HomeworkImagesBean;
import cn.drasato.vps.parents.bean.HomeworkTeacherReplyBean;
import cn.drasato.vps.parents.bean.HomeworkYunpanDataBean;
import cn.drasato.vps.parents.bean.JDXKStuSubmitBean;
import cn.drasato.vps.parents.bean.KnowledgeBean;
import cn.drasato.vps.parents.bean.LessonDateCountBean;
import cn.drasato.vps.parents.bean.PlayBackBean;
import cn.drasato.vps.parents.bean.PublishBean;
import cn.drasato.vps.parents.bean.RetireBean;
import cn.drasato.vps.parents.bean.SchoolBean;
import cn.drasato.vps.parents.bean.SchoolInfoBean;
import cn.drasato.vps.parents.bean.ScoreCurveClassBean;
import cn.drasato.vps.parents.bean.ScoreRankBean;
import cn.drasato.vps.parents.bean.StatisticBean;
import cn.drasato.vps.parents.bean.StudentBean;
import cn.drasato.vps.parents.bean.StudentInfoBean;
import cn.drasato.vps.parents.bean.StudentSubmitBean;
import cn.drasato.vps.parents.bean.SubjectBean;
import cn.drasato.vps.parents.bean.TeacherDataBean;
import cn.drasato.vps.parents.bean.TeacherThumbNum;
import cn.drasato.vps.parents.bean.ThumbsUpDetailBean;
import cn.drasato.vps.parents.bean.UpdateGrade;
import cn.drasato.vps.parents.bean.UserBean;
import cn.drasato.vps.parents.bean.VoiceisreadBean;
import cn.drasato.vps.parents.bean.WrongTopicBean;
import cn.drasato.vps.parents.bean.WrongTopicDetailBean;
import cn.drasato.vps.parents.dao.BeanDao;
import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.upoc.bean.PunchDetailBean;
import cn.drasato.vps.parents.upoc.bean.RecordAudioBean;
import cn.drasato.vps.parents.upoc.bean.RecordPicBean;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.collection.GrowingIO;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json，返回bean
 */
public class JsonUtil {

	/**
	 * Shared log buffer. Being a CopyOnWriteArrayList, it can be iterated while other threads add
	 * to it: each loop walks a snapshot and never throws ConcurrentModificationException.
	 */
	public static List<String> logList = new CopyOnWriteArrayList<String>();
	
	/**
	 * Joins the entries in order, each followed by a blank line, so entries "a" and "b" give
	 * "a\n\nb\n\n"; the joined text is kept only in a local variable.
	 */
	public static void refreshLogInfo(){
		String AllLog = "";
		for (String log:logList) {
			AllLog += log+"\n\n";
		}
	}
	/**
	 * 获取bean
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseBean(Context context, int type, String url,
			String response, Map<String, String> paramsMap) {
		// The JSONObject constructor throws JSONException for malformed or non-object text; that
		// is caught below, so a bad response gives null rather than an exception.
		try {
			LogUtil.e("TAD", "response:" + response);
			JSONObject jsonObject = new JSONObject(response);
			// Type 2 goes to the short table in parseBeans2 and type 1 to the full table in
			// parseBeans; any other type parses the text and then falls through to null.
			if (2 == type) {
				return (T) parseBeans2(context, url, jsonObject, paramsMap);
			}
			if (1 == type) {
				return (T) parseBeans(context, url, jsonObject, paramsMap);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Callers must expect null for unparsable JSON, for an unknown type and for any URL the
		// chosen table does not handle.
		return null;
	}

	/**
	 * Handles three URL constants, all of which read the "data" array as SchoolInfoBean objects;
	 * every other URL gives null. url must be non-null, because equals is called on it.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T parseBeans2(Context context, String url,
			JSONObject jsonObject, Map<String, String> paramsMap) {
		if (url.equals(Constant.BINDINGSTUDENT_URL)) {
			return (T) parseJson2List(jsonObject, SchoolInfoBean.class);
		} else if (url.equals(Constant.CHECKSTUDENT_URL)) {
			return (T) parseJson2List(jsonObject, SchoolInfoBean.class);
		} else if (url.equals(Constant.CHECK_STUDENT_URL)){
			return (T) parseJson2List(jsonObject, SchoolInfoBean.class);
		}
		return null;
	}

	/**
	 * Each branch matches one Constant URL. Branches that only return beans hand the caller the
	 * raw JSONObject, because beans starts out as the response object itself.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T parseBeans(Context context, String url,
			JSONObject jsonObject, Map<String, String> paramsMap) {
		// pass-through urls hand back the raw response object
		Object beans = jsonObject;
		// One map shared by several branches as DAO query criteria; each branch that uses it
		// clears it first.
		HashMap<String, Object> whereMap = new HashMap<String, Object>();
		// Login: stores the user, rebuilds the cached student list and restores which student is
		// selected.
		if (url.equals(Constant.LOGIN_URL)) {
			UserBean userBean = null;
			// A null user means "data" was missing or could not be mapped; the early return below
			// then leaves the stored user and students untouched.
			userBean = (UserBean) parseJson2Object(jsonObject, UserBean.class);
			if (userBean != null) {
				GrowingIO growingIO = GrowingIO.getInstance();
				growingIO.setCS1("userId", userBean.getUserId());
			} else {
				return null;
			}
			// Works on a copy of the user's student list. Each student's id is its school id
			// joined with its student number, so one number in two schools stays distinct.
			List<StudentInfoBean> tempBeans = new ArrayList<StudentInfoBean>();
			SharePrefUtil.setStr("user_id", userBean.getUserId());
			tempBeans.clear();
			tempBeans.addAll(userBean.getStudents());
			if (!Utils.collectionIsEmpty(tempBeans)){
				for (StudentInfoBean tempBean : tempBeans){
					tempBean.setStudentId(tempBean.getSchoolId() + tempBean.getStudentNum());
				}
			}
			// Replaces the stored user: the table is emptied through deleteAll before this user is
			// created.
			BeanDao dao = new BeanDao(context, UserBean.class);
			dao.deleteAll();
			dao.create(userBean);

			BeanDao tempDao = new BeanDao(context, StudentInfoBean.class);
			// The previously selected student is read before the student rows are rewritten, so
			// the selection can be found again in the new list.
			StudentInfoBean tempBean = tempDao.getSelectStudent();
			// No students at all: every stored student is removed and BindStudentActivity is
			// opened with className "LoginActivity". context must be a BaseActivity here or the
			// cast throws ClassCastException, and the method returns null.
			if (tempBeans.size() == 0) {
				tempDao.deleteAll(tempDao.getAllStudent());
				((BaseActivity) context).sendBundle.putString("className", "LoginActivity");
				((BaseActivity) context).pullInActivity(BindStudentActivity.class);
				beans = null;
			} else {
				// By default the first student is selected and gets "1" appended to its id; every
				// student is tagged with the user id just saved in preferences.
				for (int i = 0; i < tempBeans.size(); i++) {
					if (i == 0){
						tempBeans.get(0).setIsSelector("1");
						tempBeans.get(0).setStudentId(tempBeans.get(0).getStudentId() + "1");
					}
					tempBeans.get(i).setUserId(SharePrefUtil.getStr("user_id"));
				}
				// contains and indexOf rely on StudentInfoBean.equals. When the old selection is
				// still present, the rows are replaced and that same student is marked selected
				// again.
				if (tempBean != null && tempBeans.contains(tempBean)){
					tempDao.deleteforUserId();
					tempDao.createOrUpdateList(tempBeans);
					tempDao.updateStudents();
					StudentInfoBean studentInfoBean = tempBeans.get(tempBeans.indexOf(tempBean));
					studentInfoBean.setIsSelector("1");
					LogUtil.e("TAD", "studentInfoBean:" + studentInfoBean.getStudentName());
					tempDao.updata(studentInfoBean);
				}else {
					// Otherwise the selection saved in preferences as student number plus school
					// id is tried; the probe bean carries only those two fields, so the match
					// depends on what StudentInfoBean.equals compares.
					String isSelectorNumber = SharePrefUtil.getStr("isSelectorNumber");
					String isSelectorSchoolId = SharePrefUtil.getStr("isSelectorSchoolId");
					if (!TextUtils.isEmpty(isSelectorNumber)){
						StudentInfoBean tempBean1 = new StudentInfoBean();
						tempBean1.setStudentNum(isSelectorNumber);
						tempBean1.setSchoolId(isSelectorSchoolId);
						tempBean1.setIsSelector("1");
						if (tempBeans.contains(tempBean1)){
							tempDao.deleteforUserId();
							tempDao.createOrUpdateList(tempBeans);
							tempDao.updateStudents();
							StudentInfoBean studentInfoBean = tempBeans.get(tempBeans.indexOf(tempBean1));
							studentInfoBean.setIsSelector("1");
							tempDao.updata(studentInfoBean);
						}else {
							tempDao.deleteforUserId();
							tempDao.createOrUpdateList(tempBeans);
						}
					}else {
						tempDao.deleteforUserId();
						tempDao.createOrUpdateList(tempBeans);
					}
				}
				// The analytics event and the push account alias are set only on a login with at
				// least one student.
				Utils.statistics(context, new StatisticBean("APLogin", SharePrefUtil.getStr("user_id"), "", ""));
				MiPushClient.setUserAccount(context, "" + userBean.getUserId(), null);
				beans = userBean;
			}

		} else if (url.equals(Constant.CLASS_LIST_URL)) {

			// An empty class list returns null before the cache is touched. The first class's
			// student number and school id scope both the delete and the read-back, so the list
			// must belong to a single student.
			BeanDao dao = new BeanDao(context, ClassBean.class);
			List<ClassBean> lists = parseJson2List(jsonObject, ClassBean.class);
			if (Utils.collectionIsEmpty(lists)) {
				return null;
			}
			dao.deleteStudentNumClass(lists.get(0).getStudentNumber(), lists.get(0).getSchoolId());
			dao.createOrUpdateList(lists);
			// The caller gets the classes as read back from the DAO, not the parsed list.
			beans = dao.getClassBySubjectCode(lists.get(0).getStudentNumber(), lists.get(0).getSchoolId());
		} else if (url.equals(Constant.CHECKPOINTANALYSIS_STUDENT)) {
			// Each class group becomes KnowledgeBean rows; the subject, default class and student
			// come from preferences stored under this URL's prefix.
			List<AllKnowledgeBean> allKnowledgeBean = parseJson2List(
					jsonObject, AllKnowledgeBean.class);
			List<KnowledgeBean> knowbeans = new ArrayList<KnowledgeBean>();
			String subjectCode = SharePrefUtil
					.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "subjectCode");
			String classCode_default = SharePrefUtil
					.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "classCode");
			String studentNumber = SharePrefUtil
					.getStr(Constant.CHECKPOINTANALYSIS_STUDENT + "studentNumber");
			for (int i = 0; i < allKnowledgeBean.size(); i++) {
				// A class with no data still gets one placeholder row: haveDate "0" and a random
				// UUID as level2Code so each placeholder key is distinct. A placeholder for the
				// default class goes to the front.
				if (allKnowledgeBean.get(i).getData().size() == 0) {
					KnowledgeBean knowledgeBean = new KnowledgeBean();
					knowledgeBean.setClassName(allKnowledgeBean.get(i)
							.getClassName());
					knowledgeBean.setStudentNumber(studentNumber);
					knowledgeBean.setLevel2Code(UUID.randomUUID().toString());
					knowledgeBean.setSubjectCode(subjectCode);
					knowledgeBean.setClassCode(allKnowledgeBean.get(i)
							.getClassCode());
					knowledgeBean.setHaveDate("0");

					if (classCode_default.equals(knowledgeBean.getClassCode()
							.trim()))
						knowbeans.add(0, knowledgeBean);
					else
						knowbeans.add(knowledgeBean);
				} else {
					// Real rows get haveDate "1". Rows of the default class are inserted at index
					// j, so the group keeps its own order at the head: with [A, B] already listed,
					// default rows x0 and x1 land at 0 and 1, giving [x0, x1, A, B].
					int size = allKnowledgeBean.get(i).getData().size();
					for (int j = 0; j < size; j++) {
						KnowledgeBean knowledgeBean = allKnowledgeBean.get(i)
								.getData().get(j);
						knowledgeBean.setClassName(allKnowledgeBean.get(i)
								.getClassName());
						knowledgeBean.setStudentNumber(studentNumber);
						knowledgeBean.setSubjectCode(subjectCode);
						knowledgeBean.setHaveDate("1");
						knowledgeBean.setClassCode(allKnowledgeBean.get(i)
								.getClassCode());
						if (classCode_default.equals(knowledgeBean
								.getClassCode().trim()))
							knowbeans.add(j, knowledgeBean);
						else
							knowbeans.add(knowledgeBean);
					}
				}

			}
			// The result comes from a DAO query by student, subject and user id, not from the
			// knowbeans order built above.
			whereMap.clear();
			whereMap.put("studentNumber", studentNumber);
			whereMap.put("subjectCode", subjectCode);
			whereMap.put("userId", SharePrefUtil.getStr("user_id"));
			BeanDao dao = new BeanDao(VPSApp.getInstance(), KnowledgeBean.class);
			dao.deleteCurve(studentNumber, subjectCode);
			dao.createOrUpdateList(knowbeans);
			return (T) dao.query(whereMap);
		} else if (url.equals(Constant.SCORECURVE_URL)) {
			// Each score curve is tagged with the subject from preferences; the stored curves for
			// that student and subject are replaced and the parsed list is returned.
			List<ScoreCurveClassBean> scores = parseJson2List(jsonObject,
					ScoreCurveClassBean.class);
			BeanDao dao = new BeanDao(VPSApp.getInstance(),
					ScoreCurveClassBean.class);
			String studentNumber = SharePrefUtil
					.getStr(Constant.SCORECURVE_URL + "studentNumber");
			String subjectCode = SharePrefUtil
					.getStr(Constant.SCORECURVE_URL + "subjectCode");
			for (ScoreCurveClassBean score : scores) {
				score.setSubjectCode(subjectCode);
			}
			dao.deleteCurve(studentNumber, subjectCode);
			dao.createOrUpdateList(scores);
			beans = scores;
		} else if (url.equals(Constant.GET_GROWTH)) {
			// On page "1" the response's updateTime is saved under this URL plus class code plus
			// student number. A missing updateTime is only logged and the branch goes on.
			try {
				if ("1".equals(paramsMap.get("page"))) {
					SharePrefUtil.setStr(Constant.GET_GROWTH + paramsMap.get("classCode")
							+ paramsMap.get("studentNumber"), jsonObject.getString("updateTime"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			BeanDao dao = new BeanDao(context, PublishBean.class);
			// Page "1" clears the cached growth rows for the class and student, so the first page
			// replaces the cache and later pages add to it.
			if ("1".equals(paramsMap.get("page"))) {
				dao.deleteGrowth(paramsMap.get("classCode"), paramsMap.get("studentNumber"));
			}
			List<PublishBean> lists = parseJson2List(jsonObject,
					PublishBean.class);
			// Raw records are stored one per row before merging, so the cache keeps the unmerged
			// records.
			dao.createOrUpdateList(lists);
			List<PublishBean> beans1 = new ArrayList<PublishBean>();
			ArrayList<String> list = null;
			ArrayList<String> pic_list = null;
			PublishBean bean = null;
			// An empty list leaves beans1 empty, so an empty list is returned, not null.
			if (Utils.collectionIsEmpty(lists)) {

			} else if (lists.size() <= 1) {
				PublishBean tmpBean = lists.get(0);
				list = new ArrayList<String>();
				pic_list = new ArrayList<String>();
				if ("2".equals(tmpBean.getStatusType())) {
					tmpBean.setYunPan(tmpBean.getPhoto());
				} else if (!TextUtils.isEmpty(tmpBean.getPhoto())) {
					list.add(tmpBean.getPhoto());
				}
				if (!TextUtils.isEmpty(tmpBean.getThumbnailAddress())) {
					pic_list.add(tmpBean.getThumbnailAddress());
				}
				tmpBean.setPhotos(list);
				tmpBean.setThumbnailAddressPhotos(pic_list);
				beans1.add(tmpBean);
			} else {
				// consecutive records of the same send batch are merged into one bean
				for (int index = 0; index < lists.size(); index++) {
					if (index == 0) {
						bean = lists.get(index);
						list = new ArrayList<String>();
						pic_list = new ArrayList<String>();
						if ("2".equals(lists.get(index).getStatusType())) {
							bean.setYunPan(lists.get(index).getPhoto());
						} else {
							if (!TextUtils.isEmpty(lists.get(index).getPhoto())) {
								list.add(lists.get(index).getPhoto());
							}
						}
						if (!TextUtils.isEmpty(lists.get(index).getThumbnailAddress())) {
							pic_list.add(lists.get(index)
									.getThumbnailAddress());
						}
					} else {
						// Batches are compared as trimmed strings; every record needs a non-null
						// sendBatch here, or toString throws NullPointerException.
						if (lists.get(index)
								.getSendBatch()
								.toString()
								.trim()
								.equals(lists.get(index - 1).getSendBatch()
										.toString().trim())) {
							if ("2".equals(lists.get(index).getStatusType())) {
								bean.setYunPan(lists.get(index).getPhoto());
							} else {
								if (!TextUtils.isEmpty(lists.get(index).getPhoto())) {
									list.add(lists.get(index).getPhoto());
								}
							}
							if (!TextUtils.isEmpty(lists.get(index).getThumbnailAddress())) {
								pic_list.add(lists.get(index)
										.getThumbnailAddress());
							}
							// When the list ends inside a run, the run's bean is added here;
							// without this the last group would be lost.
							if (index == lists.size() - 1) {
								bean.setPhotos(list);
								bean.setThumbnailAddressPhotos(pic_list);
								beans1.add(bean);
							}
						} else {
							// The batch changed: the finished bean is added and the current record
							// starts a new run with fresh lists.
							bean.setPhotos(list);
							bean.setThumbnailAddressPhotos(pic_list);
							beans1.add(bean);
							bean = lists.get(index);
							list = new ArrayList<String>();
							pic_list = new ArrayList<String>();
							if ("2".equals(lists.get(index).getStatusType())) {
								bean.setYunPan(lists.get(index).getPhoto());
							} else {
								if (!TextUtils.isEmpty(lists.get(index).getPhoto())) {
									list.add(lists.get(index).getPhoto());
								}
							}
							if (!TextUtils.isEmpty(lists.get(index).getThumbnailAddress())) {
								pic_list.add(lists.get(index)
										.getThumbnailAddress());
							}

							// When the record that starts a new run is also the last one, it is
							// added at once as a bean of its own.
							if (index == lists.size() - 1) {
								bean.setPhotos(list);
								bean.setThumbnailAddressPhotos(pic_list);
								beans1.add(bean);
							}
						}
					}

				}


			}
			beans = beans1;

		} else if (url.equals(Constant.DELDTE_GROWTH)) {
			// Deletes the cached rows for this batch and student, then returns the same query
			// again so the caller sees what is left.
			BeanDao dao = new BeanDao(context, PublishBean.class);
			whereMap.clear();
			whereMap.put("sendBatch", paramsMap.get("sendBatch"));
			whereMap.put("studentNumber", paramsMap.get("studentNumber"));
			dao.deleteList((List<PublishBean>)dao.query(whereMap));
			return (T) dao.query(whereMap);
		} else if (url.equals(Constant.SEND_STATES)) {
			// Removes the cached growth record whose id is the response's statusId; the branch
			// always returns null.
			try {
				String statusId = jsonObject.getString("statusId");
				BeanDao dao = new BeanDao(context, PublishBean.class);
				PublishBean bean = (PublishBean) dao.queryForId(statusId);
				dao.delete(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			beans = null;
		} else if (url.equals(Constant.BINDINGSTUDENT_URL)) {
			return (T) beans;
		} else if (url.equals(Constant.CHECKSTUDENT_URL)) {
			List<SchoolInfoBean> tempBeans = parseJson2List(jsonObject, SchoolInfoBean.class);
			return (T) tempBeans;
		} else if (url.equals(Constant.GETSTUDENT_URL)) {
			// Returns "studentCode,studentName,schoolId" joined by commas; a missing key gives
			// null.
			try {
				return (T) (jsonObject.getString("studentCode") + "," + jsonObject.getString("studentName") + ","
						+ jsonObject.getString("schoolId"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			beans = null;
		} else if (url.equals(Constant.HOMEWORKHISTORY)) {
			List<HomeworkHistoryBean> homelistbeans = new ArrayList<HomeworkHistoryBean>();
			homelistbeans.addAll(parseJson2List(jsonObject,
					HomeworkHistoryBean.class));
			String classCode_default = SharePrefUtil.getStr(Constant.HOMEWORKHISTORY+"classCode");
			BeanDao homeworkListDao = new BeanDao(context,HomeworkHistoryBean.class);
			for (HomeworkHistoryBean homework : homelistbeans){
				homework.setStudentNumber(SharePrefUtil.getStr(Constant.HOMEWORKHISTORY + "studentNumber"));
			}
			homeworkListDao.deleteByClassCode(classCode_default);
			homeworkListDao.createOrUpdateList(homelistbeans);
			return (T)homelistbeans;
		} else if (url.equals(Constant.HOMEWORKHISTORY2)) {
			List<HomeworkHistoryBean> homelistbeans = new ArrayList<HomeworkHistoryBean>();
			homelistbeans.addAll(parseJson2List(jsonObject,
					HomeworkHistoryBean.class));
			String classCode_default = SharePrefUtil.getStr(Constant.HOMEWORKHISTORY+"classCode");
			BeanDao homeworkListDao = new BeanDao(context,HomeworkHistoryBean.class);
			for (HomeworkHistoryBean homework : homelistbeans){
				homework.setStudentNumber(SharePrefUtil.getStr(Constant.HOMEWORKHISTORY + "studentNumber"));
			}
			homeworkListDao.deleteByClassCode(classCode_default);
			homeworkListDao.createOrUpdateList(homelistbeans);
			return (T)homelistbeans;
		} else if (url.equals(Constant.HOMEWORKANSWERDETAIL)) {
			HomeworkDetailBean bean = (HomeworkDetailBean)parseJson2Object(jsonObject, HomeworkDetailBean.class);
			// A null detail or an empty homework id returns null before any cached row is deleted.
			if (bean == null || TextUtils.isEmpty(bean.getHomeworkId())){
				return null;
			}
			String studentNum = paramsMap.get("studentNumber");
			BeanDao beanDao = new BeanDao(context, HomeworkDetailBean.class);
			beanDao.createOrUpdate(bean);
			BeanDao voiceisreadBeanDao = new BeanDao(context, VoiceisreadBean.class);
			BeanDao replyDao = new BeanDao(context, HomeworkTeacherReplyBean.class);
			// Teacher replies, parent replies and answers for this homework and student are
			// deleted first, then rebuilt from the response.
			replyDao.deleteByParam("homeworkId", bean.getHomeworkId(), "studentNum", studentNum, "TEACHER");
			replyDao.deleteByParam("homeworkId", bean.getHomeworkId(), "studentNum", studentNum, "PARENTS");
			BeanDao answerDao = new BeanDao(context, HomeworkAnswerBean.class);
			answerDao.deleteByParam("homeworkId", bean.getHomeworkId(), "studentNum", studentNum);
			ArrayList<HomeworkAnswerBean> answers = bean.getHomeworkAnswer();
			// VOICE answers are stored as parent replies marked as answered, read and synced, with
			// the media id as row id; every other answer type is stored as an answer row keyed by
			// its media id.
			for (int i =0 ; i < answers.size(); i++){
				HomeworkAnswerBean answer = answers.get(i);
				if ("VOICE".equals(answer.getType())){
					HomeworkTeacherReplyBean tempbean = new HomeworkTeacherReplyBean();
					tempbean.setTeacherName(bean.getTeacherName());
					tempbean.setContent(answer.getPic());
					tempbean.setFrom("PARENTS");
					tempbean.setIsAnswer("1");
					tempbean.setHomeworkId(bean.getHomeworkId());
					tempbean.setMediaId(answer.getMediaId());
					tempbean.setIsRead("1");
					tempbean.setIsSyn("1");
					tempbean.setSendBatch(bean.getSendBatch());
					tempbean.setStudentNum(studentNum);
					tempbean.setVoiceTime(answer.getVoiceTime());
					tempbean.setUpdateTime("1");
					tempbean.setUserId(answer.getUserId());
					tempbean.setType(answer.getType());
					tempbean.setId(answer.getMediaId());
					replyDao.createOrUpdate(tempbean);
				}else {
					answer.setHomeworkId(bean.getHomeworkId());
					answer.setUserId(SharePrefUtil.getStr("user_id"));
					answer.setSendBatch(bean.getSendBatch());
					answer.setStudentNum(studentNum);
					answer.setId(answer.getMediaId());
					answerDao.createOrUpdate(answer);
				}
				
			}
			// The other answers are added into the teacher reply list itself, so the returned
			// bean's teacher replies include them too.
			ArrayList<HomeworkTeacherReplyBean> replyBeans = bean.getTeacherReply();
			replyBeans.addAll(bean.getHomeworkOtherAnswer());
			for (int j = 0; j < replyBeans.size(); j++){
				HomeworkTeacherReplyBean replyBean = replyBeans.get(j);
				// A voice reply's file name is the text after the last "/", so ".../a/b.amr" gives
				// "b.amr". Its read-state row has id name plus student number; a new row starts
				// unread only when the reply is from TEACHER, and an existing row keeps its state.
				if (replyBean.getType().equals("VOICE")){
					String voicename = replyBean.getContent().substring(replyBean.getContent().lastIndexOf("/") + 1);
					VoiceisreadBean voiceisreadBean = voiceisreadBeanDao.queryByVoiceName(voicename, studentNum);
					if (voiceisreadBean == null){
						voiceisreadBean = new VoiceisreadBean();
						voiceisreadBean.setVoiceName(voicename);
						voiceisreadBean.setIsread(replyBean.getFrom().equals("TEACHER") ? "0" : "1");
						voiceisreadBean.setStudentNum(studentNum);
						voiceisreadBean.setTimeSize(replyBean.getVoiceTime());
						voiceisreadBean.setId(voicename+studentNum);
						voiceisreadBeanDao.createOrUpdate(voiceisreadBean);
					}
					if (TextUtils.isEmpty(replyBean.getVoiceTime())){
						replyBean.setVoiceTime(voiceisreadBean.getTimeSize());
					}
					replyBean.setIsRead(voiceisreadBean.getIsread());
				}
				// A reply without a media id uses its reply id, so later media-id lookups still
				// find it.
				if (TextUtils.isEmpty(replyBean.getMediaId())){
					replyBean.setMediaId(replyBean.getReplyId());
				}
				replyBean.setIsAnswer("0");
				replyBean.setTeacherName(bean.getTeacherName());
				replyBean.setHomeworkId(bean.getHomeworkId());
				replyBean.setUserId(SharePrefUtil.getStr("user_id"));
				replyBean.setSendBatch(bean.getSendBatch());
				replyBean.setStudentNum(studentNum);
				// The id is send batch, student number and list index joined: "B7", "42" and index
				// 0 give "B7420". The id therefore depends on the reply's position in the list.
				replyBean.setId(bean.getSendBatch() + studentNum + j);

			}
			replyDao.createOrUpdateList(replyBeans);
			// Images and cloud-drive items get their homework id, the user id and an id built from
			// send batch plus index before being stored.
			ArrayList<HomeworkImagesBean> imagesBeans = bean.getHomeworkImages();
			BeanDao imagesdDao = new BeanDao(context, HomeworkImagesBean.class);
			for (int k = 0; k < imagesBeans.size(); k++){
				HomeworkImagesBean imagesBean = imagesBeans.get(k);
				imagesBean.setHomeworkId(bean.getHomeworkId());
				imagesBean.setUserId(SharePrefUtil.getStr("user_id"));
				imagesBean.setId(bean.getSendBatch() + k);
			}
			imagesdDao.createOrUpdateList(imagesBeans);
			ArrayList<HomeworkYunpanDataBean> yunpanimages = bean.getHomeworkYunpanData();
			BeanDao yunpanimagesDao = new BeanDao(context, HomeworkYunpanDataBean.class);
			for (int m = 0; m < yunpanimages.size(); m++){
				HomeworkYunpanDataBean yunpandataBean = yunpanimages.get(m);
				yunpandataBean.setHomeworkId(bean.getHomeworkId());
				yunpandataBean.setUserId(SharePrefUtil.getStr("user_id"));
				yunpandataBean.setId(bean.getSendBatch() + m);
			}
			yunpanimagesDao.createOrUpdateList(yunpanimages);
			// Local replies not yet synced ("0") are checked against synced ones ("1"): TEXT by
			// content, others by the file name after the last "/". A local copy that already has a
			// synced match is deleted by media id.
			ArrayList<HomeworkTeacherReplyBean> replayNoSynData = (ArrayList<HomeworkTeacherReplyBean>)replyDao.queryReplyNoSyn("0",bean.getHomeworkId());

			// drop unsynced local replies that already exist as synced ones
			if (!Utils.collectionIsEmpty(replayNoSynData)){
				for (int l = 0; l < replayNoSynData.size(); l++){
					ArrayList<HomeworkTeacherReplyBean> replySynData;
					HomeworkTeacherReplyBean replyNoSynBean = replayNoSynData.get(l); 
					if ("TEXT".equals(replyNoSynBean.getType())){
						replySynData = (ArrayList<HomeworkTeacherReplyBean>)replyDao.queryReplyIsSyn("1", bean.getHomeworkId(), replyNoSynBean.getContent());
					}else{
						replySynData = (ArrayList<HomeworkTeacherReplyBean>)replyDao.queryReplyIsSyn("1", bean.getHomeworkId(), replyNoSynBean.getContent()
								.substring(replayNoSynData.get(l).getContent()
										.lastIndexOf("/") + 1));
					}
					if (!Utils.collectionIsEmpty(replySynData)){
						replyDao.deleteByMediaId(replyNoSynBean.getMediaId());
					}
				}
			}
			return (T) bean;
		} else if (url.equals(Constant.HOMEWORK_SUBMIT_OR_NOT)) {
			// Without a class code, null is returned before any parsing or storage.
			if (TextUtils.isEmpty(paramsMap.get("classCode"))) {
				return null;
			}
			List<StudentSubmitBean> studentSubmitBeans = new ArrayList<StudentSubmitBean>();
			if (!Utils.collectionIsEmpty(parseJson2List(jsonObject, StudentSubmitBean.class))){
				studentSubmitBeans.addAll(parseJson2List(jsonObject, StudentSubmitBean.class));
			}
			// Row id is the upper-cased class code plus the upper-cased student number, so "c1"
			// and "s9" give "C1S9"; a row with no student number gets just "C1".
			for (StudentSubmitBean bean : studentSubmitBeans){
				if (bean != null){
					if (TextUtils.isEmpty(bean.getStudentNumber())){
						bean.setId(paramsMap.get("classCode").toUpperCase());
					}else {
						bean.setId(paramsMap.get("classCode").toUpperCase() + bean.getStudentNumber().toUpperCase());
					}
				}
			}
			// The cached rows for this class and homework are replaced, and the list returned is
			// read back from the DAO.
			BeanDao studentSubmitDao = new BeanDao(context, StudentSubmitBean.class);
			studentSubmitDao.deleteSubmitStudents(paramsMap.get("classCode"), paramsMap.get("homeworkId"));
			studentSubmitDao.createOrUpdateList(studentSubmitBeans);
			return (T) studentSubmitDao.getSubmitStudnet(paramsMap.get("classCode"), paramsMap.get("homeworkId"));
		} else if (url.equals(Constant.HOMEWORK_JDXK)) {
			if (TextUtils.isEmpty(paramsMap.get("classCode"))) {
				return null;
			}
			String schoolId = paramsMap.get("schoolId");
			String classCode = paramsMap.get("classCode");
			String homeworkId = paramsMap.get("homeworkId");
			JDXKStuSubmitBean jdxkStuSubmit = new JDXKStuSubmitBean();
			// Course fields come from the top level of the response; a missing key skips the
			// setters after it, including the composite id of school id, class code and homework
			// id.
			try {
				jdxkStuSubmit.setCourseImg(jsonObject.getString("courseImg"));
				jdxkStuSubmit.setCourseId(jsonObject.getString("courseId"));
				jdxkStuSubmit.setCourseTitle(jsonObject.getString("courseTitle"));
				jdxkStuSubmit.setJdxkSubId(schoolId + classCode + homeworkId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The parsed "data" list is added to a second time before the ids are set, and all
			// rows are then stored.
			List<StudentSubmitBean> studentSubmitBeans = parseJson2List(jsonObject, StudentSubmitBean.class);
			if (!Utils.collectionIsEmpty(parseJson2List(jsonObject, StudentSubmitBean.class))){
				studentSubmitBeans.addAll(parseJson2List(jsonObject, StudentSubmitBean.class));
			}
			for (StudentSubmitBean bean : studentSubmitBeans){
				if (bean != null){
					if (TextUtils.isEmpty(bean.getStudentNumber())){
						bean.setId(paramsMap.get("classCode").toUpperCase());
					}else {
						bean.setId(paramsMap.get("classCode").toUpperCase() + bean.getStudentNumber().toUpperCase());
					}
				}
			}
			BeanDao studentSubmitDao = new BeanDao(context, StudentSubmitBean.class);
			BeanDao jdxkSubmitDao = new BeanDao(context, JDXKStuSubmitBean.class);
			studentSubmitDao.deleteSubmitStudents(paramsMap.get("classCode"), paramsMap.get("homeworkId"));
			studentSubmitDao.createOrUpdateList(studentSubmitBeans);
			// The attached submission list is read back from the DAO. The combined bean then
			// replaces any cached one with the same id.
			jdxkStuSubmit.setStudentSubmitBeanList(studentSubmitDao.getSubmitStudnet(paramsMap.get("classCode"), paramsMap.get("homeworkId")));
			jdxkSubmitDao.deleteJdxkSubmitById(jdxkStuSubmit.getJdxkSubId());
			jdxkSubmitDao.createOrUpdate(jdxkStuSubmit);
			return (T) jdxkStuSubmit;
		} else if (url.equals(Constant.STUDENT_UPLOADICON)) {
			// Returns imgPath; any exception, a missing key included, gives null.
			try {
				String path = jsonObject.getString("imgPath");
				return (T) path;
			} catch (Exception e) {}
			beans = null;
		} else if (url.equals(Constant.SCORERANK2)) {
			// Ranking: absent students ("1") are set aside, the rest are sorted by score from high
			// to low, and the absent ones are appended at the end.
			List<ScoreRankBean> schoolScoreRankBeans = new ArrayList<ScoreRankBean>();
			List<ScoreRankBean> exceptTempBeans = new ArrayList<ScoreRankBean>();
			List<ScoreRankBean> absentBeans = new ArrayList<ScoreRankBean>();

			schoolScoreRankBeans.addAll(parseJson2List(jsonObject, ScoreRankBean.class));

			for (int m = 0; m< schoolScoreRankBeans.size(); m++){
				ScoreRankBean absentRankBean = schoolScoreRankBeans.get(m);
				if ("1".equals(absentRankBean.getAbsent())){
					absentBeans.add(absentRankBean);
				}else {
					exceptTempBeans.add(absentRankBean);
				}
			}

			// Empty scores count as -2, so they sort after every non-negative score. Non-empty
			// scores must parse as floats, or Float.parseFloat throws NumberFormatException.
			Collections.sort(exceptTempBeans, new Comparator<Object>() {
				@Override
				public int compare(Object lhs, Object rhs) {
					if (lhs == null && rhs == null)
						return 0;
					float leftTime = -2;
					float rightTime = -2;
					if (!TextUtils.isEmpty(((ScoreRankBean) lhs).getScores())) {
						leftTime = Float.parseFloat(((ScoreRankBean) lhs).getScores());
					}
					if (!TextUtils.isEmpty(((ScoreRankBean) rhs).getScores())) {
						rightTime = Float.parseFloat(((ScoreRankBean) rhs).getScores());
					}
					if (leftTime == rightTime) {
						return 0;
					} else {
						if (leftTime > rightTime) {
							return -1;
						} else {
							return 1;
						}
					}
				}
			});
			schoolScoreRankBeans.clear();
			schoolScoreRankBeans.addAll(exceptTempBeans);
			schoolScoreRankBeans.addAll(absentBeans);
			// Equal scores share a rank and the next different score takes its position plus one:
			// 95, 95, 90 give 1, 1, 3. Ties are found by comparing the trimmed score text, not the
			// float value.
			int rank = 0;
			BeanDao dao = new BeanDao(context, ScoreRankBean.class);
			// An empty result clears the cached ranks for this class and owner student and returns
			// the empty list.
			if (Utils.collectionIsEmpty(schoolScoreRankBeans)) {
				dao.deleteByParam("classCode", paramsMap.get("classCode"), "owerStudentnum", paramsMap.get("studentNumber"));
				return (T) schoolScoreRankBeans;
			}
			// The stored ranks for the first row's score id and the owner student are replaced.
			dao.deleteByParam("scoreId", schoolScoreRankBeans.get(0).getScoreId(), "owerStudentnum", paramsMap.get("studentNumber"));
			for (int n = 0; n< schoolScoreRankBeans.size(); n++){
				ScoreRankBean scoreRankBean = schoolScoreRankBeans.get(n);
				// Rows with no score, or whose absent flag is not exactly "0", get rank "999".
				if (TextUtils.isEmpty(scoreRankBean.getScores())){
					scoreRankBean.setRank("999");
				}else {
					if ("0".equals(scoreRankBean.getAbsent())){
						if (n == 0){
							rank = 1;
						}else {
							if (!scoreRankBean.getScores().trim().equals(schoolScoreRankBeans.get(n - 1).getScores().trim())){
								rank = n + 1;
							}
						}
						scoreRankBean.setRank("" + rank);
					}else {
						scoreRankBean.setRank("999");
					}
				}
				// A row with no score id takes the first row's full mark, test type and test date,
				// and gets the id "classCode-studentNumber-testDate-testType".
				if (TextUtils.isEmpty(scoreRankBean.getScoreId())){
					scoreRankBean.setFullMark(schoolScoreRankBeans.get(0).getFullMark());
					scoreRankBean.setTestType(schoolScoreRankBeans.get(0).getTestType());
					scoreRankBean.setTestDate(schoolScoreRankBeans.get(0).getTestDate());
					scoreRankBean.setScoreId(paramsMap.get("classCode") + "-" + scoreRankBean.getStudentNumber() + "-" + scoreRankBean.getTestDate() + "-" + scoreRankBean.getTestType());
				}
				scoreRankBean.setClassCode(paramsMap.get("classCode"));
				scoreRankBean.setOwerStudentnum(paramsMap.get("studentNumber"));
				scoreRankBean.setSchoolId(paramsMap.get("schoolId"));
				// Row id is score id plus owner student number plus the ranked student's number.
				scoreRankBean.setId(scoreRankBean.getScoreId() + scoreRankBean.getOwerStudentnum() + scoreRankBean.getStudentNumber());
			}
			dao.createOrUpdateList(schoolScoreRankBeans);
			return (T) schoolScoreRankBeans;
		} else if (url.equals(Constant.LISTTHUMBSUPDETAIL)) {
			// Row id is score id plus school id plus student number; the stored rows for this
			// score and owner student are replaced.
			List<ThumbsUpDetailBean> thumbsUpDetailBeans = new ArrayList<ThumbsUpDetailBean>();
			thumbsUpDetailBeans.addAll(parseJson2List(jsonObject, ThumbsUpDetailBean.class));
			for(ThumbsUpDetailBean bean : thumbsUpDetailBeans){
				bean.setId(paramsMap.get("scoreId") + paramsMap.get("schoolId") + bean.getStudentNumber());
				bean.setScoreId(paramsMap.get("scoreId"));
				bean.setOwerStudentnum(paramsMap.get("studentNumber"));
			}
			BeanDao thumbsUpDao = new BeanDao(context, ThumbsUpDetailBean.class);
			thumbsUpDao.deleteByParam("scoreId", paramsMap.get("scoreId"), "owerStudentnum", paramsMap.get("studentNumber"));
			thumbsUpDao.createOrUpdateList(thumbsUpDetailBeans);
			return (T) thumbsUpDetailBeans;
		} else if (url.equals(Constant.LISTMESSAGE)) {
			return (T)beans;
		} else if (url.equals(Constant.CHECKVERSION)) {
			// Maps the "data" object; null when it is missing.
			UpdateGrade grade = (UpdateGrade)parseJson2Object(jsonObject, UpdateGrade.class);
			return (T) grade;
		} else if (url.equals(Constant.GETCLASSDATELIST)) {
			// The class code comes from preferences under this URL's prefix, and the student
			// number from the request parameters.
			String classcode = SharePrefUtil.getStr(Constant.GETCLASSDATELIST + "classcode");
			ArrayList<WrongTopicBean> dataLists = new ArrayList<WrongTopicBean>();
			dataLists.addAll(parseJson2List(jsonObject, WrongTopicBean.class));
			for (WrongTopicBean dataList : dataLists){
				dataList.setClassCode(classcode);
				dataList.setStudentNumber(paramsMap.get("studentNumber"));
			}
			BeanDao dao = new BeanDao(context, WrongTopicBean.class);
			dao.deleteUserWrongTopic(classcode,paramsMap.get("studentNumber"));
			dao.createOrUpdateList(dataLists);
			beans = dataLists;
		} else if (url.equals(Constant.ERROREXERCISEDETAIL)) {
			// Row id joins school, class, student, class date and exercise code with "-". The
			// branch returns the first detail, or null when there is none.
			BeanDao dao = new BeanDao(context,WrongTopicDetailBean.class);
			List<WrongTopicDetailBean> wrongTopicDetailBeans = new ArrayList<WrongTopicDetailBean>();
			wrongTopicDetailBeans.addAll(parseJson2List(jsonObject, WrongTopicDetailBean.class));
			for (WrongTopicDetailBean bean : wrongTopicDetailBeans){
				bean.setBeanId(bean.getSchoolId() + "-" + bean.getClassCode() + "-" + bean.getStudentNumber() + "-" + bean.getClassDate() + "-" + bean.getExercisesCode());
			}
			dao.deleteWrongTop(paramsMap.get("studentNumber"), paramsMap.get("schoolId"), paramsMap.get("classCode"), paramsMap.get("classDate"),paramsMap.get("exercisesCode"));
			dao.createOrUpdateList(wrongTopicDetailBeans);
			return (T) (wrongTopicDetailBeans.isEmpty() ? null : wrongTopicDetailBeans.get(0));
		} else if (url.equals(Constant.EXERCISES_CODE_LIST)) {
			// codeId keeps each code's position in the server list; the composite id comes from
			// request parameters plus the exercise code.
			BeanDao dao = new BeanDao(context, CodeBean.class);
			List<CodeBean> codeBeans = new ArrayList<CodeBean>();
			codeBeans.addAll(parseJson2List(jsonObject, CodeBean.class));
			for (int i = 0; i < codeBeans.size(); i++) {
				CodeBean bean = codeBeans.get(i);
				bean.setCodeBeanId(paramsMap.get("schoolId") + "-" + paramsMap.get("classCode") + "-" + paramsMap
						.get("studentNumber") + "-" + paramsMap.get("classDate") + "-" + bean.getExercisesCode());
				bean.setCodeId(i);
				bean.setClassCode(paramsMap.get("classCode"));
				bean.setClassDate(paramsMap.get("classDate"));
				bean.setSchoolId(paramsMap.get("schoolId"));
				bean.setStudentNumber(paramsMap.get("studentNumber"));
			}
			dao.deleteWrongTop(paramsMap.get("studentNumber"), paramsMap.get("schoolId"), paramsMap.get("classCode"),paramsMap.get("classDate"));
			dao.createOrUpdateList(codeBeans);
			return (T)codeBeans;
		} else if (url.equals(Constant.SUBMITHOMEWORKANSWER)) {
			// Returns the parsed replies without storing them.
			ArrayList<HomeworkTeacherReplyBean> homeworkTeacherReplyBeans = new ArrayList<HomeworkTeacherReplyBean>();
			homeworkTeacherReplyBeans.addAll(parseJson2List(jsonObject, HomeworkTeacherReplyBean.class));
			return (T) homeworkTeacherReplyBeans;
		} else if (url.equals(Constant.CLASS_LIST_URL2)){
			// The stored classes for this school and student are deleted before parsing. Class id
			// joins class code, student number, the userId parameter and school id.
			BeanDao dao = new BeanDao(context, ClassBean.class);
			List<ClassBean> classBeans = new ArrayList<ClassBean>();
			whereMap.clear();
			whereMap.put("userId", SharePrefUtil.getStr("user_id"));
			whereMap.put("schoolId", paramsMap.get("schoolId"));
			whereMap.put("studentNumber",paramsMap.get("studentNumber"));
			dao.deleteByParam("schoolId", paramsMap.get("schoolId"), "studentNumber", paramsMap.get("studentNumber"));
			classBeans.addAll(parseJson2List(jsonObject, ClassBean.class));
			if (!Utils.collectionIsEmpty(classBeans)){
				for (ClassBean bean : classBeans){
					bean.setClassId(bean.getClassCode() + paramsMap.get("studentNumber") + paramsMap.get("userId") + paramsMap.get("schoolId"));
					bean.setStudentNumber(paramsMap.get("studentNumber"));
				}
			}
			dao.createOrUpdateList(classBeans);
			return (T) classBeans;
		} else if (url.equals(Constant.ADVERT)) {
			// Stored adverts are removed through deleteforUserId before the new list is stored.
			BeanDao dao = new BeanDao(context, ADInfo.class);
			ArrayList<ADInfo> advertinfolists = (ArrayList<ADInfo>) parseJson2List(jsonObject,ADInfo.class);
			dao.deleteforUserId();
			dao.createOrUpdateList(advertinfolists);
			return (T) advertinfolists;
		} else if (url.equals(Constant.UPGRADEINFO)) {
			return (T) parseJson2Object(jsonObject, DownloadInfo.class);
		} else if (url.equals(Constant.SCHOOL_LIST_URL)){
			List<SchoolBean> schoolNames = new ArrayList<SchoolBean>();
			schoolNames = parseJson2List(jsonObject, SchoolBean.class);
			return (T) schoolNames;
		} else if (url.equals(Constant.LOGIN_URL_V2)){
			// Unlike LOGIN_URL, nothing is stored here; only the requestMessage preference is
			// reset to "0".
			UserBean userBean = (UserBean) parseJson2Object(jsonObject, UserBean.class);
			SharePrefUtil.setStr("requestMessage", "0");
			return (T) userBean;
		} else if (url.equals(Constant.VALIDATE_LOGIN_URL_V2)){
			UserBean userBean = (UserBean) parseJson2Object(jsonObject, UserBean.class);
			SharePrefUtil.setStr("requestMessage", "0");
			return (T) userBean;
		} else if (url.equals(Constant.REMOTE_LIST_STUDENT)){
			List<StudentInfoBean> tempBeans = parseJson2List(jsonObject, StudentInfoBean.class);
			return (T) tempBeans;
		} else if (url.equals(Constant.LESSON_COUNT)){
			List<LessonDateCountBean> countBeens = parseJson2List(jsonObject, LessonDateCountBean.class);
			return (T) countBeens;
		} else if (url.equals(Constant.LESSON_DETAIL)){
			// Same handling as CLASS_LIST_URL2.
			BeanDao dao = new BeanDao(context, ClassBean.class);
			List<ClassBean> classBeans = new ArrayList<ClassBean>();
			whereMap.clear();
			whereMap.put("userId", SharePrefUtil.getStr("user_id"));
			whereMap.put("schoolId", paramsMap.get("schoolId"));
			whereMap.put("studentNumber",paramsMap.get("studentNumber"));
			dao.deleteByParam("schoolId", paramsMap.get("schoolId"), "studentNumber", paramsMap.get("studentNumber"));
			classBeans.addAll(parseJson2List(jsonObject, ClassBean.class));
			if (!Utils.collectionIsEmpty(classBeans)){
				for (ClassBean bean : classBeans){
					bean.setClassId(bean.getClassCode() + paramsMap.get("studentNumber") + paramsMap.get("userId") + paramsMap.get("schoolId"));
					bean.setStudentNumber(paramsMap.get("studentNumber"));
				}
			}
			dao.createOrUpdateList(classBeans);
			return (T) classBeans;
		} else if (url.equals(Constant.TEACHER_DATA)) {
			// The teacher table is emptied and refilled from the response before the column string
			// is built.
			ArrayList<TeacherDataBean> teachers = (ArrayList<TeacherDataBean>) parseJson2List(jsonObject, TeacherDataBean.class);
			BeanDao dao = new BeanDao(context, TeacherDataBean.class);
			dao.deleteAll();
			dao.createOrUpdateList(teachers);
			String showDataStr = "";
			try {
				// Column names are joined with no separator, so ["a","b"] gives "ab". A non-string
				// element throws ClassCastException, which this catch does not handle.
				JSONArray array = jsonObject.getJSONArray("teacherDataColumn");
				if (array != null) {
					for (int i=0;i<array.length();i++){
						String str = (String) array.get(i);
						showDataStr += str.toString();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The column string is set on the returned objects after they were stored.
			if (teachers != null && teachers.size() > 0) {
				for (TeacherDataBean bean : teachers) {
					bean.setShowDataStr(showDataStr);
				}
			}
			return (T) teachers;
		}else if (url.equals(Constant.ADVER_DETAIL)){
			List<AdvertBean> advertBeans = new ArrayList<>();
			advertBeans.addAll(parseJson2List(jsonObject, AdvertBean.class));
			return (T) advertBeans;
		}else if(url.equals(Constant.STUDENT_CHANGE_USER)){
			// Returns the "url" field, or "" if it is missing; the next two branches work the same
			// way.
			String userId = "";
			try {
				userId = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return (T) userId;
		}else if(url.equals(Constant.GET_ORDERURL)) {
			String orderUrl = "";
			try {
				orderUrl = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return (T) orderUrl;
		}
		else if (url.equals(Constant.NEWSTUDENTENTER)){
			String uid = "";
			try {
				uid = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return (T)uid;
		} else if (url.equals(Constant.GET_SCORElIST)){
			return (T) beans;
		} else if (url.equals(Constant.GET_STATElIST)){
			return (T) beans;
		} else if (url.equals(Constant.GET_RED_STATUES)){
			return (T) beans;
		} else if (url.equals(Constant.GET_MSGSIZE)){
			return (T) beans;
		} else if (url.equals(Constant.GET_SUBJECTS)){
			List<SubjectBean> subjectBeans = new ArrayList<>();
			subjectBeans.addAll(parseJson2List(jsonObject, SubjectBean.class));
			return (T) subjectBeans;
		} else if (url.equals(Constant.GET_VIDEO_LIST)){
			return (T) beans;
		} else if (url.equals(Constant.GET_RESOURCE_LIST)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_ADDPRAISE)){
			return (T) beans;
		} else if (url.equals(Constant.GET_COMMENT_LIST)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_ADDVIDEORECORD)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_ADDVIDEORECORD_DETAIL)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_DELETEPRAISE)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_ADD_COMMENT)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_GETCLASSVIDEORECORD)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_GETVIDEORECORD)){
			return (T) beans;
		} else if(url.equals(Constant.UPOC_GETVIDEODETAIL)){
			return (T) beans;
		} else if (url.equals(Constant.UPOC_GETPRAISEINFO)){
			return (T) beans;
		} else if(url.equals(Constant.CHANE_STUDNET)){
			return (T) beans;
		} else if(url.equals(Constant.CLASS_STUDENT)){
			List<StudentBean> studentBeans = new ArrayList<>();
			studentBeans.addAll(parseJson2List(jsonObject, StudentBean.class));
			return (T) studentBeans;
		} else if(url.equals(Constant.UPOC_GETTHUMBNUM)){
			List<TeacherThumbNum> thumbNums = new ArrayList<>();
			thumbNums.addAll(parseJson2List(jsonObject, TeacherThumbNum.class));
			return (T) thumbNums;
		}else if (url.equals(Constant.GET_CLASSRATE)){
			// The new instance is replaced by the parse result, so this returns null when "data"
			// is missing.
			ClassRateBean classRateBean = new ClassRateBean();
			classRateBean = (ClassRateBean) parseJson2Object(jsonObject, ClassRateBean.class);
			return (T) classRateBean;
		}else if (url.equals(Constant.ENTER_ROOM)){
			return (T) beans;
		}else if (url.equals(Constant.OUT_ROOM)){
			return (T) beans;
		}else if (url.equals(Constant.UPOC_ADDVIDEORECORD_DETAIL_V2)){
			// Parsed by hand. Each entry in "data" becomes a punch detail; media type "1" is a
			// picture and "2" is audio.
			List<PunchDetailBean> punchDetailBeans = new ArrayList<PunchDetailBean>();
			try {
				JSONArray array = jsonObject.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject1 = array.getJSONObject(i);
					PunchDetailBean punchDetailBean = new PunchDetailBean();
					punchDetailBean.setRecordStatus(jsonObject1.getString("recordStatus"));
					punchDetailBean.setSsContent(jsonObject1.getString("content"));
					punchDetailBean.setSsCreatTime(jsonObject1.getString("createTime"));
					// Entries without recordMedias keep their media lists unset.
					JSONArray media_array = jsonObject1.optJSONArray("recordMedias");
					if (media_array != null) {
						List<RecordPicBean> picBeanList = new ArrayList<RecordPicBean>();
						List<RecordAudioBean> audioBeanList = new ArrayList<RecordAudioBean>();
						for (int j = 0; j < media_array.length(); j++) {
							JSONObject media = media_array.getJSONObject(j);
							if ("1".equals(media.getString("mediaType"))) {
								RecordPicBean recordPicBean = new RecordPicBean();
								recordPicBean.setMediaAddress(media.getString("mediaAddress"));
								recordPicBean.setThumbnailAddress(media.getString("thumbnailAddress"));
								picBeanList.add(recordPicBean);
							}
							if ("2".equals(media.getString("mediaType"))) {
								RecordAudioBean recordAudioBean = new RecordAudioBean();
								recordAudioBean.setDuration(media.getString("duration"));
								recordAudioBean.setMediaAddress(media.getString("mediaAddress"));
								recordAudioBean.setRecordMediaId(media.getString("recordMediaId"));
								audioBeanList.add(recordAudioBean);
							}
						}
						punchDetailBean.setSsRecordPicBeanList(picBeanList);
						punchDetailBean.setSsRecordAudioBeanList(audioBeanList);
					}
					// Status "2" takes the teacher text from teacherRefuseDto; any other status
					// takes it from teacherComment together with its media.
					if (punchDetailBean.getRecordStatus().equals("2")){
						JSONObject refuseObj = jsonObject1.optJSONObject("teacherRefuseDto");
						if (refuseObj != null){
							punchDetailBean.setTeacherContent(refuseObj.getString("refuseContent"));
							punchDetailBean.setTeacherCreatTime(refuseObj.getString("refuseTime"));
						}
					}else {
						JSONObject refuseObj = jsonObject1.optJSONObject("teacherComment");
						if (refuseObj != null){
							punchDetailBean.setTeacherContent(refuseObj.getString("content"));
							punchDetailBean.setTeacherCreatTime(refuseObj.getString("createTime"));
							JSONArray teacherArray = refuseObj.optJSONArray("commentMedias");
							if (teacherArray != null) {
								List<RecordPicBean> picBeanList = new ArrayList<RecordPicBean>();
								List<RecordAudioBean> audioBeanList = new ArrayList<RecordAudioBean>();
								for (int j = 0; j < teacherArray.length(); j++) {
									JSONObject media = teacherArray.getJSONObject(j);
									if ("1".equals(media.getString("mediaType"))) {
										RecordPicBean recordPicBean = new RecordPicBean();
										recordPicBean.setMediaAddress(media.getString("mediaAddress"));
										recordPicBean.setThumbnailAddress(media.getString("thumbnailAddress"));
										picBeanList.add(recordPicBean);
									}
									if ("2".equals(media.getString("mediaType"))) {
										RecordAudioBean recordAudioBean = new RecordAudioBean();
										recordAudioBean.setDuration(media.getString("duration"));
										recordAudioBean.setMediaAddress(media.getString("mediaAddress"));
										// Teacher audio ids get an "s" prefix, which keeps them
										// apart from the student's record media ids.
										recordAudioBean.setRecordMediaId("s" + media.getString("recordCommentMediaId"));
										audioBeanList.add(recordAudioBean);
									}
								}
								punchDetailBean.setTeacherRecordPicBeanList(picBeanList);
								punchDetailBean.setTeacherRecordAudioBeanList(audioBeanList);
							}
						}
					}
					punchDetailBeans.add(punchDetailBean);
				}

			}catch (JSONException e) {
				e.printStackTrace();
			}
			return (T) punchDetailBeans;
		} else if (url.equals(Constant.CHECK_STUDENT_URL)){
			return (T) beans;
		} else if (url.equals(Constant.RETIRE_FIND)){
			List<RetireBean> retireBeans = new ArrayList<>();
			retireBeans.addAll(parseJson2List(jsonObject, RetireBean.class));
			return (T) retireBeans;
		} else if (url.equals(Constant.RETIRE_PERMISSON)){
			// Returns isDisplay, or "" when it is missing.
			String isDisplay = "";
			try {
				isDisplay = jsonObject.getString("isDisplay");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return (T) isDisplay;
		} else if (url.equals(Constant.NEW_BIND_STUDENT)) {
			return (T)beans;
		} else if (url.equals(Constant.GET_ONLINE_ROOM_URL)){
			// Returns data.url, or "" when either key is missing.
			try {
				JSONObject object = jsonObject.getJSONObject("data");

				String path = object.getString("url");
				return (T) path;
			} catch (JSONException e) {
				e.printStackTrace();
				return (T) "";
			}
		} else if (url.equals(Constant.GET_ONLINECLASS)){
			AlertBean alertBean = new AlertBean();
			alertBean = (AlertBean) parseJson2Object(jsonObject, AlertBean.class);
			return (T) alertBean;
		} else if (url.equals(Constant.GET_BUKA_LIST)){
			List<BuKaRoomBean> buKaRoomBeans = new ArrayList<>();
			buKaRoomBeans.addAll(parseJson2List(jsonObject, BuKaRoomBean.class));
			return (T) buKaRoomBeans;
		} else if (url.equals(Constant.GET_PLAY_BACK)){
			List<PlayBackBean> playBackBeans = new ArrayList<>();
			playBackBeans.addAll(parseJson2List(jsonObject, PlayBackBean.class));
			return (T) playBackBeans;
		} else if (url.equals(Constant.GK_PARAM)){
			GKBean gkBean = new GKBean();
			gkBean = (GKBean) parseJson2Object(jsonObject, GKBean.class);
			return (T) gkBean;
		}else if (url.equals(Constant.MY_CLASS)){
			List<ClassBean> classBeans = parseJson2List(jsonObject,ClassBean.class);
			return (T) classBeans;
		} else {
			// An unknown URL gives null.
			beans = null;
		}
		// Branches that do not return early end here with their list, their bean, null or the raw
		// object.
		return (T) beans;
	}

	/**
	 * Copies the fields of element i into day. A non-empty send date must have at least three "-"
	 * parts: month comes from the second part and day from the third.
	 */
	public static void getGrowthDay(List<PublishBean> bean, GrowthBean day, int i) {
		day.setContent(bean.get(i).getContent());
		day.setOwnerName(bean.get(i).getOwnerName());
		day.setUserId(bean.get(i).getUserId());
		day.setOwnerId(bean.get(i).getOwnerId());
		day.setUserType(bean.get(i).getUserType());
		day.setStatusId(bean.get(i).getStatusId());
		day.setStatusType(bean.get(i).getStatusType());
		if (!TextUtils.isEmpty(bean.get(i).getSendDate())) {
			day.setMonth(bean.get(i).getSendDate().split("-")[1]);
			day.setDay(bean.get(i).getSendDate().split("-")[2]);
			day.setWeekOfDay(DateStrUtil.getWeek(bean.get(i).getSendDate()));
			day.setSendDate(bean.get(i).getSendDate());
		} else {
			day.setMonth("");
			day.setDay("");
			day.setWeekOfDay("");
			day.setSendDate("");
		}

		day.setClassCode(bean.get(i).getClassCode());
		day.setSendBatch(bean.get(i).getSendBatch());
		LogUtil.d("JML", "all = "+bean.get(i).getSendBatch() + "    day = " + day.getSendBatch());
		// Status type "2" keeps the raw photo; other types use the sized path from
		// Utils.getPicPath. The content is also stored as a description under Tool.getPicPath's
		// path.
		if (!TextUtils.isEmpty(bean.get(i).getPhoto())) {
			day.getPhotos().add("2".equals(bean.get(i).getStatusType()) ? bean.get(i).getPhoto() : Utils.getPicPath(bean.get(i).getPhoto(),bean.get(i).getImageWidth(),bean.get(i).getImageHeight()));
			VPSApp instance = VPSApp.instance;
			VPSApp.mDescriptionMap.put(Tool.getPicPath(bean.get(i).getPhoto(),bean.get(i).getImageWidth(),bean.get(i).getImageHeight()), bean.get(i).getContent());
		}

	}

	/**
	 * Groups neighbouring classes with the same subject code: codes [M, M, E] give [[M, M], [E]].
	 * Equal codes that are not next to each other end up in separate groups.
	 */
	public static List<List<ClassBean>> parseClassGroup(List<ClassBean> lists) {
		List<List<ClassBean>> beanLists = new ArrayList<List<ClassBean>>();
		List<ClassBean> beans = new ArrayList<ClassBean>();
		if (!Utils.collectionIsEmpty(lists)) {
			// A single class is returned as the input list itself, not a copy; a null or empty
			// input gives no groups.
			if (1 == lists.size()) {
				beanLists.add(lists);
			} else {
				for (int i = 0; i < lists.size() - 1; i++) {
					if (lists.get(i).getSubjectCode()
							.equals(lists.get(i + 1).getSubjectCode())) {
						beans.add(lists.get(i));
						// At the last pair the second element is added as well, because the loop
						// stops one short of the end.
						if (i == lists.size() - 2) {
							beans.add(lists.get(i + 1));
							beanLists.add(beans);
						}
					} else {
						beans.add(lists.get(i));
						beanLists.add(beans);
						beans = new ArrayList<ClassBean>();
						if (i == lists.size() - 2) {
							beans.add(lists.get(i + 1));
							beanLists.add(beans);
						}
					}
				}
			}
		}
		return beanLists;

	}

	/**
	 * Maps the "data" object with fastjson into clazz; a missing or non-object "data" gives null.
	 */
	public static <T> T parseJson2Object(JSONObject jsonObject, Class clazz) {
		JSONObject json;
		T bean = null;
		try {
			json = jsonObject.getJSONObject("data");
			bean = (T) JSON.parseObject(json.toString(), clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Returns an empty list, not null, when "data" is missing or not an array, so callers can
	 * iterate or addAll without a null check.
	 */
	private static List parseJson2List(JSONObject jsonObject, Class clazz) {
		JSONArray json;
		List beans = new ArrayList();
		try {
			json = jsonObject.getJSONArray("data");
			beans = JSON.parseArray(json.toString(), clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Reads the array under jsonName; unlike the overload above, a failure gives null.
	 */
	private static List parseJson2List(JSONObject jsonObject, Class clazz, String jsonName) {
		JSONArray json;
		List beans = null;
		try {
			json = jsonObject.getJSONArray(jsonName);
			beans = JSON.parseArray(json.toString(), clazz);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return beans;
	}

	/**
	 * Empty input is treated as "#". The first character is upper-cased and returned if it is an
	 * ASCII letter, so "abc" gives "A" and any other character gives "#". null input throws
	 * NullPointerException.
	 */
	public static String getFirst(String chinese) {
		if (chinese.length() <= 0) {
			chinese = "#";
		}
		String pinyinFirst = chinese.substring(0, 1).toUpperCase();
		return pinyinFirst.matches("[A-Z]") ? pinyinFirst.toUpperCase() : "#";
	}

	/**
	 * Always returns [status, message]. Status is taken from "status", "Status" or "state" in that
	 * order, defaulting to "-2"; message from "message", "Message" or "error", defaulting to "".
	 * Unparsable text gives ["-2", ""].
	 */
	public static List<String> parseStatusMessage(String v){
		List<String> statusMessages = new ArrayList<>();
		String status = "-2";
		String message = "";
		try {
			JSONObject object = new JSONObject(v);
			if (object.has("status")) {
				status = object.getString("status");
			} else if (object.has("Status")){
				status = object.getString("Status");
			} else if (object.has("state")){
				status = object.getString("state");
			} else {
				status = "-2";
			}
			if (object.has("message")) {
				message = object.getString("message");
			} else if (object.has("Message")){
				message = object.getString("Message");
			} else if (object.has("error")){
				message = object.getString("error");
			} else {
				message = "";
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
		statusMessages.add(status);
		statusMessages.add(message);
		return statusMessages;
	}
}
