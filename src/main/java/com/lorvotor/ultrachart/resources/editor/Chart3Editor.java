/*
 * A Swing panel that edits a bar, column or heat-map chart appearance through two spinners and a
 * combo box. setValue sends each appearance to a show method, which records the kind in m_type,
 * sets m_chart and m_propName, copies the appearance, and relabels and re-ranges the controls.
 * After that, combo selections, and the Spin controls built with this panel, reach change, which
 * builds a fresh appearance from the controls and hands it to super.setValue. getAsText writes the
 * same control values as comma-separated text, so both depend on a show method having set m_type
 * first.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.HeatMapChartAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;

public class Chart3Editor extends UltraEditor implements ItemListener
{
	public Chart3Editor() {
		m_rect = new Rectangle(140, 20, 290, 250);
		this.setPreferredSize(new Dimension(450, 290));
		// Each control sits below the previous one: label 1 at y 50, spinner 1 at 70, label 2 at
		// 110, spinner 2 at 130, label 3 at 170 and the combo at 190.
		int dy = 10;
		int iTop = 30;

		m_lbl1.setBounds(10, iTop += dy*2, 130, 20);
		m_lbl1.setFont(this.getFont());
		add(m_lbl1);

		m_spin1 = new Spin(this);
		m_spin1.setBounds(10, iTop += dy*2, 65, 22);
		add(m_spin1);

		m_lbl2.setBounds(10, iTop += dy*4, 130, 20);
		m_lbl2.setFont(this.getFont());
		add(m_lbl2);

		m_spin2 = new Spin(this);
		// The second spinner stays hidden until showBar or showCol reveals it.
		m_spin2.setVisible(false);
		m_spin2.setBounds(10, iTop += dy*2, 65, 22);
		add(m_spin2);

		m_lbl3.setBounds(10, iTop += dy*4, 130, 20);
		m_lbl3.setFont(this.getFont());
		add(m_lbl3);

		m_choice.setVisible(true);
		m_choice.setBounds(10, iTop += dy*2, 110, 22);
		m_choice.addItemListener(this);
		add(m_choice);
	}

	Spin m_spin1, m_spin2;
	JLabel m_lbl1 = new JLabel();
	JLabel m_lbl2 = new JLabel("Series Spacing (2D)");
	JLabel m_lbl3 = new JLabel();
	JComboBox m_choice = new JComboBox();
	
	/**
	 * Defaults to 0, which equals COL, so change builds a column appearance if it runs before any
	 * show method.
	 */
	int m_type = 0;
	private static final int BAR = 1;
	private static final int COL = 0;
	private static final int MAP = 2;
	
	public String getAsText()
	{
		// A heat map gives two values, such as "5, 1"; bars and columns give three, such as "40,
		// 20, 0".
		if(m_type == MAP)
			return "" + m_spin1.m_value + ", " + m_choice.getSelectedIndex(); 
		else 
			return "" + m_spin1.m_value + ", " + m_spin2.m_value + ", " + m_choice.getSelectedIndex();
	}
	
	public void setValue(Object value)
	{
		// Values of any other type skip the show methods but are still passed to super.setValue.
		if(value instanceof BarChartAppearance)
			showBar((BarChartAppearance)value);
		else if(value instanceof ColumnChartAppearance)
			showCol((ColumnChartAppearance)value);
		else if(value instanceof HeatMapChartAppearance)
			showMap((HeatMapChartAppearance)value);
			
		super.setValue(value);
	}

	void showBar(BarChartAppearance bar)
	{
		boolean stack = bar.getStack();
		
		// chart type codes for stacked and plain bar charts
		m_chart = (stack) ? 16781839 : 16779265;
		m_propName = "barChart";

		BarChartAppearance barApp = ch(bar).getBarChart();
		barApp.copy(bar);
		
		m_type = BAR;
		m_lbl1.setText("Bar Spacing %");
		m_spin1.set(bar.getBarSpacing(), 0, 100);
		m_spin2.set(bar.getSeriesSpacing(), 0, 100);
		// Places the spinner 20 pixels under its label, matching the constructor layout of 110 and
		// 130.
		m_spin2.setLocation(10, m_lbl2.getLocation().y + 20);
		m_spin2.setVisible(true);
		m_lbl2.setVisible(true);
		
		// Series spacing is greyed out for stacked charts and for 3D chart types, since its label
		// marks it as a 2D setting.
		boolean b3D = stack || ChartType.is3D(ch(null).getChartType());
		m_spin2.setEnabled(!b3D);
		m_lbl2.setEnabled(!b3D);
		
		m_lbl3.setVisible(stack);
		m_choice.setVisible(stack);
		// The combo is filled hidden too, so an unstacked appearance keeps its own stack style.
		m_lbl3.setText("Stack Style");

		m_choice.removeAllItems();
		m_choice.addItem("Normal");
		m_choice.addItem("Complete");
		// The stack style is used directly as the combo index: 0 is Normal and 1 is Complete.
		m_choice.setSelectedIndex(bar.getStackStyle());
	}
	
	void showCol(ColumnChartAppearance col)
	{
		boolean stack = col.getStack();
		
		// chart type codes for stacked and plain column charts
		m_chart = (stack) ? 16781584 : 16779520;
		m_propName = "columnChart";

		ColumnChartAppearance colApp = ch(col).getColumnChart();
		colApp.copy(col);

		m_type = COL;
		m_lbl1.setText("Column Spacing %");
		m_spin1.set(col.getColumnSpacing(), 0, 100);
		m_spin2.set(col.getSeriesSpacing(), 0, 100);
		m_spin2.setLocation(10, m_lbl2.getLocation().y + 20);
		m_spin2.setVisible(true);
		m_lbl2.setVisible(true);
		
		boolean b3D = stack || ChartType.is3D(ch(null).getChartType());
		m_spin2.setEnabled(!b3D);
		m_lbl2.setEnabled(!b3D);
		
		m_lbl3.setVisible(stack);
		m_choice.setVisible(stack);
		m_lbl3.setText("Stack Style");

		m_choice.removeAllItems();
		m_choice.addItem("Normal");
		m_choice.addItem("Complete");
		m_choice.setSelectedIndex(col.getStackStyle());
	}

	void showMap(HeatMapChartAppearance map)
	{
		// chart type code for the heat map chart
		m_chart = 16780295;
		m_propName = "heatMapChart";

		HeatMapChartAppearance mapApp = ch(map).getHeatMapChart();
		mapApp.copy(map);

		m_type = MAP;
		m_lbl1.setText("Quality (0..10)");
		// Render quality is limited to 0 through 10, unlike the 0 to 100 spacing ranges.
		m_spin1.set(map.getRenderQuality(), 0, 10);
		m_lbl2.setVisible(false);
		m_spin2.setVisible(false);

		m_lbl3.setText("Number of Lines");
		m_lbl3.setVisible(true);
		m_choice.setVisible(true);

		m_choice.removeAllItems();
		m_choice.addItem("None");
		m_choice.addItem("Data");
		m_choice.addItem("All");
		// The line style is used as the index: 0 None, 1 Data, 2 All.
		m_choice.setSelectedIndex(map.getStyleOfLines());
	}

	/**
	 * The argument is ignored; only m_type decides which appearance is built, and the heat map
	 * takes no second spinner value.
	 */
	void change(Spin evt)
	{
		Object obj = null;

		if (m_type == BAR) {
			obj = new BarChartAppearance(m_spin1.m_value, m_spin2.m_value, m_choice.getSelectedIndex());
			ch(null).getBarChart().copy(obj);
		}
		else if (m_type == COL) {
			obj = new ColumnChartAppearance(m_spin1.m_value, m_spin2.m_value, m_choice.getSelectedIndex());	
			ch(null).getColumnChart().copy(obj);
		}
		else if (m_type == MAP) {
			obj = new HeatMapChartAppearance(m_spin1.m_value, m_choice.getSelectedIndex());
			ch(null).getHeatMapChart().copy(obj);
		}
		else
			return;

		// Calls the superclass directly, so the controls are not rebuilt while the user is editing
		// them.
		super.setValue(obj);
	}

	public void itemStateChanged(ItemEvent evt)
	{
		// Any item event from the combo rebuilds the appearance from all of the current control
		// values.
		change(null);
	}
}
