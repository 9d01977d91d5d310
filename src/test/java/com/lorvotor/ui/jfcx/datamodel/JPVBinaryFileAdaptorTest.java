/*
 * Tests JPVBinaryFileAdaptor reading fixed-length big-endian records, as written by
 * DataOutputStream, into a PVTableModel. Column count, SQL types, text size, header bytes to skip
 * and row count are set on the adaptor before reading. A file shorter than the asked row count
 * makes the read return false but leaves the model at that row count, holding the rows read so
 * far, and a missing URL also gives false.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ui.jfcx.PVTableModel;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Types;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPVBinaryFileAdaptorTest {

	@TempDir
	Path dir;

	/** Writes a 4-byte header, then n records of (int, 3-char text, double, float, boolean). */
	private Path write(int n) throws Exception {
		Path f = dir.resolve("recs" + n + ".bin");
		try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(f))) {
			out.writeInt(0xCAFE);
			for (int i = 0; i < n; i++) {
				out.writeInt(i + 1);
				// writeChars stores two bytes per char, so the text "r2x" for i = 2 takes six
				// bytes, while the column size is 3 characters.
				out.writeChars("r" + i + "x");
				out.writeDouble(i + 0.5);
				out.writeFloat(i + 0.25f);
				// Even records store true, so rows 0 and 2 read true and row 1 reads false.
				out.writeBoolean(i % 2 == 0);
			}
		}
		return f;
	}

	private JPVBinaryFileAdaptor adaptor(PVTableModel m, int rows) {
		JPVBinaryFileAdaptor a = new JPVBinaryFileAdaptor();
		a.setDataModel(m);
		a.setNumCols(5);
		a.setColumnType(0, Types.INTEGER);
		a.setColumnSize(1, 3);
		a.setColumnType(1, Types.VARCHAR);
		a.setColumnType(2, Types.REAL);
		a.setColumnType(3, Types.FLOAT);
		a.setColumnType(4, Types.BIT);
		a.setNumRows(rows);
		// Skips the four bytes of the header int.
		a.setSkipBytes(4);
		return a;
	}

	@Test
	void readsBigEndianRecordsAfterTheHeader() throws Exception {
		PVTableModel m = new PVTableModel();
		JPVBinaryFileAdaptor a = adaptor(m, 3);
		// REAL and FLOAT take the sizes of the double and float they are read as
		assertArrayEquals(new int[] {4, 3, 8, 4, 1}, a.m_columnSizes);
		assertTrue(a.readFromFile(write(3).toString()));
		assertEquals(3, m.getRowCount());
		// Record 2 was written as int 3, "r2x", double 2.5, float 2.25 and true, which is what row
		// 2 holds.
		assertEquals(3, m.getValueAt(2, 0));
		assertEquals("r2x", m.getValueAt(2, 1));
		assertEquals(2.5, m.getValueAt(2, 2));
		assertEquals(2.25f, m.getValueAt(2, 3));
		assertEquals(Boolean.TRUE, m.getValueAt(2, 4));
		assertEquals(Boolean.FALSE, m.getValueAt(1, 4));
	}

	@Test
	void shortFileKeepsTheRowsReadSoFar() throws Exception {
		PVTableModel m = new PVTableModel();
		// Four rows are asked for and two exist, so the read fails, yet the model has four rows
		// with rows 2 and 3 empty.
		assertFalse(adaptor(m, 4).readFromFile(write(2).toString()));
		assertEquals(4, m.getRowCount());
		assertEquals("r1x", m.getValueAt(1, 1));
		assertNull(m.getValueAt(2, 0));
		// A file that does not exist, given as a file URL, makes readFromURL return false.
		assertFalse(adaptor(m, 1).readFromURL(dir.resolve("none.bin").toUri().toString()));
	}
}
