/*
 * A spinner widget: an optional edit component and two image buttons laid out by a style code,
 * reporting spins as ActionEvents whose modifiers carry INCREMENT or DECREMENT. A button press
 * fires once, then starts a static Swing Timer shared by all instances that repeats the last
 * direction, shortening its interval when speed-up is on. Settings are packed into the bit fields
 * m_0 and m_7. Most setters end in adjust(), which recomputes the layout and also stops any
 * running repeat. init0() has to create both buttons before setStyle and the button setters run,
 * since they dereference them.
 */
package com.lorvotor.ui.jfcx;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.swing.JComponent;
import javax.swing.Timer;
import javax.swing.border.Border;

public class JPVSpin extends JComponent implements ActionListener, Serializable {    

  /**
   * setStyle treats this, like any negative value, as "keep the current style".
   */
  static final public int DEFAULT  = -1;
  static final public int FALSE = 0;
  static final public int TRUE = 1;
  static final public int INCREMENT = 0x40;
  static final public int DECREMENT = 0x80;
  
  /**
   * Bit 3 of a style picks the arrangement of the pair: clear puts the buttons side by side, set
   * stacks them; the low three bits place the pair: 0 around the object, 1 right, 2 left, 3 below,
   * 4 above.
   */
  static final public int HORIZONTAL_CENTER = 0x0;
  static final public int HORIZONTAL_LEFT   = 0x2;
  static final public int HORIZONTAL_RIGHT  = 0x1;
  static final public int HORIZONTAL_TOP    = 0x4;
  static final public int HORIZONTAL_BOTTOM = 0x3;

  static final public int VERTICAL_CENTER = 0x8;
  static final public int VERTICAL_LEFT   = 0xa;
  static final public int VERTICAL_RIGHT  = 0x9;
  static final public int VERTICAL_TOP    = 0xc;
  static final public int VERTICAL_BOTTOM = 0xb;

  protected JPVImageButton m_but1, m_but2; //buttons
  protected Component      m_obj;          //edit-object
  // plain data
  int m_0 = 0xc80000; 
//bits 0..3   - style
//bits 4..10  - button width
//bit 12      - speed up is off
//bit 13      - default images are off
//bit 14      - LAF is off
//bit 15      - preferred size was set
//bits 16..25 - delay
//bit 30      - last spin was a decrement


  static final transient int BUTTON_MARGIN = 0;

  /**
   * Bit position of the buttons-inside setting in m_7, read through JPVEdit.isTrue; the margin
   * setting sits at position 0.
   */
  static final transient int BUTTON_INSIDE = 8; 
  /**
   * Bits 0..1 hold the margin setting and bits 8..9 the buttons-inside setting, each stored as
   * value plus one; setLAF sets 0x400 and 0x4 from the first button's state.
   */
  int m_7 = 0; // cache of different states

  /**
   * Static, so one timer and one current interval serve every spinner; an interval of 1 means
   * idle, and ticks fire only while it is above 3.
   */
  protected static transient Timer m_spin;
  static transient int m_iDelay = 1;

  /**
   * Inner area computed by adjust(); paintBorder fills it when the margin setting holds.
   */
  transient Rectangle m_r = new Rectangle();
  /**
   * Chain built with AWTEventMulticaster; being transient, writeObject stores it by hand.
   */
  transient ActionListener m_aLs;

  public JPVSpin(int nInitialStyle, boolean bEnableLAF){
    // Set before init0 so the buttons are created in the matching LAF mode.
    if (!bEnableLAF)
      m_0 |= 0x4000; // LAF mode is off
    init0(nInitialStyle);
  }

  public JPVSpin(int nInitialStyle){
    this(nInitialStyle, true);
  }
  
  public JPVSpin(){
    this(0, true);
  }

