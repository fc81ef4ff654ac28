/*
 * Contract for a loading flow: ILoadingMessage carries the work's arguments and display options,
 * and LoadingThread calls endLoading with it on a separate thread.
 */
package com.lorrirex.servicetransparent.annotation.utils;

import com.lorrirex.servicetransparent.ui.LoadingDialog;

public interface ILoading
{
	public void startLoading();
	
	public void endLoading(ILoadingMessage msg);
	
	public static class ILoadingMessage
	{
		public Object arg;
		public int type;
		public int flag;
		public String loadingText;//提示文字
		public boolean selfControl;//是否自控
		public LoadingDialog customerLaodingDialog;
		
		public ILoadingMessage()
		{
			loadingText = null;
			selfControl = false;
			customerLaodingDialog = null;
		}
	}
	
	public static class LoadingThread extends Thread
	{
		private ILoading mLoadingImpl;
		private ILoadingMessage mArg;

		public LoadingThread(ILoading target, ILoadingMessage arg)
		{
			mLoadingImpl = target;
			mArg = arg;
		}
		
		@Override
		public void run()
		{
			// Runs on the new thread, so endLoading and its work stay off the caller's thread.
			mLoadingImpl.endLoading(mArg);
		}
	}
	
}
