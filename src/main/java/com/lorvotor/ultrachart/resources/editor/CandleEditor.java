/*
 * Edits a candlestick chart. It has three checkboxes for volume, open-close and high-low
 * visibility, four colour buttons with swatches, and spinners for wick thickness and for the skip
 * count between dates. setValue loads a CandleChartAppearance into the controls. Any checkbox or
 * colour edit runs change, which builds a new appearance from every control, copies it into the
 * candle chart reached through ch(null), and passes it to the superclass. The four swatch labels
 * are the only store for the colours.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;

public class CandleEditor extends UltraEditor implements ActionListener
{
	/**
	 * Parallel arrays: index 0 is the positive range, 1 the negative range, 2 the line (wick) and
	 * 3 the volume. The constructor, getInitParam, setValue, change and paintValue all depend on
	 * this order.
	 */
	JButton m_colors[] = new JButton[4];
	JLabel m_colorL[] = new JLabel[4];
	JCheckBox m_volume = new JCheckBox("Show Volume");
	JCheckBox m_openClose = new JCheckBox("Show Open-Close");
	JCheckBox m_highLow = new JCheckBox("Show High-Low");
	Spin m_thickness, m_skip;

	public CandleEditor()
	{
		m_propName = "candleChart";
		m_rect = new Rectangle(190, 17, 300, 300);
		m_data = 0;
		m_chart = 16777230;
		setPreferredSize(new Dimension(510, 405));
		JLabel lbl;
		int iTop = 0;
		String name = null;

		m_volume.setBounds(10, iTop += 25, 150, 22);
		add(m_volume); 
		m_volume.addActionListener(this); 

		m_openClose.setBounds(10, iTop += 25, 150, 22);
		add(m_openClose); 
		m_openClose.addActionListener(this); 

		m_highLow.setBounds(10, iTop += 25, 150, 22);
		add(m_highLow); 
		m_highLow.addActionListener(this); 

		iTop += 10;
		// The pre-increment test runs the loop body for i = 0 to 3.
		for (int i = -1; ++i < 4; )
		{
			switch(i)
			{
				case 0: name = "Positive Range Color..."; break;
				case 1: name = "Negative Range Color..."; break;
				case 2: name = "Line Color..."; break;
				case 3: name = "Volume Color..."; break;
			}
			m_colors[i] = new JButton(name);
			m_colors[i].setFont(getFont());
			m_colors[i].setMargin(new Insets(0, 0, 0, 0));
			m_colors[i].setBounds(10, iTop += 25, 150, 22);
			add(m_colors[i]); 
			m_colors[i].addActionListener(this); 
			m_colorL[i] = new JLabel();
			m_colorL[i].setOpaque(true); 
			m_colorL[i].setBorder(m_clrB);
			m_colorL[i].setBounds(162, iTop, 22, 22);
			add(m_colorL[i]); 
		}

		lbl = new JLabel("High-Low Line Thickness"); lbl.setFont(getFont());
		iTop += 40;
		lbl.setBounds(10, iTop, 150, 18);
		add(lbl); 
		m_thickness = new Spin(this);
		m_thickness.setBounds(10, iTop += 20, 65, 22);
		add(m_thickness);

		lbl = new JLabel("Skip Between Dates"); lbl.setFont(getFont());
		iTop += 35;
		lbl.setBounds(10, iTop, 150, 18);
		add(lbl); 
		m_skip = new Spin(this);
		m_skip.setBounds(10, iTop += 20, 65, 22);
		add(m_skip);
	}

	/**
	 * Only the three visibility flags appear, in the order volume, open-close, high-low; for
	 * example "true, false, true".
	 */
	public String getAsText()
	{
		return String.valueOf(m_volume.isSelected()) + ", " +
			m_openClose.isSelected() + ", " +
			m_highLow.isSelected();
	}

	String getInitParam()
	{
		return toString2(m_colorL[0].getBackground()) + 
			"," + toString2(m_colorL[1].getBackground()) + 
			"," + toString2(m_colorL[2].getBackground()) + 
			"," + toString2(m_colorL[3].getBackground()) + 
			"," + m_thickness.m_value + 
			"," + m_skip.m_value + 
			"," + m_volume.isSelected() + 
			"," + m_openClose.isSelected() + 
			"," + m_highLow.isSelected();
	}

	/**
	 * Non-CandleChartAppearance values are ignored. Colours are copied to the swatches with no
	 * default for null. Thickness is limited to 0–20 and the skip count to 0–1000.
	 */
	public void setValue(Object o)
	{
		if (!(o instanceof CandleChartAppearance))
			return;
		CandleChartAppearance a = (CandleChartAppearance)o;
		ch(o);
		Color c = a.getPositiveRangeColor();
		m_colorL[0].setBackground(c);

		c = a.getNegativeRangeColor();
		m_colorL[1].setBackground(c);

		c = a.getWickColor();
		m_colorL[2].setBackground(c);
		c = a.getVolumeColor();
		m_colorL[3].setBackground(c);

		m_thickness.set(a.getWickThickness(), 0, 20);
		m_skip.set(a.getSkipN(), 0, 1000);

		m_openClose.setSelected(a.getOpenCloseVisible());
		m_volume.setSelected(a.getVolumeVisible());
		m_highLow.setSelected(a.getHighLowVisible());

		super.setValue(o);
	}

	/**
	 * src is unused; the appearance's constructor takes the nine values in the same order that
	 * getInitParam writes them.
	 */
	void change(Spin src)
	{
		CandleChartAppearance a = new CandleChartAppearance(
			m_colorL[0].getBackground(), m_colorL[1].getBackground(),
			m_colorL[2].getBackground(), m_colorL[3].getBackground(),
			m_thickness.m_value, m_skip.m_value,
			m_volume.isSelected(), m_openClose.isSelected(), m_highLow.isSelected());
		ch(null).getCandleChart().copy(a);
		super.setValue(a);
	}

	/**
	 * Finds the button by a linear search. If i reaches 4, the source was a checkbox, so the code
	 * goes straight to change.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object o = e.getSource();
		int i = -1;
		while (++i < 4 && m_colors[i] != o) { }
		if (i < 4)
		{
			Color c = m_colorL[i].getBackground();
			c = JColorChooser.showDialog(this, m_colors[i].getText(), c);
			// A cancelled chooser returns null and leaves both the swatch and the chart unchanged.
			if (c == null)
				return;
			m_colorL[i].setBackground(c);
		}
		change(null);
	}

	public boolean isPaintable()
	{
		return true;
	}

    public void paintValue(Graphics g, Rectangle r)
	{
		String s = "" + m_thickness.m_value + ", " + m_skip.m_value + ", " + 
			m_volume.isSelected() + ", " + m_openClose.isSelected() + ", " + m_highLow.isSelected();
		// The text begins after the four swatches. For example, with r.height 16 the swatches
		// start at r.x+3, +19, +35 and +51, each 14 wide, and the text starts at r.x+68.
		g.drawString(s, r.x + r.height * 4 + 4, r.y + g.getFont().getSize() + 
			(r.height - g.getFont().getSize()) / 2);
		Color c = g.getColor();
		// The graphics colour saved before the loop is restored after each fill, so every swatch
		// outline uses the original pen colour.
		for (int i = 0; i < 4; ++i)
		{
			g.setColor(m_colorL[i].getBackground());
			g.fillRect(r.x + 3 + r.height * i, r.y + 2, r.height - 2, r.height - 4);
			g.setColor(c);
			g.drawRect(r.x + 3 + r.height * i, r.y + 2, r.height - 2, r.height - 4);
		}
	}
}
