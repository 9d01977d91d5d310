package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

/**
 * Provides appearance properties for the chart axes.
 */
public class AxisAppearance extends ChartAppearance
{
	/**
	 * Index that identifies the axis.
	 */
	public int axisNumber = 0;
	
	//Property fields
	private boolean axisVisible = true;
	/**
	 * shouldSerialize compares these fields with the same DefaultConstants values, so a changed
	 * initializer without a matching constant makes a fresh axis report itself as modified.
	 */
	private int lineThickness = DefaultConstants.D_AXIS_THICKNESS;
	private int drawStyle = DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE;
	/**
	 * Gridlines and labels may stay null until their getters create them; read them through the
	 * getters rather than the fields.
	 */
	private GridlinesAppearance majorGridLines;
	private GridlinesAppearance minorGridLines;
	private int tickStyle = DefaultConstants.D_AXIS_TICK_STYLE;
	private double tickPercentage = DefaultConstants.D_AXIS_TICK_PERCENTAGE;
	private double tickInterval = DefaultConstants.D_AXIS_TICK_INTERVAL;
	private int widthOrHeight = DefaultConstants.D_AXIS_EXTENT;
	private Color lineColor = DefaultConstants.D_TEXT_COLOR;
	private AxisLabelAppearance labelAppearance;
	
	/// <summary>
	/// Default constructor.
	/// </summary>
	public AxisAppearance() { }

	/// <summary>
	/// Constructor that accepts a reference to the owning component.
	/// </summary>
	/// <param name="component">A <see cref="IChartComponent"/> implementation that represents the chart control.</param>
	/// <param name="axisNumber">the index that identifies the axis</param>
	public AxisAppearance(IChartComponent component, int axisNumber) {
		super(component);
		this.axisNumber = axisNumber;

	}
	
	/// <summary>
	/// Constructor for AxisAppearance.
	/// </summary>
	/// <param name="extent">integer representing the width / height of the axis.</param>
	/// <param name="labels"><see cref="AxisLabelAppearance"/> object that represents the labels that are attached to the axis.</param>
	/// <param name="lineColor">The axis line color</param>
	/// <param name="lineStyle">The axis line style</param>
	/// <param name="lineThickness">The thickness of the axis as an integer</param>
	/// <param name="majorGridlines">The GridlinesAppearance representing the major gridlines.</param>
	/// <param name="minorGridlines">The GridlinesAppearance representing the minor gridlines.</param>
	/// <param name="tickmarkStyle">The style for the tickmarks on the axis.</param>
	/// <param name="tickmarkInterval">The tickmark percentage or interval, as the style says.</param>
	public AxisAppearance(int extent, AxisLabelAppearance labels, Color lineColor, int lineStyle, int lineThickness, GridlinesAppearance majorGridlines, GridlinesAppearance minorGridlines, int tickmarkStyle, int tickmarkInterval)
	{
		widthOrHeight = extent;
		labelAppearance = labels;
		// The axis number is taken from the labels only when labels are given; otherwise it stays
		// 0.
		if(labels != null)
			axisNumber = labels.axisNumber;
		this.lineColor = (lineColor != null) ? lineColor : DefaultConstants.D_TEXT_COLOR;
		drawStyle = lineStyle;
		this.lineThickness = lineThickness;
		majorGridLines = majorGridlines;
		minorGridLines = minorGridlines;
		// Only the lowest bit is kept: 3 becomes 1 and 2 becomes 0.
		tickStyle = ((tickmarkStyle & 1));
		// The value is the percentage for style 1 and the data interval for style 0, as
		// AxisEditor writes it.
		if(tickStyle == 1)
			tickPercentage = tickmarkInterval;
		else
			tickInterval = tickmarkInterval;
	}
	
	/// <summary>
	/// Determines whether or not the axis should be drawn
	/// </summary>
	public boolean getVisible()
	{
		return axisVisible;
	}
	public void setVisible(boolean value)
	{
		axisVisible = value;
		// Passes true as the first flag, as setExtent and setLabels do; the line and tick setters
		// pass false.
		updateAll(true, true);
	}

