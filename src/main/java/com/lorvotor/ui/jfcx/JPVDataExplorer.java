package com.lorvotor.ui.jfcx;

import java.awt.Font;
import java.util.Vector;

import javax.swing.tree.DefaultTreeModel;

/**
 * A data explorer with a tree on the left and a table (or the component of the
 * selected node) on the right side of a split pane. This control also exposes
 * the table and tree objects used. Setting properties on these controls allows
 * more flexibility than just using JPVDataExplorer properties.
 * 
 * JPVDataExplorer is a JavaBean class. See JPVDataExplorerBeanInfo for the
 * descriptor class and JPVDataExplorerCustomizer for the design-time class.
 */
public class JPVDataExplorer extends javax.swing.JPanel implements javax.swing.event.TreeSelectionListener {

	protected javax.swing.JSplitPane m_split = null;
	protected javax.swing.JScrollPane m_view = null;
	protected ExTable m_table = null;
	protected ExTree m_tree = null;
	protected java.util.Vector m_defCols = null;

	/**
	 * m_flags for internal usage:
	 * f:border width, 20:children hidden in table, 80:initialized,
	 * 700:tree sorting, 800:preferred size given, 1ff000:initial divider location,
	 * c00000:refresh level, ff000000:first column margin
	 */
	int m_flags = 0x1288c002;

	/**
	 * Creates the object with an default tree root "Root" node.
	 * 
	 */
	public JPVDataExplorer() {
		this(null);
	}

	/**
	 * Creates the object with the given root node, or a default "Root" node if
	 * none is given.
	 * 
	 * @param root
	 *            the root tree node for the tree view
	 */
	public JPVDataExplorer(ExNode root) {
		// The default word unpacks as border width 2, children shown, not initialized, no tree
		// sorting, no preferred size given, initial divider location 140, refresh level 2 and
		// first column margin 18.
		m_flags = 0x1288c002;
		init0(root, true);
	}

	/**
	 * Restores the serialized fields, then lets init0 rebuild whatever is still null.
	 */
	private void readObject(java.io.ObjectInputStream s) throws java.lang.ClassNotFoundException, java.io.IOException {
		s.defaultReadObject();
		// With bNew false the existing split pane is kept unless the table view or tree had to be
		// recreated.
		init0(null, false);
	}

