/*
 * Holds a list of entries, each with an id, title, remark, a count and a list of items carrying an
 * id, title and image URL. Every value comes in through a setter; nothing is checked or derived.
 */
package com.velvenia.neets.model;

import java.util.List;

public class MySriesResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String title;
        private String remark;
        /**
         * Stored on its own and not tied to seriesVos, so it need not equal seriesVos.size(); it
         * could be 12 while only 3 items are listed.
         */
        private int seriesCount;
        /**
         * Null until set; getSeriesVos hands back this same list object.
         */
        private List<SeriesVosBean> seriesVos;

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

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getSeriesCount() {
            return seriesCount;
        }

        public void setSeriesCount(int seriesCount) {
            this.seriesCount = seriesCount;
        }

        public List<SeriesVosBean> getSeriesVos() {
            return seriesVos;
        }

        public void setSeriesVos(List<SeriesVosBean> seriesVos) {
            this.seriesVos = seriesVos;
        }

        public static class SeriesVosBean {

            private String id;
            private String title;
            private String imageUrl;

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

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
