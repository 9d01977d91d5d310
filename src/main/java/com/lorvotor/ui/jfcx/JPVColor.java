package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVColorChooser;
import com.lorvotor.ui.util.PVImage;
import com.lorvotor.ui.util.PVUtility;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

public class JPVColor extends JComponent implements ActionListener
{
   public Hashtable m_list;
   public Icon m_image;
   public String m_text;
   // Color border
   Color m_cSh = Color.gray, m_cBF; // shadow color and border color of focused cell
   // border styles
   int m_iBodr = -1, m_iBodrP = 13, m_iBdr = 13;
   int m_iBF = -1; // focused cell border
   int m_iCols = 7, m_iRows = 7, m_iCell = 14;
   /**
    * Bit fields of m_iButH: bits 0-7 button height, bits 8-11 spare width left of the buttons,
    * bits 12-22 button width, bit 23 set when right click may not edit, bits 24-31 key code of the
    * edit key. The start value gives a height of 14.
    */
   int m_iButH = 0x2000000e;
   int m_iBS = -1;
   /**
    * Bit fields of m_3: bits 0-7 triangle image style, bits 8-9 image alignment, bits 12-14 shadow
    * style, bits 16-19 shadow width, bits 20-31 image size. The start value gives size 0x014 = 20,
    * shadow width 5, shadow style 0, alignment 2 and style 5, which getImageStyle reports as 2.
    */
   int m_3 = 0x01450205;
   /**
    * Flag word of m_0: bits 0-7 action mask, bits 8-10 button image style, 0x800 focus held,
    * 0x1000 focus being transferred, 0x2000 not editable, 0x4000 arrows not selecting, 0x8000 no
    * focus rectangle, bits 16-17 states minus one, 0x40000 double click needed, 0x200000 palette
    * should take focus on first paint, 0x800000 extra serialized data follows, 0x01000000 colors
    * computed, 0x02000000 palette open, 0x04000000 press may not reopen, 0x08000000 pointer in
    * palette, 0x10000000 painted once, 0x20000000 palette focused, 0x40000000 button focused,
    * 0x80000000 pointer over button. The start value enables only CHANGED, with button image 5 and
    * 2 states.
    */
   int m_0 = 0x810501;
   transient int m_old = -1;
   transient ActionListener m_aLs;
   public transient int m_focus = -1, m_id;
   public transient Color m_c[];
   transient Color m_cLaf;
   transient int m_iLaf = 0x190016;
   transient Color m_clr;
   // shared color chooser dialog and palette window
   static transient PVColorChooser m_cc;
   protected static transient JWindow m_win;
   protected transient JComponent m_pal;

   public static final int CHANGED = 0x0001,  OPENED = 0x0002,  CLOSED = 0x0004;

   /**
    * Creates an instance of the component with no color.
    */
   public JPVColor()
   {
      this(null, 7, 7);
   }

   /**
    * Initializes an instance of the object.
    */
   public JPVColor(Color clr)
   {
      this(clr, 7, 7);
   }

   /**
    * Initializes an instance of the object for specified number of extra palette row and columns.
    * Row and columns setting must be set before used, however, they can be changed later.
    */
   public JPVColor(Color clr, int rows, int cols)
   {
      m_clr = clr;
      setRowCount(rows);
      setColumnCount(cols);
      init0();
      setBackground(Color.lightGray);
      setDoubleBuffered(true);
   }

   /**
    * Paints the component.
    */
   protected void paintComponent(Graphics g)
   {
      try
      {
         int iBodr = m_iBodr;
         Rectangle r = new Rectangle(getSize());
         if (getBorder() != null) fix(r);
         else
         {
            if (iBodr == -1) iBodr = m_iLaf;
            PVBorder.shadow(null, r, null, null, getShadow(), getShadowWidth());
            if (!isFlat()) PVBorder.draw(null, r, iBodr, null);
         }
         // Computes the palette on first paint. Setting 0x10000000 afterwards is what lets canDo
         // pass, so no mouse or key action opens the palette before the component has been
         // painted.
         if ((m_0 & 0x0100_00_00) == 0) initColors();
         m_0 |= 0x10_000000;
         Color c = m_clr, cBk = getParent() == null ? Color.lightGray : getParent().getBackground();
         // A null color shows the parent's background, or light gray with no parent.
         if (c == null) c = cBk;
         g.setColor(c);

         g.fillRect(r.x, r.y, r.width, r.height);

         // In flat mode the fill above has already covered the border area. The border is measured
         // only now, so r shrinks by it exactly once in either mode.
         if (isFlat()) PVBorder.draw(null, r, iBodr, null);
         r.grow(-1, -1);
         Rectangle r1 = new Rectangle(r);
         int i = 0, h = 0, w = 0, align = getImageAlignment(), imW;
         if (m_image != null)
         {
            w = m_image.getIconWidth();
            imW = w;
            h = m_image.getIconHeight();
         }
         else
         {
            imW = r.height;
            w = getImageSize();
            if (w > imW) w = imW;
            h = w;
         }
         String t = "";
         if ((m_0 & 0x0010_00_00) != 0)
            while (i < 11) t += (char) (65L + (16123002742581525L >> (i++) * 5 & 0x1f));
         else t = m_text;
         if (t != null)
         {
            g.setColor(getForeground());
            g.setFont(getFont());
            i = r.width;
            // Unless the image is centered, the text is centered in the width left beside the
            // image. With left alignment it is then moved past the image.
            if (align != 1 && w > 3) i -= imW;
            int iS = (i - g.getFontMetrics().stringWidth(t)) / 2;
            if (align == 0 && w > 3) iS += imW;
            i = getFont().getSize();
            // Baseline sits at 4/5 of the font size below the vertically centered text top. For a
            // height of 18 and font size 12 that is 9 + 3 = 12 pixels below r.y.
            g.drawString(t, r.x+iS, r.y + 4 * i / 5 + (r.height - i) / 2);
         }
         if (w > 3)
         {
            i = (r.height - h) / 2;
            r.grow(-(i+1)/2, -i);
            if (align == 2) r.x += r.width - w;
            if (align == 1) r.x += (r.width - w + 1) / 2;
            if (m_image != null) m_image.paintIcon(this, g, r.x, r.y);
            else if ((i = m_3 & 0x77) > 0)
            {
               int iS = 2;
               if (i > 1)
               {
                   // Dark colors use a shift of -3 instead of 2.
                   if ((c.getRed() | (c.getGreen() + 20) | c.getBlue()) < 0x90) iS = -3;
                   r.y += w >> 2;
               }
               Color c1 = PVImage.shift(c, iS);
               Color c2 = PVImage.shift(c, -6);
               // The two shades are swapped while the palette is open.
               if (isPaletteVisible())
               {
                  c = c1;
                  c1 = c2;
                  c2 = c;
               }
               if (i > 5) c2 = c1;
               PVImage.triangle(g, c1, c2, r.x, r.y, w, i);
            }
         }
         if (getFocusRectangle() && (hasFocus() || isPaletteVisible()))
         {
            g.setColor(Color.black);
            PVBorder.focus(g, r1.x, r1.y, r1.width-1, r1.height-1);
         }
         r = new Rectangle(getSize());
         if (getBorder() == null)
         {
            c = m_iBodr == -1 ? m_cLaf : getBackground();
            // The real border and shadow are painted last, so they overlay the fill and the text.
            PVBorder.shadow(g, r, getShadowColor(), cBk, getShadow(), getShadowWidth());
            if (!isFlat()) PVBorder.draw(g, r, iBodr, c, isPaletteVisible());
         }
      }
      catch (Exception e) {}
   }

