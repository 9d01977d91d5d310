package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Paints text as seven-segment LED characters, one per cell. The cell geometry is the one
 * JPVEdit.calcSizes computes for its LED font styles, so the caret and selection it places by
 * cell width land on the characters.
 */
public class PVLED
{
	/** Characters with a segment pattern; the others stay blank. */
	static final String CHARS = "0123456789ABCDEFGHIJLNOPQRSTUY-_=.,";

	/** Segments: 1 top, 2 top right, 4 bottom right, 8 bottom, 16 bottom left, 32 top left, 64 middle, 128 dot. */
	static final int[] SEGS = {
		0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F,
		0x77, 0x7C, 0x39, 0x5E, 0x79, 0x71, 0x3D, 0x76, 0x30, 0x1E,
		0x38, 0x54, 0x5C, 0x73, 0x67, 0x50, 0x6D, 0x78, 0x3E, 0x6E,
		0x40, 0x08, 0x48, 0x80, 0x80 };

	/**
	 * Draws s in r, starting with character firstCell in the first cell. Characters from selStart
	 * up to selEnd get selFore when it is not null; the others get fore, or the current color
	 * when fore is null. thin picks the thin segments of font style LED, else LED_BOLD.
	 */
	public static void draw(Graphics g, String s, Rectangle r, int firstCell, boolean thin,
		int selStart, int selEnd, Color fore, Color selFore)
	{
		// the same steps as JPVEdit.calcSizes
		int iHeight = r.height, side = 1, xy = thin ? 16 : 9, i0, i1, y0, cell;
		while (iHeight > 7 * (side + 1) + 4 * ((iHeight - side) / xy))
			++side;
		i0 = (iHeight - side) / xy;
		if (i0 >= side)
		{
			i0 = side;
			if (xy > 12)
				i0--;
		}
		if (i0 == 0)
			i0++;
		i1 = ((i0 >>> 2) + 3) >>> 1;
		y0 = (iHeight - ((side * 5) + (i0 * 4))) >>> 1;
		cell = 2 * side + 3 * i0 + 3 * i1 + (i0 >>> 1) + 1;

		// JPVEdit puts the insert caret, 1 + i0 / 2 wide, one pixel into the cell; the body
		// is centered in the rest of the cell.
		int len = 2 * side + 2 * (i1 >>> 1), v = 2 * side, top = r.y + y0;
		int cw = 1 + (i0 >>> 1), dx = 1 + cw + (cell - 1 - cw - 2 * i0 - len) / 2;
		int left = r.x - 1, right = left + r.width;
		Color base = g.getColor();
		for (int i = firstCell; left < right; i++, left += cell)
		{
			if (i < 0 || i >= s.length())
				continue;
			int k = CHARS.indexOf(Character.toUpperCase(s.charAt(i)));
			if (k < 0)
				continue;
			int m = SEGS[k], x = left + dx, xr = x + i0 + len;
			if (selFore != null && i >= selStart && i < selEnd)
				g.setColor(selFore);
			else
				g.setColor(fore != null ? fore : base);
			if ((m & 1) != 0)
				g.fillRect(x + i0, top, len, i0);
			if ((m & 64) != 0)
				g.fillRect(x + i0, top + i0 + v, len, i0);
			if ((m & 8) != 0)
				g.fillRect(x + i0, top + 2 * i0 + 2 * v, len, i0);
			if ((m & 32) != 0)
				g.fillRect(x, top + i0, i0, v);
			if ((m & 2) != 0)
				g.fillRect(xr, top + i0, i0, v);
			if ((m & 16) != 0)
				g.fillRect(x, top + 2 * i0 + v, i0, v);
			if ((m & 4) != 0)
				g.fillRect(xr, top + 2 * i0 + v, i0, v);
			if ((m & 128) != 0)
				g.fillRect(x + i0 + (len - i0) / 2, top + 2 * i0 + 2 * v, i0, i0);
		}
	}
}
