/*
 * Groups the series entries found under one domain, together with a separately stored count. The
 * outer object keeps domainName, seriesCount and the list of SeriesBean. Each SeriesBean carries
 * its own series and video names, links, number and extra info. Every member is a plain getter or
 * setter, and no method derives one value from another.
 */
package com.velvenia.neets.model;

import java.util.List;

public class WebSeriesBean {

    private String domainName;
    /**
     * Stored on its own. setSeries does not update it, and nothing compares it with series.size(),
     * so a count of 3 with a two-item list is kept exactly as given.
     */
    private int seriesCount;
    private List<SeriesBean> series;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public int getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(int seriesCount) {
        this.seriesCount = seriesCount;
    }

    public List<SeriesBean> getSeries() {
        return series;
    }

    public void setSeries(List<SeriesBean> series) {
        this.series = series;
    }

    /**
     * A static nested class, so it needs no WebSeriesBean instance and holds no link to one. Its
     * domainName is a separate copy and is not kept equal to the outer domainName.
     */
    public static class SeriesBean {

        private String id;
        private String seriesName;
        /**
         * Held as a String, so any ordering on it is textual: "10" sorts before "9" unless the
         * caller parses it first.
         */
        private String seriesNum;
        private String seriesUrl;
        private String auxiliaryInfo;
        private String domainName;
        private String videoName;
        private String videoUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getSeriesNum() {
            return seriesNum;
        }

        public void setSeriesNum(String seriesNum) {
            this.seriesNum = seriesNum;
        }

        public String getSeriesUrl() {
            return seriesUrl;
        }

        public void setSeriesUrl(String seriesUrl) {
            this.seriesUrl = seriesUrl;
        }

        public String getAuxiliaryInfo() {
            return auxiliaryInfo;
        }

        public void setAuxiliaryInfo(String auxiliaryInfo) {
            this.auxiliaryInfo = auxiliaryInfo;
        }

        public String getDomainName() {
            return domainName;
        }

        public void setDomainName(String domainName) {
            this.domainName = domainName;
        }

        public String getVideoName() {
            return videoName;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
