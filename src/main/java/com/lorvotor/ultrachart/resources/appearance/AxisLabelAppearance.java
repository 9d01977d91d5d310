package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Color;
import java.awt.Font;

/**
 * Provides appearance properties for the labels that are attached to an axis.
 */
public class AxisLabelAppearance extends AppearanceHelper
{
	//Property fields
	int axisNumber;
	/**
	 * 4 marks a custom item format: generateItemFormatString leaves the string unchanged for 4 and
	 * for any other value it does not list.
	 */
	private int itemFormat = 4;
	/**
	 * 2 is the custom series format: generateSeriesFormatString leaves the string unchanged for
	 * it.
	 */
	private int seriesFormat = 2;
	private String itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;
	private String seriesFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
	int orientation = DefaultConstants.D_AXIS_X_LABEL_ORIENTATION;
	Font font = DefaultConstants.D_AXIS_LABEL_FONT;
	Color color = DefaultConstants.D_AXIS_LABEL_COLOR;
	boolean visible = true;
	int seriesOrientation = 0;


	/**
	 * 	Default constructor.
	 */	
	public AxisLabelAppearance()
	{
	}
	

	/**
	 * Constructor that sets the label properties.
	 *
	 * @param font
	 * @param fColor
	 * @param itemOrientation
	 * @param seriesOrientation
	 * @param axisNumber
	 * @param visible
	 */
	public AxisLabelAppearance(Font font, Color fColor, int itemOrientation, int seriesOrientation,  int axisNumber,  boolean visible)
	{
		this();
		if(font != null)
			this.font = font;
		if(fColor != null)
			color = fColor;
		orientation = itemOrientation;
		this.seriesOrientation = seriesOrientation;
		// Masked to two bits, then reduced modulo 3, so the result is always 0, 1 or 2. For
		// example, 3 becomes 0, 5 becomes 1, and -1 becomes 0.
		this.axisNumber = (axisNumber & 3) % 3;
		this.visible = visible;

	}

	/// <summary>
	/// Constructor that accepts a reference to the parent appearance.
	/// </summary>
	/// <param name="parent">The appearance that is notified of changes.</param>
	/// <param name="axisNumber">the index that identifies the axis to which the labels will be applied</param>
	AxisLabelAppearance(ChartAppearance parent,  int axisNumber) 
	{
		// The defaults set below must match shouldSerializeOrientation and
		// shouldSerializeSeriesOrientation, or a fresh label reports itself as modified.
		super(parent);
		this.axisNumber = axisNumber;
		// axis 1 gets the vertical defaults
		orientation = axisNumber == 1 ? DefaultConstants.D_AXIS_Y_LABEL_ORIENTATION : DefaultConstants.D_AXIS_X_LABEL_ORIENTATION;
		seriesOrientation = axisNumber == 1 ? 1 : 0;
	}

	/**
	 * Returns the index of the axis to which the labels apply.
	 *
	 * @return the axis index
	 */
	public int getAxisNumber()
	{
		return axisNumber;
	}
	
	public boolean getVisible()
	{
		return this.visible;
	}
	public void setVisible(boolean value)
	{
		this.visible = value;
		updateParentProperty();
	}
	
	
	/**
	 * Indicates the format of individual item labels.
	 */
	public int getItemFormat()
	{
		return itemFormat;
	}
	public void setItemFormat(int value)
	{
		itemFormat = value;
		// The string is regenerated before the parent is notified, so the parent sees the new
		// string.
		generateItemFormatString();
		updateParentProperty();
	}

	/**
	 * Gets and sets the format string for the item labels on the axis.
	 */
	public String getItemFormatString()
	{
		return itemFormatString;
	}
	public void setItemFormatString(String value)
	{
		itemFormatString = value;
		// Setting a string directly marks the format as custom, so a later regeneration keeps the
		// string.
		itemFormat = 4;
		updateParentProperty();
	}

	/**
	 * Indicates the format of individual series labels.
	 */
	public int getSeriesFormat()
	{
		return seriesFormat;
	}
	public void setSeriesFormat(int value)
	{
		seriesFormat = value;
		generateSeriesFormatString();
		updateParentProperty();
	}

