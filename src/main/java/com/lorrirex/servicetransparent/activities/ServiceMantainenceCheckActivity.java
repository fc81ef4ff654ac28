/*
 * Lets a technician review and record an order's regular-maintenance items, wear-part checks and a
 * technician's recommendation. Two jobs share the loading hooks and are told apart by the message
 * type: REFRESH_DATA fetches all three sections and UPLOAD_DATA sends them. Each job makes three
 * service calls and packs their return codes into one flag as units, tens and hundreds.
 * processAfterLoadingData unpacks that flag to update or report each section on its own. Saving is
 * refused while any wear-part value is blank, and every upload ends by reloading the screen.
 */
package com.lorrirex.servicetransparent.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceConsumerItemsAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceRegularMaintenanceItemsAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;
import com.lorrirex.servicetransparent.beans.RegularMaintenanceItemBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.ListViewTitleWidget;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目设置界面， 项目包括： 1. 定期保养操作界面 2.易于损件检查项界面 3.技术建议事项
 */
@Activity(resId = R.layout.service_mantainence_check_activity
		 , fullScreen = true,
		customTitle = @CustomTitle(navigateTitle = "定期保养项目录入",
				backButton = true, loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity",
				logoutButton = true), noTitle = false)
public class ServiceMantainenceCheckActivity extends BaseActivity {

	/**
	 * Message type values that route both loading hooks; they must stay distinct from each other.
	 */
	private static final int REFRESH_DATA = 0;

	private static final int UPLOAD_DATA = 1;
	// 保存按钮
	private static final int BUTTON_SAVE_ID = 100;
	@Component(id = BUTTON_SAVE_ID, text = "保存", onClickMethod = "save")
	private Button mSaveButton;

	private static final int BUTTON_REFRESH_ID = 101;
	@Component(id = BUTTON_REFRESH_ID, text = "刷新", onClickMethod = "refresh")
	private Button mRefreshButton;

	// 易损件检查标题
	@Component(resId = R.id.consumerItemListViewTitle)
	private ListViewTitleWidget mConsumerItemListViewTitle;
	// 易损件检查项
	@Component(resId = R.id.consumerItemListView)
	private ListView mConsumerItemsListView;
	// 定期保养标题
	@Component(resId = R.id.regularItemListViewTitle)
	private ListViewTitleWidget mRegularItemListViewTitle;
	// 定期保养项
	@Component(resId = R.id.regularItemListView)
	private ListView mRegularItemListView;
	// 技术建议项描述
	@Component(resId = R.id.recommendEditText)
	private EditText mRecommendEditText;

	// 定期保养属性
	private ServiceRegularMaintenanceItemsAdapter mRegularAdapter;
	// 易于损件检查项
	private ServiceConsumerItemsAdapter mConsumerAdapter;

	// 固定工具条界面
	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	// 维修工单号
	@BundleData
	private ServiceItemInfoBean mServiceItemBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils activityUtils = new ActivityUtils(this);
		// The annotated views and the bundle order are first read after build(), so this call must
		// stay ahead of them.
		activityUtils.build();
		
		// 设置维修车牌号和工单号
		mToolbarLayout.requestShiftNoInvisible();
		// The order is dereferenced without a null check here, so this screen needs it in the
		// bundle.
		mToolbarLayout.setVin(mServiceItemBean.getVin());
		mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
		mToolbarLayout.setHandinTime(mServiceItemBean.getHandinData());
		mToolbarLayout.setServiceName(mServiceItemBean.getServiceName());
		mToolbarLayout.setIsWait(mServiceItemBean.getIsWait());
		mToolbarLayout.setIsWash(mServiceItemBean.isNeedClean() ? 1 : 0);
		// 添加刷新和保存按钮
		mToolbarLayout.addButton(mRefreshButton);
		mToolbarLayout.addButton(mSaveButton);

		// 设置检查项标题维护项标题
		mRegularItemListViewTitle.addTitle(this, "项目大类", 3);
		mRegularItemListViewTitle.addTitle(this, "项目小类", 3);
		mRegularItemListViewTitle.addTitle(this, "勾选NG项", 1);

