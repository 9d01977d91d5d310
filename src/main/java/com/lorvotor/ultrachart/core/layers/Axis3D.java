/*
 * Keeps the geometry and style of one 3D chart axis and adds its edge, span lines and labels to a
 * SceneGraph. retrieveAppearanceProperties rewrites the drawingStyle bits and the line and label
 * styles from the AxisAppearance. The draw methods then read those bits together with startPoint,
 * endPoint and spanPlane. addLabel fills a caller-allocated array that drawLabels later sends to
 * the scene, and two static helpers map data values linearly onto 3D coordinates.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;

class Axis3D extends ChartLayer3D
{

	int id;
	int axisNumber;
	AxisAppearance axisApp;
	int itemCount = 10;
	Vector3D startPoint;
	Vector3D endPoint;
	float dataMin;
	float dataMax;
	/**
	 * Offset added to a tick point in drawSpan to reach the far end of a grid line; it is read
	 * only when bit 0x100 is set and the thickness is positive, and it must be non-null then.
	 */
	Vector3D spanPlane;
	// axis labels
	LabelStyle labelStyle = new LabelStyle();
	String[] strLabels;
	String itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_DATA;

	// default style flags
	int drawingStyle = 1311238;
	LineStyle majorGridLineStyle = new LineStyle();
	Color majorGridLineColor = DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR;
	int majorGridLineThickness = DefaultConstants.D_LINE_THICKNESS;
	
	double tickPercentage = DefaultConstants.D_AXIS_TICK_PERCENTAGE;
	double tickInterval = DefaultConstants.D_AXIS_TICK_INTERVAL;

	// list of axis label
	Text3D[] labels;

	Axis3D(IChartComponent component, ChartCore core, int axisNum)
	{
		super(component, core);
		startPoint = new Vector3D();
		endPoint = new Vector3D();
		this.axisNumber = axisNum;
	}

// draw axis edge to scene graph
	void drawEdge(SceneGraph scene)
	{
		// The edge uses the major grid line style, thickness and color, so clearing the grid line
		// bit also hides the axis edge.
		if ((drawingStyle & 0x100) > 0)
		{
			scene.add(new Line3D(startPoint, endPoint, majorGridLineStyle, majorGridLineThickness, majorGridLineColor));
		}
	}

// draw axis span to scene graph
	void drawSpan(SceneGraph scene, Vector3D point)
	{
		if ((drawingStyle & 0x120) == 0)
		{
			return;
		}
		// With tick marks only, p2 stays equal to point, so the added line has zero length and
		// only its fill color marks the tick.
		Vector3D p2 = point;
		if ((drawingStyle & 0x100) != 0 && majorGridLineThickness > 0) // can draw gridlines
		{
			p2 = Vector3D.add(point, spanPlane);
		}
		Line3D line = new Line3D(point, p2, majorGridLineStyle, majorGridLineThickness, majorGridLineColor);
		if ((drawingStyle & 0x20) != 0)
		{
			line.fillColor = majorGridLineColor;
		}
		scene.add(line);
	}

// add axis label
	void addLabel(Vector3D point, int index)
	{
		String txt = LabelFormatter.replaceKeywords(itemLabelFormat);
		// re-adjust id for render order
		if (id >= 16 && txt.length() > 2)
		{
			// Keeps only the low three bits, which clears the 0x10 flag set in
			// retrieveAppearanceProperties; drawLabels later stamps this id on every stored label,
			// including ones added earlier.
			id &= 7;
		}
		labels[index] = new Text3D(point, txt, labelStyle);
	}

// draw axis labels
	void drawLabels(SceneGraph scene)
	{
		if (labels == null)
		{
			return;
		}
		for (int i = labels.length; i-- > 0;)
		{
			if (labels[i] == null)
			{
				continue;
			}
			labels[i].id = id;
			scene.add(labels[i]);
		}
	}

