/*
 * Exercises the chart's property editors the way a builder tool does. rows feeds the parameterized
 * test: each Row names a property, makes one edit through small helpers that drive Swing controls
 * or private fields, and gives the value the chart should then read. Each run goes editor value,
 * preview chart, setter, and a second editor's code. It then compiles that code with javac into
 * the temp directory and compares the result getter by getter in assertSameValue. The remaining
 * tests cover single cases: the data source surviving a data edit, cleared font lists, quotes and
 * backslashes in generated code, and DemoEditor's code.
 */
package com.lorvotor.ultrachart.resources.editor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;
import com.lorvotor.ultrachart.resources.appearance.TooltipAppearance;

/**
 * Each chart property's editor, as a builder tool uses it (needs a display: xvfb-run): it opens on
 * the chart's value, one edit in its panel reaches the editor's preview chart and, written back
 * through the descriptor, the chart; the Java initialization string compiles to an equal value.
 */
class ChartEditorsTest {

	/** A property, an edit made in its editor, and what the chart reads back after it. */
	record Row(String property, Consumer<PropertyEditor> edit, Function<JFCChart, Object> read, Object expected) {
		/**
		 * Names each parameterized run after its property; colorAppearance and scatterChart each
		 * appear in two rows.
		 */
		public String toString() { return property; }
	}

	/**
	 * Helpers that act as a user: doClick(0) presses without a visible delay, and postActionEvent
	 * fires the field's action listeners as pressing Enter would, which setText alone does not do.
	 */
	static void spin(Spin s, int v) { s.m_spin.setValue(v); }
	static void pick(JComboBox<?> c, int i) { c.setSelectedIndex(i); }
	static void click(AbstractButton b) { b.doClick(0); }
	static void type(JTextField t, String s) { t.setText(s); t.postActionEvent(); }

	/**
	 * Every expected value must differ from a fresh chart's value, which the test asserts before
	 * it edits. The chartType row presses at (118, 196).
	 */
	static Stream<Row> rows() {
		return Stream.of(
			new Row("areaChart", e -> spin(((AreaLineEditor) e).m_transparency, 40), c -> c.getAreaChart().getTopLayerTransparency(), 40),
			new Row("lineChart", e -> pick(((AreaLineEditor) e).m_anchor, 3), c -> c.getLineChart().getMidPointAnchors(), 15),
			new Row("axis", e -> spin(((AxesEditor) e).y.lineThickness, 3), c -> c.getAxis().getY().getLineThickness(), 3),
			new Row("backgroundAppearance", e -> pick(((BackEditor) e).m_style, 0), c -> c.getBackgroundAppearance().getImageStyle(), 0),
			new Row("barChart", e -> spin(((Chart3Editor) e).m_spin1, 40), c -> List.of(c.getBarChart().getBarSpacing(), c.getBarChart().getStackStyle()), List.of(40, 0)),
			new Row("columnChart", e -> spin(((Chart3Editor) e).m_spin2, 30), c -> c.getColumnChart().getSeriesSpacing(), 30),
			new Row("heatMapChart", e -> pick(((Chart3Editor) e).m_choice, 2), c -> c.getHeatMapChart().getStyleOfLines(), 2),
			new Row("borderAppearance", e -> spin(((BorderEditor) e).m_width, 4), c -> c.getBorderAppearance().getThickness(), 4),
			new Row("bubbleChart", e -> pick(get(e, "bubbleShapeCombo"), 3), c -> c.getBubbleChart().getBubbleShape(), 3),
			new Row("candleChart", e -> click(((CandleEditor) e).m_volume), c -> c.getCandleChart().getVolumeVisible(), true),
			new Row("chartType", e -> press((Component) e, 1 * 78 + 40, 2 * 78 + 40), JFCChart::getChartType, 9),
			new Row("colorAppearance", e -> pick(((ColorEditor) e).m_model, 2), c -> c.getColorAppearance().getModelStyle(), 2),
			new Row("colorAppearance", e -> pick(((ColorEditor) e).m_depth, 3), c -> c.getColorAppearance().getScalingDepth(), 3),
			new Row("data", e -> click(get(e, "swapRowCol")), c -> c.getData().getSwapRowsAndColumns(), true),
			new Row("demoDataSize", e -> click(((DemoEditor) e).m_one), JFCChart::getDemoDataSize, 518 | 256),
			new Row("legend", e -> pick(((LegendEditor) e).location, 3), c -> c.getLegend().getLocation(), 3),
			new Row("pieChart", e -> click(((PieEditor) e).m_breakAll), c -> c.getPieChart().getBreakAllSlices(), true),
			new Row("scatterChart", e -> click(((ScatterEditor) e).m_lines), c -> c.getScatterChart().getConnectWithLines(), true),
			new Row("scatterChart", e -> type(((ScatterEditor) e).m_charTxt, "\u2605"), c -> c.getScatterChart().getCharacter(), '\u2605'),
			new Row("styleOf3DRotation", e -> e.setAsText("DRAG_ALT"), JFCChart::getStyleOf3DRotation, JFCChart.DRAG_ALT),
			new Row("titleTop", e -> pick(((TitleEditor) e).m_horiz, 1), c -> c.getTitleTop().getHorizontalAlign(), 1),
			new Row("tooltips", e -> pick(((TooltipEditor) e).m_style, 2), c -> c.getTooltips().getDisplay(), 2),
			new Row("transform3D", e -> spin(((View3DEditor) e).m_scale, 80), c -> c.getTransform3D().getScale(), 80f));
	}

