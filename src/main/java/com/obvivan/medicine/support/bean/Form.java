package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * A declaration form read from its QR code ({"id":..,"type":..}); the bank account chosen for it is
 * kept in blank_id.
 */
public class Form implements Serializable {

    private String id;
    private String type;
    /**
     * Not part of the QR JSON, so it stays null until setBlank_id is called.
     */
    private String blank_id;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getBlank_id() {
        return blank_id;
    }

    public void setBlank_id(String blank_id) {
        this.blank_id = blank_id;
    }
}
