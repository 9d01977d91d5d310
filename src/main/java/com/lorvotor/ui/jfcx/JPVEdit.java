package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVLED;
import com.lorvotor.ui.util.PVOdometer;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Locale;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleText;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.LineBorder;
import javax.swing.text.AttributeSet;

public class JPVEdit extends JComponent implements Accessible, ActionListener, Serializable {

   public static final int DEFAULT = -1, FALSE = 0, TRUE = 1, UNDERLINE = -2;
   public static final int NORMAL = 0, FORMATTED = 1, FORMATTED1 = 2, LED = 3, LED_BOLD = 4;
   public static final int UPPER = 1, LOWER = 2;
   public static final int ENTER = 1, DOUBLE_CLICK = 2, ESCAPE = 4, TAB = 5, LENGTH = 16;
   protected String text, mask;

   int stateFlags = 0, styleFlags = 0x5044, configFlags = 0xA0000000;
   int paintFlags = 255, colorFlags = 0, fontStyle = 0, borderStyle = -1;

   Color borderColor;
   Color text3DColor = Color.green, shadowColor = Color.gray,
      selectionBackground, selectionForeground,
      caretColor, disabledForeground, disabledBackground;

   protected transient String undoText;
   transient int undoSel = 0;
   transient int undoCaret = 0, undoStart = 0;
   public transient Rectangle m_r;
   protected transient int caretPos = 0, selEnd = 0, selStart = 0;
   protected transient int scrollOffset = 0, lastKey = 0;
   transient int caretWidth = 0, caretHeight = 0, caretTop = 0, baseLine = 10, cellSide = 0;
   transient TextListener textListener;
   transient ActionListener actionListener;
   protected static transient Timer caretTimer;


   @Override
	public boolean isFocusTraversable() {
      
		if( ( styleFlags & 0x04000000 ) != 0 )
		{
			return false;
		}
		Component   c = this;

		while( ( c = c.getParent() ) != null )
		{
			if( !c.isEnabled() )
			{
				return false;
			}
		}

		return isEnabled();
	}
   
   public void setFocusTraversable( boolean enable )
	{
		styleFlags |= 0x04000000;
		if( enable )
		{
			styleFlags &= ( 0xFFFFFFFF ^ 0x04000000 );
		}
	}


   public JPVEdit( String text, boolean useLAF ) {
      super();
		init0();
      setOpaque( true );

      setText( text );
      if ( !useLAF )
         setLAF( useLAF );

      updateUI();
   }

   public JPVEdit( String text ) {
      this( text, true );
   }

   public JPVEdit() {
      this( null, true );
   }


   @Override	
   public void updateUI()
	{
		stateFlags |= 0x00800000;
		super.updateUI();
		
		LookAndFeel   look = UIManager.getLookAndFeel();
		configFlags &= ~0x02000000;
		if( look != null && look.toString().indexOf( "Metal" ) > 0 )
		{
			configFlags |= 0x02000000;
		}
		cellSide = 0;
		m_r = null;

		setLAF_Font( getLAF_Font() );
		setLAF_Colors( getLAF_Colors() );
		setLAF_Borders( getLAF_Borders() );

		stateFlags &= 0x037FF3EC;
	}

   
   // serialization support
   private void writeObject( ObjectOutputStream s ) throws IOException
	{
		s.defaultWriteObject();

		if( textListener instanceof Serializable ) {
			s.writeObject( "tLs" );
			s.writeObject( textListener );
		}

		if( actionListener instanceof Serializable ) {
			s.writeObject( "aLs" );
			s.writeObject( actionListener );
		}

		s.writeObject( null ); // end of entries
	}
	
	// serialization support
	private void readObject( ObjectInputStream s ) throws ClassNotFoundException, IOException
	{
		s.defaultReadObject();

		if( ( configFlags & 0x80000000 ) != 0 ) // listeners on by default
		{
			Object   o;
			while( ( o = s.readObject() ) != null )
			{
				if( "tLs".equals( o ) ) {
					addTextListener( (TextListener)s.readObject() );
				}
				
				if( "aLs".equals( o ) ) {
					addActionListener( (ActionListener)s.readObject() );
				}
			}
		}
		init0();
		updateUI();
	}

	protected void init0()
	{
		setDoubleBuffered( true );
		enableEvents( AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
				| AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK );
		
		setEnabled( super.isEnabled() );
      
		setUseLocale( getUseLocale() );
	}

   @Override
	public void removeNotify()
	{
		stopCaret();
		
		stateFlags &= 0x7FFF3EC;
		m_r = null;
		super.removeNotify();
	}


	//////////////////////////////////////////////////////////////////////////////
	public void setLocale( Locale l )
	{
		super.setLocale( l );
		updateLocale( l );
	}

	public Locale getLocale()
	{
		try
		{ 
			return super.getLocale(); 

		}catch( Exception e ) {}
		
		return Locale.getDefault();
	}

	public void updateLocale( Locale l )
	{
	}

	public boolean getUseLocale()
	{
		return ( configFlags & 0x00200000 ) != 0;
	}

