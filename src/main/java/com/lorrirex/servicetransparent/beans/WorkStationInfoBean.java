/*
 * Holds one work station's id, code and name, filled field by field through setters with no
 * checks, so any of them stays null until it is set.
 */
package com.lorrirex.servicetransparent.beans;

/**
 * 工位
 *
 * Plain mutable holder, not Parcelable.
 */
public class WorkStationInfoBean
{
	/** 工位ID */
	private String workStationId;
	/** 工位编码 */
	private String workStationCode;
	/** 工位名称 */
	private String workStationName;

	public String getWorkStationId() {
		return workStationId;
	}

	public void setWorkStationId(String workStationId) {
		this.workStationId = workStationId;
	}

	public void setWorkStationCode(String workStationCode) {
		this.workStationCode = workStationCode;
	}

	public String getWorkStationName() {
		return workStationName;
	}

	public void setWorkStationName(String workStationName) {
		this.workStationName = workStationName;
	}
}
