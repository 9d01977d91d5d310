package com.lorvotor.ui.util;

import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class provides some objects conversion:
 * from Vector, Object.
 * 
 */

public class PVConvert
{
	/**
	* To allow <i>String</i> conversions for <i>convert(Object, int)</i>.
	*/
	public static final int STRING      = 1;
	/**
	* To allow only lowercase conversions for <i>convert(Object, int)</i>.
	*/
	public static final int STRING_CASE_OFF = 2;
	/**
	* To allow only number conversions for <i>convert(Object, int)</i>.
	*/
	public static final int NUMBER      = 3;
	/**
	* To allow any number conversions.
	*/
	public final static int NUMBER_ANY  = 4;
	/**
	* To allow only <i>Date [date getDateInstance()]</i> conversions for <i>convert(Object, int)</i>.
	*/
	public static final int DATE        = 6;
	/**
	* To allow only <i>Boolean</i> conversions for <i>convert(Object, int)</i>.
	*/
	public static final int BOOLEAN     = 7;
	public static final int INTEGER     = 2;
	public static final int LONG        = 4;

	/**
	* Locale used by <i>PVConvert</i>.
	*/
	public static Locale    m_locale;

	static {
		m_locale = Locale.getDefault();
	}

	/**
	* Converts a zero-based index to an Excel column name.
	* @param item    item
	* @return item formated.
	*/
	public static final String letters(int item) {
		String s = "";
		while (item >= 0) {
			char c = (char)(item % 26 + 'A');
			s = c + s;
			item = item / 26 - 1;
		}
		return s;
	}

    //**************************************
    // vector/string
    //**************************************
	/**
	* Keeps only digits, '.' and ','; a single '-' or '(' makes the value negative.
	* @param s value
	* @return new value with format form.
	*/
    public static final String number(String s) {
		int b=0, ii=0, iLen = s.length(), i = -1;
		char[] ss = s.toCharArray();
		while (++i < iLen) {
			char ch = s.charAt(i);
			if ((ch >= '0' && ch <= '9') || ch == '.' || ch == ',') ss[ii++] = ch;
			else if (ch == '-' || ch == '(') b++;
		}
		s = new String(ss, 0, ii);
		if (b == 1) s = "-" + s;
		return s;
    }

	/**
	* Allow to convert an object.
	* @param o object to convert
	* @param type conversion type selected or calculated from the object (<i>STRING</i>,<i>DATE</i>, <i>NUMBER</i>,<i>BOOLEAN</i>)
	* @return a new object.
	*/
    public static final Object convert(Object o, int type) {
		if (o == null) return o;
		switch (type) {
			case PVConvert.STRING_CASE_OFF:
				return o.toString().toLowerCase();
			case PVConvert.STRING:
				return o.toString();
			case PVConvert.DATE:
				try {
					if (o instanceof Date) return o;
					return DateFormat.getDateInstance(DateFormat.SHORT, PVConvert.m_locale).parse(o.toString());
				} catch (Exception ex) {return null;}
			case PVConvert.NUMBER_ANY:
				if (o instanceof Number) return o;
				o = number(o.toString());
			case PVConvert.NUMBER:
				if (o instanceof Number) return o;
				try { return NumberFormat.getInstance(PVConvert.m_locale).parse(o.toString());}
				catch (Exception d) {return null;}
			case PVConvert.BOOLEAN:
				if (o instanceof Boolean) return o;
				o = o.toString();
				return ((String)o).equalsIgnoreCase("true") || ((String)o).equalsIgnoreCase("false") ? new Boolean((String)o) : null;
		}
		return o.toString(); //default string conversion
    }

