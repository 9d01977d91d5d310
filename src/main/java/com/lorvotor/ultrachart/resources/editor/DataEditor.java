/*
 * Edits a DataAppearance: row label column, use-row-labels, swap rows/columns and zero-align, with
 * a label showing the data source. setValue fills the controls from an appearance. A check box
 * event first writes its flag into ch(null).getData(), and a Spin change writes the column. Both
 * then call update, which builds a fresh DataAppearance from all controls, calls invalidate(1) on
 * ch(null) and publishes it through super.setValue. validateParent places a chart in the centre of
 * this panel, above the properties strip.
 */
package com.lorvotor.ultrachart.resources.editor;

import com.lorvotor.ultrachart.JFCChart;
import com.lorvotor.ultrachart.resources.appearance.DataAppearance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class DataEditor extends UltraEditor implements ItemListener
{
  private JPanel dataPanel = new JPanel();
  private JPanel appearancePanel = new JPanel();
  private JPanel propertiesPanel = new JPanel();
  private JPanel dataSrcPanel = new JPanel();
  private TitledBorder dataBorder;
  private TitledBorder appearanceBorder;
  private TitledBorder dataSrcBorder;
  private BorderLayout borderLayout1 = new BorderLayout();
  private GridLayout gridLayout1 = new GridLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private JCheckBox zeroAlign = new JCheckBox();
  private JCheckBox rowLabelsCol = new JCheckBox();
  private JCheckBox swapRowCol = new JCheckBox();
  private JLabel dataSrc = new JLabel();
  private JLabel labelsCol = new JLabel();
  /**
   * The constructor below moves this Spin's m_edit to its own NORTH slot with a 25x21 size, so the
   * field stays one row high in the data panel.
   */
  private Spin rowLabelColField = new Spin(this,false);
 
  public DataEditor()
  {
    m_propName = "dataAppearance";
    // ch(null) is called before any control exists, at the start of construction.
    ch(null);
    
    setLayout(borderLayout1);
    dataBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Data");
    appearanceBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Appearance");
    dataSrcBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED),"Data Source");
    // One column by three rows gives each of the three check boxes its own row.
    gridLayout1.setColumns(1);
    gridLayout1.setRows(3);
    dataPanel.setBorder(dataBorder);
    dataPanel.setPreferredSize(new Dimension(225, 100));
    dataPanel.setLayout(new BorderLayout());
    rowLabelColField.setPreferredSize(new Dimension(25, 21));
    rowLabelColField.setMinimumSize(new Dimension(25, 21));
    rowLabelColField.setLayout(new BorderLayout());
    rowLabelColField.remove(rowLabelColField.m_edit);
    rowLabelColField.add(rowLabelColField.m_edit, BorderLayout.NORTH);
    rowLabelColField.m_edit.setPreferredSize(new Dimension(25, 21));
    rowLabelColField.m_edit.setMinimumSize(new Dimension(25, 21));
    appearancePanel.setBorder(appearanceBorder);
    appearancePanel.setMinimumSize(new Dimension(225, 100));
    appearancePanel.setPreferredSize(new Dimension(225, 100));
    appearancePanel.setLayout(gridLayout1);
    propertiesPanel.setLayout(new GridLayout(1,1));
    propertiesPanel.setMinimumSize(new Dimension(450, 100));
    propertiesPanel.setPreferredSize(new Dimension(450, 85));
    zeroAlign.setHorizontalTextPosition(SwingConstants.RIGHT);
    zeroAlign.setText("Zero align all data.");
    rowLabelsCol.setHorizontalTextPosition(SwingConstants.RIGHT);
    rowLabelsCol.setText("Use row labels column.");
    swapRowCol.setHorizontalTextPosition(SwingConstants.RIGHT);
    swapRowCol.setText("Swap rows and columns.");
    dataSrcPanel.setBorder(dataSrcBorder);
    dataSrcPanel.setMinimumSize(new Dimension(57, 30));
    dataSrcPanel.setPreferredSize(new Dimension(168, 40));
    dataSrcPanel.setLayout(borderLayout2);
    dataSrc.setText("DemoData");
    dataSrc.setHorizontalAlignment(SwingConstants.CENTER);
    dataSrc.setVerticalAlignment(SwingConstants.TOP);
    labelsCol.setText("Column for row labels.");
    labelsCol.setVerticalAlignment(SwingConstants.TOP);
    labelsCol.setBounds(new Rectangle(11, 18, 132, 15));
    // Only the properties strip goes in SOUTH; CENTER is left for the chart added by
    // validateParent.
    add(propertiesPanel, BorderLayout.SOUTH);
    appearancePanel.add(swapRowCol, null);
    appearancePanel.add(rowLabelsCol, null);
    appearancePanel.add(zeroAlign, null);
    propertiesPanel.add(dataPanel, null);
    propertiesPanel.add(appearancePanel, null);
    dataPanel.add(labelsCol, BorderLayout.CENTER);
    dataPanel.add(rowLabelColField, BorderLayout.EAST);
    dataPanel.add(dataSrcPanel, BorderLayout.SOUTH);
    dataSrcPanel.add(dataSrc, BorderLayout.SOUTH);
    zeroAlign.addItemListener(this);
    rowLabelsCol.addItemListener(this);
    swapRowCol.addItemListener(this);
  }
  
  /**
   * Four comma-separated fields in this order: use row labels, column, swap, zero align, for
   * example "true,0,false,false".
   */
  public String getAsText()
  {
  return new StringBuffer().
    append(rowLabelsCol.isSelected()).
    append(",").
    append(rowLabelColField.m_value).
    append(",").
    append(swapRowCol.isSelected()).
    append(",").
    append(zeroAlign.isSelected()).
    toString();
  }

 String getInitParam()
  {
    return getAsText();
  }
 
  public void setValue(Object o)
  {
    if (!(o instanceof DataAppearance))
      return;

    DataAppearance dataAppr = (DataAppearance)o;
    ch(o);
    // The column may be -1 up to Integer.MAX_VALUE.
    rowLabelColField.set(dataAppr.getRowLabelsColumn(), -1, Integer.MAX_VALUE);
    rowLabelsCol.setSelected(dataAppr.getUseRowLabelsColumn());
    swapRowCol.setSelected(dataAppr.getSwapRowsAndColumns());
    zeroAlign.setSelected(dataAppr.getZeroAligned());
    
    // A null data source keeps the previous text, initially "DemoData".
    if (dataAppr.getDataSource() != null)
      dataSrc.setText(dataAppr.getDataSource().toString());
    
    super.setValue(o);
    
  }
  
  /**
   * If the chart is already a child of this panel nothing happens; otherwise it is detached from
   * any other container and added at CENTER.
   */
  void validateParent(JFCChart chart)
  {
    Container c = chart.getParent();
    if (c != this)
    {
      if (c != null)
        c.remove(chart);
      add(chart, BorderLayout.CENTER);
    }
  }
 
  /**
   * src must be the Spin: its m_value is written to the live data appearance before update
   * publishes a new snapshot.
   */
  void change(Spin src)
  {
    DataAppearance dataAppr = ch(null).getData();
    dataAppr.setRowLabelsColumn(src.m_value);
    update();
  }

  public void itemStateChanged(ItemEvent e) 
  {
    // Only the flag of the check box that fired is written to the live data; update then reads
    // every control.
    if (e.getSource() == zeroAlign)
      ch(null).getData().setZeroAligned(zeroAlign.isSelected());
    else if (e.getSource() == rowLabelsCol)
      ch(null).getData().setUseRowLabelsColumn(rowLabelsCol.isSelected());
    else if (e.getSource() == swapRowCol)
      ch(null).getData().setSwapRowsAndColumns(swapRowCol.isSelected());
    update();
  }
  
  void update()
  {
    // Built from the controls rather than the live data, so the published value matches the
    // editor's own state.
    DataAppearance dataAppr = new DataAppearance(
                    rowLabelsCol.isSelected(),
                    rowLabelColField.m_value,
                    swapRowCol.isSelected(),
                    zeroAlign.isSelected()
                   );                
    ch(null).invalidate(1);   
    super.setValue(dataAppr);
  }
  
}
