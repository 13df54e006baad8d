package com.obvivan.medicine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the API/* endpoints that only report success: {"success":..,"msg":..}.
 */
public class BooleanBean {
    private boolean success;
    /**
     * Filled from "message" or "msg". When a reply has both, Gson keeps the one it reads last.
     */
    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
