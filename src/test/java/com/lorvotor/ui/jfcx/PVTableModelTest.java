package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class PVTableModelTest {

	static PVTableModel model() {
		return new PVTableModel(new Object[][] {
				{"pear", 3, null},
				{"Apple", 1, true},
				{"fig", 2, false},
				{"apple", 1, true}},
				new Object[] {"Name", "Qty", null});
	}

	static List<Object> column(PVTableModel m, int col) {
		List<Object> l = new ArrayList<>();
		for (int r = 0; r < m.getRowCount(); r++) l.add(m.getValueAt(r, col));
		return l;
	}

	@Test
	void sortToggleByColumnAndPriority() {
		PVTableModel m = model();
		List<Integer> events = new ArrayList<>();
		m.setFireSort(true);
		m.addTableModelListener(e -> events.add(e.getType()));
		assertTrue(m.sortToggle(1, true));               // first click: column 1, type detected, descending
		assertEquals(List.of(3, 2, 1, 1), column(m, 1));
		assertEquals(-1, m.getSortingAt(1));
		assertTrue(events.contains(PVTableModel.SORT_START) && events.contains(PVTableModel.SORT_END));
		assertTrue(m.sortToggle(1, true));               // second click flips to ascending
		assertEquals(List.of(1, 1, 2, 3), column(m, 1));
		// a second column becomes primary, the first drops to secondary
		m.setSortingCaseOn(true);
		assertTrue(m.sortToggle(0, true));
		assertArrayEquals(new int[] {0, 1, -1}, m.getSortColumns());
		m.setSortingAt(0, 0, true, 1);
		m.sort();
		assertEquals(List.of("Apple", "apple", "fig", "pear"), column(m, 0));
		// nulls first ascending, or last when asked
		m.sortColumn(2, true, 7, 0, 3);
		assertNull(m.getValueAt(0, 2));
		m.setSortingNulls(true);
		m.sortColumn(2, true, 7, 0, 3);
		assertNull(m.getValueAt(3, 2));
		assertEquals(Boolean.FALSE, m.getValueAt(0, 2));
	}

	@Test
	void searchCellsByTypeAndPrefix() {
		PVTableModel m = model();
		assertEquals(2, m.search("2", 1));                      // the column's type (number) is detected
		assertEquals(-1, m.search("9", 1));
		assertEquals(2, m.search("fi", 0, 0, 0, true));         // starts with
		assertEquals(3, m.search("apple", 0, 2, 0, false));     // from a start row
		Point p = m.search(Boolean.FALSE);
		assertEquals(new Point(2, 2), p);                       // x is the row, y the column
		assertNull(m.search("nothing"));
		assertEquals("C", m.getColumnName(2));                  // unnamed column gets a letter
	}

	@Test
	void rowTrackingRecordsModifiedRows() {
		PVTableModel m = model();
		m.setRowTracking(true);
		m.setValueAt("kiwi", 2, 0);
		m.setValueAt(3, 0, 1);                                  // same value: not a change
		assertEquals(new Vector<>(List.of(2)), m.getModVec());
		m.sortColumn(0, true, 2, 0, 3);                          // rows move, ids move with them
		assertEquals(2, m.getOriginalRow(m.search("kiwi", 0)));
		m.insertRow(0, new Object[] {"new", 5, null});
		assertEquals(4, m.getOriginalRow(0));
		m.removeRow(m.getNewPos(1));
		assertTrue(m.getModVec().containsAll(List.of(2, 4, 1)));
		assertEquals(4, m.getRowCount());
		assertEquals(-1, m.getNewPos(1));
	}

	@Test
	void cellAndMovePastTheLastRow() {
		PVTableModel m = model();
		m.setValueAt("plum", 4, 0);                             // the row just past the end is added
		assertEquals(5, m.getRowCount());
		assertEquals("plum", m.getValueAt(4, 0));
		m.moveRow(1, 2, 9);                                     // a target past the end moves the block to the end
		assertEquals(List.of("pear", "apple", "plum", "Apple", "fig"), column(m, 0));
	}
}
