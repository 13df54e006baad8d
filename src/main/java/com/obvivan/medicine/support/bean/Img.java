/*
 * Gson target for one picture's id and image path, both kept as text.
 */
package com.obvivan.medicine.support.bean;

/**
 * A slide image: {"id":..,"imgpath":..}.
 */
public class Img {
    private String id;
    private String imgpath;

    public String getId() {
        return id;
    }

    public String getImgpath() {
        return imgpath;
    }
}
