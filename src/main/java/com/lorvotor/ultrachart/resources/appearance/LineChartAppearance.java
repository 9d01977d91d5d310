package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.Random;

/**
 * The lines of a line chart and the anchors (markers) on their points.
 */
public class LineChartAppearance extends ChartTypeAppearance
{
	int thickness = DefaultConstants.D_LINE_CHART_THICKNESS;
	/**
	 * 0 Solid, 1 Dash, 2 Dash Dot, 3 Dash Dot Dot, 4 Dot.
	 */
	int drawStyle = DefaultConstants.D_LINE_CHART_LINE_STYLE;
	/**
	 * The anchor size; 0 or less draws no anchors.
	 */
	int midPointAnchors = DefaultConstants.D_LINE_CHART_ANCHOR_SIZE;
	/**
	 * The anchor shapes cycled through from the first to the last line: 0 vertical line,
	 * 1 random, 2 X, 3 plus, 4 square, 5 diamond, 6 triangle, 7 upside-down triangle, 8 circle,
	 * 9 vertical rectangle, 10 horizontal rectangle.
	 */
	int startStyle = DefaultConstants.D_LINE_CHART_START_ICON;
	int endStyle = DefaultConstants.D_LINE_CHART_END_ICON;
	boolean rectangleShapes = DefaultConstants.D_LINE_CHART_RECTANGLE_SHAPES;
	/**
	 * The first anchor shape, 2 to 10, when the start style is 1 (random).
	 */
	public transient int randomAnchor = 2 + new Random().nextInt(9);

	public LineChartAppearance()
	{
	}

	public LineChartAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * The values constructor written by AreaLineEditor.
	 */
	public LineChartAppearance(int thickness, int drawStyle, int midPointAnchors, int startStyle, int endStyle)
	{
		this.thickness = thickness;
		this.drawStyle = drawStyle;
		this.midPointAnchors = midPointAnchors;
		this.startStyle = startStyle;
		this.endStyle = endStyle;
	}

	/**
	 * Gets and sets the line thickness.
	 */
	public int getThickness()
	{
		return thickness;
	}
	public void setThickness(int value)
	{
		thickness = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the line style: 0 Solid, 1 Dash, 2 Dash Dot, 3 Dash Dot Dot, 4 Dot.
	 */
	public int getDrawStyle()
	{
		return drawStyle;
	}
	public void setDrawStyle(int value)
	{
		drawStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the size of the anchors; 0 or less for none.
	 */
	public int getMidPointAnchors()
	{
		return midPointAnchors;
	}
	public void setMidPointAnchors(int value)
	{
		midPointAnchors = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the anchor shape of the first line.
	 */
	public int getStartStyle()
	{
		return startStyle;
	}
	public void setStartStyle(int value)
	{
		startStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the anchor shape of the last line.
	 */
	public int getEndStyle()
	{
		return endStyle;
	}
	public void setEndStyle(int value)
	{
		endStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets whether the points are drawn as rectangles.
	 */
	public boolean getRectangleShapes()
	{
		return rectangleShapes;
	}
	public void setRectangleShapes(boolean value)
	{
		rectangleShapes = value;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return thickness != DefaultConstants.D_LINE_CHART_THICKNESS ||
			drawStyle != DefaultConstants.D_LINE_CHART_LINE_STYLE ||
			midPointAnchors != DefaultConstants.D_LINE_CHART_ANCHOR_SIZE ||
			startStyle != DefaultConstants.D_LINE_CHART_START_ICON ||
			endStyle != DefaultConstants.D_LINE_CHART_END_ICON ||
			rectangleShapes != DefaultConstants.D_LINE_CHART_RECTANGLE_SHAPES;
	}

	public void copy(Object la)
	{
		if (!(la instanceof LineChartAppearance))
			return;
		LineChartAppearance a = (LineChartAppearance)la;

		if (thickness != a.thickness || drawStyle != a.drawStyle ||
			midPointAnchors != a.midPointAnchors || startStyle != a.startStyle ||
			endStyle != a.endStyle || rectangleShapes != a.rectangleShapes)
		{
			dirty = true;
		}

		thickness = a.thickness;
		drawStyle = a.drawStyle;
		midPointAnchors = a.midPointAnchors;
		startStyle = a.startStyle;
		endStyle = a.endStyle;
		rectangleShapes = a.rectangleShapes;

		if (dirty)
			updateAll(false, true);
	}
}
