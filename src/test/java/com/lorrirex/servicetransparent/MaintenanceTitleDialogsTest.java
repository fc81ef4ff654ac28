/*
 * Robolectric tests on a wide landscape screen covering the maintenance check screen, the title
 * bar buttons, the application's list of activities, the custom dialogs and the multi-line text
 * view. The check-screen tests type into the shown rows, save, and read the rows back, including
 * one save made with the back end stopped. The dialog tests build each dialog directly with an
 * Answers recorder as its callback. They drive it with taps, with idleFor on the main looper's
 * clock, or with a Canvas that records the drawn text.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrirex.servicetransparent.activities.GroupChooseActivity;
import com.lorrirex.servicetransparent.activities.ServiceCheckTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceMantainenceCheckActivity;
import com.lorrirex.servicetransparent.activities.ServiceRepairTaskActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.activities.SettingActivity;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity.AgentApplication;
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.ui.ConsumerItemEnterDialog;
import com.lorrirex.servicetransparent.ui.GroupChooseDialog;
import com.lorrirex.servicetransparent.ui.ICustomDialog;
import com.lorrirex.servicetransparent.ui.LoginHistoryDialog;
import com.lorrirex.servicetransparent.ui.TextViewSupportMultiLine;
import com.lorrirex.servicetransparent.ui.WashDialog;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * These are landscape qualifiers for the whole class; the wear rows are typed into through their
 * laid-out children, so all of them must fit on screen.
 */
@Config(qualifiers = "w1280dp-h800dp-land")
public class MaintenanceTitleDialogsTest extends AppTestBase
{
	static View root(Activity a)
	{
		return a.getWindow().getDecorView();
	}

	static ServiceRepairTaskActivity repairOf(ServiceTaskActivity orders, String orderId)
	{
		return openOrder(orders, orderId, ServiceRepairTaskActivity.class);
	}

	/**
	 * Finds the 项目检查 button by its label anywhere in the window, taps it, and answers the check
	 * screen it started.
	 */
	static ServiceMantainenceCheckActivity checkOf(Activity from)
	{
		click(button(root(from), "项目检查"));
		return next(from, ServiceMantainenceCheckActivity.class);
	}

	/** Each row of the list as shown when scrolled to: its texts, a ticked check box as "[x]". */
	static List<String> rows(Activity a, int listId)
	{
		ListView list = (ListView) a.findViewById(listId);
		List<String> out = new ArrayList<String>();
		for(int i = 0; i < list.getCount(); i++)
		{
			View row = list.getAdapter().getView(i, null, list);
			CheckBox box = (CheckBox) row.findViewById(R.id.checkResult);
			// An empty text view adds an empty entry, so an unfilled value shows as two spaces, as
			// in "前刹车片厚度(mm)  12 5 3".
			out.add(String.join(" ", texts(row)) + (box != null && box.isChecked() ? " [x]" : ""));
		}
		return out;
	}

	static EditText wearValue(Activity a, int row)
	{
		// Uses the laid-out child at that index, not a fresh getView, so the typed text lands in
		// the views the screen itself reads; the row must be on screen.
		return (EditText) ((ListView) a.findViewById(R.id.consumerItemListView)).getChildAt(row).findViewById(R.id.resultValueInput);
	}

	static String advice(Activity a)
	{
		return ((EditText) a.findViewById(R.id.recommendEditText)).getText().toString();
	}

