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
import android.view.ViewGroup;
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
import com.lorrirex.servicetransparent.beans.ConsumerItemBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.ui.ConsumerItemEnterDialog;
import com.lorrirex.servicetransparent.ui.GroupChooseDialog;
import com.lorrirex.servicetransparent.ui.ICustomDialog;
import com.lorrirex.servicetransparent.ui.LoginHistoryDialog;
import com.lorrirex.servicetransparent.ui.TextViewSupportMultiLine;
import com.lorrirex.servicetransparent.ui.WashDialog;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Config(qualifiers = "w1280dp-h800dp-land")
public class MaintenanceTitleDialogsTest extends AppTestBase
{
	static Button button(View root, String text)
	{
		if(root instanceof Button && text.equals(((Button) root).getText().toString().trim()))
			return (Button) root;
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				Button b = button(((ViewGroup) root).getChildAt(i), text);
				if(b != null)
					return b;
			}
		return null;
	}

	static View root(Activity a)
	{
		return a.getWindow().getDecorView();
	}

	static ServiceRepairTaskActivity repairOf(ServiceTaskActivity orders, String orderId)
	{
		return openOrder(orders, orderId, ServiceRepairTaskActivity.class);
	}

	static <A extends Activity> A openOrder(ServiceTaskActivity orders, String orderId, Class<A> type)
	{
		ListView list = (ListView) orders.findViewById(R.id.itemList);
		for(int i = 0; i < list.getCount(); i++)
			if(orderId.equals(((ServiceItemInfoBean) list.getItemAtPosition(i)).getRepairOrderId()))
			{
				list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getItemIdAtPosition(i));
				settle();
				return next(orders, type);
			}
		throw new AssertionError("no order " + orderId);
	}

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
			out.add(String.join(" ", texts(row)) + (box != null && box.isChecked() ? " [x]" : ""));
		}
		return out;
	}

	static EditText wearValue(Activity a, int row)
	{
		return (EditText) ((ListView) a.findViewById(R.id.consumerItemListView)).getChildAt(row).findViewById(R.id.resultValueInput);
	}

	static String advice(Activity a)
	{
		return ((EditText) a.findViewById(R.id.recommendEditText)).getText().toString();
	}

	static List<String> toasts()
	{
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

		wearValue(check, 0).setText("7");
		click(button(root(check), "保存"));
		assertEquals("易损件检查检查值有未填写项，请填写后再保存", lastToast());

		wearValue(check, 1).setText("8");
		wearValue(check, 2).setText("6.5");
		wearValue(check, 3).setText("2");
		click(((ListView) check.findViewById(R.id.regularItemListView)).getChildAt(3).findViewById(R.id.checkResult));
		((EditText) check.findViewById(R.id.recommendEditText)).setText("建议更换轮胎");
		ShadowToast.reset();
		click(button(root(check), "保存"));
		assertNull(lastToast());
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
		click(checkButton);
		ServiceMantainenceCheckActivity check = next(repair, ServiceMantainenceCheckActivity.class);
		assertEquals("车身电器 灯光系统 NG [x]", rows(check, R.id.regularItemListView).get(3));
		assertEquals(Arrays.asList("前刹车片厚度(mm) 6 12 5 3", "后刹车片厚度(mm)  10 4 3", "轮胎花纹深度(mm)  8 3 1.6"), rows(check, R.id.consumerItemListView));
		assertEquals("建议下次保养时更换空调滤芯", advice(check));

		wearValue(check, 1).setText("9");
		for(String unentered : new String[] {"无", "  "})
		{
			wearValue(check, 2).setText(unentered);
			ShadowToast.reset();
			click(button(root(check), "保存"));
			assertEquals("易损件检查检查值有未填写项，请填写后再保存", lastToast());
		}

		wearValue(check, 0).setText("4");
		wearValue(check, 2).setText("5");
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
		for(int i = 0; i < 4; i++)
			wearValue(check, i).setText("" + (i + 5));
		((EditText) check.findViewById(R.id.recommendEditText)).setText("检查刹车");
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
			server = BackendServer.start();
		}
	}

	@Test
	public void titleBarGoesBackLogsOutAndQuits()
	{
		ServiceTaskActivity orders = ordersOf("周杰");
		ServiceCheckTaskActivity qa = openOrder(orders, "RO1001", ServiceCheckTaskActivity.class);
		ServiceMantainenceCheckActivity check = checkOf(qa);
		assertEquals(Arrays.asList("定期保养项目录入", "注销", "返回", "退出"), texts(root(check)).subList(0, 4));
		check.onBackPressed();
		assertFalse(check.isFinishing());
		click(button(root(check), "返回"));
		assertTrue(check.isFinishing());
		assertFalse(qa.isFinishing());

		click(button(root(qa), "注销"));
		assertTrue(qa.isFinishing());
		assertTrue(orders.isFinishing());
		GroupChooseActivity choose = next(qa, GroupChooseActivity.class);
		assertEquals(Arrays.asList("选择班组和用户", "退出"), texts(root(choose)).subList(0, 2));
		assertTrue(texts(root(choose)).contains("机修组 - 机修一组"));

		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		click(button(root(choose), "退出"));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
