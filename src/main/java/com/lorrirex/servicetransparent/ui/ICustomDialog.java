package com.lorrirex.servicetransparent.ui;

/**
 * 窗口回掉接口
 * 
 * @param <T>
 *            窗体数据类型
 */
public interface ICustomDialog<T> {
	/**
	 * 取消
	 */
	public void cancel();

	/**
	 * 确定
	 * 
	 * @param t
	 */
	public void confirm(T t);
}
