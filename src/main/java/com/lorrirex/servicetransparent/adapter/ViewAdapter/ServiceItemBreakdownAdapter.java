/*
 * Shows each breakdown work item as a row of service_detail_listview_items and passes taps on the
 * row's buttons to an IBreakdownOperation callback. getView inflates a row only when no recycled
 * view is given and caches its views in a UIHolder stored as the view's tag. On every call it
 * loads the position's bean, the user and getAllData into that holder, then calls buildUI. buildUI
 * fills the text fields and decides which action buttons to show, using the RepairOperationService
 * checks. onClick reads the bean back from the tapped button's tag and picks the callback by view
 * id. The getAll* methods filter mData with the batch variants of those checks.
 */
package com.lorrirex.servicetransparent.adapter.ViewAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;

import java.util.ArrayList;
import java.util.List;

public class ServiceItemBreakdownAdapter extends
		AbstractServiceItemsAdapter<ServiceItemBreakdownInfoBean> implements
		View.OnClickListener {

	/**
	 * Row actions supplied by the host; each one receives the bean of the row that was tapped.
	 */
	public static interface IBreakdownOperation {
		public void detail(ServiceItemBreakdownInfoBean bean);

		public void interrupt(ServiceItemBreakdownInfoBean bean);

		public void resume(ServiceItemBreakdownInfoBean bean);

		public void begin(ServiceItemBreakdownInfoBean bean);

		public void end(ServiceItemBreakdownInfoBean bean);

		public void assign(ServiceItemBreakdownInfoBean bean);
	}

	/**
	 * Caches a row's looked-up views and the data last bound to it, so findViewById runs only when
	 * the row is first inflated. The button fields stay null when the adapter was built without an
	 * operation callback.
	 */
	static private class UIHolder {
		ServiceItemBreakdownInfoBean bean;
		/**
		 * Handed to canStart together with the bean; refreshed from getAllData on every bind.
		 */
		ArrayList<ServiceItemBreakdownInfoBean> allData;
		UserBean user;

		TextView itemBreakdownTextView;
		TextView standardTimeTextView;
		TextView statusTextView;
		TextView beginDateTextView;
		TextView endDateTextView;
		TextView descriptionTextView;
		TextView saleWorkQtyTextView;
		TextView reasonTextView;

		LinearLayout backgroundLayout;

		Button detailButton;
		Button interruptButton;
		Button beginButton;
		Button endButton;
		Button resumeButton;

		private void buildUI() {
			itemBreakdownTextView.setText(bean.getBreakDownTitle());
			standardTimeTextView.setText("派工时长: " + bean.getStandard());

			statusTextView.setText("状态: " + bean.getStatusString());
			beginDateTextView.setText("计划开始: " + bean.getBeginDate());
			endDateTextView.setText("计划完成: " + bean.getEndDate());

			// A null, empty or "无" reason all count as no return reason, and GONE removes the
			// line's space entirely.
			if (bean.getReason() == null || bean.getReason().length() == 0
					|| bean.getReason().equals("无")) {

				reasonTextView.setVisibility(View.GONE);
			} else {
				reasonTextView.setText("退回原因: " + bean.getReason());
				reasonTextView.setVisibility(View.VISIBLE);
			}

			// Type 2 uses INVISIBLE, so the sales-hours line keeps its space and row heights stay
			// alike.
			if (bean.getBreakDownType() != 2) {
				saleWorkQtyTextView.setVisibility(View.VISIBLE);
				saleWorkQtyTextView.setText("销售工时: " + bean.getSaleWorkQty());
			} else {
				saleWorkQtyTextView.setVisibility(View.INVISIBLE);
				saleWorkQtyTextView.setText("销售工时: 无");
			}

			// 红色表示超时
			if (bean.getIsTimeout() == 0) {
				// Both branches set a color because a recycled row would otherwise keep the
				// previous item's red background; any nonzero getIsTimeout counts as timed out.
				backgroundLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				backgroundLayout.setBackgroundColor(Color.RED);
			}

			descriptionTextView.setText(bean.getDescription());

			// Buttons are tagged with the bean on each bind. onClick reads the bean back from the
			// tag, so it always matches the row as currently bound. Read-only rows have no buttons.
			if (user != null && detailButton != null) {
				detailButton.setTag(bean);
				interruptButton.setTag(bean);
				beginButton.setTag(bean);
				endButton.setTag(bean);
				resumeButton.setTag(bean);
				setOperationButton();
			}
		}

		/**
		 * Each button is set to shown or hidden on every bind, because a recycled row may still
		 * show buttons from its previous bean. Only canStart is given the full list.
		 */
		private void setOperationButton() {
			if (RepairOperationService.canStart(user, bean, allData)) {
				beginButton.setVisibility(View.VISIBLE);
			} else {
				beginButton.setVisibility(View.GONE);
			}
			if (RepairOperationService.canInterrupt(user, bean)) {
				interruptButton.setVisibility(View.VISIBLE);
			} else {
				interruptButton.setVisibility(View.GONE);
			}
			if (RepairOperationService.canResume(user, bean)) {
				resumeButton.setVisibility(View.VISIBLE);
			} else {
				resumeButton.setVisibility(View.GONE);
			}
			if (RepairOperationService.canFinish(user, bean)) {
				endButton.setVisibility(View.VISIBLE);
			} else {
				endButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Null makes the list read-only: getView hides the operation bar and never looks up or wires
	 * the buttons.
	 */
	private IBreakdownOperation mOperation;
	/**
	 * Null here makes buildUI skip tagging and showing buttons, so they keep their layout
	 * defaults.
	 */
	private UserBean user;

	public ServiceItemBreakdownAdapter(Context context, IBreakdownOperation op,
			UserBean user) {
		super(context);
		this.mOperation = op;
		this.user = user;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UIHolder holder;

		if (view == null) {
			view = mInflater.inflate(R.layout.service_detail_listview_items,
					null);

			LinearLayout linearLayout = (LinearLayout) view
					.findViewById(R.id.operationLayout);
			holder = new UIHolder();
			// mOperation==null时不允许操作，隐藏操作栏
			if (mOperation != null) {
				linearLayout.setVisibility(View.VISIBLE);
				holder.detailButton = (Button) view.findViewById(R.id.detailBtn);
				holder.interruptButton = (Button) view
						.findViewById(R.id.interruptBtn);
				holder.beginButton = (Button) view.findViewById(R.id.beginBtn);
				holder.endButton = (Button) view.findViewById(R.id.finishBtn);
				holder.resumeButton = (Button) view
						.findViewById(R.id.resumeButton);
				// One listener serves all five buttons of all rows; this works because the bean
				// comes from the tapped button's tag, not from the holder.
				holder.detailButton.setOnClickListener(this);
				holder.interruptButton.setOnClickListener(this);
				holder.beginButton.setOnClickListener(this);
				holder.endButton.setOnClickListener(this);
				holder.resumeButton.setOnClickListener(this);
			} else {
				linearLayout.setVisibility(View.GONE);
			}
			holder.itemBreakdownTextView = (TextView) view
					.findViewById(R.id.itemBreakDown);
			holder.standardTimeTextView = (TextView) view
					.findViewById(R.id.standardTime);
			holder.statusTextView = (TextView) view.findViewById(R.id.status);
			holder.descriptionTextView = (TextView) view
					.findViewById(R.id.description);
			holder.beginDateTextView = (TextView) view
					.findViewById(R.id.startTime);
			holder.endDateTextView = (TextView) view.findViewById(R.id.endTime);
			holder.saleWorkQtyTextView = (TextView) view
					.findViewById(R.id.saleTime);
			holder.backgroundLayout = (LinearLayout) view
					.findViewById(R.id.background);
			holder.reasonTextView = (TextView) view.findViewById(R.id.reason);

			view.setTag(holder);
		}

		// The holder is refilled on every call, fresh or recycled, so the row always reflects this
		// position's bean.
		ServiceItemBreakdownInfoBean bdBean = (ServiceItemBreakdownInfoBean) getItem(position);

		holder = (UIHolder) view.getTag();
		holder.bean = bdBean;
		holder.user = user;
		holder.allData = getAllData();
		holder.buildUI();

		return view;
	}

	@Override
	public void onClick(View source) {
		ServiceItemBreakdownInfoBean bean = (ServiceItemBreakdownInfoBean) source
				.getTag();
		// Only the five ids listed here act; a tap on any other view does nothing.
		switch (source.getId()) {
		case R.id.beginBtn:
			mOperation.begin(bean);
			break;
		case R.id.interruptBtn:
			mOperation.interrupt(bean);
			break;
		case R.id.detailBtn:
			mOperation.detail(bean);
			break;
		case R.id.resumeButton:
			mOperation.resume(bean);
			break;
		case R.id.finishBtn:
			mOperation.end(bean);
			break;
		}
	}

	/**
	 * Returns a new list, in mData order, of the beans that pass canInterruptAll for this
	 * adapter's user. The list is empty when none match.
	 */
	public List<ServiceItemBreakdownInfoBean> getAllInterruptBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canInterruptAll(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * Same filter as getAllInterruptBeans, but using canResumeAll.
	 */
	public List<ServiceItemBreakdownInfoBean> getAllResumeBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canResumeAll(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * Same filter, but using canBeginAll; unlike the row check canStart, it is not given the full
	 * list.
	 */
	public List<ServiceItemBreakdownInfoBean> getAllStartBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canBeginAll(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * Same filter, but using canFinishAll.
	 */
	public List<ServiceItemBreakdownInfoBean> getAllFinishBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canFinishAll(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

}
