/*
 * Plain public-field holder for shared content: text, title, link and an image int.
 */
package cn.drasato.vps.parents.woxue.bean;

/**
 * 分享的内容
 */
public class ShareJsonObj {

	public String content;
	public String title;
	public String url;
	public int image;
}
