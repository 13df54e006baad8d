package com.obvivan.medicine.bean;

/**
 * One banner image of the home feed (data.img[] of Articleapi/hpage2); id is the article it opens.
 */
public class HomeImage {
    private String id;
    private String imgpath;

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }

    /**
     * Writable so the path can be replaced after the reply is parsed.
     */
    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }
}
