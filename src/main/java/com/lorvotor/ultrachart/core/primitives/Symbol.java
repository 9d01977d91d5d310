package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

/**
 * A symbol drawn at a point.
 */
public class Symbol extends Primitive
    {
    /** Position in global chart coordinate system. */
    public Point point;

    /** Symbol style. */
    public int icon = 0;
    public int iconSize = 10;

    /**
     * Default construction.
     */
    public Symbol()
        {
        // The point is null here, unlike the (style, size) constructor, which places the symbol at
        // the origin.
        this(null, 0, 10);
        } // Symbol()

    /**
     * Construct at a point with icon and size.
     */
    public Symbol(Point p, int style, int size)
        {
		// Every symbol starts with a red fill, including those built through the default
		// constructor.
		fillColor = Color.red;
        point = p;
        icon = style;
        iconSize = size;
        } // Symbol()

    /**
     * Construct at the origin.
     */
    public Symbol(int style, int size)
        {
        this(new Point(0, 0), style, size);
        } // Symbol()

    @Override
    public int type()
        {
        return SYMBOL;

        } // type()

    } // Symbol
