/*
 * Keeps one ProgressDialog behind a lazily created singleton, so repeated show calls reuse and
 * update the same dialog. The shorter show overloads all lead into the five-argument one. That
 * method either reuses the current dialog or builds a new one through getProgressDialog for the
 * given activity. The progressDialog field is the shared state: cancelling, dismissProgressDialog
 * and some dismiss paths set it to null, so the next show builds a new dialog. Methods that change
 * the field are synchronized on the instance, and most dialog callbacks lock the same monitor.
 */
package com.dalvinor.android.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.dalvinor.android.listeners.GB_OnProgressDialogCancelListener;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 显示等待进度条的工具类
 * 
 */
public class GB_ProgressUtils {
	private ProgressDialog progressDialog;
	/**
	 * Created on the first getIntance call, which is synchronized so that concurrent callers get
	 * the same instance.
	 */
	private static GB_ProgressUtils intance;

	public static synchronized GB_ProgressUtils getIntance() {
		if (intance == null) {
			intance = new GB_ProgressUtils();
		}
		return intance;
	}

	/**
	 * Builds a new dialog owned by cont and stores it in the field. If cont is null it builds
	 * nothing and returns whatever the field holds, which is null when called from
	 * showProgressDialog. The owner activity is recorded so that a later show for a different
	 * activity can spot the mismatch.
	 */
	private synchronized ProgressDialog getProgressDialog(final GB_OnProgressDialogCancelListener listener, Activity cont, boolean cancelable) {
		if (GB_ToolUtils.isNotNull(cont)) {
			progressDialog = new ProgressDialog(cont);
			progressDialog.setOwnerActivity(cont);
			if (cancelable) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if (listener != null) {
							listener.GB_progressDialogCancel();
						}
						progressDialog.dismiss();
						progressDialog = null;
					}
				});
			}
			progressDialog.setCancelable(cancelable);
			// The field is cleared on dismiss only if isShowing reports false, and isShowing reads
			// the field, which may already point at a newer dialog.
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					synchronized (GB_ProgressUtils.this) {
						if (!isShowing()) {
							progressDialog = null;
						}
					}
				}
			});
		}
		return progressDialog;
	}
	/**
	 * Uses the default loading message with no title, no listener and no cancel option.
	 */
	public void showProgressDialog(Activity cont) {
		showProgressDialog(null, "正在加载", null, cont);
	}
	/**
	 * 显示进度条
	 * 
	 */
	public void showProgressDialog(String title, String msg, Activity cont) {
		showProgressDialog(title, msg, null, cont);
	}

	/**
	 * 显示进度条
	 * 
	 */
	public synchronized void showProgressDialog(String title, String msg, final GB_OnProgressDialogCancelListener listener, Activity cont) {
		showProgressDialog(title, msg, listener, cont, false);
	}
	/**
	 * 显示进度条
	 * 
	 */
	public synchronized void showProgressDialog(String title, String msg, final GB_OnProgressDialogCancelListener listener, Activity cont, boolean cancelable) {
		// An existing dialog is reused: title, message and cancel state are updated in place. It
		// is shown only if hidden. A dialog built for another activity is not reused.
		if (progressDialog != null && cont != null && progressDialog.getOwnerActivity() != cont) {
			progressDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(cancelable);
			// Only a cancelable dialog gets a new cancel handler. When cancelable is false the old
			// handler stays, but setCancelable(false) keeps the dialog from being cancelled.
			if (cancelable) {
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						synchronized (GB_ProgressUtils.this) {
							GB_NetWorkUtils.cancelRequest();
							Log.e("gaohangsdk", "onCancel11");
							if (listener != null) {
								listener.GB_progressDialogCancel();
							}
							progressDialog.dismiss();
							progressDialog = null;
						}
					}
				});
			}
			if(!progressDialog.isShowing()) {
				if (progressDialog instanceof ProgressDialog) {
					VdsAgent.showDialog((ProgressDialog) progressDialog);
				} else {
					progressDialog.show();
				}
			}
		} else {
			// Returns null when cont is null, and then nothing is shown.
			ProgressDialog dialog = getProgressDialog(listener, cont, cancelable);
			if (dialog != null) {
				// A blank title or message is skipped here, while the reuse branch sets both even
				// when they are null.
				if (GB_StringUtils.isNotBlank(title)) {
					dialog.setTitle(title);
				}
				if (GB_StringUtils.isNotBlank(msg)) {
					dialog.setMessage(msg);
				}
				// This replaces the cancel handler set in getProgressDialog: cancelling now
				// cancels the network request, notifies the listener and clears the field.
				if (cancelable) {
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							synchronized (GB_ProgressUtils.this) {
								GB_NetWorkUtils.cancelRequest();
								if (listener != null) {
									listener.GB_progressDialogCancel();
								}
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
					});
				}
				if (dialog instanceof ProgressDialog) {
					VdsAgent.showDialog((ProgressDialog) dialog);
				} else {
					dialog.show();
				}
			}
		}

	}

	/**
	 * Clearing the field makes the next show build a new dialog, even for the same activity.
	 */
	public synchronized void dismissProgressDialog() {
		if (GB_ToolUtils.isNotNull(progressDialog)) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Not synchronized, and returns false when no dialog is held.
	 */
	public boolean isShowing() {
		if (progressDialog != null) {
			return progressDialog.isShowing();
		}
		return false;
	}

}