  public boolean getLAF(){
    return (m_0 & 0x4000) == 0; 
  }
  public void setLAF(boolean bEnable){
    // Disabling an already disabled LAF is a no-op; enabling always rebuilds the cached flags
    // below, even when the mode does not change.
    if (bEnable == false && getLAF() == bEnable)
      return;
    m_7 = m_7 & ~(0x400|0x4); // flush LAF info here too, 
    if ((m_obj instanceof JPVEdit))
      ((JPVEdit)m_obj).stateFlags &= ~(1 << 21);
    if (getLAF() != bEnable){
      // Setting the bit and then clearing it on enable leaves it matching bEnable.
      m_0 |= 0x4000; // make sure the flag is changed to opposite
      if (bEnable)
        m_0 &= ~0x4000; // just set the right flag
      if (m_but1 != null){
        m_but1.setLAF(bEnable);
        m_but2.setLAF(bEnable);
      }
      if ((m_obj instanceof JPVEdit))
        ((JPVEdit)m_obj).setLAF(bEnable);
    }
    if (bEnable && m_but1 != null){
      // The three-bit value at bits 12..14 of the first button's m_4 decides the cache: any value
      // but 1 or 3 sets 0x400, and 5 also sets 0x4.
      int m = (m_but1.m_4 >> 12) & 7;
      if (!(m == 1 || m == 3))
        m_7 |= 0x400;
      if (m == 5)
        m_7 |= 0x4;
    }
    adjust();
  }

  public void updateUI(){
    if (m_obj instanceof JComponent)
      ((JComponent)m_obj).updateUI();
    if (m_but1 != null){
      m_but1.updateUI();
      m_but2.updateUI();
    }
    // Re-applies the current mode so the cached flags are rebuilt after a look-and-feel change.
    setLAF(getLAF());
    super.updateUI();
  }

  public void requestFocus(){
    // Without an edit object the request is dropped, as init0 makes the buttons unfocusable.
    if (m_obj != null)
      m_obj.requestFocus();
  }

  /**
   * Stream layout after the default fields: an optional "aLs" tag followed by the listener chain,
   * then a null end marker; a non-serializable chain is not written.
   */
  private void writeObject(ObjectOutputStream s) throws IOException {
    s.defaultWriteObject();
    // Write serializable listeners to the stream
    if (m_aLs instanceof Serializable){
      s.writeObject("aLs");    
      s.writeObject(m_aLs);
    }
    s.writeObject(null);
  }

  private void readObject(ObjectInputStream s)
  throws ClassNotFoundException, IOException {

    s.defaultReadObject();
    // transient fields are not restored by deserialization
    m_r = new Rectangle();
    Object o = null;
    // Reads tag and listener pairs up to the null marker written by writeObject.
    if (m_but1 != null && ((m_but1.m_3 & (1 << 13)) != 0)) // read the action listeners back
      while ( (o = s.readObject())!=null )
        if ("aLs".equals(o))
          addActionListener((ActionListener)s.readObject());
    // The deserialized buttons are kept, so init0 only re-applies the stored style and layout.
    init0(DEFAULT);
  }

  protected void init0(int nINITIAL_STYLE){
    setLayout(null); // children are placed by adjust()
    // Clears bits 30 and 31, so the repeat direction starts as increment.
    m_0 &= 0x3fffffff;
    // creates m_but1 and then m_but2, unless the buttons already exist
    for (JPVImageButton b = m_but1;b == null; b = null){
      b = new JPVImageButton("", getLAF()); 
      b.setCanGetFocus(false);

      b.m_2 = (b.m_2 & ~0x30000) | (1 << 16);
      b.m_7 |= 0x1000;

      b.m_3 |= (1 << 18) | (1<<19);
      // Both buttons report to this spinner, which tells them apart by event source.
      b.addActionListener(this);      
      add(b);

      if (m_but1 != null){
        m_but2 = b;
        break;
      }
      m_but1 = b;
    }
    setStyle(nINITIAL_STYLE);
  }

