/*
 * Gson target with getters only; the fields stay false and null when the reply omits them.
 */
package com.obvivan.medicine.support.bean;

/**
 * Reply of Index/Bindapi/binding: {"success": .., "message": ..}.
 */
public class BD_ResultBean {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
