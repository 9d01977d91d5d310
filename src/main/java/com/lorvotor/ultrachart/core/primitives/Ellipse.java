/*
 * Stores an ellipse as a bounding box: p1 is the top-left corner and p2 holds the width and
 * height, not a second corner. The radius constructors convert a center and radius into that form.
 * hitTest rebuilds an Ellipse2D from the box on each call and does not check hitMe.
 */
package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Point;
import java.awt.geom.Ellipse2D;

/**
 * An ellipse.
 */
public class Ellipse extends PrimitiveShape
    {
    public Point p1, p2;

    /**
     * Default construction..
     */
    public Ellipse()
        {
        p1 = new Point(0, 0);
        p2 = new Point(0, 0);
        } // Ellipse()

    /**
     * Allocates an ellipse.
     */
    public Ellipse(Point p1, Point p2)
        {
        this.p1 = p1;
        this.p2 = p2;
        } // Ellipse()

    /**
     * Allocates an ellipse.
     */
    public Ellipse(Point p1, Point p2, LineStyle ls)
        {
        super(ls);

        this.p1 = p1;
        this.p2 = p2;
        }

    /**
     * Allocates an ellipse.
     */
    public Ellipse(Point p1, int r)
        {
        // Center (50,50) with r=10 gives top-left (40,40) and size (20,20).
        this.p1 = new Point(p1.x-r, p1.y-r);
        this.p2 = new Point(2*r, 2*r);

        } // Ellipse()

    /**
     * Allocates an ellipse.
     */
    public Ellipse(Point p1, int r, LineStyle ls)
        {
        super(ls);

        this.p1 = new Point(p1.x-r, p1.y-r);
        this.p2 = new Point(2*r, 2*r);

        } // Ellipse()

    /** Overriding hit test. */
    @Override
    public boolean hitTest(Point pt)
        {
        // p2.x and p2.y are read as the width and height, so a p2 holding a corner point would
        // give the wrong shape.
        Ellipse2D.Double ellipse = new Ellipse2D.Double(p1.x, p1.y, p2.x, p2.y);

        boolean value = ellipse.contains(pt.x, pt.y);

        return value;
        } // hitTest()

    @Override
    public int type()
        {
        return ELLIPSE;
        }
    } // Ellipse
