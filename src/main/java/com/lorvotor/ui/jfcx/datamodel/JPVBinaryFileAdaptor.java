/*
 * Opens a DataInputStream on a file or URL, skips m_skipBytes header bytes, and decodes each field
 * with the big-endian DataInputStream read that matches its column type. A model must be set
 * before setNumCols, because the base call resizes the model. setNumCols must come before column
 * setup because it reallocates the type and size arrays and resets every size to zero.
 */
package com.lorvotor.ui.jfcx.datamodel;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.sql.Types;

/**
 * Reads fixed-layout records into m_model, one record per row and one field per column in column
 * order. Call setNumCols, set the column types and sizes, and call setNumRows before reading.
 * The readers return false when the source can't be opened or ends before the last record.
 */
public class JPVBinaryFileAdaptor extends JPVDataModelAdaptor 
{
/**
 * Per-column width; for a VARCHAR column parseFile reads this many two-byte chars, e.g. size 10
 * consumes 20 bytes.
 */
protected int[] m_columnSizes;
protected int m_skipBytes;

	public boolean readFromURL(String docURL) 
	{
		// Open URL
		try{
			// Any failure, such as a malformed URL, a stream that can't be opened or an error on
			// close, returns false, as does a failed parse.
			URL fileURL = new URL(docURL);
			return read(new DataInputStream(fileURL.openStream()));
		} catch (Exception e) {
			return false;
		}
	}
    
	public boolean readFromFile(String fileName) 
	{
    
		// Open file
		try{
			return read(new DataInputStream(new FileInputStream(fileName)));
		} catch (Exception e) {
			return false;
		}
    
	}

	/**
	 * Parses the stream into m_model and closes it.
	 */
	private boolean read(DataInputStream in) throws IOException
	{
		try {
			return parseFile(in);
		} finally {
			in.close();
		}
	}
    
	public void setSkipBytes(int skipBytes)
	{
		m_skipBytes=skipBytes;
	}
    
	public int getSkipBytes()
	{
		return m_skipBytes;
	}
    
	public void setColumnType(int col, int type)
	{
		super.setColumnType(col, type);
        
		// A size set earlier with setColumnSize is kept; otherwise the field's byte count is
		// filled in, e.g. INTEGER 4, DOUBLE or TIMESTAMP 8. VARCHAR and unlisted types stay 0, so
		// a VARCHAR with no size reads as an empty string.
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
    
	protected boolean parseFile(DataInputStream in)
	{
		Character			ch;
		String				tmpStr;
		try
		{
			// skipBytes may skip fewer bytes than asked near the end of the stream without raising
			// an error.
			in.skipBytes(m_skipBytes);
			
			for (int i=0; i<m_numRows; i++)
			{
			
				for (int j=0; j<m_numCols; j++)
				{
					// A column whose type has no case here consumes no bytes, and its cell is not
					// set.
					switch (m_columnType[j])
					{
					case Types.VARCHAR:
						tmpStr = "";
						for (int k=0; k<m_columnSizes[j]; k++) 
						{
							ch = new Character(in.readChar());
							tmpStr=tmpStr+ch.toString();
						}
						m_model.setCell(tmpStr,i,j);
						break;
	
					case Types.BIT:
						m_model.setCell(new Boolean(in.readBoolean()),i,j);           
						break;
	
					case Types.TINYINT:
						m_model.setCell(new Byte(in.readByte()),i,j);
						break;

					case Types.SMALLINT:
						m_model.setCell(new Short(in.readShort()),i,j);
						break;
	
					case Types.INTEGER:
						m_model.setCell(new Integer(in.readInt()),i,j);
						break;
		
					case Types.BIGINT:
						m_model.setCell(new Long(in.readLong()),i,j);
						break;

					case Types.FLOAT:
						m_model.setCell(new Float(in.readFloat()),i,j);
						break;
		
					case Types.REAL:
					case Types.DOUBLE:
						m_model.setCell(new Double(in.readDouble()),i,j);
						break;
		
					case Types.CHAR:
						ch = new Character(in.readChar());
						m_model.setCell(ch,i,j);
						break;

					case Types.DATE:
						m_model.setCell(new java.sql.Date(in.readLong()),i,j);
						break;
	
					case Types.TIME:
						m_model.setCell(new java.sql.Time(in.readLong()),i,j);
						break;
       					case Types.TIMESTAMP:
						m_model.setCell(new java.sql.Timestamp(in.readLong()),i,j);
						break;
				
					}

				}
			}
			
		} catch (Exception e) 
		{
			// Any read error, including the stream ending before the last record, lands here; rows
			// already decoded stay in the model but no change event is fired.
			return false;
		}
		
		m_model.fireTableDataChanged();
		
		return true;

	}
}
