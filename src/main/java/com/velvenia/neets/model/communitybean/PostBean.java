/*
 * Describes a titled list of post entries, each with topic data, text, counters and a list of
 * image URLs. Each entry and its image type implement Serializable so a single entry can be put
 * into a serialized form, while the outer holder does not and is only a plain getter/setter
 * container.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;
import java.util.List;

public class PostBean {

    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable post entry; serializing it also serializes every element of imageList.
     */
    public static class ListBean implements Serializable {

        private int id;
        private int topicId;
        private String topicName;
        private String title;
        private String content;
        private String briefContent;
        private int commentCount;
        private int likeCount;
        /**
         * An int rather than a boolean, copied as stored.
         */
        private int liked;
        private List<ImageListBean> imageList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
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

        public String getBriefContent() {
            return briefContent;
        }

        public void setBriefContent(String briefContent) {
            this.briefContent = briefContent;
        }

        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListBean> imageList) {
            this.imageList = imageList;
        }

        /**
         * Must stay Serializable: serializing a ListBean walks its imageList, and a
         * non-serializable element would throw NotSerializableException.
         */
        public static class ImageListBean implements Serializable {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
