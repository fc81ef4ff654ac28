/*
 * Runtime class annotation that ActivityUtils reads to choose the layout, title mode and full
 * screen for an activity.
 */
package com.lorrirex.servicetransparent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Activity {

	/**
	 * Layout resource passed to setContentView by ActivityUtils.build.
	 */
	int resId() default 0;

	/**
	 * 是否全屏显示
	 */
	boolean fullScreen() default true;

	/**
	 * 是否不显示标题栏
	 */
	boolean noTitle() default true;

	// 标题相关
	CustomTitle customTitle() default @CustomTitle;

}
