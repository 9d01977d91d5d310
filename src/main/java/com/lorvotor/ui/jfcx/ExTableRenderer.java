/*
 * Renders ExTable cells through one shared JLabel, JCheckBox or JButton chosen by setStyle, which
 * getTableCellRendererComponent reconfigures for each cell before returning it. The per-cell
 * background and flag word stored there are read back by the label's own paint, so the configuring
 * call must precede painting. Column 0 also receives the row icon and an indent taken from the top
 * byte of the table's flags. A focused cell may be framed by one of several drawn rectangle styles
 * instead of the look-and-feel focus border.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ExTableRenderer implements TableCellRenderer, Serializable
  { public final static int LABEL = 0;
    public final static int CHECKBOX = 1;
    public final static int BUTTON = 2;

    /**
     * The single component handed out for every cell; it is replaced whenever setStyle runs.
     */
    JComponent m_comp = null;
    /**
     * Optional unselected background and foreground; when null, the table's own colours are used.
     */
    Color m_clrB = null;
    Color m_clrF = null;
    /**
     * Per-cell state written by getTableCellRendererComponent and read by the label's paint:
     * m_back is the fill behind the text, and m_flags holds the indent in bits 24-31, the focus
     * marker in bit 8 and the focus style in bits 0-2.
     */
    transient Color m_back = null;
    transient int m_flags = 0;

    public ExTableRenderer( int style )
      { setStyle( style );
      }

    public JComponent getComponent() { return m_comp; }

    public void setBackground( Color color ) { m_clrB = color; }
    public Color getBackground() { return m_clrB; }

    public void setForeground( Color color ) { m_clrF = color; }
    public Color getForeground() { return m_clrF; }

    /**
     * Maps the component back to a style constant; anything that is neither a label nor a button
     * reports CHECKBOX.
     */
    public int getStyle()
      { return ( m_comp instanceof JLabel ? 0 : ( m_comp instanceof JButton ? 2 : 1 ) );
      }
    /**
     * Any value other than CHECKBOX or BUTTON creates the label, so unknown styles fall back to a
     * label.
     */
    public void setStyle( int style )
      { switch( style )
           { case CHECKBOX:
                  m_comp = new JCheckBox();
                  ((JCheckBox)m_comp).setHorizontalAlignment( JLabel.CENTER );
                  break;
             case BUTTON:
                  m_comp = new JButton();
                  break;
             default:
                  m_comp = new JLabel()
                           { public void paint( Graphics g )
                               { int inset = ( m_flags >> 24 ) & 255;
                                 if ( inset > 1 ) inset--;
                                 int width = getWidth();
                                 int height = getHeight();
                                 g.setColor( getBackground() );
                                 g.fillRect( 0, 0, width, height );
                                 width -= inset;

                                 int style = 0;
                                 if ( m_back != null )
                                   { g.setColor( m_back );
                                     g.fillRect( inset, 0, width, height );
                                     style = ( m_flags & 15 );
                                   }

                                 // Values up to 8 mean either no focus marker or focus style 0,
                                 // which is left to the look-and-feel border set when the cell is
                                 // configured.
                                 if ( style <= 8 )
                                   { super.paint( g );
                                     return;
                                   }
                                 // Styles 1 and 2 add a white PVBorder.focus over the black frame,
                                 // style 2 repeating both one pixel further in; style 3 adds a
                                 // plain white inner frame; styles 4 to 7 keep just the black
                                 // frame.
                                 style &= 7;
                                 g.setColor( Color.black );
                                 width--;
                                 height--;
                                 g.drawRect( inset, 0, width, height );
                                 if ( style < 3 )
                                   { g.setColor( Color.white );
                                     PVBorder.focus( g, inset, 0, width, height );
                                     if ( style == 2 )
                                       { g.setColor( Color.black );
                                         inset++;
                                         width -= 2;
                                         height -= 2;
                                         g.drawRect( inset, 1, width, height );
                                         g.setColor( Color.white );
                                         PVBorder.focus( g, inset, 1, width, height );
                                       }
                                   }
                                 else
                                    if ( style == 3 )
                                      { g.setColor( Color.white );
                                        inset++;
                                        g.drawRect( inset, 1, width - 2, height - 2 );
                                      }
                                 super.paint( g );
                               }
                           };
           }
        // Only the label paints its own background, so LABEL (0) leaves it non-opaque while
        // CHECKBOX and BUTTON make the component opaque.
        m_comp.setOpaque( style > 0 );
      }

    /**
     * Calls from a plain JTable, or with a negative row or column, return the component exactly as
     * last configured.
     */
    public synchronized Component getTableCellRendererComponent( JTable table, Object value, boolean selected,
                                                                 boolean focused, int row, int col )
      { if ( table instanceof ExTable && row >= 0 && col >= 0 )
           { int flags = ((ExTable)table).getFlags();
             // When none of the table flag bits in 0xcff are set, selection colouring is switched
             // off entirely.
             selected = ( ( flags & 0xcff ) == 0 ? false : selected );
             // Only column 0 keeps the indent byte; other columns paint from x = 0.
             m_flags = ( col == 0 ? flags & ~0xffffff : 0 );
             // The focused argument is replaced by the ExTable's own focus row and column, and
             // counts only while the table holds keyboard focus.
             focused = ( table.hasFocus() && row == ((ExTable)table).getFocusRow() && col == ((ExTable)table).getFocusColumn() );
             if ( focused )
                { m_flags |= ( 8 | ( flags & 7 ) );
                  // A focused cell counts as selected only if it is editable, so a focused
                  // read-only cell gets normal colours and just the focus frame.
                  selected = table.isCellEditable( row, col );
                }

             m_comp.setForeground( focused && selected ? ((ExTable)table).getFocusCellForeground() :
                                     ( selected ? table.getSelectionForeground() : ( m_clrF == null ? table.getForeground() : m_clrF ) ) );
             m_back = focused && selected ? ((ExTable)table).getFocusCellBackground() :
                      ( selected ? table.getSelectionBackground() : ( m_clrB == null ? table.getBackground() : m_clrB ) );
             // The look-and-feel focus border is used only for focus style 0, since styles 1 to 7
             // are drawn by the label's paint; the label's own background stays the unselected
             // colour because paint lays m_back over it from the indent.
             if ( m_comp instanceof JLabel )
                { m_comp.setBorder( focused && ( m_flags & 7 ) == 0 ? UIManager.getBorder( "Table.focusCellHighlightBorder" ) : null );
                  m_comp.setBackground( m_clrB == null ? table.getBackground() : m_clrB );
                  if ( value instanceof Icon )
                     { ((JLabel)m_comp).setIcon( (Icon)value );
                       ((JLabel)m_comp).setText( "" );
                     }
                  else
                     { ((JLabel)m_comp).setText( value == null ? "" : value.toString() );
                       ((JLabel)m_comp).setIcon( null );
                       // The gap makes text start at the same x whatever the icon width: an indent
                       // byte of 20 and a 16-pixel icon give a gap of 6, so text starts at 22,
                       // which is 2 + 20.
                       if ( col == 0 )
                          { Icon im = ((ExTable)table).getIconAt( row );
                            ((JLabel)m_comp).setIcon( im );
                            ((JLabel)m_comp).setIconTextGap( 2 + ( ( m_flags >> 24 ) & 255 ) - ( im == null ? 0 : im.getIconWidth() ) );
                          }
                     }
                }
             else
                { m_comp.setBackground( m_back );
                  if ( m_comp instanceof JCheckBox )
                     { selected = false;
                       // Boolean values are used directly and strings are parsed by Boolean's
                       // string constructor, which yields true only for "true" in any letter case;
                       // every other value leaves the box unchecked.
                       if ( value instanceof Boolean )
                            selected = ((Boolean)value).booleanValue();
                       else
                          if ( value instanceof String )
                               selected = new Boolean( (String)value ).booleanValue();
                       ((JCheckBox)m_comp).setSelected( selected );
                     }
                  else
                     if ( value instanceof Icon )
                        { ((JButton)m_comp).setIcon( (Icon)value );
                          ((JButton)m_comp).setText( "" );
                        }
                     else
                        { ((JButton)m_comp).setText( value == null ? "" : value.toString() );
                          ((JButton)m_comp).setIcon( null );
                        }
                }
           }
        return m_comp;
      }
  }
