/*
 * Robolectric tests that drive the repair screen's detail, parts and history screens against the
 * stub back end. They check what each list shows, and that a failed refresh leaves the shown data
 * in place and gives a toast. Screens are reached as a user would reach them, through login, the
 * order list and taps, and each assertion reads the views' texts. restartServer swaps in an empty
 * back end midway, so the app's next request fails.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrirex.servicetransparent.activities.HistoryDetailActivity;
import com.lorrirex.servicetransparent.activities.PartActivity;
import com.lorrirex.servicetransparent.activities.ServiceHistoryActivity;
import com.lorrirex.servicetransparent.activities.ServiceItemDetailInfoActivity;
import com.lorrirex.servicetransparent.activities.ServiceRepairTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The qualifiers set a tall screen for every test here.
 */
@Config(qualifiers = "w1280dp-h2400dp")
public class DetailScreensTest extends AppTestBase
{
	/**
	 * Plain numeric view ids, looked up with findViewById like R ids: the repair screen's part and
	 * history buttons, the refresh button of the detail and history screens, and the parts
	 * screen's own refresh.
	 */
	private static final int PART = 101, HISTORY = 102, REFRESH = 103, PART_REFRESH = 100;

	/** 王磊's repair screen of order RO1002 (plate 浙B67890). */
	private static ServiceRepairTaskActivity repairScreen()
	{
		return openOrder(ordersOf("王磊"), "RO1002", ServiceRepairTaskActivity.class);
	}

	/**
	 * Finds the task row by its breakdown id and builds a fresh row view with getView, so the row
	 * need not be on screen; the view returned belongs to that fresh row, not to a shown child.
	 */
	private static View taskButton(ServiceRepairTaskActivity repair, String taskId, int button)
	{
		ListView tasks = (ListView) repair.findViewById(R.id.detailList);
		for(int i = 0; i < tasks.getAdapter().getCount(); i++)
			if(taskId.equals(((ServiceItemBreakdownInfoBean) tasks.getAdapter().getItem(i)).getBreakDownId()))
				return tasks.getAdapter().getView(i, null, tasks).findViewById(button);
		throw new AssertionError("no task " + taskId);
	}

	/**
	 * Opens the detail screen of task RW13 through its row's detail button and answers the
	 * activity that button started.
	 */
	private static ServiceItemDetailInfoActivity taskDetail(ServiceRepairTaskActivity repair)
	{
		click(taskButton(repair, "RW13", R.id.detailBtn));
		return next(repair, ServiceItemDetailInfoActivity.class);
	}

	/**
	 * List.toString joins the visible texts with a comma and a space, which is why the assertions
	 * look for a label and its value as "label, value".
	 */
	private static String screen(Activity activity)
	{
		return texts(activity.getWindow().getDecorView()).toString();
	}

	/** The texts of each row of {@code list}, one string per row. */
	private static List<String> rows(Activity activity, int list)
	{
		// Each row is built with getView and its visible texts are joined by single spaces, so a
		// code, a name and a count give "code name count".
		ListView view = (ListView) activity.findViewById(list);
		List<String> out = new ArrayList<String>();
		for(int i = 0; i < view.getAdapter().getCount(); i++)
			out.add(String.join(" ", texts(view.getAdapter().getView(i, null, view))));
		return out;
	}

	/** Lets the next calls fail: a new back end knows none of the keys the app holds. */
	private void restartServer() throws Exception
	{
		server.stop();
		server = BackendServer.start();
	}

	/**
	 * The screen is first read as opened; the task is then resumed from the repair screen, which
	 * stays open underneath, and the detail screen's refresh must pick up the ended break.
	 */
	@Test
	public void taskDetailShowsPropertiesAndInterruptsAndRefreshes()
	{
		ServiceRepairTaskActivity repair = repairScreen();
		ServiceItemDetailInfoActivity detail = taskDetail(repair);
		assertEquals(Arrays.asList("维修项目： 蓄电池检测", "时长： 0.3", "维修技师： 王磊", "工位： 2号机修工位", "状态： 中断-待定中"),
				rows(detail, R.id.detailListView));
		String screen = screen(detail);
		assertTrue(screen, screen.contains("中断时间：, 2026-12-17 11:05:00, 中断原因：, 加班 保险暂停, 中断结束时间：, 2026-12-17 11:20:00"));
		assertTrue(screen, screen.contains("中断时间：, 2026-12-17 11:25:00, 中断原因：, 下班 待定中, 中断结束时间：, 未恢复"));
		assertTrue(screen, screen.contains("估价单号\nRO202612170002"));

		//the task resumed on the repair screen: 刷新 shows the break ended, and no row twice
		click(taskButton(repair, "RW13", R.id.resumeButton));
		// The resume reaches the back end before the detail screen is refreshed.
		assertEquals(3, server.taskStatus("RW13"));
		click(detail.findViewById(REFRESH));
		ListView interrupts = (ListView) detail.findViewById(R.id.interruptInfoListView);
		// There are still two interrupt rows after the refresh: the reloaded list replaces the old
		// one instead of being added to it.
		assertEquals(2, interrupts.getAdapter().getCount());
		assertFalse(screen(detail), screen(detail).contains("未恢复"));
	}

