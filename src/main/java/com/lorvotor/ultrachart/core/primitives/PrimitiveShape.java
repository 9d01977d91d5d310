package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

/**
 * Base class for shapes with a line style and thickness.
 */
public class PrimitiveShape extends Primitive
    {
    /** Line styles. */
    public transient LineStyle lineStyle;
    
    public transient int drawThickness = 1;

    /** Default line type. */
    public PrimitiveShape()
        {
        // Each shape gets its own LineStyle instance.
        this(new LineStyle());
        } // PrimitiveShape()

    /** Construct from line style. */
    public PrimitiveShape(LineStyle ls)
        {
        this.lineStyle = ls;
        }

    /** Set up colors. */
    public PrimitiveShape(Color fill, Color draw, int width)
        {
        // This path calls no LineStyle constructor, so lineStyle stays null here.
        fillColor = fill;
        drawColor = draw;
        drawThickness = width;
        } // PrimitiveShape()

    } // class
