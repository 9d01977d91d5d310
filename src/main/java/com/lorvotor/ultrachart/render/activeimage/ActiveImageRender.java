/*
 * Turns a scene graph into image-map areas by walking the primitives in reverse drawing order and
 * adding a CIMShape to the CIMMap for each hit-enabled element.
 */
package com.lorvotor.ultrachart.render.activeimage;

import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.core.primitives.Ellipse;
import com.lorvotor.ultrachart.core.primitives.PointSet;
import com.lorvotor.ultrachart.core.primitives.Polygon;
import com.lorvotor.ultrachart.core.primitives.Polyline;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Wedge;

public class ActiveImageRender
{	
	public static void renderChart ( SceneGraph scene, CIMMap map )
	{
	
		int len = scene == null ? 0 : scene.count();
		while (len > 0)
		{
			Primitive p = scene.get (--len);
			// A polygon with outline points becomes one area if it is hit-enabled; one without
			// them contributes each hit-enabled data point instead, whatever the polygon's own
			// flag.
			if ( p instanceof Polygon )
			{
				Polygon po = (Polygon)p;
				if ( po.points != null )
				{
					if ( p.hitMe ) 
						map.add( new CIMShape( po ) );
				}
				else
				{
					int ln = po.dataPoints == null ? 0 : po.dataPoints.length;
					while (ln > 0) {
						if (po.dataPoints[--ln].hitMe)
							map.add( new CIMShape( po.dataPoints[ln] ) );
					}
				}
			}
			else if ( p instanceof PointSet ) {
				PointSet set = (PointSet)p;
				for (int ln = 0; ln < set.points.length; ln++) {
					if (set.points[ln].hitMe)
						map.add( new CIMShape( set.points[ln] ) );
				}
			}
			else if (p.hitMe)
			{
				if ( p instanceof Polyline ) {
					Polyline po = (Polyline)p;
					int ln = po.points == null ? 0 : po.points.length;
					while (ln > 0) {
						if (po.points[--ln].hitMe)
							map.add( new CIMShape( po.points[ln] ) );
					}
				}
				else if ( p instanceof Box || p instanceof Ellipse || p instanceof Wedge || p.area != null)
					map.add( new CIMShape( p ) );
			}
		}
	}
}
