/*
 * Groups a store page's data, a list of Img entries for the ad area and a list of Product items,
 * each stored and returned as the same reference without copying.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * 商店
 */
public class ScoreStore {

    /**
     * ad : [{"id":"1","nav_id":"标识","imgpath":"图片地址","descript":"图片简介","is_state":"发布状态","addtime":"添加日期"}]
     * shop : [{"id":"1","name":"圣女果","model":"规格","brand":"品牌","factory":"生产厂","rprice":"市场价格","imgpath":"图片地址00,图片地址01","integral":"兑换所需积分"}]
     */

    private List<Img> ad;
    private List<Product> shop;


    public List<Img> getAd() {
        return ad;
    }

    public List<Product> getShop() {
        return shop;
    }

    public void setAd(List<Img> ad) {
        this.ad = ad;
    }

    public void setShop(List<Product> shop) {
        this.shop = shop;
    }
}
