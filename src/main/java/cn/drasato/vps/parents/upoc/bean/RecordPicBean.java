/*
 * Holds the full-size address and thumbnail address of one picture, both null until set.
 */
package cn.drasato.vps.parents.upoc.bean;

public class RecordPicBean {
  private String mediaAddress;//	原图地址
  private String thumbnailAddress;//	缩略图地址

  /**
   * Explicit no-argument constructor; no fields are initialised here.
   */
  public RecordPicBean() {
  }

  public String getMediaAddress() {
    return mediaAddress;
  }

  public void setMediaAddress(String mediaAddress) {
    this.mediaAddress = mediaAddress;
  }

  public String getThumbnailAddress() {
    return thumbnailAddress;
  }

  public void setThumbnailAddress(String thumbnailAddress) {
    this.thumbnailAddress = thumbnailAddress;
  }
}
