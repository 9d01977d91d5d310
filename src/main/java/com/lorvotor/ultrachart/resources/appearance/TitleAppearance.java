package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;
import java.awt.Font;

/**
 * Title settings for one of four locations: 0 top, 1 left, 2 right, and any other value bottom.
 * The defaults for text, extent and visibility depend on that location.
 */
public class TitleAppearance extends ChartAppearance
{

    private String text;
    Font font = DefaultConstants.D_TITLE_FONT;
    Color color = DefaultConstants.D_TITLE_FONT_COLOR;
    int horAlign = DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
    int vertAlign = DefaultConstants.D_TEXT_VERTICAL_ALIGN;
    boolean bestFit = false;
    boolean wrap = true;
    /**
     * The -1 is always replaced in the constructor by the location's default extent.
     */
    private int widthOrHeight = -1;
    private boolean visible = false;
    private int titlePanel;
    private MarginsAppearance marginsAppearance;
    // bit masks and bit shifts of the packed flags
    private static final int FONT_SIZE = 0x3F;
    private static final int BOLD = 0x40;
    private static final int ITALIC = 0x80;
    private static final int BEST_FIT = 0x100;
    private static final int WRAP = 0x200;
    private static final int VISIBLE = 0x0800;
    /**
     * HORIZ_ALIGN, VERT_ALIGN and TYPE are shifts of two-bit fields masked with 3: bits 12-13,
     * 14-15 and 16-17.
     */
    private static final int HORIZ_ALIGN = 12;
    private static final int VERT_ALIGN = 14;
    private static final int TYPE = 16;


    /**
     * Initializes a new instance of the class.
     */
    public TitleAppearance()

    {
        this(null, 0);
    }

    /**
     * For internal use only.
     */
    public TitleAppearance(IChartComponent container, int location)

    {
        // titlePanel must be assigned before the default text, extent and visibility are read,
        // because those defaults depend on it. The margins object must exist before the flag
        // constructor writes into it.
        super(container);
        titlePanel = location;
        marginsAppearance = new MarginsAppearance(this, DefaultConstants.D_TITLE_MARGINS);
        text = defText();
        widthOrHeight = defExtent();
        visible = defVisible();
        // Bottom titles default to horizontal alignment 1. shouldSerializeHorizontalAlign uses the
        // same default for location 3.
        if (titlePanel == 3)
            horAlign = 1;

    }

    /**
     * For internal use only.
     */
    public TitleAppearance(String titleText, String fontName, int extentParam, int mt, int ml, int mb, int mr,
            Color fontColor, int flags)

    {
        // The location is decoded first so that the defaults match it. The assignments below then
        // override them, including the bottom title's default alignment of 1.
        this(null, MiscFunctions.inRange(flags, TYPE, 3));
        visible = MiscFunctions.isSet(flags, VISIBLE);
        widthOrHeight = extentParam;
        text = titleText;
        if (fontName != null)
        {
            font = new Font(fontName, ((MiscFunctions.isSet(flags, BOLD)) ? Font.BOLD : Font.PLAIN) | ((MiscFunctions
                    .isSet(flags, ITALIC)) ? Font.ITALIC : Font.PLAIN), MiscFunctions.inRange(flags, 0,
                    FONT_SIZE));
        }
        // fontColor may be null, in which case getFontColor falls back to the default color.
        color = fontColor;
        bestFit = MiscFunctions.isSet(flags, BEST_FIT);
        horAlign = MiscFunctions.inRange(flags, HORIZ_ALIGN, 3);
        vertAlign = MiscFunctions.inRange(flags, VERT_ALIGN, 3);
        wrap = MiscFunctions.isSet(flags, WRAP);
        // The margins are written directly into the existing margins object, and no updateAll is
        // called.
        marginsAppearance.getMargins().left = ml;
        marginsAppearance.getMargins().top = mt;
        marginsAppearance.getMargins().right = mr;
        marginsAppearance.getMargins().bottom = mb;
    }