		mConsumerItemListViewTitle.addTitle(this, "检测项目", 1);
		mConsumerItemListViewTitle.addTitle(this, "检测值", 1);
		mConsumerItemListViewTitle.addTitle(this, "初始值", 1);
		mConsumerItemListViewTitle.addTitle(this, "警戒线", 1);
		mConsumerItemListViewTitle.addTitle(this, "更换极限值", 1);

		// 适配易损检查项
		mConsumerAdapter = new ServiceConsumerItemsAdapter(this);
		// 适配定期保养项
		mRegularAdapter = new ServiceRegularMaintenanceItemsAdapter(this);
		// 设置易损检查项和定期保养项的adapter
		mConsumerItemsListView.setAdapter(mConsumerAdapter);
		mRegularItemListView.setAdapter(mRegularAdapter);

		// 刷新数据
		refreshData();
	}

	private void refreshData() {
		// 数据刷新
		ILoading.ILoadingMessage loadMsg = new ILoading.ILoadingMessage();
		loadMsg.type = REFRESH_DATA;
		// The order bean itself goes in, so processLoadingData works on the same object as
		// mServiceItemBean.
		loadMsg.arg = mServiceItemBean;
		loadingData(loadMsg);
	}

	private void refresh(View v) {
		// 刷新
		refreshData();
	}

	/**
	 * Reached through the save button's onClickMethod. It blocks the upload while hasUnenter()
	 * reports a blank wear-part value. Otherwise it packs the three sections into a map under keys
	 * that processLoadingData reads back by the same strings.
	 */
	@SuppressWarnings({ "unchecked" })
	private void save(View v) {
		// 判断易损件是否有空项
		if (mConsumerAdapter.hasUnenter()) {
			// 提示录入数据
			MyToast toastStart = new MyToast(ServiceMantainenceCheckActivity.this);
			toastStart.setMessage("易损件检查检查值有未填写项，请填写后再保存");
			toastStart.show();
		} else {
			ILoading.ILoadingMessage loadMsg = new ILoading.ILoadingMessage();
			loadMsg.type = UPLOAD_DATA;
			Map<String, Object> argumentMap = new HashMap<String, Object>();
			// 易损件检查项目数据，定期保养项目数据，技术建议项描述保存
			argumentMap.put("ConsumerItems", mConsumerAdapter.getAllInputData());
			argumentMap.put("RegularItems", mRegularAdapter.getAllData());
			// A null Editable is stored as an empty string, so the upload always receives a
			// String.
			if (mRecommendEditText.getText() == null)
				argumentMap.put("RecommendItem", "");
			else
				argumentMap.put("RecommendItem", mRecommendEditText.getText().toString());
			loadMsg.arg = argumentMap;
			loadingData(loadMsg);
		}
	}

	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		switch (arg.type) {
		// 刷新检查项操作
		case REFRESH_DATA:
			ServiceItemInfoBean serviceItemBean = (ServiceItemInfoBean) arg.arg;
			RepairOperationService repairOperation = new RepairOperationService(this);
			// Slot 0 collects regular-maintenance items and slot 1 wear-part items;
			// processAfterLoadingData reads them back by those indexes.
			arg.arg = new Object[2];
			((Object[]) arg.arg)[0] = new ArrayList<>();
			((Object[]) arg.arg)[1] = new ArrayList<>();
			int ret1 = repairOperation.getMaintenanceCheckInfo(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), serviceItemBean, ((ArrayList) ((Object[]) arg.arg)[0]));
			int ret2 = repairOperation.getCustomerCheckInfo(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), serviceItemBean, ((ArrayList) ((Object[]) arg.arg)[1]));
			// The recommendation is not returned in a list; processAfterLoadingData reads it from
			// mServiceItemBean, which is the same object passed here.
			int ret3 = repairOperation.getMaintenanceDescInfo(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), serviceItemBean);
			// Packs the three return codes by decimal place, e.g. ret1=1, ret2=0, ret3=2 gives
			// 201. Unpacking only holds while each code stays between 0 and 9.
			arg.flag = ret1 * 1 + ret2 * 10 + ret3 * 100;
			break;
		// 保存处理
		case UPLOAD_DATA:
			RepairOperationService repairOperationService = new RepairOperationService(this);
			@SuppressWarnings("unchecked")
			List<ConsumerItemBean> consumerlist = (List<ConsumerItemBean>) ((Map<String, Object>) arg.arg).get("ConsumerItems");
			@SuppressWarnings("unchecked")
			List<RegularMaintenanceItemBean> regularlist = (List<RegularMaintenanceItemBean>) ((Map<String, Object>) arg.arg).get("RegularItems");
			// The recommendation is stored on the order before uploadMaintenanceDescInfo runs,
			// since that call receives the order and no separate text.
			mServiceItemBean.setRecommendItem((String) ((Map<String, Object>) arg.arg).get("RecommendItem"));
			// 设置保存流程是否出错标识(错误码)
			Map<String, StringBuffer> retStrMap = new HashMap<String, StringBuffer>();
			// One buffer for each upload call, each handed to its service method, keyed by
			// section.
			retStrMap.put("ConsumerRet", new StringBuffer());
			retStrMap.put("RegularRet", new StringBuffer());
			retStrMap.put("RecommendItemRet", new StringBuffer());

			// 上传定期保养项目的检查数据
			int ret4 = repairOperationService.uploadMaintenanceCheckResult(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), mServiceItemBean, regularlist,
					retStrMap.get("RegularRet"));
			// 上传易损件检查项目数据
			// 若该次检查项为空，返回值定为0
			int ret5 = 0;
			// An empty wear-part list skips its upload and counts as success through the preset 0.
			if(consumerlist.size()>0)
			{
				ret5 = repairOperationService.uploadCustomerCheckInfo(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), mServiceItemBean, consumerlist,
						retStrMap.get("ConsumerRet"));
			}
			// 上传技术建议信息
			int ret6 = repairOperationService.uploadMaintenanceDescInfo(((UserBean) getAgentApplication().getGlobalStore("LoginUser")), mServiceItemBean, retStrMap.get("RecommendItemRet"));
			arg.arg = retStrMap;
			// Same packing as refresh: the regular result goes in the units, wear parts in the
			// tens and the recommendation in the hundreds.
			arg.flag = ret4 * 1 + ret5 * 10 + ret6 * 100;
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		int ret3, ret2, ret1;
		switch (arg.type) {
		// 刷新数据后处理
		case REFRESH_DATA:
			// Unpacks the flag, e.g. 201 gives ret3=2, ret2=(201-200)/10=0 and ret1=201-200-0=1.
			// The regular list and the recommendation then count as failed, while the wear parts
			// refresh.
			ret3 = arg.flag / 100;
			ret2 = (arg.flag - ret3 * 100) / 10;
			ret1 = (arg.flag - ret3 * 100 - ret2 * 10);

			// 数据获取成功，刷新视图
			if (ret1 == 0) {
				// Each section refreshes only if its own call returned 0, so a partial failure
				// still updates the other sections.
				mRegularAdapter.refreshData((ArrayList) ((Object[]) arg.arg)[0]);
				mRegularItemListView.invalidateViews();
			}

			if (ret2 == 0) {
				mConsumerAdapter.refreshData((ArrayList) ((Object[]) arg.arg)[1]);
				mConsumerItemsListView.invalidateViews();
			}

			if (ret3 == 0) {
				mRecommendEditText.setText(mServiceItemBean.getRecommendItem());
			}

			// 数据获取失败，弹出错误提示
			if ((ret1 + ret2 + ret3) != 0) {
				MyToast toast = new MyToast(ServiceMantainenceCheckActivity.this);
				toast.setMessage("获取数据失败，请刷新");
				toast.show();
			}
			break;
		// 保存后处理
		case UPLOAD_DATA:
			ret3 = arg.flag / 100;
			ret2 = (arg.flag - ret3 * 100) / 10;
			ret1 = (arg.flag - ret3 * 100 - ret2 * 10);
			// Names each failed section in turn, e.g. nonzero ret2 and ret3 give "易损件检查项 技师建议
			// 上传失败".
			StringBuffer retStringBuffer = new StringBuffer();

			if(ret1 != 0)
				retStringBuffer.append("定时保养项 ");
			if(ret2 != 0)
				retStringBuffer.append("易损件检查项 ");
			if(ret3 != 0)
				retStringBuffer.append("技师建议 ");

			// 接收保存反馈
			if ((ret1 + ret2 + ret3) != 0) {
				MyToast toast = new MyToast(ServiceMantainenceCheckActivity.this);
				toast.setMessage(retStringBuffer.append("上传失败").toString());
				toast.show();
			}

			// 重新刷新
			refreshData();
			break;
		}
	}
}
