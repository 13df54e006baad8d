package com.obvivan.medicine.support.bean;

import java.util.List;

/**
 * Health articles grouped under one date.
 */
public class HealthInfo {
    private String time;
    /**
     * null when the group has no "theme" array.
     */
    private List<Article> theme;

    public String getTime() {
        return time;
    }

    public List<Article> getTheme() {
        return theme;
    }
}
