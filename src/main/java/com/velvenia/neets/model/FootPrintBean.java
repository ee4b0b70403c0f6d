/*
 * FootPrintBean has no fields of its own; only its nested DataBean is used as the array element.
 * The levels nest four deep: DataBean (year) holds ListBeanX (dateTime), which holds ListBean
 * (operateTxt), which holds ItemsBean (title, subTitle, url). Every level except ItemsBean carries
 * its own lineshow flag.
 */
package com.velvenia.neets.model;

import java.util.List;

/**
 * The footprint list is a JSON array of DataBean: years, then days, then operations, then items.
 */
public class FootPrintBean {

    /**
     * One year group; year is kept as a string.
     */
    public static class DataBean {

        private String year;
        /**
         * Each level stores its own lineshow, false until set, and no level's flag affects
         * another's.
         */
        private boolean lineshow;
        private List<ListBeanX> list;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public boolean getLineshow() {
            return lineshow;
        }

        public void setLineshow(boolean lineshow) {
            this.lineshow = lineshow;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * One day group inside a year.
         */
        public static class ListBeanX {

            /**
             * A long timestamp, 0 when never set.
             */
            private long dateTime;
            private boolean lineshow;
            private List<ListBean> list;

            public long getDateTime() {
                return dateTime;
            }

            public void setDateTime(long dateTime) {
                this.dateTime = dateTime;
            }

            public boolean getLineshow() {
                return lineshow;
            }

            public void setLineshow(boolean lineshow) {
                this.lineshow = lineshow;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One operation inside a day: a text plus the items it touched.
             */
            public static class ListBean {

                private String operateTxt;
                private boolean lineshow;
                /**
                 * Null when never set; an empty operation may also arrive as an empty list.
                 */
                private List<ItemsBean> items;

                public String getOperateTxt() {
                    return operateTxt;
                }

                public void setOperateTxt(String operateTxt) {
                    this.operateTxt = operateTxt;
                }

                public boolean getLineshow() {
                    return lineshow;
                }

                public void setLineshow(boolean lineshow) {
                    this.lineshow = lineshow;
                }

                public List<ItemsBean> getItems() {
                    return items;
                }

                public void setItems(List<ItemsBean> items) {
                    this.items = items;
                }

                /**
                 * The leaf item: a title, a subtitle and a url string.
                 */
                public static class ItemsBean {

                    private String title;
                    private String subTitle;
                    private String url;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getSubTitle() {
                        return subTitle;
                    }

                    public void setSubTitle(String subTitle) {
                        this.subTitle = subTitle;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }
                }
            }
        }
    }
}
