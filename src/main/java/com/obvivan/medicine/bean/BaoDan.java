package com.obvivan.medicine.bean;

/**
 * One commission row of the declaration and franchise pages (the "detail" list of Userapi/baodan
 * and Userapi/jiameng).
 */
public class BaoDan {

    /**
     * All three stay text as the reply gives them. The commission is not parsed into a number.
     */
    private String topic; // 名称
    private String time; // 时间
    private String commission; // 佣金

    public String getTopic() {
        return topic;
    }

    public String getTime() {
        return time;
    }

    public String getCommission() {
        return commission;
    }
}
