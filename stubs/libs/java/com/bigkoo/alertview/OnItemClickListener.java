/*
 * Stand-in for AlertView's OnItemClickListener: told which button was pressed, the cancel
 * button being AlertView.CANCELPOSITION (-1).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {

	void onItemClick(Object o, int position);
}
