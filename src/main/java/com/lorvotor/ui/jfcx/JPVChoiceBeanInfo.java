/*
 * Supplies JavaBeans design-time metadata for com.lorvotor.ui.jfcx.JPVChoice.
 * getPropertyDescriptors builds one bound descriptor per index by mapping each index to a property
 * name. getBeanDescriptor builds the bean descriptor from the same Class object, and getIcon picks
 * an image resource by the requested icon kind. The Class is cached lazily in a static field that
 * loadClass fills on first use, so the methods can be called in any order.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * JPVChoiceBeanInfo provides additional design time information
 * for JPVChoice.
 */
public class JPVChoiceBeanInfo extends SimpleBeanInfo {

    //Property Descriptors
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Holds the name the switch picks for the current index; the initial null is never used,
        // because every index reaches a case or the default.
        String s = null;
        // The array length fixes how many descriptors are returned: indices 0 to 48 have named
        // cases and index 49 falls to the default. A larger length without new cases would add
        // more "Bounds" entries with the same name.
        PropertyDescriptor[] rv = new PropertyDescriptor[50];
        try {
            for (int i = 0; i < rv.length; i++) {
                // Example: i = 7 selects "ListFont", so the descriptor needs getListFont (or
                // isListFont for a boolean) and setListFont on the bean class.
                switch (i) {

                        case 0: s = "Background";
                                break;

                        case 1: s = "Foreground";
                                break;

                        case 2: s = "SynchronizedSelection";
                                break;

                        case 3: s = "ListBackground";
                                break;

                        case 4: s = "ListForeground";
                                break;

                        case 5: s = "ListSelectionBackground";
                                break;

                        case 6: s = "ListSelectionForeground";
                                break;

                        case 7: s = "ListFont";
                                break;

                        case 8: s = "ListWidth";
                                break;

                        case 9: s = "CloseOnDoubleClick";
                                break;

                        case 10: s = "Sorted";
                                 break;

                        case 11: s = "MultiSelection";
                                 break;

                        case 12: s = "ButtonWidth";
                                 break;

                        case 13: s = "LimitByCaret";
                                 break;

                        case 14: s = "EnableUndo";
                                 break;

                        case 15: s = "ColumnCount";
                                 break;

                        case 16: s = "MaxRowCount";
                                 break;

                        case 17: s = "AutoRowCount";
                                 break;

                        case 18: s = "AutoAdd";
                                 break;

                        case 19: s = "UniqueItems";
                                 break;

                        case 20: s = "ActionMask";
                                 break;

                        case 21: s = "Font";
                                 break;

                        case 22: s = "Name";
                                 break;

                        case 23: s = "ShowButton";
                                 break;

                        case 24: s = "RowHeight";
                                 break;

                        case 25: s = "Enabled";
                                 break;

                        case 26: s = "OpenByArrow";
                                 break;

                        case 27: s = "SelectByArrow";
                                 break;

                        case 28: s = "ScrollLinedToButton";
                                 break;

                        case 29: s = "FocusBorder";
                                 break;

                        case 30: s = "Editable";
                                 break;

                        case 31: s = "ImageStretched";
                                 break;

                        case 32: s = "ImageCentered";
                                 break;

                        case 33: s = "ImageOnLeft";
                                 break;

                        case 34: s = "ImageSelection";
                                 break;

                        case 35: s = "ImageOrText";
                                 break;

                        case 36: s = "HideEditor";
                                 break;

                        case 37: s = "ImageWidth";
                                 break;

                        case 38: s = "ImageGap";
                                 break;

                        case 39: s = "GridLines";
                                 break;

                        case 40: s = "UpdateOnlyText";
                                 break;

                        case 41: s = "OpenOnDoubleClick";
                                 break;

                        case 42: s = "MouseMovement";
                                 break;

                        case 43: s = "AutoFill";
                                 break;

                        case 44: s = "LAF";
                                 break;

                        case 45: s = "Opaque";
                                 break;

                        case 46: s = "ButtonInFront";
                                 break;

                        case 47: s = "ButtonInsideOfEditorBorder";
                                 break;

                        case 48: s = "MarginAroundButton";
                                 break;


                        // Reached only for index 49 with the current array length.
                        default: s = "Bounds";
                                 break;

                }
                // The conditional assigns the static cache inside the expression, so only the
                // first pass calls loadClass. The PropertyDescriptor constructor looks up is/get
                // and set accessors from the capitalised name and throws IntrospectionException if
                // either is absent.
                rv[i] = new PropertyDescriptor(s,jpvChoiceClass == null ? jpvChoiceClass = loadClass ("com.lorvotor.ui.jfcx.JPVChoice") : jpvChoiceClass);
                // Marks every property as bound, telling builder tools to expect a
                // PropertyChangeEvent when the value changes.
                rv[i].setBound(true);
            }
        } catch (IntrospectionException e) {
            // A single missing accessor aborts the whole array. The checked exception becomes an
            // Error carrying only its message text, so callers get no partial result and no
            // checked exception to handle.
            throw new Error(e.toString());
        }
        return rv;
    }


//Image Information
    public Image getIcon (int i) {
        // Only ICON_COLOR_32x32 gets the 32-pixel file; every other kind, mono or 16x16, gets the
        // 16-pixel one. SimpleBeanInfo.loadImage resolves the name relative to this class and
        // yields null if the resource is not found.
        return loadImage (i == ICON_COLOR_32x32? "CBox32.gif":"CBox16.gif");
    }

    //Bean Descriptor
    public BeanDescriptor getBeanDescriptor() {
        // Shares the cached Class with getPropertyDescriptors, so whichever runs first resolves
        // it.
        return new BeanDescriptor (jpvChoiceClass == null ? jpvChoiceClass = loadClass ("com.lorvotor.ui.jfcx.JPVChoice") : jpvChoiceClass);
    }


    //Class loading bridge methods
    static Class jpvChoiceClass; 

    /**
     * Converts the checked lookup failure to an unchecked error so the lookup can sit inside a
     * conditional expression without a try block.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException e) {
            // The cast is needed because initCause is declared to return Throwable; the cause
            // keeps the original ClassNotFoundException.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
