/*
 * Uploads consumable check results for one repair order and reads back the server's reply text.
 * getRequestData turns each ConsumerItemBean in the request list into ten fields, taking the
 * repair order id from the stored ServiceItemInfoBean and dealer and user ids from the stored
 * UserBean. parseResponseData checks the status code and, on success, appends the payload to the
 * StringBuffer given to the constructor.
 */
package com.lorrirex.servicetransparent.adapter.NetworkAdapter;

import com.lorrirex.servicetransparent.beans.ConsumerItemBean;
import com.lorrirex.servicetransparent.beans.ServiceItemInfoBean;
import com.lorrirex.servicetransparent.beans.UserBean;
import com.lorrirex.servicetransparent.service.BaseDataAdapter;
import com.lorrirex.servicetransparent.service.DataFetcher;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 耗材检测结果上传数据适配器
 * 
 */
public class ConsumersItemResultUploadAdapter extends
        BaseDataAdapter<List<ConsumerItemBean>, StringBuffer> {

    /**
     * Supplies the dealer id and system user id repeated in every item's fields.
     */
    private UserBean user = null;
    /**
     * Supplies the repair order id that starts every item's fields.
     */
    private ServiceItemInfoBean bean = null;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public ConsumersItemResultUploadAdapter(List<ConsumerItemBean> requestBean,
            StringBuffer responseBean, ServiceItemInfoBean bean, UserBean user) {
        super(requestBean, responseBean);

        this.bean = bean;
        this.user = user;
    }

    @Override
    protected String getRequestData() {

        // Within an item, fields are joined by ENDFIX; items are joined by COLFIX. For two items:
        // name, STARTFIX, ten fields, COLFIX, ten fields. An empty list gives only the name and
        // STARTFIX.
        StringBuffer request = new StringBuffer();
        List<ConsumerItemBean> itemInfoBeans = this.getRequestBean();

        // Position of the current item, used only to skip the separator after the last one.
        int index = 0; // 索引号

        try {

            request.append(new String("ST_SaveMaintainCheck".getBytes(),
                    "UTF-8"));
            request.append(DataFetcher.STARTFIX);

            // A null getter on any item or on the stored beans throws NullPointerException out of
            // this method.
            for (ConsumerItemBean item : itemInfoBeans) {

                request.append(new String(bean.getRepairOrderId().getBytes(),
                        "UTF-8"));
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getCheckItemType().getBytes(),
                        "UTF-8")); // 检测项类型
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getCheckItem().getBytes(),
                        "UTF-8")); // 检测项
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getCheckValue().getBytes(),
                        "UTF-8")); // 检测值
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getInitValue().getBytes(),
                        "UTF-8")); // 初始值
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getLimitLevel().getBytes(),
                        "UTF-8")); // 极限值
                request.append(DataFetcher.ENDFIX);
                request.append(new String(user.getDlrId().getBytes(), "UTF-8")); // 渠道代码
                request.append(DataFetcher.ENDFIX);
                request.append(new String(user.getSystemUserId().getBytes(),
                        "UTF-8")); // 用户id
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getAlarmLevel().getBytes(),
                        "UTF-8")); // 警告值
                request.append(DataFetcher.ENDFIX);
                request.append(new String(item.getItemId().getBytes(), "UTF-8")); // 维修项id

                // With three items, COLFIX is appended after indices 0 and 1 but not after 2.
                if (index != itemInfoBeans.size() - 1) {
                    request.append(DataFetcher.COLFIX); // 列符号
                }

                index++; // 索引加1
            }

        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // for these calls.
            e.printStackTrace();
        }

        System.out.println("ST_SaveMaintainCheck : " + request.toString());

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {

        // The caller's buffer is appended to, not cleared, so parsing twice into the same buffer
        // concatenates both payloads.
        StringBuffer sb = this.getResponseBean();

        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // A status of 1 becomes 0 after the payload is stored; other statuses are returned as they
        // are, leaving the buffer untouched.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {
            sb.append(parts[1]);
            result = 0;
        }

        return result;
    }

}
