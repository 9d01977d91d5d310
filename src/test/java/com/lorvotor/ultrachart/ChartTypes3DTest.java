package com.lorvotor.ultrachart;

import static com.lorvotor.ultrachart.ChartKit.chart;
import static com.lorvotor.ultrachart.ChartKit.paint;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.layers.ChartLayer3D;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.core.util.Matrix3D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChartTypes3DTest {

	/** The scene's data primitives (hit tested, with a cell), in drawing order. */
	static List<Primitive> data(JFCChart c) {
		List<Primitive> l = new ArrayList<>();
		for (Iterator it = c.getCore().getSceneGraph().getEnumerator(); it.hasNext();) {
			Primitive p = (Primitive)it.next();
			if (p.hitMe && p.row >= 0)
				l.add(p);
		}
		return l;
	}

	/** A point inside the primitive's recorded outline, or null. */
	static Point inside(Primitive p) {
		for (Polygon pg : (Polygon[])p.area)
			if (pg != null) {
				Rectangle r = pg.getBounds();
				for (int y = r.y; y < r.y + r.height; y++)
					for (int x = r.x; x < r.x + r.width; x++)
						if (pg.contains(x, y) && pg.contains(x - 2, y - 2) && pg.contains(x + 2, y + 2))
							return new Point(x, y);
			}
		return null;
	}

	/** True when rgb lies between black and c or between c and white, or among the corner colours of a shaded face. */
	static boolean shadeOf(int rgb, Primitive q) {
		if (q instanceof IFGOFF o && o.corners != null) {
			boolean in = true;
			for (int sh = 0; sh < 24; sh += 8) {
				int v = rgb >> sh & 255, lo = 255, hi = 0;
				for (Color k : o.corners) {
					lo = Math.min(lo, k.getRGB() >> sh & 255);
					hi = Math.max(hi, k.getRGB() >> sh & 255);
				}
				in &= v >= lo - 3 && v <= hi + 3;
			}
			return in;
		}
		Color c = q.fillColor;
		int[] p = {rgb >> 16 & 255, rgb >> 8 & 255, rgb & 255}, f = {c.getRed(), c.getGreen(), c.getBlue()};
		for (int end = 0; end < 2; end++) {
			int i = 0;
			double t = -1;
			for (; i < 3; i++) {
				int span = (end == 0 ? 0 : 255) - f[i];
				if (span != 0) {
					t = (double)(p[i] - f[i]) / span;
					break;
				}
			}
			boolean ok = t >= 0 && t <= 1;
			for (i = 0; ok && i < 3; i++)
				ok = Math.abs(f[i] + t * ((end == 0 ? 0 : 255) - f[i]) - p[i]) <= 3;
			if (ok)
				return true;
		}
		return false;
	}

	@Test
	void eachThreeDTypeDrawsItsDataInThePlot() {
		int[] types = {8, 9, 17, 18, 10, 11, 12, 13};
		Class<?>[] kinds = {Box3D.class, Box3D.class, Box3D.class, Box3D.class, IFGOFF.class, IFGOFF.class, IFGOFF.class, Wedge3D.class};
		int[] cells = {18, 18, 18, 18, 18, 18, 10, 6};
		for (int t = 0; t < types.length; t++) {
			JFCChart c = chart(types[t]);
			BufferedImage im = paint(c);
			List<Primitive> d = data(c);
			assertTrue(d.stream().allMatch(kinds[t]::isInstance), "type " + types[t]);
			assertEquals(cells[t], d.stream().map(p -> p.row * 100 + p.column).distinct().count(), "type " + types[t]);
			for (Primitive p : d)
				for (Polygon pg : (Polygon[])p.area)
					if (pg != null)
						for (int i = 0; i < pg.npoints; i++)
							assertTrue(new Rectangle(0, 0, 400, 300).contains(pg.xpoints[i], pg.ypoints[i]), "type " + types[t]);
			// boxes stand inside the grid's volume, not centred on its corner
			Vector3D v = ((ChartLayer3D)c.getCore().getChartLayer()).volume;
			for (Primitive p : d)
				if (p instanceof Box3D b)
					for (Vector3D e : new Vector3D[] {b.p1, b.p2})
						assertTrue(e.x > -0.01 && e.x < v.x + 0.01 && e.y > -0.01 && e.y < v.y + 0.01 && e.z > -0.01 && e.z < v.z + 0.01, "type " + types[t]);
			if (types[t] == 17 || types[t] == 18)
				for (int i = 1; i < d.size(); i++) {
					Box3D a = (Box3D)d.get(i - 1), b = (Box3D)d.get(i);
					// a row's segments lie end to end, up for columns and right for bars
					if (a.row == b.row)
						assertEquals(types[t] == 17 ? a.p2.y : a.p2.x, types[t] == 17 ? b.p1.y : b.p1.x, 0.01);
				}
			// the last one drawn with some room inside is on top there
			Primitive top = null;
			Point pt = null;
			for (int i = d.size(); pt == null && i-- > 0;)
				pt = inside(top = d.get(i));
			assertTrue(shadeOf(im.getRGB(pt.x, pt.y), top), "type " + types[t] + " " + Integer.toHexString(im.getRGB(pt.x, pt.y)) + " " + top.fillColor);
		}
	}

	static void drag(JFCChart c, int mods, int dx, int dy) {
		int b = InputEvent.BUTTON1_DOWN_MASK;
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, b | mods, 200, 150, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, b | mods, 200, 150, 0, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, 0, b | mods, 200 + dx, 150 + dy, 0, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, 0, mods, 200 + dx, 150 + dy, 1, false, MouseEvent.BUTTON1));
	}

	/** Where the columns are drawn: the bounds of all their outlines. */
	static Rectangle drawn(JFCChart c) {
		paint(c);
		Rectangle r = null;
		for (Primitive p : data(c))
			for (Polygon pg : (Polygon[])p.area)
				r = r == null ? pg.getBounds() : r.union(pg.getBounds());
		return r;
	}

	@Test
	void threeDPiesPerRowFollowSwappedData() {
		JFCChart c = chart(13);
		c.getPieChart().setRowIndex(-1);
		c.getData().setSwapRowsAndColumns(true);
		paint(c);
		List<Primitive> w = data(c);
		assertEquals(18, w.size());                                  // six pies of three slices
		assertEquals(6, w.stream().map(p -> p.row).distinct().count());
		// a chosen row is drawn alone
		c.getPieChart().setRowIndex(2);
		paint(c);
		w = data(c);
		assertEquals(3, w.size());
		assertTrue(w.stream().allMatch(p -> p.row == 2));
	}

	@Test
	void valueAxisLabelsItsMaximum() {
		JFCChart c = chart(9);
		c.getData().setMinValue(0);
		c.getData().setMaxValue(100);
		paint(c);
		assertTrue(ChartKit.strings(c).containsAll(List.of("0.00", "50.00", "100.00")), ChartKit.strings(c).toString());
	}

	@Test
	void dragRotatesAndScalesAsTheStylesSay() {
		JFCChart c = chart(9);
		Rectangle r0 = drawn(c);
		// by default Shift rotates and Ctrl scales; a plain drag does neither
		drag(c, 0, -20, -20);
		assertEquals(r0, drawn(c));
		drag(c, InputEvent.SHIFT_DOWN_MASK, -20, -20);
		// up 20 of 400 wide turns 18 degrees about X, left 20 of 300 high 24 about Y
		assertEquals(342, c.getTransform3D().getXRotation());
		assertEquals(36, c.getTransform3D().getYRotation());
		Rectangle r1 = drawn(c);
		assertNotEquals(r0, r1);
		drag(c, InputEvent.CTRL_DOWN_MASK, -20, -20);
		// 40 px back of 400 takes 20 off the scale of 50
		assertEquals(30f, c.getTransform3D().getScale());
		Rectangle r2 = drawn(c);
		assertEquals(r1.width * 3 / 5.0, r2.width, 3);
		assertEquals(r1.height * 3 / 5.0, r2.height, 3);
		c.setStyleOf3DRotation(JFCChart.DRAG);
		c.setStyleOf3DScaling(JFCChart.NONE);
		drag(c, 0, 0, 10);
		assertEquals(333, c.getTransform3D().getXRotation());
		drag(c, InputEvent.CTRL_DOWN_MASK, 30, 30);
		assertEquals(30f, c.getTransform3D().getScale());
	}

	@Test
	void everyViewFillsTheNearFacesAndDrawsFarBoxesFirst() {
		// outward normals of the box faces 0 to 5: bottom, left, back, top, front, right
		int[][] n = {{0, -1, 0}, {-1, 0, 0}, {0, 0, -1}, {0, 1, 0}, {0, 0, 1}, {1, 0, 0}};
		for (int type : new int[] {8, 9, 17, 18}) {
			JFCChart c = chart(type);
			for (int xr = 0; xr < 360; xr += 15)
				for (int yr = 0; yr < 360; yr += 15) {
					c.getTransform3D().setXRotation(xr);
					c.getTransform3D().setYRotation(yr);
					paint(c);
					// the view the renderer sets up: depth grows away from the viewer
					Matrix3D m = new Matrix3D();
					m.xrot(xr + 180);
					m.yrot(yr);
					int front = 0, filled = 0;
					boolean edge = false;
					for (int f = 0; f < 6; f++) {
						float depth = m.zx * n[f][0] + m.zy * n[f][1] + m.zz * n[f][2];
						edge |= Math.abs(depth) < 1e-3;
						front |= depth < 0 ? 1 << f : 0;
					}
					if (edge)
						continue;
					ChartCore core = c.getCore();
					String at = "type " + type + " x " + xr + " y " + yr;
					// the last three faces drawn are filled: those that face the viewer
					for (int i = 0; i < 3; i++)
						filled |= 1 << (core.order >> i * 4 & 7);
					assertEquals(front, filled, at);
					// rows lie along z; columns along x, or along y for bars and column stacks
					assertEquals(m.zz > 0, core.flipRow, at);
					assertEquals((type == 8 || type == 17 ? m.zy : m.zx) > 0, core.flipCol, at);
				}
		}
	}
}
