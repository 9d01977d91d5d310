package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A highly customizable PVTree Node. 
 */
public class PVNode extends DefaultMutableTreeNode implements Icon, Comparator
{
	/**
	 * The tree that this node was added to.
	 */
	protected JPVTree m_tree;
	
	/**
	 * The foreground color.
	 */
	protected Color m_clrF;
	
	/**
	 * The background color.
	 */
	protected Color m_clrB;

	/**
	 * The font.
	 */
	protected Font m_font;

	/**
	 * An array of 6 icons that are used to set the picture
	 * that is displayed for the collapsed node, expanded node, 
	 * leaf, selected collapsed node, selected expanded node, 
	 * and selected leaf, respectively.  
	 */
	protected transient Icon[] m_icons;
	
	/**
	 * The AbstractButton associated with this node.
	 */
	protected transient AbstractButton m_but;
	
	/**
	 * Private data member that stores many of the node's properties.
	 */
	int m_flags = 0;
	
	/**
	 * Constructor that creates a new node with no data.
	 */
	public PVNode()
	{
		this(null);
	}

	/**
	 * Constructor that creates a new node with the data specified.
	 */
	public PVNode(Object obj)
	{
		// A null data object becomes the label "Node", so nodes built here always have a label for
		// sorting and searching to compare.
		super((obj == null) ? "Node" : obj);
	}

	/**
	 * Returns a reference to the PVTree that this node was added to.
	 */
	public JPVTree getTree()	
	{
		return m_tree;
	}
	
	/**
	 * Recursively sets the this nodes parent tree and all of its children's
	 * parent tree to the specified PVTree.
	 */
	public void setTree(JPVTree ptree)	
	{
		// The identity check stops the walk at a subtree that already points at ptree. Children
		// can be cast to PVNode because insert accepts no other node type.
		if (m_tree != ptree)
		{
			m_tree = ptree;

			// Set the tree property on the children nodes...
			for (int i = getChildCount(); i-- > 0;)
				((PVNode)getChildAt(i)).setTree(ptree);

			// ...then sort the children...
			sortDescendants();
		}
	}

	/**
	 * Sets the sorting order of the children contained by this parent Node.  
	 * Sorting orders are as follows: -1 for using the tree's sorting order, 
	 * 0 for no sort, 1 for ascending case insensitive, 2 for descending case 
	 * insensitive, 3 for ascending case sensitive, and 4 for descending case 
	 * sensitive.
	 */
	public void setSorting(int iSort)
	{
		// Flag bits: 0-7 height, 8 label locked, 15-17 sort code, 18 order set on this node, 20
		// ascending, 21 case sensitive. Bits 15-18 are cleared here; -1 leaves bit 18 clear so the
		// tree's order applies.
		m_flags &= (~0x78000);
		if (iSort >= 0)
			m_flags |= 0x40000;
		// The post-decrement maps 1, 2, 3 and 4 to 0, 1, 2 and 3, stored with bit 17. For 4 this sets
		// bits 15-17, read back as 7 and returned as 1+(7&3)=4. Zero skips the re-sort.
		if (0 != iSort--)
		{
			if (iSort >= 0)
			{
				m_flags |= 0x20000|((iSort&1)<<15);
				if (iSort > 1) m_flags |= 0x10000;
			}

			// Force an adjustment...
			adjust();
		}
	}

	/**
	 * Returns the integer that identifies the sorting order that is set on 
	 * this node.  Sorting orders are as follows: -1 for using the tree's 
	 * sorting order, 0 for no sort, 1 for ascending case insensitive, 
	 * 2 for descending case insensitive, 3 for ascending case sensitive, 
	 * and 4 for descending case sensitive.
	 */
	public int getSorting()
	{
		// Without bit 18 this node follows the tree's order.
		if ((m_flags&0x40000) == 0) return -1;
		int iSort = (m_flags>>15)&7;
		return (iSort < 4) ? 0 : (1+(iSort&3));
	}

	/**
	 * Re-sorts the children of this node and notifies the tree model.
	 */
	public void adjust()
	{
		// Can't do unless attached...
		if (m_tree != null)
		{
			// Sort the children...
			if (sortChildren())
			{
				// Hold current selected node...
				PVNode nodeCur = m_tree.getSelectedNode();

				// Indicate change...
				DefaultTreeModel model = m_tree.modl(this);
				if (model != null)
				{
					// reload rebuilds the displayed subtree, so the selection captured before it
					// is set again afterwards.
					model.nodeChanged(this);
					model.reload(this);

					// Restore selection...
					if (nodeCur != null)
						m_tree.setSelectedNode(nodeCur);
				}
			}
		}
	}

