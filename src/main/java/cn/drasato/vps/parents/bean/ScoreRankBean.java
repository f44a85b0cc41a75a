/*
 * Maps one row of an exam ranking to an ORMLite table, every column a String. The row holds one
 * student's score, full mark, rank and rank change for a test, plus thumbs-up state and count. It
 * is keyed by an id the caller supplies. The userId column is filled from SharePrefUtil at
 * construction, which tags each new row with the user active at that moment.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 成绩排名的一项
 */
public class ScoreRankBean implements Serializable {

	/**
	 * Supplied key, not generated by the database, so it must be set before the bean is saved and
	 * is what identifies the row on update.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String scoreId;
	/**
	 * A separate column from studentNumber below; nothing here ties the two together.
	 */
	@DatabaseField
	private String owerStudentnum;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String studentName;
	@DatabaseField
	private String studentHeadIcon;
	@DatabaseField
	private String classCode;
	@DatabaseField
	private String schoolId;
	/**
	 * Text, as are fullMark and rank; sorting these as Strings puts "9" after "10", so callers
	 * must parse them before comparing.
	 */
	@DatabaseField
	private String scores;
	@DatabaseField
	private String fullMark;
	@DatabaseField
	private String rank;
	/**
	 * Stored as text, with no set of allowed values enforced here.
	 */
	@DatabaseField
	private String absent;
	@DatabaseField
	private String testType;
	@DatabaseField
	private String testDate;
	@DatabaseField
	private String examName;
	@DatabaseField
	private String teacherName;
	@DatabaseField
	private String isThumbsUp;
	/**
	 * Count kept as text beside the isThumbsUp flag; nothing here keeps the two in step.
	 */
	@DatabaseField
	private String thumbsUpCount;
	/**
	 * Stored as given, so its sign convention comes from the source of the data, not from this
	 * class.
	 */
	@DatabaseField
	private String rankingChange;
	/**
	 * Evaluated for each new instance from SharePrefUtil "user_id"; rows read back by ORMLite get
	 * the stored value in its place.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScoreId() {
		return scoreId;
	}

	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}

	public String getOwerStudentnum() {
		return owerStudentnum;
	}

	public void setOwerStudentnum(String owerStudentnum) {
		this.owerStudentnum = owerStudentnum;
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

	public String getStudentHeadIcon() {
		return studentHeadIcon;
	}

	public void setStudentHeadIcon(String studentHeadIcon) {
		this.studentHeadIcon = studentHeadIcon;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getFullMark() {
		return fullMark;
	}

	public void setFullMark(String fullMark) {
		this.fullMark = fullMark;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getAbsent() {
		return absent;
	}

	public void setAbsent(String absent) {
		this.absent = absent;
	}

	public String getTestType() {
		return testType;
	}

	public void setTestType(String testType) {
		this.testType = testType;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getIsThumbsUp() {
		return isThumbsUp;
	}

	public void setIsThumbsUp(String isThumbsUp) {
		this.isThumbsUp = isThumbsUp;
	}

	public String getThumbsUpCount() {
		return thumbsUpCount;
	}

	public void setThumbsUpCount(String thumbsUpCount) {
		this.thumbsUpCount = thumbsUpCount;
	}

	public String getRankingChange() {
		return rankingChange;
	}

	public void setRankingChange(String rankingChange) {
		this.rankingChange = rankingChange;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
