/*
 * Represents one screen point and decides whether a mouse position hits it. hitTest checks three
 * regions in order: a fixed square around the point, then the polygons stored in area (Polygon and
 * Polyline fill index 1 and leave index 0 null), then a square of hitTestRadius. A match on the
 * point itself or on polygon 0 sets bit 0x10 in hit1 unless the ONE flag is already set.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Point;

/**
 * Represents a single point primitive.
 */
public class DataPoint extends Primitive
    {
    /** Position in global chart coordinate system. */
    public transient Point point;

    /** Optional radius used for graphics hit testing. */
    public transient int hitTestRadius = 0;

    /** Construct from origin. */
    public DataPoint()
        {
        this(0, 0);

        } // DataPoint()

    public DataPoint(int x, int y)
        {
        this(new Point(x, y));

        } // DataPoint()

    public DataPoint(Point p)
        {
        point = p;

        } // DataPoint()

    public DataPoint(Point p, boolean p1)
        {
        this.point = p;
        hit1 = (p1 ? ONE : 0);
        
        } // DataPoint()
        
    @Override
    public int type()
        {
        return POINT;

        } // type()
    
    /** Overriding hit test. */
    @Override
    public boolean hitTest(Point pt)
        {
        if (!hitMe)
            return false;
            
        // Clears the part bits left from an earlier hit while keeping the low four bits, including
        // ONE.
        hit1 &= 0xf;

        int size = 4;
        // The square has a half-side of 4: point (10,10) and mouse (13,7) differ by 3 on both
        // axes, so the point is hit.
        if (point.x + size >= pt.x &&
            pt.x + size >= point.x &&
            point.y + size >= pt.y &&
            pt.y + size >= point.y)
            {
            if (!is1())
                hit1 |= 0x10;
            return true;
            }

        // The size variable is reused here as the number of polygons to test.
        size = area instanceof java.awt.Polygon[] ? ((java.awt.Polygon[])area).length : 0;
        // With ONE set, only element 0 is checked; in arrays built by Polygon and Polyline that
        // slot is null, so their strips are skipped.
        if (is1() && size > 0)
        	size = 1;

            // Walks from the last polygon down to index 0.
            while(size-- > 0)
                {
                if (((java.awt.Polygon[])area)[size] != null && 
                    ((java.awt.Polygon[])area)[size].contains(pt))
                    {
                    if (size == 0 && !is1())
                        hit1 |= 0x10;
                    return true;
                    }
                }
                
        // A radius of 4 or less adds nothing beyond the fixed square above, so the point is
        // reported as missed.
        size = hitTestRadius;
        if (size <= 4)
            return false;

        return (point.x + size >= pt.x &&
                pt.x + size >= point.x &&
                point.y + size >= pt.y &&
                pt.y + size >= point.y);
        } // hitTest()
        
    // class DataPoint
    }
