package com.obvivan.medicine.base;

/**
 * One drug code query kept on the device: the drug, its code, when it was queried, the result
 * text, the uuid the server gave it ("" until submitted) and a flag ("0" when new).
 */
public class MedicineRecord {

    /**
     * Stays 0 until DrugHistoryDao.save inserts the record or findByUuid reads it. save uses id >
     * 0 to choose an update over an insert.
     */
    long id;
    String name;
    String code;
    String time;
    String medicineStr;
    String uuid;
    String flag;

    public MedicineRecord(String name, String code, String time, String medicineStr, String uuid, String flag) {
        this.name = name;
        this.code = code;
        this.time = time;
        this.medicineStr = medicineStr;
        this.uuid = uuid;
        this.flag = flag;
    }
}
