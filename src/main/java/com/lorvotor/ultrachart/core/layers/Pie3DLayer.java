/*
 * Renders pies into the scene graph, either one per data row or only the row the appearance
 * selects. fillSceneGraph splits the bounds into a grid of cells, sizes the radius, and calls
 * drawRow for each pie. drawRow totals the absolute values of a row and makes a Wedge3D for each
 * column's share of 360 degrees. It merges slices below the others percentage into one final slice
 * and uses addTextLabelsToScene for label and leader-line primitives. Primitives are kept three
 * per slice (wedge, line, label), and the wedges are added in an order that turns around at two
 * chosen slices. radius, scale, lineEnd, shift and labelStyle are set before any label is built,
 * and ChartCore.Environment supplies the keyword values for LabelFormatter.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line3D;
import com.lorvotor.ultrachart.core.primitives.Primitive;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.core.primitives.Wedge3D;
import com.lorvotor.ultrachart.core.util.LabelFormatter;
import com.lorvotor.ultrachart.core.util.Platform;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.PieChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.View3DAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.util.Vector;

/**
 * 3D pie layer
 */
public class Pie3DLayer extends ChartLayer3D
{
	/**
	 * Holds the (row, column) Points of slices merged into the others slice; it is created when
	 * first needed and emptied at the start of each fillSceneGraph.
	 */
	public Vector	others;
	int				radius;
	int				scale;
	/**
	 * Distance from the pie center to the outer end of a leader line: radius + 5 + 1200/scale.
	 */
	int 			lineEnd;
	private LabelStyle 		labelStyle;
	/**
	 * Z offset given to labels and leader lines: radius * thickness / 200, negated when
	 * ChartCore.swapPie reports true.
	 */
	private float			shift = 0.0f;

	public Pie3DLayer(IChartComponent component, ChartCore chartCore)
	{
		super(component, chartCore);
	}

	public ChartAppearance getAppearance()
	{
		// fillSceneGraph casts this result to PieChartAppearance.
		return component.getChartAppearance(16);
	}

	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph(scene);

		// Emptied here because drawRow only appends to it.
		if (others != null)
			others.removeAllElements();

		int iRows = data.getRowCount();
		if (iRows < 1)
			return;

		PieChartAppearance pieApp = (PieChartAppearance) getAppearance();

		int iW, iH, pieRow, iR, iC;

		iW = outerBounds.width;
		iH = outerBounds.height;
		pieRow = pieApp.getRowIndex();

		// A negative row index means every row is drawn; cells are added across while they are
		// wider than tall, otherwise down. For an 800x400 area with 3 rows, iR grows to 3 with
		// 266x400 cells.
		if (pieRow < 0)
		{
			iR = iC = 1;

			// determine the number of rows, columns of pies
			while (iR * iC < iRows)
			{
				if (iW >= iH)
					iR++;
				else
					iC++;

				iW = outerBounds.width / iR;
				iH = outerBounds.height / iC;
			}
		}
		else
			iR = iC = 0;

		// Radius is 23/32 of the smaller cell side; e.g. 266 gives 191.
		radius = ((iW < iH) ? iW : iH) * 23 / 32;
		if (radius < 5)
			radius = 5;

		// Outside labels reserve room of font size * 3 + 10, capped at a third of the radius; e.g.
		// font 12 with radius 191 takes 46, leaving 145 before the further 5.
		if (pieApp.getLabels().getFormat() != 0 &&
			!pieApp.getLabelsOnPie())
		{
			int labelOffset;
			int maxOffset;
			labelOffset = pieApp.getLabels().getFont().getSize()*3 + 10;
			if (labelOffset > (maxOffset = radius / 3))
				labelOffset = maxOffset;
			radius -= labelOffset;
		}
		radius -= 5;

		if (radius < 5)
			return;

		scale = 10 + (int)(((View3DAppearance)component.getChartAppearance(24)).getScale());
		lineEnd = radius + 5 + 1200/scale;
		ChartCore.Environment.put("LABEL_RENDER_LOCATION", LabelRenderLocation.CHART_LAYER);

