/*
 * Fills one annotated field of an activity with a view. It either looks up an existing view by
 * resId or builds a new one through the field type's Context constructor. It then applies the
 * optional text and click handler by reflection before assigning the field.
 */
package com.lorrirex.servicetransparent.annotation.utils;

import android.content.Context;
import android.view.View;

import com.lorrirex.servicetransparent.annotation.Component;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ComponentUtils 
{
	protected static void processAnnotation(Component annotation, Field field, BaseActivity activity) throws IllegalAccessException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException, InstantiationException 
	{		
		Object obj;
		Class<?> clazz = field.getType();
		// A nonzero resId takes precedence. If no view has that id, obj is null, and any text or
		// click setting makes invoke throw NullPointerException.
		if(annotation.resId() != 0)
		{
			obj = activity.findViewById(annotation.resId());
		}
		else
		{
			obj = clazz.getConstructor(Context.class).newInstance(activity);
			Method setIdMethod = clazz.getMethod("setId", int.class);
			setIdMethod.invoke(obj, annotation.id());
		}
		
		if(!annotation.text().isEmpty())
		{
			Method setTextMethod = clazz.getMethod("setText", CharSequence.class);
			setTextMethod.invoke(obj, annotation.text());
		}
		if(!annotation.onClickMethod().isEmpty())
		{
			Method setOnClickListenerMethod = clazz.getMethod("setOnClickListener", View.OnClickListener.class);
			setOnClickListenerMethod.invoke(obj, new ComponentOnClickListener(activity, annotation.onClickMethod()));
		}
		
		field.set(activity, obj);
		
	}
	
}
