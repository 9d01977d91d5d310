/*
 * Reads a table of row elements through JPVXMLAdaptor, where each child element of a row becomes a
 * column named after it. Under a DTD, whether inline or external, the cells stay strings. Under an
 * XDR schema, the int type turns qty into an Integer.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ui.jfcx.PVTableModel;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JPVXMLAdaptorTest {

	@TempDir
	Path dir;

	/**
	 * The second row spreads its children over indented lines, so whitespace between elements must
	 * not add cells.
	 */
	static final String ROWS = "<table>\n<row><name>bolt</name><qty>3</qty></row>\n"
			+ "<row>\n  <name>nut</name>\n  <qty>40</qty>\n</row>\n</table>\n";

	private PVTableModel read(String name, String xml) throws Exception {
		Path f = dir.resolve(name);
		Files.writeString(f, xml);
		PVTableModel m = new PVTableModel();
		JPVXMLAdaptor a = new JPVXMLAdaptor();
		a.setDataModel(m);
		assertTrue(a.readFromXML(f.toString()));
		return m;
	}

	@Test
	void readsRowsWithInternalAndExternalDtdAndXdrSchema() throws Exception {
		String dtd = "<!ELEMENT table (row*)>\n<!ELEMENT row (name, qty)>\n"
				+ "<!ELEMENT name (#PCDATA)>\n<!ELEMENT qty (#PCDATA)>\n";
		PVTableModel in = read("in.xml", "<?xml version=\"1.0\"?>\n<!DOCTYPE table [\n" + dtd + "]>\n" + ROWS);
		assertEquals(2, in.getRowCount());
		assertEquals("qty", in.getColumnName(1));
		assertEquals("nut", in.getValueAt(1, 0));
		assertEquals("40", in.getValueAt(1, 1));

		Path ext = dir.resolve("t.dtd");
		Files.writeString(ext, dtd);
		// SYSTEM points at the DTD file written just above, by its plain path.
		PVTableModel ex = read("ex.xml", "<!DOCTYPE table SYSTEM \"" + ext + "\">\n" + ROWS);
		assertEquals("bolt", ex.getValueAt(0, 0));
		assertEquals("3", ex.getValueAt(0, 1));

		Path xdr = dir.resolve("s.xml");
		Files.writeString(xdr, "<Schema xmlns=\"urn:schemas-microsoft-com:xml-data\">\n"
				+ "<ElementType name=\"name\" dt:type=\"string\"/>\n<ElementType name=\"qty\" dt:type=\"int\"/>\n"
				+ "<ElementType name=\"row\" content=\"eltOnly\">\n<element type=\"name\"/>\n<element type=\"qty\"/>\n"
				+ "</ElementType>\n<ElementType name=\"table\" content=\"eltOnly\">\n<element type=\"row\"/>\n"
				+ "</ElementType>\n</Schema>\n");
		// The substring drops the opening table line of ROWS, so this start tag, which carries the
		// x-schema namespace, takes its place.
		PVTableModel sc = read("sc.xml", "<?xml version=\"1.0\"?>\n<table xmlns=\"x-schema:" + xdr + "\">\n"
				+ ROWS.substring(ROWS.indexOf('\n') + 1));
		assertEquals(2, sc.getRowCount());
		assertEquals("name", sc.getColumnName(0));
		assertEquals("nut", sc.getValueAt(1, 0));
		// The schema's int type gives an Integer 40, where the DTD tests got the string "40".
		assertEquals(40, sc.getValueAt(1, 1));
	}

	@Test
	void optionalChildInTheDtdIsAColumn() throws Exception {
		// qty? makes the element optional in the content model, yet it still counts as the second
		// column.
		PVTableModel m = read("opt.xml", "<!DOCTYPE table [\n<!ELEMENT table (row*)>\n<!ELEMENT row (name, qty?)>\n]>\n" + ROWS);
		assertEquals(2, m.getRowCount());
		assertEquals("qty", m.getColumnName(1));
		assertEquals("40", m.getValueAt(1, 1));
	}

	@Test
	void missingFileGivesFalse() {
		JPVXMLAdaptor a = new JPVXMLAdaptor();
		a.setDataModel(new PVTableModel());
		assertFalse(a.readFromXML(dir.resolve("none.xml").toString()));
	}
}
