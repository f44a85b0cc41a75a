/*
 * Stand-in for the ActionSheet library: the sheet is a platform list dialog with the other
 * buttons as its items and the cancel button below. A pick goes to onOtherButtonClick with its
 * index; onDismiss follows, with isCancel true when the sheet closed without a pick.
 */
package com.baoyz.actionsheet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

public class ActionSheet {

	public interface ActionSheetListener {

		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}

	/**
	 * The fragment manager is ignored: the library shows the sheet as a fragment added through it,
	 * while this stub shows a platform dialog built from the context.
	 */
	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context);
	}

	private AlertDialog mDialog;
	private boolean mPicked;

	public static class Builder {

		private final Context mContext;
		private String mCancelButtonTitle;
		private String[] mOtherButtonTitles = new String[0];
		private boolean mCancelableOnTouchOutside;
		private ActionSheetListener mListener;

		Builder(Context context) {
			mContext = context;
		}

		public Builder setCancelButtonTitle(String title) {
			mCancelButtonTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mOtherButtonTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mListener = listener;
			return this;
		}

		public ActionSheet show() {
			final ActionSheet sheet = new ActionSheet();
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setItems(mOtherButtonTitles,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sheet.mPicked = true;
							if (mListener != null) {
								mListener.onOtherButtonClick(sheet, which);
							}
						}
					});
			if (mCancelButtonTitle != null) {
				builder.setNegativeButton(mCancelButtonTitle, null);
			}
			sheet.mDialog = builder.create();
			sheet.mDialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
			sheet.mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (mListener != null) {
						mListener.onDismiss(sheet, !sheet.mPicked);
					}
				}
			});
			sheet.mDialog.show();
			return sheet;
		}
	}
}
