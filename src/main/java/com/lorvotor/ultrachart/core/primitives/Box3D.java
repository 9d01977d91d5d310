package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;

/**
 * A solid box in the 3D chart space, for 3D bars and columns. The renderer draws its faces and
 * keeps the three front faces in area, so a box with hitMe set can be hit.
 */
public class Box3D extends PrimitiveShape
    {
    /** p1 is the minimum corner, p2 the opposite one. */
    public Vector3D p1;
    public Vector3D p2;

    /** Set for a value below the zero line; the renderer then swaps the top and bottom shading. */
    public boolean negative = false;

    public Box3D(Vector3D p1, Vector3D p2, Color fill, Color draw)
        {
        this.p1 = p1;
        this.p2 = p2;
        fillColor = fill;
        drawColor = draw;

        } // Box3D()

    @Override
    public int type()
        {
        return BOX3D;
        }
    }
