/*
 * Holds one storage history entry: the drug name, the amount and the time, all strings, read
 * through getters only.
 */
package com.obvivan.medicine.bean;

/**
 * One row of the storage history (API/User/storageHistory).
 */
public class OutOfStorageBeen {
    private String name;
    private String amount;
    private String time;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }
}
