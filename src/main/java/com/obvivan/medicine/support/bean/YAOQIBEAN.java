package com.obvivan.medicine.support.bean;

/**
 * The JSON text of a pharmacy's binding QR code: {"id": .., "type": ..}.
 */
public class YAOQIBEAN {
    /**
     * There are no setters, so both fields stay null unless filled from the JSON text.
     */
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
