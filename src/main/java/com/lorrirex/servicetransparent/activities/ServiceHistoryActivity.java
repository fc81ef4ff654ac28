/*
 * Shows a list of past repairs, either for the service order passed in the bundle or, when no
 * order is given, for the car identified by carId. onCreate fills the toolbar and starts a load.
 * refreshData wraps the order in an ILoadingMessage, processLoadingData swaps its arg for a result
 * list and sets flag, and processAfterLoadingData shows that list or a toast. The refresh button
 * repeats the same load, and tapping a row opens HistoryDetailActivity with that row's record.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.HistoryItemsAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;

/**
 * 维修历史记录界面
 */
@Activity(resId = R.layout.service_history_layout, fullScreen = true, customTitle = @CustomTitle(navigateTitle = "维修历史", backButton = true, loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity",
		logoutButton = true), noTitle = false)
public class ServiceHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private static final int LOADING_SEARCH_HISTORY = 4;
	// 历史记录详细列表
	@Component(resId = R.id.historyItemList)
	private ListView mHistoryListView;

	// ListView对应的adapter
	private HistoryItemsAdapter mAdapter;

	// 固定工具条界面
	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	/**
	 * Set when the screen is opened from a service order; null switches both the toolbar and the
	 * lookup to the carId mode.
	 */
	@BundleData
	private ServiceItemInfoBean mServiceItemBean;

	/**
	 * Read only when mServiceItemBean is null, both for the toolbar and for the history lookup.
	 */
	@BundleData
	private String carId;

	// 刷新
	private static final int BUTTON_ID_REFRESH = 103;
	@Component(id = BUTTON_ID_REFRESH, text = "刷新", onClickMethod = "refresh")
	private Button mFreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated view and bundle fields are first read after build(), so this call must
		// stay ahead of every use of them.
		ActivityUtils activityUtils = new ActivityUtils(this);
		activityUtils.build();
		
		// 历史维修记录适配
		mAdapter = new HistoryItemsAdapter(this);
		mHistoryListView.setAdapter(mAdapter);
		mHistoryListView.setOnItemClickListener(this);

		// 增加刷新按钮
		mToolbarLayout.addButton(mFreshButton);
		// Without an order only carId can be shown; with one, the toolbar shows that order's
		// details.
		if (mServiceItemBean == null) {
			mToolbarLayout.justButtonLayout(carId);
		} else {
			mToolbarLayout.requestShiftNoInvisible();
			mToolbarLayout.setVin(mServiceItemBean.getVin());
			mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
			mToolbarLayout.setHandinTime(mServiceItemBean.getHandinData());
			mToolbarLayout.setServiceName(mServiceItemBean.getServiceName());
			mToolbarLayout.setIsWait(mServiceItemBean.getIsWait());
			mToolbarLayout.setIsWash(mServiceItemBean.isNeedClean() ? 1 : 0);
			mToolbarLayout.setJourney(mServiceItemBean.getJourney());

		}
		refreshData();
		
	}

	/**
	 * 刷新历史记录
	 * 
	 * @param view
	 */
	private void refresh(View view) {
		// Reached through the button annotation's onClickMethod = "refresh", so the method name
		// must keep matching that string.
		refreshData();
	}

	private void refreshData() {
		ILoading.ILoadingMessage loadMessage = new ILoading.ILoadingMessage();
		loadMessage.arg = mServiceItemBean;
		loadingData(loadMessage);
	}

	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		// arg.arg still holds mServiceItemBean as refreshData put it; it is read out before
		// arg.arg is replaced by the empty list the service fills.
		ServiceItemInfoBean serviceItemInfoBean = (ServiceItemInfoBean) arg.arg;
		arg.arg = new ArrayList<ServiceItemInfoBean>();
		RepairOperationService repairOperationService = new RepairOperationService(this);
		// Order mode looks history up by the order; otherwise by carId plus the dealer id of the
		// user stored under "SystemUserInfo". The service's return value becomes flag.
		if (mServiceItemBean != null) {
			arg.flag = repairOperationService.getHistoryDetail(serviceItemInfoBean, (ArrayList<ServiceItemInfoBean>) arg.arg);
		} else {
			SystemLoginBean sysUser = (SystemLoginBean) getAgentApplication().getGlobalStore("SystemUserInfo");
			arg.flag = repairOperationService.getHistoryDetailByCarLicense(carId, (ArrayList<ServiceItemInfoBean>) arg.arg, sysUser.getDlrId());
		}
	}

	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		// A flag of 0 means success; any other value keeps the old list and shows the retry toast.
		if (arg.flag == 0) {
			mAdapter.refreshData((ArrayList<ServiceItemInfoBean>) arg.arg);
			mAdapter.notifyDataSetChanged();
		} else {
			MyToast toast = new MyToast(ServiceHistoryActivity.this);
			toast.setMessage("获取数据失败，请稍后刷新重试");
			toast.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ServiceItemInfoBean serviceItemInfoBean = (ServiceItemInfoBean) mAdapter.getItem(position);
		// In order mode the row gets the order's VIN before it is passed on, so the detail screen
		// sees the same VIN as this toolbar.
		if (mServiceItemBean != null) {
			serviceItemInfoBean.setVin(mServiceItemBean.getVin());
		}
		Bundle bundle = new Bundle();
		// The key is the bean's class name, which the receiving screen must use to read it back.
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), serviceItemInfoBean);
		// 维修历史记录
		Intent intent = new Intent(ServiceHistoryActivity.this, HistoryDetailActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
