/*
 * Shows a modal dialog for editing axis label settings: a General tab holds the visibility box and
 * the item and series orientation combos, and a Font tab holds a font editor and a font color
 * button. All edits go into currentAppr, a copy of the given appearance, which showEditor returns
 * once the dialog is hidden. OK hides the dialog and keeps the edits, while Cancel first sets
 * currentAppr to null, so the caller receives null. Font changes come back through the inner
 * EditorShell, which forwards fontChanged from the FontEditor.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;

public class AxisLabelsEditor extends JDialog implements ActionListener,ItemListener
{
	Font				font;
	
	JButton				colorButton;
	JButton				cancelButton;
    JButton				okButton;

	JLabel				colorSample;
	
	JCheckBox			visible;
	
	JComboBox			itemFormat;
	JComboBox			seriesFormat;
	
	AxisLabelAppearance		currentAppr;

	FontEditor			fontEditor;
	/**
	 * Created in the field initializer, so it already exists when the constructor body passes it
	 * to the FontEditor.
	 */
	UltraEditor			editor = new EditorShell(this);
	Container			contentPane;

	public AxisLabelsEditor(JComponent parent,AxisLabelAppearance app)
	{
		super(JOptionPane.getFrameForComponent(parent),"Label Editor",true);

		fontEditor				= new FontEditor(editor,250,150);
		
		JTabbedPane tabs		= new JTabbedPane();
		
		contentPane				= getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(tabs,BorderLayout.CENTER);
		contentPane.setSize(new Dimension(300,170));
		
		itemFormat				= new JComboBox();
		itemFormat.addItem("Horizontal");
		itemFormat.addItem("Vertical Left Facing");
		itemFormat.addItem("Vertical Right Facing");
		itemFormat.setPreferredSize(new Dimension(180,22));
		
		seriesFormat				= new JComboBox();
		seriesFormat.addItem("Horizontal");
		seriesFormat.addItem("Vertical Left Facing");
		seriesFormat.addItem("Vertical Right Facing");
		seriesFormat.setPreferredSize(new Dimension(180,22));
		

		JPanel formatTab		= new JPanel();
		
		JPanel seriesFormatPanel	= new JPanel();
		JPanel itemFormatPanel		= new JPanel();
		seriesFormatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Series Orientation (2D charts only)"));
		seriesFormatPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		seriesFormatPanel.add(seriesFormat);
		seriesFormatPanel.setPreferredSize(new Dimension(300,60));
		itemFormatPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),"Item Orientation (2D charts only)"));
		itemFormatPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		itemFormatPanel.add(itemFormat);
		itemFormatPanel.setPreferredSize(new Dimension(300,60));

		JPanel visiblePanel			= new JPanel();
		visiblePanel.setPreferredSize(new Dimension(300,30));
		visible							= new JCheckBox("Visible");
		visiblePanel.add(visible);
		
		formatTab					= new JPanel();
		
		JPanel labelsPanel			= new JPanel();
		labelsPanel.setLayout(new GridLayout(2,1,5,10));
		labelsPanel.add(itemFormatPanel);
		labelsPanel.add(seriesFormatPanel);
		
		formatTab.setLayout(new BorderLayout());
		formatTab.add(labelsPanel,BorderLayout.CENTER);
		formatTab.add(visiblePanel,BorderLayout.NORTH);
		tabs.add(formatTab,"General");

		colorButton = new JButton("Font Color...");
		colorButton.setMargin(new Insets(0,0,0,0));
		colorButton.setPreferredSize(new Dimension(110,25));
		colorButton.addActionListener(this);

		colorSample = new JLabel();
		colorSample.setOpaque(true);
		colorSample.setBorder(UltraEditor.m_clrB);
		colorSample.setPreferredSize(new Dimension(25,25));

		JPanel fontTab		= new JPanel();
		fontTab.setLayout(new BorderLayout());
		fontTab.add(fontEditor,BorderLayout.CENTER);
		JPanel buttonPanel	= new JPanel();
		buttonPanel.add(colorButton);
		buttonPanel.add(colorSample);
		JPanel newP			= new JPanel();
		newP.setLayout(new FlowLayout(FlowLayout.CENTER));
		newP.add(buttonPanel);
		fontTab.add(newP,BorderLayout.SOUTH);
		tabs.add(fontTab,"Font");

		// The controls are filled before their item listeners are registered, so the initial
		// selections do not write into currentAppr.
		setAppearance(app);
		
		seriesFormat.addItemListener(this);
		itemFormat.addItemListener(this);
		visible.addItemListener(this);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		okButton=new JButton("OK");
		// OK is made the default button, so pressing Enter in the dialog acts like clicking OK.
		getRootPane().setDefaultButton(okButton);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPane.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		buttonPane.add(cancelButton);
		contentPane.add(buttonPane,BorderLayout.SOUTH);

		pack();
        setLocationRelativeTo(parent);
	}

	/**
	 * A null appearance is replaced by a default one. The controls are set from axisApp, while
	 * every edit goes to the separate copy held in currentAppr.
	 */
	private void setAppearance(AxisLabelAppearance axisApp)
	{
		if (axisApp == null)
			axisApp = new AxisLabelAppearance();
		
		currentAppr		= new AxisLabelAppearance();
		currentAppr.copy(axisApp);
		
		// The orientations are used directly as indices into the three-item combos, so they must
		// be 0 to 2; setSelectedIndex throws for an index outside the list.
		itemFormat.setSelectedIndex(axisApp.getOrientation());
		seriesFormat.setSelectedIndex(axisApp.getSeriesOrientation());
		colorSample.setBackground(axisApp.getFontColor());
		fontEditor.setFontValue(axisApp.getFont());
		visible.setSelected(axisApp.getVisible());
	}

	public static AxisLabelAppearance showEditor(JComponent parent,AxisLabelAppearance app)
	{
		// Because the dialog is modal, show blocks until OK or Cancel calls hide. dispose then
		// releases the window, and currentAppr can still be read afterwards.
		AxisLabelsEditor le	= new AxisLabelsEditor(parent,app);
		le.show();
		le.dispose();
		return le.currentAppr;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButton)
		{
			// Setting the working copy to null is how showEditor's caller learns that the edit was
			// cancelled.
			currentAppr = null;
			hide();
		}
		else if (e.getSource() == okButton)
		{
			hide();
		}
		else if (e.getSource() == colorButton)
		{
			// The chooser starts from the current font color; a null result means it was
			// cancelled, and both the stored color and the swatch stay as they were.
			Color tempColor = JColorChooser.showDialog(this,"Font Color",currentAppr.getFontColor());
        	if (tempColor != null)
        	{
        		currentAppr.setFontColor(tempColor);
        		colorSample.setBackground(tempColor);
        	}
		}
	}

	public void itemStateChanged(ItemEvent e)
    {
		if (e.getSource() == seriesFormat)
			currentAppr.setSeriesOrientation(seriesFormat.getSelectedIndex());
		else if (e.getSource() == itemFormat)
			currentAppr.setOrientation(itemFormat.getSelectedIndex());
		else if (e.getSource() == visible)
		{
			currentAppr.setVisible(visible.isSelected());
		}
    }

	public void show()
	{
		super.show();
	}

	public void reset(){}

	/**
	 * Reached from EditorShell when the FontEditor reports a change; stores the editor's current
	 * font in the working copy.
	 */
	void fontChanged(FontEditor f)
	{
		currentAppr.setFont(f.getFontValue());
	}

	class EditorShell extends UltraEditor
	{
		AxisLabelsEditor editor;

		private EditorShell(AxisLabelsEditor e)
		{
			editor = e;
		}

		void fontChanged(FontEditor f)
		{
			editor.fontChanged(f);
		}

	}


}
