package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * A scroll pane with a border, a shadow and the ability to set
 * gaps between it and adjacent areas.
 */
public class PVPanel extends JScrollPane
{
	/**
	 * Border color, shadow color and border style.
	 */
	protected Color m_clrB;
	protected Color m_clrS = Color.gray;
	/**
	 * -1 paints the Swing Border, 0 paints none, and other values go to PVBorder.draw.
	 */
	protected int m_iBodr = -1;
	
	/**
	 * Private data member that stores panel's attributes.
	 */
	int m_flags = (5<<3);
	
	/**
	 * Public user object.
	 */
	public Object m_image;

	/**
	 * Constructor that creates a new PVPanel.
	 */
	public PVPanel()				
	{
		this(null);
	}

	/**
	 * Constructor that creates a new PVPanel with the given scroll area as a view.
	 */
	public PVPanel(Component comp)				
	{
		super(comp);
	}

	/**
	 * This method causes the preferred size of the panel to be set to
	 * the specified dimensions; null clears it.
	 */
	public void setPreferredSize(Dimension sz)
	{
		// Bit 30 records an explicit preferred size; 0xbfffffff clears only that bit.
		m_flags |= 0x40000000;
		if (sz == null) m_flags &= 0xbfffffff;
		super.setPreferredSize(sz);
	}

	/**
	 * Returns the preferred size if one was set, otherwise the current size; 
	 * dimensions below 2 are replaced by 200.
	 */
	public Dimension getPreferredSize()
	{
		// Without an explicit size the current size is used. Before the first layout that is 0 by
		// 0, which is reported as 200 by 200.
		Dimension sz = new Dimension(0 == (m_flags&0x40000000)
			? getSize() : super.getPreferredSize());
		if (sz.width < 2) sz.width = 200;
		if (sz.height < 2) sz.height = 200;
		return sz;
	}

	/**
	 * Adjust client area of panel for borders and shadows.
	 */
	public void adjustRect(Rectangle r)
	{
		adjustRect(r, true);
	}
	public void adjustRect(Rectangle r, boolean bGaps)
	{
		// Get the rectangle inside of the border...
		int iS = getShadow();
		// These are the same shrinking steps paintBorder takes, run without a Graphics, so layout
		// and painting agree on the client area.
		PVBorder.shadow(null, r, null, null, iS, getShadowWidth());
		int iWd = getBorderStyle();
		if (iWd == -1)
		{
			Border border = getBorder();
			if (border != null)
			{
				// Only the left inset is read, and it is applied to all four sides.
				iWd = border.getBorderInsets(this).left;
				r.x += iWd;
				r.y += iWd;
				r.width -= (2*iWd);
				r.height -= (2*iWd);
			}
		}
		else if (iWd != 0)
			PVBorder.draw(null, r, iWd, null);

		// Gaps...
		if (bGaps)
		{
			// Sides are 0 top, 1 left, 2 bottom, 3 right, as in Insets. Bottom and right gaps only
			// reduce the size.
			iS = getGap(0);
			r.y += iS;
			r.height -= iS;
			iS = getGap(1);
			r.x += iS;
			r.width -= iS;
			iS = getGap(2);
			r.height -= iS;
			iS = getGap(3);
			r.width -= iS;
		}
	}

	/**
	 * This method is used to get the insets of this JPanelcontainer.
	 */
	public Insets getInsets()
	{
		Rectangle rCell = new Rectangle(getSize());
		// Insets are the full size minus the adjusted rectangle. A 100 by 80 panel adjusted to
		// (5,5,85,65) gives top 5, left 5, bottom 10 and right 10, and the scroll pane places its
		// viewport inside them.
		Insets ins = new Insets(0,0,rCell.height,rCell.width);
		adjustRect(rCell, true);
		ins.right -= (rCell.x + rCell.width);
		ins.bottom -= (rCell.y + rCell.height);
		ins.top = rCell.y;
		ins.left = rCell.x;
		return ins;
	}

	/**
	 * Accessor method to the gaps between the client area of the panel and the 
	 * scrollable area.
	 */
	public void setGaps(Insets ins)
	{
		// Flag bits: 0-2 shadow, 3-7 shadow width (default 5), 8-13 top, 14-19 left, 20-25 bottom
		// and 26-29 right gap, 30 preferred size set. Gaps run 0-63 and the right one 0-15; larger
		// values wrap, so a top gap of 70 is stored as 6.
		m_flags = (m_flags&0xc00000ff);
		if (ins != null)
			m_flags |= (ins.top&0x3f)<<8|(ins.left&0x3f)<<14|(ins.bottom&0x3f)<<20|(ins.right&0xf)<<26;
		doLayout();
	}
	/**
	 * Returns the gaps between the client area of the panel and the 
	 * scrollable area.
	 */
	public Insets getGaps()
	{
		return new Insets(getGap(0), getGap(1), getGap(2), getGap(3));
	}
	public int getGap(int iSide)
	{
		return (m_flags>>(8+iSide*6))&((iSide == 3) ? 0xF : 0x3F);
	}

