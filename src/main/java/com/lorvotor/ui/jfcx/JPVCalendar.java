package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.CalDay;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Month calendar: m_iNum months in a grid, arrows and a month/year list to move between pages, a
 * day picked with the mouse or the keys (Left/Right a day, Up/Down a week, PageUp/PageDown a
 * month), each pick fired to the action listeners. A day cell shows a scrolling list of the item
 * lines given with setDayText; the mouse wheel scrolls it.
 * Hit codes: a day is year << 9 | month << 5 | day (bits 0-22); PREV and NEXT are the arrows,
 * TITLE plus the block a month title, LIST plus the month index a list entry; 0 is nothing.
 */
public class JPVCalendar extends JComponent implements Serializable
{
	static final int PREV = 0x1000000, NEXT = 0x2000000, TITLE = 0x4000000, LIST = 0x8000000;

	int m_iCurM;        // current month: year * 12 + month
	int m_iNum = 1;     // months shown; the page starts at m_iCurM / m_iNum * m_iNum
	int m_iSel;         // the selected day's hit code, 0 for none
	// style: bits 0-5 item-line height, 0x10000 items laid out from the bottom of the cell,
	// 0x80000 a JPV2Calendar reports item lines rather than the whole day text
	int m_3 = 14;
	int m_4;            // state: bit 0 list open, bit 1 LAF off, bit 2 list ends on release, bit 24 hitTest records m_iLSel
	int m_iList, m_iListB;  // first month of the open list, and the block it covers
	int m_iLSel;        // y of the last hit on an item line
	int m_hit;          // last hit code
	int m_iCTop;        // top of the item area in the hit cell, plus 2
	int m_iCNum;        // item lines visible in a cell
	Hashtable m_days = new Hashtable();
	transient ActionListener m_aLs;

	// layout: inner area, columns, block size, font, title, header and cell sizes
	transient Rectangle m_r;
	transient int m_cols, m_bw, m_bh, m_fh, m_th, m_hh, m_cw, m_ch;

	public JPVCalendar(boolean useLAF)
	{
		if (!useLAF)
			m_4 |= 2;
		setOpaque(true);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		setDate(new Date());
		m_iSel = 0;
		updateUI();
	}

	public void updateUI()
	{
		super.updateUI();
		boolean laf = (m_4 & 2) == 0;
		Font f = laf ? UIManager.getFont("Table.font") : null;
		setFont(f != null ? f : new Font("SansSerif", 0, 12));
		setBackground(color("Table.background", Color.white));
		setForeground(color("Table.foreground", Color.black));
		setBorder(laf && UIManager.getBorder("ScrollPane.border") != null ? UIManager.getBorder("ScrollPane.border")
			: BorderFactory.createLineBorder(Color.gray));
	}

	Color color(String key, Color c)
	{
		Color l = (m_4 & 2) == 0 ? UIManager.getColor(key) : null;
		return l != null ? l : c;
	}

	public void addActionListener(ActionListener l)
	{
		m_aLs = AWTEventMulticaster.add(m_aLs, l);
	}

	public void removeActionListener(ActionListener l)
	{
		m_aLs = AWTEventMulticaster.remove(m_aLs, l);
	}

	/** The selected day, or null. */
	public Date getDate()
	{
		return m_iSel == 0 ? null : new GregorianCalendar(m_iSel >> 9, m_iSel >> 5 & 15, m_iSel & 31).getTime();
	}

	/** Selects d (none for null) and shows its month, without firing. */
	public void setDate(Date d)
	{
		m_iSel = 0;
		if (d != null)
		{
			Calendar c = new GregorianCalendar();
			c.setTime(d);
			m_iSel = code(c);
			m_iCurM = c.get(Calendar.YEAR) * 12 + c.get(Calendar.MONTH);
		}
		repaint();
	}