  void stop(){
    // Resetting the shared interval to 1 makes a late tick a no-op in actionPerformed; errors
    // while stopping are ignored.
    m_iDelay = 1;
    if (m_spin != null){
      try{m_spin.stop();}catch(Exception e){}
      m_spin = null;
    }
  }
  public void actionPerformed(java.awt.event.ActionEvent e) {
    // Events not from a button are timer ticks; they repeat the direction stored in bit 30.
    if ((e.getSource() != m_but1) && (e.getSource() != m_but2)){
      if (m_iDelay > 3 && m_spin != null){
        // The interval is set before firing, so a shortened value applies from the next tick.
        m_spin.setDelay(m_iDelay);
        fireSpin((m_0 & 0x40000000) == 0 ? INCREMENT : DECREMENT);
        // Speed-up scales the interval by 7/8 while above 5: 200 gives 175, 153, 133 and so on,
        // ending at 5 since 6*7>>>3 = 5.
        if (getSpeedUp() && m_iDelay > 5)
          m_iDelay = (m_iDelay * 7) >>> 3;
      }
      return; // came not from a button
    }
    // A button event with bit 4 in its modifiers stops the repeat; bit 2 marks a press that spins.
    if ((e.getModifiers() & 4) != 0) // stop all timers
      stop();
    if ((e.getModifiers() & 2) != 0){ // real event
      // must check if UP/DOWN or Left/Right
      if ((e.getSource() == m_but1) == ((m_0 & 0x8) == 8)){
        m_0 &= 0xbfffffff;
        fireSpin(INCREMENT);
      } else {
        m_0 |= 0x40000000;
        fireSpin(DECREMENT);
      }
      // Each press reloads the interval from the delay setting, dropping any speed-up.
      m_iDelay = getDelay();
      // A timer is created only when none is running; initial and repeat delays are equal and
      // queued ticks coalesce.
      if (m_spin == null)
        try{
          m_spin = new javax.swing.Timer(m_iDelay, this);
          m_spin.setInitialDelay(m_iDelay);
          m_spin.setCoalesce(true);
          m_spin.start();
        }catch(Exception e0){}
    }
  }

  public JPVImageButton[] getButtons(){
    // A new array each call, holding the live button objects.
    return new JPVImageButton[] { m_but1, m_but2 };
  }

  public void setObject(Component obj){
    // The same object is a no-op; the old one is removed before the new one is added, and null
    // leaves only the buttons.
    if (m_obj == obj)
      return;
    if (m_obj != null)
      remove(m_obj);
    m_obj = obj;
    if (obj != null){
      add(m_obj);
    }
    adjust();
  }

  public Component getObject(){
    return m_obj;
  }


  public void setDefaultImages(boolean bEnable){
    // Enabling rebuilds the image bits through setStyle; disabling clears bits 20..23 of both
    // buttons, where setStyle writes its copy of the image code only while default images are on,
    // with no relayout.
    if (bEnable){
      m_0 &= ~0x2000;
      setStyle(-1);
    } else {
      m_0 |= 0x2000;
      m_but1.m_7 &= ~0xf00000;
      m_but2.m_7 &= ~0xf00000;
    }
  }
  
  public boolean getDefaultImages(){
    return (m_0 & 0x2000) == 0;
  }

  public void setLightImages(boolean bEnable){
    // Light and flat share bits 24..26 of the first button: enabling one clears the other,
    // disabling clears only its own bit, and setStyle copies these bits to the second button.
    m_but1.m_7 = bEnable ? (m_but1.m_7 & 0xf8ffffff) | (1 << 24) : m_but1.m_7 & ~(1 << 24);
    setStyle(-1);
  }

  public boolean getLightImages(){
    return (m_but1.m_7 & (1 << 24)) != 0;
  }

  public void setFlatImages(boolean bEnable){
    m_but1.m_7 = bEnable ? (m_but1.m_7 & 0xf8ffffff) | (2 << 24) : m_but1.m_7 & ~(2 << 24);
    setStyle(-1);
  }

  public boolean getFlatImages(){
    return (m_but1.m_7 & (2 << 24)) != 0;
  }

  public int getStyle(){
    return m_0 & 0xf;
  }
  public void setStyle(int style){
    // A negative value keeps the current style; above 12 becomes 12 and 5..7 become 8, so 6 gives
    // vertical centre.
    if (style < 0)
      style = m_0 & 0xf;
    else {
      if (style > 0xc)
        style = 0xc;
      if (style > 4 && style < 8)
        style = 8;
      m_0 = (m_0 & ~0xf) | style;
    }
    // keep the bits outside of 0xf8ffff
    int k = (m_but1.m_7 & ~0xf8ffff);
    // clear right bits
    m_but1.m_7 = m_but1.m_7 & 0x80fff;
    m_but2.m_7 = m_but2.m_7 & 0x80fff;
    // Bits 12..15 get 2 and 4 for side-by-side styles, 3 and 5 for stacked ones; with default
    // images a copy goes to bits 20..23. Style 0 gives 0x202000 and 0x404000, which the placement
    // rule below turns into 0x201000 and 0x401000.
    int i = (style/8+2)<<12;
    int i1 = (style/8+4)<<12;
    if (getDefaultImages()){
      i |= (i << 8);
      i1 |= (i1 << 8);
    }
    // Only left and right placements keep the computed code in bits 12..15; centre, top and bottom
    // put 1 there but keep the copy in bits 20..23.
    if (style == 2 || style == 1 || style == 10 || style == 9){
      // preset images to left/right
    } else {
      // preset images to up/down
      i = (i&~0xf000)|0x1000;
      i1 = (i1&~0xf000)|0x1000;
    }
    m_but1.m_7 |= (k | i);
    m_but2.m_7 |= (k | i1);
    adjust();
  }

