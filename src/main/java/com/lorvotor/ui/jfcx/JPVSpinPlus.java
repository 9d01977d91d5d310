package com.lorvotor.ui.jfcx;

import java.awt.Component;

/**
 * JPVSpin around a typed PV editor that it creates itself (setPVObject). With AutoSpin on, each
 * INCREMENT or DECREMENT also steps the editor's field under the caret, as Up and Down keys in the
 * editor do (filterChar((char)1) and filterChar((char)2)); the spin's listeners are told as before.
 */
public class JPVSpinPlus extends JPVSpin {

  /**
   * Editor classes by PVObject index: 0 Null, 1 Numeric, 2 Currency, 3 Date, 4 DateLong, 5 Time,
   * 6 DatePlus, 7 DateLongPlus, 8 NumericPlus. The project has no Numeric, Currency, Time or
   * NumericPlus editor, so those indexes are refused.
   */
  static final Class[] m_cls = {null, null, null, JPVDate.class, JPVDateLong.class, null,
    JPVDatePlus.class, JPVDateLongPlus.class, null};

  boolean m_bAuto = true; // AutoSpin

  public JPVSpinPlus(){
    super();
  }

  public boolean getAutoSpin(){
    return m_bAuto;
  }
  public void setAutoSpin(boolean enable){
    m_bAuto = enable;
  }

  /** The index of the editor class that is the spin's object, 0 for none or another class. */
  public int getPVObject(){
    for (int i = m_cls.length; m_obj != null && --i > 0;)
      if (m_cls[i] == m_obj.getClass())
        return i;
    return 0;
  }

  /**
   * Makes a new, empty editor of the given index the spin's object (0 removes it). Returns false,
   * and leaves the object, for an index whose editor the project does not hold.
   */
  public boolean setPVObject(int i){
    Component o = null;
    switch (i){
      case 0:
        break;
      case 3:
        o = new JPVDate(null, getLAF());
        break;
      case 4:
        o = new JPVDateLong(null, getLAF());
        break;
      case 6:
        o = new JPVDatePlus(null, getLAF());
        break;
      case 7:
        o = new JPVDateLongPlus(null, getLAF());
        break;
      default:
        return false;
    }
    setObject(o);
    return true;
  }

  /** Steps the editor's field first when AutoSpin is on, then tells the listeners. */
  public void fireSpin(int up_down){
    if (m_bAuto && (m_obj instanceof JPVEdit) && ((JPVEdit)m_obj).getEditable()){
      JPVEdit e = (JPVEdit)m_obj;
      String s = e.text;
      if (e.filterChar(up_down == INCREMENT ? (char)1 : (char)2)){
        e.afterKey();
        if (!s.equals(e.text))
          e.fireChange();
      }
    }
    super.fireSpin(up_down);
  }
}