	public void setUseLocale( boolean enable )
	{
		configFlags &= ~0x00200000;
		if( enable )
		{
			configFlags |= 0x00200000;
			updateLocale( null );
		}
	}


public boolean getLAF_Colors()
{
   return (styleFlags & 1048576) == 0;
}

public void setLAF_Colors( boolean b )
{
	Color c;
	int i;
	if( b )
	{
		i = ( ( configFlags & 0x01000000 ) != 0 && ( stateFlags & 0x80 ) != 0 )? 1: 0;
		String[]  s = { "TextField.", "ComboBox." };

		styleFlags &= ~0x00100000;

		if( ( colorFlags & 0x40 ) == 0 )
		{
			c = UIManager.getColor( s[i] + "foreground" );
			if( c == null )
			{
				c = UIManager.getColor( s[0] + "foreground" );
			}
			super.setForeground( c == null? Color.black: c );
		}
		
		if( ( colorFlags & 0x80 ) == 0 )
		{
			c = UIManager.getColor( s[i] + "background" );
			if( c == null )
			{
				c = UIManager.getColor( s[0] + "background" );
			}
			super.setBackground( c == null ? Color.white: c );
		}
		
		if( ( colorFlags & 1 ) == 0 )
		{
			c = UIManager.getColor( s[i] + "selectionBackground" );
			if( c == null )
			{
				c = UIManager.getColor( s[0] + "selectionBackground" );
			}
			selectionBackground = c;
		}
	
		if( ( colorFlags & 2 ) == 0 )
		{
			c = UIManager.getColor( s[i] + "selectionForeground" );
			if( c == null )
			{
				c = UIManager.getColor( s[0] + "selectionForeground" );
			}
			selectionForeground = c;
		}
	
		if( ( colorFlags & 8 ) == 0 )
		{
			caretColor = UIManager.getColor( s[0] + "caretForeground" );
		}
	
		if( ( colorFlags & 0x10 ) == 0 )
		{
			disabledForeground = UIManager.getColor( s[0] + "inactiveForeground" );
		}

		if( ( colorFlags & 0x20 ) == 0 )
		{
			disabledBackground = null;
		}
	}

	else
	{
		if( !getLAF_Colors() ) return;

		styleFlags |= 0x100000;

		if( ( colorFlags & 0x000004 ) == 0 )
		{
			borderColor = null;
		}

		if( ( colorFlags & 1 ) == 0 )
		{
			selectionBackground = null;
		}

		if( ( colorFlags & 2 ) == 0 )
		{
			selectionForeground = null;
		}
		
		if( ( colorFlags & 8 ) == 0 )
		{
			caretColor = null;
		}
	
		if( ( colorFlags & 0x10 ) == 0 )
		{
			disabledForeground = null;
		}
		if( ( colorFlags & 0x20 ) == 0 )
		{
			disabledBackground = null;
		}
		if( ( colorFlags & 0x40 ) == 0 )
		{
			super.setForeground( Color.black );
		}
		
		if( ( colorFlags & 0x80 ) == 0 )
		{
			super.setBackground( Color.white );
		}
	}
	repaint();
}


public boolean getLAF_Borders() { return (styleFlags & 0x200000) == 0; }
public void setLAF_Borders( boolean b )
{
	Border bdr = null;
	if( b )
	{
		styleFlags &= ~0x200000;

		if( ( colorFlags & 0x00000100 ) == 0 )
		{
			borderStyle = -1;
		}

		if( ( configFlags & 0x01000000 ) != 0 && ( stateFlags & 0x80 ) != 0 )
		{
			bdr = UIManager.getBorder( "ComboBox.border" );
			if( bdr == null && UIManager.get( "Button.gradient" ) != null )
			{
				bdr = new CompoundBorder( 
													new LineBorder( new Color( 0xFF80809F ) ), 
													new LineBorder( new Color( 0xFFD0D0EF ) ) );
			}
		}
		if( bdr == null )
		{
			bdr = UIManager.getBorder( "TextField.border" );
		}
		
	}
	else
	{
		if( !getLAF_Borders() )
		{
			return;
		}
		styleFlags |= 0x00200000;
	}
	if( borderStyle == -1 && bdr == null )
	{
		borderStyle = 0x17;
	}
	
	if( ( colorFlags & 0x00000400 ) == 0 )
	{
		super.setBorder( bdr );
	}
	
	repaint();
}


public boolean getLAF_Font() { return (styleFlags & 0x400000) == 0; }
public void setLAF_Font( boolean b )
{
	Font f = null;
	if( b )
	{
		styleFlags &= ~0x00400000;
		if( ( configFlags & 0x01000000 ) != 0 && ( stateFlags & 0x80 ) != 0 )
		{
			f = UIManager.getFont( "ComboBox.font" );
		}
		if( f == null )
		{
			f = UIManager.getFont( "TextField.font" );
		}
	}
	else
	{
		if( !getLAF_Font() )
		{
			return;
		}
		styleFlags |= 0x00400000;
	}
	cellSide = 0;
	if( ( colorFlags & 0x00000800 ) == 0 )
	{
		super.setFont( f == null? new java.awt.Font( "SansSerif", 0, 12 ): f );
	}
}

public void setLAF( boolean b )
{
	setLAF_Colors( b );
	setLAF_Borders( b );
	setLAF_Font( b );
}

public int checkFocus()
{
	if( ( stateFlags & 0x80000000 ) == 0 )
	{
		return 0;
	}
	return (stateFlags & 0x40000000) == 0? 2: 1;
}
		
public void setEnabled( boolean enable )
{
	super.setEnabled( enable );
	
	setCursor( Cursor.getPredefinedCursor( enable? Cursor.TEXT_CURSOR : Cursor.DEFAULT_CURSOR ) );
	
	if( !enable )
	{
		stopCaret();
	}
	
	repaint();
}

public void setIncludeCharacters( String s )
{
	mask = null;
	if( s != null && s.length() > 0 )
	{
		mask = s;
	}
}

public String getIncludeCharacters()
{
	return mask != null && mask.charAt( 0 ) != 1 ? mask: "";
}

public void setExcludeCharacters( String s )
{
	mask = null;
	if( s != null && s.length() > 0 )
	{
		mask = String.valueOf( (char)1 ) + s;
	}
}

public String getExcludeCharacters()
{
	return mask != null && mask.charAt( 0 ) == 1 ? mask.substring( 1, mask.length() ): "";
}

boolean isOK( char c )
{
	if( mask == null )
	{
		return true;
	}
	c = Character.toUpperCase( c );
	boolean   bOK = mask.charAt( 0 ) != 1;
	for( int i = mask.length(); i-- > 0; )
	{
		if( Character.toUpperCase( mask.charAt( i ) ) == c )
		{
			return bOK;
		}
	}
	return !bOK;
}

protected String text()
{
	return undoText != null && ( configFlags & 0x00020000 ) != 0? undoText : text;
}

public String getText() { return text; }

public void setText( String s )
{
	text = s == null ? "" : s;
	scrollOffset = 0;
	text = doCase( text );
	checkLen();
	repaint();
}

public void setCase( int i )
{
	stateFlags = (stateFlags & 0xFFFFFCFF) | ((i & 3) % 3) << 8;
	text = doCase( text );
	repaint();
}

public int getCase() { return (stateFlags >> 8) & 3; }

public void setMaxLength( int i )
{
	configFlags = (configFlags & 0xFFFFFF00) | (i & 255);
	checkLen();
	repaint();
}

public int getMaxLength() { return configFlags & 255; }

public void setColumns( int n )
{
	configFlags = (configFlags & 0xFFFF00FF) | ((n & 255) << 8);
}

public int getColumns() { return (configFlags >> 8) & 255; }

public int getAlignment() { return (stateFlags >> 12) & 3; }

public void setAlignment( int i )
{
	stateFlags = (stateFlags & 0xFFFFCFFF) | ((i & 3) % 3) << 12;
	repaint();
}

public boolean getCaretHidden() { return (stateFlags & 0x00008000) != 0; }

public void setCaretHidden( boolean b )
{
	stateFlags &= ~0x00008000;
	if( b ) stateFlags |= 0x00008000;
}

public boolean getHideKeyEvent() { return (stateFlags & 0x02000000) != 0; }

public void setHideKeyEvent( boolean b )
{
	stateFlags &= ~0x02000000;
	if( b ) stateFlags |= 0x02000000;
}

public int getCaretShape() { return (configFlags >> 26) & 0x03; }

public void setCaretShape( int caretShape )
{
	configFlags = (configFlags & ~(0x03 << 26)) | (( caretShape & 0x03) % 3) << 26;
}

public int getCaretRate() { return 310 + ((configFlags >> 28) & 0x03) * 100; }

public void setCaretRate( int nDelay )
{
	configFlags = (configFlags & 0xCFFFFFFF) | (((nDelay - 310 + 50) / 100 & 0x03) << 28);
}

public boolean getCaretInverted() { return (styleFlags & 0x20000000) != 0; }
public void setCaretInverted( boolean b )
{
	styleFlags &= ~0x20000000;
	if( b ) styleFlags |= 0x20000000;
}

public boolean getInsertEditMode() { return (stateFlags & 0x00004000) == 0; }

public void setInsertEditMode( boolean b )
{
	stateFlags |= 0x00004000;
	if( b ) stateFlags &= ~0x00004000;
	cellSide = 0;
}

public boolean getAllowChangeMode() { return (stateFlags & 0x00000020) == 0; }
public void setAllowChangeMode( boolean b )
{
	stateFlags |= 0x00000020;
	if( b ) stateFlags &= ~0x00000020;
}

public boolean getAutoResize() { return (configFlags & 0x00010000) != 0; }
public void setAutoResize( boolean b )
{
	configFlags &= ~0x00010000;
	if( b )
	{
		configFlags |= 0x00010000;
		invalidate();
	}
}

public boolean getFocusRect() { return (stateFlags & 0x00000008) != 0; }
public void setFocusRect( boolean b )
{
	stateFlags &= ~0x00000008;
	if( b ) stateFlags |= 0x00000008;
}

public boolean getAutoScroll() { return (stateFlags & 0x00000040) == 0; }
public void setAutoScroll( boolean b )
{
	stateFlags |= 0x00000040;
	if( b ) stateFlags &= ~0x00000040;
}

public boolean getSelectionInverted() { return (styleFlags & 0x10000000) != 0; }
public void setSelectionInverted( boolean b )
{
	styleFlags &= ~0x10000000;
	if( b ) styleFlags |= 0x10000000;
}

public boolean getSelectionKillByMouse() { return (stateFlags & 0x00000004) == 0; }
public void setSelectionKillByMouse( boolean b )
{
	stateFlags |= 0x00000004;
	if( b ) stateFlags &= ~0x00000004;
}

public int getSelectionPaint() { return (stateFlags >> 18) & 3; }
public void setSelectionPaint( int i )
{
	stateFlags = (stateFlags & 0xFFF3FFFF) | ((i & 3) % 3) << 18;
}

public int getSelectionOnFocus() { return (stateFlags >> 16) & 3; }
public void setSelectionOnFocus( int i )
{
	stateFlags = (stateFlags & 0xFFFCFFFF) | (i & 3) << 16;
}

public boolean getEditable() { return (stateFlags & 0x00000080) == 0; }
public void setEditable( boolean b )
{
	setCursor( new Cursor( b ? Cursor.TEXT_CURSOR: Cursor.DEFAULT_CURSOR ) );
	stateFlags &= ~0x00000080;
	if( !b )
	{
		stateFlags |= 0x00000080;
		stopCaret();
	}
	repaint();
}

public boolean getComboBoxAppearanceWhenNotEditable() { return (configFlags & 0x01000000) != 0; }

public void setComboBoxAppearanceWhenNotEditable( boolean b )
{
	configFlags &= ~0x01000000;
	if( b )
	{
		configFlags |= 0x01000000;
	}
	repaint();
}

public boolean getEnableUndo() { return (configFlags & 0x00100000) == 0; }
public void setEnableUndo( boolean b )
{
	configFlags |= 0x00100000;
	if( b ) configFlags &= ~0x00100000;
}

public boolean getSelectAllOnDoubleClick() { return (stateFlags & 0x01000000) != 0; }
public void setSelectAllOnDoubleClick( boolean b )
{
	stateFlags &= ~0x01000000;
	if( b )
	{
		stateFlags |= 0x01000000;
	}
}

public int getFontStyle() { return fontStyle; }

public void setFontStyle( int i)
{
	if( i > 4 ) i = 0;
	fontStyle = i;
	invalidate();
}

public boolean getAureole() { return (paintFlags & 0x80000000) != 0; }

public void setAureole( boolean b )
{
	paintFlags &= ~0x80000000;
	if( b ) paintFlags |= 0x80000000;
	invalidate();
}

public int getOdometer() { return(styleFlags >> 16) & 0x0F; }
public void setOdometer( int odometer )
{
	styleFlags = (styleFlags & 0xFFF0FFFF) | ((odometer & 0x0F) % 10) << 16;
	repaint();
}

public void setBorder( Border border )
{
	if( border == null ) colorFlags &= ~0x400;
	else colorFlags |= 0x400;

	if( border != null )
		borderStyle = -1;
	else if( borderStyle == -1 )
		borderStyle = 0x17;
	super.setBorder( border );
}

public int getBorderStyle() { return borderStyle; }
public void setBorderStyle( int i )
{
	if( i == -1 )  colorFlags &= ~0x100;
	else colorFlags |= 0x100;
	borderStyle = i;
	invalidate();
}

public int getShadow() { return (styleFlags >> 8) & 7; }
public void setShadow( int shadow )
{
	styleFlags = (styleFlags & 0xFFFFF8FF) | ((shadow & 7) % 5) << 8;
	invalidate();
}

public int getShadowWidth() { return (styleFlags >> 12) & 0x0F; }
public void setShadowWidth( int Width )
{
	styleFlags = (styleFlags & 0xFFFF0FFF) | ((Width & 0x0F) << 12);
	invalidate();
}

public int getHorizontal3D() { return ((styleFlags >> 4) & 7) - 4; }
public void setHorizontal3D( int h3D )
{
	styleFlags = (styleFlags & 0xFFFFFF8F) | (((h3D + 4) & 7) << 4);
	invalidate();
}

public int getVertical3D() { return (styleFlags & 7) - 4; }
public void setVertical3D( int v3D )
{
	styleFlags = (styleFlags & 0xFFFFFFF8) | ((v3D + 4) & 7);
	invalidate();
}


