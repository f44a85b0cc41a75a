/*
 * Holds one student's courseware submission: an ORMLite row keyed by jdxkSubId with course id,
 * thumbnail, title and user id columns, plus a list of submitted items. The list has no
 * @DatabaseField, so it is not stored with the row and is null after loading until set. userId is
 * taken from shared preferences when each instance is created.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

/**
 * 课件的学生提交实体
 */

public class JDXKStuSubmitBean {

    /**
     * 作业的ID
     */
    @DatabaseField(id = true)
    private String jdxkSubId;

    public String getJdxkSubId() {
        return jdxkSubId;
    }

    public void setJdxkSubId(String jdxkSubId) {
        this.jdxkSubId = jdxkSubId;
    }

    /**
     * Course_ID
     */
    @DatabaseField
    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    /**
     * 课件的缩略图
     */
    @DatabaseField
    private String courseImg;

    public String getCourseImg() {
        return courseImg;
    }

    public void setCourseImg(String courseImg) {
        this.courseImg = courseImg;
    }

    /**
     * 课件的名字
     */
    @DatabaseField
    private String courseTitle;

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    /**
     * 用户ID
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 学生提交的题集合
     */
    private List<StudentSubmitBean> studentSubmitBeanList;

    public List<StudentSubmitBean> getStudentSubmitBeanList() {
        return studentSubmitBeanList;
    }

    public void setStudentSubmitBeanList(List<StudentSubmitBean> studentSubmitBeanList) {
        this.studentSubmitBeanList = studentSubmitBeanList;
    }
}
