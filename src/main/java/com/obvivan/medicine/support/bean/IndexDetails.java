/*
 * Groups the home page data, an announcement text, a list of Img entries and a list of Article
 * items, each set and returned as the same reference without copying.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * 首页的详细数据
 */
public class IndexDetails {

    String gonggao; //  公告内容
    List<Img> img;
    List<Article> zixun;



    public String getGonggao() {
        return gonggao;
    }

    public List<Img> getImg() {
        return img;
    }

    public List<Article> getZixun() {
        return zixun;
    }

    public void setGonggao(String gonggao) {
        this.gonggao = gonggao;
    }

    public void setImg(List<Img> img) {
        this.img = img;
    }

    public void setZixun(List<Article> zixun) {
        this.zixun = zixun;
    }


}
