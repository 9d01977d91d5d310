package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVEditTest.type;
import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVDateTest {

	static Date date(int y, int m, int d) {
		return new GregorianCalendar(y, m - 1, d).getTime();
	}

	static void key(JPVEdit e, int code) {
		e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/** A US field: MM/dd/yyyy. */
	static JPVDate us(Date d) {
		JPVDate f = new JPVDate(d, false);
		f.setLocale(Locale.US);
		f.setSize(120, 24);
		return f;
	}

	@Test
	void typeADate() {
		JPVDate f = us(null);
		type(f, "x");                                    // refused: the field stays empty
		assertEquals("", f.getText());
		type(f, "03152024");
		assertEquals("03/15/2024", f.getText());
		assertEquals(date(2024, 3, 15), f.getValue());
		key(f, KeyEvent.VK_HOME);
		type(f, "13");                                   // month 13 is refused, the 1 stays
		assertEquals(date(2024, 10, 15), f.getValue());
		type(f, "2");
		assertEquals(date(2024, 12, 15), f.getValue());

		f = us(null);                                    // a typed separator ends the segment
		type(f, "1/5/2026");                             // the lone 1 is month 01
		assertEquals(date(2026, 1, 5), f.getValue());
		f = us(null);
		type(f, "01/05/2026");                           // after 01 the caret is on: the / is ignored
		assertEquals(date(2026, 1, 5), f.getValue());
	}

	@Test
	void typingRules() {
		JPVDate f = us(date(2024, 4, 10));
		f.select(3, 3);
		type(f, "31");                                   // April has no 31st
		assertEquals("04/30/2024", f.getText());         // "3" made 30, the "1" is refused
		f.select(0, 0);
		type(f, "2");                                    // no month 2x, and February 30th is refused too
		assertEquals("04/30/2024", f.getText());
		f.select(3, 3);
		type(f, "0");                                    // "00" is no day: "01"
		assertEquals("04/01/2024", f.getText());
		f.select(0, 0);
		type(f, "2x9");                                  // 2 completes the month, x is refused, 9 starts the day
		assertEquals("02/09/2024", f.getText());
		assertEquals(6, f.getCaretPosition());
		f.select(10, 10);
		type(f, "7");                                    // nothing after the year
		assertEquals(date(2024, 2, 9), f.getValue());

		f.setValue("02/30/2024");                        // text in the field's format, read strictly
		assertNull(f.getValue());
		assertEquals("", f.getText());
		f.setValue("12/24/2023");
		assertEquals(date(2023, 12, 24), f.getValue());
		key(f, KeyEvent.VK_BACK_SPACE);
		assertNull(f.getValue());

		f.setLocale(Locale.GERMANY);                     // the locale's order and separator
		f.setValue(date(2024, 3, 15));
		assertEquals("15.03.2024", f.getText());
		f.setLocale(Locale.JAPAN);
		assertEquals("2024/03/15", f.getText());
		f.select(0, 0);
		type(f, "1999");
		assertEquals(date(1999, 3, 15), f.getValue());
	}

	@Test
	void upAndDownStepTheSegmentUnderTheCaret() {
		JPVDate f = us(date(2024, 1, 31));
		f.select(1, 1);
		key(f, KeyEvent.VK_UP);                          // month: January 31st + 1 is February 29th
		assertEquals(date(2024, 2, 29), f.getValue());
		assertEquals(1, f.getCaretPosition());
		f.select(8, 8);
		key(f, KeyEvent.VK_DOWN);                        // year
		assertEquals(date(2023, 2, 28), f.getValue());
		f.select(5, 5);                                  // day, at the end of its segment
		key(f, KeyEvent.VK_UP);
		assertEquals(date(2023, 3, 1), f.getValue());
		f.filterChar((char) 2);                          // as a spin steps it
		assertEquals(date(2023, 2, 28), f.getValue());
		f.setValue(null);
		key(f, KeyEvent.VK_UP);                          // an empty field starts from today
		assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), f.getText());
	}

	@Test
	void longFormShowsAndReadsBack() {
		JPVDateLong f = new JPVDateLong(date(2024, 3, 5), false);
		f.setSize(120, 24);
		SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
		assertEquals(fmt.format(date(2024, 3, 5)), f.getText());
		assertEquals(date(2024, 3, 5), f.getValue());
		f.setLocale(Locale.GERMANY);                     // the long form keeps its order and '-'
		assertEquals(fmt.format(date(2024, 3, 5)), f.getText());
		f.setValue(fmt.format(date(2023, 11, 17)));
		assertEquals(date(2023, 11, 17), f.getValue());
		f.select(3, 3);                                  // a letter picks the next month of that name
		type(f, new SimpleDateFormat("MMM").format(date(2000, 12, 1)).substring(0, 1).toLowerCase());
		String dec = fmt.format(date(2023, 12, 17));
		assertEquals(dec, f.getText());
		type(f, "5");                                    // no digits in the name
		assertEquals(dec, f.getText());
	}

	@Test
	void pickFromTheDropDown() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
		JFrame fr = new JFrame();
		JPVDateLongPlus[] f = new JPVDateLongPlus[1];
		SwingUtilities.invokeAndWait(() -> {
			f[0] = new JPVDateLongPlus(date(2024, 3, 5), false);
			fr.getContentPane().setLayout(null);
			fr.getContentPane().add(f[0]);
			f[0].setBounds(10, 10, 150, 24);
			fr.setBounds(100, 100, 300, 100);
			fr.setVisible(true);
		});
		try {
			JPVDatePlus d = f[0];
			SwingUtilities.invokeAndWait(() -> press(d, 150 - 5, 12));
			assertTrue(d.isOpen());
			JPVCalendar c = d.m_cal;
			assertEquals(2024 * 12 + 2, c.m_iCurM);
			SwingUtilities.invokeAndWait(() -> {
				c.measure();
				int i = c.lead(c.m_iCurM) % 0x10000 + 19;     // March 20th
				press(c, c.m_r.x + i % 7 * c.m_cw + c.m_cw / 2, c.m_r.y + c.m_th + c.m_hh + i / 7 * c.m_ch + c.m_ch / 2);
			});
			assertFalse(d.isOpen());
			assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(date(2024, 3, 20)), d.getText());
			assertEquals(date(2024, 3, 20), d.getValue());
			SwingUtilities.invokeAndWait(() -> press(d, 150 - 5, 12));
			assertTrue(d.isOpen());
			SwingUtilities.invokeAndWait(() -> press(d, 150 - 5, 12));   // the button again closes it
			assertFalse(d.isOpen());
		} finally {
			SwingUtilities.invokeAndWait(fr::dispose);
		}
	}

	static void press(java.awt.Component c, int x, int y) {
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}
}
