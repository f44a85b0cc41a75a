/* Stand-in for GSYVideoPlayer's GSYVideoModel: one video of a list, by address and title. */
package com.shuyu.gsyvideoplayer.model;

public class GSYVideoModel {
	private String url;
	private String title;

	public GSYVideoModel(String url, String title) {
		this.url = url;
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public String getTitle() {
		return title;
	}
}
