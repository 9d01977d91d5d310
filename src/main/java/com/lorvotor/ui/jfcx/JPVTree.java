/*
 * A JTree subclass over a DefaultTreeModel of PVNode objects that adds generated or Look-and-Feel
 * node icons, per-node colors, fonts and heights, Insert/Delete key editing, and mouse
 * drag-and-drop of nodes between trees. Most options are packed as bit fields in the two ints
 * m_flags and m_opts; setters flip bits and mark the icons dirty, and checkIcon later rebuilds the
 * six image slots held by the inner Renderer and reloads the model. Keyboard and mouse actions
 * notify PVTreeListener objects through firePVEvent, where a return of -2 cancels the action. Drag
 * state lives in the static array m_drag, so a node dragged out of one tree can be dropped onto
 * another.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVIcon;
import com.lorvotor.ui.util.PVImage;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.Beans;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The <CODE>JPVTree</CODE> class is a tree whose nodes can be dragged into other tree,
 * edited in place. Tree also implements keyboard insert/delete feature, allows
 * selection of different set of images depending on node (leaf) state.
 */
public class JPVTree extends JTree
{
	/**
	 * Indexes of the six image slots; each selected variant is its base slot plus 3, which is how
	 * the renderer picks a slot by adding 3 for a selected node.
	 */
	static public final int CLOSED = 0; 	// absolute image index
	static public final int OPENED = 1; 	// absolute image index
	static public final int LEAF = 2; 		// absolute image index
	static public final int CLOSED_SEL = 3; // absolute image index
	static public final int OPENED_SEL = 4; // absolute image index
	static public final int LEAF_SEL = 5; 	// absolute image index

	/**
	 * Starts with every "take this from UIManager" color and font bit plus the icons-dirty bit
	 * 0x02000000 set, the LAF bit 0x800 set, leaf style 2 in bits 4-7 and focus border style 1 in
	 * bits 0-2.
	 */
	int m_flags = 0xfe000821;
	/**
	 * Bits 0-4 hold image width minus 10 and bits 5-8 hold height minus 8, so 0xa7 gives 7+10 = 17
	 * by 5+8 = 13 pixels.
	 */
	int m_opts = 0x00a7;

    /**
     * Row of the last cell the renderer drew with focus; paintComponent resets it to -1 before
     * each paint.
     */
    public transient int m_focus = -1;


    /**
     * Generated-image color, plus/minus color and focus background/foreground overrides; null
     * means the getters fall back to a default.
     */
    protected Color m_clrImg, m_clrPlus, m_clrFocB, m_clrFocF;

    protected   transient Icon m_plus, m_minus; // plus/minus icons

	protected transient EventListenerList m_acts;
	/**
	 * Shared by all trees: [0] the dragged node, [1] the current drop target, [2] the drop-enabled
	 * tree under the mouse, [3..5] cursors for can-not-drop, cut and copy.
	 */
	protected static transient Object[] m_drag;

	public JPVTree() { this(null); } // makes new rootNode
	public JPVTree(PVNode newRootNode) {
		// A null root is replaced by a new node labeled "Root", and the root is bound to this
		// tree, because modl refuses nodes whose getTree() is a different tree.
		super(new DefaultTreeModel(newRootNode = (newRootNode != null ? newRootNode : new PVNode("Root"))));
			newRootNode.setTree(this);
			// Default height used for nodes that do not give their own height; see getNodeHeight
			// and the renderer's getPreferredSize.
			rowHeight = 18;
		updateUI();
        setFont(getFont());
	}

    private void readObject(java.io.ObjectInputStream s)
        throws ClassNotFoundException, java.io.IOException {
        s.defaultReadObject();
		// The icons are transient, so after reading, the dirty bit is set and updateUI runs to
		// rebuild them.
		m_flags |= 0x02000000; updateUI();
    }

    public void updateUI() {
		// At design time with the LAF option on, every UIManager-derived color and font bit is set
		// again so checkLAF reapplies them.
		if ((m_flags & 0xc00) == 0xc00) m_flags |= 0xfc000000;

		// A Renderer must be installed before super.updateUI, since checkLAF and checkIcon cast
		// cellRenderer to Renderer.
		if (!(cellRenderer instanceof Renderer)) setCellRenderer(new Renderer());

		super.updateUI();

		checkLAF();

		if (getFont() == null) setFont(new Font("SansSerif", Font.PLAIN, 12));

		// Mouse events must be enabled so processMouseEvent and processMouseMotionEvent receive
		// clicks and drags even with no listener added.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);  
   	}

    public void setUI(javax.swing.plaf.TreeUI ui) {
		// With keepMetalUI, a non-Metal UI is ignored once any UI is installed, and replaced by
		// Metal when none is; installing Metal clears 0x800 so checkLAF and checkIcon reapply the
		// UIManager values.
		if (getKeepMetalUI()) {
			if (!(ui instanceof javax.swing.plaf.metal.MetalTreeUI)) {
				if (getUI() != null) return;
				ui = new javax.swing.plaf.metal.MetalTreeUI();
			}
			else m_opts &= ~0x800;
		}
		super.setUI(ui);
		// With no custom plus/minus icons, no indents and no plus/minus style, the UI keeps its
		// own defaults.
		if (m_plus == null && m_minus == null && getLeftChildIndent() == -1 &&
				getRightChildIndent() == -1 && getPlusMinus() < 0) return;

		if (ui instanceof javax.swing.plaf.basic.BasicTreeUI) {
			// Plus/minus style 0 passes null icons, so the UI draws no expand handles.
			if (m_plus != null || getPlusMinus() == 0)
				((javax.swing.plaf.basic.BasicTreeUI)ui).setCollapsedIcon(m_plus);
			if (m_minus != null || getPlusMinus() == 0)
				((javax.swing.plaf.basic.BasicTreeUI)ui).setExpandedIcon(m_minus);
			if (getLeftChildIndent() != -1)
				((javax.swing.plaf.basic.BasicTreeUI)ui).setLeftChildIndent(getLeftChildIndent());

			// When neither indent is set, the UI's own left indent is passed back to it.
			if (getRightChildIndent() != -1)
				((javax.swing.plaf.basic.BasicTreeUI)ui).setRightChildIndent(getRightChildIndent());
			else if(getLeftChildIndent() == -1)
				((javax.swing.plaf.basic.BasicTreeUI)ui).setLeftChildIndent(((javax.swing.plaf.basic.BasicTreeUI)ui).getLeftChildIndent());
		}
    }

