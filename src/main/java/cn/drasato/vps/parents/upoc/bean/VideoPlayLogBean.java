/*
 * Carries one playback log entry for upload. It records who watched (school, student, class,
 * teacher), which video and lesson, the lesson and course validity windows, the playback positions
 * and durations, what triggered the entry and its upload state. It is a flat holder with one
 * getter and setter per field and no checks or derived values, so consistency between StartTime,
 * EndTime and Duration rests with whoever fills it in. Fields start with a capital letter, so
 * every setter assigns without this except setCC_ID.
 */
package cn.drasato.vps.parents.upoc.bean;

/**
 * 日志上报实体类
 *
 */
public class VideoPlayLogBean {
  private int SchoolId; // 学校key
  private String StudentCode; // 学生code
  private String StudentName; // 学生真实姓名
  private String ClassCode; // 班级code
  private String ClassName; // 班级名称
  private int LessonNo; // 第几课
  private String TeacherCode; // 教师code
  private String TeacherName; // 教师真实姓名
  private int ClassVideoId; // 班级视频Id
  /**
   * VideoId is an int here, whereas MyVideoBean.VideoInfo keeps videoId as a String, so copying
   * between them needs a numeric conversion.
   */
  private int VideoId; // 视频Id
  private String CC_ID; // CC视频Id
  private String VideoName; // 视频名称
  private String LessonBeginDate; // 课时有效开始时间
  private String LessonEndDate; // 课时有效结束时间
  private String VideoBeginDate; // 课程有效开始时间
  private String VideoEndDate; // 课程有效结束时间
  /**
   * StartTime, EndTime and Duration are longs while TotalDuration is an int; no unit is fixed in
   * this class.
   */
  private long StartTime; // 视频播放起始时间（播放进度）
  private long EndTime; // 视频播放结束时间（播放进度）
  private long Duration; // 视频本次播放时长
  private long GrandTotalDuration; // 各倍速加总
  private int TotalDuration; // 课程总时长
  /**
   * Percent is text, so it holds whatever formatting the caller chose and is not computed from the
   * positions here.
   */
  private String Percent; // 播放进度
  private String CreatedDate; // 创建日期
  private int ActionType; // 0: 暂停播放 1：开始播放 2：按下播放速度键 3：本次播放正常结束
  // 4：主动拖拽 5：横竖屏切换 6：取消收藏；主要用来和视频收藏进行区分
  private int SourceType; // 默认0 -APP 1-HTML
  /**
   * Status starts at 0, the int default, which by the listed values means recorded but not
   * uploaded, so a fresh entry counts as pending until set to 1.
   */
  private int Status; // 0:播放日志记录成功，上传失败 1：播放日志记录成功，上传成功 -1：本次播放取消记录； 下次播放恢复记录

  public int getSchoolId() {
    return SchoolId;
  }

  public void setSchoolId(int schoolId) {
    SchoolId = schoolId;
  }

  public String getStudentCode() {
    return StudentCode;
  }

  public void setStudentCode(String studentCode) {
    StudentCode = studentCode;
  }

  public String getStudentName() {
    return StudentName;
  }

  public void setStudentName(String studentName) {
    StudentName = studentName;
  }

  public String getClassCode() {
    return ClassCode;
  }

  public void setClassCode(String classCode) {
    ClassCode = classCode;
  }

  public String getClassName() {
    return ClassName;
  }

  public void setClassName(String className) {
    ClassName = className;
  }

  public int getLessonNo() {
    return LessonNo;
  }

  public void setLessonNo(int lessonNo) {
    LessonNo = lessonNo;
  }

  public String getTeacherCode() {
    return TeacherCode;
  }

  public void setTeacherCode(String teacherCode) {
    TeacherCode = teacherCode;
  }

  public String getTeacherName() {
    return TeacherName;
  }

  public void setTeacherName(String teacherName) {
    TeacherName = teacherName;
  }

  public int getClassVideoId() {
    return ClassVideoId;
  }

  public void setClassVideoId(int classVideoId) {
    ClassVideoId = classVideoId;
  }

  public int getVideoId() {
    return VideoId;
  }

  public void setVideoId(int videoId) {
    VideoId = videoId;
  }

  public String getCC_ID() {
    return CC_ID;
  }

  /**
   * The parameter shares the field's exact name, so this. is required; without it the parameter
   * would be assigned to itself and the field would stay null.
   */
  public void setCC_ID(String CC_ID) {
    this.CC_ID = CC_ID;
  }

  public String getVideoName() {
    return VideoName;
  }

  public void setVideoName(String videoName) {
    VideoName = videoName;
  }

  public String getLessonBeginDate() {
    return LessonBeginDate;
  }

  public void setLessonBeginDate(String lessonBeginDate) {
    LessonBeginDate = lessonBeginDate;
  }

  public String getLessonEndDate() {
    return LessonEndDate;
  }

  public void setLessonEndDate(String lessonEndDate) {
    LessonEndDate = lessonEndDate;
  }

  public String getVideoBeginDate() {
    return VideoBeginDate;
  }

  public void setVideoBeginDate(String videoBeginDate) {
    VideoBeginDate = videoBeginDate;
  }

  public String getVideoEndDate() {
    return VideoEndDate;
  }

  public void setVideoEndDate(String videoEndDate) {
    VideoEndDate = videoEndDate;
  }

  public long getStartTime() {
    return StartTime;
  }

  public void setStartTime(long startTime) {
    StartTime = startTime;
  }

  public long getEndTime() {
    return EndTime;
  }

  public void setEndTime(long endTime) {
    EndTime = endTime;
  }

  public long getDuration() {
    return Duration;
  }

  public void setDuration(long duration) {
    Duration = duration;
  }

  public long getGrandTotalDuration() {
    return GrandTotalDuration;
  }

  public void setGrandTotalDuration(long grandTotalDuration) {
    GrandTotalDuration = grandTotalDuration;
  }

  public int getTotalDuration() {
    return TotalDuration;
  }

  public void setTotalDuration(int totalDuration) {
    TotalDuration = totalDuration;
  }

  public String getPercent() {
    return Percent;
  }

  public void setPercent(String percent) {
    Percent = percent;
  }

  public String getCreatedDate() {
    return CreatedDate;
  }

  public void setCreatedDate(String createdDate) {
    CreatedDate = createdDate;
  }

  public int getActionType() {
    return ActionType;
  }

  /**
   * Any int is accepted; values beyond the listed 0 to 6 are not rejected.
   */
  public void setActionType(int actionType) {
    ActionType = actionType;
  }

  public int getSourceType() {
    return SourceType;
  }

  public void setSourceType(int sourceType) {
    SourceType = sourceType;
  }

  public int getStatus() {
    return Status;
  }

  public void setStatus(int status) {
    Status = status;
  }

}