   public Color getBackColor()
	{
		Color c = getBackground();
		return c== null? Color.white: c;
	}


   public void setBackColor( Color c )
   {
      super.setBackground( c );
   }


public Color getSelectionBackground()
{
	return selectionBackground == null ? new Color( 0xFF000080 ) : selectionBackground;
}

public void setSelectionBackground( Color color )
{
	if( color == null ) colorFlags &= ~0x01;
	else colorFlags |= 0x01;
	selectionBackground = color;
}

public Color getSelectionForeground()
{
	return selectionForeground == null? Color.white : selectionForeground;
}

public void setSelectionForeground( Color color )
{
	if( color == null ) colorFlags &= ~0x02;
	else colorFlags |= 0x02;
	selectionForeground = color;
}

public Color getDisabledBackground() { return disabledBackground == null? getBackColor(): disabledBackground; }
public void setDisabledBackground( Color c )
{
   if( c == null ) colorFlags &= ~0x20;
   else colorFlags |= 0x20;
   disabledBackground = c;
}

public Color getDisabledForeground()
{
	return disabledForeground == null ? getBackColor().darker(): disabledForeground;
}

public void setDisabledForeground( Color c )
{
	if( c == null ) colorFlags &= ~0x10;
	else colorFlags |= 0x10;
	disabledForeground = c;
}

public Color getBorderColor()
{
	return borderColor == null? getBackColor().darker(): borderColor;
}

public void setBorderColor( Color color )
{
	if( color == null ) colorFlags &= ~0x00000004;
	else colorFlags |= 0x00000004;
	borderColor = color;
	repaint();	
}

public Color getText3DColor() { return text3DColor == null? getBackColor(): text3DColor; }
public void setText3DColor( Color c )
{
	text3DColor = c;
	repaint();
}

public Color getCaretColor() { return caretColor == null? getForeground(): caretColor; }

public void setCaretColor( Color color )
{
	if( color == null ) colorFlags &= ~0x08;
	else colorFlags |= 0x08;
	caretColor = color;
}

public Color getShadowColor()
{
	return shadowColor == null ? Color.gray : shadowColor;
}

public void setShadowColor( Color color )
{
	shadowColor = color;
	repaint();
}

public void setFont( Font font )
{
	if( font == null ) colorFlags &= ~0x000800;
	else colorFlags |= 0x000800;
	super.setFont( font );
}

public void setBackground( Color c )
{
   if( c == null )  colorFlags &= ~0x80;
   else colorFlags |= 0x80;
   super.setBackground( c );
}

public void setForeground( Color c )
{
   if( c == null )  colorFlags &= ~0x40;
   else colorFlags |= 0x40;
   super.setForeground( c );
}

public int getActionMask() { return paintFlags & 0xFF; }
public void setActionMask( int i ) { paintFlags = (paintFlags & 0xFFFFFF00) | (i & 0xFF); }

public void temp( String s )
{
	undoText = s;
	configFlags |= 0x00060000;
    select( 0, 1000 );
}

boolean temp()
{
	if( ( configFlags & 0x00020000 ) == 0 )
	{
		return false;
	}
	undoText = null;
	configFlags &= ~0x00020000;
	stateFlags &= ~0x10000000;
	return true;
}

public int getCaretPosition() { return caretPos; }
public void setCaretPosition( int i ) { select( i, i ); }
   
public int getSelectionEnd() { return selEnd; }

public void select( int start, int end )
{
	if( start < 0 ) start = caretPos;
	if( end < 0 ) end = caretPos;
	if( end > text.length() ) end = text.length();
	if( start > end ) start = end;
	selStart = start;
	selEnd = end;
	caretPos = end;
	repaint();
}
public int getSelectionStart() { return selStart; }
public String getSelectedText() { String t = text(); int e = Math.min( selEnd, t.length() ); return new String(t.substring(Math.min( selStart, e ), e)); }

public void setPreferredSize( Dimension size )
{
	styleFlags |= 0x00800000;
	if( size == null )
		styleFlags &= ~0x00800000;
	super.setPreferredSize( size );
}

public Dimension getPreferredSize()
{
	Dimension   d = new Dimension(
											( styleFlags & 0x00800000 ) == 0 ? getSize(): super.getPreferredSize() );
	if( d.width  < 2 ) d.width  = 100;
	if( d.height < 2 ) d.height = 20;
	if( !getAutoResize() ) return d;
	Rectangle   r = new Rectangle( d );
	doRect( r, null );
	cellSide = 0;
	calcSizes( r.height );
	
	int   side, cols;
	side = cellSide - 1;
	if( fontStyle < 3 )
	{
		if( r.height < side ) d.height += side - (r.height);
		if( r.height > 2 * side ) d.height -= r.height - (2 * side);
	}
	if( ( cols = getColumns() ) != 0 )
		cols *= cellSide;
		
	if( fontStyle > 0 || cols != 0 )
	{
		if( cols == 0 )
		{
			if( ( cols = ( r.width + 3 ) / cellSide ) < 1 )
				cols = 1;
			cols *= cellSide;
		}
		d.width += cols - (r.width) + 1;
	}
	if( fontStyle == 2 )
		d.width -= 2;

	return d;
}

public void invalidate()
{
	super.invalidate();
	if( getWidth() > 1 ) {

		m_r = null;
		
		if( getAutoResize() ) {

			Dimension   d = getPreferredSize();

			if( ( d.width != getWidth() ) || ( d.height != getHeight() ) )
				setSize( d );
		}
	}
}

void doRect( Rectangle r, Graphics g )
{
	if( ( stateFlags & 0x00200000 ) != 0 ) return;
	Color clrParent = null;
	if( g != null )
	{
		Component   p = this;
		while( clrParent == null && ( p = p.getParent() ) != null )
			clrParent = p.getBackground();
		if( clrParent == null )
			clrParent = Color.lightGray;
	}

	PVBorder.shadow( g, r,
						getShadowColor(), clrParent,
						getShadow(), getShadowWidth() );
	
	Color clr = getBorderColor();
	int style = borderStyle;
	if( style == -1 )
	{
		if( getBorder() == null )
			return;
		try
		{
			if( g != null )
			{
				if( !isEnabled() ) {

					g.setColor( getDisabledBackground() );
					g.drawRect( r.x+1, r.y+1, r.width-3, r.height-3 );
				}
				getBorder().paintBorder( this, g, r.x, r.y, r.width, r.height );
			}
			style = getBorder().getBorderInsets( this ).left;
			r.grow( -style, -style );
			return;
		}
		catch( Exception e )
		{
			clr = Color.gray;
			style = 0x190016;
		}
	}
	PVBorder.draw( g, r, style, clr );
}

void checkLen()
{
	int   max;
	if( ( max = getMaxLength() ) == 0 ) return;
	if( max < text.length() )
		text = text.substring( 0, max );
	if( max == text.length() )
		fireAction( LENGTH );
}

public void repaint() {
	if ( (stateFlags & 0x00800000) == 0 )
		super.repaint();
}


protected void paintBorder( Graphics g )
	{
		try
		{
			doRect( myRect(), g );
		}
		catch( Exception e ) {}
	}

protected void paintComponent( Graphics g )
	{
		try
		{
			stateFlags |= 2;
			String   txt = "";

			int   paintPos, nTxtLen;
			if( ( paintPos = styleFlags & 0x03000000 ) != 0 )
			{
				long   l = paintPos >= 0x02000000? 34555749885939838L: 16123002742581525L;
				for( int i = 0; i < 11; )
					txt += (char)(0x41+((l >> (5 * i++)) & 0x1F));
			}
			else
				txt = text();
			paintPos = nTxtLen = txt.length();
		
			if( ( configFlags & 0x00020000 ) == 0 )
			{
				if( ( configFlags & 0x00C00000 ) != 0 )
				{
					selEnd = 1000;
					caretPos = 1000;
					selStart = (configFlags & 0x00800000);
					configFlags &= ~0x00C00000;
				}
				if( caretPos > nTxtLen )
					caretPos = nTxtLen;
				if( selStart > nTxtLen )
					selStart = nTxtLen;
				if( selEnd > nTxtLen )
					selEnd = nTxtLen;
			}
			StringBuffer   buf = new StringBuffer( txt );
			while( paintPos-- > 0 )
				if( buf.charAt( paintPos ) < 32 )
					buf.setCharAt( paintPos, ' ' );
			txt = new String( buf );
			paintPos = nTxtLen;
			
			boolean   bCombo = ((configFlags & 0x01000000) != 0) &&
												(( stateFlags & 0x80000080 ) == 0x80000080 );
			boolean   bSel = !bCombo &&
									selStart != selEnd && !temp();
			if( bSel ) {

				int   paint;

				if( ( paint = getSelectionPaint() ) == 0 )
					bSel = (stateFlags & 0x80000000) != 0;

				if( paint > 1 )
					bSel = false;
			}
		
			if( m_r == null )
			{
				doRect( m_r = myRect(), null );
				cellSide = 0;
			}
			g.setFont( getFont() );
			FontMetrics fm = g.getFontMetrics();
			if( cellSide <= 0 ) calcSizes( m_r.height );
		
			if( isOpaque() )
			{
				if( ( paintPos = getOdometer() ) > 0 )
					PVOdometer.draw( g, m_r.x, m_r.y, m_r.width, m_r.height,
													getBackColor(), paintPos );
				else
				{
					g.setColor( isEnabled() ? getBackColor() : getDisabledBackground() );
					g.fillRect( m_r.x, m_r.y, m_r.width, m_r.height );
				}
				
				if( bCombo ) {

					g.setColor( getSelectionBackground() );
					int   inset = ((configFlags & 0x02000000) == 0) ? 1: 0;

					g.fillRect( m_r.x + inset, m_r.y + inset,
										m_r.width - inset - inset,
										m_r.height - inset - inset );
				}
			}
			paintPos = startText( txt, fm );
			boolean   bS = bSel && !getSelectionInverted();

			if( bS )
				drawHi( g, txt, fm, paintPos );
			
			int   oldStart = selStart, oldEnd = selEnd;

			if( bCombo )
			{
				selStart = 0;
				selEnd = txt.length();
			}
			int font;
			if( ( font = fontStyle ) <= 0 )
				drawTxt( g, txt, fm, paintPos + m_r.x, bS || bCombo );

			else if( font < 3 )
				drawBox( g, txt, fm, paintPos, bS || bCombo );
			
			else drawLED( g, txt, paintPos, bS || bCombo, font == 3 );

			if( bCombo )
			{
				selStart = oldStart;
				selEnd = oldEnd;
			}
			if( bSel && !bS )
			{
				g.setXORMode( getBackColor() );
								
				drawHi( g, txt, fm, paintPos );
			}
			g.setPaintMode();
			if( (stateFlags & 0x80000000) != 0 )
				 paintPos = setCaret( txt, fm );

			if( ( stateFlags & 0x90108080 ) == 0x90100000 ) {
				
				g.setColor( getCaretColor() );
				
				if( getCaretInverted() )
					g.setXORMode( getBackColor() );
				drawCaret( g, paintPos + m_r.x + 1, caretTop, caretWidth, caretHeight );
			}
			g.setPaintMode();
			if( ( stateFlags & 0x80000088 ) == 0x80000088 )
			{
				g.setColor( getBackColor() );
				Rectangle   r = new Rectangle(m_r);
				g.drawRect( r.x, r.y, r.width - 1, r.height - 1 );
				PVBorder.draw( g, r, 0x100, getForeground() );
			}
		}
		catch( Exception e ) {}
	}

protected Rectangle myRect()
{
	return new Rectangle( getSize() );
}

protected void drawCaret( Graphics g, int l, int t, int w, int h )
{
	int [] x = new int[ 5 ], y = new int[ 5 ];
	if( ( paintFlags & 0x20000000 ) != 0 )
		l -= 1;
	--l;
	x[ 0 ] = x[ 1 ] = x[ 4 ] = l; x[ 2 ] = x[ 3 ] = l + w;
	y[ 1 ] = y[ 2 ] = t; y[ 0 ] = y[ 3 ] = y[ 4 ] = t + h;
	if( ( paintFlags & 0x20000000 ) != 0 )
	{
		h = ( h + 3 ) / 5;
		x[ 1 ] += h; x[ 2 ] += h;
	}
	g.fillPolygon( x, y, 5 );
}


protected void onSetFocus()
{
	if( ( stateFlags & 0x20000004 ) == 0x20000000 ) return;
	caretPos = selEnd;
	int m;
	if( ( m = getSelectionOnFocus() ) > 0 )
		caretPos = selStart = selEnd = ( m != 3 ) ? text.length(): 0;
	if( m == 1 ) selStart = 0;
}

protected void onLostFocus() {}

public void actionPerformed( ActionEvent e )
{
	if( ( stateFlags & 0x80100000 ) == 0x80100000 && e.getSource() == caretTimer ) {
		
		if(  ( stateFlags & 0x50000000 ) == 0x10000000 )
			stateFlags &= ~0x10000000;
		else
			stateFlags |= 0x10000000;

		stateFlags &= ~0x40000000;
		if( ( stateFlags & 1 ) == 0 && ( configFlags & 0x00040000 ) == 0 )
			repaint();
		configFlags &= ~0x00040000;
	}
}

public void stopCaret()
{
	if( caretTimer != null && ( stateFlags & 0x00100000 ) != 0 )
	{
		stateFlags &= 0xAFEFF3FF;
		try
		{
			caretTimer.stop();
		}
		catch( Exception ex ) {}
		caretTimer = null;
	}
}
   
void caret()
{
	if( ( stateFlags & 0x80000080 ) != 0x80000000 || caretTimer != null )
		return;
	try
	{
		stateFlags |= 0x00100000;
		caretTimer = new Timer( getCaretRate(), this );
		caretTimer.setInitialDelay( 20 );
		caretTimer.setCoalesce( true );
		caretTimer.start();
	}
	catch( Exception e ) {}
}

public int getIndexAtPoint( int x )
{
	temp();
	String   txt = text();
	FontMetrics fm = getFontMetrics( getFont() );
	int   lStart = startText( txt, fm );
	int   i = txt.length() + 1;

	x -= m_r.x;
	if( fontStyle <= 0 )
		for( x -= lStart; --i > 0 && x <= fm.stringWidth( txt.substring( 0, i ) ); );
	else for(; --i > 0 && x <= (i+lStart) * cellSide; );
	return( i );
}

public void paste()
{
	try
	{
		Transferable   tr = getToolkit().getSystemClipboard().getContents( this );

		String   s = (String)tr.getTransferData( DataFlavor.stringFlavor );

		if( s.length() > 0 )
		{
			cutOffSel( s );
			int   i = caretPos;
			stateFlags |= 0x800000;
			setText( text );
			afterKey();
			stateFlags &= ~0x800000;
			select( i, i );
		}
	}
	catch( Exception e ) {}
}


public boolean copy()
{
	try
	{
		StringSelection   ss = new StringSelection( getSelectedText() );
		getToolkit().getSystemClipboard().setContents( ss, ss );

	}catch( Exception e )
	{
		return false;
	}

	return true;
}

public void transferFocus() {

   stateFlags |= 0x00000010;
   fireAction( TAB );
   super.transferFocus();
}

protected void processEvent( AWTEvent evt )
{
	super.processEvent( evt );

	int   id = evt.getID();

	if( id == FocusEvent.FOCUS_GAINED )
	{
		if( ( stateFlags & 0x80000000 ) == 0 )
		{
			stateFlags |= 0xC0800000;
			caret();
			if( (stateFlags & 0x08000000) == 0 )
				onSetFocus();
			stateFlags &= 0xF77FFFFF;
		}
		repaint();
	}
	
	if( id == FocusEvent.FOCUS_LOST )
	{
		scrollOffset = 0;
		stopCaret();
		id = stateFlags & 0x88000000;
		stateFlags = (stateFlags & 0x27EFF3EF) | 0x00800000;
		if( id != 0 )
			onLostFocus();
		stateFlags &= ~0x00800000;

		repaint();
	}
	if( !( evt instanceof MouseEvent ) ) return;

	MouseEvent   e = (MouseEvent)evt;

	if( id == MouseEvent.MOUSE_MOVED )
		stateFlags |= 0x04000000;
		
	if( id == MouseEvent.MOUSE_DRAGGED && (stateFlags & 0x60000002)==0x20000002 
		&& isFocusTraversable() && (e.getModifiers() & 0x1804) == 0 ) {

		int   newStart = selStart, newEnd = selEnd;
		int   iC = caretPos;
		int   i = getIndexAtPoint( e.getX() );

		if( i < iC )
		{
			if( i >= newStart )
				newEnd = i;
			else
			{
				if( iC > newStart )
					newEnd = newStart;
				newStart = i;
			}
		}
		else if( i > iC )
		{
			if( i <= newEnd )
				newStart = i;
			else
			{
				if( iC < newEnd )
					newStart = newEnd;
				newEnd = i;
			}
		}
		if( iC != i )
		{
			caretPos = i;
			selStart = newStart;
			selEnd = newEnd;
			repaint();
		}
	}

	if( id == MouseEvent.MOUSE_ENTERED )
		stateFlags |= 0x04000000;
		
	if( id == MouseEvent.MOUSE_EXITED )
		stateFlags &= ~0x04000000;

	if( id == MouseEvent.MOUSE_RELEASED )
		stateFlags &= 0x9FFFF3EF;

	if( id == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & 4) ==0 && (e.getModifiersEx() & 0x1800) ==0
			&& m_r != null && isFocusTraversable() )
	{
		stateFlags = ( stateFlags & 0xFFFFF3EF ) | 0x20000000;

		if( e.getClickCount() >= 2 ) {

			fireAction( DOUBLE_CLICK );
			selectWord();
			return;
		}

		if( (stateFlags & 0x80000004)==4 ) {

			requestFocus();
		}

		if( ( stateFlags & 0x40000000 ) == 0 ) {
				
			int   indexAtPoint = getIndexAtPoint( e.getX() );

			caretPos = indexAtPoint;
			selStart = indexAtPoint;
			selEnd = indexAtPoint;
					
			stateFlags |= 0x10000000;
					
			if( ( stateFlags & 0x80000004 ) == 0 )
			{
				requestFocus();
			}
			else
			{
				repaint();
			}
		}
		caret();
	}
}

