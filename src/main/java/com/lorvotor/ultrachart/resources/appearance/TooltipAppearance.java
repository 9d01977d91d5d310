package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

/**
 * Supports features of ChartAppearance and provides additional capabilities for controlling how the tooltips displays data points in charts and gauges.
 */
public class TooltipAppearance extends ChartAppearance
{
	/**
	 * Constructs a default TooltipAppearance.
	 */
	public TooltipAppearance()
	{
	}

	/**
	 * Constructs a default TooltipAppearance.
	 * @param component chart component associated with this TooltipAppearance
	 */
	public TooltipAppearance(IChartComponent component)
	{
		super(component);
	}


	/// <summary>
	/// Constructs a TooltipAppearance.
	/// </summary>
	/// <param name="backColor">background color of tooltip.</param>
	/// <param name="foreColor">font color of tooltip.</param>
	/// <param name="borderColor">border color of tooltip.</param>
	/// <param name="highlightColor">fill color of the highlighted data point.</param>
	/// <param name="lineColor">outline color of the highlighted data point.</param>
	/// <param name="fontName">the name of the tooltips text font.</param>
	/// <param name="formatString">format string used to display data point values.</param>
	/// <param name="flags">packed settings as produced by toFlag.</param>
	public TooltipAppearance( java.awt.Color backColor, java.awt.Color foreColor, java.awt.Color borderColor, java.awt.Color highlightColor, java.awt.Color lineColor, String fontName, String formatString, int flags )
	{
		if ( foreColor != null )
			this.fontColor = foreColor;

		if ( borderColor != null )
			this.borderColor = borderColor;

		if ( backColor != null )
			this.backColor = backColor;

		if ( highlightColor != null )
			this.highlightFillColor = highlightColor;

		if ( lineColor != null )
			this.highlightOutlineColor = lineColor;

		// The flag layout follows the offsets and masks given to toFlag, so a field set there
		// comes back here. Null color arguments keep the defaults given at the field declarations.
		this.display = MiscFunctions.inRange( flags, 0, 3 );
		this.format = MiscFunctions.inRange( flags, FORMAT, 4 );
		this.formatString = formatString;

		// A null name or one of a single character keeps the default font. Bold and italic are
		// single bits that are OR-ed into the AWT style, and the size comes from the FONT_SIZE
		// field.
		if (fontName != null && fontName.length() > 1)
			this.font = new java.awt.Font(fontName, (MiscFunctions.isSet( flags, BOLD ) ? java.awt.Font.BOLD : 0) | (MiscFunctions.isSet( flags, ITALIC) ? java.awt.Font.ITALIC : 0), MiscFunctions.inRange( flags, FONT_SIZE, 31 ) );

		this.alpha = MiscFunctions.inRange( flags, ALPHA, 255 );
		this.borderStyle = MiscFunctions.inRange( flags, BORDER_STYLE, 4 );
		this.borderThickness = MiscFunctions.inRange( flags, BORDER_THICK, 7 );
		this.highlightData = MiscFunctions.isSet( flags, HIGHLIGHT );
		this.outlineThickness = MiscFunctions.inRange( flags, OUTLINE, 7 );
		this.allPoints = MiscFunctions.isSet( flags, ALL_POINTS );
	}

	/**
	 * Packs tooltip settings into integer flags.
	 * @param style whether tooltips should be displayed.
	 * @param format format used to display data point values.
	 * @param borderStyle the shape of the tooltips border.
	 * @param borderThickness the thickness of the tooltips border.
	 * @param outlineThickness the thickness of HighlightOutlineColor.
	 * @param highlight whether data points should be be highlighted when they are under the mouse.
	 * @param alpha the alpha transparency of the tooltips.
	 * @param fontSize font size of tooltip.
	 * @param bold whether the tooltips text font is bold.
	 * @param italic whether the tooltips text font is italic.
	 * @param allPoints whether all DataPoints in a series should be in the tooltip.
	 * @return value representing the state of the TooltipAppearance.
	 */
	public static int toFlag( int style, int format, int borderStyle, int borderThickness, int outlineThickness, boolean highlight, int alpha, int fontSize, boolean bold, boolean italic, boolean allPoints)
	{
		// Each field sits at its offset with the width of its mask. Style takes bits 0-1, format
		// 2-4, border style 5-7 and border thickness 8-10. HIGHLIGHT (2048) is bit 11, alpha takes
		// bits 12-19, font size 20-24 and outline 25-27. ALL_POINTS, BOLD and ITALIC are bits 28,
		// 29 and 30. The ranges must not overlap, so a new field needs free bits.
		return MiscFunctions.add( style, 3, 0) |
			MiscFunctions.add( format, 7, FORMAT ) |
			MiscFunctions.add( borderStyle, 7, BORDER_STYLE ) |
			MiscFunctions.add( borderThickness, 7, BORDER_THICK ) |
			MiscFunctions.add( alpha, 255, ALPHA ) |
			MiscFunctions.add( fontSize, 31, FONT_SIZE ) |
			MiscFunctions.add( highlight, HIGHLIGHT ) |
			MiscFunctions.add( bold, BOLD ) |
			MiscFunctions.add( italic, ITALIC ) |
			MiscFunctions.add( outlineThickness, 7, OUTLINE ) |
			MiscFunctions.add( allPoints, ALL_POINTS );
	}

