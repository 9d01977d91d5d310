/*
 * Builds a property sheet for a JPVTableView bean, with every control placed at absolute
 * coordinates on a fixed-size panel. setObject must be called first: it loads the bean's current
 * values into fourteen check boxes, nine combo boxes and thirteen color buttons, and only then
 * sets m_ok so the listeners act. After that, each user edit goes through itemStateChanged or
 * actionPerformed into doItem or doButt. These find the source control by its index in its array,
 * write the value to the bean, repaint it and fire a property change. check() recomputes which
 * controls are enabled from the bean's state after edits that affect other controls.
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
 * Acts as its own item and action listener for every control it creates, so the handlers tell
 * controls apart by identity against the arrays.
 */
public class JPVTableViewCustomizer extends JComponent implements Customizer, ItemListener, ActionListener{
	
	/**
	 * With a null layout, every child is placed by setBounds in setObject. The fixed 297 by 435
	 * size matches those coordinates and the frames drawn in paintComponent.
	 */
	public JPVTableViewCustomizer(){
		m_sup = new PropertyChangeSupport(this);
		setLayout(null);
		setSize(297, 435);
		setPreferredSize(new Dimension(297, 435));
		setOpaque(true);
		setBackground(new Color(0xD2D0CA));
	}
	
	/**
	*	Inits the customizer with the bean
	*	@param obj
	*/
	public void setObject(Object obj){
		// Only the first call binds a bean. Later calls return at once, so the controls are never
		// built twice or bound to a second bean.
		if (m_targ != null)
			return;
		// Cleared while the controls are filled, so the item events raised by setSelectedIndex
		// below are ignored instead of being written back to the bean.
		m_ok = false;

		JLabel[] m_l;
		Font f = new Font("SansSerif", Font.PLAIN, 11);
		Color c = this.getBackground();
		int i, iBuf;
		m_targ = (JPVTableView)obj;
		
		m_l = new JLabel[15];
		m_l[0] = new JLabel(" Border");

		m_l[1] = new JLabel("Style");
		m_l[2] = new JLabel(" Width Factor");
		m_l[3] = new JLabel(" Shadow");
		m_l[4] = new JLabel("Position");
		m_l[5] = new JLabel(" Width");
		
		m_l[6] = new JLabel("Table Colors");
		m_l[7] = new JLabel("Selection Colors");
		m_l[8] = new JLabel("Focus Cell Colors");
		m_l[9] = new JLabel(" Column Header");
		m_l[10] = new JLabel("Alignment");
		
		m_l[11] = new JLabel("Height");
		m_l[12] = new JLabel(" First Column Renderer");
		m_l[13] = new JLabel("Sort Depth");
		
		m_l[14] = new JLabel("Row Height:");
		
		m_c = new JCheckBox[14];
		m_c[0] = new JCheckBox("PVEditors", m_targ.getPVEditors());
		m_c[1] = new JCheckBox("Insert Key", m_targ.getEnableInsertKey());
		m_c[2] = new JCheckBox("Delete Key", m_targ.getEnableDeleteKey());
		m_c[3] = new JCheckBox("Editable", m_targ.getEditable());
		m_c[4] = new JCheckBox("Horizontal Lines", m_targ.getShowHorizontalLines());
		m_c[5] = new JCheckBox("Vertical Lines", m_targ.getShowVerticalLines());
		m_c[6] = new JCheckBox("Reordering is Allowed", m_targ.getReorderingAllowed());
		m_c[7] = new JCheckBox("Update Table In Real Time", m_targ.getUpdateTableInRealTime());
		m_c[8] = new JCheckBox("Sort", m_targ.getEnableSortData());
		m_c[9] = new JCheckBox("DoubleClick", m_targ.getDoubleClickSort());
		m_c[10] = new JCheckBox("Sort Icons", m_targ.getShowSortIcons());
		m_c[11] = new JCheckBox("LookAndFeel", m_targ.getLAF());
		m_c[12] = new JCheckBox("Demo Data", m_targ.getDemoData());
		m_c[13] = new JCheckBox("Scroll After Sorting", m_targ.getScrollAfterSort());
		
		m_k = new JComboBox[9];
		// One loop adds all 15 labels and creates the nine combo boxes for i from 0 to 8. The
		// combos use heavyweight popups.
		for (i=0; i < 15; i++){
			add(m_l[i]);
			m_l[i].setFont(f);
			m_l[i].setBackground(c);
			m_l[i].setForeground(Color.black);
			m_l[i].setOpaque(true);
			if (i <= 8){
				m_k[i] = new JComboBox();
				m_k[i].setLightWeightPopupEnabled(false);
				add(m_k[i]);
				m_k[i].addItemListener(this);
				m_k[i].setFont(f);
			}
		}
		for (i=0; i < 14; i++){	
			m_c[i].addItemListener(this);
			m_c[i].setFont(f);
			m_c[i].setMargin(new Insets(0,0,0,0));
			m_c[i].setBackground(c);
			add(m_c[i]);
			// Only the first eight check boxes share a column at x 140, stepping 16 pixels down.
			// The rest are placed one by one further below.
			if (i < 8)
				m_c[i].setBounds(140, 288 + i * 16, 155, 17);
		}	
		// The border style list has 82 entries: Swing at index 0, None at 1, then eight families
		// of ten numbered variants starting at index 2.
		m_k[0].addItem("Swing");
		m_k[0].addItem("None");
		for (i=1; i < 11; i++) m_k[0].addItem("Plain " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Raised " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Sunken " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Outdent " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Indent " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Picture " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Raised++ " + i);
		for (i=1; i < 11; i++) m_k[0].addItem("Sunken++ " + i);
		// Maps the bean's style to a list index. A style of -1 selects Swing. Otherwise the low
		// byte is shifted up by one, so 0 selects None and 13 selects index 14, Raised 3. A low
		// byte above 80 falls back to Swing, and iBuf is reset with it so the multiplier below
		// reads 0.
		if  ((iBuf  = m_targ.getBorderStyle())==-1){
			i = 0;
			iBuf = 0;
		}
		else{
			i = (iBuf & 0xff);
			if (i > 80){
				i = 0;
				iBuf = 0;
			}
			else i++;
		}
		m_k[0].setSelectedIndex(i);
		if (i==0) m_k[1].setEnabled(false);
		
		m_k[1].addItem("Single");
		m_k[1].addItem("Double");
		m_k[1].addItem("Triple");
		m_k[1].addItem("4 Times");
		m_k[1].addItem("5 Times");
		m_k[1].addItem("6 Times");
		m_k[1].addItem("7 Times");	
		// Bits 8 to 10 of the style hold the multiplier index. For a stored 269 (13 plus 256),
		// that index is 1, Double.
		m_k[1].setSelectedIndex(iBuf >>> 8 & 7);
		
		m_k[2].addItem("None");
		m_k[2].addItem("Right-Bottom");
		m_k[2].addItem("Left-Bottom");
		m_k[2].addItem("Left-Top");
		m_k[2].addItem("Right-Top");
		m_k[2].setSelectedIndex(m_targ.getShadow());
		for (i=0; i < 32; i++) m_k[3].addItem(String.valueOf(i));
		m_k[3].setSelectedIndex(m_targ.getShadowWidth());

		m_k[4].addItem("Center");
		m_k[4].addItem("Left");
		m_k[4].addItem("Right");
		// Alignment values are stored doubled: 0, 2 and 4 map to Center, Left and Right.
		m_k[4].setSelectedIndex(m_targ.getHeaderAlignment() / 2);
		m_k[5].addItem("Default");
		for (i=1; i < 128; i++) m_k[5].addItem(String.valueOf(i));
		// Index 0 means Default, and every other index equals the height in pixels.
		m_k[5].setSelectedIndex(m_targ.getHeaderHeight());
		for (i=1; i < 121; i++) m_k[6].addItem(String.valueOf(i));
		// The row list starts at 1, so the index is the height minus one. Heights over 120 are
		// clamped to the last entry.
		iBuf = m_targ.getRowHeight();
		if (iBuf > 120) iBuf = 120;
		m_k[6].setSelectedIndex(iBuf - 1);
		
		m_k[7].addItem("None");
		for (i=1; i < 4; i++) m_k[7].addItem(String.valueOf(i));
		m_k[7].setSelectedIndex(m_targ.getMaxSortDepth());
		m_k[8].addItem("Normal");
		m_k[8].addItem("Digits");
		m_k[8].addItem("Cells");
		m_k[8].addItem("Letters");
		m_k[8].setSelectedIndex(m_targ.getFirstColumnStyle());
		
		m_b = new JButton[13];
		m_b[0] = new JButton("Fore");
		m_b[1] = new JButton("Back");
		m_b[2] = new JButton("Grid Lines");
		m_b[3] = new JButton("Fore");
		m_b[4] = new JButton("Back");
		m_b[5] = new JButton("Fore");
		m_b[6] = new JButton("Back");
		m_b[7] = new JButton("Fore");
		m_b[8] = new JButton("Back");
		m_b[9] = new JButton("Fore");
		m_b[10] = new JButton("Back");
		m_b[11] = new JButton("Color");
		m_b[12] = new JButton("Color");
		for (i=0; i < 13; i++){
			m_b[i].setFont(f);
			m_b[i].setMargin(new Insets(0,0,0,0));
			add(m_b[i]);
			m_b[i].addActionListener(this);
		}	
		// These coordinates line the controls up inside the frames that paintComponent draws.
		m_c[12].setBounds(219, 21, 78, 16);
		m_l[0].setBounds(19, 37, 40, 12);
		m_l[1].setBounds(15, 50, 90, 12);
		m_k[0].setBounds(14, 62, 102, 20);
		m_l[2].setBounds(126, 50, 80, 12);
		m_k[1].setBounds(125, 62, 80, 20);
		m_b[11].setBounds(215, 62, 70, 20);
		
		m_l[3].setBounds(19, 93, 47, 12);
		m_l[4].setBounds(15, 106, 90, 12);
		m_k[2].setBounds(14, 118, 102, 20);
		m_l[5].setBounds(126, 106, 80, 12);
		m_k[3].setBounds(126, 118, 80, 20);
		m_b[12].setBounds(215, 118, 70, 20);
		
		m_c[11].setBounds(14, 150, 86, 16);
		m_l[6].setBounds(27, 167, 86, 12);
		m_b[0].setBounds(9, 179, 58, 16);
		m_b[1].setBounds(68, 179, 59, 16);
		m_b[2].setBounds(9, 197, 118, 16);
		m_l[7].setBounds(23, 216, 90, 12);
		m_b[3].setBounds(9, 228, 58, 16);
		m_b[4].setBounds(68, 228, 59, 16);
		m_l[8].setBounds(19, 248, 96, 12);
		m_b[5].setBounds(9, 260, 58, 16);
		m_b[6].setBounds(68, 260, 59, 16);
		m_l[9].setBounds(19, 280, 80, 12);
		m_b[7].setBounds(9, 292, 58, 16);
		m_b[8].setBounds(68, 292, 59, 16);
		m_l[10].setBounds(15, 310, 90, 12);
		m_k[4].setBounds(9, 322, 118, 20);
		m_l[11].setBounds(15, 348, 58, 12);
		m_k[5].setBounds(9, 360, 118, 20);	
		
		m_l[14].setBounds(10, 398, 63, 12);
		m_k[6].setBounds(73, 394, 54, 20);	
		
		m_l[12].setBounds(150, 150, 112, 12);
		m_b[9].setBounds(150, 164, 70, 15);
		m_b[10].setBounds(150, 181, 70, 15);
		m_k[8].setBounds(224, 168, 62, 20);
		m_c[8].setBounds(150, 208, 45, 16);
		m_l[13].setBounds(150, 224, 58, 12);
		m_k[7].setBounds(150, 236, 58, 20);
		m_c[9].setBounds(212, 226, 75, 16);
		m_c[10].setBounds(212, 244, 75, 16);
		m_c[13].setBounds(150, 260, 120, 16);
		// Enabling depends on the values just loaded, so check runs before m_ok turns the
		// listeners back on.
		check();

		m_ok = true;
	}
	
