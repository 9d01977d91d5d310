/*
 * Builds a three-row Gantt chart: a root without bars and two children with one bar each. The
 * chart's start is fixed, so hour offsets map to known pixels. The whole chart is painted through
 * JPVTreeViewTest.paint, and pixels are read in the painter's own coordinates. The tests press the
 * mouse on the painter to check selection, action events, selection styles and Ctrl toggling, drag
 * the upper-left corner to resize the tree, and record the dates each header layer is asked to
 * format.
 */
package com.lorvotor.ui.jfcx;

import static java.awt.event.InputEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVGanttTest {

	/**
	 * One hour in milliseconds.
	 */
	static final long H = 3600000;
	/**
	 * The chart's origin, at 06:00. Every bar position is an hour offset from it.
	 */
	static final Calendar START = new GregorianCalendar(2024, Calendar.JANUARY, 15, 6, 0);

	static Date at(long ms) { return new Date(START.getTimeInMillis() + ms); }

	/** A format that records the dates the header asks it to label. */
	static class Labels extends Format {
		final List<Date> dates = new ArrayList<>();
		/**
		 * Each Date the header formats is recorded in order and labelled "x". Parsing is never
		 * used and returns null.
		 */
		public StringBuffer format(Object o, StringBuffer b, FieldPosition p) { dates.add((Date)o); return b.append("x"); }
		public Object parseObject(String s, ParsePosition p) { return null; }
	}

	/** Root "Plan" on row 0 has no bars; Design (1h..3h, red) on row 1, Build (2h..5h, blue) on row 2. */
	static JPVGantt gantt() {
		PVNode root = new PVNode("Plan");
		root.add(new JPVGanttNode("Design", new Object[] {at(H), at(3 * H)}, Color.red));
		JPVGanttNode build = new JPVGanttNode("Build");
		// The calendars are cloned, so that adding hours does not move START.
		Calendar c1 = (Calendar)START.clone(), c2 = (Calendar)START.clone();
		c1.add(Calendar.HOUR, 2);
		c2.add(Calendar.HOUR, 5);
		build.addData(c2, c1, Color.blue);          // reversed pair, calendars
		root.add(build);
		JPVGantt g = new JPVGantt(root);
		// Time START is placed at the painter's x 0.
		g.setStartObject(START);
		g.setFocusBarBackground(Color.green);
		g.setSize(600, 200);
		return g;
	}

	/** Colour of the painter's pixel (x, y), painted as part of the whole chart. */
	static int rgb(JPVGantt g, BufferedImage im, int x, int y) {
		// The image covers the whole chart, so painter coordinates are shifted into the chart's
		// coordinates before reading.
		Point p = SwingUtilities.convertPoint(g.getPainter(), x, y, g);
		return im.getRGB(p.x, p.y) & 0xffffff;
	}

	static void press(JComponent c, int x, int y, int mods) {
		// A button-1 press with click count 1, plus any extra modifier masks such as Ctrl.
		c.dispatchEvent(new MouseEvent(c, MOUSE_PRESSED, 0, BUTTON1_DOWN_MASK | mods, x, y, 1, false, BUTTON1));
	}

	@Test
	void barsHeadersSelectionAndTreeResize() {
		JPVGantt g = gantt();
		Labels labels = new Labels();
		g.setFormatOfHeadersAt(labels, JPVGantt.HEADER1);
		List<ActionEvent> events = new ArrayList<>();
		g.addActionListener(events::add);
		BufferedImage im = JPVTreeViewTest.paint(g);
		// 60 px an hour; rows of 17 px with bars from 2 to 15
		assertEquals(0xff0000, rgb(g, im, 100, 17 + 8));
		assertEquals(0xffffff, rgb(g, im, 50, 17 + 8));
		assertEquals(0xffffff, rgb(g, im, 190, 17 + 8));
		// x 250 is about 4.2 h, inside Build's 2h..5h bar even though its pair was added end
		// first.
		assertEquals(0x0000ff, rgb(g, im, 250, 34 + 8));
		// Row 0, the root, has no bars.
		assertEquals(0xffffff, rgb(g, im, 100, 8));
		// The first header layer labels every hour from the start.
		assertEquals(List.of(at(0), at(H), at(2 * H)), labels.dates.subList(0, 3));

		press(g.getPainter(), 100, 17 + 8, 0);       // select the Design bar
		// In the default style, the selection lists row numbers.
		assertArrayEquals(new int[] {1}, g.getSelection());
		assertEquals("Design", g.getTree().getSelectedNode().toString());
		assertEquals(JPVGantt.SELECTED, events.get(0).getID());
		assertEquals(1, events.get(0).getModifiers());
		im = JPVTreeViewTest.paint(g);
		// The selected Design bar now paints in the focus bar background, while Build stays blue.
		assertEquals(0x00ff00, rgb(g, im, 100, 17 + 8));
		assertEquals(0x0000ff, rgb(g, im, 250, 34 + 8));

		JComponent corner = (JComponent)g.getCorner(JPVGantt.UPPER_LEFT_CORNER);
		// The pointer first moves to x 127 on the corner, then drags to 200. The tree width
		// becomes 200, and a RESIZED event carries that width as its modifiers.
		corner.dispatchEvent(new MouseEvent(corner, MOUSE_MOVED, 0, 0, 127, 5, 0, false));
		corner.dispatchEvent(new MouseEvent(corner, MOUSE_DRAGGED, 0, BUTTON1_DOWN_MASK, 200, 5, 0, false));
		assertEquals(200, g.getTreeWidth());
		assertEquals(JPVGantt.RESIZED, events.get(1).getID());
		assertEquals(200, events.get(1).getModifiers());
	}

	@Test
	void selectionStylesAndCtrlToggle() {
		JPVGantt g = gantt();
		JPVTreeViewTest.paint(g);
		JComponent p = g.getPainter();
		// y 18 is in row 1 but above the bar's top at y 19, so the press hits no bar.
		press(p, 100, 17 + 1, 0);                    // in the spacing between rows
		// x 30 is half an hour before Design starts at x 60.
		press(p, 30, 17 + 8, 0);                     // beside the bar
		assertEquals(0, g.getTree().getSelectionCount());

		g.setSelectionStyle(5);                      // single bars, packed row and item
		g.setSelectedBarBackground(Color.magenta);
		press(p, 250, 34 + 8, 0);
		press(p, 100, 17 + 8, CTRL_DOWN_MASK);
		// pack joins a row with a bar's index in that row. The result lists row 1 before row 2,
		// although Build was pressed first.
		assertArrayEquals(new int[] {JPVGantt.pack(1, 0), JPVGantt.pack(2, 0)}, g.getSelection());
		press(p, 100, 17 + 8, CTRL_DOWN_MASK);       // Ctrl on a selected bar unselects it
		assertArrayEquals(new int[] {JPVGantt.pack(2, 0)}, g.getSelection());
		assertEquals(0, g.getTree().getSelectionCount()); // style 5 leaves the tree alone
		BufferedImage im = JPVTreeViewTest.paint(g);
		// After the toggle, Design is red again, and the still-selected Build shows the
		// selected-bar background, magenta.
		assertEquals(0xff0000, rgb(g, im, 100, 17 + 8));
		assertEquals(0xff00ff, rgb(g, im, 250, 34 + 8));

		g.setSelectionStyle(0);                      // no selection by mouse
		press(p, 100, 17 + 8, 0);
		// Style 0 ignores the press, so the selection from style 5 is kept.
		assertArrayEquals(new int[] {JPVGantt.pack(2, 0)}, g.getSelection());
	}

	@Test
	void headerLayersStartAtWholeDaysAndMonths() {
		JPVGantt g = gantt();
		Labels days = new Labels(), months = new Labels();
		// The second layer steps by one day and the third by thirty days.
		g.setUnitsOfHeadersAt(24 * H, JPVGantt.HEADER2);
		g.setHeightOfHeadersAt(15, JPVGantt.HEADER2);
		g.setFormatOfHeadersAt(days, JPVGantt.HEADER2);
		g.setUnitsOfHeadersAt(30 * 24 * H, JPVGantt.HEADER3);
		g.setHeightOfHeadersAt(15, JPVGantt.HEADER3);
		g.setFormatOfHeadersAt(months, JPVGantt.HEADER3);
		// With two 15-px layers the total is 50, which leaves 20 px for the first layer.
		assertEquals(50, g.getHeader().getPreferredSize().height);
		JPVTreeViewTest.paint(g);
		// The visible hours stay within one day, so each layer formats one date. The day layer
		// starts at midnight of the start's day and the month layer at the first of its month, not
		// at 06:00.
		assertEquals(List.of(new GregorianCalendar(2024, Calendar.JANUARY, 15).getTime()), days.dates);
		assertEquals(List.of(new GregorianCalendar(2024, Calendar.JANUARY, 1).getTime()), months.dates);
	}
}
