/*
 * Serializable user record filled by Gson, so it can travel in intent extras. Every field except
 * state is text, so numeric values such as id or age are held and compared as strings.
 */
package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * The user as the server returns it (Userapi/doLogin, Userapi/getInfo).
 */
public class User implements Serializable {
    /**
     * id, phone and real_name have no setters and keep their parsed values; the other fields can
     * be changed after parsing.
     */
    private String id;
    private String phone;
    private String icon;
    private String username;
    private String sex;
    private String age;
    private String address;
    private String real_name;
    private String is_type;
    private String topic;
    private String active_code;
    /**
     * Stays false when the reply has no state field.
     */
    private boolean state;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Changes only this object; nothing here writes the value back to the server or to storage.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIs_type() {
        return is_type;
    }

    public void setIs_type(String is_type) {
        this.is_type = is_type;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getActive_code() {
        return active_code;
    }

    public void setActive_code(String active_code) {
        this.active_code = active_code;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
