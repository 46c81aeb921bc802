/*
 * Holds one response that pairs a list of regions with a list of organs, plus a code and an error
 * string. The field names match the keys shown in the sample comments. The outer object holds only
 * references: each list setter stores the list it is given, not a copy, so later changes to that
 * list show through the getters. RegionBean and OrganBean are plain nested records reached only
 * through the two lists. Nothing in these classes checks or links their values, for example a
 * PARENT_CODE to another entry's CODE.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class DepartBean {

    /**
     * Starts null and is only stored and returned; nothing here relates it to code.
     */
    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * code : 1
     */

    private String code;
    /**
     * CODE : 002
     * NAME : 全球经济
     * GRADE : 1
     * PARENT_CODE : 0
     * REMARK :
     * SORT_ORDER : 1
     * CHILDS : 0
     * TYPE : 1
     */

    private List<RegionBean> region;
    /**
     * IS_BUSINESS : 1
     * ORGAN_LEVEL : 1
     * PARENT_CODE : 0113700000
     * IS_LAW : 1
     * CODE : 0404001
     * ZIP_CODE :
     * NAME : 泰安市新泰生态环境局
     * SHORT_NAME :
     * ADDRESS :
     * PAGE_HOME :
     * PHONE :
     * EMAIL :
     * PINYIN : taianshixintaishengtaihuanjingju
     * LEADER :
     * ICON :
     * ID :
     * ORGAN_TYPE :
     * TYPE_NAME :
     * SORT_ORDER : 0
     * IS_MONITOR : 0
     * IS_RISK : 0
     * CHILDS : 0
     * TYPE : 1
     * IS_HALL :
     * REGION_CODE :
     * REGION_NAME :
     */

    private List<OrganBean> organ;

    /**
     * Kept as a String, so the sample value 1 comes back as the text "1", and any numeric test
     * needs the caller to compare the text or parse it.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, which is null until setRegion runs, so callers that iterate
     * it must guard against null.
     */
    public List<RegionBean> getRegion() {
        return region;
    }

    /**
     * Stores the given reference without copying; passing null clears the regions.
     */
    public void setRegion(List<RegionBean> region) {
        this.region = region;
    }

    /**
     * Null until setOrgan is called; like getRegion, it hands back the live list rather than a
     * copy.
     */
    public List<OrganBean> getOrgan() {
        return organ;
    }

    /**
     * Keeps the caller's list as it is, so entries added to it later also appear here.
     */
    public void setOrgan(List<OrganBean> organ) {
        this.organ = organ;
    }

    /**
     * One region entry whose CODE and PARENT_CODE are both strings, so any parent lookup must
     * compare text; equals matches "002" only to "002" and never to "2".
     */
    public static class RegionBean {
        private String CODE;
        private String NAME;
        /**
         * GRADE is text even though the sample shows 1, while SORT_ORDER and CHILDS below are int;
         * comparing GRADE with them needs a parse first.
         */
        private String GRADE;
        private String PARENT_CODE;
        private String REMARK;
        /**
         * As int fields, SORT_ORDER and CHILDS read 0 when never set, which looks the same as a
         * real 0 such as the CHILDS value in the sample.
         */
        private int SORT_ORDER;
        private int CHILDS;
        private String TYPE;

        public String getNAME() {
            return NAME;
        }

        public void setNAME(String NAME) {
            this.NAME = NAME;
        }

        public String getGRADE() {
            return GRADE;
        }

        public void setGRADE(String GRADE) {
            this.GRADE = GRADE;
        }

        public String getPARENT_CODE() {
            return PARENT_CODE;
        }

        public void setPARENT_CODE(String PARENT_CODE) {
            this.PARENT_CODE = PARENT_CODE;
        }

        public String getREMARK() {
            return REMARK;
        }

        public void setREMARK(String REMARK) {
            this.REMARK = REMARK;
        }

        public int getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(int SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public int getCHILDS() {
            return CHILDS;
        }

        public void setCHILDS(int CHILDS) {
            this.CHILDS = CHILDS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }
    }

    /**
     * One organ entry in which every field except SORT_ORDER and CHILDS is a string. That includes
     * flags such as IS_BUSINESS, IS_LAW, IS_MONITOR and IS_RISK, which hold 1 or 0 in the sample,
     * so tests must compare text like "1" rather than booleans.
     */
    public static class OrganBean {
        private String IS_BUSINESS;
        private String ORGAN_LEVEL;
        private String PARENT_CODE;
        private String IS_LAW;
        private String CODE;
        /**
         * Most string fields from ZIP_CODE through LEADER are empty in the sample; an empty string
         * and a never-set null are different values here, so display code should handle both.
         */
        private String ZIP_CODE;
        private String NAME;
        private String SHORT_NAME;
        private String ADDRESS;
        private String PAGE_HOME;
        private String PHONE;
        private String EMAIL;
        private String PINYIN;
        private String LEADER;
        private String ICON;
        private String ID;
        private String ORGAN_TYPE;
        private String TYPE_NAME;
        /**
         * SORT_ORDER and CHILDS are int, unlike the String IS_ flags around them, so a value that
         * is never set reads 0.
         */
        private int SORT_ORDER;
        private String IS_MONITOR;
        private String IS_RISK;
        private int CHILDS;
        private String TYPE;
        private String IS_HALL;
        /**
         * REGION_CODE is text and can be matched to a RegionBean CODE only by string equality;
         * nothing in this class looks the region up.
         */
        private String REGION_CODE;
        private String REGION_NAME;

        public String getIS_BUSINESS() {
            return IS_BUSINESS;
        }

        public void setIS_BUSINESS(String IS_BUSINESS) {
            this.IS_BUSINESS = IS_BUSINESS;
        }

        public String getORGAN_LEVEL() {
            return ORGAN_LEVEL;
        }

        public void setORGAN_LEVEL(String ORGAN_LEVEL) {
            this.ORGAN_LEVEL = ORGAN_LEVEL;
        }

        public String getPARENT_CODE() {
            return PARENT_CODE;
        }

        public void setPARENT_CODE(String PARENT_CODE) {
            this.PARENT_CODE = PARENT_CODE;
        }

        public String getIS_LAW() {
            return IS_LAW;
        }

        public void setIS_LAW(String IS_LAW) {
            this.IS_LAW = IS_LAW;
        }

        public String getSHORT_NAME() {
            return SHORT_NAME;
        }

        public void setSHORT_NAME(String SHORT_NAME) {
            this.SHORT_NAME = SHORT_NAME;
        }

        public String getPAGE_HOME() {
            return PAGE_HOME;
        }

        public void setPAGE_HOME(String PAGE_HOME) {
            this.PAGE_HOME = PAGE_HOME;
        }

        public String getPHONE() {
            return PHONE;
        }

        public void setPHONE(String PHONE) {
            this.PHONE = PHONE;
        }

        public String getICON() {
            return ICON;
        }

        public void setICON(String ICON) {
            this.ICON = ICON;
        }

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getORGAN_TYPE() {
            return ORGAN_TYPE;
        }

        public void setORGAN_TYPE(String ORGAN_TYPE) {
            this.ORGAN_TYPE = ORGAN_TYPE;
        }

        public int getSORT_ORDER() {
            return SORT_ORDER;
        }

        public void setSORT_ORDER(int SORT_ORDER) {
            this.SORT_ORDER = SORT_ORDER;
        }

        public String getIS_MONITOR() {
            return IS_MONITOR;
        }

        public void setIS_MONITOR(String IS_MONITOR) {
            this.IS_MONITOR = IS_MONITOR;
        }

        public String getIS_RISK() {
            return IS_RISK;
        }

        public void setIS_RISK(String IS_RISK) {
            this.IS_RISK = IS_RISK;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public int getCHILDS() {
            return CHILDS;
        }

        public void setCHILDS(int CHILDS) {
            this.CHILDS = CHILDS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getCODE() {
            return CODE;
        }

        public void setCODE(String CODE) {
            this.CODE = CODE;
        }

        public String getZIP_CODE() {
            return ZIP_CODE;
        }

        public void setZIP_CODE(String ZIP_CODE) {
            this.ZIP_CODE = ZIP_CODE;
        }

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

        public String getPINYIN() {
            return PINYIN;
        }

        public void setPINYIN(String PINYIN) {
            this.PINYIN = PINYIN;
        }

        public String getTYPE_NAME() {
            return TYPE_NAME;
        }

        public void setTYPE_NAME(String TYPE_NAME) {
            this.TYPE_NAME = TYPE_NAME;
        }

        public String getREGION_NAME() {
            return REGION_NAME;
        }

        public void setREGION_NAME(String REGION_NAME) {
            this.REGION_NAME = REGION_NAME;
        }

        public String getIS_HALL() {
            return IS_HALL;
        }

        public void setIS_HALL(String IS_HALL) {
            this.IS_HALL = IS_HALL;
        }

        public String getREGION_CODE() {
            return REGION_CODE;
        }

        public void setREGION_CODE(String REGION_CODE) {
            this.REGION_CODE = REGION_CODE;
        }

        /**
         * LEADER's accessors come last even though the field is declared mid-list; across this
         * class the accessor order differs from the field order, which has no effect on behaviour.
         */
        public String getLEADER() {
            return LEADER;
        }

        public void setLEADER(String LEADER) {
            this.LEADER = LEADER;
        }
    }
}
