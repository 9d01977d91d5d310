/*
 * Edits one chart axis's appearance in a Swing panel. The constructor copies the given
 * AxisAppearance into axisAppr and builds the controls from it. Every combo, button or spinner
 * change writes into that copy and then calls update, which hands this panel to the AxesEditor
 * through updateAppearance. Spinner changes reach spin through the inner EditorShell, whose change
 * callback forwards the Spin that moved. The Labels and Gridlines buttons open modal sub-editors
 * and store what they return. setAppearance reloads the controls and the copy from another
 * appearance, and toString renders the copy as Java constructor source text, writing null for
 * parts left at their defaults.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AxisEditor extends JPanel implements ActionListener,ItemListener
{
	/**
	 * Set true only while setAppearance pushes another appearance into the controls, and set false
	 * again just before the copy at its end.
	 */
	boolean			initApp			= false;

	Spin			extent;
	Spin			lineThickness;
	Spin			tickmarkInterval;
	
	JButton			color;
	JButton			labels;
	JButton			gridLines;
	JLabel			colorSample;
	
	JComboBox		lineDrawStyle;
	JComboBox		tickmarkStyle;

	EditorShell		editor;
	/**
	 * A fresh AxisAppearance filled by copy from the caller's object; every control writes here,
	 * and getAxisAppearance returns this same object.
	 */
	AxisAppearance	axisAppr;
	AxesEditor		baseEditor;


	public AxisEditor(AxisAppearance appr,AxesEditor base)
	{
		baseEditor = base;
		setLayout(new BorderLayout());
	
		axisAppr = new AxisAppearance();
		axisAppr.copy(appr);
		
		// Creating an instance of the editor shell
		editor = new EditorShell(this);
		
		// Creating the various GUI controls
		color								= new JButton("Line Color...");
		color.setMargin(new Insets(0,0,0,0));
		color.addActionListener(this);

		labels								= new JButton("Labels...");
		labels.setMargin(new Insets(0,0,0,0));
		labels.setPreferredSize(new Dimension(90,25));
		labels.addActionListener(this);
		
		gridLines							= new JButton("Gridlines...");
		gridLines.setMargin(new Insets(0,0,0,0));
		gridLines.setPreferredSize(new Dimension(90,25));
		gridLines.addActionListener(this);
		
		extent								= new Spin(editor,true);
		extent.setPreferredSize(new Dimension(35,23));
		// The lower bound is -1 rather than 0, so extent can go one step below zero; the upper
		// bound comes from DefaultConstants.
		extent.set(axisAppr.getExtent(),-1,DefaultConstants.D_AXIS_EXTENT_MAX);
		extent.m_delta	= 1;

		lineThickness						= new Spin(editor,true);
		lineThickness.setPreferredSize(new Dimension(35,23));
		lineThickness.set(axisAppr.getLineThickness(),0,DefaultConstants.D_LINE_THICKNESS_MAX);
		lineThickness.m_delta				= 1;
				
		tickmarkInterval					= new Spin(editor,true);
		tickmarkInterval.setPreferredSize(new Dimension(35,23));
		// Tickmark style: 0 = data interval, 1 = percentage
		if (axisAppr.getTickmarkStyle() == 1)
			tickmarkInterval.set((int)axisAppr.getTickmarkPercentage(),0,100);
		else if (axisAppr.getTickmarkStyle() == 0 )
			tickmarkInterval.set((int)axisAppr.getTickmarkInterval(),0,Integer.MAX_VALUE);
		// If the stored style is neither 0 nor 1, neither branch calls set, so the spinner keeps
		// whatever value and range Spin starts with.
		tickmarkInterval.m_delta			= 1;

		colorSample							= new JLabel();
		colorSample.setOpaque(true);
		colorSample.setBackground(axisAppr.getLineColor());
		colorSample.setBorder(UltraEditor.m_clrB);
		
		lineDrawStyle						= new JComboBox();
		lineDrawStyle.addItem("Solid");
		lineDrawStyle.addItem("Dash");
		lineDrawStyle.addItem("Dash-Dot");
		lineDrawStyle.addItem("Dash-Dot-Dot");
		lineDrawStyle.addItem("Dot");
		lineDrawStyle.addItem("Default");
		// The six items are added in index order, so the stored draw style is used directly as the
		// selected index; tickmarkStyle below works the same way with its two items.
		lineDrawStyle.setSelectedIndex(axisAppr.getLineDrawStyle());
		// Registered after the initial selection, so building the panel does not trigger
		// itemStateChanged or an update to the AxesEditor.
		lineDrawStyle.addItemListener(this);
		
		JPanel lineStylePanel		= new JPanel();
		lineStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Line Style"));
		lineStylePanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,0));
		lineStylePanel.add(lineDrawStyle);

		tickmarkStyle						= new JComboBox();
		tickmarkStyle.addItem("Data Interval");
		tickmarkStyle.addItem("Percentage");
		tickmarkStyle.setSelectedIndex(axisAppr.getTickmarkStyle());
		tickmarkStyle.addItemListener(this);
		
		JPanel tickPanel			= new JPanel();
		tickPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Tickmark Style"));
		tickPanel.setLayout(new FlowLayout(FlowLayout.CENTER,2,0)) ;
		tickPanel.add(tickmarkStyle);
		tickPanel.add(tickmarkInterval);
		
		JPanel extentPanel			= new JPanel();
		extentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Extent (2D labels only)"));
		extentPanel.setLayout(new FlowLayout(FlowLayout.CENTER,2,0)) ;
		extentPanel.add(extent);
		
		JPanel thicknessPanel		= new JPanel();
		thicknessPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Line Thickness"));
		thicknessPanel.setLayout(new FlowLayout(FlowLayout.CENTER,2,0)) ;
		thicknessPanel.add(lineThickness);

		JPanel colorPanel			= new JPanel();
		// Null layout with fixed bounds: the 97-pixel button, a 3-pixel gap and the 25-pixel
		// swatch together fill the 125-pixel preferred width exactly.
		colorPanel.setLayout(null);
		colorPanel.setPreferredSize(new Dimension(125,25));
		color.setBounds(0,0,97,25);
		colorSample.setBounds(100,0,25,25);
		colorPanel.add(color);
		colorPanel.add(colorSample);

		JPanel buttonPanel			= new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,8,8));
		buttonPanel.add(colorPanel);
		buttonPanel.add(labels);
		buttonPanel.add(gridLines);

		JPanel propsPanel	= new JPanel();
		// Zero rows with two columns lets the grid grow as needed; the three panels fill the first
		// row and the left cell of the second.
		propsPanel.setLayout(new GridLayout(0,2,20,8));
		propsPanel.add(lineStylePanel);
		propsPanel.add(extentPanel);
		propsPanel.add(thicknessPanel);

		JPanel propsMain	= new JPanel();
		propsMain.setLayout(new BorderLayout());
		propsMain.add(propsPanel,BorderLayout.CENTER);
		propsMain.add(tickPanel,BorderLayout.SOUTH);
		
		add(buttonPanel,BorderLayout.SOUTH);
		add(propsMain,BorderLayout.CENTER);
		
	}

	/**
	 * Reloads the controls from app and then makes axisAppr a copy of it. The setSelectedIndex
	 * calls can fire itemStateChanged, which writes into axisAppr and calls update; copy runs
	 * last, so any values written that way are replaced by app's.
	 */
	public void setAppearance(AxisAppearance app)
	{
		initApp = true;
		
		extent.set(app.getExtent(),-1,DefaultConstants.D_AXIS_EXTENT_MAX);
		extent.m_delta	= 1;
	
		lineThickness.set(app.getLineThickness(),0,DefaultConstants.D_LINE_THICKNESS_MAX);
		lineThickness.m_delta				= 1;

		if (app.getTickmarkStyle() == 1)
			tickmarkInterval.set((int)app.getTickmarkPercentage(),0,100);
		else if (app.getTickmarkStyle() == 0 )
			tickmarkInterval.set((int)app.getTickmarkInterval(),0,Integer.MAX_VALUE);
		tickmarkInterval.m_delta			= 1;
		
		colorSample.setBackground(app.getLineColor());
		lineDrawStyle.setSelectedIndex(app.getLineDrawStyle());
		tickmarkStyle.setSelectedIndex(app.getTickmarkStyle());
		initApp = false;
		axisAppr.copy(app);
	}
	
	private void update()
	{
		baseEditor.updateAppearance(this);
	}

	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource() == tickmarkStyle)
		{
			axisAppr.setTickmarkStyle(tickmarkStyle.getSelectedIndex());
			// Switching to Percentage clamps the spinner value to 100 before narrowing its range,
			// so 250 becomes 100 and is stored as the percentage. Switching back keeps the value,
			// widens the range to Integer.MAX_VALUE and stores it as the data interval.
			if (tickmarkStyle.getSelectedIndex() == 1)
			{
				if (tickmarkInterval.m_value >100)
					tickmarkInterval.m_value = 100;
				tickmarkInterval.set(tickmarkInterval.m_value,0,100);
				axisAppr.setTickmarkPercentage(tickmarkInterval.m_value);
			}
			else
			{
				tickmarkInterval.set(tickmarkInterval.m_value,0,Integer.MAX_VALUE);
				tickmarkInterval.m_delta	= 1;
				axisAppr.setTickmarkInterval(tickmarkInterval.m_value);
			}
		}
		else if (e.getSource() == lineDrawStyle)
		{
			axisAppr.setLineDrawStyle(lineDrawStyle.getSelectedIndex());
		}
		// Runs for each item event, and a combo selection change fires both a deselect and a
		// select event, so the AxesEditor can be notified twice for one change.
		update();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == color)
		{
			Color tempColor = JColorChooser.showDialog(this,"Line Color",axisAppr.getLineColor());
        	// showDialog returns null when the chooser is cancelled, which leaves both the stored
        	// color and the swatch unchanged.
        	if (tempColor != null)
        	{
        		axisAppr.setLineColor(tempColor);
        		colorSample.setBackground(tempColor);
        	}
		}
		else if (e.getSource() == gridLines)
		{
			// Index 0 of the returned array holds the major gridlines and index 1 the minor ones;
			// a null array or a null entry keeps the current settings.
			GridlinesAppearance[] major_minor = GridLinesEditor.showEditor(this,axisAppr.getMajorGridLines(),axisAppr.getMinorGridLines());
			
			if (major_minor != null && major_minor.length > 0)
			{
				if (major_minor[0] != null)
				{
					axisAppr.setMajorGridLines(major_minor[0]);
				}
				if (major_minor[1] != null)
				{
					axisAppr.setMinorGridLines(major_minor[1]);
				}
			}
		}
		else if (e.getSource() == labels)
		{
			AxisLabelAppearance tempAppr = AxisLabelsEditor.showEditor(this,axisAppr.getLabels());
			if (tempAppr != null)
				axisAppr.setLabels(tempAppr);
		}
		// Runs after any of the three buttons, even when a dialog was cancelled and nothing
		// changed.
		update();
	}

	public AxisAppearance getAxisAppearance()
	{
		return axisAppr;
	}
	
	/**
	 * The tickmark spinner's value is stored as a percentage or as a data interval, depending on
	 * the style combo's current index, so the two settings never share a field.
	 */
	void spin(Spin src)
	{
		if (src == extent)
			axisAppr.setExtent(src.m_value);
		else if (src == lineThickness)
			axisAppr.setLineThickness(src.m_value);
		else if (src == tickmarkInterval)
		{
			if (tickmarkStyle.getSelectedIndex() == 1)
				axisAppr.setTickmarkPercentage(src.m_value);
			else
				axisAppr.setTickmarkInterval(src.m_value);
		}
		
		update();
	}
	
	/**
	 * Returns the text of a Java expression that rebuilds this axis appearance, or "null" when
	 * shouldSerialize reports the whole appearance need not be written. Labels, gridlines and line
	 * color become null arguments when they are left at their defaults.
	 */
	public String toString()
	{
		String minorString	= "null";
		String majorString	= "null";
		String labelsString	= "null";
		String colorString	= "null";
		
		if (!axisAppr.shouldSerialize())
			return "null";
		
		if (axisAppr.getLabels().shouldSerialize())
			labelsString = getAxisString();
		
		if (axisAppr.getMajorGridLines().shouldSerialize())
			majorString = getGridLineString(0);
			
		if (axisAppr.getMinorGridLines().shouldSerialize())
			minorString = getGridLineString(1);

		// Compared with D_TEXT_COLOR; only red, green and blue are written. For example, a red
		// line gives new java.awt.Color(255,0,0) as the third constructor argument.
		if (!axisAppr.getLineColor().equals(DefaultConstants.D_TEXT_COLOR))
			colorString	= new StringBuffer().append("new java.awt.Color(")
											.append(axisAppr.getLineColor().getRed()).append(",")
											.append(axisAppr.getLineColor().getGreen()).append(",")
											.append(axisAppr.getLineColor().getBlue()).append(")").toString();
		
		String axisApprString	= new StringBuffer().append("new com.lorvotor.ultrachart.resources.appearance.AxisAppearance(")
								  					.append(axisAppr.getExtent()).append(",")
								  					.append(labelsString).append(",").append(colorString).append(",")
								  					.append(axisAppr.getLineDrawStyle()).append(",")
								  					.append(axisAppr.getLineThickness()).append(",")
								  					.append(majorString).append(",").append(minorString).append(",")
								  					.append(axisAppr.getTickmarkStyle()).append(",")
								  					.append(tickmarkInterval.m_value).append(")").toString();
		
		return axisApprString;
		
	}

	/**
	 * value selects the gridlines, 0 for major and any other value for minor, and is also written
	 * as the last constructor argument. The color argument stays null unless it differs from that
	 * kind's default color, and here alpha is included, as in new java.awt.Color(0,0,255,128).
	 */
	private String getGridLineString(int value)
	{
		GridlinesAppearance grid	= value == 0 ? axisAppr.getMajorGridLines() : axisAppr.getMinorGridLines();
		Color tempColor				= value==0	? DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR : DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR;
		String gridLineString		= "null";

		if (!grid.shouldSerialize())
			return gridLineString;
		
		Color c					= grid.getColor();
		
		if (!tempColor.equals(c))
		 gridLineString	= new StringBuffer().append("new java.awt.Color(")
											.append(c.getRed()).append(",")
											.append(c.getGreen()).append(",")
											.append(c.getBlue()).append(",")
											.append(c.getAlpha()).append(")").toString();
		
		 gridLineString	= new StringBuffer().append("new com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance(")
		 									.append(gridLineString).append(",").append(grid.getDrawStyle()).append(",")
		 									.append(grid.getLineThickness()).append(",").append(grid.getVisible()).append(",")
		 									.append(grid.getTickmarksVisible()).append(",").append(value).append(")").toString();
		 return gridLineString;
	}
	
	/**
	 * The font is written only when it differs from D_AXIS_LABEL_FONT, with its name passed
	 * through UltraEditor.quote. The font color is written only when it is not black.
	 */
	private String getAxisString()
	{
		String axisString			= "null";
		String axisFontString		= "null";
		String axisColorString		= "null";		
		
		AxisLabelAppearance label	= axisAppr.getLabels();
		
		if (!label.shouldSerialize())
			return "null";

		if (!label.getFont().equals(DefaultConstants.D_AXIS_LABEL_FONT))
			axisFontString			= new StringBuffer().append("new java.awt.Font(")
														.append(UltraEditor.quote(label.getFont().getName())).append(",")
														.append(label.getFont().getStyle()).append(",")
														.append(label.getFont().getSize()).append(")").toString();

		if (!label.getFontColor().equals(Color.black))
			axisColorString			= new StringBuffer().append("new java.awt.Color(")
														.append(label.getFontColor().getRed()).append(",")
														.append(label.getFontColor().getGreen()).append(",")
														.append(label.getFontColor().getBlue()).append(")").toString();
		
		axisString					= new StringBuffer().append("new com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance(")
														.append(axisFontString).append(",").append(axisColorString).append(",")
														.append(label.getOrientation()).append(",")
														.append(label.getSeriesOrientation()).append(",")
														.append(label.getAxisNumber()).append(",")
														.append(label.getVisible()).append(")").toString();

		return axisString;
		
		
	}

	/**
	 * Passed to the three Spin controls; its change callback routes each spinner edit back to the
	 * enclosing editor's spin method.
	 */
	class EditorShell extends UltraEditor
	{
		AxisEditor editor;

		private EditorShell(AxisEditor e)
		{
			editor = e;
		}

		void change(Spin src)
		{
			editor.spin(src);
		}

	}


}
