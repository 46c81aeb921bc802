/*
 * Holds five separate lists of AppEntity, one per service category, each read and written only
 * through its own getter and setter, with no logic.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class AddAppBean {
    /**
     * Null until its setter is called; the getters hand back the stored list itself, not a copy.
     */
    private List<AppEntity> trafficService;
    private List<AppEntity> socialService;
    private List<AppEntity> govServices;
    private List<AppEntity> otherService;
    private List<AppEntity> lifeServices;

    public List<AppEntity> getTrafficService() {
        return trafficService;
    }

    public void setTrafficService(List<AppEntity> trafficService) {
        this.trafficService = trafficService;
    }

    public List<AppEntity> getSocialService() {
        return socialService;
    }

    public void setSocialService(List<AppEntity> socialService) {
        this.socialService = socialService;
    }

    public List<AppEntity> getGovServices() {
        return govServices;
    }

    public void setGovServices(List<AppEntity> govServices) {
        this.govServices = govServices;
    }

    public List<AppEntity> getOtherService() {
        return otherService;
    }

    public void setOtherService(List<AppEntity> otherService) {
        this.otherService = otherService;
    }

    public List<AppEntity> getLifeServices() {
        return lifeServices;
    }

    public void setLifeServices(List<AppEntity> lifeServices) {
        this.lifeServices = lifeServices;
    }

    /**
     * Static nested, so instances can be made without an enclosing AddAppBean.
     */
    public static class AppEntity {
        /**
         * Primitive, so it reads 0 when never set rather than null.
         */
        private int appId;
        private String appName;
        /**
         * Stored as an int; nothing in this class gives its values a meaning, so they are only
         * passed through.
         */
        private int hasAdded;
        private String type;
        /**
         * Kept as plain text, with no check on its form.
         */
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getHasAdded() {
            return hasAdded;
        }

        public void setHasAdded(int hasAdded) {
            this.hasAdded = hasAdded;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }


        public int getAppId() {
            return appId;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
