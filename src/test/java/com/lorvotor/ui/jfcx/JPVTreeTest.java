/*
 * Tests JPVTree's Insert and Delete keys and its mouse drag-and-drop, and how the int answers of
 * PVTreeListener callbacks steer them. Rec logs each callback as text and answers through
 * swappable functions, so a test can veto with -2, choose a position, or stay neutral with -1. Key
 * and mouse events are pushed straight into processKeyEvent, processMouseEvent and
 * processMouseMotionEvent, aimed at the centre of a node's row, so no window or focus is needed.
 * JPVTreeViewTest reuses Rec to listen to a JPVTreeView.
 */
package com.lorvotor.ui.jfcx;

import static java.awt.event.InputEvent.*;
import static java.awt.event.KeyEvent.*;
import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

import javax.swing.event.*;

import org.junit.jupiter.api.Test;

class JPVTreeTest {

	/** Records every call as "name node [other] value"; the int answers come from the functions. */
	static class Rec implements PVTreeListener {
		/**
		 * Entries are appended in call order, so tests can compare the whole list with List.of.
		 */
		final List<String> log = new ArrayList<>();
		/**
		 * By default delete, drag, over and drop answer -1, and insert echoes the event's own
		 * value, so a fresh Rec leaves each operation as the tree proposes it; tests reassign a
		 * field to veto or to pick an insert position.
		 */
		ToIntFunction<PVTreeEvent> delete = e -> -1, insert = PVTreeEvent::getValue, drag = e -> -1, over = e -> -1, drop = e -> -1;
		/**
		 * When true, afterInsertKey answers false and the tree keeps the old selection instead of
		 * moving it to the new node.
		 */
		boolean keepSelection;

		/**
		 * Checks that the event came from a JPVTree, logs the other node only when there is one,
		 * and passes ret through, so each callback logs and answers in one expression.
		 */
		int log(String s, PVTreeEvent e, int ret) {
			assertInstanceOf(JPVTree.class, e.getSource());
			log.add(s + " " + e.getNode() + (e.getOther() == null ? "" : " " + e.getOther()) + " " + e.getValue());
			return ret;
		}
		public int beforeDeleteKey(PVTreeEvent e) { return log("beforeDelete", e, delete.applyAsInt(e)); }
		public void afterDeleteKey(PVTreeEvent e) { log("afterDelete", e, 0); }
		public int beforeInsertKey(PVTreeEvent e) { return log("beforeInsert", e, insert.applyAsInt(e)); }
		public boolean afterInsertKey(PVTreeEvent e) { log("afterInsert", e, 0); return !keepSelection; }
		public int startDrag(PVTreeEvent e) { return log("startDrag", e, drag.applyAsInt(e)); }
		public int dragOver(PVTreeEvent e) { return log("dragOver", e, over.applyAsInt(e)); }
		public int beforeDrop(PVTreeEvent e) { return log("beforeDrop", e, drop.applyAsInt(e)); }
		public void afterDrop(PVTreeEvent e) { log("afterDrop", e, 0); }
		/**
		 * Expansion and selection entries name the last node on the path, and insertion names the
		 * first inserted child; the callbacks left empty keep unchecked events out of the log.
		 */
		public void treeExpanded(TreeExpansionEvent e) { log.add("expanded " + e.getPath().getLastPathComponent()); }
		public void treeCollapsed(TreeExpansionEvent e) { log.add("collapsed " + e.getPath().getLastPathComponent()); }
		public void treeWillExpand(TreeExpansionEvent e) { log.add("willExpand " + e.getPath().getLastPathComponent()); }
		public void treeWillCollapse(TreeExpansionEvent e) { }
		public void valueChanged(TreeSelectionEvent e) { log.add("selected " + e.getPath().getLastPathComponent()); }
		public void treeNodesChanged(TreeModelEvent e) { }
		public void treeNodesInserted(TreeModelEvent e) { log.add("inserted " + e.getChildren()[0]); }
		public void treeNodesRemoved(TreeModelEvent e) { }
		public void treeStructureChanged(TreeModelEvent e) { }
	}

