/*
 * Shared helpers for the chart tests: build a 400x300 chart of a type, paint it into an offscreen
 * RGB image, and read back the scene graph as flat lists filtered by class, data role or text. The
 * readers walk the scene graph held by the chart's core, so tests repaint after changing settings
 * before reading.
 */
package com.lorvotor.ultrachart;

import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Paints a chart headless as a container would, and reads back its scene graph. */
final class ChartKit {

	static JFCChart chart(int type) {
		JFCChart c = new JFCChart();
		c.setSize(400, 300);
		c.setChartType(type);
		return c;
	}

	static BufferedImage paint(JFCChart c) {
		// The image takes the component's size and has no alpha, which rgb also drops when
		// comparing pixels.
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		c.paint(g);
		g.dispose();
		return im;
	}

	/** Every primitive of the last paint, each followed by its children. */
	static List<Primitive> scene(JFCChart c) {
		List<Primitive> all = new ArrayList<>();
		// Each top-level primitive goes through add, giving a depth-first list with parents before
		// children.
		for (Iterator<?> it = c.chartCore.getSceneGraph().getEnumerator(); it.hasNext();)
			add(all, (Primitive) it.next());
		return all;
	}

	private static void add(List<Primitive> all, Primitive p) {
		if (p == null)
			return;
		all.add(p);
		if (p.getPrimitives() != null)
			for (Primitive q : p.getPrimitives())
				add(all, q);
	}

	/** The primitives of class k that stand for a data point. */
	@SuppressWarnings("unchecked")
	static <T extends Primitive> List<T> data(JFCChart c, Class<T> k) {
		// Data primitives are those that take hits and have a row of zero or more; labels, axes
		// and other primitives fail one of the two checks.
		List<T> l = new ArrayList<>();
		for (Primitive p : scene(c))
			if (k.isInstance(p) && p.hitMe && p.row >= 0)
				l.add((T) p);
		return l;
	}

	static List<Text> texts(JFCChart c) {
		List<Text> l = new ArrayList<>();
		for (Primitive p : scene(c))
			if (p instanceof Text)
				l.add((Text) p);
		return l;
	}

	static List<String> strings(JFCChart c) {
		List<String> l = new ArrayList<>();
		for (Text t : texts(c))
			l.add(t.textString);
		return l;
	}

	static Text text(JFCChart c, String s) {
		for (Text t : texts(c))
			if (s.equals(t.textString))
				return t;
		// The first text with the string is returned; with none the failure lists every string
		// drawn.
		throw new AssertionError("no text " + s + " in " + strings(c));
	}

	static void mouse(JFCChart c, int id, int x, int y) {
		// Unlike ChartEventsTest.mouse, both press and release carry the button-1 mask, every
		// event has click count 1, and moves report NOBUTTON.
		boolean button = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED;
		c.dispatchEvent(new MouseEvent(c, id, 0, button ? InputEvent.BUTTON1_DOWN_MASK : 0, x, y, 1, false,
				button ? MouseEvent.BUTTON1 : MouseEvent.NOBUTTON));
	}

	static int rgb(BufferedImage im, int x, int y) {
		return im.getRGB(x, y) & 0xffffff;
	}
}
