/*
 * Maps one student record onto an ORMLite table keyed by studentId, with all columns stored as
 * text. Equality and hashing use only the student number and school id. Two beans with different
 * studentId but the same number at the same school therefore count as one in sets and maps. The
 * userId column defaults to the SharePrefUtil value for "user_id" when the bean is built.
 */
package cn.drasato.vps.parents.bean;

import android.text.TextUtils;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 学生信息，绑定在当前家长下
 */
public class StudentInfoBean implements Serializable {

	/**
	 * Table key, supplied by the caller rather than generated, and left out of equals and
	 * hashCode.
	 */
	@DatabaseField(id = true)
	private String studentId;
	@DatabaseField
	private String studentNum;
	@DatabaseField
	private String studentName;
	@DatabaseField
	private String schoolId;
	@DatabaseField
	private String schoolName;
	@DatabaseField
	private String isSelector;
	@DatabaseField
	private String imageName;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String liftFlag;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String updateTime;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	/**
	 * 同一学校、同一学号即为同一学生
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof StudentInfoBean)) {
			return false;
		}
		StudentInfoBean that = (StudentInfoBean) o;
		// TextUtils.equals counts two nulls as equal, so beans whose numbers are both null and
		// whose school ids match are equal.
		return TextUtils.equals(studentNum, that.studentNum) && TextUtils.equals(schoolId, that.schoolId);
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields as equals, with null taken as 0, so equal beans always hash
		// alike; for studentNum "1" and schoolId null the result is "1".hashCode()*31 = 49*31 =
		// 1519.
		return (studentNum == null ? 0 : studentNum.hashCode()) * 31 + (schoolId == null ? 0 : schoolId.hashCode());
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getStudentNum() {
		return studentNum;
	}

	public void setStudentNum(String studentNum) {
		this.studentNum = studentNum;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getIsSelector() {
		return isSelector;
	}

	public void setIsSelector(String isSelector) {
		this.isSelector = isSelector;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLiftFlag() {
		return liftFlag;
	}

	public void setLiftFlag(String liftFlag) {
		this.liftFlag = liftFlag;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
