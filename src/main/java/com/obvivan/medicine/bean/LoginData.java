/*
 * Models a login response: a success flag, a message and a nested DataBean that carries the
 * account's ids, names, codes and flags. Each field has a plain getter and setter, and nothing is
 * validated. getData stays null until setData runs, so a chained call such as getData().getId()
 * throws NullPointerException on a response without data.
 */
package com.obvivan.medicine.bean;

public class LoginData {

    /**
     * Primitive, so it defaults to false when never set, and a response that omits it reads as
     * unsuccessful.
     */
    private boolean success;

    private DataBean data;
    private String message;

    /**
     * Static, so it can be created without a LoginData instance; its String fields default to
     * null, code to 0 and state to false.
     */
    public static class DataBean {
        /**
         * An int, unlike the String fields, so an unset code can't be told apart from an explicit
         * 0.
         */
        private int code;
        private String ph_name;
        private String active_code;
        private String id;
        private String pharmenter_id;
        private String yaofang_id;
        /**
         * authed, is_type and is_shen are text rather than booleans, so checks on them are string
         * comparisons.
         */
        private String authed;
        private String is_type;
        private String producer_id;
        /**
         * The only boolean in DataBean; its getter follows the bean convention isState rather than
         * getState.
         */
        private boolean state;
        private String is_shen;
        private String pharmacy_id;
        private String yaoqi_id;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getPh_name() {
            return ph_name;
        }

        public void setPh_name(String ph_name) {
            this.ph_name = ph_name;
        }

        public String getActive_code() {
            return active_code;
        }

        public void setActive_code(String active_code) {
            this.active_code = active_code;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPharmenter_id() {
            return pharmenter_id;
        }

        public void setPharmenter_id(String pharmenter_id) {
            this.pharmenter_id = pharmenter_id;
        }

        public String getYaofang_id() {
            return yaofang_id;
        }

        public void setYaofang_id(String yaofang_id) {
            this.yaofang_id = yaofang_id;
        }

        public String getAuthed() {
            return authed;
        }

        public void setAuthed(String authed) {
            this.authed = authed;
        }

        public String getIs_type() {
            return is_type;
        }

        public void setIs_type(String is_type) {
            this.is_type = is_type;
        }

        public String getProducer_id() {
            return producer_id;
        }

        public void setProducer_id(String producer_id) {
            this.producer_id = producer_id;
        }

        public boolean isState() {
            return state;
        }

        public void setState(boolean state) {
            this.state = state;
        }

        public String getIs_shen() {
            return is_shen;
        }

        public void setIs_shen(String is_shen) {
            this.is_shen = is_shen;
        }

        public String getPharmacy_id() {
            return pharmacy_id;
        }

        public void setPharmacy_id(String pharmacy_id) {
            this.pharmacy_id = pharmacy_id;
        }

        public String getYaoqi_id() {
            return yaoqi_id;
        }

        public void setYaoqi_id(String yaoqi_id) {
            this.yaoqi_id = yaoqi_id;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
