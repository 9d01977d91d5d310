/*
 * Runs JPVJDBCAdaptor against an in-memory H2 table of three items: a query loads the table into a
 * PVTableModel, and each test checks the model and a separate read of the table. open() builds a
 * fresh table before every test. Model edits reach the database on commit(), or at once after
 * setImmediateUpdate(true). rollback() drops uncommitted model edits.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ui.jfcx.PVTableModel;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class JPVJDBCAdaptorTest {

	static final String QUERY = "SELECT ID, NAME, PRICE FROM ITEM ORDER BY ID";
	Connection c;
	PVTableModel m = new PVTableModel();
	JPVJDBCAdaptor a = new JPVJDBCAdaptor();

	@BeforeEach
	void open() throws Exception {
		c = DriverManager.getConnection("jdbc:h2:mem:adaptor");
		c.createStatement().execute("CREATE TABLE ITEM (ID INT PRIMARY KEY, NAME VARCHAR(20), PRICE DECIMAL(10,2))");
		try (PreparedStatement p = c.prepareStatement("INSERT INTO ITEM VALUES (?, ?, ?)")) {
			String[] names = {"bolt", "nut", "gear"};
			for (int i = 0; i < 3; i++) {
				p.setInt(1, i + 1);
				p.setString(2, names[i]);
				// i + 1 is added before the concatenation, so i = 0 gives "1.50" and the prices
				// run 1.50, 2.50, 3.50.
				p.setBigDecimal(3, new BigDecimal(i + 1 + ".50"));
				p.executeUpdate();
			}
		}
		a.setDataModel(m);
		a.setConnection(c);
	}

	@AfterEach
	void close() throws Exception {
		// Closing the only connection drops the H2 in-memory database, so the next open() can
		// create ITEM again.
		c.close();
	}

	/** The table's rows as "id name price" strings, read on another statement. */
	private List<String> stored() throws Exception {
		List<String> rows = new ArrayList<>();
		// A second statement on the same connection, so the rows show what the database holds
		// rather than what the model shows.
		try (ResultSet r = c.createStatement().executeQuery(QUERY)) {
			while (r.next())
				rows.add(r.getInt(1) + " " + r.getString(2) + " " + r.getBigDecimal(3));
		}
		return rows;
	}

	@Test
	void readOnlyQueryFillsNamesAndCells() {
		a.setReadOnly(true);
		assertTrue(a.executeQuery(QUERY));
		assertEquals(3, m.getRowCount());
		assertEquals("NAME", m.getColumnName(1));
		assertEquals(2, m.getValueAt(1, 0));
		assertEquals("gear", m.getValueAt(2, 1));
		// BigDecimal.equals also compares scale, so the DECIMAL(10,2) value must come back as
		// 1.50, not 1.5.
		assertEquals(new BigDecimal("1.50"), m.getValueAt(0, 2));
	}

	@Test
	void commitWritesEditsAndDeletesAndRollbackRestores() throws Exception {
		assertTrue(a.executeQuery(QUERY));
		m.setValueAt(new BigDecimal("9.99"), 0, 2);
		m.setValueAt("pin", 1, 1);
		// Removes gear, which commit must carry to the table as a delete.
		m.removeRow(2);
		assertTrue(a.commit());
		assertEquals(List.of("1 bolt 9.99", "2 pin 2.50"), stored());

		m.setValueAt("cog", 0, 1);
		// The uncommitted "cog" edit is dropped from the model, and the table never saw it.
		assertTrue(a.rollback());
		assertEquals("bolt", m.getValueAt(0, 1));
		assertEquals(List.of("1 bolt 9.99", "2 pin 2.50"), stored());
	}

	@Test
	void commitReportsANewRowThatCannotBeInserted() throws Exception {
		assertTrue(a.executeQuery(QUERY));
		// the blank row commit inserts first has no ID, which the primary key refuses
		m.addRow(new Object[] {4, "pin", new BigDecimal("4.50")});
		assertFalse(a.commit());
		assertEquals(List.of("1 bolt 1.50", "2 nut 2.50", "3 gear 3.50"), stored());
	}

	@Test
	void rollbackRestoresAnEditedRowBelowNewRows() {
		assertTrue(a.executeQuery(QUERY));
		m.setValueAt("cog", 0, 1);
		for (int i = 0; i < 3; i++)
			m.insertRow(0, new Object[] {9, "new", null});
		assertTrue(a.rollback());
		assertEquals(3, m.getRowCount());
		assertEquals("bolt", m.getValueAt(0, 1));
	}

	@Test
	void immediateModeWritesEachEditAndDeletesTheRemovedRow() throws Exception {
		assertTrue(a.executeQuery(QUERY));
		a.setImmediateUpdate(true);
		m.setValueAt("pin", 1, 1);
		m.setValueAt("cog", 2, 1);
		assertEquals(List.of("1 bolt 1.50", "2 pin 2.50", "3 cog 3.50"), stored());
		// Model row 1 is ID 2 here, so that record leaves the table at once.
		m.removeRow(1);
		assertEquals(List.of("1 bolt 1.50", "3 cog 3.50"), stored());
	}

	@Test
	void badQueryGivesFalseAndLoadsNothing() {
		a.setReadOnly(true);
		assertFalse(a.executeQuery("SELECT ID FROM NO_SUCH_TABLE"));
		// The failed query leaves the model's starting row count of 8 as it was.
		assertEquals(8, m.getRowCount());
	}
}
