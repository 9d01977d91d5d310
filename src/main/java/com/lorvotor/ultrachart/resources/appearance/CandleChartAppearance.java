/*
 * Holds the style settings of a candle chart: up and down body colors, wick color and thickness,
 * volume bar color, which parts are shown and a date skip count, each starting from a
 * DefaultConstants value. Every setter stores its value and then asks the owning component for a
 * repaint, without a resize, through updateAll. The color getters fall back to the defaults when a
 * field is null, so a null color that was set or copied reads back as the default. shouldSerialize
 * reports whether any setting differs from its default. copy takes every setting from another
 * instance and repaints when the instance is dirty.
 */
package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;

import java.awt.Color;

public class CandleChartAppearance extends ChartTypeAppearance
{
    Color positiveColor = DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR;

	Color negativeColor = DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR;

	Color highLowLineColor = DefaultConstants.D_CANDLE_CHART_LINE_COLOR;

	Color volumeColor = DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR;

	int highLowThickness = DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS;

	boolean volume = DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME;

	boolean openClose = DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE;

	boolean highLow = DefaultConstants.D_CANDLE_CHART_HIGH_LOW;
    
    int skipN = DefaultConstants.D_CANDLE_CHART_SKIP_N;
    
    public CandleChartAppearance(){}
    
    public CandleChartAppearance(IChartComponent component)
    {
        super(component);
    }
    
    /**
     * Assigns the fields directly and calls no setter, so no repaint is requested, and the
     * component stays unset until setComponent is called; null colors are kept and are only hidden
     * by the getters.
     */
    public CandleChartAppearance(Color positiveRangeColor, Color negativeRangeColor, 
            Color highLowLineColor, Color volumeBarColor, int hightLowLineThickness,
            int skipNumberDates, boolean showVolumeColumns, boolean showOpenClose, 
            boolean showHighLow)
    {
        positiveColor = positiveRangeColor;
        negativeColor = negativeRangeColor;
        this.highLowLineColor = highLowLineColor;
        volumeColor = volumeBarColor;
        highLowThickness = hightLowLineThickness;
        skipN = skipNumberDates;
        volume = showVolumeColumns;
        openClose = showOpenClose;
        highLow = showHighLow;
    }
    
    public Color getPositiveRangeColor()
    {
    	return positiveColor == null ? DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR : positiveColor;
    }

    /**
     * A null value is stored as given, and getPositiveRangeColor then reports the default color;
     * the same holds for the other color setters.
     */
    public void setPositiveRangeColor(Color value)
    {
        this.positiveColor = value;
        updateAll(false, true);
    }
    
    public Color getNegativeRangeColor()
    {
    	return negativeColor == null ? DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR : negativeColor;
    }

    public void setNegativeRangeColor(Color value)
    {
        this.negativeColor = value;
        updateAll(false, true);
    }
    
    public Color getWickColor()
    {
    	return highLowLineColor == null ? DefaultConstants.D_CANDLE_CHART_LINE_COLOR : highLowLineColor;
    }

    public void setWickColor(Color value)
    {
    	this.highLowLineColor = value;
        updateAll(false, true);
    }
    
    public Color getVolumeColor()
    {
    	return volumeColor == null ? DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR : volumeColor;
    }
    
    public void setVolumeColor(Color value)
    {
        this.volumeColor = value;
        updateAll(false, true);
    }
    
    public int getWickThickness()
    {
    	return this.highLowThickness;
    }

    /**
     * The thickness has no range check and no fallback, so zero or a negative value is stored and
     * returned unchanged.
     */
    public void setWickThickness(int value)
    {
        this.highLowThickness = value;
        updateAll(false, true);
    }
    
    public boolean getVolumeVisible()
    {
        return this.volume;
    }
    
    public void setVolumeVisible(boolean value)
    {
        this.volume = value;
        updateAll(false, true);
    }
    
    public boolean getHighLowVisible()
    {
    	return this.highLow;
    }
    
    public void setHighLowVisible(boolean value)
    {
        this.highLow = value;
        updateAll(false, true);
    }
    
    public boolean getOpenCloseVisible()
    {
    	return this.openClose;
    }
    
    public void setOpenCloseVisible(boolean value)
    {
    	this.openClose = value;
        updateAll(false, true);
    }

    public int getSkipN()
    {
    	return this.skipN;
    }

    /**
     * The skip count is stored unchecked, like the thickness.
     */
    public void setSkipN(int value)
    {
    	this.skipN = value;
        updateAll(false, true);
    }
    
    /**
     * Colors are compared through the getters, so a null field counts as the default. For example,
     * with negativeColor null, getNegativeRangeColor returns D_CANDLE_CHART_NEGATIVE_RANGE_COLOR,
     * the equals test is true, and that term adds nothing.
     */
    @Override
    public boolean shouldSerialize()
    {
        return highLow != DefaultConstants.D_CANDLE_CHART_HIGH_LOW
        	   || openClose != DefaultConstants.D_CANDLE_CHART_OPEN_CLOSE
               || !MiscFunctions.equals(getNegativeRangeColor(), DefaultConstants.D_CANDLE_CHART_NEGATIVE_RANGE_COLOR)
               || !MiscFunctions.equals(getPositiveRangeColor(), DefaultConstants.D_CANDLE_CHART_POSITIVE_RANGE_COLOR)
               || !MiscFunctions.equals(getVolumeColor(), DefaultConstants.D_CANDLE_CHART_VOLUME_BAR_COLOR)
               || !MiscFunctions.equals(getWickColor(), DefaultConstants.D_CANDLE_CHART_LINE_COLOR)
               || volume != DefaultConstants.D_CANDLE_CHART_SHOW_VOLUME
        	   || skipN != DefaultConstants.D_CANDLE_CHART_SKIP_N
               || highLowThickness != DefaultConstants.D_CANDLE_CHART_LINE_THICKNESS;
    }
    
    /**
     * Inputs that are null or not a CandleChartAppearance are ignored. Unlike shouldSerialize, the
     * change test compares the raw fields, so a null color against an explicit default color
     * counts as a difference.
     */
    @Override
    public void copy(Object ca)
    {
        if (ca == null || !(ca instanceof CandleChartAppearance))
            return;
        CandleChartAppearance a = (CandleChartAppearance) ca;

        if (!MiscFunctions.equals(positiveColor, a.positiveColor) 
        		|| !MiscFunctions.equals(negativeColor, a.negativeColor)
                || !MiscFunctions.equals(highLowLineColor, a.highLowLineColor) 
                || !MiscFunctions.equals(volumeColor, a.volumeColor) 
                || highLowThickness != a.highLowThickness 
                || volume != a.volume
                || openClose != a.openClose 
                || highLow != a.highLow 
                || skipN != a.skipN)
        {
            // dirty is only raised here and never cleared, so a flag left set by earlier code also
            // triggers the repaint below.
            dirty = true;
        }
        positiveColor = a.positiveColor;
        negativeColor = a.negativeColor;
        highLowLineColor = a.highLowLineColor;
        volumeColor = a.volumeColor;
        highLowThickness = a.highLowThickness;
        volume = a.volume;
        openClose = a.openClose;
        highLow = a.highLow;
        skipN = a.skipN;
        
		// The repaint runs after all fields are copied, so the component never redraws a
		// half-copied state.
		if (dirty)
            updateAll(false, true);
    }
}
