package com.obvivan.medicine.support.bean;

/**
 * 账户信息
 */
public class Account {

}
