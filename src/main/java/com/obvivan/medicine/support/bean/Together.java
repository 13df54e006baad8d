/*
 * Generic reply envelope; Gson can fill data as T only when given the full type, such as a
 * TypeToken, and otherwise data becomes a map.
 */
package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * The server's reply envelope: {"success":..,"message":..,"data":..}.
 */
public class Together<T> implements Serializable {
    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
