package com.obvivan.medicine.support.bean;

/**
 * A message to the user; addtime is in epoch seconds, state 2 means read.
 */
public class Message {
    private String id;
    private String topic;
    private String contents;
    /**
     * Epoch seconds as a string, so multiply by 1000 for a millisecond Date.
     */
    private String addtime;
    /**
     * setState lets a message be marked read (2) on the object.
     */
    private int state;

    public String getId() {
        return id;
    }

    public String getTopic() {
        return topic;
    }

    public String getContents() {
        return contents;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
