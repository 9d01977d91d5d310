package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVImage;
import com.lorvotor.ui.util.PVMultiLine;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthLookAndFeel;

/**
 * Custom-painted push button: a PVBorder frame (or the look-and-feel's button frame) with a drop
 * shadow, 3D or aureole text that may wrap (PVMultiLine), a glyph (PVImage arrow, box or check box)
 * beside the text, a separate pressed text and colours, keep-pressed and three-state looks and
 * keyboard activation. JPVSpin and JPVChoice use it as their arrow buttons and write its flag words.
 * <pre>
 * m_1  0x4 Enter off, 0x20 Space off, 0x40 Escape on, 0x400 no focus rectangle, 0x800 focus
 *      rectangle around the text, 0x4000 solid focus rectangle, 0x3000 (either bit) takes no focus;
 *      state: bit 26 held by a key, 27 pressed state, 28 pointer inside, 29 held by the mouse.
 * m_2  0x1 three states, 0x2 keeps pressed, 0x4 face keeps its colour on press, 0x8 face does not
 *      shift on press, 0x10 shadow switches side on press, 0x20 extra popped up, 0x40 multi-line,
 *      0x80 look-and-feel colours of a combo box button, 0x100 auto resize, 0x200 aureole;
 *      bits 16..17 = 1: an action fires on press (modifiers 2) and on release (modifiers 4)
 *      instead of on a click.
 * m_3  bit 13 listeners are serialized; bit 18 the pointer leaving a held button fires the
 *      release, bit 19 it ends the hold.
 * m_4  0x1, 0x2, 0x4 background, foreground, font set by the user; 0x10000, 0x20000, 0x40000
 *      look-and-feel colours, borders, font off; bits 12..14 the look-and-feel kind: 0 other,
 *      1 Motif, 2 Metal, 3 Aqua, 4 Windows, 5 Synth (Nimbus, GTK).
 * m_5  bits 0..2 vertical 3D + 4, 4..6 horizontal 3D + 4, 8..10 shadow, 12..15 shadow width,
 *      16..18 image alignment.
 * m_6  the PVBorder style; -1 is the look-and-feel frame.
 * m_7  bits 12..15 triangle kind (0 none, 1 lined, 2 left, 3 up, 4 right, 5 down, 6 box, 7 check
 *      box, above 7 nothing), 16..19 its style or check box variant; bits 20..23 a default image,
 *      an arrow code drawn over the whole face instead of the triangle; 24..26 1 light, 2 flat.
 * </pre>
 */
public class JPVButton extends JComponent implements Serializable {

	static final int KEY = 1 << 26, PRESSED = 1 << 27, INSIDE = 1 << 28, HELD = 1 << 29;

	int m_1 = 0, m_2 = 0, m_3 = 0x2000, m_4 = 0, m_5 = 0x4044, m_6 = -1, m_7 = 0;
	String m_text, m_textP;
	Color m_cPressed, m_cImage, m_cBorder, m_cMouse, m_cFocus;
	Color m_cShadow = Color.gray, m_c3D = Color.white;

	transient ActionListener m_aLs;
	/** Paints the look-and-feel's frame; never added to the button. */
	transient JButton m_lb;
	transient Rectangle m_rText;

	public JPVButton(String text, boolean useLAF) {
		m_text = text == null ? "" : text;
		if (!useLAF)
			m_4 |= 0x70000;
		setOpaque(true);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
		updateUI();
	}

	/** The no-argument constructor a builder tool calls: "Button", look-and-feel on. */
	public JPVButton() { this("Button", true); }

	/** Reads the look-and-feel kind into m_4 and reapplies the look-and-feel colours, frame and font. */
	public void updateUI() {
		LookAndFeel look = UIManager.getLookAndFeel();
		String id = look == null ? "" : look.getID();
		int k = "Motif".equals(id) ? 1 : "Metal".equals(id) ? 2 : "Aqua".equals(id) ? 3
			: "Windows".equals(id) ? 4 : look instanceof SynthLookAndFeel ? 5 : 0;
		m_4 = (m_4 & ~0x7000) | (k << 12);
		if (m_lb != null)
			m_lb.updateUI();
		lafColors();
		lafBorders();
		lafFont();
		super.updateUI();
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		if ((m_3 & (1 << 13)) != 0) {
			if (m_aLs instanceof Serializable) {
				s.writeObject("aLs");
				s.writeObject(m_aLs);
			}
			s.writeObject(null);
		}
	}

