/*
 * Builds an HTML element as a list of child items plus an attribute table, and renders the whole
 * tree as indented markup through toString, which calls toString on each child in turn. A static
 * depth counter, shared by every tag, tracks nesting while rendering, and ScriptConstants decides
 * which tags get no closing tag.
 */
package com.lorvotor.ultrachart.render.activeimage;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class HTMLTag extends ArrayList
{
	Hashtable attrib = new Hashtable();
	String tagName = "pvtag";
	/**
	 * Static, so one counter serves all tags; toString raises it before each child and lowers it
	 * after.
	 */
	static int depth=0;
	
	public HTMLTag()
	{
		super();
	}
	public HTMLTag(String name)
	{
		super();
		tagName = name;
	}
	public HTMLTag(ArrayList elements){
		super();
		for(int i=0;i<elements.size();i++){
			add(elements.get(i));
		}	
	}
	public HTMLTag(Hashtable atrs){
		super();
		attrib=atrs;
	}
	
	public HTMLTag(String name, Hashtable atrs, ArrayList elements)
	{
		super();
		tagName = name;
		attrib=atrs;
		for(int i=0;i<elements.size();i++){
			add(elements.get(i));
		}
	}
	
	public String toString(){
		String asStr = "<"+tagName+"";
		
		if(attrib != null)
		{
			Enumeration ele = attrib.keys();
			
			Object nextEle = null;
			
			while (ele.hasMoreElements())
			{
				nextEle = ele.nextElement();
				asStr += (" " + nextEle + "='" + attrib.get(nextEle)+"'");
			} 
		
			asStr += ">\n";
			
			// Each child is indented by depth tabs; at top level depth is 0 before the increment,
			// so each child gets one tab.
			for(int i = 0; i<this.size(); ++i)
			{
				depth++;
				for (int k=0;k<depth;k++)
				{
					asStr+="\t";
				}
				asStr += ((get(i)).toString());
				depth--;
			}
		}
		
		// The closing tag gets depth-1 tabs, so a child rendered at depth 1 closes with none.
		for (int k=0;k<depth-1;k++)
		{
			asStr+="\t";
		}
		
		if(!ScriptConstants.excludeEndTag(this.tagName))
		{
			asStr += "</" + this.tagName + ">\n";
		}
				
		return asStr;
	}
	
	public String getName()
	{
		return this.tagName;
	}
	
	public void setName(String name)
	{
		this.tagName = name;
	}
	
	public void removeAttribute(Object name)
	{
		this.attrib.remove(name);
	}
	
	public void setAttribute(Object name, Object value)
	{
		this.attrib.put(name, value);
	}

	public Object getAttribute(Object name)
	{
		return this.attrib.get(name);
	}
	
	public void setAttributes(String[] attribs)
	{
		// Reads name/value pairs; an odd trailing entry is skipped, e.g. {"a","1","b"} sets only
		// a=1.
		for (int i=0; i<attribs.length - 1; i+=2)
		{
			this.attrib.put(attribs[i],attribs[i+1]);
		}
	}
	
	public void setAttributes(Hashtable attribs)
	{
		// Replaces the table by reference, so later changes through either holder are seen by
		// both.
		this.attrib = attribs;
	}
	
	public Hashtable getAttributes()
	{
		return this.attrib;
	}

	public void clearAttributes()
	{
		this.attrib.clear();
	}
	
	public void clear()
	{
		super.clear();
	}	
}
