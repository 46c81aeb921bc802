/*
 * Carries the details of a single matter as plain data: a status block (total, message, zip,
 * route, encrypt, state) around one DataBean, not a list as in the other beans here. DataBean in
 * turn groups four independent parts: one ItemBasicInfoBean and lists of MaterialsBean, WindowBean
 * and ConditionBean. All nested types are static and hold fields behind get/set pairs with no
 * checks. MaterialsBean alone adds three boolean flags that are not columns of the data and start
 * false on each new instance.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class OnlineAccessory {

    private int total;
    private String message;

    /**
     * A single object, null until setData runs, so callers must check it before reaching into its
     * parts.
     */
    private DataBean data;
    private int zip;
    private String route;
    private int encrypt;
    private int state;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Its four parts are set separately and each stays null until its setter runs. The list
     * getters return the stored references, so edits a caller makes to a returned list show up
     * here.
     */
    public static class DataBean {

        private ItemBasicInfoBean itemBasicInfo;

        private List<MaterialsBean> materials;

        private List<WindowBean> window;

        private List<ConditionBean> condition;

        public ItemBasicInfoBean getItemBasicInfo() {
            return itemBasicInfo;
        }

        public void setItemBasicInfo(ItemBasicInfoBean itemBasicInfo) {
            this.itemBasicInfo = itemBasicInfo;
        }

        public List<MaterialsBean> getMaterials() {
            return materials;
        }

        public void setMaterials(List<MaterialsBean> materials) {
            this.materials = materials;
        }

        public List<WindowBean> getWindow() {
            return window;
        }

        public void setWindow(List<WindowBean> window) {
            this.window = window;
        }

        public List<ConditionBean> getCondition() {
            return condition;
        }

        public void setCondition(List<ConditionBean> condition) {
            this.condition = condition;
        }

        /**
         * LAW_TIME and AGREE_TIME are Strings here, while MyMatterBean.DataBean holds the same
         * names as int. Code moving a value between the two must parse it, and Integer.parseInt
         * throws NumberFormatException for null or for text such as "20 days".
         */
        public static class ItemBasicInfoBean {
            private String AGENT_NAME;
            private String IS_CHARGE;
            private String LAW_TIME;
            private String ITEM_ID;
            private String SUB_TYPE;
            private String AGREE_TIME;
            /**
             * COMPLAIN_PHONE, ORG_NAME_ITEM and CONSULT_PHONE are typed Object, so they hold
             * whatever was set. Callers should test with instanceof before casting; String.valueOf
             * on a null value gives "null", while calling toString on it throws
             * NullPointerException.
             */
            private Object COMPLAIN_PHONE;
            private Object ORG_NAME_ITEM;
            private String IS_COLLECTION;
            private String REGION_NAME;
            private String FORM_NAME;
            private String ITEM_NAME;
            private String ITEM_CODE;
            private Object CONSULT_PHONE;
            private String ORG_CODE;
            private String FORM_ID;
            private String TYPE;
            private String REGION_CODE;
            private String ORG_NAME;

            public String getORG_NAME() {
                return ORG_NAME;
            }

            public void setORG_NAME(String ORG_NAME) {
                this.ORG_NAME = ORG_NAME;
            }

            public String getFORM_ID() {
                return FORM_ID;
            }

            public void setFORM_ID(String FORM_ID) {
                this.FORM_ID = FORM_ID;
            }

            public String getAGENT_NAME() {
                return AGENT_NAME;
            }

            public void setAGENT_NAME(String AGENT_NAME) {
                this.AGENT_NAME = AGENT_NAME;
            }

            public String getIS_CHARGE() {
                return IS_CHARGE;
            }

            public void setIS_CHARGE(String IS_CHARGE) {
                this.IS_CHARGE = IS_CHARGE;
            }

            public String getLAW_TIME() {
                return LAW_TIME;
            }

            public void setLAW_TIME(String LAW_TIME) {
                this.LAW_TIME = LAW_TIME;
            }

            public String getITEM_ID() {
                return ITEM_ID;
            }

            public void setITEM_ID(String ITEM_ID) {
                this.ITEM_ID = ITEM_ID;
            }

            public String getSUB_TYPE() {
                return SUB_TYPE;
            }

            public void setSUB_TYPE(String SUB_TYPE) {
                this.SUB_TYPE = SUB_TYPE;
            }

            public String getAGREE_TIME() {
                return AGREE_TIME;
            }

            public void setAGREE_TIME(String AGREE_TIME) {
                this.AGREE_TIME = AGREE_TIME;
            }

            public Object getCOMPLAIN_PHONE() {
                return COMPLAIN_PHONE;
            }

            public void setCOMPLAIN_PHONE(Object COMPLAIN_PHONE) {
                this.COMPLAIN_PHONE = COMPLAIN_PHONE;
            }

            public Object getORG_NAME_ITEM() {
                return ORG_NAME_ITEM;
            }

            public void setORG_NAME_ITEM(Object ORG_NAME_ITEM) {
                this.ORG_NAME_ITEM = ORG_NAME_ITEM;
            }

            public String getIS_COLLECTION() {
                return IS_COLLECTION;
            }

            public void setIS_COLLECTION(String IS_COLLECTION) {
                this.IS_COLLECTION = IS_COLLECTION;
            }

            public String getREGION_NAME() {
                return REGION_NAME;
            }

            public void setREGION_NAME(String REGION_NAME) {
                this.REGION_NAME = REGION_NAME;
            }

            public String getFORM_NAME() {
                return FORM_NAME;
            }

            public void setFORM_NAME(String FORM_NAME) {
                this.FORM_NAME = FORM_NAME;
            }

            public String getITEM_NAME() {
                return ITEM_NAME;
            }

            public void setITEM_NAME(String ITEM_NAME) {
                this.ITEM_NAME = ITEM_NAME;
            }

            public String getITEM_CODE() {
                return ITEM_CODE;
            }

            public void setITEM_CODE(String ITEM_CODE) {
                this.ITEM_CODE = ITEM_CODE;
            }

            public Object getCONSULT_PHONE() {
                return CONSULT_PHONE;
            }

            public void setCONSULT_PHONE(Object CONSULT_PHONE) {
                this.CONSULT_PHONE = CONSULT_PHONE;
            }

            public String getORG_CODE() {
                return ORG_CODE;
            }

            public void setORG_CODE(String ORG_CODE) {
                this.ORG_CODE = ORG_CODE;
            }

            public String getREGION_CODE() {
                return REGION_CODE;
            }

            public void setREGION_CODE(String REGION_CODE) {
                this.REGION_CODE = REGION_CODE;
            }

            public String getTYPE() {
                return TYPE;
            }

            public void setTYPE(String TYPE) {
                this.TYPE = TYPE;
            }
        }

        /**
         * Ten data columns plus three local flags; only the flags have initial values, every
         * String or Object column starts null.
         */
        public static class MaterialsBean {
            private String TYPE;
            /**
             * REMARK is typed Object, so it needs the same type check before use as the Object
             * fields in ItemBasicInfoBean.
             */
            private Object REMARK;
            private String MATERIAL_CODE;
            private String NAME;
            private String FLAG;
            private String BUSINESS_TYPE;
            /**
             * MUST, COPY and FLAG are Strings, not booleans or numbers, and are returned exactly
             * as stored.
             */
            private String MUST;
            private String TYPE_VALUE;
            private String COPY;
            private String BUSINESS_TYPE_VALUE;
            /**
             * isSelected, isPic and isChange start false on each new instance, and the setters
             * overwrite them with no other effect. Their accessors drop the "is" in the setter
             * names, as in isSelected() paired with setSelected(boolean).
             */
            private boolean isSelected = false;
            private boolean isPic = false;
            private boolean isChange = false;

            public boolean isChange() {
                return isChange;
            }

            /**
             * Assigns without this. because the parameter is named change and does not shadow the
             * field isChange.
             */
            public void setChange(boolean change) {
                isChange = change;
            }

            public String getMATERIAL_CODE() {
                return MATERIAL_CODE;
            }

            public void setMATERIAL_CODE(String MATERIAL_CODE) {
                this.MATERIAL_CODE = MATERIAL_CODE;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getBUSINESS_TYPE_VALUE() {
                return BUSINESS_TYPE_VALUE;
            }

            public void setBUSINESS_TYPE_VALUE(String BUSINESS_TYPE_VALUE) {
                this.BUSINESS_TYPE_VALUE = BUSINESS_TYPE_VALUE;
            }

            public Object getREMARK() {
                return REMARK;
            }

            public void setREMARK(Object REMARK) {
                this.REMARK = REMARK;
            }

            public String getBUSINESS_TYPE() {
                return BUSINESS_TYPE;
            }

            public void setBUSINESS_TYPE(String BUSINESS_TYPE) {
                this.BUSINESS_TYPE = BUSINESS_TYPE;
            }

            public String getCOPY() {
                return COPY;
            }

            public void setCOPY(String COPY) {
                this.COPY = COPY;
            }

            public String getMUST() {
                return MUST;
            }

            public void setMUST(String MUST) {
                this.MUST = MUST;
            }

            public String getTYPE_VALUE() {
                return TYPE_VALUE;
            }

            public void setTYPE_VALUE(String TYPE_VALUE) {
                this.TYPE_VALUE = TYPE_VALUE;
            }

            public String getFLAG() {
                return FLAG;
            }

            public void setFLAG(String FLAG) {
                this.FLAG = FLAG;
            }

            public String getTYPE() {
                return TYPE;
            }

            public void setTYPE(String TYPE) {
                this.TYPE = TYPE;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public boolean isPic() {
                return isPic;
            }

            public void setPic(boolean pic) {
                isPic = pic;
            }
        }

        /**
         * WINDOW_NAME is typed Object while every other window column is a String, so it alone
         * needs a type check before use.
         */
        public static class WindowBean {

            private String WINDOW_NUM;
            private String ADDRESS;
            private Object WINDOW_NAME;
            private String OFFICE_HOUR;
            private String CODE;
            private String NAME;
            private String PHONE;

            public String getPHONE() {
                return PHONE;
            }

            public void setPHONE(String PHONE) {
                this.PHONE = PHONE;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getWINDOW_NUM() {
                return WINDOW_NUM;
            }

            public void setWINDOW_NUM(String WINDOW_NUM) {
                this.WINDOW_NUM = WINDOW_NUM;
            }

            public String getADDRESS() {
                return ADDRESS;
            }

            public void setADDRESS(String ADDRESS) {
                this.ADDRESS = ADDRESS;
            }

            public Object getWINDOW_NAME() {
                return WINDOW_NAME;
            }

            public void setWINDOW_NAME(Object WINDOW_NAME) {
                this.WINDOW_NAME = WINDOW_NAME;
            }

            public String getOFFICE_HOUR() {
                return OFFICE_HOUR;
            }

            public void setOFFICE_HOUR(String OFFICE_HOUR) {
                this.OFFICE_HOUR = OFFICE_HOUR;
            }

            public String getCODE() {
                return CODE;
            }

            public void setCODE(String CODE) {
                this.CODE = CODE;
            }
        }

        /**
         * Holds only a NAME and CODE pair; both stay null until set.
         */
        public static class ConditionBean {
            private String NAME;
            private String CODE;

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }

            public String getCODE() {
                return CODE;
            }

            public void setCODE(String CODE) {
                this.CODE = CODE;
            }
        }
    }
}