// update parameters based on appearance
	void retrieveAppearanceProperties()
	{
		if (axisApp == null)
		{
			return;
		}
		// Visibility is set first because setStyle(int, boolean) only adds a flag while the layer
		// is visible; on a hidden axis the label, grid and tick flags below are all cleared.
		this.setVisible(axisApp.getVisible());
		// 786432 is 0xC0000, which includes the 0x40000 bit tested at the end of this method to
		// keep or drop the label array.
		setStyle(786432, axisApp.getLabels().getVisible());
		setStyle(256, axisApp.getMajorGridLines().getVisible());
		setStyle(32, axisApp.getMajorGridLines().getTickmarksVisible());
		this.majorGridLineColor = axisApp.getMajorGridLines().getColorWithAlpha();
		this.majorGridLineStyle.setDrawStyle(axisApp.getMajorGridLines().getDrawStyle());
		this.majorGridLineThickness = axisApp.getMajorGridLines().getLineThickness();
		this.labelStyle.setFont(axisApp.getLabels().getFont());
		this.labelStyle.setFontColor(axisApp.getLabels().getFontColor());
		this.itemLabelFormat = axisApp.getLabels().getItemFormatString();
		this.tickInterval = axisApp.getTickmarkInterval();
		this.tickPercentage = axisApp.getTickmarkPercentage();
		// Style 0 sets bit 8 and clears bits 4 and 16, and style 1 sets bit 4 and clears bits 8
		// and 16, so the two bits stay exclusive; other values leave the flags unchanged.
		switch (axisApp.getTickmarkStyle())
		{
			case 0:
				addStyle(8);
				removeStyle(20);
				break;
			case 1:
				addStyle(4);
				removeStyle(24);
				break;
			default:
				break;
		}

		id |= 0x10;

		// update core labels
		if ((drawingStyle & 0x40000) == 0)
		{
			labels = null;
		}
		else
		{
			ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.AXIS);
		}
	}

// add style flags
	void addStyle(int st)
	{
		drawingStyle |= st;
	}

// remove style flags
	void removeStyle(int st)
	{
		drawingStyle &= ~st;
	}

// set style flags
	void setStyle(int st)
	{
		drawingStyle = st;
	}

// set/remove flags depending on set
	void setStyle(int st, boolean set)
	{
		if (set && isVisible())
		{
			addStyle(st);
		}
		else
		{
			removeStyle(st);
		}
	}

	static Vector3D axisDataPointLinear3D(Vector3D startPoint, Vector3D endPoint, float dataMin, float dataMax, float dataVal)
	{
		// Equal bounds would divide by zero; the startPoint instance itself is returned, not a
		// copy, so changing the result changes the caller's vector.
		if (dataMax == dataMin)
		{
			return startPoint;
		}
		Vector3D result = new Vector3D();
		// Example: start x 0, end x 10, range 0..5 and value 2 give factor 0.4 and x 4. Values
		// outside the range extrapolate, and the result moves from startPoint toward endPoint
		// on each coordinate.
		float factor = (dataVal - dataMin) / (dataMax - dataMin);
		result.x = startPoint.x + (endPoint.x - startPoint.x) * factor;
		result.y = startPoint.y + (endPoint.y - startPoint.y) * factor;
		result.z = startPoint.z + (endPoint.z - startPoint.z) * factor;
		return result;
	}

// convert data to 3D coordinate
	static Vector3D dataTo3DLinearSpace(Vector3D volume, double YMin, double YMax, double YVal, int rows, int cols, int XCurr, int ZCurr)
	{
		// Column index 0..cols-1 maps to 0..volume.x, the value YMin..YMax to 0..volume.y and row
		// index 0..rows-1 to 0..volume.z, each through Axis.dataToDoubleLinear.
		float x = (float) Axis.dataToDoubleLinear(0, cols - 1, 0, volume.x, XCurr);
		float y = (float) Axis.dataToDoubleLinear(YMin, YMax, 0, volume.y, YVal);
		float z = (float) Axis.dataToDoubleLinear(0, rows - 1, 0, volume.z, ZCurr);
		return new Vector3D(x, y, z);
	}
}
