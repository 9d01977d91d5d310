/*
 * Groups an array of DataPoints under one Symbol. They are drawn with either an icon style and
 * size or a font character. getPrimitives hands the points back for per-point hit testing.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Font;

/**
 * A collection of points.
 */
public class PointSet extends Symbol
    {
    public DataPoint[] points;

    /** Font and character to draw symbol. */
    public Font font;
    
    public char character = 0;

    /**
     * Only style and size reach Symbol; the font stays null and the character stays 0.
     */
    public PointSet(DataPoint[] points, int style, int size)
        {
        super(style, size);

        this.points = points;
        hitMe = true;

        } // PointSet()
        
    public PointSet(DataPoint[] points, Font font, char character)
        {
        // A null font falls back to the default scatter font, and iconSize is then taken from the
        // font's point size.
        if (font == null)
            font = DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT;
            
        this.iconSize = font.getSize();
        this.points = points;
        this.font = font;
        this.character = character;
        hitMe = true;

        } // PointSet()

    @Override
    public Primitive[] getPrimitives()
        {
        return points;

        } // getPrimitives()

    @Override
    public int type()
        {
        return POINTS;

        } // type()
    } // class
