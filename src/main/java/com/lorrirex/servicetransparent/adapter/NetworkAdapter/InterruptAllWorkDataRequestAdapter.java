/*
 * Sends a break-work command for several work breakdown entries with one shared interruption
 * reason and type, and keeps the server's reply text. getRequestData writes nine fields per entry,
 * joined by ENDFIX, with entries separated by COLFIX. parseResponseData checks the status code and
 * appends the success payload to the caller's StringBuffer. Unlike the other adapters here, the
 * built request is not printed.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.InterruptInfoBean;
import com.lorrirex.servicetransparent.beans.ServiceItemBreakdownInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * 中断时工工时数据适配器
 *
 */
public class InterruptAllWorkDataRequestAdapter extends BaseDataAdapter<ArrayList<ServiceItemBreakdownInfoBean>, StringBuffer> {

    /**
     * Supplies system user id, dealer id, user id and user name repeated in every entry.
     */
    private UserBean userBean = null;
    /**
     * Its reason code and break type start every entry, so all entries share the same
     * interruption.
     */
    private InterruptInfoBean interruptInfoBean = null;

    /**
     *
     * @param requestBean   请求数据模型
     * @param responseBean  返回数据模型
     */
    public InterruptAllWorkDataRequestAdapter(ArrayList<ServiceItemBreakdownInfoBean> requestBean,
                                              StringBuffer responseBean,
                                              UserBean userBean,InterruptInfoBean interruptInfoBean) {
        super(requestBean, responseBean);

        this.userBean = userBean;
        this.interruptInfoBean = interruptInfoBean;
    }
    @Override
    protected String getRequestData() {


        StringBuffer request = new StringBuffer();
        // Current entry position, used only to leave out the separator after the last entry.
        int i = 0;

        ArrayList<ServiceItemBreakdownInfoBean> beans = this.getRequestBean();

        try {

            request.append(new String("ST_BreakWork".getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);

            // Field order per entry: reason code, break type, item id, breakdown id, system user
            // id, dealer id, repair order id, user id, user name; dealer id comes before repair
            // order id here, the reverse of the complete-work requests.
            for (ServiceItemBreakdownInfoBean bean:beans) {

                // String.valueOf converts the reason code and break type to text before encoding.
                request.append(new String(String.valueOf(interruptInfoBean.getBreakReasonCode()).getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(String.valueOf(interruptInfoBean.getBreakType()).getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getItemId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getBreakDownId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getSystemUserId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getDlrId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(bean.getRepairOrderId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getUserId().getBytes(), "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(userBean.getUserName().getBytes(), "UTF-8"));

                // With two entries, COLFIX is written only between them; an empty list leaves just
                // the name and STARTFIX.
                if(i != beans.size() -1){
                    request.append(DataFetcher.COLFIX); //列数分割符号
                }

                i++;

            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {
        StringBuffer sb = this.getResponseBean();

        // Split drops trailing empty strings, so a reply with nothing after FINISHFIX fails the
        // length check with IOException.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // Status 1 becomes 0 once the payload is appended; other statuses are returned unchanged
        // with the buffer untouched.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {
            sb.append(parts[1]);
            result =0;
        }

        return result;
    }
}
