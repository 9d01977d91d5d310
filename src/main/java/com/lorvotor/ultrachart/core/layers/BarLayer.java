/*
 * Builds the scene items of a 2D bar chart whose bars extend along x: each data cell becomes a Box
 * inside outerBounds, reaching from a baseline to the x position of its value. fillSceneGraph
 * draws grouped bars with one slot per cell, unless the bar appearance asks for stacking. In that
 * case fillSceneGraphStacked draws one bar per row, made of running-sum segments. Stacked data
 * that crosses zero is marked invalid by validateDataForChart, and getDataInvalidMessage then
 * reports the stacking error.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Box;
import com.lorvotor.ultrachart.data.ChartDataAdapter;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ChartAppearance;

import java.awt.Point;

/**
 * ChartLayer class for bar chart
 *
 */
public class BarLayer extends ChartLayer
{

	/**
	 * Constructor of the bar layer for a chart component.
	 *
	 * @param component
	 * @param core
	 */
	public BarLayer(IChartComponent component, ChartCore core)
	{
		super(component, core);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer#getAppearance()
	 */
	@Override
	public ChartAppearance getAppearance()
	{
		return this.component.getChartAppearance(12);
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer#validateDataForChart()
	 */
	@Override
	void validateDataForChart()
	{
		super.validateDataForChart();
		BarChartAppearance type = (BarChartAppearance) this.component.getChartAppearance(12);
		// Stacked bars need every value on one side of zero; a range from below zero to above it
		// invalidates the data, while a range that only touches zero stays valid.
		if (type.getStack() && this.data.getDataMin() < 0 && this.data.getDataMax() > 0)
		{
			this.dataIsValid = false;
		}
	}

	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer#getDataInvalidMessage()
	 */
	@Override
	public String getDataInvalidMessage()
	{
		if (((BarChartAppearance) this.component.getChartAppearance(12)).getStack())
		{
			return DefaultConstants.D_STACK_ERROR;
		}
		return super.getDataInvalidMessage();
	}

// add chart items to scene graph
	/* 
	 * @see com.lorvotor.ultrachart.core.layers.ChartLayer#fillSceneGraph(com.lorvotor.ultrachart.core.SceneGraph)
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
		int seriaSpace = barApp.getSeriesSpacing();
		if (seriaSpace < 0)
			seriaSpace = 0;
		if (seriaSpace > 100)
			seriaSpace = 100;
		int itemSpace = barApp.getBarSpacing();
		if (itemSpace < 0)
			itemSpace = 0;
		if (itemSpace > 100)
			itemSpace = 100;
		// Series spacing is raised to at least the item spacing; for example, item 40 and series
		// 20 both become 40.
		if (itemSpace > seriaSpace)
			seriaSpace = itemSpace;

		int rowCount = data.getRowCount();
		int colCount = data.getColumnCount();
		double dataMin = data.getDataMin();
		double dataMax = data.getDataMax();
		// find the zero line
		double zero = 0;
		// The baseline is 0 when the range spans zero, otherwise the range end nearer zero: min 5
		// and max 20 give 5, and min -20 and max -5 give -5.
		if (dataMax < 0)
		{
			zero = dataMax;
		}
		else if (dataMin > 0)
		{
			zero = dataMin;
		}
		java.awt.Point zeroLine = Axis.dataToPointLinearHorizontal(dataMin, dataMax, new java.awt.Point(this.outerBounds.x, this.outerBounds.y), new java.awt.Point(
				this.outerBounds.x + this.outerBounds.width, this.outerBounds.y), zero);
		int item_i = 0;
		int barWidth = Axis.itemPoint(rowCount * colCount, colCount, seriaSpace, itemSpace, this.outerBounds.height, -1);
		int barShift = Axis.itemPoint(rowCount * colCount, colCount, seriaSpace, itemSpace, this.outerBounds.height, -3);
		int y0 = Axis.itemPoint(rowCount * colCount, colCount, seriaSpace, itemSpace, this.outerBounds.height, (rowCount * colCount));
		// Integer division rounds the height down to a multiple of rowCount (103 with 4 rows
		// counts as 100), so rowCount must be non-zero here.
		y0 += this.outerBounds.y + this.outerBounds.height / rowCount * rowCount - barShift - barWidth;

		for (int i = 0; i < rowCount; i++)
		{
			for (int j = colCount - 1; j >= 0; j--)
			{
				Object dVal = data.getObjectValue(i, j);
				double val = ChartDataAdapter.toDouble(dVal);
				if (val != val)
				{
					continue; // NaN
				}
				// Slot index across all cells; with 3 columns, row 1 column 2 is slot 5, and the
				// bar's y is y0 minus the offset itemPoint returns for that slot.
				item_i = i * colCount + j;
				java.awt.Point point2 = Axis.dataToPointLinearHorizontal(dataMin, dataMax, new java.awt.Point(this.outerBounds.x, this.outerBounds.y + this.outerBounds.height),
						new java.awt.Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height), val);
				point2.y = y0 - Axis.itemPoint(rowCount * colCount, colCount, seriaSpace, itemSpace, this.outerBounds.height, item_i);
				Box b1 = null;
				{
					// Positive values grow right from the baseline; zero and negative values start
					// at the value's x and run right to the baseline, which keeps the width
					// non-negative.
					if (val > 0)
						b1 = new Box(new java.awt.Point(zeroLine.x, point2.y), point2.x - zeroLine.x, barWidth);
					else
						b1 = new Box(point2, zeroLine.x - point2.x, barWidth);
					b1.drawColor = this.colorModel.getOutlineColor(i, j, val);
					b1.fillColor = this.colorModel.getFillColor(i, j, val);
				}
				b1.row = i;
				b1.column = j;
				b1.hitMe = true;
				b1.orientation = 0;
				scene.add(b1);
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
		double dataMin = core.dataMin; // not taken from data!
		double dataMax = core.dataMax;
		int space = barApp.getSeriesSpacing();
		if (space < 0)
			space = 0;
		if (space > 100)
			space = 100;

		// find the zero line
		double zero = 0;
		if (dataMax < 0)
		{
			zero = dataMax;
		}
		else if (dataMin > 0)
		{
			zero = dataMin;
		}
		Axis.dataToPointLinearHorizontal(dataMin, dataMax, new java.awt.Point(this.outerBounds.x, this.outerBounds.y), new java.awt.Point(
				this.outerBounds.x + this.outerBounds.width, this.outerBounds.y), zero);
		// Stacked mode gives each row a single slot, spaced by series spacing only, with item
		// spacing 0.
		int barWidth = Axis.itemPoint(rowCount, 1, space, 0, this.outerBounds.height, -1);
		int y0 = Axis.itemPoint(rowCount, 1, space, 0, this.outerBounds.height, rowCount);
		y0 += this.outerBounds.y + this.outerBounds.height / rowCount * rowCount * 2 - outerBounds.height - barWidth;

		boolean negative = (dataMax <= 0);
		// Stack style 1 pins the range to start at zero, and each row is later scaled so that its
		// total fills the whole range.
		if (stackStyle == 1)
		{
			if (negative)
				dataMax = 0;
			else
				dataMin = 0;
		}

		for (int i = 0; i < rowCount; i++)
		{
			double factor = 1;
			if (stackStyle == 1)
			{
				if ((val = ChartCore.getStackedRowValue(this.data, i, colCount)) == 0)
					continue;
				// Example: dataMax 100 and a row total of 40 give factor 2.5, so running sums 10
				// and 40 map to 25 and 100; rows whose total is 0 were skipped above to avoid
				// dividing by zero.
				factor = negative ? dataMin / val : dataMax / val;
			}
			oldval = 0;
			val = 0;
			for (int j = 0; j < colCount; j++)
			{
				// oldval takes the previous running sum before the NaN or zero check, so a skipped
				// item leaves no gap and the next segment starts where the last sum ended.
				oldval = val;
				double v = data.getValue(i, j);
				if ((v != v) || (v == 0))          // Nan, or no values
					continue;
				val += v;
				// A segment whose running sum leaves the range is not drawn, but the sum keeps
				// growing for later items.
				if ((val < dataMin) || (val > dataMax))
					continue; // out of range value
				if (oldval < dataMin)
					oldval = dataMin; // correct old value to starting point of the stacking
				if (oldval > dataMax)
					oldval = dataMax; // correct old value to max
				Point point2 = Axis.dataToPointLinearHorizontal(dataMin, dataMax, new Point(this.outerBounds.x, this.outerBounds.y + this.outerBounds.height),
						new Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height), val * factor);
				Point point3 = Axis.dataToPointLinearHorizontal(dataMin, dataMax, new Point(this.outerBounds.x, this.outerBounds.y + this.outerBounds.height),
						new Point(this.outerBounds.x + this.outerBounds.width, this.outerBounds.y + this.outerBounds.height), oldval * factor);
				point2.y = y0 - Axis.itemPoint(rowCount, 1, space, 0, this.outerBounds.height, i);       // just align vertically
				Box b1 = null;
				{
					// point3 marks the segment start and point2 its end; for non-positive sums the
					// box starts at the end and runs right to the start.
					if (val > 0)
						b1 = new Box(new java.awt.Point(point3.x, point2.y), point2.x - point3.x, barWidth);
					else
						b1 = new Box(point2, point3.x - point2.x, barWidth);
					b1.drawColor = this.colorModel.getOutlineColor(i, j, val);
					b1.fillColor = this.colorModel.getFillColor(i, j, val);
				}
				b1.row = i;
				b1.column = j;
				b1.hitMe = true;
				b1.orientation = 0;
				scene.add(b1);
			}

		}
	}
}
