/*
 * Holds a version check answer as eight String fields with plain accessors. The two upgrade flags
 * are text, not booleans, so callers compare them against whatever values the data uses. A null
 * flag is not turned into false here.
 */
package cn.drasato.vps.parents.bean;

import java.io.Serializable;

/**
 * 版本检查的结果
 */
public class UpdateGrade implements Serializable {

	private String needUpgrade;
	/**
	 * Independent of needUpgrade; nothing here makes a forced upgrade imply a needed one.
	 */
	private String mustUpgrade;
	private String content;
	private String version;
	private String url;
	private String updateBtn;
	private String cancelBtn;
	private String upgradeTitle;

	public String getNeedUpgrade() {
		return needUpgrade;
	}

	public void setNeedUpgrade(String needUpgrade) {
		this.needUpgrade = needUpgrade;
	}

	public String getMustUpgrade() {
		return mustUpgrade;
	}

	public void setMustUpgrade(String mustUpgrade) {
		this.mustUpgrade = mustUpgrade;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUpdateBtn() {
		return updateBtn;
	}

	public void setUpdateBtn(String updateBtn) {
		this.updateBtn = updateBtn;
	}

	public String getCancelBtn() {
		return cancelBtn;
	}

	public void setCancelBtn(String cancelBtn) {
		this.cancelBtn = cancelBtn;
	}

	public String getUpgradeTitle() {
		return upgradeTitle;
	}

	public void setUpgradeTitle(String upgradeTitle) {
		this.upgradeTitle = upgradeTitle;
	}
}
