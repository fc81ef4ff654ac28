/*
 * Holds one item entry of a repair order: vehicle and customer details, dates, a status code and
 * text, a cleaning flag, car type and series codes, and service and workstation data. It
 * implements Parcelable: writeToParcel emits 24 values and CREATOR reads them back in the same
 * order, so a change on one side must be mirrored on the other. Only status, isWait and isFirst
 * travel as ints; the boolean needClean is turned into a string on the way out and back into a
 * boolean on the way in.
 */
package com.lorrirex.servicetransparent.beans;

import android.os.Parcel;
import android.os.Parcelable;

/** order 的项目列表 */
public class ServiceItemInfoBean implements Parcelable
{
	/** 车辆识别代号 */
	private String vin;
	/** 其他项目 */
	private String itemText;
	/** ID */
	private String itemId;
	/** 维修单ID */
	private String repairOrderId;
	/** 顾客名 */
	private String userName;
	/** 服务顾问 */
	private String serviceUserName;
	/** 车辆型号 */
	private String model;
	/** 扫码时间 */
	private String submitDate;
	/** 维修结束时间 */
	private String repairDate;
	/** 状态 */
	private int status;
	/** 状态文字 */
	private String statusString;
	/** 是否需要清洗 */
	private boolean needClean;
	/** 车型代码 */
	private String carTypeCode;
	/** 最大维修类型 */
	private String maxBusinessType;
	/** 推荐项目 */
	private String recommendItem;
	/** 移交资料 */
	private String handinData;
	/** 车系代码 */
	private String carSerialCode;
	/**
	 * isWait has no doc comment; like isFirst it is an int that defaults to 0 and travels with
	 * writeInt and readInt.
	 */
	private int isWait;
	/** 服务类型 */
	private String serviceName;
	/** 是首次进店 */
	private int isFirst;
	
	/** 维修单号 */
	private String repairOrderCode;
	/** 施工站ID */
	private String workStationId;
	/** 施工站名称*/
	private String workStationName;
	/** 是否外出维修*/
	private String journey;

	/**
	 * @return the repairOrderCode
	 */
	public String getRepairOrderCode() {
		return repairOrderCode;
	}

	/**
	 * @param repairOrderCode the repairOrderCode to set
	 */
	public void setRepairOrderCode(String repairOrderCode) {
		this.repairOrderCode = repairOrderCode;
	}

