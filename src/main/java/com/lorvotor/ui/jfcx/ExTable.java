/*
 * Displays an ExNode as a table whose first rows are the node's children and whose remaining rows
 * are the node's own data rows, unless the node brings its own TableModel. setNode installs the
 * node, rebuilds the columns and decides how many child rows (m_iNodes) come before the data. The
 * default model built in init0 maps each row index onto either cellAt or the node's cell methods.
 * Mouse, drag and key handlers move a focus cell (m_iRow, m_iCol), and doIt then applies it to the
 * selection and scrolls to it. m_flags packs the options read by the getters, the last sorted
 * column and the first-column margin; header clicks call sort, which reads the column index
 * recorded by the column model.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeCellRenderer;

public class ExTable extends JTable
{
/*************
Declarations
**************/

	/*******************
	Data
	*******************/

	Color		m_curB		= null;
	/**
	 * Focus cell colours; null makes the getters fall back to the look-and-feel defaults.
	 */
	Color		m_curF		= null;
	// bit flags: focus cell style, selection style, options, sort column, first column margin
	int			m_flags		= 771;
	/**
	 * Node shown; while it is null the default model is empty and the mouse and key handlers
	 * return early.
	 */
	transient ExNode	m_node		= null;
	/**
	 * Default model, compared against dataModel to tell whether the node supplied its own model.
	 */
	transient TableModel		m_defModel	= null;
	/**
	 * Number of leading rows that show children of m_node; data row k is table row k + m_iNodes.
	 */
	transient int 		m_iNodes	= 0;
	transient ImageIcon	m_dummy		= null;
	/**
	 * Focus cell row and view column, moved by the mouse, drag and key handlers and applied by
	 * doIt.
	 */
	transient int				m_iRow		= 0;
	transient int				m_iCol		= 0;
	/**
	 * View index from the last getColumnIndexAtX call; sort reads it and then reuses it as scratch
	 * for the shifted flag value.
	 */
	transient int				m_col		= 0;
	/**
	 * Boolean's class, compared against getColumnClass to spot check-box columns.
	 */
	static transient Class		m_boo		= new Boolean(true).getClass();


	/*****************
	Constructor
	******************/

	ExTable()
	{
		// Bits 0-2 hold the focus style; bits 3-7 disable editing, row insert, row delete, node
		// insert and node delete when set; bits 8-9 hold the selection style; 0x400 means update
		// on Enter only; 0x800 marks a check-box click; 0x1000 disables data sort; 0x6000 holds
		// the node sort mode; 0x8000 means double-click sort; 0xFE0000 holds the sorted column
		// plus one; the top byte holds the margin. 771 is 0x303, so both styles start at 3.
		m_flags = 771;
		init0();
		setShowGrid( false );
		tableHeader.setBackground( null );
	}

	/*********************
	Construction Support
	**********************/


	private void readObject(ObjectInputStream stream)
		throws ClassNotFoundException, IOException
	{
		stream.defaultReadObject();
		// The transient default model is rebuilt here, together with the header listener and the
		// column model.
		init0();
	}


	void init0()
	{
		// Mask 60 enables focus, key, mouse and mouse-motion events, so the process overrides
		// below receive them.
		enableEvents( 60 );

		// Header clicks pass only their click count; sort takes the clicked column from m_col.
		tableHeader.addMouseListener(
			new MouseAdapter()
			{   public void mouseClicked( MouseEvent e )
					{ sort( e.getClickCount() ); }  } );

		if( m_defModel == null )
		{
			m_defModel = dataModel = new AbstractTableModel()
			{
				public	int		getColumnCount()  { return m_node == null ? 0 : m_node.getColumnCount(); }
				// Child rows come first: with 2 children and 5 data rows this reports 7, and table
				// row 3 is data row 1.
				public	int		getRowCount()     { return m_node == null ? 0 : m_node.getRowCount() + m_iNodes; }

				public	Object	getValueAt( int r, int c )
				{
					Object o = null;
					if( m_node != null )
						o = r < m_iNodes ? cellAt( r, c ) : m_node.getCellAt( r - m_iNodes, c );
					return o == null ? "" : o;
				}

				public	void	setValueAt( Object v, int r, int c )
				{
					if( c < 0 || r < 0 || m_node == null )
						return;

					ExNode n;
					// Data rows go straight to the node; child rows keep their column values in
					// the child's user object and are reloaded through the owner.
					if( r >= m_iNodes )
						m_node.setCellAt( v, r - m_iNodes, c );
					else
					if( (n = (ExNode)m_node.getChildAt( r )) != null )
					{
						Object o = n.getUserObject();
						if( !(o instanceof Vector) )
						{
							// A plain user object counts as column 0: editing column 0 replaces
							// it, and any other column first wraps it as element 0 of a Vector.
							if( c == 0 )
							{
								n.setUserObject( v );
								n.m_dad.reload( n );
								return;
							}

							Vector vec = new Vector();
							vec.addElement( o );
							n.setUserObject( o = vec );
						}

						// Pads with nulls until index c exists: size 1 and c = 3 adds three nulls,
						// giving size 4.
						for( r = ((Vector)o).size(); r++ <= c; ((Vector)o).addElement( null ) );
						((Vector)o).setElementAt( v, c );
						n.m_dad.reload( n );
					}
				}


				public	String	getColumnName( int column )
				{
					Object o = m_node == null ? null : m_node.getColumnAt( column );
					if( o != null )
						o = ((TableColumn)o).getIdentifier();
					return o == null ? "" : o.toString();
				}

				public Class <?> getColumnClass( int col )
				{
					Object o = null;
					if( m_node != null )
					{
						// Style 1 marks a check-box column; otherwise the class of the first data
						// row's cell decides, with String when that cell is null.
						if( m_node.getColumnStyleAt( col ) == 1 )
							return m_boo;
						o = m_node.getCellAt( 0, col );
					}
					return o == null ? String.class :o.getClass();

				}

				public	boolean	isCellEditable( int r, int c )
				{
					if( m_node == null || !getEditable() )
						return false;
					if( r >= m_iNodes )
						return m_node.isCellEditable( r - m_iNodes, c );

					// For a child row the node is asked with a negative row index and the child
					// with row -1; both must allow the edit.
					if( !m_node.isCellEditable( r - 1 - m_iNodes, c ) )
						return false;
					ExNode n = (ExNode)m_node.getChildAt( r );
					return n == null ? false : n.isCellEditable( -1, c );
				}
			};
		}


		// the first column stays in place
		setColumnModel( new DefaultTableColumnModel()
		{
			// Moves from or to view index 0 are ignored.
			public void moveColumn( int fromIndex, int toIndex )
			{
				if( fromIndex != 0 && toIndex != 0 )
					super.moveColumn( fromIndex, toIndex );
			}

			// Stores the index in m_col as a side effect; sort relies on the value left by the
			// last lookup.
			public int getColumnIndexAtX( int x )
				{ return m_col = super.getColumnIndexAtX( x ); }
		} );
	}

	public boolean isFocusTraversable()
		{ return true; }

	/**
	 * A Vector user object holds one value per column: column 0 is shown as text, the others as
	 * stored, and indexes past the end give null. Any other user object fills only column 0, as
	 * text.
	 */
	Object	cellAt( int child, int col )
	{
		Object o = m_node.getChildAt( child );
		if( o != null )
			o = ((ExNode)o).getUserObject();
		if( o instanceof Vector )
		{
			int i = ((Vector)o).size();
			 if( i <= col )
			 	return null;

			 o = ((Vector)o).elementAt( col );
			 if( col > 0 )
			 	return o;
		}
		return col == 0 && o != null ? o.toString() : null;
	}




	/**
	 * Returns true only when the default model is in use and the columns were added here; a null
	 * node or a node with its own model gives false.
	 */
	boolean	setNode( ExNode node )
	{
		m_iNodes = 0;

		int i = 0;
		if( m_node != null )
		{
			// Columns added for the old node are removed from last to first, at most as many as
			// the table still has; a node with its own model removes its own.
			if( dataModel == m_defModel )
			{
				if( m_node.m_cols != null )
				{
					 i = m_node.m_cols.size();
					 if( i > getColumnCount() )
						i = getColumnCount();

					 for( ; --i >= 0; super.removeColumn( (TableColumn)m_node.m_cols.elementAt( i ) ) );
				}
			}
			else
				m_node.howRemoveColumns();
		}

		m_node = node;
		m_flags &= 0xFFFFFF;
		if( node == null )
			return false;

		m_flags |= node.getFirstColumnMargin() << 24;
		tableHeader.setReorderingAllowed( node.getAllowDragColumns() );

		if( node.m_model != null )
		{
			dataModel = node.m_model;
			node.howBuildColumns();
			return false;
		}

		dataModel = m_defModel;
		// The node's low two bits choose whether children appear as rows: 0 defers to the owner's
		// setting, otherwise bit 0 decides.
		if( ((node.m_0&3) == 0) ? node.m_dad.getShowChildrenInTable() : (node.m_0&1)==1 )
		 	m_iNodes = node.getChildCount();

		if( node.m_cols != null )
		{
			for( i = -1; ++i < node.m_cols.size(); )
			{
				TableColumn col = (TableColumn)node.m_cols.elementAt( i );
				// A column whose first data cell is Boolean gets renderer style 1.
				setRenderer( col, m_node.getCellAt( 0, i ) instanceof Boolean ? 1 : 0, false );
				super.addColumn( col );
			}
		}

		resizeAndRepaint();
		return true;
	}


	/*******************
	Sort
	********************/


	void		sort( int click )
	{
		// With double-click sort on, only a click count of 2 sorts; otherwise only a count of 1
		// does.
		if( m_node == null || click > 2 )			return;
		if( m_node.m_cols == null )					return;
		if( (click == 1) == getDoubleClickSort() )	return;

		int i = -1;
		if( m_col < 0 || m_col >= columnModel.getColumnCount() )
			return;

		// m_col becomes the view index plus one, so view column 0 still stores a nonzero value.
		TableColumn col = columnModel.getColumn( m_col++ );
		for( ; ++i < m_node.m_cols.size(); )
			if( m_node.m_cols.elementAt( i ) == col )
			{
				boolean b;
				m_iRow = m_iCol = 0;
				// Clicking view column 2 stores 3 << 17; a second click on it finds the same
				// value, so b is false and the field is cleared, and a third click sets it again,
				// so b alternates.
				b = (m_col <<= 17) != (m_flags & 0xFE0000);
				m_flags &= ~0xFE0000;
				if( b )
					m_flags |= m_col;

				if( getAllowSortData() )
					m_node.sortData( b, true, i );

				// Only the node's first column also sorts the child rows.
				if( i > 0 )
					return;

				// 0 means node sorting is off, -1 sorts without a reload, and 1 sorts and reloads
				// the node in its owner.
				if( (i = getAllowSortNodes()) == 0 )
					return;
				m_node.sortChildren( b, true, -1 );
				if( i > 0 )
					m_node.m_dad.reload( m_node );
				return;
			}
		return;
	}


	/**********************
	    Cell Look
	***********************/

	public		void	setRenderer( TableColumn column, int style, boolean reset )
	{
		TableCellRenderer rend = (column).getCellRenderer();
		// A negative style removes the renderer; an existing ExTableRenderer is replaced only when
		// reset is true.
		if( style < 0 )
			rend = null;
		else
		{
			if( rend instanceof ExTableRenderer && !reset )
				return;

			rend = new ExTableRenderer( style );
			((ExTableRenderer)rend).getComponent().setFont( this.getFont() );
		}

		column.setCellRenderer( rend );
	}


	void	fresh()  { resizeAndRepaint(); }

	/***************
	Focus
	****************/

	public	void	setFocusCell( int row, int column )
	{
		m_iRow = row;
		m_iCol = column;
		doIt();
	}

	public int	getFocusColumn()
	{ return m_iCol; }

	public int	getFocusRow()
	{  return m_iRow; }

	public	void	setFocusCellBackground( Color color )
		{ m_curB = color; }

	public	Color	getFocusCellBackground()
	{
		return m_curB == null ?
		UIManager.getColor( "Table.focusCellBackground" ) : m_curB;
	}


	public	void	setFocusCellForeground( Color color )
		{ m_curF = color; }

	public	Color	getFocusCellForeground()
	{
		return m_curF == null ?
		UIManager.getColor( "Table.focusCellForeground" ) : m_curF;
	}


	public	void	setFocusCellStyle( int style )
	{
		// Only the low three bits are kept, so styles range from 0 to 7.
		m_flags = (m_flags & ~7 ) | (style & 7 );
	}

	public	int		getFocusCellStyle()
	{
		return m_flags & 7;
	}


	/***********
	Flags
	************/


	public	void	setDoubleClickSort( boolean enable )
	{
		m_flags &= ~0x8000;
		if( enable )
			m_flags |= 0x8000;
	}


	public	boolean	getDoubleClickSort()
	{ return (m_flags & 0x8000) != 0; }




	public	void	setAllowSortData( boolean enable )
	{
		// This bit, like the editable, insert and delete bits, means disabled when set, so a
		// cleared bit enables the option.
		m_flags |= 0x1000;
		if( enable )
			m_flags &= ~0x1000;
	}


	public	boolean	getAllowSortData()
	{ return (m_flags & 0x1000) == 0; }



	public	void	setAllowSortNodes( boolean enable, boolean reloadNode )
	{
		// Field 0 maps to -1, 0x2000 to 0 and 0x4000 to 1 in getAllowSortNodes.
		m_flags &= ~0x6000;
		if( !enable )
			m_flags |= 0x2000;
		else
		if( reloadNode )
			m_flags |= 0x4000;
	}


	public	int		getAllowSortNodes()
	{ return (m_flags >>> 13 & 3) - 1; }



	public	void	setEditable( boolean enable )
	{
		m_flags |= 8;
		if( enable )
			m_flags &= ~8;
	}

	public	boolean	getEditable()
	{ return (m_flags & 8) == 0; }



	public	void	setAllowInsertRow( boolean enable )
	{
		m_flags |= 0x10;
		if( enable  )
			m_flags &= ~0x10;
	}

	public	boolean	getAllowInsertRow()
	{ return (m_flags & 0x10) == 0; }

	public	void	setAllowInsertNode( boolean enable )
	{
		m_flags |= 0x40;
		if( enable )
			m_flags &= ~0x40;
	}

	public	boolean	getAllowInsertNode()
	{ return (m_flags & 0x40) == 0; }


	public	void	setAllowDeleteRow( boolean enable )
	{
		m_flags |= 0x20;
		if( enable )
			m_flags &= ~0x20;
	}

	public	boolean	getAllowDeleteRow()
	{ return (m_flags & 0x20) == 0; }


	public	void	setAllowDeleteNode( boolean enable )
	{
		m_flags |= 0x80;
		if( enable )
			m_flags &= ~0x80;
	}

	public	boolean	getAllowDeleteNode()
	{ return (m_flags & 0x80) == 0; }





	public	void	setUpdateOnEnterOnly( boolean enable )
	{
		m_flags &= ~0x400;
		if( enable )
			m_flags |= 0x400;
	}

	public	boolean	getUpdateOnEnterOnly()
	{ return (m_flags & 0x400) != 0; }




	public	void	setSelectionStyle( int style )
	{
		// Style 2 selects whole rows in doIt, so column selection is switched off.
		m_flags = (m_flags & ~0x300) | ( (style & 3) << 8 );
		if( style == 2 )
			setColumnSelectionAllowed( false );
	}

	public	int		getSelectionStyle()
	{ return (m_flags >> 8) & 3; }



	public int		getFlags()
	{ return m_flags; }


	/***********
	Events
	**********/


	/**
	* Moves the focus cell to the cell under the dragged mouse.
	*
	* @param evt the MouseEvent
	*/
	protected void	processMouseMotionEvent( MouseEvent evt )
	{
		super.processMouseMotionEvent( evt );
		if( cellEditor != null || getRowCount() == 0 )
			return;

		if( evt.getID() == MouseEvent.MOUSE_DRAGGED && m_node != null )
		{
			Point p = new Point( evt.getX(), evt.getY() );
			int iR = rowAtPoint( p );
			int iC = columnAtPoint( p );
			// Outside the columns, the focus goes to the first column within 20 pixels of the left
			// edge and to the last column elsewhere; rows use a 10-pixel top band the same way.
			if( iC < 0 )
			{
				if( p.x < 20 )
					iC = 0;
				else
					iC = getColumnCount() - 1;
				if( iC < 0 )
					iC = 0;
			}

			if( iR < 0 )
			{
				if( p.y < 10 )
					iR = 0;
				else
					iR = getRowCount() - 1;
				if( iR < 0 )
					iR = 0;
			}

			// doIt runs only when the drag actually moves the focus.
			if( m_iRow == iR && m_iCol == iC )
				return;

			m_iRow = iR;
			m_iCol = iC;
			doIt();
		}
	}


	protected	void	processMouseEvent( MouseEvent evt )
	{
		// With no node or no columns the event is dropped without reaching JTable.
		if( m_node == null || getColumnCount() < 1 )
			return;

		int i = evt.getX();
		Point p = new Point( i, evt.getY() );

		if( evt.getID() == MouseEvent.MOUSE_PRESSED )
		{
			if( getUpdateOnEnterOnly() )
				removeEditor();

			if( (i = rowAtPoint( p )) >= 0 )
				m_iRow = i;
			if( (i = columnAtPoint( p )) >= 0 )
				m_iCol = i;

			// A press in a check-box column sets 0x800 so doIt leaves the editor alone. A double
			// click on a child row within the margin plus 3 pixels selects that child through the
			// owner and stops here.
			if( getColumnClass( m_iCol ) == m_boo )
				m_flags |= 0x800;
			else
			if( m_iRow < m_iNodes && evt.getClickCount() == 2 && p.x < ((m_flags >> 24) & 0xFF) + 3 )
			{
				m_node.m_dad.setSelectedNode( (ExNode)m_node.getChildAt( m_iRow ) );
				return;
			}
			doIt();
			m_flags &= ~0x800;
		}

			// Double clicks in the first column never reach JTable, so they cannot start an editor
			// there.
			if( evt.getClickCount() < 2 || columnAtPoint( p ) > 0 )
		super.processMouseEvent( evt );


		if( evt.getID() == MouseEvent.MOUSE_RELEASED )
		{
			if( !hasFocus() )
				requestFocus();
			// After a release, the focus cell follows whatever selection JTable made.
			check();
		}
	}


	protected void	processKeyEvent( KeyEvent evt )
	{
		if( m_node == null || getRowCount() == 0 )
			return;

		// Key presses (401 is KEY_PRESSED) without Ctrl, and with Shift only for VK_INSERT (155),
		// go to doKey when no editor is active; a handled key is applied by doIt and never reaches
		// JTable.
		if( cellEditor == null && evt.getID() == 401 &&
			!evt.isControlDown() && (!evt.isShiftDown() || evt.getKeyCode() == 155) && doKey( evt ) )
		{
			doIt();
			return;
		}

		super.processKeyEvent( evt );
		check();
	}

	void	check()
	{
		// Copies the selected column and row into the focus cell, ignoring -1 when nothing is
		// selected.
		int i = getSelectedColumn();
		if( i >= 0 && m_iCol != i )
			m_iCol = i;

		 i = getSelectedRow();
		 if( i >= 0 && m_iRow != i && m_iRow != getSelectedRow() )
			m_iRow = i;
	}



	boolean	doKey( KeyEvent evt )
	{
		int key = evt.getKeyCode();

		switch( key )
		{
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
			// The page size is the row span between the table's top and its parent's height. With
			// rows 3 and 17 it is 14, so Page Up from row 20 reaches 6. A miss past the last row
			// gives a negative span, which becomes the row count, and the minimum is 2.
			int i = rowAtPoint( new Point( 5, getParent().getSize().height - 5 ) ) - rowAtPoint( new Point( 5, 5 ) );
			if( i < 0 )
				i = getRowCount();
			if( i < 2 )
				i = 2;
			if( key == KeyEvent.VK_PAGE_UP )
			{
				if( m_iRow > i )
					m_iRow -= i;
				else
					m_iRow = 0;
			}
			else
			{   key = getRowCount() - 1;
				if( m_iRow + i < key )
					m_iRow += i;
				else
					m_iRow = key;
			}
			break;

		case KeyEvent.VK_RIGHT:
			// Bounded by the node's column count.
			if( m_iCol + 1 < m_node.getColumnCount() )
				m_iCol++;
			break;

		case KeyEvent.VK_LEFT:
			if( m_iCol > 0 )
				m_iCol--;
			break;

		case KeyEvent.VK_DOWN:
			if( m_iRow + 1 < getRowCount() )
				m_iRow++;
			break;

		case KeyEvent.VK_UP:
			if( m_iRow > 0 )
				m_iRow--;
			break;

		case KeyEvent.VK_DELETE:
			// Deleting needs both the table and the node to be editable, and the default model.
			if( !getEditable() || !m_node.getEditable() || m_iRow < 0 || dataModel != m_defModel )
				return false;

			if( m_iRow < m_iNodes )
			{
				if( !getAllowDeleteNode() || !((ExNode)m_node.getChildAt( m_iRow )).getEditable() )
					return false;
				// m_iNodes drops before the child is removed, so the row count already excludes
				// it.
				m_iNodes--;
				m_node.m_dad.removeNode( (ExNode)m_node.getChildAt( m_iRow ) );
			}
			else
			{
				if( !getAllowDeleteRow() || !isCellEditable( m_iRow, m_iCol ) )
					return false;
				m_node.removeRowAt( m_iRow - m_iNodes );
			}

			// Keeps the focus on the last remaining row.
			if( m_iRow > 0 && m_iRow >= m_node.getRowCount() + m_iNodes )
				m_iRow--;
			break;

		case KeyEvent.VK_INSERT:
			if( getEditable() && m_node.getEditable() && dataModel == m_defModel )
			{
				// With 3 child rows, focus on row 1 inserts a child named New Node at 1, and Shift
				// on row 2 does the same. Row 5 inserts data row 2 with or without Shift.
				if( (m_iRow + 1 >= m_iNodes || m_iNodes <= 0) && (m_iRow > m_iNodes || !evt.isShiftDown()) )
				{
					if( !getAllowInsertRow() )
						return false;
					m_node.insertRowAt( null, m_iRow - m_iNodes );
					if( m_iRow < m_iNodes )
						m_iRow = m_iNodes;
				}
				else
				{
					if( !getAllowInsertNode() )
						return false;
					m_iNodes++;
					m_node.m_dad.insertNodeAt( new ExNode("New Node"), m_node, m_iRow );
				}
				if( m_iRow < 0 )
					m_iRow = 0;
			}
			break;


		default:
			// In a check-box column Space toggles the value and Shift+Space sets it to null; other
			// keys go to JTable.
			if( getColumnClass( m_iCol ) == m_boo )
			{
				if( !isCellEditable( m_iRow, m_iCol ) )
					return false;
				Object cell = getValueAt( m_iRow, m_iCol );
				boolean b = cell instanceof Boolean ? ((Boolean)cell).booleanValue() : false;
				if( key == KeyEvent.VK_SPACE )
				{
					cell = evt.isShiftDown() ? null : new Boolean( !b );
					setValueAt( cell, m_iRow, m_iCol );
					resizeAndRepaint();
				}
				else
					return false;
			}
			else
				return false;
		}

		return true;
	}

	void	 doIt()
	{
		// Unless 0x800 is set, the active edit is discarded in update-on-Enter mode and committed
		// otherwise.
		if( (m_flags & 0x800) == 0 )
			if( getUpdateOnEnterOnly() )
				removeEditor();
            else
				editingStopped( null );


			selectionModel.setAnchorSelectionIndex( m_iRow );
			(columnModel.getSelectionModel()).setAnchorSelectionIndex( m_iCol );

		switch( getSelectionStyle() )
		{
		// Style 3 selects the single focus cell by falling through to the row case, style 2
		// selects the row, and other styles only move the anchors.
		case 3:
			setColumnSelectionInterval( m_iCol, m_iCol );

		case 2:
			if( m_iRow < getRowCount() )
				setRowSelectionInterval( m_iRow, m_iRow );
			break;

		default:
			break;
		}

        scrollRectToVisible( getCellRect( m_iRow, m_iCol, true ) );
		resizeAndRepaint();
	}


	/*****************
	Icons
	******************/




	public Icon		getIconAt( int row )
	{
		if( m_node == null )
			return null;

		Icon im = null;

		// A child row takes its own tree image, then the tree renderer's leaf image (2) or its
		// other image (0), then the icon of the renderer's JLabel.
		if( row < m_iNodes )
		{
			im = ((ExNode)m_node.getChildAt( row )).getTreeImage();
			if( im == null )
			{
				JTree tree = m_node.m_dad.m_tree;
				TreeCellRenderer rend = tree.getCellRenderer();
				boolean bLeaf = m_node.getChildAt( row ).isLeaf();

				if( rend instanceof ExTreeRenderer )
					im = ((ExTreeRenderer)rend).getImageAt( bLeaf ? 2 : 0 );

				if( im == null && rend != null )
				{
					Component cell = rend.getTreeCellRendererComponent( tree, null, false, false, bLeaf, tree.getMinSelectionRow(), false );
					if( cell instanceof JLabel )
						im = ((JLabel)cell).getIcon();
				}
			}
		}
		else
			im = m_node.getTableImageAt( row - m_iNodes );

		// While a margin is set, rows without an icon get a 1x1 background-coloured icon; if
		// creating it fails, m_dummy stays null and creation is tried again on the next call.
		if( im == null && (m_flags & ~0xFFFFFF) != 0 )
		{
			if( m_dummy == null )
			{
				try
				{
					Image img = createImage( 1, 1 );
					Graphics g = img.getGraphics();
					if( g != null )
					{   g.setColor( getBackground() );
						g.fillRect( 0, 0, 2, 2 );
					}
					m_dummy = new ImageIcon( img );
				}
				catch( Exception e ){}
			}
			im = m_dummy;
		}

		return im;
	}

}
