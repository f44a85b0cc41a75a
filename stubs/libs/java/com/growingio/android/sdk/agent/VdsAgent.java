/*
 * Stand-in for GrowingIO's VdsAgent (analytics). Its tracking calls do nothing; the calls that
 * the instrumented code makes in place of show() or set...() really show or set.
 */
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

public class VdsAgent {

	/**
	 * Empty in this stub, unlike GrowingIO's agent, which records the click as an analytics event.
	 */
	public static void onClick(Object listener, View view) {
	}

	public static void onClick(Object listener, android.content.DialogInterface dialog, int which) {
	}

	public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
	}

	public static void onCheckedChanged(Object listener, CompoundButton button, boolean checked) {
	}

	public static void onStopTrackingTouch(Object listener, SeekBar seekBar) {
	}

	/**
	 * Empty here, whereas GrowingIO uses these fragment calls to track which page is showing.
	 */
	public static void onFragmentResume(Object fragment) {
	}

	public static void onFragmentPause(Object fragment) {
	}

	public static void onFragmentHiddenChanged(Object fragment, boolean hidden) {
	}

	public static void setFragmentUserVisibleHint(Object fragment, boolean visible) {
	}

	public static void onLocationChanged(Object listener, Object location, int error, String reason) {
	}

	public static void showDialog(Dialog dialog) {
		dialog.show();
	}

	public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
		return builder.show();
	}

	public static void showDialogFragment(DialogFragment fragment, FragmentManager manager, String tag) {
		fragment.show(manager, tag);
	}

	public static void showToast(Toast toast) {
		toast.show();
	}

	public static void showAtLocation(PopupWindow window, View parent, int gravity, int x, int y) {
		window.showAtLocation(parent, gravity, x, y);
	}

	public static void showAsDropDown(PopupWindow window, View anchor) {
		window.showAsDropDown(anchor);
	}

	public static void showAsDropDown(PopupWindow window, View anchor, int x, int y) {
		window.showAsDropDown(anchor, x, y);
	}

	public static void setWebChromeClient(WebView webView, WebChromeClient client) {
		webView.setWebChromeClient(client);
	}
}
