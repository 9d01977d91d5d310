/*
 * Builds the ticks and optional labels for a numeric axis of a 3D chart. The constructor takes the
 * label format from appearance 27, or a default when that is null. fillSceneGraph works out a data
 * step, walks values from a start tick up to dataMax, and maps each value to a point between
 * startPoint and endPoint to draw a span there. When labels are on, it first puts DATA_VALUE and
 * ITEM_LABEL in the shared ChartCore.Environment so addLabel can read them, and drawLabels runs
 * after the loop.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Text3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.ChartGridAppearance;

class LinearAxis3D extends Axis3D
{
	LinearAxis3D(IChartComponent component, ChartCore chartCore, int dimension)
	{
		super(component, chartCore, dimension);

		// get the default format for this axis
		ChartGridAppearance app = (ChartGridAppearance)(component.getChartAppearance(27));
		itemLabelFormat = (app == null
							?   DefaultConstants.D_AXIS_LABEL_FORMAT_DATA
							:   app.getDefaultLinearAxisFormat());
	}

	public void fillSceneGraph(SceneGraph scene)
	{
		retrieveAppearanceProperties();

		// A step of 1.0 stays in force when drawing-style bit 2 is clear.
		double data_increment = 1.0;
		double incrementFudge = Math.abs(dataMax - dataMin);

		if ((drawingStyle & 2) != 0)
		{
			//don't show too many ticks
			double dMin = ((axisNumber == 0 ? outerBounds.width : outerBounds.height) / 2.0) / (labelStyle.getFont().getSize() + 3);

			// Takes this branch for a fixed tick interval; the else branch treats tickPercentage
			// as a share of the range.
			if (core.stackStyle != 1 && (drawingStyle & 4) == 0)
			{
				data_increment = tickInterval;

				if (dMin > 11.0) dMin = 11.0;

				if (dMin < 1.0) dMin = 1.0;

				// dMin becomes the range divided by the allowed tick count, so the step is widened
				// only when tickInterval would give too many ticks; e.g. range 100 with dMin 11
				// gives 9.09.
				if (data_increment < (dMin = incrementFudge / dMin))
				{
					data_increment = dMin;

					// Scales the step into [1, 10] while counting powers of ten, snaps it to the
					// table below, then undoes the scaling; e.g. 0.0234 becomes 2.34 with iPower
					// 3, snaps to 2.5, and is divided back down to 0.025.
					int iPower = 1;

					while (data_increment < 1.0)
					{
						data_increment *= 10.0;
						iPower++;
					}

					while (data_increment > 10.0)
					{
						data_increment /= 10.0;
						iPower--;
					}

					if (data_increment < 1.1)
						data_increment = 1.0;
					else if (data_increment < 1.7)
						data_increment = 1.5;
					else if (data_increment < 2.2)
						data_increment = 2.0;
					else if (data_increment < 2.8)
						data_increment = 2.5;
					else if (data_increment < 3.5)
						data_increment = 3.0;
					else if (data_increment < 4.5)
						data_increment = 4.0;
					else if (data_increment < 6.0)
						data_increment = 5.0;
					else if (data_increment < 8.0)
						data_increment = 8.0;
					else
						data_increment = 10.0;

					while (iPower != 1)
					{
						if (iPower > 1)
						{
							iPower--;
							data_increment /= 10.0;
						}
						else
						{
							iPower++;
							data_increment *= 10.0;
						}
					}

					//check if inc > range
					if (data_increment > incrementFudge)
					{
						data_increment = incrementFudge;
					}
				}
			}
			else
			{
				// Rounds the tick count to 1, 2, 5 or 10; a value from 4 up to 5 is kept as it is.
				if (dMin >= 10.0) dMin = 10.0;
				else if (dMin <= 1.0) dMin = 1.0;
				else if (dMin >= 5.0) dMin = 5.0;
				else if (dMin < 4.0) dMin = 2.0;

				data_increment = tickPercentage / 100.0;

				// Keeps the fraction at 1/dMin or more, so there are at most dMin steps; e.g. 10%
				// with dMin 5 becomes 0.2 of the range.
				if (data_increment < (1.0 / dMin)) data_increment = 1.0 / dMin;

				data_increment *= incrementFudge;
			}
		}

		double value = dataMin;

		// When the range crosses zero, the start moves to a multiple of the step toward zero, so a
		// tick lands on 0; e.g. dataMin -7 with step 2 starts at -6.
		if (dataMin < 0.0f && dataMax >= 0.0f)
			value = -(int)(-value / data_increment) * data_increment;

		// One tick per whole step plus the starting tick; the 0.01 absorbs rounding error.
		itemCount = (int)(1.01 + Math.abs((dataMax - value) / data_increment));
		// Reallocates the label array only when the tick count has changed.
		if ((drawingStyle & 0x40000) != 0 &&
			(labels == null || labels.length != itemCount))
			labels = new Text3D[itemCount];

		// allow a span at the max value as well
		incrementFudge = dataMax + data_increment / 100.0;

		// Stops at itemCount, or once the value passes dataMax plus 1% of a step.
		for(int i=0; i < itemCount && value <= incrementFudge; value += data_increment, i++)
		{
			Vector3D point = Axis3D.axisDataPointLinear3D(startPoint, endPoint, dataMin, dataMax, (float)value);

			drawSpan(scene, point);

			if ((drawingStyle & 0x40000) != 0)
			{
				ChartCore.Environment.put("DATA_VALUE", new Double(value));
				ChartCore.Environment.put("ITEM_LABEL", new Integer(i+1));
				addLabel(point, i);				
			}
		}
		drawLabels(scene);
	}
}
