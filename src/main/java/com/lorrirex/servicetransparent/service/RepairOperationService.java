/*
 * Runs each repair-shop server operation as one blocking round trip and hands back an int result
 * code, where 0 is treated as success. Every public call method follows the same path: it builds a
 * request adapter from the caller's input beans, wraps it in a CustomerMethodDataFetchBean that
 * also receives the caller-supplied list, bean or StringBuffer meant to take the result, and runs
 * it through a new DataFetcher created with the stored Context. A few methods chain a second
 * request that runs only when the first returns 0. The static can* predicates decide from a
 * breakdown item's status, its assignee and the user's identity whether the single-item workflow
 * calls may go ahead.
 */
package com.lorrirex.servicetransparent.service;

import android.content.Context;

import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ConsumersItemInfoRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ConsumersItemResultUploadAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.FinishAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.FinishWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.GetRepairDetailRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.HasCheckItemInfoRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.InterruptAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.InterruptInfoDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.InterruptWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.LoginInfo2DataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.LoginInfoDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.MaintenanceCheckItemsRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.MaintenanceCheckResultUploadAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.MaintenanceDescInfoRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.MaintenanceDescInfoUploadAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.NavigateReasonGetRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.NeedCheckRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.PassAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.PassWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.RejectAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.RejectWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.RepairPropertyRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ResumeAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ResumeWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServiceItemBreakdownRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServiceItemsHistoryByCarLicenseRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServiceItemsHistoryRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServiceItemsRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServiceItemsRequestAdapter2;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.ServicePartRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.StartAllWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.StartWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.UserInfoDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.UserInfoDataRequestAdapter2;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.UserInfoDataRequestAdapter3;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.WashcarWorkDataRequestAdapter;
import com.lorrirex.servicetransparent.adapter.NetworkAdapter.WorkstationInfoRequestAdapter;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;
import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.NavigateReasonInfoBean;
import com.lorrirex.servicetransparent.beans.PartInfoBean;
import com.lorrirex.servicetransparent.beans.RegularMaintenanceItemBean;
import com.lorrirex.servicetransparent.beans.RepairHistoryDetailInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.beans.WorkStationInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RepairOperationService {
	
	/**
	 * The only instance state, held so that every DataFetcher built by the call methods gets the
	 * same Context; nothing else is kept between calls, so each method builds fresh adapter and
	 * fetcher objects.
	 */
	private Context mContext;

	public RepairOperationService(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Unlike the other calls, this one uses a LoginDataFetchBean rather than an adapter, and
	 * passes the same SystemLoginBean as both request and result target, so any login data
	 * returned lands on the object the caller passed in.
	 */
	public int login(SystemLoginBean loginInfo) {
		int resultCode = 0;
		LoginDataFetchBean tempFetchBean = new LoginDataFetchBean(loginInfo,
				loginInfo);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
		}
		return resultCode;
	}

	/**
	 * Two-step login that passes the UserBean as both input and output of each request; the second
	 * request only runs when the first returns 0, so the returned code is whichever step ran last,
	 * for example a failing first step returns its own code and the second is skipped.
	 */
	public int login2(UserBean loginInfo) {
		int resultCode = 0;
		LoginInfoDataRequestAdapter adapter = new LoginInfoDataRequestAdapter(
				loginInfo, loginInfo);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				loginInfo, loginInfo, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
			LoginInfo2DataRequestAdapter adapter2 = new LoginInfo2DataRequestAdapter(
					loginInfo, loginInfo);
			CustomerMethodDataFetchBean tempFetchBean2 = new CustomerMethodDataFetchBean(
					loginInfo, loginInfo, adapter2);
			DataFetcher tempDataFetcher2 = new DataFetcher(mContext,
					tempFetchBean2);
			resultCode = tempDataFetcher2.Fetch();
			if (resultCode == 0) {
			}
		}
		return resultCode;
	}

	/**
	 * The same list is passed as both request and target, so its contents on entry go with the
	 * request and the fetched users come back through it.
	 */
	public int getUserList(ArrayList<UserBean> bean) {
		int resultCode = 0;
		UserInfoDataRequestAdapter adapter = new UserInfoDataRequestAdapter(
				bean, bean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				bean, bean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
		}
		return resultCode;
	}

	/**
	 * Differs from getUserList3 only in the adapter class used; the system login bean carries the
	 * request data and the user list is the target.
	 */
	public int getUserList2(SystemLoginBean systemInfo,
			ArrayList<UserBean> bean) {
		int resultCode = 0; 
		UserInfoDataRequestAdapter2 adapter = new UserInfoDataRequestAdapter2(
				systemInfo, bean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				systemInfo, bean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
		}
		return resultCode;
	}

	/**
	 * Same request as the first half of getUserList4, without the follow-up repair-property fetch.
	 */
	public int getUserList3(SystemLoginBean systemInfo,
			ArrayList<UserBean> bean) {
		int resultCode = 0; 
		UserInfoDataRequestAdapter3 adapter = new UserInfoDataRequestAdapter3(
				systemInfo, bean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				systemInfo, bean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {

		}
		return resultCode;
	}
	
	/**
	 * Fetches the user list, then, only if that returns 0, a repair property for the same dealer
	 * id into config; a nonzero code from the first request is returned unchanged and config is
	 * not requested.
	 */
	public int getUserList4(SystemLoginBean systemInfo, ArrayList<UserBean> bean, StringBuffer config){
		int resultCode=0;
		
		UserInfoDataRequestAdapter3 adapter=new UserInfoDataRequestAdapter3(systemInfo, bean);
		CustomerMethodDataFetchBean dataFetchBean=new CustomerMethodDataFetchBean(systemInfo, bean, adapter);
		DataFetcher dataFetcher=new DataFetcher(mContext, dataFetchBean);
		resultCode=dataFetcher.Fetch();
		if (resultCode==0) {
			// The dealer id string from systemInfo alone forms the second request, so it depends
			// on getDlrId having been filled before this call.
			RepairPropertyRequestAdapter adapter2=new RepairPropertyRequestAdapter(systemInfo.getDlrId(), config);
			CustomerMethodDataFetchBean dataFetchBean2=new CustomerMethodDataFetchBean(systemInfo.getDlrId(), config, adapter2);
			DataFetcher dataFetcher2=new DataFetcher(mContext, dataFetchBean2);
			resultCode=dataFetcher2.Fetch();
			if (resultCode==0) {
				
			}
		}
		return resultCode;
	}

	/**
	 * The search condition goes only to the adapter, not to the fetch bean, so it shapes the
	 * request while userInfo and bean travel as request and target.
	 */
	public int getServiceTask(UserBean userInfo, ArrayList<ServiceItemInfoBean> bean,
			String searchCondition) {
		int resultCode = 0;
		ServiceItemsRequestAdapter adapter = new ServiceItemsRequestAdapter(userInfo,
				bean, searchCondition);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				userInfo, bean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {

		}
		return resultCode;
	}

	/**
	 * Same shape as getServiceTask but through the second service-items adapter, returning Fetch's
	 * code directly.
	 */
	public int searchServiceTask(UserBean userInfo, ArrayList<ServiceItemInfoBean> bean, String searchCondition){
		int resultCode = 0;
		ServiceItemsRequestAdapter2 adapter = new ServiceItemsRequestAdapter2(userInfo, bean, searchCondition);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(userInfo, bean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		return resultCode;
	}
	
	/**
	 * Loads the breakdown items for one service item, then, only if that returns 0, asks whether
	 * the item needs a check, with the answer handed the needCheck buffer; the dealer id is passed
	 * to both adapters.
	 */
	public int getServiceDetailTask(ServiceItemInfoBean bean,
			ArrayList<ServiceItemBreakdownInfoBean> breakdownBeans,
			StringBuffer needCheck, String dlrId) {
		int resultCode = 0;
		ServiceItemBreakdownRequestAdapter adapter = new ServiceItemBreakdownRequestAdapter(
				bean, breakdownBeans, dlrId);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				bean, breakdownBeans, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
			NeedCheckRequestAdapter adapter2 = new NeedCheckRequestAdapter(bean,
					needCheck, dlrId);
			CustomerMethodDataFetchBean tempFetchBean2 = new CustomerMethodDataFetchBean(
					bean, needCheck, adapter2);
			DataFetcher tempDataFetcher2 = new DataFetcher(mContext,
					tempFetchBean2);
			resultCode = tempDataFetcher2.Fetch();
			if (resultCode == 0) {
			}
		}
		return resultCode;
	}
	
	/**
	 * The first half of getServiceDetailTask alone, with no need-check request.
	 */
	public int getServiceDetailTaskForCheck(ServiceItemInfoBean bean, ArrayList<ServiceItemBreakdownInfoBean> breakdownBeans, String dlrId){
		int resultCode=0;
		ServiceItemBreakdownRequestAdapter adapter=new ServiceItemBreakdownRequestAdapter(bean, breakdownBeans, dlrId);
		CustomerMethodDataFetchBean dataFetchBean=new CustomerMethodDataFetchBean(bean, breakdownBeans, adapter);
		DataFetcher dataFetcher=new DataFetcher(mContext, dataFetchBean);
		resultCode=dataFetcher.Fetch();
		return resultCode;
	}

	/**
	 * The id string is the whole request and nbean is the target for the interruption records.
	 */
	public int getInterruptDetails(String id, ArrayList<InterruptInfoBean> nbean) {
		int resultCode = 0;
		InterruptInfoDataRequestAdapter adapter = new InterruptInfoDataRequestAdapter(
				id, nbean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				id, nbean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {

		}
		return resultCode;
	}

	/**
	 * History is requested from the service item bean; historyBean is the target list.
	 */
	public int getHistoryDetail(ServiceItemInfoBean bean,
			ArrayList<ServiceItemInfoBean> historyBean) {
		int resultCode = 0;
		ServiceItemsHistoryRequestAdapter adapter = new ServiceItemsHistoryRequestAdapter(
				bean, historyBean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				bean, historyBean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
		}
		return resultCode;
	}

	/**
	 * Variant of getHistoryDetail keyed by licence plate plus dealer id instead of a service item
	 * bean.
	 */
	public int getHistoryDetailByCarLicense(String carLicense,
			ArrayList<ServiceItemInfoBean> historyBean, String dlrId) {
		int resultCode = 0;
		ServiceItemsHistoryByCarLicenseRequestAdapter adapter = new ServiceItemsHistoryByCarLicenseRequestAdapter(
				carLicense, historyBean, dlrId);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				carLicense, historyBean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		resultCode = tempDataFetcher.Fetch();
		if (resultCode == 0) {
		}
		return resultCode;
	}

	/**
	 * Requests the parts for one service item into partBeans and returns the code unchanged.
	 */
	public int getPartInfo(ServiceItemInfoBean itemBean,
			ArrayList<PartInfoBean> partBeans) {
		int result = 0;
		ServicePartRequestAdapter adapter = new ServicePartRequestAdapter(
				itemBean, partBeans);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, partBeans, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Starts one breakdown item only after canStart passes, with allBeans giving the ordering
	 * context that check needs; msg is the fetch target.
	 */
	public int start(UserBean user, ServiceItemBreakdownInfoBean bean,
			StringBuffer msg, ArrayList<ServiceItemBreakdownInfoBean> allBeans) {
		int result = 0;
		if (canStart(user, bean, allBeans)) {
			StartWorkDataRequestAdapter adapter = new StartWorkDataRequestAdapter(
					bean, msg, user);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					bean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// A refused start gives -1 here, while finish, interrupt, resume, pass and reject give
			// 1 on a refused check, so callers can tell the cases apart by code.
			result = -1;
		}
		return result;
	}

	/**
	 * Sends the whole list in one request and runs no canBeginAll or canStart check itself, so any
	 * filtering of the list has to happen before this call.
	 */
	public int startAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> beans, StringBuffer msg) {
		int result = 0;
		StartAllWorkDataRequestAdapter adapter = new StartAllWorkDataRequestAdapter(
				beans, msg, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				beans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Finishes one breakdown item only when canFinish holds; the service item bean goes to the
	 * adapter alone, while breakdownBean and msg form the fetch bean.
	 */
	public int finish(UserBean user, ServiceItemBreakdownInfoBean breakdownBean,
			ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		if (canFinish(user, breakdownBean)) {
			FinishWorkDataRequestAdapter adapter = new FinishWorkDataRequestAdapter(
					breakdownBean, msg, itemBean, user);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					breakdownBean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// 任务不可完工
			result = 1;
		}
		return result;
	}

	/**
	 * Batch finish with no per-item canFinishAll check here; the whole list and the parent service
	 * item go in one request.
	 */
	public int finishAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> beans,
			ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		FinishAllWorkDataRequestAdapter adapter = new FinishAllWorkDataRequestAdapter(
				beans, msg, itemBean, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				beans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {

		}
		return result;
	}

	/**
	 * Interrupts one breakdown item with the chosen reason only when canInterrupt holds; the
	 * reason bean is passed only to the adapter.
	 */
	public int interrupt(UserBean user, ServiceItemBreakdownInfoBean breakdownBean,
			InterruptInfoBean reasonBean, StringBuffer msg) {
		int result = 0;
		if (canInterrupt(user, breakdownBean)) {
			InterruptWorkDataRequestAdapter adapter = new InterruptWorkDataRequestAdapter(
					breakdownBean, msg, user, reasonBean);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					breakdownBean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// 任务不可中止
			result = 1;
		}
		return result;
	}

	/**
	 * Batch interrupt sending every listed item with one shared reason, with no per-item
	 * canInterruptAll check inside.
	 */
	public int interruptAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> beans,
			InterruptInfoBean reasonBean, StringBuffer msg) {
		int result = 0;
		InterruptAllWorkDataRequestAdapter adapter = new InterruptAllWorkDataRequestAdapter(
				beans, msg, user, reasonBean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				beans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Resumes one interrupted breakdown item only when canResume holds, otherwise returns 1
	 * without any request.
	 */
	public int resume(UserBean user, ServiceItemBreakdownInfoBean breakdownBean,
			StringBuffer msg) {
		int result = 0;
		if (canResume(user, breakdownBean)) {
			ResumeWorkDataRequestAdapter adapter = new ResumeWorkDataRequestAdapter(
					breakdownBean, msg, user);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					breakdownBean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// 任务不可恢复
			result = 1;
		}
		return result;
	}

	/**
	 * Batch resume of the whole list in one request, with no per-item canResumeAll check here.
	 */
	public int resumeAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> beans, StringBuffer msg) {
		int result = 0;
		ResumeAllWorkDataRequestAdapter adapter = new ResumeAllWorkDataRequestAdapter(
				beans, msg, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				beans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Passes a finished breakdown item only when canPass holds, sending the parent service item
	 * through the adapter.
	 */
	public int pass(UserBean user, ServiceItemBreakdownInfoBean breakdownBean,
			ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		if (canPass(user, breakdownBean)) {
			PassWorkDataRequestAdapter adapter = new PassWorkDataRequestAdapter(
					breakdownBean, msg, itemBean, user);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					breakdownBean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// 任务不可放行
			result = 1;
		}
		return result;
	}

	public int passAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> beans,
			ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		PassAllWorkDataRequestAdapter adapter = new PassAllWorkDataRequestAdapter(
				beans, msg, itemBean, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				beans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Rejects a finished breakdown item with a reason only when canReject holds; rejected items
	 * then satisfy canStart's status test again.
	 */
	public int reject(UserBean user, ServiceItemBreakdownInfoBean breakdownBean,
			NavigateReasonInfoBean reasonBean, StringBuffer msg) {
		int result = 0;
		if (canReject(user, breakdownBean)) {
			RejectWorkDataRequestAdapter adapter = new RejectWorkDataRequestAdapter(
					breakdownBean, msg, user, reasonBean);
			CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
					breakdownBean, msg, adapter);
			DataFetcher tempDataFetcher = new DataFetcher(mContext,
					tempFetchBean);
			result = tempDataFetcher.Fetch();
			if (result == 0) {
			}
		} else {
			// 任务不可拒绝
			result = 1;
		}
		return result;
	}

	/**
	 * Batch reject with one shared reason, and no per-item status or user-type check in this
	 * method.
	 */
	public int rejectAll(UserBean user,
			ArrayList<ServiceItemBreakdownInfoBean> breakdownBeans,
			NavigateReasonInfoBean reasonBean, StringBuffer msg) {
		int result = 0;
		RejectAllWorkDataRequestAdapter adapter = new RejectAllWorkDataRequestAdapter(
				breakdownBeans, msg, user, reasonBean);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				breakdownBeans, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Sends a car-wash request for the whole service item, not a breakdown item, with no
	 * precondition check.
	 */
	public int wash(UserBean user, ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		WashcarWorkDataRequestAdapter adapter = new WashcarWorkDataRequestAdapter(
				itemBean, msg, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Uploads the maintenance description held on itemBean; msg is the fetch target.
	 */
	public int uploadMaintenanceDescInfo(UserBean user,
			ServiceItemInfoBean itemBean, StringBuffer msg) {
		int result = 0;
		MaintenanceDescInfoUploadAdapter adapter = new MaintenanceDescInfoUploadAdapter(
				itemBean, msg, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * itemBean is passed as both request and target, so the fetched description comes back onto
	 * the same bean.
	 */
	public int getMaintenanceDescInfo(UserBean user, ServiceItemInfoBean itemBean) {
		int result = 0;
		MaintenanceDescInfoRequestAdapter adapter = new MaintenanceDescInfoRequestAdapter(
				itemBean, itemBean, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, itemBean, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Fills the given list with the periodic maintenance check items for the service item; a List
	 * rather than ArrayList is accepted here.
	 */
	public int getMaintenanceCheckInfo(UserBean user,
			ServiceItemInfoBean itemBean, List<RegularMaintenanceItemBean> items) {
		int result = 0;
		MaintenanceCheckItemsRequestAdapter adapter = new MaintenanceCheckItemsRequestAdapter(
				itemBean, items, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, items, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * The items list is the request payload and msg the target, the reverse of the roles items
	 * plays in getMaintenanceCheckInfo.
	 */
	public int uploadMaintenanceCheckResult(UserBean user,
			ServiceItemInfoBean itemBean, List<RegularMaintenanceItemBean> items,
			StringBuffer msg) {
		int result = 0;
		MaintenanceCheckResultUploadAdapter adapter = new MaintenanceCheckResultUploadAdapter(
				items, msg, itemBean, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				items, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Requests the customer check items for the service item into the given list.
	 */
	public int getCustomerCheckInfo(UserBean user,
			ServiceItemInfoBean itemBean, List<ConsumerItemBean> items) {
		int result = 0;
		ConsumersItemInfoRequestAdapter adapter = new ConsumersItemInfoRequestAdapter(
				itemBean, items, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, items, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Uploads the customer check results, with the items as payload and msg as the target.
	 */
	public int uploadCustomerCheckInfo(UserBean user,
			ServiceItemInfoBean itemBean, List<ConsumerItemBean> items,
			StringBuffer msg) {
		int result = 0;
		ConsumersItemResultUploadAdapter adapter = new ConsumersItemResultUploadAdapter(
				items, msg, itemBean, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				items, msg, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * The final modifiers on parameters and locals do not change behaviour; the call runs like the
	 * other fetch methods.
	 */
	public int getNavigateReasonInfo(final UserBean user,
			final ServiceItemInfoBean itemBean, final List<NavigateReasonInfoBean> items) {
		int result = 0;
		final NavigateReasonGetRequestAdapter adapter = new NavigateReasonGetRequestAdapter(
				itemBean, items, user);
		final CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, items, adapter);
		final DataFetcher tempDataFetcher = new DataFetcher(mContext,
				tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * The hasCheck buffer is the target for the answer about whether check items exist for the
	 * service item.
	 */
	public int getHasCheckInfo(UserBean user, ServiceItemInfoBean itemBean,
			StringBuffer hasCheck) {
		int result = 0;
		HasCheckItemInfoRequestAdapter adapter = new HasCheckItemInfoRequestAdapter(
				itemBean, hasCheck, user);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, hasCheck, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}

	/**
	 * Requests repair history detail for the service item into repairDetailInfo.
	 */
	public int getRepairHistoryDetailInfo(ServiceItemInfoBean itemBean,
			List<RepairHistoryDetailInfoBean> repairDetailInfo) {
		int result = 0;
		GetRepairDetailRequestAdapter adapter = new GetRepairDetailRequestAdapter(
				itemBean, repairDetailInfo);
		CustomerMethodDataFetchBean tempFetchBean = new CustomerMethodDataFetchBean(
				itemBean, repairDetailInfo, adapter);
		DataFetcher tempDataFetcher = new DataFetcher(mContext, tempFetchBean);
		result = tempDataFetcher.Fetch();
		if (result == 0) {
		}
		return result;
	}
    
    /**
     * Keyed only by dealer id, returning Fetch's code directly.
     */
    public int getWorkstationInfo(String dlrId, List<WorkStationInfoBean> workStationInfos){
    	int result=0;
    	WorkstationInfoRequestAdapter adapter=new WorkstationInfoRequestAdapter(dlrId, workStationInfos);
    	CustomerMethodDataFetchBean dataFetchBean=new CustomerMethodDataFetchBean(dlrId, workStationInfos, adapter);
    	DataFetcher dataFetcher=new DataFetcher(mContext, dataFetchBean);
    	result=dataFetcher.Fetch();
    	return result;
    }

	/**
	 * An item may start only while in STATUS_ASSIGN or STATUS_REJECT; when its employee id is the
	 * literal "无" the user's group must match the item's repair group, otherwise the user id must
	 * equal the employee id, and then ordering is checked by previewTaskFinished.
	 */
	public static boolean canStart(UserBean user,
			ServiceItemBreakdownInfoBean bean,
			ArrayList<ServiceItemBreakdownInfoBean> allBeans) {
		// 检测依赖关系
		boolean result = false;
		int status = bean.getStatus();
		if (status == ServiceItemBreakdownInfoBean.STATUS_ASSIGN || status == ServiceItemBreakdownInfoBean.STATUS_REJECT) {
			// equals is called on the employee id, so that value must be non-null for this check
			// to return rather than throw.
			if (bean.getEmplyeeId().equals("无")) {
				if (bean.getRepairGroupId().equals(user.getGroupId())) {
					result = previewTaskFinished(bean, allBeans);
				}
			} else {
				if (user.getUserId().equals(bean.getEmplyeeId())) {
					result = previewTaskFinished(bean, allBeans);
				}
			}
		}
		return result;
	}

	/**
	 * Needs the item to be in STATUS_BEGIN and assigned to this user by id; the group fallback
	 * used by canStart does not apply.
	 */
	public static boolean canInterrupt(UserBean user,
			ServiceItemBreakdownInfoBean bean) {
		return user.getUserId().equals(bean.getEmplyeeId())
				&& bean.getStatus() == ServiceItemBreakdownInfoBean.STATUS_BEGIN;
	}

	/**
	 * Allows resuming from any of the three interrupt states, and only for the assigned user.
	 */
	public static boolean canResume(UserBean user,
			ServiceItemBreakdownInfoBean bean) {
		if (user.getUserId().equals(bean.getEmplyeeId())) {
			int status = bean.getStatus();
			if (status == ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_WAIT || status == ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_PENDDING || status == ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_PAUSE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule as canInterrupt: an item must be in STATUS_BEGIN and belong to this user.
	 */
	public static boolean canFinish(UserBean user,
			ServiceItemBreakdownInfoBean bean) {
		return user.getUserId().equals(bean.getEmplyeeId())
				&& bean.getStatus() == ServiceItemBreakdownInfoBean.STATUS_BEGIN;
	}

	/**
	 * Depends only on user type 3 and STATUS_FINISH, not on who did the work; canReject applies
	 * the identical test.
	 */
	public static boolean canPass(UserBean user, ServiceItemBreakdownInfoBean bean) {
		return user.getUserType() == 3 && bean.getStatus() == ServiceItemBreakdownInfoBean.STATUS_FINISH;
	}

	public static boolean canReject(UserBean user,
			ServiceItemBreakdownInfoBean bean) {
		return user.getUserType() == 3 && bean.getStatus() == ServiceItemBreakdownInfoBean.STATUS_FINISH;
	}
	
	/**
	 * Batch-start rule: the start status and assignee tests of canStart, but any item with
	 * breakdown type 2 is excluded and no ordering check runs; for example, an assigned item with
	 * employee "无", a matching group and type 1 passes, while the same item with type 2 fails.
	 */
	public static boolean canBeginAll(UserBean user, ServiceItemBreakdownInfoBean bean){
		return (bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_ASSIGN||bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_REJECT)&&bean.getBreakDownType()!=2&&((bean.getEmplyeeId().equals("无")&&bean.getRepairGroupId().equals(user.getGroupId()))||bean.getEmplyeeId().equals(user.getUserId()));
	}
	
	/**
	 * Batch form of canInterrupt that also excludes breakdown type 2.
	 */
	public static boolean canInterruptAll(UserBean user, ServiceItemBreakdownInfoBean bean){
		return bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_BEGIN&&bean.getBreakDownType()!=2&&bean.getEmplyeeId().equals(user.getUserId());
	}
	
	/**
	 * Batch form of canResume that also excludes breakdown type 2.
	 */
	public static boolean canResumeAll(UserBean user, ServiceItemBreakdownInfoBean bean){
		return (bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_WAIT||bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_PENDDING||bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_INTERRUPT_PAUSE)&&bean.getBreakDownType()!=2&&bean.getEmplyeeId().equals(user.getUserId());
	}

	/**
	 * Batch form of canFinish that also excludes breakdown type 2.
	 */
	public static boolean canFinishAll(UserBean user, ServiceItemBreakdownInfoBean bean){
		return bean.getStatus()==ServiceItemBreakdownInfoBean.STATUS_BEGIN&&bean.getBreakDownType()!=2&&bean.getEmplyeeId().equals(user.getUserId());
	}
	
	/**
	 * Returns true unless ordering applies and an earlier ordered item is still open; items other
	 * than breakdown type 2 never block and are never blocked.
	 */
	private static boolean previewTaskFinished(
			ServiceItemBreakdownInfoBean bean,
			ArrayList<ServiceItemBreakdownInfoBean> allBeans) {
		boolean result = true;
		// Ordering is enforced only for type 2 items and only while the "repairProperty" global
		// value differs from "0"; that value is cast to String, so it must be present and a String
		// here.
		if(bean.getBreakDownType()==2&&!((String)BaseActivity.AgentApplication.getInstance().getGlobalStore("repairProperty")).equals("0")){
			int findOrder = bean.getOrder();
			for (ServiceItemBreakdownInfoBean temp : allBeans) {
				// Only type 2 items with a lower order count, so the item itself and items with
				// equal order never block it; for example, with orders 1, 2, 3 and checking order
				// 3, an order 2 item still in STATUS_BEGIN makes the result false, while items 1
				// and 2 both in STATUS_FINISH or STATUS_PASS leave it true.
				if (temp.getOrder() < findOrder && temp.getStatus()!=ServiceItemBreakdownInfoBean.STATUS_FINISH && temp.getStatus()!=ServiceItemBreakdownInfoBean.STATUS_PASS && temp.getBreakDownType()==2) {
					result = false;
					break;
				}
			}
		}
		return result;
	}
}
