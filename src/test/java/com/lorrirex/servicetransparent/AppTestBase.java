package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrirex.servicetransparent.activities.GroupChooseActivity;
import com.lorrirex.servicetransparent.activities.LoginActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app under Robolectric against a fresh back-end replacement (stubs/) on 127.0.0.1:8001.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase
{
	protected BackendServer server;

	@Before
	public void startServer() throws Exception
	{
		server = BackendServer.start();
		SharedPreferencesUtils.writeSharedPreferences(RuntimeEnvironment.getApplication(), "ServiceIP", "127.0.0.1");
	}

	@After
	public void stopServer()
	{
		settle();
		server.stop();
	}

	/** True while a loading thread or another app thread is still at work. */
	static boolean busy()
	{
		for(Thread t : Thread.getAllStackTraces().keySet())
			if(t.isAlive() && (t instanceof ILoading.LoadingThread || t.getName().startsWith("app-")))
				return true;
		return false;
	}

	/** Lets the loading threads finish and the main looper run what they posted. */
	static void settle()
	{
		for(int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if(!busy())
				break;
			try
			{
				Thread.sleep(20);
			}
			catch(InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static <A extends Activity> A open(Class<A> type, Intent intent)
	{
		A activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** Opens the activity that {@code from} started last, which must be of {@code type}. */
	protected static <A extends Activity> A next(Activity from, Class<A> type)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** The login screen as the launcher opens it. */
	protected static LoginActivity launch()
	{
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		return open(LoginActivity.class, intent);
	}

	/** Logs in to the dealer system on the login screen; answers the user screen. */
	protected static GroupChooseActivity systemLogin(String name, String password)
	{
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.loginUserName)).setText(name);
		((EditText) login.findViewById(R.id.loginUserPassword)).setText(password);
		click(login.findViewById(R.id.loginBtn));
		return next(login, GroupChooseActivity.class);
	}

	/** Taps the user named {@code userName} in the user screen's list (its group opened first). */
	protected static void tapUser(GroupChooseActivity choose, String userName)
	{
		ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.groupList);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for(int g = 0; g < adapter.getGroupCount(); g++)
			for(int c = 0; c < adapter.getChildrenCount(g); c++)
				if(userName.equals(((UserBean) adapter.getChild(g, c)).getUserName()))
				{
					list.expandGroup(g);
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(null, flat, adapter.getChildId(g, c));
					settle();
					return;
				}
		throw new AssertionError("no user " + userName);
	}

	/** System login as admin, then the user {@code userName}: answers that user's order list. */
	protected static ServiceTaskActivity ordersOf(String userName)
	{
		GroupChooseActivity choose = systemLogin("admin", "admin123");
		tapUser(choose, userName);
		return next(choose, ServiceTaskActivity.class);
	}

	/** Taps the order {@code orderId} in the order list as a user does; answers the screen it opens. */
	protected static <A extends Activity> A openOrder(ServiceTaskActivity orders, String orderId, Class<A> type)
	{
		ListView list = (ListView) orders.findViewById(R.id.itemList);
		for(int i = 0; i < list.getCount(); i++)
			if(orderId.equals(((ServiceItemInfoBean) list.getItemAtPosition(i)).getRepairOrderId()))
			{
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
				settle();
				return next(orders, type);
			}
		throw new AssertionError("no order " + orderId);
	}

	/** The first button below {@code root} whose text holds {@code label}, or null. */
	protected static Button button(View root, String label)
	{
		if(root instanceof Button && ((Button) root).getText().toString().contains(label))
			return (Button) root;
		if(root instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
			{
				Button found = button(((ViewGroup) root).getChildAt(i), label);
				if(found != null)
					return found;
			}
		return null;
	}

	protected static void click(View view)
	{
		view.performClick();
		settle();
	}

	protected static String lastToast()
	{
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastmsg)).getText().toString();
	}

	/** The texts of the visible text views below {@code root}. */
	protected static List<String> texts(View root)
	{
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View view, List<String> out)
	{
		if(view.getVisibility() != View.VISIBLE)
			return;
		if(view instanceof TextView)
			out.add(((TextView) view).getText().toString());
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
