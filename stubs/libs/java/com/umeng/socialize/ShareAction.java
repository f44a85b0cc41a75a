/*
 * Stand-in for Umeng share's ShareAction. open() shows the share board as a list dialog and
 * reports the pick; share() reaches no outside app, so the listener hears onStart and then
 * onCancel.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {

	private final Activity mActivity;
	private final List<SnsPlatform> mBoard = new ArrayList<SnsPlatform>();
	private final List<SHARE_MEDIA> mBoardMedia = new ArrayList<SHARE_MEDIA>();
	private SHARE_MEDIA mPlatform;
	private UMShareListener mListener;
	private ShareBoardlistener mBoardListener;
	private String mText;
	private String mTitle;
	private String mTargetUrl;
	private UMImage mImage;
	private UMWeb mWeb;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			mBoard.add(new SnsPlatform(label(platform), platform.name()));
			mBoardMedia.add(platform);
		}
		return this;
	}

	/** Adds a board entry of the app's own; showWord names a string resource, or is the label itself. */
	public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
		// icon and grayIcon are ignored, since the board here is a text list; Umeng's board shows
		// them as drawable resources.
		mBoard.add(new SnsPlatform(showWord, keyword));
		mBoardMedia.add(null);
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		mBoardListener = listener;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		mPlatform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	/**
	 * What withText, withTitle, withTargetUrl and withMedia set is only stored and never read
	 * here, unlike Umeng, which hands it to the platform.
	 */
	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction withTitle(String title) {
		mTitle = title;
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		mTargetUrl = url;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		mImage = image;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		mWeb = web;
		return this;
	}

	public void open() {
		String[] labels = new String[mBoard.size()];
		for (int i = 0; i < labels.length; i++) {
			String word = mBoard.get(i).mShowWord;
			int id = mActivity.getResources().getIdentifier(word, "string", mActivity.getPackageName());
			labels[i] = mBoardMedia.get(i) == null && id != 0 ? mActivity.getString(id) : word;
		}
		new AlertDialog.Builder(mActivity).setTitle("分享到").setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SHARE_MEDIA platform = mBoardMedia.get(which);
				if (mBoardListener != null) {
					mBoardListener.onclick(mBoard.get(which), platform);
				} else if (platform != null) {
					mPlatform = platform;
					share();
				}
			}
		}).setNegativeButton("取消", null).show();
	}

	public void share() {
		final UMShareListener listener = mListener;
		final SHARE_MEDIA platform = mPlatform;
		// With no listener, nothing happens here; Umeng would still share.
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform);
			}
		});
	}

	private static String label(SHARE_MEDIA platform) {
		switch (platform) {
			case WEIXIN:
				return "微信";
			case WEIXIN_CIRCLE:
				return "朋友圈";
			default:
				return "QQ";
		}
	}
}
