/*
 * LinearLayout that toolbar buttons are added to. Buttons can be sized to their text or can share
 * the free length by weight. Both addButton variants set the text size in pixels from
 * R.dimen.tsize_l before adding the view.
 */
package com.lorrirex.servicetransparent.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorrirex.servicetransparent.R;

/**
 * <p>
 * Description: 操作的toolbar
 */
public class OperationToolbar extends LinearLayout {
	public OperationToolbar(Context context) {
		super(context);
	}

	@SuppressLint("NewApi")
	public OperationToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public OperationToolbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * <p>
	 * Description: 添加按钮<br>
	 * 按钮按内容自适应宽度
	 * <p>
	 * @param button
	 * Method Name: addButton
	 */
	public void addButton(Button button) {
		// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
		// without a second density scaling.
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tsize_l));
		// The 12 is raw pixels, not dp, so the visible padding gets smaller on denser screens.
		// Only this variant sets padding.
		button.setPadding(12, 0, 12, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		addView(button, params);
	}

	/**
	 * <p>
	 * Description: 添加按钮<br>
	 * 按钮按权重均匀布局
	 * <p>
	 * @param button
	 * @param weight
	 * Method Name: addButton
	 */
	public void addButton(Button button, int weight) {
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.tsize_l));
		// A zero width plus a weight makes LinearLayout split the leftover width by ratio. For
		// example, in a horizontal bar, weights 1 and 2 get one third and two thirds.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = weight;
		addView(button, params);
	}

}
