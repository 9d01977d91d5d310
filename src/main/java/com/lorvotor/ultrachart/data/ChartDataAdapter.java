package com.lorvotor.ultrachart.data;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Base of the adapters that show a data source as chart data. Subclasses give the row and
 * column counts and the cells; labels, numbers and ranges are worked out here.
 */
public abstract class ChartDataAdapter implements IChartData
{
	/**
	 * The wrapped data source.
	 */
	Object data;

	/**
	 * Wraps a data source: a TableModel, a List (or an array) of rows, or chart data, which is
	 * returned as it is.
	 */
	public static IChartData createAdapter(Object source)
	{
		if (source instanceof IChartData)
			return (IChartData)source;
		if (source instanceof TableModel)
			return new DataViewToChartAdapter((TableModel)source);
		if (source instanceof List)
			return new IListToChartAdapter((List)source);
		if (source instanceof Object[])
			return new IListToChartAdapter(Arrays.asList((Object[])source));
		throw new IllegalArgumentException("Unsupported data source: "
				+ (source == null ? null : source.getClass().getName()));
	}

	/**
	 * A Number gives its value; null and anything else give NaN, which the layers skip.
	 */
	public static double toDouble(Object value)
	{
		return value instanceof Number ? ((Number)value).doubleValue() : Double.NaN;
	}

	/**
	 * The type of a column, decided by its first cell that is not null: 1 number, 2 String,
	 * 3 Date, 0 anything else or no value at all.
	 */
	static int getColumnType(IChartData d, int column)
	{
		int i = -1, count = d.getRowCount();
		while (++i < count)
		{
			Object o = d.getObjectValue(i, column);
			if (o == null)
				continue;
			if (o instanceof Number)
				return 1;
			if (o instanceof String)
				return 2;
			return o instanceof Date ? 3 : 0;
		}
		return 0;
	}

	/**
	 * The smallest or largest number of one column, or of all columns when column is -1. NaN
	 * cells are skipped; 0 when there is no number.
	 */
	static double getRange(IChartData d, int column, boolean max)
	{
		double result = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
		boolean found = false;
		int rows = d.getRowCount();
		int first = column < 0 ? 0 : column;
		int last = column < 0 ? d.getColumnCount() : column + 1;
		for (int r = 0; r < rows; r++)
			for (int c = first; c < last; c++)
			{
				double v = d.getValue(r, c);
				if (v != v)
					continue;
				found = true;
				if (max ? v > result : v < result)
					result = v;
			}
		return found ? result : 0.0;
	}

	public double getValue(int row, int column)
	{
		return toDouble(getObjectValue(row, column));
	}

	/**
	 * "Row 1" for row 0 and so on.
	 */
	public String getRowLabel(int row)
	{
		return "Row " + (row + 1);
	}

	/**
	 * "Column 1" for column 0 and so on.
	 */
	public String getColumnLabel(int column)
	{
		return "Column " + (column + 1);
	}

	public double getDataMin()
	{
		return getRange(this, -1, false);
	}

	public double getDataMax()
	{
		return getRange(this, -1, true);
	}

	public double getDataMinColumn(int column)
	{
		return getRange(this, column, false);
	}

	public double getDataMaxColumn(int column)
	{
		return getRange(this, column, true);
	}

	public boolean isColumnNumeric(int column)
	{
		return getColumnType(this, column) == 1;
	}

	/**
	 * An adapter has no row labels column.
	 */
	public int getRowLabelsColumn()
	{
		return -1;
	}
}
