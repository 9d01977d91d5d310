package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVImage;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;

import javax.swing.JScrollBar;
import javax.swing.Timer;

/**
 * Custom-painted scroll bar: two arrow buttons, the blocks on both sides of the thumb, and the
 * thumb, each with its own PVBorder style and colour, plain and pressed. Holding a button or a
 * block repeats after the delay, faster with speed-up; a block stops once the thumb reaches the
 * pointer. No look-and-feel delegate is installed: the bar paints and handles the mouse itself.
 */
public class JPVScrollBar extends JScrollBar implements ActionListener, AdjustmentListener {
	int m_iDelay = 200, m_iTri = 0, m_iTriS = 8, m_iButS = 0, m_iMinThumb = 8;
	int m_iBorder = 0, m_iInner = 0, m_iButB = 12, m_iButBP = 22, m_iThumbB = 12, m_iThumbBP = 12;
	int m_iBumps = 0, m_iBumpsM = 2;
	boolean m_bSpeedUp = true, m_bMove = true, m_bReadOnly = false;
	/**
	 * A null colour stands for the background.
	 */
	Color m_cButP = null, m_cBlock = new Color(0xe0e0e0), m_cBlockP = Color.gray, m_cThumb = null, m_cThumbP = null;

	/**
	 * The part held by the mouse: 0 none, 1 and 2 the decrement and increment buttons, 3 and 4 the
	 * blocks before and after the thumb, 5 the thumb.
	 */
	transient int m_part;
	// press point, thumb offset to it, and the dragged thumb position along the track
	transient int m_iX, m_iY, m_iOff, m_iDrag;
	// filled by parts(): track start and length along the bar, and the thumb length
	transient int m_iT0, m_iTL, m_iTh;
	transient Timer m_timer;

	/**
	 * Creates a bar with the given orientation, VERTICAL or HORIZONTAL.
	 */
	public JPVScrollBar(int orientation) {
		super(orientation);
		setOpaque(true);
		addAdjustmentListener(this);
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
	}

	/**
	 * Creates a vertical bar.
	 */
	public JPVScrollBar() {
		this(VERTICAL);
	}

	/**
	 * Keeps the bar free of a look-and-feel delegate, since it paints itself.
	 */
	public void updateUI() {
		setUI(null);
	}

