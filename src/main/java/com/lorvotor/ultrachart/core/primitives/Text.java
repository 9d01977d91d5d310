package com.lorvotor.ultrachart.core.primitives;

import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * Invoked to inform the listener to draw text.
 */
public class Text extends PrimitiveShape
    {
    /** Put text at this point. */
    public Rectangle bounds;

    /** The string object. */
    public String textString;

    public LabelStyle labelStyle;
    public int id      = -1;

    public Text(Point p, String s, LabelStyle style)
        {
        // The point becomes a zero size rectangle at that location.
        this(new Rectangle(p.x, p.y, 0, 0), s, style);
        }

    public Text(Point p, String s)
        {
        this(p, s, (LabelStyle)null);
        }

    public Text(Rectangle r, String s, LabelStyle style)
        {
        // A null rectangle or style is replaced, so bounds and labelStyle are never null after
        // construction.
        this.bounds = (r == null ? new Rectangle() : r);
        this.textString = s;
        this.labelStyle = style == null ? new LabelStyle() : style;
        } // Text

    @Override
    public int type()
        {
        return TEXT;

        } // type()

    } // Text