	/**
	 * Reads combo 0 and the bean's current state, not the events, so it gives the same result
	 * whichever control changed.
	 */
	private void check(){
		// Multiplier and border color apply only to real borders, meaning indices above 1, not
		// Swing or None.
		boolean b = (m_k[0].getSelectedIndex() > 1);
		m_k[1].setEnabled(b);
		m_b[11].setEnabled(b);
		b = (m_targ.getShadow() > 0);
		m_k[3].setEnabled(b);
		m_b[12].setEnabled(b);
		// Color buttons 0 to 8 are disabled while the look-and-feel option is on. Buttons 9 and 10
		// also need a first column style other than Normal.
		b = !m_targ.getLAF();
		for (int i=-1; ++i < 9;)
			m_b[i].setEnabled(b);
		if (b) b = (m_targ.getFirstColumnStyle() > 0);
		m_b[9].setEnabled(b);
		m_b[10].setEnabled(b);
		b = m_targ.getEnableSortData();
		m_k[7].setEnabled(b);
		m_c[9].setEnabled(b);
		m_c[10].setEnabled(b);
		m_c[13].setEnabled(b);
	}
	
	/**
	 * Fills the background, draws a title with a one-pixel white offset behind the black text,
	 * then frames each control group.
	 */
	protected void paintComponent(Graphics g){
		try{
			Color c = this.getBackground();
			g.setColor(c);
			g.fillRect(0, 0, getWidth(), getHeight());

			String s = "Lorvotor Table";
			g.setFont(new Font("SansSerif", Font.BOLD, 18));
			g.setColor(Color.white);
			g.drawString(s, 10, 13);
			g.setColor(Color.black);
			g.drawString(s, 11, 14);
			g.setFont(new Font("Courier", Font.BOLD, 13));
			g.drawString("www.lorvotor.com", 12, 26);

			// Each frame encloses one group of controls. The last two share a top-left corner, and
			// the taller one reaches down around the row height control.
			PVBorder.draw(g, new Rectangle(5, 42, 289, 49), 11305053, c);
			PVBorder.draw(g, new Rectangle(5, 98, 289, 49), 11305053, c);
			PVBorder.draw(g, new Rectangle(141, 156, 153, 48), 11305053, c);
			PVBorder.draw(g, new Rectangle(141, 214, 153, 68), 11305053, c);
			PVBorder.draw(g, new Rectangle(5, 156, 127, 132), 11305053, c);
			PVBorder.draw(g, new Rectangle(5, 156, 127, 231), 11305053, c);
		}catch(Exception ex){}
	}

	

// listeners--------------
	public void  itemStateChanged(ItemEvent e){
		// Events fired before setObject finishes are dropped.
		if (m_ok)
			doItem(e.getSource());
	}