	/** A private control of the editor. */
	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) {
		// Looks only in the object's own runtime class; a field declared in a superclass needs the
		// three-argument form, as used for UltraEditor's preview chart.
		return get(o, o.getClass(), name);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, Class<?> c, String name) {
		try {
			// getDeclaredField sees private fields of exactly class c, not inherited ones.
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void press(Component c, int x, int y) {
		// A move followed by a press at the same point with button 1 and no modifiers; no release
		// is sent.
		for (int id : new int[] {MouseEvent.MOUSE_MOVED, MouseEvent.MOUSE_PRESSED})
			c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * JUnit gives each test a fresh directory, where compile writes Gen.java and Gen.class.
	 */
	@TempDir
	Path dir;

	@ParameterizedTest
	@MethodSource("rows")
	void editorEditsTheChartAndWritesCodeForIt(Row row) throws Exception {
		PropertyDescriptor pd = Arrays.stream(Introspector.getBeanInfo(JFCChart.class).getPropertyDescriptors())
				.filter(p -> p.getName().equals(row.property())).findFirst().orElseThrow();
		// Carries the editor's value and its initialization string out of the event-thread block,
		// because compiling happens after it.
		Object[] made = new Object[2];
		SwingUtilities.invokeAndWait(() -> {
			JFCChart chart = new JFCChart();
			// createPropertyEditor passes the chart to the editor's constructor when one takes an
			// Object, else uses the no-argument constructor.
			PropertyEditor ed = pd.createPropertyEditor(chart);
			JDialog dialog = new JDialog();
			try {
				Object before = pd.getReadMethod().invoke(chart);
				// The value is set before the custom panel is built, so the panel opens on the
				// chart's current value.
				ed.setValue(before);
				if (ed.supportsCustomEditor()) {
					dialog.getContentPane().add(ed.getCustomEditor());
					dialog.pack();
					dialog.setVisible(true);
				}
				assertNotEquals(row.expected(), row.read().apply(chart));
				boolean[] fired = {false};
				// The listener is added after setValue, so only the edit itself can set the flag.
				ed.addPropertyChangeListener(ev -> fired[0] = true);
				row.edit().accept(ed);
				assertTrue(fired[0], "the editor reports the edit");
				// The preview chart is a private field declared on UltraEditor, hence the lookup
				// through that class; other editors have none, and the preview check is skipped.
				JFCChart preview = ed instanceof UltraEditor ? get(ed, UltraEditor.class, "m_ch") : null;
				if (preview != null)
					assertEquals(row.expected(), row.read().apply(preview), "the preview shows the edit");
				pd.getWriteMethod().invoke(chart, ed.getValue());
				assertEquals(row.expected(), row.read().apply(chart), "the chart takes the edit");
				made[0] = ed.getValue();
				made[1] = ed.getJavaInitializationString();
				// A second editor built from what the getter now returns must write the same code,
				// so the edit must survive the setter and the getter.
				PropertyEditor again = pd.createPropertyEditor(chart);
				again.setValue(pd.getReadMethod().invoke(chart));
				assertEquals(made[1], again.getJavaInitializationString(), "an editor opened on the edited chart shows the edit");
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			} finally {
				dialog.dispose();
			}
		});
		// Compiled outside the event thread; the result is a separate instance, so it is compared
		// value by value rather than by identity.
		Object built = compile((String) made[1]);
		assertNotNull(built, (String) made[1]);
		assertSameValue(made[0], built, row.property());
	}

	@Test
	void dataEditorKeepsTheChartsDataSource() throws Exception {
		JFCChart chart = new JFCChart();
		javax.swing.table.TableModel model = new javax.swing.table.DefaultTableModel(new Object[][] {{"a", 1.0}}, new Object[] {"L", "V"});
		chart.setDataSource(model);
		PropertyEditor ed = new DataEditor();
		// No dialog here; getCustomEditor builds the panel before its private checkbox is clicked.
		ed.setValue(chart.getData());
		ed.getCustomEditor();
		click(get(ed, "swapRowCol"));
		chart.setData((DataAppearance) ed.getValue());
		assertTrue(chart.getData().getSwapRowsAndColumns());
		// Writing the edited data back must keep the very same table model instance.
		assertSame(model, chart.getDataSource());
	}

	/** A control-click on the selected font name clears the list; the font field keeps that name. */
	@Test
	void clearingTheFontListKeepsTheFontName() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JFCChart chart = new JFCChart();
			ScatterEditor scatter = new ScatterEditor();
			scatter.setValue(chart.getScatterChart());
			TitleEditor title = new TitleEditor();
			title.setValue(chart.getTitleTop());
			PieEditor pie = new PieEditor();
			pie.setValue(chart.getPieChart());
			TooltipEditor tips = new TooltipEditor();
			tips.setValue(chart.getTooltips());
			// FontEditor is built around an UltraEditor owner and takes its font through
			// setFontValue.
			FontEditor font = new FontEditor(new UltraEditor());
			font.setFontValue(chart.getLegend().getFont());
			JList<?>[] lists = {scatter.m_fontList, title.m_fontList, pie.m_fontList, tips.m_fontList, font.fontList};
			JTextField[] fields = {scatter.m_font, title.m_font, pie.m_font, tips.m_font, font.fontName};
			for (int i = 0; i < lists.length; i++) {
				// Selecting index 1 and then removing it leaves the list empty, as the
				// control-click does; index 1 needs at least two fonts installed.
				lists[i].setSelectedIndex(1);
				lists[i].removeSelectionInterval(1, 1);
				assertEquals(lists[i].getModel().getElementAt(1), fields[i].getText());
			}
		});
	}

	/** Double quotes and a backslash in a title or a tooltip format reach the code as written. */
	@Test
	void quotesInTextGiveCodeThatCompiles() throws Exception {
		// The title and tooltip initialization strings must escape the quotes and the backslash,
		// or the compiled literal would differ from the text or fail to compile.
		String text = "Sales \"2024\" in C:\\data";
		JFCChart chart = new JFCChart();
		chart.getTitleTop().setText(text);
		chart.getTooltips().setFormatString(text);
		TitleEditor title = new TitleEditor();
		title.setValue(chart.getTitleTop());
		TooltipEditor tips = new TooltipEditor();
		tips.setValue(chart.getTooltips());
		assertEquals(text, ((TitleAppearance) compile(title.getJavaInitializationString())).getText());
		assertEquals(text, ((TooltipAppearance) compile(tips.getJavaInitializationString())).getFormatString());
	}

	/** A value loaded while the editor shows is the code it writes. */
	@Test
	void demoEditorWritesTheValueItWasGiven() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DemoEditor ed = new DemoEditor();
			JDialog dialog = new JDialog();
			try {
				ed.setValue(10);
				// DemoEditor is itself a component, so it goes into the dialog directly, after
				// being given 10 while hidden.
				dialog.getContentPane().add(ed);
				dialog.pack();
				dialog.setVisible(true);
				// 2048 | 512 | 12 is 2572, so the value set while showing is -2572, and the code
				// must carry that and not the earlier 10.
				ed.setValue(-(2048 | 512 | 12));
				assertEquals("-2572", ed.getJavaInitializationString());
			} finally {
				dialog.dispose();
			}
		});
	}

	/** Compiles the expression against the chart's classes and returns its value. */
	Object compile(String expr) throws Exception {
		// Wraps the expression in a static method returning Object, so primitive results come back
		// boxed.
		String src = "public class Gen { public static Object make() { return " + expr + "; } }";
		Path file = Files.writeString(dir.resolve("Gen.java"), src);
		// The class path is wherever JFCChart's classes were loaded from, a directory or a jar.
		String cp = Path.of(JFCChart.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// With null streams javac uses the standard ones; 0 means success, and the message shows
		// the failing expression.
		assertEquals(0, javac.run(null, null, null, "-nowarn", "-cp", cp, "-d", dir.toString(), file.toString()), expr);
		// A new loader for each call picks up the Gen just written. Its parent is the test's
		// loader, so chart classes resolve to the same Class objects and the getClass check in
		// assertSameValue can pass.
		try (URLClassLoader cl = new URLClassLoader(new java.net.URL[] {dir.toUri().toURL()}, getClass().getClassLoader())) {
			return cl.loadClass("Gen").getMethod("make").invoke(null);
		}
	}

	/** Compares what the getters read, nested appearances getter by getter; the owner link is left out. */
	static void assertSameValue(Object a, Object b, String path) throws ReflectiveOperationException {
		// Values that are not appearances, including arrays, go to deepEquals; appearances must
		// share a class and then agree on every result.
		if (!(a instanceof ChartAppearance)) {
			assertTrue(Objects.deepEquals(a, b), path + ": " + a + " / " + b);
			return;
		}
		assertEquals(a.getClass(), b.getClass(), path);
		// The lookahead skips getters whose names start, after get or is, with Component, Class,
		// NoUpdate, Dirty or Random. getClass is among them, so the recursion never walks into
		// Class objects.
		for (Method m : a.getClass().getMethods())
			if (m.getParameterCount() == 0 && m.getName().matches("(get|is)(?!Component|Class|NoUpdate|Dirty|Random).+"))
				assertSameValue(m.invoke(a), m.invoke(b), path + "." + m.getName());
	}
}
