/*
 * Builds a script fragment that styles the element TOOLTIP, taking colours and border from a
 * WebTooltipAppearance; with a null appearance it falls back to a yellow background, black text
 * and no border settings.
 */
package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.resources.appearance.WebTooltipAppearance;

import java.awt.Color;

public class CIMTooltip
{
	WebTooltipAppearance appearance = new WebTooltipAppearance();

	public CIMTooltip()
	{
	}

	public CIMTooltip( WebTooltipAppearance app )
	{
		this.appearance = app;
	}

	public void setAppearance( WebTooltipAppearance app )
	{
		this.appearance = app;
	}	

	public String getStyle()
	{
		String result = "";

		String backColor = "yellow";
		String fontColor = "black";

		if ( appearance != null) {
			backColor = rgbToHex( appearance.getBackColor() );
			fontColor = rgbToHex( appearance.getFontColor() );
		}

		result += "if (TOOLTIP != null) ";
		result += " if (TOOLTIP.style != null) ";
		result += "with (TOOLTIP.style) {\n ";
		result += "\talign = \"left\";\n ";
		if ( appearance != null) {
			// The same border thickness is repeated for all four sides.
			result += "\tborderBottomWidths = \"" + appearance.getBorderThickness() + "," + appearance.getBorderThickness() + "," + appearance.getBorderThickness() + "," + appearance.getBorderThickness() + "\";\n ";
			result += "\tborder = \"" + rgbToHex(appearance.getBorderColor()) + " " + appearance.getBorderThickness() + "px outset\";\n ";
		}
		result += "\tbackgroundColor = \"" + backColor + "\";\n ";
		result += "\tcolor = \"" + fontColor + "\";\n ";
		result += "\tmargins = \"1,1,1,1\";\n ";
		result += "\tpaddings = \"1,1,1,1\";\n ";
		result += "\theight = \"auto\";\n ";
		result += "\twidth = \"auto\";\n ";
		result += "} \n";

		return result;
	}

	private String rgbToHex( Color c )
	{
		// Setting the alpha byte always yields eight hex digits, so dropping the first two keeps
		// RRGGBB with its leading zeros; blue gives "ff0000ff" and then "#0000ff".
		String color = Integer.toHexString(c.getRGB() | 0xFF000000);
		color = color.substring( 2 );
		return "#" + color;
	}
}
