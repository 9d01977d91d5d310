/*
 * Holds one chart data point: its row and column indexes, its value and its row and column labels,
 * all set once in the constructor and then only read.
 */
package com.lorvotor.ultrachart.shared.events;

public class ChartDataEventArgs
{
	private int row, col;
	private Object data;
	private String rowLabel, colLabel;

	public ChartDataEventArgs(int row, int column, Object data, String rowLabel, String colLabel)
	{
		this.row=row;  this.col=column;  this.data=data;
		this.rowLabel=rowLabel;  this.colLabel=colLabel;
	}

	public int getDataRow()
	{ return row; }
	
	public int getDataColumn()
	{ return col; }
	
	public Object getDataValue()
	{ return data; }
	
	public String getRowLabel()
	{ return rowLabel; }
	
	public String getColumnLabel()
	{ return colLabel; }

	/**
	 * For labels Q1 and Sales at row 0, column 2 with value 5, this gives "ChartDataEventArgs[Q1,
	 * Sales]@(0, 2)=5".
	 */
	public String toString()
	{ return "ChartDataEventArgs["+ rowLabel+", "+ colLabel+ "]@("+row+", "+col+")="+(data==null?"null":data); }
}
