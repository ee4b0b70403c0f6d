/*
 * Holds one labelled group of themes. Each theme has an id, name, extra info, domain, a count and
 * a list of series entries. The shapes resemble NewWebSeachBean's group, theme and series types,
 * but the classes are separate. This theme has no videoUrl, and its series carries seriesNum and
 * auxiliaryInfo instead of seriesUrl and domainName. Values only flow through setters and getters.
 */
package com.velvenia.neets.model;

import java.util.List;

public class ThemeBean {

    private String label;
    /**
     * Null until set; getThemes returns this same list object.
     */
    private List<ThemesBean> themes;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ThemesBean> getThemes() {
        return themes;
    }

    public void setThemes(List<ThemesBean> themes) {
        this.themes = themes;
    }

    public static class ThemesBean {

        private String themeId;
        private String themeName;
        private String auxiliaryInfo;
        private String domainName;
        /**
         * Set on its own, so it need not match series.size().
         */
        private int seriesCount;
        private List<SeriesBean> series;

        public String getThemeId() {
            return themeId;
        }

        public void setThemeId(String themeId) {
            this.themeId = themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public void setThemeName(String themeName) {
            this.themeName = themeName;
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
         * For each series, the series name and number sit next to the video's name and URL, all as
         * strings.
         */
        public static class SeriesBean {

            private String id;
            private String seriesName;
            /**
             * Kept as text, so any numeric use means parsing it, and Integer.parseInt throws
             * NumberFormatException on text that is not a number.
             */
            private String seriesNum;
            /**
             * Separate from the theme's own auxiliaryInfo; neither value is copied from the other.
             */
            private String auxiliaryInfo;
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

            public String getAuxiliaryInfo() {
                return auxiliaryInfo;
            }

            public void setAuxiliaryInfo(String auxiliaryInfo) {
                this.auxiliaryInfo = auxiliaryInfo;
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
}
