/*
 * Wraps a reminder-list reply: a success flag, a message and a list of DataEntity entries, one per
 * reminder. DataEntity keeps cycle and times as string lists, so one reminder can hold several
 * times such as "07:42" and "12:13"; RemindDrug holds the same field names with those two as
 * single strings. Getters return the stored references and setters replace them without copying.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * 提醒清单的事实体
 */
public class RemindBean {

    /**
     * data : [{"charge":"剂量","cycle":["每顿"],"imgpath":"图片路径","is_state":"开启否","rid":"1","times":["07:42","12:13","18:53"],"topic":"药品名称","contents":"简介"}]
     * success : true
     * message : ok
     */

    private boolean success;
    /**
     * success defaults to false and message and data to null until set, so an unset wrapper reads
     * as a failure with no entries.
     */
    private String message;
    /**
     * charge : 剂量
     * cycle : ["每顿"]
     * imgpath : 图片路径
     * is_state : 开启否
     * rid : 1
     * times : ["07:42","12:13","18:53"]
     * topic : 药品名称
     * contents : 简介
     */

    private List<DataEntity> data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Static nested, so it can be created without an outer RemindBean; every field is null until
     * its setter runs.
     */
    public static class DataEntity {
        private String charge;
        private String imgpath;
        private String is_state;
        private String rid;
        private String topic;
        private String contents;
        private List<String> cycle;
        /**
         * Each element is one time of day as text; nothing here parses or orders them.
         */
        private List<String> times;

        public void setCharge(String charge) {
            this.charge = charge;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setIs_state(String is_state) {
            this.is_state = is_state;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public void setContents(String contents) {
            this.contents = contents;
        }

        public void setCycle(List<String> cycle) {
            this.cycle = cycle;
        }

        public void setTimes(List<String> times) {
            this.times = times;
        }

        public String getCharge() {
            return charge;
        }

        public String getImgpath() {
            return imgpath;
        }

        public String getIs_state() {
            return is_state;
        }

        public String getRid() {
            return rid;
        }

        public String getTopic() {
            return topic;
        }

        public String getContents() {
            return contents;
        }

        public List<String> getCycle() {
            return cycle;
        }

        public List<String> getTimes() {
            return times;
        }
    }
}
