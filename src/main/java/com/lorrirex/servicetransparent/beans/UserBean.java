package com.lorrirex.servicetransparent.beans;

import com.lorrirex.servicetransparent.adapter.ViewAdapter.AbstractExpandableListViewAdapter;

/**
 * 车间员工
 *
 * Plain mutable holder, not Parcelable. It is kept in memory ("LoginUser") and in the login
 * history as hand-built JSON.
 */
public class UserBean implements AbstractExpandableListViewAdapter.IIndentify
{
	/** 用户ID */
	private String userId;
	/** 用户名 */
	private String userName;
	/** 班组编码 */
	private String groupCode;
	/** 班组ID */
	private String groupId;
	/** 班组名称 */
	private String groupName;
	/** 经销商ID，ST_Login 返回 */
	private String dlrId;
	/** 系统用户ID，ST_GetUserIDByEmpID 返回 */
	private String systemUserId;
	/** 用户类型：1机修 2钣喷 3质检 4清洁 */
	private int userType;
	/** 0 表示不能登录 */
	private int canLogin;
	/** 在用户列表中的行号（从1开始） */
	private int position;
	/** 所在班组在班组列表中的位置 */
	private int parentPosition;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDlrId() {
		return dlrId;
	}

	public void setDlrId(String dlrId) {
		this.dlrId = dlrId;
	}

	public String getSystemUserId() {
		return systemUserId;
	}

	public void setSystemUserId(String systemUserId) {
		this.systemUserId = systemUserId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getCanLogin() {
		return canLogin;
	}

	public void setCanLogin(int canLogin) {
		this.canLogin = canLogin;
	}

	@Override
	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getParentPosition() {
		return parentPosition;
	}

	public void setParentPosition(int parentPosition) {
		this.parentPosition = parentPosition;
	}

	/**
	 * The group position in the high 32 bits, the row position in the low 32 bits.
	 */
	@Override
	public long getIndentify() {
		return AbstractExpandableListViewAdapter.indentifyGenerate(this);
	}
}
