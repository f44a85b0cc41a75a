/*
 * Maps one teacher's profile onto an ORMLite table with a database-generated int key. Code, name,
 * intro, course, hours and thumbs-up state are stored in text columns. The userId column is set
 * from SharePrefUtil at construction, which ties each new row to the current user.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 老师资料
 */
public class TeacherDataBean implements Serializable {

	/**
	 * Assigned by ORMLite on insert, so it is 0 until saved; teacherCode is an ordinary column, so
	 * nothing here stops two rows with the same code.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String teacherCode;
	@DatabaseField
	private String teacherName;
	@DatabaseField
	private String teacherLogourl;
	@DatabaseField
	private String intro;
	@DatabaseField
	private String course;
	@DatabaseField
	private String teachHours;
	@DatabaseField
	private String isThumb;
	/**
	 * Count kept as text beside isThumb; the two are set separately and not kept in step here.
	 */
	@DatabaseField
	private String thumbNum;
	/**
	 * Stored as given; no code here builds it from the other fields.
	 */
	@DatabaseField
	private String showDataStr;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTeacherCode() {
		return teacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		this.teacherCode = teacherCode;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherLogourl() {
		return teacherLogourl;
	}

	public void setTeacherLogourl(String teacherLogourl) {
		this.teacherLogourl = teacherLogourl;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getTeachHours() {
		return teachHours;
	}

	public void setTeachHours(String teachHours) {
		this.teachHours = teachHours;
	}

	public String getIsThumb() {
		return isThumb;
	}

	public void setIsThumb(String isThumb) {
		this.isThumb = isThumb;
	}

	public String getThumbNum() {
		return thumbNum;
	}

	public void setThumbNum(String thumbNum) {
		this.thumbNum = thumbNum;
	}

	public String getShowDataStr() {
		return showDataStr;
	}

	public void setShowDataStr(String showDataStr) {
		this.showDataStr = showDataStr;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
