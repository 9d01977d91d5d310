package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

/**
 * Spacing and stacking properties for bar charts.
 */
public class BarChartAppearance extends ChartTypeAppearance {

	//Property fields
	int barSpace = DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING;
	int seriaSpace = DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING;
	boolean stack = false;
	int stackStyle = DefaultConstants.D_STACK_STYLE;
	
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	public BarChartAppearance() {
	}
	
	/// <summary>
	/// Constructor that accepts a reference to the owning component.
	/// </summary>
	/// <param name="component">A <see cref="IChartComponent"/> implementation that represents the chart control.</param>
	public BarChartAppearance(IChartComponent component) {
		super(component);
	}
	
	/// <summary>
	/// Constructor that accepts 3 parameters.
	/// </summary>
	/// <param name="barSpacing">The spacing between the individual data items as an integer value.</param>
	/// <param name="seriesSpacing">The spacing between the series as an integer value.</param>
	/// <param name="stackStyle">Defines the stacking style applied to the series.</param>
	public BarChartAppearance(int barSpacing, int seriesSpacing, int stackStyle)
	{
		// Fields are assigned directly, so construction requests no refresh.
		barSpace = barSpacing;
		seriaSpace = seriesSpacing;
		this.stackStyle = stackStyle;
	}
	
	/// <summary>
	/// Gets or sets the spacing between the individual data items.
	/// </summary>
	public int getBarSpacing()
	{
		return barSpace;
	}

	public void setBarSpacing(int value)
	{
		barSpace = value;
		updateAll(false, true);			
	}

	/// <summary>
	/// Gets or sets the spacing between the series.
	/// </summary>
	public int getSeriesSpacing()
	{
		return this.seriaSpace;
	}
	public void setSeriesSpacing(int value)
	{
		this.seriaSpace = value;
		updateAll(false, true);			

	}
		
	/// <summary>
	/// Gets or sets whether stacked series are displayed in the bar chart.
	/// </summary>
	public boolean getStack()
	{
		return this.stack;
	}
	
	public void setStack(boolean value)
	{
		stack = value;
	}
	
	/// <summary>
	/// Gets or sets the stacking style.
	/// </summary>
	public int getStackStyle()
	{
		return this.stackStyle;
	}
	public void setStackStyle(int value)
	{
		this.stackStyle = value;
		updateAll(false, true);			
	}

	/// <summary>
	/// Indicates whether or not an instance of this object has been modified from its default state.
	/// </summary>
	/// <returns>Boolean indicating if the object has been modified from its initial state.</returns>
	public boolean shouldSerialize()
	{
		// Only these three fields decide whether the appearance is serialized.
		if( (this.barSpace != DefaultConstants.D_BAR_COLUMN_CHART_INTER_SPACING) ||
			(this.seriaSpace != DefaultConstants.D_BAR_COLUMN_CHART_SERIES_SPACING) ||
			(this.stackStyle != DefaultConstants.D_STACK_STYLE)
			)
		{
			return true;
		}

		return false;
	}

	/// <summary>
	/// Sets the values of the object to those of the given appearance.
	/// </summary>
	public void copy(Object ca)
	{
		if(null == ca || !(ca instanceof BarChartAppearance))
			return;
		
		BarChartAppearance a = (BarChartAppearance)ca;		
		
		// The comparison must run before the fields are overwritten below. dirty is only ever set
		// here, never cleared, so a flag that is already set also triggers the refresh.
		if ((this.barSpace != a.barSpace) ||
			(this.seriaSpace != a.seriaSpace) ||
			(this.stack != a.stack) ||
			(this.stackStyle != a.stackStyle)
			)
		{
			dirty = true;
		}

		this.barSpace = a.barSpace;
		this.seriaSpace = a.seriaSpace;
		this.stack = a.stack;
		this.stackStyle = a.stackStyle;

		if (dirty)
			updateAll(false, true);			
	}
}
