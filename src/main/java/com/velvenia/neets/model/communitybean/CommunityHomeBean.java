/*
 * Describes a community home screen as two lists of modules: note modules and topic modules. A
 * NoteModulesBean carries display fields, its notes, and a list of topics that reuses
 * TopicModulesBean.TopicsBean. A TopicModulesBean carries the same display fields plus its own
 * topics. NotesBean implements Serializable and TopicsBean implements Parcelable, so these two
 * leaf types can travel on their own while the module wrappers cannot.
 */
package com.velvenia.neets.model.communitybean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class CommunityHomeBean {

    /**
     * The two module lists are independent. Nothing here merges them or orders one against the
     * other.
     */
    private List<NoteModulesBean> noteModules;
    private List<TopicModulesBean> topicModules;

    public List<NoteModulesBean> getNoteModules() {
        return noteModules;
    }

    public void setNoteModules(List<NoteModulesBean> noteModules) {
        this.noteModules = noteModules;
    }

    public List<TopicModulesBean> getTopicModules() {
        return topicModules;
    }

    public void setTopicModules(List<TopicModulesBean> topicModules) {
        this.topicModules = topicModules;
    }

    /**
     * A static nested class. Its list fields stay null until their setters run.
     */
    public static class NoteModulesBean {

        private int id;
        private String title;
        /**
         * Stored as given. No method sorts notes or modules by this value, so any ordering is done
         * by the caller.
         */
        private int displayOrder;
        private int displayType;
        private int resourceType;
        private List<NotesBean> notes;
        /**
         * Typed as TopicModulesBean.TopicsBean, so a topic taken from a note module can be passed
         * wherever a topic module's topics are expected, including through a Parcel.
         */
        private List<TopicModulesBean.TopicsBean> topics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public List<NotesBean> getNotes() {
            return notes;
        }

        public void setNotes(List<NotesBean> notes) {
            this.notes = notes;
        }

        public List<TopicModulesBean.TopicsBean> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicModulesBean.TopicsBean> topics) {
            this.topics = topics;
        }

        /**
         * Serializable, and all six fields are ints or Strings, so a single note can be serialized
         * without its enclosing module, which is not Serializable.
         */
        public static class NotesBean implements Serializable {

            private int id;
            private int topicId;
            private String topicName;
            private String title;
            private String moduleImage;
            private String moduleRemark;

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

            public String getModuleImage() {
                return moduleImage;
            }

            public void setModuleImage(String moduleImage) {
                this.moduleImage = moduleImage;
            }

            public String getModuleRemark() {
                return moduleRemark;
            }

            public void setModuleRemark(String moduleRemark) {
                this.moduleRemark = moduleRemark;
            }
        }
    }

    /**
     * Has the same id, title and display fields as NoteModulesBean but holds only topics, and it
     * is not Parcelable itself.
     */
    public static class TopicModulesBean {

        private int id;
        private String title;
        private int displayOrder;
        private int displayType;
        private int resourceType;
        private List<TopicsBean> topics;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicsBean> topics) {
            this.topics = topics;
        }

        /**
         * Parcelable so a topic can go through an Android Parcel. Its three fields are written and
         * read in one fixed order.
         */
        public static class TopicsBean implements Parcelable {

            private int id;
            private String topicName;
            private String moduleImage;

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

            public String getModuleImage() {
                return moduleImage;
            }

            public void setModuleImage(String moduleImage) {
                this.moduleImage = moduleImage;
            }

            /**
             * Returns 0, meaning the parcel content holds no file descriptors, which is true for
             * an int and two Strings.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, then topicName, then moduleImage. The Parcel constructor below reads in
             * exactly this order, so adding or reordering a field here requires the same change
             * there, or values land in the wrong fields.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.topicName);
                dest.writeString(this.moduleImage);
            }

            /**
             * Needed alongside the Parcel constructor so that code can still build an empty topic
             * and fill it through the setters.
             */
            public TopicsBean() {
            }

            /**
             * Reads back in the same order as writeToParcel: int, String, String. A null String
             * written earlier comes back as null.
             */
            protected TopicsBean(Parcel in) {
                this.id = in.readInt();
                this.topicName = in.readString();
                this.moduleImage = in.readString();
            }

            /**
             * Android looks up a public static field with exactly this name to rebuild the object,
             * so renaming or removing it breaks unparceling.
             */
            public static final Creator<TopicsBean> CREATOR = new Creator<TopicsBean>() {
                @Override
                public TopicsBean createFromParcel(Parcel source) {
                    return new TopicsBean(source);
                }

                @Override
                public TopicsBean[] newArray(int size) {
                    return new TopicsBean[size];
                }
            };
        }
    }
}
