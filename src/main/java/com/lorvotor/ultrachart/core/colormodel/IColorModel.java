package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.data.IChartData;

import java.awt.Color;

/**
 * Gives the colours of the chart's data items. A model can be set on the chart with
 * JFCChart.setColorModel.
 */
public interface IColorModel {
	/**
	 * Returns the fill colour of the item at row and col with the given value; null for no fill.
	 */
	public Color getFillColor(int row, int col, double value);

	/**
	 * Returns the outline colour of the item at row and col; null for no outline.
	 */
	public Color getOutlineColor(int row, int col, double value);

	/**
	 * Returns the alpha (0 transparent to 255 opaque) of the fill colours.
	 */
	public int getAlpha();

	/**
	 * Hands the model the data it colours; called before each drawing.
	 */
	public void setData(IChartData data);
}
