/*
 * Holds one drug package's details exactly as the server's reply gives them, with every value kept
 * as a string, dates and counts included, so any parsing is left to the reader. Being Serializable
 * lets it travel as an Intent or Bundle extra.
 */
package com.obvivan.medicine.bean;

import java.io.Serializable;

/**
 * A drug package as API/Drug/getDrugInfo describes it (the object in the reply's "msg").
 */
public class DrugInfoBean implements Serializable {
    private String name;
    private String amount;
    private String specification;
    private String batch;
    /**
     * Field names follow the reply's keys, underscores included, so a field filled by name
     * matching stops being filled if it is renamed.
     */
    private String allow_num;
    private String production_date;
    private String expire_date;
    private String producer;
    private String producer_name;
    private String come;
    private String url;

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getSpecification() {
        return specification;
    }

    public String getBatch() {
        return batch;
    }

    public String getAllow_num() {
        return allow_num;
    }

    public String getProduction_date() {
        return production_date;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public String getProducer() {
        return producer;
    }

    public String getProducer_name() {
        return producer_name;
    }

    public String getCome() {
        return come;
    }

    public String getUrl() {
        return url;
    }
}
