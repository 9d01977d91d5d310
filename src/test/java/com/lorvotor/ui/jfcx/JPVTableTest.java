/*
 * Tests JPVTable in a real frame. Most input is dispatched on the event thread. Robot keys are
 * used where Swing holds keys back while the focus moves, with until polling for the result. The
 * tests cover typing into cells, commit, cancel, veto, check-box toggles, F2 and Escape, header
 * sorting with its icon, Insert and Delete rows, locale rendering, PVTableEditor conversions and
 * listener events, how clicks and focus loss end edits, and renderer colours. The frame field is
 * shared with close, which disposes it after each test; the static robot is created once, on first
 * use.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVColorTest.until;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JPVTableTest {

	JFrame frame;
	static Robot robot;

	@AfterEach
	void close() throws Exception {
		if (frame != null) SwingUtilities.invokeAndWait(frame::dispose);
	}

	/** Runs on the event thread: what it dispatches is handled when it returns. */
	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static boolean editorHasFocus(JPVTable t) {
		// The edit must be running and its component must hold the keyboard focus.
		return t.isEditing() && t.getEditorComponent().isFocusOwner();
	}

	/** Real key strokes, held back by Swing while the focus is moving. */
	static void robotKeys(int... codes) throws Exception {
		if (robot == null) robot = new Robot();
		for (int c : codes) {
			robot.keyPress(c);
			robot.keyRelease(c);
		}
	}

	/** Shows the component in a frame and gives the table the keyboard. */
	JPVTable show(Component c, JPVTable t) throws Exception {
		edt(() -> {
			frame = new JFrame();
			frame.add(c);
			frame.setSize(500, 300);
			frame.setVisible(true);
			t.requestFocusInWindow();
		});
		// The focus request is repeated while polling, because a new window may not take the focus
		// at the first request.
		until(() -> {
			t.requestFocusInWindow();
			return t.isFocusOwner();
		});
		return t;
	}

	JPVTable show(JPVTable t) throws Exception {
		// The table is wrapped in a scroll pane, so its header has a place to show.
		return show(new JScrollPane(t), t);
	}

	static void key(Component c, int code, char ch) throws Exception {
		edt(() -> {
			// Keys without a character, such as Insert, send no KEY_TYPED event.
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, ch));
			if (ch != KeyEvent.CHAR_UNDEFINED)
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, ch));
		});
	}

	static void type(Component c, String s) throws Exception {
		for (char ch : s.toCharArray()) key(c, KeyEvent.getExtendedKeyCodeForChar(ch), ch);
	}

	/** Quick clicks: all their presses and releases come before the focus moves. */
	static void click(Component c, int x, int y, int count) throws Exception {
		edt(() -> {
			// The click count rises with each click, so a second click is seen as a double click.
			for (int i = 1; i <= count; i++)
				for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
					c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
							x, y, i, false, MouseEvent.BUTTON1));
		});
	}

	static void clickCell(JPVTable t, int row, int col, int count) throws Exception {
		Rectangle r = t.getCellRect(row, col, false);
		click(t, r.x + r.width / 2, r.y + r.height / 2, count);
	}

	static Date day(int y, int m, int d) {
		// Months are given from 1 and converted to Calendar's months, which start at 0.
		return new GregorianCalendar(y, m - 1, d).getTime();
	}

	static PVTableModel model() {
		// Two rows with the columns String, Boolean, Date and Double.
		return new PVTableModel(new Object[][] {
				{"bolt", true, day(2024, 3, 1), 1.5},
				{"nut", false, day(2023, 1, 9), 1234.25}},
				new Object[] {"Name", "Done", "When", "Price"});
	}

	/** The text the table's renderer shows for a cell. */
	static String text(JPVTable t, int row, int col) {
		return ((JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col)).getText();
	}

	@Test
	void typeIntoCellsCommitCancelToggleEditDatesAndVeto() throws Exception {
		PVTableModel m = model();
		JPVTable t = show(new JPVTable(m));
		edt(() -> t.changeSelection(0, 0, false, false));
		// Typing on a selected cell starts an edit in a JPVEdit, and the typed text becomes the
		// cell's text.
		type(t, "washer");
		assertTrue(t.getEditorComponent() instanceof JPVEdit);
		key(t, KeyEvent.VK_ENTER, '\n');
		assertFalse(t.isEditing());
		assertEquals("washer", m.getValueAt(0, 0));
		assertEquals(1, t.getSelectedRow());            // Enter moves on

		edt(() -> t.changeSelection(1, 3, false, false));
		type(t, "7x");
		// Escape throws away "7x", and the cell keeps 1234.25.
		key(t, KeyEvent.VK_ESCAPE, (char) 27);
		assertFalse(t.isEditing());
		assertEquals(1234.25, m.getValueAt(1, 3));

		edt(() -> { t.setLocale(Locale.GERMANY); t.changeSelection(0, 2, false, false); });
		// In the German locale the date reads dd.MM.yyyy, so the digits fill day 24, month 12 and
		// the year.
		type(t, "24122030");                            // dd.MM.yyyy
		assertTrue(t.getEditorComponent() instanceof JPVDate);
		key(t, KeyEvent.VK_ENTER, '\n');
		assertEquals(day(2030, 12, 24), m.getValueAt(0, 2));

		int[] asked = {-1, 0};
		PVTableEditorListener veto = new PVTableEditorListener() {
			// Returning false vetoes the edit. The column is read inside the call to show the
			// target cell is already set.
			public boolean beforeStart(ChangeEvent e) { asked[0] = t.getEditingColumn(); return false; }
			public void started(ChangeEvent e) { asked[1]++; }
			public void editingStopped(ChangeEvent e) {}
			public void editingCanceled(ChangeEvent e) {}
		};
		// true adds the listener; the later call with false removes it.
		edt(() -> t.editorListener(veto, true));
		edt(() -> t.changeSelection(0, 3, false, false));
		type(t, "9");
		assertFalse(t.isEditing());
		assertEquals(1.5, m.getValueAt(0, 3));
		assertEquals(3, asked[0]);                      // asked with the target cell set
		assertEquals(0, asked[1]);

		edt(() -> t.editorListener(veto, false));       // last: the check box takes the focus
		clickCell(t, 1, 1, 1);
		assertEquals(true, m.getValueAt(1, 1));
		clickCell(t, 1, 1, 1);
		assertEquals(false, m.getValueAt(1, 1));
	}

	@Test
	void f2EditsFromTheEndAndEscapeWithNoEditWritesNothing() throws Exception {
		PVTableModel m = model();
		JPVTable t = show(new JPVTable(m));
		int[] updates = {0};
		m.addTableModelListener(e -> updates[0]++);
		edt(() -> t.changeSelection(0, 2, false, false));
		robotKeys(KeyEvent.VK_ESCAPE);                  // on as Enter
		until(() -> t.getSelectedRow() == 1);
		assertFalse(t.isEditing());
		// The model fires no update, because no value was written.
		assertEquals(0, updates[0]);
		edt(() -> t.changeSelection(0, 3, false, false));
		robotKeys(KeyEvent.VK_F2);
		until(() -> editorHasFocus(t));
		// F2 puts the caret at the end of "1.5". Backspace leaves "1.", and "25" makes it "1.25".
		robotKeys(KeyEvent.VK_BACK_SPACE, KeyEvent.VK_2, KeyEvent.VK_5, KeyEvent.VK_ENTER);
		until(() -> !t.isEditing());
		assertEquals(1.25, m.getValueAt(0, 3));         // 1.5 less its 5, then 25
	}

	@Test
	void headerClickSortsWithIconAndInsertDeleteKeysManageRows() throws Exception {
		PVTableModel m = model();
		m.addRow(new Object[] {"pin", true, day(2020, 1, 1), 9.0});
		JPVTable t = show(new JPVTable(m));
		Rectangle r = t.getTableHeader().getHeaderRect(3);
		click(t.getTableHeader(), r.x + r.width / 2, r.y + 5, 1);
		// Prices sorted descending put 1234.25 first.
		assertEquals(1234.25, m.getValueAt(0, 3));      // first click sorts descending
		Object icon = ((JLabel) t.getColumnModel().getColumn(3).getHeaderRenderer()).getIcon();
		// The icon's value is at most 3 after the descending sort and above 3 after the ascending
		// one.
		assertFalse(((JPVTable.Icon3) icon).value > 3);
		click(t.getTableHeader(), r.x + r.width / 2, r.y + 5, 1);
		assertEquals(1.5, m.getValueAt(0, 3));
		icon = ((JLabel) t.getColumnModel().getColumn(3).getHeaderRenderer()).getIcon();
		assertTrue(((JPVTable.Icon3) icon).value > 3);   // the icon turns to ascending
		assertNull(((JLabel) t.getColumnModel().getColumn(0).getHeaderRenderer()).getIcon());

		edt(() -> t.changeSelection(1, 0, false, false));
		edt(() -> { t.setEnableInsertKey(true); t.setEnableDeleteKey(true); });
		// After the ascending sort the rows are bolt, pin, nut, and row 1 (pin) has the focus.
		// Insert puts a blank row at 2 and pushes nut to 3; Delete on row 0 then removes bolt,
		// leaving pin first.
		key(t, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		assertEquals(4, m.getRowCount());
		assertNull(m.getValueAt(2, 0));                 // a blank row below the focus row
		assertEquals("nut", m.getValueAt(3, 0));
		edt(() -> t.changeSelection(0, 0, false, false));
		key(t, KeyEvent.VK_DELETE, (char) 127);
		assertEquals(3, m.getRowCount());
		assertEquals("pin", m.getValueAt(0, 0));
	}

	@Test
	void numbersAndDatesRenderInTheTablesLocale() {
		JPVTable t = new JPVTable(model());
		t.setLocale(Locale.GERMANY);
		// German uses '.' for grouping and ',' for decimals, and dates use the short form.
		assertEquals("1.234,25", text(t, 1, 3));
		assertEquals("01.03.24", text(t, 0, 2));
		assertEquals("bolt", text(t, 0, 0));
		t.setLocale(Locale.US);
		assertEquals("1,234.25", text(t, 1, 3));
		assertEquals("3/1/24", text(t, 0, 2));
	}

	/** An editor as the table drives it: the cell's value in, keys, then the value out. */
	static Object edit(PVTableEditor e, Object value, String keys) {
		// No table is given; the editor is loaded with the cell's value for row 0, column 0.
		Component comp = e.getTableCellEditorComponent(null, value, true, 0, 0);
		comp.setLocale(Locale.US);
		comp.setSize(80, 16);
		e.start(0);
		boolean first = true;
		for (char c : keys.toCharArray()) {
			int code = c == '\b' ? KeyEvent.VK_BACK_SPACE : KeyEvent.VK_UNDEFINED;
			// The first key and Backspace go in as KEY_PRESSED, the rest as KEY_TYPED. Only the
			// first key is flagged as the one that starts the edit. For "abc\b", 'a' is pressed,
			// 'b' and 'c' are typed, and the Backspace is pressed.
			e.tableKey(new KeyEvent(new JPanel(), first || c == '\b' ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_TYPED, 0, 0, code, c), first);
			first = false;
		}
		return e.getCellEditorValue();
	}

	@Test
	void editorsGiveTheirTypeAndRefuseTextThatIsNone() {
		// Backspace on "old" gives "" for TEXT but null for TEXT_NULL.
		assertEquals("", edit(new PVTableEditor(JPVTable.TEXT), "old", "\b"));
		assertNull(edit(new PVTableEditor(JPVTable.TEXT_NULL), "old", "\b"));
		// The first key replaces "old" instead of appending to it, so "abc" then Backspace gives
		// "ab".
		assertEquals("ab", edit(new PVTableEditor(JPVTable.TEXT), "old", "abc\b"));
		assertEquals('q', edit(new PVTableEditor(JPVTable.CHARACTER), 'x', "q"));
		assertEquals(12, edit(new PVTableEditor(JPVTable.INTEGER), 5, "12"));
		assertEquals((byte) 5, edit(new PVTableEditor(JPVTable.BYTE), (byte) 5, "300"));  // out of range: the old value stays
		assertEquals(5, edit(new PVTableEditor(JPVTable.INTEGER), 5, "1.5"));              // not whole: the old value stays
		assertEquals(2.5f, edit(new PVTableEditor(JPVTable.FLOAT), 5f, "2.5"));
		// An emptied double cell gives null.
		assertNull(edit(new PVTableEditor(JPVTable.DOUBLE), 5.0, "\b"));
		assertEquals("cog", edit(new PVTableEditor(JPVTable.COMBO), "nut", "cog"));

		PVTableEditor d = new PVTableEditor(JPVTable.DOUBLE);
		assertEquals(5.0, edit(d, 5.0, "1.2.3"));       // not a number: the old value stays
		// The edit "1.2.3" is not a number, so stopCellEditing refuses to stop.
		assertFalse(d.stopCellEditing());
		edit(d, 5.0, "1.25");
		int[] stopped = {0};
		d.addCellEditorListener(new javax.swing.event.CellEditorListener() {
			public void editingStopped(ChangeEvent e) { stopped[0]++; }
			public void editingCanceled(ChangeEvent e) { stopped[0] += 10; }
		});
		assertTrue(d.stopCellEditing());
		d.doEvent(false);
		// One stop counts 1 and one cancel counts 10. doEvent(false) delivers the cancel, so the
		// total is 11.
		assertEquals(11, stopped[0]);

		// the loaded value shows in the locale, without grouping
		PVTableEditor g = new PVTableEditor(JPVTable.DOUBLE);
		JPVEdit c = (JPVEdit) g.getTableCellEditorComponent(null, 1234.5, true, 0, 0);
		c.setLocale(Locale.GERMANY);
		// Loading again after the locale change shows the value in German format.
		g.getTableCellEditorComponent(null, 1234.5, true, 0, 0);
		assertEquals("1234,5", c.getText());
		assertEquals(1234.5, g.getCellEditorValue());

		PVTableEditor b = new PVTableEditor(JPVTable.BOOLEAN);
		// A space typed on false toggles it to true.
		assertEquals(true, edit(b, false, " "));
		b.getTableCellEditorComponent(null, true, true, 0, 0);
		b.doEvent(true);                                 // toggles from the cell's value
		assertEquals(false, b.getCellEditorValue());
	}

	@Test
	void clickedEditorsTakeTheKeysAndHandEndKeysBack() throws Exception {
		PVTableModel m = model();
		JPVTable t = new JPVTable(m);
		JButton other = new JButton("other");
		JPanel p = new JPanel(new java.awt.BorderLayout());
		p.add(new JScrollPane(t));
		p.add(other, java.awt.BorderLayout.SOUTH);
		show(p, t);
		clickCell(t, 0, 0, 1);
		// A single click selects a text cell without editing it.
		assertFalse(t.isEditing());                     // text needs a double click
		clickCell(t, 0, 0, 2);                          // a quick double click keeps its editor
		until(() -> editorHasFocus(t));
		assertTrue(t.isEditing());
		robotKeys(KeyEvent.VK_S, KeyEvent.VK_DOWN);     // typed at the text's end; Down goes to the table
		until(() -> !t.isEditing() && t.isFocusOwner());
		// The typed "s" is appended to "bolt".
		assertEquals("bolts", m.getValueAt(0, 0));

		clickCell(t, 1, 0, 2);
		until(() -> editorHasFocus(t));
		robotKeys(KeyEvent.VK_X);
		until(() -> ((JPVEdit) t.getEditorComponent()).getText().equals("nutx"));
		clickCell(t, 0, 3, 1);                          // a click elsewhere ends the edit
		assertFalse(t.isEditing());
		assertEquals("nutx", m.getValueAt(1, 0));
		until(t::isFocusOwner);

		// a focus loss ends a text edit, not a button's
		edt(() -> t.changeSelection(1, 0, false, false));
		type(t, "gear");
		edt(other::requestFocusInWindow);
		until(other::isFocusOwner);
		assertFalse(t.isEditing());
		assertEquals("gear", m.getValueAt(1, 0));
		// Column 0 now edits with a button editor.
		t.getColumnModel().getColumn(0).setCellEditor(new PVTableEditor(JPVTable.BUTTON));
		clickCell(t, 1, 0, 1);
		assertTrue(t.getEditorComponent() instanceof JPVButton);
		// The focus may settle on the table or on the button.
		until(() -> t.isFocusOwner() || t.getEditorComponent().isFocusOwner());
		edt(other::requestFocusInWindow);
		until(other::isFocusOwner);
		// The button edit survives the focus moving to the other button.
		assertTrue(t.isEditing());
	}

	@Test
	void cellsTakeSelectionFocusAndBandColours() {
		JPVTable t = new JPVTable(new PVTableModel(6, 2));
		t.setBackground(Color.white);
		t.setSelectionBackground(Color.blue);
		t.setBackground2(Color.pink);
		// A band delta of 2 colours rows in pairs: rows 0-1 are white, 2-3 pink and 4-5 white.
		t.setBackground2Delta(2);
		PVTableRenderer r = new PVTableRenderer(JPVTable.TEXT);
		Color[] rows = new Color[6];
		for (int i = 0; i < 6; i++) rows[i] = r.getTableCellRendererComponent(t, "x", false, false, i, 0).getBackground();
		assertArrayEquals(new Color[] {Color.white, Color.white, Color.pink, Color.pink, Color.white, Color.white}, rows);
		// A selected cell uses the selection background instead of its band colour.
		assertEquals(Color.blue, r.getTableCellRendererComponent(t, "x", true, false, 2, 0).getBackground());
		t.setFocusCellBackground(Color.green);
		assertEquals(Color.green, r.getTableCellRendererComponent(t, "x", false, true, 2, 0).getBackground());
		t.setFocusCellBorder(new javax.swing.border.LineBorder(Color.red));
		// The focused cell's label takes the table's focus cell border.
		assertEquals(t.getFocusCellBorder(), ((JLabel) r.getTableCellRendererComponent(t, "x", false, true, 2, 0)).getBorder());
		r.setBackground(Color.gray);                    // a column colour wins over the bands
		assertEquals(Color.gray, r.getTableCellRendererComponent(t, "x", false, false, 2, 0).getBackground());

		PVTableRenderer b = new PVTableRenderer(JPVTable.BUTTON);
		b.setBackground(Color.orange);                  // button cells keep their look when selected
		assertEquals(Color.orange, b.getTableCellRendererComponent(t, "x", true, false, 2, 0).getBackground());
	}
}
