/*
 * Describes one entry in a video check-in's content list: its content type, text, extra content,
 * creation date and duration, plus a recordStatus used only to fill the check-in detail page. The
 * first four setters return the instance for chaining, while setDuration and setRecordStatus
 * return void, so a chain must end before them.
 */
package cn.drasato.vps.parents.upoc.bean;

public class VideoPunchDetailsBean {

  // 是否上传视频，语音，图片，文字，收藏 ， 点赞
  private int contentType;

  // 文字内容
  private String contentText;
  // 扩展内容
  private String contentExt;

  /**
   * createDate and duration are stored as text; no format is checked.
   */
  private String createDate;

  private String duration;

  public int getContentType() {
    return contentType;
  }

  public VideoPunchDetailsBean setContentType(int contentType) {
    this.contentType = contentType;
    return this;
  }

  public String getContentText() {
    return contentText;
  }

  public VideoPunchDetailsBean setContentText(String contentText) {
    this.contentText = contentText;
    return this;
  }

  public String getContentExt() {
    return contentExt;
  }

  public VideoPunchDetailsBean setContentExt(String contentExt) {
    this.contentExt = contentExt;
    return this;
  }

  public String getCreateDate() {
    return createDate;
  }

  public VideoPunchDetailsBean setCreateDate(String createDate) {
    this.createDate = createDate;
    return this;
  }

  public String getDuration() {
    return duration;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }
  /** 以下字段用于打卡详情页面(<b>填充数据专用</b>) **/
  private String recordStatus;

  public String getRecordStatus() {
    return recordStatus;
  }

  public void setRecordStatus(String recordStatus) {
    this.recordStatus = recordStatus;
  }
}
