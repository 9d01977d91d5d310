package com.lorvotor.ultrachart.core.layers;

import com.lorvotor.ultrachart.core.ChartCore;
import com.lorvotor.ultrachart.core.SceneGraph;
import com.lorvotor.ultrachart.core.primitives.Line;
import com.lorvotor.ultrachart.resources.DefaultConstants;
import com.lorvotor.ultrachart.resources.IChartComponent;
import com.lorvotor.ultrachart.resources.appearance.AxisAppearance;
import com.lorvotor.ultrachart.resources.appearance.AxisLabelAppearance;
import com.lorvotor.ultrachart.resources.appearance.GridlinesAppearance;
import com.lorvotor.ultrachart.shared.styles.LabelStyle;
import com.lorvotor.ultrachart.shared.styles.LineStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Base of the 2D axes (LinearAxis, SetLabelAxis): the settings read from the AxisAppearance, the
 * axis line, tick marks and grid lines, and the static helpers that map data values to pixels,
 * angles and colours for every layer.
 */
abstract class Axis extends Layer
{
	int axisNumber;		// 0 = X (horizontal), 1 = Y
	int axisType;		// 0 numeric, 1 row labels, 2 column labels, 3 dates, 4 set labels

	String itemLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_ITEM;
	String seriesLabelFormat = DefaultConstants.D_AXIS_LABEL_FORMAT_SERIES;
	LabelStyle labelStyle = new LabelStyle();
	LabelStyle seriesLabelStyle = new LabelStyle();
	String[] labels;

	/**
	 * Flags: 0x2 automatic tick step, 0x4 percentage ticks (0x8 interval ticks), 0x20 major tick
	 * marks, 0x40 minor tick marks, 0x100 major grid lines, 0x400 minor grid lines, 0xC0000
	 * labels shown, 0x8000 horizontal (X) axis, 0x10000 vertical (Y) axis.
	 */
	int drawingStyle = 1311238;
	int extent = DefaultConstants.D_AXIS_EXTENT;
	int gap = 5;				// distance of the labels from the axis, also the major tick length

	double dataMin, dataMax;
	double tickPercentage = DefaultConstants.D_AXIS_TICK_PERCENTAGE;
	double tickInterval = DefaultConstants.D_AXIS_TICK_INTERVAL;

	Point startPoint = new Point(), endPoint = new Point();
	Point axisLineStart, axisLineEnd;
	boolean stack;
	int interItemSpacing, interSeriesSpacing;

	// axis line and grid settings: index 0 major, 1 minor
	LineStyle lineStyle = new LineStyle();
	Color lineColor = DefaultConstants.D_TEXT_COLOR;
	int lineThickness = DefaultConstants.D_AXIS_THICKNESS;
	LineStyle[] gridStyle = { new LineStyle(), new LineStyle() };
	Color[] gridColor = { DefaultConstants.D_AXIS_MAJOR_GRID_LINE_COLOR, DefaultConstants.D_AXIS_MINOR_GRID_LINE_COLOR };
	int[] gridThickness = { DefaultConstants.D_LINE_THICKNESS, DefaultConstants.D_LINE_THICKNESS };

	Axis(IChartComponent component, ChartCore core, int axisNumber, int type)
	{
		super(component, core);
		this.axisNumber = axisNumber;
		this.axisType = type;
	}

	/**
	 * Returns the room in pixels the axis needs beside the plot, and fills labels; it must run
	 * before fillSceneGraph.
	 */
	abstract int getExtent();

	void addStyle(int st)
	{
		drawingStyle |= st;
	}

	void removeStyle(int st)
	{
		drawingStyle &= ~st;
	}

	// adds the flags when set and the axis is visible, else removes them
	void setStyle(int st, boolean set)
	{
		if (set && isVisible())
			addStyle(st);
		else
			removeStyle(st);
	}

