package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.JPVBorder;
import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVImage;
import com.lorvotor.ui.util.PVUtility;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Provides user interface for displaying and selecting possible values (options) for the object.
 * It combines the functions of both <b>JComboBox</b> and <b>JList</b>, plus adds
 * a multi-selection scrollable list of values.
 * </p><p>
 * The list <code>m_sel</code> consists of selected indexes in the list of options <code>m_list</code>.
 * The field <code>m_focus</code> points to the current option.
 *
 * @see javax.swing.JComboBox
 * @see javax.swing.JList
 */
public class JPVChoice extends JComponent
	implements KeyListener, MouseListener, FocusListener, TextListener, AdjustmentListener {
	// public events that can be added to the <code>ActionListener</code>.
	public final static int 
		DEFAULT       = -1,      // default event mask to fire
		FALSE         = 0,       // turn off the option
		TRUE          = 1,       // positive value = turn on the option
		EDIT_UPDATED  = 1,       // text in the editor updated
		EDIT_CHANGED  = 2,       // value in the editor changed
		HIGH_CHANGED  = 4,       // <code>m_sel</code> changed
		LIST_OPENED   = 8,       // list opened
		LIST_CLOSED   = 16,      // list closed
		LIST_CHANGED  = 32,      // list changed
		LIST_SCROLLED = 64,      // list scrolled
		LIST_CLICKED  = 128,     // list clicked
		LIST_DBLCLICKED = 256,   // list double-clicked
		KEY_ENTER     = 512,     // enter pressed
		KEY_ESCAPE    = 1024,    // escape pressed
		GOT_FOCUS     = 2048,    // got focus
		LOST_FOCUS    = 4096;    // lost focus

	protected Component m_but;
	protected Component m_edit;
	protected Adjustable m_scroll;
	protected static transient JWindow m_combo;
	protected transient JComponent m_panel;
	protected Vector m_list;

	Color m_cSelB, m_cSelF, m_cLB, m_cLF;
	Font m_fList;
	int m_iButW = -1, m_iCols = 1, m_iRows = 10, m_iMaxRows = 10;
	Border m_bodrL;
	int m_iImW = 0, m_iListW = 0, m_gap = 2, m_0 = 0, m_1 = 0xffff;
	public int m_cellH = 0;
	static final transient int BUTTON_MARGIN = 0, BUTTON_INSIDE = 0x8;
	int m_7 = 0;
	public transient int m_cellW = 0;
	public transient Object m_old;
	transient ActionListener m_aLs;
	protected transient int[] m_sel;
	public transient int m_first = 0, m_focus = -1;
	transient int m_iW = 0, m_iX = 0, m_appLbl = -1;
	transient long m_t = 0;
	public transient Object m_item;
	transient String m_s;

  /**
   * Creates a default object with editable field and single selection.
   */
	public JPVChoice() {
		this(null, false, true, true);
	}

  /**
   * Creates the object with specified parameters and selected LAF.
   */
	public JPVChoice(Component editor, boolean multi, boolean edit, boolean LAF) {
		setOpaque(true);
		if (multi) {
			// 0x8000 enables multi-selection and 0x20 the focus border. Bit 8 marks the stream
			// format that readObject expects.
			m_0 |= 0x8020;
		}
		m_0 |= 8;
		if (!LAF) {
			m_1 |= 0x100000;
		}
		init0(editor);
		setEditable(edit);
		setLAF(LAF);
		if (!LAF) setBorder(new JPVBorder(3+4+16, Color.lightGray));
	}

	/**
	 * Current size and LAF have been changed, to redo actual layout.
	 */
	public void invalidate() {
		fixBorder();
		Rectangle rc = new Rectangle( getSize());
		int w, i, px, pw;
		w = getShowButton()? butW( rc.height): 0;
		Component comp = getEditor();
		boolean bEdit = comp instanceof JPVEdit;
		JPVEdit edit = bEdit? (JPVEdit) comp: null;
		if (getBorder() != null) {
			Insets ins = getBorder().getBorderInsets(this);
			rc.x = ins.left;
			rc.y = ins.top;
			rc.width -= rc.x + ins.right;
			rc.height -= rc.y + ins.bottom;
			// we have own border; turn off editor's
			if (bEdit) edit.stateFlags &= ~0x200000;
			bEdit = false;
		} else if (JPVEdit.isTrue(m_7, 8) && bEdit) {
			bEdit = false;
			// turn off editor's built-in border
			edit.stateFlags &= ~0x200000;
			edit.doRect(rc, null);
			edit.stateFlags |= 0x200000;
		}
		rc.width -= w;
		if (m_but != null) {
			// position the button
			px = rc.x;
			// i is a 1-px inset on each side of the button, used only when the area exceeds 4 px.
			// Example: inner width 100 at x 2 with a 16-px button gives an editor of width 82 and
			// a button at 85 that is 16 by height-2.
			i = JPVEdit.isTrue(m_7, 0)
				&& rc.height > 4 && rc.width > 4? 1: 0;
			rc.width -= i + i;
			if (getButtonInFront()) rc.x += w + i + i; else px += rc.width;
			m_but.setBounds( px + i, rc.y + i, w, rc.height - i - i);
		}
		// Kept for paintComponent and for the editor-width test in getValue and keyTyped.
		m_iX = rc.x;
		m_iW = rc.width;
		// fix editor's border
		if (bEdit) {
			edit.stateFlags &= ~0x200000;
			edit.doRect(rc, null);
			edit.stateFlags |= 0x200000;
		}
		if ((comp = m_edit) != null) {
			if (getHideEditor()) rc.width = 0;
			else if (m_iImW > 0) {
				// Room for the image plus the gap, capped at the available width. Example: a 16-px
				// image and a 2-px gap take 18 px from the editor.
				pw = m_iImW + m_gap;
				if (rc.width < pw) pw = rc.width;
				rc.width -= pw;
				if (getImageOnLeft()) rc.x += pw;
			}
			comp.setBounds( rc.x, rc.y, rc.width, rc.height);
		}
		repaint();
	}

	/**
	 * Moves the border of a JComponent editor that is not a JPVEdit onto the combo.
	 * super.setBorder is used so that the flag recording a user border stays off.
	 */
	void fixBorder() {
		if (getBorder() == null && JPVEdit.isTrue(m_7, 8)) {
			Component comp = getEditor();
			if (!(comp instanceof JPVEdit) && comp instanceof JComponent) {
				Border brd = ((JComponent)comp).getBorder();
				if (brd == null) return;
				((JComponent)comp).setBorder(null);
				super.setBorder(brd);
			}
		}
	}

	/**
	 * Paints the combo.
	 */
	protected void paintComponent(Graphics g) {
		try {
			// Bit 0x80000 records that the combo has painted at least once.
			m_0 |= 0x80000;
			fixBorder();
			Component comp = getEditor();
			JPVEdit e = comp instanceof JPVEdit? (JPVEdit) comp: null;
			Color c = null;
			if (isOpaque()) {
				if (e != null) c = e.getBackColor();
				if (c == null && comp != null) c = comp.getBackground();
				// Background is taken first from the editor's back color, then the editor's
				// background, then the combo's, and finally white.
				if (c == null && (c = getBackground()) == null) c = Color.white;
			}
			if (c != null && JPVEdit.isTrue(m_7, 0) && m_but != null) {
				Rectangle r = m_but.getBounds();
				g.setColor( c);
				g.fillRect( r.x-1, r.y-1, r.width+2, r.height+2);
			}
			boolean bBdr = getBorder() == null && e != null;
			Rectangle r = new Rectangle( getSize());
			r.x = m_iX;
			r.width = m_iW;
			if (bBdr && !JPVEdit.isTrue(m_7, 8)) {
				e.stateFlags &= ~0x200000;
				e.doRect(r, g);
				e.stateFlags |= 0x200000;
				bBdr = false;	// painted; stop now
			}
			if (c != null) {
				g.setColor( c);
				g.fillRect( r.x, r.y, r.width, r.height);
			}
			g.setColor(comp.getForeground());
			m_7 |= 16;
			if (m_item != null) drawCell(g, m_item, 
				r.x, r.y, r.width, r.height);
			m_7 &= ~16;
			if (bBdr) {
				e.stateFlags &= ~0x200000;
				e.doRect(new Rectangle( getSize()), g);
				e.stateFlags |= 0x200000;
			}
		} catch (Exception ex) {}
	}

	/**
	 * Returns the recommended size for drawing the combo with its contents inside.
	 */
	public Dimension getPreferredSize() {
		// Without an explicit preferred size the current size is used. Dimensions under 2 fall
		// back to button plus editor width, or 100 by 20; for example, a 16-px button with an
		// unsized editor gives 116.
		Dimension dim = (m_1 & 0x20000) == 0? getSize(): super.getPreferredSize();
		Dimension dime = m_edit == null? new Dimension(0, 0): m_edit.getPreferredSize();
		if (dim.width < 2) dim.width = 
			(getShowButton()? butW( dim.height): 0) +   // button
				(dime.width < 2? 100: dime.width);        // edit
		if (dim.height < 2) dim.height = 
			dime.height < 2? 20: dime.height;
		return dim;
	}

  /**
   * Checks whether to use specified dimension, keeps updated.
   * @param dim specified size to use, or <code>null</code> to keep updated
   */
  public void setPreferredSize( Dimension dim) {
    // Bit 0x20000 records that a caller fixed the preferred size.
    m_1 &= ~0x20000;
    if (dim != null) m_1 |= 0x20000;
    super.setPreferredSize( dim);
  }

	/**
	 * Updates the LAF of the <b>JPVChoice</b>.
	 */
	public void updateUI() {
		if (m_edit instanceof JComponent) ((JComponent)m_edit).updateUI();
		if (m_but instanceof JComponent) ((JComponent)m_but).updateUI();
		setLAF( getLAF());
		invalidate();
	}

  /**
   * Changes the look&feel of the combo, its button and editor.
   */
	public void setLAF(boolean yes) {
		// Turning LAF off twice is a no-op. Colors, font and border that a setter flagged in m_7
		// are never replaced here.
		if (!yes && getLAF() == yes) return;

		if (isPVButton()) ((JPVButton) m_but).setLAF( yes);
		Component e = getEditor();
		JPVEdit edit = e instanceof JPVEdit? (JPVEdit) e: null;
		if (edit != null) edit.setLAF( yes);
		m_7 &= ~(0x400 | 0x4);
		if (yes) {
			if ((m_7 & 0x1000000) == 0)
        m_cSelB = UIManager.getColor( "ComboBox.selectionBackground");
			if ((m_7 & 0x2000000) == 0)
        m_cSelF = UIManager.getColor( "ComboBox.selectionForeground");
			if ((m_7 & 0x4000000) == 0)
        m_cLB = UIManager.getColor( "ComboBox.background");
			if ((m_7 & 0x8000000) == 0)
        m_cLF = UIManager.getColor( "ComboBox.foreground");
			if ((m_7 & 0x10000000) == 0)
        m_fList = UIManager.getFont( "ComboBox.font");
			if ((m_7 & 0x20000000) == 0)
        m_bodrL = new LineBorder( new Color(0xff303030));
			// Row height is recomputed from the font unless it was set explicitly.
			if ((m_0 & 0x4000) == 0) m_cellH = 0;
			if (m_panel != null) m_panel.setPreferredSize(null);
			if (isPVButton()) {
				int n = ((JPVButton) m_but).m_4 >> 12 & 7;
				if (n != 1 && n != 3) m_7 |= 0x400;
				if (n == 5) m_7 |= 0x4;
			}
			if (getLAF()) return;
		} else {
			if ((m_7 & 0x1000000) == 0) m_cSelB = null;
			if ((m_7 & 0x2000000) == 0) m_cSelF = null;
			if ((m_7 & 0x4000000) == 0) m_cLB = null;
			if ((m_7 & 0x8000000) == 0) m_cLF = null;
			if ((m_7 & 0x10000000) == 0) m_fList = null;
			if ((m_7 & 0x20000000) == 0) m_bodrL = null;
			if ( (m_7 & 0x40000000)  == 0) super.setBorder(null);
		}
		m_1 &= ~0x100000;
		if (!yes) m_1 |= 0x100000;

		// re-layout
		invalidate();
	}

	/**
	 * Returns the LAF of the <b>JPVChoice</b>.
	 */
	public boolean getLAF() { return (m_1 & 0x100000) == 0; }

	/**
	 * Adds default painter and event listeners.
	 */
	void init0( Component editor) {
		m_sel = new int[]{ m_focus = -1,};
		setLayout(null);
		m_s = "";
		setEditObject(editor);
		// create button if none
		if (m_but == null) {
			createButton();
			m_but.addMouseListener(this);
			m_but.addFocusListener(this);
		}
		// listen to mouse events
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		// create list if deserialized alone
		if (m_list == null) m_list = new Vector();
		// Keeps option bits such as multi-selection, sorting, unique items, grid lines and auto
		// row count. It clears transient state such as focus and list-open; bit 8 is kept for
		// serialization.
		m_0 &= 0x17f7a9;
		updateUI();
	}

  /**
   * Method for overriding the creation of the button.
   */
	protected void createButton() {
		JPVButton b = new JPVButton( "", getLAF());
		b.m_2 &= ~0x30000;
		b.m_2 |= 0x10000;
		b.m_1 |= 0x3000 | 0x400 | 0x24;
		b.m_7 |= 0x500000 | 0x8000;
		b.m_2 |= 0x80 | 0x8;
		m_but = b;
		add(b);
	}

	/**
	 * Checks whether the combo has the focus.
	 * @return <code>0</code> without focus, otherwise <code>1</code> combined with the flags <code>2</code> and <code>4</code>
	 */
	public int checkFocus()
	{ return (m_0 & (1 << 30)) > 0? (1+ (m_0 & 0x2)+ ((m_0 >> 9) & 0x4) ): 0; }

  /**
   * Sets the focus on/off.
   */
	void foc( boolean yes) {
		if (!focusable() || yes == (((m_0 & (1 << 30)) != 0))) return;
		// Focus regained within 150 ms of being lost is ignored. This absorbs the lose-and-gain
		// pair produced when focus moves between the editor, the button and the popup.
		if (!yes) m_t = System.currentTimeMillis();
		else if (System.currentTimeMillis() - m_t < 150) return;
		if (yes) {
			m_0 |= 1 << 30;
			if( getEnableUndo()) m_old = getValue();
		} else {
			// Clears both the focus bit (30) and the modified bit (26).
			m_0 &= 0xbbffffff;       // focus off
			// Skipped while the pointer is over the list (0x8000000) and bit 0x40 is set, so a
			// click into the list does not reset the search prefix or close the list.
			if ((m_0 & 0x8000040) != 0x8000040) {
				m_s = "";
				sync();
				m_old = null;
				setListVisible(false);
			}
		}
		fireAction(yes? JPVChoice.GOT_FOCUS: JPVChoice.LOST_FOCUS);
		super.processFocusEvent( new FocusEvent( this,
			yes? FocusEvent.FOCUS_GAINED: FocusEvent.FOCUS_LOST));
	}

	/**
	 * Processes events on this component.
	 * @see AWTEvent
	 */
	protected void processEvent( AWTEvent e) {
		// A plain left press on the combo's own area focuses the editor. A double click opens the
		// list if allowed, and a single click closes it.
		if (e.getID() == MouseEvent.MOUSE_PRESSED
			&& focusable() && (((MouseEvent)e).getModifiers() & MouseEvent.BUTTON3_MASK) == 0
			&& (((MouseEvent)e).getModifiersEx() & (MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) == 0) {
			requestFocus();
			setListVisible( ((MouseEvent) e).getClickCount() > 1 && getOpenOnDoubleClick());
		}
		// Focus events of the combo itself are dropped. Focus is tracked through the editor's and
		// button's listeners instead.
		if (!(e instanceof FocusEvent)) super.processEvent(e);	// avoid main combo focus
	}

  /**
   * AdjustmentListener interface method.
   */
	public void adjustmentValueChanged( AdjustmentEvent ae) {
		m_0 |= 0x2000000;
		setTopIndex( ae.getValue());
	}
	/**
	 * Bit 0x800 records that the editor or button holds focus.
	 */
	public void focusGained( FocusEvent fe) { m_0 |= 0x800; foc( true); }
	public void focusLost( FocusEvent fe) {
		m_0 &= 0xffffffff -0x800;
		if (isPVEdit() && (((JPVEdit)getEditor()).stateFlags & 0x10) != 0) {
			foc( false);
			return;
		}
		// keep focus while the open list is in use
		if (isListVisible() && (m_0 & 0x88800000) != 0) return;
		foc( false);
	}
	/**
	 * Enter and Escape are handled on release only. keyPressed skips them, so each acts once.
	 */
	public void keyReleased( KeyEvent ke) {
		m_0 &= 0x7f7fffff;
		int key = ke.getKeyCode();
		if ( key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE) doKey( key, false);
	}
	public void mouseClicked( MouseEvent me) {}
	public void mouseEntered( MouseEvent me) {
		if (me.getSource() != m_but && me.getSource() != getEditor()) m_0 |= 0x8000000;
	}
	public void mouseExited( MouseEvent me) {
		if (me.getSource() != m_but && me.getSource() != getEditor()) m_0 &= 0xffffffff- (0x8000000);
	}
	public void mouseReleased( MouseEvent me) {
		// A release over the list or scroll bar hands focus to the panel when the combo is focused
		// but neither the editor nor the panel has it.
		if (me.getSource() != m_but && me.getSource() != getEditor() 
			&& (m_0 & (0x40000802)) == (1 << 30)) m_panel.requestFocus();
		m_0 &= 0x7fffffff;
	}
	public void keyTyped( KeyEvent ke) {
		// When the editor is editable, not in auto-fill, visible and wider than the image area, it
		// handles the typing itself. Otherwise the keys drive an incremental search over the list.
		if ((m_1 & 3<<18) == 0 && !getHideEditor() && m_iW > m_iImW) return;
		int i, ch = (int) ke.getKeyChar();
		String s = String.valueOf( (char) ch);
		i = -1;
		// Auto-fill accumulates the prefix in m_s, and character 8 (backspace) drops its last
		// character. Without auto-fill, the single typed character is searched starting after the
		// current item, then from the start, so repeated presses cycle through matches.
		if ((m_1 & 1 << 18) != 0) {     // auto-fill
			i = m_s.length();
			s = ch == 8? m_s.substring( 0, i > 0? i-1: 0): m_s+ s;
			i = -1;
		} else i = findString( s, m_focus+ 1);
		if (i < 0) i = findString( s, 0);
		// An empty prefix, such as after backspacing all of it, is accepted and clears the
		// selection to -1.
		if (i >= 0 || s.length() == 0) {
			m_s = s;
			if (i != m_focus) {
				// Bit 0x20000000 keeps setValue from wiping m_s, so the search prefix survives
				// selecting the match.
				m_0 |= 0x20000000;
				setSelectedIndex( m_focus = m_sel[0] = i);
				fireAction( EDIT_UPDATED);
				m_0 &= ~0x20000000;
			}
		}
		// fix selected block
		if ((m_1 & 3<<18) == 1<<18) ss( m_s.length());
	}
	public void mousePressed( MouseEvent me) {
		if (!focusable() || (me.getModifiers() & MouseEvent.BUTTON3_MASK) != 0
			|| (me.getModifiersEx() & (MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) != 0) return;
		if (me.getSource() == m_but) {
			if ((m_0 & (0x40000802)) == 0) requestFocus();
			// Bit 31 blocks toggling after the press that closed the list by focus loss.
			if ((m_0 & 0x80000000) == 0) setListVisible( !isListVisible());
		} else if (me.getSource() == getEditor()) {
			m_0 &= 0x7f7fffff;
			setListVisible( me.getClickCount() > 1 && getOpenOnDoubleClick());
		}
	}
	public void keyPressed( KeyEvent ke) {
		m_0 &= 0x7f7fffff;
		int key = ke.getKeyCode();
		int mask = ke.getModifiers() & (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.META_MASK | KeyEvent.ALT_MASK | KeyEvent.BUTTON1_MASK);
		if (!focusable()) return;
		if ((key == KeyEvent.VK_DOWN || key == KeyEvent.VK_UP) && !isListVisible()) {
			// Plain Up/Down with the list closed steps the value. With a modifier they open the
			// list instead, and modifiers other than Shift block the remaining keys.
			if (mask == 0) { if (getSelectByArrow()) shift( key == KeyEvent.VK_DOWN); }
			else if (getOpenByArrow()) setListVisible( true);
		} else if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_ESCAPE || (mask & ~KeyEvent.SHIFT_MASK) != 0) ;
		else doKey( key, mask != 0);
	}
	public void textValueChanged( TextEvent te) {
		// Returns while doKey is pushing a value into the editor, so an arrow move is not handled
		// as typed text and searched again.
		if ((m_0 & 0x200000) != 0) return;
		fireAction( EDIT_CHANGED);
		m_0 |= 0x4000000;
		// keep editor-guided entry
		if (m_sel.length < 2) {
			// Typing in single selection moves the highlight to the first item starting with the
			// text, up to the caret when limited.
			single( false, true);
			m_sel[0] = m_focus = findString( instant( toString( getValue())), -1);
			ensureVisible( m_focus);
		}
	}

	/**
	 * Returns editor's text that is limited, if necessary.
	 * Used for quick location of the entered text within the list box.
	 */
	protected String instant( String sOld) {
		String sNew = sOld;
		// Example: text "apple" with the caret at 3 gives "app".
		if ( getLimitByCaret() && isPVEdit()) sNew = sNew.substring( 0, Math.min( ((JPVEdit) getEditor()).getCaretPosition(), sNew.length()));
		return sNew;
	}

	/**
	 * Returns the component used for direct editing.
	 */
	public Component getEditor() { return m_edit; }
	// listeners
	public void addNotify() {
		super.addNotify();
		m_0 |= 0x10000000;
	}

	public void removeNotify() {
		// Keeps the focus bit and the low 21 option bits. It clears the displayed, list and
		// pointer state, so a later addNotify starts fresh.
		m_0 &= 0x401fffff;
		close( false);
		super.removeNotify();
	}

	/**
	 * The event id and modifiers both carry the type, and it fires only if its bit is in the low
	 * 16 bits of m_1.
	 */
	public void fireAction( int type) {
		if ((type & getActionMask()) != 0 && m_aLs != null)
			m_aLs.actionPerformed( new ActionEvent( this, type, null, type));
	}

	/**
	 * Returns the mask of events that should fire an ActionEvent.
	 */
	public int getActionMask() { return m_1 & 0xffff; }

	/**
	 * Sets the mask of events that will fire an ActionEvent.
	 * By default the mask is <i>JPVChoice.DEFAULT</i>, i.e., all events fire.
	 */
	public void setActionMask( int mask) { m_1 = (m_1 & ~0xffff)| (mask & 0xffff); }

	/**
	 * Returns <code>true</code> of contains <b>JPVButton</b> button.
	 */
	boolean isPVButton() { return m_but instanceof JPVButton; }

	/**
	 * Returns <code>true</code> of contains <b>JPVEdit</b> editor.
	 */
	boolean isPVEdit() {   return getEditor() instanceof JPVEdit; }

	/**
	 * Creates the editor object if none, and replaces the old one.
   * @param editor component to be substituted
	 */
	public void setEditObject( Component editor) {
	  Component e;
		// A null editor gets a default JPVEdit.
		if (editor == null) editor = new JPVEdit( null, getLAF());
		if (editor == m_edit) return;
		// remove old editor
		if ((e = getEditor()) != null) {
			try {
				// Text listeners are attached by reflection, so any editor with
				// add/removeTextListener is tied in. Editors without those methods are skipped
				// silently.
				e.getClass().getMethod( "removeTextListener",
					new Class[]{ TextListener.class,}
				).invoke( e, new Object[]{ this,});
			} catch( Exception ex) {}
			e.removeFocusListener( this);
			e.removeKeyListener( this);
			e.removeMouseListener( this);
			remove(m_edit);
		}

		// add as a component itself
		m_edit = editor;
		add( m_edit);

		if ((e = getEditor()) instanceof JPVEdit) {
			((JPVEdit) e).stateFlags |= 0x1410004 | ( (m_1 & 3<<18) == 0? 0: 1<<7);
			((JPVEdit) e).styleFlags |= 1<<21;
			((JPVEdit) e).borderStyle = 0;
			((JPVEdit) e).configFlags |= 0x1000000;
		}
		// add listeners
		e.addFocusListener( this);
		e.addKeyListener( this);
		e.addMouseListener( this);
		// add itself as a listener
		try {
			e.getClass().getMethod( "addTextListener",
				new Class[]{ TextListener.class,}
			).invoke( e, new Object[]{ this,});

		} catch( Exception ex) { }
		invalidate();
	}

	// getters, setters
	/**
	 * Returns the current editor object.
	 */
	public Component getEditObject() { return m_edit; }

	/**
	 * Returns the current button object.
	 */
	public Component getButtonObject() { return m_but; }

	/**
	 * Creates a scroll-bar.
	 */
  protected Adjustable createScroll() {
    if (getLAF()) return new JScrollBar(JScrollBar.VERTICAL);
    else return new JPVScrollBar(JScrollBar.VERTICAL);
  }

  /**
   * Retruns the scroll-bar of the list.
   */
	public Adjustable getScrollBarObject() {
		// Mouse listeners go on the bar and its children, so the pointer over the scroll bar
		// counts as being over the list.
		Adjustable scroll = m_scroll;
		if (scroll == null) {
			m_scroll = scroll = createScroll();
			scroll.addAdjustmentListener(this);
			((Component)scroll).addMouseListener(this);
			if (scroll instanceof Container) {
				int i = ((Container)scroll).getComponentCount();
				while (i-- > 0) 
					((Container)scroll).getComponent(i).addMouseListener(this);
			}
		}
		return scroll;
	}

	/**
	 * Sets up the font of the object and its editor.
   * @param font the desired <code>Font</code> for this component
	 */
	public void setFont(Font font) {
		super.setFont(font);
		if (m_edit != null) m_edit.setFont(font);
	}

	/**
	 * Sets up the background color of the object and its editor.
   * @param c desired background color
	 */
	public void setBackground(Color c) {
		super.setBackground(c);
		if (m_edit != null) m_edit.setBackground(c);
	}

	/**
	 * Sets up the foreground color of the object and its editor.
   * @param c desired foreground color
	 */
	public void setForeground(Color c) {
		super.setForeground(c);
		if (m_edit != null) m_edit.setForeground(c);
	}

	/**
	 * Specifies <code>Border</code> object for the component. If the value
   * is <code>null</code> JPVChoice uses built-in border for editor.
   * @param b the border to be rendered for this component
	 */
	public void setBorder( Border b) {
		if (b == null) m_7 &= 0xffffffff-0x40000000;
		else m_7 |= 0x40000000;
		super.setBorder( b);
	}

  /**
   * Sets up the background color of the list.
   * @param c desired background color, or <code>null</code> to use the default
   */
	public void setListBackground(Color c) {
		if (c == null) m_7 &= 0xffffffff-0x04000000;
		else m_7 |= 0x04000000;
		m_cLB = c;
	}

  /**
   * Retruns the background color of the list.
   */
	public Color getListBackground() {
		return m_cLB == null? getEditor().getBackground(): m_cLB;
	}

	/**
	 * Sets up the foreground color of the list.
   * @param c desired foreground color, or <code>null</code> to use the default
   */
	public void setListForeground(Color c) {
		if (c == null) m_7 &= 0xffffffff-0x08000000;
		else m_7 |= 0x08000000;
		m_cLF = c;
	}

	/**
	 * Returns the foreground color of the list.
	 */
	public Color getListForeground() {
		return m_cLF == null? getEditor().getForeground(): m_cLF;
	}

  /**
   * Sets up the background color of the selected cell.
   * @param c desired background color, or <code>null</code> to use the default
   */
	public void setListSelectionBackground(Color c) {
		if (c == null) m_7 &= 0xffffffff-0x01000000;
		else m_7 |= 0x01000000;
		m_cSelB = c;
	}

  /**
   * Retruns the background color of the selected cell.
   */
	public Color getListSelectionBackground() {
		if (m_cSelB != null) return m_cSelB;
		return isPVEdit()? ((JPVEdit) getEditor()).getSelectionBackground(): new Color( 0xff000080);
	}

  /**
   * Sets up the foreground color of the selected cell.
   * @param c desired foreground color, or <code>null</code> to use the default
   */
	public void setListSelectionForeground(Color c) {
		if (c == null) m_7 &= 0xffffffff-0x02000000;
		else m_7 |= 0x02000000;
		m_cSelF = c;
	}

  /**
   * Retruns the foreground color of the selected cell.
   */
	public Color getListSelectionForeground() {
		if (m_cSelF != null) return m_cSelF;
		return isPVEdit()? ((JPVEdit) getEditor()).getSelectionForeground(): Color.white;
	}

  /**
   * Sets up the font of the list.
   * @param f desired <code>Font</code>, or <code>null</code> to use the default
   */
	public void setListFont( Font f) {
		if (f == null) m_7 &= 0xffffffff-0x10000000;
		else m_7 |= 0x10000000;
		m_fList = f;
	}

  /**
   * Retruns the <code>Font</code> of the list.
   */
	public Font getListFont() {
		return m_fList == null? m_edit.getFont(): m_fList;
	}

  /**
   * Returns the height of each cell in the list.
   */
	public int getRowHeight() { return (m_0 & 0x4000) == 0? 0: m_cellH; }

  /**
   * Sets up the height of each cell in the list.
   * @param h desired height, or zero or negative to use the default
   */
	public void setRowHeight( int h) {
		m_0 |= 0x4000;
		if (h <= 0) m_0 &= ~0x4000;
		m_cellH = h;
	}

  /**
   * Returns the <code>Border</code> object associated with list.
   */
	public Border getListBorder() { return m_bodrL == null? getBorder(): m_bodrL; }

  /**
   * Sets up the <code>Border</code> object for the list.
   * @param b the border to be rendered for the list, or <code>null</code> to use the default
   */
	public void setListBorder(Border b) {
		if (b == null) m_7 &= 0xffffffff-0x20000000;
		else m_7 |= 0x20000000;
		m_bodrL = b;
	}

  /**
   * Returns the size of the listbox.
   */
	public int getListWidth() { return m_iListW < 10? getSize().width: m_iListW; }

  /**
   * Sets up the width of the listbox or uses the combo's if less than 10.
   * @param i desired width
   */
	public void setListWidth( int i) { m_iListW = i; }

  /**
   * Retruns <code>true</code> to allow multiple selection.
   */
	public boolean getMultiSelection() { return (m_0 & (1<<15)) != 0; }

  /**
   * Sets up the flag to allow multiple selection.
   */
	public void setMultiSelection(boolean yes) {
		single(false, false);
		m_0 &= 0xffffffff-(1<<15);
		if (yes) m_0 |= 1<<15;
	}

	/**
	 * Returns <code>true</code> if the scroll-bar should attach to the PV button,
	 * or <code>false</code> - if to the text editor.
	 */
	public boolean getScrollLinedToButton() { return (m_0 & 0x80) == 0; }

	/**
	 * Sets up the flag whether the scroll-bar should attach to the PV button.
	 */
	public void setScrollLinedToButton( boolean on) {
		m_0 |= 0x80;
		if (on) m_0 &= 0xffffffff- 0x80;
	}

  /**
   * Returns <code>true</code> if selection allowed by moving the arrows
   * of the text editor.
   */
	public boolean getSelectByArrow() {return (m_0 & 0x100) == 0; }

  /**
   * Sets up the flag to allow selection by moving the arrows of the list.
   */
	public void setSelectByArrow(boolean yes) { 
		m_0 |= 0x100;
		if (yes) m_0 &= 0xffffffff- 0x100;
	}

  /**
   * Retruns whether grid-lines drawn in the list.
   */
	public boolean getGridLines() { return (m_0 & 0x400) != 0; }

  /**
   * Sets up the flag to draw grid-lines in the list.
   */
	public void setGridLines(boolean yes) {
		m_0 &= 0xffffffff- (0x400);
		if (yes) m_0 |= 0x400;
	}

  /**
   * Returns <code>true</code> if the list closes after the double-click.
   */
	public boolean getCloseOnDoubleClick() { return (m_0 & 1) == 0; }

  /**
   * Sets up the flag if the list is to close after the double-click.
   */
	public void setCloseOnDoubleClick( boolean yes) {
		m_0 |= 1;
		if (yes) m_0 &= 0xffffffff- 1;
	}

	/**
	 * Returns <code>true</code> if the currently highlighted item should be
	 * displayed with the focus border.
	 */
	public boolean getFocusBorder() { return (m_0 & 1<<5) != 0; }

	/**
	 * Sets up the flag to display the currently highlighted item 
	 * with the focus border.
	 */
	public void setFocusBorder( boolean b) {
		m_0 &= 0xffffffff- (1<<5);
		if (b) m_0 |= 1<<5;
	}

	/**
	 * Retruns <code>true</code> if the button is visible to the right 
	 * of its editor.
	 */
	public boolean getShowButton() { return (m_7 & 0x40) == 0; }

	/**
	 * Sets up the flag to show the button.
	 */
	public void setShowButton( boolean yes) {
		m_7 |= 0x40;
		if (yes) m_7 &= 0xffffffff-0x40;
		m_but.setVisible( yes);
	}

	/**
	 * Returns <code>true</code> if the auto-complete and the <code>getText()</code>
	 * method will limit the data from the current caret position.
	 */
	public boolean getLimitByCaret() { return (m_1 & 1<<23) == 0; }

	/**
	 * Sets up the flag if to limit the data from the current caret position.
	 */
	public void setLimitByCaret( boolean yes) {
		m_1 |= 1<<23;
		if (yes) m_1 &= 0xffffffff- (1<<23);
	}

	/**
	 * Returns <code>true</code> if the editor allows undo of the entered text.
	 */
	public boolean getEnableUndo() { return (m_1 & (1<<16)) == 0; }

	/**
	 * Sets up the flag to allow preserve and restore content of the editor.
	 */
	public void setEnableUndo( boolean yes) {
		m_1 |= 1<<16;
		if (yes) m_1 &= 0xffffffff-(1<<16);
	}

	/**
	 * Returns <code>false</code> of editable field just modified but the value
	 * doesn't change immediately.
	 * @return <code>true</code> if automatically synchronized
	 */
	public boolean getSynchronizedSelection() { return (m_0 & 0x100000) != 0; }

	/**
	 * Sets up the flag to alwyas synchronize the changed automatically,
	 * by selecting the closest match.
	 */
	public void setSynchronizedSelection( boolean yes) {
		m_0 &= 0xffffffff-0x100000;
		if (yes) m_0 |= 0x100000;
	}

  /**
   * Returns <code>true</code> if the list opens by up/down arrow.
   */
	public boolean getOpenByArrow() { return (m_0 & 1<<9) == 0; }

  /**
   * Sets up the flag whether the list opens by up/down arrow.
   */
	public void setOpenByArrow( boolean yes) {
		m_0 |= 1<<9;
		if (yes) m_0 &= ~0x200;
	}

  /**
   * Retruns <code>true</code> is the editor allows manual text-entry.
   */
	public boolean getEditable() { return (m_1 & (1<<19)) == 0; }

  /**
   * Sets up the flag to allow manual text-entry into the text editor.
   */
	public void setEditable( boolean yes) {
		m_1 |= 1<<19;
		if (yes) m_1 &= 0xffffffff- (1<<19);
		if (isPVEdit()) ((JPVEdit) getEditor()).setEditable( (m_1 & 3<<18) == 0);
	}

	/**
	 * Returns <code>true</code> is the auto-fill editing ever used and enabled.
	 */
	public boolean getAutoFill() { return (m_1 & 1<<18) != 0; }

	/**
	 * Sets up the flag to allow auto-fill editing.
	 */
	public void setAutoFill( boolean yes) {
		m_1 &= 0xffffffff- (1<<18);
		if (yes) m_1 |= 1<<18;
		if (isPVEdit()) ((JPVEdit) getEditor()).setEditable( (m_1 & 3<<18) == 0);
	}

	/**
	 * Retruns <code>true</code> if the image is stretched to the cell.
	 */
	public boolean getImageStretched() { return (m_1 & 1<<24) == 0; }

	/**
	 * Sets up the flag whether the image is stretched.
	 */
	public void setImageStretched( boolean yes) {
		m_1 &= 0xffffffff- (1<<24);
		if (!yes) m_1 |= 1<<24;
	}

  /**
   * Returns <code>true</code> if the image is to be centered horizontally.
   */
	public boolean getImageCentered() { return (m_1 & (1<<25)) == 0; }

  /**
   * Sets up the flag to center the image in its area.
   * @param yes <code>true</code> to center the image
   */
	public void setImageCentered( boolean yes) {
		m_1 &= 0xffffffff- (1 << 25);
		if (!yes) m_1 |= (1 << 25);
	}

  /**
   * Retruns <code>true</code> if the image is to the left of the text cell.
   */
	public boolean getImageOnLeft() { return (m_1 & (1<<26)) == 0; }

  /**
   * Sets up the position of the image, to the left or right.
   */
	public void setImageOnLeft(boolean yes) {
		m_1 &= 0xffffffff - (1 << 26);
		if (!yes) m_1 |= (1 << 26);
	}

  /**
   * Retruns <code>true</code> if the image of the selection is highlighted.
   */
	public boolean getImageSelection() { return (m_1 & (1<<27)) != 0; }

  /**
   * Sets up the highlighting of the image of the selection.
   */
	public void setImageSelection(boolean yes) {
		m_1 &= 0xffffffff- (1<<27);
		if (yes) m_1 |= (1<<27);
	}

  /**
   * Retruns <code>true</code> if the image overlaps the text cell.
   */
	public boolean getImageOrText() { return (m_1 & (1<<29)) == 0; }

  /**
   * Sets up the flag to draw image if both image and text are set.
   */
	public void setImageOrText(boolean yes) {
		m_1 &= 0xffffffff - (1 << 29);
		if (!yes) m_1 |= (1 << 29);
	}

  /**
   * Retruns <code>true</code> if the editor is hidden but stays in side of the combo.
   */
	public boolean getHideEditor() {return (m_1 & (1<<30)) != 0; }

  /**
   * Sets up the flag to hide the editor but leave it as part of the combo.
   * @param yes <code>true</code> to hide the editor
   */
	public void setHideEditor( boolean yes) {
		m_1 &= 0xffffffff- (1<<30);
		if (yes) m_1 |= 1<<30;
		invalidate();
	}

	/**
	 * Returns <code>true</code> if the list opens after double-click.
	 */
	public boolean getOpenOnDoubleClick() { return (m_1 & (1<<22)) == 0; }

	/**
	 * Sets up the flags to open the list after the double-click.
	 */
	public void setOpenOnDoubleClick( boolean b) {
		m_1 |= 1<<22;
		if (b) m_1 &= 0xffffffff- (1<<22);
	}

	/**
	 * Returns <code>true</code> if the highlighted item in the list can be
	 * changed by the mouse.
	 */
	public boolean getMouseMovement() { return (m_1 & (1<<21)) == 0; }

	/**
	 * Allows to switch off the highlight of the current item by the
	 * normal mouse movement.
	 */
	public void setMouseMovement( boolean b) {
		m_1 |= 1<<21;
		if (b) m_1 &= 0xffffffff- (1<<21);
	}

  /**
   * Returns the specified width of the image.
   */
	public int getImageWidth() { return m_iImW; }

  /**
   * Sets the width to allocate for the image.
   */
	public void setImageWidth(int w) {
		m_iImW = w;
		invalidate();
	}

  /**
   * Retruns the gap between the image and its text.
   */
	public int getImageGap() { return m_gap; }

  /**
   * Sets up the gap between the image and its text.
   */
	public void setImageGap( int w) { m_gap = w;
		invalidate();
	}

  /**
   * Returns <code>true</code> if only the name of the cell updated.
   */
	public boolean getUpdateOnlyText() { return (m_1 & 1<<28) != 0; }

  /**
   * Sets up the flag to change only the name of the cell, preserving its contents.
   */
	public void setUpdateOnlyText(boolean yes) {
		m_1 &= 0xffffffff- (1<<28);
		if (yes) m_1 |= 1<<28;
	}

	/**
	 * Retruns <code>0</code> if non-sorted.
   * @return <code>1</code> if ascending,<code>2</code> if descending
	 */
	public int getSorted() { return (m_0 >> 12) & 3; }

	/**
	 * Current sorting of the list: <code>0</code> = unsorted,
   * <code>1</code> = ascending,<code>2</code> = descending.
	 */
	public void setSorted( int i) {
		// Only 0, 1 and 2 are kept, so 3 maps to 0 and 5 maps to 1.
		m_0 = (m_0 & 0xffffffff-0x3000)|(((i & 3) % 3) << 12);
		if (((m_0 >> 12) & 3) != 0) sort(((m_0 >> 12) & 3) == 1);
	}

	/**
	 * Returns <code>0</code> if the button is positioned inside the caret, 
	 * <code>-1</code> if it is before the editor text,
	 * and <code>1</code> if it is outside the caret.
	 */
	public int getButtonInsideOfEditorBorder() { return ((m_7 >> 8) & 3)- 1; }

	/**
	 * Current button position: <code>0</code> = inside the caret border,
	 * <code>1</code> = outside of the editor caret.
	 * <code>-1</code> = before the text-editor's text.
	 */
	public void setButtonInsideOfEditorBorder( int i) {
		// Stored as value + 1 in two bits, clamped to -1..1.
		if (++i < 0) i = 0;
		if (i > 2) i = 2;
		m_7 &= 0xffffffff-0x300;
		m_7 |= i << 8;
		invalidate();
	}

	/**
	 * Returns the margin of the button adjacent to the editor.
	 */
	public int getMarginAroundButton() { return (m_7 & 0x3)- 1; }

	/**
	 * Sets up the margins around the combo's button: <code>0</code> = rectangular; 
	 * <code>1</code> = up-bottom; <code>-1</code> = none.
	 */
	public void setMarginAroundButton( int i) {
		if (++i < 0) i = 0;
		if (i > 2) i = 2;
		m_7 &= 0xffffffff- 0x3;
		m_7 |= i;
		invalidate();
	}

	/**
	 * Retruns <code>true</code> if the button of the combo over-laps its editor.
	 */
	public boolean getButtonInFront() { return (m_7 & 0x80) != 0; }

	/**
	 * Sets up the z-order for the button: <code>true</code> for front,
	 * <code>false</code> otherwise.
	 */
	public void setButtonInFront( boolean on) {
		m_7 &= 0xffffffff-0x80;
		if (on) m_7 |= 0x80;
		invalidate();
	}

	/**
	 * Returns the currently highlighted item in the list.
	 */
	public Object getHighlightedItem() { return getItemAt( m_sel[0]); }

	/**
	 * Sets up the item that should be highlighted.
	 */
	public void setHighlightedItem( Object o) {
		setHighlightedIndex( indexOf( o, -1));
	}

	/**
	 * Retruns the index of the highlighted item in the list.
	 */
	public int getHighlightedIndex() { return m_sel[0]; }

	/**
	 * Sets up the index of the highlighted item in the list.
	 * <code>-1</code> for no highlight.
	 */
	public void setHighlightedIndex( int i) {
		// Indexes outside 0..count-1 clear the highlight to -1.
		if (i < -1 || i >= getCount()) i = -1;
		single( false, true);
		m_focus = m_sel[0] = i;
		ensureVisible( i);
	}

	/**
	 * Returns the currently selected item in the list.
	 */
	public int getSelectedIndex() { return m_focus; }

	/**
	 * Sets up the index of the currently selected item.
	 */
	public void setSelectedIndex( int i) {
		setHighlightedIndex(i);
		m_old = null;
		setValueFrom( m_focus);
	}

	/**
	 * Sets up the selected item in the list.
	 * @param item new current item in the list
	 * @param ifNotFound index in the list if the <code>item</code> is not found
	 */
	public void select( Object item, int ifNotFound) {
		int i = indexOf( item, -1);
		setSelectedIndex( i < 0? ifNotFound: i);
	}

	/**
	 * Returns the number of columns.
	 */
	public int getColumnCount() { return m_iCols; }
	/**
	 * Sets up the number of columns.
	 */
	public void setColumnCount(int i) {
		if (i < 1) i = 1;
		if (i > 10) i = 10;
		m_iCols = i;
	}
	/**
	 * Returns the number of rows.
	 */
	public int getRowCount() { return m_iRows; }
	/**
	 * Returns the maximum number of rows.
	 */
	public int getMaxRowCount() { return m_iMaxRows; }
	/**
	 * Sets up the maximum number of rows.
	 */
	public void setMaxRowCount(int rows) {
		// Clamped to 1..70. The current row count is reset to the same value.
		if (rows < 1) rows = 1;
		if (rows > 70) rows = 70;
		m_iRows = rows;
		m_iMaxRows = rows;
	}

	/**
	 * Returns <code>true</code> if the selection is from <code>m_sel[ 0]</code>
	 * to <code>m_sel[ 1]</code>.
	 */
	public boolean isRangeSelection() { return (m_0 & (1<<24)) != 0; }

	/**
	 * Returns the current selection array.
	 */
	public int[] getSelection() { return m_sel; }

	/**
	 * Sets up the selection in the list.
	 */
	public void setSelection(int[] sel, boolean isRange) {
		m_sel = sel;
		m_0 &= 0xffffffff-(1<<24);
		if (isRange) m_0 |= 1<<24;
	}

	/**
	 * Adds the item to the list.
	 */
	public boolean addItem(Object item) {
		return insertItemAt( item, -1);
	}

	/**
	 * Adds a text and the associated image to the list.
   * @param name text value
   * @param image Image object or file name
	 */
	public boolean addItem( Object name, Object image) {
		if (image instanceof String) image = PVImage.file11( this, (String) image);
		if (image == null) return addItem(name);
		if (name == null) return addItem(image);

		Vector ptr = new Vector( 2);
		ptr.addElement(name);
		ptr.addElement(image);
		return addItem( ptr);
	}
	/**
	 * Null is rejected, and so are duplicates while unique items is on. A negative or too large
	 * index appends, and a sorted list ignores the index. m_focus is shifted when the new item
	 * lands at or before it.
	 */
	public boolean insertItemAt( Object item, int index) {
		if (item == null) return false;
		int n = getCount();
		if (index < 0) index = n;
		else if (index > n) index = n;
		if (getUniqueItems() 	&& indexOf( item, 0) >= 0) return false;    // already has unique item
		setListVisible(false);
		single( false, false);
		// Copies bit 0x80000, set once the combo has painted, into bit 4. setListVisible then
		// recomputes the panel's preferred size at the next opening, because the item count
		// changed.
		m_0 |= (m_0 >> 17) & 4;
		if (getSorted() != 0) {
		  if( m_focus >= insert( item)) m_focus++;
		} else if ((index == n)) m_list.addElement(item);
		else {
			m_list.insertElementAt( item, index);
			if( m_focus >= index) m_focus++;
		}
		m_sel[ 0] = m_focus;
		return true;
	}
	public void setValueFrom( int i) {
		setValue( i >= 0 && i < getCount()? 
			m_list.elementAt( i): m_old);
	}
	public void setValue( Object item) {
		// Clears the incremental-search prefix unless keyTyped is the caller.
		if ((m_0 & (0x20000000)) == 0) m_s = "";
		m_item = item;

		if (item == null) item = "";
		try {
			getEditor().getClass().getMethod( "setText",
				new Class[]{ String.class,}
			).invoke( getEditor(), new Object[]{ toString( item),});
		} catch( Exception ex) {}
		// Selects the first 1000 characters of the editor text.
		ss( 1000);          // select the text
		repaint();
	}
	void ss( int j) {
		// select item
		try {
			getEditor().getClass().getMethod( "select", int.class, int.class
			).invoke( getEditor(), new Object[]{ new Integer( 0), new Integer( j)});
		} catch( Exception ex) {}
		if (isPVEdit()) ((JPVEdit) getEditor()).scrollOffset = 0;
	}

	/**
	 * Retruns the current value of the box.
	 */
	public Object getValue() {
		// With a live editor, the editor text is the value. When only the text is to be updated
		// and the item is a Vector, just element 0 is renamed and its image kept.
		if ((m_1 & 3<<18) == 0 && !getHideEditor() && m_iW > m_iImW) {
			String s = getText();
			if (getUpdateOnlyText() && m_item instanceof Vector)
				((Vector)m_item).setElementAt( s, 0);
			else m_item = s;
		}
		return m_item;
	}
	/**
	 * Returns the text string that specifies the contents of the editor.
	 */
	public String getText() {
		try {
			return getEditor().getClass().getMethod( "getText",
				null
			).invoke( getEditor(), null
			).toString();
		} catch( Exception ex) {
		}
		return toString( getValue());
	}

  /**
   * Checks whether contents of the editor is modified.
   * @return <code>true</code> if the editor is modified.
   */
	public boolean isModified() { return (m_0 & (0x4000000)) != 0; }

	/**
	 * Sets automatic sizing of the rows in accordance with the number of
   * entries, if <code>true</code>.
   * @param yes <code>true</code> if the row count is computed
	 */
	public void setAutoRowCount(boolean yes) {
		m_0 |= 0x40000;
		if (yes) m_0 &= 0xffffffff-0x40000;
	}

	/**
   *  Returns <code>true</code> if automatic row count is set.
   * @return <code>true</code> if value is computed
	 */
	public boolean getAutoRowCount() { return (m_0 & 0x40000) == 0; }

	/**
	 * Sets auto-add option.
   * @param yes if <code>true</code>, the entered value is added to the list on enter
	 */
	public void setAutoAdd(boolean yes) {
		m_0 &= 0xffffffff-0x10000;
		if (yes) m_0 |= 0x10000;
	}

	/**
	 * Retruns <code>true</code> if the auto-add is set.
	 */
	public boolean getAutoAdd() { return (m_0 & 0x10000) != 0; }

  /**
   * Sets whether the list keeps only unique entries.
   * @param yes <code>true</code> to remove and reject duplicates
   */
	public void setUniqueItems(boolean yes) {
		m_0 |= 0x20000;
		if (yes) {
			m_0 &= 0xffffffff-0x20000;
			setListVisible( false);
			int i, n;
			// Keeps the first copy of each item, removes later equal ones, then re-sorts if
			// sorting is on.
			for( n = -1; ++ n+ 1 < getCount();) { 
				Object o = m_list.elementAt( n);
				for( i = n+ 1; (i = m_list.indexOf( o, i)) >= 0;) {
				m_list.removeElementAt( i);
				if (m_focus > i || (m_focus == getCount() && m_focus > 0)) m_focus--; }
			}
			if ((i = getSorted()) != 0) sort( i == 1);
		}
	}

  /**
   * Returns <code>true</code> is unique Items required.
   * @return <code>true</code> if the list should contain only unique items
   */
	public boolean getUniqueItems() { return (m_0 & 0x20000) == 0; }

  /**
   * Retrieves the item at the given index in the list.
   * @param i the integer index of the item to be retrieved
   */
	public Object getItemAt( int i) {
		return i >= 0 && i < getCount()? m_list.elementAt( i): null;
	}

  /**
   * Sets the item at the given index in the list.
   * @param anObject the object to be set
   * @param k the integer index of the item to be set
   */
	public boolean setItemAt( Object anObject, int k) {
		if (k < 0 || k >= getCount() || anObject == null) return false;
		if (getUniqueItems() && indexOf( anObject, 0) >= 0) return false;     // already has unique item
		setListVisible( false);
		m_list.setElementAt( anObject, k);
		return true;
	}

	/**
	 * Returns index of the item from starting point.
	 * @param item item to be found in the list
	 * @param i at which to start search
	 */
	public int indexOf( Object item, int i) {
		// String keys are matched against each item's text, so a Vector item matches its name.
		// Other keys use equals, starting at max(i, 0).
		if (item instanceof String) {
			-- i;
			do {
				++ i;
				if (i >= getCount()) return -1;
				Object o = getItemAt( i);
				if (o != null && toString( o).equals( item)) return i;
			} while( true);
		}
		return (item != null && i < getCount())? 
			m_list.indexOf( item, i < 0? 0: i): -1;
	}
	/**
	 * Returns index of first item with the provided prefix.
	 */
	public int findString( String s, int start) {
		int n = getCount();
		if ( s == null || start >= n) return -1;
		if ( --start < 0) start = -1;
		int len = s.length();
		if (len <= 0) return -1;
		do {
			if (++start >= n) return -1;
			// Prefix match ignoring case. Example: "ap" matches "Apple". An empty prefix and a
			// start at or past the end both give -1.
			if ( toString( m_list.elementAt( start)
			).regionMatches( true, 0, s, 0, len)) return start;
		} while( true);
	}
	/**
	 * Returns the number of items in the list.
	 */
	public int getCount() { return m_list.size(); }

	/**
	 * Removes all the items from the list.
	 */
	public void removeAllItems() {
		setListVisible( false);
		m_0 |= (m_0 >> 17) & 4;
		m_list.removeAllElements();
		single( false, false);
	}

	/**
	 * Removes the item at the particular position.
   * @param i item index for removing
	 */
	public boolean removeItemAt( int i) {
		if (i < 0 || i >= getCount()) return false;
		setListVisible( false);
		m_0 |= (m_0 >> 17) & 4;
		m_list.removeElementAt( i);
		if (m_focus > i || (m_focus == getCount() && m_focus > 0)) m_focus--;
		single( false, false);
		return true;
	}
	/**
	 * Scrolls the list so that the item becomes visible.
   * @param j index for scrolling to
	 */
	public void ensureVisible( int j) {
		if (j < 0) return;
		// An item below the window scrolls so it becomes the last visible one. Example: 10 rows, 1
		// column, top 0, item 14 gives top 5.
		if (j >= m_first) {
			if (j+ 1 <= m_iRows* m_iCols+ m_first) { drawList( null); return; }
			j -= (m_iRows* m_iCols)- 1;
		}
		setTopIndex( j);
	}
	/**
	 * Gets the index of the top-left corner.
	 */
	public int getTopIndex() {
		// Clamps the top to 0..count-rows*columns. Example: 25 items in 10 rows of one column
		// allow at most 15.
		int j = getCount()- m_iRows* m_iCols;
		if (m_first > j) m_first = j;
		if (m_first < 0) m_first = 0;
		return m_first;
	}

	/**
	 * Scrolls the list to position the item at the top-left corner.
   * @param j index for scrolling to
	 */
	public void setTopIndex( int j) {
		int i = m_first;
		m_first = j;
		// LIST_SCROLLED fires only when the clamped top actually changes.
		if (i != getTopIndex()) {
			if (isListVisible()) fireAction( LIST_SCROLLED);
			drawList( null);
		}
	}

	/**
	 * Returns the current width of the attached button.
	 */
	public int getButtonWidth() { return m_iButW; }

  /**
   * Sets the width of the drop-button
   * @param i the specified width
   */
	public void setButtonWidth( int i) {
		if (i > 120) i = 120;
		if (i < 0) i = 0;
		m_iButW = i;
		invalidate();
	}

	/**
	 * An explicit width wins. Otherwise a positive height asks the JPVButton, and any other case
	 * gives 16.
	 */
	int butW( int height) {
		int n = getButtonWidth();
		if (n >= 0) return n;
		if (m_but instanceof JPVButton && height > 0) return ((JPVButton)m_but).dropButW(height);
		return 0x10;
	}

	int bdrW() { return getListBorder() == null? 0: getListBorder().getBorderInsets( this).left; }

  /**
   * Adds an <code>ActionListener</code>.
   * @param l listener to receive action events
   */
	public synchronized void addActionListener( ActionListener l) {
		m_aLs = AWTEventMulticaster.add( m_aLs, l);
	}
	public synchronized void removeActionListener( ActionListener l) {
		m_aLs = AWTEventMulticaster.remove( m_aLs, l);
	}
	// selection sort
	public void sort( boolean isAscending) {
		setListVisible( false);
		int n = getCount();
		Object sii, si, s;
		// Selection sort with swaps, so the order of equal items is not kept. For ascending order
		// it picks the smallest remaining item by comp and swaps it into slot j.
		for( int c, ii, i, j = -1; ++j+ 1 < n;) {
			ii = i = j;
			s = si = m_list.elementAt( j);
			while( ++ii < n) {
				sii = m_list.elementAt( ii);
				if ((c = comp( si, sii)) != 0
					&& isAscending == (c > 0)) { si = sii; i = ii; }
			}
			if (i > j) {
				m_list.setElementAt( si, j);
				m_list.setElementAt( s, i);
			}
		}
	}

	/**
	 * Compares two items by their text; custom orderings for <b>Vector</b>
	 * items should override this method.
   * @return less than zero if <code>o1</code> is less then the argument, and more if greather
	 */
	protected int comp( Object o1, Object o2) {
		return toString( o1).compareTo( toString( o2));
	}

	// inserts one item into the sorted list
	protected int insert( Object aItem) {
		// Walks back from the end while the new item is not strictly on its side of the element.
		// For ascending {a,c}, inserting b stops at 1 and gives {a,b,c}; equal items go before
		// their matches. Returns the position so the caller can shift m_focus.
		int i = getCount();
		boolean isAsc = getSorted() == 1;
		while( i > 0 && isAsc ^ comp( aItem, m_list.elementAt( i - 1)) > 0) --i;
		m_list.insertElementAt( aItem, i);
		return i;
	}

	/**
	 * Receives keyboard presses from editor or list.
   * @param i key code
   * @param bShift control flag for selecting the block
	 */
	void doKey( int i, boolean bShift) {
		if (!focusable()) return;
		if (!getMultiSelection()) bShift = false;
		int delta = -1;
		switch( i) {
			case KeyEvent.VK_ENTER:
				fireAction( KEY_ENTER);
				setListVisible(false);
				if (isModified()) {
					if (getEnableUndo()) m_old = getValue();
					if (getAutoAdd() && insertItemAt( getValue(), -1)) {
						m_0 &= 0xffffffff- (0x4000000);
						fireAction( LIST_CHANGED);
						fireAction( EDIT_UPDATED);
						return;
					}
				}
				sync();
			return;
			case KeyEvent.VK_ESCAPE:
				fireAction( KEY_ESCAPE);
				setListVisible(false);
				setValueFrom(-1);
				return;
			case KeyEvent.VK_DOWN:
				if (m_focus+ 1 >= getCount()) return;
				single( bShift, true);
				delta = 1;
				m_focus += delta;
			break;
			case KeyEvent.VK_UP:
				if (m_focus == 0) return;
				single( bShift, true);
				delta = -1;
				m_focus += delta;
			break;
			case KeyEvent.VK_PAGE_UP:
				if (!isListVisible() || m_focus == 0 || m_iRows < 2) return;
				delta = -1;
				single( bShift, true);
				m_focus += delta* (m_iRows- 1);
			break;
			case KeyEvent.VK_PAGE_DOWN:
				if (!isListVisible() || m_focus+ 1 >= getCount() || m_iRows < 2) return;
				delta = 1;
				single( bShift, true);
				m_focus += delta* (m_iRows- 1);
			break;
			default: return;
		}
		if (m_focus < 0) m_focus = 0;
		if (m_focus >= getCount()) m_focus = getCount()- 1;
		m_sel[0] = m_focus;
		// Bit 22 tells changeSel to copy the new focus into the value. Bit 21 makes
		// textValueChanged ignore the editor text that this copy writes, and it is cleared again
		// at the end of this method.
		m_0 |= (1<<22)| (1<<21);
		fireAction( HIGH_CHANGED);
		if( getSelectByArrow()) changeSel();
		ensureVisible( m_focus);
		m_0 &= 0xffffffff-0x200000;
	}

	/**
	 * Sync the changed editor.
	 */
	void sync() {
		// Runs only when synchronization is on and the editor was modified. It tries shorter and
		// shorter prefixes: "appx" fails and "app" then finds "apple". With no match the first
		// item is chosen.
		if (getSynchronizedSelection() && isModified()) {
			String s = getText();
			int k, j;
			for( k = s.length(); k > 0;) {
				// try shorter and shorter prefixes
				j = k--;
				if ((m_focus = findString( s.substring( 0, j), -1)) >= 0) break;
			}
			if (m_focus < 0) m_sel = new int[]{ m_focus = 0,};
			setValueFrom( m_focus);
			fireAction( EDIT_UPDATED);
			// Clears the modified bit and 0x400000 once the value is resynchronized.
			m_0 &= 0xffffffff-0x400000- (0x4000000);
		}
		changeSel();
		m_old = getValue();
	}

	/**
	 * Moves the current item.
   * @param isDown whether moving down
	 */
	public void shift( boolean isDown) {
		// With no current item, the position is found from the value. At either end the focus is
		// clamped without changing the value or firing an event.
		if( m_focus < 0) m_focus = indexOf( getValue(), 0);

		m_focus += isDown? 1: -1;
		if (m_focus >= getCount()) m_focus = getCount()- 1;
		else if (m_focus < 0) m_focus = 0;
		else {
			setValueFrom( m_focus);
			fireAction( EDIT_UPDATED);
		}
		m_sel[0] = m_focus;
	}

	/**
	 * Toggles the item in the multiple selection.
   * @param item index of the item to be toggled
	 */
	public void toggle( int item) {
		m_focus = item;
		// A range is first expanded into explicit indexes in ascending order. Example: m_sel {5,2}
		// becomes {2,3,4,5}.
		if (isRangeSelection()) {
			int j, item1, item2;
			m_0 &= 0xffffffff-(1<<24);
			item1 = m_sel[0];
			item2 = m_sel[1];
			if (item1 > item2) {
				j = item1;
				item1 = item2;
				item2 = j;
			}
			m_sel = new int[item2- item1+ 1];
			for( j = 0; j+ item1 <= item2; j++)
				m_sel[ j] = j+ item1;
		}
		boolean b = isSelected( item);
		int i, j, k = m_sel.length;
		// A one-element array is edited in place: deselecting leaves -1, and selecting into an
		// empty slot stores the index, so m_sel never becomes zero-length.
		if( k == 1) { if ( b) { m_sel[ 0] = -1; return; } else if ( m_sel[ 0] < 0) { m_sel[ 0] = item; return; } }
		j = k+ (b? -1: 1);
		int[] sel = new int[ j];
		// Builds the new array in ascending order, which isSelected relies on. When an existing
		// entry is greater than the new item, the item is inserted and k-- re-reads that entry.
		// Example: toggling 3 into {1,4} gives {1,3,4}.
		for( k = 0, i = -1; k < m_sel.length; k++) {
			j = m_sel[ k];
			if( b) {
				if( j != item) sel[ ++i] = j;
			} else if( j <= item) sel[ ++i] = j;
			else { sel[ ++i] = item; b = true; k--; }
		}
		if( !b) sel[ ++i] = item;
		m_sel = sel;
	}

	/**
	 * Changes the selection.
	 */
	void single( boolean bShift, boolean bArrow) {
		// Non-arrow callers, after list edits, leave things alone when nothing is focused. On an
		// empty list they drop the focus and clear the value of a non-editable combo.
		if (!bArrow) {
			if (m_focus < 0) return;
			if (getCount() == 0) {
				m_focus = -1;
				if (!getEditable()) setValue(null);
			return;
			}
		}
		// Shift on an existing range keeps the anchor in m_sel[0], so only the moving end changes.
		if (bShift && isRangeSelection()) ;
		else {
			if (m_focus < 0) m_focus = 0;
			m_sel[0] = m_focus;
			if (!bShift && m_sel.length == 1) return;
			// Otherwise the selection collapses to the focus. Shift starts a new range anchored
			// there, and bit 22 marks the value as pending for changeSel.
			m_sel = new int[bShift? 2: 1];
			m_sel[0] = m_focus;
			m_0 &= 0xffffffff- (1 << 24);
			if (bShift) {
				m_0 |= 1 << 24;
				m_sel[1] = m_focus;
			}
			m_0 |= 1 << 22;
		}
	}

	/**
	 * Fires events, changes the selection, fixes focus.
	 */
	void changeSel() {
		// A range of one element becomes a plain single selection.
		if (isRangeSelection() && m_sel[0] == m_sel[1]) {
			m_0 &= 0xffffffff- (1 << 24);
			m_sel = new int[]{ m_focus,};
		}
		// The value follows the focus only for a single selection that single or doKey marked with
		// bit 22.
		if (m_sel.length == 1 && m_sel[0] == m_focus && (m_0 & (1 << 22)) != 0) {
			setValueFrom(m_focus);
			fireAction(EDIT_UPDATED);
		}
		m_0 &= 0xffffffff- (0x4000000 | 0x400000);
	}

	/**
	 * Returns true if the index is selected.
	 */
	public boolean isSelected(int k) {
		int j = m_sel.length- 1;
		if (isRangeSelection()) return (m_sel[0] <= k && m_sel[1] >= k) || (m_sel[0] >= k && m_sel[1] <= k);
		// Without a range, m_sel is kept ascending, so an index outside the first..last span is
		// rejected before the scan.
		if (k < m_sel[0] || k > m_sel[j]) return false;
		while ( j >= 0) if (m_sel[j--] == k) return true;
		return false;
	}

	/**
	 * Paints the list. If <code>g</code> is null, then repaints.
	 */
	public void drawList( Graphics g) {
		if (!isListVisible()) return;
		if (g == null) { m_panel.repaint(); return; }
		// Runs only on the first paint after opening, and only while the panel lacks focus (bit 2)
		// and bit 0x40 is off; clearing 0x800000 two lines below makes this a one-time request.
		if ((m_0 & (0x80800042)) == 0x80800000) m_panel.requestFocus();
		// adjustmentValueChanged sets 0x2000000. Skipping the update then keeps the scroll bar's
		// own value from being written back into it.
		if ((m_0 & 0x2000000) == 0 && m_scroll != null)
			m_scroll.setValue( getTopIndex());
		m_0 &= 0xffffffff- (0x2000000 | 0x800000);
		Rectangle r = new Rectangle( m_panel.getSize());
		if (getListBorder() != null) {
			Insets ins = getListBorder().getBorderInsets( m_panel);
			r.x += ins.left;
			r.y += ins.top;
			r.width -= ins.left+ ins.right;
			r.height -= ins.top+ ins.bottom;
		}
		if (r.height <= 2) return;              // no room

 		try {
			// When the panel holds the scroll bar, its width is taken off the drawing area.
			if( m_panel.getComponentCount() > 0) r.width -= butW( -1);
			g.setColor( getListBackground());
			g.fillRect( r.x, r.y, r.width, r.height);
			int pj = r.x + 1;
			Object o;
			int k, iL = -1, iT = -1;
			// Example: an inner width of 201 with 2 columns gives cells 100 px wide.
			m_cellW = (r.width- 1)/ m_iCols;
			g.setFont( getListFont());

			// Cells fill column by column. With 10 rows and 2 columns, item m_first+13 is drawn in
			// column 1, row 3.
			for( int row = 0, col = 0; 
				row < m_iRows && col < m_iCols 
				  && (k = m_first+ row+ col* m_iRows) < getCount();) {
				if (isSelected( k)) {
					g.setColor( getListSelectionBackground());
					g.fillRect( pj, r.y + row* m_cellH + 1, m_cellW - 1, m_cellH);
					g.setColor( getListSelectionForeground());
				} else { g.setColor( getListForeground());
				}
				o = m_list.elementAt( k);
				drawCell(g, o, pj, r.y + row* m_cellH + 1,
					m_cellW - 1, m_cellH);
				if( m_focus == k && getFocusBorder()) { iL = pj; iT = r.y + row* m_cellH + 1; }
				row ++;
				if( row == m_iRows) { row = 0; col ++; pj += m_cellW; }
			}
			if( getGridLines()) {
				g.setColor( getListForeground());
				for( k = 0; ++k < m_iCols;)
					g.drawLine( r.x + k* m_cellW, r.y, r.x + k* m_cellW, r.y + m_iRows* m_cellH+ 2);

				for( k = 0; ++k < m_iRows;)
					g.drawLine( r.x, r.y + k* m_cellH, r.x + r.width, r.y + k* m_cellH);
			}
			// iT stays -1 unless the focused item is visible, and the focus rectangle is drawn one
			// pixel higher than the cell.
			if( iT-- > 0) {           // focus border
				g.setColor( getListSelectionBackground());
				g.drawRect( iL, iT, m_cellW- 2, m_cellH);
				g.setColor( getListSelectionForeground());
				PVBorder.focus( g, iL, iT, m_cellW- 2, m_cellH);
			}
		} catch( Exception ex) { }
	}

	/**
	 * Draws a cell with its text and image.
	 */
	protected void drawCell(Graphics g, Object o, int x, int y, int w, int h) {
		int wi = m_iImW;
		// With no image width set, and the option of drawing the image instead of text on, a lone
		// image or icon takes the whole cell.
		if (wi == 0 && getImageOrText() && (o instanceof Image || o instanceof Icon)) wi = w;
		if (wi > w) wi = w;
		int wt = w- wi;
		Icon io = null;
		String s = toString( o);
		int xs, ys, ws, hs, dw = m_iImW > 0 && wi != wt? m_gap: 0;
		if (wi < wt) {
			ys = y;
			ws = wt- dw;
			xs = x;
			if( getImageOnLeft()) xs += wi+ dw;
			if( ws > 4) {
				FontMetrics fm = g.getFontMetrics();
				// Text is cut one character at a time until it fits ws-2. It is never cut below
				// two characters.
				int n = s.length();
				while( fm.stringWidth( s) >= ws- 2) if( -- n <= 1) break; else s = s.substring( 0, n);
				g.drawString( s, xs+ 1, ys + fm.getAscent()+ (h- fm.getHeight())/2);
			}
		}
		// Bit 16 of m_7 is set while paintComponent draws the current item, which skips this fill.
		// Otherwise, without image selection, the image area keeps the list background under a
		// highlighted row.
		if( (m_7 & 0x10) == 0 && !getImageSelection()) {
			// fill image background
			ys = (ws = dw/ 2) > wt? wt: ws;
			xs = getImageOnLeft()? x: x+ wt- ys;
			g.setColor( getListBackground());
			g.fillRect( xs, y, wi+ ys, h);
		}
		// A Vector item holds the text at element 0 and the image at element 1, as built by
		// addItem(name, image).
		if (o instanceof Vector) o = ((Vector) o).elementAt( 1);
		boolean bImg = o instanceof Image;
		boolean bIcon = o instanceof Icon;
		if( bIcon || bImg) {
			if (bIcon) io = (Icon) o;
			xs = getImageOnLeft()? x: x+ wt;
			if( bIcon) {
				if( (ws = io.getIconWidth()) >= wi) ws = wi;
				if( (hs = io.getIconHeight()) >= h) hs = h;
			} else {
				if( (ws = ((Image) o).getWidth( null)) >= wi) ws = wi;
				if( (hs = ((Image) o).getHeight( null)) >= h) hs = h;
			}
			if( !getImageStretched() || !bImg) {
				y += (h- hs)/2;
				if( getImageCentered()) xs += (wi- ws)/2;
				else if (!getImageOnLeft()) xs += wi- ws;
			} else { ws = wi; hs = h; }
			if (bIcon) io.paintIcon( this, g, xs, y);
			else g.drawImage( (Image) o, xs, y, ws, hs, null);
		}
	}

	// prepare text for drawing
	public String toString( Object o) { return (o =
		o instanceof Vector? ((Vector) o).elementAt( 0): o) == null? "": o.toString(); }

	/**
	 * Answers the mouse events.
   */
	void doMouse( MouseEvent e) {
		// Ignored until drawList has computed the cell size.
		if (m_cellH == 0 || m_cellW == 0 || !isListVisible()) return;
		int x, y, hh, bw, k = 0;
		x = e.getX();
		y = e.getY();
		boolean b = (e.getModifiers() & MouseEvent.BUTTON3_MASK) == 0 && e.getButton() != MouseEvent.BUTTON2
			&& (e.getModifiersEx() & (MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK)) == 0;
		switch( e.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				fireAction( LIST_CLICKED);
				if (!b) return;
				if( e.getClickCount() > 1) {
					fireAction( LIST_DBLCLICKED);
					if (getCloseOnDoubleClick()) {
						setListVisible(false);
						return;
					}
				}
				// ctrl toggles one item, shift extends the range
				if( getMultiSelection()) {
					// Ctrl marks the press as a toggle (k = -2). Dragging in multi-selection
					// extends a range (k = -3).
					if( e.isControlDown()) k = -2;
					else single( e.isShiftDown(), true);
				}
			break;
			case MouseEvent.MOUSE_RELEASED:
				if (!b) return;
				changeSel();
				if( getMultiSelection()) {
					if ((m_0 & 2) == 0) m_panel.requestFocus();
					drawList( null);
				} else setListVisible(false);
			return;
			case MouseEvent.MOUSE_MOVED:
				m_0 |= 0x8000000;
				if( getMultiSelection() || !getMouseMovement()) return;
			break;
			case MouseEvent.MOUSE_ENTERED:
				m_0 |= 0x8000000;
				if( getMultiSelection()) return;
			break;
			case MouseEvent.MOUSE_EXITED:
				m_0 &= 0xffffffff- (0x8000000);
				if( getMultiSelection()) return;
			break;
			case MouseEvent.MOUSE_DRAGGED:
				if (!b) return;
				if( getMultiSelection()) k = -3;
			break;
			default: return;
		}
		// scroll when the pointer is above or below the list
		if ( y < -1 && m_first > 0) { setTopIndex( m_first- 1); return; }
		// Below the list, each event scrolls one row until the last page is reached.
		hh = m_panel.getSize().height;
		if ( y > hh+ 1 && m_first < getCount()- m_iRows* m_iCols) { setTopIndex( m_first+ 1); return; }
		bw = bdrW();
		x -= bw;
		y -= bw;
		if ( x >= 4 && x <= m_panel.getSize().width- 5 && y >= 3 && y <= hh- bw* 2- 4) { // list area selected (not frame)
			// Example: with 16-px rows, 100-px columns, 10 rows and m_first 0, point (150, 40)
			// maps to item 0 + 2 + 1*10 = 12.
			int i = m_first+ y/ m_cellH+ x/ m_cellW* m_iRows;
			if( i >= getCount()) return;
			if ( k == -2) { toggle( i);
			} else {
				if (m_focus == i) return;
				if ( k == -3) single( true, true);
				m_0 |= 0x400000;
				m_sel[0] = m_focus = i;
			}
			fireAction( HIGH_CHANGED);
			drawList( null);
		}
	}

	/**
	 * Retruns <code>true</code> if drop-down list is visible.
   * @return <code>true</code> is combo's list visible
	 */
	public boolean isListVisible() { return m_combo != null && (m_0 & 0x10) != 0; }

	/**
	 * Sets up the visibility of the list.
	 * This is the recommended method for making the list visible or invisible, 
	 * since every default key/action has been handled here too.
   */
	public void setListVisible( boolean yes) {
	if (yes == isListVisible()) return;
	if (!yes) { close( true); return; }
	// The list only opens while the combo is in a displayed hierarchy (bit 0x10000000, set by
	// addNotify).
	if ( (m_0 & 0x10000000) == 0) return;
	if (m_combo != null && m_combo.isVisible()) return;

	int nn, oo = m_iMaxRows, n = getCount();
	// Auto row count is ceil(count/columns), clamped to 1..m_iMaxRows. Example: 23 items in 2
	// columns with a maximum of 10 gives 10 rows.
	if( getAutoRowCount()) {
		oo = (n + m_iCols- 1)/ m_iCols;
		if ( oo > m_iMaxRows) oo = m_iMaxRows;
		if (oo < 1) oo = 1;
	}
	m_iRows = oo;

	oo = bdrW();
	if ( (m_0 & 0x4000) == 0) {
		FontMetrics fm = getFontMetrics( getListFont());
		// Row height is ascent plus descent minus 1, unless setRowHeight fixed it.
		m_cellH = fm.getDescent() + fm.getAscent() -1;
	}
	// Example: 10 rows of 15 px with a 1-px border give 10*15 + 2 + 2 = 154.
	int wl, hl = m_iRows* m_cellH+ 2* oo+ 2;
	n -= m_iRows* m_iCols;

	// n is now the number of items beyond one page. yes is reused to mean that a scroll bar is
	// needed.
	yes = n > 0;
	wl = getListWidth();
	if( yes && getShowButton() && getScrollLinedToButton()) wl += oo;
	m_0 &= 0xffffffff- (0x8000000 | 0x2000000 | 0x400000 | 2);
	if (getShowButton() && isPVButton()) ((JPVButton) m_but).setPressed( true);

	// find component owner or get top frame
	Rectangle frame = getBounds();
	if( m_panel == null) {
		m_panel = new JComponent() {
			public void update( Graphics g) { paint( g); }
			protected void paintComponent(Graphics g) {
				// Event delivery for the panel is enabled lazily on its first paint. Bit 11 of m_7
				// ensures this happens only once.
				if ((JPVChoice.this.m_7 & (1<<11)) == 0) { JPVChoice.this.m_7 |= (1<<11); enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK | AWTEvent.KEY_EVENT_MASK); }
				drawList( g); }
			protected void processEvent( AWTEvent ae) {
				long l = System.currentTimeMillis();
				if (ae.getID() == FocusEvent.FOCUS_GAINED) {
					JPVChoice.this.m_0 = (JPVChoice.this.m_0 |
						2) & 0x7f7fffff;
					JPVChoice.this.m_t = l;
				}
				if (ae.getID() == FocusEvent.FOCUS_LOST) {
					JPVChoice.this.m_0 &= 0xffffffff- (2);
					// A focus loss within 50 ms of gaining it is ignored. Otherwise the list
					// closes, unless the pointer is over it with bit 0x40 set.
					if (l- JPVChoice.this.m_t > 50 && (JPVChoice.this.m_0 & 0x10) != 0
						&& (JPVChoice.this.m_0 & 0x8000040) != 0x8000040) {
						int i = 0;
						if (JPVChoice.this.isPVEdit() && (((JPVEdit) JPVChoice.this.getEditor()).stateFlags & (1 << 26)) != 0) ++i;
						if (JPVChoice.this.isPVButton() && (((JPVButton) JPVChoice.this.m_but).m_1 & (1 << 29)) != 0) i = 2;
						JPVChoice.this.close( i > 0);
						// keep the button press from reopening the list
						if (i > 1) JPVChoice.this.m_0 |= 0x80000000;
					}
				}
				// Tab closes the list on press. The event is consumed and never reaches super, so
				// the panel does not move focus itself.
				if (ae instanceof KeyEvent
					&& ((KeyEvent) ae).getKeyCode() == KeyEvent.VK_TAB) {
					if (ae.getID() == KeyEvent.KEY_PRESSED) JPVChoice.this.close( true);
					return;
				}
				if (ae instanceof MouseEvent) JPVChoice.this.doMouse( (MouseEvent) ae);
				super.processEvent( ae);
			}
			public boolean isFocusTraversable() { return true; }
			public void transferFocus() { close(true); }
		};
		m_panel.setDoubleBuffered( true);
		m_panel.setLayout( null);
		m_panel.addKeyListener( this);
		m_panel.setBorder( getListBorder());
	}
	// The panel is resized when the list changed after painting (bits 0x40 and 4 both set), or
	// while the window padding in m_appLbl is still unknown.
	if ((m_0 & 0x44) == 68
		|| m_appLbl < 0) m_panel.setPreferredSize( new Dimension( wl, hl));
	m_0 &= 0xffffffff-4;
	// Take PV parent's dimension, try the parameter's first
	Point lock = new Point( 0, 0);
	Component c = PVUtility.parent( this, frame, lock, false);
	if( lock.y == 2) m_0 |= 0x40;
	// m_combo is static, so one popup window is shared by every JPVChoice. If it holds another
	// combo's panel, it is emptied and disposed, and a new window is built below for this panel.
	if( m_combo != null && m_combo.getContentPane().getComponent( 0) != m_panel) {
		m_combo.getContentPane().removeAll();
		try { m_combo.dispose(); } catch( Exception ex) {}
		m_combo = null;
	}
	if( m_combo == null) {
		// try to create the owner
		try { m_combo = new JWindow( (Window) c); } 
		catch( Exception ex) { }
		if( m_combo == null) m_combo = new JWindow( PVUtility.frame( this, null));
		m_combo.getContentPane().setLayout( new BorderLayout());
		m_combo.getContentPane().add( m_panel);
	}
	frame.y += frame.height;
	frame.width = wl;
	frame.height = hl;
	int lbl = m_appLbl;
	if (lbl >= 0) // fix padding
		frame.height += lbl;
	c = this;
	// check rectangle
	PVUtility.screen( this, frame);
	m_combo.pack();
	// The window padding is measured after pack, and again after showing, because the heights can
	// still be zero before then.
	if( lbl < 0) // fix padding
		frame.height += (lbl = appLbl());

	m_combo.setBounds( frame);
	// Marks the list open (0x10) and sets 0x800000 so that drawList gives the panel focus once. It
	// also sets bit 31, which makes mousePressed on the button skip its toggle until mouseReleased
	// or close clears the bit.
	m_0 |= 0x80800010;
	if( yes) {
		Adjustable sb;
		nn = butW( -1);
		sb = getScrollBarObject();
		// Example: 30 items in 10 rows of one column give n = 20, maximum 30, and a visible amount
		// of 9. The bar sits inside the right border with the width from butW(-1).
		sb.setVisibleAmount( m_iRows- 1);
		sb.setBlockIncrement( m_iRows- 1);
		sb.setMaximum( n+ m_iRows);
		sb.setValue( m_first);
		((Component)sb).setBounds( 
			wl- oo- nn, oo, nn, hl- oo* 2);    // to the right
		m_panel.add(  (Component)sb);
		((Component)sb).setVisible( true);
	} else m_panel.removeAll();
	// A single selection highlights the item matching the current value when the list opens.
	if( m_sel.length < 2) {
		setHighlightedItem( getValue());
	}
	fireAction( JPVChoice.LIST_OPENED);
	m_combo.setVisible( true);
	if (lbl < 0) { // fix padding
		frame.height += (lbl = appLbl());
		m_combo.setBounds( frame);
	}
	return;
}
int appLbl() {
if( m_appLbl < 0) {
	int n = m_panel.getHeight();
	int nc = m_combo.getSize().height;
	// Measures the height the window adds around the panel. Values under 3 count as 0, and nothing
	// is cached while both heights are still under 2.
	if( m_appLbl <= 0 && (nc >= 2 || n >= 2)) {
	if( (m_appLbl = nc- n) < 3) m_appLbl = 0;
	} else return 0;
}
return m_appLbl;
}

void close( boolean bListenerToo) {
	if( !isListVisible()) return;
	if (getShowButton() && isPVButton()) ((JPVButton) m_but).setPressed( false);
	// Clears the pointer-over-list, bit 31, 0x800000, list-open and panel-focus bits.
	m_0 &= 0xffffffff- (0x8000000 + 0x80000000 + 0x800000
		+ 0x10+ 2);
	m_combo.setVisible(false);

	if ( bListenerToo) {
		// Focus returns to the combo only while it is both displayed and focused (0x10000000 and
		// bit 30). Otherwise foc(false) runs the lose-focus handling.
		if ((m_0 & 0x50000000) == 0x50000000) requestFocus();
	} else foc( false);
	fireAction( JPVChoice.LIST_CLOSED);
}
	public boolean isFocusTraversable() { return false; }
	/**
	 * A disabled editor, or any disabled ancestor, blocks focus, keys and mouse handling.
	 */
	boolean focusable() {
		if( getEditor() != null && !getEditor().isEnabled()) return false;
		Component c = this;
		while( (c = c.getParent()) != null) if( !c.isEnabled()) return false;
		return isEnabled();
	}
	/**
	 * Requests that the object has the input focus.
	 */
	public void requestFocus() {
		if (!focusable()) return;
		if (getEditor() != null) getEditor().requestFocus();
		else super.requestFocus();
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Listeners go out as a tagged pair only if serializable, and a null always ends the list.
		if ( m_aLs instanceof Serializable) {
			out.writeObject( "aLs");
			out.writeObject( m_aLs);
		}
		out.writeObject( null);                 // ends marker
	}
	private void readObject( ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// Tagged listener pairs are read until the null marker. init0 then rebuilds the transient
		// selection, button and listeners.
		if ((m_0 & 8) != 0) {
			Object o;
			while((o = in.readObject()) != null) {
				if ("aLs".equals( o)) addActionListener( (ActionListener) in.readObject());
			}
		}
		init0( m_edit);
	}
}
