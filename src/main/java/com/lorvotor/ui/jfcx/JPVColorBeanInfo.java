/*
 * Supplies JavaBeans design-time metadata for com.lorvotor.ui.jfcx.JPVColor. It works the same way
 * as the choice bean's info class: a switch maps indices to 31 bound property descriptors, a
 * lazily cached static Class backs both the descriptors and the bean descriptor, and getIcon
 * selects a palette image by size.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * JPVColorBeanInfo provides additional design time information
 * for JPVColor.
 */

public class JPVColorBeanInfo extends SimpleBeanInfo {

    //Property Descriptors
    public PropertyDescriptor[] getPropertyDescriptors () {
        String s = null;
        // Indices 0 to 29 have named cases and index 30 takes the default, giving 31 descriptors
        // in all.
        PropertyDescriptor[] rv = new PropertyDescriptor[31];
        try {
            for (int i = 0; i < rv.length; i++) {
                // Example: i = 16 yields "CellSize", which requires getCellSize/setCellSize
                // accessors on JPVColor.
                switch (i) {
                        case 0: s = "Background";
                                break;

                        case 1: s = "Foreground";
                                break;

                        case 2: s = "Font";
                                break;

                        case 3: s = "Text";
                                break;

                        case 4: s = "ColumnCount";
                                break;

                        case 5: s = "RowCount";
                                break;

                        case 6: s = "ActionMask";
                                break;

                        case 7: s = "ButtonsHeight";
                                break;

                        case 8: s = "ButtonsBorder";
                                break;

                        case 9: s = "ButtonsImage";
                                break;

                        case 10: s = "Editable";
                                break;

                        case 11: s = "ImageStyle";
                                break;

                        case 12: s = "ImageAlignment";
                                break;

                        case 13: s = "ImageSize";
                                break;

                        case 14: s = "SelectByArrow";
                                break;

                        case 15: s = "SingleClick";
                                break;

                        case 16: s = "CellSize";
                                break;

                        case 17: s = "CellBorder";
                                break;

                        case 18: s = "FocusCellBorderColor";
                                break;

                        case 19: s = "FocusCellBorder";
                                break;

                        case 20: s = "BorderStyle";
                                break;

                        case 21: s = "PaletteBorder";
                                break;

                        case 22: s = "States";
                                break;

                        case 23: s = "FocusRectangle";
                                break;

                        case 24: s = "MouseMovement";
                                break;

                        case 25: s = "Shadow";
                                break;

                        case 26: s = "ShadowWidth";
                                break;

                        case 27: s = "ShadowColor";
                                break;

                        case 28: s = "Name";
                                break;

                        case 29: s = "Enabled";
                                break;


                        // Only index 30 reaches this branch.
                        default: s = "Bounds";
                                 break;

                }
                // The first evaluation stores the loaded Class in jpvColorClass, and later
                // iterations and calls reuse it. A name without matching accessors throws
                // IntrospectionException.
                rv[i] = new PropertyDescriptor(s, jpvColorClass == null ? jpvColorClass = loadClass ("com.lorvotor.ui.jfcx.JPVColor") : jpvColorClass);
                // Every descriptor is declared bound, whatever the property.
                rv[i].setBound(true);
            }
        } catch (IntrospectionException e) {
            // Any single failed lookup discards all descriptors and surfaces as an Error holding
            // the exception text.
            throw new Error(e.toString());
        }
        return rv;
    }


//Image Information
    public Image getIcon (int i) {
        // A 32x32 colour request gets Clr32.gif and any other icon kind gets Clr16.gif; loadImage
        // returns null if the file is not beside this class.
        return loadImage (i == ICON_COLOR_32x32? "Clr32.gif":"Clr16.gif");
    }


    //Bean Descriptor
    public BeanDescriptor getBeanDescriptor() {
        // Resolves the Class through the same cache, so it also works before
        // getPropertyDescriptors has run.
        return new BeanDescriptor (jpvColorClass == null ? jpvColorClass = loadClass ("com.lorvotor.ui.jfcx.JPVColor") : jpvColorClass);
    }


    //Class loading bridge methods
    static Class jpvColorClass; 

    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError, keeping it as the cause, so resolution
     * failure is unchecked.
     */
    static Class loadClass (String s) {
        try {
            return Class.forName (s);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError ().initCause (e);
        }
    }



}