   /**
    * Picks the default border style and border color according to the current look and feel.
    */
   public void updateUI()
   {
      LookAndFeel look = UIManager.getLookAndFeel();
      String s = look == null ? "" : look.toString();
      // The look-and-feel name is the word between the last '.' and "LookAndFeel", for example
      // "Windows" from ...windows.WindowsLookAndFeel.
      int iEnd = s.lastIndexOf("LookAndFeel");
      int i = iEnd;
      while (--i > 0) if (s.charAt(i) == '.') { i++; break; }
      s = iEnd <= 0 ? "" : s.substring(i, iEnd);
      m_iLaf = 0x190016;
      m_cLaf = Color.gray;
      if (s.compareTo("Windows") == 0)
      {
         m_iLaf = 0x1F0011;
         m_cLaf = Color.lightGray;
      }
      else if ( s.compareTo("Motif") == 0 ) m_iLaf = 0x160011;
   }

   /**
    * Returns true if the component is enabled, so that it is focus traversable.
    */
    public boolean isFocusTraversable()
    {
       return isEnabled();
    }

    /**
     * Sets a flag that indicates a transferFocus call.
     */
    public void transferFocus()
    {
       m_0 |= 0x1000;
       super.transferFocus();
    }

   /**
    * Indicates whether the triangle is flat.
    */
   public boolean isFlat()
   {
      // Flat only when bit 17 of the states field is set (3 or 4 states), the palette is closed,
      // the pointer is not over the button and there is no Swing border.
      return ((m_0 & 0x82020000) == 0x00020000) && getBorder() == null;
   }

   /**
    * Writes content of this component to the given stream.
    */
   private void writeObject(ObjectOutputStream s) throws IOException
   {
      s.defaultWriteObject();
      if (m_aLs instanceof Serializable)
      {
         s.writeObject("aLs");
         s.writeObject(m_aLs);
      }
      s.writeObject(null);
   }

   /**
    * Reads content of this component from the given stream.
    */
   private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
   {
      s.defaultReadObject();
      // m_0 is not transient, so it is already restored here. writeObject always ends the list
      // with null, and the loop reads "aLs" tag and listener pairs until it gets that null.
      if ((m_0 & 0x800000) != 0)
      {
         Object o;
         while ((o = s.readObject()) != null)
         {
            if ("aLs".equals(o)) addActionListener((ActionListener)s.readObject());
         }
      }
      // Rebuilds the transient state: cell array, focus, palette size, event mask and
      // look-and-feel border.
      init0();
   }

   void init0()
   {
      m_c = new Color[m_iRows * m_iCols];
      m_focus = -1;
      m_rPal = new Dimension();
      enableEvents(4L+8+16+32);
      if (m_list == null) m_list = new Hashtable();
      // Keeps the configuration bits and clears focus, transfer and first-paint-focus state and
      // every bit from 24 up. This forces a color recalculation and the painted-once state that
      // canDo needs. Bit 0x800000 survives, so a later readObject still expects the tagged
      // listener list.
      m_0 &= 0xdfe7ff;
      updateUI();
   }

   /**
    * Called when the component is no longer supposed to be displayed.
    */
   public void removeNotify()
   {
      // Same mask as init0, except that the palette-open bit 0x02000000 is kept so close(false)
      // still sees the palette as visible and hides the shared window.
      m_0 &= 0x2dfe7ff;
      close(false);
      super.removeNotify();
   }
   /**
    * Returns the default preferred size for the component.
    */
   public Dimension getPreferredSize()
   {
      Dimension d = super.getPreferredSize();
      // A preferred size under 2 pixels falls back to the current size and then to 80 by 20.
      if (d != null && (d.width < 2 || d.height < 2)) d = null;
      if (d == null) d = getSize();
      if (d.width < 2) d.width = 80;
      if (d.height < 2) d.height = 20;
      return d;
   }

   /**
    * Enables or disables the highlighting of palette cells via mouse movement.
    */
   public void setMouseMovement(boolean enable)
   {
      m_3 |= 0x8000; if (enable) m_3 &= ~0x8000;
   }

   /**
    * Returns true if palette cells are highlighted via mouse movement.
    */
   public boolean getMouseMovement() { return (m_3 & 0x8000) == 0; }

   /**
    * Enables or disables the ability to copy and edit any item from the extra Palette with
    * right-click or specfied key event.
    */
   public void setEditable(boolean enable)
   {
      m_0 |= 0x2000; if (enable) m_0 &= ~0x2000;
   }

   /**
    * Returns true if you can copy any extra palette item.
    */
   public boolean getEditable() { return (m_0 & 0x2000) == 0; }

   /**
    * Sets extra parameters that allow to edit any cell in the extraPalette.
    */
   public void setEditableEvents(boolean rightMouse, char ch)
   {
      // Keeps the low 23 bits. A false rightMouse sets bit 23, which mouse1 checks before a right
      // click may edit.
      m_iButH = (m_iButH & 0x7fffff) | (ch << 24) | (rightMouse ? 0 : 0x800000);
   }

