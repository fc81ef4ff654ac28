package com.lorrirex.servicetransparent.service;

import android.content.Context;

import com.lorrirex.common.data.DataResult;
import com.lorrirex.common.data.RouterDataParam;
import com.lorrirex.common.enums.CipherType;
import com.lorrirex.common.mobile.MobileUtil;
import com.lorrirex.common.net.http.HttpClient;
import com.lorrirex.servicetransparent.annotation.utils.BaseActivity;
import com.lorrirex.servicetransparent.beans.SystemLoginBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据获取类，发送服务请求并交由适配器处理响应
 */
public class DataFetcher {
    public static String DATASETFIX = "\u0011";//数据集分割符
    public static String STARTFIX = "\u0012";//起始符
    public static String ENDFIX = "\u0013";//终止符
    public static String TABLEFIX = "\u0014";//表分割符
    public static String FINISHFIX = "\u0015";//结束符
    public static String ROWFIX = "\u000E";//数据行分割符
    public static String COLFIX = "\u000F";//数据列分割符

    private String ipAddress;
    private BaseDataFetchBean<?, ?> mAdapter;
    private Context context;
    private String port;
    private int timeout;

    public static final int NETMUTUAL_TYPE_NETERROR = 0;//网络不正常
    public static final int NETMUTUAL_TYPE_NETSUCCESS = 1;//网络交互正常
    public static final int NETMUTUAL_TYPE_RETURNDATA = 2;//从返回值获取数据
    public static final int NETMUTUAL_TYPE_GETDATAERROR = 3;//获取数据错误

    public DataFetcher(Context context, int timeout, BaseDataFetchBean<?, ?> adapter) {
        this.ipAddress = SharedPreferencesUtils.readSharedPreferences(context,"ServiceIP");
        this.context = context;
        this.mAdapter = adapter;
        this.timeout = timeout;
    }

    public DataFetcher(Context context, BaseDataFetchBean<?, ?> adapter) {
        this(context, 30000, adapter);
    }

    public int Fetch() {
        return fetchData();
    }

    public BaseDataFetchBean<?, ?> getAdapter() {
        return this.mAdapter;
    }

    private int fetchData() {

        int resultCode = -1;
        Map<String, Object> mapResult;
        try {
            mapResult = openSend(mAdapter.getRequestData(), mAdapter.getServiceId(), mAdapter.getMethodId());
            int code = ((Integer) mapResult.get("return_type")).intValue();
            if (code != NETMUTUAL_TYPE_NETERROR)//表示有数据返回
            {
                this.mAdapter.getResponseData(mapResult);
                resultCode = mAdapter.getResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultCode;
    }


    public HashMap<String, Object> openSend(Map<String, Object> reqParams, String serverId, String functionId) throws Exception {
        String url = "http://" + ipAddress + ":8001/LYAPPServer/WSDLServices";
        HashMap<String, Object> resultMap = new HashMap<String, Object>();
        RouterDataParam requestParam = new RouterDataParam();

        if (NetUtils.isNetworkConnected()) {
            BaseActivity.AgentApplication application = BaseActivity.AgentApplication.getInstance();
            reqParams.put("devicetype", String.valueOf(application.getDeviceType().value()));
            reqParams.put("devicetoken", MobileUtil.getDeviceId(this.context));
            reqParams.put("appname", application.getName());
            reqParams.put("appversion", "1.0.0");
            reqParams.put("ipaddress", NetUtils.getLocalIpAddress());

            if (this.mAdapter.needDynamicKey()) {
                SystemLoginBean systemLoginBean = (SystemLoginBean) BaseActivity.AgentApplication.getInstance().getGlobalStore("SystemUserInfo");
                reqParams.put("dynamickey", systemLoginBean.getDynamicKey());
                requestParam.setUserId(systemLoginBean.getUserid());

            }

            requestParam.setProtocolVesion("1.0");
            requestParam.setLan("zh-CN");
            requestParam.setDefault(true);
            requestParam.setCipherType(CipherType.None);
            requestParam.setServerCode(serverId);
            requestParam.setFounctionCode(functionId);
            requestParam.setParams(reqParams);
            HttpClient hc = new HttpClient(url, timeout);
            DataResult result = hc.send(requestParam);
            resultMap.put("return_type", NETMUTUAL_TYPE_RETURNDATA);
            resultMap.put("return_data", result);
        } else {
            resultMap.put("return_type", NETMUTUAL_TYPE_NETERROR);
        }
        return resultMap;
    }
}
