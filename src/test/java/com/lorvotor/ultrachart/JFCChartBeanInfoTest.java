/*
 * Checks JFCChart as a builder tool sees it: the properties and editors its BeanInfo reports, and
 * the Example class driven by reflection. The show helper looks up Example's show(Class, String)
 * method. Each Example test calls it on the event thread, finds the chart in the showing frame
 * through shownChart and find, and disposes that window at the end, so the next test's search does
 * not land on a stale frame. The legend test cannot wait on the event thread while the editor's
 * dialog is open, so it starts show later and polls from the test thread instead.
 */
package com.lorvotor.ultrachart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lorvotor.ultrachart.resources.editor.LegendEditor;

/** The chart at design time: its BeanInfo, and the example as a builder tool (needs a display). */
class JFCChartBeanInfoTest {

	/**
	 * Every descriptor must have both accessors and be bound. Editor names are keyed by property
	 * in a TreeMap, so the string below is in alphabetical order. A property without an editor
	 * class maps to "", and the "Editor" suffix is dropped, so LegendEditor is listed as Legend.
	 */
	@Test
	void beanInfoGivesEveryPropertyWithItsEditor() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(JFCChart.class);
		assertEquals(JFCChart.class, info.getBeanDescriptor().getBeanClass());
		Map<String, String> editors = new TreeMap<>();
		for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
			assertTrue(pd.getReadMethod() != null && pd.getWriteMethod() != null && pd.isBound(), pd.getName());
			Class<?> c = pd.getPropertyEditorClass();
			editors.put(pd.getName(), c == null ? "" : c.getSimpleName().replace("Editor", ""));
		}
		assertEquals(42, editors.size());
		assertEquals("{areaChart=AreaLine, axis=Axes, background=, backgroundAppearance=Back, barChart=Chart3, border=, "
				+ "borderAppearance=Border, bounds=, bubbleChart=BubbleChart, candleChart=Candle, chartType=ChartType, "
				+ "colorAppearance=Color, columnChart=Chart3, data=Data, dataSource=, debugGraphicsOptions=, demoDataSize=Demo, "
				+ "doubleBuffered=, enableCrossHair=, enabled=, font=, foreground=, heatMapChart=Chart3, legend=Legend, "
				+ "lineChart=AreaLine, maximumSize=, minimumSize=, name=, nextFocusableComponent=, opaque=, pieChart=Pie, "
				+ "preferredSize=, scatterChart=Scatter, styleOf3DRotation=Mouse, styleOf3DScaling=Mouse, titleBottom=Title, "
				+ "titleLeft=Title, titleRight=Title, titleTop=Title, tooltips=Tooltip, transform3D=View3D, visible=}",
				editors.toString());
		// The expected map holds 18 different editor names, from AreaLine to View3D, plus "" for
		// the properties that have none.
		assertEquals(18 + 1, editors.values().stream().distinct().count());
	}

	/**
	 * getDeclaredMethod finds the method whatever its access, and setAccessible lets the tests
	 * invoke it.
	 */
	static Method show() throws Exception {
		Method show = Class.forName("Example").getDeclaredMethod("show", Class.class, String.class);
		show.setAccessible(true);
		return show;
	}

	/**
	 * Depth first in component order: a component is tested before its children, the first match
	 * wins, and null means none was found.
	 */
	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			T t = k instanceof Container ? find((Container) k, type) : null;
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Frame.getFrames also lists frames that are hidden or disposed, so only a showing frame
	 * titled with the chart's full class name counts; null if there is none.
	 */
	static JFCChart shownChart() {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle().equals(JFCChart.class.getName()))
				return find(f, JFCChart.class);
		return null;
	}

	@Test
	void exampleShowsTheChart() throws Exception {
		Method show = show();
		// Runs on the event thread; a reflective failure is rethrown unchecked because the
		// Runnable cannot throw checked exceptions.
		SwingUtilities.invokeAndWait(() -> {
			try {
				show.invoke(null, JFCChart.class, null);
				JFCChart chart = shownChart();
				BufferedImage im = new BufferedImage(chart.getWidth(), chart.getHeight(), BufferedImage.TYPE_INT_RGB);
				chart.paint(im.getGraphics());
				// The demo columns fill a good part of the window with colour.
				int coloured = 0;
				for (int y = 0; y < im.getHeight(); y++)
					for (int x = 0; x < im.getWidth(); x++) {
						int p = im.getRGB(x, y);
						// A pixel counts as coloured when its largest and smallest channels differ
						// by more than 60: grey 0x808080 differs by 0 and is not counted, pure red
						// differs by 255 and is.
						if (Math.max(p >> 16 & 255, Math.max(p >> 8 & 255, p & 255)) - Math.min(p >> 16 & 255, Math.min(p >> 8 & 255, p & 255)) > 60)
							coloured++;
					}
				assertTrue(coloured > im.getWidth() * im.getHeight() / 10, "coloured pixels: " + coloured);
				SwingUtilities.getWindowAncestor(chart).dispose();
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The legend's editor opens in a modal dialog; what is chosen there reaches the chart when it closes. */
	@Test
	void exampleEditsTheLegendAndWritesItBack() throws Exception {
		Method show = show();
		// invokeLater, because show stays inside the modal dialog until it closes; invokeAndWait
		// would hold the test thread that has to close it.
		SwingUtilities.invokeLater(() -> {
			try {
				show.invoke(null, JFCChart.class, "legend");
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
		JDialog[] dialog = {null};
		// Polls for up to 100 rounds of 50 ms, about five seconds, reading the window list on the
		// event thread.
		for (int i = 0; i < 100 && dialog[0] == null; i++) {
			Thread.sleep(50);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().equals("legend"))
						dialog[0] = (JDialog) w;
			});
		}
		assertNotNull(dialog[0]);
		JFCChart[] chart = {null};
		SwingUtilities.invokeAndWait(() -> {
			chart[0] = shownChart();
			JComboBox<?> location = find(find(dialog[0], LegendEditor.class), JComboBox.class);
			// The location combo opens on the chart's value, 2, and choosing 3 leaves the chart at
			// 2 while the dialog is still open.
			assertEquals(2, location.getSelectedIndex());
			location.setSelectedIndex(3);
			assertEquals(2, chart[0].getLegend().getLocation());
			dialog[0].dispose();
		});
		// The write-back happens on the event thread after dispose, so the location is re-read
		// there every 20 ms for up to 100 rounds.
		int[] now = {2};
		for (int i = 0; i < 100 && now[0] != 3; i++) {
			Thread.sleep(20);
			SwingUtilities.invokeAndWait(() -> now[0] = chart[0].getLegend().getLocation());
		}
		// The window is disposed before the final check, so a failure does not leave it for the
		// next test.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(chart[0]).dispose());
		assertEquals(3, now[0]);
	}
}