	/**
	 * Gets whether tooltips should be displayed.
	 * @return whether tooltips should be displayed. 
	 */
	public int getDisplay( )
	{ 
		return display;
	}
	
	/**
	 * Sets whether tooltips should be displayed.
	 */
	public void setDisplay( int value )
	{
		// Only the low two bits are kept, matching the two-bit style field in the flags. For
		// example, 5 becomes 1.
		display = value & 3;
		updateAll( false, true );
	}

	/**
	 * Gets whether all DataPoints in a series should be in the tooltip.
	 * @return whether all DataPoints in a series should be in the tooltip.
	 */
	public boolean getShowAllDataPoints()
	{
		return allPoints;
	}

	/**
	 * Sets whether all DataPoints in a series should be in the tooltip.
	 */
	public void setShowAllDataPoints( boolean value)
	{
		// Unlike the other setters, this one does not call updateAll.
		allPoints = value;
	}
	
	/**
	 * Gets whether data points should be highlighted when they are underneath the mouse.
	 * @return whether data points should be highlighted.
	 */
	public boolean getHighlightDataPoint( )
	{
		return this.highlightData;
	}

	/**
	 * Sets whether data points should be highlighted when they are underneath the mouse.
	 */
	public void setHighlightDataPoint( boolean value )
	{
		this.highlightData = value;
		updateAll( false, true );
	}

	/**
	 * Gets whether highlighted data points should be rendered above the chart.
	 * @return whether highlighted data points should be rendered above the chart. 
	 */
	public boolean getHighlightOnTop( )
	{
		return highOnTop;
	}

	/**
	 * Sets whether highlighted data points should be rendered above the chart.
	 */
	public void setHighlightOnTop( boolean value )
	{
		highOnTop = value;
		updateAll( false, true );
	}

	/**
	 * Gets the format used to display data point values.
	 * @return the format used to display data point values.
	 */
	public int getFormat( )
	{
		return format;
	}
	
	/**
	 * Sets the format used to display data point values.
	 */
	public void setFormat( int value )
	{
		// The result is always 0..4. For example, 6 becomes 6 % 5 = 1 and 9 becomes (9 & 7) = 1.
		this.format = (value & 7) % 5;
		updateAll( false, true );
	}

	/**
	 * Gets the format string to indicate how to format the text of data points etc.
	 * @return a format string used to format the text.
	 */
	public String getFormatString( )
	{
		return formatString;
	}

	/// <summary>
	/// Format string to indicate how to format the text of data points etc
	/// </summary>
	public void setFormatString( String value )
	{
		formatString = value;
		updateAll( false, true );
	}

	/**
	 * Gets the font used to draw the text in the tooltips.
	 * @return font used to draw the text in the tooltips. 
	 */
	public Font getFont( )
	{
		return font;
	}
	
	/**
	 * Sets the font used to draw the text in the tooltips.
	 */
	public void setFont( Font value )
	{
		// A null font falls back to the default label font, so getFont never returns null after
		// this call.
		if ( value == null )
			value = DefaultConstants.D_LABEL_FONT;

		font = value;
		updateAll( false, true );
	}
	
	/**
	 * Gets the text color of the tooltips.
	 * @return the text color of the tooltips.
	 */
	public Color getFontColor( )
	{
		return fontColor;
	}
	
	/**
	 * Sets the text color of the tooltips.
	 */
	public void setFontColor( Color value )
	{
		fontColor = value;
		updateAll( false, true );
	}
	
	/**
	 * Gets the alpha transparency of the tooltips.
	 * @return the alpha transparency of the tooltips.
	 */
	public int getAlphaLevel( )
	{
		return alpha;
	}
	
	/**
	 * Sets the alpha transparency of the tooltips.
	 */
	public void setAlphaLevel( int value )
	{
		// The value wraps into 0..255 and is not clamped. For example, 256 becomes 0 and -1
		// becomes 255.
		alpha = value & 0xff;
		updateAll( false, true );
	}

