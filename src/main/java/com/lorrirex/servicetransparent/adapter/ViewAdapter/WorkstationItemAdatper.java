/*
 * Lists workstation beans by name, each row tagged with its bean. It also maps a workstation id
 * back to an index in the adapter's data.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.WorkStationInfoBean;

import java.util.ArrayList;

public class WorkstationItemAdatper extends AbstractServiceItemsAdapter<WorkStationInfoBean> {

	public WorkstationItemAdatper(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = mInflater.inflate(R.layout.workstation_spinner_layout, null);
		}
		WorkStationInfoBean bean = (WorkStationInfoBean) getItem(position);
		// Tagging the row lets code holding only the view get back the bean it shows.
		view.setTag(bean);
		TextView workstationName = (TextView) view.findViewById(R.id.workstationName);
		workstationName.setText(bean.getWorkStationName());
		return view;
	}

	/**
	 * Linear search by workstation id; with no match it returns the list size, e.g. 3 for a
	 * three-item list. It calls equals on each bean's id, so the argument may be null but the ids
	 * may not.
	 */
	public int getPosition(String shiftNo) {
		int position = 0;
		ArrayList<WorkStationInfoBean> list = getAllData();
		for (WorkStationInfoBean bean : list) {
			if (bean.getWorkStationId().equals(shiftNo)) {
				break;
			}
			position++;
		}
		return position;
	}

}
