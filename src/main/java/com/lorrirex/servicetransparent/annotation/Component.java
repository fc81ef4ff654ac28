/*
 * Runtime field annotation; ActivityUtils passes each one, with its field and the activity, to
 * ComponentUtils once the layout is set.
 */
package com.lorrirex.servicetransparent.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Component {

	int resId() default 0;

	int id() default 0;

	String onClickMethod() default "";

	String text() default "";
}