    public void setCellEditor(javax.swing.tree.TreeCellEditor e) {
		// The argument is ignored: the first call installs a DefaultTreeCellEditor built on this
		// tree's Renderer, and later calls do nothing once an editor exists.
		if (cellEditor == null) {
			e = new javax.swing.tree.DefaultTreeCellEditor(this, (Renderer)cellRenderer) {
				public Component getTreeCellEditorComponent(JTree t,Object o,boolean s,boolean ex,boolean l,int r){
					// Configures the shared renderer for the edited node first, so the editor's
					// icon and font match the node.
					renderer = (Renderer)JPVTree.this.getCellRenderer().getTreeCellRendererComponent(t,o,s,ex,l,r,false);
					return super.getTreeCellEditorComponent(t,o,s,ex,l,r);
				}
				// A null font makes DefaultTreeCellEditor fall back to the renderer's font, which
				// the previous call set to the node's font.
				public Font getFont() { return null; }
			};
			super.setCellEditor(e);
		}
	}

    public void setCellRenderer(javax.swing.tree.TreeCellRenderer r) {
		// Once a renderer exists, only a different Renderer instance replaces it; at first,
		// anything that is not a Renderer is swapped for a new one.
		if (cellRenderer != null) {
			if (cellRenderer == r || !(r instanceof Renderer)) return;
		}
		else if (!(r instanceof Renderer)) r = new Renderer();

		super.setCellRenderer(r);

		if (cellEditor == null) setCellEditor(null);
	}

	public void addNotify() {
		super.addNotify();

		// 0x400 records design time and 0x100 that the tree is displayable, which checkIcon needs
		// before it generates non-LAF icons.
		if (Beans.isDesignTime()) m_flags |= 0x400;
		m_flags |= 0x100; checkIcon(-1);	
	}	

	protected void paintComponent(Graphics g) {
		checkIcon(-1);
			// When the renderer is not a Renderer, this pass paints nothing, because rendering
			// casts to Renderer.
			if (!(cellRenderer instanceof Renderer)){setCellRenderer(null); return;}
			// Cleared so the renderer can record the focused row during this paint.
			m_focus = -1;
		// Exceptions thrown while painting are swallowed.
		try{ super.paintComponent(g);} catch(Exception e) { }
	}

	//===========================================================

    /**
     * returns keepMetalUI boolean flag
     */
	public boolean getKeepMetalUI() { return (m_opts & 0x400) != 0; }
    /**
     * sets keepMetalUI flag - if set true Metal LAF will be preserved during changing
     * by calling setUI(new XyzTreeUI());
     */
	public void setKeepMetalUI(boolean b) { m_opts &= ~0x400; if (b) m_opts |= 0x400; }

    /**
     * returns the UIManager-Look&amp;Feel boolean flag
     */
	public boolean getLAF() { return (m_flags & 0x800) != 0; }
    /**
     * sets the UIManager-Look&amp;Feel boolean flag
     */
	public void setLAF(boolean b) { m_flags &= ~0x800; if (b) m_flags |= 0x800; }

    /**
     * returns boolean flag whether the UIManager tree icons are used
     */
	public boolean getLAF_Images() { return (m_flags & 0x01000000) == 0; }
    /**
     * sets boolean flag whether the UIManager tree icons are used
     */
	public void setLAF_Images(boolean b) { m_flags |= 0x03000000; if (b) m_flags &= 0xfeffffff; checkLAF(); }

	void checkLAF() {
		// A positive plus/minus style whose icons are missing, for example after deserialization,
		// is rebuilt.
		if (getPlusMinus() > 0 && m_plus == null) setPlusMinus(getPlusMinus());

		// Skipped when keepMetalUI (0x400) and the done-bit 0x800 are both set; otherwise each
		// attribute whose UIManager bit is set is reread, and the renderer setters called with
		// null set that bit again.
		if ((m_opts & 0xc00) != 0xc00){
		if ((m_flags & 0x04000000) != 0) setFont((UIManager.getFont("Table.font")));
		if ((m_flags & 0x08000000) != 0) {
			setBackground((UIManager.getColor("Tree.background")));
			((Renderer)cellRenderer).setBackgroundNonSelectionColor(null);
		}
		
		if ((m_flags & 0x10000000) != 0) ((Renderer)cellRenderer).setTextNonSelectionColor(null);
		if ((m_flags & 0x20000000) != 0) ((Renderer)cellRenderer).setBackgroundSelectionColor(null);
		if ((m_flags & 0x40000000) != 0) ((Renderer)cellRenderer).setTextSelectionColor(null);
		if ((m_flags & 0x80000000) != 0) ((Renderer)cellRenderer).setBorderSelectionColor(null);

		}
		// Marks icons dirty so the following checkIcon(-1) regenerates every non-custom slot.
		m_flags |= 0x02000000;
		checkIcon(-1);
	}

	/**
	 * id < 0 refreshes all six slots, and only when the dirty bit is set; id >= 0 refreshes a
	 * single slot.
	 */
	protected void checkIcon(int id) {
		if (getModel() == null) return;
		if (id < 0 && (m_flags & 0x02000000) == 0) return;
		// Generated images wait until addNotify has run, while LAF icons can load earlier.
		if ((m_flags & 0x100) == 0 && !getLAF_Images()) return;
		for (int i = 0; i < 6; i++) {
			// skip custom images
			if ((m_flags & 0x40000 << i) != 0) continue;
			// Custom slots, marked by bits 0x40000 << i, are skipped so user images are never
			// overwritten.
			if (id < 0 || i == id) {
				if (getLAF_Images()) {
					if ((m_opts & 0xc00) == 0xc00) continue;
					// i % 3 maps slots 3-5 onto the same UIManager icon as their unselected slots.
					String s; switch (i % 3) {
						case OPENED: s = "openIcon"; break;
						case LEAF: s = "leafIcon"; break;
						default: s = "closedIcon";
					}
					((Renderer)cellRenderer).set(UIManager.getIcon("Tree." + s), i, false);
				}
				else doIcon(i);
				// A single-slot refresh returns here, without clearing the dirty bit or reloading,
				// unless that slot was custom and skipped.
				if (id >= 0) return;
			}
		}
		// Sets 0x800, clears the dirty bit and reloads the model so rows re-render with the new
		// icons.
		m_opts |= 0x800;
		m_flags &= 0xfdffffff;
		reload();
	}

