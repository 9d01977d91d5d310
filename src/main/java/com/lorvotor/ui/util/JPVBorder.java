package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.border.Border;

/**
 * Swing border that paints a PVBorder style with an optional shadow.
 * 
 * @see com.lorvotor.ui.util.PVBorder
 */

public class JPVBorder implements Border, Serializable
{
  /**
	 * Create a JPVBorder object from a border color.
	 * 
	 * @param style
	 * the border style passed to PVBorder.draw.
	 * 
	 * @param color
	 * if available and supported by the border <b>color</b> is the
	 * color of the line.
   */
	public JPVBorder(int style, Color color)
	{
		this(style, color, 0, 0, null);
	}

	/**
	 * Create a JPVBorder object with optional shadow
	 * 
	 * @param style
	 * the border style passed to PVBorder.draw.
	 * 
	 * @param color if available and supported by the border <b>color</b> is the
	 * color of the line.
	 * 
	 * @param width shadow parameter (0..7) passed to PVBorder.shadow.
	 * 
	 * @param opacity
	 * shadow parameter (0..31) passed to PVBorder.shadow.
	 * 
	 * @param shadow the shadow color, or null for no shadow
   */
	public JPVBorder(int style, Color color, int width, int opacity, Color shadow)
	{
		// Width gets 3 bits and opacity 5 bits in m_packed, so larger values wrap: a width of 9 is
		// stored as 1.
		width &= 7;
		opacity &= 0x1F;

		// save shadow color
		Rectangle rc = new Rectangle(0, 0, 100, 100);
		m_shadowColor = shadow;
		// The shadow only adds to the insets when a shadow color is given.
		if(shadow != null)
		{
			PVBorder.shadow(null, rc, null, null, width, opacity);
		}

		// draw the border and get the insets
		m_style = style;
		m_color = color;
		// With a null Graphics these calls only shrink rc, and each inset is how far the 100x100
		// rectangle moved in from that edge. m_packed keeps top in bits 0-5, left 6-11, bottom
		// 12-17, right 18-23. Each inset must stay within 0..63 or it spills into the next field.
		PVBorder.draw(null, rc, style, color);

		// pack shadow parameters (bits 24..31) and the four 6-bit insets
		m_packed = (width << 29) | (opacity << 24) | (rc.y) | (rc.x << 6) | ((100 - rc.y - rc.height) << 12)
				| ((100 - rc.x - rc.width) << 18);
	}

	/**
	 * The border implementation that is called by Swing to paint the border.
	 * 
	 * @param c
	 * the component to be paint is used for default colors.
	 * @param g
	 * the graphics device to use for painting.
	 * @param x
	 * specifies the top left point of the external border.
	 * @param y
	 * specifies the top left point of the external border.
	 * @param width
	 * width of the shape to be painted with the border
	 * @param height
	 * height of the shape to be painted with the border
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Rectangle rc = new Rectangle(x, y, width, height);
		if(m_shadowColor != null)
		{
			Color clr = Color.lightGray;
			// The shadow blends with the parent's background, or with lightGray when there is no
			// component or parent.
			if(c != null && (c = c.getParent()) != null)
			{
				clr = c.getBackground();
			}
			// Unsigned shift: the width sits in the top bits, so width 5 makes m_packed negative
			// and >> 29 would give -3 instead of 5.
			PVBorder.shadow(g, rc, m_shadowColor, clr, m_packed >>> 29, (m_packed >> 24) & 0x1F);
		}
		PVBorder.draw(g, rc, m_style, m_color);
	}

	/**
	 * Returns the insets for this border.
	 * 
	 * @param c
	 * a component which uses the border.
	 * 
	 * @return the insets computed from the border style and shadow.
	 */
	public Insets getBorderInsets(Component c)
	{
		// Insets takes top, left, bottom, right, the same order as the fields in bits 0..23.
		return new Insets(m_packed & 0x3F, (m_packed >> 6) & 0x3F, (m_packed >> 12) & 0x3F, (m_packed >> 18) & 0x3F);
	}

	/**
	 * Returns always true.
	 */
	public boolean isBorderOpaque()
	{
		return true;
	}

	/**
	 * the color of the line.
	 */
	Color m_color;

	/**
	 * the color of the shadow.
	 */
	Color m_shadowColor;

	/**
	 * the border style.
	 */
	int m_style;

	/**
	 * the insets and shadow.
	 */
	int m_packed;
} // JPVBorder
