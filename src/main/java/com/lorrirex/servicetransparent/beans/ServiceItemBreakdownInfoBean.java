/*
 * Holds one work record of a repair order: order, vehicle and staff ids, the fault type, title,
 * standard and description, assign, begin and end dates, a status code with its text, shift,
 * ordering, a timeout flag, a quantity and a reason. The STATUS_ constants list the codes 1 to 9,
 * though setStatus accepts any int. writeToParcel and createFromParcel in CREATOR both walk the
 * same 24 values in the same order, and any mismatch would put every later value into the wrong
 * field.
 */
package com.lorrirex.servicetransparent.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceItemBreakdownInfoBean implements Parcelable
{
    /**
     * Codes run from 1 to 9; the first is the state before assignment, and the three
     * STATUS_INTERRUPT_ codes 4 to 6 are the interrupted states.
     */
    public static final int STATUS_WAIT_ASSIGN = 1;
    public static final int STATUS_ASSIGN = 2;// 已分配
    public static final int STATUS_BEGIN = 3; // 已开工
    public static final int STATUS_INTERRUPT_WAIT = 4;// 中断未处理。中断
    public static final int STATUS_INTERRUPT_PENDDING = 5;// 中断处理中。中断
    public static final int STATUS_INTERRUPT_PAUSE = 6;// 中断派工。中断

    /**
     * Codes 7 to 9 follow the interrupt codes; nothing in this class checks status against this
     * list or limits which code may follow which.
     */
    public static final int STATUS_REJECT = 7;// 已打回
    public static final int STATUS_PASS = 8;// 已通过
    public static final int STATUS_FINISH = 9;//已完成
    /**
     * 维修作业记录ID
     */
    private String itemId;
    /**
     * 维修单ID
     */
    private String repairOrderId;
    private String repairOrderCode;
    private String carLicence;// 车牌号
    /**
     * The id field keeps this exact spelling in its accessors, so callers use getEmplyeeId and
     * setEmplyeeId.
     */
    private String employee;
    private String emplyeeId;
    private String repairGroupId;
    private String qcId;
    /**
     * 故障类型
     */
    private int breakDownType;
    private String breakDownTypeName;
    private String breakDownId;
    private String breakDownTitle;
    /**
     * 故障标准
     */
    private String standard;
    /**
     * 故障描述
     */
    private String description;
    private String assignDate;
    private String beginDate;
    private String endDate;
    /**
     * status is the numeric code to compare against the STATUS_ constants; statusString is a
     * separate field not derived from it, so setting one never updates the other.
     */
    private int status;
    private String statusString;
    private String shift;
    /**
     * order and isTimeout are plain ints that default to 0; isTimeout is an int rather than a
     * boolean, so the meaning of each value rests with its callers.
     */
    private int order;
    private int isTimeout;
    /**
     * saleWorkQty is kept as a string, so no numeric parsing or range check happens here.
     */
    private String saleWorkQty;
    private String reason;
    public String getRepairOrderId()
    {
        return repairOrderId;
    }

    public void setRepairOrderId(String repairOrderId)
    {
        this.repairOrderId = repairOrderId;
    }

    public String getRepairOrderCode()
    {
        return repairOrderCode;
    }

    public void setRepairOrderCode(String repairOrderCode)
    {
        this.repairOrderCode = repairOrderCode;
    }

    public String getEmployee()
    {
        return employee;
    }

    public void setEmployee(String employee)
    {
        this.employee = employee;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }

    public int getBreakDownType()
    {
        return breakDownType;
    }

    public void setBreakDownType(int breakDownType)
    {
        this.breakDownType = breakDownType;
    }

    public String getBreakDownTypeName()
    {
        return breakDownTypeName;
    }

    public void setBreakDownTypeName(String breakDownTypeName)
    {
        this.breakDownTypeName = breakDownTypeName;
    }

    public String getBreakDownId()
    {
        return breakDownId;
    }

    public void setBreakDownId(String breakDownId)
    {
        this.breakDownId = breakDownId;
    }

    public String getBreakDownTitle()
    {
        return breakDownTitle;
    }

    public void setBreakDownTitle(String breakDownTitle)
    {
        this.breakDownTitle = breakDownTitle;
    }

    public String getStandard()
    {
        return standard;
    }

    public void setStandard(String standard)
    {
        this.standard = standard;
    }

    public String getAssignDate()
    {
        return assignDate;
    }

    public void setAssignDate(String assignDate)
    {
        this.assignDate = assignDate;
    }

    public String getBeginDate()
    {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate)
    {
        this.endDate = endDate;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getStatusString()
    {
        return statusString;
    }

    public void setStatusString(String statusString)
    {
        this.statusString = statusString;
    }

    public String getShift()
    {
        return shift;
    }

    public void setShift(String shift)
    {
        this.shift = shift;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public String getEmplyeeId()
    {
        return emplyeeId;
    }

    public void setEmplyeeId(String emplyeeId)
    {
        this.emplyeeId = emplyeeId;
    }

    public String getQcId()
    {
        return qcId;
    }

    public void setQcId(String qcId)
    {
        this.qcId = qcId;
    }

    public String getRepairGroupId()
    {
        return repairGroupId;
    }

    public void setRepairGroupId(String repairGroupId)
    {
        this.repairGroupId = repairGroupId;
    }

    public String getCarLicence()
    {
        return carLicence;
    }

    public void setCarLicence(String carLicence)
    {
        this.carLicence = carLicence;
    }

    public int getIsTimeout()
    {
        return isTimeout;
    }

    public void setIsTimeout(int isTimeout)
    {
        this.isTimeout = isTimeout;
    }

    public String getSaleWorkQty()
    {
        return saleWorkQty;
    }

    public void setSaleWorkQty(String saleWorkQty)
    {
        this.saleWorkQty = saleWorkQty;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason(String reason)
    {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The strings are written first, then fault data, dates and status; writeInt is used only
        // for breakDownType, status, order and isTimeout.
        parcel.writeString(itemId);
        parcel.writeString(repairOrderId);
        parcel.writeString(repairOrderCode);
        parcel.writeString(carLicence);
        parcel.writeString(employee);
        parcel.writeString(emplyeeId);
        parcel.writeString(repairGroupId);
        parcel.writeString(qcId);
        parcel.writeInt(breakDownType);
        // breakDownId is written before breakDownTypeName, the reverse of the declaration order,
        // and createFromParcel reads them in the same swapped order.
        parcel.writeString(breakDownId);
        parcel.writeString(breakDownTypeName);
        parcel.writeString(breakDownTitle);
        parcel.writeString(standard);
        parcel.writeString(description);
        parcel.writeString(assignDate);
        parcel.writeString(beginDate);
        parcel.writeString(endDate);
        // status, order and isTimeout go out with writeInt, so the reader must call readInt at
        // exactly these positions, the 18th, 21st and 22nd values.
        parcel.writeInt(status);
        parcel.writeString(statusString);
        parcel.writeString(shift);
        parcel.writeInt(order);
        parcel.writeInt(isTimeout);
        parcel.writeString(saleWorkQty);
        parcel.writeString(reason);
    }

    public static final Creator<ServiceItemBreakdownInfoBean> CREATOR = new Creator<ServiceItemBreakdownInfoBean>()
    {
        @Override
        public ServiceItemBreakdownInfoBean createFromParcel(Parcel parcel) {
            // Builds the bean with the default constructor and assigns fields directly, taking
            // values in the order writeToParcel produced; for example the ninth value read is the
            // int breakDownType.
            ServiceItemBreakdownInfoBean bean = new ServiceItemBreakdownInfoBean();
            bean.itemId = parcel.readString();
            bean.repairOrderId = parcel.readString();
            bean.repairOrderCode = parcel.readString();
            bean.carLicence = parcel.readString();
            bean.employee = parcel.readString();
            bean.emplyeeId = parcel.readString();
            bean.repairGroupId = parcel.readString();
            bean.qcId = parcel.readString();
            bean.breakDownType = parcel.readInt();

            // Same swapped order as the writer: the id comes first, then the type name.
            bean.breakDownId = parcel.readString();
            bean.breakDownTypeName = parcel.readString();
            bean.breakDownTitle = parcel.readString();
            bean.standard = parcel.readString();
            bean.description = parcel.readString();

            bean.assignDate = parcel.readString();
            bean.beginDate = parcel.readString();
            bean.endDate = parcel.readString();
            // status is read back as a raw int, so a code outside 1 to 9 passes through unchanged.
            bean.status = parcel.readInt();
            bean.statusString = parcel.readString();
            bean.shift = parcel.readString();
            bean.order = parcel.readInt();
            bean.isTimeout = parcel.readInt();
            bean.saleWorkQty = parcel.readString();
            bean.reason = parcel.readString();
            return bean;
        }

        @Override
        public ServiceItemBreakdownInfoBean[] newArray(int i)
        {
            // Returns an array of length i with every slot null.
            return new ServiceItemBreakdownInfoBean[i];
        }
    };
}
