package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * This class implements <i>Icons</i> drawn with <i>PVImage.node</i>.<br>
 *
 */

public class PVIcon implements Icon, Serializable
{
	/**
	 * Read on every paint and size query, so changing m_w or m_h later changes both the reported
	 * size and the drawing.
	 */
	public int m_w, m_h, m_s;
	public Color m_c;

	/**
	 * Creates a drawn <i>Icon</i>.
	 * @param c color
	 * @param w width
	 * @param h heigth
	 * @param s size
	 */
	public PVIcon(Color c, int w, int h, int s) {
		m_c = c;
		m_w = w;
		m_h = h;
		m_s = s;
	}

	/**
	 * Interpose method <i>paintIcon</i>.
	 * @param c component
	 * @param g graphic
	 * @param x x
	 * @param y y
	 * @see Icon
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draws with the same width and height the Icon reports.
		PVImage.node(g, m_c, x, y, m_w, m_h, m_s);
	}

	/**
	 * Interpose method <i>getIconWidth</i>.
	 * @see Icon
	 */
	public int getIconWidth() { return m_w; }

	/**
	 * Interpose method <i>getIconHeight</i>.
	 * @see Icon
	 */
	public int getIconHeight() { return m_h; }
}
