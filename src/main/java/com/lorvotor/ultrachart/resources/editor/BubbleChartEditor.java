/*
 * Edits a bubble chart: the data-column indices for X, Y and Z, a colour-cue column, and a bubble
 * shape. The integers xVal, yVal, zVal, cVal and bVal cache the current values. setValue fills
 * them and the controls from a BubbleChartAppearance. Each spinner or shape edit writes one value
 * both to the appearance reached through ch(null) and to its cache. update then builds a fresh
 * appearance from all five cached values, invalidates the chart and passes that appearance to the
 * superclass, so both text getters read the cache rather than the controls.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class BubbleChartEditor extends UltraEditor implements ItemListener 
{
    private JLabel colXLabel = new JLabel();
    private JLabel colYLabel = new JLabel();
    private JLabel colZLabel = new JLabel();
    /**
     * The four spinners are positioned in their own panel's coordinates: X, Y and Z in dataPanel,
     * and the colour field in appearancePanel.
     */
    private Spin colXField = new Spin(this,false);
    private Spin colYField = new Spin(this,false);
    private Spin colZField = new Spin(this,false);
    private JLabel colColorLabel1 = new JLabel();
	private Spin colColorField = new Spin(this,false);
    private JPanel dataPanel = new JPanel();
    private JPanel appearancePanel = new JPanel();
    private JPanel bubbleShapePanel = new JPanel();
    private TitledBorder appearanceBorder;
    private TitledBorder dataBorder;
    private TitledBorder bubbleShapeBorder;

    private JComboBox bubbleShapeCombo = new JComboBox();
    private JLabel jLabel1 = new JLabel();
	/**
	 * Cached column indices, colour-cue column and shape index, read by update, getAsText and
	 * getInitParam.
	 */
	private int xVal, yVal, zVal, cVal, bVal;
    
	public BubbleChartEditor()	
	{
		m_propName = "bubbleChart";
        setPreferredSize(new Dimension (450, 450));
		m_rect = new Rectangle(100, 150, 250, 250);
        appearanceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Appearance");
        dataBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Data Columns");
        bubbleShapeBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Bubble Shape");

        colXField.setBounds(new Rectangle(165, 25, 25, 21));

		colYField.setBounds(new Rectangle(165, 50, 25, 21));

        colZField.setBounds(new Rectangle(165, 75, 25, 21));

        colColorField.setBounds(new Rectangle(170, 26, 25, 21));

        colXLabel.setText("Column for X-Axis values.");
        colXLabel.setBounds(new Rectangle(20, 25, 139, 17));

        colYLabel.setBounds(new Rectangle(20, 51, 139, 17));

        colZLabel.setBounds(new Rectangle(20, 75, 139, 17));

        colColorLabel1.setBounds(new Rectangle(9, 26, 165, 17));

        colXLabel.setToolTipText("Enter the index of the column which should be used for the X-Axis values.");

        colYLabel.setToolTipText("Enter the index of the column which should be used for the Y-Axis values");
        colYLabel.setText("Column for Y-Axis values.");

        colZLabel.setToolTipText("Enter the index of the column which should be used for the Z-Axis values");
        colZLabel.setText("Column for Z-Axis values.");

        colColorLabel1.setText("Column for color cue values.");
        colColorLabel1.setToolTipText("Enter the index of the column which should be used for color cues.");

        dataPanel.setBorder(dataBorder);
        dataPanel.setBounds(new Rectangle(6, 7, 210, 112));
        dataPanel.setLayout(null);

        bubbleShapePanel.setLayout(null);
        bubbleShapePanel.setBorder(bubbleShapeBorder);
        // Nested inside appearancePanel below the colour-cue field, so its bounds are relative to
        // that panel.
        bubbleShapePanel.setBounds(new Rectangle(12, 50, 184, 55));

        bubbleShapePanel.add(bubbleShapeCombo);

        appearancePanel.setBorder(appearanceBorder);
        appearancePanel.setBounds(new Rectangle(231, 7, 208, 112));
        appearancePanel.setLayout(null);

        bubbleShapeCombo.setBounds(new Rectangle(10, 20, 164, 21));
        // The position in this list is the stored shape index: Triangle 0, Circle 1, Square 2,
        // Inverted Triangle 3.
        bubbleShapeCombo.addItem("Triangle");
        bubbleShapeCombo.addItem("Circle");
        bubbleShapeCombo.addItem("Square"); 
        bubbleShapeCombo.addItem("Inverted Triangle");

        bubbleShapeCombo.addItemListener(this);

		dataPanel.add(colXLabel, null);
		dataPanel.add(colZLabel, null);
        dataPanel.add(colXField, null);
        dataPanel.add(colYField, null);
        dataPanel.add(colZField, null);
		dataPanel.add(colYLabel, null);
		appearancePanel.add(colColorField, null);
		appearancePanel.add(colColorLabel1, null);
		appearancePanel.add(bubbleShapePanel, null);

		add(dataPanel, null);
		add(appearancePanel, null);
	}

	/**
	 * Gives the shape by name, where getInitParam gives its index; for example, shape 1 appears as
	 * Circle here.
	 */
	public String getAsText()
	{
        return xVal + 
        	"," + yVal + 
        	"," + zVal + 
        	"," + cVal + 
        	"," + bubbleShapeCombo.getSelectedItem();
	}

	String getInitParam()
	{
		return xVal + "," + yVal + "," + zVal + "," + cVal + "," + bVal;
	}

	/**
	 * Non-BubbleChartAppearance values are ignored. Each column spinner allows -1 up to
	 * Integer.MAX_VALUE.
	 */
	public void setValue(Object o)
	{
		if (!(o instanceof BubbleChartAppearance))
			return;
		BubbleChartAppearance bblAppr = (BubbleChartAppearance)o;
		m_chart = 16777221;
		ch(bblAppr);
		colXField.set(bblAppr.getColumnX(), -1, Integer.MAX_VALUE);
		colYField.set(bblAppr.getColumnY(), -1, Integer.MAX_VALUE);
		colZField.set(bblAppr.getColumnZ(), -1, Integer.MAX_VALUE);
		colColorField.set(bblAppr.getColorCueColumn(), -1, Integer.MAX_VALUE);
		bubbleShapeCombo.setSelectedIndex(bblAppr.getBubbleShape());
		xVal = bblAppr.getColumnX(); 
		yVal = bblAppr.getColumnY();
		zVal = bblAppr.getColumnZ();
		cVal = bblAppr.getColorCueColumn(); 
		bVal = bblAppr.getBubbleShape();
		super.setValue(o);
	}

	/**
	 * src must be non-null, since its m_value is read before the match. It is matched against the
	 * four spinners; a spinner that matches none changes no value but still runs update.
	 */
	void change(Spin src)
	{
		BubbleChartAppearance bblAppr = ch(null).getBubbleChart();
		int num = src.m_value;
		if (src == colXField) {
			bblAppr.setColumnX(num);
			xVal = num;
       }
		else if (src == colYField) {
			bblAppr.setColumnY(num);
			yVal = num;
		}
		else if (src == colZField) {
			bblAppr.setColumnZ(num);
			zVal = num;
		}
		else if (src == colColorField) {
			bblAppr.setColorCueColumn(num);
			cVal = num;
		}
		update();
	}

	public void itemStateChanged(ItemEvent e)
    {
        bVal = bubbleShapeCombo.getSelectedIndex();
        ch(null).getBubbleChart().setBubbleShape(bVal);
		update();
    }

	/**
	 * Each call creates a new appearance object from the cached fields instead of reusing the one
	 * edited in place.
	 */
	void update()
	{
		BubbleChartAppearance bblAppr = new BubbleChartAppearance(xVal, yVal, zVal, cVal, bVal);
		ch(null).invalidate(1);
		super.setValue(bblAppr);
	}
}
