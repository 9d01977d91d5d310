package com.lorvotor.ultrachart.core.util;

import java.awt.Color;
import java.awt.Font;

/**
 * For simple math functions
 */
public class MiscFunctions
{
	/**
	 * color
	 * @return Color object
	 */
	public static Color darkenColor(Color color, double factor)
	{
		// Moves each channel 20% of the way to black per unit of factor: red 200 with factor 1
		// gives 200 + (int)(-40) = 160.
		return shift(color, factor * 0.2, 0x0);
	}

	/**
	 * color
	 * @return Color object
	 */
	public static Color lightenColor(Color color, double factor)
	{
		// The fraction toward white is 0.35*f*(2.5-f), largest at f = 1.25. With f = 1 it is
		// 0.525, so red 100 becomes 100 + (int)(155*0.525) = 181.
		return shift(color, 0.35 * factor * (2.5 - factor), 0xFF);
	}

	/**
	 * color
	 * @return Color object
	 */
	public static Color shift(Color color, double factor, int target)
	{
		int r = color.getRed(), g = color.getGreen(), b = color.getBlue();
		// Each channel moves the given fraction toward target, with the cast truncating toward
		// zero. A factor outside 0..1 can leave 0..255, and the mask wraps the result instead of
		// clamping it (-10 becomes 246). Alpha is kept.
		return new Color(
				0xFF & (r + (int)((target - r)*factor)),
				0xFF & (g + (int)((target - g)*factor)),
				0xFF & (b + (int)((target - b)*factor)),
				color.getAlpha());
	}

   /**
    * side -1 returns the color unchanged, other negative sides return null
    * @return Color object
    */
   public static Color sideColor(Color color, int side, int cloneAnchorFarSide)
	{
		if (side < 0)
		{
			return side == -1 ? color : null;
		}
		// Reads the 4-bit group for this side from cloneAnchorFarSide and subtracts 5. Group 5
		// leaves the color as it is, lower groups lighten by 0.17 per step and higher groups
		// darken by 0.08 per step. For example, group 3 gives -2, a 0.34 shift toward white.
		side = MiscFunctions.inRange(cloneAnchorFarSide, side*4, 0xF)-5;
		if (side == 0 || cloneAnchorFarSide == 0 || cloneAnchorFarSide == -1)
		{
			return color;
		}
		else if (side < 0)
		{
			return shift(color, -side * 0.17, 0xFF);
		}
		else
		{
			return shift(color, side * 0.08, 0x0);
		}
	}

   /**
    * The distance between two colors
    * useful for relationship between colors, not distance of the color
    * @return color distance
    */
   public static int distance(Color c1, Color c2)
	{
		int r = c1.getRed()-c2.getRed(), g = c1.getGreen()-c2.getGreen(), b = c1.getBlue()-c2.getBlue();
		// Alpha is ignored. Black to white gives floor(441.67) = 441.
		return (int)Math.floor(Math.sqrt(r*r + g*g + b*b));
	}

   /**
    * altitude, represents a color in a series between two color
    * Do not use for transparency, unless both colors have the same alpha
    * @return color in relation to set distance between two colors
    */
   public static Color altitude(Color c1, Color c2, double altitude)
	{
		if (c1 == null || c2 == null)
		{
			return null;
		}
		int r = c1.getRed(), g = c1.getGreen(), b = c1.getBlue();
		// altitude 0 gives c1 and 1 gives c2. Values outside 0..1 extrapolate, and the clamping
		// below keeps each channel in 0..255.
		r += (int)(altitude*(c2.getRed()-r));
		g += (int)(altitude*(c2.getGreen()-g));
		b += (int)(altitude*(c2.getBlue()-b));
		if (r < 0) r = 0;
		if (r > 0xFF) r = 0xFF;
		if (g < 0) g = 0;
		if (g > 0xFF) g = 0xFF;
		if (b < 0) b = 0;
		if (b > 0xFF) b = 0xFF;
		return new Color(r,g,b, c1.getAlpha());
	}

   /**
    * average color, represents a color in a series between two color
    * @return color between two colors
    */
   public static Color average(Color c1, Color c2)
	{
		if (c1 == null || c2 == null)
		{
			return null;
		}
		// Integer division rounds down. Alpha comes from c1 only.
		return new Color((c1.getRed() + c2.getRed())/2, (c1.getGreen() + c2.getGreen())/2, (c1.getBlue() + c2.getBlue())/2, c1.getAlpha());
	}
   
   /**
    * does a special check compare if the two objects are different (ex. Font needs a more complex compare)
    * @return true if the two objects are equal
    */
   public static boolean equals(Object o1, Object o2)
	{
		// Two Fonts count as equal on style, size and case-insensitive name alone.
		if (o1 instanceof Font && o2 instanceof Font)
		{
			return
				((Font)o1).isBold() == ((Font)o2).isBold() &&
				((Font)o1).isItalic() == ((Font)o2).isItalic() &&
				((Font)o1).getSize() == ((Font)o2).getSize() &&
				((Font)o1).getName().toLowerCase().equals(((Font)o2).getName().toLowerCase());
		}
		return o1 == null ? o2 == null : o1.equals(o2);
	}

	public static Object[] copy(Object[] ary)
	{
		if (ary == null)
			return ary;
		// Shallow copy: the elements themselves are shared with the source array.
		Object[] ary2 = new Object[ary.length];
		for (int i = ary2.length; i-- > 0;)
			ary2[i] = ary[i];
		return ary2;
	}
   
	//all bit fields

   public static boolean isSet(int value, int toggle)
	{
		return (value & (toggle)) != 0;
	}

   public static int inRange(int value, int offset, int maskRange)
	{
		// Below 7, three bits at offset are read and reduced modulo maskRange+1 (bits 7 with
		// maskRange 2 give 1). A maskRange of -1 divides by zero. The shift is arithmetic, so
		// negative values bring in sign bits.
		return maskRange < 7 ? ((value >> offset) & 0x07) % (maskRange + 1) : (value >> offset) & maskRange;
	}

	public static int add(int bits, int toggle, int offset)
	{
		// Places the masked bits at offset, the reverse of inRange for masks of 7 or more.
		return ((bits & toggle) << offset);
	}
	
	public static int add(boolean isSet, int toggle)
	{
		return isSet ? toggle : 0;
	}

	//long bit fields
   public static boolean isSet(long value, long toggle)
	{
		return (value & (toggle)) != 0;
	}

   public static int inRange(long value, int offset, int maskRange)
	{
		return (int)(maskRange < 7 ? ((value >> offset) & 0x07) % (maskRange + 1) : (value >> offset) & maskRange);
	}

	public static long add(long bits, long toggle, int offset)
	{
		return ((bits & toggle) << offset);
	}
}
