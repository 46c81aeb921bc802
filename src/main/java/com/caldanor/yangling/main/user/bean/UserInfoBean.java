/*
 * Plain Serializable holder for the profile response. UserInfoNewActivity reads nickName and
 * imgUrl from it and prefixes imgUrl with the portal base address before loading the image.
 */
package com.caldanor.yangling.main.user.bean;

import java.io.Serializable;

/**
 * 用户资料（cust/detail）：头像地址、昵称、性别
 */
public class UserInfoBean implements Serializable {
    private String imgUrl;
    private String nickName;
    private String sex;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
