/*
 * Holds a result page: a total and a list of groups, where each group has a label and a list of
 * themes, and each theme lists series with their own names and URLs. Values only go in through
 * setters and come out through getters. The theme and series types look like ThemeBean's but are
 * separate classes with different fields. The theme here adds videoUrl, and the series has
 * seriesUrl and domainName in place of seriesNum and auxiliaryInfo.
 */
package com.velvenia.neets.model;

import java.util.List;

public class NewWebSeachBean {

    /**
     * Set apart from list, so nothing makes it equal list.size(); a page may report 40 while
     * holding 10.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each group keeps its name and its label as separate strings, and its themes list may be
     * null.
     */
    public static class ListBean {

        private String name;
        private String label;
        private List<ThemesBean> themes;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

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
            /**
             * A theme and each of its series both carry domainName and videoUrl, and each is set
             * on its own; a series does not read its theme's values.
             */
            private String domainName;
            private String videoUrl;
            /**
             * Not derived from series, which may hold fewer items or none at all.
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

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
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

            public static class SeriesBean {

                private String id;
                private String seriesName;
                /**
                 * seriesUrl and videoUrl are stored as two separate strings; neither is built from
                 * the other.
                 */
                private String seriesUrl;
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

                public String getSeriesUrl() {
                    return seriesUrl;
                }

                public void setSeriesUrl(String seriesUrl) {
                    this.seriesUrl = seriesUrl;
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
    }
}
