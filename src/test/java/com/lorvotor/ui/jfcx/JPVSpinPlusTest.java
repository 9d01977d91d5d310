/*
 * Tests JPVSpinPlus with a date editor in US format. Its arrow buttons are pressed on the event
 * thread, and the tests check which date part is stepped from the caret position, the text events
 * that follow, and the INCREMENT and DECREMENT modifiers of the action events. They check that
 * stepping depends on AutoSpin and on the editor being editable, while listeners are notified
 * either way. The customizer's combo picks the editor, refuses one choice, and resizes the spin.
 */
package com.lorvotor.ui.jfcx;

import static com.lorvotor.ui.jfcx.JPVButtonTest.mouse;
import static com.lorvotor.ui.jfcx.JPVDateTest.date;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JPVSpinPlusTest {

	/** A vertical spin (up button on top) around a US date field showing 03/15/2024. */
	static JPVSpinPlus dateSpin(List<Integer> steps, List<String> changes) {
		JPVSpinPlus spin = new JPVSpinPlus();
		spin.setStyle(JPVSpin.VERTICAL_RIGHT);
		// setPVObject returns whether the editor kind was accepted; kind 3 yields the JPVDate the
		// cast expects.
		assertTrue(spin.setPVObject(3));
		JPVDate d = (JPVDate) spin.getObject();
		d.setLocale(Locale.US);
		d.setValue(date(2024, 3, 15));
		// Each text change records the editor's text at that moment.
		d.addTextListener(e -> changes.add(d.getText()));
		// The action modifiers carry the step direction.
		spin.addActionListener(e -> steps.add(e.getModifiers()));
		spin.setSize(140, 24);
		spin.adjust();
		return spin;
	}

	static void press(JPVSpin spin, int button) throws Exception {
		// In the vertical style, button 0 is the up arrow and button 1 the down arrow.
		JPVImageButton b = spin.getButtons()[button];
		SwingUtilities.invokeAndWait(() -> {
			mouse(b, MouseEvent.MOUSE_PRESSED, 2, 2);
			mouse(b, MouseEvent.MOUSE_RELEASED, 2, 2);
		});
	}

	@Test
	void spinADate() throws Exception {
		List<Integer> steps = new ArrayList<>();
		List<String> changes = new ArrayList<>();
		JPVSpinPlus spin = dateSpin(steps, changes);
		JPVDate d = (JPVDate) spin.getObject();
		assertTrue(spin.getAutoSpin());
		// Position 4 in "03/15/2024" lies inside the day digits.
		d.select(4, 4);                                  // caret in the day
		press(spin, 0);                                  // the up arrow
		assertEquals("03/16/2024", d.getText());
		assertEquals(4, d.getCaretPosition());           // the caret stays in the day
		d.select(0, 0);                                  // the month
		press(spin, 1);                                  // the down arrow
		// Stepping the month down moves month 3 to month 2 and keeps the day at 16.
		assertEquals(date(2024, 2, 16), d.getValue());
		assertEquals(List.of("03/16/2024", "02/16/2024"), changes);
		assertEquals(List.of(JPVSpin.INCREMENT, JPVSpin.DECREMENT), steps);
	}

	@Test
	void editorIsSteppedOnlyWithAutoSpinAndWhenEditable() throws Exception {
		List<Integer> steps = new ArrayList<>();
		List<String> changes = new ArrayList<>();
		JPVSpinPlus spin = dateSpin(steps, changes);
		JPVDate d = (JPVDate) spin.getObject();
		d.select(4, 4);
		spin.setAutoSpin(false);
		press(spin, 0);
		spin.setAutoSpin(true);
		d.setEditable(false);
		press(spin, 0);
		assertEquals("03/15/2024", d.getText());
		assertEquals(List.of(), changes);
		assertEquals(List.of(JPVSpin.INCREMENT, JPVSpin.INCREMENT), steps);   // the listeners still hear
		d.setEditable(true);
		d.setValue(null);                                // an empty field starts from today
		press(spin, 0);
		assertNotNull(d.getValue());
		// Only the step from the empty field changed the text.
		assertEquals(1, changes.size());
	}

	@Test
	void chooseTheEditorInTheCustomizer() {
		JPVSpinPlus spin = new JPVSpinPlus();
		spin.setPVObject(3);
		spin.setSize(20, 24);
		JPVSpinPlusCustomizer c = new JPVSpinPlusCustomizer();
		c.setObject(spin);
		// The combo shows the bean's PVObject, 3.
		assertEquals(3, c.m_k[4].getSelectedIndex());    // read back from the bean
		List<PropertyChangeEvent> ev = new ArrayList<>();
		c.addPropertyChangeListener(ev::add);
		c.m_k[4].setSelectedIndex(4);                    // DateLong
		assertEquals(JPVDateLong.class, spin.getObject().getClass());
		assertEquals(100, spin.getWidth());              // widened for the editor
		assertTrue(c.m_l[17].isVisible());               // the notes show
		assertEquals("PVObject", ev.get(0).getPropertyName());
		assertEquals(4, ev.get(ev.size() - 1).getNewValue());
		Object o = spin.getObject();
		// Index 1 is refused: the editor object and PVObject 4 stay as they were.
		c.m_k[4].setSelectedIndex(1);                    // Numeric: refused
		assertSame(o, spin.getObject());
		assertEquals(4, spin.getPVObject());
		// The point (20, 340) must land on the AutoSpin check box.
		assertSame(c.m_c[2], c.getComponentAt(20, 340)); // the AutoSpin check box shows
		c.m_c[2].doClick();
		assertFalse(spin.getAutoSpin());
	}
}
