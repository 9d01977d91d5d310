/*
 * Shows the chart type choices as a 4-column grid of drawn icons, keeps the chosen index in
 * m_valueID, and lets the user pick one by hovering and clicking. Text and numeric input come in
 * through setAsText and setValue, and both pass through setValue's range check before the index
 * changes. processEvent turns mouse movement into a hover index m_selID and commits it on a press.
 * paintComponent then draws every cell, frames the current and hovered cells, and overlays a name
 * label near the pointer. The icon helpers share the unit size c and build on two() for flat axes
 * or three() for a 3D box, with clr() giving a start-to-end color ramp.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.MouseEvent;

/**
 * Custom GUI property editor for ChartType
 */
public class ChartTypeEditor extends UltraEditor {

	/**
	 * m_valueID is the committed index into m_enums and m_selID the hovered one, with -1 meaning
	 * none; m_cell is the square cell size in pixels, m_cols the grid width, and m_x/m_y the last
	 * pointer position used to place the label.
	 */
	private int m_valueID = 0, m_selID = -1, m_cell = 78, m_x = 0, m_y = 0, m_cols = 4;

	/**
	 * Constructor
	 */
	public ChartTypeEditor() {
		m_propName = "chartType";
		m_enums = new String[] { "Column", "Bar", "Area", "Line", "Pie", "Bubble", "Scatter", "Heat_Map", "Bar 3D", "Column 3D", "Area 3D", "Line 3D", "Heat_Map 3D", "Pie 3D", "Candle",
				"Stack_Bar", "Stack_Column", "Stack_Column 3D", "Stack_Bar 3D" };
		int i = m_enums.length;
		// Rows are the entry count over the column count, rounded up: 19 entries give (19+3)/4 = 5
		// rows, so the preferred size is 312 by 390 pixels.
		setPreferredSize(new Dimension(m_cell * m_cols, m_cell * ((i + m_cols - 1) / m_cols)));
		setDoubleBuffered(true);
	}

	/**
	 * Return text
	 * 
	 * @return text
	 */
	@Override
	public String getAsText() {
		// m_valueID starts at 0 and only changes through setValue, which rejects out-of-range
		// indexes, so this lookup stays within the array.
		return m_enums[m_valueID];
	}

	/**
	 * Set text
	 * 
	 * @param s text
	 */
	@Override
	public void setAsText(String s) {
		if (s == null)
			return;
		// Matching ignores case, so "pie 3d" selects index 13; input with no match goes to the
		// superclass unchanged.
		for (int i = m_enums.length - 1; i >= 0; i--)
			if (m_enums[i].toLowerCase().equals(s.toLowerCase())) {
				setValue(new Integer(i));
				return;
			}
		super.setAsText(s);
	}

	/**
	 * Set internal value
	 * 
	 * @param o value
	 */
	@Override
	public void setValue(Object o) {
		// Non-numeric values and indexes outside the enum array are dropped silently, leaving both
		// m_valueID and the superclass value as they were.
		if ((o instanceof Number) == false)
			return;
		int i = ((Number) o).intValue();
		if (i < 0 || i >= m_enums.length)
			return;
		m_valueID = i;
		super.setValue(o);
	}

	/**
	 * Return java initialization string
	 * 
	 * @return java initialization string
	 */
	@Override
	public String getJavaInitializationString() {
		String s = getAsText();
		if (s == null)
			return "0";
		// Example: "Heat_Map" becomes HEAT_MAP_CHART, while "Stack_Column 3D" has a space past
		// index 0, so it becomes STACK_COLUMN_CHART_3D.
		s = getAsText().toUpperCase();
		// names like "BAR 3D" lose their " 3D" suffix and get "_CHART_3D"
		if (s.indexOf(' ') > 0)
			s = s.substring(0, s.length() - 3) + "_CHART_3D";
		else
			s += "_CHART";
		return "com.lorvotor.ultrachart.shared.styles.ChartType." + s;
	}

