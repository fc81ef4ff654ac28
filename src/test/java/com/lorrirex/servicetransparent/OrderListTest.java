/*
 * Robolectric tests of the order list screen. They cover the rows bound for a user, searching by
 * order code and restoring with refresh, the plate-number history search, and tapping a row to
 * open a repair or a check screen depending on the user. They also cover the wash button some
 * users get on each row, and what a failed reload leaves on screen. The helpers read the list's
 * attached child views, so the assertions see the rows the ListView has actually laid out, each
 * text still carrying its label prefix.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.servicetransparent.activities.ServiceCheckTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceHistoryActivity;
import com.lorrirex.servicetransparent.activities.ServiceRepairTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class OrderListTest extends AppTestBase
{
	/**
	 * Every helper and test reaches the rows through this list, so all of them depend on the
	 * screen's itemList id.
	 */
	private static ListView list(ServiceTaskActivity a)
	{
		return (ListView) a.findViewById(R.id.itemList);
	}

	/** The order codes of the list's rows, as shown. */
	private static List<String> codes(ServiceTaskActivity a)
	{
		List<String> out = new ArrayList<String>();
		ListView list = list(a);
		// Walks the attached children, not the adapter. For example, after searching "0002" this
		// yields just ["工单号：RO202612170002"], prefix included.
		for(int i = 0; i < list.getChildCount(); i++)
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.serviceText1)).getText().toString());
		return out;
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row)
	{
		// Casts the ll_root background to ColorDrawable. Even ordinary rows must have one, since
		// the first test expects TRANSPARENT from it, and any other drawable would throw
		// ClassCastException.
		return ((ColorDrawable) row.findViewById(R.id.ll_root).getBackground()).getColor();
	}

	/**
	 * Only sets the text; no search runs until the matching search button is clicked.
	 */
	private static void type(ServiceTaskActivity a, int id, String text)
	{
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void tapRow(ServiceTaskActivity a, int position)
	{
		ListView list = list(a);
		// Passes the row view, its position and the adapter's item id, as a real tap would.
		// getChildAt(position) assumes the row is attached, which holds for these short lists.
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
		settle();
	}

	@Test
	public void listShowsTheUsersOrders()
	{
		ServiceTaskActivity a = ordersOf("李强");
		assertEquals("欢迎你：李强", ((TextView) a.findViewById(R.id.welcomeLable)).getText().toString());
		// This user has exactly two orders, and the second row's code is checked at the end.
		assertEquals(2, list(a).getChildCount());
		View row = list(a).getChildAt(0);
		assertEquals("工单号：RO202612170001", text(row, R.id.serviceText1));
		assertEquals("状态：维修中", text(row, R.id.serviceText2));
		assertEquals("车牌号：浙A12345", text(row, R.id.serviceText3));
		assertEquals("预计交车时间：2026-12-17 18:00", text(row, R.id.serviceText4));
		assertEquals("维修项目：常规保养；刹车异响；前保险杠刮擦", text(row, R.id.serviceText5));
		// An ordinary row has a blue plate and a transparent background; the wash test shows the
		// flagged row's contrasting colours.
		assertEquals(Color.BLUE, ((TextView) row.findViewById(R.id.serviceText3)).getCurrentTextColor());
		assertEquals(Color.TRANSPARENT, background(row));
		assertEquals("工单号：RO202612170002", text(list(a).getChildAt(1), R.id.serviceText1));
	}

	@Test
	public void orderSearchNarrowsAndRefreshRestores()
	{
		ServiceTaskActivity a = ordersOf("李强");
		// The fragment "0002" matches part of an order code, so the search filters on a substring
		// rather than the whole code.
		type(a, R.id.searchContent, "0002");
		click(a.findViewById(R.id.searchButton));
		assertEquals(List.of("工单号：RO202612170002"), codes(a));
		// Refresh both empties the search box and brings back every order.
		click(a.findViewById(R.id.refreshBtn));
		assertEquals("", ((EditText) a.findViewById(R.id.searchContent)).getText().toString());
		assertEquals(List.of("工单号：RO202612170001", "工单号：RO202612170002"), codes(a));
		// A query with no match leaves zero rows, and searching with an empty box afterwards shows
		// both orders again.
		type(a, R.id.searchContent, "RO9999");
		click(a.findViewById(R.id.searchButton));
		assertEquals(0, list(a).getChildCount());
		type(a, R.id.searchContent, "");
		click(a.findViewById(R.id.searchButton));
		assertEquals(2, list(a).getChildCount());
	}

	@Test
	public void historySearchNeedsAPlate()
	{
		ServiceTaskActivity a = ordersOf("李强");
		// With no plate typed, the button only toasts a prompt and starts no screen.
		click(a.findViewById(R.id.searchHistoryButton));
		assertEquals("请输入车牌号", lastToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		type(a, R.id.searchHistoryContent, "浙B67890");
		click(a.findViewById(R.id.searchHistoryButton));
		ServiceHistoryActivity history = next(a, ServiceHistoryActivity.class);
		assertTrue(texts(history.getWindow().getDecorView()).toString().contains("浙B67890"));
	}

	@Test
	public void tappingAnOrderOpensItsScreen()
	{
		ServiceTaskActivity a = ordersOf("李强");
		// For this user, tapping the second row opens the repair screen for that row's order. The
		// user in the next step gets the check screen instead, so the target screen depends on who
		// is signed in.
		tapRow(a, 1);
		ServiceRepairTaskActivity repair = next(a, ServiceRepairTaskActivity.class);
		assertTrue(texts(repair.getWindow().getDecorView()).toString().contains("RO202612170002"));
		ServiceTaskActivity qa = ordersOf("周杰");
		tapRow(qa, 0);
		ServiceCheckTaskActivity check = next(qa, ServiceCheckTaskActivity.class);
		assertTrue(texts(check.getWindow().getDecorView()).toString().contains("RO202612170001"));
	}

	@Test
	public void cleanerWashesFromTheRow()
	{
		ServiceTaskActivity a = ordersOf("郑华");
		ListView list = list(a);
		// This user's list has no item listener at all, which is why the later tapRow starts
		// nothing.
		assertNull(list.getOnItemClickListener());
		assertEquals(List.of("工单号：RO202612160003", "工单号：RO202612160004"), codes(a));
		View row = list.getChildAt(0);
		// The first row is flagged: yellow background, and the plate text ends in "!" in red.
		assertEquals(Color.YELLOW, background(row));
		assertEquals("车牌号：浙A55555!", text(row, R.id.serviceText3));
		assertEquals(Color.RED, ((TextView) row.findViewById(R.id.serviceText3)).getCurrentTextColor());
		Button wash = (Button) ((ViewGroup) row.findViewById(R.id.operationLayout)).getChildAt(0);
		assertEquals("完成洗车", wash.getText().toString());
		assertEquals(View.VISIBLE, wash.getVisibility());
		// Built with a null convertView before the wash, so this detached row keeps the wash
		// button bound to the first order after that order leaves the list.
		View stale = list.getAdapter().getView(0, null, list);
		click(wash);
		assertEquals(List.of("工单号：RO202612160004"), codes(a));
		// After the wash the remaining order moves up to position 0 and still shows its own wash
		// button.
		assertEquals(View.VISIBLE, ((ViewGroup) list.getChildAt(0).findViewById(R.id.operationLayout)).getChildAt(0).getVisibility());
		tapRow(a, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		// Clicking the stale row's button repeats the wash on an order already washed, and the
		// server's refusal arrives as the toast below.
		click(((ViewGroup) stale.findViewById(R.id.operationLayout)).getChildAt(0));
		assertEquals("该任务未分配给您，或该任务状态还不允许执行此操作，请刷新后重试", lastToast());
	}

	@Test
	public void failedLoadIsToasted()
	{
		ServiceTaskActivity a = ordersOf("李强");
		// With the server stopped, refresh only toasts; the two rows from the earlier load stay on
		// screen.
		server.stop();
		click(a.findViewById(R.id.refreshBtn));
		assertEquals("获取数据失败，请稍后刷新重试", lastToast());
		assertEquals(2, list(a).getChildCount());
	}
}
