/*
 * Holds one colourable area: an android Path with its cached bounds, a number label drawn centred
 * in labelBounds, a colour index, a group, and filled and selected flags. setPath, setRect,
 * setCircle and parsePath each replace the path and recompute pathBounds. parseRect must run
 * before setLabel, because setLabel sizes and places the label only when labelBounds exists.
 * Otherwise labelPaint, labelX and labelY keep their earlier values.
 */
package com.obtetro.coloringbynumber.shape;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;

public class Region2 {
	private float labelX;
	private float labelY;
	private TextPaint labelPaint;
	private RectF labelBounds;
	private boolean selected;
	private int group;

	private String text;
	private int label;

	private int colorIndex;

	private Path path;

	// 是否已经填充
	private boolean filled;

	// 轮廓线路径的边界
	private RectF pathBounds;


	public RectF getPathBounds() {
		return pathBounds;
	}


	public float getLabelX() {
		return labelX;
	}

	public float getLabelY() {
		return labelY;
	}

	public TextPaint getLabelPaint() {
		return labelPaint;
	}

	public boolean isFilled() {
		return filled;
	}

	public void setFilled(boolean filled) {
		this.filled = filled;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getGroup() {
		return group;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getLabel() {
		return label;
	}

	public void setLabel(int label) {
		this.label = label;
		if (labelBounds != null) {
			labelPaint = new TextPaint();
			// The text size starts at half the box width and shrinks by 1 until the number's
			// measured width fits, with a floor of 1. For example, a 40-wide box starts at size
			// 20.
			textSize = labelBounds.width() / 2;
			labelPaint.setTextSize(textSize);
			labelPaint.setTextAlign(Paint.Align.CENTER);
			while (labelPaint.measureText(label + "") > labelBounds.width()) {
				textSize--;
				if (textSize < 1) {
					labelPaint.setTextSize(1);
					break;
				} else {
					labelPaint.setTextSize(textSize);
				}
			}
			Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
			// Centres the text vertically. Font top is negative, so this puts the midpoint between
			// the font's top and bottom on the box's vertical centre.
			float y = (labelBounds.bottom + labelBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
			labelX = (labelBounds.centerX());
			labelY = y;
		}
	}
	private float textSize;
	public int getColorIndex() {
		return colorIndex;
	}

	public void setColorIndex(int colorIndex) {
		this.colorIndex = colorIndex;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
		pathBounds = new RectF();
		// Passing true asks for exact bounds of the path.
		path.computeBounds(pathBounds, true);
	}


	public void setRect(float x, float y, float w, float h) {
		this.path = new Path();
		this.path.addRect(x, y, x + w, y + h, Path.Direction.CW);
		pathBounds = new RectF();
		path.computeBounds(pathBounds, true);
	}

	public void setCircle(float cx, float cy, float radius) {
		this.path = new Path();
		this.path.addCircle(cx, cy, radius, Path.Direction.CW);
		pathBounds = new RectF();
		path.computeBounds(pathBounds, true);
	}
 	/**
 	 * Expects space-separated x y pairs. The first pair becomes a moveTo because the path is still
 	 * empty, and the rest become lineTo calls. An odd token count throws, and a non-numeric or
 	 * empty token, for example from a double space, makes Float.valueOf throw. The path is not
 	 * closed.
 	 */
 	public void parsePath(String path) {
		this.path = new Path();
		String[] split = path.split(" ");
		if (split.length % 2 != 0) {
			throw new RuntimeException("the position not correct");
		}
		for (int i = 0; i < split.length / 2; i++) {
			if (this.path.isEmpty()) {
				this.path.moveTo(Float.valueOf(split[2 * i]), Float.valueOf(split[2 * i + 1]));
			} else {
				this.path.lineTo(Float.valueOf(split[2 * i]), Float.valueOf(split[2 * i + 1]));
			}
		}
 		pathBounds = new RectF();
		this.path.computeBounds(pathBounds, true);
	}

	public void parseRect(String region) {
		labelBounds = new RectF();
		// 格式为 x_y_w_h，坐标放大 10 倍
		String[] split = region.split("_");
		float x = Float.valueOf(split[0]);
		float y = Float.valueOf(split[1]);
		float w = Float.valueOf(split[2]);
		float h = Float.valueOf(split[3]);
		// For example, "1_2_3_4" gives left 10, top 20, right 40 and bottom 60. Fewer than four
		// parts throws an index exception.
		labelBounds.set(x * 10,  y * 10, (x + w) * 10, (y + h) * 10);
	}
}
