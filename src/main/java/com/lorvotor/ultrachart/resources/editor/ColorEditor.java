/*
 * Edits a ColorAppearance through a Swing panel of combo boxes, check boxes, an alpha Spin and
 * three color buttons. Each button has a label beside it, and the label's background holds that
 * color. setValue loads an appearance into the controls. Any button, check box or combo event goes
 * through change, which rebuilds a ColorAppearance from the label colors plus the flags packed by
 * getFlags. change copies that into ch(null)'s appearance and publishes it with super.setValue.
 * paintValue and getInitParam read the same labels and combo.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class ColorEditor extends UltraEditor implements ItemListener, ActionListener
{
  /**
   * Index 0 is the begin color, 1 the end color and 2 the outline color, in both arrays;
   * m_colorL[i] is the only place the chosen color is stored.
   */
  JButton[] m_colors = new JButton[3];
  JLabel[] m_colorL = new JLabel[3];
  /**
   * The selected indices of these combos go straight into ColorAppearance.toFlag and are restored
   * from the appearance getters, so the order of the added items is the encoding and must not be
   * changed.
   */
  JComboBox m_model = new JComboBox();
  JComboBox m_scale = new JComboBox();
  JComboBox m_depth = new JComboBox();
  JCheckBox m_gray = new JCheckBox("Gray");
  JCheckBox m_outline = new JCheckBox("Outline");
  JCheckBox m_anti = new JCheckBox("Antialias");
  JCheckBox m_byRow = new JCheckBox("Color by row");
  Spin m_alpha;
  
  public ColorEditor()
  {
    m_propName = "colorAppearance";
    m_rect = new Rectangle(160, 17, 300, 300);
    setPreferredSize(new Dimension(480, 405));
    // Components are placed by absolute bounds with iTop as a running y: model combo at 25,
    // scaling label 57, scaling combo 77, depth label 105, depth combo 125, row check box 153,
    // then 163 before the buttons.
    int i = -1;
    int iTop = 5;
    String name = null;
    
    JLabel lbl = new JLabel("Model");
    lbl.setFont(getFont()); 
    lbl.setBounds(10, iTop, 100, 18);
    add(lbl);

       
    m_model.addItem("LinearRange");
    m_model.addItem("LinearRandom");
    m_model.addItem("PureRandom");
    m_model.addItem("Wireframe");
    m_model.addItem("CustomLinear");
    m_model.addItem("CustomRandom");
    add(m_model);
    m_model.setBounds(10, iTop += 20, 124, 22);
    m_model.addItemListener(this);
   
    lbl = new JLabel("Scaling");
    lbl.setFont(getFont()); 
    lbl.setBounds(10, iTop += 32, 100, 18);
    add(lbl);
    
    m_scale.addItem("None");
    m_scale.addItem("Increasing");
    m_scale.addItem("Decreasing");
    m_scale.addItem("Oscillating");
    m_scale.addItem("Random");
    add(m_scale);
    m_scale.setBounds(10, iTop += 20, 124, 22);
    m_scale.addItemListener(this);

   lbl = new JLabel("Scaling Depth");
    lbl.setFont(getFont()); 
    lbl.setBounds(10, iTop += 28, 100, 18);
    add(lbl);
    
    m_depth.addItem("Slight");
    m_depth.addItem("Normal");
    m_depth.addItem("Large");
    m_depth.addItem("Largest");
    add(m_depth);
    m_depth.setBounds(10, iTop += 20, 124, 22);
    m_depth.addItemListener(this);
      
    m_byRow.setBounds(10, iTop += 3 + 25, 110, 20);
    add(m_byRow);
    m_byRow.addItemListener(this);
    
    iTop += 10;
    // With iTop at 163, the three buttons land at y 188, 213 and 238, each with a 22-pixel swatch
    // label at x 112 on the same row; outline and gray follow at 263 and 286.
    while (++i < 3) 
    {
      switch (i) 
      {
        case 0: name = "Begin Color...";break;
        case 1: name = "End Color...";break;
        case 2: name = "Outline Color...";break;
      }
      m_colors[i] = new JButton(name);
      m_colors[i].setFont(getFont()); 
      m_colors[i].setMargin(new Insets(0, 0, 0, 0));
      m_colors[i].setBounds(10, iTop += 25, 100, 22);
      add(m_colors[i]);
      m_colors[i].addActionListener(this);

      m_colorL[i] = new JLabel();
      m_colorL[i].setOpaque(true);
      m_colorL[i].setBorder(m_clrB);
      m_colorL[i].setBounds(112,iTop, 22, 22);
      add(m_colorL[i]);
    }
    
    m_outline.setBounds(10, iTop += 25, 90, 20);
    add(m_outline);
    m_outline.addItemListener(this);
    
    m_gray.setBounds(10, iTop += 23, 90, 20);
    add(m_gray);
    m_gray.addItemListener(this);    
 
      
    // Alpha controls go below the m_rect area: 17 + 300 + 15 = 332 for the label, the Spin at 352
    // and antialias at 377, inside the 405-pixel preferred height.
    iTop = m_rect.y + m_rect.width + 15;
    lbl = new JLabel("Alpha Level");
    lbl.setFont(getFont()); 
    lbl.setBounds(10, iTop, 100, 18);
    add(lbl);

   
   m_alpha = new Spin(this);
   m_alpha.setBounds(10, iTop + 20, 65, 22);
   add(m_alpha);
   
   m_anti.setBounds(10, iTop + 45, 90, 20);
   add(m_anti);
   m_anti.addItemListener(this);     
      
  }
  
  public String getAsText()
  {
    return String.valueOf(m_model.getSelectedItem());
  }

   /**
    * Same order as the ColorAppearance constructor used in change: begin, end, outline colors,
    * then the packed flags.
    */
   String getInitParam()
  {
    return toString2(m_colorL[0].getBackground()) + "," + 
           toString2(m_colorL[1].getBackground()) + "," + 
           toString2(m_colorL[2].getBackground()) + "," + 
           getFlags();
  }

  /**
   * Values that are not ColorAppearance are ignored; ch(o) runs before any control is touched.
   */
  public void setValue(Object o)
  {
    if (!(o instanceof ColorAppearance))
      return;
    ColorAppearance a = (ColorAppearance)o;
    ch(o);
    m_model.setSelectedIndex(a.getModelStyle());
    m_scale.setSelectedIndex(a.getScaling());
    m_depth.setSelectedIndex(a.getScalingDepth());
        
    Color c = a.getColorBegin();
    m_colorL[0].setBackground(c);
    c = a.getColorEnd();
    // A missing end color shows the begin color, so the gradient swatch pair looks flat rather
    // than empty.
    if (c == null)
      c = a.getColorBegin();
    m_colorL[1].setBackground(c);
  
    c = a.getOutlineColor();
    // A missing outline color is shown as black.
    if (c == null)
      c = Color.black;
    m_colorL[2].setBackground(c);
    
    // Alpha is limited to 0..255.
    m_alpha.set(a.getAlphaLevel(), 0, 255);
    
    m_gray.setSelected(a.getGrayscale());
    m_outline.setSelected(a.getOutline());
    m_byRow.setSelected(a.getColorByRow());
    
    m_anti.setSelected(a.getAntialias());
        
    super.setValue(o);    
  }  
 
 /**
  * Shared update path for the Spin, button and item events; callers here pass null, and the
  * argument is not read.
  */
 void change(Spin src)
 {
    ColorAppearance a= new ColorAppearance(
    m_colorL[0].getBackground(),
    m_colorL[1].getBackground(),
    m_colorL[2].getBackground(),
    getFlags());
    ch(null).getColorAppearance().copy(a);
    super.setValue(a);
 }

  public void actionPerformed(ActionEvent e)
  {
    Object o = e.getSource();
    int i = -1;
    // Finds which of the three buttons fired; i stops at 3 when the source is none of them.
    while ((++i < 3) && (m_colors[i] != o))
      ;
    if (i > 2)
      return;
    
    Color c = JColorChooser.showDialog(this, m_colors[i].getText(), 
    m_colorL[i].getBackground());
    // A cancelled chooser returns null, which leaves the color and the published value unchanged.
    if (c == null)
      return;
    m_colorL[i].setBackground(c);
    
    change(null);
  }  
  
  public void itemStateChanged(ItemEvent e) 
  {
    change(null);
  }


  
    /**
     * The argument order must match ColorAppearance.toFlag; the last argument is passed as 0.
     */
    int getFlags()
  {
    return ColorAppearance.toFlag(
           m_model.getSelectedIndex(),
           m_scale.getSelectedIndex(),
           m_depth.getSelectedIndex(),
           m_alpha.m_value,
           m_outline.isSelected(),
           m_gray.isSelected(),
           m_byRow.isSelected(),
           m_anti.isSelected(),
           0);
  }  
  public boolean isPaintable()
  {
    return true;
  }

  /**
   * Draws three square swatches, each r.height wide, from r.x + 3, then the model name after them;
   * with r.height 16 the swatches start at x + 3, 19 and 35, and the text at x + 52, vertically
   * centred on the font size.
   */
  public void paintValue(Graphics g, Rectangle r)
  {
  
   g.drawString(String.valueOf(m_model.getSelectedItem()),
    r.x + r.height * 3 + 4, r.y + g.getFont().getSize() +
    (r.height - g.getFont().getSize()) / 2
    );

   Color c = g.getColor();
   for (int i = 0; i < 3; i++)
   { 
    g.setColor(m_colorL[i].getBackground());
    g.fillRect(r.x + 3 + r.height * i, r.y + 2, r.height - 2, r.height - 4);
    // Restores the caller's color before the outline, so the border uses the original color rather
    // than the swatch color.
    g.setColor(c);
    g.drawRect(r.x + 3 + r.height * i, r.y + 2, r.height - 2, r.height - 4);
    }
  }
}
