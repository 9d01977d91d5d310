package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
* Tree node (everything in the Explorer view is considered a tree node)
*/
public class ExNode extends DefaultMutableTreeNode
{
	transient Vector m_data = null;
	transient Vector m_cols = null;
	transient Vector m_icon = null;
	transient ImageIcon m_treeIm = null;
	transient Component m_comp = null;
	// bits 0-1: show children in table, bit 2: not editable, bit 3: no column dragging,
	// bit 23: first column margin set, bits 24-31: first column margin
	transient int m_0 = 0;
	transient JPVDataExplorer m_dad = null;
	transient TableModel m_model = null;

	/**
	* Default constructors
	*/
	public ExNode() { this(null,null,null); }
	public ExNode(Object name) { this(name,null,null); }
	public ExNode(Object name, Object data_comp_model) { this(name,data_comp_model,null); }

	public ExNode(Object name, Object data_comp_model, Vector columns)
	{
		// A null name falls back to the text "Node".
		super((name == null)? "Node" : name);
		m_cols = columns;
		// The type of the second argument decides whether it becomes the row data, a custom
		// component or a table model; any other value is ignored.
		if (data_comp_model instanceof Vector)
			m_data = (Vector) data_comp_model;
		else
		if (data_comp_model instanceof Component)
			m_comp = (Component) data_comp_model;
		else
		if (data_comp_model instanceof TableModel)
			m_model = (TableModel) data_comp_model;
	}

	/**
	* Get the parent Data Explorer
	*/
	public JPVDataExplorer getExplorer() { return m_dad; }

	public void updateUI()
	{
		if (m_comp instanceof JComponent)
			((JComponent) m_comp).updateUI();
		for (int i = 0; i < getChildCount(); ++i)
			((ExNode) getChildAt(i)).updateUI();
	}

	void setExplorer(JPVDataExplorer dad)
	{
		// Returns early when the explorer is unchanged, which stops repeated walks of the subtree.
		if (m_dad == dad)
			return;

		m_dad = dad;
		int i = getChildCount();
		while (i-- > 0)
			((ExNode) getChildAt(i)).setExplorer(dad);

		// Nodes without their own columns share the explorer's default column Vector by reference;
		// remove() relies on that identity to drop it again.
		if (m_cols == null)
			m_cols = dad.m_defCols;

		// Tree sorting 1 sorts ascending, any other non-zero value descending, always
		// case-insensitive.
		if ((i = dad.getTreeSorting()) != 0)
			sortDescendants((i == 1),true);
	}

	/**
	* Specify a custom Component object for this node.
	*/
	public void setComponent(Component comp)
	{
		m_comp = comp;
		if (m_dad != null && m_comp == null && m_cols == null)
			m_cols = m_dad.m_defCols;
	}

	/**
	* Get the custom Component associated with this node, if any.
	*/
	public Component getComponent() { return m_comp; }

	/**
	* Get a rows Vector where each element is a Vector row.
	* This Vector is not a copy of the data, the actual data.
	*/
	public Vector getData() { return m_data; }

	/**
	* Replace the data of this node.
	* @param data a vector of vector objects (rows of columns)
	*/
	public void setData(Vector data) { m_data = data; fresh(); }

	/**
	* Replace the data of this node.
	* @param data a two dimensional array.
	*/
	public void setArray(Object[][] data) { setData(makeVectors(data)); }

	void fresh()
	{
		if (m_dad == null)
			return;
		// Only the table currently showing this node needs repainting.
		if (m_dad.m_table.m_node ==  this)
			m_dad.m_table.fresh();
	}

	/**
	* Get the table column at the specified index
	*/
	public TableColumn getColumnAt(int col)
	{
		if (m_cols == null || col < 0)
			return null;
		return (col >= m_cols.size())? null : (TableColumn) m_cols.elementAt(col);
	}

	/**
	* Get a vector of this nodes table columns
	*/
	public Vector getColumns() { return m_cols; }

	/**
	* Replace the Vector of TableColumns
	* @param cols a Vector of TableColumn objects
	*/
	public void setColumns(Vector cols) { m_cols = cols; fresh(); }

	/**
	* Add a column to this node
	*/
	public void addColumn(TableColumn col)
	{
		if (col == null)
			return;
		if (m_cols == null)
			m_cols = new Vector();
		m_cols.addElement(col);

		// The live table is updated only when this node is displayed and its data comes from row
		// Vectors, not a TableModel.
		if (m_model == null && m_dad != null)
		{
			if (m_dad.getSelectedNode() == this)
			{
				m_dad.m_table.addColumn(col);
				fresh();
			}
		}
	}

