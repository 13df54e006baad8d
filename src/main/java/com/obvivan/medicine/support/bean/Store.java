/*
 * Holds one pharmacy's details, location, two tag lists and a status flag, and is Serializable.
 * Fields are set one by one through setters and read back unchanged, with drugNum 0 and state
 * false until set.
 */
package com.obvivan.medicine.support.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 药店详细
 */
public class Store implements Serializable {

    private String pid;
    private String topic; // 药店名字
    private String address; // 药店地址
    private String localphone; // 药店电话
    private String times; // 营业时间
    private String sale; //  配送费用说明


    /**
     * x and y are text, so any numeric use needs parsing first.
     */
    private String x; // 位置
    private String y;


    private String label_id; // 标签
    private int drugNum; // 标签的数量
    private boolean state; //  药店状态 true false
    /**
     * text : 9800
     * color : 1002
     */

    List<DrugColor> tags;
    /**
     * tages and tags differ by one letter and hold different element types, LabelOfStore and
     * DrugColor, so check which pair of accessors is meant.
     */
    List<LabelOfStore> tages;

    public String getAddress() {
        return address;
    }

    public int getDrugNum() {
        return drugNum;
    }

    /**
     * Reads the imgpath field declared at the end of the class; field order does not matter in
     * Java.
     */
    public String getImgpath() {
        return imgpath;
    }

    public String getLabel_id() {
        return label_id;
    }

    /**
     * getPhone and setPhone work on the localphone field, so the accessor names do not match the
     * field name.
     */
    public String getPhone() {
        return localphone;
    }

    public String getPid() {
        return pid;
    }

    public String getSale() {
        return sale;
    }

    public List<LabelOfStore> getTages() {
        return tages;
    }

    public List<DrugColor> getTags() {
        return tags;
    }

    public String getTimes() {
        return times;
    }

    public String getTopic() {
        return topic;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public boolean isState() {
        return state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDrugNum(int drugNum) {
        this.drugNum = drugNum;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setLabel_id(String label_id) {
        this.label_id = label_id;
    }

    public void setPhone(String localphone) {
        this.localphone = localphone;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTages(List<LabelOfStore> tages) {
        this.tages = tages;
    }

    public void setTags(List<DrugColor> tags) {
        this.tags = tags;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setX(String x) {
        this.x = x;
    }

    public void setY(String y) {
        this.y = y;
    }

    private String imgpath; // 封面图片 可能有多张

}
