package com.obvivan.medicine.support.bean;

/**
 * 积分 列表
 */
public class ProductDetials {
}
