/*
 * Builds a fixed-layout property editor for a JPVEdit: setObject reads the target's current values
 * into a text field, 12 check boxes, 12 combo boxes and 9 color buttons, and registers this object
 * as their listener. Every key, item or action event is routed into doAll, which finds the source
 * widget by identity, writes the chosen value back to the target, repaints it and fires a
 * PropertyChangeEvent through m_sup. The m_ok flag keeps events from being handled while setObject
 * is still filling the widgets. paintComponent draws a title and frames around the widget groups.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class JPVEditCustomizer extends JComponent implements Customizer, KeyListener, ItemListener, ActionListener {
	/**
	 * Created in init0, so listeners can be added as soon as the constructor has run, before
	 * setObject.
	 */
	protected PropertyChangeSupport m_sup;
	protected JPVEdit m_targ;
	protected JTextField m_txt;
	/**
	 * Check boxes indexed as in doAll's second switch; index 0 (Aureole) is placed apart from the
	 * others.
	 */
	protected JCheckBox[] m_c;
	/**
	 * Combo boxes whose index selects the property in doAll; several map item index to value by an
	 * offset.
	 */
	protected JComboBox[] m_k;
	/**
	 * Target size captured by setObject and re-applied after changes that could resize it.
	 */
	protected int m_width = 0;
	protected int m_height = 0;
	public JButton[] m_b;
	public String m_name = "Edit";
	/**
	 * Vertical offset added to every widget and frame position, leaving room for the painted
	 * title.
	 */
	public int m_top;
	public Font m_f = new Font("SansSerif", Font.PLAIN, 11);
	public Color m_col = new Color(0xffd2d0ca);
	/**
	 * False while setObject builds and preloads widgets, because setSelectedIndex on a combo fires
	 * itemStateChanged and would otherwise push values back into the target.
	 */
	public boolean m_ok = false;

	public JPVEditCustomizer() {
		// Must be set before init0, which uses it for the component height (m_top + 345, here
		// 375).
		m_top = 30;
		init0();
	}
	protected void init0() {
		m_sup = new PropertyChangeSupport(this);
		// Null layout: every child is positioned by explicit setBounds calls in setObject.
		setLayout(null);
		setSize(295, m_top + 345);
		setPreferredSize(new Dimension(295, m_top + 345));
		setOpaque(true);
		setBackground(m_col);
	}
	/**
	 * Widgets are built only on the first call; later calls just switch m_targ and its stored
	 * size, leaving the widgets showing the earlier values.
	 */
	public void setObject(Object obj) {   // implements Customizer
		m_targ = (JPVEdit) obj;
		m_width = m_targ.getWidth();
		m_height = m_targ.getHeight();
		if (m_c != null) return;
		m_ok = false;
		JLabel[] lbl = new JLabel[17];
		lbl[0] = new JLabel(" Text");
		lbl[1] = new JLabel("String");
		lbl[2] = new JLabel("Alignment");
		lbl[3] = new JLabel("Case");
		lbl[4] = new JLabel(" Border & Shadow");
		lbl[5] = new JLabel("Border");
		lbl[6] = new JLabel("Shadow Style");
		lbl[7] = new JLabel("Shadow Width");
		lbl[8] = new JLabel("Font Style");
		lbl[9] = new JLabel("Odometer");
		lbl[10] = new JLabel(" Text 3D Effect");
		lbl[11] = new JLabel("Horizontal");
		lbl[12] = new JLabel("Vertical");
		lbl[13] = new JLabel(" Selection");
		lbl[14] = new JLabel("On Focus");
		lbl[15] = new JLabel("Painting");
		lbl[16] = new JLabel("Caret Rate");
		m_txt = new JTextField(m_targ.getText());
		add(m_txt);
		m_txt.addKeyListener(this);
		m_c = new JCheckBox[12];
		m_c[0] = new JCheckBox("Aureole", m_targ.getAureole());
		m_c[1] = new JCheckBox("Hide Caret", m_targ.getCaretHidden());
		m_c[2] = new JCheckBox("Invert Caret", m_targ.getCaretInverted());
		m_c[3] = new JCheckBox("Editable", m_targ.getEditable());
		m_c[4] = new JCheckBox("EnableUndo", m_targ.getEnableUndo());
		m_c[5] = new JCheckBox("AutoResize", m_targ.getAutoResize());
		m_c[6] = new JCheckBox("AutoScroll", m_targ.getAutoScroll());
		m_c[7] = new JCheckBox("Invert Selection", m_targ.getSelectionInverted());
		m_c[8] = new JCheckBox("KillSelByMouse", m_targ.getSelectionKillByMouse());
		m_c[9] = new JCheckBox("Insert Edit Mode", m_targ.getInsertEditMode());
		m_c[10] = new JCheckBox("AllowModeChange", m_targ.getAllowChangeMode());
		m_c[11] = new JCheckBox("LookAndFeel Colors", m_targ.getLAF_Colors());
		m_k = new JComboBox[12];
		int i;
		for (i = 0; i < 17; i++) {  // 17 labels
			add(lbl[i]);
			lbl[i].setFont(m_f);
			lbl[i].setBackground(m_col);
			lbl[i].setForeground(Color.black);
			lbl[i].setOpaque(true);
			if (i <= 11) {
				m_k[i] = new JComboBox();
				m_k[i].setLightWeightPopupEnabled(false);
				add(m_k[i]);
				m_k[i].addItemListener(this);
				m_k[i].setFont(m_f);
				// Adds the Aureole box among the combos in child order; its bounds are set
				// separately below.
				if (i == 6) add(m_c[0]);
			}
		}
		m_k[0].addItem("Left");
		m_k[0].addItem("Center");
		m_k[0].addItem("Right");
		// Each setSelectedIndex assumes the getter returns a value inside the item range just
		// added.
		m_k[0].setSelectedIndex(m_targ.getAlignment());
		m_k[1].addItem("No change");
		m_k[1].addItem("Upper");
		m_k[1].addItem("Lower");
		m_k[1].setSelectedIndex(m_targ.getCase());
		m_k[2].addItem("LookAndFeel");
		m_k[2].addItem("None");
		for (i = 1; i < 11; i++) m_k[2].addItem("Plain " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Raised " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Sunken " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Outdent " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Indent " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Picture " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Raised++ " + i);
		for (i = 1; i < 11; i++) m_k[2].addItem("Sunken++ " + i);
		int iBuf = m_targ.getBorderStyle();
		// Styles outside 0..80 fall back to index 0 ("LookAndFeel"); e.g. style 0 gives index 1
		// "None", style 80 gives index 81 "Sunken++ 10".
		if (iBuf < 0 || iBuf > 80) iBuf = -1;
		m_k[2].setSelectedIndex(iBuf + 1);
		m_k[3].addItem("None");
		m_k[3].addItem("Right-Bottom");
		m_k[3].addItem("Left-Bottom");
		m_k[3].addItem("Left-Top");
		m_k[3].addItem("Right-Top");
		m_k[3].setSelectedIndex(m_targ.getShadow());
		m_k[4].addItem("None");
		for (i = 1; i < 16; i++) m_k[4].addItem(String.valueOf(i));
		m_k[4].setSelectedIndex(m_targ.getShadowWidth());
		// Width is only meaningful with a shadow, so it is disabled when the shadow is "None" (0).
		m_k[4].setEnabled(m_targ.getShadow() != 0);
		for (i = 4; i > 0; i--) m_k[5].addItem("Left " + i);
		m_k[5].addItem("None");
		for (i = 1; i < 5; i++) m_k[5].addItem("Right " + i);
		// Index is value + 4, so values -4..4 map to "Left 4".."None".."Right 4"; e.g. -2 gives
		// index 2 "Left 2".
		m_k[5].setSelectedIndex(m_targ.getHorizontal3D() + 4);
		for (i = 4; i > 0; i--) m_k[6].addItem("Top " + i);
		m_k[6].addItem("None");
		for (i = 1; i < 5; i++) m_k[6].addItem("Bottom " + i);
		m_k[6].setSelectedIndex(m_targ.getVertical3D() + 4);
		m_k[7].addItem("Underline-2");
		m_k[7].addItem("Underline-1");
		m_k[7].addItem("Underline");
		m_k[7].addItem("Underline+1");
		m_k[7].addItem("Normal");
		m_k[7].addItem("Formatted");
		m_k[7].addItem("Format Lines");
		m_k[7].addItem("LED");
		m_k[7].addItem("LED Bold");
		// Index is style + 4, clamped at 0; e.g. style 0 gives "Normal" (index 4), style 4 gives
		// "LED Bold".
		if ((i = m_targ.getFontStyle() + 4) < 0) i = 0;
		m_k[7].setSelectedIndex(i);
		m_k[8].addItem("None");
		m_k[8].addItem("Light Top");
		m_k[8].addItem("Light Center");
		m_k[8].addItem("Light Bottom");
		m_k[8].addItem("Normal Top");
		m_k[8].addItem("Normal Center");
		m_k[8].addItem("Normal Bottom");
		m_k[8].addItem("Dark Top");
		m_k[8].addItem("Dark Center");
		m_k[8].addItem("Dark Bottom");
		m_k[8].setSelectedIndex(m_targ.getOdometer());
		m_k[9].addItem("Restore Old");
		m_k[9].addItem("Select All");
		m_k[9].addItem("None, CaretEnd");
		m_k[9].addItem("None, CaretStart");
		m_k[9].setSelectedIndex(m_targ.getSelectionOnFocus());
		m_k[10].addItem("On Focus");
		m_k[10].addItem("Always");
		m_k[10].addItem("Never");
		m_k[10].setSelectedIndex(m_targ.getSelectionPaint());
		m_k[11].addItem("310 ms");
		m_k[11].addItem("410 ms");
		m_k[11].addItem("510 ms");
		m_k[11].addItem("610 ms");
		// Maps the rate to an index by (rate - 300) / 100; e.g. 510 gives 2, "510 ms".
		m_k[11].setSelectedIndex((m_targ.getCaretRate() - 300) / 100);
		for (i = 0; i < 12; i++) {  // 12 checkboxes
			if (i > 0) {
				add(m_c[i]);
				// Boxes 1..11 form a grid: column (i+1)/4 times 85, row (i+1)%4 times 16, width
				// 120 from i = 7 on; e.g. i = 1 sits at x 12, y m_top+242, and i = 3 starts the
				// second column at y m_top+210.
				m_c[i].setBounds(12 + ((i + 1) / 4) * 85, m_top + 210 + ((i + 1)
						% 4) * 16, 85 + (i / 7) * 35, 15);
			}
			m_c[i].addItemListener(this);
			m_c[i].setFont(m_f);
			m_c[i].setMargin(new Insets(0, 0, 0, 0));
			m_c[i].setBackground(m_col);
		}
		lbl[0].setBounds(11, m_top, 27, 12);
		lbl[1].setBounds(14, m_top + 12, 70, 12);
		m_txt.setBounds(12, m_top + 24, 93, 19);
		lbl[2].setBounds(113, m_top + 12, 80, 12);
		m_k[0].setBounds(111, m_top + 24, 85, 20);
		lbl[3].setBounds(202, m_top + 12, 85, 12);
		m_k[1].setBounds(200, m_top + 24, 85, 20);

		lbl[4].setBounds(11, m_top + 52, 93, 12);
		lbl[5].setBounds(14, m_top + 64, 75, 12);
		m_k[2].setBounds(12, m_top + 76, 93, 20);

		lbl[6].setBounds(113, m_top + 64, 80, 12);
		m_k[3].setBounds(111, m_top + 76, 85, 20);
		lbl[7].setBounds(200, m_top + 64, 85, 12);
		m_k[4].setBounds(200, m_top + 76, 85, 20);

		lbl[8].setBounds(113, m_top + 116, 80, 12);
		m_k[7].setBounds(111, m_top + 128, 85, 20);
		lbl[9].setBounds(202, m_top + 116, 85, 12);
		m_k[8].setBounds(200, m_top + 128, 85, 20);

		lbl[13].setBounds(110, m_top + 156, 50, 12);
		lbl[14].setBounds(113, m_top + 168, 80, 12);
		m_k[9].setBounds(111, m_top + 180, 85, 20);
		lbl[15].setBounds(202, m_top + 168, 85, 12);
		m_k[10].setBounds(200, m_top + 180, 85, 20);

		lbl[10].setBounds(11, m_top + 104, 75, 12);
		lbl[11].setBounds(14, m_top + 116, 75, 12);
		m_k[5].setBounds(12, m_top + 128, 75, 20);
		lbl[12].setBounds(14, m_top + 149, 75, 12);
		m_k[6].setBounds(12, m_top + 161, 75, 20);
		m_c[0].setBounds(12, m_top + 184, 75, 16);
		// Horizontal and vertical 3D effects are disabled while Aureole is on; doAll keeps this in
		// step.
		m_k[5].setEnabled(!m_targ.getAureole());
		m_k[6].setEnabled(!m_targ.getAureole());

		lbl[16].setBounds(11, m_top + 208, 71, 12);
		m_k[11].setBounds(12, m_top + 220, 73, 20);
		// Overrides the grid position just given to box 11, placing it on its own row above the
		// buttons.
		m_c[11].setBounds(30, m_top + 274, 122, 15);

		m_b = new JButton[9];
		m_b[0] = new JButton("Background");
		m_b[1] = new JButton("Foreground");
		m_b[2] = new JButton("Disabled");
		m_b[3] = new JButton("Border");
		m_b[4] = new JButton("Shadow");
		m_b[5] = new JButton("Text3D");
		m_b[6] = new JButton("Caret");
		m_b[7] = new JButton("SelForegr");
		m_b[8] = new JButton("SelBackgr");
		for (i = 0; i < 9; i++) {
			m_b[i].setFont(m_f);
			m_b[i].setMargin(new Insets(0, 0, 0, 0));
			add(m_b[i]);
			m_b[i].addActionListener(this);
			// Three buttons per row, 93 pixels apart and 17 pixels per row, starting at m_top +
			// 290.
			m_b[i].setBounds(10 + (i % 3) * 93, m_top + 290 + (i / 3) * 17, 92, 15);
		}
		// Only now may listener callbacks reach doAll.
		m_ok = true;
	}
	/**
	 * Draws the title twice, white then black one pixel lower-right, for a shadow effect; the
	 * frames enclose the widget groups laid out in setObject. Any exception during painting is
	 * swallowed.
	 */
	protected void paintComponent(Graphics g) {
		try {
			g.setColor(m_col);
			g.fillRect(0, 0, getWidth(), getHeight());
			String s = "Lorvotor " + m_name;
			Font font = new Font("SansSerif", Font.BOLD, 18);
			g.setFont(font);
			java.awt.Color clr = java.awt.Color.white;
			g.setColor(clr);
			g.drawString(s, 2, 13);
			clr = java.awt.Color.black;
			g.setColor(clr);
			g.drawString(s, 3, 14);
			font = new Font("Courier", Font.BOLD, 13);
			g.setFont(font);
			g.drawString("www.lorvotor.com", 10, 26);
			Rectangle rect = new Rectangle(5, m_top + 4, 288, 46);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
			rect = new Rectangle(5, m_top + 56, 288, 46);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
			rect = new Rectangle(104, m_top + 108, 189, 46);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
			rect = new Rectangle(5, m_top + 108, 90, 98);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
			rect = new Rectangle(104, m_top + 160, 189, 46);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
			rect = new Rectangle(5, m_top + 280, 288, 64);
			PVBorder.draw(g, rect, 0xbd00bd, m_col);
		} catch (Exception ex) {
		}
	}
