package com.obvivan.medicine.bean;

/**
 * Reply of Homeapi/getMedicineInfo2: the address of the trace query page.
 */
public class ZWCXBean {
    private boolean success;
    /**
     * The page address. Read it only when success is true.
     */
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
