/*
 * Exercises JPVEdit and JPVStaticText without a window. Key and focus events are fed straight into
 * the components' process methods, and the components are painted into off-screen images. From
 * there the tests check character filtering, undo, the LED grid with its selection and caret
 * colours, the selection after a shorter setText, border and 3D text pixels, and a customizer that
 * writes BorderStyle and Text to the bean while firing property events.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVEditTest {

	/**
	 * Each character is sent as press, typed and release, as a keyboard would send it. The typed
	 * event uses VK_UNDEFINED, as AWT requires for KEY_TYPED.
	 */
	static void type(JPVEdit e, String s) {
		for (char c : s.toCharArray()) {
			int code = KeyEvent.getExtendedKeyCodeForChar(c);
			e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_PRESSED, 0, 0, code, c));
			e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_RELEASED, 0, 0, code, c));
		}
	}

	/**
	 * The image is first filled with back, so every pixel the component does not paint keeps a
	 * known colour. The component must have a non-zero size, or the BufferedImage constructor
	 * throws.
	 */
	static BufferedImage paint(JComponent c, int back) {
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		g.setColor(new Color(back));
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		c.paint(g);
		g.dispose();
		return im;
	}

	/** Cell of JPVEdit's LED grid that holds column x. */
	static int cell(JPVEdit e, int x) {
		// floorDiv keeps columns left of the grid's origin, m_r.x - 1, negative instead of
		// rounding them to cell 0. For example, with an origin of 4 and a cellSide of 8, x 12
		// gives cell 1 and x 3 gives cell -1.
		return Math.floorDiv(x - (e.m_r.x - 1), e.cellSide);
	}

	@Test
	void maskedEntryUndoAndLedCells() throws Exception {
		JPVEdit e = new JPVEdit("", false);
		e.setSize(120, 30);
		// Only digits and '-' are accepted, so typing "1a2-" drops the 'a' and leaves "12-".
		e.setIncludeCharacters("0123456789-");
		e.setCaretColor(Color.red);
		e.setSelectionForeground(Color.blue);
		e.setSelectionBackground(Color.yellow);
		BufferedImage[] im = new BufferedImage[1];
		// On the event thread, so the caret timer cannot blink between typing and painting.
		SwingUtilities.invokeAndWait(() -> {
			e.processEvent(new FocusEvent(e, FocusEvent.FOCUS_GAINED));
			// the release of the key that brought the focus in
			e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_TAB, '\t'));
			type(e, "1a2-");
			assertEquals("12-", e.getText());
			// Ctrl+Z arrives with key char 26, the control character for Z, and undoes only the
			// last typed '-'.
			e.processKeyEvent(new KeyEvent(e, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, (char) 26));
			assertEquals("12", e.getText());
			// After setExcludeCharacters("x"), typing "x7y" drops the x but keeps the y, although
			// y is outside the include set given earlier.
			e.setExcludeCharacters("x");
			type(e, "x7y");
			assertEquals("127y", e.getValue());
			e.setFontStyle(JPVEdit.LED);
			// Selecting 1..2 marks the second character, which the LED painter draws in the
			// selection foreground, blue.
			e.select(1, 2);
			im[0] = paint(e, 0x808080);
			e.stopCaret();
		});
		// Each cell collects bit flags: 1 for a black glyph pixel and 2 for a blue selected pixel.
		// Six cells cover the four characters plus two that must stay empty.
		int[] glyphs = new int[6];
		int caret = -1;
		for (int y = e.m_r.y; y < e.m_r.y + e.m_r.height; y++)
			for (int x = e.m_r.x; x < e.m_r.x + e.m_r.width; x++) {
				int p = im[0].getRGB(x, y) & 0xffffff;
				// A red pixel is the caret colour. Its cell must equal the caret position, 2, the
				// end of select(1, 2).
				if (p == 0xff0000)
					caret = cell(e, x);
				else if (p == 0)
					glyphs[cell(e, x)] |= 1;
				else if (p == 0x0000ff)
					glyphs[cell(e, x)] |= 2;
			}
		// black characters in cells 0, 2 and 3, the selected one blue in cell 1, nothing beyond
		assertArrayEquals(new int[] {1, 2, 1, 1, 0, 0}, glyphs);
		assertEquals(e.getCaretPosition(), caret);
		assertEquals(2, caret);
	}

	@Test
	void selectedTextAfterShorterText() {
		JPVEdit e = new JPVEdit("abcdef", false);
		// The selection 2..6 lies past the end of the two-character text set next, so it must
		// shrink to nothing rather than fail.
		e.select(2, 6);
		e.setText("ab");
		assertEquals("", e.getSelectedText());
	}

	@Test
	void staticTextPaintsTextInsideItsBorder() {
		JPVStaticText t = new JPVStaticText("Hi", false);
		t.setBorderStyle(13);
		t.setBorderColor(new Color(128, 128, 128));
		t.setSize(60, 30);
		// A green background tells unpainted pixels apart from black text and white 3D text.
		BufferedImage im = paint(t, 0x00ff00);
		// With border style 13 on a grey of 128, the top-left pixel must be the light shade 223
		// and the bottom-right pixel the dark shade 32.
		assertEquals(new Color(223, 223, 223).getRGB(), im.getRGB(1, 1));
		assertEquals(new Color(32, 32, 32).getRGB(), im.getRGB(58, 28));
		int text = 0, text3D = 0;
		for (int y = 0; y < 30; y++)
			for (int x = 0; x < 60; x++) {
				int p = im.getRGB(x, y) & 0xffffff;
				// The text area is inset 3 px on every side: for 60 x 30 that is x 3..56 and y
				// 3..26, and no text pixel may fall outside it.
				boolean inside = x >= 3 && y >= 3 && x < 57 && y < 27;
				if (p == 0 || p == 0xffffff)
					assertTrue(inside, x + "," + y);
				if (p == 0)
					text++;
				if (p == 0xffffff)
					text3D++;
			}
		// More than ten pixels of each colour show that both the text and its 3D copy were drawn.
		assertTrue(text > 10 && text3D > 10, text + " " + text3D);
	}

	@Test
	void customizerSetsBorderStyleAndFires() {
		JPVEdit e = new JPVEdit("abc");
		JPanel p = new JPanel(null);
		p.add(e);
		e.setSize(100, 24);
		JPVEditCustomizer c = new JPVEditCustomizer();
		c.setObject(e);
		List<PropertyChangeEvent> events = new ArrayList<>();
		c.addPropertyChangeListener(events::add);
		// Choosing combo entry 14 must give border style 13 and turn the look-and-feel borders
		// off. The index and the style differ by one.
		c.m_k[2].setSelectedIndex(14);
		assertEquals(13, e.getBorderStyle());
		assertFalse(e.getLAF_Borders());
		assertEquals("BorderStyle", events.get(events.size() - 1).getPropertyName());
		assertEquals(13, events.get(events.size() - 1).getNewValue());
		c.m_txt.setText("xyz");
		// Setting the customizer's text field alone is followed by the customizer's own
		// keyReleased handler, called directly. After that the bean holds "xyz" and a Text event
		// has been fired.
		c.keyReleased(new KeyEvent(c.m_txt, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_Z, 'z'));
		assertEquals("xyz", e.getText());
		assertEquals("Text", events.get(events.size() - 1).getPropertyName());
	}
}