	/**
	 * Repaints on every change of value, extent or range.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		repaint();
	}

	/**
	 * Thickness of 16 plus the border, three times as long.
	 */
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) return super.getPreferredSize();
		Rectangle r = new Rectangle(0, 0, 100, 100);
		PVBorder.draw(null, r, m_iBorder, null);
		int t = 116 - r.width, h = 116 - r.height;
		return getOrientation() == VERTICAL? new Dimension(t, 3 * h): new Dimension(3 * t, h);
	}

	/**
	 * Swaps x and y for a horizontal bar, so the layout is worked out as if vertical.
	 */
	Rectangle swap(Rectangle r) {
		return getOrientation() == VERTICAL? r: new Rectangle(r.y, r.x, r.height, r.width);
	}

	/**
	 * Lays out the parts by their numbers in m_part, with the track in slot 0. With g, it also
	 * paints the outer and the inner border.
	 */
	Rectangle[] parts(Graphics g) {
		Rectangle[] p = new Rectangle[6];
		Rectangle r = new Rectangle(getSize());
		PVBorder.draw(g, r, m_iBorder, back(null));
		r = swap(r);
		// Buttons are as long as the bar is thick unless ButtonSize says otherwise, and share a
		// bar too short for both.
		int b = m_iButS > 0? m_iButS: r.width;
		if (b + b > r.height) b = r.height / 2;
		p[1] = new Rectangle(r.x, r.y, r.width, b);
		p[2] = new Rectangle(r.x, r.y + r.height - b, r.width, b);
		p[0] = swap(new Rectangle(r.x, r.y + b, r.width, r.height - b - b));
		PVBorder.draw(g, p[0], m_iInner, back(null));
		r = swap(p[0]);
		m_iT0 = r.y;
		m_iTL = r.height;
		// The thumb takes the visible share of the track, at least MinThumbSize, and moves over
		// what is left in proportion to the value.
		int range = getMaximum() - getMinimum(), ext = getVisibleAmount(), pos = 0;
		m_iTh = range > 0? (int) ((long) m_iTL * ext / range): m_iTL;
		if (m_iTh < m_iMinThumb) m_iTh = m_iMinThumb;
		if (m_iTh > m_iTL) m_iTh = m_iTL;
		if (range > ext) pos = (int) ((long) (m_iTL - m_iTh) * (getValue() - getMinimum()) / (range - ext));
		if (m_part == 5 && !m_bMove) pos = m_iDrag;
		p[3] = swap(new Rectangle(r.x, r.y, r.width, pos));
		p[5] = swap(new Rectangle(r.x, r.y + pos, r.width, m_iTh));
		p[4] = swap(new Rectangle(r.x, r.y + pos + m_iTh, r.width, m_iTL - pos - m_iTh));
		p[1] = swap(p[1]);
		p[2] = swap(p[2]);
		return p;
	}

	/**
	 * The given colour, or the background, or light grey.
	 */
	Color back(Color c) {
		if (c == null) c = getBackground();
		return c == null? Color.lightGray: c;
	}

	/**
	 * Paints the borders, buttons with their triangles, blocks and the thumb with its bumps.
	 */
	protected void paintComponent(Graphics g) {
		g.setColor(back(null));
		g.fillRect(0, 0, getWidth(), getHeight());
		Rectangle[] p = parts(g);
		Color c;
		Rectangle r;
		for (int i = 1; i < 6; i++) {
			r = p[i];
			boolean on = m_part == i;
			if (i < 3) c = back(on? m_cButP: null);
			else if (i < 5) c = back(on? m_cBlockP: m_cBlock);
			else c = back(on && m_cThumbP != null? m_cThumbP: m_cThumb);
			g.setColor(c);
			g.fillRect(r.x, r.y, r.width, r.height);
			if (i < 3) {
				PVBorder.draw(g, r, on? m_iButBP: m_iButB, c);
				// PVImage codes: 2 left, 3 up, 4 right, 5 down
				int dir = getOrientation() == VERTICAL? (i == 1? 3: 5): (i == 1? 2: 4);
				PVImage.center(g, isEnabled()? getForeground(): Color.gray, null,
					r.x, r.y, r.width, r.height, m_iTriS, (m_iTri & ~15) | dir);
			} else if (i == 5) {
				PVBorder.draw(g, r, on? m_iThumbBP: m_iThumbB, c);
				// Bumps 1..4 give the grip patterns 10..13 of PVImage.center; 16 swaps the shades.
				if ((m_iBumps & 15) != 0)
					PVImage.center(g, c, null, r.x, r.y, r.width, r.height, m_iBumpsM,
						(m_iBumps & 16) | (10 + ((m_iBumps - 1) & 3)));
			}
		}
	}

	/**
	 * A left press on a part starts its action unless the bar is disabled or read-only; the
	 * release ends it.
	 */
	protected void processMouseEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled() && !m_bReadOnly
			&& (e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
			Rectangle[] p = parts(null);
			m_iX = e.getX();
			m_iY = e.getY();
			for (m_part = 5; m_part > 0 && !p[m_part].contains(m_iX, m_iY); m_part--);
			if (m_part == 5) {
				m_iDrag = swap(p[5]).y - m_iT0;
				m_iOff = swap(new Rectangle(m_iX, m_iY, 0, 0)).y - m_iT0 - m_iDrag;
				setValueIsAdjusting(true);
			} else if (m_part > 0) {
				step();
				m_timer = new Timer(m_iDelay, this);
				m_timer.setInitialDelay(m_iDelay);
				m_timer.start();
			}
			repaint();
		}
		if (e.getID() == MouseEvent.MOUSE_RELEASED && m_part > 0) {
			if (m_timer != null) m_timer.stop();
			m_timer = null;
			if (m_part == 5) {
				if (!m_bMove) setValue(valueAt(m_iDrag));
				setValueIsAdjusting(false);
			}
			m_part = 0;
			repaint();
		}
		super.processMouseEvent(e);
	}

	/**
	 * Dragging moves the thumb; with MouseMovement the value follows it at once, else on release.
	 */
	protected void processMouseMotionEvent(MouseEvent e) {
		if (e.getID() == MouseEvent.MOUSE_DRAGGED && m_part == 5) {
			int pos = swap(new Rectangle(e.getX(), e.getY(), 0, 0)).y - m_iT0 - m_iOff;
			if (pos > m_iTL - m_iTh) pos = m_iTL - m_iTh;
			m_iDrag = pos < 0? 0: pos;
			if (m_bMove) setValue(valueAt(m_iDrag));
			repaint();
		}
		super.processMouseMotionEvent(e);
	}

	/**
	 * The value for a thumb position along the track, rounded.
	 */
	int valueAt(int pos) {
		int free = m_iTL - m_iTh, range = getMaximum() - getMinimum() - getVisibleAmount();
		return free > 0? getMinimum() + (int) (((long) pos * range + free / 2) / free): getMinimum();
	}

	/**
	 * One step of the held part: a unit for a button, a block for a block, which stops once the
	 * thumb has covered the press point.
	 */
	void step() {
		int dir = (m_part & 1) != 0? -1: 1;
		if (m_part < 3) setValue(getValue() + dir * getUnitIncrement(dir));
		else if (parts(null)[m_part].contains(m_iX, m_iY)) setValue(getValue() + dir * getBlockIncrement(dir));
	}

	/**
	 * Repeat-timer tick: steps again, each tick 7/8 of the last with speed-up, down to 5 ms.
	 */
	public void actionPerformed(ActionEvent e) {
		if (m_part < 1 || m_part > 4 || e.getSource() != m_timer) return;
		step();
		if (m_bSpeedUp && m_timer.getDelay() > 5) m_timer.setDelay(m_timer.getDelay() * 7 >>> 3);
	}

	/**
	 * Milliseconds before a held button or block repeats, and between the repeats.
	 */
	public int getDelay() { return m_iDelay; }
	public void setDelay(int i) {
		int old = m_iDelay;
		m_iDelay = i;
		firePropertyChange("Delay", old, i);
	}

	/**
	 * Whether the repeats grow faster while held.
	 */
	public boolean getSpeedUp() { return m_bSpeedUp; }
	public void setSpeedUp(boolean b) {
		boolean old = m_bSpeedUp;
		m_bSpeedUp = b;
		firePropertyChange("SpeedUp", old, b);
	}

	/**
	 * Border and shape bits of the arrows (PVImage.triangle style bits 4..11, e.g. 0x100 Arrow1,
	 * 0x400 Long); the bar sets the direction.
	 */
	public int getTriangle() { return m_iTri; }
	public void setTriangle(int i) {
		int old = m_iTri;
		m_iTri = i;
		firePropertyChange("Triangle", old, i);
		repaint();
	}

	/**
	 * Size of the arrows in pixels, kept within the button.
	 */
	public int getTriangleSize() { return m_iTriS; }
	public void setTriangleSize(int i) {
		int old = m_iTriS;
		m_iTriS = i;
		firePropertyChange("TriangleSize", old, i);
		repaint();
	}

	/**
	 * Length of each arrow button along the bar; 0 makes them square.
	 */
	public int getButtonSize() { return m_iButS; }
	public void setButtonSize(int i) {
		int old = m_iButS;
		m_iButS = i;
		firePropertyChange("ButtonSize", old, i);
		repaint();
	}

	/**
	 * Whether the value follows the dragged thumb at once; otherwise it is set on release.
	 */
	public boolean getMouseMovement() { return m_bMove; }
	public void setMouseMovement(boolean b) {
		boolean old = m_bMove;
		m_bMove = b;
		firePropertyChange("MouseMovement", old, b);
	}

	/**
	 * A read-only bar shows its value but ignores the mouse.
	 */
	public boolean getReadOnly() { return m_bReadOnly; }
	public void setReadOnly(boolean b) {
		boolean old = m_bReadOnly;
		m_bReadOnly = b;
		firePropertyChange("ReadOnly", old, b);
	}

	/**
	 * PVBorder style around the track between the buttons.
	 */
	public int getInnerBorder() { return m_iInner; }
	public void setInnerBorder(int i) {
		int old = m_iInner;
		m_iInner = i;
		firePropertyChange("InnerBorder", old, i);
		repaint();
	}

	/**
	 * PVBorder style around the whole bar.
	 */
	public int getBorderStyle() { return m_iBorder; }
	public void setBorderStyle(int i) {
		int old = m_iBorder;
		m_iBorder = i;
		firePropertyChange("BorderStyle", old, i);
		revalidate();
		repaint();
	}

	/**
	 * PVBorder style of the arrow buttons, plain and pressed.
	 */
	public int getButtonBorder() { return m_iButB; }
	public void setButtonBorder(int i) {
		int old = m_iButB;
		m_iButB = i;
		firePropertyChange("ButtonBorder", old, i);
		repaint();
	}
	public int getPressedButtonBorder() { return m_iButBP; }
	public void setPressedButtonBorder(int i) {
		int old = m_iButBP;
		m_iButBP = i;
		firePropertyChange("PressedButtonBorder", old, i);
	}

	/**
	 * Face of a pressed arrow button; a plain one has the background.
	 */
	public Color getPressedButtonColor() { return m_cButP; }
	public void setPressedButtonColor(Color c) {
		Color old = m_cButP;
		m_cButP = c;
		firePropertyChange("PressedButtonColor", old, c);
	}

	/**
	 * Colour of the blocks beside the thumb, plain and pressed.
	 */
	public Color getBlockColor() { return m_cBlock; }
	public void setBlockColor(Color c) {
		Color old = m_cBlock;
		m_cBlock = c;
		firePropertyChange("BlockColor", old, c);
		repaint();
	}
	public Color getPressedBlockColor() { return m_cBlockP; }
	public void setPressedBlockColor(Color c) {
		Color old = m_cBlockP;
		m_cBlockP = c;
		firePropertyChange("PressedBlockColor", old, c);
	}

	/**
	 * PVBorder style of the thumb, plain and dragged.
	 */
	public int getThumbBorder() { return m_iThumbB; }
	public void setThumbBorder(int i) {
		int old = m_iThumbB;
		m_iThumbB = i;
		firePropertyChange("ThumbBorder", old, i);
		repaint();
	}
	public int getPressedThumbBorder() { return m_iThumbBP; }
	public void setPressedThumbBorder(int i) {
		int old = m_iThumbBP;
		m_iThumbBP = i;
		firePropertyChange("PressedThumbBorder", old, i);
	}

	/**
	 * Colour of the thumb, plain and dragged; null gives the background and the plain colour.
	 */
	public Color getThumbColor() { return m_cThumb; }
	public void setThumbColor(Color c) {
		Color old = m_cThumb;
		m_cThumb = c;
		firePropertyChange("ThumbColor", old, c);
		repaint();
	}
	public Color getPressedThumbColor() { return m_cThumbP; }
	public void setPressedThumbColor(Color c) {
		Color old = m_cThumbP;
		m_cThumbP = c;
		firePropertyChange("PressedThumbColor", old, c);
	}

	/**
	 * Shortest thumb in pixels, however small the visible share.
	 */
	public int getMinThumbSize() { return m_iMinThumb; }
	public void setMinThumbSize(int i) {
		int old = m_iMinThumb;
		m_iMinThumb = i;
		firePropertyChange("MinThumbSize", old, i);
		repaint();
	}

	/**
	 * Grip on the thumb: 0 none, 1..4 the dot patterns, plus 16 to swap light and dark.
	 */
	public int getBumps() { return m_iBumps; }
	public void setBumps(int i) {
		int old = m_iBumps;
		m_iBumps = i;
		firePropertyChange("Bumps", old, i);
		repaint();
	}

	/**
	 * Gap in pixels between the thumb's edges and its grip.
	 */
	public int getBumpsMargin() { return m_iBumpsM; }
	public void setBumpsMargin(int i) {
		int old = m_iBumpsM;
		m_iBumpsM = i;
		firePropertyChange("BumpsMargin", old, i);
		repaint();
	}
}
