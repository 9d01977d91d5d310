package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.util.MiscFunctions;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Utility class. 
 * Has routines that accept individual primitives and render them onto the graphics context.
 * The routines do not perform transformations. 
 * All primitives must have their coordinates pre-transformed into screen coordinates 
 * by the coreRenderer before they are passed to these functions.
 */

public class Render {          






	/**
	 * Renders a box. A quality above 0 renders a blended fill through
	 * box(Graphics, Rectangle, Color, Color, Color, Color, int, Color).
	 * 
	 * @param b the Box to render
	 * @param g The graphics context to render to.
	 */
	static void box(Box b, Graphics g) {
		Rectangle r = b.rect;		
		Color fillClr = b.fillColor;
		Color drawClr = b.drawColor;
		int w = b.drawThickness;

		// The selection colors only apply when drawAll() holds.
		boolean selected = (b.selected != null && b.drawAll());
		if (selected) {
			fillClr = b.selected.fillColor;
			drawClr = b.selected.drawColor;			
			w = b.selected.drawThickness;
		}				
						
		// Blended corners are used only for unselected boxes. The outline color goes to every cell
		// only when lines > 1; a single outer outline is drawn below when lines == 1.
		if (b.quality > 0 && !selected)	{
			box(g, r, b.corners == null ? null : b.corners[0], b.corners == null ? null : b.corners[1], b.corners == null ? null : b.corners[2], b.corners == null ? null : b.corners[3], b.quality, b.lines > 1 ? drawClr : null);
		}		
		else if (fillClr != null)
		{
			// The vertical gradient runs from the fill color at the top to gradientFillColor at
			// the bottom.
			if (b.gradientFillColor != null && g instanceof Graphics2D)
			{
				((Graphics2D)g).setPaint(new GradientPaint(r.x, r.y, fillClr, r.x, r.y + r.height, b.gradientFillColor));
			}
			else
			{
				g.setColor(fillClr);
			}
			g.fillRect(r.x, r.y, r.width, r.height);
		}

		if (b.lines == 1 && w >= 1)
		{
			Stroke prevStroke = null;
			if (drawClr != null) {
				g.setColor(drawClr);	
				prevStroke = setStroke(g, w, b.lineStyle, true);
			}			
			g.drawRect(r.x, r.y, r.width, r.height);

			if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);
		}
	}
	
	
	/**
	 * Recursively draws a box whose fill blends between the four corner colors.
	 * The box is split into four quarters. While quality is above 1 each quarter
	 * is subdivided again with averaged corner colors; otherwise each quarter is
	 * filled with the average of its corner color and the center color.
	 * Quarters smaller than 2 pixels are not subdivided.
	 * 
	 * @param g Graphics context to render to
	 * @param r Rectangle of the box
	 * @param topLeft top-left corner fill color
	 * @param topRight top-right corner fill color
	 * @param botLeft bottom-left corner fill color
	 * @param botRight bottom-right corner fill color
	 * @param quality number of subdivision levels
	 * @param drawColor color to draw the outline with (draws it around each subdivided box)
	 */
	static void box(Graphics g, Rectangle r, Color topLeft, Color topRight, Color botLeft, Color botRight, int quality, Color drawColor) {
		Color topMid = MiscFunctions.average(topLeft, topRight);
		Color botMid = MiscFunctions.average(botLeft, botRight);
		Color mid = MiscFunctions.average(topMid, botMid);

		int halfW = r.width / 2;
		int halfH = r.height / 2;
		// Quarters under 2 pixels are filled directly instead of being subdivided again.
		if (halfW < 2 || halfH < 2) 
				quality = 0;		

		// | 1 | 2 |
		// | 3 | 4 |

		Rectangle r1 = new Rectangle(r.x, r.y, halfW, halfH);
		// The right and bottom quarters take the remainder, so odd sizes leave no gap. A width of
		// 7 splits into 3 and 4.
		Rectangle r2 = new Rectangle(r.x + halfW, r.y, r.width - halfW, halfH);
		Rectangle r3 = new Rectangle(r.x, r.y + halfH, halfW, r.height - halfH);
		Rectangle r4 = new Rectangle(r.x + halfW, r.y + halfH, r.width - halfW, r.height - halfH);



		// Post-decrement: quality q gives q-1 further subdivisions, ending in 4^q filled cells.
		// For example, quality 2 gives 16 cells.
		if (quality-- > 1)
		{
			Color leftMid = MiscFunctions.average(topLeft, botLeft);
		 	Color rightMid = MiscFunctions.average(topRight, botRight);

			box(g, r1, topLeft, topMid, leftMid, mid, quality, drawColor);
			box(g, r2, topMid, topRight, mid, rightMid, quality, drawColor);
			box(g, r3, leftMid, mid, botLeft, botMid, quality, drawColor);
			box(g, r4, mid, rightMid, botMid, botRight, quality, drawColor);
		}
		else
		{
			// With a null centre color no cell is filled, and only the outlines below can be
			// drawn.
			if (mid != null)
			{
				g.setColor(MiscFunctions.average(topLeft, mid));
				g.fillRect(r1.x, r1.y, r1.width, r1.height);
			}
			if (mid != null)
			{
				g.setColor(MiscFunctions.average(topRight, mid));
				g.fillRect(r2.x, r2.y, r2.width, r2.height);
			}
			if (mid != null)
			{
				g.setColor(MiscFunctions.average(botLeft, mid));
				g.fillRect(r3.x, r3.y, r3.width, r3.height);
			}
			if (mid != null)
			{
				g.setColor(MiscFunctions.average(botRight, mid));
				g.fillRect(r4.x, r4.y, r4.width, r4.height);
			}

			if (drawColor == null) return;

			g.setColor(drawColor);
			
			g.drawRect(r1.x, r1.y, r1.width, r1.height);
			g.drawRect(r2.x, r2.y, r2.width, r2.height);
			g.drawRect(r3.x, r3.y, r3.width, r3.height);
			g.drawRect(r4.x, r4.y, r4.width, r4.height);
		}
	}

	/**
	 * Renders an ellipse.
	 * @param e the Ellipse to render
	 * @param g The graphics context to render to.
	 */
	static void ellipse(Ellipse e, Graphics g) {
        oval(g, e, e.p1.x, e.p1.y, e.p2.x, e.p2.y);
	}


	/**
	 * Renders an oval for a shape primitive.
	 * @param g the graphics context
	 * @param e the primitve
	 * @param x x (converted)
	 * @param y y (converted)
	 * @param w width (converted)
	 * @param h height (converted)
	 */
	static void oval(Graphics g, PrimitiveShape e, int x, int y, int w, int h) {
		Color fillClr = e.fillColor;
		Color drawClr = e.drawColor;
		int ww = e.drawThickness;
		
		if (e.selected != null) {
			fillClr = e.selected.fillColor;
			drawClr = e.selected.drawColor;
			ww = e.selected.drawThickness;
		}				

		if (fillClr != null) {
			g.setColor(fillClr);
			g.fillOval(x, y, w, h);
		}
		else if (drawClr == null) return;
		
		// With only a fill color, the outline is still drawn in the fill color when thickness is
		// at least 1.
		if (ww < 1) return;
		
		Stroke prevStroke = null;
		if (drawClr != null) {
			g.setColor(drawClr);	
			prevStroke = setStroke(g, ww, e.lineStyle, false);
		}
		g.drawOval(x, y, w, h);

		if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);


	}
	
	
	/**
	 * Draws a picture, either tiled or stretched to its bounds.
	 *  
	 * @param chartImage the ChartImage to render
	 * @param g the graphics context to render it to
	 */
	static void image(ChartImage chartImage, Graphics g) {
		Image image = chartImage.image;
		if (image == null) return;

		Rectangle r = chartImage.bounds;		

		if (chartImage.fitStyle == 0) // tile
		{
			int w = image.getWidth(null);
			int h = image.getHeight(null);
			if (w < 1 || h < 1) return;
			
			// Tiles start at the bounds origin and the last row and column may extend past the
			// bounds. An image of unknown size (width or height -1) is not drawn.
			for(int x = 0 ; x < r.width; x += w)
			{
				for(int y = 0 ; y < r.height; y += h)
				{
					g.drawImage(image, r.x + x, r.y + y, null);
				}
			}

		}
		else
		{
			g.drawImage(image, r.x, r.y, r.width, r.height, null);
		}
	}
	
	
	/**
	 * renders a line.
	 * Line color:<br>
	 * 1) Use drawColor if defined.<br>
	 * 2) Use fillColor if drawColor undefined.<br>
	 * 
	 * @param l the Line to render
	 * @param g the Graphics context to render to
	 */
	static void line(Line l, Graphics g) {
		
		line(g, l, l.p1.x, l.p1.y, l.p2.x, l.p2.y);

	}
	
	/**
	 * Renders a line between two converted points using the colors and style of a primitive.
	 * 
	 * @param g the graphics context
	 * @param l primitive
	 * @param x1 x1 converted
	 * @param y1 y1 converted
	 * @param x2 x2 converted
	 * @param y2 y2 converted
	 */
	static void line(Graphics g, PrimitiveShape l, int x1, int y1, int x2, int y2) {
		if (l.drawThickness < 1) return;
		
		if (l.drawColor != null) {
			g.setColor(l.drawColor);
		}
		else if (l.fillColor != null) {
			g.setColor(l.fillColor);		
		}
		else return;
		
		Stroke prevStroke = setStroke(g, l.drawThickness, l.lineStyle, false);
		g.drawLine(x1, y1, x2, y2);
		if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);

	}
	
	static java.awt.Stroke setStroke(Graphics g, int w, LineStyle style, boolean rect) {
		int dot = style == null ? 0 : style.getDrawStyle();

		if (w < 1) return null;
		
		// A custom stroke is installed only for dashed styles or widths of 2 and up. A null return
		// means nothing was replaced and nothing needs restoring.
		if (g instanceof Graphics2D && (dot != 0 || w >= 2)) {			
			Stroke prevStroke = ((Graphics2D)g).getStroke();
			((Graphics2D)g).setStroke(stroke(g, w, style, rect));
			return prevStroke;
		}
		return null;
	}
	
	static java.awt.Stroke stroke(Graphics g, int w, LineStyle style, boolean rect) {
		
		int dot = style == null ? 0 : style.getDrawStyle();
		
		if (w < 1) return null;
		
		if (g instanceof Graphics2D && (dot != 0 || w >= 2)) {			
		
			float[] dots = null;
						
			switch(dot) {
			case 1: // dashed
				// Dash patterns scale with the width. For example, dashed at w = 2 is 8 on, 2 off.
				// Unknown styles leave dots null and draw solid.
				dots = new float[] { w * 4, w };
				break;
			case 2: // dot dashed
				dots = new float[] { w * 4, w, w, w };
				break;
			case 3: // 2dots-1dash
				dots = new float[] { w * 4, w, w, w, w, w };
				break;
			case 4: // dotted
				dots = new float[] { w };
				break;
			}
			
			// Rectangles use mitred joins for square corners; other shapes use bevel joins. The
			// miter limit is 5*w.
			return new BasicStroke(w, BasicStroke.CAP_BUTT, rect ? BasicStroke.JOIN_MITER : BasicStroke.JOIN_BEVEL, w * 5, dots, 0);			
			
		}
		return null;
	}


	/**
	 * Renders a PoinSet.
	 * 
	 * @param set the pointset to render
	 * @param g the graphics context to render to
	 * @param select should it check for the select property of each point in the set. If true it will draw select points only.
	 */
	static void points(PointSet set, Graphics g, boolean select) {
		int icon = set.icon;
		int size = set.iconSize;
		Color fillClr = set.fillColor;
		Color drawClr = set.drawColor;
		
		if (set.selected != null) {
			fillClr = set.selected.fillColor;
			drawClr = set.selected.drawColor;			
		}				
		
		if (icon == 0) {
			g.setFont(set.font == null ? DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT : set.font);
			// With icon 0, the set's character is drawn in the set font. When there is no
			// character either, a 4-pixel square is used.
			if (set.character != 0) icon = set.character;
		}

		if (icon == 0) {
			icon = 4;
			size = 4;
		}
		
		for(int i = 0; i < set.points.length; i++ ) {
			DataPoint p = set.points[i];
			if (p == null || (select && p.selected == null)) continue;
			
			icon(g, p, icon, size, drawClr, fillClr);			
			
			// Small markers get a hit radius of at least 4.
			if (size < 8 && p.is1() && p.hitTestRadius < 4) p.hitTestRadius = 4;
			
		}
		
	}

	/**
	 * Renders a symbol using the icon and color of the symbol.
	 * 
	 * @param s the symbol to render
	 * @param g the graphics context to render to
	 */
	static void symbol(Symbol s, Graphics g) {
		icon(g, s, s.icon, s.iconSize, null, null);
	}
	
	/**
	 * Renders a data point at its screen point (point property).
	 * 
	 * @param g Graphics context to draw to
	 * @param p Primitive
	 * @param icon icon shape, or the character to draw
	 * @param iSize icon size
	 * @param drawColor outline color
	 * @param fillColor fill color
	 */
	public static void icon(Graphics g, Primitive p, int icon, int iSize, Color drawColor, Color fillColor) {

		int x = 0;
		int y = 0;
		int iHalf = 0;
					
		if (p instanceof Symbol) {
			x = ((Symbol)p).point.x;
			y = ((Symbol)p).point.y;
		}
		else if (p instanceof DataPoint) {
			x = ((DataPoint)p).point.x;
			y = ((DataPoint)p).point.y;
		}
		else return;

		
		Stroke prevStroke = null;
		
		if (p.selected != null) {				
			fillColor = p.selected.fillColor;
			drawColor = p.selected.drawColor;

			if (drawColor != null) {
				if (p.selected.drawThickness > 1) {
					prevStroke = setStroke(g, p.selected.drawThickness, null, false);
				}
				else if (p.selected.drawThickness < 1) {
					drawColor = null;
				}
			} 

		}
		else {
			if (p.fillColor != null) fillColor = p.fillColor;
			if (p.drawColor != null) drawColor = p.drawColor;
		}
		
		if (fillColor != null) g.setColor(fillColor);

		Polygon po = null;
		// Sizes above 1023 keep only their low 10 bits and skip the cached outline in p.area, so
		// the shape is neither read from nor stored in the cache. For example, 1030 & 1023 = 6.
		boolean noArea = iSize > 1023;

		if (noArea) iSize = iSize & 1023;
		else {
			if (p.area == null) p.area = new Polygon[1];
			po = ((Polygon[])p.area)[0];
		}
		
		if (iSize < 2) iSize = 2;

		// A polygon already cached in area[0] is reused as is. Its coordinates are not recomputed,
		// so a point that moves needs its area cleared first.
		boolean newP = po == null;

		
		switch(icon) {
			
		case 2:
		case 3:
			if (newP) {
 				po = new Polygon(new int[13], new int[13], 13);

				if (icon == 3) {
					// Cross shape. With iSize 6, the offset is (6+2)/3*3/2 = 3, and the arm width
					// below is (6+2)/3 = 2. That gives a 13-vertex plus 6 pixels across, centred
					// on the point.
					iHalf = (iSize + 2) / 3 * 3 / 2;
					x -= iHalf;
					y -= iHalf;
					iHalf = (iSize + 2) / 3;

					po.xpoints[10] = po.xpoints[9] = x;
					po.xpoints[0] = po.xpoints[11] = po.xpoints[8] = po.xpoints[7] = po.xpoints[12] = po.xpoints[10] + iHalf;
					po.xpoints[1] = po.xpoints[2] = po.xpoints[5] = po.xpoints[6] = po.xpoints[0] + iHalf;
					po.xpoints[3] = po.xpoints[4] = po.xpoints[1] + iHalf;
					
					po.ypoints[1] = po.ypoints[0] = po.ypoints[12] = y;
					po.ypoints[3] = po.ypoints[2] = po.ypoints[11] = po.ypoints[10] = po.ypoints[0] + iHalf;
					po.ypoints[5] = po.ypoints[4] = po.ypoints[8] = po.ypoints[9] = po.ypoints[10] + iHalf;
					po.ypoints[7] = po.ypoints[6] = po.ypoints[9] + iHalf;
				}
				else {

					// With iSize 6, (6+3)/4*2 = 4 is the offset to the top-left corner. iHalf then
					// becomes 2, so the shape spans 4*iHalf = 8 pixels.
					iHalf = (iSize + 3) / 4 * 2;
					x -= iHalf;
					y -= iHalf;
					iHalf /= 2;
					
					po.xpoints[0] = po.xpoints[10] = po.xpoints[12] = x;
					po.xpoints[9] = po.xpoints[11] = po.xpoints[1] = po.xpoints[0] + iHalf;
					po.xpoints[2] = po.xpoints[8] = po.xpoints[1] + iHalf;
					po.xpoints[7] = po.xpoints[5] = po.xpoints[3] = po.xpoints[2] + iHalf;
					po.xpoints[4] = po.xpoints[6] = po.xpoints[3] + iHalf;
					
					po.ypoints[3] = po.ypoints[1] = y;					
					po.ypoints[12] = po.ypoints[4] = po.ypoints[2] = po.ypoints[0] = po.ypoints[1] + iHalf;
					po.ypoints[11] = po.ypoints[5] = po.ypoints[0] + iHalf;
					po.ypoints[6] = po.ypoints[8] = po.ypoints[10] = po.ypoints[11] + iHalf;
					po.ypoints[9] = po.ypoints[7] = po.ypoints[10] + iHalf;
				}
			
			}

			if (fillColor != null) g.fillPolygon(po.xpoints, po.ypoints, 13);
			if (drawColor != null) g.setColor(drawColor);
			g.drawPolygon(po.xpoints, po.ypoints, 13);
			break;
			
		case 5:

			if (newP) {
				// Diamond. With iSize 6, iHalf = (6+3)/2 = 4 and the diamond becomes 8 pixels
				// wide, always an even size.
				iHalf = (iSize + 3) / 2;
				x -= iHalf;
				y -= iHalf;
				iSize = iHalf + iHalf;

				po = new Polygon(new int[] { x + iHalf, x + iSize, x + iHalf, x , x + iHalf }, new int[] { y, y + iHalf, y + iSize, y + iHalf, y }, 5);
			}

			if (fillColor != null) g.fillPolygon(po.xpoints, po.ypoints, 5);
			if (drawColor != null) g.setColor(drawColor);
			g.drawPolygon(po.xpoints, po.ypoints, 5);

			break;
			
		case 6:
		case 7:				

			if (newP) {
				// Triangles. With iSize 6, iHalf is 4 and the side is 8. Type 6 is lifted one
				// pixel and type 7 lowered one pixel.
				iHalf = (iSize + 2) / 2;
				x -= iHalf;
				y -= iHalf;

				iSize = iHalf + iHalf;
				
				po = new Polygon(new int[4], new int[4], 4);

				if (icon == 6) {
					y--;
					po = new Polygon(new int[] { x, x + iSize, x + iHalf, x }, new int[] { y + iSize, y + iSize, y, y + iSize }, 4);
				}
				else { 
					y++;
					po = new Polygon(new int[] { x, x + iHalf, x + iSize, x }, new int[] { y, y + iSize, y, y }, 4);

				}
			}
			if (fillColor != null) g.fillPolygon(po.xpoints, po.ypoints, 4);
			if (drawColor != null) g.setColor(drawColor);
			g.drawPolygon(po.xpoints, po.ypoints, 4);

			break;
			
		case 8:

			// Circle. The diameter is one more than the size: 6 gives 7. iHalf is set to the
			// diameter so the bounding box cached below is square.
			iSize += 1;
			iHalf = iSize / 2 ;
			x -= iHalf;
			y -= iHalf;
			iHalf = iSize;

			if (fillColor != null) g.fillOval(x, y, iSize, iSize);
			if (drawColor != null) g.setColor(drawColor);
			g.drawOval(x, y, iSize, iSize);

			break;
			
		default:
			if (icon == 10)
			{
				// Type 10 is wide and type 9 is tall. With iSize 5, type 10 becomes 8 wide by 4
				// high, and type 9 becomes 4 wide by 8 high.
				iHalf = (iSize + 1) * 2 / 3;
				iSize = iHalf * 2;
				x -= iSize / 2;
				y -= iHalf / 2;
			}
			else if (icon == 9)
			{
				iSize = (iSize + 1) * 2 / 3;
				iHalf = iSize * 2;
				x -= iSize / 2;
				y -= iHalf / 2;
			}
			else
			{
				iHalf = iSize / 2 ;
				x -= iHalf;
				y -= iHalf;
				// Square marker, where iHalf is the height and equals the width.
				iHalf = iSize;
			}

			if (icon == 4 || icon == 10 || icon == 9) {
				if (fillColor != null) g.fillRect(x, y, iSize, iHalf);
				if (drawColor != null) g.setColor(drawColor);
				g.drawRect(x, y, iSize, iHalf);
			}
			else {
				// non-printable characters are replaced by 'A'
				if (icon <= 32) icon = 'A';

				if (p instanceof Symbol) g.setFont(DefaultConstants.D_SCATTER_CHART_CHARACTER_FONT);
				else ((DataPoint)p).hitTestRadius = g.getFont().getSize() / 2;

				// The character baseline sits three quarters down the icon box.
				int xx = x + iSize / 8;
				int yy = y + iSize * 3 / 4;
				
				if (drawColor != null) g.setColor(drawColor);

				// When fill and draw colors differ, the glyph is drawn in the draw color at the 8
				// surrounding one-pixel offsets and then in the fill color on top, which gives an
				// outlined character.
				if (drawColor != null && fillColor != null && !MiscFunctions.equals(fillColor, drawColor)) {

					// outline the character by drawing it shifted around its position
					for (int i = -1; i < 2; i++) {
						for (int j = -1; j < 2; j++) {
							if (i != 0 || j != 0) g.drawString(String.valueOf((char)icon), xx + i, yy + j);
						}							
					}															

					g.setColor(fillColor);
					g.drawString(String.valueOf((char)icon), xx, yy);
				}
				else g.drawString(String.valueOf((char)icon), xx + 1, yy + 1);

			}				

			break;				
		}
		
		if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);

		if (newP && !noArea) {
			// Shapes that build no polygon (circle, square, character) cache their bounding box as
			// a closed 5-point polygon, so hit testing always finds area[0].
			if (po == null) po = new Polygon(new int[] { x, x + iSize, x + iSize, x, x }, new int[] { y, y, y + iHalf, y + iHalf, y }, 5);
			((Polygon[])p.area)[0] = po;
		}

	}

	
	static void polygon(com.lorvotor.ultrachart.core.primitives.Polygon poly, Graphics g, boolean select) {		
		int w = poly.drawThickness;
		Stroke oldStr = null;
		Stroke str = null;

		Color fillClr = poly.fillColor;
		Color drawClr = poly.drawColor;

		if (poly.points != null) {
			if (poly.selected != null) {
				fillClr = poly.selected.fillColor;
				drawClr = poly.selected.drawColor;
				
				w = poly.selected.drawThickness;
			}				

			// setStroke returns the stroke it replaced, so str holds the one to put back
			// afterwards.
			str = setStroke(g, w, poly.lineStyle, false);

			poly(g, poly.points, fillClr, drawClr);

			if (str != null) ((Graphics2D)g).setStroke(str);

			return;
		}

		int anchor = poly.lineStyle == null ? 0 : poly.lineStyle.getStartStyle();

		int iLen = poly.dataPoints == null ? -1 : poly.dataPoints.length;
		// Bands need at least 3 data points with cached areas. The last three points form no band.
		if (iLen < 3 || poly.dataPoints[0].area == null) return;

		int y = poly.dataPoints[iLen - 1].point.y;

		DataPoint dp;
		int i;

		if (iLen > 3) {
			str = stroke(g, w, poly.lineStyle, false);

			if (str != null) oldStr = ((Graphics2D)g).getStroke();			
		
			for(i = 0; i < iLen - 3; i++ ) {
				dp = poly.dataPoints[i];
				Polygon po = ((Polygon[])dp.area)[1];

				fillClr = dp.fillColor;
				drawClr = dp.drawColor;

				if (dp.selected != null && dp.drawAll()) {
					fillClr = dp.selected.fillColor;
					drawClr = dp.selected.drawColor;
				}

				if (fillClr != null && (!select || dp.selected != null)) {
					g.setColor(fillClr);
					g.fillPolygon(po.xpoints , po.ypoints, 5);
				}
				
				if (drawClr != null) {
					g.setColor(drawClr);	

					// Left band edges are drawn for every band when anchor >= 0, otherwise only
					// for the first band. The right edge is drawn only on the last band, where i +
					// 4 == iLen.
					if (anchor >= 0 || i == 0) g.drawLine(po.xpoints[0], po.ypoints[0], po.xpoints[3], po.ypoints[3]);
					if (i + 4 ==  iLen) g.drawLine(po.xpoints[1], po.ypoints[1], po.xpoints[2], po.ypoints[2]);
					// Only the top edge uses the styled stroke; the side edges keep the previous
					// stroke.
					if (oldStr != null) ((Graphics2D)g).setStroke(str);
					g.drawLine(po.xpoints[0], po.ypoints[0], po.xpoints[1], po.ypoints[1]);
					if (oldStr != null) ((Graphics2D)g).setStroke(oldStr);
				}
					
			}
			// The base is closed between the last two points at the y of the final point.
			if (drawClr != null) g.drawLine(poly.dataPoints[iLen - 1].point.x, y, poly.dataPoints[iLen - 2].point.x, y);
		}

		int endStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getEndStyle();
		// End styles above 5 enlarge the markers. For example, end style 10 adds (10-5)*3/5 = 3.
		if (endStyle > 5) w += (endStyle - 5) * 3 / 5;

		for(i = 0; i <= iLen - 3; i++ ) {
			dp = poly.dataPoints[i];
			// Consecutive points in the same column get only one marker.
			if (i > 0 && poly.dataPoints[i - 1].column == dp.column) continue;

			if (anchor > 1) icon(g, dp, anchor, w, null, null);
			else selPoint(g, dp, w);

			// The hit radius is 4 for widths under 7, otherwise half the width rounded up. For
			// example, a width of 9 gives 5.
			if (dp.is1() && (anchor < 2 || w < 7)) dp.hitTestRadius = w < 7 ? 4 : (w + 1) / 2 ;
		}
	}


	static void polyline(Polyline poly, Graphics g, boolean select) {

		// iLen counts segments. An empty array gives -1 and returns; a null array gives 0.
		int iLen = poly.points == null ? 0 : poly.points.length - 1;

		if (iLen < 0) return;

		int w = poly.drawThickness;
		int anchor = poly.lineStyle == null ? 0 : poly.lineStyle.getStartStyle();

		Stroke oldStr = null;
		Stroke str = null;

		// A styled stroke is built only for dashed styles, or for thick lines when poly.stroke is
		// set.
		if (poly.lineStyle != null && w > 0 && (poly.lineStyle.getDrawStyle() != 0 || (w > 1 && poly.stroke))) {
			str = stroke(g, w, poly.lineStyle, false);						
		}

		if (iLen > 0 && w >= 0) {			
			if (str != null) oldStr = ((Graphics2D)g).getStroke();

			// Segments are drawn one by one with a styled stroke or thin lines. Otherwise the
			// cached band polygons in area[1] are drawn.
			if (oldStr != null || w < 2) {
			
				for(int i = 0; i < iLen; i++ ) {
					DataPoint p1, p2;

					p1 = poly.points[i];
					p2 = poly.points[i + 1];

					if (oldStr != null) ((Graphics2D)g).setStroke(str);
					Color fillClr = p1.fillColor;
					Color drawClr = p1.drawColor;

					if (p1.selected != null && p1.drawAll()) {
						fillClr = p1.selected.fillColor;
						drawClr = p1.selected.drawColor;							
					}				

					if (fillClr != null && (!select || p1.selected != null)) {
						g.setColor(fillClr);
						g.drawLine(p1.point.x, p1.point.y, p2.point.x, p2.point.y);
					}

					if (drawClr != null  && w != 0) {
						g.setColor(drawClr);
						// At width 1, the draw-color line sits one pixel above the fill-color
						// line, forming a two-tone line 2 pixels thick.
						if (w == 1) g.drawLine(p1.point.x, p1.point.y - 1, p2.point.x, p2.point.y - 1);
						else {
							// This is reached only with a styled stroke (str non-null). The
							// stroked shape is outlined with the previous stroke rather than
							// filled.
							if (oldStr != null) ((Graphics2D)g).setStroke(oldStr);
							GeneralPath p = new GeneralPath();
							p.moveTo(p1.point.x, p1.point.y);
							p.lineTo(p2.point.x, p2.point.y);
							((Graphics2D)g).draw(str.createStrokedShape(p));
						}
					}
				}
			}
			else {
				if (poly.points[0].area != null) {
				for(int i = 0; i < iLen; i++ ) {
					DataPoint dp = poly.points[i];

					// Points whose area holds no band polygon are skipped.
					if (((Polygon[])dp.area).length < 2) continue;

					Polygon po = ((Polygon[])dp.area)[1];
					Color fillClr = dp.fillColor;
					Color drawClr = dp.drawColor;

					if (dp.selected != null && dp.drawAll()) {
						fillClr = dp.selected.fillColor;
						drawClr = dp.selected.drawColor;
					}

					if (fillClr != null && (!select || dp.selected != null)) {
						g.setColor(fillClr);
						g.fillPolygon(po.xpoints , po.ypoints, 5);
					}
				
					if (drawClr != null) {
						g.setColor(drawClr);
						if (anchor == 0 || i == 0) g.drawLine(po.xpoints[0], po.ypoints[0], po.xpoints[3], po.ypoints[3]);
						if (i + 1 ==  iLen) g.drawLine(po.xpoints[1], po.ypoints[1], po.xpoints[2], po.ypoints[2]);
						g.drawLine(po.xpoints[0], po.ypoints[0], po.xpoints[1], po.ypoints[1]);
						g.drawLine(po.xpoints[3], po.ypoints[3], po.xpoints[2], po.ypoints[2]);		
					}	
				}

			}
			}	

		}
		if (oldStr != null) { 			
			((Graphics2D)g).setStroke(oldStr);
		}

		// Markers and hit radii are set only when hitMe is set.
		if (!poly.hitMe || poly.points == null) return;

		int endStyle = poly.lineStyle == null ? 0 : poly.lineStyle.getEndStyle();
		if (w < 1) w = 1;
		if (endStyle > 5) w += (endStyle - 5) * 3 / 5;

		for(int i = 0; i <= iLen; i++ ) {
			DataPoint dp = poly.points[i];
			if (i > 0 && poly.points[i - 1].column == dp.column) continue;

			if (anchor > 1) icon(g, dp, anchor, w, null, null);
			else selPoint(g, dp, w);

			if (dp.is1() && (anchor < 2 || w < 7)) dp.hitTestRadius = w < 7 ? 4 : (w + 1) / 2;
		}
				
	}
	
	/**
	 * Draws the selection marker of the primitive at its hit point.
	 *  
	 * @param g the graphics context to render it to
	 * @param p the owning primitive
	 * @param w thickness 
	 */
	
	static void selPoint(Graphics g, Primitive p, int w) {
		if (p.selected == null || p.drawAll()) return;

		// Selection squares are at least 7 pixels.
		if (w < 7) w = 7;

		int x = 0;
		int y = 0;

		if (p instanceof DataPoint) {
			x = ((DataPoint)p).point.x;
			y = ((DataPoint)p).point.y;
		}
		else if (p instanceof Box)
		{
			if (((Box)p).quality < 0) return;
			Rectangle r = ((Box)p).rect;
			y = Primitive.hit(p);
			x = r.x;
			// The hit value picks a corner. Odd values mean left and even values mean right;
			// values above 2 mean bottom. For example, 1 is top-left and 4 is bottom-right.
			if ((y & 1) == 0) x += r.width;
			y = r.y + (y > 2 ? r.height : 0);
		}
		else if (p instanceof IFGOFF)
		{
			
			// The hit value minus one indexes a vertex of the cached polygon. Negative values draw
			// nothing.
			y = Primitive.hit(p) - 1;
			if (((IFGOFF)p).quality < 0 || !(p.area instanceof Polygon[]) || y < 0) return;
			x = ((Polygon[])p.area)[0].xpoints[y];
			y = ((Polygon[])p.area)[0].ypoints[y];
		}
		else return;

		if (p.selected.fillColor != null) {
			g.setColor(p.selected.fillColor);
			g.fillRect(x - w / 2, y - w / 2, w, w);
		}

		if (p.selected.drawColor != null) {				
			
			Stroke prevStroke = null;				
			// A thickness of 1 or less leaves the square filled but without an outline.
			if (p.selected.drawThickness <= 1) return;
			
			prevStroke = setStroke(g, p.selected.drawThickness, null, false);				
			g.setColor(p.selected.drawColor);
			g.drawRect(x - w / 2, y - w / 2, w, w);
			if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);
		} 

	}




	/**
	 * Renders a Sphere.
	 * 
	 * @param s the sphere to render
	 * @param g the graphics context to render to
	 */
	static void sphere(Sphere s, Graphics g) {
		if (s.fillColor != null) {
			g.setColor(s.fillColor);

			// The cast binds before the multiply, so a radius of 2.7 gives a diameter of 4. pos is
			// the top-left corner of the bounding square.
			g.fillOval((int)s.pos.x, (int)s.pos.y, (int)s.radius * 2, (int)s.radius * 2);
		}
		else if (s.drawColor == null) return;

		if (s.drawColor != null) g.setColor(s.drawColor);
		g.drawOval((int)s.pos.x, (int)s.pos.y, (int)s.radius * 2, (int)s.radius * 2);
	}
	
	
	/**
	 * Renders a pie slice.
	 * 
	 * @param w the Wedge (pie slice) to render
	 * @param g the graphics context to render to
	 */
	static void wedge(Wedge w, Graphics g) {

		// OR-ing with 1 makes the diameter odd so the centre falls on a whole pixel. For example,
		// 10 becomes 11, giving centre offset 5. A width of 0 becomes 1 and draws nothing.
		int hr = w.widthHeight.x | 1;
		if (hr < 2) return;

		int x = w.topLeft.x;
		int y = w.topLeft.y;

		int angle = w.startAngle;
		Stroke prevStroke = null;				
		Color fillClr = w.fillColor;
		Color drawClr = w.drawColor;


		if (w.selected != null) {				
			fillClr = w.selected.fillColor;
			if ((drawClr = w.selected.drawColor) != null) {
				if (w.selected.drawThickness > 1) {
					prevStroke = setStroke(g, w.selected.drawThickness, null, false);				
				}
				else if (w.selected.drawThickness < 1) {
					drawClr = null;
				}
			}
		}
		if (fillClr != null) {
			g.setColor(fillClr);
			g.fillArc(x, y, hr, hr, angle, w.angleSweep);
		}

		if (drawClr != null) {
			g.setColor(drawClr);
			g.drawArc(x, y, hr, hr, angle, w.angleSweep);

			hr /= 2;
			x += hr;
			y += hr;
			// Arc angles count counter-clockwise, but screen y grows downward, so the angle is
			// mirrored before cos/sin. The two radii close the slice at the start and end of the
			// sweep.
			angle = 360 - angle;
			g.drawLine(x, y, x + (int)(Math.cos(Math.PI * angle / 180) * hr), y + (int)(Math.sin(Math.PI * angle / 180) * hr));
			angle -= w.angleSweep;
			g.drawLine(x, y, x + (int)(Math.cos(Math.PI * angle / 180) * hr), y + (int)(Math.sin(Math.PI * angle / 180) * hr));
		}
		
		if (prevStroke != null) {
			((Graphics2D)g).setStroke(prevStroke);
		}
	}
	

	/**
	 * Fills and strokes a polygon.
	 * 
	 * @param g the graphics context to render to.
	 * @param p array of points to draw, each point in P is screenspace transformed
	 * @param back the fill color
	 * @param fore the draw color
	 */
	static void poly(Graphics g, Point[] p, Color back, Color fore)
	{
		int[] x;
		int[] y;
        int iLen = p.length;
		
		if (iLen < 2) return;
		
		x = new int[iLen + 1];
		y = new int[iLen + 1];
		
		for(int i = 0; i < iLen; i++ ) {
			x[i] = p[i].x; 
			y[i] = p[i].y;
		}
			
		// The first point is repeated to close the outline explicitly.
		x[iLen] = x[0];
		y[iLen] = y[0];


		// With no fill color, the outline alone is drawn. With no draw color, the outline takes
		// the fill color.
		if (back != null) {
			g.setColor(back);
			g.fillPolygon(x, y, iLen + 1);
		}
		else if (fore == null) return;

		if (fore != null) g.setColor(fore);
		g.drawPolygon(x, y, iLen + 1);
		

	}
	
	/**
	 * Draws a text label. Control characters are replaced by spaces,
	 * the font may be resized to fit the bounds, and vertical text is drawn
	 * with a rotated font.
	 * 
	 * @param t the Text to render
	 * @param g the graphics context to render to
	 */
	
	static void text(Text t, Graphics g) {

		LabelStyle style = t.labelStyle;
		
		
		String s = t.textString;
		int ctrlIdx = -1;

		
		int i = s == null ? 0 : s.length();		
		int orient = style.getOrientation();

		if (i == 0) return;

		if (i != 0) {
			StringBuffer sb = new StringBuffer(s);

			while(i-- > 0) {
				// Control characters become spaces. ctrlIdx records that one was found so a new
				// string is only made then.
				if (sb.charAt(i) < ' ') {
					ctrlIdx = i;
					sb.setCharAt(i, ' ');
				}
			}
			if (ctrlIdx >= 0) s = new String(sb);

		}

		// orient 2 is horizontal. Values 0 and 1 are the two vertical directions, for which width
		// and height are swapped.
		orient = 2 - orient;
		
		Font f = style.getFont();
		
		if (f == null) f = DefaultConstants.D_TEXT_FONT;
		
		int x = t.bounds.x;
		int y = t.bounds.y;
		int w0 = t.bounds.width;
		int h0 = t.bounds.height;

		if (orient < 2) {
			i = w0;
			w0 = h0;
			h0 = i; 
		}
	
		
		g.setFont(f);

		FontMetrics fm = g.getFontMetrics();

		int h = fm.getHeight();
		
		if (w0 > 0 && h0 > 0) {	
			// auto-resize
			if (style.getFontSizeBestFit()) {
				if (h0 < 4) return;
				int v = f.getStyle();
				String sName = f.getName();
				ctrlIdx = i = f.getSize();
				
				// When the font is taller than the box, the search starts one below the box
				// height, and that size becomes the upper bound.
				if (h > h0) {
					ctrlIdx = h0;
					g.setFont(f = new Font(sName, v, i = h0 - 1));
				}
				
				do {
					int w = fm.stringWidth(s) + 2;
					h = fm.getHeight();
					
					if (w > w0) {
						// The size grows while the string fits and shrinks while it does not. It
						// stops at the first change of direction, keeping the last size that fit,
						// or when it falls below 4.
						if (i-- > ctrlIdx || i < 4) {
							g.setFont(f);
							fm = g.getFontMetrics();
							h = fm.getHeight();
							break;
						}
					}
					else {
						if (i++ < ctrlIdx) {
							f = g.getFont();
							g.setFont(f);
							fm = g.getFontMetrics();
							h = fm.getHeight();
							break;
						}
					}
					f = g.getFont();
					g.setFont(new Font(sName, v, i));
					fm = g.getFontMetrics();
				}
				while(true);
			}
		
		}

		// Negative ids get no alignment shift. Otherwise the shift is a third of the line height.
		int shift = t.id < 0 ? 0 : h / 3;

		int h0Align = style.getHorizontalAlign();
        int v0Align = style.getVerticalAlign();

        if (orient == 2) { // horizontal
        	textHoriz(t, g, h0Align, v0Align, shift);
        	return;
        }
        
        if (h0Align == 2) shift = -shift;
        
		int h0Sign = 2 - h0Align;
        int v0Sign = 2 - v0Align;

        
        int w = fm.stringWidth(s);

        AffineTransform tr = new AffineTransform();
        // A rotation of (orient + 0.5)*pi gives 90 degrees for orient 0 and 270 degrees for orient
        // 1.
        tr.rotate(Math.PI * (orient + 0.5), 0, 0);
        
        g.setFont(f = f.deriveFont(tr));

		// Clipping drops trailing characters until the text fits. It applies only without best
		// fit.
		if (w0 > 0 && h0 > 0 && !style.getFontSizeBestFit() && style.getClipText()) {
			while (w > w0) {
				s = s.substring(0, s.length() - 1);
				w = fm.stringWidth(s);
			}
		}


		if (orient == 1) {
			y += w0 + shift;
		}
		else {
			x += h0;
		}
			
		// The sign is +1 for orient 0 and -1 for orient 1, so the offsets below run the right way
		// for each rotation.
		ctrlIdx = 1 - orient * 2;

		// 2 - align divides the free space by 2 to centre or by 1 to push to the far end.
		// Alignment 2 gives 0 and a fixed 1-pixel offset.
		if (h0Sign > 0) {
			y += ctrlIdx * (w0 - w - 2)  / h0Sign;
		}
		else {
			y += 1 + ctrlIdx;
		}				

		if (v0Sign > 0) {
			x -= ctrlIdx * (h0 - h - ctrlIdx) / v0Sign;
		}
		else {
			x -= ctrlIdx;
		}
		
		// horiz spacing
		x -= ctrlIdx * f.getSize();
		
		g.setColor(style.getFontColor());
		g.drawString(s, x, y);
	
	}
	
	/**
	 * Renders text horizontally
	 * @param t the Text to render
	 * @param g the graphics context to render to
	 * @param h0Align horizontal alignment
	 * @param v0Align vertical alignment
	 * @param shift offset applied according to the alignment
	 */
	static void textHoriz(Text t, Graphics g, int h0Align, int v0Align, int shift) {

		boolean wrap = t.labelStyle.getWrapText();
		
		String text = t.textString;
		int x = t.bounds.x;
		int y = t.bounds.y;
		int width = t.bounds.width;
		int height = t.bounds.height;


		int compW = 0;
		int compH = 0;
		
		// Bounds without positive size are measured to fit the text. Their negated values are kept
		// as the container size, used below to keep the box inside.
		boolean auto = width < 1 || height < 1;
		
		if (auto) {
			compW = -width;
			compH = -height;
			height = width = 0;
			wrap = false;
		}
		
		
		
		FontMetrics fm = g.getFontMetrics();
		
		int i = 0;
		int iSpace = -1;
		int i0 = -1;
		int iLen = text.length();
		int iDot = fm.charWidth('.');
		int iW = fm.charWidth('W');

        // This means (!auto && width < iDot) || iDot < 1.
        if (!auto && width < iDot || iDot < 1) return;

		// Lines are spaced by the height less half the descent, rounded up.
		int iFD = (fm.getDescent() + 1) / 2;
		int iEnd = height + 1;
		int iLineH = fm.getHeight() - iFD;
		boolean dots = true;

		// Line slots are the height plus one, divided by the line height. For example, 41/15 gives
		// 2, and there is always at least 1.
		int iLines = iEnd > iLineH ? iEnd / iLineH : 1;

		// When wrapping, the text is first cut to as many '.'-widths as fit on all lines, plus one
		// when 'W' is at most a pixel wider than '.'. For example, width 100, 2 lines and a '.'
		// width of 4 give 50 characters.
		if (wrap && iLen > (iEnd = width * iLines / iDot)) {
			if (iW <= iDot + 1) iEnd++;
			iLen = iEnd;
			text = text.substring(0, iEnd);
		}

		// This many characters of the widest glyph always fit, so measuring starts only after that
		// index.
		int iMin0 = width / iW;
		int iCount = 0;
		String[] v = new String[iLines];
		iLines--;
		boolean big;

		char ch = 0;
		int iBig;
				
		do // for each line
		{
			while(i < iLen && (ch = text.charAt(i)) == ' ') i++;
			
			if (i == iLen) break;

			i0 = i0 == 0 ? i : 0;
			int iMin = iMin0;
			iBig = 0;
			big = false;
			iEnd = 0;

			if (ch < ' ' && !auto && iCount + 1 < iLines) i0 = i; 
			else
			{
				while(++i < iLen) { // for each char up to a control character
	
					ch = text.charAt(i);
		
					if (ch < ' ') {
						iSpace = i;
						break;
					}
	
					if (!big && !auto) 
					{ 
						if (big = i >= iMin) { 
							iEnd = fm.stringWidth(text.substring(i0, i + 1));
							// After a measured fit, the next measurement is postponed by the
							// characters of 'W' width that still fit.
							if (!(big = iEnd > width)) 
								iMin = i - i0 + (width - iEnd) / iW;
						}
	
						if (big) {
							iBig = i;
							if (wrap || i == 0) break;
						}
					}
					if (wrap && ch == ' ') iSpace = i;					
				}
			}

			if (iCount < iLines)
			{
				if (i < iLen && iSpace > 0) {
					if (i == iBig) iBig = 0;

					i = iSpace;

				}
				else if (wrap && iLen > i && i > i0 + 1 && Character.isLetter(ch)) {
					// Breaking inside a word adds a hyphen. One character moves to the next line
					// when the hyphen would not fit, and iBig = -1 marks the hyphen.
					if (fm.stringWidth(text.substring(i0, i) + '-') + 2 > width) i--;
					iBig = -1;
				}
			}

			String txt = text.substring(i0, i);

			if (auto) {
				// In measure mode each control character adds a line slot, and the width grows to
				// the widest line.
				if (ch < ' ') {
					iLines++;
					String[] vv = new String[iLines + 1];
					for (int i2 = iLines; i2-- > 0; ) vv[i2] = v[i2];
					v = vv;
				}
				iMin = fm.stringWidth(txt);
				if (iMin > width) width = iMin;
				height += iLineH;
			}
			else {
				if (iBig < 0) txt = txt + "-";
				else {
					if ((iBig -= i0) > 0 || (iCount == iLines && i != iLen)) {// cut

						if (big = iCount < iLines && wrap ? false : dots) 
						{
							if (iEnd == 0 || iBig == 0) iEnd = fm.stringWidth(txt) + iDot;
							if (iEnd + iDot * 2 <= width) iBig = 0;
							else {
								if (iBig == 0) iBig = i - i0;
								// Room for "..." is taken from the cut: 3 characters for
								// near-monospaced fonts, 2 otherwise.
								iEnd = iW < iDot + 1 ? 3 : 2;
								if (big = iBig > iEnd) iBig -= iEnd;
							}
						}

						if (iBig > 0 && iBig < i - i0) txt = txt.substring(0, iBig);
						if (big) txt += "...";
					}
				}
			}


			
			v[iCount++] = txt;

			// Stops once every line slot is filled.
			if (iCount > iLines) break;
			if (i >= iLen) break;
			if (ch < ' ') i++;
			
			text = text.substring(i);
			iLen = text.length();
			iSpace = i0 = i = 0;
			if (i >= iLen) break;
		}

		while(true);

		
		// Padding around the text box is the border thickness plus 4.
		int iMin = t.drawThickness + 4;

		if (auto) {
			width += 4;
			// Without a container size, the measured box is aligned around x,y. With one, the box
			// goes 19 pixels below the point, or above it and left of it when it would overflow,
			// but never closer than 2 pixels to the edge.
			if (compW <= 0 && compH <= 0) {
				if (v0Align < 2) y -= height / (2 - v0Align);
				if (h0Align < 2) x -= width / (2 - h0Align);
			}
			else
			{
				h0Align =
				v0Align = 0;

				if (y + 22 + iMin + height > compH) {
					if ((y -= height + iMin) < 2) y = 2;
				}
				else 
					y += 19;
				if (x + width + iMin > compW)
					  if ((x -= width + iMin) < 2) x = 2;
			}
		}		
	
		if (t.fillColor != null)
		{
			g.setColor(t.fillColor);
			g.fillRect(x - iMin / 2, y - iMin / 2, width + iMin, height + iMin);		
		}

		if (t.drawThickness > 0 && t.drawColor != null)
		{
			g.setColor(t.drawColor);
			Stroke prevStroke = setStroke(g, t.drawThickness, t.lineStyle, true);

			g.drawRect(x - iMin / 2, y - iMin / 2, width + iMin, height + iMin);		

			if (prevStroke != null) ((Graphics2D)g).setStroke(prevStroke);
		}

		iMin = iLineH - iFD;
		// A box shorter than one line centres that line. Alignment 0 centres the block vertically,
		// and alignment 1 puts the last line at the bottom.
		if (iLineH >= height) iMin -= (iLineH - height + 1) / 2;
		else if (v0Align < 2) {
			if (v0Align == 0) {
				if ((i = height - iCount * iLineH) > 1) iMin += i >>> 1;
			}
			else if (height > iLineH) {
				iMin = height - (iLineH * (iCount - 1) + iFD);
			}
		}
		
		if (v0Align > 0) iMin += v0Align == 2 ? shift : -shift;

		iMin += y;
		i = 0;
		g.setColor(t.labelStyle.getFontColor());
		
		while(i < iCount) {

			if ((text = v[i++]) == null) break;

			iLen = text.length();

			iEnd = fm.stringWidth(text);
			i0 = x;
			
			// Alignment 0 centres, 1 right-aligns with a 3-pixel margin, and anything else
			// left-aligns with a 1-pixel margin.
			if (h0Align == 0) i0 += (width - iEnd) / 2;
			else if (h0Align == 1) i0 += width - iEnd - 3 - shift;
			else i0 += 1 + shift;
			
			g.drawString(text, i0, iMin);

			iMin += iLineH;
		}
		
	}

}
