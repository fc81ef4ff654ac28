/*
 * Title bar settings nested in Activity, read by ActivityUtils only when that annotation sets
 * noTitle to false.
 */
package com.lorrirex.servicetransparent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface CustomTitle {
	/**
	 * 标题
	 */
	String navigateTitle() default "";

	/**
	 * 是否显示登出按钮
	 */
	boolean logoutButton() default false;

	/**
	 * 是否显示返回按钮
	 */
	boolean backButton() default false;

	/**
	 * Fully qualified class name loaded with Class.forName when logoutButton is true.
	 */
	String loginActivityClass() default "";
}