	/**
	* Creates a <i>Vector</i> from a <i>String</i> using columns (<i>Vector</i> ) and rows (<i>String</i>).
	* @param data String used as local data storage
	* @param format object column format (String / int[]).
	* @param dateFormat format object column date
	* @param cell character separator for columns (default: "\a")
	* @param row character separator for rows
	* @return a <i>Vector</i> from a <i>String</i> using columns ( <i>Vector</i> ) and rows (<i>String</i>).
	*/
	public final static Vector toVector(String data, Object format, String dateFormat, char cell, char row) {
		int  c, r, cEnd, rEnd, cCount, sLen;
		if (cell == 0) cell = '\u0007'; //Beep

		Vector d = new Vector();
		if (data == null) return d;

		sLen = data.length();
		int[] f = null;
		if (format instanceof int[]) f = (int[])format;
		if (format instanceof String) { //convert the types
			c = ((String)format).length();
			f = new int[c];
			while (c-- > 0)
				switch (((String)format).charAt(c)) {
					case 's':
						f[c] = java.sql.Types.SMALLINT;
						break;
					case 'i':
						f[c] = java.sql.Types.INTEGER;
						break;
					case 'l':
						f[c] = java.sql.Types.BIGINT;
						break;
					case 'f':
						f[c] = java.sql.Types.FLOAT;
						break;
					case 'd':
						f[c] = java.sql.Types.DOUBLE;
						break;
					case 'b':
						f[c] = java.sql.Types.BIT;
						break;
					case 'D':
						f[c] = java.sql.Types.DATE;
						break;
				}
		}
		if (f == null) f = new int[0];

		r = 0;
		do {
			cCount = 0; //column index within the row
			cEnd = r;
			rEnd = row == 0 ? sLen : data.indexOf(row, r);
			c = r - 1;
			if (rEnd < 0) rEnd = sLen;
			Vector  rr = new Vector();

			while (++c < rEnd || (c == rEnd && cEnd < rEnd)) {
				cEnd = data.indexOf(cell, c);
				if (cEnd < 0 || cEnd > rEnd) cEnd = rEnd;
				String cse = data.substring(c, cEnd);

				Object  obj  = cse;
				if (f.length > cCount)
					try {
						int type = f[cCount];
						// numeric types: BIGINT or codes 2..9
						if ((type == Types.BIGINT) || (type >= 2 && type <= 9)) {
							cse = number(cse);
							switch (type) {
								case Types.SMALLINT:
									obj = new Short(cse);
									break;
								case Types.INTEGER:
									obj = new Integer(cse);
									break;
								case Types.BIGINT:
									obj = new Long(cse);
									break;
								case Types.FLOAT:
									obj = new Float(cse);
									break;
								default:
									obj = new Double(cse);
									break;
							}
						}
						else if (type == Types.BIT) obj = convert(cse, PVConvert.BOOLEAN);
						else if (type >= 88 && type <= 93) obj = toDate(cse, dateFormat);
					}
					catch (Exception nf) {
					}
				rr.addElement(obj);
				c=cEnd;
				cCount++;
			}
			r = rEnd + 1;
			if (row != 0) d.addElement(rr);
			else d = rr;
		} while (r < sLen);
		return d;
    }

	/**
	* Extracts a <i>String</i> from the object column (<i>Vector</i> ) and rows (<i>String</i>).
	* @param data local data storage
	* @param dateFormat format object column date
	* @param cell character separator for columns (default: "\a")
	* @param row character separator for rows
	* @return a <i>String</i> from a <i>Vector</i> using columns ( <i>Vector</i> ) and rows (<i>String</i>).
	*/
	public final static String toString(Vector data, String dateFormat, char cell, char row) {
		int  iSize0 = 0, iSize, c, r;
		String s = "";
		if (cell == 0) cell = '\u0007'; //Beep
		if (data == null) return s;

		r = 0;
		while (true) {
			Object  d;
			iSize0 = data.size();
			d = row != 0 && iSize0 > 0 ? data.elementAt(r) : data;
			c = -1;
			if (!(d instanceof Vector)) return s;
			Vector rr = (Vector)d;
			iSize = rr.size();
			while (++c < iSize) {
				try {
					if ((d = rr.elementAt(c)) != null) {
						if (d instanceof Date) d = PVConvert.toString((Date)d, dateFormat);
						s += d.toString();
					}
				}
				catch (Exception ex) {}
				if (c + 1 < iSize) s += cell;
			}
			if (row == 0 || ++r >= iSize0) return s;
			s += row;
		}
    }

	//**************************************
	// date
	//**************************************
    /**
	 * Converts a <i>Date</i> in string according to <i>format</i> or <i>locale</i> if <i>format</i> is null.
	 * This method can be used to convert a date value to a string.
	 * @param date java.<i>util.Date</i>.
	 * @param format string. The pattern describing the date and time format
	 * @return a <i>String</i> representation.
	 */
    public final static String toString(Date date, String format) {
		if (date != null) try {
			if (format == null) return DateFormat.getDateInstance(DateFormat.SHORT, PVConvert.m_locale).format(date);
			SimpleDateFormat f = new SimpleDateFormat(format);
			f.setTimeZone(TimeZone.getDefault());
			return f.format(date);
		}
		catch (Exception ex) {}
		return "";
    }

	/**
	 * Converts a <i>String</i> in data according to <i>format</i> or locale if <i>format</i> is null.
	 * This method can be used to convert a string value to a data.
	 * @param date string to convert
	 * @param format string. The pattern describing the date and time format
	 * @return a <i>java.util.Date</i> representation, or null if it cannot be converted.
	 */
    public final static Date toDate(String date, String format) {
		Date d = null;
		if (date != null && date.length() > 1) try {
			if (format != null) {
				SimpleDateFormat f = new SimpleDateFormat(format);
				f.setTimeZone(TimeZone.getDefault());
				d = f.parse(date);
			}
			else d = (Date)convert(date, PVConvert.DATE);
		}
		catch (Exception ex) {}
		return d;
    }
}