	public void  actionPerformed(ActionEvent e){
		if (m_ok)
			doButt(e.getSource());
	}

	/**
	 * Handles both check boxes and combo boxes. Each case maps the control's index to one bean
	 * setter and the property name that is fired.
	 */
	protected void doItem(Object src){
		int i, iState;
		String name = null;
		Object oNew = null;
		i = 0;
		// Linear search over the check boxes. When src is not one of them, i ends at 14, which
		// sends control to the combo search; a source in neither array returns without firing.
		while(src != m_c[i]){
			if (++i > 13) break;
		}
		if (i <= 13){
			boolean bState = m_c[i].isSelected();
			switch(i){
				case 0:
					name = "PVEditors";
					m_targ.setPVEditors(bState);
					break;
				case 1:
					name = "EnableInsertKey";
					m_targ.setEnableInsertKey(bState);
					break;
				case 2:
					name = "EnableDeleteKey";
					m_targ.setEnableDeleteKey(bState);
					break;
				case 3:
					name = "Editable";
					m_targ.setEditable(bState);
					break;
				case 4:
					name = "ShowHorizontalLines";
					m_targ.setShowHorizontalLines(bState);
					break;
				case 5:
					name = "ShowVerticalLines";
					m_targ.setShowVerticalLines(bState);
					break;
				case 6:
					name = "ReorderingAllowed";
					m_targ.setReorderingAllowed(bState);
					break;
				case 7:
					name = "UpdateTableInRealTime";
					m_targ.setUpdateTableInRealTime(bState);
					break;
				case 8:
					name = "EnableSortData";
					m_targ.setEnableSortData(bState);
					// The sort switch drives the enabled state of the sort controls, so check runs
					// again.
					check();
					break;
				case 9:
					name = "DoubleClickSort";
					m_targ.setDoubleClickSort(bState);
					break;
				case 10:
					name = "ShowSortIcons";
					m_targ.setShowSortIcons(bState);
					break;
				case 11:
					name = "LAF";
					m_targ.setLAF(bState);
					check();
					break;
				case 12:
					name = "DemoData";
					m_targ.setDemoData(bState);
					break;
				case 13:
					name = "ScrollAfterSort";
					m_targ.setScrollAfterSort(bState);
					break;
			}
			// The old value is passed as null, so PropertyChangeSupport fires even when the value
			// did not change.
			oNew = new Boolean(bState);
		}else{
			i = 0;
			while(src != m_k[i]){
				if (++i > 8) return;
			}
			// JComboBox raises an item event for both the deselected and the selected entry, so
			// this branch can run twice per change. Each run reads the current selection.
			iState = m_k[i].getSelectedIndex();
			switch(i){
				case 0:
					name = "BorderStyle";
					// Rebuilds the packed style from both combos. Raised 3 is index 14, giving 13;
					// with Double (index 1) the result is 13 | 256 = 269. Swing gives -1 and gets
					// no multiplier.
					if ((iState = iState - 1) >= 0) iState |= m_k[1].getSelectedIndex() << 8;
					m_targ.setBorderStyle(iState);
					check();
					break;
				case 1:
					name = "BorderStyle";
					// Editing the multiplier keeps the style from combo 0. If that is Swing, -1
					// has all bits set, so the OR leaves it at -1.
					m_targ.setBorderStyle(iState = (m_k[0].getSelectedIndex() - 1) | (iState << 8));
					break;
				case 2:
					name = "Shadow";
					m_targ.setShadow(iState);
					check();
					break;
				case 3:
					name = "ShadowWidth";
					m_targ.setShadowWidth(iState);
					break;
				case 4:
					name = "HeaderAlignment";
					// Stores the doubled value, so Left at index 1 becomes 2. The doubled value is
					// also what gets fired.
					m_targ.setHeaderAlignment(iState *= 2);
					break;
				case 5:
					name = "HeaderHeight";
					m_targ.setHeaderHeight(iState);
					break;
				case 6:
					name = "RowHeight";
					// Converts the index back to a height, so index 0 becomes 1 pixel.
					m_targ.setRowHeight(++iState);
					break;
				case 7:
					name = "MaxSortDepth";
					m_targ.setMaxSortDepth(iState);
					break;
				case 8:
					name = "FirstColumnStyle";
					m_targ.setFirstColumnStyle(iState);
					check();
					break;
			}
			oNew = new Integer(iState);
		}			
		// Repainting the bean shows the change at once in the design view.
		m_targ.repaint();
		if (name != null && oNew != null)
			m_sup.firePropertyChange(name, null, oNew);
	}
	
