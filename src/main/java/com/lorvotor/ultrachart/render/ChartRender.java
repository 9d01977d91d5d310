/*
 * Draws a SceneGraph of primitives onto an AWT Graphics or Image. Each primitive goes by its
 * numeric type code either to the static Render helpers for flat shapes or to a shared
 * IFGGraphics3D for 3D ones. renderChart picks the target: the caller's Graphics, the caller's
 * Image, or the cached or new off-screen chartImage. In top-select mode it draws the scene into
 * chartImage, copies that to the caller's Graphics, then paints only the selection over it.
 */
package com.lorvotor.ultrachart.render;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.ChartImage;
import com.lorvotor.ultrachart.core.primitives.DataPoint;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.Epoch;
import com.lorvotor.ultrachart.core.primitives.IFGOFF;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.PrimitiveShape;
import com.lorvotor.ultrachart.core.primitives.Sphere;
import com.lorvotor.ultrachart.core.primitives.Symbol;
import com.lorvotor.ultrachart.core.primitives.Text;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Wedge;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ColorAppearance;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * You shall not access this class
 * @exclude
 */
public class ChartRender 
{
	/**
	 * Supplies the appearance that turns on antialiasing, and is handed to the 3D helper whenever
	 * an Epoch primitive is met.
	 */
	transient IChartComponent component;

	private transient IFGGraphics3D graphics3d;
	
	public transient boolean order = false;
	/**
	* You shall not access this variable
	* @exclude
	*/
	transient Image chartImage;

    /**
     * You shall not access this constructor
     * @exclude
     */
	public ChartRender( IChartComponent component ) 
	{
		this.component = component;
		graphics3d = new IFGGraphics3D();
	}

	/** renders scene graph
	 * @param	grImg	graphics or image to render to
	 * @param	scene	SceneGraph to render
	 * @param	sceneWidth	width of the SceneGraph area
	 * @param	sceneHeight	height of the SceneGraph area
	 */
	public void renderChart ( Object grImg, SceneGraph scene, int sceneWidth, int sceneHeight )
	{
		// Draws the whole scene once, with no top-level selection and no selected element.
		renderChart( grImg, scene, sceneWidth, sceneHeight, false, false, null, null );
	}

	/** renders scene graph
	 * @param	grImg	graphics or image to render to
	 * @param	scene	SceneGraph to render
	 * @param	sceneWidth	width of the SceneGraph area
	 * @param	sceneHeight	height of the SceneGraph area
	 * @param	topSelect	if only top-level elements are to be considered selection
	 * @param	selOnly	if only top-level selected elements are to be drawn
	 * @param	selMain	selected element
	 * @param	selSel	selection settings (style, attrs)
	 */
	public synchronized void renderChart ( Object grImg, SceneGraph scene, int sceneWidth, int sceneHeight,
				boolean topSelect, boolean selOnly, Primitive selMain, PrimitiveShape selSel )
	{
		if ( scene == null )
			return;
		int count = scene.count();
		if ( count == 0 )
			return;

		Graphics gOld = null;
		Graphics g = grImg instanceof Graphics ? (Graphics)grImg : null;
		// True when no Graphics was passed in, so the Graphics obtained below belongs to this call
		// and is disposed at the end.
		boolean bNull = g == null;
		if ( bNull || topSelect )
		{
			Image img = null;
			if ( grImg instanceof Image )
				img = (Image)grImg;
			else
			{
				// The cached frame is reused only when its size matches the scene exactly;
				// otherwise a new image replaces it.
				img = chartImage;
				if ( img != null && ( img.getWidth(null) != sceneWidth || img.getHeight(null) != sceneHeight ) )
					img = null;
				if ( img == null )
				{
					// A new image holds no earlier frame, so selOnly is dropped to force the scene
					// to be drawn into it.
					selOnly = false;
					img = new BufferedImage( sceneWidth, sceneHeight, BufferedImage.TYPE_INT_RGB );
				}
			}
			// Top-select mode survives only with an image and a caller Graphics; for an Image
			// target topSelect becomes false and the scene is drawn straight into that image.
			if ( topSelect && ( topSelect = img != null && g != null ) )
			{
				chartImage = img;
				gOld = g;
			}
			g = img == null ? null : img.getGraphics();
		}
		if ( g == null )
			return;
		
		// Hints go on both the image Graphics and the caller's Graphics so the copied frame and
		// the overlay are drawn alike.
		if (((ColorAppearance)component.getChartAppearance(6)).getAntialias() && g instanceof Graphics2D) {
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			((Graphics2D)g).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			if (gOld instanceof Graphics2D) {
				((Graphics2D)gOld).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				((Graphics2D)gOld).setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
			}
		}

		// The scene is skipped only with both selOnly and topSelect set, when chartImage already
		// holds it and only the overlay is repainted.
		if ( ! selOnly || ! topSelect )
			renderSceneGraph( scene, g, topSelect, false, selMain, selSel );

		if ( topSelect )
		{
			g.dispose();
			gOld.drawImage( chartImage, 0, 0, null );
			if ( selMain != null )
				renderSceneGraph( scene, gOld, topSelect, true, selMain, selSel );
		}

		if ( bNull )
			g.dispose();
	}