	/**
	* Create a TableColumn with the specified identifier.
	*/
	public TableColumn addColumn(String ident)
	{
		int i = (m_cols == null)? 0 : m_cols.size();
		// The model index is the current column count, e.g. with 3 columns the new column reads
		// element 3 of each row.
		TableColumn col = new TableColumn(i);
		col.setIdentifier((ident == null)? "" : ident);
		addColumn(col);
		return col;
	}

	/**
	* Remove and return the index of the last column of this node or -1 if
	* not applicable.
	*/
	public int removeColumn()
	{
		if (m_cols == null)
			return -1;

		// Columns are removed only for nodes driven by row Vectors and attached to an explorer;
		// otherwise -1 is returned.
		if (m_model == null && m_dad != null)
		{
			int i = m_cols.size() - 1;
			if (i < 0)
				return -1;
			if (m_dad.getSelectedNode() == this)
				m_dad.m_table.removeColumn((TableColumn) m_cols.elementAt(i));
			m_cols.setSize(i);
			fresh();
			return i;
		}
		return -1;
	}

	ExTableRenderer rend(int col, boolean bo)
	{
		if (m_cols == null)
			return null;
		if (col >= m_cols.size() || col < 0)
			return null;
		TableColumn c = getColumnAt(col);
		if (c == null)
			return null;
		TableCellRenderer r = c.getCellRenderer();
		// With bo true any other renderer is replaced by a new ExTableRenderer; with bo false the
		// caller gets null instead.
		if (!(r instanceof ExTableRenderer))
		{
			if (!bo)
				return null;
			r = new ExTableRenderer(0);
			c.setCellRenderer(r);
		}
		return (ExTableRenderer) r;
	}

	/**
	* Get the style of the cell at the specified index
	*/
	public int getColumnStyleAt(int col)
	{
		ExTableRenderer r = rend(col,false);
		return (r == null) ? -1 : r.getStyle();
	}

	/**
	* Set the style of the cell at the specified index
	*/
	public void setColumnStyleAt(int style, int col)
	{
		ExTableRenderer r = rend(col,true);
		if (r == null)
			return;
		r.setStyle(style);
	}

	/**
	* Set the background color of the cells at the specified index
	*/
	public void setColumnColorAt(Color color, int col)
	{
		ExTableRenderer r = rend(col,true);
		if (r == null)
			return;
		r.setBackground(color);
		fresh();
	}

	/**
	* Get the background color of the cell at the specified index
	*/
	public Color getColumnColorAt(int col)
	{
		ExTableRenderer r = rend(col,false);
		return (r == null) ? null : r.getBackground();
	}

	/**
	* Specify whether dragging columns is permitted for this node
	*/
	public void setAllowDragColumns(boolean bo)
	{
		// A set bit 3 means dragging is not allowed, so the default of 0 allows it.
		m_0 &= ~8;
		if (!bo)
			m_0 |= 8;
	}

	/**
	* Indicate whether dragging columns is permitted for this node
	*/
	public boolean getAllowDragColumns() { return ((m_0 & 8) == 0); }

	/**
	* Get the number of rows for this node
	*/
	public int getRowCount() { return (m_data == null) ? 0 : m_data.size(); }

	/**
	* Get number of columns this node contains
	*/
	public int getColumnCount() { return (m_cols == null) ? 0 : m_cols.size(); }

	/**
	* Add a row to the end of this node
	*/
	public int addRow(Vector row) { return insertRowAt(row,-1); }

	/**
	* Insert a row before the row at the specifed index, or at the end if
	* the index is negative.
	*/
	public int insertRowAt(Vector row, int where)
	{
		int i = 0;
		if (m_data == null)
			m_data = new Vector();
		i = m_data.size();
		if (where < 0)
			where = i;
		// Pads with null rows when where lies past the end, so the row lands at exactly that
		// index.
		while (i++ < where)
			m_data.addElement(null);
		m_data.insertElementAt(row,where);
		// Images are shifted with the rows only when the image Vector reaches the insertion point.
		if (m_icon != null)
			if (m_icon.size() >= where && m_icon.size() <= i)
				m_icon.insertElementAt(null,where);
		fresh();
		return where;
	}

