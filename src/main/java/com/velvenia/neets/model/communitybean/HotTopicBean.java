/*
 * Carries two topic lists: ParticpateTopicsBean and HotTopicsBean. Each entry has an int id, a
 * name, a join count and an image address, all reached through plain accessors.
 */
package com.velvenia.neets.model.communitybean;

import java.util.List;

public class HotTopicBean {

    /**
     * Set independently of hotTopics. The same topic id may appear in both lists, and nothing here
     * removes duplicates.
     */
    private List<ParticpateTopicsBean> particpateTopics;
    private List<HotTopicsBean> hotTopics;

    public List<ParticpateTopicsBean> getParticpateTopics() {
        return particpateTopics;
    }

    public void setParticpateTopics(List<ParticpateTopicsBean> particpateTopics) {
        this.particpateTopics = particpateTopics;
    }

    public List<HotTopicsBean> getHotTopics() {
        return hotTopics;
    }

    public void setHotTopics(List<HotTopicsBean> hotTopics) {
        this.hotTopics = hotTopics;
    }

    /**
     * A static nested class for one entry of particpateTopics.
     */
    public static class ParticpateTopicsBean {

        private int id;
        private String topicName;
        /**
         * A String rather than a number, so it is shown as given. Arithmetic or sorting by size
         * needs parsing first, and "1000" sorts before "999" as text.
         */
        private String joinCount;
        private String imageUrl;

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

        public String getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(String joinCount) {
            this.joinCount = joinCount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }

    /**
     * Has exactly the same fields as ParticpateTopicsBean but is a different type. One cannot be
     * assigned to the other without copying each field.
     */
    public static class HotTopicsBean {

        private int id;
        private String topicName;
        private String joinCount;
        private String imageUrl;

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

        public String getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(String joinCount) {
            this.joinCount = joinCount;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
