/*
 * Holds the signed-in user's profile and tokens as an ORMLite row keyed by userId. Nickname, email
 * and phone are stored in encoded form, and their getters decode them with AESX3.aesDecode and
 * Constant.U2AESKey on every call. Every other getter returns the stored string as is. The
 * students list has no column, so it exists only in memory and is null after a database read until
 * setStudents is called.
 */
package cn.drasato.vps.parents.bean;

import android.text.TextUtils;

import cn.drasato.vps.parents.http.Constant;
import cn.drasato.vps.parents.utils.AESX3;

import com.j256.ormlite.field.DatabaseField;

import java.util.List;

public class UserBean {
    /**
     * id = true makes userId the primary key, so saving two objects with the same userId writes to
     * one row.
     */
    @DatabaseField(id = true)
    private String userId;
    @DatabaseField
    private String nickName;
    @DatabaseField
    private String returnSign;
    @DatabaseField
    private String email;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String teacherCode;
    @DatabaseField
    private String accessToken;
    @DatabaseField
    private String accessTokenExpireTime;
    @DatabaseField
    private String loginToken;
    @DatabaseField
    private String schoolId;
    @DatabaseField
    private String tipsurl;
    @DatabaseField
    private String appToken;
    @DatabaseField
    private String vpsToken;
    private List<StudentInfoBean> students;

    public UserBean() {
        super();
    }

    /**
     * Fills the eleven profile fields in parameter order; appToken, vpsToken and students are not
     * parameters and stay null until their setters run.
     */
    public UserBean(String userId, String nickName, String returnSign, String email, String phone, String teacherCode,
                    String accessToken, String accessTokenExpireTime, String loginToken, String schoolId, String tipsurl) {
        super();
        this.userId = userId;
        this.nickName = nickName;
        this.returnSign = returnSign;
        this.email = email;
        this.phone = phone;
        this.teacherCode = teacherCode;
        this.accessToken = accessToken;
        this.accessTokenExpireTime = accessTokenExpireTime;
        this.loginToken = loginToken;
        this.schoolId = schoolId;
        this.tipsurl = tipsurl;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so nickName, email and phone appear in their stored encoded form
        // rather than as the getters return them.
        return "UserBean{" +
                "userId='" + userId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", returnSign='" + returnSign + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", teacherCode='" + teacherCode + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", accessTokenExpireTime='" + accessTokenExpireTime + '\'' +
                ", loginToken='" + loginToken + '\'' +
                ", schoolId='" + schoolId + '\'' +
                ", tipsurl='" + tipsurl + '\'' +
                ", students=" + students +
                '}';
    }

    public String getTipsurl() {
        return tipsurl;
    }

    public void setTipsurl(String tipsurl) {
        this.tipsurl = tipsurl;
    }

    public List<StudentInfoBean> getStudents() {
        return students;
    }

    public void setStudents(List<StudentInfoBean> students) {
        this.students = students;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        // TextUtils.isEmpty is true for null or zero length, so an unset nickname yields ""
        // without calling the decoder. Any other value is decoded on every call, and nothing is
        // cached.
        return TextUtils.isEmpty(this.nickName) ? "" : AESX3.aesDecode(this.nickName, Constant.U2AESKey);
    }

    /**
     * Stores the argument unchanged; because getNickName decodes, the argument must already be in
     * encoded form, and a round trip returns the decoded text, not the value passed in.
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReturnSign() {
        return this.returnSign;
    }

    public void setReturnSign(String returnSign) {
        this.returnSign = returnSign;
    }

    public String getEmail() {
        // Same rule as the nickname: null or empty gives "", otherwise the stored value is decoded
        // on each call.
        return TextUtils.isEmpty(this.email) ? "" : AESX3.aesDecode(this.email, Constant.U2AESKey);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        // Decoded the same way as email, so setPhone must receive the encoded value.
        return TextUtils.isEmpty(this.phone) ? "" : AESX3.aesDecode(this.phone, Constant.U2AESKey);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTeacherCode() {
        return this.teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessTokenExpireTime() {
        return this.accessTokenExpireTime;
    }

    public void setAccessTokenExpireTime(String accessTokenExpireTime) {
        this.accessTokenExpireTime = accessTokenExpireTime;
    }

    public String getLoginToken() {
        return this.loginToken;
    }

    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getSchoolId() {
        return this.schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getVpsToken() {
        return vpsToken;
    }

    public void setVpsToken(String vpsToken) {
        this.vpsToken = vpsToken;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }
}