	@Test
	public void taskDetailRefreshFailureKeepsInterrupts() throws Exception
	{
		ServiceItemDetailInfoActivity detail = taskDetail(repairScreen());
		// The refresh now fails; the toast appears, and the two interrupt rows, the open one
		// included, remain as they were loaded.
		restartServer();
		click(detail.findViewById(REFRESH));
		assertEquals("获取数据失败，请稍后刷新重试", lastToast());
		assertEquals(2, ((ListView) detail.findViewById(R.id.interruptInfoListView)).getAdapter().getCount());
		assertTrue(screen(detail).contains("未恢复"));
	}

	@Test
	public void partsListWithRefreshDisabledWhileLoading() throws Exception
	{
		ServiceRepairTaskActivity repair = repairScreen();
		click(repair.findViewById(PART));
		PartActivity parts = next(repair, PartActivity.class);
		List<String> expected = Arrays.asList("YG-600 雨刮片 2", "SC-F300 前刹车片 1", "PQ-W01 原厂面漆 0.5");
		assertEquals(expected, rows(parts, R.id.partListView));
		assertEquals(Arrays.asList("备件编号", "备件", "数量"), texts(parts.findViewById(R.id.partInfoTitle)));
		assertTrue(screen(parts).contains("车牌号\n浙B67890"));

		View refresh = parts.findViewById(PART_REFRESH);
		// performClick is called without settle so the button can be checked while the load is
		// still running; settle then lets the load finish and re-enable the button.
		refresh.performClick();
		assertFalse(refresh.isEnabled());
		settle();
		assertTrue(refresh.isEnabled());
		assertEquals(expected, rows(parts, R.id.partListView));

		// A failed load also re-enables the button and leaves the three rows as they were.
		restartServer();
		refresh.performClick();
		assertFalse(refresh.isEnabled());
		settle();
		assertEquals("获取数据失败， 请稍后刷新", lastToast());
		assertTrue(refresh.isEnabled());
		assertEquals(expected, rows(parts, R.id.partListView));
	}

	@Test
	public void historyOfOrderOpensPastOrderDetail()
	{
		ServiceRepairTaskActivity repair = repairScreen();
		click(repair.findViewById(HISTORY));
		ServiceHistoryActivity history = next(repair, ServiceHistoryActivity.class);
		assertEquals(Arrays.asList("工单号：RO202610080021 维修日期：2026-10-08 10:00:00 维修项目：空调不制冷",
				"工单号：RO202607200015 维修日期：2026-07-20 08:50:00 维修项目：启动困难，更换蓄电池"),
				rows(history, R.id.historyItemList));
		assertTrue(screen(history).contains("估价单号\nRO202612170002"));

		((ListView) history.findViewById(R.id.historyItemList)).performItemClick(null, 1, 1);
		// Row 1 was tapped, the second past order, whose number, plate and mileage then head the
		// detail screen.
		HistoryDetailActivity detail = next(history, HistoryDetailActivity.class);
		assertEquals(Arrays.asList("WI13 蓄电池检测 0.3", "WI22 更换蓄电池 0.5"), rows(detail, R.id.historyRepairList));
		assertEquals(Arrays.asList("XDC-60AH 蓄电池60Ah 1", "DJ-010 电极保护剂 1"), rows(detail, R.id.historyPartList));
		assertEquals(Arrays.asList("工时编码", "工时名称", "工时数量"), texts(detail.findViewById(R.id.DetailInfoTitle)));
		assertEquals(Arrays.asList("备件编号", "备件", "数量"), texts(detail.findViewById(R.id.partInfoTitle)));
		String screen = screen(detail);
		assertTrue(screen, screen.contains("估价单号\nRO202607200015, 车牌号\n浙B67890, 行驶里程\n58800"));
		// No load along this whole path showed a failure toast.
		assertEquals(null, lastToast());
	}