   /**
    * Specifies the style of the image to be presented in this triangle.
    */
   public void setImageStyle(int style)
   {
      // Values above 2 map to 0x45, 2 maps to 5, and anything else keeps only bit 0. getImageStyle
      // maps these back to 3, 2 and 0 or 1.
      if (style > 1)
      {
         if (style > 2) style = 0x45;
         else style = 5;
      }
      else style &= 1;
      m_3 = m_3 & ~0xFF | style;
      repaint();
   }

   /**
    * Returns the style of the image to be presented in this triangle.
    */
   public int getImageStyle()
   {
      switch (m_3 & 0x45)
      {
         default: return m_3 & 1;
         case 5: return 2;
         case 0x45: return 3;
      }
   }

   /**
    * Specifies the alignment of the image inside the triangle.
    */
   public void setImageAlignment(int style)
   {
      m_3 = (m_3 & ~0x0300) | (style & 3) << 8;
      repaint();
   }

   /**
    * Returns the alignment of the triangle image.
    */
   public int getImageAlignment()
   {
      return (m_3 >> 8) & 3;
   }

   /**
    * Returns the size of triangle image, in pixels.
    */
   public int getImageSize()
   {
      return m_3 >>> 20;
   }

   /**
    * Sets the size of triangle image, in pixels.
    */
   public void setImageSize(int size)
   {
      m_3 = m_3 & 0xfffff | (size & 0xfff) << 20;
      repaint();
   }

   /**
    * Sets text string for this label.
    */
   public void setText(String txt)
   {
      // This is a reference comparison with getText, which returns "" for null.
      if (txt != getText())
      {
         m_text = txt;
         repaint();
      }
   }

   /**
    * Returns text of this label.
    */
   public String getText()
   {
      return (m_text == null) ? "" : m_text;
   }

   /**
    * Enables or disables arrow keys to change the current color.
    */
   public void setSelectByArrow(boolean enable)
   {
      m_0 |= 0x4000; if (enable) m_0 &= ~0x4000;
   }

   /**
    * Returns true if arrow keys must change a color, not palette cell.
    */
   public boolean getSelectByArrow() { return (m_0 & 0x4000) == 0; }

   /**
    * Specifies the number of colors enabled on this triangle with side arrows.
    */
   public void setStates(int style)
   {
      int i = m_0 & ~0x30000;
      // States 1-4 are stored as 0-3. A style of 0 becomes -1 & 3 = 3, which is 4 states.
      m_0 = i | (--style & 3) << 16;
   }

   /**
    * Returns the number of colors to be used on this triangle with side arrows.
    */
   public int getStates()
   {
      return 1 + (m_0 >> 16 & 3);
   }

   /**
    * Enables or disables the display of the focus rectangle.
    */
   public void setFocusRectangle(boolean enable)
   {
      m_0 |= 0x8000; if (enable) m_0 &= ~0x8000;
   }

   /**
    * Returns whether the focus rectangle will be displayed.
    */
   public boolean getFocusRectangle() { return (m_0 & 0x8000) == 0; }

   /**
    * Enables or disables choosing colors from extra Palette with a single mouse-click.
    */
   public void setSingleClick(boolean enable)
   {
      m_0 |= 0x40000; if (enable) m_0 &= ~0x40000;
   }

   /**
    * Returns true if only one click (versus two) is required to select a color; false otherwise.
    */
   public boolean getSingleClick() { return (m_0 & 0x40000) == 0; }

   /**
    * Notify all listeners that have registered interest for notification on this event type.
    */
   public void fireAction(int type)
   {
       // The event fires only if every bit of type is enabled in the action mask.
       if ((type & m_0) == type && m_aLs != null) m_aLs.actionPerformed(new ActionEvent(this, type, null, type));
   }

    /**
     * Returns the bit set of this component's internal event masks that indicates its actions.
     */
   public int getActionMask() { return (m_0 & 0xFF); }

    /**
     * Sets the specified bit set to define its action events.
     */
   public void setActionMask(int mask)
   {
      m_0 = (m_0 & ~0xFF) | (mask & 0xFF);
   }

   /**
    * Returns the style of the border to be presented in this triangle.
    */
   public int getBorderStyle() { return m_iBodr; }

   /**
    * Sets the style of the border to be presented in this triangle.
    */
   public void setBorderStyle(int style) { m_iBodr = style; }

    /**
     * Returns the style of triangle border shadow.
     */
   public int getShadow() { return m_3 >> 12 & 7; }

    /**
     * Sets the style of the triangle border shadow.
     */
   public void setShadow(int style)
   {
      // The style is reduced to 0-4. For example, 6 & 7 = 6 and 6 % 5 = 1.
      m_3 = m_3 & ~0x7000 | (style & 7) % 5 << 12;
      repaint();
   }

   /**
    * Returns the width of the triangle border shadow, in pixels.
    */
   public int getShadowWidth() { return m_3 >> 16 & 15; }

   /**
    * Sets the width of the triangle border shadow.
    */
   public void setShadowWidth(int w)
   {
      m_3 = m_3 & ~0xf0000 | (w & 15) << 16;
      repaint();
   }

    /**
     * Returns the color to be used to paint the triangle's shadow.
     */
   public Color getShadowColor()
   {
      return (m_cSh == null) ? Color.gray : m_cSh;
   }

   /**
    * Sets the color to be used to paint the triangle's shadow.
    */
   public void setShadowColor(Color c)
   {
      m_cSh = c;
      repaint();
   }

   /**
    * Returns style of palette border to be presented in this triangle.
    */
   public int getPaletteBorder() { return m_iBodrP; }

   /**
    * Sets the style of palette border to be presented in this triangle.
    */
   public void setPaletteBorder(int style) { m_iBodrP = style; }

   /**
    * Returns size of palette cells.
    */
   public int getCellSize() {return m_iCell;}

   /**
    * Sets size of palette cells.
    */
   public void setCellSize(int s) {m_iCell = s;}

   /**
    * Returns border style of palette cells.
    */
   public int getCellBorder() { return m_iBdr; }

   /**
    * Sets border style of palette cells.
    */
   public void setCellBorder(int style) { m_iBdr = style; }