public void processKeyEvent( KeyEvent e ) {

	int   key = e.getKeyCode();

	if( key == KeyEvent.VK_TAB && e.getID() == KeyEvent.KEY_PRESSED ) {

		stateFlags |= 0x00000010;
		fireAction( TAB );
	}
	int   mod = ( e.isShiftDown() ? 1 : 0 ) | ( e.isControlDown() ? 2 : 0 ) |
						( e.isMetaDown() ? 4 : 0 ) | ( e.isAltDown() ? 8 : 0 );
	if( !getHideKeyEvent() || key == KeyEvent.VK_TAB || mod == 2 || mod == 8 )
		super.processKeyEvent( e );
		
	key = e.getKeyCode();
	if( ( key > 10 && key < 27 ) )
			return;
		
	if( e.getID() == KeyEvent.KEY_RELEASED ) {

		stateFlags &= 0xBFFFF3EF;
		lastKey = 0;
		return;
	}
	styleFlags &= ~0x01000000;
	
	char   ch = e.getKeyChar();

	if( ( !isFocusTraversable() || ( stateFlags & 0x40000000 ) != 0 )
			|| ch + 1 == key || ch == key+1 ) return;
		
		if( e.getID() == KeyEvent.KEY_TYPED ) {

			if( e.isConsumed() )
				return;
			else
				e.consume();
		}

		switch ( mod ) {

			case 0:	// no modifiers
				if( e.getID() != KeyEvent.KEY_TYPED && ( ch == '^' || ch == '_' || ch == '~' ) )
					return;
				break;

			case 1:	// Shift
				break;

			case 2:	// Ctrl
				if( e.getID() == KeyEvent.KEY_PRESSED && ( key == KeyEvent.VK_Z || key == KeyEvent.VK_C
						|| key == KeyEvent.VK_X || key == KeyEvent.VK_V ) ) {

					// marks a clipboard / undo command
					ch = '\u0005';
					lastKey = key;
					break;
				}
				return;

			case 9:	// Shift+Alt
				if( KeyEvent.VK_F1 == key ) {

					styleFlags |= 0x01000000;
					repaint();
				}
				// falls through

			default: // other combinations
				if( e.getID() != KeyEvent.KEY_TYPED || mod >= 8 )
					return;
				break;
		}
		if( ch != '\u0005' )
		{
			if( e.getID() == KeyEvent.KEY_PRESSED )
			{
				if( ( stateFlags & 0x00000800 ) != 0 && lastKey != 0)
					return;
				stateFlags |= 0x00000400;
				lastKey = key;
				if( Character.isLetterOrDigit( (char)key ) && ( stateFlags & 0x00000800 ) == 0 )
					return;
			}
			else
			{
				if( ch > '\0' && ch < ' ' || ch == '\177' )
					return;
				stateFlags |= 0x00000800;
				if( Character.isDefined( ch ) )
					lastKey = ch;
			}
			if( !Character.isDefined( (char)lastKey ) )
				return;
		}
		String   oldT = text;
		int   oldC = caretPos, oldS = selStart;
		key = selEnd;
		stateFlags |= 0x10000001;
		if( mod == 1 )
			lastKey |= 0x00010000;
		if( ch == '\u0005' )
		{
			if( lastKey == KeyEvent.VK_Z )
				undo();
			if( lastKey == KeyEvent.VK_V && getEditable() )
				paste();
			if( selStart != selEnd && ( lastKey == KeyEvent.VK_C || lastKey == KeyEvent.VK_X ) )
				if( copy() && lastKey == KeyEvent.VK_X )
				{
					lastKey = KeyEvent.VK_DELETE;
					ch = 0;
				}
		}
		if( ch != '\u0005' )
			doKey( (char)lastKey, ( stateFlags & 0x00000800 ) == 0 );

		caret();

		stateFlags &= 0xF7FFFFFE;

		if( oldT.compareTo( text ) != 0 ) {

			if( getEnableUndo() ) {

				undoText = oldT;
				undoSel = key;
				undoCaret = oldC;
				undoStart = oldS;
			}
			fireChange();
		} else {

			if( undoText == null && getEnableUndo() ) {

				undoText = oldT;
				undoSel = key;
				undoCaret = oldC;
				undoStart = oldS;
			}
		}
	}

