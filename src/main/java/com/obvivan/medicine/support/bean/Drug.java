/*
 * Serializable holder that Gson fills from the server's JSON, so a drug can be passed between
 * screens in an intent extra; all fields except the distance and the check mark are text.
 */
package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * A drug as the server lists it (a pharmacy's goods, scan records, medication history).
 */
public class Drug implements Serializable {
    private String did;
    private String topic;
    private String ptopic;
    private String guige;
    private String imgpath;
    /** latitude of the pharmacy */
    private String x;
    /** longitude of the pharmacy */
    private String y;
    private String addtime;
    private String active;
    private String code;
    private String contents;
    /**
     * Stays 0.0 when the JSON has no m_distance.
     */
    private double m_distance;
    /**
     * Selection state, read by isChecked and changed by setIsChecked; false until set.
     */
    private boolean isChecked;

    public String getDid() {
        return did;
    }

    public String getTopic() {
        return topic;
    }

    public String getPtopic() {
        return ptopic;
    }

    public String getGuige() {
        return guige;
    }

    public String getImgpath() {
        return imgpath;
    }

    /**
     * Returned as text, so callers must parse it before using it as a coordinate.
     */
    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getActive() {
        return active;
    }

    public String getCode() {
        return code;
    }

    public String getContents() {
        return contents;
    }

    public double getM_distance() {
        return m_distance;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
