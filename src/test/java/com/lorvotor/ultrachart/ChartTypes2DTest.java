package com.lorvotor.ultrachart;

import static com.lorvotor.ultrachart.ChartKit.*;
import static com.lorvotor.ultrachart.shared.styles.ChartType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.data.DemoTable;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ChartTypes2DTest {

	/** The demo data (size 518): 3 rows of 6 values; view row r, column c is table cell (r, c+1). */
	static final TableModel DEMO = DemoTable.table(518);

	static double v(int r, int c) {
		return ((Number) DEMO.getValueAt(r, c + 1)).doubleValue();
	}

	static double rowSum(int r) {
		double s = 0;
		for (int c = 0; c < 6; c++)
			s += v(r, c);
		return s;
	}

	/** Boxes grouped by row, in column order. */
	static Map<Integer, List<Box>> byRow(List<Box> l) {
		Map<Integer, List<Box>> m = new HashMap<>();
		for (Box b : l)
			m.computeIfAbsent(b.row, k -> new ArrayList<>()).add(b);
		for (List<Box> r : m.values())
			r.sort((a, b) -> a.column - b.column);
		return m;
	}

	@Test
	void each2DTypeDrawsItsShapes() {
		JFCChart c = chart(COLUMN_CHART);
		// column and bar: one box per value, a row's boxes side by side on the same base line
		for (int type : new int[] {COLUMN_CHART, BAR_CHART}) {
			c.setChartType(type);
			BufferedImage im = paint(c);
			List<Box> boxes = data(c, Box.class);
			assertEquals(18, boxes.size());
			for (List<Box> row : byRow(boxes).values())
				for (int i = 1; i < 6; i++) {
					Rectangle a = row.get(i - 1).rect, b = row.get(i).rect;
					if (type == COLUMN_CHART)
						assertTrue(a.y + a.height == b.y + b.height && a.x < b.x);
					else
						assertTrue(a.x == b.x && a.y > b.y);
					int grows = type == COLUMN_CHART ? b.height - a.height : b.width - a.width;
					assertTrue(grows * (v(row.get(i).row, i) - v(row.get(i).row, i - 1)) >= 0);
				}
			for (Box b : boxes)
				assertEquals(b.fillColor.getRGB() & 0xffffff, rgb(im, (int) b.rect.getCenterX(), (int) b.rect.getCenterY()));
		}
		// stacked: a row's boxes stack end to end, each row as long as its sum
		for (int type : new int[] {STACK_COLUMN_CHART, STACK_BAR_CHART}) {
			c.setChartType(type);
			paint(c);
			Map<Integer, List<Box>> rows = byRow(data(c, Box.class));
			assertEquals(3, rows.size());
			double[] len = new double[3];
			for (int r = 0; r < 3; r++) {
				List<Box> row = rows.get(r);
				for (int i = 0; i < 6; i++) {
					Rectangle b = row.get(i).rect;
					len[r] += type == STACK_COLUMN_CHART ? b.height : b.width;
					if (i > 0) {
						Rectangle a = row.get(i - 1).rect;
						if (type == STACK_COLUMN_CHART)
							assertTrue(a.x == b.x && Math.abs(a.y - (b.y + b.height)) <= 1);
						else
							assertTrue(a.y == b.y && Math.abs(a.x + a.width - b.x) <= 1);
					}
				}
			}
			for (int r = 1; r < 3; r++)
				assertEquals(rowSum(r) / rowSum(0), len[r] / len[0], 0.02);
		}
		// line and area: a point per value, higher values higher up, the same in both
		Map<String, Point> linePoints = new HashMap<>();
		for (int type : new int[] {LINE_CHART, AREA_CHART}) {
			c.setChartType(type);
			paint(c);
			List<DataPoint> pts = data(c, DataPoint.class);
			assertEquals(18, pts.size());
			for (DataPoint p : pts) {
				Point q = linePoints.putIfAbsent(p.row + "," + p.column, p.point);
				if (q != null)
					assertEquals(q, p.point);
				for (DataPoint o : pts)
					if (o.row == p.row && o.column > p.column)
						assertTrue(o.point.x > p.point.x && (o.point.y - p.point.y) * (v(o.row, o.column) - v(p.row, p.column)) <= 0);
			}
			Class<? extends Primitive> shape = type == LINE_CHART ? Polyline.class : Polygon.class;
			assertEquals(3, scene(c).stream().filter(shape::isInstance).count());
		}
		// pie, one per row: the slices of a row go round once, sized by value
		c.setChartType(PIE_CHART);
		c.getPieChart().setRowIndex(-1);
		paint(c);
		checkPies(data(c, Wedge.class), 3, 6, false);
		// heat map: cells between neighbouring values tile the plot
		c.setChartType(HEAT_MAP_CHART);
		paint(c);
		List<Box> cells = data(c, Box.class);
		assertEquals(10, cells.size());
		Rectangle all = cells.get(0).rect.union(cells.get(9).rect);
		assertEquals(all.width * all.height, cells.stream().mapToInt(b -> b.rect.width * b.rect.height).sum(), 2 * all.width + 2 * all.height);
		// bubble and scatter: a shape per row; a bubble's size follows the third column
		c.setChartType(SCATTER_CHART);
		paint(c);
		assertEquals(3, data(c, DataPoint.class).size());
		c.setChartType(BUBBLE_CHART);
		paint(c);
		List<Ellipse> bubbles = data(c, Ellipse.class);
		assertEquals(3, bubbles.size());
		bubbles.sort((a, b) -> Double.compare(v(a.row, 2), v(b.row, 2)));
		assertTrue(bubbles.get(0).p2.x < bubbles.get(1).p2.x && bubbles.get(1).p2.x < bubbles.get(2).p2.x);
		// candle, with DemoTable's candle table: body from open to close, white when it closed higher
		c.setChartType(CANDLE_CHART);
		BufferedImage im = paint(c);
		List<Box> bodies = data(c, Box.class);
		assertEquals(DemoTable.candleData.length, bodies.size());
		assertEquals(DemoTable.candleData.length, data(c, Line.class).size());
		for (Box b : bodies) {
			Object[] d = DemoTable.candleData[b.row];
			boolean up = (Double) d[4] > (Double) d[1];
			assertEquals(up ? Color.white : Color.black, new Color(b.fillColor.getRGB()));
			if (b.rect.height > 2)
				assertEquals(up ? 0xffffff : 0, rgb(im, (int) b.rect.getCenterX(), (int) b.rect.getCenterY()));
		}
		assertTrue(strings(c).contains("10-24-01"), strings(c).toString());
	}

	/** Pies of the view's rows: each row's slices go round once, in proportion to the values. */
	static void checkPies(List<Wedge> wedges, int rows, int cols, boolean swapped) {
		assertEquals(rows * cols, wedges.size());
		HashSet<Point> centres = new HashSet<>();
		for (Wedge w : wedges) {
			centres.add(new Point(w.topLeft.x + w.widthHeight.x / 2, w.topLeft.y + w.widthHeight.y / 2));
			double total = 0;
			for (int k = 0; k < cols; k++)
				total += swapped ? v(k, w.row) : v(w.row, k);
			double value = swapped ? v(w.column, w.row) : v(w.row, w.column);
			assertEquals(value / total * 360, -w.angleSweep, 1.5, w.row + "," + w.column);
		}
		assertEquals(rows, centres.size());
		assertEquals(rows, wedges.stream().map(w -> w.row).distinct().count());
	}

	@Test
	void piesPerRowFollowSwappedData() {
		JFCChart c = chart(PIE_CHART);
		c.getPieChart().setRowIndex(-1);
		c.getData().setSwapRowsAndColumns(true);
		paint(c);
		checkPies(data(c, Wedge.class), 6, 3, true);
		// a chosen row is drawn alone
		c.getPieChart().setRowIndex(2);
		paint(c);
		assertTrue(data(c, Wedge.class).stream().allMatch(w -> w.row == 2));
	}

	/** Maps a value to a pixel along one axis, from the first and last of its numeric labels. */
	static double[] scale(List<Text> labels, boolean x) {
		Text a = labels.get(0), b = labels.get(labels.size() - 1);
		double va = Double.parseDouble(a.textString), vb = Double.parseDouble(b.textString);
		double pa = x ? a.bounds.x : a.bounds.y, pb = x ? b.bounds.x : b.bounds.y;
		return new double[] {pa - va * (pb - pa) / (vb - va), (pb - pa) / (vb - va)};
	}

	@Test
	void scatterAndBubbleShapesSitAtTheirAxisValues() {
		for (int type : new int[] {SCATTER_CHART, BUBBLE_CHART}) {
			JFCChart c = chart(type);
			paint(c);
			// numeric labels: the Y axis' share the smallest x, the X axis' the rest
			List<Text> nums = new ArrayList<>();
			for (Text t : texts(c))
				if (t.textString.matches("-?\\d+\\.\\d\\d"))
					nums.add(t);
			int left = nums.stream().mapToInt(t -> t.bounds.x).min().getAsInt();
			double[] sy = scale(nums.stream().filter(t -> t.bounds.x == left).toList(), false);
			double[] sx = scale(nums.stream().filter(t -> t.bounds.x != left).toList(), true);
			List<Point> at = new ArrayList<>();
			for (Primitive p : data(c, Primitive.class))
				at.add(p instanceof DataPoint d ? d.point : new Point(((Ellipse) p).p1.x + ((Ellipse) p).p2.x / 2,
						((Ellipse) p).p1.y + ((Ellipse) p).p2.y / 2));
			assertEquals(3, at.size());
			// both types plot the first value column against the second
			for (int r = 0; r < 3; r++) {
				assertEquals(sx[0] + v(r, 0) * sx[1], at.get(r).x, 2, type + " row " + r);
				assertEquals(sy[0] + v(r, 1) * sy[1], at.get(r).y, 2, type + " row " + r);
			}
		}
	}
}
