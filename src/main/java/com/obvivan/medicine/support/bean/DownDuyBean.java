/*
 * Gson target for a reply whose data is a plain list of strings.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * Reply of Indexapi/downBuy: {"data":[String]}.
 */
public class DownDuyBean {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
