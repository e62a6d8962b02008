package com.obtetro.coloringbynumber.shape;

import android.graphics.Path;

/**
 * The real PathSink: draws the commands into an android.graphics.Path. Path has no SVG arc, so
 * an arc is turned into cubic curves of at most a quarter turn each.
 */
public class AndroidPathSink implements PathSink {

    private final Path path;
    private float lastX;
    private float lastY;
    private float startX;
    private float startY;

    public AndroidPathSink(Path path) {
        this.path = path;
    }

    /**
     * Parses SVG path data ("M10 10 h20 v20 z", ...) into a new Path.
     */
    public static Path toPath(String pathData) {
        Path path = new Path();
        new PathParser(pathData).parsePath().replay(new AndroidPathSink(path));
        return path;
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = startX = x;
        lastY = startY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void cubicTo(float px0, float py0, float px1, float py1, float xf, float yf) {
        path.cubicTo(px0, py0, px1, py1, xf, yf);
        lastX = xf;
        lastY = yf;
    }

    @Override
    public void quadTo(float px0, float py0, float xf, float yf) {
        path.quadTo(px0, py0, xf, yf);
        lastX = xf;
        lastY = yf;
    }

    /**
     * Endpoint arc to centre form as the SVG specification gives it (appendix F.6): radii too
     * small to reach the end point are scaled up, then the sweep is cut into equal parts of at
     * most 90 degrees, each drawn as a cubic whose handles are 4/3 tan(part / 4) long.
     */
    @Override
    public void arcTo(float rx, float ry, float rotX, boolean largeArc, boolean sweep, float x, float y) {
        double x1 = lastX;
        double y1 = lastY;
        // PathParser hands on only positive radii and an end point other than the start.
        double radX = rx;
        double radY = ry;
        double angle = Math.toRadians(rotX % 360f);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double dx2 = (x1 - x) / 2;
        double dy2 = (y1 - y) / 2;
        double x1p = cos * dx2 + sin * dy2;
        double y1p = -sin * dx2 + cos * dy2;

        double lambda = (x1p * x1p) / (radX * radX) + (y1p * y1p) / (radY * radY);
        if (lambda > 1) {
            radX *= Math.sqrt(lambda);
            radY *= Math.sqrt(lambda);
        }
        double rx2 = radX * radX;
        double ry2 = radY * radY;
        double num = rx2 * ry2 - rx2 * y1p * y1p - ry2 * x1p * x1p;
        double den = rx2 * y1p * y1p + ry2 * x1p * x1p;
        double coef = Math.sqrt(Math.max(0, num / den)) * (largeArc == sweep ? -1 : 1);
        double cxp = coef * radX * y1p / radY;
        double cyp = -coef * radY * x1p / radX;
        double cx = cos * cxp - sin * cyp + (x1 + x) / 2;
        double cy = sin * cxp + cos * cyp + (y1 + y) / 2;

        double theta1 = Math.atan2((y1p - cyp) / radY, (x1p - cxp) / radX);
        double theta2 = Math.atan2((-y1p - cyp) / radY, (-x1p - cxp) / radX);
        double delta = theta2 - theta1;
        if (sweep && delta < 0) {
            delta += 2 * Math.PI;
        } else if (!sweep && delta > 0) {
            delta -= 2 * Math.PI;
        }

        int parts = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-6);
        if (parts < 1) {
            parts = 1;
        }
        double step = delta / parts;
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double t = theta1;
        for (int i = 0; i < parts; i++) {
            double cos1 = Math.cos(t);
            double sin1 = Math.sin(t);
            double cos2 = Math.cos(t + step);
            double sin2 = Math.sin(t + step);
            // Unit circle points, then scaled by the radii, turned by the rotation and moved to
            // the centre.
            double ux1 = cos1 - k * sin1;
            double uy1 = sin1 + k * cos1;
            double ux2 = cos2 + k * sin2;
            double uy2 = sin2 - k * cos2;
            float endX;
            float endY;
            if (i == parts - 1) {
                endX = x;
                endY = y;
            } else {
                endX = (float) (cx + cos * radX * cos2 - sin * radY * sin2);
                endY = (float) (cy + sin * radX * cos2 + cos * radY * sin2);
            }
            path.cubicTo(
                    (float) (cx + cos * radX * ux1 - sin * radY * uy1),
                    (float) (cy + sin * radX * ux1 + cos * radY * uy1),
                    (float) (cx + cos * radX * ux2 - sin * radY * uy2),
                    (float) (cy + sin * radX * ux2 + cos * radY * uy2),
                    endX, endY);
            t += step;
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public void close() {
        path.close();
        lastX = startX;
        lastY = startY;
    }
}
