/*
 * Holds one labour item of a past repair order, its code, name and quantity, each kept as text and
 * filled through setters with no checks, as the history detail screen lists them.
 */
package com.lorrirex.servicetransparent.beans;

/**
 * 历史维修单的工时项目
 *
 * Plain mutable holder, not Parcelable.
 */
public class RepairHistoryDetailInfoBean
{
	/** 工时编码 */
	private String workItemCode;
	/** 工时名称 */
	private String workItemName;
	/** 工时数量 */
	private String workItemQuantity;

	public String getWorkItemCode() {
		return workItemCode;
	}

	public void setWorkItemCode(String workItemCode) {
		this.workItemCode = workItemCode;
	}

	public String getWorkItemName() {
		return workItemName;
	}

	public void setWorkItemName(String workItemName) {
		this.workItemName = workItemName;
	}

	/**
	 * The quantity is text, e.g. "0.3", so fractional hours pass through unchanged.
	 */
	public String getWorkItemQuantity() {
		return workItemQuantity;
	}

	public void setWorkItemQuantity(String workItemQuantity) {
		this.workItemQuantity = workItemQuantity;
	}
}
