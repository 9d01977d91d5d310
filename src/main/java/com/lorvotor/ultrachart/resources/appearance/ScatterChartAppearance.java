package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Font;
import java.util.Random;

/**
 * Scatter chart settings: marker icon, icon size, marker character and font, the X and Y data
 * columns, optional grouping by a column, and whether markers are joined by lines.
 */
public class ScatterChartAppearance extends ChartTypeAppearance
{

    int icon = DefaultConstants.D_SCATTER_CHART_ICON;
    int iconSize = DefaultConstants.D_SCATTER_CHART_ICON_SIZE;
    char character = DefaultConstants.D_SCATTER_CHART_CHARACTER;
    Font characterFont;
    boolean groupByColumn = false;
    int groupByColumnNumber = DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN;
    int columnX = DefaultConstants.D_SCATTER_CHART_COLUMN_X;
    int columnY = DefaultConstants.D_SCATTER_CHART_COLUMN_Y;
    boolean connectWithLines = false;
    /**
     * Start icon used when icon is 1; nextInt(6) gives 0 to 5, so the value is 2 to 7. It is
     * transient, so it is left out of serialized state and each instance draws its own.
     */
    transient int randomStartIcon = 2 + new Random().nextInt(6);
    // bit masks and bit shifts of the packed flags
    private static final int FONT_SIZE = 0x1F;
    private static final int BOLD = 0x20;
    private static final int ITALIC = 0x40;
    private static final int LINES = 0x80;
    private static final int GROUP_BY_COL = 0x100;
    /**
     * ICON, ICON_SIZE and CHAR are shifts, not masks; their masks are 15, 31 and 65535, written
     * inline at each use.
     */
    private static final int ICON = 9;
    private static final int ICON_SIZE = 13;
    private static final int CHAR = 18;


    public ScatterChartAppearance()
    {
        this(null);
    }

    public ScatterChartAppearance(IChartComponent container)
    {
        super(container);
    }

    /**
     * For internal use only.
     */
    public ScatterChartAppearance(int columnXParam, int columnYParam, int groupByColumnNumberParam,
            long scatterChartAppearanceFlags, String fontName)
    {
        // Defaults are set first through the container constructor, then overwritten from the
        // arguments and flags.
        this(null);
        columnX = columnXParam;
        columnY = columnYParam;
        groupByColumnNumber = groupByColumnNumberParam;
        // With no font name, characterFont stays null and getCharacterFont reports the default
        // font.
        if (fontName != null)
        {
            characterFont = new Font(
                    fontName,
                    ((MiscFunctions.isSet(scatterChartAppearanceFlags, BOLD)) ? Font.BOLD : Font.PLAIN) |
                            ((MiscFunctions.isSet(scatterChartAppearanceFlags, ITALIC)) ? Font.ITALIC : Font.PLAIN),
                    MiscFunctions.inRange(scatterChartAppearanceFlags, 0, FONT_SIZE));
        }
        icon = MiscFunctions.inRange(scatterChartAppearanceFlags, ICON, 15);
        iconSize = MiscFunctions.inRange(scatterChartAppearanceFlags, ICON_SIZE, 31);
        groupByColumn = MiscFunctions.isSet(scatterChartAppearanceFlags, GROUP_BY_COL);
        connectWithLines = MiscFunctions.isSet(scatterChartAppearanceFlags, LINES);
        // A zero character field keeps the default character rather than storing '\0'.
        if (MiscFunctions.inRange(scatterChartAppearanceFlags, CHAR, 65535) != 0)
        {
            character = (char) MiscFunctions.inRange(scatterChartAppearanceFlags, CHAR, 65535);
        }
    }

    /**
     * For internal use only.
     */
    public static long toFlag(int iconParam, int iconSizeParam, boolean connectWithLinesParam, boolean groupByColumnParam,
            int characterParam, int fontSize, boolean isBold, boolean isItalic)
    {
        // Inverse of the flag constructor. add takes value, mask, shift, while inRange takes
        // flags, shift, mask. Integer.numberOfTrailingZeros(0x1F) is 0, so the font size is stored
        // unshifted.
        return MiscFunctions.add(iconParam, 15, ICON) |
                MiscFunctions.add(iconSizeParam, 31, ICON_SIZE) |
                MiscFunctions.add(connectWithLinesParam, LINES) | MiscFunctions.add(groupByColumnParam, GROUP_BY_COL) |
                MiscFunctions.add((long) characterParam, 65535, CHAR) |
                MiscFunctions.add(fontSize, FONT_SIZE, Integer.numberOfTrailingZeros(FONT_SIZE)) |
                MiscFunctions.add(isBold, BOLD) | MiscFunctions.add(isItalic, ITALIC);
    }

    /**
     * For internal use only.
     * 
     * @exclude
     */
    public int firstIcon()
    {
        // Icon 1 means the markers start from the per-instance random icon, which is 2 to 7.
        return (icon == 1) ? randomStartIcon : icon;
    }

    /**
     * Indicates whether or not to connect the scatter chart markers with lines.
     */
    public boolean getConnectWithLines()
    {
        return connectWithLines;
    }

