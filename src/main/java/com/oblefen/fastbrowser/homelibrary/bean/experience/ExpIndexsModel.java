/*
 * Holds the experience index response in two parts. data.list is a three-level category tree: a
 * named group holds categories, and each category holds subcategories, with c_id and p_id linking
 * a child to its parent. data.recommend holds the recommend page's carousel (lunbo), its
 * experience sets and its tag strings. DataBean and everything below it implement Serializable, so
 * the whole payload can be passed on through Java serialization, for example in an Intent, while
 * the outer model cannot.
 */
package com.oblefen.fastbrowser.homelibrary.bean.experience;

import java.io.Serializable;
import java.util.List;

/**
 * The experience index (expIndexs): the category tree and the recommend page (carousel, sets,
 * tags).
 */
public class ExpIndexsModel {
    /**
     * The response status code. The meaning of its values is set by the response.
     */
    private int state;
    private DataBean data;

    public int getState() {
        return state;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;
        private RecommendBean recommend;

        public List<ListBean> getList() {
            return list;
        }

        public RecommendBean getRecommend() {
            return recommend;
        }

        /**
         * The top level of the tree: a group name with its categories and no id of its own.
         */
        public static class ListBean implements Serializable {
            private String name;
            private List<ChildrenBeanX> children;

            public String getName() {
                return name;
            }

            public List<ChildrenBeanX> getChildren() {
                return children;
            }

            /**
             * A second-level category. c_id is its own id, and p_id is the id of its parent.
             */
            public static class ChildrenBeanX implements Serializable {
                private int c_id;
                private int p_id;
                private String name;
                private String icon;
                /**
                 * The third level of the tree, one below this category.
                 */
                private List<ChildrenBean> children;

                public int getC_id() {
                    return c_id;
                }

                public int getP_id() {
                    return p_id;
                }

                public String getName() {
                    return name;
                }

                public String getIcon() {
                    return icon;
                }

                public List<ChildrenBean> getChildren() {
                    return children;
                }

                /**
                 * A leaf of the tree. It has setters as well, so entries can be built or changed
                 * in code.
                 */
                public static class ChildrenBean implements Serializable {
                    private int c_id;
                    private int p_id;
                    private String name;
                    private String icon;

                    public int getC_id() {
                        return c_id;
                    }

                    public void setC_id(int c_id) {
                        this.c_id = c_id;
                    }

                    public void setP_id(int p_id) {
                        this.p_id = p_id;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getIcon() {
                        return icon;
                    }

                    public void setIcon(String icon) {
                        this.icon = icon;
                    }
                }
            }
        }

        /**
         * Content for the recommend tab, kept separate from the category tree.
         */
        public static class RecommendBean implements Serializable {
            private List<ExpSetBean> expSet;
            private List<LunboBean> lunbo;
            /**
             * Plain tag texts, with no ids attached.
             */
            private List<String> tags;

            public List<ExpSetBean> getExpSet() {
                return expSet;
            }

            public List<LunboBean> getLunbo() {
                return lunbo;
            }

            public List<String> getTags() {
                return tags;
            }

            /**
             * Same fields as ExpGroupListModel's ListBean, kept as a separate type.
             */
            public static class ExpSetBean implements Serializable {
                private int group_id;
                private String subject;
                private String image_url;

                public int getGroup_id() {
                    return group_id;
                }

                public String getSubject() {
                    return subject;
                }

                public String getImage_url() {
                    return image_url;
                }
            }

            /**
             * One carousel slide: the page it opens, its caption text and its picture.
             */
            public static class LunboBean implements Serializable {
                private String url;
                private String content;
                /**
                 * A single string, even though the name is plural.
                 */
                private String images;

                public String getUrl() {
                    return url;
                }

                public String getContent() {
                    return content;
                }

                public String getImages() {
                    return images;
                }
            }
        }
    }
}