	/**
	 * To init the split pane.
	 * 
	 * @param root
	 *            the root node to lay out with.
	 */
	void init0(ExNode root, boolean bNew) {
		// Null layout: the split pane is placed by hand in invalidate(), inside the border gap.
		setLayout(null);
		// Clearing the initialized bit makes the next paint apply the initial divider location
		// again.
		m_flags &= ~0x80;
		if (m_defCols == null) {
			m_defCols = new java.util.Vector();
		}
		if (m_table == null) {
			m_table = new ExTable();
		}
		if (m_view == null) {
			m_view = new javax.swing.JScrollPane(m_table);
			m_view.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
			m_view.setMinimumSize(new java.awt.Dimension(100, 80));
			// A new table view or tree forces a new split pane, since the old one would still hold
			// the old components.
			bNew = true;
		}
		if (m_tree == null) {
			if (root == null)
				root = new ExNode("Root");
			m_tree = new ExTree(new javax.swing.tree.DefaultTreeModel(root));
			m_tree.setRowHeight(18);
			bNew = true;
		} else
			root = getRoot();
		// Attaches the root to this explorer; mod() rejects any node whose m_dad is not this
		// explorer.
		root.setExplorer(this);
		m_tree.addTreeSelectionListener(this);

		// Now create a split pane with both views.
		javax.swing.JScrollPane sp = null;
		if (bNew) {
			sp = new javax.swing.JScrollPane();
			sp.getViewport().add(m_tree);
			sp.setMinimumSize(new java.awt.Dimension(100, 80));
			sp.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
		}
		if (m_split == null || bNew) {
			m_split = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, sp, m_view);
			m_split.setDividerSize(3);
			add(m_split);
		}
		if (bNew) {
			setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED));
			m_tree.setCellRenderer(new ExTreeRenderer());
		}

		// Pushes the current font to the renderer installed above and fits the row height; refresh
		// then shows the selected node, or the root when nothing is selected.
		setFont(getFont());
		refresh();
	}

	/**
	 * Update the UI. Inform the root for the tree.
	 */
	public void updateUI() {
		super.updateUI();
		// The JPanel constructor calls updateUI before this class's fields are set, so the
		// initialized bit (still zero then) guards getRoot(), which would dereference a null tree.
		if ((m_flags & 0x80) != 0 && getRoot() != null)
			getRoot().updateUI();
	}

	public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
		// Every selection change swaps the right-hand view to the newly selected node.
		refresh();
	}

	public void setPreferredSize(java.awt.Dimension d) {
		// A null size clears the flag so getPreferredSize falls back to the current size.
		if (d == null)
			m_flags &= ~0x800;
		else
			m_flags |= 0x800;
		super.setPreferredSize(d);
	}

	public java.awt.Dimension getPreferredSize() {
		// Returns a copy; a dimension under 2 pixels, as before the first layout, becomes 300 x
		// 200.
		java.awt.Dimension d = new java.awt.Dimension((m_flags & 0x800) == 0 ? getSize() : super.getPreferredSize());
		if (d.width < 2)
			d.width = 300;
		if (d.height < 2)
			d.height = 200;
		return d;
	}

	public void removeNotify() {
		// After removal the divider is placed again on the next paint, and refresh stops
		// repainting until then.
		m_flags &= ~0x80;
		super.removeNotify();
	}

	/**
	 * Repositions the split pane inside the borders when invalidated.
	 */
	public void invalidate() {
		if (m_split != null) {
			// Gap = control border width plus the Swing border's left inset, clamped so the split
			// bounds never go negative: in a 3 x 100 panel a gap of 2 becomes 1.
			int iGap = getBorderWidth();
			javax.swing.border.Border b = getBorder();
			if (b != null)
				iGap += b.getBorderInsets(this).left;
			java.awt.Dimension d = getSize();
			if (iGap < 0)
				iGap = 0;
			if (iGap * 2 > d.width)
				iGap = d.width / 2;
			if (iGap * 2 > d.height)
				iGap = d.height / 2;
			m_split.setBounds(iGap, iGap, d.width - iGap * 2, d.height - iGap * 2);
		}
		super.invalidate();
	}

	/**
	 * Paints the control. On the first paint the initial divider location is
	 * applied.
	 */
	public void paint(java.awt.Graphics g) {
		// First paint after init, removal or setInitialDividerLocation: apply the stored divider
		// location once.
		if ((m_flags & 0x80) == 0) {
			m_flags |= 0x80;
			m_split.setDividerLocation((m_flags >> 12) & 0x1ff);
		}

		super.paint(g);
	}

	/**
	 * Returns the internal split pane.
	 * 
	 * @return the internal split pane
	 * @see javax.swing.JSplitPane
	 */
	public javax.swing.JSplitPane getSplitPane() {
		return m_split;
	}

	/**
	 * Returns the internal tree control.
	 * 
	 * @return the internal tree
	 * @see com.lorvotor.ui.jfcx.ExTree
	 */
	public javax.swing.JTree getTree() {
		return m_tree;
	}

	/**
	 * Returns the internal table control.
	 * 
	 * @return the internal table
	 * @see com.lorvotor.ui.jfcx.ExTable
	 * @see com.lorvotor.ui.jfcx.ExNode
	 */
	public ExTable getTable() {
		return m_table;
	}

	/**
	 * Returns the internal tree cell renderer.
	 * 
	 * @return the internal tree cell renderer
	 * @see com.lorvotor.ui.jfcx.ExTreeRenderer
	 * @see com.lorvotor.ui.jfcx.ExNode
	 */
	public com.lorvotor.ui.jfcx.ExTreeRenderer getTreeRenderer() {
		Object ren = m_tree.getCellRenderer();
		return ren instanceof ExTreeRenderer ? (ExTreeRenderer) ren : null;
	}

	/**
	 * Sets the scroll pane view border
	 * 
	 * @param border
	 *            the border to be used
	 * @see javax.swing.border.Border
	 */
	public void setInnerBorder(javax.swing.border.Border border) {
		((javax.swing.JComponent) m_split.getLeftComponent()).setBorder(border);
		m_view.setBorder(border);
		refresh();
	}

	/**
	 * Returns the inner border
	 * 
	 * @return the inner border
	 * @see javax.swing.border.Border
	 */
	public javax.swing.border.Border getInnerBorder() {
		return m_view.getBorder();
	}

	/**
	 * Sets the width of the control border.
	 * 
	 * @param width
	 *            the new width
	 */
	public void setBorderWidth(int width) {
		if (width < 0)
			width = 0;
		if (width > 15)
			width = 15;
		// Width 0..15 fits the low 4 bits of m_flags.
		m_flags = (m_flags & ~0xf) | width;
		// Repositions the split pane for the new gap.
		invalidate();
		refresh();
	}

	/**
	 * Returns the control border width.
	 * 
	 * @return the control border width
	 */
	public int getBorderWidth() {
		return m_flags & 0xf;
	}

	/**
	 * Sets the size of the divider
	 * 
	 * @param width
	 *            the new divider size
	 */
	public void setDividerSize(int width) {
		m_split.setDividerSize(width);
		refresh();
	}

	/**
	 * Returns the size of the divider
	 * 
	 * @return the size of the divider
	 */
	public int getDividerSize() {
		return m_split.getDividerSize();
	}

	/**
	 * Sets the initial position of the divider (0..510), applied on the next
	 * paint.
	 * 
	 * @param location
	 *            the divider position
	 */
	public void setInitialDividerLocation(int location) {
		// Clamped so the value fits the 9-bit field at bits 12..20.
		if (location < 0)
			location = 0;
		if (location > 510)
			location = 510;
		// The mask also clears the initialized bit, so the next paint applies this location; 200
		// is stored as 0xc8000.
		m_flags = (m_flags & ~0x1ff080) | (location << 12);
		invalidate();
	}

	/**
	 * Return the initial position of the divider.
	 * 
	 * @return the initial position of the divider.
	 */
	public int getInitialDividerLocation() {
		return (m_flags >> 12) & 0x1ff;
	}

	/**
	 * Sets the border color of the control (background of this panel).
	 * 
	 * @param color
	 *            the inner border background
	 */
	public void setBorderColor(java.awt.Color color) {
		setBackground(color);
	}

	/**
	 * Gets the border color of the control (background of this panel).
	 * 
	 * @return the inner border background
	 */
	public java.awt.Color getBorderColor() {
		return getBackground();
	}

	/**
	 * Set the background color of the control and recreates the images.
	 * 
	 * @param color
	 */
	public void setBackground(java.awt.Color color) {
		super.setBackground(color);
		recreateImages();
		refresh();
	}

	/**
	 * Set the background color of the tree and table view.
	 * 
	 * @param color
	 *            the inner background color
	 */
	public void setBackColor(java.awt.Color color) {
		// Left is the tree's scroll pane, right is whatever refresh installed (table view or a
		// node's own component).
		m_split.getLeftComponent().setBackground(color);
		m_split.getRightComponent().setBackground(color);
		recreateImages();
		refresh();
	}

	/**
	 * Get the background color of the tree and table view.
	 * 
	 * @return the inner background color
	 */
	public java.awt.Color getBackColor() {
		return m_split.getLeftComponent().getBackground();
	}

	/**
	 * Set the background color of the tree and table view.
	 * 
	 * @param color
	 *            the inner background color
	 */
	public void setTreeTableColor(java.awt.Color color) {
		getTree().setBackground(color);
		getTable().setBackground(color);
		recreateImages();
		refresh();
	}

	/**
	 * Get the background color of the tree and table view.
	 * 
	 * @return the inner background color
	 */
	public java.awt.Color getTreeTableColor() {
		return getTree().getBackground();
	}

	/**
	 * If the default renderer is used and a tree cell is focused, this is the
	 * background color.
	 * 
	 * @param c
	 *            the tree focus background color
	 */
	public void setTreeFocusBackground(java.awt.Color c) {
		// These renderer delegates require the tree to still use an ExTreeRenderer;
		// getTreeRenderer returns null otherwise.
		getTreeRenderer().setFocusBackground(c);
	}

	/**
	 * Returns the focus color for the default cell renderer.
	 * 
	 * @see #setTreeFocusBackground
	 * @return the tree focus background color
	 */
	public java.awt.Color getTreeFocusBackground() {
		return getTreeRenderer().getFocusBackground();
	}

	/**
	 * If the default renderer is used and a tree cell is focused, this is the
	 * foreground color.
	 * 
	 * @param c
	 *            the tree focus foreground color
	 */
	public void setTreeFocusForeground(java.awt.Color c) {
		getTreeRenderer().setFocusForeground(c);
	}

	/**
	 * Returns the focus color for the default cell renderer.
	 * 
	 * @see #setTreeFocusForeground
	 * @return the default focus cell foreground color
	 */
	public java.awt.Color getTreeFocusForeground() {
		return getTreeRenderer().getFocusForeground();
	}

	/**
	 * The color mask for the default cell renderer image.
	 * 
	 * @param c
	 *            the new color mask to use.
	 */
	public void setTreeImageColor(java.awt.Color c) {
		getTreeRenderer().setImageColor(c);
	}

	/**
	 * Returns the color mask for the default cell renderer image.
	 * 
	 * @see #setTreeImageColor
	 * @return the default color mask for the image
	 */
	public java.awt.Color getTreeImageColor() {
		return getTreeRenderer().getImageColor();
	}

	/**
	 * Returns the treeIsRootVisible.
	 * 
	 * @see #setTreeRootVisible
	 * @return the current value of the visibility
	 */
	public boolean isTreeRootVisible() {
		return getTree().isRootVisible();
	}

	/**
	 * Sets the treeIsRootVisible.
	 * 
	 * @param value
	 *            the new value of the visibility
	 */
	public void setTreeRootVisible(boolean value) {
		getTree().setRootVisible(value);
		reload();
	}

	/**
	 * This is delegated to the default renderer.
	 * 
	 * @see com.lorvotor.ui.jfcx.ExTreeRenderer#getDefaultImages
	 * @return the current value
	 */
	public boolean getTreeDefaultImages() {
		return getTreeRenderer().getDefaultImages();
	}

	/**
	 * Sets the treeDefaultImages for the default cell renderer.
	 * 
	 * @param value
	 *            the new value
	 */
	public void setTreeDefaultImages(boolean value) {
		getTreeRenderer().setDefaultImages(value);
		reload();
	}

	/**
	 * Routing this to the treeRenderer.
	 * 
	 * @see #setTreeLeafStyle
	 * @see com.lorvotor.ui.jfcx.ExTreeRenderer#getLeafStyle
	 * @return the treeLeafStyle for the default renderer
	 */
	public int getTreeLeafStyle() {
		return getTreeRenderer().getLeafStyle();
	}

	/**
	 * Set the treeLeafStyle for the default renderer.
	 * 
	 * @param value
	 *            the new style
	 */
	public void setTreeLeafStyle(int value) {
		getTreeRenderer().setLeafStyle(value);
		reload();
	}

	/**
	 * This returns the image size of the leafs from the internal cell renderer.
	 * 
	 * @see #setTreeImageSize
	 * @return the image size
	 */
	public java.awt.Dimension getTreeImageSize() {
		return getTreeRenderer().getImageSize();
	}

	/**
	 * This will pass the image size value to the internal cell default renderer.
	 * 
	 * @param value
	 *            new default image size
	 */
	public void setTreeImageSize(java.awt.Dimension value) {
		getTreeRenderer().setImageSize(value.width, value.height);
		reload();
	}

	/**
	 * Should the grid be drawn inside the table view?
	 * 
	 * @return true for display draw, false for not
	 */
	public boolean getTableShowGrid() {
		// Reports only the vertical-line setting, while setShowGrid sets both directions.
		return getTable().getShowVerticalLines();
	}

	/**
	 * Set the table view line drawing value
	 * 
	 * @param value
	 *            true to draw lines
	 */
	public void setTableShowGrid(boolean value) {
		getTable().setShowGrid(value);
	}

	/**
	 * Returns the tree view rows height.
	 * 
	 * @return the tree view rows height
	 */
	public int getTreeRowHeight() {
		return getTree().getRowHeight();
	}

	/**
	 * Sets the tree view rows height.
	 * 
	 * @param value
	 *            the new tree view rows height
	 */
	public void setTreeRowHeight(int value) {
		getTree().setRowHeight(value);
	}

	/**
	 * This resets the tree and table colors to the defaults of the current L&F.
	 */
	public void restoreDefaultColors() {
		m_tree.setBackground(javax.swing.UIManager.getColor("Tree.background"));
		m_tree.setForeground(javax.swing.UIManager.getColor("Tree.textForeground"));
		m_table.setBackground(javax.swing.UIManager.getColor("Table.background"));
		// A null back color makes the split pane's children inherit their parent's background.
		setBackColor(null);
	}

	/**
	 * Returns the default column settings for nodes, that have no column setup.
	 * 
	 * @return the defaultColumns
	 */
	public java.util.Vector getDefaultColumns() {
		return m_defCols;
	}

	/**
	 * Sets the default column settings for nodes, that have no column setup.
	 * 
	 * @param columns
	 *            The default columns to use
	 */
	public void setDefaultColumns(java.util.Vector columns) {
		m_defCols = columns;
	}

	/**
	 * Returns the root node of the tree.
	 * 
	 * @return the root node
	 */
	public ExNode getRoot() {
		return (ExNode) m_tree.getModel().getRoot();
	}

	/**
	 * Adds a item to the Data tree as last child of the root.
	 * 
	 * @param child
	 *            the node to add.
	 */
	public void addNode(ExNode child) {
		// Index -1 appends after the root's last child.
		insertNodeAt(child, null, -1);
	}

	/**
	 * Inserts a item into the Data tree under the given parent (the root if
	 * null).
	 * 
	 * @param node
	 *            the node to add.
	 * @param parent
	 *            the node to add the object to.
	 * @param index
	 *            where to add to a parent (-1 = add as last child, 0..count =
	 *            insert at).
	 */
	public void insertNodeAt(ExNode node, ExNode parent, int index) {
		if (node == null)
			return;
		if (parent == null)
			parent = getRoot();
		// Any index outside 0..childCount, like the -1 from addNode, appends.
		if (index < 0 || index > parent.getChildCount())
			index = parent.getChildCount();
		javax.swing.tree.DefaultTreeModel model = mod(parent);
		// A node that does not belong to this explorer is ignored without error.
		if (model == null)
			return;

		model.insertNodeInto(node, parent, index);
		// Sorting rearranges the whole subtree under parent, so the insert event no longer matches
		// positions and the parent is reloaded below.
		if (getTreeSorting() != 0)
			parent.sortDescendants((m_flags & 0x100) != 0, (m_flags & 0x400) == 0);

		model.reload(parent);
		// The right-hand view is rebuilt only when the selected node is the one that gained a
		// child.
		if (parent == getSelectedNode())
			refresh();
	}

	/**
	 * Removes a node from the tree.
	 * 
	 * @param node
	 *            the node to remove.
	 */
	public void removeNode(ExNode node) {
		// The root and null are never removed.
		if (node == getRoot() || node == null)
			return;
		javax.swing.tree.DefaultTreeModel model = mod(node);
		if (model == null)
			return;
		ExNode sel = getSelectedNode();
		// Removing an ancestor of the selection counts as removing the selection itself.
		if (node.isNodeDescendant(sel))
			sel = node;
		if (sel == node) {
			// Replacement order: previous sibling, next sibling, then parent; the table is
			// switched before removal so it does not keep showing the removed node.
			sel = (ExNode) node.getPreviousSibling();
			if (sel == null)
				sel = (ExNode) node.getNextSibling();
			if (sel == null)
				sel = (ExNode) node.getParent();
			if (sel != null)
				m_table.setNode(sel);
		}
		javax.swing.tree.TreeNode dad = node.getParent();
		model.removeNodeFromParent(node);
		if (sel != null)
			setSelectedNode(sel);
		model.nodeChanged(dad);
	}

	/**
	 * Returns the first node in the tree that matches the name.
	 * 
	 * @param name
	 *            the name to search for.
	 * @return the found node.
	 */
	public ExNode search(String name) {
		return search(name, null, true);
	}

	/**
	 * Returns the first node in the tree that matches the name.
	 * 
	 * @param name
	 *            the name to search for.
	 * @param index
	 *            the search position passed to the root node, or null.
	 * @param caseOff
	 *            the case option passed to the root node.
	 * @return the found node.
	 */
	public ExNode search(String name, java.awt.Dimension index, boolean caseOff) {
		return getRoot().search(name, index, caseOff);
	}

	/**
	 * Returns the first selected node.
	 * 
	 * @return node
	 */
	public ExNode getSelectedNode() {
		javax.swing.tree.TreePath path = m_tree.getSelectionPath();
		return path == null ? null : (ExNode) path.getLastPathComponent();
	}

	/**
	 * Sets the selection in the tree to the specified node.
	 * 
	 * @param node
	 *            the node to select
	 */
	public void setSelectedNode(ExNode node) {
		doNode(node, DONODE_SETSEL);
	}

	/**
	 * Sets the selection in the tree to the specified row.
	 * 
	 * @param row
	 *            the row to select
	 */
	public void setSelectedNode(int row) {
		doNode(nodeAt(row), DONODE_SETSEL);
	}

	/**
	 * Collapses the node.
	 * 
	 * @param node
	 *            the node to collapse
	 */
	public void collapse(ExNode node) {
		doNode(node, DONODE_COLLAPSE);
	}

	/**
	 * Expands the node.
	 * 
	 * @param node
	 *            the node to expand
	 */
	public void expand(ExNode node) {
		doNode(node, DONODE_EXPAND);
	}

	/**
	 * Expands the node at the specified row.
	 * 
	 * @param row
	 *            the row to expand
	 */
	public void expand(int row) {
		doNode(nodeAt(row), DONODE_EXPAND);
	}

	/**
	 * Returns true if the node is expanded, otherwise false.
	 * 
	 * @param node
	 *            the node to check
	 */
	public boolean isExpanded(ExNode node) {
		return doNode(node, DONODE_ISEXPANDED);
	}

	/**
	 * Scroll the specified node into the visible area of the tree.
	 * 
	 * @param node
	 *            the node to scroll into visible range
	 */
	public void scroll(ExNode node) {
		doNode(node, DONODE_SCROLLTO);
	}

	/**
	 * Returns the node at the specified row.
	 * 
	 * @param index
	 *            the node index
	 * @return this is the node at the specified row
	 */
	public ExNode nodeAt(int index) {
		javax.swing.tree.TreePath path = m_tree.getPathForRow(index);
		return path == null ? null : (ExNode) path.getLastPathComponent();
	}

	/**
	 * Helper function for all node tree manipulations.
	 * 
	 * @return true if the node is expanded: only used when DONODE_ISEXPANDED is
	 *         given/called.
	 */
	boolean doNode(ExNode node, int action) {
		// Null nodes and nodes outside this explorer (mod returns null or building the path fails)
		// yield false without touching the tree.
		if (node == null)
			return false;

		// Now generate the tree path.
		javax.swing.tree.TreePath tp = null;
		try {
			tp = new javax.swing.tree.TreePath(mod(node).getPathToRoot(node));
		} catch (Exception ex) {
		}
		if (tp == null)
			return false;

		// ISEXPANDED returns early without a refresh; every other action ends in refresh() and
		// returns false.
		if (action == DONODE_EXPAND)
			m_tree.expandPath(tp);
		else if (action == DONODE_COLLAPSE)
			m_tree.collapsePath(tp);
		else if (action == DONODE_ISEXPANDED)
			return m_tree.isExpanded(tp);
		else {
			// SETSEL selects then scrolls; SCROLLTO only scrolls.
			if (action == DONODE_SETSEL)
				m_tree.setSelectionPath(tp);
			m_tree.scrollPathToVisible(tp);
		}

		refresh();
		return false;
	}

	/**
	 * Returns the tree model if the node belongs to this explorer, otherwise null.
	 */
	DefaultTreeModel mod(ExNode node) {
		if (node == null)
			return null;
		// Both are required: the node's m_dad is this explorer and the tree model is a
		// DefaultTreeModel.
		if (node.m_dad != this || !(m_tree.getModel() instanceof DefaultTreeModel))
			return null;
		return (DefaultTreeModel) m_tree.getModel();
	}

	/**
	 * Helper function to access the data vector of the selected node
	 * 
	 * @return the Vector of data
	 */
	public Vector getData() {
		return getSelectedNode() == null ? null : getSelectedNode().m_data;
	}

	/**
	 * Set the vector of Data to the selected node.
	 * 
	 * @param data
	 *            the new data item
	 */
	public void setData(Vector data) {
		if (getSelectedNode() != null)
			getSelectedNode().setData(data);
	}

	/**
	 * Set's the refresh level after initialization.
	 * 
	 * @param option
	 *            the refresh level: 0=no repaint, 1=no extra repaint,
	 *            2=tree repaint(default), 3=table and tree repaint.
	 */
	public void setRefreshLevel(int option) {
		// Only the low two bits are kept, so 5 is stored as 1.
		m_flags = (m_flags & ~0xc00000) | ((option & 3) << 22);
	}

	/**
	 * Returns the refresh level applied.
	 * 
	 * @return the refresh level: 0=no repaint, 1=no extra repaint,
	 *         2=tree repaint(default), 3=table and tree repaint.
	 */
	public int getRefreshLevel() {
		return (m_flags >> 22) & 3;
	}

	/**
	 * Refresh sequence. Shows the selected node in the right hand view and,
	 * once painted, repaints according to the refresh level.
	 */
	public void refresh() {
		// Also reached from the JPanel constructor via setBackground, before the table and tree
		// exist.
		if (m_table == null || m_tree == null)
			return;

		ExNode node = getSelectedNode();
		if (node == null)
			node = getRoot();
		int dividerLoc = 0;
		// A node with its own component replaces the table view on the right; otherwise the
		// table's scroll pane is shown.
		java.awt.Component comp = node.m_comp == null ? m_view : node.m_comp;
		if (comp != m_split.getRightComponent()) {
			// Now switch the complete view in the right hand of the split.
			dividerLoc = m_split.getDividerLocation();
			if (m_split.getRightComponent() != null)
				m_split.remove(m_split.getRightComponent());
			m_split.setRightComponent(comp);
		}

		// Check if to load the table
		if (comp == m_view) {
			// The table is loaded with this node and starts with no selection.
			m_table.setNode(node);
			m_table.clearSelection();
		}

		// No explicit repaint until the first paint has set the initialized bit, nor at level 0.
		if (((m_flags & 0x80) == 0) || getRefreshLevel() == 0)
			return;

		switch (getRefreshLevel()) {
		// Level 3 falls through into level 2: table, then tree. Level 1 adds no repaint.
		case 3:
			if (comp == m_view)
				m_table.repaint(0, 0, 0, m_table.getWidth(), m_table.getHeight());
		case 2:
			m_tree.repaint(0, 0, 0, m_tree.getWidth(), m_tree.getHeight());
			break;
		}
	}

	/**
	 * This is usually administered internally and called after UI-changes. It is
	 * important to reset images in the node-object/tree-renderer.
	 */
	public void recreateImages() {
		if (m_table == null || m_tree == null)
			return;
		m_table.m_dummy = null;
		// Apply the tree colors to the renderer and mark its images as changed.
		com.lorvotor.ui.jfcx.ExTreeRenderer ren = getTreeRenderer();
		if (ren == null)
			return;
		// Keeps the renderer colors in step with the tree.
		ren.setForeground(m_tree.getForeground());
		ren.setBackground(m_tree.getBackground());
		if (!ren.getDefaultImages())
			ren.m_flags |= 0xe00000;
	}

	/**
	 * Forces a complete tree reload.
	 */
	public void reload() {
		reload(getRoot());
	}

	/**
	 * Forces a node reload.
	 * 
	 * @param node
	 *            the node to reload
	 */
	public void reload(ExNode node) {
		javax.swing.tree.DefaultTreeModel model = mod(node);
		if (model != null)
			model.reload(node);
	}

	/**
	 * Set the automatic sorting for the tree items.
	 * 
	 * @param order
	 *            the sort order, 0 for no sorting
	 */
	public void setTreeSorting(int order) {
		// Stored as (order & 3) in bits 8..9 plus bit 10 for orders above 2: order 3 stores 7,
		// order 4 stores 4.
		m_flags = (m_flags & ~(7 << 8)) | ((order & 3) << 8);
		if (order > 2)
			m_flags |= 0x400;

		// Order 0 only clears the setting; nodes keep their current order.
		if (order == 0)
			return;
		// Bit 8 and the absence of bit 10 become the two sortDescendants arguments, the same ones
		// insertNodeAt uses.
		getRoot().sortDescendants((m_flags & 0x100) != 0, (m_flags & 0x400) == 0);
		((javax.swing.tree.DefaultTreeModel) m_tree.getModel()).nodeStructureChanged(getRoot());
	}

	/**
	 * @see #setTreeSorting
	 * @return the sort order
	 */
	public int getTreeSorting() {
		int stored = (m_flags >> 8) & 7;
		// A stored 7 reads back as 3 and a stored 4 as 4.
		return stored == 4 ? 4 : (stored & 3);
	}

	/**
	 * Should we display the Children in table.
	 * 
	 * @param show
	 *            the new value
	 */
	public void setShowChildrenInTable(boolean show) {
		// Bit 0x20 set means hidden, so the default of zero shows children.
		if (show)
			m_flags &= ~0x20;
		else
			m_flags |= 0x20;
		refresh();
	}

	/**
	 * @return true if the children are displayed in the table
	 */
	public boolean getShowChildrenInTable() {
		return (m_flags & 0x20) == 0;
	}

	/**
	 * Internal value for margin size.
	 * 
	 * @param width
	 *            the margin
	 */
	public void setFirstColumnMargin(int width) {
		if (width < 0)
			width = 0;
		if (width > 0xff)
			width = 0xff;
		// Values of 128 and up set the sign bit of m_flags; the getter masks after the shift, so
		// 200 still reads back as 200.
		m_flags = (m_flags & 0xffffff) | (width << 24);
	}

	/**
	 * @see #setFirstColumnMargin
	 * @return the first column margin
	 */
	public int getFirstColumnMargin() {
		return (m_flags >> 24) & 0xff;
	}

	/**
	 * Sets the font, passes it to the tree renderer and fits the tree row height
	 * to the font size.
	 * 
	 * @param font
	 */
	public void setFont(Font font) {
		super.setFont(font);
		// Runs from the JPanel constructor before the tree exists; the font is only stored then.
		if (m_tree == null) {
			return;
		}
		// A null font falls back to the parent's font; with no parent nothing more happens.
		if (font == null) {
			if (getParent() == null)
				return;
			font = getParent().getFont();
		}

		if (font == null)
			return;

		// Now get the renderer used by the tree or ignore
		Object ren = m_tree.getCellRenderer();
		// Only a Component renderer can take a font; otherwise the row height is left unchanged.
		if (!(ren instanceof java.awt.Component))
			return;

		((java.awt.Component) ren).setFont(font);

		// Row height is kept within size .. 1.5 x size: for a 10-point font the default 18 becomes
		// 15, for a 20-point font it becomes 20.
		int iFont = font.getSize();
		if (m_tree.getRowHeight() < iFont)
			m_tree.setRowHeight(iFont);
		else if (m_tree.getRowHeight() > iFont * 3 >> 1)
			m_tree.setRowHeight(iFont * 3 >> 1);

		// Reload only once initialized, so the tree lays out its rows with the new font.
		if ((m_flags & 0x80) != 0)
			reload();
	}

	// static field constants
	/**
	 * The actions handled by doNode.
	 */
	static protected final int DONODE_ISEXPANDED = 4, DONODE_SETSEL = 1, DONODE_EXPAND = 0, DONODE_COLLAPSE = 3, DONODE_SCROLLTO = 2;

}