	/**
	 * Reads the axis appearance (9 for X, 10 for Y), then takes the axis extent off the shared
	 * inner bounds, so the plot and the chart layer leave room for the labels.
	 */
	void retrieveAppearanceProperties()
	{
		AxisAppearance app = (AxisAppearance)component.getChartAppearance(9 + axisNumber);
		if (app != null)
		{
			setVisible(app.getVisible());
			AxisLabelAppearance lbl = app.getLabels();
			setStyle(0xC0000, lbl.getVisible());
			for (int i = 0; i < 2; i++)
			{
				GridlinesAppearance grid = i == 0 ? app.getMajorGridLines() : app.getMinorGridLines();
				setStyle(i == 0 ? 0x100 : 0x400, grid.getVisible());
				setStyle(i == 0 ? 0x20 : 0x40, grid.getTickmarksVisible());
				gridColor[i] = grid.getColorWithAlpha();
				gridStyle[i].setDrawStyle(grid.getDrawStyle());
				gridThickness[i] = grid.getLineThickness();
			}
			if (app.getTickmarkStyle() == 0)
			{
				addStyle(8);
				removeStyle(0x14);
			}
			else
			{
				addStyle(4);
				removeStyle(0x18);
			}
			tickInterval = app.getTickmarkInterval();
			tickPercentage = app.getTickmarkPercentage();
			extent = app.getExtent();
			lineColor = app.getLineColor();
			lineThickness = app.getLineThickness();
			int ls = app.getLineDrawStyle();
			lineStyle.setDrawStyle(ls == DefaultConstants.D_AXIS_DEFAULT_LINE_STYLE ? DefaultConstants.D_AXIS_2D_LINE_STYLE : ls);

			itemLabelFormat = lbl.getItemFormatString();
			seriesLabelFormat = lbl.getSeriesFormatString();
			labelStyle.setFont(lbl.getFont());
			labelStyle.setFontColor(lbl.getFontColor());
			seriesLabelStyle.setFont(lbl.getFont());
			seriesLabelStyle.setFontColor(lbl.getFontColor());
			// item labels lie outside the axis; series labels lie at the far edge unless stacked
			align(labelStyle, lbl.getOrientation(), axisNumber == 0 ? 2 : 3);
			align(seriesLabelStyle, lbl.getSeriesOrientation(), axisNumber == 0 ? (stack ? 2 : 0) : (stack ? 3 : 1));
		}

		int ext = getExtent();
		Rectangle r = innerBounds;
		if (axisNumber == 0)
		{
			r.height -= ext;
		}
		else
		{
			r.x += ext;
			r.width -= ext;
		}
	}

	/**
	 * Sets orientation and alignment so text drawn at a point lies on side dir of it (0 above, 1
	 * right, 2 below, 3 left), whichever way the text is turned.
	 */
	static void align(LabelStyle st, int orient, int dir)
	{
		st.setOrientation(orient);
		// the side the text runs towards, for horizontal text and for text read upwards (1) or
		// downwards (2); alignment 0 centres, 1 ends the text at the point, 2 starts it there
		int h = 0, v = 0;
		if (orient == 1)
			dir = (dir + 1) & 3;	// text turned to read upwards: screen up is its end
		else if (orient == 2)
			dir = (dir + 3) & 3;
		switch (dir)
		{
			case 0:
				v = 1;
				break;
			case 1:
				h = 2;
				break;
			case 2:
				v = 2;
				break;
			default:
				h = 1;
				break;
		}
		st.setHorizontalAlign(h);
		st.setVerticalAlign(v);
	}

	/**
	 * Draws the axis line from axisLineStart to axisLineEnd.
	 */
	void drawLine(SceneGraph scene)
	{
		if (!isVisible() || axisLineStart == null)
			return;
		Line line = new Line(axisLineStart, axisLineEnd, lineStyle);
		line.drawColor = lineColor;
		line.drawThickness = lineThickness;
		scene.add(line);
	}

	/**
	 * Adds the major or minor tick mark at (x, y), pointing away from the plot, and the grid line
	 * through it across the inner bounds. horizontal tells an X axis.
	 */
	void addLine(SceneGraph scene, int x, int y, boolean major, boolean horizontal)
	{
		int i = major ? 0 : 1;
		int len = major ? gap : gap / 2;
		Rectangle r = innerBounds;
		if ((drawingStyle & (major ? 0x100 : 0x400)) != 0)
		{
			if (horizontal)
				addLine(scene, x, r.y, x, r.y + r.height, i);
			else
				addLine(scene, r.x, y, r.x + r.width, y, i);
		}
		if ((drawingStyle & (major ? 0x20 : 0x40)) != 0)
		{
			if (horizontal)
				addLine(scene, x, y, x, y + len, i);
			else
				addLine(scene, x - len, y, x, y, i);
		}
	}

	private void addLine(SceneGraph scene, int x1, int y1, int x2, int y2, int i)
	{
		Line line = new Line(new Point(x1, y1), new Point(x2, y2), gridStyle[i]);
		line.drawColor = gridColor[i];
		line.drawThickness = gridThickness[i];
		scene.add(line);
	}

	// part of the way from min to max that v lies at; 0 when the range is empty
	static double factor(double min, double max, double v)
	{
		return max == min ? 0 : (v - min) / (max - min);
	}

