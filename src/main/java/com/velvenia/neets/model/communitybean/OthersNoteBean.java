/*
 * Holds a list of notes and lets each note, with its list of image entries, be packed into and
 * rebuilt from an Android Parcel. The outer holder is a plain getter/setter class and is not
 * itself Parcelable, so only single NotesBean objects or lists of them can cross a Parcel.
 * NotesBean.writeToParcel writes its fields in a fixed order and the Parcel constructor reads them
 * back in exactly that order. The image list is passed on to ImageListBean, which uses the same
 * write-then-read pairing for its single string.
 */
package com.velvenia.neets.model.communitybean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OthersNoteBean {

    private List<NotesBean> notes;

    public List<NotesBean> getNotes() {
        return notes;
    }

    public void setNotes(List<NotesBean> notes) {
        this.notes = notes;
    }

    /**
     * A note entry that can travel in a Parcel; its field order in writeToParcel and in the Parcel
     * constructor must stay identical.
     */
    public static class NotesBean implements Parcelable {

        private int id;
        private int topicId;
        private String topicName;
        private String title;
        private String briefTitle;
        private String content;
        private String briefContent;
        private int commentCount;
        private int likeCount;
        /**
         * Kept as an int rather than a boolean, so it is written and read with writeInt/readInt
         * like the counters.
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

        public String getBriefTitle() {
            return briefTitle;
        }

        public void setBriefTitle(String briefTitle) {
            this.briefTitle = briefTitle;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.topicId);
            dest.writeString(this.topicName);
            dest.writeString(this.title);
            dest.writeString(this.briefTitle);
            dest.writeString(this.content);
            dest.writeString(this.briefContent);
            dest.writeInt(this.commentCount);
            dest.writeInt(this.likeCount);
            dest.writeInt(this.liked);
            // writeTypedList calls ImageListBean.writeToParcel for each element; a null list is
            // written as length -1 and comes back as null.
            dest.writeTypedList(this.imageList);
        }

        public NotesBean() {
        }

        /**
         * Reads in the same sequence writeToParcel wrote: five-field example id, topicId,
         * topicName, title, briefTitle are read as int, int, string, string, string. Swapping two
         * reads silently mixes values.
         */
        protected NotesBean(Parcel in) {
            this.id = in.readInt();
            this.topicId = in.readInt();
            this.topicName = in.readString();
            this.title = in.readString();
            this.briefTitle = in.readString();
            this.content = in.readString();
            this.briefContent = in.readString();
            this.commentCount = in.readInt();
            this.likeCount = in.readInt();
            this.liked = in.readInt();
            // Rebuilds each image with ImageListBean.CREATOR; a -1 length written for a null list
            // gives a null list here.
            this.imageList = in.createTypedArrayList(ImageListBean.CREATOR);
        }

        /**
         * Used by Parcel readers to rebuild notes; createFromParcel delegates to the protected
         * Parcel constructor.
         */
        public static final Creator<NotesBean> CREATOR = new Creator<NotesBean>() {
            @Override
            public NotesBean createFromParcel(Parcel source) {
                return new NotesBean(source);
            }

            @Override
            public NotesBean[] newArray(int size) {
                return new NotesBean[size];
            }
        };

        /**
         * Image entry holding one URL string, written and read as a single string so null survives
         * the round trip.
         */
        public static class ImageListBean implements Parcelable {

            private String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.imageUrl);
            }

            public ImageListBean() {
            }

            protected ImageListBean(Parcel in) {
                this.imageUrl = in.readString();
            }

            /**
             * Used by createTypedArrayList in NotesBean's Parcel constructor to rebuild each image
             * entry.
             */
            public static final Creator<ImageListBean> CREATOR = new Creator<ImageListBean>() {
                @Override
                public ImageListBean createFromParcel(Parcel source) {
                    return new ImageListBean(source);
                }

                @Override
                public ImageListBean[] newArray(int size) {
                    return new ImageListBean[size];
                }
            };
        }
    }
}