	/**
	 * Sets the user object and forces the parent node to re-sort.
	 */
	public void setUserObject(Object obj)
	{
		// The label is the sort key, so the parent re-sorts its children around the changed value.
		super.setUserObject(obj);
		if (parent instanceof PVNode)
			 ((PVNode)parent).adjust();
	}

	/**
	 * This implementation of the Icon interface draws the check box or 
	 * radio button icon of the node's button.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if (m_but != null)
		{
			// The button's text is the UIManager key chosen in setButton. Painting with the button
			// as the component lets the look and feel show its selected and enabled state.
			Icon icon = UIManager.getIcon(m_but.getText());
			if (icon != null && m_but != null)
				icon.paintIcon(m_but, g, x, y);
		}
	}

	/**
	 * Accessor method for the width of the icon.  This is a required method of 
	 * the Icon interface for rendering.
	 */
	public int getIconWidth()
	{
		// Fixed 13 by 13 size, whatever the size of the look and feel icon.
		return 13;
	}

	/**
	 * Accessor method for the height of the icon.  This is a required method of 
	 * the Icon interface for rendering.
	 */
	public int getIconHeight()
	{
		return 13;
	}

	/**
	 * Returns whether the radio button or check box associated with this node 
	 * is selected; returns false if they have none associated with them.
	 */
	public boolean isChecked()
	{
		return (m_but == null) ? false : m_but.isSelected();
	}

	/**
	 * Allows the programmer to set whether the radio button or check box
	 * is selected.  Call setButton() first to give the node a button; 
	 * without one this does nothing.
	 */
	public void setChecked(boolean ck)
	{
		if (m_but != null)
			m_but.setSelected(ck);
	}

	/**
	 * Sets check box and/or radio button support on a node.
	 */
	public void setButton(int iBut, boolean bChecked)
	{
		// Assume it is going away...
		m_but = null;

		// If specified, create it...
		if (iBut > 0)
		{
			// 1 gives a check box and any larger value a radio button; zero or less leaves no
			// button. The text is the icon key read by paintIcon, not a visible label.
			if (iBut == 1)
				m_but = new JCheckBox("CheckBox.icon");
			else
				m_but = new JRadioButton("RadioButton.icon");
			m_but.setSelected(bChecked);
		}
	}

	/**
	 * Provide an accessor method to the radio button or check box component
	 * that the node uses.
	 */
	public AbstractButton getButton()
	{
		return m_but;
	}

	/**
	 * Causes a node with an enabled check box or radio button to be toggled.
	 */
	public boolean toggle()
	{
		if (m_but != null)
		{
			if (!m_but.isEnabled())
				return false;

			// A checked radio button cannot be toggled off. Checking one unchecks every sibling
			// that has a radio button and leaves check boxes alone.
			if (m_but instanceof JRadioButton)
			{
				if (isChecked())
					return false;
				if (parent != null)
				{
					for (int i = parent.getChildCount(); i-- > 0;)
					{
						PVNode n = null;
						if ((n = (PVNode)parent.getChildAt(i)) != this)
						{
							if (n.m_but instanceof JRadioButton)
								n.setChecked(false);
						}
					}
				}
			}

			// Toggle this one...
			setChecked(!isChecked());
		}
		// Also true when the node has no button.
		return true;
	}

	/**
	 * Accessor method for the foreground color.  The foreground is the color of the text 
	 * as it is drawn within the node.
	 */
	public Color getForeground()					
	{
		return m_clrF;
	}

	/**
	 * Accessor method for setting the foreground color.  
	 */
	public void setForeground(Color clr)					
	{
		m_clrF = clr;
	}

	/**
	 * Accessor method for the background color.  This is the text's background color.
	 */
	public Color getBackground()					
	{
		return m_clrB;
	}

	/**
	 * Accessor method for setting the background color.  
	 */
	public void setBackground(Color clr)					
	{
		m_clrB = clr;
	}

	/**
	 * Accessor method for the font.  
	 */
	public Font getFont()					
	{
		return m_font;
	}

	/**
	 * Accessor method for setting the font.  
	 */
	public void setFont(Font font)					
	{
		m_font = font;
	}

