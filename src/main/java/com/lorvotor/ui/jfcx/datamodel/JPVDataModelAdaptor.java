/*
 * Holds the target table model plus the column count, row count and per-column SQL types that
 * subclass readers fill the model from; setDataModel must come before setNumCols or setNumRows,
 * which resize the model.
 */
package com.lorvotor.ui.jfcx.datamodel;

import com.lorvotor.ui.jfcx.PVTableModel;

import java.sql.Types;

public class JPVDataModelAdaptor 
{
protected PVTableModel m_model;
int                    m_numCols=0;
int 		           m_numRows=0;
protected int[]	       m_columnType;
    
	public void setDataModel(PVTableModel model)
	{
		m_model = model;
	}
    
	public PVTableModel getDataModel()
	{
		return m_model;
	}

	public void setColumnType(int col, int type)
	{
		m_columnType[col] = type;
	}
    
	public int getColumnType(int col)
	{
		return m_columnType[col];
	}

	public void setNumRows(int numRows)
	{
		m_numRows = numRows;

		m_model.setNumRows(numRows);
	}
    
	public void setNumCols(int numCols)
	{
		m_numCols = numCols;
		
		m_columnType = new int[numCols];
		m_model.setColumnCount(numCols);
		
		for (int i=0; i<numCols; i++)
		{
			// Every column starts as VARCHAR until setColumnType changes it.
			m_columnType[i] = Types.VARCHAR;
		}
	}
}
