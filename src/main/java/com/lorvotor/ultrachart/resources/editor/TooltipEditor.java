/*
 * Edits a TooltipAppearance through a fixed-position panel of combos, checkboxes, spinners, color
 * buttons and a font picker, with the base class's preview chart in the right-hand area. setValue
 * loads every control from an appearance and ends with fix(null) so the dependent controls match.
 * Every listener callback leads to change, which builds a fresh TooltipAppearance from all
 * controls, copies it into the preview chart's tooltips and publishes it through the base
 * setValue. getInitParam turns the same control state into constructor arguments for the base
 * class's Java initialization string.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.TooltipAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TooltipEditor extends UltraEditor 
		implements FocusListener, ItemListener, ActionListener, ListSelectionListener {

	/**
	 * Indexed 0 to 4 in the order of the button names: background, foreground, border, highlight
	 * fill, highlight outline. change, setValue and isDefClr all rely on that order, and each
	 * label's background holds the chosen color.
	 */
	JButton[] m_colors = new JButton[5];
 	JLabel[] m_colorL = new JLabel[5];	
	JLabel m_formatLbl = new JLabel("Custom Format:");
 	JTextField m_formatStr = new JTextField();
	JTextField m_font = new JTextField();
	JList m_fontList;
	Spin m_fontSize;
	JCheckBox m_bold = new JCheckBox("Bold");
	JCheckBox m_italic = new JCheckBox("Italic");
	JComboBox m_style = new JComboBox();	
	JComboBox m_format = new JComboBox();
	JComboBox m_bodrStyle = new JComboBox();
	JCheckBox m_highlight = new JCheckBox("Highlight Data Point");
	JCheckBox m_allPoints = new JCheckBox("Show All Data Points");
	Spin m_alpha, m_bodrW, m_lineW;
	/**
	 * Shared frame that paintBorder draws around each group of controls.
	 */
	Border m_bdr = BorderFactory.createTitledBorder(
	    BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	

	public TooltipEditor() {
		m_propName = "tooltips";
		// Area where the base class places the preview chart; the highlight group is laid out
		// below it.
		m_rect = new Rectangle(315, 17, 310, 338);
		setPreferredSize(new Dimension(640, 495));
		JLabel lbl;
		final String[] name = new String[] {
			"Tooltip Background...", "Tooltip Foreground...", "Tooltip Border Color...",
			"Highlight Data Color...", "Highlight Outline Color..."
		};
		// iTop is a running vertical cursor that each row advances with +=, so inserting a row
		// shifts everything below it. Starting at 27, the first rows land at 27, 57, 87 and 115,
		// and the alpha label lands at 165.
		int i, iTop = m_rect.y + 10;
		
		lbl = new JLabel("Display Style:");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop, 95, 22);
		add(lbl);
		
		// The item index is the stored display code: setValue selects by a.getDisplay() and
		// getFlags reads the index back, so reordering items changes the meaning of saved values.
		m_style.addItem("Never");
		m_style.addItem("OnMouseMove");
		m_style.addItem("OnMouseClick");
		m_style.addItem("OnMousePress");
		add(m_style);
	    m_style.setBounds(110, iTop, 180, 22);
	    m_style.addItemListener(this);
	    
		lbl = new JLabel("Format:");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop += 30, 95, 22);
		add(lbl);

	    // Index 4, Custom, is the one fix uses to enable the custom format field; the
	    // index-as-code rule of the display style applies here too.
	    m_format.addItem("None");
	    m_format.addItem("DataValue");
	    m_format.addItem("Label+DataValue");
	    m_format.addItem("RowColumn+DataValue");
	    m_format.addItem("Custom");
	    m_format.addItemListener(this);
	    m_format.setBounds(110, iTop, 180, 22);
	    add(m_format);
	    
	    m_formatLbl.setFont(getFont());
	    m_formatLbl.setBounds(15, iTop += 30, 95, 22);
	    add(m_formatLbl);
	    
	    m_formatStr.setBounds(110, iTop, 180, 22);
	    add(m_formatStr);
	    m_formatStr.addFocusListener(this);
	    m_formatStr.addActionListener(this);
	    
	    m_allPoints.setFont(getFont());
	    m_allPoints.setBounds(110, iTop += 28, 180, 20);
	    m_allPoints.addItemListener(this);
	    add(m_allPoints);
	    
		lbl = new JLabel("Alpha Level");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop += 50, 100, 18);
		add(lbl);
		m_alpha = new Spin(this);
		m_alpha.setBounds(15, iTop + 20, 65, 22);
		add(m_alpha);
				
		// the last two color buttons are placed in the highlight group below
	    for(i = -1; ++i < 5; ) {
	        m_colors[i] = new JButton(name[i]);
	        m_colors[i].setFont(getFont());
	        m_colors[i].setMargin(new Insets(0, 0, 0, 0));
	        m_colors[i].addActionListener(this);
	        m_colorL[i] = new JLabel();
	        m_colorL[i].setOpaque(true);
	        m_colorL[i].setBorder(m_clrB);
	        add(m_colorL[i]);
	        if(i >= 3) continue;
	        add(m_colors[i]);
			m_colors[i].setBounds(110, iTop, 156, 22);
	        m_colorL[i].setBounds(268, iTop, 22, 22);
			iTop += 30;
	    }
		
		lbl = new JLabel("Border Width");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop += 21, 95, 18);
		add(lbl);
		m_bodrW = new Spin(this);
		m_bodrW.setBounds(15, iTop + 18, 65, 22);
		add(m_bodrW);
		
		lbl = new JLabel("Border Style");
		lbl.setFont(getFont());
		lbl.setBounds(110, iTop, 180, 18);
		add(lbl);
		// These indexes match a.getBorderStyle() and go into the flags unchanged.
		m_bodrStyle.addItem("Solid");
		m_bodrStyle.addItem("Dash");
		m_bodrStyle.addItem("Dash Dot");
		m_bodrStyle.addItem("Dash Dot Dot");
		m_bodrStyle.addItem("Dot");
		add(m_bodrStyle);
	    m_bodrStyle.setBounds(110, iTop + 18, 180, 22);
	    m_bodrStyle.addItemListener(this);
		
		lbl = new JLabel("Font");
		lbl.setFont(getFont());
		lbl.setBounds(15, iTop += 67, 120, 18);
		add(lbl);
		m_font.setBounds(15, iTop += 20, 200, 22);
		add(m_font);
		m_font.addFocusListener(this);
	    m_font.addActionListener(this);
	    
	    // Lists the font family names installed on this machine; selecting one copies it into
	    // m_font through valueChanged.
	    m_fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().
	                           getAvailableFontFamilyNames());
	    m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    m_fontList.addListSelectionListener(this);
	    JScrollPane scroll = new JScrollPane(m_fontList);
	    scroll.setBounds(15, iTop + 22, 200, 74);
	    add(scroll);
	    
		lbl = new JLabel("Size");
		lbl.setFont(getFont());
		// The Size label sits one row up, beside the Font label, so it uses iTop - 20 after the
		// font row has advanced.
		lbl.setBounds(230, iTop - 20, 50, 20);
		add(lbl);
		
		m_fontSize = new Spin(this);
		m_fontSize.setBounds(230, iTop, 60, 22);
		add(m_fontSize);
		
	    m_bold.setBounds(230, iTop + 35, 60, 22);
	    add(m_bold);
	    m_bold.addItemListener(this);
	    
	    m_italic.setBounds(230, iTop + 60, 60, 22);
	    add(m_italic);
	    m_italic.addItemListener(this);
	    
		// The highlight group starts under the preview area, at x 325 and y 17 + 338 + 22 = 377,
		// so its two buttons sit at y 407 and 437.
		i = m_rect.x + 10; iTop = m_rect.y + m_rect.height + 22;
	    m_highlight.setBounds(i, iTop, 200, 22);
	    add(m_highlight);
	    m_highlight.addItemListener(this);
		add(m_colors[3]);
		m_colors[3].setBounds(i, iTop += 30, 180, 22);
		m_colorL[3].setBounds(i + 182, iTop, 22, 22);
		add(m_colors[4]);
		m_colors[4].setBounds(i, iTop += 30, 180, 22);
		m_colorL[4].setBounds(i + 182, iTop, 22, 22);
	    
		lbl = new JLabel("Thickness");
		lbl.setFont(getFont());
		// Moves 215 to the right, to x 540, and 18 up, so Thickness lines up beside the outline
		// color row at y 437.
		lbl.setBounds(i += 215, iTop -= 18, 70, 18);
		add(lbl);
		m_lineW = new Spin(this);
		m_lineW.setBounds(i, iTop + 18, 65, 22);
		add(m_lineW);
	}
	
	/**
	 * Summary such as "OnMouseMove, DataValue", built from the two combos' current items.
	 */
	public String getAsText() {
		return m_style.getSelectedItem() + ", " + m_format.getSelectedItem();
	}
	
	/**
	 * Builds the argument list for new TooltipAppearance(...): five colors, each written as null
	 * when it equals its default, then the font name, the format string and the packed flags.
	 * Size, bold and italic travel in the flags, so the font slot holds only the name. A red
	 * border with everything else default gives null,null,new
	 * java.awt.Color(255,0,0),null,null,null,null, then the flags.
	 */
	String getInitParam() { 
		String s = "";
		for(int i = -1; ++i < 5; )
			s += toString2(isDefClr(i) ? null : m_colorL[i].getBackground()) + ",";
		s += isDefFont() ? "null" : quote(m_font.getText());
		s += "," + (m_formatStr.getText().length() < 1 ? "null" : 
	            quote(m_formatStr.getText())) + "," + getFlags();
		return s;
	}

	public void setValue(Object o) {
		TooltipAppearance a;
		Font f;
		String s;
		// Other value types are ignored and the current value stays.
		if(!(o instanceof TooltipAppearance)) return;
		a = (TooltipAppearance)o;
		// Also makes sure the preview chart exists and sits in this panel; passing o lets ch sync
		// with the owning chart when o is a ChartAppearance.
		ch(o).view3D = 2;
		// A null font shows the default label font, which isDefFont then treats as default, so
		// change writes null back.
		if((f = a.getFont()) == null) f = DefaultConstants.D_LABEL_FONT;
		m_font.setText(f.getName());
		m_fontList.setSelectedValue(f.getName(), true);
		// Each Spin gets its allowed range along with the value: size 6 to 30, alpha 0 to 255, and
		// the two widths 0 to 7.
		m_fontSize.set(f.getSize(), 6, 30);
		m_bold.setSelected(f.isBold());
		m_italic.setSelected(f.isItalic());
		m_formatStr.setText((s = a.getFormatString()) == null ? "" : s);
		
		// Stored codes are used directly as combo indexes, relying on the item order set in the
		// constructor.
		m_style.setSelectedIndex(a.getDisplay());
		m_format.setSelectedIndex(a.getFormat());
		m_bodrStyle.setSelectedIndex(a.getBorderStyle());
		m_alpha.set(a.getAlphaLevel(), 0, 255);
		m_bodrW.set(a.getBorderThickness(), 0, 7);
		m_lineW.set(a.getHighlightOutlineThickness(), 0, 7);
		m_highlight.setSelected(a.getHighlightDataPoint());
		m_allPoints.setSelected(a.getShowAllDataPoints());
		
		m_colorL[0].setBackground(a.getBackColor());
		m_colorL[1].setBackground(a.getFontColor());
		m_colorL[2].setBackground(a.getBorderColor());
		m_colorL[3].setBackground(a.getHighlightFillColor());
		m_colorL[4].setBackground(a.getHighlightOutlineColor());
		
		// Refreshes both dependent groups, because an item listener only fires when a selection
		// actually changes.
		fix(null);
		// Stores o itself, not a rebuilt copy, and notifies listeners unless o equals the current
		// value.
		super.setValue(o);
	}
	
	public void valueChanged(ListSelectionEvent e) {
	  	// A selection cleared by a control-click leaves the field as it is.
	  	if(m_fontList.getSelectedValue() == null) return;
	  	// The list holds family names, which become the text that isDefFont checks and change
	  	// passes on.
	  	m_font.setText(String.valueOf(m_fontList.getSelectedValue()));
		change(null);
	}
	  		  	
	public void focusGained(FocusEvent e) {
	}
	
	/**
	 * Leaving either text field commits what was typed; Enter does the same through
	 * actionPerformed.
	 */
	public void focusLost(FocusEvent e) {
	  	change(null);
	}
	
	public void actionPerformed(ActionEvent e) {
		Object o = e.getSource(); int i;
		// Finds which color button fired; i ends at 5 for a text field's Enter, which goes
		// straight to change.
		for(i = -1; ++i < 5 && m_colors[i] != o; );
		if(i < 5) {
			// The dialog opens on the current swatch color with the button text as its title; a
			// cancel returns null and leaves everything as it is.
			Color c = JColorChooser.showDialog(this, m_colors[i].getText(), m_colorL[i].getBackground());
			if(c == null) return;
			m_colorL[i].setBackground(c);
		}
		change(null);
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Updates only the controls that depend on the changed source before publishing.
		fix(e.getSource());
		change(null);
	}

	void change(Spin src) {
		// Rebuilt from all controls on every call; the font is null when it matches the default,
		// and an empty format string becomes null.
		TooltipAppearance a = new TooltipAppearance(
			m_colorL[0].getBackground(), m_colorL[1].getBackground(),	m_colorL[2].getBackground(), 
			m_colorL[3].getBackground(), m_colorL[4].getBackground(), 
			isDefFont() ? null : m_font.getText(), 
			m_formatStr.getText().length() < 1 ? null : m_formatStr.getText(), getFlags()); 
		// Copying into the preview chart's tooltips makes the preview show the edit before
		// listeners hear of it.
		ch(null).getTooltips().copy(a);	
		// Listeners get an event only if the new appearance differs from the stored one by equals.
		super.setValue(a);
	}
	
	void fix(Object src) {
		if(src == null || src == m_format) {
			// Index 4 is Custom; only then are the custom format label and field enabled.
			m_formatStr.setEnabled(m_format.getSelectedIndex() == 4);
	    	m_formatLbl.setEnabled(m_format.getSelectedIndex() == 4);			
		}
		if(src == null || src == m_highlight) {
			// The highlight fill and outline buttons work only while highlighting is on; their
			// swatches keep their colors either way.
			m_colors[3].setEnabled(m_highlight.isSelected());
			m_colors[4].setEnabled(m_highlight.isSelected());
		}
	}
	
	/**
	 * Packs everything except the colors, font name and format string into one int. The argument
	 * order must match TooltipAppearance.toFlag, and each spin contributes its current m_value.
	 */
	int getFlags() {
		return TooltipAppearance.toFlag(
					m_style.getSelectedIndex(), m_format.getSelectedIndex(),
					m_bodrStyle.getSelectedIndex(), m_bodrW.m_value, m_lineW.m_value, 					
				    m_highlight.isSelected(), 
				    m_alpha.m_value, m_fontSize.m_value, m_bold.isSelected(), 
				    m_italic.isSelected(), m_allPoints.isSelected()); 				    			
	}	
	
	/**
	 * Tells whether swatch i still shows its default color, using the same index order as
	 * m_colors; any index outside 0 to 4 counts as not default.
	 */
	boolean isDefClr(int i) {
		Color c; switch(i) {
			case  0: c = DefaultConstants.D_TOOLTIP_BACK_COLOR; break;
			case  1: c = DefaultConstants.D_TEXT_COLOR; break;	
		    case  2: c = DefaultConstants.D_BORDER_COLOR; break;
		    case  3: c = DefaultConstants.D_TOOLTIP_HIGHLIGHT_FILL_COLOR; break;
		    case  4: return MiscFunctions.equals(
		    			DefaultConstants.D_TOOLTIP_HIGHLIGHT_OUTLINE_COLOR, 
		    			m_colorL[4].getBackground());
			default: return false;
		} 
							     
		return MiscFunctions.equals(c, m_colorL[i].getBackground());
	}
	
	/**
	 * True only when bold, italic, size and the name all match the default label font, with the
	 * name compared ignoring case; typing the default name in another case still counts as
	 * default.
	 */
	boolean isDefFont() {
		return m_bold.isSelected() == DefaultConstants.D_LABEL_FONT.isBold() && 
			m_italic.isSelected() == DefaultConstants.D_LABEL_FONT.isItalic() && 
			m_fontSize.m_value == DefaultConstants.D_LABEL_FONT.getSize() &&  
			m_font.getText().toLowerCase().equals(
					DefaultConstants.D_LABEL_FONT.getName().toLowerCase()); 
	}
	
	/**
	 * Draws etched frames around the groups, using control positions so the frames follow the
	 * layout. The first spans y 17 to 145 around the style, format and show-all rows, and the last
	 * frames the highlight group under the preview at x 315.
	 */
	protected void paintBorder(Graphics g) {		
		super.paintBorder(g);
		m_bdr.paintBorder(this, g, 5, m_rect.y, m_rect.x - 18, 128);
		m_bdr.paintBorder(this, g, 5, m_colors[0].getLocation().y - 10, m_rect.x - 18, 105);
		m_bdr.paintBorder(this, g, 5, m_bodrW.getLocation().y - 23, m_rect.x - 18, 58);
		m_bdr.paintBorder(this, g, 5, m_font.getLocation().y - 23, m_rect.x - 18, 131);
		m_bdr.paintBorder(this, g, m_rect.x, m_highlight.getLocation().y - 6, m_rect.width, 100);
	}
}
