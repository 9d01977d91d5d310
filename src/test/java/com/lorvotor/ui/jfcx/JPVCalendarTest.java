package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class JPVCalendarTest {

	static Date date(int y, int m, int d) {
		return new GregorianCalendar(y, m - 1, d).getTime();
	}

	/** A calendar without LAF or border, US week, on March 2024 (the 1st is a Friday). */
	static <T extends JPVCalendar> T cal(T c, List<ActionEvent> events) {
		c.setLocale(Locale.US);
		c.setBorder(null);
		c.setSize(280, 600);
		c.setDate(date(2024, 3, 10));
		c.addActionListener(events::add);
		c.measure();
		return c;
	}

	/** A click: the press, then the release. */
	static void press(JPVCalendar c, int x, int y) {
		for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED})
			c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/** Top of the cell of March day d (lead 5 cells), plus dy. */
	static void pressDay(JPVCalendar c, int d, int dy) {
		int i = d - 1 + 5;
		press(c, i % 7 * c.m_cw + c.m_cw / 2, c.m_th + c.m_hh + i / 7 * c.m_ch + dy);
	}

	static void key(JPVCalendar c, int code) {
		c.processKeyEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	@Test
	void pickDayAndNavigate() {
		List<ActionEvent> ev = new ArrayList<>();
		JPVCalendar c = cal(new JPVCalendar(false), ev);
		pressDay(c, 15, 3);
		assertEquals(date(2024, 3, 15), c.getDate());
		assertEquals(1, ev.size());
		assertEquals(2024 << 9 | 2 << 5 | 15, ev.get(0).getModifiers());
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		c.paint(img.getGraphics());                      // the picked cell is filled with the selection colour
		assertEquals(0x000080, img.getRGB(19 % 7 * c.m_cw + 2, c.m_th + c.m_hh + 19 / 7 * c.m_ch + c.m_ch - 3) & 0xffffff);

		press(c, 3, 3);                                  // previous arrow
		assertEquals(2024 * 12 + 1, c.m_iCurM);
		press(c, c.getWidth() - 3, 3);                   // next arrow, twice
		press(c, c.getWidth() - 3, 3);
		assertEquals(2024 * 12 + 3, c.m_iCurM);
		assertEquals(1, ev.size());                      // moving pages selects nothing
		key(c, KeyEvent.VK_RIGHT);
		key(c, KeyEvent.VK_DOWN);
		key(c, KeyEvent.VK_PAGE_DOWN);
		assertEquals(date(2024, 4, 23), c.getDate());
		assertEquals(2024 * 12 + 3, c.m_iCurM);
		key(c, KeyEvent.VK_PAGE_UP);
		key(c, KeyEvent.VK_LEFT);
		key(c, KeyEvent.VK_UP);
		assertEquals(date(2024, 3, 15), c.getDate());
		assertEquals(7, ev.size());
	}

	@Test
	void monthListMovesThere() {
		List<ActionEvent> ev = new ArrayList<>();
		JPVCalendar c = cal(new JPVCalendar(false), ev);
		press(c, c.getWidth() / 2, 3);                   // the title opens the list
		assertTrue(c.isListOpened());
		java.awt.Rectangle l = c.listRect();
		int rows = c.listRows(), pick = rows / 2 + 2;    // the current month is in the middle
		assertEquals(2024 * 12 + 2 - rows / 2, c.m_iList);
		press(c, l.x + 5, l.y + pick * c.m_fh + 2);
		assertFalse(c.isListOpened());
		assertEquals(2024 * 12 + 4, c.m_iCurM);          // May 2024
		assertTrue(ev.isEmpty());
		press(c, c.getWidth() / 2, 3);
		key(c, KeyEvent.VK_ESCAPE);
		assertFalse(c.isListOpened());
	}

	@Test
	void itemLineClicks() {
		List<ActionEvent> ev = new ArrayList<>();
		JPV2Calendar c = cal(new JPV2Calendar(false), ev);
		c.m_3 = 14 | 0x80000;
		c.setDayText(date(2024, 3, 15), "a\nb\nc");
		int top = c.m_fh, h = 14;                        // item lines start below the day number
		c.setDayText(date(2024, 3, 17), "s\nt");
		press(c, c.getWidth() / 2, 3);                   // the title opens the month list
		pressDay(c, 17, top + h + 3);                    // a press beside it only closes it
		assertFalse(c.isListOpened());
		assertEquals(List.of(), ev);
		assertEquals(date(2024, 3, 10), c.getDate());
		pressDay(c, 15, top + h + 3);                    // second line
		ActionEvent e = ev.get(ev.size() - 1);
		assertEquals(1, e.getID());
		assertEquals("b", e.getActionCommand());
		assertEquals(JPV2Calendar.STRING | 2024 << 9 | 2 << 5 | 15, e.getModifiers());
		pressDay(c, 15, top + 3 * h + 3);                // below the last line
		assertNotEquals(JPV2Calendar.STRING, ev.get(ev.size() - 1).getModifiers() & JPV2Calendar.STRING);

		c.m_3 = 14;                                      // whole day text as line 0
		pressDay(c, 15, top + h + 3);
		e = ev.get(ev.size() - 1);
		assertEquals(0, e.getID());
		assertEquals("a\nb\nc", e.getActionCommand());

		int n = ev.size();
		pressDay(c, 16, top + 3);                        // a day without lines: only the pick
		assertEquals(n + 1, ev.size());
		assertEquals(0, ev.get(n).getModifiers() & JPV2Calendar.STRING);

		c.m_3 = 14 | 0x90000;                            // from the bottom: 3 lines fill the last slots
		int slots = (c.m_ch - c.m_fh) / h;
		assertTrue(slots > 3);
		pressDay(c, 15, top + (slots - 2) * h + 3);
		assertEquals("b", ev.get(ev.size() - 1).getActionCommand());
		n = ev.size();
		pressDay(c, 15, top + 3);                        // empty slot above them
		assertEquals(n + 1, ev.size());

		c.m_3 = 14 | 0x80000;                            // more lines than slots: the wheel scrolls
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < slots + 3; i++) s.append("L").append(i).append('\n');
		c.setDayText(date(2024, 3, 15), s.toString());
		int i = 19;
		c.dispatchEvent(new MouseWheelEvent(c, MouseEvent.MOUSE_WHEEL, 0, 0, i % 7 * c.m_cw + 5,
				c.m_th + c.m_hh + i / 7 * c.m_ch + top + 3, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 5));
		assertEquals(3, c.calDay(2024 << 9 | 2 << 5 | 15).m_first);   // clamped to the last page
		pressDay(c, 15, top + h + 3);
		assertEquals("L4", ev.get(ev.size() - 1).getActionCommand());
	}
}
