/*
 * Shows the breakdown items of one repair order (mServiceItemBean) and lets the user pass or
 * reject them one at a time or in bulk, with each bulk action sending one of the adapter's
 * subsets. Each action builds an ILoading.ILoadingMessage with a type and an argument and hands it
 * to loadingData. processLoadingData then calls RepairOperationService and writes a status into
 * flag and a result into arg, and processAfterLoadingData reads both back from the same message to
 * refresh the adapter or show a toast. Rejects first open a NagtiveDialog; its confirm callback
 * turns the chosen reason into a reject message, using the state stored on the shared dialog
 * field.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemBreakdownAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemBreakdownCheckAdapter;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.ICustomDialog;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.NagtiveDialog;
import com.lorrirex.servicetransparent.ui.OperationToolbar;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is passed to the adapter constructor as an IBreakdownOperation. Of the interface
 * methods, detail, interrupt and begin do work here; assign, end and resume are left empty.
 */
@Activity(resId = R.layout.service_detail_layout, noTitle = false, fullScreen = true, customTitle = @CustomTitle(backButton = true, logoutButton = true, 
navigateTitle = "维修质检", loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity"))
public class ServiceCheckTaskActivity extends BaseActivity implements ServiceItemBreakdownAdapter.IBreakdownOperation {

	/**
	 * The repair order whose items are listed. onCreate reads it with no null check, so it must be
	 * present. It is also passed to every service call and to each screen opened from here.
	 */
	@BundleData
	private ServiceItemInfoBean mServiceItemBean;

	@Component(resId = R.id.detailList)
	private ListView mServiceDetailItemInfoList;

	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	@Component(resId = R.id.operationLayout)
	private OperationToolbar mButtonLayout;

	@Component(resId = R.id.operationLayout2)
	private OperationToolbar mButtonLayout2;

	@Component(id = BUTTON_ID_HISTORY, text = "　历史　", onClickMethod = "navegateToHistoryInfo")
	private Button mHistoryButton;

	@Component(id = BUTTON_ID_PART, text = "　备件　", onClickMethod = "navegateToPartInfo")
	private Button mPartButton;

	@Component(id = BUTTON_ID_CHECK, text = "项目检查", onClickMethod = "navegateToCheckInfo")
	private Button mCheckButton;

	@Component(id = BUTTON_ID_REFRESH, text = "　刷新　", onClickMethod = "refresh")
	private Button mFreshButton;

	@Component(id = BUTTON_ID_PASS_ALL, text = "全部通过", onClickMethod = "beginAll")
	private Button mPassAllButton;

	@Component(id = BUTTON_ID_REJECT_ALL, text = "全部退回", onClickMethod = "rejectAll")
	private Button mRejectAllButton;

	@Component(id = BUTTON_ID_PASS_ALL_MACHINE, text = "全部机修通过", onClickMethod = "passAllMachine")
	private Button mPassAllMachine;

	@Component(id = BUTTON_ID_REJECT_ALL_MACHINE, text = "全部机修退回", onClickMethod = "rejectAllMachine")
	private Button mRejectAllMachine;
	
	@Component(id = BUTTON_ID_PASS_ALL_PAINT, text = "全部钣喷通过", onClickMethod = "passAllPaint")
	private Button mPassAllPaint;
	
	@Component(id = BUTTON_ID_REJECT_ALL_PAINT, text = "全部钣喷退回", onClickMethod = "rejectAllPaint")
	private Button mRejectAllPaint;

	private ServiceItemBreakdownCheckAdapter mAdapterDetail;
	
	/**
	 * Carries REJECT_TYPE and the item or item list from the moment a reject is started until
	 * interruptDialogOperation.confirm reads them back. Each reject action replaces it with a new
	 * dialog.
	 */
	private NagtiveDialog dialog = null;

	/**
	 * Button ids run from 101 (0x65) to 110 (0x6e), with no two alike: history is 0x66 = 102,
	 * check is 0x6a = 106, paint reject is 0x6e = 110.
	 */
	private static final int BUTTON_ID_PART = 101;

	private static final int BUTTON_ID_HISTORY = 0x66;

	private static final int BUTTON_ID_REFRESH = 0x67;

	private static final int BUTTON_ID_PASS_ALL = 0x68;

	private static final int BUTTON_ID_REJECT_ALL = 0x69;
	
	private static final int BUTTON_ID_PASS_ALL_MACHINE = 0x6b;
	
	private static final int BUTTON_ID_PASS_ALL_PAINT = 0x6c;
	
	private static final int BUTTON_ID_CHECK = 0x6a;
	
	private static final int BUTTON_ID_REJECT_ALL_MACHINE = 0x6d;
	
	private static final int BUTTON_ID_REJECT_ALL_PAINT = 0x6e;

	/**
	 * Message types switched on in both processLoadingData and processAfterLoadingData. The reason
	 * types 6, 7, 10 and 11 map to the reject types 3, 5, 12 and 13 in the dialog's confirm
	 * callback.
	 */
	private static final int LOADING_REFRESH = 1;

	private static final int LOADING_PASS = 2;

	private static final int LOADING_REJECT = 3;

	private static final int LOADING_PASS_ALL = 4;

	private static final int LOADING_REJECT_ALL = 5;

	private static final int LOADING_REJECT_REASON_FOR_ONE = 6;

	private static final int LOADING_REJECT_REASON_FOR_ALL = 7;
	
	private static final int LOADING_PASS_ALL_MACHINE = 8;
	
	private static final int LOADING_PASS_ALL_PAINT = 9;
	
	private static final int LOADING_REJECT_REASON_FOR_ALL_MACHINE = 10;
	
	private static final int LOADING_REJECT_REASON_FOR_ALL_PAINT = 11;

	private static final int LOADING_REJECT_ALL_MACHINE = 12;

	private static final int LOADING_REJECT_ALL_PAINT = 13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The annotated view and bundle fields are used immediately below, so this call has to
		// stay ahead of every line that touches them.
		ActivityUtils utils = new ActivityUtils(this);
		utils.build();
		setNavegationTitle("维修质检");
		mAdapterDetail = new ServiceItemBreakdownCheckAdapter(this, this, (UserBean) getAgentApplication().getGlobalStore("LoginUser"));
		mServiceDetailItemInfoList.setAdapter(mAdapterDetail);
		mToolbarLayout.requestShiftNoInvisible();
		mToolbarLayout.setVin(mServiceItemBean.getVin());
		mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
		mToolbarLayout.setHandinTime(mServiceItemBean.getHandinData());
		mToolbarLayout.setServiceName(mServiceItemBean.getServiceName());
		mToolbarLayout.setIsWait(mServiceItemBean.getIsWait());
		// setIsWash takes an int, so the boolean from isNeedClean() becomes 1 or 0.
		mToolbarLayout.setIsWash(mServiceItemBean.isNeedClean() ? 1 : 0);
		mToolbarLayout.setJourney(mServiceItemBean.getJourney());
		mToolbarLayout.addButton(mCheckButton);
		mToolbarLayout.addButton(mPartButton);
		mToolbarLayout.addButton(mHistoryButton);
		mToolbarLayout.addButton(mFreshButton);
		// The first bar gets pass all, pass machine and reject machine. The second bar gets reject
		// all, pass paint and reject paint, and it is made visible explicitly on the next lines.
		mButtonLayout.addButton(mPassAllButton, 1);
		mButtonLayout2.addButton(mRejectAllButton, 1);
		mButtonLayout.addButton(mPassAllMachine, 1);
		mButtonLayout2.addButton(mPassAllPaint, 1);
		mButtonLayout.addButton(mRejectAllMachine, 1);
		mButtonLayout2.addButton(mRejectAllPaint, 1);
		mButtonLayout2.setVisibility(View.VISIBLE);
		// Bulk-button enabled states and the check button's visibility are only set by
		// checkPermission after a successful load, not here.
		refreshData();
	}

	/**
	 * Posts a LOADING_REFRESH message whose arg is the order bean. processLoadingData swaps that
	 * arg for the loaded item list.
	 */
	private void refreshData() {
		ILoading.ILoadingMessage message = new ILoading.ILoadingMessage();
		message.arg = mServiceItemBean;
		message.type = LOADING_REFRESH;
		loadingData(message);
	}

	/**
	 * Click handler wired by name from mFreshButton's onClickMethod.
	 */
	private void refresh(View v) {
		refreshData();
	}

	/**
	 * Each bulk button is enabled only while its adapter subset is non-empty; for example, an
	 * empty getAllRejectPaintBeans() disables mRejectAllPaint. The check button is shown and
	 * enabled only when hasCheckItem() is true, and is otherwise GONE and disabled.
	 */
	private void checkPermission() {
		if (mAdapterDetail.getAllPassBeans().size() == 0) {
			mPassAllButton.setEnabled(false);
		} else {
			mPassAllButton.setEnabled(true);
		}
		if (mAdapterDetail.getAllRejectBeans().size() == 0) {
			mRejectAllButton.setEnabled(false);
		} else {
			mRejectAllButton.setEnabled(true);
		}
		if (mAdapterDetail.getAllPassMachineBeans().size() == 0) {
			mPassAllMachine.setEnabled(false);
		} else {
			mPassAllMachine.setEnabled(true);
		}
		if (mAdapterDetail.getAllRejectMachineBeans().size() == 0) {
			mRejectAllMachine.setEnabled(false);
		} else {
			mRejectAllMachine.setEnabled(true);
		}
		if (mAdapterDetail.getAllPassMachineBeans().size() == 0) {
			mPassAllMachine.setEnabled(false);
		} else {
			mPassAllMachine.setEnabled(true);
		}
		if (mAdapterDetail.getAllPassPaintBeans().size() == 0) {
			mPassAllPaint.setEnabled(false);
		} else {
			mPassAllPaint.setEnabled(true);
		}
		if (mAdapterDetail.getAllRejectPaintBeans().size() == 0) {
			mRejectAllPaint.setEnabled(false);
		} else {
			mRejectAllPaint.setEnabled(true);
		}
		if(hasCheckItem()){
			mCheckButton.setVisibility(View.VISIBLE);
			mCheckButton.setEnabled(true);
		}else{
			mCheckButton.setVisibility(View.GONE);
			mCheckButton.setEnabled(false);
		}
	}
	
	/**
	 * Returns true only for the three listed business type codes. equals is called on
	 * getMaxBusinessType() directly, so that value must not be null.
	 */
	private boolean hasCheckItem(){
		if(mServiceItemBean.getMaxBusinessType().equals("30702") || 
				mServiceItemBean.getMaxBusinessType().equals("30705") ||
				mServiceItemBean.getMaxBusinessType().equals("30706")){
			return true;
		}
		return false;
	}

	/**
	 * The message arrives with arg holding the request input. Each branch reads that input, then
	 * reuses arg for output: a list to fill, or a StringBuffer for the service's error text.
	 */
	@Override
	protected void processLoadingData(ILoading.ILoadingMessage arg) {
		switch (arg.type) {
		case LOADING_REFRESH:
			ServiceItemInfoBean infoBean = (ServiceItemInfoBean) arg.arg;
			// The service fills this new list in place. Its return value becomes flag, where 0
			// means success.
			arg.arg = new ArrayList<ServiceItemBreakdownInfoBean>();
			UserBean userBean  = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			RepairOperationService service = new RepairOperationService(this);
			arg.flag = service.getServiceDetailTaskForCheck(infoBean, (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg, userBean.getDlrId());
			break;
		// Single-item pass. A zero status triggers a reload of the whole list, so the screen shows
		// fresh state. If the reload returns non-zero, flag is -10; for example, pass returns 0
		// and the reload returns 1, giving flag -10 and the "succeeded but list refresh failed"
		// toast.
		case LOADING_PASS:
			ServiceItemBreakdownInfoBean passBean = (ServiceItemBreakdownInfoBean) arg.arg;
			arg.arg = new StringBuffer();
			userBean = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			service = new RepairOperationService(this);
			int status = service.pass(userBean, passBean, mServiceItemBean, (StringBuffer) arg.arg);
			if(status == 0 ){
				arg.arg = new ArrayList<ServiceItemBreakdownInfoBean>();
				int result =  service.getServiceDetailTaskForCheck(mServiceItemBean, (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg, userBean.getDlrId());
				if(result != 0){
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			}else{
				// A non-zero pass status is kept as flag, and arg still holds the StringBuffer the
				// service wrote into, which the later toast displays.
				arg.flag = status;
			}
			break;
		// The three bulk pass types share one path and differ only in which subset was sent. The
		// incoming arg is cast to ArrayList, so the list given by the adapter must be an
		// ArrayList.
		case LOADING_PASS_ALL:
		case LOADING_PASS_ALL_MACHINE:
		case LOADING_PASS_ALL_PAINT:
			ArrayList<ServiceItemBreakdownInfoBean> beans = (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg;
			arg.arg = new StringBuffer();
			userBean = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			service = new RepairOperationService(this);
			status = service.passAll(userBean, beans, mServiceItemBean, (StringBuffer) arg.arg);
			if(status == 0 ){
				arg.arg = new ArrayList<ServiceItemBreakdownInfoBean>();
				int result =  service.getServiceDetailTaskForCheck(mServiceItemBean, (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg, userBean.getDlrId());
				if(result != 0){
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			}else{
				arg.flag = status;
			}
			break;
		// The incoming arg is a map from the dialog's confirm: "ITEM" holds the bean and "REASON"
		// holds the chosen reason. reject is not given mServiceItemBean, but the reload after
		// success uses it.
		case LOADING_REJECT:
			Map<String, Object> argMap = (Map<String, Object>) arg.arg;
			ServiceItemBreakdownInfoBean rejectBean = (ServiceItemBreakdownInfoBean) (argMap.get("ITEM"));
			NavigateReasonInfoBean rejectReason = (NavigateReasonInfoBean) argMap.get("REASON");
			arg.arg = new StringBuffer();
			userBean = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			service = new RepairOperationService(this);
			status = service.reject(userBean, rejectBean, rejectReason, (StringBuffer) arg.arg);
			if(status == 0){
				arg.arg = new ArrayList<ServiceItemBreakdownInfoBean>();
				int result =  service.getServiceDetailTaskForCheck(mServiceItemBean, (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg, userBean.getDlrId());
				if(result != 0){
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			}else{
				arg.flag = status;
			}
			break;
		// Same map layout as the single reject, except that "ITEM" holds a list. The three bulk
		// reject types share this path and then the same reload, with -10 on reload failure.
		case LOADING_REJECT_ALL:
		case LOADING_REJECT_ALL_MACHINE:
		case LOADING_REJECT_ALL_PAINT:
			argMap = (Map<String, Object>) arg.arg;
			ArrayList<ServiceItemBreakdownInfoBean> allBeans = (ArrayList<ServiceItemBreakdownInfoBean>) (argMap.get("ITEM"));
			NavigateReasonInfoBean rejectAllReason = (NavigateReasonInfoBean) argMap.get("REASON");
			arg.arg = new StringBuffer();
			userBean = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			service =  new RepairOperationService(this);
			status = service.rejectAll(userBean, allBeans, rejectAllReason, (StringBuffer) arg.arg);
			if(status == 0){
				arg.arg = new ArrayList<ServiceItemBreakdownInfoBean>();
				int result =  service.getServiceDetailTaskForCheck(mServiceItemBean, (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg, userBean.getDlrId());
				if(result != 0){
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			}else{
				arg.flag = status;
			}
			break;
		// Expects a map whose "REASONS" entry is a list the service fills in place. flag is the
		// service's status.
		case LOADING_REJECT_REASON_FOR_ONE:
		case LOADING_REJECT_REASON_FOR_ALL:
		case LOADING_REJECT_REASON_FOR_ALL_MACHINE:
		case LOADING_REJECT_REASON_FOR_ALL_PAINT:
			userBean = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			service = new RepairOperationService(this);
			 argMap = (Map<String, Object>) arg.arg;
			arg.flag = service.getNavigateReasonInfo(userBean, mServiceItemBean, (ArrayList<NavigateReasonInfoBean>) (argMap.get("REASONS")));
			break;
		default:
			break;
		}
	}

	/**
	 * Flag meanings shared by the pass and reject types: 0 means the reloaded list is in arg; -10
	 * means the operation succeeded but the reload failed; -1 gets a fixed assignment or status
	 * message; any other value shows the service's StringBuffer text.
	 */
	@Override
	protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {
		switch (arg.type) {
		case LOADING_REFRESH:
			if(arg.flag == 0){
			 // Replaces the adapter data with the loaded list, then redraws and recomputes the
			 // button states from the new subsets.
			 mAdapterDetail.refreshData((ArrayList<ServiceItemBreakdownInfoBean>)arg.arg);
			 mAdapterDetail.notifyDataSetChanged();
			 checkPermission();
			}else{
				MyToast toast = new MyToast(this);
				toast.setMessage("获取数据失败，请稍后刷新重试");
				toast.show();
			}
			break;
		case LOADING_PASS:
		case LOADING_PASS_ALL:
		case LOADING_PASS_ALL_MACHINE:
		case LOADING_PASS_ALL_PAINT:
		case LOADING_REJECT:
		case LOADING_REJECT_ALL:
		case LOADING_REJECT_ALL_MACHINE:
		case LOADING_REJECT_ALL_PAINT:
			// On success, the list from the post-operation reload replaces the old one, so the
			// bulk buttons follow the new state.
			if (arg.flag == 0) {
			   mAdapterDetail.refreshData((ArrayList<ServiceItemBreakdownInfoBean>)arg.arg);
			   mAdapterDetail.notifyDataSetChanged();
			   checkPermission();
			} else if(arg.flag == -10){
				MyToast toast = new MyToast(this);
				toast.setMessage("操作成功，但列表刷新失败，请稍后刷新列表");
				toast.show();
			}else if(arg.flag == -1){
				MyToast toast = new MyToast(this);
				toast.setMessage("该任务未分配给您，或该任务状态还不允许执行此操作，请刷新后重试");
				toast.show();
			}else{
				MyToast toast = new MyToast(this);
				toast.setMessage((arg.arg.toString()) + "，请刷新后重试");
				toast.show();
			}
			break;
		// On success, builds the reason dialog from the "REASONS" list and stores the item or
		// items under "BREAK_DOWN_INFO_BEAN". For the single type that entry is one bean; for the
		// three bulk types it is a list, matching what confirm later reads.
		case LOADING_REJECT_REASON_FOR_ONE:
		case LOADING_REJECT_REASON_FOR_ALL:
		case LOADING_REJECT_REASON_FOR_ALL_MACHINE:
		case LOADING_REJECT_REASON_FOR_ALL_PAINT:
			Map<String, Object> argMap = (Map<String, Object>) arg.arg;
			if(arg.flag == 0){
			    dialog = new NagtiveDialog(this, interruptDialogOperation, (ArrayList<NavigateReasonInfoBean>) (argMap.get("REASONS")));
			    dialog.REJECT_TYPE = arg.type;
			    if(arg.type ==LOADING_REJECT_REASON_FOR_ONE){
			    	dialog.oneBean = (ServiceItemBreakdownInfoBean) (argMap.get("BREAK_DOWN_INFO_BEAN"));
			    }else{
			    	dialog.allBean = (ArrayList<ServiceItemBreakdownInfoBean>) (argMap.get("BREAK_DOWN_INFO_BEAN"));
			    }
				dialog.show();
			}else{
				MyToast toast = new MyToast(this);
				toast.setMessage("获取退回原因数据失败");
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the item detail screen. The item and the order are passed as Parcelables keyed by
	 * their class names.
	 */
	@Override
	public void detail(ServiceItemBreakdownInfoBean bean) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemBreakdownInfoBean.class.getName(), bean);
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), mServiceItemBean);
		Intent intent = new Intent(this, ServiceItemDetailInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void assign(ServiceItemBreakdownInfoBean bean) {
	}

	/**
	 * Shared by every reject dialog. cancel does nothing, so dismissing leaves no request sent.
	 */
	private ICustomDialog<NavigateReasonInfoBean> interruptDialogOperation = new ICustomDialog<NavigateReasonInfoBean>() {

		@Override
		public void cancel() {

		}

		// Maps the dialog's REJECT_TYPE to the matching reject message; for example,
		// LOADING_REJECT_REASON_FOR_ALL_PAINT (11) sends LOADING_REJECT_ALL_PAINT (13). The chosen
		// reason goes under "REASON" and the dialog's stored item or items under "ITEM", which is
		// the key layout processLoadingData reads.
		@Override
		public void confirm(NavigateReasonInfoBean bean) {
			ILoading.ILoadingMessage message = new ILoading.ILoadingMessage();
			Map<String, Object> argMap = new HashMap<String, Object>();
			argMap.put("REASON", bean);
			// Reads the dialog field, so that field must still hold the dialog that invoked this
			// callback.
			switch (dialog.REJECT_TYPE) {
			case LOADING_REJECT_REASON_FOR_ONE:
				argMap.put("ITEM", dialog.oneBean);
				message.type = LOADING_REJECT;
				break;
			case LOADING_REJECT_REASON_FOR_ALL:
				argMap.put("ITEM", dialog.allBean);
				message.type = LOADING_REJECT_ALL;
				break;
			case LOADING_REJECT_REASON_FOR_ALL_MACHINE:
				argMap.put("ITEM", dialog.allBean);
				message.type = LOADING_REJECT_ALL_MACHINE;
				break;
			case LOADING_REJECT_REASON_FOR_ALL_PAINT:
				argMap.put("ITEM", dialog.allBean);
				message.type = LOADING_REJECT_ALL_PAINT;
				break;
			}
			message.arg = argMap;
			loadingData(message);
		}
	};

	/**
	 * Single-item reject. The dialog is built with a null reason list. REJECT_TYPE FOR_ONE makes
	 * confirm send LOADING_REJECT with oneBean.
	 */
	@Override
	public void interrupt(ServiceItemBreakdownInfoBean bean) {
		dialog = null;
		dialog = new NagtiveDialog(this, interruptDialogOperation, null);
		dialog.REJECT_TYPE = LOADING_REJECT_REASON_FOR_ONE;
		dialog.oneBean = bean;
		dialog.show();
	}

	/**
	 * Single-item pass, with no dialog; the bean goes straight to processLoadingData as
	 * LOADING_PASS.
	 */
	@Override
	public void begin(ServiceItemBreakdownInfoBean bean) {
		ILoading.ILoadingMessage msg = new ILoading.ILoadingMessage();
		msg.arg = bean;
		msg.type = LOADING_PASS;
		loadingData(msg);
	}

	@Override
	public void end(ServiceItemBreakdownInfoBean bean) {

	}

	@Override
	public void resume(ServiceItemBreakdownInfoBean bean) {

	}

	/**
	 * Opens the history screen with the order bean keyed by its class name, the same key used for
	 * the other screens opened here.
	 */
	private void navegateToHistoryInfo(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), mServiceItemBean);
		Intent intent = new Intent(this, ServiceHistoryActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void navegateToPartInfo(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), mServiceItemBean);
		Intent intent = new Intent(this, PartActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Click entry point for mCheckButton; it delegates to the no-argument version.
	 */
	private void navegateToCheckInfo(View v) {
		navegateToCheckInfo();
	}

	private void navegateToCheckInfo() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(), mServiceItemBean);
		Intent intent = new Intent(this, ServiceMantainenceCheckActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Sends the adapter's pass subset to passAll in one request.
	 */
	private void beginAll(View v) {
		// The list becomes message.arg, and processLoadingData casts it to ArrayList, so
		// getAllPassBeans must return one.
		ILoading.ILoadingMessage message = new ILoading.ILoadingMessage();
		List<ServiceItemBreakdownInfoBean> beans = mAdapterDetail.getAllPassBeans();
		message.arg = beans;
		message.type = LOADING_PASS_ALL;
		loadingData(message);
	}

	/**
	 * The reject subset is taken when the button is clicked and held on the dialog until confirm.
	 * Items that change before confirming are not re-read.
	 */
	private void rejectAll(View v) {
		dialog = null;
		dialog = new NagtiveDialog(this, interruptDialogOperation, null);
		dialog.REJECT_TYPE = LOADING_REJECT_REASON_FOR_ALL;
		dialog.allBean = mAdapterDetail.getAllRejectBeans();
		dialog.show();
	}
	
	/**
	 * Same flow as beginAll, using the machine pass subset and LOADING_PASS_ALL_MACHINE.
	 */
	private void passAllMachine(View v){
		ILoading.ILoadingMessage message = new ILoading.ILoadingMessage();
		List<ServiceItemBreakdownInfoBean> beans = mAdapterDetail.getAllPassMachineBeans();
		message.arg = beans;
		message.type = LOADING_PASS_ALL_MACHINE;
		loadingData(message);
	}
	
	/**
	 * Same flow as rejectAll, using the machine reject subset. Confirm turns it into
	 * LOADING_REJECT_ALL_MACHINE.
	 */
	private void rejectAllMachine(View v){
		dialog = null;
		dialog = new NagtiveDialog(this, interruptDialogOperation, null);
		dialog.REJECT_TYPE = LOADING_REJECT_REASON_FOR_ALL_MACHINE;
		dialog.allBean = mAdapterDetail.getAllRejectMachineBeans();
		dialog.show();
	}
	
	/**
	 * Same flow as beginAll, using the paint pass subset and LOADING_PASS_ALL_PAINT.
	 */
	private void passAllPaint(View v){
		ILoading.ILoadingMessage message = new ILoading.ILoadingMessage();
		List<ServiceItemBreakdownInfoBean> beans = mAdapterDetail.getAllPassPaintBeans();
		message.arg = beans;
		message.type = LOADING_PASS_ALL_PAINT;
		loadingData(message);
	}
	
	/**
	 * Same flow as rejectAll, using the paint reject subset. Confirm turns it into
	 * LOADING_REJECT_ALL_PAINT.
	 */
	private void rejectAllPaint(View v){
		dialog = null;
		dialog = new NagtiveDialog(this, interruptDialogOperation, null);
		dialog.REJECT_TYPE = LOADING_REJECT_REASON_FOR_ALL_PAINT;
		dialog.allBean = mAdapterDetail.getAllRejectPaintBeans();
		dialog.show();
	}

}
