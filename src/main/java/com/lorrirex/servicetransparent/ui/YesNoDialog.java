/*
 * Two-button confirmation dialog. show creates and displays a new RealDialog and stores the
 * caller's YesNoDialogClose. Both buttons route to onClick, which dismisses the dialog and then
 * calls yesDialogClose or noDialogClose depending on which button was pressed. The back key closes
 * the dialog without either callback. Outside touches are ignored.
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
 * 包含Yes,No两个按钮,手动关闭消失
 */
public class YesNoDialog implements View.OnClickListener {

	private Context mContext = null;
	/**
	 * Replaced by each show. onClick dismisses whichever dialog was shown most recently.
	 */
	private RealDialog dialog = null;
    /**
     * May be null. onClick then only dismisses.
     */
    private YesNoDialogClose yesNoDialogClose;

	/**
	 * 构造函数，注意初始化一个dialog，只提供一个构造函数
	 * 
	 * @param context 显示的界面的Context
	 */
	public YesNoDialog(Context context) {
		mContext = context;
	}

	/**
	 * dialog的显示
	 * 
	 * @param title
	 * @param message
	 */
	public void show(String title, String message, YesNoDialogClose yesNoDialogClose) {
		this.dialog = null;
		this.dialog = new RealDialog(mContext, title, message);
		this.dialog.show();
        // Stored after show(), which works because it is read only when a button is later clicked.
        this.yesNoDialogClose = null;
        this.yesNoDialogClose = yesNoDialogClose;
	}

	@Override
	public void onClick(View v) {
		// Dismissing first means the callback runs with the dialog already closed. dialog is
		// non-null here because only this dialog's buttons use this listener.
		this.dialog.dismiss();
		switch (v.getId()) {
		case R.id.yesBtn:
			if (yesNoDialogClose != null){
                yesNoDialogClose.yesDialogClose();
            }
			break;
		case R.id.noBtn:
			if (yesNoDialogClose != null){
                yesNoDialogClose.noDialogClose();
            }
			break;
		default:
			break;

		}
	}

	/**
	 * 自定义的dialog
	 * 
	 */
	private class RealDialog extends Dialog {

		private Button yesButton = null;
		private Button noButton = null;
		private String title;
		private String message;
		private TextView titleView = null;
		private TextView messageView = null;

		public RealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		public RealDialog(Context context, int theme) {
			super(context, theme);
		}

		public RealDialog(Context context, String title, String message) {
			super(context);
			this.title = title;
			this.message = message;
		}

		/**
		 * Back dismisses without calling yesDialogClose or noDialogClose, so callers get no answer
		 * in that case.
		 */
		@Override
		public void onBackPressed() {
			this.dismiss();
		};

		/**
		 * 初始化dialog的界面
		 */
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.yes_no_dialog);
			this.yesButton = (Button) findViewById(R.id.yesBtn);
			this.noButton = (Button) findViewById(R.id.noBtn);
			this.titleView = (TextView) findViewById(R.id.title);
			this.messageView = (TextView) findViewById(R.id.message);
			this.titleView.setText(this.title);
			this.messageView.setText(message);
			this.yesButton.setOnClickListener(YesNoDialog.this);
			this.noButton.setOnClickListener(YesNoDialog.this);
			// Outside touches do not close this dialog, so the only ways out are the two buttons
			// and the back key.
			this.setCanceledOnTouchOutside(false);
			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			dialogWindow.setGravity(Gravity.CENTER);
			DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕尺寸
			float dheight = d.heightPixels;
			float dwidth = d.widthPixels; // 宽度
			// For example, on a 1920×1080 screen this gives a window 768 pixels high and 756
			// pixels wide.
			lp.height = (int) (dheight * 0.4); // 高度设置为屏幕的0.4
			lp.width = (int) (dwidth * 0.7); // 宽度设置为屏幕的0.7
			dialogWindow.setAttributes(lp);
		}
	}


    /**
     * Exactly one of these methods is called per button click, matched by the clicked view's id.
     */
    public static interface YesNoDialogClose{
        /**
         * yes按钮按下后的回调
         */
        public void yesDialogClose();

        /**
         * no按钮按下后的回调
         */
        public void noDialogClose();
    }
}
