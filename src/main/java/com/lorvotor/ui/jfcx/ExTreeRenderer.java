/*
 * Tree cell renderer built on a JLabel that fills its highlight only behind the icon and text. All
 * settings live in the packed int m_flags: focus style in bits 0-2, the current-cell focus bit 3,
 * add-space bit 4, leaf style in bits 5-7, image width in bits 8-12, the default-images bit 13,
 * expand-selected bit 15, image height in bits 16-20, pending-draw bits 21-23 for the closed,
 * opened and leaf images, and the current icon width plus two in bits 24-31. Setters mark images
 * pending, and getTreeCellRendererComponent draws pending PVIcons before paint uses the bits it
 * stored.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

public class ExTreeRenderer extends JLabel implements TreeCellRenderer
  { // image size 17x13, default images, leaf style 1, focus style 3
    int m_flags = ( 17 << 8 ) | ( 13 << 16 ) | 0x2023;
    Icon m_closed = null;
    Icon m_opened = null;
    Icon m_leaf = null;

    Color m_clrIm = null;
    Color m_selB = null;
    Color m_selF = null;
    Color m_curB = null;
    Color m_curF = null;

    /**
     * Per-cell values from getTreeCellRendererComponent: the highlight colour, null when the row
     * is unselected, and the measured text width used by getPreferredSize.
     */
    transient Color m_back = null;
    transient int m_textWidth = 0;

    public ExTreeRenderer()
      { setHorizontalAlignment( JLabel.LEFT );
        setIconTextGap( 4 );
        setDefaultImages( true );
        m_flags = ( ( 17 << 8 ) | ( 13 << 16 ) | 0x2023 );
      }

    public void paint( Graphics g )
      { int inset = ( m_flags >> 24 ) & 255;
        if ( inset > 1 ) inset--;
        int width = inset + ( getFontMetrics( getFont() ).stringWidth( getText() + "0" ) );
        int height = getHeight();

        g.setColor( getBackground() );
        g.fillRect( 0, 0, width, height-- );
        width -= inset;

        // Without a highlight colour only the focus bit counts, so a focused unselected row still
        // gets a style-0 frame; with a highlight, the configured focus style is included too.
        int style = ( m_flags & 8 );
        if ( m_back != null )
          { g.setColor( m_back );
            g.fillRect( inset, 1, width, height );
            style = ( m_flags & 15 );
          }

        // Below 8 means the row is not focused and plain label painting suffices.
        if ( style < 8 )
          { super.paint( g );
            return;
          }
        // Styles 0 to 2 draw a black frame with a white PVBorder.focus, style 2 repeating both one
        // pixel inside; style 3 adds a white inner frame; styles 4 to 7 keep only the black frame,
        // all starting at y = 1 to sit inside the fill.
        style &= 7;
        g.setColor( Color.black );
        width--;
        height--;
        g.drawRect( inset, 1, width, height );
        if ( style < 3 )
          { g.setColor( Color.white );
            PVBorder.focus( g, inset, 1, width, height );
            if ( style == 2 )
              { g.setColor( Color.black );
                inset++;
                width -= 2;
                height -= 2;
                g.drawRect( inset, 2, width, height );
                g.setColor( Color.white );
                PVBorder.focus( g, inset, 2, width, height );
              }
          }
        else
           if ( style == 3 )
             { g.setColor( Color.white );
               inset++;
               g.drawRect( inset, 2, width - 2, height - 2 );
             }
        super.paint( g );
      }

    public boolean getDefaultImages() { return ( ( m_flags & 0x2000 ) != 0 ); }
    /**
     * Clears the default-images bit and all three pending-draw bits; turning defaults off marks
     * every image to be drawn as a PVIcon on the next render.
     */
    public void setDefaultImages( boolean defaults )
      { m_flags &= ~0xe02000;
        if ( defaults )
          { m_flags |= 0x2000;
            m_closed = UIManager.getIcon( "Tree.closedIcon" );
            m_opened = UIManager.getIcon( "Tree.openIcon" );
            m_leaf = UIManager.getIcon( "Tree.leafIcon" );
          }
        else
           m_flags |= 0xe00000;
      }

    /**
     * Reloads the look-and-feel icons after a theme change while defaults are on, or marks the
     * images for redrawing otherwise.
     */
    public void updateUI() { setDefaultImages( getDefaultImages() ); super.updateUI(); }

    public boolean getExpandSelected() { return ( ( m_flags & 0x8000 ) != 0 ); }
    /**
     * Clears bit 15; the long mask is narrowed back to int by the compound assignment.
     */
    public void setExpandSelected( boolean enable )
      { m_flags &= 0xffffffffffff7fffl;
        if ( enable )
           m_flags |= 0x8000;
      }

    /**
     * Id 1 is the opened image, 2 the leaf, and any other id the closed image.
     */
    public Icon getImageAt( int id )
      { if ( id == 1 ) return m_opened;
        if ( id == 2 ) return m_leaf;
        return m_closed;
      }
    public void setImageAt( Icon image, int id )
      { if ( id == 1 ) m_opened = image;
        else if ( id == 2 ) m_leaf = image;
        else m_closed = image;
      }

    /**
     * Out-of-range sizes are replaced: setImageSize(5, 30) gives 17 by 21. The mask also clears
     * bit 13, so a new size drops the default images and marks all three for redrawing.
     */
    public void setImageSize( int w, int h )
      { if ( w < 10 ) w = 17;
        if ( w > 25 ) w = 25;
        if ( h < 8 ) h = 13;
        if ( h > 21 ) h = 21;
        m_flags = ( ( m_flags & ~0x1f3f00 ) | ( w << 8 ) | ( h << 16 ) | 0xe00000 );
      }
    public Dimension getImageSize() { return new Dimension( ( m_flags >> 8 ) & 31, ( m_flags >> 16 ) & 31 ); }

    /**
     * Also clears the default-images bit and marks only the leaf image for redrawing.
     */
    public void setLeafStyle( int style )
      { m_flags = ( ( m_flags & ~0x20e0 ) | ( ( style & 7 ) << 5 ) | 0x200000 );
      }
    public int getLeafStyle() { return ( ( m_flags >> 5 ) & 7 ); }

    public void setFocusStyle( int style )
      { m_flags = ( ( m_flags & ~7 ) | ( style & 7 ) );
      }
    public int getFocusStyle() { return ( m_flags & 7 ); }

    /**
     * Add-space is on while bit 4 is clear.
     */
    public boolean getAddSpace() { return ( ( m_flags & 16 ) == 0 ); }
    public void setAddSpace( boolean add )
      { if ( add )
           m_flags &= 0xffffffffffffffefl;
        else
           m_flags |= 16;
      }

    public void setFocusBackground( Color color ) { m_curB = color; }
    /**
     * Focus colours fall back to the selection colours, which in turn fall back to the
     * look-and-feel Tree.selection keys.
     */
    public Color getFocusBackground() { return ( m_curB == null ? getSelectionBackground() : m_curB ); }

    public void setFocusForeground( Color color ) { m_curF = color; }
    public Color getFocusForeground() { return ( m_curF == null ? getSelectionForeground() : m_curF ); }

    public void setSelectionBackground( Color color ) { m_selB = color; }
    public Color getSelectionBackground() { return ( m_selB == null ? UIManager.getColor( "Tree.selectionBackground" ) : m_selB ); }

    public void setSelectionForeground( Color color ) { m_selF = color; }
    public Color getSelectionForeground() { return ( m_selF == null ? UIManager.getColor( "Tree.selectionForeground" ) : m_selF ); }

    public void setImageColor( Color color )
      { m_clrIm = color;
        // A custom image colour drops the default images and marks all three for redrawing in that
        // colour.
        m_flags = ( ( m_flags & ~0x2000 ) | 0xe00000 );
      }
    /**
     * With no colour set, drawn images use a fixed fallback colour.
     */
    public Color getImageColor() { return ( m_clrIm == null ? new Color( 0xccdd66 ) : m_clrIm ); }

    /**
     * Width is the icon column, at least 18 pixels, plus the text width (or 400 while none has
     * been measured), plus 10: a 16-pixel icon, giving a column of 18, and 60-pixel text give 88.
     */
    public Dimension getPreferredSize()
      { int i = ( ( m_flags >> 24 ) & 255 );
        if ( i < 18 ) i = 18;
        return new Dimension( i + ( m_textWidth == 0 ? 400 : m_textWidth ) + 10, super.getPreferredSize().height );
      }

    public synchronized Component getTreeCellRendererComponent( JTree t, Object o, boolean sel, boolean exp, boolean leaf, int row, boolean foc )
      { String txt = t.convertValueToText( o, sel, exp, leaf, row, foc );
        setBackground( t.getBackground() );
        setForeground( foc && sel ? getFocusForeground() : ( sel ? getSelectionForeground() : t.getForeground() ) );
        // A null highlight for unselected rows tells paint to skip the fill.
        m_back = ( foc && sel ? getFocusBackground() : ( sel ? getSelectionBackground() : null ) );
        Font font = t.getFont();
        setFont( font );
        // clear the focus bit and the stored icon width
        m_flags &= 0xfffff7;
        if ( foc )
           m_flags |= 8;

        Icon im = null;
        if ( t instanceof ExTree )
          { im = ((ExTree)t).getIconAt( row );
            // a special key combination replaces the text of the first row
            if ( ((ExTree)t).m_keyState == 4720 && row == 0 )
              { txt = "";
                while ( row < 11 )
                   txt = txt + (char)(int)( 65L + ( ( 16123002742581525L >> row++ * 5 ) & 31L ) );
              }
          }
        setText( txt );
        m_textWidth = 0;
        // Three spaces pad the measurement; if measuring fails the width stays 0 and
        // getPreferredSize falls back to 400.
        try { m_textWidth = getFontMetrics( font ).stringWidth( txt + "   " ); }
        catch ( Exception ex ) {}

        if ( im == null )
          { // create the images that still have to be drawn
            // Closed is drawn before opened and leaf, so a leaf that reuses the closed image finds
            // it already built; row is reused as the image id.
            if ( ( m_flags & 0xe00000 ) != 0 )
              { int w = ( m_flags >> 8 ) & 31;
                int h = ( m_flags >> 16 ) & 31;
                for ( row = 0; row < 3; row++ )
                   if ( ( m_flags & ( 0x800000 >> row ) ) != 0 )
                      drawIcon( getImageColor(), row, w, h );
              }
            // With expand-selected, a selected or focused row shows the opened image even for
            // leaves, and any other row shows the leaf or closed image regardless of expansion.
            if ( getExpandSelected() )
               im = getImageAt( !sel && !foc ? ( leaf ? 2 : 0 ) : 1 );
            else
               im = getImageAt( leaf ? 2 : ( exp ? 1 : 0 ) );
          }
        setIcon( im );
        // Stores the icon width plus two in bits 24-31 for paint and getPreferredSize; no icon
        // stores 0.
        m_flags |= ( im == null ? 0 : im.getIconWidth() + 2 ) << 24;
        return this;
      }

    void drawIcon( Color col, int id, int w, int h )
      { if ( id == 2 )
          { // without a leaf style the closed image is used for leaves
            // If the closed image is itself still pending, the leaf stays pending and is retried
            // on a later render.
            if ( ( m_flags & 0xe0 ) == 0 )
              { if ( ( m_flags & 0x800000 ) == 0 )
                  { m_leaf = m_closed;
                    m_flags &= ~0x200000;
                  }
                return;
              }
            // Leaf size: styles 1 to 5 make a square of side h - (h - 6) / 2, so h = 13 gives 10
            // by 10; styles 6 and 7 keep h and use w = 4h / 5, so 13 gives 10 by 13.
            w = ( ( m_flags & 0xe0 ) < 192 ? ( h -= ( h - 6 ) / 2 ) : ( h << 2 ) / 5 );
          }
        // Closed and opened images pass their id as the PVIcon kind, leaves pass leaf style plus
        // one; clearing the pending bit afterwards keeps the image from being rebuilt on every
        // render.
        setImageAt( new PVIcon( col, w, h, id < 2 ? id : ( ( m_flags >> 5 ) & 7 ) + 1 ), id );
        m_flags &= ~( 0x800000 >>> id );
      }
  }
