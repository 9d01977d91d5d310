package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.ArrayList;

/**
 * Establishes the tooltip element for the chart or gauge.
 */
public class WebTooltipAppearance extends ChartAppearance
{

    /**
     * Explicitly declares a WebTooltipAppearance object.
     */
    public WebTooltipAppearance()
    {
        // This constructor leaves display at 0, while the component constructor sets it to 1.
        // shouldSerializeDisplay compares against 1, so an instance built here reports its display
        // as serializable.
        super();
    }

    public boolean shouldSerialize()
    {
        // True when any serialized property differs from its default. Format is never part of
        // this, because shouldSerializeFormat always returns false.
        return this.shouldSerializeBackColor() || this.shouldSerializeBorderColor() ||
               this.shouldSerializeBorderThickness() || this.shouldSerializeDisplay() ||
               this.shouldSerializeEnableFadingEffect() || this.shouldSerializeFont() ||
               this.shouldSerializeFontColor() || this.shouldSerializeFormat() ||
               this.shouldSerializeFormatString() || this.shouldSerializePadding();
    }

    public WebTooltipAppearance(IChartComponent component)
    {
        super(component);
        this.display = 1;
    }

    private int display = 0;

    /**
     * Gets or sets whether the tooltip should be displayed when the mouse hovers over a chart element.
    */
    public int getDisplay()
    {
        return display;
    }

    /**
     * Gets or sets whether the tooltip should be displayed when the mouse hovers over a chart element.
     * 
     */
    public void setDisplay(int value)
    {
        // The value is stored as given, with no masking or range check.
        display = value;
        updateAll(false, true);
    }

    boolean shouldSerializeDisplay()
    {
        return display != 1;
    }


    private int format = DefaultConstants.D_TOOLTIP_FORMAT;

    /**
     * Gets or sets the format for the text
     * displayed in the tooltip.  A tooltip displays information
     * related to a chart or gauge data based on the <b>FormatString</b> property.
    */
    public int getFormat()
    {
        return format;
    }

    /**
     * Gets or sets the format for the text
     * displayed in the tooltip.  A tooltip displays information
     * related to a chart or gauge data based on the <b>FormatString</b> property.
     * 
     */
    public void setFormat(int value)
    {
        format = value;
        // For formats 0..3 the format string is regenerated. Any other format keeps the current
        // string.
        generateFormatString();
        updateAll(false, true);
    }

    boolean shouldSerializeFormat()
    {
        // Format is never written out.
        return false;
    }

    private String formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;

    /**
     * A format string dictating how to display the properties of data points.
    */
    public String getFormatString()
    {
        return formatString;
    }

    /**
     * A format string dictating how to display the properties of data points.
     * 
     */
    public void setFormatString(String value)
    {
        formatString = value;
        // A custom string marks the format as 4, which generateFormatString leaves alone. A later
        // setFormat(0..3) replaces this string again.
        this.format = 4;
        updateAll(false, true);
    }

    boolean shouldSerializeFormatString()
    {
        return (!MiscFunctions.<String>equals(this.formatString, DefaultConstants.D_TOOLTIP_FORMAT_DATA));
    }

    private java.awt.Font font = DefaultConstants.D_LABEL_FONT;

    /**
     * Gets or sets the font of the text within the tooltip.
    */
    public java.awt.Font getFont()
    {
        return font;
    }

    /**
     * Gets or sets the font of the text within the tooltip.
     * 
     */
    public void setFont(java.awt.Font value)
    {
        // Null is stored as given, with no fallback to the default font.
        font = value;
        updateAll(false, true);
    }

    boolean shouldSerializeFont()
    {
        return (!MiscFunctions.<Font>equals(font, DefaultConstants.D_LABEL_FONT));
    }

    private java.awt.Color fontColor = DefaultConstants.D_TEXT_COLOR;

    /**
     * Gets or sets the text color of the tooltip.
    */
    public java.awt.Color getFontColor()
    {
        return fontColor;
    }

    /**
     * Gets or sets the text color of the tooltip.
     * 
     */
    public void setFontColor(java.awt.Color value)
    {
        fontColor = value;
        updateAll(false, true);
    }

    boolean shouldSerializeFontColor()
    {
        return (!MiscFunctions.<Color>equals(fontColor, DefaultConstants.D_TEXT_COLOR));
    }

    private boolean enableFading = DefaultConstants.D_FADING_EFFECT;

