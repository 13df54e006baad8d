/*
 * Holds one news article's fields as plain strings, each read and written through its own getter
 * and setter with no checks or conversion, and implements Serializable so an instance can be
 * passed whole; toString gives a short text summary of some of the fields.
 */
package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * 资讯文章实体
 */
public class Article implements Serializable {

    /**
     * Every field starts null until its setter runs, since no constructor assigns them.
     */
    private String id;
    private String nav_id;
    private String topic;       // 标题
    private String descript;    // 简介
    private String contents;    // 内容（文章）
    private String imgpath;     // 封面图片地址
    private String is_state;    // 发布状态

    /**
     * Stored as text like the other counts, so callers that need a number must parse it
     * themselves.
     */
    private String oper;        // 评论数
    private String time;        // 阅读量
    private String addtime;     // 发布日期

    public String getAddtime() {
        return addtime;
    }

    public String getContents() {
        return contents;
    }

    public String getDescript() {
        return descript;
    }

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getIs_state() {
        return is_state;
    }

    public String getNav_id() {
        return nav_id;
    }

    public String getOper() {
        return oper;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setIs_state(String is_state) {
        this.is_state = is_state;
    }

    public void setNav_id(String nav_id) {
        this.nav_id = nav_id;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Joins id, nav_id, imgpath, descript and addtime in that order, with ';' between pairs and
     * nothing between label and value, so id "7" and nav_id "3" begin the result as "id7;nav_id3";
     * a null field prints as "null".
     */
    @Override
    public String toString() {
        return "id" + id +
                ";nav_id" + nav_id +
                ";imgpath" + imgpath +
                ";descript" + descript +
                ";addtime" + addtime;

    }
}
