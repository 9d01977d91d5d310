package com.lorvotor.ultrachart.shared.styles;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

public class LabelStyle
{
	/**
	 * These defaults apply to fields a constructor leaves out. The four-argument constructor keeps
	 * wrap, clip and best fit off and orientation at 0.
	 */
	private Font fontStyle = DefaultConstants.D_TEXT_FONT;
	private Color fontColor = DefaultConstants.D_TEXT_COLOR;
	private boolean wrapText = false;
	private boolean clipText = false;
	private boolean fontSizeBestFit = false;
	private int horizontalAlign = DefaultConstants.D_TEXT_HORIZONTAL_ALIGN,
				verticalAlign = DefaultConstants.D_TEXT_VERTICAL_ALIGN,
				orientation=0;

	/**
	 * Default C'tor.
	 */
	public LabelStyle()
	{}

	/*
	 * Constructs a new com.lorvotor.ultrachart.shared.styles.LabelStyle.
	 */
	public LabelStyle(Font font, Color color, boolean wrap, boolean clip, boolean bestFit, int h, int v, int orient)
	{
		fontStyle=font;  fontColor=color;  wrapText=wrap;
		clipText=clip;  fontSizeBestFit=bestFit;
		// Alignments keep only the low two bits (0 to 3). Orientation is limited to 0 to 2: 3 maps
		// to 0, so 7 gives 3 and then 0, and -2 gives 2.
		horizontalAlign=h&3; verticalAlign=v&3; orientation=(orient&3)%3;
	}

	/*
	 * Constructs a new com.lorvotor.ultrachart.shared.styles.LabelStyle.
	 */
	public LabelStyle(Font font, Color color, int h, int v)
	{ fontStyle=font;  fontColor=color;  horizontalAlign=h&3; verticalAlign=v&3; }

	/*
	 * Returns a copy of this Object.
	 */
	public LabelStyle copy()
	{
		// Passing the stored values back through the masking constructor leaves them unchanged,
		// since they are already in range. The font and color are shared, not duplicated.
		LabelStyle copy = new LabelStyle(fontStyle, fontColor, wrapText, clipText, fontSizeBestFit, horizontalAlign, verticalAlign, orientation);
		return copy;
	}

	/*
	 * Updates this Object to have the same values as the passed in Object.
	 * @param o The Object with the values to be set to this Object.
	 */
	public void copy(LabelStyle o)
	{
		// Copies every field directly from o without masking; o must not be null.
		fontStyle=o.fontStyle;  fontColor=o.fontColor;  wrapText=o.wrapText;
		clipText=o.clipText;  fontSizeBestFit=o.fontSizeBestFit;
		horizontalAlign=o.horizontalAlign; verticalAlign=o.verticalAlign; orientation=o.orientation;
	}

	/**
	 * Gets the style to be applied to a text element.
	 */
	public Font getFont()
	{return fontStyle;}
	/**
	 * Sets the style to be applied to a text element.
	 */
	public void setFont(Font value)
	{fontStyle=value;}

	/**Gets/sets the color to be applied to a text element.
	 */
	public Color getFontColor()
	{return fontColor;}
	public void setFontColor(Color value)
	{fontColor=value;}

	/**Gets/sets a value indicating whether text is wrapped when it reaches the extent of the containing element.
	 */
	public boolean getWrapText()
	{return wrapText;}
	public void setWrapText(boolean value)
	{wrapText=value;}

	/**
	 * Gets/sets a value indicating how the element is aligned horizontally.
	 */
	public int getHorizontalAlign()
	{ return horizontalAlign; }
	/**
	 * Same two-bit mask as the constructor, so 5 is stored as 1.
	 */
	public void setHorizontalAlign(int value)
	{ horizontalAlign=value&3; }

	/**Gets/sets a value indicating how the element is aligned vertically.
	 */
	public int getVerticalAlign()
	{return verticalAlign;}
	public void setVerticalAlign(int value)
	{verticalAlign=value&3;}

	/**Gets/sets a value indicating whether text should be clipped if it is too large to fit within the bounds of the containing element.
	 */
	public boolean getClipText()
	{return clipText;}
	public void setClipText(boolean value)
	{clipText=value;}

	/**Gets/sets a value indicating the orientation of the text.
	 */
	public int getOrientation()
	{ return DefaultConstants.D_ALLOW_VERTICAL_TEXT?orientation:0; }
	/**
	 * Same 0 to 2 limit as the constructor. getOrientation reports 0 whenever
	 * DefaultConstants.D_ALLOW_VERTICAL_TEXT is false, but the stored value is kept.
	 */
	public void setOrientation(int value)
	{ orientation=(value&3)%3;  }

	/**Gets/sets a value indicating whether the element's font size is to be best fit to the label bounds.
	 */
	public boolean getFontSizeBestFit()
	{return fontSizeBestFit;}
	public void setFontSizeBestFit(boolean value)
	{fontSizeBestFit=value;}
}
