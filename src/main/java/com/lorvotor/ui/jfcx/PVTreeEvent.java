package com.lorvotor.ui.jfcx;

import java.util.EventObject;

/**
 * Event sent by a JPVTree to its PVTreeListeners.
 */
public class PVTreeEvent extends EventObject
{
	protected PVNode m_node, m_other;
	protected int m_value;

	/**
	 * @param src the tree
	 * @param node the deleted, inserted or dragged node
	 * @param other the parent of an insert or the target of a drag or drop, else null
	 * @param value the insert index, the drag/drop modifier mask, or 0
	 */
	public PVTreeEvent(JPVTree src, PVNode node, PVNode other, int value)
	{
		super(src);
		m_node = node;
		m_other = other;
		m_value = value;
	}

	public JPVTree getTree() { return (JPVTree)getSource(); }
	public PVNode getNode() { return m_node; }
	public PVNode getOther() { return m_other; }
	public int getValue() { return m_value; }
}
