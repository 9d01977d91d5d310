package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Static painter of PV border styles, drop shadows and dotted focus rectangles.
 * <p>
 * draw and shadow shrink the rectangle in place to the area inside what they paint; with a null
 * Graphics they only shrink it, so callers measure insets that way. A border is a stack of one
 * pixel rings, outermost first; each ring has a top-left and a bottom-right shade of the border
 * color: 0 not painted, 1 lightest .. 3 light, 4 dark .. 6 darkest, 7 the color itself.
 * <p>
 * Style codes up to 0x7FF are presets: the low byte is 0 none, 1-10 plain, 11-20 raised,
 * 21-30 sunken, 31-40 outdent, 41-50 indent, 51-60 picture, 61-70 raised++, 71-80 sunken++
 * (the last digit is the width, 10 for 0), and bits 8-10 multiply that width by 1..7. With a
 * low byte of 0 those bits give as many dotted rings (the focus frame). Larger codes pack up to
 * five layers, outermost first: layer i has its top-left shade in bits 3i..3i+2 and its
 * bottom-right shade in bits 15+3i..17+3i, and bits 30-31 add that many pixels to each layer.
 */
public class PVBorder
{
	/**
	 * Paints a border style in the color c (null: the current color) and shrinks r inside it.
	 */
	public static void draw(Graphics g, Rectangle r, int style, Color c)
	{
		draw(g, r, style, c, false);
	}

