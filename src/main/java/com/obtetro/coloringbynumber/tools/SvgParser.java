package com.obtetro.coloringbynumber.tools;

import android.graphics.Color;
import android.util.Xml;

import com.obtetro.coloringbynumber.shape.AndroidPathSink;
import com.obtetro.coloringbynumber.shape.ColoringPage;
import com.obtetro.coloringbynumber.shape.Region2;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a picture into a ColoringPage. A picture is plain SVG, so a browser shows it as the
 * finished picture, with a few attributes of its own:
 * <pre>
 * &lt;svg width="400" height="400" viewBox="0 0 400 400"&gt;    page size (width/height, else the viewBox)
 *   &lt;g id="palette"&gt;                                       the palette, page.getMarkers()
 *     &lt;marker number="1" color="#e76f51"/&gt;                numeric: Marker(colour, number)
 *     &lt;marker number="2" text="wood"/&gt;                    textual: Marker(text, number); the swatch
 *   &lt;/g&gt;                                                   is the image &lt;name&gt;/wood.png
 *   &lt;g id="regions"&gt;                                       paintable regions, page.getRegions()
 *     &lt;path d="M0 0 H200 V200 H0 Z" number="1" box="50_50_100_100" fill="#e76f51" text="wood"/&gt;
 *     &lt;polygon points="200 0 400 0 400 200" number="2" box="280_20_80_80"/&gt;
 *     &lt;rect x="0" y="200" width="200" height="200" number="1" box="50_250_100_100"/&gt;
 *     &lt;circle cx="300" cy="300" r="80" number="2" box="260_260_80_80"/&gt;
 *   &lt;/g&gt;
 *   &lt;g id="colored"&gt; shapes already coloured, each in its fill: page.getStrokes() &lt;/g&gt;
 *   &lt;g id="lines"&gt; the line art as filled shapes: page.getFills() &lt;/g&gt;
 * &lt;/svg&gt;
 * </pre>
 * A shape is a path (SVG path data, every command), a polygon or polyline (an "x y x y" point list,
 * commas allowed), a rect or a circle. In the regions group, number is the region's palette
 * number (Region2 label), box its label box "x_y_w_h" in page units (Region2.parseRect keeps it
 * ten times larger and the views draw the labels at a tenth; "50_50_100_100" is 50,50 to
 * 150,150), fill its colour (else the colour of its palette marker) and
 * text an optional texture name. Colours are #rgb, #rrggbb, #aarrggbb or a colour name; the line
 * art and coloured shapes default to black. The views draw getFills() in their outline paint and
 * getStrokes() each in its own colour, so the line art goes to fills and the coloured shapes to
 * strokes. A g inside a group belongs to that group; anything outside the four groups, and
 * transform and style attributes, are ignored. Palette markers come out sorted by number, which
 * the editors expect to run 1..n; the colour map counts the regions of each number.
 * <p>
 * The views read the page width from getHeight() and its height from getScale(), FreeColorActivity
 * the width from getWidth(); so width goes to width and height, and height to scale.
 */
public class SvgParser {

    /**
     * Raised by the callers before a parse. Clearing it stops a running parse, which then throws.
     */
    public static volatile boolean parsing;

    private static final int NONE = 0;
    private static final int PALETTE = 1;
    private static final int REGIONS = 2;
    private static final int COLORED = 3;
    private static final int LINES = 4;

    /**
     * Fills page from in. With withLabels false, the label boxes are skipped and only the numbers
     * kept. Throws on a null stream, on malformed data and when parsing is cleared.
     */
    public static void parse(ColoringPage page, InputStream in, boolean withLabels) throws Exception {
        if (in == null) {
            throw new FileNotFoundException("no picture to parse");
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);

        List<Region2> regions = new ArrayList<>();
        List<Region2> colored = new ArrayList<>();
        List<Region2> lines = new ArrayList<>();
        List<ColoringPage.Marker> markers = new ArrayList<>();
        HashMap<Integer, Integer> markerColors = new HashMap<>();
        List<Region2> uncolored = new ArrayList<>();
        Deque<Integer> groups = new ArrayDeque<>();
        int group = NONE;
        boolean sized = false;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.END_TAG && "g".equals(parser.getName())) {
                group = groups.isEmpty() ? NONE : groups.pop();
                continue;
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (!parsing) {
                throw new IOException("picture parse cancelled");
            }
            String tag = parser.getName();
            if ("svg".equals(tag) && !sized) {
                readSize(page, parser);
                sized = true;
            } else if ("g".equals(tag)) {
                groups.push(group);
                String id = parser.getAttributeValue(null, "id");
                if ("palette".equals(id)) {
                    group = PALETTE;
                } else if ("regions".equals(id)) {
                    group = REGIONS;
                } else if ("colored".equals(id)) {
                    group = COLORED;
                } else if ("lines".equals(id)) {
                    group = LINES;
                }
            } else if ("marker".equals(tag) && group == PALETTE) {
                int number = Integer.parseInt(parser.getAttributeValue(null, "number").trim());
                String text = parser.getAttributeValue(null, "text");
                if (text != null) {
                    markers.add(new ColoringPage.Marker(text, number));
                } else {
                    int color = parseColor(parser.getAttributeValue(null, "color"), Color.BLACK);
                    markers.add(new ColoringPage.Marker(color, number));
                    markerColors.put(number, color);
                }
            } else if (group == REGIONS || group == COLORED || group == LINES) {
                Region2 region = readShape(parser, tag);
                if (region == null) {
                    continue;
                }
                String fill = parser.getAttributeValue(null, "fill");
                if (group == REGIONS) {
                    String box = parser.getAttributeValue(null, "box");
                    if (withLabels && box != null) {
                        region.parseRect(box.trim());
                    }
                    region.setLabel(Integer.parseInt(parser.getAttributeValue(null, "number").trim()));
                    String text = parser.getAttributeValue(null, "text");
                    if (text != null) {
                        region.setText(text);
                    }
                    if (fill == null || "none".equals(fill)) {
                        uncolored.add(region);
                    } else {
                        region.setColorIndex(parseColor(fill, Color.BLACK));
                    }
                    regions.add(region);
                } else {
                    region.setColorIndex(parseColor(fill, Color.BLACK));
                    (group == COLORED ? colored : lines).add(region);
                }
            }
        }

