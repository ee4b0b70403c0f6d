/*
 * Carries the data for publishing a note: topic, title, content, two extra identifiers and a list
 * of images. Every scalar, including the topic id and image sizes, is stored as a String.
 */
package com.velvenia.neets.model.communitybean;

import java.util.ArrayList;

public class PublishNoteBean {

    private String topicId;
    private String topicName;
    private String title;
    private String content;
    private String itemId;
    private String platForm;
    /**
     * Declared as the concrete ArrayList type, so callers must pass an ArrayList rather than any
     * List.
     */
    private ArrayList<ImageUrlsBean> imageUrls;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public ArrayList<ImageUrlsBean> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<ImageUrlsBean> imageUrls) {
        this.imageUrls = imageUrls;
    }

    /**
     * Image entry whose width and height are strings, not numbers; nothing here checks or parses
     * them.
     */
    public static class ImageUrlsBean {

        private String imageUrl;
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
