/*
 * Dialog that lists users grouped by group code in an expandable list and returns the user tapped.
 * setupUI builds the groups from the users given to the constructor, which must be non-null, and
 * hands the groups and per-group children to the adapter. Tapping a child sets mData and confirms
 * at once, so buildData has nothing to add. Expanding one group collapses every other, so at most
 * one stays open.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.GroupInfoAdpater;
import com.lorrirex.servicetransparent.beans.GroupBean;
import com.lorrirex.servicetransparent.beans.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupChooseDialog extends AbstractDialog<UserBean> implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupExpandListener {
	/* 所有用户 */
	private ArrayList<UserBean> users;
	/* 列表 */
	private ExpandableListView mGroupUserListView;
	/* 列表Adapter */
	private GroupInfoAdpater mAdapter;

	public GroupChooseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			ICustomDialog<UserBean> customDialogProcessor, ArrayList<UserBean> users) {
		super(context, cancelable, cancelListener, customDialogProcessor);
		this.users = users;
	}

	public GroupChooseDialog(Context context, ICustomDialog<UserBean> customDialogProcessor, ArrayList<UserBean> users) {
		super(context, customDialogProcessor);
		this.users = users;
	}

	public GroupChooseDialog(Context context, int theme, ICustomDialog<UserBean> customDialogProcessor,
			ArrayList<UserBean> users) {
		super(context, theme, customDialogProcessor);
		this.users = users;
	}

	@Override
	protected void buildUI() {
		setContentView(R.layout.service_group_choose_dialog);
		mGroupUserListView = (ExpandableListView) findViewById(R.id.groupList);
	}

	@Override
	protected void setupUI() {
		mAdapter = new GroupInfoAdpater(getContext());
		mGroupUserListView.setAdapter(mAdapter);
		mGroupUserListView.setOnChildClickListener(this);
		mGroupUserListView.setOnGroupExpandListener(this);

		Map<String, GroupBean> groupsIndex = new HashMap<String, GroupBean>();
		ArrayList<GroupBean> groups = new ArrayList<GroupBean>();
		Map<GroupBean, List<UserBean>> children = new HashMap<GroupBean, List<UserBean>>();
		int groupIndex = 0;
		// Groups are created in order of first appearance and keyed by code, and the first user
		// seen for a code supplies the group's name and type. Example: codes A, B, A give group A
		// at position 0 and group B at position 1, and the third user gets parent position 0.
		for (UserBean user : users) {
			String groupName = user.getGroupName();
			String groupCode = user.getGroupCode();

			GroupBean group = groupsIndex.get(groupCode);

			if (group == null) {
				group = new GroupBean();
				group.setGroupName(groupName);
				group.setGroupType(user.getUserType());
				group.setGroupCode(groupCode);
				group.setPosition(groupIndex);
				// Only types 1 to 4 get a type label; any other type leaves it unset.
				switch (group.getGroupType()) {
				case 1:
					group.setGroupTypeName("机修组");
					break;
				case 2:
					group.setGroupTypeName("钣喷组");
					break;
				case 3:
					group.setGroupTypeName("质检组");
					break;
				case 4:
					group.setGroupTypeName("清洁组");
					break;
				}

				groupsIndex.put(group.getGroupCode(), group);
				groups.add(group);
				groupIndex++;
				children.put(group, new ArrayList<UserBean>());

			}

			// Each user stores the index of its group in the groups list.
			user.setParentPosition(group.getPosition());
			children.get(group).add(user);
		}

		mAdapter.refreshData(groups, children);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void buildData() {
		// nothing to do, return to parent process
	}

	@Override
	public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
		mData = (UserBean) mAdapter.getChild(groupPosition, childPosition);
		confirmDialog();
		// Returning false reports the click as not handled by this listener.
		return false;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int count = mAdapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			if (i != groupPosition) {
				mGroupUserListView.collapseGroup(i);
			}

		}
	}
}