    public void setConnectWithLines(boolean value)
    {
        connectWithLines = value;
        updateAll(false, true);
    }

    /**
     * Indicates the icon used for drawing the scatter chart markers.
     */
    public int getIcon()
    {
        return icon;
    }

    public void setIcon(int value)
    {
        // A new start icon is drawn on every call with 1, even when the icon is already 1.
        if (value == 1)
        // icon style 1 starts from a random icon
        {
            randomStartIcon = 2 + new Random().nextInt(6);
        }
        icon = value;
        updateAll(false, true);
    }

    /**
     * Indicates the size of the scatter chart marker icons.
     */
    public int getIconSize()
    {
        return iconSize;
    }

    public void setIconSize(int value)
    {
        iconSize = value;
        updateAll(false, true);
    }

    /**
     * Gets or sets the character for the chart icons.
     */
    public char getCharacter()
    {
        return character;
    }

    public void setCharacter(char value)
    {
        character = value;
        updateAll(false, true);
    }

    /**
     * Gets or sets the font for the chart icons.
     */
    public Font getCharacterFont()
    {
        // A null font is reported as the default font, never as null.
        return (characterFont == null) ? DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT : characterFont;
    }

    public void setCharacterFont(Font value)
    {
        characterFont = value;
        updateAll(false, true);
    }

    /**
     * Indicates whether or not to use the data series group by column for scatter chart.
     */
    public boolean getUseGroupByColumn()
    {
        return groupByColumn;
    }

    public void setUseGroupByColumn(boolean value)
    {
        groupByColumn = value;
        updateAll(false, true);
    }

    /**
     * Indicates which data series column to use to group the data for drawing scatter chart markers.
     */
    public int getGroupByColumn()
    {
        return groupByColumnNumber;
    }

    public void setGroupByColumn(int value)
    {
        // negative values are clamped to 0
        if (value < 0)
        {
            value = 0;
        }
        groupByColumnNumber = value;
        updateAll(false, true);
    }

    /**
     * Indicates the data series column to use for the corresponding X points in the scatter chart.
     */
    public int getColumnX()
    {
        return columnX;
    }

    public void setColumnX(int value)
    {
        // negative values are clamped to 0
        if (value < 0)
        {
            value = 0;
        }
        columnX = value;
        updateAll(false, true);
    }

    /**
     * Indicates the data series column to use for the corresponding Y points in the scatter chart.
     */
    public int getColumnY()
    {
        return columnY;
    }

    public void setColumnY(int value)
    {
        // negative values are clamped to 0
        if (value < 0)
        {
            value = 0;
        }
        columnY = value;
        updateAll(false, true);
    }

    public boolean shouldSerialize()
    {
        // The font is read through its getter, so a null font counts as the default.
        // connectWithLines and groupByColumn default to false, so true alone triggers
        // serialization.
        return character != DefaultConstants.D_SCATTER_CHART_CHARACTER ||
               !MiscFunctions.equals(getCharacterFont(), DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT) ||
               icon != DefaultConstants.D_SCATTER_CHART_ICON ||
               iconSize != DefaultConstants.D_SCATTER_CHART_ICON_SIZE ||
               columnX != DefaultConstants.D_SCATTER_CHART_COLUMN_X ||
               columnY != DefaultConstants.D_SCATTER_CHART_COLUMN_Y ||
               connectWithLines ||
               groupByColumn ||
               groupByColumnNumber != DefaultConstants.D_SCATTER_CHART_GROUP_COLUMN;

    }

    /**
     * Copies the given object to this one.
     * 
     * @param sourceValue Only object of the same type can be accepted.
     */
    public void copy(Object sourceValue)
    {
        // Null and objects of any other type are ignored without error.
        if (sourceValue == null)
        {
            return;

        }
        if (sourceValue instanceof ScatterChartAppearance)
        {
            ScatterChartAppearance source = (ScatterChartAppearance) sourceValue;

            // The fonts are compared through their getters, so null and the default font count as
            // equal. characterFont itself is still copied as is and may stay null.
            if (!MiscFunctions.equals(getCharacterFont(), source.getCharacterFont()) ||
                    character != source.character || columnX != source.columnX || columnY != source.columnY ||
                    icon != source.icon || iconSize != source.iconSize || groupByColumn != source.groupByColumn ||
                    groupByColumnNumber != source.groupByColumnNumber ||
                    connectWithLines != source.connectWithLines)
            {
                dirty = true;
            }

            characterFont = source.characterFont;
            character = source.character;
            columnX = source.columnX;
            columnY = source.columnY;
            // A new random start is drawn only when switching to icon 1. The source's
            // randomStartIcon is never copied, so an instance already on icon 1 keeps its own
            // start.
            if (icon != source.icon && source.icon == 1)
            {
                randomStartIcon = 2 + new Random().nextInt(6);
            }
            icon = source.icon;
            iconSize = source.iconSize;
            groupByColumn = source.groupByColumn;
            groupByColumnNumber = source.groupByColumnNumber;
            connectWithLines = source.connectWithLines;

            // dirty may already be true before this copy, in which case updateAll runs even if
            // nothing changed.
            if (dirty)
            {
                updateAll(false, true);
            }
        }

    }

}
