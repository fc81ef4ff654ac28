/*
 * Plain data holder for one periodic maintenance entry: position, category and model, first- and
 * second-level item categories, a boolean result, and the item's name, type, maintenance type and
 * code. Unlike the other beans here it does not implement Parcelable, and every accessor only
 * reads or writes its own field.
 */
package com.lorrirex.servicetransparent.beans;

public class RegularMaintenanceItemBean
{
    private int index;
    private String category;
    private String model;
    private String itemCategory;// 一级项目
    private String itemCategorySecond;// 二级项目
    /**
     * Defaults to false until setResult runs, so an entry that was never set reads as a false
     * result; its getter is named getResult.
     */
    private boolean result;
    /**********************item********************/
    private String electromotionName;// itemname
    private String checkItem;// item类型
    /**
     * maintainType has no trailing comment and is a free string with no check on its value.
     */
    private String maintainType;
    private String electromotionCode;// itemid

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getModel()
    {
        return model;
    }

    public void setModel(String model)
    {
        this.model = model;
    }

    public String getItemCategory()
    {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory)
    {
        this.itemCategory = itemCategory;
    }

    public String getItemCategorySecond()
    {
        return itemCategorySecond;
    }

    public void setItemCategorySecond(String itemCategorySecond)
    {
        this.itemCategorySecond = itemCategorySecond;
    }

    public boolean getResult()
    {
        return result;
    }

    public void setResult(boolean result)
    {
        this.result = result;
    }

    public String getElectromotionName()
    {
        return electromotionName;
    }

    public void setElectromotionName(String electromotionName)
    {
        this.electromotionName = electromotionName;
    }

    public String getCheckItem()
    {
        return checkItem;
    }

    public void setCheckItem(String checkItem)
    {
        this.checkItem = checkItem;
    }

    public String getMaintainType()
    {
        return maintainType;
    }

    public void setMaintainType(String maintainType)
    {
        this.maintainType = maintainType;
    }

    public String getElectromotionCode()
    {
        return electromotionCode;
    }

    public void setElectromotionCode(String electromotionCode)
    {
        this.electromotionCode = electromotionCode;
    }




}
