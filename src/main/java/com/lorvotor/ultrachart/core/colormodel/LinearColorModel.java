package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * A linear chart implementation of a {@link ColorModel} is where the colors are
 * applied in a linear fashion starting at the colorStart and ending with the
 * colorEnd color.
 */
public class LinearColorModel extends SimpleColorModel {
	/**
	 * Constructs a {@link LinearColorModel}.
	 * 
	 * @param app
	 *            {@link ColorAppearance}.
	 */
	public LinearColorModel(ColorAppearance app) {
		super(app);
	}

	/**
	 * Gets the chart fill color for the specified row and column. It is scaled
	 * for the row and column based on the distance from the colorStart color.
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
		int r = colorStart.getRed();
		int g = colorStart.getGreen();
		int b = colorStart.getBlue();
		{
			int iRow = row, iCol = col, iRows = rowCount, iCols = colCount;
			if (!colorByRow) {
				iRow = col;
				iCol = row;
				iRows = colCount;
				iCols = rowCount;
			}
			// Rows are interpolated from colorStart at the first row to colorEnd at the last. For
			// example, with 3 rows, start red 0 and end red 200, row 1 gives 0 + 1*200/2 = 100.
			// With one row the decrement leaves 0, and the start color is kept without dividing.
			if (--iRows > 0) {
				r += (iRow * (colorEnd.getRed() - r)) / iRows;
				g += (iRow * (colorEnd.getGreen() - g)) / iRows;
				b += (iRow * (colorEnd.getBlue() - b)) / iRows;
				// The clamp keeps each channel in 0..255 when a row index lies past the last row,
				// which would otherwise overshoot the end color.
				if (r < 0)
					r = 0;
				if (r > 255)
					r = 255;
				if (g < 0)
					g = 0;
				if (g > 255)
					g = 255;
				if (b < 0)
					b = 0;
				if (b > 255)
					b = 255;
			}
			return setColor(scaleColor(r, g, b, iCol, (iCols > 1 ? iCols - 1
					: 1)), row, col);
		}
	}
}
