package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * A random chart implementation of a {@link ColorModel} paints each
 * {@link DataPoint} with a color taken from a random color array.
 */
public class RandomColorModel extends SimpleColorModel {
	/**
	 * Random color array.
	 */
	private transient int[] randomColors;

	/**
	 * Constructs a {@link RandomColorModel}.
	 * 
	 * @param app
	 *            {@link ColorAppearance}.
	 */
	public RandomColorModel(ColorAppearance app) {
		super(app);
		randomColors = app.getRandomColors();
	}

	/**
	 * Gets the chart fill color for the specified row and column. The base
	 * color is picked from the random color array and scaled for the column.
	 * 
	 * @param row
	 *            the row within the {@link IChartData} data.
	 * @param col
	 *            the column within the {@link IChartData} data.
	 * @param dataValue
	 *            the Y value of the data point.
	 * @return color for painting the chart.
	 */
	public Color getFillColor(int row, int col, double dataValue) {
		// Negative indices are clamped to 0 so the modulo below never yields a negative array
		// index.
		if (row < 0)
			row = 0;
		if (col < 0)
			col = 0;
		if (swapRowCol) {
			int iRow = row;
			row = col;
			col = iRow;
		}
		Color c = getColor(row, col);
		if (c != null)
			return c;
		{
			int iRow = row, iCol = col, iCols = colCount;
			if (!colorByRow) {
				iRow = col;
				iCol = row;
				iCols = rowCount;
			}
			// rgb is packed as 0xRRGGBB; for example, 0x336699 gives red 0x33, green 0x66 and blue
			// 0x99. Rows wrap around the array.
			int rgb = randomColors[iRow % randomColors.length];
			return setColor(scaleColor((rgb >> 16) & 0xFF,
					(rgb >> 8) & 0xFF, rgb & 0xFF, iCol,
					(iCols > 1 ? iCols - 1 : 1)), row, col);
		}
	}
}
