/*
 * Plain data holder for one check item: an int position plus string fields for the item name, its
 * checked and initial values, alarm and limit levels, item type and id. Every getter returns the
 * field as last set, and every setter stores its argument without checking it.
 */
package com.lorrirex.servicetransparent.beans;

public class ConsumerItemBean
{

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getCheckItem()
    {
        return checkItem;
    }

    public void setCheckItem(String checkItem)
    {
        this.checkItem = checkItem;
    }

    public String getCheckValue()
    {
        return checkValue;
    }

    public void setCheckValue(String checkValue)
    {
        this.checkValue = checkValue;
    }

    public String getInitValue()
    {
        return initValue;
    }

    public void setInitValue(String initValue)
    {
        this.initValue = initValue;
    }

    public String getAlarmLevel()
    {
        return alarmLevel;
    }

    public void setAlarmLevel(String alarmLevel)
    {
        this.alarmLevel = alarmLevel;
    }

    public String getLimitLevel()
    {
        return limitLevel;
    }

    public void setLimitLevel(String limitLevel)
    {
        this.limitLevel = limitLevel;
    }

    /**
     * Starts at 0 until setIndex runs, and nothing here keeps it unique or within a range.
     */
    private int index;
    /**
     * All the string fields start null, so a caller that reads one before its setter runs gets
     * null.
     */
    private String checkItem;
    private String checkValue;
    private String initValue;
    private String alarmLevel;
    private String limitLevel;
    private String checkItemType;
    private String itemId;

    public String getCheckItemType()
    {
        return checkItemType;
    }

    public void setCheckItemType(String checkItemType)
    {
        this.checkItemType = checkItemType;
    }

    public String getItemId()
    {
        return itemId;
    }

    public void setItemId(String itemId)
    {
        this.itemId = itemId;
    }



}
