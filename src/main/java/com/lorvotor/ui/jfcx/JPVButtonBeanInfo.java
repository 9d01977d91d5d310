package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for JPVButton: registers JPVButtonCustomizer, the only way a builder tool
 * reaches it. The properties are found by introspection.
 */
public class JPVButtonBeanInfo extends SimpleBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(JPVButton.class, JPVButtonCustomizer.class);
	}
}
