package com.lorrirex.servicetransparent.beans;

/**
 * 退回原因
 *
 * Plain mutable holder, not Parcelable.
 */
public class NavigateReasonInfoBean
{
	/** 原因编码 */
	private String reasonCode;
	/** 原因 */
	private String reason;

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
