/*
 * Mutable page holder: an int total and a list of ListBean rows, each row holding an id, a title
 * and a photos string. Both levels expose only plain getters and setters.
 */
package com.velvenia.neets.model.result;

import java.util.List;

public class SubscribeBean {

    private int total;
    /**
     * Null until setList runs; this class never creates an empty list itself.
     */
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
     * Static, so rows can be created without an outer SubscribeBean instance.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String photos;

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

        public String getPhotos() {
            return photos;
        }

        public void setPhotos(String photos) {
            this.photos = photos;
        }
    }
}