	/**
	 * Paints a border style; inverted swaps the top-left and bottom-right shades (pressed look).
	 */
	public static void draw(Graphics g, Rectangle r, int style, Color c, boolean inverted)
	{
		int n = 0, f = 1, t, kind = 0;
		if ((style & ~0x7FF) == 0)
		{
			int low = style & 0xFF;
			f = ((style >> 8) & 7) + 1;
			if (low == 0)
			{
				// the dotted focus frame, one ring per width step
				t = f - 1;
				kind = -1;
			}
			else if (low > 80)
				t = 0;
			else
			{
				kind = (low - 1) / 10;
				n = (low - 1) % 10 + 1;
				t = n * f;
			}
		}
		else
		{
			f = (style >>> 30) + 1;
			for (n = 5; n > 0 && ((style >> (3 * n - 3)) & 7) == 0 && ((style >> (12 + 3 * n)) & 7) == 0; n--)
				;
			t = n * f;
			kind = 8;
		}
		// A preset of 10 pixels at 7 times would give 70; every inset must fit in 6 bits,
		// together with a shadow of up to 31.
		if (t > 32)
			t = 32;
		if (t <= 0)
			return;
		if (g != null)
		{
			if (c == null)
				c = g.getColor();
			Color old = g.getColor();
			for (int i = 0; i < t && 2 * i < r.width && 2 * i < r.height; i++)
			{
				int x = r.x + i, y = r.y + i, w = r.width - 2 * i, h = r.height - 2 * i;
				if (kind < 0)
				{
					g.setColor(c);
					focus(g, x, y, w - 1, h - 1);
					continue;
				}
				int j = i * n / t, sh;
				if (kind == 8)
					sh = ((style >> (3 * j)) & 7) | ((style >> (15 + 3 * j)) & 7) << 3;
				else
					sh = preset(kind, j, n);
				if (inverted)
					sh = (sh >> 3) | (sh & 7) << 3;
				if ((sh & 7) != 0)
				{
					g.setColor(shade(c, sh & 7));
					g.drawLine(x, y, x + w - 2, y);
					g.drawLine(x, y, x, y + h - 2);
				}
				if ((sh >> 3) != 0)
				{
					g.setColor(shade(c, sh >> 3));
					g.drawLine(x + w - 1, y, x + w - 1, y + h - 1);
					g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);
				}
			}
			g.setColor(old);
		}
		r.x += t;
		r.y += t;
		r.width -= 2 * t;
		r.height -= 2 * t;
	}

	/**
	 * Shades of ring j of n in a preset kind: top-left in bits 0-2, bottom-right in bits 3-5.
	 */
	static int preset(int kind, int j, int n)
	{
		switch (kind)
		{
			case 0: return 077;
			case 1: return 061;
			case 2: return 016;
			case 3: return j < (n + 1) / 2 ? 061 : 016;
			case 4: return j < (n + 1) / 2 ? 016 : 061;
			case 5:
				if (n == 1)
					return 077;
				return j == 0 ? 061 : j == n - 1 ? 016 : 077;
			case 6: return j == 0 ? 062 : 051;
			default: return j == 0 ? 015 : 026;
		}
	}

	/**
	 * Shade 1..7 of c: 1-3 towards white, 4-6 towards black, 7 c itself.
	 */
	static Color shade(Color c, int s)
	{
		if (s == 7)
			return c;
		if (s <= 3)
			return mix(c, Color.white, 4 - s, 4);
		return mix(c, Color.black, s - 3, 4);
	}

	/**
	 * a blended with b at the weight num/den of b.
	 */
	static Color mix(Color a, Color b, int num, int den)
	{
		int m = den - num;
		return new Color((a.getRed() * m + b.getRed() * num) / den,
			(a.getGreen() * m + b.getGreen() * num) / den,
			(a.getBlue() * m + b.getBlue() * num) / den);
	}

	/**
	 * Paints a drop shadow of size pixels on the side kind gives (0 none, 1 right-bottom,
	 * 2 left-bottom, 3 left-top, 4 right-top; larger kinds wrap as the components store them)
	 * and shrinks r to the area that casts it. The shadow fades from shadow into behind; the
	 * corners it leaves free get behind.
	 */
	public static void shadow(Graphics g, Rectangle r, Color shadow, Color behind, int kind, int size)
	{
		kind = (kind & 7) % 5;
		if (kind == 0 || size <= 0)
			return;
		if (size > 31)
			size = 31;
		int sx = (kind == 1 || kind == 4) ? 1 : -1;
		int sy = kind < 3 ? 1 : -1;
		Rectangle in = new Rectangle(r.x + (sx < 0 ? size : 0), r.y + (sy < 0 ? size : 0),
			r.width - size, r.height - size);
		if (g != null && in.width > 0 && in.height > 0)
		{
			if (behind == null)
				behind = Color.lightGray;
			if (shadow == null)
				shadow = behind.darker().darker();
			Rectangle v = new Rectangle(sx > 0 ? in.x + in.width : r.x, r.y, size, r.height);
			Rectangle h = new Rectangle(r.x, sy > 0 ? in.y + in.height : r.y, r.width, size);
			Color old = g.getColor();
			g.setColor(behind);
			g.fillRect(v.x, v.y, v.width, v.height);
			g.fillRect(h.x, h.y, h.width, h.height);
			for (int d = size; d > 0; d--)
			{
				Rectangle s = new Rectangle(in.x + sx * d, in.y + sy * d, in.width, in.height);
				g.setColor(mix(shadow, behind, d - 1, size + 1));
				fill(g, s.intersection(v));
				fill(g, s.intersection(h));
			}
			g.setColor(old);
		}
		r.setBounds(in);
	}

	static void fill(Graphics g, Rectangle r)
	{
		if (r.width > 0 && r.height > 0)
			g.fillRect(r.x, r.y, r.width, r.height);
	}

	/**
	 * Paints every second pixel of drawRect(x, y, w, h) in the current color.
	 */
	public static void focus(Graphics g, int x, int y, int w, int h)
	{
		if (w < 0 || h < 0)
			return;
		for (int i = 0; i <= w; i++)
		{
			if ((i & 1) == 0)
				g.fillRect(x + i, y, 1, 1);
			if (((i + h) & 1) == 0)
				g.fillRect(x + i, y + h, 1, 1);
		}
		for (int j = 1; j < h; j++)
		{
			if ((j & 1) == 0)
				g.fillRect(x, y + j, 1, 1);
			if (((j + w) & 1) == 0)
				g.fillRect(x + w, y + j, 1, 1);
		}
	}
}
