package com.lorrirex.servicetransparent.beans;

/**
 * 车间班组
 *
 * Plain mutable holder, not Parcelable. Used as a map key by identity: every lookup uses
 * the same instance that was put.
 */
public class GroupBean
{
	/** 班组名称 */
	private String groupName;
	/** 班组类型：1机修 2钣喷 3质检 4清洁 */
	private int groupType;
	/** 班组类型名称 */
	private String groupTypeName;
	/** 班组编码 */
	private String groupCode;
	/** 在班组列表中的位置（从0开始） */
	private int position;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getGroupType() {
		return groupType;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public String getGroupTypeName() {
		return groupTypeName;
	}

	public void setGroupTypeName(String groupTypeName) {
		this.groupTypeName = groupTypeName;
	}

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