	/**
	 * Accessor method for setting whether the tree label is editable in place. 
	 */
	public void setEditableTreeLabel(boolean bLabelEditable)
	{
		// A set bit 8 means not editable, so a new node with zero flags is editable.
		m_flags |= 0x100;
		if (bLabelEditable)
			m_flags &= (~0x100);
	}

	/**
	 * Accessor method for determining whether the tree label is editable in place. 
	 */
	public boolean isEditableTreeLabel()
	{
		return ((m_flags&0x100) == 0);
	}

	/**
	 * Accessor method for setting the height of the node.
	 */
	public void setHeight(int iH)
	{
		// Whole byte...
		m_flags = (m_flags&(~0xff)) | (iH&0xff);
	}

	/**
	 * Accessor method for retrieving the height of the node.
	 */
	public int getHeight()
	{
		// setHeight keeps only the low byte, so heights run 0-255; 300 reads back as 44 and -1 as
		// 255.
		return (m_flags&0xff);
	}

	/**
	 * This method returns the image stored at the given index, falling 
	 * back to index 3 for selected expanded or leaf images and to index 0 
	 * otherwise.  If the node has a button, the node itself is returned.
	 */
	public Icon getImageAt(int index)				
	{
		// See if a button is on...
		if (m_but != null)
			return this;

		// Try to retrieve it...
		if (index >= 0 && index <= 5 && m_icons != null)
		{
			// Missing images fall back: 4 and 5 to 3, then any index to 0, so setting only index 0
			// covers every state.
			Icon img = m_icons[index];
			if (img == null)
			{
				if (index > 3)
					img = m_icons[3];
				if (img == null)
					img = m_icons[0];
			}
			return img;
		}

		// None...
		return null;
	}

	/**
	 * This method can be called to set the corresponding image for the 
	 * Tree Node.  There are six integer values that can be assigned to the 
	 * index parameter, 0 - 5 representing collapsed node, expanded node, 
	 * leaf, selected collapsed node, selected expanded node, and selected 
	 * leaf, respectively.  Other index values are ignored.
	 */
	public void setImageAt(Icon image, int index)
	{
		// Get an index of 0 - 5...
		int index6 = index;
		// Out-of-range indices return before the array exists. The array is transient, so after
		// deserialization it is null until the next image is set.
		if (index < 0 || index >= 6)
			return;

		// Create the image array on first use...
		if (m_icons == null)
			m_icons = new Icon[6];

		// Set it specified image...
		m_icons[index6] = image;
	}

	/**
	 * Sorts the children using this node's sorting order, or the tree's 
	 * when none is set.  Returns whether a sort was performed.
	 */
	public boolean sortChildren()
	{
		// Sort the nodes...
		int iSort = getSorting();
		// The tree's order applies only when this node has none of its own. Orders 1 and 3 sort
		// ascending, 3 and 4 case sensitively.
		if (iSort < 0 && m_tree != null)
			iSort = m_tree.getSorting();
		if (iSort <= 0) return false;
		sortChildren(((iSort&1) != 0), (iSort>2), -1);
		return true;
	}

	/**
	 * Sorts the children below this node and returns the index of the node
	 * specified.  Pass -1 for the 'iFrom' param if the return value does 
	 * not need to be the node's new index.
	 */
	public int sortChildren(boolean bAscend, boolean bCase, int iFrom)
	{
		// With fewer than two children nothing is sorted and 0 is returned whatever iFrom is. An
		// out-of-range iFrom returns the child count.
		int iC = (children == null) ? 0 : getChildCount();
		if (iC < 2) return 0;
		TreeNode node = null;
		if (iFrom >= 0 && iFrom < iC)
			node = getChildAt(iFrom);
		else
			iFrom = iC;
		
		// Set ascending and case sensitive flags...
		m_flags = (m_flags & (~(1<<20))) | (bAscend ? (1<<20) : 0x0);
		// Bits 20 and 21 configure compare, because this node is the comparator handed to the
		// sort.
		m_flags = (m_flags & (~(1<<21))) | (bCase ? (1<<21) : 0x0);

		// Sort the children...
		Collections.sort(children, this);

		// The remembered child is looked up after the sort to report its new position.
		if (node != null) iFrom = getIndex(node);
		return iFrom;
	}

	/**
	 * Compares two Objects.
	 */
	public int compare(Object op1, Object op2)
	{
		// Get two strings...
		String sA = op1.toString();
		String sB = op2.toString();
		if (sA == null) sA = "";
		if (sB == null) sB = "";

		// Lower case if insensitive...
		if ((m_flags&(1<<21)) == 0)
		{
			// Lower-casing uses the default locale.
			sA = sA.toLowerCase();
			sB = sB.toLowerCase();
		}

		// Compare...
		int iComp = sA.compareTo(sB);
		// A clear bit 20 reverses the result, giving descending order.
		return ((m_flags&(1<<20)) == 0) ? -iComp
									  : iComp;
	}

