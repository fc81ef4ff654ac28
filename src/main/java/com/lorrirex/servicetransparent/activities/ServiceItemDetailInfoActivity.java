/*
 * Shows one fault's details and the interruption items recorded against it. Both the fault and its
 * service order must arrive in the bundle. onCreate fills the toolbar from the order and fills the
 * detail list straight from the fault, with no load. Only the interruption list is fetched:
 * refreshData puts the fault into an ILoadingMessage, processLoadingData asks the service for that
 * fault's interruptions, and processAfterLoadingData shows them or a toast. The refresh button
 * reruns only that fetch.
 */
package com.lorrirex.servicetransparent.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.BreakdownDetailInfoPropertiesAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.InterruptInfoAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;

/**
 * 故障明细信息界面： 故障详情对应的项目信息， 以及中断项信息。
 */
@Activity(resId = R.layout.service_detail_info_layout, fullScreen = true, customTitle = @CustomTitle(navigateTitle = "维修明细", backButton = true, loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity",
logoutButton = true), noTitle = false)
public class ServiceItemDetailInfoActivity extends BaseActivity {	
	
	// 工具条固定视图
	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	// 故障明细信息列表
	@Component(resId = R.id.detailListView)
	private ListView mBreakdownDetailListView;
	// 中断项列表信息
	@Component(resId = R.id.interruptInfoListView)
	private ListView mInterruptDetailListView;

	// 刷新按钮
	private static final int BUTTON_ID_REFRESH = 103;
	@Component(id = BUTTON_ID_REFRESH, text = "　刷新　", onClickMethod = "refresh")
	private Button mRefreshButton;
	
	@BundleData
	ServiceItemBreakdownInfoBean mServiceItemBreakdownInfoBean;
	
	/**
	 * Dereferenced without a null check in onCreate, so this screen cannot open without an order
	 * in the bundle.
	 */
	@BundleData
	ServiceItemInfoBean mServiceItemBean;
	
	private BreakdownDetailInfoPropertiesAdapter mDetailAdapter;
	private InterruptInfoAdapter mInterruptAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils activityUtils = new ActivityUtils(this);
		// The annotated views and bundle beans are first read after build(), so this call must
		// come before them.
		activityUtils.build();
		
		mToolbarLayout.addButton(mRefreshButton);
		mToolbarLayout.requestShiftNoInvisible();
		mToolbarLayout.setVin(mServiceItemBean.getVin());
		mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
		mToolbarLayout.setHandinTime(mServiceItemBean.getHandinData());
		mToolbarLayout.setServiceName(mServiceItemBean.getServiceName());
		mToolbarLayout.setIsWait(mServiceItemBean.getIsWait());
		mToolbarLayout.setIsWash(mServiceItemBean.isNeedClean() ? 1 : 0); 

		mDetailAdapter = new BreakdownDetailInfoPropertiesAdapter(this);
		mBreakdownDetailListView.setAdapter(mDetailAdapter);

		mInterruptAdapter = new InterruptInfoAdapter(this);
		mInterruptDetailListView.setAdapter(mInterruptAdapter);

		// Detail rows come straight from the bundle bean, so refresh never changes them.
		mDetailAdapter.refreshData(mServiceItemBreakdownInfoBean);
		mDetailAdapter.notifyDataSetChanged();

		refreshData();
	}

	/**
	 * 同步数据
	 */
	private void refreshData() {
		ILoading.ILoadingMessage loadingMessage = new ILoading.ILoadingMessage();
		// The fault bean goes in as arg so the loading step can read its breakdown id.
		loadingMessage.arg = mServiceItemBreakdownInfoBean;
		// 调用异步线程
		loadingData(loadingMessage);
	}

	private void refresh(View v) {
		// Reached through the button annotation's onClickMethod = "refresh", so the name must keep
		// matching that string.
		refreshData();
	}
	
	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		// The fault bean is taken out before arg.arg is replaced by the list the service fills
		// with interruption items.
		ServiceItemBreakdownInfoBean breakdownBean = (ServiceItemBreakdownInfoBean)arg.arg;
		// 耗时操作
		arg.arg = new ArrayList<>(); 
		RepairOperationService repairOperationService = new RepairOperationService(ServiceItemDetailInfoActivity.this);
		// The service fills the list for this breakdown id and returns a code, where 0 means
		// success.
		arg.flag = repairOperationService.getInterruptDetails(breakdownBean.getBreakDownId(), (ArrayList)arg.arg);
	}

	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		// On a nonzero flag the interrupt list keeps its earlier items and a retry toast appears.
		if (arg.flag == 0) {
			mInterruptAdapter.refreshData((ArrayList)arg.arg);
			mInterruptAdapter.notifyDataSetChanged();
		}
		else {
			MyToast toast = new MyToast(ServiceItemDetailInfoActivity.this);
			toast.setMessage("获取数据失败，请稍后刷新重试");
			toast.show();
		}
	}
}
