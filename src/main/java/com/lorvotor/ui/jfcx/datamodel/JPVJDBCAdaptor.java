/*
 * Loads a JDBC query result into a PVTableModel and writes model edits back through the result
 * set. executeQuery fills the model; as a listener, tableChanged pushes each edit at once when
 * immediate update is on. Otherwise commit replays the model's modification list, and rollback
 * reloads the touched rows from the result set. The model's mod vector holds original row ids, and
 * getNewPos maps an id to its current model row, or to -1 once deleted. m_delVec lists ids already
 * deleted from the result set, so later ids can be shifted onto result set rows.
 */
package com.lorvotor.ui.jfcx.datamodel;

import com.lorvotor.ui.jfcx.PVTableModel;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Types;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class JPVJDBCAdaptor extends JPVDataModelAdaptor implements TableModelListener
{
protected String m_query=null;
protected transient ResultSet m_resultSet=null;
protected Connection m_connection=null;
protected Statement m_statement=null;
protected ResultSetMetaData m_rsmd=null;
protected Vector m_allowUpdate=new Vector();
protected boolean m_ReadOnly=false;
protected boolean m_immediateUpdate=false;
protected boolean m_populating=false;
protected boolean m_emptyModVecAfterCommit=true;
/**
 * Original row ids already deleted from the result set; replaced by an empty vector at the start
 * of each executeQuery.
 */
protected Vector m_delVec;
/**
 * Set by insertRow on failure so commit can stop; commit clears it before each attempt.
 */
private boolean m_insertFailed=false;
    
	public void setDataModel(PVTableModel model)
	{
		super.setDataModel(model);
        
		m_model.addTableModelListener(this);
	}    
    
	public void tableChanged(TableModelEvent e) 
	{
		Vector	modVec;
		int tVecSize;
		
		// Events spanning every row, such as those fireTableDataChanged sends, carry
		// Integer.MAX_VALUE as the last row and are never written back.
		if (e.getType()==TableModelEvent.UPDATE && e.getLastRow()==2147483647) return;
		
		// m_populating keeps the adaptor's own loading and reloading from being written back to
		// the database.
		if (m_immediateUpdate && !m_populating)
		{
			switch(e.getType())
			{
	
				case TableModelEvent.UPDATE:
					// An all-columns event has column -1, which updateCell rejects, so only
					// single-column updates are written.
					int col=e.getColumn();

					for (int i=e.getFirstRow(); i<=e.getLastRow(); i++)
					{
						updateCell(m_model.getOriginalRow(i), col, m_model.getCell(i,col));
					}
					break;

				case TableModelEvent.DELETE:
					modVec = m_model.getModVec();
					tVecSize = modVec.size();

					// The deleted original rows are the recorded ids that no longer have a model
					// position and were not deleted before.
					for (int i=0; i<tVecSize; i++)
					{
						Integer id=(Integer)modVec.elementAt(i);
						if (m_model.getNewPos(id.intValue())==-1 && !m_delVec.contains(id)) deleteRow(id.intValue());
					}
					break;

				case TableModelEvent.INSERT:

					for (int i=e.getFirstRow(); i<=e.getLastRow(); i++)
					{
						// Each inserted model row becomes an empty row inserted through the result
						// set's insert row.
						insertRow();
					}
					break;
			}
		}
	}
    
	public void setConnection(Connection conn)
	{
		m_connection=conn;
	}
    
	public Connection getConnection()
	{
		return m_connection;
	}
    
	public void setQuery(String query)
	{
		m_query=query;
	}
    
	public String getQuery()
	{
		return m_query;
	}

	public void setReadOnly(boolean readOnly)
	{
		m_ReadOnly=readOnly;
	}
    
	public boolean getReadOnly()
	{
		return m_ReadOnly;
	}
    
	public void setImmediateUpdate(boolean update)
	{
		m_immediateUpdate=update;
	}
    
	public boolean getImmediateUpdate()
	{
		return m_immediateUpdate;
	}
    
	public void setEmptyModVecAfterCommit(boolean emptyAfterCommit)
	{
		m_emptyModVecAfterCommit=emptyAfterCommit;
	}
    
	public boolean getEmptyModVecAfterCommit()
	{
		return m_emptyModVecAfterCommit;
	}
    
	public boolean executeQuery()
	{
		return executeQuery(m_query);
	}

	public boolean executeQuery(String query)
	{
		Object obj;
		m_delVec = new Vector();
		// The previous statement and result set stay in use until a new result set is taken.
		Statement prev=m_statement;
		ResultSet prevSet=m_resultSet;
	
		try
		{
			if (m_ReadOnly) 
			{
				m_statement = m_connection.createStatement();
		
				m_resultSet = m_statement.executeQuery(query);
            	}
			else
			{
				m_statement = m_connection.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_UPDATABLE);
				m_resultSet = m_statement.executeQuery(query);
        	    		// A driver may downgrade the requested type or concurrency; the new
        	    		// statement is then dropped and the previous one restored, so the model
        	    		// keeps its data and false is returned.
        	    		if (m_resultSet.getType()!=ResultSet.TYPE_SCROLL_SENSITIVE || m_resultSet.getConcurrency()!=ResultSet.CONCUR_UPDATABLE)
        	    		{
        	    			m_statement.close();
        	    			m_statement=prev;
        	    			m_resultSet=prevSet;
        	    			return false;
        	    		}
			}
			// The previous statement is closed only now because closing a statement also closes
			// its result set, which the earlier failure paths still need.
			if (prev!=null) prev.close();

			m_rsmd = m_resultSet.getMetaData();
        	    
			m_numCols = m_rsmd.getColumnCount();
		        m_columnType = new int[m_numCols];

			// Tracking is off and m_populating is set while the rows are copied in, so
			// tableChanged writes none of these cells back.
			m_model.setRowTracking(false);

			m_populating=true;

		        m_model.setColumnCount(0);

			for (int i=1; i<=m_numCols; i++)
			{
		        	m_model.addColumn(m_rsmd.getColumnName(i));
		        	setColumnType(i-1, m_rsmd.getColumnType(i));
			}

        		m_model.fireTableStructureChanged();

			m_numRows=0;

			while(m_resultSet.next())
		        {
				m_numRows++;
		      
				// The model grows one row per result row, so m_numRows ends as the count of loaded
				// rows; later, ids at or above it count as new rows.
				m_model.setRowCount(m_numRows);          
				for (int i=1; i<=m_numCols; i++)
				{
					obj=m_resultSet.getObject(i);
	
					m_model.setCell(obj,m_numRows-1,i-1);
		        	}
			}
	
			m_populating=false;

			m_model.setRowTracking(true);

			return true;
		} catch (SQLException e)
		{
			// A failure during the load restores tracking and leaves the rows read so far in the
			// model.
			if (m_populating)
			{
				m_populating=false;
				m_model.setRowTracking(true);
			}
			// A query that did not run leaves the previous statement and result set in use.
			else if (m_resultSet==prevSet && m_statement!=prev)
			{
				try { m_statement.close(); } catch (SQLException e2) {}
				m_statement=prev;
			}
			return false;
		}
	}

	/**
	 * Counts deleted ids strictly below r; e.g. with 1 and 3 deleted, id 4 gets offset 2 and maps
	 * to result set row 3 after the +1 for JDBC's 1-based rows.
	 */
	protected int findDelOffset(int r)
	{
		int offSet=0, tDel=0;
	
		for (int loop=0; loop<m_delVec.size(); loop++)
		{
			tDel=((Integer)m_delVec.elementAt(loop)).intValue();
			if (r>tDel) offSet++;
		}
	 
		return offSet;
	}
    
	protected boolean updateCell(int rownum, int colnum, Object obj)
	{
		java.util.Date d;
		if (rownum<0 || colnum < 0 || colnum>=m_numCols || m_ReadOnly) return false;
	
		rownum-=findDelOffset(rownum);
        
		rownum++;
		colnum++;
		
		// A null cell becomes an empty string for VARCHAR or a Byte 0 for numeric types, which the
		// Number casts and BigDecimal text below turn into zero; other types return false without
		// writing.
		if (obj==null)
		{
			int t=Types.NULL;
		
			try
			{
				t=m_rsmd.getColumnType(colnum);
			} catch (Exception e) {}
			
			if (t==Types.VARCHAR)
				obj=new String("");
			
			if (t==Types.TINYINT || t==Types.SMALLINT || t==Types.INTEGER || t==Types.BIGINT || t==Types.DOUBLE ||
			    t==Types.REAL || t==Types.FLOAT || t==Types.NUMERIC || t==Types.DECIMAL)
				obj=new Byte("0");
			
			if (obj==null) return false;
		}
        
		try
		{
			m_resultSet.absolute(rownum);
			switch(m_rsmd.getColumnType(colnum))
			{
				case Types.CHAR:
				case Types.VARCHAR:
						m_resultSet.updateString(colnum, ((String) obj).trim());
					break;

				case Types.DECIMAL:
				case Types.NUMERIC:
						// Any Number, such as the BigDecimal loaded or a Double, goes through its text.
						m_resultSet.updateBigDecimal(colnum, new BigDecimal(obj.toString()));
					break;
				
				case Types.BIT:
					m_resultSet.updateBoolean(colnum, ((Boolean) obj).booleanValue());
					break;
				
				case Types.TINYINT:
					m_resultSet.updateByte(colnum, ((Number) obj).byteValue());
					break;
				
				case Types.SMALLINT:
					m_resultSet.updateShort(colnum, ((Number) obj).shortValue());
					break;
				
				case Types.INTEGER:
					m_resultSet.updateInt(colnum, ((Number) obj).intValue());
					break;
				
				case Types.BIGINT:
					m_resultSet.updateLong(colnum, ((Number) obj).longValue());
					break;
				
				case Types.FLOAT:
					m_resultSet.updateFloat(colnum, ((Number) obj).floatValue());
					break;
				
				case Types.REAL:
				case Types.DOUBLE:
					m_resultSet.updateDouble(colnum, ((Number) obj).doubleValue());
					break;
				
				case Types.DATE:
					m_resultSet.updateDate(colnum, (Date) obj);
					break;
				
				case Types.TIME:
					m_resultSet.updateTime(colnum, (Time) obj);
					break;
				
				case Types.TIMESTAMP:
					d = (java.util.Date) obj;
					m_resultSet.updateTimestamp(colnum, new java.sql.Timestamp(d.getTime()));
					break;
				
				default:
					m_resultSet.updateObject(colnum, obj);
			} 
			
			m_resultSet.updateRow();
			
			return true;
		} catch (Exception e) 
		{
			// Any failure, including a cell whose class doesn't match the column's cast, returns
			// false.
			return false;
		}
	}
    
	public void insertRow()
	{
	
		if (!m_ReadOnly)
		{
			try
			{
				// moveToInsertRow followed directly by insertRow adds a row with no values set.
				m_resultSet.moveToInsertRow();
				m_resultSet.insertRow();
			} catch (Exception e) { m_insertFailed=true; }
		}
	}
    
	public void deleteRow(int row)
	{
		int oldRow=row;
		try
		{	
			row-=findDelOffset(row);
			row++;
			
			m_resultSet.absolute(row);
			m_resultSet.deleteRow();
			
			// The id is recorded only after the delete succeeds, so findDelOffset shifts later ids
			// by it.
			m_delVec.add(new Integer(oldRow));
	        } catch (Exception e) {}
	}
	
	public boolean commit()
	{
		Vector delVec = new Vector();
		Vector modVec = m_model.getModVec();
	
		int row=-1;
		int row2=-1;
	
		for (int i=0; i < modVec.size(); i++)
		{
			row2 = ((Integer) modVec.elementAt(i)).intValue();
			row = m_model.getNewPos(row2);
		
			if (row == -1)
			{
				// Deletions wait until every update has run.
				delVec.addElement(new Integer(row2));
			}
			else
			{

				// Ids at or above m_numRows are rows added in the model; result set rows are
				// inserted up to the id, e.g. m_numRows 5 and id 7 inserts three rows and leaves
				// m_numRows at 8.
				if (row2 >= m_numRows)
				{
					for (int j=m_numRows; j <= row2; j++)
					{
						m_insertFailed=false;
						insertRow();
						// An insert failure returns false at once, before any deletion and with
						// the mod vector kept.
						if (m_insertFailed) return false;
						m_numRows++;
					}
				}

				for (int j=0; j < m_numCols; j++)
				{
					// Values are read from the row's current model position and written to its
					// original id.
					updateCell(row2, j, m_model.getCell(row,j));
				}
			}
		}
	
		for (int j=0; j < delVec.size(); j++)
		{
			deleteRow(((Integer) delVec.elementAt(j)).intValue());
		}
		
		if (m_emptyModVecAfterCommit) m_model.setModVec(new Vector());
	
		// True unless a new row could not be inserted; other individual write failures are not reported.
		return true;
	}
	
	public boolean rollback()
	{
		int row2,row,j;
	    Vector modVec;
	    int tModVecSize;
	    int nextfreetrackrow;
	    int newRow;

	    // m_populating blocks write-backs while rows are reloaded.
	    m_populating=true;
	    modVec = m_model.getModVec();
	    tModVecSize=modVec.size();
	    for (int k=0; k<tModVecSize;k++)
	    {
	        row2 = ((Integer) modVec.elementAt(k)).intValue();
	        row = m_model.getNewPos(row2);

	        // Ids at or above m_numRows have no result set row, so they are only removed from the
	        // model, if still present.
	        if (row2 >= m_numRows)
			{
				if (row != -1) m_model.removeRow(row);
			}
			else
			{
	            if (row==-1)
	            {
	                // A deleted row is re-appended at the end of the model, with the next free
	                // track row set to its id for the insert and restored afterwards, then filled
	                // from result set row id+1.
	                nextfreetrackrow = m_model.getNextFreeTrackRow();
	                m_model.setNextFreeTrackRow(row2);
	                newRow = m_model.getRowCount();
	                m_model.insertRow(newRow, (Vector)null);
	                for (j=0; j < m_numCols; j++)
		        	{
		        		try
		         		{
	                    	m_resultSet.absolute(row2+1);
		            		m_model.setCell(m_resultSet.getObject(j+1), newRow, j);
       				} catch (Exception e) {}
		        	}

	                m_model.setNextFreeTrackRow(nextfreetrackrow);
	             }
	           
				// Skips re-created rows (row -1) and positions outside the model.
				if (row < 0 || row >= m_model.getRowCount()) continue;
	            	
				for (j=0; j < m_numCols; j++)
		        {
		        	try
		         	{
	                        // Each cell is restored from the result set; a failing read just skips
	                        // that cell.
	                        m_resultSet.absolute(row2+1);
		            		m_model.setCell(m_resultSet.getObject(j+1), row, j);
				} catch (Exception e)
		         	{
		         		continue;
		         	}
		        }
			}
	    }
	    m_model.fireTableDataChanged();
	    
		// Clearing the mod vector also resets the next free track row to m_numRows.
		if (m_emptyModVecAfterCommit)
		{
	    	m_model.setModVec(new Vector());
	    	m_model.setNextFreeTrackRow(m_numRows);
		}
		m_populating=false;
	    return true;
	}
}
