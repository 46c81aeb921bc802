/*
 * Plain data holder for one service hall: name, address, coordinates, phone and working hours,
 * each read and written through a getter and setter pair with no checks or conversion.
 */
package com.caldanor.yangling.main.hall.data.model;

/**
 * 办事大厅（服务器字段为大写）
 */
public class HallItem {
    private String NAME;
    private String ADDRESS;
    /**
     * Longitude and latitude are kept as text, unlike the double coordinates in the life beans, so
     * a caller must parse them before doing any distance math.
     */
    private String LONGITUDE;
    private String LATITUDE;
    private String TELPHONE;
    private String WORK_TIME;

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getTELPHONE() {
        return TELPHONE;
    }

    public void setTELPHONE(String TELPHONE) {
        this.TELPHONE = TELPHONE;
    }

    public String getWORK_TIME() {
        return WORK_TIME;
    }

    public void setWORK_TIME(String WORK_TIME) {
        this.WORK_TIME = WORK_TIME;
    }
}
