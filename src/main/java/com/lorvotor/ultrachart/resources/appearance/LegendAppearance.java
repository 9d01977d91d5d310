package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

/**
 * Properties for controlling the appearance and behavior of the legend.
 *
 */

public class LegendAppearance extends ChartAppearance
{
	/**
	 * Every field starts at a DefaultConstants value, and shouldSerialize compares against the
	 * same constants, so the two must change together.
	 */
	private int location = DefaultConstants.D_LEGEND_LOCATION;

	private Font fontStyle = DefaultConstants.D_LEGEND_FONT;

	private Color fontColor = DefaultConstants.D_LEGEND_TEXT_COLOR;

	private int widthOrHeightPercentage = DefaultConstants.D_LEGEND_SPAN;

	private Color backgroundColor = DefaultConstants.D_LEGEND_BACKGROUND;

	private Color borderColor = DefaultConstants.D_LEGEND_BORDER_COLOR;

	private int borderThickness = DefaultConstants.D_LEGEND_BORDER_THICKNESS;

	private int drawStyle = DefaultConstants.D_LEGEND_BORDER_STYLE;

	private boolean visible = DefaultConstants.D_LEGEND_VISIBLE;

	private int alpha = DefaultConstants.D_COLOR_ALPHA;

	private String formatString = DefaultConstants.D_LEGEND_FORMAT;

	private MarginsAppearance marginsAppearance;

	/**
	 * parameterized constructor.
	 *
	 */
	public LegendAppearance(boolean visible, int location, int alpha, int span, int borderStyle, int borderThickness, Color backColor, Color fontColor, Color borderColor, Insets margin, Font font)
	{
		// This constructor calls the implicit super() and attaches no chart component.
		this.visible = visible;
		this.alpha = alpha;
		this.location = location;
		this.alpha = alpha;
		this.widthOrHeightPercentage = span;
		this.drawStyle = borderStyle;
		this.borderThickness = borderThickness;

		// A null colour, margin or font leaves the field's initial default in place.
		if (backColor != null)
			this.backgroundColor = backColor;

		if (fontColor != null)
			this.fontColor = fontColor;

		if (borderColor != null)
			this.borderColor = borderColor;

		// Every constructor creates marginsAppearance. So setMargins, shouldSerializeMargins and
		// copy use it without a null check.
		if (margin != null)
			marginsAppearance = new MarginsAppearance(this, margin);
		else
			marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_LEGEND_MARGINS);

