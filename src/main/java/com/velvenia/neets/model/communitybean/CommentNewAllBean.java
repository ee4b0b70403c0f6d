/*
 * Wraps a list of flat comment records. Each CommentsBean holds an int id, the replying and
 * replied-to names, avter, the text and a time string, all set and read through plain accessors
 * with no checks.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

public class CommentNewAllBean {

    /**
     * Null until setComments runs. An empty list and an absent list are different states for
     * callers.
     */
    private List<CommentsBean> comments;

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * Has the same six fields as CommentAllBean.SumCommentsBean but is a separate type. Nothing
     * here converts between them, so code that handles both needs its own mapping.
     */
    public static class CommentsBean {

        private int id;
        private String replyName;
        private String repliedName;
        private String avter;
        private String content;
        /**
         * Kept as text. It is not parsed or compared as a time here, so any ordering on it is
         * string order.
         */
        private String commentTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getReplyName() {
            return replyName;
        }

        public void setReplyName(String replyName) {
            this.replyName = replyName;
        }

        public String getRepliedName() {
            return repliedName;
        }

        public void setRepliedName(String repliedName) {
            this.repliedName = repliedName;
        }

        public String getAvter() {
            return avter;
        }

        public void setAvter(String avter) {
            this.avter = avter;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public void setCommentTime(String commentTime) {
            this.commentTime = commentTime;
        }
    }
}
