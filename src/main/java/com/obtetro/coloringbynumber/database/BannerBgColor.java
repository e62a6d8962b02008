/*
 * Pairs a start colour string with an end colour string in public fields, both set by the one
 * constructor.
 */
package com.obtetro.coloringbynumber.database;

public class BannerBgColor {

    public String startColor;
    public String endColor;

    public BannerBgColor(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
