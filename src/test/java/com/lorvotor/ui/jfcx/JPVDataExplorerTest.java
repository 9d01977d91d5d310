/*
 * Checks JPVDataExplorer without showing a window: nodes added to its tree decide what its ExTable
 * shows when the tree selection changes. Tests set the JTree selection directly, then read the
 * table's model, rows and column names. One test loads a tab-separated file through
 * JPVTextFileAdaptor into a PVTableModel and hangs that model on a node. Others cover the columns
 * left behind when switching nodes, deleting the last row by key, and the customizer and BeanInfo.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyDescriptor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lorvotor.ui.jfcx.datamodel.JPVTextFileAdaptor;

class JPVDataExplorerTest {

	/**
	 * Each column's model index is its position and its identifier the given name.
	 */
	static Vector columns(String... names) {
		Vector v = new Vector();
		for (int i = 0; i < names.length; i++) {
			TableColumn c = new TableColumn(i);
			c.setIdentifier(names[i]);
			v.add(c);
		}
		return v;
	}

	@Test
	void selectingANodeShowsItsChildrenRowsOrModel(@TempDir Path dir) throws Exception {
		JPVDataExplorer ex = new JPVDataExplorer();
		ex.setSize(400, 300);
		// Each row is itself a Vector of cell values.
		Vector rows = new Vector(Arrays.asList(new Vector(Arrays.asList("Pear", "3")), new Vector(Arrays.asList("Fig", "5"))));
		ExNode fruits = new ExNode("Fruits", rows, columns("Name", "Qty"));
		ex.addNode(fruits);
		ex.insertNodeAt(new ExNode(new Vector(Arrays.asList("Apples", "7"))), fruits, -1);

		Path f = dir.resolve("stock.txt");
		// A header line plus two data lines; with header row 0 the model ends up with the two data
		// rows.
		Files.writeString(f, "Item\tCount\nNut\t12\nBean\t40\n");
		PVTableModel model = new PVTableModel();
		JPVTextFileAdaptor a = new JPVTextFileAdaptor();
		a.setDataModel(model);
		a.setNumCols(2);
		a.setHeaderRow(0);
		assertTrue(a.readFromFile(f.toString()));
		ExNode file = new ExNode("Stock", model, columns("Item", "Count"));
		ex.addNode(file);

		// a click on a row ends in the tree's selection, which the explorer listens to
		JTree tree = ex.getTree();
		// Row 0 is the root, so row 1 is Fruits.
		tree.setSelectionRow(1);
		assertSame(fruits, ex.getSelectedNode());
		ExTable t = ex.getTable();
		// Three rows: the child node Apples first, then the node's own Pear and Fig.
		assertEquals(3, t.getRowCount());
		assertEquals("Apples", t.getValueAt(0, 0));
		assertEquals("7", t.getValueAt(0, 1));
		assertEquals("Fig", t.getValueAt(2, 0));
		assertEquals("Qty", t.getColumnName(1));

		ex.setShowChildrenInTable(false);
		// With children hidden, only the node's own two rows remain.
		assertEquals(2, t.getRowCount());
		assertEquals("Pear", t.getValueAt(0, 0));

		tree.setSelectionRow(tree.getRowForPath(new TreePath(file.getPath())));
		assertSame(file, ex.getSelectedNode());
		// A node given a table model hands that very model to the table.
		assertSame(model, t.getModel());
		assertEquals(2, t.getRowCount());
		assertEquals("Count", t.getColumnName(1));
		assertEquals("Bean", t.getValueAt(1, 0));
		assertEquals("40", t.getValueAt(1, 1));
	}

	@Test
	void aNodesOwnColumnsGoWhenAnotherIsSelected() {
		JPVDataExplorer ex = new JPVDataExplorer();
		ExNode m = new ExNode("M", new DefaultTableModel(new Object[][] {{"a"}}, new Object[] {"X"}));
		m.addColumn("Label"); // its identifier is not the model's column name, "X"
		ExNode r = new ExNode("R", null, columns("N", "V"));
		r.setArray(new Object[][] {{"n", "v"}});
		ex.addNode(m);
		ex.addNode(r);
		JTree tree = ex.getTree();
		tree.setSelectionPath(new TreePath(m.getPath()));
		tree.setSelectionPath(new TreePath(r.getPath()));
		// Selecting m and then r must drop m's Label column, leaving only r's two columns.
		assertEquals(2, ex.getTable().getColumnCount());
		assertEquals("N", ex.getTable().getColumnName(0));
	}

	@Test
	void deletingTheOnlyRowThenPressingTheEmptyTable() {
		JPVDataExplorer ex = new JPVDataExplorer();
		ExNode n = new ExNode("N", null, columns("A"));
		n.setArray(new Object[][] {{"x"}});
		ex.addNode(n);
		ex.getTree().setSelectionPath(new TreePath(n.getPath()));
		ExTable t = ex.getTable();
		// processKeyEvent is called directly, so the Delete press needs no focus or window; it
		// removes the node's only row.
		t.processKeyEvent(new KeyEvent(t, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
		assertEquals(0, n.getRowCount());
		// With no rows left the focus row is 0, not -1.
		assertEquals(0, t.getFocusRow());
		// A press at (5, 5) finds no row in the empty table, and the selection stays -1.
		t.processMouseEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertEquals(-1, t.getSelectedRow());
	}

	@Test
	void customizerAndBeanInfo() throws Exception {
		JPVDataExplorer ex = new JPVDataExplorer();
		JPVDataExplorerCustomizer c = new JPVDataExplorerCustomizer();
		c.setObject(ex);
		List<PropertyChangeEvent> events = new ArrayList<>();
		c.addPropertyChangeListener(events::add);
		// Deselecting m_c[2] must set ShowChildrenInTable to false on the bean and report it as
		// the first property change.
		c.m_c[2].setSelected(false);
		assertFalse(ex.getShowChildrenInTable());
		assertEquals("ShowChildrenInTable", events.get(0).getPropertyName());
		assertEquals(Boolean.FALSE, events.get(0).getNewValue());
		// Clicking m_b[2] is expected to add one child, named Node 1, under the root.
		c.m_b[2].doClick();
		assertEquals(1, ex.getRoot().getChildCount());
		assertEquals("Node 1", ex.getRoot().getChildAt(0).toString());

		BeanInfo bi = Introspector.getBeanInfo(JPVDataExplorer.class);
		assertEquals(JPVDataExplorerCustomizer.class, bi.getBeanDescriptor().getCustomizerClass());
		List<String> names = new ArrayList<>();
		for (PropertyDescriptor d : bi.getPropertyDescriptors())
			names.add(d.getName());
		// containsAll needs only these four names to be present; the full list is printed on
		// failure.
		assertTrue(names.containsAll(List.of("TreeSorting", "TreeLeafStyle", "RefreshLevel", "TreeImageSize")), names.toString());
	}
}
