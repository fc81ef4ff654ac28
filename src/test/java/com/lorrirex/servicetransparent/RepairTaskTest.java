/*
 * Robolectric tests of the repair-task screen for mechanics and painters. They cover each row's
 * start, interrupt, resume and finish buttons, and the four bulk buttons with when they are
 * enabled. They also cover the check-items prompt before finishing, the ordering rule for paint
 * tasks, refusals from the server or for a missing workstation, and network failures. Each action
 * is checked through the server's status code and the row's status text plus visible buttons. Code
 * 2 goes with 已分配, 3 with 已开工, 5 with 中断-待定中, and 9 with 已完成. Network failures are simulated by
 * replacing the JVM-wide default ProxySelector, which networkBack restores after every test.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrirex.servicetransparent.activities.PartActivity;
import com.lorrirex.servicetransparent.activities.ServiceHistoryActivity;
import com.lorrirex.servicetransparent.activities.ServiceItemDetailInfoActivity;
import com.lorrirex.servicetransparent.activities.ServiceMantainenceCheckActivity;
import com.lorrirex.servicetransparent.activities.ServiceRepairTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.ServiceItemBreakdownAdapter;
import com.lorrirex.servicetransparent.adapter.ViewAdapter.WorkstationItemAdatper;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.ui.ToolbarLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RepairTaskTest extends AppTestBase
{
	/**
	 * Captured when the class loads, so networkBack can put the real selector back even after a
	 * test installed a failing one.
	 */
	private static final ProxySelector NETWORK = ProxySelector.getDefault();
	/**
	 * View ids of the toolbar buttons. allEnabled loops from BEGIN_ALL to FINISH_ALL, so those
	 * four must stay consecutive in that order.
	 */
	private static final int PART = 101, HISTORY = 102, REFRESH = 103, BEGIN_ALL = 104, INTERRUPT_ALL = 105,
			RESUME_ALL = 106, FINISH_ALL = 107, CHECK = 108;
	private static final String REFUSED = "该任务未分配给您，或该任务状态还不允许执行此操作，请刷新后重试";
	private static final String PROMPT = "易损件有未输入的检查项，是否前往输入页面输入检查结果？";

	@After
	public void networkBack()
	{
		ProxySelector.setDefault(NETWORK);
	}

	/** Lets {@code requests} more requests reach the server, then the network fails. */
	static void networkFailsAfter(final int requests)
	{
		// The anonymous selector counts down on each select call. Once the allowance is spent it
		// throws, and the connection attempts made through it fail from then on.
		ProxySelector.setDefault(new ProxySelector()
		{
			int left = requests;

			@Override
			public synchronized List<Proxy> select(URI uri)
			{
				// The post-decrement tests the old value. With requests = 3, the calls see 3, 2
				// and 1 and pass; the fourth sees 0 and throws, as does every later call.
				if(left-- <= 0)
					throw new IllegalArgumentException("network down");
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			// Left empty because failures come from select throwing, not from a reported connect
			// failure.
			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e)
			{
			}
		});
	}

	static int position(Activity a, String task)
	{
		ListAdapter adapter = ((ListView) a.findViewById(R.id.detailList)).getAdapter();
		// Matches tasks by getBreakDownId, so every adapter item must be a
		// ServiceItemBreakdownInfoBean; it fails naming the id when none matches.
		for(int i = 0; i < adapter.getCount(); i++)
			if(task.equals(((ServiceItemBreakdownInfoBean) adapter.getItem(i)).getBreakDownId()))
				return i;
		throw new AssertionError("no task " + task);
	}

	/** The list row of {@code task} as the list builds it. */
	static View row(Activity a, String task)
	{
		ListView list = (ListView) a.findViewById(R.id.detailList);
		// Built with a null convertView, so the row reflects the adapter's data now, whether or
		// not the list has redrawn.
		return list.getAdapter().getView(position(a, task), null, list);
	}

	/** The row's status text and the labels of its visible buttons. */
	static List<String> shown(Activity a, String task)
	{
		View row = row(a, task);
		// Status text first, then the texts found in operationLayout, in layout order.
		List<String> out = new ArrayList<String>(Arrays.asList(((TextView) row.findViewById(R.id.status)).getText().toString()));
		out.addAll(texts(row.findViewById(R.id.operationLayout)));
		return out;
	}

	static List<String> shown(String status, String... buttons)
	{
		// Gives the expected form for the other overload. For example, shown("已开工", "中断", "完成")
		// yields ["状态: 已开工", "明细", "中断", "完成"], with the detail label always second.
		List<String> out = new ArrayList<String>(Arrays.asList("状态: " + status, "明细"));
		out.addAll(Arrays.asList(buttons));
		return out;
	}

	/** Taps a row button, which must be shown. */
	static void press(Activity a, String task, int button)
	{
		View view = row(a, task).findViewById(button);
		// Asserting visibility first stops a test from clicking a button the row does not offer.
		assertEquals(View.VISIBLE, view.getVisibility());
		click(view);
	}

	/** Which of 全部开始/中断/恢复/完成 are enabled, as four 0/1 digits. */
	static String allEnabled(Activity a)
	{
		String out = "";
		// Four digits in id order: begin, interrupt, resume, finish. "0111" means only begin-all
		// is disabled.
		for(int id = BEGIN_ALL; id <= FINISH_ALL; id++)
			out += a.findViewById(id).isEnabled() ? "1" : "0";
		return out;
	}

	static Dialog shownDialog()
	{
		// Fails unless the latest dialog is still open, so a leftover closed dialog cannot be
		// mistaken for a new one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The screen {@code a} started last: its type and the order it was given. */
	static Intent started(Activity a, Class<?> type, String orderCode)
	{
		// Takes the next started intent from the queue, so successive calls check successive
		// launches. The order rides as a ServiceItemInfoBean extra keyed by that class's name.
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(orderCode, ((ServiceItemInfoBean) intent.getParcelableExtra(ServiceItemInfoBean.class.getName())).getRepairOrderCode());
		return intent;
	}

	@Test
	public void mechanicStartsInterruptsResumesAndFinishesTasks()
	{
		ServiceRepairTaskActivity a = openOrder(ordersOf("李强"), "RO1001", ServiceRepairTaskActivity.class);
		assertEquals(Arrays.asList("估价单号\nRO202612170001", "车牌号\n浙A12345", "预计交车时间\n2026-12-17 18:00", "服务顾问\n张丽",
				"在店等待：是\n是否洗车：是", "行驶里程\n45230", "1号机修工位", "项目检查", "备件", "历史", "刷新"), texts(a.findViewById(R.id.toolbarLayout)));
		assertEquals(shown("已分配", "开始"), shown(a, "RW01"));
		assertEquals(shown("已开工", "中断", "完成"), shown(a, "RW02"));
		assertEquals(shown("已分配", "开始"), shown(a, "RW03"));
		assertEquals(shown("中断-配件中", "恢复"), shown(a, "RW04"));
		// Size 2 means only the status and the detail label, with no action buttons for these
		// tasks.
		for(String other : new String[] {"RW05", "RW06", "RW07"})
			assertEquals(2, shown(a, other).size());

		((Spinner) a.findViewById(R.id.shiftNo)).setSelection(1);
		// The spinner's second entry is picked and settled before the start, so the started task
		// records 2号机修工位 as its shift.
		settle();
		press(a, "RW01", R.id.beginBtn);
		assertEquals(3, server.taskStatus("RW01"));
		assertEquals(shown("已开工", "中断", "完成"), shown(a, "RW01"));
		ListView list = (ListView) a.findViewById(R.id.detailList);
		assertEquals("2号机修工位", ((ServiceItemBreakdownInfoBean) list.getItemAtPosition(position(a, "RW01"))).getShift());

		press(a, "RW02", R.id.interruptBtn);
		Dialog dialog = shownDialog();
		// Picking both options before confirming gives code 5. The detail screen then shows "加班
		// 待定中" for the task.
		click(dialog.findViewById(R.id.outShift));
		click(dialog.findViewById(R.id.waitPending));
		click(dialog.findViewById(R.id.confirmBtn));
		assertEquals(5, server.taskStatus("RW02"));
		assertEquals(shown("中断-待定中", "恢复"), shown(a, "RW02"));
		press(a, "RW02", R.id.detailBtn);
		Intent detail = started(a, ServiceItemDetailInfoActivity.class, "RO202612170001");
		assertTrue(texts(open(ServiceItemDetailInfoActivity.class, detail).getWindow().getDecorView()).contains("加班 待定中"));

		press(a, "RW04", R.id.resumeButton);
		assertEquals(3, server.taskStatus("RW04"));
		assertEquals(shown("已开工", "中断", "完成"), shown(a, "RW04"));

		// Finishing asks about check items first; choosing no finishes at once, leaving code 9 and
		// only the detail button.
		press(a, "RW01", R.id.finishBtn);
		click(shownDialog().findViewById(R.id.noBtn));
		assertEquals(9, server.taskStatus("RW01"));
		assertEquals(shown("已完成"), shown(a, "RW01"));
	}

	@Test
	public void allButtonsActOnTheirListsAndAreEnabledOnlyWhenTheyHoldTasks()
	{
		ServiceRepairTaskActivity a = openOrder(ordersOf("李强"), "RO1001", ServiceRepairTaskActivity.class);
		// Each bulk button is enabled only while some task is in a state it can act on.
		assertEquals("1111", allEnabled(a));
		// Begin-all starts the three assigned tasks; with none left assigned, only begin-all
		// disables.
		click(a.findViewById(BEGIN_ALL));
		assertEquals(Arrays.asList(3, 3, 3), Arrays.asList(server.taskStatus("RW01"), server.taskStatus("RW02"), server.taskStatus("RW03")));
		assertEquals("0111", allEnabled(a));
		assertEquals(shown("已开工", "中断", "完成"), shown(a, "RW03"));

		// After interrupt-all with the dialog's defaults, all four tasks read 4, and only
		// resume-all stays enabled.
		click(a.findViewById(INTERRUPT_ALL));
		click(shownDialog().findViewById(R.id.confirmBtn));
		assertEquals(Arrays.asList(4, 4, 4, 4), Arrays.asList(server.taskStatus("RW01"), server.taskStatus("RW02"),
				server.taskStatus("RW03"), server.taskStatus("RW04")));
		assertEquals("0010", allEnabled(a));

		click(a.findViewById(RESUME_ALL));
		assertEquals(3, server.taskStatus("RW04"));
		assertEquals("0101", allEnabled(a));

		// Finish-all with no to the prompt finishes RW01 to RW04, while RW05 and RW06, which
		// showed no buttons for this user, stay at 2.
		click(a.findViewById(FINISH_ALL));
		click(shownDialog().findViewById(R.id.noBtn));
		assertEquals(Arrays.asList(9, 9, 9, 9, 2, 2), Arrays.asList(server.taskStatus("RW01"), server.taskStatus("RW02"),
				server.taskStatus("RW03"), server.taskStatus("RW04"), server.taskStatus("RW05"), server.taskStatus("RW06")));
		assertEquals("0000", allEnabled(a));
		assertEquals(shown("已完成"), shown(a, "RW03"));
	}

	@Test
	public void checkItemsPromptComesBeforeFinishingOnlyWhenTheOrderHasCheckItems()
	{
		ServiceTaskActivity orders = ordersOf("李强");
		ServiceRepairTaskActivity a = openOrder(orders, "RO1001", ServiceRepairTaskActivity.class);
		// This order has check items, so finish first shows the prompt. Yes opens the check screen
		// and leaves the task started at 3.
		press(a, "RW02", R.id.finishBtn);
		assertTrue(texts(shownDialog().getWindow().getDecorView()).contains(PROMPT));
		click(shownDialog().findViewById(R.id.yesBtn));
		started(a, ServiceMantainenceCheckActivity.class, "RO202612170001");
		assertEquals(3, server.taskStatus("RW02"));
		assertEquals(shown("已开工", "中断", "完成"), shown(a, "RW02"));
		click(a.findViewById(CHECK));
		started(a, ServiceMantainenceCheckActivity.class, "RO202612170001");
		click(a.findViewById(PART));
		started(a, PartActivity.class, "RO202612170001");
		click(a.findViewById(HISTORY));
		started(a, ServiceHistoryActivity.class, "RO202612170001");

		ServiceRepairTaskActivity b = openOrder(orders, "RO1002", ServiceRepairTaskActivity.class);
		// The other order has no check button, and its task finishes straight to 9 without any
		// dialog.
		assertEquals(View.GONE, b.findViewById(CHECK).getVisibility());
		press(b, "RW12", R.id.beginBtn);
		press(b, "RW12", R.id.finishBtn);
		assertEquals(9, server.taskStatus("RW12"));
		assertEquals(shown("已完成"), shown(b, "RW12"));
	}

	@Test
	public void paintTasksStartInTheirOrder()
	{
		ServiceTaskActivity orders = ordersOf("陈明");
		ServiceRepairTaskActivity a = openOrder(orders, "RO1001", ServiceRepairTaskActivity.class);
		// For this user the workstation spinner is invisible and every bulk button is disabled.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.shiftNo).getVisibility());
		assertEquals("0000", allEnabled(a));
		assertEquals(shown("已分配", "开始"), shown(a, "RW05"));
		// With the default repair property, only RW05 offers start; RW06 and RW03 wait until the
		// earlier task finishes.
		assertEquals(shown("已分配"), shown(a, "RW06"));
		assertEquals(shown("已分配"), shown(a, "RW03"));

		press(a, "RW05", R.id.beginBtn);
		assertEquals("0000", allEnabled(a));
		press(a, "RW05", R.id.finishBtn);
		click(shownDialog().findViewById(R.id.noBtn));
		assertEquals(9, server.taskStatus("RW05"));
		// Once RW05 reaches 9, RW06 gains its start button and can begin.
		assertEquals(shown("已分配", "开始"), shown(a, "RW06"));
		press(a, "RW06", R.id.beginBtn);
		assertEquals(3, server.taskStatus("RW06"));

		ServiceRepairTaskActivity b = openOrder(orders, "RO1002", ServiceRepairTaskActivity.class);
		// A sent-back paint task can be started again and shows the inspector's reason.
		assertEquals(shown("已打回", "开始"), shown(b, "RW10"));
		assertTrue(texts(row(b, "RW10")).contains("退回原因: 漆面有流挂，需重新喷涂"));
	}

	@Test
	public void repairPropertyZeroLetsPaintTasksStartOutOfOrder()
	{
		// With the repair property set to "0", RW06 starts while RW05 is still at 2.
		server.setRepairProperty("0");
		ServiceRepairTaskActivity a = openOrder(ordersOf("陈明"), "RO1001", ServiceRepairTaskActivity.class);
		assertEquals(shown("已分配", "开始"), shown(a, "RW06"));
		press(a, "RW06", R.id.beginBtn);
		assertEquals(3, server.taskStatus("RW06"));
		assertEquals(2, server.taskStatus("RW05"));
	}

	@Test
	public void anActionTheServerRefusesShowsItsToast()
	{
		ServiceRepairTaskActivity a = openOrder(ordersOf("李强"), "RO1001", ServiceRepairTaskActivity.class);
		// A second screen opened from the same intent loads the same state. After the first screen
		// starts RW03, its start button is stale.
		ServiceRepairTaskActivity stale = open(ServiceRepairTaskActivity.class, a.getIntent());
		press(a, "RW03", R.id.beginBtn);
		press(stale, "RW03", R.id.beginBtn);
		assertEquals(REFUSED, lastToast());
		assertEquals(shown("已分配", "开始"), shown(stale, "RW03"));
		// Only the refresh makes the stale screen show RW03 as started.
		click(stale.findViewById(REFRESH));
		assertEquals(shown("已开工", "中断", "完成"), shown(stale, "RW03"));
	}

	@Test
	public void networkFailuresLeaveTheirToasts()
	{
		ServiceTaskActivity orders = ordersOf("李强");
		// With no requests allowed, the initial load fails: empty list, all bulk buttons off, and
		// the check button hidden.
		networkFailsAfter(0);
		ServiceRepairTaskActivity a = openOrder(orders, "RO1001", ServiceRepairTaskActivity.class);
		assertEquals("获取数据失败，请稍后刷新重试", lastToast());
		assertEquals(0, ((ListView) a.findViewById(R.id.detailList)).getAdapter().getCount());
		assertEquals("0000", allEnabled(a));
		assertEquals(View.GONE, a.findViewById(CHECK).getVisibility());

		// Three requests are enough for the reload to succeed and enable all four bulk buttons.
		networkFailsAfter(3);
		click(a.findViewById(REFRESH));
		assertEquals("1111", allEnabled(a));
		// One request lets the start through to the server (code 3), but the reload after it
		// fails. The row keeps its old status with a dedicated toast.
		networkFailsAfter(1);
		press(a, "RW01", R.id.beginBtn);
		assertEquals("操作成功，但列表刷新失败，请稍后刷新列表", lastToast());
		assertEquals(3, server.taskStatus("RW01"));
		assertEquals(shown("已分配", "开始"), shown(a, "RW01"));

		networkFailsAfter(0);
		// With no requests allowed, finishing stops at fetching check-item results, so RW02 stays
		// at 3.
		press(a, "RW02", R.id.finishBtn);
		assertEquals("获取检查项结果失败，请稍后重试", lastToast());
		assertEquals(3, server.taskStatus("RW02"));
	}

	@Test
	public void readOnlyTaskListShowsRowsWithoutButtons()
	{
		// A bare bean bound through this adapter gets its operationLayout hidden entirely.
		ServiceItemBreakdownAdapter adapter = new ServiceItemBreakdownAdapter(RuntimeEnvironment.getApplication(), null, new UserBean());
		adapter.refreshData(Arrays.asList(new ServiceItemBreakdownInfoBean()));
		assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.operationLayout).getVisibility());
	}

	@Test
	public void toolbarShowsWaitAndWashOnTheirLinesAndNoWorkstationRefusesToStart()
	{
		ServiceRepairTaskActivity a = openOrder(ordersOf("李强"), "RO1002", ServiceRepairTaskActivity.class);
		assertEquals("在店等待：否\n是否洗车：是", ((TextView) a.findViewById(R.id.isWait)).getText().toString());
		assertTrue(texts(a.findViewById(R.id.shiftNo)).contains("2号机修工位"));

		ToolbarLayout layout = (ToolbarLayout) a.findViewById(R.id.toolbarLayout);
		// After rebinding the spinner with a new WorkstationItemAdatper and "WS02", starting is
		// refused. This holds both per row and in bulk: exactly two toasts, and RW12 stays at 2.
		layout.setShiftNo(new WorkstationItemAdatper(a), "WS02");
		settle();
		press(a, "RW12", R.id.beginBtn);
		assertEquals("工位信息未维护，不能开工，请先维护工位信息", lastToast());
		click(a.findViewById(BEGIN_ALL));
		assertEquals("工位信息未维护，不能开工，请先维护工位信息", lastToast());
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(2, server.taskStatus("RW12"));
	}
}
