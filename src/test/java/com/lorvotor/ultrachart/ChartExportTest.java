/*
 * Checks the chart's output apart from the screen: ChartImageWriter encoding to PNG and JPEG, its
 * handling of unknown types and failing writes, and the HTML image map of ActiveImageRender.
 * Images come from ChartKit; the encoded bytes are read back with ImageIO and compared with the
 * source pixels. The map test builds and draws a ChartCore itself, renders the map, parses the
 * area tags with regular expressions and matches each area to a data primitive of the scene graph.
 */
package com.lorvotor.ultrachart;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.util.ChartImageWriter;
import com.lorvotor.ultrachart.render.ChartRender;
import com.lorvotor.ultrachart.render.activeimage.ActiveImageRender;
import com.lorvotor.ultrachart.render.activeimage.CIMMap;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class ChartExportTest {

	static byte[] encode(BufferedImage im, String type) {
		// Encoding goes to memory, so the bytes can be inspected or decoded straight away.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ChartImageWriter.encode(im, type, out);
		return out.toByteArray();
	}

	static BufferedImage read(byte[] b) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(b));
	}

	@Test
	void encodeWritesPngAndJpegThatImageIOReadsBack() throws Exception {
		BufferedImage im = ChartKit.paint(ChartKit.chart(9));
		BufferedImage png = read(encode(im, "png")), jpg = read(encode(im, "jpeg"));
		// PNG is lossless, so all 400x300 pixels must match exactly; a scansize of 400 reads whole
		// rows.
		assertArrayEquals(im.getRGB(0, 0, 400, 300, null, 0, 400), png.getRGB(0, 0, 400, 300, null, 0, 400));
		assertEquals(400, jpg.getWidth());
		assertEquals(300, jpg.getHeight());
		// lossy, but the same picture
		long diff = 0;
		for (int y = 0; y < 300; y++)
			for (int x = 0; x < 400; x++)
				for (int sh = 0; sh < 24; sh += 8)
					diff += Math.abs((im.getRGB(x, y) >> sh & 255) - (jpg.getRGB(x, y) >> sh & 255));
		assertTrue(diff / (400 * 300 * 3) < 4, "mean difference " + diff / (400 * 300 * 3));
	}

	@Test
	void aTypeWithoutCodecIsWrittenAsJpeg() throws Exception {
		BufferedImage im = ChartKit.paint(ChartKit.chart(0));
		// An unknown type name still yields bytes, and the first ImageIO reader that recognises
		// them must report JPEG.
		byte[] b = encode(im, "nosuch");
		assertEquals("JPEG", ImageIO.getImageReaders(ImageIO.createImageInputStream(new ByteArrayInputStream(b))).next().getFormatName());
		assertEquals(400, read(b).getWidth());
	}

	@Test
	void aWriteThatFailsIsReportedToTheCaller() {
		BufferedImage im = ChartKit.paint(ChartKit.chart(0));
		// This stream fails on every byte, and encode must pass the failure on as a
		// RuntimeException.
		OutputStream full = new OutputStream() {
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		assertThrows(RuntimeException.class, () -> ChartImageWriter.encode(im, "png", full));
		// neither encoder library on the class path
		ClassLoader without = new URLClassLoader(new URL[] {ChartImageWriter.class.getProtectionDomain().getCodeSource().getLocation()},
				ClassLoader.getPlatformClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (name.startsWith("com.sun.media.") || name.startsWith("com.sun.image."))
					throw new ClassNotFoundException(name);
				return super.loadClass(name, resolve);
			}
		};
		// Loading the class and finding encode must still succeed; only the call fails, and
		// reflection wraps whatever encode throws in InvocationTargetException.
		Method encode = assertDoesNotThrow(() -> without.loadClass(ChartImageWriter.class.getName())
				.getMethod("encode", BufferedImage.class, String.class, OutputStream.class));
		assertThrows(InvocationTargetException.class, () -> encode.invoke(null, im, "png", new ByteArrayOutputStream()));
	}

	/** The areas of the map: cell "row,column" and the shape its coords give. */
	static List<Object[]> areas(String html) {
		List<Object[]> l = new ArrayList<>();
		// Each area tag's attributes are scanned for the "(this,row,column," cell, the shape name
		// and the coords.
		Matcher m = Pattern.compile("<area([^>]*)>").matcher(html);
		while (m.find()) {
			String a = m.group(1);
			Matcher cell = Pattern.compile("\\(this,(\\d+),(\\d+),").matcher(a), sh = Pattern.compile("shape='(\\w+)'").matcher(a),
					co = Pattern.compile("coords='([-\\d,]+)'").matcher(a);
			assertTrue(cell.find() && sh.find() && co.find(), a);
			String[] s = co.group(1).split(",");
			int[] c = new int[s.length];
			for (int i = 0; i < s.length; i++)
				c[i] = Integer.parseInt(s[i]);
			Shape shape;
			// rect coords are x1,y1,x2,y2, so 10,20,30,50 gives Rectangle(10,20,20,30); poly
			// coords are read as x,y pairs.
			if (sh.group(1).equals("rect"))
				shape = new Rectangle(c[0], c[1], c[2] - c[0], c[3] - c[1]);
			else {
				assertEquals("poly", sh.group(1));
				Polygon p = new Polygon();
				for (int i = 0; i < c.length; i += 2)
					p.addPoint(c[i], c[i + 1]);
				shape = p;
			}
			l.add(new Object[] {cell.group(1) + "," + cell.group(2), shape});
		}
		return l;
	}

	@Test
	void imageMapHasAnAreaForEachDataShapeInsideTheChart() {
		for (int type : new int[] {0, 9, 13}) {
			// the scene built and drawn as the chart does it, then the map
			JFCChart chart = new JFCChart();
			ChartCore core = new ChartCore(chart);
			core.setChartType(type);
			core.setSize(400, 300);
			core.drawChart();
			new ChartRender(chart).renderChart(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), core.getSceneGraph(), 400, 300);
			CIMMap map = new CIMMap();
			ActiveImageRender.renderChart(core.getSceneGraph(), map);
			String html = map.toString();
			assertTrue(html.contains("<map") && html.contains("</map>"), html);
			List<Object[]> areas = areas(html);
			List<Primitive> data = new ArrayList<>();
			// Only the top-level primitives of the scene are walked here, without their children.
			for (java.util.Iterator it = core.getSceneGraph().getEnumerator(); it.hasNext();) {
				Primitive p = (Primitive)it.next();
				if (p.hitMe && p.row >= 0)
					data.add(p);
			}
			// Types 0 and 9 give 18 areas and type 13 gives 6, one per data primitive.
			assertEquals(type == 13 ? 6 : 18, areas.size(), "type " + type);
			assertEquals(data.size(), areas.size(), "type " + type);
			for (int i = 0; i < areas.size(); i++) {
				Shape s = (Shape)areas.get(i)[1];
				assertEquals(type == 0 ? Rectangle.class : Polygon.class, s.getClass());
				// A 401x301 rectangle admits shapes touching the image's right and bottom edges at
				// 400 and 300.
				assertTrue(new Rectangle(0, 0, 401, 301).contains(s.getBounds()), "type " + type + " " + s.getBounds());
				// the map lists the shapes from the top one down, each at its cell
				Primitive p = data.get(data.size() - 1 - i);
				assertEquals(p.row + "," + p.column, areas.get(i)[0]);
				// A box is probed one pixel inside its top-left corner; other shapes at the point
				// ChartTypes3DTest.inside gives.
				Point in = type == 0 ? new Point(((com.lorvotor.ultrachart.core.primitives.Box)p).rect.getLocation()) : ChartTypes3DTest.inside(p);
				if (type == 0)
					in.translate(1, 1);
				assertTrue(s.contains(in), "type " + type + " " + p.row + "," + p.column);
			}
		}
	}
}
