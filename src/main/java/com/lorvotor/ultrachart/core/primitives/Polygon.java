/*
 * Works in two modes. The DataPoint constructor gives each point an area strip that runs from the
 * point toward the next one and down to a shared baseline, so each point can be hit on its own.
 * The Point array constructor keeps an outline that hitTest checks as a closed polygon after first
 * trying Polygon's own area.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * Invoked to inform the listener to draw a filled polygon.
 */
public class Polygon extends PrimitiveShape
    {
    public Point[] points;
    public DataPoint[] dataPoints;

    public Polygon(DataPoint[] p)
        {
        dataPoints = p;
        hitMe = true;
        // Fewer than three points builds no strips. Strips cover elements 0 through length-3, and
        // the baseline y0 comes from the final element.
        int iLen = (p == null ? -1 :p.length-3);
        if (iLen < 0)
            return;

        // Half the x spacing of the first two points, clamped to 1..4: x values 0 and 20 give 10,
        // which is cut to 4.
        int y1, y0 = p[iLen+2].point.y,
            w = (p[1].point.x-p[0].point.x)/2;
        if (w > 4)
            w = 4;
        if (w < 1)
            w = 1;

        int[] xp, yp;
        DataPoint p1, p2;
        int x1, x2;
        for (int i = 0; i <= iLen; i++)
            {
            p1 = p[i];
            p2 = (i == iLen ? p1 : p[i+1]);

            xp = new int[5];
            yp = new int[5];
            x1 = p1.point.x;
            y1 = p1.point.y;

            // At the final strip the band becomes a small box around the point: w=4 and point
            // (100,50) span x 98 to 104 and y 48 to 52.
            if (i == iLen)
                {
                x1 -= w/2;
                y1 -= w/2;
                y0  = y1+w;
                }

            // The five vertices repeat the first one to close the outline: (x1,y1), (x2,next y),
            // (x2,y0), (x1,y0), back to (x1,y1).
            xp[0] = xp[3] = xp[4] = x1;
            yp[0] = yp[4] = y1;

            x2 = p2.point.x;
            if (i == iLen)
                x2 += w;

            xp[1] = xp[2] = x2;

            yp[1] = p2.point.y;
            yp[3] = yp[2] = y0;

            // Slot 0 stays null, so DataPoint.hitTest checks only slot 1 when ONE is not set.
            p1.area = new java.awt.Polygon[]
                {
                null,
                new java.awt.Polygon(xp, yp, xp.length)
                };
            }
        } // Polygon()

    /*
     * Allocate a Polygon.
     */
    public Polygon (Point[] arr)
        {
        this.points = arr;
        }

    @Override
    public int type()
        {
        return POLYGON;
        } // type()

    @Override
    public Primitive[] getPrimitives()
        {
        return dataPoints;
        } // getPrimitives()

    /** Overriding hit test. */
    @Override
    public boolean hitTest(Point pt)
        {
        // This tests polygons in this object's own area, not the strips stored on dataPoints.
        boolean alt = super.hitTest(pt);
        if (alt)
            return true;

        if (!hitMe)
            return false;

        if (points == null)
            return false;

        int i = -1;

        int ii = points.length;

        // One extra slot repeats the first point so the outline is closed before contains is
        // called.
        java.awt.Polygon r = new java.awt.Polygon(new int[ii+1], new int[ii+1], ii+1);

        while (++i < ii)
            {
            r.xpoints[i] = points[i].x;
            r.ypoints[i] = points[i].y;
            if (i==0)
                {
                r.xpoints[ii] = points[i].x;
                r.ypoints[ii] = points[i].y;
                }
            }

        boolean value = r.contains(pt.x, pt.y);

        return value;
        } // hitTest()

    } // class
