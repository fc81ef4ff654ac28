/*
 * Runs the login screen: it fills in the saved credentials, starts a version check, submits the
 * login, and downloads or installs an update when a newer version exists. Work goes out through
 * loadingData as an ILoadingMessage whose type picks the job: 0 checks the version, 1 logs in, 2
 * tracks a download. processLoadingData does the work and writes the result into the message's arg
 * and flag. processAfterLoadingData then branches on the same type to update the UI. The two text
 * watchers keep the hasEnter flags in step with the fields, and login checks those flags before
 * sending anything.
 */
package com.lorrirex.servicetransparent.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorrirex.common.update.UpdateInfo;
import com.lorrirex.common.update.UpdateManager;
import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading.ILoadingMessage;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;
import com.lorrirex.servicetransparent.service.RepairOperationService;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;
import com.lorrirex.servicetransparent.ui.DownloadDialog;
import com.lorrirex.servicetransparent.ui.MyToast;

import java.io.File;

/**
 * 登陆
 * 
 */

@Activity
(
		fullScreen = true,
		noTitle = false,
		resId = R.layout.login_liuliang,
		customTitle = @CustomTitle
		(
				logoutButton = false,
				backButton = false,
				navigateTitle = "登录"
		)
)
public class LoginActivity extends BaseActivity 
{
	//userName
	@Component(resId = R.id.loginUserName)
	private EditText mUserNameEditText = null;	
	
	//password
	@Component(resId = R.id.loginUserPassword)
	private EditText mPasswordEditText = null;
	
	//login button
	@Component(resId = R.id.loginBtn, onClickMethod = "login", text="登录")
	private Button mLoginButton = null;
	
	//setting button
	@Component(resId = R.id.settingBtn, onClickMethod = "setting", text="设置")
	private Button mSettingButton = null;
	
	//save me
	@Component(resId = R.id.saveme)
	private CheckBox mSaveMe = null;
	
	//version
	@Component(resId = R.id.ver)
	private TextView mVerTextView = null;
	
	//是否输入了用户名
	private boolean hasEnterUserName = false;
	//是否输入了密码
	private boolean hasEnterPassword = false;
	
	//下载进度条
	private DownloadDialog mDownlaodDialog = null;
	
	// Tracks whether one input field is empty and stores the answer in the outer activity's
	// hasEnterUserName or hasEnterPassword flag.
	private class LoginTextWatcher implements TextWatcher
	{
		/**
		 * The layout id of the watched field, which picks the flag to update. Any other id is
		 * ignored in the default case.
		 */
		private int id;
		
		private LoginTextWatcher(int id)
		{
			this.id = id;
		}
		
		@Override
		public void afterTextChanged(Editable edit) 
		{
			boolean hasEnter = true;
			// A null Editable and empty text both count as "not entered". Whitespace-only text
			// counts as entered.
			if(edit == null || edit.toString().equals(""))
				hasEnter = false;
			
			switch(this.id)
			{
				case R.id.loginUserName:
				{
					LoginActivity.this.hasEnterUserName = hasEnter;
					break;
				}
				case R.id.loginUserPassword:
				{
					LoginActivity.this.hasEnterPassword = hasEnter;
					break;
				}
				default:
					break;
			}
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after)
		{}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count)
		{}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		ActivityUtils au = new ActivityUtils(this);
		//拼装界面
		au.build();
		
		//登陆行为
		mUserNameEditText.addTextChangedListener(new LoginTextWatcher(R.id.loginUserName));
		// The watchers are attached before the saved values are set below, so calling setText on
		// those fields fires afterTextChanged and sets the flags for prefilled text. Without this,
		// login would reject prefilled credentials until the user edits them.
		mPasswordEditText.addTextChangedListener(new LoginTextWatcher(R.id.loginUserPassword));
		
		//填充上次的userName和password
		String userName = SharedPreferencesUtils.readSharedPreferences(this, "loginUserName", null);
		String password = SharedPreferencesUtils.readSharedPreferences(this, "loginUserPassword", null);
		// "loginSaveMe" holds "1" when the user chose to be remembered and "0" otherwise. It is
		// written only after a successful login.
		String saveMe = SharedPreferencesUtils.readSharedPreferences(this, "loginSaveMe", null);
		String ver = this.getAgentApplication().getVersionFromLocal();
		this.mVerTextView.setText("版本号: " + ver);
		
