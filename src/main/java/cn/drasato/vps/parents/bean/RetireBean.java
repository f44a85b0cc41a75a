/*
 * Holds one application record with its class, reason, timing, status and token values, all as
 * strings. Every setter returns this, so a record can be built in one chained expression, e.g. new
 * RetireBean().setApplyId(a).setClassCode(c).setApplyReason(r). Each setter stores its argument
 * unchanged, and fields left unset stay null. The class has no ORMLite annotations, so here it is
 * only an in-memory object.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

public class RetireBean {
    private String creatorId;
    private String applyId;
    /**
     * SharePrefUtil.getStr("user_id") runs on each construction, so the value reflects the
     * preference at the moment the object is created.
     */
    private String userId = SharePrefUtil.getStr("user_id");
    private String schoolId;
    private String studentNumber;
    private String teacherName;
    private String className;
    private String classCode;
    private String applyReason;
    private String applyTime;
    private String applyStatus;
    /**
     * Date and time of agreement are two independent strings; nothing here keeps them consistent,
     * so a caller that updates one must set the other itself.
     */
    private String agreeDate;
    private String agreeTime;
    private String applyToken;
    private String updaterId;
    private String readStatus;

    public String getAgreeDate() {
        return agreeDate;
    }

    /**
     * Returning this instead of void enables chaining; each call still changes this same object,
     * so a chained build shares one instance and makes no copies.
     */
    public RetireBean setAgreeDate(String agreeDate) {
        this.agreeDate = agreeDate;
        return this;
    }

    public String getAgreeTime() {
        return agreeTime;
    }

    public RetireBean setAgreeTime(String agreeTime) {
        this.agreeTime = agreeTime;
        return this;
    }

    public String getApplyId() {
        return applyId;
    }

    public RetireBean setApplyId(String applyId) {
        this.applyId = applyId;
        return this;
    }

    public String getApplyReason() {
        return applyReason;
    }

    public RetireBean setApplyReason(String applyReason) {
        this.applyReason = applyReason;
        return this;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    /**
     * Status is stored as given; readStatus is a separate field and this call leaves it unchanged.
     */
    public RetireBean setApplyStatus(String applyStatus) {
        this.applyStatus = applyStatus;
        return this;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public RetireBean setApplyTime(String applyTime) {
        this.applyTime = applyTime;
        return this;
    }

    public String getApplyToken() {
        return applyToken;
    }

    public RetireBean setApplyToken(String applyToken) {
        this.applyToken = applyToken;
        return this;
    }

    public String getClassCode() {
        return classCode;
    }

    public RetireBean setClassCode(String classCode) {
        this.classCode = classCode;
        return this;
    }

    public String getClassName() {
        return className;
    }

    public RetireBean setClassName(String className) {
        this.className = className;
        return this;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public RetireBean setCreatorId(String creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public String getReadStatus() {
        return readStatus;
    }

    public RetireBean setReadStatus(String readStatus) {
        this.readStatus = readStatus;
        return this;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public RetireBean setSchoolId(String schoolId) {
        this.schoolId = schoolId;
        return this;
    }

    public String getStudentNumber() {
        return studentNumber;
    }

    public RetireBean setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
        return this;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public RetireBean setTeacherName(String teacherName) {
        this.teacherName = teacherName;
        return this;
    }

    public String getUpdaterId() {
        return updaterId;
    }

    public RetireBean setUpdaterId(String updaterId) {
        this.updaterId = updaterId;
        return this;
    }
}
