/*
 * Shows short messages through one shared Toast built from the application context that
 * GB_DalviNorStatic holds. The first call creates the Toast, and later calls set new text and a
 * new duration on it and show it again. Both overloads reuse that one instance rather than
 * creating a new Toast each time.
 */
package com.dalvinor.android.utils;

import android.content.Context;
import android.widget.Toast;

import com.dalvinor.android.GB_DalviNorStatic;
import com.growingio.android.sdk.agent.VdsAgent;

/**
 * 显示提示信息工具类
 * 
 */
public class GB_AlertUtils {

	/**
	 * Null until the first call, and shared by both overloads.
	 */
	private static Toast mToast = null;
	private static int mTime = 1500;

	public static void alertMsgInContext(String msg) {
		if (GB_ToolUtils.isNull(mToast)) {
			mToast = Toast.makeText(GB_DalviNorStatic.getContext(), msg, mTime);
		} else {
			mToast.setDuration(mTime);
			mToast.setText(msg);
		}
		 if (mToast instanceof Toast) {
			 VdsAgent.showToast(mToast);
		 } else {
			 mToast.show();
		 }
	}

	public static void alertMsgInContext(String msg, Context con, int time) {
		if (GB_ToolUtils.isNull(mToast)) {
			mToast = Toast.makeText(GB_DalviNorStatic.getContext(), msg, time);
		} else {
			mToast.setDuration(time);
			mToast.setText(msg);
		}

        if (mToast instanceof Toast) {
            VdsAgent.showToast(mToast);
        } else {
            mToast.show();
        }
	}

}
