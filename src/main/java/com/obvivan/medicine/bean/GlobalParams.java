/*
 * Shared static screen density; any read before assignment returns 0.0f.
 */
package com.obvivan.medicine.bean;

/**
 * 分辨率密度值
 */
public class GlobalParams {
    public static float density;//分辨率密度（手机屏幕适配)
}
