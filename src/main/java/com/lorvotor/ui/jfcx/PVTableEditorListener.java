package com.lorvotor.ui.jfcx;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * Listener of JPVTable's cell edits (JPVTable.editorListener, JPVTableView.addEditorListener): it
 * hears each editor stop or cancel, may veto an edit before it starts, and hears it start.
 */
public interface PVTableEditorListener extends CellEditorListener
{
	/**
	 * Asked before an edit starts, with the table's editing row and column already set.
	 *
	 * @return	false vetoes the edit.
	 */
	boolean beforeStart(ChangeEvent e);

	/**
	 * Called after the editor of a cell has been installed.
	 */
	void started(ChangeEvent e);
}
