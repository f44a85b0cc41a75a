/*
 * Holds one exam result as five String fields with plain accessors and no logic.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 一次考试成绩
 */
public class ScoreBean implements Serializable {

	private String createTime;
	private String examName;
	/**
	 * Score and full mark are both text, so a ratio such as 85 of 100 needs both parsed to numbers
	 * first; a null or non-numeric value is not caught here.
	 */
	private String fullMark;
	private String score;
	private String testDate;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getFullMark() {
		return fullMark;
	}

	public void setFullMark(String fullMark) {
		this.fullMark = fullMark;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTestDate() {
		return testDate;
	}

	public void setTestDate(String testDate) {
		this.testDate = testDate;
	}
}