	/**
	 * Gets the color
	 * @param index index of color to return 
	 * (0=BackColor, 1=FontColor, 2=BorderColor, 3=HighlightFillColor, otherwise HighlightOutlineColor)
	 * @return a color
	 */
	public Color getColor( int index )
	{
		// Any index outside 0..3 yields the highlight outline color.
		Color color = highlightOutlineColor;

		if (index == 0)
			color = backColor;
		else
			if (index == 1)
				return fontColor;
			else
				if (index == 2)
					color = borderColor;
				else
					if (index == 3)
						color = highlightFillColor;

		// Alpha 0 leaves the stored color untouched and does not make it transparent. With alpha
		// 128, red (255,0,0) comes back as (255,0,0,128).
		if ( color != null && alpha > 0 )
			return new Color( color.getRed(), color.getGreen(), color.getBlue(), alpha );

		return color;
	}
	
	/**
	 * Gets the border style of the tooltips.
	 * @return the border style of the tooltips.
	 */
	public int getBorderStyle( )
	{
		return borderStyle;
	}
	
	/**
	 * Sets the border style of the tooltips.
	 */
	public void setBorderStyle( int value )
	{
		borderStyle = (value & 7) % 5;
		updateAll( false, true );
	}
	
	/**
	 * Gets the thickness of the tooltip's border.
	 * @return the thickness of the tooltip's border.
	 */
	public int getBorderThickness( )
	{
		return borderThickness;
	}
	
	/**
	 * Sets the thickness of the tooltip's border.
	 */
	public void setBorderThickness( int value )
	{
		// The value is clamped to 0..7, the range of the three-bit BORDER_THICK field in the
		// flags.
		if (value > 7)
			value = 7;

		if (value < 0)
			value = 0;

		borderThickness = value;
		updateAll( false, true );
	}
	
	/**
	 * Gets the border color of the tooltips.
	 * @return the border color of the tooltips.
	 */
	public Color getBorderColor( )
	{
		return borderColor;
	}

	/**
	 * Sets the border color of the tooltips.
	 */
	public void setBorderColor( Color value )
	{
		borderColor = value;
		updateAll( false, true );
	}

	/**
	 * Gets the background color of the tooltips.
	 * @return the background color of the tooltips.
	 */
	public Color getBackColor( )
	{
		return backColor;
	}

	/**
	 * Sets the background color of the tooltips.
	 */
	public void setBackColor( Color value )
	{
		backColor = value;
		updateAll( false, true );
	}


	/// <summary>
	/// Color used to indicate the DataPoint under the mouse
	/// </summary>
	public Color getHighlightFillColor()
	{
		return this.highlightFillColor;
	}

	/// <summary>
	/// Color used to indicate the DataPoint under the mouse
	/// </summary>
	public void setHighlightFillColor( Color value )
	{
		this.highlightFillColor = value;
		updateAll( false, true );
	}

	/// <summary>
	/// Color used around highlighted DataPoint under the mouse
	/// </summary>
	public Color getHighlightOutlineColor()
	{
		return this.highlightOutlineColor;
	}

	/// <summary>
	/// Color used around highlighted DataPoint under the mouse
	/// </summary>
	public void setHighlightOutlineColor( Color value)
	{
		this.highlightOutlineColor = value;
		updateAll( false, true );
	}
	
	/// <summary>
	/// Thickness around highlighted DataPoint under the mouse
	/// </summary>
	public int getHighlightOutlineThickness()
	{
		return outlineThickness;
	}
	
	/// <summary>
	/// Thickness around highlighted DataPoint under the mouse
	/// </summary>
	public void setHighlightOutlineThickness( int value )
	{
		// The value is clamped to 0..7, the range of the three-bit OUTLINE field in the flags.
		if (value > 7 )
			value = 7;

		if (value < 0)
			value = 0;

		this.outlineThickness = value;
		updateAll( false, true );
	}

	/**
	 * Gets information related to chart and/or gauge data from a specified point.
	 * @param x x-coordinate of the point to retrieve data from.
	 * @param y y-coordinate of the point to retrieve data from.
	 * @return a ChartDataEventArgs object populated with chart / gauge data
	 * information.
	 */
	public ChartDataEventArgs getChartInfoFromPoint( int x, int y)
	{
		// Returns null when no chart component is attached.
		return component == null ? null : component.getChartInfoFromPoint( new Point( x, y ) );
	}

	/**
	 * Maps format to a text pattern. 0 yields null (no text), 1..3 yield the built-in patterns,
	 * and 4 or above uses the custom formatString.
	 */
	public String getString()
	{
		switch ( format )
		{
			case 0:
				return null;

			case 1:
				return DefaultConstants.D_TOOLTIP_FORMAT_DATA;

			case 2:
				return DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;

			case 3:
				return DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;

			default:
				return formatString;
		}
	}