	/// <summary>
	/// Gets or sets the weight of the axis line.
	/// </summary>
	public int getLineThickness()
	{
		return lineThickness;
	}
	public void setLineThickness(int value)
	{
		// The range check runs before the field is written, against 0 through
		// D_LINE_THICKNESS_MAX.
		validatePropertyInt("Thickness", value, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		
		lineThickness = value;
		updateAll(false, true);	
	}

	/// <summary>
	/// Gets or sets the style for the axis line.
	/// </summary>
	public int getLineDrawStyle()
	{
		return drawStyle;
	}
	public void setLineDrawStyle(int value)
	{
		// Styles outside 0 to 4 fall back to the default instead of being rejected.
		if(value < 0 || value > 4)
			value = DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE;
		
		drawStyle = value;
		updateAll(false, true);	
		
	}


	/// <summary>
	/// Gets or sets the values that govern the display of major gridlines on the axis.
	/// </summary>
	public GridlinesAppearance getMajorGridLines()
	{
		// Created on first use with index 0 for major gridlines. The component is reassigned on
		// every call, so it follows this axis's component.
		if(null == majorGridLines)
			majorGridLines = new GridlinesAppearance(this, 0);

		majorGridLines.component = this.component;
		return majorGridLines;
	}
	public void setMajorGridLines(GridlinesAppearance value)
	{
		majorGridLines = value;
		// Goes through the getter, so passing null installs a new default GridlinesAppearance,
		// which is then given this axis as its parent.
		getMajorGridLines().setParentAppearance( this );			
		updateAll(false, true);

	}

	/// <summary>
	/// Gets or set the values that govern the display of minor gridlines on the axis.
	/// </summary>
	public GridlinesAppearance getMinorGridLines()
	{
		if (null == minorGridLines)
			minorGridLines = new GridlinesAppearance(this, 1);

		minorGridLines.component = this.component;
		return minorGridLines;
	}
	public void setMinorGridLines(GridlinesAppearance value)
	{
		minorGridLines = value;
		getMinorGridLines().setParentAppearance(this);			
		updateAll(false, true);
		
	}
	

	/// <summary>
	/// Gets or sets the tickmark style for the axis.
	/// </summary>
	/// <remarks>
	/// <p class="body">Only the lowest bit of the value is kept.</p>
	/// </remarks>
	public int getTickmarkStyle()
	{
		return tickStyle;
	}
	public void setTickmarkStyle(int value)
	{		
		tickStyle = ((value & 1));	
		updateAll(false, true);

	}

	/// <summary>
	/// Gets or sets the length of the axis tickmarks as a percentage of the thickness associated with the axis.
	/// </summary>
	/// <remarks>
	/// <p class="body">Valid values range from 1-100.</p>
	/// </remarks>
	public double getTickmarkPercentage()
	{
		return tickPercentage;
	}
	public void setTickmarkPercentage(double value)
	{
		// Clamped rather than rejected: 150 becomes 100 and 0.5 becomes 1.
		if (value > 100.0)
			value = 100.0;
		if (value < 1.0)
			value = 1.0;			

		tickPercentage = value;
		updateAll(false, true);
		
	}

	/// <summary>
	/// Gets or sets the interval that is used by the control for placing the major tickmarks
	/// along the axis.
	/// </summary>
	public double getTickmarkInterval()
	{
		return tickInterval;
	}
	public void setTickmarkInterval(double value)
	{
		// No range check is applied to the interval.
		tickInterval = value;
		updateAll(false, true);
		
	}

	/// <summary>
	/// Gets or sets the width or height of the axis.
	/// </summary>
	public int getExtent()
	{
		return widthOrHeight;
	}
	public void setExtent(int value)
	{
		// Only an upper bound is enforced; smaller values, including negative ones, are stored as
		// given.
		if (value > DefaultConstants.D_AXIS_EXTENT_MAX )
			value = DefaultConstants.D_AXIS_EXTENT_MAX;
		
		widthOrHeight = value;
		updateAll(true, true);
		
	}

	/// <summary>
	/// Gets or sets the color of the axis line.
	/// </summary>
	public Color getLineColor()
	{
		return lineColor;
	}
	public void setLineColor(Color value)
	{
		lineColor = value;
		updateAll(false, true);
	}

	/// <summary>
	/// Gets or sets the values that governs display of the axis label appearance for the axis.
	/// </summary>
	public AxisLabelAppearance getLabels()
	{
		// axisNumber and component are reassigned on every call, so the labels always follow this
		// axis, even after copy.
		if (labelAppearance == null)
			labelAppearance = new AxisLabelAppearance( this, axisNumber );

		labelAppearance.component = this.component;
		labelAppearance.axisNumber = axisNumber;
		return labelAppearance;
	}
	public void setLabels(AxisLabelAppearance value)
	{
		labelAppearance = value;
		getLabels().setParentAppearance(this);			
		updateAll(true, true);
	}
	
	/// <summary>
	/// Indicates whether or not an instance of this object has been modified from its default state.
	/// </summary>
	/// <returns>Boolean indicating if the object has been modified from its initial state.</returns>
	public boolean shouldSerialize()
	{
		// The getters used here create the gridline and label objects if they are missing. Doubles
		// are compared exactly, so only the exact default value counts as unmodified.
		if((widthOrHeight != DefaultConstants.D_AXIS_EXTENT) ||
			(!MiscFunctions.equals(lineColor,DefaultConstants.D_TEXT_COLOR)) ||
			(drawStyle != DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE) ||
			(lineThickness != DefaultConstants.D_AXIS_THICKNESS) ||
			(tickPercentage != DefaultConstants.D_AXIS_TICK_PERCENTAGE) ||
			(this.getMinorGridLines().shouldSerialize()) ||
			(this.getMajorGridLines().shouldSerialize()) ||
			(tickInterval != DefaultConstants.D_AXIS_TICK_INTERVAL) ||
			(tickStyle != DefaultConstants.D_AXIS_TICK_STYLE) ||
			(!axisVisible) ||
			(this.getLabels().shouldSerialize()))
		{
			return true;
		}
		
		return false;
	}
	
	/// <summary>
	/// Sets the values of the object to those of the given appearance.
	/// </summary>
	public void copy(Object appr)
	{
		// The instanceof test alone already rejects null.
		if(null == appr || !(appr instanceof AxisAppearance))
			return;
		
		AxisAppearance a = (AxisAppearance)appr;
		axisNumber = a.axisNumber;
		axisVisible = a.getVisible();
		lineThickness = a.getLineThickness();
		drawStyle = a.getLineDrawStyle();
		// New objects are created so that the two axes never share gridline or label instances. No
		// refresh is requested in this method.
		majorGridLines = new GridlinesAppearance();
		majorGridLines.copy(a.getMajorGridLines());
		minorGridLines = new GridlinesAppearance();
		minorGridLines.copy(a.getMinorGridLines());
		tickStyle = a.getTickmarkStyle();
		tickPercentage = a.getTickmarkPercentage();
		tickInterval = a.getTickmarkInterval();
		widthOrHeight = a.getExtent();
		lineColor = a.lineColor;	
		// The default AxisLabelAppearance constructor sets no parent, so later changes to these
		// labels are not reported to this axis.
		labelAppearance = new AxisLabelAppearance();
		labelAppearance.copy(a.getLabels());	
	}
}
