package com.lorvotor.ui.jfcx;

import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean info for JPVSpinPlus: registers JPVSpinPlusCustomizer, the only way a builder tool
 * reaches it. The properties are found by introspection.
 */
public class JPVSpinPlusBeanInfo extends SimpleBeanInfo
{
	public BeanDescriptor getBeanDescriptor()
	{
		return new BeanDescriptor(JPVSpinPlus.class, JPVSpinPlusCustomizer.class);
	}
}
