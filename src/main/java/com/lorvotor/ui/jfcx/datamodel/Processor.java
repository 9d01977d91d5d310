package com.lorvotor.ui.jfcx.datamodel;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.sql.Types;

/**
 * a thread that reads fixed-size records from the socket adaptor's input
 * stream and passes them to the adaptor for parsing
 */
class Processor
	extends Thread
{

	/**
	 * the JPVSocketAdaptor used to instantiate this class
	 */
	protected JPVSocketAdaptor m_adaptor;

	/**
	 * the input data stream owned by the JPVSocketAdaptor
	 */
	protected DataInputStream in;

	public Processor(JPVSocketAdaptor adaptor)
	{
		m_adaptor = adaptor;
	}

	/**
	 * sets the inputstream for the JPVSocketAdaptor associated with this
	 * Processor
	 */
	protected void setInputStream(DataInputStream in)
	{
		this.in = in;
	}

	public void run()
	{
		// Records are copied byte for byte into the pipe, and parseFile reads them back from the
		// other end. The pipe holds a whole batch, since this thread writes it all before reading.
		PipedOutputStream pipedOut = new PipedOutputStream();
		try {
			int numBytes = 0;
			// Record width in bytes; e.g. a VARCHAR of size 10 and an INTEGER of size 4 give 24.
			for (int i = 0; i < m_adaptor.m_numCols; i++) {
				// character columns take two bytes per character
				if (m_adaptor.getColumnType(i) == Types.VARCHAR)
					numBytes += m_adaptor.getColumnSize(i) * 2;
				else
					numBytes += m_adaptor.getColumnSize(i);
			}
			PipedInputStream pipedIn = new PipedInputStream(pipedOut,
				Math.max(1, numBytes * Math.max(1, m_adaptor.m_numRows)));
			in.skipBytes(m_adaptor.getSkipBytes());
			// This loop ends only through an exception, such as the end of stream from readByte,
			// and the catch then ends the thread without closing in.
			if (m_adaptor.getTotalRows() == -1) { // no row limit: keep reading
				// until the stream fails
				for (;;) {
					if (m_adaptor.getScroll()) {
						for (int i = 0; i < numBytes; i++)
							pipedOut.write(in.readByte());
					} else {
						// Without scrolling, each batch holds m_numRows records.
						for (int j = 0; j < m_adaptor.m_numRows; j++) {
							for (int i = 0; i < numBytes; i++)
								pipedOut.write(in.readByte());
						}
					}
					DataInputStream pipedData = new DataInputStream(pipedIn);
					m_adaptor.parseFile(pipedData);
				}
			} else { // read the requested number of rows
				if (m_adaptor.getScroll()) {
					for (int k = 0; k < m_adaptor.getTotalRows(); k++) {
						for (int i = 0; i < numBytes; i++)
							pipedOut.write(in.readByte());
						DataInputStream pipedData = new DataInputStream(pipedIn);
						m_adaptor.parseFile(pipedData);
					}
				} else {
					// Integer division drops a partial batch; e.g. 25 total rows in batches of 10
					// reads 20 rows.
					for (int k = 0;
						k < m_adaptor.getTotalRows() / m_adaptor.m_numRows;
						k++) {
						for (int j = 0; j < m_adaptor.m_numRows; j++) {
							for (int i = 0; i < numBytes; i++)
								pipedOut.write(in.readByte());
						}
						DataInputStream pipedData = new DataInputStream(pipedIn);
						m_adaptor.parseFile(pipedData);
					}
				}
			}
			in.close();
		} catch (Exception e) {
			// with no row limit, the stream ending, failing or being closed is the normal end
			if (m_adaptor.getTotalRows() != -1 || !(e instanceof IOException))
				e.printStackTrace();
		}
	}

}
