package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * Arc primitive.
 * Only classes inside this package can be used.
 */
public class Arc extends PrimitiveShape
{
    /** Top left corner of bounding box. */
    public Point topLeft;
    
    /** Width and height as point. */
    public Point widthHeight;
    /** Start of arc. */
    public int startAngle;
    /** Sweep angle of arc. */
    public int angleSweep;

    /**
     * Angles are stored negated and as whole degrees, so positive input angles run clockwise in
     * Arc2D, which treats positive angles as counterclockwise.
     */
    Arc(Point location, Point widthHeight, double startAngle, double angleSweep)
    {
        topLeft = location;
        this.widthHeight = widthHeight;
        this.startAngle = -(int)startAngle;
        // The sweep is rounded together with the fraction dropped from the start, so the end angle
        // stays close. Example: start 30.7, sweep 45.2 gives -30 and -46, ending at -76.
        this.angleSweep = -(int)(angleSweep+0.5+startAngle+this.startAngle);
    }

    Arc(Point location, int radius, double startAngle, double angleSweep)
    {
        // Converts centre and radius to a bounding square: centre (50,50), radius 10 gives corner
        // (40,40), size 20 by 20.
        this(new Point(location.x-radius, location.y-radius),
        new Point(radius*2, radius*2),
        startAngle, angleSweep);
    }
} // class
