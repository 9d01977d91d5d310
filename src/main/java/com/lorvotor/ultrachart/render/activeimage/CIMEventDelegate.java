/*
 * Holds one client-side script listener (name, language code, argument list, declarations and
 * body) and writes it out as a script block wrapped in HTML comments, with the language syntax
 * supplied by ScriptConstants. The MOUSE_* bits combine into event masks.
 */
package com.lorvotor.ultrachart.render.activeimage;

public class CIMEventDelegate
{
	public CIMEventDelegate()
	{
		m_lang = 0;
	}

	public CIMEventDelegate( int language ) {
		m_lang = language;
	}
	public CIMEventDelegate( String name )
	{
		m_name = name;
	}

	public CIMEventDelegate( String name, int language )  {
		m_name = name;
		m_lang = language;
	}

	public static final int MOUSE_OVER = 0x1;
	public static final int MOUSE_OUT = 0x2;
	public static final int MOUSE_CLICKED = 0x4;

	String m_URL = "";
	public String getURL()
	{
		return m_URL;
	}
	public void setURL( String value ) 
	{
		m_URL = value;
	}

	String m_code = "";
	String m_name = "";
	int m_lang = 0;
	String m_funcArgs = "this_ref, row, column, event_name";

	public Object getArguments()
	{
		return m_funcArgs;
	}
	/**
	 * A String is kept as is and a String array is joined with commas and no spaces, so {"a","b"}
	 * gives "a,b" and an empty array gives ""; any other value leaves the arguments unchanged.
	 */
	public void setArguments( Object value ) 
	{
		if (value instanceof String)
			m_funcArgs = (String) value;
		else if (value instanceof String[]) {
			m_funcArgs = ((String[]) value).length > 0 ? ((String[]) value)[0] : "";
			for (int i = 1; i < ((String[])value).length; i++) {
				m_funcArgs += ("," + ((String[])value)[i]);
			}
		}
	}

	public String getCode()
	{
		return m_code;
	}
	public void setCode( String value ) 
	{
		m_code = value;
	}

	public int getLanguage() 
	{
		return m_lang;
	}
	public void setLanguage( int value ) 
	{
			m_lang = value;
	}

	public String getName()
	{
		return m_name;
	}
	public void setName( String value ) 
	{
			m_name = value;
	}

	private String m_decl = "";
	public String getDeclSpec() 
	{
		return m_decl; 
	}
	public void setDeclSpec( String value )
	{
		m_decl = value;
	}

	/**
	 * Emits, in order, a begin marker, the opening tag, the declarations, a function header built
	 * from the name and arguments, the body, the function end, the closing tag and an end marker.
	 */
	public String toString()
	{
		ScriptConstants sc = new ScriptConstants();
		sc.setLanguage( m_lang );

		String result = "<!-- " + sc.getName() + " code for listener " + m_name + "  BEGIN -->\n";

		result += sc.getTagBegin() + "\n";

		result += m_decl + "\n\n";

		result += sc.getFuncOpen( m_name, m_funcArgs ) + "\n";

		result += getCode() + "\n";

		result += sc.getFuncClose() + "\n";

		result += sc.getTagEnd() + "\n";		

		result += "<!-- " + sc.getName() + " code for listener " + m_name + " END -->\n";

		return result;
	}
}
