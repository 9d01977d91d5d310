/*
 * Supplies JavaBeans introspection data for JPVScrollBar: a fixed table of 32 bound properties, a
 * bean descriptor and an icon picked by requested size. The target class is looked up by name on
 * first use by either descriptor method and kept in a shared static field.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPVScrollBarBeanInfo extends SimpleBeanInfo {

  /**
   * Null until getPropertyDescriptors or getBeanDescriptor first loads it; both fill and read it
   * the same way.
   */
  static Class jpvScrollBarClass;

  public PropertyDescriptor[] getPropertyDescriptors() {
    String s = null;
    // The array length drives the loop: indices 0 to 30 get the names below and index 31 falls to
    // the default case, "Bounds".
    PropertyDescriptor[] rv = new PropertyDescriptor[32];
    try {
      for (int i = 0; i < rv.length; i++) {
        switch (i){
          case 0: s="Background"; break;
          case 1: s="Foreground"; break;
          case 2: s="Orientation"; break;
          case 3: s="Minimum"; break;
          case 4: s="Name"; break;
          case 5: s="Maximum"; break;
          case 6: s="VisibleAmount"; break;
          case 7: s="UnitIncrement"; break;
          case 8: s="BlockIncrement"; break;
          case 9: s="Delay"; break;
          case 10: s="SpeedUp"; break;
          case 11: s="Triangle"; break;
          case 12: s="TriangleSize"; break;
          case 13: s="ButtonSize"; break;
          case 14: s="MouseMovement"; break;
          case 15: s="ReadOnly"; break;
          case 16: s="InnerBorder"; break;
          case 17: s="BorderStyle"; break;
          case 18: s="ButtonBorder"; break;
          case 19: s="PressedButtonBorder"; break;
          case 20: s="PressedButtonColor"; break;
          case 21: s="BlockColor"; break;
          case 22: s="PressedBlockColor"; break;
          case 23: s="ThumbBorder"; break;
          case 24: s="PressedThumbBorder"; break;
          case 25: s="ThumbColor"; break;
          case 26: s="PressedThumbColor"; break;
          case 27: s="MinThumbSize"; break;
          case 28: s="Bumps"; break;
          case 29: s="BumpsMargin"; break;
          case 30: s="Enabled"; break;
          default: s="Bounds";
        }
        // Each name must match accessors on JPVScrollBar under the bean naming rules, otherwise
        // the constructor throws IntrospectionException.
        rv[i] = new PropertyDescriptor(s, (jpvScrollBarClass == null) ? (jpvScrollBarClass = loadClass("com.lorvotor.ui.jfcx.JPVScrollBar")) : jpvScrollBarClass);
        rv[i].setBound(true);
      }     
      return rv;
    } catch (IntrospectionException e) {
      // Turns the checked failure into an unchecked Error, so one bad name fails the whole table.
      throw new Error(e.toString());
    }
  }


  public Image getIcon(int i){
    // Only ICON_COLOR_32x32 gets Scr32.gif; every other kind, mono icons included, gets Scr16.gif,
    // resolved relative to this class.
    return loadImage((i == BeanInfo.ICON_COLOR_32x32)?"Scr32.gif":"Scr16.gif");
  }

  static Class loadClass(String clsName){ 
    try {
      return Class.forName(clsName);
    } catch (ClassNotFoundException e){
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }
  public BeanDescriptor getBeanDescriptor(){
    return new BeanDescriptor( (jpvScrollBarClass == null) ? (jpvScrollBarClass = loadClass("com.lorvotor.ui.jfcx.JPVScrollBar")) : jpvScrollBarClass);
  }
}
