/*
 * Carries one check-in record's detail: the student's submission (time, text, pictures, voice) and
 * the teacher's reply sent back with the same kinds of content. Both sides reuse RecordPicBean and
 * RecordAudioBean. Every list stays null until its setter runs, so readers must handle a null list
 * as well as an empty one.
 */
package cn.drasato.vps.parents.upoc.bean;

import java.util.List;

/**
 * 打卡详情页
 */

public class PunchDetailBean {
  private String lessonFileRecordId;//	学生提交日志的记录Id
  /**
   * recordStatus is a String here, while MyVideoBean.VideoInfo keeps its recordStatus as an int,
   * so moving a value between them needs a conversion.
   */
  private String recordStatus;//	学生提交的状态
  /**
   * Times are plain strings; no format is enforced here.
   */
  private String ssCreatTime;//	学生提交的时间
  private String ssContent;//	学生提交的文字内容
  private List<RecordPicBean> ssRecordPicBeanList;//	学生提交的图片列表
  private List<RecordAudioBean> ssRecordAudioBeanList;//	学生提交的语音列表
  private String teacherCreatTime;//	教师退回的时间
  private String teacherContent;//	教师退回的文字内容
  private List<RecordPicBean> teacherRecordPicBeanList;//	教师退回的图片列表
  private List<RecordAudioBean> teacherRecordAudioBeanList;//	教师退回的语音列表

  public String getLessonFileRecordId() {
    return lessonFileRecordId;
  }

  public void setLessonFileRecordId(String lessonFileRecordId) {
    this.lessonFileRecordId = lessonFileRecordId;
  }

  public String getRecordStatus() {
    return recordStatus;
  }

  public void setRecordStatus(String recordStatus) {
    this.recordStatus = recordStatus;
  }

  public String getSsCreatTime() {
    return ssCreatTime;
  }

  public void setSsCreatTime(String ssCreatTime) {
    this.ssCreatTime = ssCreatTime;
  }

  public String getSsContent() {
    return ssContent;
  }

  public void setSsContent(String ssContent) {
    this.ssContent = ssContent;
  }

  public List<RecordPicBean> getSsRecordPicBeanList() {
    return ssRecordPicBeanList;
  }

  /**
   * Stores the given list reference itself, so later edits by the caller to that list are visible
   * through the getter.
   */
  public void setSsRecordPicBeanList(List<RecordPicBean> ssRecordPicBeanList) {
    this.ssRecordPicBeanList = ssRecordPicBeanList;
  }

  public List<RecordAudioBean> getSsRecordAudioBeanList() {
    return ssRecordAudioBeanList;
  }

  public void setSsRecordAudioBeanList(List<RecordAudioBean> ssRecordAudioBeanList) {
    this.ssRecordAudioBeanList = ssRecordAudioBeanList;
  }

  public String getTeacherCreatTime() {
    return teacherCreatTime;
  }

  public void setTeacherCreatTime(String teacherCreatTime) {
    this.teacherCreatTime = teacherCreatTime;
  }

  public String getTeacherContent() {
    return teacherContent;
  }

  public void setTeacherContent(String teacherContent) {
    this.teacherContent = teacherContent;
  }

  public List<RecordPicBean> getTeacherRecordPicBeanList() {
    return teacherRecordPicBeanList;
  }

  /**
   * Same list types as the student side; the two sides are kept in separate fields and never
   * merged here.
   */
  public void setTeacherRecordPicBeanList(List<RecordPicBean> teacherRecordPicBeanList) {
    this.teacherRecordPicBeanList = teacherRecordPicBeanList;
  }

  public List<RecordAudioBean> getTeacherRecordAudioBeanList() {
    return teacherRecordAudioBeanList;
  }

  public void setTeacherRecordAudioBeanList(List<RecordAudioBean> teacherRecordAudioBeanList) {
    this.teacherRecordAudioBeanList = teacherRecordAudioBeanList;
  }
}