	/**
	 * Sorts this node's descendants recursively.
	 */
	public void sortDescendants()					
	{
		// Sort this guy...
		sortChildren();

		// Recurse...
		for (int i = getChildCount(); i-- > 0;)
			((PVNode)getChildAt(i)).sortDescendants();
	}
	
	/**
	 * Inserts a PVNode child at the given index; other node types are 
	 * ignored.  If the index is bigger than the number of children or less 
	 * than zero, the node is placed at the end.
	 */
	public void insert(MutableTreeNode child, int index)
	{
		// Rejecting other node types is what lets the rest of the class cast children to PVNode.
		if (!(child instanceof PVNode))
			return;
		if (index < 0 || index > getChildCount())
			index = getChildCount();
		super.insert(child, index);

		// Set the new child's m_tree pointer to this node's m_tree pointer...
		if (m_tree != null)
		{
			((PVNode)child).setTree(m_tree);
			// Sorting on insert follows the tree's order, not this node's own setting. index is
			// reused to hold that order.
			if ((index = m_tree.getSorting()) != 0)
				sortChildren((0 != (index&1)), (index>2), -1);
		}
	}
	
	/**
	 * Removes an item from the nodes children.  This method can receive a 
	 * bad index, in which case, a default value of the largest possible 
	 * index is used in it's place.
	 */
	public void remove(int index)					
	{
		// An out-of-range index removes the last child; with no children nothing happens.
		if (index < 0 || index >= getChildCount())
			index = getChildCount() - 1;
		if (index >= 0)
		{
			PVNode child = (PVNode)getChildAt	(index);
			super.remove(index);
			child.m_tree = null;
		}
	}
	
	/**
	 * Performs a recursive search on this node and any of its children 
	 * nodes, which can be located at any depth.
	 */
	public Vector search(String text, boolean bCase, boolean bPartial)
	{
		// 0x3fffffff works as an unlimited child count.
		return search(text, bCase, bPartial, 0x3fffffff);
	}
	
	public Vector search(String text, boolean bCase, boolean bPartial, int iMax)
	{
		Vector v = new Vector();
		if (text != null)
			search(v, text, bCase, bPartial, true, iMax);
		return v;
	}
	
	/**
	 * bVerify is true only on the top call, so the search text is lower-cased once and reused down
	 * the recursion. A partial match is a prefix match.
	 */
	public boolean search(Vector v, String text, boolean bCase, boolean bPartial, boolean bVerify, int iMax)
	{
		// Case sensitivity...
		String sText = toString();
		if (!bCase)
		{
			sText = sText.toLowerCase();
			if (bVerify)
				text = text.toLowerCase();
		}
		
		// Add this node if it matches...
		int iIndex = -1, iComp = -1;
		if (0 == text.compareTo(sText))
			iComp = 0;
		else if (bPartial && sText.startsWith(text, 0))
			iComp = 0;
		if (iComp == 0)
			v.addElement(this);

		// Check children next...
		int iCount = getChildCount();
		// Reaching a node with iMax or more children ends the whole search. Its children are
		// skipped, true propagates up and stops the sibling searches, and matches already added
		// stay in v.
		if (iCount >= iMax)
			return true;
		while (++iIndex < iCount)
		{
			if (((PVNode)getChildAt(iIndex)).search
				(v, text, bCase, bPartial, false, iMax))
				return true;
		}
		return false;
	}
	
	/**
	 * Make a full clone of the node and all of its children.
	 */
	public Object clone()
	{
		// DefaultMutableTreeNode.clone gives a copy with no parent or children. The copy still
		// shares the button, the icon array and the tree reference with this node.
		PVNode node = (PVNode)super.clone();
		if (node == null || children == null)
			return node;

		// Clone out the children...
		int iCount = children.size(), i = -1;
		if (iCount > 0)
		{
			node.children = new Vector(iCount);
			while (++i < iCount)
			{
				PVNode nodeChild = (PVNode)((PVNode)children.
					elementAt(i)).clone();
				nodeChild.setParent(node);
				node.children.insertElementAt(nodeChild, i);
			}
		}

		// Return the clone...
		return node;
	}
}
