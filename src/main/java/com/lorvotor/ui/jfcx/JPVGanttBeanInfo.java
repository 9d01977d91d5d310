/*
 * Describes the JPVGantt class to JavaBeans introspection: a fixed list of thirty bound
 * properties, a 16- or 32-pixel icon and a bean descriptor. Both the property list and the
 * descriptor resolve JPVGantt by name through loadClass and share the cached ganttClass, so the
 * class is loaded on first use only.
 */
package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class JPVGanttBeanInfo extends SimpleBeanInfo {

public PropertyDescriptor[] getPropertyDescriptors() {
	String s = null;
	// Thirty slots: indexes 0 to 28 get their own case and index 29 falls to the default, so each
	// name appears once.
	PropertyDescriptor rv[] = new PropertyDescriptor[30];
	try {
		for (int i = 0; i < rv.length; i++) {
			switch (i) {
				case 0:
					s = "LabelBackground";
					break;
				case 1:
					s = "Foreground";
					break;
				case 2:
					s = "Bounds";
					break;
				case 3:
					s = "Name";
					break;
				case 4:
					s = "RowHeight";
					break;
				case 5:
					s = "Resizable";
					break;
				case 6:
					s = "Margin";
					break;
				case 7:
					s = "Spacing";
					break;
				case 8:
					s = "SelectionStyle";
					break;
				case 9:
					s = "InnerBorderColor";
					break;
				case 10:
					s = "GridColor";
					break;
				case 11:
					s = "VerticalGrid";
					break;
				case 12:
					s = "HorizontalGrid";
					break;
				case 13:
					s = "BarBorderColor";
					break;
				case 14:
					s = "BarBorder";
					break;
				case 15:
					s = "BarBackground";
					break;
				case 16:
					s = "FocusBarBorder";
					break;
				case 17:
					s = "SelectedBarBorder";
					break;
				case 18:
					s = "FocusBarBackground";
					break;
				case 19:
					s = "SelectedBarBackground";
					break;
				case 20:
					s = "LargeSelectedBar";
					break;
				case 21:
					s = "StartValue";
					break;
				case 22:
					s = "Range";
					break;
				case 23:
					s = "ColumnWidth";
					break;
				case 24:
					s = "HeaderBorder";
					break;
				case 25:
					s = "RelativeHeaders";
					break;
				case 26:
					s = "TreeBackground";
					break;
				case 27:
					s = "PainterBackground";
					break;
				case 28:
					s = "HeaderBackground";
					break;
				default:
					s = "DemoNodes";
					break;
			}
			// PropertyDescriptor looks for a matching get/is and set method on JPVGantt; if one is
			// absent it throws IntrospectionException and the whole array is abandoned.
			rv[i] = new PropertyDescriptor(s, (ganttClass==null)?(ganttClass = loadClass("com.lorvotor.ui.jfcx.JPVGantt")):ganttClass);
			rv[i].setBound(true);
		}
		return rv; 
	} catch (IntrospectionException e) {
		// An introspection failure here means the name list and JPVGantt disagree, so it surfaces
		// as an Error rather than a checked exception.
		throw new Error(e.toString());
	}
}
public Image getIcon(int i) {
	// Only ICON_COLOR_32x32 selects the large image; every other kind, monochrome included, gets
	// the 16-pixel one.
	return loadImage((i == BeanInfo.ICON_COLOR_32x32)?"Gant32.gif":"Gant16.gif");
}
public BeanDescriptor getBeanDescriptor() {
	return new BeanDescriptor((ganttClass==null)?(ganttClass = loadClass("com.lorvotor.ui.jfcx.JPVGantt")):ganttClass);
}
/**
 * Filled lazily by getPropertyDescriptors or getBeanDescriptor, whichever runs first.
 */
static Class ganttClass = null;
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// Rethrows as an unchecked NoClassDefFoundError with the original exception kept as its
		// cause.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
}

}
