/*
 * Holds one decoded response that pairs a list of organization entries with a list of region
 * entries, plus top-level code and error strings. All members are public fields with no accessors
 * or logic, so whatever fills or reads them works on the fields directly.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

public class SectionBean {

    public List<OrganBean> organ;
    public List<RegionBean> region;
    public String code;
    public String error;

    /**
     * One organization entry; apart from CHILDS and SORT_ORDER, which are ints, every field is a
     * String, including the coordinates and the IS_ flags, so callers must convert them before
     * using them as numbers or booleans.
     */
    public static class OrganBean {
        public String ID;
        public String SHORT_NAME;
        public String NAME;
        public String CODE;
        public String PINYIN;
        public String PARENT_CODE;
        public int CHILDS;
        public String TYPE;
        public String TYPE_NAME;
        public String ORGAN_LEVEL;
        public String REGION_CODE;
        public String REGION_NAME;
        public String ORGAN_TYPE;
        public String ADDRESS;
        public String ORGAN_X;
        public String ORGAN_Y;
        public String PHONE;
        public String EMAIL;
        public String LEADER;
        public String PAGE_HOME;
        public int SORT_ORDER;
        public String REMARK;
        public String IS_LAW;
        public String IS_RISK;
        public String IS_BUSINESS;
        public String IS_CENTER;
        public String IS_MONITOR;
        public String IS_HALL;
        public String ICON;
        public String ZIP_CODE;
        public String SHORT_CODE;
    }

    /**
     * One region entry; as in OrganBean, only CHILDS and SORT_ORDER are ints and the coordinates
     * are kept as Strings.
     */
    public static class RegionBean {
        public String CODE;
        public String NAME;
        public String PARENT_CODE;
        public String PARENT_NAME;
        public String TYPE;
        public String GRADE;
        public String COORD_X;
        public String COORD_Y;
        public String MAP;
        public int CHILDS;
        public int SORT_ORDER;
        public String REMARK;
    }
}
