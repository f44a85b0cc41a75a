/*
 * Callbacks fired by an emoji pager: taps on delete or on an emoji, pager setup with its group
 * count and position, and changes of group or inner page position.
 */
package com.dramevel.chat.iminterface;

import com.dramevel.chat.modle.EmojModle;

public interface ImEmojPagerInterface {
	public void onDeleteImageClicked();
	
	public void onExpressionClicked(EmojModle modle);
	
	public void onPagerViewInited(int groupSize, int groupPosition);
	
	public void onGroupPositionChanged(int oldGroupPosition, int newGroupPosition);
	
	public void onGroupPagePostionChangedTo(int position);
	
	public void onGroupInnerPagePostionChanged(int oldPosition, int newPosition);

}