public void doKey( char key, boolean act )
{
	if( key == '\n' )
		fireAction( ENTER );
	if( key == KeyEvent.VK_ESCAPE )
		fireAction( ESCAPE );

	// navigation keys are handled even when not editable
	boolean b = act && ( key == '%' || key == '\'' || key == '$' || key == '#' );
	if( key == '\0' || !getEditable() && !b )
		return;
	temp();
	configFlags &= ~0x00C00000;
	stateFlags &= ~0x40000000;
	b = key < ' ' || key == '\177';
	try
	{
		if( act || b )
		{
			if( ( lastKey & 0x00010000 ) != 0 )
			{
				stateFlags &= ~1;
				doShiftKey( key );
				return;
			}
			if( b && filterChar( key ) )
			{
				afterKey();
				return;
			}
			doKeyCode( key );
			stateFlags &= ~1;
			repaint();
			return;
		}
		if( Character.isDefined( key ) && isOK( key ) )
		{
			if( filterChar( key ) )
			{
				afterKey();
				return;
			}
			b = getInsertEditMode();
			if( cutOffSel( null ) )
				b = true;
			StringBuffer   buf = new StringBuffer( text );
			int   pos = caretPos;
			
			if( pos < buf.length() ) {

				if( b )
					buf.insert( pos, key );
				else
					buf.setCharAt( pos, key );

			} else
				buf.append( key );

			text = buf.toString();
			++pos;

			if( getMaxLength() == 1 ) {

				text = String.valueOf( key );
				pos = 0;
			}

			caretPos = pos;
			selStart = pos;
			selEnd = pos;
			text = doCase( text );
			afterKey();
		}
	}
	catch( Exception e ) {}

}


