/*
 * Shows a long-duration toast whose view is inflated from R.layout.toast and placed at the top of
 * the screen, offset 400 pixels down; setMessage writes into that layout's message TextView.
 */
package com.lorrirex.servicetransparent.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrirex.servicetransparent.R;

/**
 * <p>
 * Description: 自定义toast
 */
public class MyToast extends Toast {
	private TextView mMessageTextView = null;// 提示消息

	public MyToast(Activity context) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.toast, null);
		mMessageTextView = (TextView) view.findViewById(R.id.toastmsg);
		setView(view);
		// 设置位置，后面两个参数是偏移量
		setGravity(Gravity.TOP, 0, 400);
		setDuration(Toast.LENGTH_LONG);
	}

	/**
	 * <p>
	 * Description: 设置提示消息
	 * <p>
	 * @param msg
	 * Method Name: setMessage
	 */
	public void setMessage(String msg) {
		// The constructor is the only place that sets this field, so the inflated layout must
		// contain R.id.toastmsg or this call fails.
		mMessageTextView.setText(msg);
	}
}
