/*
 * Gson target shared by both record lists. Every field is text and only getters exist, so a record
 * stays as it was parsed; fields absent from a reply are null.
 */
package com.obvivan.medicine.support.bean;

/**
 * One declaration or franchise record (Userapi/baodanRecord, Userapi/jiamengRecord).
 */
public class Order {

    private String id; // 单号
    private String time;
    private String topic; // 药店名字
    private String username;
    private String phone;
    private String address;
    private String imgpath;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTopic() {
        return topic;
    }

    public String getUsername() {
        return username;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getImgpath() {
        return imgpath;
    }
}
