/*
 * Holds a list of reply entries, each pairing a sender's reply with the content it replied to.
 * Each entry is Serializable and contains only ints and strings, so no nested type needs
 * Serializable too. The outer holder is not Serializable and only wraps the list.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;
import java.util.List;

public class RepliesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable reply entry; every field is an int or String, so default serialization covers
     * it all.
     */
    public static class ListBean implements Serializable {

        /**
         * noteId and resourceId are ints while senderId is a String, so compare each with a value
         * of matching type.
         */
        private int noteId;
        private int resourceId;
        private String senderId;
        private String senderName;
        private String senderAvatar;
        private String msgType;
        /**
         * The replied* fields hold the sender's side and the beReplied* fields hold the content
         * answered; both message types are strings.
         */
        private String repliedOperateTxt;
        private String repliedContent;
        private String beRepliedMsgType;
        private String beRepliedContent;
        /**
         * Time is kept as a ready-made string, not a numeric timestamp, so it cannot be sorted
         * numerically without parsing.
         */
        private String timeStr;

        public int getNoteId() {
            return noteId;
        }

        public void setNoteId(int noteId) {
            this.noteId = noteId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public void setResourceId(int resourceId) {
            this.resourceId = resourceId;
        }

        public String getSenderId() {
            return senderId;
        }

        public void setSenderId(String senderId) {
            this.senderId = senderId;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderAvatar() {
            return senderAvatar;
        }

        public void setSenderAvatar(String senderAvatar) {
            this.senderAvatar = senderAvatar;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getRepliedOperateTxt() {
            return repliedOperateTxt;
        }

        public void setRepliedOperateTxt(String repliedOperateTxt) {
            this.repliedOperateTxt = repliedOperateTxt;
        }

        public String getRepliedContent() {
            return repliedContent;
        }

        public void setRepliedContent(String repliedContent) {
            this.repliedContent = repliedContent;
        }

        public String getBeRepliedMsgType() {
            return beRepliedMsgType;
        }

        public void setBeRepliedMsgType(String beRepliedMsgType) {
            this.beRepliedMsgType = beRepliedMsgType;
        }

        public String getBeRepliedContent() {
            return beRepliedContent;
        }

        public void setBeRepliedContent(String beRepliedContent) {
            this.beRepliedContent = beRepliedContent;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}
