/*
 * Stand-in for Umeng share's SnsPlatform: one entry of the share board. mShowWord is the word
 * that tells an added button apart from the platforms.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {

	public String mShowWord;
	public String mKeyword;

	public SnsPlatform(String showWord, String keyword) {
		mShowWord = showWord;
		mKeyword = keyword;
	}
}
