/*
 * Places a sphere at a 3D position with a radius. The three-argument constructor uses one color
 * for both fill and outline, and both constructors get a default line style from PrimitiveShape.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A 3D sphere.
 */
public class Sphere extends PrimitiveShape
    {
    public Vector3D pos;
    public float radius = 2;

    public Sphere(Vector3D pos, float r, Color clr)
        {
        this.pos = pos;
        radius = r;
        // Set fill color and draw color.
        fillColor = clr;
        drawColor = clr;
        }

    public Sphere(Vector3D loc, float r, Color fillColor, Color drawColor)
        {
        pos = loc;
        radius = r;
        this.drawColor = drawColor;
        this.fillColor = fillColor;
        }

    @Override
    public int type()
        {
        return SPHERE;
        }
    } // Sphere
