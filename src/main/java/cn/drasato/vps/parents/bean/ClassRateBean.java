/*
 * Holds one class's activity figures: counts as ints and rates as strings, with plain accessors.
 * The rate strings are stored as given and never computed from the counts, so the two can
 * disagree. For example, with homeworkCompleteNum 3 and homeworkTotalNum 4, getHomeworkRate still
 * returns only what setHomeworkRate stored, not 75%. Unset ints read as 0 and unset strings as
 * null.
 */
package cn.drasato.vps.parents.bean;

public class ClassRateBean {

    private String classCode;
    /**
     * Int counts start at 0, so an unset count cannot be told apart from a real zero.
     */
    private int classVideoSignInCount;
    private int homeworkCompleteNum;
    private int homeworkTotalNum;
    private int resViewCount;
    private int resourceCount;
    private String schoolId;
    private int videoCount;
    /**
     * The three rate fields are strings whose format is whatever the caller supplies; no division
     * happens here.
     */
    private String homeworkRate;
    private String resViewRate;
    private String videoRecordRate;
    private int videoViewCount;

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public int getClassVideoSignInCount() {
        return classVideoSignInCount;
    }

    public void setClassVideoSignInCount(int classVideoSignInCount) {
        this.classVideoSignInCount = classVideoSignInCount;
    }

    public int getHomeworkCompleteNum() {
        return homeworkCompleteNum;
    }

    public void setHomeworkCompleteNum(int homeworkCompleteNum) {
        this.homeworkCompleteNum = homeworkCompleteNum;
    }

    public int getHomeworkTotalNum() {
        return homeworkTotalNum;
    }

    public void setHomeworkTotalNum(int homeworkTotalNum) {
        this.homeworkTotalNum = homeworkTotalNum;
    }

    public int getResViewCount() {
        return resViewCount;
    }

    public void setResViewCount(int resViewCount) {
        this.resViewCount = resViewCount;
    }

    public int getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
        this.resourceCount = resourceCount;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Returns the stored string unchanged; it is not derived from homeworkCompleteNum and
     * homeworkTotalNum.
     */
    public String getHomeworkRate() {
        return homeworkRate;
    }

    public void setHomeworkRate(String homeworkRate) {
        this.homeworkRate = homeworkRate;
    }

    public String getResViewRate() {
        return resViewRate;
    }

    public void setResViewRate(String resViewRate) {
        this.resViewRate = resViewRate;
    }

    public String getVideoRecordRate() {
        return videoRecordRate;
    }

    public void setVideoRecordRate(String videoRecordRate) {
        this.videoRecordRate = videoRecordRate;
    }

    public int getVideoViewCount() {
        return videoViewCount;
    }

    public void setVideoViewCount(int videoViewCount) {
        this.videoViewCount = videoViewCount;
    }
}
