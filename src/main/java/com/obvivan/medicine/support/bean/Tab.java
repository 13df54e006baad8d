/*
 * Holds a tab's title, optional top title, image id and the Class tied to it, set through one of
 * three constructors or the setters.
 */
package com.obvivan.medicine.support.bean;

/**
 * 踏板
 */
public class Tab {

    String title; // 标题
    int imgId;

    Class cls;

    /**
     * Leaves both titles and cls null and imgId 0.
     */
    public Tab() {


    }

    /**
     * title_top stays null with this constructor; use the four-argument one to set it.
     */
    public Tab(String title, int imgId, Class cls) {
        this.title = title;
        this.imgId = imgId;
        this.cls = cls;
    }

    String title_top; // 上梁上的标题

    public Tab(String title,String title_top, int imgId, Class cls) {
        this.imgId = imgId;
        this.cls = cls;
        this.title = title;
        this.title_top = title_top;
    }





    public Class getCls() {
        return cls;
    }

    /**
     * The accessor is named getImgID while the field is imgId.
     */
    public int getImgID() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_top() {
        return title_top;
    }

    public void setCls(Class cls) {
        this.cls = cls;
    }

    public void setImgID(int imgId) {
        this.imgId = imgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_top(String title_top) {
        this.title_top = title_top;
    }
}
