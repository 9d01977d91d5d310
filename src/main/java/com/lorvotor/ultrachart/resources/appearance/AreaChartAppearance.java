package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.util.Random;

/**
 * The outline and anchors of the areas of an area chart, and the transparency of the areas drawn
 * over others.
 */
public class AreaChartAppearance extends ChartTypeAppearance
{
	int lineThickness = DefaultConstants.D_AREA_CHART_LINE_THICKNESS;
	/**
	 * 0 Solid, 1 Dash, 2 Dash Dot, 3 Dash Dot Dot, 4 Dot.
	 */
	int lineDrawStyle = DefaultConstants.D_AREA_CHART_LINE_STYLE;
	/**
	 * The anchor size; 0 or less draws no anchors.
	 */
	int midPointAnchors = DefaultConstants.D_AREA_CHART_ANCHOR_SIZE;
	/**
	 * The anchor shapes cycled through from the first to the last area, numbered as in
	 * LineChartAppearance.
	 */
	int lineStartCapStyle = DefaultConstants.D_AREA_CHART_START_ICON;
	int lineEndCapStyle = DefaultConstants.D_AREA_CHART_END_ICON;
	/**
	 * 0 to 100 percent.
	 */
	int topLayerTransparency = DefaultConstants.D_AREA_CHART_TRANSPARENCY;
	/**
	 * The first anchor shape, 2 to 10, when the start style is 1 (random).
	 */
	public transient int randomAnchor = 2 + new Random().nextInt(9);

	public AreaChartAppearance()
	{
	}

	public AreaChartAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * The values constructor written by AreaLineEditor.
	 */
	public AreaChartAppearance(int lineThickness, int lineDrawStyle, int midPointAnchors,
			int lineStartCapStyle, int lineEndCapStyle, int topLayerTransparency)
	{
		this.lineThickness = lineThickness;
		this.lineDrawStyle = lineDrawStyle;
		this.midPointAnchors = midPointAnchors;
		this.lineStartCapStyle = lineStartCapStyle;
		this.lineEndCapStyle = lineEndCapStyle;
		this.topLayerTransparency = topLayerTransparency;
	}

	/**
	 * Gets and sets the thickness of the area outlines.
	 */
	public int getLineThickness()
	{
		return lineThickness;
	}
	public void setLineThickness(int value)
	{
		lineThickness = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the style of the area outlines: 0 Solid, 1 Dash, 2 Dash Dot, 3 Dash Dot Dot,
	 * 4 Dot.
	 */
	public int getLineDrawStyle()
	{
		return lineDrawStyle;
	}
	public void setLineDrawStyle(int value)
	{
		lineDrawStyle = value;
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
	 * Gets and sets the anchor shape of the first area.
	 */
	public int getLineStartCapStyle()
	{
		return lineStartCapStyle;
	}
	public void setLineStartCapStyle(int value)
	{
		lineStartCapStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the anchor shape of the last area.
	 */
	public int getLineEndCapStyle()
	{
		return lineEndCapStyle;
	}
	public void setLineEndCapStyle(int value)
	{
		lineEndCapStyle = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the transparency, in percent, of the areas drawn over others.
	 */
	public int getTopLayerTransparency()
	{
		return topLayerTransparency;
	}
	public void setTopLayerTransparency(int value)
	{
		validatePropertyInt("TopLayerTransparency", value, 0, 100);
		topLayerTransparency = value;
		updateAll(false, true);
	}

	public boolean shouldSerialize()
	{
		return lineThickness != DefaultConstants.D_AREA_CHART_LINE_THICKNESS ||
			lineDrawStyle != DefaultConstants.D_AREA_CHART_LINE_STYLE ||
			midPointAnchors != DefaultConstants.D_AREA_CHART_ANCHOR_SIZE ||
			lineStartCapStyle != DefaultConstants.D_AREA_CHART_START_ICON ||
			lineEndCapStyle != DefaultConstants.D_AREA_CHART_END_ICON ||
			topLayerTransparency != DefaultConstants.D_AREA_CHART_TRANSPARENCY;
	}

	public void copy(Object aa)
	{
		if (!(aa instanceof AreaChartAppearance))
			return;
		AreaChartAppearance a = (AreaChartAppearance)aa;

		if (lineThickness != a.lineThickness || lineDrawStyle != a.lineDrawStyle ||
			midPointAnchors != a.midPointAnchors || lineStartCapStyle != a.lineStartCapStyle ||
			lineEndCapStyle != a.lineEndCapStyle || topLayerTransparency != a.topLayerTransparency)
		{
			dirty = true;
		}

		lineThickness = a.lineThickness;
		lineDrawStyle = a.lineDrawStyle;
		midPointAnchors = a.midPointAnchors;
		lineStartCapStyle = a.lineStartCapStyle;
		lineEndCapStyle = a.lineEndCapStyle;
		topLayerTransparency = a.topLayerTransparency;

		if (dirty)
			updateAll(false, true);
	}
}
