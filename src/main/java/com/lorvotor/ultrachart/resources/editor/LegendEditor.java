/*
 * Swing property editor for a chart legend: a tabbed panel (General, Font, Border) sits above a
 * preview area, and one shared color button edits the background, font or border color depending
 * on the selected tab. setValue loads a LegendAppearance into the controls and passes it to ch( o
 * ). After that, each handler writes its one setting into the legend from ch( null ) and then
 * calls update(), which builds a fresh LegendAppearance from all controls and hands it to the
 * superclass. getAsText serialises the same control values as a comma-separated initialisation
 * string.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.appearance.LegendAppearance;
import com.lorvotor.ultrachart.resources.appearance.MarginsAppearance;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
  * Property editor for Legend
  */
public class LegendEditor extends UltraEditor implements ChangeListener, ActionListener, ItemListener
{
	/**
	 * Holds the General, Font and Border tabs; actionPerformed and stateChanged find tabs by title
	 * with indexOfTab, so a renamed title must be changed in all three places.
	 */
	JTabbedPane	tabs;

	//tabs
	JPanel	generalPanel, borderPanel;
	JPanel	chartPanel = new JPanel();
	/**
	 * A single panel holding the color button and swatch; stateChanged moves it into whichever tab
	 * is selected, since Swing removes a component from its old parent when it is added to a new
	 * one.
	 */
	JPanel	buttonPanel = new JPanel();
	FontEditor	fontPanel;

	//color properties
	Color	fontColor, backColor, borderColor;
	/**
	 * One button serves three colors; its text and the color it edits follow the selected tab.
	 */
	JButton	colorDialogButton;


	//appearance properties
	Font	font;
	/**
	 * The margin spins feed both the live legend's MarginsAppearance in change and the Insets
	 * built in update and getAsText.
	 */
	Spin	alphaSpin, spanSpin, marginLeft,
			marginRight, marginTop, marginBottom,
			borderThickness;
	JCheckBox	visibleCheck;
	JComboBox	borderStyle, location;

	//other
	JLabel	colorLabel;
	boolean	visible;

	/**
	  *	Ctor, creates GUI components and adds listeners
	  */
	public LegendEditor() {
		//general
		setPreferredSize( new Dimension( 450, 420 ) );
		tabs = new JTabbedPane();

		m_propName = "legend";
		// Preview area; validateParent places the chart in its center.
		chartPanel.setPreferredSize( new Dimension( 500, 200 ) );
		chartPanel.setLayout( new BorderLayout() );
		chartPanel.setBorder( new BevelBorder( BevelBorder.RAISED ) );



		//create color button properties
		colorDialogButton = new JButton( "Background Color ..." );
		colorDialogButton.setPreferredSize( new Dimension( 145, 28 ) );
		colorDialogButton.addActionListener( this );
		buttonPanel.setLayout( new FlowLayout() );
		buttonPanel.add( colorDialogButton );
		colorLabel = new JLabel();
		colorLabel.setPreferredSize( new Dimension( 28, 28 ) );
		colorLabel.setBorder( m_clrB );
		// A JLabel is not opaque by default, so without this the background used as the color
		// swatch would not be painted.
		colorLabel.setOpaque( true );
		buttonPanel.add( colorLabel );

		// Item order is the encoding: setValue selects by the legend's stored location index and
		// itemStateChanged writes the selected index back, so 0 is Top, 1 Left, 2 Right and 3
		// Bottom; reordering changes what gets stored.
		location = new JComboBox(); 
		location.addItem( "Top" );
		location.addItem( "Left" );
		location.addItem( "Right" );
		location.addItem( "Bottom" );
		location.addItemListener( this );
		JPanel locationPanel = new SpinPanel( new JLabel( "Location" ), location );
		
		
		//General Tab properties
		generalPanel = new JPanel();

		//general properties
		JPanel	generalPropsMain = new JPanel(), generalPropsSub = new JPanel();
		// When rows is nonzero GridLayout ignores the column count, so one row holding the two
		// panels added below (generalPropsSub, marginPanel) gives two side-by-side columns.
		generalPropsMain.setLayout( new GridLayout( 1, 1 ) );
		generalPropsSub.setBorder( BorderFactory.createTitledBorder(
								   BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), "General Properties" ) );
		JLabel alphaLabel = new JLabel( "Alpha level" ), spanLabel = new JLabel( "Span percentage" );
		JLabel visibleLabel = new JLabel( "Visible" );
		