	protected void doIcon(int id) {
		// Image size decoded from m_opts; with the defaults this is 17 by 13.
		int w = (m_opts & 0x001f) + 0x0a, h = ((m_opts >> 5) & 0xf) + 8;
		Color col = getImageColor();
		// Selected slots use a shifted version of the image color.
		if (id > LEAF) col = PVImage.shift(col, 0);
		int i = id % 3;
		if (i == LEAF) {
			// Leaf style 6 draws a square; styles below 6 use shape style+1 with width h -
			// (h-6)/2, so h=13 gives 13 - 3 = 10.
			if ((i = getLeafStyle()) == 6) w = h;
			else if (i < 6) {
				w = h - (h - 6) / 2; i++;
			}
			else {
				// Styles above 10 map to shape style-4 with width 8h/11, for example 104/11 = 9
				// when h=13; styles 7-10 use width 7h/8 ((h<<3)-h>>3, since shift binds looser
				// than minus), so 91>>3 = 11.
				if (i > 10) {
					i -= 4; w = (h << 3) / 11;
				}
				else w = (h << 3) - h >> 3;
				// Shapes above 8 drop by 2, and the others draw the unselected leaf in white; for
				// style 15 with h=13, i is 11, then 9, and width becomes h-2 = 11.
				if (i > 8) i -= 2;
				else if (id == LEAF) col = Color.white;
				if (i == 9) w = h - 2;
			}
		}
		((Renderer)cellRenderer).set(new PVIcon(col, w, h, i), id, false);
	}

	//===========================================================

    /**
     * sets minus icon
     */
	public void setExpandedIcon(Icon image) { m_minus = image; updateUI(); }
    /**
     * returns minus icon
     */
	public Icon getExpandedIcon() { return m_minus; }
    /**
     * sets collapsed plus icon
     */
	public void setCollapsedIcon(Icon image) { m_plus = image; updateUI(); }
    /**
     * returns collapsed plus icon
     */
	public Icon getCollapsedIcon() { return m_plus; }

    /**
     * returns style number of plus and minus icons, -1 if not set
     */
	public int getPlusMinus() { return ((m_opts & 0x200000) == 0 ? -1 : (m_opts >> 22) & 3);  }
    /**
     * selects style number (0..3) of internal plus and minus icons;
	 * a negative value clears the style.
     */
	public void setPlusMinus(int style) {
		// Clears the set bit 0x200000 and the style bits 22-23 and drops old icons, so a negative
		// style leaves no style at all.
		m_opts &= ~0xe00000; m_plus = m_minus = null;
		if (style >= 0)	m_opts |= 0x200000 | ((style &= 3) << 22);
		// Style 1 uses shapes 10/11 at 8 pixels, style 2 uses 12/13 at 12, and style 3 uses 12/13
		// at 14; the minus shape is the even one and plus is one more.
		if (style > 0) {
			int w = 8;
			switch (style) {
				default : {style = 12; w = 12;} break;
				case 1: style = 10; break;
				case 3: style = 12; w = 14;
			}
			// Icons take the current plus/minus color, which is why setPlusMinusColor re-runs this
			// setter.
			m_minus = new PVIcon(getPlusMinusColor(), w, w, style);
			m_plus = new PVIcon(getPlusMinusColor(), w, w, ++style);
		}
		updateUI();
	}

    /**
     * returns plus minus color
     */
	public Color getPlusMinusColor() { return m_clrPlus == null ? Color.white : m_clrPlus; }
    /**
     * change plus minus color
     */
	public void setPlusMinusColor(Color color) { m_clrPlus = color; setPlusMinus(getPlusMinus()); }

    /**
     * returns rowHeight=0 because extended by nodeHeight
     */
	public int getRowHeight() { return 0; }
    /**
     * sets row height, values above 3 are accepted
     */
	public void setRowHeight(int value) { if (value > 3) rowHeight = value; }
	/**
	 * Returning 0 from getRowHeight tells the tree UI to size rows from the renderer, which
	 * reports either the node's own height or this value.
	 */
	public int getNodeHeight() { return rowHeight; }

    /**
     * sets distance to parent node, left horizontal node indent
     */
	public void setLeftChildIndent(int value) { m_opts &= ~0xf000; m_opts |= (value + 1 & 0xf) << 12; updateUI(); }
    /**
     * returns distance to parent node, left horizontal node indent
     */
	public int getLeftChildIndent() { return ((m_opts >> 12) & 0xf) - 1; }

    /**
     * sets length of horizontal line at left
     */
	public void setRightChildIndent(int value) { m_opts &= ~0x1f0000; m_opts |= (value + 1 & 0x1f) << 16; updateUI(); }
    /**
     * returns length of horizontal line at left
     */
	public int getRightChildIndent() { return ((m_opts >> 16) & 0x1f) - 1; }

	//===========================================================

    /**
     * returns boolean if selected images (closed_sel, leaf, open, ...) are used
     */
	public boolean getSelectedImages() { return (m_flags & 0x4000) == 0; }
    /**
     * sets boolean if selected images (closed_sel, leaf, open, ...) will or wont be used
     */
	public void setSelectedImages(boolean b) { m_flags |= 0x4000; if (b) m_flags &= ~0x4000; }
    /**
     * returns boolean if expand images will or will not used if node is selected
     */
	public boolean getExpandSelected() { return (m_flags & 0x200) != 0; }
    /**
     * sets boolean if expand images will or will not used if node is selected
     */
	public void setExpandSelected(boolean b) { m_flags &= ~0x200; if (b) m_flags |= 0x200; }

    /**
     * Clamps width to 10..41 and height to 8..23 so each fits its bit field; a value below the
     * minimum gives the default, so Dimension(5,30) becomes 17 by 23.
     */
    public void setImageSize(Dimension d) {
		int w = d.width - 0x0a, h = d.height - 8;
		if (w < 0) w = 7; else if (w > 31) w = 31;
		if (h < 0) h = 5; else if (h > 15) h = 15;
		// Bits 0-8 are replaced, then the dirty bit makes checkIcon regenerate the images.
		m_opts = m_opts & ~0x1ff | w | h << 5;
		m_flags |= 0x02000000;
	}
    /**
     * Inverse of the encoding in setImageSize.
     */
    public Dimension getImageSize() { return new Dimension((m_opts & 0x001f) + 0x0a, ((m_opts >> 5) & 0xf) + 8); }

