/*
 * Holds the search reply. data is the list of matching drugs, each with its did, topic, guige and
 * imgpath as strings.
 */
package com.obvivan.medicine.bean;

import java.util.List;

/**
 * Reply of Homeapi/search_pharmacy: the drugs whose name matches the search.
 */
public class SSYPBean {
    private List<DataBean> data;

    /**
     * Returns the stored list itself, so changes made to it change the bean.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String did;
        private String topic;
        private String guige;
        private String imgpath;

        public String getDid() {
            return did;
        }

        public String getTopic() {
            return topic;
        }

        public String getGuige() {
            return guige;
        }

        public String getImgpath() {
            return imgpath;
        }
    }
}
