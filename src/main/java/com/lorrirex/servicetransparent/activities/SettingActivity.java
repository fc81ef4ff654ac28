/*
 * Lets the user set the service IP address, which is kept in shared preferences under "ServiceIP".
 * On open, the editor is pre-filled with the stored value. Pressing the confirm button checks that
 * the input is non-null, non-empty and a dotted IPv4 address. Only a valid value is saved, and
 * then the activity closes.
 */
package com.lorrirex.servicetransparent.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorrirex.servicetransparent.R;
import com.lorrirex.servicetransparent.annotation.Activity;
import com.lorrirex.servicetransparent.annotation.Component;
import com.lorrirex.servicetransparent.annotation.CustomTitle;
import com.lorrirex.servicetransparent.annotation.utils.ActivityUtils;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.annotation.utils.ILoading;
import com.lorrirex.servicetransparent.service.SharedPreferencesUtils;
import com.lorrirex.servicetransparent.ui.MyToast;

import java.util.regex.Pattern;

@Activity(resId = R.layout.service_setting, customTitle = @CustomTitle(navigateTitle = "设置", backButton = true, logoutButton = false), noTitle = false, fullScreen = true)
public class SettingActivity extends BaseActivity {

    /**
     * 界面的组件的定义
     */
    @Component(resId = R.id.ipaddressEditor)
    private EditText ipAddressEditText;

    /**
     * The "setting" string names the click handler method below, so renaming that method breaks
     * the button.
     */
    @Component(resId = R.id.confirmBtn, onClickMethod = "setting", text = "设置")
    private Button confirmBtn;

    /**
     * 判断IP地址是否合法的正则表达式
     */
    private static final Pattern IPV4_PATTERN = Pattern
            .compile("^(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|[0-1]?\\d?\\d)){3}$");

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ActivityUtils utils = new ActivityUtils(this);
        utils.build();
        ipAddressEditText.setText(SharedPreferencesUtils.readSharedPreferences(SettingActivity.this, "ServiceIP"));
    }

    /**
     * 将从界面上获取的IP地址保存到Preferences文件中
     */
    @SuppressWarnings("unused")
    private void setting(View view){
        // The checks run in order and each failure shows a toast and returns, leaving the screen
        // open for correction.
        if(ipAddressEditText.getText() == null){
            MyToast toast = new MyToast(this);
            toast.setMessage("请输入IP地址");
            toast.show();
            return;
        }
        String ipaddr = ipAddressEditText.getText().toString();
        if(ipaddr.equals("")){
            MyToast toast = new MyToast(this);
            toast.setMessage("请输入IP地址");
            toast.show();
            return;
        }
        if(!IPV4_PATTERN.matcher(ipaddr).matches()){
            MyToast toast = new MyToast(this);
            toast.setMessage("IP地址格式错误");
            toast.show();
            return;
        }
        SharedPreferencesUtils.writeSharedPreferences(this, "ServiceIP", ipaddr);
        // Finishing only after a successful write means leaving by the back button keeps the
        // previous value.
        this.finish();
    }

    /**
     * This screen queues no loads, so both loading hooks are left empty.
     */
    @Override
    protected void processLoadingData(ILoading.ILoadingMessage arg) {

    }

    @Override
    protected void processAfterLoadingData(ILoading.ILoadingMessage arg) {

    }
}
