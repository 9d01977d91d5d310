/*
 * Groups the appearance of three axes, numbered 0, 1 and 2 for X, Y and Z, with a 3D box back
 * color and a default label format for linear axes. Each axis getter creates a missing axis on
 * demand and, on every call, points the axis at this grid's component and axis number. As a
 * result, an axis supplied before the component was known still refers to the right chart.
 * shouldSerialize and copy both go through these getters and hand the work to each axis in turn.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

public class ChartGridAppearance extends ChartTypeAppearance
{
    AxisAppearance axisX;
    AxisAppearance axisY;
    AxisAppearance axisZ;

    Color backColor = DefaultConstants.D_3D_AXIS_BACK_COLOR;
    String linearFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;

    public ChartGridAppearance()
    {
        axisX = new AxisAppearance();
        axisY = new AxisAppearance();
        axisZ = new AxisAppearance();
    }

    public ChartGridAppearance(AxisAppearance axisAppearanceX,
            AxisAppearance axisAppearanceY, AxisAppearance axisAppearanceZ)
    {
        // Null arguments are replaced by new axes, so the fields start non-null; these axes get
        // their component and number only when a getter first runs.
        axisX = axisAppearanceX != null ? axisAppearanceX : new AxisAppearance();
        axisY = axisAppearanceY != null ? axisAppearanceY : new AxisAppearance();
        axisZ = axisAppearanceZ != null ? axisAppearanceZ : new AxisAppearance();
    }

    public ChartGridAppearance(AxisAppearance axisAppearanceX,
            AxisAppearance axisAppearanceY, AxisAppearance axisAppearanceZ,
            Color back3DBoxColor)
    {
        this(axisAppearanceX, axisAppearanceY, axisAppearanceZ);
        // AxesEditor writes null for the default color.
        if (back3DBoxColor != null)
            backColor = back3DBoxColor;
    }
    
    public ChartGridAppearance(IChartComponent component)
    {
        super(component);
        // The numbers 0, 1 and 2 match the axisNumber values that getX, getY and getZ assign.
        axisX = new AxisAppearance(component, 0);
        axisY = new AxisAppearance(component, 1);
        axisZ = new AxisAppearance(component, 2);
    }

    public AxisAppearance getX()
    {
        if (axisX == null)
            axisX = new AxisAppearance(component, 0);
        // These are reassigned on every call because setX stores any axis as given, possibly one
        // built for another component or with another number.
        axisX.component = component;
        axisX.axisNumber = 0;
        return axisX;
    }

    /**
     * A null value is accepted; the next getX call replaces it with a fresh axis.
     */
    public void setX(AxisAppearance value)
    {
        axisX = value;
        updateAll(false, true);
    }

    public AxisAppearance getY()
    {
        if (axisY == null)
            axisY = new AxisAppearance(component, 1);
        axisY.component = component;
        axisY.axisNumber = 1;
        return axisY;
    }

    public void setY(AxisAppearance value)
    {
        axisY = value;
        updateAll(false, true);
    }

    public AxisAppearance getZ()
    {
        if (axisZ == null)
            axisZ = new AxisAppearance(component, 2);
        axisZ.component = component;
        axisZ.axisNumber = 2;
        return axisZ;
    }

    public void setZ(AxisAppearance value)
    {
        axisZ = value;
        updateAll(false, true);
    }

    /**
     * Unlike the format, the back color has no null guard, so after setBackColor(null) this
     * returns null.
     */
    public Color getBackColor()
    {
        return backColor;
    }

    public void setBackColor(Color value)
    {
        backColor = value;
        updateAll(false, true);
    }

    public String getDefaultLinearAxisFormat()
    {
        return this.linearFormat;
    }

    /**
     * A null value leaves the current format in place, but a repaint is still requested.
     */
    public void setDefaultLinearAxisFormat(String value)
    {
        if (value != null)
            this.linearFormat = value;
        updateAll(false, true);
    }
    
    public boolean shouldSerialize()
    {
        // Reads the axes through the getters, so a null axis is rebuilt before it is checked.
        return getX().shouldSerialize() || getY().shouldSerialize()
                || getZ().shouldSerialize()
                || !MiscFunctions.equals(backColor, DefaultConstants.D_3D_AXIS_BACK_COLOR)
                || !MiscFunctions.equals(linearFormat, DefaultConstants.D_AXIS_LABEL_FORMAT_DATA);
    }
    
    /**
     * Colors and format are copied by reference, while the axes are copied into this grid's own
     * axis objects through AxisAppearance.copy. This method itself neither calls updateAll nor
     * sets dirty.
     */
    public void copy(Object ca)
    {
        if (ca == null || !(ca instanceof ChartGridAppearance))
            return;
        ChartGridAppearance a = (ChartGridAppearance) ca;
        backColor = a.backColor;
        linearFormat = a.linearFormat;
        getX().copy(a.getX());
        getY().copy(a.getY());
        getZ().copy(a.getZ());
    }
}
