/*
 * Holds a total and a list of ListBeanX groups. Each group has a dateTime and a list of ListBean
 * video entries (id, name, series name, image URL).
 */
package com.velvenia.neets.model;

import java.util.List;

public class MessageRecord {

    /**
     * Stored apart from list, so it need not equal the number of groups or entries present.
     */
    private int total;
    private List<ListBeanX> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    public static class ListBeanX {

        /**
         * A long timestamp, 0 when never set.
         */
        private long dateTime;
        private List<ListBean> list;

        public long getDateTime() {
            return dateTime;
        }

        public void setDateTime(long dateTime) {
            this.dateTime = dateTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One video entry in a group; every field is a string that is null until set.
         */
        public static class ListBean {

            private String videoId;
            private String videoName;
            private String videoSeriesName;
            private String imageUrl;

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getVideoName() {
                return videoName;
            }

            public void setVideoName(String videoName) {
                this.videoName = videoName;
            }

            public String getVideoSeriesName() {
                return videoSeriesName;
            }

            public void setVideoSeriesName(String videoSeriesName) {
                this.videoSeriesName = videoSeriesName;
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