	/**
	 * Stores four bits; style 0 makes the renderer show the closed-folder icon for leaves.
	 */
	public void setLeafStyle(int style) { m_flags = m_flags & ~0xf0 | (style & 0xf) << 4 | 0x02000000; }
	public int getLeafStyle() { return (m_flags >> 4) & 0xf; }

    /**
	 * default Color(0xccdd66)
     */
	public void setImageColor(Color c) { m_flags |= 0x02000000; m_clrImg = c; }
	/**
	 * A new Color is returned on every call while none is set.
	 */
	public Color getImageColor() { return m_clrImg == null ? new Color(0xccdd66) : m_clrImg; }

	//===========================================================

	public void setBackground(Color color) { m_flags |= 0x02000000;
		// The renderer keeps the non-selected background in step with the component background.
		if (cellRenderer != null) ((Renderer)cellRenderer).setBackgroundNonSelectionColor(color);
		super.setBackground(color);
	}
	public void setForeground(Color color) {
		if (cellRenderer != null) ((Renderer)cellRenderer).setTextNonSelectionColor(color);
		super.setForeground(color);
	}

    public boolean getEnableDeleteKey() { return (m_opts & 0x01000000) != 0; }
    /**
     * The four key and drag/drop enablers make the tree editable when turned on, because the key
     * and mouse handlers act only on editable trees.
     */
    public void setEnableDeleteKey(boolean b) {
		m_opts &= 0xfeffffff;
		if (b) { m_opts |= 0x01000000; setEditable(true); }
	}

