/*
 * Gson target with a success flag and a nested object; getData returns null when the reply has no
 * data, so check it before reading the QR image address or the intro.
 */
package com.obvivan.medicine.support.bean;

/**
 * Reply of Index//Indexapi/recommend: {"success":..,"data":{"erweima":QR image url,"intro":text}}.
 */
public class RecommendBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String erweima;
        private String intro;

        public String getErweima() {
            return erweima;
        }

        public String getIntro() {
            return intro;
        }
    }
}
