package com.lorvotor.ultrachart.data;

/**
 * A table of chart data: cells by row and column, their labels and their range.
 */
public interface IChartData
{
	int getRowCount();

	int getColumnCount();

	/**
	 * The cell as a number; NaN for null or a value that is not a number.
	 */
	double getValue(int row, int column);

	/**
	 * The cell as it is stored.
	 */
	Object getObjectValue(int row, int column);

	String getRowLabel(int row);

	String getColumnLabel(int column);

	/**
	 * The smallest and largest number over all cells, NaN cells ignored.
	 */
	double getDataMin();

	double getDataMax();

	/**
	 * The smallest and largest number in one column, NaN cells ignored.
	 */
	double getDataMinColumn(int column);

	double getDataMaxColumn(int column);

	/**
	 * True when the column holds numbers.
	 */
	boolean isColumnNumeric(int column);

	/**
	 * The raw column that holds the row labels, or -1.
	 */
	int getRowLabelsColumn();
}
