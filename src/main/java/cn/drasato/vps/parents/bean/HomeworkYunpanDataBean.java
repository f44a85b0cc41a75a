/*
 * ORMLite entity for one file attached to a homework. It is keyed by its own id and linked by
 * homeworkId, and it holds a ccId, file name, type, size, status and url as text. userId defaults
 * to the SharePrefUtil "user_id" value at construction.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 作业附带的云盘文件
 */
public class HomeworkYunpanDataBean implements Serializable {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String homeworkId;
	@DatabaseField
	private String ccId;
	@DatabaseField
	private String fileName;
	@DatabaseField
	private String fileType;
	/**
	 * size is text, so totals or comparisons need parsing first. As strings, "2048" sorts before
	 * "512" even though 2048 is larger than 512.
	 */
	@DatabaseField
	private String size;
	/**
	 * status is free text, and nothing here limits which values it may take.
	 */
	@DatabaseField
	private String status;
	@DatabaseField
	private String url;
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

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
