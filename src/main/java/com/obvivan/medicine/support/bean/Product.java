/*
 * Holds one exchangeable product, all as strings, and is Serializable. Most getters replace an
 * empty value with a placeholder, 暂无 for brand, factory, model and name, "" for contents and "0"
 * for integral and rprice, so a getter can return something other than what the setter stored; id
 * and imgpath are returned raw.
 */
package com.obvivan.medicine.support.bean;

import com.obvivan.medicine.support.utils.StringUtils;

import java.io.Serializable;

/**
 * 商品实体
 */
public class Product implements Serializable {

    private String id;
    private String factory;  // 生产厂家
    private String imgpath;  // 封面
    private String integral; // 兑换此产品需要的积分
    private String model;    // 规格说明
    private String name;     // 产品名称
    private String contents; // 文档内容
    private String brand;    // 品牌
    private String rprice;   // 市场价格

    public String getBrand() {
        return StringUtils.isEmpty(brand) ? "暂无": brand;
    }

    public String getContents() {
        return StringUtils.isEmpty(contents) ? "": contents;
    }

    public String getFactory() {
        return StringUtils.isEmpty(factory) ? "暂无": factory;
    }

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    public String getIntegral() {
        // An empty integral reads as "0", so a caller parsing the result with Integer.parseInt
        // gets 0 rather than a NumberFormatException.
        return StringUtils.isEmpty(integral) ? "0" : integral;
    }

    public String getModel() {
        return StringUtils.isEmpty(model) ? "暂无": model;
    }

    public String getName() {
        return StringUtils.isEmpty(name) ? "暂无": name;
    }

    public String getRprice() {
        return StringUtils.isEmpty(rprice) ? "0": rprice;
    }

    /**
     * Setters store the raw value, so setting "" and reading back gives the placeholder, not "".
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRprice(String rprice) {
        this.rprice = rprice;
    }

}
