package com.obvivan.medicine.support.bean;

import java.io.Serializable;

/**
 * A tag of a pharmacy on its page: its text and its colour (hex digits without the '#').
 */
public class DrugColor implements Serializable {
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
