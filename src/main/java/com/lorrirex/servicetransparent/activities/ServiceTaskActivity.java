/*
 * Shows the logged-in user's work-order tasks in a list and lets them refresh it, search it by
 * work-order id, open a vehicle's repair history or act on a task. Every data load goes through
 * loadingData with an ILoadingMessage whose type is one of the LOADING_ constants.
 * processLoadingData swaps the message's input arg for a result container and sets flag, where 0
 * means success. processAfterLoadingData then reads that same message to update the adapter or
 * show a toast. The current user is always read from the application's "LoginUser" global store
 * rather than kept in a field.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemsAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemsAdapterCleaner;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.MyToast;

import java.util.ArrayList;

@Activity(resId = R.layout.service_activity, customTitle = @CustomTitle(navigateTitle = "工单任务", backButton = false, logoutButton = true, loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity"), noTitle = false, fullScreen = true)
public class ServiceTaskActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ServiceItemsAdapterCleaner.IWashOperation {

	/**
	 * 界面的组件的定义
	 */
	@Component(resId = R.id.refreshBtn, onClickMethod = "refresh", text = "刷新")
	private Button refreshButton;

	@Component(resId = R.id.itemList)
	private ListView mServiceItemsListView;

	@Component(resId = R.id.welcomeLable)
	private TextView welcomeTextView;

	@Component(resId = R.id.searchButton, onClickMethod = "repairOrderIdSearch", text = "工单搜索")
	private Button mSearchButton;

	@Component(resId = R.id.searchContent)
	private EditText mSearchContentEditText;

	@Component(resId = R.id.searchHistoryButton, onClickMethod = "historySearch", text = "维修历史搜索")
	private Button mSearchHistoryButton;

	@Component(resId = R.id.searchHistoryContent)
	private EditText mSearchHistoryContentEditText;

	private ServiceItemsAdapter mAdapter;

	/**
	 * 与界面对应的常量定义
	 */
	private final static int LOADING_REFRESH = 1;
	/**
	 * Wash requests arrive through the wash callback that only the cleaner adapter uses.
	 */
	private final static int LOADING_WASH = 2;
	private final static int LOADING_SEARCH_ORDERID = 3;

	/**
	 * 表明各个组件的初始化顺序
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// utils.build() runs before any @Component field is touched, so the views must not be used
		// above it.
		super.onCreate(savedInstanceState);
		ActivityUtils utils = new ActivityUtils(this);
		utils.build();
		UserBean userBean = (UserBean) this.getAgentApplication()
				.getGlobalStore("LoginUser");
		// User type 4 gets the cleaner adapter, which reports wash actions back through this
		// activity; only other user types get the row click listener.
		if (userBean.getUserType() == 4) {
			mAdapter = new ServiceItemsAdapterCleaner(this, this);
		} else {
			mAdapter = new ServiceItemsAdapter(this);
			mServiceItemsListView.setOnItemClickListener(this);
		}
		welcomeTextView.setText("欢迎你：" + userBean.getUserName());
		mServiceItemsListView.setAdapter(mAdapter);
		refreshData();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		UserBean userBean = (UserBean) this.getAgentApplication()
				.getGlobalStore("LoginUser");
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.arg = userBean;
		msg.type = LOADING_REFRESH;
		loadingData(msg);
	}

	/**
	 * 刷新界面元素
	 * 
	 * @param view
	 */
	@SuppressWarnings("unused")
	private void refresh(View view) {
		// Clears the work-order query so the box does not show a search that the full refresh
		// below no longer applies.
		mSearchContentEditText.getText().clear();
		refreshData();
	}

	/**
	 * 刷新数据
	 */
	private void refreshData(String searchContext) {
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.arg = searchContext;
		msg.type = LOADING_SEARCH_ORDERID;
		loadingData(msg);
	}

	/**
	 * 工单搜索
	 */
	@SuppressWarnings("unused")
	private void repairOrderIdSearch(View view) {
		// An empty query is treated as a full refresh rather than a search for "".
		if (mSearchContentEditText.getText() == null
				|| mSearchContentEditText.getText().toString()
						.equals("")) {
			refreshData();
		} else {
			refreshData(mSearchContentEditText.getText().toString());
		}
	}

	/**
	 * 历史搜索
	 */
	@SuppressWarnings("unused")
	private void historySearch(View view) {
		if (mSearchHistoryContentEditText.getText() == null
				|| mSearchHistoryContentEditText.getText().toString()
						.equals("")) {
			MyToast toast = new MyToast(this);
			toast.setMessage("请输入车牌号");
			toast.show();
		} else {
			searchHistory(mSearchHistoryContentEditText.getText().toString());
		}
	}

	/**
	 * 历史搜索
	 */
	private void searchHistory(String carId) {
		Intent intent = new Intent(this, ServiceHistoryActivity.class);
		intent.putExtra("carId", carId);
		// The box is cleared before leaving, so it is empty on return.
		mSearchHistoryContentEditText.getText().clear();
		startActivity(intent);
	}

	/**
	 * 点击服务项弹出服务明细页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The bean comes from the row view's tag, not from the adapter by position, so it relies
		// on the adapter tagging each row.
		ServiceItemInfoBean bean = (ServiceItemInfoBean) view.getTag();
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), bean);
		Intent intent = null;
		// User type 3 opens the check screen; every other type that can click opens the repair
		// screen.
		if (((UserBean) this.getAgentApplication().getGlobalStore("LoginUser"))
				.getUserType() == 3) {
			intent = new Intent(this, ServiceCheckTaskActivity.class);
		} else {
			intent = new Intent(this, ServiceRepairTaskActivity.class);
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 加载数据处理
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		switch (arg.type) {
		// arg.arg enters holding the UserBean and leaves holding the filled list; flag carries
		// getServiceTask's return code.
		case LOADING_REFRESH: {
			UserBean user = (UserBean) arg.arg;
			ArrayList<ServiceItemInfoBean> items = new ArrayList<ServiceItemInfoBean>();
			arg.arg = items;
			RepairOperationService service = new RepairOperationService(this);
			arg.flag = service.getServiceTask(user, items, null);
			break;
		}
		// The StringBuffer collects wash's message for the error toast. Only when wash returns 0
		// is the list fetched again; a failed re-fetch sets flag to -10 so the UI can tell
		// success-without-refresh apart. A non-zero wash result is passed through unchanged, and
		// arg.arg then still holds the buffer.
		case LOADING_WASH: {
			ServiceItemInfoBean infoBean = (ServiceItemInfoBean) arg.arg;
			arg.arg = new StringBuffer();
			RepairOperationService service = new RepairOperationService(this);
			int ret = service
					.wash((UserBean) this.getAgentApplication()
							.getGlobalStore("LoginUser"), infoBean,
							(StringBuffer) (arg.arg));
			if (ret == 0) {
				arg.arg = new ArrayList<ServiceItemInfoBean>();
				if (service
						.getServiceTask(
								(UserBean) this.getAgentApplication()
										.getGlobalStore("LoginUser"),
								(ArrayList<ServiceItemInfoBean>) arg.arg, null) == 0) {
					arg.flag = 0;
				} else {
					arg.flag = -10;
				}
			} else {
				arg.flag = ret;
			}
			break;
		}
		case LOADING_SEARCH_ORDERID: {
			UserBean userBean = (UserBean) this.getAgentApplication()
					.getGlobalStore("LoginUser");
			String searchContent = (String) arg.arg;
			ArrayList<ServiceItemInfoBean> items = new ArrayList<ServiceItemInfoBean>();
			arg.arg = items;
			RepairOperationService service = new RepairOperationService(this);
			arg.flag = service.searchServiceTask(userBean, items,
					searchContent);
		}
			// This break sits outside the case block's braces, so the search case does not fall
			// into default.
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新界面
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		switch (arg.type) {
		case LOADING_REFRESH:
		// Refresh and work-order search both return a list in arg.arg, so they share one display
		// path.
		case LOADING_SEARCH_ORDERID:
			if (arg.flag == 0) {
				mAdapter.refreshData((ArrayList<ServiceItemInfoBean>) arg.arg);
				mAdapter.notifyDataSetChanged();
			} else {
				MyToast toast = new MyToast(this);
				toast.setMessage("获取数据失败，请稍后刷新重试");
				toast.show();
			}
			break;
		case LOADING_WASH: {
			if (arg.flag == 0) {
				mAdapter.refreshData((ArrayList<ServiceItemInfoBean>) arg.arg);
				mAdapter.notifyDataSetChanged();
			} else if (arg.flag == -10) {
				MyToast toast = new MyToast(this);
				toast.setMessage("操作成功，但列表刷新失败，请稍后刷新列表");
				toast.show();
			} else if (arg.flag == -1) {
				MyToast toast = new MyToast(this);
				toast.setMessage("该任务未分配给您，或该任务状态还不允许执行此操作，请刷新后重试");
				toast.show();
			} else {
				MyToast toast = new MyToast(this);
				// For any other non-zero code, arg.arg is still the StringBuffer that wash filled,
				// so its text leads the toast.
				toast.setMessage(arg.arg.toString() + "，请刷新后重试");
				toast.show();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by ServiceItemsAdapterCleaner for a task row; it queues a LOADING_WASH load carrying
	 * that task's bean.
	 */
	@Override
	public void wash(ServiceItemInfoBean bean) {
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.arg = bean;
		msg.type = LOADING_WASH;
		loadingData(msg);
	}
}