    /**
     * For internal use only.
     */
    public static int toFlag(int location, int fontSize, int vertAlign, int horizAlign, boolean isBold, boolean isItalic,
            boolean isBestFit, boolean isWrap, boolean isVisible)
    {
        // Inverse of the flag constructor. Integer.numberOfTrailingZeros(0x3F) is 0, so the font
        // size is stored unshifted.
        return MiscFunctions.add(fontSize, FONT_SIZE, Integer.numberOfTrailingZeros(FONT_SIZE)) |
                MiscFunctions.add(location, 3, TYPE) |
                MiscFunctions.add(vertAlign, 3, VERT_ALIGN) |
                MiscFunctions.add(horizAlign, 3, HORIZ_ALIGN) |
                MiscFunctions.add(isBold, BOLD) | MiscFunctions.add(isItalic, ITALIC) |
                MiscFunctions.add(isBestFit, BEST_FIT) | MiscFunctions.add(isWrap, WRAP) |
                MiscFunctions.add(isVisible, VISIBLE);
    }


    /**
     * Locations other than 0, 1 and 2 all use the bottom defaults; defExtent and defVisible follow
     * the same rule.
     */
    private String defText()
    {
        if (titlePanel == 0)
        {
            return DefaultConstants.D_TITLE_TOP_TEXT;
        }
        else if (titlePanel == 1)
        {
            return DefaultConstants.D_TITLE_LEFT_TEXT;
        }
        else if (titlePanel == 2)
        {
            return DefaultConstants.D_TITLE_RIGHT_TEXT;
        }
        else
        {
            return DefaultConstants.D_TITLE_BOTTOM_TEXT;
        }
    }

    private int defExtent()
    {
        if (titlePanel == 0)
        {
            return DefaultConstants.D_TITLE_TOP_HEIGHT;
        }
        else if (titlePanel == 1)
        {
            return DefaultConstants.D_TITLE_LEFT_WIDTH;
        }
        else if (titlePanel == 2)
        {
            return DefaultConstants.D_TITLE_RIGHT_WIDTH;
        }
        else
        {
            return DefaultConstants.D_TITLE_BOTTOM_HEIGHT;
        }
    }

    private boolean defVisible()
    {
        if (titlePanel == 0)
        {
            return DefaultConstants.D_TITLE_TOP_VISIBLE;
        }
        else if (titlePanel == 1)
        {
            return DefaultConstants.D_TITLE_LEFT_VISIBLE;
        }
        else if (titlePanel == 2)
        {
            return DefaultConstants.D_TITLE_RIGHT_VISIBLE;
        }
        else
        {
            return DefaultConstants.D_TITLE_BOTTOM_VISIBLE;
        }
    }

    /**
     * Indicates the height or width of the title depending upon its location (0 or 3 = Height , 1 or 2 = Width).
     */
    public int getExtent()
    {
        return widthOrHeight;
    }

    public void setExtent(int value)
    {
        // clamp to the range 0 .. D_TITLE_EXTENT_MAX
        if (value < 0)
        {
            value = 0;
        }
        if (value > DefaultConstants.D_TITLE_EXTENT_MAX)
        {
            value = DefaultConstants.D_TITLE_EXTENT_MAX;
        }
        widthOrHeight = value;
        updateAll(true, true);
    }

    /**
     * Indicates whether the title will be displayed or not.
     */
    public boolean getVisible()
    {
        // The visible flag alone is not enough: null or empty text always hides the title.
        return visible && text != null && text.length() > 0;
    }

    public void setVisible(boolean value)
    {
        visible = value;
        updateAll(true, true);
    }

    /**
     * Indicates the text of the title.
     */
    public String getText()
    {
        return text;
    }

    public void setText(String value)
    {
        text = value;
        updateAll(false, true);
    }

    /**
     * Indicates the margins appearance object used to determine the margins (in pixels) of the title. <br/>
     * To access the individual margins use its margins property
     */
    public MarginsAppearance getMargins()
    {
        return marginsAppearance;
    }

    public void setMargins(MarginsAppearance value)
    {
        // null restores the default margins. This object's MarginsAppearance is kept, so
        // references obtained from getMargins stay attached.
        marginsAppearance.setMargins((value == null) ? DefaultConstants.D_TITLE_MARGINS : value.margins);
        updateAll(false, true);
    }

    /**
     * Indicates the Font of the Text.
     */
    public Font getFont()
    {
        return (font == null) ? DefaultConstants.D_TITLE_FONT : font;
    }

