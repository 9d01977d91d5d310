package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class PVPanelTest {

	@Test
	void childSitsInsideShadowBorderAndGaps() {
		JPanel child = new JPanel();
		child.setBackground(Color.yellow);
		PVPanel p = new PVPanel(child);
		p.setBackground(Color.gray);
		p.setBorderStyle(13);
		p.setShadow(1);
		p.setShadowWidth(4);
		p.setGaps(new Insets(2, 5, 1, 3));
		p.setSize(200, 100);
		p.doLayout();
		// shadow 4 right and below, border 3 all round, then the gaps
		assertEquals(new Insets(5, 8, 8, 10), p.getInsets());
		assertEquals(new Rectangle(8, 5, 182, 87), p.getViewport().getBounds());
		BufferedImage im = JPVEditTest.paint(p, 0x00ff00);
		// the gap takes the child's color, the border is painted, the shadow falls right
		assertEquals(0xffff00, im.getRGB(4, 50) & 0xffffff);
		assertEquals(0xffff00, im.getRGB(50, 4) & 0xffffff);
		assertNotEquals(0xffff00, im.getRGB(2, 50) & 0xffffff);
		assertEquals(new Color(223, 223, 223).getRGB(), im.getRGB(1, 50));
		assertEquals(Color.lightGray.getRGB(), im.getRGB(199, 0));
		assertEquals(Color.gray.getRGB(), im.getRGB(196, 50));
	}
}
