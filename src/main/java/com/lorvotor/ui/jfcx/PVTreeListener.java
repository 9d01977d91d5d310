package com.lorvotor.ui.jfcx;

import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;

/**
 * Listener of a JPVTree's editing: Delete and Insert keys, drag and drop.
 * JPVTreeView.addAllListeners registers the same object as expansion, will-expand,
 * selection and model listener too. A return of -1 has no opinion and -2 vetoes.
 */
public interface PVTreeListener extends TreeExpansionListener, TreeWillExpandListener,
	TreeSelectionListener, TreeModelListener
{
	/**
	 * Before the selected node is removed by the Delete key; -2 keeps it.
	 */
	public int beforeDeleteKey(PVTreeEvent e);
	/**
	 * After the node was removed by the Delete key.
	 */
	public void afterDeleteKey(PVTreeEvent e);
	/**
	 * Before a new node is inserted by the Insert key; the event's value is the index
	 * under its parent. Return that index to accept, another index to move the node
	 * there, or -2 to veto.
	 */
	public int beforeInsertKey(PVTreeEvent e);
	/**
	 * After the new node was inserted; false keeps the old selection.
	 */
	public boolean afterInsertKey(PVTreeEvent e);
	/**
	 * When a drag of the node starts; the value is the modifier mask. -2 vetoes.
	 */
	public int startDrag(PVTreeEvent e);
	/**
	 * When the dragged node is over a new target node; -2 refuses the target.
	 */
	public int dragOver(PVTreeEvent e);
	/**
	 * Before the node is dropped on the target; -2 cancels the drop.
	 */
	public int beforeDrop(PVTreeEvent e);
	/**
	 * After the node (or its copy) was dropped as the first child of the target.
	 */
	public void afterDrop(PVTreeEvent e);
}