	/**
	 * Walks indexes 0 to count, where index count is an extra pass that draws sel, the selected
	 * primitive held back from the main pass. In top-select mode max stops at count - 1 and
	 * selMain's selection is cleared, so the base frame has no highlight. With select set, at most
	 * one primitive is drawn.
	 */
	synchronized void renderSceneGraph ( SceneGraph scene, Graphics g, 
				boolean topSelect, boolean select, Primitive selMain, PrimitiveShape selSel )
	{
		if ( scene == null || g == null )
			return;
		graphics3d.init( g );
		int count = scene.count();
		int max = count;
		if ( topSelect )
		{
			max--;
			if ( selMain != null )
				selMain.selected = null;
		}
		Primitive sel = null;
		for ( int i = 0; i <= max; i++)
		{
			Primitive p = i == count ? sel : scene.get( i );
			if ( select )
			{
				// A selected data point is drawn through the first hit-enabled Polygon, Polyline
				// or PointSet whose array holds that same object; with three points and selMain at
				// index 1, len goes 2 then 1 and stops, so drawing goes on.
				if ( selMain instanceof DataPoint )
				{
					DataPoint[] points = null;
					if ( p.hitMe )
						if ( p instanceof Polygon )
							points = ((Polygon)p).dataPoints;
						else if ( p instanceof Polyline )
							points = ((Polyline)p).points;
						else if ( p instanceof PointSet )
							points = ((PointSet)p).points;
					int len = points == null ? -1 : points.length;
					// search backwards for the selected point; len ends negative if not found
					while ( --len >= 0 && points[len] != selMain )
						;
					if ( len < 0 )
						continue;
				}
				else
					p = selMain;
				selMain.selected = selSel;
			}
			if ( p == null )
				continue;
			int type = p.type();
			switch( type )
			{
			// A selected box or wedge is kept in sel; with drawAll it is skipped here and drawn
			// whole on the extra pass, otherwise it is drawn now and, for a box, the extra pass
			// adds only a selection marker.
			case 1: 
			case 27:
				if ( p.selected != null && i < count )
				{
					sel = p;
					if ( ! select && p.drawAll() )
						 continue;
				}
				if (type == 27 ) {
					Render.wedge( (Wedge)p, g );
					break;
				}
				if ( ! (i == count || select) || p.drawAll() )
					Render.box( (Box)p, g );
				else
				{
					Render.selPoint(g, p, 7);
				}
				break;
			case 10: Render.line( (Line)p, g ); break;
			case 17:
				Render.polyline( (Polyline)p, g, select );
				break;
			case 23: Render.text( (Text)p, g ); break;
			case 21: Render.symbol( (Symbol)p, g ); break;
			case 14: 
				Render.polygon( (Polygon)p, g, select ); 
				break;
			case 6: Render.ellipse( (Ellipse)p, g ); break;
			case 12:
				Render.points( (PointSet)p, g, select );
				break;
			case 29: Render.image( (ChartImage)p, g ); break;
			case 7:
				// switching drawing model plane order
				graphics3d.init( component, (Epoch)p ); break;
			// A selected 3D object without drawAll gets only a marker on the extra pass or in
			// top-select mode, where the object itself is not drawn; otherwise it is kept in sel.
			case 9:
				if ( p.selected != null && ! p.drawAll() )
				{
					if ( i == count || topSelect )
					{
						Render.selPoint( g, p, 7 );
						if ( topSelect )
							break;
					}
					else
						sel = p;
				}
				if ( i < count )
					graphics3d.drawOFF( (IFGOFF)p, (PrimitiveShape)p );
				break;
			case 11:
				graphics3d.drawLine3D( (Line3D)p ); break;
			case 3:
				graphics3d.drawBox3D( (Box3D)p );
				break;
			case 24:
				graphics3d.drawString3D( (Text3D)p ); break;
			case 28: graphics3d.drawWedge3D( (Wedge3D)p ); break;
			case 20: graphics3d.fillSphere3D( (Sphere)p ); break;
			default: break;
			}
			if ( select )
				break;
		}
	}

	public static void renderTip( Graphics g, Text t )
	{
		if (t != null) { 
			Render.text( t, g );
		}
	}
}
