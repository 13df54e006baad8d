package com.obvivan.medicine.base;

/**
 * Reply of the old "?action=" API: the body text.
 */
public class ApiResponse {

    /**
     * Starts as "" so a response that was never filled still gives text rather than null.
     */
    private String result = "";

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
