/*
 * A Swing panel for choosing a font: the user picks a family from the installed families or types
 * one, sets a size in a Spin control, and toggles bold and italic. The font list, the name field
 * and the two check boxes all call updateFont, which builds a Font from the name text, the style
 * mask and the spinner value and reports it to the owning UltraEditor through fontChanged. The
 * initializing flag starts true, and only setFontValue clears it, so setFontValue must run before
 * user edits produce any Font. getFontValue returns the last Font that was set or built.
 */
package com.lorvotor.ultrachart.resources.editor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Editor for font
 */

class FontEditor extends JPanel implements ItemListener, FocusListener, ActionListener, ListSelectionListener {

	// References to Components
	Spin fontSize;

	JList fontList;
	JTextField fontName;
    JCheckBox boldCheck;
	JCheckBox italicCheck;

	/**
	 * Stays true while the controls are built or loaded, so listener events fired then do not
	 * rebuild the font or call fontChanged.
	 */
	boolean initializing = true;

	private Font font;
	/**
	 * Style bit mask in Font's encoding: 0 for plain, plus Font.BOLD and/or Font.ITALIC.
	 */
	private int fontStyle = 0;
	UltraEditor editor;

	/**
	 * The name chooser is sized to two thirds of width and the size/style column to one third, so
	 * the default 300x150 gives columns 200 and 100 pixels wide.
	 */
	FontEditor(UltraEditor editor_, int width, int height) {
	    this.setLayout(new BorderLayout());
	    editor = editor_;
	    fontSize = new Spin(editor, true);
	    fontSize.setLayout(new BoxLayout(fontSize, BoxLayout.X_AXIS));
	    fontSize.setMaximumSize(new Dimension(45, 25));
	    fontSize.setPreferredSize(new Dimension(45, 25));
	    fontSize.m_spin.setPreferredSize(new Dimension(15, 25));
	    fontSize.m_edit.setPreferredSize(new Dimension(30, 25));
		
		boldCheck = new JCheckBox();
		boldCheck.addItemListener(this);
		italicCheck = new JCheckBox();
		italicCheck.addItemListener(this);

		JPanel fontChooserPanel = new JPanel();
		fontChooserPanel.setPreferredSize(new Dimension(width*2/3,height));
		fontChooserPanel.setLayout(new BorderLayout());
		
		JPanel boldPanel = new JPanel();
		boldPanel.setLayout(new BorderLayout());
		boldPanel.add(new JLabel("Bold"), BorderLayout.CENTER);
		boldPanel.add(boldCheck, BorderLayout.EAST);
	
		JPanel italicPanel = new JPanel();
		italicPanel.setLayout(new BorderLayout());
		italicPanel.add(new JLabel("Italic"), BorderLayout.CENTER);
		italicPanel.add(italicCheck, BorderLayout.EAST);

		fontChooserPanel.setBorder (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Font Name"));
	    fontSize.setBorder (BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), "Font Size"));
		
		JPanel centerContent = new JPanel();
		centerContent.setLayout(new GridLayout(1,2));
		
		JPanel fontPropsPanel = new JPanel();
		fontPropsPanel.setLayout(new GridLayout(3,1));
		fontPropsPanel.setPreferredSize(new Dimension(width/3,height));
		fontPropsPanel.add(fontSize);
		fontPropsPanel.add(boldPanel);
		fontPropsPanel.add(italicPanel);
		
		JPanel panelRight = new JPanel();
		panelRight.setLayout(new FlowLayout());
		panelRight.add(fontPropsPanel);
		
		JPanel panelLeft = new JPanel();
		panelLeft.setLayout(new BorderLayout());

		fontName = new JTextField();
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

		fontList = new JList (fonts);
		fontList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fontList.addListSelectionListener(this);
		JScrollPane scrollPane = new JScrollPane(fontList);

		// Both Enter and leaving the field commit a typed name, so a name typed without pressing
		// Enter still applies.
		fontName.addActionListener(this);
		fontName.addFocusListener(this);
		
		panelLeft.add(scrollPane, BorderLayout.CENTER);
		panelLeft.add(fontName, BorderLayout.NORTH);
		fontChooserPanel.add(panelLeft, BorderLayout.CENTER);
		
		centerContent.add(fontChooserPanel); 
		centerContent.add(panelRight); 
		
		add(centerContent, BorderLayout.CENTER);
	}

	FontEditor(UltraEditor editor_){
	    this(editor_, 300, 150);
	}

	void updateFont() {
		if (initializing == false) {
			// The name comes from the text field rather than the list selection, so a typed name
			// that is not in the list is used as typed.
			font = new Font(fontName.getText(), fontStyle, fontSize.m_value);
			editor.fontChanged(this);
		}
	}
	/**
	* Called when Font Name is selected from JList
	 * @param e	List selection event
	 */

	public void valueChanged(ListSelectionEvent e) {
		Object selected = fontList.getSelectedValue();
		// Selection events also fire when the selection is cleared, which gives null here;
		// returning keeps the typed name.
		if (selected == null) {
			return;
		}
		// The name is copied into the field because updateFont reads it from there.
		fontName.setText(selected.toString());
		updateFont();
	}
	
	/**
	* Called when focus is gained, empty implementation
	 * @param e		Focus event
	 */

	 public void focusGained(FocusEvent e) {
	 }

	/**
	 * Called when focus is lost
	 * @param e	Focus event
	 */

	 public void focusLost(FocusEvent e){
		updateFont();
	 }

	/**
	 * Called when Enter is pressed in Font name
	 * @param e Action event
	 */

	 public void actionPerformed(ActionEvent e){
		updateFont();
	 }

	/**
	 * Called when BOLD or ITALIC is changed
	 * @param e Item event
	 */

	public void itemStateChanged(ItemEvent e) {
		// Font.BOLD is 1 and Font.ITALIC is 2, so adding them gives 3 when both boxes are checked.
		fontStyle = (boldCheck.isSelected() ? Font.BOLD : 0) + (italicCheck.isSelected()?Font.ITALIC:0);
		updateFont();
	}

	void setFontValue(Font f) {
		// Setting the check boxes below fires itemStateChanged; with initializing true, those
		// updateFont calls do nothing, so loading a font is not reported back as a change.
		initializing = true;
		font = f;
		fontStyle = font.getStyle();
		
		fontName.setText(font.getName());
		
		boldCheck.setSelected(font.isBold());
		italicCheck.setSelected(font.isItalic());
		
		fontStyle = font.getStyle();

		// Any size from 0 up to Integer.MAX_VALUE is accepted.
		fontSize.set(font.getSize(), 0, Integer.MAX_VALUE);
		
		initializing = false;
	}

    /**
     * Returns null until setFontValue has been called.
     */
    Font getFontValue() {
	    return font;    
	}
}
