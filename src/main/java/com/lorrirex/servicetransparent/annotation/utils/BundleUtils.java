package com.lorrirex.servicetransparent.annotation.utils;

import android.os.Bundle;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * Fills a @BundleData field from the launching intent's extras: a Parcelable under its type's full
 * class name, a String under the field's name. A missing extra leaves the field null.
 */
public class BundleUtils {

	protected static void processAnnotation(BaseActivity activity, Field field) throws IllegalAccessException {
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null) {
			return;
		}
		Class<?> type = field.getType();
		// The fields are private, or package-private in another package.
		field.setAccessible(true);
		if (Parcelable.class.isAssignableFrom(type)) {
			field.set(activity, extras.getParcelable(type.getName()));
		} else if (type == String.class) {
			field.set(activity, extras.getString(field.getName()));
		}
	}
}
