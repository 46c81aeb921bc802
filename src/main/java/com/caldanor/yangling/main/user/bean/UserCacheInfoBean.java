/*
 * Carries the same six envelope fields and a list of DataBean records as public fields with no
 * accessors, so callers read and write them directly. Strings and the list start null, and ints
 * start 0.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class UserCacheInfoBean {

    /**
     * data : [{"ACCOUNT":"","CARD_NO":"","EMAIL":"","ID":"","NAME":"","ORG_NAME":"","PHONE":"","PHOTO_URI":"","STATUS":"1"}]
     * encrypt : 0
     * message : 获取成功
     * route : 0
     * state : 0
     * total : 1
     * zip : 0
     */

    public int encrypt;
    public String message;
    public String route;
    public int state;
    public int total;
    public int zip;
    /**
     * ACCOUNT :
     * CARD_NO :
     * EMAIL :
     * ID :
     * NAME :
     * ORG_NAME :
     * PHONE :
     * PHOTO_URI :
     * STATUS : 1
     */

    public List<DataBean> data;

    /**
     * Static nested class with nine public String fields; STATUS is text, given as "1" in the
     * sample.
     */
    public static class DataBean {
        public String ACCOUNT;
        public String CARD_NO;
        public String EMAIL;
        public String ID;
        public String NAME;
        public String ORG_NAME;
        public String PHONE;
        public String PHOTO_URI;
        public String STATUS;
    }
}
