/*
 * Queries consumable check items for one repair order and turns the reply into ConsumerItemBean
 * entries. getRequestData builds a delimited command string from the request bean and the dealer
 * id of the stored user. parseResponseData splits the reply into a status code and a payload, then
 * cuts the payload into rows and columns. Each row is mapped by its first column: "record" rows
 * and "basedata" rows keep the same values at different column positions. Parsed beans are
 * appended to the list passed to the constructor.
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
 * 耗材查询数据适配器
 * 
 */
public class ConsumersItemInfoRequestAdapter extends
        BaseDataAdapter<ServiceItemInfoBean, List<ConsumerItemBean>> {

    /**
     * Column positions within a "basedata" row, where column 0 holds the row type; the highest
     * index used is 9, so such a row needs at least 10 columns or reading it throws
     * ArrayIndexOutOfBoundsException.
     */
    private final static int BASEDATA_ITEM_TYPE = 3;
    private final static int BASEDATA_ITEM_NAME = 4;
    private final static int BASEDATA_CHECK_VALUE = 8;
    private final static int BASEDATA_INITIAL_VALUE = 7;
    private final static int BASEDATA_LIMIT_VALUE = 6;
    private final static int BASEDATA_WARN_LINE = 9;

    /**
     * Column positions within a "record" row; the same value sits elsewhere than in basedata rows
     * (check value is column 7 here, 8 there), and the highest index, 10, needs at least 11
     * columns.
     */
    private final static int RECORD_ITEM_ID = 1;
    private final static int RECORD_CHECK_VALUE = 7;
    private final static int RECORD_INITIAL_VALUE = 9;
    private final static int RECORD_WARN_LINE = 10;
    private final static int RECORD_LIMIT_VALUE = 8;
    private final static int RECORD_ITEM_TYPE = 3;
    private final static int RECORD_ITEM_NAME = 4;

    /**
     * Supplies the dealer id sent as the second request field.
     */
    private UserBean user = null;

    /**
     * 
     * @param requestBean 请求数据模型
     * @param responseBean 返回数据模型
     */
    public ConsumersItemInfoRequestAdapter(ServiceItemInfoBean requestBean,
            List<ConsumerItemBean> responseBean, UserBean user) {
        super(requestBean, responseBean);

        this.user = user;
    }

    @Override
    protected String getRequestData() {

        // Layout: command name, STARTFIX, then repair order id, dealer id, car type code and car
        // serial code joined by ENDFIX; any of these getters returning null throws
        // NullPointerException, which the catch below does not handle.
        StringBuffer request = new StringBuffer();
        ServiceItemInfoBean itemInfoBean = this.getRequestBean();

        try {

            // Each value is encoded with the platform default charset and decoded as UTF-8, which
            // leaves the text unchanged when the default charset is UTF-8.
            request.append(new String("ST_GetRepairRecodeOrBasedata"
                    .getBytes(), "UTF-8"));
            request.append(DataFetcher.STARTFIX);
            request.append(new String(itemInfoBean.getRepairOrderId()
                    .getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(user.getDlrId().getBytes(), "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(itemInfoBean.getCarTypeCode().getBytes(),
                    "UTF-8"));
            request.append(DataFetcher.ENDFIX);
            request.append(new String(itemInfoBean.getCarSerialCode().getBytes(),
                    "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        System.out.println("ST_GetRepairRecordOrBasedata : "
                + request.toString());

        return request.toString();
    }

    @Override
    protected int parseResponseData(String data) throws IOException {

        List<ConsumerItemBean> serviceItems = this.getResponseBean();

        // String.split treats FINISHFIX as a regular expression and drops trailing empty strings,
        // so a reply with an empty payload yields one part and fails the length check.
        String[] parts = data.split(DataFetcher.FINISHFIX);

        if (parts.length != 2)
            throw new IOException();

        System.out.println("result : " + parts[0] + " | data :" + parts[1]);

        // A non-numeric status throws NumberFormatException; only status 1 leads to parsing rows.
        int result = Integer.parseInt(parts[0]);
        if (result == 1) {

            String[] rows = parts[1].split(DataFetcher.ROWFIX);

            // Counts every row, basedata rows included, but is stored only on record rows; for
            // rows basedata then record, the record gets index 2.
            int rowIndex = 0;

            for (String row : rows) {

                rowIndex++; // 行数加1
                System.out.println("row : " + row);

                ConsumerItemBean item = new ConsumerItemBean();

                // The -1 limit keeps trailing empty columns, so blank last fields are read as "".
                String[] cols = row.split(DataFetcher.COLFIX, -1);

                String type = cols[0];

                // A row whose type is neither value is still added, as a bean with no fields set.
                if (type.equals("record")) {
                    item.setIndex(rowIndex);
                    item.setItemId("");
                    item.setCheckValue(cols[RECORD_CHECK_VALUE]);// 检测值
                    item.setInitValue(cols[RECORD_INITIAL_VALUE]);// 初始值
                    item.setCheckItem(cols[RECORD_CHECK_VALUE]);// 检测项
                    item.setAlarmLevel(cols[RECORD_WARN_LINE]);// 预警值
                    item.setLimitLevel(cols[RECORD_LIMIT_VALUE]);// 极限值
                    item.setCheckItem(cols[RECORD_ITEM_NAME]);// 检测项名
                    item.setCheckItemType(cols[RECORD_ITEM_TYPE]);// 检查项类型
                    item.setItemId(cols[RECORD_ITEM_ID]);// 维修项id

                } else if (type.equals("basedata")) {

                    item.setCheckValue(cols[BASEDATA_CHECK_VALUE]);// 检测值
                    item.setInitValue(cols[BASEDATA_INITIAL_VALUE]);// 初始值
                    item.setCheckItem(cols[BASEDATA_CHECK_VALUE]);// 检测项
                    item.setAlarmLevel(cols[BASEDATA_WARN_LINE]);// 预警值
                    item.setLimitLevel(cols[BASEDATA_LIMIT_VALUE]);// 极限值
                    item.setCheckItem(cols[BASEDATA_ITEM_NAME]);// 检测项名
                    item.setCheckItemType(cols[BASEDATA_ITEM_TYPE]);// 检查项类型
                    item.setItemId("");// 维修项id

                }

                serviceItems.add(item);

            }

            // Success is reported to the caller as 0; any other status is returned unchanged and
            // the list is left as it was.
            result = 0;
        }

        return result;
    }

}
