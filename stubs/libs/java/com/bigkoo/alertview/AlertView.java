/*
 * Stand-in for the AlertView library, shown as a platform dialog: the title and message, the
 * cancel button (position CANCELPOSITION, -1) and then the destructive and other buttons
 * (positions 0, 1, ... in that order). Up to two of those are buttons beside the cancel button;
 * more are a list under the title and message. A press reports its position to the listener and
 * closes the dialog.
 */
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

	public static final int CANCELPOSITION = -1;

	public enum Style {
		ActionSheet, Alert
	}

	private final AlertDialog mDialog;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
			Style style, final OnItemClickListener onItemClickListener) {
		final List<String> items = new ArrayList<String>();
		if (destructive != null) {
			items.addAll(Arrays.asList(destructive));
		}
		if (others != null) {
			items.addAll(Arrays.asList(others));
		}
		DialogInterface.OnClickListener report = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int position;
				if (which == DialogInterface.BUTTON_NEGATIVE) {
					position = CANCELPOSITION;
				} else if (which == DialogInterface.BUTTON_POSITIVE) {
					position = 0;
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					position = 1;
				} else {
					position = which;
				}
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(AlertView.this, position);
				}
				dialog.dismiss();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (cancel != null) {
			builder.setNegativeButton(cancel, report);
		}
		if (items.size() > 2) {
			// A dialog with a list shows no message, so the message goes under the title.
			builder.setTitle(msg == null ? title : title == null ? msg : title + "\n" + msg);
			builder.setItems(items.toArray(new String[items.size()]), report);
		} else {
			builder.setTitle(title).setMessage(msg);
			if (items.size() > 0) {
				builder.setPositiveButton(items.get(0), report);
			}
			if (items.size() > 1) {
				builder.setNeutralButton(items.get(1), report);
			}
		}
		mDialog = builder.create();
	}

	public AlertView setCancelable(boolean isCancelable) {
		mDialog.setCancelable(isCancelable);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
