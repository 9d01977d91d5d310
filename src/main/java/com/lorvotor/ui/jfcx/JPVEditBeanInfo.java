package com.lorvotor.ui.jfcx;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for JPVEdit, and the base of the bean infos of the beans built on it. The properties
 * that a static text shares come first, so a subclass gives only the first m_i of them; the bean,
 * customizer and icon name come from getCls and iconName.
 */
public class JPVEditBeanInfo extends SimpleBeanInfo
{
	static final String[] m_names = {
		"Background", "Foreground", "Font", "Text", "Alignment", "Case", "BorderStyle", "BorderColor",
		"Shadow", "ShadowWidth", "ShadowColor", "FontStyle", "Odometer", "Aureole", "Horizontal3D",
		"Vertical3D", "Text3DColor", "AutoResize", "Name", "Enabled", "Bounds",
		// JPVEdit only
		"DisabledForeground", "LAF_Colors", "Columns", "MaxLength", "IncludeCharacters",
		"ExcludeCharacters", "Editable", "EnableUndo", "AutoScroll", "InsertEditMode",
		"AllowChangeMode", "CaretHidden", "CaretInverted", "CaretRate", "CaretColor",
		"SelectionInverted", "SelectionKillByMouse", "SelectionOnFocus", "SelectionPaint",
		"SelectionForeground", "SelectionBackground", "ActionMask" };

	/**
	 * How many of the leading property names apply to the bean: all of them for JPVEdit.
	 */
	int m_i = m_names.length;

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		PropertyDescriptor[] rv = new PropertyDescriptor[m_i];
		try
		{
			for(int i = 0; i < m_i; i++)
			{
				// Each name needs get/is and set accessors on the bean, or IntrospectionException
				// is thrown and rethrown below as Error.
				rv[i] = new PropertyDescriptor(m_names[i], getCls(false));
				rv[i].setBound(true);
			}
		}
		catch(IntrospectionException e)
		{
			throw new Error(e.toString());
		}
		return rv;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(getCls(false), getCls(true));
	}

	/**
	 * Only the 32x32 color kind gets the large icon. The name resolves next to the bean info's
	 * own class, and a missing resource yields null.
	 */
	public Image getIcon(int i)
	{
		return loadImage(iconName() + (i == BeanInfo.ICON_COLOR_32x32 ? "32.gif" : "16.gif"));
	}

	/**
	 * The customizer class when bCust is true, else the bean class.
	 */
	protected Class getCls(boolean bCust)
	{
		return bCust ? JPVEditCustomizer.class : JPVEdit.class;
	}

	protected String iconName() { return "Edit"; }
}
