/*
 * Serves ExpandableListView groups and children by position from an ordered key list and a map
 * from each key to its own copy of that group's children, leaving the views to subclasses.
 * refreshData refills both structures together, and each lookup goes from a group position to its
 * key, then from the key to its child list. Ids are plain positions, so hasStableIds reports
 * false.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractExpandableListViewAdapter<T1, T2 extends AbstractExpandableListViewAdapter.IIndentify> extends BaseExpandableListAdapter {
	
	public interface IIndentify {
		public int getPosition();
		public int getParentPosition();
		long getIndentify();
	}
	
	private ArrayList<T1> mKeyList = new ArrayList<T1>();
	/**
	 * Keyed by T1's equals and hashCode; mKeyList supplies the display order this map does not
	 * keep.
	 */
	private HashMap<T1, ArrayList<T2>> mGroupData = new HashMap<T1, ArrayList<T2>>();

	protected Context mContext;
	public AbstractExpandableListViewAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Replaces all data. Every group in groups needs an entry in childrenByGroup, because addAll on
	 * a null list throws. Children are copied into new lists, so later changes to the caller's
	 * lists don't show here.
	 */
	public void refreshData(List<T1> groups, Map<T1, List<T2>> childrenByGroup) {
		mKeyList.clear();
		mGroupData.clear();
		mKeyList.addAll(groups);
		// If a group appears twice in groups, it gets two rows, but the map holds one list for it,
		// so both rows show the same children.
		for (T1 group: groups) {
			ArrayList<T2> children = new ArrayList<T2>();
			children.addAll(childrenByGroup.get(group));
			mGroupData.put(group, children);
		}
	}

	@Override
	public Object getChild(int groupPositon, int childPosition) {
		T1 key = mKeyList.get(groupPositon);
		return mGroupData.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPositon, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mGroupData.get(mKeyList.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPostion) {
		return mKeyList.get(groupPostion);
	}

	@Override
	public int getGroupCount() {
		return mKeyList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public static long indentifyGenerate(IIndentify indentify) {
		// The parent goes in the high 32 bits and the child in the low 32: parent 2 and child 5
		// give 8589934592 | 5 = 8589934597. The mask keeps a negative child position from filling
		// the high bits.
		long id = (long) indentify.getParentPosition() << 32;
		return id | (0xffffffffL & indentify.getPosition());
	}
}
