package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVUtility;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * JPVDate with a drop-down button at its right edge: a press on it opens a JPVCalendar below the
 * field, and the day picked there becomes the value. The calendar closes on the pick, on another
 * press of the button, or when the field loses the focus.
 */
public class JPVDatePlus extends JPVDate
{
	transient JPVCalendar m_cal;
	transient JWindow m_win;

	public JPVDatePlus(Date d, boolean useLAF)
	{
		super(d, useLAF);
	}

	int butW()
	{
		return Math.min(getHeight(), 18);
	}

	/** The text area leaves the button out. */
	protected Rectangle myRect()
	{
		Rectangle r = super.myRect();
		r.width -= butW();
		return r;
	}

	boolean isOpen()
	{
		return m_win != null && m_win.isVisible();
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int w = butW(), x = getWidth() - w, h = getHeight(), cx = x + w / 2, cy = h / 2;
		Color c = getLAF_Colors() ? UIManager.getColor("ComboBox.buttonBackground") : null;
		g.setColor(c != null ? c : Color.lightGray);
		g.fill3DRect(x, 0, w, h, !isOpen());
		g.setColor(isEnabled() ? Color.black : Color.gray);
		g.fillPolygon(new int[] {cx - 4, cx + 4, cx}, new int[] {cy - 2, cy - 2, cy + 2}, 3);
	}

	protected void processEvent(AWTEvent e)
	{
		super.processEvent(e);
		if (e.getID() == MouseEvent.MOUSE_PRESSED && ((MouseEvent)e).getX() >= getWidth() - butW() && isEnabled())
		{
			if (isOpen())
				close();
			else
				open();
		}
	}

	void open()
	{
		if (m_win == null)
		{
			m_cal = new JPVCalendar(getLAF_Colors());
			m_cal.addActionListener(this);
			m_win = new JWindow(PVUtility.parent(this, null, false));
			// clicks in the calendar leave the focus in the field
			m_win.setFocusableWindowState(false);
			m_win.getContentPane().add(m_cal);
		}
		m_cal.setDate((Date)getValue());
		Point p = getLocationOnScreen();
		Rectangle r = new Rectangle(p.x, p.y + getHeight(), m_cal.getPreferredSize().width, m_cal.getPreferredSize().height);
		PVUtility.screen(this, r);
		m_win.setBounds(r);
		m_win.setVisible(true);
		repaint();
	}

	void close()
	{
		if (isOpen())
			m_win.setVisible(false);
		repaint();
	}

	/** A day picked in the calendar becomes the value; other actions go to JPVEdit. */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() != m_cal)
		{
			super.actionPerformed(e);
			return;
		}
		close();
		String old = text;
		setValue(m_cal.getDate());
		if (!old.equals(text))
			fireChange();
	}

	protected void onLostFocus()
	{
		close();
	}

	public void removeNotify()
	{
		close();
		if (m_win != null)
		{
			m_win.dispose();
			m_win = null;
			m_cal = null;
		}
		super.removeNotify();
	}
}
