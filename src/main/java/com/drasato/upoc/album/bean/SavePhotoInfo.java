/*
 * Carries the details of one photo save as plain string properties, covering school, class,
 * lesson, teacher, student, photo, creator and source, with a getter and setter for each. Nothing
 * is checked, worked out or stored to a database here; every value, PhotoType included, is a
 * String, and each field stays null until its setter is called.
 */
package com.drasato.upoc.album.bean;

public class SavePhotoInfo {
	/**
	 * 学校ID
	 */
	private String SchoolId;
	/**
	 * 班级编号
	 */
	private String ClassCode;
	/**
	 * 课的编号
	 */
	private String LessonNo;
	/**
	 * 类型
	 */
	private String PhotoType;
	/**
	 * 老师ID
	 */
	private String TeacherCode;
	/**
	 * 学生ID
	 */
	private String StudentCode;
	/**
	 * 图片ID
	 */
	private String PhotoId;
	/**
	 * 图片名称
	 */
	private String PhotoName;
	/**
	 * 图片全路径
	 */
	private String PhotoFullPath;
	/**
	 * 图片路径
	 */
	private String PhotoUrl;
	/**
	 * 创建类型
	 */
	private String CreateType;
	/**
	 * 创建人编号
	 */
	private String CreatorCode;
	/**
	 * 创建人姓名
	 */
	private String CreatorName;
	/**
	 * 来源
	 */
	private String Source;
	
	/**
	 * Fields are capitalized while setter parameters are lowercase, so an assignment such as
	 * SchoolId = schoolId reaches the field without this; renaming a parameter to match its field
	 * would make the assignment set the parameter to itself.
	 */
	public String getSchoolId() {
        return SchoolId;
    }
    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }
    public String getClassCode() {
		return ClassCode;
	}
	
	public void setClassCode(String classCode) {
		ClassCode = classCode;
	}
	
	public String getLessonNo() {
		return LessonNo;
	}
	
	public void setLessonNo(String lessonNo) {
		LessonNo = lessonNo;
	}
	
	/**
	 * PhotoType is held as text here, whereas GroupMenber keeps photoType as an int, so moving the
	 * value between the two needs a conversion.
	 */
	public String getPhotoType() {
		return PhotoType;
	}
	
	public void setPhotoType(String photoType) {
		PhotoType = photoType;
	}
	
	public String getTeacherCode() {
		return TeacherCode;
	}

	public void setTeacherCode(String teacherCode) {
		TeacherCode = teacherCode;
	}
	
	public String getStudentCode() {
		return StudentCode;
	}
	
	public void setStudentCode(String studentCode) {
		StudentCode = studentCode;
	}

	public String getPhotoId() {
        return PhotoId;
    }
    public void setPhotoId(String photoId) {
        PhotoId = photoId;
    }
	public String getPhotoName() {
		return PhotoName;
	}
	
	public void setPhotoName(String photoName) {
		PhotoName = photoName;
	}
	
	public String getPhotoFullPath() {
		return PhotoFullPath;
	}

	public void setPhotoFullPath(String photoFullPath) {
		PhotoFullPath = photoFullPath;
	}
	
	public String getPhotoUrl() {
		return PhotoUrl;
	}
	
	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getCreateType() {
		return CreateType;
	}

	public void setCreateType(String createType) {
		CreateType = createType;
	}
	
	public String getCreatorCode() {
		return CreatorCode;
	}
	public void setCreatorCode(String creatorCode) {
		CreatorCode = creatorCode;
	}
	
	public String getCreatorName() {
		return CreatorName;
	}
	
	public void setCreatorName(String creatorName) {
		CreatorName = creatorName;
	}
	
	public String getSource() {
		return Source;
	}
	
	public void setSource(String source) {
		Source = source;
	}

}
