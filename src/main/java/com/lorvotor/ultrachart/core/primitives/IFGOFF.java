/*
 * Holds a 3D mesh as flat x,y,z floats in vert plus Face index lists. The quad constructor copies
 * one cell of a Vector3D grid, while rectangle() builds a quad that is never hit. When quality is
 * non-negative, hitTest first checks the four screen corners of the first polygon in area and
 * records which one was hit. Otherwise it falls back to the polygon test in Primitive. fullHit
 * then swaps the values 1 and 2.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

/**
 * An lorvotor geometry primitive used to draw 3D objects inside the chart.
 */
public class IFGOFF extends PrimitiveShape
    {
    /** Vertex array. */
    public float[] vert;

    /** Number of vertices. */
    public int nverts = 0;

    /** Number of faces. */
    public int nfaces = 0;

    /** Edges per face. */
    public int nedges = 0;

    /** Faces as lists of indices. */
    public Face[] face;

    // Rendering variables.
    public transient Color[] corners;

    /**
     * A negative quality turns off the corner checks in hitTest.
     */
    public transient int quality = -1;
    
    /** Number of lines. */
    public transient int lines = 1;

    /**
     * Default construction.
     */
    public IFGOFF()
        {
        hitMe = true;
        }

    public IFGOFF(float[] p)
        {
        vert = p;
        // Each vertex takes three floats: a length of 12 gives 4 vertices, and any leftover
        // entries are ignored.
        nverts = p.length / 3;
        }

    /**
     * Allocates a quad.
     */
    public IFGOFF(Vector3D[][] pp, 
                  Color fillColor,
                  Color drawColor, 
                  Color[] corners,
                  int q,
                  int l,
                  int i, 
                  int k)
        {
        nedges = 4;
        nverts = 4;
        nfaces = 1;

        vert = new float[nverts*3];
        face = new Face[]
            {
            new Face(new int[]{0, 1, 2, 3}, -1)
            };

        // Vertices go around the grid cell as (i,k), (i,k-1), (i+1,k-1), (i+1,k). This needs k of
        // at least 1 and an i+1 row inside pp.
        int y = 0;
        vert[y++] = pp[i][k  ].x;
        vert[y++] = pp[i][k  ].y;
        vert[y++] = pp[i][k  ].z;

        vert[y++] = pp[i][k-1  ].x;
        vert[y++] = pp[i][k-1  ].y;
        vert[y++] = pp[i][k-1  ].z;

        vert[y++] = pp[i+1][k-1].x;
        vert[y++] = pp[i+1][k-1].y;
        vert[y++] = pp[i+1][k-1].z;

        vert[y++] = pp[i+1][k  ].x;
        vert[y++] = pp[i+1][k  ].y;
        vert[y++] = pp[i+1][k  ].z;

        hitMe = true;

        // The cell is recorded by its lower column: i=2 and k=3 give row 2, column 2.
        this.row = i;
        this.column = k-1;
        this.fillColor = fillColor;
        this.drawColor = drawColor;
        this.corners = corners;
        this.quality = q;
        this.lines = l;
        } // IFGOFF

    /** Overriding hit test. */
    @Override
    public boolean hitTest(Point pt)
        {
        if (!hitMe)
            return false;
            
        hit1 &= 0xf;

        // The first polygon in area must have at least four points, because corners 0 to 3 are
        // read from it.
        if (quality >= 0 && area instanceof java.awt.Polygon[])
            {
            int x, y;
            int[] xx = ((java.awt.Polygon[])area)[0].xpoints; // These are public so should be safe.
            int[] yy = ((java.awt.Polygon[])area)[0].ypoints;

            int size = 4;
            for (int j = 0; j <= 3; j++)
                {
                x = xx[j];
                y = yy[j];

                if (x + size >= pt.x &&
                    pt.x + size >= x &&
                    y + size >= pt.y &&
                    pt.y + size >= y)
                    {
                    // Stores the corner number plus one in bits 4 to 6: j=2 gives 0x30, so lastHit
                    // returns 3 along with any ONE flag.
                    hit1 |= (j+1) << 4;
                    return true;
                    }
                } // for (j)

            // With ONE set and no corner hit, the face interior is not tested.
            if (is1())
                return false;
            }

        // Primitive.hitTest checks hitMe again and tests every non-null polygon in area.
        return super.hitTest(pt);
        }

    /** Finds the hit items, with values 1 and 2 swapped. */
    @Override
    public int fullHit()
        {
        int hit = super.fullHit();

        // Other values pass through unchanged, including 0 and any corner value taken from the
        // upper bits.
        if (hit == 1)
            hit = 2;
        else if (hit == 2)
            hit = 1;
         
        return hit;
        }

    /**
     * Creates a quad from four corners that is not hit tested.
     */
    public static IFGOFF rectangle(Vector3D a, Vector3D b, Vector3D c, Vector3D d, Color color)
        {
        IFGOFF face = new IFGOFF();

        face.drawColor = color;
        face.fillColor = color;

        face.nverts = 4;
        face.nfaces = 1;
        face.nedges = 4;

        face.vert = new float[]
            {
            a.x, a.y, a.z,
            b.x, b.y, b.z,
            c.x, c.y, c.z,
            d.x, d.y, d.z};

        face.face = new Face[]{new Face(new int[]{0, 1, 2, 3}, -1)};
        // With hitMe false, hitTest returns false at once.
        face.hitMe = false;

        return face;
        } // rectangle()
        
    @Override
    public int type()
        {
        return IFGOFF;
        }
    } // IFGOFF
