package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 高度随内容变化的ListView, for a list nested in another list's row, where it must show all its
 * rows and never scroll.
 */
public class CustomHeightListView extends ListView {

	public CustomHeightListView(Context context) {
		super(context);
	}

	public CustomHeightListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets the height to the sum of all rows, their dividers and the padding. Call it after the
	 * adapter holds its data; it measures the rows at once, not after layout.
	 */
	public void setListViewHeightBasedOnChildren() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return;
		}
		int count = adapter.getCount();
		int totalHeight = getPaddingTop() + getPaddingBottom();
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, this);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		if (count > 0) {
			totalHeight += getDividerHeight() * (count - 1);
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, totalHeight);
		} else {
			params.height = totalHeight;
		}
		setLayoutParams(params);
	}
}