	/** Gives the day of d its item lines, one a line of text; null or "" clears them. */
	public void setDayText(Date d, String text)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(d);
		Integer key = new Integer(code(c));
		if (text == null || text.length() == 0)
			m_days.remove(key);
		else
			m_days.put(key, new CalDay(text));
		repaint();
	}

	boolean isListOpened()
	{
		return (m_4 & 1) != 0;
	}

	/** The day of a day hit code, or null. */
	CalDay calDay(int hit)
	{
		return hit > 0 && hit < PREV ? (CalDay)m_days.get(new Integer(hit)) : null;
	}

	static int code(Calendar c)
	{
		return c.get(Calendar.YEAR) << 9 | c.get(Calendar.MONTH) << 5 | c.get(Calendar.DATE);
	}

	int page()
	{
		return m_iCurM / m_iNum * m_iNum;
	}

	int cols()
	{
		return m_iNum < 4 ? m_iNum : (int)Math.ceil(Math.sqrt(m_iNum));
	}

	/** Cells before the first of month mi, and the month's day count in the high half. */
	int lead(int mi)
	{
		Calendar c = new GregorianCalendar(mi / 12, mi % 12, 1);
		int first = Calendar.getInstance(getLocale()).getFirstDayOfWeek();
		return (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7 | c.getActualMaximum(Calendar.DATE) << 16;
	}

	void measure()
	{
		Insets in = getInsets();
		m_r = new Rectangle(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		m_fh = getFontMetrics(getFont()).getHeight();
		m_cols = cols();
		m_bw = m_r.width / m_cols;
		m_bh = m_r.height / ((m_iNum + m_cols - 1) / m_cols);
		m_th = m_fh + 4;
		m_hh = m_fh + 2;
		m_cw = m_bw / 7;
		m_ch = (m_bh - m_th - m_hh) / 6;
	}

	int listRows()
	{
		return Math.max(1, (m_bh - m_th) / m_fh);
	}

	Rectangle listRect()
	{
		return new Rectangle(m_r.x + m_iListB % m_cols * m_bw + m_bw / 6,
			m_r.y + m_iListB / m_cols * m_bh + m_th, m_bw * 2 / 3, listRows() * m_fh);
	}

	/**
	 * The hit code at x, y. With bSet it is kept in m_hit, and a day hit sets m_iCTop and m_iCNum
	 * for its cell; while m_4 bit 24 is set, a hit on the cell's item lines also puts y in m_iLSel.
	 */
	int hitTest(int x, int y, boolean bSet)
	{
		measure();
		int hit = 0, b, h = m_3 & 63;
		if (isListOpened())
		{
			Rectangle l = listRect();
			if (l.contains(x, y))
				hit = LIST | m_iList + (y - l.y) / m_fh;
		}
		else if (m_cw > 0 && m_ch > 0 && m_r.contains(x, y) && (x - m_r.x) / m_bw < m_cols
			&& (b = (y - m_r.y) / m_bh * m_cols + (x - m_r.x) / m_bw) < m_iNum)
		{
			int bx = m_r.x + b % m_cols * m_bw, by = m_r.y + b / m_cols * m_bh, mi = page() + b;
			int cx = x - bx, cy = y - by - m_th - m_hh, row = cy / m_ch, col = cx / m_cw;
			int lead = lead(mi), d = row * 7 + col - (lead & 0xffff) + 1;
			if (y - by < m_th)
				hit = b == 0 && cx < m_th ? PREV : b == m_cols - 1 && cx >= m_bw - m_th ? NEXT : TITLE | b;
			else if (cy >= 0 && row < 6 && col < 7 && d >= 1 && d <= lead >> 16)
			{
				hit = mi / 12 << 9 | mi % 12 << 5 | d;
				if (bSet)
				{
					m_iCTop = by + m_th + m_hh + row * m_ch + m_fh + 2;
					m_iCNum = h > 0 ? (m_ch - m_fh) / h : 0;
					if ((m_4 & 0x1000000) != 0 && y < m_iCTop - 2 + m_iCNum * h)
						m_iLSel = y;
				}
			}
		}
		if (bSet)
			m_hit = hit;
		return hit;
	}

	/** Selects a day hit code, moves to its month and fires it as the modifiers. */
	void select(int hit)
	{
		m_iSel = hit;
		m_iCurM = (hit >> 9) * 12 + (hit >> 5 & 15);
		if (m_aLs != null)
			m_aLs.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null, hit));
	}

	protected void processMouseEvent(MouseEvent e)
	{
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_RELEASED && (m_4 & 4) != 0)
		{
			// the list a press ended closes on its release, so the press still sees it open
			m_4 &= ~5;
			repaint();
		}
		if (e.getID() != MouseEvent.MOUSE_PRESSED || !isEnabled())
			return;
		requestFocus();
		int hit = hitTest(e.getX(), e.getY(), true);
		if (isListOpened())
		{
			m_4 |= 4;
			if ((hit & LIST) != 0)
				m_iCurM = hit & 0xffffff;
		}
		else if (hit == PREV || hit == NEXT)
			m_iCurM += hit == PREV ? -m_iNum : m_iNum;
		else if ((hit & TITLE) != 0)
		{
			m_4 |= 1;
			m_iListB = hit & 0xff;
			m_iList = page() + m_iListB - listRows() / 2;
		}
		else if (hit != 0)
			select(hit);
		repaint();
	}

	protected void processMouseWheelEvent(MouseWheelEvent e)
	{
		CalDay day = calDay(hitTest(e.getX(), e.getY(), true));
		if (day == null || day.m_count <= m_iCNum)
		{
			super.processMouseWheelEvent(e);
			return;
		}
		day.m_first = Math.max(0, Math.min(day.m_count - m_iCNum, day.m_first + e.getWheelRotation()));
		repaint();
	}

	protected void processKeyEvent(KeyEvent e)
	{
		super.processKeyEvent(e);
		if (e.getID() != KeyEvent.KEY_PRESSED || e.isConsumed())
			return;
		int k = e.getKeyCode(), f = Calendar.DATE;
		int n = k == KeyEvent.VK_LEFT ? -1 : k == KeyEvent.VK_RIGHT ? 1 : k == KeyEvent.VK_UP ? -7 : k == KeyEvent.VK_DOWN ? 7 : 0;
		if (k == KeyEvent.VK_PAGE_UP || k == KeyEvent.VK_PAGE_DOWN)
		{
			f = Calendar.MONTH;
			n = k == KeyEvent.VK_PAGE_UP ? -1 : 1;
		}
		if (isListOpened())
		{
			if (k == KeyEvent.VK_ESCAPE)
				m_4 &= ~1;
		}
		else if (n != 0)
		{
			Calendar c = m_iSel != 0 ? new GregorianCalendar(m_iSel >> 9, m_iSel >> 5 & 15, m_iSel & 31)
				: new GregorianCalendar(m_iCurM / 12, m_iCurM % 12, 1);
			c.add(f, n);
			select(code(c));
		}
		else
			return;
		e.consume();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		FontMetrics fm = getFontMetrics(getFont());
		Insets in = getInsets();
		int c = cols(), fh = fm.getHeight();
		return new Dimension(c * 7 * (fm.stringWidth("000") + 4) + in.left + in.right,
			(m_iNum + c - 1) / c * (2 * fh + 6 + 6 * (fh + 4)) + in.top + in.bottom);
	}

	protected void paintComponent(Graphics g)
	{
		measure();
		if (isOpaque())
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (m_cw <= 0 || m_ch <= 0)
			return;
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		DateFormatSymbols sy = new DateFormatSymbols(getLocale());
		Color sel = color("Table.selectionBackground", new Color(0x000080));
		Color selFore = color("Table.selectionForeground", Color.white);
		Color grid = color("Table.gridColor", Color.lightGray);
		int first = Calendar.getInstance(getLocale()).getFirstDayOfWeek(), a = fm.getAscent();
		for (int b = 0; b < m_iNum; b++)
		{
			int bx = m_r.x + b % m_cols * m_bw, by = m_r.y + b / m_cols * m_bh, mi = page() + b;
			int lead = lead(mi), d, t = m_th / 2;
			g.setColor(sel);
			g.fillRect(bx, by, m_bw, m_th);
			g.setColor(selFore);
			String s = sy.getMonths()[mi % 12] + " " + mi / 12;
			g.drawString(s, bx + (m_bw - fm.stringWidth(s)) / 2, by + 2 + a);
			if (b == 0)
				g.fillPolygon(new int[] {bx + t - 3, bx + t + 2, bx + t + 2}, new int[] {by + t, by + t - 5, by + t + 5}, 3);
			if (b == m_cols - 1)
				g.fillPolygon(new int[] {bx + m_bw - t + 3, bx + m_bw - t - 2, bx + m_bw - t - 2},
					new int[] {by + t, by + t - 5, by + t + 5}, 3);
			g.setColor(getForeground());
			for (d = 0; d < 7; d++)
			{
				s = sy.getShortWeekdays()[(first - 1 + d) % 7 + 1];
				s = s.length() > 2 ? s.substring(0, 2) : s;
				g.drawString(s, bx + d * m_cw + (m_cw - fm.stringWidth(s)) / 2, by + m_th + a);
			}
			for (d = 1; d <= lead >> 16; d++)
			{
				int c = d - 1 + (lead & 0xffff), x = bx + c % 7 * m_cw, y = by + m_th + m_hh + c / 7 * m_ch;
				int code = mi / 12 << 9 | mi % 12 << 5 | d;
				g.setColor(code == m_iSel ? sel : grid);
				if (code == m_iSel)
					g.fillRect(x, y, m_cw, m_ch);
				else
					g.drawRect(x, y, m_cw - 1, m_ch - 1);
				g.setColor(code == m_iSel ? selFore : getForeground());
				s = String.valueOf(d);
				g.drawString(s, x + m_cw - 3 - fm.stringWidth(s), y + 1 + a);
				paintItems(g, calDay(code), x, y, fm);
			}
		}
		if (isListOpened())
			paintList(g, fm, sy, sel, selFore);
	}

	/** Item lines from the top of the item area, or from its bottom while they do not fill it. */
	void paintItems(Graphics g, CalDay day, int x, int y, FontMetrics fm)
	{
		int h = m_3 & 63, n = h > 0 ? (m_ch - m_fh) / h : 0;
		if (day == null || n <= 0)
			return;
		int off = (m_3 & 0x10000) != 0 && day.m_count < n ? n - day.m_count : -day.m_first;
		Graphics c = g.create(x + 1, y + m_fh, m_cw - 2, n * h);
		for (int s = 0; s < n; s++)
		{
			String t = day.itemAt(s - off);
			if (t != null)
				c.drawString(t, 1, s * h + (h + fm.getAscent() - fm.getDescent()) / 2);
		}
		c.dispose();
	}

	void paintList(Graphics g, FontMetrics fm, DateFormatSymbols sy, Color sel, Color selFore)
	{
		Rectangle l = listRect();
		g.setColor(getBackground());
		g.fillRect(l.x, l.y, l.width, l.height);
		for (int i = 0, mi = m_iList; i < listRows(); i++, mi++)
		{
			g.setColor(mi == m_iCurM ? sel : getBackground());
			g.fillRect(l.x, l.y + i * m_fh, l.width, m_fh);
			g.setColor(mi == m_iCurM ? selFore : getForeground());
			String s = sy.getMonths()[mi % 12] + " " + mi / 12;
			g.drawString(s, l.x + (l.width - fm.stringWidth(s)) / 2, l.y + i * m_fh + fm.getAscent());
		}
		g.setColor(getForeground());
		g.drawRect(l.x, l.y, l.width - 1, l.height - 1);
	}
}
