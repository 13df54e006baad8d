/*
 * Gson target for a success flag and a list of entries, each holding a topic and an address.
 */
package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * Reply of Index/Bindapi/bindingMessage: the place a scanned binding code stands for.
 */
public class BDMesBean {
    private boolean success;
    /**
     * Null, not empty, when the reply has no data field.
     */
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String topic;
        private String address;

        public String getTopic() {
            return topic;
        }

        public String getAddress() {
            return address;
        }
    }
}