  public boolean getLAF_Buttons(){
    // Reads the first button only; the setter writes colours and borders on both.
    return m_but1.getLAF_Borders();  
  }

  public void setLAF_Buttons(boolean bEnable){
    m_but1.setLAF_Colors(bEnable);
    m_but2.setLAF_Colors(bEnable);
    m_but1.setLAF_Borders(bEnable);
    m_but2.setLAF_Borders(bEnable);
  }

  public int getDelay(){
    return (m_0 >> 16) & 0x3ff;
  }
  public void setDelay(int d){
    // Clamped to 5..1000, which fits the 10-bit field; it applies at the next press, not to a
    // running repeat.
    if (d < 5)
      d=5;
    if (d > 1000)
      d=1000;
    m_0 = (m_0 & 0xfc00ffff) | ((d & 0x3ff)<<16);
  }

  public boolean getSpeedUp(){
    return (m_0 & (1<<12)) == 0;
  }

  public void setSpeedUp(boolean enable){
    // The bit is set when speed-up is off; setting then clearing on enable leaves it right.
    m_0 |= (1<<12);
    if (enable)
      m_0 &= ~(1<<12);
  }

  public int getButtonWidth(){
    return (m_0 >> 4) & 0x7f;
  }
  // direct design functions
  public void setButtonWidth(int sz){
    // Only the low seven bits are kept, so widths run 0..127 and 130 becomes 2; 0 means automatic,
    // 16 for styles 9 and 10 and 26 otherwise.
    m_0 = (m_0 & ~0x7f0) | ((sz & 0x7f)<<4);
    adjust();

  }
  public int getButtonBorder(){
    return m_but1.getBorderStyle();
  }
  public void setButtonBorder(int b){
    m_but1.setBorderStyle(b);
    m_but2.setBorderStyle(b);
    adjust();
  }
  public void setButtonColor(Color c){
    m_but1.setBackColor(c);
    m_but2.setBackColor(c);
  }
  public Color getButtonColor(){
    return m_but1.getBackColor();
  }
  public void setButtonPressedColor(Color c){
    m_but1.setBackPressedColor(c);
    m_but2.setBackPressedColor(c);
  }
  public Color getButtonPressedColor(){
    return m_but1.getBackPressedColor();
  }
  public void setButtonImageColor(Color c){
    m_but1.setImageColor(c);    
    m_but2.setImageColor(c);
  }
  public Color getButtonImageColor(){
    return m_but1.getImageColor();
  }

  public int  getButtonsInsideOfEditorBorder(){
    return ((m_7 >> 8) & 3)-1;
  }
  public void setButtonsInsideOfEditorBorder(int enable){
    // Stores the argument plus one clamped to 0..2, so reading gives -1, 0 or 1; -5 reads back as
    // -1. setMarginAroundButtons stores the same way in bits 0..1.
    if (++enable <0)
      enable = 0;
    if (enable > 2)
      enable = 2;
    m_7 &= ~0x300;
    m_7 |= (enable<<8);
    adjust();
  }

  public int  getMarginAroundButtons(){
    return (m_7 & 3)-1;
  }
  public void setMarginAroundButtons(int enable){
    if (++enable <0)
      enable = 0;
    if (enable > 2)
      enable = 2;
    m_7 &= ~3;
    m_7 |= enable;
    adjust();
  }

  public void setFont(Font font) {
    super.setFont(font);
    if (m_but1 != null){      
      m_but1.setFont(font);
      m_but2.setFont(font);
    }
    if (m_obj != null)
      m_obj.setFont(font);
  }

                      /** sets the preferred size of the component */
  public void setPreferredSize(final Dimension rd){
    // Bit 15 records an explicit preferred size; null clears it and returns to computed sizing.
    m_0 |= 0x8000;
    if (rd == null)
      m_0 &= ~0x8000;
    super.setPreferredSize(rd);
  }

