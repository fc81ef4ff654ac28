package com.lorrirex.servicetransparent.beans;

/**
 * 维修单的零件
 *
 * Plain mutable holder, not Parcelable.
 */
public class PartInfoBean
{
	/** 零件名称 */
	private String part;
	/** 零件编号 */
	private String partNo;
	/** 数量, text so that setText does not take it for a resource id */
	private String count;
	/** 单位 */
	private String unit;

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getPartNo() {
		return partNo;
	}

	public void setPartNo(String partNo) {
		this.partNo = partNo;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
