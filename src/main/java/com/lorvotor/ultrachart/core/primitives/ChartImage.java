/*
 * Holds an image, the rectangle it is placed in and an integer fit style, and reports the IMAGE
 * type code so it can be told apart from other primitives.
 */
package com.lorvotor.ultrachart.core.primitives;

import java.awt.Image;
import java.awt.Rectangle;

public class ChartImage extends Primitive
    {
    public Image image;

    public Rectangle bounds;

	public int fitStyle;

    public ChartImage(Image image, Rectangle bounds, int fitStyle)
        {
        this.image = image;
        this.bounds = bounds;
        this.fitStyle = fitStyle;
        }

    @Override
    public int type()
        {
        return IMAGE;
        }
    }