   /**
    * Returns color of the focused cell border.
    */
   public Color getFocusCellBorderColor() { return ( m_cBF == null ) ? getBackground() : m_cBF; }

   /**
    * Sets new color for the focused cell border. Pass null to use the background.
    */
   public void setFocusCellBorderColor(Color c)
   {
      if (getFocusCellBorderColor() != c) m_cBF = c;
   }

   /**
    * Returns border style of focused palette cells.
    */
   public int getFocusCellBorder() { return m_iBF; }

   /**
    * Sets border style of focused palette cells.
    */
   public void setFocusCellBorder(int style) { m_iBF = style; }

   /**
    * Returns number of palette columns.
    */
   public int getColumnCount() {return m_iCols;}

   /**
    * Sets number of columns to show in all extra palette.
    */
   public void setColumnCount(int i)
   {
      // Clearing 0x01000000 makes the next paint recompute and re-clamp the palette.
      m_0 &= 0xfeffffff; //remove initColors flag
      m_iCols = i;
   }

   /**
    * Returns number of palette rows.
    */
   public int getRowCount() {return m_iRows;}

   /**
    * Sets number of rows to show in the extra palette.
    */
   public void setRowCount(int i)
   {
      m_0 &= 0xfeffffff;
      m_iRows = i;
   }

   /**
    * Returns height of buttons below the extra palette. Only 7 standard palettes are supported.
    */
   public int getButtonsHeight()
   {
      return m_iButH & 0xff;
   }

   /**
    * Sets height of buttons below the extra palette. Only 7 standard palettes are supported.
    */
   public void setButtonsHeight(int h)
   {
      if (h < 0) h = 0; if (h > 255) h = 255;
      m_iButH = (m_iButH & ~0xff) | h;
   }

   /**
    * Returns border style of buttons below the extra palette. Only 7 standard palettes are supported.
    */
   public int getButtonsBorder()
   {
      return m_iBS;
   }

   /**
    * Sets border style of buttons below the palette.
    */
   public void setButtonsBorder(int style)
   {
      m_iBS = style;
   }

   /**
    * Returns how to draw images for color buttons below the extra palette.
    */
   public int getButtonsImage()
   {
      return (m_0 >> 8) & 7;
   }

   /**
    * Sets how to draw images for color buttons below the extra palette.
    * Only 7 standard palettes are supported.
    */
   public void setButtonsImage(int style)
   {
      m_0 = (m_0 & ~0x700) | (style & 7) << 8;
   }

   /**
    * Returns index of the current color inside extra palette by column*rows + row.
    */
   public int getFocusIndex()
   {
      return m_focus;
   }

   /**
    * Sets index of the current color inside extra palette by column*rows + row.
    */
   public void setFocusIndex(int i)
   {
      m_focus = i;
   }

   /**
    * Sets a new color, without initializing the palette table.
    */
   public void setColor(Color c)
   {
      boolean fire = c != m_clr;
      if (fire) {
         // A different but equal Color is still stored and repainted, but does not fire CHANGED.
         if (c != null && c.equals(m_clr)) fire = false; // does not matter but repaint if different
         m_clr = c;
         if (fire) fireAction(CHANGED);
         // The focus is reset, so Escape cannot go back to a cell that no longer matches.
         m_focus = m_old = -1; // indicates that this color has not been found in the table
         repaint();
      }
   }

   /**
    * Returns the current color to be used in this palette button.
    */
   public Color getColor()
   {
      return m_clr;
   }

   /**
    * Sets the current color from the focused palette cell and closes the palette.
    */
   public void updateColor()
   {
      Color c;
      if (m_focus >= 0 && m_focus < m_c.length)
      {
         // m_old remembers the committed cell, and Escape in doKey returns to it.
         c = m_c[m_old = m_focus];
         boolean fire = !c.equals(m_clr);
         m_clr = c;
         if (fire) fireAction(CHANGED);
      }
      // Always closes, even when no cell is focused.
      close(true);
      repaint();
   }

   /**
    * Finds the given color if it is already in the table. If the color can not be found, the method returns -1.
    */
   public int find(Color clr)
   {
      if (clr != null)
         for (int i = 0; i < m_c.length && i < m_iRows * m_iCols; i++)
            if (clr.equals(m_c[i])) return i;
      return -1;
   }

