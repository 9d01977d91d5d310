package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Fills label text: each &lt;NAME&gt; or &lt;NAME:format&gt; tag whose name is a key of
 * ChartCore.Environment is replaced by that value, formatted.
 */
public class LabelFormatter
{
	/**
	 * Replaces the keyword tags of format. Numbers take a DecimalFormat pattern ("0.00", "+0")
	 * or "C" for currency, dates a SimpleDateFormat pattern; other values print as they are.
	 * Tags with an unknown name and all other text are kept.
	 */
	public static String replaceKeywords(String format)
	{
		if (format == null)
			return "";
		StringBuffer sb = new StringBuffer();
		int i = 0, start, end;
		while ((start = format.indexOf(DefaultConstants.TAG_START, i)) >= 0
			&& (end = format.indexOf(DefaultConstants.TAG_END, start)) > 0)
		{
			String name = format.substring(start + 1, end), fmt = null;
			int sep = name.indexOf(DefaultConstants.FORMAT_SEPARATOR);
			if (sep >= 0)
			{
				fmt = name.substring(sep + 1);
				name = name.substring(0, sep);
			}
			Object value = ChartCore.Environment.get(name);
			sb.append(format.substring(i, start));
			// an unknown tag is kept, and the search goes on after its '<'
			if (value == null)
			{
				sb.append(DefaultConstants.TAG_START);
				i = start + 1;
				continue;
			}
			sb.append(format(value, fmt));
			i = end + 1;
		}
		sb.append(format.substring(i));
		return sb.toString();
	}

	static String format(Object value, String fmt)
	{
		try
		{
			if (value instanceof Number)
				return number(((Number)value).doubleValue(), fmt);
			if (value instanceof Date)
			{
				DateFormat df = fmt == null || fmt.length() == 0 ? DateFormat.getDateTimeInstance() : new SimpleDateFormat(fmt);
				return df.format((Date)value);
			}
		}
		catch (IllegalArgumentException e)
		{
			// a pattern still being typed in an editor: show the value unformatted
		}
		return value.toString();
	}

	/**
	 * Formats v with a DecimalFormat pattern, "C" for currency, or the default number format
	 * when pattern is null or empty. A pattern starting with '+' signs both ways ("+0" gives +5
	 * and -5). NaN gives the missing-data text.
	 */
	public static String number(double v, String pattern)
	{
		if (v != v)
			return DefaultConstants.D_MISSING_STRING;
		NumberFormat nf;
		if (pattern == null || pattern.length() == 0)
			nf = NumberFormat.getInstance();
		else if (pattern.equalsIgnoreCase("C"))
			nf = NumberFormat.getCurrencyInstance();
		else if (pattern.charAt(0) == '+' && pattern.indexOf(';') < 0)
			nf = new DecimalFormat(pattern + ";-" + pattern.substring(1));
		else
			nf = new DecimalFormat(pattern);
		return nf.format(v);
	}
}