    public boolean getEnableInsertKey() { return (m_opts & 0x02000000) != 0; }
    public void setEnableInsertKey(boolean b) {
		m_opts &= 0xfdffffff;
		if (b) { m_opts |= 0x02000000; setEditable(true); }
	}
    public boolean getEnableDrop() { return (m_opts & 0x08000000) != 0; }
    public void setEnableDrop(boolean b) {
		m_opts &= 0xf7ffffff;
		if (b) { m_opts |= 0x08000000; setEditable(true); }
	}
    public boolean getEnableDrag() { return (m_opts & 0x04000000) != 0; }
    public void setEnableDrag(boolean b) {
		m_opts &= 0xfbffffff;
		if (b) { m_opts |= 0x04000000; setEditable(true); }
	}
    /**
     * Null arguments fall back to move, hand and crosshair cursors; the array is static, so these
     * cursors apply to every tree.
     */
    public void setDragCursors(Cursor canNotDrop, Cursor cutDrop, Cursor copyDrop) {
		if (m_drag == null) m_drag = new Object[6];
		m_drag[3] = (canNotDrop != null ? canNotDrop : Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
		m_drag[4] = (cutDrop != null ? cutDrop : Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_drag[5] = (copyDrop != null ? copyDrop : Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	//===========================================================

	public void setSorting(int order) {
		// order 0 clears sorting; 1..4 are stored as order-1, with bit 17 meaning on and bits
		// 15-16 holding the value, so order 3 stores 0b110.
		m_flags &= ~0x38000; order--;
		if (order >= 0) {
			m_flags |= 0x20000 | ((order & 1) << 15);
			if (order > 1) m_flags |= 0x10000;
			getRoot().sortDescendants(); ((DefaultTreeModel)getModel()).nodeStructureChanged(getRoot());
		}
	}
	public int getSorting() {
        // Reads bits 15-17; 0b110 = 6 gives 1 + (6 & 3) = 3, and anything below 4 means sorting is
        // off.
        int m = (m_flags >> 15) & 7;
        return (m < 4 ? 0 : 1 + (m & 3));
    }

	//===========================================================

    /**
     * Returns whether the given path may be edited: false while dragging
     * or when the node's label is not editable.
     * @param newPath   the <CODE>TreePath</CODE> to check
     */
    public boolean isPathEditable(TreePath newPath) {
        // Bits 30-31 are nonzero while a drag is in progress.
        if (newPath == null || (m_opts & 0xc0000000) != 0) return false;
		if (!((PVNode)newPath.getLastPathComponent()).isEditableTreeLabel()) return false;
		return super.isPathEditable(newPath);
    }

	//===========================================================
	//
	public PVNode getRoot() { return (PVNode)getModel().getRoot(); }

	//===========================================================

	public void addNode(PVNode newChild) { insertNodeAt(newChild, null, -1); }
    public void insertNodeAt(PVNode newChild, PVNode parentIsRoot, int newChildIndex) {
		if (newChild == null) return;
		DefaultTreeModel m;
		// A null parent means the root, and an index out of range appends, so -1 always adds as
		// the last child.
		if (parentIsRoot == null) parentIsRoot = getRoot();
		if (newChildIndex < 0 || newChildIndex > parentIsRoot.getChildCount()) newChildIndex = parentIsRoot.getChildCount();
        // modl returns null when the parent belongs to another tree, and the insert is then
        // skipped.
        if ((m = modl(parentIsRoot)) == null) return;
		m.insertNodeInto(newChild, parentIsRoot, newChildIndex);
		m.reload(parentIsRoot);
	}

    public void removeNode(PVNode node) {
        // The root cannot be removed.
        if (node == null || node == getRoot()) return;
        DefaultTreeModel m;
		if ((m = modl(node)) == null) return;
		PVNode buf = getSelectedNode();
		// If the selected node lies in the removed subtree, selection moves to the previous
		// sibling, then the next sibling, then the parent; otherwise the current selection is
		// reselected.
		if (node.isNodeDescendant(buf)) buf = node;
		if (buf == node) { // select a neighbour or the parent instead
			buf = (PVNode)node.getPreviousSibling();
			if (buf == null) buf = (PVNode)node.getNextSibling();
			if (buf == null) buf = (PVNode)node.getParent();
		}
		javax.swing.tree.TreeNode dad = node.getParent();
		m.removeNodeFromParent(node);
		if (buf != null) setSelectedNode(buf);
		// The old parent is notified after removal so its row redraws.
		m.nodeChanged(dad);
	}

	//===========================================================

    /**
     * remove all nodes except root node
	 */
	public void reset() { getRoot().removeAllChildren(); reload(); m_flags &= ~0x2000; }

	/**
	 * Adds "Node 1".."Node 12"; nodes 1, 4 and 5 pass the (i & 2) == 0 test, and the odd ones, 1
	 * and 5, get three children while 4 gets one; flag 0x2000 marks demo content.
	 */
	public void fillDemoNodes() { int i = 0; while (i++ < 12) {
			PVNode n = new PVNode("Node " + i);
				if (i < 8 && (i & 2) == 0) {
					n.add(new PVNode("Child " + i + "_1"));
					if ((i & 1) != 0) {
						n.add(new PVNode("Child " + i + "_2"));
						n.add(new PVNode("Child " + i + "_3"));
					}
				}
			getRoot().add(n);
		} expand(getRoot()); m_flags |= 0x2000;
	}

	//===========================================================

    /**
     * returns the selected node or null
     */
	public PVNode getSelectedNode() { TreePath p = getSelectionPath();
		return p == null ? null : (PVNode)p.getLastPathComponent();
	}
	public void setSelectedNode(PVNode node) { doNode(node,1); }
	public void setSelectedNode(int row) { doNode(nodeAt(row),1); }

    /**
     * whether the given node is expanded
     */
	public boolean isExpanded(PVNode node) { return doNode(node,4); }

    /**
     * expands path to the given node
     */
	public void expand(PVNode node) { doNode(node,0); }
	public void expand(int row) { doNode(nodeAt(row),0); }

    /**
     * collapses path to the given node
     */
	public void collapse(PVNode node) { doNode(node,3); }
	public void scroll(PVNode node) { doNode(node,2); }
	public PVNode nodeAt(int index) {
		TreePath p = getPathForRow(index);
		return p == null ? null : (PVNode)p.getLastPathComponent();
	}

	// i: 0=expand, 1=select, 2=scroll, 3=collapse, 4=isExpanded
	boolean doNode(PVNode n, int i) {if (n != null) {
			// A node outside this tree makes modl return null, and the resulting exception leaves
			// tp null, so the call does nothing.
			TreePath tp = null; try{tp = new TreePath(modl(n).getPathToRoot(n));} catch(Exception e){}
			if (tp != null) {
				// Only mode 4 returns a real result; every other mode returns false.
				if (i == 0) expandPath(tp);
				else if (i == 3) collapsePath(tp);
				else if (i == 4) return isExpanded(tp);
				else {if (i == 1) setSelectionPath(tp);
					// Modes 1 and 2 both scroll the path into view; only mode 1 also selects it.
					scrollPathToVisible(tp);
				}
			}
		}	return false;
	}

	DefaultTreeModel modl(PVNode n) {
		if (n == null) return null;
		// Guards every model operation against nodes that belong to another JPVTree.
		if (n.getTree() != this || !(getModel() instanceof DefaultTreeModel)) {
			return null;
		}
		return (DefaultTreeModel)getModel();
	}

	public void reload() { reload(getRoot()); }
	public void reload(PVNode node) {
		DefaultTreeModel m; if ((m = modl(node)) != null) m.reload(node);
	}

	protected void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);

		// Custom key handling applies only to enabled, editable trees.
		if (!isEditable() || !isEnabled()) return;
		int i = e.getKeyCode();
		int id = e.getID();
		// Control press and release are tracked in bit 0x20000000 so auto-repeat is ignored;
		// clearing m_drag[1] makes the next mouse motion recompute the drop target and its cut or
		// copy cursor.
		if (i == KeyEvent.VK_CONTROL && m_drag != null) {
			if (id == KeyEvent.KEY_RELEASED) m_opts &= 0xdfffffff;
			else {
				if ((m_opts & 0x20000000) != 0) return;
				m_opts |= 0x20000000;
			}
			m_drag[1] = null;
		}
		if (id != KeyEvent.KEY_PRESSED) return;

		PVNode n = getSelectedNode(), buf = null; PVNode n1 = n;
		switch(i) {
			// Only exactly Shift+Alt+F1 sets 0x10000000, but any F1 press repaints.
			case KeyEvent.VK_F1: if ((e.getModifiers() & (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.META_MASK | KeyEvent.ALT_MASK)) == (KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK))
					m_opts |= 0x10000000; repaint();  break;
			// A before-delete listener returning -2 cancels the removal.
			case KeyEvent.VK_DELETE: if (!getEnableDeleteKey()) return;
				if (firePVEvent(n, null, 0, -1) == -2) return;
				 removeNode(n); i = firePVEvent(n1, null, 1, -1); break;
			// With nothing or the root selected, the new node goes last under root; with no
			// modifiers it is inserted before the selected node under that node's parent; with
			// modifiers it becomes the selected node's last child.
			case KeyEvent.VK_INSERT: if (!getEnableInsertKey()) return;
					id = -1; n1 = n; buf = n;
					if (n == null || n == getRoot()) n = getRoot();
					else if (e.getModifiers() == 0) {
						n = (PVNode)n.getParent();
						id = n.getIndex(n1);
					}
					i = id; n1 = new PVNode("New Node");
					// beforeInsertKey may change the index or return -2 to cancel.
					if ((i = firePVEvent(n1, n, 2, id)) == -2) return;
						 insertNodeAt(n1, n, i);
					// If an after-insert listener returns false, the previous selection is
					// restored instead of selecting the new node.
					boolean bNew = true; bNew &= firePVEvent(n1, n, 3, i) != -2;
					setSelectedNode(bNew ? n1 : buf);
		}
	}

	//===========================================================
	//
	public void addPVTreeListener(PVTreeListener ls) { if (ls != null) listenerList.add(PVTreeListener.class, ls); }
	public void removePVTreeListener(PVTreeListener ls) { if (ls != null) listenerList.remove(PVTreeListener.class, ls); }

	/**
	 * Returns null for a point outside any row or for a row whose node is not a PVNode.
	 */
	public PVNode nodeAtPoint(Point p) { Object o = getPathForLocation(p.x, p.y);
		if (o != null) {
			o = ((TreePath)o).getLastPathComponent();
			if (o instanceof PVNode) return (PVNode)o;
		}
		return null;
	}

	/**
	 * Ends a drag: restores the default cursor, forgets the dragged node and clears drag state
	 * bits 30-31.
	 */
	private void killDrag() {
		Cursor c = Cursor.getPredefinedCursor(0);
		if (getCursor() != c) cursor(c);
		m_drag[0] = null; m_opts &= 0x3fffffff;
	}

	/**
	 * Drags work only in enabled, editable trees.
	 */
	protected void processMouseMotionEvent(MouseEvent e){super.processMouseMotionEvent(e);
		if (!isEnabled() || e == null || !isEditable()) return;
		if (m_drag == null) setDragCursors(null, null, null);
		// A plain move means no button is held, so any drag left over is cancelled.
		if (e.getID() == MouseEvent.MOUSE_MOVED) killDrag();

		if (m_drag[0] == null) return;
		boolean ok = false;
		PVNode n = null;
		// Target tree registered by MOUSE_ENTERED; it stays null when the tree under the mouse
		// does not accept drops.
		JPVTree t = (JPVTree)m_drag[2];
		if (t != null) {
			Point p = e.getPoint();
			if (t != this) p = SwingUtilities.convertPoint(this, p, t);
			// Scrolls the target so a 40 by 40 area around the pointer stays visible, which
			// scrolls during a drag.
			t.scrollRectToVisible(new Rectangle(p.x - 20, p.y - 20, 40, 40));
			n = t.nodeAtPoint(p);
			// Nothing to do while the pointer stays over the same accepted target.
			if (n == m_drag[1]) return;
			ok = n != null && n != m_drag[0];
		}
		int iMod = e.getModifiers() & (KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.META_MASK | KeyEvent.SHIFT_MASK);
		// A node cannot be dropped onto itself or into its own subtree.
		if (ok) ok = !n.isNodeAncestor((PVNode)m_drag[0]);
		
		// The first motion after a press fires startDrag; -2 abandons it, and otherwise the state
		// becomes can-not-drop until a valid target is reached.
		if ((m_opts & 0xc0000000) == 0) { // drag not started yet
				if (firePVEvent((PVNode)m_drag[0], null, 4, iMod) == -2){m_drag[0] = null; return;}
			m_opts |= 0x40000000;	cursor((Cursor)m_drag[3]); return;
		}
		// dragOver may veto the target with -2; an accepted target is remembered in m_drag[1].
		if (ok) {
				if (firePVEvent((PVNode)m_drag[0], n, 5, iMod) == -2) ok = false;
			else m_drag[1] = n;
		}

		if (!ok) m_drag[1] = null;
		// drag state: 0x80000000 = cut, 0xc0000000 = copy, 0x40000000 = can not drop
		iMod = (ok ? (iMod & KeyEvent.CTRL_MASK) == 0 ? Integer.MIN_VALUE : 0xc0000000 : 0x40000000);
		// The cursor changes only when the state changes.
		if ((m_opts & 0xc0000000) == iMod) return;
		m_opts = m_opts & 0x3fffffff | iMod;
		// Maps the state to a cursor slot: 0x40000000 gives 2+1 = 3 (can-not-drop), 0x80000000
		// gives 2+2 = 4 (cut) and 0xc0000000 gives 2+3 = 5 (copy), because the signed shift keeps
		// the sign bits and & 3 keeps two of them.
		iMod = 2 + ((iMod >> 30) & 3);
		cursor((Cursor)m_drag[iMod]);
	}

	/**
	 * Sets the cursor on both the source and the tree under the mouse so it stays consistent
	 * across trees.
	 */
	void cursor(Cursor c) { 
		setCursor(c);
		if (m_drag[2] != null) ((Component)m_drag[2]).setCursor(c);
	}

	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);

		if (!isEnabled() || e == null) return;
		// Presses are handled on read-only trees too so node buttons still toggle.
		if (e.getID() != MouseEvent.MOUSE_PRESSED && !isEditable()) return;

		if (m_drag == null) setDragCursors(null, null, null);
		switch (e.getID()) {

		case MouseEvent.MOUSE_PRESSED: {
			Point p = e.getPoint();
			PVNode n = null; TreePath path = getPathForLocation(p.x, p.y);
			if (path != null) n = (PVNode)path.getLastPathComponent();
			if (n != null && SwingUtilities.isLeftMouseButton(e)) {
				// click on the node's button area toggles it
				if (n.m_but != null && (p.x < getPathBounds(path).x + 0x0d)) {
					// When the toggle reports a change, a selection event with isNew false is
					// fired so selection listeners can react.
					if (n.toggle()) {
						fireValueChanged(new TreeSelectionEvent(this, path, false, null, null));
						if (n == getSelectedNode()) repaint();
					}
					break;
				}
				// Any ordinary left press clears the Shift+Alt+F1 flag.
				m_opts &= 0xefffffff;
				// Only records a drag candidate; the drag begins on the first motion.
				if (getEnableDrag() && isEditable()) {
					m_drag[0] = n;
					m_drag[1] = null; m_opts &= 0x3fffffff;
				}
			}
			} break;
		case MouseEvent.MOUSE_RELEASED:
			if (m_drag[0] == null) break;
				// A drop happens only when motion accepted a target and the left button is
				// released.
				if (m_drag[1] != null && SwingUtilities.isLeftMouseButton(e)) {
					PVNode drag = (PVNode)m_drag[0]; PVNode dad = (PVNode)m_drag[1]; JPVTree t = dad.getTree();
					int iMod = e.getModifiers() & (KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK | KeyEvent.META_MASK | KeyEvent.SHIFT_MASK);
					if (t != null) {
						if (firePVEvent(drag, dad, 6, iMod) != -2) {
							// With Ctrl the node is cloned and the original stays; otherwise it is
							// removed from its tree.
							if (e.isControlDown()) drag = (PVNode)drag.clone();
							else removeNode(drag);
							// The dropped node becomes the target's first child in the target's
							// own tree, which can be a different JPVTree.
							t.insertNodeAt(drag, dad, 0);
							t.setSelectedNode(drag); firePVEvent(drag, dad, 7, iMod);
						}
					}
				}
			// Runs even when no drop happened, ending every drag on release.
			killDrag();
			break;

		// Only drop-enabled trees register as targets; leaving clears the entry.
		case MouseEvent.MOUSE_ENTERED: m_drag[2] = getEnableDrop() ? this : null; break;
		case MouseEvent.MOUSE_EXITED: m_drag[2] = null;
		}
	}

