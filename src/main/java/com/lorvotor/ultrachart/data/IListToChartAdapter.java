/*
 * Presents a List as a table in which each element is one row. When the first element is a List or
 * an Object[], its entries become the columns, and arrayRank is taken from its size at
 * construction.
 */
package com.lorvotor.ultrachart.data;

import java.util.List;

/**
 * converts a list into a table with tablular reflection
 */
public class IListToChartAdapter extends ChartDataAdapter
{
	private int arrayRank = 0;

	/**
	 * Converts a IList to a tablular form.
	 */
	public IListToChartAdapter(List list)
	{
		data = list;
		arrayRank = getColumnCount();
	}

	List getData()
	{
		return (List) data;
	}
   
	public int getRowCount()
	{
		return getData() == null ? 0 : getData().size();
	}
   
	public int getColumnCount()
	{
		if (arrayRank == 1 || getRowCount() == 0)
			return arrayRank;
		Object object = getData().get(0);
		if (object instanceof List)
		{
			return ((List)object).size();
		}
		if (object instanceof Object[])
		{
			return ((Object[])object).length;
		}
		return 1;
	}

	public Object getObjectValue(int row, int column)
	{
		if (row < 0 || row >= getRowCount())
		{
			return null;
		}
		Object object = getData().get(row);
		// Whole elements are returned at rank 0 or 1, for a negative column, or for an element
		// that is neither a List nor an array. Columns past the end of a shorter row give null.
		if (arrayRank <= 1)
		{
			return object;
		}
		if (column < 0)
		{
			return object;
		}
		else if (object instanceof List)
		{
			return column >= ((List) object).size() ? null : ((List) object).get(column);
		}
		else if (object instanceof Object[])
		{
			return column >= ((Object[]) object).length ? null : ((Object[]) object)[column];
		}
		return object;
	}
}
