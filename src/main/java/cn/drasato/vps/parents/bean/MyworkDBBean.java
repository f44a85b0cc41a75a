/*
 * Holds one batch record as both a Serializable object and an ORMLite row, with every
 * @DatabaseField becoming a column keyed by sendBatch. The photo and student lists live only in
 * memory and must be set again after a row is loaded. Each new instance copies the current user_id
 * preference into userId and starts with fixed values in liftFlag and isSyn, so a row saved
 * without those setters still carries them. All values are strings, and no setter checks or
 * converts its input.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class MyworkDBBean implements Serializable {
    @DatabaseField
    private String classCode;
    @DatabaseField
    private String className;
    @DatabaseField
    private String classTime;
    @DatabaseField
    private String content;
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String createrId;
    @DatabaseField
    private String isAllStudents;
    @DatabaseField
    private String isResend;
    @DatabaseField
    private String isShowDetele;
    private ArrayList<MyworkPhotoBean> photo;
    /**
     * id = true makes sendBatch the primary key, so two objects with the same sendBatch map to one
     * row, and createOrUpdate with an existing value replaces that row instead of adding another.
     */
    @DatabaseField(id = true)
    private String sendBatch;
    @DatabaseField
    private String sendDate;
    @DatabaseField
    private String stateType;
    @DatabaseField
    private String statusId;
    /**
     * Like photo, this is not a column; after a database read it is null until setStudents fills
     * it.
     */
    private ArrayList<MyworkStudentBean> students;
    @DatabaseField
    private String teacherName;
    @DatabaseField
    private String updateTime;
    @DatabaseField
    private String userType;
    /**
     * New objects start with "a" here and "1" in isSyn; a value read from a row overwrites them.
     */
    @DatabaseField
    private String liftFlag = "a";
    @DatabaseField
    private String isSyn = "1";
    /**
     * SharePrefUtil.getStr("user_id") runs each time an object is constructed, so the value
     * reflects the preference at that moment, not when the row is saved; setUserId overrides it.
     */
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    public String getIsAllStudents() {
        return isAllStudents;
    }

    public void setIsAllStudents(String isAllStudents) {
        this.isAllStudents = isAllStudents;
    }

    public void setPhoto(ArrayList<MyworkPhotoBean> photo) {
        this.photo = photo;
    }

    public void setStudents(ArrayList<MyworkStudentBean> students) {
        this.students = students;
    }

    public String getIsResend() {
        return isResend;
    }

    public void setIsResend(String isResend) {
        this.isResend = isResend;
    }

    public String getSendBatch() {
        return sendBatch;
    }

    public void setSendBatch(String sendBatch) {
        this.sendBatch = sendBatch;
    }

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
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

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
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

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the same list setStudents stored, typed as Collection, so callers can iterate or
     * modify it but cannot index into it without a cast; null if never set.
     */
    public Collection<MyworkStudentBean> getStudents() {
        return students;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsShowDetele() {
        return isShowDetele;
    }

    public void setIsShowDetele(String isShowDetele) {
        this.isShowDetele = isShowDetele;
    }

    public String getLiftFlag() {
        return liftFlag;
    }

    public void setLiftFlag(String liftFlag) {
        this.liftFlag = liftFlag;
    }

    public String getIsSyn() {
        return isSyn;
    }

    public void setIsSyn(String isSyn) {
        this.isSyn = isSyn;
    }

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this object's
     * photos.
     */
    public ArrayList<MyworkPhotoBean> getPhoto() {
        return photo;
    }

    @Override
    public String toString() {
        // Only className and the two lists are printed; each list prints through its elements' own
        // toString, and a null list prints as "null".
        return "MyworkDBBean{" +
                "className='" + className + '\'' +
                ", photo=" + photo +
                ", students=" + students +
                '}';
    }
}
