package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for JPVTableView: registers JPVTableViewCustomizer, the only way a builder tool
 * reaches it. The properties are found by introspection.
 */
public class JPVTableViewBeanInfo extends SimpleBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(JPVTableView.class, JPVTableViewCustomizer.class);
	}
}
