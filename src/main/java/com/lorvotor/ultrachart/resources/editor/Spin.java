/*
 * Provides a numeric field that pairs a text box with an optional vertical scroll bar used as
 * up/down arrows, and reports each accepted value to its owning UltraEditor through change(this).
 * set() fixes the range and the key step, and the Up/Down keys and the arrows move the value.
 * Typed text is filtered per key and validated on key release or focus loss through
 * UltraEditor.validate. update() stores a new value, moves the scroll bar and notifies the owner,
 * and it skips unchanged values.
 */
package com.lorvotor.ultrachart.resources.editor;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;

class Spin extends JPanel implements FocusListener, AdjustmentListener, KeyListener {
    JTextField m_edit = new JTextField();
    JScrollBar m_spin = new JScrollBar(JScrollBar.VERTICAL);
    UltraEditor m_ls;
    /**
     * m_value is the current value; m_delta is the step for the Up and Down keys, set by set().
     */
    int m_value = 0, m_delta = 1;
    /**
     * False when built without a scroll bar; setBounds then gives the arrow area no width.
     */
    boolean m_all = true;

    Spin(UltraEditor ls) {
        this(ls, true);
    }

    Spin(UltraEditor ls, boolean spin) {
        m_ls = ls;
        // Null layout because setBounds positions the text field and scroll bar by hand.
        setLayout(null);
        add(m_edit);
        m_edit.addFocusListener(this);
        m_edit.addKeyListener(this);
        m_all = spin;
        if (!spin)
            return;
        add(m_spin);
        m_spin.addAdjustmentListener(this);
        // A negative unit increment reverses the arrows so the upper one raises the value,
        // matching the Up key.
        m_spin.setUnitIncrement(-1);
    }

    /**
     *	sets value and range of the scroll bar
     */
    void set(int value, int min, int max) {
        JScrollBar m_spin = this.m_spin;
        m_value = value;

        // An extent of 0 lets the scroll bar value reach max itself.
        m_spin.setValues(value, 0, min, max);
        // The key step is one fiftieth of the range, at least 1: 0..1000 steps by 20, and 6..30 by
        // 1.
        m_delta = (max-min) / 50;
        if (m_delta < 1)
            m_delta = 1;
        m_edit.setText(String.valueOf(value));
    }

    /**
     *	sets enable/disable
     */
    public void setEnabled(boolean b) {
        // Forwarded to both children, since disabling the panel alone leaves them enabled.
        super.setEnabled(b);
        m_spin.setEnabled(b);
        m_edit.setEnabled(b);
    }

    public void setBounds(int x, int y, int w, int h) {
        // The arrow area is square, as wide as the height. For example, with w 55 and h 22 the
        // edit would be 33 wide, 8 short of 41, so the arrows shrink by 4 to 18 and the edit gets
        // 37.
        int w1 = (m_all ? h : 0);
        // narrow the spin button when the edit field would be too small
        if (w - w1 < 41) {
            w1 -= (41 - (w - w1))/2;
        }
        m_edit.setBounds(0, 0, w - w1, h);
        m_spin.setBounds(w - w1, 0, w1, h);
        super.setBounds(x, y, w, h);
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        // Skips the event raised by update(), which sets m_value before moving the scroll bar.
        if (m_value == m_spin.getValue())
            return;
        m_edit.setText(String.valueOf(m_value = m_spin.getValue()));
        m_ls.change(this);
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
        // Hands the field, the current value and the scroll bar's range to validate, then applies
        // the result without rewriting the text.
        update(UltraEditor.validate(m_edit, m_value, m_spin.getMinimum(), m_spin.getMaximum()), false);
    }

    public void keyTyped(KeyEvent e) {
        // keyTyped events carry no key code, so only the character filtering below affects them;
        // consuming a typed character keeps it out of the field.
        keyPressed(e);
    }

    public void keyPressed(KeyEvent e) {
        // Deletion keys pass through untouched.
        if (e.getKeyCode() == KeyEvent.VK_DELETE || e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
            return;

        if (e.isActionKey()) {
            int value = m_value;
            if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                value -= m_delta;
                if (value < m_spin.getMinimum())
                    value = m_spin.getMinimum();
            }
            else if (e.getKeyCode() == KeyEvent.VK_UP) {
                value += m_delta;
                if (value > m_spin.getMaximum())
                    value = m_spin.getMaximum();
            }
            else
                return;
            // Arrow keys rewrite the text because the field itself did not change.
            update(value, true);
        }
        if (e.getKeyChar() == '-') {
            // A minus sign is left alone only when the range allows negatives.
            if (m_spin.getMinimum() < 0)
                return;
        }
        // Printable characters other than digits are consumed; control characters below 32 pass.
        if (e.getKeyChar() >= 32) {
            if (e.getKeyChar() < '0' || e.getKeyChar() > '9')
                e.consume();
        }
    }

    /**
     *	update text, try to validate as much as possible
     */
    public void keyReleased(KeyEvent e) {
        int iLen = m_edit.getText().length();
        // The minimum serves as a threshold first and is later replaced by the validated value.
        int value = m_spin.getMinimum();

        if (e.getKeyChar() == '-') {
            if (value < 0)
                return;
        }
        // Validation waits until the field holds at least two characters and the released key was
        // a digit.
        if (iLen < 2 || e.getKeyChar() < '0' || e.getKeyChar() > '9') {
            return;
        }
        if (value > 0) {
            if (iLen <= value/10) {
                return;   // to avoid validation on key release when there is possible future bigger value
                // e. g. 569 after 5, though new will be lesser upon leaving edit field or by using spin
            }
        }
        // filter what can be filtered
        value = UltraEditor.validate(m_edit, m_value, m_spin.getMinimum(), m_spin.getMaximum());
        update(value, false);
    }

    /**
     *	updates value to scroll bar and edit box
     */
    void update(int value, boolean txt) {
        // A no-op for an unchanged value, so the owner is not notified twice.
        if (m_value == value)
            return;
        JScrollBar m_spin = this.m_spin;
        // m_value is set before the scroll bar moves, so the adjustment event that setValue raises
        // finds them equal and returns.
        m_value = value;
        m_spin.setValue(value);
        if (txt) {
            m_edit.setText( String.valueOf(value) );
        }
        m_ls.change(this);
    }
}
