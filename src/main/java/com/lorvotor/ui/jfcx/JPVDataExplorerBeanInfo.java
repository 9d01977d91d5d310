package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * JPVDataExplorerBeanInfo is a class belonging to a JavaBean class
 * facilitating the packaging. Provides bean descriptor information that
 * otherwise introspection would derive through reflection.
 * 
 * @see JPVDataExplorer
 * @see JPVDataExplorerCustomizer
 */
public class JPVDataExplorerBeanInfo extends SimpleBeanInfo {
	PropertyDescriptor[] rv = null;

	/**
	 * Provide a descriptor for managing properties for this custom component type.
	 * 
	 * @return pds - an array of PropertyDescriptor's.
	 */
	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor rv[] = null;
		try {
			// One descriptor per index; every index from 23 up maps to Bounds, so raising the
			// count without adding cases repeats Bounds.
			final int PROPERTY_COUNT = 24;
			rv = new PropertyDescriptor[PROPERTY_COUNT];
			int i = 0;
			for (i = 0; i < rv.length; i++) {
				String name = null;
				switch (i) {
				case 0:
					name = "Background";
					break;
				case 1:
					name = "Foreground";
					break;
				case 2:
					name = "BackColor";
					break;
				case 3:
					name = "TreeTableColor";
					break;
				case 4:
					name = "ShowChildrenInTable";
					break;
				case 5:
					name = "TreeSorting";
					break;
				case 6:
					name = "ShowChildrenInTable";
					break;
				case 7:
					name = "FirstColumnMargin";
					break;
				case 8:
					name = "DividerSize";
					break;
				case 9:
					name = "BorderWidth";
					break;
				case 10:
					name = "Font";
					break;
				case 11:
					name = "Name";
					break;
				case 12:
					name = "InitialDividerLocation";
					break;
				case 13:
					name = "TreeRowHeight";
					break;
				case 14:
					name = "TreeFocusBackground";
					break;
				case 15:
					name = "TreeFocusForeground";
					break;
				case 16:
					name = "TreeImageColor";
					break;
				case 17:
					name = "TreeRootVisible";
					break;
				case 18:
					name = "TreeDefaultImages";
					break;
				case 19:
					name = "TreeLeafStyle";
					break;
				case 20:
					name = "TableShowGrid";
					break;
				case 21:
					name = "RefreshLevel";
					break;
				case 22:
					name = "TreeImageSize";
					break;
				default:
					name = "Bounds";
					break;
				}
				// Each name needs matching accessors on JPVDataExplorer (is or get, and set); a
				// missing one throws IntrospectionException, rethrown below as an Error.
				rv[i] = new PropertyDescriptor(name, jpvDataExplorerClass == null ? (jpvDataExplorerClass = classForName("com.lorvotor.ui.jfcx.JPVDataExplorer")) : jpvDataExplorerClass);
				// Every property is reported as bound.
				rv[i].setBound(true);
			}
		} catch (IntrospectionException ex) {
			throw new Error(ex.toString());
		}
		return rv;
	}

	/**
	 * This method returns an image object that can be used to represent the bean in
	 * toolboxes, toolbars, etc. Icon images will typically be GIFs, but may in
	 * future include other formats.
	 * 
	 * Beans aren't required to provide icons and may return null from this method.
	 * 
	 * There are four possible flavors of icons (16x16 color, 32x32 color, 16x16
	 * mono, 32x32 mono). If a bean choses to only support a single icon we
	 * recommend supporting 16x16 color.
	 * 
	 * We recommend that icons have a "transparent" background so they can be
	 * rendered onto an existing background.
	 * 
	 * @param iconKind
	 *            - The kind of icon required. These kinds are: ICON_COLOR_16x16,
	 *            ICON_COLOR_32x32, ICON_MONO_16x16, ICON_MONO_32x32
	 * @return image - An image object representing the requested icon. May return
	 *         null if no suitable icon is available.
	 */
	public Image getIcon(int iconKind) {
		// Every kind other than 32x32 color, including both mono kinds, gets the 16x16 image;
		// loadImage returns null if the file is not found beside this class.
		return loadImage((iconKind == BeanInfo.ICON_COLOR_32x32) ? "Expl32.gif" : "Expl16.gif");
	}

	/**
	 * Provide a descriptor required for describing the custom component type.
	 * 
	 * @return new BeanDescriptor(class, customizer)
	 */
	public java.beans.BeanDescriptor getBeanDescriptor() {
		return new BeanDescriptor(jpvDataExplorerClass == null ? (jpvDataExplorerClass = classForName("com.lorvotor.ui.jfcx.JPVDataExplorer")) : jpvDataExplorerClass, jpvDataExplorerCustomizerClass == null ? (jpvDataExplorerCustomizerClass = classForName("com.lorvotor.ui.jfcx.JPVDataExplorerCustomizer")) : jpvDataExplorerCustomizerClass);
	}

	/**
	 * Resolved on first use and cached; Class.forName returns the same Class each time, so a
	 * repeated assignment is harmless.
	 */
	static Class jpvDataExplorerClass;
	static Class jpvDataExplorerCustomizerClass;
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException t) {
			// A missing class becomes a NoClassDefFoundError carrying the original exception as
			// its cause.
			throw (Error) new NoClassDefFoundError().initCause(t);
		}
	}
}