		if(saveMe == null || saveMe.equals(""))
			mSaveMe.setChecked(false);
		else
		{
			// Only the exact value "1" checks the box. A missing, empty or any other value leaves
			// it unchecked.
			if(saveMe.equals("1"))
				this.mSaveMe.setChecked(true);
			else
				this.mSaveMe.setChecked(false);
		}
		
		// Null or empty saved values are skipped, so the fields stay blank and their flags stay
		// false.
		if(userName != null && !userName.equals(""))
			mUserNameEditText.setText(userName);
		if(password != null && !password.equals(""))
			mPasswordEditText.setText(password);
	
		//检查是否有新版本
		this.getVersionFromServer();
	}
	
	private void getVersionFromServer()
	{
		this.mDownlaodDialog = null;
		// The dialog is created here, before the version check runs, so that the type 0 branch of
		// processAfterLoadingData can attach it to the download message.
		this.mDownlaodDialog = new DownloadDialog(LoginActivity.this);
		
		ILoadingMessage msg = new ILoadingMessage();
		// Type 0 marks a version check. processLoadingData stores the server's UpdateInfo in arg,
		// which may be null.
		msg.type = 0;
		msg.loadingText = "检查更新";
		loadingData(msg);
	}
	
	// Starts a second load using the type 2 message stored on the dialog at setArg, so the
	// dialog's handler can report progress. The finished result then arrives in the type 2 branch.
	private void downloadAndInstallNewVersion(DownloadDialog downloadDialog)
	{
		ILoadingMessage msg = downloadDialog.getArg();
		this.loadingData(msg);
	}
	
	/*******************************************************************************
	 * 登陆
	 * @param view:点击对象(可为空)
	 *******************************************************************************/
	private void login(View view)
	{
		// Checks the flags kept by LoginTextWatcher rather than the field text. The username is
		// checked first, so with both fields empty only the username message appears.
		if(!this.hasEnterUserName)
		{
			MyToast toastStart = new MyToast(LoginActivity.this);
			toastStart.setMessage("请输入用户名");
			toastStart.show();
			return;
		}
		if(!this.hasEnterPassword)
		{
			MyToast toastStart = new MyToast(LoginActivity.this);
			toastStart.setMessage("密码不能为空");
			toastStart.show();
			return;
		}
		
		//加载数据
		SystemLoginBean loginBean = new SystemLoginBean();
		loginBean.setUsername(mUserNameEditText.getText().toString());
		loginBean.setPassword(mPasswordEditText.getText().toString());
		
		ILoadingMessage msg = new ILoadingMessage();
		// Type 1 marks a login. The SystemLoginBean travels in arg, and the service's return code
		// comes back in flag, where 0 means success.
		msg.type = 1;
		msg.arg = loginBean;
		
		loadingData(msg);
	}
	
	// Opens SettingActivity on top of this screen. This activity is not finished here.
	private void setting(View view)
	{
		Intent intent = new Intent(LoginActivity.this, SettingActivity.class);
		startActivity(intent);
	}

	/*******************************************************************************
	 * 加载数据
	 * @param arg:加载的数据内容
	 *******************************************************************************/
	@Override
	protected void processLoadingData(ILoadingMessage arg) 
	{
		//获取版本信息
		if(arg.type == 0)
		{
			// Runs in the loading step, so the network lookup happens inside loadingData's
			// processing rather than in onCreate.
			UpdateInfo updateInfo = this.getAgentApplication().getVersionFromServer();
			arg.arg = updateInfo;
		}
		
		//登录
		if(arg.type == 1)
		{
			//返回登陆结果
			SystemLoginBean loginBean = (SystemLoginBean)arg.arg;
			// The bean built in login is handed to the service unchanged. The same object is later
			// registered as "SystemUserInfo" once the login succeeds.
			RepairOperationService repairOperationService = new RepairOperationService(this);
			//登陆系统
			arg.flag = repairOperationService.login(loginBean);
		}
	}
	

	/*******************************************************************************
	 * 加载数据成功后
	 * @param arg:加载的数据内容
	 *******************************************************************************/
	@Override
	protected void processAfterLoadingData(ILoadingMessage arg)
	{
		//登录成功，跳转到下一界面
		if(arg.type == 1)
		{
			// Any non-zero return code from RepairOperationService.login counts as a failure, and
			// the user stays on this screen.
			if(arg.flag != 0)
			{
				//登录失败
				MyToast toastStart = new MyToast(LoginActivity.this);
				toastStart.setMessage("登录失败");
				toastStart.show();
			}
			else
			{
				//登陆成功
				
				//注册全局对象
				SystemLoginBean systemLoginBean = (SystemLoginBean)arg.arg;
				getAgentApplication().registerGlobalStore("SystemUserInfo", systemLoginBean);
				//记住我的用户信息
				if(mSaveMe.isChecked())
				{
					// When "save me" is checked, the password is kept for the next launch.
					// Otherwise the saved password is overwritten with an empty string, which
					// onCreate treats as nothing to prefill.
					SharedPreferencesUtils.writeSharedPreferences(this, "loginSaveMe", "1");
					SharedPreferencesUtils.writeSharedPreferences(this, "loginUserPassword", mPasswordEditText.getText().toString());
				}
				else
				{
					SharedPreferencesUtils.writeSharedPreferences(this, "loginSaveMe", "0");
					SharedPreferencesUtils.writeSharedPreferences(this, "loginUserPassword", "");
				}
				// The username is saved on every successful login, whatever the checkbox state.
				SharedPreferencesUtils.writeSharedPreferences(this, "loginUserName", mUserNameEditText.getText().toString());
				//转入页面跳转
				Intent intent = new Intent(LoginActivity.this, GroupChooseActivity.class);
				startActivity(intent);
				// Finishing removes the login screen from the back stack, so pressing back from
				// GroupChooseActivity does not return here.
				LoginActivity.this.finish();
			}
		}
		//获取版本列表
		else if(arg.type == 0)
		{
			UpdateInfo info = (UpdateInfo)arg.arg;
			// A null UpdateInfo means the check itself failed. A non-null one without a new
			// version does nothing.
			if(info != null)
			{
				//如果有新版本
				if(info.hasNewVersion())
				{
					ILoadingMessage message = new ILoadingMessage();
					message.type = 2;
					message.customerLaodingDialog = this.mDownlaodDialog;
					message.arg = info;
					// selfControl and customerLaodingDialog are set so this load can use the
					// download dialog. The message is stored on the dialog so
					// downloadAndInstallNewVersion can fetch it back.
					message.selfControl = true;
					this.mDownlaodDialog.setArg(message);
					
					//开始下载
					int ret = this.getAgentApplication().startDownloadNewVersion(info, this.mDownlaodDialog.getDownloadHandler());
					
					// The return code from startDownloadNewVersion decides the step: STARTED shows
					// progress, ALREADY_DONE installs at once, NOTHING_TO_DO is ignored, and any
					// other code is shown to the user.
					switch (ret) 
					{
						//下载已开始，显示下载进度
						case UpdateManager.DOWNLOAD_STARTED:
						{
							downloadAndInstallNewVersion(this.mDownlaodDialog);
							break;
						}
	
						//已经下载最新版本
						case UpdateManager.DOWNLOAD_ALREADY_DONE:
						{
							// The package path is built from the application name and latest
							// version. For example, name "app" and version "1.2" give
							// "/sdcard/app_1.2.apk". It must match the type 2 branch below.
							String downloadPath = "/sdcard" + File.separator 
									+ this.getAgentApplication().getName() + "_" + info.getLatestVersion() + ".apk";
							this.getAgentApplication().install(downloadPath);
							break;
						}
						
						//无需处理
						case UpdateManager.DOWNLOAD_NOTHING_TO_DO:
						{
							break;
						}
						default:
						{
							MyToast toast = new MyToast(LoginActivity.this);
	    					// The raw return code is appended to the message so the failure reason
	    					// is visible.
	    					toast.setMessage("有新版本需要更新，但下载失败，请稍后再试" + "code : " + ret);
	    					toast.show();
	    					break;
						}
					}
				}
			}
			else
			{
				MyToast toast = new MyToast(LoginActivity.this);
				toast.setMessage("获取版本信息失败");
				toast.show();
			}
		}
		else if(arg.type == 2)
		{
			// Type 2 results come from the download dialog's load. Flag 0 means the download
			// finished, and the same path as the ALREADY_DONE case is installed.
			if(arg.flag == 0)
			{
				UpdateInfo info = (UpdateInfo)arg.arg;
				String downloadPath = "/sdcard" + File.separator 
						+ this.getAgentApplication().getName() + "_" + info.getLatestVersion() + ".apk";
				this.getAgentApplication().install(downloadPath);
			}
			else
			{
				MyToast toast = new MyToast(LoginActivity.this);
				toast.setMessage("下载更新包失败");
				toast.show();
			}
		}
		
	}//end processAfterLoadingData															

}//end class LoginActivity
