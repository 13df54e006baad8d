/*
 * Holds spending figures: counts for the two exchange kinds, commission, total performance and the
 * BaoDan entries that produced points. The only constructor needs all five values, so there is no
 * empty instance; setters can change each one later.
 */
package com.obvivan.medicine.support.bean;

import com.obvivan.medicine.bean.BaoDan;

import java.util.List;

/**
 * 我的消费   本月成交，上月成交等
 */
public class Warranty {

    private int yes;   // 兑换积分1
    private int no;    // 兑换现金2
    private int commission;  // 分销佣金
    private int count; // 业绩总额
    private List<BaoDan> detail; // 产生积分的列表


    public Warranty(int yes, int no, int commission, int count, List<BaoDan> detail) {
        this.yes = yes;
        this.no = no;
        this.commission = commission;
        this.count = count;
        // The list is stored as passed, so changes made through the caller's reference also show
        // through getDetail.
        this.detail = detail;
    }

    public int getCommission() {
        return commission;
    }

    public int getCount() {
        return count;
    }

    public List<BaoDan> getDetail() {
        return detail;
    }

    public int getNo() {
        return no;
    }

    public int getYes() {
        return yes;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetail(List<BaoDan> detail) {
        this.detail = detail;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setYes(int yes) {
        this.yes = yes;
    }
}
