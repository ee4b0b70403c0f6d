/*
 * Wraps a list of like records. Each ListBean identifies the note and resource, the sender, an
 * action text, content, and a time kept both as a long and as a string.
 */
package com.velvenia.neets.model.communitybean;

import java.io.Serializable;
import java.util.List;

public class LikesBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Serializable, and all nine fields are primitives or Strings, so one record can be serialized
     * without the list wrapper.
     */
    public static class ListBean implements Serializable {

        private int noteId;
        private int resourceId;
        private String senderId;
        private String senderName;
        private String senderAvatar;
        private String operateTxt;
        private String content;
        /**
         * A long, so an unset value reads as 0.
         */
        private long time;
        /**
         * Held separately from time. Setting one does not update the other, so callers that change
         * time must also set timeStr if both are shown.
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

        public String getOperateTxt() {
            return operateTxt;
        }

        public void setOperateTxt(String operateTxt) {
            this.operateTxt = operateTxt;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getTimeStr() {
            return timeStr;
        }

        public void setTimeStr(String timeStr) {
            this.timeStr = timeStr;
        }
    }
}
