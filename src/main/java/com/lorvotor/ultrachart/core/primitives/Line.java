package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;

/**
 * A line between two points.
 */
public class Line extends PrimitiveShape
    {
    public Point p1;
    public Point p2;
    public boolean vert = false;

    /** Line at the origin. */
    public Line()
        {
        this(new Point(0,0), new Point(0,0));

        } // Line()

    /** Setup the two points of the line. */
    public Line(Point p1, Point p2)
        {
        // Uses a default line style.
        this(p1, p2, new LineStyle());

        } // Line()

    /** Setup points and line style. */
    public Line(Point p1, Point p2, LineStyle lineStyle)
        {
        // drawColor is always black after construction, whatever the line style. Set any other
        // color afterwards.
        super(lineStyle);

        this.p1 = p1;
        this.p2 = p2;

        // Sets the default line color to black.
        drawColor = Color.black;

        } // Line()

    @Override
    public int type()
        {
        return LINE;
        }
    } // class
