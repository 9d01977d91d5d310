/*
 * Provides the property panel for area and line chart appearance: a line-thickness spinner,
 * line-style and anchor combo boxes, and, for area charts only, a top-layer transparency spinner.
 * setValue loads an AreaChartAppearance or LineChartAppearance into the controls, and the m_area
 * flag records which kind is shown. Any combo or spinner change goes through change, which
 * rebuilds a fresh appearance object from every control and passes it on through super.setValue.
 * paintComponent draws a row of nine anchor icons under the End Anchor box, highlighting the
 * styles between the start and end choices.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.render.Render;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.AreaChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.LineChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

//	for internal use
	
//	This editor edits the properties of the area/line chart, e.g. Appearance
	public class AreaLineEditor extends UltraEditor implements ItemListener

	{
		/**
		 * Line thickness, written into the appearance unchanged; in getAsText it is the first
		 * comma-separated field.
		 */
		Spin m_lineWidth;
		Spin m_transparency;
		/**
		 * Shown together with m_transparency only while an area chart is loaded.
		 */
		JLabel m_transparencyLbl = new JLabel("TopLayer Transparency %");
		JComboBox m_choice = new JComboBox(),
				  m_anchor = new JComboBox(),
				  m_startAnchor = new JComboBox(),
				  m_endAnchor = new JComboBox();
		JLabel m_2D = new JLabel("2D chart only");
		/**
		 * Used only in paintComponent, to frame the 2D-only controls when a line chart is shown.
		 */
		Border m_bdr = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

	    /**
	     * True after showArea and false after showLine; getAsText and change branch on it.
	     */
	    boolean m_area;

		public AreaLineEditor()
		{
			m_rect = new Rectangle(177, 20, 300, 320);

			setPreferredSize(new Dimension(497, 360));
			
			// l is a fixed left margin and t a running top offset, so each control is placed by
			// adding the gap above it to t.
			int l = 15, t = 17;
			JLabel lbl = new JLabel("Line Thickness");
			lbl.setBounds(l, t, 130, 18);
			lbl.setFont(getFont());
			add(lbl);

			m_lineWidth = new Spin(this);
			// Moves t down by the label height (18) and places the spinner just below the label.
			m_lineWidth.setBounds(l, t += 18, 65,22);
			add(m_lineWidth);

			m_2D.setBounds(l, t += 30, 78, 18);
			m_2D.setFont(getFont());
			m_2D.setOpaque(true);
			add(m_2D);

			lbl = new JLabel("Line Style");
			lbl.setBounds(l, t += 20, 130, 18);
			lbl.setFont(getFont());
			add(lbl);
			
			m_choice.addItem("Solid");
			m_choice.addItem("Dash");
			m_choice.addItem("Dash Dot");
			m_choice.addItem("Dash Dot Dot");
			m_choice.addItem("Dot");

			m_choice.setBounds(l, t += 18, 145, 22);
			m_choice.addItemListener(this);
			add(m_choice);
			
			lbl = new JLabel("Size of Anchors");
			lbl.setBounds(l, t += 35, 145, 18);
			lbl.setFont(getFont());
			add(lbl);
			
			m_anchor.addItem("None");
			m_anchor.addItem("Small");
			m_anchor.addItem("Medium");
			m_anchor.addItem("Large");

			m_anchor.setBounds(l, t += 18, 145, 22);
			m_anchor.addItemListener(this);
			add(m_anchor);
			
			lbl = new JLabel("Start Anchor");
			lbl.setBounds(l, t += 25, 145, 18);
			lbl.setFont(getFont());
			add(lbl);

			m_startAnchor.addItem("Vertical Line");
			m_startAnchor.addItem("Random");
			m_startAnchor.addItem("X");
			m_startAnchor.addItem("Plus");
			m_startAnchor.addItem("Square");
			m_startAnchor.addItem("Diamond");
			m_startAnchor.addItem("Triangle");
			m_startAnchor.addItem("Upside Down Triangle");
			m_startAnchor.addItem("Circle");
			m_startAnchor.addItem("Vertical Rectangle");
			m_startAnchor.addItem("Horizontal Rectangle");

			m_startAnchor.setBounds(l, t += 18, 145, 22);
			m_startAnchor.addItemListener(this);
			add(m_startAnchor);
			
			lbl = new JLabel("End Anchor");
			lbl.setBounds(l, t += 25, 145, 18);
			lbl.setFont(getFont());
			add(lbl);
			
			m_endAnchor.addItem("X");
			m_endAnchor.addItem("Plus");
			m_endAnchor.addItem("Square");
			m_endAnchor.addItem("Diamond");
			m_endAnchor.addItem("Triangle");
			m_endAnchor.addItem("Upside Down Triangle");
			m_endAnchor.addItem("Circle");
			m_endAnchor.addItem("Vertical Rectangle");
			m_endAnchor.addItem("Horizontal Rectangle");

			m_endAnchor.setBounds(l, t += 18, 145, 22);
			m_endAnchor.addItemListener(this);
			add(m_endAnchor);

			// The 57-pixel gap leaves room for the anchor icon strip that paintComponent draws
			// under m_endAnchor.
			m_transparencyLbl.setBounds(l, t += 57, 150, 18);
			m_transparencyLbl.setFont(getFont());
			add(m_transparencyLbl);

			m_transparency = new Spin(this);
			// Hidden until showArea, because line charts have no transparency setting.
			m_transparency.setVisible(false);
			m_transparency.setBounds(l, t += 18, 65, 22);
			add(m_transparency);
		}

		/**
		 * Encodes the controls as comma-separated values in the same order and scale change uses.
		 * The anchor size is index×5 (Medium, index 2, gives 10). The end style is index+2 (end
		 * "X", index 0, gives 2). Transparency is appended only for area charts.
		 */
		public String getAsText()
		{
			String s = m_lineWidth.m_value + "," + m_choice.getSelectedIndex() + 
							   "," + (m_anchor.getSelectedIndex() * 5) + "," + 
								m_startAnchor.getSelectedIndex() + "," + 
								(m_endAnchor.getSelectedIndex() + 2);

			if (m_area)
				s += ("," + m_transparency.m_value);

			return s;
		}

		public void setValue(Object value)
		{
			// Values of any other type skip both loaders but still reach super.setValue.
			if (value instanceof AreaChartAppearance)
				showArea((AreaChartAppearance)value);
			else if (value instanceof LineChartAppearance)
				showLine((LineChartAppearance)value);
			
			super.setValue(value);
		}

		/**
		 * Loads an area appearance into the controls, inverting the encoding that change and
		 * getAsText use.
		 */
		void showArea(AreaChartAppearance appearance)
		{
			m_chart = 16777218;
			m_propName = "areaChart";

			ch(appearance).getAreaChart().copy(appearance);
			
			// Set before the combo selections because a selection change fires itemStateChanged,
			// which calls change, and change picks the area or line branch from m_area.
			m_area = true;
			m_lineWidth.set(appearance.getLineThickness(), 0 , DefaultConstants.D_LINE_THICKNESS_MAX);
			m_choice.setSelectedIndex(appearance.getLineDrawStyle());

			// Undoes the ×5 encoding and clamps to 0..3. For example, 12/5 = 2 selects Medium, and
			// a negative value such as -3/5 truncates to 0 and selects None.
			int i = appearance.getMidPointAnchors() / 5;
			
			i = (i < 0) ? 0 : i;
			i = (i > 3) ? 3 : i;
			m_anchor.setSelectedIndex(i);
			m_startAnchor.setEnabled(i > 0);
			m_endAnchor.setEnabled(i > 0);

			i = appearance.getLineStartCapStyle();
			i = (i < 0) ? 0 : i;
			i = (i > 10) ? 10 : i;
			m_startAnchor.setSelectedIndex(i);
			// Undoes the +2 offset and clamps to the nine end entries, 0..8, so a stored 2 selects
			// "X".
			i = appearance.getLineEndCapStyle() - 2;
			i = (i < 0) ? 0 : i;
			i = (i > 8) ? 8 : i;
			m_endAnchor.setSelectedIndex(i);

			m_transparencyLbl.setVisible(true);
			m_transparency.set(appearance.getTopLayerTransparency(), 0, 100);		
			m_transparency.setVisible(true);
			
			m_2D.setVisible(false);
		}

		/**
		 * Mirrors showArea for line charts but hides the transparency controls and shows the
		 * 2D-only label.
		 */
		void showLine(LineChartAppearance appearance)
		{
			m_chart = 16780035;
			m_propName = "lineChart";
			
			ch(appearance).getLineChart().copy(appearance);
			
			m_area = false;
			// The second argument is -1 here, where showArea passes 0.
			m_lineWidth.set(appearance.getThickness(), -1 , DefaultConstants.D_LINE_THICKNESS_MAX);

			m_choice.setSelectedIndex(appearance.getDrawStyle());

			int i = appearance.getMidPointAnchors() / 5;
			
			i = (i < 0) ? 0 : i;
			i = (i > 3) ? 3 : i;
			m_anchor.setSelectedIndex(i);
			
			m_startAnchor.setEnabled(i > 0);
			m_endAnchor.setEnabled(i > 0);

			i = appearance.getStartStyle();
			i = (i < 0) ? 0 : i;
			i = (i > 10) ? 10 : i;
			m_startAnchor.setSelectedIndex(i);
			i = appearance.getEndStyle() - 2;
			i = (i < 0) ? 0 : i;
			i = (i > 8) ? 8 : i;
			m_endAnchor.setSelectedIndex(i);

			m_transparency.setVisible(false);
			m_transparencyLbl.setVisible(false);

			m_2D.setVisible(true);
		}

		/**
		 * The src argument is not read; every call rebuilds the whole appearance from all
		 * controls, using the same encoding as getAsText.
		 */
		void change(Spin src)
		{
			Object appearance  = null;

			if (m_area)
			{
				appearance = new AreaChartAppearance(m_lineWidth.m_value, m_choice.getSelectedIndex(), 
											   m_anchor.getSelectedIndex() *5, m_startAnchor.getSelectedIndex(), 
													m_endAnchor.getSelectedIndex() + 2, 
													m_transparency.m_value);

				// The new values are copied into the object reached through ch before the new
				// appearance is handed on.
				ch(null).getAreaChart().copy(appearance);
			}
			else
			{
				appearance = new LineChartAppearance(m_lineWidth.m_value, m_choice.getSelectedIndex(), 
											   m_anchor.getSelectedIndex() *5, m_startAnchor.getSelectedIndex(), 
													m_endAnchor.getSelectedIndex() + 2);

				ch(null).getLineChart().copy(appearance);
			}

			super.setValue(appearance);
		}

		/**
		 * Keeps the enabled state of the combos consistent, then pushes every item event,
		 * selection and deselection alike, through change.
		 */
		public void itemStateChanged(ItemEvent e)
		{
			if (e.getSource() == m_anchor)
			{
				m_startAnchor.setEnabled(m_anchor.getSelectedIndex() > 0);
				m_endAnchor.setEnabled(m_anchor.getSelectedIndex() > 0);
				repaint();	
			}
			
			if (e.getSource() == m_startAnchor)
			{
				// Start choices 0 and 1 (Vertical Line, Random) leave no end style to pick, so the
				// end box is disabled for them.
				m_endAnchor.setEnabled(m_startAnchor.getSelectedIndex() > 1);
				repaint();	
			}
		
			change(null);
		}

		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);

			// The icon strip sits directly under the End Anchor box, and each of the nine cells is
			// w/9 pixels wide.
			Rectangle r = m_endAnchor.getBounds();
			// i0 moves the start index onto the end box's scale (start "X", index 2, becomes 0) so
			// that i0 and i1 can be compared.
			int x = r.x, y = r.y + r.height, w = r.width, s = w / 9, icon = 2,
				i0 = m_startAnchor.getSelectedIndex() - 2, 
				i1 = m_endAnchor.getSelectedIndex();

			// Start "Vertical Line" gives i0 = -2 and i1 = -2, a range that contains none of 0..8,
			// so no icon is highlighted.
			if (i0 == -2)
				i1 = -2;	// NOT used
			else if (i0 == -1)
			{
				// Start "Random" covers the whole range 0..8, so all nine icons are highlighted.
				i0 = 0;
				i1 = 8;	// used
			}

			int j;
				
			g.setColor(this.getBackground());
			// Clears the strip first so that highlights from an earlier paint do not remain.
			g.fillRect(x, y, w + 2, s + 2);

			Symbol p = new Symbol(new Point(x + s / 2, y + s - 1), icon, s);

			// highlight the anchor styles in the selected start..end range (wrapping around)
			for (int i = 0; i < 9; i ++)
			{
				p.area = null;
				j = 0;
                // With anchor size None, every icon stays gray whatever the start and end are.
                if (m_anchor.getSelectedIndex() > 0)
                {
				// When the end comes before the start, the range wraps. For example, start Circle
				// gives i0 = 6 and end Plus gives i1 = 1, which highlights icons 0, 1, 6, 7 and 8.
				if (i1 >= i0)
				{
					if (i >= i0 && i <= i1)
						j = 1;
				}
				else 
					if (i <= i1 || i >= i0)
						j = 1;
                }

				p.drawColor = (j != 0) ? Color.black :	Color.gray;
				p.fillColor = (j != 0) ? new Color(0x90C0FF) : Color.lightGray;

				// icon runs from 2 to 10, the same codes that change stores for end styles
				// (index+2).
				Render.icon(g, p, icon++, 0x1000 | s/2 , null, null);
				p.point.x += s;
			}
			
			// For line charts only, frames the controls from the 2D-only label down to the icon
			// row.
			if (!m_area)
				m_bdr.paintBorder(this, g, 5, m_2D.getLocation().y + 8, 165, (p.point.y - m_2D.getLocation().y + 16));
		}
	}
