/*
 * ORMLite entity for one push message, keyed by messageId, in which every field is a String
 * column. The columns hold message and type codes, two read-state columns, school, student and
 * class identity, content and push time. They also hold homework, subject, grade, test, lesson,
 * image, video, web, class-video, owner and student-name fields. All values pass through the
 * getters and setters unchanged, and none is parsed or checked. userId defaults to the
 * SharePrefUtil "user_id" value at construction, and ORMLite overwrites it with the stored value
 * when a row is read.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 推送消息
 */
public class PushMessageBean implements Serializable {

	/**
	 * messageId is the key, so a second object with the same messageId maps to the existing row
	 * rather than a new one; whether it replaces or clashes depends on the DAO call used.
	 */
	@DatabaseField(id = true)
	private String messageId;
	/**
	 * messageType and type are two separate columns. Nothing here links them, so each must be set
	 * on its own.
	 */
	@DatabaseField
	private String messageType;
	@DatabaseField
	private String type;
	/**
	 * isRead and readState are also independent columns. Updating one leaves the other unchanged,
	 * so a reader sees only the state held in the column it queries.
	 */
	@DatabaseField
	private String isRead;
	@DatabaseField
	private String readState;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String studentName;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String className;
	@DatabaseField
	private String content;
	/**
	 * pushTime is text, so sorting messages by it in SQL is lexical and follows time order only
	 * when all values share one fixed-width format.
	 */
	@DatabaseField
	private String pushTime;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String homeworkName;
	@DatabaseField
	private String teacherName;
	@DatabaseField
	private String subjectCode;
	@DatabaseField
	private String subjectName;
	@DatabaseField
	private String gradeName;
	/**
	 * testDate and lessonNo are text as well; as strings, a lessonNo of "10" sorts before "9".
	 */
	@DatabaseField
	private String testDate;
	@DatabaseField
	private String testType;
	@DatabaseField
	private String lessonNo;
	@DatabaseField
	private String imageName;
	/**
	 * videoId, videoName, classVideoId and classVideoSigninId are separate text columns, and
	 * nothing here requires any of them to be set together.
	 */
	@DatabaseField
	private String videoId;
	@DatabaseField
	private String videoName;
	/**
	 * webUrl is stored exactly as given, with no check of its form.
	 */
	@DatabaseField
	private String webUrl;
	@DatabaseField
	private String classVideoId;
	@DatabaseField
	private String classVideoSigninId;
	@DatabaseField
	private String ownerName;
	/**
	 * champStudentName and thumbsUpStudentName are single text columns; if either holds several
	 * names, they stay in one string that callers must split.
	 */
	@DatabaseField
	private String champStudentName;
	@DatabaseField
	private String thumbsUpStudentName;
	/**
	 * Because the default is read at each construction, two messages built before and after the
	 * stored user id changes carry different userId values unless one is set explicitly.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getReadState() {
		return readState;
	}

	public void setReadState(String readState) {
		this.readState = readState;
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

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPushTime() {
		return pushTime;
	}

	public void setPushTime(String pushTime) {
		this.pushTime = pushTime;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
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

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getLessonNo() {
		return lessonNo;
	}

	public void setLessonNo(String lessonNo) {
		this.lessonNo = lessonNo;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	public String getClassVideoId() {
		return classVideoId;
	}

	public void setClassVideoId(String classVideoId) {
		this.classVideoId = classVideoId;
	}

	public String getClassVideoSigninId() {
		return classVideoSigninId;
	}

	public void setClassVideoSigninId(String classVideoSigninId) {
		this.classVideoSigninId = classVideoSigninId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getChampStudentName() {
		return champStudentName;
	}

	public void setChampStudentName(String champStudentName) {
		this.champStudentName = champStudentName;
	}

	public String getThumbsUpStudentName() {
		return thumbsUpStudentName;
	}

	public void setThumbsUpStudentName(String thumbsUpStudentName) {
		this.thumbsUpStudentName = thumbsUpStudentName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