// implements ActionListener
	public void actionPerformed(ActionEvent e) {
		// Code 0 tells doAll the source is one of the color buttons.
		if (m_ok) doAll(e.getSource(), 0);
	}

// implements ItemListener
	public void itemStateChanged(ItemEvent e) {
		// Code 100 covers both check boxes and combo boxes; doAll tries check boxes first.
		if (m_ok) doAll(e.getSource(), 100);
	}


// implements KeyListener
	public void keyReleased(KeyEvent e) {
		// Fires on every key release, so the target text follows the field as it is typed.
		if (m_ok) doAll(e.getSource(), 200);
	}
	public void keyTyped(KeyEvent e) {
	}
	public void keyPressed(KeyEvent e) {
	}
	// i: 0 = color button, 100 = check box or combo box, 200 = text field
	public void doAll(Object src, int i) {
		String name = null;
		Object oNew = null;
		Object oOld = null;
		if (i == 0) {
			// Starts from i = 0 and walks m_b; an unknown source returns with no repaint or event.
			while (src != m_b[i]) {
				if (++i > 8) return;
			}
			name = "Background";
			Color c = m_targ.getBackground();
			switch (i) {
			case 1: name = "Foreground"; c = m_targ.getForeground();
				break;
			case 2: name = "DisabledForeground"; c = m_targ.getDisabledForeground();
				break;
			case 3: name = "BorderColor"; c = m_targ.getBorderColor();
				break;
			case 4: name = "ShadowColor"; c = m_targ.getShadowColor();
				break;
			case 5: name = "Text3DColor"; c = m_targ.getText3DColor();
				break;
			case 6: name = "CaretColor"; c = m_targ.getCaretColor();
				break;
			case 7: name = "SelectionForeground"; c = m_targ.getSelectionForeground();
				break;
			case 8: name = "SelectionBackground"; c = m_targ.getSelectionBackground();
			}
			// Only the color branch supplies an old value; the other branches fire with a null old
			// value, which PropertyChangeSupport always delivers.
			oOld = c;
			c = JColorChooser.showDialog(this, m_b[i].getText(), c);
			// Cancelling the chooser returns null, and an unchanged color fires nothing.
			if (c == null || c.equals(oOld)) return;
			switch (i) {
			case 0: m_targ.setBackground(c); break;
			case 1: m_targ.setForeground(c); break;
			case 2: m_targ.setDisabledForeground(c); break;
			case 3: m_targ.setBorderColor(c); break;
			case 4: m_targ.setShadowColor(c); break;
			case 5: m_targ.setText3DColor(c); break;
			case 6: m_targ.setCaretColor(c); break;
			case 7: m_targ.setSelectionForeground(c); break;
			case 8: m_targ.setSelectionBackground(c); break;
			}
			oNew = c;
		}

		if (i == 100) {
			i = 0;
			while (src != m_c[i]) {
				if (++i > 11) break;
			}
			if (i <= 11) {
				boolean b = m_c[i].isSelected();
				switch (i) {
				case 0: name = "Aureole"; m_targ.setAureole(b);
					m_k[5].setEnabled(!b); m_k[6].setEnabled(!b); break;
				case 1: name = "CaretHidden"; m_targ.setCaretHidden(b); break;
				case 2: name = "CaretInverted"; m_targ.setCaretInverted(b); break;
				case 3: name = "Editable"; m_targ.setEditable(b); break;
				case 4: name = "EnableUndo"; m_targ.setEnableUndo(b); break;
				case 5: name = "AutoResize"; m_targ.setAutoResize(b); break;
				case 6: name = "AutoScroll"; m_targ.setAutoScroll(b); break;
				case 7: name = "SelectionInverted"; m_targ.setSelectionInverted(b); break;
				case 8: name = "SelectionKillByMouse"; m_targ.setSelectionKillByMouse(b); break;
				case 9: name = "InsertEditMode"; m_targ.setInsertEditMode(b); break;
				case 10: name = "AllowChangeMode"; m_targ.setAllowChangeMode(b); break;
				case 11: name = "LAF_Colors"; m_targ.setLAF_Colors(b); break;
				}
				// 1000 makes the combo branch below skip; oOld stays null.
				i = 1000;
				oNew = new Boolean(b);
			} else i = 100;
		}
		if (i == 100) {
			i = 0;
			while (src != m_k[i]) {
				if (++i > 11) break;
			}
			if (i <= 11) {
				int iState = m_k[i].getSelectedIndex();
				switch (i) {
				case 0: name = "Alignment"; m_targ.setAlignment(iState);
					break;
				case 1: name = "Case"; m_targ.setCase(iState);
					// Choosing "No change" rewrites the target text from the field.
					if (iState == 0) m_targ.setText(m_txt.getText());
					break;
				case 2: name = "BorderStyle";
					// Index 0 ("LookAndFeel") turns on look-and-feel borders; the post-decrement
					// then yields the style, so index 0 gives -1 and index 2 ("Plain 1") gives 1.
					m_targ.setLAF_Borders(iState-- < 1);
					m_sup.firePropertyChange("LAF_Borders", null,  new Boolean(iState < 0));
					m_targ.setBorderStyle(iState); break;
				case 3: name = "Shadow"; m_targ.setShadow(iState);
					m_k[4].setEnabled(iState > 0); break;
				case 4: name = "ShadowWidth"; m_targ.setShadowWidth(iState); break;
				// Undoes the +4 offset used when loading; e.g. index 6 ("Right 2") becomes 2,
				// which is also the value reported in the event.
				case 5: name = "Horizontal3D"; m_targ.setHorizontal3D(iState -= 4); break;
				case 6: name = "Vertical3D"; m_targ.setVertical3D(iState -= 4); break;
				case 7: name = "FontStyle";
					m_targ.setFontStyle(iState -= 4); break;
				case 8: name = "Odometer"; m_targ.setOdometer(iState); break;
				case 9: name = "SelectionOnFocus"; m_targ.setSelectionOnFocus(iState); break;
				case 10: name = "SelectionPaint"; m_targ.setSelectionPaint(iState); break;
				// iState is replaced by the computed rate, so the event carries the rate, not the
				// index.
				case 11: name = "CaretRate"; m_targ.setCaretRate(iState = 320 + iState * 100);
				}
				// Combos 2..7 (border, shadow, 3D, font style) restore the target to the size
				// captured in setObject and re-lay out its parent, which must exist.
				if (i > 1 && i < 8) {
					m_targ.setSize(m_width, m_height);
					m_targ.getParent().doLayout();
				}
				oNew = new Integer(iState);
			}
		}

		// Code 200 is handled only when the source is the text field.
		if (i == 200 && src == m_txt) {
			name = "Text";
			m_targ.setText(m_txt.getText());
			oNew = m_txt.getText();
		}
		m_targ.repaint();
		if (name != null) m_sup.firePropertyChange(name, oOld, oNew);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		m_sup.addPropertyChangeListener(l);
	}
	public void removePropertyChangeListener(PropertyChangeListener l) {
		m_sup.removePropertyChangeListener(l);
	}
}
