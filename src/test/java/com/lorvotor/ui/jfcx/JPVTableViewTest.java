/*
 * Checks that a JPVTableView passes per-column settings through to its JPVTable, and that
 * row-label button cells take the header's colours, which the view can override. Column types
 * change both the rendered text and the column's editor, and fonts and backgrounds reach each
 * prepared cell. A second test drives a JPVTableViewCustomizer's controls on the event thread,
 * then checks the view's properties and the property-change names the customizer fired.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class JPVTableViewTest {

	/**
	 * Returns the component prepareRenderer builds for the cell, with the view's column font and
	 * colours applied, so no window is needed; the cast assumes each renderer met here is a
	 * JLabel.
	 */
	static JLabel cell(JPVTable t, int row, int col) {
		return (JLabel) t.prepareRenderer(t.getCellRenderer(row, col), row, col);
	}

	@Test
	void columnTypesAndButtonCellsFollowTheView() {
		JPVTableView v = new JPVTableView(JPVTableTest.model());
		JPVTable t = v.getTable();
		// The US locale fixes the formats compared below: with the currency type, 1234.25 renders
		// as "$1,234.25", and after the reset it renders as "1,234.25".
		t.setLocale(Locale.US);
		v.setColumnType(3, JPVTable.CURRENCY, null);
		assertEquals("$1,234.25", cell(t, 1, 3).getText());
		PVTableEditor e = (PVTableEditor) t.getColumnModel().getColumn(3).getCellEditor();
		assertEquals(JPVTable.CURRENCY, e.getType());
		assertTrue(v.getColumnEditor(3) instanceof JPVEdit);
		v.setColumnType(0, JPVTable.COMBO, null);
		assertTrue(v.getColumnEditor(0) instanceof JPVChoice);
		v.setColumnType(3, 0, null);                    // back to the class defaults
		assertEquals("1,234.25", cell(t, 1, 3).getText());
		assertNull(v.getColumnEditor(3));

		v.setColumnFont(0, new Font("Serif", Font.BOLD, 15));
		v.setColumnBackground(0, Color.cyan);
		assertEquals(15, cell(t, 0, 0).getFont().getSize());
		assertEquals(Color.cyan, cell(t, 0, 0).getBackground());

		// row labels are button cells in the header's look, restyled through the view
		v.setFirstColumnStyle(JPVTable.ROWLABELS_DIGITS);
		// Digit row labels count from one, so model row 1 shows "2".
		assertEquals("2", cell(t, 1, 0).getText());
		assertEquals(UIManager.getColor("TableHeader.background"), cell(t, 1, 0).getBackground());
		v.setButtonRendererBackground(Color.orange);
		v.setButtonRendererForeground(Color.blue);
		assertEquals(Color.orange, cell(t, 1, 0).getBackground());
		assertEquals(Color.blue, cell(t, 1, 0).getForeground());
		t.updateUI();                                   // kept over a look-and-feel change
		assertEquals(Color.orange, v.getButtonRendererBackground());
		// Clearing only the background brings back the UIManager header colour while the blue
		// foreground stays, so the two overrides reset independently.
		v.setButtonRendererBackground(null);
		assertEquals(UIManager.getColor("TableHeader.background"), cell(t, 1, 0).getBackground());
		assertEquals(Color.blue, cell(t, 1, 0).getForeground());
	}

	@Test
	void customizerChangesReachTheView() throws Exception {
		JPVTableView v = new JPVTableView();
		JPVTableViewCustomizer c = new JPVTableViewCustomizer();
		List<String> names = new ArrayList<>();
		// All control changes run inside invokeAndWait, so the assertions below see their finished
		// effects on the view.
		SwingUtilities.invokeAndWait(() -> {
			c.setObject(v);
			c.addPropertyChangeListener(e -> names.add(e.getPropertyName() + "=" + e.getNewValue()));
			c.m_c[1].doClick();                          // Insert Key
			c.m_c[12].doClick();                         // Demo Data
			// Selecting index 29 in this combo yields row height 30, as asserted further down.
			c.m_k[6].setSelectedIndex(29);               // row height 30
			c.m_k[8].setSelectedIndex(JPVTable.ROWLABELS_LETTERS);
		});
		assertTrue(v.getEnableInsertKey());
		assertEquals(15, v.getTable().getRowCount());
		assertEquals(30, v.getRowHeight());
		assertEquals(JPVTable.ROWLABELS_LETTERS, v.getFirstColumnStyle());
		assertEquals("B", cell(v.getTable(), 1, 0).getText());
		// distinct keeps the first occurrence of each entry in order, which drops the duplicate
		// reports the combos make.
		assertEquals(List.of("EnableInsertKey=true", "DemoData=true", "RowHeight=30", "FirstColumnStyle=3"),
				names.stream().distinct().toList());    // combo boxes report each change twice
		// the first-column colour buttons need the look-and-feel off
		assertFalse(c.m_b[9].isEnabled());
		// Clicking this checkbox turns the view's look-and-feel flag off, which is what enables
		// the colour button checked next.
		SwingUtilities.invokeAndWait(() -> c.m_c[11].doClick());
		assertFalse(v.getLAF());
		assertTrue(c.m_b[9].isEnabled());
	}
}
