/*
 * Builds a property sheet for a JPVSpinPlus bean. setObject binds the first target passed in, lays
 * out labels, combo boxes, check boxes and color buttons at fixed pixel positions, and preloads
 * each control from the target's getters. Later edits reach itemStateChanged or actionPerformed,
 * which route to doItem or doBut. These write the value back to the target, repaint it and fire a
 * property change through m_sup. m_ok stays false while the controls are filled, so selection
 * events raised during setup do not write back.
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
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
	Bean customizer for JPVSpinPlus.
 */
public class JPVSpinPlusCustomizer extends JComponent implements Customizer, ItemListener, ActionListener {

	/**
	 * Holds the listeners registered through addPropertyChangeListener; doItem and doBut fire
	 * through it after each change.
	 */
	protected PropertyChangeSupport	m_sup;
	protected JPVSpinPlus 				m_targ;
	/**
	 * Combo boxes by index: 0 style, 1 delay, 2 button size, 3 border, 4 PVObject kind.
	 */
	protected JComboBox []				m_k;
	/**
	 * Check boxes by index: 0 default images, 1 speed-up, 2 auto-spin, 3 look-and-feel buttons;
	 * doItem relies on these positions.
	 */
	protected JCheckBox []				m_c;
	protected JLabel []					m_l;
	protected JButton []					m_b;
	/**
	 * Gates both event handlers and is set true only at the end of setObject, so events fired
	 * while combos are filled and preselected are ignored.
	 */
	protected boolean 					m_ok = false;

	public JPVSpinPlusCustomizer() {
		m_sup = new PropertyChangeSupport(this);
		setLayout(null);
		setSize(295,460);
		setPreferredSize(new Dimension(280,450));
		setOpaque(true);
		setBackground(new Color(-2961206));
	}

