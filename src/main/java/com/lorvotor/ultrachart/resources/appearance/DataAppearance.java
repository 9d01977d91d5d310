package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.Arrays;
import java.util.BitSet;

/**
 * The data source of the chart and how its table is read: the row labels column, swapping of rows
 * and columns, zero alignment, range and label overrides, and the rows and columns left out.
 * ChartCore rebuilds its data model from these settings only while this appearance is dirty, so
 * every setter marks it dirty.
 */
public class DataAppearance extends ChartAppearance
{
	/**
	 * Not serialized: a data source need not be serializable.
	 */
	transient Object dataSource;
	transient boolean dataBindCalled = false;
	boolean useRowLabelsColumn = true;
	int rowLabelsColumn = 0;
	boolean swapRowsAndColumns = false;
	/**
	 * On by default, so bars and stacks start at 0 and the smallest one stays visible.
	 */
	boolean zeroAligned = true;
	/**
	 * NaN means the range is taken from the data.
	 */
	double minValue = Double.NaN;
	double maxValue = Double.NaN;
	String[] rowLabels;
	String[] columnLabels;
	BitSet excludedRows = new BitSet();
	BitSet excludedColumns = new BitSet();

	public DataAppearance()
	{
	}

	public DataAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * The values constructor written by DataEditor, for example "true,0,false,true".
	 */
	public DataAppearance(boolean useRowLabelsColumn, int rowLabelsColumn,
			boolean swapRowsAndColumns, boolean zeroAligned)
	{
		this.useRowLabelsColumn = useRowLabelsColumn;
		this.rowLabelsColumn = rowLabelsColumn;
		this.swapRowsAndColumns = swapRowsAndColumns;
		this.zeroAligned = zeroAligned;
	}

	/**
	 * Marks the data for rebuilding and repaints.
	 */
	void changed()
	{
		dirty = true;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the data: a TableModel, a List of rows or an IChartData. Null shows the demo
	 * data.
	 */
	public Object getDataSource()
	{
		return dataSource;
	}
	public void setDataSource(Object value)
	{
		dataSource = value;
		changed();
	}

	/**
	 * Whether the data source has been bound into the chart's data model.
	 */
	public boolean getDataBindCalled()
	{
		return dataBindCalled;
	}
	public void setDataBindCalled(boolean value)
	{
		dataBindCalled = value;
	}

	/**
	 * Called by ChartCore after it has built the data model of a new data source.
	 */
	public void initializeAppearance(IChartData data)
	{
		dataBindCalled = true;
	}

	/**
	 * Gets and sets whether a column of the data labels the rows.
	 */
	public boolean getUseRowLabelsColumn()
	{
		return useRowLabelsColumn;
	}
	public void setUseRowLabelsColumn(boolean value)
	{
		useRowLabelsColumn = value;
		changed();
	}

	/**
	 * Gets and sets the column of the data that labels the rows.
	 */
	public int getRowLabelsColumn()
	{
		return rowLabelsColumn;
	}
	public void setRowLabelsColumn(int value)
	{
		rowLabelsColumn = value;
		changed();
	}

	/**
	 * Gets and sets whether the rows of the data are shown as columns and the columns as rows.
	 */
	public boolean getSwapRowsAndColumns()
	{
		return swapRowsAndColumns;
	}
	public void setSwapRowsAndColumns(boolean value)
	{
		swapRowsAndColumns = value;
		changed();
	}

	/**
	 * Gets and sets whether the range of the data always includes 0.
	 */
	public boolean getZeroAligned()
	{
		return zeroAligned;
	}
	public void setZeroAligned(boolean value)
	{
		zeroAligned = value;
		changed();
	}

	/**
	 * Gets and sets the low end of the range; NaN takes it from the data.
	 */
	public double getMinValue()
	{
		return minValue;
	}
	public void setMinValue(double value)
	{
		minValue = value;
		changed();
	}

	/**
	 * Gets and sets the high end of the range; NaN takes it from the data.
	 */
	public double getMaxValue()
	{
		return maxValue;
	}
	public void setMaxValue(double value)
	{
		maxValue = value;
		changed();
	}

	/**
	 * Gets and sets labels for the rows of the data, by row number; null entries keep the label
	 * from the data.
	 */
	public String[] getRowLabels()
	{
		return rowLabels;
	}
	public void setRowLabels(String[] value)
	{
		rowLabels = value;
		changed();
	}

	/**
	 * Gets and sets labels for the columns of the data, by column number.
	 */
	public String[] getColumnLabels()
	{
		return columnLabels;
	}
	public void setColumnLabels(String[] value)
	{
		columnLabels = value;
		changed();
	}

	/**
	 * Whether a row of the data is shown; all rows are shown unless left out.
	 */
	public boolean isRowIncluded(int row)
	{
		return !excludedRows.get(row);
	}
	public void setRowIncluded(int row, boolean value)
	{
		if (value)
			excludedRows.clear(row);
		else
			excludedRows.set(row);
		changed();
	}

	/**
	 * Whether a column of the data is left out; no column is left out unless set.
	 */
	public boolean isColumnExcluded(int column)
	{
		return excludedColumns.get(column);
	}
	public void setColumnExcluded(int column, boolean value)
	{
		if (value)
			excludedColumns.set(column);
		else
			excludedColumns.clear(column);
		changed();
	}

	/**
	 * Returns true when a setting differs from its default. The data source is not counted.
	 */
	public boolean shouldSerialize()
	{
		return !useRowLabelsColumn || rowLabelsColumn != 0 || swapRowsAndColumns || !zeroAligned ||
			minValue == minValue || maxValue == maxValue || rowLabels != null || columnLabels != null ||
			!excludedRows.isEmpty() || !excludedColumns.isEmpty();
	}

	/**
	 * Copies the settings and the data source of the given appearance.
	 */
	public void copy(Object da)
	{
		if (!(da instanceof DataAppearance))
			return;
		DataAppearance a = (DataAppearance)da;

		if (dataSource != a.dataSource ||
			useRowLabelsColumn != a.useRowLabelsColumn ||
			rowLabelsColumn != a.rowLabelsColumn ||
			swapRowsAndColumns != a.swapRowsAndColumns ||
			zeroAligned != a.zeroAligned ||
			Double.compare(minValue, a.minValue) != 0 ||
			Double.compare(maxValue, a.maxValue) != 0 ||
			!Arrays.equals(rowLabels, a.rowLabels) ||
			!Arrays.equals(columnLabels, a.columnLabels) ||
			!excludedRows.equals(a.excludedRows) ||
			!excludedColumns.equals(a.excludedColumns))
		{
			dirty = true;
		}

		dataSource = a.dataSource;
		useRowLabelsColumn = a.useRowLabelsColumn;
		rowLabelsColumn = a.rowLabelsColumn;
		swapRowsAndColumns = a.swapRowsAndColumns;
		zeroAligned = a.zeroAligned;
		minValue = a.minValue;
		maxValue = a.maxValue;
		rowLabels = a.rowLabels;
		columnLabels = a.columnLabels;
		excludedRows = (BitSet)a.excludedRows.clone();
		excludedColumns = (BitSet)a.excludedColumns.clone();

		if (dirty)
			updateAll(false, true);
	}
}
