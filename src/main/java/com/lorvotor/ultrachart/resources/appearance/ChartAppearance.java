/*
 * Base class for every appearance object. It keeps the owning chart component and two flags, dirty
 * and noUpdate; all three are transient, so none of them is written when the object is serialized.
 * Subclass setters call updateAll, which does nothing while noUpdate is set or no component is
 * attached, and otherwise asks the component to resize and/or repaint. By default shouldSerialize
 * reports nothing to save and copy copies nothing; subclasses override both.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.IChartComponent;

import java.io.Serializable;

public abstract class ChartAppearance implements Serializable
{
    /**
     * The chart component that owns this appearance
     */

    transient IChartComponent component;

    transient boolean dirty = false;

    transient boolean noUpdate = false;

    public ChartAppearance()
    {
    }

    /**
     * The chart component that owns this appearance
     */
    public ChartAppearance(IChartComponent component)
    {
        this.component = component;
    }

    public void setComponent(IChartComponent cmp)
    {
        component = cmp;
    }

    public IChartComponent getComponent()
    {
        return component;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean value)
    {
        dirty = value;
    }

    public void setNoUpdate(boolean value)
    {
        noUpdate = value;
    }
    
    public boolean getNoUpdate()
    {
       return noUpdate;
    }
    
    /**
     * size selects resizeAll and paint selects invalidate. Both can run, resize first, and passing
     * false for both does nothing.
     */
    protected void updateAll(boolean size, boolean paint)
    {
        if (noUpdate || component == null)
            return;
        if (size)
            component.resizeAll();
        if (paint)
            component.invalidate(1);
    }

    /**
     * The bounds are inclusive and propName is not used in the message; a value outside [minValue,
     * maxValue] throws IndexOutOfBoundsException.
     */
    void validatePropertyInt(String propName, int propValue, int minValue,
            int maxValue)
    {
        if (propValue < minValue || propValue > maxValue)
        {
            String propMsg = "Value out of bounds";
            throw new IndexOutOfBoundsException(propMsg);
        }
    }

    /**
     * Same inclusive check for doubles; a NaN value makes both comparisons false, so it passes.
     */
    void ValidatePropertyDouble(String propName, double propValue,
            double minValue, double maxValue)
    {
        if (propValue < minValue || propValue > maxValue)
        {
            String propMsg = "Value out of bounds";
            throw new IndexOutOfBoundsException(propMsg);
        }
    }
    
    public boolean shouldSerialize()
    {
        return false;
    }

    public void copy(Object ca)
    {
    }
}