		//Span percentage
		spanSpin = new Spin( this, true );
		// SpinPanel sets these same sizes again when spanSpin is wrapped below.
		spanSpin.setLayout( new BoxLayout( spanSpin, BoxLayout.X_AXIS ) );
		spanSpin.setPreferredSize( new Dimension( 45, 25 ) );
		spanSpin.setMaximumSize( new Dimension( 45, 25 ) );
		spanSpin.m_spin.setPreferredSize( new Dimension( 15, 25 ) );
		spanSpin.m_edit.setPreferredSize( new Dimension( 30, 25 ) );
		
		//Alpha
		alphaSpin = new Spin( this, true );
		alphaSpin.setLayout( new BoxLayout( alphaSpin, BoxLayout.X_AXIS ) );
		alphaSpin.setMaximumSize( new Dimension( 45, 25 ) );
		alphaSpin.setPreferredSize( new Dimension( 45, 25 ) );
		alphaSpin.m_spin.setPreferredSize( new Dimension( 15, 25 ) );
		alphaSpin.m_edit.setPreferredSize( new Dimension( 30, 25 ) );
		
		//Visible
		visibleCheck = new JCheckBox();
		visibleCheck.setHorizontalAlignment( JCheckBox.RIGHT );
		visibleCheck.addItemListener( this );

		generalPropsMain.add( generalPropsSub );
		// Four rows, one per property, with 8 pixels between rows.
		generalPropsSub.setLayout( new GridLayout( 4, 1, 1, 8 ) );
		generalPropsSub.setPreferredSize( new Dimension( 200, 125 ) );
		generalPropsSub.add( locationPanel );
		generalPropsSub.add( new SpinPanel( alphaLabel, alphaSpin ) );
		generalPropsSub.add( new SpinPanel( spanLabel, spanSpin ) );
		generalPropsSub.add( new SpinPanel( visibleLabel, visibleCheck ) );


		JPanel marginPanel = new JPanel();
		marginPanel.setBorder( BorderFactory.createTitledBorder(
			new EtchedBorder( EtchedBorder.LOWERED ), "Margin" ) );
		marginPanel.setLayout( new GridLayout( 4, 1, 1, 8 ) );
		marginPanel.setPreferredSize( new Dimension( 200, 125 ) );
		
		//marginLeft
		marginLeft = new Spin( this, true );

		//Margin Top
		marginTop = new Spin( this, true );
		
		//Margin Right
		marginRight = new Spin( this, true );

		//Margin Bottom
		marginBottom = new Spin( this, true );
		
		//Add components
		marginPanel.add( new SpinPanel( new JLabel( "Margin Left" ), marginLeft ) );
		marginPanel.add( new SpinPanel( new JLabel( "Margin Top" ), marginTop ) );
		marginPanel.add( new SpinPanel( new JLabel( "Margin Right" ), marginRight ) );
		marginPanel.add( new SpinPanel( new JLabel( "Margin Bottom" ), marginBottom ) );

		generalPropsMain.add( marginPanel );
		generalPanel.setLayout( new BorderLayout() );
		// The shared button panel starts on the General tab here because the change listener is
		// attached only after all tabs are added, so stateChanged does not run for the initial
		// selection.
		generalPanel.add( buttonPanel, BorderLayout.SOUTH );
		generalPanel.add( generalPropsMain, BorderLayout.NORTH );
		
		
		//complete general tab
		tabs.addTab( "General", generalPanel );
		// The FontEditor is given this editor, and change hands the FontEditor's fontSize spin
		// back to it.
		fontPanel = new FontEditor( this );
		tabs.addTab( "Font", fontPanel );

