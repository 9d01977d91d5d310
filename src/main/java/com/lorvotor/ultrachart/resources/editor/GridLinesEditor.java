/*
 * A modal dialog with two tabs, each a GridLinesEditorPanel that edits a private copy of one
 * GridlinesAppearance: the major gridlines or the minor ones. showEditor builds the dialog and
 * blocks in show() until OK or Cancel hides it. It then reads both panels' copies and disposes the
 * dialog. Each panel writes its controls straight into its copy: the combo box and check boxes
 * through itemStateChanged, the color button through a JColorChooser, and the two Spin controls
 * through an EditorShell whose change callback forwards to spin. Cancel sets both copies to null;
 * OK, or closing the window, which a JDialog hides by default, returns the edited copies.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * A GridLinesEditor component allows the user to view and manipulate
 * two GridlinesAppearances.  Each GridLinesAppearance has a 
 * GridLinesEditorPanel.  The GridLinesEditor has 2 tabs, one for each
 * GridLinesEditorPanel.
 */
public class GridLinesEditor extends JDialog implements ActionListener{
	Container contentPane;
	JButton cancelButton;
	JButton okButton;
	JTabbedPane major_minor;
	GridLinesEditorPanel major;
	GridLinesEditorPanel minor;
	
	/**
	 * Constructor.  Creates tabbed panes and Ok and Cancel buttons.
	 * @param parent The component the dialog is positioned relative to
	 * @param majorAppr The Major Appearance
	 * @param minorAppr The Minor Appearance
	 */
	public GridLinesEditor (JComponent parent, GridlinesAppearance majorAppr, GridlinesAppearance minorAppr){
		// The true flag makes the dialog modal, which is what lets showEditor read the results as
		// soon as show() returns.
		super (JOptionPane.getFrameForComponent (parent), "GridLinesEditor", true);
		
		major = new GridLinesEditorPanel(majorAppr);
		minor = new GridLinesEditorPanel(minorAppr);
		
		major_minor = new JTabbedPane();
		
		JPanel main = new JPanel();
		main.setLayout(new BorderLayout());
		major_minor.add("Major GridLines", major);
		major_minor.add("Minor GridLines", minor);
		main.add(major_minor, BorderLayout.CENTER);
		
		major_minor.setSelectedIndex(0);
		
		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(main, BorderLayout.CENTER);
		contentPane.setSize(new Dimension(500,350));

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		okButton = new JButton("OK");
		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okButton);
		okButton.setActionCommand("OK");
		okButton.addActionListener(this); 
		buttonPane.add(okButton);
		cancelButton = new JButton("Cancel");
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener (this);
		buttonPane.add(cancelButton);
		contentPane.add(buttonPane, BorderLayout.SOUTH);

