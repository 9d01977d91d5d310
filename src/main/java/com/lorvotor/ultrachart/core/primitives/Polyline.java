/*
 * Builds a line through DataPoints and gives each point a band-shaped area around the segment to
 * the next point for hit testing. The band is as tall as the line width. The color-only
 * constructor turns hitting off, so getPrimitives returns null and the points are not offered for
 * hits.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

/**
 * Invoked to inform the listener to draw a set of lines between 2 dimensional
 * end points.
 */
public class Polyline extends PrimitiveShape
    {
    public DataPoint[] points;
    public boolean stroke = false;

    /** Allocate a polyline. */
    public Polyline(DataPoint[] points, Color clr)
        {
        // Passes a null line style and width 1, then turns hitting off after the bands are built.
        this(points, null, 1, clr, false);
        hitMe = false;
        } // Polyline()

    /** Allocate a polyline. */
    public Polyline(DataPoint[] p, LineStyle lineStyle, int w, Color clr, boolean stroke)
        {
        super(lineStyle);

        this.stroke = stroke;
        this.points = p;
        drawThickness = w;
        drawColor = clr;
        hitMe = true;

        // A null or empty array leaves every area untouched.
        int iLen = (p == null ? -1 : p.length-1);
        if (iLen < 0)
            return;

        // A width of 0 still gives bands one pixel tall, while drawThickness stays 0.
        if (w == 0)
            w = 1;

        int w1   = w;

        // w1 is half the x spacing of the first two points, clamped to 2..4. A spacing of 6 gives
        // 3, and a single point starts from w.
        if (iLen > 0)
            w1 = (p[1].point.x-p[0].point.x)/2;

        int size = 4;

        if (w1 > size)
            w1 = size;

        size = 2;

        if (w1 < size)
            w1 = size;

        int[] xp, yp;
        DataPoint p1, p2;
        int x1, x2, y;
        for (int i = 0; i <= iLen; i++)
            {
            p1 = p[i];

            int loc = i;
            
            if(i != iLen)
                loc = i + 1;
                
            p2 = p[loc];
            xp = new int[5];
            yp = new int[5];
            x1 = p1.point.x;
            y = p1.point.y;

            // The last point gets a short band of its own: w1=4 and x=100 span x 98 to 104.
            if (i == iLen)
                x1 -= w1/2;

            xp[0] = xp[3] = xp[4] = x1;

            // Band edges sit w/2 above each end's y and w below that: w=3 and y=50 give 49 to 52.
            yp[0] = yp[4] = y - w/2; 

            y  = p2.point.y;
            x2 = p2.point.x;

            if (i == iLen)
                x2 += w1;

            xp[1] = xp[2] = x2;

            yp[1] = y - w/2;
            yp[2] = yp[1]+w;
            yp[3] = yp[0]+w;

            // Slot 0 is left null, matching how DataPoint.hitTest reads slot 1.
            p1.area = new java.awt.Polygon[]
                {
                null,
                new java.awt.Polygon(xp, yp, xp.length)
                };
            }

        } // Polyline()

    /** Return the points. */
    @Override
    public Primitive[] getPrimitives()
        {
        return hitMe ? points : null;
        } // getPrimitives()

    @Override
    public int type()
        {
        return POLYLINE;
        } // type()

    } // class