		//Border stuff
		borderPanel = new JPanel();
		borderPanel.setLayout( new BorderLayout() );
		tabs.addTab( "Border", borderPanel );

		// As with location, the item index is stored directly as the legend's border style, from 0
		// for Solid through 4 for Dot.
		borderStyle = new JComboBox();
		borderStyle.addItem( "Solid" );
		borderStyle.addItem( "Dash" );
		borderStyle.addItem( "Dash-Dot" );
		borderStyle.addItem( "Dash-Dot-Dot" );
		borderStyle.addItem( "Dot" );
		borderStyle.addItemListener( this );
		JPanel borderStylePanel = new JPanel();
		borderStylePanel.setBorder( BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), "Style" ) );
		borderStylePanel.add( borderStyle );

		// Not wrapped in a SpinPanel, so it keeps this smaller 35 by 20 size.
		borderThickness = new Spin( this, true );
		borderThickness.setLayout( new BoxLayout( borderThickness, BoxLayout.X_AXIS ) );
		borderThickness.setPreferredSize( new Dimension( 35, 20 ) );
		borderThickness.m_spin.setPreferredSize( new Dimension( 15, 20 ) );
		borderThickness.m_edit.setPreferredSize( new Dimension( 20, 20 ) );
		JPanel borderThicknessPanel = new JPanel();
		borderThicknessPanel.setBorder( BorderFactory.createTitledBorder(
			BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), "Thickness" ) );
		borderThicknessPanel.add( borderThickness );
		borderThicknessPanel.setPreferredSize( new Dimension( 70, 25 ) );

		JPanel borderProps = new JPanel();
		borderProps.setLayout( new BoxLayout( borderProps, BoxLayout.X_AXIS ) );
		borderProps.add( borderStylePanel );
		borderProps.add( borderThicknessPanel );
		borderProps.setPreferredSize( new Dimension( 210, 60 ) );

		JPanel bp = new JPanel();
		bp.add( borderProps );
		borderPanel.add( bp, BorderLayout.CENTER );


		tabs.addChangeListener( this );
		setLayout( new BorderLayout() );
		add( tabs, BorderLayout.CENTER );
		add( chartPanel, BorderLayout.SOUTH );
	}

	/**
	  *	Handles button presses, activates color chooser dialogs
	  */
	public void actionPerformed( ActionEvent e ) {
		// Only colorDialogButton registers this editor as its action listener, so the selected tab
		// decides which color is edited. showDialog returns null on cancel, which leaves the color
		// and the legend unchanged; update() still runs in either case.
		int curTab = tabs.getSelectedIndex();
		if ( curTab != -1 ) { //color dialog request
			if ( curTab == tabs.indexOfTab( "Font" ) ) {
				Color tempColor = JColorChooser.showDialog( this, "Font Color", fontColor );
				if ( tempColor != null ) {
					fontColor = tempColor;
					colorLabel.setBackground( fontColor );
					ch( null ).getLegend().setFontColor( fontColor );
				}
			}
			else if ( curTab == tabs.indexOfTab( "General" ) ) { //backcolor dialog request
				Color tempColor = JColorChooser.showDialog( this, "Background Color", backColor );
				if ( tempColor != null ) {
					backColor = tempColor;
					colorLabel.setBackground( backColor );
					ch( null ).getLegend().setBackgroundColor( backColor );
				}
			}
			else if ( curTab == tabs.indexOfTab( "Border" ) ) { //bordercolor dialog request
				Color tempColor = JColorChooser.showDialog( this, "Border Color", borderColor );
				if ( tempColor != null ) {
					borderColor = tempColor;
					colorLabel.setBackground( borderColor );
					ch( null ).getLegend().setBorderColor( borderColor );
				}
			}
			update();
		}
	}

	/**
	  *	Adds the color choosers button panel to the appropriate control tab
	  */
	public void stateChanged( ChangeEvent e ) {
		// Moves the shared panel into the newly selected tab, relabels the button and shows that
		// tab's current color in the swatch.
		int curTab = tabs.getSelectedIndex();
		if ( curTab != -1 ) {
			if ( curTab == tabs.indexOfTab( "Font" ) ) {
				fontPanel.add( buttonPanel, BorderLayout.SOUTH ); //add button container to font tab
				colorDialogButton.setText( "Font Color ..." );
				colorLabel.setBackground( fontColor );
			}
			else if ( curTab == tabs.indexOfTab( "General" ) ) {
				generalPanel.add( buttonPanel, BorderLayout.SOUTH ); //add button container to general tab
				colorDialogButton.setText( "Background Color ..." );
				colorLabel.setBackground( backColor );
			}
			else if ( curTab == tabs.indexOfTab( "Border" ) ) {
				borderPanel.add( buttonPanel, BorderLayout.SOUTH ); //add button container to border tab
				colorDialogButton.setText( "Border Color ..." );
				colorLabel.setBackground( borderColor );
			}

		}
	}

	/**
	  * Handles events from the JCheckBox and JComboBoxes and updates
	  * the legend's corresponding properties
	  */
	public void itemStateChanged( ItemEvent e ) {
		// Each branch writes one setting to the legend from ch( null ) and then rebuilds through
		// update(); both combo boxes pass their selected index unchanged.
		if ( e.getSource() == visibleCheck ) {
			visible = visibleCheck.isSelected();
			ch( null ).getLegend().setVisible( visibleCheck.isSelected() );
			update();
		}
		else if ( e.getSource() == borderStyle ) {
			ch( null ).getLegend().setBorderStyle( borderStyle.getSelectedIndex() );
			update();
		}
		else if ( e.getSource() == location ) {
			ch( null ).getLegend().setLocation( location.getSelectedIndex() );
			update();
		}
	}

	/**
	  * Handles events from spins 
	  */
	void change( Spin src ) 
	{
		// An empty MarginsAppearance is created on first use, so the margin setters below always
		// have a target.
		LegendAppearance legendApp = ch(null).getLegend();
		if ( legendApp.getMargins() == null )			
			legendApp.setMargins( new MarginsAppearance() );
		if (src == marginTop)
		{
			legendApp.getMargins().setTop( src.m_value );
		}
		else if (src == marginBottom)
		{
			legendApp.getMargins().setBottom( src.m_value );
		}
		else if (src == marginLeft)
		{
			legendApp.getMargins().setLeft( src.m_value );
		}
		else if (src == marginRight)
		{
			legendApp.getMargins().setRight( src.m_value );
		}
		else if (src == spanSpin) 
			legendApp.setSpanPercentage( src.m_value );
		else if (src == alphaSpin) 
			legendApp.setAlphaLevel( src.m_value );
		else if (src == borderThickness) 
			legendApp.setBorderThickness( borderThickness.m_value );
		else if (src == fontPanel.fontSize) 
		{
			// The font size spin belongs to the FontEditor; it is passed back there, and the early
			// return keeps update() from running for it here.
			fontPanel.updateFont();
			return;
		}
		update();
	}

	/**
	  * Handles event from the Font Editor. Gets the value from the FontEditor and sets
	  * it as the legend's font
	  */
	void fontChanged( FontEditor editor )
	{
	// The font field is kept in step with the legend because update() and getAsText read it.
	font = editor.getFontValue();
	ch( null ).getLegend().setFont( font );
	update();
	}

	/**
	  *	Returns a string representing this instance of LegendEditor
	  * for initialization
	  *	@return a string representing this LegendEditor instance
	  */
	public String getAsText() {
		// Each of the three colors, the margins and the font is written as null when it equals its
		// default, and otherwise as a Java constructor expression; only red, green and blue are
		// written, so a color's alpha is not carried.
		String	fontInit = "null", marginInit = "null",
				borderColorInit = "null", fontColorInit = "null", backColorInit = "null";
		// backColor, fontColor and borderColor stay null until setValue runs, so this method needs
		// setValue first.
		if ( !backColor.equals( DefaultConstants.D_LEGEND_BACKGROUND ) ) {
			backColorInit = "new java.awt.Color(" + backColor.getRed() + 
						 "," + backColor.getGreen()+ "," + backColor.getBlue() + ")";
		}
		if ( !fontColor.equals( DefaultConstants.D_LEGEND_TEXT_COLOR ) ) {
			fontColorInit = "new java.awt.Color(" + fontColor.getRed() +
							"," + fontColor.getGreen()+ "," + fontColor.getBlue() + ")";
		}
		if ( !borderColor.equals( DefaultConstants.D_LEGEND_BORDER_COLOR ) ) {
			borderColorInit = "new java.awt.Color(" + borderColor.getRed() +
							  "," + borderColor.getGreen()+ "," + borderColor.getBlue() + ")";
		}
		// Example: margins of top 2, left 4, bottom 6 and right 8 that differ from the default
		// give new java.awt.Insets(2,4,6,8), following the Insets argument order top, left,
		// bottom, right.
		if ( !DefaultConstants.D_LEGEND_MARGINS.equals( 
			new Insets( marginTop.m_value, marginLeft.m_value, marginBottom.m_value, marginRight.m_value ) ) ) {
			marginInit = "new java.awt.Insets(" + marginTop.m_value +
					"," + marginLeft.m_value +
					"," + marginBottom.m_value + "," + marginRight.m_value + ")";
		}
		if ( !DefaultConstants.D_LEGEND_FONT.equals( font ) ) {
			fontInit = "new java.awt.Font(" + quote(font.getName()) + "," + 
				font.getStyle() + "," + font.getSize() + ")";
		}
		// Eleven values in the same order as the LegendAppearance constructor call in update(), so
		// the two must be kept in step. For example, a visible legend at Top with alpha 128 and
		// span 50 begins true,0,128,50.
		return	visibleCheck.isSelected() + "," +
			location.getSelectedIndex() + "," +
			alphaSpin.m_value + "," +
			spanSpin.m_value + "," +
			borderStyle.getSelectedIndex() + "," +
			borderThickness.m_value + "," +
			backColorInit + "," +
			fontColorInit + "," +
			borderColorInit + "," +
			marginInit + "," + fontInit;
	}

	String getInitParam( ) {
		return getAsText();
	}

	/**
	  *	Parses the given LegendAppearance object and updates all controls to reflect
	  * the passed in LegendAppearance
	  * @param o an object reference to LegendAppearance
	  */
	public void setValue( Object o ) {
		// Anything else, including null, is ignored and leaves the controls as they were.
		if ( !( o instanceof LegendAppearance ) )
			return;
		ch( o );
		LegendAppearance legendApp = ( LegendAppearance ) o;
		fontColor = legendApp.getFontColor();
		font = legendApp.getFont();
		fontPanel.setFontValue( font );
		borderColor = legendApp.getBorderColor();
		// Thickness is given the bounds 0 and D_LINE_THICKNESS_MAX, alpha 0 and 255, and span 0
		// and 100.
		borderThickness.set( legendApp.getBorderThickness(), 0,
			DefaultConstants.D_LINE_THICKNESS_MAX );
		// The item listeners are already attached, so when these index and check calls change the
		// selection they run itemStateChanged. That writes to the legend and calls update() before
		// the margin spins below have been loaded.
		borderStyle.setSelectedIndex( legendApp.getBorderStyle() );
		backColor = legendApp.getBackgroundColor();
		alphaSpin.set( legendApp.getAlphaLevel(), 0, 255 );
		spanSpin.set( legendApp.getSpanPercentage(), 0, 100 );
		visible = legendApp.getVisible();
		visibleCheck.setSelected( legendApp.getVisible() );
		location.setSelectedIndex( legendApp.getLocation() );
		// The swatch shows the background color to match the General tab's button text;
		// stateChanged swaps it when the tab changes.
		colorLabel.setBackground( backColor );
		// When the legend has no margins, the margin spins take the default legend margins, and
		// update() builds Insets from them.
		if ( legendApp.getMargins() != null ) {
			// Margins are bounded only by 0 and Integer.MAX_VALUE.
			marginTop.set( legendApp.getMargins().getTop(), 0, Integer.MAX_VALUE );
			marginLeft.set( legendApp.getMargins().getLeft(), 0, Integer.MAX_VALUE );
			marginRight.set( legendApp.getMargins().getRight(), 0, Integer.MAX_VALUE );
			marginBottom.set( legendApp.getMargins().getBottom(), 0, Integer.MAX_VALUE );
		}
		else {
			marginTop.set( DefaultConstants.D_LEGEND_MARGINS.top, 0, Integer.MAX_VALUE );
			marginLeft.set( DefaultConstants.D_LEGEND_MARGINS.left, 0, Integer.MAX_VALUE );
			marginRight.set( DefaultConstants.D_LEGEND_MARGINS.right, 0, Integer.MAX_VALUE );
			marginBottom.set( DefaultConstants.D_LEGEND_MARGINS.bottom, 0, Integer.MAX_VALUE );
		}
		// borderThickness is not among these and keeps its own m_delta.
		marginTop.m_delta = marginLeft.m_delta = marginBottom.m_delta = 
			marginRight.m_delta = alphaSpin.m_delta = spanSpin.m_delta = 1;
		
		// Called only after every control reflects the loaded object.
		super.setValue( o );
	}

	private void update( ) {
		// Builds a new LegendAppearance from the controls rather than reusing the edited legend,
		// so the value handed on carries the same control values that getAsText writes; margins go
		// into Insets in top, left, bottom, right order.
		LegendAppearance legendApp = new LegendAppearance( 
			visibleCheck.isSelected(), location.getSelectedIndex(), 
			alphaSpin.m_value, spanSpin.m_value,
			borderStyle.getSelectedIndex(), borderThickness.m_value, 
			backColor, fontColor, borderColor,
			new Insets( marginTop.m_value, marginLeft.m_value, marginBottom.m_value, marginRight.m_value ),
			font );
		ch( null ).invalidate( 1 );
		super.setValue( legendApp );
	}

	void validateParent( JFCChart chart ) {
		// Leaves the chart alone when it is already in chartPanel; otherwise detaches it from any
		// other container first and places it in the preview's center.
		Container c = chart.getParent();
		if ( c != chartPanel ) { //is this chart contained elsewhere?
			if ( c != null ) { //remove from current parent
				c.remove( chart );
			}
			chartPanel.add( chart, BorderLayout.CENTER );
		}
	}

	/**
		* SpinPanel, Panel, layout, using BorderLayout contains
		* a label in the center and Spin on the east
		*/
	class SpinPanel extends JPanel {
		JLabel label;
		Component spin;
		/**
		 * Any Spin wrapped here gets a 45 by 25 size with a 15-wide m_spin and a 30-wide m_edit,
		 * overriding sizes set before wrapping; other components such as the combo box and check
		 * box keep their own sizes.
		 */
		SpinPanel( JLabel label, Component spin ) {
			this.label = label;
			this.spin = spin;

			setLayout( new BorderLayout() );
			add( label, BorderLayout.CENTER );
			add( spin, BorderLayout.EAST );
			if ( spin instanceof Spin ) {
				Spin tempSpin = ( Spin ) spin;
				tempSpin.setLayout( new BoxLayout( tempSpin, BoxLayout.X_AXIS ) );
				tempSpin.setPreferredSize( new Dimension( 45, 25 ) );
				tempSpin.m_spin.setPreferredSize( new Dimension( 15, 25 ) );
				tempSpin.m_edit.setPreferredSize( new Dimension( 30, 25 ) );
			}
		}
	}
}
