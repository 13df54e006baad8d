/*
 * Holds a points summary: the remaining balance, a prompt text for the user and the list of
 * Product entries that can be exchanged, each passed in and returned unchanged.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * 基本信息
 */
public class ScoreDetails {


    /**
     * data : {"integral":"剩余积分","shop":[{"id":"1","name":"圣女果","model":"规格","brand":"品牌","factory":"生产厂","rprice":"市场价格","imgpath":"图片地址00,图片地址01","integral":"兑换所需积分"}]}
     * success : true
     * message : ok
     */


    /**
     * integral : 剩余积分
     * shop : [{"id":"1","name":"圣女果","model":"规格","brand":"品牌","factory":"生产厂","rprice":"市场价格","imgpath":"图片地址00,图片地址01","integral":"兑换所需积分"}]
     */

    private String integral;     // 剩余的积分
    private String tishi;       // 对用户的提示
    /**
     * Product getters fill empty fields with placeholders, so items read from this list show 暂无 or
     * "0" rather than blanks.
     */
    private List<Product> shop;

    public String getIntegral() {
        return integral;
    }

    public List<Product> getShop() {
        return shop;
    }

    public String getTishi() {
        return tishi;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setShop(List<Product> shop) {
        this.shop = shop;
    }

    public void setTishi(String tishi) {
        this.tishi = tishi;
    }
}
