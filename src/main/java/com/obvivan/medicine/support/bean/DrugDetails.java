/*
 * Pairs one Store with one Drug so both travel as a single object; the fields are package-private
 * and stay null until set.
 */
package com.obvivan.medicine.support.bean;

/**
 * 药品详情   药店和药品
 */
public class DrugDetails {

    Store yaodian; // 药店
    Drug yaopin; // 药品

    public Store getYaodian() {
        return yaodian;
    }

    public Drug getYaopin() {
        return yaopin;
    }

    public void setYaodian(Store yaodian) {
        this.yaodian = yaodian;
    }

    public void setYaopin(Drug yaopin) {
        this.yaopin = yaopin;
    }







}