	/**
	* Remove the row at the specifed index, or the last row if
	* the index is past the end.
	* @return -1 if no such row.
	*/
	public int removeRowAt(int where)
	{
		if (m_data == null)
			return -1;
		// An index past the end removes the last row; a negative index or an empty node returns
		// -1.
		if (where >= m_data.size())
			where = m_data.size() -1;
		if (where < 0)
			return -1;
		m_data.removeElementAt(where);
		if (m_icon != null)
			if (m_icon.size() > where)
				m_icon.removeElementAt(where);
		fresh();
		return where;
	}

	/**
	* Set the specified row
	*/
	public void setRowAt(Vector row, int where)
	{
		if (where < 0)
			return;
		if (m_data == null)
			m_data = new Vector();
		int i = m_data.size();
		// Pads with null rows so index where exists before it is set.
		while (i++ <= where)
			m_data.addElement(null);
		m_data.setElementAt(row,where);
		fresh();
	}

	/**
	* Get a row at the specified index
	*/
	public Vector getRowAt(int idx)
	{
		int i = 0;
		if (m_data == null)
			return null;
		i = m_data.size();
		if (idx >= i || idx < 0)
			return null;
		return (Vector) m_data.elementAt(idx);
	}

	/**
	* Make a vector from a one dimensional array
	*/
	public Vector makeVector(Object[] row)
	{
		Vector v = null;
		int i = -1;
		int len = 0;
		// A null array gives a null Vector, so a null inner array becomes a null row in
		// makeVectors.
		if (row != null)
		{
			len = row.length;
			v = new Vector();
		}
		while (++i < len)
			v.addElement(row[i]);
		return v;
	}

	/**
	* Make a vector of vector objects
	* from a two dimensional array
	*/
	public Vector makeVectors(Object[][] array)
	{
		Vector v = null;
		int i = -1;
		int len = 0;
		if (array != null)
		{
			len = array.length;
			v = new Vector();
		}
		while (++i < len)
			v.addElement(makeVector(array[i]));
		return v;
	}

	/**
	* Get the cell at the specified coordinates
	*/
	public Object getCellAt(int row, int col)
	{
		Vector r = getRowAt(row);
		if (r == null || col < 0)
			return null;
		if (col >= r.size())
			return null;
		return r.elementAt(col);
	}

	/**
	* Set the cell at the specified coordinates
	*/
	public void setCellAt(Object cell, int row, int col)
	{
		if (col < 0 || row < 0)
			return;
		int i = 0;
		if (m_data == null)
			m_data = new Vector();
		i = m_data.size();
		// Grows the row list and then the row itself with nulls, so any non-negative coordinates
		// can be written.
		while (i++ <= row)
			m_data.addElement(null);
		Vector r = (Vector) m_data.elementAt(row);
		if (r == null)
			m_data.setElementAt(r = new Vector(),row);
		i = r.size();
		while (i++ <= col)
			r.addElement(null);
		r.setElementAt(cell,col);
	}

	/**
	* Set whether the children of
	* this node should be shown in the
	* associated table by default.
	* @param isNull true to always show them, false to only show data of this node, null to use
	* the default specified in the associated Explorer
	*/
	public void setShowChildrenInTable(Boolean isNull)
	{
		m_0 &= ~3;
		// Encoding in bits 0-1: 0 = use the explorer default, 1 = show, 2 = do not show.
		m_0 |= (isNull == null)? 0 : (isNull.booleanValue()) ? 1 : 2;
	}

	/**
	* Get whether the children of
	* this node should be shown in the
	* associated table by default
	* @return true to show them, false to only show data of this node, null to use
	* the default specified in the associated Explorer
	*/
	public Boolean getShowChildrenInTable()
	{
		return ((m_0 & 3) == 0) ? (Boolean) null : new Boolean((m_0 & 1) == 1);
	}

	// Table model and image related if any

	public TableModel getTableModel() { return m_model; }
	public void setTableModel(TableModel model) { m_model = model; }

	public void setFirstColumnMargin(int margin)
	{
		// Clears bits 23-31 first, so a negative margin leaves the flag off and the explorer's
		// default applies again.
		m_0 &= 0x7fffff;
		if (margin < 0)
			return;
		if (margin > 255)
			margin = 255;
		// Stores the clamped margin in the top byte plus the "set" flag in bit 23, e.g. margin 12
		// gives 0x0C000000 | 0x800000.
		m_0 |= (margin << 24) | 0x800000;
	}