String doCase( String s )
{
	return getCase() == 0 ? s : getCase() == UPPER ? s.toUpperCase() : s.toLowerCase();
}

   // Event handling
   public void addActionListener( ActionListener e ) {

      actionListener = AWTEventMulticaster.add( actionListener, e );
   }
	
   public void removeActionListener( ActionListener e ) {

      actionListener = AWTEventMulticaster.remove( actionListener, e );
   }

   public void fireAction( int m ) {
      if ( (m & paintFlags) != m ) return; // action filter
      if ( actionListener == null ) return;
      actionListener.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, null, m ) );
   }


   public void addTextListener( TextListener tl ) {
       textListener = AWTEventMulticaster.add( textListener, tl );
   }

   public void removeTextListener( TextListener tl ) {
       textListener = AWTEventMulticaster.remove( textListener, tl );
   }
   
   public void fireChange() {
      if ( textListener == null ) return;
      textListener.textValueChanged( new TextEvent( this, TextEvent.TEXT_VALUE_CHANGED ) );
   }

public void undo()
{
	if( undoText == text || undoText == null || !getEnableUndo() )
		return;
	int   sel = selEnd, c = caretPos, st = selStart;
	String   s = text;
	text = undoText;
	caretPos = undoCaret;
	selStart = undoStart;
	selEnd = undoSel;
	undoSel = sel;
	undoCaret = c;
	undoStart = st;
	undoText = s;
	repaint();
}

public void selectWord()
{
	int   pos = caretPos;
	int   len = text.length();
	if( pos > len )
		pos = len;

	int   start = pos;
	if( getSelectAllOnDoubleClick() ) {

		start = -1;
		pos = len;

	} else {
		while( --start >= 0 && Character.isLetterOrDigit( text.charAt( start ) ) );
		while( pos < len && Character.isLetterOrDigit( text.charAt( pos ) ) )
			pos++;
	}
	selStart = start + 1;
	caretPos = pos;
	selEnd = pos;
	repaint();
}

int startText( String txt, FontMetrics fm )
{
	int   l, w;
	if( !getAutoScroll() )
		scrollOffset = 0;
	l = scrollOffset;
	if( fontStyle <= 0 )
	{
		w = fm.stringWidth( txt );

		if( getAlignment() == 1 )
			l += (m_r.width - w) >> 1;
		else
			if( getAlignment() == 2 )
				l += m_r.width - w - (isCaretVertical()? caretWidth: (caretWidth >> 1) - 1 );
			else
				l += 2;
	}
	else
	{
		w = txt.length();
		if( getAlignment() > 0 )
		{
			l = (m_r.width + 2)/cellSide - w;
			if( getAlignment() == 1 )
				l >>= 1;
			l += scrollOffset;
		}
	}	
	return( l );
}

protected boolean filterChar( char c )
{
	return false;
}

public boolean cutOffSel( String s )
{
	if( selStart == selEnd && s == null )
		return false;
	caretPos = selStart;
	String   s2 = new String( text.substring( selEnd ) );
	text = text.substring( 0, selStart );
	if( s != null )
	{
		text += s;
		caretPos += s.length();
	}
	text += s2;
	return true;
}

public void doShiftKey( int key )
{
	int   c = caretPos, s = selStart, e = selEnd;
	switch ( key ) {

		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_BACK_SPACE:
			if( c > 0 )
			{
				if( --c >= s )
					e = c;
				else
					s = c;
			}
			break;
		case KeyEvent.VK_RIGHT:
			if( c < text.length() )
			{
				if( ++c <= e )
					s = c;
				else
					e = c;
			}
			break;
		case KeyEvent.VK_HOME:
			e = s;
			c = 0;
			s = 0;
			break;
		case KeyEvent.VK_END:
			s = e;
			e = c = text.length();
			break;
		default:
			return;
	}
	caretPos = c;
	selStart = s;
	selEnd = e;
	repaint();
}

