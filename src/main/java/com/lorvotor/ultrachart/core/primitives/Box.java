package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Invoked to inform the listener to draw a filled rectangle.
 */
public class Box extends PrimitiveShape
    {
    /** Draw this box horizontally. */
    public static final int HORIZONTAL = 0x0;

    /** Draw this box vertically. */
    public static final int VERTICAL = 0x1;

    /** A rectangle with x,y at the upper left and a specified
        width and height. */
    public Rectangle rect;

    /** Draw this box horizontally or vertically. */
    public int orientation = VERTICAL;

    /** Optional gradient color. */
    public Color gradientFillColor;

    /** Indicator colors for box. */
    public Color[] corners;

    /** Rendering quality; a negative value disables corner hit testing. */
    public int quality = -1;

    /** Number of lines. */
    public int lines = 1;

    /** Creates a hittable box for a cell with colors, quality and lines. */
    public Box(int row, int col, Color fill, Color draw, int q, int l)
        {
        this.row = row;
        this.column = col;
        fillColor = fill;
        drawColor = draw;
        quality = q;
        lines = l;
        // Only this constructor turns hit testing on; the others leave hitMe at its default of
        // false.
        hitMe = true;

        } // Box()

    /** Construct with fill. */
    public Box(Rectangle rect, Color fill, Color draw)
        {
        this(rect);
        fillColor = fill;
        drawColor = draw;

        } // Box()

    /** Construct with point and length. */
    public Box(Point topLeft, int width, int height)
        {
        // Uses a default line style.
        this(topLeft, width, height, new LineStyle());

        } // Box()

    /** Construct box. */
    public Box(Point topLeft, int width, int height, LineStyle style)
        {
        // The rectangle is built from a copy of the corner's coordinates, so later changes to
        // topLeft do not move the box.
        this(new Rectangle(topLeft.x, topLeft.y, width, height), style);

        } // Box()

    /** Construct from rectangle. */
    public Box(Rectangle r)
        {
        rect = r;
        }

    /** Construct from rectangle and line style. */
    public Box(Rectangle r, LineStyle style)
        {
        super(style);
        rect = r;
        }

    /** Overriding hit test. */
    public boolean hitTest(Point pt)
        {
        if (!hitMe)
            return false;

        // Clears the corner number kept in bits 4 to 6 by the previous test, keeping only the low
        // four bits.
        hit1 &= 0xf;

        int x, y, size;

        if (quality >= 0)
            {
            // The corner tolerance is 4 pixels, capped at a third of the width and height so
            // corner zones on a small box cannot overlap. A 9 pixel wide box gets 3.
            size = 4;
            if (size > rect.width/3)
                size = rect.width/3;
            if (size > rect.height/3)
                size = rect.height/3;

            x = rect.x;
            y = rect.y;

            // Test the four corners.
            for (int j = 1; j <= 4; j++)
                {
                // The corners are visited as 1 top left, 2 top right, 3 bottom left and 4 bottom
                // right. y moves down once at 3 and stays there for 4.
                x = rect.x;
                if ((j & 0x1) == 0)
                    x += rect.width;
                if (j == 3)
                    y += rect.height;

                if (x + size >= pt.x &&
                    pt.x + size >= x &&
                    y + size >= pt.y &&
                    pt.y + size >= y)
                    {
                    // Stores the corner number 1 to 4 in bits 4 to 6, where lastHit and fullHit
                    // read it.
                    hit1 |= j << 4;
                    return true;
                    }
                } // for (j)

            // When this box was the last item hit, only its corners count, not its interior.
            if (is1())
                return false;
            }

        // hitMe is already known to be true here, so this is a plain containment test.
        return hitMe ? rect.contains(pt) : false;
        }

    @Override
    public int type()
        {
        return BOX;
        } // type()

    } // Box
