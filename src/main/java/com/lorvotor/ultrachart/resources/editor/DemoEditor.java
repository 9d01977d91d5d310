package com.lorvotor.ultrachart.resources.editor;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

/**
 * Edits the demo data setting as one int. The sign selects negative data, bits 256, 512, 1024 and
 * 2048 select one row, half rows, nulls and mixed data, and the low byte is the column count.
 * setValue decodes it into check boxes and the size Spin, raising m_updating so that change does
 * not publish a value while it fills them in. change encodes the controls back into m_v and
 * publishes them. The text and initialization forms are m_v in decimal.
 */
public class DemoEditor extends UltraEditor implements ItemListener
{
  JCheckBox m_negative = new JCheckBox("Negative Data");  
  JCheckBox m_mixed = new JCheckBox("Mixed Positive and Negative Data");    
  JCheckBox m_half = new JCheckBox("Number of Rows is Half of Number of Columns");      
  JCheckBox m_one = new JCheckBox("One Row");    
  JCheckBox m_nulls = new JCheckBox("Data with Nulls");
  Spin m_size;
  boolean m_updating = false;
  /**
   * Current encoded value, shared by the text form, the initialization string and change.
   */
  int m_v = 0;  
  public DemoEditor()
  {
    m_propName = "demoDataSize";
    setPreferredSize(new Dimension(380, 260));
    // Absolute layout: three note lines at y 20, 40 and 60, the size Spin at 86, then the check
    // boxes at 112, 136, 174, 198 and 222.
    int iTop = 0;
    int iLeft = 30;
    JLabel lbl = new JLabel("This property has effect only while design time.");
    lbl.setFont(getFont()); 
    lbl.setBounds(iLeft, iTop += 20, 350, 15);
    add(lbl);
    
    lbl = new JLabel("Purpose: test chart appearance for various data.");
    lbl.setFont(getFont()); 
    lbl.setBounds(iLeft, iTop += 20, 350, 15);
    add(lbl);
    
    lbl = new JLabel("To set real data,- use chart.getData().setDataSource(...)");
    lbl.setFont(getFont()); 
    lbl.setBounds(iLeft, iTop += 20, 350, 15);
    add(lbl);
    
    m_size = new Spin(this);
    m_size.setBounds(iLeft, iTop += 26, 55, 22);
    add(m_size);

    lbl = new JLabel("Number of Columns");
    lbl.setFont(getFont()); 
    lbl.setBounds(iLeft + 60, iTop, 300, 18);
    add(lbl);
    
    m_half.setBounds(iLeft, iTop += 26, 350, 22);
    add(m_half); 
    m_half.addItemListener(this);    
 
    m_one.setBounds(iLeft, iTop += 24, 350, 22);
    add(m_one); 
    m_one.addItemListener(this);       
    
    m_negative.setBounds(iLeft, iTop += 38, 350, 22);
    add(m_negative); 
    m_negative.addItemListener(this);    

    m_mixed.setBounds(iLeft, iTop += 24, 350, 22);
    add(m_mixed); 
    m_mixed.addItemListener(this);    
    
    m_nulls.setBounds(iLeft, iTop += 24, 350, 22);
    add(m_nulls); 
    m_nulls.addItemListener(this);    
  }

  public void setAsText(String s)
  {
    // Null, empty or non-numeric text leaves m_v as it was; the controls are not refreshed here.
    if ((s != null) && (s.length() > 0))
    {
      try
      {
        m_v = new Integer(s).intValue();
      }
      catch(Exception e)
      {}
    }
  }

  public String getAsText()
  {
     return String.valueOf(m_v);
  }

  public void setValue(Object o)
  {
    if (!(o instanceof Number))
      return;
    // sign marks negative data, bits above the low byte are data options, low byte is the column count
    m_updating = true;
    int i = m_v = ((Number)o).intValue();
    m_negative.setSelected(i < 0);
    if (i < 0)
      i = -i;
    // For example -2570 gives negative, then 2570 = 2048 + 512 + 10, so mixed and half are set,
    // one row and nulls are not, and the size is 10.
    m_mixed.setSelected((i & 2048) != 0);
    m_half.setSelected((i & 512) != 0);
    m_one.setSelected((i & 256) != 0);        
    m_nulls.setSelected((i & 1024) != 0);    
    // The column count is clamped to 2..25, so a low byte of 0 shows as 2 and 200 as 25.
    if ((i &= 255) > 25)
      i = 25;
    if (i < 2)
      i = 2;
    m_size.set(i, 2,25);
    // Half rows has no meaning with a single row, so it is disabled while one row is selected.
    m_half.setEnabled(!m_one.isSelected());
    m_updating = false;
      super.setValue(o);
  }
  
  public String getJavaInitializationString()
  {
    return getAsText();
  }
 
 
  void change(Spin src)
  {
    // Changes while the editor is hidden, or made by setValue, are not published.
    if (!isShowing() || m_updating)
      return;
    
    // The size from the Spin, at most 25, stays below 256, so OR-ing in the flag bits keeps the
    // fields separate; negating afterwards sets the sign.
    int i = m_size.m_value |
    (m_mixed.isSelected() ? 2048 :0) | 
    (m_half.isSelected() ? 512 :0) |
    (m_one.isSelected() ? 256 :0) |    
    (m_nulls.isSelected() ? 1024 :0);
    
    if (m_negative.isSelected())
      i = -i;
    // m_v is the text and the initialization string, so it follows the edit.
    m_v = i;
    super.setValue(new Integer(i));
  }

  public void itemStateChanged(ItemEvent e) 
  {
    // The enabled state is refreshed before publishing, so toggling one row disables or enables
    // half rows immediately.
    m_half.setEnabled(!m_one.isSelected());  
    change(null);
  }
  
}
