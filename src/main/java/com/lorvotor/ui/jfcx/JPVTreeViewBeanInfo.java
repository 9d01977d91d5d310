/*
 * Builds the JavaBeans metadata for JPVTreeView: a fixed list of 44 bound property descriptors
 * chosen by index, a palette icon picked by icon kind, and a bean descriptor that pairs the view
 * class with its customizer class. Both classes are resolved by name only on first use through
 * loadClass and cached in static fields that getPropertyDescriptors and getBeanDescriptor share,
 * so a missing class shows up as a NoClassDefFoundError at that point.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPVTreeViewBeanInfo extends SimpleBeanInfo {
    public PropertyDescriptor [] getPropertyDescriptors () 
    {
        String name=null;
        // The array length drives the loop: cases 0 to 42 name their property, and index 43 falls
        // to the default, "DemoNodes". A new case needs a larger array, or it would push out
        // DemoNodes or never be reached.
        PropertyDescriptor [] pd=new PropertyDescriptor[44];

        try { 
            for( int i=0 ;i < pd.length ; i++ ) {
                switch( i ) {
                    case 0: name="Background";break;
                    case 1: name="Foreground";break;
                    case 2: name="TreeFont";break;
                    case 3: name="Name";break;
                    case 4: name="Gaps";break;
                    case 5: name="BorderStyle";break;
                    case 6: name="BorderColor";break;
                    case 7: name="Shadow";break;
                    case 8: name="ShadowColor";break;
                    case 9: name="ShadowWidth";break;
                    case 10: name="Editable";break;
                    case 11: name="SelectionForeground";break;
                    case 12: name="SelectionBackground";break;
                    case 13: name="FocusForeground";break;
                    case 14: name="FocusBackground";break;
                    case 15: name="FocusBorderColor";break;
                    case 16: name="TreeForeground";break;
                    case 17: name="TreeBackground";break;
                    case 18: name="ImageColor";break;
                    case 19: name="ImageSize";break;
                    case 20: name="FocusBorder";break;
                    case 21: name="LeafStyle";break;
                    case 22: name="ExpandSelected";break;
                    case 23: name="SelectedImages";break;
                    case 24: name="FocusBorderFull";break;
                    case 25: name="LAF_Images";break;
                    case 26: name="LAF";break;
                    case 27: name="RowHeight";break;
                    case 28: name="ShowsRootHandles";break;
                    case 29: name="RootVisible";break;
                    case 30: name="Sorting";break;
                    case 31: name="LeftChildIndent";break;
                    case 32: name="RightChildIndent";break;
                    case 33: name="KeepMetalUI";break;
                    case 34: name="HideImages";break;
                    case 35: name="EnableInsertKey";break;
                    case 36: name="EnableDeleteKey";break;
                    case 37: name="EnableDrag";break;
                    case 38: name="EnableDrop";break;
                    case 39: name="PlusMinus";break;
                    case 40: name="PlusMinusColor";break;
                    case 41: name="Opaque";break;
                    case 42: name="Bounds";break;
                    
                    default:
                        name="DemoNodes";
                }

                // This constructor looks up isX or getX and setX on JPVTreeView, so "Editable"
                // resolves to isEditable and setEditable. If any name lacks either method, the
                // constructor throws, and the catch below turns that into an Error rather than
                // returning a partial array.
                pd[i]=new PropertyDescriptor(name, ( jpvTreeViewClass != null? jpvTreeViewClass : ( jpvTreeViewClass = loadClass("com.lorvotor.ui.jfcx.JPVTreeView"))));
                // Every descriptor is marked bound, which tells builder tools that a change to the
                // property fires a property change event.
                pd[i].setBound(true);
            }
            return pd;
        } 
        catch (IntrospectionException e){
            throw new Error(e.toString());
        }
    }

        public java.awt.Image getIcon(int iconKind) {
            // Only ICON_COLOR_32x32 gets the 32-pixel image; every other kind, including
            // monochrome 32x32, gets the 16-pixel one.
            return loadImage(iconKind == BeanInfo.ICON_COLOR_32x32 ? "Tree32.gif" : "Tree16.gif");
        }


        public BeanDescriptor getBeanDescriptor() {
            return new BeanDescriptor( jpvTreeViewClass != null? jpvTreeViewClass : ( jpvTreeViewClass = loadClass("com.lorvotor.ui.jfcx.JPVTreeView")), jpvTreeViewCustomizerClass != null ? jpvTreeViewCustomizerClass: ( jpvTreeViewCustomizerClass = loadClass("com.lorvotor.ui.jfcx.JPVTreeViewCustomizer")));
         }


    /**
     * Both fields stay null until the first descriptor call loads them by name.
     */
    static Class jpvTreeViewCustomizerClass;
    static Class jpvTreeViewClass;

    static Class loadClass(String classname) {
        try {
            return Class.forName(classname);
        } catch(ClassNotFoundException e) {
            // The checked ClassNotFoundException is wrapped as an unchecked error that keeps it as
            // the cause, so callers need no throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
