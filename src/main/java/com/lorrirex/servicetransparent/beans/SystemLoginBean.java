package com.lorrirex.servicetransparent.beans;

/**
 * 经销商系统登录信息
 *
 * Plain mutable holder, not Parcelable. Login fills it in place and it is kept as the
 * global "SystemUserInfo".
 */
public class SystemLoginBean
{
	/** 登录名 */
	private String username;
	/** 密码 */
	private String password;
	/** 动态密钥 */
	private String dynamicKey;
	/** 系统用户ID */
	private String userid;
	/** 昵称 */
	private String nickname;
	/** 经销商编码 */
	private String dlrCode;
	/** 经销商ID */
	private String dlrId;
	/** 员工ID */
	private String empId;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDynamicKey() {
		return dynamicKey;
	}

	public void setDynamicKey(String dynamicKey) {
		this.dynamicKey = dynamicKey;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getDlrCode() {
		return dlrCode;
	}

	public void setDlrCode(String dlrCode) {
		this.dlrCode = dlrCode;
	}

	public String getDlrId() {
		return dlrId;
	}

	public void setDlrId(String dlrId) {
		this.dlrId = dlrId;
	}

	public String getEmpId() {
		return empId;
	}

	public void setEmpId(String empId) {
		this.empId = empId;
	}
}
