/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: a row's views by id, with the
 * setters the adapters use.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> mViews = new SparseArray<View>();

	public BaseViewHolder(View view) {
		super(view);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int imageResId) {
		ImageView view = getView(viewId);
		view.setImageResource(imageResId);
		return this;
	}

	/**
	 * Makes the child view take its own clicks, apart from the row's. The library hands them to an
	 * item-child listener; none is ever set here, so such a click does nothing more.
	 */
	public BaseViewHolder addOnClickListener(int viewId) {
		getView(viewId).setClickable(true);
		return this;
	}
}
