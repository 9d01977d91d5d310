/*
 * Creates the X and Y axes of a two-dimensional chart and supplies their data ranges, spacing and
 * geometry before they draw themselves. setChartType must run before drawing, because it creates
 * the axes and copies their label formats into the axis appearances; until then both draw methods
 * return at once. fillSceneGraph takes its range from the core, replaces it for percent stacks,
 * bubble, scatter and candle charts, then sets bounds, end points and the zero-crossing axis
 * lines. fillSceneGraph2 draws only the two axis lines.
 */
package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.data.IChartDataFilter;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.BarChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.BubbleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.CandleChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ColumnChartAppearance;
import com.lorvotor.ultrachart.resources.appearance.ScatterChartAppearance;
import com.lorvotor.ultrachart.shared.styles.ChartType;

import java.awt.Point;

public class TwoDGridLayer extends Layer
{
	/**
	 * Stored so fillSceneGraph and resetAxisLabelFormat can branch on the type chosen in
	 * setChartType.
	 */
	transient int chartType = 0;
	transient Axis x_axis, y_axis;
	
	public TwoDGridLayer(IChartComponent comp, ChartCore core)
	{
		super(comp, core);
	}
	
	/**
	 * Gets the X axis of the grid layer object.
	 */
	public Axis getX() { return x_axis; }
	public void setX(Axis value) { x_axis = value; }

	/**
	 * Gets the Y axis of the grid layer object.
	 */
	public Axis getY() { return y_axis; }
	public void setY(Axis value) { y_axis = value; }


	/**
	* Updates the data and sets axis types according to the chart type.
	* @param type the type of this chart.
	*/
	public void setChartType(int type)
	{
		chartType = type;

		switch (chartType)
		{
			case ChartType.COLUMN_CHART:
			case ChartType.STACK_COLUMN_CHART:

				// Column charts put categories on the X axis and values on Y; bar charts below
				// swap them. The third constructor argument is 0 for X and 1 for Y throughout.
				x_axis = new SetLabelAxis(component, core, 0, 4);
				y_axis = new LinearAxis(component, core, 1, 0);
				if (chartType == ChartType.STACK_COLUMN_CHART)
				{
					// Stacked columns clear the category item labels; with stackStyle 1 the value
					// labels end in a percent sign.
					x_axis.stack = true;
					x_axis.itemLabelFormat = "";

					if (core.stackStyle == 1)
						y_axis.itemLabelFormat = "<DATA_VALUE:+0>%";
				}
				break;

			case ChartType.BAR_CHART:
			case ChartType.STACK_BAR_CHART:

				x_axis = new LinearAxis(component, core, 0, 0);
				y_axis = new SetLabelAxis(component, core, 1, 4);
				if (chartType == ChartType.STACK_BAR_CHART)
				{
					y_axis.stack = true;
					y_axis.itemLabelFormat = "";

					if (core.stackStyle == 1)
						x_axis.itemLabelFormat = "<DATA_VALUE:+0>%";
				}

				break;


			case ChartType.BUBBLE_CHART:
			case ChartType.SCATTER_CHART:

				x_axis = new LinearAxis(component, core, 0, 0);
				y_axis = new LinearAxis(component, core, 1, 0);
				break;

			case ChartType.HEAT_MAP_CHART:

				x_axis = new LinearAxis(component, core, 0, 2);
				y_axis = new LinearAxis(component, core, 1, 1);
				break;

			case ChartType.CANDLE_CHART:

				x_axis = new LinearAxis(component, core, 0, 3);
				y_axis = new LinearAxis(component, core, 1, 0);
				break;

			default:

				x_axis = new LinearAxis(component, core, 0, 2);
				y_axis = new LinearAxis(component, core, 1, 0);
		}


		// Runs after the switch, so the freshly created axes from every branch get their style.
		x_axis.addStyle(32768);
		y_axis.addStyle(65536);

		resetAxisLabelFormat();
	}

	
	/** resets the axis label format */
	void resetAxisLabelFormat()
	{
		AxisAppearance axisApp = (AxisAppearance)component.getChartAppearance(9);
		// Each group of setter calls sits between setNoUpdate(true) and setNoUpdate(false); keep
		// any new setter inside its group.
		axisApp.setNoUpdate(true);

			AxisLabelAppearance lbl = axisApp.getLabels();

			lbl.setItemFormatString(x_axis.itemLabelFormat);
			lbl.setSeriesFormatString(x_axis.seriesLabelFormat);

			if (chartType == ChartType.CANDLE_CHART)
				lbl.setItemFormatString(x_axis.itemLabelFormat);

		axisApp.setNoUpdate(false);

		axisApp = (AxisAppearance)component.getChartAppearance(10);
		axisApp.setNoUpdate(true);

			lbl = axisApp.getLabels();

			lbl.setItemFormatString(y_axis.itemLabelFormat);
			lbl.setSeriesFormatString(y_axis.seriesLabelFormat);

		axisApp.setNoUpdate(false);
	}

