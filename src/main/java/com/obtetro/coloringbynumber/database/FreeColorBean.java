package com.obtetro.coloringbynumber.database;

/**
 * One swatch of the free-colour palette: the colour, its hue group x (0..36) and its shade index
 * y inside the group (0..6).
 */
public class FreeColorBean {

    private int color;
    private int x;
    private int y;

    public FreeColorBean(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