	public int getFirstColumnMargin()
	{
		// Without a margin of its own the node uses the explorer's value, or 0 when detached.
		if ((m_0 & 0x800000) == 0)
			return (m_dad == null) ? 0 : m_dad.getFirstColumnMargin();
		// The mask is needed because >> keeps the sign: margin 200 sits in the sign bit, and 200
		// << 24 >> 24 gives -56 without & 0xff.
		return (m_0 >> 24) & 0xff;
	}

	/**
	* Set the optional image associated with the specified row
	*/
	public void setTableImageAt(ImageIcon image, int where)
	{
		if (where < 0 || m_model != null)
			return;
		if (m_icon == null)
			m_icon = new Vector();
		int len = m_icon.size();
		while (len++ < where+1)
			m_icon.addElement(null);
		m_icon.setElementAt(image,where);
		fresh();
	}

	/**
	* Get the optional image associated with the specified row
	*/
	public ImageIcon getTableImageAt(int where)
	{
		if (where < 0 || m_model != null)
			return null;
		if (m_icon == null)
			return null;
		if (m_icon.size() <= where)
			return null;
		return (ImageIcon) m_icon.elementAt(where);
	}

	/**
	* Get the Vector of images of this node, i.e. for each
	* row, the corresponding image at that index.
	*/
	public Vector getTableImages() { return m_icon; }

	/**
	* Set the Vector of images of this node, i.e. for each
	* row, the corresponding image at that index.
	*/
	public void setTableImages(Vector icons) { m_icon = icons; }

	/**
	* Get this node's ImageIcon (used in the tree)
	*/
	public ImageIcon getTreeImage() { return m_treeIm; }
	/**
	* Set the ImageIcon of this node (used in the tree).
	*/
	public void setTreeImage(ImageIcon image) { m_treeIm = image; }

	/**
	* Sort the children of this node in ascending order (case insensitive) and no extra mouse index.
	*/
	public void sortChildren() { sortChildren(true,true,-1); }

	/**
	* Sort the children of this node
	* by name (text) and return the index of the specified mouse index, if any.
	* @param ascending false to sort in descending order
	* @param caseinsensitive true to disregard the case of letters
	* @param mouse the index of the node to see where it ends up
	*/
	public int sortChildren(boolean ascending, boolean caseinsensitive, int mouse)
	{
		// Selection sort of the children by toString(); ties are never swapped. mouse follows the
		// child it names through each swap, so the caller learns where that child ended up.
		int j = -1;
		int len = getChildCount();
		int com = 0;
		while (++j + 1 < len)
		{
			int i = j;
			int ii = j;
			Object nj = children.elementAt(j);
			String si = nj.toString();
			if (caseinsensitive)
				si = si.toLowerCase();
			while (++ii < len)
			{
				String sii = children.elementAt(ii).toString();
				if (caseinsensitive)
					sii = sii.toLowerCase();
				if ((com = si.compareTo(sii)) == 0)
					continue;
				if (ascending != (com > 0))
					continue;
				si = sii;
				i = ii;
			}
			if (i > j)
			{
				if (mouse == i)
					mouse = j;
				else
				if (mouse == j)
					mouse = i;
				children.setElementAt(children.elementAt(i),j);
				children.setElementAt(nj,i);
			}
		}
		// With mouse -1 this returns len, the child count, which sortDescendants uses as its loop
		// bound.
		return (mouse >= 0 && mouse <= len) ? mouse : len;
	}

	/**
	* Recursively and in ascending order sort the
	* names of this node's children, and their children,
	* while disregarding case.
	*/
	public void sortDescendants() { sortDescendants(true,true); }

	/**
	* Recursively sort the
	* names of this node's children, and their children,
	* by name (text).
	* @param ascending false to sort in descending order
	* @param caseinsensitive true to disregard the case of letters
	*/
	public void sortDescendants(boolean ascending, boolean caseinsensitive)
	{
		int i = sortChildren(ascending,caseinsensitive,-1);
		while (i-- > 0)
			((ExNode) getChildAt(i)).sortDescendants(ascending,caseinsensitive);
	}