		pack();							
		setLocationRelativeTo(parent);
	}
	
	/**
	 * Shows the GridLinesEditor Dialog
	 * @param parent The component the dialog is positioned relative to
	 * @param major Appearance of the Major GridLines
	 * @param minor Appearance of the Minor GridLines
	 * @return Array of GridlinesAppearances.  [0] = MajorAppearance.  [1] = MinorAppearance
	 */
	public static GridlinesAppearance[] showEditor(JComponent parent, GridlinesAppearance major, GridlinesAppearance minor) {
		GridLinesEditor ge = new GridLinesEditor(parent, major, minor);
		// Blocks here until actionPerformed hides the dialog.
		ge.show();		
		// Either entry is null if the user cancelled; otherwise each is the panel's edited copy,
		// never the object that was passed in.
		GridlinesAppearance[] array = {ge.major.currentAppr, ge.minor.currentAppr};
		ge.dispose();
		return array;
	}

	/**
	 * Handles Ok and Cancel button
	 * @param e Action event
	 */
	public void actionPerformed(ActionEvent e) {
		// Buttons are told apart by source object; the action commands set above are not
		// consulted.
		if (e.getSource() == cancelButton)
		{
			// Nulling both copies is how the caller learns the edit was cancelled.
			major.currentAppr = null;
			minor.currentAppr = null;
			hide();
		}
		else if (e.getSource() == okButton)
			hide();
	}
	
	/**
	 * Calls the super's show() method
	 */
	public void show() {		
		super.show();
	}
	
	/**
	 * Empty reset() method
	 */
	public void reset(){}

	
	/**
	 * The GridLinesEditorPanel contains all the components to edit a GridlinesAppearance
	 * object.  Spinners. Check boxes, etc.
	 */
	class GridLinesEditorPanel extends JComponent implements ActionListener, ItemListener {
	    /**
	     * An EditorShell that routes Spin change callbacks to this panel's spin method.
	     */
	    UltraEditor editor;

	    JComboBox drawStyle;
	    Spin alpha, thickness;
	    JCheckBox visible;
	    JButton color;
	    JLabel colorSample;
	    JTabbedPane major_minor;
	    JPanel major;
	    JCheckBox tick;
	    
	    /**
	     * Working copy that every control writes into and that showEditor returns.
	     */
	    GridlinesAppearance currentAppr;

	    GridLinesEditorPanel(GridlinesAppearance app) {
	        setPreferredSize(new Dimension(260, 190));
	        
	        editor = new EditorShell(this);
		    alpha = new Spin(editor, true);
		    thickness = new Spin(editor, true); 
		    
		    visible = new JCheckBox();
		    visible.setHorizontalAlignment(SwingConstants.RIGHT);
		    visible.addItemListener(this);
		    
		    tick = new JCheckBox();
		    tick.setHorizontalAlignment(SwingConstants.RIGHT);
		    tick.addItemListener(this);
		    
		    color = new JButton("Line Color...");
		    color.addActionListener(this);
		    color.setMargin(new Insets(0,0,0,0));
		    colorSample = new JLabel();
		    colorSample.setOpaque(true);
		    
		    drawStyle = new JComboBox<>();
			drawStyle.addItem("Solid");
		    drawStyle.addItem("Dash");
		    drawStyle.addItem("Dash-Dot");
		    drawStyle.addItem("Dash-Dot-Dot");
		    drawStyle.addItem("Dot");
		    drawStyle.addItemListener(this);
		    

		    JPanel main = new JPanel();
		    main.setLayout(new GridLayout(5, 1, 2, 5));
			main.setBorder(new EmptyBorder(10, 10, 10, 10));
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		    add(main);
		    main.add(new SpinPanel(new JLabel("DrawStyle"), drawStyle));
		    main.add(new SpinPanel(new JLabel("Alpha Level"), alpha));
		    main.add(new SpinPanel(new JLabel("Thickness"), thickness));
		    main.add(new SpinPanel(new JLabel("Visible"), visible));
		    main.add(new SpinPanel(new JLabel("Tickmarks Visible"), tick));
		    
		    colorSample.setPreferredSize(new Dimension(25, 25));
			colorSample.setBorder(UltraEditor.m_clrB);
			color.setPreferredSize(new Dimension(110, 25));

		    JPanel colorPanel = new JPanel();
		    add(colorPanel);
			colorPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 3, 4));
			colorPanel.add(color);
			colorPanel.add(colorSample);

	        // Runs after every listener is attached, so loading values fires itemStateChanged;
	        // setAppearance assigns currentAppr first so those handlers have a target.
	        setAppearance(app);
	    }

	    private void setAppearance(GridlinesAppearance gridLineAppr) {
	        // A null appearance is edited as a default-constructed one.
	        if (gridLineAppr == null)
	        	gridLineAppr = new GridlinesAppearance();
	        
	        currentAppr = new GridlinesAppearance();
	        // Edits go to this copy, so the appearance passed in is only read.
	        currentAppr.copy(gridLineAppr);
	        
	        // The draw style number is used directly as the combo index, so 0 to 4 select Solid,
	        // Dash, Dash-Dot, Dash-Dot-Dot and Dot; JComboBox throws IllegalArgumentException for
	        // an index outside -1 to 4.
	        drawStyle.setSelectedIndex(gridLineAppr.getDrawStyle());
			// Alpha is limited to 0 to 255 and thickness to 0 to 10.
			alpha.set(gridLineAppr.getAlphaLevel(), 0, 255);
			thickness.set(gridLineAppr.getLineThickness(), 0, 10);
			visible.setSelected(gridLineAppr.getVisible());
			colorSample.setBackground(gridLineAppr.getColor());
			tick.setSelected(gridLineAppr.getTickmarksVisible());
	    }

		public void itemStateChanged(ItemEvent e) {
			// A combo change fires both a deselect and a select event; both store the current
			// selected index, so the result is the same.
			if (e.getSource() == drawStyle){
			    currentAppr.setDrawStyle(drawStyle.getSelectedIndex());
			}
			else if (e.getSource()== visible){
			    currentAppr.setVisible(visible.isSelected());
			}
			else if (e.getSource()== tick){
				currentAppr.setTickmarksVisible(tick.isSelected());
			}
	    }
	    
	    public void actionPerformed(ActionEvent e) {
			if (e.getSource() == color) {
			    // The chooser opens on the current color and returns null when cancelled, in which
			    // case nothing changes.
			    Color c = JColorChooser.showDialog(this, "Line Color", currentAppr.getColor());			    
			    if (c != null){
			        colorSample.setBackground (c);
			        // The chosen color is rebuilt with the spinner's alpha, so picking red with
			        // alpha 128 stores (255, 0, 0, 128).
			        currentAppr.setColor (new Color (c.getRed(), c.getGreen(), c.getBlue(), alpha.m_value));
			    }
			}
	    }

		/**
		 * Reached through EditorShell.change whenever a Spin value changes.
		 */
		void spin(Spin src) {
			if (src == thickness) {
				currentAppr.setLineThickness(thickness.m_value);
			}
			else if (src == alpha) {
				// The alpha level is stored both as its own property and in the color's alpha
				// channel, so the two stay equal.
				currentAppr.setAlphaLevel(alpha.m_value);
				Color c = currentAppr.getColor();			    
				if (c != null){
					currentAppr.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha.m_value));
				}
			}
	    }
	    
	    /**
	     * Adapts UltraEditor's change callback, which Spin uses, into a call on the owning panel.
	     */
	    class EditorShell extends UltraEditor {
	        GridLinesEditorPanel editor;

	        private EditorShell(GridLinesEditorPanel e) {
				editor = e;
	        }

	        void change(Spin src) {
				editor.spin(src);
	        }
	    }

		/**
		 * Puts the label in the center and the control at the east edge; a Spin control also gets
		 * the same fixed 45x25 layout that FontEditor gives its size spinner.
		 */
		class SpinPanel extends JPanel {
			JLabel label;
			Component spin;

			SpinPanel(JLabel label, Component spin) {
				this.label = label;
				this.spin = spin;
				setLayout(new BorderLayout());
				add(label, BorderLayout.CENTER);
				add(spin, BorderLayout.EAST);
				if (spin instanceof Spin) {
					Spin tempSpin = (Spin)spin;
					tempSpin.setLayout(new BoxLayout(tempSpin, BoxLayout.X_AXIS));
					tempSpin.setPreferredSize(new Dimension(45, 25));
					tempSpin.m_spin.setPreferredSize(new Dimension(15, 25));
					tempSpin.m_edit.setPreferredSize(new Dimension(30, 25));
				}
			}
		}
	}
}
