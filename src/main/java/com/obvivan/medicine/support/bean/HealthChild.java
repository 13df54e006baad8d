package com.obvivan.medicine.support.bean;

/**
 * 保健品
 */
public class HealthChild {
}
