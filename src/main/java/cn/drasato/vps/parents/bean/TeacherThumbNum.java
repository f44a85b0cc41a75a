/*
 * Pairs a teacher code and school with a count and a flag, all kept as strings with no conversion
 * or checks.
 */
package cn.drasato.vps.parents.bean;

public class TeacherThumbNum {
    private String teacherCode;
    private String thumbNum;
    private String isThumb;

    public String getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(String isThumb) {
        this.isThumb = isThumb;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    /**
     * Declared below its accessors, which Java allows; it stays null until setSchoolId is called.
     */
    private String schoolId;

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getThumbNum() {
        return thumbNum;
    }

    public void setThumbNum(String thumbNum) {
        this.thumbNum = thumbNum;
    }
}