	private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
		s.defaultReadObject();
		Object o;
		if ((m_3 & (1 << 13)) != 0)
			while ((o = s.readObject()) != null)
				if ("aLs".equals(o))
					addActionListener((ActionListener) s.readObject());
		// no key, press or pointer survives
		m_1 &= ~(KEY | INSIDE | HELD);
	}

	public void addActionListener(ActionListener l) {
		m_aLs = AWTEventMulticaster.add(m_aLs, l);
	}

	public void removeActionListener(ActionListener l) {
		m_aLs = AWTEventMulticaster.remove(m_aLs, l);
	}

	void fire(int modifiers) {
		if (m_aLs != null)
			m_aLs.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText(), modifiers));
	}

	/** True when bits 16..17 of m_2 ask for press and release events instead of clicks. */
	boolean pressRelease() {
		return ((m_2 >> 16) & 3) == 1;
	}

	void press() {
		if (pressRelease())
			fire(2);
	}

	/** Ends a press; a click toggles a keep-pressed button and fires the action. */
	void release(boolean click) {
		if (pressRelease())
			fire(4);
		if (!click)
			return;
		if (getCanKeepPressed())
			m_1 ^= PRESSED;
		if (!pressRelease())
			fire(0);
	}

	boolean isDown() {
		return (m_1 & (PRESSED | KEY)) != 0 || (m_1 & (HELD | INSIDE)) == (HELD | INSIDE);
	}

	protected void processMouseEvent(MouseEvent e) {
		if (isEnabled())
			switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (!SwingUtilities.isLeftMouseButton(e))
					break;
				m_1 |= HELD | INSIDE;
				if (isFocusable())
					requestFocus();
				press();
				break;
			case MouseEvent.MOUSE_RELEASED:
				if ((m_1 & HELD) == 0)
					break;
				m_1 &= ~HELD;
				release(contains(e.getX(), e.getY()));
				break;
			case MouseEvent.MOUSE_ENTERED:
				m_1 |= INSIDE;
				break;
			case MouseEvent.MOUSE_EXITED:
				m_1 &= ~INSIDE;
				if ((m_1 & HELD) != 0) {
					if ((m_3 & (1 << 18)) != 0)
						fire(4);
					if ((m_3 & (1 << 19)) != 0)
						m_1 &= ~HELD;
				}
				break;
			}
		repaint();
		super.processMouseEvent(e);
	}

	/** Enter, Space and Escape, each when enabled, press the button and click it on release. */
	protected void processKeyEvent(KeyEvent e) {
		int k = e.getKeyCode();
		if (isEnabled() && (k == KeyEvent.VK_ENTER && getEnableEnter() || k == KeyEvent.VK_SPACE && getEnableSpace()
			|| k == KeyEvent.VK_ESCAPE && getEnableEscape())) {
			if (e.getID() == KeyEvent.KEY_PRESSED && (m_1 & KEY) == 0) {
				m_1 |= KEY;
				press();
			} else if (e.getID() == KeyEvent.KEY_RELEASED && (m_1 & KEY) != 0) {
				m_1 &= ~KEY;
				release(true);
			}
			repaint();
			e.consume();
		}
		super.processKeyEvent(e);
	}

	protected void processFocusEvent(FocusEvent e) {
		if (e.getID() == FocusEvent.FOCUS_LOST && (m_1 & KEY) != 0) {
			m_1 &= ~KEY;
			release(false);
		}
		repaint();
		super.processFocusEvent(e);
	}

	public boolean isFocusable() {
		return getCanGetFocus() && super.isFocusable();
	}

	public boolean getCanGetFocus() { return (m_1 & 0x3000) == 0; }
	public void setCanGetFocus(boolean b) {
		m_1 |= 0x3000;
		if (b)
			m_1 &= ~0x3000;
	}

	/** Shows the button pressed or released, as a kept press does. */
	public void setPressed(boolean b) {
		m_1 &= ~PRESSED;
		if (b)
			m_1 |= PRESSED;
		repaint();
	}

	public void setLAF(boolean b) {
		setLAF_Colors(b);
		setLAF_Borders(b);
		setLAF_Font(b);
	}

	public boolean getLAF_Colors() { return (m_4 & 0x10000) == 0; }
	public void setLAF_Colors(boolean b) {
		m_4 |= 0x10000;
		if (b)
			m_4 &= ~0x10000;
		lafColors();
		repaint();
	}

	/** Sets the colours the user did not set from the look-and-feel, or to grey and black. */
	void lafColors() {
		boolean laf = getLAF_Colors(), combo = (m_2 & 0x80) != 0;
		Color c;
		if ((m_4 & 1) == 0) {
			c = laf ? UIManager.getColor(combo ? "ComboBox.buttonBackground" : "Button.background") : null;
			super.setBackground(c == null ? Color.lightGray : c);
		}
		if ((m_4 & 2) == 0) {
			c = laf ? UIManager.getColor(combo ? "ComboBox.foreground" : "Button.foreground") : null;
			super.setForeground(c == null ? Color.black : c);
		}
	}

	public boolean getLAF_Borders() { return (m_4 & 0x20000) == 0; }
	/** On, the look-and-feel's button frame replaces the border style; off, a PVBorder style is used. */
	public void setLAF_Borders(boolean b) {
		m_4 |= 0x20000;
		if (b) {
			m_4 &= ~0x20000;
			m_6 = -1;
		}
		lafBorders();
		invalidate();
		repaint();
	}

	void lafBorders() {
		if (!getLAF_Borders() && m_6 == -1)
			m_6 = 2031633; // Standard1
	}

	public boolean getLAF_Font() { return (m_4 & 0x40000) == 0; }
	public void setLAF_Font(boolean b) {
		m_4 |= 0x40000;
		if (b)
			m_4 &= ~0x40000;
		lafFont();
		invalidate();
	}

	void lafFont() {
		if ((m_4 & 4) != 0)
			return;
		Font f = getLAF_Font() ? UIManager.getFont("Button.font") : null;
		super.setFont(f == null ? new Font("SansSerif", Font.PLAIN, 12) : f);
	}

	public void setFont(Font f) {
		m_4 &= ~4;
		if (f != null)
			m_4 |= 4;
		super.setFont(f);
		if (f == null)
			lafFont();
		invalidate();
		repaint();
	}

	public void setBackground(Color c) {
		m_4 &= ~1;
		if (c != null)
			m_4 |= 1;
		super.setBackground(c);
		if (c == null)
			lafColors();
	}

	public void setForeground(Color c) {
		m_4 &= ~2;
		if (c != null)
			m_4 |= 2;
		super.setForeground(c);
		if (c == null)
			lafColors();
	}

	public int getBorderStyle() { return m_6; }
	/** A PVBorder style turns the look-and-feel frame off; -1 turns it back on. */
	public void setBorderStyle(int i) {
		if (i == -1) {
			setLAF_Borders(true);
			return;
		}
		m_4 |= 0x20000;
		m_6 = i;
		invalidate();
		repaint();
	}

	public Color getBackColor() {
		Color c = getBackground();
		return c == null ? Color.lightGray : c;
	}
	public void setBackColor(Color c) { setBackground(c); repaint(); }

	/** The face colour while pressed; unset, the look-and-feel's pressed colour or the face colour. */
	public Color getBackPressedColor() {
		Color c = m_cPressed;
		if (c == null && getLAF_Colors())
			c = UIManager.getColor("Button.select");
		return c == null ? getBackColor() : c;
	}
	public void setBackPressedColor(Color c) { m_cPressed = c; repaint(); }

	public Color getImageColor() { return m_cImage == null ? getForeground() : m_cImage; }
	public void setImageColor(Color c) { m_cImage = c; repaint(); }

	public Color getBorderColor() { return m_cBorder == null ? getBackColor() : m_cBorder; }
	public void setBorderColor(Color c) { m_cBorder = c; repaint(); }

	public Color getMouseInsideForeground() { return m_cMouse == null ? getForeground() : m_cMouse; }
	public void setMouseInsideForeground(Color c) { m_cMouse = c; repaint(); }

	public Color getShadowColor() { return m_cShadow == null ? Color.gray : m_cShadow; }
	public void setShadowColor(Color c) { m_cShadow = c; repaint(); }

	public Color getText3DColor() { return m_c3D == null ? getBackColor() : m_c3D; }
	public void setText3DColor(Color c) { m_c3D = c; repaint(); }

	public Color getFocusRectColor() { return m_cFocus == null ? getForeground() : m_cFocus; }
	public void setFocusRectColor(Color c) { m_cFocus = c; repaint(); }

	public String getText() { return m_text; }
	/** A pressed text equal to the text follows it. */
	public void setText(String s) {
		m_text = s == null ? "" : s;
		invalidate();
		repaint();
	}

	public String getTextPressed() { return m_textP == null ? m_text : m_textP; }
	public void setTextPressed(String s) {
		m_textP = s == null || s.equals(m_text) ? null : s;
		repaint();
	}

	boolean is(int word, int bit) { return (word & bit) != 0; }
	int set(int word, int bit, boolean b) {
		repaint();
		return b ? word | bit : word & ~bit;
	}

	public boolean getThreeButtonStates() { return is(m_2, 1); }
	public void setThreeButtonStates(boolean b) { m_2 = set(m_2, 1, b); }
	public boolean getCanKeepPressed() { return is(m_2, 2); }
	public void setCanKeepPressed(boolean b) {
		m_2 = set(m_2, 2, b);
		if (!b)
			m_1 &= ~PRESSED;
	}
	public boolean getSwitchColorsOnPress() { return !is(m_2, 4); }
	public void setSwitchColorsOnPress(boolean b) { m_2 = set(m_2, 4, !b); }
	public boolean getSwitchShadowOnPress() { return is(m_2, 0x10); }
	public void setSwitchShadowOnPress(boolean b) { m_2 = set(m_2, 0x10, b); }
	public boolean getExtraPoppedUp() { return is(m_2, 0x20); }
	public void setExtraPoppedUp(boolean b) { m_2 = set(m_2, 0x20, b); invalidate(); }
	public boolean getMultiLine() { return is(m_2, 0x40); }
	public void setMultiLine(boolean b) { m_2 = set(m_2, 0x40, b); invalidate(); }
	public boolean getAutoResize() { return is(m_2, 0x100); }
	public void setAutoResize(boolean b) { m_2 = set(m_2, 0x100, b); invalidate(); }
	public boolean getAureole() { return is(m_2, 0x200); }
	public void setAureole(boolean b) { m_2 = set(m_2, 0x200, b); }

	public boolean getEnableEnter() { return !is(m_1, 4); }
	public void setEnableEnter(boolean b) { m_1 = set(m_1, 4, !b); }
	public boolean getEnableSpace() { return !is(m_1, 0x20); }
	public void setEnableSpace(boolean b) { m_1 = set(m_1, 0x20, !b); }
	public boolean getEnableEscape() { return is(m_1, 0x40); }
	public void setEnableEscape(boolean b) { m_1 = set(m_1, 0x40, b); }
	public boolean getFocusRect() { return !is(m_1, 0x400); }
	public void setFocusRect(boolean b) { m_1 = set(m_1, 0x400, !b); }
	public boolean getFocusRectAroundText() { return is(m_1, 0x800); }
	public void setFocusRectAroundText(boolean b) { m_1 = set(m_1, 0x800, b); }
	public boolean getFocusDotRect() { return !is(m_1, 0x4000); }
	public void setFocusDotRect(boolean b) { m_1 = set(m_1, 0x4000, !b); }

	/** 0 none, 1 right-bottom, 2 left-bottom, 3 left-top, 4 right-top. */
	public int getShadow() { return (m_5 >> 8) & 7; }
	public void setShadow(int i) { m_5 = (m_5 & ~0x700) | ((i & 7) % 5) << 8; invalidate(); repaint(); }
	public int getShadowWidth() { return (m_5 >> 12) & 15; }
	public void setShadowWidth(int i) { m_5 = (m_5 & ~0xf000) | (i & 15) << 12; invalidate(); repaint(); }
	public int getHorizontal3D() { return ((m_5 >> 4) & 7) - 4; }
	public void setHorizontal3D(int i) { m_5 = (m_5 & ~0x70) | ((i + 4) & 7) << 4; repaint(); }
	public int getVertical3D() { return (m_5 & 7) - 4; }
	public void setVertical3D(int i) { m_5 = (m_5 & ~7) | ((i + 4) & 7); repaint(); }
	/** Where the glyph goes: 0 right, 1 left, 2 bottom, 3 top, 4 center. */
	public int getImageAlignment() { return (m_5 >> 16) & 7; }
	public void setImageAlignment(int i) { m_5 = (m_5 & ~0x70000) | (i & 7) << 16; invalidate(); repaint(); }

	/** Kind in bits 0..3, style (or check box variant) in bits 8..11, kept in m_7 bits 12..19. */
	public int getTriangle() { return ((m_7 >> 12) & 15) | ((m_7 >> 8) & 0xf00); }
	public void setTriangle(int i) {
		m_7 = (m_7 & ~0xff000) | (i & 15) << 12 | (i & 0xf00) << 8;
		invalidate();
		repaint();
	}

	/** The width of a drop button as high as height: the scroll bar's width with the look-and-feel frame. */
	public int dropButW(int height) {
		if (m_6 == -1) {
			int w = UIManager.getInt("ScrollBar.width");
			return w > 0 ? w : 16;
		}
		Rectangle r = new Rectangle(0, 0, 100, height);
		frame(null, r, false);
		return Math.max(r.height * 3 / 4, 4) + 100 - r.width;
	}

	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Rectangle r = new Rectangle(0, 0, 200, 200);
		frame(null, r, false);
		FontMetrics fm = getFontMetrics(getFont());
		int w = 0, h = 0, gs = glyph(fm), a = getImageAlignment();
		String s = getText();
		// lines break at new lines only
		for (int i = 0, j; i <= s.length(); i = j + 1, h += fm.getHeight()) {
			j = s.indexOf('\n', i);
			if (j < 0 || !getMultiLine())
				j = s.length();
			w = Math.max(w, fm.stringWidth(s.substring(i, j)));
		}
		if (gs > 0)
			if (s.length() == 0 || a > 3) {
				w = Math.max(w, gs);
				h = Math.max(h, gs);
			} else if (a < 2)
				w += gs + 4;
			else
				h += gs + 4;
		return new Dimension(w + 8 + 200 - r.width, h + 4 + 200 - r.height);
	}

	/** With AutoResize, takes the preferred size. */
	public void invalidate() {
		super.invalidate();
		if (getAutoResize() && getWidth() > 1) {
			Dimension d = getPreferredSize();
			if (d.width != getWidth() || d.height != getHeight())
				setSize(d);
		}
	}

	/** The size of the triangle glyph, 0 for none; the default image counts as one. */
	int glyph(FontMetrics fm) {
		int k = (m_7 >> 12) & 15;
		if ((m_7 & 0xf00000) == 0 && (k == 0 || k > 7))
			return 0;
		return k == 6 || k == 7 ? 13 : Math.max(4, fm.getAscent());
	}

	/** The frame and shadow are painted in paintComponent. */
	protected void paintBorder(Graphics g) {
	}

	protected void paintComponent(Graphics g) {
		boolean down = isDown();
		Rectangle r = new Rectangle(getSize());
		Color face = down && getSwitchColorsOnPress() ? getBackPressedColor() : getBackColor();
		frame(g, r, down);
		// over the look-and-feel face, only a colour of the user's own
		if (isOpaque() && m_6 == -1 && (!getLAF_Colors() || (m_4 & 1) != 0 || face == m_cPressed)) {
			g.setColor(face);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		if (down && (m_2 & 8) == 0)
			r.translate(1, 1);
		content(g, r, down);
	}

	/**
	 * Paints the shadow and frame into r, or only measures them when g is null, and shrinks r to
	 * the face. A three-state button shows no frame until the pointer is inside.
	 */
	void frame(Graphics g, Rectangle r, boolean down) {
		int k = getShadow();
		if (down && k > 0 && getSwitchShadowOnPress())
			k = ((k + 1) & 3) + 1;
		Color c = null;
		for (Component p = this; g != null && c == null && (p = p.getParent()) != null;)
			c = p.getBackground();
		PVBorder.shadow(g, r, getShadowColor(), c == null ? Color.lightGray : c, k, getShadowWidth());
		Color face = down && getSwitchColorsOnPress() ? getBackPressedColor() : getBackColor();
		boolean flat = getThreeButtonStates() && !down && (m_1 & INSIDE) == 0;
		if (g != null && isOpaque() && (m_6 != -1 || flat)) {
			g.setColor(face);
			g.fillRect(r.x, r.y, r.width, r.height);
		}
		// a second frame inside the first pops the button up further
		for (int i = getExtraPoppedUp() ? 2 : 1; i-- > 0;)
			border(flat || down && i == 0 && getExtraPoppedUp() ? null : g, r, down, face);
	}

	void border(Graphics g, Rectangle r, boolean down, Color face) {
		if (m_6 != -1) {
			PVBorder.draw(g, r, m_6, getBorderColor(), down);
			return;
		}
		if (m_lb == null) {
			m_lb = new JButton();
			m_lb.setMargin(new Insets(0, 0, 0, 0));
			m_lb.setFocusPainted(false);
			m_lb.setDoubleBuffered(false);
		}
		if (g != null && r.width > 0 && r.height > 0) {
			ButtonModel m = m_lb.getModel();
			m.setArmed(down);
			m.setPressed(down);
			m.setRollover((m_1 & INSIDE) != 0);
			m_lb.setBackground(face);
			m_lb.setBounds(0, 0, r.width, r.height);
			Graphics g2 = g.create(r.x, r.y, r.width, r.height);
			m_lb.paint(g2);
			g2.dispose();
		}
		// narrow arrow buttons keep a face
		Insets i = m_lb.getInsets();
		r.x += Math.min(i.left, 3);
		r.y += Math.min(i.top, 3);
		r.width -= Math.min(i.left, 3) + Math.min(i.right, 3);
		r.height -= Math.min(i.top, 3) + Math.min(i.bottom, 3);
	}

	/** Paints the glyph and the text (the pressed text while down) on the face f. */
	void content(Graphics g, Rectangle f, boolean down) {
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		String s = down ? getTextPressed() : getText();
		Rectangle t = new Rectangle(f), gr = new Rectangle(f);
		int code = (m_7 >> 20) & 15, gs = glyph(fm), a = getImageAlignment(), m = 2;
		if (code != 0) {
			// default image: an arrow over the whole face
			int look = (m_7 >> 24) & 7;
			PVImage.center(g, getImageColor(), null, f.x, f.y, f.width, f.height,
				Math.max(4, Math.min(f.width, f.height) * 3 / 5), code | (look == 1 ? 0x10 : look == 2 ? 0x40 : 0));
		} else if (gs > 0) {
			code = (m_7 >> 12) & 15;
			if (s.length() > 0 && a < 4) {
				if (a < 2) {
					gr.width = gs;
					t.width -= gs + m;
					if (a == 0)
						gr.x += f.width - gs - m;
					else
						gr.x = (t.x += gs + m) - gs;
				} else {
					gr.height = gs;
					t.height -= gs + m;
					if (a == 2)
						gr.y += f.height - gs - m;
					else
						gr.y = (t.y += gs + m) - gs;
				}
			}
			if (code == 7)
				PVImage.checkbox(g, Color.white, m_cImage, null, 0xA002E, gr.x + (gr.width - 13) / 2,
					gr.y + (gr.height - 13) / 2, down, (m_7 >> 16) & 15);
			else
				PVImage.center(g, getImageColor(), null, gr.x, gr.y, gr.width, gr.height, gs, code | ((m_7 >> 8) & 0xf00));
		}
		Color c = !isEnabled() ? Color.gray : (m_1 & INSIDE) != 0 ? getMouseInsideForeground() : getForeground();
		m_rText = null;
		if (s.length() > 0)
			drawText(g, s, t, c);
		if (getFocusRect() && isFocusOwner()) {
			Rectangle r = getFocusRectAroundText() && m_rText != null ? m_rText
				: new Rectangle(f.x + 1, f.y + 1, f.width - 3, f.height - 3);
			g.setColor(getFocusRectColor());
			if (getFocusDotRect())
				PVBorder.focus(g, r.x, r.y, r.width, r.height);
			else
				g.drawRect(r.x, r.y, r.width, r.height);
		}
	}

	/** Draws the 3D or aureole copy in the 3D colour, then the text in c. */
	void drawText(Graphics g, String s, Rectangle r, Color c) {
		int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
		g.setColor(getText3DColor());
		if (getAureole()) {
			for (x1 = -1; x1 < 2; x1 += 2)
				for (y1 = -1; y1 < 2; y1 += 2)
					text(g, s, r, x1, y1);
		} else {
			int iH = getHorizontal3D(), iV = getVertical3D();
			if (iH != 0 || iV != 0) {
				// a negative offset moves the text instead of its copy
				if (iH < 0) x2 = -iH; else x1 = iH;
				if (iV < 0) y2 = -iV; else y1 = iV;
				text(g, s, r, x1, y1);
			}
		}
		g.setColor(c);
		text(g, s, r, x2, y2);
	}

	/** Draws s centred in r moved by dx, dy, wrapped when MultiLine; keeps its bounds in m_rText. */
	void text(Graphics g, String s, Rectangle r, int dx, int dy) {
		Rectangle t = new Rectangle(r.x + dx, r.y + dy, r.width, r.height);
		if (getMultiLine()) {
			PVMultiLine.draw(g, s, t, 1, true, 0);
			m_rText = new Rectangle(t.x, t.y, t.width - 1, t.height - 1);
			return;
		}
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(s), x = t.x + (t.width - w) / 2, y = t.y + (t.height - fm.getHeight()) / 2;
		g.drawString(s, x, y + fm.getAscent());
		m_rText = new Rectangle(x - 2, y - 1, w + 3, fm.getHeight() + 1);
	}
}
