package com.lorvotor.ultrachart.data;

import javax.swing.table.TableModel;

/**
 * Shows a TableModel as chart data: its rows, columns, cells and column names.
 */
public class DataViewToChartAdapter extends ChartDataAdapter
{
	public DataViewToChartAdapter(TableModel model)
	{
		data = model;
	}

	TableModel getModel()
	{
		return (TableModel)data;
	}

	public int getRowCount()
	{
		return getModel().getRowCount();
	}

	public int getColumnCount()
	{
		return getModel().getColumnCount();
	}

	public Object getObjectValue(int row, int column)
	{
		return getModel().getValueAt(row, column);
	}

	public String getColumnLabel(int column)
	{
		return getModel().getColumnName(column);
	}
}
