/*
 * Wraps a list of note summaries. Each NotesBean holds an id, topic name, title, brief content and
 * comment and like counts, set and read through plain accessors.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;
import java.util.List;

public class IInvolvedBean {

    private List<NotesBean> notes;

    public List<NotesBean> getNotes() {
        return notes;
    }

    public void setNotes(List<NotesBean> notes) {
        this.notes = notes;
    }

    /**
     * Serializable, and every field is an int or a String, so one note summary can be serialized
     * by itself, while the wrapper class cannot.
     */
    public static class NotesBean implements Serializable {

        private int id;
        private String topicName;
        private String title;
        private String briefContent;
        /**
         * An int stored as given. It is not derived from any comment list here.
         */
        private int commentCount;
        private int likeCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }
}