	@Test
	public void historyByPlateShowsOnlyThePlate()
	{
		ServiceTaskActivity orders = ordersOf("王磊");
		((EditText) orders.findViewById(R.id.searchHistoryContent)).setText("浙A12345");
		click(orders.findViewById(R.id.searchHistoryButton));
		ServiceHistoryActivity history = next(orders, ServiceHistoryActivity.class);
		// The toolbar holds only the searched plate and the refresh label.
		List<String> toolbar = texts(history.findViewById(R.id.toolbarLayout));
		assertEquals(Arrays.asList("浙A12345", "刷新"), toolbar);
		List<String> rows = rows(history, R.id.historyItemList);
		// Three past orders match that plate; row 1 is the one tapped below.
		assertEquals(3, rows.size());
		assertTrue(rows.get(1), rows.get(1).startsWith("工单号：RO202609150011 维修日期：2026-09-15 09:10:00"));

		((ListView) history.findViewById(R.id.historyItemList)).performItemClick(null, 1, 1);
		HistoryDetailActivity detail = next(history, HistoryDetailActivity.class);
		assertTrue(screen(detail), screen(detail).contains("估价单号\nRO202609150011, 车牌号\n浙A12345"));
		assertEquals(Arrays.asList("WI01 更换机油机滤 1.0", "WI18 检查轮胎 0.5"), rows(detail, R.id.historyRepairList));
		assertEquals(2, rows(detail, R.id.historyPartList).size());
	}

	@Test
	public void historyRefreshFailureKeepsList() throws Exception
	{
		ServiceRepairTaskActivity repair = repairScreen();
		click(repair.findViewById(HISTORY));
		ServiceHistoryActivity history = next(repair, ServiceHistoryActivity.class);
		// With the back end replaced, the refresh fails and the two history rows loaded earlier
		// remain.
		restartServer();
		click(history.findViewById(REFRESH));
		assertEquals("获取数据失败，请稍后刷新重试", lastToast());
		assertEquals(2, rows(history, R.id.historyItemList).size());
	}

	@Test
	public void historyDetailPartFailuresKeepTheirListsWithTheirOwnToast() throws Exception
	{
		ServiceRepairTaskActivity repair = repairScreen();
		click(repair.findViewById(HISTORY));
		ServiceHistoryActivity history = next(repair, ServiceHistoryActivity.class);
		ListView list = (ListView) history.findViewById(R.id.historyItemList);

		//a past order whose labour items the back end doesn't know: parts still show
		((ServiceItemInfoBean) list.getAdapter().getItem(0)).setRepairOrderId("RO0000");
		// The detail screen takes its ids from the tapped row's bean, so the id set on that bean
		// just before the tap is what gets requested; here only the labour list fails.
		list.performItemClick(null, 0, 0);
		HistoryDetailActivity noLabour = next(history, HistoryDetailActivity.class);
		assertEquals("历史维修项目获取失败，请刷新重试", lastToast());
		assertEquals(0, rows(noLabour, R.id.historyRepairList).size());
		assertEquals(2, rows(noLabour, R.id.historyPartList).size());

		//and one whose parts it doesn't know: labour items still show
		((ServiceItemInfoBean) list.getAdapter().getItem(1)).setItemId("AW0000");
		// Row 1 keeps its order id but gets an unknown item id, and now only the parts list fails.
		list.performItemClick(null, 1, 1);
		HistoryDetailActivity noParts = next(history, HistoryDetailActivity.class);
		assertEquals("历史备件获取失败，请刷新重试", lastToast());
		assertEquals(2, rows(noParts, R.id.historyRepairList).size());
		assertEquals(0, rows(noParts, R.id.historyPartList).size());

		//a failed 刷新 leaves what each list showed
		restartServer();
		// Both refreshes fail; each screen keeps the list it had loaded, and the last toast shown
		// is the labour message.
		click(noLabour.findViewById(REFRESH));
		assertEquals(2, rows(noLabour, R.id.historyPartList).size());
		click(noParts.findViewById(REFRESH));
		assertEquals("历史维修项目获取失败，请刷新重试", lastToast());
		assertEquals(2, rows(noParts, R.id.historyRepairList).size());
	}
}
