/*
 * Date field subclass that overrides inherited settings, uses '-' as separator, then rebuilds its
 * text.
 */
package com.lorvotor.ui.jfcx;

import java.util.Date;

public class JPVDateLong extends JPVDate
{
	public JPVDateLong(Date d, boolean bLAF)
	{
		super(d, bLAF);
		m_5 = 0x418e2;
		m_4 &= 0xffffdfff;
		m_chSep = '-';
		// Text is rebuilt after changing the settings.
		text = buildText();
	}

	public JPVDateLong(Date d)
	{
		this(d, true);
	}

	public JPVDateLong()
	{
		this(null);
	}
}