	public void insert(MutableTreeNode child, int index)
	{
		// Only ExNode children are accepted, which keeps the ExNode casts elsewhere in this class
		// valid.
		if (!(child instanceof ExNode) || child == null)
			return;
		// An out-of-range index appends instead of throwing.
		if (index < 0 || index > getChildCount())
			index = getChildCount();
		// The explorer is set before insertion so the subtree has its columns and sort order when
		// it joins.
		if (m_dad != null)
			((ExNode) child).setExplorer(m_dad);
		super.insert(child,index);
	}

	/**
	* Remove child at specified index
	*/
	public void remove(int i)
	{
		// An out-of-range index removes the last child; with no children nothing happens.
		if (i < 0 || i >= getChildCount())
			i = getChildCount() -1;
		if (i < 0)
			return;

		ExNode n = (ExNode) getChildAt(i);
		super.remove(i);
		if (n.m_dad == null)
			return;
		// Only the shared default columns are dropped, so a later setExplorer can assign the new
		// explorer's defaults; the node's own columns are kept.
		if (n.m_cols == n.m_dad.m_defCols)
			n.m_cols = null;
		n.m_dad = null;
	}

	/**
	* Perform a recursive search for this node and its children
	*/
	public ExNode search(String name, Dimension mouse, boolean caseinsensitive)
	{
		if (name == null)
			return null;
		if (caseinsensitive)
			name = name.toLowerCase();
		// Depth-first search that returns the first node whose text matches, checking this node
		// before its children.
		if (name.compareTo((caseinsensitive)? toString().toLowerCase() : toString()) == 0)
			return this;
		int len = getChildCount();
		int i = -1;
		while (++i < len)
		{
			ExNode o;
			if ((o = ((ExNode) getChildAt(i)).search(name,mouse,caseinsensitive)) != null)
				return o;
		}
		return null;
	}

	/**
	* Sort the row data of this node
	* by name (text).
	*/
	public void sortData()
	{
		sortCol(true,true,0,0,getRowCount()-1);
	}

	/**
	* Sort the row data of this node
	* by name (text).
	* @param ascending false to sort in descending order
	* @param caseinsensitive true to disregard the case of letters
	* @param colIndex the index of the column to sort
	*/
	public void sortData(boolean ascending, boolean caseinsensitive, int colIndex)
	{
		sortCol(ascending,caseinsensitive,colIndex,0,getRowCount()-1);
	}

	/**
	* Sort the row data of this node
	* by name (text).
	* @param colIndex1 the index of the column to sort first
	* @param colIndex2 the index of the column to sort inside the first sorted column, or -1 if none
	*/
	public void sortData(int colIndex1, int colIndex2) { sortData(true,true,colIndex1,true,true,colIndex2); }

	/**
	* Sort the row data of this node
	* by name (text).
	* @param ascending1 true to sort the first column colIndex1 in ascending order
	* @param caseinsensitive1 true to disregard the case of letters in the first column colIndex1
	* @param colIndex1 the index of the column to sort first
	* @param ascending2 true to sort the secondary column colIndex2 in ascending order
	* @param caseinsensitive2 true to disregard the case of letters in the secondary column colIndex2
	* @param colIndex2 the index of the column to sort inside the first sorted column, or -1 if none
	*/
	public void sortData(boolean ascending1, boolean caseinsensitive1, int colIndex1, boolean ascending2, boolean caseinsensitive2, int colIndex2)
	{
		// Sort by the first column, then re-sort each run of rows whose first-column text is equal
		// (nulls count as equal to each other) by the second column, within that run only.
		sortCol(ascending1,caseinsensitive1,colIndex1,0,getRowCount()-1);
		int len;
		if (colIndex2 < 0 || colIndex2 >= getColumnCount())
			return;
		int i = 0;
		len = getRowCount()-1;
		while (i < len)
		{
			Object ci = getCellAt(i,colIndex1);
			if (ci != null)
			{
				ci = ci.toString();
				if (caseinsensitive1)
					ci = ((String) ci).toLowerCase();
			}
			// find the run of rows sharing the same first column value
			int ii = i;
			while (ii < len)
			{
				Object cii = getCellAt(ii+1,colIndex1);
				if (ci == null)
				{
					if (cii == null)
					{
						++ii;
						continue;
					}
				}
				else
				if (cii != null)
				{
					if (((String) ci).compareTo((caseinsensitive1)? cii.toString().toLowerCase() : cii.toString()) == 0)
					{
						++ii;
						continue;
					}
				}
				break;
			}
			// A run of one row (ii == i) needs no secondary sort; the range i..ii passed to
			// sortCol is inclusive.
			if (ii > i)
				sortCol(ascending2,caseinsensitive2,colIndex2,i,ii);
			i = ii + 1;
		}
	}

