/*
 * Tests how JPVTreeView places its viewport inside a PVBorder and its gaps, how it paints the gaps
 * and an optional background image when opaque or see-through, and how addAllListeners and
 * removeAllListeners wire a listener to expansion, selection and model events. Components are laid
 * out by hand and painted into a BufferedImage, so no screen is involved.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JComponent;

import com.lorvotor.ui.util.PVBorder;
import org.junit.jupiter.api.Test;

class JPVTreeViewTest {

	/** validate() does nothing without a peer, so lay out the whole hierarchy by hand. */
	static void layout(Container c) {
		c.doLayout();
		// Recurses into every nested container so the viewport and the tree inside it also get
		// bounds.
		for (Component k : c.getComponents()) if (k instanceof Container) layout((Container)k);
	}

	static BufferedImage paint(JComponent c) {
		layout(c);
		// The white fill makes pixels the component does not paint distinguishable from the
		// colours tested.
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		c.paint(g);
		g.dispose();
		return im;
	}

	@Test
	void treeInsideBorderGapsAndBackgroundImage() {
		JPVTreeView v = new JPVTreeView();
		v.setDemoNodes(true);
		v.setBorderStyle(3);
		v.setSize(300, 150);
		Rectangle in = new Rectangle(0, 0, 300, 150);
		// Called with no graphics only so that it moves in to the area inside border style 3, from
		// which the viewport offsets below are measured.
		PVBorder.draw(null, in, 3, null);
		layout(v);                                // the view's own gaps: top 2, left 3, right 1
		Rectangle vp = v.getViewport().getBounds();
		assertEquals(in.x + 3, vp.x);
		assertEquals(in.y + 2, vp.y);
		// The default bottom gap is zero, so the viewport ends on the border's inner edge.
		assertEquals(in.y + in.height, vp.y + vp.height);
		v.setGaps(new Insets(4, 5, 6, 7));
		layout(v);
		vp = v.getViewport().getBounds();
		// The height loses the top gap 4 and the bottom gap 6, giving in.height - 10; the width is
		// not checked.
		assertEquals(new Rectangle(in.x + 5, in.y + 4, vp.width, in.height - 10), vp);

		BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = red.createGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 4, 4);
		v.m_image = red;
		v.setTreeBackground(Color.yellow);
		BufferedImage im = paint(v);                 // opaque: no image, gaps in the tree's colour
		// in.y + 1 lies in the top gap above the viewport, which now starts at in.y + 4.
		assertEquals(Color.yellow.getRGB(), im.getRGB(in.x + 20, in.y + 1));
		assertEquals(Color.yellow.getRGB(), im.getRGB(vp.x + 200, vp.y + 3));

		v.setOpaque(false);                          // see-through: the image fills the inside of the border
		im = paint(v);
		assertEquals(Color.red.getRGB(), im.getRGB(in.x + 20, in.y + 1));
		assertEquals(Color.red.getRGB(), im.getRGB(vp.x + 200, vp.y + 3));
		// The corner pixel is part of the border, which the image does not cover.
		assertNotEquals(Color.red.getRGB(), im.getRGB(0, 0));
	}

	@Test
	void listenerHearsExpansionSelectionAndModel() {
		JPVTreeView v = new JPVTreeView();
		v.setDemoNodes(true);
		JPVTreeTest.Rec rec = new JPVTreeTest.Rec();
		v.addAllListeners(rec);
		PVNode n1 = v.nodeAt(1);
		v.expand(n1);
		v.setSelectedNode(n1);
		v.insertNodeAt(new PVNode("X"), n1, 0);
		// The log order shows will-expand before expanded, then selection, then the model
		// insertion.
		assertEquals(List.of("willExpand Node 1", "expanded Node 1", "selected Node 1", "inserted X"), rec.log);

		v.removeAllListeners(rec);
		v.collapse(n1);
		v.setSelectedNode(v.nodeAt(2));
		// Collapse and selection after removal add nothing, so the four earlier entries remain.
		assertEquals(4, rec.log.size());
	}
}
