package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * A tag of a pharmacy in lists and on the map: its text and its colour (hex digits without the '#').
 */
public class LabelOfStore implements Serializable {
    private String label;
    /**
     * Hex digits without '#', so prepend '#' before parsing as a colour.
     */
    private String colors;

    public String getLabel() {
        return label;
    }

    public String getColors() {
        return colors;
    }
}
