package com.obvivan.medicine.support.bean;

/**
 * 药店实体
 */
public class DrugStore {

}
