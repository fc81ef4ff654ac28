/*
 * Header row built on a LinearLayout; each addTitle call appends one centered title label, and the
 * labels share the width by weight.
 */
package com.lorrirex.servicetransparent.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;

/**
 * 列表标题栏
 */
public class ListViewTitleWidget extends LinearLayout {

	public ListViewTitleWidget(Context context) {
		super(context);
	}

	public ListViewTitleWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ListViewTitleWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addTitle(Context context, String title, int weight) {

		TextView titleTextView = new TextView(context);
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setText(title);
		// The dimension is read in pixels and applied as pixels, so it is not scaled a second
		// time.
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources()
				.getDimensionPixelSize(R.dimen.tsize_l));

		// Zero width lets weight decide the share: titles with weights 1 and 2 take one third and
		// two thirds of the row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = weight;
		addView(titleTextView, layoutParams);
	}

}
