package com.lorvotor.ui.util;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * One calendar day's data: its whole text, the item lines it splits into, and the first line a
 * day cell shows.
 */
public class CalDay implements Serializable
{
	public int m_count;
	public int m_first;
	String m_text;
	String[] m_items;

	public CalDay(String text)
	{
		m_text = text;
		StringTokenizer t = new StringTokenizer(text, "\r\n");
		m_items = new String[m_count = t.countTokens()];
		for (int i = 0; i < m_count; i++)
			m_items[i] = t.nextToken();
	}

	/** Item line i, or null outside the lines. */
	public String itemAt(int i)
	{
		return i >= 0 && i < m_count ? m_items[i] : null;
	}

	public String toString()
	{
		return m_text;
	}
}
