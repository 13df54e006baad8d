package com.obvivan.medicine.support.bean;

/**
 * Reply of the activation and binding calls: {"success":..,"message":..}.
 */
public class ActiveBean {
    /**
     * Gson fills these fields. A reply without "success" reads as false.
     */
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
