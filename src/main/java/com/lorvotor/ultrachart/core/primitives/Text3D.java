package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Rectangle;

/**
 * Invoked to inform the listener to draw a string of text in 3 dimensional
 * space.
 */
public class Text3D extends Text
    {
    /**
     * Put text at this point.
     */
    public Vector3D pos;

    /**
     * Construct at a 3D location.
     */
    public Text3D(Vector3D p, String s, LabelStyle style)
        {
        // bounds is an empty rectangle; the location is carried by pos instead.
        super(new Rectangle(), s, style);

        pos = p;
        } // Text3D()

    /**
     * Returns the primitives type - those defined in this base class.
     */
    @Override
    public int type()
        {
        return TEXT3D;
        }
    } // Text3D
