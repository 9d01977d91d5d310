/*
 * JTree that supplies per-row icons from ExNode paths and records the last key press for
 * ExTreeRenderer.
 */
package com.lorvotor.ui.jfcx;

import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

public class ExTree extends JTree
  { int m_keyState = 0;
    ExTree( TreeModel model ) { super( model ); }

    /**
     * Any failure, such as a missing path or a non-ExNode last element, yields null.
     */
    public Icon getIconAt( int row )
     { try { Object[] path = getPathForRow( row ).getPath();
             return ((ExNode)path[ path.length - 1 ]).getTreeImage();
           } catch ( Exception ex )
              { return null;
              }
    }

    protected void processKeyEvent( KeyEvent e )
      { super.processKeyEvent( e );
        // Stores key code plus modifiers shifted nine bits; one value triggers a repaint.
        if ( ( m_keyState = ( e.getKeyCode() | ( e.getModifiers() << 9 ) ) ) == 4720 )
           repaint();
      }

  }