	public boolean shouldSerialize()
	{
		// True when any property differs from its default. Any non-null formatString counts, since
		// its default is null.
		return ( alpha != DefaultConstants.D_TOOLTIP_ALPHA ) || ( ! MiscFunctions.equals( backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR ) ) || ( format != DefaultConstants.D_TOOLTIP_FORMAT ) ||
			( ! MiscFunctions.equals( borderColor, DefaultConstants.D_BORDER_COLOR ) ) || ( borderStyle != 0) || allPoints != DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS ||
			( borderThickness != DefaultConstants.D_BORDER_THICKNESS ) || ( display != DefaultConstants.D_TOOLTIP_DISPLAY ) ||
			( formatString != null ) || highlightData != DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA ||
			( ! MiscFunctions.equals( font, DefaultConstants.D_LABEL_FONT ) ) || ( ! MiscFunctions.equals( fontColor, DefaultConstants.D_TEXT_COLOR ) ) ||
			( outlineThickness != DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS ) ||
			( ! MiscFunctions.equals( highlightFillColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR ) ) ||
			( ! MiscFunctions.equals( highlightOutlineColor, DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR ) ) ||
			highOnTop != DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;
	}

	/**
	 * Copies properties from another object.
	 * @param ta the object from which properties should be copied.
	 */
	public void copy( Object ta )
	{

		// A null argument leaves everything unchanged, and so does an object of another type.
		if ( ta == null )
			return;

		if ( ta instanceof TooltipAppearance )
		{
			TooltipAppearance a = (TooltipAppearance)ta;

			// The comparison runs before the assignments, because afterwards every field would
			// already match.
			if ((alpha != a.alpha) ||
				(!MiscFunctions.equals( backColor, a.backColor )) || 
				(format != a.format) ||
				(allPoints != a.allPoints) ||
				(!MiscFunctions.equals( borderColor, a.borderColor )) || 
				(borderStyle != a.borderStyle) ||
				(highlightData != a.highlightData) ||
				(borderThickness != a.borderThickness) ||
				(display != a.display) ||
				(!MiscFunctions.equals(formatString, a.formatString) ) ||
				(!MiscFunctions.equals( font, a.font )) || 
				(!MiscFunctions.equals( fontColor, a.fontColor )) ||
				(outlineThickness != a.outlineThickness) ||
				(!MiscFunctions.equals( highlightFillColor, a.highlightFillColor )) ||
				(!MiscFunctions.equals( highlightOutlineColor, a.highlightOutlineColor )) ||
				(highOnTop != a.highOnTop))
				dirty = true;

			alpha = a.alpha;
			backColor = a.backColor;
			format = a.format;
			borderColor = a.borderColor;
			borderStyle = a.borderStyle;
			highlightData = a.highlightData;
			borderThickness = a.borderThickness;
			display = a.display;
			formatString = a.formatString;
			font = a.font;
			fontColor = a.fontColor;
			highlightFillColor = a.highlightFillColor;
			highlightOutlineColor = a.highlightOutlineColor;
			outlineThickness = a.outlineThickness;
			allPoints = a.allPoints;
			highOnTop = a.highOnTop;

			// updateAll runs only when some compared property differed, which avoids a needless
			// refresh on an identical copy.
			if ( dirty )
				updateAll( false, true );
		}
	}


	int display = DefaultConstants.D_TOOLTIP_DISPLAY;
	int format = DefaultConstants.D_TOOLTIP_FORMAT;
	String formatString;
	Font font = DefaultConstants.D_LABEL_FONT;
	Color fontColor = DefaultConstants.D_TEXT_COLOR;
	Color borderColor = DefaultConstants.D_BORDER_COLOR;
	Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;
	Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;
	Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;
	int alpha = DefaultConstants.D_TOOLTIP_ALPHA;
	int borderStyle = 0;
	int borderThickness = DefaultConstants.D_BORDER_THICKNESS;
	int outlineThickness = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_THICKNESS;
	boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;
	boolean allPoints = DefaultConstants.D_TOOLTIP_SHOW_ALL_POINTS;
	boolean highOnTop = DefaultConstants.D_TOOLTIP_HIGHLIGHT_ON_TOP;

	// bit offsets and masks of the packed flags
	static final int FORMAT = 2;
	static final int BORDER_STYLE = 5;
	static final int BORDER_THICK = 8;
	static final int ALPHA = 12;
	static final int FONT_SIZE = 20;
	static final int OUTLINE = 25;
	static final int HIGHLIGHT = 2048;
	static final int ALL_POINTS = 268435456;
	static final int BOLD = 536870912;
	static final int ITALIC = 1073741824;
}
