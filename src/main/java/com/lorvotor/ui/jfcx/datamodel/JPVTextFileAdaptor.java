package com.lorvotor.ui.jfcx.datamodel;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * gets data from a delimited text file
 */
public class JPVTextFileAdaptor
        extends JPVDataModelAdaptor
{
	/**
	 * the path to the file or url
	 */
	protected String m_path;

	/**
	 * the delimiter for columns in a file, defaults to a tab
	 */
	protected String m_columnDelimiter = "\t";

	/**
	 * the delimiter for rows in a file, defaults to \n
	 */
	protected String m_rowDelimiter = "\n";

	/**
	 * the string in the file at which end collecting data
	 */
	protected String m_stopString;

	/**
	 * is there a stop string
	 */
	protected boolean m_stopStringSet = false;

	/**
	 * the string in the file at which to start collecting data
	 */
	protected String m_startString;

	/**
	 * is there a start string
	 */
	protected boolean m_startStringSet = false;

	protected String m_preText;

	protected String m_postText;

	/**
	 * the row to begin putting data in the model, this begins counting at the
	 * beginning of the file not the contents of a header
	 */
	protected int m_startRow = 0;

	/**
	 * the row to stop reading data from the file
	 */
	protected int m_stopRow = 0;

	/**
	 * the row containing column headers in the file, -1 for none
	 */
	protected int m_headerRow = -1;

	/**
	 * the row containing the title in the file, -1 for none
	 */
	protected int m_titleRow = -1;

	/**
	 * rows beginning with this are ignored
	 */
	protected String m_ignoreString = "/n";

	/**
	 * blank values are skipped and not put in the model
	 */
	protected boolean m_skipBlanks = true;

	/**
	 * determines whether the column sizes are used for the data reading
	 * process
	 */
	protected boolean m_useColumnSizes = false;

	/**
	 * the sizes of each of the fixed-length columns
	 */
	protected int m_columnSizes[];

	protected Vector m_types;

	/**
	 * creates a new text file adaptor with no path
	 */
	public JPVTextFileAdaptor()
	{
	}

	/**
	 * creates a new text file adaptor
	 */
	public JPVTextFileAdaptor(String path)
	{
		// The read happens at once, so the header row, column sizes and delimiters still hold
		// their defaults here, and the boolean result is dropped.
		readFromFile(path);
	}

	/**
	 * creates a new text file adaptor from a url
	 */
	public JPVTextFileAdaptor(URL url)
	{
		readFromURL(url);
	}

	/**
	 * sets the number of the header row for the data file -- must be set before
	 * read file is called if the column names are in the file
	 */
	public void setHeaderRow(int row)
	{
		m_headerRow = row;
	}

	/**
	 * Returns the header row associated with the file passed in
	 */
	public int getHeaderRow()
	{
		return m_headerRow;
	}

	/**
	 * sets the size of column col to size, if the columns are fixed length
	 */
	public void setColumnSize(int col, int size)
	{
		// setNumCols must be called first, since it allocates m_columnSizes; col must be below
		// that column count.
		m_columnSizes[col] = size;
	}

	/**
	 * returns the size of column col
	 */
	public int getColumnSize(int col)
	{
		return m_columnSizes[col];
	}

	/**
	 * sets the useColumnSizes flag -- should be set before readFromFile is
	 * called
	 */
	public void setUseColumnSizes(boolean use)
	{
		m_useColumnSizes = use;
	}

	/**
	 * sets the file or url path
	 */
	public void setPath(String path)
	{
		m_path = path;
	}

	/**
	 * gets the file or url path
	 */
	public String getPath()
	{
		return m_path;
	}

	/**
	 * reads the data from the file already set
	 */
	public boolean readFromFile()
	{
		return readFromFile(m_path);
	}

	/**
	 * m_path is set only after the URL parses, so a malformed path keeps the old path and returns
	 * false.
	 */
	public boolean readFromURL(String path)
	{
		try {
			URL url = new URL(path);
			m_path = path;
			return read(new DataInputStream(url.openStream()));
		} catch (Exception e) {
			return false;
		}
	}

	public boolean readFromURL(URL url)
	{
		try {
			// The path is stored in the URL's own text form, so it can be read again.
			m_path = url.toExternalForm();
			return read(new DataInputStream(url.openStream()));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * reads data from the file pointed to by path into the data model
	 */
	public boolean readFromFile(String path)
	{
		try {
			// m_path is set before the open, so it keeps the path even when opening fails and
			// false is returned.
			m_path = path;
			return read(new DataInputStream(new FileInputStream(path)));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Reads the stream into m_model and closes it; false when the text does not parse.
	 */
	private boolean read(DataInputStream in) throws IOException
	{
		// Column sizes select fixed-width parsing; otherwise the delimiters split each line.
		try {
			if (m_useColumnSizes)
				return sizeFile(in);
			else
				return parseFile(in);
		} finally {
			in.close();
		}
	}

	/**
	 * parses the file and stores the information in m_model
	 */
	protected boolean parseFile(DataInputStream in)
	{
		// linecount counts every physical line from 0, header and ignored lines included, so
		// m_headerRow, m_startRow and m_stopRow are file line numbers.
		int linecount = 0;
		// before stays true until a line starting with the start string has been seen; a null
		// start string means collecting from the first line.
		boolean before = true;
		if (m_startString == null)
			before = false;
		boolean after = false;
		String line;
		try {
			// m_numCols restarts at 0 and grows to the widest row, but m_numRows is not reset, so
			// each call appends rows after those already counted.
			m_numCols = 0;
			InputStreamReader stream = new InputStreamReader(in);
			// An empty stream returns false before the model is touched.
			BufferedReader buff = new BufferedReader(stream);
			buff.mark(1);
			if (buff.read() < 0)
				return false;
			buff.reset();
			while ((line = buff.readLine()) != null) {
				// The header row is tested before the start and stop checks, so it is taken even
				// outside the row range or before the start string.
				if (linecount == m_headerRow) { // add the column headers
					// readLine has already removed the line end, so with the default "\n" each
					// line gives one row; another row delimiter can split a line into several
					// rows.
					StringTokenizer rows =
						new StringTokenizer(line, m_rowDelimiter);
					// Header columns replace any columns already in the model.
					m_model.setColumnCount(0);
					while (rows.hasMoreElements()) {
						String row = (String) rows.nextElement();
						StringTokenizer columns =
							new StringTokenizer(row, m_columnDelimiter);
						int col = 0;
						while (columns.hasMoreElements()) {
							String value = (String) columns.nextElement();
							if (m_skipBlanks && value == null)
								continue;
							++col;
							if (col > m_numCols)
								m_numCols = col;
							m_model.addColumn(value.trim());
						}
					}
				} else {
					// The stop string is checked before the collect test, so the line starting
					// with it is not collected, and no later line is either.
					if (m_stopStringSet && !after)
						if (line.startsWith(m_stopString))
							after = true;
					// Start row is inclusive, stop row exclusive, and a stop row of 0 or less
					// means no limit; e.g. start 2 and stop 5 keep lines 2, 3 and 4.
					if (!before
						&& !after
						&& !line.startsWith(m_ignoreString)
						&& linecount >= m_startRow
						&& (linecount < m_stopRow || m_stopRow <= 0)) {
						StringTokenizer rows =
							new StringTokenizer(line, m_rowDelimiter);
						while (rows.hasMoreElements()) {
							String row = (String) rows.nextElement();
							StringTokenizer columns =
								new StringTokenizer(row, m_columnDelimiter);
							++m_numRows;
							m_model.setRowCount(m_numRows);
							int col = 0;
							while (columns.hasMoreElements()) {
								String value =
									(String) columns.nextElement();
								if (m_skipBlanks && value == null)
									continue;
								++col;
								// A row wider than any before widens the model, leaving the extra
								// cells of earlier rows empty.
								if (col > m_numCols) {
									m_numCols = col;
									m_model.setColumnCount(col);
								}
								// col counts from 1 here, and m_columnType needs an entry for
								// every column of the widest row. Text that does not parse as its
								// type throws, ending the parse with false; rows already set stay,
								// and no change event is fired.
								switch (m_columnType[col - 1]) {
									case Types.INTEGER :
										{
											m_model.setCell(
												new Integer(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.DOUBLE :
									case Types.REAL :
										{
											m_model.setCell(
												new Double(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.FLOAT :
										{
											m_model.setCell(
												new Float(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.TINYINT :
										{
											m_model.setCell(
												new Byte(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.SMALLINT :
										{
											m_model.setCell(
												new Short(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									// Only "true", in any case, gives true; any other text gives
									// false.
									case Types.BIT :
										{
											m_model.setCell(
												new Boolean(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.BIGINT :
										{
											m_model.setCell(
												new Long(value.trim()),
												m_numRows - 1,
												col - 1);
											break;
										}
									// Only the first character of the trimmed text is kept; empty
									// text throws.
									case Types.CHAR :
										{
											m_model.setCell(
												new Character(
													value.trim().charAt(0)),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.DATE :
										{ // value must be in milliseconds
											Long date = new Long(value.trim());
											m_model.setCell(
												new Date(date.longValue()),
												m_numRows - 1,
												col - 1);
											break;
										}
									// As for DATE, the text is a count of milliseconds since the
									// epoch, e.g. "0" gives the epoch itself.
									case Types.TIME :
										{
											Long time = new Long(value.trim());
											m_model.setCell(
												new Time(time.longValue()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.TIMESTAMP :
										{
											Long timestamp =
												new Long(value.trim());
											m_model.setCell(
												new Timestamp(
													timestamp.longValue()),
												m_numRows - 1,
												col - 1);
											break;
										}
									case Types.VARCHAR :
									default :
										{
											m_model.setCell(
												value.trim(),
												m_numRows - 1,
												col - 1);
											break;
										}
								}
							}
						} //while rows.hasMoreElements()
					} //if before, not after ....
					// The start string is checked after the collect test, so its own line is
					// skipped and collecting begins on the next line.
					if (m_startStringSet && before)
						if (line.startsWith(m_startString))
							before = false;
				} //else if linecount==headerrow
				linecount++;
			} //while readline !=null
			if (m_columnType == null || m_columnType.length < m_numCols) {
				int[] types = new int[m_numCols];
				if (m_columnType != null)
					System.arraycopy(m_columnType, 0, types, 0, m_columnType.length);
				m_columnType = types;
			}
			buff.close();
			stream.close();
		} catch (Exception e) {
			return false;
		}

		// Listeners are told of the change only after a read that completes without error.
		m_model.fireTableDataChanged();
		return true;
	}

	protected boolean sizeFile(DataInputStream in)
	{
		int linecount = 0;
		boolean before = true;
		if (m_startString == null)
			before = false;
		boolean after = false;
		String line;
		// Unlike parseFile, the row count restarts at 0, so the model is refilled from its first
		// row.
		m_numRows = 0;
		try {
			InputStreamReader stream = new InputStreamReader(in);
			BufferedReader buff = new BufferedReader(stream);
			buff.mark(1);
			if (buff.read() < 0)
				return false;
			buff.reset();
			while ((line = buff.readLine()) != null) {
				if (linecount == m_headerRow) { //add the column headers
					StringTokenizer rows =
						new StringTokenizer(line, m_rowDelimiter);
					String val;
					int col = 0;
					String cell;
					m_model.setColumnCount(0);
					while (rows.hasMoreElements()) {
						String row = (String) rows.nextElement();
						// Each cell takes the next m_columnSizes[col] characters, and a shorter
						// rest becomes the last cell. E.g. sizes {3, 4} on "ab cdefg" give "ab"
						// and "cdef"; the "g" is dropped once col reaches m_numCols.
						while (row.length() > 0) {
							// A size of 0, as left by setNumCols, gives an empty cell and consumes
							// no text.
							if (row.length() < m_columnSizes[col]) {
								cell = row;
								row = "";
							} else {
								cell = row.substring(0, m_columnSizes[col]);
								row = row.substring(m_columnSizes[col]);
							}
							val = cell.trim();
							m_model.addColumn(val);
							col++;
							// Stopping at m_numCols keeps col within m_columnSizes, which
							// setNumCols sizes to m_numCols.
							if (col >= m_numCols)
								row = "";
						}
					}
				} else {
					if (m_stopStringSet && !after)
						if (line.startsWith(m_stopString))
							after = true;
					if (!before
						&& !after
						&& !line.startsWith(m_ignoreString)
						&& linecount >= m_startRow
						&& (linecount < m_stopRow || m_stopRow <= 0)) {
						StringTokenizer rows =
							new StringTokenizer(line, m_rowDelimiter);
						int col = 0;
						String cell;
						while (rows.hasMoreElements()) {
							String row = (String) rows.nextElement();
							col = 0;
							++m_numRows;
							m_model.setRowCount(m_numRows);
							while (row.length() > 0) {
								if (row.length() < m_columnSizes[col]) {
									cell = row;
									row = "";
								} else {
									cell =
										row.substring(
											0,
											m_columnSizes[col]);
									row =
										row.substring(m_columnSizes[col]);
								}
								// Unlike parseFile, dates and times use the JDBC escape text:
								// "yyyy-mm-dd", "hh:mm:ss" and "yyyy-mm-dd hh:mm:ss[.f...]".
								switch (m_columnType[col]) {
									case Types.INTEGER :
										{
											m_model.setCell(
												new Integer(cell.trim()),
												m_numRows - 1,
												col);
											break;
										}

									case Types.DOUBLE :
									case Types.REAL :
										{
											m_model.setCell(
												new Double(cell.trim()),
												m_numRows - 1,
												col);
											break;

										}
									case Types.FLOAT :
										{
											m_model.setCell(
												new Float(cell.trim()),
												m_numRows - 1,
												col);
											break;

										}
									case Types.BIT :
										{
											m_model.setCell(
												new Boolean(cell.trim()),
												m_numRows - 1,
												col);
											break;

										}
									case Types.TINYINT :
										{
											m_model.setCell(
												new Byte(cell.trim()),
												m_numRows - 1,
												col);
											break;

										}
									case Types.SMALLINT :
										{
											m_model.setCell(
												new Short(cell.trim()),
												m_numRows - 1,
												col);
											break;
										}
									case Types.BIGINT :
										{
											m_model.setCell(
												new Long(cell.trim()),
												m_numRows - 1,
												col);
											break;

										}
									case Types.CHAR :
										{
											m_model.setCell(
												new Character(
													cell.trim().charAt(0)),
												m_numRows - 1,
												col);
											break;
										}
									case Types.DATE :
										{
											m_model.setCell(
												(Date.valueOf(cell.trim())),
												m_numRows - 1,
												col);
											break;
										}
									case Types.TIME :
										{
											m_model.setCell(
												(Time.valueOf(cell.trim())),
												m_numRows - 1,
												col);
											break;
										}
									case Types.TIMESTAMP :
										{
											m_model.setCell(
												(Timestamp
													.valueOf(cell.trim())),
												m_numRows - 1,
												col);
											break;
										}
									case Types.VARCHAR :
										{
											m_model.setCell(
												cell.trim(),
												m_numRows - 1,
												col);
											break;
										}
									default :
										{
											m_model.setCell(
												(cell.trim()),
												m_numRows - 1,
												col);
											break;
										}
								} //switch m_columnType[col]
								col++;
								if (col >= m_numCols)
									row = "";
							} //while row.length>0
						} // while rows.hasMoreElements
					} //if before==false
					// As in parseFile, collecting begins on the line after the start string.
					if (m_startStringSet && before)
						if (line.startsWith(m_startString))
							before = false;
				} //if
				linecount++;
			} //while (line = buff)
			buff.close();
			stream.close();
			// Listeners are told of the change after a complete read.
			m_model.fireTableDataChanged();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * sets the string representing a delimiter, such as a tab, used between
	 * each column in the file
	 */
	public void setColumnDelimiter(String delimiter)
	{
		m_columnDelimiter = delimiter;
	}

	/**
	 * gets the string representing a delimiter, such as a tab, used between
	 * each column in the file
	 */
	public String getColumnDelimiter()
	{
		return m_columnDelimiter;
	}

	/**
	 * sets the row delimiter for the data file
	 */
	public void setRowDelimiter(String delimiter)
	{
		m_rowDelimiter = delimiter;
	}

	/**
	 * gets the row delimiter for the data file
	 */
	public String getRowDelimiter()
	{
		return m_rowDelimiter;
	}

	/**
	 * sets the line to start reading data from the file on
	 */
	public void setStartRow(int row)
	{
		m_startRow = row;
	}

	/**
	 * gets the line to start reading data from the file on
	 */
	public int getStartRow()
	{
		return m_startRow;
	}

	/**
	 * sets the line to stop reading data from the file on
	 */
	public void setStopRow(int row)
	{
		m_stopRow = row;
	}

	/**
	 * gets the line to stop reading data from the file on
	 */
	public int getStopRow()
	{
		return m_stopRow;
	}

	/**
	 * sets the start string -- reads no data until the start string is found
	 */
	public void setStartString(String start)
	{
		// Passing null keeps the flag as it was; a null start string still means collecting from
		// the first line.
		if (start != null)
			m_startStringSet = true;
		m_startString = start;
	}

	/**
	 * gets the start string -- reads no data until the start string is found
	 */
	public String getStartString()
	{
		return m_startString;
	}

	/**
	 * sets the string that stops reading data from the file
	 */
	public void setStopString(String stop)
	{
		m_stopStringSet = (stop != null);
		m_stopString = stop;
	}

	/**
	 * gets the string that stops reading data from the file
	 */
	public String getStopString()
	{
		return m_stopString;
	}

	public void setIgnoreString(String ignore)
	{
		m_ignoreString = ignore;
	}

	public String getIgnoreString()
	{
		return m_ignoreString;
	}

	/**
	 * sets the number of columns in the data and resets the column sizes
	 */
	public void setNumCols(int num)
	{
		// The sizes array is reallocated and zeroed, so sizes set earlier are lost; call
		// setColumnSize after this.
		super.setNumCols(num);
		m_columnSizes = new int[num];
		for (int i = 0; i < num; i++)
			m_columnSizes[i] = 0;
	}
}
