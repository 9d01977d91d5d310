/*
 * Helpers for AWT windows: finding the window that holds a component while moving a rectangle into
 * that window's coordinates, keeping a rectangle on screen, and setting a background color over a
 * component tree.
 */
package com.lorvotor.ui.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

public class PVUtility
{
	public static final Frame frame( Component comp, Rectangle r ) 
	{
		Window window = parent(comp, r, true);
		return window instanceof Frame ? (Frame)window : null;
	}
	
	public static final Window parent( Component comp, Rectangle r, boolean mustBeFrame ) 
	{
		return parent( comp, r, new Point(), mustBeFrame );
	}

	/**
	 * Walks up from comp's parent until a Frame; up to the first Window each ancestor's position
	 * is added to r, with an Applet adding its screen location. state.x becomes 2 on meeting a
	 * Dialog and state.y 2 on meeting an Applet. Returns the last Window seen when mustBeFrame is
	 * set, otherwise the first Dialog, the Frame reached, or null.
	 */
	public static final Window parent( Component comp, Rectangle r, Point state, boolean mustBeFrame ) 
	{
		boolean found = false;
		Window window = null;

		while( comp instanceof Frame == false && (comp = comp.getParent()) != null ) 
		{
			if( !found && r != null ) 
			{
				if( comp instanceof Applet ) 
				{
					Point pt = comp.getLocationOnScreen();
					r.x += pt.x;
					r.y += pt.y;
					state.y = 2;
				} else 
				{
					r.x += comp.getBounds().x;
					r.y += comp.getBounds().y;
				}
			}
			if( found = (comp instanceof Window) == true ) 
			{
				window = (Window)comp;
				if( comp instanceof Dialog ) 
				{
					state.x = 2;
					if( !mustBeFrame )
						break;
				}
			}
		}

		return mustBeFrame ? window : (Window)comp;
	}

	/**
	 * Keeps rect on screen with a 30-pixel bottom margin: past the bottom it moves above comp by
	 * comp's height plus its own, then is clamped. Screen height 768, rect.y 700, height 100 and
	 * comp 20 tall give y 580.
	 */
	public static final void screen( Component comp, Rectangle rect )
	{
		Dimension dimension = comp.getToolkit().getScreenSize();
		if( rect.y + rect.height + 30 > dimension.height )
			rect.y -= comp.getSize().height + rect.height;

		if( rect.y > ( dimension.height -= rect.height + 30 ) )
			rect.y = dimension.height;

		if( rect.y < 0 )
			rect.y = 0;

		// Horizontal clamping is skipped when rect.x is at or past the right edge, or comp's width
		// from rect.x ends at or before x 1.
		if( rect.x + comp.getSize().width <= 1 || rect.x >= dimension.width )
			return;

		if( rect.x > ( dimension.width -= rect.width ) )
			rect.x = dimension.width;

		if( rect.x < 0 )
			rect.x = 0;
	}

	/**
	 * Sets the color on the component and recursively on every component inside it, last child
	 * first.
	 */
	public static final void setBackground( Component component, Color color ) 
	{
		component.setBackground( color );

		int i = component instanceof Container ? ((Container)component).getComponentCount() : 0;
		
		while( i-- > 0 )
			setBackground( ((Container)component).getComponent(i), color );
	}

}
