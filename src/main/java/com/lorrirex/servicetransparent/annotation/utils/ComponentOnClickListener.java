package com.lorrirex.servicetransparent.annotation.utils;

import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls the activity's method named by @Component(onClickMethod), the one that takes the
 * clicked View (an activity may also have a no-argument method of the same name).
 */
public class ComponentOnClickListener implements View.OnClickListener {

	private BaseActivity mActivity;

	private Method mMethod;

	/**
	 * The method is looked up here, so a misspelled name fails when the activity is built.
	 */
	public ComponentOnClickListener(BaseActivity activity, String methodName) throws NoSuchMethodException {
		mActivity = activity;
		mMethod = activity.getClass().getDeclaredMethod(methodName, View.class);
		// The handlers are private.
		mMethod.setAccessible(true);
	}

	@Override
	public void onClick(View v) {
		try {
			mMethod.invoke(mActivity, v);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			// An unchecked exception from the handler is passed on unchanged.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}
}
