/*
 * Base for modal dialogs that return one value of type T to an ICustomDialog callback. onCreate
 * runs a fixed sequence: the subclass's buildUI sets the content view, the base looks up the
 * optional confirm and cancel buttons and the title, the subclass's setupUI fills the views, and
 * the window is sized last. Confirming runs buildData, dismisses, and passes mData to confirm.
 * Cancelling by button, back key or any other cancel clears mData, dismisses and calls cancel.
 * Subclasses share mData, the buttons and the title view with the base.
 */
package com.lorrirex.servicetransparent.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;

/**
 * 窗口基类
 * 
 * @param <T>
 *            回掉参数
 */
public abstract class AbstractDialog<T> extends Dialog implements View.OnClickListener {
	/* 确定和取消按钮 */
	protected Button confirmButton;
	protected Button cancelButton;
	/* 窗体的数据 */
	protected T mData;
	/* 回调处理器 */
	protected ICustomDialog<T> mCustomDialogProcessor;
	/* 窗体高度 */
	private float mHeightFactor = 0.0f;
	/* 窗体宽度 */
	private float mWidthFactor = 0.6f;
	/* 标题 */
	protected TextView titleTextView;
	/* 调用方的取消监听 */
	private OnCancelListener mCancelListener;

	public AbstractDialog(Context context, int theme, ICustomDialog<T> customDialogProcessor) {
		super(context, theme);
		mCustomDialogProcessor = customDialogProcessor;
	}

	public AbstractDialog(Context context, ICustomDialog<T> customDialogProcessor) {
		super(context);
		mCustomDialogProcessor = customDialogProcessor;
	}

	public AbstractDialog(Context context, boolean cancelable, OnCancelListener cancelListener,
			ICustomDialog<T> customDialogProcessor) {
		super(context, cancelable, cancelListener);
		mCustomDialogProcessor = customDialogProcessor;
		mCancelListener = cancelListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before buildUI, because a window feature can only be requested before content
		// is set. setWindowSize runs after setupUI, so a size factor that setupUI sets is applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 构造UI
		buildUI();
		// set 确认,取消 按钮
		setConfirmAndCancelButton();
		// set 标题
		setTitleTextView();
		// 设置ui参数
		setupUI();
		// set 窗体大小
		setWindowSize();

		// Routes back key and other cancels through cancelDialog, so the callback's cancel runs
		// and mData is cleared; a listener given to the constructor hears them too.
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mCancelListener != null)
					mCancelListener.onCancel(dialog);
				cancelDialog();
			}
		});
	}

	/**
	 * 设置标题
	 */
	public void setTitleText(String title) {
		// Works only after onCreate has looked up titleTextView; a layout without R.id.title
		// leaves it null.
		titleTextView.setText(title);
	}

	/**
	 * set 标题
	 */
	private void setTitleTextView() {
		titleTextView = (TextView) findViewById(R.id.title);
	}

	/**
	 * set 确认,取消 按钮
	 */
	private void setConfirmAndCancelButton() {
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);

		// A subclass layout may leave out either button; a missing one is simply not wired.
		if (confirmButton != null)
			confirmButton.setOnClickListener(this);
		if (cancelButton != null)
			cancelButton.setOnClickListener(this);
	}

	/**
	 * set 窗体大小
	 */
	private void setWindowSize() {
		// 获取对话框当前的参数值
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
		// 窗体大小
		dialogWindow.setGravity(Gravity.CENTER);

		// 获取屏幕高度
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		float screenHeight = metrics.heightPixels;
		float screenWidth = metrics.widthPixels;
		// Example: on a 1080x1920 screen with the default factors, the width becomes 648 px and
		// the height keeps its layout value. With 0.6 for both, as InterruptDialog sets, the
		// window is 648x1152.
		if (mHeightFactor > 0) {
			layoutParams.height = (int) (screenHeight * mHeightFactor); // 高度
		}
		layoutParams.width = (int) (screenWidth * mWidthFactor); // 宽度
		dialogWindow.setAttributes(layoutParams);
	}

	/**
	 * 返回窗体的数据
	 */
	public T getResult() {
		// Null before a selection, after a cancel, or when buildData leaves it unset.
		return mData;
	}

	/**
	 * 构造窗体ui
	 */
	protected abstract void buildUI();

	/**
	 * 构造界面数据
	 */
	protected abstract void buildData();

	/**
	 * 设置窗体的属性值
	 */
	protected abstract void setupUI();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			confirmDialog();
			break;

		case R.id.cancelBtn:
			cancelDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 确定
	 */
	public void confirmDialog() {
		// buildData runs before dismiss so subclasses read their views while they are still shown;
		// the callback then receives mData.
		buildData();
		dismiss();
		mCustomDialogProcessor.confirm(mData);
	}

	/**
	 * 取消
	 */
	public void cancelDialog() {
		mData = null;
		// dismiss does not fire the cancel listener, so the cancel-button path reaches the
		// callback's cancel only once.
		dismiss();
		mCustomDialogProcessor.cancel();
	}

	/**
	 * 设置窗口长框比例
	 */
	public void setWindowSizeFactor(float widthFactor, float heightFactor) {
		// Takes effect only if called before setWindowSize runs in onCreate, for example from
		// setupUI.
		mWidthFactor = widthFactor;
		mHeightFactor = heightFactor;
	}
}
