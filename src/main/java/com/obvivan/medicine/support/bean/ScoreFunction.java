/*
 * Holds one points record as three strings (when it was added, a details text and a method label),
 * with a plain getter and setter each; ScoreTogether lists these records.
 */
package com.obvivan.medicine.support.bean;

/**
 *  存放积分的目录
 */
public class ScoreFunction {

    /**
     * details : 加分方法
     * method : redu
     */

    private String addtime;
    private String details;
    private String method;

    public String getAddtime() {
        return addtime;
    }

    public String getDetails() {
        return details;
    }

    public String getMethod() {
        return method;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
