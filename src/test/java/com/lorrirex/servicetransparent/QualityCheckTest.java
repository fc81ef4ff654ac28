/*
 * Robolectric tests of the quality-check screen. They cover passing a finished task or sending it
 * back with a reason, and the bulk pass and send-back buttons (overall, mechanical-only and
 * paint-only). They also cover the reason dialog, the check and toolbar buttons, and a stale
 * screen being refused by the server. Each action is verified twice: through the server's recorded
 * task status and through the row text. Code 8 goes with rows shown as 已通过, 7 with 已打回 and a
 * reason, and 9 with 已完成. Rows are rebuilt from the adapter on every lookup, so they reflect the
 * adapter's current data, whether or not the list has re-laid itself out.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrirex.servicetransparent.activities.PartActivity;
import com.lorrirex.servicetransparent.activities.ServiceCheckTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceHistoryActivity;
import com.lorrirex.servicetransparent.activities.ServiceItemDetailInfoActivity;
import com.lorrirex.servicetransparent.activities.ServiceMantainenceCheckActivity;
import com.lorrirex.servicetransparent.activities.ServiceRepairTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class QualityCheckTest extends AppTestBase
{
	private static ServiceCheckTaskActivity check(String orderId)
	{
		// Opens the order from this user's order list; these tests expect that to land on the
		// check screen.
		return openOrder(ordersOf("周杰"), orderId, ServiceCheckTaskActivity.class);
	}

	/** The texts of the task row titled {@code title}, as the list binds it now. */
	private static View row(Activity screen, String title)
	{
		ListView list = (ListView) screen.findViewById(R.id.detailList);
		// Builds a fresh view for every adapter position and returns the first one whose texts
		// include the title. If none matches, it fails with the title in the message.
		for(int i = 0; i < list.getAdapter().getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			if(texts(row).contains(title))
				return row;
		}
		throw new AssertionError("no task " + title);
	}

	private static Button button(Activity screen, String label)
	{
		// Finds the button by its visible label anywhere in the window.
		return button(screen.getWindow().getDecorView(), label);
	}

	/** Types the reason into the open send-back dialog and confirms it. */
	private static void sendBack(String reason)
	{
		// Must follow an action that opens the send-back dialog. It checks the dialog's prompt,
		// fills in the reason, confirms, and expects the dialog to close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("请输入退回原因"));
		((EditText) dialog.findViewById(R.id.reasonEditText)).setText(reason);
		click(dialog.findViewById(R.id.confirmBtn));
		assertFalse(dialog.isShowing());
	}

	private static void assertEnabled(Activity screen, boolean enabled, String... labels)
	{
		// The label is passed as the assertion message, so a failure names the button that had the
		// wrong state.
		for(String label : labels)
			assertEquals(label, enabled, button(screen, label).isEnabled());
	}

	@Test
	public void inspectorPassesOneTaskAndSendsOneBackWithItsReason()
	{
		ServiceTaskActivity orders = ordersOf("周杰");
		ServiceCheckTaskActivity screen = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		assertTrue(texts(screen.getWindow().getDecorView()).contains("维修质检"));
		// A finished task offers both pass and send-back, while an unfinished one, checked next,
		// has no pass button.
		List<String> finished = texts(row(screen, "更换火花塞"));
		assertTrue(finished.contains("状态: 已完成") && finished.contains("通过") && finished.contains("退回"));
		assertFalse(texts(row(screen, "检查刹车系统")).contains("通过"));

		// On this screen interruptBtn is the send-back action; it opens the reason dialog, and
		// confirming sets RW07 to 7.
		click(row(screen, "更换火花塞").findViewById(R.id.interruptBtn));
		sendBack("火花塞型号不对");
		assertEquals(7, server.taskStatus("RW07"));
		List<String> sentBack = texts(row(screen, "更换火花塞"));
		assertTrue(sentBack.contains("状态: 已打回") && sentBack.contains("退回原因: 火花塞型号不对"));
		assertFalse(sentBack.contains("通过"));
		// RW07 was this order's only finished task: in the pass-all test RW01, RW02 and RW04 stay
		// at 2, 3 and 4. With it sent back, every bulk button disables.
		assertEnabled(screen, false, "全部通过", "全部退回", "全部机修通过", "全部机修退回");

		ServiceCheckTaskActivity other = openOrder(orders, "RO1002", ServiceCheckTaskActivity.class);
		// On this screen beginBtn is the pass action. Only the tapped task moves to 8, while RW09
		// on the same order stays at 9.
		click(row(other, "更换雨刮片").findViewById(R.id.beginBtn));
		assertEquals(8, server.taskStatus("RW08"));
		assertTrue(texts(row(other, "更换雨刮片")).contains("状态: 已通过"));
		assertEquals(9, server.taskStatus("RW09"));

		// The reason entered here is visible to the repair screen of a different user for the same
		// order.
		ServiceRepairTaskActivity repair = openOrder(ordersOf("王磊"), "RO1001", ServiceRepairTaskActivity.class);
		assertTrue(texts(row(repair, "更换火花塞")).contains("退回原因: 火花塞型号不对"));
	}

	@Test
	public void mechanicalAndPaintButtonsActOnTheirTypeAndDisableWhenEmpty()
	{
		ServiceCheckTaskActivity screen = check("RO1002");
		// This order has a finished mechanical task (RW08) and a finished paint task (RW09), so
		// all six bulk buttons start enabled.
		assertEnabled(screen, true, "全部通过", "全部退回", "全部机修通过", "全部机修退回", "全部钣喷通过", "全部钣喷退回");

		// Mechanical pass moves only RW08. Its pair disables, and the others stay enabled because
		// RW09 is still finished.
		click(button(screen, "全部机修通过"));
		assertEquals(8, server.taskStatus("RW08"));
		assertEquals(9, server.taskStatus("RW09"));
		assertEnabled(screen, false, "全部机修通过", "全部机修退回");
		assertEnabled(screen, true, "全部通过", "全部退回", "全部钣喷通过", "全部钣喷退回");

		// Paint send-back moves only RW09 to 7 and shows the new reason on the paint row. With no
		// finished task left, the remaining four buttons disable.
		click(button(screen, "全部钣喷退回"));
		sendBack("钣金不平");
		assertEquals(7, server.taskStatus("RW09"));
		assertEquals(8, server.taskStatus("RW08"));
		assertTrue(texts(row(screen, "左后门钣金")).contains("退回原因: 钣金不平"));
		assertEnabled(screen, false, "全部通过", "全部退回", "全部钣喷通过", "全部钣喷退回");
	}

	@Test
	public void passAllAndSendBackAllTouchOnlyFinishedTasks()
	{
		ServiceCheckTaskActivity screen = check("RO1001");
		click(button(screen, "全部通过"));
		// One pass record on the server. Only the finished task RW07 reaches 8; the unfinished
		// tasks keep their codes.
		assertEquals(1, server.records("ST_PassWork"));
		assertEquals(8, server.taskStatus("RW07"));
		assertEquals(2, server.taskStatus("RW01"));
		assertEquals(3, server.taskStatus("RW02"));
		assertEquals(4, server.taskStatus("RW04"));
		assertTrue(texts(row(screen, "更换火花塞")).contains("状态: 已通过"));

		screen = check("RO1002");
		click(button(screen, "全部退回"));
		sendBack("整体返工");
		// Both finished tasks go to 7 with two return records, while RW11 stays at 3.
		assertEquals(2, server.records("ST_ReturnWork"));
		assertEquals(7, server.taskStatus("RW08"));
		assertEquals(7, server.taskStatus("RW09"));
		assertEquals(3, server.taskStatus("RW11"));
		assertTrue(texts(row(screen, "更换雨刮片")).contains("退回原因: 整体返工"));
		// A task already sent back keeps its earlier reason rather than taking the new one.
		assertTrue(texts(row(screen, "左后门喷漆")).contains("退回原因: 漆面有流挂，需重新喷涂"));
	}

	@Test
	public void reasonDialogConfirmFollowsTheTextAndCancelSendsNothing()
	{
		ServiceCheckTaskActivity screen = check("RO1001");
		click(row(screen, "更换火花塞").findViewById(R.id.interruptBtn));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText reason = (EditText) dialog.findViewById(R.id.reasonEditText);
		View confirm = dialog.findViewById(R.id.confirmBtn);
		// Confirm tracks the reason text on every change: disabled while empty, enabled once
		// anything is typed.
		assertFalse(confirm.isEnabled());
		reason.setText("x");
		assertTrue(confirm.isEnabled());
		reason.setText("");
		assertFalse(confirm.isEnabled());
		reason.setText("y");
		assertTrue(confirm.isEnabled());

		// Cancel closes the dialog without a request, so RW07 stays at 9 and the send-back button
		// remains.
		click(dialog.findViewById(R.id.cancelBtn));
		assertFalse(dialog.isShowing());
		assertEquals(9, server.taskStatus("RW07"));
		assertTrue(texts(row(screen, "更换火花塞")).contains("退回"));
	}

	@Test
	public void checkButtonOnlyForNamedBusinessTypesAndToolbarOpensScreens()
	{
		ServiceTaskActivity orders = ordersOf("周杰");
		ServiceCheckTaskActivity screen = openOrder(orders, "RO1002", ServiceCheckTaskActivity.class);
		// The check button is hidden on this order but shown on the other one opened next.
		assertEquals(View.GONE, button(screen, "项目检查").getVisibility());

		screen = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		assertEquals(View.VISIBLE, button(screen, "项目检查").getVisibility());
		click(button(screen, "项目检查"));
		// Each toolbar button must start its own screen; next is used here only to assert that the
		// start happened.
		next(screen, ServiceMantainenceCheckActivity.class);
		click(button(screen, "备件"));
		next(screen, PartActivity.class);
		click(button(screen, "历史"));
		next(screen, ServiceHistoryActivity.class);
		click(row(screen, "更换火花塞").findViewById(R.id.detailBtn));
		assertTrue(texts(next(screen, ServiceItemDetailInfoActivity.class).getWindow().getDecorView()).contains("更换火花塞"));
	}

	@Test
	public void staleListIsRefusedByTheServerAndRefreshShowsTheNewState()
	{
		ServiceTaskActivity orders = ordersOf("周杰");
		ServiceCheckTaskActivity first = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		// Both screens load the same order before anything changes, so the second one keeps
		// showing the pass button after the first screen's pass.
		ServiceCheckTaskActivity second = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		click(row(first, "更换火花塞").findViewById(R.id.beginBtn));
		assertEquals(8, server.taskStatus("RW07"));

		click(row(second, "更换火花塞").findViewById(R.id.beginBtn));
		// The server refuses the stale pass; the second screen keeps its old row until it reloads.
		assertEquals("该任务未分配给您，或该任务状态还不允许执行此操作，请刷新后重试", lastToast());
		assertTrue(texts(row(second, "更换火花塞")).contains("通过"));

		// Pointing the stored ServiceIP preference at another address makes the refresh fail, and
		// the stale row survives. Restoring the address makes the next refresh succeed.
		SharedPreferencesUtils.writeSharedPreferences(RuntimeEnvironment.getApplication(), "ServiceIP", "127.0.0.2");
		click(button(second, "刷新"));
		assertEquals("获取数据失败，请稍后刷新重试", lastToast());
		assertTrue(texts(row(second, "更换火花塞")).contains("状态: 已完成"));

		SharedPreferencesUtils.writeSharedPreferences(RuntimeEnvironment.getApplication(), "ServiceIP", "127.0.0.1");
		click(button(second, "刷新"));
		List<String> passed = texts(row(second, "更换火花塞"));
		// The contains checks compare whole strings, so "状态: 已通过" does not count as the "通过"
		// button; the pass button is gone.
		assertTrue(passed.contains("状态: 已通过") && !passed.contains("通过"));
		assertEnabled(second, false, "全部通过", "全部机修通过");
	}
}