        if (!sized) {
            throw new IllegalArgumentException("not a picture");
        }
        for (Region2 region : uncolored) {
            Integer color = markerColors.get(region.getLabel());
            region.setColorIndex(color != null ? color : Color.LTGRAY);
        }
        HashMap<Integer, Integer> colorMap = new HashMap<>();
        for (Region2 region : regions) {
            Integer count = colorMap.get(region.getLabel());
            colorMap.put(region.getLabel(), count == null ? 1 : count + 1);
        }
        Collections.sort(markers, new Comparator<ColoringPage.Marker>() {
            @Override
            public int compare(ColoringPage.Marker a, ColoringPage.Marker b) {
                return Integer.compare(a.getNumber(), b.getNumber());
            }
        });

        // One call, so each region's group is its index in getRegions().
        page.addRegions(regions);
        page.addStrokes(colored);
        page.addFills(lines);
        page.addMarkers(markers);
        page.putColors(colorMap);
        page.setPaletteSize(markers.size());
    }

    private static void readSize(ColoringPage page, XmlPullParser parser) {
        float width = parseLength(parser.getAttributeValue(null, "width"));
        float height = parseLength(parser.getAttributeValue(null, "height"));
        String viewBox = parser.getAttributeValue(null, "viewBox");
        if ((Float.isNaN(width) || Float.isNaN(height)) && viewBox != null) {
            String[] parts = viewBox.trim().split("[\\s,]+");
            if (parts.length == 4) {
                width = Float.parseFloat(parts[2]);
                height = Float.parseFloat(parts[3]);
            }
        }
        if (Float.isNaN(width) || Float.isNaN(height)) {
            throw new IllegalArgumentException("picture has no size");
        }
        page.setWidth(Math.round(width));
        page.setHeight(Math.round(width));
        page.setScale(Math.round(height));
    }

    /**
     * Null for an element that is not a shape.
     */
    private static Region2 readShape(XmlPullParser parser, String tag) {
        Region2 region = new Region2();
        if ("path".equals(tag)) {
            region.setPath(AndroidPathSink.toPath(parser.getAttributeValue(null, "d")));
        } else if ("polygon".equals(tag) || "polyline".equals(tag)) {
            String points = parser.getAttributeValue(null, "points").trim();
            region.parsePath(points.replace(',', ' ').replaceAll("\\s+", " "));
        } else if ("rect".equals(tag)) {
            region.setRect(floatAttr(parser, "x"), floatAttr(parser, "y"),
                    floatAttr(parser, "width"), floatAttr(parser, "height"));
        } else if ("circle".equals(tag)) {
            region.setCircle(floatAttr(parser, "cx"), floatAttr(parser, "cy"), floatAttr(parser, "r"));
        } else {
            return null;
        }
        return region;
    }

    /**
     * An absent attribute is 0, as in SVG.
     */
    private static float floatAttr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? 0f : Float.parseFloat(value.trim());
    }

    /**
     * "400", "400px" or "400.5" in page units; NaN when absent.
     */
    private static float parseLength(String value) {
        if (value == null) {
            return Float.NaN;
        }
        value = value.trim();
        if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
        }
        return Float.parseFloat(value);
    }

    private static int parseColor(String value, int fallback) {
        if (value == null || value.trim().isEmpty() || "none".equals(value.trim())) {
            return fallback;
        }
        value = value.trim();
        if (value.length() == 4 && value.charAt(0) == '#') {
            // #rgb is #rrggbb with each digit doubled.
            value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2)
                    + value.charAt(3) + value.charAt(3);
        }
        return Color.parseColor(value);
    }
}
