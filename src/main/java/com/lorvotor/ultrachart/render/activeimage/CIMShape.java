package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.PathIterator;

/**
 * One &lt;area&gt; of the HTML image map: the shape and coords of a chart primitive, and the cell
 * (row, column) it shows. Shapes the renderer records (3D boxes and slices) need a render first.
 */
public class CIMShape extends HTMLTag
{
	int row, column;

	public CIMShape(Primitive p)
	{
		super("area");
		row = p.row;
		column = p.column;
		if (p instanceof Box)
		{
			Rectangle r = ((Box)p).rect;
			setShape("rect", new int[] { r.x, r.y, r.x + r.width, r.y + r.height }, 4);
		}
		else if (p instanceof DataPoint)
		{
			// the same square or circle the point is hit in
			Point pt = ((DataPoint)p).point;
			int r = ((DataPoint)p).hitTestRadius;
			if (r > 4)
				setShape("circle", new int[] { pt.x, pt.y, r }, 3);
			else
				setShape("rect", new int[] { pt.x - 4, pt.y - 4, pt.x + 4, pt.y + 4 }, 4);
		}
		else if (p instanceof Ellipse)
		{
			Ellipse e = (Ellipse)p;
			if (e.p2.x == e.p2.y)
				setShape("circle", new int[] { e.p1.x + e.p2.x / 2, e.p1.y + e.p2.y / 2, e.p2.x / 2 }, 3);
			else
				setPoly(new Ellipse2D.Double(e.p1.x, e.p1.y, e.p2.x, e.p2.y));
		}
		else if (p instanceof Wedge)
		{
			Wedge w = (Wedge)p;
			setPoly(new Arc2D.Double(w.topLeft.x, w.topLeft.y, w.widthHeight.x, w.widthHeight.y, w.startAngle, w.angleSweep, Arc2D.PIE));
		}
		else if (p instanceof Polygon && ((Polygon)p).points != null)
		{
			Point[] pts = ((Polygon)p).points;
			java.awt.Polygon poly = new java.awt.Polygon();
			for (int i = 0; i < pts.length; i++)
				poly.addPoint(pts[i].x, pts[i].y);
			setPoly(poly);
		}
		else if (p.area instanceof java.awt.Polygon[])
		{
			// the outline of all the pieces the primitive is hit in
			java.awt.Polygon[] pieces = (java.awt.Polygon[])p.area;
			Area all = new Area();
			for (int i = 0; i < pieces.length; i++)
				if (pieces[i] != null)
					all.add(new Area(pieces[i]));
			setPoly(all);
		}
	}

	void setShape(String shape, int[] c, int n)
	{
		String s = "";
		for (int i = 0; i < n; i++)
			s += (i > 0 ? "," : "") + c[i];
		setAttribute("shape", shape);
		setAttribute("coords", s);
	}

	// a polygon through the points of the outline's first closed path, curves made straight
	void setPoly(Shape shape)
	{
		int[] c = new int[16];
		int n = 0;
		double[] pt = new double[6];
		for (PathIterator it = shape.getPathIterator(null, 1); !it.isDone(); it.next())
		{
			int seg = it.currentSegment(pt);
			if (seg == PathIterator.SEG_CLOSE || (seg == PathIterator.SEG_MOVETO && n > 0))
				break;
			if (n + 2 > c.length)
			{
				int[] c2 = new int[c.length * 2];
				System.arraycopy(c, 0, c2, 0, n);
				c = c2;
			}
			c[n++] = (int)Math.round(pt[0]);
			c[n++] = (int)Math.round(pt[1]);
		}
		setShape("poly", c, n);
	}
}