	public void setObject(Object obj) {
		// Only the first target is bound; later calls leave the controls pointing at it.
		if(m_targ != null) {
			return;
		}
		m_ok = false;
		m_targ = (JPVSpinPlus)obj;

		Font f = new Font("SansSerif",Font.PLAIN,11);
		m_l = new JLabel[19];
		for(int i=0;i<m_l.length; m_l[i] = new JLabel(),i++);
		m_l[0].setText("Style");
		m_l[1].setText("Delay (ms)");
		m_l[2].setText("Button Size");
		m_l[3].setText("Border Style");
		m_l[4].setText(" Spin Buttons");
		m_l[5].setText("Text1");
		m_l[6].setText("Text2");
		m_l[7].setText(" Text 3D effect");
		m_l[8].setText("Horizontal");
		m_l[9].setText("Vertical");
		m_l[10].setText("Object");
		m_l[11].setText("PVObject");
		m_l[12].setText(" Colors");
		m_l[13].setText("Notes:");
		m_l[14].setText("Spin may not be active at design time.");
		m_l[15].setText("To set properties of editor: use getObject()");
		m_l[16].setText("Example:");
		m_l[17].setText("JPVDate d = (JPVDate)spin1.getObject();");
		m_l[18].setText("d.setBackground(Color.pink);");

		boolean laf = m_targ.getLAF_Buttons();
		m_c = new JCheckBox[4];
		m_c[0] = new JCheckBox("Default Images",m_targ.getDefaultImages());
		m_c[1] = new JCheckBox("SpeedUp",m_targ.getSpeedUp());
		m_c[2] = new JCheckBox("AutoSpin with PVObject",m_targ.getAutoSpin());
		m_c[3] = new JCheckBox("Use LookAndFeel",laf);
		Color clr = getBackground();

		m_k = new JComboBox[5];
		// Labels 5 and 6 are skipped and never added. While i is below 4 the check boxes get their
		// listener and styling. Combos are created only for i from 0 to 4, so all five m_k entries
		// exist before they are filled below.
		for(int i=0;i<m_l.length; i++) {
			if(i == 5 || i == 6) {
				continue;
			}
			add(m_l[i]);
			m_l[i].setFont(f);
			m_l[i].setBackground(clr);
			m_l[i].setForeground(Color.black);
			m_l[i].setOpaque(true);
			if(i < 8) {
				if(i < 4) {
					m_c[i].addItemListener(this);
					m_c[i].setFont(f);
					m_c[i].setMargin(new Insets(0,0,0,0));
					m_c[i].setBackground(clr);
				}
				if(i > 4) {
					continue;
				}
				m_k[i] = new JComboBox();
				m_k[i].setLightWeightPopupEnabled(false);
				add(m_k[i]);
				m_k[i].setFont(f);
				m_k[i].addItemListener(this);
				if(i == 2) {
					add(m_c[0]);
					add(m_c[1]);
				}
				if(i == 3) {
					add(m_c[3]);
				}
			}
		}
		add(m_c[1]);
// Style
		m_k[0].addItem("Horizontal-Center");
		m_k[0].addItem("Horizontal-Right");
		m_k[0].addItem("Horizontal-Left");
		m_k[0].addItem("Horizontal-Bottom");
		m_k[0].addItem("Horizontal-Top");
		m_k[0].addItem("Vertical-Center");
		m_k[0].addItem("Vertical-Right");
		m_k[0].addItem("Vertical-Left");
		m_k[0].addItem("Vertical-Bottom");
		m_k[0].addItem("Vertical-Top");

		// The list has no entries for styles 5 to 7. Styles 8 to 12 shift down by three to indices
		// 5 to 9, and doItem adds the three back.
		int i = m_targ.getStyle();
		if(i > 4) {
			i -= 3;
		}
		m_k[0].setSelectedIndex(i);
// Delay: map the current delay to the index of the first list value not below it
		i = 5;
		int k = 0;
		int iVal = m_targ.getDelay();
		// Builds 5, 10, 20, 50, 100, 200, 500, 1000, 2000 by doubling twice, then multiplying by
		// 5/2. A delay of 150 first meets iVal <= i at 200 with k 5, so iVal becomes index 5. Once
		// iVal is replaced by k, later tests fail because k only grows.
		while(i < 2005) {
			m_k[1].addItem(String.valueOf(i));
			if(iVal <= i && iVal > k) {
				iVal = k;
			}
			if(k++ % 3 < 2) {
				i *= 2;
			}
			else {
				i = i * 5/2;
			}
		}
		// k ends one past the last index, so delays above 2000, which never matched, clamp to the
		// last entry, 8.
		if(iVal > --k) {
			iVal = k;
		}
		m_k[1].setSelectedIndex(iVal);
// Button size
		for(i=0;i<126; m_k[2].addItem(String.valueOf(i++)));
		m_k[2].setSelectedIndex(m_targ.getButtonWidth());
// Borders
		m_k[3].addItem("Unknown");
		m_k[3].addItem("None");
		m_k[3].addItem("Simple");
		m_k[3].addItem("Simple1");
		m_k[3].addItem("Simple2");
		m_k[3].addItem("Simple3");
		m_k[3].addItem("Simple4");
		m_k[3].addItem("Standard");
		m_k[3].addItem("Standard1");
		m_k[3].addItem("Standard2");
		m_k[3].addItem("Vague");
		m_k[3].addItem("Double");
		m_k[3].addItem("Triple");
		m_k[3].addItem("Triple2");

		i = 0;
		// Maps the stored border code to its list position; codes not listed keep index 0,
		// Unknown. This table must stay the inverse of the one in doItem.
		switch(m_targ.getButtonBorder()) {
			case 0:
					i = 1; 
					break;
			case 163842:
					i = 3;
					break;
			case 196609:
					i = 2;
					break;
			case 1474578:
					i = 4;
					break;
			case 2031633:
					i = 7;
					break;
			case 9994377:
					i = 8;
					break;
			case 11960466:
					i = 5;
					break;
			case 81036937:
					i = 9;
					break;
			case 95847570:
					i = 6;
					break;
			case 634795091:
					i = 10;
					break;
			case 937369209:
					i = 12;
					break;
			case 1056388057:
					i = 11;
					break;
			case 1874767546:
					i = 13;
					break;
		}
		m_k[3].setSelectedIndex(i);

		m_l[0].setBounds(14,42,67,12);
		m_k[0].setBounds(12,54,113,20);
		m_l[1].setBounds(137,42,57,12);
		m_k[1].setBounds(135,54,61,20);
		m_l[2].setBounds(206,42,60,12);
		m_k[2].setBounds(205,54,61,20);
		m_c[0].setBounds(12,77,100,16);
		m_c[1].setBounds(135,77,70,16);
		m_c[3].setBounds(12,120,250,16);
		m_l[3].setBounds(14,156,67,12);
		m_k[3].setBounds(12,168,108,20);
		m_l[4].setBounds(91,104,65,12);
		m_l[5].setBounds(137,116,50,12);
		m_l[6].setBounds(207,116,50,12);

		m_k[4].addItem("Null");
		m_k[4].addItem("Numeric");
		m_k[4].addItem("Currency");
		m_k[4].addItem("Date");
		m_k[4].addItem("DateLong");
		m_k[4].addItem("Time");
		m_k[4].addItem("DatePlus");
		m_k[4].addItem("DateLongPlus");
		m_k[4].addItem("NumericPlus");
		m_k[4].setSelectedIndex(m_targ.getPVObject());
		m_l[11].setBounds(14,297,110,12);
		m_k[4].setBounds(12,310,110,20);

		m_l[12].setBounds(20,222,50,12);

		// Labels 13 to 18 form the usage notes, stacked 14 pixels apart, and stay hidden until
		// doItem shows them for a PVObject kind other than Null.
		for(i=13;i<19; i++) {
			m_l[i].setBounds(14,358+(i-13)*14,280,12);
			m_l[i].setVisible(false);
		}

		m_b = new JButton[3];
		m_b[0] = new JButton("BackColor");
		m_b[1] = new JButton("BackPressed");
		m_b[2] = new JButton("ImageColor");
		for(int ii = 0; ii<3; ii++) {
			m_b[ii].setFont(f);
			m_b[ii].setMargin(new Insets(0,0,0,0));
			m_b[ii].addActionListener(this);
			add(m_b[ii]);
			// Buttons sit 93 pixels apart; width is 92 minus (ii & 2) times 11, giving 92, 92 and
			// 70.
			m_b[ii].setBounds(12+ii*93,235,92-(ii & 2) * 11,20);
		}
		add(m_c[2]);

		m_c[2].setBounds(12,335,240,16);
		
		m_ok = true;
  }

