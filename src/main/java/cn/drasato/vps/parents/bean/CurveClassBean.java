/*
 * Describes one exam for a score curve: exam and class details plus four string lists for scores,
 * averages and their dates. The lists start as empty ArrayLists, but their setters accept any
 * value, including null, and the getters hand out the live list, so a caller adding to it changes
 * this bean. Only the class code getter normalizes its value; everything else comes back as
 * stored.
 */
package cn.drasato.vps.parents.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CurveClassBean {

    /**
     * 考试名称
     */
    private String examName;
    private String testType;

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getTestType() {
        return testType;
    }

    public void setTestType(String testType) {
        this.testType = testType;
    }

    /**
     * 班级编码
     */
    private String classCode;

    public String getClassCode() {

        // Null and empty both return "", so callers never get null here even when no code was set.
        return TextUtils.isEmpty(classCode) ? "" : classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    /**
     * 班级名称
     */
    private String className;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 试卷总分
     */
    private String fullMark;

    public String getFullMark() {
        return fullMark;
    }

    public void setFullMark(String fullMark) {
        this.fullMark = fullMark;
    }

    /**
     * 开始时间
     */
    private String beginDate;

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * 学生分数
     */
    List<String> Score = new ArrayList<>();

    public List<String> getScore() {
        // Returns the same list object, not a copy; edits by the caller show up in this bean.
        return Score;
    }

    public void setScore(List<String> score) {
        // Replaces the list outright; passing null makes getScore return null afterwards.
        Score = score;
    }

    /**
     * 班级平均分
     */
    List<String> Average = new ArrayList<>();

    public List<String> getAverage() {
        return Average;
    }

    public void setAverage(List<String> average) {
        Average = average;
    }

    /**
     * 考试时间
     */
    List<String> ScoreDate = new ArrayList<>();

    public List<String> getScoreDate() {
        return ScoreDate;
    }

    public void setScoreDate(List<String> scoreDate) {
        ScoreDate = scoreDate;
    }

    /**
     * 班级平均时间
     */
    List<String> AveragDate = new ArrayList<>();

    public List<String> getAveragDate() {
        return AveragDate;
    }

    public void setAveragDate(List<String> averagDate) {
        AveragDate = averagDate;
    }

    @Override
    public String toString() {
        // Prints only className and testType, leaving out the lists and the other fields.
        return "CurveClassBean{" +
                "className='" + className + '\'' +
                ", testType='" + testType + '\'' +
                '}';
    }
}
