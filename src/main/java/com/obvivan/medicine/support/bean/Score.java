package com.obvivan.medicine.support.bean;

/**
 * 积分消息
 */
public class Score {


}
