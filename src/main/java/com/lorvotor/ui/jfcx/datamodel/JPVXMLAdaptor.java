package com.lorvotor.ui.jfcx.datamodel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * the JPVXMLAdaptor sets the data model from an XML file. It first reads
 * all the information from an XML file using the schema or DTD in the file.
 * Then it sets each row of the XML table, taking the columns from the
 * corresponding elements in the DTD or schema.
 */
public class
	JPVXMLAdaptor
	extends JPVDataModelAdaptor
{
	/**
	 * is the path of the DTD or schema file
	 */
	String m_definitionFile;

	/**
	 * is the path of the XML file
	 */
	String m_path;

	/**
	 * stores the schema types of the columns
	 */
	Vector m_types;

	/**
	 * reads in information from the XML file, defined using path
	 */
	public boolean readFromXML(String path)
	{
		// readXML handles its own errors, so true means only that the file opened.
		try {
			m_path = path;
			DataInputStream in = new DataInputStream(new FileInputStream(path));
			readXML(in);
			return true;
		} catch (Exception e) {
		} return false;
	}

	/**
	 * sets the file defining the XML data as a DTD or schema
	 */
	public void setDefFile(String file)
	{
		m_definitionFile = file;
	}

	/**
	 * gives the file defining the XML as a DTD or a schema
	 */
	public String getDefFile()
	{
		return m_definitionFile;
	}

	/**
	 * reads an XML file and stores the contents in the data model
	 */
	protected void readXML(DataInputStream instr)
	{
		boolean schema = true;
		String row_name = "";
		String table;
		String line;
		int start;
		int stop;
		Vector elements = new Vector();
		// Any failure below, including readLine returning null at end of file before an expected
		// line, ends the read silently; rows added so far stay in the model.
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(instr));
			line = in.readLine();
			// skip over lines without xml data, such as comment lines
			while (line.indexOf("xmlns") == -1 && line.indexOf("DOCTYPE") == -1)
				line = in.readLine();

			line = line.trim(); //handle spaces in the beginning of the line
			if (line.indexOf("xmlns") == -1) { // it is a DTD
				schema = false;
				// E.g. for <!DOCTYPE table SYSTEM "t.dtd">, dropping everything up to the first
				// space leaves "table SYSTEM ...", and the table name is "table".
				stop = line.indexOf(" ");
				line = line.substring(stop + 1); // remove the doctype
				stop = line.indexOf(" ");
				table = line.substring(0, stop); // gets the table name
				start = line.indexOf("SYSTEM");
				if (start == -1) { // then it's an internal DTD
					// With an internal DTD, the XML file itself is searched for the element
					// declarations.
					setDefFile(m_path);
					// Only the first child of the table element is taken as the row element; its
					// children become the columns.
					row_name = (String) findDTDElements(table).elementAt(0);
					elements = findDTDElements(row_name);

				} else { // it's an external DTD
					stop = line.indexOf("\">");
					// start + 8 skips SYSTEM, the space and the quote, so the example gives t.dtd.
					setDefFile(line.substring(start + 8, stop));
					row_name = (String) findDTDElements(table).elementAt(0);
					elements = findDTDElements(row_name);
				}
			} else { // it's a schema
				stop = line.indexOf(" ");
				// The table name runs from after the "<" to the first space; start + 7 below skips
				// "schema:".
				table = line.substring(1, stop);
				start = line.indexOf("schema:");
				stop = line.indexOf("\">");
				setDefFile(line.substring(start + 7, stop));
				row_name = (String) findSchemaElements(table).elementAt(0);
				elements = findSchemaElements(row_name);
			}

			// The columns are exactly the children of the row element and replace any existing
			// columns; types are looked up only for a schema.
			m_numCols = elements.size();
			m_model.setColumnCount(0);
			m_types = new Vector();
			for (int i = 0; i < m_numCols; i++) {
				m_model.addColumn((String) elements.elementAt(i));
				if (schema) {
					m_types.addElement(
						findSchemaType((String) elements.elementAt(i)));
				}
			}
			m_numRows = 0;
			line = in.readLine();
			m_model.setRowCount(0);
			while (line != null) {
				line = line.trim();
				// A row starts at a line beginning with the row tag, and following lines are
				// trimmed and joined until its end tag appears.
				if (line.startsWith("<" + row_name)) {
					//get everything up to the end tag
					String bigStr = line;
					while (line.indexOf("</" + row_name) == -1) {
						line = in.readLine();
						line = line.trim();
						bigStr = bigStr + line;
					}
					m_numRows++;
					m_model.setRowCount(m_numRows);
					for (int i = 0; i < m_numCols; i++) {
						if (!schema)
							m_model.setValueAt(
								readElement(
									(String) elements.elementAt(i),
									bigStr),
								m_numRows - 1,
								i);
						else {
							String type = (String) m_types.elementAt(i);
							// "number", "ui4" and "ui8" become Double as well; text that fails to
							// parse as its type ends the whole read.
							if (type.equals("string")) {
								m_model.setValueAt(
									readElement(
										(String) elements.elementAt(i),
										bigStr),
									m_numRows - 1,
									i);
							} else if (
								type.equals("number")
									|| type.equals("ui4")
									|| type.equals("ui8")) {
								m_model.setValueAt(
									new Double(
										readElement(
											(String) elements.elementAt(i),
											bigStr)),
									m_numRows - 1,
									i);
							} else if (
								type.equals("r8")
									|| type.equals("float")
									|| type.equals("fixed.14.4")
									|| type.equals("float.IEEE.754.64")) {
								m_model.setValueAt(
									new Double(
										readElement(
											(String) elements.elementAt(i),
											bigStr)),
									m_numRows - 1,
									i);
							} else if (
								type.equals("int")
									|| type.equals("i4")
									|| type.equals("ui2")) {
								m_model.setValueAt(
									new Integer(
										readElement(
											(String) elements.elementAt(i),
											bigStr)),
									m_numRows - 1,
									i);
							} else if (
								type.equals("r4")
									|| type.equals("float.IEEE.754.32")) {
								m_model.setValueAt(
									new Float(
										readElement(
											(String) elements.elementAt(i),
											bigStr)),
									m_numRows - 1,
									i);
							} else if (type.equals("i2")) {
								m_model.setValueAt(
									new Short(
										readElement(
											(String) elements.elementAt(i),
											bigStr)),
									m_numRows - 1,
									i);
							} else
								m_model.setValueAt(
									readElement(
										(String) elements.elementAt(i),
										bigStr),
									m_numRows - 1,
									i);
						}
					}
				}
				line = in.readLine();
			}
			in.close();
		} catch (Exception e) {
			closeQuietly(instr);
		}
	}

	/**
	 * is a protected method for getting the elements from a DTD -- uses the
	 * string passed in to find the element declaration and returns the names
	 * of the child elements listed in it
	 */
	protected Vector findDTDElements(String element)
	{
		BufferedReader reader = null;
		try {
			Vector elements = new Vector();
			int start;
			int stop;

			reader =
				new BufferedReader(new FileReader(getDefFile()));
			String line = reader.readLine();
			line = line.trim();
			// The declaration must start a trimmed line, with a space after the name; reaching end
			// of file without it returns null.
			while (!line.startsWith("<!ELEMENT " + element + " ")) {
				line = reader.readLine();
				line = line.trim();
			}
			// Only the first parenthesised group is read; e.g. "(name, price*, qty+)" gives name,
			// price and qty, with a trailing *, + or ? dropped.
			start = line.indexOf("(");
			stop = line.indexOf(")");
			line = line.substring(start + 1, stop);
			stop = line.indexOf(",");
			String part;
			while (stop != -1) {
				part = line.substring(0, stop).trim();
				if (part.endsWith("*") || part.endsWith("+") || part.endsWith("?"))
					part = part.substring(0, part.length() - 1);
				elements.addElement(part);
				line = line.substring(stop + 1, line.length());
				stop = line.indexOf(",");
			}
			line = line.trim();
			if (line.endsWith("*") || line.endsWith("+") || line.endsWith("?"))
				line = line.substring(0, line.length() - 1);
			elements.addElement(line);

			reader.close();
			return elements;
		} catch (Exception e) {
			closeQuietly(reader);
			return null;
		}
	}

	/**
	 * returns the child elements of element, taking the information from a
	 * schema
	 */
	protected Vector findSchemaElements(String element)
	{
		Vector elements = new Vector();
		BufferedReader in = null;
		try {
			in =
				new BufferedReader(new FileReader(getDefFile()));
			String line = in.readLine();
			line = line.trim();
			// The name is matched whole, up to its closing quote.
			while (!line.startsWith("<ElementType name=\"" + element + "\"")) {
				line = in.readLine();
				line = line.trim();
			}
			line = in.readLine();
			line = line.trim();
			// keep adding element if it starts with <element type=
			// until the closing </ElementType> is reached
			while (!line.startsWith("</ElementType>")) {
				if (line.startsWith("<element type=")) {
					// 15 is the length of <element type=" so the name starts right after the
					// quote.
					line = line.substring(15);
					int stop = line.indexOf("\"");
					elements.addElement(line.substring(0, stop));
				}
				line = in.readLine();
				line = line.trim();
			}
			in.close();
			return elements;

		} catch (Exception e) {
			closeQuietly(in);
			return null;
		}
	}

	/**
	 * get the type of a column from a Schema file -- finds the ElementType
	 * declaration of the element and reads its type attribute, defaulting to
	 * string
	 */
	protected String findSchemaType(String element)
	{
		// A declaration without a type attribute gives "string"; a missing file or declaration
		// gives null.
		String type = "string";
		BufferedReader in = null;
		try {
			in =
				new BufferedReader(new FileReader(getDefFile()));
			String line = in.readLine();
			line = line.trim();
			while (!line.startsWith("<ElementType name=\"" + element + "\"")) {
				line = in.readLine();
				line = line.trim();
			}
			int start = line.indexOf("type=");
			if (start != -1) {
				// 6 skips type=" up to the first character of the type name.
				type = line.substring(start + 6);
				int stop = type.indexOf("\"");
				type = type.substring(0, stop);
			}
			in.close();
			return type;
		} catch (Exception e) {
			closeQuietly(in);
			return null;
		}
	}

	/**
	 * returns the data in the element <element> from the string corresponding
	 * to a row from the XML
	 */
	protected String readElement(String element, String row)
	{
		int start;
		int stop;
		String eStr;
		String result;
		// The first opening tag wins. Child tags are removed, with a space where a closing tag
		// stood; e.g. element a in "<a><b>x</b><c>y</c></a>" gives "x y".
		start = row.indexOf("<" + element);
		while (start != -1
			&& ">/ \t\r\n".indexOf(row.charAt(start + 1 + element.length())) == -1)
			start = row.indexOf("<" + element, start + 1);
		stop = row.indexOf("</" + element + ">");
		eStr = row.substring(start, stop);
		start = eStr.indexOf(">");
		eStr = eStr.substring(start + 1);
		eStr = eStr.trim();
		start = eStr.indexOf("<");
		if (start != -1) {
			result = "";
			while (start != -1) {
				result = result + eStr.substring(0, start);
				if (start == eStr.indexOf("</"))
					result = result + " ";
				stop = eStr.indexOf(">");
				eStr = eStr.substring(stop + 1);
				start = eStr.indexOf("<");
			}
			return result.trim();
		}
		return eStr.trim();
	}

	private static void closeQuietly(Closeable c)
	{
		if (c != null) {
			try {
				c.close();
			} catch (Exception e) {
			}
		}
	}
}
