package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.Color;
import java.awt.Point;
import java.util.Hashtable;

/**
 * The wireframe {@link IColorModel}: no fills, only outlines. It is also the base of the
 * linear, random and custom models, holding the settings of the {@link ColorAppearance}, a
 * cache of the colours given out, and the shading of a base colour along a series.
 */
public class SimpleColorModel implements IColorModel {
	/**
	 * The appearance the settings are read from.
	 */
	transient ColorAppearance app;

	/**
	 * True when the base colour follows the row and the shade the column; false swaps the two.
	 */
	public boolean colorByRow;

	/**
	 * Swaps row and column before a colour is looked up.
	 */
	boolean swapRowCol = false;

	/**
	 * Size of the data, set by setData.
	 */
	int rowCount, colCount;

	/**
	 * Begin and end colours; the end colour is the begin colour when none is set.
	 */
	Color colorStart, colorEnd;

	/**
	 * Random shade steps of the appearance, in -19..20.
	 */
	int[] randomScale;

	/**
	 * Colours given out, by (row, column).
	 */
	private transient Hashtable cache = new Hashtable();

	/**
	 * Constructs a {@link SimpleColorModel}.
	 * 
	 * @param app
	 *            {@link ColorAppearance}.
	 */
	public SimpleColorModel(ColorAppearance app) {
		this.app = app;
		colorByRow = app.getColorByRow();
		colorStart = app.getColorBegin();
		colorEnd = app.getColorEnd();
		if (colorEnd == null)
			colorEnd = colorStart;
		randomScale = app.getRandomScales();
	}

	/**
	 * A wireframe has no fill.
	 */
	public Color getFillColor(int row, int col, double value) {
		return null;
	}

	/**
	 * Returns the outline colour when outlines are on, and always for an item with no fill.
	 */
	public Color getOutlineColor(int row, int col, double value) {
		return app.getOutline() || getFillColor(row, col, value) == null ? app.getOutlineColor() : null;
	}

	public int getAlpha() {
		return app.getAlphaLevel();
	}

	/**
	 * Takes the data size and forgets the colours given out. When the chart swaps rows and
	 * columns, colours follow the data's own rows, so the legend (which then lists the columns)
	 * matches the items.
	 */
	public void setData(IChartData data) {
		IChartComponent c = app.getComponent();
		swapRowCol = c != null && ((DataAppearance) c.getChartAppearance(8)).getSwapRowsAndColumns();
		rowCount = data == null ? 0 : swapRowCol ? data.getColumnCount() : data.getRowCount();
		colCount = data == null ? 0 : swapRowCol ? data.getRowCount() : data.getColumnCount();
		cache.clear();
	}

	/**
	 * Returns the colour given out for row and col, or null.
	 */
	Color getColor(int row, int col) {
		return (Color) cache.get(new Point(row, col));
	}

	/**
	 * Keeps c as the colour of row and col, and returns it.
	 */
	Color setColor(Color c, int row, int col) {
		cache.put(new Point(row, col), c);
		return c;
	}

	Color scaleColor(Color base, int step, int steps) {
		return scaleColor(base.getRed(), base.getGreen(), base.getBlue(), step, steps);
	}

	/**
	 * Shades the colour r, g, b for position step of steps as the appearance's scaling
	 * (none, increasing, decreasing, oscillating, random) and depth ask, then applies its
	 * grayscale and alpha settings.
	 */
	Color scaleColor(int r, int g, int b, int step, int steps) {
		double f;
		switch (app.getScaling()) {
		case ColorAppearance.SCALE_INCREASING:
			f = (double) step / steps;
			break;
		case ColorAppearance.SCALE_DECREASING:
			f = 1 - (double) step / steps;
			break;
		case ColorAppearance.SCALE_OSCILATING:
			f = step & 1;
			break;
		case ColorAppearance.SCALE_RANDOM:
			f = (randomScale[step % randomScale.length] + 19) / 39.0;
			break;
		default:
			f = 0;
		}
		if (f > 1)
			f = 1;
		// the darkest shade moves 15% (slight) to 60% (largest) of the way to black
		Color c = MiscFunctions.darkenColor(new Color(r, g, b), f * (app.getScalingDepth() + 1) * 0.75);
		r = c.getRed();
		g = c.getGreen();
		b = c.getBlue();
		if (app.getGrayscale())
			r = g = b = (r * 30 + g * 59 + b * 11) / 100;
		return new Color(r, g, b, app.getAlphaLevel());
	}
}
