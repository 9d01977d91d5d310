/*
 * A scrolling panel around one JPVTable that exposes the table, its header, the button renderer
 * and the PVTableModel as bean-style getter/setter pairs, each delegating to the current table.
 * getTable creates a table on demand, so every accessor works even before one is supplied. Colour
 * and font setters also call set(), which marks the property as explicitly assigned in the table's
 * flag word and, for the header properties, rebuilds the header renderers. Sorting and search
 * methods work only when the model is a PVTableModel. They swallow any exception and return -1,
 * false or null instead.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class JPVTableView extends PVPanel
{
	public JPVTableView()
	{
		// Passing null makes the main constructor create a fresh JPVTable.
		this((JPVTable)null);
	}


	public JPVTableView(JPVTable table)
	{
		// The null check is an assignment inside the super call, because nothing may run before
		// super(). Afterwards the parameter refers to the same instance that was given to PVPanel,
		// and that instance is stored in m_table below.
		super(table = (table == null) ? new JPVTable() : table);

		m_flags |= 0x80000000;

		m_table = table;
	}

	public JPVTableView(PVTableModel m)	{ this(new JPVTable(m)); }

	/**
	 * Builds a table over a new PVTableModel sized rows by cols.
	 */
	public JPVTableView(int rows, int cols) { this(new JPVTable(new PVTableModel(rows, cols))); }

	/**
	 * A null argument is ignored and the current table stays. Listeners added earlier through this
	 * view stay on the old table's models and are not moved to the new one.
	 */
	public void setTable(JPVTable t) {
		if (t != null) {
			JViewport vp = getViewport();
			m_table = t;
			vp.setView(t);
		}
	}

	/**
	 * Creates a default JPVTable and puts it in the viewport if none is set yet. Because of this,
	 * none of the delegating accessors below ever sees a null table.
	 */
	public JPVTable getTable() { if(m_table == null) { getViewport().setView(m_table = new JPVTable()); } return m_table; }
	public JTable getJTable() { return getTable(); }

	public boolean getLAF()	{ return getTable().getLAF(); }
	public void setLAF(boolean b) { getTable().setLAF(b); }

	/**
	 * Fills a PVTableModel with 15 sample rows or clears it. Any other model type is left alone,
	 * and its flag is not changed.
	 */
	public void setDemoData(boolean createData)
	{
		TableModel m = getTable().getModel();
		if(m instanceof PVTableModel)
		{
			if(createData)
				getTable().m_1 |= 0x4000;
			else
				getTable().m_1 &= ~0x4000;

			// When createData is false, data stays null and the model is handed null.
			Vector data = null;
			if(createData)
			{
				int rowCount =15;
				int col = 5;

				data = new Vector(rowCount);
				// The pre-increment runs i from 1 through 15, so the labels read "Row 1" to "Row
				// 15".
				for(int i = 0; ++i <= rowCount;)
				{
					Vector row = new Vector(col);
					row.addElement("Row " + i);
					row.addElement(new Boolean( (i < 10) ));
					// Row 1 gets 'B' and row 15 gets 'P', because 'A' is offset by i.
					row.addElement(new Character((char)( 'A' + i)));
					// Integer division groups the rows. Row 1 gives 10*(7/4)+0.5 = 10.5, row 2
					// gives 10*(8/4)+0.5 = 20.5, and row 15 gives 10*(21/4)+0.5 = 50.5.
					row.addElement(new Double(10 * ((i + 6) / 4) + 0.5));
					row.addElement(new Date());
					data.addElement(row);
				}
			}

			((PVTableModel)m).setData(data);
		}
	}
	/**
	 * Reads only the flag bit and does not look at the model's current contents.
	 */
	public boolean getDemoData()	{ return (getTable().m_1 & 0x4000) != 0; }

	public void setLockedColumns(int columns) { getTable().setLockedColumns(columns); }
	public int 	getLockedColumns() { return getTable().getLockedColumns();}

	public void setPVUI(boolean b)		{ getTable().setPVUI(b); }
	public boolean getPVUI()			{ return getTable().getPVUI(); }

	public void setHeaderMultiLine(int b) {  getTable().setHeaderMultiLine(b); }

	public int  getHeaderMultiLine() { return getTable().getHeaderMultiLine(); }

	public void setMergeOnSort(int b) {  getTable().setMergeOnSort(b); }

	public int  getMergeOnSort() { return getTable().getMergeOnSort(); }

	public void setMergeMovement(boolean b) {  getTable().setMergeMovement(b); }

	public boolean getMergeMovement() { return getTable().getMergeMovement(); }

	public void setMergeNulls(boolean b) {  getTable().setMergeNulls(b); }

	public boolean getMergeNulls() { return getTable().getMergeNulls(); }

	public void setMergeUpdate(boolean b) {  getTable().setMergeUpdate(b); }

	public boolean getMergeUpdate() { return getTable().getMergeUpdate(); }

	public void setEditMode(int b)		{ getTable().setEditMode(b); }
	public int getEditMode()			{ return getTable().getEditMode(); }

	public void setEditable(boolean b)	{ getTable().setEditable(b); }
	public boolean getEditable()		{ return getTable().getEditable(); }

	public void setShowHorizontalLines(boolean b)
	{
		getTable().setShowHorizontalLines(b);
	}
	public boolean getShowHorizontalLines()	{ return getTable().getShowHorizontalLines(); }

	public void setShowVerticalLines(boolean b)
	{
		getTable().setShowVerticalLines(b);
	}
	public boolean getShowVerticalLines() { return getTable().getShowVerticalLines(); }

	public void setFirstColumnStyle(int b) { getTable().setFirstColumnStyle(b); }
	public int getFirstColumnStyle() { return getTable().getFirstColumnStyle(); }

	/**
	 * The button renderer is the table's default renderer for java.awt.Button. That class is
	 * loaded by name once and cached. The result is null when that renderer is not a
	 * PVTableRenderer.
	 */
	public PVTableRenderer getButtonRenderer()
	{
		TableCellRenderer t = getTable().getDefaultRenderer(
								buttonClassCache == null ?
								buttonClassCache = classForName("java.awt.Button") : buttonClassCache);
		return t instanceof PVTableRenderer ? (PVTableRenderer)t : null;
	}
	/**
	 * If there is no PVTableRenderer, the value is dropped and no flag is set. Otherwise index 2
	 * is recorded through set().
	 */
	public void setButtonRendererBorder(Border b) { PVTableRenderer t = getButtonRenderer(); if(t!= null) {t.setBorder(b); set(2, b); } }
	public Border getButtonRendererBorder() { PVTableRenderer t = getButtonRenderer(); return t == null ? null : t.getBorder(); }

	public void setButtonRendererFont(Font f) { PVTableRenderer t = getButtonRenderer(); if(t!= null) {t.setFont(f); set(1, f); }  }
	/**
	 * A missing renderer or a null font falls back to the look-and-feel's TableHeader font. The
	 * colour getters below fall back the same way, but the border getter just returns null.
	 */
	public Font getButtonRendererFont() { PVTableRenderer t = getButtonRenderer(); Font f = t == null ? null : t.getFont();  return f == null ? UIManager.getFont("TableHeader.font") : f;  }

	public void setButtonRendererBackground(Color c) { PVTableRenderer t = getButtonRenderer(); if(t!= null)  {t.setBackground(c);  set(4, c);  }  }
	public Color getButtonRendererBackground() { PVTableRenderer t = getButtonRenderer();  Color c = t == null ? null : t.getBackground(); return  c == null ? UIManager.getColor("TableHeader.background") : c;  }

	public void setButtonRendererForeground(Color c) { PVTableRenderer t = getButtonRenderer(); if(t!= null) {t.setForeground(c); set(3, c);  }  }
	public Color getButtonRendererForeground() { PVTableRenderer t = getButtonRenderer();  Color c = t == null ? null : t.getForeground();  return c == null ? UIManager.getColor("TableHeader.foreground") : c;  }

	public void setRowHeight(int n) 	{ getTable().setRowHeight(n); }
	public int getRowHeight() 			{ return getTable().getRowHeight(); }

	public void setHeaderHeight(int i)	{ getTable().setHeaderHeight(i); }
	public int getHeaderHeight()		{ return getTable().getHeaderHeight(); }

	/**
	 * Index 14 maps to bit 28 in set(), so this also rebuilds the header renderers. The header
	 * background (17) and foreground (16) setters do the same.
	 */
	public void setHeaderFont(Font f) { getTable().getTableHeader().setFont(f); set(14, f);}
	public Font getHeaderFont() 	  { return getTable().getTableHeader().getFont(); }

	public void setHeaderBorder(Border b) { getTable().setHeaderBorder(b); }
	public Border getHeaderBorder() 	  { return getTable().getHeaderBorder(); }

	/**
	 * Writes the table field directly, so no explicit-set flag is recorded, unlike the colour and
	 * font setters.
	 */
	public void setHeaderBorderPressed(Border b) { getTable().m_pressed = b; }
	public Border getHeaderBorderPressed() 	  	 { return getTable().m_pressed; }

	public void setHeaderBackground(Color c) { getTable().getTableHeader().setBackground(c); set(17, c);}
	public Color getHeaderBackground() 		 { return getTable().getTableHeader().getBackground(); }

	public void setHeaderForeground(Color c) { getTable().getTableHeader().setForeground(c); set(16, c);}
	public Color getHeaderForeground() 		 { return getTable().getTableHeader().getForeground(); }

	public void setHeaderAlignment(int h) { getTable().setHeaderAlignment(h); }
	public int getHeaderAlignment() 	  { return getTable().getHeaderAlignment(); }

	public void setBackground2(Color c) { getTable().setBackground2(c); }
	public Color getBackground2() 		{ return getTable().getBackground2(); }

	public void setBackground2Delta(int n) { getTable().setBackground2Delta(n); }
	public int getBackground2Delta() 		{ return getTable().getBackground2Delta(); }

	public void setUpdateTableInRealTime(boolean b)	{ getTable().getTableHeader().setUpdateTableInRealTime(b); }
	public boolean getUpdateTableInRealTime()		{ return getTable().getTableHeader().getUpdateTableInRealTime(); }


	public void setReorderingAllowed(boolean b) { getTable().getTableHeader().setReorderingAllowed(b);}
	public boolean getReorderingAllowed() 		{ return getTable().getTableHeader().getReorderingAllowed(); }

	public void setTableForeground(Color c) 	{ getTable().setForeground(c); set(10, c);}
	public Color getTableForeground()			{ return getTable().getForeground();}

	public void setTableBackground(Color c)		{ getTable().setBackground(c); set(11, c);}
	public Color getTableBackground()			{ return getTable().getBackground();}

	public void setGridColor(Color c)			{ getTable().setGridColor(c); set(8, c); }
	public Color getGridColor()					{ return getTable().getGridColor();}

	/**
	 * The focus-cell setters only delegate and record no flag through set().
	 */
	public void setFocusCellBorder(Border b)	{ getTable().setFocusCellBorder(b); }
	public Border getFocusCellBorder()			{ return getTable().getFocusCellBorder(); }

	public void setFocusCellBackground(Color c)	{ getTable().setFocusCellBackground(c); }
	public Color getFocusCellBackground()		{ return getTable().getFocusCellBackground();}

	public void setFocusCellForeground(Color c)	{ getTable().setFocusCellForeground(c); }
	public Color getFocusCellForeground()		{ return getTable().getFocusCellForeground();}

	public void setSelectionBackground(Color c)	{ getTable().setSelectionBackground(c); set(13, c);}
	public Color getSelectionBackground()		{ return getTable().getSelectionBackground(); }

	public void setSelectionForeground(Color c)	{ getTable().setSelectionForeground(c); set(12, c);}
	public Color getSelectionForeground()		{ return getTable().getSelectionForeground();}

	public void setTableFont(Font f)			{ getTable().setFont(f); set(9, f); }
	public Font getTableFont()					{ return getTable().getFont(); }

	/**
	 * Passes back the int result of the table's own setPVEditors.
	 */
	public int  setPVEditors(boolean b)			{ return getTable().setPVEditors(b); }
	public boolean getPVEditors()				{ return getTable().getPVEditors(); }


	public void setShowSortIcons(boolean b) { getTable().setShowSortIcons(b); }
	public boolean getShowSortIcons()		{ return getTable().getShowSortIcons(); }

	public void setEnableInsertKey(boolean b)	{ getTable().setEnableInsertKey(b); }
	public boolean getEnableInsertKey()			{ return getTable().getEnableInsertKey();}

	public void setEnableDeleteKey(boolean b)	{ getTable().setEnableDeleteKey(b); }
	public boolean getEnableDeleteKey()			{ return getTable().getEnableDeleteKey(); }

	public void setDoubleClickSort(boolean b)	{ getTable().setDoubleClickSort(b); }
	public boolean getDoubleClickSort()			{ return getTable().getDoubleClickSort(); }

	public void setEnableSortData(boolean b)	{ getTable().setEnableSortData(b); }
	public boolean getEnableSortData()			{ return getTable().getEnableSortData(); }

	public void setScrollAfterSort(boolean b)	{ getTable().setScrollAfterSort(b); }
	public boolean getScrollAfterSort()			{ return getTable().getScrollAfterSort(); }

	// PVTableModel-only stuff
	public void setMaxSortDepth(int n)			{ try { ((PVTableModel)getModel()).setMaxSortDepth(n); } catch(Exception e) {} }
	/**
	 * A model that is not a PVTableModel makes the cast throw. The exception is swallowed and -1
	 * is returned, just as the other PVTableModel-only methods return false, null or nothing.
	 */
	public int getMaxSortDepth() 				{ try { return ((PVTableModel)getModel()).getMaxSortDepth(); } catch(Exception e) { return -1; } }

	public void setSortingCaseOn(boolean b)		{ try { ((PVTableModel)getModel()).setSortingCaseOn(b); } catch(Exception e) {} }
	public boolean getSortingCaseOn()			{ try { return ((PVTableModel)getModel()).getSortingCaseOn(); }catch(Exception e) { return false;} }

	public void setSortingNulls(boolean b)		{ try { ((PVTableModel)getModel()).setSortingNulls(b); } catch(Exception e) {} }
	public boolean getSortingNulls()			{ try { return ((PVTableModel)getModel()).getSortingNulls(); }catch(Exception e) { return false;} }

	/**
	 * Returns -1 when the model is not a PVTableModel or the search throws. Otherwise it returns
	 * whatever the model's search gives.
	 */
	public int search(Object val, int col) { try { return ((PVTableModel)getModel()).search(val, col); } catch(Exception e){ return -1; } }

	public TableModel getModel()      { return getTable().getModel(); }

	/**
	 * The three column indexes go to the model in order. Nothing happens when the model is not a
	 * PVTableModel.
	 */
	public void setSortColumns(int c1, int c2, int c3) { try {((PVTableModel)getModel()).setSortColumns(c1, c2, c3); } catch(Exception e) {} }

	public void sort()    { try{((PVTableModel)getModel()).sort();} catch(Exception e) {} }
	public Vector getData() { try { return ((PVTableModel)getModel()).getDataVector(); } catch(Exception e) { return null; } }

	public Object getValueAt(int row, int col) { return getModel().getValueAt(row, col); }
	public void setValueAt(Object val, int row, int col) { getModel().setValueAt(val, row, col); }

	/**
	 * Uses the table's current focus row and column as model indexes.
	 */
	public Object getFocusCell()				{ return getValueAt(getTable().getFocusRow(), getTable().getFocusColumn()); }
	public void setFocusCell(Object val)		{ setValueAt(val, getTable().getFocusRow(), getTable().getFocusColumn()); }
	public void setFocusCell(int row, int col)	{ getTable().setFocusCell(row, col); }

	/**
	 * Type 0 clears the column's editor and renderer, so JTable falls back to its per-class
	 * defaults. Any other type installs a new PVTableEditor around the given component, together
	 * with a matching PVTableRenderer.
	 */
	public void setColumnType(int col, int type, Component editor)
	{
		if(getColumn(col) != null)
		{
			getColumn(col).setCellEditor(type == 0 ? null : new PVTableEditor(editor, type));
			getColumn(col).setCellRenderer(type == 0 ? null : new PVTableRenderer(type));
		}
	}

	/**
	 * Returns null when the column lookup gives null or the column has no renderer of its own.
	 */
	public TableCellRenderer getColumnRenderer(int col) { return getColumn(col) == null ? null : getColumn(col).getCellRenderer(); }

	/**
	 * Asks the editor for its component with no table, a null value and row 0. The result is the
	 * configured editor component, not one prepared for a real cell.
	 */
	public Component getColumnEditor(int col)
	{
		TableColumn c = getColumn(col);

		if(c != null)
		{
			TableCellEditor e = c.getCellEditor();
			if(e != null)
				return e.getTableCellEditorComponent(null, null, false, 0, col);
		}
		return null;
	}

	/**
	 * The first validateColumnRenderer call may install a renderer. The second call then finds
	 * that same PVTableRenderer and sets the colour on it.
	 */
	public void setColumnBackground(int col, Color c) { if(validateColumnRenderer(col) != null) validateColumnRenderer(col).setBackground(c); }
	public void setColumnForeground(int col, Color c) { if(validateColumnRenderer(col) != null) validateColumnRenderer(col).setForeground(c); }
	public void setColumnFont(int col, Font f)		  { if(validateColumnRenderer(col) != null) validateColumnRenderer(col).setFont(f); }


	/**
	 * Any renderer that is not a PVTableRenderer, including none at all, is replaced with a new
	 * PVTableRenderer(1). The previous renderer is discarded. Returns null only when the column
	 * lookup gives null.
	 */
	public PVTableRenderer validateColumnRenderer(int col)
	{
		TableCellRenderer rend = getColumnRenderer(col);

		if(!(rend instanceof PVTableRenderer))
		{
			TableColumn c = getColumn(col);
			if(c == null)
				return null ;

			c.setCellRenderer(rend = new PVTableRenderer(1));
		}

		return (PVTableRenderer)rend;
	}

	public TableColumn getColumn(int col) { return getTable().getColumnModel().getColumn(col); }
	public void print() { print(true, true, null); }

	/**
	 * Shows the print dialog and a page footer and repeats the header on every page. It uses flat
	 * colours, no grid lines and a 0.8 scaling factor, and prints every row from 0 with manual
	 * pages.
	 */
	public void print(boolean enableRowLabels, boolean scaleToFitPage, String createHeader)
	{
		print(true, true, enableRowLabels, true, false, false, scaleToFitPage, 0.8, createHeader, 0, Integer.MAX_VALUE, true);
	}

	/**
	 * Passes all twelve options to the table unchanged.
	 */
	public void print(boolean showPrintDialog, boolean enablePageFooter, boolean enableRowLabels, boolean createHeaderOnAllPages, boolean use3DColorOnScreen, boolean printGridLines, boolean scaleToFitPage, double scalingFactor, String createHeader, int rowFrom, int rowTo, boolean manualPages)
	{
		getTable().print(showPrintDialog, enablePageFooter, enableRowLabels, createHeaderOnAllPages, use3DColorOnScreen, printGridLines, scaleToFitPage, scalingFactor, createHeader, rowFrom, rowTo, manualPages);
	}

	/**
	 * Listeners attach to the model, column model or selection model in place at call time. If
	 * that model is later replaced, the listener stays with the old one.
	 */
	public void addTableModelListener(TableModelListener l)    { getTable().getModel().addTableModelListener(l); }
	public void removeTableModelListener(TableModelListener l) { getTable().getModel().removeTableModelListener(l); }

	public void addColumnModelListener(TableColumnModelListener l)	 { getTable().getColumnModel().addColumnModelListener(l); }
	public void removeColumnModelListener(TableColumnModelListener l){ getTable().getColumnModel().removeColumnModelListener(l); }

	public void addRowSelectionListener(ListSelectionListener l)     { getTable().getSelectionModel().addListSelectionListener(l); }
	public void removeRowSelectionListener(ListSelectionListener l)  { getTable().getSelectionModel().removeListSelectionListener(l); }

	public void addColumnSelectionListener(ListSelectionListener l)	 { getTable().getColumnModel().getSelectionModel().addListSelectionListener(l); }
	public void removeColumnSelectionListener(ListSelectionListener l){ getTable().getColumnModel().getSelectionModel().removeListSelectionListener(l); }

	/**
	 * Registration and removal go through one table method, and the boolean selects which.
	 */
	public void addEditorListener(PVTableEditorListener l) { getTable().editorListener(l, true);}
	public void removeEditorListener(PVTableEditorListener l) { getTable().editorListener(l, false);}

	boolean columnDrag(int i) { return false;}

	// flags for explicitly set properties start at bit 14 of the table's m_0
	void set(int bit, Object o) {
		// Shifts 1<<14 by the index. For example, index 2 gives bit 16, and index 17 gives bit 31
		// (0x80000000).
		bit = 16384 << bit;

		// Null clears the flag, hands the inverted mask to checkLAF and returns early, so the
		// header renderers are not rebuilt on this path.
		if(o == null)
			{getTable().m_0 &= ~bit; getTable().checkLAF(~bit); return; }
		else
			getTable().m_0 |=  bit;

		// Only bits 28–31, meaning indexes 14–17, trigger a rebuild of the header renderers.
		if( (bit & 0xf0000000) != 0)
			getTable().createHeadRenderers();
	}

	/**
	 * Converts a missing class into an unchecked NoClassDefFoundError that keeps the original
	 * exception as its cause.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}

	/**
	 * Set by the constructors and setTable. getTable creates one when it is null.
	 */
	protected JPVTable m_table = null;
	/**
	 * Caches the java.awt.Button class used as the lookup key in getButtonRenderer.
	 */
	static Class buttonClassCache;
}
