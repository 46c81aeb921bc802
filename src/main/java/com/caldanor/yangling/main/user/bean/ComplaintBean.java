/*
 * Maps the business-list response to the fields a complaint needs: item name, item code, receiving
 * unit, declaration serial number and declaration time. DataBean and its nested SBSJBean are
 * Serializable, so a chosen entry can be put into an Intent or Bundle whole. The declaration time
 * arrives as a nested object with a long time field.
 */
package com.caldanor.yangling.main.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可投诉的办件列表（getBusinessIndexByUser 的返回，按投诉用的字段读）
 */
public class ComplaintBean {

    /**
     * Only the entry list is mapped; unlike MyBusiness, this bean has no state or message fields.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * 事项名称
         */
        private String SXMC;
        /**
         * 事项编码
         */
        private String SXBM;
        /**
         * 收件单位
         */
        private String SJDW;
        /**
         * 申报流水号
         */
        private String SBLSH;
        /**
         * 申报时间
         */
        private SBSJBean SBSJ;

        public String getSXMC() {
            return SXMC;
        }

        public void setSXMC(String SXMC) {
            this.SXMC = SXMC;
        }

        public String getSXBM() {
            return SXBM;
        }

        public void setSXBM(String SXBM) {
            this.SXBM = SXBM;
        }

        public String getSJDW() {
            return SJDW;
        }

        public void setSJDW(String SJDW) {
            this.SJDW = SJDW;
        }

        public String getSBLSH() {
            return SBLSH;
        }

        public void setSBLSH(String SBLSH) {
            this.SBLSH = SBLSH;
        }

        public SBSJBean getSBSJ() {
            return SBSJ;
        }

        public void setSBSJ(SBSJBean SBSJ) {
            this.SBSJ = SBSJ;
        }

        /**
         * Nested time object of the response; only its long time value is kept, and it is
         * Serializable so the enclosing entry can be serialized.
         */
        public static class SBSJBean implements Serializable {
            private long time;

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }
        }
    }
}
