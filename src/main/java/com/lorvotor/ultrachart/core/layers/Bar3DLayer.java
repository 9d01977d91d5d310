package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box3D;
import com.lorvotor.ultrachart.core.primitives.Vector3D;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

/**
 * ChartLayer 3D class for bar chart
 *
 */
public class Bar3DLayer extends ChartLayer3D
{

	/**
	 * Constructor of the bar 3D layer for a chart component.
	 *
	 * @param component
	 * @param core
	 */
	public Bar3DLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer3D#getAppearance()
	 */
	@Override
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(12);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer3D#validateDataForChart()
	 */
	@Override
	void validateDataForChart()
	{
		// Stacked bars cannot straddle zero; data that only touches zero from one side stays
		// valid.
		super.validateDataForChart();
		BarChartAppearance type = (BarChartAppearance) this.component.getChartAppearance(12);
		if (type.getStack() && this.data.getDataMin() < 0 && this.data.getDataMax() > 0)
		{
			this.dataIsValid = false;
		}
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer3D#getDataInvalidMessage()
	 */
	@Override
	public String getDataInvalidMessage()
	{
		// In stacked mode the stack message is returned whatever made the data invalid.
		if (((BarChartAppearance) this.component.getChartAppearance(12)).getStack())
		{
			return DefaultConstants.D_STACK_ERROR;
		}
		return super.getDataInvalidMessage();
	}

// add chart items to scene graph
	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer3D#fillSceneGraph(com.lorvotor.ultrachart.core.SceneGraph)
	 */
	public void fillSceneGraph(SceneGraph scene)
	{
		super.fillSceneGraph(scene);
		BarChartAppearance barApp = (BarChartAppearance) this.getAppearance();
		if (barApp.getStack())
		{
			this.fillSceneGraphStacked(scene);
			return;
		}
		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		// Spacing is clamped to 0..100 before the bars are sized.
		int space = barApp.getBarSpacing();
		if (space < 0)
			space = 0;
		if (space > 100)
			space = 100;
		double barWidth = Axis.setDataItemWidth(colCount, colCount, space, space, (int) volume.y);
		double barLength = Axis.setDataItemWidth(rowCount, rowCount, space, space, (int) volume.z);
		// Centres each bar in its slot: with volume.y 100, 4 columns and barWidth 15, the slot is
		// 25 and the offset is 5.
		double yZero = ((volume.y / colCount) - barWidth) / 2;
		double zZero = ((volume.z / rowCount) - barLength) / 2;

		// find the zero line
		double zero = 0;
		// Bars start at zero when the range spans it, and otherwise at the range edge nearest
		// zero: data 10..50 starts bars at 10, and data -50..-10 starts them at -10.
		if (dataMax < 0)
		{
			zero = dataMax;
		}
		else if (dataMin > 0)
		{
			zero = dataMin;
		}

		for (int ii = 0; ii < rowCount; ii++)
		{
			for (int jj = 0; jj < colCount; jj++)
			{
				// Flipping only changes the order in which boxes are added, not their positions,
				// which still come from i and j.
				int i = core.flipRow ? (rowCount - 1) - ii : ii;
				int j = core.flipCol ? (colCount - 1) - jj : jj;

				Object dVal = data.getObjectValue(i, j);
				double val = ChartDataAdapter.toDouble(dVal);
				// Only NaN fails this test; such cells produce no box.
				if (val != val)
				{
					continue; // NaN
				}
				double x = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.x, zero);
				double y = Axis.dataToDoubleLinear(0, colCount, -volume.y / 2, +volume.y / 2, j) + yZero;
				double z = Axis.dataToDoubleLinear(0, rowCount, -volume.z / 2, +volume.z / 2, i) + zZero;
				double x1 = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.x, val);
				double y1 = y + barWidth;
				double z1 = z + barLength;
				// Swapped so the first corner always has the smaller x for bars below the zero
				// line.
				if (x1 < x)
				{
					double xt = x1;
					x1 = x;
					x = xt;
				}
				Box3D b = new Box3D(new Vector3D(x, y, z), new Vector3D(x1, y1, z1), this.colorModel.getFillColor(i, j, val),
						this.colorModel.getOutlineColor(i, j, val));
				b.column = j;
				b.row = i;
				b.hitMe = true;
				// The sign is kept here because the corners no longer show it.
				b.negative = (val < zero);
				scene.add(b);
			}
		}
	}

