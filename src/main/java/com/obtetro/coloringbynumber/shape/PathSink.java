package com.obtetro.coloringbynumber.shape;

/**
 * Interface for receiving the commands that make up an SVG path.
 */

public interface PathSink {

    // SVG path absolute moveTo (M) command.
    void moveTo(float x, float y);

    // SVG path absolute lineTo (L) command.
    void lineTo(float x, float y);

    // SVG path absolute Bezier curveTo (C) command.
    void cubicTo(float px0, float py0, float px1, float py1, float xf, float yf);

    // SVG path absolute quadraticTo (Q) command.
    void quadTo(float px0, float py0, float xf, float yf);

    // SVG path absolute arc (A) command.
    void arcTo(float rx, float ry, float rotX, boolean largeArc, boolean sweep, float x, float y);

    // SVG path closePath (Z) command.
    void close();
}
