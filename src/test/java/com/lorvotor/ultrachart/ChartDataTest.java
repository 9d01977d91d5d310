package com.lorvotor.ultrachart;

import static com.lorvotor.ultrachart.ChartKit.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.data.DemoTable;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

class ChartDataTest {

	static TableModel sales() {
		return new DefaultTableModel(new Object[][] {
			{"North", 10, null, 30.0},
			{"South", 20.0, 25, 5.0}}, new Object[] {"Region", "Q1", "Q2", "Q3"});
	}

	/** Labels of the row (series) axis, from left to right: text drawn at a point below the plot. */
	static List<String> seriesLabels(JFCChart c, List<String> of) {
		List<Text> l = new ArrayList<>();
		for (Text t : texts(c))
			if (of.contains(t.textString) && t.bounds.width == 0)
				l.add(t);
		l.sort((a, b) -> a.bounds.x - b.bounds.x);
		List<String> s = new ArrayList<>();
		for (Text t : l)
			s.add(t.textString);
		return s;
	}

	/** The legend's icon next to its text s, read from the scene (the icon comes just before). */
	static Box legendIcon(JFCChart c, String s) {
		List<Primitive> all = scene(c);
		for (int i = 1; i < all.size(); i++)
			if (all.get(i) instanceof Text t && s.equals(t.textString) && t.bounds.width > 0)
				return (Box) all.get(i - 1);
		throw new AssertionError("no legend entry " + s);
	}

	@Test
	void demoChartShowsTitlesAxesBarsAndLegend() {
		JFCChart c = new JFCChart();
		assertEquals(518, c.getDemoDataSize());
		c.setSize(400, 300);
		BufferedImage im = paint(c);
		String today = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
		List<String> s = strings(c);
		assertTrue(s.contains("Example Corp Sales for " + today), s.toString());
		assertTrue(s.contains("Copyright 2003 Example Corp."));
		assertTrue(s.stream().noneMatch(t -> t.contains("<")), s.toString());
		// 518 is size 6 halved: 3 rows of 6 values, one group of bars per row, labelled on the X axis
		assertEquals(List.of("ROW1", "ROW2", "ROW3"), seriesLabels(c, List.of("ROW1", "ROW2", "ROW3")));
		assertEquals(3, s.stream().filter("COL6"::equals).count());
		// each bar stands on the 0.00 line and is as tall as its value on the Y axis' scale
		Text zero = text(c, "0.00"), top = text(c, "55.00");
		double perUnit = (zero.bounds.y - top.bounds.y) / 55.0;
		TableModel demo = DemoTable.table(518);
		List<Box> bars = data(c, Box.class);
		assertEquals(18, bars.size());
		for (Box b : bars) {
			double v = ((Number) demo.getValueAt(b.row, b.column + 1)).doubleValue();
			assertEquals(zero.bounds.y, b.rect.y + b.rect.height, 1);
			assertEquals(v * perUnit, b.rect.height, 2, "bar " + b.row + "," + b.column);
			assertEquals(b.fillColor.getRGB() & 0xffffff, rgb(im, (int) b.rect.getCenterX(), (int) b.rect.getCenterY()));
		}
		// the legend, once shown, lists the rows in the colours of their first bars
		c.getLegend().setVisible(true);
		im = paint(c);
		bars = data(c, Box.class);
		for (Box b : bars)
			if (b.column == 0) {
				Box icon = legendIcon(c, "ROW" + (b.row + 1));
				assertEquals(b.fillColor, icon.fillColor);
				assertEquals(b.fillColor.getRGB() & 0xffffff, rgb(im, (int) icon.rect.getCenterX(), (int) icon.rect.getCenterY()));
				assertTrue(icon.rect.x > bars.get(17).rect.x + bars.get(17).rect.width);
			}
	}

	@Test
	void userDataFromTableAndList() {
		JFCChart c = chart(0);
		c.setDataSource(sales());
		paint(c);
		// the row-label column labels the groups; the null cell has no bar
		assertEquals(List.of("North", "South"), seriesLabels(c, List.of("North", "South")));
		assertEquals(List.of("0,0", "0,2", "1,0", "1,1", "1,2"), cells(data(c, Box.class)));
		// the line bridges the gap: North's polyline goes straight from Q1 to Q3
		c.setChartType(3);
		paint(c);
		List<Polyline> lines = new ArrayList<>();
		for (Primitive p : scene(c))
			if (p instanceof Polyline l && l.points != null && l.points.length > 1)
				lines.add(l);
		assertEquals(2, lines.size());
		int q1 = text(c, "Q1").bounds.x, q3 = text(c, "Q3").bounds.x;
		assertEquals(2, lines.get(0).points.length);
		assertEquals(q1, lines.get(0).points[0].point.x, 1);
		assertEquals(q3, lines.get(0).points[1].point.x, 1);
		assertEquals(3, lines.get(1).points.length);
		// one pie per row; the pie leaves the null out of North's slices and its total
		c.setChartType(4);
		c.getPieChart().setRowIndex(-1);
		paint(c);
		assertEquals(List.of("0,0", "0,2", "1,0", "1,1", "1,2"), cells(data(c, Wedge.class)));
		assertTrue(strings(c).containsAll(List.of("25.00%", "75.00%", "40.00%", "50.00%", "10.00%")), strings(c).toString());
		// a List of rows goes through IListToChartAdapter; columns are named by number
		JFCChart l = chart(0);
		l.setDataSource(Arrays.asList(new Object[] {"North", 10, null, 30.0}, new Object[] {"South", 20.0, 25, 5.0}));
		paint(l);
		assertEquals(List.of("North", "South"), seriesLabels(l, List.of("North", "South")));
		assertEquals(List.of("0,0", "0,2", "1,0", "1,1", "1,2"), cells(data(l, Box.class)));
		assertTrue(strings(l).containsAll(List.of("Column 2", "Column 3", "Column 4")));
	}