	/**
	 * Opens a color chooser for the clicked button and applies the chosen color through the setter
	 * that matches the button's index.
	 */
	protected void doButt(Object src){
		int i = 0;
		while(src != m_b[i]){
			if (++i > 12) return;
		}
		Color c = null;
		switch(i){
			case 0: c = m_targ.getTableForeground(); break;
			case 1: c = m_targ.getTableBackground(); break;
			case 2: c = m_targ.getGridColor(); break;
			case 3: c = m_targ.getSelectionForeground(); break;

			case 4: c = m_targ.getSelectionBackground(); break;
			case 5: c = m_targ.getFocusCellForeground(); break;
			case 6: c = m_targ.getFocusCellBackground(); break;
			case 7: c = m_targ.getHeaderForeground(); break;
			case 8: c = m_targ.getHeaderBackground(); break;
			case 9: c = m_targ.getButtonRendererForeground(); break;
			case 10: c = m_targ.getButtonRendererBackground(); break;
			case 11: c = m_targ.getBorderColor(); break;
			case 12: c = m_targ.getShadowColor(); break;
		}
		Color oOld = c;
		// The dialog is titled with the button text and starts at the current color. It returns
		// null when cancelled.
		c = JColorChooser.showDialog(this, m_b[i].getText(), c);
		// Cancelling or picking the same color leaves the bean untouched and fires nothing.
		if (c == null || c.equals(oOld))
			return;
		String name = null;
		switch(i){
			case 0: name = "TableForeground"; m_targ.setTableForeground(c); break;
			case 1: name = "TableBackground"; m_targ.setTableBackground(c); break;
			case 2: name = "GridColor"; m_targ.setGridColor(c); break;
			case 3: name = "SelectionForeground"; m_targ.setSelectionForeground(c); break;
			case 4: name = "SelectionBackground"; m_targ.setSelectionBackground(c); break;
			case 5: name = "FocusCellForeground"; m_targ.setFocusCellForeground(c); break;
			case 6: name = "FocusCellBackground"; m_targ.setFocusCellBackground(c); break;
			case 7: name = "HeaderForeground"; m_targ.setHeaderForeground(c); break;
			case 8: name = "HeaderBackground"; m_targ.setHeaderBackground(c); break;
			case 9: name = "ButtonRendererForeground"; m_targ.setButtonRendererForeground(c); break;
			case 10: name = "ButtonRendererBackground"; m_targ.setButtonRendererBackground(c); break;
			case 11: name = "BorderColor"; m_targ.setBorderColor(c); break;
			case 12: name = "ShadowColor"; m_targ.setShadowColor(c); break;
		}
		m_targ.repaint();
		// Unlike doItem, this passes the real old color, so listeners see both values.
		if (name != null)
			m_sup.firePropertyChange(name, oOld, c);		
	}
	
	/**
	 * Listeners registered here receive every property change fired by doItem and doButt.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l){
		m_sup.addPropertyChangeListener(l);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener l){
		m_sup.removePropertyChangeListener(l);
	}
	

	/**
	 * Dispatches the property changes for this customizer, with the customizer itself as the event
	 * source.
	 */
	protected PropertyChangeSupport m_sup;
	/**
	 * The bean being edited. It is set once by setObject and stays null until then.
	 */
	protected JPVTableView  m_targ;

	/**
	 * Index order here must match the case numbers in doItem and the positions used in check.
	 */
	protected JCheckBox[]  m_c;
	/**
	 * Nine combos: border style, multiplier, shadow, shadow width, alignment, header height, row
	 * height, sort depth and first column style.
	 */
	protected JComboBox[]  m_k;
	/**
	 * Button index selects both the getter and the setter in doButt; 11 and 12 are the border and
	 * shadow colors.
	 */
	protected JButton[]  m_b;

	private boolean m_full = false;
	/**
	 * Stays false until setObject has finished loading, so handlers ignore events raised during
	 * setup.
	 */
	protected boolean m_ok = false;
}