		int originX, originY;
		// Origin is the center of the first cell.
		originX = outerBounds.x + (iW + 1) / 2;
		originY = outerBounds.y + (iH + 1) / 2;

		if (pieRow < 0)
			pieRow = 0;
	
		// for each row
		while (pieRow < iRows)
		{
			int centerX = originX;
			int centerY = originY;

			// iR is 0 when only one row is drawn, so that pie stays at the origin.
			if (iR != 0)
			{
				centerX += (pieRow % iR) * iW;
				centerY += (pieRow / iR) * iH;
			}

			// add a marker primitive so we can find the center of the pie
			scene.add(new Wedge3D(new Vector3D(centerX, centerY, 0.f), 0.f, 0.f, 0.f, -1, null, null));
			
			// draw this row; drawRow takes a row of the raw data, so the view row is mapped back
			drawRow(pieApp, scene, data instanceof IChartDataFilter ? ((IChartDataFilter)data).getRealRowNumber(pieRow) : pieRow);
			pieRow++;

			// if doing just one row, stop
			if (iR == 0)
				break;
		}
	}

	// draws the pie for one data row
	void drawRow(PieChartAppearance pieApp, SceneGraph scene, int pieRow)
	{
		int colCount = data.getColumnCount();
		if (colCount < 1)
			return;

		float pieThickness = pieApp.getPieThickness();

		IChartDataFilter filter = null;

		if( data instanceof IChartDataFilter )
		{
			filter = (IChartDataFilter)data;
			// Converts the row back to the view row used by getValue and getObjectValue; a
			// negative result is clamped to 0 below.
			pieRow = filter.getFilteredRowNumber(pieRow);
		}

		if (pieRow < 0)
			pieRow = 0;

		double cumulativeDataTotalOfRow = 0.0;

		for(int c=0; c < colCount; ++c)
		{
			double  val = data.getValue(pieRow,c);
			// val == val is false only for NaN, so NaN cells add nothing.
			if( val == val )
				cumulativeDataTotalOfRow += Math.abs(val);
		}
		// A row that is all zero or all NaN draws nothing, which also avoids dividing by zero.
		if( cumulativeDataTotalOfRow == 0.0 )
			return;

		// calculate the percentage consumed by each slice, and the angles we use
		String colLabels[] = new String[colCount];

		// These Environment entries feed replaceKeywords; e.g. 25 out of a row total of 200 gives
		// a PERCENT_VALUE of 12.5.
		ChartCore.Environment.put("DATA_ROW", new Integer(pieRow));

		for (int c = 0; c < colCount; c++)
		{
			Object dVal = data.getObjectValue (pieRow, c);
			double  val = ChartDataAdapter.toDouble(dVal);

			if( val == val )
			{
				ChartCore.Environment.put("DATA_COLUMN", new Integer(c));
				ChartCore.Environment.put("ITEM_LABEL", data.getColumnLabel(c));
				ChartCore.Environment.put("DATA_VALUE", dVal);
				ChartCore.Environment.put("PERCENT_VALUE", new Double(100 * Math.abs(val) / cumulativeDataTotalOfRow));

				// save the value of the label for this slice
				colLabels[c] = LabelFormatter.replaceKeywords(pieApp.getFormatString());
			}
		}

		// precalculate the extent of a sliver-wedge if needed
		int iW = pieApp.getBreakDistancePercentage(),
			breakDist = iW * radius / 100, breakAlt,
			j;

		// With alternating breaks, slices whose emitted index is odd are pulled out; otherwise 2
		// never equals iW & 1, so only the other break rules apply.
		breakAlt = pieApp.getBreakAlternatingSlices() ? 1 : 2;

		// total point values for 'others'
		double othersCumulativeTotal = 0.d;

		// current sliced pie start/end angles
		double startAngleDouble = j = pieApp.getStartAngle();
		double sliceEnd;

		Point newCenter;

		labelStyle = new LabelStyle(pieApp.getLabels().getFont(), pieApp.getLabels().getFontColor(), false, false, false, 0, 0, 0);

		// Three slots per column: wedge at index*3, leader line at +1, label at +2.
		Primitive all[] = new Primitive[colCount * 3];
		Wedge3D wedge;

		// indices of positive values used to find least obtrusive separator
		int iW0 = -1, iW1 = -1,

			a0, a1;

		// a0 is the zero angle raised above the start angle, and a1 is 180 degrees opposite it;
		// the slices covering these two angles decide where the drawing order turns.
		a1 = a0 = ChartCore.zeroAngle(core.order);

		if (a0 < j)
			a0 += 360;

		a1 = a0 + 180;

		if (a1 >= 360 + j)
			a1 -= 360;

		if (ChartCore.swapAngle(core.order))
		{
			j = a0;
			a0 = a1;
			a1 = j;
		}

		shift = ((float)radius) * pieThickness / 200.0f;

		if (ChartCore.swapPie(core.order))
			shift = -shift;

		// From here iW counts emitted slices, so wedges are stored packed by that count rather
		// than by column.
		iW = 0;
		for (j = 0; j < colCount; j++)
		{
			Object dVal = data.getObjectValue (pieRow, j);
			double  val = ChartDataAdapter.toDouble(dVal);
			int     realColNumber;

			if( val == val )
			{
				realColNumber = (filter != null)
							? (filter.getRealColumnNumber(j))
							: j;

				double dataPercentage = 100 * Math.abs(val) / cumulativeDataTotalOfRow;

				// Slices below the threshold are kept out of the pie and added up into one others
				// slice.
				if (dataPercentage < pieApp.getOthersCategoryPercent())
				{
					if (others == null)							
						others = new Vector();

					others.addElement(new Point(pieRow, j));
					othersCumulativeTotal += Math.abs(val);
				}
				else
				{
					// The angle returned in radians is converted to degrees, so sliceEnd -
					// startAngleDouble is this slice's share of the circle.
					sliceEnd = startAngleDouble + 180.0 * Axis.dataToAngleLinear(0.0, cumulativeDataTotalOfRow, 0.0, 2.0 * Math.PI, Math.abs(val)) / Math.PI;

					// offset from center of pie, in case slice is sliced/separated
					newCenter = new Point(0, 0);

					// A slice is pulled out only when the row has more than one column; it moves
					// breakDist along its mid-angle, where (start + end) * PI / 360 is that
					// mid-angle in radians.
					if (colCount > 1
						&&
						(pieApp.getBreakAllSlices() || breakAlt == (iW & 1) || pieApp.isSliceBroken(pieRow, realColNumber)))
					{
						newCenter = Axis.angularToCartesian(newCenter, breakDist, (sliceEnd + startAngleDouble) * Math.PI / 360.0);
					}

					wedge = new Wedge3D(new Vector3D(newCenter.x, newCenter.y, 0.f),
										pieThickness,
										(float)startAngleDouble,
										(float)sliceEnd,
										radius,
										colorModel.getFillColor(pieRow, j, val),
										colorModel.getOutlineColor(pieRow, j, val));
					wedge.row = pieRow;
					wedge.column = j;

					all[iW*3] = wedge;

					// iW0 is the first slice covering a0, and iW1 is a different slice covering
					// a1.
					if (iW0 < 0 && startAngleDouble <= a0 && sliceEnd >= a0)
							iW0 = iW;

					if (iW1 < 0 && iW0 != iW && startAngleDouble <= a1 && sliceEnd >= a1)
						iW1 = iW;

					// Passes start + end as a sum; addTextLabelsToScene halves it into the
					// mid-angle.
					if (pieApp.getLabels().getFormat() != 0)
						addTextLabelsToScene(all,
								             iW, 
								             colLabels[j], 
								             pieApp, 
								             newCenter, 
								             radius, 
								             startAngleDouble + sliceEnd);
					
					// next slice starts at the end of this one
					startAngleDouble = sliceEnd;
					iW++;
				}
			}
		}
	
		// add one final slice of pie to represent 'others'
		if (othersCumulativeTotal > 0.d)
		{
			double  dataPercentage = 100 * othersCumulativeTotal / cumulativeDataTotalOfRow;

			// The others slice takes the last column's colors and is marked with column index
			// colCount.
			sliceEnd = startAngleDouble + 180.0 * Axis.dataToAngleLinear(0.0, cumulativeDataTotalOfRow, 0.0, 2.0 * Math.PI, othersCumulativeTotal) / Math.PI;

			// offset from center of pie, in case slice is sliced/split
			newCenter = new Point(0, 0);

			// Unlike ordinary slices, the others slice can break even when there is only one
			// column.
			if (pieApp.getBreakAllSlices()
				||
				pieApp.getBreakOthersSlice()
				|| 
				breakAlt == (iW & 1))
			{
				newCenter = Axis.angularToCartesian(newCenter, breakDist, (sliceEnd + startAngleDouble) * Math.PI / 360.0);
			}

			wedge = new Wedge3D(new Vector3D(newCenter.x, newCenter.y, 0.f),
								pieThickness,
								(float)startAngleDouble,
								(float)sliceEnd,
								radius,
								colorModel.getFillColor (pieRow, colCount-1, othersCumulativeTotal),
								colorModel.getOutlineColor (pieRow, colCount-1, othersCumulativeTotal));
			wedge.row = pieRow;
			wedge.column = colCount;

			all[iW*3] = wedge;

			if (iW0 < 0 && startAngleDouble <= a0 && sliceEnd >= a0)
				iW0 = iW;

			if (iW1 < 0 && iW0 != iW && startAngleDouble <= a1 && sliceEnd >= a1)
				iW1 = iW;

			if (pieApp.getLabels().getFormat() != 0)
			{
				ChartCore.Environment.put("ITEM_LABEL", "");
				ChartCore.Environment.put("DATA_VALUE", new Double(othersCumulativeTotal));
				ChartCore.Environment.put("PERCENT_VALUE", new Double(dataPercentage));
				addTextLabelsToScene(all, 
									 iW,
						             LabelFormatter.replaceKeywords(pieApp.getFormatString()) + " (Other)", 
						             pieApp, 
						             newCenter, 
						             radius,
						             startAngleDouble  + sliceEnd);
			}
			
			// next slice starts at the end of this one
			startAngleDouble = sliceEnd;
		}

		if (iW0 < 0)
			iW0 = 0;

		// pick the slice at which the drawing order turns around

		int bad = 0;

		// When no slice covers a1, the pick falls to the wedge whose start angle is closest to a1,
		// with the distance folded into 0..180 and a starting bound of 181. Slice iW0 is passed
		// over; if it spans more than 180 degrees, it is marked skip and added again later.
		if (iW1 < 0)
		{
			// difference from constant angle
			startAngleDouble = 181;

			a0 = -1;

			while (a1 > 360)
				a1 -= 360;

			for (j = 0; j < colCount; j++)
			{
				if(!(all[j*3] instanceof Wedge3D))
						continue;

				wedge = (Wedge3D) all[j*3];

				if (j == iW0)
				{
					if (wedge.endAngle - wedge.startAngle > 180.0f)
					{
						bad = 1;
						wedge.skip = 1;
					}
					continue;
				}

				sliceEnd = wedge.startAngle - a1;

				if (sliceEnd < 0.0)
					sliceEnd = - sliceEnd;			//abs difference

				while (sliceEnd > 360.0)
					sliceEnd -= 360.0;

				if (sliceEnd > 180.0)
					sliceEnd = 360.0 - sliceEnd;

				if (sliceEnd >= startAngleDouble)	//make the closest
					continue;

				startAngleDouble = sliceEnd;

				a0 = j;
			}

			iW1 = a0;

			// failed -- take slice on slice
			if (a0 < 0)
			{
				if ((iW1 = iW0 - 1) < 0)
					iW1 = iW0 + 1;
			}
		}
	
		// Adds wedges from iW0 forward with wraparound until reaching iW1, then from iW0 - 1
		// backward. Empty slots are skipped by the null check.
		iW = iW0;
		a1 = 1;

		// add wedges forward from iW0 until iW1, then backward from iW0 - 1

		for (j = 0; j < colCount; j++)
		{
			if (iW < 0 || iW >= colCount)
				continue;

			if (all[iW*3] != null)
				scene.add(all[iW*3]);

			//next iteration

			if ((iW += a1) < 0)
				iW = colCount - 1;
			else
				iW %= colCount;
	
			if (iW != iW1 || a1 <= 0)
				continue;

			a1 = -1;

			if ((iW = iW0 - 1) < 0)
				iW = colCount - 1;
		}
		
		// The oversized first slice is added again so it is drawn after the others.
		if (bad > 0 && all[iW0 * 3] != null)
			scene.add(all[iW0 * 3]);	//add the oversized first slice again

		// Leader lines and labels go in after every wedge, so they sit on top.
		for (j = 0; j < colCount; j++)
		{
			if( all[j*3+1] != null )
				scene.add(all[j*3+1]);
			if( all[j*3+2] != null )
				scene.add(all[j*3+2]);
		}
	}

	void addTextLabelsToScene(	Primitive all[], 
								int iW, 
								String labelStr, 
								PieChartAppearance pieApp, 
								Point center, 
								int radius,
								double theta )
	{
		// lineW stays -1 for labels on the pie, which then sit at two thirds of the radius.
		int lineW = -1;
		int centerLen = 0;
		int thick = pieApp.getLabels().getBorderThickness();

		if( !pieApp.getLabelsOnPie() )
		{
			lineW = pieApp.getLabels().getLeaderLineThickness();

	 		Dimension strSize = Platform.getSize(labelStr, pieApp.getLabels().getFont());
			// Pushes an outside label further out by its border plus text diagonal, scaled by
			// 60/scale; e.g. a 30x16 text with border 1 gives 35, or 105 at scale 20.
			centerLen = thick + (int)Math.sqrt(strSize.width * strSize.width + strSize.height * strSize.height);
			centerLen = centerLen * 60/scale;
		}

		// theta arrives as start + end in degrees; times PI/360 it is the mid-angle in radians,
		// e.g. 0 + 90 gives PI/4.
		theta = theta * Math.PI / 360.0;
		Point pt = Axis.angularToCartesian(center, (lineW < 0) ? (2*radius/3) : (lineEnd + centerLen), theta );
		Vector3D vec3D = new Vector3D(pt.x, pt.y, shift);

		Text3D t1 = new Text3D(vec3D, labelStr, labelStyle);
		t1.lineStyle.setDrawStyle(pieApp.getLabels().getBorderDrawStyle());
		t1.drawThickness = thick;
		t1.drawColor = pieApp.getLabels().getBorderColor();
		t1.fillColor = pieApp.getLabels().getFillColor();
		all[iW*3+2] = t1;

		// A leader line runs from two thirds of the radius to lineEnd, only when lines are visible
		// and their thickness is positive; its color falls back to black.
		if( pieApp.getLabels().getLeaderLinesVisible() && lineW > 0 )
		{
			Point pt1 = Axis.angularToCartesian(center, 2*radius/3, theta );
			Point pt2 = Axis.angularToCartesian(center, lineEnd, theta );

			Vector3D vec3D1 = new Vector3D(pt1.x, pt1.y, shift);
			Vector3D vec3D2 = new Vector3D(pt2.x, pt2.y, shift);

			Color c = pieApp.getLabels().getBorderColor();

			if( c == null )
				c = Color.black;

			all[iW*3+1] = new Line3D(vec3D1, vec3D2, pieApp.getLabels().getLeaderDrawStyle(), lineW, c);
		}
	}
}