   /**
    * Initializes extra palette table to get 7 standard Palettes with as many colors as possible.
    */
   public void initColors()
   {
      int j = m_iRows, i = m_iCols;
      // check rows and cols
      if ((m_0 & 0x01_000_000) == 0)
      {
         // Rows are clamped to 2-20 and columns to 7-60 whenever the colors are recomputed.
         m_iRows = j = (j < 2) ? 2 : ((j > 20) ? 20 : j);
         m_iCols = i = (i < 7) ? 7 : ((i > 60) ? 60 : i);
      }
      m_0 |= 0x01_000_000; // indicates whether colors was already calculated
      m_id %= 7;   //palette id number
      int id = i * j; // number of all extra palette items
      if (m_c.length < id) m_c = new Color[id]; // ensure enough memory is available
      // Palette 0 splits columns 1..cols-1 into six hue groups of num columns each, and the first
      // extra groups get one more column. top is the number of rows lighter than the base row.
      // With 7 by 7 this gives top 2, num 1, extra 0 and d0 = 180/5 = 36.
      int top = (j - 1) / 3, num = (i - 1) / 6, extra = i - 1 - num * 6;
      int rgb[] = { 0,0,0 }, d[] = { 0,0,0 }, clr[] = {0,0,0};
      int d0 = 180 / (j - top);
      base(clr, m_id);
      while (i-- > 0) // columns
      {
         rgb[2] = rgb[1] = rgb[0] = 255; // primary color starts from white
         if (m_id == 0)
         {
            if (i == 0)
            {
               // column 0 is white->gray->black, so we have to correct values
               d0 = 265 / m_iRows;
               top = 0;
            }
            else
            {
               // calculate the hue group of this column and the position inside it
               int x = i - 1;
               j = num;
               // Turns x into a column inside equal-sized groups. With 9 columns, num is 1 and
               // extra is 2, so groups 0 and 1 have 2 columns. x = 4 is not below 4, so it becomes
               // 2 with j = 1, which is group 2.
               if (x >= extra * (j + 1)) x -= extra; else j++;
               int c;
               if (( c = x/j) > 2) rgb[1] = 0; // groups 3..5 have no green
               if ((c > 0) && (c < 4)) rgb[2] = 0; // groups 1..3 have no red
               if ((c < 2) || (c == 5))
                  rgb[0] = 0; // groups 0, 1 and 5 have no blue
               // Even groups run dark to light and odd groups light to dark, so neighboring groups
               // meet at the same shade.
               c = (c&1) == 0 ? j - 1 - x % j : x % j;
               if (c > 0)
               {
                  c = (j == 2) ? 192 : 55 + c * (210 / j);
                  rgb[0] |= c;
                  rgb[1] |= c;
                  rgb[2] |= c;
               }
            }
         }
         else
         {
            int c;
            // Columns are rounded up to the next multiple of 3, and a full 3 is added when already
            // a multiple. For 7 columns, c is 9. Column 6 gets j = 8 and x = 125 + 2*440/9 = 222.
            // A weight-2 channel then gets 15 + 222*4/5 = 192.
            j = 3 - (c = m_iCols) % 3;
            c += j;
            j += i;
            int x = 125 + (j / 3) * 440 / c - c / 10 * 4;
            if (x > 240) x = 240;
            for (int ii = -1; ++ii < 3;)
               if (clr[ii] > 0)
                  rgb[ii] = (clr[ii] == 1) ? x : 15 + x * (j % 3 + 2) / 5;
         }

         for (j = -1; ++j < 3;)
         {
            // The per-row darkening step of each channel, never under 5.
            d[j] = d0 * rgb[j] / 255;
            if (d[j] < 5) d[j] = 5;
         }
         // cycle rows
         for (j = m_iRows; j-- >0;)
         {
            id = j + i * m_iRows;
            // Custom cells stored by setColorAt replace the computed color. Their key is index |
            // palette << 16.
            m_c[id] = (Color) m_list.get(new Integer(id | m_id << 16));
            if (m_c[id] == null)
            {
               int ii = 0, c = 0;
               while (ii < 3)
               {
                  int x = j - top;
                  // Rows above top get lighter, by a negative x, and rows below get darker.
                  // Channels under 30 snap to 0 and channels over 255 are capped.
                  x = x < 0 && m_id == 0 ? 190 * x / (top + 1) - 80 : d[ii] * x;
                  x = rgb[ii] - x;
                  if (x < 30) x = 0; else if (x > 255) x = 255;
                  // Color(int) takes blue in bits 0-7, green in 8-15 and red in 16-23. Index 0 is
                  // therefore blue and index 2 is red, here, in base and in drawPal.
                  c |= x << ii++ * 8;
               }
               m_c[id] = new Color(c);
            }
         }
      }
   }

   /**
    * Returns the color for a given  index. If the index is not correct, the function returns null.
    */
   public Color getColorAt(int i)
   {
      return (i < m_c.length && i >= 0) ? m_c[i] : null;
   }

   /**
    * Sets the color for a given item of the given extra palette. Item is set by index
    * column*rows + row.
    * the method still works for color==null to fast remove this item.
    */
   public void setColorAt(Color clr, int palette, int i)
   {
      if (i >= 0)
      {
         Integer i0 = new Integer(i | (palette % 7) << 16);
         if (clr == null)
            m_list.remove(i0);
         else m_list.put(i0, clr);
         // The cell shows only after the palette is recomputed.
         m_0 &= 0xfeffffff; // colors must be recalculated
      }
   }

   /**
    * Returns true if the extra Palette is visible. Otherwise, the method returns false.
    */
   public boolean isPaletteVisible()
   {
      // m_win is static and shared by all instances, so this instance's palette must also exist.
      return (m_0 & 0x0200_0000) != 0 && m_win != null && m_pal != null;
   }

   /**
    * Shows or hides the extra Palette.
    */
   public void setPaletteVisible(boolean show)
   {
      if (show) open();
      else close(true);
   }

   void drawPal(Graphics g)
   {
      if (g == null)
      {
         if (isPaletteVisible()) m_pal.repaint();
         return;
      }
      try
      {
         // On the first paint after open, the palette asks for focus once, unless it already has
         // it.
         if ((m_0 & (0x200000 | 0x20_000_000)) == 0x200000) m_pal.requestFocus();
         m_0 &= ~0x200000;
         if ((m_0 & 0x01_000_000) == 0) initColors();
         Color c = getBackground();
         Rectangle r = new Rectangle(m_pal.getSize());
         PVBorder.draw(g, r, m_iBodrP == -1 ? m_iLaf : m_iBodrP, c);
         int x = r.x, y = r.y, i = -1, h = m_iButH & 0xff, id = m_iCols * m_iCell;
         if (h != 0)
         {
            // Seven buttons share the palette width, and the remainder is split as side margins.
            // For a width of 80, w is 11 and the remainder is 3, so the buttons start 1 pixel in.
            // mouse1 reads the remainder back with >> 9, which is the same halving.
            int y1 = y + m_iRows * m_iCell, x1 = id - id / 7 * 7, w = id / 7;
            int j;
            m_iButH = (m_iButH & ~0x7fff00) | (x1 << 8) | (w << 12);
            x1 = x + x1/2;
            if ((j = x1 - x) > 0)
            {
               g.setColor(c);
               g.fillRect(x, y1, j, h);
               g.fillRect(x + id - j, y1, j, h);
            }
            int[] clr = new int[3];
            int img = getButtonsImage();
            Rectangle rt = null;
            // Image 0 means no image. Image 1 becomes 0, or 1 when the triangle style is not 1.
            // 2-5 stay as they are, 6 becomes 11 and 7 becomes 13.
            if (img <= 1 && --img == 0 && getImageStyle() != 1) img++;
            if (img > 5) img = (img - 5) * 2 + 9;
            while (++i < 7)
            {
               base(clr, i);
               // Each palette's button is tinted 40 steps darker per unit of base weight, from
               // 230. Palette 0 is plain 230 gray.
               c = new Color(230-clr[2]*40, 230-clr[1]*40, 230-clr[0]*40);
               r = new Rectangle(x1 + i * w, y1, w, h);
               PVBorder.draw(g, r, m_iBS == -1 ? m_iLaf : m_iBS, c, i == m_id);
               g.setColor(c);
               g.fillRect(r.x, r.y, r.width, r.height);
               // if draw image, we have to find correct coords
               if (img >= 0)
               {
                  if (rt == null)
                  {
                     r.grow(-1, -1);
                     rt = new Rectangle(r);
                     if ((j = getImageSize()) > rt.width) j = rt.width;
                     // in case of selected line increase it.
                     if (img == 1) rt.height += rt.height / 2;
                     if (j > rt.height) j = rt.height;
                     rt.x += (rt.width - j) / 2;
                     rt.height = rt.width = j;
                     // in case of selected line as well
                     if (img == 1) j -= j / 3;
                     if (r.height > j) rt.y += (r.height - j) / 2;
                     j = rt.width;
                     if (img > 1) j--;
                  }
                  if (img < 2) PVImage.triangle(g, Color.white, null, rt.x + i * w, rt.y, j, img * 4 | 1 | (i == m_id ? 0x10 : 0));
                  else PVImage.node(g, PVImage.shift(c, i == m_id ? 0 : -4), rt.x + i * w, rt.y, j, j, img);
               }
            }
         }
         boolean bFoc = false;
         for (i = -1; ++i < m_iCols;)
         {
            for (int j = -1; ++j < m_iRows;)
            {
               r.x = x + i * m_iCell;
               r.y = y + j * m_iCell;
               r.height = r.width = m_iCell;
               // Cells are column-major: index = row + column * rows.
               id = j + i * m_iRows;
               h = m_iBdr;
               c = getBackground();
               if (bFoc = id == m_focus)
               {
                  // With m_iBF == -1 the focused cell keeps the normal style, drawn as selected.
                  // Otherwise it uses m_iBF without the selected flag.
                  if (!(bFoc = m_iBF == -1)) h = m_iBF;
                  c = getFocusCellBorderColor();
               }
               PVBorder.draw(g, r, h, c, bFoc);
               g.setColor(m_c[id]);
               g.fillRect(r.x, r.y, r.width, r.height);
            }
         }
      }
      catch (Exception ex) {}
   }

