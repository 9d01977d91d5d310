/*
 * Shades a rectangle with full-width horizontal stripes that start at the background color on one
 * row and darken stripe by stripe toward the top and bottom edges.
 */
package com.lorvotor.ui.util;

import java.awt.Color;
import java.awt.Graphics;

public class PVOdometer 
{
	public static final byte NORMAL = 4;
	public static final byte LIGHT = 1;
	public static final byte DARK = 7;
	public static final byte TOP = 0;
	public static final byte CENTER = 1;
	public static final byte BOTTOM = 2;
	
	public static void draw( Graphics graph, int x, int y, int width, int height, Color background, int options )
	{
		if( graph == null )
			return;

		if( background == null )
			background = Color.white;

		int backgroundRgb = background.getRGB();
		
        int top;
        // options % 3 picks the lightest row: 11/16, 1/4 or 7/16 of the height.
        switch( options % 3 ) 
        {
			case 0:
				top = ((8+3)*height) >>> 4;
				break;

	        case 1:
	        	top = height >>> 2;
                break;
	        default:
		        top = ((8-1)*height) >>> 4;
		        break;
        }

        // half is the longer side, step the stripe height and bottom the shade count: height 32,
        // options 1 gives top 8, half 24, step 2, bottom 13.
        int half = ((top << 1) > height) ? top : height - top;
        int step = (half >> 4) + 1;
        int left = top;
        int bottom = (half / step) + 1;
        int blue = backgroundRgb & 0xFF;
        int green = (backgroundRgb >> 8) & 0xFF;
        int red = (backgroundRgb >> 16) & 0xFF;
        top += step;
        // Strength 1 to 3: at the last stripe each channel falls to channel * (1 - right / 3), so
        // 3 ends near black; LIGHT, NORMAL and DARK give 1, 2 and 3.
        int right = (options - 1)/3 + 1;
        if( right < 1 )
            right = 1;
        if( right > 3 )
            right = 3;
        // Remainder 2 gets a two-stripe band of plain background, so both stripe runs start one
        // step further out.
        if( options % 3 == 2 )
        {
            graph.setColor( background );
            graph.fillRect( x, y + left, width, step << 1 );
            left -= step;
            top += step;
        }
        
        int i=0;
        Color c = null;
        while( i <= bottom )
        {
            c = new Color(red - (((red * right) * i) / bottom) / 3, 
            		      green - (((green * right) * i) / bottom) / 3, 
            		      blue - (((blue * right) * i) / bottom) / 3 );

            graph.setColor( c );
            if( left + step >= 0 )
            {
                graph.fillRect( x, y + left, width, step );
                left -= step;
            }
            if( top < height )
            {
                graph.fillRect( x, y + top, width, step );
                top += step;
            }
         	i++;
        }
	}
}