	// id: 0/1 before/after delete key, 2/3 before/after insert key, 4 start drag, 5 drag over, 6/7 before/after drop
	protected int firePVEvent(PVNode n1, PVNode n2, int id, int i) {
		// With no listener an insert keeps its given index.
		int ret = id == 2 ? i : -1, buf;
		// Listeners are called last-registered first; when several override the result, the
		// earliest registered one, called last, decides.
		Object[] list = listenerList.getListenerList();
		PVTreeListener ls = null;
		for (int j = list.length - 2; j >= 0; j -= 2) if (list[j] == PVTreeListener.class) {
			ls = (PVTreeListener)list[j+1];
			switch (id) {
				case 0: if ((buf = ls.beforeDeleteKey(new PVTreeEvent(this, n1, null, 0))) != -1) ret = buf; break;
				case 1: ls.afterDeleteKey(new PVTreeEvent(this, n1, null, 0)); break;
				case 4: if ((buf = ls.startDrag(new PVTreeEvent(this, n1, null, i))) != -1) ret = buf; break;
				// For insert the result starts at the proposed index, and any listener returning a
				// different value replaces it, including -2 to cancel.
				case 2: ret = i; if ((buf = ls.beforeInsertKey(new PVTreeEvent(this, n1, n2, i))) != i) ret = buf; break;
				// Any listener returning false makes the whole after-insert result -2.
				case 3: if (!ls.afterInsertKey(new PVTreeEvent(this, n1, n2, i))) ret = -2; break;
				case 5: if ((buf = ls.dragOver(new PVTreeEvent(this, n1, n2, i))) != -1) ret = buf; break;
				case 6: if ((buf = ls.beforeDrop(new PVTreeEvent(this, n1, n2, i))) != -1) ret = buf; break;
				case 7: ls.afterDrop(new PVTreeEvent(this, n1, n2, i));
			}
		}
		return ret;
	}

