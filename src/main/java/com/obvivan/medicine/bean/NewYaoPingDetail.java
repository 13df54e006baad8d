package com.obvivan.medicine.bean;

/**
 * A drug as one pharmacy sells it (data of Pharmacyapi/drug_details_two and its neighbours): the
 * pharmacy (id, ptopic, address, localphone, x = latitude, y = longitude) and the drug.
 */
public class NewYaoPingDetail {
    private String imgpath;
    private String ptopic;
    private String address;
    private String localphone;
    /**
     * This is the pharmacy's id, not the drug's.
     */
    private String id;
    /**
     * Latitude as text. Parse x and y before building a LatLng, which takes latitude first, so x
     * goes before y.
     */
    private String x;
    private String y;
    private String pdtopic;
    private String dosage_spec;
    private String factory;
    private String production_number;

    public String getImgpath() {
        return imgpath;
    }

    public String getPtopic() {
        return ptopic;
    }

    public String getAddress() {
        return address;
    }

    public String getLocalphone() {
        return localphone;
    }

    public String getId() {
        return id;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getPdtopic() {
        return pdtopic;
    }

    public String getDosage_spec() {
        return dosage_spec;
    }

    public String getFactory() {
        return factory;
    }

    public String getProduction_number() {
        return production_number;
    }
}