	public String getVin() {
		return this.vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getItemText() {
		return this.itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public String getItemId() {
		return this.itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the submitDate
	 */
	public String getSubmitDate() {
		return submitDate;
	}

	/**
	 * @param submitDate the submitDate to set
	 */
	public void setSubmitDate(String submitDate) {
		this.submitDate = submitDate;
	}

	/**
	 * @return the serviceUserName
	 */
	public String getServiceUserName() {
		return serviceUserName;
	}

	/**
	 * @param serviceUserName the serviceUserName to set
	 */
	public void setServiceUserName(String serviceUserName) {
		this.serviceUserName = serviceUserName;
	}

	/**
	 * @return the needClean
	 */
	public boolean isNeedClean() {
		return needClean;
	}

	/**
	 * @param needClean the needClean to set
	 */
	public void setNeedClean(boolean needClean) {
		this.needClean = needClean;
	}

	/**
	 * status is a bare int, and this class defines no constants or checks for its values.
	 */
	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * @return the repairOrderId
	 */
	public String getRepairOrderId() {
		return repairOrderId;
	}

	/**
	 * @param repairOrderId the repairOrderId to set
	 */
	public void setRepairOrderId(String repairOrderId) {
		this.repairOrderId = repairOrderId;
	}

	public String getStatusString() {
		return this.statusString;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}

	public String getRepairDate() {
		return this.repairDate;
	}

	public void setRepairDate(String repairDate) {
		this.repairDate = repairDate;
	}

	/** 车型代码 */
	public String getCarTypeCode() {
		return this.carTypeCode;
	}

	public void setCarTypeCode(String carTypeCode) {
		this.carTypeCode = carTypeCode;
	}

	/** 最大维修类型 */
	public String getMaxBusinessType() {
		return this.maxBusinessType;
	}

	public void setMaxBusinessType(String maxBusinessType) {
		this.maxBusinessType = maxBusinessType;
	}

	/** 推荐项目 */
	public String getRecommendItem() {
		return this.recommendItem;
	}

	public void setRecommendItem(String recommendItem) {
		this.recommendItem = recommendItem;
	}

	/** 移交资料 */
	public String getHandinData() {
		return this.handinData;
	}

	public void setHandinData(String handinData) {
		this.handinData = handinData;
	}

	/** 车系代码 */
	public String getCarSerialCode() {
		return this.carSerialCode;
	}

	public void setCarSerialCode(String carSerialCode) {
		this.carSerialCode = carSerialCode;
	}

	public int getIsWait() {
		return this.isWait;
	}

	public void setIsWait(int isWait) {
		this.isWait = isWait;
	}

	/** 服务类型 */
	public String getServiceName() {
		return this.serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/** 是首次进店 */
	public int getIsFirst() {
		return this.isFirst;
	}

	public void setIsFirst(int isFirst) {
		this.isFirst = isFirst;
	}
	
	public String getWorkStationId() {
		return workStationId;
	}

	public void setWorkStationId(String workStationId) {
		this.workStationId = workStationId;
	}

	public String getWorkStationName() {
		return workStationName;
	}

	public void setWorkStationName(String workStationName) {
		this.workStationName = workStationName;
	}

	/**
	 * journey is a string, so it holds whatever text was set and is copied as-is through the
	 * parcel.
	 */
	public String getJourney() {
		return journey;
	}

	public void setJourney(String journey) {
		this.journey = journey;
	}


	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(vin);
		parcel.writeString(itemText);
		parcel.writeString(itemId);
		parcel.writeString(repairOrderId);
		// Uses the getter instead of the field, which writes the same value because
		// getRepairOrderCode only returns repairOrderCode.
		parcel.writeString(getRepairOrderCode());
		parcel.writeString(userName);
		parcel.writeString(serviceUserName);
		parcel.writeString(model);
		parcel.writeString(submitDate);
		parcel.writeString(repairDate);
		// status, isWait and isFirst are the int slots, at the 11th, 19th and 21st positions;
		// every other value goes out as a string.
		parcel.writeInt(status);
		parcel.writeString(statusString);
		// The boolean is stored as a string, "是" when true and "否" when false, so this slot is
		// never null.
		parcel.writeString(needClean ? "是" : "否");
		parcel.writeString(carTypeCode);
		parcel.writeString(maxBusinessType);
		parcel.writeString(recommendItem);
		parcel.writeString(handinData);
		parcel.writeString(carSerialCode);
		parcel.writeInt(isWait);
		parcel.writeString(serviceName);
		parcel.writeInt(isFirst);
		parcel.writeString(workStationId);
		parcel.writeString(workStationName);
		parcel.writeString(journey);
	}

	public static final Creator<ServiceItemInfoBean> CREATOR = new Creator<ServiceItemInfoBean>() 
	{
        @Override
        public ServiceItemInfoBean createFromParcel(Parcel parcel) 
        {
        	// Reads values in the exact order writeToParcel wrote them; for example the 13th value
        	// is the needClean string.
        	ServiceItemInfoBean itemBean = new ServiceItemInfoBean();
        	itemBean.vin = parcel.readString();
            itemBean.itemText = parcel.readString();
            itemBean.itemId = parcel.readString();
            itemBean.repairOrderId = parcel.readString();
            // Goes through setRepairOrderCode, which only assigns, so the result is the same as
            // direct field access.
            itemBean.setRepairOrderCode(parcel.readString());
            itemBean.userName = parcel.readString();
            itemBean.serviceUserName = parcel.readString();
            itemBean.model = parcel.readString();
            itemBean.submitDate = parcel.readString();
            itemBean.repairDate = parcel.readString();
            itemBean.status = parcel.readInt();
            itemBean.statusString = parcel.readString();
            // needClean becomes true only when the string equals "是"; "否" or any other text gives
            // false, and the equals call relies on writeToParcel never writing null here.
            itemBean.needClean = parcel.readString().equals("是");
            itemBean.carTypeCode = parcel.readString();
    		itemBean.maxBusinessType = parcel.readString();
    		itemBean.recommendItem = parcel.readString();
    		itemBean.handinData = parcel.readString();
    		itemBean.carSerialCode = parcel.readString();
    		itemBean.isWait = parcel.readInt();
    		itemBean.serviceName = parcel.readString();
    		itemBean.isFirst = parcel.readInt();
    		itemBean.workStationId = parcel.readString();
    		itemBean.workStationName = parcel.readString();
    		itemBean.journey = parcel.readString();
        	return itemBean;
        }

        @Override
        public ServiceItemInfoBean[] newArray(int i) 
        {
        	// Returns an array of length i with every slot null.
        	return new ServiceItemInfoBean[i];
        }
    };
}
