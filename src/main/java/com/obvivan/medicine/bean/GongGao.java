package com.obvivan.medicine.bean;

/**
 * One notice of the home page's scrolling notice strip (data.gonggao of Articleapi/hpage2).
 */
public class GongGao {
    /**
     * Only the topic is kept from each notice.
     */
    private String topic;

    public String getTopic() {
        return topic;
    }
}