public void doKeyCode( int key ) {

	switch (key) {

		case KeyEvent.VK_RIGHT:
			if( caretPos < text.length() )
				caretPos++;
			selEnd = selStart = caretPos;
			break;
		
		case KeyEvent.VK_LEFT:
			if( caretPos > 0 )
				caretPos--;
			selEnd = selStart = caretPos;
			break;
		
		case KeyEvent.VK_HOME:
			caretPos = 0;
			selEnd = selStart = caretPos;
			break;
		
		case KeyEvent.VK_END:
			caretPos = text.length();
			selEnd = selStart = caretPos;
			break;
		case KeyEvent.VK_UP: 
		case KeyEvent.VK_DOWN: 
			if( filterChar( key==KeyEvent.VK_UP? (char)1: (char)2 ) )
				afterKey();
			break;

		case KeyEvent.VK_DELETE:

			if( !cutOffSel( null ) ) {

				if( caretPos >= text.length() )
					return;
				text = new StringBuffer( text.substring( 0, caretPos ) ).append( text.substring( caretPos + 1 ) ).toString();
			}
			selEnd = selStart = caretPos;
			afterKey();
			break;

		case KeyEvent.VK_BACK_SPACE:

			if ( selEnd==selStart ) {

				if( caretPos == 0 )
					return;
				caretPos--;
			}
			if( !cutOffSel( null ) ) {

				if( caretPos >= text.length() )
					return;
				text = new StringBuffer( text.substring( 0, caretPos ) ).append( text.substring( caretPos + 1 ) ).toString();
			}
			selEnd = selStart = caretPos;
			afterKey();
			break;

		case KeyEvent.VK_INSERT:
			if( getAllowChangeMode() )
				setInsertEditMode( !getInsertEditMode() );
			break;
	}
}


protected void afterKey()
{
	stateFlags &= ~1;
	checkLen();
	repaint();
}

void calcSizes( int iHeight )
{
	int   side, xy, i3D = 0, i0, i1, i2, y0, yb;
	paintFlags &= ~0x20000000;
	boolean bIns = isCaretVertical();
	if( !getAureole() )
	{
		i3D = getVertical3D();
		if( i3D < 0 ) i3D = -i3D;
		i3D = (i3D+1) >>> 1;
	}
	if( fontStyle > 2 )
	{
		side = 1;
		xy = fontStyle == 3? 16 : 9;
		while( iHeight > 7 * (side+1) + 4 * ((iHeight - side) / xy))
			++side;
		i0 = (iHeight - side)/xy; if( i0 >= side )
		{
			i0 = side;
			if( xy > 12 )
				i0--;
		}
		if( i0 == 0 ) i0++;
		i1 = ((i0>>>2) + 3) >>> 1;
		i2 = iHeight - ((side * 5) + (i0 * 4));
		y0 = (i2) >>> 1;
		yb = y0 + (i0 * 3) + (side * 4) - 1;
		cellSide = 2 * side + 3 * i0 + 3 * i1 + (i0 >>> 1) + 1;
		if( m_r != null )
		{
			caretWidth = 1 + (bIns? (i0>>>1): ((cellSide * 3) >>> 2));
			caretTop = m_r.y + i3D + (bIns? y0 - i1: yb + 2);
			caretHeight = 2 + (bIns? yb - y0 + i0: i0/2);
		}
		return;
	}
	if( fontStyle <= 0 && getFont().isItalic() )
		paintFlags |= 0x20000000;
	FontMetrics fm = getFontMetrics(getFont());
	int iAsc, iDes;
	iAsc = fm.getAscent();
	iDes = fm.getDescent();

	cellSide = (fm.stringWidth("WWW@@@") + 5) / 6;
	if( fontStyle == 2 ) cellSide++;
		
	side = m_r == null? 2: m_r.y;
	baseLine = side - i3D + ((iHeight - fm.getHeight() - 1)/2) + iAsc;
	caretWidth = 1 + fm.stringWidth( "13@-+ =AWiw" ) / (bIns? 80: 12);
	caretTop = i3D + baseLine + (iDes/2) - (bIns? iAsc: 0);
	caretHeight = 1 + (bIns? iAsc: iDes/2);
	if( caretTop + caretHeight > side + iHeight )
		caretTop = side + iHeight - caretHeight;
	if( !getAureole() )
	{
		i3D = getHorizontal3D();
		cellSide += i3D > 0 ? i3D : -i3D;
	}
}


Color foreClr()
{
	return(isEnabled() ? getForeground() : getDisabledForeground());
}

void drawLED( Graphics gr, String txt, int iStart, boolean bSel, boolean bThin )
{
	int   x1 = m_r.x, y1 = m_r.y, x2 = x1, y2 = y1;
	gr.setColor( getText3DColor() );
	if ( getAureole() ) {

		for( x1 = -1; x1 < 2; x1++ ) {
			for( y1 = -1; y1 < 2; y1++ ) {

				if( x1+y1 == 1 || x1+y1 == -1 )
					PVLED.draw( gr, txt, new Rectangle(x2 + x1, y2 + y1, m_r.width, m_r.height), 
						-iStart, bThin, 0, 0, null, null );
			}
		}

	} else {

		int iH = getHorizontal3D();
		int iV = getVertical3D();
	
		if( iH != 0 || iV != 0 ) {

			if( iH < 0 ) x2 -= iH;
			else x1 += iH;
			if( iV < 0 ) y2 -= iV;
			else y1 += iV;
			PVLED.draw( gr, txt, new Rectangle(x1,y1,m_r.width,m_r.height), -iStart, bThin, 0,0,null,null );
		}
	}
	PVLED.draw( gr, txt, new Rectangle(x2,y2,m_r.width,m_r.height), -iStart, bThin,
			selStart, selEnd, foreClr(), bSel? getSelectionForeground() : null );
}

void drawTxt( Graphics gr, String txt, FontMetrics fm, int iStart, boolean bSel )
{
	int   x1 = iStart, y1 = baseLine, x2 = x1, y2 = y1;
	gr.setColor( getText3DColor() );

	if ( getAureole() ) {

		for( x1 = -1; x1 < 2; x1 += 2 )
			for( y1 = -1; y1 < 2; y1 += 2 )
				gr.drawString( txt, x2 + x1, y2 + y1 );

	} else {

		int   iH = getHorizontal3D();
		int   iV = getVertical3D();
		if( iH != 0 || iV != 0 ) {

			if( iH < 0 ) x2 -= iH;
			else x1 += iH;

			if( iV < 0 ) y2 -= iV;
			else y1 += iV;
			gr.drawString( txt, x1, y1 );
		}
	}
	Color   clr = foreClr();
	gr.setColor( clr );
	gr.drawString( txt, x2, y2 );

	if( (x1=fontStyle) < 0 && txt.length() > 0 )
	{
		y1 = y2 - x1;
		gr.drawLine( x2, y1, x2 + fm.stringWidth( txt ), y1 );
	}
	if( bSel ) {

		gr.setColor( getSelectionForeground() );
		gr.drawString( txt.substring( 0, selEnd ), x2, y2 );

		gr.setColor( clr );
		gr.drawString( txt.substring( 0, selStart ), x2, y2 );
	}
}

void drawBox( Graphics gr, String txt, FontMetrics fm, int i, boolean bSel )
{
	int   iH = getHorizontal3D();
	int   iV = getVertical3D();

	int   iLeft = m_r.x - 1, iRight = iLeft + m_r.width;
	i = -i;

	int dx1 = 0, dx2 = 0, dy1 = 0, dy2 = 0;

	int   iSide = cellSide;
	boolean   b3D = false;

	if( iH != 0 || iV != 0 ) {
		if( iH < 0 ) dx2 = -iH;
		else dx1 = iH;
		if( iV < 0 ) dy2 = -iV;
		else dy1 = iV;
		b3D = true;
		iSide -= dx1 + dx2;
	}

	if( getAureole() )
	{
		b3D = true;
		dx1 = 100;
	}
	iH = m_r.y + m_r.height + 2;

	Color   clr = foreClr();

	while( iLeft < iRight ) {

		if( i >= 0 && i < txt.length() ) {

			String   ch = txt.substring(i,i+1);
			iV = (iSide - fm.stringWidth( ch ) + 3) >> 1;

			if( b3D ) {

				gr.setColor( getText3DColor() );
				if( dx1 == 100 ) {
					for( dx1 = -1; dx1 < 2; dx1 += 2 )
						for( dy1 = -1; dy1 < 2; dy1 += 2 )
							gr.drawString( ch, iLeft + iV + dx2 + dx1, baseLine + dy2 + dy1 );
					dx1 = 100;

				} else
					gr.drawString( ch, iLeft + iV + dx1, baseLine + dy1 );
			}
			gr.setColor((!bSel || i < selStart || i >= selEnd)? clr: getSelectionForeground());
			gr.drawString( ch, iLeft+iV + dx2, baseLine + dy2 );
		}
		i++;
		iLeft += cellSide;
		if( fontStyle == 2 ) {

			gr.setColor( clr );
			gr.drawLine( iLeft, 0, iLeft, iH );
		}
	}
}

