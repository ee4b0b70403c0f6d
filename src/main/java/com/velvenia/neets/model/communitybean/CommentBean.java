/*
 * Holds the text of a comment plus the images attached to it. Each ImageUrlsBean keeps an image
 * address with its width and height, all as strings.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

public class CommentBean {

    private String content;
    private List<ImageUrlsBean> imageUrls;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageUrlsBean> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(List<ImageUrlsBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * A static nested class. One instance describes one attached image.
     */
    public static class ImageUrlsBean {

        private String imageUrl;
        /**
         * width and height are Strings, so numeric use needs parsing first: "720" must go through
         * Integer.parseInt, and an empty or null value makes that call throw.
         */
        private String width;
        private String height;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
