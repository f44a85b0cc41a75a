/*
 * ORMLite entity in which every field is a String column, keyed by classId. Class identity (code,
 * name, school, subject, teacher), lesson times and counts, print and card details, exam results
 * and homework details sit side by side in one row. Objects are filled through the setters, or by
 * ORMLite when a row is read. Nothing converts or checks values, so numbers and times stay text.
 * The userId default ties each newly built object to the value SharePrefUtil.getStr returns for
 * "user_id" at that moment.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 班级（课表、成绩、作业列表共用）
 */
public class ClassBean implements Serializable {

	/**
	 * id = true makes classId the primary key, so two objects with the same classId map to one
	 * row. For example, an exam entry and a homework entry that both have classId "A" cannot be
	 * stored side by side. The later write either replaces the earlier row or clashes with it,
	 * depending on which DAO call is used.
	 */
	@DatabaseField(id = true)
	private String classId;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String className;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String subjectCode;
	@DatabaseField
	private String subjectName;
	@DatabaseField
	private String lessonSubjectName;
	@DatabaseField
	private String teacherName;
	/**
	 * teacherCodes is one String column; if it holds several codes, they stay packed in that one
	 * text value and the caller must split them.
	 */
	@DatabaseField
	private String teacherCodes;
	/**
	 * lessonStart and lessonEnd are text, so ordering by them in SQL is lexical; they sort by time
	 * only if every value uses the same fixed-width format.
	 */
	@DatabaseField
	private String lessonStart;
	@DatabaseField
	private String lessonEnd;
	/**
	 * lesson and lessonUsed hold numbers as text, so any arithmetic needs a parse first: "12" and
	 * "5" must become 12 and 5 before 12 - 5 = 7. A null or non-numeric value makes that parse
	 * fail.
	 */
	@DatabaseField
	private String lesson;
	@DatabaseField
	private String lessonUsed;
	@DatabaseField
	private String printAddress;
	@DatabaseField
	private String printTime;
	@DatabaseField
	private String cardCode;
	@DatabaseField
	private String isOnLineClass;
	@DatabaseField
	private String testType;
	/**
	 * score, fullmark and rankingChange are text as well. Compared as strings, "90" sorts after
	 * "100", so numeric comparisons or ratios need both values parsed first; for example, score
	 * "45" of fullmark "50" gives 45 / 50 = 90%.
	 */
	@DatabaseField
	private String score;
	@DatabaseField
	private String fullmark;
	@DatabaseField
	private String rankingChange;
	@DatabaseField
	private String examName;
	@DatabaseField
	private String gradeName;
	/**
	 * beginTime, endTime and testTime are stored as given, and no format is enforced, so their SQL
	 * ordering is lexical.
	 */
	@DatabaseField
	private String beginTime;
	@DatabaseField
	private String endTime;
	@DatabaseField
	private String testTime;
	/**
	 * ORMLite names a column after its field by default, so in this table the column is
	 * homeworkID, with capital ID, not homeworkId. Raw queries must use that exact name.
	 */
	@DatabaseField
	private String homeworkID;
	@DatabaseField
	private String homeworkName;
	@DatabaseField
	private String homeworkState;
	@DatabaseField
	private String homeworkTeacherName;
	@DatabaseField
	private String ownerName;
	@DatabaseField
	private String sendBatch;
	/**
	 * This initializer runs on every construction, including when ORMLite builds an object to read
	 * a row. ORMLite then sets the field from the column, so an object read back carries its
	 * stored user id, while a new object takes the current value from SharePrefUtil.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getSubjectCode() {
		return subjectCode;
	}

	public void setSubjectCode(String subjectCode) {
		this.subjectCode = subjectCode;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getLessonSubjectName() {
		return lessonSubjectName;
	}

	public void setLessonSubjectName(String lessonSubjectName) {
		this.lessonSubjectName = lessonSubjectName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherCodes() {
		return teacherCodes;
	}

	public void setTeacherCodes(String teacherCodes) {
		this.teacherCodes = teacherCodes;
	}

	public String getLessonStart() {
		return lessonStart;
	}

	public void setLessonStart(String lessonStart) {
		this.lessonStart = lessonStart;
	}

	public String getLessonEnd() {
		return lessonEnd;
	}

	public void setLessonEnd(String lessonEnd) {
		this.lessonEnd = lessonEnd;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public String getLessonUsed() {
		return lessonUsed;
	}

	public void setLessonUsed(String lessonUsed) {
		this.lessonUsed = lessonUsed;
	}

	public String getPrintAddress() {
		return printAddress;
	}

	public void setPrintAddress(String printAddress) {
		this.printAddress = printAddress;
	}

	public String getPrintTime() {
		return printTime;
	}

	public void setPrintTime(String printTime) {
		this.printTime = printTime;
	}

	public String getCardCode() {
		return cardCode;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public String getIsOnLineClass() {
		return isOnLineClass;
	}

	public void setIsOnLineClass(String isOnLineClass) {
		this.isOnLineClass = isOnLineClass;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFullmark() {
		return fullmark;
	}

	public void setFullmark(String fullmark) {
		this.fullmark = fullmark;
	}

	public String getRankingChange() {
		return rankingChange;
	}

	public void setRankingChange(String rankingChange) {
		this.rankingChange = rankingChange;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTestTime() {
		return testTime;
	}

	public void setTestTime(String testTime) {
		this.testTime = testTime;
	}

	public String getHomeworkID() {
		return homeworkID;
	}

	public void setHomeworkID(String homeworkID) {
		this.homeworkID = homeworkID;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getHomeworkState() {
		return homeworkState;
	}

	public void setHomeworkState(String homeworkState) {
		this.homeworkState = homeworkState;
	}

	public String getHomeworkTeacherName() {
		return homeworkTeacherName;
	}

	public void setHomeworkTeacherName(String homeworkTeacherName) {
		this.homeworkTeacherName = homeworkTeacherName;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getSendBatch() {
		return sendBatch;
	}

	public void setSendBatch(String sendBatch) {
		this.sendBatch = sendBatch;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
