/*
 * Holds the data of one coloring page: its size and scale, the region, fill, stroke and marker
 * lists, an int-to-int colour map, palette size, zoom and a finished flag. The add and put methods
 * append to or merge into the existing collections, and never replace them. The getters return the
 * live lists and map, so a caller that changes them changes the page. clear empties every
 * collection but keeps the numeric fields and the finished flag.
 */
package com.obtetro.coloringbynumber.shape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ColoringPage implements Cloneable {

    private int width;
    private int height;
    private int scale;
    private List<Region2> regions = new ArrayList<Region2>();
    private List<Region2> fills = new ArrayList<Region2>();
    private List<Region2> strokes = new ArrayList<Region2>();
    private List<Marker> markers = new ArrayList<Marker>();
    private HashMap<Integer, Integer> colorMap = new HashMap<Integer, Integer>();
    private int paletteSize;
    private float zoom;
    private boolean finished;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setPaletteSize(int paletteSize) {
        this.paletteSize = paletteSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The views take this as the page width, and getScale() as its height (see SvgParser).
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public List<Region2> getRegions() {
        return regions;
    }

    /**
     * Sets each incoming region's group to its index within this batch, then appends the batch, so
     * groups restart at 0 on every call. For example, two calls with three regions each give
     * groups 0, 1, 2, 0, 1, 2. The passed regions themselves are changed.
     */
    public void addRegions(List<Region2> regions) {
        for (int i = 0; i < regions.size(); i++) {
            regions.get(i).setGroup(i);
        }
        this.regions.addAll(regions);
    }

    public List<Region2> getFills() {
        return fills;
    }

    public void addFills(List<Region2> fills) {
        this.fills.addAll(fills);
    }

    public List<Region2> getStrokes() {
        return strokes;
    }

    public void addStrokes(List<Region2> strokes) {
        this.strokes.addAll(strokes);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void addMarkers(List<Marker> markers) {
        this.markers.addAll(markers);
    }

    public HashMap<Integer, Integer> getColorMap() {
        return colorMap;
    }

    /**
     * Merges into the existing map, so a key that is already present takes the value from the new
     * map.
     */
    public void putColors(HashMap<Integer, Integer> map) {
        this.colorMap.putAll(map);
    }

    /**
     * A null array or a null list in it is skipped rather than failing.
     */
    private void clearLists(List... lists) {
        if (lists != null) {
            for (List list : lists) {
                if (list != null) {
                    list.clear();
                }
            }
        }
    }

    /**
     * Width, height, scale, zoom, palette size and the finished flag are left as they were.
     */
    public void clear() {
        clearLists(regions, fills, strokes, markers);
        colorMap.clear();
    }

    /**
     * A numbered cell marker with a row and a column, both 0 until set. One constructor takes a
     * count and a number; the other takes text and a number and leaves count at 0. The textual
     * flag records which constructor built the marker.
     */
    public static class Marker {
        int row;
        int column;
        int count;
        int number;
        String text;
        boolean textual;

        public Marker(int count, int number) {
            this.count = count;
            this.number = number;
            this.textual = false;
        }

        public Marker(String text, int number) {
            this.text = text;
            this.number = number;
            this.textual = true;
        }

        public String getText() {
            return text;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public int getCount() {
            return count;
        }

        public int getNumber() {
            return number;
        }
    }
}