	/**
	 * Gets and sets the format string for the series labels on the axis.
	 */
	public String getSeriesFormatString()
	{
		return seriesFormatString;
	}
	public void setSeriesFormatString(String value)
	{
		seriesFormatString = value;
		seriesFormat = 2;
		updateParentProperty();
	}

	/**
	 * Gets and sets the Font for the labels on the axis.
	 */
	public Font getFont()
	{
		// A null font reads as the default, so shouldSerialize treats null and the default font as
		// the same.
		return (font == null) ? DefaultConstants.D_AXIS_LABEL_FONT : font;
	}
	public void setFont(Font value)
	{
		font = value;
		updateParentProperty();
	}
	

	/**
	 * Gets and sets the Font Color for the labels on the axis.
	 */
	public Color getFontColor()
	{
		return (color == null) ? DefaultConstants.D_AXIS_LABEL_COLOR : color;
	}
	public void setFontColor(Color value)
	{
		color = value;
		updateParentProperty();
	}

	/**
	 *  Gets or sets the value indicating the orientation of the text labels that are displayed along the axis.
	 */
	public int getOrientation()
	{
		return orientation;
	}
	public void setOrientation(int value)
	{
		orientation = value;
		updateParentProperty();
	}

	boolean shouldSerializeOrientation()
	{
		// The default depends on axisNumber, so changing only the axis number can change this
		// result.
		return orientation != (axisNumber == 1 ? DefaultConstants.D_AXIS_Y_LABEL_ORIENTATION : DefaultConstants.D_AXIS_X_LABEL_ORIENTATION);
	}

	public int getSeriesOrientation()
	{
		return this.seriesOrientation;
	}
	public void setSeriesOrientation(int value)
	{
		this.seriesOrientation = value;
		updateParentProperty();
	}
	
	boolean shouldSerializeSeriesOrientation()
	{
		return this.seriesOrientation != (this.axisNumber == 1 ? 1 : 0);
	}

	void generateItemFormatString()
	{
		switch (itemFormat)
		{
			case 0:
				itemFormatString = "";
				break;
			case 1:
				itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
				break;
			case 2:
				itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;
				break;
			case 3:
				itemFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM_DATA;
				break;
			default:
				break;
		}
	}
	
	void generateSeriesFormatString()
	{
		switch (seriesFormat)
		{			
			case 0:
				seriesFormatString = "";
				break;
			case 1:
				seriesFormatString = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
			break;
			default:
				break;
		}
		
	}

	/// <summary>
	/// Indicates whether or not an instance of this object has been modified from its default state.
	/// </summary>
	/// <returns>Boolean indicating if the object has been modified from its initial state.</returns>
	public boolean shouldSerialize()
	{
	   // The item and series formats are not checked, so changing only a format does not make this
	   // return true.
	   return !MiscFunctions.equals(this.getFont(),DefaultConstants.D_AXIS_LABEL_FONT)	||
	         !this.visible	||
	         !MiscFunctions.equals(this.getFontColor(),DefaultConstants.D_AXIS_LABEL_COLOR)	||
	         this.shouldSerializeSeriesOrientation()	||
	         this.shouldSerializeOrientation();
	}

	/// <summary>
	/// Sets the values of the object to those of the given appearance.
	/// </summary>
	public void copy(Object app)
	{
		// The instanceof test also rejects null. The parent is not notified after a copy.
		if(!(app  instanceof AxisLabelAppearance))
			return;
	
		AxisLabelAppearance appr = (AxisLabelAppearance)app;
		this.orientation = appr.orientation;
	   // Font and color are shared by reference with the source.
	   this.font = appr.font;
	   this.color = appr.color;
	   this.itemFormat = appr.itemFormat;
	   this.seriesFormat = appr.seriesFormat;
	   this.itemFormatString = appr.itemFormatString;
	   this.seriesFormatString = appr.seriesFormatString;
	   this.visible = appr.visible;
	   this.axisNumber = appr.axisNumber;
	   this.seriesOrientation = appr.seriesOrientation;
	}

}
