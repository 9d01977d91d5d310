package com.lorvotor.ultrachart.resources.appearance;

import com.lorvotor.ultrachart.resources.DefaultConstants;

public class WebEventAppearance extends ChartAppearance
{
	/**
	 * Gets the client side Javascript that should run when 
	 * a user moves the mouse over the control. 
	 * (defines the client-side behavior that occurs when 
	 * a user moves the mouse over the control)
	 * @return a client side Javascript that should run when 
	 * a user moves the mouse over the control.
	 */
	public String getClientOnMouseOver()
	{
		return overListener;
	}

	/**
	 * Sets the client side Javascript that should run when 
	 * a user moves the mouse over the control.
	 * @param value a client side Javascript that should run when
	 * a user moves the mouse over the control.
	 */
	public void setClientOnMouseOver( String value)
	{
		// Null is stored as an empty string, so the length checks and toString never meet a null
		// listener.
		if ( value == null )
			value = "";

		overListener = value;
	}

	boolean shouldSerializeClientOnMouseOver()
	{
		// An empty script is treated as unset.
		return overListener.length() > 0;
	}

	/**
	 * Gets the client side Javascript that should run when 
	 * a user moves the mouse out of the control.
	 * @return the client side Javascript that should run when 
	 * a user moves the mouse out of the control.
	 */
	public String getClientOnMouseOut()
	{
		return outListener;
	}

	/**
	 * Sets the client side Javascript that should run when 
	 * a user moves the mouse out of the control.
	 * @param value a client side Javascript that should run when
	 * a user moves the mouse out of the control.
	 */
	public void setClientOnMouseOut( String value)
	{
		if ( value == null )
			value = "";

		outListener = value;
	}

	protected boolean shouldSerializeClientOnMouseOut()
	{
		return outListener.length() > 0;
	}

	/**
	 * Gets the Javascript that should run when a user clicks 
	 * the control.
	 * @return a Javascript that should run when a user clicks 
	 * the control.
	 */
	public String getClientOnMouseClick()
	{
		return clickListener; 
	}

	/**
	 * Sets the Javascript that should run when a user clicks 
	 * the control. 
	 * @param value a Javascript that should run when a user clicks 
	 * the control.
	 */
	public void setClientOnMouseClick( String value )
   {
		if ( value == null )
			value = "";

		clickListener = value;
   }

   boolean shouldSerializeClientOnMouseClick()
   {
		return clickListener.length() > 0;
   }

	/**
	 * Gets a string representation of the WebEventAppearance 
	 * object.
	 * @return a string representation of the WebEventAppearance 
	 * object.
	 */
	public String toString()
	{
		// Each non-empty script is wrapped with a trailing space. For example, over "a()" and
		// click "b()" give "OVER(a()) CLICK(b()) ". With no scripts, D_MISSING_STRING is returned
		// instead.
		String result = "";
		result += overListener.length() > 0 ? "OVER(" + overListener + ") " : "";
		result += outListener.length() > 0 ? "OUT(" + outListener + ") " : "";
		result += clickListener.length() > 0 ? "CLICK(" + clickListener + ") " : "";
		if (result.length() < 1)
			result += DefaultConstants.D_MISSING_STRING;

		return result;
	}


	/**
	 * Specifies whether or not this object should be serialized.
	 * @return whether or not any properties of this object are set
	 * to a non-default value.
	 */
	public boolean shouldSerialize()
	{
		// True when at least one of the three scripts is non-empty.
		return shouldSerializeClientOnMouseClick() || shouldSerializeClientOnMouseOut() || shouldSerializeClientOnMouseOver();
	}

	private String overListener = "", outListener = "", clickListener = "";
}
