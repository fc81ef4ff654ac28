/*
 * Shows the spare parts for one service item in a list under a floating toolbar. The toolbar
 * displays that item's order details and holds a refresh button. The item arrives as bundle data
 * and is needed as soon as the screen is built. refreshData sends it through loadingData.
 * processLoadingData swaps it for the list of parts returned by the service, and
 * processAfterLoadingData fills the adapter or shows an error. The refresh button stays disabled
 * from the start of a load until its result is handled.
 */
package com.lorrirex.servicetransparent.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServicePartAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading.ILoadingMessage;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.ListViewTitleWidget;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;

/*******************************************************************************
 * 备件界面
 *******************************************************************************/

@Activity
(
		fullScreen = true,
		noTitle = false,
		resId = R.layout.service_part_info_activity,
		customTitle = @CustomTitle
		(
				logoutButton = true,
				backButton = true,
				loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity",
				navigateTitle = "备件信息"
		)
)
public class PartActivity extends BaseActivity 
{
	// Gives the refresh button an id, since it has no layout resource id. It is placed on the
	// floating toolbar rather than in the layout.
	private static final int BUTTON_ID_REFRESH = 100;
	
	@Component(resId = R.id.partListView)
	private ListView mPartListView = null;
	
	@Component(resId = R.id.partInfoTitle)
	private ListViewTitleWidget mConsumerItemListViewTitle = null;
	
	@Component(id = PartActivity.BUTTON_ID_REFRESH, onClickMethod = "refresh", text = "　刷新　")
	private Button mRefreshButton;
	
	//备件适配器
	private ServicePartAdapter mAdapter = null;
	
	//悬浮窗控件
	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout = null;
	
	// Filled from the launching bundle. It is dereferenced right after build in onCreate and sent
	// to every load, so it must be present.
	@BundleData
	private ServiceItemInfoBean mServiceItemBean = null;
	
	/*******************************************************************************
	 * 初始化
	 * @param savedInstanceState bundle数据
	 *******************************************************************************/
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//拼装界面
		ActivityUtils au = new ActivityUtils(this);
		au.build();
		
		//设置浮动窗的订单信息
		this.mToolbarLayout.requestShiftNoInvisible();
		this.mToolbarLayout.setVin(this.mServiceItemBean.getVin());
		this.mToolbarLayout.setItemNo(this.mServiceItemBean.getRepairOrderCode());
		this.mToolbarLayout.setHandinTime(this.mServiceItemBean.getHandinData());
		this.mToolbarLayout.setServiceName(this.mServiceItemBean.getServiceName());
		this.mToolbarLayout.setIsWait(this.mServiceItemBean.getIsWait());
		// The toolbar takes an int here, so the boolean clean flag is mapped to 1 or 0.
		this.mToolbarLayout.setIsWash(this.mServiceItemBean.isNeedClean()? 1 : 0);
		
		this.mToolbarLayout.addButton(this.mRefreshButton);
		// Adds the three list column headers in the order part code, part name, quantity. This
		// order should match the columns ServicePartAdapter draws.
		this.mConsumerItemListViewTitle.addTitle(this, "备件编号", 13);
		this.mConsumerItemListViewTitle.addTitle(this, "备件", 20);
		this.mConsumerItemListViewTitle.addTitle(this, "数量", 8);

		//实例化列表显示控件
		this.mPartListView = (ListView)findViewById(R.id.partListView);
		
		//实例化适配类
		this.mAdapter = new ServicePartAdapter(this);
		
		//设置适配类
		this.mPartListView.setAdapter(this.mAdapter);
		
		//刷新备件信息
		refreshData();
	}

	/*******************************************************************************
	 * 刷新
	 * @param view:点击对象(可为空)
	 *******************************************************************************/
	private void refresh(View view)
	{
		//刷新数据
		refreshData();
	}
	
	/*******************************************************************************
	 * 刷新数据
	 *******************************************************************************/
	private void refreshData()
	{
		// Disabled so the button cannot start a second load while one is running.
		// processAfterLoadingData re-enables it on both success and failure.
		this.mRefreshButton.setEnabled(false);
		//加载数据
		ILoadingMessage msg = new ILoadingMessage();
		// The message type is left unset because this activity only has one kind of load.
		msg.arg = this.mServiceItemBean;
		this.loadingData(msg);
	}
	
	/*******************************************************************************
	 * 加载数据
	 * @param arg:加载的数据内容
	 *******************************************************************************/
	@Override
	protected void processLoadingData(ILoadingMessage arg) 
	{
		ServiceItemInfoBean serviceItemInfoBean = (ServiceItemInfoBean)arg.arg;
		arg.arg = new ArrayList<>();
		
		RepairOperationService repairOperationService = new RepairOperationService(this);
		// getPartInfo fills the given list and returns a status code, where 0 means success. The
		// list may be partly filled when the code is non-zero, but it is only shown on success.
		arg.flag = repairOperationService.getPartInfo(serviceItemInfoBean, (ArrayList)arg.arg);
	}
	
	/*******************************************************************************
	 * 加载数据成功后
	 * @param arg:加载的数据内容
	 *******************************************************************************/
	@Override
	protected void processAfterLoadingData(ILoadingMessage arg)
	{
		if(arg.flag == 0)
		{
			// On success the adapter gets the new list and is told to redraw. On failure the old
			// rows stay on screen.
			this.mAdapter.refreshData((ArrayList)arg.arg);
			this.mAdapter.notifyDataSetChanged();
		}
		else
		{
			MyToast toast = new MyToast(PartActivity.this);
			toast.setMessage("获取数据失败， 请稍后刷新");
			toast.show();
		}
		// Runs on both outcomes, so a failed load still lets the user try again.
		this.mRefreshButton.setEnabled(true);
	}

}
