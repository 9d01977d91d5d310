/*
 * Edits a PieChartAppearance through a four-tab Swing panel (General, Labels, Label Borders,
 * Lines) whose controls are placed with absolute bounds. setValue copies an appearance into the
 * controls while m_setting is raised. Item, focus, action and list-selection events all end in
 * change, which builds a new PieChartAppearance from the controls, copies it into
 * ch(null).getPieChart() and hands it to super.setValue. Colors and a font that match the defaults
 * are passed as null, and the numeric and boolean settings are packed into one long by
 * PieChartAppearance.toFlag.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PieEditor extends UltraEditor implements FocusListener, ItemListener, ActionListener, ListSelectionListener
{
	/**
	 * Spin values are read through m_value by getFlags and change, so every setting shown here
	 * reaches the appearance only through those two methods.
	 */
	Spin m_row, m_thick, m_other, m_angle, m_break;
	JCheckBox	m_breakAll = new JCheckBox(), m_breakAlt = new JCheckBox(), m_breakOth = new JCheckBox(), 
					m_lblOnPie = new JCheckBox("Labels On Pie");
	JComboBox	m_lineStyle = new JComboBox(), m_format = new JComboBox(), m_bodrStyle = new JComboBox();
	Spin m_bodrW, m_lineW;
	JCheckBox m_lines = new JCheckBox("Show Lines");
	/**
	 * Label fill color is kept apart from m_colorL[0] because isDefClr(0) compares this field, not
	 * the swatch, against a null default.
	 */
	Color m_clr0;
	/**
	 * Index 0 is the label background, 1 the label foreground and 2 the border and leader-line
	 * color; each m_colorL swatch shows its color as its own background.
	 */
	JButton []m_colors = new JButton[3];
	JLabel []m_colorL = new JLabel[3], m_formatLbl = new JLabel[4];
	JTextField m_formatStr = new JTextField();
	JTextField m_font = new JTextField();
	JList m_fontList;
	Spin m_fontSize;
	JCheckBox m_bold = new JCheckBox("Bold"), m_italic = new JCheckBox("Italic");	
	/**
	 * While true, change does nothing, so filling controls in setValue does not write back a
	 * half-set appearance.
	 */
	private boolean m_setting;
	
	public PieEditor()
	{
		m_propName = "pieChart";
		m_rect = new Rectangle(330, 17, 310, 330);
		setPreferredSize(new Dimension(655, 380));
		m_chart = 16780548;

		int iTop = 20, iLeft;
		JTabbedPane tab = new JTabbedPane();
		JPanel gen = new JPanel(); 		
		{
			gen.setLayout(null);
			tab.add("General", gen);
		}

		JPanel lab = new JPanel();
		{
			lab.setLayout(null);
			tab.add("Labels", lab);
		}
		// Tab bounds come from m_rect: x 10, y 17, width 330 - 20 = 310, height 330.
		tab.setBounds(10, m_rect.y, m_rect.x-20, m_rect.height);

		JPanel bdr = new JPanel();
		{
			bdr.setLayout(null);
			tab.add("Label Borders", bdr);
		}

		JPanel lin = new JPanel();
		{
			lin.setLayout(null);
			tab.add("Lines", lin);
		}
		add(tab);

		JLabel lbl;	
		// iTop accumulates down the General tab; the larger steps of 50 and 60 leave gaps between
		// groups of settings.
		iLeft = 40;
		lbl = new JLabel("Row Index");
		lbl.setFont(getFont());
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);

		m_row = new Spin(this);
		m_row.setBounds(iLeft+145, iTop, 65, 22);
		gen.add(m_row);

		lbl = new JLabel("Pie Thickness, % (3D)");
		lbl.setFont(getFont());
		iTop += 50;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);

		m_thick = new Spin(this);
		m_thick.setBounds(iLeft+145, iTop, 65, 22);
		gen.add(m_thick);

		lbl = new JLabel("Others, %");
		lbl.setFont(getFont());
		iTop += 30;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);
		
		m_other = new Spin(this);
		m_other.setBounds(iLeft+145, iTop, 65, 22);
		gen.add(m_other);

		lbl = new JLabel("Start Angle, Degree");
		lbl.setFont(getFont());
		iTop += 30;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);

		m_angle = new Spin(this);
		m_angle.setBounds(iLeft+145, iTop, 65, 22);
		gen.add(m_angle);

		lbl = new JLabel("Break Distance, %");
		lbl.setFont(getFont());
		iTop += 60;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);

		m_break = new Spin(this);
		m_break.setBounds(iLeft+145, iTop, 65, 22);
		gen.add(m_break);

		lbl = new JLabel("Break All Slices");
		lbl.setFont(getFont());
		iTop += 25;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);
		m_breakAll.setBounds(iLeft+145, iTop, 25, 22);
		gen.add(m_breakAll);
		m_breakAll.addItemListener(this);

		lbl = new JLabel("Break Alternating Slices");
		lbl.setFont(getFont());
		iTop += 25;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);
		m_breakAlt.setBounds(iLeft+145, iTop, 25, 22);
		gen.add(m_breakAlt);
		m_breakAlt.addItemListener(this);

		lbl = new JLabel("Break Others Slice");
		lbl.setFont(getFont());
		iTop += 25;
		lbl.setBounds(iLeft, iTop, 145, 18);
		gen.add(lbl);
		m_breakOth.setBounds(iLeft+145, iTop, 25, 22);
		gen.add(m_breakOth);
		m_breakOth.addItemListener(this);		

		//=== The "Lines" panel.
		iTop = 50;
		iLeft = 45;
		m_lines.setBounds(50, iTop, 140, 22);
		lin.add(m_lines);
		m_lines.addItemListener(this);
	
		lbl = new JLabel("Style");
		lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(iLeft, iTop, 120, 18);
		lin.add(lbl);
		m_lineStyle.addItem("Solid");
		m_lineStyle.addItem("Dash");
		m_lineStyle.addItem("Dash Dot");
		m_lineStyle.addItem("Dash Dot Dot");
		m_lineStyle.addItem("Dot");
		lin.add(m_lineStyle);
		iTop += 20;
		m_lineStyle.setBounds(iLeft, iTop, 120, 22);
		m_lineStyle.addItemListener(this);

		lbl = new JLabel("Width");
		lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(iLeft, iTop, 80, 18);
		lin.add(lbl);

		m_lineW = new Spin(this);
		iTop += 20;
		m_lineW.setBounds(iLeft, iTop, 65, 22);
		lin.add(m_lineW);		


		//=== The "Label Borders" tab.
		iTop = 50;
		iLeft = 45;
		lbl = new JLabel("Style");
		lbl.setFont(getFont());
		lbl.setBounds(iLeft, iTop, 125, 18);
		bdr.add(lbl);
		m_bodrStyle.addItem("Solid");
		m_bodrStyle.addItem("Dash");
		m_bodrStyle.addItem("Dash Dot");
		m_bodrStyle.addItem("Dash Dot Dot");
		m_bodrStyle.addItem("Dot");
		bdr.add(m_bodrStyle);
		iTop += 20;
		m_bodrStyle.setBounds(iLeft, iTop, 155, 22);
		m_bodrStyle.addItemListener(this);

		lbl = new JLabel("Width");
		lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(iLeft, iTop, 125, 18);
		bdr.add(lbl);

		m_bodrW = new Spin(this);
		iTop += 20;
		m_bodrW.setBounds(iLeft, iTop, 65, 22);
		bdr.add(m_bodrW);
		
		iTop = 15;
		lbl = new JLabel("Format");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop, 120, 18);
		lab.add(lbl);
		m_format.addItem("None");
		m_format.addItem("Value %");
		m_format.addItem("Data Value");
		m_format.addItem("Item Label");
		m_format.addItem("Label and %");
		m_format.addItem("Custom");
		m_format.addItemListener(this);
		m_format.setBounds(15, iTop+20, 125, 22);
		lab.add(m_format);
		
		m_formatStr.setBounds(160, iTop+20, 130, 22);
		lab.add(m_formatStr);
		m_formatStr.addFocusListener(this);
		m_formatStr.addActionListener(this);
		
		// The pre-increment loop runs i from 0 to 3. The (i+4)/5 term is 0 for i = 0 and 1
		// otherwise, so label 0 sits at y 15 above the custom field and labels 1 to 3 drop below
		// it, at 15+17+26 = 58, 75 and 92.
		for (int i = -1; ++i < m_formatLbl.length; )
		{
			String name = null;
			switch (i)
			{
				case 0: 
					name = "Custom Format";
					break;
				case 1: 
					name = "Examples of formats:";
					break;
				case 2: 
					name = "<ITEM_LABEL> OK";
					break;
				case 3: 
					name = "<DATA_VALUE:0.0>";
					break;
			}
			m_formatLbl[i] = new JLabel(name);
			m_formatLbl[i].setFont(getFont());
			m_formatLbl[i].setBounds(160, iTop + i*17 + ((i+4)/5)*26, 140, 17);
			lab.add(m_formatLbl[i]);
		}

		m_lblOnPie.addItemListener(this);
		iTop += 50;
		m_lblOnPie.setBounds(15, iTop, 125, 22);
		lab.add(m_lblOnPie);
		
		// iTop is 75 here, so the Background and Foreground buttons land at y 105 and 135.
		iTop += 10;
		for (int i=-1; ++i<3; )
		{
			String name = null;
			switch (i)
			{
				case 0: 
					name = "Background...";
					break;
				case 1: 
					name = "Foreground...";
					break;
				case 2: 
					name = "Border/Line Color...";
					break;
			}

			m_colors[i] = new JButton(name);
			m_colors[i].setFont(getFont());
			m_colors[i].setMargin(new Insets(0,0,0,0));
			m_colors[i].addActionListener(this);

			m_colorL[i] = new JLabel();
			m_colorL[i].setOpaque(true);
			m_colorL[i].setBorder(m_clrB);

			switch (i)
			{
				case 0:
				case 1: //goes in the Labels Tab 
				{
					lab.add(m_colorL[i]);
					lab.add(m_colors[i]);
					iTop += 30;
					m_colors[i].setBounds(15, iTop, 101, 22);
					m_colorL[i].setBounds(118, iTop, 22, 22);
				}
				break;
				
				case 2: //Goes in the Label Border Tab. 
				{
					// The border color button is placed 50 pixels under the width spinner, at 130
					// + 50 = 180, using the iLeft of 45 left over from the Label Borders layout.
					Point loc = m_bodrW.getLocation();
					int top = loc.y+50;
					bdr.add(m_colorL[i]);
					bdr.add(m_colors[i]);
					m_colors[i].setBounds(iLeft, top, 131, 22);
					m_colorL[i].setBounds(iLeft+133, top, 22, 22);
				}
				break;
			}
		}

		//=== Font stuff. 
		lbl = new JLabel("Font");
		lbl.setFont(getFont());
		// iTop goes from 135 to 170 for the Font label, then to 190 for the field; the list, size
		// spinner and style boxes are placed relative to that.
		iTop += 35;
		lbl.setBounds(15, iTop, 120, 18);
		lab.add(lbl);
		
		iTop += 20;
		m_font.setBounds(15, iTop, 200, 22);
		lab.add(m_font);
		m_font.addFocusListener(this);
		m_font.addActionListener(this);
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		// Lists the installed font family names; picking one copies it into m_font through
		// valueChanged.
		m_fontList = new JList(ge.getAvailableFontFamilyNames());
		m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_fontList.addListSelectionListener(this);
		JScrollPane scroll = new JScrollPane(m_fontList);
		scroll.setBounds(15, iTop+22, 200, 74);
		lab.add(scroll);	

		lbl = new JLabel("Size");
		lbl.setFont(getFont());
		lbl.setBounds(230, iTop-20, 50, 20);
		lab.add(lbl);		
	
		m_fontSize = new Spin(this);
		m_fontSize.setBounds(230, iTop, 60, 22);
		lab.add(m_fontSize);	

		m_bold.setBounds(230, iTop+35, 60, 22);
		lab.add(m_bold);
		m_bold.addItemListener(this);
		m_italic.setBounds(230, iTop+60, 60, 22);
		lab.add(m_italic);
		m_italic.addItemListener(this);
	}
	
	public String getAsText()
	{
		// Gives the selected format name and row index, for example "Value %, 0".
		return new StringBuffer().append(m_format.getSelectedItem()).append(", ").append(m_row.m_value).toString();
	}
	/**
	 * Builds text of constructor arguments in the same order change passes them: three colors
	 * (null when default), the quoted format string or null, the quoted font name or null, row,
	 * thickness and the flags with an L suffix so they read as a long literal.
	 */
	String getInitParam()	
	{ 
		String s="";
		for (int i=-1; ++i<3; )
			s += toString2(!isDefClr(i)?m_colorL[i].getBackground():null)+",";
		s+= m_formatStr.getText().length()<1?"null":quote(m_formatStr.getText());
		s += (isDefFont()?(",null,"):(","+quote(m_font.getText())+",")) + m_row.m_value + "," + m_thick.m_value + "," + getFlags() + "L";
		return s;
	}

	public void setValue(Object value) 
	{ 		
		// Any value that is not a PieChartAppearance is ignored and the controls keep their state.
		if (!(value instanceof PieChartAppearance))
			return; 

		PieChartAppearance pc = (PieChartAppearance)value;
		// Setting the check boxes, combos and list below can fire their listeners, so change is
		// skipped while the controls are being set. super.setValue runs only after every
		// control is set.
		ch(value).getPieChart().copy(pc);
		m_setting = true;
		try {

		m_row.set(pc.getRowIndex(), -1, 1000);
		m_angle.set(pc.getStartAngle(), 0, 359);
		m_break.set(pc.getBreakDistancePercentage(), 0, 100);		
		m_thick.set(pc.getPieThickness(), 0, 100);
		// The cast drops any fraction of the others percentage, so 2.7 shows as 2.
		m_other.set((int)pc.getOthersCategoryPercent(), 0, 15);//a better way is to use Float spin

		m_lblOnPie.setSelected(pc.getLabelsOnPie());
		m_breakAlt.setSelected(pc.getBreakAlternatingSlices());
		m_breakOth.setSelected(pc.getBreakOthersSlice());
		m_breakAll.setSelected(pc.getBreakAllSlices());
		// Storing the fill color in m_clr0 here lets isDefClr(0) report default when the
		// appearance had no fill color.
		m_colorL[0].setBackground((m_clr0 = pc.getLabels().getFillColor()));
		m_colorL[1].setBackground(pc.getLabels().getFontColor());
		m_colorL[2].setBackground(pc.getLabels().getBorderColor());
		// The style and format indices line up with the order in which the constructor added the
		// combo items.
		m_lineStyle.setSelectedIndex(pc.getLabels().getLeaderDrawStyle());		
		m_format.setSelectedIndex(pc.getLabels().getFormat());
		m_bodrStyle.setSelectedIndex(pc.getLabels().getBorderDrawStyle());		
		m_bodrW.set(pc.getLabels().getBorderThickness(), 0, 7);    	
		m_lineW.set(pc.getLabels().getLeaderLineThickness(), 0, 7);    	
		m_lines.setSelected(pc.getLabels().getLeaderLinesVisible());
		Font f = pc.getLabels().getFont();
		// A missing font is shown as the default font, so isDefFont is true and change later
		// passes null for it.
		if (f == null)
			f = DefaultConstants.D_TEXT_FONT;
		m_font.setText(f.getName());
		// Selecting the name fires valueChanged, which rewrites m_font with the same text; change
		// is blocked by m_setting.
		m_fontList.setSelectedValue(f.getName(), true);
		m_fontSize.set(f.getSize(), 6, 31);
		m_bold.setSelected(f.isBold());
		m_italic.setSelected(f.isItalic());	
		String fmtStr = pc.getLabels().getFormatString();
		m_formatStr.setText(fmtStr==null?"":fmtStr);
		} finally { m_setting = false; }
		// Called with null so the custom-format field and labels are enabled or disabled even when
		// setting the format index fired no item event.
		fix(null);
		super.setValue(value);
	}
	
	//=== Events Handlers. 	
	public void valueChanged(ListSelectionEvent e)
	{
		// A selection cleared by a control-click leaves the field as it is.
		if (m_fontList.getSelectedValue() == null)
			return;
		m_font.setText(String.valueOf(m_fontList.getSelectedValue()));
		change(null);
	}
	
	public void focusGained(FocusEvent e){}
	public void focusLost(FocusEvent e){ change(null); }
	/**
	 * Handles the three color buttons and Enter in the format or font fields. The loop stops at
	 * the matching button; for any other source i ends at 3 and only change runs.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();
		int i=-1;
		for (; ++i<3 && m_colors[i] != o; );
		if (i < 3)
		{
			Color c = JColorChooser.showDialog(this, m_colors[i].getText(), m_colorL[i].getBackground());
			// Cancelling the chooser leaves the color and the appearance unchanged.
			if (c == null)
				return;
			m_colorL[i].setBackground(c);
			if(i == 0)  
				m_clr0 = c;
		}		
		change(null);
	}

	/**
	 * fix ignores every source but the format combo, so other check boxes and combos only trigger
	 * change.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		fix(e.getSource());
		change(null);
	}

	/**
	 * Builds a fresh appearance from the current controls on every edit, so what is stored always
	 * matches what is shown.
	 */
	void change(Spin src)
	{
		if (m_setting)
			return;
		PieChartAppearance pc = new PieChartAppearance(isDefClr(0)?null:m_colorL[0].getBackground(), 
			isDefClr(1)?null:m_colorL[1].getBackground(), isDefClr(2)?null:m_colorL[2].getBackground(), 
			m_formatStr.getText().length()<1?null:m_formatStr.getText(), isDefFont()?null:m_font.getText(), 
			m_row.m_value, m_thick.m_value, getFlags());
			ch(null).getPieChart().copy(pc);
			super.setValue(pc);
	}
	
	void fix(Object src)
	{
		// A null source means refresh unconditionally, as setValue does.
		if (src != null && src != m_format)
			return;

		// Index 5 is "Custom", the only format that uses the custom string and its example labels.
		m_formatStr.setEnabled(m_format.getSelectedIndex() == 5);
		for (int i=-1; ++i<m_formatLbl.length; )
			m_formatLbl[i].setEnabled(m_format.getSelectedIndex() == 5);
	}
	
	long getFlags()
	{
		return PieChartAppearance.toFlag(m_break.m_value, m_other.m_value, m_lineW.m_value, m_format.getSelectedIndex(), 
			m_lineStyle.getSelectedIndex(), m_bodrStyle.getSelectedIndex(), m_bodrW.m_value, m_angle.m_value, m_fontSize.m_value, 
			m_breakAll.isSelected(), m_breakAlt.isSelected(), m_breakOth.isSelected(), m_lines.isSelected(), m_bold.isSelected(), 
			m_italic.isSelected(), m_lblOnPie.isSelected());
	}
	
	/**
	 * Tells whether a color matches its default. For index 0 the default is null, so the fill
	 * counts as default only when m_clr0 is null. Index 1 is compared with D_TEXT_COLOR, index 2
	 * with D_PIE_CHART_BORDER_COLOR, and any other index returns false.
	 */
	boolean isDefClr(int i)
	{
		Color c = null;	
		switch (i)
		{
    		case 0: break;
    		case 1: c = DefaultConstants.D_TEXT_COLOR; break;
			case 2: c = DefaultConstants.D_PIE_CHART_BORDER_COLOR; break;
		    default: return false;
		}
		Color c0 = m_colorL[i].getBackground();
		// The swatch is not read for index 0 because a Swing component with no background of its
		// own reports its parent's, which would never compare equal to null.
		if (i == 0)
    		c0 = m_clr0; 
		return MiscFunctions.equals(c, c0);
	}
	/**
	 * The font is default only when bold, italic, size and name all match D_TEXT_FONT; the name is
	 * compared ignoring case, so "dialog" matches "Dialog".
	 */
	boolean isDefFont()
	{
		Font f = DefaultConstants.D_TEXT_FONT;
		return m_bold.isSelected() == f.isBold() &&	m_italic.isSelected() == f.isItalic() &&
			m_fontSize.m_value == f.getSize() && m_font.getText().toLowerCase().equals(f.getName().toLowerCase());
	}

}
