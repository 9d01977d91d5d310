/*
 * Edits a chart's background: a colour swatch, an image path and a tiled-or-stretched image style.
 * setValue loads a BackgroundAppearance into the controls. Any edit (a colour pick, Enter or focus
 * loss in the path field, a style change) runs change, which rebuilds a fresh appearance from the
 * controls. That appearance is copied into the one reached through ch(null) and is also passed to
 * the superclass.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.BackgroundAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class BackEditor extends UltraEditor implements FocusListener, ItemListener, ActionListener
{
	/**
	 * Opens a colour chooser; the chosen colour is kept only as the background of m_colorL, which
	 * is what change and the text getters read.
	 */
	JButton m_color = new JButton("Back Color...");
	JLabel m_colorL = new JLabel();
	JComboBox m_style = new JComboBox();
	JTextField m_image = new JTextField();

	public BackEditor()
	{
		m_propName = "backgroundAppearance";
		m_rect = new Rectangle(160, 17, 300, 300);
		setPreferredSize(new Dimension(480, 340));
		JLabel lbl;
		int iTop = 50;

		m_color.setFont(getFont());
		m_color.setMargin(new Insets(0, 0, 0, 0));
		m_color.setBounds(10, iTop, 100, 22);
		add(m_color); 
		m_color.addActionListener(this); 

		m_colorL.setOpaque(true); 
		m_colorL.setBorder(m_clrB);
		m_colorL.setBounds(112, iTop, 22, 22);
		add(m_colorL); 


		lbl = new JLabel("Path to Image"); lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(10, iTop, 100, 18);
		add(lbl); 
		// The path field fires an action on Enter and a focus event on leaving, so typed text is
		// committed either way.
		m_image.setBounds(10, iTop += 20, 124, 22);
		add(m_image); 
		m_image.addActionListener(this); 
		m_image.addFocusListener(this); 

		lbl = new JLabel("Image style"); lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(10, iTop, 124, 18);
		add(lbl); 
		// Item order fixes the stored style index: Tiled is 0 and Stretched is 1.
		m_style.addItem("Tiled"); m_style.addItem("Stretched");
		add(m_style);
		m_style.setBounds(10, iTop += 20, 124, 22);
		m_style.addItemListener(this); 
	}

	/**
	 * Gives the image style as its index, whereas getAsText gives the item label; for example,
	 * "Stretched" appears as 1 here and as Stretched there.
	 */
	String getInitParam()
	{
		return toString2(m_colorL.getBackground()) + "," + quote(m_image.getText()) + "," + m_style.getSelectedIndex();
	}

	public String getAsText()
	{
		return "[" + toString1(m_colorL.getBackground()) + "], \"" + m_image.getText() + "\", " + m_style.getSelectedItem();
	}

	/**
	 * Objects that are not a BackgroundAppearance are ignored. A null stored colour is shown as
	 * the default chart back colour.
	 */
	public void setValue(Object o)
	{
		if (!(o instanceof BackgroundAppearance))
			return;
		BackgroundAppearance a = (BackgroundAppearance)o;
		ch(o);
		Color c = a.getColor();
		if (c == null)
			c = DefaultConstants.D_CHART_BACK_COLOR;
		m_colorL.setBackground(c);
		m_image.setText(a.getImagePath());
		m_style.setSelectedIndex(a.getImageStyle());
		super.setValue(o);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_color)
		{
			// The chooser starts from the stored colour, not from the swatch.
			BackgroundAppearance a = ch(null).getBackgroundAppearance();
			Color c = a.getColor();
			try
			{
				c = JColorChooser.showDialog(this, m_color.getText(), c);
			}
			catch(Exception ex) { }
			// Cancelling the chooser returns null, so nothing is committed.
			if (c == null)
				return;
			m_colorL.setBackground(c);
		}
		change(null);
	}

	public void itemStateChanged(ItemEvent e)
	{
		change(null);
	}

	public void focusGained(FocusEvent e) { }

	public void focusLost(FocusEvent e)
	{
		change(null);
	}

	/**
	 * The src argument is not used; every field is rebuilt from the controls.
	 */
	void change(Spin src)
	{
		BackgroundAppearance a = new BackgroundAppearance(m_colorL.getBackground(),
			m_image.getText(), m_style.getSelectedIndex());
		ch(null).getBackgroundAppearance().copy(a);
		super.setValue(a);
	}

	public boolean isPaintable()
	{
		return true;
	}

    public void paintValue(Graphics g, Rectangle r)
	{
		String s = "\"" + m_image.getText() + "\", " + m_style.getSelectedItem();
		// The text starts right of the square swatch, whose width comes from r.height. The
		// baseline is centred: with r.y=0, height 20 and font size 12, y = 12 + (20-12)/2 = 16.
		g.drawString(s, r.x + r.height + 7, r.y + g.getFont().getSize() + (r.height - g.getFont().getSize()) / 2);
		Color c = g.getColor();
		g.setColor(m_colorL.getBackground());
		g.fillRect(r.x + 3, r.y + 2, r.height - 1, r.height - 4);
		g.setColor(c);
		g.drawRect(r.x + 3, r.y + 2, r.height - 1, r.height - 4);
	}
}
