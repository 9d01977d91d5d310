package com.lorvotor.ultrachart.data;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.util.Vector;

/**
 * The view of the raw data that the layers draw: the included rows and columns, in the order they
 * were included, optionally with rows and columns swapped. The row labels come from the row labels
 * column, or from the label overrides. Before the chart layer sets the view up, it holds every row
 * and every numeric column other than the row labels column.
 */
public class ChartDataFilter implements IChartData, IChartDataFilter
{
	/**
	 * Overrides of the range when not NaN.
	 */
	public double minValue = Double.NaN;
	public double maxValue = Double.NaN;

	/**
	 * The raw column type the row labels column must have (see getRawColumnType).
	 */
	public int rowLabelType = 2;

	IChartData raw;
	/**
	 * The included raw rows and columns, as Integers.
	 */
	Vector rows = new Vector();
	Vector columns = new Vector();
	boolean swap = false;
	/**
	 * On by default, as in DataAppearance; demo data keeps the defaults.
	 */
	boolean zeroAlignment = true;
	int rowLabelsColumn = 0;
	String[] rowLabels;
	String[] columnLabels;

	public ChartDataFilter(IChartData data)
	{
		raw = data;
		int i = -1, count = raw.getRowCount();
		while (++i < count)
			includeRow(i);
		i = -1;
		count = raw.getColumnCount();
		while (++i < count)
			if (i != rowLabelsColumn && getRawColumnType(i) == 1)
				includeColumn(i, true);
	}

	/**
	 * The data this view shows.
	 */
	public IChartData getRawData()
	{
		return raw;
	}

	/**
	 * Empties the view: no row and no column is included.
	 */
	public void resetColumnList()
	{
		rows.removeAllElements();
		columns.removeAllElements();
	}

	/**
	 * Adds a raw row at the end of the view.
	 */
	public void includeRow(int realRow)
	{
		rows.addElement(Integer.valueOf(realRow));
	}

	/**
	 * Adds a raw column at the end of the view, or removes it.
	 */
	public void includeColumn(int realColumn, boolean include)
	{
		Integer c = Integer.valueOf(realColumn);
		if (!include)
			columns.removeElement(c);
		else if (!columns.contains(c))
			columns.addElement(c);
	}

	/**
	 * The type of a raw column: 1 number, 2 String, 3 Date, 0 other; null cells are skipped.
	 */
	public int getRawColumnType(int realColumn)
	{
		return ChartDataAdapter.getColumnType(raw, realColumn);
	}

	public boolean getZeroAlignment()
	{
		return zeroAlignment;
	}

	/**
	 * When set, the range always includes 0.
	 */
	public void setZeroAlignment(boolean value)
	{
		zeroAlignment = value;
	}

	public void setSwapRowsAndColumns(boolean value)
	{
		swap = value;
	}

	public int getRowLabelsColumn()
	{
		return rowLabelsColumn;
	}

	/**
	 * The raw column whose cells label the raw rows; -1 for none.
	 */
	public void setRowLabelsColumn(int realColumn)
	{
		rowLabelsColumn = realColumn;
	}

	/**
	 * Labels of the raw rows, by raw row number; a missing or null entry keeps the usual label.
	 */
	public void setRowLabels(String[] labels)
	{
		rowLabels = labels;
	}

	/**
	 * Labels of the raw columns, by raw column number.
	 */
	public void setColumnLabels(String[] labels)
	{
		columnLabels = labels;
	}

	static int at(Vector v, int i)
	{
		return i < 0 || i >= v.size() ? -1 : ((Integer)v.elementAt(i)).intValue();
	}

	public int getRealRowNumber(int filteredRow)
	{
		return at(swap ? columns : rows, filteredRow);
	}

	public int getRealColumnNumber(int filteredColumn)
	{
		return at(swap ? rows : columns, filteredColumn);
	}

	public int getFilteredRowNumber(int realRow)
	{
		return (swap ? columns : rows).indexOf(Integer.valueOf(realRow));
	}

	public int getFilteredColumnNumber(int realColumn)
	{
		return (swap ? rows : columns).indexOf(Integer.valueOf(realColumn));
	}

	public int getRowCount()
	{
		return swap ? columns.size() : rows.size();
	}

	public int getColumnCount()
	{
		return swap ? rows.size() : columns.size();
	}

	/**
	 * The raw cell shown at the view cell; null outside the view.
	 */
	public Object getObjectValue(int row, int column)
	{
		int r = getRealRowNumber(row);
		int c = getRealColumnNumber(column);
		if (r < 0 || c < 0)
			return null;
		return swap ? raw.getObjectValue(c, r) : raw.getObjectValue(r, c);
	}

	/**
	 * The raw cell of a view row in a raw column that need not be in the view (a scatter chart's
	 * group column).
	 */
	public Object getValueAtRealColumn(int row, int realColumn)
	{
		int r = getRealRowNumber(row);
		if (r < 0)
			return null;
		return swap ? raw.getObjectValue(realColumn, r) : raw.getObjectValue(r, realColumn);
	}

	public double getValue(int row, int column)
	{
		return ChartDataAdapter.toDouble(getObjectValue(row, column));
	}

	/**
	 * The label of a raw row: its override, else its cell in the row labels column (null reads as
	 * D_MISSING_STRING), else the raw data's label.
	 */
	String realRowLabel(int realRow)
	{
		if (rowLabels != null && realRow < rowLabels.length && rowLabels[realRow] != null)
			return rowLabels[realRow];
		if (rowLabelsColumn < 0)
			return raw.getRowLabel(realRow);
		Object o = raw.getObjectValue(realRow, rowLabelsColumn);
		return o == null ? DefaultConstants.D_MISSING_STRING : o.toString();
	}

	String realColumnLabel(int realColumn)
	{
		if (columnLabels != null && realColumn < columnLabels.length && columnLabels[realColumn] != null)
			return columnLabels[realColumn];
		return raw.getColumnLabel(realColumn);
	}

	/**
	 * The label of a view row; D_MISSING_STRING outside the view.
	 */
	public String getRowLabel(int row)
	{
		int r = getRealRowNumber(row);
		if (r < 0)
			return DefaultConstants.D_MISSING_STRING;
		return swap ? realColumnLabel(r) : realRowLabel(r);
	}

	public String getColumnLabel(int column)
	{
		int c = getRealColumnNumber(column);
		if (c < 0)
			return DefaultConstants.D_MISSING_STRING;
		return swap ? realRowLabel(c) : realColumnLabel(c);
	}

	/**
	 * The smallest value of the view; 0 when zero alignment is on and all values are positive;
	 * minValue instead when it is set.
	 */
	public double getDataMin()
	{
		if (minValue == minValue)
			return minValue;
		double v = ChartDataAdapter.getRange(this, -1, false);
		return zeroAlignment && v > 0.0 ? 0.0 : v;
	}

	public double getDataMax()
	{
		if (maxValue == maxValue)
			return maxValue;
		double v = ChartDataAdapter.getRange(this, -1, true);
		return zeroAlignment && v < 0.0 ? 0.0 : v;
	}

	public double getDataMinColumn(int column)
	{
		return ChartDataAdapter.getRange(this, column, false);
	}

	public double getDataMaxColumn(int column)
	{
		return ChartDataAdapter.getRange(this, column, true);
	}

	public boolean isColumnNumeric(int column)
	{
		return ChartDataAdapter.getColumnType(this, column) == 1;
	}
}
