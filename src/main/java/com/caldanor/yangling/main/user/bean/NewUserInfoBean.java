/*
 * Models a response envelope of six scalar fields plus a list of DataEntity records, each with
 * five String fields. All accessors store and return references directly. setData keeps the
 * caller's list and getData hands back that same object, so changes made through either side show
 * on the other. The list is null until setData is called.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class NewUserInfoBean{

    private int total;
    private String route;
    /**
     * Holds the caller's list object itself, not a copy; a null list and an empty list are both
     * possible and are not told apart here.
     */
    private List<DataEntity> data;
    private int encrypt;
    private int state;
    private String message;
    private int zip;

    public void setZip(int zip){
        this.zip=zip;
    }
    public void setTotal(int total){
        this.total=total;
    }
    public void setRoute(String route){
        this.route=route;
    }
    public void setData(List<DataEntity> data){
        this.data=data;
    }
    public void setEncrypt(int encrypt){
        this.encrypt=encrypt;
    }
    public void setState(int state){
        this.state=state;
    }
    public void setMessage(String message){
        this.message=message;
    }
    public int getZip(){
        return zip;
    }
    public int getTotal(){
        return total;
    }
    public String getRoute(){
        return route;
    }
    public List<DataEntity> getData(){
        return data;
    }
    public int getEncrypt(){
        return encrypt;
    }
    public int getState(){
        return state;
    }
    public String getMessage(){
        return message;
    }

    /**
     * DataEntity is declared without static, so each instance needs an enclosing NewUserInfoBean
     * to be created (outer.new DataEntity()), although it reads none of the outer fields.
     */
    public class DataEntity{

        private String CARD_NO;
        private String ADDRESS;
        private String NAME;
        private String PHONE;
        private String EMAIL;

        public void setCARD_NO(String CARD_NO){
            this.CARD_NO=CARD_NO;
        }
        public void setPHONE(String PHONE){
            this.PHONE=PHONE;
        }
        public void setADDRESS(String ADDRESS){
            this.ADDRESS=ADDRESS;
        }
        public void setEMAIL(String EMAIL){
            this.EMAIL=EMAIL;
        }
        public void setNAME(String NAME){
            this.NAME=NAME;
        }
        public String getCARD_NO(){
            return CARD_NO;
        }
        public String getPHONE(){
            return PHONE;
        }
        public String getADDRESS(){
            return ADDRESS;
        }
        public String getEMAIL(){
            return EMAIL;
        }
        public String getNAME(){
            return NAME;
        }

    }

}
