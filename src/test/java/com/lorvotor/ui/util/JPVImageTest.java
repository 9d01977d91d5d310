/*
 * Saves a bordered panel as JPEG once to a file and once to a stream, then reads both back with
 * ImageIO to check size and colours.
 */
package com.lorvotor.ui.util;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPVImageTest {

	@Test
	void savesComponentAsJpegToFileAndStream(@TempDir Path dir) throws Exception {
		// A null layout and setSize give the panel its 40 by 30 size without any frame.
		JPanel p = new JPanel(null);
		p.setBackground(Color.white);
		p.setBorder(new JPVBorder(2, Color.red));
		p.setSize(40, 30);
		File f = dir.resolve("c.jpg").toFile();
		assertTrue(JPVImage.save(p, f.getPath()));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		assertTrue(JPVImage.save(p, os, null, 0.5f));
		for (BufferedImage im : new BufferedImage[] {ImageIO.read(f), ImageIO.read(new ByteArrayInputStream(os.toByteArray()))}) {
			assertEquals(40, im.getWidth());
			assertEquals(30, im.getHeight());
			Color edge = new Color(im.getRGB(0, 15)), mid = new Color(im.getRGB(20, 15));
			// JPEG is lossy, so colours are checked against thresholds: red at the border pixel
			// and white in the middle.
			assertTrue(edge.getRed() > 200 && edge.getGreen() < 80, edge.toString());
			assertTrue(mid.getGreen() > 200, mid.toString());
		}
		// an unsized component cannot be saved
		assertFalse(JPVImage.save(new JPanel(), new ByteArrayOutputStream()));
	}
}
