package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;

/**
 * The major (index 0) or minor (index 1) grid lines and tickmarks of an axis. Changes are
 * reported to the owning axis.
 */
public class GridlinesAppearance extends AppearanceHelper
{
	/**
	 * 0 major, 1 minor; the defaults depend on it.
	 */
	int index = 0;
	/**
	 * Null reads as the default colour of the index.
	 */
	Color color;
	int alphaLevel = DefaultConstants.D_COLOR_ALPHA;
	/**
	 * 0 Solid, 1 Dash, 2 Dash-Dot, 3 Dash-Dot-Dot, 4 Dot.
	 */
	int drawStyle = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE;
	int lineThickness = DefaultConstants.D_LINE_THICKNESS;
	boolean visible = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE;
	boolean tickmarksVisible = DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE;

	/**
	 * Major grid lines with their defaults.
	 */
	public GridlinesAppearance()
	{
	}

	/**
	 * Grid lines of the given index with its defaults, owned by an axis.
	 */
	GridlinesAppearance(ChartAppearance parent, int index)
	{
		super(parent);
		this.index = index;
		drawStyle = defaultStyle();
		visible = defaultVisible();
		tickmarksVisible = defaultTickmarksVisible();
	}

	/**
	 * The values constructor written by AxisEditor; a null colour keeps the default of the index,
	 * and the alpha level is taken from the colour.
	 */
	public GridlinesAppearance(Color color, int drawStyle, int lineThickness, boolean visible,
			boolean tickmarksVisible, int index)
	{
		this.index = index;
		this.color = color;
		if (color != null)
			alphaLevel = color.getAlpha();
		this.drawStyle = drawStyle;
		this.lineThickness = lineThickness;
		this.visible = visible;
		this.tickmarksVisible = tickmarksVisible;
	}

	Color defaultColor()
	{
		return index == 0 ? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR : DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;
	}

	int defaultStyle()
	{
		return index == 0 ? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_STYLE : DefaultConstants.D_AXIS_MINOR_GRID_LINE_STYLE;
	}

	boolean defaultVisible()
	{
		return index == 0 ? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_VISIBLE : DefaultConstants.D_AXIS_MINOR_GRID_LINE_VISIBLE;
	}

	boolean defaultTickmarksVisible()
	{
		return index == 0 ? DefaultConstants.D_AXIS_MAJOR_TICKMARK_VISIBLE : DefaultConstants.D_AXIS_MINOR_TICKMARK_VISIBLE;
	}

	/**
	 * Gets and sets the line colour. Setting a colour also sets the alpha level to its alpha.
	 */
	public Color getColor()
	{
		return color == null ? defaultColor() : color;
	}
	public void setColor(Color value)
	{
		color = value;
		if (value != null)
			alphaLevel = value.getAlpha();
		updateParentProperty();
	}

	/**
	 * Gets and sets the opacity of the lines, 0 (transparent) to 255.
	 */
	public int getAlphaLevel()
	{
		return alphaLevel;
	}
	public void setAlphaLevel(int value)
	{
		validatePropertyInt("AlphaLevel", value, 0, 255);
		alphaLevel = value;
		updateParentProperty();
	}

	/**
	 * The colour the lines are drawn in: the colour with the alpha level.
	 */
	public Color getColorWithAlpha()
	{
		Color c = getColor();
		return c.getAlpha() == alphaLevel ? c : new Color(c.getRed(), c.getGreen(), c.getBlue(), alphaLevel);
	}

	/**
	 * Gets and sets the line style: 0 Solid, 1 Dash, 2 Dash-Dot, 3 Dash-Dot-Dot, 4 Dot.
	 */
	public int getDrawStyle()
	{
		return drawStyle;
	}
	public void setDrawStyle(int value)
	{
		drawStyle = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the line thickness, 0 through D_LINE_THICKNESS_MAX.
	 */
	public int getLineThickness()
	{
		return lineThickness;
	}
	public void setLineThickness(int value)
	{
		validatePropertyInt("LineThickness", value, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		lineThickness = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets whether the grid lines are drawn.
	 */
	public boolean getVisible()
	{
		return visible;
	}
	public void setVisible(boolean value)
	{
		visible = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets whether the tickmarks are drawn.
	 */
	public boolean getTickmarksVisible()
	{
		return tickmarksVisible;
	}
	public void setTickmarksVisible(boolean value)
	{
		tickmarksVisible = value;
		updateParentProperty();
	}

	public boolean shouldSerialize()
	{
		return !MiscFunctions.equals(getColor(), defaultColor()) ||
			alphaLevel != DefaultConstants.D_COLOR_ALPHA ||
			drawStyle != defaultStyle() ||
			lineThickness != DefaultConstants.D_LINE_THICKNESS ||
			visible != defaultVisible() ||
			tickmarksVisible != defaultTickmarksVisible();
	}

	/**
	 * Copies all settings, the index included. The parent is not notified.
	 */
	public void copy(Object ga)
	{
		if (!(ga instanceof GridlinesAppearance))
			return;
		GridlinesAppearance a = (GridlinesAppearance)ga;
		index = a.index;
		color = a.color;
		alphaLevel = a.alphaLevel;
		drawStyle = a.drawStyle;
		lineThickness = a.lineThickness;
		visible = a.visible;
		tickmarksVisible = a.tickmarksVisible;
	}
}
