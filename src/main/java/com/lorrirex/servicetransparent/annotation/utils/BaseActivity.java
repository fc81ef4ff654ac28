/*
 * Base for the app's activities: each instance registers itself in the AgentApplication activity
 * list, can build a custom title bar with quit, back and logout buttons, and can run a loading
 * flow. The loading flow starts in loadingData, which shows a dialog and starts a LoadingThread.
 * That thread calls endLoading, which runs processLoadingData and posts to loadingHandler on the
 * main thread. The handler dismisses the dialog, and the dismiss listener calls
 * processAfterLoadingData with the same message. AgentApplication also holds a global key-value
 * store, the login type and update and install helpers, and supplies the database creator and
 * updater defined here.
 */
package com.lorrirex.servicetransparent.annotation.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrirex.common.app.BaseApplication;
import com.lorrirex.common.enums.DeviceType;
import com.lorrirex.common.file.FileManager;
import com.lorrirex.common.log.Logger;
import com.lorrirex.common.sql.SQLiteCreator;
import com.lorrirex.common.sql.SQLiteUpdater;
import com.lorrirex.common.update.UpdateInfo;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.common.util.FileUtil;
import com.lorrirex.common.util.Util;
import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.ui.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity implements ILoading
{
	protected String mLogTag;
	private TextView navegationTextView;
	private Button quitButton;
	private QuitButtonOnClickedListener quitListener;
	private LinearLayout customButtonLayout;
	private LoadingDialog mLoadingDialog;
	private LoadingDialogDismissListener loadingDialogDismissListener = null;
	private ILoadingMessage loadingProcessData;
	/**
	 * Static, so it is shared by every BaseActivity. It is the only switch that lets onBackPressed
	 * reach the default back handling, and realBackPress sets it just before calling it.
	 */
	private static boolean pressBack = false;
	/**
	 * Called on the LoadingThread, not the main thread, so implementations must not touch views
	 * here.
	 */
	protected abstract void processLoadingData(ILoadingMessage msg);
	/**
	 * Called on the main thread by the dialog's dismiss listener, with the message that ended
	 * loading. It is not called if no dialog was showing when that message arrived.
	 */
	protected abstract void processAfterLoadingData(ILoadingMessage msg);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setTheme must come before super.onCreate so the theme is in place before the window is
		// set up.
		setTheme(R.style.myAppTheme);
		super.onCreate(savedInstanceState);
		// The cast only works when the manifest's application class is AgentApplication; otherwise
		// it throws ClassCastException. Registering here lets onTerminate later finish this
		// activity.
		AgentApplication application = (AgentApplication) getApplication();
		application.addActivity(this);
		// Created here, so buildCustomTitleView must run after this onCreate; called earlier, it
		// would attach a null listener.
		quitListener = new QuitButtonOnClickedListener(this);
	}

	/**
	 * requestWindowFeature must be called before setContentView; pair it with setCustomerTitle
	 * afterwards.
	 */
	protected void requestUseCustomerTitle()
	{
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	}
	
	protected void requestNoTitleBar()
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * Installs the layout id as the title and then looks up its views. setNavegationTitle and
	 * addCustomTitleButton need this call first, or they hit null fields.
	 */
	protected void setCustomerTitle(int id)
	{
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, id);
		buildCustomTitleView();
	}
	
	/**
	 * Expects the title layout to contain quitButton, navegationTitle and
	 * customerTitleCommandLayout.
	 */
	protected void buildCustomTitleView()//建立CustomView的标题
	{
		quitButton = (Button) findViewById(R.id.quitButton);
		navegationTextView = (TextView) findViewById(R.id.navegationTitle);
		quitButton.setOnClickListener(quitListener);
		customButtonLayout = (LinearLayout) findViewById(R.id.customerTitleCommandLayout);
	}
	
	protected void setNavegationTitle(String title)
	{
		navegationTextView.setText(title);
	}
	
	protected void addCustomTitleButton(Button btn)
	{
		// Buttons get wrap-content width and fill the title height. The margins are 3 raw pixels
		// per side, not density-scaled.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = 3;
		lp.rightMargin = 3;
		customButtonLayout.addView(btn, lp);
	}
	
	protected void addLogoutButtonSupport(BaseActivity activity, Class LoginActivityClass)//加入注销按钮
	{
		Button logoutButton = new Button(activity);
		logoutButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.logout_icon), null, null, null);
		logoutButton.setText("注销");
		// Colour 0 is fully transparent, so only the icon and text show; a text size of 21 is in
		// scaled pixels.
		logoutButton.setBackgroundColor(0);
		logoutButton.setTextColor(Color.rgb(223, 223, 223));
		logoutButton.setTextSize(21);
		logoutButton.setPadding(3, 3, 3, 3);
		// Each press finishes every other registered activity before opening LoginActivityClass.
		logoutButton.setOnClickListener(new LogoutButtonOnClickedListener(activity, LoginActivityClass));
		addCustomTitleButton(logoutButton);
	}
	
	protected void addBackButtonSupport(BaseActivity activity)//加入返回按钮
	{
		Button back = new Button(activity);
		back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.back_icon), null, null, null);
		back.setText("返回");
		back.setBackgroundColor(0);
		back.setTextColor(Color.rgb(223, 223, 223));
		back.setTextSize(21);
		back.setPadding(3, 3, 3, 3);
		back.setOnClickListener(new BackButtonOnClickedListener(activity));
		addCustomTitleButton(back);
	}
	
	protected void requestFullScreen()
	{
		// Hides the status bar for this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@SuppressLint("NewApi")
	private void setFullScreenAPIAfter11()
	{
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
	
	protected void enterStrictMode()
	{
		// The thread policy applies to the calling thread and only logs disk and network use. The
		// VM policy below also kills the process when a SQLite object is leaked.
		StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder()   
	                 	   .detectDiskReads()   
	                       .detectDiskWrites()   
	                       .detectNetwork()   
	                       .penaltyLog().build();   
	       StrictMode.setThreadPolicy(threadPolicy); 	
	    StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder()   
	                       .detectLeakedSqlLiteObjects()   
	                       .penaltyLog()   
	                       .penaltyDeath()   
	                       .build();
	     StrictMode.setVmPolicy(vmPolicy); 
		
	}
	
	public AgentApplication getAgentApplication()
	{
		return (AgentApplication) this.getApplication();
	}
	
	@Override
	public void startActivity(Intent intent)
	{
		// Every activity start that goes through this method uses a fade in and out instead of the
		// default transition.
		super.startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出的动画效果
	}
	
	@Override
	public void onBackPressed()
	{
		// Hardware back presses do nothing unless realBackPress has set the flag. The flag is
		// cleared after one use, so the next plain press is ignored again.
		if(pressBack)
		{
			super.onBackPressed();
			pressBack = false;
		}
	}
	
	protected void realBackPress()
	{
		pressBack = true;
		onBackPressed();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//淡入淡出的动画效果
	}
	
	@Override
	public void finish()
	{
		// Unregisters at once, so onTerminate and later list walks no longer see this activity.
		super.finish();
		AgentApplication application = (AgentApplication) this.getApplication();
		application.removceActivity(this);
	}
	
	@Override
	protected void onDestroy()
	{
		//系统销毁(如旋转重建)时也从列表中移除
		super.onDestroy();
		// A second removal after finish finds nothing and leaves the list unchanged.
		getAgentApplication().removceActivity(this);
	}
	
	public static class AgentApplication extends BaseApplication
	{		
		/**
		 * Set in onCreate; getInstance returns null until the application has been created.
		 */
		private static AgentApplication mInstance = null;
		/**
		 * Filled by addActivity from each BaseActivity.onCreate. Being an ArrayList, it keeps
		 * duplicates if the same activity is added twice.
		 */
		private List<Activity> activities = new ArrayList<Activity>();
		/**
		 * True only while onTerminate walks the activities. It stops removceActivity, which each
		 * activity's finish reaches, from changing the list under the iterator, which would throw
		 * ConcurrentModificationException.
		 */
		private boolean inOnTerminate = false;
		/**
		 * Plain HashMap: a repeated key overwrites the old value, an unknown key reads as null,
		 * and access is unsynchronized.
		 */
		private Map<String, Object> globalStore = new HashMap<String, Object>();
		private LoginType loginType;
		public enum LoginType
		{
			WORKER,
			QA;
		}
		
		public static AgentApplication getInstance()
		{
			return mInstance;
		}
		
		@Override
		public void onCreate()
		{		
			super.onCreate();
			mInstance = this;
		}
		
		public UpdateInfo getVersionFromServer()
		{
			String routerIP = "update.example";
			int routerPort = 8001;
			
			System.out.println("get name : " + this.getName());
			
			UpdateManager updateManager = UpdateManager.getInstance(getApplicationContext());
			FileManager fileManager = FileManager.getInstance(getApplicationContext());
			
			// The file-transfer server URL is fetched only when the download or upload URL is
			// still empty. If both are set, the fetch is skipped by short-circuit; if the fetch
			// fails, the method returns null.
			if((Util.isNullOrEmpty(fileManager.getDownloadServiceUrl()) || Util.isNullOrEmpty(fileManager.getUploadServiceUrl())) && !updateManager.getFileTransferServerUrl(routerIP, routerPort))
			{
				return null;
			}
	
			// Queries the same fixed router host and port for the update info.
			return updateManager.getServerUpdateInfo(routerIP, routerPort);
		}
		
		public int startDownloadNewVersion(UpdateInfo updateInfo, Handler downloadHandler)
		{
			// The file name joins getName() and the latest version; for example, version 2.1 gives
			// a name ending in _2.1.apk.
			String downloadPath = "/sdcard" + File.separator + this.getName() + "_" + updateInfo.getLatestVersion() + ".apk";
			UpdateManager updateManager = UpdateManager.getInstance(getApplicationContext());
			// Returns download's int result unchanged, passing downloadHandler through.
			return updateManager.download(downloadPath, downloadHandler);
		}
		
		public String getVersionFromLocal()
		{
			return UpdateManager.getInstance(getApplicationContext()).getLocalVersion();
		}
		
		@Override
		public void addActivity(Activity activity)
		{
			activities.add(activity);
		}
		
		public void removceActivity(Activity activity)
		{
			// Ignored while onTerminate runs, because that loop removes entries itself through the
			// iterator.
			if(!inOnTerminate)
			{
				activities.remove(activity);
			}
		}
		
		public void registerGlobalStore(String key, Object value)
		{
			globalStore.put(key, value);
		}
		
		public Object getGlobalStore(String key)
		{
			return globalStore.get(key);
		}
		
		public void onTerminate(Activity currentActivity)
		{
			
			// The no-argument lifecycle onTerminate runs first. Then every registered activity
			// other than currentActivity is finished and dropped; currentActivity stays in the
			// list.
			onTerminate();
			inOnTerminate = true;
			Iterator<Activity> iterator = activities.iterator();
			while(iterator.hasNext())
			{
				Activity activity = iterator.next();
				if(!activity.equals(currentActivity))
				{
					activity.finish();
					iterator.remove();
				}
			}

			inOnTerminate = false;
		}

		public LoginType getLoginType() {
			return loginType;
		}

		public void setLoginType(LoginType loginType) {
			this.loginType = loginType;
		}

		@Override
		public DeviceType getDeviceType() {
			return DeviceType.Android_Pad;
		}
		
		@Override
		public int getIcon() {
			return R.drawable.ic_launcher;
		}
		
		@Override
		public String getName() {
			return "ServiceTransparent_PV";
		}
		
		@Override
		public SQLiteCreator getSQLiteCreator() {
			return new DatabaseCreator(this.getApplicationContext());
		}
		
		@Override
		public SQLiteUpdater getSQLiteUpdater() {
			return new DatabaseUpdater001(this.getApplicationContext());
		}
		
		
		public boolean install(String filePath) {
			// 有效性检查
			if (Util.isNullOrEmpty(filePath) || filePath.lastIndexOf(".apk") == -1) {
				return false;
			}

			File file = new File(filePath);
			boolean result = file.isFile();

			if (result) {
				// Files under the app's private data directory are not readable by other apps by
				// default. So before the installer opens the file, the parent gets 711 (others may
				// traverse it) and the file gets 604 (others may read it).
				if (filePath.startsWith(getApplicationInfo().dataDir)) {
					// 修改APK权限
					this.exec(new String[] { "chmod", "711", FileUtil.getParentPath(filePath) });
					this.exec(new String[] { "chmod", "604", filePath });
				}

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// NEW_TASK is needed because the activity is started from the application context,
				// not from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

			return result;
		}
		
		/**
		 * Runs a command without a shell and returns its stderr, a newline, then its stdout as one
		 * string, decoded with the default charset. On any exception it logs and returns the empty
		 * string.
		 */
		private String exec(String[] args) {
			String result = "";

			ProcessBuilder processBuilder = new ProcessBuilder(args);
			Process process = null;
			InputStream errIs = null;
			InputStream inIs = null;

			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int read = -1;
				process = processBuilder.start();
				errIs = process.getErrorStream();
				// Stderr is read to its end before stdout is read at all.
				while ((read = errIs.read()) != -1) {
					baos.write(read);
				}
				baos.write('\n');

				inIs = process.getInputStream();
				while ((read = inIs.read()) != -1) {
					baos.write(read);
				}
				byte[] data = baos.toByteArray();
				result = new String(data);
			} catch (Exception e) {
				Logger.e("UpdateManager", "Failed to exec: " + Arrays.toString(args), e);
			} finally {
				if (errIs != null) {
					try {
						errIs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (inIs != null) {
					try {
						inIs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// The streams are closed and the process destroyed whether or not reading
				// succeeded.
				if (process != null) {
					process.destroy();
				}
			}

			Logger.d("UpdateManager", "exec result: " + result);
			return result;
		}
	}
	
	/**
	 * Describes the app database at version 1; its onCreate builds the single file-transfer table
	 * when the database is first created.
	 */
	protected static class DatabaseCreator extends SQLiteCreator
	{
		public DatabaseCreator(Context context)
		{
			super(context);
		}

		@Override
		public String getName() 
		{
			return "ServerTransparent.db";
		}

		@Override
		public int getVersion() 
		{
			return 1;
		}
		
		@Override
		public void onCreate(SQLiteDatabase database) 
		{		
			StringBuilder builder = new StringBuilder();		
			// ID autoincrements; the other columns hold a GUID, flags, the URL, module code,
			// status, block sizes, start and end times, file size and path.
			builder.append("CREATE TABLE [T_File_Transfer] (")
				.append("[ID] INTEGER PRIMARY KEY AUTOINCREMENT,")
				.append("[Guid] VARCHAR(50),")
				.append("[Is_Download] INTEGER,")
				.append("[Security_Level] INTEGER,")
				.append("[URL] VARCHAR(500),")
				.append("[Module_Code] VARCHAR(50),")
				.append("[Task_Status] INTEGER,")
				.append("[Block_Total_Size] INTEGER,")
				.append("[Block_Current_Size] INTEGER,")
				.append("[Start_Time] CURRENT_TIMESTAMP,")
				.append("[End_Time] CURRENT_TIMESTAMP,")
				.append("[File_Size] INTEGER,")
				.append("[File_Path] VARCHAR(500)")
				.append(")");
			
			database.execSQL(builder.toString());
		}
	}
	
	protected static class DatabaseUpdater001 extends SQLiteUpdater
	{
		protected DatabaseUpdater001(Context context) 
		{
			super(context);
		}

		@Override
		public int getVersion()
		{		
			return 1;
		}

		@Override
		public int onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
		{
			
			
			// Changes no schema and returns 1, its own version, as the upgrade result.
			return this.getVersion();
		}
	}
	
	private static class BackButtonOnClickedListener implements OnClickListener
	{
		private BaseActivity mActivity;
		private BackButtonOnClickedListener(BaseActivity activity)
		{
			mActivity = activity;
		}
		
		@Override
		public void onClick(View v)
		{
			// Goes through realBackPress, because a plain onBackPressed is ignored unless the
			// shared flag is set.
			mActivity.realBackPress();
		}

	}
	
	private static class LogoutButtonOnClickedListener implements OnClickListener
	{
		private Activity mActivity;
		private Class mLoginActivityClass;
		private LogoutButtonOnClickedListener(Activity activity, Class loginActivityClass)
		{
			mActivity = activity;
			mLoginActivityClass = loginActivityClass;
		}
		
		@Override
		public void onClick(View v)
		{
			AgentApplication application = (AgentApplication) mActivity.getApplication();
			// Clearing the other activities before starting the login screen keeps the new
			// activity, which registers itself in its own onCreate, out of those being finished.
			// Then this activity finishes too.
			application.onTerminate(mActivity);
			Intent intent = new Intent(mActivity, mLoginActivityClass);
			mActivity.startActivity(intent);
			mActivity.finish();
		}

	}
	
	private static class QuitButtonOnClickedListener implements OnClickListener
	{
		private BaseActivity mActivity;
		private QuitButtonOnClickedListener(BaseActivity activity)
		{
			mActivity = activity;
		}
		
		@Override
		public void onClick(View v)
		{
			AgentApplication application = (AgentApplication) mActivity.getApplication();
			// The other activities are finished, then the whole process is killed, so this
			// activity ends by the kill rather than by finish.
			application.onTerminate(mActivity);
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}
	
	@Override
	public void startLoading() 
	{
		// Each overload replaces any dialog reference held before without dismissing that dialog.
		mLoadingDialog = null;
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.show();	
	}

	public void startLoading(String loadingText)
	{
		mLoadingDialog = null;
		mLoadingDialog = new LoadingDialog(this);
		mLoadingDialog.setLoadinText(loadingText);
		mLoadingDialog.show();	
	}
	
	public void startLoading(LoadingDialog loadingDialog)
	{
		mLoadingDialog = null;
		// Unlike the two overloads above, this one gives the supplied dialog loadingHandler, the
		// handler that ends loading.
		loadingDialog.setMessageHandler(loadingHandler);
		mLoadingDialog = loadingDialog;
		mLoadingDialog.show();	

	}
	
	@Override
	public void endLoading(ILoadingMessage msg) 
	{
		// Runs on whichever thread calls endLoading, which is the LoadingThread when loadingData
		// started it.
		processLoadingData(msg);
		Message message = new Message();
		message.obj = msg;
		// With selfControl set, no message is sent. The dialog stays up, and
		// processAfterLoadingData waits until something else sends a message to loadingHandler.
		if(!msg.selfControl)
		{
			loadingHandler.sendMessage(message);
		}
	}
	
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to that
	 * thread's looper. handleMessage therefore runs on the main thread even when the message comes
	 * from LoadingThread.
	 */
	private Handler loadingHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg) 
		{
			// Stored before dismissal so the dismiss listener can pass the same message to
			// processAfterLoadingData. If no dialog is showing, the message is stored but
			// processAfterLoadingData is not called.
			loadingProcessData = (ILoadingMessage) msg.obj;
			if(mLoadingDialog != null)
			{
				if(loadingDialogDismissListener == null)
				{
					// A single listener is created on first use and reused for later dialogs.
					loadingDialogDismissListener = new LoadingDialogDismissListener(BaseActivity.this);
				}

				mLoadingDialog.setOnDismissListener(loadingDialogDismissListener);
				mLoadingDialog.dismiss();
			}
			super.handleMessage(msg);
		}
		
	};
	
	protected void loadingData(ILoadingMessage msg)
	{
		// Dialog choice: a custom dialog comes first, then loadingText, then the default. For
		// example, text "Saving" with no custom dialog calls startLoading("Saving").
		if(msg.customerLaodingDialog != null)
		{
			startLoading(msg.customerLaodingDialog);
		}
		else
		{
			if(msg.loadingText != null)
			{
				startLoading(msg.loadingText);
			}
			else
			{
				startLoading();
			}
		}
		
        // The dialog is shown first, then the work starts off the main thread.
        new LoadingThread(this, msg).start();
	}
	
	private static class LoadingDialogDismissListener implements DialogInterface.OnDismissListener
	{
		private BaseActivity mActivity;
		
		private LoadingDialogDismissListener(BaseActivity activity)
		{
			mActivity = activity;
		}

		@Override
		public void onDismiss(DialogInterface arg0) 
		{
			//关闭之后释放
			mActivity.mLoadingDialog = null;
			// Runs on the main thread after the dialog is gone, with the message that
			// loadingHandler saved.
			mActivity.processAfterLoadingData(mActivity.loadingProcessData);
		}
		
	}
}