	//=========================================================================

	/**
	 * PVTree cell renderer with icon definition and color control.
	 */
	public class Renderer extends DefaultTreeCellRenderer {
	
		/**
		 * Selected-variant images for slots 3-5; slots 0-2 use the inherited closedIcon, openIcon
		 * and leafIcon fields.
		 */
		protected transient Icon m_closed, m_open, m_leaf;
		protected transient boolean m_foc = false;
		protected transient int m_h = 0;
		protected transient Color m_clr;

		public Renderer() { super(); }

		/**
		 * Returns the image stored for a slot, or closedIcon for any id outside 1-5.
		 */
		public Icon getImageAt(int id) {
			switch (id) {
				case OPENED: return openIcon;
				case LEAF: return leafIcon;
				case CLOSED_SEL : return m_closed;
				case OPENED_SEL : return m_open;
				case LEAF_SEL : return m_leaf;
				default: return closedIcon;
			}
		}

	    public void setImageAt(Object image, int id) { set(image, id, true); }
		void set(Object image, int id, boolean custom) {
			// Ids outside 0..5 are ignored.
			Icon im = null; if (id < CLOSED || id > LEAF_SEL || JPVTree.this == null) return;
			// setImageAt marks the slot custom via bit 0x40000 << id so checkIcon leaves it alone.
			if (custom) m_flags |= 0x40000 << id;
			// While images are hidden every slot is set to null.
			if (!getHideImages()) {
				if (image instanceof Icon) im = (Icon)image;
				else if (image instanceof Image) im = new ImageIcon((Image)image);
				else {m_flags &= ~(0x40000 << id); checkIcon(id);}
			}
			switch (id) {
				case CLOSED: closedIcon = im; break;
				case OPENED: openIcon = im; break;
				case LEAF: leafIcon = im; break;
				case CLOSED_SEL : m_closed = im; break;
				case OPENED_SEL : m_open = im; break;
				case LEAF_SEL : m_leaf = im; break;
			}
		}


	  /**
	   * A null color means follow UIManager: the matching bit is set so checkLAF rereads it later,
	   * and a fallback is used when UIManager has none; a non-null color clears the bit.
	   */
	  public void setTextSelectionColor(Color clr) { if (JPVTree.this == null) return;
		m_flags &= 0xbfffffff;
		// Following UIManager also drops the focus foreground override.
		if (clr == null){
			m_flags |= 0x40000000;
			clr = UIManager.getColor("Tree.selectionForeground");
			if (clr == null) clr = Color.white;
			m_clrFocF = null;
		}
		textSelectionColor = clr;
	  }

	  /**
	   * Same null-means-UIManager rule, with black as the fallback.
	   */
	  public void setTextNonSelectionColor(Color clr) { if (JPVTree.this == null) return;
		m_flags &= 0xefffffff;
		if (clr == null){
			m_flags |= 0x10000000;
			clr = UIManager.getColor("Tree.textForeground");
			if (clr == null) clr = Color.black;
		}
		textNonSelectionColor = clr;
	  }

	  public void setBackgroundSelectionColor(Color clr) { if (JPVTree.this == null) return;
		m_flags &= 0xdfffffff;
		if (clr == null) {
			m_flags |= 0x20000000;
			clr = UIManager.getColor("Tree.selectionBackground");
			if (clr == null) clr = Color.blue;
			m_clrFocB = null;
		}
		backgroundSelectionColor = clr;
	}

	  /**
	   * A null color follows Tree.textBackground, then Tree.background, then white; an explicit
	   * color clears the UI bit and marks icons dirty.
	   */
	  public void setBackgroundNonSelectionColor(Color clr) { if (JPVTree.this == null) return;
		if (clr == null) {
			m_flags |= 0x08000000;
			if ((clr = UIManager.getColor("Tree.textBackground")) == null)
			{
				if ((clr = UIManager.getColor("Tree.background")) == null)
					clr = Color.white;
			}
		}
		else m_flags = m_flags & 0xf7ffffff | 0x02000000;
		// Stores the resolved color in the inherited field that the default renderer paints with.
		backgroundNonSelectionColor = clr;
    	}

	  /**
	   * Same rule for the border; the mask also clears bit 3, the full-width focus border, which
	   * is set again when UIManager asks for a border around the icon.
	   */
	  public void setBorderSelectionColor(Color clr) { if (JPVTree.this == null) return;
		m_flags &= 0x7ffffff7;
		if (clr == null) {
			m_flags |= 0x80000000;
			clr = UIManager.getColor("Tree.selectionBorderColor");
			if (clr == null) clr = Color.black;
			Object b = UIManager.get("Tree.drawsFocusBorderAroundIcon");
			if (b instanceof Boolean && (Boolean)b) m_flags |= 8;
		}
		borderSelectionColor = clr;
	}

    /**
     * A null focus color falls back to the matching selection color.
     */
    public void setFocusBackground(Color color) { m_clrFocB = color; }
    public Color getFocusBackground() { return m_clrFocB == null ? getBackgroundSelectionColor() : m_clrFocB; }

