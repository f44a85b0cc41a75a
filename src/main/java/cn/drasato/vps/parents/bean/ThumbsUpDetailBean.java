/*
 * Maps one thumbs-up entry onto an ORMLite table keyed by a supplied String id, with the student's
 * number, name, icon and update time stored as text. The scoreId column links the entry to a score
 * record by value only; no foreign key is declared.
 */
package cn.drasato.vps.parents.bean;

import cn.drasato.vps.parents.utils.SharePrefUtil;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 点赞的人
 */
public class ThumbsUpDetailBean implements Serializable {

	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String scoreId;
	/**
	 * A separate column from studentNumber; both are plain text, with no link enforced between
	 * them.
	 */
	@DatabaseField
	private String owerStudentnum;
	@DatabaseField
	private String studentNumber;
	@DatabaseField
	private String studentName;
	@DatabaseField
	private String studentHeadIcon;
	@DatabaseField
	private String updateTime;
	/**
	 * Filled for each new instance from SharePrefUtil "user_id", and replaced by the stored value
	 * on rows ORMLite reads.
	 */
	@DatabaseField
	private String userId = SharePrefUtil.getStr("user_id");

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getScoreId() {
		return scoreId;
	}

	public void setScoreId(String scoreId) {
		this.scoreId = scoreId;
	}

	public String getOwerStudentnum() {
		return owerStudentnum;
	}

	public void setOwerStudentnum(String owerStudentnum) {
		this.owerStudentnum = owerStudentnum;
	}

	public String getStudentNumber() {
		return studentNumber;
	}

	public void setStudentNumber(String studentNumber) {
		this.studentNumber = studentNumber;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public String getStudentHeadIcon() {
		return studentHeadIcon;
	}

	public void setStudentHeadIcon(String studentHeadIcon) {
		this.studentHeadIcon = studentHeadIcon;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
