/*
 * Drives a painted chart with made-up mouse events and checks what a listener receives, what
 * hitTest and getChartInfoFromPoint return, and what tooltip getTip gives. Each test paints
 * through ChartKit, registers a collecting listener with listen, then dispatches moves and presses
 * at points read from the chart's primitives: box centres, data points or polygon vertices.
 * Expected cells come from DemoTable.table(518), where view column c is table column c+1 because
 * column 0 holds the row labels.
 */
package com.lorvotor.ultrachart;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.shared.events.ChartDataEventArgs;
import com.lorvotor.ultrachart.shared.events.UltraChartEvent;
import com.lorvotor.ultrachart.shared.events.UltraChartEventListener;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ChartEventsTest {

	/** The events a listener gets, as "click", "over" or "out" and the points' row,column=value. */
	static List<String> listen(JFCChart c) {
		// The listener appends to this same list, so the caller sees events as they are dispatched
		// and can clear it between steps.
		List<String> l = new ArrayList<>();
		c.addChartEventListener(new UltraChartEventListener() {
			public void chartDataClicked(UltraChartEvent e) {
				l.add("click " + text(e.getDataPoints()));
			}

			public void chartDataMouseOver(UltraChartEvent e) {
				l.add("over " + text(e.getDataPoints()));
			}

			public void chartDataMouseOut(UltraChartEvent e) {
				l.add("out " + text(e.getDataPoints()));
			}
		});
		return l;
	}

	static String text(ChartDataEventArgs[] a) {
		String s = "";
		// Points are joined by single spaces as "row,column=value"; an empty array gives "".
		for (ChartDataEventArgs d : a)
			s += (s.isEmpty() ? "" : " ") + d.getDataRow() + "," + d.getDataColumn() + "=" + d.getDataValue();
		return s;
	}

	static void mouse(JFCChart c, int id, Point p) {
		// Only a press carries the button-1 mask and a click count of 1; moves and releases carry
		// no modifiers and 0 clicks.
		boolean press = id == MouseEvent.MOUSE_PRESSED;
		c.dispatchEvent(new MouseEvent(c, id, 0, press ? InputEvent.BUTTON1_DOWN_MASK : 0, p.x, p.y, press ? 1 : 0, false, MouseEvent.BUTTON1));
	}

	static Point centre(JFCChart c, int row, int col) {
		// The cast assumes a Box at that cell, as in column charts; integer halving puts a rect at
		// x=100, width 21 at x=110.
		Rectangle r = ((Box)c.getCore().getChartPrimitiveFromRowColumn(row, col)).rect;
		return new Point(r.x + r.width / 2, r.y + r.height / 2);
	}

	static Point point(JFCChart c, int row, int col) {
		return ((DataPoint)c.getCore().getChartPrimitiveFromRowColumn(row, col)).point;
	}

	@Test
	void pressOverAColumnFiresClickWithItsCell() {
		JFCChart c = ChartKit.chart(0);
		ChartKit.paint(c);
		List<String> ev = listen(c);
		// the column of row 1, series 2 shows table cell (1, 3): the table's column 0 holds the row labels
		TableModel t = DemoTable.table(518);
		String cell = "1,3=" + t.getValueAt(1, 3);
		Point p = centre(c, 1, 2);
		// Move, press and release at one point yield just "over" then "click"; the release adds no
		// event.
		mouse(c, MouseEvent.MOUSE_MOVED, p);
		mouse(c, MouseEvent.MOUSE_PRESSED, p);
		mouse(c, MouseEvent.MOUSE_RELEASED, p);
		assertEquals(List.of("over " + cell, "click " + cell), ev);
		assertEquals(cell, text(c.hitTest(p)));
		ChartDataEventArgs info = c.getChartInfoFromPoint(p);
		assertEquals(cell, text(new ChartDataEventArgs[] {info}));
		assertEquals(t.getValueAt(1, 0), info.getRowLabel());
		assertEquals(t.getColumnName(3), info.getColumnLabel());
		ChartKit.paint(c);
		// The tip shows the cell's value formatted with two decimals.
		assertEquals(new DecimalFormat("0.00").format(t.getValueAt(1, 3)), c.getTip(400, 300).textString);
		// (2,2) lies in the corner, outside every data shape, so leaving gives "out" for the same
		// cell and hitTest and getTip give null.
		mouse(c, MouseEvent.MOUSE_MOVED, new Point(2, 2));
		assertEquals("out " + cell, ev.get(2));
		assertNull(c.hitTest(new Point(2, 2)));
		assertNull(c.getTip(400, 300));
	}

	static boolean in(Primitive p, int x, int y) {
		// area is read as an array of polygons; null entries are skipped and any polygon
		// containing the point counts.
		for (Polygon pg : (Polygon[])p.area)
			if (pg != null && pg.contains(x, y))
				return true;
		return false;
	}

	@Test
	void everyThreeDColumnBarAndSliceIsHitWhereItShows() {
		for (int type : new int[] {8, 9, 13}) {
			JFCChart c = ChartKit.chart(type);
			ChartKit.paint(c);
			List<String> ev = listen(c);
			List<Primitive> d = ChartTypes3DTest.data(c);
			int shown = 0;
			for (int i = 0; i < d.size(); i++) {
				Primitive p = d.get(i);
				// a point well inside p and away from everything drawn after it
				Point pt = null;
				// The whole 400x300 canvas is scanned row by row, and the first point that passes
				// is used.
				Rectangle r = new Rectangle(0, 0, 400, 300);
				for (int y = r.y; pt == null && y < r.height; y++)
					for (int x = r.x; pt == null && x < r.width; x++) {
						boolean ok = true;
						// Five probes, the point and ±2 pixels in x and in y, must all lie in p
						// and in none of the primitives after it in d.
						for (int k = 0; ok && k < 5; k++) {
							int px = x + (k == 1 ? 2 : k == 2 ? -2 : 0), py = y + (k == 3 ? 2 : k == 4 ? -2 : 0);
							ok = in(p, px, py);
							for (int j = i + 1; ok && j < d.size(); j++)
								ok = !in(d.get(j), px, py);
						}
						if (ok)
							pt = new Point(x, y);
					}
				// A primitive with no such point is skipped and not counted as shown.
				if (pt == null)
					continue;
				shown++;
				// The event reports table columns, hence column + 1.
				String cell = p.row + "," + (p.column + 1) + "=";
				assertTrue(text(c.hitTest(pt)).startsWith(cell), "type " + type + " at " + pt);
				ev.clear();
				mouse(c, MouseEvent.MOUSE_MOVED, pt);
				mouse(c, MouseEvent.MOUSE_PRESSED, pt);
				assertTrue(ev.get(ev.size() - 1).startsWith("click " + cell), "type " + type + " " + ev);
			}
			// At least 12 primitives must be reachable for types 8 and 9, and 6 for type 13.
			assertTrue(shown >= (type == 13 ? 6 : 12), "type " + type + " " + shown);
		}
	}

	@Test
	void tipFollowsTheFormatAndAnAreaJoinsTheNextPoint() {
		JFCChart c = ChartKit.chart(2);
		ChartKit.paint(c);
		List<String> ev = listen(c);
		TableModel t = DemoTable.table(518);
		DecimalFormat f = new DecimalFormat("0.00");
		// inside the last row's area, under its line from series 2 to 3
		Point a0 = point(c, 2, 2), a1 = point(c, 2, 3), p = new Point((a0.x + a1.x) / 2, (a0.y + a1.y) / 2 + 10);
		String[] tips = {null, null, null, null};
		// Each format gets its own over/out pair, because the mouse leaves after each tip is read.
		for (int format = 0; format < 4; format++) {
			c.getTooltips().setFormat(format);
			mouse(c, MouseEvent.MOUSE_MOVED, p);
			Text tip = c.getTip(400, 300);
			tips[format] = tip == null ? null : tip.textString;
			mouse(c, MouseEvent.MOUSE_MOVED, new Point(2, 2));
		}
		// the area between two points gives both
		assertEquals("over 2,3=" + t.getValueAt(2, 3) + " 2,4=" + t.getValueAt(2, 4), ev.get(0));
		assertEquals(ev.get(0).replace("over", "out"), ev.get(1));
		String a = f.format(t.getValueAt(2, 3)), b = f.format(t.getValueAt(2, 4)), l = t.getValueAt(2, 0) + ": ";
		// Format 0 shows no tip; 1 gives the values one per line; 2 prefixes the row label; 3
		// prefixes row,column.
		assertEquals(Arrays.asList(null, a + "\n" + b, l + a + "\n" + l + b, "2,3: " + a + "\n2,4: " + b), Arrays.asList(tips));
		// The format is still 3 from the loop, so only the first point, 2,3, is shown.
		c.getTooltips().setShowAllDataPoints(false);
		mouse(c, MouseEvent.MOUSE_MOVED, p);
		assertEquals("2,3: " + a, c.getTip(400, 300).textString);
	}

	@Test
	void displayStyleDecidesWhichMouseActionsFire() {
		String[] got = new String[3];
		for (int style = 1; style < 4; style++) {
			JFCChart c = ChartKit.chart(0);
			c.getTooltips().setDisplay(style);
			ChartKit.paint(c);
			List<String> ev = listen(c);
			Point p = centre(c, 1, 2), q = centre(c, 2, 4);
			mouse(c, MouseEvent.MOUSE_MOVED, p);
			mouse(c, MouseEvent.MOUSE_PRESSED, p);
			mouse(c, MouseEvent.MOUSE_RELEASED, p);
			mouse(c, MouseEvent.MOUSE_MOVED, q);
			Text tip = c.getTip(400, 300);
			// Values are removed so only event kinds and cells remain, followed by whether a tip
			// is up after the move to q.
			got[style - 1] = ev.toString().replaceAll("=[0-9.]+", "") + " tip " + (tip != null);
		}
		// 1 follows the mouse, and a press clicks what it is over; 2 and 3 react to the press alone,
		// 2 keeping the clicked point's tip
		assertEquals(Arrays.asList("[over 1,3, click 1,3, out 1,3, over 2,5] tip true",
				"[click 1,3] tip true", "[click 1,3] tip false"), Arrays.asList(got));
	}

	@Test
	void overAndOutNameTheSameNodeOfAThreeDHeatMap() {
		JFCChart c = ChartKit.chart(12);
		ChartKit.paint(c);
		List<String> ev = listen(c);
		TableModel t = DemoTable.table(518);
		// The first polygon of the heat map's cell (1,2) gives the outline whose vertices are
		// probed.
		Polygon cell = ((Polygon[])c.getCore().getChartPrimitiveFromRowColumn(1, 2).area)[0];
		// the cell's outline runs through the nodes (1,3), (1,2), (2,2), (2,3) of the data
		int[][] node = {{1, 3}, {1, 2}, {2, 2}, {2, 3}};
		for (int j = 0; j < 4; j++) {
			ev.clear();
			// Moving onto vertex j must name the data node at that corner, with the table column
			// shifted by one.
			mouse(c, MouseEvent.MOUSE_MOVED, new Point(cell.xpoints[j], cell.ypoints[j]));
			mouse(c, MouseEvent.MOUSE_MOVED, new Point(2, 2));
			String at = node[j][0] + "," + (node[j][1] + 1) + "=" + t.getValueAt(node[j][0], node[j][1] + 1);
			assertEquals(List.of("over " + at, "out " + at), ev);
		}
	}
}
