package com.obvivan.medicine.bean;

/**
 * One stored package of the stock list (API/Drug/drugStorage): how many are left and how many
 * went out.
 */
public class StockBeen {
    private String name;
    /**
     * amount and out are text. Parse both before adding or comparing these counts of packages left
     * and packages gone out.
     */
    private String amount;
    private String out;
    private String time;
    private String code_sn;
    private String operator;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getOut() {
        return out;
    }

    public String getTime() {
        return time;
    }

    public String getCode_sn() {
        return code_sn;
    }

    public String getOperator() {
        return operator;
    }
}
