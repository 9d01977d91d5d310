package com.lorvotor.ui.jfcx;

import com.lorvotor.ui.util.PVBar;
import com.lorvotor.ui.util.PVBorder;
import com.lorvotor.ui.util.PVModel;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultTreeModel;

/**
JPVGantt renders gantt charts.
*/
public class JPVGantt extends JScrollPane implements MouseListener, 
  MouseMotionListener, AdjustmentListener

{
//# PROPERTIES OF HEADERS

  /////
  //  Selects one of the 4 layers of headers 
  /////
  public static final int HEADER1 = 0;

  /////
  //  Selects one of the 4 layers of headers 
  /////
  public static final int HEADER2 = 1;

  /////
  //  Selects one of the 4 layers of headers 
  /////
  public static final int HEADER3 = 2;

  /////
  //  Selects one of the 4 layers of headers 
  /////
  public static final int HEADER4 = 3;

//# ACTION EVENT IDS

  /////
  //  Id of the action event sent when the tree width changes 
  /////
  public static final int RESIZED = 1;

  /////
  //  Id of the action event sent when the selection changes 
  /////
  public static final int SELECTED = 2;

  /**  
    The tree, visible at left side.  */ 
  protected JPVTree m_tree;

  /**  
    Internal panel    */ 
  protected JComponent m_painter;

  /**  
    Internal panel    */ 
  protected JComponent m_header;

  /**  
    By default is null. Supplies data and appearance
    of nodes that are not models themselves.    */ 
  public PVModel m_model;

  /**  
    Design of gantt bar    */ 
  public PVBar m_bar = new PVBar(null, Color.darkGray, null, null, 1);

  /**  
    Design of header    */ 
  public PVBar m_headerBar = new PVBar(null, null, null, null, 11);

  /**  
    Design of focused (selected too) 
    bar    */ 
  public PVBar m_focusBar = new PVBar(UIManager.getColor("Tree.selectionBackground"), 
                                               Color.blue, null, null, 
                                               1);

  /**  
    Design of selected bar    */ 
  public PVBar m_selectedBar = new PVBar(UIManager.getColor("Tree.selectionBackground"), 
                                                   null, null, null, 0);

  //# PROPERTIES
  /**  
    Start object as passed to setStartObject().  */
  public Object m_oStart;
  Color m_innerBorderColor = Color.gray;
  Color m_gridColor = Color.gray;
  /**
   * The defaults agree with setRange(): 86400000 in 3600000 units is 24 columns of 60 px, a chart
   * 1440 px wide.
   */
  int m_columnCount = 24;
  int m_columnWidth = 60;
  long m_startValue = 0;
  long m_range = 86400000;
  long m_unit0 = 3600000;
  long m_unit1 = 0;
  long m_unit2 = 0;
  long m_unit3 = 0;
  int m_headerHeight = 20;
  int m_treeWidth = 130;
  protected int m_h;
  protected java.util.Vector m_format;
  protected java.util.Vector m_head;
  /**
    Packed flags and small values of the properties  
  */
  int m_flags = 0x320040;

  /**  
    Stores heights of the four header layers, 8 bits each    */ 
  int m_headerHeights = 20;

  /**  
    Focused row.  */
  transient int m_row = -1;
  /**
   * This is 0, or 10 while the resize cursor shows on the upper left corner.
   */
  transient int m_cursorState = 0;

  /**  
    Selected rows, or packed items.  */
  protected transient int[] m_sel;

  /**  
    Set while iterating getHeadersAt elements.
    Represents last unit start value.  */ 
  public transient long m_columnValue;

  /**  
    Set while painting headers.
    Index of the header layer being painted.  */ 
  public transient int m_headerID;

  /**  
    Set while painting bars.
    Packed row and item index of the bar being painted.
    To obtain row index use unpack(p, true). To get item index use unpack(p, false). */ 
  public transient int m_packedID;

  /**  
    Background image or icon of the tree, if not null.  */ 
  public transient Object m_imageTree;

  /**  
    Background image or icon of the painter, if not null.  */ 
  public transient Object m_imagePainter;
  protected transient java.util.Vector m_data;
  transient java.awt.event.ActionListener m_actionListener;

  //# CONSTRUCTORS
  /** Ctor
  */
  public JPVGantt()
  { this(null);
  }

  /** Ctor
    @param  root @Nullable  Root of tree
  */
  public JPVGantt(PVNode root)
  { init0(root); 
    // init0 must run first, because it installs the row header that setTreeWidth() sizes.
    JComponent c;
    setCorner(UPPER_LEFT_CORNER, c = new JLabel());
    c.setOpaque(true);
    setCorner(LOWER_LEFT_CORNER, new JScrollBar(JScrollBar.HORIZONTAL));
    setTreeWidth(m_treeWidth);
    setBorder(null);
    int N = 4;
    m_format = new java.util.Vector(N);
    m_head = new java.util.Vector(N);
    SimpleDateFormat f = new SimpleDateFormat("h:mm a");
    f.setTimeZone(TimeZone.getDefault());
    // There are four layers. Only the first gets the "h:mm a" format, so the other layers show no
    // labels until a format is set.
    for(; 0 < N--;)
    { m_head.addElement(new java.util.Vector(0));
      m_format.addElement(f);
      f = null;
    }
  }

  /**  @exclude  */ 
  private void writeObject(ObjectOutputStream s) throws IOException
  { s.defaultWriteObject();
    // The listener chain is written only when it is serializable, tagged "aLs". A null ends the
    // tagged list, and readObject reads until it meets that null.
    if(m_actionListener instanceof Serializable)
    { s.writeObject("aLs");
      s.writeObject(m_actionListener);
    }
    s.writeObject(null);
  }

  /**  @exclude  */ 
  private void readObject(ObjectInputStream s) 
                  throws ClassNotFoundException, IOException
  { s.defaultReadObject();
    Object k;
    for(; (k = s.readObject()) != null; )
    { if("aLs".equals(k))
      { addActionListener((ActionListener)s.readObject());
        continue;
      }
    }
    // This rebuilds the transient parts and the views after reading. The tree is not transient, so
    // it is kept.
    init0(null);
  }

  //# OVERRIDES
  void init0(PVNode n)
  { m_row = -1;
    m_cursorState = 0;
    if(m_data == null)
    m_data = new java.util.Vector();
    if(m_tree == null)
    tree(n);
    setRowHeaderView(getTree());
    getViewport().setView(getPainter());
    setColumnHeaderView(getHeader());
    // Any Error from setting the scroll modes is ignored so that the views stay installed.
    try
    { getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
      getRowHeader().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
      getColumnHeader().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
    } catch(Error e) { }
  }

  /**  Fills the tree with demo nodes, or with an empty root
      when disabled.
  */
  public void setDemoNodes(boolean q)
  { if( getDemoNodes() == q)
    return;
    PVNode root = new PVNode("Gantt");
    m_flags &= ~8;
    if(q)
    { m_flags |= 8;
      JPVGanttNode n1, n2;
      Calendar c1, c2, c3;
      c1 = new GregorianCalendar();
      c1.set(Calendar.HOUR_OF_DAY, 0);
      c1.set(Calendar.MINUTE, 0);
      c2 = (Calendar) c1.clone();
      setStartObject(c1);
      c2.add(Calendar.MINUTE, 70);
      c3 = (Calendar)c2.clone();
      
      n1 = new JPVGanttNode("Node", new Object[]{c1, c2}, null);
      
      n2 = new JPVGanttNode("Pink", new Object[]{c1, c3}, Color.pink);
      n1.add(n2);
      n1.add(new JPVGanttNode("No data"));
      // Later shifts work on clones, so the calendars already given to earlier nodes keep their
      // times.
      c1 = (Calendar)c1.clone();
      c2 = (Calendar)c2.clone();
      c3 = (Calendar)c3.clone();
      c1.add(Calendar.MINUTE, 10);
      c2.add(Calendar.MINUTE, 60);
      c3.add(Calendar.MINUTE, 90);
      n1.addData(c2, c3, Color.lightGray);
      c2 = (Calendar)c2.clone();
      c3 = (Calendar)c3.clone();
      c2.add(Calendar.MINUTE, 20);
      c3.add(Calendar.MINUTE, 50);
      n2 = new JPVGanttNode("Orange", new Object[]{c1, c2}, Color.orange);
      root.add(n2);
      c1 = (Calendar)c1.clone();
      c2 = (Calendar)c2.clone();
      c1.add(Calendar.MINUTE, 20);
      c2.add(Calendar.MINUTE, 10);
      c3.add(Calendar.MINUTE, 40);
      n2.addData(c2, c3, null);
      n2 = new JPVGanttNode("Cyan", 
                new Object[]{c1, c3}, Color.cyan);
      n2.add(new JPVGanttNode("No data"));
      n1.add(n2);
      
      root.add(n1);
      root.add(n2);
    
      n1 = new JPVGanttNode("Node", 
                new Object[]{c1, c2}, null);
      root.add(n1);
      
    }
    else
    root = new PVNode();
    getTree().setModel(new DefaultTreeModel(root));
    fix();
  }

  /**  
    This property contains last value passed by setDemoNodes().
  */
  public boolean getDemoNodes()
  { return(m_flags & 8) != 0;
  }

  /**  @exclude  */ 
  public void setPreferredSize(Dimension d)
  { m_flags |= 256;
    // Bit 256 records an explicit preferred size. Without it, getPreferredSize() reports the
    // current size.
    if(d == null)
    m_flags &= ~256;
    super.setPreferredSize(d);
  }

  /**  @exclude  */ 
  public Dimension getPreferredSize()
  { Dimension d = new Dimension((m_flags & 256) == 0 ? getSize() : 
    super.getPreferredSize());
    // Sizes below 2 fall back to 300, so a pane not yet laid out asks for 300 by 300.
    if(d.width < 2)
    d.width = 300;
    if(d.height < 2)
    d.height = 300;
    return d;
  }

  /**  
    The lower left corner must be Adjustable and scrolls the tree
    horizontally. The upper left corner lets the user resize the tree.
  */
  public void setCorner(String key, Component c)
  { if(key.equals(LOWER_LEFT_CORNER))
    { if(!(c instanceof Adjustable))
      return;
      ((Adjustable)c).addAdjustmentListener(this);
    }
    // The upper left corner becomes the resize handle. It gets the mouse listeners used by
    // doMouse() and a border that draws the inner lines and, when resizable, a grip; the 6 px
    // right inset leaves room for the grip.
    if(key.equals(UPPER_LEFT_CORNER))
    { c.addMouseMotionListener(this);
      c.addMouseListener(this);
      if(c instanceof JComponent)
      { ((JComponent)c).setBorder(new AbstractBorder()
	    { public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	      { if(m_innerBorderColor != null)
	        { g.setColor(m_innerBorderColor);
		  g.drawLine(x + w - 1, y, x + w - 1, y + h);
		  g.drawLine(x, y + h - 1, x + w, y + h - 1);
		}
		if(getResizable())
		PVBorder.draw(g, new Rectangle(x + w - 6, y + 2, 3, h - 5), 196610, c.getBackground());
	      }
	      public Insets getBorderInsets(Component c)
	      { return new Insets(0, 0, 1, getResizable() ? 6 : 1);
	      }
	      public boolean isBorderOpaque()
	      { return false;
	      }
	    });
      }
    }
    // A lower left corner that is not Adjustable returns above and is never installed, so scrol()
    // can cast lowerLeft.
    super.setCorner(key, c);
  }

  //# METHODS
  /**  @exclude  */ 
  protected void paintComponent(Graphics g)
  { m_flags |= 0x800000;
    // While 0x800000 is set the tree skips painting. The bit stays set when a part is missing or
    // the paint throws.
    if(ok())
    try
    { super.paintComponent(g);
      m_flags &= ~0x800000;
    }
    catch(Exception e){}
  }

  /**  
    Tells whether all parts are created.  */ 
  boolean ok()
  { return m_tree != null
         && m_painter != null
         && m_header != null
         && m_data != null;
  }

  JPVTree tree(PVNode root)
  { m_tree = new JPVTree(root)
    {
//# OVERRIDES
      /**  
	Low 29 bits hold the row count.
	0x40000000 is cleared when the row count changes,
	0x80000000 is cleared when the selection changes.  */ 
      transient int m_treeState = 0;
      protected void fireValueChanged(TreeSelectionEvent e)
      { super.fireValueChanged(e);
        // Reset complete selection
	m_treeState &= 0x7fffffff;
      }

      public void treeDidChange()
      { super.treeDidChange();
        int i = getRowCount();
	// A changed row count clears 0x40000000, so the next paint calls fix() to rebuild the bar
	// rows. The new count is then stored under the three top bits.
	if((m_treeState & 0x1fffffff) != i)
	m_treeState &= 0xBfffffff;
	m_treeState = (0xe0000000 & m_treeState) | i;
      }

      /**  @param  i  
          Values below 5 are replaced by 17. 
          Also updates m_h. */
      public void setRowHeight(int i)
      { if(i < 5)
	i = 17;
	if(JPVGantt.this != null)
	JPVGantt.this.m_h = i;
	this.rowHeight = i;
	super.setRowHeight(i);
      }

      protected void paintComponent(Graphics g)
      { if(JPVGantt.this == null || (JPVGantt.this.m_flags & 0x800000) != 0)
        return;
	if((m_treeState & 0x40000000) == 0)
	JPVGantt.this.fix();
	Rectangle r = getVisibleRect();
	JPVGantt.this.img(g, r, JPVGantt.this.m_imageTree, this, true);
	super.paintComponent(g);
	int i = getWidth();
	// This keeps the lower left scroll bar in step with the tree's horizontal scroll position.
	JPVGantt.this.scrol(r, i);
	if(JPVGantt.this.m_innerBorderColor != null)
	{ g.setColor(JPVGantt.this.m_innerBorderColor);
	  i = r.x + JPVGantt.this.m_treeWidth - 1;
	  g.drawLine(i, r.y, i, r.y + r.height);
	}
	// The selection is copied from the tree only when the selection or row count changed since the
	// last paint, or when the focus moved. It is skipped once after setSelection(), which sets
	// 0x800 because it has already filled m_sel and m_row.
	try
	{ if((m_treeState & 0xc0000000) != 0xc0000000 ||
	      JPVGantt.this.m_row != m_focus)
	  if((JPVGantt.this.m_flags & 0x800) == 0)
	  { int row = m_focus;
	    if(row == -1)
	    row = getLeadSelectionRow();
	    // Styles 1 and 3 take the tree's selected rows as m_sel.
	    if(((i = JPVGantt.this.getSelectionStyle()) & 5) == 1)
	    JPVGantt.this.m_sel = getSelectionRows();
	    if(row != JPVGantt.this.m_row)
	    { JPVGantt.this.m_row = row;
	      r = getRowBounds(row);
	      Rectangle r2 = JPVGantt.this.m_painter.getVisibleRect();
	      // A focused row outside the painter's visible height is scrolled into view, keeping the
	      // horizontal position. i then becomes 0, so no extra repaint is requested below.
	      if(r != null && (r.y < r2.y || r.y + r.height > r2.y + r2.height))
	      { r.x = r2.x + 2;
		r.width = r2.width - 4;
		JPVGantt.this.m_painter.scrollRectToVisible(r);
		i = 0;
	      }
	    }
	    // Styles 1 to 3 repaint the painter so that its marks follow the tree.
	    if(i > 0 && i < 4)
	    JPVGantt.this.m_painter.repaint();
	  }
	  m_treeState |= 0xc0000000;
	  JPVGantt.this.m_flags &= ~0x800;
	}
	catch(Exception e){}
      }

      public void updateUI()
      { super.updateUI();
        if(JPVGantt.this != null)
	setRowHeight(JPVGantt.this.m_h);
      }
    };
    // m_h is set first so that the setRowHeight call below sees no change and does not reload the
    // tree model.
    m_h = 17;
    setRowHeight(17);
    m_tree.setScrollsOnExpand(false);
    return m_tree;
  }

  /**  
    Exchanges old tree if exists with a new one created with specified root node.
    Root may be null.    */ 
  public void createTree(PVNode root)
  { setRowHeaderView(tree(root));
  }

  /**  Returns the tree in left side.  */ 
  public JPVTree getTree()
  { return m_tree;
  }

  /**  Returns a painter which colours the bars
  */
  public JComponent getPainter()
  { if(m_painter == null)
    { m_painter = new JComponent()
      { 
//# OVERRIDES
	protected void paintComponent(Graphics g)
	{ try
	  { Rectangle r = null;
	    if(!getPaintAll())
	    { r = getVisibleRect(); 
	      if(r.width < 10)
	      r = null;
	    }
	    if(r == null)
	    r = new Rectangle(getSize());
	    JPVGantt.this.img(g, r, JPVGantt.this.m_imagePainter, this, false);
	    int width = JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth;
	    // Small adjustment for included areas
	    int i = r.x;
	    if(i > 10)
	    i = 10;
	    r.x -= i;
	    r.width += i;
	    i = width - (r.x + r.width);
	    if(i > 0)
	    r.width += i > 10 ? 10 : i;
	    i = r.y;
	    if(i > 5)
	    i = 5;
	    r.y -= i;
	    r.height += i;
	    // From here r.width and r.height hold the right and bottom coordinates, not sizes, and the
	    // right is capped at the chart width. In the example above the right is 310.
	    r.width += r.x;
	    r.height += r.y;
	    if(r.width > width)
	    r.width = width;
	    // Grid
	    if(JPVGantt.this.m_gridColor != null)
	    { g.setColor(JPVGantt.this.m_gridColor);
	      // Horizontal lines fall every getHorizontalGrid() rows, drawn one pixel above each
	      // boundary. The loop starts from the grid step at or above the clip top.
	      if((width = JPVGantt.this.getHorizontalGrid() * JPVGantt.this.m_h) != 0)
	      for(i = r.y / width * width; (i += width) <= r.height; g.drawLine(r.x, i - 1, r.width, i - 1));
	      if((width = JPVGantt.this.getVerticalGrid() * JPVGantt.this.m_columnWidth) != 0)
	      for(i = r.x / width * width; (i += width) <= r.width; g.drawLine(i - 1, r.y, i - 1, r.height));
	    }
	    java.util.Vector rows, seg;
	    int j, I, J;
	    Object appear = null;
	    // The first row painted is the first one touching the clip. Bars sit half the spacing,
	    // rounded up, below the row top and are m_h - spacing high: with m_h 17 and spacing 4 that
	    // is offset 2 and height 13.
	    j = r.y / JPVGantt.this.m_h;
	    i = JPVGantt.this.getSpacing();
	    int spacing = (i + 1) / 2;
	    int y = spacing + j * JPVGantt.this.m_h;
	    i = JPVGantt.this.m_h - i;
	    for(j--; ++j < JPVGantt.this.m_data.size();)
	    { I = 0;
	      seg = rows = null;
	      if((rows = JPVGantt.this.row(j)) != null)
	      if((seg = (java.util.Vector)rows.elementAt(0)) != null)
	      { I = seg.size();
	        appear = rows.elementAt(1);
	      }
	      for(; 0 < I--;)
	      { Point p = (Point)seg.elementAt(I);
	        // Each Point holds a bar's left pixel in x and its width in y. Bars wholly outside the
	        // clip are skipped and the rest are trimmed to it.
	        if(p.x + p.y <= r.x || p.x >= r.width)
	        continue;
	        Rectangle rb = new Rectangle(p.x, y, p.y, i);
		if(rb.x + rb.width > r.width)
		rb.width = r.width - rb.x;
		if(rb.x < r.x)
		{ rb.width -= r.x - rb.x;
		  rb.x = r.x;
		}
		Object value = appear;
		// A Vector appearance gives one value per bar, with null beyond its end. Any other
		// appearance applies to every bar of the row.
		if(appear instanceof Vector)
		value = ((Vector)appear).size() > I ? ((Vector)appear).elementAt(I) : null;
	        PVBar b;
		if(value instanceof PVBar)
		b = (PVBar)value;
		else
		{ b = (PVBar)JPVGantt.this.m_bar.clone();
		  if(value instanceof Color)
		  b.m_back = (Color)value;
		  if(value instanceof Image)
		  b.m_image = (Image)value;
		}
		b.m_this = b;
		// Example: pack(3, 2) is 3 | 2 << 20 = 2097155. Row indices must stay below 1048576 to fit
		// the 20 bits.
		JPVGantt.this.m_packedID = JPVGantt.pack(j, I);
		// Selected and focused bars are painted with the selection design, whose m_this points
		// back at the bar's own design.
		if((J = JPVGantt.this.isSelected(JPVGantt.this.m_packedID)) > 0)
		{ b.m_this = J == 2 ? JPVGantt.this.m_focusBar : JPVGantt.this.m_selectedBar;
	          b.m_this.m_this = b;
		  if((J & JPVGantt.this.getLargeSelectedBar()) != 0)
		  rb.grow(1, 1);
		}
		b.paint(g, rb, this);
	      }
	      // Rows below the clip bottom are not painted.
	      if((y += JPVGantt.this.m_h) >= r.height)
	      break;
	    }
	  }
	  catch(Exception e){}
	}

	public Dimension getPreferredSize()
	{ return new Dimension(JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth, 
	                       JPVGantt.this.m_data.size() * JPVGantt.this.m_h);
	}
      };
      m_painter.setOpaque(true);
      m_painter.setBackground(Color.white);
      m_painter.addMouseListener(this);
    }
    return m_painter;
  }

  // Fills the background and paints the background image or icon o
  void img(Graphics g, Rectangle r, Object o, JComponent c, boolean clear)
  { if(c.isOpaque() && !clear || clear && o != null)
    { g.setColor(c.getBackground());
      g.fillRect(r.x, r.y, r.width, r.height + 1);
    }
    if(o != null)
    { Image im = null;
      if(o instanceof Image)
      im = (Image)o;
      else
      if(o instanceof ImageIcon)
      im = ((ImageIcon)o).getImage();
      if(im != null)
      g.drawImage(im, r.x, r.y, r.width, r.height, null);
      else
      if(o instanceof Icon)
      ((Icon)o).paintIcon(c, g, r.x, r.y);
    }
  }

  /**  Returns head that is painted at top
  */
  public JComponent getHeader()
  { if(m_header == null)
    { m_header = new JComponent()
      { 
//# OVERRIDES
	protected void paintComponent(Graphics g)
	{ try
	  { Object o = JPVGantt.this.getStartObject();
	    Calendar c = null;
	    if(o instanceof Date)
	    { c = new GregorianCalendar();
	      c.setTime((Date)o);
	    }
	    else
	    if(o instanceof Calendar)
	    c = (Calendar)o;
	    if(isOpaque())
	    { g.setColor(getBackground());
	      g.fillRect(0, 0, getWidth(), getHeight());
	    }
	    Rectangle r = getVisibleRect();
	    if(r.width < 2)
	    r = new Rectangle(getSize());
	    // r.height is reused to hold the total chart width. r.width then becomes the right edge,
	    // capped at that width, or the whole width when getPaintAll() is set.
	    if((r.height = JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth) < r.width)
	    r.width = r.height;
	    r.width += r.x;
	    if(JPVGantt.this.getPaintAll())
	    { r.x = 0;
	      r.width = r.height;
	    }
	    for(int i = 0; i < 4; i++)
	    { JPVGantt.this.m_headerID = i;
	      JPVGantt.this.head(g, c, r, i);
	    }
	  }
	  catch(Exception e){}
	}
	public Dimension getPreferredSize()
	{ return new Dimension(JPVGantt.this.m_columnCount * JPVGantt.this.m_columnWidth, 
	                       JPVGantt.this.m_headerHeight);
	}
      };
      m_header.setOpaque(true);
    }
    return m_header;
  }

  public void setModel(PVModel m)
  { m_model = m;
  }

  public PVModel getModel()
  { return m_model;
  }

  /**  Height of the rows in the tree and the painter.
  */ 
  public int getRowHeight()
  { return m_h;
  }

  public void setRowHeight(int i)
  { boolean q = m_h != i;
    m_tree.setRowHeight(m_h = i);
    // The tree model is reloaded only when the height really changes.
    if(q)
    m_tree.reload(m_tree.getRoot());
  }

  /**  Specifies if user may resize the tree 
  */
  public boolean getResizable()
  { return (m_flags & 128) == 0;
  }

  /**  Specifies if user may resize the tree 
  */
  public void setResizable(boolean q)
  { m_flags |= 128;
    if(q)
    m_flags &= ~128;
  }

  /**  When true, the painter and the header paint their whole
       area instead of the visible part only.
  */
  public boolean getPaintAll()
  { return (m_flags & 32768) != 0;
  }

  /**  When true, the painter and the header paint their whole
       area instead of the visible part only.
  */
  public void setPaintAll(boolean q)
  { m_flags &= ~32768;
    if(q)
    m_flags |= 32768;
  }

  /**  Specifies the width of the margin at the left side, 0..7.
  */
  public int getMargin()
  { return m_flags & 7;
  }

  /**  Specifies the width of the margin at the left side, 0..7.
  */
  public void setMargin(int i)
  { m_flags = m_flags & ~7 | (i & 7);
  }

  /**  Vertical space between bars of adjacent rows, 0..7.
    */
  public int getSpacing()
  { return(m_flags >> 4) & 7;
  }

  /**  Vertical space between bars of adjacent rows, 0..7.
    */
  public void setSpacing(int i)
  { m_flags = m_flags & ~112 | ((i & 7) << 4);
  }

  /**  Selection style, 0..7. 0 disables selection by mouse,
       5 selects single bars (packed items), other styles select rows.
       Bit 2 marks the bars of the focused row; styles below 4
       also select the rows in the tree.
       */
  public int getSelectionStyle()
  { return(m_flags >> 20) & 7;
  }

  /**  See getSelectionStyle()
  */
  public void setSelectionStyle(int style)
  { m_flags = m_flags & ~(0x700000) | ((style & 7) << 20);
  }

  /**  Background of the tree.
  */
  public Color getTreeBackground()
  { return m_tree.getBackground();
  }

  /**  Background of the tree.
  */
  public void setTreeBackground(Color c)
  { if(c != getTreeBackground())
    m_tree.setBackground(c);
  }

  /**  Background of the painter.  */
  public Color getPainterBackground()
  { return m_painter.getBackground();
  }

  /**  Background of the painter.  */
  public void setPainterBackground(Color c)
  { if(c != getPainterBackground())
    m_painter.setBackground(c);
  }

  /**  Background of the header.  */
  public Color getHeaderBackground()
  { return m_header.getBackground();
  }

  /**  Background of the header.  */
  public void setHeaderBackground(Color c)
  { if(c != getHeaderBackground())
    m_header.setBackground(c);
  }

  /**  Return the upper/left corner background.  */ 
  public Color getLabelBackground()
  { return getCorner(UPPER_LEFT_CORNER).getBackground();
  }

  /**  Sets the upper/left corner background.  */ 
  public void setLabelBackground(Color c)
  { if(c != getLabelBackground())
    getCorner(UPPER_LEFT_CORNER).setBackground(c);
  }

  /**  This color is used for line that resides between labels view (tree)
     and chart.  */ 
  public Color getInnerBorderColor()
  { return m_innerBorderColor;
  }

  /**  This color is used for line that resides between labels view (tree)
     and chart.  */ 
  public void setInnerBorderColor(Color c)
  { m_innerBorderColor = c;
  }

  /**   Use null to hide the grid */ 
  public Color getGridColor()
  { return m_gridColor;
  }

  /**   Use null to hide the grid */ 
  public void setGridColor(Color c)
  { m_gridColor = c;
  }

  /**  Number of columns between vertical grid lines, 0 hides them */
  public int getVerticalGrid()
  { return(m_flags >> 28) & 15;
  }

  /**  Number of columns between vertical grid lines, 0 hides them */
  public void setVerticalGrid(int i)
  { m_flags = m_flags & 0xfffffff | ((i & 15) << 28);
  }

  /**  Number of rows between horizontal grid lines, 0 hides them */
  public int getHorizontalGrid()
  { return(m_flags >> 24) & 15;
  }

  /**  Number of rows between horizontal grid lines, 0 hides them */
  public void setHorizontalGrid(int i)
  { m_flags = m_flags & 0xF0ffffff | ((i & 15) << 24);
  }

  public Color getBarBorderColor()
  { return m_bar.getBorderColor();
  }

  /**  @param  c  Border color of gantt bar.
  */
  public void setBarBorderColor(Color c)
  { m_bar.m_borderColor = c;
  }

  /**  Border style of gantt bar.  */ 
  public int getBarBorder()
  { return m_bar.getBorder();
  }

  /**  Sets border style of gantt bar.  */ 
  public void setBarBorder(int style)
  { m_bar.m_border = style;
  }

  public Color getBarBackground()
  { return m_bar.getBack();
  }

  /**  Sets background color of gantt bar.  */ 
  public void setBarBackground(Color c)
  { m_bar.m_back = c;
  }

  /**  Border style of focused gantt bar.  */ 
  public int getFocusBarBorder()
  { return m_focusBar.getBorder();
  }

  /**  Sets border style of focused gantt bar.  */ 
  public void setFocusBarBorder(int style)
  { m_focusBar.m_border = style;
  }

  /**  Border style of selected gantt bar.  */ 
  public int getSelectedBarBorder()
  { return m_selectedBar.getBorder();
  }

  /**  Sets border style of selected gantt bar.  */ 
  public void setSelectedBarBorder(int style)
  { m_selectedBar.m_border = style;
  }

  /**  Gets background color of focused gantt bar.  */ 
  public Color getFocusBarBackground()
  { return m_focusBar.getBack();
  }

  /**  Sets background color of focused gantt bar.  */ 
  public void setFocusBarBackground(Color c)
  { m_focusBar.m_back = c;
  }

  /**  Gets background color of selected gantt bar.  */ 
  public Color getSelectedBarBackground()
  { return m_selectedBar.getBack();
  }

  /**  Sets background color of selected gantt bar.  */ 
  public void setSelectedBarBackground(Color c)
  { m_selectedBar.m_back = c;
  }

  /**  Bars whose selection state (1 selected, 2 focused) has a bit in
       common with this value are painted 1 pixel larger.  */
  public int getLargeSelectedBar()
  { return(m_flags >> 12) & 3;
  }

  /**  See getLargeSelectedBar()  */
  public void setLargeSelectedBar(int i)
  { m_flags = m_flags & 0xffffCfff | ((i & 3) << 12);
  }

  /**  Start of the time axis: a Date, a Calendar or a Number.  */
  public Object getStartObject()
  { return m_oStart;
  }

  /**  Start of the time axis: a Date, a Calendar or a Number.  */
  public void setStartObject(Object o)
  { m_startValue = 0;
    m_oStart = o;
    if(o instanceof Calendar)
    o = ((Calendar)o).getTime();
    if(o instanceof Date)
    m_startValue = ((Date)o).getTime();
    if(o instanceof Number)
    m_startValue = ((Number)o).longValue();
  }

  public long getStartValue()
  { return m_startValue;
  }

  public void setStartValue(long edge)
  { m_startValue = edge;
  }

  public long getRange()
  { return m_range;
  }

  /**  Also updates the column count.  */
  public void setRange(long w)
  { m_range = w;
    // The column count is the range divided by the layer 0 units, rounded up. 86400000 / 3600000
    // gives 24, and one more millisecond gives 25.
    m_columnCount = (int)((w - 1) / m_unit0 + 1);
  }

  /**  Returns the units of one column in a header layer.
  */
  public long getUnitsOfHeadersAt(int i)
  { return i == HEADER1 ? m_unit0 : 
      i == HEADER2 ? m_unit1 : i == HEADER3 ? m_unit2 : m_unit3;
  }

  /**  Sets the units of one column in a header layer.
  Units of layer 0 also define the column count. A layer with units 0
  shows the columns added by addColumnToHeadersAt().
  */
  public void setUnitsOfHeadersAt(long w, int layerId)
  { if(layerId == HEADER1 && w > 0)
    { long l = m_range - 1;
      // Units of 0 or less for layer 0 are ignored, which keeps m_unit0 positive for the divisions
      // in this class.
      m_columnCount = (int)(l / (m_unit0 = w) + 1);
    }
    if(layerId == HEADER2)
    m_unit1 = w;
    if(layerId == HEADER3)
    m_unit2 = w;
    if(layerId == HEADER4)
    m_unit3 = w;
  }

  /**  Returns the number of columns to paint.  */ 
  public int getColumnCount()
  { return m_columnCount;
  }

  public int getColumnWidth()
  { return m_columnWidth;
  }

  /**  Width of a column in pixels; values below 1 are ignored.
  */
  public void setColumnWidth(int w)
  { if(w > 0)
    m_columnWidth = w;
  }

  /**  Border style of headers.
  */
  public int getHeaderBorder()
  { return m_headerBar.getBorder();
  }

  /**  Border style of headers.
  */
  public void setHeaderBorder(int style)
  { m_headerBar.m_border = style;
  }

  /**  Format of the labels in a header layer; null shows no labels.
  */
  public void setFormatOfHeadersAt(Format f, int i)
  { m_format.setElementAt(f, i);
  }

  public Format getFormatOfHeadersAt(int i)
  { return(Format)m_format.elementAt(i);
  }

  /**  When true then the start value is added to the left edges
       of columns added by addColumnToHeadersAt().
  */
  public boolean getRelativeHeaders()
  { return(m_flags & 0x4000) != 0;
  }

  /**  When true then the start value is added to the left edges
       of columns added by addColumnToHeadersAt().
       */
  public void setRelativeHeaders(boolean q)
  { m_flags &= ~0x4000;
    if(q)
    m_flags |= 0x4000;
  }

  /**  Header height is the sum of the 4 layer heights.  */ 
  public int getHeightOfHeadersAt(int i)
  { return((m_headerHeights >> (i * 8)) & 255);
  }

  /**  Sets the height of a header layer, 0..255.
  */
  public void setHeightOfHeadersAt(int i, int layerId)
  { m_headerHeights = 
       m_headerHeights & ~(255 << (layerId * 8))
     | ((i & 255) << (layerId * 8));
    // The header height is rebuilt as the sum of the layers. Heights 20 and 15 on layers 0 and 1
    // pack to 20 | 15 << 8 = 3860 and give 35. The height argument comes first and the layer
    // second.
    m_headerHeight = 0;
    // Calculate header height
    for(i = 0; i < 4; i++)
    m_headerHeight += (m_headerHeights >> (i * 8)) & 255;
  }

  public java.util.Vector getHeadersAt(int i)
  { return(java.util.Vector)m_head.elementAt(i);
  }

  /**  @param  name  May be null
       @param  startValue  Left edge of the column
  */
  public PVBar addColumnToHeadersAt(long startValue, String name, Color c, int layerId)
  { PVBar b = new PVBar(c, name);
    // head() places the column by this stored start value.
    b.m_o = new Long(startValue);
    getHeadersAt(layerId).addElement(b);
    return b;
  }

  /**  @exclude  */ 
  public void adjustmentValueChanged(AdjustmentEvent e)
  { if((m_flags & 512) == 0)
    { m_flags |= 1024;
      Rectangle r = m_tree.getVisibleRect();
      m_tree.scrollRectToVisible(new Rectangle(e.getValue(), r.y, r.width, r.height));
      m_flags &= ~1024;
    }
  }

  /**  Action listeners get an event with id RESIZED.
       (@see method addActionListener)
  */
  public void setTreeWidth(int w)
  { JViewport h = getRowHeader();
    m_treeWidth = w;
    h.setPreferredSize(new Dimension(w, 100));
    // The new width is passed as the event's modifiers, so listeners read it with getModifiers().
    if(m_actionListener != null)
    m_actionListener.actionPerformed(new ActionEvent(this, RESIZED, null, w));
    revalidate();
    repaint();
  }

  public int getTreeWidth()
  { return m_treeWidth;
  }

  /**  Reloads the bars of all tree rows */
  public void fix()
  { if(!ok())
    return;
    int i = m_tree.getRowCount();
    // For styles above 3 the selection is dropped when the row count changes, since its row
    // indices would point at other rows.
    if(getSelectionStyle() > 3 && i != m_data.size())
    m_sel = null;
    // m_data keeps exactly one entry per tree row, and rows are filled last to first.
    m_data.setSize(i);
    for(; 0 < i--; )
    fillData(m_tree.nodeAt(i), i);
    m_painter.revalidate();
    m_painter.repaint();
  }

  /**  @exclude  */ 
  void scrol(Rectangle r, int i)
  { if(r.width >= i)
    { i = r.width;
      r.x = 0;
    }
    // The lower left bar mirrors the tree: its maximum is the tree width and its visible amount
    // the visible width. When the whole tree fits, the value is 0 and the bar is disabled. Bit 512
    // stops adjustmentValueChanged() from scrolling the tree while these values change.
    Adjustable a = (Adjustable)lowerLeft;
    if((m_flags & 512) == 0 &&
       (i != a.getMaximum() || r.width != a.getVisibleAmount() || r.x != a.getValue()))
    { m_flags |= 512;
      a.setMaximum(i);
      a.setVisibleAmount(r.width);
      a.setBlockIncrement(r.width);
      lowerLeft.setEnabled(i > r.width);
      a.setValue(r.x);
      m_flags &= ~512;
    }
  }

  /**  @exclude  */ 
  public Insets getInsets()
  { Insets i = super.getInsets();
    // The margin widens the left inset, which leaves room for the strip painted by paintBorder().
    i.left += getMargin();
    return i;
  }

  /**  Paints the border and the margin at the left side.  */ 
  protected void paintBorder(Graphics g)
  { try
    { Rectangle r = new Rectangle(getSize());
      Border b = getBorder();
      int i = 0;
      if(b != null)
      { b.paintBorder(this, g, r.x, r.y, r.width, r.height);
        r.x += b.getBorderInsets(this).left;
	i = b.getBorderInsets(this).top;
        r.y += i;
	r.height -= i + b.getBorderInsets(this).bottom;
      }
      // The left margin strip is painted in bands: the header height in the corner color, the
      // lower left bar's height in its color, and the rest in the tree color, with inner border
      // lines between them.
      if(getMargin() < 1)
      return;
      g.setColor(upperLeft.getBackground());
      g.fillRect(r.x, r.y, getMargin(), i = m_headerHeight);
      r.y += i;
      r.height -= i;
      int j = 0;
      Component c = getCorner(LOWER_LEFT_CORNER);
      if(c != null && c.isVisible())
      { i = c.getSize().height - 1;
        r.height -= i;
	g.setColor(c.getBackground());
        g.fillRect(r.x, r.y + r.height, getMargin(), i);
	j = i;
      }
      g.setColor(m_tree.getBackground());
      g.fillRect(r.x, r.y, getMargin(), r.height);
      g.setColor(m_innerBorderColor);
      g.drawLine(r.x, r.y - 1, r.x + getMargin(), r.y - 1);
      if(j != 0)
      g.drawLine(r.x, i = r.y + r.height - 1, r.x + getMargin(), i);
    }
    catch(Exception e){}
  }

  /**  Listeners get an event with id RESIZED when the tree width
       changes and with id SELECTED when the selection changes.
  */
  public void addActionListener(ActionListener l)
  { m_actionListener = AWTEventMulticaster.add(m_actionListener, l);
  }

  /**  @see method addActionListener
  */
  public void removeActionListener(ActionListener l)
  { m_actionListener = AWTEventMulticaster.remove(m_actionListener, l);
  }

//# MOUSE LISTENERS
  /**  @exclude  */ 
  public void mouseClicked(MouseEvent e){}

  /**  @exclude  */ 
  public void mousePressed(MouseEvent e)
  { doMouse(e);
  }

  /**  @exclude  */ 
  public void mouseReleased(MouseEvent e)
  { doMouse(e);
  }

  /**  @exclude  */ 
  public void mouseEntered(MouseEvent e){}

  /**  @exclude  */ 
  public void mouseExited(MouseEvent e){}

  /**  @exclude  */ 
  public void mouseDragged(MouseEvent e)
  { doMouse(e);
  }

  /**  @exclude  */ 
  public void mouseMoved(MouseEvent e)
  { doMouse(e);
  }

  void doMouse(MouseEvent e)
  { if((e.getModifiers() & 4) != 0 || (e.getModifiersEx() & 0x1800) != 0)
    return;
    int x = e.getX();
    int id = e.getID();
    // Dragging the upper left corner resizes the tree only while the resize cursor shows. The new
    // width must be above 50 px and more than 50 px short of the pane's width.
    if(e.getSource() == upperLeft && getResizable())
    { if(id == e.MOUSE_DRAGGED && m_cursorState != 0 && 
         x > 50 && x != m_treeWidth && x + 50 < getWidth())
      setTreeWidth(x);
      // Released is handled like a move at the left edge
      if(id == e.MOUSE_RELEASED)
      id = e.MOUSE_MOVED + (x = 0);
      // The cursor switches when the pointer crosses 6 px from the tree's right edge. With width
      // 130, x of 124 or more shows predefined cursor 10 (Cursor.W_RESIZE_CURSOR) and smaller x
      // the default. A release, treated as x 0, restores the default.
      if(id == e.MOUSE_MOVED && (x + 6 < m_treeWidth) != (m_cursorState == 0))
      upperLeft.setCursor(Cursor.getPredefinedCursor(m_cursorState = (m_cursorState == 0 ? 10 : 0)));
    }
    java.util.Vector seg = null;
    int sp = getSpacing();
    int i = e.getY() % m_h;
    int y = e.getY() / m_h;
    if(e.getSource() == m_painter &&
       e.getID() == e.MOUSE_PRESSED)
    { m_tree.requestFocus();
      // Only presses on the painter select, and only inside a row's bar band. With m_h 17 and
      // spacing 4 that is offsets 2 to 13 within the row.
      if(i >= sp/2 && i + sp <= m_h)
      if(y >= 0 && y < m_data.size())
      if(row(y) != null)
      seg = (java.util.Vector)row(y).elementAt(0);
    }
    int ic = -1;
    // Bars are scanned from the last, so where bars overlap the later one is hit. Both ends count
    // as inside.
    if(seg != null)
    for(ic = seg.size(); 0 < ic--;)
    { Point p = (Point)seg.elementAt(ic);
      if(x >= p.x && x <= p.x + p.y)
      break;
    }
    // Style 5 selects the packed row and item, and other nonzero styles select the row. Without
    // Ctrl the click replaces the selection; with Ctrl it toggles the entry.
    if(ic >= 0 && (sp = getSelectionStyle()) > 0)
    { if(sp == 5)
      y = pack(y, ic);
      if(!e.isControlDown())
      setSelection(new int[]{y});
      else
      if(!select(y))
      unselect(y);
    }
  }

  /**  Sets selected rows, or packed items when the selection style is 5.
  */
  public void setSelection(int[] selection)
  { m_sel = selection;
    // Styles below 4 mirror the selection into the tree and set 0x800 so the tree's next paint
    // does not copy it back. The focus becomes the first entry, or -1 when the selection is empty
    // or null. Other styles leave m_row as it is.
    if(getSelectionStyle() < 4)
    { m_flags |= 0x800;
      m_tree.setSelectionRows(selection);
      m_row = -1;
      if(selection != null && selection.length > 0)
      m_row = selection[0];
    }
    m_painter.repaint();
    // The SELECTED event carries m_row as its modifiers.
    if(m_actionListener != null)
    m_actionListener.actionPerformed(new ActionEvent(this, SELECTED, null, m_row));
  }

  /**  Returns selected rows, or packed items when the selection style is 5.
  */
  public int[] getSelection()
  { return m_sel;
  }

  /**  @param  i  A row, or a packed item when the selection style is 5.
       @return  false if it was already selected
  */
  public boolean select(int i)
  { int j = -1;
    int len = m_sel == null ? 0 : m_sel.length;
    for(; ++j < len;)
    if(m_sel[j] == i)
    return false;
    // The new entry goes first: selecting 5 in {3, 7} gives {5, 3, 7}.
    int[] ign = new int[++len];
    ign[0] = i;
    for(; --len > 0; )
    ign[len] = m_sel[len - 1];
    setSelection(ign);
    return true;
  }

  /**  @param  i  A row, or a packed item when the selection style is 5.
       @return  false if it was not selected
  */
  public boolean unselect(int i)
  { int j = -1;
    int k = 1;
    int len = m_sel == null ? 0 : m_sel.length;
    for(; ++j < len && m_sel[j] != i; );
    if(j >= len)
    return false;
    // All entries but position j are copied back to front, with k dropping from 1 to 0 below j.
    // Removing 3 from {5, 3, 7} gives {5, 7}.
    int[] ign = new int[--len];
    for(; 0 < len--; )
    { if(j == len + k)
      k = 0;
      ign[len] = m_sel[len + k];
    }
    setSelection(ign);
    return true;
  }

  /**  @param  packed  Packed row and item index.
    @return  2 if the row has the focus, 1 if the row or the item 
             is selected, else 0 */ 
  public int isSelected(int packed)
  { int sel = getSelectionStyle();
    // Styles with bit 2 mark every bar of the focus row as 2, before any selection check.
    if((sel & 2) != 0 && m_row == unpack(packed, true))
    return 2;
    // Only styles with bit 1 or bit 4 keep a selection. Style 5 compares packed items and the
    // others compare rows.
    if((sel & 5) == 0 || m_sel == null)
    return 0;
    if(sel != 5)
    packed = unpack(packed, true);
    for(int I = m_sel.length; 0 < I--;)
    if(m_sel[I] == packed)
    return 1;
    return 0;
  }

  /**  Row index in the low 20 bits, item index above.  */ 
  public static int pack(int row, int item)
  { return row | (item << 20);
  }

  /**  Returns the row index if lower, else the item index.  */ 
  public static int unpack(int packed, boolean lower)
  { return lower ? packed & 0xfffff : packed >>> 20;
  }

  // Paints one header layer
  void head(Graphics g, Calendar c, Rectangle r, int headerID)
  { int headerHeight = getHeightOfHeadersAt(headerID);
    if(headerHeight < 2)
    return;
    // x position
    int i = 0;
    int baseUnitsWidth = headerID == 0 ? m_columnWidth : 0;
    java.util.Vector v = getHeadersAt(headerID);
    Format f = getFormatOfHeadersAt(headerID);
    long origin = getStartValue();
    long unit = getUnitsOfHeadersAt(headerID);
    long start = origin;
    // With relative headers the start value is added to every stored column start.
    long shift = getRelativeHeaders() ? origin : 0;
    long end0 = origin + m_columnCount * m_unit0;
    int H = 0;
    // Calendar field and amount of one column
    int UC = Calendar.MILLISECOND;
    int Ui = (int)unit;
    int j = v == null ? 0 : v.size();
    int k;
    // Layers with a higher index are stacked above, so H is the sum of their heights. HEADER4 is
    // drawn at the top (H is 0) and HEADER1 at the bottom.
    for(; headerID++ < 3;)
    H += getHeightOfHeadersAt(headerID);
    PVBar b = m_headerBar;
    // Units of 0 or less mean the columns come from addColumnToHeadersAt(). They are scanned from
    // the last added, and each is drawn up to the left edge of the one painted before it, so
    // columns are expected in ascending start order. The first one drawn reaches 10 px past the
    // visible right edge.
    if(unit <= 0)
    { // Columns added by addColumnToHeadersAt, painted from right to left
      int right = r.height;
      b.m_text = null;
      try
      { for(; 0 < j--;)
        { b.m_this = (PVBar)v.elementAt(j);
          long l;
	  m_columnValue = l = ((Number)b.m_this.m_o).longValue() + shift;
	  i = (int)((l - origin) * m_columnWidth / m_unit0);
	  if(i >= r.width)
	  continue;
	  if(i < 0)
	  i = 0;
	  if(b.m_this.getText() != null)
	  { if(right - 10 > r.width)
	    right = r.width + 10;
	    if(i + 10 < r.x)
	    i = r.x - 10;
	    b.paint(g, new Rectangle(i, H, right - i, headerHeight), m_header);
	  }
	  right = i;
	  // Once a column starts at or left of the visible left edge, those further left cannot show,
	  // so painting stops.
	  if(i <= r.x)
	  return;
	}
      }
      catch(Exception e) { }
      return;
    }
    // This is the index of the column just left of the visible area. Example: with r.x 600, both
    // units 3600000 and column width 60, it is 600 * 3600000 / (3600000 * 60) - 1 = 9.
    k = (int)(r.x * m_unit0 / (unit * m_columnWidth)) - 1;
    if(c != null)
    { c = (Calendar)c.clone();
      if(baseUnitsWidth == 0)
      { c.set(UC, 0);
	if(unit >= 1000)
	c.set(Calendar.SECOND, 0);
	if(unit >= 60000)
	c.set(Calendar.MINUTE, 0);
	if(unit >= 3600000)
	c.set(Calendar.HOUR_OF_DAY, 0);
	// For layers other than the first, the calendar is cut back to a whole unit. Day units of 28
	// or more become months ((Ui + 2) / 30, so 30 days is 1 month and 90 is 3), and 12 months or
	// more become years ((Ui + 5) / 12).
	if(unit >= 86400000)
	{ UC = Calendar.DAY_OF_MONTH;
	  Ui = (int)(unit / 86400000);
	  if(Ui >= 28)
	  { Ui = (Ui + 2) / 30;
	    c.set(Calendar.DAY_OF_MONTH, 1);
	    UC = Calendar.MONTH;
	    if(Ui >= 12)
	    { c.set(Calendar.MONTH, 0);
	      UC = Calendar.YEAR;
	      Ui = (Ui + 5) / 12;
	    }
	  }
	}
      }
      else
      if(unit > 2147483632)
      { Ui = (int)((unit + 999) / 1000);
        UC = Calendar.SECOND;
      }
    }
    // Skip the columns left of the visible area
    if(k > 0)
    if(c == null)
    { i = (int)(unit * k * m_columnWidth / m_unit0);
      start += unit * k;
    }
    else
    { int field = UC;
      long n = (long)Ui * k;
      // The skip amount Ui * k has the same int limit, so it is moved to seconds or minutes,
      // rounded up, before the add.
      if(n > 2147483632)
      { if(field == Calendar.MILLISECOND)
	{ field = Calendar.SECOND;
	  n = (n + 999) / 1000;
	}
	else
	if(field == Calendar.SECOND)
	{ field = Calendar.MINUTE;
	  n = (n + 59) / 60;
	}
      }
      c.add(field, (int)n);
      if(baseUnitsWidth != 0)
      { start += unit * k;
	i = baseUnitsWidth * k;
      }
      else
      { start = c.getTime().getTime();
	i = (int)((start - origin) * m_columnWidth / m_unit0);
      }
    }
    Calendar old = null;
    while(i < r.width)
    { long end = start + unit;
      m_columnValue = start;
      if(c != null)
      { old = (Calendar)c.clone();
	c.add(UC, Ui);
	if(baseUnitsWidth == 0)
	{ if(unit == 43200000 && (k = c.get(Calendar.HOUR)) != 0)
	  c.add(Calendar.HOUR, k / 5 - 1);
	  end = c.getTime().getTime();
	}
      } 
      // No column runs past the chart end, which is origin + columnCount * m_unit0.
      if(end > end0)
      end = end0;
      int w = baseUnitsWidth;
      // Layer 0 columns are always m_columnWidth wide. Other layers take their width from the time
      // span, so months of different length get different widths.
      if(baseUnitsWidth == 0)
      w = (int)(((end - origin) * m_columnWidth) / m_unit0) - i;
      // Paint
      if(i + w > r.x)
      { try 
	{ b.m_this = b;
	  for(k = j; 0 < k--;)
	  { Object o = v.elementAt(k);
	    long l = ((Number)((PVBar)o).m_o).longValue() + shift;
	    if(l >= start && l < end)
	    { b.m_this = (PVBar)o;
	      break;
	    }
	  }
	}
	catch(Exception e){}
	if(baseUnitsWidth == 0)
	{ if(i < 0)
	  { w += i;
	    i = 0;
	  }
	  if(i + w - 10 > r.width)
	  w = r.width - i + 10;
	  if(i + 10 < r.x)
	  { w += i + 10 - r.x;
	    i = r.x - 10;
	  }
	}
	// The label shows the column start: the raw value as a Long when there is no start calendar,
	// else the calendar time before this column's add.
	b.m_text = f == null ? null : f.format(c == null ? new Long(start) : old.getTime());
	b.paint(g, new Rectangle(i, H, w, headerHeight), m_header);
      }
      i += w;
      start = end;
    }
  }

  /**
   * The entry is null for a row without bars, else a Vector with the bar Points at 0 and the
   * appearance at 1.
   */
  java.util.Vector row(int row)
  { return(java.util.Vector)m_data.elementAt(row);
  }

  protected void fillData(PVNode node, int rowID)
  { PVModel dataModel = node instanceof PVModel ? 
       (PVModel)node : getModel();
    // Data comes from the node when it is a PVModel, else from the gantt model. The gantt model is
    // also the fallback when the node returns null.
    Object data = node != null && dataModel != null ? 
         dataModel.getData(this, node) : null;
    if(data == null && getModel() != null)
    data = getModel().getData(this, node);
    int I, J;
    long l, l2;
    I = 0;
    if(data != null)
      I = data instanceof java.util.Vector ? 
         ((java.util.Vector)data).size() 
	: ((Object[])data).length;
    // Data is start and end pairs. A trailing odd element is ignored, and zero pairs leave the row
    // null.
    I /= 2;
    if(I == 0) // No bars
    { m_data.setElementAt(null, rowID);
      return;
    }
    // Row holds the bar positions at 0 and their appearance at 1
    java.util.Vector row = row(rowID);
    if(row == null)
    m_data.setElementAt(row = new java.util.Vector(3), rowID);
    row.setSize(3);
    Object o, oAppear;
    // dataModel is not null here: with neither a node model nor a gantt model, data stays null and
    // the method returned above.
    if((oAppear = dataModel.getAppearance(this, node)) == null && 
        getModel() != null)
    oAppear = getModel().getAppearance(this, node);
    // An array appearance is copied into the row's reused Vector, one entry per bar.
    if(oAppear instanceof Object[])
    { Object[] appear2 = (Object[])oAppear;
      J = appear2.length;
      if(!((o = row.elementAt(1)) instanceof java.util.Vector))
      o = new java.util.Vector(J);
      ((java.util.Vector)o).setSize(J);
      for(; 0 < J--;)
      ((java.util.Vector)o).setElementAt(appear2[J], J);
      oAppear = o;
    }
    row.setElementAt(oAppear, 1);
    Vector seg;
    if(!((o = row.elementAt(0)) instanceof Vector))
    row.setElementAt(seg = new Vector(I), 0);
    else
    seg = (Vector)o;
    seg.setSize(I);
    for(; 0 < I--;)
    { J = I * 2;
      // Long.MIN_VALUE marks a value still to be read from a Date. A Calendar is turned into its
      // Date, a Number is used as is, and anything else counts as 0.
      l = Long.MIN_VALUE;
      if((o = data instanceof java.util.Vector ? 
                 ((java.util.Vector)data).elementAt(J) : 
	         ((Object[])data)[J]) instanceof Date);
      else
      if(o instanceof Calendar)
      o = ((Calendar)o).getTime();
      else
      if(o instanceof Number)
      l = ((Number)o).longValue();
      else
      l = 0;
      if(l == Long.MIN_VALUE)
      l = ((Date)o).getTime();
      l2 = Long.MIN_VALUE;
      if((o = data instanceof java.util.Vector ? 
                 ((java.util.Vector)data).elementAt(J + 1) : 
	         ((Object[])data)[J + 1]) instanceof Date);
      else
      if(o instanceof Calendar)
      o = ((Calendar)o).getTime();
      else
      if(o instanceof Number)
      l2 = ((Number)o).longValue();
      else
      l2 = 0;
      if(l2 == Long.MIN_VALUE)
      l2 = ((Date)o).getTime();
      // Reversed pairs are swapped so that widths are never negative.
      if(l2 < l)
      { long l3 = l;
        l = l2;
	l2 = l3;
      }
      // Example: start 90 min and end 150 min after the start value, with 3600000 units and 60 px
      // columns, give x 90 and width 60.
      if(!((o = seg.elementAt(I)) instanceof Point))
      seg.setElementAt(o = new Point(0, 0), I);
      ((Point)o).x = (int)((l - getStartValue()) * m_columnWidth / m_unit0);
      ((Point)o).y = (int)((l2 - l) * m_columnWidth / m_unit0);
    }
  }

  /**  
    Reloads the bars and repaints the header. */
  public void refresh()
  { fix();
    // fix() does not touch the header, so this revalidates it for new header heights or units.
    m_header.revalidate();
    m_header.repaint();
  }
}
