/*
 * ORMLite entity that links one picture string to a homework through homeworkId and is keyed by
 * its own id. Because only id is the key, many rows can share one homeworkId. userId defaults to
 * the SharePrefUtil "user_id" value at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 作业题目的图片
 */
public class HomeworkImagesBean implements Serializable {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String pic;
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
