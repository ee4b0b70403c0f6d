/*
 * Models a note's full detail: its ids, topic, text, author, counts and like state, plus one
 * optional video item, a list of images and a list of comments, each comment with its own images
 * and sub-comments. Every class here implements Parcelable, so a whole NoteDetailsBean tree can go
 * through an Android Parcel. Each writeToParcel has a matching protected Parcel constructor that
 * must read the same types in the same order. The nested CREATOR fields let the outer class
 * rebuild its parts: readParcelable handles ItemVideo, and createTypedArrayList handles the image
 * and comment lists.
 */
package com.velvenia.neets.model.communitybean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NoteDetailsBean implements Parcelable {

    private int id;
    /**
     * Stored as given, so it is not tied to comments.size(). A note with 25 comments may carry
     * only the first 10 in the list.
     */
    private int total;
    private int topicId;
    private String topicName;
    private String title;
    private String content;
    private String noteTime;
    private String updateUserId;
    private String updateUserName;
    private String avter;
    /**
     * A String, while likeCount is an int, so numeric changes to the share count need parsing
     * first.
     */
    private String shareCount;
    private int likeCount;
    /**
     * An int flag kept apart from likeCount. Toggling a like means setting both.
     */
    private int liked;
    /**
     * May be null. writeParcelable and readParcelable carry a null through the Parcel as null.
     */
    private ItemVideo itemVideo;
    private List<ImageListBean> imageList;
    private List<CommentsBean> comments;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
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

    public String getNoteTime() {
        return noteTime;
    }

    public void setNoteTime(String noteTime) {
        this.noteTime = noteTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getAvter() {
        return avter;
    }

    public void setAvter(String avter) {
        this.avter = avter;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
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

    public ItemVideo getItemVideo() {
        return itemVideo;
    }

    public void setItemVideo(ItemVideo itemVideo) {
        this.itemVideo = itemVideo;
    }

    public List<ImageListBean> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    public List<CommentsBean> getComments() {
        return comments;
    }

    public void setComments(List<CommentsBean> comments) {
        this.comments = comments;
    }

    /**
     * Returns 0 because nothing written below is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor relies on. Any change in
     * one must be mirrored in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints first: id, total and topicId.
        dest.writeInt(this.id);
        dest.writeInt(this.total);
        dest.writeInt(this.topicId);
        dest.writeString(this.topicName);
        dest.writeString(this.title);
        // Next come eight Strings, from topicName through shareCount. Null Strings are allowed and
        // come back as null.
        dest.writeString(this.content);
        dest.writeString(this.noteTime);
        dest.writeString(this.updateUserId);
        dest.writeString(this.updateUserName);
        dest.writeString(this.avter);
        dest.writeString(this.shareCount);
        // Then two ints, likeCount and liked.
        dest.writeInt(this.likeCount);
        dest.writeInt(this.liked);
        // Passes flags on to the nested object. writeParcelable also writes the class name, so the
        // reader can find ItemVideo's CREATOR.
        dest.writeParcelable(this.itemVideo, flags);
        // writeTypedList writes the size and then each element's own writeToParcel. A null list is
        // written as size -1.
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.comments);
    }

    /**
     * Lets code build an empty note and fill it through the setters, alongside the Parcel
     * constructor.
     */
    public NoteDetailsBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote: 3 ints, 8 Strings, 2 ints, one Parcelable,
     * and two typed lists, 16 values in all. Dropping or swapping a line shifts every later value
     * into the wrong field.
     */
    protected NoteDetailsBean(Parcel in) {
        this.id = in.readInt();
        this.total = in.readInt();
        this.topicId = in.readInt();
        this.topicName = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.noteTime = in.readString();
        this.updateUserId = in.readString();
        this.updateUserName = in.readString();
        this.avter = in.readString();
        this.shareCount = in.readString();
        this.likeCount = in.readInt();
        this.liked = in.readInt();
        // Uses ItemVideo's class loader so the class name written by writeParcelable can be
        // resolved to ItemVideo.
        this.itemVideo = in.readParcelable(ItemVideo.class.getClassLoader());
        // Uses each element type's CREATOR to rebuild a new ArrayList. A size of -1 gives back
        // null, so a null list stays null after the round trip.
        this.imageList = in.createTypedArrayList(ImageListBean.CREATOR);
        this.comments = in.createTypedArrayList(CommentsBean.CREATOR);
    }

    /**
     * Android needs this exact public static field name to rebuild a NoteDetailsBean from a
     * Parcel.
     */
    public static final Creator<NoteDetailsBean> CREATOR = new Creator<NoteDetailsBean>() {
        @Override
        public NoteDetailsBean createFromParcel(Parcel source) {
            return new NoteDetailsBean(source);
        }

        @Override
        public NoteDetailsBean[] newArray(int size) {
            return new NoteDetailsBean[size];
        }
    };

    /**
     * Four Strings describing the video attached to a note. It is Parcelable so the outer
     * writeParcelable and readParcelable can carry it.
     */
    public static class ItemVideo implements Parcelable {

        private String itemId;
        private String itemName;
        private String itemImage;
        private String hot;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemImage() {
            return itemImage;
        }

        public void setItemImage(String itemImage) {
            this.itemImage = itemImage;
        }

        public String getHot() {
            return hot;
        }

        public void setHot(String hot) {
            this.hot = hot;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes itemId, itemName, itemImage and hot in that order, matching the constructor
         * below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.itemId);
            dest.writeString(this.itemName);
            dest.writeString(this.itemImage);
            dest.writeString(this.hot);
        }

        public ItemVideo() {
        }

        /**
         * Reads four Strings in the order they were written. A null written for any field comes
         * back as null.
         */
        protected ItemVideo(Parcel in) {
            this.itemId = in.readString();
            this.itemName = in.readString();
            this.itemImage = in.readString();
            this.hot = in.readString();
        }

        /**
         * Read through the class loader passed in NoteDetailsBean's constructor. The field must
         * keep this name for that lookup.
         */
        public static final Creator<ItemVideo> CREATOR = new Creator<ItemVideo>() {
            @Override
            public ItemVideo createFromParcel(Parcel source) {
                return new ItemVideo(source);
            }

            @Override
            public ItemVideo[] newArray(int size) {
                return new ItemVideo[size];
            }
        };
    }

    /**
     * One note image: its address, its width and height as Strings, and an int display order.
     */
    public static class ImageListBean implements Parcelable {

        private String imageUrl;
        private String width;
        /**
         * width and height must be parsed before any numeric use. A value such as "1080" goes
         * through Integer.parseInt, and null or empty input makes it throw.
         */
        private String height;
        /**
         * Only stored. The list is not sorted by this value here, so images stay in list order.
         */
        private int displayOrder;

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

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes three Strings and then one int. The constructor below must read them the same
         * way.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imageUrl);
            dest.writeString(this.width);
            dest.writeString(this.height);
            dest.writeInt(this.displayOrder);
        }

        public ImageListBean() {
        }

        /**
         * Mirrors writeToParcel: imageUrl, width, height, then displayOrder.
         */
        protected ImageListBean(Parcel in) {
            this.imageUrl = in.readString();
            this.width = in.readString();
            this.height = in.readString();
            this.displayOrder = in.readInt();
        }

        /**
         * Used by NoteDetailsBean's createTypedArrayList to rebuild each image in the list.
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

    /**
     * One top-level comment with its like state, its images and a preview of its sub-comments. The
     * fields are written in the same order that the Parcel constructor reads them.
     */
    public static class CommentsBean implements Parcelable {

        private int id;
        private int noteId;
        private String replyId;
        private String replyName;
        private String avter;
        private String content;
        private String commentTime;
        private String dataValid;
        private int liked;
        private int likeCount;
        /**
         * Stored apart from subComments. It is not recomputed from subComments.size(), so a total
         * of 12 with 2 listed sub-comments is kept as given.
         */
        private int subComentTotal;
        /**
         * Uses its own ImageListBeanX type, which holds only an address, not
         * NoteDetailsBean.ImageListBean, so the two image lists are not interchangeable.
         */
        private List<ImageListBeanX> imageList;
        private List<SubCommentsInfo> subComments;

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

        public int getSubComentTotal() {
            return subComentTotal;
        }

        public void setSubComentTotal(int subComentTotal) {
            this.subComentTotal = subComentTotal;
        }

        public List<ImageListBeanX> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListBeanX> imageList) {
            this.imageList = imageList;
        }

        public List<SubCommentsInfo> getSubComments() {
            return subComments;
        }

        public void setSubComments(List<SubCommentsInfo> subComments) {
            this.subComments = subComments;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Wire order: 2 ints, 6 Strings, 3 ints, then the image list and the sub-comment list. The
         * Parcel constructor depends on this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.noteId);
            dest.writeString(this.replyId);
            dest.writeString(this.replyName);
            dest.writeString(this.avter);
            dest.writeString(this.content);
            dest.writeString(this.commentTime);
            dest.writeString(this.dataValid);
            dest.writeInt(this.liked);
            dest.writeInt(this.likeCount);
            dest.writeInt(this.subComentTotal);
            // Each list is written as its size followed by its elements, and a null list is
            // written as -1.
            dest.writeTypedList(this.imageList);
            dest.writeTypedList(this.subComments);
        }

        public CommentsBean() {
        }

        /**
         * Reads back the same 13 values in writing order. Each list is rebuilt by its element's
         * CREATOR, and a null list returns as null.
         */
        protected CommentsBean(Parcel in) {
            this.id = in.readInt();
            this.noteId = in.readInt();
            this.replyId = in.readString();
            this.replyName = in.readString();
            this.avter = in.readString();
            this.content = in.readString();
            this.commentTime = in.readString();
            this.dataValid = in.readString();
            this.liked = in.readInt();
            this.likeCount = in.readInt();
            this.subComentTotal = in.readInt();
            this.imageList = in.createTypedArrayList(ImageListBeanX.CREATOR);
            this.subComments = in.createTypedArrayList(SubCommentsInfo.CREATOR);
        }

        /**
         * Used by NoteDetailsBean's createTypedArrayList for the comments list. The name must stay
         * CREATOR.
         */
        public static final Creator<CommentsBean> CREATOR = new Creator<CommentsBean>() {
            @Override
            public CommentsBean createFromParcel(Parcel source) {
                return new CommentsBean(source);
            }

            @Override
            public CommentsBean[] newArray(int size) {
                return new CommentsBean[size];
            }
        };

        /**
         * A Parcelable holder for a single image address on a comment.
         */
        public static class ImageListBeanX implements Parcelable {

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

            /**
             * Writes only imageUrl, matching the one read in the constructor below.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.imageUrl);
            }

            public ImageListBeanX() {
            }

            protected ImageListBeanX(Parcel in) {
                this.imageUrl = in.readString();
            }

            public static final Creator<ImageListBeanX> CREATOR = new Creator<ImageListBeanX>() {
                @Override
                public ImageListBeanX createFromParcel(Parcel source) {
                    return new ImageListBeanX(source);
                }

                @Override
                public ImageListBeanX[] newArray(int size) {
                    return new ImageListBeanX[size];
                }
            };
        }

        /**
         * One sub-comment under a comment: its ids, the replying and replied-to names, and the
         * text. Every field is a String.
         */
        public static class SubCommentsInfo implements Parcelable {

            /**
             * A String here, while CommentsBean.id is an int, so matching a sub-comment to a
             * comment by id needs a conversion.
             */
            private String id;
            private String replyId;
            private String replyName;
            private String repliedId;
            private String repliedName;
            private String content;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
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

            public String getRepliedId() {
                return repliedId;
            }

            public void setRepliedId(String repliedId) {
                this.repliedId = repliedId;
            }

            public String getRepliedName() {
                return repliedName;
            }

            public void setRepliedName(String repliedName) {
                this.repliedName = repliedName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes six Strings in the order id, replyId, replyName, repliedId, repliedName,
             * content.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.replyId);
                dest.writeString(this.replyName);
                dest.writeString(this.repliedId);
                dest.writeString(this.repliedName);
                dest.writeString(this.content);
            }

            public SubCommentsInfo() {
            }

            /**
             * Reads the six Strings in the order they were written. Any mismatch would, for
             * example, put a name into an id field.
             */
            protected SubCommentsInfo(Parcel in) {
                this.id = in.readString();
                this.replyId = in.readString();
                this.replyName = in.readString();
                this.repliedId = in.readString();
                this.repliedName = in.readString();
                this.content = in.readString();
            }

            /**
             * Used by CommentsBean's createTypedArrayList to rebuild each sub-comment.
             */
            public static final Creator<SubCommentsInfo> CREATOR = new Creator<SubCommentsInfo>() {
                @Override
                public SubCommentsInfo createFromParcel(Parcel source) {
                    return new SubCommentsInfo(source);
                }

                @Override
                public SubCommentsInfo[] newArray(int size) {
                    return new SubCommentsInfo[size];
                }
            };
        }
    }
}
