package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.Serializable;

	/**
	 * Paints a read-only text/image combination with an optional border.
	 */
	public class PVBar implements Serializable, Cloneable {
		/**
		 * Create an empty object.
		 */
		public PVBar()
		{
		}

		/**
		 * Create a simple string+background object.
		 *@param back the color of the background.
		 *@param text the text of the item.
		 */
		public PVBar(Color back, String text)
		{
			m_back = back;
			m_text = text;
		}

		/**
		 * Create an object with background, border, text and image.
		 *@param back the color of the background.
		 *@param border the color of the border
		 *@param text the text of the item.
		 *@param image the image to paint before the text
		 *@param nBorder the border style.
		 */
		public PVBar(Color back, Color border, String text, Image image, int nBorder)
		{
			m_back = back;
			m_borderColor = border; 
			m_text = text;
			m_image = image;
			m_border = nBorder;
		}

		/**
		 * Gets the color used to paint the background of the item, or null
		 * for no background.
		 */
		public Color getBack()
		{
			return m_back;
		}

		/**
		 * Gets the color used to paint the text of the item, or null
		 * to use the component's foreground.
		 */
		public Color getFore()
		{
			return m_fore;
		}
		
		/**
		 * Gets the color for drawing the border. If not set, the background
		 * color is used.
		 * @see com.lorvotor.ui.util.PVBorder#draw
		 */
		public Color getBorderColor()
		{
			return m_borderColor;
		}

		/**
		 * Gets the color used to paint the 3D highlight of the text.
		 */
		public Color getColor3D()
		{
			return m_color3D;
		}
	
		/**
		 * The border style, or -1 when not set.
		 */
		public int getBorder()
		{
			return m_border;
		}

		public Color getXOR()
		{
			return m_xor;
		}
	
		/** 
		 * The text to paint/show.
		 */
		public String getText()
		{
			return m_text;
		}
	
		/**
		 * The font to use to paint the text.
		 */
		public Font getFont()
		{
			return m_font;
		}

		/**
		 * The image to place at the left side of the item.
		 */
		public Image getImage()
		{
			return m_image;
		}

		/**
		 * This function can be called to paint the item on a graphics context.
		 *@param g the Graphics to paint on.
		 *@param r the Rectangle to paint on.
		 *@param jc  the component used for default font and colors, may be null.
		 */
		public void paint(Graphics g, Rectangle r, Component jc)
		{
			// Nothing is painted when r is empty or only one pixel high. The caller's r is shifted
			// and shrunk below, while rc keeps the full rectangle for the border.
			if(r.width > 0 && r.height > 1) {
				Rectangle rc = new Rectangle(r);

				// m_this is transient, so a deserialized bar has it null and falls back to itself.
				if(m_this == null) {
					m_this = this;
				} // if

				// cache the border
				int nBorder = m_this.getBorder();
				// Each property is read from m_this first and from this bar when m_this leaves it
				// unset. A border of -1 in both means no border.
				if(nBorder == -1) {
					nBorder = getBorder();
					if(nBorder == -1) {
						nBorder = 0;
					} // if
				} // if
        // With a null Graphics this only shrinks r to the area inside the border, where
        // background, image and text go.
        PVBorder.draw(null, r, nBorder, null);

				Color	xColor = m_this.getXOR(), bColor = m_this.getBack();
				if(bColor == null) {
					bColor = getBack();
				} // if

				if(xColor != null) {
					g.setXORMode(xColor);
				} // if
				int nWidth = r.width;
				int nHeight = r.height;

				// The border can leave no width, and then background and image are skipped.
				if(nWidth > 0) { 
					if(bColor != null) {
						g.setColor(bColor);
						g.fillRect(r.x, r.y, nWidth, nHeight);
					} // if

					// get the proper image
					Image img = m_this.getImage();
					if(img == null) {
						img = getImage();
					} // if

					if(img != null) {
						// An unstretched image keeps its own size, clipped to r, and is centered
						// vertically. A height of 20 with a 15 pixel image gives an offset of
						// (20-15+1)/2 = 3; a stretched image gets 0.
						if(!m_stretch) {
							nWidth = img.getWidth(null);
							if(nWidth >= r.width) {
								nWidth = r.width; 
							} // if
							 
							nHeight = img.getHeight(null);
							if(nHeight > r.height) {
								nHeight = r.height; 
							} // if
						} // if

						// draw the image
						g.drawImage(img, r.x, r.y	+ ((r.height - nHeight + 1) / 2), nWidth, nHeight, null);

						// Only an unstretched image pushes the text to its right; a stretched one
						// has the text drawn over it.
						if(!m_stretch) {
							r.x += nWidth;
							r.width -= nWidth;
						} // if
					} // if
				} // if

				// XOR applies to the background, image and border, but the text is drawn in paint
				// mode.
				g.setPaintMode();
				String s = m_this.getText();
				if(s == null) {
					s = getText();
				} // if

				if(s != null) {
					 // pick the font
					Font f = m_this.getFont();
					if(f == null) {
						 f = getFont();
						 if(f == null && jc != null) {
						 	f = jc.getFont();
						 } // if
					} // if

					if(f != null) {
						g.setFont(f);
					} // if

					// keep the 3D offset
					r.y--;
					int n3D = (m_this.m_3D == 0) ? m_3D : m_this.m_3D;
					if(n3D != 0) {
						// draw the high light first
						r.x -= (n3D - 1) / 2;
						r.y -= (n3D - 1) / 2;
						Color cr = m_this.getColor3D();
						if(cr == null) {
							cr = getColor3D();
							if(cr == null) {
								cr = Color.white;
							} // if
						} // if

						g.setColor(cr);
						PVMultiLine.draw(g, s, r, 0, false, m_flags);

						r.x += n3D;
						r.y += n3D;
					} // if

					Color cr = m_this.getFore();
					if(cr == null) {
						cr = getFore();
						if(cr == null) {
							cr = (jc == null) ? Color.black : jc.getForeground();
						} // if
					} // if

					// draw the text
					g.setColor(cr);
					PVMultiLine.draw(g, s, r, 0, false, m_flags);
				} // if

				if(nBorder != 0) {
					if(xColor != null)	{
						g.setXORMode(xColor);
					} // if

					Color crBorder = m_this.getBorderColor();
					if(crBorder == null) {
						crBorder = getBorderColor();
						if(crBorder == null) {
							// The border color falls back to the background color, then to the
							// component's background, or lightGray with no component.
							crBorder = bColor;
							if(bColor == null) {
								crBorder = (jc == null) ? Color.lightGray : jc.getBackground();
							} // if
						} // if
					} // if

					// maintain the raise/sunken behavior
					PVBorder.draw(g, rc, nBorder, crBorder, m_this.m_invert);

					// Restore paint mode so later painting on g is not XORed.
					g.setPaintMode();
				} // if border
			} // if rect

			// Reset m_this so a delegate set before this call only affects this paint. The reset
			// also runs when nothing was painted.
			m_this = this;
		} // paint

		/**
		 * Returns a shallow copy, or a new empty bar if cloning fails.
		 */
		public Object clone()
		{
			try {
				// The copy shares every reference, including m_this, so its first paint reads the
				// original's properties until paint resets it.
				return super.clone();
			} catch(Exception e) {
				return new PVBar();
			} // catch
		} // clone

		/**
		 * The color of the background of the item.
		 */
		public Color m_back;						  

		/**
		 * The color of the text of the item.
		 */
		public Color m_fore;
    
		/**
		 * The color of the border of the item.
		 */
		public Color m_borderColor;
    
		/**
		 * The XOR mode color used while painting, if any.
		 */
		public Color m_xor;					  
    
		/**
		 * The	color that represent an extra 3D effect.
		 */
		public Color m_color3D;			  
	
		/**
		 * The label of the item.
		 */
		public String	m_text;		  

		/**
		 * The font to be used to paint the text.
		 */
		public Font m_font;

		/**
		 * This corresponds to the MultiLineConstants or'ed constant flags
		 * that is given to the PVMultiLine class to define the preferred 
		 * layout of the label.
		 */
		public int m_flags = 0xA000;					  

		/**
		 * Thickness of the 3D offset of the item. Negative mean reverse the direction.
		 */
		public int m_3D = 0;

		/**
		 * Passed to the border painter to invert the border look.
		 */
		public boolean m_invert = false;					  

		/**
		 * The image if any.
		 */
		public transient Image m_image;
	
		/**
		 * When <i>true</i> (the default) the image is stretched to the whole rectangle.
		 * If the value is <i>false</i> the image keeps its size, is positioned centered
		 * vertically and left aligned, and the text is placed after it.
		 */
		public boolean m_stretch = true;					  
		
		/**
		 * Any object the class can use.
		 * This can be used by example as a collection of flags.
		 */
		public Object m_o;					  

		/**
		 * The border style passed to PVBorder.draw; -1 means not set.
		 */
		public int m_border = -1;

		/**
		 * The bar whose properties are used when painting; reset to this after each paint.
		 */
		public transient PVBar m_this = this;
	} // PVBar
