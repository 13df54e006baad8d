package com.obvivan.medicine.support.bean;

/**
 * 提醒事项
 */
public class Reminder {
}
