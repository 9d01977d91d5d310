package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A slice of a 3D pie. Angles are degrees, end above start, turning from the +x axis towards +y
 * in the pie's plane; the slice is thickness percent of its radius thick. A radius of 0 or less
 * marks the centre of a pie and draws nothing. The renderer keeps the drawn sides in area, so a
 * real slice can be hit.
 */
public class Wedge3D extends PrimitiveShape
    {
    public Vector3D center;
    public float thickness;
    public float startAngle;
    public float endAngle;
    public int radius;

    /**
     * Bit 0: a slice wider than 180 degrees, added to the scene twice and drawn one side per
     * pass; the renderer flips bit 1 after each draw.
     */
    public int skip = 0;

    public Wedge3D(Vector3D center, float thickness, float startAngle, float endAngle, int radius, Color fill, Color draw)
        {
        this.center = center;
        this.thickness = thickness;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        fillColor = fill;
        drawColor = draw;
        // Only a real slice takes part in hit testing.
        hitMe = radius > 0;

        } // Wedge3D()

    @Override
    public int type()
        {
        return WEDGE3D;
        }
    }
