/*
 * Shows breakdown items in the same row layout for quality checking, where the only actions are
 * pass and return. buildUI fills the same text fields as the other breakdown adapter, but with
 * different labels. It turns the begin button into a "通过" (pass) button shown when canPass holds,
 * and the interrupt button into a "退回" (return) button shown when canReject holds. The end and
 * resume buttons always stay hidden. onClick forwards pass, return and detail taps to the begin,
 * interrupt and detail callbacks of IBreakdownOperation. The getAll* methods return the subsets of
 * mData that pass canPass or canReject, optionally limited to breakdown type 1 or type 2.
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

public class ServiceItemBreakdownCheckAdapter extends
		AbstractServiceItemsAdapter<ServiceItemBreakdownInfoBean> implements
		View.OnClickListener {

	/**
	 * Unlike the other breakdown adapter's holder, this one always holds all five buttons and
	 * keeps no full data list.
	 */
	private static class UIHolder {
		ServiceItemBreakdownInfoBean bean;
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
			standardTimeTextView.setText("时长: " + bean.getStandard());

			statusTextView.setText("状态: " + bean.getStatusString());
			descriptionTextView.setText(bean.getDescription());
			beginDateTextView.setText("开始时间: " + bean.getBeginDate());
			endDateTextView.setText("完成时间: " + bean.getEndDate());

			// A null, empty or "无" reason hides the line; any other value shows it with the "退回原因"
			// prefix.
			if (bean.getReason() == null || bean.getReason().length() == 0
					|| bean.getReason().equals("无")) {

				reasonTextView.setVisibility(View.GONE);
			} else {
				reasonTextView.setText("退回原因: " + bean.getReason());
				reasonTextView.setVisibility(View.VISIBLE);
			}

			// Type 2 hides sales hours with INVISIBLE, keeping the line's space in the row.
			if (bean.getBreakDownType() != 2) {
				saleWorkQtyTextView.setVisibility(View.VISIBLE);
				saleWorkQtyTextView.setText("销售工时: " + bean.getSaleWorkQty());
			} else {
				saleWorkQtyTextView.setVisibility(View.INVISIBLE);
				saleWorkQtyTextView.setText("销售工时: 无");
			}

			// 红色表示超时
			if (bean.getIsTimeout() == 0) {
				// Resetting to white matters for recycled rows that were red for a timed-out item.
				backgroundLayout.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				backgroundLayout.setBackgroundColor(Color.RED);
			}

			// The detail button is tagged on every bind, whatever the user's rights.
			detailButton.setTag(bean);

			// Tags are set only on buttons that become visible; a GONE button cannot be tapped, so
			// its older tag is never read.
			if (RepairOperationService.canPass(user, bean)) {
				beginButton.setVisibility(View.VISIBLE);
				beginButton.setTag(bean);
			} else {
				beginButton.setVisibility(View.GONE);
			}

			if (RepairOperationService.canReject(user, bean)) {
				interruptButton.setVisibility(View.VISIBLE);
				interruptButton.setTag(bean);
			} else {
				interruptButton.setVisibility(View.GONE);
			}

			// The labels are reapplied on every bind, so the shared layout's begin and interrupt
			// buttons always read as pass and return here.
			beginButton.setText("通过");
			interruptButton.setText("退回");
			// End and resume have no meaning in checking, so they are hidden on every bind.
			endButton.setVisibility(View.GONE);
			resumeButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Reuses the other adapter's callback interface: a pass arrives as begin and a return as
	 * interrupt.
	 */
	private ServiceItemBreakdownAdapter.IBreakdownOperation mOperation;
	private UserBean user;

	public ServiceItemBreakdownCheckAdapter(Context context,
			ServiceItemBreakdownAdapter.IBreakdownOperation op, UserBean user) {
		super(context);
		this.mOperation = op;
		this.user = user;
	}

	@Override
	public void onClick(View source) {
		ServiceItemBreakdownInfoBean bean = (ServiceItemBreakdownInfoBean) source
				.getTag();
		switch (source.getId()) {
		// The pass button keeps the id beginBtn, so a pass is reported through begin.
		case R.id.beginBtn:
			mOperation.begin(bean);
			break;
		// The return button keeps the id interruptBtn, so a return is reported through interrupt.
		case R.id.interruptBtn:
			mOperation.interrupt(bean);
			break;
		case R.id.detailBtn:
			mOperation.detail(bean);
			break;
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		UIHolder holder;

		if (view == null) {
			view = mInflater.inflate(R.layout.service_detail_listview_items,
					null);

			holder = new UIHolder();

			holder.itemBreakdownTextView = (TextView) view
					.findViewById(R.id.itemBreakDown);
			holder.standardTimeTextView = (TextView) view
					.findViewById(R.id.standardTime);
			holder.statusTextView = (TextView) view.findViewById(R.id.status);
			holder.reasonTextView = (TextView) view.findViewById(R.id.reason);
			holder.descriptionTextView = (TextView) view
					.findViewById(R.id.description);
			holder.beginDateTextView = (TextView) view
					.findViewById(R.id.startTime);
			holder.endDateTextView = (TextView) view.findViewById(R.id.endTime);
			holder.saleWorkQtyTextView = (TextView) view
					.findViewById(R.id.saleTime);
			holder.backgroundLayout = (LinearLayout) view
					.findViewById(R.id.background);

			holder.detailButton = (Button) view.findViewById(R.id.detailBtn);
			holder.interruptButton = (Button) view
					.findViewById(R.id.interruptBtn);
			holder.beginButton = (Button) view.findViewById(R.id.beginBtn);
			holder.endButton = (Button) view.findViewById(R.id.finishBtn);
			holder.resumeButton = (Button) view.findViewById(R.id.resumeButton);

			// Listeners go on all five buttons, including end and resume, which buildUI keeps
			// hidden, so taps on them reach onClick and are ignored.
			holder.detailButton.setOnClickListener(this);
			holder.interruptButton.setOnClickListener(this);
			holder.beginButton.setOnClickListener(this);
			holder.endButton.setOnClickListener(this);
			holder.resumeButton.setOnClickListener(this);

			view.setTag(holder);
		}

		ServiceItemBreakdownInfoBean checkBean = (ServiceItemBreakdownInfoBean) getItem(position);

		// The holder is refilled with the position's bean and the user on every call, for fresh
		// and recycled rows alike.
		holder = (UIHolder) view.getTag();
		holder.bean = checkBean;
		holder.user = user;
		holder.buildUI();

		return view;
	}

	/**
	 * 把所有可以通过的车间质检工单都返回
	 * 
	 * @return 所有数据中符合{@link RepairOperationService#canPass}
	 *         要求的所有工单集合(所有派工类型)
	 */
	public List<ServiceItemBreakdownInfoBean> getAllPassBeans() {
		// Builds a new list in mData order; it is empty when no bean passes.
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canPass(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * 把所有可以退回的车间质检工单都返回
	 * 
	 * @return 所有数据中符合
	 *         {@link RepairOperationService#canReject}
	 *         要求的所有工单集合(所有派工类型)
	 */
	public List<ServiceItemBreakdownInfoBean> getAllRejectBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			if (RepairOperationService.canReject(user, bean)) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * 把所有可以通过的车间质检工单都返回
	 * 
	 * @return 所有数据中符合{@link RepairOperationService#canPass}
	 *         要求且派工类型是机修的工单集合
	 */
	public List<ServiceItemBreakdownInfoBean> getAllPassMachineBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			// Both conditions must hold, so a type 2 bean that passes canPass appears only in
			// getAllPassPaintBeans.
			if (RepairOperationService.canPass(user, bean)
					&& bean.getBreakDownType() == 1) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * 把所有可以退回的车间质检工单都返回
	 * 
	 * @return 所有数据中符合
	 *         {@link RepairOperationService#canReject}
	 *         要求且派工类型是机修的工单集合
	 */
	public List<ServiceItemBreakdownInfoBean> getAllRejectMachineBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			// A bean of any type other than 1 or 2 that passes canReject appears only in
			// getAllRejectBeans.
			if (RepairOperationService.canReject(user, bean)
					&& bean.getBreakDownType() == 1) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * 把所有可以通过的车间质检工单都返回
	 * 
	 * @return 所有数据中符合{@link RepairOperationService#canPass}
	 *         要求且派工类型是钣金的工单集合
	 */
	public List<ServiceItemBreakdownInfoBean> getAllPassPaintBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			// Type 2 here matches the value that buildUI treats as having no sales hours.
			if (RepairOperationService.canPass(user, bean)
					&& bean.getBreakDownType() == 2) {
				all.add(bean);
			}
		}

		return all;
	}

	/**
	 * 把所有可以退回的车间质检工单都返回
	 * 
	 * @return 所有数据中符合
	 *         {@link RepairOperationService#canReject}
	 *         要求且派工类型是钣金的工单集合
	 */
	public List<ServiceItemBreakdownInfoBean> getAllRejectPaintBeans() {
		ArrayList<ServiceItemBreakdownInfoBean> all = new ArrayList<ServiceItemBreakdownInfoBean>();

		for (ServiceItemBreakdownInfoBean bean : mData) {
			// Same as getAllRejectMachineBeans, but keeping only type 2.
			if (RepairOperationService.canReject(user, bean)
					&& bean.getBreakDownType() == 2) {
				all.add(bean);
			}
		}

		return all;
	}

}
