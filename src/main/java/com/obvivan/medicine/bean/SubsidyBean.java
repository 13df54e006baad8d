package com.obvivan.medicine.bean;

/**
 * One subsidy application in the list of API/Drug/butieHis; status -1 failed, 0 under review,
 * 1 subsidised.
 */
public class SubsidyBean {

    private String id;
    private String butie_title;
    private String drug_name;
    private String amount; // 瓶数
    /**
     * An int, unlike the other fields. Only -1, 0 and 1 have a meaning listed above.
     */
    private int status;

    public String getId() {
        return id;
    }

    public String getButie_title() {
        return butie_title;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }
}
