/*
 * Feeds JPVSocketAdaptor from a loopback server thread that writes a 2-byte header, then
 * fixed-size binary records in column order. The adaptor skips the header and reads typed columns
 * into a model of numRows rows until totalRows records have arrived. The reading runs on its
 * m_processor thread, and receive() waits for that thread before the assertions run.
 */
package com.lorvotor.ui.jfcx.datamodel;

import static org.junit.jupiter.api.Assertions.*;

import com.lorvotor.ui.jfcx.PVTableModel;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Types;
import org.junit.jupiter.api.Test;

class JPVSocketAdaptorTest {

	interface Records {
		void write(DataOutputStream out) throws Exception;
	}

	/** Serves one client on 127.0.0.1: a 2-byte header, then the records. */
	private PVTableModel receive(JPVSocketAdaptor a, PVTableModel m, Records records) throws Exception {
		// Port 0 lets the system pick a free port, and a backlog of 1 is enough for the single
		// client.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			Thread peer = new Thread(() -> {
				try (Socket s = server.accept(); DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
					// These two bytes are what setSkipBytes(2) below makes the adaptor pass over.
					out.writeShort(0);
					records.write(out);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			peer.start();
			try (Socket client = new Socket(server.getInetAddress(), server.getLocalPort())) {
				a.setSkipBytes(2);
				assertTrue(a.readFromSocket(client));
				// A bounded join, so a reader that never finishes fails the test instead of
				// hanging it.
				a.m_processor.join(10000);
				assertFalse(a.m_processor.isAlive(), "processor still running");
			}
			peer.join(10000);
		}
		return m;
	}

	private JPVSocketAdaptor adaptor(PVTableModel m, int rows, int total, int... types) {
		JPVSocketAdaptor a = new JPVSocketAdaptor();
		a.setDataModel(m);
		a.setNumCols(types.length);
		for (int i = 0; i < types.length; i++)
			a.setColumnType(i, types[i]);
		a.setNumRows(rows);
		a.setTotalRows(total);
		return a;
	}

	@Test
	void batchesLargerThanThePipeOverwriteTheFirstRows() throws Exception {
		// 200 records of int + REAL (a double) are 2400 bytes per batch
		PVTableModel m = new PVTableModel();
		receive(adaptor(m, 200, 400, Types.INTEGER, Types.REAL), m, out -> {
			for (int i = 0; i < 400; i++) {
				out.writeInt(i);
				out.writeDouble(i + 0.5);
			}
		});
		assertEquals(200, m.getRowCount());
		// With 200 rows and 400 records, record i of the second batch lands on row i - 200: row 0
		// holds 200 and row 199 holds 399.
		assertEquals(200, m.getValueAt(0, 0));
		assertEquals(399, m.getValueAt(199, 0));
		assertEquals(399.5, m.getValueAt(199, 1));
	}

	@Test
	void scrollPutsTheNewestRecordOnTop() throws Exception {
		PVTableModel m = new PVTableModel();
		JPVSocketAdaptor a = adaptor(m, 3, 5, Types.FLOAT, Types.INTEGER);
		a.setScroll(true);
		receive(a, m, out -> {
			for (int i = 1; i <= 5; i++) {
				out.writeFloat(i + 0.25f);
				out.writeInt(i);
			}
		});
		assertEquals(3, m.getRowCount());
		// Rows read 5, 4, 3 from top to bottom, so the two oldest of the five records are pushed
		// out.
		assertEquals(5, m.getValueAt(0, 1));
		assertEquals(5.25f, m.getValueAt(0, 0));
		assertEquals(3, m.getValueAt(2, 1));
	}

	@Test
	void unconnectedSocketGivesFalse() {
		PVTableModel m = new PVTableModel();
		// The socket is never connected, so the read reports false.
		assertFalse(adaptor(m, 1, -1, Types.INTEGER).readFromSocket(new Socket()));
	}
}
