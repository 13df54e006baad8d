/*
 * Holds one reminder's fields as plain strings with a getter and setter each, no constructor logic
 * and no checks. Unlike RemindBean.DataEntity, cycle and times are single strings here, so several
 * times must fit in one value and nothing in this class splits it.
 */
package com.obvivan.medicine.support.bean;

/**
 * 药品（提醒事项）
 */
public class RemindDrug {

    private String rid;
    private String charge;
    private String imgpath;
    /**
     * is_state is text, not a boolean, so any test of it compares strings.
     */
    private String is_state;
    private String cycle;
    private String contents;
    private String times;
    private String topic;


    public String getCharge() {
        return charge;
    }

    public String getContents() {
        return contents;
    }

    public String getCycle() {
        return cycle;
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

    public String getTimes() {
        return times;
    }

    public String getTopic() {
        return topic;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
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

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
