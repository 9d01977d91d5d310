/*
 * Bean customizer panel for a JPVDataExplorer, built from absolutely positioned Swing controls the
 * first time setObject receives a target. Button clicks go through actionPerformed to doButt, and
 * checkbox or combo changes go through itemStateChanged to doItem. Each handler finds its source
 * by scanning the control arrays, then calls the matching setter on the target and refreshes it.
 * Where a property name was chosen, the handler also fires a change to listeners registered
 * through the shared PropertyChangeSupport. The m_ok flag keeps events raised during construction
 * from reaching either handler.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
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
import javax.swing.JTextField;

public class JPVDataExplorerCustomizer extends JComponent implements Customizer, ActionListener, ItemListener
{
	protected	PropertyChangeSupport
						m_sup;
	protected	JPVDataExplorer
						m_targ;
	protected	JTextField[]
						m_t;
	protected	JCheckBox[]
						m_c;
	protected	JComboBox[]
						m_k;
	protected	JButton[]
						m_b;
	protected	JLabel[]
						m_l;
	/**
	 * Stays false while setObject builds controls, so item events fired by setSelected and
	 * setSelectedIndex during setup are ignored by itemStateChanged.
	 */
	protected boolean m_ok = false;

	public JPVDataExplorerCustomizer()
	{
		m_sup = new PropertyChangeSupport(this);
		setLayout(null);
		setSize(274, 300);
		setPreferredSize(new Dimension(274, 300));
		setOpaque(true);
		setBackground(new Color(0xd2d0ca));
	}

	public void setObject(Object oBean)
	{
		// Only the first target is kept; later calls return without rebuilding the controls.
		if(m_targ != null)
			return;
		m_targ = (JPVDataExplorer)oBean;
		m_ok = false;
		int i;
		Font f = new Font("SansSerif", 0, 11);
		Color clr = getBackground();
		m_k = new JComboBox[3];
 		m_c = new JCheckBox[4];
		m_t = new JTextField[2];
		m_t[0] = new JTextField("Column 1");
		m_t[1] = new JTextField("Node 1");
		m_b = new JButton[12];
		m_b[0]		= new JButton("Add Demo Column");
		m_b[1]		= new JButton("Remove Column");
		m_b[2]		= new JButton("Add Demo Node");
		m_b[3]		= new JButton("RemoveSelected");
		m_b[4]		= new JButton("Add Demo Row");
		m_b[5]		= new JButton("Remove Row");
		m_b[6]		= new JButton("BackColor");
		m_b[7]		= new JButton("Border");
		m_b[8]		= new JButton("TreeTableColor");
		for(i = 0; i < 2; i++)
			add(m_b[i]);
		add(m_t[0]);
		add(m_t[1]);
		for(i = 2; i < 9; i++)
			add(m_b[i]);
		m_b[9]	=	new JButton("Focus Background");
		m_b[10]	=	new JButton("Focus Foreground");
		m_b[11]	=	new JButton("Image Color");
		for(i = 0; i < 12; i++)
		{
			m_b[i].setFont(f);
			m_b[i].setMargin(new Insets(0, 0, 0, 0));
			m_b[i].addActionListener(this);
		}
		m_t[0].setBounds(10,43,125,18);
		m_b[0].setBounds(10,63,125,18);
		m_b[1].setBounds(10,83,125,18);
		m_t[1].setBounds(150,43,115,18);
		m_b[2].setBounds(150,63,115,18);
		m_b[3].setBounds(150,83,115,18);
		m_b[4].setBounds(150,108,115,18);
		m_b[5].setBounds(150,128,115,18);
		for(i = 6; i < 9; i++)
			m_b[i].setBounds(150,166 + (i - 6) * 20,115,18);
		m_c[0] = new JCheckBox("Default Renderer", false);
		m_c[1] = new JCheckBox("Show Root Node", m_targ.isTreeRootVisible());
		m_c[2] = new JCheckBox("Show Children", m_targ.getShowChildrenInTable());
		m_c[3] = new JCheckBox("Show Grid", m_targ.getTableShowGrid());
		add(m_c[0]);
		m_c[0].setBounds(14,117,108,18);

		for(i = 9; i < 12; i++)
		{
			add(m_b[i]);
			// Same stacking on the left: i=9 at y=137, 10 at 157, 11 at 177.
			m_b[i].setBounds(10, 137 + (i - 9) * 20,125, 18);
		}

		m_l = new JLabel[2];
		m_l[0] = new JLabel(" Width        Height");
		m_l[1] = new JLabel("Leaf Style");
		for(i = 0; i < 4; i++)
		{
			m_c[i].setFont(f);
			m_c[i].setMargin(new Insets(0, 0, 0, 0));
			m_c[i].setBackground(clr);
			m_c[i].addItemListener(this);
			// Only checkbox iterations 0–2 also create a combo, and only 0–1 a label, so labels
			// land at y=198 and y=231.
			if(i <= 2)
			{
				m_k[i] = new JComboBox();
				m_k[i].setLightWeightPopupEnabled(false);
				add(m_k[i]);
				m_k[i].setFont(f);
				m_k[i].addItemListener(this);
				if(i <= 1)
				{
					add(m_l[i]);
					m_l[i].setFont(f);
					m_l[i].setBackground(clr);
					m_l[i].setForeground(Color.black);
					m_l[i].setOpaque(true);
					m_l[i].setBounds(27,198 + 33 * i,90,12);
				}
			}
		}
		m_k[0].setBounds(22,210,48,20);
		m_k[1].setBounds(74,210,48,20);
		m_k[2].setBounds(22,243,100,20);

		m_c[1].setBounds(22, 272, 108, 18);
		add(m_c[1]);

		m_c[2].setBounds(150, 253, 108, 18);
		m_c[3].setBounds(150, 272, 108, 18);
		add(m_c[2]); add(m_c[3]);

		// Width choices run 10..25, so index = width − 10; index 7 shows "17", and doItem maps
		// back with iState + 10.
		for(i = 10; i < 26; i++)
			m_k[0].addItem(String.valueOf(i));
		m_k[0].setSelectedIndex(7);
		// Height choices run 8..21, so index 5 shows "13", and doItem maps back with iState + 8.
		for(i = 8; i < 22; i++)
			m_k[1].addItem(String.valueOf(i));
		m_k[1].setSelectedIndex(5);
		m_k[2].addItem("Folder");
		m_k[2].addItem("Cirle");
		m_k[2].addItem("Ball");
		m_k[2].addItem("Square");
		m_k[2].addItem("Diamond");
		m_k[2].addItem("Star");
		m_k[2].addItem("File 1");
		m_k[2].addItem("File 2");
		// The leaf style is used directly as the combo index, so it must lie in 0..7 or
		// setSelectedIndex throws IllegalArgumentException.
		m_k[2].setSelectedIndex(m_targ.getTreeLeafStyle());

		// Runs before m_ok is set, so selecting checkbox 0 here does not feed back into doItem.
		enableRend(true);
		m_ok = true;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(m_ok)
			doButt(e.getSource());
	}

	public void itemStateChanged(ItemEvent e)
	{
		if(m_ok)
			doItem(e.getSource());
	}

	/**
	 * Custom image controls (the three combos, both labels and the Image Color button) are usable
	 * only when the renderer is not using default images; with bStart the Default Renderer
	 * checkbox is also synced to that state.
	 */
	void enableRend(boolean bStart)
	{
		boolean bRend = !m_targ.getTreeRenderer().getDefaultImages();
		if(bStart)
			m_c[0].setSelected(!bRend);
		m_b[11].setEnabled(bRend);
		for(int i = 0; i < 3; i++)
		{
			m_k[i].setEnabled(bRend);
			if(i <= 1)
				m_l[i].setForeground(bRend ? Color.black : Color.gray);
		}
	}

	/**
	 * Draws the title with a one-pixel white shadow and etched group boxes from gray and white
	 * rectangles offset by one pixel; the last fillRect blanks a small gap in the left lower box.
	 * Any painting exception is swallowed.
	 */
	protected void paintComponent(Graphics g)
	{
		try
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			String s = "Sample DataExplorer";
			g.setFont(new Font("SansSerif", Font.BOLD, 18));
			g.setColor(Color.white);
			g.drawString(s, 8, 14);
			g.setColor(Color.black);
			g.drawString(s, 9, 15);
			g.setFont(new Font("Courier", Font.BOLD, 13));
			g.drawString("www.sample.example", 10, 29);
			g.setColor(Color.gray);
			g.drawRect(6, 37, 131, 68);
			g.drawRect(6 + 138, 37, 125, 113);
			g.drawRect(6 + 138, 160, 125, 88);
			g.drawRect(6, 123, 131, 145);
			g.setColor(Color.white);
			g.drawRect(7, 38, 131, 68);
			g.drawRect(7 + 138, 38, 125, 113);
			g.drawRect(7 + 138, 161, 125, 88);
			g.drawRect(7, 124, 131, 145);
			g.setColor(getBackground());
			g.fillRect(11, 121, 5, 6);
		}
		catch(Exception ex)
		{
		}
	}

	protected void doItem(Object oWhat)
	{
		String name = null;
		Object oNew = null;
		int i = m_c.length - 1;
		while(oWhat != m_c[i] && --i >= 0);
		if(i >= 0)
		{ // CheckBox
			boolean bState = m_c[i].isSelected();
			switch(i)
			{
			case 0:
				name = "TreeDefaultImages";
				m_targ.setTreeDefaultImages(bState);
				enableRend(false);
				break;
			case 1:
				name = "TreeRootVisible";
				m_targ.setTreeRootVisible(bState);
				break;
			case 2:
				name = "ShowChildrenInTable";
				m_targ.setShowChildrenInTable(bState);
				break;
			case 3:
				name = "TableShowGrid";
				m_targ.setTableShowGrid(bState);
				break;
			}
			// Checkbox changes report a Boolean new value with a null old value.
			oNew = new Boolean(bState);
		}
		else
		{ // ComboBox
			i = m_k.length - 1;
			while(oWhat != m_k[i] && --i >= 0);
			int iState = m_k[i].getSelectedIndex();
			switch(i)
			{
			case 0:
			case 1:
				name = "TreeImageSize";
				// The target's current size is modified in place and then passed back, so both
				// width and height combos report under the single name TreeImageSize.
				Dimension d = m_targ.getTreeImageSize();
				if(i == 1)
					d.height = iState + 8;
				else
					d.width = iState + 10;
				m_targ.setTreeImageSize(d);
				oNew = d;
				break;
			case 2:
				name = "TreeLeafStyle";
				oNew = new Integer(iState);
				m_targ.setTreeLeafStyle(iState);
				break;
			}
		}
		// Refresh happens for every handled event, even if no property name was chosen.
		m_targ.refresh();
		if(name != null && oNew != null)
			m_sup.firePropertyChange(name, null, oNew);
	}

	/**
	 * Buttons 0–5 edit the selected node, or the root when none is selected, and fire no event;
	 * buttons 6–11 open a colour chooser seeded with the current colour. Sources not in m_b return
	 * at once.
	 */
	protected void doButt(Object oWhat)
	{
		int i = 0;
		while(oWhat != m_b[i])
			if(++i > 11)
				return;
		Color c = null;
		ExNode n = m_targ.getSelectedNode();
		if(n == null)
			n = m_targ.getRoot();
		switch(i)
		{
		case 0:
			n.addColumn(m_t[0].getText());
			break;
		case 1:
			n.removeColumn();
			break;
		case 2:
			m_targ.insertNodeAt(new ExNode(m_t[1].getText()), n, -1);
			break;
		case 3:
			m_targ.removeNode(n);
			break;
		case 4:
			n.addRow(null);
			break;
		case 5:
			n.removeRowAt(-1);
			break;
		case 6:
			c = m_targ.getBackColor();
			break;
		case 7:
			c = m_targ.getBackground();
			break;
		case 8:
			c = m_targ.getTreeTableColor();
			break;
		case 9:
			c = m_targ.getTreeFocusBackground();
			break;
		case 10:
			c = m_targ.getTreeFocusForeground();
			break;
		case 11:
			c = m_targ.getTreeImageColor();
			break;
		}
		Color oOld = c;
		String name = null;
		// Only the colour cases set c, and only when their getter returned non-null; otherwise no
		// dialog is shown.
		if(c != null)
		{
			c = JColorChooser.showDialog(this, m_b[i].getText(), c);
			// Cancelling, or picking the same colour, returns without refreshing or firing.
			if(c == null || c.equals(oOld))
				return;
			switch(i)
			{
			case 6:
				name = "BackColor";
				m_targ.setBackColor(c);
				break;
			case 7:
				name = "Background";
				m_targ.setBackground(c);
				break;
			case 8:
				name = "TreeTableColor";
				m_targ.setTreeTableColor(c);
				break;
			case 9:
				name = "TreeFocusBackground";
				m_targ.setTreeFocusBackground(c);
				break;
			case 10:
				name = "TreeFocusForeground";
				m_targ.setTreeFocusForeground(c);
				break;
			case 11:
				name = "TreeImageColor";
				m_targ.setTreeImageColor(c);
				break;
			}
		}
		m_targ.refresh();
		// Unlike doItem, the event carries the previous colour as its old value.
		if(name != null)
			m_sup.firePropertyChange(name, oOld, c);
	}

	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		m_sup.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		m_sup.removePropertyChangeListener(l);
	}
}