	public void itemStateChanged(ItemEvent e) {
		if(m_ok) {	doItem(e.getSource()); }
	}

	public void actionPerformed(ActionEvent e) {
		if(m_ok) { doBut(e.getSource());	}
	}

	/**
	 * Fills the background, draws the title twice one pixel apart (white, then black) for a
	 * shadow, and frames the upper and middle control groups with PVBorder.draw. Any exception is
	 * swallowed, so painting never throws.
	 */
	protected void paintComponent(Graphics g) {
		try {
			Color c = getBackground();
			g.setColor(c);
			g.fillRect(0,0,getWidth(),getHeight());
			String s1 = "Lorvotor Spin";
			g.setFont(new Font("SansSerif",Font.BOLD,18));
			g.setColor(Color.white);
			g.drawString(s1,8,14);
			g.setColor(Color.black);
			g.drawString(s1,9,15);
			g.setFont(new Font("Courier",Font.BOLD,13));
			g.drawString("www.lorvotor.com",10,29);

			PVBorder.draw(g,new Rectangle(5,38,269,62),12386493,c);
			PVBorder.draw(g,new Rectangle(5,109,269,182),12386493,c);
		} catch(Exception ex) { }
	}

	protected void doItem(Object src) {
		String s = null;
		Object so = null;
		int i = 0;
		// Scans the check boxes first; i passing 3 means the source was not one of them, and the
		// combo boxes are searched next.
		while(src != m_c[i]) {
			if(++i > 3) {
				break;
			}
		}
		if(i <= 3) {
			boolean b = m_c[i].isSelected();
			switch(i) {
				case 0: 
					s = "DefaultImages";
					m_targ.setDefaultImages(b);
					break;
				case 1: 
					s = "SpeedUp";
					m_targ.setSpeedUp(b); 
					break;
				case 2: 
					s = "AutoSpin";
					m_targ.setAutoSpin(b);
					break;
				case 3: 
					s = "LAF_Buttons";
					m_targ.setLAF_Buttons(b);
					break;
			}
			so = new Boolean(b);
		}
		else {
			i = 0;
			while(src != m_k[i]) {
				if(++i > 4) {
					return;
				}
			}
			int j2 = m_k[i].getSelectedIndex();
			switch(i) {
				case 0: 
					s = "Style";
					if(j2 > 4) {
						j2 += 3;
					}
					m_targ.setStyle(j2);
					break;
				case 1:
					s = "Delay";
					// rebuild the delay value from its list index
					i = j2 > 0 ? 10 : 5;
					while(j2 > 1) {
						int k = --j2;
						if(k % 3 < 2) {
							i *= 2;
						}
						else {
							i = i * 5/2;
						}
					}
					j2 = i;
					m_targ.setDelay(i);
					i = 12;
					break;
				case 2: 
					s = "ButtonWidth";
					m_targ.setButtonWidth(j2);
					break;
				case 3: 
					s = "ButtonBorder";
					// Inverse of the table in setObject; index 0, Unknown, returns without
					// touching the target or firing an event.
					switch(j2) {
						case 1: 
							j2 = 0;
							break;
						case 2: 
							j2 = 196609;
							break;
						case 3: 
							j2 = 163842;
							break;
						case 4: 
							j2 = 1474578;
							break;
						case 5: 
							j2 = 11960466;
							break;
						case 6: 
							j2 = 95847570;
							break;
						case 7: 
							j2 = 2031633;
							break;
						case 8: 
							j2 = 9994377;
							break;
						case 9: 
							j2 = 81036937;
							break;
						case 10: 
							j2 = 634795091;
							break;
						case 11: 
							j2 = 1056388057;
							break;
						case 12: 
							j2 = 937369209;
							break;
						case 13: 
							j2 = 1874767546;
							break;
						default: 
							return;
					}
					m_targ.setButtonBorder(j2);
					break;
				case 4: 
					s = "PVObject";
					// Only when the target accepts the kind are the notes shown (for any kind but
					// Null) and a target narrower than 30 pixels widened to 100.
					if(m_targ.setPVObject(j2)) {
						for(i=13;i<19; m_l[i].setVisible(j2 != 0),i++);
						Dimension d = m_targ.getSize();
						if(j2 > 0 && d.width < 30) {
							m_targ.setSize(100,d.height);
						}
					}
					break;
			}
			so = new Integer(j2);
		}
		m_targ.repaint();
		// The old value is passed as null, so PropertyChangeSupport fires even when the value did
		// not change.
		if(s != null && so != null) {
			m_sup.firePropertyChange(s,null,so);
		}
	}

