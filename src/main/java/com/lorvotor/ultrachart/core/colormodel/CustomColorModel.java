package com.lorvotor.ultrachart.core.colormodel;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;

/**
 * A custom chart implementation of a {@link ColorModel} allows for the use of a
 * custom color palette that are used for painting.
 */
public class CustomColorModel extends SimpleColorModel {
	/**
	 * Custom color palette.
	 */
	private transient Color[] customPalette;

	/**
	 * Flag indicating that we may use a random color array.
	 */
	private transient boolean colorArrayRandom = false;

	/**
	 * Constructs a {@link CustomColorModel}.
	 * 
	 * @param app
	 *            {@link ColorAppearance}.
	 */
	public CustomColorModel(ColorAppearance app) {
		super(app);
		customPalette = app.getCustomPalette();
		if (customPalette != null) {
			// An empty palette is treated as no palette. getFillColor then returns white and never
			// takes a modulo by zero.
			if (customPalette.length == 0)
				customPalette = null;
		}
		// Model style 5 turns on the reordering of palette rows through randomScale below.
		colorArrayRandom = (app.getModelStyle() == 5);
	}

	/**
	 * Gets the chart fill color for the specified row and column.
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
		if (customPalette == null)
			return Color.white;
		if (row < 0)
			row = 0;
		if (col < 0)
			col = 0;
		// The swap happens before the cache lookup, so cached colors are keyed by the swapped
		// coordinates.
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
			// Adding the length keeps the index nonnegative for entries down to minus the length.
			// For example, length 4 and entry -1 give 3.
			if (colorArrayRandom && randomScale != null)
				iRow = randomScale.length
						+ randomScale[iRow % randomScale.length];
			// The row picks the palette entry, wrapping past its end. The column shades it over
			// iCols - 1 steps, with at least 1 step so a single column never divides by zero.
			return setColor(
					scaleColor(customPalette[iRow % customPalette.length],
							iCol, (iCols > 1 ? iCols - 1 : 1)), row, col);
		}
	}
}
