/*
 * Event fired by a chart component, carrying an id (clicked, mouse over or mouse out) and an array
 * of data points. The first constructor wraps a single point's fields into a one-element array.
 */
package com.lorvotor.ultrachart.shared.events;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.EventObject;

public class UltraChartEvent extends EventObject
{
	public static final int DATA_CLICKED=0, DATA_MOUSE_OVER=1, DATA_MOUSE_OUT=2;
	private ChartDataEventArgs[] args; private int id;

	public UltraChartEvent(IChartComponent src, int id, int row, int column, Object data, String rowLabel, String colLabel)
	{
		this(src, id, new ChartDataEventArgs[]{new ChartDataEventArgs(row, column, data, rowLabel, colLabel)} );
	}

	public UltraChartEvent(IChartComponent src, int id, ChartDataEventArgs[] dataPoints)
	{
		super(src);
		// A null array is replaced by a one-element array holding null, so getDataPoint then
		// returns null instead of throwing.
		this.id=id;  args=dataPoints==null?new ChartDataEventArgs[1]:dataPoints;
	}

	public int getID()
	{ return id; }

	public ChartDataEventArgs[] getDataPoints()
	{ return args; }

	public ChartDataEventArgs getDataPoint()
	{ return args[0]; }
}
