package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Arc2D;

/**
 * Partial disc for pie charts.
 */
public class Wedge extends Arc
    {
    public Wedge(Point location, int radius, double start, double sweep, Color fillColor, Color drawColor)
        {
        // The Arc constructor turns centre and radius into a bounding square and stores the angles
        // negated.
        super(location, radius, start, sweep);

        // Wedge interior color.
        this.fillColor = fillColor;
        this.drawColor = drawColor;
        // hitTest below does not read this flag, so a wedge reports containment whether or not it
        // is set.
        hitMe = true;
        } // Wedge()

    /**
     * Returns the primitives type - those defined in this base class.
     */
    @Override
    public int type()
        {
        return WEDGE;

        } // type()

    /**
     * Overriding hit test.
     */
    @Override
    public boolean hitTest(Point pt)
        {
        // Uses the stored negated angles, so the tested pie slice matches the stored arc, with
        // positive input angles running clockwise on screen.
        Arc2D.Double a = new Arc2D.Double(topLeft.x, topLeft.y,
                                       widthHeight.x, widthHeight.y,
                                       startAngle, angleSweep,
                                       Arc2D.PIE);

        boolean value = a.contains(pt.x, pt.y);

        return value;
        }
    } // Wedge
