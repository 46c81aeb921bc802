/*
 * Describes one named, typed group of apps and its ListEntity items; the outer class holds the
 * group data and ListEntity holds each app's fields.
 */
package com.caldanor.yangling.main.user.bean;

import java.util.List;

public class AddAppBeanNew {

    private String name;
    private String type;
    /**
     * Null until setList is called. getList returns this same list, so code that adds to the
     * result, such as the grid padding in LifeAppExpandableAdapter, grows this group's list.
     */
    private List<ListEntity> list;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Inner, not static, so creating one with new needs an enclosing AddAppBeanNew instance.
     */
    public class ListEntity {
        private int appId;
        private int hasAdded;
        /**
         * Starts at -1 while hasAdded starts at the int default 0, so an untouched
         * costomerHasAdded can be told apart from one set to 0.
         */
        private int costomerHasAdded = -1;
        private String imgUrl;
        private String appName;
        private String type;

        public void setHasAdded(int hasAdded) {
            this.hasAdded = hasAdded;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getHasAdded() {
            return hasAdded;
        }

        public int getCostomerHasAdded() {
            return costomerHasAdded;
        }

        public void setCostomerHasAdded(int costomerHasAdded) {
            this.costomerHasAdded = costomerHasAdded;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getAppName() {
            return appName;
        }

        public int getAppId() {

            return appId;
        }

        public String getType() {
            return type;
        }

        /**
         * Renders all six fields; the three strings are wrapped in single quotes, and a null one
         * prints as null.
         */
        @Override
        public String toString() {
            return "ListEntity{" +
                    "appId=" + appId +
                    ", hasAdded=" + hasAdded +
                    ", costomerHasAdded=" + costomerHasAdded +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", appName='" + appName + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }
    }


}
