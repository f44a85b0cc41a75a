/*
 * Stores a single timestamp string for an item in an ORMLite table keyed by updataId, so saving an
 * existing id targets the same row.
 */
package cn.drasato.vps.parents.bean;

import com.j256.ormlite.field.DatabaseField;

/**
 * 特殊条目保存
 */
public class GrowthUpdateTime {

	/**
	 * 唯一不重复ID
	 */
	@DatabaseField(id = true)
	private String updataId;

	/**
	 * 条目的时间内容
	 */
	@DatabaseField
	private String updataTime;

	/**
	 * ORMLite needs a no-argument constructor to build instances when it reads rows.
	 */
	public GrowthUpdateTime() {
	}

	/**
	 * Sets both columns at once for new entries.
	 */
	public GrowthUpdateTime(String updataId, String updataTime) {
		this.updataId = updataId;
		this.updataTime = updataTime;
	}

	public String getUpdataId() {
		return updataId;
	}

	public void setUpdataId(String updataId) {
		this.updataId = updataId;
	}

	public String getUpdataTime() {
		return updataTime;
	}

	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}
}
