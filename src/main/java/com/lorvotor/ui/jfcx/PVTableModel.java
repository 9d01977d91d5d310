/*
 * A Swing table model built on DefaultTableModel that adds an optional virtual first column,
 * sorting on up to three columns, row tracking and value search. Sort settings are packed into
 * m_sort and the other options into m_flags. sortToggle or setSortingAt edit m_sort, and sort()
 * unpacks it into sort3Columns. That method sorts SrtItem keys through srt1, srt2 and srt, then
 * rewrites the rows once, between events with codes 16 and 17. Row edits go through rowAdd,
 * rowInsAt, rowDelAt, rowSetAt and rowSetSize, which keep m_posVec and m_modVec in step with
 * dataVector while tracking is on.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVConvert;

import java.awt.Point;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

public class PVTableModel extends DefaultTableModel  {

	/**
	 * Priority indexes into m_sort; the slot for a priority starts at bit 20 × priority.
	 */
	public static final int PRIMARY = 0;

	public static final int SECONDARY = 1;

	public static final int TERTIARY = 2;

	/**
	 * Sort type 0 asks srt1 to detect the type from the column's first non-null value.
	 */
	public static final int AUTO = 0;

	/**
	 * Event types that fire passes to TableModelEvent: 16 before sort3Columns reorders rows, 17
	 * after, and 18 and 20 around each single-column pass in srt1.
	 */
	public static final int SORT_START = 16;
	public static final int SORT_END = 17;
	public static final int SORT_COL_START = 18;
	public static final int SORT_COL_END = 20;

	/**
	 * Three 20-bit slots, one per priority: bits 0–14 hold the column (32767 means none), bit 15
	 * is ascending and bits 16–18 are the sort type. For example, setSortingAt(2, 1, true, 3)
	 * writes 2 | 32768 | 3<<16 = 229378 into bits 20–39.
	 */
	long m_sort;
	/**
	 * Bits 0–1 first-column style, 3 fire-sort, 4–5 max sort depth, 6 forbids priority change, 8–9
	 * auto column class, 10 turns case sensitivity off, 11 puts nulls after values.
	 */
	int m_flags;

	/**
	 * Row index that sorting follows. sort3Columns moves it to that row's new position and reports
	 * it in the SORT_END event; -1 matches no row.
	 */
	transient int m_foc = -1;
	/**
	 * Comparator state that srt1 sets before each pass and that comp0 and srt read.
	 */
	transient int m_s_typ = 0;
	transient boolean m_s_asc = true;
	transient boolean m_s_nul = false;
	/**
	 * Keys and merge scratch, which live only inside sort3Columns; m_sortItems[pos].index is the
	 * row index now at position pos.
	 */
	transient SrtItem[] m_sortItems;
	transient SrtItem[] m_sortBuffer;
	/**
	 * While true, getCell treats its row argument as a sorted position.
	 */
	transient protected boolean m_sortMap = false;
	protected boolean m_rowTracking = false;
	protected boolean m_delRowPlaceHolder = true;
	/**
	 * While tracking, m_posVec holds the original row number of each current row, and m_modVec
	 * holds the original numbers of the rows that were changed, added or removed.
	 */
	protected Vector m_posVec;
	protected Vector m_modVec;
	transient protected boolean m_sorting = false;
	/**
	 * Original number that the next row added while tracking will get.
	 */
	protected int m_nextFreeTrackRow = 0;
	static Class buttonClass;

	public PVTableModel() {
		this(8, 5);
	}

	/**
	 * The vectors get only a capacity; setColumnCount and setRowCount then fill them with null
	 * identifiers and null rows.
	 */
	public PVTableModel(int rowCount, int columnCount) {
		this(new Vector(rowCount), new Vector(columnCount));
		this.setColumnCount(columnCount);
		this.setRowCount(rowCount);
	}

	public PVTableModel(Vector columnNames, int rowCount) {
		this(new Vector(rowCount), columnNames);
		this.setRowCount(rowCount);
	}

	public PVTableModel(Object[][] data, Object[] columnNames) {
		this(PVTableModel.convertToVector(data), PVTableModel.convertToVector(columnNames));
	}

	/**
	 * The default 304 (256 | 32 | 16) sets a max sort depth of 3 and auto column class 1. A value
	 * of -1 fills every sort slot with ones, so no column is sorted.
	 */
	public PVTableModel(Vector data, Vector columnNames) {
		super();
		this.m_flags = 304;
		this.m_sort = -1;
		this.setDataVector(data, columnNames);
	}

	public void setDelRowPlaceHolder(boolean val) {
		this.m_delRowPlaceHolder = val;
	}

	public  boolean getDelRowPlaceHolder() {
		return this.m_delRowPlaceHolder;
	}

	/**
	 * Enabling resets the next free number to the row count, then pads or trims m_posVec to one
	 * entry per row. Kept entries stay as they are, and new entries map to themselves. m_modVec is
	 * created only together with a new m_posVec. Disabling leaves both vectors untouched.
	 */
	public void setRowTracking(boolean rowTracking) {
		this.m_rowTracking = rowTracking;
		if (rowTracking) {
			int rows = (this.m_nextFreeTrackRow = this.getRowCount());
			if (this.m_posVec == null) {
				this.m_modVec = new Vector();
				this.m_posVec = new Vector();
			}
			int i = this.m_posVec.size();
			int j;
			if (rows > i) 
				for(j = i; j < rows; ++j) 
					this.m_posVec.addElement(new Integer(j));
				
			int k;
			// Removes surplus entries from the end; a size of 5 with 3 rows removes indexes 4 and
			// then 3.
			for(j = k = i; --k >= rows; --j) 
				this.m_posVec.removeElementAt(k);
			
		}		
	}

	public  boolean getRowTracking() {
		return this.m_rowTracking;
	}

	public void setPosVec(Vector vec) {
		this.m_posVec = vec;
	}

	public  Vector getPosVec() {
		return this.m_posVec;
	}

	public void setModVec(Vector vec) {
		this.m_modVec = vec;
	}

	public  Vector getModVec() {
		return this.m_modVec;
	}

	/**
	 * Returns -1 when tracking is off or the row is outside m_posVec, and addModRow then records
	 * -1.
	 */
	public  int getOriginalRow(int row) {
		if ((this.m_rowTracking) && (row >= 0) && (row < this.m_posVec.size())) 
			return ((Integer)this.m_posVec.elementAt(row)).intValue();
		return -1;
	}

	public  int getNewPos(int row) {
		return this.m_posVec.indexOf(new Integer(row));
	}

	/**
	 * Records the original number, not the current index, so the entry still names the row after a
	 * sort permutes m_posVec. With m_delRowPlaceHolder true, each number is recorded only once.
	 */
	public void addModRow(int row) {
		Integer i = new Integer(this.getOriginalRow(row));
		if (this.m_delRowPlaceHolder) 
			if (this.m_modVec.contains(i)) 
				return;
		this.m_modVec.addElement(i);		
	}

	public void setNextFreeTrackRow(int row) {
		this.m_nextFreeTrackRow = row;
	}

	public  int getNextFreeTrackRow() {
		return this.m_nextFreeTrackRow;
	}

	/**
	 * Only the low two bits are kept. Odd styles make column 0 virtual: getCell and setCell
	 * subtract m_flags & 1, so view column 1 reads data element 0. Any non-zero style makes column
	 * 0 read-only.
	 */
	public void setFirstColumnStyle(int style) {
		this.m_flags = (this.m_flags & -4 | style & 3);
		this.fireTableStructureChanged();
	}

	public  int getFirstColumnStyle() {
		return this.m_flags & 3;
	}

	/**
	 * The vector itself becomes the row store, with null turned into an empty one. The event (type
	 * 1, columns -1) covers all rows. With tracking on, positions restart as the identity and
	 * every row is listed as modified.
	 */
	public void setData(Vector data) {
		this.dataVector = data == null ? new Vector() : data;
		this.fireTableChanged(new TableModelEvent(this, 0, this.getRowCount() - 1, -1, 1));
		if (this.m_rowTracking) {
			this.m_posVec = new Vector();
			this.m_modVec = new Vector();
			for(int rows = 0; rows < this.dataVector.size(); ++rows) {
				this.m_posVec.addElement(new Integer(rows));
				this.m_modVec.addElement(new Integer(rows));
			}
			this.m_nextFreeTrackRow = this.dataVector.size();
		}
	}

	public void setDataVector(Vector data, Vector columnNames) {
		this.columnIdentifiers = columnNames == null ? new Vector() : columnNames;
		this.fireTableStructureChanged();
		this.setData(data);
	}

	public void setColumnCount(int count) {
		int old = this.getColumnCount();
		if ((count >= 0) && (count != old)) {		
			if (count < old) this.colSetSize(count);else {
				while(old++ < count) this.colAdd(null);				
			}
			this.fireTableStructureChanged();
		}		
	}

	public void setRowCount(int count) {
		int old = this.getRowCount();
		if ((count >= 0) && (count != old)) {
			if (count < old) { 
				this.rowSetSize(count);
				this.fireTableRowsDeleted(count, old - 1);
			}
			else {
				// j is tested before it is incremented, so exactly count - old null rows are
				// appended.
				for(int j = old; j++ < count;) this.rowAdd(null);
				this.fireTableRowsInserted(old, count - 1);
			}
		}
	}

	public void setNumRows(int count) {
		this.setRowCount(count);
	}

	public void addColumn(Object columnIdentifier) {
		this.addColumn(columnIdentifier, (Vector)null);
	}

	/**
	 * The new column's index is the old column count. Only min(row count, dat.size()) values are
	 * copied: with 5 rows and 3 values, rows 0–2 are filled.
	 */
	public void addColumn(Object columnIdentifier, Vector dat) {
		int iCols = this.getColumnCount();
		int iRows;
		this.colAdd(columnIdentifier);
		if (dat != null) {
			int i = dat.size();
			iRows = this.getRowCount();
			if (iRows > i) iRows = i;
			i = -1;
			while(++i < iRows) this.setValueAt(dat.elementAt(i), i, iCols);
		}
		this.fireTableStructureChanged();
	}

	public void addColumn(Object columnIdentifier, Object[] dat) {
		this.addColumn(columnIdentifier, PVTableModel.convertToVector(dat));
	}

	public void addRow(Vector dat) {
		this.insertRow(-1, dat);
	}

	public void addRow(Object[] dat) {
		this.insertRow(-1, PVTableModel.convertToVector(dat));
	}

	/**
	 * A negative index appends. An index past the end first pads with null rows: inserting at 5
	 * into 3 rows adds rows 3 and 4, then inserts at 5.
	 */
	public void insertRow(int i, Vector dat) {
		int iNum = this.getRowCount();
		if (i < 0) i = iNum;
		while(iNum++ < i) this.rowAdd(null);
		this.rowInsAt(dat, i);			
		this.fireTableRowsInserted(i, i);
	}

	public void insertRow(int i, Object[] rowData) {
		this.insertRow(i, PVTableModel.convertToVector(rowData));
	}

	/**
	 * An index past the end removes the last row; a negative index or an empty table does nothing.
	 */
	public void removeRow(int i) {
		int iNum = this.getRowCount();
		if (i >= iNum) i = iNum - 1;
		if (i >= 0) {
			this.rowDelAt(i);
			this.fireTableRowsDeleted(i, i);
		}
	}

	/**
	 * Pads with null rows up to row, firing one insert event for them, then replaces the whole row
	 * object.
	 */
	public void setRowData(Object rowData, int row) {
		if (row >= 0) {
			int i = this.getRowCount();
			if (i <= row) {
				int iNum = i;
				while(i++ <= row) this.rowAdd(null);
				this.fireTableRowsInserted(iNum, row);
			}
			this.rowSetAt(rowData, row);
			this.fireTableRowsUpdated(row, row);
		}
	}

	public Vector getRowData(int row) {
		return row < this.getRowCount() && row >= 0 ? (Vector)this.rowAt(row) : null;
	}

	/**
	 * The sorted-position mapping applies only inside srt1, so type detection and key extraction
	 * see rows in their current sorted order. A missing row, a null row or an out-of-range column
	 * gives null.
	 */
	public Object getCell(int row, int column) {
		if ((this.m_sortMap) && (row < this.m_sortItems.length) && (row >= 0)) row = this.m_sortItems[row].index;		
		Vector r = this.getRowData(row);
		if (r == null) return null;
		column -= (this.m_flags & 1);
		return column < r.size() && column >= 0 ? r.elementAt(column) : null;
	}

	/**
	 * Grows the table and the row vector as needed. A change is logged only when the value
	 * differs, with an old null compared as "", so writing "" into an empty cell is not logged.
	 * Returns false when the row or the shifted column is negative, for example column 0 under an
	 * odd style.
	 */
	public boolean setCell(Object value, int row, int col) {
		col -= (this.m_flags & 1);
		if ((col >= 0) && (row >= 0)) {			
			if (row >= this.getRowCount()) this.setRowCount(row + 1);			
			Vector r = (Vector)this.rowAt(row);
			if (r == null) this.rowSetAt(r = new Vector(col + 1), row);			
			int i = r.size();
			while(i++ <= col) r.addElement(null);			
			Object oldval = r.elementAt(col);
			r.setElementAt(value, col);
			if (this.m_rowTracking) {
				if (oldval == null) oldval = "";
				if (!oldval.equals(value)) this.addModRow(row);				
			}
			return true;
		}
		return false;
	}

	/**
	 * The range is inclusive: f=2 and t=4 give three cells, with ret[0] from row 2. col is a view
	 * column, because getCell shifts it.
	 */
	public Object[] getColumnData(int col, int f, int t) {
		Object[] ret = new Object[(t - f) + 1];
		int i = f;
		while(f <= t) ret[f - i] = this.getCell(f++, col);
		return ret;
	}

	public static Vector toVector(Object[] ary) {
		return PVTableModel.convertToVector(ary);
	}

	/**
	 * dat is indexed by row, not by offset: rows 2–4 take dat[2], dat[3] and dat[4]. One
	 * data-changed event follows; setCell fires none.
	 */
	public void setColumnData(Object[] dat, int col, int i, int iEnd) {
		--i;
		while(++i <= iEnd) this.setCell(dat[i], i, col);
		this.fireTableDataChanged();
	}

	/**
	 * Indexes are clamped, and nothing moves when to lies inside [start, end]. Rows move one at a
	 * time from the block's end: A B C D E with moveRow(0, 1, 3) becomes A C D B E, then C D A B
	 * E. For to < start, each row is inserted at to and start advances, so the block keeps its
	 * order.
	 */
	public void moveRow(int start, int end, int to) {
		int i = this.getRowCount();
		if (start < 0) start = 0;
		if (end >= i) end = i - 1;
		if (end < start) end = start;
		if (to < 0) to = 0;
		if (to >= i) to = i - 1;
		if ((start < i) && 
			((to < start) || (to > end)) && 
			((end + 1 != to) || (i != to))) {
			while(start <= end) {				
				Object rowData = this.rowAt(end);
				this.rowDelAt(end);
				this.rowInsAt(rowData, to);
				if (to > start) {
					--end;
					--to;
				}
				else ++start;
			}
			this.fireTableDataChanged();
		}		
	}

	public void setAutoColumnClass(int columnClass) {
		// Bits 8–9: 0 uses the superclass, 1 uses row 0's value, and 2 or 3 scan for the first
		// non-null value.
		this.m_flags = (this.m_flags & -769 | (columnClass & 3) << 8);
	}

	public  int getAutoColumnClass() {
		return this.m_flags >> 8 & 3;
	}

	/**
	* Sets the maximum columns to sort.
	* primary sort i=0, secondary i=1, tertiary
	* i=2
	* 
	* @param columns the maximum columns to sort
	*/
	public void setMaxSortDepth(int columns) {
		// Only 0–3 survive. sort() blanks the slots from this depth up, and a depth of 0 makes
		// sortToggle return false.
		this.m_flags = (this.m_flags & -49 | (columns & 3) << 4);
	}

	/**
	* Returns the maximum columns to sort.
	* primary sort i=0, secondary i=1, tertiary
	* i=2
	* 
	* @return the maximum columns to sort
	*/
	public  int getMaxSortDepth() {
		return this.m_flags >> 4 & 3;
	}

	/**
	* Sets whether to allow changing the sorting
	* priority in response to successive clicks on the same
	* column heading.
	* @param enable true if changing the sort priority is allowed.
	*/
	public void setAllowChangeSortPriority(boolean enable) {
		// The bit holds the inverse: set means priority changes are refused.
		this.m_flags |= 64;
		if (enable) this.m_flags &= -65;		
	}

	/**
	* Returns whether to allow changing the sorting
	* priority in response to successive clicks on the same
	* column heading.
	* @return true if changing the sort priority is allowed.
	*/
	public  boolean getAllowChangeSortPriority() {
		return (this.m_flags & 64) == 0;
	}

	/**
	* Set whether to put null values 
	* before or after non-null values
	* during ascending sorts.
	* @param enable true if nulls after values.
	*/
	public void setSortingNulls(boolean enable) {
		this.m_flags &= -2049;
		if (enable) this.m_flags |= 2048;		
	}

	/**
	* Returns whether to put null values 
	* before or after non-null values
	* during ascending sorts.
	* @return true if nulls after values.
	*/
	public  boolean getSortingNulls() {
		return (this.m_flags & 2048) != 0;
	}

	/**
	* Sets whether uppercase letters sort before
	* lowercase ones.
	*
	* @param enable true if case sensitive.
	*/
	public void setSortingCaseOn(boolean enable) {
		// The bit is set when case is off, and srt1 then picks type 2 instead of 1 for text.
		this.m_flags |= 1024;
		if (enable) this.m_flags &= -1025;
	}

	/**
	* Returns whether uppercase letters sort before
	* lowercase ones.
	*
	* @return true if case sensitive.
	*/
	public  boolean getSortingCaseOn() {
		return (this.m_flags & 1024) == 0;
	}

	/**
	* Sets whether a sort event is fired for each sorted column.
	*
	* @param enable true to fire the sort event.
	*/
	public void setFireSort(boolean enable) {
		this.m_flags &= -9;
		if (enable) this.m_flags |= 8;
	}

	/**
	* Returns whether a sort event is fired for each sorted column.
	*
	* @return true if the sort event is fired.
	*/
	public  boolean getFireSort() {
		return (this.m_flags & 8) != 0;
	}

	/**
	* Returns the columns used by the current sorting
	* settings, indexed by primary=0, secondary=1,
	* tertiary=2.
	* 
	* @return the column sorting priorities
	*
	*/
	public  int[] getSortColumns() {
		int[] list = new int[3];
		// The all-ones column value 32767 marks an empty slot and is reported as -1.
		for(int i = 0; i < 3; ++i) if ((list[i] = (int)(this.m_sort >> 20*i) & 32767) == 32767) 
			list[i] = -1;
		return list;
	}

	/**
	* Returns whether that level of sorting is ascending.
	* 
	* @return true if ascending.
	*/
	public  boolean isAscending(int priority) {
		return (this.m_sort >> priority*20 & 32768l) != 0;
	}
	
	/**
	* Returns an ascending or descending indicator for
	* the indicated column.
	*
	* @param column the column
	* 
	* @return 1 for ascending, -1 for descending, 0 for no sorting.
	*/
	public  int getSortingAt(int column) {
		int c;
		// Bit 15 set gives 1, clear gives -1; a column found in no slot gives 0.
		for(int i = 0; i < 3; ++i) if (((c = (int)(this.m_sort >> 20*i)) & 32767) == column) 
			return (c & 32768) == 0 ? -1 : 1;
		return 0;
	}

	/**
	* Sets the columns used by the sorting
	* settings, indexed by primary=0, secondary=1,
	* tertiary=2.
	* Setting a column to -1 turns
	* off sorting for that column.
	*
	* @param primary the primary sorting column
	* @param secondary the secondary sorting column
	* @param tertiary the tertiary sorting column
	*
	*/
	public void setSortColumns(int primary, int secondary, int tertiary) {
		// Each slot is reset to ascending with type 0, which means detect.
		this.setSortingAt(primary, 0, true, 0);
		this.setSortingAt(secondary, 1, true, 0);
		this.setSortingAt(tertiary, 2, true, 0);
	}

	public void setSortingAt(int column, int priority, boolean ascending, int sortType) {
		if ((priority >= 0) && (priority < 3)) {
			// Clears the whole 20-bit slot before writing, so no old direction or type survives; a
			// column of -1 becomes 32767.
			this.m_sort &= ~(1048575l << 20*priority);
			this.m_sort |= (long)(column & 32767 | (ascending ? 32768 : 0) | (sortType & 7) << 16) << 20*priority;
		}
	}

	public void sort() {		
		// Slots from the max depth up are filled with ones, so their column reads 32767, which
		// sort3Columns skips; with depth 2 only the tertiary slot is blanked. This change to
		// m_sort persists.
		int i = this.getMaxSortDepth() - 1;
		while(++i < 3) this.m_sort |= 1048575l << 20*i;
		i = (int)m_sort;
		int j = (int)(m_sort >> 20);
		int k = (int)(m_sort >> 40);
		this.sort(i & 32767, (i & 32768) != 0, i >> 16 & 7, j & 32767, (j & 32768) != 0, j >> 16 & 7, k & 32767, (k & 32768) != 0, k >> 16 & 7 );		
	}

	/**
	 * A column already in an active slot has its ascending bit flipped. Otherwise the first empty
	 * slot takes the column with the ascending bit clear and type 0. i ends at the slot used, or
	 * at iMax when the column is absent and every slot is full.
	 */
	public boolean sortToggle(int column, boolean primary) {
		int i = -1;
		int iMax = this.getMaxSortDepth();
		if (iMax == 0) return false;
		while(++i < iMax) {
			int iCol = (int)(this.m_sort >> 20*i) & 1048575;
			if ((iCol & 32767) == column) {
				if ((iCol & 32768) == 0) this.m_sort |= 32768l << 20*i;	
				else this.m_sort &= ~(32768l << 20*i);
				break ;
			}
			if ((iCol & 32767) == 32767) {
				this.m_sort = (this.m_sort & ~(1048575l << 20*i) | (long)column << 20*i);
				break ;
			}
		}
		// Promotion moves the column to slot 0. When i is 1, slot 0 shifts into slot 1 and slot 2
		// stays. Otherwise the whole word shifts up one slot and slot 2 is dropped. Slot 0 gets
		// the bare column. Without promotion, an absent column with no free slot leaves m_sort
		// unchanged and returns false.
		if (primary && this.getAllowChangeSortPriority()) {
			if (i != 0) {
				if (i == 1) this.m_sort = (this.m_sort & -1099511627776l | (this.m_sort & 1048575) << 20);
				else this.m_sort = (this.m_sort << 20);
				this.m_sort |= column;
			}
		}			
		else if (i == iMax)
			return false;
		this.sort();		
		return true;
	}

	/**
	 * Types 0–2 compare toString() values, 3–4 compare doubles, 6 compares Date times, and 7 puts
	 * false before true. Any other type compares equal. comp0 keeps nulls out of this method.
	 */
	protected int comp(Object v, Object w, int type) {
		if (type <= 2) 
			return ((v).toString()).compareTo(((w).toString()));
		if (type <= 4) {
			double x = ((Number)v).doubleValue();
			double y = ((Number)w).doubleValue();
			return x == y ? 0 : x > y ? 1 : -1;
		}
		if (type == 6) {
			long x1 = ((Date)v).getTime();
			long y1 = ((Date)w).getTime();
			return x1 == y1 ? 0 : x1 > y1 ? 1 : -1;
		}
		if (type == 7) {
			boolean x1 = ((Boolean)v).booleanValue();
			boolean y1 = ((Boolean)w).booleanValue();
			return x1 == y1 ? 0 : x1 ? 1 : -1;
		}
		return 0;
	}

	/**
	 * Two nulls are equal. With m_s_nul set, a null goes after any value and the result is not
	 * negated. Otherwise a null sorts first, and the negation for descending puts nulls last.
	 */
	int comp0(Object v, Object w, int type) {
		int ret = 0;
		if (v == null) {
			if (w == null) 
				return 0;
			else if (this.m_s_nul)
				return 1;
			ret = -1;
		}
		else if (w == null) {
			if (this.m_s_nul)
				return -1;
			ret = 1;
		}
		else
			ret = this.comp(v, w, type);
		return this.m_s_asc ? ret : -ret;
	}

	/**
	 * priority is the primary column and column is the secondary one; a value outside 0–32766
	 * skips that level. The range start..end is inclusive after clamping. The primary type
	 * actually used is returned, so a caller can pass 0 once and reuse the result.
	 */
	public int sort3Columns(int priority, boolean ascending, int sortType, int column, boolean secondaryAsc, int secondarySortType, int tertiary, boolean tertiaryAsc, int tertiarySortType, int start, int end) {
		int iLen = this.getRowCount();
		if (start < 0) start = 0;
		if (end >= iLen) end = iLen - 1;
		int i = start - 1;
		int curStart = start;
		int curEnd = curStart;
		if (start >= end) {
			return sortType;
		}

		// m_sorting stops rowSetAt from logging the reorder. The items span every row, so each
		// position equals a row index.
		this.m_sorting = true;
		this.m_sortItems = new SrtItem[iLen];
		this.m_sortBuffer = new SrtItem[iLen];
		while(++i < iLen) {
			this.m_sortItems[i] = new SrtItem();
			this.m_sortItems[i].index = i;
		}
		this.fire(-1, -1, priority, 16);
		if ((priority >= 0) && (priority < 32767)) 
			sortType = this.srt1(priority, ascending, sortType, start, end);
		i = curStart;
		// Consecutive items with equal primary keys form runs. Each run of two or more rows is
		// sorted by the lower levels, and the secondary type found in the first run is reused for
		// later runs.
		if ((column >= 0) && (column < 32767)) {
			while(i < end) {
				Object zig = this.m_sortItems[i].value;
				while(curEnd < end)
				if (this.comp0(zig, this.m_sortItems[curEnd + 1].value, sortType) != 0) break ;
				else ++curEnd;
				if (curEnd > i) 
					secondarySortType = this.srt2(column, secondaryAsc, secondarySortType, tertiary, tertiaryAsc, tertiarySortType, i, curEnd);				
				i = ++curEnd;
			}
		}
		// end becomes exclusive, and the arrays are indexed by row number.
		end++;
		Object[] data = new Object[end];
		// Positions are permuted along with the rows only when m_posVec covers the range.
		Object[] other = m_rowTracking && m_posVec != null && m_posVec.size() >= end ? new Object[end] : null;
		i = start-1;
		while(++i < end) {
			data[i] = this.rowAt(i);
			if (other != null)
				other[i] = m_posVec.elementAt(i);
		}
		boolean flag = true; 
		int pos = i;
		// Rows are written from saved copies, so none is read after it has been overwritten. flag
		// lets m_foc move once: after it holds the new position, a later item whose original index
		// equals that number must not move it again.
		while(pos-- > start) {
			int index = this.m_sortItems[pos].index;
			if ((flag) && (index == this.m_foc)) {
				flag = false;
				this.m_foc = pos;				
			}
			this.rowSetAt(data[index], pos);
			if (other != null)
				this.m_posVec.setElementAt(other[index], pos);
		}
		this.m_sortBuffer = null;
		this.m_sortItems = null;
		this.m_sorting = false;
		this.fire(this.m_foc, -1, priority, 17);
		return sortType;
	}

	/**
	 * Sorts the range by its first column, then sorts each run of equal keys by the second column.
	 * The second column's type, once detected, carries over to later runs within this call.
	 */
	int srt2(int primary, boolean ascending, int sortType, int secondary, boolean tertiaryAscending, int tertiarySortType, int startRow, int endRow) {
		int curStart = startRow;
		int curEnd = curStart;
		sortType = this.srt1(primary, ascending, sortType, startRow, endRow);
		if ((secondary < 0) || (secondary >= 32767)) 
			return sortType;		
		while(curStart < endRow) {				
			Object zig = this.m_sortItems[curStart].value;
			while(curEnd < endRow)
			if (this.comp0(zig, this.m_sortItems[curEnd + 1].value, sortType) != 0) break ;
			else ++curEnd;
			if (curEnd > curStart) 
				tertiarySortType = this.srt1(secondary, tertiaryAscending, tertiarySortType, curStart, curEnd);			
			curStart = ++curEnd;
		}
		return sortType;
	}

	/**
	 * Sorts positions start..end inclusive by one column and returns the type used. With type 0,
	 * the first non-null cell picks it: Number 3, Date 6, Boolean 7, otherwise 1 or 2 by the case
	 * setting. A range of nulls stays 0 and is left unsorted.
	 */
	int srt1(int column, boolean ascending, int sortType, int start, int end) {
		if (start == end) return sortType;
		int i = start;		
		this.m_sortMap = true;
		while((sortType == 0) && (i <= end)) {			
			Object o = this.getCell(i++, column);
			if (o == null) continue;
			if (o instanceof Number) sortType = 3;
			else if (o instanceof Date) sortType = 6;
			else if (o instanceof Boolean) sortType = 7;
			else sortType = this.getSortingCaseOn() ? 1 : 2;			
		}
		this.m_sortMap = false;
		if (sortType != 0) {
			Object o;
			this.m_sortMap = true;
			if (this.getFireSort())
				this.fire(start, end, column, 18);		
			this.m_s_asc = ascending;
			// Nulls-after applies only to ascending passes.
			this.m_s_nul = ascending && this.getSortingNulls();			
			this.m_s_typ = sortType;
			i = end + 1;
			// The buffer gets the same references, so both arrays start identical, as srt
			// requires.
			while (i-- > start) {
				o = PVConvert.convert(this.getCell(i, column), sortType);
				this.m_sortItems[i].value = o;
				this.m_sortBuffer[i] = this.m_sortItems[i];
			}			
			this.srt(this.m_sortBuffer, this.m_sortItems, start, end + 1);
			// Mask 12 covers the fire-sort bit 8 and also bit 4, which no setter here changes.
			if ((this.m_flags & 12) != 0) fire(start, end, column, 20);
			this.m_sortMap = false;
		}		
		return sortType;
	}

	// Merge sort of the range [f, t) into y; short ranges use insertion sort.
	void srt(SrtItem[] x, SrtItem[] y, int f, int t) {		
		// Both arrays must hold the same items over [f, t) on entry. The halves are sorted into x,
		// with the roles of x and y swapping at each level, then merged into y. Below 7 items it
		// insertion-sorts y in place: 3 1 2 becomes 1 3 2, then 1 2 3. Ties take the left item, so
		// equal keys keep their prior order.
		int i = f-1;
		int n = t - f;
		if (n < 7) {
			while(++i < t) 
			for(int j = i; (j > f) && (this.comp0(y[j-1].value, y[j].value, this.m_s_typ) > 0); j--) {
				SrtItem w = y[j]; y[j] = y[j - 1]; y[j - 1] = w;
			}
			return;
		}	  
		i = f - 1;
		int mid, x1, x2;
		x2 = f;
		x1 = mid = (f + t)/2;
		this.srt(y, x, f, mid);
		this.srt(y, x, mid, t);
		// If the left half's last item is not after the right half's first, the halves are copied
		// over without merging.
		if (this.comp0(x[mid - 1].value, x[mid].value, this.m_s_typ) <= 0)
			System.arraycopy(x, f, y, f, n);			
		else {
			while(++i < t) y[i] = x[(x1 >= t || (x2 < mid) && (this.comp0(x[x2].value, x[x1].value, this.m_s_typ) <= 0)) ? x2++ : x1++];
		}
	}

	public void sort(int priority, boolean ascending, int sortType, int column, boolean secondaryAsc, int secondarySortType, int tertiary, boolean tertiaryAsc, int tertiarySortType) {
		this.sort3Columns(priority, ascending, sortType, column, secondaryAsc, secondarySortType, tertiary, tertiaryAsc, tertiarySortType, 0, this.getRowCount() - 1);
	}

	public int sort2Columns(int priority, boolean ascending, int sortType, int column, boolean secondaryAsc, int secondarySortType, int start, int end) {
		return this.sort3Columns(priority, ascending, sortType, column, secondaryAsc, secondarySortType, -1, false, 0, start, end);
	}

	public int sortColumn(int column, boolean ascending, int sortType, int start, int end) {
		return this.sort3Columns(column, ascending, sortType, -1, false, 0, -1, false, 0, start, end);
	}

	/**
	 * Any exception from a listener is caught, so a failing listener cannot stop a sort midway.
	 */
	void fire(int start, int end, int column, int type) {
		try {
			this.fireTableChanged(new TableModelEvent(this, start, end, column, type));
		} catch (Exception t) {
			// listener failures are ignored
		}
	}

	protected  Object colAt(int index) {
		return this.columnIdentifiers.elementAt(index);
	}

	protected void colAdd(Object obj) {
		this.columnIdentifiers.addElement(obj);
	}

	protected void colSetSize(int newSize) {
		this.columnIdentifiers.setSize(newSize);
	}

	protected  Object rowAt(int index) {
		return this.getDataVector().elementAt(index);
	}

	/**
	 * Logs the row unless the write is part of a sort's reorder.
	 */
	protected void rowSetAt(Object obj, int index) {
		if ((this.m_rowTracking) && (!this.m_sorting)) 
			this.addModRow(index);
		this.getDataVector().setElementAt(obj, index);		
	}

	/**
	 * A new row gets the next unused original number, and its m_posVec index equals its row index.
	 */
	protected void rowAdd(Object obj) {
		if (this.m_rowTracking) {
			this.m_posVec.addElement(new Integer(this.m_nextFreeTrackRow));
			this.addModRow(this.m_posVec.size() - 1);
			this.m_nextFreeTrackRow++;
		}		
		this.getDataVector().addElement(obj);
	}

	protected void rowInsAt(Object obj, int index) {
		if (this.m_rowTracking) {
			this.m_posVec.insertElementAt(new Integer(this.m_nextFreeTrackRow), index);
			this.addModRow(index);
			this.m_nextFreeTrackRow++;
		}
		this.getDataVector().insertElementAt(obj, index);		
	}

	/**
	 * Shrinking logs and drops m_posVec entries from the end; growing appends fresh original
	 * numbers.
	 */
	protected void rowSetSize(int newSize) {
		this.getDataVector().setSize(newSize);
		if (this.m_rowTracking){
			if (this.m_posVec.size() > newSize) {
				int idx = this.m_posVec.size();
				while (idx > newSize) {
					this.addModRow(this.m_posVec.size() - 1);
					this.m_posVec.removeElementAt(this.m_posVec.size() - 1);
					--idx;
				}
			}
			else {
				int idx = this.m_posVec.size();
				while (idx <= newSize) {
					this.m_posVec.addElement(new Integer(this.m_nextFreeTrackRow));
					this.addModRow(this.m_posVec.size() - 1);
					this.m_nextFreeTrackRow++;
					idx ++;
				}
			}
		}
	}

	/**
	 * With m_delRowPlaceHolder off, original numbers above the removed one shift down and
	 * numbering stays gap-free: removing 2 from 0 1 2 3 leaves 0 1 2. With it on, the gap remains.
	 */
	protected void rowDelAt(int index) {
		if (this.m_rowTracking) {
			this.addModRow(index);
			int val2 = this.getOriginalRow(index);
			this.m_posVec.removeElementAt(index);
			int val;
			if (!this.m_delRowPlaceHolder) {
				for(int i = 0; i < this.m_posVec.size(); ++i) {
					val = ((Integer)this.m_posVec.elementAt(i)).intValue();
					if (val > val2) 
						this.m_posVec.setElementAt(new Integer(val - 1), i);					
				}
				this.m_nextFreeTrackRow = this.m_posVec.size();
			}
		}
		this.getDataVector().removeElementAt(index);		
	}

	/**
	* Finds a cell value within the table data.
	* @param cur value to search for
	* @param column column within the table to search
	* @param start starting row.
	* @param sType the value type, or 0 to detect it from the column data.
	* @param part match from left (i.e., StartsWith).
	* 
	* @return row where found or -1 if not found.
	*
	*/
	public int search(Object cur, int column, int start, int sType, boolean part) {
		// Both sides are converted by PVConvert.convert to the search type. With sType 0, the
		// first non-null cell from start sets the type, with all text treated as type 1. Prefix
		// matching is kept only for text and a non-null key.
		Object old = cur;
		if (start < 0) start = 0;
		int i = start-1;
		int iEnd = this.getRowCount(); 
		if ((part) && (sType > 2 || cur == null)) 
			part = false;
		if (sType != 0) 
			cur = PVConvert.convert(cur, sType);			
		// A non-null key that fails conversion cannot match, so no rows are scanned.
		if ((old == null) || (cur != null)) {
			while(++i < iEnd) {
				Object ci = this.getCell(i, column);
				if ((sType == 0) && (ci != null)) {
					if (ci instanceof Number) sType = 3;						
					else if (ci instanceof Date) sType = 6;						
					else if (ci instanceof Boolean) sType = 7;						
					else sType = 1;
					if (part) 
						part = sType == 1;
					cur = PVConvert.convert(cur, sType);	
					if ((old != null) && (cur == null)) 
						return -1;
				}
				// A prefix match skips null cells. An exact match needs both sides null, or both
				// non-null with comp0 equal to zero, so the direction left from the last sort does
				// not matter.
				if (part) {
					if (ci == null) 
						continue;
					ci = PVConvert.convert(ci, sType);
					if (((String)ci).startsWith((String)cur, 0)) 
						return i;
				}				
				else if (((cur == null) == (ci == null)) && (this.comp0(cur, PVConvert.convert(ci, sType), sType) == 0)) 
					return i;
			}			
		}
		return -1;
	}

	public int search(Object value, int column) {
		return this.search(value, column, 0, 0, false);
	}	

	/**
	 * cur is a cursor with x as the row and y as the column. Columns are scanned from cur.y, the
	 * first from row cur.x and the rest from row 0. The start row is inclusive, so the caller
	 * advances cur.x to find the next match. On failure cur holds the row and column counts.
	 */
	public boolean search(Object value, Point cur, int sType, boolean part) {
		int i;
		if (cur != null) {
			cur.y--;
			while(++cur.y < this.getColumnCount()) {
				i = cur.y;
				cur.x = this.search(value, i, cur.x, sType, part);
				if (cur.x >= 0) return true;
				cur.x = 0;
			}
			cur.x = this.getRowCount();
		}
		return false;
	}

	public boolean search(Object cur, Point start) {
		return this.search(cur, start, 0, false);
	}

	public Point search(Object cur) {
		Point p = new Point(0, 0);
		return this.search(cur, p) ? p : null;
	}

	/**
	 * A non-zero style makes column 0 report java.awt.Button, loaded once and cached.
	 */
	public Class getColumnClass(int column) {
		if ((column == 0) && (this.getFirstColumnStyle() != 0)) 
			return buttonClass == null ? (buttonClass = PVTableModel.loadClass("java.awt.Button")) : buttonClass;
		int i = this.getAutoColumnClass();
		if (i > 0) {
			Object o = this.getCell(0, column);
			if (o == null && i > 1)
				for(i = 0; i < this.getRowCount(); i++) 
					if ((o = this.getCell(i, column)) != null) break ;
			if (o != null) return o.getClass();
		}		
		return super.getColumnClass(column);
	}

	public  int getRowCount() {
		return this.getDataVector().size();
	}

	public  int getColumnCount() {
		return this.columnIdentifiers.size();
	}

	/**
	 * Under a non-zero style, column 0 is blank and later columns use PVConvert.letters(column -
	 * 1), so data columns are named as they would be without the style.
	 */
	public String getColumnName(int column) {
		if ((column >= 0) && (column < this.getColumnCount())) {
			Object o = this.colAt(column);
			if (o != null)
				return o.toString();
			if (this.getFirstColumnStyle() != 0) 
				if (column-- == 0) return "";
			return PVConvert.letters(column);
		}
		return "";
	}

	public boolean isCellEditable(int row, int column) {
		return (column != 0) || (this.getFirstColumnStyle() == 0);
	}

	/**
	 * Style 1 shows 1-based row numbers, so row 0 shows "1"; style 3 shows PVConvert.letters(row).
	 */
	public Object getValueAt(int row, int column) {
		Object o = this.getCell(row, column);
		if (column == 0) {
			if ((column = this.getFirstColumnStyle()) == 1) 
				return String.valueOf(row + 1);
			else if (column == 3) 
				return PVConvert.letters(row);			
		}
		return o;
	}

	public void setValueAt(Object v, int row, int column) {
		if (this.setCell(v, row, column))
			this.fireTableCellUpdated(row, column);
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, with the original exception as its cause.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	
    /**
     * A converted sort key plus the row index it came from; the sort passes reorder these items,
     * and sort3Columns applies the final order to the rows.
     */
    class SrtItem {
    	Object value;
    	int index;
    }
}
