package com.obvivan.medicine.support.bean;

/**
 * A bank account of the user (Userapi/selectAccount).
 */
public class Blank {

    /**
     * No setters: Gson fills these strings by field name, so renaming a field loses its value.
     */
    private String id;
    private String bankid; // 开户行
    private String banktype; // 卡号
    private String imgpath; // 银行图标

    public String getId() {
        return id;
    }

    public String getBankid() {
        return bankid;
    }

    public String getBanktype() {
        return banktype;
    }

    public String getImgpath() {
        return imgpath;
    }
}
