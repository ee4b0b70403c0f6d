/*
 * Models one comment thread: a total, one main comment, and a list of replies under it.
 * CommentAllBean holds the three parts. MainCommentBean carries the main comment's ids, author,
 * text, time and like state. SumCommentsBean carries a lighter reply record with both the reply
 * name and the replied-to name. All members are plain accessors, so any link between total, the
 * main comment and the replies depends on whoever fills them.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

public class CommentAllBean {

    /**
     * Stored independently of sumComments. It is not recomputed from sumComments.size(), so the
     * two can differ, for example when the list holds only the replies fetched so far.
     */
    private int total;
    /**
     * Null until setMainComment is called. Callers reading its fields must check for null first.
     */
    private MainCommentBean mainComment;
    private List<SumCommentsBean> sumComments;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public MainCommentBean getMainComment() {
        return mainComment;
    }

    public void setMainComment(MainCommentBean mainComment) {
        this.mainComment = mainComment;
    }

    public List<SumCommentsBean> getSumComments() {
        return sumComments;
    }

    public void setSumComments(List<SumCommentsBean> sumComments) {
        this.sumComments = sumComments;
    }

    /**
     * A static nested type, so it can be created and passed around without a CommentAllBean.
     */
    public static class MainCommentBean {

        private int id;
        private int noteId;
        /**
         * A String, while id and noteId are ints, so comparing it with either one needs a
         * conversion.
         */
        private String replyId;
        private String replyName;
        private String avter;
        private String content;
        private String commentTime;
        private String dataValid;
        /**
         * liked is an int flag separate from likeCount. Changing one does not adjust the other, so
         * toggling a like needs both setters.
         */
        private int liked;
        private int likeCount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNoteId() {
            return noteId;
        }

        public void setNoteId(int noteId) {
            this.noteId = noteId;
        }

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getReplyName() {
            return replyName;
        }

        public void setReplyName(String replyName) {
            this.replyName = replyName;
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

        public String getDataValid() {
            return dataValid;
        }

        public void setDataValid(String dataValid) {
            this.dataValid = dataValid;
        }

        public int getLiked() {
            return liked;
        }

        public void setLiked(int liked) {
            this.liked = liked;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }
    }

    /**
     * Has no noteId, liked or likeCount, and adds repliedName. It is not interchangeable with
     * MainCommentBean, and no conversion between the two exists here.
     */
    public static class SumCommentsBean {

        private int id;
        private String replyName;
        /**
         * Stored next to replyName, so a reply record carries both the author's name and the name
         * being answered.
         */
        private String repliedName;
        private String avter;
        private String content;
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