    /**
     * If true, then any added or updated tooltip will fade
     * on or off.
    */
    public boolean getEnableFadingEffect()
    {
        return enableFading;
    }

    /**
     * If true, then any added or updated tooltip will fade
     * on or off.
     * 
     */
    public void setEnableFadingEffect(boolean value)
    {
        // This setter, like setPadding, does not call updateAll.
        enableFading = value;
    }

    boolean shouldSerializeEnableFadingEffect()
    {
        return enableFading != DefaultConstants.D_FADING_EFFECT;
    }

    private int borderThickness = DefaultConstants.D_BORDER_THICKNESS;

    /**
     * Gets or sets the border thickness of the tooltip.
    */
    public int getBorderThickness()
    {
        return borderThickness;
    }

    /**
     * Gets or sets the border thickness of the tooltip.
     * 
     */
    public void setBorderThickness(int value)
    {
        // The value is stored as given, with no clamping.
        borderThickness = value;
        updateAll(false, true);
    }

    boolean shouldSerializeBorderThickness()
    {
        return borderThickness != DefaultConstants.D_BORDER_THICKNESS;
    }

    private java.awt.Color borderColor = DefaultConstants.D_BORDER_COLOR;

    /**
     * Gets or sets the border color of the tooltip.
    */
    public java.awt.Color getBorderColor()
    {
        return borderColor;
    }

    /**
     * Gets or sets the border color of the tooltip.
     * 
     */
    public void setBorderColor(java.awt.Color value)
    {
        borderColor = value;
        updateAll(false, true);
    }

    boolean shouldSerializeBorderColor()
    {
        return (!MiscFunctions.<Color>equals(borderColor, DefaultConstants.D_BORDER_COLOR));
    }

    private java.awt.Color backColor = DefaultConstants.D_TOOLTIP_BACK_COLOR;

    /**
     * Gets or sets the background color of the tooltip.
    */
    public java.awt.Color getBackColor()
    {
        return backColor;
    }

    /**
     * Gets or sets the background color of the tooltip.
     * 
     */
    public void setBackColor(java.awt.Color value)
    {
        backColor = value;
        updateAll(false, true);
    }

    boolean shouldSerializeBackColor()
    {
        return (!MiscFunctions.<Color>equals(backColor, DefaultConstants.D_TOOLTIP_BACK_COLOR));
    }

    private int alpha = DefaultConstants.D_COLOR_ALPHA;

    private boolean highlightData = DefaultConstants.D_TOOLTIP_HIGHLIGHT_DATA;

    private java.awt.Color highlightFillColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR;

    private java.awt.Color highlightOutlineColor = DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR;

    private ArrayList highlightRowsCols = new ArrayList();

    /// <summary>
    /// Gets information related to chart and/or gauge data from a specified x- y-coordinate.
    /// </summary>
    /// <param name="x">The x-coordinate of the point to retrieve data from.</param>
    /// <param name="y">The y-coordinate of the point to retrieve data from.</param>
    /// <returns>A ChartDataEventArgs object populated with chart / gauge data information.</returns>
    public ChartDataEventArgs getChartInfoFromPoint(int x, int y)
    {
        // Returns null when no chart component is attached.
        if (this.component != null)
        {
            return component.getChartInfoFromPoint(new Point(x, y));
        }

        return null;
    }

    void generateFormatString()
    {
        switch (format)
        {
            case 0:

                // Format 0 gives an empty string here, whereas TooltipAppearance.getString gives
                // null for the same format.
                formatString = "";
                break;

            case 1:

                formatString = DefaultConstants.D_TOOLTIP_FORMAT_DATA;
                break;

            case 2:

                formatString = DefaultConstants.D_TOOLTIP_FORMAT_LABEL_PLUS_DATA;
                break;

            case 3:

                formatString = DefaultConstants.D_TOOLTIP_FORMAT_ROW_COLUMN_PLUS_DATA;
                break;

            default:
                break;
        }
    }

    public String toString()
    {
        // A non-zero display is shown as its number, for example "1". Zero shows the missing-value
        // text.
        return this.display != 0 ? String.valueOf(display) : DefaultConstants.D_MISSING_STRING;
    }

    private int padding = 0;

    public int getPadding()
    {
        return padding;
    }

    public void setPadding(int value)
    {
        padding = value;
    }

    boolean shouldSerializePadding()
    {
        // Padding counts as changed whenever it is non-zero.
        return padding != 0;
    }
}
