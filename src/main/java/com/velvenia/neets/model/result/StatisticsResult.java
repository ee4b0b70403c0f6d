/*
 * Mutable holder for a code string and a nested DataBean that carries two identifier strings,
 * tracerId and pvId. All four values have plain getters and setters and no logic.
 */
package com.velvenia.neets.model.result;

public class StatisticsResult {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so a DataBean can be created on its own without a StatisticsResult instance.
     */
    public static class DataBean {

        private String tracerId;
        private String pvId;

        public String getTracerId() {
            return tracerId;
        }

        public void setTracerId(String tracerId) {
            this.tracerId = tracerId;
        }

        public String getPvId() {
            return pvId;
        }

        public void setPvId(String pvId) {
            this.pvId = pvId;
        }
    }
}
