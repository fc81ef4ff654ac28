/*
 * Loading dialog with a progress bar that turns UpdateManager download messages into bar updates
 * and result notices. Callers hand getDownloadHandler to the downloader. Progress messages set the
 * bar's max from arg2 and its position from arg1. Failure and completion set flag 100 or 0 on the
 * shared arg and send it to messageHandler, so setArg and setMessageHandler must be called first.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.servicetransparent.R;

public class DownloadDialog extends LoadingDialog {
	private Handler mDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UpdateManager.MSG_DOWNLOAD_FAILED:
				// 通知调用方, flag = 100
				Message message = new Message();
				// arg is the same object each time, so the flag overwrites any earlier value.
				arg.flag = 100;
				message.obj = arg;
				messageHandler.sendMessage(message);
				break;
			case UpdateManager.MSG_DOWNLOAD_PROGRESS:
				// Progress that arrives before onCreate has built the layout is ignored.
				if (mProgressBar != null) {
					// 设置进度条
					System.out.println(msg.arg1 + " | " + msg.arg2);
					mProgressBar.setMax(msg.arg2);
					mProgressBar.setProgress(msg.arg1);
				}
				break;
			case UpdateManager.MSG_DOWNLOAD_FINISHED:
				// 通知调用方, flag = 0
				Message msg2 = new Message();
				arg.flag = 0;
				msg2.obj = arg;
				messageHandler.sendMessage(msg2);
				break;
			default:
				break;
			}
		};
	};

	private ProgressBar mProgressBar;

	public DownloadDialog(Context context) {
		super(context);
	}

	public DownloadDialog(Context context, int theme) {
		super(context, theme);
	}

	public DownloadDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public Handler getDownloadHandler() {
		return mDownloadHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.download_dialog);
		// progress bar
		mProgressBar = (ProgressBar) findViewById(R.id.processBar);
		mProgressBar.setProgress(0);
	}
}