		if (font != null)
			fontStyle = font;

	}

	/**
	 *Creates new LegendAppearance
	 */
	public LegendAppearance()
	{
		// Delegates with a null component so that the margins are created in one place.
		this(null);
	}

	public LegendAppearance(IChartComponent component)
	{
		super(component);
		marginsAppearance = new MarginsAppearance(this,DefaultConstants.D_LEGEND_MARGINS);
	}

	/**
	 * Gets and sets visibility of the legend.
	 *
	 * @return true if the legend is visible
	 */
	public boolean getVisible()
	{
		return visible;
	}

	public void setVisible(boolean value)
	{
		visible = value;
		// Visibility, location and span pass true as the first argument to updateAll. The style
		// setters below pass false.
		updateAll(true, true);
	}

	/**
	 * Gets and sets the position of the legend in relation to the chart area.
	 *
	 */
	public int getLocation()
	{
		return location;
	}

	/** set the Location property of the Legend
	 * */
	public void setLocation(int value)
	{
		this.location = value;
		updateAll(true, true);
	}

	/**
	 * Gets and sets the fixed width or height of the legend as a percentage of chart area's
	 * height or width to be comprised by the legend.
	 *
	 */
	public int getSpanPercentage()
	{
		return widthOrHeightPercentage;
	}

	/**
	 * Gets and sets the fixed width or height of the legend as a percentage of chart area's
	 * height or width to be comprised by the legend.
	 *
	 */
	public void setSpanPercentage(int value)
	{
		// Clamped to 0..100, e.g. 150 becomes 100 and -10 becomes 0.
		if (value < 0)
			value = 0;

		if (value > 100)
			value = 100;

		widthOrHeightPercentage = value;

		updateAll(true, true);
	}

	/**
	 * Gets and sets the values for the font of the legend items.
	 *
	 */
	public Font getFont()
	{
		return fontStyle;
	}

	public void setFont(Font value)
	{
		fontStyle = value;

		updateAll(false, true);
	}

	/**
	 * Gets and sets the color used for the text of legend items.
	 *
	 */
	public Color getFontColor()
	{
		return fontColor;
	}

	public void setFontColor(Color value)
	{
		fontColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the background color of legend.
	 *
	 */
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color value)
	{
		backgroundColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the line thickness of the legend's border.
	 *
	 */
	public int getBorderThickness()
	{
		return borderThickness;
	}

	public void setBorderThickness(int value)
	{
		// Clamped to 0..D_LINE_THICKNESS_MAX. A negative value becomes 0.
		if (value < 0)
			value = 0;

		if (value > DefaultConstants.D_LINE_THICKNESS_MAX)
			value = DefaultConstants.D_LINE_THICKNESS_MAX;

		borderThickness = value;

		updateAll(false, true);
	}

	/**
	 * Gets and sets the color of the legend's border.
	 *
	 */
	public Color getBorderColor()
	{
		return borderColor;
	}

	public void setBorderColor(Color value)
	{
		borderColor = value;
		updateAll(false, true);
	}

	/**
	 * Gets and sets the margins of the legend's border and its inside contents.
	 *
	 */
	public MarginsAppearance getMargins()
	{
		return marginsAppearance;
	}

	public void setMargins(MarginsAppearance value)
	{
		// The values are copied into the existing MarginsAppearance rather than replacing it, so
		// an object returned earlier by getMargins stays the live one. A null argument resets to
		// the default margins.
		marginsAppearance.setMargins((value == null) ? DefaultConstants.D_LEGEND_MARGINS : value.margins);
		updateAll(false, true);
	}

	private boolean shouldSerializeMargins()
	{
		return (marginsAppearance.getTop() != DefaultConstants.D_LEGEND_MARGINS.top ||
				marginsAppearance.getLeft() != DefaultConstants.D_LEGEND_MARGINS.left ||
				marginsAppearance.getRight() != DefaultConstants.D_LEGEND_MARGINS.right ||
				marginsAppearance.getBottom() != DefaultConstants.D_LEGEND_MARGINS.bottom);
	}

	/**
	 * Gets and sets the drawing style of the legend's border.
	 *
	 */
	public int getBorderStyle()
	{
		return drawStyle;
	}

	public void setBorderStyle(int value)
	{
		drawStyle = value;
		updateAll(false, true);
	}
	
	/**
	 * Gets or sets the alpha to apply to the background color.
	 */

	public int getAlphaLevel()
	{
		return alpha;
	}
	
	public void setAlphaLevel(int value)
	{
		alpha = value;
		updateAll(false, true);
	}
	/**
	 * GetS and sets the format of the string to show as the label for each legend item.
	 *
	 */
	public String getFormatString()
	{
		return formatString;
	}

	public void setFormatString(String value)
	{
		formatString = value;
		updateAll(false, true);
	}	
	
	/**
	 * Returns true if LegendAppearance is different from the default LegendAppearance settings.
	 */
	public boolean shouldSerialize()
	{
		// Object fields are compared through MiscFunctions.equals, and primitive fields with !=.
		return (	(alpha != DefaultConstants.D_COLOR_ALPHA) ||
			(!MiscFunctions.equals(backgroundColor, DefaultConstants.D_LEGEND_BACKGROUND)) ||		
			(!MiscFunctions.equals(borderColor, DefaultConstants.D_LEGEND_BORDER_COLOR)) ||
			(drawStyle != DefaultConstants.D_LEGEND_BORDER_STYLE) ||
			(borderThickness != DefaultConstants.D_LEGEND_BORDER_THICKNESS) ||
			(!MiscFunctions.equals(fontStyle, DefaultConstants.D_LEGEND_FONT)) ||
			(!MiscFunctions.equals(fontColor, DefaultConstants.D_LEGEND_TEXT_COLOR)) ||
			(!MiscFunctions.equals(formatString, DefaultConstants.D_LEGEND_FORMAT)) ||
			(location != DefaultConstants.D_LEGEND_LOCATION) ||
			shouldSerializeMargins() ||
			(widthOrHeightPercentage != DefaultConstants.D_LEGEND_SPAN) ||
			(visible != DefaultConstants.D_LEGEND_VISIBLE));
	}


	/**
	 * Copies the settings of the given LegendAppearance object into this object
	 * @param la the LegendAppearance to copy from
	 */
	public void copy(Object la)
	{
		if (la != null && la instanceof LegendAppearance)
		{
			LegendAppearance a = (LegendAppearance)la;

			// The colours, font and format string are shared by reference with the source.
			this.location = a.location;
			this.fontStyle	= a.fontStyle;
			this.fontColor = a.fontColor;
			this.backgroundColor = a.backgroundColor;
			this.borderColor = a.borderColor;
			this.formatString = a.formatString;
			this.widthOrHeightPercentage = a.widthOrHeightPercentage;
			this.borderThickness = a.borderThickness;
			this.drawStyle = a.drawStyle;
			this.visible = a.visible;
			this.alpha = a.alpha;

			// The margins are copied by value into this object's own MarginsAppearance, the same
			// way setMargins does it.
			this.marginsAppearance.setMargins(a.marginsAppearance.margins);
		}
	}
}