  /** Gets component's preferred size.
   *
   * @return a dimension object indicating this component's preferred size
   */
  public Dimension getPreferredSize(){
    // Without an explicit size it starts from the current size; each dimension below 2 is
    // computed. Style 1, automatic width, unsized, object preferring 100x20: width 100+26 = 126,
    // height 20.
    Dimension d = new Dimension((m_0 & 0x8000) == 0 ? getSize() : super.getPreferredSize());
    int iSize = getButtonWidth();
    int iStyle = m_0 & 0xf;
    if (iSize == 0)
      iSize = iStyle == 0xa || iStyle == 9 ? 16 : 26;
    if (m_obj == null){
      if (d.width < 2)
        d.width = iSize;
      if (d.height < 2)
        d.height = iSize;
      return d;
    }
    Dimension o = m_obj.getPreferredSize();
    if (d.width < 2){
      d.width = o.width;
      // Centre side by side, right and left add the button block to the width; below, it goes to
      // the height for placements 3 and 4 and style 8.
      if ((iStyle & 7) == 1 || (iStyle & 7) == 2 || iStyle == 0) // left/right/center
        d.width += iSize;
    }
    if (d.height < 2){
      d.height = o.height;
      if ((iStyle&7) > 2 || iStyle == 8) // top/bottom/center
        d.height += iSize;
    }
    return d;
  }

  /**
    * Paints the component's border. Also fills the inner area 'm_r' and lets
    * an edit with buttons inside of its border draw the frame.
    */
  protected void paintBorder(Graphics g){
    try {
      // When isTrue(m_7, 0) holds, fills the inner area with the edit's back colour, else the
      // object's background, else this component's.
      if (JPVEdit.isTrue(m_7, 0)){
        Color c = null; 
        if (m_obj instanceof JPVEdit)
          c = ((JPVEdit)m_obj).getBackColor();
        if (c == null && m_obj != null)
          c = m_obj.getBackground();
        if (c == null)
          c = getBackground();
        if (c != null){
          g.setColor(c);          
          g.fillRect(m_r.x, m_r.y, m_r.width, m_r.height);
        }
      }
      Border border = getBorder();
      // Without an own border and with buttons inside, the edit draws its frame around the whole
      // spinner, flag bit 21 being cleared only for that call.
      if (border == null && JPVEdit.isTrue(m_7, BUTTON_INSIDE) && (m_obj instanceof JPVEdit)){
        ((JPVEdit)m_obj).stateFlags &= ~(1 << 21);
        ((JPVEdit)m_obj).doRect(new Rectangle(getSize()), g);
        ((JPVEdit)m_obj).stateFlags |= (1 << 21);       
      } else 
        super.paintBorder(g);
    } catch (Exception e){
    }    
  }

  /**
    * Moves the border from the edit before painting, if needed.
    */
  public void paint(Graphics g) {
    // fixBorder runs first so a border taken from the edit is in place before painting.
    fixBorder();
    super.paint(g);
  }
  void fixBorder(){
    // move border from edit to buttons if needed
    if (getBorder() == null && JPVEdit.isTrue(m_7, BUTTON_INSIDE) && (m_obj instanceof JComponent)){
      // A JPVEdit keeps its border and only gets flag bit 21; another JComponent's border moves to
      // this component, once, since getBorder is then non-null.
      if (m_obj instanceof JPVEdit){
        ((JPVEdit)m_obj).stateFlags |= (1 << 21);
      } else {
        Border os = ((JComponent)m_obj).getBorder();
        if (os == null)
          return;
        ((JComponent)m_obj).setBorder(null);
        // assign border
        setBorder(os);
      }
    }
    
  }
  
  /** Lays out the children again instead of invalidating. */
  public void invalidate(){
    // Every invalidation lays out the children at once and, through adjust, also stops any running
    // repeat.
    adjust();
  }
  
