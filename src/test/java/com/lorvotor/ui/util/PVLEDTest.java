package com.lorvotor.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PVLEDTest {

	/** Painted pixels per cell of a 24 pixel high bold LED line: side 2, segments 2 thick, cells 15 wide as JPVEdit computes them. */
	static int[] cells(String s, int first, Color fore, Color sel) {
		BufferedImage im = new BufferedImage(60, 24, BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(Color.green);
		PVLED.draw(g, s, new Rectangle(1, 0, 45, 24), first, false, 1, 2, fore, sel);
		int[] n = new int[4];
		for (int y = 0; y < 24; y++)
			for (int x = 0; x < 60; x++) {
				int p = im.getRGB(x, y) & 0xffffff;
				if (p != 0)
					n[x / 15] += p == 0x00ff00 ? 1 : p == 0xff0000 ? 1000 : 1000000;
			}
		return n;
	}

	@Test
	void segmentsCellsAndColors() {
		int[] n = cells("8-1", 0, null, null);
		assertEquals(0, n[3]);
		assertTrue(n[0] > n[2] && n[2] > n[1] && n[1] > 0, java.util.Arrays.toString(n));
		// the first cell shows character firstCell; what does not fit, or has no pattern, stays blank
		assertArrayEquals(new int[] {n[1], n[2], 0, 0}, cells("8-1", 1, null, null));
		assertArrayEquals(new int[] {0, 0, 0, 0}, cells("@#", 0, null, null));
		// the selection gets its own color only when one is given
		int[] c = cells("8-1", 0, Color.blue, Color.red);
		assertArrayEquals(new int[] {n[0] * 1000000, n[1] * 1000, n[2] * 1000000, 0}, c);
		assertArrayEquals(new int[] {n[0] * 1000000, n[1] * 1000000, n[2] * 1000000, 0}, cells("8-1", 0, Color.blue, null));
	}
}
