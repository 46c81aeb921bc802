/*
 * Holds the user's business list response: state, message and a list of declarations. Each
 * DataBean gives the declared project name, item code, receiving unit, the serial number and query
 * password used for progress lookups, and the declaration time. DataBean and SBSJBean are
 * Serializable, so one declaration can be passed whole to another screen.
 */
package com.caldanor.yangling.main.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的办件列表返回（getBusinessIndexByUser）
 */
public class MyBusiness {
    /**
     * Response-level state and message, separate from the entries.
     */
    private int state;
    private String message;
    private List<DataBean> data;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Shares SXBM, SJDW, SBLSH and SBSJ with ComplaintBean.DataBean, but names the project SBXMMC
     * and adds CXMM.
     */
    public static class DataBean implements Serializable {
        /**
         * 申报项目名称
         */
        private String SBXMMC;
        /**
         * 事项编码
         */
        private String SXBM;
        /**
         * 收件单位
         */
        private String SJDW;
        /**
         * 申报流水号，进度查询用
         */
        private String SBLSH;
        /**
         * 查询密码，进度查询用
         */
        private String CXMM;
        /**
         * 申报时间
         */
        private SBSJBean SBSJ;

        public String getSBXMMC() {
            return SBXMMC;
        }

        public void setSBXMMC(String SBXMMC) {
            this.SBXMMC = SBXMMC;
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

        public String getCXMM() {
            return CXMM;
        }

        public void setCXMM(String CXMM) {
            this.CXMM = CXMM;
        }

        public SBSJBean getSBSJ() {
            return SBSJ;
        }

        public void setSBSJ(SBSJBean SBSJ) {
            this.SBSJ = SBSJ;
        }

        /**
         * Nested time object; only its long time value is mapped, and it is Serializable so the
         * enclosing entry can be serialized.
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