	/**
	 * Maps v on a horizontal axis from start (min) to end (max); y is start's. Returns a new
	 * Point.
	 */
	static Point dataToPointLinearHorizontal(double min, double max, Point start, Point end, double v)
	{
		return new Point(start.x + (int)(factor(min, max, v) * (end.x - start.x)), start.y);
	}

	/**
	 * Maps v on a vertical axis from start (min, the bottom) to end (max); x is start's.
	 */
	static Point dataToPointLinearVertical(double min, double max, Point start, Point end, double v)
	{
		return new Point(start.x, start.y + (int)(factor(min, max, v) * (end.y - start.y)));
	}

	/**
	 * Maps (x, y) into the rectangle from topLeft to bottomRight, with yMin at the bottom.
	 */
	static Point dataToPointLinearPlane(double xMin, double xMax, double yMin, double yMax, Point topLeft, Point bottomRight, double x, double y)
	{
		return new Point(topLeft.x + (int)(factor(xMin, xMax, x) * (bottomRight.x - topLeft.x)),
			bottomRight.y - (int)(factor(yMin, yMax, y) * (bottomRight.y - topLeft.y)));
	}

	/**
	 * Returns how far v lies from pMin along the span pMin..pMax, as dMin..dMax maps onto it. The
	 * 3D layers add their own origin: bars and columns give a span centred on 0 and take the
	 * offset from the volume's corner, like the grid.
	 */
	static double dataToDoubleLinear(double dMin, double dMax, double pMin, double pMax, double v)
	{
		return factor(dMin, dMax, v) * (pMax - pMin);
	}

	/**
	 * Maps v onto the angles aMin..aMax (radians).
	 */
	static double dataToAngleLinear(double dMin, double dMax, double aMin, double aMax, double v)
	{
		return aMin + factor(dMin, dMax, v) * (aMax - aMin);
	}

	/**
	 * Returns the point at distance r and angle rad (radians, clockwise on screen) from c.
	 */
	static Point angularToCartesian(Point c, double r, double rad)
	{
		return new Point(c.x + (int)Math.round(r * Math.cos(rad)), c.y + (int)Math.round(r * Math.sin(rad)));
	}

	/**
	 * Mixes start (at min) and end (at max) by where v lies, with the given alpha; no end colour
	 * means the start colour. Note that max comes before min.
	 */
	static Color data2ColorLinear(Color start, Color end, double max, double min, double v, int alpha)
	{
		if (end == null)
			end = start;
		double f = factor(min, max, v);
		if (f != f || f < 0)
			f = 0;
		if (f > 1)
			f = 1;
		return new Color(start.getRed() + (int)(f * (end.getRed() - start.getRed())),
			start.getGreen() + (int)(f * (end.getGreen() - start.getGreen())),
			start.getBlue() + (int)(f * (end.getBlue() - start.getBlue())), alpha);
	}

	/**
	 * Lays total items out along length in groups of perGroup (one group per series). Each group
	 * gets an equal slot, less seriesSp percent between groups; each item an equal share of the
	 * rest, less itemSp percent between items. index k returns the start of item k's share, -1
	 * the item width, -3 the offset of the item inside its share, and total the length left over
	 * after the whole groups.
	 */
	static int itemPoint(int total, int perGroup, int seriesSp, int itemSp, int length, int index)
	{
		if (perGroup < 1)
			perGroup = 1;
		int groups = total / perGroup;
		if (groups < 1)
			groups = 1;
		int group = length / groups;
		int share = group * (100 - seriesSp) / 100 / perGroup;
		int width = share * (100 - itemSp) / 100;
		if (index == -1)
			return width;
		if (index == -3)
			return (share - width) / 2;
		if (index >= total)
			return length - groups * group;
		return (index / perGroup) * group + (group - perGroup * share) / 2 + (index % perGroup) * share;
	}

	/**
	 * Returns the width of one item when count items in groups of perGroup share length, with
	 * the spacing of itemPoint.
	 */
	static double setDataItemWidth(int count, int perGroup, int seriesSp, int itemSp, int length)
	{
		if (perGroup < 1)
			perGroup = 1;
		int groups = count / perGroup;
		if (groups < 1)
			groups = 1;
		return (double)length / groups * (100 - seriesSp) / 100 / perGroup * (100 - itemSp) / 100;
	}

	/**
	 * Returns where item index starts when count items share length evenly.
	 */
	static int setDataItemLinear(int count, int perGroup, int length, int index)
	{
		return count < 1 ? 0 : index * length / count;
	}
}
