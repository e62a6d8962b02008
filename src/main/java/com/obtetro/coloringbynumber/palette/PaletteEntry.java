/*
 * Plain holder pairing a Region2 value with an index and a name; only the first two have getters.
 */
package com.obtetro.coloringbynumber.palette;

import com.obtetro.coloringbynumber.shape.Region2;

public class PaletteEntry {
    private Region2 color;
    private int index;
    private String name;

    public PaletteEntry(Region2 color, int index, String name) {
        this.color = color;
        this.index = index;
        this.name = name;
    }

    public Region2 getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }
}
