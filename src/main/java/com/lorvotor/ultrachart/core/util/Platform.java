/*
 * Measures text in pixels with Font.getStringBounds, each time using a FontRenderContext built
 * from the font's own transform with antialiasing and fractional metrics off. It can measure one
 * string, a percentile width over an array, the widest string in an array, or a block of several
 * lines.
 */
package com.lorvotor.ultrachart.core.util;

import com.lorvotor.ultrachart.resources.DefaultConstants;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;

/**
 * facade for platform text measurement calls
 */
public class Platform
{

	public static Rectangle2D getStringSizePixels(String str, Font font)
	{
		return font.getStringBounds(str, new FontRenderContext(font.getTransform(), false, false));
	}

	public static int getStringArrayAverageSizePixels(String[] str, Font font, int percentile)
	{
		if (font == null || str == null || str.length <= 0)
		{
			return 0;
		}
		FontRenderContext context = new FontRenderContext(font.getTransform(), false, false);
		int size = 0, lastValidSizeI = 0;
		int[] sizes = new int[str.length];

		for (int i = 0; i < str.length; i++)
		{
			if (str[i] != null)
			{
				sizes[lastValidSizeI = i] = (int)font.getStringBounds(str[i], context).getWidth();
			}
		}

		// This is read before the sort because sorting moves it. Null entries keep width 0 and
		// sort to the front; if every entry is null, the result is 0.
		int lastValidSize = sizes[lastValidSizeI];
		Arrays.sort(sizes);

		// Percentile index, clamped to the array: 10 strings at percentile 50 give 10*0.5-1 = 4. A
		// width below 1 at that index falls back to the last non-null string's width.
		size = (int)(str.length*(percentile*0.01)) - 1;
		if (size <= 0)
			size = 0;
		if (size >= str.length)
			size = str.length - 1;
		return sizes[size] < 1 ? lastValidSize : sizes[size];
	}

	public static int maxWidth(String[] str, Font f)
	{
		FontRenderContext context = new FontRenderContext(f.getTransform(), false, false);
		int width, max = 0;
		for (int i = str.length; i-->0;)
		{
			if ((width = (int)f.getStringBounds(str[i], context).getWidth()) > max)
			{
				max = width;
			}
		}
		return max;
	}

	public static Dimension getSize(String text, Font f)
	{
		if (f == null)
		{
			f = DefaultConstants.D_TEXT_FONT;
		}
		FontRenderContext context = new FontRenderContext(f.getTransform(), false, false);
		Dimension d = new Dimension();
		int top = 0, w = 0;
		int length = text.length();
		for (int i = 0; i < length; i++)
		{
			// Each line adds its height and may widen the result. For "ab\ncd", the ranges 0-2 and
			// then 3-5 are measured; empty text gives 0 by 0.
			if (text.charAt(i) < ' ' || i == length-1)//new lines are anything less than space, or last char
			{
				Rectangle2D size = f.getStringBounds(text, top, text.charAt(i) < ' ' ? i : i + 1, context);
				d.height += (int)size.getHeight();
				if (d.width < (w = (int)size.getWidth()))
				{
					d.width = w;
				}
				// skip the separator, and the '\n' of a "\r\n" pair
				if (text.charAt(i) == '\r' && i + 1 < length && text.charAt(i + 1) == '\n')
					i++;
				top = i + 1;
			}
		}
		return d;
	}
}
