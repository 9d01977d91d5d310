/*
 * Tests JPVColor's drop-down palette and its cell editor in a shown JFrame, then its bean
 * descriptors. Every Swing call goes through edt, which runs a Callable on the event dispatch
 * thread and rethrows its exception on the test thread. until polls a condition there for about
 * four seconds. show paints the bean once before openPalette, a palette must be open before
 * clickCell or editCell, and close disposes JPVColor.m_cc if set, hides the palette and disposes
 * the frame. Action event IDs land in heard, so a test can tell whether a colour change was
 * announced.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.lorvotor.ui.util.PVColorChooser;

/** JPVColor in a real window (run under Xvfb): the drop-down palette and the cell editor. */
class JPVColorTest {

	JFrame frame;
	JPVColor bean;
	/**
	 * Final but filled by the listener; each test instance starts with an empty list.
	 */
	final List<Integer> heard = new ArrayList<>();

	/**
	 * Wraps invokeAndWait so a value comes back and a checked exception thrown on the EDT is
	 * rethrown on the test thread with its own type.
	 */
	static <T> T edt(Callable<T> c) throws Exception {
		AtomicReference<T> r = new AtomicReference<>();
		AtomicReference<Exception> x = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { r.set(c.call()); } catch (Exception e) { x.set(e); }
		});
		if (x.get() != null) throw x.get();
		return r.get();
	}

	static void until(Callable<Boolean> c) throws Exception {
		// Up to 200 checks with a 20 ms sleep on the test thread between them, about 4 seconds,
		// then one final check that fails with a message.
		for (int i = 0; i < 200 && !edt(c); i++) Thread.sleep(20);
		assertTrue(edt(c), "condition not reached");
	}

	/** Shows the bean in a frame; every test but the BeanInfo one needs a display. */
	void show() throws Exception {
		edt(() -> {
			frame = new JFrame();
			frame.getContentPane().setLayout(new FlowLayout());
			bean = new JPVColor(Color.white);
			bean.addActionListener(e -> heard.add(e.getID()));
			frame.getContentPane().add(bean);
			frame.pack();
			frame.setVisible(true);
			return null;
		});
		// pack and setVisible can return before the window is on screen, so the test waits for
		// isShowing.
		until(() -> bean.isShowing());
		// One paint computes the palette and lets the bean act on input.
		edt(() -> { bean.paint(new BufferedImage(80, 20, BufferedImage.TYPE_INT_RGB).getGraphics()); return null; });
	}

	@AfterEach
	void close() throws Exception {
		if (frame != null) edt(() -> {
			// m_cc is static, so a chooser left open by one test would otherwise carry over into
			// the next.
			if (JPVColor.m_cc != null) JPVColor.m_cc.dispose();
			bean.setPaletteVisible(false);
			frame.dispose();
			return null;
		});
	}

	static void send(Component c, AWTEvent e) throws Exception {
		edt(() -> { c.dispatchEvent(e); return null; });
	}

	static MouseEvent mouse(Component c, int id, int x, int y, int mods, int button) {
		// Uses the current time as the timestamp and a click count of 1.
		return new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, button);
	}

	/** Presses the drop-down zone at the right end of the button and waits for the palette to paint. */
	void openPalette() throws Exception {
		// Press and release at the same point, 8 pixels in from the right edge and at mid-height.
		send(bean, mouse(bean, MouseEvent.MOUSE_PRESSED, bean.getWidth() - 8, bean.getHeight() / 2, InputEvent.BUTTON1_DOWN_MASK, 1));
		send(bean, mouse(bean, MouseEvent.MOUSE_RELEASED, bean.getWidth() - 8, bean.getHeight() / 2, 0, 1));
		assertTrue(edt(() -> bean.isPaletteVisible()));
		until(() -> (bean.m_0 & 0x200000) == 0);
	}

	/** Clicks the palette cell at row, column with the given button. */
	void clickCell(int row, int col, int mods, int button) throws Exception {
		// Example: row 2, column 3 with cell size s is clicked at (m_x + 3s + 3, m_x + 2s + 3),
		// m_x serving as the offset on both axes.
		int x = bean.m_x + col * bean.getCellSize() + 3, y = bean.m_x + row * bean.getCellSize() + 3;
		// Only a MOUSE_CLICKED is sent; the button number and modifiers decide between a pick and
		// an edit.
		send(bean.m_pal, mouse(bean.m_pal, MouseEvent.MOUSE_CLICKED, x, y, mods, button));
	}

	/**
	 * Depth-first search for the first component of the type; a non-null text is compared after a
	 * cast to AbstractButton, so it only suits button types.
	 */
	static <T> T find(Container c, Class<T> type, String text) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (text == null || text.equals(((AbstractButton) k).getText()))) return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, text);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Right-clicks the cell, which opens the chooser on it; the chooser is then set to c. */
	PVColorChooser editCell(int row, int col, Color c) throws Exception {
		clickCell(row, col, InputEvent.BUTTON3_DOWN_MASK, 3);
		PVColorChooser cc = edt(() -> JPVColor.m_cc);
		assertNotNull(cc, "right click opens the chooser");
		assertTrue(edt(cc::isVisible));
		// The palette index is row + col * 7, so cells run down columns of seven: row 4, column 0
		// is 4 and row 1, column 1 is 8.
		assertEquals(bean.getColorAt(row + col * 7), cc.m_old);
		until(cc::isFocused);                  // real focus events settle before the test goes on
		// Sets the colour in the dialog's JColorChooser without pressing any button yet.
		edt(() -> { find(cc.getContentPane(), JColorChooser.class, null).setColor(c); return null; });
		return cc;
	}

	void press(PVColorChooser cc, String button) throws Exception {
		edt(() -> { find(cc.getContentPane(), AbstractButton.class, button).doClick(); return null; });
		until(() -> JPVColor.m_win.isFocused());   // focus goes back to the palette
	}

	Color cell(int i) throws Exception {
		return edt(() -> { bean.initColors(); return bean.getColorAt(i); });
	}

	@Test
	void pickColourFromPalette() throws Exception {
		show();
		openPalette();
		clickCell(2, 3, InputEvent.BUTTON1_DOWN_MASK, 1);
		// Row 2, column 3 is palette index 2 + 3 * 7 = 23.
		Color picked = bean.getColorAt(2 + 3 * 7);
		assertNotEquals(Color.white, picked);
		assertEquals(picked, edt(bean::getColor));
		assertEquals(List.of(JPVColor.CHANGED), heard);
		assertFalse(edt(bean::isPaletteVisible), "a pick closes the palette");
		// Picking the colour the bean already has tells nobody.
		openPalette();
		clickCell(2, 3, InputEvent.BUTTON1_DOWN_MASK, 1);
		// Still only the single event from the first pick.
		assertEquals(List.of(JPVColor.CHANGED), heard);
	}

	@Test
	void editCustomCellThroughChooser() throws Exception {
		show();
		openPalette();
		Color before = cell(4);
		PVColorChooser cc = editCell(4, 0, Color.red);
		press(cc, "OK");
		assertEquals(Color.red, cell(4), "accept stores the colour in the cell");
		assertNull(edt(() -> JPVColor.m_cc));
		assertFalse(edt(cc::isDisplayable), "the chooser is disposed");
		assertTrue(edt(bean::isPaletteVisible));
		// If the cell had been red already, the OK check above would prove nothing.
		assertNotEquals(before, Color.red);

		cc = editCell(4, 0, Color.blue);
		press(cc, "Cancel");
		assertEquals(Color.red, cell(4), "dismiss leaves the cell");
		assertNull(edt(() -> JPVColor.m_cc));
		assertTrue(edt(bean::isPaletteVisible));
		assertEquals(List.of(), heard, "editing a cell does not change the bean's colour");
	}

	@Test
	void closingOrLeavingTheChooserDismisses() throws Exception {
		show();
		openPalette();
		Color before = cell(8);
		PVColorChooser cc = editCell(1, 1, Color.green);
		// WINDOW_CLOSING is sent straight to the dialog in place of a click on its close box.
		send(cc, new WindowEvent(cc, WindowEvent.WINDOW_CLOSING));
		until(() -> JPVColor.m_win.isFocused());
		assertEquals(before, cell(8));
		assertNull(edt(() -> JPVColor.m_cc));
		assertTrue(edt(bean::isPaletteVisible), "the close box keeps the palette");
		// Focus going to another window (not the palette or the button) closes the palette too.
		cc = editCell(1, 1, Color.green);
		// The deactivation is sent without a real focus change, so no other window has to exist.
		send(cc, new WindowEvent(cc, WindowEvent.WINDOW_DEACTIVATED));
		assertEquals(before, cell(8));
		assertNull(edt(() -> JPVColor.m_cc));
		assertFalse(edt(cc::isDisplayable));
		assertFalse(edt(bean::isPaletteVisible));
	}

	@Test
	void editingNeedsEditableAndTheChosenTrigger() throws Exception {
		show();
		edt(() -> { bean.setEditable(false); return null; });
		openPalette();
		// Row 0, column 2 is index 14, the cell the edit key opens on below.
		clickCell(0, 2, InputEvent.BUTTON3_DOWN_MASK, 3);
		assertNull(edt(() -> JPVColor.m_cc), "not editable");
		// After this call the right click no longer opens the chooser and the E key does, as the
		// next two steps check.
		edt(() -> { bean.setEditable(true); bean.setEditableEvents(false, 'E'); return null; });
		clickCell(0, 2, InputEvent.BUTTON3_DOWN_MASK, 3);
		assertNull(edt(() -> JPVColor.m_cc), "right click switched off");
		send(bean.m_pal, new KeyEvent(bean.m_pal, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_E, 'e'));
		PVColorChooser cc = edt(() -> JPVColor.m_cc);
		assertNotNull(cc, "the edit key opens the chooser on the focused cell");
		// The chooser starts from index 14, so the earlier right clicks on row 0, column 2 left
		// that cell focused.
		assertEquals(bean.getColorAt(14), cc.m_old);
	}

	/** A look and feel whose class name lacks the word LookAndFeel. */
	public static class PlainLaf extends MetalLookAndFeel {}

	@Test
	void anyLookAndFeelName() throws Exception {
		LookAndFeel old = UIManager.getLookAndFeel();
		try {
			// The look and feel is global, so the finally block restores it even when the
			// assertion fails.
			UIManager.setLookAndFeel(new PlainLaf());
			assertEquals(Color.white, edt(() -> new JPVColor(Color.white)).getColor());
		} finally {
			UIManager.setLookAndFeel(old);
		}
	}

	@Test
	void beanInfoGivesProperties() throws Exception {
		BeanInfo info = Introspector.getBeanInfo(JPVColor.class);
		PropertyDescriptor[] pds = info.getPropertyDescriptors();
		// Each of the 31 descriptors must have a getter and a setter and be bound; the property
		// name is the failure message.
		assertEquals(31, pds.length);
		for (PropertyDescriptor pd : pds)
			assertTrue(pd.getReadMethod() != null && pd.getWriteMethod() != null && pd.isBound(), pd.getName());
		// Builds the bean through the BeanInfo's bean class and its no-argument constructor, as a
		// builder tool would.
		JPVColor c = (JPVColor) info.getBeanDescriptor().getBeanClass().getDeclaredConstructor().newInstance();
		// The descriptor name is matched exactly as RowCount; get() fails the test if no
		// descriptor has that name.
		PropertyDescriptor rows = List.of(pds).stream().filter(p -> p.getName().equals("RowCount")).findFirst().get();
		rows.getWriteMethod().invoke(c, 9);
		assertEquals(9, c.getRowCount());
		assertNotNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
	}
}