	/** Root with A (child A1), B and C, every row shown. */
	static JPVTree tree() {
		JPVTree t = new JPVTree(new PVNode("Root"));
		for (String s : new String[] {"A", "B", "C"}) t.addNode(new PVNode(s));
		t.insertNodeAt(new PVNode("A1"), child(t.getRoot(), 0), 0);
		// A is expanded so that A1 has a visible row, which drag targets and tests such as the
		// move into A need.
		t.expand(child(t.getRoot(), 0));
		// The size gives the tree an area in which the row bounds the mouse helper aims at lie.
		t.setSize(300, 300);
		return t;
	}

	static PVNode child(PVNode n, int i) { return (PVNode)n.getChildAt(i); }

	/**
	 * Joins the children's names with commas, for example "A,B,C" for the root, and gives "" for a
	 * node without children.
	 */
	static String kids(PVNode n) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n.getChildCount(); i++) b.append(i == 0 ? "" : ",").append(n.getChildAt(i));
		return b.toString();
	}

	static void key(JPVTree t, int code, int mods) {
		// Only a KEY_PRESSED with a key code and modifiers is sent; processKeyEvent is called
		// directly, so focus plays no part.
		t.processKeyEvent(new KeyEvent(t, KEY_PRESSED, 0, mods, code, CHAR_UNDEFINED));
	}

	static void mouse(JPVTree t, int id, PVNode n, int mods) {
		// Aims at the centre of the node's row bounds, so the press, drags and release land on
		// that node.
		Rectangle r = t.getPathBounds(new javax.swing.tree.TreePath(n.getPath()));
		MouseEvent e = new MouseEvent(t, id, 0, mods, r.x + r.width / 2, r.y + r.height / 2, 1, false, BUTTON1);
		// Drag events belong to the motion listeners, while press, release and enter go through
		// processMouseEvent.
		if (id == MOUSE_DRAGGED) t.processMouseMotionEvent(e); else t.processMouseEvent(e);
	}

	/** Enter, press on the dragged node, drag over it and then over the target, release. */
	static void dragAndDrop(JPVTree t, PVNode drag, PVNode target, int mods) {
		mouse(t, MOUSE_ENTERED, drag, 0);
		mouse(t, MOUSE_PRESSED, drag, BUTTON1_DOWN_MASK);
		// The first drag stays on the dragged node and yields startDrag; the second, over the
		// target, yields dragOver. The modifiers ride on both drags and the release, so Ctrl turns
		// the move into a copy.
		mouse(t, MOUSE_DRAGGED, drag, BUTTON1_DOWN_MASK | mods);
		mouse(t, MOUSE_DRAGGED, target, BUTTON1_DOWN_MASK | mods);
		mouse(t, MOUSE_RELEASED, target, mods);
	}

	@Test
	void insertDeleteAndDragNodes() {
		JPVTree t = tree();
		PVNode root = t.getRoot(), a = child(root, 0), b = child(root, 1), c = child(root, 2);
		t.setEnableInsertKey(true);
		t.setEnableDeleteKey(true);
		t.setSelectedNode(b);
		key(t, VK_INSERT, 0);                       // before the selected node
		assertEquals("A,New Node,B,C", kids(root));
		// With no listener attached, the new node becomes the selection.
		assertEquals("New Node", t.getSelectedNode().toString());

		Rec rec = new Rec();
		t.addPVTreeListener(rec);
		t.setSelectedNode(b);
		key(t, VK_INSERT, SHIFT_MASK);              // with a modifier: appended to the selected node
		assertEquals("New Node", kids(b));
		// The default insert answer echoes the event value -1, and B appears as the other node in
		// both entries.
		assertEquals(List.of("beforeInsert New Node B -1", "afterInsert New Node B -1"), rec.log);
		key(t, VK_DELETE, 0);                       // removes the new child, selection goes to its parent
		assertEquals("", kids(b));
		assertSame(b, t.getSelectedNode());
		// containsAll checks only that both delete callbacks were logged with value 0, not the
		// exact log.
		assertTrue(rec.log.containsAll(List.of("beforeDelete New Node 0", "afterDelete New Node 0")));

		rec.log.clear();
		t.setEnableDrag(true);
		t.setEnableDrop(true);
		dragAndDrop(t, a, c, 0);                    // cut: A with its child moves into C
		assertEquals("New Node,B,C", kids(root));
		assertEquals("A", kids(c));
		assertEquals("A1", kids(a));
		assertSame(a, t.getSelectedNode());
		// Every drag callback reports A as the node, with C as the other node once a target
		// exists; the value is 0 throughout.
		assertEquals(List.of("startDrag A 0", "dragOver A C 0", "beforeDrop A C 0", "afterDrop A C 0"), rec.log);

		dragAndDrop(t, b, a, CTRL_DOWN_MASK);       // copy: B stays and a clone goes into A
		assertEquals("New Node,B,C", kids(root));
		assertEquals("B,A1", kids(a));
		PVNode copy = child(a, 0);
		assertNotSame(b, copy);
		// The clone is attached to this tree and becomes the selection, while B itself stays under
		// the root.
		assertSame(t, copy.getTree());
		assertSame(copy, t.getSelectedNode());
	}

	@Test
	void listenersVetoMoveAndRefuse() {
		JPVTree t = tree();
		PVNode root = t.getRoot(), a = child(root, 0), b = child(root, 1), c = child(root, 2);
		t.setEnableInsertKey(true);
		t.setEnableDeleteKey(true);
		Rec veto = new Rec(), none = new Rec();
		t.addPVTreeListener(veto);
		// none is added after veto, so it is asked second; its -1 does not restore an operation
		// that veto refused.
		t.addPVTreeListener(none);                  // -1 from another listener does not undo a veto

		t.setSelectedNode(b);
		veto.delete = e -> -2;
		key(t, VK_DELETE, 0);
		assertEquals("A,B,C", kids(root));
		// A vetoed delete never reaches afterDeleteKey.
		assertFalse(veto.log.stream().anyMatch(s -> s.startsWith("afterDelete")));

		veto.insert = e -> -2;
		key(t, VK_INSERT, 0);
		assertEquals("A,B,C", kids(root));

		// Answering 0 places the new node at index 0 of the root, before A, as the next assertion
		// shows.
		veto.insert = e -> 0;                       // moved to the first place
		veto.keepSelection = true;                  // afterInsertKey false: B stays selected
		key(t, VK_INSERT, 0);
		assertEquals("New Node,A,B,C", kids(root));
		assertSame(b, t.getSelectedNode());

		t.setEnableInsertKey(false);                // a disabled key does nothing
		key(t, VK_INSERT, 0);
		assertEquals(4, root.getChildCount());

		t.setEnableDrag(true);
		t.setEnableDrop(true);
		// Only the target C is refused; any other node is still accepted as a drop target.
		veto.over = e -> e.getOther() == c ? -2 : -1;
		dragAndDrop(t, b, c, 0);                    // target refused
		t.expand(a);
		dragAndDrop(t, a, child(a, 0), 0);          // a node never drops into its own child
		veto.over = e -> -1;
		veto.drop = e -> -2;
		dragAndDrop(t, b, c, 0);                    // drop cancelled
		veto.drop = e -> -1;
		veto.drag = e -> -2;
		dragAndDrop(t, b, c, 0);                    // drag vetoed at its start
		assertEquals("New Node,A,B,C", kids(root));
		assertEquals("A1", kids(a));
		assertEquals("", kids(c));
		// The check for "dragOver A A1" shows the tree never asks listeners about dropping a node
		// onto its own child.
		assertFalse(veto.log.stream().anyMatch(s -> s.startsWith("afterDrop") || s.startsWith("dragOver A A1")));

		// With drop off, the same drag that succeeds later leaves C empty.
		t.setEnableDrop(false);                     // a tree without drop is no target
		veto.drag = e -> -1;
		dragAndDrop(t, b, c, 0);
		assertEquals("", kids(c));
		t.setEnableDrop(true);
		dragAndDrop(t, b, c, 0);
		assertEquals("B", kids(c));
	}
}