  /** Places the edit-object and the two buttons inside of the border. */
  public void adjust(){    
    stop();
    fixBorder();
    m_r.x = 0;
    m_r.y = 0;
    m_r.width = getWidth();
    m_r.height = getHeight();

    Border border = getBorder();
    if (border != null) {
      Insets insets = border.getBorderInsets(this);
      m_r.x = insets.left;
      m_r.y = insets.top;
      // m_r becomes the area inside the insets; with no border and buttons inside an edit, the
      // edit's doRect sets it instead.
      m_r.width -= m_r.x + insets.right;
      m_r.height -= m_r.y + insets.bottom;
    } else if (JPVEdit.isTrue(m_7, BUTTON_INSIDE) && (m_obj instanceof JPVEdit)){
      ((JPVEdit)m_obj).stateFlags &= ~(1 << 21);
      ((JPVEdit)m_obj).doRect(m_r, null);
      ((JPVEdit)m_obj).stateFlags |= (1 << 21);       
    }

    // When isTrue(m_7, 0) holds, each button is inset by one pixel.
    int iBdr = JPVEdit.isTrue(m_7, 0) ? 1 : 0;
    int iStyle = m_0 & 0xf;
    int w=m_r.width, h = m_r.height, x = 0, y = 0, bx = 0, by = 0, iButW = getButtonWidth(), iButH = 0;

    // Under 3 pixels of inner width or height nothing is placed.
    if (w < 3 || h < 3)
      return;

    if (iButW==0)
      iButW = iStyle == 0xa || iStyle == 9 ? 16 : 26;

    iButW += iBdr;
    iButH = iButW;

    boolean bHor = (iStyle & 8) == 0;
    // y briefly holds the placement code; centre counts as right when side by side and as below
    // when stacked, so the block takes width or height.
    y = iStyle & 7;
    if (y==0)
      y = bHor ? 1 : 3;

    // horizontal
    if (y < 3){
      if (iButW > w)
        iButW = w;
      // Evens the width so it splits into two equal halves: 26 plus the margin pixel, 27, becomes
      // 26.
      if (bHor)
        iButW &= ~1;
      w -= iButW;
      iButH = h;
    } else { // vertical top/bottom
      if (iButH > h)
        iButH = h;
      if (!bHor)
        iButH &= ~1;
      h -= iButH;
      iButW = w;
    }

    x = y = 0;
    // Style 1, inner 100x20, margin on: iButW 26, object at 0,0 sized 74x20, bx 74; the first
    // button lands at 75,1 sized 12x18, the second at 87,1.
    switch (iStyle & 7) {
      case 0: // center
        // Centred, the object shifts by half the block, the first button sits before it and the
        // second after it once bx or by advances by the object size.
        if(bHor)
          x = iButW >>> 1;
        else
          y = iButH >>> 1;
        break;
      case 1:
        bx = w;
        break;
      case 2:
        x = iButW;
        break;
      case 3:
        by = h;
        break;
      case 4:
        y = iButH;
        break;
    } 
    if (m_obj != null)
      m_obj.setBounds(x+m_r.x, y+m_r.y, w, h);
    // offset by the border insets
 
    bx += m_r.x;
    by += m_r.y;
    if (bHor){
      x = iButW >>> 1;
      m_but1.setBounds(bx + iBdr, by + iBdr, x - iBdr, iButH - iBdr - iBdr);
      if ((iStyle&7) == 0) // element centered
        bx += w;
      m_but2.setBounds(bx + iButW - x, by + iBdr, x - iBdr, iButH - iBdr - iBdr);
    } else {
      y = iButH >>> 1;
      m_but1.setBounds(bx + iBdr, by + iBdr, iButW - iBdr - iBdr, y - iBdr);
      if ((iStyle&7) == 0) // element centered      
        by += h;
      // The second half takes the remainder, so an odd height gives it the extra pixel.
      y = iButH - y;
      m_but2.setBounds(bx + iBdr, by + iButH - y, iButW - iBdr - iBdr, y - iBdr);
    }
  }

  /**
   * Adds an Action listener
   */
  public void addActionListener(ActionListener l) {
    // The multicaster accepts a null chain or listener on either side.
    m_aLs = AWTEventMulticaster.add(m_aLs, l);
  }

  /**
   * Removes an Action listener
   */
  public void removeActionListener(ActionListener l) {
    m_aLs = AWTEventMulticaster.remove(m_aLs, l);
  }

  public void fireSpin(int up_down){
    // With no listeners the spin is dropped; the event's source is this spinner and its command is
    // null.
    if (m_aLs != null)
      m_aLs.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null, up_down)); // INCREMENT or DECREMENT as modifiers
  }
  
}
