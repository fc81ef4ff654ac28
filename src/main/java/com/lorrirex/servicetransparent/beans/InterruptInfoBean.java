/*
 * Carries one interruption record between Android components as a Parcelable: a type code with its
 * text, a reason code with its text, and start and end times as strings. writeToParcel writes the
 * six fields in a fixed order, and CREATOR reads them back in that same order into a fresh
 * instance, so the two lists must change together.
 */
package com.lorrirex.servicetransparent.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class InterruptInfoBean implements Parcelable
{
    private int breakType;
    private String breakTypeDesc;
    private int breakReasonCode;
    private String breakReasonDesc;
    /**
     * Start and end times stay plain strings, and no parsing or format check happens in this
     * class.
     */
    private String breakStartTime;
    private String breakEndTime;


    public int getBreakType()
    {
        return breakType;
    }

    public void setBreakType(int breakType)
    {
        this.breakType = breakType;
    }

    public String getBreakTypeDesc()
    {
        return breakTypeDesc;
    }

    public void setBreakTypeDesc(String breakTypeDesc)
    {
        this.breakTypeDesc = breakTypeDesc;
    }

    public int getBreakReasonCode()
    {
        return breakReasonCode;
    }

    public void setBreakReasonCode(int breakReasonCode)
    {
        this.breakReasonCode = breakReasonCode;
    }

    public String getBreakReasonDesc()
    {
        return breakReasonDesc;
    }

    public void setBreakReasonDesc(String breakReasonDesc)
    {
        this.breakReasonDesc = breakReasonDesc;
    }

    public String getBreakStartTime()
    {
        return breakStartTime;
    }

    public void setBreakStartTime(String breakStartTime)
    {
        this.breakStartTime = breakStartTime;
    }

    public String getBreakEndTime()
    {
        return breakEndTime;
    }

    public void setBreakEndTime(String breakEndTime)
    {
        this.breakEndTime = breakEndTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // The order is int, string, int, then three strings; Parcel reads are positional, so
        // reordering here without the same change in createFromParcel shifts every later value
        // into the wrong field.
        parcel.writeInt(breakType);
        parcel.writeString(breakTypeDesc);
        parcel.writeInt(breakReasonCode);
        parcel.writeString(breakReasonDesc);
        parcel.writeString(breakStartTime);
        parcel.writeString(breakEndTime);
    }

    public static final Creator<InterruptInfoBean> CREATOR = new Creator<InterruptInfoBean>()
    {
        @Override
        public InterruptInfoBean createFromParcel(Parcel parcel) {
            // Fields are assigned directly rather than through the setters, which gives the same
            // result because the setters only assign.
            InterruptInfoBean bean = new InterruptInfoBean();
            bean.breakType = parcel.readInt();
            bean.breakTypeDesc = parcel.readString();
            bean.breakReasonCode = parcel.readInt();
            bean.breakReasonDesc = parcel.readString();
            bean.breakStartTime = parcel.readString();
            bean.breakEndTime = parcel.readString();
            return bean;
        }
        @Override
        public InterruptInfoBean[] newArray(int i) {
            return new InterruptInfoBean[i];
        }
    };

}
