/*
 * Sets up a BaseActivity from its annotations. The constructor registers the activity as current
 * and indexes its annotated members; build then reads the Activity annotation, requests window
 * features, sets the content view, adds the custom title and its buttons, and finally processes
 * Component and BundleData fields. When the class has no Activity annotation, build does nothing.
 * The fields hold the values read from the annotation and are exposed through getters.
 */
package com.lorrirex.servicetransparent.annotation.utils;

import android.util.Log;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.AnnotationUtils;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class ActivityUtils {

	protected BaseActivity mActivity;

	protected int layoutResId;

	protected boolean fullScreen;

	protected boolean noTitle;

	protected boolean customTitle;

	protected String navigateIitle;

	protected boolean hasLogoutButton;

	protected boolean hasBackButton;

	protected String loginActivityClassName;

	/**
	 * Every custom title uses this one layout; the annotation has no setting for it.
	 */
	private int customTitleLayoutId = R.layout.customer_title_liuliang;

	private AnnotationUtils<BaseActivity> utils;

	public int getCustomTitleLayoutId() {
		return customTitleLayoutId;
	}

	public boolean isFullScreen() {
		return fullScreen;
	}

	public boolean isCustomTitle() {
		return customTitle;
	}

	public String getNavigateIitle() {
		return navigateIitle;
	}

	public boolean isHasLogoutButton() {
		return hasLogoutButton;
	}

	public boolean isHasBackButton() {
		return hasBackButton;
	}

	public boolean noTitle() {
		return noTitle;
	}

	public int getLayoutResId() {
		return layoutResId;
	}

	/**
	 * The annotation scan runs here, so build works on the class as it was at construction.
	 */
	public ActivityUtils(BaseActivity activity) {
		mActivity = activity;
		activity.getAgentApplication().setCurrentActivity(activity);
		utils = AnnotationUtils.create(mActivity);
	}

	public void build() {
		if (processActivityAnnotation()) {
			mActivity.mLogTag = mActivity.getClass().getName();
			// processActivityAnnotation sets customTitle to the opposite of noTitle, so exactly
			// one of these two branches runs.
			if (noTitle) {
				mActivity.requestNoTitleBar();
			} else if (customTitle) {
				mActivity.requestUseCustomerTitle();
			}
			if (fullScreen) {
				mActivity.requestFullScreen();
			}
			// Window feature requests come before setContentView, because Android refuses them
			// once content has been set.
			mActivity.setContentView(layoutResId);
			if (!noTitle && customTitle) {
				mActivity.setCustomerTitle(customTitleLayoutId);
				mActivity.setNavegationTitle(navigateIitle);
				if (hasLogoutButton) {
					try {
						// If the named class cannot be loaded, the error is logged and no logout
						// button is added; the title and back button are still set up.
						mActivity.addLogoutButtonSupport(mActivity, Class.forName(loginActivityClassName));
					} catch (ClassNotFoundException e) {
						Log.e(mActivity.mLogTag, e.getMessage());
					}
				}
				if (hasBackButton) {
					mActivity.addBackButtonSupport(mActivity);
				}
			}
			// Runs last, so field processing sees the activity after its layout and title are in
			// place.
			processComponentAnnotation();
		}
	}

	private boolean processActivityAnnotation() {
		boolean isActivity = false;
		if (utils.classHasAnnotition(Activity.class)) {
			isActivity = true;
			Activity activityAnnotation = mActivity.getClass().getAnnotation(Activity.class);
			fullScreen = activityAnnotation.fullScreen();
			noTitle = activityAnnotation.noTitle();
			layoutResId = activityAnnotation.resId();
			CustomTitle customTitleaAnnotation = activityAnnotation.customTitle();

			// With noTitle true, the title fields keep their Java defaults, false and null.
			if (noTitle) {
				customTitle = false;
			} else {
				customTitle = true;
				hasBackButton = customTitleaAnnotation.backButton();

				hasLogoutButton = customTitleaAnnotation.logoutButton();

				navigateIitle = customTitleaAnnotation.navigateTitle();

				loginActivityClassName = customTitleaAnnotation.loginActivityClass();
			}
		}
		return isActivity;
	}

	private void processComponentAnnotation() {
		Field[] componentFields = utils.getFieldHasAnnotation(Component.class);
		if (componentFields != null && componentFields.length > 0) {
			for (Field field : componentFields) {
				// Allows private annotated fields to be processed by ComponentUtils.
				field.setAccessible(true);
				try {
					ComponentUtils.processAnnotation(field.getAnnotation(Component.class), field, mActivity);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					// Any reflection failure while processing a field ends the process with status
					// 1 instead of leaving the activity half built.
					System.exit(1);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					System.exit(1);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					System.exit(1);
				} catch (InstantiationException e) {
					e.printStackTrace();
					System.exit(1);
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		}
		// Bundle fields are handled after all component fields.
		Field[] bundleFields = utils.getFieldHasAnnotation(BundleData.class);
		if (bundleFields != null && bundleFields.length > 0) {
			for (Field field : bundleFields) {
				try {
					BundleUtils.processAnnotation(mActivity, field);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					System.exit(1);
				}
			}
		}

	}
}
