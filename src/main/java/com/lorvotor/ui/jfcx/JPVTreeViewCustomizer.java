/*
 * Builds a bean customizer panel for a JPVTreeView. setObject reads the target's current
 * properties into sixteen check boxes, twelve combo boxes and eleven color buttons placed at fixed
 * coordinates. User changes arrive through itemStateChanged or actionPerformed and go to doItem or
 * doButt, which call the matching target setter, repaint the target and fire a property change to
 * listeners registered on m_sup. check enables or disables dependent controls from the target's
 * current state, both at the end of setup and after changes that affect them. The m_ok flag keeps
 * the handlers idle while setObject fills the controls, so the initial selections are not written
 * back to the target.
 */
package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

//-------------------------------------------------------------------
public class JPVTreeViewCustomizer extends JComponent
 implements Customizer, ItemListener, ActionListener
 // ----------------------------------------------------
 // VARS
 // ----------------------------------------------------
{
 /**
  * Owns the listener list; doItem and doButt fire through it and the add/remove methods below
  * register on it.
  */
 protected PropertyChangeSupport m_sup;
 /**
  * Bound once by setObject and never replaced; every handler reads and writes this bean.
  */
 protected JPVTreeView m_targ;
 protected JCheckBox[] m_c;
 /**
  * Twelve combo boxes; each selected index maps to a target value through an offset set up in
  * setObject and undone in doItem.
  */
 protected JComboBox[] m_k;
 protected JButton[] m_b;
 /**
  * Shared background for the panel, its labels and its check boxes, and for the frames drawn in
  * paintComponent.
  */
 protected Color m_col = new Color(0xffd2d0ca);
 /**
  * False while setObject builds and preselects the controls, so the listener callbacks ignore the
  * events those calls raise.
  */
 protected boolean m_ok = false;
 /**
  * Set only when a non-null focus border color is picked in doButt and cleared when LookAndFeel is
  * on; it decides whether the Full check box can be used.
  */
 private boolean m_full = false;
 // ----------------------------------------------------
 // CONS
 // ----------------------------------------------------
 public JPVTreeViewCustomizer()
 // ----------------------------------------------------
  {
   m_sup = new PropertyChangeSupport(this);
   // With no layout manager, every child must get explicit bounds in setObject; the fixed size
   // covers those coordinates.
   setLayout(null);
   setSize(297, 435);
   setPreferredSize(new Dimension(297,435));
   setOpaque(true);
   setBackground(m_col);
  }
 // ----------------------------------------------------
 // INTERFACE : Customizer
 // ----------------------------------------------------
 public void setObject(Object bean)
 // ----------------------------------------------------
  {
   // Only the first bean is used; a later call leaves the panel as it is.
   if (m_targ != null)
    return;
   m_ok = false;
   m_targ = (JPVTreeView)bean;

   //create
   Font font = new Font("SansSerif", Font.PLAIN, 11);
   JLabel[] lab = new JLabel[13];
   lab[0] = new JLabel(" Border");
   lab[1] = new JLabel("Style");
   lab[2] = new JLabel(" Width Factor");
   lab[3] = new JLabel(" Shadow");
   lab[4] = new JLabel("Position");
   lab[5] = new JLabel(" Width");
   lab[6] = new JLabel("Row Height:");
   lab[7] = new JLabel("Indents of Child Nodes");
   lab[8] = new JLabel(" Focus Cell");
   lab[9] = new JLabel("Border Style");
   lab[10] = new JLabel(" Image Size");
   lab[11] = new JLabel("Leaf Style");
   lab[12] = new JLabel(" Plus Minus Images");
   m_c = new JCheckBox[16];
   m_c[0] = new JCheckBox("RootHandles", m_targ.getShowsRootHandles());
   m_c[1] = new JCheckBox("RootVisible", m_targ.isRootVisible());
   m_c[2] = new JCheckBox("KeepMetalUI", m_targ.getKeepMetalUI());
   m_c[3] = new JCheckBox("HideImages", m_targ.getHideImages());
   m_c[4] = new JCheckBox("ExpandSelected", m_targ.getExpandSelected());
   m_c[5] = new JCheckBox("SelectedImages", m_targ.getSelectedImages());
   m_c[6] = new JCheckBox("InsertKey", m_targ.getEnableInsertKey());
   m_c[7] = new JCheckBox("DeleteKey", m_targ.getEnableDeleteKey());
   m_c[8] = new JCheckBox("Drag", m_targ.getEnableDrag());
   m_c[9] = new JCheckBox("Drop", m_targ.getEnableDrop());
   m_c[10] = new JCheckBox("Editable", m_targ.isEditable());
   m_c[11] = new JCheckBox("DemoNodes", m_targ.isDemoNodes());
   m_c[12] = new JCheckBox("LookAndFeel", m_targ.getLAF());
   m_c[13] = new JCheckBox("LookAndFeel Images", m_targ.getLAF_Images());
   m_c[14] = new JCheckBox("Full", m_targ.getFocusBorderFull());
   m_c[15] = new JCheckBox("Opaque", m_targ.isOpaque());
   // Combo slots 0 to 11 are created inside the label loop below, one for each of the first twelve
   // labels.
   m_k = new JComboBox[12];

   int i;

   // ----------------------------------------------------
   // LABELS AND COMBOS
   // ----------------------------------------------------
   for (i = 0; i < 13; i++)
   {
    add(lab[i]);
    lab[i].setFont(font);
    lab[i].setBackground(m_col);
    lab[i].setForeground(Color.black);
    lab[i].setOpaque(true);
    if (i <= 11)
    {
     m_k[i] = new JComboBox();
     // Popups open as heavyweight windows instead of lightweight components painted inside this
     // panel.
     m_k[i].setLightWeightPopupEnabled(false);
     add(m_k[i]);
     m_k[i].addItemListener(this);
     m_k[i].setFont(font);
    }
   }
   // ----------------------------------------------------
   // CHECKS
   // ----------------------------------------------------
   for (i = 0; i < 16; i++)
   {
    m_c[i].addItemListener(this);
    m_c[i].setFont(font);
    m_c[i].setMargin(new Insets(0,0,0,0));
    m_c[i].setBackground(m_col);
    add(m_c[i]);
    // Boxes 0 to 5 stack 16 pixels apart at x 140; i&4 widens boxes 4 and 5 to 170. Boxes 6 to 9
    // form a two-by-two grid: for example i=8 gives x 140+1*92=232 and y 391, and i=9 gives x 232
    // and y 407.
    if (i < 6)
     m_c[i].setBounds(140, 292+i*16, 90+(i&4)*20, 16);
    else
    if (i < 10)
     m_c[i].setBounds(140+(i-6)/2*92, 391+(i&1)*16, 70, 16);
   }
   // ----------------------------------------------------
   m_c[10].setBounds(232, 290, 70, 16);
   m_c[15].setBounds(232, 306, 70, 16);
   // Item order defines the encoding: index 0 is the Swing border (style -1), index 1 is style 0,
   // and each later index is its style plus one, 82 items in all.
   m_k[0].addItem("Swing");
   m_k[0].addItem("None");
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Plain "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Raised "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Sunken "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Outdent "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Indent "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Picture "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Raised++ "+i);
   for (i = 1; i < 11; i++)
    m_k[0].addItem("Sunken++ "+i);

   int m, n;
   // The low byte of the style is the border kind and bits 8 to 10 the multiplicity. For example
   // 0x203 gives m=4, selecting "Plain 3", and multiplicity index 2, "Triple"; -1 or a low byte
   // above 80 falls back to index 0.
   if ((n = m_targ.getBorderStyle()) == -1)
    m = n = 0;
   else
   if ((m = n & 0xff) > 80)
    m = n = 0;
   else
    m++;

   m_k[0].setSelectedIndex(m);
   if (m == 0)
    m_k[1].setEnabled(false);
   m_k[1].addItem("Single");
   m_k[1].addItem("Double");
   m_k[1].addItem("Triple");
   m_k[1].addItem("4 Times");
   m_k[1].addItem("5 Times");
   m_k[1].addItem("6 Times");
   m_k[1].addItem("7 Times");
   // Shift binds tighter than the mask, so this takes bits 8 to 10 of the style, a value 0 to 6
   // matching the seven items here.
   m_k[1].setSelectedIndex(n >>> 8 & 0x07);

   m_k[2].addItem("None");
   m_k[2].addItem("Right-Bottom");
   m_k[2].addItem("Left-Bottom");
   m_k[2].addItem("Left-Top");
   m_k[2].addItem("Right-Top");
   // Like the other unclamped selections here, this needs the target value to lie inside the list,
   // or setSelectedIndex throws IllegalArgumentException.
   m_k[2].setSelectedIndex(m_targ.getShadow());

   for (i = 0; i < 32; i++)
    m_k[3].addItem(String.valueOf(i));
   m_k[3].setSelectedIndex(m_targ.getShadowWidth());

   for (i = 4; i < 61; i++)
    m_k[4].addItem(String.valueOf(i));
   // Clamped to 4..60 so the index stays inside the 57 items; a height of 20 selects index 16.
   if ((m = m_targ.getRowHeight()) > 60)
    m = 60;
   if (m < 4)
    m = 4;
   m_k[4].setSelectedIndex(m-4);

   m_k[5].addItem("Default");
   for (i = 0; i < 15; i++)
    m_k[5].addItem(String.valueOf(i));
   // "Default" at index 0 stands for -1, so each value v sits at index v+1; doItem reverses it
   // with --j.
   m_k[5].setSelectedIndex(m_targ.getLeftChildIndent()+1);

   m_k[6].addItem("Default");
   for (i = 0; i < 31; i++)
    m_k[6].addItem(String.valueOf(i));
   m_k[6].setSelectedIndex(m_targ.getRightChildIndent()+1);

   m_k[7].addItem("None");
   m_k[7].addItem("Simple");
   m_k[7].addItem("Dots");
   m_k[7].addItem("Double");
   m_k[7].addItem("Black/BorderColor");
   m_k[7].addItem("BorderColor/White");
   m_k[7].setSelectedIndex(m_targ.getFocusBorder());

   for (i = 10; i < 42; i++)
    m_k[8].addItem(String.valueOf(i));
   // The width list starts at 10 and the height list at 8, so each index is the size minus that
   // base; a 16 by 16 image selects width index 6 and height index 8.
   m_k[8].setSelectedIndex(m_targ.getImageSize().width-10);

   for (i = 8; i < 24; i++)
    m_k[9].addItem(String.valueOf(i));
   m_k[9].setSelectedIndex(m_targ.getImageSize().height-8);

   m_k[10].addItem("Collapsed");
   m_k[10].addItem("Circle");
   m_k[10].addItem("Ball");
   m_k[10].addItem("Square");
   m_k[10].addItem("Diamond");
   m_k[10].addItem("Star");
   m_k[10].addItem("Big Star");
   m_k[10].addItem("White File");
   m_k[10].addItem("White File + Lines");
   m_k[10].addItem("File");
   m_k[10].addItem("File + Lines");
   m_k[10].addItem("Thin White File");
   m_k[10].addItem("Thin White File + Lines");
   m_k[10].addItem("Thin File");
   m_k[10].addItem("Thin File + Lines");
   m_k[10].addItem("Rectangles");
   m_k[10].setSelectedIndex(m_targ.getLeafStyle());

   m_k[11].addItem("Default");
   m_k[11].addItem("Hide");
   m_k[11].addItem("Rectangle");
   m_k[11].addItem("Diamond");
   m_k[11].addItem("Big Diamond");
   // Same offset as the indent lists: "Default" is -1 and the index is the value plus one.
   m_k[11].setSelectedIndex(m_targ.getPlusMinus()+1);

   // ----------------------------------------------------
   // COLORS
   // ----------------------------------------------------
   m_b = new JButton[11];
   m_b[0] = new JButton("Foreground");
   m_b[1] = new JButton("Background");
   m_b[2] = new JButton("Selection Fore");
   m_b[3] = new JButton("Selection Back");
   m_b[4] = new JButton("Color");
   m_b[5] = new JButton("Color");
   m_b[6] = new JButton("Foreground");
   m_b[7] = new JButton("Background");
   m_b[8] = new JButton("Border");
   m_b[9] = new JButton("Color");
   m_b[10] = new JButton("Color");
   // All eleven buttons send their clicks to doButt, which identifies the button by its position
   // in m_b.
   for (i = 0; i < 11; i++)
   {
    m_b[i].setFont(font);
    m_b[i].setMargin(new Insets(0,0,0,0));
    add(m_b[i]);
    m_b[i].addActionListener(this);
   }

   // ----------------------------------------------------
   // POSITION AND SIZE
   // ----------------------------------------------------
   m_c[11].setBounds(219, 21, 78, 16);
   lab[0].setBounds(19, 37, 40, 12);
   lab[1].setBounds(15, 50, 90, 12);
   m_k[0].setBounds(14, 62, 102, 20);
   lab[2].setBounds(126, 50, 80, 12);
   m_k[1].setBounds(125, 62, 80, 20);
   m_b[4].setBounds(215, 62, 70, 20);
   lab[3].setBounds(19, 93, 47, 12);
   lab[4].setBounds(15, 106, 90, 12);
   m_k[2].setBounds(14, 118, 102, 20);
   lab[5].setBounds(126, 106, 80, 12);
   m_k[3].setBounds(126, 118, 80, 20);
   m_b[5].setBounds(215, 118, 70, 20);
   m_c[13].setBounds(150, 150, 122, 16);
   lab[10].setBounds(150, 166, 85, 12);
   m_k[8].setBounds(147, 178, 40, 20);
   m_k[9].setBounds(188, 178, 40, 20);
   m_b[9].setBounds(229, 178, 59, 20);
   lab[11].setBounds(150, 202, 85, 12);
   m_k[10].setBounds(147, 214, 141, 20);
   lab[12].setBounds(149, 248, 94, 12);
   m_k[11].setBounds(147, 261, 80, 19);
   m_b[10].setBounds(229, 261, 59, 19);
   m_c[12].setBounds(14, 150, 86, 16);
   // The four tree color buttons stack 18 pixels apart from y 167, the two focus color buttons
   // below follow the same pattern from y 316.
   for (i = 0; i < 4; i++)
    m_b[i].setBounds(13, 167+i*18, 107, 16);
   lab[8].setBounds(19, 248, 58, 12);
   m_b[8].setBounds(13, 261, 67, 16);
   m_c[14].setBounds(82, 261, 42, 16);
   lab[9].setBounds(15, 279, 90, 12);
   m_k[7].setBounds(13, 291, 107, 19);
   for (i = 0; i < 2; i++)
    m_b[6+i].setBounds(13, 316+i*18, 107, 16);
   lab[7].setBounds(10, 362, 120, 12);
   m_k[5].setBounds(4, 374, 62, 20);
   m_k[6].setBounds(67, 374, 62, 20);
   lab[6].setBounds(9, 405, 61, 12);
   m_k[4].setBounds(70, 400, 59, 20);
   // ----------------------------------------------------
   check();
   m_ok = true;
  }
 // ----------------------------------------------------
 private void check()
 // ----------------------------------------------------
  {
   // Indexes 0 and 1 (Swing and None) draw no border of their own, so multiplicity and border
   // color apply only from index 2 up.
   boolean b = m_k[0].getSelectedIndex() > 1;
   m_k[1].setEnabled(b);
   m_b[4].setEnabled(b);

   b = m_targ.getShadow() > 0;
   m_k[3].setEnabled(b);
   m_b[5].setEnabled(b);

   // With look-and-feel images on, image size, leaf style and image color are not used, so their
   // controls are greyed out.
   b = !m_targ.getLAF_Images();
   m_k[8].setEnabled(b);
   m_k[9].setEnabled(b);
   m_k[10].setEnabled(b);
   m_b[9].setEnabled(b);
   // The plus/minus color needs a real image style: -1 (Default) and 0 (Hide) keep it disabled.
   m_b[10].setEnabled(m_targ.getPlusMinus() > 0);

   b = !m_targ.getLAF();
   // Pre-increment in the test makes this visit buttons 0 to 3, the tree and selection colors.
   for (int i = -1; ++i < 4; )
    m_b[i].setEnabled(b);
   m_b[8].setEnabled(b);
   // LookAndFeel on forces m_full off, which then unselects and disables Full. Once m_ok is true
   // the unselect raises an item event, so doItem also sets FocusBorderFull false on the target.
   if (!b)
    m_full = false;
   if (!m_full)
    m_c[14].setSelected(false);
   m_c[14].setEnabled(m_full);
  }
 // ----------------------------------------------------
 protected void paintComponent(Graphics g)
 // ----------------------------------------------------
  {
   try{
    g.setColor(m_col);
    g.fillRect(0, 0, getWidth(), getHeight());
    String s = "Examplesoft Tree";
    g.setFont(new Font("SansSerif", Font.BOLD, 18));
    // The title is drawn in white, then in black one pixel right and down, giving a raised look.
    g.setColor(Color.white);
    g.drawString(s, 10, 13);
    g.setColor(Color.black);
    g.drawString(s, 11, 14);
    g.setFont(new Font("Courier", Font.BOLD, 13));
    g.drawString("www.examplesoft.example", 12, 26);
    // Six frames outline the control groups laid out in setObject; their rectangles line up with
    // the bounds set there.
    PVBorder.draw(g, new Rectangle(5,42,289,49), 0xac805d, m_col);
    PVBorder.draw(g, new Rectangle(5,98,289,49), 0xac805d, m_col);
    PVBorder.draw(g, new Rectangle(141,156,153,88), 0xac805d, m_col);
    PVBorder.draw(g, new Rectangle(141,252,153,36), 0xac805d, m_col);
    PVBorder.draw(g, new Rectangle(5,156,123,88), 0xac805d, m_col);
    PVBorder.draw(g, new Rectangle(5,252,123,105), 0xac805d, m_col);
   }catch(Exception e){}
  }
 // ----------------------------------------------------
 // INTERFACE : ItemListener
 // ----------------------------------------------------
 public void itemStateChanged(ItemEvent e)
 // ----------------------------------------------------
  {
   // Combo boxes report a deselect and a select for one change; doItem reads the current
   // selection, not the event, so both calls apply the same value.
   if (m_ok)
    doItem(e.getSource());
  }
 // ----------------------------------------------------
 // INTERFACE : ActionListener
 // ----------------------------------------------------
 public void actionPerformed(ActionEvent e)
 // ----------------------------------------------------
  {
   if (m_ok)
    doButt(e.getSource());
  }
 // ----------------------------------------------------
 protected void doItem(Object src)
 // ----------------------------------------------------
  {
   String s = null;
   Object newV = null;
   int i = 0;
   int j = 0;

   // Finds the source by identity; if it is not a check box, i ends at 16 and the combo search
   // below runs instead.
   while (src != m_c[i])
    if (++i >= 16)
     break;

   if (i <= 15)
   {
    boolean b = m_c[i].isSelected();
    switch(i)
    {
     case 0: s = "ShowsRootHandles"; m_targ.setShowsRootHandles(b); break;
     case 1: s = "RootVisible"; m_targ.setRootVisible(b); break;
     case 2: s = "KeepMetalUI"; m_targ.setKeepMetalUI(b); break;
     case 3: s = "HideImages"; m_targ.setHideImages(b); break;
     case 4: s = "ExpandSelected"; m_targ.setExpandSelected(b); break;
     case 5: s = "SelectedImages"; m_targ.setSelectedImages(b); break;
     case 6: s = "EnableInsertKey"; m_targ.setEnableInsertKey(b); break;
     case 7: s = "EnableDeleteKey"; m_targ.setEnableDeleteKey(b); break;
     case 8: s = "EnableDrag"; m_targ.setEnableDrag(b); break;
     case 9: s = "EnableDrop"; m_targ.setEnableDrop(b); break;
     case 10: s = "Editable"; m_targ.setEditable(b); break;
     case 11: s = "DemoNodes"; m_targ.setDemoNodes(b); break;
     case 12: s = "LAF"; m_targ.setLAF(b); check(); break;
     case 13: s = "LAF_Images"; m_targ.setLAF_Images(b); check(); break;
     case 14: s = "FocusBorderFull"; m_targ.setFocusBorderFull(b); break;
     case 15: s = "Opaque"; m_targ.setOpaque(b); break;
    }
    // Check box changes always report a Boolean; the combo branch below reports an Integer or the
    // image Dimension.
    newV = new Boolean(b);
   }
   else
   {
    // A source that is neither a check box nor a combo returns here, before any repaint or event.
    i = 0;
    while (src != m_k[i])
     if (++i > 11)
      return;
    j = m_k[i].getSelectedIndex();
    switch(i)
    {
     // Converts the combo index back to a style and merges the multiplicity: index 4 with "Triple"
     // gives 3 | 2<<8 = 0x203, while index 0 gives -1 with no multiplicity added.
     case 0:
      s = "BorderStyle";
      i = j;
      j = i - 1;
      if (i > 0)
       j |= m_k[1].getSelectedIndex() << 8;
      m_targ.setBorderStyle(j);
      check();
      break;
     case 1:
      s = "BorderStyle";
      // Parses as j<<8 | (index-1). When the border combo is on Swing, index-1 is -1 and the OR
      // leaves -1, so the style stays Swing whatever multiplicity is picked.
      m_targ.setBorderStyle((j=j << 8|m_k[0].getSelectedIndex()-1));
      break;
     case 2: s = "Shadow"; m_targ.setShadow(j); check(); break;
     case 3: s = "ShadowWidth"; m_targ.setShadowWidth(j); break;
     // Adds back the offset of 4 so both the setter and the fired value get the real height.
     case 4: s = "RowHeight"; m_targ.setRowHeight(j+=4); break;
     case 5: s = "LeftChildIndent"; m_targ.setLeftChildIndent(--j); break;
     case 6: s = "RightChildIndent"; m_targ.setRightChildIndent(--j); break;
     case 7: s = "FocusBorder"; m_targ.setFocusBorder(j); break;
     case 8:
     case 9:
      s = "ImageSize";
      // Changes only the edited side of the target's current size; the other side keeps its value.
      Dimension dim = m_targ.getImageSize();
      if (i == 8)
       dim.width = 10+j;
      else
       dim.height = 8+j;
      m_targ.setImageSize(dim);
      newV = dim;
      break;
     case 10: s = "LeafStyle"; m_targ.setLeafStyle(j); break;
     // Index 0 (Default) becomes -1; check then updates the plus/minus color button.
     case 11: s = "PlusMinus"; m_targ.setPlusMinus(--j); check(); break;
    }
    if (newV == null)
     newV = new Integer(j);
   }
   m_targ.repaint();
   // The old value is null, so PropertyChangeSupport fires even if the value has not changed.
   if (s != null && newV != null)
    m_sup.firePropertyChange(s, null, newV);
  }
 // ----------------------------------------------------
 protected void doButt(Object src)
 // ----------------------------------------------------
  {
   int i = 0;
   
   // Clicks from any other source return before a dialog is shown.
   while (src != m_b[i])
    if (++i > 10)
     return;

   Color col = null;
   switch (i)
   {
    case 0: col = m_targ.getTreeForeground(); break;
    case 1: col = m_targ.getTreeBackground(); break;
    case 2: col = m_targ.getSelectionForeground(); break;
    case 3: col = m_targ.getSelectionBackground(); break;
    case 4: col = m_targ.getBorderColor(); break;
    case 5: col = m_targ.getShadowColor(); break;
    case 6: col = m_targ.getFocusForeground(); break;
    case 7: col = m_targ.getFocusBackground(); break;
    case 8: col = m_targ.getFocusBorderColor(); break;
    case 9: col = m_targ.getImageColor(); break;
    case 10: col = m_targ.getPlusMinusColor(); break;
   }
   Color col1 = col;
   // The dialog opens with the button text as title and the current color preselected. An
   // unchanged choice stops here. Cancelling returns null, which passes this test and is applied
   // and fired like a chosen color.
   if ((col = JColorChooser.showDialog(this, m_b[i].getText(), col)) != null && col.equals(col1))
    return;
   String s = null;

   switch(i)
   {
    case 0: s = "TreeForeground"; m_targ.setTreeForeground(col); break;
    case 1: s = "TreeBackground"; m_targ.setTreeBackground(col); break;
    case 2: s = "SelectionForeground"; m_targ.setSelectionForeground(col); break;
    case 3: s = "SelectionBackground"; m_targ.setSelectionBackground(col); break;
    case 4: s = "BorderColor"; m_targ.setBorderColor(col); break;
    case 5: s = "ShadowColor"; m_targ.setShadowColor(col); break;
    case 6: s = "FocusForeground"; m_targ.setFocusForeground(col); break;
    case 7: s = "FocusBackground"; m_targ.setFocusBackground(col); break;
    // The Full check box depends on this color: a null color unselects and disables it, which also
    // reaches the target through doItem, while any color enables it.
    case 8: s = "FocusBorderColor";
            m_targ.setFocusBorderColor(col);
            m_full = col != null;
            if (!m_full)
             m_c[14].setSelected(false);
            m_c[14].setEnabled(m_full);
            break;
    case 9: s = "ImageColor"; m_targ.setImageColor(col); break;
    case 10: s = "PlusMinusColor"; m_targ.setPlusMinusColor(col); break;
   }
   m_targ.repaint();
   // Fires with the real old color; PropertyChangeSupport skips the event only when both values
   // are equal and non-null.
   if (s != null)
    m_sup.firePropertyChange(s, col1, col);
  }
 // ----------------------------------------------------
 // PROPERTY CHANGE LISTENERS
 // ----------------------------------------------------
 public void addPropertyChangeListener(PropertyChangeListener l)
 // ----------------------------------------------------
  {
   // Registers on m_sup, the support that doItem and doButt fire through, not on the component's
   // own listener list.
   m_sup.addPropertyChangeListener(l);
  }
 // ----------------------------------------------------
 public void removePropertyChangeListener(PropertyChangeListener l)
 // ----------------------------------------------------
  {
   // Removes from m_sup, matching addPropertyChangeListener.
   m_sup.removePropertyChangeListener(l);
  }
}
