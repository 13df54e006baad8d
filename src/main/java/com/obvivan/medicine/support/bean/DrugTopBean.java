/*
 * Gson target for a success flag and a list of categories, each an nid with its display name; data
 * is null when the reply has none.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * A pharmacy's drug categories: {"success":..,"data":[{"nid":..,"name":..}]}.
 */
public class DrugTopBean {
    private boolean success;
    private List<DataEntity> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String nid;
        private String name;

        public String getNid() {
            return nid;
        }

        public String getName() {
            return name;
        }
    }
}
