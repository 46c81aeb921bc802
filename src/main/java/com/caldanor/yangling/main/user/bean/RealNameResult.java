/*
 * Carries the account security data from real-name verification: the real-name flag, customer
 * name, id card, two phone fields, customer id and the password flag. Every field is a String,
 * including isRealName and isPassWord, so callers compare them against text values rather than
 * booleans.
 */
package com.caldanor.yangling.main.user.bean;

import java.io.Serializable;

/**
 * 账户安全信息（实名认证结果），序列化后保存在 MyApplication 的 cust object 中
 */
public class RealNameResult implements Serializable {
    /**
     * Flag values are stored as received; this class checks neither their content nor their
     * format.
     */
    private String isRealName;
    private String custName;
    private String idCard;
    /**
     * checkPhone and mobilePhone are separate fields, and nothing here keeps them in step.
     */
    private String checkPhone;
    private String custId;
    private String mobilePhone;
    private String isPassWord;

    public String getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(String isRealName) {
        this.isRealName = isRealName;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCheckPhone() {
        return checkPhone;
    }

    public void setCheckPhone(String checkPhone) {
        this.checkPhone = checkPhone;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getIsPassWord() {
        return isPassWord;
    }

    public void setIsPassWord(String isPassWord) {
        this.isPassWord = isPassWord;
    }
}
