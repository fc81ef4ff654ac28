/*
 * Shows the breakdown items of one service repair order and lets the user start, interrupt, resume
 * and finish them, one at a time or all at once. onCreate fills the header toolbar from the
 * bundled ServiceItemInfoBean and asks for a refresh. Each server action is packed into an
 * ILoadingMessage whose type picks a branch in processLoadingData. That branch calls
 * RepairOperationService and rewrites the message's arg and flag, and processAfterLoadingData then
 * reads the same message to update the list or show a toast. Row actions come from the adapter
 * through IBreakdownOperation, and finishing can first go through a check-item query and a yes/no
 * dialog, with the pending request held in two fields until the user answers.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemBreakdownAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.WorkstationItemAdatper;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.BundleData;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading.ILoadingMessage;
import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.beans.WorkStationInfoBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.ui.ICustomDialog;
import com.lorrirex.servicetransparent.ui.InterruptDialog;
import com.lorrirex.servicetransparent.ui.MyToast;
import com.lorrirex.servicetransparent.ui.OperationToolbar;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;
import com.lorrirex.servicetransparent.ui.YesNoDialog;
import com.lorrirex.servicetransparent.ui.YesNoDialog.YesNoDialogClose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 服务检修任务 Activity
 * 
 */
@Activity(resId = R.layout.service_detail_layout, fullScreen = true, noTitle = false, customTitle = @CustomTitle(loginActivityClass = "com.lorrirex.servicetransparent.activities.GroupChooseActivity", logoutButton = true, backButton = true, navigateTitle = "维修项目"))
public class ServiceRepairTaskActivity extends BaseActivity implements
		ServiceItemBreakdownAdapter.IBreakdownOperation {

	private static final int BUTTON_ID_PART = 101;
	private static final int BUTTON_ID_HISTORY = 102;
	private static final int BUTTON_ID_REFRESH = 103;
	private static final int BUTTON_ID_BEGIN_ALL = 104;
	private static final int BUTTON_ID_INTERRUPT_ALL = 105;
	private static final int BUTTON_ID_RESUME_ALL = 106;
	private static final int BUTTON_ID_FINISH_ALL = 107;
	private static final int BUTTON_ID_CHECK = 108;
	/**
	 * Message types for loadingData; processLoadingData and processAfterLoadingData both switch on
	 * these values, so a new operation needs a case in each.
	 */
	private static final int LOADING_REFRESH = 1;
	private static final int LOADING_START = 2;
	private static final int LOADING_INTERRUPT = 3;
	private static final int LOADING_RESUME = 4;
	private static final int LOADING_FINISH = 5;
	private static final int LOADING_START_ALL = 6;
	private static final int LOADING_INTERRUPT_ALL = 7;
	private static final int LOADING_RESUME_ALL = 8;
	private static final int LOADING_FINISH_ALL = 9;
	private static final int LOADING_NEED_CHECK = 10;

	/**
	 * Service order passed in the starting bundle; onCreate and every refresh read it directly, so
	 * the activity has to be started with it.
	 */
	@BundleData
	private ServiceItemInfoBean mServiceItemBean;

	/**
	 * Each onClickMethod string names a private method of this class that takes a View, such as
	 * navegateToPartInfo(View) below, so renaming a handler means changing the string as well.
	 */
	@Component(id = BUTTON_ID_PART, text = "备件", onClickMethod = "navegateToPartInfo")
	private Button mPartButton;

	@Component(id = BUTTON_ID_HISTORY, text = "历史", onClickMethod = "navegateToHistoryInfo")
	private Button mHistoryButton;

	@Component(id = BUTTON_ID_REFRESH, text = "刷新", onClickMethod = "refresh")
	private Button mFreshButton;

	@Component(id = BUTTON_ID_BEGIN_ALL, text = "全部开始", onClickMethod = "beginAll")
	private Button mBeginAllButton;

	@Component(id = BUTTON_ID_FINISH_ALL, text = "全部完成", onClickMethod = "finishAll")
	private Button mFinishAllButton;

	@Component(id = BUTTON_ID_INTERRUPT_ALL, text = "全部中断", onClickMethod = "interruptAll")
	private Button mInterruptAllButton;

	@Component(id = BUTTON_ID_RESUME_ALL, text = "全部恢复", onClickMethod = "resumeAll")
	private Button mResumeAllButton;

	@Component(id = BUTTON_ID_CHECK, text = "项目检查", onClickMethod = "navegateToCheckInfo")
	private Button mCheckButton;

	@Component(resId = R.id.toolbarLayout)
	private ToolbarLayout mToolbarLayout;

	@Component(resId = R.id.operationLayout)
	private OperationToolbar mOperationToolbarLayout;

	@Component(resId = R.id.detailList)
	private ListView mServiceDetailItemInfoList;

	/**
	 * Breakdown list adapter; its getAll...Beans lists decide which bulk buttons are enabled and
	 * which items a bulk action sends.
	 */
	private ServiceItemBreakdownAdapter mAdapterDetail;
	/**
	 * Built in onCreate but filled only from a successful refresh, then handed to the toolbar to
	 * show the order's workstation.
	 */
	private WorkstationItemAdatper mWorkstationAdapter;
	/**
	 * Login user cached in onCreate; the single and bulk interrupt re-fetch and the check-item
	 * query use this copy, while the other branches read the global store again.
	 */
	private UserBean user;
	/**
	 * Dialog last opened by interrupt or interruptAll; confirm reads back the chosen items and the
	 * all-or-one mode from it.
	 */
	private InterruptDialog dialog = null;
	private ICustomDialog<InterruptInfoBean> interruptDialogOperation = new ICustomDialog<InterruptInfoBean>() {

		@Override
		public void cancel() {

		}

		@Override
		public void confirm(InterruptInfoBean interruptInfo) {
			// No request is built if no interrupt dialog has been opened yet.
			if (dialog != null) {
				List<ServiceItemBreakdownInfoBean> interruptInfoList = dialog
						.getAllInterruptBreakdownInfoBean();
				// In all mode the whole list goes under ServiceItems; in single mode only its
				// first element goes there, which is why processLoadingData casts that key
				// differently for each type.
				if (dialog.getAllOrOne()) {
					UserBean user = (UserBean) getAgentApplication()
							.getGlobalStore("LoginUser");
					
					// The login user is read from the global store at confirm time and sent
					// together with the interrupt reason from the dialog.
					HashMap<String, Object> arg = new HashMap<String, Object>();
					arg.put("UserBean", user);
					arg.put("InterruptInfoBean", interruptInfo);
					arg.put("ServiceItems", interruptInfoList);
					ILoadingMessage msg = new ILoadingMessage();
					msg.arg= arg;
					msg.type= LOADING_INTERRUPT_ALL;
					loadingData(msg);
				} else {
					UserBean user = (UserBean) getAgentApplication()
							.getGlobalStore("LoginUser");
					
					HashMap<String, Object> arg = new HashMap<String, Object>();
					arg.put("UserBean", user);
					arg.put("InterruptInfoBean", interruptInfo);
					arg.put("ServiceItems", interruptInfoList.get(0));
					
					ILoadingMessage msg = new ILoadingMessage();
					msg.arg= arg;
					msg.type= LOADING_INTERRUPT;
					loadingData(msg);
				}
			}
		}
	};

	/**
	 * The request held back while the check-item question is pending: the type and arg that end or
	 * finishAll would have sent. Both are set before LOADING_NEED_CHECK is queued, and they are
	 * replayed when the user declines or when no check entries are missing.
	 */
	private Object argBeforeYesNoDialog;
	private int messageBeforeYesNoDialog;

	private YesNoDialogClose checkItemYesNoDialogClose = new YesNoDialogClose() {
		
		@Override
		public void yesDialogClose() {
			// Going to the check page does not send the held finish request, so the user has to
			// finish again afterwards.
			navegateToCheckInfo();
		}
		
		@Override
		public void noDialogClose() {
			// Declining replays the held finish or finish-all message with its original arg.
			ILoadingMessage msg = new ILoadingMessage();
			msg.arg = argBeforeYesNoDialog;
			msg.type = messageBeforeYesNoDialog;
			loadingData(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The @Component views and the @BundleData bean are used right after this call, so it has
		// to stay ahead of them.
		ActivityUtils utils = new ActivityUtils(this);
		utils.build();
		// 设置适配器
		mAdapterDetail = new ServiceItemBreakdownAdapter(this, this,(UserBean) getAgentApplication().getGlobalStore("LoginUser"));
		mServiceDetailItemInfoList.setAdapter(mAdapterDetail);
		mWorkstationAdapter = new WorkstationItemAdatper(this);

		// 设置Toolbar数据
		mToolbarLayout.setVin(mServiceItemBean.getVin());
		mToolbarLayout.setItemNo(mServiceItemBean.getRepairOrderCode());
		mToolbarLayout.setHandinTime(mServiceItemBean.getHandinData());
		mToolbarLayout.setServiceName(mServiceItemBean.getServiceName());
		mToolbarLayout.setIsWait(mServiceItemBean.getIsWait());
		// The toolbar takes the wash flag as an int: true becomes 1 and false becomes 0.
		mToolbarLayout.setIsWash(mServiceItemBean.isNeedClean() ? 1 : 0);
		mToolbarLayout.setJourney(mServiceItemBean.getJourney());

		// 在ToolbarLayout上添加控件
		mToolbarLayout.addButton(mCheckButton);
		mToolbarLayout.addButton(mPartButton);
		mToolbarLayout.addButton(mHistoryButton);
		mToolbarLayout.addButton(mFreshButton);

		// 在全部按钮Toolbar上添加四个按钮
		mOperationToolbarLayout.addButton(mBeginAllButton,
				1);
		mOperationToolbarLayout.addButton(mInterruptAllButton,
				1);
		mOperationToolbarLayout.addButton(mResumeAllButton,
				1);
		mOperationToolbarLayout.addButton(mFinishAllButton,
				1);
		// Bulk buttons start disabled; only checkPermission enables them, once a refresh has
		// filled the adapter.
		mBeginAllButton.setEnabled(false);
		mFinishAllButton.setEnabled(false);
		mInterruptAllButton.setEnabled(false);
		mResumeAllButton.setEnabled(false);
		user = (UserBean) getAgentApplication()
				.getGlobalStore("LoginUser");
		// 用户类型为2时不显示工位
		if (user.getUserType() == 2) {
			mToolbarLayout.requestShiftNoInvisible();
		}
		// Hidden until a refresh reports that the order has check items. hasCheckItem reads this
		// visibility, so end and finishAll skip the check query until the first refresh has
		// completed.
		mCheckButton.setVisibility(View.GONE);
		refreshData();
	}

	/**
	 * Queues LOADING_REFRESH with the current service order; it is used at startup and by the
	 * refresh button.
	 */
	private void refreshData() {
		ILoadingMessage msg = new ILoadingMessage();
		msg.arg = mServiceItemBean;
		msg.type = LOADING_REFRESH;
		loadingData(msg);
	}

	private void refresh(View v) {
		refreshData();
	}

	/**
	 * Enables each bulk button only when the adapter has at least one item for that action; for
	 * example, two interruptible items and no resumable ones enable Interrupt All and disable
	 * Resume All. needCheck equal to "1" shows and enables the check button, and any other text,
	 * including an empty one, hides it.
	 */
	private void checkPermission(String needCheck) {
		if(mAdapterDetail.getAllStartBeans().size()==0){
			mBeginAllButton.setEnabled(false);
		}else{
			mBeginAllButton.setEnabled(true);
		}
		if(mAdapterDetail.getAllFinishBeans().size()==0){
			mFinishAllButton.setEnabled(false);
		}else{
			mFinishAllButton.setEnabled(true);
		}
		if(mAdapterDetail.getAllInterruptBeans().size()==0){
			mInterruptAllButton.setEnabled(false);
		}else{
			mInterruptAllButton.setEnabled(true);
		}
		if(mAdapterDetail.getAllResumeBeans().size()==0){
			mResumeAllButton.setEnabled(false);
		}else{
			mResumeAllButton.setEnabled(true);
		}
		if(needCheck.equals("1")){
			mCheckButton.setVisibility(View.VISIBLE);
			mCheckButton.setEnabled(true);
		}
		else{
			mCheckButton.setVisibility(View.GONE);
			mCheckButton.setEnabled(false);
		}
	}
	
	/**
	 * The check button's visibility is the only record of whether the order has check items.
	 */
	private boolean hasCheckItem(){
		return mCheckButton.getVisibility() != View.GONE;
	}

	@Override
	public void detail(ServiceItemBreakdownInfoBean item) {
		// Opens the item detail screen; both beans are keyed by their class names, which the
		// target screen must use to read them back.
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemBreakdownInfoBean.class.getName(), item);
		bundle.putParcelable(ServiceItemInfoBean.class.getName(),
				mServiceItemBean);
		Intent intent = new Intent(this, ServiceItemDetailInfoActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void interrupt(ServiceItemBreakdownInfoBean item) {
		// A new dialog each time, in single mode (false) with a one-element list, so confirm sends
		// LOADING_INTERRUPT for that element.
		dialog = null;
		dialog = new InterruptDialog(this, R.style.myAppTheme,interruptDialogOperation);
		ArrayList<ServiceItemBreakdownInfoBean> arg = new ArrayList<ServiceItemBreakdownInfoBean>(
				1);
		arg.add(item);
		dialog.setAllInterruptBreakdownInfoBean(arg, false);
		dialog.show();
	}

	@Override
	public void begin(ServiceItemBreakdownInfoBean item) {
		ILoadingMessage msg = new ILoadingMessage();
		// set shift
		if (item.getBreakDownType() != 2) {
			// Items not of type 2 need a workstation chosen in the toolbar; without one a toast
			// explains it and no request is sent.
			if (mToolbarLayout.getCurrentWorkStationId() == null) {
				MyToast toast = new MyToast(this);
				toast.setMessage("工位信息未维护，不能开工，请先维护工位信息");
				toast.show();
				return;
			} else {
				item.setShift(mToolbarLayout.getCurrentWorkStationId());
			}
		} else {
			// Type 2 items take the literal string "NULL" as their shift instead of a workstation
			// id.
			item.setShift("NULL");
		}
		msg.arg = item;
		msg.type = LOADING_START;
		loadingData(msg);
	}

	@Override
	public void resume(ServiceItemBreakdownInfoBean item) {
		// set shift
		if (item.getBreakDownType() != 2) {
			// Same shift rule as begin: the toolbar's workstation for other types and "NULL" for
			// type 2.
			item.setShift(mToolbarLayout.getCurrentWorkStationId());
		} else {
			item.setShift("NULL");
		}
		ILoadingMessage msg = new ILoadingMessage();
		msg.arg = item;
		msg.type = LOADING_RESUME;
		loadingData(msg);
	}

	/**
	 * No request is sent for assignment from this screen.
	 */
	@Override
	public void assign(ServiceItemBreakdownInfoBean item) {
	}

	@Override
	public void end(ServiceItemBreakdownInfoBean item) {
		ILoadingMessage msg = new ILoadingMessage();
		msg.arg = item;
		// When the order has check items, the finish is held in the two fields and a check query
		// runs first; processAfterLoadingData then either replays it or asks the user.
		if(hasCheckItem()){
			messageBeforeYesNoDialog = LOADING_FINISH;
			argBeforeYesNoDialog = item;
			msg.type = LOADING_NEED_CHECK;
		}else{
			msg.type = LOADING_FINISH;
		}
		loadingData(msg);
	}

	private void navegateToHistoryInfo(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(),
				mServiceItemBean);
		Intent intent = new Intent(this, ServiceHistoryActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void navegateToPartInfo(View v) {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(),
				mServiceItemBean);
		Intent intent = new Intent(this, PartActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Click-handler form; the no-argument overload is also called from the yes answer of the check
	 * dialog.
	 */
	private void navegateToCheckInfo(View v) {
		navegateToCheckInfo();
	}
	
	private void navegateToCheckInfo() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(ServiceItemInfoBean.class.getName(),
				mServiceItemBean);
		Intent intent = new Intent(this, ServiceMantainenceCheckActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void beginAll(View v) {
		ILoadingMessage msg = new ILoadingMessage();
		List<ServiceItemBreakdownInfoBean> items = mAdapterDetail
				.getAllStartBeans();
		// Each start item gets its shift before the batch is sent. Type 2 items get "NULL"; for
		// the others a missing workstation aborts the whole batch with a toast, though shifts
		// already set on earlier items stay on those beans.
		for (ServiceItemBreakdownInfoBean item : items) {
			if (item.getBreakDownType() == 2) {
				item.setShift("NULL");
				continue;
			}
			if (mToolbarLayout.getCurrentWorkStationId() == null) {
				MyToast toast = new MyToast(this);
				toast.setMessage("工位信息未维护，不能开工，请先维护工位信息");
				toast.show();
				return;
			} else {
				item.setShift(mToolbarLayout.getCurrentWorkStationId());
			}
		}
		msg.arg = items;
		msg.type = LOADING_START_ALL;
		loadingData(msg);
	}

	/**
	 * Sends every item the adapter lists as finishable, going through the check query first when
	 * the check button is visible.
	 */
	private void finishAll(View v) {
		ILoadingMessage msg = new ILoadingMessage();
		msg.arg = mAdapterDetail.getAllFinishBeans();
		if(hasCheckItem()){
			messageBeforeYesNoDialog = LOADING_FINISH_ALL;
			argBeforeYesNoDialog = msg.arg;
			msg.type = LOADING_NEED_CHECK;
		}else{
			msg.type = LOADING_FINISH_ALL;
		}
		loadingData(msg);
	}

	/**
	 * Sets shifts on all resumable items by the same type rule, then sends them together as one
	 * LOADING_RESUME_ALL request.
	 */
	private void resumeAll(View v) {
		ILoadingMessage msg = new ILoadingMessage();
		List<ServiceItemBreakdownInfoBean> items = mAdapterDetail
				.getAllResumeBeans();
		for (ServiceItemBreakdownInfoBean item : items) {
			if (item.getBreakDownType() != 2) {
				item.setShift(mToolbarLayout.getCurrentWorkStationId());
			} else {
				item.setShift("NULL");
			}
		}
		msg.arg = items;
		msg.type = LOADING_RESUME_ALL;
		loadingData(msg);
	}

	/**
	 * Opens the interrupt dialog in all mode (true) with every interruptible item; the request
	 * itself is sent only from the dialog's confirm.
	 */
	private void interruptAll(View v) {
		List<ServiceItemBreakdownInfoBean> items = mAdapterDetail
				.getAllInterruptBeans();
		dialog = null;
		dialog = new InterruptDialog(this, R.style.myAppTheme,interruptDialogOperation);
		dialog.setAllInterruptBreakdownInfoBean(items, true);
		dialog.show();
	}

	

	/**
	 * Runs the service call for each message type and replaces arg with what
	 * processAfterLoadingData needs. That is a map for refresh, an Object[] of the re-fetched list
	 * and check flag after a successful action, a StringBuffer of error text after a failed one,
	 * and the check result for LOADING_NEED_CHECK.
	 */
	@Override
	protected void processLoadingData(ILoadingMessage arg) {
		switch (arg.type) {
		case LOADING_REFRESH:
			// 获取ServiceDetail List
			ServiceItemInfoBean item = (ServiceItemInfoBean) arg.arg;
			// 包含获取故障内容和维修工位两个数据列表
			Map<String, Object> refreshArg = new HashMap<String, Object>();
			ArrayList<ServiceItemBreakdownInfoBean> breakdownBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
			ArrayList<WorkStationInfoBean> workstationBean = new ArrayList<WorkStationInfoBean>();
			// Out parameter: the service writes the order's check flag into it, and
			// checkPermission reads it later.
			StringBuffer needCheck = new StringBuffer();
			refreshArg.put("BREAKDOWN", breakdownBeans);
			refreshArg.put("WORKSTATION", workstationBean);
			refreshArg.put("NEEDCHECK", needCheck);
			// The empty containers go into the map before the service fills them, so the map read
			// afterwards holds the filled lists.
			arg.arg = refreshArg;
			RepairOperationService service = new RepairOperationService(this);
			arg.flag = service.getServiceDetailTask(item,
					breakdownBeans, needCheck, ((UserBean) getAgentApplication()
							.getGlobalStore("LoginUser")).getDlrId());
			// Both results are packed into one flag: the detail result plus 100 times the
			// workstation result. For example, 0 and 1 give 100 while 0 and 0 give 0, and the
			// after-step treats only a total of 0 as success.
			arg.flag = arg.flag
					+ service.getWorkstationInfo(
							((UserBean) getAgentApplication().getGlobalStore(
									"LoginUser")).getDlrId(), workstationBean)
					* 100;
			break;
		case LOADING_START:
			// 开工
			ServiceItemBreakdownInfoBean refItem = (ServiceItemBreakdownInfoBean) arg.arg;
			service = new RepairOperationService(this);
			// The error buffer replaces arg before the call, so when ret is non-zero it is still
			// there to supply the toast text.
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			UserBean user = (UserBean) getAgentApplication().getGlobalStore(
					"LoginUser");
			int ret = service.start(user, refItem,
					(StringBuffer) arg.arg, mAdapterDetail.getAllData());
			// After success the list is fetched again; a failed re-fetch is reported as -10 to
			// tell it apart from a failed start.
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_INTERRUPT:
			// 中断
			HashMap< String,Object> interruptArg = (HashMap<String,Object>) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			ret = service.interrupt((UserBean)interruptArg.get("UserBean"), (ServiceItemBreakdownInfoBean)interruptArg.get("ServiceItems"), (InterruptInfoBean)interruptArg.get("InterruptInfoBean"),
					(StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, this.user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_RESUME:
			// 恢复
			refItem = (ServiceItemBreakdownInfoBean) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			user = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			ret = service.resume(user, refItem, (StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_FINISH:
			// 完成
			refItem = (ServiceItemBreakdownInfoBean) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			user = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			ret = service.finish(user, refItem, mServiceItemBean,
					(StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_START_ALL:
			ArrayList<ServiceItemBreakdownInfoBean> allStart = (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			user = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			ret = service.startAll(user, allStart, (StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_INTERRUPT_ALL:
			// All mode stores a list under ServiceItems, which is cast to ArrayList here.
			HashMap<String ,Object> allInterruptArg = (HashMap<String, Object>) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			ret = service.interruptAll((UserBean)allInterruptArg.get("UserBean"),(ArrayList<ServiceItemBreakdownInfoBean>)allInterruptArg.get("ServiceItems") , (InterruptInfoBean)allInterruptArg.get("InterruptInfoBean"), (StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, this.user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_RESUME_ALL:
			ArrayList<ServiceItemBreakdownInfoBean> allResume = (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			user = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			ret = service.resumeAll(user, allResume, (StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_FINISH_ALL:
			ArrayList<ServiceItemBreakdownInfoBean> allFinish = (ArrayList<ServiceItemBreakdownInfoBean>) arg.arg;
			service = new RepairOperationService(this);
			arg.arg = new StringBuffer(); // 用于anlyse错误信息
			user = (UserBean) getAgentApplication().getGlobalStore("LoginUser");
			ret = service.finishAll(user, allFinish, mServiceItemBean,
					(StringBuffer) arg.arg);
			if (ret == 0) {
				// 重新获取数据
				ArrayList<ServiceItemBreakdownInfoBean> refreshBeans = new ArrayList<ServiceItemBreakdownInfoBean>();
				StringBuffer neekCheck = new StringBuffer();
				arg.arg = new Object[] { refreshBeans, neekCheck };
				if (service.getServiceDetailTask(mServiceItemBean,
						refreshBeans, neekCheck, user.getDlrId()) != 0) {
					arg.flag = -10;
					break;
				}
				arg.flag = 0;
			} else {
				arg.flag = ret;
			}
			break;
		case LOADING_NEED_CHECK:
			StringBuffer checkItems = new StringBuffer();
			service = new RepairOperationService(this);
			// Uses the cached user; checkItems receives the result text that is compared with "0"
			// afterwards.
			arg.flag = service.getHasCheckInfo(this.user, mServiceItemBean, checkItems);
			arg.arg = checkItems;
			break;
		default:
			break;
		}
	}

	

	/**
	 * Applies results on the UI side; arg.arg has the shape chosen by the matching branch of
	 * processLoadingData.
	 */
	@Override
	protected void processAfterLoadingData(ILoadingMessage arg) {
		switch (arg.type) {
		case LOADING_REFRESH:
			// Splits the packed flag: ret takes the workstation part and error the detail part;
			// for example, 100 gives ret 1 and error 0.
			int ret = arg.flag / 100;
			int error = arg.flag - ret * 100;
			Map<String, Object> res = (Map<String, Object>) arg.arg;
			ArrayList<ServiceItemBreakdownInfoBean> breakdownBeans = (ArrayList<ServiceItemBreakdownInfoBean>) res
					.get("BREAKDOWN");
			ArrayList<WorkStationInfoBean> workstationBean = (ArrayList<WorkStationInfoBean>) res
					.get("WORKSTATION");
			StringBuffer neekCheck = (StringBuffer) res.get("NEEDCHECK");
			// Only a combined flag of 0 updates the list, the buttons and the workstation display;
			// otherwise the old data stays and a toast asks for another refresh.
			if (arg.flag == 0) {
				mAdapterDetail.refreshData(breakdownBeans);
				mAdapterDetail.notifyDataSetChanged();
				checkPermission(neekCheck.toString());
				mWorkstationAdapter.refreshData(workstationBean);
				mToolbarLayout.setShiftNo(mWorkstationAdapter,mServiceItemBean.getWorkStationId());
			} else {
				MyToast toast = new MyToast(this);
				toast.setMessage("获取数据失败，请稍后刷新重试");
				toast.show();
			}
			break;
		case LOADING_START:
		case LOADING_INTERRUPT:
		case LOADING_RESUME:
		case LOADING_FINISH:
		case LOADING_START_ALL:
		case LOADING_INTERRUPT_ALL:
		case LOADING_RESUME_ALL:
		case LOADING_FINISH_ALL:
			// Flag 0 means the action and the re-fetch both succeeded. -10 means the action
			// succeeded but the list did not reload, and -1 is a refusal for assignment or status.
			// Any other value shows the StringBuffer error text left by processLoadingData.
			if (arg.flag == 0) {
				Object[] refreshed = (Object[])arg.arg;
				mAdapterDetail.refreshData((ArrayList<ServiceItemBreakdownInfoBean>) refreshed[0]);
				mAdapterDetail.notifyDataSetChanged();
				checkPermission(((StringBuffer)refreshed[1]).toString());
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
				toast.setMessage(arg.arg.toString() + "，请刷新后重试");
				toast.show();
			}
			break;
		case LOADING_NEED_CHECK:
			if(arg.flag == 0){
				StringBuffer result = (StringBuffer)arg.arg;
				// Result "0" means check entries are missing, so the user is asked; any other
				// result replays the held request at once.
				if(result.toString().equals("0")){
					YesNoDialog dialog = new YesNoDialog(this);
					dialog.show("提示", 
							"易损件有未输入的检查项，是否前往输入页面输入检查结果？", 
							checkItemYesNoDialogClose);
				}else{
					ILoadingMessage msg = new ILoadingMessage();
					msg.arg = argBeforeYesNoDialog;
					msg.type = messageBeforeYesNoDialog;
					loadingData(msg);
				}
			}else{
				// When the query fails, the held request is not sent.
				MyToast toast = new MyToast(this);
				toast.setMessage("获取检查项结果失败，请稍后重试");
				toast.show();
			}
			break;
		default:
			break;
		}

	}
}
