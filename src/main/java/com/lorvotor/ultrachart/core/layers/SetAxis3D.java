/*
 * Draws the spans and item labels of a category axis in a 3D chart. For each of itemCount items it
 * places a point along the unit direction from startPoint to endPoint and shifts it by half an
 * item width, depending on axis number and chart type. It then draws a span at that point and, if
 * the label bit 0x40000 of drawingStyle is set, publishes the item's index and label in the shared
 * ChartCore.Environment and queues a label. The queued labels are drawn together at the end.
 * startPoint, endPoint, data and itemCount must be set first.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.shared.styles.ChartType;

class SetAxis3D extends Axis3D
{
	SetAxis3D(IChartComponent ch, com.lorvotor.ultrachart.core.ChartCore co, int axisID)
	{
		super (ch, co, axisID);
		itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
	}


	public void fillSceneGraph(SceneGraph scene)
	{
		retrieveAppearanceProperties();

		int r  = data.getRowCount(), 
			c  = data.getColumnCount();

		Vector3D dir = Vector3D.sub(endPoint, startPoint);
		int length = (int)dir.length();
		dir.normalize ();

		int chartType = core.getChartType();

		// the following offsets are precalculated in order to align correctly
		// x, y, or z axes with the respective planes
		float yz = (float)Axis.setDataItemWidth (r, r, 0, 0, length) / 2;
		// yz is half of one item's width when the length is split by row count, and xy is the same
		// for column count.
		float xy = (float)Axis.setDataItemWidth (c, c, 0, 0, length) / 2;

		boolean heatMap = axisNumber == 2 && chartType == ChartType.HEAT_MAP_CHART_3D;
		// The label array is reallocated only when its length no longer matches itemCount, so it
		// is reused across redraws.
		if ( (drawingStyle & 0x40000) != 0
			&& (labels == null || labels.length != itemCount) )
			labels = new Text3D [itemCount];
		int ri;
		for ( int i = 0; i < itemCount; i++ )
		{
			ri = itemCount;
			// in heat map, label appear in the gaps between cells
			if (heatMap || (axisNumber == 0 && chartType != ChartType.COLUMN_CHART_3D))
				ri--;
			// With ri reduced by one, the divisor handed to setDataItemLinear is itemCount - 1
			// instead of itemCount.
			ri = Axis.setDataItemLinear(ri, itemCount, length, i);
			
			Vector3D spot = Vector3D.add (startPoint, Vector3D.scale (ri, dir));

			if (axisNumber == 1 && chartType == ChartType.BAR_CHART_3D)
				spot.y += xy;
			if (axisNumber == 0 && chartType == ChartType.COLUMN_CHART_3D)
				spot.x += xy;
			if (axisNumber == 2 && chartType != ChartType.HEAT_MAP_CHART_3D)
				spot.z += yz;

			drawSpan (scene, spot);
			
			if ( (drawingStyle & 0x40000) != 0 )
			{
				// Keys are set per item in a static map, so each value holds only until the next
				// item overwrites it.
				ChartCore.Environment.put ("DATA_VALUE", new Double(i));
				ChartCore.Environment.put ("ITEM_LABEL", strLabels == null ? data.getColumnLabel(i) : strLabels[i]);
				if (heatMap)
					if (i == 0 || i == itemCount - 1)
					{
						// The point is copied so the z nudge applies only to this label, not to
						// the Vector3D already passed to drawSpan.
						spot = new Vector3D(spot);
						// The first label moves by +yz/1.8 and the last by -yz/1.8; e.g. yz = 18
						// gives a nudge of 10 either way.
						spot.z += i == 0 ? yz / 1.8 : -yz / 1.8;
					}

				addLabel(spot, i);
			}
		}
		drawLabels (scene);
	}
}
