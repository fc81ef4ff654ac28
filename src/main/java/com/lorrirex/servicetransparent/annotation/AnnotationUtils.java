/*
 * Indexes an object's annotated members by annotation type name, so callers can look up every
 * method or field carrying a given annotation without rescanning. create builds the instance and
 * runs the scan at once, since the constructor is private; the maps are filled only then, and the
 * lookups just read them. Method lookups cover public methods, inherited ones included, while
 * field lookups cover only fields declared by the object's own class; static members are skipped
 * in both. A lookup for an annotation no member carries returns null rather than an empty array.
 */
package com.lorrirex.servicetransparent.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;

public class AnnotationUtils<T> {

	/**
	 * Keys are fully qualified annotation class names, matching what the lookup methods take or
	 * build from a Class.
	 */
	private HashMap<String, ArrayList<Method>> mMethodList;

	private HashMap<String, ArrayList<Field>> mFieldList;

	private T mObject;

	private String mClassName;

	private Class<T> mClazz;

	public static <T> AnnotationUtils<T> create(T t) {
		AnnotationUtils<T> anlytics = new AnnotationUtils<T>(t);
		anlytics.anlysis();
		return anlytics;
	}

	private AnnotationUtils(T t) {
		mObject = t;
		mMethodList = new HashMap<String, ArrayList<Method>>();
		mFieldList = new HashMap<String, ArrayList<Field>>();
	}

	@SuppressWarnings("unchecked")
	private void anlysis() {
		mClazz = (Class<T>) mObject.getClass();
		mClassName = mClazz.getName();
		// getMethods returns only public methods, including inherited ones, so non-public
		// annotated methods never appear in the index.
		Method[] methods = mClazz.getMethods();
		for (Method method : methods) {
			if (Modifier.isStatic(method.getModifiers())) {
				continue;
			}
			Annotation[] annotations = method.getAnnotations();
			addAnnotationsToMethodList(annotations, method);
		}

		// getDeclaredFields includes private fields but not those of superclasses, so annotated
		// fields of a base class are not indexed.
		Field[] fields = mClazz.getDeclaredFields();
		for (Field field : fields) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Annotation[] annotations = field.getAnnotations();
			addAnnotationsToFieldList(annotations, field);
		}

	}

	private void addAnnotationsToFieldList(Annotation[] annotations, Field field) {
		// A member with two annotations is added to two lists, one per annotation type.
		for (Annotation annotation : annotations) {
			String annotationName = annotation.annotationType().getName();
			ArrayList<Field> feildList = mFieldList.get(annotationName);
			if (feildList == null) {
				feildList = new ArrayList<Field>();
				mFieldList.put(annotationName, feildList);
			}
			feildList.add(field);
		}
	}

	private void addAnnotationsToMethodList(Annotation[] annotations, Method method) {
		for (Annotation annotation : annotations) {
			String annotationName = annotation.annotationType().getName();
			ArrayList<Method> methodList = mMethodList.get(annotationName);
			if (methodList == null) {
				methodList = new ArrayList<Method>();
				mMethodList.put(annotationName, methodList);
			}
			methodList.add(method);
		}
	}

	/**
	 * 判断class是否具有某个注解
	 * 
	 * @param clazz
	 * @return
	 */
	public boolean classHasAnnotition(Class<? extends Annotation> clazz) {
		// Reads the class annotation through reflection directly; class-level annotations are not
		// stored in either map.
		return mClazz.getAnnotation(clazz) != null;
	}

	/**
	 * 获取所有拥有某个注解的方法
	 * 
	 * @param clazz
	 * @return
	 */
	public Method[] getMethodHasAnnotation(Class<? extends Annotation> clazz) {
		return getMethodHasAnnotation(clazz.getName());
	}

	/**
	 * 获取所有拥有某个注解的方法
	 * 
	 * @param AnnotationClazzName
	 * @return
	 */
	public Method[] getMethodHasAnnotation(String AnnotationClazzName) {
		ArrayList<Method> methods = mMethodList.get(AnnotationClazzName);
		// Callers must check for null, as ActivityUtils does before looping.
		return methods == null ? null : methods.toArray(new Method[methods.size()]);
	}

	/**
	 * 获取所有拥有某个注解的属性
	 * 
	 * @param clazz
	 * @return
	 */
	public Field[] getFieldHasAnnotation(Class<? extends Annotation> clazz) {
		return getFieldHasAnnotation(clazz.getName());
	}

	/**
	 * 获取所有拥有某个注解的属性
	 * 
	 * @param AnnotationClazzName
	 * @return
	 */
	public Field[] getFieldHasAnnotation(String AnnotationClazzName) {
		ArrayList<Field> fields = mFieldList.get(AnnotationClazzName);
		return fields == null ? null : fields.toArray(new Field[fields.size()]);
	}
}
