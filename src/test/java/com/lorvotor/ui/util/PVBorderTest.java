/*
 * Checks PVBorder's static drawing routines and JPVBorder by painting onto images filled with BACK
 * and comparing pixels. draw() paints a border style into a rectangle and shrinks that rectangle
 * by the space the style takes. With a null Graphics it only measures, and the tests require both
 * calls to shrink the rectangle alike. shadow() likewise takes room from two sides, and focus()
 * dots the outline of a rectangle.
 */
package com.lorvotor.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PVBorderTest {

	/**
	 * Any pixel still equal to this colour was left unpainted.
	 */
	static final int BACK = 0x123456;
	static final Color GRAY = new Color(128, 128, 128);

	/** Every style code the components name. */
	static final int[] CODES = {0x30001, 0x28002, 0x168012, 11960466, 95847570, 2031633, 9994377, 81036937,
			634795091, 1056388057, 937369209, 1874767546, 1420252785, 1311728473, 0x17, 0x190016, 0x100,
			0x1F803F, 0xA002E, 13, 0x30002, 0xAC805D, 0xBD00BD, 0x203, 0x650};

	static BufferedImage image(int w, int h) {
		BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(new Color(BACK));
		g.fillRect(0, 0, w, h);
		return im;
	}

	static int rgb(BufferedImage im, int x, int y) {
		// Drops the alpha byte so pixels compare to plain 0xRRGGBB values.
		return im.getRGB(x, y) & 0xffffff;
	}

	@Test
	void jpvBorderInsetsMatchWhatItPaints() {
		JPanel parent = new JPanel(null);
		parent.setBackground(Color.green);
		JPanel p = new JPanel(null);
		p.setBackground(Color.white);
		parent.add(p);
		p.setBounds(0, 0, 40, 30);
		p.setBorder(new JPVBorder(13, GRAY));
		assertEquals(new Insets(3, 3, 3, 3), p.getInsets());
		p.setBorder(new JPVBorder(13, GRAY, 1, 4, Color.black));
		Insets in = p.getInsets();
		// The added arguments grow only bottom and right: 3 + 4 = 7.
		assertEquals(new Insets(3, 3, 7, 7), in);
		BufferedImage im = image(40, 30);
		p.paint(im.getGraphics());
		// the last pixel of each inset is painted, the first one inside is the panel
		int[][] probes = {{20, in.top - 1, 20, in.top}, {in.left - 1, 15, in.left, 15},
				{20, 29 - in.bottom + 1, 20, 29 - in.bottom}, {39 - in.right + 1, 15, 39 - in.right, 15}};
		for (int[] q : probes) {
			assertNotEquals(0xffffff, rgb(im, q[0], q[1]));
			assertEquals(0xffffff, rgb(im, q[2], q[3]));
		}
		// the shadow falls right and below; the corner it leaves free shows the parent
		assertEquals(0x00ff00, rgb(im, 39, 0));
		int shade = rgb(im, 39, 29);
		assertTrue(shade != 0x00ff00 && (shade & 0xff00) < 0xff00, Integer.toHexString(shade));
		// x = 36 lies inside the 7-pixel right inset (33 to 39) and is painted black.
		assertEquals(0, rgb(im, 36, 15));
	}

	@Test
	void measuringMatchesPaintingForEveryCode() {
		for (int style : CODES) {
			Rectangle m = new Rectangle(5, 5, 150, 150);
			PVBorder.draw(null, m, style, GRAY);
			BufferedImage im = image(160, 160);
			Rectangle r = new Rectangle(5, 5, 150, 150);
			PVBorder.draw(im.getGraphics(), r, style, GRAY);
			assertEquals(m, r, Integer.toHexString(style));
			int inset = r.x - 5;
			// The left shrink must be at least 1 and below 33.
			assertTrue(inset > 0 && inset < 33, Integer.toHexString(style));
			for (int y = 0; y < 160; y++)
				for (int x = 0; x < 160; x++) {
					// Nothing may change outside the 150 by 150 square or inside the shrunk
					// rectangle.
					boolean ring = x >= 5 && y >= 5 && x < 155 && y < 155 && !r.contains(x, y);
					if (!ring)
						assertEquals(BACK, rgb(im, x, y), Integer.toHexString(style) + " " + x + "," + y);
				}
			// the outermost ring is painted on every side, the innermost too
			for (int d : new int[] {0, inset - 1})
				if (style != 0x100 || d == 0)
					for (int[] q : new int[][] {{80, 5 + d}, {5 + d, 80}, {80, 154 - d}, {154 - d, 80}})
						if ((style != 0x100 || (q[0] + q[1]) % 2 == 0))
							assertNotEquals(BACK, rgb(im, q[0], q[1]), Integer.toHexString(style) + " " + d);
		}
		// style 0 paints and takes nothing; insets stay in 6 bits with the widest shadow too
		Rectangle r = new Rectangle(0, 0, 200, 200);
		BufferedImage im = image(200, 200);
		PVBorder.draw(im.getGraphics(), r, 0, GRAY);
		assertEquals(new Rectangle(0, 0, 200, 200), r);
		assertEquals(BACK, rgb(im, 0, 0));
		// Shadow kind 1 of size 31, followed by style 0x650 on the same rectangle, gives the
		// widest combined inset checked here.
		PVBorder.shadow(null, r, null, null, 1, 31);
		PVBorder.draw(null, r, 0x650, null);
		assertTrue(r.x <= 63 && 200 - r.x - r.width <= 63, r.toString());
	}

	@Test
	void shadesMakeEachStyleLookLikeItsName() {
		// {style, top-left lighter than bottom-right at the outer ring, same at the inner ring}
		int[][] looks = {{13, 1, 1}, {23, -1, -1}, {34, 1, -1}, {44, -1, 1}, {64, 1, 1}, {74, -1, -1},
				{0x30001, 1, 1}, {2031633, 1, 1}, {0x190016, -1, 1}, {0x1F803F, 0, 0}, {1311728473, 1, -1}};
		for (int[] l : looks) {
			for (int inv = 0; inv < 2; inv++) {
				BufferedImage im = image(60, 60);
				Rectangle r = new Rectangle(0, 0, 60, 60);
				PVBorder.draw(im.getGraphics(), r, l[0], GRAY, inv == 1);
				// in is the column of the innermost ring, one left of the shrunk x.
				int in = r.x - 1;
				int sign = inv == 1 ? -1 : 1;
				// Only the blue byte is compared, and inverting the style must flip each sign.
				assertEquals(sign * l[1], Integer.signum((rgb(im, 30, 0) & 0xff) - (rgb(im, 30, 59) & 0xff)), l[0] + " " + inv);
				assertEquals(sign * l[2], Integer.signum((rgb(im, in, 30) & 0xff) - (rgb(im, 59 - in, 30) & 0xff)), l[0] + " " + inv);
			}
		}
		// plain is the color itself, and a null color is the current one
		BufferedImage im = image(20, 20);
		Graphics g = im.getGraphics();
		g.setColor(Color.red);
		// Style 2 with a null colour paints in the current red of the Graphics.
		PVBorder.draw(g, new Rectangle(0, 0, 20, 20), 2, null);
		assertEquals(0xff0000, rgb(im, 1, 10));
		assertEquals(Color.red, g.getColor());
	}

	@Test
	void shadowTakesItsSideAndFocusDotsTheRectangle() {
		// Each entry is {kind, x, y}. Kinds 2, 3 and 4 move the origin by the size of 5, and every
		// kind listed trims 5 from the width and the height.
		int[][] sides = {{1, 0, 0}, {2, 5, 0}, {3, 5, 5}, {4, 0, 5}, {6, 0, 0}};
		for (int[] s : sides) {
			Rectangle r = new Rectangle(0, 0, 50, 40);
			PVBorder.shadow(null, r, null, null, s[0], 5);
			assertEquals(new Rectangle(s[1], s[2], 45, 35), r, "kind " + s[0]);
		}
		Rectangle r = new Rectangle(0, 0, 50, 40);
		PVBorder.shadow(null, r, null, null, 5, 5);
		PVBorder.shadow(null, r, null, null, 1, 0);
		// Kind 5, and a size of 0, both leave the rectangle unchanged.
		assertEquals(new Rectangle(0, 0, 50, 40), r);

		BufferedImage im = image(20, 20);
		Graphics g = im.getGraphics();
		g.setColor(Color.white);
		PVBorder.focus(g, 2, 3, 9, 6);
		for (int y = 0; y < 20; y++)
			for (int x = 0; x < 20; x++) {
				// focus(g, 2, 3, 9, 6) outlines x from 2 to 11 and y from 3 to 9, so the width and
				// height are added to the origin.
				boolean edge = (x == 2 || x == 11) && y >= 3 && y <= 9 || (y == 3 || y == 9) && x >= 2 && x <= 11;
				// Dots fall where the offset from (2, 3) has an even sum, so the corner pixel
				// itself is lit.
				boolean dot = edge && (x - 2 + y - 3) % 2 == 0;
				assertEquals(dot ? 0xffffff : BACK, rgb(im, x, y), x + "," + y);
			}
	}
}
