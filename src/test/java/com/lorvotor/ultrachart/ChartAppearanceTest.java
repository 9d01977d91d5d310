package com.lorvotor.ultrachart;

import static com.lorvotor.ultrachart.ChartKit.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.colormodel.CustomColorModel;
import com.lorvotor.ultrachart.core.colormodel.IColorModel;
import com.lorvotor.ultrachart.core.colormodel.LinearColorModel;
import com.lorvotor.ultrachart.core.colormodel.RandomColorModel;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.data.IChartData;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChartAppearanceTest {

	/** The rectangle around the chart's data boxes. */
	static Rectangle plot(JFCChart c) {
		Rectangle r = null;
		for (Box b : data(c, Box.class))
			r = r == null ? new Rectangle(b.rect) : r.union(b.rect);
		return r;
	}

	/** The top one of the long horizontal green lines (the bottom one lies under the X axis). */
	static Line greenGridLine(JFCChart c) {
		Line top = null;
		for (Primitive p : scene(c))
			if (p instanceof Line l && Color.green.equals(l.drawColor) && l.p1.y == l.p2.y && l.p2.x - l.p1.x > 200
					&& (top == null || l.p1.y < top.p1.y))
				top = l;
		if (top == null)
			throw new AssertionError("no green grid line");
		return top;
	}

	static int bar(JFCChart c, BufferedImage im, int row, int col) {
		for (Box b : data(c, Box.class))
			if (b.row == row && b.column == col)
				return rgb(im, (int) b.rect.getCenterX(), (int) b.rect.getCenterY());
		throw new AssertionError();
	}

	@Test
	void backgroundBorderTitleAxesAndLegendTakeEffect() {
		JFCChart c = chart(ChartType.COLUMN_CHART);
		paint(c);
		Rectangle before = plot(c);
		int titleHeight = text(c, "Copyright 2003 Example Corp.").bounds.height;
		c.setBackground(new Color(250, 240, 10));
		c.getBorderAppearance().setColor(Color.red);
		c.getBorderAppearance().setThickness(4);
		c.getTitleTop().setText("Sales <TODAY_DATE>");
		Font big = new Font("Serif", Font.BOLD, 24);
		c.getTitleTop().setFont(big);
		c.getAxis().getX().getLabels().setVisible(false);
		c.getAxis().getY().getMajorGridLines().setColor(Color.green);
		BufferedImage im = paint(c);
		assertEquals(0xfaf00a, rgb(im, 10, 285));
		assertEquals(0xff0000, rgb(im, 1, 150));
		assertEquals(0xff0000, rgb(im, 398, 2));
		Text title = text(c, "Sales " + DateFormat.getDateInstance(DateFormat.LONG).format(new Date()));
		assertEquals(big, title.labelStyle.getFont());
		assertTrue(title.bounds.height > titleHeight + 5);
		Rectangle after = plot(c);
		assertTrue(after.y > before.y, "a taller title pushes the plot down");
		assertTrue(after.y + after.height > before.y + before.height, "no X labels: the plot reaches lower");
		assertTrue(strings(c).stream().noneMatch(s -> s.startsWith("COL") || s.startsWith("ROW")), strings(c).toString());
		// the Y axis' major grid lines are green, drawn across the plot (its tick marks too)
		Line grid = greenGridLine(c);
		assertEquals(0x00ff00, rgb(im, grid.p1.x + 3, grid.p1.y));
		c.getAxis().getY().getMajorGridLines().setVisible(false);
		paint(c);
		assertThrows(AssertionError.class, () -> greenGridLine(c));
		// a background image is tiled over the chart
		BufferedImage tile = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++)
			tile.setRGB(i % 8, i / 8, 0xff00ff);
		c.getBackgroundAppearance().setImage(tile);
		assertEquals(0xff00ff, rgb(paint(c), 10, 285));
		// the legend sits on the side its location names: 0 top, 1 left, 2 right, 3 bottom
		c.getLegend().setVisible(true);
		for (int loc = 0; loc < 4; loc++) {
			c.getLegend().setLocation(loc);
			paint(c);
			Rectangle p = plot(c), t = text(c, "ROW1").bounds;
			assertTrue(new boolean[] {t.y + t.height <= p.y, t.x + t.width <= p.x, t.x >= p.x + p.width,
					t.y >= p.y + p.height}[loc], loc + ": " + t + " " + p);
		}
		// with no legend font the legend takes the default one
		c.getLegend().setFont(null);
		paint(c);
		text(c, "ROW1");
	}

	@Test
	void colourModelsColourTheBars() {
		JFCChart c = chart(ChartType.COLUMN_CHART);
		ColorAppearance app = c.getColorAppearance();
		app.setScaling(ColorAppearance.SCALE_NONE);
		BufferedImage im = paint(c);
		// linear (the default): from the begin colour on the first row to the end colour on the last
		assertEquals(app.getColorBegin().getRGB() & 0xffffff, bar(c, im, 0, 3));
		assertEquals(app.getColorEnd().getRGB() & 0xffffff, bar(c, im, 2, 3));
		assertEquals(bar(c, im, 0, 0), bar(c, im, 0, 5));
		int linear = bar(c, im, 1, 0);
		c.setColorModel(new LinearColorModel(app));
		assertEquals(linear, bar(c, paint(c), 1, 0));
		// random: each row takes its colour from the appearance's random table
		c.setColorModel(new RandomColorModel(app));
		im = paint(c);
		for (int r = 0; r < 3; r++)
			for (int k = 0; k < 6; k++)
				assertEquals(app.getRandomColors()[r], bar(c, im, r, k));
		// custom: the palette's colours in turn
		app.setCustomPalette(new Color[] {Color.red, Color.green});
		c.setColorModel(new CustomColorModel(app));
		im = paint(c);
		assertEquals(List.of(0xff0000, 0x00ff00, 0xff0000), List.of(bar(c, im, 0, 2), bar(c, im, 1, 2), bar(c, im, 2, 2)));
		// a model of the user's own
		c.setColorModel(new IColorModel() {
			public Color getFillColor(int row, int col, double value) {
				return value > 45 ? Color.cyan : Color.pink;
			}

			public Color getOutlineColor(int row, int col, double value) {
				return Color.black;
			}

			public int getAlpha() {
				return 255;
			}

			public void setData(IChartData data) {
			}
		});
		im = paint(c);
		assertEquals(0x00ffff, bar(c, im, 0, 4));
		assertEquals(Color.pink.getRGB() & 0xffffff, bar(c, im, 0, 0));
	}

	@Test
	void highlightOnTopDrawsTheSameChart() {
		// heat map cells that select one data point each are drawn in full, not as selection marks
		JFCChart c = chart(ChartType.HEAT_MAP_CHART);
		c.getHeatMapChart().setCanSelectDataPointOnly(true);
		BufferedImage base = paint(c);
		c.getTooltips().setHighlightOnTop(true);
		BufferedImage im = paint(c);
		assertArrayEquals(base.getRGB(0, 0, 400, 300, null, 0, 400), im.getRGB(0, 0, 400, 300, null, 0, 400));
	}

	/** Whether the painting differs from base inside a box below and right of (x, y), where a tip appears. */
	static boolean tipAt(JFCChart c, BufferedImage base, int x, int y) {
		BufferedImage im = paint(c);
		for (int j = y + 2; j < y + 14; j++)
			for (int i = x + 2; i < x + 30; i++)
				if (im.getRGB(i, j) != base.getRGB(i, j))
					return true;
		return false;
	}

	@Test
	void tooltipStylesAndCrosshair() {
		// over a bar (row 0, column 2): style 0 never tips, 1 on hover, 2 from a click until the
		// next one, 3 while the button is held
		boolean[][] expected = {
			{false, false, false, false},
			{true, true, true, false},
			{false, true, true, true},
			{false, true, false, false}};
		for (int style = 0; style < 4; style++) {
			JFCChart c = chart(ChartType.COLUMN_CHART);
			c.getTooltips().setDisplay(style);
			BufferedImage base = paint(c);
			Rectangle b = data(c, Box.class).stream().filter(p -> p.row == 0 && p.column == 2).findFirst().get().rect;
			int x = (int) b.getCenterX(), y = (int) b.getCenterY();
			mouse(c, MOUSE_ENTERED, x, y);
			mouse(c, MOUSE_MOVED, x, y);
			boolean[] seen = new boolean[4];
			seen[0] = tipAt(c, base, x, y);
			mouse(c, MOUSE_PRESSED, x, y);
			seen[1] = tipAt(c, base, x, y);
			mouse(c, MOUSE_RELEASED, x, y);
			seen[2] = tipAt(c, base, x, y);
			mouse(c, MOUSE_MOVED, 395, 295);
			seen[3] = tipAt(c, base, x, y);
			assertArrayEquals(expected[style], seen, "style " + style);
		}
		// the crosshair follows the mouse inside the plot and goes when it leaves
		JFCChart c = chart(ChartType.COLUMN_CHART);
		c.getTooltips().setDisplay(0);
		c.setEnableCrossHair(true);
		BufferedImage base = paint(c);
		Rectangle r = c.chartCore.getGridLayer().getInnerBounds();
		int x = r.x + r.width / 3, y = r.y + r.height / 2;
		mouse(c, MOUSE_MOVED, x, y);
		BufferedImage im = paint(c);
		assertEquals(0, rgb(im, x, r.y + 1));
		assertEquals(0, rgb(im, x, r.y + r.height - 1));
		assertEquals(0, rgb(im, r.x + r.width - 1, y));
		// turned off, it goes at once
		c.setEnableCrossHair(false);
		assertEquals(base.getRGB(x, r.y + 1), paint(c).getRGB(x, r.y + 1));
		c.setEnableCrossHair(true);
		mouse(c, MOUSE_MOVED, x, y);
		mouse(c, MOUSE_MOVED, r.x + r.width + 5, y);
		im = paint(c);
		assertEquals(base.getRGB(x, r.y + 1), im.getRGB(x, r.y + 1));
		// a pie has none
		c.setChartType(ChartType.PIE_CHART);
		base = paint(c);
		mouse(c, MOUSE_MOVED, x, y);
		im = paint(c);
		assertEquals(base.getRGB(x, r.y + 1), im.getRGB(x, r.y + 1));
	}
}
