/*
 * Holds one drug entry with its id, name and specification as strings, read through getters only.
 */
package com.obvivan.medicine.bean;

/**
 * One drug of a producer (API/Producer/getProducerDrug).
 */
public class DrugInfoModel {
    private String id;
    private String name;
    private String specification;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }
}
