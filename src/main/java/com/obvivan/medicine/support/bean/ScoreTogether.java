/*
 * Wraps a points reply: a success flag, a message, three balance figures kept as text and a list
 * of ScoreFunction records. Getters and setters pass values through unchanged; success is false
 * and the rest null until set.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

public class ScoreTogether {

    /**
     * success : true
     * message : ok
     * integral : 积分余额
     * yintegral : 积分原额度
     * lintegral : 二奖积分额度
     * data : [{"method":"注册","details":"成功注册用户","addtime":"添加时间"}]
     */

    private boolean success;
    private String message;
    private String integral; // 剩余分
    private String yintegral; // 消费
    /**
     * All three figures are strings, so comparing or adding them needs parsing first.
     */
    private String lintegral; //  可提现（积分总额）
    /**
     * method : 注册
     * details : 成功注册用户
     */

    private List<ScoreFunction> data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setYintegral(String yintegral) {
        this.yintegral = yintegral;
    }

    public void setLintegral(String lintegral) {
        this.lintegral = lintegral;
    }

    /**
     * Each ScoreFunction holds one record's time, details and method.
     */
    public void setData(List<ScoreFunction> data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getIntegral() {
        return integral;
    }

    public String getYintegral() {
        return yintegral;
    }

    public String getLintegral() {
        return lintegral;
    }

    public List<ScoreFunction> getData() {
        return data;
    }



}