    public void setFocusForeground(Color color) { m_clrFocF = color; }
    public Color getFocusForeground() { return m_clrFocF == null ? getTextSelectionColor() : m_clrFocF; }

    /**
     * Focus border style 0..7 in bits 0-2; see the switch in paintComponent.
     */
    public void setFocusBorder(int style) { m_flags = m_flags & ~0x07 | style & 0x07; }
    public int getFocusBorder() { return m_flags & 0x07; }

    public void setFocusBorderFull(boolean b) { m_flags &= ~8; if (b) m_flags |= 8; }
    public boolean getFocusBorderFull() { return (m_flags & 8) != 0; }

    /**
     * Marks icons dirty so checkIcon(-1) runs again at once.
     */
    public void setHideImages(boolean b) {
    	m_flags |= 0x02001000;
		if (!b) m_flags &= ~0x1000;
		checkIcon(-1);
	}
    public boolean getHideImages() { return (m_flags & 0x1000) != 0; }

	/**
	 * The node's own height wins when positive; otherwise the tree's node height is used, which is
	 * how rows get variable heights.
	 */
	public Dimension getPreferredSize() {Dimension d = super.getPreferredSize();
		d.width++;
		d.height = (m_h > 0 ? m_h : getNodeHeight());
		return d;
	}

	public void paint(Graphics g) { paintComponent(g); }
	/**
	 * Everything is drawn by hand, and exceptions are swallowed.
	 */
	protected void paintComponent(Graphics g) { try {
		  int w = getWidth(), h = getHeight(); if (isOpaque()) { g.setColor(getBackgroundNonSelectionColor()); g.fillRect(0, 0, w, h); }

		// Text starts after the icon plus padding, for example a 17 pixel icon gives iLeft =
		// 1+17+2 = 20 and text at x 22.
		int iLeft = 1; Icon im = getIcon(); if (im != null) iLeft += im.getIconWidth() + 2; w -= iLeft;
		// The selection or per-node background fills only the area right of the icon; null means
		// no fill.
		if (m_clr != null) { g.setColor(m_clr); g.fillRect(iLeft, 1, w, h - 1); }

	  	if (im != null) im.paintIcon(this, g, 0, (h - im.getIconHeight()) / 2);

	  	g.setColor(getForeground()); g.setFont(getFont()); int size = getFont().getSize();
	  	// Baseline is roughly centered: h=18 and font size 12 give 1 + 3 + 10 = 14.
	  	g.drawString(getText(), iLeft + 2, 1 + (h - size) / 2 + 10 * size / 12);

	  if (m_foc) {
		// A full focus border widens the rectangle to cover the icon too.
		if (getFocusBorderFull()) {w += iLeft; iLeft = 0;}
		size = getFocusBorder();
	    // Style 4 draws a black outer rectangle and an inner one in the border color, style 5 uses
	    // the border color outside and white inside, style 2 adds a yellow PVBorder focus pattern,
	    // and 0 or 1 stop after one rectangle.
	    g.setColor(size == 4 ? Color.black : getBorderSelectionColor());
 		g.drawRect(iLeft, 1, --w, h - 2);

		switch(size) {
			case 0: case 1: return;
			case 2: g.setColor(Color.yellow); PVBorder.focus(g, iLeft, 1, w, h - 2); return;
			case 4: case 5: g.setColor(size == 4 ? getBorderSelectionColor() : Color.white); break;
		}
	 	// Styles 3, 6 and 7 draw the inner rectangle in the border color again.
	 	g.drawRect(++iLeft, 2, w - 2, h - 4);

	  }
	  } catch (Exception ex) { }
	}

      /**
       * The node's font is used when it has one, otherwise the tree's font.
       */
      public java.awt.Component getTreeCellRendererComponent(JTree t, Object n, boolean sel, boolean expanded, boolean leaf, int row, boolean foc) { if (n == null) return this;
	 	Font font = ((PVNode)n).getFont();
	 	if (font == null) font = t.getFont();
	 	setFont(font);
		// Records the focused row so the tree knows which row last had focus.
		m_foc = foc; if (foc) m_focus = row;

		String s = "";
			// When the Shift+Alt+F1 flag is on, the first row shows an 11-character string
			// unpacked five bits per character from a constant instead of the node's text.
			if ((m_opts & 0x10000000) != 0 && row <= 0) {
                for (row = 0; row < 11; row++) s += (char)(65L + (16123002742581525L >> row * 5 & 31L));
			}
			else s = t.convertValueToText(n, sel, expanded, leaf, row, foc);

        setText(s);

        // A non-positive node height stores -1 so getPreferredSize uses the tree's node height.
        if ((row = ((PVNode)n).getHeight()) > 0) m_h = row; else m_h = -1;

        Color clr = null;
		// Selected cells use the focus colors when focused and the selection colors otherwise;
		// unselected cells use the node's own colors, and null falls back to the defaults.
		if (sel) {m_clr = foc ? getFocusBackground() : getBackgroundSelectionColor();
			clr = foc ? getFocusForeground() : getTextSelectionColor();
        }
        else {
		m_clr = ((PVNode)n).getBackground();
        clr = ((PVNode)n).getForeground();
		}
        setForeground(clr == null ? getTextNonSelectionColor() : clr);

		Icon im = null; if (!getHideImages()) {
			// Slot choice: a selected node with expandSelected shows OPENED, a leaf shows CLOSED
			// for leaf style 0 and LEAF otherwise, and an expanded node shows OPENED only when
			// expandSelected is off.
			row = 0;
		if (sel && JPVTree.this.getExpandSelected()) row = OPENED;
        else if (leaf) row = JPVTree.this.getLeafStyle() == 0 ? CLOSED : LEAF;
		else if (expanded && !JPVTree.this.getExpandSelected()) row = OPENED;
		// With selected images on, 3 picks the selected variant, so a selected expanded folder
		// with expandSelected off gets slot 1+3 = 4, OPENED_SEL.
		if (sel && JPVTree.this.getSelectedImages()) row += 3;
        // A node's own image for the slot overrides the renderer's image.
        if ((im = ((PVNode)n).getImageAt(row)) == null) im = getImageAt(row);
		}

        setIcon(im);

	  // Opacity follows the tree, so a transparent tree gets no background fill.
	  setOpaque(JPVTree.this.isOpaque());
      return this; 

	}}

}