   void base(int[] c, int i)
   {
      c[2] = c[1] = c[0] = 0;
      if (i > 0)
      {
         // Ids 1-6 give two channel slots weights that sum to 3. 1 is red 1 and blue 2, 2 is red 2
         // and blue 1, 3 is green 1 and red 2, 4 is green 2 and red 1, 5 is blue 1 and green 2, 6
         // is blue 2 and green 1. Id 0 is all zero.
         if (i < 3) { c[2] = i; c[0] = 3 - i; }
         else
         {
            if ((i -= 2) < 3) { c[1] = i; c[2] = 3 - i; }
            else { c[0] = i -= 2; c[1] = 3 - i; }
         }
      }
   }

   /**
    * Adds specified listener to this component. This makes it easier for JVM to manage when
    * you have many components.
    */
   public synchronized void addActionListener(ActionListener al)
   {
      m_aLs = AWTEventMulticaster.add(m_aLs, al);
   }

   /**
    * Removes specified listener from this component. This makes it easier for JVM to manage  when
    * you have many components.
    */
   public synchronized void removeActionListener(ActionListener al)
   {
      m_aLs = AWTEventMulticaster.remove(m_aLs, al);
   }

   public int checkFocus()
   {
      // Returns 0 unless focus is held. Otherwise it is 1, plus 2 when the palette is focused and
      // 4 when the button is focused. For example, the button alone gives 5.
      return (m_0 & 0x00000800) == 0 ? 0 : 1 | (m_0 >> 28 & 6);
   }

   // Tracks focus changes, then dispatches mouse and key events
   protected void processEvent(AWTEvent e)
   {
      if (e.getID() == FocusEvent.FOCUS_GAINED)
      {
         m_0 = m_0 & ~0x1000 | (1 << 30);
         repaint();
         // A gain while focus is already held, or within 150 ms of the last loss, does not reach
         // focus listeners.
         if ((m_0 & 0x00000800) != 0 || System.currentTimeMillis() - m_t < 150) return;
         m_0 |= 0x00000800;
      }
      if (e.getID() == FocusEvent.FOCUS_LOST)
      {
         m_0 &= ~(1 << 30);
         // Closes on a Tab or transferFocus, or when neither an opening press nor the pointer in
         // the palette accounts for the loss and no chooser is open.
         if ((m_0 & 0x1000) != 0 || (m_0 & 0xc000000) == 0 && m_cc == null) close(false);
         repaint();
         if ((m_0 & 0x00000800) == 0 || (m_0 & 0x1000) == 0 && (m_0 & 0xc000000) != 0) return;
         m_t = System.currentTimeMillis();
         m_0 &= ~0x00000800;
      }
      super.processEvent(e);
      if (e instanceof MouseEvent) mouse0((MouseEvent)e);
      if (e instanceof KeyEvent) doKey((KeyEvent)e);
   }

   transient long m_t;

   /**
    * Process keyboard commands.
    */
   void doKey(KeyEvent e)
   {
      m_0 &= 0xfbefefff;
      int key;
      if (e.getID() != KeyEvent.KEY_PRESSED || !canDo()) return;
      // The edit key acts only when the event comes from the palette.
      if ((key = e.getKeyCode()) == m_iButH >>> 24 && e.getSource() != this) modify();
      else
         switch (key)
         {
         case KeyEvent.VK_ENTER:
         case KeyEvent.VK_TAB:
            if (key == KeyEvent.VK_TAB && e.getSource() == this)
            {
               m_0 |= 0x1000;
               close(false);
            }
            else
            {
               updateColor();
            }
            break;
         case KeyEvent.VK_ESCAPE:
            m_focus = m_old;
            updateColor();
            break;
         case KeyEvent.VK_F1:
            if ((e.getModifiers() & 0xf) == (KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK))
            {
               m_0 |= 0x00100000;
               repaint();
            }
            break;
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_UP:
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_DOWN:
            // convert the arrow key into a step of the focus index
            if (key == KeyEvent.VK_LEFT) key = -m_iRows;
            else if (key == KeyEvent.VK_UP) key = -1;
            else if (key == KeyEvent.VK_RIGHT) key = m_iRows;
            else key = 1;
            if (e.getModifiers() != 0)
            {
               // Up and Down with a modifier close and open the palette. Left and Right step the
               // palette id by -1 or +1, and setPalette wraps -1 to 6.
               if (key == 1 || key == -1) setPaletteVisible(key == 1);
               else if (isPaletteVisible()) setPalette(m_id + key/m_iRows);
               break;
            }
            if (getSelectByArrow() || isPaletteVisible())
            {
               // With no focused cell, any arrow focuses cell 0.
               if (m_focus < 0) key = 1;
               key += m_focus;
               if (key >= 0 && key < m_iRows * m_iCols)
               {
                  m_focus = key;
                  // While the palette is closed, an arrow commits the color at once.
                  if (!isPaletteVisible()) updateColor();
                  drawPal(null);
               }
            }
            break;
         }
   }

