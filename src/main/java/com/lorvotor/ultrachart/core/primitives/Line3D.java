package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

/**
 * Invoked to draw a line segment between two 3 dimensional points.
 */
public class Line3D extends PrimitiveShape
    {
    public Vector3D p1;
    public Vector3D p2;

    public Line3D(Vector3D p1, Vector3D p2, int lineStyle, int w, Color clr)
        {
        // The int style becomes the third LineStyle argument, and w becomes drawThickness. Line3D
        // is never hit tested.
        this(p1, p2, new LineStyle(0, 0, lineStyle), w, clr);

        } // Line3D()

    /** Setup points and line style. Uses the line style passed in. */
    public Line3D(Vector3D p1, Vector3D p2, LineStyle lineStyle, int w, Color clr)
        {
        super(lineStyle);
        this.p1 = p1;
        this.p2 = p2;
        this.drawThickness = w;
        this.drawColor = clr;

        } // Line3D()

    @Override
    public int type()
        {
        return LINE3D;
        }
    }
