/*
 * Provides the axes property panel: one AxisEditor tab each for X, Y and Z, plus a button and
 * swatch for the 3D axis-plane background colour. setValue builds the three axis editors, or
 * refills them, from a ChartGridAppearance while initValues is set, so that updateAppearance
 * ignores calls made during loading. After loading, updateAppearance copies the edited axis into
 * the object reached through ch(null). It then assembles a new ChartGridAppearance from all three
 * axis editors and the swatch colour and passes it to super.setValue. validateParent moves a chart
 * component into the lower panel, under the colour controls.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

//	for internal use

//	This editor edits the main properties of the various axes and their associated planes

	public class AxesEditor extends UltraEditor implements ActionListener
	{
		/**
		 * True only while setValue is loading values; updateAppearance returns at once while it is
		 * set.
		 */
		boolean initValues = false;	

		JTabbedPane axes;

		/**
		 * Created on the first setValue, so methods that call toString or getAxisAppearance on
		 * them need setValue to have run first.
		 */
		AxisEditor x, y, z;
		
		JPanel chartPanel, propsPanel;
		
		JButton backColor;
		JLabel colorSample;
		

		public AxesEditor()
		{
			m_propName = "Axis";

			setPreferredSize(new Dimension(380, 480));
			
			setLayout(new BorderLayout());
			
			propsPanel = new JPanel();
			axes = new JTabbedPane();
			axes.setPreferredSize(new Dimension(380, 250));	

			JPanel main = new JPanel();
			main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
			add(main, BorderLayout.CENTER);

			propsPanel.setLayout(new BorderLayout());
			propsPanel.add(axes, BorderLayout.CENTER);

				backColor = new JButton("Background...");
				backColor.setMargin(new Insets(0,0,0,0));
				backColor.addActionListener(this);
				colorSample = new JLabel();
				colorSample.setOpaque(true);
				colorSample.setBorder(m_clrB);
					
				JPanel colorPanel = new JPanel();
				colorPanel.setLayout(null);
				colorPanel.setPreferredSize(new Dimension(145, 25));
				backColor.setBounds(0, 0, 117, 25);
				colorSample.setBounds(120, 0 , 25, 25);
				colorPanel.add(backColor);
				colorPanel.add(colorSample);

				JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
				buttonPanel.add(colorPanel);
				buttonPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(
										EtchedBorder.LOWERED), "3D-Axes Plane BackColor"));

			chartPanel = new JPanel();
			chartPanel.setLayout(new BorderLayout());

			JPanel lowerPanel = new JPanel();
			lowerPanel.setPreferredSize(new Dimension(380, 250));
			lowerPanel.setLayout(new BorderLayout());
			lowerPanel.add(chartPanel, BorderLayout.CENTER);
			lowerPanel.add(buttonPanel, BorderLayout.NORTH);

			main.add(propsPanel);
			main.add(lowerPanel);

			ch(null);
		}

		/**
		 * Compares the swatch colour, not the chart, against D_3D_AXIS_BACK_COLOR.
		 */
		boolean isDefClr()
		{
			return MiscFunctions.equals(colorSample.getBackground(), DefaultConstants.D_3D_AXIS_BACK_COLOR);
		}

		/**
		 * An axis whose editor's toString gives the string "null" is reported as default, and any
		 * other as custom.
		 */
		public String getAsText()
		{
			String s0 = "X [" + ((MiscFunctions.equals(x.toString(), "null")) ? 
							"default" : "custom");

			s0 += "], Y [" + ((MiscFunctions.equals(y.toString(), "null")) ? 
							"default" : "custom");

			s0 += "], Z [" + ((MiscFunctions.equals(z.toString(), "null")) ? 
							"default" : "custom");

			return (s0 += ("], color3D [" + ((isDefClr()) ? "default" : toString1(colorSample.getBackground())) + "]"));			
		}

		/**
		 * Joins the three axis strings and the colour; toString2 receives null when the colour
		 * equals the default.
		 */
		String getInitParam()
		{
			return x.toString() + "," + y.toString() + "," + z.toString() +
						"," + toString2((isDefClr()) ? null : colorSample.getBackground());
		}


		public void setValue(Object value)
		{
			// Values that are not a ChartGridAppearance are ignored entirely, including by
			// super.setValue.
			if (!(value instanceof ChartGridAppearance))
				return;
			
			ch(value);
			initValues = true;
			ChartGridAppearance app = (ChartGridAppearance)value;

			if (x == null)	{	x = new AxisEditor(app.getX(), this);}
			else x.setAppearance(app.getX());

			if (y == null)	{y = new AxisEditor(app.getY(), this);}
			else y.setAppearance(app.getY());

			if (z == null)	{z = new AxisEditor(app.getZ(), this);}
			else z.setAppearance(app.getZ());

			// Tabs are added only on the first load; later loads reuse the existing editors
			// through setAppearance.
			if (axes.getTabCount() == 0)
			{
				axes.add("X-Axis", x);
				axes.add("Y-Axis", y);
				axes.add("Z-Axis", z);
			}

			colorSample.setBackground(app.getBackColor());
			super.setValue(value);
			initValues = false;
		}

		/**
		 * Called with null after a colour change, which skips the single-axis copy but still
		 * rebuilds and publishes the whole grid.
		 */
		void updateAppearance(AxisEditor axis)
		{
			if (initValues)
				return;

			if (axis != null)
			{
				// axisNumber chooses the target, but the copy is taken from the matching field x,
				// y or z rather than from the axis argument.
				if (axis.getAxisAppearance().axisNumber == 0)
				ch(null).getAxis().getX().copy(x.getAxisAppearance());
				else
				if (axis.getAxisAppearance().axisNumber == 1)
				ch(null).getAxis().getY().copy(y.getAxisAppearance());
				else 
				if (axis.getAxisAppearance().axisNumber == 2)
				ch(null).getAxis().getZ().copy(z.getAxisAppearance());
			}

			ChartGridAppearance chgrdAppr = new ChartGridAppearance();
			chgrdAppr.getX().copy(x.getAxisAppearance());
			chgrdAppr.getY().copy(y.getAxisAppearance());
			chgrdAppr.getZ().copy(z.getAxisAppearance());
			chgrdAppr.setBackColor(colorSample.getBackground());

			ch(null).invalidate(1);
			super.setValue(chgrdAppr);
		}

		void validateParent(JFCChart chart)
		{
			// Removes the chart from any other container first, so that it ends up only in
			// chartPanel.
			Container c = chart.getParent();

			if (c != chartPanel)
			{
				if (c != null)
					c.remove(chart);

				chartPanel.add(chart, BorderLayout.CENTER);
			}		
		}

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == backColor)
			{
				Color c = JColorChooser.showDialog(this, "Axes BackColor",
								ch(null).getAxis().getBackColor());
								
				// JColorChooser.showDialog returns null on cancel, which leaves the colour and the
				// appearance as they were.
				if (c != null)
				{
					ch(null).getAxis().setBackColor(c);
					colorSample.setBackground(c);
					updateAppearance(null);
				}
			}
		}
	}
