/*
 * Builds a Swing editor panel for a chart title: text, visibility, font, colour, alignment, extent
 * and margins, laid out at absolute positions. setValue loads a TitleAppearance into the controls.
 * Every control listener, whether focus, item, list selection or the colour button, funnels into
 * change(null), which redraws the preview label m_target and passes a freshly built
 * TitleAppearance to super.setValue. fixTarget places that preview along the panel's bottom edge,
 * with its height taken from the extent and its inner border from the margins. getInitParam and
 * getFlags serialise the same control state.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.TitleAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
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
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TitleEditor extends UltraEditor implements FocusListener, ItemListener, ActionListener, ListSelectionListener {
	JTextField m_text = new JTextField(); 
        
	/**
	 * Holds the font family name, either typed in or copied from m_fontList when a list entry is
	 * selected.
	 */
	JTextField m_font = new JTextField();
        
	JList m_fontList;
	Spin m_fontSize;
        
	JCheckBox m_bold = new JCheckBox("Bold");
	JCheckBox m_italic = new JCheckBox("Italic");
        
	JCheckBox m_bestFit = new JCheckBox("Font Size Best Fit");
	JCheckBox m_wrap = new JCheckBox("Wrap Text");

	JComboBox m_horiz = new JComboBox();
	JComboBox m_vert = new JComboBox();
	JCheckBox m_visible = new JCheckBox("Visible");
        Spin m_extent;
        Spin m_top;
        Spin m_left;
        Spin m_right;
        Spin m_bottom; 
        JButton m_color = new JButton("Color...");
	JLabel m_colorL = new JLabel();
        /**
         * Title location read in setValue (0 top, 1 left, 2 right, 3 bottom); it selects
         * m_propName and is packed into getFlags.
         */
        int m_type;
        /**
         * Preview label; change and fixTarget keep its font, text, colour, alignment, bounds and
         * border in step with the controls.
         */
        JLabel m_target = new JLabel();
	public TitleEditor() {
		// fixTarget derives the preview's position from this fixed 450 by 510 size rather than
		// from the actual panel size.
		setPreferredSize(new Dimension(450, 510));
                int x = -1;
                int y;
                JLabel lbl;
                // y is a running vertical cursor: each setBounds with y+= starts a new row, while
                // controls placed at y-20 or y sit on the same row as the label above the previous
                // field.
                y = 5;
                
                lbl = new JLabel("Text");
                lbl.setFont(getFont());
                lbl.setBounds(20, y, 200, 18);
		this.add(lbl);
                
                m_text.setBounds(20, y+=20, 410, 20);
		this.add(m_text);
		m_text.addFocusListener(this);
                
                m_visible.setBounds(20, y+=25, 80, 20);
		this.add(m_visible);
		m_visible.addItemListener(this);
                                
                lbl = new JLabel("Font");
                lbl.setFont(getFont());
                lbl.setBounds(20, y+=30, 120, 18);
		this.add(lbl);
                m_font.setBounds(20, y+=20, 200, 20);
		this.add(m_font);
		m_font.addFocusListener(this);
                
                m_fontList = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
                m_fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                m_fontList.addListSelectionListener(this);
                JScrollPane scroll;
                scroll = new JScrollPane(m_fontList);
                // The list is placed below the Font field without advancing y, so the Size, Bold,
                // Italic, Wrap and Best Fit controls use offsets from the same y and sit beside
                // it.
                scroll.setBounds(20, y+20, 200, 90);
		this.add(scroll);
                
                lbl = new JLabel("Size");
                lbl.setFont(getFont());
                lbl.setBounds(240, y-20, 40, 20);
                this.add(lbl);                
                m_fontSize = new Spin(this);
                m_fontSize.setBounds(240, y, 55, 20);
		this.add(m_fontSize);
                
		m_bold.setBounds(240, y+25, 65, 20);
		this.add(m_bold);
		m_bold.addItemListener(this);
		
                m_italic.setBounds(240, y+45, 70, 20);
		this.add(m_italic);
		m_italic.addItemListener(this);
                
                m_color.setBounds(310, y, 90, 25);
                m_color.setMargin(new Insets(0, 0, 0, 0));
		this.add(m_color);
		m_color.addActionListener(this);
                
                // The swatch's background colour is the stored title colour; getInitParam and
                // change read it back from here.
                m_colorL.setBounds(405, y, 25, 25);
                m_colorL.setOpaque(true);
                m_colorL.setBorder(m_clrB);
                this.add(m_colorL);
                
                
                m_wrap.setBounds(240, y+65, 100, 20);
                this.add(m_wrap);
                m_wrap.addItemListener(this);
                m_bestFit.setBounds(240, y+85, 170, 20);                
                this.add(m_bestFit);
                m_bestFit.addItemListener(this);
                
                
                lbl = new JLabel("Alignment");
                lbl.setFont(getFont());
                // Adding 120 moves the cursor past the 90-pixel font list to the next section.
                lbl.setBounds(20, y+=120, 100, 18);
		this.add(lbl);

                lbl = new JLabel("Horizontal");
                lbl.setFont(getFont());
                lbl.setBounds(20, y+=18, 105, 20);
		this.add(lbl);

                // Item order matters: change maps index 0/1/2 (Center/Right/Left) to Swing
                // alignment constants, and setValue selects by the index stored in the appearance.
                m_horiz.addItem("Center");
                m_horiz.addItem("Right");
                m_horiz.addItem("Left");
		this.add(m_horiz);
                m_horiz.setBounds(20, y+=20, 105, 22);
                m_horiz.addItemListener(this);

                lbl = new JLabel("Vertical");
                lbl.setFont(getFont());
                lbl.setBounds(135, y-20, 105, 20);
		this.add(lbl);                
                // Indices 0/1/2 mean Center/Bottom/Top; change relies on this order.
                m_vert.addItem("Center");
                m_vert.addItem("Bottom");
                m_vert.addItem("Top");
		add(m_vert);
                m_vert.setBounds(135, y, 105, 22);                
                m_vert.addItemListener(this);    
            
                
                lbl = new JLabel("Extent");
                lbl.setFont(getFont());
                lbl.setBounds(320, y-20, 60, 20);
		this.add(lbl);                
                m_extent = new Spin(this);
                m_extent.setBounds(320, y, 60, 20);
		add(m_extent);               
                
                
                lbl = new JLabel("Margin");
                lbl.setFont(getFont());
                lbl.setBounds(20, y+=30, 100, 18);
		this.add(lbl);
                
                lbl = new JLabel("Top");
                lbl.setFont(getFont());
                lbl.setBounds(20, y+=18, 100, 20);
		this.add(lbl);
                m_top = new Spin(this);
                m_top.setBounds(20, y+=20, 60, 20);
		add(m_top);                
                                
                
                lbl = new JLabel("Left");
                lbl.setFont(getFont());
                lbl.setBounds(120, y-20, 100, 20);
		this.add(lbl);
                m_left = new Spin(this);
                m_left.setBounds(120, y, 60, 20);
		add(m_left);                
                                
                lbl = new JLabel("Bottom");
                lbl.setFont(getFont());
                lbl.setBounds(220, y-20, 100, 20);
		this.add(lbl);
                m_bottom = new Spin(this);
                m_bottom.setBounds(220, y, 60, 20);
		add(m_bottom);                

                lbl = new JLabel("Right");
                lbl.setFont(getFont());
                lbl.setBounds(320, y-20, 100, 20);
		this.add(lbl);
                m_right = new Spin(this);
                m_right.setBounds(320, y, 60, 20);
		add(m_right);                                
                
                
                // These bounds are temporary; fixTarget replaces them from the extent whenever a
                // value is loaded or changed.
                m_target.setBounds(80, y+=30, 110, 30);
                m_target.setOpaque(true);
		this.add(m_target);                                
        }        
        
        
	/**
	 * Returns the raw title text without keyword replacement, or a fixed placeholder when the
	 * title is hidden.
	 */
	public String getAsText() {
		return m_visible.isSelected() ? m_text.getText() : "(not visible)";
	}
        
	/**
	 * Returns a comma-separated list in the same order as the TitleAppearance constructor
	 * arguments in change: quoted text and font, extent, the top/left/bottom/right margins,
	 * colour, then packed flags.
	 */
	String getInitParam() {
		return  quote(m_text.getText())+
                        ","+quote(m_font.getText())+
                        ","+m_extent.m_value+
                        ","+m_top.m_value+
                        ","+m_left.m_value+
                        ","+m_bottom.m_value+
                        ","+m_right.m_value+
                        ","+toString2(m_colorL.getBackground())+
                        ","+getFlags(); 
                
	}
        
        
        
	public void setValue( Object a_object ) {
		// Any value that is not a TitleAppearance is ignored, and the controls keep their current
		// state.
		if(!(a_object instanceof TitleAppearance))
			return;
		TitleAppearance obj = (TitleAppearance)a_object;
                m_type = obj.getTitleLocation();
                // A location outside 0 to 3 leaves m_propName unchanged.
                switch( m_type ) {
                    case 0:
                        m_propName = "titleTop";
                        break;
                    case 1:
                        m_propName = "titleLeft";
                        break;
                    case 2:
                        m_propName = "titleRight";
                        break;
                    case 3:
                        m_propName = "titleBottom";
                        break;
                }
                // Setting combo selections, checkboxes and the list selection can fire this
                // editor's listeners, and therefore change(null), before every control is loaded.
                m_horiz.setSelectedIndex(obj.getHorizontalAlign());
                m_vert.setSelectedIndex(obj.getVerticalAlign());  
                // The extent spin is given a range of 0 to 155, while the margin spins use
                // DefaultConstants.D_MARGINS_MAX.
                int max = 155;
                int v = obj.getExtent();
                m_extent.set(v, 0, max);
                m_text.setText(obj.getText());
                m_visible.setSelected(obj.getVisible());
                m_colorL.setBackground(obj.getFontColor());
                m_target.setForeground(obj.getFontColor());
		// The preview shows the text after LabelFormatter keyword replacement, while m_text keeps
		// the raw text.
		m_target.setText(LabelFormatter.replaceKeywords(obj.getText()));         
                // When the owning component is a JFCChart, the preview borrows the chart's
                // background so that colour contrast looks as it will on the chart.
                if( ((ChartAppearance)a_object).getComponent() instanceof JFCChart )
                    m_target.setBackground(((JFCChart)((ChartAppearance)a_object).getComponent()).getBackground());
                Font f = obj.getFont();
                m_font.setText(f.getName());
                m_fontList.setSelectedValue(f.getName(), true);
                // Font size is limited to the range 6 to 100.
                m_fontSize.set(f.getSize(), 6, 100);
                m_bold.setSelected(f.isBold());
                m_italic.setSelected(f.isItalic());
                m_bestFit.setSelected(obj.getFontSizeBestFit());
                m_wrap.setSelected(obj.getWrapText());
                m_top.set(obj.getMargins().getTop(), 0, DefaultConstants.D_MARGINS_MAX);
                m_left.set(obj.getMargins().getLeft(), 0, DefaultConstants.D_MARGINS_MAX);
                m_right.set(obj.getMargins().getRight(), 0, DefaultConstants.D_MARGINS_MAX);
                m_bottom.set(obj.getMargins().getBottom(), 0, DefaultConstants.D_MARGINS_MAX);
                m_target.setFont(f);
                // Runs after the extent and all four margins are loaded, because it reads their
                // spin values.
                fixTarget();
                
		// Called last, so the base class ends up holding the object that was passed in, after any
		// listener-driven change(null) calls.
		super.setValue(a_object);
	}
        
	public void valueChanged(ListSelectionEvent e) {
		// The selection is null when the list is cleared; in that case the font field is left
		// unchanged.
		if(m_fontList.getSelectedValue() == null)
			return;
		m_font.setText(""+m_fontList.getSelectedValue());
                change(null);
	}
	public void focusGained(FocusEvent e) {
	}
	/**
	 * Losing focus is how typed edits in the text and font fields are applied.
	 */
	public void focusLost(FocusEvent e) {
		change(null);
	}        
	public void actionPerformed(ActionEvent e) {
                Color c;
		if(e.getSource() == m_color) {
			// The chooser starts from the preview's current colour; Cancel returns null and leaves
			// everything unchanged.
			if((c = JColorChooser.showDialog(this, "Foreground", m_target.getForeground())) == null)
				return;
			m_colorL.setBackground(c);
                        m_target.setForeground(c);
                        change(null);
 			return;
		}
	}
        
	public void itemStateChanged(ItemEvent a_event) {
		change(null);
	}
        void change( Spin a_spin ) {
                // The style is a bit mask: PLAIN is 0, BOLD is 1 and ITALIC is 2, so checking both
                // boxes gives 3.
                m_target.setFont(new Font(m_font.getText(), (m_bold.isSelected() ? Font.BOLD : Font.PLAIN) | (m_italic.isSelected() ? Font.ITALIC : Font.PLAIN), m_fontSize.m_value ));
		m_target.setText(LabelFormatter.replaceKeywords(m_text.getText()));                
                fixTarget();
                // Maps combo index to SwingConstants: 0 (Center) stays 0, which is CENTER; 1
                // (Right) becomes 4, which is RIGHT; 2 (Left) becomes 2, which is LEFT.
                int i = m_horiz.getSelectedIndex();
                if( i > 0 )
                    i = i == 1 ? 4 : 2;
                m_target.setHorizontalAlignment(i);
                // Vertical mapping: 0 (Center) stays CENTER; 1 (Bottom) becomes 3, which is
                // BOTTOM; 2 (Top) becomes 1, which is TOP.
                i = m_vert.getSelectedIndex();
                if( i > 0 )
                    i = i == 1 ? 3 : 1;
                m_target.setVerticalAlignment(i);        
                // Each change builds a new TitleAppearance from the controls; the combo indices
                // reach it through getFlags as raw indices, not the Swing constants above.
                super.setValue(new TitleAppearance(
                    m_text.getText(),
                    m_font.getText(),
                    m_extent.m_value,
                    m_top.m_value,
                    m_left.m_value,
                    m_bottom.m_value,
                    m_right.m_value,
                    m_colorL.getBackground(),
                    getFlags()
                ));
        }
        /**
         * Example: with extent 40, the preview gets bounds (5, 510-40-10 = 460, 450-10 = 440, 40).
         * Its border is a 1-pixel black line around an empty inset of top, left, bottom and right
         * margins, which is the EmptyBorder argument order.
         */
        void fixTarget() {
                m_target.setBounds(5, getPreferredSize().height-m_extent.m_value-10, getPreferredSize().width-10, m_extent.m_value);
                m_target.setBorder(new CompoundBorder(new LineBorder(Color.black, 1), new EmptyBorder(
                    m_top.m_value, m_left.m_value, m_bottom.m_value, m_right.m_value
                )));
        }
       
        
        /**
         * Packs the location, font size, vertical and horizontal combo indices and the bold,
         * italic, best-fit, wrap and visible states into one int through TitleAppearance.toFlag.
         */
        int getFlags() { 
            
            return TitleAppearance.toFlag(m_type,
                    m_fontSize.m_value,
                    m_vert.getSelectedIndex(),
                    m_horiz.getSelectedIndex(),
                    m_bold.isSelected(),
                    m_italic.isSelected(),
                    m_bestFit.isSelected(),
                    m_wrap.isSelected(),
                        m_visible.isSelected());
        }
}
