/*
 * Stand-in for Umeng share's Config: the dialog that the share SDK would show while it works.
 * The stand-in shares nothing, so it only keeps what the app sets.
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

	public static Dialog dialog;
}
