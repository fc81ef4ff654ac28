/*
 * Modal progress dialog without a title that cannot be dismissed by touching outside or by the
 * back key. onCreate builds the layout through the overridable buildUI and shows any text set
 * earlier through setLoadinText. It then sizes the window to 80% of the screen width and 20% of
 * its height. arg and messageHandler are held so subclasses and callers can exchange results.
 */
package com.lorrirex.servicetransparent.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;

public class LoadingDialog extends Dialog {
	protected ILoading.ILoadingMessage arg;

	private String loadingText = null;

	protected Handler messageHandler;

	public LoadingDialog(Context context) {
		super(context);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);

	}

	public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 外部无法消除
		setCanceledOnTouchOutside(false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		buildUI();

		// loading 提示文本
		TextView loadingTextView = (TextView) findViewById(R.id.loading);

		// Text set after onCreate is never shown, since it is read only here. The layout from
		// buildUI must contain R.id.loading.
		if (loadingText != null) {
			loadingTextView.setText(loadingText);
		}

		// 获取对话框当前的参数值
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// 窗体大小
		dialogWindow.setGravity(Gravity.CENTER);

		// 获取屏幕高度
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		float screenHeights = metrics.heightPixels;
		float screenWidth = metrics.widthPixels;
		// Example: a 1080x1920 screen gives an 864x384 window.
		layoutParams.height = (int) (screenHeights * 0.2); // 高度
		layoutParams.width = (int) (screenWidth * 0.8); // 宽度
		dialogWindow.setAttributes(layoutParams);
	}

	/**
	 * Set Message Handler
	 * 
	 * @param messageHandler
	 */
	public void setMessageHandler(Handler messageHandler) {
		this.messageHandler = messageHandler;
	}

	/**
	 * 构造UI
	 */
	protected void buildUI() {
		setContentView(R.layout.service_loading_dialog);
	}

	/**
	 * 设置loading提示文本
	 * 
	 * @param text
	 */
	public void setLoadinText(String text) {
		// A null text becomes the string "null......" through concatenation.
		loadingText = text + "......";
	}

	public ILoading.ILoadingMessage getArg() {
		return arg;
	}

	public void setArg(ILoading.ILoadingMessage arg) {
		this.arg = arg;
	}

	@Override
	public void onBackPressed() {
	}
}
