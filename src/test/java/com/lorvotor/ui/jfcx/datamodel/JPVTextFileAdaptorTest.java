/*
 * Reads delimited and fixed-width text through JPVTextFileAdaptor into a PVTableModel. A SQL type
 * set per column makes cells come out as Integer, Double, Boolean or Date values. A header row
 * supplies the column names, and the same adaptor can read again, appending the rows.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ui.jfcx.PVTableModel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Date;
import java.sql.Types;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPVTextFileAdaptorTest {

	@TempDir
	Path dir;

	private JPVTextFileAdaptor adaptor(PVTableModel m, int... types) {
		JPVTextFileAdaptor a = new JPVTextFileAdaptor();
		a.setDataModel(m);
		a.setNumCols(types.length);
		for (int i = 0; i < types.length; i++)
			a.setColumnType(i, types[i]);
		return a;
	}

	@Test
	void delimitedFileAndUrlGiveHeaderNamesAndTypedCells() throws Exception {
		Path f = dir.resolve("items.csv");
		Files.writeString(f, "name,qty,price,ok\nbolt,3,1.5,true\nnut,40,0.25,FALSE\n");
		int[] types = {Types.VARCHAR, Types.INTEGER, Types.DOUBLE, Types.BIT};
		PVTableModel m = new PVTableModel();
		JPVTextFileAdaptor a = adaptor(m, types);
		a.setHeaderRow(0);
		a.setColumnDelimiter(",");
		assertTrue(a.readFromFile(f.toString()));
		assertEquals(2, m.getRowCount());
		assertEquals("qty", m.getColumnName(1));
		assertEquals("nut", m.getValueAt(1, 0));
		assertEquals(40, m.getValueAt(1, 1));
		assertEquals(0.25, m.getValueAt(1, 2));
		// BIT accepts both "true" and "FALSE", so the case of the text does not matter.
		assertEquals(Boolean.TRUE, m.getValueAt(0, 3));
		assertEquals(Boolean.FALSE, m.getValueAt(1, 3));
		// a second read appends the rows again, with the same column types
		assertTrue(a.readFromFile(f.toString()));
		assertEquals(4, m.getRowCount());
		assertEquals(40, m.getValueAt(3, 1));

		PVTableModel u = new PVTableModel();
		JPVTextFileAdaptor b = adaptor(u, types);
		b.setHeaderRow(0);
		b.setColumnDelimiter(",");
		// Reads the same file as a file: URL, through a second adaptor into its own model.
		assertTrue(b.readFromURL(f.toUri().toURL().toString()));
		assertEquals(3, u.getValueAt(0, 1));
		assertEquals("price", u.getColumnName(2));
	}

	@Test
	void fixedWidthFileCutsColumnsBySize() throws Exception {
		Path f = dir.resolve("fixed.txt");
		// Sizes 10, 5 and 3 cut "2001-12-31Bo   7" into "2001-12-31", "Bo   " and "7". The asserts
		// show that the short last field and the trailing spaces both come out trimmed.
		Files.writeString(f, "day       who  n\n2024-02-29Ann  12\n2001-12-31Bo   7\n");
		PVTableModel m = new PVTableModel();
		JPVTextFileAdaptor a = adaptor(m, Types.DATE, Types.VARCHAR, Types.INTEGER);
		a.setUseColumnSizes(true);
		a.setColumnSize(0, 10);
		a.setColumnSize(1, 5);
		a.setColumnSize(2, 3);
		a.setHeaderRow(0);
		assertTrue(a.readFromFile(f.toString()));
		assertEquals(2, m.getRowCount());
		// The header line is cut the same way, so "who  " becomes the name "who".
		assertEquals("who", m.getColumnName(1));
		assertEquals(Date.valueOf("2024-02-29"), m.getValueAt(0, 0));
		assertEquals("Bo", m.getValueAt(1, 1));
		assertEquals(7, m.getValueAt(1, 2));
	}

	@Test
	void missingFileGivesFalseAndLeavesTheModel() throws Exception {
		PVTableModel m = new PVTableModel();
		JPVTextFileAdaptor a = adaptor(m, Types.INTEGER);
		// A fresh model already has a cell at 0, 0 to write into.
		m.setValueAt("kept", 0, 0);
		assertFalse(a.readFromFile(dir.resolve("none.csv").toString()));
		assertEquals("kept", m.getValueAt(0, 0));
		// text that is not a number in an INTEGER column ends the read
		assertFalse(a.readFromFile(Files.writeString(dir.resolve("bad.csv"), "x\n").toString()));
	}
}
