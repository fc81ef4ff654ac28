/*
 * Draws groups and their users in an ExpandableListView with the same row layout for both,
 * indenting the text 40 pixels for groups and 80 for users. Each view builds a holder once, when
 * it is inflated, and stores it in the view tag. When the view is reused, the holder is read back
 * and bound to the bean at the current position.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.GroupBean;
import com.lorrirex.servicetransparent.beans.UserBean;

/**
 * 班组用户列表展示类
 */
public class GroupInfoAdpater extends AbstractExpandableListViewAdapter<GroupBean, UserBean> {

	public GroupInfoAdpater(Context context) {
		super(context);
	}
	
	@Override
	public View getChildView(int groupPostion, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.service_group_listview_item, null);

			ChildUIHolder holder = new ChildUIHolder();
			holder.userTextView = (TextView) convertView
					.findViewById(R.id.groupText);
			// setPadding works in pixels and also sets the top, right and bottom padding to zero.
			holder.userTextView.setPadding(80, 0, 0, 0);
			convertView.setTag(holder);
		}
		// The cast holds because the T2 type argument makes every child a UserBean.
		UserBean bean = (UserBean) getChild(groupPostion, childPosition);
		ChildUIHolder holder = (ChildUIHolder)convertView.getTag();
		// Keeps the bound bean reachable from the view through its tag holder.
		holder.userBean = bean;
		holder.userTextView.setText(bean.getUserName());
		return convertView;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.service_group_listview_item, null);
			GroupUIHolder holder = new GroupUIHolder();
			holder.groupTextView = (TextView) convertView
					.findViewById(R.id.groupText);
			holder.groupTextView.setPadding(40, 0, 0, 0);
			convertView.setTag(holder);
		}
		GroupBean bean = (GroupBean) getGroup(groupPosition);
		GroupUIHolder holder = (GroupUIHolder)convertView.getTag();
		holder.groupBean = bean;
		// Shown as the type name, a spaced dash, then the group name.
		holder.groupTextView.setText(bean.getGroupTypeName() + " - "
						+ bean.getGroupName());
		return convertView;
	}

	protected static class GroupUIHolder {
		protected  GroupBean groupBean;
		protected TextView groupTextView;
	}
	protected static class ChildUIHolder {
		protected  UserBean userBean;
		protected TextView userTextView;
	}
}