	static List<String> toasts()
	{
		// Collects every toast shown so far, oldest first, where lastToast gives only the newest;
		// this is needed when one action shows two toasts.
		List<String> out = new ArrayList<String>();
		for(android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			out.add(((TextView) t.getView().findViewById(R.id.toastmsg)).getText().toString());
		return out;
	}

	@Test
	public void maintenanceCheckLoadsRefusesEmptyWearValueAndSavesAllThree()
	{
		ServiceMantainenceCheckActivity check = checkOf(repairOf(ordersOf("李强"), "RO1001"));
		assertTrue(texts(root(check)).containsAll(Arrays.asList("定期保养项目录入", "项目大类", "项目小类", "勾选NG项", "检测项目", "检测值", "初始值", "警戒线", "更换极限值", "技师建议")));
		assertEquals(Arrays.asList("发动机舱 油液检查 NG", "发动机舱 油液检查 NG", "发动机舱 油液检查 NG", "车身电器 灯光系统 NG", "底盘 轮胎 NG"), rows(check, R.id.regularItemListView));
		assertEquals(Arrays.asList("前刹车片厚度(mm)  12 5 3", "后刹车片厚度(mm)  10 4 3", "轮胎花纹深度(mm)  8 3 1.6", "正时皮带(万公里)  0 5 6"), rows(check, R.id.consumerItemListView));
		assertEquals("", advice(check));

		// Only row 0 is filled before the first save, so the three empty wear values make the
		// screen refuse it.
		wearValue(check, 0).setText("7");
		click(button(root(check), "保存"));
		assertEquals("易损件检查检查值有未填写项，请填写后再保存", lastToast());

		wearValue(check, 1).setText("8");
		wearValue(check, 2).setText("6.5");
		wearValue(check, 3).setText("2");
		// Ticks the NG box of the fourth regular item through its shown row.
		click(((ListView) check.findViewById(R.id.regularItemListView)).getChildAt(3).findViewById(R.id.checkResult));
		((EditText) check.findViewById(R.id.recommendEditText)).setText("建议更换轮胎");
		// Clears earlier toasts so the null check covers this save only.
		ShadowToast.reset();
		click(button(root(check), "保存"));
		assertNull(lastToast());
		// After the save the rows show the tick, the typed values ahead of the three limits, and
		// the advice.
		assertEquals(Arrays.asList("发动机舱 油液检查 NG", "发动机舱 油液检查 NG", "发动机舱 油液检查 NG", "车身电器 灯光系统 NG [x]", "底盘 轮胎 NG"), rows(check, R.id.regularItemListView));
		assertEquals(Arrays.asList("前刹车片厚度(mm) 7 12 5 3", "后刹车片厚度(mm) 8 10 4 3", "轮胎花纹深度(mm) 6.5 8 3 1.6", "正时皮带(万公里) 2 0 5 6"), rows(check, R.id.consumerItemListView));
		assertEquals("建议更换轮胎", advice(check));
	}

	@Test
	public void savedResultsLoadAndBlankOrNoneValuesAreRefused()
	{
		ServiceRepairTaskActivity repair = repairOf(ordersOf("李强"), "RO1002");
		// RO1002 (business type 30101) hides 项目检查; its handler opens the screen on the seeded results
		Button checkButton = button(root(repair), "项目检查");
		assertEquals(View.GONE, checkButton.getVisibility());
		// performClick runs the listener whatever the view's visibility, so the hidden button
		// still opens the screen.
		click(checkButton);
		ServiceMantainenceCheckActivity check = next(repair, ServiceMantainenceCheckActivity.class);
		// The seeded results load: row 3 ticked, a value in the first wear row only, and the saved
		// advice.
		assertEquals("车身电器 灯光系统 NG [x]", rows(check, R.id.regularItemListView).get(3));
		assertEquals(Arrays.asList("前刹车片厚度(mm) 6 12 5 3", "后刹车片厚度(mm)  10 4 3", "轮胎花纹深度(mm)  8 3 1.6"), rows(check, R.id.consumerItemListView));
		assertEquals("建议下次保养时更换空调滤芯", advice(check));

		wearValue(check, 1).setText("9");
		// Both "无" and blank spaces count as unfilled; toasts are reset each round so each refusal
		// is checked on its own.
		for(String unentered : new String[] {"无", "  "})
		{
			wearValue(check, 2).setText(unentered);
			ShadowToast.reset();
			click(button(root(check), "保存"));
			assertEquals("易损件检查检查值有未填写项，请填写后再保存", lastToast());
		}

		wearValue(check, 0).setText("4");
		wearValue(check, 2).setText("5");
		// This click unticks the seeded NG box and the advice is cleared, so the save must store
		// both as empty.
		click(((ListView) check.findViewById(R.id.regularItemListView)).getChildAt(3).findViewById(R.id.checkResult));
		((EditText) check.findViewById(R.id.recommendEditText)).setText("");
		ShadowToast.reset();
		click(button(root(check), "保存"));
		assertNull(lastToast());
		assertEquals("车身电器 灯光系统 NG", rows(check, R.id.regularItemListView).get(3));
		assertEquals(Arrays.asList("前刹车片厚度(mm) 4 12 5 3", "后刹车片厚度(mm) 9 10 4 3", "轮胎花纹深度(mm) 5 8 3 1.6"), rows(check, R.id.consumerItemListView));
		assertEquals("", advice(check));
	}

	@Test
	public void failedSaveNamesEveryFailedPartAndFailedReloadKeepsTheScreen() throws Exception
	{
		ServiceMantainenceCheckActivity check = checkOf(repairOf(ordersOf("李强"), "RO1001"));
		// Row i gets i + 5, so row 0 gets "5", which the check after the failed save looks for.
		for(int i = 0; i < 4; i++)
			wearValue(check, i).setText("" + (i + 5));
		((EditText) check.findViewById(R.id.recommendEditText)).setText("检查刹车");
		// With the server stopped the save fails: the last two toasts name all three failed parts
		// and then the failed reload, and the typed values and advice stay.
		server.stop();
		try
		{
			click(button(root(check), "保存"));
			List<String> shown = toasts();
			assertEquals(Arrays.asList("定时保养项 易损件检查项 技师建议 上传失败", "获取数据失败，请刷新"), shown.subList(shown.size() - 2, shown.size()));
			assertEquals("前刹车片厚度(mm) 5 12 5 3", rows(check, R.id.consumerItemListView).get(0));
			assertEquals(5, rows(check, R.id.regularItemListView).size());
			assertEquals("检查刹车", advice(check));
		}
		finally
		{
			// A fresh server started in finally gives the teardown, which stops server, a running
			// one even when an assertion failed.
			server = BackendServer.start();
		}
	}

	@Test
	public void titleBarGoesBackLogsOutAndQuits()
	{
		ServiceTaskActivity orders = ordersOf("周杰");
		ServiceCheckTaskActivity qa = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		ServiceMantainenceCheckActivity check = checkOf(qa);
		// The first four visible texts are the title and its three buttons.
		assertEquals(Arrays.asList("定期保养项目录入", "注销", "返回", "退出"), texts(root(check)).subList(0, 4));
		// The system back key does not close the check screen; only the title's 返回 does, and the
		// QA screen stays open.
		check.onBackPressed();
		assertFalse(check.isFinishing());
		click(button(root(check), "返回"));
		assertTrue(check.isFinishing());
		assertFalse(qa.isFinishing());

		// 注销 closes both the QA screen and the order list, then starts the user choice screen.
		click(button(root(qa), "注销"));
		assertTrue(qa.isFinishing());
		assertTrue(orders.isFinishing());
		GroupChooseActivity choose = next(qa, GroupChooseActivity.class);
		assertEquals(Arrays.asList("选择班组和用户", "退出"), texts(root(choose)).subList(0, 2));
		assertTrue(texts(root(choose)).contains("机修组 - 机修一组"));

		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// 退出 kills the process, as ShadowProcess records.
		click(button(root(choose), "退出"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void anActivityTheSystemDestroysLeavesTheAppsList() throws Exception
	{
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity first = controller.get();
		// recreate destroys the first instance and creates a new one; the application's private
		// activities list, read by reflection, must then drop the old one and hold the new one.
		controller.recreate();
		Field field = AgentApplication.class.getDeclaredField("activities");
		field.setAccessible(true);
		List<?> activities = (List<?>) field.get(first.getApplication());
		assertFalse(activities.contains(first));
		assertTrue(activities.contains(controller.get()));
	}

	static class Answers<T> implements ICustomDialog<T>
	{
		/**
		 * Records each callback in call order: the string "cancel" for a cancel, the confirmed
		 * object otherwise. One recorder can thus serve several dialogs in turn, and got.get(n) is
		 * the n-th answer.
		 */
		final List<Object> got = new ArrayList<Object>();

		public void cancel()
		{
			got.add("cancel");
		}

		public void confirm(T t)
		{
			got.add(t);
		}
	}

	static void idleFor(int seconds)
	{
		// Advances the main looper's clock, running tasks posted with delays up to that time; each
		// call here moves the wash countdown on by that many seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void tapRow(ListView list, int position)
	{
		// Passes the laid-out child at that position as the clicked view, as a real tap would give
		// it.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		settle();
	}

	@Test
	public void washDialogCountsDownThenClosesItselfAndCallsBackOnce()
	{
		Activity host = launch();
		final int[] closed = {0};
		WashDialog wash = new WashDialog(host);
		// The callback bumps a counter so the test can see it runs once per show.
		wash.show("洗车完成", "浙A55555 已洗车", 3, () -> closed[0]++);
		Dialog shown = ShadowDialog.getLatestDialog();
		Button close = (Button) shown.findViewById(R.id.confirmBtn);
		assertEquals(Arrays.asList("洗车完成", "浙A55555 已洗车", "\u3000关闭（3）\u3000"), texts(shown.getWindow().getDecorView()));
		idleFor(1);
		assertEquals("\u3000关闭（2）\u3000", close.getText().toString());
		idleFor(1);
		assertEquals("\u3000关闭（1）\u3000", close.getText().toString());
		assertEquals(0, closed[0]);
		// After the third second the dialog has closed itself; five more seconds then pass to show
		// the callback is not called again.
		idleFor(1);
		assertFalse(shown.isShowing());
		idleFor(5);
		assertEquals(1, closed[0]);

		wash.show("洗车完成", "浙C88888 已洗车", 10, () -> closed[0]++);
		shown = ShadowDialog.getLatestDialog();
		// The dialog is closed early by its button with ten seconds left; idling past the
		// countdown adds only one more callback, two in all.
		click(shown.findViewById(R.id.confirmBtn));
		assertFalse(shown.isShowing());
		idleFor(12);
		assertEquals(2, closed[0]);
	}

	@Test
	public void userDialogsShowTheUsersGivenAndConfirmTheOneTapped()
	{
		GroupChooseActivity choose = systemLogin("admin", "admin123");
		ExpandableListAdapter groups = ((ExpandableListView) choose.findViewById(R.id.groupList)).getExpandableListAdapter();
		ArrayList<UserBean> users = new ArrayList<UserBean>();
		for(int g = 0; g < groups.getGroupCount(); g++)
			for(int c = 0; c < groups.getChildrenCount(g); c++)
				users.add((UserBean) groups.getChild(g, c));

		Answers<UserBean> answers = new Answers<UserBean>();
		// A history dialog with the first and fourth users; tapping row 1 confirms the fourth user
		// and closes the dialog.
		LoginHistoryDialog history = new LoginHistoryDialog(choose, answers, new ArrayList<UserBean>(Arrays.asList(users.get(0), users.get(3))));
		history.show();
		settle();
		ListView list = (ListView) history.findViewById(R.id.historyLoginList);
		assertEquals(Arrays.asList("登录历史", "李强[机修一组]", "陈明[钣喷一组]", "取消"), texts(history.getWindow().getDecorView()));
		tapRow(list, 1);
		assertEquals(Arrays.asList((Object) users.get(3)), answers.got);
		assertFalse(history.isShowing());

		// With an empty list the dialog shows its placeholder row, and the cancel is recorded as
		// the second answer.
		history = new LoginHistoryDialog(choose, answers, new ArrayList<UserBean>());
		history.show();
		settle();
		assertEquals(Arrays.asList("登录历史", "没有登录历史", "取消"), texts(history.getWindow().getDecorView()));
		click(history.findViewById(R.id.cancelBtn));
		assertEquals("cancel", answers.got.get(1));
		assertFalse(history.isShowing());

		GroupChooseDialog chooser = new GroupChooseDialog(choose, answers, users);
		chooser.show();
		settle();
		ExpandableListView tree = (ExpandableListView) chooser.findViewById(R.id.groupList);
		assertEquals(Arrays.asList("选择班组和用户", "机修组 - 机修一组", "钣喷组 - 钣喷一组", "质检组 - 质检组", "清洁组 - 洗车组", "取消"), texts(chooser.getWindow().getDecorView()));
		tree.expandGroup(0);
		tree.expandGroup(1);
		// Opening group 1 has closed group 0.
		assertFalse(tree.isGroupExpanded(0));
		settle();
		// Group 0, collapsed, sits at flat 0 and group 1 at flat 1, so group 1's first child is at
		// flat 2.
		int flat = tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		tree.performItemClick(tree.getChildAt(flat - tree.getFirstVisiblePosition()), flat, tree.getItemIdAtPosition(flat));
		settle();
		assertEquals("陈明", ((UserBean) answers.got.get(2)).getUserName());
		assertFalse(chooser.isShowing());
	}

	@Test
	public void consumerItemDialogShowsThePickedItemAndConfirmsItWithTheValueTyped()
	{
		Activity host = launch();
		Answers<ConsumerItemBean> answers = new Answers<ConsumerItemBean>();
		ConsumerItemEnterDialog enter = new ConsumerItemEnterDialog(host, answers);
		enter.show();
		settle();
		ListView items = (ListView) enter.findViewById(R.id.itemListView);
		// All four items are laid out, and confirm stays disabled until a row is picked.
		assertEquals(4, items.getChildCount());
		assertFalse(enter.findViewById(R.id.confirmBtn).isEnabled());
		tapRow(items, 1);
		assertTrue(enter.findViewById(R.id.confirmBtn).isEnabled());
		// Picking row 1 fills in the item name and its three reference values.
		assertEquals(Arrays.asList("项目2", "101", "201", "301"), Arrays.asList(text(enter, R.id.itemTextView), text(enter, R.id.initValue), text(enter, R.id.alarmValue), text(enter, R.id.limitValue)));
		((EditText) enter.findViewById(R.id.resultValueInput)).setText("150");
		click(enter.findViewById(R.id.confirmBtn));
		ConsumerItemBean picked = (ConsumerItemBean) answers.got.get(0);
		// The confirmed bean carries the picked item and the typed value.
		assertEquals("项目2 150", picked.getCheckItem() + " " + picked.getCheckValue());
		assertFalse(enter.isShowing());
	}

	static String text(Dialog d, int id)
	{
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void multiLineTextViewDrawsItsTextInLinesThatFitItsWidth()
	{
		TextViewSupportMultiLine view = new TextViewSupportMultiLine(launch());
		String text = "左后门钣金喷漆完成，漆面无流挂；更换前刹车片，检查制动液液位正常，建议三个月后复查";
		view.setText(text);
		final List<String> lines = new ArrayList<String>();
		// A Canvas whose drawText only records each line, so the test sees how the view split the
		// text.
		Canvas canvas = new Canvas()
		{
			@Override
			public void drawText(String line, float x, float y, Paint paint)
			{
				lines.add(line);
			}
		};
		// This is half the text's width: at that width the text must break into several lines, and
		// at three times it fits on one; a 600 px text, for example, tries 300 and then 900.
		int half = (int) (view.getPaint().measureText(text) / 2);
		for(int width : new int[] {half, half * 3})
		{
			lines.clear();
			view.layout(0, 0, width, 600);
			view.draw(canvas);
			// The joined lines must equal the text, so nothing is dropped or repeated, and each
			// line must fit the width.
			assertEquals(text, String.join("", lines));
			for(String line : lines)
				assertTrue(line, view.getPaint().measureText(line) <= width);
		}
		// lines holds the wider run's result here.
		assertEquals(1, lines.size());
	}
}
