/*
 * Shows a notice dialog with a single close button that counts down once per second and closes by
 * itself when the count reaches zero. show builds a new RealDialog and cancels any earlier timer.
 * It then posts a TimerRunnable on dialogHandler. Each tick sends a TIMER message to the static
 * messageHandler, which either updates the button label or dismisses. Every way the dialog closes
 * ends in onDismiss: button, back key, outside touch or countdown. onDismiss stops the timer and
 * calls the WashDialogClose callback.
 */
package com.lorrirex.servicetransparent.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;

/**
 * 洗车确认时的通知Dialog，倒计时结束或手动关闭时消失
 * 
 */
public class WashDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	private Context mContext = null;
	private RealDialog dialog = null;
	/**
	 * Assigned by RealDialog.onCreate, so it stays null until the first dialog has been created.
	 * messageHandler checks it for that reason.
	 */
	private Button dismissButton = null;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this WashDialog.
	 * That thread must have a Looper.
	 */
	private Handler dialogHandler = new Handler();
	private TimerRunnable runnable = null;
	private WashDialogClose washDialogClose;

	/**
	 * 构造函数，注意初始化一个dialog，只提供一个构造函数
	 * 
	 * @param context
	 *            显示的界面的Context
	 */
	public WashDialog(Context context) {
		mContext = context;
	}

	/**
	 * dialog的显示
	 * 
	 * @param title
	 * @param message
	 * @param timer
	 */
	public void show(String title, String message, int timer, WashDialogClose washDialogClose) {
		dialog = null;
		dialog = new RealDialog(mContext, title, message, timer);
		dialog.show();
		// 每秒更新一次剩余秒数; a timer left from an earlier show stops here
		if (runnable != null) {
			dialogHandler.removeCallbacks(runnable);
		}
		this.runnable = null;
		this.runnable = new TimerRunnable(timer);
		// The first tick comes one second after showing. For example, with a timer of 5 the label
		// reads 5, 4, 3, 2, 1, and the fifth tick carries 0 and dismisses.
		dialogHandler.postDelayed(runnable, 1000L);
		this.washDialogClose = null;
		// This is stored after show() returns, which works because onDismiss reads it only when
		// the dialog later closes.
		this.washDialogClose = washDialogClose;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A dialog replaced by a later show leaves the current timer and callback alone.
		if (dialog != this.dialog) {
			return;
		}
		// TimerRunnable reposts itself unconditionally. Removing it here is what stops the ticks
		// after the dialog closes.
		if (runnable != null) {
			dialogHandler.removeCallbacks(runnable);
			runnable = null;
		}
		// 向调用处反馈
		if (washDialogClose != null){
			washDialogClose.washDialogClose();
		}

	}

	@Override
	public void onClick(View v) {
		// 除唯一的按钮，也是dismiss的按钮外，不会有其他按钮触发的时间
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	/**
	 * 自定义的dialog
	 * 
	 */
	private class RealDialog extends Dialog {

		private Button dismissButton = null;
		private String title;
		private String message;
		private int seconds;
		private TextView titleView = null;
		private TextView messageView = null;

		public RealDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public RealDialog(Context context, int theme) {
			super(context, theme);
		}

		/**
		 * show uses this constructor. The stored values are applied in onCreate, which runs on the
		 * first show.
		 */
		public RealDialog(Context context, String title, String message, int seconds) {
			super(context);
			this.title = title;
			this.message = message;
			this.seconds = seconds;
		}

		@Override
		public void onBackPressed() {
			// Back goes through dismiss, so it reaches onDismiss like the button does.
			this.dismiss();
		};

		/**
		 * 初始化dialog的界面
		 */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.wash_done_dialog);
			this.dismissButton = (Button) findViewById(R.id.confirmBtn);
			this.titleView = (TextView) findViewById(R.id.title);
			this.messageView = (TextView) findViewById(R.id.message);
			// Exposes the button to the outer instance so the static messageHandler can rewrite
			// its label on each tick.
			WashDialog.this.dismissButton = this.dismissButton;
			this.titleView.setText(this.title);
			this.messageView.setText(message);
			// Full-width spaces pad the label. messageHandler repeats the same format, so the two
			// must match.
			this.dismissButton.setText("\u3000关闭（" + seconds + "）\u3000");
			this.dismissButton.setOnClickListener(WashDialog.this);
			// onDismiss is registered here rather than in show, so it is attached only once the
			// dialog is created.
			this.setOnDismissListener(WashDialog.this); // 设置Dismiss事件回调
			// An outside tap cancels the dialog, which also dismisses it and so also reaches
			// onDismiss.
			this.setCanceledOnTouchOutside(true);
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
			float dheight = d.heightPixels;
			float dwidth = d.widthPixels; // 宽度
			// For example, on a 1920×1080 screen this makes the window 576 pixels high and 864
			// pixels wide.
			lp.height = (int) (dheight * 0.3); // 高度设置为屏幕的0.3
			lp.width = (int) (dwidth * 0.8); // 宽度设置为屏幕的0.8
			dialogWindow.setAttributes(lp);
		}
	}

	// 每秒递减一次剩余秒数的计时任务
	private class TimerRunnable implements Runnable {

		private int second;

		private TimerRunnable(int second) {
			this.second = second;
		}

		@Override
		public void run() {

			// The count is lowered before it is sent, so the label never shows the starting value
			// again after the first tick.
			this.second = this.second - 1;
			Message message = new Message();
			message.what = TIMER;
			message.arg1 = this.second;
			// messageHandler is static and shared by every WashDialog, so the message carries the
			// instance it must update.
			message.obj = WashDialog.this;
			messageHandler.sendMessage(message);
			dialogHandler.postDelayed(this, 1000L);
		}
	}

	private static final int TIMER = 1;
	/**
	 * Being static, this Handler binds to the Looper of the thread that first initializes the
	 * class.
	 */
	private static Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMER:
				// 倒计时为0时关闭，否则刷新按钮上的秒数
				WashDialog mWashDialog = (WashDialog) msg.obj;
				int seconds = msg.arg1;
				// Only exactly 0 dismisses. With a starting timer of 0 or less, the first value is
				// already negative, so the dialog stays open until it is closed by hand.
				if (seconds == 0) {
					if (mWashDialog.dialog != null) {
						mWashDialog.dialog.dismiss();
					}
				} else {
					if (mWashDialog.dialog != null && mWashDialog.dismissButton != null) {
						mWashDialog.dismissButton.setText("\u3000关闭（" + seconds
								+ "）\u3000");
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Called from onDismiss, and only for the most recently shown dialog.
	 */
	public static interface WashDialogClose {
		public void washDialogClose();
	}
}