	/**
	 * Selection sort of rows start..max, both ends inclusive; the outer loop stops one short
	 * because the last slot is settled by then. Cells are compared by toString(). Rows shorter
	 * than colIndex give null cells, and in ascending order those null rows are moved to the
	 * front.
	 */
	synchronized void sortCol(boolean ascending, boolean caseinsensitive, int colIndex, int start, int max)
	{
		if (colIndex < 0 || colIndex >= getColumnCount())
			return;
		--start;
		String s = null;
		int com = 0;
		while (++start < max)
		{
			int i = start;
			int ii = start;
			Object row = m_data.elementAt(start);
			Object ci = getCellAt(start,colIndex);
			if (ci == null)
			{
				if (ascending)
					continue;
				while (++ii <= max)
				{
					Object cii = getCellAt(ii,colIndex);
					if (cii == null)
						continue;
					String sii = (caseinsensitive)? cii.toString().toLowerCase() : cii.toString();
					if (i == start || s.compareTo(sii) < 0)
					{
						i = ii;
						s = sii;
					}
				}
			}
			else
			{
				s = ci.toString();
				if (caseinsensitive)
					s = s.toLowerCase();
				while (++ii <= max)
				{
					Object cii = getCellAt(ii,colIndex);
					if (cii == null)
					{
						if (ascending)
						{
							i = ii;
							break;
						}
						continue;
					}
					if ((com = s.compareTo((caseinsensitive)? cii.toString().toLowerCase() : cii.toString())) == 0)
						continue;
					if (ascending != (com > 0))
						continue;
					i = ii;
					ci = cii;
					s = ci.toString();
					if (caseinsensitive)
						s = s.toLowerCase();
				}
			}
			if (i > start)
			{
				m_data.setElementAt(m_data.elementAt(i),start);
				m_data.setElementAt(row,i);
				// Row images are swapped along with their rows so each image stays with its row;
				// every setTableImageAt call also refreshes the table.
				if (m_icon != null)
				{
					ci = getTableImageAt(start);
					setTableImageAt(getTableImageAt(i),start);
					setTableImageAt((ImageIcon) ci,i);
				}
			}
		}
	}

	protected void howBuildColumns()
	{
		if (m_dad == null)
			return;
		int ii = (m_cols == null)? 0 : m_cols.size();
		for (int i = 0; i < ii; ++i)
			m_dad.m_table.addColumn((TableColumn) m_cols.elementAt(i));
	}

	protected void howRemoveColumns()
	{
		if (m_dad == null)
			return;
		int i = m_dad.m_table.getColumnCount();
		try
		{
			// Removes from the last index down so the remaining indices stay valid.
			while (--i >= 0)
				m_dad.m_table.removeColumn(m_dad.m_table.getColumnModel().getColumn(i));
		}
		catch (Exception ex)
		{}
	}

	/**
	* This method can be overridden by subclasses
	*/
	public String getText() { return toString(); }

	/**
	* Replace the name of this node
	* This method can be overridden by subclasses
	*/
	public void setText(String name)
	{
		if (name == null)
			return;
		// A Vector user object keeps its other elements; only element 0, the displayed text, is
		// replaced.
		if (userObject instanceof Vector)
		{
			if (((Vector) userObject).size() > 0)
				((Vector) userObject).setElementAt(name,0);
			else
				((Vector) userObject).addElement(name);
		}
		else
			userObject = name;
		if (m_dad != null)
			m_dad.reload(this);
	}

	/**
	* This method can be overridden by subclasses
	*/
	public String toString()
	{
		if (userObject instanceof Vector)
		{
			Object o = null;
			if (((Vector) userObject).size() > 0)
				o = ((Vector) userObject).elementAt(0);
			// An empty Vector or a null first element shows as empty text.
			return (o == null)? "" : o.toString();
		}
		else
			return super.toString();
	}

	protected boolean isCellEditable(int row, int col) { return getEditable(); }

	public void setEditable(boolean bo)
	{
		// A set bit 2 means not editable, so nodes start out editable.
		if (bo)
			m_0 &= ~4;
		else
			m_0 |= 4;
	}

	public boolean getEditable() { return ((m_0 & 4) == 0); }
}