    public void setFont(Font value)
    {
        font = value;
        updateAll(false, true);
    }

    /**
     * Indicates the Color of the Text.
     */
    public Color getFontColor()
    {
        return (color == null) ? DefaultConstants.D_TITLE_FONT_COLOR : color;
    }

    public void setFontColor(Color value)
    {
        color = value;
        updateAll(false, true);
    }

    /**
     * Indicates whether the text wrap within the title region or should it be clipped.
     */
    public boolean getWrapText()
    {
        return wrap;
    }

    public void setWrapText(boolean value)
    {
        wrap = value;
        updateAll(false, true);
    }

    /**
     * Indicates the horizontal alignment for the text in respect to the title area.
     */
    public int getHorizontalAlign()
    {
        return horAlign;
    }

    public void setHorizontalAlign(int value)
    {
        horAlign = value;
        updateAll(false, true);
    }

    boolean shouldSerializeHorizontalAlign()
    {
        // Must match the bottom default set in the constructor, or an unchanged bottom title would
        // be serialized.
        if (titlePanel == 3)
        {
            return getHorizontalAlign() != 1;
        }
        else
        {
            return getHorizontalAlign() != DefaultConstants.D_TEXT_HORIZONTAL_ALIGN;
        }
    }

    /**
     * Indicates the vertical alignment for the text in respect to the title area.
     */
    public int getVerticalAlign()
    {
        return vertAlign;
    }

    public void setVerticalAlign(int value)
    {
        vertAlign = value;
        updateAll(false, true);
    }

    /**
     * Indicates whether the font size should be as large as possible to fill the space in respect to the text orientation. <i>False</i> by default.
     */
    public boolean getFontSizeBestFit()
    {
        return bestFit;
    }

    public void setFontSizeBestFit(boolean value)
    {
        bestFit = value;
        updateAll(false, true);
    }

    /**
     * Indicates the text orientation for the text in respect to the orientation of the title region.
     */
    public int getTextOrientation()
    {
        // The bottom location and any unknown location report orientation 0.
        switch (titlePanel)
        {
        case 0:
            return 0;
        case 1:
            return 1;
        case 2:
            return 2;
        default:
            return 0;
        }
    }

    /**
     * For internal use. Indicates the title region for displaying the title.
     */
    public int getTitleLocation()
    {
        return titlePanel;

    }

    public void setTitleLocation(int value)
    {
        // Text, extent and visibility are not recomputed and no update is triggered.
        // shouldSerialize then compares them against the new location's defaults.
        titlePanel = value;
    }

    public boolean shouldSerialize()
    {
        // A null font or color counts as the default because both are read through getters. text
        // is compared with equals on the default, so a null text never matches a non-null default.
        return getExtent() != defExtent() ||
               bestFit ||
               shouldSerializeHorizontalAlign() ||
               !wrap ||
               visible != defVisible() ||
               !MiscFunctions.equals(getFontColor(), DefaultConstants.D_TITLE_FONT_COLOR) ||
               !defText().equals(text) ||
               vertAlign != DefaultConstants.D_TEXT_VERTICAL_ALIGN ||
               !MiscFunctions.equals(getFont(), DefaultConstants.D_TITLE_FONT) ||
               !MiscFunctions.equals(marginsAppearance.margins, DefaultConstants.D_TITLE_MARGINS);
    }

    /**
     * Copies the given object to this one.
     * 
     * @param sourceValue Only object of the same type can be accepted.
     */
    public void copy(Object sourceValue)
    {
        if (sourceValue == null)
        {
            return;
        }
        // The title location is not copied, and no update is triggered by this copy.
        if (sourceValue instanceof TitleAppearance)
        {
            TitleAppearance source = (TitleAppearance) sourceValue;
            text = source.text;
            bestFit = source.bestFit;
            wrap = source.wrap;
            horAlign = source.horAlign;
            vertAlign = source.vertAlign;
            font = source.font;
            color = source.color;
            widthOrHeight = source.widthOrHeight;
            visible = source.visible;
            marginsAppearance.setMargins(source.marginsAppearance.getMargins());

        }

    }

}
