/*
 * Serializable pair of a scanned sn string and an int amount, both public and mutable.
 */
package com.obvivan.medicine.bean;

import java.io.Serializable;

/**
 * Title:        扫码枪参数
 */
public class ScanModel implements Serializable{
    public String sn;
    public int amount;

    public ScanModel(String sn, int amount) {
        this.sn = sn;
        this.amount = amount;

    }

}