	static List<String> cells(List<? extends Primitive> l) {
		TreeSet<String> s = new TreeSet<>();
		for (Primitive p : l)
			s.add(p.row + "," + p.column);
		return new ArrayList<>(s);
	}

	@Test
	void swappedDataKeepsLegendAndBarsInOneColour() {
		JFCChart c = chart(0);
		c.setDataSource(sales());
		c.getColorAppearance().setScaling(ColorAppearance.SCALE_NONE);
		c.getLegend().setVisible(true);
		c.getData().setSwapRowsAndColumns(true);
		paint(c);
		// the quarters become the groups; the legend lists the regions, each in its bars' colour
		assertEquals(List.of("Q1", "Q2", "Q3"), seriesLabels(c, List.of("Q1", "Q2", "Q3")));
		List<Box> bars = data(c, Box.class);
		assertEquals(5, bars.size());
		for (Box b : bars)
			assertEquals(legendIcon(c, b.column == 0 ? "North" : "South").fillColor, b.fillColor, b.row + "," + b.column);
		assertNotEquals(legendIcon(c, "North").fillColor, legendIcon(c, "South").fillColor);
		// demo data follows the same setting
		JFCChart d = chart(0);
		d.getData().setSwapRowsAndColumns(true);
		paint(d);
		assertEquals(List.of("COL1", "COL2", "COL3", "COL4", "COL5", "COL6"),
				seriesLabels(d, List.of("COL1", "COL2", "COL3", "COL4", "COL5", "COL6")));
		assertEquals(18, data(d, Box.class).size());
		assertEquals(6, strings(d).stream().filter("ROW3"::equals).count());
	}

	@Test
	void dataSettingsShapeTheView() {
		JFCChart c = chart(0);
		c.setDataSource(sales());
		DataAppearance data = c.getData();
		// a candle chart refuses the String label column; switching back brings the labels back
		c.setChartType(14);
		paint(c);
		c.setChartType(0);
		paint(c);
		assertEquals(List.of("North", "South"), seriesLabels(c, List.of("North", "South", "Row 1", "Row 2")));
		// a label column that is not text is dropped and still plotted; rows get numbered
		data.setRowLabelsColumn(1);
		paint(c);
		assertEquals(List.of("Row 1", "Row 2"), seriesLabels(c, List.of("North", "South", "Row 1", "Row 2")));
		assertEquals(5, data(c, Box.class).size());
		data.setUseRowLabelsColumn(false);
		paint(c);
		assertEquals(List.of("Row 1", "Row 2"), seriesLabels(c, List.of("North", "South", "Row 1", "Row 2")));
		data.setUseRowLabelsColumn(true);
		data.setRowLabelsColumn(0);
		// rows left out and columns excluded leave the view; labels can be overridden
		data.setRowIncluded(0, false);
		data.setColumnExcluded(3, true);
		data.setRowLabels(new String[] {null, "Sud"});
		paint(c);
		assertEquals(List.of("0,0", "0,1"), cells(data(c, Box.class)));
		assertEquals(List.of("Sud"), seriesLabels(c, List.of("North", "South", "Sud")));
		// zero alignment puts 0 on the value axis; without it the axis starts near the data
		assertTrue(strings(c).contains("0.00"));
		data.setZeroAligned(false);
		paint(c);
		assertFalse(strings(c).contains("0.00"), strings(c).toString());
		data.setMinValue(-10);
		data.setMaxValue(40);
		paint(c);
		assertTrue(strings(c).containsAll(List.of("-10.00", "0.00", "40.00")), strings(c).toString());
		// without a data source the demo data is back, read with the same settings
		c.setDataSource(null);
		paint(c);
		assertFalse(data.getDataBindCalled());
		assertEquals(List.of("Sud", "ROW3"), seriesLabels(c, List.of("ROW1", "Sud", "ROW3")));
	}
}
