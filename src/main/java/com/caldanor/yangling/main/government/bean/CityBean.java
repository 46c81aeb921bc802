/*
 * Three-level JSON model of the opened-city response: top regions, each with district children,
 * each with town children. Every level carries a title and a webRegion, and only the lowest level
 * also carries an id. Callers walk data, then getChilds, then getChilds again to reach a town.
 */
package com.caldanor.yangling.main.government.bean;

import java.util.List;

/**
 * 开通城市（getWebSite）返回：上级地区，其下的区县，区县下的镇街
 */
public class CityBean {

    /**
     * Left null when the field is never set, so iterating it needs a null check first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String webRegion;
        /**
         * The second level is typed ChildsBeanX, which keeps it distinct from the third-level
         * ChildsBean with the same field name.
         */
        private List<ChildsBeanX> childs;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getWebRegion() {
            return webRegion;
        }

        public void setWebRegion(String webRegion) {
            this.webRegion = webRegion;
        }

        public List<ChildsBeanX> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildsBeanX> childs) {
            this.childs = childs;
        }

        public static class ChildsBeanX {
            private String title;
            private String webRegion;
            private List<ChildsBean> childs;

            /**
             * Explicit no-argument constructor, so the class can still be created without
             * arguments, for example when a parser builds it.
             */
            public ChildsBeanX() {
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getWebRegion() {
                return webRegion;
            }

            public void setWebRegion(String webRegion) {
                this.webRegion = webRegion;
            }

            public List<ChildsBean> getChilds() {
                return childs;
            }

            public void setChilds(List<ChildsBean> childs) {
                this.childs = childs;
            }

            /**
             * Leaf level of the tree: it alone has an id and has no childs list below it.
             */
            public static class ChildsBean {
                private String id;
                private String title;
                private String webRegion;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getWebRegion() {
                    return webRegion;
                }

                public void setWebRegion(String webRegion) {
                    this.webRegion = webRegion;
                }
            }
        }
    }
}
