/*
 * Decodes the same big-endian fixed-layout fields as the binary file reader, but from a socket.
 * readFromSocket hands the socket's stream to a Processor created with this adaptor and starts it.
 * It returns true once started, so decode results don't come back through that call. parseFile
 * either fills m_numRows rows or, in scroll mode, reads one record into a new top row. setNumCols
 * must come before column setup because it reallocates the type and size arrays.
 */
package com.lorvotor.ui.jfcx.datamodel;

import java.io.DataInputStream;
import java.net.Socket;
import java.sql.Types;
import java.util.Vector;

public class JPVSocketAdaptor extends JPVDataModelAdaptor 
{
/**
 * Per-column width; a VARCHAR column reads this many two-byte chars.
 */
protected int[] m_columnSizes;
protected int m_skipBytes=0;
protected int m_totalRows=-1;
protected boolean m_scroll=false;
protected Processor m_processor;
    
	public void setScroll(boolean scroll)
	{
		m_scroll=scroll;
		return;
	}
    
	public boolean getScroll()
	{
		return m_scroll;
	}
    
	public void setTotalRows(int totalRows)
	{
		m_totalRows=totalRows;
		return;
	}
    
	public int getTotalRows()
	{
		return m_totalRows;
	}
    
	public void setSkipBytes(int skipBytes)
	{
		m_skipBytes=skipBytes;
	}
    
	public int getSkipBytes()
	{
		return m_skipBytes;
	}
    
	public boolean readFromSocket(Socket socket) 
	{
		try{
			m_processor = new Processor(this);
	      		DataInputStream in = new DataInputStream(socket.getInputStream());
	      		m_processor.setInputStream(in); 
	      		m_processor.start();
		} 
		catch (Exception e) { return false; }
		
		return true;
	}
    
	public void setColumnType(int col, int type)
	{
		super.setColumnType(col, type);
        
		// A size from setColumnSize is kept; otherwise the type's byte width is filled in, while
		// VARCHAR and unlisted types stay 0.
		if (m_columnSizes[col] == 0) 
		{

			switch(type)
			{
			case Types.TINYINT:
			case Types.BIT:
				m_columnSizes[col] = 1;
				break;

			case Types.SMALLINT:
			case Types.CHAR:
				m_columnSizes[col] = 2;
				break;

			case Types.INTEGER:
			case Types.FLOAT:
				m_columnSizes[col] = 4;
				break;

			case Types.BIGINT:
			case Types.DOUBLE:
			case Types.REAL:
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				m_columnSizes[col] = 8;
				break;
			}
		}
	}
    
	public void setNumCols(int numCols)
	{
		super.setNumCols(numCols);
		m_columnSizes = new int[numCols];

		for (int i=0; i<numCols; i++)
		{
			m_columnSizes[i] = 0;
		}
	}
    
	public void setColumnSize(int col, int size)
	{
		m_columnSizes[col] = size;
	}

	public int getColumnSize(int col)
	{
		return m_columnSizes[col];
	}
    
	protected boolean parseFile(DataInputStream in)
	{
		Character   ch;
		String	tmpStr;
		int row=0;
		int rows=1;

		try
		{
			// Scroll mode drops the bottom row and inserts an empty row at the top, so the row
			// count stays the same and the newest record shows first; e.g. with five rows, every
			// existing row moves down one on each call.
			if (m_scroll)
			{
				m_model.removeRow(m_model.getRowCount()-1 );
				m_model.insertRow(0, (Vector)null);
			}
			else
				rows=m_numRows;

			for (int k=0; k<rows; k++)
			{

				for (int j=0; j<m_numCols; j++)
				{
					// In scroll mode every record goes into row 0; otherwise record k goes into
					// row k.
					row=0;

					if (m_scroll==false)
						row=k;

					// Types with no case consume no bytes and leave the cell unset.
					switch (m_columnType[j])
					{


	 				case Types.VARCHAR:
						tmpStr = "";
	
						for (int h=0; h<m_columnSizes[j]; h++) 
			    			{
			        			ch = new Character(in.readChar());
			        			tmpStr=tmpStr+ch.toString();                            
			    			}
	
			            		m_model.setCell(tmpStr,row,j);
						break;


	 				case Types.BIT:
   						m_model.setCell(new Boolean(in.readBoolean()),row,j);           
						break;


	 				case Types.TINYINT:
			 
            					m_model.setCell(new Byte(in.readByte()),row,j);
						break;
		
	 				case Types.SMALLINT:
       
						m_model.setCell(new Short(in.readShort()),row,j);
						break;

	 				case Types.INTEGER:
    						m_model.setCell(new Integer(in.readInt()),row,j);
						break;

	 				case Types.BIGINT:
			 
						m_model.setCell(new Long(in.readLong()),row,j);
						break;

	 				case Types.FLOAT:
    						m_model.setCell(new Float(in.readFloat()),row,j);
						break;

	 				case Types.REAL:
	 				case Types.DOUBLE:

						m_model.setCell(new Double(in.readDouble()),row,j);
						break;

	 				case Types.CHAR:
		
						ch = new Character(in.readChar());
			        		m_model.setCell(ch,row,j);
						break;


		 			case Types.DATE:

						m_model.setCell(new java.sql.Date(in.readLong()),row,j);
						break;


		 			case Types.TIME:

						m_model.setCell(new java.sql.Time(in.readLong()),row,j);
						break;
		

		 			case Types.TIMESTAMP:

						m_model.setCell(new java.sql.Timestamp(in.readLong()),row,j);
						break;

					}

				}
			}

		} 
		catch (Exception e) {return false;}

		// Reached only when every field was read; a read error, including end of stream, returns
		// false above with rows partly filled and no change event.
		m_model.fireTableDataChanged();
		
		return true;
	}
}
