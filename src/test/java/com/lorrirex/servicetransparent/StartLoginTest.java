/*
 * Checks the app's start and login flow end to end against the stub back end: the update check and
 * package download at launch, the server-IP setting, system login and its validation toasts,
 * remember-me, choosing a workshop user and the login history. Each test drives real activities
 * through view ids and clicks. It then checks toasts, started intents, the application's global
 * store, shared preferences and rows of the app's T_File_Transfer table. The server field and
 * helpers such as launch, next, settle and lastToast are inherited from AppTestBase. Several tests
 * change the stub's state or stop and restart it partway through.
 */
package com.lorrirex.servicetransparent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorrirex.servicetransparent.activities.GroupChooseActivity;
import com.lorrirex.servicetransparent.activities.LoginActivity;
import com.lorrirex.servicetransparent.activities.ServiceTaskActivity;
import com.lorrirex.servicetransparent.activities.SettingActivity;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity.AgentApplication;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.DataFetcher;
import com.lorrirex.servicetransparent.service.LoginDataFetchBean;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;
import com.lorrirex.servicetransparent.ui.DownloadDialog;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class StartLoginTest extends AppTestBase
{
	/**
	 * Where the downloaded 1.0.1 package is expected to land; the download test deletes it in
	 * finally, so other tests can assert it does not exist.
	 */
	private static final File APK = new File("/sdcard/ServiceTransparent_PV_1.0.1.apk");

	private static AgentApplication app()
	{
		return (AgentApplication) RuntimeEnvironment.getApplication();
	}

	private static void save(String key, String value)
	{
		SharedPreferencesUtils.writeSharedPreferences(app(), key, value);
	}

	private static String saved(String key)
	{
		return SharedPreferencesUtils.readSharedPreferences(app(), key);
	}

	private static String text(Activity a, int id)
	{
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String value)
	{
		((EditText) a.findViewById(id)).setText(value);
	}

	/** Task_Status of each T_File_Transfer row for the 1.0.1 package. */
	private static String transfers()
	{
		// Statuses are appended in ID order with no separator: "" means no row, "2" one row with
		// status 2, "23" two rows.
		Cursor c = app().getDatabase().rawQuery("SELECT Task_Status FROM T_File_Transfer WHERE File_Path = ? ORDER BY ID",
				new String[] { APK.getPath() });
		StringBuilder out = new StringBuilder();
		while(c.moveToNext())
			out.append(c.getInt(0));
		c.close();
		return out.toString();
	}

	private static void assertInstallStarted()
	{
		// getNextStartedActivity removes the intent from the shadow's queue, so each call checks
		// one more started activity; the download test calls this once per launch.
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no install intent", install);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Compares only the path of the intent's data URI with the package file.
		assertEquals(APK.getPath(), install.getData().getPath());
	}

	/**
	 * Opens a fresh LoginActivity for each call; the caller checks the outcome, for example with
	 * next.
	 */
	private static LoginActivity login(String name, String password, boolean saveMe)
	{
		LoginActivity login = launch();
		type(login, R.id.loginUserName, name);
		type(login, R.id.loginUserPassword, password);
		((CheckBox) login.findViewById(R.id.saveme)).setChecked(saveMe);
		click(login.findViewById(R.id.loginBtn));
		return login;
	}

	private static void clickGroup(ExpandableListView list, int group)
	{
		// The flat position counts the children of expanded groups above, e.g. group 1 sits at
		// flat position 4 while group 0 shows three children. getChildAt(flat) matches it only
		// while the list is not scrolled.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(flat), flat, group);
		settle();
	}

	@Test
	public void startOpensPrefilledLogin()
	{
		// Written before launch so LoginActivity can prefill from them; "1" is the stored form of
		// a ticked box.
		save("loginUserName", "admin");
		save("loginUserPassword", "admin123");
		save("loginSaveMe", "1");
		LoginActivity login = launch();
		// A second, read-only connection to the database file, separate from the app's own handle
		// used by transfers().
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("ServerTransparent.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT count(*) FROM T_File_Transfer", null);
		assertTrue(c.moveToFirst());
		// Without setLatestVersion the check must find nothing newer, so no transfer row may
		// exist.
		assertEquals("same version: nothing downloaded", 0, c.getInt(0));
		c.close();
		db.close();
		assertEquals("admin", text(login, R.id.loginUserName));
		assertEquals("admin123", text(login, R.id.loginUserPassword));
		assertTrue(((CheckBox) login.findViewById(R.id.saveme)).isChecked());
		assertEquals("版本号: 1.0.0", text(login, R.id.ver));
		assertEquals("登录", text(login, R.id.navegationTitle));
		assertNull(lastToast());
		// No install intent and no package file, because nothing was downloaded.
		assertNull(shadowOf(app()).getNextStartedActivity());
		assertFalse(APK.exists());
	}

	@Test
	public void updateAtStartDownloadsAndInstalls()
	{
		// Gives every stub app this version and a new file id, so the app's 1.0.0 counts as
		// outdated.
		server.setLatestVersion("1.0.1");
		try
		{
			launch();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog instanceof DownloadDialog);
			// The dialog exists but is already dismissed once launch returns, so the download has
			// finished.
			assertFalse(dialog.isShowing());
			ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.processBar);
			// 3158 is the package size in bytes; max and progress are equal, so the bar shows a
			// finished download.
			assertEquals(3158, bar.getMax());
			assertEquals(3158, bar.getProgress());
			assertEquals(3158, APK.length());
			// One transfer row with status 2 marks the successful download; compare "3" after a
			// failed one below.
			assertEquals("2", transfers());
			assertInstallStarted();
			//a package already downloaded is installed without a second download
			launch();
			// Still one row: the second launch reuses the file rather than adding a transfer.
			assertEquals("2", transfers());
			assertInstallStarted();
		}
		finally
		{
			APK.delete();
		}
	}

	@Test
	public void updateErrorsToast()
	{
		server.setLatestVersion("1.0.1");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// Only create() runs, so the activity is not resumed and the check's posted result has not
		// been handled yet when the loop below starts.
		Robolectric.buildActivity(LoginActivity.class, intent).create();
		//the version check is answered before the main looper runs, then the package server goes away
		while(busy())
			Thread.yield();
		// The server stops after the version answer but before the package request, so only the
		// download fails.
		server.stop();
		settle();
		assertEquals("下载更新包失败", lastToast());
		// The failed download leaves a row with status 3, no file and no install intent.
		assertEquals("3", transfers());
		assertFalse(APK.exists());
		assertNull(shadowOf(app()).getNextStartedActivity());
		//no router at all
		launch();
		// With the server still down, the version request itself fails, which gives a different
		// toast from the download failure.
		assertEquals("获取版本信息失败", lastToast());
	}

	@Test
	public void settingsSavesServerIp()
	{
		LoginActivity login = launch();
		click(login.findViewById(R.id.settingBtn));
		SettingActivity setting = next(login, SettingActivity.class);
		// The stored default IP, which also matches the preference checked below.
		assertEquals("127.0.0.1", text(setting, R.id.ipaddressEditor));
		type(setting, R.id.ipaddressEditor, "");
		click(setting.findViewById(R.id.confirmBtn));
		assertEquals("请输入IP地址", lastToast());
		// 256 lies outside the 0-255 octet range, so this is a format error, not a missing value.
		type(setting, R.id.ipaddressEditor, "127.0.0.256");
		click(setting.findViewById(R.id.confirmBtn));
		assertEquals("IP地址格式错误", lastToast());
		assertFalse(setting.isFinishing());
		// Rejected input keeps the screen open and leaves the saved IP unchanged.
		assertEquals("127.0.0.1", saved("ServiceIP"));
		//nothing listens on 127.0.0.2
		type(setting, R.id.ipaddressEditor, "127.0.0.2");
		click(setting.findViewById(R.id.confirmBtn));
		// The address is saved and the screen closes without any connection attempt, even though
		// nothing answers there.
		assertTrue(setting.isFinishing());
		assertEquals("127.0.0.2", saved("ServiceIP"));
		type(login, R.id.loginUserName, "admin");
		type(login, R.id.loginUserPassword, "admin123");
		click(login.findViewById(R.id.loginBtn));
		assertEquals("登录失败", lastToast());
		click(login.findViewById(R.id.settingBtn));
		setting = next(login, SettingActivity.class);
		assertEquals("127.0.0.2", text(setting, R.id.ipaddressEditor));
		type(setting, R.id.ipaddressEditor, "127.0.0.1");
		click(setting.findViewById(R.id.confirmBtn));
		click(login.findViewById(R.id.loginBtn));
		next(login, GroupChooseActivity.class);
	}

	@Test
	public void systemLoginOpensUserChoice()
	{
		LoginActivity login = launch();
		click(login.findViewById(R.id.loginBtn));
		// The name is checked first, then the password, and only then does the server see the
		// request.
		assertEquals("请输入用户名", lastToast());
		type(login, R.id.loginUserName, "admin");
		click(login.findViewById(R.id.loginBtn));
		assertEquals("密码不能为空", lastToast());
		type(login, R.id.loginUserPassword, "wrong");
		click(login.findViewById(R.id.loginBtn));
		assertEquals("登录失败", lastToast());
		// A refused login stores no SystemUserInfo.
		assertNull(app().getGlobalStore("SystemUserInfo"));
		type(login, R.id.loginUserPassword, "admin123");
		click(login.findViewById(R.id.loginBtn));
		next(login, GroupChooseActivity.class);
		assertTrue(login.isFinishing());
		// The bean is filled from the stub's login reply; the dynamic key is random on each login,
		// so only its presence is checked.
		SystemLoginBean bean = (SystemLoginBean) app().getGlobalStore("SystemUserInfo");
		assertEquals("SYS001", bean.getUserid());
		assertEquals("E900", bean.getEmpId());
		assertEquals("D0571", bean.getDlrCode());
		assertNotNull(bean.getDynamicKey());
		assertEquals("admin", saved("loginUserName"));
		// The box was not ticked, so the name is kept and the password is stored as an empty
		// string.
		assertEquals("", saved("loginUserPassword"));
	}

	@Test
	public void loginSendsTheRequestBeanAndFillsTheResponseBean()
	{
		SystemLoginBean request = new SystemLoginBean();
		request.setUsername("admin");
		request.setPassword("admin123");
		SystemLoginBean response = new SystemLoginBean();
		// Fetch returns 0 for this successful call.
		assertEquals(0, new DataFetcher(RuntimeEnvironment.getApplication(), new LoginDataFetchBean(request, response)).Fetch());
		assertEquals("SYS001", response.getUserid());
		// The reply fills only the response bean; the request bean keeps a null userid.
		assertNull(request.getUserid());
	}

	@Test
	public void rememberMeKeepsPasswordOnlyWhenTicked()
	{
		next(login("wangwu", "wangwu123", true), GroupChooseActivity.class);
		// Ticked: the password is stored and prefilled on the next launch along with the name.
		assertEquals("wangwu123", saved("loginUserPassword"));
		LoginActivity again = launch();
		assertEquals("wangwu", text(again, R.id.loginUserName));
		assertEquals("wangwu123", text(again, R.id.loginUserPassword));
		assertTrue(((CheckBox) again.findViewById(R.id.saveme)).isChecked());
		click(again.findViewById(R.id.loginBtn));
		next(again, GroupChooseActivity.class);
		// A later unticked login overwrites the name, blanks the password and unticks the box for
		// the next launch.
		next(login("admin", "admin123", false), GroupChooseActivity.class);
		again = launch();
		assertEquals("admin", text(again, R.id.loginUserName));
		assertEquals("", text(again, R.id.loginUserPassword));
		assertFalse(((CheckBox) again.findViewById(R.id.saveme)).isChecked());
	}

	@Test
	public void userChoiceOpensOrders()
	{
		GroupChooseActivity choose = systemLogin("admin", "admin123");
		ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.groupList);
		// Collapsed, the list shows only the four group headers.
		assertEquals(Arrays.asList("机修组 - 机修一组", "钣喷组 - 钣喷一组", "质检组 - 质检组", "清洁组 - 洗车组"), texts(list));
		assertEquals("1", app().getGlobalStore("repairProperty"));
		clickGroup(list, 0);
		// Expanding group 0 inserts its three employees right after its header.
		assertEquals(Arrays.asList("机修组 - 机修一组", "李强", "王磊", "赵刚", "钣喷组 - 钣喷一组"), texts(list).subList(0, 5));
		clickGroup(list, 1);
		// Opening group 1 collapses group 0, so at most one group is expanded here.
		assertFalse(list.isGroupExpanded(0));
		assertTrue(list.isGroupExpanded(1));
		server.setRepairProperty("0");
		click(choose.findViewById(R.id.refreshBtn));
		// Refresh reloads the config from the server, replacing "1" with "0", and rebuilds the
		// same four groups.
		assertEquals("0", app().getGlobalStore("repairProperty"));
		assertEquals(4, list.getExpandableListAdapter().getGroupCount());
		assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
		tapUser(choose, "赵刚");
		assertEquals("您所在的组无法登录该用户", lastToast());
		// A refused user gives a toast and starts no activity.
		assertNull(shadowOf(choose).getNextStartedActivity());
		tapUser(choose, "李强");
		next(choose, ServiceTaskActivity.class);
		UserBean user = (UserBean) app().getGlobalStore("LoginUser");
		assertEquals("E101", user.getUserId());
		assertEquals("SU101", user.getSystemUserId());
		assertEquals("1001", user.getDlrId());
		// The chosen user's ids are kept as LoginUser and added to the JSON history in
		// preferences.
		assertTrue(saved("LoginHistory").contains("\"userId\":\"E101\""));
	}

	@Test
	public void loginHistoryKeepsEachUserOnce()
	{
		GroupChooseActivity choose = systemLogin("wangwu", "wangwu123");
		tapUser(choose, "陈明");
		assertEquals("您所在的组无法登录该用户", lastToast());
		for(String name : new String[] { "李强", "周杰", "李强" })
		{
			tapUser(choose, name);
			next(choose, ServiceTaskActivity.class);
			// An empty intent reopens the choice screen for the next pick.
			choose = open(GroupChooseActivity.class, new Intent());
		}
		// Splitting on the userName key gives one piece more than the number of entries, so three
		// pieces mean two users; the repeated 李强 keeps its first place.
		List<String> history = Arrays.asList(saved("LoginHistory").split("\"userName\":\""));
		assertEquals(3, history.size());
		assertTrue(history.get(1).startsWith("李强"));
		assertTrue(history.get(2).startsWith("周杰"));
	}

	@Test
	public void userChoiceWithLostSessionToasts() throws Exception
	{
		GroupChooseActivity choose = systemLogin("admin", "admin123");
		//a restarted back end no longer knows the dynamic key
		server.stop();
		// A fresh start reloads seed data with no issued keys, so the key the app still holds is
		// refused.
		server = BackendServer.start();
		click(choose.findViewById(R.id.refreshBtn));
		assertEquals("获取用户信息失败", lastToast());
		tapUser(choose, "李强");
		// Tapping a user now fails at the network step: nothing is stored, no history is written
		// and no activity starts.
		assertEquals("网络连接失败，请稍后再试", lastToast());
		assertNull(app().getGlobalStore("LoginUser"));
		assertNull(saved("LoginHistory"));
		assertNull(shadowOf(choose).getNextStartedActivity());
	}
}