// fill stacked bar style
	/**
	 * Generates and add chart items to scene graph for stacked bar rendering style
	 * @param scene The scene graph to be updated with chart items.
	 */
	public void fillSceneGraphStacked(SceneGraph scene)
	{
		BarChartAppearance barApp = (BarChartAppearance) this.getAppearance();
		int stackStyle = barApp.getStackStyle();
		int rowCount = this.data.getRowCount();
		int colCount = this.data.getColumnCount();
		double oldval = 0;
		double val;
		// The range comes from core rather than the per-cell data, so stacked sums are measured
		// against it.
		double dataMin = core.dataMin; // not taken from data!
		double dataMax = core.dataMax;
		int space = barApp.getBarSpacing();
		if (space < 0)
			space = 0;
		if (space > 100)
			space = 100;
		double barLength = Axis.setDataItemWidth(rowCount, rowCount, space, space, (int) volume.z);
		double zZero = ((volume.z / rowCount) - barLength) / 2;        // do the Z axis 1st to understand the bars to be drawn
		double yZero = zZero;
		// The side margin is capped at a third of the depth, so barWidth is at least volume.y / 3:
		// with volume.y 60 and zZero 25, yZero becomes 20 and barWidth 20.
		if ((yZero * 3) > volume.y)    // more narrow bars than third in Y direction
		{
			yZero = volume.y / 3;
		}
		double barWidth = volume.y - yZero * 2;   // width of the bars

		// A range whose max is at or below zero is treated as a negative stack.
		boolean negative = (dataMax <= 0);
		// Style 1 pins the range at zero so each row can be stretched to the full length.
		if (stackStyle == 1)
		{
			if (negative)
				dataMax = 0;
			else
				dataMin = 0;
		}

		Box3D[] row = new Box3D[colCount];
		for (int ii = 0; ii < rowCount; ii++)
		{
			int i = core.flipRow ? (rowCount - 1) - ii : ii;
			double factor = 1;
			if (stackStyle == 1)
			{
				// Rows that sum to zero are skipped; otherwise factor scales the row sum onto the
				// range end, e.g. dataMax 100 and a row sum of 40 give 2.5.
				if ((val = ChartCore.getStackedRowValue(this.data, i, colCount)) == 0)
					continue;
				factor = negative ? dataMin / val : dataMax / val;
			}
			val = 0;
			int j;
			for (j = 0; j < colCount; j++)
			{
				oldval = val;
				double v = data.getValue(i, j);
				// Empty and NaN cells clear their slot so they are not added below.
				if ((v != v) || (v == 0))          // Nan, or no values
				{
					row[j] = null;
					continue;
				}
				val += v;
				if ((val < dataMin) || (val > dataMax))
				{
					row[j] = null;
					continue; // out of range value
				}
				// A segment whose previous sum lies outside the range starts at the range edge.
				if (oldval < dataMin)
				{
					oldval = dataMin; // correct old value to starting point of the stacking
				}
				if (oldval > dataMax)
				{
					oldval = dataMax; // correct old value to max
				}
				double x = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.x, oldval * factor);
				// Column 0 is used for every segment, so the whole stack shares one y slot.
				double y = Axis.dataToDoubleLinear(0, colCount, -volume.y / 2, +volume.y / 2, 0) + yZero;
				double z = Axis.dataToDoubleLinear(0, rowCount, -volume.z / 2, +volume.z / 2, i) + zZero;
				double x1 = Axis.dataToDoubleLinear(dataMin, dataMax, 0, volume.x, val * factor);
				double y1 = y + barWidth;     // just shift vertically for the width
				double z1 = z + barLength;   // just shift horizontally for the length
				// Negative stacks run the other way, so the corners are swapped.
				if (negative)
				{
					double xt = x1;
					x1 = x;
					x = xt;
				}
				Box3D b = new Box3D(new Vector3D(x, y, z), new Vector3D(x1, y1, z1), this.colorModel.getFillColor(i, j, val),
						this.colorModel.getOutlineColor(i, j, val));
				b.column = j;
				b.row = i;
				b.hitMe = true;
				row[j] = b;
			}
			// Segments are added in column order, reversed by flipCol and reversed again for
			// negative stacks; i is reused here as the column index.
			for (j = 0; j < colCount; j++)
			{
				boolean flip = core.flipCol;
				if (negative)
					flip = !flip;
				i = (flip ? (colCount - 1) - j : j);
				if (row[i] != null)
				{
					scene.add(row[i]);
				}
			}
		}
	}
}
