package com.lorvotor.ultrachart.data;

/**
 * Maps the rows and columns of a filtered view to those of the data it shows, and back.
 */
public interface IChartDataFilter
{
	/**
	 * The data row shown as the given view row.
	 */
	int getRealRowNumber(int filteredRow);

	/**
	 * The data column shown as the given view column.
	 */
	int getRealColumnNumber(int filteredColumn);

	/**
	 * The view row that shows the given data row, or -1 when it is not shown.
	 */
	int getFilteredRowNumber(int realRow);

	/**
	 * The view column that shows the given data column, or -1 when it is not shown.
	 */
	int getFilteredColumnNumber(int realColumn);
}