	/**
	 * This method is used to call the Object's UIManager funcionality.
	 */
	public void updateUI()
	{
		// Enabling events delivers mouse events to this component even with no listeners. A null
		// background makes it follow the parent's background.
		super.updateUI();

		// Receive mouse and mouse motion events...
		enableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);

		// Some properties can be set to default to UI values...
		setBackground(null);
	}

	/**
	 * Paints the shadow, the border and any gaps.
	 */
	protected void paintBorder(Graphics g)
	{
		// Any exception ends painting silently and leaves the later parts undrawn.
		try
		{
			// Get the rectangle...
			Rectangle rCell = new Rectangle(getSize());
			int iS = getShadow();
			// The shadow blends into the parent's background, or into light gray while unparented.
			PVBorder.shadow(g, rCell, getShadowColor(), 	getParent() == null ? 
				Color.lightGray : getParent().getBackground(), iS, getShadowWidth());

			// Put the border inside the shadow...
			iS = getBorderStyle();
			if (iS == -1)
			{
				Border border = getBorder();
				if (border != null)
				{
					border.paintBorder(this, g, rCell.x, rCell.y, rCell.width, rCell.height);
					iS = border.getBorderInsets(this).left;
					rCell.x += iS;
					rCell.y += iS;
					rCell.height -= (2*iS);
					rCell.width -= (2*iS);
				}
			}
			else if (iS != 0)
				PVBorder.draw(g, rCell, iS, getBorderColor());

			// Any gaps?
			if ((iS = getGap(0)) > 0)
			{
				paintGap(g, 0, rCell.x, rCell.y, rCell.width, iS);
				rCell.y += iS;
				rCell.height -= iS;
			}
			if ((iS = getGap(1)) > 0)
			{
				paintGap(g, 1, rCell.x, rCell.y, iS, rCell.height);
				rCell.x += iS;
				rCell.width -= iS;
			}
			if ((iS = getGap(2)) > 0)
			{
				// Height shrinks first so the bottom gap is painted along the new bottom edge.
				rCell.height -= iS;
				paintGap(g, 2, rCell.x, rCell.y + rCell.height, rCell.width, iS);
			}
			if ((iS = getGap(3)) > 0)
				paintGap(g, 3, rCell.x + rCell.width - iS, rCell.y, iS, rCell.height);
		}
		catch (Exception ignored){}
	}

	protected void paintGap(Graphics g, int iSide, int x, int y, int cx, int cy)
	{
		if (isOpaque())
		{
			try
			{
				// Gaps take the view's background; with no view the exception is swallowed and
				// nothing is filled.
				g.setColor(getViewport().getView().getBackground());
				g.fillRect(x, y, cx, cy);
			}
			catch (Exception ignored){}
		}
	}
	
	/*
	 * Accessor methods for the data members.
	 */
	public int getBorderStyle()
	{
		return m_iBodr;		
	}
	public void setBorderStyle(int iB)
	{
		m_iBodr = iB;
		doLayout();
	}	
	public int getShadow()
	{
		return (m_flags&7);
	}	
	public void setShadow(int iB)
	{
		// Only 3 bits are kept, so the shadow runs 0-7.
		m_flags = (m_flags&(~7))|(iB&7);
		doLayout();
	}
	public int getShadowWidth()
	{
		return (m_flags>>3)&0x1f;		
	}	
	public void setShadowWidth(int iS)
	{
		// Only 5 bits are kept, so the width runs 0-31.
		m_flags = (m_flags&(~0xf8))|((iS&0x1f)<<3);
		doLayout();
	}
	public Color getBorderColor()
	{
		// Without its own color the border uses the panel's background.
		return (m_clrB == null) ? getBackground() : m_clrB;
	}	
	public void setBorderColor(Color clr)
	{
		m_clrB = clr;
		repaint();		
	}	
	public Color getShadowColor()
	{
		return (m_clrS == null) ? Color.gray : m_clrS;		
	}	
	public void setShadowColor(Color c)
	{
		m_clrS = c;
		repaint();		
	}
}
