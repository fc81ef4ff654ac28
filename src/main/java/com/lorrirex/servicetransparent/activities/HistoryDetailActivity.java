/*
 * Shows the labour items and spare parts of one past repair order, taken from mServiceItemBean.
 * refreshData sends the order through loadingData. processLoadingData fetches both lists into one
 * map and packs both result codes into a single flag. processAfterLoadingData unpacks the codes,
 * updates each list whose fetch succeeded and shows a toast for the first failure. The toolbar
 * shows the order's VIN, order code and journey, with a refresh button added.
 */
package com.lorrirex.servicetransparent.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServicePartAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceRepairDetailInfoAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.PartInfoBean;
import com.lorrirex.servicetransparent.beans.RepairHistoryDetailInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.ListViewTitleWidget;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Activity(customTitle = @CustomTitle(backButton = true, navigateTitle = "维修历史明细", logoutButton = true, loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity"), fullScreen = true, resId = R.layout.service_history_detail, noTitle = false)
public class HistoryDetailActivity extends BaseActivity {
	/**
	 * Message type set by refreshData; processLoadingData does not check it.
	 */
	private static final int REFRESH_MESSAGE = 1;
	/**
	 * View id for the refresh button, whose annotation gives no layout resId.
	 */
	private static final int BUTTON_ID_REFRESH = 103;

	/**
	 * Dereferenced in onCreate right after build() and sent with every refresh, so it must be set
	 * by then.
	 */
	@BundleData
	ServiceItemInfoBean mServiceItemBean;

	@Component(resId = R.id.historyRepairList)
	private ListView mHistoryRepairListView;

	@Component(resId = R.id.DetailInfoTitle)
	private ListViewTitleWidget mDetailItemListViewTitle;

	private ServiceRepairDetailInfoAdapter mRepairAdapter;

	@Component(resId = R.id.historyPartList)
	private ListView mHistoryPartList;

	@Component(resId = R.id.partInfoTitle)
	private ListViewTitleWidget mConsumerItemListViewTitle;

	private ServicePartAdapter mPartAdapter;

	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	@Component(text = "　刷新　", id = BUTTON_ID_REFRESH, onClickMethod = "refresh")
	private Button mFreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtils utils = new ActivityUtils(HistoryDetailActivity.this);
		utils.build();
		mRepairAdapter = new ServiceRepairDetailInfoAdapter(this);
		mHistoryRepairListView.setAdapter(mRepairAdapter);
		mPartAdapter = new ServicePartAdapter(this);
		mHistoryPartList.setAdapter(mPartAdapter);
		/*
		 * 添加导航栏信息
		 */
		mToolbarLayout.addButton(mFreshButton);
		mToolbarLayout.requestShiftNoInvisible();
		mToolbarLayout.requestShiftNoInvisible();
		mToolbarLayout.setVin(mServiceItemBean.getVin());
		mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
		mToolbarLayout.setJourney(mServiceItemBean.getJourney());
		mToolbarLayout.forHistory();

		// Each title widget gets three columns, code, name and quantity, in the order they are
		// added.
		mConsumerItemListViewTitle.addTitle(this, "备件编号", 13);
		mConsumerItemListViewTitle.addTitle(this, "备件", 20);
		mConsumerItemListViewTitle.addTitle(this, "数量", 8);
		mDetailItemListViewTitle.addTitle(this, "工时编码", 13);
		mDetailItemListViewTitle.addTitle(this, "工时名称", 20);
		mDetailItemListViewTitle.addTitle(this, "工时数量", 8);
		refreshData();
	}

	private void refresh(View view) {
		refreshData();
	}

	private void refreshData() {
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.arg = mServiceItemBean;
		msg.type = REFRESH_MESSAGE;
		loadingData(msg);
	}

	/**
	 * arg.arg comes in as the order bean and leaves as a map with "PART" and "DETAIL" lists, which
	 * processAfterLoadingData reads back by those keys.
	 */
	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		ServiceItemInfoBean item = (ServiceItemInfoBean) arg.arg;
		arg.arg = new ArrayList<>();
		Map<String, Object> res = new HashMap<String, Object>();
		ArrayList<PartInfoBean> parts = new ArrayList<PartInfoBean>();
		ArrayList<RepairHistoryDetailInfoBean> details = new ArrayList<RepairHistoryDetailInfoBean>();
		res.put("PART", parts);
		res.put("DETAIL", details);
		RepairOperationService service = new RepairOperationService(
				HistoryDetailActivity.this);
		// detail result in the low digits, part result times 100
		arg.flag = service.getRepairHistoryDetailInfo(item, details);
		// For example, detail code 1 and part code 2 give flag 201. The packing only holds while
		// the detail code stays between 0 and 99.
		arg.flag += service.getPartInfo(item, parts) * 100;
		arg.arg = res;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {

		// Unpacking flag 201 gives ret2 = 2 and ret1 = 201 - 200 = 1.
		int ret2 = arg.flag / 100;
		int ret1 = arg.flag - ret2 * 100;

		ArrayList<PartInfoBean> parts = (ArrayList<PartInfoBean>) ((Map<String, Object>) arg.arg)
				.get("PART");
		ArrayList<RepairHistoryDetailInfoBean> details = (ArrayList<RepairHistoryDetailInfoBean>) ((Map<String, Object>) arg.arg)
				.get("DETAIL");
		if (arg.flag == 0) {
			mRepairAdapter.refreshData(details);
			mRepairAdapter.notifyDataSetChanged();
			mPartAdapter.refreshData(parts);
			mPartAdapter.notifyDataSetChanged();
		} else {
			// Each list is refreshed on its own success, so a failed part fetch still shows the
			// new details, and the reverse.
			if (ret1 == 0) {
				mRepairAdapter.refreshData(details);
				mRepairAdapter.notifyDataSetChanged();
			}
			if (ret2 == 0) {
				mPartAdapter.refreshData(parts);
				mPartAdapter.notifyDataSetChanged();
			}
			// Only one toast is shown, and a detail failure takes precedence over a part failure.
			if (ret1 != 0) {
				MyToast toastStart = new MyToast(
						HistoryDetailActivity.this);
				toastStart.setMessage("历史维修项目获取失败，请刷新重试");
				toastStart.show();
				return;
			}
			else if (ret2 != 0) {
				MyToast toastStart = new MyToast(
						HistoryDetailActivity.this);
				toastStart.setMessage("历史备件获取失败，请刷新重试");
				toastStart.show();
				return;
			}
		}
	}
}
