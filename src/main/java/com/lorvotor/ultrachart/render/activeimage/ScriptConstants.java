/*
 * Supplies script syntax fragments for two languages, selected by the language index 0 or 1. Each
 * kind of fragment sits as a pair in constants, so a getter adds the index to the pair's base
 * offset.
 */
package com.lorvotor.ultrachart.render.activeimage;

public class ScriptConstants
{
	private static String[] constants = {"JavaScript","VBScript","function ","Sub ", " {", "", "} // end function", "End Sub 'end function",";","", "//", "'"}; 
	private static String[] tags = {"<SCRIPT language=\"","</SCRIPT>"};
	public static String[] excludeEndTags = {"AREA"};
	
	/**
	 * Compares the upper-cased name, so "area" matches and HTMLTag.toString omits its closing tag.
	 */
	public static boolean excludeEndTag(String k)
	{
		boolean result = false;
		for(int i=0;i<excludeEndTags.length;i++)
		{
			if(k.toUpperCase().equals(excludeEndTags[i]))
			{
				result=true;
				break;
			}
		}
		return result;
	}
	
	int language=0;
	
	public ScriptConstants()
	{
		this.language=0;
	}
	
	public ScriptConstants(int lang)
	{
		this.language=lang;
	}
	
	public int getLanguage()
	{
		return this.language;
	}
	
	public void setLanguage(int value)
	{
		this.language=value;
	}
	
	public String getName()
	{
		return constants[this.language];
	}
	
	public String getTagBegin()
	{
		return tags[0]+constants[this.language]+"\">";
	}
	
	public String getTagEnd()
	{
		return tags[1];
	}
	
	/**
	 * Language 0 with ("f","x") gives "function f(x) {"; language 1 gives "Sub f(x)" followed by
	 * an empty opener.
	 */
	public String getFuncOpen(String name, String args)
	{
		return constants[2+this.language]+name+"("+args+")"+constants[4+this.language];
	}
	
	public String getFuncCall(String name, String args){
		
		// Any value other than 0 uses the space-separated call form, e.g. "f x ".
		if(this.language==0)
		{
			return name+"("+args+");";
		}
		else
		{
			return name+" "+args+" ";
		}
	}
	
	public String getFuncClose()
	{
		return constants[6+this.language];
	}
	
	public String getStmtTerm()
	{
		return constants[8+this.language];
	}
	
	public String getCommnentChar()
	{
		return constants[10+this.language];
	}
	
}