	/**
	* Instructs this layer to fill the scene graph.
	* @param scene the scene graph which to fill.
	*/
	public void fillSceneGraph2(SceneGraph scene)
	{
		// Draws only the two axis lines and skips all range and layout work.
		if (!isVisible() || x_axis == null || y_axis == null)
			return;

		x_axis.drawLine(scene);
		y_axis.drawLine(scene);

		return;
	}


	public void fillSceneGraph(SceneGraph scene)
	{
		if (!isVisible() || x_axis == null || y_axis == null)
			return;

			//update axis info.
		x_axis.dataMin = y_axis.dataMin = core.dataMin;
		x_axis.dataMax = y_axis.dataMax = core.dataMax;

		if (core.stackStyle == 1)
		{
			// For percent stacks a positive dataMax gives 0 to 100, while a dataMax of 0 or below
			// gives -100 to 0; for example, 30 gives 0 to 100.
			x_axis.dataMin = y_axis.dataMin = core.dataMax > 0 ? 0 : -100;
			x_axis.dataMax = y_axis.dataMax = core.dataMax > 0 ? 100 : 0;
		}

		if (chartType == ChartType.BUBBLE_CHART || chartType == ChartType.SCATTER_CHART)
		{
			int xCol = 1, yCol = 2, zCol = 0;

			if (chartType == ChartType.BUBBLE_CHART)
			{
				BubbleChartAppearance b = (BubbleChartAppearance)component.getChartAppearance(17);
				xCol = b.getColumnX();
				yCol = b.getColumnY();
				zCol = b.getColumnZ();
			}
			else
			{
				ScatterChartAppearance b = (ScatterChartAppearance)component.getChartAppearance(18);
				xCol = b.getColumnX();
				yCol = b.getColumnY();
			}

			// The appearance names data columns. They are mapped into the view with the fallbacks
			// of BubbleLayer and ScatterLayer, so the axes span the values those layers plot.
			if (data instanceof IChartDataFilter)
			{
				IChartDataFilter f = (IChartDataFilter)data;
				xCol = f.getFilteredColumnNumber(xCol);
				yCol = f.getFilteredColumnNumber(yCol);
				// If any of a bubble's three columns is filtered out, the axes fall back to
				// columns 0 and 1.
				if (chartType == ChartType.BUBBLE_CHART && (xCol < 0 || yCol < 0 || f.getFilteredColumnNumber(zCol) < 0))
				{
					xCol = 0;
					yCol = 1;
				}
			}
			// Columns outside the data also fall back; for example, column 7 in four columns
			// becomes 0 for X.
			if (xCol < 0 || xCol >= data.getColumnCount())
				xCol = 0;
			if (yCol < 0 || yCol >= data.getColumnCount())
				yCol = 1;

			x_axis.dataMin = data.getDataMinColumn(xCol);
			x_axis.dataMax = data.getDataMaxColumn(xCol);

			y_axis.dataMin = data.getDataMinColumn(yCol);
			y_axis.dataMax = data.getDataMaxColumn(yCol);


			//	the following is for setting a 5% buffer on the x and y axis

			double range = Math.abs(x_axis.dataMax - x_axis.dataMin);

			// A zero range widens the axis to 0.1, and the padding is then zero. Otherwise, for X
			// data from 10 to 50 the 5% padding is 2, giving 8 to 52.
			if (range == 0)
				x_axis.dataMax = x_axis.dataMin + 0.1;

			double fivePercentBuffer = range * 5 / 100;

			x_axis.dataMax += fivePercentBuffer;
			x_axis.dataMin -= fivePercentBuffer;

			range = Math.abs(y_axis.dataMax - y_axis.dataMin);
			if (range == 0)
				y_axis.dataMax = y_axis.dataMin + 0.1;

			fivePercentBuffer = range * 5 / 100;

			y_axis.dataMax += fivePercentBuffer;
			y_axis.dataMin -= fivePercentBuffer;
		}

		if (chartType == ChartType.CANDLE_CHART)
		{
			//	For candle chart: x axis max == rows from data
			//				 	  y axis min == min from data
			//				 	  y axis max == max from data

			((LinearAxis)x_axis).dateSkipN = ((CandleChartAppearance)component.getChartAppearance(25)).getSkipN();

			// Candle X spans the row count (20 rows give 0 to 20), and Y spans the lowest minimum
			// and highest maximum of columns 0 to 3.
			x_axis.dataMin = (double)0;
			x_axis.dataMax = data.getRowCount();

			y_axis.dataMin = Math.min(Math.min(data.getDataMinColumn(0), data.getDataMinColumn(1)), Math.min(data.getDataMinColumn(2), data.getDataMinColumn(3)));
			y_axis.dataMax = Math.max(Math.max(data.getDataMaxColumn(0), data.getDataMaxColumn(1)), Math.max(data.getDataMaxColumn(2), data.getDataMaxColumn(3)));
		}

		x_axis.setData(data);
		y_axis.setData(data);

		// Only bar and column charts supply spacing; every other type leaves 0.
		int intraSpacing = 0;
		int interSpacing = 0;

		if (chartType == ChartType.BAR_CHART || chartType == ChartType.STACK_BAR_CHART)
  		{
    		BarChartAppearance barApp = (BarChartAppearance)component.getChartAppearance(12);
    		intraSpacing = barApp.getBarSpacing();
    		interSpacing = barApp.getSeriesSpacing();
  		}
  		else if (chartType == ChartType.COLUMN_CHART || chartType == ChartType.STACK_COLUMN_CHART)
  		{
    		ColumnChartAppearance colApp = (ColumnChartAppearance)component.getChartAppearance(13);
    		intraSpacing = colApp.getColumnSpacing();
    		interSpacing = colApp.getSeriesSpacing();
  		}


		// The spacing goes to whichever axis holds the categories.
		if (x_axis instanceof SetLabelAxis)
	    {
	      ((SetLabelAxis)x_axis).interItemSpacing   = intraSpacing;
	      ((SetLabelAxis)x_axis).interSeriesSpacing = interSpacing;
	    }
	    else if (y_axis instanceof SetLabelAxis)
	    {
	        ((SetLabelAxis)y_axis).interItemSpacing   = intraSpacing;
	        ((SetLabelAxis)y_axis).interSeriesSpacing = interSpacing;
	    }


		// Both axes receive references to this layer's own rectangles, not copies.
		x_axis.outerBounds = y_axis.outerBounds = outerBounds;
		x_axis.innerBounds = y_axis.innerBounds = innerBounds;

		x_axis.retrieveAppearanceProperties();
		y_axis.retrieveAppearanceProperties();

		// X runs along the inner bottom edge from left to right, and Y rises from the same
		// bottom-left Point object to the top-left corner.
		x_axis.startPoint = new Point(innerBounds.x, innerBounds.y + innerBounds.height);
		x_axis.endPoint   = new Point(innerBounds.x + innerBounds.width, innerBounds.y + innerBounds.height);

		y_axis.startPoint = x_axis.startPoint;
		y_axis.endPoint   = new Point(innerBounds.x, innerBounds.y);

		x_axis.axisLineStart = x_axis.startPoint;
		x_axis.axisLineEnd   = x_axis.endPoint;

		y_axis.axisLineStart = y_axis.startPoint;
		y_axis.axisLineEnd   = y_axis.endPoint;

		//axis line is usually the axis 0 on the other axis
		if (x_axis.axisType == 0 && x_axis.dataMin < 0 && x_axis.dataMax >= 0)
		{
			// The term (start.x - end.x) is minus the width, so a negative dataMin gives a
			// positive offset. With x=100, width 200 and range -50 to 150, zeroX = 100 + (int)(-50
			// * -200 / 200) = 150, and the Y axis line moves there.
			int zeroX = x_axis.startPoint.x + (int)(x_axis.dataMin * (x_axis.startPoint.x - x_axis.endPoint.x) / (x_axis.dataMax - x_axis.dataMin));
			y_axis.axisLineStart = new Point(zeroX, y_axis.startPoint.y);
			y_axis.axisLineEnd   = new Point(zeroX, y_axis.endPoint.y);
		}

		//vice versa
		if (y_axis.axisType == 0 && y_axis.dataMin < 0 && y_axis.dataMax >= 0)
		{
			// With a bottom at 300, a top at 100 and range -20 to 80, zeroY = 300 + (int)(-20 *
			// 200 / 100) = 260, and the X axis line moves up to that row.
			int zeroY = y_axis.startPoint.y + (int)(y_axis.dataMin * (y_axis.startPoint.y - y_axis.endPoint.y) / (y_axis.dataMax - y_axis.dataMin));
			x_axis.axisLineStart = new Point(x_axis.startPoint.x, zeroY);
			x_axis.axisLineEnd   = new Point(x_axis.endPoint.x, zeroY);
		}

		// The Y axis adds its elements to the scene before the X axis does.
		y_axis.fillSceneGraph(scene);
		x_axis.fillSceneGraph(scene);
	}
}