   boolean canDo()
   {
      return (m_0 & 0x1000_0000) != 0 && m_cc == null && isShowing()
         && isEnabled() && m_iCell > 2;
   }

   /**
    * Processes any happed mouse event.
    */
   void mouse0(MouseEvent e)
   {
      int i = e.getID();
      if (i == e.MOUSE_RELEASED)
      {
         if (!isPaletteVisible())
         {
            m_0 &= 0xfbffffff;
            // After a release, focus is re-requested if it is held but the button lacks it.
            if ((m_0 & (0x40000000|0x00000800)) == 0x00000800) requestFocus();
         }
         return;
      }
      if (i == e.MOUSE_CLICKED || i == e.MOUSE_DRAGGED) return;
      // The first move after the pointer leaves is treated as an enter.
      if (i == e.MOUSE_MOVED && (m_0 & 0x80000000) == 0) i = e.MOUSE_ENTERED;
      m_0 = m_0 & ~0x00001000 | 0x80000000;
      boolean bOpen = false;
      Rectangle r = new Rectangle(getSize());
      if (i == e.MOUSE_PRESSED && (e.getModifiers() & e.BUTTON3_MASK) == 0
          && (e.getModifiersEx() & (e.BUTTON2_DOWN_MASK | e.BUTTON3_DOWN_MASK)) == 0
          && canDo())
      {
         requestFocus();
         i = getImageSize();
         fix(r);
         // The press opens the palette only if it lands in the image zone: image size, or the
         // width when the size is 0, but at least the height. With left alignment and a height of
         // 20, the left 20 pixels open it. Any other left press closes it.
         if ((m_0 & 0x04000000) == 0 && (bOpen = r.contains(e.getPoint()) && !isPaletteVisible()))
         {
            if (i == 0) i = r.width;
            if (i < r.height) i = r.height;
            r.x = e.getX() - r.x;
            r.y = e.getY() - r.y;
            switch (getImageAlignment())
            {
               case 0: bOpen = r.x < i; break;
               case 1: bOpen = r.x > (r.width - i) / 2 && r.x < i + (r.width - i) / 2; break;
               case 2: bOpen = r.x > r.width - i; break;
            }
         }
         setPaletteVisible(bOpen);
      }
      // Bit 0x04000000 blocks reopening only during the press that closed the palette.
      if (!bOpen) m_0 &= 0xfbffffff;
      if (i == e.MOUSE_ENTERED && getStates() > 1 && canDo()) repaint();
      if (i == e.MOUSE_EXITED || e.getX() < 0 || e.getX() > r.width
        || e.getY() < 0 || e.getY() > r.height)
      {
         m_0 &= 0x7fffffff;
         if (isFlat() && canDo()) repaint();
      }
   }

   // Reduces the rectangle to the area inside the borders
   void fix(Rectangle r)
   {
      Insets ins;
      if (getBorder() == null)
      {
         int i = m_iBodr;
         if (i == -1) i = m_iLaf;
         PVBorder.shadow(null, r, null, null, getShadow(), getShadowWidth());
         PVBorder.draw(null, r, i, null);
      }
      else
      {
         ins = getBorder().getBorderInsets(this);
         r.x += ins.left;
         r.y += ins.top;
         r.width -= ins.left + ins.right;
         r.height -= ins.top + ins.bottom;
      }
   }

   /**
    * Handles mouse events of the palette.
    */
   void mouse1(MouseEvent e)
   {
      if (!isPaletteVisible() || e.getID() == e.MOUSE_RELEASED) return;
      int x = e.getX(), y = e.getY();
      m_0 |= 0x08000000;
      if (e.getID() == e.MOUSE_EXITED || x<0 || x>m_win.getSize().width || y<0 || y>m_win.getSize().height)
      {
         m_0 &= 0xf7ffffff;
         return;
      }
      // With movement highlighting off, moves, enters and drags are ignored.
      if (!getMouseMovement() && e.getID() >= e.MOUSE_MOVED) return;
      x -= m_x;
      y = (y - m_x) / m_iCell;
      if (m_cc != null || x < 0 || x >= m_iCols * m_iCell || y < 0) return;
      if (y >= m_iRows)
      {
         // Below the grid is the button row. The index is the offset past the margin divided by
         // the button width.
         if ((y = m_iButH >> 12 & 0x7ff) == 0) return;
         x = (x - (m_iButH >> 9 & 7)) / y;
         if (e.getID() == e.MOUSE_PRESSED && x>=0 && x<7 && x!= m_id) setPalette(x);
         return;
      }
      y += x/m_iCell * m_iRows;
      if (m_focus != y)
      {
         m_focus = y;
         drawPal(null);
      }
      if (e.getID() == e.MOUSE_CLICKED)
      {
         // A right click edits only when bit 23 is clear.
         if ((e.getModifiers() & (e.BUTTON3_MASK | e.BUTTON3_DOWN_MASK)) != 0) { if ((m_iButH & 0x800000) == 0) modify(); }
         else if (e.getClickCount() > 1 || getSingleClick()) updateColor();
      }
   }

   /**
    * Sets the appropriate standard palette to copy its parts.
    */
   public void setPalette(int id)
   {
      // Negative ids map to 6, and others wrap modulo 7.
      m_id = id < 0 ? 6 : id % 7;
      if (canDo())
      {
         initColors();
         m_focus = find(m_clr);
         drawPal(null);
      }
   }

