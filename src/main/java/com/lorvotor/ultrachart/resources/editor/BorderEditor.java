/*
 * Edits a chart border: a colour, a thickness spinner bounded by a default maximum, and one of
 * five line styles. setValue fills the controls from a BorderAppearance. change rebuilds a new
 * appearance from every control, copies it into the border reached through ch(null), and passes it
 * to the superclass. The colour button and the style combo both end in change.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BorderAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class BorderEditor extends UltraEditor implements ItemListener, ActionListener
{
	JButton m_color = new JButton("Color...");
	JLabel m_colorL = new JLabel();
	JComboBox m_style = new JComboBox();
	/**
	 * Created with this editor as its owner; its current value is read through m_value.
	 */
	Spin m_width;

	public BorderEditor()
	{
		m_propName = "borderAppearance";
		m_rect = new Rectangle(160, 17, 300, 300);
		setPreferredSize(new Dimension(480, 340));
		JLabel lbl;
		int iTop = 50;

		m_color.setFont(getFont());
		m_color.setMargin(new Insets(0, 0, 0, 0));
		m_color.setBounds(10, iTop, 100, 22);
		add(m_color); 
		m_color.addActionListener(this); 

		m_colorL.setOpaque(true); m_colorL.setBorder(m_clrB);
		m_colorL.setBounds(112, iTop, 22, 22);
		add(m_colorL); 

		lbl = new JLabel("Thickness"); lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(10, iTop, 100, 18);
		add(lbl); 
		m_width = new Spin(this);
		m_width.setBounds(10, iTop += 20, 65, 22);
		add(m_width);

		lbl = new JLabel("Line style"); lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(10, iTop, 100, 18);
		add(lbl); 
		// The order of the items sets the stored draw-style index, from Solid at 0 to Dot at 4.
		m_style.addItem("Solid"); m_style.addItem("Dash");
		m_style.addItem("Dash Dot"); m_style.addItem("Dash Dot Dot");
		m_style.addItem("Dot");
		add(m_style);
		m_style.setBounds(10, iTop += 20, 100, 22);
		m_style.addItemListener(this); 
	}

	String getInitParam()
	{
		return toString2(m_colorL.getBackground()) + "," + m_width.m_value + 
			"," + m_style.getSelectedIndex();
	}

	public String getAsText()
	{
		return "[" + toString1(m_colorL.getBackground()) + "], " + m_width.m_value + 
			", " + m_style.getSelectedItem();
	}

	/**
	 * Non-BorderAppearance values are ignored. A null colour is shown as the default border
	 * colour, and the thickness is limited to 0 through the line-thickness maximum.
	 */
	public void setValue(Object o)
	{
		if (!(o instanceof BorderAppearance))
			return;
		BorderAppearance a = (BorderAppearance)o;
		ch(o);
		Color c = a.getColor();
		if (c == null)
			c = DefaultConstants.D_BORDER_COLOR;
		m_colorL.setBackground(c);
		m_width.set(a.getThickness(), 0, DefaultConstants.D_LINE_THICKNESS_MAX);
		m_style.setSelectedIndex(a.getDrawStyle());
		super.setValue(o);
	}

	/**
	 * The src argument is ignored; the whole appearance is rebuilt from the current controls.
	 */
	void change(Spin src)
	{
		BorderAppearance a = new BorderAppearance(m_colorL.getBackground(),
			m_width.m_value, m_style.getSelectedIndex());
		ch(null).getBorderAppearance().copy(a);
		super.setValue(a);
	}

	/**
	 * Only the colour button is handled here. The chooser opens on the stored colour, and
	 * cancelling it (a null result) leaves everything unchanged.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() != m_color)
			return;
		BorderAppearance a = ch(null).getBorderAppearance();
		Color c = a.getColor();
		c = JColorChooser.showDialog(this, m_color.getText(), c);
		if (c == null)
			return;
		m_colorL.setBackground(c);
		change(null);
	}

	public void itemStateChanged(ItemEvent e)
	{
		change(null);
	}

	public boolean isPaintable()
	{
		return true;
	}

    /**
     * Text such as "2, Dash" is drawn right of the swatch, with its baseline centred in r.
     */
    public void paintValue(Graphics g, Rectangle r)
	{
		int i = r.x + r.height + 5;
		String s = String.valueOf(m_width.m_value) + ", " +	m_style.getSelectedItem();
		g.drawString(s, i, r.y + g.getFont().getSize() + (r.height - g.getFont().getSize()) / 2);
		// A thickness of 0 shows only the text; no colour swatch is painted.
		if (m_width.m_value == 0)
			return;
		Color c = g.getColor();
		g.setColor(m_colorL.getBackground());
		g.fillRect(r.x + 3, r.y + 2, r.height - 1, r.height - 4);
		g.setColor(c);
		g.drawRect(r.x + 3, r.y + 2, r.height - 1, r.height - 4);
	}
}
