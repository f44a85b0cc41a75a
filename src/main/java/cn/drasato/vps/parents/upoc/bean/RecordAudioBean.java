/*
 * Describes one voice clip by address, duration, type and media id, plus a playback position held
 * in currentPlayTime. The setters for recordMediaId and currentPlayTime return the instance for
 * chaining; the other three return void.
 */
package cn.drasato.vps.parents.upoc.bean;

public class RecordAudioBean {
  private String mediaAddress;//	语音地址
  /**
   * Duration is kept as text; no unit or number format is checked here.
   */
  private String duration;//	语音时间
  private String mediaType;//	语音类型

  private String recordMediaId;

  /**
   * Starts at 0, the int default, until setCurrentPlayTime is called.
   */
  private int currentPlayTime;
  public RecordAudioBean() {
  }

    public String getMediaAddress() {
      return mediaAddress;
    }

    public void setMediaAddress(String mediaAddress) {
      this.mediaAddress = mediaAddress;
    }

    public String getDuration() {
      return duration;
    }

    public void setDuration(String duration) {
      this.duration = duration;
    }

    public String getMediaType() {
      return mediaType;
    }

    public void setMediaType(String mediaType) {
      this.mediaType = mediaType;
    }

  public String getRecordMediaId() {
    return recordMediaId;
  }

  public RecordAudioBean setRecordMediaId(String recordMediaId) {
    this.recordMediaId = recordMediaId;
    return this;
  }

  public int getCurrentPlayTime() {
    return currentPlayTime;
  }

  public RecordAudioBean setCurrentPlayTime(int currentPlayTime) {
    this.currentPlayTime = currentPlayTime;
    return this;
  }
}
