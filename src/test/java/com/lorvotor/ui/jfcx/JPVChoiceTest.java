/*
 * Drives JPVChoice in a real JFrame by sending synthetic mouse and key events on the event
 * dispatch thread. The tests then check values, selections, item order, scrolling and the IDs of
 * the action events the component fires. show builds the frame and registers a listener that
 * appends each action event's ID to fired, which the tests inspect. close disposes the frame after
 * each test. pick needs the list already opened with open, because it turns a column and row into
 * panel pixels from bdrW, m_cellW and m_cellH.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Needs a window: run under Xvfb. */
class JPVChoiceTest {
	/**
	 * Set by show; the BeanInfo test never calls show, so close must skip disposal when this is
	 * null.
	 */
	JFrame frame;
	/**
	 * Action event IDs in firing order; JUnit makes a new test instance per method, so each test
	 * starts with an empty list.
	 */
	List<Integer> fired = new ArrayList<>();

	@AfterEach
	void close() throws Exception {
		// invokeAndWait blocks until dispose has run on the EDT, so the next test starts with no
		// window left over.
		if (frame != null) SwingUtilities.invokeAndWait(frame::dispose);
	}

	JPVChoice show(JPVChoice c, String... items) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame = new JFrame();
			frame.setFocusableWindowState(false);     // no focus moves behind the test's back
			// A null layout keeps the setBounds below as the component's real size and position,
			// which the pixel coordinates in pick depend on.
			frame.getContentPane().setLayout(null);
			c.setBounds(10, 10, 150, 22);
			frame.getContentPane().add(c);
			frame.setSize(300, 400);
			frame.setVisible(true);
			// Items are added before the listener is attached, so any events these addItem calls
			// fire are not recorded in fired.
			for (String s : items) c.addItem(s);
			c.addActionListener(e -> fired.add(e.getID()));
		});
		return c;
	}

	static void mouse(Component c, int id, int x, int y, int mods) throws Exception {
		// Dispatches one button-1 event with click count 1 and timestamp 0 straight to c on the
		// EDT, bypassing the system event queue.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(Component c, int x, int y, int mods) throws Exception {
		// The press carries BUTTON1_DOWN_MASK, as a real press would, while the release carries
		// only mods; callers pass CTRL or SHIFT through mods.
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, mods | InputEvent.BUTTON1_DOWN_MASK);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, mods);
	}

	static void key(Component c, int code) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Only a press and a release with CHAR_UNDEFINED are sent, with no KEY_TYPED, so only
			// key-code handling sees them.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		});
	}

	static void type(Component c, String s) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// One KEY_TYPED per character with VK_UNDEFINED, the form in which text input arrives;
			// no press or release events are sent.
			for (char ch : s.toCharArray())
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
		});
	}

	static BufferedImage paint(JComponent p) throws Exception {
		// The image takes the component's current size, so the test can read the painted pixels
		// without a screen capture.
		BufferedImage im = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> { Graphics g = im.getGraphics(); p.paint(g); g.dispose(); });
		return im;
	}

	/** Opens the list with the drop button and paints it once, which arms its mouse handling. */
	static void open(JPVChoice c) throws Exception {
		click(c.getButtonObject(), 3, 3, 0);
		assertTrue(c.isListVisible());
		paint(c.m_panel);
	}

	/** Clicks the list cell in column col, row row. */
	static void pick(JPVChoice c, int col, int row, int mods) throws Exception {
		int b = c.bdrW();
		// The y adds half a cell height so the click lands mid-row: with b = bdrW(), row 2 is
		// clicked at b + 4 + 2.5 cell heights.
		click(c.m_panel, b + 6 + col * c.m_cellW, b + 4 + row * c.m_cellH + c.m_cellH / 2, mods);
	}

	@Test
	void chooseWithMouseAndKeysAndShowTheImage() throws Exception {
		// Items keep insertion order here, so index 1 is apple and index 2 is fig.
		JPVChoice c = show(new JPVChoice(), "pear", "apple", "fig");
		BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = red.getGraphics();
		g.setColor(Color.red);
		g.fillRect(0, 0, 8, 8);
		// kiwi becomes index 3 with an 8x8 all-red image; the red pixel count below depends on
		// that size.
		c.addItem("kiwi", red);
		c.setImageWidth(10);
		open(c);
		pick(c, 0, 1, 0);
		assertEquals("apple", c.getValue());
		assertFalse(c.isListVisible());
		// containsAll checks only that each ID is present, not their order or count; the message
		// shows the recorded IDs on failure.
		assertTrue(fired.containsAll(List.of(JPVChoice.LIST_OPENED, JPVChoice.HIGH_CHANGED, JPVChoice.EDIT_UPDATED, JPVChoice.LIST_CLOSED)), fired.toString());
		key(c.getEditor(), KeyEvent.VK_DOWN);        // Down with the list closed steps the value
		assertEquals("fig", c.getValue());
		open(c);
		// With the value at fig (row 2), Down moves the highlight to kiwi (row 3), which the Enter
		// below picks.
		key(c.m_panel, KeyEvent.VK_DOWN);
		BufferedImage im = paint(c.m_panel);         // kiwi's row shows its image
		// top is the first pixel row of list row 3, bdrW() + 1 + 3 * m_cellH.
		int top = c.bdrW() + 1 + 3 * c.m_cellH, n = 0;
		// Each red pixel inside kiwi's row adds 1 and each outside adds 1000, so a single stray
		// red pixel pushes n past the upper bound.
		for (int x = 0; x < im.getWidth(); x++)
			for (int y = 0; y < im.getHeight(); y++)
				if (im.getRGB(x, y) == Color.red.getRGB()) n += y >= top && y < top + c.m_cellH ? 1 : 1000;
		// n >= 64 needs at least the 8 * 8 image pixels in kiwi's row; n < 1000 proves there are
		// none anywhere else.
		assertTrue(n >= 64 && n < 1000, "red pixels " + n);
		key(c.m_panel, KeyEvent.VK_ENTER);
		assertEquals("kiwi", c.getText());
		assertFalse(c.isListVisible());
	}

	@Test
	void typedTextIsAddedInSortedOrderOnceAndANonEditableBoxSearches() throws Exception {
		JPVChoice c = show(new JPVChoice(), "pear", "apple", "fig");
		// Sort mode 1 reorders the existing items ascending, as the next assertion shows; mode 2
		// at the end gives descending order.
		c.setSorted(1);
		c.setAutoAdd(true);
		assertEquals(List.of("apple", "fig", "pear"), items(c));
		type(c.getEditor(), "kiwi");
		key(c.getEditor(), KeyEvent.VK_ENTER);
		assertEquals(List.of("apple", "fig", "kiwi", "pear"), items(c));
		assertTrue(fired.contains(JPVChoice.LIST_CHANGED));
		c.setValue("");
		type(c.getEditor(), "kiwi");
		key(c.getEditor(), KeyEvent.VK_ENTER);
		assertEquals(4, c.getCount());               // unique items: no second kiwi
		c.setEditable(false);                        // typing now searches the list
		type(c.getEditor(), "f");
		// fig is the only item starting with f, so the search can land only on it.
		assertEquals("fig", c.getValue());
		c.setSorted(2);
		assertEquals(List.of("pear", "kiwi", "fig", "apple"), items(c));
	}

	/**
	 * Copies the items by index into a list so a whole order can be compared with one
	 * assertEquals.
	 */
	static List<Object> items(JPVChoice c) {
		List<Object> l = new ArrayList<>();
		for (int i = 0; i < c.getCount(); i++) l.add(c.getItemAt(i));
		return l;
	}

	@Test
	void multiColumnListAndMultiSelection() throws Exception {
		JPVChoice c = show(new JPVChoice(null, true, true, true), "a", "b", "c", "d", "e", "f");
		c.setColumnCount(2);
		open(c);
		assertEquals(3, c.getRowCount());            // six items in two columns
		pick(c, 1, 1, 0);                            // column 1, row 1 is item 4
		pick(c, 0, 0, InputEvent.CTRL_DOWN_MASK);
		// Item index is col * rows + row, so column 1, row 1 is 1 * 3 + 1 = 4; getSelection
		// returns 0 before 4 even though 4 was picked first.
		assertArrayEquals(new int[] {0, 4}, c.getSelection());
		assertTrue(c.isListVisible());               // a multi-selection list stays open
		pick(c, 0, 2, InputEvent.SHIFT_DOWN_MASK);
		assertTrue(c.isRangeSelection());
		// Shift on item 2 (column 0, row 2) after the ctrl pick on item 0 selects a range that
		// takes in item 1 but not item 3.
		assertTrue(c.isSelected(1) && !c.isSelected(3));
	}

	@Test
	void withTheLookAndFeelOffTheListScrollsWithAJPVScrollBar() throws Exception {
		String[] items = new String[30];
		for (int i = 0; i < 30; i++) items[i] = "item" + i;
		JPVChoice c = show(new JPVChoice(null, false, true, false), items);
		open(c);
		JPVScrollBar sb = (JPVScrollBar) c.getScrollBarObject();
		assertSame(c.m_panel, sb.getParent());
		click(sb, 5, sb.getHeight() - 3, 0);         // the down arrow
		assertEquals(1, c.getTopIndex());
		assertTrue(fired.contains(JPVChoice.LIST_SCROLLED));
		mouse(sb, MouseEvent.MOUSE_PRESSED, 8, 20, InputEvent.BUTTON1_DOWN_MASK);     // drag the thumb to the end
		mouse(sb, MouseEvent.MOUSE_DRAGGED, 8, sb.getHeight(), InputEvent.BUTTON1_DOWN_MASK);
		mouse(sb, MouseEvent.MOUSE_RELEASED, 8, sb.getHeight(), 0);
		// A thumb dragged to the end gives top index 20, so ten of the thirty items fit in the
		// list at once.
		assertEquals(20, c.getTopIndex());
		// Row 0 now holds the item at the top index, item20.
		pick(c, 0, 0, 0);
		assertEquals("item20", c.getValue());
		open(c);
		SwingUtilities.invokeAndWait(() -> c.setTopIndex(5));
		paint(c.m_panel);                            // the bar follows the list when it is drawn
		assertEquals(5, sb.getValue());
	}

	@Test
	void removingAnItemKeepsTheHighlightOnItsItem() throws Exception {
		JPVChoice c = show(new JPVChoice(), "a", "b", "c");
		c.setSelectedIndex(2);
		c.removeItemAt(0);                           // an item before the highlighted one
		// c moved from index 2 to 1, so the selected index must have dropped with it.
		assertEquals("c", c.getItemAt(c.getSelectedIndex()));
		c.removeItemAt(1);                           // the highlighted last item
		// With c gone, the selection falls back to b, now the last item at index 1.
		assertEquals("b", c.getItemAt(c.getSelectedIndex()));
	}

	@Test
	void beanInfoDescribesEveryProperty() throws Exception {
		// Counts the descriptors the Introspector reports, so any change to the bean's published
		// properties changes the expected 50.
		assertEquals(50, Introspector.getBeanInfo(JPVChoice.class).getPropertyDescriptors().length);
	}
}
