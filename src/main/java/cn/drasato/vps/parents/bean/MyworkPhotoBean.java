/*
 * Describes one picture as a Serializable ORMLite row keyed by id, with a foreign link to the
 * batch record it belongs to. Like the batch record, it copies the user_id preference into userId
 * when created, and every value is kept as a string.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class MyworkPhotoBean implements Serializable {
    @DatabaseField
    private String ccId;
    @DatabaseField
    private String fullPic;
    @DatabaseField(id = true)
    private String id;
    @DatabaseField
    private String orderNumber;
    @DatabaseField
    private String status;
    @DatabaseField
    private String thumbnail;
    @DatabaseField
    private String userId = SharePrefUtil.getStr("user_id");

    /**
     * foreign = true stores only the linked MyworkDBBean's id, its sendBatch, in the column named
     * user_id. foreignAutoRefresh loads the full batch record whenever a photo row is read, and
     * canBeNull allows photos with no batch.
     */
    @DatabaseField(canBeNull = true, columnName = "user_id", foreign = true, foreignAutoRefresh = true)
    private MyworkDBBean myworkDBBean;

    public MyworkDBBean getMyworkDBBean() {
        return myworkDBBean;
    }

    public void setMyworkDBBean(MyworkDBBean myworkDBBean) {
        this.myworkDBBean = myworkDBBean;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFullPic() {
        return fullPic;
    }

    public void setFullPic(String fullPic) {
        this.fullPic = fullPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints only fullPic, so two photos with equal fullPic print alike.
     */
    @Override
    public String toString() {
        return "fullPic='" + fullPic;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getCcId() {
        return ccId;
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
