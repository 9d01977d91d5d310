package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVConvert;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Masked date field on JPVEdit: day, month and year segments joined by m_chSep. A typed digit
 * fills the segment under the caret, a letter picks a month by name, Up and Down ((char)1 and
 * (char)2, from JPVEdit or a spin) step the segment, Backspace and Delete empty the field. A key
 * that would make an impossible date is refused. The value is a java.util.Date, null while the
 * field is empty.
 */
public class JPVDate extends JPVEdit
{
	// flags: bit 13, the order and the separator follow the locale's short date format
	int m_4 = 0x2000;
	// the format, in 3-bit fields: bits 0-2 day digits, 3-5 year digits, 6-8 month (1-2 digits,
	// 3 short name, 4 full name), 9-11 order: the year's position times 2, plus 1 when the month
	// comes before the day. The long form 0x418e2 is dd-MMM-yyyy; the bits above 11 are not read.
	int m_5 = 0xaa2;
	char m_chSep = '/';
	Date m_date;    // the date the text is built from

	public JPVDate(Date d, boolean useLAF)
	{
		super(null, useLAF);
		m_date = d;
		updateLocale(null);
	}

	/** Takes the order and the separator from l's short date format while m_4 bit 13 is set. */
	public void updateLocale(Locale l)
	{
		if ((m_4 & 0x2000) != 0)
		{
			String p = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, l == null ? getLocale() : l)).toPattern();
			int y = p.indexOf('y'), m = p.indexOf('M'), d = p.indexOf('d'), i = 0;
			m_5 = m_5 & ~0xe00 | ((y > m ? 1 : 0) + (y > d ? 1 : 0)) << 10 | (m < d ? 0x200 : 0);
			while (i < p.length() && (Character.isLetter(p.charAt(i)) || p.charAt(i) == ' '))
				i++;
			if (i < p.length())
				m_chSep = p.charAt(i);
		}
		setText(buildText());
	}

	/** The Calendar field at segment i. */
	int kind(int i)
	{
		int o = m_5 >> 9 & 7, y = o >> 1;
		return i == y ? Calendar.YEAR : (i < y ? i : i - 1) == ((o & 1) != 0 ? 0 : 1) ? Calendar.MONTH : Calendar.DATE;
	}

	int width(int k)
	{
		return m_5 >> (k == Calendar.DATE ? 0 : k == Calendar.YEAR ? 3 : 6) & 7;
	}

	/** The SimpleDateFormat pattern of m_5 and m_chSep. */
	String pattern()
	{
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < 3; i++)
		{
			int k = kind(i);
			if (i > 0)
				b.append(m_chSep);
			for (int w = width(k); w > 0; w--)
				b.append(k == Calendar.YEAR ? 'y' : k == Calendar.MONTH ? 'M' : 'd');
		}
		return b.toString();
	}

	String buildText()
	{
		return m_date == null ? "" : PVConvert.toString(m_date, pattern());
	}

	/** The date the text shows, or null. */
	public Object getValue()
	{
		Date d = PVConvert.toDate(text, pattern());
		return d != null && PVConvert.toString(d, pattern()).equalsIgnoreCase(text) ? d : null;
	}

	/** A Date, null, or a text in this field's format. */
	public void setValue(Object o)
	{
		if (o != null && !(o instanceof Date))
		{
			setText(o.toString());
			o = getValue();
		}
		m_date = (Date)o;
		setText(buildText());
	}

	int start(int i)
	{
		int s = 0;
		while (i-- > 0)
			s = text.indexOf(m_chSep, s) + 1;
		return s;
	}

	int end(int s)
	{
		int e = text.indexOf(m_chSep, s);
		return e < 0 ? text.length() : e;
	}

	static boolean valid(Calendar c, int k, int n)
	{
		Calendar t = (Calendar)c.clone();
		t.setLenient(false);
		t.set(k, n);
		try
		{
			t.getTime();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Shows c and puts the caret at offset o of segment i, or at the next segment. */
	boolean set(Calendar c, int i, int o, boolean next)
	{
		m_date = c.getTime();
		setText(buildText());
		int s = start(i), p = next ? (i < 2 ? start(i + 1) : text.length()) : Math.min(s + o, end(s));
		select(p, p);
		return true;
	}

	protected boolean filterChar(char ch)
	{
		if (ch == 8 || ch == 127)
		{
			m_date = null;
			setText("");
			return true;
		}
		if (ch > 2 && ch < ' ')
			return false;
		Date d = (Date)getValue();
		if (d == null && ch > 2 && (ch < '0' || ch > '9'))
			return true;
		Calendar c = new GregorianCalendar();
		if (d != null)
			c.setTime(d);
		// an empty field starts from today
		m_date = c.getTime();
		setText(buildText());
		if (d == null && ch <= 2)
			return true;
		int i = 0, p;
		for (p = 0; p < caretPos && p < text.length(); p++)
			if (text.charAt(p) == m_chSep)
				i++;
		int s = start(i), e = end(s), o = caretPos - s, k = kind(i);
		if (ch <= 2)
		{
			c.add(k, ch == 1 ? 1 : -1);
			return set(c, i, o, false);
		}
		if (o >= e - s && i < 2 && ch >= '0' && ch <= '9')
		{
			// at a segment's end a digit goes into the next one
			s = start(++i);
			e = end(s);
			o = 0;
			k = kind(i);
		}
		boolean name = k == Calendar.MONTH && width(k) > 2;
		if (ch == m_chSep && !name && o > 0)
		{
			// a separator after a segment's first digits ends it: they are its value
			int n = Integer.parseInt(text.substring(s, s + o)) - (k == Calendar.MONTH ? 1 : 0);
			if (!valid(c, k, n))
				return true;
			c.set(k, n);
			return set(c, i, 0, true);
		}
		if (ch >= '0' && ch <= '9' && !name && o < e - s)
		{
			String t = text.substring(s, e), z = "000000000".substring(0, t.length() - 1);
			// the first digit of a segment tries ch0.., ch0..1, then 0..ch, which completes it
			String[] v = o == 0 ? new String[] {ch + z, ch + z.substring(1) + '1', z + ch}
				: new String[] {t.substring(0, o) + ch + t.substring(o + 1)};
			for (int j = 0; j < v.length; j++)
			{
				int n = Integer.parseInt(v[j]) - (k == Calendar.MONTH ? 1 : 0);
				if (valid(c, k, n))
				{
					c.set(k, n);
					return set(c, i, o + 1, j == 2 || o + 1 == t.length());
				}
			}
		}
		if (name && Character.isLetter(ch))
			for (int j = 1; j <= 12; j++)
			{
				int n = (c.get(k) + j) % 12;
				String t = PVConvert.toString(new GregorianCalendar(2000, n, 1).getTime(), width(k) > 3 ? "MMMM" : "MMM");
				if (t.length() > 0 && Character.toUpperCase(t.charAt(0)) == Character.toUpperCase(ch) && valid(c, k, n))
				{
					c.set(k, n);
					return set(c, i, 0, false);
				}
			}
		return true;
	}
}
