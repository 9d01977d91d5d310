package com.lorvotor.ultrachart.resources.editor;

import java.beans.PropertyEditorSupport;

/**
	* Property editor for the Mousebuttons enumaration
	*/
public class MouseEditor extends PropertyEditorSupport
{
	/**
	 * The array index of each tag is the stored Integer value. Each tag must also name a JFCChart
	 * field, because getJavaInitializationString emits it.
	 */
	String[] enums = { "NONE", "DRAG", "DRAG_SHIFT", "DRAG_CTRL", "DRAG_ALT" };
	
	public String[] getTags()
	{
		return enums;
	}
	
	public String getAsText()
	{
		// The value must be a Number from 0 to 4.
		return enums[ ( ( Number ) getValue() ).intValue() ];
	}
	
	/**
		*	sets the appropriate Integer object corresponding to the input string
		* @param text a string value representation of the mouse button enumeration
		*/
	public void setAsText( String text )
	{
		// Text that matches no tag leaves the value unchanged.
		for ( int i = enums.length - 1; i >= 0; i-- )
		{
			if ( enums[i].equals( text ) )
			{
				setValue( new Integer( i ) );
				break;
			}
		}
	}
	
	public String getJavaInitializationString()
	{
		// For example, value 1 gives "com.lorvotor.ultrachart.JFCChart.DRAG".
		return "com.lorvotor.ultrachart.JFCChart." + getAsText();
	}
}
