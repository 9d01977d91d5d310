package com.lorvotor.ultrachart.core.primitives;

import java.awt.Color;
import java.awt.Point;

/**
 * Superclass for primitives used to display objects on the screen.
 */
public class Primitive
    {
    /** The primitives cell. */
    public transient int row    = -1;
    /**
     * -1 in row and column means no cell has been assigned.
     */
    public transient int column = -1;

    /** Arbitrary object associated with an item. */
    public transient Object value;

    /** If true, the primitive takes part in hit testing. */
    public transient boolean hitMe = false;

    /** Area in pixels covered by icon. */
    public transient Object area;

    /** Default line color. */
    public transient Color drawColor;

    /** Color of surface. */
    public transient Color fillColor;

    /** Currently highlighted primitive. */
    public transient PrimitiveShape selected;

    /** Hit detection information. */
    transient int hit1 = 0;

    /** Flag marking this item as the last one hit, and the hit mask. */
    static final int ONE = 0x8;
    static final int MOUSE = 0x7;

    public static final int NONE      = -1;

    /** Primitive types. */
    public static final int BOX       = 0x1;
    public static final int BOX3D     = 0x3;
    public static final int POINT     = 0x4;
    public static final int ELLIPSE   = 0x6;
    public static final int EPOCH     = 0x7;
    public static final int IFGOFF     = 0x9;
    public static final int LINE      = 0xa;
    public static final int LINE3D    = 0xb;
    public static final int POINTS    = 0xc;
    public static final int POLYGON   = 0xe;
    public static final int POLYLINE  = 0x11;
    public static final int SPHERE    = 0x14;
    public static final int SYMBOL    = 0x15;
    public static final int TEXT      = 0x17;
    public static final int TEXT3D    = 0x18;
    public static final int WEDGE     = 0x1b;
    public static final int WEDGE3D   = 0x1c;
    public static final int IMAGE     = 0x1d;

    public Primitive()
        {
        } // Primitive()

    public Primitive(int row, int col)
        {
        this.row    = row;
        column = col;

        } // Primitive()

    /** Returns the primitives type - those defined in this base class. */
    public int type()
        {
        // -1 is the NONE value.
        return -1;

        } // type()

    /** Return the primitives. */
    public Primitive[] getPrimitives()
        {
        return null;

        } // getPrimitives()

    /** Overriding hit test. */
    public boolean hitTest(Point pt)
        {
        // Check for hit.
        int z = hitMe && area instanceof java.awt.Polygon[] ? ((java.awt.Polygon[])area).length : 0;
        // Polygons are tested from last to first, and null entries are skipped. Without hitMe, or
        // when area is not a Polygon array, nothing hits.
        while(z-- > 0)
            if (((java.awt.Polygon[])area)[z] != null &&
                ((java.awt.Polygon[])area)[z].contains(pt))
                return true;

        return false;
        } // hitTest()

    /** Sets the flag that indicates the last item hit was this item. */
    public void set1(boolean b)
        {
        // true replaces every hit bit with ONE. false leaves hit1 unchanged.
        if (b)
            hit1 = ONE;
        } // set1()

    /** Returns true if the last object hit was this item. */
    public boolean is1()
        {
        return (hit1 & ONE) != 0;
        } // is1()

    /** Returns true if none of the low four hit bits are set. */
    public boolean drawAll()
        {
        // hit1 keeps the ONE flag in bit 3, low flags in bits 0 to 2, and a part number in bits 4
        // to 6.
        return (hit1 & 0xf) == 0;
        } // drawAll()

    /** Returns the last hit item. */
    public int lastHit()
        {
        // Combines the ONE flag with the part number: hit1 0x38 gives 8 plus 3, which is 11.
        return (hit1 & ONE) | ((hit1 >> 4) & 0x7);
        } // lastHit()

    /** Finds the hit items. */
    public int fullHit()
        {
        // Prefers the low four bits and falls back to the part number: hit1 0x20 gives 2, hit1
        // 0x25 gives 5.
        return ((hit1 & 0xf) != 0) ? (hit1 & 0xf) : ((hit1 >> 4) & 0x7);
        } // fullHit()

    /** Returns the hit bits of the primitive, or -1 for null. */
    public static int hit(Primitive p)
        {
        // Only bits 0 to 2 are returned. The ONE flag and the part number are dropped.
        return p == null ? -1 : p.hit1 & 0x7;
        } // hit()

    /** Sets the hit while keeping the primitive's ONE flag. */
    public static int update(Primitive p, int i)
        {
        if (p != null)
            {
            if (i < 0)
                i = 0;
            // A negative i counts as 0. Only ONE survives from the old value, so the part number
            // is replaced: hit1 0x18 with i 3 gives 0xB.
            p.hit1 = i = (i & ~ONE) | (p.hit1 & ONE);
            }

        return i;
        } // update()

    // class Primitive
    }