	/**
	 * Process mouse event and select enum
	 * 
	 * @param evt mouse event
	 */
	@Override
	protected void processEvent(AWTEvent evt) {
		// The superclass handles the event first, so registered listeners still receive it; the
		// code below only updates hover and selection state.
		super.processEvent(evt);
		if ((evt instanceof MouseEvent) == false)
			return;
		MouseEvent e = (MouseEvent) evt;
		// -2 means "leave the hover index alone"; only move and exit events replace it, so presses
		// and drags keep m_selID as it was.
		int newSelID = -2, off, idx;
		if (e.getID() == MouseEvent.MOUSE_EXITED)
			newSelID = -1;
		if (e.getID() == MouseEvent.MOUSE_MOVED) {
			m_x = e.getX();
			// The column is x divided by the cell size, and off is the offset inside that cell; a
			// 3-pixel margin at each side of a cell counts as no hit.
			newSelID = idx = m_x / m_cell;
			off = m_x - idx * m_cell;
			if (idx >= m_cols)
				newSelID = -1;
			else if (off < 3 || off + 3 > m_cell)
				newSelID = -1;
			else {
				m_y = e.getY();
				idx = m_y / m_cell;
				off = m_y - idx * m_cell;
				// Rows 0 to 19/4 = 4 are accepted. Example: x=160, y=250 gives column 2 at offset
				// 4 and row 3 at offset 16, so the hover index is 2 + 4*3 = 14, Candle; column 3
				// of row 4 gives 19, which the next check rejects.
				if (idx > m_enums.length / m_cols)
					newSelID = -1;
				else if (off < 3 || off + 3 > m_cell)
					newSelID = -1;
				else
					newSelID += m_cols * idx;
			}
			if (newSelID >= m_enums.length)
				newSelID = -1;
		}
		// The grid repaints only when the hover index really changes, so moves inside one cell do
		// not redraw it.
		if (newSelID > -2)
			if (newSelID != m_selID) {
				m_selID = newSelID;
				repaint();
			}
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// A press outside every icon, or on a cell margin, selects nothing.
			if (m_selID < 0)
				return;
			setValue(new Integer(m_selID));
			repaint();
		}
	}

	/**
	 * Paint the component
	 * 
	 * @param g graphics
	 */
	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		// c is the icon unit: (78-6)/6 = 12, so an icon is about six units across inside its
		// 78-pixel cell.
		int c = (m_cell - 6) / 6;
		for (int i = 0; i < m_enums.length; i++) {
			int x = m_cell * (i % m_cols);
			int y = m_cell * (i / m_cols);
			// The current value gets a pink outer and red inner frame; the hovered cell's inner
			// frame is white instead of gray.
			if (i == m_valueID) {
				g.setColor(Color.pink);
				g.drawRect(x, y, m_cell, m_cell);
				g.setColor(Color.red);
				g.drawRect(x + 1, y + 1, m_cell - 2, m_cell - 2);
			}
			g.setColor(i == m_selID ? Color.white : Color.gray);
			x += 2;
			y += 2;
			g.drawRect(x, y, m_cell - 4, m_cell - 4);
			// The case numbers must follow the order of m_enums, because the index is what
			// setValue stores and getAsText reads back.
			switch (i) {
				case 0:
					col(g, x, y, c);
					break;
				case 1:
					bar(g, x, y, c);
					break;
				case 2:
					area(g, x, y, c);
					break;
				case 3:
					line(g, x, y, c);
					break;
				case 4:
					pie(g, x, y, c);
					break;
				case 5:
					bubl(g, x, y, c);
					break;
				case 6:
					scat(g, x, y, c);
					break;
				case 7:
					map((Graphics2D) g, x, y, c);
					break;
				case 8:
					bar3(g, x, y, c);
					break;
				case 9:
					col3(g, x, y, c);
					break;
				case 10:
					area3(g, x, y, c);
					break;
				case 11:
					line3(g, x, y, c);
					break;
				case 12:
					map3((Graphics2D) g, x, y, c);
					break;
				case 13:
					pie3(g, x, y, c);
					break;
				case 14:
					cand(g, x, y, c);
					break;
				case 15:
					barS(g, x, y, c);
					break;
				case 16:
					colS(g, x, y, c);
					break;
				case 17:
					col3S(g, x, y, c);
					break;
				case 18:
					bar3S(g, x, y, c);
					break;
			}
		}
		if (m_selID < 0)
			return;
		g.setColor(DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR);
		g.setFont(getFont());
		// The label is the text width plus 5 pixels wide and starts 5 pixels up and left of the
		// pointer. It is pushed back inside the preferred size, with its top kept at least 40
		// pixels above the bottom, and never placed left of or above pixel 1.
		int i = (int) Platform.getStringSizePixels(m_enums[m_selID], g.getFont()).getWidth() + 5;
		int x = m_x - 5;
		int y = m_y - 5;
		if (x + i >= getPreferredSize().width)
			x = getPreferredSize().width - i - 1;
		if (y >= getPreferredSize().height - 40)
			y = getPreferredSize().height - 40;
		if (x < 1)
			x = 1;
		if (y < 1)
			y = 1;
		g.fillRect(x, y, i, 17);
		g.setColor(DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR);
		g.drawRect(x, y, i, 17);
		g.setColor(Color.black);
		g.drawString(m_enums[m_selID], x + 2, y + 14);
	}

	/**
	 * Draws the flat axes for 2D icons: a vertical line at x+5 and a baseline at y+6c-3, which is
	 * y+69 for c=12, over an optional light-gray backdrop.
	 */
	private void two(Graphics g, int x, int y, int c, boolean back) {
		if (back) {
			g.setColor(new Color(0xf0f0f0));
			g.fillRect(x + 5, y + 6, c * 6 - 9, c * 6 - 9);
		}
		g.setColor(Color.black);
		g.drawLine(x + 5, y + 4, x + 5, y + c * 6 - 3);
		g.drawLine(x + 5, y + c * 6 - 3, x + c * 6 - 3, y + c * 6 - 3);
	}

	/**
	 * Draws a 3D backdrop: a back wall, then a left wall and a floor as parallelograms sheared by
	 * off = 2c-5 (19 for c=12), then black edges where the faces meet.
	 */
	private void three(Graphics g, int x, int y, int c) {
		Color clr = DefaultConstants.D_3D_AXIS_BACK_COLOR;
		g.setColor(clr);
		g.fillRect(x + c * 2, y + 5, c * 4 - 3, c * 4 - 5);
		int xx[] = new int[5];
		int yy[] = new int[5];
		int off = c * 2 - 5, left = x + c * 2;
		xx[3] = xx[0] = xx[4] = left;
		yy[3] = y + 4;
		yy[4] = yy[0] = y + c * 4;
		yy[1] = yy[0] + off;
		xx[2] = xx[1] = xx[3] - off;
		yy[2] = yy[3] + off;
		g.fillPolygon(xx, yy, 5);
		// The second polygon reuses the arrays to form the floor, from (left, y+4c) to (x+6c-2,
		// y+4c) and then down and left by off.
		yy[2] = yy[3] = yy[1];
		yy[1] = yy[0];
		xx[3] = xx[1];
		xx[1] = x + c * 6 - 2;
		xx[2] = xx[1] - off;
		g.fillPolygon(xx, yy, 5);
		g.setColor(Color.black);
		g.drawLine(x + c * 2, y + 4, x + c * 2, y + c * 4);
		g.drawLine(x + c * 2, y + c * 4, x + c * 6 - 2, y + c * 4);
		g.drawLine(x + 5, y + c * 6 - 5, x + c * 2, y + c * 4);
	}

	private void col(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += 8;
		y -= 3;
		for (int i = 0; i < 5; i++) {
			// Heights cycle through 2, 3, 1, 2, 3 times (c+3), so with c=12 the bar tops sit 30,
			// 45, 15, 30 and 45 pixels below the shifted y, and each bar ends on two()'s baseline.
			int h = ((i + 1) % 3 + 1) * (c + 3);
			g.setColor(clr(i, 4));
			g.fillRect(x + i * c, y + h, c - 4, c * 6 - h);
			g.setColor(Color.black);
			g.drawRect(x + i * c, y + h, c - 4, c * 6 - h);
		}
	}

	private void bar(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += 5;
		y -= 2;
		for (int i = 0; i < 5; i++) {
			// Uses the same cycle as col, here as widths of horizontal bars spaced one unit apart.
			int w = ((i + 1) % 3 + 1) * (c + 3);
			g.setColor(clr(i, 4));
			g.fillRect(x, y + (i + 1) * c, w + 2, c - 4);
			g.setColor(Color.black);
			g.drawRect(x, y + (i + 1) * c, w + 2, c - 4);
		}
	}

	private void colS(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += c;
		y += c * 6 - 3;
		for (int i = 0; i < 5; i++) {
			// Segment heights are c-6 plus 0, 5, 3, 1 and 6, which gives 6, 11, 9, 7 and 12 pixels
			// for c=12; y moves up first, so each segment sits on the previous one.
			int h = c - 6 + (i * 5) % 7;
			y -= h;
			g.setColor(clr(i, 4));
			g.fillRect(x, y, c * 4 + 1, h);
			g.setColor(Color.black);
			g.drawRect(x, y, c * 4 + 1, h);
		}
	}

	private void barS(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += 5;
		y += c;
		for (int i = 0; i < 5; i++) {
			// Uses the same segment sizes as colS, placed left to right by moving x on by each
			// width.
			int w = c - 6 + (i * 5) % 7;
			g.setColor(clr(i, 4));
			g.fillRect(x, y, w, c * 4 + 2);
			g.setColor(Color.black);
			g.drawRect(x, y, w, c * 4 + 2);
			x += w;
		}
	}

	private void area(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		int xx[] = new int[9];
		int yy[] = new int[9];
		// The polygon starts and ends on the baseline; point 1 shares point 0's x, so the left
		// edge rises straight up, and point 7 drops straight down from point 6.
		xx[8] = xx[0] = x + 7;
		yy[8] = yy[7] = yy[0] = y + c * 6 - 3;
		for (int i = 0; i < 6; i++)
			xx[i + 1] = xx[0] + c * i;
		yy[1] = yy[0] - c * 4 - 4;
		yy[2] = yy[0] - c * 3;
		yy[3] = yy[0] - c * 3 + 4;
		yy[4] = yy[0] - c + 4;
		yy[5] = yy[0] - c * 3;
		yy[6] = yy[0] - c * 3 - 4;
		xx[7] = xx[6];
		g.setColor(clr(0, 0));
		g.fillPolygon(xx, yy, 9);
		g.setColor(Color.black);
		g.drawPolygon(xx, yy, 9);
	}

	private void line(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += 7;
		y += 4;
		int y1, y2;
		g.setColor(clr(0, 0));
		for (int i = 0; i < 5; i++) {
			// The unit offsets (i*2%4+1) run 1, 3, 1, 3, 1, raised 4 pixels per step, and the two
			// outer ends are flattened to 3 pixels from their neighbor. Each segment is drawn
			// twice, one pixel apart, for a 2-pixel line.
			y1 = y + c - i * 4 + (i * 2 % 4 + 1) * c;
			y2 = y + c - (i + 1) * 4 + ((i + 1) * 2 % 4 + 1) * c;
			if (i == 0)
				y1 = y2 - 3;
			if (i == 4)
				y2 = y1 + 3;
			g.drawLine(x + c * i, y1, x + c * (i + 1), y2);
			g.drawLine(x + c * i, y1 + 1, x + c * (i + 1), y2 + 1);
		}
	}

	private void map(Graphics2D g, int x, int y, int c) {
		// The previous paint is saved and restored so the gradient does not carry into later
		// cells, which set their colors with setColor.
		Paint p = g.getPaint();
		g.setPaint(new GradientPaint(x + 6, y + 5, clr(0, 3), x + c * 5, y + c * 3, clr(3, 3)));
		g.fillRect(x + 6, y + 6, c * 6 - 10, c * 6 - 9);
		g.setPaint(p);
		// The axes are drawn after the fill and without a backdrop, so they stay visible over the
		// gradient.
		two(g, x, y, c, false);
	}

	private void pie(Graphics g, int x, int y, int c) {
		g.setColor(clr(0, 3));
		// Four wedges of 110, 90, 120 and 40 degrees cover the full circle.
		g.fillArc(x + c, y + c, c * 4, c * 4, 0, 110);
		g.setColor(clr(1, 3));
		g.fillArc(x + c, y + c, c * 4, c * 4, 110, 90);
		g.setColor(clr(2, 3));
		g.fillArc(x + c, y + c, c * 4, c * 4, 200, 120);
		g.setColor(clr(3, 3));
		g.fillArc(x + c, y + c, c * 4, c * 4, 320, 40);
	}

	private void bubl(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		x += 8;
		y += c;
		for (int i = 0; i < 4; i++) {
			g.setColor(clr(i, 3));
			// Bubbles alternate between two rows, and their diameters are 12-i plus (i%3)(c-2):
			// 12, 21, 30 and 9 pixels for c=12.
			g.fillOval(x + i * (c + 3), y + (i % 2) * (c + c + 9), 12 - i + (i % 3) * (c - 2), 12 - i + (i % 3) * (c - 2));
		}
	}

	private void scat(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		g.setColor(clr(0, 3));
		for (int i = 0; i < 5; i++) {
			// Marker heights reuse col's 2, 3, 1, 2, 3 cycle, so the points follow the same
			// up-and-down pattern as the column icon.
			int h = (i + 1) % 3 + 1;
			h *= c + 3;
			g.fillRect(x + c + (i) * c, y - 2 + h, 5, 5);
		}
	}

	private void cand(Graphics g, int x, int y, int c) {
		two(g, x, y, c, true);
		g.setColor(Color.black);
		int y1;
		for (int i = 0; i < 5; i++) {
			// Each candle has a top tick, a body two pixels wide and (i+2)%3+2 pixels long, and a
			// bottom tick; the candles climb by roughly c-2 pixels per step.
			y1 = y + (c - 2) * (5 - i) + i + (i * 2 % 4 + 1) * 2;
			g.drawLine(x + c + i * c - 1, y1, x + c + i * c + 2, y1);
			g.drawLine(x + c + i * c, y1 + 2, x + c + i * c, y1 + 2 + (i + 2) % 3 + 2);
			g.drawLine(x + c + i * c + 1, y1 + 2, x + c + i * c + 1, y1 + 2 + (i + 2) % 3 + 2);
			g.drawLine(x + c + i * c - 1, y1 + 2 + (i + 2) % 3 + 4, x + c + i * c + 2, y1 + 2 + (i + 2) % 3 + 4);
		}
	}

	private void col3(Graphics g, int x, int y, int c) {
		// c shrinks by 2 after the backdrop is drawn; each of the four series gets three depth
		// rows, and each row shifts 6 pixels left and 6 pixels down.
		three(g, x, y, c);
		x += c + c;
		y += 2;
		c -= 2;
		int w, h, d, j;
		Color clr;
		for (int i = 0; i < 4; i++) {
			clr = clr(i, 3);
			d = (i + 1) * 2;
			for (j = 0; j < 3; j++) {
				h = ((i + 2) % 3 + 1) * c + d * j;
				w = c * 5 - h;
				h += j * 6;
				rect(g, clr, x + i * (c + 1) - 6 * j, y + h, c - 3, w, 2);
			}
		}
	}

	private void bar3(Graphics g, int x, int y, int c) {
		three(g, x, y, c);
		x += c + 7;
		y += c / 2 + 1;
		c -= 2;
		int w, h, d, j;
		Color clr;
		// Series are drawn from 3 down to 0, and depth rows again step 6 pixels down and left.
		// Each row is d*j pixels shorter, where d is 0, 3 or 6 depending on the series.
		for (int i = 3; i >= 0; i--) {
			clr = clr(i, 3);
			d = (i + 1) % 3 * 3;
			for (j = 0; j < 3; j++) {
				h = (i + 1) * c + j * 6;
				w = 2 + ((i + 4) % 3 + 1) * (c + 3) - d * j;
				rect(g, clr, x - 6 * j, y - 4 + h, w, c - 4, 2);
			}
		}
	}

	private void col3S(Graphics g, int x, int y, int c) {
		three(g, x, y, c);
		x += c + 2;
		y += c * 5 + 3;
		int h;
		for (int i = 0; i < 5; i++) {
			// Heights are c-7 plus 0, 5, 4, 3 and 2, which gives 5, 10, 9, 8 and 7 pixels for
			// c=12; rect gives each box a depth of c.
			h = c - 7 + (i * 5) % 6;
			y -= h;
			rect(g, clr(i, 4), x, y, c * 3, h, c);
		}
	}

	private void bar3S(Graphics g, int x, int y, int c) {
		three(g, x, y, c);
		x += c - 3;
		y += c + 13;
		int w;
		for (int i = 0; i < 5; i++) {
			// Uses the same sizes as col3S, here as widths, moving x on after each box.
			w = c - 7 + (i * 5) % 6;
			rect(g, clr(i, 4), x, y, w, c * 3, c);
			x += w;
		}
	}

	private void area3(Graphics g, int x, int y, int c) {
		three(g, x, y, c);
		x += c + c + 1;
		y += 5;
		c -= 2;
		int xx[] = new int[8];
		int yy[] = new int[8];
		Color clr;
		// Three layered series, each 6 pixels further down and left. The polygon runs along the
		// top ridge, down the right edge and back along the baseline.
		for (int i = 0; i < 3; i++) {
			clr = clr(i, 2);
			xx[7] = xx[0] = x - i * 6;
			yy[7] = yy[6] = yy[0] = y + c * 5 - 3 + i * 6;
			for (int j = 0; j < 5; j++)
				xx[j + 1] = xx[0] + c * j;
			yy[1] = yy[0] - c * 4 - 4 + i * 4;
			yy[2] = yy[0] - c * 3;
			yy[3] = yy[0] - c * 3 + 4 + 4 * i;
			yy[4] = yy[0] - c * 4 + c * i;
			yy[5] = yy[0] - c * 3 + 2 + i * 2;
			xx[6] = xx[5];
			g.setColor(clr);
			g.fillPolygon(xx, yy, 8);
			// Ridge lines use the color moved two thirds toward white, the same lightening rect
			// uses for top faces, and the right edge uses darker().
			g.setColor(new Color(clr.getRed() + (255 - clr.getRed()) * 2 / 3, clr.getGreen() + (255 - clr.getGreen()) * 2 / 3, clr.getBlue() + (255 - clr.getBlue()) * 2 / 3));
			for (int j = 0; j < 4; j++) {
				g.drawLine(xx[1 + j], yy[1 + j], xx[2 + j], yy[2 + j]);
				g.drawLine(xx[1 + j] + 1, yy[1 + j], xx[2 + j] + 1, yy[2 + j]);
				g.drawLine(xx[1 + j] + 1, yy[1 + j] - 1, xx[2 + j] + 1, yy[2 + j] - 1);
			}
			g.setColor(clr.darker());
			g.drawLine(xx[5], yy[5] - 1, xx[5], yy[6] - 1);
			g.drawLine(xx[5] + 1, yy[5] - 2, xx[5] + 1, yy[6] - 2);
		}
	}

	private void line3(Graphics g, int x, int y, int c) {
		three(g, x, y, c);
		x += c + c + 1;
		y += 10;
		c -= 2;
		int xx[] = new int[5];
		int yy[] = new int[5];
		Color clr;
		// Follows the same ridge shape as area3 but as open lines; nine offset copies of each
		// segment give a band about five pixels thick.
		for (int i = 0; i < 3; i++) {
			clr = clr(i, 2);
			int y0 = y + c * 5 - 3 + i * 6;
			for (int j = 0; j < 5; j++)
				xx[j] = x - i * 6 + c * j;
			yy[0] = y0 - c * 4 - 4 + i * 4;
			yy[1] = y0 - c * 3;
			yy[2] = y0 - c * 3 + 4 + 4 * i;
			yy[3] = y0 - c * 4 + c * i;
			yy[4] = y0 - c * 3 + 2 + 3 * i;
			g.setColor(clr);
			for (int j = 0; j < 4; j++) {
				g.drawLine(xx[j], yy[j], xx[1 + j], yy[1 + j]);
				g.drawLine(xx[j] + 1, yy[j], xx[1 + j] + 1, yy[1 + j]);
				g.drawLine(xx[j] + 1, yy[j] - 1, xx[1 + j] + 1, yy[1 + j] - 1);
				g.drawLine(xx[j] + 1, yy[j] - 2, xx[1 + j] + 1, yy[1 + j] - 2);
				g.drawLine(xx[j] + 2, yy[j] - 2, xx[1 + j] + 2, yy[1 + j] - 2);
				g.drawLine(xx[j] - 1, yy[j], xx[1 + j] - 1, yy[1 + j]);
				g.drawLine(xx[j] - 1, yy[j] + 1, xx[1 + j] - 1, yy[1 + j] + 1);
				g.drawLine(xx[j] - 2, yy[j] + 1, xx[1 + j] - 2, yy[1 + j] + 1);
				g.drawLine(xx[j] - 2, yy[j] + 2, xx[1 + j] - 2, yy[1 + j] + 2);
			}
		}
	}

	private void map3(Graphics2D g, int x, int y, int c) {
		three(g, x, y, c);
		Paint p = g.getPaint();
		// Fills two gradient quadrilaterals over the 3D backdrop; the second is built from the
		// first's points, shifted right, so the two patches sit side by side.
		g.setPaint(new GradientPaint(x, y + c + 5, clr(0, 3), x, y + c * 3 + 5, clr(3, 3)));
		int xx[] = new int[5];
		int yy[] = new int[5];
		xx[4] = xx[0] = x + c;
		yy[4] = yy[0] = y + c * 3 + 5;
		yy[1] = yy[0] - c * 2 - 2;
		yy[2] = yy[0] - c * 2 + 7;
		yy[3] = yy[0] + 5;
		xx[1] = xx[0] + c * 2;
		xx[2] = xx[0] + c * 3;
		xx[3] = xx[0] + c * 2 + 5;
		g.fillPolygon(xx, yy, 5);
		xx[4] = xx[0] = xx[3] + c + 2;
		xx[1] = xx[2] + c + 5;
		yy[4] = yy[0] = yy[3] - 2;
		yy[1] = yy[2] + 3;
		g.fillPolygon(xx, yy, 5);
		g.setPaint(p);
	}

	private void pie3(Graphics g, int x, int y, int c) {
		Color clr1 = clr(0, 3);
		Color clr2 = clr(1, 3);
		g.setColor(clr1.darker());
		// The side wall is made by drawing darker lower arcs 8 and 4 pixels below the top face;
		// the small rectangle fills the gap at the right rim.
		g.fillArc(x + c, y + c * 2 + 8, c * 4, c * 2, 160, 110);
		g.fillArc(x + c, y + c * 2 + 4, c * 4, c * 2, 160, 110);
		g.setColor(clr2.darker());
		g.fillArc(x + c, y + c * 2 + 8, c * 4, c * 2, 270, 90);
		g.fillArc(x + c, y + c * 2 + 4, c * 4, c * 2, 270, 90);
		g.fillRect(x + c * 5 - 2, y + c * 3, 3, 8);
		g.setColor(clr1);
		// Top-face wedges of 110, 90, 110 and 50 degrees complete the circle, then gray arcs and
		// two vertical lines outline the rim and the sides.
		g.fillArc(x + c, y + c * 2, c * 4, c * 2, 160, 110);
		g.setColor(clr2);
		g.fillArc(x + c, y + c * 2, c * 4, c * 2, 270, 90);
		g.setColor(clr(2, 3));
		g.fillArc(x + c, y + c * 2, c * 4, c * 2, 0, 110);
		g.setColor(clr(3, 3));
		g.fillArc(x + c, y + c * 2, c * 4, c * 2, 110, 50);
		g.setColor(Color.gray);
		g.drawArc(x + c, y + c * 2 + 8, c * 4, c * 2, 160, 110);
		g.drawArc(x + c, y + c * 2 + 8, c * 4, c * 2, 270, 90);
		g.drawOval(x + c, y + c * 2, c * 4, c * 2);
		g.drawLine(x + c, y + c * 3, x + c, y + c * 3 + 7);
		g.drawLine(x + c * 5, y + c * 3, x + c * 5, y + c * 3 + 7);
	}

	/**
	 * Draws a box with depth z: the front face in c, z lines above it in a color moved two thirds
	 * toward white as the top, and z lines to its right in c.darker() as the side. A red channel
	 * of 200 becomes 200 + 55*2/3 = 236.
	 */
	private void rect(Graphics g, Color c, int x, int y, int w, int h, int z) {
		g.setColor(c);
		g.fillRect(x, y, w, h);
		g.drawRect(x, y, w, h);
		g.setColor(new Color(c.getRed() + (255 - c.getRed()) * 2 / 3, c.getGreen() + (255 - c.getGreen()) * 2 / 3, c.getBlue() + (255 - c.getBlue()) * 2 / 3));
		for (int i = 1; i <= z; i++)
			g.drawLine(x + i, y - i, x + w + i, y - i);
		g.setColor(c.darker());
		for (int i = 1; i <= z; i++)
			g.drawLine(x + w + i, y - i, x + w + i, y + h - i);
	}

	/**
	 * Blends linearly from the start color to the end color in count steps, truncating each
	 * channel; index 0 returns the start color, and any index at or past count returns the end
	 * color. With count 4, index 2 lands halfway.
	 */
	private Color clr(int i, int count) {
		Color c1 = DefaultConstants.D_COLOR_START;
		Color c2 = DefaultConstants.D_COLOR_END;
		if (i == 0)
			return c1;
		if (i >= count)
			return c2;
		int r = c1.getRed();
		int g = c1.getGreen();
		int b = c1.getBlue();
		r += i * (c2.getRed() - r) / count;
		g += i * (c2.getGreen() - g) / count;
		b += i * (c2.getBlue() - b) / count;
		return new Color(r, g, b);
	}

} // class ChartTypeEditor
