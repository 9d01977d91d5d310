package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

/**
 * Appearance of the border around a specific item or the whole control.
 */
public class BorderAppearance extends ChartAppearance
{

	/**
	 * These defaults are the values that shouldSerialize treats as unmodified.
	 */
	Color color = DefaultConstants.D_BORDER_COLOR;
	int thickness = DefaultConstants.D_BORDER_THICKNESS;
	int lineStyle = 0;

	public BorderAppearance() {}

	public BorderAppearance(IChartComponent component)
	{
		super(component);
	}

	/**
	 * Constructor allows setting of properties.
	 * @param color The border color.
	 * @param width The width of the border.
	 * @param style The style of the border.
	 */
	public BorderAppearance(Color color, int width, int style)
	{
		// The color is stored as given, including null, with no default substituted.
		this.color = color;
		thickness = width;
		lineStyle = style;
	}

	/**
	 * Get/set the border color.
	 */
	public Color getColor()
	{
		return color;
	}
	public void setColor(Color value)
	{
		color = value;
		updateAll(false, true);
	}

	/**
	 * Gets/Sets the border width.
	 */
	public int getThickness()
	{
		return thickness;
	}
	public void setThickness(int value)
	{
		validatePropertyInt("Thickness", value, 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		thickness = value;
		// Passes true as the first flag, unlike the color and style setters.
		updateAll(true, true);
	}

	/**
	 * Gets and sets the line style for the border.
	 */
	public int getDrawStyle()
	{
		return lineStyle;
	}
	public void setDrawStyle(int value)
	{
		lineStyle = value;
		updateAll(false, true);
	}

	/**
	 * Returns a bool indicating whether any data from this object needs to be serialized.
	 */
	public boolean shouldSerialize()
	{
		return !MiscFunctions.equals(color, DefaultConstants.D_BORDER_COLOR) ||
		lineStyle != 0 ||
		thickness != DefaultConstants.D_BORDER_THICKNESS;
	}

	public void copy(Object ba)
	{
        if (null == ba || !(ba instanceof BorderAppearance))
            return;

        BorderAppearance a = (BorderAppearance)ba;

        // Compared before overwriting. dirty is only set here, never cleared, so a flag that is
        // already set also triggers the refresh.
        if (thickness != a.thickness ||
				lineStyle != a.lineStyle ||
				MiscFunctions.equals(color, a.color) == false)
        {
        	dirty = true;
        }

        thickness = a.thickness;
        lineStyle = a.lineStyle;
        color = a.color;

        if (dirty)
            updateAll(false, true);

	}


}
