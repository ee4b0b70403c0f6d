/*
 * Holds a list of subscription entries, each with a resource id, title, series name, image URL and
 * a long time value. Neither the holder nor its entries implement Serializable or Parcelable, so
 * they are plain getter/setter containers.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

public class SubscribesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * A String id, unlike the int resourceId in the reply entries.
         */
        private String resourceId;
        private String title;
        private String seriesName;
        private String imageUrl;
        /**
         * A long, so values beyond the int range fit; the unit is not set anywhere here.
         */
        private long time;

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
