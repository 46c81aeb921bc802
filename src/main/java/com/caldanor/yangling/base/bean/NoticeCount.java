/*
 * Holds a list of ResultBean entries, each carrying messageNum as a string, and lets the object
 * travel through an Android Parcel. writeToParcel writes only the result list, and the protected
 * Parcel constructor reads it back in the same order into a fresh ArrayList. CREATOR wires that
 * constructor into the Parcelable machinery.
 */
package com.caldanor.yangling.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

public class NoticeCount extends BaseBean implements Parcelable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Serializable so that Parcel.writeList can write each element.
     */
    public static class ResultBean implements Serializable {
        private String messageNum;

        public String getMessageNum() {
            return messageNum;
        }

        public void setMessageNum(String messageNum) {
            this.messageNum = messageNum;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.result);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default, so this explicit one keeps
     * new NoticeCount() usable.
     */
    public NoticeCount() {
    }

    protected NoticeCount(Parcel in) {
        this.result = new ArrayList<ResultBean>();
        in.readList(this.result, ResultBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<NoticeCount> CREATOR = new Parcelable.Creator<NoticeCount>() {
        @Override
        public NoticeCount createFromParcel(Parcel source) {
            return new NoticeCount(source);
        }

        @Override
        public NoticeCount[] newArray(int size) {
            return new NoticeCount[size];
        }
    };
}