	protected void doBut(Object src) {
		int i = 0;
		// Finds which color button fired; index 0 keeps the ButtonColor name and color set just
		// below.
		while(src != m_b[i]) {
			if(++i > 2) {
				return;
			}
		}
		String s = "ButtonColor";
		Color c = m_targ.getButtonColor();
		switch(i) {
			case 1: 
				s = "ButtonPressedColor";
				c = m_targ.getButtonPressedColor();
				break;
			case 2: 
				s = "ButtonImageColor";
				c = m_targ.getButtonImageColor();
				break;
		}
		Color oOld = c;
		// showDialog returns null on cancel; nothing is set or fired then, nor when the same color
		// is chosen again.
		c = JColorChooser.showDialog(this,s,c);
		if(c != null && !c.equals(oOld)) {
			switch(i) {
				case 0: 
					m_targ.setButtonColor(c);
					break;
				case 1: 
					m_targ.setButtonPressedColor(c);
					break;
				case 2: 
					m_targ.setButtonImageColor(c);
					break;
			}
			m_targ.repaint();
			m_sup.firePropertyChange(s,oOld,c);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener l) { m_sup.addPropertyChangeListener(l);		 }
	public void removePropertyChangeListener(PropertyChangeListener l) { m_sup.removePropertyChangeListener(l); }
}
