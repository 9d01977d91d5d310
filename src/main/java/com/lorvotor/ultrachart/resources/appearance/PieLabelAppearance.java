package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * The labels of the pie slices: their text format, font, box and leader lines. PieChartAppearance
 * owns it and reads and writes its fields directly.
 */
public class PieLabelAppearance extends AppearanceHelper
{
	/**
	 * 0 None, 1 Value %, 2 Data Value, 3 Item Label, 4 Label and %, 5 Custom.
	 */
	int pieLabelStyle = 1;
	/**
	 * The custom format, used with style 5.
	 */
	String labelFormatString;
	Font font = DefaultConstants.D_TEXT_FONT;
	Color fontColor = DefaultConstants.D_TEXT_COLOR;
	/**
	 * Null draws no fill behind the label.
	 */
	Color fillColor;
	/**
	 * The colour of the label box and the leader lines; null draws the lines black.
	 */
	Color borderColor = DefaultConstants.D_PIE_CHART_BORDER_COLOR;
	int borderDrawStyle = 0;
	int borderThickness = 0;
	int lineStyle = 0;
	int labelLineThickness = 1;
	boolean labelLines = true;

	public PieLabelAppearance()
	{
	}

	/**
	 * Gets and sets the label format: 0 None, 1 Value %, 2 Data Value, 3 Item Label, 4 Label and
	 * %, 5 Custom.
	 */
	public int getFormat()
	{
		return pieLabelStyle;
	}
	public void setFormat(int value)
	{
		pieLabelStyle = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the custom format string.
	 */
	public String getFormatString()
	{
		return labelFormatString;
	}
	public void setFormatString(String value)
	{
		labelFormatString = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the label font; null reads as the default.
	 */
	public Font getFont()
	{
		return font == null ? DefaultConstants.D_TEXT_FONT : font;
	}
	public void setFont(Font value)
	{
		font = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the label text colour; null reads as the default.
	 */
	public Color getFontColor()
	{
		return fontColor == null ? DefaultConstants.D_TEXT_COLOR : fontColor;
	}
	public void setFontColor(Color value)
	{
		fontColor = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the fill behind the label; null for none.
	 */
	public Color getFillColor()
	{
		return fillColor;
	}
	public void setFillColor(Color value)
	{
		fillColor = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the colour of the label box and the leader lines.
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}
	public void setBorderColor(Color value)
	{
		borderColor = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the line style of the label box, 0 to 4.
	 */
	public int getBorderDrawStyle()
	{
		return borderDrawStyle;
	}
	public void setBorderDrawStyle(int value)
	{
		borderDrawStyle = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the thickness of the label box, 0 to 7.
	 */
	public int getBorderThickness()
	{
		return borderThickness;
	}
	public void setBorderThickness(int value)
	{
		borderThickness = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the line style of the leader lines, 0 to 4.
	 */
	public int getLeaderDrawStyle()
	{
		return lineStyle;
	}
	public void setLeaderDrawStyle(int value)
	{
		lineStyle = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets the thickness of the leader lines, 0 to 7.
	 */
	public int getLeaderLineThickness()
	{
		return labelLineThickness;
	}
	public void setLeaderLineThickness(int value)
	{
		labelLineThickness = value;
		updateParentProperty();
	}

	/**
	 * Gets and sets whether leader lines join the labels to their slices.
	 */
	public boolean getLeaderLinesVisible()
	{
		return labelLines;
	}
	public void setLeaderLinesVisible(boolean value)
	{
		labelLines = value;
		updateParentProperty();
	}

	public boolean shouldSerialize()
	{
		return pieLabelStyle != 1 || labelFormatString != null ||
			!MiscFunctions.equals(getFont(), DefaultConstants.D_TEXT_FONT) ||
			!MiscFunctions.equals(getFontColor(), DefaultConstants.D_TEXT_COLOR) ||
			fillColor != null ||
			!MiscFunctions.equals(borderColor, DefaultConstants.D_PIE_CHART_BORDER_COLOR) ||
			borderDrawStyle != 0 || borderThickness != 0 || lineStyle != 0 ||
			labelLineThickness != 1 || !labelLines;
	}
}
