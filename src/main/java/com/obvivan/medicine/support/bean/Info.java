package com.obvivan.medicine.support.bean;

/**
 * 提问提问实体
 */
public class Info {
}
