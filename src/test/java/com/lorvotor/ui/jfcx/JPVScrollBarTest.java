/*
 * Drives JPVScrollBar by dispatching mouse events on the event thread and by painting it into
 * images. The tests check arrow and block steps, thumb dragging and clamping, read-only and
 * disabled bars, deferred drags, held-button repeat with and without speed-up, and stopping a held
 * block under the pointer. They also check thumb length and colours for several sizes and the
 * BeanInfo property count. The pixel arithmetic follows the layout in bar's comment: thumb travel
 * is the track length less the thumb length, and values run to the maximum less the extent.
 */
package com.lorvotor.ui.jfcx;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.beans.Introspector;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVScrollBarTest {

	/** A vertical bar 16 x 116: buttons 0..15 and 100..115, track 16..99 (84 px), range 0..100, extent 10. */
	static JPVScrollBar bar(int value) {
		JPVScrollBar b = new JPVScrollBar(JPVScrollBar.VERTICAL);
		b.setBounds(0, 0, 16, 116);
		b.setValue(value);
		return b;
	}

	static void mouse(Component c, int id, int x, int y) throws Exception {
		// invokeAndWait makes the handler finish before the call returns. A release carries no
		// button mask, because the button is then up.
		SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, id, 0,
				id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	static void click(Component c, int x, int y) throws Exception {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
	}

	/**
	 * The returned value is how much the press moved the value while held for ms; y chooses an
	 * arrow or a point on the track.
	 */
	static int hold(JPVScrollBar b, int y, int ms) throws Exception {
		int v = b.getValue();
		mouse(b, MouseEvent.MOUSE_PRESSED, 8, y);
		Thread.sleep(ms);
		mouse(b, MouseEvent.MOUSE_RELEASED, 8, y);
		return b.getValue() - v;
	}

	@Test
	void scrollWithButtonsBlocksAndThumb() throws Exception {
		// The thumb of 84 * 10 / 100 = 8 px travels 76 px over the values 0..90, so value 45 puts
		// it at 54..61.
		JPVScrollBar b = bar(45);              // thumb 8 px at 16 + 76*45/90 = 54
		// A long delay means no click repeats before its release.
		b.setDelay(5000);
		List<Integer> events = new ArrayList<>();
		b.addAdjustmentListener(e -> events.add(e.getValue()));
		click(b, 8, 108);
		assertEquals(46, b.getValue());
		click(b, 8, 5);
		assertEquals(45, b.getValue());
		// Block steps move by the extent, 10.
		click(b, 8, 90);                       // block below the thumb
		assertEquals(55, b.getValue());
		click(b, 8, 30);                       // block above it
		assertEquals(45, b.getValue());
		assertEquals(List.of(46, 45, 55, 45), events);
		// y 58 lies inside the thumb at 54..61, so the press starts a drag.
		mouse(b, MouseEvent.MOUSE_PRESSED, 8, 58);
		assertTrue(b.getValueIsAdjusting());
		// 38 px of 76 is half of 90, added to 45. A drag of 100 px up clamps at 0.
		mouse(b, MouseEvent.MOUSE_DRAGGED, 8, 58 + 38);
		assertEquals(90, b.getValue());        // dragged to the end of the track
		mouse(b, MouseEvent.MOUSE_DRAGGED, 8, 58 - 100);
		assertEquals(0, b.getValue());
		mouse(b, MouseEvent.MOUSE_RELEASED, 8, 0);
		assertFalse(b.getValueIsAdjusting());

		b.setReadOnly(true);
		events.clear();
		click(b, 8, 108);
		click(b, 8, 90);
		assertEquals(0, b.getValue());
		assertEquals(List.of(), events);
		b.setReadOnly(false);
		b.setEnabled(false);
		click(b, 8, 108);
		assertEquals(0, b.getValue());
	}

	@Test
	void horizontalThumbDragWithoutMouseMovementSetsTheValueOnRelease() throws Exception {
		JPVScrollBar b = new JPVScrollBar(JPVScrollBar.HORIZONTAL);
		b.setBounds(0, 0, 116, 16);
		// With mouse movement off, a drag only repaints the thumb, and the value changes on
		// release.
		b.setMouseMovement(false);
		b.setThumbColor(Color.red);
		// Value 1 puts the thumb at 16 + 76 * 1 / 90 = 16 (integer division), so x 20 is on it.
		click(b, 108, 8);                      // the right arrow
		assertEquals(1, b.getValue());
		mouse(b, MouseEvent.MOUSE_PRESSED, 20, 8);
		mouse(b, MouseEvent.MOUSE_DRAGGED, 58, 8);
		assertEquals(1, b.getValue());
		// After a 38-px drag the thumb is painted at 54..61, so x 56 is red and x 20 is not.
		assertNotEquals(Color.red.getRGB(), pixel(b, 20, 8));  // the thumb is painted where it is dragged
		assertEquals(Color.red.getRGB(), pixel(b, 56, 8));
		mouse(b, MouseEvent.MOUSE_RELEASED, 58, 8);
		assertEquals(45, b.getValue());        // moved 38 of 76 px
	}

	@Test
	void heldButtonsAndBlocksRepeatAfterTheDelayFasterWithSpeedUp() throws Exception {
		JPVScrollBar b = bar(0);
		// A large maximum keeps the held button from reaching the end within the test.
		b.setMaximum(10000);
		b.setDelay(1000);
		assertEquals(1, hold(b, 108, 300));    // the press steps once, the delay is not yet over
		b.setDelay(30);
		b.setSpeedUp(false);
		int plain = hold(b, 108, 600);
		// 600 ms at 30 ms gives at most about 20 ticks. The range is wide to absorb timer jitter.
		assertTrue(plain >= 5 && plain <= 22, "ticks every 30 ms: " + plain);
		b.setSpeedUp(true);
		int fast = hold(b, 108, 600);
		assertTrue(fast > 30, "ticks grow faster: " + fast);

		b = bar(0);                            // a held block stops once the thumb covers the pointer
		b.setDelay(10);
		// Block steps of 10 go until the thumb covers y 80. At value 60 the thumb is at 66..73,
		// which misses it; value 70 covers it.
		hold(b, 80, 500);
		assertEquals(70, b.getValue());        // thumb at 16+76*70/90 = 75..82 covers y 80
	}

	static int pixel(JPVScrollBar b, int x, int y) {
		BufferedImage im = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = im.getGraphics();
		b.paint(g);
		g.dispose();
		return im.getRGB(x, y);
	}

	static int thumbRows(JPVScrollBar b) {
		int n = 0;
		// A row counts as thumb when its pixel at x 8 is the thumb colour.
		for (int y = 0; y < b.getHeight(); y++) if (pixel(b, 8, y) == Color.red.getRGB()) n++;
		return n;
	}

	@Test
	void paintsThumbInProportionNoShorterThanMinThumbSize() throws Exception {
		JPVScrollBar b = bar(0);
		b.setThumbColor(Color.red);
		// With no thumb border, every thumb row is pure red.
		b.setThumbBorder(0);
		b.setBlockColor(Color.green);
		// A visible amount of 50 of the range 100 gives half the 84-px track, 42 px.
		b.setVisibleAmount(50);
		assertEquals(42, thumbRows(b));        // half of the 84-px track
		assertEquals(Color.red.getRGB(), pixel(b, 8, 16));
		assertEquals(Color.green.getRGB(), pixel(b, 8, 60));
		b.setDelay(5000);
		b.setPressedBlockColor(Color.blue);
		// While the track below the thumb is held, that block paints in the pressed colour. The
		// long delay keeps it from stepping.
		mouse(b, MouseEvent.MOUSE_PRESSED, 8, 90);
		assertEquals(Color.blue.getRGB(), pixel(b, 8, 90));
		mouse(b, MouseEvent.MOUSE_RELEASED, 8, 90);
		assertEquals(Color.green.getRGB(), pixel(b, 8, 90));
		// At value 50, the maximum less the extent, the 42-px thumb sits at 58..99.
		b.setValue(50);
		assertEquals(Color.green.getRGB(), pixel(b, 8, 16));
		assertEquals(Color.red.getRGB(), pixel(b, 8, 99));
		b.setVisibleAmount(1);
		// A visible amount of 1 would give a thumb under 1 px, so the 20-px minimum applies.
		b.setMinThumbSize(20);
		assertEquals(20, thumbRows(b));
		// 30-px buttons leave 116 - 60 = 56 px of track, and a visible 14 of 28 gives half of it,
		// 28 px.
		b.setButtonSize(30);                   // longer buttons leave a 56-px track
		b.setMinThumbSize(0);
		b.setMaximum(28);
		b.setValue(0);
		b.setVisibleAmount(14);
		assertEquals(28, thumbRows(b));
		b.setForeground(Color.blue);           // the arrows take the foreground, in shades
		int blue = 0;
		for (int y = 0; y < 30; y++) {
			int p = pixel(b, 8, y);
			// A pixel counts as blue when its blue channel exceeds its red channel by more than
			// 60. Only the top button, y 0..29, is scanned.
			if ((p & 0xff) > (p >> 16 & 0xff) + 60) blue++;
		}
		assertTrue(blue > 2);
	}

	@Test
	void beanInfoDescribesEveryProperty() throws Exception {
		assertEquals(32, Introspector.getBeanInfo(JPVScrollBar.class).getPropertyDescriptors().length);
	}
}
