package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVConvert;
import com.lorvotor.ui.util.PVMultiLine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterAbortException;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.Beans;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.TableHeaderUI;
import javax.swing.plaf.TableUI;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class JPVTable extends JTable implements Printable
{
	public static final int NONE = 0;
	public static final int TEXT = 1;
	public static final int TEXT_NULL = 2;
	public static final int CHARACTER = 3;
	public static final int MASK = 4;
	public static final int MASK_CLEAN = 5;
	public static final int MASK_FULL = 6;
	public static final int LONG = 7;
	public static final int INTEGER = 8;
	public static final int SHORT = 9;
	public static final int BYTE = 10;
	public static final int FLOAT = 11;
	public static final int DOUBLE = 12;
	public static final int PERCENT = 13;
	public static final int NUMERIC_TEXT = 14;
	public static final int CURRENCY = 15;
	public static final int DATE = 16;
	public static final int DATE_LONG = 17;
	public static final int DATE_PLUS = 18;
	public static final int DATE_LONG_PLUS = 19;
	public static final int TIME = 20;
	public static final int BOOLEAN = 21;

	public static final int COMBO = 26;
	public static final int BUTTON = 27;
	public static final int ICON = 28;

	public static final int ROWLABELS_CELLS = 2;
	public static final int ROWLABELS_DIGITS = 1;
	public static final int ROWLABELS_LETTERS = 3;

	protected Color m_clrB2;
	protected Color m_clrFocB;
	protected Color m_clrFocF;
	protected Border m_bdrFoc;
	protected Border m_bdrHead;

	protected int[] m_stuck;

	/**
	 * These explicit initializers run after the JTable constructor returns, so any bit set in m_0,
	 * m_1 or m_2 while that constructor ran updateUI or createDefaultEditors is cleared again. m_0
	 * holds printing (0x100), keep-3D (0x200), print-lines (0x400), design time (0x1000),
	 * look-and-feel off (0x2000), and the custom focus border (0x80000), focus foreground
	 * (0x100000), focus background (0x200000) and header border (0x20000000) flags.
	 */
	int m_0 = 0;
	/**
	 * m_1 bits: 0x01 no scroll after sort, 0x02 standard editors, 0x08 not editable, 0x10 Insert
	 * key on, 0x20 Delete key on, 0x100 sorting off, 0x600 header alignment, 0x800 double-click
	 * sort, 0x1000 sort icons off, 0x2000 event filtering off, 0x400000 edit started by mouse,
	 * 0x4000000 Escape not treated as Enter, 0x8000000 repaint suppressed, 0x40000000 the editor
	 * refused to stop. Bits 0x8000-0xf8000 track key and mouse state during an edit.
	 */
	int m_1 = 0;
	/**
	 * m_2 bits: 0-3 background2 delta, 4-6 locked column count, 7 hit in a shifted locked column,
	 * 8 own painting off, 9-10 merge-on-sort style, 11 merge movement off, 12 header pressed, 13
	 * merge update, 14 merge nulls off, 16-17 edit mode, 18 locked-column hit on a column query,
	 * 19 intercell spacing queried, 20-22 header multi-line style, 23-31 header height.
	 */
	int m_2 = 0;

	//Mask applied to the column and row margins: 0 ignores them, -1 uses them.
	public int m_surprise_from_PM_handle = 0;

	private transient int[] m_print;
	transient Object m_view;
	transient String m_printS;
	transient int m_iLastRow = -1;
	transient int m_iLastCol = -1;

	public Border m_pressed;
	public Vector m_cells = new Vector();
	transient int[] m_p;
	protected transient int m_focRow = -1;
	protected transient int m_focCol = -1;
	transient Rectangle m_r;
	transient Rectangle m_rVis = new Rectangle();
	transient int m_iLokW = 0;
	transient int[][] m_xy;
	transient int[] m_cols;
	transient int m_down = -1;

	class Icon3 implements Icon, Serializable
{
		int value = 0;
		
		public Icon3(int x)
{
			value = x;
		}
		public int getIconWidth()
{
			// The low two bits give the size, so 8, 7 or 6 pixels. Values above 3 draw the
			// ascending arrow.
			return 8 - (value & 0x3);
		}
		public int getIconHeight()
{
			return getIconWidth();
		}
		public void paintIcon(Component c, Graphics g, int x, int y)
{
			drawSort(c, g, x, y, value & 0x3, (value > 0x3));
		}
	}
	public class Head extends DefaultTableCellRenderer
{
		public Component getTableCellRendererComponent(
			JTable t,
			Object v,
			boolean s,
			boolean f,
			int r,
			int c)
{
			// The pressed flag is shared in m_2 and set again for every cell prepared, so it is
			// only valid for the header just rendered.
			m_2 &= ~0x1000;

			if (m_down == c)
{
				m_2 |= 0x1000;
			}
			setText(v == null ? "" : v.toString());
			return this;
		}
		protected void paintComponent(Graphics g)
{
			if (drawHead(g, this, (m_2 & 0x1000) != 0))
{
				super.paintComponent(g);
			}
		}
		/**
		 * While printing (0x100): lines (0x400) draw a black right edge, and without 3D (0x200)
		 * the normal border is skipped.
		 */
		protected void paintBorder(Graphics g)
{

			if (JPVTable.this != null)
{
				if ((m_0 & 0x100) != 0)
{
					if ((m_0 & 0x400) != 0)
{
						g.setColor(Color.black);
						int i = getWidth() - 1;
						g.drawLine(i,0,i,getHeight());
					}
					if ((m_0 & 0x200) == 0)
{
						return;
					}
				}
				super.paintBorder(g);
			}
		}
		public Border getBorder()
{
			if (JPVTable.this != null)
{
				if ((m_2 & 0x1000) != 0)
{
					if (m_pressed != null)
{
						return m_pressed;
					}
				}
			}
			return super.getBorder();
		}
		public Color getBackground()
{
			if (JPVTable.this != null)
{
				// Printing without 3D paints white headers.
				if ((m_0 & 0x300) == 0x100)
{
					return Color.white;
				}
			}
			return super.getBackground();
		}

	}

	public JPVTable()
{
		this(null);
	}

	public JPVTable(PVTableModel model)
{
		super(model == null ? new PVTableModel() : model, null, null);
		init0();
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setColumnSelectionAllowed(true);
	}

	private void readObject(ObjectInputStream s)
		throws ClassNotFoundException, IOException
{
		s.defaultReadObject();
		init0();
	}
	void init0()
{
		m_xy = new int[1][1];
		m_cols = new int[1];
		m_p = new int[4];
		m_r = new Rectangle();
		// -2 makes the first large repaint run updateUI once more, after the object is fully
		// built.
		m_iLastRow = -2;
	}

	public void updateUI()
{
		super.updateUI();
		setOpaque(false);

		// JTable's constructor calls updateUI before init0 runs, so m_p is still null at that
		// point. Hit-testing an off-grid point here refreshes the cached row and column.
		if (m_p != null)
{
			indexAt(-2, 0, 2);
		}

		if (Beans.isDesignTime())
{
			m_0 |= 0x1000;
		}

		Enumeration list = defaultEditorsByColumnClass.elements();
		Object o;
		while (list.hasMoreElements())
{
			if ((o = list.nextElement()) instanceof PVTableEditor)
{
				if ((o = ((PVTableEditor)o).m_comp) instanceof JComponent)
{
					((JComponent)o).updateUI();
				}
			}
		}
		int i = getColumnCount();

		while (i-- > 0)
{
			if ((o = getColumnModel().getColumn(i).getCellEditor()) instanceof PVTableEditor)
{
				if ((o = ((PVTableEditor)o).m_comp) instanceof JComponent)
{
					((JComponent)o).updateUI();
				}
			}
		}
		checkLAF(0);
		m_1 &= ~0x2000000;
	}

	void checkLAF(int mask)
{
		// At design time with the look-and-feel on, every m_0 bit above 0x2fff is dropped,
		// including the focus and header overrides.
		if ((m_0 & 0x3000) == 0x1000)
{
			m_0 &= 0x3fff;
		}
		mask |= m_0;
		// With 0x2000 (look-and-feel off) set, none of these defaults is loaded, except that a
		// null grid or selection color is always reloaded.
		if ((mask & 0x402000) == 0 || gridColor == null)
{
			Color c = UIManager.getColor("Table.gridColor");
			gridColor = c == null ? new Color(-8355712) : c;
		}

		if ((mask & 0x802000) == 0)
{
			Font f = UIManager.getFont("Table.font");
			super.setFont(f == null ? new Font("SansSerif", 0, 12) : f);
		}

		if ((mask & 0x1002000) == 0)
{
			Color c = UIManager.getColor("Table.foreground");
			super.setForeground(c == null ? Color.black : c);
		}

		if ((mask & 0x2002000) == 0)
{
			Color c = UIManager.getColor("Table.background");
			super.setBackground(c == null ? Color.white : c);
		}
		if ((mask & 0x4002000) == 0 || selectionForeground == null)
{
			Color c = UIManager.getColor("Table.selectionForeground");
			selectionForeground = c == null ? Color.white : c;
		}
		if ((mask & 0x8002000) == 0 || selectionBackground == null)
{
			Color c = UIManager.getColor("Table.selectionBackground");
			selectionBackground = c == null ? Color.blue : c;
		}

		// The button renderer is looked up only when at least one of the four renderer bits in
		// 0x78000 is clear.
		if ((mask & 0x78000) != 0x78000)
{
			TableCellRenderer r =
				getDefaultRenderer(buttonClass == null ? (buttonClass = loadClass("java.awt.Button")) : buttonClass);

			if (r instanceof PVTableRenderer)
{
				if ((mask & 0xa000) == 0)
{
					((PVTableRenderer)r).setFont(null);
				}
				if ((mask & 0x12000) == 0)
{
					((PVTableRenderer)r).setBorder(null);
				}
				if ((mask & 0x22000) == 0)
{
					((PVTableRenderer)r).setForeground(null);
				}
				if ((mask & 0x42000) == 0)
{
					((PVTableRenderer)r).setBackground(null);
				}
			}
		}

		if (tableHeader != null)
{
			tableHeader.setOpaque(false);

			if ((mask & 0x10002000) == 0)
{
				Font f = UIManager.getFont("TableHeader.font");
				tableHeader.setFont(f == null ? new Font("SansSerif", 0, 12) : f);
			}

			if ((mask & 0x40002000) == 0)
{
				Color c = UIManager.getColor("TableHeader.foreground");
				tableHeader.setForeground(c == null ? Color.black : c);
			}

			if ((mask & 0x80002000) == 0)
{
				Color c = UIManager.getColor("TableHeader.background");
				tableHeader.setBackground(c == null ? new Color(-1514272) : c);
			}
			// Rebuilds the header renderers so they take the header font and colors just set.
			createHeadRenderers();
		}
	}

	public void paint(Graphics g)
{
		if (g == null)
{
			return;
		}
		fixSel();
		// 0x2000000 is cleared by updateUI and set by every paint, so the header is repainted once
		// after each UI change.
		if ((m_1 & 0x2000000) == 0)
{
			if (tableHeader != null)
{
				tableHeader.repaint();
			}
		}
		visRect();
		if (myUI() && (m_1 & 0x2000000) != 0)
{
			m_r.reshape(m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);
		}
		m_1 |= 0x12000000; //repaint & painting.
		try
{
			super.paint(g);
		}
		catch (Exception e)
{
		}
	}

	void fixSel()
{
		//Keeps the first column out of the column selection when it has a style.
		if (getFirstColumnStyle() != NONE)
{
			ListSelectionModel m = getColumnModel().getSelectionModel();

			if (m.getAnchorSelectionIndex() == 0)
{
				m.setAnchorSelectionIndex(1);
			}

			if (getSelectedColumn() == 0)
{
				m.setSelectionInterval(1, 1);
			}
		}
	}

	/**
	 * Sets whether the control paints its own grid.
	 * If false, uses the standard JTable UI, otherwise uses the
	 * control's own grid painting.
	 *
	 * @param	enable	true to use own grid painting, false to use JTable only.
	 */
	public void setPVUI(boolean enable)
{
		if (enable != getPVUI())
{
			// Switching modes also clears the locked-column count (bits 4-6) and the locked-hit
			// flag. Turning own painting off drops all merged cells.
			m_2 &= ~0x1f0;
			if (!enable)
{
				m_2 |= 0x100;
				resetCells();
			}
			updateUI();
		}
	}
	/**
	 * Returns the state of the control.
	 *
	 * When true uses the control's own grid painting and merge options.
	 * When false uses standard Swing JTable grid painting.
	 * @return		The state.
	 */
	public boolean getPVUI()
{
		return (m_2 & 0x100) == 0;
	}

	/**
	 * Adds a set of cells that represent a single entity.
	 * Setting a value to any one of the cells in the set sets values to all cells
	 * of the set when merge update is enabled.
	 *
	 * @param	top	The row of the top of the cell.
	 * @param	bottom The row of the bottom of the cell.
	 * @param	left	The left column.
	 * @param	right The right column.
	 */
	public void addCell(int top, int bottom, int left, int right)
{
		m_cells.addElement(new Insets(top, left, bottom, right));
	}
	/**
	 * Removes the set containing the specified cell from the control.
	 *
	 * @param	row	The row of the cell to find.
	 * @param	col The column of the cell to find.
	 *
	 * @return	True if set exists, false otherwise.
	 */
	public boolean removeCell(int row, int col)
{
		Insets cell = cellAt(row, col);
		if (cell != null)
{
			m_cells.removeElement(cell);
		}
		return cell != null;
	}
	/**
	 * Completely resets all cell merging performed by the control.
	 */
	public void resetCells()
{
		m_cells = new Vector();
	}
	public boolean inside(Insets cell, int row, int col)
{
		return row >= cell.top
			&& row <= cell.bottom
			&& col >= cell.left
			&& col <= cell.right;
	}
	/**
	 * Returns the insets object for the cell set containing the passed coordinates.
	 *
	 * @param	row	The row of the cell.
	 * @param	col The column of the cell.
	 *
	 * @return	The Insets object of the cell set or null if not found.
	 */
	public Insets cellAt(int row, int col)
{
		Insets cell;
		int i = m_cells.size();
		while (i-- > 0)
{
			cell = (Insets)m_cells.elementAt(i);
			if (inside(cell, row, col))
{
				return cell;
			}
		}
		return null;
	}
	/**
	 * Merges equal adjacent values of a column into sets of cells.
	 * Values are converted with PVConvert to a common type and compared
	 * with PVTableModel:comp0.
	 *
	 * @param	col			The column to compare.
	 * @param	row1		The first row to compare.
	 * @param	row2		The last row to compare.
	 * @see com.lorvotor.ui.util.PVConvert
	 */
	public void mergeColumn(int col, int row1, int row2)
{
		if (getModel() instanceof PVTableModel)
{
			int iCol = convertColumnIndexToModel(col);
			PVTableModel m = (PVTableModel)getModel();
			Object o, o1;
			int type = 0;
			int iStart, iEnd;
			iStart = iEnd = -1;
			o1 = null;
			// Pre-decrement so the ++ in the loop test starts at row1. The comparison type comes
			// from the first value that is not null, or from a null when nulls merge. Data is read
			// by model index, while cells are added at the view column col.
			row1--;
			while (++row1 <= row2)
{
				o = m.getCell(row1, iCol);
				if (type == 0)
{ //Find the first reasonable object.
					if (o == null)
{
						if (!getMergeNulls())
{
							continue;
						}
					}
					else if (o instanceof Number)
{
						type = 3;
					}
					else if (o instanceof Date)
{
						type = 6;
					}
					else if (o instanceof Boolean)
{
						type = 7;
					}
					else
{
						type = 1;
					}
				}
				o = PVConvert.convert(o, type);
				boolean bSame = false;
				if (o == null)
{
					if (o1 == null && getMergeNulls())
{
						bSame = true; //Merge if both objects are null and want to merge null items.
					}
				}
				else if (m.comp0(o, o1, type) == 0)
{
					bSame = true; //Merge if not null and the comparison equals.
				}
				if (bSame)
{
					if (iStart < 0)
{ //Start a range at the previous row.
						// iEnd still holds the previous row, so the range starts there. Example:
						// A,A,B,B,B in rows 0-4, with A and B comparing unequal, gives cells 0-1
						// and 2-4.
						iStart = iEnd;
					}
					iEnd = row1;
					// On the last row a matching value falls through, so an open range is closed.
					if (row1 < row2)
{
						continue;
					}
				}
				o1 = o;
				if (iStart >= 0)
{ //Close the current range.
					addCell(iStart, iEnd, col, col);
					iStart = -1;
				}
				iEnd = row1;
			}
		}
	}
	/**
	 * Merges data in a row of an entire column to form sets of cells.
	 * Used to eliminate repetitive data from spreadsheets and other lists.
	 *
	 * @param	col The index of the column of data to merge.
	 */
	public void mergeColumn(int col)
{
		mergeColumn(col, 0, getRowCount() - 1);
	}
	public void setMergeOnSort(int style)
{
		// Style 0 never merges. 1 merges the sorted column when the sort ends. 2 or 3 merges each
		// row range the model reports with event 20.
		m_2 = (m_2 & ~0x600) | ((style & 0x3) << 9);
	}
	public int getMergeOnSort()
{
		return (m_2 >> 9) & 0x3;
	}
	public void setMergeMovement(boolean enable)
{
		m_2 |= 0x800;
		if (enable)
{
			m_2 &= ~0x800;
		}
	}
	public boolean getMergeMovement()
{
		return (m_2 & 0x800) == 0;
	}
	public void setMergeNulls(boolean enable)
{
		m_2 |= 0x4000;
		if (enable)
{
			m_2 &= ~0x4000;
		}
	}
	public boolean getMergeNulls()
{
		return (m_2 & 0x4000) == 0;
	}
	public void setMergeUpdate(boolean enable)
{
		m_2 &= ~0x2000;
		if (enable)
{
			m_2 |= 0x2000;
		}
	}
	public boolean getMergeUpdate()
{
		return (m_2 & 0x2000) != 0;
	}
	public void setHeaderMultiLine(int style)
{
		m_2 = (m_2 & ~0x700000) | ((style & 0x7) << 20);
	}
	public int getHeaderMultiLine()
{
		return (m_2 >> 20) & 0x7;
	}
	/**
	 * Sets an editing mode for the grid.
	 * In mode 1 the focus cell starts editing after a key or mouse release.
	 *
	 * @param	mode The editing mode (0 to 3).
	 */
	public void setEditMode(int mode)
{
		// Mode 1 starts editing on key or mouse release. Mouse-started edits pass 3 to the editor.
		m_2 = (m_2 & ~0x30000) | ((mode & 0x3) << 16);
	}
	public int getEditMode()
{
		return (m_2 >> 16) & 0x3;
	}
	public void repaint(boolean enable)
{
		m_1 &= ~0x8000000;
		if (!enable)
{
			m_1 |= 0x8000000;
		}
	}
	void visRect()
{
		// Column widths, order or scrolling may have changed, so the cached hit test is dropped.
		m_p[0] = Integer.MIN_VALUE;
		Rectangle r = getVisibleRect();

		if (r.width == 0)
{ //Is it iconified?
			r = new Rectangle(getSize());
		}

		// A scroll or resize during an edit stops the edit once. The painted flag is cleared and
		// comes back with the next paint.
		if ((m_1 & 0x10000000) != 0 && !r.equals(m_rVis) && isEditing())
{
			m_1 &= ~0x10000000;
			editingStopped(null);
		}
		m_rVis = r;
	}
	/**
	 * Traps the JTable repaint call. Repaints larger than one pixel are
	 * widened to the visible area and suppressed while repainting is disabled.
	 *
	 * @param	l Passes data to JTable.
	 * @param	x Passes data to JTable.
	 * @param	y Passes data to JTable.
	 * @param	w Passes data to JTable.
	 * @param	h Passes data to JTable.
	 */
	public void repaint(long l, int x, int y, int w, int h)
{
		if (w > 1 && h > 1)
{
			if (m_iLastRow == -2)
{
				m_iLastCol = -1;
				m_iLastRow = -1;
				updateUI();
			}
			foc();
			m_r.x = 0;
			visRect();

			// Locked columns are drawn relative to the visible area, so any larger repaint is
			// widened to the whole visible rectangle. Repaints of one pixel or less pass through
			// even while repainting is disabled.
			if (myUI())
{
				m_r.reshape(m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);
				if (w > 1 && h > 1)
{

					x = m_r.x;
					y = m_r.y;
					w = m_r.width;
					h = m_r.height;
				}
			}
			if ((m_1 & 0x8000000) != 0)
{
				return;
			}
		}
		super.repaint(l, x, y, w, h);
	}
	/**
	 * Sets the number of columns that do not scroll, between 0 and 7.
	 *
	 * @param	count	The number of locked columns.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#setFirstColumnStyle
	 * @see com.lorvotor.ui.jfcx.JPVTable#getLockedColumns
	 */
	public void setLockedColumns(int count)
{
		// Only 3 bits are kept, so 9 becomes 1.
		m_2 = (m_2 & ~0x70) | ((count & 7)<<4);
	}
	/**
	 * Returns the count of locked columns (static columns) from bits 4-6
	 * of m_2.
	 *
	 * @return	Returns the number of columns in locked mode.
	 */
	public int getLockedColumns()
{
		return (m_2 >> 4) & 7;
	}
	/**
	 * Convenience to map the X location to a column index.
	 *
	 * @param	p The point to map
	 *
	 * @return	The column index
	 * @see		 com.lorvotor.ui.jfcx.JPVTable#indexAt
	 */

	public int columnAtPoint(Point p)
{
		return indexAt(p.x, p.y, 3);
	}

	/**
	 * Convenience to map the Y location to a row index.
	 *
	 * @param	p The point to map
	 *
	 * @return	The row index
	 * @see		 com.lorvotor.ui.jfcx.JPVTable#indexAt
	 */
	public int rowAtPoint(Point p)
{
		return indexAt(p.x, p.y, 2);
	}
	public int indexAt(int x, int y, int id)
{
		// Cache of the last hit test: m_p[0] and m_p[1] hold x and y, m_p[2] the row and m_p[3]
		// the column, so id 2 returns the row and id 3 the column. A repeated query at the same
		// point returns the cached value and leaves the m_2 flags untouched.
		if (m_p[0] == x && m_p[1] == y)
{
			return m_p[id];
		}
		m_p[0] = x;
		m_p[1] = y;
		// The margin counts only when the mask is -1. Example: widths 50 and 60 with margin 1 and
		// mask -1: x=50 falls in column 0, because its span ends at 51. With mask 0 the same x
		// falls in column 1.
		int iColM = getColumnModel().getColumnMargin() & m_surprise_from_PM_handle;
		int iW = 0;
		int col = 0;
		int row = 0;
		int iX = 0;

		if (myUI())
{
			// row temporarily holds the locked-column count. While col is below it, iX adds the
			// horizontal scroll, because locked columns are painted at the left edge of the
			// visible area. Example: one locked column 50 wide, scrolled to x=100: x=120 maps to
			// column 0.
			row = getLockedColumns();
			if (row > 0)
{
				iX = m_r.x;
			}
		}
		int iCols = getColumnCount();
		while (col < iCols)
{
			iW += getColumnModel().getColumn(col).getWidth() + iColM;
			if (x < iW + iX)
{
				break;
			}
			if (++col >= row)
{
				iX = 0;
			}
		}
		// Set only for column queries that land in a shifted locked column. doMouse reads it right
		// after columnAtPoint to decide whether it takes the press.
		m_2 &= ~0x40000;
		if (iX > 0)
{
			if (id == 3)
{
				m_2 |= 0x40000;
			}
		}
		if (x >= iW + iX)
{
			col = -1;
		}
		// Clears 0x80, the locked-column hit flag read by the header's motion handler, and
		// 0x80000, the flag getIntercellSpacing sets.
		m_2 &= ~0x80080;
		if (iX > 0)
{
			m_2 |= 0x80;
		}
		row = -1;

		if (y >= 0)
{
			// A mask of -1 is reset to 0 before every row lookup. It becomes -1 again only if the
			// JTable call below queried the intercell spacing. Positive values are left alone.
			if (m_surprise_from_PM_handle < 1)
{
				m_surprise_from_PM_handle = 0;
			}
			row = super.rowAtPoint(new Point(x, y));
			if ((m_2 & 0x80000) != 0)
{
				if (m_surprise_from_PM_handle == 0)
{
					m_surprise_from_PM_handle = -1;
				}
			}
			if (myUI())
{
				// A point inside a merged cell reports the cell's top-left row and column.
				Insets cell = cellAt(row, col);

				if (cell != null)
{
					row = cell.top;
					col = cell.left;
				}
			}
		}
		m_p[2] = row;
		m_p[3] = col;
		return m_p[id];
	}

	boolean myUI()
{

		return getPVUI() && (m_0 & 0x100) == 0;
	}

	/**
	 * The focus flag comes from the tracked focus cell, which for a merged cell is its top-left.
	 */
	public Component prepareRenderer(TableCellRenderer r, int row, int col)
{
		return r.getTableCellRendererComponent(
			this,
			getValueAt(row, col),
			isCellSelected(row, col), row == m_focRow && col == m_focCol, row, col);
	}
	/**
	 * An editor that refused to stop pins the selection to its cell. The focus is not tracked
	 * during a mouse-started edit, and it is cleared when the table neither has focus nor is
	 * editing.
	 */
	void foc()
{
		if ((m_1 & 0x40000000) != 0)
{
			sel0(m_focRow, m_focCol);
		}
		if ((m_1 & 0x40400000) == 0)
{
			if (!hasFocus() && !isEditing())
{
				m_focCol = -1;
				m_focRow = -1;
			}
			else
{
				m_focRow = getFocusRow();
				m_focCol = getFocusColumn();
			}
		}
	}

	public void valueChanged(ListSelectionEvent e)
{
		// While an editor refuses to stop, selection changes are not painted.
		if ((m_1 & 0x40000000) != 0)
{
			return;
		}
		if (myUI())
{
			repaint();
		}
		else
{
			super.valueChanged(e);
		}
	}

	public void columnSelectionChanged(ListSelectionEvent e)
{
		if ((m_1 & 0x40000000) != 0)
{
			return;
		}

		if (myUI())
{
			int col = getFocusColumn();
			Rectangle r;
			if (col != m_focCol && m_focCol >= 0)
{
				r = getCellRect(getFocusRow(), col, false);

				if (m_r.x > 0)
{
					// A focus column hidden under the locked columns is scrolled into view just
					// right of them. Example: locked width 80, scroll 200, column at x 230 scrolls
					// to 150.
					if (m_iLokW + m_r.x > r.x)
{ //Hidden under the locked columns.
						if (col >= getLockedColumns())
{

							if ((r.x -= m_iLokW) < 0)
{
								r.x = 0;
							}
							scrollRectToVisible(r);
						}
					}
				}
			}
			repaint();
		}
		else
{
			super.columnSelectionChanged(e);
		}
	}
	/**
	 * Draw the cells in the grid.
	 * Draws only the visible cells of the grid with lockedColumns displayed correctly.
	 *
	 * @param g	The graphics context.
	 * @param	c	The component.
	 * @param	pain The CellRendererPane object.
	 *
	 * @return	True if the default painting is still required.
	 */
	protected boolean drawCells(Graphics g, JComponent c, CellRendererPane pain)
{
		int iY = getRowCount();
		if (myUI() && iY > 0)
{
			try
{
				Shape old = g.getClipBounds(); //One clip for all.
				int iColM0 = getColumnModel().getColumnMargin();
				int iColM = iColM0 & m_surprise_from_PM_handle;
				// Row pitch, with the row margin added only when the mask is -1. Rows are found by
				// dividing by this value, so all rows are taken to have rowHeight.
				int iH0 = rowHeight + (rowMargin & m_surprise_from_PM_handle);

				m_r.reshape(m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);

				Insets cell = null;
				g.setClip(m_r);
				int iW = 0;
				int iLeft0 = 0;
				int iCol0 = 0;
				int col = 0;
				int iLast = getColumnCount() - 1; //Horizontal count - 1.
				Enumeration cols = getColumnModel().getColumns();
				int iFirst = getLockedColumns();

				// Keeps at least one scrolling column. Example: 5 columns (iLast 4) with 7 locked
				// gives 3.
				if (iFirst > iLast)
{
					iFirst = iLast - 1;
					if (iFirst < 0)
{
						iFirst = 0;
					}
				}

				int xy = m_r.x; //Left edge of the scrolling columns.
				int iLeft = xy + m_r.width; //Right edge of the visible area.

				if (iFirst > 0)
{ //Skip the locked columns.
					while (col++ < iFirst)
{
						iW += ((TableColumn)cols.nextElement()).getWidth() + iColM;
					}
					xy += iW;
					col--;
					iCol0 = col; //Initialize.
					iLeft0 = iW; //Initialize
				}

				if (iLeft > xy)
{ //Find the first and last visible columns.
					while (cols.hasMoreElements())
{
						iW += ((TableColumn)cols.nextElement()).getWidth() + iColM;
						if (iW > iLeft)
{ //Detect any partial.
							iLast = col;
							break;
						}
						col++;
						if (iW < xy)
{
							iCol0 = col;
							iLeft0 = iW;
						}
					}
				}
				// m_cols holds the visible scrolling widths at 0..iCols-1, followed by the locked
				// widths. Example: 3 visible scrolling and 2 locked gives [s0, s1, s2, L0, L1].
				// Both m_cols and m_xy only grow and are reused between paints.
				int iCols = iLast - iCol0 + 1;
				if (m_cols.length < (iCols + iFirst))
{
					m_cols = new int[iCols + iFirst];
				}
				cols = getColumnModel().getColumns();
				col = -1;
				m_iLokW = 0; //For selection position
				if (iFirst > 0)
{ //Cache widths of locked columns after the scrolling ones.
					while (++col < iFirst)
{
						int i = ((TableColumn)cols.nextElement()).getWidth() + iColM;
						m_cols[iCols + col] = i;
						m_iLokW += i;
					}
					col--;
				}
				if (iLeft > xy)
{ //Cache widths of the visible scrolling columns.
					while (cols.hasMoreElements())
{
						iW = ((TableColumn)cols.nextElement()).getWidth();
						if (++col >= iCol0)
{
							m_cols[col - iCol0] = iW + iColM;
						}
						if (col == iLast)
{
							break;
						}
					}
				}

				int iRow0 = m_r.y / iH0;

				// Two extra rows cover partly visible rows at both edges. Example: pitch 20, y=30,
				// height 100 gives first row 1 and 7 rows, clamped to the rows that remain.
				iLast = (m_r.height / iH0) + 2;

				if (iLast + iRow0 > iY)
{
					iLast = iY - iRow0;
				}

				if (m_r.y + m_r.height <= (iLast -1) * iH0 && iLast > 1)
{
					//One falsely requested?
					iLast--;
				}

				if (m_xy.length < iLast)
{
					m_xy = new int[iLast][iCols + iFirst];
				}

				int row = -1;
				while (++row < iLast)
{
					if (m_xy[row].length < iCols + iFirst)
{
						m_xy[row] = new int[iCols + iFirst];
					}
				}

				// -1 marks a plain cell. A merged cell's first visible row holds its index in
				// m_cells, and later rows hold -2 and are skipped.
				for (row = 0; row < iLast; row++)
{
					for (col = 0; col < iCols + iFirst; col++)
{
						m_xy[row][col] = -1;
					}
				}

				foc();

				int iRow = m_focRow;
				iLeft = m_focCol;

				//Map merged cells: the first visible row of a cell holds its index,
				//the rows below are marked -2 and not painted.
				int j = m_cells.size();

				while (j-- > 0)
{
					cell = (Insets)m_cells.elementAt(j);
					if (cell.bottom >= iRow0 && cell.top < iRow0 + iLast)
{
						// xy tracks progress through one cell: 0 before any visible row, -1 inside
						// its first visible row, -2 for all rows after that.
						xy = 0;
						for (row = cell.top; row <= cell.bottom; row++)
{
							for (col = cell.left; col <= cell.right; col++)
{
								if (row >= iRow0 && row < iRow0 + iLast
									&& (col >= iCol0 && col < iCol0 + iCols || col < iFirst))
{
									m_xy[row - iRow0][col < iFirst ? iCols + col : col - iCol0] = xy == -2 ? xy : j;
									if (xy == 0)
{
										xy = -1;
									}
									// When the focus cell lies inside a merged cell, focus moves
									// to the cell's top-left, which is the position
									// prepareRenderer compares against.
									if (row == iRow && col == iLeft)
{
										m_focRow = cell.top;
										m_focCol = cell.left;
									}
								}
							}
							if (xy < 0)
{
								xy = -2;
							}
						}
					}
				}

				int iStart = -1;
				int iEnd = iCols;

				while (true)
{
					row = -1;

					while (++row < iLast)
{
						iRow = iRow0 + row;

						iLeft = iLeft0;

						iY = iRow * iH0;

						col = iStart;

						while (++col < iEnd)
{
							iW = m_cols[col];

							int iH = iH0;

							xy = m_xy[row][col];
							if (xy >= 0)
{ //Merged?
								cell = (Insets)m_cells.elementAt(xy);
									// Find the horizontal length.
								while (col + 1 < iCols && xy == m_xy[row][col + 1])
{
									iW += m_cols[++col];
								}
									// Find the Vertical depth.
								if ((j = cell.bottom) >= iRow0 + iLast)
{
									j = iRow0 + iLast - 1;
								}
								iH += (j - iRow) * iH0;
							}
							if (xy >= -1)
{
								drawCell(
									g,
									pain,
									iLeft + (iColM0 >> 1),
									iY + (rowMargin >> 1),
									iW - iColM0,
									iH - rowMargin,
									xy < 0 ? iRow : cell.top,
									xy < 0 ? (col < iCols ? col + iCol0 : col - iCols) : cell.left);
							}
							// iLeft advances even for skipped -2 cells, so the following columns
							// keep their x positions.
							iLeft += iW;
						}
					}
					if (iFirst == 0)
{
						g.setClip(old);
						return false;
					}
					// The locked columns are drawn last, at the scroll x, over whatever the first
					// pass put there, so they stay fixed while scrolling. iStart of iCols-1 makes
					// the inner loop begin at the first locked slot.
					iLeft0 = m_r.x; //Second pass draws the locked columns.
					iStart = iCols - 1;
					iEnd = iCols + iFirst;
					iFirst = 0;
				}
			}
			catch (Exception e)
{
				// Any failure hands painting back to BasicTableUI.
				return true;
			}
		}
		return true;
	}
	/**
	 * Draw a cell in the grid, or places the editor when the cell is being edited.
	 *
	 * @param g	The graphics context.
	 * @param	pain The CellRendererPane object.
	 * @param	x		The left position.
	 * @param	y		The top position.
	 * @param	w		The width.
	 * @param	h		The height.
	 * @param	row	The row index.
	 * @param	col The column index.
	 */

	protected void drawCell(
		Graphics g,
		CellRendererPane pain,
		int x,
		int y,
		int w,
		int h,
		int row,
		int col)
{
		// The cell being edited is not rendered. Its editor is resized to the cell bounds, and row
		// becomes -1 to skip the renderer, while grid lines are still drawn.
		if (editingRow == row && editingColumn == col)
{
			if (editorComp != null && editorComp.isVisible())
{
				row = editorComp.getSize().width;
				editorComp.setBounds(x, y, w, h);
				editorComp.validate();
				row = -1;
			}
		}
		if (row >= 0)
{
			pain.paintComponent(g,
				prepareRenderer(getCellRenderer(row, col), row, col),
				this,
				x,
				y,
				w,
				h,
				true);
		}
		if (gridColor != null)
{
			g.setColor(gridColor);
			if (showVerticalLines)
{
				g.drawLine(x + w, y, x + w, y + h);
			}
			if (showHorizontalLines)
{
				g.drawLine(x, y + h, x + w, y + h);
			}
		}
	}
	/**
	 * Draws the column headers.
	 * The first pass draws the scrolling columns, a second pass draws the
	 * locked columns at the left edge of the visible area.
	 *
	 * @param	g	The graphics context.
	 * @param	c	The component.
	 * @param	pain	The CellRendererPane.
	 *
	 * @return	True if the default painting is still required.
	 */
	protected boolean drawHeads(Graphics g, JComponent c, CellRendererPane pain)
{
		if (!myUI() || tableHeader == null)
{
			return true;
		}

		try
{
			visRect();
			m_r.reshape(m_rVis.x, m_rVis.y, m_rVis.width, m_rVis.height);
			int iX = 0;
			int iXd = 0; //The position of the dragging column.
			int iWd = 0; //The width of the dragged column.
			int iDrag = 0;
			int iW;
			int iH = tableHeader.getSize().height;
			int iColM = getColumnModel().getColumnMargin() & m_surprise_from_PM_handle;
			int iLeft = m_r.x;
			int iFirst = getLockedColumns();
			int col = -1;
			int iCols = getColumnCount() -1;

			if (iFirst > iCols)
{ //Find a reasonable value.
				iFirst = iCols - 1;
				if (iFirst < 0)
{
					iFirst = 0;
				}
			}
			TableColumn oCol;
			TableColumn oDrag = tableHeader.getDraggedColumn();

			while (++col < iFirst)
{ //Find the left edge of the scrolling columns.
				iLeft +=
					getColumnModel().getColumn(col).getWidth() + iColM;
			}
			col = -1;

			while (true)
{
				if (++col <= iCols)
{
					oCol = getColumnModel().getColumn(col);
					// With no rows, every header is drawn whatever its position.
					if (iX <= m_r.x + m_r.width || getRowCount() <= 0)
{
						iW = oCol.getWidth() + iColM;
						// Columns whose right edge lies under the locked area are skipped in the
						// first pass.
						if (iX + iW > iLeft)
{ //Draw a column. Could use bounds.
							// The dragged column's slot is filled with the parent's background,
							// and its header is drawn after both passes, shifted by the drag
							// distance, so it appears on top.
							if (oCol == oDrag)
{
								g.setColor(getParent().getBackground());
								iXd = iX;
								iWd = iW;
								g.fillRect(iX, 0, iW, iH);
								iDrag = col;
							}
							else
{
								pain.paintComponent(
									g,
									oCol.getHeaderRenderer().getTableCellRendererComponent(
										this,
										oCol.getHeaderValue(),
										false,
										false,
										-1,
										col),
									tableHeader,
									iX,
									0,
									iW,
									iH, true);
							}
						}
						iX += iW;
						continue;
					}
				}
				if (iFirst == 0)
{
					break;
				}
				// Second pass: the locked headers are redrawn from the scroll x, over the first
				// pass.
				iCols = iFirst - 1; //Second pass draws the locked columns.
				iLeft = iX = m_r.x;
				col = -1;
				iFirst = 0;
			}
			if (oDrag != null && iWd > 0)
{
				pain.paintComponent(
					g,
					oDrag.getHeaderRenderer().getTableCellRendererComponent(
						this, oDrag.getHeaderValue(), false, false, -1, iDrag),
					tableHeader,
					iXd + tableHeader.getDraggedDistance(),
					0,
					iWd,
					iH,
					true);

			}
			return false;
		}
		catch (Exception e)
{
			return true;
		}
	}

	public boolean getLAF()
{
		return (m_0 & 0x2000) == 0;
	}

	public void setLAF(boolean enable)
{
		m_0 |= 0x2000;
		if (enable)
{
			m_0 &= ~0x2000;
		}
	}

	/**
	 * Sets whether pressing escape, after stopping the edit, is handled
	 * like the enter key.
	 *
	 * @param	enable	Whether to treat escape the same as return.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#getIncrementOnEscape
	 */
	public void setIncrementOnEscape(boolean enable)
{
		m_1 |= 0x4000000;
		if (enable)
{
			m_1 &= ~0x4000000;
		}
	}

	/**
	 * Returns whether escape is handled like the enter key.
	 *
	 * @return	true if set, false otherwise.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#setIncrementOnEscape
	 */
	public boolean getIncrementOnEscape()
{
		return (m_1 & 0x4000000) == 0;
	}

	/**
	 * Sets the columns that cannot be moved.
	 *
	 * @param	list The array of columns to remain immoveable.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#stuck
	 */
	public void setListOfStaticColumns(int[] list)
{
		m_stuck = list;
	}

	/**
	 * The getter for setListOfStaticColumns.
	 *
	 * @return	int[] The array of columns to leave static as set by user.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#setListOfStaticColumns
	 * @see com.lorvotor.ui.jfcx.JPVTable#stuck
	 */
	public int[] getListOfStaticColumns()
{
		return m_stuck;
	}

	/**
	 * Sets the first column's style.
	 *
	 * Convenience function to call through to the model. Locks one column
	 * if no columns are locked.
	 *
	 * @param	style	The first column's style.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#getFirstColumnStyle
	 * @see com.lorvotor.ui.jfcx.PVTableModel#setFirstColumnStyle
	 *
	 */
	public void setFirstColumnStyle(int style)
{
		if (getModel() instanceof PVTableModel)
{
			((PVTableModel)getModel()).setFirstColumnStyle(style);
		}

		if (getLockedColumns() == 0)
{
			setLockedColumns(1);
		}
	}

	/**
	 * Returns the first column's style from the model.
	 *
	 * @return	The style, or 0 if the model is not a PVTableModel.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#setFirstColumnStyle
	 * @see com.lorvotor.ui.jfcx.PVTableModel#getFirstColumnStyle
	 *
	 */
	public int getFirstColumnStyle()
{
		if (getModel() instanceof PVTableModel)
{
			return ((PVTableModel)getModel()).getFirstColumnStyle();
		}
		return 0;
	}

	public void setFilterEvents(boolean enable)
{
		m_1 |= 0x2000;
		if (enable)
{
			m_1 &= ~0x2000;
		}
	}
	public boolean getFilterEvents()
{
		return (m_1 & 0x2000) == 0;
	}

	/**
	 * Records that the intercell spacing was queried, then returns it.
	 *
	 * @return	The intercell spacing.
	 */
	public Dimension getIntercellSpacing()
{
		m_2 |= 0x80000;
		return super.getIntercellSpacing();
	}

	/**
	 * Returns whether a column cannot be moved.
	 *
	 * @param	i is the column index.
	 *
	 * @return	true if the column is static, false otherwise.
	 *
	 * @see com.lorvotor.ui.jfcx.JPVTable#setListOfStaticColumns
	 */
	boolean stuck(int i)
{
		// Column 0 is stuck under a first-column style. Every column is stuck when there is no
		// header.
		if (i == 0 && getFirstColumnStyle() != NONE)
{
			return true;
		}

		if (m_stuck != null)
{
			for (int x = 0; x < m_stuck.length; x++)
{
				if (m_stuck[x] == i)
{
					return true;
				}
			}
		}

		return tableHeader == null;
	}

	protected TableColumnModel createDefaultColumnModel()
{
		return new DefaultTableColumnModel()
{
			public void moveColumn(int i, int j)
{
				// Moves between stuck columns are refused only for header drags. Calls made while
				// no column is being dragged always move.
				if (!stuck(i) && !stuck(j) || getTableHeader().getDraggedColumn() == null)
{
					if (getMergeMovement())
{
						int iCells = m_cells.size();
						Insets cell;
						while (iCells-- > 0)
{
							cell = (Insets)m_cells.elementAt(iCells);
							// Merged cells follow the column by their left edge and become one
							// column wide at the new index.
							if (cell.left == i)
{
								cell.right = j;
								cell.left = j;
							}
							else if (cell.left >= Math.min(i, j) && cell.left <= Math.max(i, j))
{
								cell.left += i < j ? -1 : 1;
								cell.right = cell.left;
							}
						}
					}
					super.moveColumn(i, j);
				}
			}
			public int getColumnIndexAtX(int i)
{ //Used as the base call to locked columns.
				// y of -1 skips the row lookup, so this is a column-only query that still honours
				// the locked-column offset.
				return indexAt(i, -1,3);
			}
		};
	}

	public void setUI(TableUI u)
{
		// With own painting on, the look-and-feel UI is replaced by createUI's BasicTableUI
		// subclass. If the installed UI already comes from this package, the call returns without
		// replacing it.
		if (u != null && getPVUI())
{
			if (nest(ui))
			{
			    return; //No recursion!
			}
			u = createUI();
		}
		super.setUI(u);
	}

	protected TableUI createUI()
{
		return new BasicTableUI()
{
			public void paint(Graphics g, JComponent c)
{
				try
{
					if (drawCells(g, c, rendererPane))
{
						super.paint(g, c);
					}
				}
				catch (Exception e)
{
				}
			}
		};
	}

	protected JTableHeader createDefaultTableHeader()
{
		JTableHeader h = new JTableHeader(getColumnModel())
{
			public String getToolTipText(MouseEvent e)
{
				return JPVTable.this == null ? super.getToolTipText(e) : JPVTable.this.getToolTipText(e);
			}

			public Dimension getPreferredSize()
{
				Dimension d = super.getPreferredSize();
				int ht = JPVTable.this.getHeaderHeight();
				if (ht > 0 && d != null)
{
					d.height = ht;
				}
				return d;
			}

			protected void processMouseMotionEvent(MouseEvent e)
{
				int col = JPVTable.this.indexAt(e.getX(), -1, 3);
				// Motion over a shifted locked column is dropped entirely.
				if ((JPVTable.this.m_2 & 0x80) == 0)
{
					if (e.getID() == MouseEvent.MOUSE_DRAGGED)
{
						if (JPVTable.this.stuck(JPVTable.this.m_down))
{
							return; // The column is locked.
						}

						if (m_view instanceof JPVTableView)
{ //Let the view handle the column drag.
							if (((JPVTableView)m_view).columnDrag(col))
{
								return;
							}
						}
					}
					super.processMouseMotionEvent(e);
				}
			}

			protected void processMouseEvent(MouseEvent e)
{
				if (!headerMouse(e))
{
					super.processMouseEvent(e);
				}
			}

			public void setDraggedDistance(int i)
{
				if (draggedColumn != null)
{
					int col =
						JPVTable.this.convertColumnIndexToView(
							draggedColumn.getModelIndex());
					// The drag distance is forced to 0 when the dragged column is stuck, or when
					// the neighbour in the drag direction is. Example: with a first-column style,
					// dragging column 1 left does not move.
					if (JPVTable.this.stuck(col))
{
						i = 0;
					}
					if (i > 0 && JPVTable.this.stuck(col + 1))
{
						i = 0;
					}
					if (i < 0 && JPVTable.this.stuck(col - 1))
{
						i = 0;
					}
					if (i != 0)
{
						JPVTable.this.m_down = col;
					}
				}
				super.setDraggedDistance(i);
			}

			public void setUI(TableHeaderUI u)
{
				if (u != null)
{
					if (JPVTable.this == null)
					{
					    u = null;
					}
					else if (JPVTable.this.getPVUI())
					{
						if (JPVTable.this.nest(ui))
						{
						    return; //No recursion!
						}
				        u = null;
					}
				    
					if (u == null)
					{
					    u = new BasicTableHeaderUI()
{
							public void paint(Graphics g, JComponent c)
{
								try
{
									if (((JPVTable)header
										.getTable())
										.drawHeads(
										g,
										c,
										rendererPane))
{
										super.paint(
											g,
											c);
									}
								}
								catch (Exception e)
{
								}
							}
						};
				    }
				}				
				super.setUI(u);
			}
		};
		return h;
	}

	/**
	 * Returns true if the object's string form starts with this library's
	 * package name; used to avoid installing a UI recursively.
	 */
	boolean nest(Object o)
{
	    return o == null ? false : o.toString().startsWith("com.lorvotor.ui");
	}
	protected boolean headerMouse(MouseEvent e)
{
		int iCol = indexAt(e.getX(), -1, 3);
		int i;
		m_down = -1;

		if (SwingUtilities.isLeftMouseButton(e) && iCol >= 0)
{
			// Nonzero when the mouse is near a column border.
			i = indexAt(e.getX() + 3, -1, 3) - indexAt(e.getX() - 3, -1, 3);
			switch (e.getID())
{
				// 500, 501 and 502 are the AWT click, press and release ids. Returning true
				// consumes the click so JTable does not also handle it.
				case 500 :
					if (iCol == 0 && getFirstColumnStyle() != NONE)
{
						return true;
					}
					if (e.isControlDown() || e.isShiftDown() || i != 0)
{
						break;
					}
					return sort(iCol, e.getClickCount());
				case 501 :
					if (getRowCount() == 0)
{
						requestFocus();
					}
					editingStopped(null);
					if (i != 0)
{
						return false;
					}
					// Falls through so the header repaints to show the pressed state.
					m_down = iCol;
				case 502 :
					tableHeader.repaint();
					break;
			}
		}
		return false;
	}

	private boolean sort(int col, int click)
{
		if (!getEnableSortData() || !(getModel() instanceof PVTableModel))
{
			return false;
		}
		PVTableModel m = (PVTableModel)getModel();

		// More than two clicks never sort. A single click is ignored when double-click sorting is
		// on, and a maximum sort depth of 0 disables sorting.
		if (click > 2
			|| m.getMaxSortDepth() == 0
			|| (click == 1 && getDoubleClickSort()))
{
			return false;
		}

		if (!m.sortToggle(convertColumnIndexToModel(col), true))
{
			return false;
		}

		if (getShowSortIcons())
{
			updateSortIcons();
		}

		return true;
	}
	protected boolean drawHead(Graphics gr, JLabel c, boolean press)
{
		int i = getHeaderMultiLine();

		if (i == 0)
{
			return true;
		}

		Rectangle r = gr.getClipBounds();
		Color clr = c.getBackground();

		if (r.width < 2 || clr == null || !(gr instanceof Graphics2D))
{
			return false;
		}

		if (press)
{
			// The pressed header is darkened to 80%. Example: a channel of 200 becomes 160.
			clr = new Color(clr.getRed() * 4 / 5, clr.getGreen() * 4 / 5, clr.getBlue() * 4 / 5);
		}

		Graphics2D g = (Graphics2D)gr;

		g.setColor(clr);
		r = new Rectangle(c.getSize());

		g.fillRect(0, 0, r.width, r.height);
		g.setFont(c.getFont());

		String s = c.getText();

		int ii = 0;
		Icon im = c.getIcon();

		if (im instanceof Icon3)
{
			ii = im.getIconWidth();
		}

		double ang = Math.PI;
		int j;
		// Bit 2 turns the text a quarter turn, with the width and height of the text area swapped.
		// Bit 1 picks the direction. The sort icon's width is taken from whichever side runs along
		// the text.
		if ((i & 2) != 0)
{ //Adjust the hot region.
			r.height -= ii;
			ang /= 2;
			j = r.width;
			r.width = r.height;
			r.height = j;
			if ((i & 1) == 0) //Top or Bottom
{
				r.y -= j;
			}
			else
{
				r.x -= r.width;
				ang = -ang;
			}
			g.rotate(ang);
		}
		else
{
			r.width -= ii;
		}

		r.grow(-2, -1);

		// Styles above 4 first draw a white copy one pixel off, down-right when pressed and
		// up-left otherwise. Style 4 pressed draws white text.
		if (i > 4)
{ //Use an outline, non standard
			j = press ? 1 : -1;
			r.x += j;
			r.y += j;
			g.setColor(Color.white);
			PVMultiLine.draw(g, s, r, 1, true, 0);
			r.x -= j;
			r.y -= j;
		}
		g.setColor(press && i == 4 ? Color.white : c.getForeground());
		PVMultiLine.draw(g, s, r, 1, true, 0);
		if ((i & 2) != 0)
{
			g.rotate(-ang);
		}
		if (ii != 0)
{
			im.paintIcon(c, g, 0, 0);
		}

		// Standard label painting is skipped whenever a multi-line style is set, including when
		// nothing could be drawn above.
		return false;
	}

	public void createHeadRenderers()
{
		if (tableHeader == null)
{
			return;
		}
		int i = getColumnCount();
		TableColumn c;
		while (i-- > 0)
{
			if ((c = getColumnModel().getColumn(i)) == null)
{
				continue;
			}
			Object o;
			Head h;
			if ((o = c.getHeaderRenderer()) instanceof Head)
{
				h = (Head)o;
			}
			else
{
				c.setHeaderRenderer(h = new Head());
			}
			h.setForeground(tableHeader.getForeground());
			h.setBackground(tableHeader.getBackground());
			h.setFont(tableHeader.getFont());
			h.setBorder(getHeaderBorder());
			h.setHorizontalAlignment(getHeaderAlignment());
		}
	}

	public void tableChanged(TableModelEvent e)
{
		int i = e.getType();

		// Types 16 and up are sort events from PVTableModel and never reach JTable.
		if (i >= 16 && getModel() instanceof PVTableModel)
{ //Sort events from PVTableModel.
			int col = convertColumnIndexToView(e.getColumn());
			if (i == 16)
{
				((PVTableModel)getModel()).m_foc = getFocusRow();
				// From here on i holds the merge style (0-3), so the checks for 17 and 20 cannot
				// match after a start event.
				if ((i = getMergeOnSort()) > 0)
{
					resetCells();
				}

				if (i > 1)
{
					((PVTableModel)getModel()).m_flags |= 4;
				}
			}
			if (i == 17)
{
				if (getMergeOnSort() == 1)
{ //Merge when done
					mergeColumn(col);
				}

				int iFoc = ((PVTableModel)getModel()).m_foc;
				if (iFoc >= 0)
{
					// Scroll after sort keeps the horizontal position (col -1). Without it (col
					// -2) the row is only selected.
					scrollTo(iFoc, getScrollAfterSort() ? -1 : -2, true);
				}
				if (getShowSortIcons())
{
					updateSortIcons();
				}
				repaint();
			}

			if (i == 20 && getMergeOnSort() > 1)
{
				mergeColumn(col, e.getFirstRow(), e.getLastRow());
			}
			return;
		}
		super.tableChanged(e);
	}
	public void setValueAt(Object o, int r, int c)
{
		if (r >= 0 && c >= 0)
{
			Insets cell = cellAt(r, c);
			// With merge update on, a value written to any cell of a merged cell goes to all of
			// its cells. Negative indices are ignored.
			if (cell != null && getMergeUpdate())
{
				for (r = cell.top; r <= cell.bottom; r++)
{
					for (c = cell.left; c <= cell.right; c++)
					{
						super.setValueAt(o, r, c);
					}
				}
			}
			else
{
				super.setValueAt(o, r, c);
			}
		}
	}

	public void updateSortIcons()
{
		if (!(getModel() instanceof PVTableModel) || tableHeader == null)
{
			return;
		}
		PVTableModel m = (PVTableModel)getModel();
		int[] cols = m.getSortColumns();
		int j = 0;
		Object o = null;
		int iCols = getColumnCount();
		int iSort;
		int iCol;
		for (int i = 0; i < iCols; i++)
{
			iCol = convertColumnIndexToModel(i);
			iSort = 0;
			if (getShowSortIcons())
{
				for (j = 0; j < 3; j++)
{
					if (cols[j] == iCol)
{
						iSort = m.getSortingAt(iCol);
						break;
					}
				}
			}
			if ((o = getColumnModel().getColumn(i)) == null)
{
				continue;
			}
			if ((o = ((TableColumn)o).getHeaderRenderer()) instanceof JLabel)
{
				if (iSort == 0)
{
					((JLabel)o).setIcon(null);
				}
				else
{
					((JLabel)o).setIcon(new Icon3(++iSort * 2 + j));
					((JLabel)o).setHorizontalTextPosition(SwingConstants.LEFT);
				}
			}
		}
		tableHeader.repaint();
	}
	protected void drawSort(
		Component c,
		Graphics g,
		int x,
		int y,
		int iSize,
		boolean asc)
{
		// Size index 0, 1 or 2 gives a 6, 4 or 2 pixel triangle. It is placed from the component's
		// bottom-right corner, and the x and y passed in are not used.
		iSize = 6 - iSize * 2;
		Border b = ((JComponent)c).getBorder();
		int y1 = iSize + 3 + (b == null ? 1 : b.getBorderInsets(c).left);
		x = c.getSize().width - y1;
		y = c.getSize().height - ++y1;
		y1 = asc ? y : y + iSize;
		y = asc ? y + iSize : y;
		Color clr1 = getBackground().brighter();
		Color clr2 = getBackground().darker().darker();
		g.setColor(clr2);
		g.setColor(clr2);
		g.drawLine(x, y, x + iSize / 2, y1);
		g.setColor(asc ? clr1 : clr2);
		x++;
		g.drawLine(x, y, x + iSize, y);
		g.setColor(clr1);
		g.drawLine(x + iSize / 2, y1, x + iSize, y);
	}
	static Class buttonClass;
	static Class objectClass;
	static Class numberClass;
	static Class doubleClass;
	static Class characterClass;
	static Class dateClass;
	static Class booleanClass;
	static Class imageIconClass;
	static Class longClass;
	static Class integerClass;
	static Class shortClass;
	static Class byteClass;
	static Class floatClass;
	static Class pvTableEditorListenerClass;

	protected void createDefaultRenderers()
{
		super.createDefaultRenderers();
		setDefaultRenderer(
			objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass,
			new PVTableRenderer(TEXT));

		// Number and Double share one renderer. In setPVEditors they likewise share one editor.
		PVTableRenderer r = new PVTableRenderer(DOUBLE);
		setDefaultRenderer(
			numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass,r);
		setDefaultRenderer(
			doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass,r);
		setDefaultRenderer(
			characterClass
				== null
				? (characterClass = loadClass("java.lang.Character"))
				: characterClass,
			new PVTableRenderer(CHARACTER));
		setDefaultRenderer(
			dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass,
			new PVTableRenderer(DATE));
		setDefaultRenderer(
			booleanClass
				== null
				? (booleanClass = loadClass("java.lang.Boolean"))
				: booleanClass,
			new PVTableRenderer(BOOLEAN));
		setDefaultRenderer(
			imageIconClass
				== null
				? (imageIconClass = loadClass("javax.swing.ImageIcon"))
				: imageIconClass,
			new PVTableRenderer(ICON));
		setDefaultRenderer(
			buttonClass
				== null
				? (buttonClass = loadClass("java.awt.Button"))
				: buttonClass,
			new PVTableRenderer(BUTTON));
	}

	protected void createDefaultEditors()
{
		setPVEditors(getPVEditors());
	}

	public Enumeration editors()
{
		return defaultEditorsByColumnClass.elements();
	}

	public Enumeration renderers()
{
		return defaultRenderersByColumnClass.elements();
	}

	public int setPVEditors(boolean enable)
{
		int i = 0;
		PVTableEditor e;

		if (enable)
{
			m_1 &= ~0x02;
			// Enabling replaces the whole editor table, dropping JTable's defaults. The method
			// always returns 0.
			defaultEditorsByColumnClass = new Hashtable();
			setDefaultEditor(
				objectClass == null ? (objectClass = loadClass("java.lang.Object"))	: objectClass,
				new PVTableEditor(TEXT));
			setDefaultEditor(
				characterClass
					== null
					? (characterClass = loadClass("java.lang.Character"))
					: characterClass,
				new PVTableEditor(CHARACTER));
			setDefaultEditor(
				booleanClass
					== null
					? (booleanClass = loadClass("java.lang.Boolean"))
					: booleanClass,
				new PVTableEditor(BOOLEAN));

			setDefaultEditor(
				imageIconClass
					== null
					? (imageIconClass = loadClass("javax.swing.ImageIcon"))
					: imageIconClass,
				new PVTableEditor(ICON));

			setDefaultEditor(
				buttonClass
					== null
					? (buttonClass = loadClass("java.awt.Button"))
					: buttonClass,
				new PVTableEditor(BUTTON));

			e = new PVTableEditor(DOUBLE);
			setDefaultEditor(
				numberClass == null ? (numberClass = loadClass("java.lang.Number")) : numberClass, e);
			setDefaultEditor(
				doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass, e);

			setDefaultEditor(
				longClass == null ? (longClass = loadClass("java.lang.Long")) : longClass,
				new PVTableEditor(LONG));
			setDefaultEditor(
				integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass,
				new PVTableEditor(INTEGER));
			setDefaultEditor(
				shortClass == null ? (shortClass = loadClass("java.lang.Short")) : shortClass,
				new PVTableEditor(SHORT));
			setDefaultEditor(
				byteClass == null ? (byteClass = loadClass("java.lang.Byte")) : byteClass,
				new PVTableEditor(BYTE));
			setDefaultEditor(
				floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass,
				new PVTableEditor(FLOAT));

			setDefaultEditor(
				dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass,
				new PVTableEditor(DATE));

		}
		else
{
			m_1 |= 0x02;
			super.createDefaultEditors();
		}
		return i;
	}
	public boolean getPVEditors()
{
		return (m_1 & 0x02) == 0;
	}

	public void setShowSortIcons(boolean enable)
{
		m_1 |= 0x1000;
		if (enable)
{
			m_1 &= ~0x1000;
		}
	}

	public boolean getShowSortIcons()
{
		return (m_1 & 0x1000) == 0;
	}

	public void setFocusCellBorder(Border border)
{
		m_0 |= 0x80000;
		m_bdrFoc = border;
		if (border == null)
{
			m_0 &= ~0x80000;
		}
	}

	public Border getFocusCellBorder()
{
		return (m_0 & 0x80000) != 0 && m_bdrFoc != null
			? m_bdrFoc
			: UIManager.getBorder("Table.focusCellHighlightBorder");
	}

	public void setHeaderBorder(Border border)
{
		m_0 |= 0x20000000;
		m_bdrHead = border;
		if (border == null)
{
			m_0 &= ~0x20000000;
		}
		createHeadRenderers();
	}

	public Border getHeaderBorder()
{
		return (m_0 & 0x20000000) != 0 && m_bdrHead != null
			? m_bdrHead
			: UIManager.getBorder("TableHeader.cellBorder");
	}

	public void setHeaderAlignment(int style)
{
		// Stores 0, 1 or 2, which is read back times 2. Example: CENTER 0 gives 0, LEFT 2 gives 2,
		// RIGHT 4 gives 4. 3 reads back as 2, and 7 (7 % 5 = 2) also as 2.
		m_1 = (m_1 & ~0x600) | (((style & 0x7) % 5 / 2) << 9);
		createHeadRenderers();
	}

	public int getHeaderAlignment()
{
		return ((m_1 >> 9) & 0x3)*2;
	}

	public void setBackground2(Color c)
{
		m_clrB2 = c;
	}
	public Color getBackground2()
{
		return m_clrB2 == null ? Color.yellow : m_clrB2;
	}
	public void setBackground2Delta(int delta)
{
		// 4 bits, 0 to 15.
		m_2 = (m_2 & ~0xf) | (delta & 0xf);
	}
	public int getBackground2Delta()
{
		return (m_2 & 0xf);
	}
	public void setFocusCellBackground(Color color)
{
		m_0 |= 0x200000;
		m_clrFocB = color;
		if (color == null)
{
			m_0 &= ~0x200000;
		}
	}

	public Color getFocusCellBackground()
{
		return (m_0 & 0x200000) != 0 && m_clrFocB != null
			? m_clrFocB
			: UIManager.getColor("Table.focusCellBackground");
	}

	public void setFocusCellForeground(Color color)
{
		m_0 |= 0x100000;
		m_clrFocF = color;
		if (color == null)
{
			m_0 &= ~0x100000;
		}
	}

	public Color getFocusCellForeground()
{
		return (m_0 & 0x100000) != 0 && m_clrFocF != null
			? m_clrFocF
			: UIManager.getColor("Table.focusCellForeground");
	}

	public void setEnableInsertKey(boolean enable)
{
		m_1 &= ~0x10;
		if (enable)
{
			m_1 |= 0x10;
		}
	}

	public boolean getEnableInsertKey()
{
		return (m_1 & 0x10) != 0;
	}

	public void setEnableDeleteKey(boolean enable)
{
		m_1 &= ~0x20;
		if (enable)
{
			m_1 |= 0x20;
		}
	}

	public boolean getEnableDeleteKey()
{
		return (m_1 & 0x20) != 0;
	}

	public void setDoubleClickSort(boolean enable)
{
		m_1 &= ~0x800;
		if (enable)
{
			m_1 |= 0x800;
		}
	}

	public boolean getDoubleClickSort()
{
		return (m_1 & 0x800) != 0;
	}

	public void setEnableSortData(boolean enable)
{
		m_1 |= 0x100;
		if (enable)
{
			m_1 &= ~0x100;
		}
	}

	public boolean getEnableSortData()
{
		return (m_1 & 0x100) == 0;
	}

	public void setScrollAfterSort(boolean enable)
{
		m_1 |= 0x01;
		if (enable)
{
			m_1 &= ~0x01;
		}
	}

	public boolean getScrollAfterSort()
{
		return (m_1 & 0x01) == 0;
	}

	public void setHeaderHeight(int height)
{
		// Only 9 bits hold the height, so values wrap modulo 512. Example: 600 reads back as 88. 0
		// leaves the header at its preferred height.
		m_2 = (m_2 & 0x7fffff) | (height << 23);
		if (tableHeader != null)
{
			tableHeader.resizeAndRepaint();
		}
	}

	public int getHeaderHeight()
{
		return m_2 >>> 23;
	}

	public void setEditable(boolean enable)
{
		m_1 |= 0x08;
		if (enable)
{
			m_1 &= ~0x08;
		}
	}

	public boolean getEditable()
{
		return (m_1 & 0x08) == 0;
	}

	public void setFocusCell(int row, int col)
{
		if (col >= 0)
{
			sel0(-1, col);
			fixSel();
			scrollTo(row, col, true);
		}
	}

	public int getFocusColumn()
{
		// With selection allowed the anchor is the focus. Otherwise the tracked focus is used.
		return getColumnSelectionAllowed()
			? getColumnModel().getSelectionModel().getAnchorSelectionIndex()
			: m_focCol;
	}

	public int getFocusRow()
{
		return getRowSelectionAllowed() ? getSelectionModel().getAnchorSelectionIndex() : m_focRow;
	}
	protected void processKeyEvent(KeyEvent e)
{
		m_1 &= ~0x40000000;

		if (e.getID() == KeyEvent.KEY_RELEASED)
{
			// On release, the mouse-press and key-press blocks (0x30000) are lifted.
			m_1 &= ~0x30000;
		}
		else if (!hasFocus() && !isEditing())
{
			grabFocus();
		}
		boolean bExit = !getFilterEvents();

		boolean ok = !e.isActionKey();
		int key;
		key = e.getKeyCode();

		// Typed events carry no key code, so the character is used instead.
		if (key == 0)
{
			key = e.getKeyChar();
		}
		switch (key)
{
			case KeyEvent.VK_ESCAPE :
				killEdit(1);
				// After cancelling the edit, Escape is turned into Enter so the focus moves on as
				// it does for Enter.
				if (getIncrementOnEscape())
{
					e.setKeyCode(KeyEvent.VK_ENTER);
					e.setKeyChar('\n');
				}
				//Falls through.
			case KeyEvent.VK_TAB :
			case KeyEvent.VK_ENTER :
				bExit = true;
				//Falls through.
			case KeyEvent.VK_LEFT :
			case KeyEvent.VK_UP :
			case KeyEvent.VK_RIGHT :
			case KeyEvent.VK_DOWN :
				if (e.getID() == KeyEvent.KEY_PRESSED)
{
					// Pressing a navigation key clears the edit-state bits and commits the edit
					// before JTable moves the selection.
					m_1 &= ~0xF8000;
					editingStopped(null);
				}
				break;
			default :
				if (e.getID() == KeyEvent.KEY_PRESSED)
{
					if (key == KeyEvent.VK_F1 && (e.getModifiers() & 0x0F) == (KeyEvent.SHIFT_MASK | KeyEvent.ALT_MASK))
{ //Shift+Alt+F1
						m_1 |= 0x1000000;
						resizeAndRepaint();
						break;
					}
					m_1 |= 0x20000;
				}
				break;
		}

		// With event filtering off, JTable handles every key after the edit checks above.
		if (bExit)
{
			if (key == KeyEvent.VK_TAB)
{
				editingStopped(null);
			}
			super.processKeyEvent(e);
			return;
		}
		if ((!ok || key == KeyEvent.VK_DELETE || key == KeyEvent.VK_INSERT) && e.getID() == KeyEvent.KEY_PRESSED && cellEditor == null && !e.isControlDown())
{
			if (doKey(e))
{
				return;
			}
		}
		if (!ok || !(cellEditor instanceof PVTableEditor))
{
			m_1 &= ~0x88000;
			super.processKeyEvent(e);
		}

		e.consume();

		if (e.getID() == KeyEvent.KEY_RELEASED)
{
			editCell();
			return;
		}
		if (key != KeyEvent.VK_BACK_SPACE && (key < KeyEvent.VK_SPACE || key >= KeyEvent.CHAR_UNDEFINED))
{
			return;
		}
		ok = key == KeyEvent.VK_BACK_SPACE || key == KeyEvent.VK_DELETE;
		if (ok) //Clears the buffer for null editable strings
{
			m_1 |= 0x08000;
		}
		else
{
			key = e.getKeyChar();
			// Alt with digits is left alone, as used for keypad character entry.
			if (key < KeyEvent.VK_SPACE || (e.isAltDown() && key >= '0' && key <= '9'))
{
				return;
			}
			if ((m_1 & 0x88000) == 0x80000)
{
				m_1 |= 0x08000;
				return;
			}
		}
		if (!(cellEditor instanceof PVTableEditor))
{
			return;
		}
		// 0x80000 marks that the editor has already had a key in this edit. Only the first key is
		// passed with true.
		if ((m_1 & 0x80000) != 0)
{
			if ((m_1 & 0x08000) == 0)
{
				m_1 |= 0x08000;
				return;
			}
			// After the first key, Backspace and Delete pass on their pressed event and characters
			// on their typed event, so each reaches the editor once.
			if (((e.getID() == KeyEvent.KEY_TYPED) == ok))
{
				return;
			}
		}
		((PVTableEditor)cellEditor).tableKey(e, (m_1 & 0x80000) == 0);
		m_1 |= 0x80000;
	}
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed)
{
		// An Escape turned into Enter keeps Escape as the extended key code Swing tries first.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && ks.getKeyCode() != KeyEvent.VK_ENTER)
{
			return false;
		}
		return super.processKeyBinding(ks, e, condition, pressed);
	}
	void stopKey(KeyEvent e)
{ //Used by editors
		processKeyEvent(e);
	}
	void editCell()
{
		// Only in edit mode 1, and never for Boolean cells.
		if (getEditMode() == 1 && !isEditing() && !(getValueAt(m_focRow, m_focCol) instanceof Boolean))
{
			editCellAt(m_focRow, m_focCol, null);
		}
	}
	protected boolean doKey(KeyEvent e)
{
		if (cellEditor != null || e.isControlDown())
{
			return false;
		}
		int key = e.getKeyCode();
		int iCol = m_focCol;
		int iRow = m_focRow;
		int iTop;
		int iBot;
		Component c;
		ListSelectionModel m = getSelectionModel();

		switch (key)
{
			case KeyEvent.VK_RIGHT :
			case KeyEvent.VK_LEFT :
				m = getColumnModel().getSelectionModel();
				if (e.isShiftDown())
{
					// Shift+arrow grows the selection from m_iLastCol, which keeps the moving end.
					// With a first-column style the extension stops at column 1.
					if (getSelectedColumn() < 0)
{
						m.setSelectionInterval(iCol, iCol);
					}
					if (m_iLastCol < 0)
{
						m_iLastCol = iCol;
					}

					if (key == KeyEvent.VK_LEFT)
{
						if (m_iLastCol == 0 || (m_iLastCol == 1 && getFirstColumnStyle() != NONE))
{
							return true;
						}
						m_iLastCol--;
					}
					else
{
						if (m_iLastCol + 1 >= getColumnCount())
{
							return true;
						}
						m_iLastCol++;
					}
					// key now holds the new lead index set on m at the end.
					key = iCol = m_iLastCol;
					break;
				}

				m_iLastCol = -1;

				// With a first-column style, Left from columns 0 or 1 lands on column 1.
				if (key == KeyEvent.VK_LEFT && iCol < 2 && getFirstColumnStyle() != NONE)
{
					iCol = 1;
					key = 1;
					break;
				}
				return false;

			case KeyEvent.VK_UP :
			case KeyEvent.VK_DOWN :
				if (e.isShiftDown())
{
					if (getSelectedRow() < 0)
{
						m.setSelectionInterval(iRow, iRow);
					}
					if (m_iLastRow == -1)
{
						m_iLastRow = iRow;
					}

					if (key == KeyEvent.VK_UP)
{
						if (m_iLastRow == 0)
{
							return true;
						}
						m_iLastRow--;
					}
					else
{
						if (m_iLastRow + 1 >= getRowCount())
{
							return true;
						}
						m_iLastRow++;
					}
					key = iRow = m_iLastRow;
					break;
				}
				m_iLastRow = -1;
				return false;

			case KeyEvent.VK_PAGE_UP :
			case KeyEvent.VK_PAGE_DOWN :
				c = getParent();
				if (c == null)
{
					c = this;
				}
				// The page size is the number of rows between 10 pixels below the parent's top and
				// 10 pixels above its bottom. Example: rows 5 to 24 give a step of 19. Below 3 the
				// row count is used, and tables of fewer than 3 rows do not page.
				iTop = rowAtPoint(new Point(0, 10));
				iBot = rowAtPoint(new Point(0, c.getSize().height - 10));
				if (iBot < 3)
{
					if ((iBot = getRowCount()) < 3)
{
						return true;
					}
				}
				if ((iBot = iBot - iTop) < 1)
{
					return true;
				}
				if (e.isShiftDown())
{
					if (getSelectedRow() < 0)
{
						m.setSelectionInterval(iRow, iRow);
					}
					if (m_iLastRow == -1)
{
						m_iLastRow = iRow;
					}
					iRow = m_iLastRow;
				}

				if (key == KeyEvent.VK_PAGE_UP)
{
					if (iRow <= 0)
{
						return true;
					}
					if ((iRow -= iBot) < 0)
{
						iRow = 0;
					}
				}
				else
{
					if (iRow >= (iTop = getRowCount() - 1))
{
						return true;
					}
					if ((iRow += iBot) >= iTop)
{
						iRow = iTop;
					}
				}

				key = iRow;
				if (e.isShiftDown())
{
					m_iLastRow = iRow;
				}
				else
{
					m.setSelectionInterval(iRow, iRow);
					m_iLastRow = -1;
				}
				break;

			case KeyEvent.VK_END :
			case KeyEvent.VK_HOME :
				if (e.isShiftDown())
{
					if (getSelectedRow() < 0)
{
						m.setSelectionInterval(iRow, iRow);
					}
					if (m_iLastRow == -1)
					{
						m_iLastRow = iRow;
					}
					iRow = m_iLastRow;
				}
				if (key == KeyEvent.VK_HOME)
{
					if (iRow <= 0)
{
						return true;
					}
					iRow = 0;
				}
				else
{
					if (iRow >= (key = getRowCount() - 1))
{
						return true;
					}
					iRow = key;
				}
				key = iRow;
				if (e.isShiftDown())
{
					m_iLastRow = iRow;
				}
				else
{
					m.setSelectionInterval(iRow, iRow);
					m_iLastRow = -1;
				}
				break;
			
			case KeyEvent.VK_DELETE :
			case KeyEvent.VK_INSERT :
				m_iLastRow = -1;
				if (getModel() instanceof PVTableModel)
{
					if (key == KeyEvent.VK_INSERT)
{
						return insertKey(iRow, iCol, e.isShiftDown());
					}
					return deleteKey(iRow, iCol);
				}
			// Without a PVTableModel, Delete and Insert fall through to here.
			default :

				return false;
		}
		scrollTo(iRow, iCol, false);
		m.setLeadSelectionIndex(key);
		return true;
	}

	protected boolean deleteKey(int iRow, int iCol)
{
		if (!getEnableDeleteKey())
{
			return false;
		}
		int[] iRows = getSelectedRows();
		int i = iRows.length;

		if (i < 1)
{
			if (iRow < 0)
{
				return false;
			}
			i = 1;
			iRows = new int[1];
			iRows[0] = iRow;
		}

		// Removes from the last selected row backwards so earlier indices stay valid.
		while (i-- > 0)
{
			((PVTableModel)getModel()).removeRow(iRows[i]);
		}
		// Focus goes to the first removed index or the new last row, whichever is smaller. With
		// one row or none left, nothing scrolls.
		if ((i = getRowCount() - 1) > 0)
{
			if (i > iRows[0])
{
				i = iRows[0];
			}
			scrollTo(i, -1, true);
		}
		return true;
	}

	protected boolean insertKey(int iRow, int iCol, boolean bShift)
{
		if (!getEnableInsertKey())
{
			return false;
		}

		// Insert adds below the focus row, and Shift+Insert adds at it. With no rows the index is
		// not advanced.
		if (!bShift && getRowCount() > 0)
{
			iRow++;
		}
		((PVTableModel)getModel()).insertRow(iRow, (Vector)null);
		if (iRow < 0)
{
			iRow = 0;
		}
		scrollTo(iRow, -1, true);
		return true;
	}

	public void scrollTo(int row, int col, boolean select)
{
		if (row >= 0)
{
			Rectangle r;
			// col -2 selects without scrolling. col -1 scrolls only vertically, keeping the
			// current horizontal position.
			if (col > -2)
{
				r = getCellRect(row, col<0?0:col, false);
				if (col < 0)
{
					r.x = m_r.x;
				}
				scrollRectToVisible(r);
			}
		  if (select)
{
				sel0(row, -1);
			}
		}
	}
	void sel0(int r, int c)
{
		if (r >= 0 && getRowSelectionAllowed())
{
			// With nothing selected only the anchor moves, so the focus changes while the
			// selection stays empty.
			if (getSelectedRow() < 0)
{
				getSelectionModel().setAnchorSelectionIndex(r);
			}
			else
{
				getSelectionModel().setSelectionInterval(r, r);
			}
		}
		if (c >= 0 && getColumnSelectionAllowed())
{
			if (getSelectedColumn() < 0)
{
				getColumnModel().getSelectionModel().setAnchorSelectionIndex(c);
			}
			else
			{
				getColumnModel().getSelectionModel().setSelectionInterval(c, c);
			}
		}
	}

	public Icon getIconAt(int row)
{
		return null;
	}

	public boolean editCellAt(int row, int col, EventObject e)
{
		boolean ok;

		if (row < 0 || col < 0)
{
			return false;
		}
		m_1 &= ~0x40000000;

		// An editor that refuses to stop blocks the new edit and sets 0x40000000, which foc uses
		// to pull the selection back.
		if (cellEditor != null && !cellEditor.stopCellEditing())
{
			m_1 |= 0x40000000;
			return false;
		}

		Insets cell = cellAt(row, col);

		if (cell != null)
{
			row = cell.top;
			col = cell.left;
		}

		if (row == m_focRow && col == m_focCol && isEditing())
{ //Already editing this cell, refocus the editor.
			if (editorComp != null)
{
				editorComp.requestFocus();
			}
			return false;
		}

		int i = getEditMode();
		if (e instanceof MouseEvent)
{
			// Control or Shift clicks are selection gestures and never start an edit.
			if (((MouseEvent)e).isControlDown() || ((MouseEvent)e).isShiftDown())
{
				return false;
			}
			m_focRow = row;
			m_focCol = col;
			m_1 |= 0x400000;
			i = 3; //Started by the mouse.
		}
		Object[] list;
		// This flag makes the isCellEditable call inside JTable's editCellAt ask the listeners'
		// beforeStart.
		m_1 |= 0x200000;
		ok = super.editCellAt(row, col, e);

		if (!ok)
{
			m_1 &= ~0x400000;
		}
		else
{
			if (e == null || !myUI())
{
				repaint();
			}

			if (cellEditor instanceof PVTableEditor)
{
				((PVTableEditor)cellEditor).start(i);
			}
			list = listenerList.getListenerList();
			// Listeners are called in reverse order of registration.
			for (i = list.length - 2; i >= 0; i -= 2)
{
				if (list[i] == (pvTableEditorListenerClass == null ? (pvTableEditorListenerClass = loadClass("com.lorvotor.ui.jfcx.PVTableEditorListener")) : pvTableEditorListenerClass))
{
					((PVTableEditorListener)list[i + 1]).started(new ChangeEvent(this));
				}
			}
			if (row != getFocusRow() || col != getFocusColumn())
{
				sel0(row, col);
			}
		}
		return ok;
	}

	public boolean isCellEditable(int row, int col)
{
		boolean ok;
		// setEditable(false) (0x08) and bit 0x800000 both block editing.
		if ((m_1 & 0x800008) != 0)
{
			return false;
		}
		ok = super.isCellEditable(row, col);
		if (ok && (m_1 & 0x200000) != 0)
{
			// The editing row and column are set before beforeStart so listeners can read the
			// target cell. `&=` still calls every listener after one has refused.
			setEditingRow(row);
			setEditingColumn(col);
			Object[] list = listenerList.getListenerList();
			for (int i = list.length - 2; i >= 0; i -= 2)
{
				if (list[i] == (pvTableEditorListenerClass == null ? (pvTableEditorListenerClass = loadClass("com.lorvotor.ui.jfcx.PVTableEditorListener")) : pvTableEditorListenerClass))
{
					ok &= ((PVTableEditorListener)list[i + 1]).beforeStart(new ChangeEvent(this));
				}
			}
		}
		m_1 &= ~0x200000;
		return ok;
	}

	public boolean isStartedByMouse()
{
		return (m_1 & 0x400000) != 0;
	}

	boolean doMouse(MouseEvent e, boolean bDrag)
{
		// Only presses and drags are handled here, and only when event filtering is on.
		if (getFilterEvents() && (e.getID() == MouseEvent.MOUSE_PRESSED || e.getID() == MouseEvent.MOUSE_DRAGGED))
{

			if (isEditing() && bDrag)
{
				m_1 &= ~0xf0000;
				if (killEdit(2))
{
					return true;
				}
			}
			m_1 &= ~0x800000;
			Point p = e.getPoint();
			int iCol = columnAtPoint(p);
			int iRow;

			boolean first = iCol == 0 && getFirstColumnStyle() != NONE;

			if (first)
{
				// Presses in the first column are left to JTable until a press outside it has set
				// 0x20000000. The shown code never clears that bit.
				if ((m_1 & 0x20000000) == 0)
{
					return false;
				}
				editingStopped(null);
			}
			else
{
				if (!bDrag)
{
					m_1 |= 0x20000000;
				}
				// Outside the first column, only presses on a shifted locked column are handled
				// here.
				if ((m_2 & 0x40000) == 0)
{
					return false;
				}
			}
			ListSelectionModel m = getSelectionModel();

			iRow = rowAtPoint(p);
			int index;

			// i == 1 updates the row selection and i == 2 the column selection. Presses in a first
			// column with a style select rows only.
			for (int i = 0; i++ < 2;)
{
				if (i == 1)
{
					if (!getRowSelectionAllowed())
{
						continue;
					}
					if (iRow < 0)
{
						continue;
					}
					if (m_iLastRow == iRow && bDrag)
{
						continue;
					}
					index = iRow;
					m_iLastRow = index;
				}
				else
{
					if (first)
{
						continue;
					}
					if (iCol >= 0 && !getColumnSelectionAllowed())
{
						continue;
					}
					// Drags that stay on the same row or column are skipped.
					if (m_iLastCol == iCol && bDrag)
{
						continue;
					}
					m = columnModel.getSelectionModel();
					index = iCol;
					m_iLastCol = index;
				}
				if (m.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
{
					m.setSelectionInterval(index, index);
					continue;
				}
				// Plain press: select one index. Control toggles it. Shift or drag moves the lead.
				if (!bDrag && !e.isShiftDown())
{
					if (!e.isControlDown())
{
						m.setSelectionInterval(index, index);
						continue;
					}
					if (m.isSelectedIndex(index))
{
						m.removeSelectionInterval(index, index);
						continue;
					}
					m.addSelectionInterval(index, index);
					continue;
				}

				if (bDrag && i == 1)
{
					scrollTo(iRow, -1, false);
				}
				m.setLeadSelectionIndex(index);
			}
			return true;
		}
		return false;
	}
	/**
	 * stop is 0 for mouse release, 1 for Escape and 2 for drag. Boolean editors are toggled
	 * through doEvent(stop == 0) and then report a restart unless stop is 0.
	 */
	boolean killEdit(int stop)
{ //returns true if restart required.

		Object o = cellEditor;

		if (o == null)
{
			return false;
		}

		if (o instanceof PVTableEditor)
{
			if (((PVTableEditor)o).getType() == BOOLEAN)
{
				((PVTableEditor)o).doEvent(stop == 0);
				if (!myUI())
{
					repaint();
				}
				return stop != 0;
			}

			if (stop != 0)
{
				((PVTableEditor)o).doEvent(stop != 1);
			}
		}
		else if (stop != 0)
{
			editingStopped(null);
		}
		return true;
	}
	protected void processFocusEvent(FocusEvent e)
{
		super.processFocusEvent(e);
		if (e.getID() == FocusEvent.FOCUS_GAINED)
{
			m_1 &= ~0xf0000; //Clear possible blocks
		}
		else if ((m_1 & 0x70000) == 0
			&& cellEditor instanceof PVTableEditor
			&& ((PVTableEditor)cellEditor).getType() < 24
			// nor when the editor itself takes the focus
			&& (e.getOppositeComponent() == null || !SwingUtilities.isDescendingFrom(e.getOppositeComponent(), editorComp)))
{
			editingStopped(null);
		}
	}
	protected void processMouseEvent(MouseEvent e)
{
		if (SwingUtilities.isLeftMouseButton(e))
{
			if (e.getID() == MouseEvent.MOUSE_PRESSED)
{
				// Blocks the focus-loss stop while the press is handled. The bit is cleared on
				// release.
				m_1 |= 0x10000;
				m_1 &= ~0x40000000;
				if (!e.isShiftDown() && !e.isControlDown())
{
					m_iLastCol = -1;
					m_iLastRow = -1;
				}
			}

			if (doMouse(e, false))
{
				return;
			}
		}
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_RELEASED)
{
			// After a release, editCell runs only when there is no editor or a boolean editor
			// handled the click.
			if (!killEdit(0))
{
				editCell();
			}
			m_1 &= ~0x14f8000;
		}
	}

	protected void processMouseMotionEvent(MouseEvent e)
{
		if (hasFocus())
{
			if (doMouse(e, true))
{
				return;
			}
		}
		super.processMouseMotionEvent(e);
	}

	public void editorListener(PVTableEditorListener ls, boolean add)
{
		if (ls != null)
{
			// Only editors present at the time of the call are updated.
			Enumeration list = defaultEditorsByColumnClass.elements();

			while (list.hasMoreElements())
{
				TableCellEditor ed = (TableCellEditor)list.nextElement();
				if (add)
{
					ed.addCellEditorListener(ls);
				}
				else
{
					ed.removeCellEditorListener(ls);
				}
			}
			int i = getColumnCount();
			TableCellEditor ed;
			while (i-- > 0)
{
				if ((ed = getColumnModel().getColumn(i).getCellEditor()) == null)
{
					continue;
				}
				if (add)
{
					ed.addCellEditorListener(ls);
				}
				else
{
					ed.removeCellEditorListener(ls);
				}
			}
			if (add)
{
				listenerList.add((pvTableEditorListenerClass == null ? (pvTableEditorListenerClass = loadClass("com.lorvotor.ui.jfcx.PVTableEditorListener")) : pvTableEditorListenerClass), ls);
			}
			else
{
				listenerList.remove((pvTableEditorListenerClass == null ? (pvTableEditorListenerClass = loadClass("com.lorvotor.ui.jfcx.PVTableEditorListener")) : pvTableEditorListenerClass), ls);
			}
		}

	}

	public void setLocale(Locale loc)
{
		if (loc == null)
{
			loc = Locale.getDefault();
		}

		super.setLocale(loc);

		try
{
			Enumeration list = defaultEditorsByColumnClass.elements();
			Object o;
			while (list.hasMoreElements())
{
				if ((o = list.nextElement()) instanceof PVTableEditor)
{
					if ((o = ((PVTableEditor)o).m_comp) instanceof JComponent)
{
						((JComponent)o).setLocale(loc);
					}
				}
			}
			list = defaultRenderersByColumnClass.elements();

			while (list.hasMoreElements())
{
				if ((o = list.nextElement()) instanceof PVTableRenderer)
{
					((PVTableRenderer)o).setLocale(loc);
				}
			}
			int i = getColumnCount();

			while (i-- > 0)
{
				if ((o = getColumnModel().getColumn(i).getCellEditor()) instanceof PVTableEditor)
{
					if ((o = ((PVTableEditor)o).m_comp) instanceof JComponent)
{
						((JComponent)o).setLocale(loc);
					}
				}

				if ((o = getColumnModel().getColumn(i).getCellRenderer()) instanceof PVTableRenderer)
{
					((PVTableRenderer)o).setLocale(loc);
				}
			}
			repaint();
		}
		catch (Exception e)
{
		}
	}

	public int print(Graphics g, PageFormat format, int index) throws PrinterException
{
		if (m_print == null)
{
			return NO_SUCH_PAGE;
		}

		// Scale in thousandths in the low 12 bits, with a minimum of 0.1. Example: 0.75 is stored
		// as 750, and 5.0 wraps to 904, printing at 0.904.
		double dd = (m_print[4] & 0xfff) / 1000.0;

		if (dd < 0.1)
{
			dd = 0.1;
		}

		int iPageW = (int)format.getImageableWidth();
		int iPageH = (int)format.getImageableHeight();

		int iTableW = getColumnModel().getTotalColumnWidth() - m_print[0];

		// PrinterJob may ask for the same page more than once, so the left edge advances only when
		// the index grows.
		if (index > m_print[3])
{
			m_print[0] = m_print[1]; //New run.
		}

		if (g instanceof Graphics2D)
{
			// Scale to width only ever shrinks, and only on Graphics2D. Other graphics print at
			// scale 1.
			if (iTableW * dd > iPageW && (m_print[4] & 0x1000) != 0)
{
				dd = (double)iPageW / (double)iTableW;
			}
		}
		else
{
			dd = 1;
		}

		int iTop = m_printS != null ? 20 : 0;

		iPageH = (int)(iPageH / dd) - iTop;
		int iPageWs = 1 + (int)(iPageW / dd);

		if (iTableW > iPageWs)
{ //Find where the columns of this page end.
			int iX = iPageWs + m_print[0];
			int iCount;
			int iBuf = indexAt(iX, -1,3);
			// Ends the page at the start of the column crossing its right edge. If that column
			// began within 200 pixels of the page's left edge, the page is extended to that
			// column's end instead.
			if (iBuf > 0)
{
				iCount = m_print[0] + 200;
				while (--iX > iCount && indexAt(iX, -1,3) == iBuf);
				if (iX <= iCount)
{ //Not a complete column.
					for (iX = 1 + iPageWs + m_print[0]; indexAt(iX, -1,3) == iBuf; iX++);
					iX -= 2;
				}
				iTableW = iX +1 - m_print[0];
				if ((m_print[4] & 0x10000) == 0)
{ //Columns span several pages.
					if (m_print[3] != index)
{ //Prevent lateral runs from incrementing the pages.
						m_print[2]++;
					}
				}
				m_print[1] = iX; //Left edge of the next page.
			}
		}
		else
{
			// The whole width fits, so each row band is one page wide.
			m_print[4] |= 0x10000;
			m_print[1] = m_print[7]; //Whole width, so back to the first printed column.
		}

		m_print[3] = index;
		// index becomes the row-band number. Example: 3 pages across and page index 7 gives band
		// 2, labelled "3-2".
		index = index / m_print[2];

		int iHeadH = ((m_print[4] & 0x4000) == 0) ? 0 : tableHeader.getHeight();
		int iRowH = (rowHeight + (rowMargin & m_surprise_from_PM_handle));
		int iBuf = (m_print[4] & 0x2000) == 0 ? 0 : 12;
		// Rows per page: the page height less the 12-pixel footer and the header, divided by the
		// row pitch. Example: 45 rows at 20 per page give 3 pages.
		int iCount = (iPageH - iBuf - iHeadH) / iRowH;
		int iHeightForTbl = iCount * iRowH;

		int iNumYPages = 1 + (m_print[6] / iCount);

		if (index >= iNumYPages)
{ //Done all pages?
			return NO_SUCH_PAGE;
		}

		g.translate((int)format.getImageableX(), (int)format.getImageableY());

		if (dd != 1)
{
			((Graphics2D)g).scale(dd, dd);
		}

		g.translate(-m_print[0], iTop); //Shift to the first printed column.

		if ((m_print[4] & 0x8000) != 0)
{ //Fast mode paints the header first.
			try
{
				tableHeader.paint(g);
			}
			catch (Exception e)
{
			}
			if (iHeadH == 0)
{ //Blank the header area.
				g.setColor(Color.white);
				g.fillRect(0,0, iTableW + 2, iRowH << 2);
			}
		}

		// Shifts so the first row of this band lands just below the header.
		iBuf = iHeadH - (index * iHeightForTbl) - (m_print[5] * iRowH); //Align the first row of this page.

		g.translate(0, iBuf);
		try
{
			paint(g);
		}
		catch (Exception ex)
{
			return NO_SUCH_PAGE;
		}
		g.translate(0, -iBuf);

		if ((m_print[4] & 0x8000) == 0 || iHeadH > 0)
{
			if (iHeadH == 0)
{
				g.translate(0, -(iHeadH + 50));
			}
			try
{
				tableHeader.paint(g);
			}
			catch (Exception ex)
{
			}
			if (iHeadH == 0)
{
				g.translate(0, iHeadH + 50);
			}
		}

		g.translate(m_print[0], 0);

		if (iTop != 0)
{ //Clear the title area.
			iPageH += iTop;
			g.translate(0, -iTop);
			g.setColor(Color.white);
			iBuf = iTop;
			if ((m_0 & 0x200) != 0)
{
				iBuf--;
			}
			g.drawRect(0, 0, iPageWs, iBuf);
			g.fillRect(0, 0, iPageWs, iBuf);


		}
		iBuf =
			iTop
				+ iHeadH
				+ (index + 1 == iNumYPages
					? iRowH * (m_print[6] - ((iCount) * index))
					: iHeightForTbl);

		// 0x500 means printing with lines and without 3D.
		if ((m_0 & 0x700) == 0x500)
{ //Printing with lines and without 3D.
			g.setColor(Color.black); //Outline table in place.
			g.drawRect(0, iTop, iTableW, iHeadH);
			g.drawRect(0, iTop, iTableW, iBuf);
		}

		iHeadH = iPageH - iBuf + 3;

		g.setColor(Color.white);
		g.drawRect(0, iBuf, iPageWs, iHeadH); //Clear below the table.
		g.fillRect(0, iBuf, iPageWs, iHeadH);

		iCount = iPageWs -iTableW;

		g.drawRect(iTableW, 0, iCount, iBuf); //Clear right of the table.
		g.fillRect(iTableW, 0, iCount, iBuf);

		g.setFont(UIManager.getFont("Table.font"));

		if (iTop != 0)
{
			g.setColor(Color.black);
			if ((iBuf = (iTableW - g.getFontMetrics().stringWidth(m_printS))/2 - 5)<1) iBuf=1;
			g.drawString(m_printS, iBuf, 11);
		}
		
		if ((m_print[4] & 0x2000) == 0)
{
			return PAGE_EXISTS;
		}

		g.setColor(Color.black);

		String s = String.valueOf(index + 1);

		if (m_print[2] > 1)
{
			s = s + "-" + (m_print[3] - (index * m_print[2]) + 1);
			iPageWs -= 10;
		}

		g.drawString(s, iPageWs / 2 - 25, iPageH - 1);

		return PAGE_EXISTS;
	}


	/**
	 * Prints the table, optionally showing the page and print dialogs.
	 *
	 * @param	showDialog	shows the dialogs.
	 * @param	pageIndex	prints page numbers.
	 * @param	rowLabels	prints the first column.
	 * @param	headers	prints the column headers.
	 * @param	keep3D	keeps the table's own grid settings.
	 * @param	lines	prints grid lines when keep3D is false.
	 * @param	scaleToWidth	scales the table to the page width.
	 * @param	scaleFactor	the scaling required.
	 * @param	title	the title of the page to print, or null.
	 * @param	firstRow	the first row to print, or negative for the first selected row.
	 * @param	lastRow	the last row to print, or negative for the last selected row.
	 * @param	fast	paints the header before the rows.
	 */
	public void print(
		boolean showDialog,
		boolean pageIndex,
		boolean rowLabels,
		boolean headers,
		boolean keep3D,
		boolean lines,
		boolean scaleToWidth,
		double scaleFactor,
		String title,
		int firstRow,
		int lastRow,
		boolean fast)
{
		m_0 |= 0x100 | (keep3D ? 0x200 : 0) | (lines ? 0x400 : 0); //Printing, 3D and line flags.

		if (m_print == null)
{
			m_print = new int[8];
		} //Avoid building too many arrays

		// Without row labels printing starts after column 0. m_print holds: [0] left x of this
		// page, [1] left x of the next, [2] pages across, [3] last page index, [4] scale and
		// option bits, [5] first row, [6] row count, [7] left x of each row band.
		m_print[0] = m_print[1] = m_print[7] = rowLabels ? 0 : getColumnModel().getColumn(0).getWidth(); //Start
		m_print[2] = 1; //Horizontal pages per page of rows.
		m_print[3] = -1; //Current page
		m_print[4] =
			((int)(scaleFactor * 1000)) & 0x0fff
				| (scaleToWidth ? 0x1000 : 0)
				| (pageIndex ? 0x2000 : 0)
				| (headers ? 0x4000 : 0)
				| (fast ? 0x8000 : 0); //Scale and option bits.
		m_print[5] = firstRow < 0 ? getSelectionModel().getMinSelectionIndex() : firstRow; //Starting row
		if (m_print[5] < 0)
{
			m_print[5] = 0;
		}
		firstRow = getRowCount()-1;
		
		if (m_print[5] > firstRow)
{
			m_print[5] = firstRow;
		}
		if (lastRow < 0)
{
			lastRow = getSelectionModel().getMaxSelectionIndex();
			if (lastRow < 0)
{
				lastRow = firstRow;
			}
		}
		if (lastRow < m_print[5])
{
			lastRow = m_print[5];
		}
		else if (lastRow > firstRow)
			lastRow = firstRow;
		m_print[6] = (lastRow - m_print[5]) + 1; //Rows to print.

		// An empty title prints no title band.
		if (title != null && title.length() == 0)
{
			title = null;
		}
		m_printS = title;
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat pf = job.defaultPage();
		if (showDialog)
{
			pf = job.pageDialog(pf);
		}
		if (pf == null)
{
			return; //Cancelled?
		}

		job.setPrintable(this, pf);

		boolean bOldH = true;
		boolean bOldV = true;
		Color clr = null;
		RuntimeException err = null;
		if (showDialog)
{
			showDialog = !job.printDialog();
		}
		if (!showDialog)
{
			// For the job the grid is temporarily black with the lines setting. It is restored
			// afterwards, and the printing flags are cleared.
			if (!keep3D)
{
				bOldH = showHorizontalLines;
				bOldV = showVerticalLines;
				clr = gridColor;
				gridColor = Color.black;
				showVerticalLines = lines;
				showHorizontalLines = lines;
			}
			try
{
				job.print();
			}
			catch (PrinterAbortException ex)
{
			}
			catch (Exception ex)
{
				err = new RuntimeException(ex);
			}
			if (!keep3D)
{
				showHorizontalLines = bOldH;
				showVerticalLines = bOldV;
				gridColor = clr;
			}
		}
		m_0 &= ~0x700; //Clear the printing flags.
		if (err != null)
{
			throw err;
		}
	}
	static Class loadClass(String className)
{
	    try 
	    {
	        return Class.forName (className);
	    } 
	    catch (ClassNotFoundException e) 
	    {
	        // An unchecked error, so the lazy class caches can be filled inside expressions.
	        NoClassDefFoundError e2 = new NoClassDefFoundError ();
	        e2.initCause (e);
	        throw e2;
	    }
	}
}