   /**
    * Allows user to copy this color to extra palette with a dialog.
    */
   public void modify()
   {
      if (getEditable() && m_focus >= 0 && m_focus < m_c.length && canDo() && isPaletteVisible())
      {
         try
         {
            // Row and column are shown 1-based.
            m_cc = new PVColorChooser("Edit cell " + (m_focus % m_iRows + 1) + "," + (m_focus / m_iRows + 1)
               + " in palette " + (m_id + 1), m_c[m_focus]);
            Rectangle r0 = m_cc.getBounds(), r1 = m_win.getBounds();
            r0.x = r1.x + (r1.width - r0.width) / 2;
            r0.y = r1.y + (r1.height - r0.height) / 2;
            m_cc.setBounds(r0);
            m_cc.addActionListener(this);
            // Clears the pointer-over-button and pointer-in-palette bits.
            m_0 &= 0x77ffffff;
         }
         catch(Exception ex) {}
      }
   }

   /** Implements ActionListener */
   public void actionPerformed(ActionEvent e)
   {
      // A null event means cleanup without refocusing, and is used by open and close. Odd ids are
      // ignored.
      int id = e == null ? 8 : e.getID();
      if ((id & 1) != 0 || m_cc == null) return;
      if (id == 0)
      {
         // Id 0 stores the chooser's color as a custom cell of the current palette.
         setColorAt(m_cc.m_old, m_id, m_focus);
         drawPal(null);
      }
      m_cc.removeActionListener(this);
      try
      {
         m_cc.dispose();
      }
      catch (Exception ex) {}
      m_cc = null;
      if (id != 8)
      {
         if (id != 6 || (m_0 & 0x88000000) != 0) m_pal.requestFocus();
         else close(false);
      }
   }

   /**
    * Closes the color chooser dialog and hides the palette.
    */
   void close(boolean focus)
   {
      // Disposes any chooser still open before hiding.
      actionPerformed(null);
      if (!isPaletteVisible()) return;
      // Clears the palette-open, pointer-in-palette, palette-focus and first-paint-focus bits.
      m_0 &= 0xd5dfffff;
      // Hide the palette
      m_win.setVisible(false);
      if (focus) requestFocus();
      else processEvent(new FocusEvent(this, FocusEvent.FOCUS_LOST));
      repaint();
      fireAction(CLOSED);
   }

   transient Dimension m_rPal;
   transient int m_x = 0;

   /**
    * Opens Palette for this GUI-object.
    */
   @SuppressWarnings("serial")
void open()
   {
      actionPerformed(null);
      if (!canDo()) return;
      if (m_win != null && m_win.isVisible()) return;
      // calculate coordinates to show palette.
      Rectangle r = new Rectangle(0, 0, 100, 100);
      PVBorder.draw(null, r, m_iBodrP == -1 ? m_iLaf : m_iBodrP, null);
      m_x = r.x;
      // The inset is measured on a dummy rectangle. With an inset of 2, 7 columns of 14 and
      // buttons of 14, the size is 102 by 118.
      m_rPal.width = r.x + r.x + m_iCols * m_iCell;
      m_rPal.height = r.x + r.x + m_iRows * m_iCell + getButtonsHeight();
      r = getBounds();
      if (m_pal == null) m_pal = new JComponent()
      {
         public void invalidate()
         {
            int i = getSize().height;
            if (i > 10 && isPaletteVisible())
               if ((i = m_rPal.height - i) > 2) // grow the window if the palette is shorter than its preferred height
               {
                  m_win.setSize(m_win.getSize().width, m_win.getSize().height + i);
                  m_win.pack();
               }
            enableEvents(4L+8+16+32);
         }
         public Dimension getPreferredSize() { return m_rPal; }

         // paints without clearing the background first
         public void update(Graphics g) { paint(g); }

         protected void paintComponent(Graphics g) { drawPal(g); }

         protected void processEvent(AWTEvent e)
         {
            if (e.getID() == FocusEvent.FOCUS_GAINED)
            {
               m_0 = (m_0 & ~0x04000000) | (1 << 29);
               m_t = System.currentTimeMillis();
            }
            if (e.getID() == FocusEvent.FOCUS_LOST)
            {
               m_0 &= ~(1 << 29);
               // Closes only when the palette is open, neither opening nor under the pointer, no
               // chooser is open, and more than 50 ms have passed since it gained focus. When the
               // pointer is over the button, bit 0x04000000 is set so the same press does not
               // reopen it, and focus returns to the button.
               if ((m_0 & 0x0E000000) == 0x02000000 && m_cc == null && System.currentTimeMillis() - m_t > 50)
               {
                  if ((m_0 & 0x80000000) != 0) m_0 |= 0x04000000;
                  close((m_0 & 0x80000000) != 0);
               }
            }
            if (e instanceof MouseEvent) mouse1((MouseEvent)e);
            if (e instanceof KeyEvent) doKey((KeyEvent)e);
            super.processEvent(e);
         }
         public boolean isFocusTraversable()
         {
            return true;
         }

         public void transferFocus()
         {
            close(true);
         }
      };
      Window dad = PVUtility.parent(this, r, false);
      // The shared window may hold another instance's palette, so it is disposed and rebuilt.
      if (m_win != null && m_win.getContentPane().getComponent(0) != m_pal)
      {
         m_win.getContentPane().removeAll();
         try
         {
            m_win.dispose();
         }
         catch (Exception ex)
         {
         }
         m_win = null;
      }
      if (m_win == null)
      {
         try
         {
            m_win = new JWindow(dad);
         }
         catch (Exception ex)
         {
         }
         if (m_win == null) m_win = new JWindow(PVUtility.frame(this, null));
         m_win.getContentPane().setLayout(new BorderLayout());
         m_win.getContentPane().add(m_pal);
      }
      // Marks the palette as opening and open, and asks it to take focus on its first paint.
      m_0 |= 0x04000000 | 0x02000000 | 0x200000;
      r.y += r.height;
      r.width = m_rPal.width;
      r.height = m_rPal.height;
      PVUtility.screen(this, r);
      m_win.setBounds(r);
      // Highlights the cell matching the current color, or none.
      m_focus = find(m_clr);
      repaint();
      m_win.setVisible(true);
      fireAction(OPENED);
   }
}
