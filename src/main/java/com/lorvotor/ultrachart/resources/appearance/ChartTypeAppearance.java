/*
 * Adds one setting that is shared by the chart type appearances: whether selection is limited to a
 * single data point. Its default is DefaultConstants.D_TOOLTIP_CHART_SELECT_1_POINT.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

public abstract class ChartTypeAppearance extends ChartAppearance
{
    /* ========================================================================== */
    /* Fields */
    /* ======================================================================== */
    boolean pointOnly = DefaultConstants.D_TOOLTIP_CHART_SELECT_1_POINT;

    /* ========================================================================== */
    /* Constructors */
    /* ======================================================================== */
    public ChartTypeAppearance()
    {
    }

    public ChartTypeAppearance(IChartComponent component)
    {
        super(component);
    }

    /* ========================================================================== */
    /* Public properties */
    /* ======================================================================== */

    public boolean getCanSelectDataPointOnly()
    {
        return pointOnly;
    }

    /**
     * Unlike the setters in the subclasses, this sets no dirty flag and calls no updateAll, so a
     * change requests no repaint.
     */
    public void setCanSelectDataPointOnly(boolean value)
    {
        pointOnly = value;
    }

}
