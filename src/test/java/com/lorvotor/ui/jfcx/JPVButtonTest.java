/*
 * Drives JPVButton, JPVSpin and JPVButtonCustomizer by feeding synthetic mouse and key events
 * straight to their process methods, then checks the action events they fire and the pixels they
 * paint. The paint helper renders a component into an RGB image of its current size, and count,
 * reds and same inspect that image, so every visual check needs a size set first, as button does
 * with 80 by 40. Some tests write package-private bit fields directly; their effect is read only
 * from the events and pixels that follow.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVButtonTest {

	/**
	 * Builds a button-1 event with the button-down mask and a click count of 1, and calls
	 * processMouseEvent directly, so no window, focus or event queue is involved.
	 */
	static void mouse(JPVButton b, int id, int x, int y) {
		b.processMouseEvent(new MouseEvent(b, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
	}

	/**
	 * A press and release at the same point inside the bounds counts as one click; a release
	 * outside the bounds fires nothing.
	 */
	static void click(JPVButton b) {
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5);
	}

	/**
	 * Sends only KEY_PRESSED and KEY_RELEASED with CHAR_UNDEFINED, so the button has to react to
	 * key codes, not typed characters.
	 */
	static void key(JPVButton b, int code) {
		b.processKeyEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
		b.processKeyEvent(new KeyEvent(b, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	/**
	 * The image takes the component's current width and height, so a component still at size zero
	 * makes BufferedImage throw; painting runs on the calling thread, not through the repaint
	 * queue.
	 */
	static BufferedImage paint(java.awt.Component c) {
		BufferedImage im = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = im.getGraphics();
		c.paint(g);
		g.dispose();
		return im;
	}

	/**
	 * Compares only the low 24 bits, because TYPE_INT_RGB pixels read back with alpha 255 while
	 * the Color may carry any alpha.
	 */
	static int count(BufferedImage im, Color c) {
		int n = 0;
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++)
				if ((im.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) n++;
		return n;
	}

	/** Pixels in the shades PVImage gives a red glyph. */
	static int reds(BufferedImage im) {
		int n = 0;
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++) {
				int p = im.getRGB(x, y);
				// A pixel counts as red when its red channel is above 0x50 and green and blue are
				// both below 0x20, so shaded or anti-aliased glyph pixels count too.
				if ((p >> 16 & 255) > 0x50 && (p >> 8 & 255) < 0x20 && (p & 255) < 0x20) n++;
			}
		return n;
	}

	/**
	 * Assumes both images are the same size; only the area of a is compared, and a larger a
	 * throws.
	 */
	static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) return false;
		return true;
	}

	static JPVButton button(String text) {
		JPVButton b = new JPVButton(text, false);
		b.setSize(80, 40);
		return b;
	}

	@Test
	void pressButton() {
		JPVButton b = button("OK");
		List<ActionEvent> ev = new ArrayList<>();
		b.addActionListener(ev::add);
		click(b);
		assertEquals(1, ev.size());
		// An ordinary click carries modifiers 0, unlike the press-release mode, where the
		// modifiers tell the press from the release.
		assertEquals(0, ev.get(0).getModifiers());
		assertEquals("OK", ev.get(0).getActionCommand());
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);          // released outside: no click
		mouse(b, MouseEvent.MOUSE_RELEASED, 200, 5);
		key(b, KeyEvent.VK_ENTER);
		key(b, KeyEvent.VK_SPACE);
		key(b, KeyEvent.VK_ESCAPE);                         // Escape is off by default
		// The click, Enter and Space fired; the release outside and Escape did not, giving 3.
		assertEquals(3, ev.size());
		b.setEnableEscape(true);
		b.setEnableEnter(false);
		key(b, KeyEvent.VK_ESCAPE);
		key(b, KeyEvent.VK_ENTER);
		// After the swap only Escape adds an event, so the count reaches 4.
		assertEquals(4, ev.size());

		// keep-pressed: a click latches the pressed colour, the next one releases it
		b.setBackPressedColor(Color.red);
		b.setCanKeepPressed(true);
		assertEquals(0, count(paint(b), Color.red));
		click(b);
		// More than 500 of the 3200 pixels red shows the face filled with the pressed colour while
		// the latch holds.
		assertTrue(count(paint(b), Color.red) > 500);
		b.setSwitchColorsOnPress(false);
		assertEquals(0, count(paint(b), Color.red));
		b.setSwitchColorsOnPress(true);
		click(b);
		// Turning colour switching off only hides the latched colour: the click made after turning
		// it back on releases the latch instead of setting it, which shows the latch survived.
		assertEquals(0, count(paint(b), Color.red));
		assertEquals(6, ev.size());

		// three states: no frame until the pointer is inside
		b.setBorderStyle(1);
		b.setBorderColor(Color.blue);
		b.setThreeButtonStates(true);
		mouse(b, MouseEvent.MOUSE_EXITED, 200, 5);
		assertEquals(0, count(paint(b), Color.blue));
		mouse(b, MouseEvent.MOUSE_ENTERED, 5, 5);
		// More than 100 blue pixels show the frame is drawn only while the pointer is inside.
		assertTrue(count(paint(b), Color.blue) > 100);
		mouse(b, MouseEvent.MOUSE_EXITED, 200, 5);
		assertEquals(0, count(paint(b), Color.blue));

		// the pressed text shows while the button is held
		JPVButton down = button("Down");
		// b keeps its text OK but gets the pressed text Down; down shows Down with the same border
		// and pressed colour, so the two paint alike only while b is held.
		b.setTextPressed("Down");
		b.setThreeButtonStates(false);
		down.setBorderStyle(1);
		down.setBorderColor(Color.blue);
		down.setBackPressedColor(Color.red);
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(down, MouseEvent.MOUSE_PRESSED, 5, 5);
		assertTrue(same(paint(b), paint(down)));
		mouse(b, MouseEvent.MOUSE_RELEASED, 200, 5);
		mouse(down, MouseEvent.MOUSE_RELEASED, 200, 5);
		// Released outside, b goes back to OK and paints differently, and the release fires no
		// action.
		assertFalse(same(paint(b), paint(down)));
	}

	/**
	 * Serializable so that it can be written out with a spin; mods records each event's modifiers
	 * in arrival order.
	 */
	static class Steps implements ActionListener, Serializable {
		final List<Integer> mods = new ArrayList<>();
		public void actionPerformed(ActionEvent e) { mods.add(e.getModifiers()); }
	}

	@Test
	void spinAValue() throws Exception {
		JPVEdit edit = new JPVEdit("0");
		JPVSpin spin = new JPVSpin(JPVSpin.VERTICAL_RIGHT);
		int[] value = {0};
		// Setup runs on the event thread, where the spin's repeated steps also arrive; the
		// listener adds 1 on INCREMENT and subtracts 1 otherwise, writing the running total into
		// the edit.
		SwingUtilities.invokeAndWait(() -> {
			spin.setObject(edit);
			spin.setSize(100, 24);
			spin.adjust();
			spin.setDelay(20);
			spin.addActionListener(e -> edit.setText(String.valueOf(
				value[0] += e.getModifiers() == JPVSpin.INCREMENT ? 1 : -1)));
		});
		JPVImageButton up = spin.getButtons()[0], down = spin.getButtons()[1];
		// After adjust both buttons have a width, and for VERTICAL_RIGHT up sits above down.
		assertTrue(up.getWidth() > 0 && up.getY() < down.getY());   // stacked on the right
		SwingUtilities.invokeAndWait(() -> mouse(down, MouseEvent.MOUSE_PRESSED, 2, 2));
		SwingUtilities.invokeAndWait(() -> mouse(down, MouseEvent.MOUSE_RELEASED, 2, 2));
		assertEquals("-1", edit.getText());
		SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_PRESSED, 2, 2));
		Thread.sleep(400);                                             // held: it repeats
		SwingUtilities.invokeAndWait(() -> mouse(up, MouseEvent.MOUSE_RELEASED, 2, 2));
		int held = value[0];
		// With a delay of 20 ms, the 400 ms hold must give at least 3 steps; the bound is loose to
		// allow for slow scheduling.
		assertTrue(held >= 3, "repeats: " + held);
		assertEquals(String.valueOf(held), edit.getText());
		Thread.sleep(150);
		// Waiting 150 ms and then flushing the event queue lets any step already posted run, so an
		// unchanged value proves the release stopped the repeats.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(held, value[0]);                                  // the release stopped it

		// the arrows are the buttons' default images, in the image colour
		spin.setButtonImageColor(Color.red);
		assertTrue(reds(paint(up)) > 5);
		spin.setDefaultImages(false);                                  // then their own triangle, up/down
		assertEquals(3, up.getTriangle() & 15);
		spin.setFlatImages(true);
		spin.setLightImages(false);                                    // off leaves the flat images on
		assertTrue(spin.getFlatImages() && !spin.getLightImages());
	}

	@Test
	void pressReleaseModeAndLeaving() {
		JPVButton b = button("");
		Steps s = new Steps();
		b.addActionListener(s);
		// With bit 16 of m_2 set, one click fires two events, modifiers 2 on the press and 4 on
		// the release.
		b.m_2 |= 1 << 16;                                   // as the spin sets it
		click(b);
		assertEquals(List.of(2, 4), s.mods);
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(b, MouseEvent.MOUSE_EXITED, 200, 5);          // leaving keeps the hold by default
		mouse(b, MouseEvent.MOUSE_RELEASED, 200, 5);
		// Press, exit and release outside still give the full press and release pair.
		assertEquals(List.of(2, 4, 2, 4), s.mods);
		// With bits 18 and 19 of m_3 set, leaving while held fires the release event at once and
		// clears bit 29 of m_1, so the later release inside adds nothing.
		b.m_3 |= (1 << 18) | (1 << 19);
		mouse(b, MouseEvent.MOUSE_PRESSED, 5, 5);
		mouse(b, MouseEvent.MOUSE_EXITED, 200, 5);          // leaving ends the press at once
		assertEquals(List.of(2, 4, 2, 4, 2, 4), s.mods);
		assertEquals(0, b.m_1 & (1 << 29));
		mouse(b, MouseEvent.MOUSE_RELEASED, 5, 5);
		assertEquals(6, s.mods.size());
		b.removeActionListener(s);
		click(b);
		// After removal no listener is reached, so the count stays at 6.
		assertEquals(6, s.mods.size());
	}

	@Test
	void spinSurvivesSerialization() throws Exception {
		JPVSpin spin = new JPVSpin(JPVSpin.VERTICAL_RIGHT);
		spin.setSize(40, 24);
		spin.adjust();
		spin.addActionListener(new Steps());
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		new ObjectOutputStream(bo).writeObject(spin);
		JPVSpin copy = (JPVSpin) new ObjectInputStream(new ByteArrayInputStream(bo.toByteArray())).readObject();
		// The copy's listener field is cast to Steps, so the single listener must come back as
		// that object; the test reads the copy's instance, not the one it registered.
		Steps got = (Steps) copy.m_aLs;
		SwingUtilities.invokeAndWait(() -> {
			mouse(copy.getButtons()[0], MouseEvent.MOUSE_PRESSED, 2, 2);
			mouse(copy.getButtons()[0], MouseEvent.MOUSE_RELEASED, 2, 2);
		});
		// One press and release on the copy's first button must give exactly one INCREMENT,
		// proving the buttons are still wired to the spin after reading.
		assertEquals(List.of(JPVSpin.INCREMENT), got.mods);
	}

	@Test
	void glyphs() {
		JPVButton b = button("");
		b.setBorderStyle(0);
		b.setImageColor(Color.red);
		b.m_7 |= 5 << 20;                                   // a default image: the down arrow
		assertTrue(reds(paint(b)) > 50);
		// Clearing bits 20 to 23 of m_7 removes the default image, leaving no red at all.
		b.m_7 &= ~0xf00000;
		assertEquals(0, reds(paint(b)));
		b.setTriangle(5 | 0x400);                           // triangle "Down", style "Long"
		assertTrue(reds(paint(b)) > 5);
		b.setText("Text");
		b.setImageAlignment(1);                             // left of the text
		BufferedImage im = paint(b);
		assertTrue(reds(im) > 5);
		// Every red pixel lies in the left 40 pixels, which shows alignment 1 places the glyph
		// left of the text.
		assertEquals(reds(im), reds(im.getSubimage(0, 0, 40, 40)));

		// check box variant 5 (as the customizer packs CheckBox5): a green tick while pressed
		Color tick = new Color(0x9A00);
		b.setImageColor(null);
		// The check box kind sits in the low byte and the variant in the next byte, the same
		// packing as the 0x407 the customizer sets for CheckBox4.
		b.setTriangle(7 | 5 << 8);
		assertEquals(0, count(paint(b), tick));
		b.setPressed(true);
		// setPressed alone, with no mouse event, brings the tick out.
		assertTrue(count(paint(b), tick) > 5);
	}

	@Test
	void lookAndFeelAndUserSettings() {
		JPVButton b = new JPVButton("OK", true);
		b.setLAF(false);
		// With LAF off the border style is no longer -1, and setting -1 turns LAF borders back on.
		assertNotEquals(-1, b.getBorderStyle());
		b.setBorderStyle(-1);
		assertTrue(b.getLAF_Borders());

		// auto resize follows the text
		b.setSize(20, 20);
		b.setAutoResize(true);
		// Turning auto resize on already fits the button to its text, so the width read here is
		// the fitted width, and the longer text must grow it.
		int w = b.getWidth();
		b.setText("A much longer text");
		assertTrue(b.getWidth() > w);
	}

	@Test
	void customizer() {
		JPVButton b = new JPVButton("OK", true);
		JPanel p = new JPanel(null);
		p.add(b);
		b.setBounds(0, 0, 80, 30);
		JPVButtonCustomizer c = new JPVButtonCustomizer();
		c.setObject(b);
		List<PropertyChangeEvent> ev = new ArrayList<>();
		c.addPropertyChangeListener(ev::add);
		c.m_c[3].setSelected(true);
		assertTrue(b.getThreeButtonStates());
		c.m_k[0].setSelectedIndex(2);                       // Simple1
		assertEquals(0x30001, b.getBorderStyle());
		assertFalse(b.getLAF_Borders());
		c.m_k[7].setSelectedIndex(10);                      // CheckBox4
		assertEquals(0x407, b.getTriangle());
		c.m_k[1].setSelectedIndex(1);                       // shadow right-bottom
		assertEquals(1, b.getShadow());
		c.m_t[0].setText("Go");
		// The edited text reaches the button on key release, and it fills both the text and the
		// pressed text.
		c.keyReleased(new KeyEvent(c.m_t[0], KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_O, 'o'));
		assertEquals("Go", b.getText());
		assertEquals("Go", b.getTextPressed());
		// A combo change fires its property name twice, so the names go into a LinkedHashSet,
		// which drops repeats and keeps first-seen order; LAF_Borders is reported before
		// BorderStyle.
		Set<String> names = new LinkedHashSet<>();            // a combo change comes twice
		for (PropertyChangeEvent e : ev) names.add(e.getPropertyName());
		assertEquals(List.of("ThreeButtonStates", "LAF_Borders", "BorderStyle", "Triangle", "Shadow", "Text"), new ArrayList<>(names));

		// A fresh customizer must map the button's packed values back to the same combo indices
		// and check state.
		JPVButtonCustomizer c2 = new JPVButtonCustomizer();   // a new one reads the values back
		c2.setObject(b);
		assertEquals(2, c2.m_k[0].getSelectedIndex());
		assertEquals(10, c2.m_k[7].getSelectedIndex());
		assertTrue(c2.m_c[3].isSelected());
	}
}
