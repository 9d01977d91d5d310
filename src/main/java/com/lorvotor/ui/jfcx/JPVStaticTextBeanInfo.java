/*
 * Describes the static-text bean: getCls returns either the customizer class or the component
 * class. Each class is loaded by name on first request and kept in a static field for later calls.
 */
package com.lorvotor.ui.jfcx;

public class JPVStaticTextBeanInfo extends JPVEditBeanInfo
{
	public JPVStaticTextBeanInfo() 
	{	
		m_i = 21;
	}

	protected Class getCls(boolean bCust)
	{
		if(bCust)
		{
			if(customizerClassCache == null)
				customizerClassCache = classForName("com.lorvotor.ui.jfcx.JPVStaticTextCustomizer");

			return customizerClassCache;
		}
		else
		{
			if(staticTextClassCache == null)
				staticTextClassCache = classForName("com.lorvotor.ui.jfcx.JPVStaticText");

			return staticTextClassCache;
		}


	}

	static Class customizerClassCache, staticTextClassCache;

	protected String iconName() { return "Static"; }

	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			// A missing class is rethrown as an unchecked NoClassDefFoundError, with the original
			// exception kept as its cause.
			throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
		}
	}
}
