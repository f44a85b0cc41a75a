/*
 * Pairs a package name with the URL to download it from; both are plain strings with no checks and
 * start null.
 */
package cn.drasato.vps.parents.bean;

public class DownloadInfo {

	private String packageName;
	private String downloadUrl;

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

}