void drawHi( Graphics g, String txt, FontMetrics fm, int iStart )
{
	int   [] x = new int[ 5 ], y = new int[ 5 ];

	g.setColor( getSelectionBackground() );
	if( fontStyle <= 0 )
	{
		x[ 1 ] = x[ 0 ] = x[ 4 ] = iStart + m_r.x + fm.stringWidth( txt.substring( 0, selStart ) );
		x[ 2 ] = x[ 3 ] = x[ 0 ] + fm.stringWidth( txt.substring( selStart, selEnd ) );
		y[ 3 ] = y[ 0 ] = y[ 4 ] = baseLine + fm.getDescent() + 1;
		y[ 1 ] = y[ 2 ] = y[ 0 ] - (iStart = fm.getHeight());
	
		if( ( paintFlags & 0x20000000 ) != 0 )
		{
			x[ 0 ] = --x[ 4 ];
			x[ 1 ] = x[ 0 ] + (iStart /= 5);
			x[ 2 ] = --x[ 3 ] + iStart;
		}
	}
	else
	{
		x[ 1 ] = x[ 0 ] = x[ 4 ] = m_r.x - 1 + (iStart + selStart) * cellSide;
		x[ 2 ] = x[ 3 ] = x[ 0 ] + (selEnd - selStart) * cellSide + 1;
		y[ 1 ] = y[ 2 ] = m_r.y;
		y[ 4 ] = y[ 3 ] = y[ 0 ] = y[ 1 ] + m_r.height;
	}

	g.fillPolygon( x, y, 5 );
}

int setCaret( String txt, FontMetrics fm )
{
	int   iLeft, iShift, iAdjust;
	if( fontStyle <= 0 )
	{
		iLeft = fm.stringWidth( txt.substring( 0, caretPos ) ) + startText( txt, fm ); 
		if( getHorizontal3D() != 0 )
			iLeft++;
		iShift = fm.stringWidth( "Wa" ) >>> 1;
		if( getAutoScroll() && ( iLeft < iShift || iLeft > (m_r.width - iShift) ) )
		{
			iShift <<= 1;
			if( (iAdjust = iLeft + 2 - m_r.width) > 0 )
			{
				iAdjust += iShift;
				if( getAlignment() == 2 && iAdjust > scrollOffset )
					iAdjust = scrollOffset;
				scrollOffset -= iAdjust;
				iLeft -= iAdjust;

			} else
				if( iAdjust < -iShift )
				{
					if( (iAdjust = 2 - iLeft) > 0 )
					{
						iAdjust += iShift;
						if( getAlignment() == 0 && scrollOffset + iAdjust > 0 )
							iAdjust = -scrollOffset;
						scrollOffset += iAdjust;
						iLeft += iAdjust;

					} else
						if( getAlignment() == 1 && scrollOffset != 0 && iAdjust < -iShift )
						{
							if( scrollOffset > iShift ) iShift = -iShift;
							else if( scrollOffset > -iShift )
								iShift = -scrollOffset;

							scrollOffset += iShift;
							iLeft += iShift;
						}
				}


		}
	}
	else
	{
		iLeft = caretPos + startText( txt, fm );
		if( !getAutoScroll() )
		{
			return iLeft * cellSide + 1;
		}
		iShift = 2;

		if( (iAdjust = iLeft - ( m_r.width/cellSide )) >= 0 )
		{
			iAdjust += iShift;
			if( getAlignment() == 2 && iAdjust > scrollOffset )
				iAdjust = scrollOffset;
			scrollOffset -= iAdjust;
			iLeft -= iAdjust;

		} else
			if( iAdjust < -iShift )
				if( (iAdjust = -iLeft) >= 0 )
				{
					iAdjust += iShift;
					if( getAlignment() == 0 && scrollOffset + iAdjust > 0 )
						iAdjust = -scrollOffset;

					scrollOffset += iAdjust;
					iLeft += iAdjust;
				} else
					if( getAlignment() == 1 && scrollOffset != 0 && iAdjust < -iShift )
					{
						if( scrollOffset > iShift )
							iShift = -iShift;
						else if( scrollOffset > -iShift )
							iShift = -scrollOffset;
						scrollOffset += iShift;
						iLeft += iShift;
					}
		iLeft *= cellSide;
		if( isCaretVertical() )
			iShift = caretWidth;
		else
		{
			iLeft += (cellSide - caretWidth) >> 1;
			iShift = caretWidth / 3;
		}
		if( (iShift = m_r.width - (iLeft + iShift)) < 0 )
			iLeft += iShift;

	}
	return( iLeft );
}

public boolean isCaretVertical() {
	return( getCaretShape() == 0 ? getInsertEditMode() : getCaretShape() == 1 );
	}

public Object getValue() { return getText(); }
public void setValue( Object o ) { setText( o == null ? "" : o.toString() ); }

static boolean isTrue( int flags, int shift ) {

	flags = (flags >> shift) & 7;
	return( (flags & 3) == 0 ? flags > 0 : (flags & 3) > 1 );
}

	public AccessibleContext getAccessibleContext()
	{
		if( accessibleContext == null )
		{
			accessibleContext = new AccessibleJPVEdit();
		}
		
		return accessibleContext;
	}

	public class AccessibleJPVEdit extends AccessibleJComponent implements AccessibleText
	{
		public AccessibleJPVEdit()
		{
			super();
		}

		public String getAccessibleName()
		{
			if( accessibleName != null )
				return accessibleName;
				
			if( (JPVEdit.this.text == null) ) {
				return super.getAccessibleName();
            }
			else
				return JPVEdit.this.text;
		}

		public AccessibleStateSet getAccessibleStateSet()
		{
			AccessibleStateSet   states = super.getAccessibleStateSet();
			
			if( JPVEdit.this.getEditable() )
				states.add( AccessibleState.EDITABLE );
			return states;
		}

		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.TEXT;
		}

		public AccessibleText getAccessibleText()
		{
			return( this );
		}

		public int getIndexAtPoint( Point p )
		{
			return JPVEdit.this.getIndexAtPoint( p.x );
		}

		public Rectangle getCharacterBounds( int index ) { return null; }
		public int getCharCount() { return JPVEdit.this.text().length(); }
		public int getCaretPosition() { return JPVEdit.this.getCaretPosition(); }
		public AttributeSet getCharacterAttribute( int i ) { return null; }
		public int getSelectionStart() { return JPVEdit.this.getSelectionStart(); }
		public int getSelectionEnd() { return JPVEdit.this.getSelectionEnd(); }
		public String getSelectedText() { return JPVEdit.this.getSelectedText(); }
		public String getAtIndex( int part, int index ) { return ind( part, index ); }
		public String getAfterIndex( int part, int index ) { return ind( part, index + 1 ); }
		public String getBeforeIndex( int part, int index ) { return ind( part, index - 1 ); }
		String ind( int part, int index )
		{
			try
			{
				return index < 0 || index >= JPVEdit.this.text().length() ? null :
						part== 1  ?
								JPVEdit.this.text().substring( index, index + 1 ) : null;
			}
			catch( Exception e ) { ; }
			return null;
		}
	}
}
